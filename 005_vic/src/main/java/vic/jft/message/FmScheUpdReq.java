/*
 * Schedule update message whose command depends on the constructor used: the start-time form sends
 * SCHE_UPD_REQ and the resend form sends RTRY_STR_REQ. Fields a constructor does not take keep
 * their defaults. Readers should therefore check the command before relying on strYmdhm, or on
 * rsndYmdhm and the retry count.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmScheUpdReq extends FmMngKeyBase {
	private static final long serialVersionUID = 6443934559641844407L;
	private String strYmdhm;
	private byte strPrrt;
	private String rsndYmdhm;
	private byte retryLCnt;
	private String rsndKbn = null;
	public static final String SCHE_UPD_REQ = "SCHE_UPD_REQ";
	public static final String RTRY_STR_REQ = "RTRY_STR_REQ";

	public FmScheUpdReq() {
		// The byte cast selects the start-time constructor. A default instance thus carries
		// SCHE_UPD_REQ with a null key, a null time and priority 0.
		this(null, null, (byte) 0);
	}
	public FmScheUpdReq(FdiFileKeyInfo fileKeyInfo, String strYmdhm,
			byte strPrrt) {
		setCommand(SCHE_UPD_REQ);
		setComplete(true);
		setFileKeyInfo(fileKeyInfo);
		setStrYmdhm(strYmdhm);
		setStrPrrt(strPrrt);
	}
	public FmScheUpdReq(FdiFileKeyInfo fileKeyInfo, byte strPrrt,
			String rsndYmdhm, byte retryLCnt) {
		// This form leaves strYmdhm null. The priority and retry count are bytes, so callers must
		// keep them within -128..127.
		setCommand(RTRY_STR_REQ);
		setComplete(true);
		setFileKeyInfo(fileKeyInfo);
		setStrPrrt(strPrrt);
		setRsndYmdhm(rsndYmdhm);
		setRetryLCnt(retryLCnt);
	}
	public void setStrYmdhm(String strYmdhm) {
		this.strYmdhm = strYmdhm;
	}
	public String getStrYmdhm() {
		return this.strYmdhm;
	}
	public void setStrPrrt(byte strPrrt) {
		this.strPrrt = strPrrt;
	}
	public byte getStrPrrt() {
		return this.strPrrt;
	}
	public void setRsndYmdhm(String rsndYmdhm) {
		this.rsndYmdhm = rsndYmdhm;
	}
	public String getRsndYmdhm() {
		return this.rsndYmdhm;
	}
	public void setRetryLCnt(byte retryLCnt) {
		this.retryLCnt = retryLCnt;
	}
	public byte getRetryLCnt() {
		return this.retryLCnt;
	}
	public void setRsndKbn(String kbn) {
			this.rsndKbn = kbn;
	}
	public String getRsndKbn() {
			return this.rsndKbn;
	}
}
