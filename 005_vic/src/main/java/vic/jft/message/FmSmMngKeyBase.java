/*
 * Flattens an SM management key into three message fields: business date gmYmd, the inherited
 * GmId, and smNo. It rebuilds a key object from them on demand.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSmMngKeyInfo;

public abstract class FmSmMngKeyBase extends FmGmBase {
  private static final long serialVersionUID = 5415679188257943304L;
  private String gmYmd;

  private int smNo;

  //SM管理キー情報をセットする
  public void setSmMngKeyInfo(FdiSmMngKeyInfo smMngKeyInfo) {
    // A null key clears all three fields, with smNo reset to 0.
    if (smMngKeyInfo == null) {
	      setGmYmd(null);
	      setGmId(null);

	      setSmNo(0);
	    }
	    else {
	      setGmYmd(smMngKeyInfo.getGmYmd());
	      setGmId(smMngKeyInfo.getGmId());

	      setSmNo(smMngKeyInfo.getSmNo());
    }
  }
  //SM管理キー情報を取得する
  public FdiSmMngKeyInfo getSmMngKeyInfo() {
    // Builds a new object on each call, so edits to the result do not reach this message.
    FdiSmMngKeyInfo smMngKeyInfo = new FdiSmMngKeyInfo();
    smMngKeyInfo.setGmYmd(getGmYmd());
    smMngKeyInfo.setGmId(getGmId());

    // 0 stands for "no SM number" and is not copied. A message set from a null key comes back with
    // null date and id and the key's own default number.
    if (getSmNo() != 0) {
      smMngKeyInfo.setSmNo(getSmNo());
    }

    return smMngKeyInfo;
  }

  //業務日付をセットする
  public void setGmYmd(String gmYmd) {
    this.gmYmd = gmYmd;
  }
  //業務日付を取得する
  public String getGmYmd() {
    return gmYmd;
  }

  //SM番号をセットする
  public void setSmNo(int smNo) {
    this.smNo = smNo;
  }
  //SM番号を取得する
  public int getSmNo() {
    return smNo;
  }

}
