/*
 * Holds what the job monitor servlet and the monitor in/out side exchange: a request record, an
 * untyped Vector of monitor results and one job-chain record. JOB_LIST and JOBCHN_LIST are its
 * command names, and each accessor only stores or returns a reference.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.monitor.info.FMonitorJobRequestInfo;

/*************************************************************
			FmJobListMsg
			 MonitorJobJFTServlet <--> モニタin-out間でやり取りするメッセージ定義
*************************************************************/
public class FmJobListMsg extends FmJftMonitorMsg {
	private static final long serialVersionUID = -3903839999725778170L;

	/*************	定数定義 ******************************/
	public static final String JOB_LIST ="JOB_LIST";		/*	コマンド名		*/
	public static final String JOBCHN_LIST ="JOBCHN_LIST";		/*	コマンド名		*/

	private FMonitorJobRequestInfo monitorJobRequestInfo;	/*	リクエスト情報	*/
	/**
	 * Raw Vector, so callers must cast its elements; the element type is not fixed here.
	 */
	private Vector monitorJobInfo;						/*	モニタ情報		*/
	private FdiJobChnInfo monitorJobChnInfo;  					/* ジョブチェイン情報  */

	public void setMonitorJobRequestInfo(FMonitorJobRequestInfo ri) {
		this.monitorJobRequestInfo = ri;
	}
	public FMonitorJobRequestInfo getMonitorJobRequestInfo() {
		return this.monitorJobRequestInfo;
	}
	public void setMonitorJobInfo(Vector mi) {
		this.monitorJobInfo = mi;
	}
	public Vector getMonitorJobInfo() {
		return this.monitorJobInfo;
	}

	public void setMonitorJobChnInfo(FdiJobChnInfo msg) {
		this.monitorJobChnInfo = msg;
	}
	public FdiJobChnInfo getMonitorJobChnInfo() {
		return this.monitorJobChnInfo;
	}
}
