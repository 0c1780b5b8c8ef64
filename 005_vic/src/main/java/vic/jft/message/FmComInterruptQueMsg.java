package vic.jft.message;

import vic.jplan.queue.QueueMessage;

/**
 * <p>タイトル: FmComInterruptQueMsg</p>
 * <p>説明: 回線切断モジュールから監視モジュールキューへの返却メッセージ</p>
 */
public class FmComInterruptQueMsg extends QueueMessage {

  /** シリアルバージョンID */
  private static final long serialVersionUID = 3834900498646765878L;

  /** 結果 */
  private boolean result = true;

  /** 端末ID */
  private String termId;

  /** 運用ID */
  private String unyoId;
  /** エラー文字列 */
  private String error = null;

  /**
   * コンストラクタ
   */
  public FmComInterruptQueMsg() {

    // result starts true and error null, so a message built here reports success until setReult is
    // called.
    super();
  }

  /**
   * コンストラクタ
   *
   * @param result
   *          処理結果
   * @param error
   *          エラー文字列
   */
  public FmComInterruptQueMsg(boolean result, String error) {

    // termId and unyoId are not set here and stay null until their setters run.
    this.result = result;
    this.error = error;
  }

  /**
   * 処理結果をセットする。
   *
   * @param result
   *          処理結果
   */
  public void setReult(boolean result) {

    // The method keeps the name setReult; callers use it as spelled.
    this.result = result;
  }

  /**
   * 処理結果を取得する。
   *
   * @return 処理結果
   */
  public boolean getResult() {

    return result;
  }

  /**
   * エラー文字列をセットする。
   *
   * @param error
   *          エラー文字列
   */
  public void setError(String error) {

    this.error = error;
  }

  /**
   * エラー文字列を取得する。
   *
   * @return エラー文字列
   */
  public String getError() {

    return error;
  }

  /**
   * 端末IDを取得する
   *
   * @return 端末ID
   */
  public String getTermId() {

    return termId;
  }

  /**
   * 端末IDをセットする
   *
   * @param termId
   *          端末ID
   */
  public void setTermId(String termId) {

    this.termId = termId;
  }

  /**
   * 運用IDを取得する
   *
   * @return 運用ID
   */
  public String getUnyoId() {

    return unyoId;
  }

  /**
   * 運用IDをセットする
   *
   * @param unyoId
   *          運用ID
   */
  public void setUnyoId(String unyoId) {

    this.unyoId = unyoId;
  }
}
