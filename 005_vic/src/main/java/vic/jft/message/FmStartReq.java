/*
 * Start request that sets START_REQ and marks itself complete on construction. The file key and
 * start date-time string are set afterwards through setters.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmStartReq extends FmBaseMsg {

  public static final String START_REQ = "START_REQ";

  private static final long serialVersionUID = 1788922635338368427L;

  //管理キー情報
  private FdiFileKeyInfo fileKeyInfo;

  // コムー起動要求電文開始日時
  private String sStrYmdhmsm;


  public FmStartReq() {
    setCommand(START_REQ);
    setComplete(true);
  }

  //管理キー情報をセットする
  public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo) {
    this.fileKeyInfo = fileKeyInfo;
  }
  //管理キー情報を取得する
  public FdiFileKeyInfo getFileKeyInfo() {
    return fileKeyInfo;
  }

  // コムー起動要求電文開始日時を設定する
  @Override
  public void setSStrYmdhmsm ( String sStrYmdhmsm )
  {
    // The override keeps the value in this class's own field.
    this.sStrYmdhmsm = sStrYmdhmsm;
  }
  // コムー起動要求電文開始日時を取得する
  @Override
  public String getSStrYmdhmsm ( )
  {
    return sStrYmdhmsm;
  }
}
