/*
 * Carries one JFTX user master maintenance exchange: an FdiJftxUserInfo record plus a user ID,
 * terminal ID and password-change flag. The ID setters enforce length limits and throw
 * OutOfRangeException with a column label looked up through FrRes. toString builds its key text
 * from the record, not from the separate ID fields.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.db.info.FdiJftxUserInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/**
 * ＪＦＴＸユーザー管理マスタ画面情報のやり取りで使用します。<br>
 * This class contains the message information for user-maintenance between Monitor - JFTX Server.<br>
 */
public class FmJftxUserMainteMsg extends FmJftMainteMsg {
	private static final long serialVersionUID = 3368352679930267271L;

	/** ＪＦＴＸユーザー管理マスタユーザー　一覧画面設定用情報 */
	public static final String USER_LIST = "USER_LIST";

	/** ＪＦＴＸユーザー管理マスタ　設定用クラス */
	private FdiJftxUserInfo userInfo;
	/** ユーザーＩＤ */
	private String userId = null;
	/** 端末ＩＤ */
	private String termId = null;
	/** パスワード変更フラグ */
	private boolean isChgPasswd = false;	// Default is no change.
	
	/**
	 * JsonSetter and JsonGetter pin the JSON key to userInfo, the field name. The accessor names
	 * would otherwise give jftxUserInfo.
	 */
	@JsonSetter("userInfo")
	public void setJftxUserInfo(FdiJftxUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	@JsonGetter("userInfo")
	public FdiJftxUserInfo getJftxUserInfo() {
		return userInfo;
	}

	// ユーザーＩＤは1～16文字
	public void setUserId(String userId) throws OutOfRangeException {
		// Accepts lengths 1 to 16. A 16-character ID is stored, while null, "" or a 17-character
		// ID throws and leaves the previous value in place.
		if (userId == null) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTXUserTable","USERID"));
		} else if (userId.length() <= 16 && userId.length() > 0) {
			this.userId = userId;
		} else {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTXUserTable","USERID"));
		}
	}

	public String getUserId() {
		return userId;
	}

	// 端末ＩＤは1～12文字
	public void setTermId(String termId) throws OutOfRangeException {
		// Applies the same rule with a 12-character limit, reported under the TERMID label.
		if (termId == null) {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTXUserTable","TERMID"));
		} else if (termId.length() <= 12 && termId.length() > 0) {
			this.termId = termId;
		} else {
			throw new OutOfRangeException(FrRes.getValue("db.FdJFTXUserTable","TERMID"));
		}
	}

	public String getTermId() {
		return termId;
	}	
	
	/**
	 * Pins the key to isChgPasswd. For a boolean getter named getChgPasswd, Jackson would
	 * otherwise use chgPasswd.
	 */
	@JsonSetter("isChgPasswd")
	public void setChgPasswd(boolean b) {
		isChgPasswd = b;
	}
	
	@JsonGetter("isChgPasswd")
	public boolean getChgPasswd() {
		return isChgPasswd;
	}

	@Override
	public String getMainteName() {
		return "USER_MAINTE";
	}

	/**
	 * ダンプ用の文字列を返却します。REFERの場合はnullを返却します。<br>
	 * @return ユーザーID / 端末ID
	 */
	@Override
	public String toString() {
		String rtn = FrRes.getValue("message.LocalStrings", getMainteName()) + " KEY=";
		String command = getCommand();
		// getCommand must return non-null here. For any command other than REFER, userInfo must
		// also be set, since both are dereferenced without a check.
		if (command.equals("REFER")) {
			return null;
		} else {
			return rtn + userInfo.getUserId() + "/" + userInfo.getTermId();
		}
	}
}
