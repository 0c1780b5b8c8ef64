/*
 * Reports a mismatch between the cycle number in progress and the cycle number in a request under
 * JFTCM316W. Both are held as ints, which clear resets to 0.
 */
package vic.jft.ao.main.com;

/**
 * <br>[説明] 処理中サイクル番号とCSVファイルサイクル番号異常メッセージ
 */
public class JFTZGKInPrsCycNoError extends JFTCOMAOMainMessage {

  /* 処理中サイクル番号 */
  private int cycNo       = 0;
  /* 要求電文サイクル番号 */
  private int reqCycNo    = 0;

  /**
   * 処理中サイクル番号とCSVファイルサイクル番号異常メッセージのコンストラクタ
   * 
   * @param cycNo サイクル番号
   * @param reqCycNo 要求電文サイクル番号
   */
  public JFTZGKInPrsCycNoError(int cycNo,int reqCycNo) {
    super("JFTCM316W");

    this.cycNo = cycNo;
    this.reqCycNo = reqCycNo;

  }

  /**
   * 処理中サイクル番号とCSVファイルサイクル番号異常メッセージ用の引数を設定
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    // StringBuffer.append(int) writes decimal text, so cycNo 3 and reqCycNo 4 give ",3,4".
    sb.append(this.cycNo);
    sb.append(",");
    sb.append(this.reqCycNo);
  }

  /**
   * 処理中サイクル番号とCSVファイルサイクル番号異常メッセージを取得
   * 
   * @return 処理中サイクル番号とCSVファイルサイクル番号異常メッセージ
   *
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    // The code is literal text here rather than coming from getLogCode().
    sb.append("JFTCM316W in progress cycle no error.");
    sb.append(" cycNo=");
    sb.append(this.cycNo);
    sb.append(" reqCycNo=");
    sb.append(this.reqCycNo);
    return new String(sb);

  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    this.cycNo       = 0;
    this.reqCycNo    = 0;
  }
}
