/*
 * Carries the values one job-chain step needs as a plain mutable holder: management-table records,
 * the base message, the transaction file, the chain manager, a file name, a start number, an event
 * string and several flags. Each setter stores the given reference as is and each getter returns
 * it, with no validation or copying. Every field starts null or false except isExecHandler, which
 * starts true.
 */
package vic.jft.job;

import java.io.File;

import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.FmBaseMsg;

/**********************************************************************
* ジョブチェインのパラメタクラス
**********************************************************************/
public class FjChainExeBean {

	/**
	 * The record fields are independent of each other; any of them stays null if the caller never
	 * sets it.
	 */
	private FdiJobChnMngInfo jobChnMngInfo = null;
	private FdiFileMngInfo fileMngInfo = null;
	private FdiSmJobChnMngInfo smJobChnMngInfo = null;
	private FdiSmMngKeyInfo smKeyInfo = null;
	private FjJobChainManager jobChainManager = null;
	private FmBaseMsg baseMsg = null;
	private File transactionFile = null;
	/**
	 * The start number is kept as a String and never parsed here.
	 */
	private String startNo = null;
	private String fileNm = null;
	/**
	 * Cleanup and delete flags default to false and change only through their setters.
	 */
	private boolean isCleanUp = false;
	private boolean delFlag = false;
	private FdiFileMngInfo mrgInfo;
	private String jobStrEvt = null;
    /**
     * Defaults to true, so a handler is run unless setExecHandler(false) is called.
     */
    private boolean isExecHandler = true;


	/****************************************
	 * ハンドラを実行するか否か
	 * 
	 * @param isExecHandler
	 ****************************************/
	public void setExecHandler(boolean isExecHandler) {
	    this.isExecHandler = isExecHandler;
	}
	/****************************************
	 * ハンドラを実行するか否か
	 * 
	 * @return
	 ****************************************/
	public boolean isExecHandler() {
	    return isExecHandler;
	}
	/****************************************
	 * POP/GETの時併合関連ファイルの管理テーブル
	 * 
	 * @return
	 ****************************************/
	public FdiFileMngInfo getMrgInfo() {
		return mrgInfo;
	}
	/****************************************
	 * POP/GETの時併合関連ファイルの管理テーブル
	 * 
	 * @param mrgInfo
	 ****************************************/
	public void setMrgInfo(FdiFileMngInfo mrgInfo) {
		this.mrgInfo = mrgInfo;
	}
	/****************************************
	 * ジョブチェインテーブル
	 * 
	 * @param info
	 ****************************************/
	public void setJobChnMngInfo(FdiJobChnMngInfo info) {
		this.jobChnMngInfo = info;
	}
	/****************************************
	 * ジョブチェインテーブル
	 * 
	 * @return
	 ****************************************/
	public FdiJobChnMngInfo getJobChnMngInfo() {
		return jobChnMngInfo;
	}
	/****************************************
	 * ファイルの基本情報
	 * 
	 * @param info
	 ****************************************/
	public void setFileMngInfo(FdiFileMngInfo info) {
		this.fileMngInfo = info;
	}
	/****************************************
	 * ファイルの基本情報
	 * 
	 * @return
	 ****************************************/
	public FdiFileMngInfo getFileMngInfo() {
		return fileMngInfo;
	}
	/****************************************
	 * ジョブチェインメッセージを取得するのに必要な
	 * 情報を有する
	 * 
	 * @param info
	 ****************************************/
	public void setSmJobChnMngInfo(FdiSmJobChnMngInfo info) {
		this.smJobChnMngInfo = info;
	}
	/****************************************
	 * ジョブチェインメッセージを取得するのに必要な
	 * 情報を有する
	 * 
	 * @return
	 ****************************************/
	public FdiSmJobChnMngInfo getSmJobChnMngInfo() {
		return smJobChnMngInfo;
	}
	/**
	 * Stores the key record reference as given; null is accepted.
	 */
	public void setSmKeyInfo(FdiSmMngKeyInfo smKeyInfo) {
		this.smKeyInfo = smKeyInfo;
	}
	public FdiSmMngKeyInfo getSmKeyInfo() {
		return smKeyInfo;
	}
	/****************************************
	 * 実際の業務固有のメッセージに依存しない共通の
	 * メッセージ
	 * 
	 * @param msg
	 ****************************************/
	public void setFmBaseMsg(FmBaseMsg msg) {
		this.baseMsg = msg;
	}
	public FmBaseMsg getFmBaseMsg() {
		return baseMsg;
	}
	/****************************************
	 * トランザクションファイル
	 * 
	 * @param transactionFile
	 ****************************************/
	public void setTransactionFile(File transactionFile) {
		this.transactionFile = transactionFile;
	}
	/****************************************
	 * トランザクションファイル
	 * 
	 * @return
	 ****************************************/
	public File getTransactionFile() {
		return transactionFile;
	}
	/****************************************
	 * 取得の走行ファイルを探すキーの開始番号
	 * 
	 * @param no
	 ****************************************/
	public void setStartNo(String no) {
		this.startNo = no;
	}
	/****************************************
	 * 取得の走行ファイルを探すキーの開始番号
	 * 
	 * @return
	 ****************************************/
	public String getStartNo() {
		return startNo;
	}
	/**
	 * Gives whoever receives this bean a reference to the chain manager; null until set.
	 */
	public void setJobChainManager(FjJobChainManager mng) {
		this.jobChainManager = mng;
	}
	public FjJobChainManager getJobChainManager() {
		return jobChainManager;
	}
	/****************************************
	 * ファイル名
	 * 
	 * @param flNm
	 ****************************************/
	public void setFileNm(String flNm) {
		this.fileNm = flNm;
	}
	public String getFileNm() {
		return fileNm;
	}
	/**
	 * getCleanUp is the matching getter, named with get rather than is.
	 */
	public void setCleanUp(boolean cleanup) {
		this.isCleanUp = cleanup;
	}
	public boolean getCleanUp() {
		return isCleanUp;
	}
	public void setDelFlag(boolean flag) {
		this.delFlag = flag;
	}
	public boolean getDelFlag() {
		return delFlag;
	}
	/**
	 * The job start event is kept as a free string with no format check.
	 */
	public void setJobStrEvt(String jobStrEvt) {
		this.jobStrEvt = jobStrEvt;
	}
	public String getJobStrEvt() {
		return jobStrEvt;
	}
}
