/*
 * Monitor message carrying one FdiTermInfo and a separately checked terminal id, and declares
 * TERM_INFO.
 */
package vic.jft.message;

import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

public class FmTermInfoMsg extends FmJftMonitorMsg {
  private static final long serialVersionUID = -981539812317422329L;
  public static final String TERM_INFO = "TERM_INFO";

  private FdiTermInfo  termInfo;

  private String termId = null;

  public void setTermInfo(FdiTermInfo termInfo) {
    this.termInfo = termInfo;
  }

  public FdiTermInfo getTermInfo() {
    return termInfo;
  }

  //端末ID
  public void setTermId(String s) throws OutOfRangeException {
    // Accepts 1 to 12 characters. Null or any other length throws OutOfRangeException with the
    // TERMID label from db.FdJFTTermTable. This termId is kept apart from termInfo's fields.
    if(s == null){
      throw new OutOfRangeException(FrRes.getValue(
              "db.FdJFTTermTable", "TERMID"));
    }

    if(s.length() > 12 || s.length() <= 0){
      throw new OutOfRangeException(FrRes.getValue(
              "db.FdJFTTermTable", "TERMID"));
    }

    this.termId = s;
  }
  public String getTermId(){
    return this.termId;
  }
}
