/*
 * Holds one trading partner's AS2 transfer settings as nullable string codes and checks them in
 * two stages. Each setter records null through the inherited setNull flag. Only while the
 * inherited check mode is on does it reject a value, by length, by character set, or by membership
 * in an FdiInfoItems code list that addItems builds from FdiTermAs2Info keys. getCheckFinishedInfo
 * runs the whole path: it makes a fresh instance, turns checking on, copies this instance's values
 * into it through the setters, then applies relatedDtlCheck's cross-field rules to the copy. The
 * copy uses the inherited relatedCommonCheck and then relatedIndividualCheck, which copies only
 * the fields that the already-copied flags make relevant. Flag comparisons get their reference
 * values through getRVal, so what each flag means comes from FdiTermAs2Info's constant table.
 */
package vic.jft.db.info;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.util.StringObject;

/**
 * <pre>
 * 取引先AS2データ(ビュー)を表すJavaBeansです。
 * </pre>
 */
public class FdiViewTermAs2Info extends FdiTermInfo {

	/** シリアルID  **/
	private static final long serialVersionUID = 7481861410858800562L;

	/** AS2FROMの文字数 **/
	public static final int LEN_AS2FROM_WQ = 130; // ダブルクォート有り
	/**
	 * The quoted limit is two more than the unquoted one (130 against 128), which leaves room for
	 * one leading and one trailing double quote around a 128-character identifier. setAs2From
	 * picks the limit by whether the value is wrapped in quotes.
	 */
	public static final int LEN_AS2FROM = 128; // ダブルクォート無し

	/** AS2TOの文字数 **/
	public static final int LEN_AS2TO_WQ  = 130; // ダブルクォート有り
	/**
	 * Same 130/128 pair as AS2FROM, used by setAs2To with the same quoted/unquoted choice.
	 */
	public static final int LEN_AS2TO = 128; // ダブルクォート無し
	/** URLの文字数 */
	public static final int LEN_URL = 256;
	
	/** CMPの文字数 */
	public static final int LEN_CMP  = 16;
	/** CRYPTの文字数 */
	public static final int LEN_CRYPT  = 1;
	/** CRYPTALGの文字数 */
	public static final int LEN_CRYPTALG  = 16;
	/** SIGNの文字数 */
	public static final int LEN_SIGN  = 1;
	/** SIGNALGの文字数 */
	public static final int LEN_SIGNALG  = 16;
	/** MICCHKKBNの文字数 */
	public static final int LEN_MICCHKKBN  = 1;
	/** SIGNCHKKBNの文字数 */
	public static final int LEN_SIGNCHKKBN  = 1;
	/** MDNREQの文字数 */
	public static final int LEN_MDNREQ  = 1;
	/** MDNMTHDの文字数 */
	public static final int LEN_MDNMTHD  = 1;
	/** MDNSIGNREQの文字数 */
	public static final int LEN_MDNSIGNREQ  = 1;
	/** MDNSIGNALGの文字数 */
	public static final int LEN_MDNSIGNALG  = 16;
	/** MD5CALCの文字数 */
	public static final int LEN_MD5CALC  = 1;
	/** AUTHUSERIDの文字数 */
	public static final int LEN_AUTHUSERID  = 64;
	/** AUTHPASSWDの文字数 */
	public static final int LEN_AUTHPASSWD  = 64;
	/** TSCHTTPSの文字数 */
	public static final int LEN_TSCHTTPS  = 1;
	/** KSCHTTPSの文字数 */
	public static final int LEN_KSCHTTPS  = 1;
	/** KSCPW_HTTPSの文字数 */
	public static final int LEN_KSCPWHTTPS  = 32;
	/** KSSSMIMEの文字数 */
	public static final int LEN_KSSSMIME  = 1;
	/** KSCSMIMEの文字数 */
	public static final int LEN_KSCSMIME  = 1;
	/** KSCPWSMIMEの文字数 */
	public static final int LEN_KSCPWSMIME  = 32;
	/** KSSPWSMIMEの文字数 */
	public static final int LEN_KSSPWSMIME  = 32;
	/** SECPROTの文字数 */
	public static final int LEN_SECPROT  = 12;
	/** SSL_CHK_VLDの文字数 */
	public static final int LEN_SSLCHKVLD  = 1;
	/** SSL_VLD_HSTの文字数 */
	public static final int LEN_SSLVLDHST  = 1;
	

	/** 取引先TP#1 AS2FROM */
	public String as2From;
	/** 取引先TP#1 AS2TO */
	public String as2To;
	/** 取引先URL */
	public String url;	
	/** 暗号化圧縮フラグ */
	public String cmp;	
	/** 暗号化フラグ */
	public String crypt;
	/** 暗号化アルゴリズム */
	public String cryptAlg;
	/** 署名フラグ */
	public String sign;
	/** 署名アルゴリズム */
	public String signAlg;
	/** MIC送信の有無 */
	public String micChkKbn;
	/** 署名チェックフラグ */
	public String signChkKbn;
	/** MDN応答フラグ */
	public String mdnReq;
	/** MDN返答方式 */
	public String mdnMthd; 
	/** MDN署名フラグ */
	public String mdnSignReq;
	/** MDN署名アルゴリズム */
	public String mdnSignAlg;
	/** MD5出力フラグ */
	public String md5Calc;
	/** BASIC認証 接続時使用ID */
	public String authUserId;
	/** BASIC認証 接続時使用パスワード */
	public String authPasswd;
	/** 認証TS証明書有効性、接続時検証 */
	public String tsCHttps;
	/** 認証秘密鍵種別(HTTPS) */
	public String ksCHttps; 	
	/** 認証秘密鍵パスワード(HTTPS) */
	public String ksCPwHttps;
	/** 認証秘密鍵種別(S/MIME) */
	public String ksCSmime; 	
	/** 認証秘密鍵パスワード(S/MIME) */
	public String ksCPwSmime;
	/** 相手証明書種別(S/MIME) */
	public String ksSSmime; 	
	/** 相手証明書パスワード(S/MIME) */
	public String ksSPwSmime;
	/** セキュリティプロトコル */
	public String secProt;
	/** SSL証明書有効性検証フラグ */
	public String sslChkVld; 	
	/** SSLホスト検証フラグ */
	public String sslVldHst; 	

	/**
	 * Code lists used by the code-checking setters (isStringCode) and by the ByName accessors
	 * (getStringCode, getStringMessage). They are null until addItems runs and again after
	 * removeItems, and those methods dereference them without a null test.
	 */
	private FdiInfoItems signItems;		//署名フラグ
	private FdiInfoItems ksCSmimeItems;	//認証秘密鍵種別(S/MIME)
	private FdiInfoItems cryptItems;		//暗号化フラグ		
	private FdiInfoItems ksSSmimeItems;	//相手証明書種別(S/MIME)
	private FdiInfoItems mdnReqItems;		//MDN応答フラグ		
	private FdiInfoItems mdnMthdItems;	//MDN返答方式		
	private FdiInfoItems mdnSignReqItems;//MDN署名フラグ	
	private FdiInfoItems tsCHttpsItems;	//認証TS証明書接続時検証フラグ
	private FdiInfoItems ksCHttpsItems;	//認証秘密鍵種別(HTTPS)
	private FdiInfoItems md5CalcItems;	//MD5計算フラグ
	private FdiInfoItems cmpItems;		//暗号圧縮フラグ
	private FdiInfoItems signAlgItems;	//署名アルゴリズム
	private FdiInfoItems micChkKbnItems;	//MIC送信の有無
	private FdiInfoItems signChkKbnItems;	//署名チェックフラグ
	private FdiInfoItems cryptAlgItems;	//暗号アルゴリズム
	private FdiInfoItems secProtItems;
	private FdiInfoItems sslChkVldItems;
	private FdiInfoItems sslVldHstItems;

	/**
	 * 本クラスのインスタンスを取得します。
	 */
	public FdiViewTermAs2Info() {
		super();

		initialize();
	}

	/**
	 * 取引先TP#1 AS2FROMを設定します。
	 * @param as2From 取引先TP#1 AS2FROM
	 */
	public void setAs2From(String as2From) throws OutOfRangeException {

		// While checking, the identifier is mandatory: null or empty throws before any length or
		// character test. Outside check mode only null gets special handling, so empty or
		// oversized strings are stored as given.
		if(isCheck()) {
			// Null check
			if(as2From == null || as2From.length() == 0) {
				throw new OutOfRangeException(this, "AS2FROM");
			}
			// The quoted branch is taken only when the value both starts and ends with a double
			// quote. For example, "AB" with its quotes is 4 characters long, goes here and is
			// measured against 130. A lone double quote also matches both tests.
			if((as2From.startsWith("\"") && as2From.endsWith("\""))) {
				if(as2From.length() > LEN_AS2FROM_WQ) {
					throw new OutOfRangeException(this, "AS2FROM");
				} else {
					StringObject so = new StringObject(as2From);
					so.setCheckMode(0);
					// The quoted form accepts space, double quote and backslash on top of the
					// symbol set allowed for the unquoted form.
					so.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~ \"\\"); //ASCII相当
					if(!so.isValid()){
				 		// The error label comes from the db.FdJFTTermAs2Table resource and the
				 		// message text from db.info.LocalStrings. The same pairing is used for
				 		// every ValidationCheckException in this class.
				 		FrRes fr = FrRes.get("db.FdJFTTermAs2Table");
						String action = fr.getValue("AS2FROM");
						FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(action,frDI.getValue("TERMAS2_ASCII_AS2FROM")) ;
					}
				}				
			} else {
				// Unquoted values may be at most 128 characters and get the narrower symbol set,
				// without space, quote or backslash.
				if(as2From.length() > LEN_AS2FROM) {
					throw new OutOfRangeException(this, "AS2FROM");
				} else {
					StringObject so = new StringObject(as2From);
					so.setCheckMode(0);
					so.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~"); //ASCII相当
					if(!so.isValid()){
				 		FrRes fr = FrRes.get("db.FdJFTTermAs2Table");
						String action = fr.getValue("AS2FROM");
						FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(action,frDI.getValue("TERMAS2_ASCII_AS2FROM")) ;
					}

				}				
			}
		} else {
			// Outside check mode a null is recorded in the null flag and the field keeps its
			// previous value. The getter then returns null because it consults the flag first.
			if(as2From == null) {
				setNull("as2From", true);
				return;
			}
		}
		// The null flag is cleared only after every check has passed, so a rejected value leaves
		// both the flag and the field as they were.
		setNull("as2From", false);

		this.as2From = as2From;
	}

	/**
	 * 取引先TP#1 AS2FROMを取得します。
	 * @return 取引先TP#1 AS2FROM
	 */
	public String getAs2From() {
		if(isNull("as2From")) {
			return null;
		}
		return as2From;
	}

	/**
	 * 取引先TP#1 AS2TOを設定します。
	 * @param as2To 取引先TP#1 AS2TO
	 */
	public void setAs2To(String as2To) throws OutOfRangeException {

		// Same rules as setAs2From (mandatory while checking, 130 quoted or 128 unquoted, two
		// symbol sets), but with AS2TO labels and messages.
		if(isCheck()) {
			// Null check
			if(as2To == null || as2To.length() == 0) {
				throw new OutOfRangeException(this, "AS2TO");
			}

			if((as2To.startsWith("\"") && as2To.endsWith("\""))) {
				if(as2To.length() > LEN_AS2TO_WQ) {
					throw new OutOfRangeException(this, "AS2TO");
				} else {
					StringObject so = new StringObject(as2To);
					so.setCheckMode(0);
					so.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~ \"\\"); //ASCII相当
					if(!so.isValid()){
				 		FrRes fr = FrRes.get("db.FdJFTTermAs2Table");
						String action = fr.getValue("AS2TO");
						FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(action,frDI.getValue("TERMAS2_ASCII_AS2TO")) ;
					}
				}				
			} else {
				if(as2To.length() > LEN_AS2TO) {
					throw new OutOfRangeException(this, "AS2TO");
				} else {
					StringObject so = new StringObject(as2To);
					so.setCheckMode(0);
					so.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~"); //ASCII相当
					if(!so.isValid()){
				 		FrRes fr = FrRes.get("db.FdJFTTermAs2Table");
						String action = fr.getValue("AS2TO");
						FrRes frDI = FrRes.get("db.info.LocalStrings");
						throw new ValidationCheckException(action,frDI.getValue("TERMAS2_ASCII_AS2TO")) ;
					}
				}				
			} 
		} else {
			if(as2To == null) {
				setNull("as2To", true);
				return;
			}
		}
		setNull("as2To", false);

		this.as2To = as2To;
	}

	/**
	 * 取引先TP#1 AS2TOを取得します。
	 * @return 取引先TP#1 AS2TO
	 */
	public String getAs2To() {
		if(isNull("as2To")) {
			return null;
		}
		return as2To;
	}
	
	/**
	 * 取引先URLを設定します。
	 * @param url URL
	 */
	public void setUrl(String url) throws OutOfRangeException {

		// Unlike the AS2 identifiers, null is accepted even while checking. Whether a URL must be
		// present is decided later in relatedDtlCheck from the route value.
		if(isCheck()) {
			// Null check
			if(url == null) {
				setNull("url", true);
				return;
			}

			// Non-null URLs are limited to 256 characters. The allowed symbols include double
			// quote and backslash but, unlike quoted AS2 identifiers, not space.
			if(url.length() > LEN_URL) {
				throw new OutOfRangeException(this, "URL");
			} else {
				StringObject so = new StringObject(url);
				so.setCheckMode(0);
				so.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~\"\\"); //ASCII相当
				if(!so.isValid()){
			 		FrRes fr = FrRes.get("db.FdJFTTermAs2Table");
					String action = fr.getValue("url");
					FrRes frDI = FrRes.get("db.info.LocalStrings");
					throw new ValidationCheckException(action,frDI.getValue("TERMAS2_ASCII_URL")) ;
				}
			}
		} else {
			if(url == null) {
				setNull("url", true);
				return;
			}
		}
		setNull("url", false);

		this.url = url;
	}

	/**
	 * 取引先URLを取得します。
	 * @return  取引先URL
	 */
	@JsonGetter("url")
	public String getUrl() {
		if(isNull("url")) {
			return null;
		}
		return url;
	}

	/**
	 * 暗号化圧縮フラグを設定します。
	 * @param  cmp 暗号化圧縮フラグ
	 */
	@JsonSetter("cmp")
	public void setCmp(String cmp)  throws OutOfRangeException {
		// The null test comes before the check-mode test, so null is accepted in both modes. Only
		// a non-null value has to be one of cmpItems' codes.
		if(cmp == null) {
			setNull("cmp", true);
			return;
		}

		if(isCheck() && !cmpItems.isStringCode(cmp)) {
			throw new OutOfRangeException(this, "CMP");
		}

		setNull("cmp", false);

		this.cmp = cmp;
	}

	/**
	 * 暗号化圧縮フラグを取得します。
	 * @return  暗号化圧縮フラグ
	 */
	@JsonGetter("cmp")
	public String getCmp() {
		if(isNull("cmp")) {
			return null;
		}
		return cmp;
	}

	/**
	 * 暗号化フラグを設定します。
	 * @param crypt 暗号化フラグ
	 */
	@JsonSetter("crypt")
	public void setCrypt(String crypt) throws OutOfRangeException {

		// With checking on there is no null shortcut: the argument, null included, goes straight
		// to cryptItems.isStringCode, so the code list alone decides acceptance. The null flag is
		// only set outside check mode.
		if(isCheck()) {
			if(!cryptItems.isStringCode(crypt)) {
				throw new OutOfRangeException(this, "CRYPT");
			}
		} else {
			if(crypt == null) {
				setNull("crypt", true);
				return;
			}
		}

		setNull("crypt", false);

		this.crypt = crypt;
	}

	/**
	 * JsonIgnore keeps the name-based accessors out of Jackson binding, so JSON carries only the
	 * code form through the annotated getters and setters.
	 */
	@JsonIgnore
	public void setCryptByName(String crypt) throws OutOfRangeException {
		// Converts a display name to its code through cryptItems, then reuses setCrypt, so the
		// converted code goes through the same check-mode validation.
		setCrypt(cryptItems.getStringCode(crypt));
	}
	
	/**
	 * 暗号化フラグを取得します。
	 *
	 * @return 暗号化フラグ
	 */
	@JsonGetter("crypt")
	public String getCrypt() {
		if(isNull("crypt")) {
			return null;
		}
		return crypt;
	}

	@JsonIgnore
	public String getCryptByName() {
		if(isNull("crypt")) {
			return null;
		}
		// Maps the stored code back to its display message through cryptItems. A null-flagged
		// value returns null without consulting the list.
		return cryptItems.getStringMessage(crypt);
	}
	
	/**
	 * 暗号化アルゴリズムを設定します。
	 * @param cryptAlg 暗号化アルゴリズム
	 */
	@JsonSetter("cryptAlg")
	public void setCryptAlg(String cryptAlg) throws OutOfRangeException {

		if(cryptAlg == null) { 
			setNull("cryptAlg", true);
			return;
		}

		if(isCheck() && !cryptAlgItems.isStringCode(cryptAlg)) {
			throw new OutOfRangeException(this, "CRYPTALG");
		}

		setNull("cryptAlg", false);

		this.cryptAlg = cryptAlg;
	}

	/**
	 * 暗号化アルゴリズムを取得します。
	 * @return  暗号化アルゴリズム
	 */
	@JsonGetter("cryptAlg")
	public String getCryptAlg() {
		if(isNull("cryptAlg")) {
			return null;
		}
		return cryptAlg;
	}

	/**
	 * 署名フラグを設定します。
	 * @param sign 署名フラグ
	 */
	@JsonSetter("sign")
	public void setSign(String sign) throws OutOfRangeException {
		// Same pattern as setCrypt: while checking, the value, null included, must satisfy
		// signItems.isStringCode. Outside check mode, null sets the null flag.
		if(isCheck()) {
			if(!signItems.isStringCode(sign)) {
				throw new OutOfRangeException(this, "SIGN");
			}
		} else {
			if(sign == null) {
				setNull("sign", true);
				return;
			}
		}

		setNull("sign", false);

		this.sign = sign;
	}

	@JsonIgnore
	public void setSignByName(String sign) throws OutOfRangeException {
		// Name-to-code conversion through signItems, then the normal setSign validation.
		setSign(signItems.getStringCode(sign));
	}
	
	/**
	 * 署名フラグを取得します。
	 *
	 * @return 署名フラグ
	 */
	@JsonGetter("sign")
	public String getSign() {
		if(isNull("sign")) {
			return null;
		}
		return sign;
	}

	@JsonIgnore
	public String getSignByName() {
		if(isNull("sign")) {
			return null;
		}
		// Display message for the stored sign code, or null when the null flag is set.
		return signItems.getStringMessage(sign);
	}
	
	/**
	 * 署名アルゴリズムを設定します。
	 * @param signAlg 署名アルゴリズム
	 */
	@JsonSetter("signAlg")
	public void setSignAlg(String signAlg) throws OutOfRangeException {

		// Null is accepted in both modes. A non-null value must be in signAlgItems while checking.
		if(signAlg == null) { 
			setNull("signAlg", true);
			return;
		}

		if(isCheck() && !signAlgItems.isStringCode(signAlg)) {
			throw new OutOfRangeException(this, "SIGNALG");
		}

		setNull("signAlg", false);

		this.signAlg = signAlg;
	}

	/**
	 * 署名アルゴリズムを取得します。
	 * @return  署名アルゴリズム
	 */
	@JsonGetter("signAlg")
	public String getSignAlg() {
		if(isNull("signAlg")) {
			return null;
		}
		return signAlg;
	}
	
	/**
	 * MIC送信の有無を設定します。
	 * @param micChkKbn MIC送信の有無
	 */
	@JsonSetter("micChkKbn")
	public void setMicChkKbn(String micChkKbn) throws OutOfRangeException {

		if(micChkKbn == null) { 
			setNull("micChkKbn", true);
			return;
		}

		// Null is accepted in both modes. A non-null value must be one of micChkKbnItems' codes
		// while checking.
		if(isCheck() && !micChkKbnItems.isStringCode(micChkKbn)) {
			throw new OutOfRangeException(this, "MICCHKKBN");
		}

		setNull("micChkKbn", false);

		this.micChkKbn = micChkKbn;
	}

	/**
	 * MIC送信の有無を取得します。
	 * @return  MIC送信の有無
	 */
	@JsonGetter("micChkKbn")
	public String getMicChkKbn() {
		if(isNull("micChkKbn")) {
			return null;
		}
		return micChkKbn;
	}
	
	/**
	 * 署名チェックフラグを設定します。
	 * @param signChkKbn 署名チェックフラグ
	 */
	@JsonSetter("signChkKbn")
	public void setSignChkKbn(String signChkKbn) throws OutOfRangeException {

		if(signChkKbn == null) { 
			setNull("signChkKbn", true);
			return;
		}

		// Null is accepted in both modes. A non-null value must be one of signChkKbnItems' codes
		// while checking.
		if(isCheck() && !signChkKbnItems.isStringCode(signChkKbn)) {
			throw new OutOfRangeException(this, "SIGNCHKKBN");
		}

		setNull("signChkKbn", false);

		this.signChkKbn = signChkKbn;
	}

	/**
	 * 署名チェックフラグを取得します。
	 * @return  署名チェックフラグ
	 */
	@JsonGetter("signChkKbn")
	public String getSignChkKbn() {
		if(isNull("signChkKbn")) {
			return null;
		}
		return signChkKbn;
	}
	
	/**
	 * MDN応答フラグを設定します。
	 * @param mdnReq MDN応答フラグ
	 */
	@JsonSetter("mdnReq")
	public void setMdnReq(String mdnReq) throws OutOfRangeException {
		// Same pattern as setCrypt: while checking, the value, null included, goes to
		// mdnReqItems.isStringCode. Outside check mode, null sets the null flag.
		if(isCheck()) {
			if(!mdnReqItems.isStringCode(mdnReq)) {
				throw new OutOfRangeException(this, "MDNREQ");
			}
		} else {
			if(mdnReq == null) {
				setNull("mdnReq", true);
				return;
			}
		}

		setNull("mdnReq", false);

		this.mdnReq = mdnReq;
	}

	@JsonIgnore
	public void setMdnReqByName(String mdnReq) throws OutOfRangeException {
		// Name-to-code conversion through mdnReqItems, then setMdnReq's validation.
		setMdnReq(mdnReqItems.getStringCode(mdnReq));
	}
	
	/**
	 * MDN応答フラグを取得します。
	 *
	 * @return MDN応答フラグ
	 */
	@JsonGetter("mdnReq")
	public String getMdnReq() {
		if(isNull("mdnReq")) {
			return null;
		}
		return mdnReq;
	}

	@JsonIgnore
	public String getmdnReqByName() {
		if(isNull("mdnReq")) {
			return null;
		}
		return mdnReqItems.getStringMessage(mdnReq);
	}
	
	/**
	 * MDN返答方式を設定します。
	 * @param mdnMthd MDN返答方式
	 */
	@JsonSetter("mdnMthd")
	public void setMdnMthd(String mdnMthd) throws OutOfRangeException {
		if(mdnMthd == null) { 
			setNull("mdnMthd", true);
			return;
		}

		// Null is accepted in both modes. A non-null method must be in mdnMthdItems while
		// checking.
		if(isCheck() && !mdnMthdItems.isStringCode(mdnMthd)) {
			throw new OutOfRangeException(this, "MDNMTHD");
		}

		setNull("mdnMthd", false);

		this.mdnMthd = mdnMthd;
	}

	@JsonIgnore
	public void setMdnMthdByName(String mdnMthd) throws OutOfRangeException {
		// Name-to-code conversion through mdnMthdItems, then setMdnMthd's validation.
		setMdnMthd(mdnMthdItems.getStringCode(mdnMthd));
	}
	
	/**
	 * MDN返答方式を取得します。
	 *
	 * @return MDN返答方式
	 */
	@JsonGetter("mdnMthd")
	public String getMdnMthd() {
		if(isNull("mdnMthd")) {
			return null;
		}
		return mdnMthd;
	}

	@JsonIgnore
	public String getmdnMthdByName() {
		if(isNull("mdnMthd")) {
			return null;
		}
		return mdnMthdItems.getStringMessage(mdnMthd);
	}
	
	/**
	 * MDN署名フラグを設定します。
	 * @param mdnSignReq MDN署名フラグ
	 */
	@JsonSetter("mdnSignReq")
	public void setMdnSignReq(String mdnSignReq) throws OutOfRangeException {

		if(mdnSignReq == null) { 
			setNull("mdnSignReq", true);
			return;
		}

		// Null is accepted in both modes. A non-null value must be in mdnSignReqItems while
		// checking.
		if(isCheck() && !mdnSignReqItems.isStringCode(mdnSignReq)) {
			throw new OutOfRangeException(this, "MDNSIGNREQ");
		}

		setNull("mdnSignReq", false);

		this.mdnSignReq = mdnSignReq;
	}

	@JsonIgnore
	public void setMdnSignReqByName(String mdnSignReq) throws OutOfRangeException {
		// Name-to-code conversion through mdnSignReqItems, then setMdnSignReq's validation.
		setMdnSignReq(mdnSignReqItems.getStringCode(mdnSignReq));
	}
	
	/**
	 * MDN署名フラグを取得します。
	 * @return  MDN署名フラグ
	 */
	@JsonGetter("mdnSignReq")
	public String getMdnSignReq() {
		if(isNull("mdnSignReq")) {
			return null;
		}
		return mdnSignReq;
	}

	@JsonIgnore
	public String getMdnSignReqByName() {
		if(isNull("mdnSignReq")) {
			return null;
		}
		return mdnSignReqItems.getStringMessage(mdnSignReq);
	}
	
	/**
	 * MDN署名アルゴリズムを設定します。
	 * @param mdnSignAlg MDN署名アルゴリズム
	 */
	@JsonSetter("mdnSignAlg")
	public void setMdnSignAlg(String mdnSignAlg) throws OutOfRangeException {

		if(mdnSignAlg == null) { 
			setNull("mdnSignAlg", true);
			return;
		}

		// The MDN signing algorithm is validated against signAlgItems, the same code list that
		// setSignAlg uses for the message signing algorithm.
		if(isCheck() && !signAlgItems.isStringCode(mdnSignAlg)) {
			throw new OutOfRangeException(this, "MDNSIGNALG");
		}

		setNull("mdnSignAlg", false);

		this.mdnSignAlg = mdnSignAlg;
	}

	/**
	 * MDN署名アルゴリズムを取得します。
	 * @return  MDN署名アルゴリズム
	 */
	@JsonGetter("mdnSignAlg")
	public String getMdnSignAlg() {
		if(isNull("mdnSignAlg")) {
			return null;
		}
		return mdnSignAlg;
	}
	
	/**
	 * MD5計算フラグを設定します。
	 * @param md5Calc MD5計算フラグ
	 */
	@JsonSetter("md5Calc")
	public void setMd5Calc(String md5Calc) throws OutOfRangeException {
		// Same pattern as setCrypt: with checking on, the value, null included, must pass
		// md5CalcItems.isStringCode.
		if(isCheck()) {
			if(!md5CalcItems.isStringCode(md5Calc)) {
				throw new OutOfRangeException(this, "MD5CALC");
			}
		} else {
			if(md5Calc == null) {
				setNull("md5Calc", true);
				return;
			}
		}

		setNull("md5Calc", false);

		this.md5Calc = md5Calc;
	}

	@JsonIgnore
	public void setMd5CalcByName(String md5Calc) throws OutOfRangeException {
		// Name-to-code conversion through md5CalcItems, then setMd5Calc's validation.
		setMd5Calc(md5CalcItems.getStringCode(md5Calc));
	}
	
	/**
	 * MD5計算フラグを取得します。
	 *
	 * @return MD5計算フラグ
	 */
	@JsonGetter("md5Calc")
	public String getMd5Calc() {
		if(isNull("md5Calc")) {
			return null;
		}
		return md5Calc;
	}

	@JsonIgnore
	public String getMd5CalcByName() {
		if(isNull("md5Calc")) {
			return null;
		}
		return md5CalcItems.getStringMessage(md5Calc);
	}
	
	/**
	 * BASIC認証接続時ユーザIDを設定します。
	 * @param authUserId BASIC認証接続時ユーザID
	 */
	@JsonSetter("authUserId")
	public void setAuthUserId(String authUserId) throws OutOfRangeException {

		if(authUserId == null) { 
			setNull("authUserId", true);
			return;
		}

		// Checked only for length, at most 64 characters, with no character-set test. Null is
		// accepted in both modes.
		if(isCheck() && authUserId.length() > LEN_AUTHUSERID) {
			throw new OutOfRangeException(this, "AUTHUSERID");
		}

		setNull("authUserId", false);

		this.authUserId = authUserId;
	}
	
	/**
	 * BASIC認証接続時ユーザIDを取得します。
	 * @return BASIC認証接続時ユーザID
	 */
	@JsonGetter("authUserId")
	public String getAuthUserId() {
		if(isNull("authUserId")) {
			return null;
		}
		return authUserId;
	}
	
	/**
	 * BASIC認証接続時パスワードを設定します。
	 * @param authPasswd BASIC認証接続時パスワード
	 */
	@JsonSetter("authPasswd")
	public void setAuthPasswd(String authPasswd) throws OutOfRangeException {

		if(authPasswd == null) { 
			setNull("authPasswd", true);
			return;
		}

		// Length-only check, at most 64 characters. Null is accepted in both modes.
		if(isCheck() && authPasswd.length() > LEN_AUTHPASSWD) {
			throw new OutOfRangeException(this, "AUTHPASSWD");
		}

		setNull("authPasswd", false);

		this.authPasswd = authPasswd;
	}

	/**
	 * BASIC認証接続時パスワードを取得します。
	 * @return  BASIC認証接続時パスワード
	 */
	@JsonGetter("authPasswd")
	public String getAuthPasswd() {
		if(isNull("authPasswd")) {
			return null;
		}
		return authPasswd;
	}
	
	/**
	 * 認証TS証明書有効性接続時検証フラグを設定します。
	 * @param tsCHttps 認証TS証明書接続時検証フラグ
	 */
	@JsonSetter("tsCHttps")
	public void setTsCHttps(String tsCHttps)  throws OutOfRangeException {

		if(tsCHttps == null) { 
			setNull("tsCHttps", true);
			return;
		}

		// Null is accepted in both modes. A non-null value must be in tsCHttpsItems while
		// checking. A "P" value later also requires a company code (checkTsCHttps).
		if(isCheck() && !tsCHttpsItems.isStringCode(tsCHttps)) {
			throw new OutOfRangeException(this, "TSCHTTPS");
		}

		setNull("tsCHttps", false);

		this.tsCHttps = tsCHttps;
	}
	
	/**
	 * 認証TS証明書接続時検証フラグを取得します。
	 * @return 認証TS証明書接続時検証フラグ
	 */
	@JsonGetter("tsCHttps")
	public String getTsCHttps() {
		if(isNull("tsCHttps")) {
			return null;
		}
		return tsCHttps;
	}
	
	
	/**
	 * 認証秘密鍵種別(HTTPS)を設定します。
	 * @param ksCHttps 認証秘密鍵種別(HTTPS)
	 */
	@JsonSetter("ksCHttps")
	public void setKsCHttps(String ksCHttps)  throws OutOfRangeException {

		if(ksCHttps == null) { 
			setNull("ksCHttps", true);
			return;
		}

		// Null is accepted in both modes. A non-null value must be in ksCHttpsItems while
		// checking. checkKsCHttps later applies the password rules that depend on this type.
		if(isCheck() && !ksCHttpsItems.isStringCode(ksCHttps)) {
			throw new OutOfRangeException(this, "KSCHTTPS");
		}

		setNull("ksCHttps", false);

		this.ksCHttps = ksCHttps;
	}
	
	/**
	 * 認証秘密鍵種別(HTTPS)を取得します。
	 * @return 認証秘密鍵種別(HTTPS)
	 */
	@JsonGetter("ksCHttps")
	public String getKsCHttps() {
		if(isNull("ksCHttps")) {
			return null;
		}
		return ksCHttps;
	}
	
	/**
	 * 認証秘密鍵パスワード(HTTPS)を設定します。
	 * @param ksCPwHttps 認証秘密鍵パスワード(HTTPS)
	 */
	@JsonSetter("ksCPwHttps")
	public void setKsCPwHttps(String ksCPwHttps)  throws OutOfRangeException {

		if(ksCPwHttps == null) { 
			setNull("ksCPwHttps", true);
			return;
		}

		// Length-only check, at most 32 characters. The 6-character minimum is applied later by
		// checkKsCHttps, not here.
		if(isCheck() && ksCPwHttps.length() > LEN_KSCPWHTTPS) {
			throw new OutOfRangeException(this, "KSCPWHTTPS");
		}

		setNull("ksCPwHttps", false);

		this.ksCPwHttps = ksCPwHttps;
	}
	
	/**
	 * 認証秘密鍵パスワード(HTTPS)を取得します。
	 * @return 認証秘密鍵パスワード(HTTPS)
	 */
	@JsonGetter("ksCPwHttps")
	public String getKsCPwHttps() {
		if(isNull("ksCPwHttps")) {
			return null;
		}
		return ksCPwHttps;
	}
	
	/**
	 * 相手証明書種別(S/MIME)を設定します。
	 * @param ksSSmime 相手証明書種別(S/MIME)
	 */
	@JsonSetter("ksSSmime")
	public void setKsSSmime(String ksSSmime)  throws OutOfRangeException {

		if(ksSSmime == null) { 
			setNull("ksSSmime", true);
			return;
		}

		// Null is accepted in both modes. A non-null value must be in ksSSmimeItems while
		// checking.
		if(isCheck() && !ksSSmimeItems.isStringCode(ksSSmime)) {
			throw new OutOfRangeException(this, "KSSSMIME");
		}

		setNull("ksSSmime", false);

		this.ksSSmime = ksSSmime;
	}
	
	/**
	 * 相手証明書種別(S/MIME)を取得します。
	 * @return 相手証明書種別(S/MIME)
	 */
	@JsonGetter("ksSSmime")
	public String getKsSSmime() {
		if(isNull("ksSSmime")) {
			return null;
		}
		return ksSSmime;
	}
	
	/**
	 * 認証秘密鍵種別(S/MIME)を設定します。
	 * @param ksCSmime 認証秘密鍵種別(S/MIME)
	 */
	@JsonSetter("ksCSmime")
	public void setKsCSmime(String ksCSmime)  throws OutOfRangeException {

		if(ksCSmime == null) { 
			setNull("ksCSmime", true);
			return;
		}

		// Null is accepted in both modes. A non-null value must be in ksCSmimeItems while
		// checking. Password and company-code rules for this type come later in checkKsCSmime.
		if(isCheck() && !ksCSmimeItems.isStringCode(ksCSmime)) {
			throw new OutOfRangeException(this, "KSCSMIME");
		}

		setNull("ksCSmime", false);

		this.ksCSmime = ksCSmime;
	}
	
	/**
	 * 認証秘密鍵種別(S/MIME)を取得します。
	 * @return 認証秘密鍵種別(S/MIME)
	 */
	@JsonGetter("ksCSmime")
	public String getKsCSmime() {
		if(isNull("ksCSmime")) {
			return null;
		}
		return ksCSmime;
	}
	
	/**
	 * 認証秘密鍵パスワード(S/MIME)を設定します。
	 * @param ksCPwSmime 認証秘密鍵パスワード(S/MIME)
	 */
	@JsonSetter("ksCPwSmime")
	public void setKsCPwSmime(String ksCPwSmime)  throws OutOfRangeException {

		if(ksCPwSmime == null) { 
			setNull("ksCPwSmime", true);
			return;
		}

		// Length-only check, at most 32 characters. checkKsCSmime enforces the 6-character minimum
		// later.
		if(isCheck() && ksCPwSmime.length() > LEN_KSCPWSMIME) {
			throw new OutOfRangeException(this, "KSCPWSMIME");
		}

		setNull("ksCPwSmime", false);

		this.ksCPwSmime = ksCPwSmime;
	}
	
	/**
	 * 認証秘密鍵パスワード(S/MIME)を取得します。
	 * @return 認証秘密鍵パスワード(S/MIME)
	 */
	@JsonGetter("ksCPwSmime")
	public String getKsCPwSmime() {
		if(isNull("ksCPwSmime")) {
			return null;
		}
		return ksCPwSmime;
	}
	
	/**
	 * 相手証明書パスワード(S/MIME)を設定します。
	 * @param ksSPwSmime 相手証明書パスワード(S/MIME)
	 */
	@JsonSetter("ksSPwSmime")
	public void setKsSPwSmime(String ksSPwSmime)  throws OutOfRangeException {

		if(ksSPwSmime == null) { 
			setNull("ksSPwSmime", true);
			return;
		}

		// Length-only check, at most 32 characters. Null is accepted in both modes.
		if(isCheck() && ksSPwSmime.length() > LEN_KSSPWSMIME) {
			throw new OutOfRangeException(this, "KSSPWSMIME");
		}

		setNull("ksSPwSmime", false);

		this.ksSPwSmime = ksSPwSmime;
	}
	
	/**
	 * 相手証明書パスワード(S/MIME)を取得します。
	 * @return 相手証明書パスワード(S/MIME)
	 */
	@JsonGetter("ksSPwSmime")
	public String getKsSPwSmime() {
		if(isNull("ksSPwSmime")) {
			return null;
		}
		return ksSPwSmime;
	}
	
	/**
	 * セキュリティプロトコルを設定します。
	 * @param secProt セキュリティプロトコル
	 */
	@JsonSetter("secProt")
	public void setSecProt(String secProt)  throws OutOfRangeException {

		if(secProt == null) { 
			setNull("secProt", true);
			return;
		}

		// Length-only check, at most 12 characters. No code list is consulted here.
		if(isCheck() && secProt.length() > LEN_SECPROT) {
			throw new OutOfRangeException(this, "SECPROT");
		}

		setNull("secProt", false);

		this.secProt = secProt;
	}
	
	/**
	 * セキュリティプロトコルを取得します。
	 * @return セキュリティプロトコル
	 */
	@JsonGetter("secProt")
	public String getSecProt() {
		if(isNull("secProt")) {
			return null;
		}
		return secProt;
	}
	
	/**
	 * SSL証明書有効性検証フラグを設定します。
	 * @param sslChkVld SSL証明書有効性検証フラグ
	 */
	@JsonSetter("sslChkVld")
	public void setSslChkVld(String sslChkVld)  throws OutOfRangeException {

		if(sslChkVld == null) { 
			setNull("sslChkVld", true);
			return;
		}

		// Checked only for length, at most 1 character. No code list is consulted in this setter.
		if(isCheck() && sslChkVld.length() > LEN_SSLCHKVLD) {
			throw new OutOfRangeException(this, "SSLCHKVLD");
		}

		setNull("sslChkVld", false);

		this.sslChkVld = sslChkVld;
	}
	
	/**
	 * SSL証明書有効性検証フラグを取得します。
	 * @return SSL証明書有効性検証フラグ
	 */
	public String getSslChkVld() {
		if(isNull("sslChkVld")) {
			return null;
		}
		return sslChkVld;
	}
	
	/**
	 * SSLホスト検証フラグを設定します。
	 * @param sslVldHst SSLホスト検証フラグ
	 */
	@JsonSetter("sslVldHst")
	public void setSslVldHst(String sslVldHst)  throws OutOfRangeException {

		if(sslVldHst == null) { 
			setNull("sslVldHst", true);
			return;
		}

		// Checked only for length, at most 1 character. No code list is consulted in this setter.
		if(isCheck() && sslVldHst.length() > LEN_SSLVLDHST) {
			throw new OutOfRangeException(this, "SSLVLDHST");
		}

		setNull("sslVldHst", false);

		this.sslVldHst = sslVldHst;
	}
	
	/**
	 * SSLホスト検証フラグを取得します。
	 * @return SSLホスト検証フラグ
	 */
	@JsonGetter("sslVldHst")
	public String getSslVldHst() {
		if(isNull("sslVldHst")) {
			return null;
		}
		return sslVldHst;
	}
	
	
	/**
	 * オン・チェック及び関連チェックが終了したインスタンス取得します。
	 * @return オン・チェック及び関連チェックが終了したFdiViewTermAs2Infoクラスのインスタンス
	 * @exception OutOfRangeException
	 */
	@Override
	@JsonIgnore
	public FdiViewTermAs2Info getCheckFinishedInfo() throws OutOfRangeException {
		// A fresh instance receives the values, so this instance is never changed by the checks.
		// The result is a separate copy that holds only the values relatedIndividualCheck chose to
		// carry over.
		FdiViewTermAs2Info info = new FdiViewTermAs2Info();

		// Check mode has to be on before any copying, because the setters on the copy validate
		// only while isCheck() is true. The order is common copy, individual copy, then
		// cross-field rules on the copy.
		info.onCheck();
		try {
			// 関連一般チェック
			relatedCommonCheck(info, this);
			// 関連個別チェック
			relatedIndividualCheck(info, this);
			// 相関チェック
			info.relatedDtlCheck();
		} catch(OutOfRangeException ove) {
			// Check mode is switched off on the copy before rethrowing, although the partly filled
			// copy is not returned to the caller.
			info.offCheck();
			throw ove;
		}
		// The returned copy has checking off, so later setter calls on it store values without
		// validation.
		info.offCheck();

		return info;
	}

	/**
	 * インスタンス内のプロパティを追加します。
	 */
	@Override
	public void addItems() {
		// The parent's lists are added first. Each list here is keyed by the matching
		// FdiTermAs2Info constant, so this view accepts the same code sets as FdiTermAs2Info.
		super.addItems();

		signItems		= new FdiInfoItems(FdiTermAs2Info.SIGN);
		ksCSmimeItems	= new FdiInfoItems(FdiTermAs2Info.KSCSMIME);	
		cryptItems		= new FdiInfoItems(FdiTermAs2Info.CRYPT);
		ksSSmimeItems	= new FdiInfoItems(FdiTermAs2Info.KSSSMIME);	
		mdnReqItems		= new FdiInfoItems(FdiTermAs2Info.MDNREQ);	
		mdnMthdItems	= new FdiInfoItems(FdiTermAs2Info.MDNMTHD);		
		mdnSignReqItems	= new FdiInfoItems(FdiTermAs2Info.MDNSIGNREQ);	
		tsCHttpsItems	= new FdiInfoItems(FdiTermAs2Info.TSCHTTPS);	
		ksCHttpsItems	= new FdiInfoItems(FdiTermAs2Info.KSCHTTPS);	
		md5CalcItems	= new FdiInfoItems(FdiTermAs2Info.MD5CALC);	
		secProtItems	= new FdiInfoItems(FdiTermAs2Info.SECPROT);	
		sslChkVldItems	= new FdiInfoItems(FdiTermAs2Info.SSLCHKVLD);	
		sslVldHstItems	= new FdiInfoItems(FdiTermAs2Info.SSLVLDHST);	
		cmpItems		= new FdiInfoItems(FdiTermAs2Info.CMP);	
		signAlgItems	= new FdiInfoItems(FdiTermAs2Info.SIGNALG);		
		micChkKbnItems	= new FdiInfoItems(FdiTermAs2Info.MICCHKKBN);	
		signChkKbnItems	= new FdiInfoItems(FdiTermAs2Info.SIGNCHKKBN);	
		cryptAlgItems	= new FdiInfoItems(FdiTermAs2Info.CRYPTALG);			
	}

	/**
	 * インスタンス内のプロパティを削除します。
	 */
	@Override
	public void removeItems() {
		// Clears every code list. Until addItems runs again, the code-checking setters and ByName
		// accessors would dereference null.
		super.removeItems();

		signItems		= null;
		ksCSmimeItems	= null;	
		cryptItems		= null;
		ksSSmimeItems	= null;	
		mdnReqItems		= null;	
		mdnMthdItems	= null;
		mdnSignReqItems = null;
		tsCHttpsItems   = null;
		ksCHttpsItems	= null;
		md5CalcItems	= null;			
		secProtItems	= null;
		sslChkVldItems	= null;
		sslVldHstItems	= null;
		cmpItems        = null;			
		signAlgItems	= null;		
		micChkKbnItems	= null;		
		signChkKbnItems	= null;
		cryptAlgItems	= null;				
	}

	/**
	 * 関連個別チェック
	 * @param afterInfo
	 * @param beforeInfo
	 * @exception OutOfRangeException
	 */
	protected void relatedIndividualCheck(FdiViewTermAs2Info afterInfo, FdiViewTermAs2Info beforeInfo) throws OutOfRangeException {

		// Copied first. With checking on, both identifiers must be non-empty and well formed, so a
		// missing identifier stops the copy before any other field.
		afterInfo.setAs2To(beforeInfo.getAs2To());
		afterInfo.setAs2From(beforeInfo.getAs2From());

		/////////////////////////////////////////
		// 共通関連チェック(共通項目)
		/////////////////////////////////////////
		afterInfo.setCrypt(beforeInfo.getCrypt());
		// These flags, together with crypt above, are copied before the conditional blocks because
		// those conditions read the already validated values from afterInfo, not from beforeInfo.
		afterInfo.setSign(beforeInfo.getSign());
		afterInfo.setMdnReq(beforeInfo.getMdnReq());
		afterInfo.setMd5Calc(beforeInfo.getMd5Calc());			
		afterInfo.setAuthUserId(beforeInfo.getAuthUserId());
		afterInfo.setAuthPasswd(beforeInfo.getAuthPasswd());
		afterInfo.setTsCHttps(beforeInfo.getTsCHttps());
		afterInfo.setKsCHttps(beforeInfo.getKsCHttps());
		afterInfo.setKsCPwHttps(beforeInfo.getKsCPwHttps());
		afterInfo.setSecProt(beforeInfo.getSecProt());
		afterInfo.setSslChkVld(beforeInfo.getSslChkVld());
		afterInfo.setSslVldHst(beforeInfo.getSslVldHst());

		/////////////////////////////////////////
		// データ授受経路チェック
		/////////////////////////////////////////
		// 授受経路が「1」以外の場合のみURL/圧縮を設定
		if(!"1".equals(afterInfo.getShGmSts())){
			// Route "1" leaves URL and compression unset in the copy. relatedDtlCheck only demands
			// a URL for routes "2" and "3".
			afterInfo.setUrl(beforeInfo.getUrl());
			afterInfo.setCmp(beforeInfo.getCmp());
		}

		/////////////////////////////////////////
		// MDN応答フラグの判定処理 
		/////////////////////////////////////////		
		// MDN応答フラグ未応答の場合は以降の項目を設定しない
		if(!getRVal("NOT_MDNREQ").equals(afterInfo.getMdnReq())) {
			// MDN返答方式。
			afterInfo.setMdnMthd(beforeInfo.getMdnMthd());
			// MDN署名フラグ未署名の場合は以降の項目を設定しない
			afterInfo.setMdnSignReq(beforeInfo.getMdnSignReq());
			// Example: if the copied mdnReq equals NOT_MDNREQ, none of method, sign request or MDN
			// algorithm is copied. If mdnReq is requested but mdnSignReq equals NOT_MDNSIGNREQ,
			// only the algorithm is skipped.
			if(!getRVal("NOT_MDNSIGNREQ").equals(afterInfo.getMdnSignReq())){
				// MDN署名アルゴリズム。
				afterInfo.setMdnSignAlg(beforeInfo.getMdnSignAlg());
			}			
		}

		/////////////////////////////////////////
		// MIC送信フラグの判定処理 
		/////////////////////////////////////////
		// MIC送信の有無。
		afterInfo.setMicChkKbn(beforeInfo.getMicChkKbn());

		// 認証秘密鍵有り
		if( !getRVal("NOT_SIGN").equals(afterInfo.getSign()) ||
			!getRVal("NOT_CRYPT").equals(afterInfo.getCrypt()) ||
			(afterInfo.getMdnSignReq() != null && !getRVal("NOT_MDNSIGNREQ").equals(afterInfo.getMdnSignReq())) ) {

			// S/MIME key and certificate fields are copied when signing, encryption or MDN signing
			// is on. The null guard on getMdnSignReq covers the case where MDN was not requested
			// and mdnSignReq was never copied.
			afterInfo.setKsCSmime(beforeInfo.getKsCSmime());
			afterInfo.setKsCPwSmime(beforeInfo.getKsCPwSmime());
			afterInfo.setKsSSmime(beforeInfo.getKsSSmime());
			afterInfo.setKsSPwSmime(beforeInfo.getKsSPwSmime());

			if(!getRVal("NOT_SIGN").equals(afterInfo.getSign()) || 
			   (afterInfo.getMdnSignReq() != null && !getRVal("NOT_MDNSIGNREQ").equals(afterInfo.getMdnSignReq()))) {
				// The signing algorithm and signature check flag matter for message signing and
				// for signed MDNs, so either one brings them across.
				afterInfo.setSignAlg(beforeInfo.getSignAlg());				 
				afterInfo.setSignChkKbn(beforeInfo.getSignChkKbn()); 
			}
	
			// 暗号化ありの場合は暗号アルゴリズムを設定
			if(!getRVal("NOT_CRYPT").equals(afterInfo.getCrypt())){		
				// Only encryption brings the encryption algorithm across. Signing alone leaves it
				// unset in the copy.
				afterInfo.setCryptAlg(beforeInfo.getCryptAlg());
			}
		}

		// 圧縮なしの場合はnullとする
		if(afterInfo.getCmp() != null && afterInfo.getCmp().equals(afterInfo.getRVal("NOT_CMP"))){
			// Runs after every copy, so a "no compression" code ends up as null in the checked
			// copy. setCmp(null) takes its null branch, so no code-list check applies.
			afterInfo.setCmp(null);
		}
	}

	/**
	 * 関連相関チェック
	 * @return 関連相関チェック後のFdiViewTermAs2Infoクラスのインスタンス
	 * @throws ValidationCheckException
	 */
	public FdiViewTermAs2Info relatedDtlCheck() throws ValidationCheckException {
		
		// The correlation checks validate this instance's own values. getCheckFinishedInfo calls
		// them on the copy it builds.
		FdiViewTermAs2Info info = this; 
		// Rules are tested in a fixed order and the first failure throws, so one call reports one
		// problem. The flag rules below test for the positive codes (SIGN, CRYPT, MDNREQ,
		// MDNSIGNREQ), whereas the copy step tests for anything other than the NOT_ codes.
		FrRes fr = FrRes.get("db.FdJFTTermAs2Table");
		String shgmsts = info.getShGmSts();

		// 暗号化処理フラグ
		String sign     = info.getSign();
		String crypt    = info.getCrypt();
		String mdn      = info.getMdnReq();
		String mdnSignReq = info.getMdnSignReq();

				
		// Compares the raw fields rather than the null-aware getters. Identical AS2 identifiers
		// for both sides are rejected.
		if(as2To.equals(as2From)){
			String action = fr.getValue("AS2TO");
			throw new ValidationCheckException(action,fr.getValue("SAME_AS2TO_AS2FROM")) ;			
		}
		// URL入力可否のチェック
		if("2".equals(shgmsts) || "3".equals(shgmsts)){ 
			// Routes "2" and "3" require a URL. A null result from FSystemUtil.convNull is treated
			// as a missing value here and in the checks below.
			if((FSystemUtil.convNull(info.getUrl()) == null)){
				String action = fr.getValue("URL");
				FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(action,frDI.getValue("TERMAS2_SHGMSTS_URL")) ;
			}			
		}
		
		// 署名ありの場合は署名アルゴリズム等の NOT NULLチェック
		if(getRVal("SIGN").equals(sign)){
			// With signing on, the algorithm, the MIC flag, the signature check flag and the own
			// key type must all be present.
			if(FSystemUtil.convNull(info.getSignAlg()) == null){
				String action = fr.getValue("SIGNALG");
				FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(action,frDI.getValue("TERMAS2_SIGN_SIGNALG")) ;
			}
			if(FSystemUtil.convNull(info.getMicChkKbn()) == null){
				String action = fr.getValue("MICCHKKBN");
				FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(action,frDI.getValue("TERMAS2_SIGN_MICCHKKBN")) ;
			}
			if(FSystemUtil.convNull(info.getSignChkKbn()) == null){
				String action = fr.getValue("SIGNCHKKBN");
				FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(action,frDI.getValue("TERMAS2_SIGN_SIGNCHKKBN")) ;
			}
			if(FSystemUtil.convNull(info.getKsCSmime()) == null){
				String action = fr.getValue("KSCSMIME");
				FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(action,frDI.getValue("TERMAS2_SIGN_KSCSMIME")) ;
			}
			// The partner certificate type is required for signing only when the signature check
			// flag equals SIGNCHK.
			if(getRVal("SIGNCHK").equals(info.getSignChkKbn())){
				if(FSystemUtil.convNull(info.getKsSSmime()) == null){
					String action = fr.getValue("KSSSMIME");
					FrRes frDI = FrRes.get("db.info.LocalStrings");
					throw new ValidationCheckException(action,frDI.getValue("TERMAS2_SIGN_KSSSMIME")) ;
				}			
			}
		} 
		// 暗号化ありの場合は暗号化アルゴリズム、証明書の NOT NULLチェック
		if(getRVal("CRYPT").equals(crypt)){
			// With encryption on, the algorithm is always required. Which certificates are also
			// required depends on the route, and route "3" needs both.
			if(FSystemUtil.convNull(info.getCryptAlg()) == null){
				String action = fr.getValue("CRYPTALG");
				FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(action,frDI.getValue("TERMAS2_CRYPT_CRYPTALG")) ;
			}			
			// Routes "2" and "3" need the partner certificate type.
			if("2".equals(shgmsts) || "3".equals(shgmsts)){
				if(FSystemUtil.convNull(info.getKsSSmime()) == null){
					String action = fr.getValue("KSSSMIME");
					FrRes frDI = FrRes.get("db.info.LocalStrings");
					throw new ValidationCheckException(action,frDI.getValue("TERMAS2_CRYPT_KSSSMIME")) ;
				}			
			}
			// Routes "1" and "3" need the own key type.
			if("1".equals(shgmsts) || "3".equals(shgmsts)){
				if(FSystemUtil.convNull(info.getKsCSmime()) == null){
					String action = fr.getValue("KSCSMIME");
					FrRes frDI = FrRes.get("db.info.LocalStrings");
					throw new ValidationCheckException(action,frDI.getValue("TERMAS2_CRYPT_KSCSMIME")) ;
				}			
			}
		}
		// MDN応答フラグがMDNRequestedの場合MDN返答方式NOT NULLチェック
		if(getRVal("MDNREQ").equals(mdn)){
			// A requested MDN must name its return method.
			if(FSystemUtil.convNull(info.getMdnMthd()) == null){
				String action = fr.getValue("MDNMTHD");
				FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(action,frDI.getValue("TERMAS2_MDNREQ_MDNMTHD")) ;					
			}
		}
		// MDN署名フラグがMDNRequestedの場合MDN署名アルゴリズムNOT NULLチェック
		if(getRVal("MDNSIGNREQ").equals(mdnSignReq)){
			// A signed MDN must name its algorithm.
			if(FSystemUtil.convNull(info.getMdnSignAlg()) == null){
				String action = fr.getValue("MDNSIGNALG");
				FrRes frDI = FrRes.get("db.info.LocalStrings");
				throw new ValidationCheckException(action,frDI.getValue("TERMAS2_MDNSIGNREQ_MDNSIGNALG")) ;					
			}
		}
		
		// 証明書系相関チェック
		info = relatedCertDtlCheck(info);
		
		// Returns this same instance, since relatedCertDtlCheck validates and returns the object
		// it was given.
		return info;
	}
	
	/**
	 * 証明書系相関チェック
	 * @param info
	 */
	private FdiViewTermAs2Info relatedCertDtlCheck(FdiViewTermAs2Info info) {
		
		// 認証秘密鍵に対する相関チェック
		if( !getRVal("NOT_SIGN").equals(info.getSign()) || 
			!getRVal("NOT_CRYPT").equals(info.getCrypt()) ) {

			// S/MIME証明書タイプのチェック
			checkKsCSmime(info);	
		
			// 暗号化あり
			if(!getRVal("NOT_CRYPT").equals(info.getCrypt())) {
				// Partner certificate checks apply only with encryption, and own-key checks when
				// signing or encryption is on. The HTTPS checks after this block run in every
				// case.
				checkKsSSmime(info);		
			}
		}			
		// 証明書有効性接続時検証フラグのチェック
		checkTsCHttps(info);
		// 認証秘密鍵有無接続時検証フラグのチェック
		checkKsCHttps(info);

		return info;
	}

	/**
	 * S/MIME証明書タイプの相関チェック
	 * @param info
	 * @throws OutOfRangeException
	 */
	private void checkKsCSmime(FdiViewTermAs2Info info) {
		// Key type "P", compared case-insensitively, needs a non-empty company code. These
		// certificate checks throw OutOfRangeException carrying only the field label.
		if("P".equalsIgnoreCase(info.getKsCSmime())
		&&	(info.getCompanyCd() == null || info.getCompanyCd().length() <= 0) ) {
			throw new OutOfRangeException(FrRes.get("db.FdJFTTermTable").getValue("COMPANYCD"));
		}

		// 認証秘密鍵パスワードチェック
		String ksCSmimePw = FSystemUtil.convNull(info.getKsCPwSmime());
		// A missing password is allowed only for type "C". Any password given must have at least 6
		// characters. Examples: type "C" with no password passes, type "C" with "abcde" (5
		// characters) fails, and type "P" with no password fails.
		if(ksCSmimePw == null) {
			if(!"C".equalsIgnoreCase(info.getKsCSmime()))	{
				throw new OutOfRangeException(FrRes.get("db.FdJFTTermAs2Table").getValue("KSCPW") + "(S/MIME)");
			}
		}
		else {
			if(ksCSmimePw.length() < 6 )	{
				throw new OutOfRangeException(FrRes.get("db.FdJFTTermAs2Table").getValue("KSCPW") + "(S/MIME)");
			}
		}
	}
	
	/**
	 * S/MIME証明書系の検証チェック
	 * @param info
	 * @throws OutOfRangeException
	 */
	private void checkKsSSmime(FdiViewTermAs2Info info) {
		// Type "P" for the partner certificate needs a company code, and only when encryption is
		// on.
		if(!getRVal("NOT_CRYPT").equals(info.getCrypt())) {
			if("P".equalsIgnoreCase(info.getKsSSmime())
			&&	(info.getCompanyCd() == null || info.getCompanyCd().length() <= 0) ) {
					throw new OutOfRangeException(FrRes.get("db.FdJFTTermTable").getValue("COMPANYCD"));
			}
		}
	}

	/**
	 * 証明書有効性接続時検証の相関チェック
	 * @param info
	 * @throws OutOfRangeException
	 */
	private void checkTsCHttps(FdiViewTermAs2Info info) {
		// 「P」が設定されている場合は企業コード必須
		if("P".equalsIgnoreCase(info.getTsCHttps())
		&&	(info.getCompanyCd() == null || info.getCompanyCd().length() <= 0) ) {
				// Case-insensitive "P" with a null or empty company code fails.
				throw new OutOfRangeException(FrRes.get("db.FdJFTTermTable").getValue("COMPANYCD"));
		}
	}
	
	/**
	 * 認証秘密鍵有無接続時検証フラグの相関チェック
	 * @param info
	 * @throws OutOfRangeException
	 */
	private void checkKsCHttps(FdiViewTermAs2Info info) {
		
		//「0」の場合のチェックはここで終わり
		if("0".equalsIgnoreCase(info.getKsCHttps())) {
			// Type "0" ends the checks, so neither a company code nor a password is needed for it.
			return;
		}

		if("P".equalsIgnoreCase(info.getKsCHttps())
		 && (info.getCompanyCd() == null || info.getCompanyCd().length() <= 0) ) {
				throw new OutOfRangeException(FrRes.get("db.FdJFTTermTable").getValue("COMPANYCD"));
		}
		
		// 認証秘密鍵パスワードチェック
		String ksHttpsPw = FSystemUtil.convNull(info.getKsCPwHttps());
		// 「0」以外の場合のチェック
		if(!"0".equalsIgnoreCase(info.getKsCHttps())) {
			// Same rule as the S/MIME password: a missing password is allowed only for type "C",
			// and otherwise at least 6 characters are required. For example, type "P" with
			// password "abc" fails on length.
			if(ksHttpsPw == null) {
				if(!"C".equalsIgnoreCase(info.getKsCHttps()))	{
					throw new OutOfRangeException(FrRes.get("db.FdJFTTermAs2Table").getValue("KSCPW") + "(HTTPS)");
				}
			}
			else {
				if(ksHttpsPw.length() < 6)	{
					throw new OutOfRangeException(FrRes.get("db.FdJFTTermAs2Table").getValue("KSCPW") + "(HTTPS)");
				}
			}
		}

	}
	@JsonIgnore
	public boolean isCrypt() {
		// These boolean helpers read the raw fields and ignore the null flag. Each is true only
		// when the field equals the positive constant from getRVal.
		return getRVal("CRYPT").equals(crypt);
	}
	@JsonIgnore
	public boolean isSign() {
		return getRVal("SIGN").equals(sign);
	}
	@JsonIgnore
	public boolean isMicChk() {
		return getRVal("MICCHK").equals(micChkKbn);
	}
	@JsonIgnore
	public boolean isSignChk() {
		return getRVal("SIGNCHK").equals(signChkKbn);		
	}
	@JsonIgnore
	public boolean isMdnReq() {
		return getRVal("MDNREQ").equals(mdnReq);
	}
	@JsonIgnore
	public boolean isMdnSignReq() {
		return getRVal("MDNSIGNREQ").equals(mdnSignReq);
	}
	@JsonIgnore
	public boolean isAsync() {
		return getRVal("ASYNC").equals(mdnMthd);
	}
	@JsonIgnore
	public boolean isSync() {
		// Anything other than the ASYNC code counts as synchronous, including a null method.
		return !isAsync();
	}
	@JsonIgnore
	public boolean isMd5Calc() {
		return getRVal("MD5CALC").equals(md5Calc);
	}
	
	@JsonIgnore
	public String getRVal(String resKey) {
		// Reads from FdiTermAs2Info's constant table, so this view and FdiTermAs2Info share the
		// same flag values.
		return FdiTermAs2Info.getConstantValue(resKey);
	}
	@Override
	@JsonIgnore
	public String getNameSpace() {
		// Overrides the parent's namespace with this view's own key.
		return "FdJFTTermAs2View";
	}

}
