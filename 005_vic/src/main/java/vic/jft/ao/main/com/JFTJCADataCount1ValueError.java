package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCADataCount1ValueError</p>
 * <p>説明: JCA データカウント(1)値エラー</p>
 */
public class JFTJCADataCount1ValueError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param errInfo エラー情報
   */
  public JFTJCADataCount1ValueError(String errInfo){
    super("JFTCM451W");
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
    // Same layout as the invalid-count message with its own code and text; errInfo follows a
    // space.
    return "JFTCM451W DATACOUNT(1) IS VALUE ERROR. " + errInfo;  }

  /**
   * Resets base state first, then errInfo.
   */
  public void clear(){
    super.clear();
    errInfo = null;
  }
}
