/*
 * Reports a transfer-mode error, choosing among four codes from the isTermAct flag and
 * mode.isContact(). It keeps the TransferMode so that getMessage can branch on the same two
 * conditions when building its text.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.zgk.TransferMode;

/**
 * 接続モードエラー
 */
public class JFTZGKModeError extends JFTCOMAOMainMessage {

  /** 中断フラグ true:中断 */
  private boolean isTermAct = false;
  /**
   * コンストラクタ
   * @param mode 転送モード
   * @param isTermAct 中断フラグ true:中断
   */
  public JFTZGKModeError(TransferMode mode, boolean isTermAct) {
    // Terminating with contact mode gives JFTCM262W and terminating otherwise gives JFTCM263W; not
    // terminating gives JFTCM260W for contact mode and JFTCM261W otherwise.
    super(isTermAct ? (mode.isContact() ? "JFTCM262W" : "JFTCM263W") : (mode.isContact() ? "JFTCM260W" : "JFTCM261W"));
    this.mode = mode;
    this.isTermAct = isTermAct;
  }
  /**
   * 転送モード
   */
  private TransferMode mode = null;

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    if (isTermAct) {
      sb.append("\nMODE CERTIFICATION ERROR.\n");
      // mode is dereferenced here, so getMessage must run before clear sets it to null.
      if (mode.isContact()) {
        sb.append("[JFT]:MODE=<SEND-ONLY>\n[RECEIVED]:MODE=<CONTACT-MODE>(JFT:RECEIVE)");
      } else {
        sb.append("[JFT]:MODE=<RECEIVE-ONLY>\n[RECEIVED]:MODE=<REFERENCE-MODE>(JFT:SEND)");
      }
    } else {
      sb.append("\nMODE ERROR.\n");
      if (mode.isContact()) {
        sb.append("[JFT]:MODE=<CONTACT-MODE>(SEND)");
      } else {
        sb.append("[JFT]:MODE=<REFERENCE-MODE>(RECEIVE)");
      }
    }
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    mode = null;
  }
}
