package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTHULDuplicateFileError</p>
 * <p>説明: HUL 重複ファイルエラー</p>
 */
public class JFTHULDuplicateFileError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /**
   * ファイルID
   */
  private String hulftId = null;

  /**
   * サイクル番号
   */
  private String cycNo = null;

  /**
   * コンストラクタ
   * @param hulftId ファイルID
   * @param isHGyomu 報告書か
   */
  public JFTHULDuplicateFileError (String hulftId, boolean isHGyomu) {
    // Each constructor sets exactly one of hulftId or cycNo; four codes cover ID or cycle times
    // the isHGyomu flag.
    super(isHGyomu ? "JFTHL401W" : "JFTHL412W");
    this.hulftId = hulftId;
  }

  /** コンストラクタ
   * @param cycNo サイクル番号
   * @param isHGyomu 報告書か
   */
  public JFTHULDuplicateFileError(int cycNo, boolean isHGyomu){
    super(isHGyomu ? "JFTHL402W" : "JFTHL413W");
    this.cycNo = Integer.toString(cycNo);
  }

  /**
   * 個別のメッセージを追加
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    // Branches on hulftId, so a null hulftId given to the first constructor lands here and appends
    // "null".
    if(hulftId != null){
      tmpBuf.append(",");
      tmpBuf.append(hulftId);
    }
    else {
      tmpBuf.append(",");
      tmpBuf.append(cycNo);
    }
  }

  /**
   * 詳細メッセージの作成
   * @return 作成されたメッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(150);
    buf.append(getLogCode());
    // Same test as appendMessage, so the text and the detail always describe the same field.
    if(hulftId == null){
      buf.append(" DUPLICATE FILE ERROR. [RECEIVE]:CYC-NO=<");
      buf.append(cycNo);
      buf.append(">");
    }
    else {
      buf.append(" DUPLICATE FILE ERROR. [JFT]:FILE-NAME=<");
      buf.append(hulftId);
      buf.append(">");
    }

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();

    hulftId = null;
    cycNo   = null;
  }
}
