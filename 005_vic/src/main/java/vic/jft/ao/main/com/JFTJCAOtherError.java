package vic.jft.ao.main.com;

import vic.jplan.net.ResultCode;

/**
 * <p>タイトル: JFTJCAOtherError</p>
 * <p>説明: JCA その他エラー</p>
 */
public class JFTJCAOtherError extends JFTCOMMessageCheckError {

  /**
   * コンストラクタ
   * @param isJca JCAか
   * @param isTermAct 中断動作か（バッチ/セッション）
   * @param ex 例外
   * @param rc ResultCode
   */
  public JFTJCAOtherError(boolean isJca, boolean isTermAct,
                          Exception ex, ResultCode rc){
    // isJca picks the code pair and isTermAct picks within it; ex and rc go to the parent
    // unchanged.
    super(!isJca ? (isTermAct ? "JFTCM409W" : "JFTCM408W") :
                   (isTermAct ? "JFTCM403W" : "JFTCM401W"), ex, rc);
  }

  /**
   * メッセージの作成
   * @return 作成されたメッセージ
   */
  public String getMessage(){
    // The text is the same for all four codes.
    StringBuffer buf = new StringBuffer(25);
    buf.append(getLogCode());
    buf.append(" OTHER ERROR.");

    return new String(buf);
  }
}
