/*
 * Extends FdiFileStatusInfo with three names, sNm, groupNm and termSNm, whose setters measure
 * length in Shift_JIS bytes while the inherited isCheck() is on. groupNm allows 32 bytes and the
 * other two allow 16. The constructor calls initialize() after super(), and the other file classes
 * here build on this one.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>Title: ファイル情報クラス</p>
 * <p>Description: ファイル情報クラス</p>
 */
public class FMonitorFileInfo extends FdiFileStatusInfo {

  public static final int LEN_GROUPNM = 32;
  public static final int LEN_SNM = 16;
  public static final int LEN_TERMSNM = 16;

  public String sNm = null;
  public String groupNm = null;
  public String termSNm = null;

  public FMonitorFileInfo() {
    super();
    initialize();
  }

  /**
   * Any exception in the try, whether the length failure or an unsupported charset, becomes
   * OutOfRangeException with the GROUPNM label. A kanji takes 2 bytes in Shift_JIS, so 16 kanji
   * fit in 32 bytes but 17 throw.
   */
  public void setGroupNm(String groupNm)
    throws OutOfRangeException {
    if (isCheck()) {
      if (groupNm != null) {
        try {
          // The plain Exception only jumps to the catch, so both failures share one message.
          if (groupNm.getBytes("SJIS").length > LEN_GROUPNM) {
            throw new Exception("");
          }
        } catch (Exception ex) {
          throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","GROUPNM"));
        }
      }
    }
      this.groupNm = groupNm;
  }

  public String getGroupNm(){
    return groupNm;
  }

  /**
   * Same pattern with a 16-byte limit: 8 kanji fit, while 9 (18 bytes) throw.
   */
  public void setSNm(String sNm)
    throws OutOfRangeException {
    if (isCheck()) {
      if (sNm != null) {
        try {
          if (sNm.getBytes("SJIS").length > LEN_SNM) {
            throw new Exception("");
          }
        } catch (Exception ex) {
          throw new OutOfRangeException(FrRes.getValue("db.FdJFTNameTable","SNM"));
        }
      }
    }
    this.sNm = sNm;
  }

  public String getSNm(){
    return sNm;
  }

  public void setTermSNm(String termSNm)
    throws OutOfRangeException {
    if (isCheck()) {
      if (termSNm != null) {
        try {
          if (termSNm.getBytes("SJIS").length > LEN_TERMSNM) {
            throw new Exception("");
          }
        } catch (Exception ex) {
          throw new OutOfRangeException(FrRes.getValue("db.FdJFTTermTable","TERMSNM"));
        }
      }
    }
    this.termSNm = termSNm;
  }

  public String getTermSNm(){
    return termSNm;
  }

  public void addItems(){
    super.addItems();
  }

  public void removeItems(){
    super.removeItems();
  }
}
