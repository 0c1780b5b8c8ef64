/*
 * Wraps a data sequence-number exception as the single warning JFTCM209W. The copied error info is
 * emitted only by appendMessage, while getMessage returns fixed text.
 */
package vic.jft.ao.main.com;

import vic.jplan.net2.zgk.DataSeqNoException;

/**
 * データシーケンス番号エラー
 */
public class JFTZGKDataSeqNoError extends JFTCOMAOMainMessage {

  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param ex データシーケンス番号例外
   */
  public JFTZGKDataSeqNoError(DataSeqNoException ex) {
    super("JFTCM209W");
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
    // This is the same fixed text as JFTZGKControlSeqNoError, so only the log code tells the two
    // apart.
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
