/*
 * Carries a merge request on FmMngKeyBase: file key, hMrgMd, record counts before and after the
 * merge, fxvrKubun, and an rsndKbn filled only by its setter. The constructors store their
 * arguments through setters without checks.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

public class FmFileMergeReq extends FmMngKeyBase {
	private static final long serialVersionUID = -3195216464530407361L;
	private String hMrgMd; // 結合ファイルの形式
	/**
	 * A short holds at most 32767, so a caller casting a larger int wraps; for example, (short)
	 * 40000 becomes -25536.
	 */
	private short aftSvDCnt; // 結合後のサービスデータレコード数
	private short bfrSvDCnt; // 結合前のサービスデータレコード数
	private String fxvrKubun;
	/**
	 * Not a constructor argument, so it stays null until setRsndKbn is called.
	 */
	private String rsndKbn = null;

	public static final String FILE_MERGE_REQ = "FILE_MERGE_REQ";
	public static final String ONE = "1";
	public static final String TWO = "2";

	public FmFileMergeReq() {
		// Counts start at zero and strings at null.
		this(null, null, (short) 0, (short) 0, null);
	}

	public FmFileMergeReq(FdiFileKeyInfo fileKeyInfo, String hMrgMd, short aftSvDCnt,
			short bfrSvDCnt, String fxvrKubun) {
		setCommand(FILE_MERGE_REQ);
		setComplete(true);
		setFileKeyInfo(fileKeyInfo);
		setHMrgMd(hMrgMd);
		setAftSvDCnt(aftSvDCnt);
		setBfrSvDCnt(bfrSvDCnt);
		setFxvrKubun(fxvrKubun);
	}
	// 結合ファイルの形式
	public void setHMrgMd(String hMrgMd) {
		this.hMrgMd = hMrgMd;
	}
	public String getHMrgMd() {
		return hMrgMd;
	}
	// 結合後のサービスデータレコード数
	public void setAftSvDCnt(short aftSvDCnt) {
		this.aftSvDCnt = aftSvDCnt;
	}
	public short getAftSvDCnt() {
		return aftSvDCnt;
	}
	// 結合前のサービスデータレコード数
	public void setBfrSvDCnt(short bfrSvDCnt) {
		this.bfrSvDCnt = bfrSvDCnt;
	}
	public short getBfrSvDCnt() {
		return bfrSvDCnt;
	}
	public void setFxvrKubun(String fxvrKubun) {
		this.fxvrKubun = fxvrKubun;
	}
	public String getFxvrKubun() {
		return fxvrKubun;
	}
	public void setRsndKbn(String kbn) {
		rsndKbn = kbn;
	}
	public String getRsndKbn() {
		return rsndKbn;
	}
}
