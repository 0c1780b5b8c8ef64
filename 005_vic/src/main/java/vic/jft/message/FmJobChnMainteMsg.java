/*
 * Carries a job-chain maintenance message between a servlet and the shared maintenance program. It
 * holds a list of chains, a chain parameter list, one chain record, and a chain ID and name that
 * are checked when set. Jackson maps the parameter list and the chain record under the JSON names
 * jobChnPrmList and chnInfo. getMainteName is kept out of JSON, and toString uses it to build a
 * log line keyed by the chain ID.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.resource.FrRes;

/*************************************************************
		FmJobChnMainteMsg
			JOB_CONTROLNT servlet  <--> 共通メンテPG間でやり取りするメッセージ定義
*************************************************************/
public class FmJobChnMainteMsg extends FmJftMainteMsg {
	private static final long serialVersionUID = -7760635854252974414L;

	private Vector<FdiJobChnInfo> jobChnList;							/* ジョブチェインリスト　				*/
	private Vector<FdiJobPrmInfo> jobChnPrmList;						/* ジョブチェインパラメータリスト		*/
	private FdiJobChnInfo chnInfo;										/* ジョブチェイン管理情報				*/
	private String jobChnId = null;										/*	ジョブチェインＩＤ	*/
	private String jobChnNm = null;										/*	ジョブチェイン名	*/

	public void setJobChnList(Vector<FdiJobChnInfo> bri) {
		this.jobChnList = bri;
	}
	public Vector<FdiJobChnInfo> getJobChnList() {
		return this.jobChnList;
	}

	/**
	 * The JSON name jobChnPrmList differs from the bean name jobPrmList, so the setter and getter
	 * annotations must keep the same string for the list to map both ways.
	 */
	@JsonSetter("jobChnPrmList")
	public void setJobPrmList(Vector<FdiJobPrmInfo> jobChnPrmList) {
		this.jobChnPrmList = jobChnPrmList;
	}

	@JsonGetter("jobChnPrmList")
	public Vector<FdiJobPrmInfo> getJobPrmList() {
		return this.jobChnPrmList;
	}

	@JsonSetter("chnInfo")
	public void setJobChnInfo(FdiJobChnInfo chnInfo) {
		this.chnInfo = chnInfo;
	}
	@JsonGetter("chnInfo")
	public FdiJobChnInfo getJobChnInfo() {
		return this.chnInfo;
	}

	public void setJobChnId(String id) throws OutOfRangeException {
		if (id == null) {
			throw new OutOfRangeException(FrRes.getValue ("db.FdJFTJobChnTable", "JOBCHNID"));
		}
		// Accepts 1 to 12 characters. A 12-character ID is stored, while an empty or 13-character
		// ID throws and leaves any earlier ID in place.
		if ((id.length () > 12) || (id.length () <= 0)) {
			throw new OutOfRangeException(FrRes.getValue ("db.FdJFTJobChnTable", "JOBCHNID"));
		} else {
			this.jobChnId = id;
		}
	}
	public String getJobChnId() {
		return this.jobChnId;
	}

	public void setJobChnNm(String name) throws OutOfRangeException {
		if (name == null) {
			throw new OutOfRangeException(FrRes.getValue ("db.FdJFTJobChnTable", "JOBCHNNM"));
		}
		// Same rule with a 32-character limit; the error text comes from the JOBCHNNM entry of the
		// chain table resource.
		if ((name.length () > 32) || (name.length () <= 0)) {
			throw new OutOfRangeException(FrRes.getValue ("db.FdJFTJobChnTable", "JOBCHNNM"));
		} else {
			this.jobChnNm = name;
		}
	}
	public String getJobChnNm() {
		return this.jobChnNm;
	}

	/*************************************************************
	 * [JSON] マッピング対象外
	 *   getMainteName
	 *************************************************************/
	@Override
	@JsonIgnore
	public String getMainteName() {
		return "JOBCHN_MAINTE";
	}

	@Override
	public String toString() {
		String s = FrRes.getValue ("message.LocalStrings", getMainteName ())+" KEY="; //$NON-NLS-1$ //$NON-NLS-2$
		String command = getCommand();						/* コマンドを取得			*/
		// A null command throws NullPointerException here. REFER yields null; any other command
		// yields the label, " KEY=" and the chain ID, which reads "null" when no ID was set.
		if (command.equals("REFER")) {							// REFER
			return null;
		} else {
			s +=(this.jobChnId);
		}
		return s;
	}
}
