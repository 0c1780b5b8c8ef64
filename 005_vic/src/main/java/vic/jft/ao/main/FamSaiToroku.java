/*
 * Converts a file-make response into a file-load request: execute clears the held request and
 * rebuilds it from the response, and getFileLoadReq returns the result.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaSaiToroku;
import vic.jft.message.FmFileLoadReq;
import vic.jft.message.FmFileMakeRes;

public class FamSaiToroku extends FamAOMainBase {

  private FmFileLoadReq fileLoadReq;

  public FamSaiToroku(FaSaiToroku ao) {
    super(ao);
  }

  /**
   * ファイル生成応答からファイル登録要求を作成する。
   */
  public void execute(FmFileMakeRes ffmr) {
    fileLoadReq = null;

    editFileLoadReq(ffmr);
  }

  /**
   * ファイル生成応答の内容でファイル登録要求メッセージを作成する。
   */
  public void editFileLoadReq(FmFileMakeRes ffmr){
      // Each field of the request is copied straight from the response, including the registration
      // unyo id and the destination record form.
      fileLoadReq = new FmFileLoadReq(
        ffmr.getFileName(),
        ffmr.getRegUnyoId(),
       ffmr.isExpanded(),
        ffmr.getPhsRecCnt(),
        ffmr.getUserInfo(),
        ffmr.getDestFxvrKbn());
  }
  /**
   * 作成したメッセージを取得する。
   */
  public FmFileLoadReq getFileLoadReq() {
    return fileLoadReq;
  }
}
