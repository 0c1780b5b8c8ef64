/*
 * Send-end response that keeps its own FdiFileKeyInfo and overrides the inherited key accessors to
 * read and write it. The no-argument constructor delegates with all nulls, and both paths set the
 * SKYSEND_END_RES command after the superclass constructor.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmSkySendEndRes extends FmSendEndRes {
  private FdiFileKeyInfo fileKeyInfo;

  public static final String SKYSEND_END_RES = "SKYSEND_END_RES";

  public FmSkySendEndRes() {
    this( null , null, null, null);
  }

  public FmSkySendEndRes(String termId    , String comAoNm,
                         String sStrYmdhmsm        , FdiFileKeyInfo fileKeyInfo ) {
    super(termId, comAoNm, sStrYmdhmsm);

    setCommand(SKYSEND_END_RES);

    // Goes through the override, so the key lands in this class's field.
    setFileKeyInfo(fileKeyInfo);
  }

  //管理キー情報をセットする
  @Override
  public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo) {
    this.fileKeyInfo = fileKeyInfo;
  }
  //管理キー情報を取得する
  @Override
  public FdiFileKeyInfo getFileKeyInfo() {
    return fileKeyInfo;
  }
}
