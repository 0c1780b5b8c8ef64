package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCADataCount1InvalidError</p>
 * <p>説明: JCA データカウント(1)不正エラー</p>
 */
public class JFTJCADataCount1InvalidError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param errInfo エラー情報
   */
  public JFTJCADataCount1InvalidError(String errInfo){
    // The invalid and value errors for count 1 carry separate codes.
    super("JFTCM450W");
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
    // The fixed text names DATACOUNT(1); errInfo follows it in both message and detail, with null
    // shown as "null".
    return "JFTCM450W INVALID DATACOUNT(1) VALUE. " + errInfo;
  }

  /** クリア */
  public void clear(){
    super.clear();
    errInfo = null;
  }
}
