/*
 * Turns an invalid-sequence exception into a warning whose code depends on ex.isCC(): JFTCM373W
 * when true and JFTCM374W when false. It keeps the exception's message segment.
 */
package vic.jft.ao.main.com;

import vic.jplan.net2.zgk.InvalidSequenceException;
import vic.jplan.net2.zgk.resources.Log;

/**
 * ZGN シーケンスエラー
 */
public class JFTZGKInvalidSequenceError extends JFTCOMAOMainMessage {

  /** 電文セグメント */
  private String msgSeg = null;

  /**
   * コンストラクタ
   * @param ex シーケンス例外
   */
  public JFTZGKInvalidSequenceError(InvalidSequenceException ex) {
    super(ex.isCC() ? "JFTCM373W" : "JFTCM374W");
    msgSeg = ex.getMsgSeg();
  }

  /**
   * 電文セグメント情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    // The segment is not printed raw: "D" plus the segment forms a key that is looked up through
    // Log.get, and the result is appended.
    sb.append(Log.get("D" + msgSeg));
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    sb.append("\nZGK-SEQUENCE-INVALID.\n");
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    msgSeg = null;
  }
}
