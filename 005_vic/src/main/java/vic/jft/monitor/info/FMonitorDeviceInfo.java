/*
 * Adds one group short name, eGrpSNm, to FdiDeviceStatusInfo, with a 16-byte limit enforced while
 * isCheck() is on; the item hooks delegate to the parent.
 */
package vic.jft.monitor.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * <p>Title: 機器情報クラス</p>
 * <p>Description: 機器情報クラス</p>
 */
public class FMonitorDeviceInfo extends FdiDeviceStatusInfo {


  public static final int LEN_EGRPSNM = 16;

  private String eGrpSNm = null;

  public FMonitorDeviceInfo() {
    super();
  }

  /**
   * Jackson would otherwise name this "egrpSNm" by lowercasing getEGrpSNm's leading capitals; the
   * annotations keep "eGrpSNm". Length is counted in default-charset bytes.
   */
  @JsonSetter("eGrpSNm")
  public void setEGrpSNm(String eGrpSNm)
    throws OutOfRangeException {
    if (isCheck()) {
      if (eGrpSNm != null) {
        if (eGrpSNm.getBytes().length > LEN_EGRPSNM) {
          throw new OutOfRangeException(FrRes.getValue("db.FdJFTDeviceGrpTable","EGRPSNM"));
        }
      }
    }
    this.eGrpSNm = eGrpSNm;
  }

  @JsonGetter("eGrpSNm")
  public String getEGrpSNm(){
    return eGrpSNm;
  }

  public void addItems(){
    super.addItems();
  }

  public void removeItems(){
    super.removeItems();
  }

}
