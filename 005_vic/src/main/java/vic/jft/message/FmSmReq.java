/*
 * SM request carrying an SM management key, a time kind sjKbn, the count smGmHCnt and an execution
 * date-time smYmdhm. Every constructor funnels into the four-argument one. That constructor sets
 * SM_REQ, marks the message complete and copies the key fields through the base class.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSmMngKeyInfo;

public class FmSmReq extends FmSmMngKeyBase {
   private static final long serialVersionUID = 5378639769965722945L;
  public static final String SM_REQ = "SM_REQ";

  /**
   * One-character codes for sjKbn. The STR_ constants below give matching names, but nothing here
   * converts between them.
   */
  public static final String SCH_SJ = "1";
  public static final String HOST_SJ = "2";
  public static final String OPRTR_SJ = "3";
  public static final String FIX_AMOUNT = "4";
  public static final String APL_SJ = "5";

  public static final String STR_SCH_SJ = "SCH_SJ";
  public static final String STR_HOST_SJ = "HOST_SJ";
  public static final String STR_OPRTR_SJ = "OPRTR_SJ";
  public static final String STR_FIX_AMOUNT = "FIX_AMOUNT";
  public static final String STR_APL_SJ = "APL_SJ";

  private String sjKbn;

  private int smGmHCnt;

  private String smYmdhm;

  public FmSmReq() {
    // Leaves everything empty: the null key clears the inherited key fields and the count is 0.
    this( null , null , 0 , null );
  }

  public FmSmReq(
      FdiSmMngKeyInfo smMngKeyInfo,
      String sjKbn,
      int smGmHCnt
      ) {
       // Delegates with a null smYmdhm.
       this( smMngKeyInfo , sjKbn , smGmHCnt , null );
  }

  public FmSmReq(
      FdiSmMngKeyInfo smMngKeyInfo,
      String sjKbn,
      int smGmHCnt,
      String smYmdhm
      ) {
    setCommand(SM_REQ);

    setComplete(true);

    setSmMngKeyInfo(smMngKeyInfo);
    setSjKbn(sjKbn);

    setSmGmHCnt(smGmHCnt);
    setSmYmdhm(smYmdhm);
  }

  //時刻区分をセットする
  public void setSjKbn(String sjKbn) {
    this.sjKbn = sjKbn;
  }
  //時刻区分を取得する
  public String getSjKbn() {
    return sjKbn;
  }

  //SM業務保留関連件数をセットする
  public void setSmGmHCnt(int smGmHCnt) {
    this.smGmHCnt = smGmHCnt;
  }
  //SM業務保留関連件数を取得する
  public int getSmGmHCnt() {
    return smGmHCnt;
  }

  //SM実行日時をセットする
  public void setSmYmdhm(String smYmdhm) {
    this.smYmdhm = smYmdhm;
  }
  //SM実行日時を取得する
  public String getSmYmdhm() {
    return smYmdhm;
  }

}
