/*
 * Response for the send-end status, in one of two kinds: single-file, carrying a file key, or
 * grouped, carrying a term id and a name. isSingleFileEnd tells readers which of these fields are
 * filled. Each constructor stamps SEND_END_RES, marks the message complete and stores the send
 * start time.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * 送信終了ステータス設定レスポンス用クラス<BR>
 */
public class FmSendEndRes extends FmTermBase {
	private static final long serialVersionUID = 4291193026186036646L;
	public static final String SEND_END_RES = "SEND_END_RES";
	private boolean isSingleFileEnd = false;
	private FdiFileKeyInfo fileKeyInfo = null;
	private String comAoNm = null;
    private String sStrYmdhmsm;
	public FmSendEndRes() {
		// Resolves to the three-string constructor, so a default instance is the grouped kind with
		// all values null.
		this(null, null, null);
	}
	public FmSendEndRes(FmComEndRes comEndRes) {
		setCommand(SEND_END_RES);
		setComplete(true);		
		// The source response must be non-null. Its term id is copied in both branches, while the
		// file key is copied only for single-file ends and the name only for grouped ends.
		if (comEndRes.isSingleFileEnd()) {
			this.isSingleFileEnd = true;
			setFileKeyInfo(comEndRes.getFileKeyInfo());
			setTermId(comEndRes.getTermId());
		}
		else {
			this.isSingleFileEnd = false;
			setTermId(comEndRes.getTermId());
			setComAoNm(comEndRes.getComAoNm());
		}
		setSStrYmdhmsm(comEndRes.getSStrYmdhmsm());
	}
	public FmSendEndRes(String termId, String comAoNm, String sStrYmdhmsm) {
		setCommand(SEND_END_RES);
		setComplete(true);		
        this.isSingleFileEnd = false;
		setTermId(termId);
		setComAoNm(comAoNm);
		setSStrYmdhmsm(sStrYmdhmsm);		
	}
	/**
	 * Single-file form. The term id stays unset here, unlike in the copying constructor.
	 */
	public FmSendEndRes(FdiFileKeyInfo fileKeyInfo, String sStrYmdhmsm) {
		setCommand(SEND_END_RES);
		setComplete(true);		
		this.isSingleFileEnd = true;
		setFileKeyInfo(fileKeyInfo);	
		setSStrYmdhmsm(sStrYmdhmsm);
	}
	public boolean isSingleFileEnd() {
		return this.isSingleFileEnd;
	}
	public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo) {
		this.fileKeyInfo = fileKeyInfo;
	}
	public FdiFileKeyInfo getFileKeyInfo() {
		return this.fileKeyInfo;
	}
	public void setComAoNm(String comAoNm) {
		this.comAoNm = comAoNm;
    }
	public String getComAoNm() {
		return this.comAoNm;
    }
	public void setSStrYmdhmsm(String sStrYmdhmsm) {
		this.sStrYmdhmsm = sStrYmdhmsm;
    }	
	/**
	 * 送信処理開始日時<BR>
	 * 
	 */
    public String getSStrYmdhmsm() {
    	return this.sStrYmdhmsm;
    }
}
