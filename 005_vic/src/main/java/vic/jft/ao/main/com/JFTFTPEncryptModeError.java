package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTFTPEncryptModeError</p>
 * <p>説明: FTP 暗号化モードエラー</p>
 */
public class JFTFTPEncryptModeError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ
   * @param isTermAct 中断動作か（バッチ/セッション）
   * @param isSend 送信モードか(送信/受信)
   */
  public JFTFTPEncryptModeError(boolean isTermAct, boolean isSend){
    // isTermAct takes priority; isSend matters only when it is false.
    super(
        (isTermAct ? "JFTXS005W" : isSend ? "JFTXS003W" : "JFTXS004W"));
  }

  /**
   * 詳細メッセージ作成
   * @return 作成された詳細メッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(100);
    buf.append(getLogCode());
    // The text is fixed and starts on a new line after the code.
    buf.append("\nFTPS IS NOT SUPPORTED.");

    return new String(buf);
  }
}
