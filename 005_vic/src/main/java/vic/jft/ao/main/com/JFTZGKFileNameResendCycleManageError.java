/*
 * Reports a failed resend cycle-manage step under JFTCM302W. At construction it captures the cycle
 * number and its manage date from the FILEMNG record, and the business message id, name and manage
 * date from supportFM.infoBUSINESS. appendMessage emits the four values as comma fields, and
 * getMessage labels them.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiFileMngInfo;

/**
 * ファイル再送サイクル管理エラー
 */
public class JFTZGKFileNameResendCycleManageError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ
   * @param supportFM FAMステーション共通ファイル管理クラス
   * @param infoFILEMNG FILEMNGテーブル情報クラス
   */
  public JFTZGKFileNameResendCycleManageError(FamSupportFileMng supportFM, FdiFileMngInfo infoFILEMNG) {
    super("JFTCM302W");
    cn = infoFILEMNG.getCycNoByString();
    ymd = infoFILEMNG.getCycMngYmd();
    StringBuffer sb = new StringBuffer(50);
    sb.append(supportFM.infoBUSINESS.getGmId());
    // The name is added in parentheses only when present, so id GM01 with name ABC becomes
    // "GM01(ABC)", and with no name it stays "GM01".
    if (supportFM.infoBUSINESS.getGmNm() != null) {
      sb.append("(");
      sb.append(supportFM.infoBUSINESS.getGmNm());
      sb.append(")");
    }
    gmId = new String(sb);
    gmYmd = supportFM.infoBUSINESS.getMngYmd();
  }

  /** サイクル番号 */
  private String cn = null;
  /** サイクルマネージ日付 */
  private String ymd = null;
  /** 業務メッセージID */
  private String gmId = null;
  /** 業務メッセージマネージ日付 */
  private String gmYmd = null;

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    sb.append(cn);
    sb.append(",");
    sb.append(ymd);
    sb.append(",");
    sb.append(gmId);
    sb.append(",");
    sb.append(gmYmd);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    // An initial capacity of 140 fits the longer labelled text, and StringBuffer grows if that is
    // exceeded.
    StringBuffer sb = new StringBuffer(140);
    sb.append(getLogCode());
    sb.append(" RESEND CYCLE-MANAGE FAILED. CYCLE-NO=");
    sb.append(cn);
    sb.append(" CYCMNGYMD=");
    sb.append(ymd);
    sb.append(" GMID=");
    sb.append(gmId);
    sb.append(" MNGYMD=");
    sb.append(gmYmd);
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    cn = null;
    ymd = null;
    gmId = null;
    gmYmd = null;
  }
}
