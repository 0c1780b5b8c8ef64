/*
 * Reports an invalid file-name-info setting under JFTCM315W, storing the setting text for
 * appendMessage and for the English message.
 */
package vic.jft.ao.main.com;

/**
 * ファイル名情報設定エラー
 */
public class JFTZGKFileNameInfoSettingError extends JFTCOMAOMainMessage {

  /** ファイル名情報構成 */
  private String fileNameInfo = null;

  /**
   * コンストラクタ
   * @param fileNameInfo ファイル名情報構造
   */
  public JFTZGKFileNameInfoSettingError(String fileNameInfo) {
    super("JFTCM315W");
    // A null argument is replaced by an empty String, so the output shows nothing instead of the
    // text null that StringBuffer and string concatenation would produce.
    if (fileNameInfo == null) {
      this.fileNameInfo = new String();
    } else {
      this.fileNameInfo = fileNameInfo;
    }
  }

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    sb.append(fileNameInfo);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    return "JFTCM315W INVALID FILE-NAME-INFO SETTING. [JFT]:FILE-NAME-INFO=<" + fileNameInfo + ">";
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    fileNameInfo = null;
  }
}
