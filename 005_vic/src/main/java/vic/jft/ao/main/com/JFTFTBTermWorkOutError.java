package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTFTBTermWorkOutError</p>
 * <p>説明: FTB 中断指示エラー</p>
 */
public class JFTFTBTermWorkOutError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** 業務コード */
  private String calId = null;

  /**
   * コンストラクタ
   * @param calId 業務コード
   * @param isTermAct 中断動作か（バッチ/セッション）
   */
  public JFTFTBTermWorkOutError(String calId, boolean isTermAct){
    // Only isTermAct picks the log code; calId never affects it.
    super(isTermAct ? "JFTCM123W" : "JFTCM122W");
    this.calId = calId;
  }

  /**
   * 個別のメッセージを追加
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    // Detail is comma-led; a null calId is appended as the text "null".
    tmpBuf.append(",");
    tmpBuf.append(calId);
  }

  /**
   * 個別のメッセージを作成
   * @return 作成されたメッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(100);
    buf.append(getLogCode());
    buf.append("\nTERM WORK OUT.\nCALID=");
    buf.append(calId);

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();

    calId = null;
  }
}
