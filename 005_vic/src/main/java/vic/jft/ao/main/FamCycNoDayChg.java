/*
 * Drives each business's daily rollover across several database tables. Businesses are first
 * flagged with day-change status "1" by executeAcceptDayChgReq or setAllDayChg. listInDayChg then
 * snapshots the flagged IDs, and executeDayChg(index) handles one of them: it locks the schedule
 * table and the business row, carries over center-side and terminal-side file-management rows
 * according to each file's carry-over method, removes SD-directory and remote copies, resets or
 * deletes cycle-number rows, removes day totals and clears the flag. The helpers pass state
 * through fields: infoFILEMNG, infoCYCNOMNG and infoNAME hold the current row of a table walk,
 * infoBUSINESS holds the locked business row, and supportFM holds the terminal and file attributes
 * from the last load. Most methods return int codes: 0 for success, -1 for an error, -2 for
 * skipped or not found, and -3 for a deadlock.
 */
package vic.jft.ao.main;

import java.io.File;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaDayChg;
import vic.jft.ao.main.moni.SupportHulCycleNo;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTDayTotalTable;
import vic.jft.db.FdJFTFileHulView;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiDayTotalInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.message.FmDayChgReq;
import vic.jft.message.FmProcCleanup;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jft.util.CalcSaveDate;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.AOMProperty;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * サイクル番号/日まとめ管理の日切り替えを制御するAOMain<br>
 */
public class FamCycNoDayChg extends FamAOMainBase {
	// Table
	private FamSupportFileMng supportFM = null;
	/**
	 * Each table handle is fetched once from the AO in the constructor and reused. A selectNext
	 * call continues the result of the last select issued on the same table object, which is how
	 * the loops below walk rows.
	 */
	private FdJFTBusinessTable tableBUSINESS = null;
	private FdJFTFileMngTable tableFILEMNG = null;
	private FdJFTScheduleTable tableSCHEDULE = null;
	private FdJFTTermActTable tableTERMACT = null;
	private FdJFTResultTable tableRESULT = null;
	private FdJFTCycNoMngTable tableCYCNOMNG = null;
	private FdJFTDayTotalTable tableDAYTOTAL = null;
	private FdJFTFlNmMngTable tableFLNMMNG = null;
	private FdJFTSesMngTable tableSESMNG = null;
	private FdJFTXSkyMngTable tableSKYMNG = null;
	private FdJFTFileHulView viewFILEHUL = null;
	
	
	// Info
	private FdiBusinessInfo infoBUSINESS = null;
	/**
	 * Current row of the file-management walk. selectFileMngForUpdate, the kind "H" select in
	 * carryOverTFile and selectNextFileMng set it. loadFileInfo, procCarryOver and every update
	 * helper that keys on it read it, so it must point at the row being processed when they run.
	 */
	private FdiFileMngInfo infoFILEMNG = null;
	/**
	 * Current cycle-number row. cleanUpCycNoMng walks it through selectCycNoMngForUpdate and
	 * selectNextCycNoMng, and deleteHULSDFile also overwrites it once per terminal earlier in
	 * executeDayChg.
	 */
	private FdiCycNoMngInfo infoCYCNOMNG = null;
	private FdiDayTotalInfo infoDAYTOTAL = null;
	
	/**
	 * Name-table handle and its current row. deleteHULSDFile walks the kind "1" name rows of a
	 * business through these two fields.
	 */
	private FdJFTNameTable tableNAME = null;
	private FdiNameInfo infoNAME = null;
	
	// リスト
	private Vector busiIdList = null;    // 日切り替え中の業務ID一覧
	private Vector fileKeyList = null;   // リトライ待ちファイル一覧
	// 日切り替えを行う時間
	private long dayChgTime;
	
	/**
	 * Built in the constructor from the DB connection. procCarryOver uses it to compute the
	 * retention deadline for files with carry-over method "2".
	 */
	private CalcSaveDate calcSaveDate;
	/**
	 * Default web-service address, used for any eGrpId that has no entry of its own in
	 * extSkyWebServiceAddrs.
	 */
	private String skyWebServiceAddr = null;
	/**
	 * Per-group addresses keyed by eGrpId. The constructor fills it from the numbered
	 * SkyWebServiceAddr properties, and getSkyWebServiceAddr adds groups to it on first use.
	 */
	private HashMap<String, String> extSkyWebServiceAddrs = null;
	/**
	 * Resource text prefixed to the business ID or key in the JFTXX004I deadlock log entries.
	 */
	private final String DAYCHG = FrRes.getValue("ao.Hookup","DAYCHG");
	/**
	 * Base directory whose SD subdirectory deleteSDFile clears. It is read once per class load
	 * from the property vic.<domain>.dir.hulft, where DomainName picks the domain and the
	 * default-domain property is the fallback.
	 */
	private static String hulftDir = null;
	static {
		String domain = SystemManager.getProperty("DomainName");
		if (domain == null) domain = SystemManager.getProperty("vic.aom.default.domain");
		hulftDir = SystemManager.getProperty("vic." + domain + ".dir.hulft");
		
	}
	// プロセス管理AOに渡すためのフィールド
	private FmProcCleanup  procCleanup = null;
	
	/**
	 * コンストラクタ<br>
	 * @param ao the base AO object.
	 */
	public FamCycNoDayChg(FaDayChg ao) {
		// The base class keeps the AO, and all table setup below goes through that same AO.
		super(ao);
		// The mask is set before createTable runs. The getTable calls below cast each handle to a
		// concrete table class, so each DB_ constant must yield that class.
		ao.setTableMask(697932636740L);
		ao.createTable();
		tableBUSINESS = (FdJFTBusinessTable)ao.getTable(FaAOBase.DB_BUSINESS);
		tableFILEMNG = (FdJFTFileMngTable)ao.getTable(FaAOBase.DB_FILEMNG);
		tableSCHEDULE = (FdJFTScheduleTable)ao.getTable(FaAOBase.DB_SCHEDULE);
		tableTERMACT = (FdJFTTermActTable)ao.getTable(FaAOBase.DB_TERMACT);
		tableRESULT = (FdJFTResultTable)ao.getTable(FaAOBase.DB_RESULT);
		tableCYCNOMNG = (FdJFTCycNoMngTable)ao.getTable(FaAOBase.DB_CYCNOMNG);
		tableDAYTOTAL = (FdJFTDayTotalTable) ao.getTable(FaAOBase.DB_DAYTOTAL);
		tableSESMNG = (FdJFTSesMngTable) ao.getTable(FaAOBase.DB_SESMNG);
		tableFLNMMNG = (FdJFTFlNmMngTable) ao.getTable(FaAOBase.DB_FLNMMNG);
		tableSKYMNG = (FdJFTXSkyMngTable)ao.getTable(FaAOBase.DB_SKYMNG);
		tableNAME = (FdJFTNameTable)ao.getTable(FaAOBase.DB_NAME);
		
		// If the view or CalcSaveDate constructor throws, the AO is destroyed and the constructor
		// returns at once. The fields assigned later, such as supportFM, the addresses and
		// dayChgTime, then stay unset.
		try{
			viewFILEHUL = new FdJFTFileHulView(getDBConnection());
		}catch(Exception e){
			String msg = "create JFTFILEHUL_VIEW error.";
			TraceLog.println(TraceLog.FATAL, msg, this, e);
			ao.writeULog("JFTXX990E", msg, e);
			ao.destroyAO(e);
			return;
		}
		// Loads of terminal and file attributes go through this helper; loadFileInfo and
		// loadTermFileInfo read its infoTERM and infoFILE afterwards.
		supportFM = new FamSupportFileMng(ao, FaAOBase.DB_TERM | FaAOBase.DB_FILE);
		try {
			calcSaveDate = new CalcSaveDate(getDBConnection());
		} catch (Exception e) {
			String msg = "CalcSaveDate create error.";
			TraceLog.println(TraceLog.FATAL, msg, this, e);
			ao.writeULog("JFTXX990E", msg, e);
			ao.destroyAO(e);
			return;
		}
		// Default address from the common AO property helper; it backs every group lookup that has
		// no address of its own.
		skyWebServiceAddr = FamCommonProperty.getSkyAddrProperty((FaAOBase)super.getAO());
		extSkyWebServiceAddrs = new HashMap<String, String>();
		// Reads SkyWebServiceAddr1, SkyWebServiceAddr2 and onward until the first missing
		// property; its comment becomes the group key and its trimmed value the address. A blank
		// value or blank comment skips that entry without stopping the scan. For example,
		// properties 1 and 3 with a blank value at 2 load 1 and 3, but a missing 2 ends the scan
		// after 1.
		int no = 0;
		AOMProperty p = null;
		String value;
		String key;
		while (true) {
			no++;
			p = ao.getAOMProperty("AO", "SkyWebServiceAddr" + no);
			if (p == null) break;
			value = ao.getStringAOMProperty(p);
			if (value != null) value = value.trim();
			if (value == null || value.length() <= 0) continue;
			key = p.getComment();
			if (key != null) key = key.trim();
			if (key == null || key.length() <= 0) continue;
			extSkyWebServiceAddrs.put(key, value);
		}
		// 日切り替え判定用の時間を取得する
		setDayChgTime();
	}
	
	/**
	 * A null or empty group gets the default, and a known group gets its own address. An unknown
	 * group is stored with the default, so the next lookup for it hits the map.
	 */
	public String getSkyWebServiceAddr(String eGrpId) {
		if (eGrpId == null || eGrpId.length() == 0)
			return skyWebServiceAddr;
		String v = extSkyWebServiceAddrs.get(eGrpId);
		if (v != null)
			return v;
		extSkyWebServiceAddrs.put(eGrpId, skyWebServiceAddr);
		return skyWebServiceAddr;
	}
	
	/**
	 * 業務情報に日切り替えを受け付けた時間を設定するメソッド<br>
	 * @param msg メッセージ
	 * @return 0：正常終了、-1：異常終了、-2：更新なし
	 */
	public int executeAcceptDayChgReq(FmDayChgReq msg) {
		// 業務情報検索
		FdiBusinessInfo info = null;
		try {
			// Reads the business row with the 4Update variant; this same object is written back by
			// rowid below.
			info = tableBUSINESS.selectByPk4Update(msg.getGmId());
		} catch (JFTTableException e) {
			writeULog("JFTCY001E", msg.getGmId(), e);
			TraceLog.println(TraceLog.WARNER, "JFTCY001E tableBUSINESS.selectByPk4Update failed. gmId=" + msg.getGmId(), this, e);
			return -1;
		}
		// A missing business is logged as a warning and returned as -2, the same code as "nothing
		// to do", not as an error.
		if (info == null) {
			writeULog("JFTCY001W", msg.getGmId());
			return -2;
		}
		
		// 強制でなく、管理年月日が進んでいない場合は更新しない
		if (!msg.isForce() && info.getMngYmd() != null && msg.getMngYmd().compareTo(info.getMngYmd()) <= 0) {
			writeULog("JFTCY003I", info.getGmId() + "," + info.getMngYmd() + "," + msg.toString());
			return -2;
		}
		
		// Status "1" marks the business as in day change. listInDayChg selects on it, and
		// updateGmInfo sets it back to "0".
		info.setDayChgSts("1");
		info.setMngYmd(msg.getMngYmd());
		// 業務状態のUPDATE
		try {
			tableBUSINESS.updateByRowid(info);
		} catch (JFTTableException e) {
			writeULog("JFTCY002E", msg.getGmId(), e);
			TraceLog.println(TraceLog.WARNER, "JFTCY002E tableBUSINESS.updateByRowid() failed. " + info, this, e);
			return -1;
		}
		return 0;
	}
	
	/**
	 * 全ての業務に日切りを設定するメソッド<br>
	 * @param timerTime 日切り替え時間
	 * @return 0：正常終了、-1：異常終了
	 */
	public int setAllDayChg(String timerTime) {
		// 現在時間を取得する
		FdiBusinessInfo info = null;
		// A business with no mngYmd keeps dateTime at 0, so now minus 0 exceeds 2400 and it is
		// always flagged.
		long dateTime = 0L;
		// now is a 12-digit yyyyMMddHHmm number; dateTime is built in the same layout so the two
		// can be subtracted.
		long now = Long.parseLong(DateTimeObject.getCurrentString("yyyyMMddHHmm"));
		
		// 業務情報検索
		try {
			info = tableBUSINESS.select();
		} catch (JFTTableException e) {
			writeULog("JFTCY003E", null, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY003E tableBUSINESS.select() failed.", this, e);
			return -1;
		}
		while (info != null) {
			// Rows with ShGmKbn "T" are skipped unflagged; the cursor still has to advance before
			// continue.
			if ("T".equals(info.getShGmKbn())) {
				try {
					info = tableBUSINESS.selectNext();
					continue;
				} catch (JFTTableException e) {
					writeULog("JFTCY003E", null, e);
					TraceLog.println(TraceLog.WARNER, "JFTCY003E tableBUSINESS.selectNext() failed.", this, e);
					return -1;
				}
			}
			if (info.getMngYmd() != null) {
				try {
					// Appends the HHmm form of timerTime to the business's mngYmd. A null
					// timerTime puts the text "null" into the string, and parsing throws. That
					// business is then logged as JFTCY007W and skipped, as with any non-numeric
					// mngYmd.
					dateTime = Long.parseLong(info.getMngYmd() + createTimeString(timerTime));
				} catch (NumberFormatException ne) {
					writeULog("JFTCY007W", info.getGmId() + "," + info.getMngYmd() + "," + timerTime);
					try {
						info = tableBUSINESS.selectNext();
						continue;
					} catch (JFTTableException e) {
						writeULog("JFTCY003E", null, e);
						TraceLog.println(TraceLog.WARNER, "JFTCY003E tableBUSINESS.selectNext() failed.", this, e);
						return -1;
					}
				}
			} else {
				dateTime = 0L;
			}
			
			// Within one day the HHmm parts differ by at most 2359, while the next day adds 10000
			// to the number, so the test holds exactly when now falls on a later date than mngYmd.
			// With timer 0500: 2359 on the mngYmd day gives 1859 and is not flagged; 0000 on the
			// next day gives 10000 - 500 = 9500 and is flagged.
			if (now - dateTime > 2400L) {
				// Moves mngYmd to today's date, unlike executeAcceptDayChgReq, which takes the
				// date from the request.
				info.setDayChgSts("1");
				info.setMngYmd(DateTimeObject.getCurrentString("yyyyMMdd"));
				// 業務状態のUPDATE
				try {
					// Written by primary key, because these rows come from a plain select() walk
					// rather than a for-update read.
					tableBUSINESS.updateDayChgStsPlusByPk(info);
				} catch (JFTTableException e) {
					writeULog("JFTCY002E", info.getGmId(), e);
					TraceLog.println(TraceLog.WARNER, "JFTCY002E tableBUSINESS.updateDayChgStsPlusByPk() failed. " + info, this, e);
					return -1;
				}
			}
			
			try {
				info = tableBUSINESS.selectNext();
			} catch (JFTTableException e) {
				writeULog("JFTCY003E", null, e);
				TraceLog.println(TraceLog.WARNER, "JFTCY003E tableBUSINESS.selectNext() failed.", this, e);
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * 日切り替え時間(HH:mm)をHHmm形式に変換するメソッド<br>
	 * @param time 日切り替え時間
	 * @return HHmm形式の日切り替え時間
	 */
	private String createTimeString(String time) {
		if (time == null) {
			return null;
		}
		// Expects HH:mm with the separator at index 2, so "05:30" gives "05" + "30" = "0530".
		// Input shorter than five characters throws StringIndexOutOfBoundsException.
		return time.substring(0, 2) + time.substring(3, 5);
	}
	
	/**
	 * 日切り替え中の業務を抽出し、業務IDを設定するメソッド<br>
	 * @return 0：正常終了 -1：異常終了
	 */
	public int listInDayChg() {
		// Snapshots the IDs flagged "1" at this moment; businesses flagged later are not seen
		// until this runs again. On failure the previous list stays in place.
		try {
			// 日切り替え中の業務IDを取得
			busiIdList = tableBUSINESS.selectAllGmIdByDayChSts("1");
		} catch (JFTTableException e) {
			writeULog("JFTCY003E", null, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY003E listInDayChg() failed.", this, e);
			return -1;
		}
		return 0;
	}
	
	/**
	 * 日切り替え中の業務一覧を返すメソッド<br>
	 * @return 日切り替え中の業務一覧
	 */
	public Vector getDayChgList() {
		// Returns the same Vector that executeDayChg and listInRetryWait index into. It is null
		// until listInDayChg first succeeds.
		return busiIdList;
	}
	
	/**
	 * リトライ待ちファイルを抽出し、ファイルキー一覧を設定するメソッド<br>
	 * @param index 日切り替え中の業務のインデックス
	 * @return 0：正常終了 -1：異常終了
	 */
	public int listInRetryWait(int index) {
		// With no list yet there is nothing to index; the method reports success and leaves
		// fileKeyList as it was.
		if (busiIdList == null) {
			return 0;
		}
		// index must lie inside busiIdList, or get throws ArrayIndexOutOfBoundsException.
		String gmId = (String)busiIdList.get(index);
		try {
			// ファイル状態が151,251のファイルを取得する。
			fileKeyList = tableFILEMNG.selectAllByGmIdPlus(gmId, "151,251");
		} catch (JFTTableException e) {
			writeULog("JFTCY004E", gmId, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY004E listInRetryWait() failed. gmId=" + gmId, this, e);
			return -1;
		}
		return 0;
	}
	
	/**
	 * リトライ待ちファイル一覧を返すメソッド<br>
	 * @return リトライ待ちファイル一覧
	 */
	public Vector getRetryWaitList() {
		// Holds the result of the last successful listInRetryWait, whichever business that call
		// was for.
		return fileKeyList;
	}
	
	/**
	 * 業務に対する日切りを実行するメソッド<br>
	 * @param index 日切り替え中の業務のインデックス
	 * @return 0：正常終了 -1：異常終了
	 */
	public int executeDayChg(int index) {
		int rtn = -1;
		// index refers to the list from the last listInDayChg. A business finished since then is
		// caught by the isDayChanging check below.
		String gmId = (String)busiIdList.elementAt(index);
		
		// スケジュール管理テーブルをロックする
		try {
			// Taken first, before the business row is read and before any file or cycle row of
			// this run is touched. A failure aborts with -1.
			tableSCHEDULE.lockTable();
		} catch (JFTTableException e) {
			writeULog("JFTCY014E", null, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY018E tableSCHEDULE.lockTable() failed.", this, e);
			return -1;
		}
		
		// 業務情報の取得及びロック
		rtn = getGmInfo(gmId);
		// getGmInfo fills infoBUSINESS, which every later step reads, so nothing below may run if
		// it fails.
		if (rtn != 0) {
			TraceLog.println(TraceLog.WARNER, "getGmInfo() rtn=" + rtn, this);
			return rtn;
		}
		else if (!infoBUSINESS.isDayChanging()) {
			writeULog("JFTCY004I", infoBUSINESS.getGmId());
			return -2;
		}
		
		// isSGyom businesses carry over center rows in states 252 and 230 and terminal rows in
		// 253. isHGyom businesses use 152 and 130, then 153, 110, 130, 141 and 152. A business
		// that is neither skips file carry-over but still gets the cycle cleanup and the flag
		// reset.
		if (infoBUSINESS.isSGyom()) {
			// センター側ファイルの繰越
			rtn = carryOverCFile(gmId, "252,230");
			if (rtn != 0) {
				TraceLog.println(TraceLog.WARNER, "carryOverCFile()(CENTER_RECEIVE) rtn=" + rtn, this);
				return rtn;
			}
			// 端末側ファイルの繰越
			rtn = carryOverTFile(gmId, "253");
			if (rtn != 0) {
				TraceLog.println(TraceLog.WARNER, "carryOverTFile()(TERM_RECEIVE) rtn=" + rtn, this);
				return rtn;
			}
		}
		// 配信系業務の場合
		else if (infoBUSINESS.isHGyom()) {
			// センター側ファイルの繰越
			rtn = carryOverCFile(gmId, "152,130");
			if (rtn != 0) {
				TraceLog.println(TraceLog.WARNER, "carryOverCFile()(CENTER_SEND) rtn=" + rtn, this);
				return rtn;
			}
			// 端末側ファイルの繰越
			rtn = carryOverTFile(gmId, "153,110,130,141,152");
			if (rtn != 0) {
				TraceLog.println(TraceLog.WARNER, "carryOverTFile()(TERM_SEND) rtn=" + rtn, this);
				return rtn;
			}
		}
		// サイクル番号管理をクリーンアップする。
		rtn = cleanUpCycNoMng(gmId);
		if (rtn != 0) {
			TraceLog.println(TraceLog.WARNER, "cleanUpCycNoMng() rtn=" + rtn, this);
			return rtn;
		}
		// 業務情報の日切り替え状態を解除する
		rtn = updateGmInfo();
		// The flag is cleared only after every step above has succeeded. Any earlier return leaves
		// the business at "1", so the next listInDayChg lists it again.
		if (rtn != 0) {
			TraceLog.println(TraceLog.WARNER, "updateGmInfo() rtn=" + rtn, this);
			return rtn;
		}
		//プロセス管理機能を使用するか判定する
		String domainNm = SystemManager.getProperty("DomainName");
		if (domainNm == null)
			domainNm = "jft";
		Boolean b = Boolean.valueOf(SystemManager.getProperty("vic." + domainNm + ".process.manage"));
		boolean doProcManage = b.booleanValue();
		if (doProcManage) {
			// Only isHGyom businesses get a cleanup message, set to this business ID with
			// setCleanupAO(false); the caller fetches it with getProcCleanup.
			if (infoBUSINESS.isHGyom()) {
				//プロセスの停止依頼
				procCleanup = new FmProcCleanup();
				procCleanup.setCleanupAO(false);
				procCleanup.setGmId(infoBUSINESS.getGmId());
			} else {
				procCleanup = null;
			}
		}
		else
			procCleanup = null;
		return 0;
	}
	
	/**
	 * Reflects the last executeDayChg call that ran to its end; an early return leaves the value
	 * from an earlier call in place.
	 */
	public FmProcCleanup getProcCleanup() {
		return procCleanup;
	}
	
	/**
	 * 業務情報の取得及びロック<br>
	 * @param gmId 業務ID
	 * @return 0：正常終了、-1：異常終了、-2：業務情報なし
	 */
	private int getGmInfo(String gmId) {
		// 業務情報検索及びロック
		try {
			// The result replaces infoBUSINESS even when it is null, so after a -2 the field is
			// null.
			infoBUSINESS = tableBUSINESS.selectByPk4Update(gmId);
		} catch (JFTTableException e) {
			writeULog("JFTCY001E", gmId, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY001E getGmInfo() failed. gmId=" + gmId, this, e);
			return -1;
		}
		if (infoBUSINESS == null) {
			writeULog("JFTCY001W", gmId);
			return -2;
		}
		return 0;
	}
	
	/**
	 * ファイル管理情報の繰越（センター）<br>
	 * @param gmId 業務ID
	 * @param flSts ファイル状態
	 * @return 0：正常終了、それ以外：異常終了
	 */
	private int carryOverCFile(String gmId, String flSts) {
		int rtn = -1;
		// 該当業務ファイルのロック検索
		rtn = selectFileMngForUpdate(gmId, flSts, "C");
		if (rtn != 0) {
			TraceLog.println(TraceLog.WARNER, "selectFileMngForUpdate() rtn=" + rtn, this);
			return rtn;
		}
		
		// The walk covers center-direction ("C") rows opened by selectFileMngForUpdate. An empty
		// result leaves infoFILEMNG null, and this loop does nothing.
		while (infoFILEMNG != null) {
			// 繰越処理(情報センター)
			rtn = procCarryOver(true);
			// A -2 means this file is not carried over (no attributes, not yet due, or not
			// cycle-managed), and the walk moves on. A -1 or -3 aborts the business.
			if (rtn != 0 && rtn != -2) {
				TraceLog.println(TraceLog.WARNER, "procCarryOverCFile()(CENTER_RECEIVE) rtn=" + rtn, this);
				return rtn;
			}
			// 次のファイル情報の検索
			rtn = selectNextFileMng();
			if (rtn != 0) {
				TraceLog.println(TraceLog.WARNER, "selectNextFileMng() rtn=" + rtn, this);
				return rtn;
			}
		}
		return 0;
	}
	
	/**
	 * ファイル管理情報の繰越（端末）<br>
	 * @param gmId 業務ID
	 * @param flSts ファイル状態
	 * @return 0：正常終了、それ以外：異常終了
	 */
	private int carryOverTFile(String gmId, String flSts) {
		int rtn = -1;
		
		// SD-directory files are removed before any file-management row is touched.
		// deleteHULSDFile returns only 0 or -1, and -1 aborts.
		int delHulSdRtn = deleteHULSDFile(gmId);
		if (-1 == delHulSdRtn) {
			return(delHulSdRtn);
		}
		// isHGyom businesses get an extra first walk over kind "H" rows in the given states, which
		// handles the remote copies of HUL files. The second walk below does the terminal
		// carry-over for every business type.
		if (infoBUSINESS.isHGyom()) {
			try {
				// 配信業務の場合は送信ファイル管理情報もチェックする
				// ファイル管理情報の該当レコードをロックする
				infoFILEMNG =new FdiFileMngInfo();
				infoFILEMNG.setGmId(gmId);
				infoFILEMNG.setShGmKbn("H");
				// Writes infoFILEMNG and the file table's cursor; the terminal-direction select
				// further down then starts a fresh walk over the same field.
				infoFILEMNG = tableFILEMNG.selectByGmIdCycNoPlus4Update(infoFILEMNG, flSts);
			} catch (JFTTableException e) {
				TraceLog.println(TraceLog.WARNER, "JFTCY001E getGmInfo() failed. gmId=" + gmId, this, e);
				return -1;
			}
			while (infoFILEMNG != null) {
				// Attributes are loaded per row because deleteDayHFile and deleteDayResetHFile
				// read supportFM.infoTERM to pick the group address. A -2 (no attributes) skips
				// the HUL handling for this row.
				rtn = loadFileInfo();
				if (rtn != 0 && rtn != -2) {
					TraceLog.println(TraceLog.WARNER, "loadFileInfo() rtn=" + rtn, this);
					return rtn;
				}
				
				// Only HUL files are handled here: method "1" deletes the remote copy and resets
				// the row, "2" backs it up, and "0" or null does nothing. Any other method leaves
				// rtn at 0.
				if (rtn == 0 && "HUL".equals(supportFM.infoFILE.getFlShPrt())) {
					String cryMth = supportFM.infoFILE.getCNoCryMth();
					if ((null == cryMth) || cryMth.equals("0")) {
						// NOP
					} else if ("1".equals(cryMth)) {
						rtn = deleteDayResetHFile();
					} else if ("2".equals(cryMth)) {
						rtn = deleteDayHFile();
					}
					if (rtn != 0 && rtn != -2) {
						TraceLog.println(TraceLog.WARNER, "delete hulft send file failed  rtn=" + rtn, this);
						return rtn;
					}
				}
				
				// 次のファイル情報の検索
				rtn = selectNextFileMng();
				if (rtn != 0) {
					TraceLog.println(TraceLog.WARNER, "selectNextFileMng() rtn=" + rtn, this);
					return rtn;
				}
			}
		}
		// 該当業務ファイルのロック検索
		rtn = selectFileMngForUpdate(gmId, flSts, "T");
		if (rtn != 0) {
			TraceLog.println(TraceLog.WARNER, "selectFileMngForUpdate() rtn=" + rtn, this);
			return rtn;
		}
		// Terminal-direction ("T") rows get the same walk as carryOverCFile, but procCarryOver is
		// called with false, so it resets or deletes terminal-operation rows instead of schedule
		// rows.
		while (infoFILEMNG != null) {
			// 繰越処理(端末)
			rtn = procCarryOver(false);
			if (rtn != 0 && rtn != -2) {
				TraceLog.println(TraceLog.WARNER, "procCarryOverCFile()(CENTER_RECEIVE) rtn=" + rtn, this);
				return rtn;
			}
			// 次のファイル情報の検索
			rtn = selectNextFileMng();
			if (rtn != 0) {
				TraceLog.println(TraceLog.WARNER, "selectNextFileMng() rtn=" + rtn, this);
				return rtn;
			}
		}
		return 0;
	}
	
	/**
	 * 指定された業務IDに対するHULFT/SDファイルを削除する<br>
	 * @param gmId 業務ID
	 * @return	0:正常終了、-1:異常終了
	 */
	public int deleteHULSDFile(String gmId) {
		TraceLog.println(TraceLog.DEBUG_4, "start delete HULFT/SD file. gmId=" + gmId, this);
		// The kind "1" name rows of the business give the unyo IDs whose SD files may be removed.
		try{
			// 名称管理から運用IDを取得する。
			infoNAME = tableNAME.selectByNameKbnPlus("1", gmId);
		}catch (Exception e) {
			writeULog("JFTCY020E", gmId, e);
			TraceLog.println(TraceLog.WARNER, "JFTNAME SELECT ERROR.", this);
			TraceLog.println(TraceLog.WARNER, "table Exception "+ e.getMessage() + " GMID = " + gmId, this, e);
			return -1;
		}
		// Every branch advances the name cursor with selectNext before looping, otherwise the loop
		// would never end. Any select failure aborts with -1.
		while (infoNAME != null) {
			String unyoId = infoNAME.getId();
			FdiViewFileHulInfo infoFILEHUL = null;
			try{
				FdiViewFileHulInfo obj = new FdiViewFileHulInfo();
				obj.setUnyoId(unyoId);
				// 運用IDをキーにファイルHULFT情報を取得する。
				infoFILEHUL = viewFILEHUL.selectByHulFileIdPlus(obj);
			}catch(Exception e){
				writeULog("JFTCY021E", gmId, e);
				TraceLog.println(TraceLog.WARNER, "JFTFILEHUL_VIEW SELECT ERROR.", this);
				TraceLog.println(TraceLog.WARNER, "table Exception "+ e.getMessage() + " UNYOID = " + unyoId, this, e);
				return -1;
				
			}
			// No view row for this unyo ID means there is nothing to delete, so the walk moves to
			// the next name.
			if (null == infoFILEHUL) {
				try {
					infoNAME = tableNAME.selectNext();
				}catch (Exception e) {
					writeULog("JFTCY020E", gmId, e);
					TraceLog.println(TraceLog.WARNER, "JFTCY020E JFTNAMETABLE selectNext failed. gmId=" + gmId, this, e);
					return -1;
				}
				continue;
			}
			// Only rows that are terminal-operated, cycle-managed and S files are handled. Their
			// delete range runs from the view's cycNoMin to the cycle row's aftCycNo.
			if (infoFILEHUL.isTermAct() && infoFILEHUL.isCycManage() && infoFILEHUL.isSFile()) {
				try{
					// サイクル番号管理を取得する
					infoCYCNOMNG = tableCYCNOMNG.selectByPk(
							infoFILEHUL.getTermId(), infoFILEHUL.getUnyoId());
				}catch(Exception e){
					writeULog("JFTCY010E", gmId, e);
					TraceLog.println(TraceLog.WARNER, "JFTCYCNOMNG SELECT ERROR.", this);
					TraceLog.println(TraceLog.WARNER, "table Exception "+ e.getMessage() + " TERMID = " + infoFILEHUL.getTermId() + " UNYOID = " + infoFILEHUL.getUnyoId(), this, e);
					return -1;
				}
				// Without a cycle row there is no upper bound, so nothing is deleted for this
				// terminal.
				if (null == infoCYCNOMNG) {
					try {
						infoNAME = tableNAME.selectNext();
					}catch (Exception e) {
						writeULog("JFTCY020E", gmId, e);
						TraceLog.println(TraceLog.WARNER, "JFTCY020E JFTNAMETABLE selectNext failed. gmId=" + gmId, this, e);
						return -1;
					}
					continue;
				}
				// Delete failures inside deleteSDFile are only logged, so this call cannot stop
				// the walk.
				deleteSDFile(infoFILEHUL.getFileId(),infoFILEHUL.getCycNoMin(),
						infoCYCNOMNG.getAftCycNo());
				try {
					infoNAME = tableNAME.selectNext();
				}catch (Exception e) {
					writeULog("JFTCY020E", gmId, e);
					TraceLog.println(TraceLog.WARNER, "JFTCY020E JFTNAMETABLE selectNext failed. gmId=" + gmId, this, e);
					return -1;
				}
			}else{
				try {
					infoNAME = tableNAME.selectNext();
				}catch (Exception e) {
					writeULog("JFTCY020E", gmId, e);
					TraceLog.println(TraceLog.WARNER, "JFTCY020E JFTNAMETABLE selectNext failed. gmId=" + gmId, this, e);
					return -1;
				}
			}
		}
		TraceLog.println(TraceLog.DEBUG_4, "end delete HULFT/SD file. gmId=" + gmId, this);
		return 0;
	}
	
	/**
	 * HULFTのSDディレクトリからファイルを削除する<br>
	 * @param fileNm ファイルID
	 * @param minNo 削除するサイクル番号の下限
	 * @param maxNo 削除するサイクル番号の上限
	 */
	public void deleteSDFile(String fileNm,int minNo,int maxNo){
		String fileName;
		File file;
		
		// The range is inclusive, and minNo above maxNo deletes nothing. For minNo 1 and maxNo 3
		// it tries three names: the file ID followed by convertCycNo2String of 1, 2 and 3.
		for(int cycNo = minNo; cycNo <= maxNo; cycNo++){
			fileName = hulftDir + "/SD/" + fileNm + SupportHulCycleNo.convertCycNo2String(cycNo);
			file = new File(fileName);
			// A missing file is skipped silently. A failed delete is logged as JFTCY008W, and the
			// loop goes on to the next number.
			if(file.exists()) {
				if(file.delete()){
					TraceLog.println(TraceLog.DEBUG_4, "delete fileName=" + fileName, this);
				}else{
					TraceLog.println(TraceLog.WARNER, "delete HULFT file failed: fileName="
							+ fileName, this);
					writeULog("JFTCY008W", fileName, null);
				}
			}
		}
	}
	/**
	 * 日繰越ファイルの場合、SKY上のHULFTファイルを送信済ディレクトリにバックアップする。
	 * @return int
	 */
	private int deleteDayHFile(){
		// Only rows with hdSts "1" are backed up; any other row returns 0 untouched.
		if(!"1".equals(infoFILEMNG.getHdSts())){
			return 0;
		}
		// Needs supportFM.infoTERM for this row, so loadFileInfo must already have run for the
		// current infoFILEMNG.
		String url = getSkyWebServiceAddr(supportFM.infoTERM.getEGrpId());
		SkyFileOpr skyFileOpr = new SkyFileOpr(url);
		FdiFlNmMngInfo flMngInfo = null;
		
		// ファイル名管理からbackup先のdir、ファイル名取得する。
		try {
			// Locks the file-name row for this key. A missing row means there is nothing to back
			// up, which is not an error.
			flMngInfo = tableFLNMMNG.selectByFileKey4Update(infoFILEMNG.getFileKeyInfo());
			if (flMngInfo == null) {
				// 送信済ﾃﾞｨﾚｸﾄﾘにﾊﾞｯｸｱｯﾌﾟすべきファイルが存在しない
				TraceLog.println(TraceLog.DEBUG_1, "There is no infoFLMNMMNG. "
						 + infoFILEMNG.getFileKeyInfo(), this);
				return 0;
			}
		}catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + infoBUSINESS.getGmId(), e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened.", this, e);
				return -3;
			}
			writeULog("JFTCY005E", infoFILEMNG.getFileKeyInfo(), e);
			TraceLog.println(TraceLog.WARNER, "delete HULFT file failed: " +
					infoFILEMNG.getFileKeyInfo() + " " + e.getMessage(), this, e);
			return -1;
		}
		
		// SKYにあるファイルを送信済ﾃﾞｨﾚｸﾄﾘにﾊﾞｯｸｱｯﾌﾟする
		String folderPath = null;
		try {
			// The remote path is dir + "/" + name, so both parts must be set; otherwise the backup
			// is skipped and 0 is returned.
			if (flMngInfo.getFlDir() == null || flMngInfo.getFlNm() == null)
				return 0;
			folderPath = flMngInfo.getFlDir() + "/" + flMngInfo.getFlNm();
			boolean res = skyFileOpr.backup(folderPath, infoFILEMNG.getFileKeyInfo().getTermId(),
					infoFILEMNG.getFileKeyInfo().getUnyoId(),
					infoFILEMNG.getFileKeyInfo().getRegYmd(),
					infoFILEMNG.getFileKeyInfo().getLoadNoByString());
			// A false result is only logged as JFTCY010W, and the method still returns 0. Only an
			// exception from backup gives -1.
			if (!res) {
				writeULog("JFTCY010W", infoBUSINESS.getGmId() + ","
						+ infoFILEMNG.getFileKeyInfo() + "," + folderPath, null);
				TraceLog.println(TraceLog.WARNER, "backup HULFT file failed: fileName="
						+ flMngInfo.getFlDir() + "/" + flMngInfo.getFlNm() + "["
						+ infoFILEMNG.getFileKeyInfo().toString() + "]", this);
			}
		}
		catch (Exception e) {
			writeULog("JFTCY019E", infoBUSINESS.getGmId() + ","
					+ infoFILEMNG.getFileKeyInfo() + "," + folderPath, e);
			TraceLog.println(TraceLog.WARNER, "delete HULFT file failed: " +
					infoFILEMNG.getFileKeyInfo() + " " + e.getMessage(), this, e);
			return -1;
		}
		return 0;
	}
	/**
	 * 日リセットファイルの場合HULFTファイルを削除する。
	 * @return int
	 */
	public int deleteDayResetHFile(){
		FdiFlNmMngInfo flNmMngInfo = null;
		// The file key of the current row drives every lookup and delete below.
		FdiFileKeyInfo fileKeyInfo = infoFILEMNG.getFileKeyInfo();
		String url = getSkyWebServiceAddr(supportFM.infoTERM.getEGrpId());
		SkyFileOpr skyFileOpr = new SkyFileOpr(url);
		
		// ファイル名管理から削除情報を取得する。
		try {
			// Unlike deleteDayHFile there is no hdSts check. A missing name row, or a missing dir
			// or name, only skips the remote delete, and the record cleanup below still runs.
			flNmMngInfo = tableFLNMMNG.selectByFileKey4Update(fileKeyInfo);
		}catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + infoBUSINESS.getGmId(), e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened.", this, e);
				return -3;
			}
			writeULog("JFTCY005E", fileKeyInfo, e);
			TraceLog.println(TraceLog.WARNER, "delete HULFT file failed: " +
					fileKeyInfo + " " + e.getMessage(), this, e);
			return -1;
		}

		if (flNmMngInfo != null && flNmMngInfo.getFlDir() != null && flNmMngInfo.getFlNm() != null) {
			// SKYから削除する
			String folderPath = flNmMngInfo.getFlDir() + "/" + flNmMngInfo.getFlNm();
			try {
				// A false return is logged as JFTCY009W and the cleanup still runs. An exception
				// aborts with -1 before any record is removed.
				if (!skyFileOpr.delete(folderPath, fileKeyInfo.getTermId(),
					fileKeyInfo.getUnyoId(), fileKeyInfo.getRegYmd(), fileKeyInfo.getLoadNoByString())) {
					writeULog("JFTCY009W", infoBUSINESS.getGmId() + "," + 
							infoFILEMNG.getFileKeyInfo() + "," + folderPath, null);
					TraceLog.println(TraceLog.WARNER, "SKY delete  file failed: " +
							folderPath + "/ " + fileKeyInfo, this);
				}
			}
			catch (Exception e) {
				writeULog("JFTCY019E", infoBUSINESS.getGmId() + "," + 
						infoFILEMNG.getFileKeyInfo() + "," + folderPath, e);
				TraceLog.println(TraceLog.WARNER, "delete HULFT file failed: " +
						folderPath + "/ " + fileKeyInfo + " " + e.getMessage(), this, e);
				return -1;
			}
		}
		
		// 各種管理が発生していたら、削除する。
		try {
			// Removes the key's rows in the SKY management and file-name tables and any session
			// row. It then sets the file row to 130 for "H" rows or 210 otherwise, and the
			// schedule row's prsSts to "1". A failure at any step returns -1 with the earlier
			// statements already issued.
			tableSKYMNG.deleteByPk(fileKeyInfo);
			tableFLNMMNG.deleteByFileKey(fileKeyInfo);
			FdiSesMngInfo sesInfo =
				tableSESMNG.selectByFdiFileKeyInfo4Update(fileKeyInfo);
			if (null != sesInfo) {
				tableSESMNG.deleteByPk(sesInfo);
			}
			// ファイル管理の状態を配信区分に応じて戻す
			if (infoFILEMNG.getShGmKbn().equals("H"))
				infoFILEMNG.setFlSts("130");
			else
				infoFILEMNG.setFlSts("210");
			// ファイル管理の状態を更新し、スケジュール管理の処理状態を更新する。
			tableFILEMNG.updateFlStsByPk(infoFILEMNG);
			FdiScheduleInfo scheduleInfo = tableSCHEDULE.selectByPk4Update(fileKeyInfo);
			scheduleInfo.setPrsSts("1");
			tableSCHEDULE.updatePrsStsByPk(scheduleInfo);
		}catch (JFTTableException e) {
			writeULog("JFTCY005E", fileKeyInfo, e);
			TraceLog.println(TraceLog.WARNER, "table Exception "+ e.getMessage(), this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * 繰越処理を行うメソッド<br>
	 * @param isCenterAct 情報センター運用ならばtrue、端末運用ならばfalse
	 * @return 0：正常終了、-1：異常終了、-2：何もしない
	 */
	private int procCarryOver(boolean isCenterAct) {
		int rtn = -1;
		
		// ファイル属性情報の取得
		rtn = loadFileInfo();
		// A -2 (attributes not found) is passed straight up, so both carry-over loops skip this
		// file.
		if (rtn != 0) {
			TraceLog.println(TraceLog.WARNER, "loadFileInfo() rtn=" + rtn, this);
			return rtn;
		}
		
		String cryMth = supportFM.infoFILE.getCNoCryMth();
		// Methods "1", "2" and "3" each take their own branch below. Null or "0" returns 0 with no
		// change; any other value only runs the checks and the lock.
		if ((null == cryMth) || cryMth.equals("0")) {
			// NOP
		}
		else {
			// 再送区分判定
			rtn = checkRsndKbn();
			// checkRsndKbn returns -2 for files not yet due; that case is expected and is not
			// logged, while -1 is.
			if (rtn != 0) {
				if (rtn == -1) {
					TraceLog.println(TraceLog.WARNER, "checkRsndKbn() rtn=" + rtn, this);
				}
				return rtn;
			}
			
			// 運用テーブルの状態確認
			rtn = checkCycNoKbn();
			// Files whose transfer type is not cycle-managed return -2 and are skipped.
			if (rtn != 0) {
				return rtn;
			}
			
			// The result table is locked only for terminal-operated files, before any update to
			// this file.
			if (infoFILEMNG.isTermActFile()) {
				// 結果管理テーブルをロック
				try {
					tableRESULT.lockTable();
				}
				catch (JFTTableException e) {
					writeULog("JFTCY017E", null, e);
					TraceLog.println(TraceLog.WARNER, "JFTCY017E tableRESULT.lockTable failed.", this, e);
					return -1;
				}
			}
			
			// 繰越処理
			if (cryMth.equals("1")) {
				// 繰り越し方法が日リセットの場合
				// 再送区分をクリアする。
				try {
					tableFILEMNG.updateForResetDayChgByPk(infoFILEMNG);
				}
				catch (JFTTableException e) {
					writeULog("JFTCY006E", infoFILEMNG, e);
					TraceLog.println(TraceLog.WARNER, "updateForResetDayChgByPk() " + infoFILEMNG, this, e);
					return -1;
				}
				
				// Center rows clear the resend flag on the schedule row. Terminal rows clear it on
				// the terminal-operation row and, for isHGyom businesses with HUL files, on the
				// schedule row as well.
				if (isCenterAct) {
					// スケジュール管理のリトライ待ちの再送区分をクリアする
					rtn = updateSchToNotResend();
					if (rtn != 0) {
						TraceLog.println(TraceLog.WARNER, "updateSchToNotResend() rtn=" + rtn, this);
						return rtn;
					}
				}
				else {
					// 端末運用のリトライ待ちの再送区分をクリアする
					rtn = updateTermActToNotResend();
					if (rtn != 0) {
						TraceLog.println(TraceLog.WARNER, "updateTermActToNotResend() rtn=" + rtn, this);
						return rtn;
					}
					// 配信業務でHULFTの場合はスケジュールのリトライ待ちの再送区分もクリアする。
					if (infoBUSINESS.isHGyom()) {
						// ﾌｧｲﾙ属性情報の取得
						rtn = loadFileInfo();
						// The second loadFileInfo reads the same infoFILEMNG row, so it refreshes
						// supportFM with the same terminal and unyo IDs before the HUL check.
						if (rtn != 0) {
							TraceLog.println(TraceLog.WARNER, "loadFileInfo() rtn=" + rtn, this);
							return rtn;
						}
						if ("HUL".equals(supportFM.infoFILE.getFlShPrt())) {
							rtn = updateSchToNotResend();
							if (rtn != 0) {
								TraceLog.println(TraceLog.WARNER, "updateSchToNotResend() rtn=" + rtn, this);
								return rtn;
							}
						}
					}
				}
			}
			else if (cryMth.equals("2")) {
				// 繰り越し方法が日繰越の場合
				// 保存期限の計算
				String svYmdh = null;
				try {
					// The deadline is computed from the terminal's calendar ID and the file's
					// aftSvDCnt. If that fails, the row's own svYmdh is kept, so the carry-over
					// still proceeds.
					svYmdh = calcSaveDate.getAfterDay(
						supportFM.infoTERM.getCalId(),
						supportFM.infoFILE.getAftSvDCnt());
				}
				catch (Exception e) {
					TraceLog.println(TraceLog.WARNER, "calcSaveDate error. " + supportFM.infoTERM.getCalId() + " " + supportFM.infoFILE.getAftSvDCnt(), this, e);
					svYmdh = infoFILEMNG.getSvYmdh();
				}
				
				// ファイル管理の入替ファイル状態を削除に更新する
				rtn = updateFileMngToDel(svYmdh);
				// The file row is set to hdSts "3" first; the schedule or terminal rows and the
				// result row follow with the same key. A failure in between returns with the
				// earlier updates already issued. The result row gets the same svYmdh as the file
				// row.
				if (rtn != 0) {
					TraceLog.println(TraceLog.WARNER, "updateFileMngToDel() rtn=" + rtn, this);
					return rtn;
				}
				
				if (isCenterAct) {
					// スケジュール管理のリトライ状態を削除に更新する
					rtn = updateScheduleToDel();
					if (rtn != 0) {
						TraceLog.println(TraceLog.WARNER, "updateScheduleToDel() rtn=" + rtn, this);
						return rtn;
					}
				}
				else {
					//　端末運用のリトライ待ち状態を削除に更新する
					rtn = updateTermActToDel();
					// After the terminal row, states 152 and 141, and HUL rows in 130, also get
					// their schedule row set to hdSts "3".
					if (rtn != 0) {
						TraceLog.println(TraceLog.WARNER, "updateTermActToDel() rtn=" + rtn, this);
						return rtn;
					}
					
					// ファイル状態が152,141の場合には、スケジュール管理も削除にする
					if (infoFILEMNG.getFlSts().equals("152")
						|| infoFILEMNG.getFlSts().equals("141")) {
						//　スケジュール管理のリトライ待ち状態を削除に更新する
						rtn = updateScheduleToDel();
						if (rtn != 0) {
							TraceLog.println(TraceLog.WARNER, "updateScheduleToDel() rtn=" + rtn, this);
							return rtn;
						}
					}
					// ファイル状態が130でHULFTの場合には、スケジュール管理も削除にする
					if ("130".equals(infoFILEMNG.getFlSts())) {
						// ﾌｧｲﾙ属性情報の取得
						rtn = loadFileInfo();
						if (rtn != 0) {
							TraceLog.println(TraceLog.WARNER, "loadFileInfo() rtn=" + rtn, this);
							return rtn;
						}
						if ("HUL".equals(supportFM.infoFILE.getFlShPrt())) {
							rtn = updateScheduleToDel();
							if (rtn != 0) {
								TraceLog.println(TraceLog.WARNER, "updateScheduleToDel() rtn=" + rtn, this);
								return rtn;
							}
						}
					}
				}
				
				// 結果管理を削除に更新する
				rtn = updateResultToDel(svYmdh);
				if (rtn != 0) {
					TraceLog.println(TraceLog.WARNER, "updateResultToDel() rtn=" + rtn, this);
					return rtn;
				}
				
			}
			else if (cryMth.equals("3")) {
				// 繰り越し方法が日持越の場合
				// ファイル状態が110の時は何もしない。
				if ("110".equals(infoFILEMNG.getFlSts())) {
					// NOP
				} else {
					// Any status other than 110 hands the row's terminal and unyo IDs to
					// updateProcUnitDayChg. A -2 there (no cycle row) is returned, and the
					// caller's loop skips it.
					String termId = infoFILEMNG.getTermId();
					String unyoId = infoFILEMNG.getUnyoId();
					// サイクル番号管理の状態更新
					rtn = updateProcUnitDayChg(termId, unyoId);
					if (rtn != 0) {
						TraceLog.println(TraceLog.WARNER, "updateProcUnitDayChg() rtn=" + rtn, this);
						return rtn;
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * 日切り替え後のサイクル番号管理をクリーンアップ<br>
	 * @param gmId 業務ID
	 * @return 0：正常終了、それ以外：異常終了
	 */
	private int cleanUpCycNoMng(String gmId) {
		int rtn = -1;
		// del marks the current cycle row for removal; it is reset after each deletion so the next
		// row starts clear.
		boolean del = false;
		
		// サイクル番号管理のロック検索
		rtn = selectCycNoMngForUpdate(gmId);
		if (rtn != 0) {
			TraceLog.println(TraceLog.WARNER, "selectCycNoMngForUpdate() rtn=" + rtn, this);
			return rtn;
		}
		
		// Walks the locked cycle rows of this business through infoCYCNOMNG, deleting or resetting
		// each one.
		while (infoCYCNOMNG != null) {
			// 端末運用属性情報の取得
			rtn = loadTermFileInfo();
			// A row is deleted when its attributes are missing, its terminal's apply end date has
			// passed, or its file is not cycle-managed. The checks run in that order and stop at
			// the first -2; a -1 from any of them aborts.
			switch (rtn) {
			case -2:
				TraceLog.println(TraceLog.WARNER, "loadTermFileInfo() rtn=" + rtn, this);
				del = true;
				break;
			case -1:
				TraceLog.println(TraceLog.WARNER, "loadTermFileInfo() rtn=" + rtn, this);
				return rtn;
			}
			
			if (!del) {
				// 適用終了日判定
				rtn = checkAplEndYmd();
				switch(rtn) {
				case -2:
					TraceLog.println(TraceLog.WARNER, "checkAplEndYmd() rtn=" + rtn, this);
					del = true;
					break;
				case -1:
					TraceLog.println(TraceLog.WARNER, "checkAplEndYmd() rtn=" + rtn, this);
					return rtn;
				}
			}
			
			if (!del) {
				// 運用テーブルの状態確認
				rtn = checkCycNoKbn();
				switch(rtn) {
				case -2:
					TraceLog.println(TraceLog.WARNER, "checkCycNoKbn() rtn=" + rtn, this);
					del = true;
					break;
				case -1:
					TraceLog.println(TraceLog.WARNER, "checkCycNoKbn() rtn=" + rtn, this);
					return rtn;
				}
			}
			
			if (del) {
				// サイクル番号管理レコード削除
				rtn = deleteCycNoMng();
				if (rtn != 0) {
					TraceLog.println(TraceLog.WARNER, "deleteCycNoMng() rtn=" + rtn, this);
					return rtn;
				}
				del = false;
			}
			else {
				// サイクル番号管理レコードの更新
				rtn = updateCycNoMngAftCycNo();
				if (rtn != 0) {
					TraceLog.println(TraceLog.WARNER, "updateCycNoMng() rtn=" + rtn, this);
					return rtn;
				}
			}
			
			// 次のサイクル番号管理を検索
			rtn = selectNextCycNoMng();
			if (rtn != 0) {
				TraceLog.println(TraceLog.WARNER, "selectNextCycNoMng() rtn=" + rtn, this);
				return rtn;
			}
		}
		//全繰越処理終了後、日まとめ管理テーブル削除。
		rtn = deleteDayTotal(gmId);
		if (rtn != 0) {
			TraceLog.println(TraceLog.WARNER, "deleteDayTotal() rtn=" + rtn, this);
			return rtn;
		}
		return 0;
	}
	
	/**
	 * 日まとめ管理レコード削除
	 * @param gmId 業務ID
	 * @return 0：正常終了、-1：異常終了
	 */
	private int deleteDayTotal(String gmId) {
		try {
			tableDAYTOTAL.deleteByGmId(gmId);
		} catch (JFTTableException e) {
			writeULog("JFTCY016E", gmId, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY016E delete failed. gmId=" + gmId, this, e);
			return -1;
		}
		return 0;
	}
	
	/**
	 * 業務情報の更新<br>
	 * @return 0：正常終了、-1：異常終了
	 */
	private int updateGmInfo() {
		// Sets the flag back to "0" and writes the row that getGmInfo read, by rowid.
		infoBUSINESS.setDayChgSts("0");
		try {
			tableBUSINESS.updateByRowid(infoBUSINESS);
		} catch (JFTTableException e) {
			writeULog("JFTCY002E", infoBUSINESS.getGmId(), e);
			TraceLog.println(TraceLog.WARNER, "JFTCY002E tableBUSINESS.updateByRowid() failed. gmId=" + infoBUSINESS.getGmId(), this, e);
			return -1;
		}
		return 0;
	}
	
	/**
	 * ファイル管理テーブルのロック検索<br>
	 * @param gmId 業務ID
	 * @param flSts ファイル状態
	 * @param strDrcKbn 開始方向区分
	 * @return 0：正常終了、-1：異常終了、-3：デッドロック
	 */
	private int selectFileMngForUpdate(String gmId, String flSts, String strDrcKbn) {
		// The probe row carries the business, the direction and hdSts "1". flSts is passed as a
		// comma-separated status list such as "252,230". On success infoFILEMNG holds the first
		// row, or null when none was found.
		FdiFileMngInfo info = new FdiFileMngInfo();
		info.setGmId(gmId);
		info.setStrDrcKbn(strDrcKbn);
		info.setHdSts("1");
		try {
			infoFILEMNG = tableFILEMNG.selectByGmIdPlus4Update(info, flSts);
		} catch (JFTTableException e) {
			
			// Deadlocks are told apart from other table errors by the exception's detail and
			// returned as -3 rather than -1. The same check recurs in several helpers below.
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + gmId, e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened.", this, e);
				return -3;
			}
			
			writeULog("JFTCY004E", gmId, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY004E tableFILEMNG.selectByGmIdPlus4Update() failed. info=" + info + " flSts=" + flSts, this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * ファイル属性情報の取得<br>
	 * @return 0：正常終了、-1：異常終了、-2：ファイル属性情報なし
	 */
	private int loadFileInfo() {
		try {
			// Passes null as the third argument and requests both terminal and file attributes. A
			// JFTAOMainException maps to -2 and a table error to -1.
			supportFM.load(infoFILEMNG.getTermId(), infoFILEMNG.getUnyoId(), null, FaAOBase.DB_TERM | FaAOBase.DB_FILE);
		} catch (JFTTableException e) {
			writeULog("JFTCY005E", infoFILEMNG, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY005E supportFM.load() failed. " + infoFILEMNG, this, e);
			return -1;
		} catch (JFTAOMainException e) {
			writeULog("JFTCY002W", infoFILEMNG);
			TraceLog.println(TraceLog.WARNER, "JFTCY002E supportFM.load() failed. " + infoFILEMNG, this, e);
			return -2;
		}
		
		return 0;
	}
	
	/**
	 * スケジュール管理のリトライ待ちの再送区分を0に更新する<br>
	 * @return 0：正常終了、-1：異常終了、-3：デッドロック
	 */
	private int updateSchToNotResend() {
		// Only the key copied from infoFILEMNG and rsndKbn "0" are set on the probe; the update is
		// by that key.
		FdiScheduleInfo info = new FdiScheduleInfo();
		info.setFileKeyInfo(infoFILEMNG);
		info.setRsndKbn("0");
		try {
			tableSCHEDULE.updateRsndKbnByPk(info);
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + info, e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened.", this, e);
				return -3;
			}
			writeULog("JFTCY006E", info, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY006E tableSCHEDULE.updateRsndKbnByPk() failed. " + info, this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * 端末運用テーブルのリトライ待ちの再送区分を0に更新する<br>
	 * @return 0：正常終了、-1：異常終了、-3：デッドロック
	 */
	private int updateTermActToNotResend() {
		FdiTermActInfo info = new FdiTermActInfo();
		info.setFileKeyInfo(infoFILEMNG);
		info.setRsndKbn("0");
		try {
			tableTERMACT.updateRsndKbnByPk(info);
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + info, e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened. " + info, this, e);
				return -3;
			}
			writeULog("JFTCY007E", info, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY007E tableTERMACT.updateRsndKbnByPk() failed. " + info, this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * ファイル管理テーブルの入替ﾌｧｲﾙ状態を削除に更新する。
	 * @param svYmdh 保存年月日時
	 * @return 0：正常終了、-1：異常終了
	 */
	private int updateFileMngToDel(String svYmdh) {
		// The probe carries the key from infoFILEMNG, hdSts "3" and the svYmdh chosen by
		// procCarryOver.
		FdiFileMngInfo info = new FdiFileMngInfo();
		info.setFileKeyInfo(infoFILEMNG);
		info.setHdSts("3");
		info.setSvYmdh(svYmdh);
		
		try {
			tableFILEMNG.updateHdStsPlusByPk(info);
		} catch (JFTTableException e) {
			writeULog("JFTCY008E", infoFILEMNG, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY008E tableFILEMNG.updateHdStsPlusByPk() failed. info=" + infoFILEMNG + " svYmdh=" + svYmdh, this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * スケジュール管理テーブルのリトライ状態を削除に更新する。
	 * @return 0：正常終了、-1：異常終了、-3：デッドロック
	 */
	private int updateScheduleToDel() {
		FdiScheduleInfo info = new FdiScheduleInfo();
		info.setFileKeyInfo(infoFILEMNG);
		info.setHdSts("3");
		try {
			tableSCHEDULE.updateHdStsByPk(info);
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + info, e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened " + info, this, e);
				return -3;
			}
			writeULog("JFTCY006E", info, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY006E updateScheduleToDel() failed. " + info, this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * 端末運用テーブルのリトライ待ち状態を削除に更新する。<br>
	 * @return 0：正常終了、-1：異常終了、-3：デッドロック
	 */
	private int updateTermActToDel() {
		FdiTermActInfo info = new FdiTermActInfo();
		info.setFileKeyInfo(infoFILEMNG);
		info.setHdSts("3");
		try {
			tableTERMACT.updateHdStsByPk(info);
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + info, e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened.", this, e);
				return -3;
			}
			writeULog("JFTCY007E", info, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY007E updateTermActToDel() failed. " + info, this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * 結果管理テーブルを削除に更新する。
	 * @param svYmdh 保存年月日時
	 * @return 0：正常終了、-1：異常終了、-3：デッドロック
	 */
	private int updateResultToDel(String svYmdh) {
		FdiResultInfo info = new FdiResultInfo();
		info.setFileKeyInfo(infoFILEMNG);
		info.setHdSts("3");
		info.setSvYmdh(svYmdh);
		try {
			tableRESULT.updateHdStsByPk(info);
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + info, e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened", this, e);
				return -3;
			}
			writeULog("JFTCY009E", info, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY009E updateResultToDel() failed. info=" + info + " svYmdh=" + svYmdh, this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * サイクル番号管理テーブルの状態を更新するメソッド<br>
	 * @param termId 端末ID
	 * @param unyoId 運用ID
	 * @return 0：正常終了、-1：異常終了、-2：該当レコードなし
	 */
	private int updateProcUnitDayChg(String termId, String unyoId) {
		FdiCycNoMngInfo info = null;
		boolean flg = false;
		try {
			// Locks the cycle row for the current file's terminal and unyo ID.
			info = tableCYCNOMNG.selectByPk4Update(termId, unyoId);
		} catch (JFTTableException e) {
			writeULog("JFTCY001E", termId, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY001E select failed. termId=" + termId + " unyoId=" + unyoId, this, e);
			return -1;
		}
		if(null == info ){
			return -2 ;
		}
		// An inprsSts of "0" takes regYmd, loadNo and svYmdh from the file row and becomes "1". A
		// "1" past its svYmdh, and any "2", go back to "0" with those fields cleared. Other values
		// are left unchanged, and the row is written only when something changed.
		String status = info.getInprsSts();
		if(status.equals("0")){
			// 未処理の場合は、ファイル管理の内容で処理中にする
			info.setInprsSts("1");
			info.setRegYmd(infoFILEMNG.getRegYmd());
			info.setLoadNo(infoFILEMNG.getLoadNo());
			info.setSvYmdh(infoFILEMNG.getSvYmdh());
			flg = true;
		}else if(status.equals("1")){
			// 処理中のまま保存期限を過ぎている場合は未処理に戻す
			String nowTime = DateTimeObject.getCurrentString("yyyyMMddHH");
			// Both sides are yyyyMMddHH strings of the same length, so string order is time order.
			// A deadline equal to the current hour already counts as expired, and a "1" row with
			// no svYmdh is reset too.
			if(info.getSvYmdh() != null && info.getSvYmdh().compareTo(nowTime) > 0 ){
				// 保存期限内なので何もしない
			}else{
				TraceLog.println(TraceLog.WARNER,"Warning svYmdh at Status is INPRS",this);
				info.setInprsSts("0");
				info.setRegYmd(null);
				info.setLoadNo(null);
				info.setSvYmdh(null);
				flg = true;
			}
		}else if(status.equals("2")){
			info.setInprsSts("0");
			info.setRegYmd(null);
			info.setLoadNo(null);
			info.setSvYmdh(null);
			flg = true;
		}
		if(flg){
			try {
				tableCYCNOMNG.updateByPk(info);
			} catch (JFTTableException e) {
				writeULog("JFTCY013E", info.getTermId() + "/" + info.getUnyoId(), e);
				TraceLog.println(TraceLog.WARNER, "JFTCY013E update failed. " + info, this, e);
				return -1;
			}
		}
		return 0;
	}
	
	/**
	 * ファイル管理情報の次検索<br>
	 * @return 0：正常終了、-1：異常終了
	 */
	private int selectNextFileMng() {
		try {
			// Advances the shared file cursor; a null result ends the caller's loop.
			infoFILEMNG = tableFILEMNG.selectNext();
		} catch (JFTTableException e) {
			writeULog("JFTCY004E", infoBUSINESS.getGmId(), e);
			TraceLog.println(TraceLog.WARNER, "JFTCY004E selectNextFileMng() failed.", this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * サイクル番号管理のロック検索<br>
	 * @param gmId 業務ID
	 * @return 0：正常終了、-1：異常終了、-3：デッドロック
	 */
	private int selectCycNoMngForUpdate(String gmId) {
		try {
			// Fills infoCYCNOMNG with the first cycle row of the business, or null if it has none.
			infoCYCNOMNG = tableCYCNOMNG.selectByGmId4Update(gmId);
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I",DAYCHG + "," + gmId, e);
				TraceLog.println(TraceLog.WARNER, "Deadlock happened.", this, e);
				return -3;
			}
			writeULog("JFTCY010E", gmId, e);
			TraceLog.println(TraceLog.WARNER, "JFTCY010E selectCycNoMngForUpdate(" + gmId + ") failed.", this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * 端末運用属性情報の取得<br>
	 * @return 0：正常終了、-1：異常終了、-2：属性情報なし
	 */
	private int loadTermFileInfo() {
		try {
			// Uses the cycle row's terminal and unyo IDs. A JFTAOMainException maps to -2, which
			// cleanUpCycNoMng treats as "delete this row".
			supportFM.load(infoCYCNOMNG.getTermId(), infoCYCNOMNG.getUnyoId(), null, FaAOBase.DB_TERM | FaAOBase.DB_FILE);
		} catch (JFTTableException e) {
			writeULog("JFTCY011E", infoBUSINESS.getGmId(), e);
			TraceLog.println(TraceLog.WARNER, "JFTCY011E loadTermFileInfo failed. gmId=" + infoBUSINESS.getGmId() + " termId=" + infoCYCNOMNG.getTermId() + " unyoId=" + infoCYCNOMNG.getUnyoId(), this, e);
			return -1;
		} catch (JFTAOMainException e) {
			TraceLog.println(TraceLog.WARNER, "loadTermFileInfo failed. gmId=" + infoBUSINESS.getGmId() + " termId=" + infoCYCNOMNG.getTermId() + " unyoId=" + infoCYCNOMNG.getUnyoId(), this, e);
			return -2;
		}
		
		return 0;
	}
	
	/**
	 * 適用終了年月日判定<br>
	 * @return 0：運用できる、-2：運用できない
	 */
	private int checkAplEndYmd() {
		// A null apply end date means no limit and keeps the row, while an unparsable one counts
		// as ended. A non-negative compare of the end date against today keeps the row.
		String currentDate = DateTimeObject.getCurrentString("yyyyMMdd");
		
		if (supportFM.infoTERM.getAplEndYmd() != null) {
			try {
				if (DateTimeObject.compare("yyyyMMdd", supportFM.infoTERM.getAplEndYmd(), currentDate) >= 0L) {
					return 0;
				}
				else {
					return -2;
				}
			} catch (ParseException e) {
				return -2;
			}
		}
		
		return 0;
	}
	
	/**
	 * 運用テーブルのサイクル番号の管理区分判定<br>
	 * @return 0：サイクル番号管理する、-2：管理しない
	 */
	private int checkCycNoKbn() {
		// ZGN and HUL count as managed only when the file's isCycManage holds, and JCA always
		// counts. Any other or unknown type returns -2.
		String flShPrt = supportFM.infoFILE.getFlShPrt();
		
		if (flShPrt.equals("ZGN")) {
			if (supportFM.infoFILE.isCycManage())
				return 0;
		}
		else if (flShPrt.equals("JCA")) {
			return 0;
		}
		else if (flShPrt.equals("HUL")) {
			if (supportFM.infoFILE.isCycManage())
				return 0;
		}
		
		return -2;
	}
	
	/**
	 * サイクル管理テーブルの削除<br>
	 * @return 0：正常終了、-1：異常終了
	 */
	private int deleteCycNoMng() {
		try {
			tableCYCNOMNG.deleteByPk(infoCYCNOMNG);
		} catch (JFTTableException e) {
			writeULog("JFTCY012E", infoCYCNOMNG.getTermId() + "/" + infoCYCNOMNG.getUnyoId(), e);
			TraceLog.println(TraceLog.WARNER, "JFTCY012E deleteCycNoMng() failed. " + infoCYCNOMNG, this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * サイクル番号管理テーブルのサイクル番号を運用開始サイクルにするメソッド<br>
	 * @return 0：正常終了、-1：異常終了
	 */
	private int updateCycNoMngAftCycNo() {
		// For ZGN and HUL, aftCycNo is set one below cycNoMin: a cycNoMin of 1 gives 0, so the
		// cycNoMin..aftCycNo range deleteHULSDFile uses is empty. JCA and any other type get
		// totalCnt 0 instead. Both writes go by rowid.
		String flShPrt = supportFM.infoFILE.getFlShPrt();
		
		if (flShPrt.equals("ZGN")
			|| flShPrt.equals("HUL")) {
			
			try {
				infoCYCNOMNG.setAftCycNo(supportFM.infoFILE.getCycNoMin() - 1);
				tableCYCNOMNG.updateByRowid(infoCYCNOMNG);
			} catch (JFTTableException e) {
				writeULog("JFTCY013E", infoCYCNOMNG.getTermId() + "/" + infoCYCNOMNG.getUnyoId(), e);
				TraceLog.println(TraceLog.WARNER, "update " + flShPrt + " failed. " + infoCYCNOMNG, this, e);
				return -1;
			}
			
		}
		else {
			infoCYCNOMNG.setTotalCnt(0);
			try {
				tableCYCNOMNG.updateByRowid(infoCYCNOMNG);
			} catch (JFTTableException e) {
				writeULog("JFTCY013E", infoCYCNOMNG.getTermId() + "/" + infoCYCNOMNG.getUnyoId(), e);
				TraceLog.println(TraceLog.WARNER, "update JCA failed. " + infoCYCNOMNG, this, e);
				return -1;
			}
			return 0;
		}
		
		return 0;
	}
	
	/**
	 * サイクル番号管理の次検索<br>
	 * @return 0：正常終了、-1：異常終了
	 */
	private int selectNextCycNoMng() {
		// Advances the cycle cursor; a null result ends cleanUpCycNoMng's loop.
		try {
			infoCYCNOMNG = tableCYCNOMNG.selectNext();
		} catch (JFTTableException e) {
			writeULog("JFTCY010E", infoBUSINESS.getGmId(), e);
			TraceLog.println(TraceLog.WARNER, "JFTCY010E selectNextCycNoMng() failed. gmId=" + infoBUSINESS.getGmId(), this, e);
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Returns 0 to carry a file over, -2 to leave it, or -1 on a table error. States 152, 153, 252
	 * and 253 always qualify. 130 and 230 qualify when no schedule row matches with "0", and 110
	 * when no terminal-operation row does. Otherwise the file's start time decides.
	 */
	private int checkRsndKbn() {
		long strYmdHm = 0L;
		String flSts = infoFILEMNG.getFlSts();
		
		// ファイル状態が152,153,252,253の場合は繰越対象
		if ("152".equals(flSts)
			|| "153".equals(flSts)
			|| "252".equals(flSts)
			|| "253".equals(flSts)) {

			return 0;
		}
		
		// ファイル状態が130,230の場合
		else if ("130".equals(flSts)
			|| "230".equals(flSts)) {
			try {
				if (tableSCHEDULE.isEmptyByFileKeyInfoPlus(infoFILEMNG, "0")) {
					// 該当するスケジュール管理がなければ繰越対象
					return 0;
				}
			} catch (JFTTableException e) {
				writeULog("JFTCY014E", infoFILEMNG, e);
				TraceLog.println(TraceLog.WARNER, "tableSCHEDULE.isEmptyByFileKeyInfoPlus failed.", this, e);
				return -1;
			}
		}
		
		// ファイル状態が110の場合
		else if ("110".equals(flSts)) {
			try {
				if (tableTERMACT.isEmptyByFileKeyInfoPlus(infoFILEMNG, "0")) {
					// 該当する端末運用がなければ繰越対象
					return 0;
				}
			} catch (JFTTableException e) {
				writeULog("JFTCY015E", infoFILEMNG, e);
				TraceLog.println(TraceLog.WARNER, "tableTERMACT.isEmptyByFileKeyInfoPlus failed.", this, e);
				return -1;
			}
		}
		try {
			// A null or non-numeric start time makes parseLong throw, which maps to -2.
			strYmdHm = Long.parseLong(infoFILEMNG.getStrYmdhm());
		}
		catch (NumberFormatException ne) {
			// 開始年月日時分が数値に変換できない場合は何もしない
			return -2;
		}
		
		// 開始年月日時分が日切り替え時間より前の場合
		if (dayChgTime > strYmdHm) {
			// dayChgTime has the same yyyyMMddHHmm layout as the start time. Against a cut-off
			// ending in 0500, a start ending in 0459 is carried over, while one ending in 0500 or
			// later is left.
			return 0;
		}
		// 開始年月日時分が日切り替え時間以降の場合
		return -2;
	}
	
	/**
	 * Records the current minute as the cut-off that checkRsndKbn compares against. The
	 * constructor sets it once, and each later call moves it to the minute of that call.
	 */
	public void setDayChgTime() {
		dayChgTime = Long.parseLong(DateTimeObject.getCurrentString("yyyyMMddHHmm"));
	}

}
