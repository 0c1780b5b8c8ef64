package vic.jft.batch;

import vic.jplan.util.DException;

/**
 *
 * バッチエラー例外クラス．
 *
 */
public class BatchIOException extends DException {

  /**
   * Set only by the three-argument constructor; null for every other one.
   */
  private FbBatchProc bp;

  public BatchIOException() {
    super();
  }

  /**
   * コンストラクタ
   *
   * @param str 例外メッセージ
   */
  public BatchIOException(String str){
    super(str);
  }

  /**
   * コンストラクタ
   *
   * @param se   例外クラス
   * @param str 例外メッセージ
   */
  public BatchIOException(Exception se, String str){
    super(se, str);
  }

  /**
   * コンストラクタ
   *
   * @param se   例外クラス
   * @param str 例外メッセージ
   * @param bp  バッチ実行クラス
   */
  public BatchIOException(Exception se, String str, FbBatchProc bp){
    super(se, str);
    this.bp = bp;
  }

  /**
   * バッチ実行クラスを返す。
   *
   * @return  バッチ実行クラス
   */
  public FbBatchProc getBatchProc(){
    // Lets a catcher reach the failed process, for example its sequence number or command line.
    return bp;
  }

}
