/*
 * Request to add a schedule table entry. Each constructor stamps SCHE_ADD_REQ, marks the message
 * complete and stores the file key, and the two-argument form also sets the restart flag. The
 * resend code stays null until setRsndKbn is called.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * スケジュール管理テーブル追加リクエスト用クラス<BR>
 */
public class FmScheAddReq extends FmMngKeyBase {
	private static final long serialVersionUID = 7319870947628735017L;
	public static final String SCHE_ADD_REQ = "SCHE_ADD_REQ";
	private String rsndKbn = null;
	private boolean isRestart = false;
	public FmScheAddReq() {
		this(null);
	}
	public FmScheAddReq(FdiFileKeyInfo fileKeyInfo) {
		setCommand(SCHE_ADD_REQ);
		setComplete(true);
		setFileKeyInfo(fileKeyInfo);
	}
	public FmScheAddReq(FdiFileKeyInfo fileKeyInfo, boolean isRestart) {
		// Chains to the one-argument constructor first, so the command, complete flag and key are
		// in place before the restart flag is set.
		this(fileKeyInfo);
		setRestart(isRestart);
	}
	public void setRsndKbn(String kbn) {
			this.rsndKbn = kbn;
	}
	public String getRsndKbn() {
			return this.rsndKbn;
	}
	public void setRestart(boolean isRestart) {
       this.isRestart = isRestart;
    }
    public boolean isRestart() {
    	return this.isRestart;
    } 
}
