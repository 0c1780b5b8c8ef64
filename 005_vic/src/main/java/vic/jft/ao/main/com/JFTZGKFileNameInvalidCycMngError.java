/*
 * Reports an invalid cycle-manage setting for a received file name under JFTCM308W, keeping the
 * name and the isNormal flag.
 */
package vic.jft.ao.main.com;

import vic.jft.resource.FrRes;

/**
 * ファイル名CYCMNG対応エラー
 * <br>[説明] ファイル名のCYCMNGを対応表記で表示
 */
public class JFTZGKFileNameInvalidCycMngError extends JFTCOMAOMainMessage {

  /**
   * コンストラクタ
   * @param fileName ファイル名
   * @param isNormal サイクルマネージ区分
   */
  public JFTZGKFileNameInvalidCycMngError(String fileName, boolean isNormal) {
    super("JFTCM308W");
    this.fileName = fileName;
    this.isNormal = isNormal;
  }

  /** ファイル名 */
  private String fileName = null;
  /** サイクルマネージ区分 */
  private boolean isNormal = true;

  /**
   * メッセージにエラー情報を付加
   */
  public void appendMessage(StringBuffer sb) {
    sb.append(",");
    sb.append(fileName);
    sb.append(",");
    // isNormal true appends the resource text for CYCNO_NO_MANAGE and false the text for
    // CYCNO_YES_MANAGE; both are read from the ao.ComCtrl bundle through FrRes each time this
    // runs.
    if (isNormal) {
      sb.append(FrRes.getValue("ao.ComCtrl", "CYCNO_NO_MANAGE"));
    } else {
      sb.append(FrRes.getValue("ao.ComCtrl", "CYCNO_YES_MANAGE"));
    }
  }

  /**
   * メッセージ取得
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer(100);
    sb.append("JFTCM308W INVALID CYCMNGKBN. [RECEIVED]:FILE-NAME=<");
    sb.append(fileName);
    sb.append("> CYCMNG=");
    // This prints the negated flag, so isNormal true shows CYCMNG=false.
    sb.append(!isNormal);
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
