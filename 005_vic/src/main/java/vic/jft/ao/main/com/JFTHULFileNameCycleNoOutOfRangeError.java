/*
 * Reports a cycle number outside the allowed range, paired with the minimum and maximum read from
 * the support object's file settings at construction. The two constructors differ only in the log
 * code and in whether the number arrives as text or as an int. appendMessage emits number, min and
 * max as comma fields in that order. getMessage renders them as a sentence, e.g. cn 12, min 1, max
 * 9 gives CYCLE-NO 12 IS OUT OF RANGE FROM 1 TO 9.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;

/**
 * <p>タイトル: JFTHULFileNameCycleNoOutOfRangeError</p>
 * <p>説明: HUL サイクル番号範囲外エラー</p>
 */
public class JFTHULFileNameCycleNoOutOfRangeError extends JFTCOMAOMainMessage {

  /** サイクル番号 */
  private String cn = null;
  /** 最小サイクル番号 */
  private String min = null;
  /** 最大サイクル番号 */
  private String max = null;

  /**
   * The cycle number is taken as text and logged as given, under JFTHL107W.
   */
  public JFTHULFileNameCycleNoOutOfRangeError(String cn, FamSupportFileMng supportFM){
    super("JFTHL107W");
    this.cn = cn;
    // The bounds are turned into strings here, so later changes to the file settings do not alter
    // this message.
    min = Integer.toString(supportFM.infoFILE.getCycNoMin());
    max = Integer.toString(supportFM.infoFILE.getCycNoMax());
  }

  /**
   * コンストラクタ
   * @param cycNo サイクル番号
   * @param supportFM FamSupportFileMng
   */
  public JFTHULFileNameCycleNoOutOfRangeError(int cycNo, FamSupportFileMng supportFM){
    super("JFTHL304W");
    cn = Integer.toString(cycNo);
    min = Integer.toString(supportFM.infoFILE.getCycNoMin());
    max = Integer.toString(supportFM.infoFILE.getCycNoMax());
  }

  /**
   * 詳細メッセージ追加
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    tmpBuf.append(",");
    tmpBuf.append(cn);
    tmpBuf.append(",");
    tmpBuf.append(min);
    tmpBuf.append(",");
    tmpBuf.append(max);
  }

  /**
   * 詳細メッセージ生成
   * @return 生成された詳細メッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(80);
    buf.append(getLogCode());
    buf.append(" CYCLE-NO ");
    buf.append(cn);
    buf.append(" IS OUT OF RANGE FROM ");
    buf.append(min);
    buf.append(" TO ");
    buf.append(max);

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();

    cn = null;
    min = null;
    max = null;
  }
}
