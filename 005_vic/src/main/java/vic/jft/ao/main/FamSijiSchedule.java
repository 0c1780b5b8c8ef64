/*
 * Builds and fires a day's schedule: it turns weekly business schedules and instruction schedules
 * into rows of the daily schedule table, sends the matching request messages when those rows fall
 * due, and turns category-3 instruction schedules into rows of the plan table. The public entry
 * points take a yyyyMMddHHmm timestamp; initSchedule, dailyTransfer and transferSiji store it in
 * nowDateTime before any private helper reads it, while recoverPlan and extendPlan pass it along
 * as an argument. In the per-row loops each schedule row is locked with selectByPk4Update inside
 * its own begin, and the helper handling it commits or rolls back before the next row is locked.
 * Table errors are logged and end the AO through destroyAO.
 */
package vic.jft.ao.main;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaSijiSchedule;
import vic.jft.db.FdJFTBusiSchTable;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCalTable;
import vic.jft.db.FdJFTDaySchTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTPlanTable;
import vic.jft.db.FdJFTSjSchTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiDaySchInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiPlanInfo;
import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.message.FmDayChgReq;
import vic.jft.message.FmSFileStartReq;
import vic.jft.message.FmSmReq;
import vic.jft.message.FmTermStatusChangeMsg;
import vic.jft.message.FmWFileStartReq;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.OutputGate;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.AOName;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * 主要ＡＯのＳｃｈｅｄｕｌｅ処理を担当する。
 * 指示スケジュール管理ＡＯから直接委譲され、実行される。
 */
public class FamSijiSchedule extends FamAOMainBase {
	//自システムＤＢ
	private FdJFTDaySchTable	tableDAYSCH;	//日別スケジュール管理表ＤＢ
	private FdJFTBusiSchTable	tableBUSISCH;	//業務スケジュール管理表ＤＢ
	private FdJFTSjSchTable		tableSJSCH;		//指示スケジュール管理表ＤＢ
	private FdJFTCalTable		tableCAL;		//カレンダＤＢ
	private FdJFTBusinessTable	tableBUSINESS;	//業務表ＤＢ
	private FdJFTTermTable		tableTERM;		//端末表ＤＢ
	private FdJFTFileTable		tableFILE;		//端末ファイル関連表ＤＢ
	private FdJFTTermGrpTable	tableTERMGRP;	//端末グループ表ＤＢ
	private FdJFTNameTable		tableNAME;		//基本情報表ＤＢ
	private FdJFTPlanTable		tablePLAN;		//計画管理表ＤＢ
	//自システムＤＢ情報
	private FdiDaySchInfo daySchInfo;			//日別スケジュール管理表情報
	/**
	 * Reused buffer: transferSiji clears it and sets the business ID to build the key of each
	 * close request, so its contents belong to the current call only.
	 */
	private FdiSmMngInfo  smMngInfo;			//締め管理表情報
	//
	private OutputGate output;
	/**
	 * Management timestamp in yyyyMMddHHmm form: helpers take characters 0-8 as the date and 8-12
	 * as the hour and minute. It stays null until a public entry point stores its argument, so the
	 * private helpers that read it must run after that.
	 */
	private String nowDateTime = null;
	/**
	 * Result of FPurchaseBit.isPurchase(1), fixed at construction; it chooses the table mask and
	 * whether tableTERMGRP is fetched, and tableTERMGRP stays null when it is false.
	 */
	private boolean isDOHO;

	///////////////////////////////////////////////////////////////////////////////////////
	//
	//	送信先ＡＯ名およびログキー文字列はリソースから取得する。
	//
	private static final String AOMAIL_REQ		= FrRes.getValue("ao.Control","AOMAIL_REQ");	//要求送信先ＡＯ
	/**
	 * These names are read from the ao.Control resource once, when the class loads, and are the
	 * logical AO names that messages go to; AOMAIL_UNYO is also passed to createRecipient for
	 * error logs.
	 */
	private static final String AOMAIL_UNYO		= FrRes.getValue("ao.Control","AOMAIL_UNYO");	//運用管理ＡＯ
	private static final String AOMAIL_SIME		= FrRes.getValue("ao.Control","AOMAIL_SIME");	//締め管理ＡＯ
	private static final String AOMAIL_DAYCHG	= FrRes.getValue("ao.Control","AOMAIL_DAYCHG");	//日変管理ＡＯ

	/**
	 * Each log key is a resource string with a leading space, so keys built by concatenation, such
	 * as KEY_TERMID + termId + KEY_UNYOID + unyoId, read as space-separated label and value pairs.
	 */
	private final String SPACE			= " ";
	protected final String KEY_INFOKBN	= SPACE + FrRes.getValue("ao.System","KEY_INFOKBN");
	private final String KEY			= SPACE + FrRes.getValue("ao.Control","KEY");
	protected final String KEY_GMID		= SPACE + FrRes.getValue("ao.System","KEY_GMID");
	protected final String KEY_TERMID	= SPACE + FrRes.getValue("ao.System","KEY_TERMID");
	protected final String KEY_UNYOID	= SPACE + FrRes.getValue("ao.System","KEY_UNYOID");
	protected final String KEY_FROMDATE	= SPACE + FrRes.getValue("ao.System","KEY_FROMDATE");
	protected final String KEY_TERMKBN	= SPACE + FrRes.getValue("ao.System","KEY_TERMKBN");
	protected final String KEY_TERMGRPID= SPACE + FrRes.getValue("ao.System","KEY_TERMGRPID");
	protected final String KEY_MNGYMD	= SPACE + FrRes.getValue("ao.System","KEY_MNGYMD");
	protected final String KEY_SHKBN	= SPACE + FrRes.getValue("ao.System","KEY_SHKBN");
	protected final String PLNYMDHM		= SPACE + FrRes.getValue("ao.System","KEY_PLNYMDHM");
	
	//##
	///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Constractor
	 * @param	faSijiSchAo 	指示スケジュール管理ＡＯﾌﾟﾛｷｼ
	 */
	public FamSijiSchedule( FaSijiSchedule faSijiSchAo ) {
		super( faSijiSchAo );
		// The purchase check runs before aoMainInit because that method reads isDOHO to pick the
		// table mask and to decide whether the terminal group table is fetched.
		isDOHO = FPurchaseBit.isPurchase(1);
		aoMainInit();
	}
	/**
	 * 初期化処理
	 */
	private void aoMainInit() {
		// Order matters here: the mask is set first, createTable builds the tables, and only then
		// are they looked up with getTable and cast to their concrete types.
		if(isDOHO){
			//自システムＤＢ（端末グループ表を含む）
			setTableMask(16255686L);
		}else{
			//自システムＤＢ（端末グループ表を含まない）
			setTableMask(16255558L);
		}
		//
		createTable();
		//自システムＤＢ
		tableDAYSCH		= (FdJFTDaySchTable)getTable(FaAOBase.DB_DAYSCH);		//日別スケジュール管理表ＤＢ
		tableBUSISCH	= (FdJFTBusiSchTable)getTable(FaAOBase.DB_BUSISCH);		//業務スケジュール管理表ＤＢ
		tableSJSCH		= (FdJFTSjSchTable)getTable(FaAOBase.DB_SJSCH);		//指示スケジュール管理表ＤＢ
		tableCAL		= (FdJFTCalTable)getTable(FaAOBase.DB_CAL);			//カレンダＤＢ
		tableBUSINESS	= (FdJFTBusinessTable)getTable(FaAOBase.DB_BUSINESS);		//業務表ＤＢ
		tableTERM		= (FdJFTTermTable)getTable(FaAOBase.DB_TERM);				//端末表ＤＢ
		tableFILE		= (FdJFTFileTable)getTable(FaAOBase.DB_FILE);				//端末ファイル関連表ＤＢ
		// Fetched only when isDOHO is true; otherwise tableTERMGRP stays null.
		if(isDOHO){
			tableTERMGRP	= (FdJFTTermGrpTable)getTable(FaAOBase.DB_TERMGRP);		//端末グループ表ＤＢ
		}
		tableNAME		= (FdJFTNameTable)getTable(FaAOBase.DB_NAME);			//基本情報表ＤＢ
		tablePLAN		= (FdJFTPlanTable)getTable(FaAOBase.DB_PLAN);		//計画管理表ＤＢ
		//自システムＤＢ情報
		daySchInfo		= (FdiDaySchInfo)getInfo(FaAOBase.DB_DAYSCH);			//日別スケジュール管理表情報
		// daySchInfo and smMngInfo are kept for the life of this object and are cleared and
		// refilled on each use rather than replaced per row.
		smMngInfo		= (FdiSmMngInfo)getInfo(FaAOBase.DB_SMMNG);			//締め管理表情報
		//
		output = getOutputGate();
	}
	////////////////////////////////////////////////////////////////////////////////
	//
	//	Schedule関係処理
	//
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * 初期設定処理<BR>
	 * 指示スケジュール管理ＡＯの初期化処理で利用される。<BR>
	 * ①日変調整スケジュールの作成。<BR>
	 * 　前日までの日変スケジュールから直近の日変を求め、日変指示を発令する。<BR>
	 * ②日別スケジュール管理表の初期化。<BR>
	 * ③業務スケジュール・指示スケジュールの回復。<BR>
	 * ④計画の回復と延長を行う。<BR>
	 */
	public void initSchedule(String date) {
		//管理年月日のセット
		nowDateTime = date;

		//処理開始ログの出力
		((FaAOBase)getAO()).writeDLog( "JFTSS001I",KEY + nowDateTime, (Exception)null );

		// 日変調整スケジュールの作成
		recoverDayChgSch();

		//日別スケジュールから処理対象データの削除
		initDaySch();
		//業務スケジュールの回復
		recoverBusiSch();
		//指示スケジュールの回復
		recoverSjSch();
		// 計画の回復・延長処理
		recoverPlan( date );
		// Plan recovery runs before extension: recoverPlan first catches up category-3 rows
		// returned by the past query for today's date, then extendPlan handles the rows the table
		// returns for today's date and time.
		extendPlan( date );

		//処理終了ログの出力
		((FaAOBase)getAO()).writeDLog( "JFTSS002I",KEY + nowDateTime, (Exception)null );
	}
	/**
	 * 日変調整スケジュールの作成処理<BR>
	 * 　前日までの日変スケジュールから業務ＩＤごとに直近の日変管理年月日を求め、<BR>
	 * 　日変指示を発令する。<BR>
	 */
	private void recoverDayChgSch() {
		// Builds a map from business ID to a yyyyMMdd day-change date and sends one FmDayChgReq
		// per entry to AOMAIL_DAYCHG, all inside the single transaction begun below.
		FmDayChgReq msg = null;
		DateTimeObject date;
		int week;
		// Keyed by business ID; a later put for the same ID replaces the earlier date, so dates
		// derived from business schedules override those read from the daily schedule table.
		Hashtable tbl = new Hashtable();
		Vector v1,v2,v3,v4;
		String gmSchId = null;
		String mngDay = null;
		Object gmId = null;
		Object mngYmd = null;

		// date and week describe the day of nowDateTime; getNearSchedule shifts date and restores
		// it, so both stay valid across every loop iteration.
		date = getDateTimeObject(nowDateTime);
		week = getWeek(nowDateTime);
		((FaAOBase)getAO()).begin();
		try {
			//日別スケジュール管理表から現在時刻が過去の日変スケジュールの中から業務ＩＤ
			//ごとに直近の日変を求める。( 業務運用別業務ＩＤ単位 )
			v1 = tableDAYSCH.selectAllPastByDayChgSch(nowDateTime);
			if(v1 != null){
				for(int i=0;i<v1.size();i++){
					FdiDaySchInfo info = (FdiDaySchInfo)v1.elementAt(i);
					// Only the yyyyMMdd part of the stored start timestamp is kept as the
					// day-change date.
					tbl.put(info.getGmId(),info.
																getStrYmdhm().substring(0,8));
				}
			}
			// Returns distinct business schedule IDs, which is why each element is cast to String
			// below.
			v2 = tableBUSISCH.selectDistinctAllPastByDaySchSch(nowDateTime);
			if(v2 != null){
				for(int i=0;i<v2.size();i++){
					gmSchId = (String)v2.elementAt(i);
					//現在時刻から遡る過去の指定した業務ＩＤに対する業務スケジュールリストを取得する。
					v3 = tableBUSISCH.selectAllPastByGmSchIdPlus(gmSchId,nowDateTime);
					if(v3 != null){
						//取得したリストの曜日を現在時刻の曜日から過去に遡って検索し、
						//最も現在時刻に近い該当日を日変日とする。
						mngDay = getNearSchedule(date, week, v3);
						// Null means none of the listed weekdays fell within the seven days ending
						// today, so this schedule contributes no date.
						if(mngDay != null){
							//業務スケジュールＩＤに対する業務運用別業務ＩＤリストを取得する。
							v4 = tableBUSINESS.selectAllGmIdByGmSchId(gmSchId);
							// Every business ID attached to this schedule ID receives the same
							// day-change date.
							if(v4 != null){
								for(int j=0;j<v4.size();j++){
									//これの業務運用別業務ＩＤに対して指定した日変管理年月日を
									//割り当てる。
									tbl.put( v4.elementAt(j), mngDay );
								}
							}
						}
					}
				}
			}
			//求められた業務運用別業務ＩＤリストに対して指定した日変管理年月日を指示発令する。
			Enumeration e = tbl.keys();
			// Hashtable key order is unspecified, so the requests go out in no fixed business-ID
			// order.
			while(e.hasMoreElements()){
				gmId	= e.nextElement();
				mngYmd	= tbl.get(gmId);
				TraceLog.println(TraceLog.DEBUG_1,"RECOVER DAYCHGSCH GMID = "
												+ gmId + " MNGYMD = " + mngYmd,this);
				//生成し、発令する。
				msg = new FmDayChgReq(gmId.toString(),mngYmd.toString());
				//日変管理ＡＯへ送信
				((FaAOBase)getAO()).sendMessage(AOMAIL_DAYCHG, msg);
				//遡及日変更指示の実行ログを出力する。
				((FaAOBase)getAO()).writeDLog( "JFTSS011I",KEY + nowDateTime + ","
													  + msg.toString());
			}
		} catch (Exception e) {
			// Only table errors get the JFTSS009E log; every exception rolls back and destroys the
			// AO.
			if(e instanceof JFTTableException){
				//ＤＢ異常
				((FaAOBase)getAO()).writeULog("JFTSS009E",
											KEY + nowDateTime, e );
			}
			//未処理例外発生によりＡＯを終了する。
			((FaAOBase)getAO()).rollback();
			((FaAOBase)getAO()).destroyAO(e);
		}
		((FaAOBase)getAO()).commit();
	}
	/**
	 * 直近の日変スケジュールを返す。<BR>
	 * @param	date 今日
	 * @param	week　日付の曜日を表す値(1-7)
	 * @param	list スケジュール一覧
	 * @return	直近の日変スケジュール
	 */
	private String getNearSchedule(DateTimeObject date, int week, Vector list){
		// Walks back from today one weekday at a time and returns, as yyyyMMdd, the first day
		// whose weekday code appears as strKbn in the list.
		String w = null;
		FdiBusiSchInfo info = null;

		// Seven passes cover today and the six previous days; today counts as pass 0, so a
		// schedule on today's weekday returns today's date.
		for(int i =0; i < 7; i++){					//各曜日で
			w = Integer.toString(week);
			for(int j = 0; j < list.size(); j++){	//スケジュールリストから
				info = (FdiBusiSchInfo)list.elementAt(j);
				if(w.equals(info.getStrKbn())){		//該当日が見つかった場合
					//日付を直近の曜日(該当スケジュールの曜日)に設定し直す。
					date.addDay(i * -1);
					// Example: week 3 with a list holding only strKbn "1": pass 0 checks "3", pass
					// 1 checks "2", pass 2 matches "1", so the date two days back is returned.
					String nearYmd = date.getDateString().substring(0,8);
					// The caller's date object is shifted in place, so it is moved forward again
					// before returning to leave it at today.
					date.addDay(i);					//日付を元に戻す。
					return nearYmd;					//日変の日付を返す。
				}
			}
			// Decrements the weekday code with wrap-around: 3 becomes 2, and 1 becomes 0, which is
			// turned into 7.
			week = (--week > 0) ? week : 7 + week;	//過去向きに曜日を戻す
		}
		// Also reached when the list is empty.
		return null; //該当なし
	}
	/**
	 * 日別スケジュール　初期化処理
	 */
	private void initDaySch() {
		// Midnight of the current day as yyyyMMdd0000; rows before it are left over from earlier
		// days.
		String ymd = nowDateTime.substring(0,8) + "0000";
		Vector v;
		// Retries the whole transaction until it commits; a deadlock rolls back and goes round
		// again.
		for(;;){
			((FaAOBase)getAO()).begin();
			try{
				// Locks the rows before deleting them so the list that is logged matches what is
				// deleted; null means there were none.
				v = tableDAYSCH.selectAllPastByStrYmdhm4Update(ymd);
				if( v != null ){
					//当日0時以前に処理されなかったデータの削除
					tableDAYSCH.deletePastByStrYmdhm(ymd);
					//ログの出力
					outputDelLog(v);
				}
				// The second step uses the full current timestamp, so rows between midnight and
				// now get their processing status updated instead of being deleted.
				v = tableDAYSCH.selectAllPastByStrYmdhm4Update(nowDateTime);
				if( v != null ){
					//現在時刻以前のデータの処理ステータスを更新する。
					tableDAYSCH.updatePrsStsPastByStrYmdhm(nowDateTime);
					//ログの出力
					outputUpdLog(v);
				}
			}catch (JFTTableException e) {
				// The deadlock case is told apart by the wrapped detail of the table exception.
				if((e.getDetail() instanceof DeadlockException)){
					//デッドロックになったときのみリトライする。
					((FaAOBase)getAO()).writeDLog( "JFTXX004I", FrRes.getValue("ao.Control","INIT")
													+ "," + KEY + nowDateTime, (Exception)e );
					((FaAOBase)getAO()).rollback();
				}else{
					//その他のエラー
					//致命的なエラー：ＤＢ異常
					((FaAOBase)getAO()).writeULog("JFTSS001E",
											KEY + nowDateTime, e );
					//未処理例外処理発生によるＡＯの終了
					((FaAOBase)getAO()).rollback();
					((FaAOBase)getAO()).destroyAO(e);
				}
				// Both error branches come back to the top of the loop.
				continue;
			}
			((FaAOBase)getAO()).commit();
			break;
		}
	}
	/**
	 * 業務スケジュール回復処理
	 */
	private void recoverBusiSch() {
		DateTimeObject date;
		int week;
		Vector v;
		FdiBusiSchInfo info;

		// Computed once and shared by every row; recover and insert restore date after shifting
		// it.
		date = getDateTimeObject(nowDateTime);
		week = getWeek(nowDateTime);
		try {
			//現在時刻以前の業務スケジュールのリストを取得する。
			v = tableBUSISCH.selectAllPastByNxtYmdPlus(nowDateTime);
			// Rows from the past query are caught up through recover and rows from the future
			// query are registered for today through insert; each row gets its own transaction,
			// which those helpers commit.
			if(v != null) {
				for(int i=0;i<v.size();i++){
					info = (FdiBusiSchInfo)v.elementAt(i);
					((FaAOBase)getAO()).begin();
					//FOR UPDATE後に再度本人であるか確認を行う。
					info = tableBUSISCH.selectByPk4Update(info.getSeqNo());
					// Null after the locking reread means no row matched the sequence number, so
					// only the transaction just opened is rolled back.
					if(info == null){
						((FaAOBase)getAO()).rollback();
					} else {
						recover(date, week, info);
					}
				}
			}
			//現在時刻以降の業務スケジュールのリストを取得する。
			v = tableBUSISCH.selectAllFutureByNxtExeYmdPlus(nowDateTime);
			if(v != null) {
				for(int i=0;i<v.size();i++){
					info = (FdiBusiSchInfo)v.elementAt(i);
					((FaAOBase)getAO()).begin();
					//FOR UPDATE後に再度本人であるか確認を行う。
					info = tableBUSISCH.selectByPk4Update(info.getSeqNo());
					if(info == null){
						((FaAOBase)getAO()).rollback();
					} else {
						// insert writes today's daily rows and moves the next run date to the next
						// matching weekday after today.
						insert(date, week, info);
					}
				}
			}
		} catch (JFTTableException e) {
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS002E",KEY + nowDateTime, e);
			((FaAOBase)getAO()).destroyAO(e);
		}
	}
	/**
	 * 指示スケジュール回復処理
	 */
	private void recoverSjSch() {
		Vector v;
		FdiSjSchInfo info;

		try {
			//現在時刻以前の指示スケジュールのリストを取得する。
			v = tableSJSCH.selectAllPastByNxtYmdPlus(nowDateTime);
			// Same two-pass shape as recoverBusiSch, but rows with info category "3" are skipped
			// here because recoverPlan and extendPlan handle them.
			if(v != null) {
				for(int i=0;i<v.size();i++){
					info = (FdiSjSchInfo)v.elementAt(i);
					((FaAOBase)getAO()).begin();
					// Reread with a row lock; a null result or a category-3 row rolls back the
					// transaction opened just above.
					info = tableSJSCH.selectByPk4Update(info.getSeqNo());
					//情報区分3（計画指示スケジュール）ならば読み飛ばす。
					if(info == null || info.getInfoKbn().equals("3")){
						((FaAOBase)getAO()).rollback();
					} else {
						recover(info);
					}
				}
			}
			//現在時刻以降の指示スケジュールのリストを取得する。
			v = tableSJSCH.selectAllFutureByNxtExeYmdPlus(nowDateTime);
			if(v != null) {
				for(int i=0;i<v.size();i++){
					info = (FdiSjSchInfo)v.elementAt(i);
					((FaAOBase)getAO()).begin();
					//FOR UPDATE後に再度本人であるか確認を行う。
					info = tableSJSCH.selectByPk4Update(info.getSeqNo());
					//情報区分=3（計画指示スケジュール）ならば読み飛ばす。
					if(info == null || info.getInfoKbn().equals("3")){
						((FaAOBase)getAO()).rollback();
					} else {
						insert(info);
					}
				}
			}
		} catch (JFTTableException e) {
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS003E",KEY + nowDateTime, e);
			((FaAOBase)getAO()).destroyAO(e);
		}
	}
	/**
	 * 業務スケジュール回復処理（内部処理）
	 * @param	date 日付クラス（年月日から計算される）
	 * @param	week 曜日
	 * @param	info 業務スケジュール情報
	 */
	private void recover(DateTimeObject date, int week, FdiBusiSchInfo info) {
		// Log key made of the resource label and the business schedule ID, used for every error
		// log in this method.
		String key = FrRes.getValue("ao.Control","KEY_BUSISCHID") + info.getGmSchId();
		try {
			// flag true includes today. Example: with week 4, strKbn "2" gives dif -2, wrapped to
			// 5 days ahead; strKbn "4" gives 0, so today.
			String nxtExeYmd = calcNxtExeYmd(date, week, info.getStrKbn(), true);
			/*
			 * 次回実行年月日が当日ならば実際に遅延していない可能性があるので調べる。
			 * 確認を行うために次回実行時刻を取得する。
			 *   該当する時刻があれば実行年月日をそのまま設定する。
			 *   該当する時刻が無ければさらに翌週へ処理を進める。
			 */
			if(nxtExeYmd.equals(nowDateTime.substring(0,8))){
				// Four-digit HHmm strings order like numbers. With now at 1030, a start of 1100
				// has not passed, so the row is on time and is registered for today; a start of
				// 1000 has passed and is pushed on.
				if(info.getStrHm().compareTo(nowDateTime.substring(8,12)) >= 0){
					//正常にスケジュールされていたと判断する。
					insert(date, week, info);
					return;
				}else{
					/*
					 * nxtExeYmdでこのスケジュールが起動できないのでわずかに遅れている
					 * スケジュールとして判断し、nxtExeYmdを取得する。
					 */
					nxtExeYmd = calcNxtExeYmd(date, week, info.getStrKbn(), false);
				}
			}
			// A caught-up row records no execution date; only the next date moves forward, and
			// nothing is added to today's daily schedule.
			info.setExeYmd(null);
			info.setNxtExeYmd(nxtExeYmd);
			//ＤＢの更新
			tableBUSISCH.updateNxtExeYmdPlusByPk(info);
		} catch (JFTTableException e) {
			((FaAOBase)getAO()).writeULog("JFTSS002E",key, e);
			((FaAOBase)getAO()).rollback();
			//永続ストレージデータの障害が発生したので業務ＡＯ群自体の継続は不可能と判断する。
			((FaAOBase)getAO()).destroyAO(e);
		}
		((FaAOBase)getAO()).commit();
	}
	/**
	 * 指示スケジュール回復処理（内部処理）
	 * @param	info 指示スケジュール情報
	 */
	private void recover(FdiSjSchInfo info) {
		// Unlike the business version, calcNxtExeYmd here may return null, meaning the schedule
		// has no further run date; the row is then deleted and committed instead of updated.
		String key = getKeyString(info);
		try {
			//実行年月日のアップデートを行う。
			String nxtExeYmd = calcNxtExeYmd(nowDateTime,info,true);
			// Deletes by row ID, logs JFTSS010I and commits at once, returning before the update
			// path.
			if(nxtExeYmd == null){
				//致命的なエラーでなく、期限切れによる当情報の抹消処理
				tableSJSCH.deleteByRowid(info);
				//ログ出力
				((FaAOBase)getAO()).writeULog( "JFTSS010I",key, (Exception)null );
				//１レコード毎にコミットを行い処理中のＩＤによるロックの継続を防ぐ。
				((FaAOBase)getAO()).commit();
				return;
			}
			/*
			 * 次回実行年月日が当日ならば実際に遅延していない可能性があるので調べる。
			 * 確認を行うために次回実行時刻を取得する。
			 *   該当する時刻があれば実行年月日をそのまま設定する。
			 *   該当する時刻が無ければさらに次の実行日へ処理を進める。
			 */
			if(nxtExeYmd.equals(nowDateTime.substring(0,8))){
				// Same time test as the business version: a start time at or after the current
				// HHmm keeps today and registers the row now.
				if(info.getStrHm().compareTo(nowDateTime.substring(8,12)) >= 0){
					//正常にスケジュールされていたと判断する。日別スケジュールへ追加する。
					insert(info);
					return;
				}else{
					/*
					 * nxtExeYmdでこのスケジュールが起動できないのでわずかに遅れている
					 * スケジュールとして判断し、nxtExeYmdを取得する。
					 */
					nxtExeYmd = calcNxtExeYmd(nowDateTime,info,false);
					// The date searched from tomorrow can also be null, for example when a
					// specific-day range ends today.
					if(nxtExeYmd == null){
						//致命的なエラーでなく、期限切れによる当情報の抹消処理
						tableSJSCH.deleteByRowid(info);
						//ログ出力
						((FaAOBase)getAO()).writeULog( "JFTSS010I",key, (Exception)null );
						//１レコード毎にコミットを行い処理中のＩＤによるロックの継続を防ぐ。
						((FaAOBase)getAO()).commit();
						return;
					}
				}
			}
			// Clearing exeYmd records that this recovery did not run the schedule today.
			info.setExeYmd(null);
			info.setNxtExeYmd(nxtExeYmd);
			//ＤＢの更新
			tableSJSCH.updateNxtExeYmdPlusByPk(info);
		} catch (JFTTableException e) {
			((FaAOBase)getAO()).writeULog("JFTSS003E",key, e);
			((FaAOBase)getAO()).rollback();
			//永続ストレージデータの障害が発生したので業務ＡＯ群自体の継続は不可能と判断する。
			((FaAOBase)getAO()).destroyAO(e);
		}
		((FaAOBase)getAO()).commit();
	}
	/**
	 * 業務スケジュール登録処理
	 * @param	date 日付クラス（年月日から計算される）
	 * @param	week 曜日
	 * @param	info 業務スケジュール情報(抽象クラス)
	 */
	private void insert(DateTimeObject date, int week, FdiBusiSchInfo info)
													throws JFTTableException{
		// Holds makeInsertInfo's result per business ID: 0 when done, -1 when the table insert
		// reported zero rows.
		int rtn;
		String key = FrRes.getValue("ao.Control","KEY_BUSISCHID") + info.getGmSchId();
		try{
			/*
			 * 業務ＩＤごとに日別スケジュールの登録ロジックを実行する。
			 * 業務表からリストを取得する。
			 * 該当する業務コードが取得できない場合は実行年月日をクリアし、
			 * 次回実行年月日の更新のみ行う。
			 */
			Vector v = tableBUSINESS.selectAllGmIdByGmSchId(info.getGmSchId());
			// Null means no business IDs for this schedule ID; the row still gets a new next date,
			// but exeYmd is cleared and no daily rows are written.
			if(v == null){
				//ＤＢ異常(検索エラー) 業務スケジュール設定ミス・業務削除などが想定される。（運用）
				((FaAOBase)getAO()).writeULog("JFTSS001W",key, null, tableBUSINESS);
				//日別スケジュールには登録しない。
				info.setExeYmd(null);
			}else{
				/*
				 * 業務スケジュールの時刻を当日の起動予定として登録する。
				 */
				for(int i=0;i<v.size();i++){
					// Each business ID gets its own daily rows; for time category "3" one call may
					// write several.
					rtn = makeInsertInfo(info, (String)v.elementAt(i));
					//日別スケジュールに追加する。
					if(rtn == -1){
						//致命的なエラー：ＤＢ異常
						((FaAOBase)getAO()).writeULog("JFTSS005E",
														key, null, tableDAYSCH);
						//未処理例外処理発生によるＡＯの終了
						((FaAOBase)getAO()).rollback();
						((FaAOBase)getAO()).destroyAO(null);
					}
				}
				//当日に実行されたのでnxtExeYmdは次回のスケジュールとして計算される。
				//実行年月日を当日とする。
				info.setExeYmd(nowDateTime.substring(0,8));
			} /* v == null */
			//次回実行年月日のアップデートを行う。
			String nxtExeYmd = calcNxtExeYmd(date, week, info.getStrKbn(), false);
			// Searched from tomorrow: when today's weekday equals strKbn, dif is 0 and becomes 7,
			// so the next run is a week ahead.
			info.setNxtExeYmd(nxtExeYmd);
			//ＤＢの更新
			tableBUSISCH.updateNxtExeYmdPlusByPk(info);
		} catch (JFTTableException e) {
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS004E",key, e);
			((FaAOBase)getAO()).rollback();
			//永続ストレージデータの障害が発生したので業務ＡＯ群自体の継続は不可能と判断する。
			((FaAOBase)getAO()).destroyAO(e);
		}
		((FaAOBase)getAO()).commit();
	}
	/**
	 * 指示スケジュール登録処理
	 * @param	info 指示スケジュール情報
	 */
	private void insert(FdiSjSchInfo info) throws JFTTableException{
		String key = getKeyString(info);
		// Set once any terminal gets a daily row; it decides whether exeYmd becomes today or is
		// cleared.
		boolean insertFlag = false;
		// Terminal IDs to schedule, filled by terminal category: "1" all terminals, "2" the row's
		// own terminal, "3" the members of the row's group. Any other category leaves it empty, so
		// nothing is inserted and exeYmd is cleared.
		Vector terms = new Vector();
		try{
			/*
			 * 端末種別ごとに指示情報の登録ロジックを実行する。
			 */
			if(info.getTermKbn().equals("1")){
				//端末ステータス情報インスタンスを取得する。
				Vector v = tableTERM.selectFdiTermStatusInfoAll();
				// A null list is logged as a warning and leaves the terminal list empty rather
				// than failing.
				if(v == null){
					//端末情報が取得できない場合はスルーする。
					((FaAOBase)getAO()).writeULog("JFTSS006W",key, null, tableTERM);
				}else{
					for(int i=0;i<v.size();i++){
						//端末ＩＤベクターに端末表からの端末ＩＤを登録する。
						terms.addElement(((FdiTermStatusInfo)v.elementAt(i)).getTermId());
					}
				}
			}else if(info.getTermKbn().equals("2")){
				//端末ＩＤベクターに指定された端末ＩＤを登録する。
				terms.addElement(info.getTermId());
			}else if(info.getTermKbn().equals("3")){
				//端末グループ表からグループＩＤに対する端末ＩＤを取得する。
				Vector v = tableTERMGRP.selectAllByGroupId(info.getGroupId());
				if(v == null){
					//端末グループ情報が取得できない場合はスルーする。
					((FaAOBase)getAO()).writeULog("JFTSS006W",key, null, tableTERMGRP);
				}else{
					for(int i=0;i<v.size();i++){
						//端末ＩＤベクターに端末グループ表からの端末ＩＤを登録する。
						terms.addElement(((FdiTermGrpInfo)v.elementAt(i)).getTermId());
					}
				}
			}
			//端末ごとに端末ＩＤベクター分の日別スケジュールを登録する。
			for(int i=0;i<terms.size();i++){
				// makeInsertInfo refills and returns the shared daySchInfo field, so each
				// iteration overwrites the previous terminal's values; it is inserted before the
				// next call.
				daySchInfo = makeInsertInfo(info, (String)terms.elementAt(i));
				/*
				 * 指示種別が１・２のとき、該当する運用が現在の端末に対して
				 * 登録されているかチェックする。
				 */
				if(daySchInfo.getSchKbn().equals("1") ||
				   daySchInfo.getSchKbn().equals("2")) {
					// Types "1" and "2" need a file relation for the operation ID and terminal,
					// then a passing calendar check; a failed check skips only this terminal.
					if(tableFILE.isEmptyByPkAllAst(daySchInfo.getUnyoId(),daySchInfo.getTermId())){
						//運用ＩＤに対するファイル情報が取得できない場合はスルーする。
						//ＤＢ異常(検索エラー) ファイル登録設定ミスなどが想定される。（運用）
						((FaAOBase)getAO()).writeULog("JFTSS002W",key, null, tableFILE);
						continue;
					} else {
						/*
						 * 対象の端末・時刻に対してカレンダのチェックを行う。
						 */
						if(isCalendarByTermId(daySchInfo.getTermId(), 
											  daySchInfo.getStrYmdhm(),
											  info.getInfoKbn()) == false){
							continue;
						}
					}
				}else if(daySchInfo.getSchKbn().equals("3") ||
						 daySchInfo.getSchKbn().equals("4")){
					//端末が既に削除されていないかをチェック
					if(tableTERM.isEmptyByPk(daySchInfo.getTermId())){
						//ＤＢ異常(検索エラー) 端末削除あるいは登録ミスなどが想定される。（運用）
						((FaAOBase)getAO()).writeULog("JFTSS003W",key, null, tableTERM);
						continue;
					}
				}
				// Types "3" and "4" have already skipped terminals no longer in the terminal
				// table; a zero return from insert is treated as a fatal table error, logged,
				// rolled back and followed by destroyAO.
				if(tableDAYSCH.insert(daySchInfo) == 0){
					//致命的なエラー：ＤＢ異常
					((FaAOBase)getAO()).writeULog("JFTSS005E",key, null, tableDAYSCH);
					//未処理例外処理発生によるＡＯの終了
					((FaAOBase)getAO()).rollback();
					((FaAOBase)getAO()).destroyAO(null);
				}
				// Reached only for terminals that passed every check above.
				insertFlag = true;
			} /* for - terms*/
			if(insertFlag){
				//当日に実行されたのでnxtExeYmdは次回のスケジュールとして計算される。
				//実行年月日が当日であるとする。
				info.setExeYmd(nowDateTime.substring(0,8));
			} else {
				//日別スケジュールに登録されなかった場合は実行年月日をクリアする。
				info.setExeYmd(null);
			}
			//実行年月日のアップデートを行う。
			String nxtExeYmd = calcNxtExeYmd(nowDateTime, info, false);
			// As in recover, a null next date deletes the schedule row, logs it and commits.
			if(nxtExeYmd == null){
				//致命的なエラーでなく、期限切れによる当情報の抹消処理
				tableSJSCH.deleteByRowid(info);
				//ログ出力
				((FaAOBase)getAO()).writeULog( "JFTSS010I",key, (Exception)null );
				//１レコード毎にコミットを行い処理中のＩＤによるロックの継続を防ぐ。
				((FaAOBase)getAO()).commit();
				return;
			}
			info.setNxtExeYmd(nxtExeYmd);
			//ＤＢの更新
			tableSJSCH.updateNxtExeYmdPlusByPk(info);
		} catch(JFTTableException e){
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS004E",key, e );
			((FaAOBase)getAO()).rollback();
			//永続ストレージデータの障害が発生したので業務ＡＯ群自体の継続は不可能と判断する。
			((FaAOBase)getAO()).destroyAO(e);
		}
		((FaAOBase)getAO()).commit();
	}
	/**
	 * 対象の端末・時刻に対してカレンダのチェックを行う。<BR>
	 * @param	termId 端末ＩＤ
	 * @param	strYmdhm 起動時刻
	 * @param	infoKbn 情報区分
	 * @return	true：起動可能　false：起動不可能
	 */
	private boolean isCalendarByTermId(	String termId, String strYmdhm,
											String infoKbn )
											throws JFTTableException{
		// strYmdhm is yyyyMMddHHmm: its date part is checked against the terminal's validity dates
		// and calendar, and its HHmm part against the day's working hours.
		String today = strYmdhm.substring(0, 8);	//yyyyMMdd
		String time = strYmdhm.substring(8, 12);	//HHmm
		String key = null;

		//ログメッセージのキーを先に準備する。
		if( infoKbn.equals("1") || infoKbn.equals("2") ){
			// Categories "1" and "2" put the full start timestamp in the key; category "3" puts
			// the date and plan time separately; any other category leaves key null.
			key = 	KEY_TERMID + termId +
					KEY_FROMDATE + strYmdhm;		//FROM年月日は時刻まで含む
		}
		else
		if( infoKbn.equals("3") ){
			key = 	KEY_TERMID + termId +
					KEY_MNGYMD + today +
					PLNYMDHM + time;
		}
		/*
		 * 対象の端末の適用有効開始年月日・適用有効終了年月日が起動年月日を包含しているか調べる。
		 */
		FdiTermInfo termInfo = tableTERM.selectByPk(termId);
		// An unknown terminal cannot run anything, so the check fails.
		if(termInfo == null){
			((FaAOBase)getAO()).writeULog("JFTSS003W",
										key, null, tableTERM);
			return false;
		}
		// Both sides are yyyyMMdd, so text comparison orders them as dates; a start date after
		// today rejects the run, and a null bound is not checked.
		if(termInfo.getAplStrYmd() != null &&
			termInfo.getAplStrYmd().compareTo(today) > 0){
			if( infoKbn.equals("1") ||
				infoKbn.equals("2") ){
				((FaAOBase)getAO()).writeULog("JFTSS007W",
											key + "," + termInfo.getAplStrYmd(),
											(Exception)null);
			}
			else
			if( infoKbn.equals("3") ){
				((FaAOBase)getAO()).writeULog("JFTSS010W",
											key + "," + termInfo.getAplStrYmd(),
											(Exception)null);
			}
			return false;
		}
		// The end date is inclusive: an end date equal to today still passes.
		if(termInfo.getAplEndYmd() != null &&
			termInfo.getAplEndYmd().compareTo(today) < 0){
			if( infoKbn.equals("1") ||
				infoKbn.equals("2") ){
				/*
				 * 適用有効終了年月日を過ぎているのでスキップする。
				 */
				((FaAOBase)getAO()).writeULog("JFTSS008W",
											key + "," + termInfo.getAplEndYmd(),
											(Exception)null);
			}
			else
			if( infoKbn.equals("3") ){
				((FaAOBase)getAO()).writeULog("JFTSS011W",
											key + "," + termInfo.getAplEndYmd(),
											(Exception)null);
			}
			return false;
		}
		/*
		 * 期間内にあるので、端末に対するカレンダ情報を取得する。
		 */
		if(termInfo.getCalId() == null) return true;	//カレンダＩＤ未指定
		// Calendars are keyed by calendar ID and four-digit year; with no calendar ID or no
		// calendar row for that year the terminal runs without calendar limits.
		FdiCalInfo calInfo =
			tableCAL.selectByPk(termInfo.getCalId(), strYmdhm.substring(0,4));
		if(calInfo == null)	return true;				//カレンダＤＢ未設定
		// month picks which pair of monthly fields to read; day indexes into them.
		int month = Integer.parseInt(strYmdhm.substring(4,6));
		int day = Integer.parseInt(strYmdhm.substring(6,8));
		String hldKbn = null;
		String wrkTm = null;
		/*
		 * 取得したカレンダ情報から該当月の休日区分と運用時刻の２点を取得する。
		 */
		switch(month){
			case 1:
				hldKbn = calInfo.getHld1Kbn();
				wrkTm = calInfo.getWrkTm1();
				break;
			case 2:
				hldKbn = calInfo.getHld2Kbn();
				wrkTm = calInfo.getWrkTm2();
				break;
			case 3:
				hldKbn = calInfo.getHld3Kbn();
				wrkTm = calInfo.getWrkTm3();
				break;
			case 4:
				hldKbn = calInfo.getHld4Kbn();
				wrkTm = calInfo.getWrkTm4();
				break;
			case 5:
				hldKbn = calInfo.getHld5Kbn();
				wrkTm = calInfo.getWrkTm5();
				break;
			case 6:
				hldKbn = calInfo.getHld6Kbn();
				wrkTm = calInfo.getWrkTm6();
				break;
			case 7:
				hldKbn = calInfo.getHld7Kbn();
				wrkTm = calInfo.getWrkTm7();
				break;
			case 8:
				hldKbn = calInfo.getHld8Kbn();
				wrkTm = calInfo.getWrkTm8();
				break;
			case 9:
				hldKbn = calInfo.getHld9Kbn();
				wrkTm = calInfo.getWrkTm9();
				break;
			case 10:
				hldKbn = calInfo.getHld10Kbn();
				wrkTm = calInfo.getWrkTm10();
				break;
			case 11:
				hldKbn = calInfo.getHld11Kbn();
				wrkTm = calInfo.getWrkTm11();
				break;
			case 12:
				hldKbn = calInfo.getHld12Kbn();
				wrkTm = calInfo.getWrkTm12();
				break;
			// A month outside 1-12 allows the run rather than rejecting it.
			default:
				return true;	//1-12以外の月
		}
		/*
		 * 現在日の運用可否を調べる。
		 */
		if(hldKbn.charAt(day-1) == '0'/*休日*/){
			// The holiday string has one character per day of the month, day 1 first; '0' at
			// position day-1 blocks the run.
			if( infoKbn.equals("1") ||
				infoKbn.equals("2") ){
				/*
				 * カレンダ情報の休日区分が禁止なのでスキップする。
				 */
				((FaAOBase)getAO()).writeULog("JFTSS004W",
												key,(Exception)null);
			}
			else
			if( infoKbn.equals("3") ){
				((FaAOBase)getAO()).writeULog("JFTSS012W",
												key,(Exception)null);
			}
			return false;
		}
		/*
		 * 当日の運用時刻（１日８桁：開始時分４桁＋終了時分４桁）に
		 * 起動時刻が含まれるかチェックする。
		 */
		String timeFr = wrkTm.substring((day-1)*8, (day-1)*8+4);
		String timeTo = wrkTm.substring((day-1)*8+4, day*8);
		// Both ends are inclusive: with hours 08001700, time 1700 runs and 1701 is rejected.
		if(time.compareTo(timeFr) >= 0 && time.compareTo(timeTo) <= 0) return true;
		if( infoKbn.equals("1") ||
			infoKbn.equals("2") ){
			/*
			 * カレンダ情報の運用時刻外なのでスキップする。
			 */
			((FaAOBase)getAO()).writeULog("JFTSS005W",
				key, (Exception)null);
		}
		else
		if( infoKbn.equals("3") ){
			((FaAOBase)getAO()).writeULog("JFTSS013W",
				key, (Exception)null);
		}
		return false;
	}
	/**
	 * 業務スケジュール情報から日別スケジュールをセットする。<BR>
	 * @param	info 業務スケジュール情報
	 * @param	gmId 業務コード
	 * @return	0：処理された　-1：ＤＢ異常
	 */
	private int makeInsertInfo(FdiBusiSchInfo info,String gmId){
		/*
		 * 定周期バッチの場合はここですべて日別スケジュールに追加する。
		 */
		if(info.getTmKbn().equals("3")){
			// Time category "3" is periodic: cnt start times spaced interVal minutes apart from
			// the schedule's start time, each written as a daily row of type "7".
			int cnt = info.getKSmTrnCnt();			//定周期送信回数
			int interVal = info.getKSmTrnInt();		//定周期送信間隔
			String strYmdhm, maxStrYmdhm;
			final String STR_FORMAT = "yyyyMMddHHmm";
			int year, month,day, hour,min;

			//起動開始時刻
			strYmdhm = nowDateTime.substring(0,8) + info.getStrHm();
			//起動終了時刻
			maxStrYmdhm = nowDateTime.substring(0,8) + "2359";
			//日時クラスに変換
			year =  Integer.parseInt(strYmdhm.substring(0,4));
			month = Integer.parseInt(strYmdhm.substring(4,6));
			day =   Integer.parseInt(strYmdhm.substring(6,8));
			hour =  Integer.parseInt(strYmdhm.substring(8,10));
			min =   Integer.parseInt(strYmdhm.substring(10,12));
			//定周期送信回数分処理する。
			DateTimeObject strDate =
				new DateTimeObject(STR_FORMAT,year,month,day,hour,min,0);
			// Example: start 2200, interval 30, count 5 gives 2200, 2230, 2300 and 2330; the fifth
			// time rolls past today's 2359, so the loop returns 0 after four rows.
			for(int i=0;i<cnt;i++){
				//起動時刻を表す文字列（yyyyMMddＨＨｍｍ）に変換する。
				strYmdhm = strDate.getDateString();
				/*
				 * 起動時刻が定周期送信間隔によって当日を越えてしまう場合は
				 * ここで食い止める。
				 */
				if(strYmdhm.compareTo(maxStrYmdhm) > 0) return 0;
				// The info object is cleared before each row is filled, so no value carries over
				// from the previous pass.
				FdiDaySchInfo ds =
					(FdiDaySchInfo)getInfo(FaAOBase.DB_DAYSCH);		//日別スケジュール管理表情報
				ds.clear();
				ds.setStrYmdhm(strYmdhm);						//起動時刻
				ds.setSchKbn("7");							//指示種別７－定周期ＳＴＯＰ
				ds.setGmId(gmId);							//業務ＩＤ
				ds.setPrsSts("1");							//処理ステータス－未処理
				ds.setSmGmHCnt(info.getSmGmHCnt());			//区域単位時のみ時指定集計件数
				try{
					//日別スケジュール情報の登録(Ｇ)
					if(tableDAYSCH.insert(ds)==0){
						//致命的なエラー：ＤＢ異常
						return -1;
					}
				} catch (JFTTableException e){
					//ＤＢ異常発生による終了
					((FaAOBase)getAO()).writeULog("JFTSS004E", gmId, e);
					((FaAOBase)getAO()).rollback();
					//永続ストレージデータの障害が発生したので業務ＡＯ群自体の継続は不可能と判断する。
					((FaAOBase)getAO()).destroyAO(e);
				}
				// Advances the time in place; the next pass formats the new value.
				strDate.addMinute(interVal);
			}
			/*
			 * 定周期起動の情報は日別スケジュールに登録したのでここで終わり。
			 */
			return 0;
		}
		/*
		 * 定周期送信以外の場合は日別スケジュールへ登録する。
		 */
		daySchInfo.clear();
		// Non-periodic rows run once today at the schedule's start time.
		daySchInfo.setStrYmdhm( nowDateTime.substring(0,8) +	//起動時刻
							info.getStrHm() );					//（年月日＋時分で構成）
		/*
		 * 時刻区分から指示種別を求める。
		 */
		if(info.getTmKbn().equals("1")){
			// Time category maps to instruction type: "1" to "5", "2" to "6", "4" to "8"; any
			// other value leaves the type as cleared.
			daySchInfo.setSchKbn("5");
		} else
		if(info.getTmKbn().equals("2")){
			daySchInfo.setSchKbn("6");
		} else
		if(info.getTmKbn().equals("4")){
			daySchInfo.setSchKbn("8");
		}
		daySchInfo.setGmId(gmId);										//業務ＩＤ
		daySchInfo.setPrsSts("1");										//処理ステータス－未処理
		// transferSiji reads this count only for type "7", so non-periodic rows store 0.
		daySchInfo.setSmGmHCnt(0);			//区域単位時のみ時指定集計件数
		try{
			//日別スケジュール情報の登録(Ｇ)
			if(tableDAYSCH.insert(daySchInfo)==0){
				//致命的なエラー：ＤＢ異常
				return -1;
			}
		} catch (JFTTableException e){
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS004E", gmId, e);
			((FaAOBase)getAO()).rollback();
			//永続ストレージデータの障害が発生したので業務ＡＯ群自体の継続は不可能と判断する。
			((FaAOBase)getAO()).destroyAO(e);
		}
		return 0;
	}
	/**
	 * 指示スケジュール情報と端末ＩＤから日別スケジュールをセットする。<BR>
	 * @param	info 指示スケジュール情報
	 * @param	termId 端末ＩＤ
	 * @return	スケジュール
	 */
	private FdiDaySchInfo makeInsertInfo(FdiSjSchInfo info,String termId){
		// Fills the shared daySchInfo field and returns it; callers must use the result before the
		// next call overwrites it.
		daySchInfo.clear();
		daySchInfo.setStrYmdhm( nowDateTime.substring(0,8) +
									info.getStrHm() );	//実行年月日＋時分を指示時刻とする。
		/*
		 * 情報区分から指示種別を求める。
		 */
		if(info.getInfoKbn().equals("1")){
			// Info category maps to instruction type: "1" to "1", "2" to "2", "4" to "3", "5" to
			// "4"; the callers in this class skip category "3" rows before reaching here.
			daySchInfo.setSchKbn("1");
		} else
		if(info.getInfoKbn().equals("2")){
			daySchInfo.setSchKbn("2");
		} else
		if(info.getInfoKbn().equals("4")){
			daySchInfo.setSchKbn("3");
		} else
		if(info.getInfoKbn().equals("5")){
			daySchInfo.setSchKbn("4");
		}
		daySchInfo.setTermId(termId);								//端末ＩＤ
		daySchInfo.setUnyoId(info.getUnyoId());						//運用ＩＤ
		daySchInfo.setPrsSts("1");									//処理ステータス－未処理
		return daySchInfo;
	}
	/**
	 * 年月日から日付クラスを作成する。<BR>
	 * @param	date yyyyMMdd形式の日付文字列(８バイト)
	 * @return	cal 日付クラス
	 */
	private DateTimeObject getDateTimeObject(String date){
		final String FORMAT = "yyyyMMdd";
		DateTimeObject cal = null;
		int year,month,day;

		year =  Integer.parseInt(date.substring(0,4));
		month = Integer.parseInt(date.substring(4,6));
		day =   Integer.parseInt(date.substring(6,8));
		// Midnight of the given day with format yyyyMMdd; only the first eight characters are
		// read, so a full yyyyMMddHHmm value is accepted.
		cal = new DateTimeObject(FORMAT,year,month,day,0,0,0);
		return cal;
	}
	/**
	 * 年月日から曜日を求める。<BR>
	 * @param	date yyyyMMdd形式の日付文字列(８バイト)
	 * @return	曜日
	 */
	private int getWeek(String date){
		Calendar calendar = Calendar.getInstance();
		int year,month,day;

		year =  Integer.parseInt(date.substring(0,4));
		month = Integer.parseInt(date.substring(4,6));
		day =   Integer.parseInt(date.substring(6,8));
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);			//日曜日から１
		// Calendar months start at 0, hence month-1; DAY_OF_WEEK is 1 for Sunday through 7 for
		// Saturday whatever first day of the week is set.
		calendar.set(year,month-1,day);
		return convWeekKbn(calendar.get(Calendar.DAY_OF_WEEK));
	}
	/**
	 * 業務スケジュール情報の次回実行日を計算して返す。<BR>
	 * @param	date 日付クラス（年月日から計算される）
	 * @param	week 曜日
	 * @param	strKbn 情報保持されている実行曜日
	 * @param	flag true：当日を含む検索　false：翌日以降の検索
	 * @return	次回実行年月日
	 */
	private String calcNxtExeYmd(	DateTimeObject date,
									int week,
									String strKbn,
									boolean flag){
		// strKbn holds one weekday code from 1 to 7; dif is its day distance from today, pushed
		// forward into the coming week.
		int index = Integer.parseInt(strKbn);
		int dif = index - week;
		// Example with week 4: strKbn "2" gives -2, then 5 in both modes; strKbn "4" gives 0,
		// which stays 0 with flag true and becomes 7 with flag false.
		if(flag) {//当日を含むチェック
			dif = (dif >= 0) ? dif : 7 + dif;
		} else {//翌日以降のチェック
			dif = (dif > 0) ? dif : 7 + dif;
		}
		// Shifts the caller's object in place, reads the date, then shifts back so the caller's
		// date is unchanged.
		date.addDay(dif);
		String nxtExeYmd = date.getDateString();
		date.addDay(dif * -1);//date情報を元に戻す。
		return nxtExeYmd;
	}
	/**
	 * 指示スケジュール情報の次回実行日を計算して返す。<BR>
	 * @param	date 基準年月日（yyyyMMdd で始まる文字列）
	 * @param	info 指示スケジュール情報
	 * @param	flag true：当日を含む検索　false：翌日以降の検索
	 * @return	次回実行年月日
	 */
	private String calcNxtExeYmd(	String date,
									FdiSjSchInfo info,
									boolean flag){
		final String FORMAT = "yyyyMMdd";
		DateTimeObject dto;
		int year,month,day;
		Calendar calendar;
		int week, index, cnt, max;
		char c;
		String nxtExeYmd = null;

		// The base day is read from the first eight characters of date; any time part is ignored.
		year =  Integer.parseInt(date.substring(0,4));
		month = Integer.parseInt(date.substring(4,6));
		day =   Integer.parseInt(date.substring(6,8));
		dto = new DateTimeObject(FORMAT,year,month,day,0,0,0);        
		// With flag false the search starts tomorrow; year, month and day are re-read from the
		// shifted object so the weekday and month-end logic follow it across month and year
		// changes.
		if(!flag){//翌日以降の場合
			dto.addDay(1);//基準日の翌日を取得する。
			year =  Integer.parseInt(dto.getDateString().substring(0,4));
			month = Integer.parseInt(dto.getDateString().substring(4,6));
			day =   Integer.parseInt(dto.getDateString().substring(6,8));
		}
		// Day category picks the rule: "1" every day, "2" weekly mask, "3" monthly mask, "4" a
		// from/to range; any other value returns null.
		if (info.getDayKbn().equals("1")) {	//毎日の場合
			return dto.getDateString();
		} else
		if (info.getDayKbn().equals("2")) {	//毎週の場合
			calendar = Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.SUNDAY);//日曜から１
			calendar.set(year,month-1,day);
			week = convWeekKbn(calendar.get(Calendar.DAY_OF_WEEK));
			index = week - 1;
			// The weekly mask has seven characters, Sunday first. Example: base Wednesday (index
			// 3) with mask 0100000 reads positions 3, 4, 5, 6, 0 and then 1, so the result is five
			// days later; a mask with no '1' falls through to null.
			for(int i=0;i<7;i++){
				c = info.getWKbn().charAt((index+i)%7);//曜日に該当する文字を参照
				if(c == '1'){//該当する場合
					//日付を加算
					dto.addDay(i);
					nxtExeYmd = dto.getDateString();
					return nxtExeYmd;
				}
			}
		} else
		if (info.getDayKbn().equals("3")) {	//毎月の場合
			// max is the last day of the base month, found by setting day 1 and rolling the day
			// back once, which wraps to the month's last day.
			calendar = Calendar.getInstance();
			calendar.set(year, month-1, 1);//月の初日
			calendar.roll(Calendar.DATE, false);//月末日
			max = calendar.get(Calendar.DATE);//月末日
			index = day - 1;//基準日のインデックス
			//該当する日が見つかるまで翌月以降も検索する。
			for(cnt=0;;cnt++){
				// The monthly mask has one character per day of month, day 1 first; the scan
				// starts at the base day, stops at the month's end, then continues from day 1 of
				// each following month.
				for(int i=index;i<max;i++){
					c = info.getDKbn().charAt(i);//日に該当する文字を参照
					if(c == '1'){//該当する場合
						//日付を設定
						dto.setDay(i+1);
						nxtExeYmd = dto.getDateString();
						return nxtExeYmd;
					}
				}
				// Example: base day 20 and a mask with '1' only at position 4: nothing matches
				// from day 20 to month end, so the month advances, the scan restarts at 0, and day
				// 5 of the next month is returned.
				calendar.roll(Calendar.MONTH, true);//翌月
				calendar.set(Calendar.DATE,1);//月の初日
				calendar.roll(Calendar.DATE, false);//翌月の月末日
				max = calendar.get(Calendar.DATE);//翌月の月末日
				index = 0;
				dto.addMonth(1);
			}
		} else
		if (info.getDayKbn().equals("4")) {	//特定日の場合
			// A base date on or before the range start returns the start; one inside the range
			// returns the base date; one after the range end leaves null, which callers treat as
			// expired and delete.
			if( dto.getDateString().compareTo(info.getSpcFrYmd()) <= 0 ){
				//特定期間の開始前なので開始日とする。
				nxtExeYmd = info.getSpcFrYmd();
			}
			else
			if (dto.getDateString().compareTo(info.getSpcToYmd()) <= 0 ) {
				//特定期間内なので基準日とする。
				nxtExeYmd = dto.getDateString();
			}
		}

		return nxtExeYmd;
	}
	/**
	 * 曜日を変換する。<BR>
	 * @return	日曜日(1) - 土曜日(7)、それ以外は1
	 */
	private int convWeekKbn(int week){
		switch(week){
		case 1: //日曜
			return 1;
		case 2: //月曜
			return 2;
		case 3: //火曜
			return 3;
		case 4: //水曜
			return 4;
		case 5: //木曜
			return 5;
		case 6: //金曜
			return 6;
		case 7: //土曜
			return 7;
		}
		// Maps DAY_OF_WEEK values one to one; any other value becomes 1.
		return 1;
	}
	/**
	 * 削除した日別スケジュールのログを出力する。<BR>
	 * @param	v 日別スケジュール情報リスト
	 */
	private void outputDelLog(Vector v){
		// Writes one JFTSS008I line per deleted row, keyed by getKeyString; outputUpdLog does the
		// same with JFTSS009I for updated rows.
		for(int i=0;i<v.size();i++){
			((FaAOBase)getAO()).writeULog("JFTSS008I",
				getKeyString((FdiDaySchInfo)v.elementAt(i)), (Exception)null);
		}
	}
	/**
	 * 更新した日別スケジュールのログを出力する。<BR>
	 * @param	v 日別スケジュール情報リスト
	 */
	private void outputUpdLog(Vector v){
		for(int i=0;i<v.size();i++){
			((FaAOBase)getAO()).writeULog("JFTSS009I",
				getKeyString((FdiDaySchInfo)v.elementAt(i)), (Exception)null);
		}
	}
	/**
	 * 日別スケジュール情報からログ用のキー文字列を作成する。<BR>
	 * @param	info 日別スケジュール情報
	 * @return	キー文字列
	 */
	private String getKeyString(FdiDaySchInfo info){
		// The key always starts with the instruction type; types 1-2 add terminal and operation
		// IDs, 3-4 the terminal ID, 5-8 the business ID, and any other type adds nothing.
		String key = KEY_SHKBN + info.getSchKbn();
		if(info.getSchKbn().equals("1") ||
		   info.getSchKbn().equals("2")){
			key = key.concat(KEY_TERMID + info.getTermId() + KEY_UNYOID + info.getUnyoId());
		} else
		if(info.getSchKbn().equals("3") ||
		   info.getSchKbn().equals("4")){
			key = key.concat(KEY_TERMID + info.getTermId());
		} else
		if(info.getSchKbn().equals("5") ||
		   info.getSchKbn().equals("6") ||
		   info.getSchKbn().equals("7") ||
		   info.getSchKbn().equals("8")){
			key = key.concat(KEY_GMID + info.getGmId());
		}
		return key;
	}
	/**
	 * 指示スケジュール情報からログ用のキー文字列を作成する。<BR>
	 * @param	info 指示スケジュール情報
	 * @return	キー文字列
	 */
	private String getKeyString(FdiSjSchInfo info){
		// Categories 1-3 add the operation ID; the terminal category is always added, followed by
		// the terminal ID for category "2" or the group ID for "3".
		String key = KEY_INFOKBN + info.getInfoKbn();
		if(info.getInfoKbn().equals("1") ||
		   info.getInfoKbn().equals("2") ||
		   info.getInfoKbn().equals("3")){
			key = key.concat(KEY_UNYOID + info.getUnyoId());
		}
		key = key.concat(KEY_TERMKBN + info.getTermKbn());
		if(info.getTermKbn().equals("2")){
			key = key.concat(KEY_TERMID + info.getTermId());
		} else
		if(info.getTermKbn().equals("3")){
			key = key.concat(KEY_TERMGRPID + info.getGroupId());
		}
		return key;
	}
	////////////////////////////////////////////////////////////////////////////////
	//
	//		Schedule発令関係処理
	//
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * 指示予定処理を行う。<BR>
	 * 現在日時以前の未処理の日別スケジュールを発令する。
	 */
	public void transferSiji(String date) {
		// Fires each due unprocessed daily row in list order; each row locks, sends and commits on
		// its own.
		Vector v;

		//管理年月日のセット
		nowDateTime = date;

		//処理開始ログの出力
		((FaAOBase)getAO()).writeDLog( "JFTSS003I",KEY + nowDateTime, (Exception)null );
		try{
			//現在日時以前の未処理のものを取得する。
			v = tableDAYSCH.selectAllPrsStsPastByStrYmdhm(date);
			// With no due rows the end message is logged once and the method returns.
			if(v == null){
				//実行すべきものが無いので終了
				((FaAOBase)getAO()).writeDLog( "JFTSS004I",
													KEY + nowDateTime,(Exception)null);
				return;
			}
			for( int i = 0; i < v.size(); i++ ){
				transferSiji((FdiDaySchInfo)v.elementAt(i));
			}
		}catch( JFTTableException e ){
			//致命的なエラー：ＤＢ異常
			((FaAOBase)getAO()).writeULog("JFTSS006E",
										KEY + nowDateTime, e );
			//未処理例外処理発生によるＡＯの終了
			((FaAOBase)getAO()).destroyAO(e);
		}
		//処理終了ログの出力
		((FaAOBase)getAO()).writeDLog( "JFTSS004I",
											KEY + nowDateTime,(Exception)null);
	}
	/**
	 * 日別スケジュールの指示発令処理を行う。<BR>
	 * @param	info 日別スケジュール情報
	 */
	private void transferSiji(FdiDaySchInfo info) throws JFTTableException{
		//ＦＯＲＵＰＤＡＴＥを行う
		((FaAOBase)getAO()).begin();
		// Relocks the row by sequence number; null means no row matched, so the transaction is
		// rolled back and nothing is sent.
		info = tableDAYSCH.selectByPk4Update(info.getSeqNo());
		//本人が既に処理済みになっている場合があるため調べる。
		if( info == null ) {
			((FaAOBase)getAO()).rollback();
			return;
		}
		AOMessage aoMsg = null;
		String resAo = null;
		String command = null;
		// Each instruction type has one destination: 1 and 2 request-AO messages, 3 and 4 terminal
		// status 0 or 1 through the gate, 5 and 6 business status 1 or 2 through the gate, 7 a
		// close request, 8 a day-change request; other types send nothing but are still marked
		// processed.
		try{
			/*
			 * 指示発令処理を指示種別に応じて行う。
			 */
			if(info.getSchKbn().equals("1")){	//ＦＴＰ起動
				FmSFileStartReq sMsg
					= new FmSFileStartReq(info.getTermId(),info.getUnyoId());
				//要求送信先ＡＯへ起動要求を送信する。
				((FaAOBase)getAO()).sendMessage( AOMAIL_REQ, sMsg );
			}else if(info.getSchKbn().equals("2")){	//ユーザーイベント
				FmWFileStartReq sMsg
							 = new FmWFileStartReq(info.getTermId(),info.getUnyoId());
				//要求送信先ＡＯへ起動要求を送信する。
				((FaAOBase)getAO()).sendMessage( AOMAIL_REQ, sMsg );
			}else if(info.getSchKbn().equals("3")){	//電源オフ
				// resAo, command and aoMsg are set only in the gate branches so that the error log
				// can name the recipient and message.
				FmTermStatusChangeMsg msg
					= new FmTermStatusChangeMsg(info.getTermId(),"0");	//ステータス＝"0"
				resAo = AOMAIL_UNYO;
				command = msg.getCommand();
				aoMsg = new AOMessage(msg);
				output.send(aoMsg);
			}
			else if(info.getSchKbn().equals("4")){	//電源オン
				FmTermStatusChangeMsg msg
					= new FmTermStatusChangeMsg(info.getTermId(),"1");	//ステータス＝"1"
				resAo = AOMAIL_UNYO;
				command = msg.getCommand();
				aoMsg = new AOMessage(msg);
				output.send(aoMsg);
			}
			else if(info.getSchKbn().equals("5")){	//業務送信指示区域単位時
				FmBusiStatusChangeMsg msg = new FmBusiStatusChangeMsg(info.getGmId(),"1");
				resAo = AOMAIL_UNYO;
				command = msg.getCommand();
				aoMsg = new AOMessage(msg);
				output.send(aoMsg);
			}
			else if(info.getSchKbn().equals("6")){	//業務送信指示区域単位以外
				FmBusiStatusChangeMsg msg = new FmBusiStatusChangeMsg(info.getGmId(),"2");
				resAo = AOMAIL_UNYO;
				command = msg.getCommand();
				aoMsg = new AOMessage(msg);
				output.send(aoMsg);
			}
			else if(info.getSchKbn().equals("7")){  //定周期STOP
				//締め管理ＡＯへ要求する。
				smMngInfo.clear();
				// Only the business ID is set before the key is taken; the request also carries
				// the row's stored hour count and start timestamp.
				smMngInfo.setGmId(info.getGmId());
				FmSmReq sMsg
					= new FmSmReq(smMngInfo.getSmMngKeyInfo(),
									"1",                //１区域単位(時を指定)
									info.getSmGmHCnt(),	//時指定集計件数
									info.getStrYmdhm());//時指定年月日時分
				// 締め管理 Ａｏへ送信
				((FaAOBase)getAO()).sendMessage( AOMAIL_SIME, sMsg );
			}
			else if(info.getSchKbn().equals("8")){	//業務継続実行
				// Only the date part of the start timestamp goes into the day-change request.
				FmDayChgReq sMsg = new FmDayChgReq(info.getGmId(),
								info.getStrYmdhm().substring(0,8));	//年月日指定
				//日変管理 Ａｏへ日変更指示を送信
				((FaAOBase)getAO()).sendMessage( AOMAIL_DAYCHG, sMsg );
			}
		}catch( Exception e ){
			// The recipient is logged only when a gate message was built; other failures roll back
			// and destroy the AO without that log.
			if(aoMsg != null){
				//致命的なエラー：送信失敗
				((FaAOBase)getAO()).writeULog("JFTSS008E",
					createRecipient(resAo)+","+FrRes.getValue("message.LocalStrings",command),e);
			}
			((FaAOBase)getAO()).rollback();
			//未処理例外処理発生によるＡＯの終了
			((FaAOBase)getAO()).destroyAO(e);
		}
		/*
		 * 日別スケジュールの処理ステータスをアップデートし、処理済の状態にする。
		 */
		tableDAYSCH.updatedPrsStsByPk(info.getSeqNo());
		((FaAOBase)getAO()).commit();
	}
	/**
	 * AOName文字列を返す。
	 * @param	lName 論理ＡＯ名
	 * @return  転送先
	 */
	private String createRecipient(String lName){
		// Returns lName(pName) using the first physical recipient from the gate; with none, pName
		// stays null and the text reads lName(null).
		Enumeration recipients = output.getRecipients(lName);
		String pName;
		try{
			pName = ((AOName)recipients.nextElement()).toString();
		} catch ( NoSuchElementException e ) {
			pName = null;
		}
		return lName + "(" + pName + ")";
	}
	/**
	 * 日次処理を行う。<BR>
	 * 　日別スケジュールの消込－業務、指示スケジュールから日別スケジュールへ登録を<BR>
	 * 　行う。<BR>
	 */
	public void dailyTransfer(String date) {
		//管理年月日のセット
		nowDateTime = date;
		// ymd selects the schedule rows whose next run date is today.
		String ymd = nowDateTime.substring(0,8);

		//処理開始ログの出力
		((FaAOBase)getAO()).writeDLog( "JFTSS005I",KEY + nowDateTime, (Exception)null );

		// 日別スケジュールの消込
		((FaAOBase)getAO()).begin();
		// Clears the whole daily table in its own transaction before today's rows are built.
		try {
			tableDAYSCH.deleteAll();
		} catch (JFTTableException e) {
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS007E",KEY + nowDateTime, e);
			((FaAOBase)getAO()).rollback();
			((FaAOBase)getAO()).destroyAO(e);
		}
		((FaAOBase)getAO()).commit();
		try {
			Vector v;
			FdiBusiSchInfo busiInfo;
			DateTimeObject dto;
			int week;
			/*
			 * 業務スケジュールから実行年月日の達したスケジュールを日別スケジュールに登録する。
			 */
			v = tableBUSISCH.selectAllByNxtExeYmd(ymd);
			// Business rows due today are registered and given a new next date through insert, one
			// transaction per row.
			if(v != null) {
				//日付と曜日を求める。
				dto = getDateTimeObject(nowDateTime);
				week = getWeek(nowDateTime);
				for(int i=0;i<v.size();i++){
					busiInfo = (FdiBusiSchInfo)v.elementAt(i);
					((FaAOBase)getAO()).begin();
					//FOR UPDATE後に再度本人であるか確認を行う。
					busiInfo = tableBUSISCH.selectByPk4Update(busiInfo.getSeqNo());
					if(busiInfo == null){
						((FaAOBase)getAO()).rollback();
					} else {
						insert(dto, week, busiInfo);
					}
				}
			}
			FdiSjSchInfo sjInfo;
			/*
			 * 指示スケジュールから実行年月日の達したスケジュールを日別スケジュールに登録する。
			 */
			v = tableSJSCH.selectAllByNxtExeYmd(ymd);
			// Instruction rows due today, except category 3, go through the same lock, recheck and
			// insert pattern.
			if(v != null) {
				for(int i=0;i<v.size();i++){
					sjInfo = (FdiSjSchInfo)v.elementAt(i);
					((FaAOBase)getAO()).begin();
					//FOR UPDATE後に再度本人であるか確認を行う。
					sjInfo = tableSJSCH.selectByPk4Update(sjInfo.getSeqNo());
					//情報区分3（計画指示スケジュール）ならば読み飛ばす。
					if(sjInfo == null || sjInfo.getInfoKbn().equals("3")){
						((FaAOBase)getAO()).rollback();
					} else {
						insert(sjInfo);
					}
				}
			}
		} catch (JFTTableException e) {
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS007E",KEY + nowDateTime, e);
			((FaAOBase)getAO()).destroyAO(e);
		}
		//処理終了ログの出力
		((FaAOBase)getAO()).writeDLog( "JFTSS006I",KEY + nowDateTime, (Exception)null );
	}
	////////////////////////////////////////////////////////////////////////////////
	//
	//	計画延長処理
	//
	////////////////////////////////////////////////////////////////////////////////
	/**
	 * 指示スケジュールを延長し計画全体を作成する。<BR>
	 */
	public void extendPlan(String date){
		Vector v = null;
		FdiSjSchInfo sjInfo = null;

		try {
			// Selects category-3 instruction rows by the date and HHmm parts of date; each is
			// locked and passed to updatePlanInfo, which writes plan rows and advances or deletes
			// the schedule row.
			v = tableSJSCH.selectAllByInfoKbnAndNxtYmdPlus(	date.substring(0,8), /*年月日*/
															date.substring(8,12),/*時分*/
															"3");				/*情報区分*/
			if(v != null) {
				for(int i=0;i<v.size();i++){
					sjInfo = (FdiSjSchInfo)v.elementAt(i);
					((FaAOBase)getAO()).begin();
					try {
						sjInfo = tableSJSCH.selectByPk4Update(sjInfo.getSeqNo());
						if(sjInfo == null){
							((FaAOBase)getAO()).rollback();
						} else {
							updatePlanInfo(sjInfo,date);
						}
					} catch (JFTTableException jte) {
						((FaAOBase)getAO()).rollback();
						// Rolls back this row's transaction and rethrows, so the outer handler
						// logs JFTSS010E and destroys the AO.
						throw jte;
					}
				}
			}
		} catch (JFTTableException e) {
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS010E",KEY + date, e);
			((FaAOBase)getAO()).destroyAO(e);
		}
	}
	/**
	 * 計画処理指示スケジュールの回復を行う。<BR>
	 * 対象が無くなるまで繰り返す。
	 */
	public void recoverPlan(String date){
		Vector v = null;
		FdiSjSchInfo sjInfo = null;

		try {
			/*
			 * 起動指示日がシステム日付を超えていない指示スケジュールからロックを
			 * 行い計画処理データを計画管理表に取り揃える。
			 */
			for(;;){
				// Each pass advances every returned row by one occurrence or deletes it, so a row
				// several periods behind is caught up over several passes; the loop ends when the
				// query returns null.
				v = tableSJSCH.selectAllPastByInfoKbnAndNxtYmdPlus(	date.substring(0,8), /*年月日*/
																	"3");				/*情報区分*/
				if(v != null) {
					for(int i=0;i<v.size();i++){
						sjInfo = (FdiSjSchInfo)v.elementAt(i);
						((FaAOBase)getAO()).begin();
						try {
							sjInfo = tableSJSCH.selectByPk4Update(sjInfo.getSeqNo());
							if(sjInfo == null){
								((FaAOBase)getAO()).rollback();
							} else {
								updatePlanInfo(sjInfo,date);
							}
						} catch (JFTTableException jte) {
							((FaAOBase)getAO()).rollback();
							throw jte;
						}
					}
					// Re-queries after every pass that found rows.
					continue;
				}
				return;
			}
		} catch (JFTTableException e) {
			//ＤＢ異常発生による終了
			((FaAOBase)getAO()).writeULog("JFTSS011E",KEY + date, e);
			((FaAOBase)getAO()).destroyAO(e);
		}
	}
	/**
	 * 指示スケジュールの次回起動日時を更新し指示スケジュールを進行させる。<BR>
	 * スケジュールを「計画」として計画管理表へ登録する。
	 * @param	info 指示スケジュール情報(抽象クラス)
	 */
	private void updatePlanInfo(FdiSjSchInfo info,String date)
													throws JFTTableException{
		String key = getKeyString(info);
		boolean insertFlag = false;
		// Terminals are resolved the same way as in insert for instruction rows.
		Vector terms = getTermList(info);
		/*
		 * 端末ＩＤベクター分の計画を計画管理表に登録する。
		 */
		for(int j=0;j<terms.size();j++){
			// A table error for one terminal is logged, rolled back and ends the AO; a -1 result
			// only skips that terminal.
			try{
				if(insertPlnInfo(info, (String)terms.elementAt(j),key,date)==0){
					insertFlag = true;
				}
			}catch( JFTTableException e ){
				((FaAOBase)getAO()).writeULog("JFTSS012E", key, e );
				((FaAOBase)getAO()).rollback();
				//永続ストレージデータの障害が発生したので業務ＡＯ群自体の継続は不可能と判断する。
				((FaAOBase)getAO()).destroyAO(e);
			}
		}
		// exeYmd takes the date part of the caller's date, not of the row's next run date.
		if(insertFlag){
			//実行年月日が当日であるとする。
			info.setExeYmd(date.substring(0,8));
		} else {
			//計画管理表に登録されなかった場合は実行年月日をクリアする。
			info.setExeYmd(null);
		}
		//実行年月日のアップデートを行う。
		String nxtExeYmd = calcNxtExeYmd(info.getNxtExeYmd()+info.getStrHm(),
											info, false);
		// The next date was searched from the day after the row's current next date, not after
		// today, which lets recoverPlan advance a lagging row one step per pass; null deletes the
		// row.
		if(nxtExeYmd == null){
			//致命的なエラーでなく、期限切れによる当情報の抹消処理
			tableSJSCH.deleteByRowid(info);
			//ログ出力
			((FaAOBase)getAO()).writeULog( "JFTSS010I",key, (Exception)null );
			//１レコード毎にコミットを行い処理中のＩＤによるロックの継続を防ぐ。
			((FaAOBase)getAO()).commit();
			return;
		}
		info.setNxtExeYmd(nxtExeYmd);
		//ＤＢの更新
		tableSJSCH.updateNxtExeYmdPlusByPk(info);
		((FaAOBase)getAO()).commit();
	}
	/**
	 * 計画処理情報に対する端末リストを取得する。
	 * @param	info 指示スケジュール情報
	 * @return  端末リスト
	 */
	private Vector getTermList(FdiSjSchInfo info) throws JFTTableException{
		// Category "1" gives all terminals, "2" the row's own terminal, "3" the group's members,
		// and anything else an empty list.
		Vector terms = new Vector();
		String key = getKeyString(info);

		if(info.getTermKbn().equals("1")){
			//端末ステータス情報インスタンスを取得する。
			Vector v = tableTERM.selectFdiTermStatusInfoAll();
			if(v == null){
				//端末情報が取得できない場合はスルーする。
				((FaAOBase)getAO()).writeULog("JFTSS006W",key, null, tableTERM);
			}else{
				for(int i=0;i<v.size();i++){
					//端末ＩＤベクターに端末表からの端末ＩＤを登録する。
					terms.addElement(((FdiTermStatusInfo)v.elementAt(i)).getTermId());
				}
			}
		}else if(info.getTermKbn().equals("2")){
			//端末ＩＤベクターに指定された端末ＩＤを登録する。
			terms.addElement(info.getTermId());
		}else if(info.getTermKbn().equals("3")){
			//端末グループ表からグループＩＤに対する端末ＩＤを取得する。
			Vector v = tableTERMGRP.selectAllByGroupId(info.getGroupId());
			if(v == null){
				//端末グループ情報が取得できない場合はスルーする。
				((FaAOBase)getAO()).writeULog("JFTSS006W",key, null, tableTERMGRP);
			}else{
				for(int i=0;i<v.size();i++){
					//端末ＩＤベクターに端末グループ表からの端末ＩＤを登録する。
					terms.addElement(((FdiTermGrpInfo)v.elementAt(i)).getTermId());
				}
			}
		}
		return terms;
	}
	/**
	 * 計画管理表に対して情報の登録を行う。<BR>
	 * @param	info 指示スケジュール情報
	 * @param	termId 端末ＩＤ
	 * @param	key ログ標準キー文字列
	 * @param	date 管理年月日
	 * @return 	0：登録した　-1：登録しない
	 */
	private int insertPlnInfo(FdiSjSchInfo info,
									String termId,
									String key,
									String date)
									throws JFTTableException{
		// Writes one plan row for one terminal; returns -1 without writing when the file relation,
		// calendar or name lookup fails.
		FdiPlanInfo plnMngInfo = (FdiPlanInfo)getInfo(FaAOBase.DB_PLAN);							//計画管理表情報
		String hm = info.getPlnHm();
		DateTimeObject dtDate = createDateTimeObject(info.getNxtExeYmd() + hm);
		// A plan time earlier than the schedule's start time moves to the next day. Example: start
		// 2300 and plan time 0100 give the following day at 0100.
		if(hm.compareTo(info.getStrHm()) < 0){
			//計画時刻が指示スケジュール時刻より前の場合は翌日とする。
			dtDate.addDay(1);
		}
		
		if(tableFILE.isEmptyByPkAllAst(info.getUnyoId(),termId)){
			//運用ＩＤに対するファイル情報が取得できない場合はスルーする。
			//ＤＢ異常(検索エラー) ファイル登録設定ミスなどが想定される。（運用）
			((FaAOBase)getAO()).writeULog("JFTSS002W",key, null, tableFILE);
			return -1;
		} 
		// The calendar is checked with the next run date and the plan time, not with the possibly
		// shifted plan date.
		if(isCalendarByTermId( termId, info.getNxtExeYmd()+hm, info.getInfoKbn())==false ){
			return -1;
		}
		// The name row is looked up with the key "1" and the operation ID; its business code goes
		// into the plan row.
		FdiNameInfo nameInfo =
			tableNAME.selectByPk("1", info.getUnyoId());	//基本情報表から取得する。
		if(nameInfo == null) {
			((FaAOBase)getAO()).writeULog("JFTSS009W", info.getUnyoId(),
																null, tableNAME);
			return -1;
		}
		plnMngInfo.clear();
		// The management date is the row's next run date, while the plan timestamp may be a day
		// later.
		plnMngInfo.setMngYmd(info.getNxtExeYmd());			//管理年月日
		plnMngInfo.setUnyoId(info.getUnyoId());				//運用ＩＤ
		plnMngInfo.setTermId(termId);						//端末ＩＤ
		plnMngInfo.setPlnYmdHm(dtDate.getDateString());		//計画年月日時分
		plnMngInfo.setGmId(nameInfo.getGmId());				//業務コード
		plnMngInfo.setFlSts("40");							//ファイル状態
		tablePLAN.insert(plnMngInfo);						//登録する。
		return 0;
	}
	/**
	 * DateTimeObject を生成して返す。<BR>
	 * @param yyyyMMddHHmm 日付文字列 [yyyyMMdd]の８バイト + [HHmm]の４バイト
	 * @return  日時クラス
	 */
	private DateTimeObject createDateTimeObject(String yyyyMMddHHmm){
		
		// Returns null for null, for a length other than 12, or for non-numeric parts; otherwise a
		// DateTimeObject with format yyyyMMddHHmm.
		if(yyyyMMddHHmm == null || yyyyMMddHHmm.length()!=12) return null;
		
		DateTimeObject dto = null;
		int year=0,  month=0,  day=0,
			hour=0,  minute=0;
		try{
			year   = Integer.parseInt(yyyyMMddHHmm.substring(0,4));		//yyyy
			month  = Integer.parseInt(yyyyMMddHHmm.substring(4,6));		//MM
			day    = Integer.parseInt(yyyyMMddHHmm.substring(6,8));		//dd
			hour   = Integer.parseInt(yyyyMMddHHmm.substring(8,10));	//HH
			minute = Integer.parseInt(yyyyMMddHHmm.substring(10,12));	//mm
			dto = new DateTimeObject("yyyyMMddHHmm", year, month, day,
									hour, minute, 0);
		}catch(NumberFormatException nfe){
			dto =null;
		}
		return dto;
	}
}
