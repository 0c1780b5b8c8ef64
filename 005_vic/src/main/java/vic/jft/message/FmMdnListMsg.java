/*
 * Holds the AS2 MDN monitor data exchanged between the MDN list servlet and the monitor in/out
 * side. It carries a request record, an AS2 session record, a received-file record, and four raw
 * Vectors for MDN lists and job-chain management and detail lists. AS2_MDN_LIST is its command
 * name.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.monitor.info.FMonitorFileMdnInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;

/*************************************************************
			FmMdnListMsg
			 MonitorMdnListJFTServlet <--> モニタin-out間でやり取りするメッセージ定義
*************************************************************/
public class FmMdnListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -8490903130835204659L;

	public static final String AS2_MDN_LIST = "AS2_MDN_LIST";		/*	コマンド名		*/

	private FMonitorFileMdnInfo fileMdnInfo;	/*	リクエスト情報	*/
	private FdiAs2SesMngInfo as2SesMngInfo;				/*	セッション情報	*/
	private FMonitorFileMngInfo monitorFileMngInfo;				/* モニタ受信ファイル管理  */

	/**
	 * All four lists start out null, so readers must handle null until a setter has run.
	 */
	private Vector mdnInfo = null;
	private Vector mdn = null;
	private Vector vecJobChnMngMdn = null;
	private Vector vecJobChnDtlMdn = null;

	public void setMonitorFileMngInfo(FMonitorFileMngInfo mfmi) {
		this.monitorFileMngInfo = mfmi;
	}
	public FMonitorFileMngInfo getMonitorFileMngInfo() {
		return this.monitorFileMngInfo;
	}

	public void setAs2SesMngInfo(FdiAs2SesMngInfo info) {
		this.as2SesMngInfo = info;
	}
	public FdiAs2SesMngInfo getAs2SesMngInfo() {
		return this.as2SesMngInfo;
	}

	public void setFileMdnInfo(FMonitorFileMdnInfo fmi) {
		this.fileMdnInfo = fmi;
	}
	public FMonitorFileMdnInfo getFileMdnInfo() {
		return this.fileMdnInfo;
	}

	public void setMdnInfo(Vector info) {
		// setMdnInfo writes the field mdn, which getMndInfo reads. The field mdnInfo belongs to
		// the detail pair setMdnDtlInfo and getMndDtlInfo, so match accessors by pair rather than
		// by field name.
		this.mdn = info;
	}
	public Vector getMndInfo() {
		return this.mdn;
	}

	public void setMdnDtlInfo(Vector info) {
		this.mdnInfo = info;
	}
	public Vector getMndDtlInfo() {
		return this.mdnInfo;
	}

	// チェイン用
	public void setJobChnMngMdnInfo(Vector vecJobChnMng) {
		// Chain data are kept in their own two lists, separate from the MDN lists above.
		this.vecJobChnMngMdn = vecJobChnMng;
	}
	public Vector getJobChnMngMdnInfo() {
		return this.vecJobChnMngMdn;
	}

	public void setJobChnDtlMdnInfo(Vector vecJobChnDtl) {
		this.vecJobChnDtlMdn = vecJobChnDtl;
	}
	public Vector getJobChnDtlMdnInfo() {
		return this.vecJobChnDtlMdn;
	}

}
