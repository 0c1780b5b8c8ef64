package vic.jft.ao.main.com;

/**
 * <br>[説  明] 受信スレッド終了指示受信エラークラス
 */
public class JFTZGKDataDisconnectError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ
   */
  public JFTZGKDataDisconnectError() {
    super("JFTCM378W");
  }

  /**
   * メッセージ取得
   * @return メッセージ
   */
  public String getMessage() {
    // The code is written literally and must match the one passed to super.
    return "JFTCM378W ZGN DataDisconnect Error.";
  }
}
