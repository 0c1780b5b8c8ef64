/*
 * Maintenance message on FmJftMainteMsg for one FMonitorFileMdnPlusInfo record, plus unyoId and
 * termId strings that are checked when set. Both of those setters reject null and any length
 * outside 1 to 12 with OutOfRangeException, whose text comes from FrRes. toString builds a log
 * label from the resource text for getMainteName() and the key held in the record.
 */
package vic.jft.message;

import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.info.FMonitorFileMdnPlusInfo;
import vic.jft.resource.FrRes;

public class FmFileMdnMainteMsg extends FmJftMainteMsg {

	private static final long serialVersionUID = 7851034830996685233L;

	private FMonitorFileMdnPlusInfo fileMdnInfo;

	private String unyoId = null;

	private String termId = null;

	private String nameKbn = "1";

	public void setFileMdnInfo(FMonitorFileMdnPlusInfo fileMdnInfo) {
		this.fileMdnInfo = fileMdnInfo;
	}

	public FMonitorFileMdnPlusInfo getFileMdnInfo() {
		return fileMdnInfo;
	}

	/**
	 * ユーザ運用号機に最大12文字の文字列を設定します。 12文字以内ではない場合はOutOfRangeExceptionがthrowされます。
	 * 
	 * @param id
	 *            ユーザ運用号機
	 */
	public void setUnyoId(String id) throws OutOfRangeException {
		// Null is checked first so the length calls below never run on null; both failures carry
		// the same resource text.
		if (id == null) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileTable", "UNYOID"));
		}
		// Accepted range is 1 to 12 characters. A 12-character id is stored, while a 13-character
		// id or an empty string throws and leaves the previous value in place.
		if (id.length() > 12 || id.length() <= 0) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileTable", "UNYOID"));
		}
		unyoId = id;
	}

	/**
	 * ユーザ運用号機を返します
	 */
	public String getUnyoId() {
		return unyoId;
	}

	/**
	 * 端末IDに最大12文字の文字列を設定します。 12文字以内ではない場合はOutOfRangeExceptionがthrowされます。
	 * 
	 * @param id
	 *            端末ID
	 */
	public void setTermId(String id) throws OutOfRangeException {
		if (id == null) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileTable", "TERMID"));
		}
		// Same 1 to 12 rule as setUnyoId, reported with the TERMID resource text.
		if (id.length() > 12 || id.length() <= 0) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTFileTable", "TERMID"));
		}
		termId = id;
	}

	/**
	 * 端末IDを返します
	 */
	public String getTermId() {
		return termId;
	}

	@Override
	public String getMainteName() {
		// Key that toString looks up in message.LocalStrings.
		return "FILE_MDN_MAINTE";
	}

	@Override
	public String toString() {
		String retVal = FrRes.getValue("message.LocalStrings", getMainteName()) + " KEY=";
		String cmd = getCommand();
		// For the REFER command the result is null rather than a label.
		if (cmd.equals("REFER")) {
			retVal = null;
		} else {
			// The key is read from fileMdnInfo, not from this object's unyoId and termId fields.
			// For example, record ids U1 and T1 give "<name> KEY=U1/T1".
			retVal = retVal + fileMdnInfo.getUnyoId() + "/" + fileMdnInfo.getTermId();
		}
		return retVal;
	}
}
