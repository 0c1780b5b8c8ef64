/*
 * Reports a cycle-number sequence check failure under JFTCM311W. It converts the current and
 * previous cycle numbers to decimal text and keeps the file name for output.
 */
package vic.jft.ao.main.com;

/**
 * ファイル名用サイクル番号シーケンスチェックエラー
 */
public class JFTZGKFileNameSeqCheckError extends JFTCOMAOMainMessage {

  /** サイクル番号 */
  private String cn = null;
  /** 前回サイクル番号 */
  private String aftCn = null;
  /** ファイル名 */
  private String fileName = null;

  /**
   * コンストラクタ
   * @param cycNo サイクル番号
   * @param aftCycNo 前回サイクル番号
   * @param fileName ファイル名
   */
  public JFTZGKFileNameSeqCheckError(int cycNo, int aftCycNo, String fileName) {
    super("JFTCM311W");
    cn = Integer.toString(cycNo);
    aftCn = Integer.toString(aftCycNo);
    this.fileName = fileName;
  }

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    // Fields come out in the order name, current number, previous number; for cycNo 5, aftCycNo 5
    // and name F1 this appends ",F1,5,5".
    sb.append(",");
    sb.append(fileName);
    sb.append(",");
    sb.append(cn);
    sb.append(",");
    sb.append(aftCn);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(120);
    sb.append("JFTCM311W CYCLE-NO SEQ CHECK ERROR.(CYCLE-NO=");
    sb.append(cn);
    // The "+1" is literal text, not a computed value: cycNo 5 and aftCycNo 5 give "(CYCLE-NO=5 <=
    // AFT-CYCLE-NO=5+1)".
    sb.append(" <= AFT-CYCLE-NO=");
    sb.append(aftCn);
    sb.append("+1) FILE-NAME=");
    sb.append(fileName);
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    cn = null;
    aftCn = null;
    fileName = null;
  }
}
