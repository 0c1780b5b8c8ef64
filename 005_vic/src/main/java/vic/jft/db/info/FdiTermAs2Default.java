/*
 * Builds a FdiViewTermAs2Info filled with default partner settings, reading each field by its own
 * key from the "db.default.TermAs2InfoDefault" resource group through FrRes.getValue. setDefault
 * creates a fresh object and fills it in four groups: AS2 names, URL and CMP; signing and
 * encryption; MDN; then transport security. Before each read, the key is stored in the shared
 * itemName field. A failure is then reported as an OutOfRangeException naming that key, and the
 * validators checkPwFormat and isASCII choose their length limit from it. Values that fail
 * validation become empty strings, except AS2 names, whose setter is then skipped.
 */
package vic.jft.db.info;

import vic.jft.monitor.mainte.FMstTermPrtAS2Panel;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jplan.util.StringObject;

/**
 * ASのデフォルト値を取得するクラス
 *
 */
public class FdiTermAs2Default {
	/** PartnerASデフォルト情報 */
	private FdiViewTermAs2Info termInfo;
	
	/** 読み込み中の項目名 */
	 String itemName=null;

	/**
	 * デフォルト値を取得します。
	 *
	 * @param kbn 立場区分
	 * @return PartnerASデフォルト情報
	 * @throws OutOfRangeException デフォルト読み込み中の例外
	 */
	public FdiViewTermAs2Info setDefault(String kbn)  {
		// A new object is made on each call, so objects returned earlier are not touched; the kbn
		// argument is never read.
		termInfo = new FdiViewTermAs2Info();

		// An exception in any group stops the groups after it and propagates to the caller of
		// setDefault.
		setWholeDefault();
		setCertDefault();
		setMdnDefault();
		setSecDefault();
		
		return termInfo;
	}

	/**
	 * AS固有情報のデフォルト値を取得します。
	 *
	 * @throws OutOfRangeException
	 */
	private void setWholeDefault() throws OutOfRangeException {
		try {
			itemName = "AS2FROM";
			String as2From = FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName));
			// An empty or rejected AS2 name skips the setter entirely instead of storing an empty
			// string as the URL branch does.
			if (as2From != null && as2From.length() != 0) {
				if (FMstTermPrtAS2Panel.checkAS2NameFormat(as2From)) {
					termInfo.setAs2From(as2From);
				}
			}
			itemName = "AS2TO";
			String as2To = FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName));
			if (as2To != null && as2To.length() != 0) {
				if (FMstTermPrtAS2Panel.checkAS2NameFormat(as2To)) {
					termInfo.setAs2To(as2To);
				}
			}
			
			itemName = "URL";
			String url = FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName));
			// isUrl rejects null, empty and anything longer than 256 characters, and each rejected
			// URL is stored as an empty string.
			if (isUrl(url)) {
				termInfo.setUrl(url);
			}else{
				termInfo.setUrl("");
			}

			itemName = "CMP";
			termInfo.setCmp(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

		} catch (Exception e) {
			// Any exception in the block, from the lookup or a setter, is rethrown with the
			// current itemName, so a failure while reading the URL reports "URL".
			throw new OutOfRangeException(itemName);
		}
	}

	/**
	 * メッセージ暗号化関連のデフォルト値を取得します。
	 *
	 * @throws OutOfRangeException
	 */
	private void setCertDefault() throws OutOfRangeException {
		try {
			itemName = "SIGN";
			termInfo.setSign(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

			itemName = "SIGNALG";
			termInfo.setSignAlg(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

			itemName = "KSCSMIME";
			termInfo.setKsCSmime(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));
			itemName = "KSCPWSMIME";
			// This value is read without convNull, so a null goes straight to checkPwFormat, which
			// rejects it and stores an empty string.
			String skcPwSmime = FrRes.getValue("db.default.TermAs2InfoDefault",itemName);
			// itemName is "KSCPWSMIME" at this point, which gives checkPwFormat a 32-character
			// limit.
			if (checkPwFormat(skcPwSmime)) {
				termInfo.setKsCPwSmime(skcPwSmime);
			}else{
				termInfo.setKsCPwSmime("");	
			}
			itemName = "CRYPT";
			termInfo.setCrypt(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));
	
			itemName = "CRYPTALG";
			termInfo.setCryptAlg(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

			itemName = "KSSSMIME";
			termInfo.setKsSSmime(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));
			
			itemName = "KSSPWSMIME";
			String ksSPwSMIME = FrRes.getValue("db.default.TermAs2InfoDefault",itemName);
			// With itemName "KSSPWSMIME", isASCII allows at most 32 characters, so a 40-character
			// value is stored as an empty string.
			if (isASCII(ksSPwSMIME)) {
				termInfo.setKsSPwSmime(ksSPwSMIME);
			}else{
				termInfo.setKsSPwSmime("");
			}
		} catch (Exception e) {
			throw new OutOfRangeException(itemName);
		}
	}

	/**
	 * MDN関連のデフォルト値を取得します。
	 *
	 * @throws OutOfRangeException
	 */
	private void setMdnDefault() throws OutOfRangeException {
		try {
			itemName = "MDNREQ";
			termInfo.setMdnReq(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

			itemName = "MDNMTHD";
			termInfo.setMdnMthd(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));
			
			itemName = "MDNSIGNREQ";
			termInfo.setMdnSignReq(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));
			
			
			itemName = "MDNSIGNALG";
			termInfo.setMdnSignAlg(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));
		
		
		} catch (Exception e) {
			throw new OutOfRangeException(itemName);
		}
	}

	/**
	 * セキュリティ関連のデフォルト値を取得します。
	 *
	 * @throws OutOfRangeException
	 */
	private void setSecDefault() throws OutOfRangeException {
		try {
			itemName = "AUTHUSERID";
			String authUserId = FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName);
			// With itemName "AUTHUSERID", isASCII allows up to 64 characters.
			if (isASCII(authUserId)) {
				termInfo.setAuthUserId(authUserId);
			}else{
				termInfo.setAuthUserId("");
			}

			itemName = "AUTHPASSWD";
			String authPasswd = FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName);
			// "AUTHPASSWD" is the only key for which checkPwFormat allows 64 characters instead of
			// 32.
			if (checkPwFormat(authPasswd)) {
				termInfo.setAuthPasswd(authPasswd);
			}else{
				termInfo.setAuthPasswd("");
			}

			itemName = "TSCHTTPS";
			termInfo.setTsCHttps(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

			itemName = "KSCHTTPS";
			termInfo.setKsCHttps(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));
			itemName = "KSCPWHTTPS";
			String kscPwHttps = FrRes.getValue("db.default.TermAs2InfoDefault",itemName);
			if (checkPwFormat(kscPwHttps)) {
				termInfo.setKsCPwHttps(kscPwHttps);
			}else{
				termInfo.setKsCPwHttps("");
			}

			itemName = "MD5CALC";
			termInfo.setMd5Calc(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

			itemName = "SECPROT";
			termInfo.setSecProt(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

			itemName = "SSLCHKVLD";
			termInfo.setSslChkVld(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

			itemName = "SSLVLDHST";
			termInfo.setSslVldHst(FSystemUtil.convNull(FrRes
					.getValue("db.default.TermAs2InfoDefault",itemName)));

		} catch (Exception e) {
			throw new OutOfRangeException(itemName);
		}
	}
	
	/**
	 * The length limit depends on itemName, so this must be called after the caller has assigned
	 * the key being validated. Null, empty and over-length values fail before the StringObject
	 * check runs.
	 */
	private boolean checkPwFormat(String pwd){
		if(pwd==null ||pwd.length()==0 ){
			return false;
		}
		// Every key other than "AUTHPASSWD" ends up with 32.
		int maxLength = 32;
		if("KSCPWSMIME".equals(itemName)){
			maxLength = 32;
		}else if("AUTHPASSWD".equals(itemName)){
			maxLength = 64;
		}else if("KSCPWHTTPS".equals(itemName)){
			maxLength = 32;
		}
		if(pwd.length()>maxLength){
			return false;
		}
		StringObject strObjPwd = new StringObject(pwd);
		strObjPwd.setCheckMode(0);
		// Unlike the sets in isASCII and isUrl, this symbol set has no comma, space or double
		// quote.
		strObjPwd.addCheckElement("._-?~!&@$%#=*+</>[](){}|\\:;`^'");
		return strObjPwd.isValid();
	}
	
	private boolean isASCII(String str){
		if(str==null ||str.length()==0 ){
			return false;
		}
		// "KSSPWSMIME" gets 32; every other key, including "AUTHUSERID", gets 64.
		int maxLength = 0;
		if("KSSPWSMIME".equals(itemName)){
			maxLength = 32;
		}else if("AUTHUSERID".equals(itemName)){
			maxLength = 64;
		}else{
			maxLength = 64;
		}
		if(str.length()>maxLength){
			return false;
		}
		StringObject strObj = new StringObject(str);
		strObj.setCheckMode(0);
		strObj.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~ \"\\");
		return  strObj.isValid();
	}
	
	/**
	 * The 256-character limit is fixed and does not depend on itemName. The symbol set matches
	 * isASCII's minus the space character.
	 */
	private boolean isUrl(String str){
		if(str==null ||str.length()==0 ){
			return false;
		}
		if(str.length()>256){
			return false;
		}
		StringObject strObj = new StringObject(str);
		strObj.setCheckMode(0);
		strObj.addCheckElement("!#$%&'()*+,-./:;<=>?@[]^_`{|}~\"\\");
		return  strObj.isValid();
	}
	/**
	 * reskeyから値を取得します。
	 */
	public String getRVal(String resKey){
		// This goes to FdiTermAs2Info.getConstantValue and does not consult the defaults loaded by
		// setDefault.
		return FdiTermAs2Info.getConstantValue(resKey);
	}

}
