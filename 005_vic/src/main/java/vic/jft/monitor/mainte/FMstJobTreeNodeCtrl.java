/*
 * Edits a job chain as a tree of FMstJobTreeNode objects and reports each structural change to the
 * FMstJftJobChainModel. setup or reset builds the tree from a chain bean and renumbers the jobs.
 * getJobChainBean turns the tree back into a new chain bean. Each edit finds its target by job
 * number through a pre-order search from root, so a duplicate number resolves to the first match.
 * Moves are made as a removal without destroy followed by a reinsertion, and the model is notified
 * of both. validate checks the branching rules on the tree.
 */
package vic.jft.monitor.mainte;

import java.util.Vector;

public class FMstJobTreeNodeCtrl {
  private FMstJobChainBean jobchn = null;
  private FMstJobTreeNode root = null;
  /**
   * Next number handed out by getNewJobNo. It is reset to 2 whenever a root takes number 1, and to
   * 1 when the root is cleared.
   */
  private int nextJobNo = 1;
  private FMstJftJobChainModel model;

  public FMstJobTreeNodeCtrl(FMstJftJobChainModel model) {
    super();
    this.model = model;
  }

  /**
   * Replaces the tree with root, which may be null, and tells the model. A non-null root gets
   * number 1 and a fresh chain header with the given id and name and update count 0, while its
   * existing children keep their numbers.
   */
  public void setRoot(FMstJobTreeNode root, String jobchnid, String jobchnnm) {
    this.root = root;
    this.model.setRoot(root);
    if (root != null) {
      root.setJobno(1);
      nextJobNo = 2;
      jobchn = new FMstJobChainBean();
      jobchn.setJobchnid(jobchnid);
      jobchn.setJobchnnm(jobchnnm);
      jobchn.setUpdcnt(0);
    }else{
      nextJobNo=1;
    }
  }

  public FMstJftJobChainModel getModel() {
    return model;
  }

  public FMstJobTreeNode setup(FMstJobChainBean jobchn) {
    // A null chain returns null and leaves the current tree, chain and counter as they were.
    if (jobchn == null)
      return null;
    this.jobchn = jobchn;
    return setup();
  }

  /**
   * Rebuilds the tree from jobchn and discards the previous root. Numbers are reassigned in
   * pre-order in place of the bean numbers: a root with children A and B, where A has a child A1,
   * gives root=1, A=2, A1=3, B=4.
   */
  private FMstJobTreeNode setup() {
    FMstJobBean jroot = jobchn.getRootjob();
    root = new FMstJobTreeNode();
    root.setup(jroot, (FMstJobTreeNode) null);
    root.setJobno(1);
    nextJobNo = 2;
    setupChildren(root, jroot);
    return root;
  }

  private void setupChildren(FMstJobTreeNode parent, FMstJobBean jb) {
    FMstJobBean[] cs = jb.getNextJobs();
    for (int i = 0; i < cs.length; i++) {
      FMstJobTreeNode jn = new FMstJobTreeNode();
      jn.setup(cs[i], parent);
      jn.setJobno(nextJobNo++);
      setupChildren(jn, cs[i]);
    }
  }

  public void reset(FMstJobChainBean jobchn) {
    this.jobchn = jobchn;
    setup();
  }

  public FMstJobChainBean getJobchn() {
    return jobchn;
  }

  public FMstJobTreeNode getRoot() {
    return root;
  }

  /**
   * 0,1,,の重複は無い
   */
  public int getNewJobNo() {
    return nextJobNo++;
  }

  public boolean addJobTreeNode(int jobno, FMstJobTreeNode node) {
    // find starts at root, so a root must be loaded before any edit.
    FMstJobTreeNode x = find(jobno, root);
    // The new node is marked non-root even when the target is not found and false is returned.
    node.setRoot(false);
    if (x == null) {
      return false;
    }
    // leaf
    if (x.isLeaf() && !x.isRoot()) {
      FMstJobTreeNode p = x.getParent();
      int index = p.getChildIndex(x);
      p.addChild(index + 1, node);
      node.setParent(p);
      model.fireInserted(node, getPathToRoot(p), index + 1, p.getChildren());
    } else {
      x.addChild(0, node);
      node.setParent(x);
      model.fireInserted(node, getPathToRoot(x), 0, x.getChildren());
    }
    return true;
  }

  /**
   * jobidが変わってなければ、何もしない
   */
  public boolean updJobTreeNode(int jobno, FMstJobTreeNode node) {
    FMstJobTreeNode x = find(jobno, root);
    if (x==null||node==null) {
      return false;
    }
    // An equal jobid means no change and no event, even if the name or kind differ.
    if(x.getJobid().equals(node.getJobid())){
      return true;
    }
    x.setJobid(node.getJobid());
    x.setJobnm(node.getJobnm());
    x.setJobkbn(node.getJobkbn());
    // A changed job drops its previous parameters and gets a new, empty parameter bean.
    x.setParam(new FMstJobParameterBean()); // clear params
    model.fireChanged(x);
    return true;
  }

  public boolean delJobTreeNode(int jobno) {
    return delJobTreeNode(jobno, true);
  }

  private boolean delJobTreeNode(int jobno, boolean destroy) {
    FMstJobTreeNode x = find(jobno, root);
    // The root has no parent, so canDelete refuses it.
    if (!canDelete(x)) {
      return false;
    }
    FMstJobTreeNode parent = x.getParent();
    // The index is read before removal because the model event needs the position the node held.
    int[] childIndex = { parent.getChildIndex(x) };
    // x keeps its parent link after removal. The up and down moves rely on this when they re-add x
    // to the same parent without calling setParent.
    parent.removeChild(x);
    FMstJobTreeNode[] removeArray = { x };
    model.fireRemoved(parent, childIndex, removeArray);

    if (destroy) {
      x.destroy();
    }

    return true;
  }

  public static boolean canDelete(FMstJobTreeNode x) {
    if (x == null) {
      return false;
    }

    FMstJobTreeNode parent = x.getParent();
    if (parent == null) {
      return false;
    }
    return true;
  }

  private FMstJobTreeNode find(int jobno, FMstJobTreeNode node) {
    if (node.getJobno() == jobno) {
      return node;
    }
    FMstJobTreeNode[] children = node.getChildren();
    if (children == null) {
      return null;
    }
    FMstJobTreeNode x = null;
    for (int i = 0; i < children.length; i++) {
      x = find(jobno, children[i]);
      if (x != null)
        break;
    }
    return x;
  }

  /**
   * Returns root first and node last, for example [root, A, A1] for A1. It returns null for a null
   * node.
   */
  public FMstJobTreeNode[] getPathToRoot(FMstJobTreeNode node) {
    Vector<FMstJobTreeNode> paths = new Vector<FMstJobTreeNode>();
    if (node == null) {
      return null;
    }
    paths.addElement(node);
    FMstJobTreeNode p = node.getParent();
    while (p != null) {
      paths.insertElementAt(p, 0);
      p = p.getParent();
    }
    FMstJobTreeNode[] res = new FMstJobTreeNode[paths.size()];
    paths.copyInto(res);
    return res;
  }

  public boolean moveUpJobTreeNode(int jobno) {
    FMstJobTreeNode x = find(jobno, root);
    if (!canUp(x)) {
      return false;
    }
    FMstJobTreeNode parent = x.getParent();
    int index = parent.getChildIndex(x);
    // Removes without destroy, so the subtree moves with x. With children [A,B,C], moving C (index
    // 2) leaves [A,B], and inserting at 1 gives [A,C,B].
    delJobTreeNode(jobno,false);
    parent.addChild(index - 1, x);
    model.fireInserted(x, getPathToRoot(parent), index - 1, parent
        .getChildren());
    return true;
  }

  public static boolean canUp(FMstJobTreeNode x) {
    if (x == null) {
      return false;
    }

    FMstJobTreeNode parent = x.getParent();
    if (parent == null) {
      return false;
    }
    int index = parent.getChildIndex(x);
    if (index == 0) {
      return false;
    }
    return true;
  }

  public boolean moveDownJobTreeNode(int jobno) {
    FMstJobTreeNode x = find(jobno, root);
    if (!canDown(x)) {
      return false;
    }
    FMstJobTreeNode parent = x.getParent();
    int index = parent.getChildIndex(x);
    // With [A,B,C], moving B (index 1) leaves [A,C], and inserting at 2 gives [A,C,B].
    delJobTreeNode(jobno,false);
    parent.addChild(index + 1, x);

    model.fireInserted(x, getPathToRoot(parent), index + 1, parent
        .getChildren());

    return true;
  }

  public static boolean canDown(FMstJobTreeNode x) {
    if (x == null) {
      return false;
    }

    FMstJobTreeNode parent = x.getParent();
    if (parent == null) {
      return false;
    }
    int index = parent.getChildIndex(x);
    // The last child cannot move down.
    if (parent.getChildren().length == index + 1) {
      return false;
    }
    return true;
  }

  public boolean moveRightJobTreeNode(int jobno) {
    FMstJobTreeNode x = find(jobno, root);
    if (!canRight(x)) {
      return false;
    }
    FMstJobTreeNode parent = x.getParent();
    int index = parent.getChildIndex(x);
    // The previous sibling is read before removal, while index still points at x. x then becomes
    // that sibling's last child.
    FMstJobTreeNode np = parent.getChildren()[index - 1];
    delJobTreeNode(jobno,false);
    np.addChild(x);
    x.setParent(np);

    model.fireInserted(x, getPathToRoot(np), np.getChildIndex(x), np.getChildren());
    return true;
  }

  public static boolean canRight(FMstJobTreeNode x) {
    if (x == null) {
      return false;
    }

    FMstJobTreeNode parent = x.getParent();
    if (parent == null) {
      return false;
    }
    int index = parent.getChildIndex(x);
    if (index == 0) {
      return false;
    }
    return true;
  }

  public boolean moveLeftJobTreeNode(int jobno) {
    FMstJobTreeNode x = find(jobno, root);
    if (!canLeft(x)) {
      return false;
    }
    FMstJobTreeNode parent0 = x.getParent();
    FMstJobTreeNode parent1 = parent0.getParent();

    // x is appended as the grandparent's last child, not placed right after its old parent.
    delJobTreeNode(jobno, false);
    parent1.addChild(x);
    x.setParent(parent1);

    model.fireInserted(x, getPathToRoot(parent1), parent1.getChildIndex(x), parent1.getChildren());

    return true;
  }

  public static boolean canLeft(FMstJobTreeNode x) {
    if (x == null) {
      return false;
    }
    FMstJobTreeNode parent0 = x.getParent();
    if (parent0 == null) {
      return false;
    }
    FMstJobTreeNode parent1 = parent0.getParent();
    if (parent1 == null) {
      return false;
    }
    return true;
  }

  public FMstJobTreeErrorInfo validate() {
    return validate(root);
  }

  /**
   * Depth-first, checking a parent before its children and returning the first error found. Code 1
   * marks a node with more than two children. Code 2 marks the second of two children when the
   * pair is not one S job and one F job. A single child passes.
   */
  private FMstJobTreeErrorInfo validate(FMstJobTreeNode node) {
    if (node == null || node.isLeaf()) {
      return null;
    }
    FMstJobTreeNode[] children = node.getChildren();
    if (children.length > 2) {
      return new FMstJobTreeErrorInfo(node, 1);
    }
    else if (children.length == 1) {
      ;
    }
    else if ((children[0].isSjob() && children[1].isFjob())
        || (children[0].isFjob() && children[1].isSjob())) {
      ;
    }
    else {
      return new FMstJobTreeErrorInfo(children[1], 2);
    }
    FMstJobTreeErrorInfo err = null;
    for (int i = 0; i < children.length; i++) {
      err = validate(children[i]);
      if (err != null)
        break;
    }
    return err;
  }

  public FMstJobChainBean getJobChainBean() {
    if (jobchn == null) {
      return null;
    }
    FMstJobChainBean newChain = new FMstJobChainBean();
    newChain.setJobchnid(jobchn.getJobchnid());
    newChain.setJobchnnm(jobchn.getJobchnnm());
    newChain.setUpdcnt(jobchn.getUpdcnt());
    newChain.setNewymdhm(jobchn.getNewymdhm());
    newChain.setLstymdhm(jobchn.getLstymdhm());

    setupJobChainBean(newChain, null, root);
    return newChain;
  }

  /**
   * Pre-order walk that adds one bean per node. The root gets pjobno 0 and every other bean gets
   * its parent's number.
   */
  private void setupJobChainBean(FMstJobChainBean newChain,
      FMstJobTreeNode parent, FMstJobTreeNode node) {
    FMstJobBean jb = node.toJobBean(newChain);
    if (parent == null) {
      jb.setRoot(true);
      jb.setPjobno(0);
    }
    else {
      jb.setRoot(false);
      jb.setPjobno(parent.getJobno());
    }

    newChain.addJob(jb);

    FMstJobTreeNode[] children = node.getChildren();

    for (int i = 0; i < children.length; i++) {
      FMstJobTreeNode jtn = children[i];

      // Each child is recorded as the S or the F follower according to its S flag, so any child
      // that is not an S job counts as F. A later child of the same kind sets the number again.
      if (jtn.isSjob()) {
        jb.setSjobno(jtn.getJobno());
      }
      else {
        jb.setFjobno(jtn.getJobno());
      }
      setupJobChainBean(newChain, node, jtn);
    }
  }

  
  /**
   * Only non-blank values are applied, and whitespace-only counts as blank. Nothing happens when
   * no chain is loaded.
   */
  public void setJobChainInfo(String chnid,String chnnm){
    if(jobchn!=null){
      if(chnid!=null&&!"".equals(chnid.trim())){
        jobchn.setJobchnid(chnid);
      }
      if(chnnm!=null&&!"".equals(chnnm.trim())){
        jobchn.setJobchnnm(chnnm);
      }
    }
  }
  
}
