/*
 * Turns a control sequence-number exception into a warning message. The constructor picks one of
 * two codes from ex.isCC() and copies the error info, which only appendMessage emits, as a comma
 * field.
 */
package vic.jft.ao.main.com;

import vic.jplan.net2.zgk.ControlSeqNoException;

/**
 * ZGN制御情報シーケンス番号エラー
 */
public class JFTZGKControlSeqNoError extends JFTCOMAOMainMessage {

  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param ex シーケンス番号例外
   */
  public JFTZGKControlSeqNoError(ControlSeqNoException ex) {
    // isCC() true selects JFTCM207W, false selects JFTCM208W.
    super(ex.isCC() ? "JFTCM207W" : "JFTCM208W");
    errInfo = ex.getErrInfo();
  }

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    sb.append(errInfo);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    // The fixed text carries no error info, so the two codes differ only by the log code in front.
    sb.append("\nTTC-SEQUENCE-NUMBER ERROR.\n");
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    errInfo = null;
  }
}
