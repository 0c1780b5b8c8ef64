/*
 * Wraps a data-length exception as warning JFTCM372W, keeping only its error info string;
 * appendMessage adds it after a comma and clear drops it again.
 */
package vic.jft.ao.main.com;

import vic.jplan.net2.zgk.DataLengthException;

/**
 * データ長エラー
 */
public class JFTZGKDataLengthError extends JFTCOMAOMainMessage {

  /** エラー情報 */
  private String errInfo = null;
  /**
   * コンストラクタ
   * @param ex データ長例外
   */
  public JFTZGKDataLengthError(DataLengthException ex) {
    super("JFTCM372W");
    errInfo = ex.getErrInfo();
  }

  /**
   * エラー情報付加
   * @param sb メッセージ
   */
  public void appendMessage(StringBuffer sb) {
    sb.append("," + errInfo);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    // The fixed text carries no error info; that detail only travels through appendMessage.
    sb.append("\nDATA-LENGTH-ERROR.\n");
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
