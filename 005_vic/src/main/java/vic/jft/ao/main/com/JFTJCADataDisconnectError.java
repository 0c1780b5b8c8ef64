package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCADataDisconnectError</p>
 * <p>説明: JCA データディスコネクトエラー</p>
 */
public class JFTJCADataDisconnectError extends JFTCOMAOMainMessage {

  /** コンストラクタ */
  public JFTJCADataDisconnectError(){
    // Holds no fields, so the message text is always this constant.
    super("JFTCM461W");
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ(JFTCM461W JCA DataDisconnect Error.)
   */
  public String getMessage(){
    return "JFTCM461W JCA DataDisconnect Error.";
  }
}
