package vic.jft.ao.main;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniSysAo;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTAs2FileMngTable;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTDayTotalTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTJobChnDtlTable;
import vic.jft.db.FdJFTJobChnMngTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTPMrgReqTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.JFTTermTableManager;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmSHFileListMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorFileRequestInfo;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FamMoniSHFile extends FamMoniMainBase {

    private String modeSts = null;
    private FdJFTFileMngTable tableFILEMNG;
    private FdJFTResultTable tableRESULT;
    private FdJFTBusinessTable tableBUSINESS;
    private FdJFTTermTable tableTERM;
    private FdJFTTermGrpTable tableTERMGRP;
    private FdJFTFileTable tableFILE;
    private FdJFTTermActTable tableTERMACT;
    private FdJFTScheduleTable tableSCHEDULE;
    private FdJFTNameTable tableNAME;
    private FdJFTCycNoMngTable tableCYCNOMNG;
    private FdJFTDayTotalTable tableDAYTOTAL;
    private FdJFTSesMngTable tableSESMNG;
    private FdJFTHMrgTable tableHMRG;
    private FdJFTPMrgReqTable tablePMRGREQ;
    private FdJFTFlNmMngTable tableFLNMMNG;
    private FdJFTJobChnMngTable tableJOBCHNMNG;
    private FdJFTJobChnDtlTable tableJOBDTL;
    private FdJFTAs2SesMngTable tableAS2SESMNG;
    private FdJFTFileAs2Table tableAS2File;
    private FdJFTAs2FileMngTable tableAS2FileMng;
    private static final String DEFAULT_TERMID = "************";
    private FdJFTAs2SijiTable tableAS2Siji;
    private FdiResultInfo infoRESULT;
    private FdiFileMngInfo infoFILEMNG;
    private FdiTermActInfo infoTERMACT;
    private FdiScheduleInfo infoSCHEDULE;
    private FdiSesMngInfo infoSESMNG;
    private FdiFileInfo infoFILE;
    private FdiTermInfo infoTERM;
    private FdiCycNoMngInfo infoCYCNOMNG;
    private FdiBusinessInfo infoBUSINESS;
    private FamSupportFileMng support;
    private JFTFileTableManager tableFILEManager;
    private JFTTermTableManager tableTERMManager;
    private String skyWebServiceAddr;
    private FamMoniCycMng famMoniCycMng;
    private _SysDateTime sysDateTime;
    private static final String KEY_SEPARATOR = ",";
    private static final String PARENTHESIS_BEF = " (";
    private static final String PARENTHESIS_AFT = ") ";
	
    private final static String STR_SPACE = " ";
	
    private final static String TABLE_BUSINESS = "BUSINESS";
    private final static String TABLE_TERM = "TERM";
    private final static String TABLE_NAME = "NAME";
	
    private static final String AOMAIL_REGISTER = FrRes.getValue("ao.System", "AOMAIL_REGISTER");
    private static final String AOMAIL_SHCONTROL = FrRes.getValue("ao.System", "AOMAIL_SHCONTROL");
    private static final String AOMAIL_CLEAN_UP = FrRes.getValue("ao.System", "AOMAIL_CLEAN_UP");
    private static final String AOMAIL_SKYJYUSIN = FrRes.getValue("ao.System", "AOMAIL_SKYJYUSIN");
    private static final String FORMAT_YMDHM = "yyyyMMddHHmm";
    /**
     * Instance initializers run after super() but before the constructor body, so this value is
     * already set when aoMainInit reads it.
     */
    private boolean isDOHO = FPurchaseBit.isPurchase(1);
    private CalcSaveDate calcSaveDate;
    private FamSupportProcStatusChg supportProc;

    // ------------------------------------------------------------------------
    //			コンストラクタ
    // ------------------------------------------------------------------------
    public FamMoniSHFile(FaMoniSysAo faMoniSysAo) {
		super(faMoniSysAo);
		aoMainInit();
		supportProc = new FamSupportProcStatusChg(faMoniSysAo);
    }

    // -----------------------------------------------------------------------
    //	ＡＯ初期化
    // -----------------------------------------------------------------------
    private void aoMainInit() {

		// The mask must be complete before setTableMask and createTable. Every getTable and
		// getInfo key below is a single bit.
		long mask = 282038616006844998L;
		
		// DOＨＯのみ端末グループテーブルを使用
		if(isDOHO){
			// This is the only conditional bit. tableTERMGRP is fetched only under the same isDOHO
			// test, so it stays null otherwise.
			mask |= 0x80L;
		}
		
		setTableMask(mask);
		createTable();
	
		tableFILEMNG = (FdJFTFileMngTable)getTable(8192L);
		tableRESULT = (FdJFTResultTable)getTable(16384L);
		tableBUSINESS = (FdJFTBusinessTable)getTable(64L);
		tableTERM = (FdJFTTermTable)getTable(2L);
		tableFILE = (FdJFTFileTable)getTable(4L);

		tableTERMACT = (FdJFTTermActTable)getTable(32768L);
		tableSCHEDULE = (FdJFTScheduleTable)getTable(262144L);
		tableNAME = (FdJFTNameTable)getTable(512L);
	
		// This must match the condition that added 0x80 to the mask.
		if(isDOHO){
			tableTERMGRP = (FdJFTTermGrpTable) getTable(128L);
		}
		tableCYCNOMNG = (FdJFTCycNoMngTable) getTable(2147483648L);	

		//マネージャ生成
		tableFILEManager = new JFTFileTableManager(( (FaAOBase) getAO() ).getDBConnection());
		tableTERMManager = new JFTTermTableManager(( (FaAOBase) getAO() ).getDBConnection());
        skyWebServiceAddr = ( (FaMoniSysAo) ao ).getSkyWebServiceAddr();

		tableDAYTOTAL = (FdJFTDayTotalTable)getTable(137438953472L);
		tableSESMNG = (FdJFTSesMngTable)getTable(131072L);
		tableHMRG = (FdJFTHMrgTable)getTable(65536L);
		tablePMRGREQ = (FdJFTPMrgReqTable)getTable(144115188075855872L);
		tableFLNMMNG = (FdJFTFlNmMngTable)getTable(549755813888L);
		tableJOBCHNMNG = (FdJFTJobChnMngTable)getTable(562949953421312L);
		tableJOBDTL = (FdJFTJobChnDtlTable)getTable(2251799813685248L); 

		tableAS2SESMNG = (FdJFTAs2SesMngTable)getTable(9007199254740992L);
		tableAS2File = (FdJFTFileAs2Table)getTable(18014398509481984L);
		tableAS2FileMng = (FdJFTAs2FileMngTable)getTable(36028797018963968L);
		tableAS2Siji = (FdJFTAs2SijiTable)getTable(72057594037927936L);

		infoRESULT = (FdiResultInfo)getInfo(16384L);
		infoFILEMNG = (FdiFileMngInfo)getInfo(8192L);
		infoTERMACT = (FdiTermActInfo)getInfo(32768L);
		infoSCHEDULE = (FdiScheduleInfo)getInfo(262144L);
		infoSESMNG = (FdiSesMngInfo)getInfo(131072L);
		infoFILE = (FdiFileInfo) getInfo(4L);
		infoTERM = (FdiTermInfo)getInfo(2L);
		infoCYCNOMNG = (FdiCycNoMngInfo)getInfo(2147483648L);
		infoBUSINESS = (FdiBusinessInfo)getInfo(64L);
	
		support = new FamSupportFileMng(( (FaAOBase) getAO() ), 6L);

		try{
			// On failure the error is logged and destroyAO is called, and calcSaveDate stays null.
			calcSaveDate = new CalcSaveDate(this.getDBConnection());
		}catch(Exception se){
			String msg = "CalcSaveDate create error.";
			TraceLog.println(536870912, msg, this, se);
			writeMULog("JFTXX990E", msg, se);
			destroyAO(se);
		}
    }
    // -----------------------------------------------------------------------
    //			一覧表示（ＳＨ後ファイル）
    // -----------------------------------------------------------------------
    public void listSHFile() {
		FmSHFileListMsg msg = (FmSHFileListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FMonitorFileMngInfo info;
		FMonitorFileRequestInfo infoReq;
		FdiFileKeyInfo infoResult;

		int dataMaxCnt;
		int i, total;

		infoReq = msg.getMonitorFileRequestInfo();
		dataMaxCnt = infoReq.getLimit();

		infoReq.onCheck();
		FrRes frM = FrRes.get("monitor.LocalStrings");

		// The key is only passed to the log writers below; it is not a search condition.
		String key = KEY_GMID + infoReq.getGmId() +
			KEY_UNYOID + infoReq.getUnyoId() +
			KEY_TERMID + infoReq.getTermId() +
			STR_SPACE + KEY_TERMGRPID + infoReq.getGroupId() +
			KEY_SHGMKBN + frM.getValue(infoReq.getShGmKbnByName()) + STR_SPACE +
			FrRes.getValue("ao.System", "FROMSTARTDATE") + "=" + infoReq.getFromStartDate() + STR_SPACE +
			FrRes.getValue("ao.System", "TOSTARTDATE") + "=" + infoReq.getToStartDate() + STR_SPACE + 
			FrRes.getValue("ao.System", "FLSTS") + "=" + frM.getValue(infoReq.getFlStsByName()) +
			DATAMAXCNT + dataMaxCnt;
		infoReq.offCheck();

		try {
			// ********************************************
			// 「FdiResultInfo」の準備
			// ********************************************
			short dateKbn = createResultInfo(infoReq);

			/**
			 * 抽出系処理
			 */
			if ((infoResult = tableRESULT.selectTopByGrpIdPlus(infoRESULT, dateKbn,
				infoReq.getFromStartDate(),infoReq.getToStartDate(), infoReq.getGroupId(),
				infoReq.getChnSts(),infoReq.getFlSts())) == null) {
				writeMDLog("JFTUX003I",key,tableRESULT);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
	
			// A null from procListSHFile gives back its slot, so only returned rows count toward
			// the limit.
			for ( i = 1; i <= dataMaxCnt; i++ ) {
				if ((info  = procListSHFile(infoReq,infoResult)) != null) {
					infoData.addElement(info);
				} else {
					i--;
				}
				// If the cursor runs out on the last pass, the loop ends with i equal to
				// dataMaxCnt, and the over-limit branch is skipped.
				if ((infoResult = tableRESULT.selectNext()) == null) {
					break;
				}
			}
	
			// --------------------------------------------------------------------
			//	上限件数超過時は総件数を数えて設定
			// --------------------------------------------------------------------
			if (i > dataMaxCnt) {
				msg.setError("RST_DATA_OVER");	
				// Counting starts from the row already fetched, which is limit + 1. With a limit
				// of 3 and two more rows after that one, the total is 6. These rows are counted
				// raw, without passing through procListSHFile.
				total = i;
				while (( infoResult =  tableRESULT.selectNext() ) != null) {
					total++;
				}
				TraceLog.println(1073741824, "****TOTAL COUTN=" + total, this);
				msg.setTotalCount(total);
			}
		} catch (JFTTableException e) {
		    writeMULog("JFTUX001E",key,e);
		    destroyAO(e);
		}

		// This also covers a table hit where every row gave null, or an exception that ended the
		// loop before anything was added.
		if(infoData.size() == 0){
			writeMDLog("JFTUX003I",key,(Exception)null);
			msg.setError("RST_JFTUX003I");
		}else{
			msg.setMonitorFileMngInfo(infoData);
		}
		setMoniMsg(msg);
    }

    // --------------------------------------------------------------------
    //	検索条件（FdiResultInfo）の作成と日付区分の決定
    // --------------------------------------------------------------------
    private short createResultInfo(FMonitorFileRequestInfo infoReq){
		final String FLKBN_S = "SC,ST";
		final String FLKBN_H = "HK,HD,HM,HL";
		final String FLKBN_SH = FLKBN_S + "," + FLKBN_H;
		final String FLSTS_WF = "15,30,40,70";
		final String FLSTS_N_S = "70";
		final String FLSTS_N_H = "60";
		final String FLSTS_N_SH = FLSTS_N_S + "," + FLSTS_N_H;
		final String FLSTS_A_S = FLSTS_WF + "," + FLSTS_N_S;
		final String FLSTS_A_H = FLSTS_WF + "," + FLSTS_N_H;
		final String FLSTS_A_SH = FLSTS_WF + "," + FLSTS_N_SH;
	
		String reqShFlKbn = infoReq.getShGmKbn();
		String reqFlSts = infoReq.getFlSts();
	
		short dateKbn = 0;
	
		// Clearing first keeps conditions from an earlier request out of this search.
		infoRESULT.clear();
		String work;
		if((work = infoReq.getTermId()) != null){
			infoRESULT.setTermId(work);
		}
		if((work = infoReq.getUnyoId()) != null){
			infoRESULT.setUnyoId(work);
		}
		if((work = infoReq.getGmId()) != null){
			infoRESULT.setGmId(work);
		}

		// A ShGmKbn other than "0", "1" or "2" leaves FlKbn unset.
		if(reqShFlKbn.equals("1")){
			infoRESULT.setFlKbn(FLKBN_S);
		}else if(reqShFlKbn.equals("2")){
			infoRESULT.setFlKbn(FLKBN_H);
		}else if(reqShFlKbn.equals("0")){	// 全て
			infoRESULT.setFlKbn(FLKBN_SH);
		}
	
		// For "010" with ShGmKbn "2", FlSts is "15,30,40,70,60": the shared set plus the H-only
		// status.
		if(reqFlSts.equals("010")){
			if(reqShFlKbn.equals("1")){
				infoRESULT.setFlSts(FLSTS_A_S);
			}else if(reqShFlKbn.equals("2")){
				infoRESULT.setFlSts(FLSTS_A_H);
			}else if(reqShFlKbn.equals("0")){
				infoRESULT.setFlSts(FLSTS_A_SH);
			}
			infoRESULT.setHdSts("1");			
			dateKbn = 1;
		}else if(reqFlSts.equals("020") || reqFlSts.equals("030") || reqFlSts.equals("040")){
			infoRESULT.setFlSts(FLSTS_WF);
			infoRESULT.setHdSts("1");
			dateKbn = 4;
		}else if(reqFlSts.equals("050")){
			if(reqShFlKbn.equals("1")){
				infoRESULT.setFlSts(FLSTS_N_S);
			}else if(reqShFlKbn.equals("2")){
				infoRESULT.setFlSts(FLSTS_N_H);
			}else if(reqShFlKbn.equals("0")){
				infoRESULT.setFlSts(FLSTS_N_SH);
			}
			infoRESULT.setHdSts("1");
			dateKbn = 3;
		}else if(reqFlSts.equals("060")){
			infoRESULT.setHdSts("3");
			dateKbn = 4;
		}else if(reqFlSts.equals("070")){
			infoRESULT.setHdSts("2");
			dateKbn = 4;
		}
		return dateKbn;
    }
    // --------------------------------------------------------------------
    //	ジョブチェイン状態条件（FdiFileMngInfo）の作成
    // --------------------------------------------------------------------
    private FdiFileMngInfo createFlMngInfo(FMonitorFileRequestInfo infoReq){
	
		FdiFileMngInfo workFILEMNG = new FdiFileMngInfo();

		final String JOBCHNSTS_NOT_INPRS = "1,2,3";
		final String JOBCHNSTS_NOT_END = "5,6,7";
		final String JOBCHNSTS_ALL_BUT_END = JOBCHNSTS_NOT_INPRS + "," + JOBCHNSTS_NOT_END;
		// This gives "1,2,3,5,6,7,4". The "1" request uses the same set minus 4.
		final String JOBCHNSTS_ALL = JOBCHNSTS_NOT_INPRS + "," + JOBCHNSTS_NOT_END + ",4";
	
		String reqChnSts = infoReq.getChnSts();

		
		if(reqChnSts.equals("0")){ // 全て
			workFILEMNG.setJobChnSts(JOBCHNSTS_ALL);
		}else if(reqChnSts.equals("1")){
			workFILEMNG.setJobChnSts(JOBCHNSTS_ALL_BUT_END);
		}else if(reqChnSts.equals("9")){
			workFILEMNG.setJobChnSts(JOBCHNSTS_NOT_INPRS);
		}else if(reqChnSts.equals("A")){
			workFILEMNG.setJobChnSts(JOBCHNSTS_NOT_END);
		}else if(reqChnSts.equals("2")){
			workFILEMNG.setJobChnSts("1");
		}else if(reqChnSts.equals("3")){
			workFILEMNG.setJobChnSts("2");
		}else if(reqChnSts.equals("4")){
			workFILEMNG.setJobChnSts("3");
		}else if(reqChnSts.equals("5")){
			workFILEMNG.setJobChnSts("4");
		}else if(reqChnSts.equals("6")){
			workFILEMNG.setJobChnSts("5");
		}else if(reqChnSts.equals("7")){
			workFILEMNG.setJobChnSts("6");
		}else if(reqChnSts.equals("8")){
			workFILEMNG.setJobChnSts("7");
		}
		return workFILEMNG;
    }

	/**
	 * This holds the start time of processing, so repeated date arithmetic can return to the same
	 * base.
	 */
	class _SysDateTime{
		DateTimeObject dateTime;
		String sysDateTime;
		_SysDateTime() {
			dateTime = new DateTimeObject(FORMAT_YMDHM);
			// sysDateTime is fixed here and never changes. Only dateTime moves.
			sysDateTime = dateTime.getDateString(); // 処理開始時のSYSTEM TIME 
		}
		// DateTimeObject.getDateString()のラッパー
		String getDateString() {
			return dateTime.getDateString();
		}
		// DateTimeObject.addDay()のラッパー
		void addDay(int dayCnt) {
			dateTime.addDay(dayCnt);
		}
		// 保持している処理開始時の日時にリセット
		void resetDateTime(){
			// The substring offsets assume FORMAT_YMDHM (4-digit year, then 2 digits each for
			// month, day, hour and minute). Changing the format breaks this parse.
			dateTime.setYear((Integer.parseInt(sysDateTime.substring(0,4))));
			dateTime.setMonth(Integer.parseInt(sysDateTime.substring(4,6)));
			dateTime.setDay(Integer.parseInt(sysDateTime.substring(6,8)));
			dateTime.setHour(Integer.parseInt(sysDateTime.substring(8,10)));
			dateTime.setMinute(Integer.parseInt(sysDateTime.substring(10,12)));
		}
	}
}
