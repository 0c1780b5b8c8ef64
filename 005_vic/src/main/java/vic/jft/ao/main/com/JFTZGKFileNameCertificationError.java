/*
 * Reports a failed file-name certification and stores the hex string of the container's file name.
 * appendMessage supplies that name as a comma field, and getEnglishMessage embeds it in English
 * text.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.FileInfoContainer;

/**
 * ファイル名認証エラー
 */
public class JFTZGKFileNameCertificationError extends JFTCOMAOMainMessage {

  /** ファイル名 */
  private String fileName = null;

  /**
   * コンストラクタ
   * @param fic ファイル情報コンテナ
   * @param isTermAct 中断フラグ
   */
  public JFTZGKFileNameCertificationError(FileInfoContainer fic, boolean isTermAct) {
    // isTermAct true selects JFTCM313W, false selects JFTCM305W.
    super(isTermAct ? "JFTCM313W" : "JFTCM305W");
    fileName = fic.getFileName().getHexString();
  }


  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    sb.append(fileName);
  }


  /**
   * 英語メッセージ取得
   */
  public String  getEnglishMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    // For the name ABCD, the result is the log code followed by " FILE-NAME CERTIFICATION ERROR.
    // [JFT]:FILE-NAME=<ABCD>".
    sb.append(" FILE-NAME CERTIFICATION ERROR. [JFT]:FILE-NAME=<");
    sb.append(fileName);
    sb.append(">");
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    fileName = null;
  }
}
