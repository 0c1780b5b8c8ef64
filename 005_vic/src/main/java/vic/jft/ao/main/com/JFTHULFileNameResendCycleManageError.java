/*
 * Reports a failed resend cycle-management step by collecting four values at construction. The
 * cycle number and its registration date come from the file management record, and the business
 * code and management date come from the support object's business info. The log code depends on
 * whether the record is a center-act file. appendMessage writes the four values as comma fields in
 * a fixed order, and getMessage labels each one.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiFileMngInfo;

/**
 * <p>タイトル: JFTHULFileNameResendCycleManageError</p>
 * <p>説明: HUL 再送サイクル管理エラー</p>
 */
public class JFTHULFileNameResendCycleManageError extends JFTCOMAOMainMessage {

  /** サイクル番号 */
  private String cn = null;
  /** サイクル登録日 */
  private String ymd = null;
  /** 業務コード */
  private String gmId = null;
  /** 業務管理日 */
  private String gmYmd = null;

  /**
   * コンストラクタ
   * @param supportFM FamSupportFileMng
   * @param infoFILEMNG ファイル管理情報
   */
  public JFTHULFileNameResendCycleManageError(FamSupportFileMng supportFM,
                                              FdiFileMngInfo infoFILEMNG ) {

    // A center-act file logs JFTHL105W; any other file logs JFTHL308W.
    super((infoFILEMNG.isCenterActFile()) ? "JFTHL105W" : "JFTHL308W");

    cn = infoFILEMNG.getCycNoByString();
    ymd = infoFILEMNG.getCycMngYmd();

    StringBuffer buf = new StringBuffer(50);
    // The business name is added in parentheses only when it is non-null, e.g. code G01 with name
    // Sales gives G01(Sales), while a null name leaves just G01.
    buf.append(supportFM.infoBUSINESS.getGmId());

    if(supportFM.infoBUSINESS.getGmNm() != null){
      buf.append("(");
      buf.append(supportFM.infoBUSINESS.getGmNm());
      buf.append(")");
    }
    gmId = new String(buf);
    gmYmd = supportFM.infoBUSINESS.getMngYmd();
  }

  /**
   * 詳細メッセージの追加
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    tmpBuf.append(",");
    tmpBuf.append(cn);
    tmpBuf.append(",");
    tmpBuf.append(ymd);
    tmpBuf.append(",");
    tmpBuf.append(gmId);
    tmpBuf.append(",");
    tmpBuf.append(gmYmd);
  }

  /**
   * 詳細メッセージの作成
   * @return 作成された詳細メッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(140);
    buf.append(getLogCode());
    buf.append(" RESEND CYCLE-MANAGE FAILED. CYCLE-NO=");
    buf.append(cn);
    buf.append(" CYCMNGYMD=");
    buf.append(ymd);
    buf.append(" GMID=");
    buf.append(gmId);
    buf.append(" MNGYMD=");
    buf.append(gmYmd);

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();

    cn = null;
    ymd = null;
    gmId = null;
    gmYmd = null;
  }
}
