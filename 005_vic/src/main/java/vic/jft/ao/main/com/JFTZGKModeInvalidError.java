/*
 * Wraps a mode-invalid exception as JFTCM264W. It keeps the exception's mode and message segment
 * for appendMessage, while getMessage returns fixed text.
 */
package vic.jft.ao.main.com;

import vic.jplan.net2.zgk.ModeInvalidException;
import vic.jplan.net2.zgk.resources.Log;

/**
 * ZGN モード設定不当エラー
 */
public class JFTZGKModeInvalidError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ
   * @param ex モード設定不当例外
   */
  public JFTZGKModeInvalidError(ModeInvalidException ex) {
    super("JFTCM264W");
    mode = ex.getMode();
    msgSeg = ex.getMsgSeg();
  }
  /**
   * モード
   */
  private String mode = null;

  /** 電文セグメント */
  private String msgSeg = null;

  /**
   * モード情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    // The segment is resolved through Log.get with the key "D" plus the segment, and the raw mode
    // string follows as a second field.
    sb.append(Log.get("D" + msgSeg));
    sb.append(",");
    sb.append(mode);
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    sb.append("\nMODE INVALID.\n");
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    mode = null;
    msgSeg = null;
  }
}
