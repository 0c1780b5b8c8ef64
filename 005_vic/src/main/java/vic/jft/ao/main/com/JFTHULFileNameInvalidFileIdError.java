/*
 * Warns about an unusable file name, with a flag choosing between a length failure (JFTHL305W) and
 * a general invalid name (JFTHL306W). The flag is kept so that getMessage can pick the matching
 * text. appendMessage adds only the name in either case, and clear resets the flag to false along
 * with the name.
 */
package vic.jft.ao.main.com;

/**
 * <p>タイトル: JFTHULFileNameInvalidFileIdError</p>
 * <p>説明: HUL ファイル名不正エラー</p>
 */
public class JFTHULFileNameInvalidFileIdError extends JFTCOMAOMainMessage {

  //メンバー変数//
  /** ファイル名 */
  private String fileName = null;

  /** 長さエラー */
  private boolean isLengthError = false;

  /**
   * コンストラクタ
   * @param fileName ファイル名
   * @param isLengthError 長さエラーか
   */
  public JFTHULFileNameInvalidFileIdError(String fileName, boolean isLengthError){
    super(isLengthError ? "JFTHL305W" : "JFTHL306W");
    this.isLengthError = isLengthError;
    this.fileName = fileName;
  }

  /**
   * 詳細メッセージの追加
   * @param tmpBuf 追加対象
   */
  public void appendMessage(StringBuffer tmpBuf){
    tmpBuf.append(",");
    tmpBuf.append(fileName);
  }

  /**
   * 詳細メッセージの作成
   * @return 作成された詳細メッセージ
   */
  public String getMessage(){
    StringBuffer buf = new StringBuffer(100);
    buf.append(getLogCode());
    // The text states a 50-character limit for the name with its cycle number; this class only
    // reports the failure and measures nothing itself.
    if(isLengthError){
      buf.append(" THE LENGTH OF FILE-NAME WITH CYCLE-NO MUST BE 50 OR LESS. [JFT]:FILE-NAME=<");
      buf.append(fileName);
      buf.append(">");
    }
    else {
      buf.append(" INVALID FILE-NAME [JFT]:FILE-NAME=<");
      buf.append(fileName);
      buf.append(">");
    }

    return new String(buf);
  }

  /** クリア */
  public void clear(){
    super.clear();
    fileName = null;
    isLengthError = false;
  }
}
