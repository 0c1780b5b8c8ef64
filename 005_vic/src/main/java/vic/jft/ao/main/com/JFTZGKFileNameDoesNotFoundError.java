/*
 * Reports that a received file name was not found. The name is stored as given and printed both as
 * a comma field and inside fixed English text.
 */
package vic.jft.ao.main.com;

/**
 * ファイル名(UNYOID)不在エラー
 */
public class JFTZGKFileNameDoesNotFoundError extends JFTCOMAOMainMessage {

  /** ファイル名 */
  private String fileName = null;

  /**
   * コンストラクタ
   * @param fileName ファイル名
   */
  public JFTZGKFileNameDoesNotFoundError(String fileName) {
    super("JFTCM307W");
    this.fileName = fileName;
  }

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    sb.append(fileName);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    // The code is written literally here instead of coming from getLogCode(), so this text and the
    // superclass argument must change together.
    sb.append("JFTCM307W UNYOID DOES NOT FOUND. [RECEIVED]:FILE-NAME=<");
    sb.append(fileName);
    sb.append(">");
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    fileName = null;
  }
}
