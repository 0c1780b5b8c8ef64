/*
 * Reports a cycle number outside the allowed range. The minimum and maximum are copied from
 * supportFM.infoFILE at construction, so later output does not read them again. The String
 * constructor yields JFTCM304W and keeps the number as given; the int constructor yields JFTCM312W
 * and converts it to decimal text.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;

/**
 * サイクル番号範囲外エラー
 */
public class JFTZGKFileNameCycleNoOutOfRangeError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ
   * @param cn サイクル番号
   * @param supportFM ＦＡＭステーション共通ファイル管理
   */
  public JFTZGKFileNameCycleNoOutOfRangeError(String cn, FamSupportFileMng supportFM) {
    super("JFTCM304W");
    this.cn = cn;
    min = Integer.toString(supportFM.infoFILE.getCycNoMin());
    max = Integer.toString(supportFM.infoFILE.getCycNoMax());
  }

  /**
   * コンストラクタ
   * @param cycNo サイクル番号
   * @param supportFM ＦＡＭステーション共通ファイル管理
   */
  public JFTZGKFileNameCycleNoOutOfRangeError(int cycNo, FamSupportFileMng supportFM) {
    super("JFTCM312W");
    cn = Integer.toString(cycNo);
    min = Integer.toString(supportFM.infoFILE.getCycNoMin());
    max = Integer.toString(supportFM.infoFILE.getCycNoMax());
  }

  /** サイクル番号 */
  private String cn = null;
  /** サイクル番号最小値 */
  private String min = null;
  /** サイクル番号最大値 */
  private String max = null;

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    // Fields come out in the order number, minimum, maximum; for 7 outside 1 to 5 this appends
    // ",7,1,5".
    sb.append(",");
    sb.append(cn);
    sb.append(",");
    sb.append(min);
    sb.append(",");
    sb.append(max);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(80);
    sb.append(getLogCode());
    sb.append(" CYCLE-NO ");
    sb.append(cn);
    // With the same numbers, the text after the log code reads " CYCLE-NO 7 IS OUT OF RANGE FROM 1
    // TO 5".
    sb.append(" IS OUT OF RANGE FROM ");
    sb.append(min);
    sb.append(" TO ");
    sb.append(max);
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    cn = null;
    min = null;
    max = null;
  }
}
