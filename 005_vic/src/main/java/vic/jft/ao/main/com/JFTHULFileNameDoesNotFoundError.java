/*
 * Warns that a received file name has no registration. The name is stored as given, appended as a
 * single comma field for the structured log, and wrapped in angle brackets in the readable text.
 */
package vic.jft.ao.main.com;

/**
 * <p>タイトル: HUL ファイルネームが登録されていないエラー</p>
 */
public class JFTHULFileNameDoesNotFoundError extends JFTCOMAOMainMessage {

  /** ファイル名 */
  private String fileName = null;

  public JFTHULFileNameDoesNotFoundError(String fileName){
    super("JFTHL302W");
    this.fileName = fileName;
  }

  public void appendMessage(StringBuffer tmpBuf){
    tmpBuf.append(",");
    tmpBuf.append(fileName);
  }

  public String getMessage() {
  	StringBuffer buf = new StringBuffer(150);
    buf.append("JFTHL302W UNYOID DOES NOT FOUND. [RECEIVED]:FILE-NAME=<");
    buf.append(fileName);
    buf.append(">");

    return new String(buf);
  }

  public void clear() {
  	super.clear();

    fileName = null;
  }
}
