/*
 * Reports a received file name that does not match, keeping the name as given for appendMessage
 * and for a fixed English message.
 */
package vic.jft.ao.main.com;

/**
 * ファイル名不一致エラー
 */
public class JFTZGKFileNameDoesNotMatchError extends JFTCOMAOMainMessage {

  /** ファイル名 */
  private String fileName = null;

  /**
   * コンストラクタ
   * @param fileName ファイル名
   */
  public JFTZGKFileNameDoesNotMatchError(String fileName) {
    super("JFTCM306W");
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
    // For the name XYZ this returns "JFTCM306W FILE-NAME DOES NOT MATCH.
    // [RECEIVED]:FILE-NAME=<XYZ>"; the code is literal text, not getLogCode().
    sb.append("JFTCM306W FILE-NAME DOES NOT MATCH. [RECEIVED]:FILE-NAME=<");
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
