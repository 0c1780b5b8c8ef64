/*
 * Builds a default FTP terminal view from entries in the db.default.TermFtpInfoDefault resource.
 * setDefault creates a fresh FdiViewTermFtpInfo and stores the send/receive code, then fills
 * general, sync, TLS and FTPS fields in that order. The helpers write to the shared termInfo
 * field, so setDefault must run first, and each call replaces the object a previous call returned.
 * Numeric defaults that fail to parse are rethrown as NumberFormatException carrying a localized
 * field label.
 */
package vic.jft.db.info;

import vic.jft.resource.FrRes;

public class FdiTermFtpDefault {

	/**
	 * Send/receive code read by setWholeDefault; null matches neither "1" nor "2", so every
	 * general field is then filled.
	 */
	private String sndRcvKbn = null;
	private FdiViewTermFtpInfo termInfo;

	public FdiViewTermFtpInfo setDefault(String sndRcvKbn) {
		termInfo = new FdiViewTermFtpInfo();
		this.sndRcvKbn = sndRcvKbn;
		setWholeDefault();
		setSynDefault();
		setTlsDefault();
		setFtpsDefault();
		return termInfo;
	}

	private void setWholeDefault() {
		// Code "1" skips the home directory, and code "2" skips the connection, OS, address, user,
		// password, remote directory and security fields.
		if (!"1".equals(sndRcvKbn)) {
			termInfo.setHomeDir(FrRes.getValue("db.default.TermFtpInfoDefault", "HOMEDIR"));	// set HOME DIRECTORY
		}
		if (!"2".equals(sndRcvKbn)){
			termInfo.setConMode(FrRes.getValue("db.default.TermFtpInfoDefault", "CONMODE"));	// set CONNECT MODE
			termInfo.setOsType(FrRes.getValue("db.default.TermFtpInfoDefault", "OSTYPE"));		// set OS TYPE
			termInfo.setIpAdr(FrRes.getValue("db.default.TermFtpInfoDefault", "IPADR"));		// set IP ADDRESS
			termInfo.setIpAdr2(FrRes.getValue("db.default.TermFtpInfoDefault", "IPADR2"));		// set IP ADDRESS
			termInfo.setUserId(FrRes.getValue("db.default.TermFtpInfoDefault", "USERID"));		// set USER ID
			termInfo.setPassword(FrRes.getValue("db.default.TermFtpInfoDefault", "PASSWD"));	// set PASSWORD
			termInfo.setRhomeDir(FrRes.getValue("db.default.TermFtpInfoDefault", "RHOMEDIR"));  // set REMOTE HOMEDIR
			termInfo.setSecMode(FrRes.getValue("db.default.TermFtpInfoDefault", "SECMODE"));	// set SECURITY MODE
		}
	}

	private void setSynDefault() {
		String synMode = FrRes.getValue("db.default.TermFtpInfoDefault", "SYNMODE");
		termInfo.setSynMode(synMode);  // set SYNC MODE
		// When the resource sync mode equals the NOT_SYNMODE constant, the sync type, file names,
		// directory and limit stay unset.
		if (getRVal("NOT_SYNMODE").equals(synMode)) {
			return;
		}

		String synType = FrRes.getValue("db.default.TermFtpInfoDefault", "SYNTYPE");
		termInfo.setSynType(synType);  // set SYNC TYPE
		// 転送ファイル名
		if (getRVal("RENAME").equals(synType)) {
			termInfo.setSynSFlNm(FrRes.getValue("db.default.TermFtpInfoDefault", "SYNSFLNM"));  // set SYNC TRANSFER(/RENAME BEFORE) FILENAME
			termInfo.setSynRFlNm(FrRes.getValue("db.default.TermFtpInfoDefault", "SYNRFLNM"));  // set SYNC RENAME(/TRANSFER AFTER) FILENAME
		}

		termInfo.setSynDir(FrRes.getValue("db.default.TermFtpInfoDefault", "SYNDIR"));  // set RECEPT DIR
		termInfo.setSynFlNm(FrRes.getValue("db.default.TermFtpInfoDefault", "SYNFLNM"));  // set RECEIVE FILENAME

		String flLmt = FrRes.getValue("db.default.TermFtpInfoDefault", "SYNFLLMT");
		// A missing or empty limit leaves the field unset, "100" sets 100, and "abc" throws with
		// the LBL_SYNFLLMT label as its message.
		if (flLmt != null && flLmt.length() > 0) {
			try {
				termInfo.setSynFlLmt(Integer.parseInt(flLmt));   // set FILENUM LIMIT
			} catch ( NumberFormatException e) {
				FrRes frM = FrRes.get("monitor.LocalStrings");
				throw new NumberFormatException(frM.getValue("LBL_SYNFLLMT")); // 同期受信ファイルフォルダに保持する最大ファイル数
			}
		}
	}

	private void setTlsDefault() {
		termInfo.setSecProt(FrRes.getValue("db.default.TermFtpInfoDefault", "SECPROT"));  // set TLS PROTECT
		termInfo.setJdkTsC(FrRes.getValue("db.default.TermFtpInfoDefault", "JDKTSC"));  // set JDK KEYSTORE
		termInfo.setComTsC(FrRes.getValue("db.default.TermFtpInfoDefault", "COMTSC"));  // set COMMON TRUSTSOTRE
		termInfo.setParTsC(FrRes.getValue("db.default.TermFtpInfoDefault", "PARTSC"));  // set PARTNER TRUSTSTORE
		termInfo.setTidTsC(FrRes.getValue("db.default.TermFtpInfoDefault", "TIDTSC"));  // set T/ID TRUSTSTORE
		termInfo.setKsC(FrRes.getValue("db.default.TermFtpInfoDefault", "KSC"));  // set KEY STORE FILEPATH
		// The keystore password and its confirmation both come from the same KSCPW entry, so the
		// two always match.
		termInfo.setKsCPw(FrRes.getValue("db.default.TermFtpInfoDefault", "KSCPW"));
		termInfo.setKsCPwCfm(FrRes.getValue("db.default.TermFtpInfoDefault", "KSCPW"));
	}

	private void setFtpsDefault() {
		String pbsz = FrRes.getValue("db.default.TermFtpInfoDefault", "PBSZ");
		// Parsed as a long with the same empty-skip and relabel rules as the sync file limit,
		// using the LBL_SEC_PBSZ label.
		if (pbsz != null && pbsz.length() > 0) {
			try {
				termInfo.setPbsz(Long.parseLong(pbsz));
			}catch (NumberFormatException e){
				FrRes frM = FrRes.get("monitor.LocalStrings");
				throw new NumberFormatException(frM.getValue("LBL_SEC_PBSZ")); // PBSZ:最大ブロックサイズ
			}
		}
		termInfo.setProt(FrRes.getValue("db.default.TermFtpInfoDefault", "PROT"));
	}

	// キー値を取得して、その値を返す。
	public String getRVal(String key) {
		// Looks up a named constant through FdiTermFtpInfo so sync values are compared against the
		// same codes that class uses.
		return FdiTermFtpInfo.getConstantValue(key);
	}
}
