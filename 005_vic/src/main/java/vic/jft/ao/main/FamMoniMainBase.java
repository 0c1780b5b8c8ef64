/*
 * Gives monitor main classes their shared tools: fully qualified names of the monitor info
 * classes, log labels read from the ao.System resource, and wrappers that pass message access,
 * transactions, destruction and logging on to the AO held by the base class. A subclass reads its
 * request with getMoniMsg, works on it, and hands it back with setMoniMsg. In the subclass shown,
 * begin() comes before commit() or rollback(). Each wrapper casts getAO() to FaMoniAoBase or
 * FaAOBase, so the wrappers work only if the AO given to the constructor is of those types;
 * otherwise the cast throws ClassCastException.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTBasicTable;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.resource.FrRes;
import vic.jplan.sys.Sys;

/**
 * 監視デーモンメイン AO 共通部品
 *
 *
 */
public class FamMoniMainBase extends FamAOMainBase{

	/**
	 * Switches log() on and off. It starts as true and nothing in this class changes it, so every
	 * log call prints.
	 */
	private boolean	debugSw = true;
	/**
	 * Prefix for the MI_ constants below. Each constant is this prefix plus a simple class name,
	 * so MI_LOAD becomes vic.jft.monitor.info.FMonitorLoadInfo.
	 */
	private final	String MONI_INFO_PACKAGE = "vic.jft.monitor.info.";
	protected final	String MI_DEV_ST = MONI_INFO_PACKAGE + "FMonitorDeviceInfo";
	protected final	String MI_PORT_ST = MONI_INFO_PACKAGE + "FMonitorPortStatusInfo";
	protected final	String MI_PORT = MONI_INFO_PACKAGE + "FMonitorPortInfo";
	protected final	String MI_LOAD = MONI_INFO_PACKAGE + "FMonitorLoadInfo";
	protected final	String MI_FILE_ST = MONI_INFO_PACKAGE + "FMonitorFileInfo";
	protected final	String MI_FILE_MNG = MONI_INFO_PACKAGE + "FMonitorFileMngInfo";
	protected final	String MI_DAYSCH = MONI_INFO_PACKAGE + "FMonitorDaySchInfo";
	protected final	String MI_SJSCH = MONI_INFO_PACKAGE + "FMonitorSjSchInfo";
	protected final	String MI_CAL_KEY = MONI_INFO_PACKAGE + "FMonitorCalKeyInfo";
	protected final	String MI_SMRG = MONI_INFO_PACKAGE + "FMonitorSMrgInfo";
	protected final	String MI_CYC_MNG = MONI_INFO_PACKAGE + "FMonitorCycMngInfo";
	/**
	 * MI_SYOJI_MNG names FMonitorPlanInfo, a class name that does not follow the constant's own
	 * suffix.
	 */
	protected final	String MI_SYOJI_MNG = MONI_INFO_PACKAGE + "FMonitorPlanInfo";

	/**
	 * ログメッセージ：カラム名称
	 */
	private final String SPACE			= " ";
	/**
	 * Labels for log key strings. Each one is a single space followed by the ao.System value for
	 * its key. A caller can put a label in front of a value, as in KEY_GMID + id, and join several
	 * pairs with commas without adding its own spaces. As instance initializers, the labels are
	 * read each time an object is built.
	 */
	protected final String KEY_MNGKEY	= SPACE + FrRes.getValue( "ao.System", "KEY_MNGKEY" );
	protected final String KEY_GMID		= SPACE + FrRes.getValue( "ao.System", "KEY_GMID" );
	protected final String KEY_TERMID	= SPACE + FrRes.getValue( "ao.System", "KEY_TERMID" );
	protected final String KEY_UNYOID	= SPACE + FrRes.getValue( "ao.System", "KEY_UNYOID" );
	protected final String KEY_MDNUNYOID = SPACE + FrRes.getValue( "ao.System", "KEY_MDNUNYOID" );
	protected final String KEY_TERMGRPID = SPACE + FrRes.getValue( "ao.System", "KEY_TERMGRPID" );
	protected final String KEY_FLKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_FLKBN" );
	protected final String KEY_GRPID	= SPACE + FrRes.getValue( "ao.System", "KEY_GRPID" );
	protected final String KEY_SHPRT	= SPACE + FrRes.getValue( "ao.System", "KEY_SHPRT" );
	protected final String KEY_STCHG	= SPACE + FrRes.getValue( "ao.System", "KEY_STCHG" );
	protected final String KEY_SHKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_SHKBN" );
	protected final String KEY_SHGMKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_SHGMKBN" );
	protected final String KEY_SHMRGRECTYPE	= SPACE + FrRes.getValue( "ao.System", "KEY_SHMRGRECTYPE" );
	/**
	 * Reads the resource key spelled KSY_SHMRGRECLEN, with the same spelling as the field. The
	 * resource must hold that exact key.
	 */
	protected final String KSY_SHMRGRECLEN	= SPACE + FrRes.getValue( "ao.System", "KSY_SHMRGRECLEN" );
	protected final String KEY_DEVGRP	= SPACE + FrRes.getValue( "ao.System", "KEY_DEVGRP" );
	protected final String KEY_DEV		= SPACE + FrRes.getValue( "ao.System", "KEY_DEV" );
	protected final String KEY_PORT		= SPACE + FrRes.getValue( "ao.System", "KEY_PORT" );
	protected final String KEY_COMPANYCD= SPACE + FrRes.getValue( "ao.System", "KEY_COMPANYCD" );
	/**
	 * DATAMAXCNT has no KEY_ prefix, but it is built the same way, as a space plus its resource
	 * value.
	 */
	protected final String DATAMAXCNT	= SPACE + FrRes.getValue( "ao.System", "DATAMAXCNT" );
	protected final String KEY_TYPE		= SPACE + FrRes.getValue( "ao.System", "KEY_TYPE" );
	protected final String KEY_FILEPATH	= SPACE + FrRes.getValue( "ao.System", "KEY_FILEPATH" );
	protected final String KEY_UNYOID_TERMID	= SPACE + FrRes.getValue( "ao.System", "KEY_UNYOID_TERMID" );
	protected final String KEY_NAMEKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_NAMEKBN" );
	protected final String KEY_FOLDERPATH		= SPACE + FrRes.getValue( "ao.System", "KEY_FOLDERPATH" );
	protected final String KEY_USERID	= SPACE + FrRes.getValue( "ao.System", "KEY_USERID" );
	protected final String KEY_PASSWORD	= SPACE + FrRes.getValue( "ao.System", "KEY_PASSWORD" );
	protected final String KEY_EXEID	= SPACE + FrRes.getValue( "ao.System", "KEY_EXEID" );
	protected final String KEY_MNGYMD	= SPACE + FrRes.getValue( "ao.System", "KEY_MNGYMD" );
	protected final String KEY_GMSCHEID	= SPACE + FrRes.getValue( "ao.System", "KEY_GMSCHEID" );
	protected final String KEY_CALID	= SPACE + FrRes.getValue( "ao.System", "KEY_CALID" );
	protected final String KEY_DATE		= SPACE + FrRes.getValue( "ao.System", "KEY_DATE" );
	protected final String KEY_SCHKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_SCHKBN" );
	protected final String KEY_FROMDATE	= SPACE + FrRes.getValue( "ao.System", "KEY_FROMDATE" );
	protected final String KEY_DRCKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_DRCKBN" );
	protected final String KEY_INFOKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_INFOKBN" );
	protected final String KEY_TERMKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_TERMKBN" );
	protected final String KEY_HOMEDIR	= SPACE + FrRes.getValue( "ao.System", "KEY_HOMEDIR" );
	protected final String KEY_SYSTEMNAME	= SPACE + FrRes.getValue( "ao.System", "KEY_SYSTEMNAME" );
	protected final String KEY_RHOMEDIR	= SPACE + FrRes.getValue( "ao.System", "KEY_RHOMEDIR" );
	protected final String KEY_FLNMPTN	= SPACE + FrRes.getValue( "ao.System", "KEY_FLNMPTN" );
	protected final String KEY_IDENTIFY	= SPACE + FrRes.getValue( "ao.System", "KEY_IDENTIFY" );
	protected final String KEY_FLNMEXT	= SPACE + FrRes.getValue( "ao.System", "KEY_FLNMEXT" );
	protected final String KEY_RELFLNMPFX	= SPACE + FrRes.getValue( "ao.System", "KEY_RELFLNMPFX" );
	protected final String KEY_RELFLNMEXT	= SPACE + FrRes.getValue( "ao.System", "KEY_RELFLNMEXT" );
	protected final String KEY_HULHOSTNAME	= SPACE + FrRes.getValue( "ao.System", "KEY_HULHOSTNAME" );
	protected final String KEY_HULFILEID	= SPACE + FrRes.getValue( "ao.System", "KEY_HULFILEID" );
	protected final String KEY_HULGRPID	= SPACE + FrRes.getValue( "ao.System", "KEY_HULGRPID" );
	protected final String KEY_FILETYPE	= SPACE + FrRes.getValue( "ao.System", "KEY_FILETYPE" );
	protected final String KEY_CYCMNGKBN	= SPACE + FrRes.getValue( "ao.System", "KEY_CYCMNGKBN" );
	protected final String KEY_JOBID	= SPACE + FrRes.getValue( "ao.System", "KEY_JOBID" );
	protected final String KEY_JOBCHNID	= SPACE + FrRes.getValue( "ao.System", "KEY_JOBCHNID" );

	/**
	 * コンストラクタ
	 * @param faMoniMstAo
	 */
	public FamMoniMainBase(FaMoniAoBase faMoniMstAo) {
		// Passes the AO to FamAOMainBase. The wrappers below reach it only through getAO().
		super(faMoniMstAo);
	}
	/**
	 * 監視AOからメッセージオブジェクトを設定
	 * @param msg
	 */
	protected void setMoniMsg( FmJftMonitorMsg msg ){
		((FaMoniAoBase)getAO()).setMoniMsg( msg );
	}

	/**
	 * 監視AOから受信メッセージオブジェクトを取得
	 * @return FmJftMonitorMsg
	 */
	protected FmJftMonitorMsg getMoniMsg(){
		// Returns whatever message the AO holds at the moment. Subclasses cast it to their own
		// type, such as FmBusiMainteMsg, so the AO must hold that type when they run.
		return ((FaMoniAoBase)getAO()).getMoniMsg();
	}

	/**
	 * ログイン利用者情報を取得する
	 * @return String
	 */
	protected String getUserName(){
		// Asks the AO for the user name on each call. Nothing is cached here.
		return ((FaMoniAoBase)getAO()).getUserName();
	}

	/**
	 * 一致データなしなどで破棄を行う必要がある場合に呼び出す
	 * @param e
	 */
	protected void destroyAO( Exception e ){

		((FaAOBase)getAO()).destroyAO( e );
	}

	/**
	 * トランザクションを開始する
	 */
	protected void begin(){
		((FaAOBase)getAO()).begin();
	}

	/**
	 * コミットを行う
	 */
	protected void commit(){
		((FaAOBase)getAO()).commit();
	}

	/**
	 * ロールバックを行う
	 */
	protected void rollback(){
		((FaAOBase)getAO()).rollback();
	}

	/**
	 * 利用テーブルに基づくロールバック
	 * @param int type
	 */
	protected void rollback( int type ) {

		((FaAOBase)getAO()).rollback( type );
	}

	/**
	 * メッセージコード・重要度低用のログ出力処理
	 * @see FaMoniAoBase#writeMDLog
	 * @param String messageCode
	 * @param String keyInfo
	 * @param Exception ex
	 */
	protected void writeMDLog( String messageCode,
								String keyInfo, Exception ex ){

		((FaMoniAoBase)getAO()).writeMDLog( messageCode, keyInfo, ex );
	}

	/**
	 * メッセージコード・重要度低用のログ出力処理
	 * @see FaMoniAoBase#writeMDLog
	 * @param String messageCode
	 * @param String keyInfo
	 * @param FdJFTBasicTable table
	 */
	protected void writeMDLog( String messageCode,
								String keyInfo, FdJFTBasicTable table ){

		((FaMoniAoBase)getAO()).writeMDLog( messageCode, keyInfo, table );
	}

	/**
	 * メッセージコード付きのログ出力処理
	 * @see FaMoniAoBase#writeMULog
	 * @param String messageCode
	 * @param String keyInfo
	 * @param Exception ex
	 */
	protected void writeMULog( String messageCode,
								String keyInfo, Exception ex ){

		((FaMoniAoBase)getAO()).writeMULog( messageCode, keyInfo, ex );
	}

	/**
	 * メッセージコード付きのログ出力処理
	 * @see FaMoniAoBase#writeMULog
	 * @param String messageCode
	 * @param String keyInfo
	 * @param FdJFTBasicTable table
	 */
	protected void writeMULog( String messageCode,
								String keyInfo, FdJFTBasicTable table ){

		((FaMoniAoBase)getAO()).writeMULog( messageCode, keyInfo, table );
	}

	/**
	 * Debug trace that adds Main: in front of the text, so log("start") prints Main:start. It
	 * prints only while debugSw is true.
	 */
	protected void log(String logmsg){
		if(debugSw) Sys.println("Main:" + logmsg);
	}
}
