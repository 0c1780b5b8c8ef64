/*
 * Error code and message from one run; 0 with an empty message by default, and a null message
 * keeps the empty string.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.io.Serializable;

public class ScheduleRunnerResult implements Serializable {

  private int errcd = 0;

  private String errmsg = "";

  public ScheduleRunnerResult() {
  }

  public ScheduleRunnerResult(int errcd, String errmsg) {
    this.errcd = errcd;
    if (errmsg != null) {
      this.errmsg = errmsg;
    }
  }

  public int getErrCd() {
    return errcd;
  }

  public String getErrMsg() {
    return errmsg;
  }
}
