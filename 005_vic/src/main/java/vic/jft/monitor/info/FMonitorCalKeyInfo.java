/*
 * Extends FdiCalKeyInfo with one short name, calSNm, whose setter enforces a 16-byte limit while
 * the inherited isCheck() is on; addItems and removeItems are empty overrides.
 */
package vic.jft.monitor.info;

import vic.jft.db.info.FdiCalKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>Title: 計画キー情報クラス</p>
 * <p>Description: 計画キー情報クラス</p>
 */
public class FMonitorCalKeyInfo extends FdiCalKeyInfo {

  public static final int LEN_SNM = 16;

  private String calSNm = null;

  public FMonitorCalKeyInfo() {
    super();
  }

  /**
   * Byte length comes from String.getBytes() in the platform default charset. A null value is
   * stored without a check.
   */
  public void setCalSNm(String calSNm)
    throws OutOfRangeException {
    if (isCheck()) {
      if (calSNm != null) {
        if (calSNm.getBytes().length > LEN_SNM) {
          throw new OutOfRangeException
            (FrRes.getValue("monitor.LocalStrings", "LBL_CALSNM"));
        }
      }
    }
    this.calSNm = calSNm;
  }

  public String getCalSNm(){
    return calSNm;
  }

  public void addItems(){
  }

  public void removeItems(){
  }
}
