package vic.jft.util;

import vic.jplan.util.DException;

/**
 * 不可分処理実行中例外
 */
public class IndissolubleException extends DException {

  /**
   *　コンストラクタ
   */
  public IndissolubleException() {
    super();
  }

  /**
   *　コンストラクタ
   * @param 例外メッセージ
   */
  public IndissolubleException(String s) {
    super(s);
  }
  
  /**
   *　コンストラクタ
   * @param 親例外
   * @param 例外メッセージ
   */
  public IndissolubleException(Exception e, String s) {
    super(s);
    // Keeps the causing exception as the detail, alongside the message.
    setDetail(e);
  }

}
