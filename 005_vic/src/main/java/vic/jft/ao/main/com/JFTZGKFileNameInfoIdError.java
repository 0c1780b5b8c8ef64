/*
 * Reports an invalid file-name-info identifier under JFTCM310W. The identifier is either cut out
 * of the file name or passed in as a single char, and it is printed together with the name.
 */
package vic.jft.ao.main.com;

/**
 * ファイル名情報識別子エラー
 */
public class JFTZGKFileNameInfoIdError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ
   * @param fileName ファイル名
   */
  public JFTZGKFileNameInfoIdError(String fileName) {
    super("JFTCM310W");
    try {
      // Takes the two characters at indices 20 and 21. A name shorter than 22 characters, or a
      // null name, throws, and the catch records UNKNOWN instead.
      id = fileName.substring(20, 22);
    } catch (Exception ex) {
      id = "UNKNOWN";
    }
    this.fileName = fileName;
  }

  /**
   * コンストラクタ
   * @param fNameInfoId ファイル名情報識別子
   * @param fileName ファイル名
   */
  public JFTZGKFileNameInfoIdError(char fNameInfoId, String fileName) {
    super("JFTCM310W");
    id = String.valueOf(fNameInfoId);
    this.fileName = fileName;
  }

  /** ファイル名情報識別子 */
  private String id = null;
  /** ファイル名 */
  private String fileName = null;

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    // The order here is name then id, while getMessage prints the id first.
    sb.append(fileName);
    sb.append(",");
    sb.append(id);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append("JFTCM310W INVALID FILE-NAME-INFO-ID SPECIFIED. FILE-NAME-INFO-ID=<");
    sb.append(id);
    sb.append("> FILE-NAME=<");
    sb.append(fileName);
    sb.append(">");
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    id = null;
    fileName = null;
  }
}
