/*
 * Schedules file transfers per terminal, keeping a schedule table in step with file-management and
 * session-management tables. Registration copies a file-management row into a new schedule row and
 * advances the file status. Update and retry requests change start times or requeue a row.
 * Transfer-end responses delete finished schedule rows or requeue unfinished ones, and remove
 * their sessions. For one terminal, checkScheduleTable filters candidate rows through terminal,
 * device-group, business and cycle-number checks, inserts session rows and builds a start request.
 * State is shared through the reused schInfo buffer, infoFILEMNG, infoSESMNG and
 * supportFM.infoTERM; public methods return 0 or a negative code and keep the caught exception for
 * getException.
 */
package vic.jft.ao.main;

import java.util.Hashtable;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaKyoka;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTComStsMngTable;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTDeviceGrpTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiComStsMngInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiDeviceGrpInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.message.FmScheAddReq;
import vic.jft.message.FmScheUpdReq;
import vic.jft.message.FmSendEndRes;
import vic.jft.message.FmStartReq;
import vic.jft.resource.FrRes;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;
import vic.jplan.util.TraceLog;

/**
 * Basical processing set of the scheduling.
 */
public abstract class FamHTScheduleBase extends FamSessionBase{
	/**
	 * Initial capacity of the vector built by readAllDeviceGrpTable; it does not cap how many rows
	 * are collected.
	 */
	protected static int DEF_VEC_SIZE		= 20;
	/**
	 * Length passed to StringObject.concatString when insertSessionTable fills the new session's
	 * SStrYmdhmsm.
	 */
	protected static int SSTRYMDHMSM_LEN	= 17;
	/**
	 * Returned by checkCycleNo when a row's next cycle number has reached the file's maximum;
	 * checkScheduleTable treats it as "skip this row", unlike every other nonzero code, which
	 * aborts the call.
	 */
	private static final int CYCLE_NO_OVER	= -4;
	/**
	 * Start request built by checkScheduleTable once at least one row has been put into a session;
	 * otherwise null, and read through getSendMsg.
	 */
	protected FmStartReq sendMsg 								= null;
	/**
	 * Set true at the start of checkSession and cleared by updateScheduleBySesMng when a session
	 * ended unfinished and its schedule row was requeued; executeTusinKanryo turns false into -2.
	 */
	protected boolean sesFlg 									= false;
	/**
	 * Inside checkScheduleTable it first means "no check has blocked the terminal"; from the row
	 * loop on it means "at least one row was placed into a session".
	 */
	protected boolean sendFlg 									= true;
	protected FdJFTScheduleTable schTable 						= null;
	/**
	 * Working buffer shared by several methods. Most clear it and fill in their own key before
	 * use, and updateScheduleKido replaces it with a fetched row, so its contents never carry over
	 * from one method to the next.
	 */
	protected FdiScheduleInfo schInfo 							= null;
	/**
	 * Candidate schedule rows for the current terminal; selectScheduleData filters it in place,
	 * and searchScheduleIndex and the loop in checkScheduleTable read it by position.
	 */
	protected Vector vecSch 									= null;
	/**
	 * Terminal IDs loaded by listTermId and read through getTermIdListCount and getTermId.
	 */
	protected Vector vecTerm 									= null;
	/**
	 * Used by checkSoti for the device-group check and for the reason code written when that check
	 * fails.
	 */
	protected FamSupportTerm supportTERM;
	// 業務IDごとのチェック結果
	protected Hashtable hashGmId 								= null;
	/**
	 * Search key for checkSession, cleared on each call so fields from the previous response
	 * cannot leak into the next lookup.
	 */
	private FdiSesMngInfo workSESMNG 							= new FdiSesMngInfo();
	protected FdJFTComStsMngTable tableCOMSTSMNG 				= null;
	/**
	 * Key buffer for the online check in checkTermInfo; only the terminal ID is set after
	 * clearing.
	 */
	protected FdiComStsMngInfo workCOMSTSMNG 					= new FdiComStsMngInfo();
	private FdJFTCycNoMngTable tableCYCNOMNG					= null;
	/**
	 * Last table exception caught; each public entry point resets it to null first, so it reflects
	 * only the latest call. Failures in checkCycleNo and selectScheduleData do not store one.
	 */
	protected Exception exception 								= null;
	/**
	 * Read from the AO property "StrYmdhmQueuing"; stays false when the property is absent or
	 * cannot be read. When true, insertSessionTable uses a row's resend time as the session start
	 * time.
	 */
	private boolean doStrYmdhmQueuing	= false;
	private FaKyoka fk = null;
	/**
	 * License line count used as the registered-terminal limit: negative means no limit, zero
	 * means none allowed.
	 */
	private int maxTermCnt = 0;
	/**
	 * Call counter that lets chkRegistTermCnt skip the table count on most calls.
	 */
	private int trnCnt = 0;
	/**
	 * Set when the last real count exceeded the limit, forcing a fresh count on the next call.
	 */
	private boolean isTermOver = false;
	/**
	 * Only when true does chkRegistTermCnt advance or reset its call counter.
	 */
	public boolean isAOMRecv = false;
	/**
	 * Receives the updated file-management record after a successful registration.
	 */
	private FamSupportProcStatusChg	supportProc;
	
	/**
	 * コンストラクタ
	 * @parm ao（AO）
	 */
	public FamHTScheduleBase(FaAOBase ao) {
		super(ao);
		try {
			// On a SecurityException the license error is logged to both logs and the AO is
			// destroyed.
			fk = FaKyoka.getFaKyoka();
		} catch (SecurityException se) {
			String msg = se.getMessage();
			writeULog("JFTXX007E", msg); // UserLog
			TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + msg, this); // TraceLog
			((FaAOBase)getAO()).destroyAO(null);
		}
		// This count becomes maxTermCnt for chkRegistTermCnt.
		maxTermCnt = fk.getNewLines();
		try {
			// Any failure reading the property is swallowed and leaves doStrYmdhmQueuing false.
			Boolean prop = getBooleanAOMProperty("AO", "StrYmdhmQueuing");
			if (prop != null) {
				doStrYmdhmQueuing = prop.booleanValue();
			}
		} catch (Exception e) {}

		// The masks are set and createTable is called before any getTable below, so the table and
		// info objects fetched afterwards come from the tables just created.
		initialize(FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_CAL);
		ao.setTableMask(FaAOBase.DB_DEVICEGRP | FaAOBase.DB_SCHEDULE | FaAOBase.DB_CYCNOMNG | FaAOBase.DB_COMSTSMNG);
		ao.createTable(); 
		schTable = (FdJFTScheduleTable)ao.getTable(FaAOBase.DB_SCHEDULE);
		schInfo = (FdiScheduleInfo)ao.getInfo(FaAOBase.DB_SCHEDULE);
		tableCOMSTSMNG = (FdJFTComStsMngTable)ao.getTable(FaAOBase.DB_COMSTSMNG);
		tableCYCNOMNG = (FdJFTCycNoMngTable)ao.getTable(FaAOBase.DB_CYCNOMNG);
		// Both helpers are built on the same AO as this object.
		supportTERM = new FamSupportTerm(ao);		
		supportProc = new FamSupportProcStatusChg(ao);
	}

	/** 
	 * 全装置グループテーブル（JFTDEVICEGRP)を読み込み
	 * @return Vector(EGRPIDのvector)  |  null(データ無し)
	 */
	public Vector readAllDeviceGrpTable() throws JFTTableException{
		// Returns null, not an empty vector, when the first select finds no row, so callers must
		// test for null. Otherwise it collects each row's EGrpId in cursor order, using select and
		// then selectNext until null. A table exception is rethrown unchanged.
		Vector vec = new Vector(DEF_VEC_SIZE);
		FaAOBase ao = (FaAOBase)getAO();
		FdJFTDeviceGrpTable table = (FdJFTDeviceGrpTable)ao.getTable(FaAOBase.DB_DEVICEGRP);
		FdiDeviceGrpInfo info = (FdiDeviceGrpInfo)ao.getInfo(FaAOBase.DB_DEVICEGRP);
		info.clear();
		try {
			info = table.select();
			if (info == null) { // rec. not found
				return null;
			}
			do {
				vec.addElement(info.getEGrpId());
				info = table.selectNext();
			} while(info != null);
			return vec;
		} catch(JFTTableException e) {
			throw e;
		}
	}

	/** 
	 * スケジューリング登録依頼時の処理
	 * @param FmScheAddReq
	 * @return int(0:正常 負数:エラー)
	 */
	public int executeScheduleTorokuIrai(FmScheAddReq msg) {
		// Runs three steps in a fixed order, because loadFileMng fills infoFILEMNG and both later
		// steps read it. The first nonzero code is returned as is: -1 for a table error, -2 for a
		// missing row or a failed insert or update. If the status update fails, the schedule row
		// inserted just before stays in place here.
		int rtn = -1;
		exception = null;

		FdiFileKeyInfo keyInfo = msg.getFileKeyInfo();

		// ファイル管理情報読み込み 
		rtn = loadFileMng(keyInfo);
		if(rtn != 0) return rtn;
		// スケジュールテーブル挿入 
		rtn = insertScheduleTable(msg);
		if(rtn != 0) return rtn;
		// ファイル管理状態更新 
		rtn = updateFileMngStatus(keyInfo);
		// supportProc is told only after all three steps succeeded, and it gets the record with
		// its new status.
		if (0 == rtn) {
			// 更新されたファイル管理情報を引き渡す
			supportProc.sendMsgFromHTScheduleBase(infoFILEMNG);
		}
		
		return rtn;
	}
	
	/** 
	 * ファイル管理情報読み込み
	 */
	private int loadFileMng(FdiFileKeyInfo keyInfo) {
		// ファイル管理情報読み込み 
		try {
			// The result goes into the inherited infoFILEMNG, where insertScheduleTable,
			// updateFileMngStatus and executeScheduleTorokuIrai read it.
			infoFILEMNG = tableFILEMNG.selectByPk(keyInfo);
			if(infoFILEMNG != null) {
				return 0;
			}
			// テーブル上にファイル管理情報がない場合
			// UserLog
			writeULog("JFTHS003E", keyInfo);
			return -2;
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTFILEMNG SELECT Error!!", e);
			// UserLog
			writeULog("JFTHS002E", keyInfo, e);
			return -1;
		}
	}
	
	/** 
	 * データファイルステータス更新処理
	 */
	private int updateFileMngStatus(FdiFileKeyInfo keyInfo) {
		// ShGmKbn "S" gets status "230" and any other value gets "130"; a null ShGmKbn would throw
		// here, because equals is called on it.
		if(infoFILEMNG.getShGmKbn().equals("S")) {
			infoFILEMNG.setFlSts("230");
		}
		else {
			infoFILEMNG.setFlSts("130");
		}
		try {
			// The result is treated as an affected-row count: zero means no row matched the key,
			// which returns -2.
			int rtn = tableFILEMNG.updateFlStsByPk(infoFILEMNG);
			if(rtn != 0) {
				return 0;
			}
			// テーブル上にファイル管理情報がない場合
			// UserLog
			writeULog("JFTHS005E", keyInfo);
			return -2;
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTFILEMNG UPDATE Error!!", e);
			// UserLog
			writeULog("JFTHS004E", keyInfo, e);
			return -1;
		}
	}
	
	/** 
	 * ファイル管理情報更新
	 */
	protected int updateFileMng() {
		// Reloads using the key of the current infoSESMNG, so a session must already be loaded or
		// built; the result lands in infoFILEMNG with the same 0, -1 or -2 codes.
		return loadFileMng(infoSESMNG.getFileKeyInfo());
	}
	
	/** 
	 * 端末動作状態更新
	 */
	protected int updateTermAct() {
		// Does no work and always reports success.
		return 0;
	}
	
	/** 
	 * スケジュールテーブル挿入
	 */
	private int insertScheduleTable(FmScheAddReq msg) {
		// スケジュールエリア作成
		if(schInfo == null) {
			FaAOBase ao = (FaAOBase)getAO();
			schInfo = (FdiScheduleInfo)ao.getInfo(FaAOBase.DB_SCHEDULE);
		}
		// Clearing drops values left by the buffer's previous use. Every copied field comes from
		// infoFILEMNG, so loadFileMng must have succeeded first.
		schInfo.clear();
		// 挿入するテーブルのエリア作成
		schInfo.setUpdCnt(1);
		schInfo.setStrYmdhm(infoFILEMNG.getStrYmdhm());
		schInfo.setStrPrrt(infoFILEMNG.getStrPrrt());

		schInfo.setStrDrcKbn(infoFILEMNG.getStrDrcKbn());

		FdiFileKeyInfo keyInfo = infoFILEMNG.getFileKeyInfo();
		schInfo.setFileKeyInfo(keyInfo);

		schInfo.setFlKbn(infoFILEMNG.getFlKbn());
		schInfo.setGmId(infoFILEMNG.getGmId());
		schInfo.setShGmKbn(infoFILEMNG.getShGmKbn());
		schInfo.setHdSts(infoFILEMNG.getHdSts());
		schInfo.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		schInfo.setRetryLCnt(infoFILEMNG.getRetryLCnt());
		// New rows start with update count 1, process status "1" and reason "00".
		schInfo.setPrsSts("1"); // QUEUING
		schInfo.setReSchKbn("00");
		// A message without RsndKbn gets "0".
		String rsndKbn = msg.getRsndKbn() != null ? msg.getRsndKbn(): "0";
		schInfo.setRsndKbn(rsndKbn);
		// Stored here and later copied into the session's BCmFlSts by insertSessionTable.
		schInfo.setComEndRsndKbn(msg.isRestart() ? "2" : "0"); // RestartReqから開始となる場合のみ2を
	
		try {
			// テーブル挿入
			int rtn = schTable.insert(schInfo);
			if(rtn == 0) {
				// テーブル挿入失敗
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTFILEMNG INSERT Failed.", null);
				// UserLog
				writeULog("JFTHS009E", keyInfo);
				return -2;
			}
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTFILEMNG INSERT Error!!", e);
			// UserLog
			writeULog("JFTHS008E", keyInfo, e);
			return -1;
		}
		// UserLog
		writeULog("JFTHS001I", keyInfo);
		return 0;
	}
	
	/****************************************************************/
	/* スケジュール更新依頼時の処理									*/
	/*																*/
	/* 【パラメータ】												*/
	/*		FmScheUpdReq msg		【IN】					*/
	/* 【戻り値】													*/
	/*		0	ＯＫ												*/
	/*		-1(エラー)												*/
	/*		-2(対象なし)											*/
	/****************************************************************/
	public int executeScheduleKosinIrai(FmScheUpdReq msg) {
		// Dispatches on the command string. Any other command returns -1 with exception still
		// null, so getException gives nothing for that case.
		int rtn = -1;
		exception = null;

		if(msg.getCommand().equals("SCHE_UPD_REQ")) { 	// スケジュール更新依頼
			rtn = updateScheduleKido(msg);
		} else if(msg.getCommand().equals("RTRY_STR_REQ")) { // 再試行開始依頼
			rtn = updateScheduleRetry(msg);
		}
		return rtn;
	}

	/****************************************************************/
	/* スケジュール更新依頼時の処理									*/
	/*																*/
	/* 【パラメータ】												*/
	/*		FmScheUpdReq msg		【IN】					*/
	/* 【戻り値】													*/
	/*		0	ＯＫ												*/
	/*		-1(エラー)												*/
	/*		-2(対象なし)											*/
	/****************************************************************/
	private int updateScheduleKido(FmScheUpdReq msg) {
		FdiFileKeyInfo keyInfo = msg.getFileKeyInfo();
		// スケジュール読み込み
		try {
			// Replaces the shared schInfo with the fetched row, so updateByRowid below writes back
			// the row as read plus the changes; a missing row returns -2.
			schInfo = schTable.selectByPk4Update(keyInfo);
			if(schInfo == null) { // レコードが見つからない場合
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTSCHEDULE INSERT Failed.", null);
				// UserLog
				writeULog("JFTHS007E", keyInfo);
				return -2;
			}
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTFILEMNG INSERT Error!!", e);
			// UserLog
			writeULog("JFTHS006E", keyInfo, e);
			return -1;
		}
		// スケジュール更新  ※処理状態は変更しない！ 
		if(schInfo.getRsndYmdhm() != null) { // 再送時間がnullでない場合（再送の場合） 
			schInfo.setRsndYmdhm(msg.getStrYmdhm());
		} else {
			schInfo.setStrYmdhm(msg.getStrYmdhm());
		}
		schInfo.setStrPrrt(msg.getStrPrrt());
		// Priority is always overwritten, while RsndKbn is kept unless the message carries one.
		if(msg.getRsndKbn() != null) {
			schInfo.setRsndKbn(msg.getRsndKbn());
		}
		try {
			// Success is reported once updateByRowid returns without throwing; its return value is
			// not inspected.
			schTable.updateByRowid(schInfo);
			return 0;
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTFILEMNG UPDATE Error!!", e);
			// UserLog
			writeULog("JFTHS006E", keyInfo, e);
			return -1;
		}
	}
	
	/****************************************************************/
	/* 再試行依頼時の処理											*/
	/*																*/
	/* 【パラメータ】												*/
	/*		FmScheUpdReq msg		【IN】					*/
	/* 【戻り値】													*/
	/*		0	ＯＫ												*/
	/*		-1(エラー)												*/
	/*		-2(対象なし)											*/
	/****************************************************************/
	private int updateScheduleRetry(FmScheUpdReq msg) {
		int rtn = -1;
		FdiFileKeyInfo keyInfo = msg.getFileKeyInfo();
		// ファイル管理情報読み込み 
		rtn = loadFileMng(keyInfo);
		if(rtn != 0) return rtn;
		// スケジュールエリア作成 
		if(schInfo == null) {
			FaAOBase ao = (FaAOBase)getAO();
			schInfo = (FdiScheduleInfo)ao.getInfo(FaAOBase.DB_SCHEDULE);
		}
		// After clearing, the buffer holds only the key and retry fields, so updatePrsStsPlusByPk
		// sees just these values; status "1" is the same one insertScheduleTable gives new rows.
		schInfo.clear();
		// スケジュールテーブル更新 
		keyInfo = msg.getFileKeyInfo();
		schInfo.setFileKeyInfo(keyInfo);
		schInfo.setPrsSts("1"); // QUEUING
		schInfo.setStrPrrt(msg.getStrPrrt());
		schInfo.setRsndYmdhm(msg.getRsndYmdhm());
		schInfo.setRetryLCnt(msg.getRetryLCnt());
		schInfo.setRsndKbn(msg.getRsndKbn());
		try {
			// Zero rows updated returns -2 before the file status is touched.
			rtn = schTable.updatePrsStsPlusByPk(schInfo);
			if(rtn == 0) {
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTSCHEDULE UPDATE Failed.", null);
				// UserLog
				writeULog("JFTHS007E", keyInfo);
				return -2;
			}
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE UPDATE Error!!", e);
			// UserLog
			writeULog("JFTHS006E", keyInfo, e);
			return -1;
		}
		// ファイル管理状態更新 
		rtn = updateFileMngStatus(keyInfo);
		if(rtn != 0) return rtn;
		return 0;
	}

	/****************************************************************/
	/* 送信半完了受信処理											*/
	/*																*/
	/* 【パラメータ】												*/
	/*		FmSendEndRes msg		【IN】					*/
	/* 【戻り値】													*/
	/*		0	ＯＫ												*/
	/*		負数(エラー、またはセッション情報が残った場合)			*/
	/****************************************************************/
	public int executeTusinKanryo(FmSendEndRes msg) {
		int rtn = -1;
		exception = null;
		// セッション情報読み込み処理
		rtn = checkSession(msg);
		if(rtn != 0) return rtn;
		if(sesFlg) {
			rtn = 0;
		} else {
			rtn = -2;
		}
		return rtn;
	}

	
	/****************************************************************/
	/* セッション情報の読み込み処理									*/
	/*																*/
	/*（端末IDが指定された場合は、該当する転送済みのセッション情報を	*/
	/*（複数件取得し、ループさせてそれらを解除する。					*/
	/*																*/
	/* 【戻り値】													*/
	/*		0	ＯＫ												*/
	/*		負数(エラー)											*/
	/****************************************************************/
	private int checkSession(FmSendEndRes msg) {
		int rtn = -1;
		// sesFlg starts true before any session is processed; workSESMNG is cleared so key fields
		// from an earlier response do not linger.
		String strDrcKbn = getStrDrcKbn();
		sesFlg = true;
		workSESMNG.clear();
			
		// Single-file responses look up one session by file key and SStrYmdhmsm; the schedule row
		// is read first and that result is discarded.
		if(msg.isSingleFileEnd()) {
			//Ｓ版の場合
			workSESMNG.setFileKeyInfo(msg.getFileKeyInfo());
			workSESMNG.setSStrYmdhmsm(msg.getSStrYmdhmsm());
			try {
				schTable.selectByPk4Update(workSESMNG);
				infoSESMNG = tableSESMNG.selectByPk4Update(workSESMNG);
			} catch(JFTTableException e) {
				exception = e;
				// TraceLog
				TraceLog.println(TraceLog.FATAL, "JFTSESMNG SELECT Error!!", e);
				// UserLog
				writeULog("JFTHS039E", msg.getFileKeyInfo() + "," + msg.getSStrYmdhmsm(), e);
				return -1;
			}
			if(infoSESMNG == null) {
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTSESMNG SELECT Failed.", null);
				// UserLog
				writeULog("JFTHS040E", msg.getFileKeyInfo() + "," + msg.getSStrYmdhmsm());
				return -2;
			}
		
		} else {
			//Ｓ版以外の場合
			workSESMNG.setTermId(msg.getTermId());
			// Other responses search sessions by terminal, direction, ComAoNm, status "3" and
			// SStrYmdhmsm.
			workSESMNG.setStrDrcKbn(strDrcKbn);
			workSESMNG.setComAoNm(msg.getComAoNm());
			workSESMNG.setPrsSts("3");
			workSESMNG.setSStrYmdhmsm(msg.getSStrYmdhmsm());
			
			try {
				// The schedule table is locked before any session is read; a lock failure returns
				// -1 with nothing processed.
				schTable.lockTable();
			} catch(JFTTableException e) {
				exception = e;
				// TraceLog
				TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE LOCK Error!!", e);
				// UserLog
				writeULog("JFTHS046E",  msg.getTermId() + "," +
										strDrcKbn + "," +
										msg.getComAoNm() + "," +
										"3" + "," +
										msg.getSStrYmdhmsm(), e);
				return -1;
			}
			
			try {			
				// Opens the cursor that selectNextByTermIdPlus4Update continues below; no first
				// match returns -2.
				infoSESMNG = tableSESMNG.selectByTermIdPlus4Update(workSESMNG);
			} catch(JFTTableException e) {
				exception = e;
				// TraceLog
				TraceLog.println(TraceLog.FATAL, "JFTSESMNG SELECT Error!!", e);
				// UserLog
				writeULog("JFTHS024E",  msg.getTermId() + "," +
										strDrcKbn + "," +
										msg.getComAoNm() + "," +
										"3" + "," +
										msg.getSStrYmdhmsm(), e);
				return -1;
			}
			if(infoSESMNG == null) {
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTSESMNG SELECT Failed", null);
				// UserLog
				writeULog("JFTHS025E",  msg.getTermId() + "," +
										strDrcKbn + "," +
										msg.getComAoNm() + "," +
										"3" + "," +
										msg.getSStrYmdhmsm());
				return -2;
			}
		}
		// For each session the schedule row is deleted or requeued first, then the session row is
		// deleted. The first failure stops the loop and leaves the remaining sessions in place.
		// The single-file path returns after one pass; the other path returns 0 when the cursor
		// yields null.
		while(true) {
			rtn = updateScheduleBySesMng(infoSESMNG);
			if(rtn != 0) return rtn;
			rtn = deleteSessionInfo(infoSESMNG);
			if(rtn != 0) return rtn;

			//　Ｓ版の場合、転送完了後ループ処理はしない
			if(msg.isSingleFileEnd())return 0;

			try {
				infoSESMNG = tableSESMNG.selectNextByTermIdPlus4Update();
				if(infoSESMNG == null) {
					return 0;
				}
			} catch(JFTTableException e) {
				exception = e;
				// TraceLog
				TraceLog.println(TraceLog.FATAL, "JFTSESMNG SELECT Error!!", e);
				// UserLog
				writeULog("JFTHS024E",  msg.getTermId() + "," +
										strDrcKbn + "," +
										msg.getComAoNm() + "," +
										"3" + "," +
										msg.getSStrYmdhmsm(), e);
				return -1;
			}
		}
	}	

	/**
	 * スケジュールテーブル更新処理
	 */
	private int updateScheduleBySesMng(FdiSesMngInfo sesMngInfo) {
		int rtn = -1;
		FdiFileKeyInfo keyInfo;
		FdiScheduleInfo obj;
		// Reads the schedule row for the session's file key; a missing row returns -2.
		keyInfo = sesMngInfo.getFileKeyInfo();
		// スケジュール読み込み
		try {
			obj = schTable.selectByPk4Update(keyInfo);
			if(obj == null) {
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTSCHEDULE SELECT Failed.", null);
				// UserLog
				writeULog("JFTHS027E", keyInfo);
				return -2;
			}
		} catch(JFTTableException e) {
			exception = e;
			// A deadlock gets its own code -3 and a debug log instead of a user error, so callers
			// can tell it apart from the -1 of other table errors.
			if(e.getDetail() instanceof DeadlockException) {
				// デッドロックの場合
				writeDLog("JFTXX004I", FrRes.getValue("ao.File", "SENDEND") + "," + keyInfo, e);
				return -3;
			}
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE SELECT Error!!", e);
			// UserLog
			writeULog("JFTHS026E", keyInfo, e);
			return -1;
		}
		// テーブル見つかった場合
		if(sesMngInfo.isFinishedFile() || "153".equals(sesMngInfo.getFlSts())) {
			try {
				rtn = schTable.deleteByPk(keyInfo);
				if(rtn != 0) {
					return 0;
				}
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTSCHEDULE DELETE Failed", null);
				// UserLog
				writeULog("JFTHS034E", keyInfo);
				return -2;
			} catch(JFTTableException e) {
				exception = e;
				// TraceLog
				TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE DELETE Error!!", e);
				// UserLog
				writeULog("JFTHS028E", keyInfo, e);
				return -1;
			}
		} else {
			// 転送が完了していない場合は再試行対象として
			// スケジュール情報を更新する
			sesFlg = false;
			byte retryCnt = sesMngInfo.getRetryLCnt();
			// 再試行が最大に達した場合ログ出力
			if(retryCnt == 0) {
				obj.setPrsSts("3");
				// UserLog
				writeULog("JFTHS002I", keyInfo);
			} else {
				obj.setPrsSts("1");
			}
			// 送信予約時間
			obj.setRsndYmdhm(sesMngInfo.getRsndYmdhm());
			// 再送リトライ回数
			obj.setRetryLCnt(retryCnt);
			obj.setReSchKbn(sesMngInfo.getReSchKbn());
			obj.setRsndKbn(sesMngInfo.getRsndKbn());
			try {
				rtn = schTable.updateRsndKbnPlusByPk(obj);
				if(rtn != 0) {
					return 0;
				}
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTSCHEDULE UPDATE Failed.", null);
				// UserLog
				writeULog("JFTHS030E", keyInfo);
				return -2;
			} catch(JFTTableException e) {
				exception = e;
				// TraceLog
				TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE UPDATE Error!!", e);
				// UserLog
				writeULog("JFTHS029E", keyInfo, e);
				return -1;
			}
		}
	}
	
	/**
	 * セッション情報削除処理
	 */
	private int deleteSessionInfo(FdiSesMngInfo sesMngInfo) {
		int rtn = -1;
		try {
			// Deleting zero rows returns -2, so the caller's loop stops there.
			rtn = tableSESMNG.deleteByPk(sesMngInfo);
			if(rtn != 0) {
				return 0;
			}
			// TraceLog
			TraceLog.println(TraceLog.WARNER, "JFTSESMNG DELETE Failed.", null);
			// UserLog
			writeULog("JFTHS032E", sesMngInfo.getFileKeyInfo() + "," + sesMngInfo.getSStrYmdhmsm());
			return -2;
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTSESMNG DELETE Error!!", e);
			// UserLog
			writeULog("JFTHS031E", sesMngInfo.getFileKeyInfo() + "," + sesMngInfo.getSStrYmdhmsm(), e);
			return -1;
		}
	}
	
	/**
	 * スケジューリング処理
	 * @param 端末ＩＤ
	 */
	public int checkScheduleTable(String termId) {
		// Per-call outputs are reset, so sendMsg stays null unless a row is actually started in
		// this call.
		int rtn = -1;
		Integer intRtn = null;
		sendMsg = null;
		sendFlg = true;
		vecSch = null;
		exception = null;
		FdiScheduleInfo obj = null;
		// 索引エリア作成
		if(schInfo == null) {
			FaAOBase ao = (FaAOBase)getAO();
			schInfo = (FdiScheduleInfo)ao.getInfo(FaAOBase.DB_SCHEDULE);
		}
		schInfo.clear();
		// 索引キー作成
		schInfo.setTermId(termId);
		schInfo.setHdSts("1");
		schInfo.setStrDrcKbn(getStrDrcKbn());

		// スケジュールテーブルの照会処理
		intRtn = checkScheduleInfo();
		// A non-null Integer from checkScheduleInfo is returned as the result; null means
		// continue.
		if(intRtn != null) return intRtn.intValue();
		
		// vecSch was set to null above, so the count is nonzero only if checkScheduleInfo filled
		// it.
		int count = getScheduleListCount();
		// スケジュールテーブルにデータがない場合
		if(count == 0) {
			// UserLog
			writeDLog("JFTHS004I", termId);
			// 処理対象データなし
			// TraceLog
			TraceLog.println(TraceLog.DEBUG_1, "ScheduleTable No Data.(After Check) termId = " + termId, this);
			return 0;
		}
		// 端末マスタの稼動状態チェック
		// 最初のレコードを呼び出す
		obj = (FdiScheduleInfo)vecSch.elementAt(0);
		rtn = checkTermInfo(obj);
		if(rtn != 0) return rtn;
		if(sendFlg == false) return 0;
		
		rtn = checkSoti(obj);
		if(rtn != 0) return rtn;
		if(sendFlg == false) return 0;

		// A fresh table per call, so business results are cached only within this pass; sendFlg
		// now switches to meaning "a row was started".
		hashGmId = new Hashtable(count);
		sendFlg = false;
		FdiFileKeyInfo firstFileKeyInfo = null;
		String firstSStrYmdhmsm = null;
		
		for(int i=0; i<count; i++) {
			obj = (FdiScheduleInfo)vecSch.elementAt(i);
			String gmId = obj.getGmId();
			
			// 同一事業IDに関する照会処理実行可否の確認
			if(isCheckedGmId(gmId) == false) {
				rtn = checkGyomuInfo(obj);
				
				if(rtn != 0) return rtn;
			}
			// 同一事業IDのチェック結果が処理可能な場合
			if(isEnableGmId(gmId)) {
				// サイクル番号発行状態のチェック
				rtn = checkCycleNo(obj);
				// CYCLE_NO_OVER only skips this row; any other nonzero code aborts the whole call,
				// leaving sessions already inserted in earlier passes.
				if(rtn != 0) {
					if(rtn != CYCLE_NO_OVER) {
						return rtn;
					}
				} else {
					// セッション情報登録と，スケジュールテーブルの更新
					rtn = insertSessionTable(obj);
					if(rtn != 0) return rtn;
					// sendFlg is still false only for the first row started in this call, so for
					// sky terminals the key and SStrYmdhmsm of that first session are kept.
					if(!sendFlg){
						//SKYファイルの時だけ最初のファイルを保持
						if(supportFM.infoTERM.isUseSky()){
							firstFileKeyInfo =  infoSESMNG.getFileKeyInfo();
							firstSStrYmdhmsm = infoSESMNG.getSStrYmdhmsm();
						}
					}
					
					// スケジュール状態更新
					rtn = updateScheduleStatus(obj);
					if(rtn != 0) return rtn;
					sendFlg = true;
					
					// 多重送信でない場合は処理終了とする
					if (!"1".equals(supportFM.infoTERM.getMltFlKbn())){
						break;
					}
				}
			}
		}
		
		// 送信対象がある場合
		if(sendFlg) {
			// The start request carries only the terminal ID; sky terminals get the first
			// session's full key and SStrYmdhmsm instead.
			FmStartReq msg = new FmStartReq();
			FdiFileKeyInfo info = new FdiFileKeyInfo();
			info.setTermId(termId);
			msg.setFileKeyInfo(info);
			
			if(supportFM.infoTERM.isUseSky()){
				msg.setFileKeyInfo(firstFileKeyInfo);
				msg.setSStrYmdhmsm(firstSStrYmdhmsm);
			}
				
			sendMsg = msg;
		}
		return 0;
	}

	/**
	 * スケジュールテーブルのデータ照会処理
	 */
	protected int selectScheduleData() {
		Vector wkVec;
		// Filters vecSch in place in two passes: first whole business IDs are dropped, then later
		// duplicates are dropped.
		int count = getScheduleListCount();

		// The current time is taken once, at minute precision, for every comparison below.
		DateTimeObject dt = new DateTimeObject("yyyyMMddHHmm");
		String rsnddt;
		FdiScheduleInfo info;
		String[] gmId = null;

		for(int i=0; i<count; i++) {
			info = (FdiScheduleInfo)vecSch.elementAt(i);
			
			// リトライオーバーの業務IDは除外対象とする
			if(info.getPrsSts().equals("3")) {
				// UserLog
				writeDLog("JFTHS004W", info.getTermId() + "," + info.getFileKeyInfo().toString());
				// TraceLog
				TraceLog.println(TraceLog.DEBUG_1, "PrsSts is RetryOver. termId = " + info.getTermId() + " schKey = " + info.getFileKeyInfo().toString(), this);

				if(gmId == null) {
					gmId = new String[1];
					gmId[0] = info.getGmId();
				} else {
					// 配列を拡張して追加
					int gmlen = gmId.length;
					String[] wk = gmId; // wkにgmIdを受け取る
					gmId = new String[gmlen + 1];
					
					for(int ix=0; ix<gmlen; ix++) {
						gmId[ix] = wk[ix];
					}
					gmId[gmlen] = info.getGmId();
				}
				continue;
			}
			else {
				rsnddt = info.getRsndYmdhm();
				try {
					// 再送時間が現在の時間を超えている時
					if(rsnddt != null && dt.compareTo(rsnddt) < 0) {
						// UserLog
						writeDLog("JFTHS005W", info.getTermId() + "," + info.getFileKeyInfo().toString());
						// TraceLog
						TraceLog.println(TraceLog.DEBUG_1,
							"RsndYmdhm > systemTime. termId"	+ info.getTermId() +
							" schKey = "	+ info.getFileKeyInfo().toString(), this);
						
						if(gmId == null) {
							gmId = new String[1];
							gmId[0] = info.getGmId();
						} else {
							// 配列を拡張して追加
							int gmlen = gmId.length;
							String[] wk = gmId; // wkにgmIdを受け取る
							gmId = new String[gmlen + 1];
							
							for(int ix=0; ix<gmlen; ix++) {
								gmId[ix] = wk[ix];
							}
							gmId[gmlen] = info.getGmId();
						}
					}
				} catch(Exception e) {
					FdiFileKeyInfo keyInfo = info.getFileKeyInfo();
					// UserLog
					writeULog("JFTHS035E", keyInfo, e);
					
					// A comparison failure ends filtering with -2 and leaves vecSch unchanged.
					return -2;
				}
			}
		}
		boolean flg = false;
		if(gmId != null) {
			// The copy keeps the original rows while vecSch is rebuilt with the survivors, in
			// their original order.
			wkVec = (Vector)vecSch.clone();
			vecSch = new Vector(count);
			int gmlen = gmId.length;
			
			for(int i=0; i<count; i++) {
				flg = false;
				info = (FdiScheduleInfo)wkVec.elementAt(i);
				String id = info.getGmId();
				
				for(int ix=0; ix<gmlen; ix++) {
					if(id.equals(gmId[ix])) {
						flg = true;
					}
				}
				if(flg == false) {
					vecSch.addElement(info);
				}
			}
		}
		
		///////////////////////////
		// 同一事業ＩＤかつ、運用ＩＤでデータの絞込み
		//////////////////////////
		
		// リスト内のデータ件数 2回目
		count = getScheduleListCount();
		if(count == 0) return 0;
		// 作業用ベクタ作成
		wkVec = new Vector(count);
		
		// For each row, later rows are scanned. Once a later row shares both its business ID and
		// UnyoId, that row and every further row with the same business ID, whatever its UnyoId,
		// are collected. Example: r0(g1,u1), r1(g1,u2), r2(g1,u1), r3(g1,u3) leaves r0 and r1.
		for(int i=0; i<count; i++) {
			flg = false;
			info = (FdiScheduleInfo)vecSch.elementAt(i);
			String id = info.getGmId();
			String unyoId = info.getUnyoId();
			
			for(int ix=i+1; ix<count; ix++) {
				FdiScheduleInfo obj = (FdiScheduleInfo)vecSch.elementAt(ix);
				
				if(flg) {
					if(obj.getGmId().equals(id)) {
						wkVec.addElement(obj);
					}
				} else {
					if(obj.getGmId().equals(id) &&
					   obj.getUnyoId().equals(unyoId)) {
						flg = true;
						wkVec.addElement(obj);
					}
				}
			}
		}

		// 作業ベクタに格納したデータを走査対象から削除
		count = wkVec.size();
		// wkVec may hold the same row more than once, and the -1 guard covers rows already
		// removed. The index is searched afresh each time because every removal shifts later
		// positions.
		for(int i=0; i<count; i++) {
			info = (FdiScheduleInfo)wkVec.elementAt(i);
			int delIndex = searchScheduleIndex(info.getFileKeyInfo());
			if(delIndex >= 0) {
				vecSch.removeElementAt(delIndex);
			}
		}
		
		return 0;
	}

	/**
	 * スケジュールリストから任意の索引キーを含むレコードのindexを返す
	 */
	 
	 private int searchScheduleIndex(FdiFileKeyInfo keyInfo) {
		// Returns the position of the first row matching all four key parts, or -1; the
		// comparisons call equals on the row's values, so a null part in a row would throw.
		int count = getScheduleListCount();
		
		String key1 = keyInfo.getTermId();
		String key2 = keyInfo.getUnyoId();
		String key3 = keyInfo.getRegYmd();
		int key4 = keyInfo.getLoadNo();
		
		FdiScheduleInfo obj = null;
		for(int i=0; i<count; i++) {
			obj = (FdiScheduleInfo)vecSch.elementAt(i);
			if(obj.getTermId().equals(key1)	&&
			   obj.getUnyoId().equals(key2)	&&
			   obj.getRegYmd().equals(key3)	&&
			   obj.getLoadNo() == key4) {
			   	return i;
			   } 
		}
		return -1;
	}
	/**
	 * 端末情報チェック処理
	 */
	private int checkTermInfo(FdiScheduleInfo scheInfo) {
		int rtn = -1;
		String termId = scheInfo.getTermId();
		try {
			// The terminal goes into supportFM.infoTERM, which checkSoti, checkCycleNo,
			// insertSessionTable and the loop in checkScheduleTable read later; a missing terminal
			// returns -2.
			supportFM.infoTERM = supportFM.tableTERM.selectByPk(termId);
			if(supportFM.infoTERM == null) { // レコードがない場合
				// TraceLog
				TraceLog.println(TraceLog.WARNER, "JFTTERM SELECT Failed.", null);
				// UserLog
				writeULog("JFTHS013E", termId);
				return -2;
			}
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTTERM SELECT Error!!", e);
			// UserLog
			writeULog("JFTHS012E", termId, e);
			return -1;
		}

		String logCode = "JFTHS001W";
		String logMsg = "Term is not Enable.";
		// 照合実施
		boolean checkFlg = true;
		try {
			// The subclass decides first. An existing COMSTSMNG row for the terminal (isEmptyByPk
			// false) then marks it online and blocks it. The log code stays JFTHS001W for every
			// block reason; only the trace text changes.
			checkFlg = isEnableTerm();
			// 端末がオンラインかチェックする
			workCOMSTSMNG.clear();
			workCOMSTSMNG.setTermId(supportFM.infoTERM.getTermId());
			if(!tableCOMSTSMNG.isEmptyByPk(workCOMSTSMNG)) {
				supportFM.setTermOnline();
				checkFlg = false;
			} 
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTCOMSTSMNG SELECT Error!!", e);
			// UserLog
			writeULog("JFTHS041E", termId, e);
			return -1;
		}
		// FTP・WEB端末の場合は登録端末数をチェック
		if(checkFlg && ("FTP".equals(supportFM.infoTERM.getFlShPrt()) || "WEB".equals(supportFM.infoTERM.getFlShPrt()))) {
			logMsg = "Regist Term Cnt is Over.";
			try {
				checkFlg = chkRegistTermCnt();
				if(!checkFlg) {
					supportFM.setTermRegistOver();
				}
			} catch(JFTTableException e) {
				exception = e;
				// TraceLog
				TraceLog.println(TraceLog.FATAL, "JFTTERM COUNT Error!!", e);
				// UserLog
				writeULog("JFTHS047E", e);
				return -1;
			}
		}
		// On a block, the reason from supportFM is written to the row's reason code and the method
		// returns 0 with sendFlg false, so the caller stops without an error; a failed reason
		// update is returned instead.
		if(!checkFlg) {
			String reSch = supportFM.getReason();
			// UserLog
			writeDLog(logCode, termId);
			// TraceLog
			TraceLog.println(TraceLog.DEBUG_1, logMsg + " termId = " + termId, this);

			rtn = updateScheduleRisukeRiyu(scheInfo.getFileKeyInfo(), reSch);
			if(rtn != 0) return rtn;
		
			sendFlg = false;
		}
		return 0;
	}
	/**
	 * 装置グループ存在チェック
	 */
	private int checkSoti(FdiScheduleInfo scheInfo) {
		int rtn = -1;
		// The device group comes from the terminal loaded by checkTermInfo, so this must run after
		// it. JFTAOMainException returns -2 and a table error returns -1.
		String eGrpId = getEGrpId();

		// 装置グループ存在チェック
		boolean checkFlg = true;
		try {
			checkFlg = supportTERM.isEnableDeviceGrp(eGrpId);
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTDEVICEGRP SELECT Error!!", e);
			// UserLog
			writeULog("JFTHS016E", eGrpId, e);
			return -1;
		}
		catch(JFTAOMainException e) {
			// UserLog
			writeULog("JFTHS017E", eGrpId, e);
			return -2;
		}

		// A disabled group is handled like a blocked terminal, with the reason taken from
		// supportTERM.
		if(!checkFlg) {
			String reSch = supportTERM.getReason();
			// UserLog
			writeDLog("JFTHS003W", schInfo.getTermId() + "," +	eGrpId);
			// TraceLog
			TraceLog.println(TraceLog.DEBUG_1, "DeviceGrp is not Enable. termId = " + schInfo.getTermId() + " eGrpId = " + eGrpId, this);
			rtn = updateScheduleRisukeRiyu(scheInfo.getFileKeyInfo(), reSch);
			if(rtn != 0) return rtn;
			sendFlg = false;
		}
		return 0;
	}
	/*** スケジュールテーブルの理由コード(reSchKbn)更新 ***/
	protected int updateScheduleRisukeRiyu(FdiFileKeyInfo keyInfo, String rsch) {
		// 索引エリア作成
		if(schInfo == null) {
			FaAOBase ao = (FaAOBase)getAO();
			schInfo = (FdiScheduleInfo)ao.getInfo(FaAOBase.DB_SCHEDULE);
		}
		// Clearing the shared schInfo discards any search key left in it. The reason code's
		// display name is looked up in the resource between onCheck and offCheck, for the debug
		// log only.
		schInfo.clear();
		
		schInfo.setFileKeyInfo(keyInfo);
		schInfo.setReSchKbn(rsch);

		schInfo.onCheck();
		FrRes frS = FrRes.get("db.info.FdiScheduleInfo");
		writeDLog("JFTHS010W", frS.getValue(schInfo.getReSchKbnByName()) + "," + keyInfo.toString());
		schInfo.offCheck();

		try {
			// Zero rows updated returns -2.
			int rtn = schTable.updateReSchKbnByPk(schInfo);
			
			if(rtn != 0) {
				return 0;
			}
			// TraceLog error
			TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE UPDATE Failed", null);
			writeULog("JFTHS019E", keyInfo);
			return -2;
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog error
			TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE UPDATE Error!!", e);
			// UserLog
			writeULog("JFTHS018E", keyInfo, e);
			return -1;
		}
	}


	/**
	 * サイクル番号発行状態チェック処理
	 */
	private int checkCycleNo(FdiScheduleInfo scheInfo) {
		// Rows with RsndKbn "R" pass without any lookup.
		if("R".equals(scheInfo.getRsndKbn())) {
			return 0;
		}
		int rtn = -1;
		try {
			// The file row is looked up with this fixed terminal ID unless the terminal asks for a
			// term-specified search, which uses the row's own ID; the result is kept in
			// supportFM.infoFILE.
			String termId = "************";
			if (supportFM.infoTERM.isTermSpecifiedSearch()) {
				termId = scheInfo.getTermId();
			}
			supportFM.infoFILE = supportFM.tableFILE.selectByPk(scheInfo.getUnyoId(), termId);
		} catch(JFTTableException e1) {
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTFILE SELECT Error!!", e1);
			// UserLog
			writeULog("JFTHS054E", scheInfo.getTermId() + "," + scheInfo.getUnyoId(), e1);
			return -1;
		}

		// サイクル番号管理対象の場合、サイクル番号照合
		if(supportFM.infoFILE != null && supportFM.infoFILE.isCycManage()) {
			// ﾌｧｲﾙ読み込み
			String unyoId = supportFM.infoFILE.getUnyoId();
			FdiCycNoMngInfo infoCYCNOMNG;
			
			try {
				infoCYCNOMNG = tableCYCNOMNG.selectByPk(scheInfo.getTermId(), unyoId);
			} catch(JFTTableException e) {
				// TraceLog
				TraceLog.println(TraceLog.FATAL, "JFTCYCNOMNG SELECT Error!!", e);
				// UserLog
				writeULog("JFTHS053E", scheInfo.getTermId() + "," + unyoId, e);
				return -1;
			}
			// データ無し
			if(infoCYCNOMNG == null) {
				return 0;
			}
			// 次回発行サイクル番号の取得
			int cycNo = infoCYCNOMNG.getAftCycNo();
			// サイクル番号MAX値の取得
			int maxNo = supportFM.infoFILE.getCycNoMax();
			// 規定の最大値を超えた場合
			if(cycNo >= maxNo) {
				StringBuffer sb = new StringBuffer();
				sb.append("cycle no over max value. ");
				sb.append("cycle no = " + cycNo);
				sb.append(" / cycle no max value = " + maxNo);
				sb.append(" / schKey = " + scheInfo.getFileKeyInfo().toString());
				// TraceLog
				TraceLog.println(TraceLog.DEBUG_1, sb.toString(), this);
				// UserLog
				writeDLog("JFTHS014W", cycNo + "," + maxNo + "," + scheInfo.getFileKeyInfo().toString());
				// サイクル番号Ｍａｘ値オーバー
				rtn = updateScheduleRisukeRiyu(scheInfo.getFileKeyInfo(), "31");
				if(rtn != 0) return rtn;
				return CYCLE_NO_OVER;
			}
		}
		return 0;
	}


	/**
	 * 会社情報チェック処理
	 */
	private int checkGyomuInfo(FdiScheduleInfo scheInfo) {
		int rtn = -1;
		String gmId = scheInfo.getGmId();

		try {
			// The business row goes into supportFM.infoBUSINESS; a missing row returns -2.
			supportFM.infoBUSINESS = supportFM.tableBUSINESS.selectByPk(gmId);
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTBUSINESS SELECT Error!!", e);
			// UserLog
			writeULog("JFTHS014E", scheInfo.getFileKeyInfo() + "," + gmId, e);
			return -1;
		}
		if(supportFM.infoBUSINESS == null) {
			// TraceLog
			TraceLog.println(TraceLog.WARNER, "JFTBUSINESS SELECT Failed.", null);
			// UserLog
			writeULog("JFTHS015E", scheInfo.getFileKeyInfo() + "," + gmId);
			return -2;
		}

		boolean checkFlg = true;
		DateTimeObject dto = null;

		// 会社稼動状態確認
		checkFlg = supportFM.isEnableBusiness();
		if(!checkFlg) {
			// UserLog
			writeDLog("JFTHS006W", scheInfo.getTermId() + "," + gmId);
			// TraceLog
			TraceLog.println(TraceLog.DEBUG_1, "Business is not Enable. termId = " + scheInfo.getTermId() + " gmId = " + gmId, this);
		} else {
			// 締め業務の稼働状態確認
			if(scheInfo.isSGyom()) {
				// システム時間取得
				dto = new DateTimeObject("yyyyMMddHHmm");
				checkFlg = !supportFM.isSimeServiceOut(dto.getDateString());
				if(!checkFlg) {
					// UserLog
					writeDLog("JFTHS007W", scheInfo.getTermId() + "," + gmId);
					// TraceLog
					TraceLog.println(TraceLog.DEBUG_1, "Sime Service Out termId = " + scheInfo.getTermId() + " GMID = " + gmId +
										" SMGMYMDHM = " + supportFM.infoBUSINESS.getSmGmYmdhm(), this);
				}
			}
			if(checkFlg) {
				// 送受の種類による稼働状態確認
				checkFlg = supportFM.isEnableTermGyom(scheInfo.getShGmKbn());
				if(!checkFlg) {
					// UserLog
					writeDLog("JFTHS002W", scheInfo.getTermId());
					// TraceLog
					TraceLog.println(TraceLog.DEBUG_1, "Term Operating regulation TermId= " +
									 scheInfo.getTermId() + "ShGmKbn " + scheInfo.getShGmKbn() +
									 "ShGmSts= " + supportFM.infoTERM.getShGmSts(), this);
				}
			}
		}
		// A failed check writes the reason for this row only.
		if(!checkFlg) {
			rtn = updateScheduleRisukeRiyu(scheInfo.getFileKeyInfo(), supportFM.getReason());
			if(rtn != 0) {
				return rtn;
			}
		}
		// The result is cached even when false, so isCheckedGmId turns true for this ID; it is
		// cached only after any reason update succeeded.
		hashGmId.put(gmId, Boolean.valueOf(checkFlg));
		return 0;
	}

	private boolean isCheckedGmId(String gmId) {
		// True for any business ID already checked, whatever the outcome.
		if(hashGmId.get(gmId) == null) {
			return false;
		}
		return true;
	}

	private boolean isEnableGmId(String gmId) {
		Boolean bl = null;
		bl = (Boolean)hashGmId.get(gmId);
		// False both for unchecked and for disabled IDs; checkScheduleTable checks first, so the
		// unchecked case does not arise there.
		if(bl == null) {
			return false;
		}
		return bl.booleanValue();
	}

	/**
	 * セッション情報テーブル挿入処理
	 */
	private int insertSessionTable(FdiScheduleInfo scheInfo) {
		// 索引エリア作成
		if(infoSESMNG == null) {
			FaAOBase ao = (FaAOBase)getAO();
			infoSESMNG = (FdiSesMngInfo)ao.getInfo(FaAOBase.DB_SESMNG);
		}
		// The shared infoSESMNG is cleared; after a successful insert it holds the new session,
		// which checkScheduleTable reads for the first file key.
		infoSESMNG.clear();

		// 挿入するテーブルのエリア作成
		FdiFileKeyInfo keyInfo = scheInfo.getFileKeyInfo();
		infoSESMNG.setUpdCnt(1);
		infoSESMNG.setFileKeyInfo(keyInfo);

		// 再送予約日時でキューイングする設定の場合は再送予約日時を開始日時とする
		if(doStrYmdhmQueuing && scheInfo.getRsndYmdhm()!=null){
			infoSESMNG.setStrYmdhm(scheInfo.getRsndYmdhm());
		} else {
			infoSESMNG.setStrYmdhm(scheInfo.getStrYmdhm());
		}

		infoSESMNG.setStrPrrt(scheInfo.getStrPrrt());
		infoSESMNG.setStrDrcKbn(scheInfo.getStrDrcKbn());

		infoSESMNG.setGmId(scheInfo.getGmId());
		infoSESMNG.setSmNo((byte)0);
		infoSESMNG.setShGmKbn(scheInfo.getShGmKbn());
		infoSESMNG.setFlKbn(scheInfo.getFlKbn());
		infoSESMNG.setPhsFlNm(scheInfo.getPhsFlNm());
		// Takes the ComEndRsndKbn set at registration.
		infoSESMNG.setBCmFlSts(scheInfo.getComEndRsndKbn()); // 0:Nomal 2:AfterStop(RestartReqまで処理中断されていた)
		// Record counts, sums, text length and both statuses start at zero.
		infoSESMNG.setPhsRecCnt(0);
		infoSESMNG.setDRecCnt(0);
		infoSESMNG.setPrtRecSum(0);
		infoSESMNG.setRsndKbn(scheInfo.getRsndKbn());
		infoSESMNG.setRetryLCnt(scheInfo.getRetryLCnt());
		infoSESMNG.setEGrpId(getEGrpId());
		infoSESMNG.setPrsSts("0");
		infoSESMNG.setComSts("0");
		infoSESMNG.setTextLen((short)0);
		infoSESMNG.setCmLTxtSum(0);

		// Built by concatString with length SSTRYMDHMSM_LEN.
		infoSESMNG.setSStrYmdhmsm(StringObject.concatString("0", SSTRYMDHMSM_LEN, "0"));

		try {
			// Inserting zero rows returns -2.
			int rtn = tableSESMNG.insert(infoSESMNG);
			if(rtn != 0) {
				return 0;
			}
			// TraceLog
			TraceLog.println(TraceLog.WARNER, "JFTSESMNG INSERT Failed.", null);
			// UserLog
			writeULog("JFTHS023E", keyInfo + "," + infoSESMNG.getSStrYmdhmsm());
			return -2;
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTSESMNG INSERT Error!!", e);
			// UserLog
			writeULog("JFTHS022E", keyInfo + "," + infoSESMNG.getSStrYmdhmsm(), e);
			return -1;
		}
	}

	/**
	 * スケジュールテーブルの更新処理
	 */
	private int updateScheduleStatus(FdiFileKeyInfo keyInfo) {
		// スケジュールテーブルエリア作成
		if(schInfo == null) {
			FaAOBase ao = (FaAOBase)getAO();
			schInfo = (FdiScheduleInfo)ao.getInfo(FaAOBase.DB_SCHEDULE);
		}
		
		// The buffer holds only the key and status "2". Zero rows updated returns -2, and the
		// session the caller already inserted is not removed here.
		schInfo.clear();
		schInfo.setFileKeyInfo(keyInfo);
		
		schInfo.setPrsSts("2"); // 送信転送中

		try {
			int rtn = schTable.updatePrsStsByPk(schInfo);
			// スケジュール更新済み
			if(rtn != 0) {
				return 0;
			} else {
				TraceLog.println(TraceLog.WARNER, "JFTSCHEDULE UPDATE Failed.", null);
				writeULog("JFTHS021E", keyInfo);
				return -2;
			}
		} catch(JFTTableException e) {
			exception = e;
			// TraceLog
			TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE UPDATE Error!!", e);
			// UserLog
			writeULog("JFTHS020E", keyInfo, e);
			return -1;
		}
	}

	/**
	 * 端末ＩＤＬｉｓｔ取得処理
	 */
	public int listTermId() {
		vecTerm = null;
		exception = null;
		try {
			// Loads the distinct terminal IDs for this direction; no data returns -2 and prints a
			// console message.
			vecTerm = schTable.selectDistinctTermIdAllByPrsStsPlus4Update(getStrDrcKbn());
		} catch(JFTTableException e) {
			exception = e;
			TraceLog.println(TraceLog.FATAL, "JFTSCHEDULE SELECT Error!!", e);
			writeULog("JFTHS001E", e.getMessage(), null);
			return -1;
		}
		if(vecTerm == null) { // データ無し
			Sys.println("TimerEvent ScheduleTable No Data.");
			return -2;
		}
		return 0;
	}

	/**
	 * 送信開始要求取得処理
	 */
	public FmStartReq getSendMsg() {
		// Null unless the last checkScheduleTable started at least one row.
		return sendMsg;
	}


	/**
	 * 端末ＩＤＬｉｓｔデータ件数
	 */
	public int getTermIdListCount() {
		// 0 when the list was never loaded or listTermId found nothing.
		if(vecTerm == null) return 0;
		return vecTerm.size();
	}

	/**
	 * 端末ＩＤＬｉｓｔデータ取得
	 */
	public String getTermId(int index) {
		// The index must lie between 0 and getTermIdListCount() - 1.
		return (String)vecTerm.elementAt(index);
	}

	public String getEGrpId() {
		// Requires checkTermInfo to have loaded the terminal.
		return supportFM.infoTERM.getEGrpId();
	}

	/**
	 * スケジュールＬｉｓｔデータ件数
	 */
	protected int getScheduleListCount() {
		// 0 when vecSch is null.
		if(vecSch == null) return 0;
		return vecSch.size();
	}

	/**
	 * Exception
	 * @return Exception
	 */
	public Exception getException() {
		// The last stored exception, reset by each public entry point.
		return exception;
	}

	// Implements self class.
	/**
	 * 転送方向区分取得
	 */
	protected abstract String getStrDrcKbn();

	/**
	 * False blocks the terminal in checkTermInfo, and the reason then comes from
	 * supportFM.getReason.
	 */
	protected abstract boolean isEnableTerm();

	/**
	 * Returning null lets checkScheduleTable go on with vecSch; any other value ends the call with
	 * that code.
	 */
	protected abstract Integer checkScheduleInfo();


	// Debug Methods
	/**
	 * スケジュールリストのデバッグ出力
	 */
	private void debugPrint() {
		// Prints every row of vecSch with its toString.
		Sys.println("*** Schedule List data ***");
		int count = getScheduleListCount();
		FdiScheduleInfo obj = null;
		for(int ii=0; ii<count; ii++) {
			obj = (FdiScheduleInfo)vecSch.elementAt(ii);
			// Debug
			Sys.println("vec[" + ii + "] key = " + obj.toString());
		}

	}
	/**
	 * 端末ＩＤリストのデバッグ出力
	 */
	private void debugPrintTermId() {
		// Prints every loaded terminal ID with its index.
		Sys.println("*** TermId List data ***");
		int count = getTermIdListCount();
		for(int ii=0; ii<count; ii++) {
			Sys.println("vec[" + ii + "] TermId = " + getTermId(ii));
		}
	}

	// 登録端末数チェック
	private boolean chkRegistTermCnt() throws JFTTableException {
		// A negative limit never blocks and never counts.
		if (maxTermCnt < 0) {
			return true; // 無制限
		}
		
		// A zero limit blocks every call and logs JFTHS013W.
		if (maxTermCnt == 0) {
			writeULog("JFTHS013W", null);
			isTermOver = true;
			return false;
		}
		
		// While not over, calls whose counter is not a multiple of the limit pass without a count.
		// Example: limit 5 with isAOMRecv true counts at trnCnt 0, resets it to 1, passes at 1 to
		// 4 while counting up to 5, then counts again. With isAOMRecv false the counter stays put,
		// so every call counts.
		if (!isTermOver) {
			if ((trnCnt % maxTermCnt) != 0) {
				if (isAOMRecv) trnCnt++;
				return true;
			}
		}
		if (isAOMRecv) trnCnt = 1;

		// Registered WEB terminals above the limit block. Example: limit 5 with 6 registered
		// returns false and sets isTermOver, so the next call counts again.
		int registCnt = supportFM.tableTERM.getWebTermCount();
		if (maxTermCnt < registCnt) {
			String msg = maxTermCnt + "," + registCnt;
			writeULog("JFTHS012W", msg);
			isTermOver = true;
			return false;
		} else {
			isTermOver = false;
			return true;
		}
	}
}
