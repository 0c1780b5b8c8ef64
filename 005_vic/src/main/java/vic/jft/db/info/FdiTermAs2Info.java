/*
 * Holds one AS2 partner's settings as public string fields mapped to database columns. Each field
 * is written through a setter that keeps an inherited per-field null flag. When the inherited
 * check mode is on, the setter also validates the value, either against a character limit or
 * against a list of allowed codes. The code lists are parsed by getCmpItem from resource entries
 * into static FdiInfoItem arrays when the class loads. addItems wraps those arrays in per-instance
 * FdiInfoItems lookups and removeItems drops them, so code-checked setters and every ByName method
 * need addItems to have run first.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Vector;

import vic.jft.resource.FrRes;
import vic.jft.resource.InvalidResourceException;

/**
 * FDI 相手先AS2情報
 */
public class FdiTermAs2Info extends FdiTermWebInfo {

	private static final long serialVersionUID = -2081213789470339486L;

	/**
	 * 定数の定義
	 */
	public static final FdiInfoItem[] SIGN = getCmpItem("SIGN");
	/**
	 * signItems and the other *Items fields are per-instance lookups over the static arrays
	 * declared beside them. They are created in addItems and set to null in removeItems, so a
	 * check-mode setter or ByName method that dereferences one throws NullPointerException outside
	 * that window.
	 */
	private FdiInfoItems signItems;

	/**
	 * The static arrays are filled in declaration order during class initialization, each by one
	 * getCmpItem call, so an error while reading or parsing a resource entry surfaces as a class
	 * initialization failure rather than at first use.
	 */
	public static final FdiInfoItem[] KSCSMIME = getCmpItem("KSCSMIME");
	private FdiInfoItems ksCSmimeItems;

	public static final FdiInfoItem[] CRYPT = getCmpItem("CRYPT");
	private FdiInfoItems cryptItems;

	public static final FdiInfoItem[] KSSSMIME = getCmpItem("KSSSMIME");
	private FdiInfoItems ksSSmimeItems;

	public static final FdiInfoItem[] MDNREQ = getCmpItem("MDNREQ");
	private FdiInfoItems mdnReqItems;

	public static final FdiInfoItem[] MDNMTHD = getCmpItem("MDNMTHD");
	private FdiInfoItems mdnMthdItems;

	public static final FdiInfoItem[] MDNSIGNREQ = getCmpItem("MDNSIGNREQ");
	private FdiInfoItems mdnSignReqItems;

	public static final FdiInfoItem[] TSCHTTPS = getCmpItem("TSCHTTPS");
	private FdiInfoItems tsCHttpsItems;

	public static final FdiInfoItem[] KSCHTTPS = getCmpItem("KSCHTTPS");
	private FdiInfoItems ksCHttpsItems;

	public static final FdiInfoItem[] MD5CALC = getCmpItem("MD5CALC");
	private FdiInfoItems md5CalcItems;

	public static final FdiInfoItem[] SECPROT = getCmpItem("SECPROT");
	private FdiInfoItems secProtItems;

	public static final FdiInfoItem[] SSLCHKVLD = getCmpItem("SSLCHKVLD");
	private FdiInfoItems sslChkVldItems;

	public static final FdiInfoItem[] SSLVLDHST = getCmpItem("SSLVLDHST");
	private FdiInfoItems sslVldHstItems;

	public static final FdiInfoItem[] CMP = getCmpItem("CMP");
	private FdiInfoItems cmpItems;

	public static final FdiInfoItem[] SIGNALG = getCmpItem("SIGNALG");
	private FdiInfoItems signAlgItems;

	public static final FdiInfoItem[] MICCHKKBN = getCmpItem("MICCHKKBN");
	private FdiInfoItems micChkKbnItems;

	public static final FdiInfoItem[] SIGNCHKKBN = getCmpItem("SIGNCHKKBN");
	private FdiInfoItems signChkKbnItems;

	public static final FdiInfoItem[] CRYPTALG = getCmpItem("CRYPTALG");
	private FdiInfoItems cryptAlgItems;

	/**
	 * Resource name handed to the inherited getConstantValue; getCmpItem reads its lists through
	 * FrRes under a shorter key and does not use this constant.
	 */
	private static final String PROBN = "vic.jft.resource.db.listItem.TermAs2InfoListItem";

	/**
	 * DBマッピング用フィールドの定義
	 */
	/* 相手先AS2アドレス */
	public String as2From;
	/* from相手先AS2アドレス */
	public String as2To;
	/* URL */
	public String url;
	/* SMTP比較モード */
	public String cmp;
	/* 発信暗号化フラグ */
	public String crypt;
	/* 発信暗号化アルゴリズム */
	public String cryptAlg;
	/* 発信署名フラグ */
	public String sign;
	/* 発信署名アルゴリズム */
	public String signAlg;
	/* 受信MIC判定区別 */
	public String micChkKbn;
	/* 受信署名判定区別 */
	public String signChkKbn;
	/* MDN応答要求 */
	public String mdnReq;
	/* MDN受領方式 */
	public String mdnMthd;
	/* MDN署名要求 */
	public String mdnSignReq;
	/* MDN署名アルゴリズム */
	public String mdnSignAlg;
	/* MD5計算 */
	public String md5Calc;
	/* Basic認証用ユーザID */
	public String authUserId;
	/* Basic認証用パスワード */
	public String authPasswd;
	/* 送信用SSL証明書有無 */
	public String tsCHttps;
	/* 送信用SSLクライアント*/
	public String ksCHttps;
	/* 送信用SSLクライアント証明書パスワード */
	public String ksCPwHttps;
	/* 送信用SMIME証明書・鍵有無 */
	public String ksCSmime;
	/* 送信用SMIMEクライアント証明書パスワード */
	public String ksCPwSmime;
	/* 受信用SMIMEクライアント証明書 */
	public String ksSSmime;
	/* 受信用SMIMEクライアント証明書パスワード */
	public String ksSPwSmime;
	/* 使用暗号プロトコル */
	public String secProt;
	/* ＳＳＬクライアント証明書検証要否 */
	public String sslChkVld;
	/* ＳＳＬ証明書履歴検証要否 */
	public String sslVldHst;

	/**
	 * 内部項目用最大バイト数の定義
	 */
	/* 相手先AS2アドレス */
	public static final int LEN_AS2FROM_WQ = 128 + 2;
	/**
	 * setAs2From enforces LEN_AS2FROM_WQ, that is 128 + 2 = 130 characters, not this value.
	 */
	public static final int LEN_AS2FROM = 128;
	/* from相手先AS2アドレス */
	public static final int LEN_AS2TO_WQ = 128 + 2;
	public static final int LEN_AS2TO = 128;
	/* URL */
	public static final int LEN_URL = 256;
	/* SMTP比較モード */
	public static final int LEN_CMP = 16;
	/* 発信暗号化フラグ */
	public static final int LEN_CRYPT = 1;
	/* 発信暗号化アルゴリズム */
	public static final int LEN_CRYPTALG = 16;
	/* 発信署名フラグ */
	public static final int LEN_SIGN = 1;
	/* 発信署名アルゴリズム */
	public static final int LEN_SIGNALG = 16;
	/* 受信MIC判定区別 */
	public static final int LEN_MICCHKKBN = 1;
	/* 受信署名判定区別 */
	public static final int LEN_SIGNCHKKBN = 1;
	/* MDN応答要求 */
	public static final int LEN_MDNREQ = 1;
	/* MDN受領方式 */
	public static final int LEN_MDNMTHD = 1;
	/* MDN署名要求 */
	public static final int LEN_MDNSIGNREQ = 1;
	/* MDN署名アルゴリズム */
	public static final int LEN_MDNSIGNALG = 16;
	/* MD5計算 */
	public static final int LEN_MD5CALC = 1;
	/* Basic認証用ユーザID */
	public static final int LEN_AUTHUSERID = 64;
	/* Basic認証用パスワード */
	public static final int LEN_AUTHPASSWD = 64;
	/* 送信用SSL証明書有無 */
	public static final int LEN_TSCHTTPS = 1;
	/* 送信用SSLクライアント証明書・証明書 */
	public static final int LEN_KSCHTTPS = 1;
	/* 送信用SSLクライアント証明書パスワード */
	public static final int LEN_KSCPWHTTPS = 32;
	/* 送信用SMIME証明書・鍵有無 */
	public static final int LEN_KSCSMIME = 1;
	/* 送信用SMIMEクライアント証明書パスワード */
	public static final int LEN_KSCPWSMIME = 32;
	/* 受信用SMIMEクライアント証明書 */
	public static final int LEN_KSSSMIME = 1;
	/* 受信用SMIMEクライアント証明書パスワード */
	public static final int LEN_KSSPWSMIME = 32;
	/* 使用暗号プロトコル */
	public static final int LEN_SECPROT = 12;
	/* ＳＳＬクライアント証明書検証要否 */
	public static final int LEN_SSLCHKVLD = 1;
	/* ＳＳＬ証明書履歴検証要否 */
	public static final int LEN_SSLVLDHST = 1;

	/**
	 * コンストラクタ
	 */
	public FdiTermAs2Info() {
		super();
		// initialize() runs only after the parent constructor has finished.
		initialize();
	}

	/**
	 * 相手先AS2アドレス
	 */
	public void setAs2From(String as2From) throws OutOfRangeException {
		// In check mode null is rejected and the limit is 130, so a 130-character value is stored
		// and a 131-character one throws. Outside check mode any non-null value is stored
		// unchecked, and null only sets the null flag, leaving the old field value in place.
		if (isCheck()) {
			if (as2From == null) {
				throw new OutOfRangeException(this, "AS2FROM");
			} else if (as2From.length() > LEN_AS2FROM_WQ) {
				throw new OutOfRangeException(this, "AS2FROM");
			}
		} else {
			if (as2From == null) {
				setNull("as2From", true);
				return;
			}
		}
		// The flag is cleared together with the assignment so that getAs2From returns the new
		// value.
		setNull("as2From", false);
		this.as2From = as2From;
	}

	public String getAs2From() {
		// The null flag, not the field, decides the result: after setAs2From(null) outside check
		// mode the field still holds its previous value, but this returns null. Code that reads
		// the public field directly bypasses this rule.
		if (isNull("as2From")) {
			return null;
		} else {
			return this.as2From;
		}
	}

	/**
	 * from相手先AS2アドレス
	 */
	public void setAs2To(String as2To) throws OutOfRangeException {
		// Same rules as setAs2From, with a limit of LEN_AS2TO_WQ (130) and errors reported as
		// AS2TO.
		if (isCheck()) {
			if (as2To == null) {
				throw new OutOfRangeException(this, "AS2TO");
			} else if (as2To.length() > LEN_AS2TO_WQ) {
				throw new OutOfRangeException(this, "AS2TO");
			}
		} else {
			if (as2To == null) {
				setNull("as2To", true);
				return;
			}
		}
		setNull("as2To", false);
		this.as2To = as2To;
	}

	public String getAs2To() {
		if (isNull("as2To")) {
			return null;
		} else {
			return this.as2To;
		}
	}

	/**
	 * URL
	 */
	public void setUrl(String url) throws OutOfRangeException {
		// Null is handled before the check, so it is accepted in both modes. Only non-null values
		// are measured, and length() counts UTF-16 chars, so a 256-character URL passes and a
		// 257-character one throws.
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

	public String getUrl() {
		if (isNull("url")) {
			return null;
		} else {
			return this.url;
		}
	}

	/**
	 * SMTP比較モード
	 */
	public void setCmp(String cmp) throws OutOfRangeException {
		if (cmp == null) {
			setNull("cmp", true);
			return;
		}

		if (isCheck()) {
			// isStringCode tests the value against the codes parsed from the CMP resource entry;
			// cmpItems must already have been built by addItems.
			if (!cmpItems.isStringCode(cmp)) {
				throw new OutOfRangeException(this, "CMP");
			}
		}

		setNull("cmp", false);
		this.cmp = cmp;
	}

	public String getCmp() {
		if (isNull("cmp")) {
			return null;
		} else {
			return this.cmp;
		}
	}

	/**
	 * 発信暗号化フラグ
	 */
	public void setCrypt(String crypt) throws OutOfRangeException {

		// Unlike setCmp, null is not short-circuited here. In check mode it goes to
		// cryptItems.isStringCode, so whether it is accepted is up to that lookup; only outside
		// check mode does null go to the null flag.
		if (isCheck()) {
			if (!cryptItems.isStringCode(crypt)) {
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

	@JsonIgnore
	public void setCryptByName(String crypt) throws OutOfRangeException {

		// Turns a display name into its code through cryptItems.getStringCode, then runs the
		// ordinary setter, so the code still passes check-mode validation. @JsonIgnore keeps the
		// name-based accessors out of Jackson binding, so only the code property is serialized.
		this.setCrypt(cryptItems.getStringCode(crypt));

	}

	public String getCrypt() {
		if (isNull("crypt")) {
			return null;
		} else {
			return this.crypt;
		}
	}

	@JsonIgnore
	public String getCryptByName() {
		if (isNull("crypt")) {
			return null;
		} else {
			// Reverse of setCryptByName: maps the stored code to its display name. The lookup is
			// used whatever the check mode, so cryptItems must exist.
			return cryptItems.getStringMessage(this.crypt);
		}
	}

	/**
	 * 発信暗号化アルゴリズム
	 */
	public void setCryptAlg(String cryptAlg) throws OutOfRangeException {
		if (cryptAlg == null) {
			setNull("cryptAlg", true);
			return;
		}

		if (isCheck()) {
			// The value must be one of the codes from the CRYPTALG resource entry; null never
			// reaches this point.
			if (!cryptAlgItems.isStringCode(cryptAlg)) {
				throw new OutOfRangeException(this, "CRYPTALG");
			}
		}

		setNull("cryptAlg", false);
		this.cryptAlg = cryptAlg;
	}

	public String getCryptAlg() {
		if (isNull("cryptAlg")) {
			return null;
		} else {
			return this.cryptAlg;
		}
	}

	/**
	 * 発信署名フラグ
	 */
	public void setSign(String sign) throws OutOfRangeException {
		// Follows the setCrypt pattern: in check mode a null goes to the sign lookup rather than
		// to the null flag.
		if (isCheck()) {
			if (!signItems.isStringCode(sign)) {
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

	@JsonIgnore
	public void setSignByName(String sign) throws OutOfRangeException {

		// The name is converted to a code first, so an unknown name is validated (or stored) as
		// whatever getStringCode returns for it.
		this.setSign(signItems.getStringCode(sign));

	}

	public String getSign() {
		if (isNull("sign")) {
			return null;
		} else {
			return this.sign;
		}
	}

	@JsonIgnore
	public String getSignByName() {
		if (isNull("sign")) {
			return null;
		} else {
			// The null flag is consulted first, so an unset sign never reaches the lookup.
			return signItems.getStringMessage(this.sign);
		}
	}

	/**
	 * 発信署名アルゴリズム
	 */
	public void setSignAlg(String signAlg) throws OutOfRangeException {
		if (signAlg == null) {
			setNull("signAlg", true);
			return;
		}

		if (isCheck()) {
			if (!signAlgItems.isStringCode(signAlg)) {
				throw new OutOfRangeException(this, "SIGNALG");
			}
		}

		setNull("signAlg", false);
		this.signAlg = signAlg;
	}

	public String getSignAlg() {
		if (isNull("signAlg")) {
			return null;
		} else {
			return this.signAlg;
		}
	}

	/**
	 * 受信MIC判定区別
	 */
	public void setMicChkKbn(String micChkKbn) throws OutOfRangeException {
		if (micChkKbn == null) {
			setNull("micChkKbn", true);
			return;
		}

		if (isCheck()) {
			if (!micChkKbnItems.isStringCode(micChkKbn)) {
				throw new OutOfRangeException(this, "MICCHKKBN");
			}
		}

		setNull("micChkKbn", false);
		this.micChkKbn = micChkKbn;
	}

	public String getMicChkKbn() {
		if (isNull("micChkKbn")) {
			return null;
		} else {
			return this.micChkKbn;
		}
	}

	/**
	 * 受信署名判定区別
	 */
	public void setSignChkKbn(String signChkKbn) throws OutOfRangeException {
		if (signChkKbn == null) {
			setNull("signChkKbn", true);
			return;
		}

		if (isCheck()) {
			if (!signChkKbnItems.isStringCode(signChkKbn)) {
				throw new OutOfRangeException(this, "SIGNCHKKBN");
			}
		}

		setNull("signChkKbn", false);
		this.signChkKbn = signChkKbn;
	}

	public String getSignChkKbn() {
		if (isNull("signChkKbn")) {
			return null;
		} else {
			return this.signChkKbn;
		}
	}

	/**
	 * MDN応答要求
	 */
	public void setMdnReq(String mdnReq) throws OutOfRangeException {
		// Check-first pattern like setCrypt: in check mode null goes to mdnReqItems.isStringCode
		// instead of being recorded as null.
		if (isCheck()) {
			if (!mdnReqItems.isStringCode(mdnReq)) {
				throw new OutOfRangeException(this, "MDNREQ");
			}
		} else {
			if (mdnReq == null) {
				setNull("mdnReq", true);
				return;
			}
		}
		setNull("mdnReq", false);
		this.mdnReq = mdnReq;
	}

	@JsonIgnore
	public void setMdnReqByName(String mdnReq) throws OutOfRangeException {

		this.setMdnReq(mdnReqItems.getStringCode(mdnReq));

	}

	public String getMdnReq() {
		if (isNull("mdnReq")) {
			return null;
		} else {
			return this.mdnReq;
		}
	}

	@JsonIgnore
	public String getMdnReqByName() {
		if (isNull("mdnReq")) {
			return null;
		} else {
			return mdnReqItems.getStringMessage(this.mdnReq);
		}
	}

	/**
	 * MDN受領方式
	 */
	public void setMdnMthd(String mdnMthd) throws OutOfRangeException {
		// Null-first pattern: null is recorded through the null flag in both modes before any
		// validation.
		if (mdnMthd == null) {
			setNull("mdnMthd", true);
			return;
		}

		if (isCheck()) {
			if (!mdnMthdItems.isStringCode(mdnMthd)) {
				throw new OutOfRangeException(this, "MDNMTHD");
			}
		}

		setNull("mdnMthd", false);
		this.mdnMthd = mdnMthd;
	}

	@JsonIgnore
	public void setMdnMthdByName(String mdnMthd) throws OutOfRangeException {

		// If getStringCode yields null for a name, setMdnMthd takes its null branch and records a
		// null without throwing, even in check mode.
		this.setMdnMthd(mdnMthdItems.getStringCode(mdnMthd));

	}

	public String getMdnMthd() {
		if (isNull("mdnMthd")) {
			return null;
		} else {
			return this.mdnMthd;
		}
	}

	@JsonIgnore
	public String getMdnMthdByName() {
		if (isNull("mdnMthd")) {
			return null;
		} else {
			return mdnMthdItems.getStringMessage(this.mdnMthd);
		}
	}

	/**
	 * MDN署名要求
	 */
	public void setMdnSignReq(String mdnSignReq) throws OutOfRangeException {
		if (mdnSignReq == null) {
			setNull("mdnSignReq", true);
			return;
		}

		if (isCheck()) {
			if (!mdnSignReqItems.isStringCode(mdnSignReq)) {
				throw new OutOfRangeException(this, "MDNSIGNREQ");
			}
		}

		setNull("mdnSignReq", false);
		this.mdnSignReq = mdnSignReq;
	}

	@JsonIgnore
	public void setMdnSignReqByName(String mdnSignReq)
			throws OutOfRangeException {

		// Same null-first behaviour as setMdnMthdByName: a null code from the lookup is stored as
		// null rather than rejected.
		this.setMdnSignReq(mdnSignReqItems.getStringCode(mdnSignReq));

	}

	public String getMdnSignReq() {
		if (isNull("mdnSignReq")) {
			return null;
		} else {
			return this.mdnSignReq;
		}
	}

	@JsonIgnore
	public String getMdnSignReqByName() {
		if (isNull("mdnSignReq")) {
			return null;
		} else {
			return mdnSignReqItems.getStringMessage(this.mdnSignReq);
		}
	}

	/**
	 * MDN署名アルゴリズム
	 */
	public void setMdnSignAlg(String mdnSignAlg) throws OutOfRangeException {
		if (mdnSignAlg == null) {
			setNull("mdnSignAlg", true);
			return;
		}

		if (isCheck()) {
			// The MDN signature algorithm is checked against the same signAlgItems list as
			// setSignAlg, because addItems builds no separate list for it; the exception names
			// MDNSIGNALG.
			if (!signAlgItems.isStringCode(mdnSignAlg)) {
				throw new OutOfRangeException(this, "MDNSIGNALG");
			}
		}

		setNull("mdnSignAlg", false);
		this.mdnSignAlg = mdnSignAlg;
	}

	public String getMdnSignAlg() {
		if (isNull("mdnSignAlg")) {
			return null;
		} else {
			return this.mdnSignAlg;
		}
	}

	/**
	 * MD5計算
	 */
	public void setMd5Calc(String md5Calc) throws OutOfRangeException {
		// Check-first pattern like setCrypt: in check mode null goes to md5CalcItems.isStringCode
		// instead of being recorded as null.
		if (isCheck()) {
			if (!md5CalcItems.isStringCode(md5Calc)) {
				throw new OutOfRangeException(this, "MD5CALC");
			}
		} else {
			if (md5Calc == null) {
				setNull("md5Calc", true);
				return;
			}
		}
		setNull("md5Calc", false);
		this.md5Calc = md5Calc;
	}

	@JsonIgnore
	public void setMd5CalcByName(String md5Calc) throws OutOfRangeException {

		setMd5Calc(md5CalcItems.getStringCode(md5Calc));

	}

	public String getMd5Calc() {
		if (isNull("md5Calc")) {
			return null;
		} else {
			return this.md5Calc;
		}
	}

	@JsonIgnore
	public String getMd5CalcByName() {
		if (isNull("md5Calc")) {
			return null;
		} else {
			return md5CalcItems.getStringMessage(this.md5Calc);
		}
	}

	/**
	 * Basic認証用ユーザID
	 */
	public void setAuthUserId(String authUserId) throws OutOfRangeException {
		if (authUserId == null) {
			setNull("authUserId", true);
			return;
		}

		if (isCheck()) {
			// The limit is 64 characters: 64 passes and 65 throws.
			if (authUserId.length() > LEN_AUTHUSERID) {
				throw new OutOfRangeException(this, "AUTHUSERID");
			}
		}

		setNull("authUserId", false);
		this.authUserId = authUserId;
	}

	public String getAuthUserId() {
		if (isNull("authUserId")) {
			return null;
		} else {
			return this.authUserId;
		}
	}

	/**
	 * Basic認証用パスワード
	 */
	public void setAuthPasswd(String authPasswd) throws OutOfRangeException {
		if (authPasswd == null) {
			setNull("authPasswd", true);
			return;
		}

		if (isCheck()) {
			// The limit is 64 characters, the same as the user ID; the value is stored as given.
			if (authPasswd.length() > LEN_AUTHPASSWD) {
				throw new OutOfRangeException(this, "AUTHPASSWD");
			}
		}

		setNull("authPasswd", false);
		this.authPasswd = authPasswd;
	}

	public String getAuthPasswd() {
		if (isNull("authPasswd")) {
			return null;
		} else {
			return this.authPasswd;
		}
	}

	/**
	 * 送信用SSL証明書有無
	 */
	public void setTsCHttps(String tsCHttps) throws OutOfRangeException {
		if (tsCHttps == null) {
			setNull("tsCHttps", true);
			return;
		}

		if (isCheck()) {
			// Validated against the TSCHTTPS code list, not by length.
			if (!tsCHttpsItems.isStringCode(tsCHttps)) {
				throw new OutOfRangeException(this, "TSCHTTPS");
			}
		}

		setNull("tsCHttps", false);
		this.tsCHttps = tsCHttps;
	}

	public String getTsCHttps() {
		if (isNull("tsCHttps")) {
			return null;
		} else {
			return this.tsCHttps;
		}
	}

	/**
	 * 送信用SSLクライアント証明書・証明書
	 */
	public void setKsCHttps(String ksCHttps) throws OutOfRangeException {
		if (ksCHttps == null) {
			setNull("ksCHttps", true);
			return;
		}

		if (isCheck()) {
			// Validated against the KSCHTTPS code list; the one-character LEN_KSCHTTPS is not
			// consulted here.
			if (!ksCHttpsItems.isStringCode(ksCHttps)) {
				throw new OutOfRangeException(this, "KSCHTTPS");
			}
		}

		setNull("ksCHttps", false);
		this.ksCHttps = ksCHttps;
	}

	public String getKsCHttps() {
		if (isNull("ksCHttps")) {
			return null;
		} else {
			return this.ksCHttps;
		}
	}

	/**
	 * 送信用SSLクライアント証明書パスワード
	 */
	public void setKsCPwHttps(String ksCPwHttps) throws OutOfRangeException {
		if (ksCPwHttps == null) {
			setNull("ksCPwHttps", true);
			return;
		}

		if (isCheck()) {
			// The limit is 32 characters: 32 passes and 33 throws.
			if (ksCPwHttps.length() > LEN_KSCPWHTTPS) {
				throw new OutOfRangeException(this, "KSCPWHTTPS");
			}
		}

		setNull("ksCPwHttps", false);
		this.ksCPwHttps = ksCPwHttps;
	}

	public String getKsCPwHttps() {
		if (isNull("ksCPwHttps")) {
			return null;
		} else {
			return this.ksCPwHttps;
		}
	}

	/**
	 * 受信用SMIMEクライアント証明書
	 */
	public void setKsSSmime(String ksSSmime) throws OutOfRangeException {
		if (ksSSmime == null) {
			setNull("ksSSmime", true);
			return;
		}

		if (isCheck()) {
			// Validated against the KSSSMIME code list built in addItems.
			if (!ksSSmimeItems.isStringCode(ksSSmime)) {
				throw new OutOfRangeException(this, "KSSSMIME");
			}
		}

		setNull("ksSSmime", false);
		this.ksSSmime = ksSSmime;
	}

	public String getKsSSmime() {
		if (isNull("ksSSmime")) {
			return null;
		} else {
			return this.ksSSmime;
		}
	}

	/**
	 * 送信用SMIME証明書・鍵有無
	 */
	public void setKsCSmime(String ksCSmime) throws OutOfRangeException {
		if (ksCSmime == null) {
			setNull("ksCSmime", true);
			return;
		}

		if (isCheck()) {
			// Validated against the KSCSMIME code list built in addItems.
			if (!ksCSmimeItems.isStringCode(ksCSmime)) {
				throw new OutOfRangeException(this, "KSCSMIME");
			}
		}

		setNull("ksCSmime", false);
		this.ksCSmime = ksCSmime;
	}

	public String getKsCSmime() {
		if (isNull("ksCSmime")) {
			return null;
		} else {
			return this.ksCSmime;
		}
	}

	/**
	 * 送信用SMIMEクライアント証明書パスワード
	 */
	public void setKsCPwSmime(String ksCPwSmime) throws OutOfRangeException {
		if (ksCPwSmime == null) {
			setNull("ksCPwSmime", true);
			return;
		}

		if (isCheck()) {
			// The limit is 32 characters, the same as the HTTPS key password.
			if (ksCPwSmime.length() > LEN_KSCPWSMIME) {
				throw new OutOfRangeException(this, "KSCPWSMIME");
			}
		}

		setNull("ksCPwSmime", false);
		this.ksCPwSmime = ksCPwSmime;
	}

	public String getKsCPwSmime() {
		if (isNull("ksCPwSmime")) {
			return null;
		} else {
			return this.ksCPwSmime;
		}
	}

	/**
	 * 受信用SMIMEクライアント証明書パスワード
	 */
	public void setKsSPwSmime(String ksSPwSmime) throws OutOfRangeException {
		if (ksSPwSmime == null) {
			setNull("ksSPwSmime", true);
			return;
		}

		if (isCheck()) {
			// The limit is 32 characters, measured in chars rather than encoded bytes.
			if (ksSPwSmime.length() > LEN_KSSPWSMIME) {
				throw new OutOfRangeException(this, "KSSPWSMIME");
			}
		}

		setNull("ksSPwSmime", false);
		this.ksSPwSmime = ksSPwSmime;
	}

	public String getKsSPwSmime() {
		if (isNull("ksSPwSmime")) {
			return null;
		} else {
			return this.ksSPwSmime;
		}
	}

	/**
	 * 使用暗号プロトコル
	 */
	public void setSecProt(String secProt) throws OutOfRangeException {
		if (secProt == null) {
			setNull("secProt", true);
			return;
		}

		if (isCheck()) {
			// Only the length is checked (12 characters), so in check mode any string of up to 12
			// characters is accepted.
			if (secProt.length() > LEN_SECPROT) {
				throw new OutOfRangeException(this, "SECPROT");
			}
		}

		setNull("secProt", false);
		this.secProt = secProt;
	}

	public String getSecProt() {
		if (isNull("secProt")) {
			return null;
		} else {
			return this.secProt;
		}
	}

	/**
	 * ＳＳＬクライアント証明書検証要否
	 */
	public void setSslChkVld(String sslChkVld) throws OutOfRangeException {
		if (sslChkVld == null) {
			setNull("sslChkVld", true);
			return;
		}

		if (isCheck()) {
			// With a limit of 1, both the empty string and any single character pass; two
			// characters throw.
			if (sslChkVld.length() > LEN_SSLCHKVLD) {
				throw new OutOfRangeException(this, "SSLCHKVLD");
			}
		}

		setNull("sslChkVld", false);
		this.sslChkVld = sslChkVld;
	}

	public String getSslChkVld() {
		if (isNull("sslChkVld")) {
			return null;
		} else {
			return this.sslChkVld;
		}
	}

	/**
	 * ＳＳＬ証明書履歴検証要否
	 */
	public void setSslVldHst(String sslVldHst) throws OutOfRangeException {
		if (sslVldHst == null) {
			setNull("sslVldHst", true);
			return;
		}

		if (isCheck()) {
			// Same one-character rule as setSslChkVld: "" passes and any two-character value
			// throws.
			if (sslVldHst.length() > LEN_SSLVLDHST) {
				throw new OutOfRangeException(this, "SSLVLDHST");
			}
		}

		setNull("sslVldHst", false);
		this.sslVldHst = sslVldHst;
	}

	public String getSslVldHst() {
		if (isNull("sslVldHst")) {
			return null;
		} else {
			return this.sslVldHst;
		}
	}

	/**
	 * プロパティファイルから定数値を取得する
	 */
	public static String getConstantValue(String key)
			throws InvalidResourceException {
		// Delegates to the inherited two-argument overload with PROBN, so callers supply only the
		// key.
		return getConstantValue(PROBN, key);
	}

	/**
	 * メンバにアイテムを追加
	 */
	@Override
	public void addItems() {
		// Parent lookups are built first, then one FdiInfoItems per static array. Calling this
		// again replaces every lookup with a new one over the same static arrays.
		super.addItems();

		signItems = new FdiInfoItems(SIGN);

		ksCSmimeItems = new FdiInfoItems(KSCSMIME);

		cryptItems = new FdiInfoItems(CRYPT);

		ksSSmimeItems = new FdiInfoItems(KSSSMIME);

		mdnReqItems = new FdiInfoItems(MDNREQ);

		mdnMthdItems = new FdiInfoItems(MDNMTHD);

		mdnSignReqItems = new FdiInfoItems(MDNSIGNREQ);

		tsCHttpsItems = new FdiInfoItems(TSCHTTPS);

		ksCHttpsItems = new FdiInfoItems(KSCHTTPS);

		md5CalcItems = new FdiInfoItems(MD5CALC);

		secProtItems = new FdiInfoItems(SECPROT);

		sslChkVldItems = new FdiInfoItems(SSLCHKVLD);

		sslVldHstItems = new FdiInfoItems(SSLVLDHST);

		cmpItems = new FdiInfoItems(CMP);

		signAlgItems = new FdiInfoItems(SIGNALG);

		micChkKbnItems = new FdiInfoItems(MICCHKKBN);

		signChkKbnItems = new FdiInfoItems(SIGNCHKKBN);

		cryptAlgItems = new FdiInfoItems(CRYPTALG);

	}

	/**
	 * メンバのアイテムを削除
	 */
	@Override
	public void removeItems() {
		// From here until addItems runs again, check-mode code-list setters and ByName methods
		// dereference null fields; the static arrays stay as they are.
		super.removeItems();
		signItems = null;

		ksCSmimeItems = null;

		cryptItems = null;

		ksSSmimeItems = null;

		mdnReqItems = null;

		mdnMthdItems = null;

		mdnSignReqItems = null;

		tsCHttpsItems = null;

		ksCHttpsItems = null;

		md5CalcItems = null;

		secProtItems = null;

		sslChkVldItems = null;

		sslVldHstItems = null;

		cmpItems = null;

		signAlgItems = null;

		micChkKbnItems = null;

		signChkKbnItems = null;

		cryptAlgItems = null;

	}

	/**
	 * リソースの「先頭要素,コード:名称,...」形式の値から項目一覧を作成する
	 */
	private static FdiInfoItem[] getCmpItem(String comp) {
		Vector v = new Vector();

		// Reads the comma-separated entry named comp. Nothing is trimmed, so spaces around commas
		// or colons become part of the codes and names.
		String value = FrRes.getValue("db.listItem.TermAs2InfoListItem", comp);

		String[] strArray = value.split(",");

		// Starts at index 1 because the first element is the leading part of the format, not a
		// code:name pair. For example, a value of "H,1:A,2:B" yields two items, (1,A) and (2,B).
		for (int i = 1; i < strArray.length; i++) {
			// indexOf greater than 0 needs at least one character before the colon, so an entry
			// without a colon or with an empty code such as ":A" is skipped. For "1:A:x" only the
			// first two parts are used, giving (1,A).
			if (strArray[i].indexOf(":") > 0) {
				String[] item = strArray[i].split(":");

				v.add(new FdiInfoItem(item[0], item[1]));
			}
		}

		// The zero-length array only supplies the element type to toArray; an entry with no usable
		// pairs yields an empty array.
		return (FdiInfoItem[]) v.toArray(new FdiInfoItem[0]);
	}

}
