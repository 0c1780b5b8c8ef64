/*
 * Holds one job of a job chain as a node in an editable tree: its number, id, name, kind, S/F
 * flags, parameters, parent link and ordered children. setup copies a job bean's fields and
 * appends the node to its parent. toJobBean goes the other way and builds a new bean for a given
 * chain. The canUp, canDown, canRight, canLeft and canDelete checks are answered by the static
 * tests in FMstJobTreeNodeCtrl. getStatus joins those answers with the id and name into one
 * comma-separated line.
 */
package vic.jft.monitor.mainte;

import java.util.ArrayList;

public class FMstJobTreeNode {
  public static String FENDKBN_ON = "1";
  public static String FENDKBN_OFF = "0";

  private int jobno;
  private String jobid;
  private String jobnm;
  private String fendkbn;

  private boolean isSjob;
  private boolean isFjob;

  private FMstJobParameterBean param;

  /**
   * The parent link and the children list are kept separately. setParent does not add this node to
   * the parent's list, and addChild or removeChild do not touch the child's parent link, so
   * callers must update both sides.
   */
  private FMstJobTreeNode parent;
  private boolean isRoot;

  private String jobkbn;

  public String getJobkbn() {
    return jobkbn;
  }

  public void setJobkbn(String string) {
    jobkbn = string;
  }

  public boolean isRoot() {
    return isRoot;
  }

  public void setRoot(boolean b) {
    isRoot = b;
  }

  private ArrayList<FMstJobTreeNode> children = new ArrayList<FMstJobTreeNode>();

  public FMstJobTreeNode() {
  }

  public FMstJobTreeNode getParent() {
    return parent;
  }

  public void setParent(FMstJobTreeNode parent) {
    this.parent = parent;
  }

  /**
   * Returns a fresh array copy on each call, so changing the array does not change the node.
   * isLeaf and getChildIndex make this copy too.
   */
  public FMstJobTreeNode[] getChildren() {
    FMstJobTreeNode[] x = new FMstJobTreeNode[children.size()];
    children.toArray(x);
    return x;
  }

  public void addChild(FMstJobTreeNode child) {
    children.add(child);

  }

  public void addChild(int index, FMstJobTreeNode child) {
    children.add(index, child);
  }

  public void removeChild(FMstJobTreeNode child) {
    if (children.remove(child)) {
    }
  }

  public String getFendkbn() {
    return fendkbn;
  }

  public void setFendkbn(String string) {
    fendkbn = string;
  }

  public boolean isFjob() {
    return isFjob;
  }

  public boolean isSjob() {
    return isSjob;
  }

  public void setFjob(boolean b) {
    isFjob = b;
  }

  public void setSjob(boolean b) {
    isSjob = b;
  }

  public String getJobid() {
    return jobid;
  }

  public String getJobnm() {
    return jobnm;
  }

  public void setJobid(String string) {
    jobid = string;
  }

  public void setJobnm(String string) {
    jobnm = string;
  }

  public int getJobno() {
    return jobno;
  }

  public void setJobno(int i) {
    jobno = i;
  }

  public FMstJobParameterBean getParam() {
    return param;
  }

  public void setParam(FMstJobParameterBean param) {
    this.param = param;
  }

  /**
   * Copies the bean's fields, then appends this node as the last child of parent when parent is
   * not null. The bean's job number is copied here, but FMstJobTreeNodeCtrl replaces it right
   * after.
   */
  public void setup(FMstJobBean jb, FMstJobTreeNode parent) {
    jobno = jb.getJobno();
    jobid = jb.getJobid();
    jobnm = jb.getJobnm();
    fendkbn = jb.getFendkbn();

    isSjob = jb.isSJob();
    isFjob = jb.isFJob();

    param = jb.getParam();
    jobkbn = jb.getJobkbn();

    this.parent = parent; // set parent
    if (parent != null) {
      parent.addChild(this);
    }
    isRoot = jb.isRoot();

  }

  /**
   * Builds a job bean for the given chain from this node.
   */
  public FMstJobBean toJobBean(FMstJobChainBean chain) {
    // The S/F flags, root flag and parent or next job numbers are not copied here;
    // FMstJobTreeNodeCtrl.setupJobChainBean sets those after calling this.
    FMstJobBean jb = new FMstJobBean(chain, jobno);
    jb.setJobid(jobid);
    jb.setParam(param);

    jb.setJobnm(jobnm);
    // The update count and both timestamps come from the chain, so every bean built for one chain
    // carries the same values.
    jb.setUpdcnt(chain.getUpdcnt());
    jb.setLstymdhm(chain.getLstymdhm());
    jb.setNewymdhm(chain.getLstymdhm());
    jb.setFendkbn(fendkbn);
    jb.setJobkbn(jobkbn);

    return jb;
  }

  @Override
  public String toString() {
    return jobid + "(" + (jobnm != null ? jobnm : "") + ")";
  }

  public void destroy() {
    destroy(this);
  }

  private void destroy(FMstJobTreeNode x) {
    if (x == null)
      return;
    FMstJobTreeNode[] y = x.getChildren();
    if (y == null)
      return;
    for (int i = 0; i < y.length; i++) {
      destroy(y[i]);
    }
  }

  public boolean isLeaf() {
    return getChildren().length == 0;
  }

  /**
   * Matches children by job number, not by identity, so it depends on sibling job numbers being
   * distinct. It returns -1 when no child matches.
   */
  public int getChildIndex(FMstJobTreeNode node) {
    FMstJobTreeNode[] x = getChildren();
    for (int i = 0; i < x.length; i++) {
      if (x[i].getJobno() == node.getJobno())
        return i;
    }
    return -1;
  }

  public String display() {
    return "JobTreeNode[jobno=" + jobno + ",jobnm=" + jobnm + ",fendkbn="
        + fendkbn + ",isRoot=" + isRoot + ",jobid=" + jobid + ",params="
        + this.getParam() + "]";
  }

  public boolean canUp() {
    return FMstJobTreeNodeCtrl.canUp(this);
  }

  public boolean canDown() {
    return FMstJobTreeNodeCtrl.canDown(this);
  }

  public boolean canRight() {
    return FMstJobTreeNodeCtrl.canRight(this);
  }

  public boolean canLeft() {
    return FMstJobTreeNodeCtrl.canLeft(this);
  }

  public boolean canDelete() {
    return FMstJobTreeNodeCtrl.canDelete(this);
  }

  /**
   * Example: a node with id J1 and name Load that is the first of several siblings, under a parent
   * that has its own parent, gives J1,Load,false,true,false,true,true.
   */
  public String getStatus() {
    return jobid + "," + jobnm + "," + canUp() + "," + canDown() + ","
        + canRight() + "," + canLeft() + "," + canDelete();
  }

}
