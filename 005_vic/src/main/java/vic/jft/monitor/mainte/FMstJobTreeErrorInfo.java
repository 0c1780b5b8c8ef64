/*
 * Records a validation error against a job tree node. The code picks a message read from the
 * resource bundle: codes 1 to 3 map to the entries of ERR_MSG, and any other code gives "?".
 */
package vic.jft.monitor.mainte;

import vic.jft.resource.FrRes;

/**
 * エラー内容クラスです。
 */
public class FMstJobTreeErrorInfo {
  public static final int ERR_TOO_MORE_CHILDREN = 1;
  public static final int ERR_JOB_TYPE_DUPLICATION = 2;

  public static final int ERR_NEVER_RUN_JOB =3;

  /**
   * Resolved once when the class loads; the index is the error code minus one.
   */
  private static final String[] ERR_MSG={
    FrRes.getValue("monitor.LocalStrings", "LBL_CHILDREN_NODE"),
    FrRes.getValue("monitor.LocalStrings", "LBL_JOB_TYPE"),
    FrRes.getValue("monitor.LocalStrings", "LBL_JOB_NEVERRUN")
  };

  private FMstJobTreeNode source;

  private int errorcode;

  private String errormsg;

  public FMstJobTreeErrorInfo(FMstJobTreeNode source, int errorcode){
    this.source=source;
    this.errorcode=errorcode;
    // Example: code 2 reads ERR_MSG[1], the job-type message; code 0 or 4 gives "?".
    if(errorcode>=1&&errorcode<=ERR_MSG.length)
      this.errormsg=ERR_MSG[errorcode-1];
    else
      this.errormsg="?";
  }

  public int getErrorcode() {
    return errorcode;
  }

  public String getErrormsg() {
    return errormsg;
  }

  public FMstJobTreeNode getSource() {
    return source;
  }
}
