/*
 * Carries a job maintenance message between a servlet and the shared maintenance program. It holds
 * a job ID, name and class code, plus the job, code, code-list, file, registration, mail and
 * job-class records. Unlike the job-chain message, none of these setters check their input, so
 * null or long values are stored as given. getMainteName returns JOB_MAINTE and is excluded from
 * JSON.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Vector;

import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.resource.FrRes;

/*************************************************************
		FmJobMainteMsg
			JOB_CONTROLNT servlet  <--> 共通メンテPG間でやり取りするメッセージ定義
*************************************************************/
public class FmJobMainteMsg extends FmJftMainteMsg {
	private static final long serialVersionUID = -2210548744838731226L;

	private String jobId = null;	/*	ジョブＩＤ	*/
	private String jobNm = null;	/*	ジョブ名	*/
	private String jobKbn = null;	/*	ジョブ区分	*/

	private FdiJobBatInfo jobBatInfo;						/*	ジョブ管理情報	*/
	private FdiJobBatCdInfo jobBatCdInfo;					/*	ジョブコード管理情報	*/
	/**
	 * A list of code records, held alongside the single jobBatCdInfo record rather than in place
	 * of it.
	 */
	private Vector<FdiJobBatCdInfo> cdInfo;								/*	コードリスト		*/
	private FdiJobFileInfo jobFileInfo;						/*	ジョブファイル情報	*/
	private FdiJobRegistInfo jobRegistInfo;					/*	ジョブその他情報	*/
	private FdiJobSndMsgInfo jobSndMsgInfo;					/*	ジョブメール情報	*/
	/**
	 * Job class record; like the other records, it is only stored and returned.
	 */
	private FdiJobClassInfo jobClassInfo;

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
	public String getJobId() {
		return this.jobId;
	}

	public void setJobNm(String jobNm) {
		this.jobNm = jobNm;
	}
	public String getJobNm() {
		return this.jobNm;
	}

	public void setJobKbn(String jobKbn) {
		this.jobKbn = jobKbn;
	}
	public String getJobKbn() {
		return this.jobKbn;
	}

	public void setJobBatInfo(FdiJobBatInfo jbi) {
		this.jobBatInfo = jbi;
	}
	public FdiJobBatInfo getJobBatInfo() {
		return this.jobBatInfo;
	}

	public void setJobBatCdInfo(FdiJobBatCdInfo jcd) {
		this.jobBatCdInfo = jcd;
	}
	public FdiJobBatCdInfo getJobBatCdInfo() {
		return this.jobBatCdInfo;
	}

	public void setCdInfo(Vector<FdiJobBatCdInfo> bri) {
		this.cdInfo = bri;
	}
	public Vector<FdiJobBatCdInfo> getCdInfo() {
		return this.cdInfo;
	}

	public void setJobFileInfo(FdiJobFileInfo jfi) {
		this.jobFileInfo = jfi;
	}
	public FdiJobFileInfo getJobFileInfo() {
		return this.jobFileInfo;
	}

	public void setJobRegistInfo(FdiJobRegistInfo jri) {
		this.jobRegistInfo = jri;
	}
	public FdiJobRegistInfo getJobRegistInfo() {
		return this.jobRegistInfo;
	}


	public void setJobSndMsgInfo(FdiJobSndMsgInfo jsmi) {
		this.jobSndMsgInfo = jsmi;
	}
	public FdiJobSndMsgInfo getJobSndMsgInfo() {
		return this.jobSndMsgInfo;
	}

	public void setJobClassInfo(FdiJobClassInfo jci) {
		this.jobClassInfo = jci;
	}
	public FdiJobClassInfo getJobClassInfo() {
		return this.jobClassInfo;
	}

	/*************************************************************
	 * [JSON] マッピング対象外
	 *   getMainteName
	 *************************************************************/
	@Override
	@JsonIgnore
	public String getMainteName() {
		return "JOB_MAINTE";
	}

	@Override
	public String toString() {
		// Looks up the display label in message.LocalStrings under the key from getMainteName,
		// here JOB_MAINTE.
		String s = FrRes.getValue ("message.LocalStrings", getMainteName ())+" KEY="; //$NON-NLS-1$ //$NON-NLS-2$
		String command = getCommand();						/* コマンドを取得			*/
		// A null command throws NullPointerException here. REFER yields null; any other command
		// yields the label, " KEY=" and the job ID, for example "label KEY=J001" for ID J001.
		if (command.equals("REFER")) {							// REFER
			return null;
		} else {
			s +=(this.jobId);
		}
		return s;
	}
}
