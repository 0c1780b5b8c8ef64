package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTJCACtrlSeqError</p>
 * <p>説明: JCA コントロールシーケンス番号エラー </p>
 */
public class JFTJCACtrlSeqError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** エラー情報 */
  private String errInfo = null;

  /**
   * コンストラクタ
   * @param errInfo エラー情報
   */
  public JFTJCACtrlSeqError(String errInfo){
    super("JFTCM418W");
    this.errInfo = errInfo;
  }

  /**
   * メッセージ追加(背景)
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    // The same errInfo goes into the detail after a comma.
    tmpBuf.append(",");
    tmpBuf.append(errInfo);
  }

  /**
   * メッセージ生成
   * @return 生成されたメッセージ(JFTCM418W CtrlSeq Error. エラー情報)
   */
  public String getMessage(){
    // errInfo follows the fixed text after a space; a null value shows as "null".
    return "JFTCM418W CtrlSeq Error. " + errInfo;
  }

  /** クリア */
  public void clear(){
    super.clear();
    errInfo = null;
  }
}
