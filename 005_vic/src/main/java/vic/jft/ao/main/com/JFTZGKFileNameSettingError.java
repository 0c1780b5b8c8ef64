/*
 * Reports a file-name setting problem. With no arguments it means no name was set (JFTCM300W);
 * with a name it picks JFTCM301W or JFTCM314W from isLengthError. Both outputs test fileName for
 * null to choose their form.
 */
package vic.jft.ao.main.com;

/**
 * <br>[説明] ファイル名設定エラーメッセージ
 */
public class JFTZGKFileNameSettingError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ
   * 
   */
  public JFTZGKFileNameSettingError() {
    super("JFTCM300W");
  }

  /**
   * コンストラクタ
   * @param fileName ファイル名
   * @param isLengthError ファイル名長さフラグ（true:長さエラー）
   */
  public JFTZGKFileNameSettingError(String fileName, boolean isLengthError) {
    super(isLengthError ? "JFTCM301W" : "JFTCM314W");
    this.fileName = fileName;
  }

  /** ファイル名 */
  private String fileName = null;

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    if (fileName != null) {
      sb.append(",");
      sb.append(fileName);
    }
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    // A null name, whether from the no-argument constructor or passed in, yields the not-set text;
    // otherwise both stored codes share the length-of-8 text.
    if (fileName == null) {
      return getLogCode() + " FILE-NAME HAS NOT SET.";
    }
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    sb.append(" THE LENGTH OF FILE-NAME WITH CYCLE-NO MUST BE 8. [JFT]:FILE-NAME=<");
    sb.append(fileName);
    sb.append(">");
    return new String(sb);
  }

  /**
   * フィールドをクリア
   * 
   */
  public void clear() {
    super.clear();
    fileName = null;
  }
}
