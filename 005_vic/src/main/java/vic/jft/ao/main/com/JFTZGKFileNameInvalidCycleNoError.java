/*
 * Reports an invalid cycle number, with or without the file name it came from. The one-argument
 * constructor gives JFTCM303W and leaves fileName null, and the two-argument one gives JFTCM309W.
 * Both outputs test fileName for null to decide whether to print it.
 */
package vic.jft.ao.main.com;

/**
 * ファイル名サイクル番号不正エラー
 */
public class JFTZGKFileNameInvalidCycleNoError extends JFTCOMAOMainMessage {

  /** サイクル番号 */
  private String cn = null;
  /** ファイル名 */
  private String fileName = null;

  /**
   * コンストラクタ
   * @param cn サイクル番号
   */
  public JFTZGKFileNameInvalidCycleNoError(String cn) {
    super("JFTCM303W");
    this.cn = cn;
  }

  /**
   * コンストラクタ
   * @param cn サイクル番号
   * @param fileName ファイル名
   */
  public JFTZGKFileNameInvalidCycleNoError(String cn, String fileName) {
    super("JFTCM309W");
    this.cn = cn;
    this.fileName = fileName;
  }

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    // The name comes before the number here: cn 12 with name F1 appends ",F1,12", and with no name
    // just ",12".
    if (fileName != null) {
      sb.append(",");
      sb.append(fileName);
    }
    sb.append(",");
    sb.append(cn);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    sb.append(" INVALID CYCLE-NO SPECIFIED. CYCLE-NO=");
    sb.append(cn);
    if (fileName != null) {
      sb.append(" FILE-NAME=<");
      sb.append(fileName);
      sb.append(">");
    }
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    cn = null;
    fileName = null;
  }
}
