/*
 * Reports a duplicate file in one of two forms: by the file name from a FileInfoContainer, or by a
 * repeated cycle number. Each constructor fills only one of fileName and cycleNo. appendMessage
 * and getMessage both test whether cycleNo is null to choose which value to print.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.FileInfoContainer;

/**
 * ファイルの重複エラー
 */
public class JFTZGKDuplicateFileError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ(ファイル名が同一のエラーの場合)
   * @param fic ファイル情報コンテナ
   */
  public JFTZGKDuplicateFileError(FileInfoContainer fic) {
    // A send file gives JFTCM360W, otherwise JFTCM361W; the name is stored as its hex-string form.
    super(fic.isSendFile() ? "JFTCM360W" : "JFTCM361W");
    fileName = fic.getFileName().getHexString();
  }

  /**
   * コンストラクタ(サイクル番号が同一のエラーの場合)
   * @param requestedCycleNo 重複したサイクル番号
   * @param isSend 送信フラグ
   */
  public JFTZGKDuplicateFileError(String requestedCycleNo, boolean isSend) {
    // isSend true gives JFTCM362W and false gives JFTCM363W; fileName stays null on this path.
    super(isSend ? "JFTCM362W" : "JFTCM363W");
    cycleNo = requestedCycleNo;
  }

  /** ファイル名 */
  private String fileName = null;
  /** サイクル番号 */
  private String cycleNo = null;

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    if (cycleNo == null) {
      sb.append(fileName);
    } else {
      sb.append(cycleNo);
    }
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append(getLogCode());
    if (cycleNo == null) {
      sb.append(" DUPLICATE FILE ERROR. [JFT]:FILE-NAME=<");
      sb.append(fileName);
      sb.append(">");
    } else {
      sb.append(" DUPLICATE FILE ERROR. [RECEIVED]:CYCLE-NO=<");
      sb.append(cycleNo);
      sb.append(">");
    }
    return new String(sb);
  }

  /**
   * フィールドをクリア
   */
  public void clear() {
    super.clear();
    fileName = null;
    cycleNo = null;
  }
}
