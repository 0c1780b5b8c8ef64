/*
 * Abstract message base that adds one file key record to FmBaseMsg. The setter and getter only
 * store and return the reference, so null is accepted.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/*************************************************************
			FmMngKeyBaseクラス
*************************************************************/
public abstract class FmMngKeyBase extends FmBaseMsg {
	private static final long serialVersionUID = 1426067724191510271L;

	private FdiFileKeyInfo fileKeyInfo;							/* システム間ファイルID						*/

	/*
	 * システム間ファイルIDを設定します。
	 */
	public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo) {
		this.fileKeyInfo = fileKeyInfo;
	}
	/*
	 * システム間ファイルIDを返します。
	 */
	public FdiFileKeyInfo getFileKeyInfo() {
		return this.fileKeyInfo;
	}
}
