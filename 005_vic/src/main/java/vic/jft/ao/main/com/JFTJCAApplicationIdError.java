package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCAApplicationIdError</p>
 * <p>説明: JCA アプリケーションIDエラー</p>
 */
public class JFTJCAApplicationIdError extends JFTCOMAOMainMessage {

  //メンバー変数//
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param errInfo エラー情報
   */
  public JFTJCAApplicationIdError(String errInfo){
    // errInfo reaches only the comma-separated detail; getMessage returns fixed text without it.
    super("JFTCM440W");
    this.errInfo = errInfo;
  }

  /**
   * メッセージ追加(背景)
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    tmpBuf.append(",");
    // A null errInfo is appended as "null".
    tmpBuf.append(errInfo);
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ(JFTCM440W Application Id Error.)
   */
  public String getMessage(){
    return "JFTCM440W Application Id Error.";
  }

  /** クリア */
  public void clear(){
    super.clear();
    errInfo = null;
  }
}
