package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCADataLengthError</p>
 * <p>説明: JCA データレングスエラー</p>
 */
public class JFTJCADataLengthError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param errInfo エラー情報
   */
  public JFTJCADataLengthError(String errInfo){
    super("JFTCM443W");
    this.errInfo = errInfo;
  }

  /**
   * メッセージ追加(背景)
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    tmpBuf.append(",");
    tmpBuf.append(errInfo);
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ
   */
  public String getMessage(){
    // errInfo is kept only for the comma-separated detail; the message is fixed text.
    return "JFTCM443W Data Length Error.";
  }

  /**
   * Resets base state, then errInfo.
   */
  public void clear(){
    super.clear();
    errInfo = null;
  }
}
