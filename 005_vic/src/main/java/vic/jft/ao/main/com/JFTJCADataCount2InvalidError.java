package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCADataCount2InvalidError</p>
 * <p>説明: JCA データカウント(2)不正エラー</p>
 */
public class JFTJCADataCount2InvalidError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param errInfo エラー情報
   */
  public JFTJCADataCount2InvalidError(String errInfo){
    super("JFTCM452W");
    this.errInfo = errInfo;
  }

  /**
   * メッセージ追加(背景)
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    // errInfo also goes into the detail, comma first.
    tmpBuf.append(",");
    tmpBuf.append(errInfo);
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ
   */
  public String getMessage(){
    // Counterpart of the count-1 invalid message for the second count; null errInfo shows as
    // "null".
    return "JFTCM452W INVALID DATACOUNT(2) VALUE. " + errInfo;
  }

  /** クリア */
  public void clear(){
    super.clear();
    errInfo = null;
  }
}
