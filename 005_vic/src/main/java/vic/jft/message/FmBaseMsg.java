package vic.jft.message;

import java.io.Serializable;

import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;

/**
 * Base of all messages in this package. Subclasses are sent between processes through Java
 * serialization, so every field here travels with each message.
 */
public abstract class FmBaseMsg implements Serializable {

	/**
	 * Changing this value makes messages serialized under the old value fail to deserialize
	 * against this class.
	 */
	private static final long serialVersionUID = 7474509266766315155L;

	/** コマンド **/
	private String command;

	/** 送信元AOネーム **/
	private String aoName;

	/** 正常終了か否か **/
	private boolean complete;

	/** 結果の返信を要求するか否か **/
	private boolean returnable	= false;

	/** 優先度 **/
	private String priority;

	/** 同期、非同期 **/
	private boolean sync;

	/** セッション開始日時 **/
	private String sStrYmdhmsm;

	/** JOB鎖SQ番号 */
	private int jobChnSeqNo = 0;
	/** JOB鎖ID */
	private String jobChnId;
	/** JOB鎖管理情報 */
	private String jobChnStrInfo;
	/** 終了JOB鎖作成区分 */
	private String rJobChnKbn;
	/** JOB鎖を使用するか？*/
	private boolean useJobChn = false;


	/**
	 * コンストラクタ
	 */
	public FmBaseMsg(){
		// 自らのAONameを設定する
		AOName aoName = null;

		// Every subclass constructor runs this, so each message starts out tagged with the sending
		// process's AO name.
		aoName = Sys.getAOName();

		// When no AO name is available, aoName stays null and has to be set later with setAoName.
		if(aoName != null){
			this.setAoName(aoName.toString());
		}
	}

	/**
	 * コマンドを設定する（アクセッサメソッド）
	 * @param command		コマンド名
	 */
	public void setCommand(String command){
		this.command = command;
	}

	/**
	 * コマンドを取得する（アクセッサメソッド）
	 * @return String	コマンド名
	 */
	public String getCommand(){
		return this.command;
	}

	/**
	 * 送信元AONameを設定する（アクセッサメソッド）
	 * @param aoName		String	送信元AO名
	 */
	public void setAoName(String aoName){
		this.aoName = aoName;
	}

	/**
	 * 送信元AONameを取得する（アクセッサメソッド）
	 * @return String	送信元AO名
	 */
	public String getAoName(){
		return this.aoName;
	}

	/**
	 * 正常終了か否かを格納する(アクセサメソッド）
	 * @param complete
	 */
	public void setComplete(boolean complete){
		this.complete = complete;
	}

	/**
	 * 正常終了か否かを取得する（アクセサメソッド）
	 * @return
	 */
	public boolean isComplete(){
		return this.complete;
	}

	/**
	 * 結果を返すか否かを格納する（アクセサメソッド）
	 * @param returnable
	 */
	public void setReturnable(boolean returnable){
		this.returnable = returnable;
	}

	/**
	 * 結果を返すか否かを取得する（アクセッサメソッド）
	 * @return
	 */
	public boolean isReturnable(){
		return this.returnable;
	}

	/**
	 * 優先度を設定する（アクセサメソッド）
	 * @param priority
	 */
	public void setPriority(String priority){
		this.priority = priority;
	}

	/**
	 * 優先度を取得する（アクセサメソッド）
	 * @return 優先度
	 */
	public String getPriority(){
		return this.priority;
	}

	/**
	 * 同期、非同期を設定する（アクセサメソッド）
	 * @param sync
	 */
	public void setSync(boolean sync){
		this.sync = sync;
	}

	/**
	 * 同期、非同期を取得する（アクセサメソッド）
	 * @return 同期、非同期
	 */
	public boolean isSync(){
		return this.sync;
	}

	/**
	 * セッション時間を設定する
	 * @param sessionTime	セッション開始日時
	 */
	public void setSStrYmdhmsm(String sessionTime){
		this.sStrYmdhmsm = sessionTime;
	}

	/**
	 * セッション時間を取得する
	 * @return
	 */
	public String getSStrYmdhmsm(){
		return this.sStrYmdhmsm;
	}

	/**
	 * 終了JOB鎖作成区分を設定する
	 * @param rJobChnKbn
	 */
	public void setRJobChnKbn(String rJobChnKbn) {
		this.rJobChnKbn = rJobChnKbn;
	}

	/**
	 * 終了JOB鎖作成区分を返す
	 * @return rJobChnKbn
	 */
	public String getRJobChnKbn() {
		return rJobChnKbn;
	}

	/**
	 * JobChnSeqNoを返す
	 * @return jobChnSeqNo
	 */
	public int getJobChnSeqNo() {
		return jobChnSeqNo;
	}

	/**
	 * jobChnSeqNoを設定する
	 * @param jobChnSeqNo
	 */
	public void setJobChnSeqNo(int jobChnSeqNo) {
		// Defaults to 0 until a caller sets it.
		this.jobChnSeqNo = jobChnSeqNo;
	}

	/**
	 * JobChnIdを返す
	 * @return jobChnId
	 */
	public String getJobChnId() {
		return jobChnId;
	}

	/**
	 * JobChnIdを設定する
	 * @param jobChnId
	 */
	public void setJobChnId(String jobChnId) {
		this.jobChnId = jobChnId;
	}
}
