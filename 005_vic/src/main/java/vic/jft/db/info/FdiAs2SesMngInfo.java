/*
 * Carries one record of an AS2 exchange (file type, status code, signing, encryption, MDN
 * settings, MIC hash, start and end times, HTTP status and the S-prefixed keys) and checks each
 * value as it is set. Each field has its own null flag, kept through setNull and read through
 * isNull, so a getter returns null, or 0 for the numeric ones, whenever the flag is on, whatever
 * the public field holds. Free-text fields are checked against the LEN_ limits and coded fields
 * against per-field code tables built in addItems and dropped in removeItems. Both checks run only
 * while isCheck() is true. The ByName methods translate between a code and its display name
 * through the same tables, so they need addItems to have run first.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The fields are public, so writing one directly skips both the length or code check and the null
 * flag. setNull(true) never clears a field, so after a null is set the old value stays in the
 * field while the getter reports null.
 */
public class FdiAs2SesMngInfo extends FdiFileKeyMsgId {
	// 履歴バージョンID
	private static final long serialVersionUID = -8084140819554532860L;

	/**
	 * Holds a code from INFOFILETYPE ("D" or "M") when set through setFileType with checking on.
	 */
	public String fileType = null;
	public String as2Sts = null;

	/**
	 * Primitive, so an unset stamp and a stamp of 0 differ only by the "stamp" null flag.
	 */
	public long stamp;

	public String recepient = null;
	public String url = null;
	public String strYmdhms = null;
	public String endYmdhms = null;
	public String httpStsCd = null;

	public String sign = null;
	public String crypt = null;
	public String msAplResult = null;
	public String mdnReq = null;
	public String mdnSignReq = null;

	public String mdnSignAlg = null;
	public String micHash = null;
	public String mdnReply = null;
	public String mdnSign = null;
	public String mdnCrypt = null;

	public String sTermId = null;
	public String sUnyoId = null;
	public String sRegYmd = null;
	/**
	 * Primitive like stamp; the "sLoadNo" null flag is the only thing that tells "not set" apart
	 * from 0.
	 */
	public int sLoadNo;
	public String sMsgId = null;

	public String sync = null;
	public String auto = null;

	public String dataExeRslt = null;

	public String servId = null;

	public String as2Cmp = null;

	// 項目のサイズ
	static public final int LEN_AS2STS = 3;
	/**
	 * 17 digits matches the long stamp setter's upper bound of 10^17 - 1. The String stamp setter
	 * checks no length, so this limit is held only through that range check.
	 */
	static public final int LEN_STAMP = 17;
	static public final int LEN_RECEPIENT = 130;
	static public final int LEN_URL = 256;
	static public final int LEN_STRYMDHMS = 14;
	static public final int LEN_ENDYMDHMS = 14;
	static public final int LEN_HTTPSTSCD = 3;
	static public final int LEN_MDNSIGNALG = 16;
	static public final int LEN_MICHASH = 128;
	static public final int LEN_STERMID = 12;
	static public final int LEN_SUNYOID = 12;
	static public final int LEN_SREGYMD = 8;
	/**
	 * 8 digits pairs with the int setter's bound: the largest accepted value, 99999999, has
	 * exactly 8 digits.
	 */
	static public final int LEN_SLOADNO = 8;
	static public final int LEN_SMSGID = 998;
	static public final int LEN_SERVID = 256;

	public static final String AS2_DATA = "D";
	public static final String AS2_MDN = "M";
	public static final String STR_AS2_DATA = "DATA";
	public static final String STR_AS2_MDN = "MDN";
	/**
	 * Code/name pairs. addItems wraps the array in an FdiInfoItems table, which the setter
	 * validates against and the ByName methods translate through.
	 */
	public static final FdiInfoItem[] INFOFILETYPE = {
			new FdiInfoItem(AS2_DATA, STR_AS2_DATA),
			new FdiInfoItem(AS2_MDN, STR_AS2_MDN) };
	/**
	 * Null until addItems runs and again after removeItems. Each table field below follows the
	 * same life cycle.
	 */
	private FdiInfoItems infoFileTypeItems;

	/**
	 * Every status code here has three characters, which fits LEN_AS2STS. The H_ codes are in the
	 * 1xx range and the S_ codes are in the 2xx range.
	 */
	public static final String AS2STS_H_ON_LINE = "140";
	public static final String STR_AS2STS_H_ON_LINE = "H_ON_LINE";

	public static final String AS2STS_H_NORMAL_END = "150";
	public static final String STR_AS2STS_H_NORMAL_END = "H_NORMAL_END";

	public static final String AS2STS_H_FAILED = "152";
	public static final String STR_AS2STS_H_FAILED = "H_FAILED";

	public static final String AS2STS_H_MDN_WAIT = "160";
	public static final String STR_AS2STS_H_MDN_WAIT = "H_MDN_WAIT";

	public static final String AS2STS_H_MDN_NORMAL_END = "161";
	public static final String STR_AS2STS_H_MDN_NORMAL_END = "H_MDN_NORMAL_END";

	public static final String AS2STS_H_MDN_FAILED = "162";
	public static final String STR_AS2STS_H_MDN_FAILED = "H_MDN_FAILED";

	public static final String AS2STS_S_ON_LINE = "240";
	public static final String STR_AS2STS_S_ON_LINE = "S_ON_LINE";

	public static final String AS2STS_S_NORMAL_END = "250";
	public static final String STR_AS2STS_S_NORMAL_END = "S_NORMAL_END";

	public static final String AS2STS_S_FAILED = "253";
	public static final String STR_AS2STS_S_FAILED = "S_FAILED";

	public static final String AS2STS_S_APL_FAILED = "254";
	public static final String STR_AS2STS_S_APL_FAILED = "S_APL_FAILED";

	public static final String AS2STS_S_MDN_NO_COM = "270";
	public static final String STR_AS2STS_S_MDN_NO_COM = "S_MDN_NO_COM";

	public static final String AS2STS_S_MDN_WAIT = "271";
	public static final String STR_AS2STS_S_MDN_WAIT = "S_MDN_WAIT";

	public static final String AS2STS_S_MDN_NORMAL_END = "272";
	public static final String STR_AS2STS_S_MDN_NORMAL_END = "S_MDN_NORMAL_END";

	public static final String AS2STS_S_MDN_FAILED = "273";
	public static final String STR_AS2STS_S_MDN_FAILED = "S_MDN_FAILED";

	/**
	 * All fourteen status pairs. setAs2Sts checks only the length, not this table, so only the
	 * ByName methods depend on a code being listed here.
	 */
	public static final FdiInfoItem[] INFOAS2STS = {
			new FdiInfoItem(AS2STS_H_ON_LINE, STR_AS2STS_H_ON_LINE),
			new FdiInfoItem(AS2STS_H_NORMAL_END, STR_AS2STS_H_NORMAL_END),
			new FdiInfoItem(AS2STS_H_FAILED, STR_AS2STS_H_FAILED),
			new FdiInfoItem(AS2STS_H_MDN_WAIT, STR_AS2STS_H_MDN_WAIT),
			new FdiInfoItem(AS2STS_H_MDN_NORMAL_END,
					STR_AS2STS_H_MDN_NORMAL_END),
			new FdiInfoItem(AS2STS_H_MDN_FAILED, STR_AS2STS_H_MDN_FAILED),
			new FdiInfoItem(AS2STS_S_ON_LINE, STR_AS2STS_S_ON_LINE),
			new FdiInfoItem(AS2STS_S_NORMAL_END, STR_AS2STS_S_NORMAL_END),
			new FdiInfoItem(AS2STS_S_FAILED, STR_AS2STS_S_FAILED),
			new FdiInfoItem(AS2STS_S_APL_FAILED, STR_AS2STS_S_APL_FAILED),
			new FdiInfoItem(AS2STS_S_MDN_NO_COM, STR_AS2STS_S_MDN_NO_COM),
			new FdiInfoItem(AS2STS_S_MDN_WAIT, STR_AS2STS_S_MDN_WAIT),
			new FdiInfoItem(AS2STS_S_MDN_NORMAL_END,
					STR_AS2STS_S_MDN_NORMAL_END),
			new FdiInfoItem(AS2STS_S_MDN_FAILED, STR_AS2STS_S_MDN_FAILED) };
	private FdiInfoItems infoAs2StsItems;

	/**
	 * "0" and "1" are reused by several tables below with different names. A code means something
	 * only together with its own field's table.
	 */
	public static final String SIGN_OFF = "0";
	public static final String SIGN_ON = "1";
	public static final String STR_SIGN_OFF = "NOT_SIGN";
	public static final String STR_SIGN_ON = "SIGN";
	public static final FdiInfoItem[] INFOSIGN = {
			new FdiInfoItem(SIGN_OFF, STR_SIGN_OFF),
			new FdiInfoItem(SIGN_ON, STR_SIGN_ON) };
	private FdiInfoItems infoSignItems;

	public static final String CRYPT_OFF = "0";
	public static final String CRYPT_ON = "1";
	public static final String STR_CRYPT_OFF = "NOT_CRYPT";
	public static final String STR_CRYPT_ON = "CRYPT";
	public static final FdiInfoItem[] INFOCRYPT = {
			new FdiInfoItem(CRYPT_OFF, STR_CRYPT_OFF),
			new FdiInfoItem(CRYPT_ON, STR_CRYPT_ON) };
	private FdiInfoItems infoCryptItems;

	public static final String AS2CMP_OFF = "0";
	public static final String AS2CMP_ON = "1";
	public static final String STR_AS2CMP_OFF = "NOT_AS2CMP";
	public static final String STR_AS2CMP_ON = "AS2CMP";
	public static final FdiInfoItem[] INFOAS2CMP = {
			new FdiInfoItem(AS2CMP_OFF, STR_AS2CMP_OFF),
			new FdiInfoItem(AS2CMP_ON, STR_AS2CMP_ON) };
	private FdiInfoItems infoAS2CmpItems;

	public static final String MSAPLRESULT_NORMAL_END = "0";
	public static final String MSAPLRESULT_FAILED = "1";
	public static final String STR_MSAPLRESULT_NORMAL_END = "NORMAL_END";
	public static final String STR_MSAPLRESULT_FAILED = "FAILED";
	public static final FdiInfoItem[] INFOMSAPLRESULT = {
			new FdiInfoItem(MSAPLRESULT_NORMAL_END,
					STR_MSAPLRESULT_NORMAL_END),
			new FdiInfoItem(MSAPLRESULT_FAILED, STR_MSAPLRESULT_FAILED) };
	private FdiInfoItems infoMsAplResultItems;

	public static final String MDNREQ_OFF = "0";
	public static final String MDNREQ_SYNC = "1";
	public static final String MDNREQ_ASYNC = "2";
	public static final String STR_MDNREQ_OFF = "NOT_MDNREQ";
	public static final String STR_MDNREQ_SYNC = "MDNREQ_SYNC";
	public static final String STR_MDNREQ_ASYNC = "MDNREQ_ASYNC";
	public static final FdiInfoItem[] INFOMDNREQ = {
			new FdiInfoItem(MDNREQ_OFF, STR_MDNREQ_OFF),
			new FdiInfoItem(MDNREQ_SYNC, STR_MDNREQ_SYNC),
			new FdiInfoItem(MDNREQ_ASYNC, STR_MDNREQ_ASYNC) };
	private FdiInfoItems infoMdnReqItems;

	public static final String MDNSIGNREQ_OFF = "0";
	public static final String MDNSIGNREQ_ON = "1";
	public static final String STR_MDNSIGNREQ_OFF = "NOT_MDNSIGNREQ";
	public static final String STR_MDNSIGNREQ_ON = "MDNSIGNREQ";
	public static final FdiInfoItem[] INFOMDNSIGNREQ = {
			new FdiInfoItem(MDNSIGNREQ_OFF, STR_MDNSIGNREQ_OFF),
			new FdiInfoItem(MDNSIGNREQ_ON, STR_MDNSIGNREQ_ON) };
	private FdiInfoItems infoMdnSignReqItems;

	public static final String MDNSIGN_OFF = "0";
	public static final String MDNSIGN_ON = "1";
	public static final String STR_MDNSIGN_OFF = "NOT_MDNSIGN";
	public static final String STR_MDNSIGN_ON = "MDNSIGN";
	public static final FdiInfoItem[] INFOMDNSIGN = {
			new FdiInfoItem(MDNSIGN_OFF, STR_MDNSIGN_OFF),
			new FdiInfoItem(MDNSIGN_ON, STR_MDNSIGN_ON) };
	private FdiInfoItems infoMdnSignItems;

	public static final String MDNCRYPT_OFF = "0";
	public static final String MDNCRYPT_ON = "1";
	public static final String STR_MDNCRYPT_OFF = "NOT_MDNCRYPT";
	public static final String STR_MDNCRYPT_ON = "MDNCRYPT";
	public static final FdiInfoItem[] INFOMDNCRYPT = {
			new FdiInfoItem(MDNCRYPT_OFF, STR_MDNCRYPT_OFF),
			new FdiInfoItem(MDNCRYPT_ON, STR_MDNCRYPT_ON) };
	private FdiInfoItems infoMdnCryptItems;

	/**
	 * The table has a single entry, so "0" is the only code it lists for mdnReply.
	 */
	public static final String MDNREPLY_ON = "0";
	public static final String STR_MDNREPLY_ON = "MDNREPLY";
	public static final FdiInfoItem[] INFOMDNREPLY = { new FdiInfoItem(
			MDNREPLY_ON, STR_MDNREPLY_ON) };
	private FdiInfoItems infoMdnReplyItems;

	/**
	 * Here "1" means ASYNC, while in INFOMDNREQ "1" means sync. Don't copy codes between these two
	 * fields.
	 */
	public static final String SYNC = "0";
	public static final String ASYNC = "1";
	public static final String STR_SYNC = "SYNC";
	public static final String STR_ASYNC = "ASYNC";
	public static final FdiInfoItem[] INFOSYNC = {
			new FdiInfoItem(SYNC, STR_SYNC),
			new FdiInfoItem(ASYNC, STR_ASYNC) };
	private FdiInfoItems infoSyncItems;

	/**
	 * "M" also appears as AS2_MDN. The tables are separate, so the two do not clash.
	 */
	public static final String AUTOMATIC = "A";
	public static final String MANUAL = "M";
	public static final String STR_AUTOMATIC = "AUTO";
	public static final String STR_MANUAL = "MANUAL";
	public static final FdiInfoItem[] INFOAUTOMATIC = {
			new FdiInfoItem(AUTOMATIC, STR_AUTOMATIC),
			new FdiInfoItem(MANUAL, STR_MANUAL) };
	private FdiInfoItems infoAutoItems;

	public static final String EXE_PROCESSED = "P";
	public static final String EXE_ERROR = "E";
	public static final String STR_EXE_PROCESSED = "PROCESSED";
	public static final String STR_EXE_ERROR = "ERROR";
	public static final FdiInfoItem[] INFODATAEXERSLT = {
			new FdiInfoItem(EXE_PROCESSED, STR_EXE_PROCESSED),
			new FdiInfoItem(EXE_ERROR, STR_EXE_ERROR) };
	private FdiInfoItems infoDataExeRsltItems;

	/**
	 * Runs the parent's initialize before any setter can be called on the new object.
	 */
	public FdiAs2SesMngInfo() {
		initialize();
	}

	/**
	 * Returns null when the flag is on, even if the public field still holds an earlier value.
	 */
	public String getAs2Sts() {
		if (isNull("as2Sts")) {
			return null;
		}
		return as2Sts;
	}

	/**
	 * JsonIgnore keeps the display name out of JSON so only the code is written. It needs
	 * infoAs2StsItems, so it must not be called before addItems or after removeItems.
	 */
	@JsonIgnore
	public String getAs2StsByName() {
		if (isNull("as2Sts")) {
			return null;
		}
		return infoAs2StsItems.getStringMessage(as2Sts);
	}

	/**
	 * A null input always sets the null flag, with or without checking, and returns before any
	 * test. With checking on, only the length is tested: a 4-character value such as "1500"
	 * throws, while any 3-character value passes even if INFOAS2STS does not list it.
	 */
	public void setAs2Sts(String sts) throws OutOfRangeException {
		if (sts == null) {
			setNull("as2Sts", true);
			return;
		}
		if (isCheck()) {
			if (sts.length() > LEN_AS2STS) {
				throw new OutOfRangeException(this, "AS2STS");
			}
		}
		setNull("as2Sts", false);
		this.as2Sts = sts;
	}

	/**
	 * Maps the display name to its code, then applies setAs2Sts's rules. Whatever getStringCode
	 * returns for an unknown name goes on to setAs2Sts, and a null result is stored as null.
	 */
	public void setAs2StsByName(String sts) throws OutOfRangeException {
		setAs2Sts(infoAs2StsItems.getStringCode(sts));
	}

	public String getAuto() {
		if (isNull("auto")) {
			return null;
		}
		return auto;
	}

	/**
	 * Coded-field pattern, shared by the setters for crypt, dataExeRslt, fileType, mdnSign,
	 * mdnCrypt, mdnReply, mdnReq, mdnSignReq, msAplResult, sign, sync and as2Cmp. With checking
	 * on, a null is not short-circuited: it goes to isStringCode, and if accepted it is stored
	 * with the flag off. With checking off, any non-null value is stored unvalidated and a null
	 * sets the flag. If the table is null, the code check is skipped.
	 */
	public void setAuto(String str) throws OutOfRangeException {
		if (isCheck()) {
			if (infoAutoItems != null && !infoAutoItems.isStringCode(str)) {
				throw new OutOfRangeException(this, "INFOAUTO");
			}
		} else {
			if (str == null) {
				setNull("auto", true);
				return;
			}
		}
		setNull("auto", false);
		this.auto = str;
	}

	@JsonIgnore
	public String getAutoByName() {
		if (isNull("auto")) {
			return null;
		}
		return infoAutoItems.getStringMessage(auto);
	}

	/**
	 * Translates through infoAutoItems before setAuto validates, so it needs addItems to have run.
	 */
	public void setAutoByName(String str) throws OutOfRangeException {
		setAuto(infoAutoItems.getStringCode(str));
	}

	public String getCrypt() {
		if (isNull("crypt")) {
			return null;
		}
		return crypt;
	}

	@JsonIgnore
	public String getCryptByName() {
		if (isNull("crypt")) {
			return null;
		}
		return infoCryptItems.getStringMessage(crypt);
	}

	/**
	 * Follows setAuto's coded-field pattern, using INFOCRYPT ("0" or "1").
	 */
	public void setCrypt(String crypt) throws OutOfRangeException {
		if (isCheck()) {
			if (infoCryptItems != null && !infoCryptItems.isStringCode(crypt)) {
				throw new OutOfRangeException(this, "CRYPT");
			}
		} else {
			if (crypt == null) {
				setNull("crypt", true);
				return;
			}
		}
		setNull("crypt", false);
		this.crypt = crypt;
	}

	/**
	 * The parameter shadows the field, so the name is passed in and the code that comes back is
	 * what setCrypt stores.
	 */
	public void setCryptByName(String crypt) throws OutOfRangeException {
		this.setCrypt(infoCryptItems.getStringCode(crypt));
	}

	public String getDataExeRslt() {
		if (isNull("dataExeRslt")) {
			return null;
		}
		return dataExeRslt;
	}

	/**
	 * Same coded-field pattern as setAuto. Valid codes are "P" and "E".
	 */
	public void setDataExeRslt(String str) throws OutOfRangeException {
		if (isCheck()) {
			if (infoDataExeRsltItems != null
					&& !infoDataExeRsltItems.isStringCode(str)) {
				throw new OutOfRangeException(this, "INFODATAEXERSLT");
			}
		} else {
			if (str == null) {
				setNull("dataExeRslt", true);
				return;
			}
		}
		setNull("dataExeRslt", false);
		this.dataExeRslt = str;
	}

	@JsonIgnore
	public String getDataExeRsltByName() {
		if (isNull("dataExeRslt")) {
			return null;
		}
		return infoDataExeRsltItems.getStringMessage(dataExeRslt);
	}

	public void setDataExeRsltByName(String str) throws OutOfRangeException {
		setDataExeRslt(infoDataExeRsltItems.getStringCode(str));
	}

	public String getEndYmdhms() {
		if (isNull("endYmdhms")) {
			return null;
		}
		return endYmdhms;
	}

	/**
	 * Length-only check. A 15-character value throws when checking is on, and with checking off
	 * any length is stored.
	 */
	public void setEndYmdhms(String ymdhms) throws OutOfRangeException {
		if (ymdhms == null) {
			setNull("endYmdhms", true);
			return;
		}
		if (isCheck()) {
			if (ymdhms.length() > LEN_ENDYMDHMS) {
				throw new OutOfRangeException(this, "ENDYMDHMS");
			}
		}
		setNull("endYmdhms", false);
		this.endYmdhms = ymdhms;
	}

	public String getFileType() {
		if (isNull("fileType")) {
			return null;
		}
		return fileType;
	}

	@JsonIgnore
	public String getFileTypeByName() {
		if (isNull("fileType")) {
			return null;
		}
		return infoFileTypeItems.getStringMessage(fileType);
	}

	/**
	 * Same coded-field pattern as setAuto, using the two file-type codes.
	 */
	public void setFileType(String fileT) throws OutOfRangeException {
		if (isCheck()) {
			if (infoFileTypeItems != null
					&& !infoFileTypeItems.isStringCode(fileT)) {
				throw new OutOfRangeException(this, "FILETYPE");
			}
		} else {
			if (fileT == null) {
				setNull("fileType", true);
				return;
			}
		}
		setNull("fileType", false);
		this.fileType = fileT;
	}

	public void setFileTypeByName(String fileT) throws OutOfRangeException {
		setFileType(infoFileTypeItems.getStringCode(fileT));
	}

	public String getHttpStsCd() {
		if (isNull("httpStsCd")) {
			return null;
		}
		return httpStsCd;
	}

	/**
	 * Up to LEN_HTTPSTSCD (3) characters. The content is not checked, so any 3-character string
	 * passes.
	 */
	public void setHttpStsCd(String sts) throws OutOfRangeException {
		if (sts == null) {
			setNull("httpStsCd", true);
			return;
		}
		if (isCheck()) {
			if (sts.length() > LEN_HTTPSTSCD) {
				throw new OutOfRangeException(this, "HTTPSTSCD");
			}
		}
		setNull("httpStsCd", false);
		this.httpStsCd = sts;
	}

	public String getMdnSign() {
		if (isNull("mdnSign")) {
			return null;
		}
		return mdnSign;
	}

	@JsonIgnore
	public String getMdnSignByName() {
		if (isNull("mdnSign")) {
			return null;
		}
		return infoMdnSignItems.getStringMessage(mdnSign);
	}

	/**
	 * Same coded-field pattern as setAuto, using INFOMDNSIGN.
	 */
	public void setMdnSign(String mdn) throws OutOfRangeException {
		if (isCheck()) {
			if (infoMdnSignItems != null && !infoMdnSignItems.isStringCode(mdn)) {
				throw new OutOfRangeException(this, "MDNSIGN");
			}
		} else {
			if (mdn == null) {
				setNull("mdnSign", true);
				return;
			}
		}
		setNull("mdnSign", false);
		this.mdnSign = mdn;
	}

	public void setMdnSignByName(String mdn) throws OutOfRangeException {
		setMdnSign(infoMdnSignItems.getStringCode(mdn));
	}

	public String getMdnCrypt() {
		if (isNull("mdnCrypt")) {
			return null;
		}
		return mdnCrypt;
	}

	@JsonIgnore
	public String getMdnCryptByName() {
		if (isNull("mdnCrypt")) {
			return null;
		}
		return infoMdnCryptItems.getStringMessage(mdnCrypt);
	}

	/**
	 * Same coded-field pattern as setAuto, using INFOMDNCRYPT.
	 */
	public void setMdnCrypt(String mdn) throws OutOfRangeException {
		if (isCheck()) {
			if (infoMdnCryptItems != null && !infoMdnCryptItems.isStringCode(mdn)) {
				throw new OutOfRangeException(this, "MDNCRYPT");
			}
		} else {
			if (mdn == null) {
				setNull("mdnCrypt", true);
				return;
			}
		}
		setNull("mdnCrypt", false);
		this.mdnCrypt = mdn;
	}

	public void setMdnCryptByName(String mdn) throws OutOfRangeException {
		this.setMdnCrypt(infoMdnCryptItems.getStringCode(mdn));
	}

	public String getMdnReply() {
		if (isNull("mdnReply")) {
			return null;
		}
		return mdnReply;
	}

	@JsonIgnore
	public String getMdnReplyByName() {
		if (isNull("mdnReply")) {
			return null;
		}
		return infoMdnReplyItems.getStringMessage(mdnReply);
	}

	/**
	 * Same coded-field pattern. With checking on, only what the one-entry INFOMDNREPLY table
	 * accepts gets through.
	 */
	public void setMdnReply(String mdn) throws OutOfRangeException {
		if (isCheck()) {
			if (infoMdnReplyItems != null && !infoMdnReplyItems.isStringCode(mdn)) {
				throw new OutOfRangeException(this, "MDNREPLY");
			}
		} else {
			if (mdn == null) {
				setNull("mdnReply", true);
				return;
			}
		}
		setNull("mdnReply", false);
		this.mdnReply = mdn;
	}

	public void setMdnReplyByName(String mdn) throws OutOfRangeException {
		this.setMdnReply(infoMdnReplyItems.getStringCode(mdn));
	}

	public String getMdnReq() {
		if (isNull("mdnReq")) {
			return null;
		}
		return mdnReq;
	}

	@JsonIgnore
	public String getMdnReqByName() {
		if (isNull("mdnReq")) {
			return null;
		}
		return infoMdnReqItems.getStringMessage(mdnReq);
	}

	/**
	 * Same coded-field pattern, with three valid codes: "0", "1" and "2".
	 */
	public void setMdnReq(String mdn) throws OutOfRangeException {
		if (isCheck()) {
			if (infoMdnReqItems != null && !infoMdnReqItems.isStringCode(mdn)) {
				throw new OutOfRangeException(this, "MDNREQ");
			}
		} else {
			if (mdn == null) {
				setNull("mdnReq", true);
				return;
			}
		}
		setNull("mdnReq", false);
		this.mdnReq = mdn;
	}

	public void setMdnReqByName(String mdn) throws OutOfRangeException {
		this.setMdnReq(infoMdnReqItems.getStringCode(mdn));
	}

	public String getMdnSignAlg() {
		if (isNull("mdnSignAlg")) {
			return null;
		}
		return mdnSignAlg;
	}

	/**
	 * Length-only check against LEN_MDNSIGNALG (16). Null is flagged before any check.
	 */
	public void setMdnSignAlg(String Alg) throws OutOfRangeException {
		if (Alg == null) {
			setNull("mdnSignAlg", true);
			return;
		}
		if (isCheck()) {
			if (Alg.length() > LEN_MDNSIGNALG) {
				throw new OutOfRangeException(this, "MDNSIGNALG");
			}
		}
		setNull("mdnSignAlg", false);
		this.mdnSignAlg = Alg;
	}

	public String getMdnSignReq() {
		if (isNull("mdnSignReq")) {
			return null;
		}
		return mdnSignReq;
	}

	@JsonIgnore
	public String getMdnSignReqByName() {
		if (isNull("mdnSignReq")) {
			return null;
		}
		return infoMdnSignReqItems.getStringMessage(mdnSignReq);
	}

	/**
	 * Same coded-field pattern as setAuto, using INFOMDNSIGNREQ.
	 */
	public void setMdnSignReq(String mdn) throws OutOfRangeException {
		if (isCheck()) {
			if (infoMdnSignReqItems != null && !infoMdnSignReqItems.isStringCode(mdn)) {
				throw new OutOfRangeException(this, "MDNSIGNREQ");
			}
		} else {
			if (mdn == null) {
				setNull("mdnSignReq", true);
				return;
			}
		}
		setNull("mdnSignReq", false);
		this.mdnSignReq = mdn;
	}

	public void setMdnSignReqByName(String mdn) throws OutOfRangeException {
		this.setMdnSignReq(infoMdnSignReqItems.getStringCode(mdn));
	}

	public String getMicHash() {
		if (isNull("micHash")) {
			return null;
		}
		return micHash;
	}

	/**
	 * Declares no throws clause yet throws OutOfRangeException, so that exception must be
	 * unchecked. The same holds for setServId, setSync, setStamp and setUrl.
	 */
	public void setMicHash(String hash) {
		if (hash == null) {
			setNull("micHash", true);
			return;
		}
		if (isCheck()) {
			if (hash.length() > LEN_MICHASH) {
				throw new OutOfRangeException(this, "MICHASH");
			}
		}
		setNull("micHash", false);
		this.micHash = hash;
	}

	public String getMsAplResult() {
		if (isNull("msAplResult")) {
			return null;
		}
		return msAplResult;
	}

	@JsonIgnore
	public String getMsAplResultByName() {
		if (isNull("msAplResult")) {
			return null;
		}
		return infoMsAplResultItems.getStringMessage(msAplResult);
	}

	/**
	 * Same coded-field pattern, using INFOMSAPLRESULT ("0" or "1").
	 */
	public void setMsAplResult(String result) throws OutOfRangeException {
		if (isCheck()) {
			if (infoMsAplResultItems != null && !infoMsAplResultItems.isStringCode(result)) {
				throw new OutOfRangeException(this, "MSAPLRESULT");
			}
		} else {
			if (result == null) {
				setNull("msAplResult", true);
				return;
			}
		}
		setNull("msAplResult", false);
		this.msAplResult = result;
	}

	public void setMsAplResultByName(String result) throws OutOfRangeException {
		this.setMsAplResult(infoMsAplResultItems.getStringCode(result));
	}

	public String getRecepient() {
		if (isNull("recepient")) {
			return null;
		}
		return recepient;
	}

	/**
	 * Length-only check against LEN_RECEPIENT (130).
	 */
	public void setRecepient(String str) throws OutOfRangeException {
		if (str == null) {
			setNull("recepient", true);
			return;
		}
		if (isCheck()) {
			if (str.length() > LEN_RECEPIENT) {
				throw new OutOfRangeException(this, "RECEPIENT");
			}
		}
		setNull("recepient", false);
		this.recepient = str;
	}

	public String getServId() {
		if (isNull("servId")) {
			return null;
		}
		return servId;
	}

	/**
	 * Length-only check against LEN_SERVID (256).
	 */
	public void setServId(String str) {
		if (str == null) {
			setNull("servId", true);
			return;
		}
		if (isCheck()) {
			if (str.length() > LEN_SERVID) {
				throw new OutOfRangeException(this, "SERVID");
			}
		}
		setNull("servId", false);
		this.servId = str;
	}

	public String getSign() {
		if (isNull("sign")) {
			return null;
		}
		return sign;
	}

	@JsonIgnore
	public String getSignByName() {
		if (isNull("sign")) {
			return null;
		}
		return infoSignItems.getStringMessage(sign);
	}

	/**
	 * Same coded-field pattern as setAuto. The parameter shadows the field, hence this.sign on the
	 * store.
	 */
	public void setSign(String sign) throws OutOfRangeException {
		if (isCheck()) {
			if (infoSignItems != null
					&& !infoSignItems.isStringCode(sign)) {
				throw new OutOfRangeException(this, "SIGN");
			}
		} else {
			if (sign == null) {
				setNull("sign", true);
				return;
			}
		}
		setNull("sign", false);
		this.sign = sign;
	}

	public void setSignByName(String sign) throws OutOfRangeException {
		setSign(infoSignItems.getStringCode(sign));
	}

	/**
	 * Returns 0 both when unset and when set to 0. Use getSLoadNoByString to tell the two apart.
	 */
	public int getSLoadNo() {
		if (isNull("sLoadNo")) {
			return 0;
		}
		return sLoadNo;
	}

	/**
	 * With checking on, accepts 0 to 99999999: 100000000 or -1 throws. There is no null path, so
	 * every call clears the flag.
	 */
	public void setSLoadNo(int number) throws OutOfRangeException {
		if (isCheck()) {
			if (number < 0 || number >= 100000000) {
				throw new OutOfRangeException(this, "SLOADNO");
			}
		}
		setNull("sLoadNo", false);
		this.sLoadNo = number;
	}

	/**
	 * The JsonGetter makes JSON carry sLoadNo as a string, or null when the flag is on, instead of
	 * the int from getSLoadNo.
	 */
	@JsonGetter("sLoadNo")
	public String getSLoadNoByString() {
		if (isNull("sLoadNo")) {
			return null;
		}
		return Integer.toString(sLoadNo);
	}

	/**
	 * Null sets the flag and returns. With checking on, input longer than 8 characters throws
	 * before parsing. Integer.parseInt throws NumberFormatException on an empty or non-numeric
	 * string. "-1234567" passes the length test and parses, then the int setter rejects it when
	 * checking is on.
	 */
	public void setSLoadNo(String number) throws OutOfRangeException {
		if (number == null) {
			setNull("sLoadNo", true);
			return;
		}
		if (isCheck()) {
			if (number.length() > LEN_SLOADNO) {
				throw new OutOfRangeException(this, "SLOADNO");
			}
		}
		// The int overload runs its own range check and already clears the flag, so the line after
		// it only repeats that.
		this.setSLoadNo(Integer.parseInt(number));
		setNull("sLoadNo", false);
	}

	public String getSMsgId() {
		if (isNull("sMsgId")) {
			return null;
		}
		return sMsgId;
	}

	/**
	 * Length-only check against LEN_SMSGID (998).
	 */
	public void setSMsgId(String msgId) throws OutOfRangeException {
		if (msgId == null) {
			setNull("sMsgId", true);
			return;
		}
		if (isCheck()) {
			if (msgId.length() > LEN_SMSGID) {
				throw new OutOfRangeException(this, "SMSGID");
			}
		}
		setNull("sMsgId", false);
		this.sMsgId = msgId;
	}

	public String getSRegYmd() {
		if (isNull("sRegYmd")) {
			return null;
		}
		return sRegYmd;
	}

	/**
	 * Length-only check against LEN_SREGYMD (8).
	 */
	public void setSRegYmd(String regYmd) throws OutOfRangeException {
		if (regYmd == null) {
			setNull("sRegYmd", true);
			return;
		}
		if (isCheck()) {
			if (regYmd.length() > LEN_SREGYMD) {
				throw new OutOfRangeException(this, "SREGYMD");
			}
		}
		setNull("sRegYmd", false);
		this.sRegYmd = regYmd;
	}

	public String getSTermId() {
		if (isNull("sTermId")) {
			return null;
		}
		return sTermId;
	}

	/**
	 * Length-only check against LEN_STERMID (12).
	 */
	public void setSTermId(String termId) throws OutOfRangeException {
		if (termId == null) {
			setNull("sTermId", true);
			return;
		}
		if (isCheck()) {
			if (termId.length() > LEN_STERMID) {
				throw new OutOfRangeException(this, "STERMID");
			}
		}
		setNull("sTermId", false);
		this.sTermId = termId;
	}

	public String getStrYmdhms() {
		if (isNull("strYmdhms")) {
			return null;
		}
		return strYmdhms;
	}

	/**
	 * Length-only check against LEN_STRYMDHMS (14), the same limit as endYmdhms.
	 */
	public void setStrYmdhms(String ymdhms) throws OutOfRangeException {
		if (ymdhms == null) {
			setNull("strYmdhms", true);
			return;
		}
		if (isCheck()) {
			if (ymdhms.length() > LEN_STRYMDHMS) {
				throw new OutOfRangeException(this, "STRYMDHMS");
			}
		}
		setNull("strYmdhms", false);
		this.strYmdhms = ymdhms;
	}

	public String getSUnyoId() {
		if (isNull("sUnyoId")) {
			return null;
		}
		return sUnyoId;
	}

	/**
	 * Length-only check against LEN_SUNYOID (12).
	 */
	public void setSUnyoId(String unyoId) throws OutOfRangeException {
		if (unyoId == null) {
			setNull("sUnyoId", true);
			return;
		}
		if (isCheck()) {
			if (unyoId.length() > LEN_SUNYOID) {
				throw new OutOfRangeException(this, "SUNYOID");
			}
		}
		setNull("sUnyoId", false);
		this.sUnyoId = unyoId;
	}

	public String getSync() {
		if (isNull("sync")) {
			return null;
		}
		return sync;
	}

	@JsonIgnore
	public String getSyncByName() {
		if (isNull("sync")) {
			return null;
		}
		return infoSyncItems.getStringMessage(sync);
	}

	/**
	 * Same coded-field pattern as setAuto, using INFOSYNC. The parameter shadows the field.
	 */
	public void setSync(String sync) {
		if (isCheck()) {
			if (infoSyncItems != null && !infoSyncItems.isStringCode(sync)) {
				throw new OutOfRangeException(this, "SYNC");
			}
		} else {
			if (sync == null) {
				setNull("sync", true);
				return;
			}
		}
		setNull("sync", false);
		this.sync = sync;
	}

	public void setSyncByName(String sync) {
		this.setSync(infoSyncItems.getStringCode(sync));
	}

	/**
	 * Returns 0 when unset, which cannot be told apart from a stored 0 here. getStampByString
	 * returns null instead.
	 */
	public long getStamp() {
		if (isNull("stamp")) {
			return 0;
		}
		return stamp;
	}

	/**
	 * Unlike the ByName getters, this one carries no JsonIgnore.
	 */
	public String getStampByString() {
		if (isNull("stamp")) {
			return null;
		}
		return Long.toString(stamp);
	}

	/**
	 * With checking on, the range is 0 to 99999999999999999, the largest 17-digit value. This
	 * exception is built from the name alone, without this.
	 */
	public void setStamp(long stamp) {
		if (isCheck()) {
			if (stamp < 0 || stamp >= 100000000000000000L) {
				throw new OutOfRangeException("STAMP");
			}
		}
		setNull("stamp", false);
		this.stamp = stamp;
	}

	/**
	 * Both null and "" set the null flag. Otherwise Long.parseLong throws NumberFormatException on
	 * non-digits. "123" becomes 123 and then passes through the long setter's range check; no
	 * length test runs here.
	 */
	public void setStamp(String stamp) {
		if (stamp == null) {
			setNull("stamp", true);
			return;
		}
		if (stamp.length() == 0) {
			setNull("stamp", true);
			return;
		}
		this.setStamp(Long.parseLong(stamp));
	}

	public String getUrl() {
		if (isNull("url")) {
			return null;
		}
		return url;
	}

	/**
	 * Length-only check against LEN_URL (256).
	 */
	public void setUrl(String url) {
		if (url == null) {
			setNull("url", true);
			return;
		}
		if (isCheck()) {
			if (url.length() > LEN_URL) {
				throw new OutOfRangeException(this, "URL");
			}
		}
		setNull("url", false);
		this.url = url;
	}

	public String getAS2Cmp() {
		if (isNull("as2Cmp")) {
			return null;
		}
		return as2Cmp;
	}

	@JsonIgnore
	public String getAS2CmpByName() {
		if (isNull("as2Cmp")) {
			return null;
		}
		return infoAS2CmpItems.getStringMessage(as2Cmp);
	}

	/**
	 * Same coded-field pattern as setAuto, using INFOAS2CMP ("0" or "1").
	 */
	public void setAS2Cmp(String as2Cmp) throws OutOfRangeException {
		if (isCheck()) {
			if (infoAS2CmpItems != null
					&& !infoAS2CmpItems.isStringCode(as2Cmp)) {
				throw new OutOfRangeException(this, "AS2CMP");
			}
		} else {
			if (as2Cmp == null) {
				setNull("as2Cmp", true);
				return;
			}
		}
		setNull("as2Cmp", false);
		this.as2Cmp = as2Cmp;
	}

	public void setAS2CmpByName(String as2Cmp) throws OutOfRangeException {
		this.setAS2Cmp(infoAS2CmpItems.getStringCode(as2Cmp));
	}

	/**
	 * Calls the parent's addItems first, then builds a fresh table for each coded field from its
	 * static array. Every coded setter and ByName method reads these tables, so this must run
	 * before those methods are used.
	 */
	@Override
	public void addItems() {
		super.addItems();

		infoFileTypeItems = new FdiInfoItems(INFOFILETYPE);
		infoAs2StsItems = new FdiInfoItems(INFOAS2STS);
		infoSignItems = new FdiInfoItems(INFOSIGN);
		infoCryptItems = new FdiInfoItems(INFOCRYPT);
		infoMsAplResultItems = new FdiInfoItems(INFOMSAPLRESULT);
		infoMdnReqItems = new FdiInfoItems(INFOMDNREQ);
		infoMdnSignReqItems = new FdiInfoItems(INFOMDNSIGNREQ);
		infoMdnSignItems = new FdiInfoItems(INFOMDNSIGN);
		infoMdnCryptItems = new FdiInfoItems(INFOMDNCRYPT);
		infoMdnReplyItems = new FdiInfoItems(INFOMDNREPLY);
		infoSyncItems = new FdiInfoItems(INFOSYNC);
		infoAutoItems = new FdiInfoItems(INFOAUTOMATIC);
		infoDataExeRsltItems = new FdiInfoItems(INFODATAEXERSLT);
		infoAS2CmpItems = new FdiInfoItems(INFOAS2CMP);
	}

	/**
	 * Calls the parent's removeItems first, then drops every table. After this, the coded setters
	 * skip their code checks through the null guard, and the ByName methods have no table to read.
	 */
	@Override
	public void removeItems() {
		super.removeItems();

		infoFileTypeItems = null;
		infoAs2StsItems = null;
		infoSignItems = null;
		infoCryptItems = null;
		infoMsAplResultItems = null;
		infoMdnReqItems = null;
		infoMdnSignReqItems = null;
		infoMdnSignItems = null;
		infoMdnCryptItems = null;
		infoMdnReplyItems = null;
		infoSyncItems = null;
		infoAutoItems = null;
		infoDataExeRsltItems = null;
		infoAS2CmpItems = null;
	}

	/**
	 * Returns the same fixed name for every instance, whatever the record holds.
	 */
	@Override
	public String getNameSpace() {
		return "FdJFTAs2SesMngTable";
	}
}
