/*
 * Holds display data for one certificate in a store: issuer, subject, hex serial, validity dates,
 * a status code, MD5 and SHA1 fingerprints and a path. An instance is built either straight from
 * an X509Certificate or from a delimited line that getInfoString produced, so both must keep the
 * same ten-field order. Status codes map to message keys. getValidityStsByName and toString look
 * those keys up in the "security" FrRes namespace to get localized text. toString emits a quoted
 * comma-separated row that also carries the owning StoreInfo's use kind and store id.
 */
package vic.jplan.security.cert;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import vic.jplan.resource.FrRes;

/**
 * Certificate Information
 */
public class CertificateInfo implements Serializable {

	static final long serialVersionUID =  6801530783745381137L;

	/**
	 * Shared by all instances and resolved once, at class load, from the "security" namespace.
	 */
	private static FrRes fr = FrRes.get("security");

	/**
	 * Status codes are what validitySts holds; each paired STR_ constant is the message key used
	 * to display that code.
	 */
	private static final String NOW_VLDTY_STS = "0";
	private static final String STR_NOW_VLDTY_STS = "NOW_VLDTY_STS";
	private static final String BEFORE_VLDTY_STS = "1";
	private static final String STR_BEFORE_VLDTY_STS = "BEFORE_VLDTY_STS";
	private static final String AFTER_VLDTY_STS = "2";
	private static final String STR_AFTER_VLDTY_STS = "AFTER_VLDTY_STS";
	private static final String LITTLE_VLDTY_STS = "3";
	private static final String STR_LITTLE_VLDTY_STS = "LITTLE_VLDTY_STS";

	private static final HashMap VALIDITY_STS_LIST = new HashMap();

	/**
	 * Index i holds the hex digit for value i, so a 4-bit value indexes it directly.
	 */
	private static final char[] HEX_CHARS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	static {
		VALIDITY_STS_LIST.put(NOW_VLDTY_STS, STR_NOW_VLDTY_STS);
		VALIDITY_STS_LIST.put(BEFORE_VLDTY_STS, STR_BEFORE_VLDTY_STS);
		VALIDITY_STS_LIST.put(AFTER_VLDTY_STS, STR_AFTER_VLDTY_STS);
		VALIDITY_STS_LIST.put(LITTLE_VLDTY_STS, STR_LITTLE_VLDTY_STS);
	}

	/**
	 * CertificateInfoの行に追記する情報を文字列で返す。
	 *
	 * @param アイリアス
	 * @param パス
	 * @param 証明書
	 * @return 行文字列
	 * @throws Exception
	 */
	@JsonIgnore
	public static String getInfoString(String alias, String sPath, X509Certificate cert) throws Exception {
		StringBuffer sb = new StringBuffer();
		// Fields are joined in the order the line constructor reads them back: alias, issuer,
		// subject, serial, start, end, status, MD5, SHA1, path.
		String token = CertificateInfoTokenizer.getDefaultDelimiter();
		// alias
		sb.append(alias);
		sb.append(token);
        // issuer:issuerDNを取得（x.cer）
		sb.append(cert.getIssuerX500Principal().toString());
		sb.append(token);
		// subject : ownerDNを取得（x.cer）
		sb.append(cert.getSubjectX500Principal().toString());
		sb.append(token);
        // serialNo：セルアル番号を取得（x.cer）
		sb.append(cert.getSerialNumber().toString(16));
		sb.append(token);
        // start：有効期限（開始）を取得（x.cer）
		sb.append(getDateString(cert.getNotBefore()));
		sb.append(token);
        // end：有効期限（終了）を取得（x.cer）
		sb.append(getDateString(cert.getNotAfter()));
		sb.append(token);
		// validity
		sb.append(checkValidity(cert));
		sb.append(token);
        // fingerprint：フィンガープリント
		sb.append(getFingerPrint(cert, "MD5"));
		sb.append(token);
		sb.append(getFingerPrint(cert, "SHA1"));
		sb.append(token);
		// path
		sb.append(sPath);

		return new String(sb);
	}

	/**
	 * Dateを文字列にして返す。
	 *
	 * @param date
	 * @return 日付の文字列
	 */
	@JsonIgnore
	private static String getDateString(Date d) {
		// A new formatter is made on each call because SimpleDateFormat keeps internal state
		// between calls; the default time zone applies.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(d);
	}

	/**
	 * 証明書の有効期限ステータス
	 *
	 * @param 証明書
	 * @return 0：有効,1：始まり前,2：切れ,3：猶予期間
	 */
	public static String checkValidity(X509Certificate cert) {
		try {
			// Checks against the current time. Expired and not-yet-valid certificates return at
			// once, so the grace check below runs only for certificates that are valid now.
			cert.checkValidity();
		} catch (CertificateExpiredException e) {
			// 有効期限が切れている
			return AFTER_VLDTY_STS;
		} catch (CertificateNotYetValidException e) {
			// 有効期限の開始前の証明書
			return BEFORE_VLDTY_STS;
		}
		// 有効期限の終了前の有効な証明書
		// 1ヶ月後に有効期限切れとなる証明書は、証明書の入替えの準備期間として猶予期間と判断します。
		Calendar cal = GregorianCalendar.getInstance();
		// Moves the date one month ahead, and the lenient calendar rolls any overflow forward.
		// January 31 becomes March 2 or 3, and December moves into January of the next year.
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
		try {
			// A certificate that is valid now but expired one month ahead gets status 3. The
			// not-yet-valid case cannot occur here because the certificate is already valid now,
			// so it is ignored.
			cert.checkValidity(cal.getTime());
		} catch (CertificateExpiredException e) {
			return LITTLE_VLDTY_STS;
		} catch (CertificateNotYetValidException e) {
		}
		return NOW_VLDTY_STS;
	}

	/**
	 * X509Certificateからフィンガープリントを取得する。
	 *
	 * @param cert フィンガープリントを取得するX509Certificate
	 * @param mdAlg フィンガープリントのアルゴリズムを指定する。
	 * @return フィンガープリント
	 * @throws Exception
	 */
	@JsonIgnore
	private static String getFingerPrint(X509Certificate cert, String mdAlg) throws Exception {
		// The digest is taken over the certificate's DER encoding; an algorithm name the platform
		// does not know makes getInstance throw.
		byte[] data = cert.getEncoded();
	    MessageDigest md = MessageDigest.getInstance(mdAlg);
	    byte[] digest = md.digest(data);
	    return toHexString(digest);
	}

	/**
	 * バイト配列を２個ずつコロンで区切る16進数表記の文字列にして返す。
	 *
	 * @param バイト配列
	 * @return 16進数表記の文字列
	 */
	private static String toHexString(byte[] digest) {
        StringBuffer sb = new StringBuffer();
		int len = digest.length;
		// Colons go only between bytes, so {0x0A, 0xFF} gives "0A:FF" and an empty digest gives an
		// empty string.
		for(int i=0; i<len; i++) {
			byte2hex(digest[i], sb);
			if (i < len - 1) sb.append(":");
		}
		return sb.toString();
    }

	/**
	 * バイトの16進数表記の文字列を返す。
	 *
	 * @param バイト
	 * @param バイトの16進数表記
	 */
    private static void byte2hex(byte data, StringBuffer sb) {
        // Masking before the shift avoids sign extension: byte 0xFF (-1) gives high 15 and low 15,
        // which prints as "FF".
        int high = (data & 0xf0) >> 4;
        int low = data & 0x0f;

        sb.append(HEX_CHARS[high]);
        sb.append(HEX_CHARS[low]);
    }



	// ストア
	private StoreInfo info = null;
	// アイリアス
	private String alias = null;
	// issuer:issuerDNを取得（x.cer）
	private String issuer = null;
	// subject : ownerDNを取得（x.cer）
	private String subject = null;
	// serialNo：セルアル番号を取得（x.cer）
	private String serialNo = null;
	// start：有効期限（開始）を取得（x.cer）
	private String startValidity = null;
	// end：有効期限（終了）を取得（x.cer）
	private String endValidity = null;
	// 有効期限ステータス
	//  0：有効
	//  1：始まり前
	//  2：切れ
	//  3：有効だが、後1ヶ月で期限切れがおこる
	private String validitySts = null;
	// フィンガープリント
	private String fingerMD5 = null;
	private String fingerSHA1 = null;
	// パス
	private String path = null;

	/**
	 * CertificateInfoTokenizerクラスを使用して、special行を解析する。
	 *
	 * @param info ストア
	 * @param 一行を解析する。
	 */
	public CertificateInfo(StoreInfo info, String line) {
		// Tokens are read in exactly the order getInfoString writes them.
		this.info = info;
		CertificateInfoTokenizer cit = new CertificateInfoTokenizer(line);
		this.alias = cit.nextToken();
		this.issuer = cit.nextToken();
		this.subject = cit.nextToken();
		this.serialNo = cit.nextToken();
		this.startValidity = cit.nextToken();
		this.endValidity = cit.nextToken();
		this.validitySts = cit.nextToken();
		this.fingerMD5 = cit.nextToken();
		this.fingerSHA1 = cit.nextToken();
		this.path = cit.nextToken();
	}

	/**
	 * CertificateInfoのコンストラクタ。<BR>
	 *
	 * @param info ストア
	 * @param alias アライアス
	 * @param インスタンス
	 * @param パス
	 * @throws Exception
	 */
	public CertificateInfo(StoreInfo info, String alias, X509Certificate cert, String path) throws Exception {
		// Computes the same fields that getInfoString writes but keeps them on the object; the
		// status is fixed at construction time.
		this.info = info;
		this.alias = alias;
        // issuer:issuerDNを取得（x.cer）
		this.issuer = cert.getIssuerX500Principal().toString();
		// subject : ownerDNを取得（x.cer）
		this.subject = cert.getSubjectX500Principal().toString();
        // serialNo：セルアル番号を取得（x.cer）
		this.serialNo = cert.getSerialNumber().toString(16);
        // start：有効期限（開始）を取得（x.cer）
		this.startValidity = getDateString(cert.getNotBefore());
        // end：有効期限（終了）を取得（x.cer）
		this.endValidity = getDateString(cert.getNotAfter());
        // validity：有効期限を確認（x.cer）
		this.validitySts = checkValidity(cert);
        // fingerprint：フィンガープリント
        this.fingerMD5 = getFingerPrint(cert, "MD5");
        this.fingerSHA1 = getFingerPrint(cert, "SHA1");
		// path
        this.path = path;
	}

	/**
	 * CertificateInfoのデフォルトコンストラクタ。<BR>
	 * (JSON変換専用)
	 */
	public CertificateInfo() {
	}

	public void setStoreInfo(StoreInfo info) {
		this.info = info;
	}

	public StoreInfo getStoreInfo() {
		return info;
	}

	@JsonIgnore
	public String getStoreNameByName() {
		// The no-argument constructor leaves info null until setStoreInfo is called, and both this
		// method and toString read info.
		return info.getStoreNameByName();
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}


	public String getIssuer() {
		return issuer;
	}

	public String getSubject() {
		return subject;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public String getStartValidity() {
		return startValidity;
	}

	public String getEndValidity() {
		return endValidity;
	}

	public String getValiditySts() {
		return validitySts;
	}

	@JsonIgnore
	public String getValidityStsByName() {
		// Converts the status code to a message key and then to localized text. An unknown or null
		// code gives a null key, which FrResProp turns into an empty string.
		return fr.getValue((String)VALIDITY_STS_LIST.get(validitySts));
	}

	public String getFingerMD5() {
		return fingerMD5;
	}

	public String getFingerSHA1() {
		return fingerSHA1;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		// Builds one quoted CSV row. Double quotes are stripped from alias, subject and issuer so
		// they cannot end a field early, and null fields become empty quotes.
		StringBuffer sb = new StringBuffer();
		sb.append("\"");
		String tmp = info.getUseKbn();
		if (tmp != null) sb.append(tmp);
		sb.append("\",\"");
		tmp = info.getStoreId();
		if (tmp != null) sb.append(tmp);
		sb.append("\",\"");
		if (alias != null) sb.append(alias.replaceAll("\"", ""));
		sb.append("\",\"");
		if (subject != null) sb.append(subject.replaceAll("\"", ""));
		sb.append("\",\"");
		if (issuer != null) sb.append(issuer.replaceAll("\"", ""));
		sb.append("\",\"");
		if (serialNo != null) sb.append(serialNo);
		sb.append("\",\"");
		if (startValidity != null) sb.append(startValidity);
		sb.append("\",\"");
		if (endValidity != null) sb.append(endValidity);
		sb.append("\",\"");
		String sts = getValidityStsByName();
		if (sts != null) sb.append(sts);
		sb.append("\",\"");
		if (fingerMD5 != null) sb.append(fingerMD5);
		sb.append("\",\"");
		if (fingerSHA1 != null) sb.append(fingerSHA1);
		sb.append("\",\"");
		if (path != null) sb.append(path);
		sb.append("\"");

		return new String(sb);
	}

}
