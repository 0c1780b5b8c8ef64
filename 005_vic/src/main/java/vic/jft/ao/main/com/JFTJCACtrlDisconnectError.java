package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCACtrlDisconnectError</p>
 * <p>説明: JCA コントロールディスコネクトエラー</p>
 */
public class JFTJCACtrlDisconnectError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param errInfo エラー情報
   */
  public JFTJCACtrlDisconnectError(String errInfo){
    // Fixed log code; errInfo is the only variable part.
    super("JFTCM460W");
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
    // errInfo appears in both the detail and the message; string concatenation turns null into
    // "null".
    return "JFTCM460W JCA CtrlDisconnect Error. " + errInfo;
  }

  /** クリア */
  public void clear(){
    super.clear();
    errInfo = null;
  }
}
