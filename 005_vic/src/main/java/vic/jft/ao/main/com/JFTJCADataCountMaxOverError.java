package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCADataCountMaxOverError</p>
 * <p>説明: JCA データカウントMAXオーバーエラー</p>
 */
public class JFTJCADataCountMaxOverError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param errInfo エラー情報
   */
  public JFTJCADataCountMaxOverError(String errInfo){
    super("JFTCM419W");
    this.errInfo = errInfo;
  }

  /**
   * メッセージ追加(背景)
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    // A null errInfo appends "null" to the detail.
    tmpBuf.append(",");
    tmpBuf.append(errInfo);
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ(JFTCM419W DataCountMax Over.)
   */
  public String getMessage(){
    // Fixed text: errInfo is not shown here and reaches only the detail.
    return "JFTCM419W DataCountMax Over.";
  }

  /** クリア */
  public void clear(){
    super.clear();
    errInfo = null;
  }
}
