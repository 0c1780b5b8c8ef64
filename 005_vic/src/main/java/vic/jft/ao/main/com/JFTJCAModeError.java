package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCAModeError</p>
 * <p>説明: JCA モードエラー</p>
 */
public class JFTJCAModeError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** 送信モードか */
  private boolean isSend = false;

  /**
   * コンストラクタ
   * @param isSend 送信モードか
   */
  public JFTJCAModeError(boolean isSend){
    // isSend means the received mode was SEND, so the texts name the opposite mode as this side's.
    super(isSend ? "JFTCM416W" : "JFTCM417W");
    this.isSend = isSend;
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ
   */
  public String getMessage(){
    if(isSend){
      return "JFTCM416W MODE ERROR. [JFT]:MODE=<RECEIVE-ONLY> [RECEIVED]:MODE=<SEND>";
    }

    return "JFTCM417W MODE ERROR. [JFT]:MODE=<SEND-ONLY> [RECEIVED]:MODE=<RECEIVE>";
  }
}
