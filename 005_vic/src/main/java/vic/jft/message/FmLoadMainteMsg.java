/*
 * Carries a load maintenance message: one load record plus a business code that must be 1 to 12
 * characters. toString picks the key it shows according to the command.
 */
package vic.jft.message;

import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/*************************************************************
		FmLoadMainteMsg
			FdLoadMainte Servlet  <--> 共通メンテPG間でやり取りするメッセージ定義
*************************************************************/
public class FmLoadMainteMsg extends FmJftMainteMsg {
	private static final long serialVersionUID = -2482705328814768064L;

	private FdiLoadInfo loadInfo;					/*	ロード情報		*/

	private String gmId = null;						/*	業務コード　*/

	public void setLoadInfo(FdiLoadInfo li) {
		this.loadInfo = li;
	}
	public FdiLoadInfo getLoadInfo() {
		return this.loadInfo;
	}

	public void setGmId(String id) throws OutOfRangeException {
		if (id == null) {
			throw new OutOfRangeException(FrRes.getValue ("db.FdJFTLoadTable", "GMID"));
		}
		// A null, empty or 13-character code throws OutOfRangeException with text from the
		// FdJFTLoadTable resource, and any code stored earlier stays unchanged.
		if ((id.length () > 12) || (id.length () <= 0)) {
			throw new OutOfRangeException(FrRes.getValue ("db.FdJFTLoadTable", "GMID"));
		} else {
			this.gmId = id;
		}
	}
	public String getGmId() {
		return this.gmId;
	}

	@Override
	public String getMainteName() {
		return "LOAD_MAINTE";
	}

	@Override
	public String toString() {
		String s = (FrRes.getValue ("message.LocalStrings", getMainteName ()) + " KEY ="); //$NON-NLS-1$ //$NON-NLS-2$
		String command = getCommand();						/* コマンドを取得			*/
		// ADD and UPDATE read the key from loadInfo, so loadInfo must be set for them. REFER
		// returns the bare command, any other command uses gmId, and a null command throws
		// NullPointerException.
		if ((command.equals("ADD")) || (command.equals("UPDATE"))) {	// ADD又はUPDATE
			return s + this.loadInfo.getGmId ();
		} else if (command.equals("REFER")) {				// REFER
			return command;
		} else {
			return s + this.gmId;
		}
	}
}
