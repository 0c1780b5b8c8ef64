package vic.jft.ao.main.com;

import vic.jplan.net2.CtrlDisconnectException;
import vic.jplan.net2.zgk.resources.Log;

/**
 * <br>[説  明] 受信スレッド終了要求電文受信エラークラス
 */
public class JFTZGKCtrlDisconnectError extends JFTCOMAOMainMessage {

  /** 受信スレッド終了要求電文 電文セグメント */
  private String msgSeg = null;

  /**
   * コンストラクタ
   * @param ex 受信スレッド終了要求電文 例外
   */
  public JFTZGKCtrlDisconnectError(CtrlDisconnectException ex) {
    // isCC() picks the code: JFTCM375W when true, JFTCM376W otherwise.
    super(ex.isCC() ? "JFTCM375W" : "JFTCM376W");
    msgSeg = ex.getMsgSeg();
  }

  /**
   * メッセージに異常情報を付加
   * @param sb 付加先
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    // The segment is not written raw: "D" plus the segment is used as a key into Log, and only the
    // looked-up text is appended.
    sb.append(Log.get("D" + msgSeg));
  }

  /**
   * メッセージ取得
   * @return メッセージ
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    // The segment never appears here; it is added only through appendMessage.
    sb.append(" ZGN CtrlDisconnect Error.");
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    msgSeg = null;
  }
}
