/*
 * Handles monitor requests about SH files. Each public method takes the current request from
 * getMoniMsg, works on the tables fetched in aoMainInit (file management, result, schedule,
 * terminal activity, business, cycle numbers, sessions and AS2 records), and returns the same
 * message through setMoniMsg. The batch methods loop over the message's file keys and run one
 * transaction per key. A private proc method checks the row's kind, status, hold status and
 * direction, then updates the linked tables; a true result commits and anything else rolls back.
 * Several paths also post follow-up messages to other AOs through sendMessage. The info objects
 * and support loader kept in fields are shared buffers, so each create... helper refills a buffer
 * just before the table call that reads it.
 */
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
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.message.FmSFileStartReq;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmWFileStartReqList;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.util.DException;
import vic.jplan.db.DeadlockException;
import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.message.FmFileCancelHDReqList;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import vic.jft.ao.main.com.FamSupportHulCycleNo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.util.StringObject;
import java.util.Iterator;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmHRetransReq;
import vic.jft.message.FmMngKeyMsg;
import vic.jft.message.FmRetransReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.util.FuRecordType;
import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmSHFileInfoMsg;
import vic.jft.message.FmSSijiRequestMsg;
import vic.jft.monitor.info.FMonitorSSijiRequestInfo;
import vic.jft.util.FuPathName;
import vic.jft.db.info.FdiDayTotalInfo;
import vic.jft.message.FmComEndRes;
import vic.jft.monitor.util.FSimpleConverter;
import vic.jft.util.CalcSaveException;
import vic.jplan.sys.Sys;
import vic.jft.message.FmDelByForceReq;
import vic.jft.message.FmMdnListMsg;
import vic.jft.message.FmSHFileResRegMsg;
import vic.jft.monitor.info.FMonitorFileMdnInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.message.FmFileKeyBase;
import vic.jft.message.FmMDNRegReq;
import vic.jft.message.FmSHFileRetransListMsg;
import vic.jft.message.FmSchemaListMsg;

/**
 * Fields such as the info buffers, support, sysDateTime and infoCYCNOMNG carry values from one
 * helper to the next within a request. The result of a request therefore depends on the order in
 * which its helpers run, and that order is described at each caller below.
 */
public class FamMoniSHFile extends FamMoniMainBase {

    /**
     * Set from the file-management row's ShGmKbn in procListSHFile and read only there, to choose
     * the mode stored in the list entry.
     */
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
    /**
     * The wildcard terminal ID. The fallback lookups further down write the same literal directly
     * instead of using this constant.
     */
    private static final String DEFAULT_TERMID = "************";
    private FdJFTAs2SijiTable tableAS2Siji;
    /**
     * Buffers obtained once from getInfo. Each create... helper clears one buffer and refills it
     * just before the matching table update, so a buffer's content is only valid until the next
     * helper reuses it.
     */
    private FdiResultInfo infoRESULT;
    private FdiFileMngInfo infoFILEMNG;
    private FdiTermActInfo infoTERMACT;
    private FdiScheduleInfo infoSCHEDULE;
    private FdiSesMngInfo infoSESMNG;
    private FdiFileInfo infoFILE;
    private FdiTermInfo infoTERM;
    private FdiCycNoMngInfo infoCYCNOMNG;
    private FdiBusinessInfo infoBUSINESS;
    /**
     * Loads the FILE definition, and the TERM definition when asked, for a terminal/operation
     * pair. Callers read support.infoFILE right after support.load, so each load replaces what the
     * previous file left there, and later code such as isUseSky sees the last load.
     */
    private FamSupportFileMng support;
    private JFTFileTableManager tableFILEManager;
    private JFTTermTableManager tableTERMManager;
    private String skyWebServiceAddr;
    /**
     * Fetched from the owning FaMoniSysAo only when a cycle row that is in process has to be reset
     * or cancelled by force.
     */
    private FamMoniCycMng famMoniCycMng;
    /**
     * Created at the start of startHEndFile, deleteSHFile, chgActDate and startRetryFile.
     * createFileMngInfoStartHEndFile and procDeleteSHFile read it, so those entry points must
     * create it before calling them.
     */
    private _SysDateTime sysDateTime;
    private static final String KEY_SEPARATOR = ",";
    private static final String PARENTHESIS_BEF = " (";
    private static final String PARENTHESIS_AFT = ") ";
	
    private final static String STR_SPACE = " ";
	
    private final static String TABLE_BUSINESS = "BUSINESS";
    private final static String TABLE_TERM = "TERM";
    private final static String TABLE_NAME = "NAME";
	
    /**
     * Mail destinations read from the ao.System resource when the class loads. sendMessage uses
     * them to route follow-up requests to the register, SH control, clean-up and receive AOs.
     */
    private static final String AOMAIL_REGISTER = FrRes.getValue("ao.System", "AOMAIL_REGISTER");
    private static final String AOMAIL_SHCONTROL = FrRes.getValue("ao.System", "AOMAIL_SHCONTROL");
    private static final String AOMAIL_CLEAN_UP = FrRes.getValue("ao.System", "AOMAIL_CLEAN_UP");
    private static final String AOMAIL_SKYJYUSIN = FrRes.getValue("ao.System", "AOMAIL_SKYJYUSIN");
    private static final String FORMAT_YMDHM = "yyyyMMddHHmm";
    /**
     * Evaluated once per instance. When it is false, tableTERMGRP stays null, so
     * getPublishSSijiTermIds can resolve terminal groups only when it is true.
     */
    private boolean isDOHO = FPurchaseBit.isPurchase(1);
    /**
     * Computes save date-times from a calendar ID and a day count. It is built in aoMainInit, and
     * a failure there ends the AO through destroyAO.
     */
    private CalcSaveDate calcSaveDate;
    /**
     * Sends the file status-change notice after the hold, start and retry updates below. Its
     * optional third argument differs between callers (1 in procChgActDate, 2 in
     * procStartRetryFile).
     */
    private FamSupportProcStatusChg supportProc;

    // ------------------------------------------------------------------------
    //			コンストラクタ
    // ------------------------------------------------------------------------
    public FamMoniSHFile(FaMoniSysAo faMoniSysAo) {
		// aoMainInit is the only place the table and info fields are assigned, so it has to finish
		// before any request method runs. The status-change helper is built afterwards.
		super(faMoniSysAo);
		aoMainInit();
		supportProc = new FamSupportProcStatusChg(faMoniSysAo);
    }

    // -----------------------------------------------------------------------
    //	ＡＯ初期化
    // -----------------------------------------------------------------------
    private void aoMainInit() {

		// Base table set for this AO. Only DB_TERMGRP is added to it conditionally below.
		long mask = 282038616006844998L;
		
		// DOＨＯのみ端末グループテーブルを使用
		if(isDOHO){
			mask |= FaAOBase.DB_TERMGRP;
		}
		
		// The mask is applied before createTable, and only after createTable do the getTable and
		// getInfo calls below read out the table handles and info buffers.
		setTableMask(mask);
		createTable();
	
		tableFILEMNG = (FdJFTFileMngTable)getTable(FaAOBase.DB_FILEMNG);
		tableRESULT = (FdJFTResultTable)getTable(FaAOBase.DB_RESULT);
		tableBUSINESS = (FdJFTBusinessTable)getTable(FaAOBase.DB_BUSINESS);
		tableTERM = (FdJFTTermTable)getTable(FaAOBase.DB_TERM);
		tableFILE = (FdJFTFileTable)getTable(FaAOBase.DB_FILE);

		tableTERMACT = (FdJFTTermActTable)getTable(FaAOBase.DB_TERMACT);
		tableSCHEDULE = (FdJFTScheduleTable)getTable(FaAOBase.DB_SCHEDULE);
		tableNAME = (FdJFTNameTable)getTable(FaAOBase.DB_NAME);
	
		// This must match the condition that added DB_TERMGRP to the mask.
		if(isDOHO){
			tableTERMGRP = (FdJFTTermGrpTable) getTable(FaAOBase.DB_TERMGRP);
		}
		tableCYCNOMNG = (FdJFTCycNoMngTable) getTable(FaAOBase.DB_CYCNOMNG);	

		//マネージャ生成
		tableFILEManager = new JFTFileTableManager(( (FaAOBase) getAO() ).getDBConnection());
		tableTERMManager = new JFTTermTableManager(( (FaAOBase) getAO() ).getDBConnection());
        // Default address from the owning AO. deleteSKYFILE asks the AO for a group-specific
        // address instead.
        skyWebServiceAddr = ( (FaMoniSysAo) ao ).getSkyWebServiceAddr();

		tableDAYTOTAL = (FdJFTDayTotalTable)getTable(FaAOBase.DB_DAYTOTAL);
		tableSESMNG = (FdJFTSesMngTable)getTable(FaAOBase.DB_SESMNG);
		tableHMRG = (FdJFTHMrgTable)getTable(FaAOBase.DB_HMRG);
		tablePMRGREQ = (FdJFTPMrgReqTable)getTable(FaAOBase.DB_PMRGREQ);
		tableFLNMMNG = (FdJFTFlNmMngTable)getTable(FaAOBase.DB_FLNMMNG);
		tableJOBCHNMNG = (FdJFTJobChnMngTable)getTable(FaAOBase.DB_JOBCHNMNG);
		tableJOBDTL = (FdJFTJobChnDtlTable)getTable(FaAOBase.DB_JOBCHNDTL); 

		tableAS2SESMNG = (FdJFTAs2SesMngTable)getTable(FaAOBase.DB_AS2SESMNG);
		tableAS2File = (FdJFTFileAs2Table)getTable(FaAOBase.DB_AS2FILE);
		tableAS2FileMng = (FdJFTAs2FileMngTable)getTable(FaAOBase.DB_AS2FILEMNG);
		tableAS2Siji = (FdJFTAs2SijiTable)getTable(FaAOBase.DB_AS2SIJI);

		infoRESULT = (FdiResultInfo)getInfo(FaAOBase.DB_RESULT);
		infoFILEMNG = (FdiFileMngInfo)getInfo(FaAOBase.DB_FILEMNG);
		infoTERMACT = (FdiTermActInfo)getInfo(FaAOBase.DB_TERMACT);
		infoSCHEDULE = (FdiScheduleInfo)getInfo(FaAOBase.DB_SCHEDULE);
		infoSESMNG = (FdiSesMngInfo)getInfo(FaAOBase.DB_SESMNG);
		infoFILE = (FdiFileInfo) getInfo(FaAOBase.DB_FILE);
		infoTERM = (FdiTermInfo)getInfo(FaAOBase.DB_TERM);
		infoCYCNOMNG = (FdiCycNoMngInfo)getInfo(FaAOBase.DB_CYCNOMNG);
		infoBUSINESS = (FdiBusinessInfo)getInfo(FaAOBase.DB_BUSINESS);
	
		// The support loader is built with both TERM and FILE enabled. Individual load calls still
		// pass DB_FILE alone or DB_TERM | DB_FILE.
		support = new FamSupportFileMng(( (FaAOBase) getAO() ), FaAOBase.DB_TERM | FaAOBase.DB_FILE);

		// Without CalcSaveDate the save-time steps in procDeleteSHFile and sessionCompleted cannot
		// run, so a construction failure is logged as fatal and ends the AO.
		try{
			calcSaveDate = new CalcSaveDate(this.getDBConnection());
		}catch(Exception se){
			String msg = "CalcSaveDate create error.";
			TraceLog.println(TraceLog.FATAL, msg, this, se);
			writeMULog("JFTXX990E", msg, se);
			destroyAO(se);
		}
    }
    // -----------------------------------------------------------------------
    //			一覧表示（ＳＨ後ファイル）
    // -----------------------------------------------------------------------
    public void listSHFile() {
		// Lists SH files that match the request's filters, up to the request's limit. When more
		// rows exist, it sets RST_DATA_OVER with a total count. Candidate rows come from the
		// result-table cursor, and procListSHFile applies the remaining filters and builds each
		// entry.
		FmSHFileListMsg msg = (FmSHFileListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FMonitorFileMngInfo info;
		FMonitorFileRequestInfo infoReq;
		FdiFileKeyInfo infoResult;

		int dataMaxCnt;
		int i, total;

		infoReq = msg.getMonitorFileRequestInfo();
		dataMaxCnt = infoReq.getLimit();

		// The log key is built between onCheck and offCheck, the same bracket this class puts
		// around the ...ByName getters, so the kind and status appear as resource texts.
		infoReq.onCheck();
		FrRes frM = FrRes.get("monitor.LocalStrings");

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
	
			// i counts accepted entries only: a row that procListSHFile rejects is taken back with
			// i--, so the limit applies to returned entries. Example with limit 2: A accepted, B
			// rejected, C accepted gives i = 1, 1, 2. If one more row is then fetched, i becomes 3
			// and the loop ends.
			for ( i = 1; i <= dataMaxCnt; i++ ) {
				if ((info  = procListSHFile(infoReq,infoResult)) != null) {
					infoData.addElement(info);
				} else {
					i--;
				}
				if ((infoResult = tableRESULT.selectNext()) == null) {
					break;
				}
			}
	
			// --------------------------------------------------------------------
			//	上限件数超過時は総件数を数えて設定
			// --------------------------------------------------------------------
			if (i > dataMaxCnt) {
				msg.setError("RST_DATA_OVER");	
				total = i;
				while (( infoResult =  tableRESULT.selectNext() ) != null) {
					total++;
				}
				TraceLog.println(TraceLog.INFORMATION, "****TOTAL COUTN=" + total, this);
				msg.setTotalCount(total);
			}
		} catch (JFTTableException e) {
		    writeMULog("JFTUX001E",key,e);
		    destroyAO(e);
		}

		// An empty list also results when every cursor row was rejected by procListSHFile, and it
		// gets the same RST_JFTUX003I answer as an empty cursor.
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
		// Turns the screen's SH kind and status codes into comma-separated filter values in
		// infoRESULT and chooses a date kind. Example: kind "2" with status "010" sets FlKbn
		// "HK,HD,HM,HL", FlSts "15,30,40,70,60" and HdSts "1", and returns 1.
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
	
		// Clearing first keeps filters from the previous list request out of this one. A null
		// terminal, operation or business ID leaves that field unset, so it does not filter.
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

		// A kind other than 0, 1 or 2 leaves FlKbn unset, and the 010 and 050 branches then set no
		// FlSts either.
		if(reqShFlKbn.equals("1")){
			infoRESULT.setFlKbn(FLKBN_S);
		}else if(reqShFlKbn.equals("2")){
			infoRESULT.setFlKbn(FLKBN_H);
		}else if(reqShFlKbn.equals("0")){	// 全て
			infoRESULT.setFlKbn(FLKBN_SH);
		}
	
		// Statuses 020, 030 and 040 share the work/failure list. 060 and 070 filter by hold status
		// alone. Any other status leaves both filters unset and returns 0.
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
	
		// Maps the request's chain status code to a JobChnSts filter. Codes 0, 1, 9 and A expand
		// to comma lists; codes 2 to 8 map to the single value one lower (request 5 gives "4");
		// any other code leaves the filter unset.
		FdiFileMngInfo workFILEMNG = new FdiFileMngInfo();

		final String JOBCHNSTS_NOT_INPRS = "1,2,3";
		final String JOBCHNSTS_NOT_END = "5,6,7";
		final String JOBCHNSTS_ALL_BUT_END = JOBCHNSTS_NOT_INPRS + "," + JOBCHNSTS_NOT_END;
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
	 * Captures the time at construction in yyyyMMddHHmm form, so all dates computed in one request
	 * share one base, even when the request loops over many keys.
	 */
	class _SysDateTime{
		DateTimeObject dateTime;
		String sysDateTime;
		_SysDateTime() {
			dateTime = new DateTimeObject(FORMAT_YMDHM);
			// The captured string stays fixed while dateTime is moved by addDay, which is what
			// allows resetDateTime to go back to it.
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
			// Restores dateTime by slicing the saved 12-character string at fixed positions: 0-4
			// year, 4-6 month, 6-8 day, 8-10 hour, 10-12 minute. It depends on FORMAT_YMDHM
			// keeping that layout.
			dateTime.setYear((Integer.parseInt(sysDateTime.substring(0,4))));
			dateTime.setMonth(Integer.parseInt(sysDateTime.substring(4,6)));
			dateTime.setDay(Integer.parseInt(sysDateTime.substring(6,8)));
			dateTime.setHour(Integer.parseInt(sysDateTime.substring(8,10)));
			dateTime.setMinute(Integer.parseInt(sysDateTime.substring(10,12)));
		}
	}

    /**
     * 連携ファイルのリスト取得処理
     *
     * <br><br>[機  能]　連携ファイルのリスト情報を設定して返す
     * <br>[解  説]
     * <br>[備  考]
     * @param  	infoReq				Object			ﾘｽﾄ取得ﾘｸｴｽﾄﾒｯｾｰｼﾞ
     * @param  	infoResult			Object			取得された一般ファイル
     * @return                      Object          返信メッセージオブジェクト
	 * @throws JFTTableException
     */
	private FMonitorFileMngInfo procListSHFile( FMonitorFileRequestInfo infoReq, FdiFileKeyInfo infoResult )
	throws JFTTableException
	{

		// 抽出条件が入力されている場合には、各条件をチェックし、不一致の場合はレコードを処理対象外とする
		FMonitorFileMngInfo info	= null;
		boolean flag = false;
		FdiFileAs2Info as2File = null;
		FdiAs2SesMngInfo as2SesMngInfo = null;
//	----------------------------------------
//	抽出条件ﾁｪｯｸ
//	----------------------------------------
		String regYmd;
		// The optional registration-date and load-number filters drop a cursor row by returning
		// null, and listSHFile then does not count it. parseInt throws if the request's load
		// number is not numeric.
		if( ( regYmd = infoReq.getRegYmd() ) != null )
		{
			if( !infoResult.getRegYmd().equals( regYmd ) )
			{
				return null;			// 登録ﾁｪｯｸ
			}
		}
		String loadNo;
		if( ( loadNo = infoReq.getLoadNo() ) != null )
		{
			if( infoResult.getLoadNo() != Integer.parseInt( loadNo )
			)
			{
				return null;			// 処理№ﾁｪｯｸ
			}
		}

		FdiFileMngInfo workFILEMNG = new FdiFileMngInfo();
		workFILEMNG = createFlMngInfo(infoReq);

		// The list entry is built from the file-management row with the cursor row's key. If that
		// row is missing, the entry is skipped in the same way as a filtered row.
		if( ( info = tableFILEMNG.selectMonitorFileMngInfoByPk( infoResult) ) == null )
		{
			return null;
		}

		// Only statuses 130, 230, 151 and 251 consult the schedule table. A missing schedule row
		// is only logged, and the entry keeps the file row's processing status.
		String flSts = FSystemUtil.convEmp( info.getFlSts( ) );
		if (	flSts.equals( "130" ) || flSts.equals( "230" ) ||
				flSts.equals( "151" ) || flSts.equals( "251" )
		){
			FdiScheduleInfo infoSchedule;
			if( ( infoSchedule = tableSCHEDULE.selectByPk(infoResult) ) == null )
			{
				writeMDLog( "JFTUX003I", KEY_MNGKEY + info.toString() ,tableSCHEDULE );
			}
			else
			{
				// 取得できたらスケジュール管理レコードの処理状態を転送内容に上書きする．
				info.setPrsSts( FSystemUtil.convNull( infoSchedule.getPrsSts() ) );
			}
		}

		// A missing file definition or terminal row only logs JFTUX003I. The entry is still
		// returned, with the fields from that source left as they were.
		try{
			support.load(
					info.getTermId( ),
					info.getUnyoId( ),
					null,
					FaAOBase.DB_FILE );
			info.setCycMngKbn( support.infoFILE.getCycMngKbn() );
			info.setFxVrKbn( support.infoFILE.getFxVrKbn() );
			info.setRecLen( support.infoFILE.getRecLen() );		// ファイル管理のレコード長プロパティから取得する．
		}
		catch( JFTAOMainException e )
		{
			writeMDLog( "JFTUX003I", KEY_MNGKEY + info.toString() ,e );
		}
		// 端末管理の送信画面出力位置情報などを取得し、メッセージに追加
		try
		{
			FdiTermInfo fdiTermInfo = tableTERMManager.selectBaseTableByPk( info.getTermId( ) );
			if( fdiTermInfo == null )
			{
				String msg = "NO SUCH RECORD. TABLE=" + tableTERMManager.getTableName( ) + " TERMID=" + info.getTermId( );
				throw new JFTAOMainException( msg );
			}
			info.setFlShPrt( fdiTermInfo.getFlShPrt() );
			info.setRsndFlmKbn( fdiTermInfo.getRsndFlmKbn( ) );
			info.setRsndUntKbn( fdiTermInfo.getRsndUntKbn( ) );
			info.setDataCnt( fdiTermInfo.getDataCnt( ) );

		}
		catch( JFTAOMainException e )
		{
			writeMDLog( "JFTUX003I", KEY_MNGKEY + info.toString() ,e );
		}
		// The AS2 file row is looked up with the file's own key first, then with the wildcard
		// terminal and the same operation, date and load number. The flag is left unset if both
		// lookups fail.
		try {
			as2File = procAs2Mdn(infoResult);

			if (as2File != null) {
				info.setAs2MdnFlag(as2File.getFileType());
			} else {
				// 端末ID共通キーで再検索する
				FdiFileKeyInfo tempFileKeyInfo = new FdiFileKeyInfo();
				tempFileKeyInfo.setTermId("************");
				tempFileKeyInfo.setUnyoId(infoResult.getUnyoId());
				tempFileKeyInfo.setRegYmd(infoResult.getRegYmd());
				tempFileKeyInfo.setLoadNo(infoResult.getLoadNo());
				as2File = procAs2Mdn(tempFileKeyInfo);
				if (as2File != null) {

					info.setAs2MdnFlag(as2File.getFileType());
				}
			}
			// procAS2Flag returns true when no AS2 session rows exist for the key, so As2Flag ends
			// up true exactly when sessions exist.
			flag = procAS2Flag(infoResult);
			info.setAs2Flag(flag==true?false:true);
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}

        try {
            // A second read of the same row supplies ShGmKbn. A missing row drops the entry at
            // this late point; a value other than S or H gives a null mode.
            FdiFileMngInfo newInfoFILEMNG = tableFILEMNG.selectByPk(infoResult);

            if (newInfoFILEMNG == null) {
                return null;
            }

            modeSts = newInfoFILEMNG.getShGmKbn();
            if ("S".equals(modeSts)) {
            	info.setMode("S");
            } else if ("H".equals(modeSts)) {
            	info.setMode("H");
            } else {
            	info.setMode(null);
            }
        } catch (JFTTableException e) {
            writeMULog("JFTUX001E", null, e);
            destroyAO(e);
        }

        try {
        	// Only the first session row supplies MdnReq and Mdn, although all rows are fetched.
        	Vector tempAs2SesMng = procAS2Message(infoResult);

        	if (tempAs2SesMng != null) {
        		as2SesMngInfo = (FdiAs2SesMngInfo)tempAs2SesMng.elementAt(0);
        		info.setAs2SesMngInfo(as2SesMngInfo);
        		info.setMdnReq(as2SesMngInfo.getMdnReq());
            	info.setMdn(as2SesMngInfo.getSync());
        	}
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}

		return info;
	}

    /**
     * 連携ファイルの状態チェック処理
     *
     * <br><br>[機  能]　連携ファイルの状態をﾁｪｯｸする
     * <br>[解  説]
     * <br>[備  考]
     * @param  	infoReq				Object			リクエストメッセージ
     * @param  	infoFileMng			Object			ファイル管理情報
     * @return                      要求された状態に一致する場合true
     */
	private boolean checkFileMngSts( FMonitorFileRequestInfo infoReq, FMonitorFileMngInfo infoFileMng )
	{
		// Tests a monitor entry against a requested status filter. HdSts must equal the code's
		// hold value, and for codes 010 to 050 FlSts must also be one of the listed tokens.
		// Example: request 030 with HdSts "1" and FlSts "251" matches, while FlSts "150" does not.
		// A null FlSts or HdSts gives false.
		String FLSTS_W = "015,030,110,120,121,130,140,141,210,220,230,240";
		String FLSTS_F = "151,152,153,251,252,253,254,255";
		String FLSTS_WF = FLSTS_W + "," + FLSTS_F;
		String FLSTS_N = "150,250";
		String FLSTS_A = FLSTS_WF + "," + FLSTS_N;
		String reqFlSts = infoReq.getFlSts( );
		String compHdSts = "";
		String compFlSts = null;
		StringTokenizer stFlSts = null;
		String flSts;
		String hdSts;
		if( ( flSts = infoFileMng.getFlSts( ) ) != null && ( hdSts = infoFileMng.getHdSts( ) ) != null )
		{
			if( reqFlSts.equals( "010" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_A;
			}
			else if( reqFlSts.equals( "020" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_W;
			}
			else if( reqFlSts.equals( "030" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_F;
			}
			else if( reqFlSts.equals( "040" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_WF;
			}
			else if( reqFlSts.equals( "050" ) )
			{
				compHdSts = "1";
				compFlSts = FLSTS_N;
			}
			else if( reqFlSts.equals( "060" ) )
			{
				compHdSts = "3";
			}
			else if( reqFlSts.equals( "070" ) )
			{
				compHdSts = "2";
			}
			if( !hdSts.equals( compHdSts ) )
			{
				return false;
			}
			if( compFlSts == null )
			{
				return true;
			}
			stFlSts = new StringTokenizer( compFlSts, "," );
			while( stFlSts.hasMoreTokens( ) )
			{
				if( stFlSts.nextToken( ).equals( flSts ) )
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

    /**
	 * センター起動要求処理
	 *
	 * <br><br>[機　能]指定された連携ファイルごとに送信開始要求を発行する
	 * <br>[解　説]
	 * <br>[備　考]
	 */
	public void reqCenterActS( )
	{

		// Issues a send-start request for each file key, each in its own transaction. A false
		// result rolls back that key only, and the remaining keys continue.
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector(); 						// ﾘﾀｰﾝﾒｯｾｰｼﾞｸﾞﾙｰﾌﾟ
		Vector fileKeyInfoData = msg.getFileKeyInfo( );
		// Element 0 is read before the loop so that the catch block has a key to log even if begin
		// fails for the first key. elementAt(0) throws on an empty key list, so the message must
		// carry at least one key.
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt( 0 );
		int dataCnt = fileKeyInfoData.size( );
		String sijiRsndKbn = msg.getRsndKbn( );
		FMonitorFileMngInfo monitorFileMngInfo = msg.getMonitorFileMngInfo();
		for( int i = 0; i < dataCnt; i++ )
		{
			try
			{
				begin( );
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt( i );
				FMonitorReturnInfo info = procReqCenterActS( fileKeyInfo, msg.getStrYmdhm(), sijiRsndKbn, monitorFileMngInfo);
				if( info.getResult( ) == true )
				{
					commit( );
					writeMULog( "JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString( ), (Exception)null );
				}
				else
				{
					rollback( );
				}
				infoData.addElement( info );
			}
			catch( DException e )
			{
				writeMULog( "JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString( ), e );
				rollback( );
				destroyAO( e );
			}
		}
		msg.setMonitorReturnInfo( infoData );	// 応答ﾒｯｾｰｼﾞをﾒｯｾｰｼﾞｸﾞﾙｰﾌﾟにｾｯﾄ
		setMoniMsg( msg );
	}

	/**
	 * センター起動要求処理（１ファイル分）
	 *
	 * <br><br>[機　能]連携ファイルの状態をチェックし、送信開始要求を発行する
	 * <br>[解　説]
	 * <br>[備　考]
	 * @param  	infoFileKey			Object			ファイルキー情報
	 * @param  	sijiStrYmdhm		String			指示開始日時
	 * @param  	sijiRsndKbn			String			指示再送区分
	 * @param  	monitorFileMngInfo	Object			監視ファイル管理情報
	 * @return                      返信メッセージオブジェクト
	 * @throws JFTTableException
	 */
	private FMonitorReturnInfo procReqCenterActS(
			FdiFileKeyInfo infoFileKey, String sijiStrYmdhm, String sijiRsndKbn,
			FMonitorFileMngInfo monitorFileMngInfo
	)
	throws JFTTableException
	{

		// Checks one file and posts an FmSFileStartReq to AOMAIL_REGISTER. It writes no table, so
		// the caller's commit or rollback only ends the unlocked read.
		FMonitorReturnInfo info = new FMonitorReturnInfo( );
		String fileKey;
		FdiBusinessInfo infoBusiness = null;
//	---------------
//	連携ﾌｧｲﾙ管理取得
//	---------------
		fileKey = infoFileKey.toString( );
		info.setKey( infoFileKey.toString( ) );
		FdiFileMngInfo infoFileMng;
// ﾛｯｸなし取得
		if( ( infoFileMng = tableFILEMNG.selectByPk(infoFileKey) ) == null )
		{
			writeMULog( "JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG );
			info.setResult( false );
			info.setError( "ERR_JFTUX003W" );
			return info;
		}
//	---------------
//	連携ﾌｧｲﾙ状態ﾁｪｯｸ
//	---------------
		if( checkReqCenterActS( infoFileMng ) == false )
		{
			writeMULog( "JFTUG309W", fileKey, (Exception)null );
			info.setResult( false );
			info.setError( "ERR_JFTUG309W" );
			return info;
		}
//	-----------------
//	ファイルサポートロード
//	-----------------
		try
		{
			support.load(	infoFileMng.getTermId(),
							infoFileMng.getUnyoId(),
							null,
							FaAOBase.DB_FILE );

		}
		catch( JFTAOMainException e )
		{
			writeMULog( "JFTUG326W", fileKey, e );
			info.setResult( false );
			info.setError( "ERR_JFTUG326W" );
			return info;
		}
//	--------
//	送信処理
//	--------
		String strCycNo = null;
		// The cycle number comes only from the screen entry. A null entry or a null number gives
		// -1, which skips the range check, the business lookup and setCycNo below.
		if( monitorFileMngInfo != null ) {
			strCycNo = monitorFileMngInfo.getCycNoByString();
		}
		int cycNo = (strCycNo==null) ? -1 : Integer.parseInt( strCycNo );
		if( cycNo != -1 ) {
			if( support.infoFILE.isLimitCycNo(cycNo) == false ) {
				writeMULog( "JFTUG321W",
					fileKey + "," + support.infoFILE.getCycNoMin() + "," + support.infoFILE.getCycNoMax() ,
					(Exception)null
				);
				info.setResult( false );
				info.setError( "ERR_JFTUG321W" );
				return info;
			}
			// 業務管理取得
			infoBusiness = tableBUSINESS.selectByPk(infoFileMng.getGmId());
			if( infoBusiness == null )
			{
				writeMULog( "JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS );
				info.setResult( false );
				info.setError( "ERR_JFTUX004E" );
				return info;
			}
		}

		FmSFileStartReq aoMsgBody;
		// Without a screen entry, the start request carries nulls for the control total and the
		// text range, and uses the file row's own MinFrom.
		if( monitorFileMngInfo != null ) {
			aoMsgBody = new FmSFileStartReq(
					sijiStrYmdhm,
					infoFileMng,
					monitorFileMngInfo.getCmLTxtSumByString(),
					monitorFileMngInfo.getFromTxtNoByString(),
					monitorFileMngInfo.getToTxtNoByString(),
					monitorFileMngInfo.getMinFromByString()
			);
		} else {
			aoMsgBody = new FmSFileStartReq(sijiStrYmdhm, infoFileMng,
					null, null, null,
					infoFileMng.getMinFromByString()
			);
		}
// ﾒｯｾｰｼﾞで指定された再送区分をｾｯﾄ
		aoMsgBody.setRsndKbn( sijiRsndKbn );

		if( cycNo != -1 ) {
			aoMsgBody.setCycNo( cycNo );
			aoMsgBody.setCycMngYmd( infoBusiness.getMngYmd() );
		}
		try
		{
			((FaAOBase)getAO()).sendMessage( AOMAIL_REGISTER, aoMsgBody );
		}
		catch( Exception e )
		{
			rollback( );
			destroyAO( e );
		}
//	------------
//	返信ﾒｯｾｰｼﾞ作成
//	------------
		return info;
	}

    /**
     * 連携ファイルの状態チェック処理
     *
     * <br><br>[機  能]　連携ファイルの状態をﾁｪｯｸする
     * <br>[解  説]
     * <br>[備  考]
     * @param  	infoFileMng			Object			ファイル管理情報
     * @return                      センター起動可能な状態の場合true
     */
	private boolean checkReqCenterActS( FdiFileMngInfo infoFileMng )
	{
	    // Accepts only SC rows at status 250 with hold status 1 and chain status 1, 2, 4, 5, 6 or
	    // 7; chain status 3 is rejected. The values pass through convEmp before any comparison.
	    String flKbn = FSystemUtil.convEmp( infoFileMng.getFlKbn() );
        String flSts = FSystemUtil.convEmp( infoFileMng.getFlSts() );
        String chnSts = FSystemUtil.convEmp( infoFileMng.getJobChnSts() );
        String hdSts = FSystemUtil.convEmp( infoFileMng.getHdSts() );
		if(		flKbn.equals("SC")	&&	flSts.equals("250")	&&
			(	chnSts.equals("1") ||
				chnSts.equals("2") ||
				chnSts.equals("4") ||
				chnSts.equals("5") ||
				chnSts.equals("6") ||
				chnSts.equals("7")
			)	&&
			hdSts.equals("1")
		){
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Sorts the keys in place by terminal ID, then operation ID, then original position. Stamping
	 * setIndex first makes the position the last tie-breaker, so keys of one terminal/operation
	 * pair stay in request order and end up next to each other for the batching in waitStart,
	 * pauseSHFile and deleteSHFile.
	 */
	private void sortFileKeyInfoList(Vector fileKeyInfoList) {
	
		int dataCnt = fileKeyInfoList.size( );
		for( int i = 0; i < dataCnt; i++ )
		{
			((FdiFileKeyInfo) fileKeyInfoList.elementAt(i)).setIndex(i);
		}
		
		/*
		  * ファイルキー情報ソートクラス（内部クラス）
		  *   キー情報の端末ＩＤ＋運用ＩＤ＋インデックス情報の順序でソートを行う。
		  */
		Collections.sort(fileKeyInfoList, new Comparator() {
			public int compare(Object o1, Object o2) {
				FdiFileKeyInfo f1 = (FdiFileKeyInfo) o1;
				FdiFileKeyInfo f2 = (FdiFileKeyInfo) o2;
	
				// 端末ID比較
				int ret = f1.getTermId().compareTo(f2.getTermId());
				if (ret != 0) {
					return ret;
				}
				// 運用ID比較
				ret = f1.getUnyoId().compareTo(f2.getUnyoId());
				if (ret != 0) {
					return ret;
				}
				// インデックス情報比較
				if (f1.getIndex() > f2.getIndex()) {
					return 1;
				} else if (f1.getIndex() < f2.getIndex()) {
					return -1;
				}
				// 上記以外場合は 0 を返す。
				return 0;
			}
		});
	}

	/**
	 * Orders one batch of file-management rows by start time, then registration date, then load
	 * number, before the batch is packed into one message. A null or empty start time is replaced
	 * by a fixed high string so that such rows compare after ordinary values.
	 */
	private void sortFileMngInfoListByStrymd(ArrayList fileKeyInfoList) {
		/*
		  * ファイル管理情報ソートクラス（内部クラス）
		  *   開始日時＋登録年月日＋処理Noの順序でソートを行う。
		  */
		Collections.sort(fileKeyInfoList, new Comparator() {
			public int compare(Object o1, Object o2) {
				FdiFileMngInfo f1 = (FdiFileMngInfo) o1;
				FdiFileMngInfo f2 = (FdiFileMngInfo) o2;
	
				// 開始Ｙｍｄｈｍ比較（未設定は最後尾）
				String f1_StrYmdhm = f1.getStrYmdhm();
				if(f1_StrYmdhm==null || f1_StrYmdhm.equals("")) f1_StrYmdhm = "999912312400";
				String f2_StrYmdhm = f2.getStrYmdhm();
				if(f2_StrYmdhm==null || f2_StrYmdhm.equals("")) f2_StrYmdhm = "999912312400";
				int ret = f1_StrYmdhm.compareTo(f2_StrYmdhm);
				if (ret != 0) {
					return ret;
				}
				//　登録年月日比較
				ret = f1.getRegYmd().compareTo(f2.getRegYmd());
				if (ret != 0) {
					return ret;
				}
				// 処理No比較
				if (f1.getLoadNo() > f2.getLoadNo()) {
					return 1;
				} else if (f1.getLoadNo() < f2.getLoadNo()) {
					return -1;
				}
				// 上記以外場合は 0 を返す。
				return 0;
			}
		});
	}

	/**
	 * 送信開始待ち処理
	 *
	 * <br><br>[機  能]　状態チェックを通過した連携ファイルを端末ID・運用ID単位にまとめて送信開始要求を発行します
	 * <br>[解  説]
	 * <br>[備  考]
	 */
	public void waitStart() {

		// Checks each key in its own transaction and collects the rows that pass into runs by
		// terminal and operation ID. Each run becomes one FmWFileStartReqList, sent to
		// AOMAIL_REGISTER in a transaction of its own. Because sortFileKeyInfoList first places
		// equal pairs next to each other, each pair yields one message.
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector(); 						// ﾘﾀｰﾝﾒｯｾｰｼﾞｸﾞﾙｰﾌﾟ
		Vector fileKeyInfoData = msg.getFileKeyInfo( );
		int dataCnt = fileKeyInfoData.size( );
		// Sorting happens after dataCnt is read but before any key is used, so the loop below
		// walks the sorted order.
		sortFileKeyInfoList(fileKeyInfoData);
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt( 0 );
		
		// 端末単位、運用単位でまとめて１つのAOMailとして送るために
		// キーとしてキープしておく。
		String prvTermId = "+++";
		String prvUnyoId = "+++";
		String curTermId;
		String curUnyoId;
		ArrayList sendKeyInfoData = new ArrayList();
		
		FdiFileMngInfo fmngInfo;
		for( int i = 0; i < dataCnt; i++ )
		{
			try
			{

				begin( );
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt( i );
				FMonitorReturnInfo info = procWaitStart( fileKeyInfo );
				if( info.getResult( ) == true ) {

					commit( );

					// 端末ＩＤ、運用ＩＤごとに１つのＡＯＭａｉｌとして送信する
					curTermId = fileKeyInfo.getTermId();
					curUnyoId = fileKeyInfo.getUnyoId();
					// A change in either ID sends the run built so far under the previous IDs,
					// then starts an empty list.
					if(curTermId.compareTo(prvTermId) != 0 ||
					   curUnyoId.compareTo(prvUnyoId) != 0) {
						// 前のファイルと異なる場合、
						// 前までの蓄積した情報をAOMailのメッセージに詰めて送る
						if(sendKeyInfoData.size() > 0) {
							// 開始日時、登録年月日、処理Noの複合条件でソート
							sortFileMngInfoListByStrymd(sendKeyInfoData);
							begin();
							FmWFileStartReqList aoMsgBody = new FmWFileStartReqList();
							aoMsgBody.setFileKeyInfoList(sendKeyInfoData);
							aoMsgBody.setTermId(prvTermId);
							aoMsgBody.setUnyoId(prvUnyoId);
							try {
								((FaAOBase)getAO()).sendMessage( AOMAIL_REGISTER, aoMsgBody );
								commit();
								TraceLog.println(TraceLog.DEBUG_1, String.format( "** send AOMail(ws1) count=%d", sendKeyInfoData.size() ), this );
							} catch( Exception e ) {
								rollback( );
								destroyAO( e );
							}
						}
						sendKeyInfoData = new ArrayList();
					}
					// ＡＯＭａｉｌ用リスト格納処理
					fmngInfo = tableFILEMNG.selectByPk(fileKeyInfo);
					sendKeyInfoData.add(fmngInfo);
					TraceLog.println(TraceLog.DEBUG_1, "** stack fileKeyInfo " + fileKeyInfo.toString(), this );
					prvTermId = curTermId;
					prvUnyoId = curUnyoId;
					writeMULog( "JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString( ), (Exception)null );
				} else {
					rollback( );
					TraceLog.println(TraceLog.DEBUG_1, "** no stack fileKeyInfo " + fileKeyInfo.toString(), this );
				}
				infoData.addElement( info );
			}
			catch( DException e )
			{
				writeMULog( "JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString( ) ,e );
				rollback( );
				destroyAO( e );
			}
		}

		// まだ未送信のデータがあれば送信する。
		if(sendKeyInfoData.size() > 0) {
			// 開始日時、登録年月日、処理Noの複合条件でソート
			sortFileMngInfoListByStrymd(sendKeyInfoData);
			// Sends the last run, which the loop leaves unsent because no later key changed the
			// IDs.
			begin();
			FmWFileStartReqList aoMsgBody = new FmWFileStartReqList();
			aoMsgBody.setFileKeyInfoList(sendKeyInfoData);
			aoMsgBody.setTermId(prvTermId);
			aoMsgBody.setUnyoId(prvUnyoId);
			try {
				((FaAOBase)getAO()).sendMessage( AOMAIL_REGISTER, aoMsgBody );
				commit();
				TraceLog.println(TraceLog.DEBUG_1, String.format( "** send AOMail(ws2) count=%d", sendKeyInfoData.size() ), this );
			} catch( Exception e ) {
				rollback( );
				destroyAO( e );
			}
		}
		
		// 応答ﾒｯｾｰｼﾞをﾒｯｾｰｼﾞｸﾞﾙｰﾌﾟにｾｯﾄ
		msg.setMonitorReturnInfo( infoData );
		setMoniMsg( msg );
	}

	private FMonitorReturnInfo procWaitStart( FdiFileKeyInfo infoFileKey )
	throws JFTTableException
	{

		// Reads the row with selectByPk4Update and applies checkWaitStart. It updates nothing, so
		// success only means the row may join the start batch.
		FMonitorReturnInfo info = new FMonitorReturnInfo( );

//	---------------
//	連携ﾌｧｲﾙ管理取得
//	---------------
		String fileKey = infoFileKey.toString( );
		info.setKey( infoFileKey.toString( ) );

		FdiFileMngInfo infoFileMng;
// ﾛｯｸあり行排他取得
		if( ( infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey) ) == null )
		{
			writeMULog( "JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG );
			info.setResult( false );
			info.setError( "ERR_JFTUX003W" );
			return info;
		}
//	---------------
//	連携ﾌｧｲﾙ状態ﾁｪｯｸ
//	---------------
		if( checkWaitStart( infoFileMng, infoFileKey ) == false )
		{
			writeMULog( "JFTUG314W", fileKey, (Exception)null );
			info.setResult( false );
			info.setError( "ERR_JFTUG314W" );
			return info;
		}

		return info;
	}

	private boolean checkWaitStart(FdiFileMngInfo infoFileMng, FdiFileKeyInfo infoFileKey) throws JFTTableException {
		// support.load runs before the kind test, so a missing file definition rejects the key
		// with JFTUG326W even for a kind other than H. Rows that pass are H kinds with hold 1,
		// either at status 030, or at status 152 when the file definition's WStrSjKbn is 2.
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());

		try {
			support.load(
				infoFileMng.getTermId(), infoFileMng.getUnyoId(), null,
				FaAOBase.DB_FILE);

		} catch (JFTAOMainException e) {
			writeMULog("JFTUG326W", infoFileKey.toString(), e);
			return false;
		}
		String wStrSjKbn = support.infoFILE.getWStrSjKbn();

		if (!flKbn.equals("HK") && !flKbn.equals("HD") && !flKbn.equals("HM") && !flKbn.equals("HL"))
			return false;
		if (!hdSts.equals("1"))
			return false;
		if (flSts.equals("030"))
			return true;
		if (flSts.equals("152") && "2".equals(wStrSjKbn))
			return true;	// 回収遅れHデータの場合
		return false;
	}

	/**
	 * 再送区分変更処理<br>
	 * 1.ファイル管理情報の再送区分を変更する。また下位のテーブル(端末起動・システムスケジュール)の再送区分も変更する<br>
	 *
	 */
	public void chgResendKbn() {

		// Changes the resend kind of each key in its own transaction. On a deadlock the key is
		// rolled back and i-- repeats the same key; any other DException is logged and passed to
		// destroyAO.
		FmSHFileRequestMsg 		msg					= (FmSHFileRequestMsg)getMoniMsg();		// 起動メッセージ
		Vector					infoData			= new Vector();
		Vector					fileKeyInfoData		= msg.getFileKeyInfo();						// フ?イルキ?情報(複数)
		FdiFileKeyInfo			fileKeyInfo			= (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);		// フ?イルキ?
		int						dataCnt				= fileKeyInfoData.size();					// フ?イルキ?の数
		String					sijiRsndKbn			= msg.getRsndKbn();
		FMonitorFileMngInfo		monitorFileMngInfo	= msg.getMonitorFileMngInfo();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				FMonitorReturnInfo info = procChgResendKbn(fileKeyInfo, sijiRsndKbn, monitorFileMngInfo);

				if (info.getResult()) {
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);
				} else {
					rollback();
				}
				infoData.addElement(info);

			} catch (DException e) {
				if (e.getDetail() instanceof DeadlockException) {
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					i--;
				} else {
					writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					destroyAO(e);
				}
			}
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/*
	 * 再送区分変更処理<br>
	 * 1.ファイル管理情報の再送区分を変更する。また下位のテーブル(端末起動・システムスケジュール)の再送区分も変更する<br>
	 *
	 * @param infoFileKey	ファイルキー情報
	 * @param sijiRsndKbn	指示再送区分
	 * @param monitorFileMngInfo	FMonitorファイル管理情報
	 * @return 結果
	 * @exception JFTTableException	テーブルインターフェクラスでのエラー
	 */
	private FMonitorReturnInfo procChgResendKbn(FdiFileKeyInfo infoFileKey, String sijiRsndKbn, FMonitorFileMngInfo monitorFileMngInfo)
		throws JFTTableException {

		// Schedule and business tables are locked before the file row is taken for update. If the
		// row's status is one of isFlStsComErr's, direction T also locks terminal activity, and
		// checkInprsSts4ChangeResendKbn must accept the cycle row. The shared overload then does
		// the updates, with the row's current status as the before state.
		FMonitorReturnInfo	info		= new FMonitorReturnInfo();
		FdiFileMngInfo		infoFileMng	= null;			// ファイル管理定義情報

		String fileKey = infoFileKey.toString();
		info.setKey(infoFileKey.toString());

		tableSCHEDULE.lockTable();
		tableBUSINESS.lockTable();
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}

		if (!checkChgResendKbn(infoFileMng)) {
			writeMULog("JFTUG301W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG301W");
			return info;
		}

		if (isFlStsComErr(infoFileMng.getFlSts())) {
			String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

			if (strDrcKbn.equals("T"))
				tableTERMACT.lockTable();

			/* 処理中状態チェック */
			if (!checkInprsSts4ChangeResendKbn(infoFileMng, info))
				return info;
		}

		return procChgResendKbn(infoFileMng, sijiRsndKbn, infoFileMng.getFlSts(), monitorFileMngInfo, info);
	}

	/**
	 * 再送区分変更処理<br>
	 * 1.ファイル管理情報の再送区分を変更する。また下位のテーブル(端末起動・システムスケジュール)の再送区分も変更する<br>
	 *
	 * @param infoFileMng	ファイル管理情報
	 * @param sijiRsndKbn	指示再送区分
	 * @param flSts			変更前ファイル状態
	 * @param monitorFileMngInfo	FMonitorファイル管理情報
	 * @return 結果
	 * @exception JFTTableException	テーブルインターフェースでのエラー
	 */
	private FMonitorReturnInfo procChgResendKbn(FdiFileMngInfo infoFileMng, String sijiRsndKbn, String flSts, FMonitorFileMngInfo monitorFileMngInfo, FMonitorReturnInfo info)
		throws JFTTableException {

		// Shared by the resend change, H end processing, pause and delete. It validates the
		// requested resend kind against the file definition and the before status, updates the
		// terminal-activity and/or schedule row, then writes the text range, cycle values and
		// resend settings into the file-management row. The before status is a separate argument
		// because callers such as procStartHEndFile have already changed FlSts on the row.
		FdiBusinessInfo	infoBusiness	= null;			// 業務定義情報
		FdiCycNoMngInfo	infoCycNoMng	= null; 		// 世代管理番号情報
		String 			cycMngYmd		= null; 		// 世代管理用運用日

		String fileKey = infoFileMng.toString();

		try {

			// The file definition is loaded here even when the caller loaded it already, because
			// the rules below read support.infoFILE for this exact key.
			support.load(
				infoFileMng.getTermId(), infoFileMng.getUnyoId(), null,
				FaAOBase.DB_FILE);

		} catch (JFTAOMainException e) {
			writeMULog("JFTUG326W", fileKey, e);
			info.setResult(false);
			info.setError("ERR_JFTUG326W");
			return info;
		}

		/**
		 *	指示再送区分=‘0（０）’ かつ ファイル名状態=250:再送信済
		 *		または
		 *	指示再送区分=“R”かつ受信種別==‘JCA:JCA回送ファイル
		 *							かつファイル状態＝150受信中
		 *	の場合エラー
		 */
		if (("0".equals(sijiRsndKbn) && infoFileMng.isTermActFile() && "250".equals(flSts)) ||
			(("R".equals(sijiRsndKbn)) && "JCA".equals(support.infoFILE.getFlShPrt()) && "150".equals(flSts))) {
			TraceLog.println(TraceLog.WARNER,
				"-*-*-*-*- rsndKbn cannot change. fileKey=" + fileKey +
				" sijiRsndKbn=" + sijiRsndKbn, this);

			writeMULog("JFTUG320W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG320W");
			return info;
		}

		String fromTxtNo	= null; 	//	開始テキストNo
		String toTxtNo		= null; 	//	終了テキストNo
		String cmLTxtSum	= null; 	//	コントロールレコード数
		String strCycNo		= null; 	//	ファイル世代番号
		String minFrom		= null; 	//	開始時間
		// With a screen entry, all five values come from it and any of them may be null. Without
		// one, the range restarts at text 0 with a control total of 0, and for ZGN files the end
		// text is 65535.
		if (monitorFileMngInfo != null) {
			fromTxtNo	= monitorFileMngInfo.getFromTxtNoByString();
			toTxtNo		= monitorFileMngInfo.getToTxtNoByString();
			cmLTxtSum	= monitorFileMngInfo.getCmLTxtSumByString();
			strCycNo	= monitorFileMngInfo.getCycNoByString();
			minFrom		= monitorFileMngInfo.getMinFromByString();
		} else {
			fromTxtNo = "0";
			cmLTxtSum = fromTxtNo;

			/* 全銀端末通信サービスの受信ファイルの場合終了テキストを１６ビット最大値にセット */
			if ("ZGN".equals(support.infoFILE.getFlShPrt()))
				toTxtNo = "65535";
		}

		//	特殊レコードのファイル情報の場合、ファイル管理からの世代番号は使わない。
		int cycNo = (strCycNo == null) ? -1 : Integer.parseInt(strCycNo);
									//	ファイルを認識した端末の場合世代番号は使わない。
		if ((cycNo != -1) || ("JCA".equals(support.infoFILE.getFlShPrt()))) {
			/* 世代番号の下限・上限をチェック */
			if ((cycNo != -1) && (! support.infoFILE.isLimitCycNo(cycNo))) {
				writeMULog("JFTUG321W", fileKey + "," + support.infoFILE.getCycNoMin() + "," + support.infoFILE.getCycNoMax(), (Exception)null);
				info.setResult(false);
				info.setError("ERR_JFTUG321W");
				return info;
			}

			// Files where isFinishedHFile is false also need the business row locked for update.
			// The change is refused while its DayChgSts is 1; otherwise its MngYmd becomes the
			// cycle date used below. Finished H files skip this step and keep cycMngYmd null.
			if ( !infoFileMng.isFinishedHFile()) {
				infoBusiness = tableBUSINESS.selectByPk4Update(infoFileMng.getGmId());

				if (infoBusiness == null) {
					/* 業務定義が存在しない場合 */
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}

				/* 日付変更中か確認 */
				if ("1".equals(infoBusiness.getDayChgSts())) {
					writeMULog("JFTUG322W", fileKey + "," + infoBusiness.getGmId(), (Exception)null);
					info.setResult(false);
					info.setError("ERR_JFTUG322W");
					return info;
				}
				cycMngYmd = infoBusiness.getMngYmd();			// 世代管理用運用日を取得
			}

		}

		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

		// The direction-T terminal-activity update has three variants. updateRsndKbnPlusByPk is
		// used when a cycle date was found, updateRsndKbnCycNoByPk when a cycle number or JCA
		// applies without a date, and updateRsndKbnByPk otherwise. Each variant must touch exactly
		// one row.
		if (strDrcKbn.equals("T")) {
			infoTERMACT.clear();
			infoTERMACT.setFileKeyInfo(infoFileMng);
			infoTERMACT.setRsndKbn(sijiRsndKbn);

			if ((cycNo != -1) || ("JCA".equals(support.infoFILE.getFlShPrt()))) {
				infoTERMACT.setCycMngYmd(cycMngYmd);			//	世代管理用運用日セット
				if (cycNo != -1) {	//	ファイルを認識した端末の場合世代番号は使わない。
					// With a cycle number, no other terminal-activity record may already hold it.
					// With sequence checking, the number may also be at most one past the last
					// executed cycle: with AftCycNo 7, cycle 8 passes and 9 fails. A missing cycle
					// row only logs JFTUX003I.
					infoTERMACT.setCycNo(cycNo);				//	世代番号セット

					/* 再送用のレコードが存在しないか検索 */
					if (!tableTERMACT.isEmptyByCycNoPlus(infoTERMACT)) {
						writeMULog("JFTUG323W", fileKey, tableTERMACT);
						info.setResult(false);
						info.setError("ERR_JFTUG323W");
						return info;
					}

					/* シーケンスチェックを行う場合最大世代番号+1の再送確認 */
					if (support.infoFILE.isSeqCheck()) {
						infoCycNoMng = tableCYCNOMNG.selectByPk(infoFileMng.getTermId(), infoFileMng.getUnyoId());
						if (infoCycNoMng == null) {
							writeMDLog("JFTUX003I", KEY_MNGKEY + fileKey, tableCYCNOMNG);
						} else if (cycNo > (infoCycNoMng.getAftCycNo() + 1)) {
							writeMULog("JFTUG324W", fileKey + "," + infoCycNoMng.getAftCycNo(), (Exception)null);
							info.setResult(false);
							info.setError("ERR_JFTUG324W");
							return info;
						}
					}
				}
				if (cycMngYmd != null) {
					if (tableTERMACT.updateRsndKbnPlusByPk(infoTERMACT) != 1) {
						writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
						info.setResult(false);
						info.setError("ERR_JFTUX004E");
						return info;
					}
				} else if (tableTERMACT.updateRsndKbnCycNoByPk(infoTERMACT) != 1) {
					/* 対象レコードが存在しない場合 */
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}

			} else {
				if (tableTERMACT.updateRsndKbnByPk(infoTERMACT) != 1) {
					/* 対象レコードが存在しない場合 */
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
			}

		}

		// The schedule row gets the resend kind for direction C. For direction T it gets it only
		// on H files, and only when isUseSky is true.
		if (strDrcKbn.equals("C") ||
				(strDrcKbn.equals("T") && "H".equals(infoFileMng.getShGmKbn()) && isUseSky())) {
			/* 自律処理定義定義情報 */
			infoSCHEDULE.clear();
			infoSCHEDULE.setFileKeyInfo(infoFileMng);
			infoSCHEDULE.setRsndKbn(sijiRsndKbn);

			if (tableSCHEDULE.updateRsndKbnByPk(infoSCHEDULE) != 1) {
				/* 対象レコードが存在しない場合 */
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
		}

		//	端末受信・登録外ファイルのファイル管理情報再送区分変更の場合
		if (cycNo != -1)  infoFileMng.setCycNo(cycNo);
		// The file row takes the cycle number and cycle date only when they were found above;
		// otherwise the stored values stay.
		if (cycMngYmd != null)  infoFileMng.setCycMngYmd(cycMngYmd);

		if (cmLTxtSum != null)	infoFileMng.setCmLTxtSum(cmLTxtSum);
		// Restarting from text 0 on an S business file also clears the recorded start and end text
		// numbers, so the next run counts from the beginning.
		if ("0".equals(fromTxtNo) && infoFileMng.isSGyom()) {
			infoFileMng.setStrTxtNo(null);
			infoFileMng.setEndTxtNo(null);
		}
		infoFileMng.setFromTxtNo(fromTxtNo);

		if (toTxtNo != null)  infoFileMng.setToTxtNo(toTxtNo);
		if (minFrom != null)  infoFileMng.setMinFrom(minFrom);

		// Written back through the row ID of the record the caller read, so every field change
		// made above and by the caller is saved in one update.
		tableFILEMNG.updateByRowid(infoFileMng);

		/* 端末受信ファイルのファイル管理の再送区分変更時、再取込の場合 */
		if ("0".equals(fromTxtNo))
			writeMULog("JFTUX010I", fileKey, (Exception)null);

		return info;
	}



	/*
	 * 再送区分変更チェック<br>
	 * 1.ファイル管理情報の再送区分を変更する<br>
	 *
	 * @param infoFileMng	ファイル管理情報
	 * @return 結果
	 */
	private boolean checkChgResendKbn(FdiFileMngInfo infoFileMng) {

		// All cases require hold status 1. SC is allowed at 230, 251 or 252; ST at 253 or 250. H
		// kinds are allowed with direction C at 130, 151 or 152, and with direction T at 110, 130,
		// 151, 152 or 153. The last test sits outside the else-if chain, but only H kinds can
		// reach it.
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

		/**送信完了（「成功」）または送信完了（「失敗」）の場合 **/
		if (flKbn.equals("SC") &&
			(flSts.equals("230") || flSts.equals("251") || flSts.equals("252"))) {
			if (hdSts.equals("1")) {
				return true;
			}

		/** 端末受信の場合 **/
		} else if (flKbn.equals("ST") &&
				(flSts.equals("253") || flSts.equals("250"))) {
			if (hdSts.equals("1")) {
				return true;
			}

		/** 自律処理範囲のHファイル受信処理完了以降全継続の場合 **/
		} else if ((flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL")) &&
				(flSts.equals("130") || flSts.equals("151") || flSts.equals("152"))) {
			if (hdSts.equals("1") && strDrcKbn.equals("C")) {
				return true;
			}
		}

		/** 端末自律処理範囲のHファイル受信処理完了以降全継続の場合 **/
		if ((flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL")) &&
				(flSts.equals("110") || flSts.equals("130") || flSts.equals("151") ||
				flSts.equals("152") || flSts.equals("153"))) {
			if (hdSts.equals("1") && strDrcKbn.equals("T")) {
				return true;
			}
		}

		return false;
	}



	/**
	 * 伝送開始・終了通知処理<br>
	 *
	 */
	public void startHEndFile() {
		// The date base is created first because createFileMngInfoStartHEndFile resets to it. A
		// message without a start time uses the base time, so all keys in one request share the
		// same start time.
		FmSHFileRequestMsg 		msg								= (FmSHFileRequestMsg)getMoniMsg();		// 起動メッセージ
		Vector 					infoData						= new Vector();
		Vector					fileKeyInfoData		 			= msg.getFileKeyInfo();					// フ?イルキ?情報(複数)
		FdiFileKeyInfo			fileKeyInfo						= (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);	// フ?イルキ?
		int						dataCnt							= fileKeyInfoData.size();				// フ?イルキ?の数
		String					sijiStrYmdhm					= msg.getStrYmdhm();

		sysDateTime = new _SysDateTime();
		if (sijiStrYmdhm == null) {
			sijiStrYmdhm = sysDateTime.getDateString();
		}
		String sijiRsndKbn = msg.getRsndKbn();
		FMonitorFileMngInfo		monitorFileMngInfo	= msg.getMonitorFileMngInfo();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				FMonitorReturnInfo info;

				info = procStartHEndFile(fileKeyInfo, sijiStrYmdhm, sijiRsndKbn, monitorFileMngInfo);

				//	ＡＳ２プロトコルのみＡＳ２手順を後処理する
				if ((info.getResult()) &&
					("AS2".equals(support.infoFILE.getFlShPrt()))) {
					// support.infoFILE here is whatever procStartHEndFile loaded for this key. The
					// AS2 instruction update runs only after success, and only when the message
					// carries an ID or the resend kind is 0.
					String messageId = msg.getMessageId();
					if ((messageId != null) || ("0".equals(msg.getRsndKbn())))
						updateAS2Siji(fileKeyInfo, messageId, info);
				}
				if (info.getResult()) {
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);
				 } else {
				 	rollback();
				 }
				infoData.addElement(info);

			} catch (DException e) {
				// A deadlock rolls the key back and i-- repeats it with a fresh transaction; the
				// date base created before the loop stays the same.
				if (e.getDetail() instanceof DeadlockException) {
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					i--;
				} else {
					writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					destroyAO(e);
				}
			}
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}



	/*
	 * 伝送開始・終了通知処理<br>
	 * 1.ファイル管理情報の状態を変更する。<br>
	 *
	 * @param infoFileKey	ファイルキー情報
	 * @return 結果
	 * @exception JFTTableException	テーブルインターフェクラスでのエラー
	 */
	private FMonitorReturnInfo procStartHEndFile(FdiFileKeyInfo infoFileKey, String sijiStrYmdhm, String sijiRsndKbn, FMonitorFileMngInfo monitorFileMngInfo)
		throws JFTTableException {

		// Restarts an H file once checkStartHEndFile, checkStartHEndFileJX and
		// checkStartHEndFileAS2 all pass. HL files with resend kind 0 have their merge sources
		// expanded instead. Otherwise the row gets a new status and dates, the result,
		// terminal-activity and schedule tables are updated, and the resend change runs with the
		// status read before the update.
		FMonitorReturnInfo	info			= new FMonitorReturnInfo();
		FdiFileMngInfo		infoFileMng		= null;			// ファイル管理定義情報

		String fileKey = infoFileKey.toString();
		info.setKey(infoFileKey.toString());
		tableSCHEDULE.lockTable();
		tableBUSINESS.lockTable();
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}
		// Keeps the status from before createFileMngInfoStartHEndFile rewrites it, because
		// procChgResendKbn judges its rejection rules on this value.
		String flSts = infoFileMng.getFlSts();

		try {

			support.load(
				infoFileMng.getTermId(), infoFileMng.getUnyoId(), null,
				FaAOBase.DB_FILE);

		} catch (JFTAOMainException e) {
			writeMULog("JFTUG326W", fileKey, e);
			info.setResult(false);
			info.setError("ERR_JFTUG326W");
			return info;
		}

		/**
		 * Hデータ受信処理完了フラグチェック
		 **/
		if (checkStartHEndFile(infoFileMng)
							&& checkStartHEndFileJX(infoFileKey)
							&& checkStartHEndFileAS2(infoFileKey)) {
			/**
			 * HLファイルで指示再送区分が“0”の場合はファイル管理情報を展開する
			 **/
			if ("HL".equals(infoFileMng.getFlKbn()) && "0".equals(sijiRsndKbn)) {
				return expandFileMngInfoStartHEndFile(
										info, infoFileMng, support.infoFILE, sijiStrYmdhm);
			}

			infoFileMng = createFileMngInfoStartHEndFile(infoFileMng, support.infoFILE, sijiStrYmdhm);

			tableFILEMNG.updateByRowid(infoFileMng);

			/**メッセージ送信**/
			supportProc.sendMsgfromMoniSHFile(infoFileMng, support);

			/* 部門サーバ実行情報定義情報を生成 */
			createResultInfoStartHEndFile(infoFileMng);
			// updateFlStsPlusByPk must change exactly one result row; otherwise the whole key
			// fails and the caller rolls back the file update already made.
			if (tableRESULT.updateFlStsPlusByPk(infoRESULT) != 1) {
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}

			String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

			if (strDrcKbn.equals("T")) {
				createTermActInfoStartHEndFile(infoFileMng, sijiStrYmdhm);
				if (tableTERMACT.updateStrYmdhmPlusByPk(infoTERMACT) != 1) {
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
			}

			// A new schedule row is inserted for direction C, and for direction T when isUseSky is
			// true. An insert returning 0 fails the key with JFTUG327W.
			if (strDrcKbn.equals("C") || (strDrcKbn.equals("T") && isUseSky())) {
				createScheduleInfoStartHEndFile(infoFileMng);
				if (tableSCHEDULE.insert(infoSCHEDULE) == 0) {
					writeMULog("JFTUG327W", fileKey, tableSCHEDULE);
					info.setResult(false);
					info.setError("ERR_JFTUG327W");
					return info;
				}
			}
			return procChgResendKbn(infoFileMng, sijiRsndKbn, flSts, monitorFileMngInfo, info);

		} else {
			writeMULog("JFTUG302W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return info;
		}
	}

	/**
	 * 帳票FDの開始又は終了チェック（1ファイル）
	 * @param infoFileMng
	 * @return
	 */
	private boolean checkStartHEndFile(FdiFileMngInfo infoFileMng){
		// Accepts H kinds at status 150 with hold 1 and direction C or T. The two blocks differ
		// only in the direction value.
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

		if((flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL"))
			&&	flSts.equals("150")
			&& 	hdSts.equals("1")
			&& 	strDrcKbn.equals("C")) {
			//開始ダミーファイル
			return true;
		}

		if((flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL"))
			&&	flSts.equals("150")
			&& 	hdSts.equals("1")
			&& 	strDrcKbn.equals("T")) {
			//終了ダミーファイル
			return true;
		}

		return false;
	}

	/**
	 * 帳票FDの開始又は終了チェック（AS2）（1ファイル）　専用
	 * @param infoFileKey
	 * @return
	 * @throws JFTTableException 
	 */
	private boolean checkStartHEndFileAS2(FdiFileKeyInfo infoFileKey) throws JFTTableException{
		//システム管理テーブル検索（DB）
		String termid = "************";
		// Reads the AS2 file view for the file's own terminal when that terminal's FlRtrKbn is 1,
		// and for the wildcard terminal otherwise. No view, or a view type other than M, means
		// there is nothing to check and the key passes.
		FdiTermInfo termInfo = tableTERM.selectByPk(infoFileKey.getTermId());
		if(termInfo != null && "1".equals(termInfo.getFlRtrKbn())){
			//個別取得の場合
			termid = infoFileKey.getTermId();
		}
		FdiViewFileAs2Info 	as2FileInfo = 
			(FdiViewFileAs2Info)tableFILEManager.selectPrtViewByPk(infoFileKey.getUnyoId(), termid, "AS2");
		if (as2FileInfo == null) {
			//処理無し
			return true;
		}

		if(!("M".equals(as2FileInfo.getFileType()))){
			//処理無し
			return true;
		}

		//AS2指示情報
		FdiAs2SijiInfo 	as2SijiInfo = tableAS2Siji.selectByPk(infoFileKey);
		// For type M there must be an instruction row for the key, and a session row matching its
		// sender key and message ID.
		if (as2SijiInfo == null) {
			//存在なし
			return false;
		}

		//AS2セッション管理
		//条件
		FdiFileKeyMsgId fkm = new FdiFileKeyMsgId();
		fkm.setTermId(as2SijiInfo.getSTermId());
		fkm.setUnyoId(as2SijiInfo.getSUnyoId());
		fkm.setRegYmd(as2SijiInfo.getSRegYmd());
		fkm.setLoadNo(as2SijiInfo.getSLoadNo());
		fkm.setMsgId(as2SijiInfo.getSMsgId());
		fkm.setMsgHash(as2SijiInfo.getSMsgId().hashCode());

		//検索
		FdiAs2SesMngInfo as2SesInfo = tableAS2SESMNG.selectByFileKeyInfoMsgHash(fkm);

		// Returns false only for a type "M" AS2 view with no matching instruction or session row;
		// every other case means nothing to do.
		if(as2SesInfo != null){
			//処理無し
			return true;
		}

		//存在なし
		return false;
	}

	/**
	 * H型の開始及び終了ファイル展開
	 * @param info
	 * @param infoFileMng
	 * @param infoFile
	 * @param sijiStrYmdhm
	 * @return
	 * @throws JFTTableException 
	 */
	private FMonitorReturnInfo expandFileMngInfoStartHEndFile(
		FMonitorReturnInfo info, FdiFileMngInfo infoFileMng,
		FdiFileInfo infoFile, String sijiStrYmdhm)
		throws JFTTableException{

		// Restarts every merge source of an HL file instead of the HL row itself. Each source
		// listed in the merge table is locked, reset as a restart with its text numbers and counts
		// cleared, announced by message, moved on in the result table, and given a new
		// terminal-activity record by insert. Any failure returns at once, and the caller rolls
		// back the whole key, so the sources change together or not at all.
		FdiFileKeyInfo sakiFileKey = infoFileMng.getFileKeyInfo();
		FdiFileKeyInfo motoFileKey = null;
		FdiFileMngInfo motoFILEMNG = null;
		FdiFileMngInfo workFILEMNG = new FdiFileMngInfo();
		workFILEMNG.setTermId(infoFileMng.getTermId());
		workFILEMNG.setUnyoId(infoFileMng.getUnyoId());

		// isExpandableHLInfo is asked with terminal and operation only. A refusal is logged as
		// JFTUX010W and answered as ERR_JFTUG302W.
		if(tableFILEMNG.isExpandableHLInfo(workFILEMNG) == false){
			//ログ出力
			writeMULog("JFTUX010W", KEY_MNGKEY + sakiFileKey, tableHMRG);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return info;
		}

		//H型ファイルマージ管理の検索
		Vector motoList = tableHMRG.selectAllByFileKeyInfo(sakiFileKey);
		if(motoList == null || motoList.size() == 0){
			//ログ出力
			writeMULog("JFTUX003W", KEY_MNGKEY + sakiFileKey, tableHMRG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}
		for(int i=0; i < motoList.size(); i++){
			FdiHMrgInfo infoHMRG = (FdiHMrgInfo)motoList.elementAt(i);
			motoFileKey = infoHMRG.getMrgFileKeyInfo();
			motoFILEMNG = tableFILEMNG.selectByPk4Update(motoFileKey);
			if(motoFILEMNG == null){
				//ログ出力
				writeMULog("JFTUX003W", KEY_MNGKEY + motoFileKey, tableFILEMNG);
				info.setResult(false);
				info.setError("ERR_JFTUX003W");
				return info;
			}

			//ファイル管理の更新
			motoFILEMNG = createFileMngInfoStartHEndFile(motoFILEMNG, infoFile, sijiStrYmdhm);
			motoFILEMNG.setStrTxtNo(null);
			motoFILEMNG.setEndTxtNo(null);
			motoFILEMNG.setCmLTxtSum(0);
			motoFILEMNG.setPrtRecSum(0);
			tableFILEMNG.updateByRowid(motoFILEMNG);
			
			supportProc.sendMsgfromMoniSHFile(motoFILEMNG, support);

			//実績ファイルの更新（状態は作業中より１つ後ろ）
			createResultInfoStartHEndFile(motoFILEMNG);
			if(tableRESULT.updateFlStsPlusByPk(infoRESULT) != 1){
				//ログ出力
				writeMULog("JFTUX004E", KEY_MNGKEY + motoFileKey, tableRESULT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
			//伝送動作状況の登録
			createTermActInfoStartHEndFile(motoFILEMNG, sijiStrYmdhm);
			// The shared buffer from createTermActInfoStartHEndFile is extended with the source
			// row's kind, business, hold and file-name fields, which the insert needs in addition
			// to the key and times.
			infoTERMACT.setFlKbn(motoFILEMNG.getFlKbn());
			infoTERMACT.setGmId(motoFILEMNG.getGmId());
			infoTERMACT.setShGmKbn(motoFILEMNG.getShGmKbn());
			infoTERMACT.setHdSts(motoFILEMNG.getHdSts());
			infoTERMACT.setFlPrtKbn(motoFILEMNG.getFlPrtKbn());
			infoTERMACT.setPhsFlNm(motoFILEMNG.getPhsFlNm());
			if(tableTERMACT.insert(infoTERMACT) != 1){
				//ログ出力
				writeMULog("JFTUX004E", KEY_MNGKEY + motoFileKey, tableTERMACT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
		}
		return info;
	}

	/**
	 * ファイル管理情報（開始及び終了ファイル）の作成
	 * @param infoFileMng
	 * @param infoFile
	 * @return
	 */
	private FdiFileMngInfo createFileMngInfoStartHEndFile(
		FdiFileMngInfo infoFileMng, FdiFileInfo infoFile, String sijiStrYmdhm){

		// Resets the date base to the request start and adds the file's before-save day count; the
		// first 10 characters (yyyyMMddHH) become the save time. Direction C, or isUseSky, gives
		// status 130; anything else gives 110.
		sysDateTime.resetDateTime();
		sysDateTime.addDay(infoFile.getBfrSvDCnt());
		String svYmdh = sysDateTime.getDateString().substring(0, 10); //保持日時

		//状態更新（帳票のみ）
		if("C".equals(infoFileMng.getStrDrcKbn())){
			infoFileMng.setFlSts("130");
		} else if(isUseSky()){
			infoFileMng.setFlSts("130");
		} else{
			infoFileMng.setFlSts("110");
		}
		
		infoFileMng.setSvYmdh(svYmdh); //保持日時

		//レコード警告が設定されている場合は、警告日時も設定
		String clnWrnKbn;
		// With warnings on, the warning day count is subtracted from the date already moved:
		// before-save 7 and warning 2 give a warning date 5 days after the base. A null ClnWrnKbn,
		// or a value other than 0 and 1, leaves WrnYmd as it was.
		if((clnWrnKbn = infoFile.getClnWrnKbn()) != null){
			if(clnWrnKbn.equals("0")){
				//レコード警告なし
				infoFileMng.setWrnYmd(null);
			} else if(clnWrnKbn.equals("1")){
				//レコード警告あり
				sysDateTime.addDay(infoFile.getWrnDCnt() * -1);
				infoFileMng.setWrnYmd(sysDateTime.getDateString().substring(0, 8));
			}
		}
		// Only HL rows keep their merge-warning value; every other kind is reset to 0.
		infoFileMng.setStrYmdhm(sijiStrYmdhm);//開始日時
		//幅合わせ警告（マージのみ）
		if(!"HL".equals(infoFileMng.getFlKbn())){
			infoFileMng.setHMrgKbn("0");	//幅合わせ警告無し
		}

		// The retry counter is refilled to the maximum, run times and end code are cleared, and
		// the download count is zeroed, so the row looks like it has not run yet.
		infoFileMng.setRetryLCnt(infoFileMng.getMaxRetryCnt()); //リトライ残回数（LOG）
		infoFileMng.setStrYmdhms(null); //開始日時（実動作）
		infoFileMng.setEndYmdhms(null); //終了日時
		infoFileMng.setEndCd(null); //終了コード
		infoFileMng.setDwnlCnt(0); //ダウンロード回数
		infoFileMng.setLstDwnlYmdHms(null); //最終ダウンロード日時

		return infoFileMng;
	}

	/**
	 * リスタート時の実績情報の作成
	 * @param infoFileMng
	 */
	private void createResultInfoStartHEndFile(FdiFileMngInfo infoFileMng){
		// Fills infoRESULT with the file key, status 40, save time and start time for
		// updateFlStsPlusByPk. procReopen reuses this helper and adds the hold status afterwards.
		infoRESULT.clear();
		//キー情報設定
		infoRESULT.setTermId(infoFileMng.getTermId());	//端末ID
		infoRESULT.setUnyoId(infoFileMng.getUnyoId());	//運用ID
		infoRESULT.setRegYmd(infoFileMng.getRegYmd());	//最終ファイル受信日
		infoRESULT.setLoadNo(infoFileMng.getLoadNo());	//ファイルNo.
		//必須項目設定
		infoRESULT.setFlSts("40");				//状態（作業中ｰ>作業完了）
		infoRESULT.setSvYmdh(infoFileMng.getSvYmdh());	//保持日時
		//その他項目設定
		infoRESULT.setStrYmdhm(infoFileMng.getStrYmdhm()); //開始日時
		infoRESULT.setStrYmdhms(null);	//開始日時（実動作）
		infoRESULT.setEndYmdhms(null);	//終了日時
		infoRESULT.setGmYmd(null);		//業務日付
		infoRESULT.setSmNo(null);		//送信文No.
	}

	/**
	 * リスタート時の伝送動作状況の作成
	 * @param infoFileMng
	 */
	private void createTermActInfoStartHEndFile(FdiFileMngInfo infoFileMng, String sijiStrYmdhm){
		// Fills infoTERMACT with the key, the instructed start time, status 110 and resend kind 0,
		// with the run times cleared. It is used by both the update and the insert paths.
		infoTERMACT.clear();
		//キー情報設定
		infoTERMACT.setTermId(infoFileMng.getTermId());	//端末ID
		infoTERMACT.setUnyoId(infoFileMng.getUnyoId());	//運用ID
		infoTERMACT.setRegYmd(infoFileMng.getRegYmd());	//最終ファイル受信日
		infoTERMACT.setLoadNo(infoFileMng.getLoadNo());	//ファイルNo.
		//その他項目設定
		infoTERMACT.setStrYmdhm(sijiStrYmdhm);	//開始日時
		infoTERMACT.setStrYmdhms(null);	//開始日時（実動作）
		infoTERMACT.setEndYmdhms(null);	//終了日時
		infoTERMACT.setFlSts("110");	//状態
		infoTERMACT.setRsndKbn("0");	//再送区分（１状態用）
	}

	/**
	 * スケジュール情報（開始及び終了ファイル）の作成
	 * @param infoFileMng
	 */
	private void createScheduleInfoStartHEndFile(FdiFileMngInfo infoFileMng){
		// Builds a complete new schedule row from the file row, with update count 1, processing
		// status 1, reschedule code 00 and resend kind 0, ready for insert.
		infoSCHEDULE.clear();
		//キー情報設定
		infoSCHEDULE.setUpdCnt(1);							//更新回数
		infoSCHEDULE.setStrYmdhm(infoFileMng.getStrYmdhm());	//開始日時
		infoSCHEDULE.setStrPrrt(infoFileMng.getStrPrrt());		//開始優先順位
		infoSCHEDULE.setStrDrcKbn(infoFileMng.getStrDrcKbn());	//同期方向
		//その他項目設定
		infoSCHEDULE.setFileKeyInfo(infoFileMng.getFileKeyInfo());	//ファイル固有情報
		infoSCHEDULE.setFlKbn(infoFileMng.getFlKbn());			//FD種別
		infoSCHEDULE.setGmId(infoFileMng.getGmId());			//業務ID名称
		infoSCHEDULE.setShGmKbn(infoFileMng.getShGmKbn());	//業務区分名称
		infoSCHEDULE.setHdSts(infoFileMng.getHdSts());			//配信状態
		infoSCHEDULE.setPhsFlNm(infoFileMng.getPhsFlNm());		//物理FD名（ファイル識別も可）
		infoSCHEDULE.setRetryLCnt(infoFileMng.getRetryLCnt());	//再転送回数（LOG）
		infoSCHEDULE.setPrsSts("1");	//メール送信状況
		infoSCHEDULE.setReSchKbn("00");	//再スケジューリングコード
		infoSCHEDULE.setRsndKbn("0");	//再送区分
	}

	/**
	 * 帳票自動運用停止要求　
	 * 
	 */
	public void pauseSHFile() {

		// Pauses (hold 2) or resumes (hold 1) each key in its own transaction, and retries a key
		// after a deadlock. Resumed files whose status was 030 before the change are batched by
		// terminal and operation into FmFileCancelHDReqList messages. A batch is sent whenever the
		// pair changes and once more after the loop.
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector infoData = new Vector();

		//ファイル固有情報群
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		// Sorting places keys of one terminal/operation pair next to each other, which the
		// batching below relies on.
		sortFileKeyInfoList(fileKeyInfoData);
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);

		int dataCnt = fileKeyInfoData.size();
		String 	sijiHdSts 	= msg.getHdSts(); 			//指示情報の配信状態（「1」=運用停止）
		String  sijiRsndKbn = msg.getRsndKbn(); 		//指示情報の再送区分
		FMonitorFileMngInfo  monitorFileMngInfo = msg.getMonitorFileMngInfo();	//ファイル情報

		String 	prvTermId 	= "+++";					//直前の端末ID
		String 	prvUnyoId 	= "+++";					//直前の運用ID
		ArrayList  arrFileKeyInfo 	= new ArrayList(); 			//直前のファイル管理情報群

		for(int i = 0; i < dataCnt; i++){
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				// procPauseSHFile appends the row's status from before any change, so the batch
				// decision below sees the old status, not the new one.
				StringBuilder sbFlSts = new StringBuilder();

				//メイン処理
				TraceLog.println(TraceLog.DEBUG_1, "** fileKeyInfo " + fileKeyInfo.toString(), this);
				FMonitorReturnInfo info = procPauseSHFile(fileKeyInfo, sijiHdSts, sijiRsndKbn, sbFlSts, monitorFileMngInfo);

				if(info.getResult()){
					commit();

					if(sijiHdSts.equals("1") && sbFlSts.toString().equals("030")) {
						//運用停止かつ状態が「030」の場合はキューへ積む（端末ID・運用IDが変わったら前の分を送信）
						String curTermId 	= fileKeyInfo.getTermId();
						String curUnyoId 	= fileKeyInfo.getUnyoId();
						if(curTermId.compareTo(prvTermId)!=0 || curUnyoId.compareTo(prvUnyoId)!=0){
							if(arrFileKeyInfo.size()>0){
								this.sortFileMngInfoListByStrymd(arrFileKeyInfo);
								begin();
								FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
								aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
								aoMsgBody.setTermId(prvTermId);
								aoMsgBody.setUnyoId(prvUnyoId);
								try {
									((FaAOBase)getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
									commit();
									
									TraceLog.println(TraceLog.DEBUG_1,String.format("** send AOMail(pause1) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
								}
								catch (Exception ea) {
									rollback();
									destroyAO(ea);
								}
							}
							arrFileKeyInfo = new ArrayList();
						}
						FdiFileMngInfo fmngInfo = tableFILEMNG.selectByPk(fileKeyInfo);
						arrFileKeyInfo.add(fmngInfo);
						TraceLog.println(TraceLog.DEBUG_1, "** stack fileKeyInfo " + fileKeyInfo.toString(), this);
						prvTermId = curTermId;
						prvUnyoId = curUnyoId;
					}else {
						TraceLog.println(TraceLog.DEBUG_1, "** no stack fileKeyInfo " + fileKeyInfo.toString(), this);
					}

					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);

				} else{
					rollback();
				}
				infoData.addElement(info);

			} catch (Exception e) {
				// Any exception reaches this block. A deadlock repeats the key; other errors first
				// send the pending batch, so keys already committed still get their message, and
				// then call destroyAO.
				TraceLog.println(TraceLog.DEBUG_1,String.format("** Exception %s", e.getMessage()), this);
				rollback();
				if(e instanceof DException && ((DException)e).getDetail() instanceof DeadlockException) {
					// デッドロックの場合には、ログ出力後に同じファイルを再処理する
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					i--;
				} else {
					writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);				
					if(arrFileKeyInfo.size()>0){
	
						this.sortFileMngInfoListByStrymd(arrFileKeyInfo);
						begin();
						FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
						aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
						aoMsgBody.setTermId(((FdiFileKeyInfo)arrFileKeyInfo.get(0)).getTermId());
						aoMsgBody.setUnyoId(((FdiFileKeyInfo)arrFileKeyInfo.get(0)).getUnyoId());
						try {
							((FaAOBase)getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
							commit();
							TraceLog.println(TraceLog.DEBUG_1,String.format("** send AOMail(pause2) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
						}
						catch (Exception ex) {
							rollback();
							destroyAO(ex);
						}
					}
					destroyAO(e);
				}
			}
		}//for(int i=0;
		
		if(arrFileKeyInfo.size()>0){
			this.sortFileMngInfoListByStrymd(arrFileKeyInfo);
			begin();
			FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
			aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
			aoMsgBody.setTermId(prvTermId);
			aoMsgBody.setUnyoId(prvUnyoId);
			try {
				((FaAOBase)getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
				commit();
				TraceLog.println(TraceLog.DEBUG_1,String.format("** send AOMail(pause3) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
			}
			catch (Exception e) {
				rollback();
				destroyAO(e);
			}
		}
	
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

    /**
     * １ファイル一時停止解除処理。<br>
     *
     * @param infoFileKey FdiFileKeyInfo  ファイルキー情報
     * @param sijiHdSts   String      ＳＨファイル状態
     * @param sijiRsndKbn String      再送区分
     * @param sbFlSts     StringBuilder  ファイル状態
     * @param monitorFileMngInfo FMonitorFileMngInfo ファイル管理情報
     *
     * @return FMonitorReturnInfo  ファイル一時停止指示に対する結果情報。
     *
     * @throws Exception
     */
    private FMonitorReturnInfo procPauseSHFile(FdiFileKeyInfo infoFileKey, String sijiHdSts, String sijiRsndKbn, StringBuilder sbFlSts,
            FMonitorFileMngInfo monitorFileMngInfo)
            throws Exception
    {
        // Changes one file's hold status. The steps are: lock the schedule and business tables,
        // lock the file row, reject a no-op or disallowed change, load the file definition,
        // optionally force-reset a cycle row that is in process, update the schedule and
        // terminal-activity hold status, write the file row, send the status message, update the
        // result row, then apply a resend change or a cycle number, and finally run the HUL reuse
        // check and the backup or restore step.
        FMonitorReturnInfo info = new FMonitorReturnInfo();
        String fileKey = infoFileKey.toString();
        info.setKey(infoFileKey.toString());

        // 占有でスケジュールテーブル、業務開始テーブルをロック
        tableSCHEDULE.lockTable();
        tableBUSINESS.lockTable();

        // ファイル管理情報検索
        FdiFileMngInfo infoFileMng;

        if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null)
        {
            writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);

            info.setResult(false);
            info.setError("ERR_JFTUX003W");

            return info;
        }
        sbFlSts.append(infoFileMng.getFlSts());

        // ＳＨファイル状態をデータベースより取得
        String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());

        // 一時停止解除指定と解除要求前のＳＨファイル状態のチェック
        if (hdSts.equals(sijiHdSts))
        {
            if (sijiHdSts.equals("2"))
            {
                // 既に一時停止中
                writeMULog("JFTUG310W", fileKey, (Exception) null);

                info.setResult(false);
                info.setError("ERR_JFTUG310W");

                return info;
            }
            else if (sijiHdSts.equals("1"))
            {
                // 既に一時停止解除中
                writeMULog("JFTUG311W", fileKey, (Exception) null);

                info.setResult(false);
                info.setError("ERR_JFTUG311W");

                return info;
            }
        }

        // 一時停止可能なファイルかのチェックを行う
        if (!checkPauseSHFile(infoFileMng, sijiHdSts))
        {
            if (sijiHdSts.equals("2"))
            {
                // 一時停止不可能なファイル状態
                writeMULog("JFTUG303W", fileKey, (Exception) null);

                info.setError("ERR_JFTUG303W");
            }
            else if (sijiHdSts.equals("1"))
            {
                // 一時停止解除不可能なファイル状態
                writeMULog("JFTUG304W", fileKey, (Exception) null);

                info.setError("ERR_JFTUG304W");
            }

            info.setResult(false);
            return info;
        }

        // ファイル支援クラスロード
        try
        {
            support.load(infoFileKey.getTermId(), infoFileKey.getUnyoId(), null, FaAOBase.DB_FILE);
        }
        catch (JFTAOMainException e)
        {
            writeMULog("JFTUG326W", fileKey, e);

            info.setResult(false);
            info.setError("ERR_JFTUG326W");

            return info;
        }

        // Clearing the field keeps a cycle row from an earlier key from triggering the reset. The
        // row is read only when resuming a paused file whose status is one of isFlStsComErr's with
        // resend kind 0, for ZGN or HUL files with cycle management, or for any JCA file.
        infoCYCNOMNG = null;
        // 回数管理対象ファイルを、通信エラー状態の一時停止中から通常再送で解除する場合
        if ( (("ZGN".equals(support.infoFILE.getFlShPrt()) && support.infoFILE.isCycManage())
                || ("JCA".equals(support.infoFILE.getFlShPrt())  || ("HUL".equals(support.infoFILE.getFlShPrt()) && support.infoFILE.isCycManage())))
                && hdSts.equals("2")
                && sijiHdSts.equals("1")
                && isFlStsComErr(infoFileMng.getFlSts())
                && "0".equals(sijiRsndKbn))
        {
            // 回数管理テーブルを取得
            TraceLog.println(TraceLog.DEBUG_1, "------- select JFTCYCNOMNG", this);
            infoCYCNOMNG = tableCYCNOMNG.selectByPk(infoFileKey.getTermId(), infoFileKey.getUnyoId());
        }

        // 処理中の場合は強制的に処理中状態をリセットする
        if (infoCYCNOMNG != null && infoCYCNOMNG.getInprsSts() !=null && infoCYCNOMNG.getInprsSts().equals("1"))
        {
            // An in-process value of 1 is reset through FamMoniCycMng.procChgInprsSts with
            // RESET_BY_FORCE. A failure copies its error into info and stops before any table
            // below is touched.
            TraceLog.println(TraceLog.DEBUG_1, "-*-*-Strat InprsStsReset.-*-*-", this);
            famMoniCycMng = ((FaMoniSysAo)getAO()).getFamMoniCycMng();
            TraceLog.println(TraceLog.DEBUG_1, "-*-*-Run InprsStsReset.-*-*-", this);
            FMonitorReturnInfo returnInfo = famMoniCycMng.procChgInprsSts(infoCYCNOMNG, infoFileMng, "RESET_BY_FORCE");

            if (!returnInfo.getResult())
            {
                info.setResult(false);
                info.setError(returnInfo.getError());

                String logMsg = "-*-*-*-*-InprsStsReset failed. fileKey=";
                TraceLog.println(TraceLog.FATAL, logMsg + fileKey, this);
                return info;
            }

            TraceLog.println(TraceLog.DEBUG_1, "-*-*-InprsStsReset ends normally.-*-*-", this);
        }

        // ファイル管理からスケジュールテーブルを更新
        if (checkFileMngSchedule(infoFileMng))
        {
            // The schedule row must exist and have processing status 1, 3 or 4; any other status
            // gives JFTUG325W for both pause and resume.
            FdiScheduleInfo infoSchedule;

            // スケジュールテーブル検索
            if ((infoSchedule = tableSCHEDULE.selectByPk4Update(infoFileKey)) == null)
            {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);

                info.setResult(false);
                info.setError("ERR_JFTUX004E");

                return info;
            }

            String prsSts = FSystemUtil.convEmp(infoSchedule.getPrsSts());
            if (!prsSts.equals("1") && !prsSts.equals("3") && !prsSts.equals("4"))
            {
                if (sijiHdSts.equals("2"))
                {
                    // 一時停止不可能なファイル状態
                    writeMULog("JFTUG325W", fileKey, (Exception) null);

                    info.setError("ERR_JFTUG325W");
                }
                else if (sijiHdSts.equals("1"))
                {
                    // 一時停止解除不可能なファイル状態
                    writeMULog("JFTUG325W", fileKey, (Exception) null);

                    info.setError("ERR_JFTUG325W");
                }

                info.setResult(false);
                return info;
            }

            infoSchedule.setHdSts(sijiHdSts);   // ＳＨファイル状態
            tableSCHEDULE.updateByRowid(infoSchedule);
        }

        // ファイル管理から通期送信テーブルを更新
        if (checkFileMngTermAct(infoFileMng))
        {
            // The terminal-activity hold status changes only when checkFileMngTermAct accepts the
            // row, and exactly one row must change.
            createTermActInfoPauseSHFile(infoFileMng, sijiHdSts);

            if (tableTERMACT.updateHdStsByPk(infoTERMACT) != 1)
            {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);

                info.setResult(false);
                info.setError("ERR_JFTUX004E");

                return info;
            }
        }

        // ファイル管理テーブルを更新
        infoFileMng.setHdSts(sijiHdSts);   // ＳＨファイル状態
        tableFILEMNG.updateByRowid(infoFileMng);

        // メッセージ送信
        supportProc.sendMsgfromMoniSHFile(infoFileMng, support);

        // 結果ファイル情報作成
        createResultInfoPauseSHFile(infoFileMng, sijiHdSts);
        // 結果ファイルテーブルを更新
        if (tableRESULT.updateHdStsByPk(infoRESULT) != 1)
        {
            writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);

            info.setResult(false);
            info.setError("ERR_JFTUX004E");

            return info;
        }

        String strCycNo = null;
        if (monitorFileMngInfo != null)
        {
            strCycNo = monitorFileMngInfo.getCycNoByString();
        }
        // -1 means the screen sent no cycle number. With a resend kind, the shared resend change
        // runs unless the status is 030 or 150. Without one, a screen cycle number on a file at
        // 150 goes through procUpdCycNo instead.
        int cycNo = (strCycNo == null) ? -1 : Integer.parseInt(strCycNo);

        // 再送区分指定があるときだけ
        if (sijiRsndKbn != null)
        {
            // ファイル状態が030、150以外の場合のみ、ステータス変更する。
            if (!"030".equals(infoFileMng.getFlSts()) && !"150".equals(infoFileMng.getFlSts()))
            {
                info = procChgResendKbn(infoFileMng, sijiRsndKbn, infoFileMng.getFlSts(), monitorFileMngInfo, info);
            }
        }
        else if (cycNo != -1 && "150".equals(infoFileMng.getFlSts()))
        {
            info = procUpdCycNo(infoFileMng, cycNo, info);
        }

        // A failure from either call returns false, and the caller then rolls back every write
        // this method has made.
        if (!info.getResult())
        {
            return info;
        }

        // ＨＵＬの回数管理対象通期ファイルの場合は、回数未使用をチェックする。
        if ("HUL".equals(support.infoFILE.getFlShPrt())
                && support.infoFILE.isCycManage()
                && support.infoFILE.isTermAct()
                && support.infoFILE.isHFile()
                && !checkCycNoReUse(infoFileMng, "2".equals(sijiHdSts), info))
        {
            // HUL terminal-activity H files with cycle management must pass checkCycNoReUse before
            // the backup or restore.
            return info;
        }
        // deleteSKYFILE backs up when pausing and restores when resuming. It acts only on status
        // 141 and reports a failure through info.
        deleteSKYFILE(infoFileMng, "2".equals(sijiHdSts), info);

        return info;
    }

    /**
     * 回数管理情報及び回数管理マスタを更新する。
     *
     * @param infoFileMng FdiFileMngInfo
     * @param cycNo int
     * @param info FMonitorReturnInfo
     *
     * @return FMonitorReturnInfo
     *
     * @throws JFTTableException
     */
    private FMonitorReturnInfo procUpdCycNo(FdiFileMngInfo infoFileMng, int cycNo, FMonitorReturnInfo info)
            throws JFTTableException
    {
        // 業務開始情報
        FdiBusinessInfo infoBusiness = null;
        // Sets a cycle number chosen on screen. It checks the range against the file definition,
        // updates the terminal-activity row for direction T, and reads the business row for the
        // management date. The cycle row's AftCycNo moves forward only, and only when the file's
        // cycle date matches the business MngYmd: cycle 5 over AftCycNo 3 sets 5, while cycle 2
        // leaves 3.
        FdiCycNoMngInfo infoCycNoMng = null;

        String fileKey = infoFileMng.toString();

        // ファイル支援クラスロード
        try
        {
            support.load(infoFileMng.getTermId(), infoFileMng.getUnyoId(), null, FaAOBase.DB_FILE);
        }
        catch (JFTAOMainException e)
        {
            writeMULog("JFTUG326W", fileKey, e);

            info.setResult(false);
            info.setError("ERR_JFTUG326W");

            return info;
        }

        // 回数管理マスタ変更可能回数範囲かをチェック
        if (!support.infoFILE.isLimitCycNo(cycNo))
        {
            writeMULog("JFTUG321W", fileKey + "," + support.infoFILE.getCycNoMin()
                    + "," + support.infoFILE.getCycNoMax(), (Exception) null);

            info.setResult(false);
            info.setError("ERR_JFTUG321W");

            return info;
        }

        String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

        // 通期ファイルの場合のみ通期送信データの回数を更新
        if (strDrcKbn.equals("T"))
        {
            infoTERMACT.clear();
            infoTERMACT.setFileKeyInfo(infoFileMng);
            infoTERMACT.setCycNo(cycNo);

            if (tableTERMACT.updateCycNoByPk(infoTERMACT) != 1)
            {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);

                info.setResult(false);
                info.setError("ERR_JFTUX004E");

                return info;
            }
        }

        // 業務開始情報取得
        infoBusiness = tableBUSINESS.selectByPk(infoFileMng.getGmId());    // 業務ＩＤ

        if (infoBusiness == null)
        {
            writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);

            info.setResult(false);
            info.setError("ERR_JFTUX004E");

            return info;
        }

        // ファイル管理情報の回数処理管理年月日がnullの場合は業務開始情報の管理年月日とする
        if (infoFileMng.getCycMngYmd() == null)
        {
            // A file without a cycle date takes the business MngYmd, so the date test below passes
            // when that value is set.
            infoFileMng.setCycMngYmd(infoBusiness.getMngYmd());
        }

        //ファイル管理情報更新
        infoFileMng.setCycNo(cycNo);        // 回数
        tableFILEMNG.updateByRowid(infoFileMng);

        // 回数処理管理年月日が業務開始情報の管理年月日と同じ場合のみ回数管理情報を更新
        if (infoFileMng.getCycMngYmd().equals(infoBusiness.getMngYmd()))
        {
            //回数管理情報更新
            infoCycNoMng = tableCYCNOMNG.selectByPk4Update(infoFileMng.getTermId(), infoFileMng.getUnyoId());

            // A missing cycle row is only logged; info stays successful and the file update above
            // is kept.
            if (infoCycNoMng == null)
            {
                writeMDLog("JFTUX003I", KEY_MNGKEY + fileKey, tableCYCNOMNG);
                return info;
            }

            if (cycNo > infoCycNoMng.getAftCycNo())
            {
                infoCycNoMng.setAftCycNo(cycNo);        // 実行済み回数
                tableCYCNOMNG.updateByRowid(infoCycNoMng);
            }
        }

        return info;
    }

    /**
     * 一時停止の実行可能チェックを行う。
     *
     * @param infoFileMng FdiFileMngInfo  ファイル管理情報
     * @param sijiHdSts   String   ＳＨファイル状態
     *
     * @return 一時停止可能の場合、trueを返す。
     */
    private boolean checkPauseSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts)
    {
        // Pause (2) needs hold 1 and allows SC at 230, 251 or 252; ST at 253; H kinds at 030, 130,
        // 151 or 152 for direction C, and additionally 110, 141 and 153 for direction T. Resume
        // (1) allows any of these six kinds while the hold status is 2, whatever the file status.
        String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
        String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
        String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
        String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());


        if (sijiHdSts.equals("2"))
        {
            // 一時停止
            // SCファイルかつ一時停止可能ファイル状態で一時停止解除状態の場合
            if (flKbn.equals("SC")
                    && (flSts.equals("230") || flSts.equals("251")
                    || flSts.equals("252"))
                    && hdSts.equals("1"))
            {
                return true;
            }

            // STファイルかつ一時停止可能ファイル状態で一時停止解除状態の場合
            if (flKbn.equals("ST") && flSts.equals("253")
                    && hdSts.equals("1"))
            {
                return true;
            }

            // HK,HD,HM,HL/一時停止可能ファイル状態/一時停止解除状態/クライアントへのファイル配信の場合
            if ((flKbn.equals("HK")
                    || flKbn.equals("HD")
                    || flKbn.equals("HM")
                    || flKbn.equals("HL"))
                    && (flSts.equals("030")
                    || flSts.equals("130")
                    || flSts.equals("151")
                    || flSts.equals("152"))
                    && hdSts.equals("1")
                    && strDrcKbn.equals("C"))
            {
                return true;
            }

            // HK,HD,HM,HL/一時停止可能ファイル状態/一時停止解除中/通期ファイルの場合
            if ((flKbn.equals("HK")
                    || flKbn.equals("HD")
                    || flKbn.equals("HM")
                    || flKbn.equals("HL"))
                    && (flSts.equals("030")
                    || flSts.equals("110")
                    || flSts.equals("130")
                    || flSts.equals("141")
                    || flSts.equals("151")
                    || flSts.equals("152")
                    || flSts.equals("153"))
                    && hdSts.equals("1")
                    && strDrcKbn.equals("T"))
            {
                return true;
            }
        }
        else if (sijiHdSts.equals("1"))
        {
            // HK,HD,HM,HL,SC,ST/一時停止中の場合は一時停止解除を認める。
            if ((flKbn.equals("HK")
                    || flKbn.equals("HD")
                    || flKbn.equals("HM")
                    || flKbn.equals("HL")
                    || flKbn.equals("SC")
                    || flKbn.equals("ST"))
                    && hdSts.equals("2"))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * ファイル管理情報から通期送信情報作成。<br>
     * ＳＨファイル一時停止解除処理
     *
     * @param infoFileMng FdiFileMngInfo
     * @param sijiHdSts   String
     */
    private void createTermActInfoPauseSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts)
    {
        // 通期送信のＳＨファイル状態更新用
        infoTERMACT.clear();
        // Only the key and the new hold status are set; every other field stays cleared for
        // updateHdStsByPk.
        infoTERMACT.setTermId(infoFileMng.getTermId());
        infoTERMACT.setUnyoId(infoFileMng.getUnyoId());
        infoTERMACT.setRegYmd(infoFileMng.getRegYmd());
        infoTERMACT.setLoadNo(infoFileMng.getLoadNo());
        infoTERMACT.setHdSts(sijiHdSts);
    }


    /**
     * ファイル管理情報から結果ファイルテーブル情報作成<br>
     * ＳＨファイル一時停止解除処理
     *
     * @param infoFileMng FdiFileMngInfo  ファイル管理情報
     * @param sijiHdSts   String      ＳＨファイル状態
     */
    private void createResultInfoPauseSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts)
    {
        // 表示・印刷可能ファイルのＳＨファイル状態更新用
        infoRESULT.clear();
        // Key, new hold status and the row's save time for updateHdStsByPk on the result table.
        infoRESULT.setTermId(infoFileMng.getTermId());
        infoRESULT.setUnyoId(infoFileMng.getUnyoId());
        infoRESULT.setRegYmd(infoFileMng.getRegYmd());
        infoRESULT.setLoadNo(infoFileMng.getLoadNo());
        infoRESULT.setHdSts(sijiHdSts);
        infoRESULT.setSvYmdh(infoFileMng.getSvYmdh());
    }

	public void deleteSHFile() {
		// Deletes (hold 3) or restores (hold 1) each key, using the same transaction,
		// deadlock-retry and batching pattern as pauseSHFile. sysDateTime is created first because
		// procDeleteSHFile stamps the deletion time from it.
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector();
		FMonitorReturnInfo info = null;
		Vector fileKeyInfoData = msg.getFileKeyInfo(); // 1回実行の処理件数
		int dataCnt = fileKeyInfoData.size();
		FdiFileKeyInfo fileKeyInfo = null;
		sortFileKeyInfoList(fileKeyInfoData);
		fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(0);
		String sijiHdSts = msg.getHdSts();
		sysDateTime = new _SysDateTime();
		String sijiRsndKbn = msg.getRsndKbn();
		FMonitorFileMngInfo monitorFileMngInfo = msg.getMonitorFileMngInfo();
		String prvTermId = "+++";
		String prvUnyoId = "+++";
		ArrayList arrFileKeyInfo = new ArrayList();
		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(i);
				StringBuilder sbFlSts = new StringBuilder();
				TraceLog.println(TraceLog.DEBUG_1, "** fileKeyInfo " + fileKeyInfo.toString(), this);
				info = procDeleteSHFile(fileKeyInfo, sijiHdSts, sijiRsndKbn, sbFlSts, monitorFileMngInfo);
				if (info.getResult()) {
					commit();
					// Only a restore of a file whose status before the change was 030 joins the
					// cancel batch.
					if (sijiHdSts.equals("1") && sbFlSts.toString().equals("030")) {
						String curTermId = fileKeyInfo.getTermId();
						String curUnyoId = fileKeyInfo.getUnyoId();
						if (curTermId.compareTo(prvTermId) != 0 || curUnyoId.compareTo(prvUnyoId) != 0) {
							if (arrFileKeyInfo.size() > 0) {
								sortFileMngInfoListByStrymd(arrFileKeyInfo); // 送信前にソート
								begin();
								FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
								aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
								// The batch takes its IDs from its first row, which belongs to the
								// previous pair because each batch holds a single pair.
								aoMsgBody.setTermId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getTermId());
								aoMsgBody.setUnyoId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getUnyoId());
								try {
									((FaAOBase) getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
									commit();
									TraceLog.println(TraceLog.DEBUG_1,
											String.format("** send AOMail(pause1) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
								} catch (Exception e) {
									rollback();
									destroyAO(e);
								}
							}
							arrFileKeyInfo = new ArrayList();
						}
						FdiFileMngInfo fmngInfo = tableFILEMNG.selectByPk(fileKeyInfo);
						arrFileKeyInfo.add(fmngInfo);
						TraceLog.println(TraceLog.DEBUG_1, "** stack fileKeyInfo " + fileKeyInfo.toString(), this);
						prvTermId = curTermId;
						prvUnyoId = curUnyoId;
					}
					else {
						TraceLog.println(TraceLog.DEBUG_1, "** no stack fileKeyInfo " + fileKeyInfo.toString(), this);
					}
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception) null);
				}
				else {
					rollback();
				}
				infoData.addElement(info);
			} catch (Exception e) {
				TraceLog.println(TraceLog.DEBUG_1, String.format("** Exception %s", e.getMessage()), this);
				rollback();
				if (e instanceof DException && ((DException) e).getDetail() instanceof DeadlockException) {
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					i--;
				}
				else {
					writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
					// ゴミが残らないようにする
					if (arrFileKeyInfo.size() > 0) {
						sortFileMngInfoListByStrymd(arrFileKeyInfo); // 送信前にソート
						begin();
						FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
						aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
						aoMsgBody.setTermId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getTermId());
						aoMsgBody.setUnyoId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getUnyoId());
						try {
							((FaAOBase) getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
							commit();
							TraceLog.println(TraceLog.DEBUG_1,
									String.format("** send AOMail(pause2) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
						} catch (Exception ex) {
							rollback();
							destroyAO(ex);
						}
					}
					destroyAO(e);
				}
			}
		}
		if (arrFileKeyInfo.size() > 0) {
			sortFileMngInfoListByStrymd(arrFileKeyInfo); // 送信前にソート
			begin();
			FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
			aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
			aoMsgBody.setTermId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getTermId());
			aoMsgBody.setUnyoId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getUnyoId());
			try {
				((FaAOBase) getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
				commit();
				TraceLog.println(TraceLog.DEBUG_1,
						String.format("** send AOMail(pause3) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
			} catch (Exception e) {
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	//
	// 実績削除sub
	// 返却値
	// info.getResult()
	//
	private FMonitorReturnInfo procDeleteSHFile(FdiFileKeyInfo infoFileKey, String sijiHdSts, String sijiRsndKbn,
			StringBuilder sbFlSts, FMonitorFileMngInfo monitorFileMngInfo) throws Exception {
		// Deletes or restores one file. After the locks and state checks it handles HUL physical
		// files. It then either force-cancels a cycle row that is in process, or updates the
		// schedule, terminal-activity, file-management and result rows. It may then change the
		// resend kind, and finally backs up or restores the stored file.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		FdiFileMngInfo infoFileMng = null;
		FdiScheduleInfo infoSchedule = null;
		String fileKey = infoFileKey.toString();
		info.setKey(infoFileKey.toString());
		tableSCHEDULE.lockTable();
		tableBUSINESS.lockTable();
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}
		sbFlSts.append(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		// Asking for the hold status the row already has is refused, with separate messages for
		// delete and restore.
		if (hdSts.equals(sijiHdSts)) { // 画面から既に切替済み
			if (sijiHdSts.equals("3")) {
				writeMULog("JFTUG312W", fileKey, (Exception) null);
				info.setResult(false);
				info.setError("ERR_JFTUG312W");
				return info;
			}
			else if (sijiHdSts.equals("1")) {
				writeMULog("JFTUG313W", fileKey, (Exception) null);
				info.setResult(false);
				info.setError("ERR_JFTUG313W");
				return info;
			}
		}

		if (!checkDeleteSHFile(infoFileMng, sijiHdSts)) {
			if (sijiHdSts.equals("3")) {
				writeMULog("JFTUG305W", fileKey, (Exception) null);
				info.setError("ERR_JFTUG305W");
			}
			else if (sijiHdSts.equals("1")) {
				writeMULog("JFTUG306W", fileKey, (Exception) null);
				info.setError("ERR_JFTUG306W");
			}
			info.setResult(false);
			return info;
		}
		try {
			// TERM is loaded as well as FILE because the save-time computation below reads
			// support.infoTERM.getCalId().
			support.load(infoFileKey.getTermId(), infoFileKey.getUnyoId(), null, FaAOBase.DB_TERM | FaAOBase.DB_FILE);
		} catch (JFTAOMainException e) {
			// 「JFTUG504W=万一テーブルの取得を失敗した場合のエラーメッセージ」
			writeMULog("JFTUG504W", infoFileKey.getUnyoId() + "," + infoFileKey.getTermId(), e);
			info.setResult(false);
			info.setError("ERR_JFTUG504W");
			TraceLog.println(TraceLog.WARNER, "-*-*-*- JFTAOMainException happened at deleteSHFile() fileKey=" + fileKey, this, e);
			return info;
		}
		// infoCYCNOMNG is set only by checkInprsSts4DeleteSHFile. That happens for deletions of
		// ZGN cycle-managed or JCA files whose status is one of isFlStsComErr's. Clearing it here
		// keeps a previous key's row out.
		infoCYCNOMNG = null;
		if (sijiHdSts.equals("3") && //
				(("ZGN".equals(support.infoFILE.getFlShPrt()) && support.infoFILE.isCycManage()) || ("JCA".equals(support.infoFILE.getFlShPrt()))) && //
				isFlStsComErr(infoFileMng.getFlSts())) {
			if (!checkInprsSts4DeleteSHFile(infoFileMng, info))
				return info;
		}

		// HUL files with cycle management, terminal activity and isSFile use a physical name made
		// of the view's file name plus convertCycNo2String of the cycle number. A delete with
		// isUseRsnd removes that file at status 250, 253 or 254; a delete without isUseRsnd only
		// logs JFTHL301I. A restore copies PhsFlNm into it when it is missing, at the same three
		// statuses.
		if ("HUL".equals(support.infoFILE.getFlShPrt())) {
			if (support.infoFILE.isCycManage() && support.infoFILE.isTermAct() && support.infoFILE.isSFile()) {
				FdiViewFileHulInfo viewFileHul = (FdiViewFileHulInfo) tableFILEManager.selectPrtViewByPk(support.infoFILE.getUnyoId(),
						support.infoFILE.getTermId(), support.infoFILE.getFlShPrt()); // vFILEHULを参照
				if (sijiHdSts.equals("3")) {
					if (viewFileHul.isUseRsnd()) {
						if ("250".equals(infoFileMng.getFlSts())
								|| "254".equals(infoFileMng.getFlSts()) || "253".equals(infoFileMng.getFlSts())) {
							String fileName = viewFileHul.getFileName() + FamSupportHulCycleNo.convertCycNo2String(infoFileMng.getCycNo());
							File phFile = new File(fileName);
							if (phFile.exists()) {
								if (!phFile.delete()) {
									TraceLog.println(TraceLog.WARNER, "Delete file failed. fileName = " + fileName, this);
								}
							}
						}
					} else { // 物理ファイルは削除しない
						String fileName = viewFileHul.getFileName() + FamSupportHulCycleNo.convertCycNo2String(infoFileMng.getCycNo());
						writeDLog("JFTHL301I", fileName + "," + fileKey.toString());
						TraceLog.println(TraceLog.INFORMATION, "When 'HULRSNDKBN' is '0',Physical file is not deleted. fileName = " + fileName,
								this);
					}
				}
				else if (sijiHdSts.equals("1")) {
					if ("250".equals(infoFileMng.getFlSts()) || "254".equals(infoFileMng.getFlSts())
							|| "253".equals(infoFileMng.getFlSts())) {
						String FileName = viewFileHul.getFileName() + FamSupportHulCycleNo.convertCycNo2String(infoFileMng.getCycNo());
						File toFile = new File(FileName);
						if (!toFile.exists()) {
							FileOutputStream out = null;
							FileInputStream in = null;
							File fromFile = new File(infoFileMng.getPhsFlNm());
							// If createNewFile returns false, nothing is copied. When the new file
							// is created but PhsFlNm does not exist, the new file stays empty.
							boolean isNewFile = toFile.createNewFile();
							if (isNewFile) {
								if (fromFile.exists()) {
									try {
										int rlen = 0;
										byte[] buffer = new byte[1024 * 4];
										in = new FileInputStream(fromFile);
										out = new FileOutputStream(toFile);
										// The file is copied in 4 KB chunks until read returns 0
										// or -1. A copy error is rethrown, and both streams are
										// closed in finally with close errors ignored.
										while ((rlen = in.read(buffer)) > 0) {
											out.write(buffer, 0, rlen);
										}
									} catch (Exception e) {
										throw e;
									} finally {
										if (out != null) {
											out.flush();
											try {
												out.close();
											} catch (Exception e) {
											}
										}
										if (in != null) {
											try {
												in.close();
											} catch (Exception e) {
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// The force-cancel path runs only when a paused file (hold 2) has a cycle row in process
		// (value 1). It calls procChgInprsSts with CANCEL_BY_FORCE and skips all the table updates
		// of the else branch.
		if (hdSts.equals("2") && infoCYCNOMNG != null
				&& infoCYCNOMNG.getInprsSts() != null && infoCYCNOMNG.getInprsSts().equals("1")) {
			TraceLog.println(TraceLog.DEBUG_1, "-*-*-Strat InprsStsReset.-*-*-", this);
			TraceLog.println(TraceLog.DEBUG_1, "infoFileMng.hdSts=" + infoFileMng.getHdSts(), this);
			famMoniCycMng = ((FaMoniSysAo) getAO()).getFamMoniCycMng();
			TraceLog.println(TraceLog.DEBUG_1, "-*-*-Run InprsStsReset.-*-*-", this);
			FMonitorReturnInfo returnInfo = famMoniCycMng.procChgInprsSts(infoCYCNOMNG, infoFileMng, "CANCEL_BY_FORCE");
			if (!returnInfo.getResult()) {
				info.setResult(false);
				info.setError(returnInfo.getError());
				String logMsg = "-*-*-*-*- procDeleteSHFile() failed. fileKey=";
				TraceLog.println(TraceLog.FATAL, logMsg + fileKey, this);
				return info;
			}

			TraceLog.println(TraceLog.DEBUG_1, "-*-*-InprsStsReset ends normally.-*-*-", this);
		}
		else {
			// Same schedule gate as in procPauseSHFile: the row must exist with processing status
			// 1, 3 or 4.
			if (checkFileMngSchedule(infoFileMng)) {
				if ((infoSchedule = tableSCHEDULE.selectByPk4Update(infoFileKey)) == null) { // スケジュール取得
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
				// 排他チェック
				String prsSts = FSystemUtil.convEmp(infoSchedule.getPrsSts());
				if (prsSts.equals("1") || prsSts.equals("3") || prsSts.equals("4")) {
					// 次へ
				}
				else {
					if (sijiHdSts.equals("3")) {
						writeMULog("JFTUG325W", fileKey, (Exception) null);
						info.setError("ERR_JFTUG325W");
					}
					else if (sijiHdSts.equals("1")) {
						writeMULog("JFTUG325W", fileKey, (Exception) null);
						info.setError("ERR_JFTUG325W");
					}
					info.setResult(false);
					return info;
				}
				// スケジュールを更新
				infoSchedule.setHdSts(sijiHdSts);
				tableSCHEDULE.updateByRowid(infoSchedule);
			}
			if (checkFileMngTermAct(infoFileMng)) {
				createTermActInfoDeleteSHFile(infoFileMng, sijiHdSts);
				if (tableTERMACT.updateHdStsByPk(infoTERMACT) != 1) {
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
			}
			infoFileMng.setHdSts(sijiHdSts);
			// A delete stores a save time computed from the terminal's calendar with the
			// after-save day count, and stamps the deletion time from sysDateTime. If the
			// computation throws, the old save time is kept.
			if (sijiHdSts.equals("3")) {
				String svYmdh = null;
				try {
					svYmdh = calcSaveDate.getAfterDay(support.infoTERM.getCalId(), support.infoFILE.getAftSvDCnt());
				} catch (Exception ex) {
					TraceLog.println(TraceLog.WARNER, "calcSaveDate error.", this, ex);
					svYmdh = infoFileMng.getSvYmdh();
				}
				infoFileMng.setSvYmdh(svYmdh);
				String dltYmdhm = sysDateTime.getDateString();
				infoFileMng.setDltYmdhm(dltYmdhm);
			}
			else if (sijiHdSts.equals("1")) {
				// Restoring a deleted file recomputes the save time with the after-save count for
				// statuses accepted by isFinishSts and the before-save count otherwise. Every
				// restore clears the deletion time.
				if (hdSts.equals("3")) {
					String svYmdh = null;
					try {
						svYmdh = calcSaveDate.getAfterDay(support.infoTERM.getCalId(),
								isFinishSts(infoFileMng) ? (int) support.infoFILE.getAftSvDCnt() : (int) support.infoFILE.getBfrSvDCnt());
					} catch (Exception ex) {
						TraceLog.println(TraceLog.WARNER, "calcSaveDate error.", this, ex);
						svYmdh = infoFileMng.getSvYmdh();
					}
					infoFileMng.setSvYmdh(svYmdh);
				}
				infoFileMng.setDltYmdhm(null);
			}
			tableFILEMNG.updateByRowid(infoFileMng);

			supportProc.sendMsgfromMoniSHFile(infoFileMng, support);

			createResultInfoDeleteSHFile(infoFileMng, sijiHdSts);
			if (tableRESULT.updateHdStsByPk(infoRESULT) != 1) {
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
		}
		// 再送区分の変更
		if (sijiRsndKbn != null && !"030".equals(infoFileMng.getFlSts())
				&& !"254".equals(infoFileMng.getFlSts())
				&& !"255".equals(infoFileMng.getFlSts())
				&& !"250".equals(infoFileMng.getFlSts())
				&& !"141".equals(infoFileMng.getFlSts())
				&& !"150".equals(infoFileMng.getFlSts())) {
			// The resend change is skipped when no resend kind was sent, and for statuses 030,
			// 254, 255, 250, 141 and 150.
			info = procChgResendKbn(infoFileMng, sijiRsndKbn, infoFileMng.getFlSts(), monitorFileMngInfo, info);
		}

		if (!info.getResult())
			return info;
		// Moving a paused file (hold 2) straight to deleted skips the HUL reuse check and the
		// backup. Every other change runs them, backing up on delete and restoring on restore.
		if (!(hdSts.equals("2")
				&& sijiHdSts.equals("3"))) {
			if ("HUL".equals(support.infoFILE.getFlShPrt())) {
				if (support.infoFILE.isCycManage() && support.infoFILE.isTermAct() && support.infoFILE.isHFile()) {
					if (!checkCycNoReUse(infoFileMng, "3".equals(sijiHdSts), info)) {
						return info;
					}
				}
			}
			deleteSKYFILE(infoFileMng, "3".equals(sijiHdSts), info);
		}
		return info;
	}

	/*
	 * ファイル状態が完了系かを判定する
	 */
	private boolean isFinishSts(FdiFileMngInfo infoFileMng) {
		// True for status 250 or 150. A null status goes through convEmp and counts as neither.
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		if (flSts.equals("250") //
				|| flSts.equals("150")) {
			return true;
		}
		else {
			return false;
		}
	}

    /**
     * 削除可否チェック（定期出荷平準化ファイル管理用）.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param sijiHdSts String:指示状態
     * @return boolean 削除可否 true = 削除可、false = 削除可でない
     */
    private boolean checkDeleteSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts) {
        // Delete (3) needs chain status 1 to 7 and hold 1 or 2 on every branch: SC at 230, 251,
        // 252 or 250; ST at 253, 254, 255 or 250; H kinds with direction C at 030, 130, 150, 151
        // or 152; H kinds with direction T also at 110, 141 and 153. Restore (1) needs hold 3 and
        // one of the six kinds.
        String flKbn    = FSystemUtil.convEmp(infoFileMng.getFlKbn());
        String flSts    = FSystemUtil.convEmp(infoFileMng.getFlSts());
        String chnSts   = FSystemUtil.convEmp(infoFileMng.getJobChnSts());
        String hdSts    = FSystemUtil.convEmp(infoFileMng.getHdSts());
        String strDrcKbn= FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

        if (sijiHdSts.equals("3")) {
            // 定期出荷平準化ファイル管理:SC
            if (flKbn.equals("SC") &&
                (flSts.equals("230")||
                 flSts.equals("251")||
                 flSts.equals("252")||
                 flSts.equals("250")) &&
                (chnSts.equals("1")||
                 chnSts.equals("2")||
                 chnSts.equals("3")||
                 chnSts.equals("4")||
                 chnSts.equals("5")||
                 chnSts.equals("6")||
                 chnSts.equals("7")) &&
                (hdSts.equals("1")||
                 hdSts.equals("2"))) {
                return true;
            }
            // 定期出荷平準化ファイル管理:ST
            else if (flKbn.equals("ST") &&
                (flSts.equals("253")||
                 flSts.equals("254")||
                 flSts.equals("255")||
                 flSts.equals("250")) &&
                (chnSts.equals("1")||
                 chnSts.equals("2")||
                 chnSts.equals("3")||
                 chnSts.equals("4")||
                 chnSts.equals("5")||
                 chnSts.equals("6")||
                 chnSts.equals("7")) &&
                 (hdSts.equals("1")||
                 hdSts.equals("2"))) {
                return true;
            }
            // 定期出荷平準化ファイル管理:HK/HD/HM/HL 送信方向区分がC
            else if ((flKbn.equals("HK") ||
                      flKbn.equals("HD") ||
                      flKbn.equals("HM") ||
                      flKbn.equals("HL")) &&
                (flSts.equals("030")||
                 flSts.equals("130")||
                 flSts.equals("150")||
                 flSts.equals("151")||
                 flSts.equals("152")) &&
                (chnSts.equals("1")||
                 chnSts.equals("2")||
                 chnSts.equals("3")||
                 chnSts.equals("4")||
                 chnSts.equals("5")||
                 chnSts.equals("6")||
                 chnSts.equals("7")) &&
                (hdSts.equals("1")||
                 hdSts.equals("2")) &&
                strDrcKbn.equals("C")) {
                return true;
            }
            // 定期出荷平準化ファイル管理:HK/HD/HM/HL 送信方向区分がT
            else if ((flKbn.equals("HK") ||
                      flKbn.equals("HD") ||
                      flKbn.equals("HM") ||
                      flKbn.equals("HL")) &&
                (flSts.equals("030")||
                 flSts.equals("110")||
                 flSts.equals("130")||
                 flSts.equals("141")||
                 flSts.equals("150")||
                 flSts.equals("151") ||
                 flSts.equals("152") ||
                 flSts.equals("153")) &&
                (chnSts.equals("1")||
                 chnSts.equals("2")||
                 chnSts.equals("3")||
                 chnSts.equals("4")||
                 chnSts.equals("5")||
                 chnSts.equals("6")||
                 chnSts.equals("7")) &&
                (hdSts.equals("1")||
                 hdSts.equals("2")) &&
                  strDrcKbn.equals("T")) {
                return true;
            }
        }
        else if (sijiHdSts.equals("1")) {
            // 定期出荷平準化ファイル管理:HK/HD/HM/HL/SC/ST
            if ((flKbn.equals("HK")||
                 flKbn.equals("HD") ||
                 flKbn.equals("HM") ||
                 flKbn.equals("HL") ||
                 flKbn.equals("SC")||
                 flKbn.equals("ST"))&&
                hdSts.equals("3")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 定期出荷平準化ファイル管理：端末動作情報登録.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param sijiHdSts String:指示状態
     */
    private void createTermActInfoDeleteSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts) {
        // Only the key and the new hold status, for updateHdStsByPk on terminal activity.
        infoTERMACT.clear();

        infoTERMACT.setTermId(infoFileMng.getTermId());   // 端末ID
        infoTERMACT.setUnyoId(infoFileMng.getUnyoId());   // 運用ID

        infoTERMACT.setRegYmd(infoFileMng.getRegYmd());   // 登録年月日
        infoTERMACT.setLoadNo(infoFileMng.getLoadNo());   // 積込NO

        infoTERMACT.setHdSts(sijiHdSts);                  // 保留状態
    }


    /**
     * 定期出荷平準化ファイル管理：ファイル運用ログ(RESULT)情報登録.（取消）.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param sijiHdSts String:指示状態
     */
    private void createResultInfoDeleteSHFile(FdiFileMngInfo infoFileMng, String sijiHdSts) {
        // The key, the new hold status and the save time that procDeleteSHFile has just
        // recomputed, for updateHdStsByPk on the result table.
        infoRESULT.clear();

        infoRESULT.setTermId(infoFileMng.getTermId());       // 端末ID
        infoRESULT.setUnyoId(infoFileMng.getUnyoId());       // 運用ID

        infoRESULT.setRegYmd(infoFileMng.getRegYmd());       // 登録年月日
        infoRESULT.setLoadNo(infoFileMng.getLoadNo());       // 積込NO

        infoRESULT.setHdSts(sijiHdSts);                      // 保留状態
        infoRESULT.setSvYmdh(infoFileMng.getSvYmdh());       // 配信ファイル情報退避年月日
    }

    /**
     * SKYFILEをバックアップ又はリストアする.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param isDelete boolean true:backup, false:restore
     * @param info FMonitorReturnInfo:返信用監視制御情報クラス
     * @return boolean true = 成功 / false = エラー
     * @throws Exception 予期せぬエラーを表す
     */
    private boolean deleteSKYFILE(FdiFileMngInfo infoFileMng, boolean isDelete, FMonitorReturnInfo info) throws Exception {
        // Backs up (isDelete) or restores the stored file through SkyFileOpr, but only at status
        // 141 and only when isUseSky is true; other cases return true without doing anything.
        // Table errors are logged and rethrown. A missing view, or SkyFileOpr returning false,
        // sets an error in info and returns false. Any other exception is logged and rethrown.
        TraceLog.println(TraceLog.DEBUG_1, "******** deleteSKYFILE Start... *********", this);

        String operation = isDelete ? "backup" : "restore";
        TraceLog.println(TraceLog.DEBUG_1, "operation : "+ operation, this);
        TraceLog.println(TraceLog.DEBUG_1,
                "fileMngKey: " + infoFileMng.getFileKeyInfo().toString(), this);
        if (!"141".equals(infoFileMng.getFlSts())) {
            // ステータス141以外は処理対象外
            TraceLog.println(TraceLog.DEBUG_1,
                    "******** not target flSts : "+infoFileMng.getFlSts()+" *********", this);
            return true;
        }

        // エラー時のログコード
        String logCode = "JFTUG302E";
        String logCodeAOMEx = "JFTUG330W";

        try {
            // selectFILEVIEW and selectTERMVIEW replace the shared infoFILE and infoTERM fields.
            // The WEB branch below casts them to the WEB view types, and isUseSky reads
            // support.infoTERM from this load.
            support.load(infoFileMng.getFileKeyInfo().getTermId(), infoFileMng.getFileKeyInfo().getUnyoId(), null, FaAOBase.DB_FILE);

            // FILEVIEW情報取得
            selectFILEVIEW(support.infoFILE);
            if (!isUseSky()) {
                TraceLog.println(TraceLog.DEBUG_1,
                        "******** not target flShPrt : "+support.infoFILE.getFlShPrt()+" *********", this);
                return true;
            }
            // TERMVIEW情報取得
            logCode = "JFTUG303E";
            logCodeAOMEx = "JFTUG331W";
            selectTERMVIEW(infoFileMng.getFileKeyInfo().getTermId());
        } catch(JFTTableException je) {
            TraceLog.println(TraceLog.FATAL, "******** deleteSKYFILE DB Error!!! *********", this);
            TraceLog.println(TraceLog.FATAL, "Exception : " + je.getMessage(), this);
            // JFTTableException発生
            writeMULog(logCode, operation+ "," +infoFileMng.getFileKeyInfo().toString(), je);
            throw je;
        } catch (JFTAOMainException jme) {
            TraceLog.println(TraceLog.WARNER, "Exception : " + jme.getMessage(), this);
            // JFTAOMainException発生
            writeMULog(logCodeAOMEx, infoFileMng.getFileKeyInfo().toString(), jme);
            info.setResult(false);
            info.setError("ERR_JFTUX004E");
            return false;
        }

        // SKY連携
        String eGrpId = infoTERM.getEGrpId();
        // The web service address is chosen by the terminal's EGrpId, not the default address kept
        // in skyWebServiceAddr.
        String swsAddr = ((FaMoniSysAo)getAO()).getSkyWebServiceAddr(eGrpId);
        TraceLog.println(TraceLog.SYSTEM_1, "skyWebServiceAddr : "+swsAddr, this);
        SkyFileOpr skyFileOpr = new SkyFileOpr(swsAddr);

        // SKYFILEのバックアップ/リストア
        try {
            if (isDelete) {
                boolean res = false;
                // WEB terminals use the home directory plus the file view's path. Other terminals
                // read the file-name record keyed by the file and a fixed start-time string built
                // by StringObject.concatString, then use its directory and name.
                if ("WEB".equals(infoTERM.getFlShPrt())) {
                    res = skyFileOpr.backup(((FdiViewTermWebInfo)infoTERM).getHomeDir() + "/" + ((FdiViewFileWebInfo) infoFILE).getFilePath(),
                        infoFileMng.getFileKeyInfo().getTermId(),
                        infoFileMng.getFileKeyInfo().getUnyoId(),
                        infoFileMng.getFileKeyInfo().getRegYmd(),
                        infoFileMng.getFileKeyInfo().getLoadNoByString());
                } else {
                    // ファイル名管理情報取得
                    FdiFlNmMngInfo flMngInfo = new FdiFlNmMngInfo();
                    String sStrYmdhmsm = StringObject.concatString("0", 17, "0");
                    flMngInfo.setFileKeyInfo(infoFileMng);
                    flMngInfo.setSStrYmdhmsm(sStrYmdhmsm);
                    flMngInfo = tableFLNMMNG.selectByPk(flMngInfo);
                    res = skyFileOpr.backup(flMngInfo.getFlDir() + "/" + flMngInfo.getFlNm(),
                                    infoFileMng.getFileKeyInfo().getTermId(),
                                    infoFileMng.getFileKeyInfo().getUnyoId(),
                                    infoFileMng.getFileKeyInfo().getRegYmd(),
                                    infoFileMng.getFileKeyInfo().getLoadNoByString());
                }
                if (!res) {
                    TraceLog.println(TraceLog.WARNER,
                            "******** deleteSKYFILE SkyFileOpr#" + operation + " Error!!! *********", this);
                    writeMULog("JFTUG329W", operation + "," + infoFileMng.getFileKeyInfo().toString(), (Exception)null);
                    info.setResult(false);
                    info.setError("ERR_JFTUG329W");
                    return false;
                }
            } else {
                boolean res = false;
                if ("WEB".equals(infoTERM.getFlShPrt())) {
                    res = skyFileOpr.restore(((FdiViewTermWebInfo)infoTERM).getHomeDir() + "/" + ((FdiViewFileWebInfo) infoFILE).getFilePath(),
                        infoFileMng.getFileKeyInfo().getTermId(),
                        infoFileMng.getFileKeyInfo().getUnyoId(),
                        infoFileMng.getFileKeyInfo().getRegYmd(),
                        infoFileMng.getFileKeyInfo().getLoadNoByString());
                } else {
                    // ファイル名管理情報取得
                    FdiFlNmMngInfo flMngInfo = new FdiFlNmMngInfo();
                    String sStrYmdhmsm = StringObject.concatString("0", 17, "0");
                    flMngInfo.setFileKeyInfo(infoFileMng);
                    flMngInfo.setSStrYmdhmsm(sStrYmdhmsm);
                    flMngInfo = tableFLNMMNG.selectByPk(flMngInfo);
                    res = skyFileOpr.restore(flMngInfo.getFlDir() + "/" + flMngInfo.getFlNm(),
                                   infoFileMng.getFileKeyInfo().getTermId(),
                                   infoFileMng.getFileKeyInfo().getUnyoId(),
                                   infoFileMng.getFileKeyInfo().getRegYmd(),
                                   infoFileMng.getFileKeyInfo().getLoadNoByString());
                }

                if (!res) {
                    TraceLog.println(TraceLog.WARNER,
                            "******** deleteSKYFILE SkyFileOpr#" + operation + " Error!!! *********", this);
                    writeMULog("JFTUG329W", operation + "," + infoFileMng.getFileKeyInfo().toString(), (Exception)null);
                    info.setResult(false);
                    info.setError("ERR_JFTUG329W");
                    return false;
                }
            }
        } catch (Exception e) {
            TraceLog.println(TraceLog.FATAL,
                "******** deleteSKYFILE SkyFileOpr#" + operation + " Error!!! *********", this);
            TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
            // 例外発生
            writeMULog("JFTUG301E", operation + "," + infoFileMng.getFileKeyInfo().toString(), e);
            throw e;
        }
        TraceLog.println(TraceLog.WARNER,
                "******** deleteSKYFILE SkyFileOpr#" + operation + " OK!!! *********", this);
        return true;
    }

    /**
     * 同一サイクル番号再利用チェック
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @param isDelete boolean true:backup false:restore
     * @param info FMonitorReturnInfo:返信用監視制御情報クラス
     * @return boolean true = 成功 / false = エラー
     * @throws Exception 予期せぬエラーを表す
     */
    private boolean checkCycNoReUse(FdiFileMngInfo infoFileMng, boolean isDelete, FMonitorReturnInfo info) throws Exception {
        // Checks whether a restored file's cycle number is already taken. Only statuses 141 and
        // 150 are checked, and only on restore. Status 141 looks for other rows holding the number
        // at 150; status 150 looks at 150 or 141. Any match fails with JFTUG323W.
        TraceLog.println(TraceLog.DEBUG_1,
            "******** checkCycNoReUse Start... *********", this);
        TraceLog.println(TraceLog.DEBUG_1,
                "fileMngKey: " + infoFileMng.getFileKeyInfo().toString(), this);
        String operation = isDelete ? "backup" : "restore";
        if (!"141".equals(infoFileMng.getFlSts()) && !"150".equals(infoFileMng.getFlSts())) {
            // ステータス141、150以外は処理対象外
            TraceLog.println(TraceLog.DEBUG_1,
                    "******** not target flSts : "+infoFileMng.getFlSts()+" *********", this);
            return true;
        }
        if (!isDelete) {
          String flSts = "150";
          if ("150".equals(infoFileMng.getFlSts())) {
              flSts += ",141";
          }
          if (!tableFILEMNG.isEmptyByCycNoFileKeyInfo(infoFileMng, flSts)) {
              TraceLog.println(TraceLog.WARNER,
                      "******** same cycle No. re-use #" + operation + " Error!!! *********", this);
              writeMULog("JFTUG323W", infoFileMng.getFileKeyInfo().toString()+","+operation, (Exception)null);
              info.setResult(false);
              info.setError("ERR_JFTUG323W");
              return false;
          }
        }
        TraceLog.println(TraceLog.DEBUG_1,
            "******** checkCycNoReUse ...OK!!! *********", this);
        return true;
    }

    /**
     * FILEVIEWテーブルキーにて検索する
     *
     * @param fileInfo FdiFileInfo:FILEテーブルインターフェースクラス
     * @exception JFTTableException テーブル処理例外
     */
    private void selectFILEVIEW(FdiFileInfo fileInfo) throws JFTTableException, JFTAOMainException {
        // Reads the protocol-specific FILE view by operation, terminal and protocol into the
        // infoFILE field. A missing row raises JFTAOMainException, whose message takes its IDs
        // from support.infoFILE.
        infoFILE = tableFILEManager.selectPrtViewByPk(
                                                fileInfo.getUnyoId(),
                                                fileInfo.getTermId(),
                                                fileInfo.getFlShPrt());
        if (infoFILE == null) {
            String msg = "NO SUCH RECORD. TABLE=" + tableFILEManager.getTableName() + " UNYOID=" + support.infoFILE.getUnyoId()
            + ", TERMID=" + support.infoFILE.getTermId();
            throw new JFTAOMainException(msg);
        }
    }
    /**
     * TERMVIEWテーブルキーにて検索する
     *
     * @param termId String:端末ＩＤ
     * @exception JFTTableException テーブル処理例外
     */
    private void selectTERMVIEW(String termId) throws JFTTableException, JFTAOMainException {

        // Reads the TERM view into infoTERM. A missing row raises JFTAOMainException, which
        // deleteSKYFILE turns into a false result.
        infoTERM = tableTERMManager.selectPrtViewByPk(termId);

        if (infoTERM == null) {
            String msg = "NO SUCH RECORD. TABLE=" + tableTERMManager.getTableName() + " TERMID=" + termId;
            throw new JFTAOMainException(msg);
        }
    }

    /**
     * 運用実施日時更新.
     */
    public void chgActDate() {
        // Moves the scheduled start time of each key, one transaction per key, with deadlock
        // retry. Without a time in the message, every key gets the time captured at the start of
        // the request.
        FmSHFileRequestMsg msg      = (FmSHFileRequestMsg)getMoniMsg();
        Vector             infoData = new Vector();

        Vector        fileKeyInfoData = msg.getFileKeyInfo();
        FdiFileKeyInfo fileKeyInfo    = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
        // 対象データ件数
        int dataCnt = fileKeyInfoData.size();
        // 実施年月日時分
        String sijiStrYmdhm = msg.getStrYmdhm();
        // システム年月日時分取得.
        sysDateTime = new _SysDateTime();

        if (sijiStrYmdhm == null) {     // パラメータ実施年月日時分がなければシステム年月日時分
            sijiStrYmdhm = sysDateTime.getDateString(); // システム年月日時分取得
        }

        // 対象データ件数分ループ
        for (int i = 0; i < dataCnt; i++) {
            try {
                begin();
                fileKeyInfo  = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);
                FMonitorReturnInfo info = procChgActDate(fileKeyInfo, sijiStrYmdhm);
                // 主データの登録/更新処理の結果成功の場合(CommitＯＫの場合)
                if (info.getResult()) {
                    commit();
                    // 処理対象ファイルの個数分ＭＵログ出力
                    writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);
                } else {
                    rollback();
                }

                // 共通返信メッセージに詰める
                infoData.addElement(info);
            } catch (DException e) {
                // ＤＢロックエラーの場合
                if (e.getDetail() instanceof DeadlockException) {
                    writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
                    rollback();
                    i--;
                } else {
                    writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
                    rollback();
                    destroyAO(e);
                }
            }
        }
        // 共通メッセージ：返信用監視制御情報クラスの設定
        msg.setMonitorReturnInfo(infoData);
        setMoniMsg(msg);
    }


    /**
     * 運用実施日時更新処理を行う.
     * @param infoFileKey FdiFileKeyInfo:file key information
     * @param sijiStrYmdhm String:スケジュールTBL 実施年月日時分
     * @return FMonitorReturnInfo 返信用監視制御情報クラス
     * @exception JFTTableException テーブル処理例外
     */
    private FMonitorReturnInfo procChgActDate(FdiFileKeyInfo infoFileKey, String sijiStrYmdhm) throws JFTTableException {
        // Locks the schedule table and the file row and requires checkChgActDate. The new time
        // then goes into the schedule (only while its processing status is 1), terminal activity,
        // the file row and the result row. A schedule row that has a resend time gets the new
        // value as its resend time instead of its start time.
        FMonitorReturnInfo info = new FMonitorReturnInfo();
        String fileKey = infoFileKey.toString();
        info.setKey(infoFileKey.toString());

        tableSCHEDULE.lockTable();
        FdiFileMngInfo infoFileMng = null;
        if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
            writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
            info.setResult(false);
            info.setError("ERR_JFTUX003W");
            return info;
        }

        if (!checkChgActDate(infoFileMng)) {
            writeMULog("JFTUG307W", fileKey, (Exception)null);
            info.setResult(false);
            info.setError("ERR_JFTUG307W");
            return info;
        }

        if (checkFileMngSchedule(infoFileMng)) {
            FdiScheduleInfo infoSchedule = null;
            if ((infoSchedule = tableSCHEDULE.selectByPk4Update(infoFileKey)) == null) {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey , tableSCHEDULE);
                info.setResult(false);
                info.setError("ERR_JFTUX004E");
                return info;
            }
            // スケジュールの実施状態が1 : 未実施 以外の場合WARNINGを返す。
            String prsSts = infoSchedule.getPrsSts() == null ? "" : infoSchedule.getPrsSts();
            if (!prsSts.equals("1")) {
                writeMULog("JFTUG325W", fileKey, (Exception)null);
                info.setResult(false);
                info.setError("ERR_JFTUG325W");
                return info;
            }
            // 再送日時がある場合は再送日時、なければ実施年月日時分を更新
            if (infoSchedule.getRsndYmdhm() != null) {
                infoSchedule.setRsndYmdhm(sijiStrYmdhm);
            }
            else {
                infoSchedule.setStrYmdhm(sijiStrYmdhm);
            }
            tableSCHEDULE.updateByRowid(infoSchedule);
        }

        // 端末動作情報
        if (checkFileMngTermAct(infoFileMng)) {
            // The result table is locked here only on the terminal-activity path; the result
            // update at the end runs in either case.
            tableRESULT.lockTable();
            createTermActInfoChgActDate(infoFileMng, sijiStrYmdhm);
            if (tableTERMACT.updateStrYmdhmByPk(infoTERMACT) != 1) {
                writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
                info.setResult(false);
                info.setError("ERR_JFTUX004E");
                return info;
            }
        }

        // 引数指定された値で実施年月日時分を更新
        infoFileMng.setStrYmdhm(sijiStrYmdhm);
        // The file row is written before the status message, so the notice reflects the new start
        // time.
        tableFILEMNG.updateByRowid(infoFileMng);

        // 状態変更メッセージ送信
        supportProc.sendMsgfromMoniSHFile(infoFileMng, support, 1);

        // ファイル運用ログ：運用に使用しているRECORDを更新
        createResultInfoChgActDate(infoFileMng, sijiStrYmdhm);
        if (tableRESULT.updateStrYmdhmByPk(infoRESULT) != 1) {
            writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);
            info.setResult(false);
            info.setError("ERR_JFTUX004E");
            return info;
        }

        return info;
    }

    /**
     * 運用実施日時update可否チェック（定期出荷平準化ファイル管理用）.
     * @param infoFileMng FdiFileMngInfo:FILEMNG管理情報
     * @return boolean 変更可否 true = 変更可、false = 変更可でない
     */
    private boolean checkChgActDate(FdiFileMngInfo infoFileMng) {
        // Allowed with hold 1 for SC at 230, for H kinds with direction C at 130, and for H kinds
        // with direction T at 110 or 130.
        String flKbn    = FSystemUtil.convEmp(infoFileMng.getFlKbn());         // ファイル区分
        String flSts    = FSystemUtil.convEmp(infoFileMng.getFlSts());         // 配信ファイルステータス
        String hdSts    = FSystemUtil.convEmp(infoFileMng.getHdSts());         // 保留状態
        String strDrcKbn= FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());     // 送信方向区分

        // 定期出荷平準化ファイル管理:SC
        if (flKbn.equals("SC")&&
            flSts.equals("230")&&
            hdSts.equals("1")) {
            return true;
        }
        // 定期出荷平準化ファイル管理:HK/HD/HM/HL 送信方向区分がC
        else if ((flKbn.equals("HK") ||
                  flKbn.equals("HD") ||
                  flKbn.equals("HM") ||
                  flKbn.equals("HL"))&&
            flSts.equals("130")&&
            hdSts.equals("1") &&
            strDrcKbn.equals("C")) {
            return true;
        }
        // 定期出荷平準化ファイル管理:HK/HD/HM/HL 送信方向区分がT
        else if ((flKbn.equals("HK") ||
                  flKbn.equals("HD") ||
                  flKbn.equals("HM") ||
                  flKbn.equals("HL")) &&
            (flSts.equals("110") ||
             flSts.equals("130")) &&
             hdSts.equals("1") &&
             strDrcKbn.equals("T")) {
            return true;
        }
        return false;
    }

	//***************************************************
	// 端末連絡情報
	//***************************************************
	private void createTermActInfoChgActDate(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {

		// Key and new start time only, for updateStrYmdhmByPk on terminal activity.
		infoTERMACT.clear();

		//	ファイルキー情報セット処理
		infoTERMACT.setTermId(infoFileMng.getTermId());
		infoTERMACT.setUnyoId(infoFileMng.getUnyoId());
		infoTERMACT.setRegYmd(infoFileMng.getRegYmd());
		infoTERMACT.setLoadNo(infoFileMng.getLoadNo());

		infoTERMACT.setStrYmdhm(sijiStrYmdhm);
	}

	//***************************************************
	// 結果情報
	//***************************************************
	private void createResultInfoChgActDate(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {
		// Key and new start time only, for updateStrYmdhmByPk on the result table.
		infoRESULT.clear();

		//	ファイルキー情報セット処理
		infoRESULT.setTermId(infoFileMng.getTermId());
		infoRESULT.setUnyoId(infoFileMng.getUnyoId());
		infoRESULT.setRegYmd(infoFileMng.getRegYmd());
		infoRESULT.setLoadNo(infoFileMng.getLoadNo());

		infoRESULT.setStrYmdhm(sijiStrYmdhm);
	}

	/**
	 * ファイル再起動起動　要求主処理
	 */
	public void startRetryFile() {

		// Restarts retrying for each key. After procStartRetryFile, support is loaded for the key
		// so the AS2 instruction can receive the message ID. A load failure rolls the key back
		// with JFTUG326W, even if procStartRetryFile succeeded.
		FmSHFileRequestMsg	msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector 				infoData = new Vector();			// 出力用

		//	ファイルキー情報テーブル取出し
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		//	システム日付編集
		String sijiStrYmdhm = msg.getStrYmdhm();
		sysDateTime = new _SysDateTime();

		if ( sijiStrYmdhm == null ) {
			sijiStrYmdhm = sysDateTime.getDateString();
		}

		//	モニター情報　出力用
		msg.getMonitorFileMngInfo();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();

				//	ファイルキー情報セット処理
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);
				FMonitorReturnInfo info = procStartRetryFile(fileKeyInfo,sijiStrYmdhm);

				// SUPFILE取得
				try{
					// Loaded after procStartRetryFile because the AS2 check below needs this key's
					// FILE definition in support.infoFILE.
					support.load(fileKeyInfo.getTermId(), fileKeyInfo.getUnyoId(), null, FaAOBase.DB_FILE);
				}catch(JFTAOMainException e ){
					writeMULog("JFTUG326W", fileKeyInfo.toString(), e);
					info.setResult(false);
					info.setError("ERR_JFTUG326W");
				}
				// AS2の場合は指示を更新
				if( info.getResult() ){
					if( "AS2".equals(support.infoFILE.getFlShPrt())) {
						String messageId = msg.getMessageId();
						if ( messageId != null || "0".equals(msg.getRsndKbn()) ) {
							updateAS2Siji(fileKeyInfo,messageId,info);
						}
					}
				}

				if ( info.getResult() == true) {
					commit();

					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString()
												, (Exception)null);
				}
				else {
					// A failure with ERR_JFTUG302W or ERR_JFTUX003W is committed instead of rolled
					// back. procStartRetryFile writes no table before those returns, so that
					// commit closes a transaction that only read and locked.
					if ( info.getError().equals("ERR_JFTUG302W") ||
							info.getError().equals("ERR_JFTUX003W") ){
						commit();
					}
					else {
						rollback();
					}
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				if ( e.getDetail() instanceof DeadlockException ) {
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					i--;
				}
				else {
					writeMULog("JFTUX001E",KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					destroyAO(e);
				}
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * ファイル再起動起動　要求サブ処理
	 * @param infoFileKey ファイルキー情報
	 * @param sijiStrYmdhm 指示起動日時
	 * @return 処理結果
	 * @throws JFTTableException
	 */
	private FMonitorReturnInfo procStartRetryFile(FdiFileKeyInfo infoFileKey,String sijiStrYmdhm)
															throws JFTTableException {
		// Requires checkStartRetryFile and a schedule row in processing status 3. It then sets
		// status 151 (H) or 251 (S), the new start time and a full retry count on the file row,
		// sets the result start time, and moves the schedule back to processing status 1 with a
		// resend time.
		FMonitorReturnInfo	info = new FMonitorReturnInfo();
		FdiFileMngInfo		infoFileMng;
		String				fileKey = infoFileKey.toString();

		info.setKey(infoFileKey.toString());

		//	排他
		tableSCHEDULE.lockTable();

		infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey);
		if ( infoFileMng == null ) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return (info);
		}

		// ファイル再起動起動チェック
		if ( checkStartRetryFile(infoFileMng) == false ) {
			writeMULog("JFTUG302W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return (info);
		}

		infoSCHEDULE.clear();

		// The selected row is kept in a local, so the shared object stays in place. The schedule
		// update below clears it and sends only the key, resend time, retry count and status.
		FdiScheduleInfo infoSchedule = tableSCHEDULE.selectByPk(infoFileKey);
		if ( infoSchedule == null ) {
			writeMULog("JFTUG302W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return (info);
		}

		String prsSts = FSystemUtil.convEmp(infoSchedule.getPrsSts());

		if ( prsSts.equals("3") == false ) {
			writeMULog("JFTUG302W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return (info);
		}
		String shGmKbn = (infoFileMng.getShGmKbn() == null) ?
									"" : infoFileMng.getShGmKbn();

		// A ShGmKbn other than H or S keeps the current status but still gets the new time and
		// retry count.
		if ( shGmKbn.equals("H") ) {
			infoFileMng.setFlSts("151");
		}
		else if ( shGmKbn.equals("S") ) {
			infoFileMng.setFlSts("251");
		}
		infoFileMng.setStrYmdhm(sijiStrYmdhm);
		infoFileMng.setRetryLCnt(infoFileMng.getMaxRetryCnt());
		tableFILEMNG.updateByRowid(infoFileMng);

		supportProc.sendMsgfromMoniSHFile(infoFileMng,support,2);

		createResultInfoStartRetryFile(infoFileMng,sijiStrYmdhm);
		if ( tableRESULT.updateStrYmdhmByPk(infoRESULT) != 1 ) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return (info);
		}

		createScheduleInfoStartRetryFile(infoFileMng,sijiStrYmdhm);
		if ( tableSCHEDULE.updateRsndYmdhmPlusByPk(infoSCHEDULE) != 1 ) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return (info);
		}

		// 起動方向区分がTの場合のみ端末連絡を更新
		if ( "T".equals(infoFileMng.getStrDrcKbn()) ) {
			createTermActInfoStartRetryFile(infoFileMng,sijiStrYmdhm);
			if ( tableTERMACT.updateFlStsPlusByPk(infoTERMACT) != 1 ) {
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return (info);
			}
		}

		return (info);
	}

	/**
	 * ファイル再起動起動　可否チェック
	 * @param infoFileMng ファイル管理情報
	 * @return 起動可能ならtrue
	 */
	private boolean checkStartRetryFile(FdiFileMngInfo infoFileMng) {
		// SC at 252, or H kinds at 152, both with hold 1; the direction plays no part.
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());
		boolean chkOk = false;

		// SCの場合はファイルステータス = 252 でないと送信起動不可
		if ( flKbn.equals("SC") &&
				flSts.equals("252") &&
				hdSts.equals("1") ) {
			chkOk = true;
		}
		else if ( (flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL")) &&
						flSts.equals("152") &&
						hdSts.equals("1") ) {
			chkOk = true;
		}

		return chkOk;
	}

	/**
	 * 結果情報作成処理
	 * @param infoFileMng ファイル管理情報
	 * @param sijiStrYmdhm 指示起動日時
	 */
	private void createResultInfoStartRetryFile(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {
		// Key and instructed start time only, for updateStrYmdhmByPk on the result table.
		infoRESULT.clear();

		//	ファイルキー情報セット処理
		infoRESULT.setTermId(infoFileMng.getTermId());
		infoRESULT.setUnyoId(infoFileMng.getUnyoId());
		infoRESULT.setRegYmd(infoFileMng.getRegYmd());
		infoRESULT.setLoadNo(infoFileMng.getLoadNo());

		infoRESULT.setStrYmdhm(sijiStrYmdhm);
	}

	/**
	 * スケジュール情報作成処理
	 * @param infoFileMng ファイル管理情報
	 * @param sijiStrYmdhm 指示起動日時
	 */
	private void createScheduleInfoStartRetryFile(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {
		//	出力変数変換処理
		infoSCHEDULE.clear();

		//	ファイルキー情報セット処理
		infoSCHEDULE.setTermId(infoFileMng.getTermId());
		// Only the key, the resend time, a full retry count and processing status 1 are set for
		// updateRsndYmdhmPlusByPk.
		infoSCHEDULE.setUnyoId(infoFileMng.getUnyoId());
		infoSCHEDULE.setRegYmd(infoFileMng.getRegYmd());
		infoSCHEDULE.setLoadNo(infoFileMng.getLoadNo());

		infoSCHEDULE.setRsndYmdhm(sijiStrYmdhm);
		infoSCHEDULE.setRetryLCnt(infoFileMng.getMaxRetryCnt());
		infoSCHEDULE.setPrsSts("1");
	}

	/**
	 * 端末連絡情報作成処理
	 * 再送起動のみ
	 * @param infoFileMng ファイル管理情報
	 * @param sijiStrYmdhm 指示起動日時
	 */
	private void createTermActInfoStartRetryFile(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {
		//	出力変数変換処理
		infoTERMACT.clear();

		//	ファイルキー情報セット処理
		infoTERMACT.setTermId(infoFileMng.getTermId());
		// Key, start time and status 151 for updateFlStsPlusByPk; the caller uses this only for
		// direction T.
		infoTERMACT.setUnyoId(infoFileMng.getUnyoId());
		infoTERMACT.setRegYmd(infoFileMng.getRegYmd());
		infoTERMACT.setLoadNo(infoFileMng.getLoadNo());

		infoTERMACT.setStrYmdhm(sijiStrYmdhm);
		infoTERMACT.setFlSts("151");
	}

	/**
	 * ファイル再起動解除　要求主処理
	 */
	public void cancelRetryFile() {

		// Stops retrying for each key in its own transaction. Every DException, including a
		// deadlock, is logged and passed to destroyAO.
		FmSHFileRequestMsg	msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector 				infoData = new Vector();			// 出力用

		//	ファイルキー情報テーブル取出し
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();

				//	ファイルキー情報セット処理
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				FMonitorReturnInfo info = procCancelRetryFile(fileKeyInfo);
				if ( info.getResult() == true ) {
					commit();

					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString()
							, (Exception)null);
				}
				else {
					rollback();
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				writeMULog("JFTUX001E",KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * ファイル再起動解除　要求サブ処理
	 * @param infoFileKey ファイルキー情報
	 * @return 処理結果
	 * @throws JFTTableException
	 */
	private FMonitorReturnInfo procCancelRetryFile(FdiFileKeyInfo infoFileKey)
																throws JFTTableException {
		// Requires checkCancelRetryFile and a schedule row in processing status 1. The file goes
		// to 152 or 252 according to the schedule row's ShGmKbn, both retry counts go to 0, and
		// the schedule goes to processing status 3. For direction T, the terminal-activity status
		// becomes 152.
		FMonitorReturnInfo	info = new FMonitorReturnInfo();

		FdiFileMngInfo		infoFileMng;
		FdiScheduleInfo infoSchedule;
		String				fileKey = infoFileKey.toString();

		info.setKey(infoFileKey.toString());

		tableSCHEDULE.lockTable();

		infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey);
		if ( infoFileMng == null ) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return (info);
		}

		if ( checkCancelRetryFile(infoFileMng) == false ) {
			writeMULog("JFTUG308W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG308W");
			return (info);
		}

		infoSchedule = tableSCHEDULE.selectByPk4Update(infoFileKey);
		if ( infoSchedule == null ) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return (info);
		}

		String prsSts = (infoSchedule.getPrsSts() == null) ?
									"" : infoSchedule.getPrsSts();

		if ( prsSts.equals("1") == false ) {
			writeMULog("JFTUG325W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG325W");
			return (info);
		}

		String shGmKbn = (infoSchedule.getShGmKbn() == null) ?
									"" : infoSchedule.getShGmKbn();
		if ( shGmKbn.equals("H") ) {
			infoFileMng.setFlSts("152");
		}
		else if ( shGmKbn.equals("S") ) {
			infoFileMng.setFlSts("252");
		}
		infoFileMng.setRetryLCnt((byte)0);
		tableFILEMNG.updateByRowid(infoFileMng);

		supportProc.sendMsgfromMoniSHFile(infoFileMng,support);
		infoSchedule.setRetryLCnt((byte)0);
		infoSchedule.setPrsSts("3");
		tableSCHEDULE.updateByRowid(infoSchedule);

		// 起動方向区分がTの場合のみ端末連絡を更新
		if ( "T".equals(infoFileMng.getStrDrcKbn()) ) {
			if ( tableTERMACT.updateFlStsByPk(infoFileMng,"152") != 1 ) {
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return (info);
			}
		}

		return (info);
	}

	/**
	 * ファイル再起動解除　可否チェック
	 * @param infoFileMng ファイル管理情報
	 * @return 解除可能ならtrue
	 */
	private boolean checkCancelRetryFile(FdiFileMngInfo infoFileMng) {
		// SC at 251, or H kinds at 151, both with hold 1.
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());
		boolean chkOk = false;

		// SCの場合はファイルステータス = 251 でないと解除不可
		if ( flKbn.equals("SC") &&
				flSts.equals("251") &&
				hdSts.equals("1") ) {
			chkOk = true;
		}
		else if ( (flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL")) &&
						flSts.equals("151") &&
						hdSts.equals("1") ) {
			chkOk = true;
		}

		return chkOk;
	}

	/**
	 * 再取込み要求主処理
	 */
	public void reopen() {

		// Re-imports each HM key in its own transaction; there is no deadlock retry here.
		FmSHFileRequestMsg	msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector 				infoData = new Vector();			// 出力用

		//	ファイルキー情報テーブル取出し
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();

				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);
				TraceLog.println(TraceLog.DEBUG_1, String.format("** Reopen HM infoFileKey %s", fileKeyInfo.toString()), this);
				FMonitorReturnInfo info = procReopen(fileKeyInfo);
				if ( info.getResult() == true ) {
					commit();

					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString()
							, (Exception)null);
				}
				else {
					rollback();
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				writeMULog("JFTUX001E",KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}	//	for:i
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	private FMonitorReturnInfo procReopen(FdiFileKeyInfo infoFileKey)
																throws JFTTableException {
		// Re-imports an HM file by resetting its merge sources. checkReopen must return 0 and the
		// merge table must list sources. Each source that checkReopenMoto accepts goes back to
		// status 030 with the HM file's hold status and cleared run times, and its result row is
		// updated twice, first the status and then the hold status. A source that fails the check
		// is logged with JFTUX031W and skipped without failing the key. The HM row itself is only
		// locked, never written.
		FMonitorReturnInfo	info = new FMonitorReturnInfo();
		FdiFileMngInfo		infoFileMng;
		String				fileKey = infoFileKey.toString();

		info.setKey(infoFileKey.toString());

		infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey);
		if ( infoFileMng == null ) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return (info);
		}

		// ファイル再取込みチェック
		if ( checkReopen(infoFileMng) > 0) {
			writeMULog("JFTUX032W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUX032W");
			return (info);
		}

		// HMRGからHKを取得
		Vector motoList = tableHMRG.selectAllByFileKeyInfo(infoFileKey);
		// HK有り
		if (motoList != null && motoList.size() != 0) {
			//HKループ
			for (int i = 0; i < motoList.size(); i++) {
				// HMRG
				FdiHMrgInfo infoHMRG = (FdiHMrgInfo) motoList.elementAt(i);
				// HKのファイルキー
				FdiFileKeyInfo motoFileKey = infoHMRG.getMrgFileKeyInfo();
				TraceLog.println(TraceLog.DEBUG_1, String.format("** Reopen HK infoFileKey %s", motoFileKey.toString()), this);
				// HKファイルを取得
				FdiFileMngInfo	motoFileMng = tableFILEMNG.selectByPk4Update(motoFileKey);
				if ( motoFileMng == null ) {
					writeMULog("JFTUX003W", KEY_MNGKEY + motoFileKey, tableFILEMNG);
					info.setResult(false);
					info.setError("ERR_JFTUX003W");
					return (info);
				}
				// 旧ファイル再取込みチェックOKの場合のみ更新
				if (checkReopenMoto(motoFileMng)) {
					motoFileMng.setFlSts("030");
					// 要求ファイルのHDステータスを設定
					motoFileMng.setHdSts(infoFileMng.getHdSts());
					motoFileMng.setStrYmdhms(null);
					motoFileMng.setEndYmdhms(null);
					tableFILEMNG.updateByRowid(motoFileMng);

					createResultInfoStartHEndFile(motoFileMng);
					infoRESULT.setHdSts(infoFileMng.getHdSts());
					if ( tableRESULT.updateFlStsPlusByPk(infoRESULT) != 1 ) {
						writeMULog("JFTUX004E", KEY_MNGKEY + motoFileKey, tableRESULT);
						info.setResult(false);
						info.setError("ERR_JFTUX004E");
						return (info);
					}
					if ( tableRESULT.updateHdStsByPk(infoRESULT) != 1 ) {
						writeMULog("JFTUX004E", KEY_MNGKEY + motoFileKey, tableRESULT);
						info.setResult(false);
						info.setError("ERR_JFTUX004E");
						return (info);
					}
				} else {
					TraceLog.println(TraceLog.DEBUG_1, String.format("** KH file check NG. motoFileKey %s", motoFileKey.toString()), this);
					writeMULog("JFTUX031W", KEY_MNGKEY + motoFileKey, tableRESULT);
				}
			}
		} else {
			writeMULog("JFTUX003W", KEY_MNGKEY + infoFileKey, tableHMRG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return (info);
		}
		return (info);
	}

	/**
		ファイル情報の状態を調べる(HM)
		@param infoFileMng ファイル管理情報
		@return int 0:OK 1:file変更 2:file種別,業務番号変更 3:file状態変更
		*/
	private int checkReopen(FdiFileMngInfo infoFileMng) {
		// Return codes follow the check order: 1 when hold is not 2 or 3, 2 when the kind is not
		// HM, 3 when the status is not 030, 110, 130, 141 or 150 to 153, and 0 otherwise. Example:
		// an HM row on hold 2 at status 141 gives 0.
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		TraceLog.println(TraceLog.DEBUG_1, String.format(
			"** KM file condition hdsts=%s, flkbn=%s, flsts=%s", hdSts, flKbn,
			flSts), this);
		if (!hdSts.equals("2") && !hdSts.equals("3")) //非一括先行以外
		{
			return 1;
		}
		if (!flKbn.equals("HM")) //分割ヘッダレコード以外
		{
			return 2;
		}
		if (!flSts.equals("030")
			&& !flSts.equals("110")
			&& !flSts.equals("130")
			&& !flSts.equals("141")
			&& !flSts.equals("150")
			&& !flSts.equals("151")
			&& !flSts.equals("152")
			&& !flSts.equals("153")) //DT変換受付済 かつ 印刷前の状態以外
		{
			return 3;
		}
		return 0;
	}

	/**
		ファイル情報の状態を再度チェックする(KH)
		@param infoFileMng ファイル管理情報
		@return boolean true:OK false:再回収
	 */
	private boolean checkReopenMoto(FdiFileMngInfo infoFileMng) {
		// A merge source qualifies only with hold 1 and status 122.
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		TraceLog.println(TraceLog.DEBUG_1, String.format(
			"** KH file condition hdsts=%s, flkbn=%s, flsts=%s", hdSts, flKbn,
			flSts), this);
		if (!"1".equals(hdSts)) //非一括先行
		{
			return false;
		}
		if (!"122".equals(flSts)) //ＦＰ中継受付済以外
		{
			return false;
		}
		return true;
	}

	/**
	 * 再回収要求(先行/二送)を送信する。
	 */
	public void retrans() {
		// Sends a re-collection request for each key in its own transaction; every DException ends
		// in destroyAO.
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector();
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();
		String rJobChnKbn = msg.getRJobChnKbn();
		String priority = msg.getPriority();
		String sTyp = msg.getSTyp();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();

				//fileKeyInfoのチェック
				fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(i);

				//処理
				FMonitorReturnInfo info = procRJobChn(fileKeyInfo, rJobChnKbn, priority, sTyp);

				if (info.getResult() == true) //commit
				{
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception) null);
				}
				else {
					rollback();
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	} //end retrans()

	private FMonitorReturnInfo procRJobChn(FdiFileKeyInfo infoFileKey,
		String rJobChnKbn, String pri, String sTyp) throws JFTTableException {
		// Locks the file row and branches on isSGyom: S rows go to procSRetrans and all others to
		// procHRetrans. Each branch returns its own result object, keyed the same way.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		String fileKey = infoFileKey.toString();
		info.setKey(fileKey);
		//fileMNGテーブル参照
		FdiFileMngInfo infoFILEMNG = tableFILEMNG.selectByPk4Update(infoFileKey);
		if (infoFILEMNG == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}

		//先行か二送かで処理を分ける
		if (infoFILEMNG.isSGyom()) {
			info = procSRetrans(infoFileKey, infoFILEMNG, rJobChnKbn, pri, sTyp);
		}
		else {
			info = procHRetrans(infoFileKey, infoFILEMNG, rJobChnKbn, pri, sTyp);
		}
		return info;
	}

	private FMonitorReturnInfo procSRetrans(FdiFileKeyInfo infoFileKey,
		FdiFileMngInfo infoFILEMNG, String rJobChnKbn, String priority,
		String sTyp) throws JFTTableException {
		// The checks run in this order: file state against the retry kind, business row present,
		// business TrnSts not 0, and business STyp/SmKbn allowing the screen's STyp. Only then is
		// job chain status 2 written and an FmSFileEndReq built and sent to AOMAIL_SHCONTROL
		// inside an FmRetransReq.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey(infoFileKey.toString());

		//fileKey
		String fileKey = infoFileKey.toString();

		//まず、ファイル管理のデータの状態と手を加えるチェックをする 1番目のチェック
		if (!checkSRetrans(infoFILEMNG, rJobChnKbn)) {
			writeMULog("JFTUG316W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG316W");
			return info;
		}
		//businessテーブル参照
		FdiBusinessInfo infoBUSINESS = tableBUSINESS.selectByPk(infoFILEMNG
			.getGmId());
		if (infoBUSINESS == null) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return info;
		}

		//先行状況なしの業務だったらエラーとする
		if ("0".equals(infoBUSINESS.getTrnSts()))
		{
			infoBUSINESS.onCheck();
			FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
			writeMULog(
				"JFTUG317W",
				fileKey + ","
					+ infoBUSINESS.getGmId()
					+ ","
					+ frB.getValue(infoBUSINESS.getTrnStsByName()),
				(Exception) null);
			infoBUSINESS.offCheck();
			info.setResult(false);
			info.setError("ERR_JFTUG317W");
			return info;
		}

		//現状の業務指定で、先行に対して操作可能化どうかをチェック
		String bSTyp = infoBUSINESS.getSTyp();
		String smKbn = infoBUSINESS.getSmKbn();
		String flSts = FSystemUtil.convEmp(infoFILEMNG.getFlSts());
		if (!checkSRetrans(sTyp, bSTyp, smKbn, flSts)) {
			infoBUSINESS.onCheck();
			FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
			writeMULog(
				"JFTUG318W",
				fileKey + ","
					+ infoBUSINESS.getGmId()
					+ ","
					+ frB.getValue(infoBUSINESS.getSTypByName()),
				(Exception) null);
			infoBUSINESS.offCheck();
			info.setResult(false);
			info.setError("ERR_JFTUG318W");
			return info;
		}

		//DB更新
		//今回のジョブチェイン区分をセット
		tableFILEMNG.updateJobChStsByPk(infoFileKey, "2");

		//件数情報をセット
		FmiDataInfo dataInfo = new FmiDataInfo(
			infoFILEMNG.getPhsRecCnt(),
			infoFILEMNG.getDRecCnt(), infoFILEMNG.getPrtRecSum());

		//データ部よりファイル展開済有無
		boolean expand = false;
		// The expanded flag is set only when FlExpKbn is "1".
		if (infoFILEMNG.getFlExpKbn().equals("1")) {
			expand = true;
		}

		//印刷前検査済有無(ヘッダレコードかどうか)
		boolean header = false;
		// The header flag is set when there are no print records and no control text total but
		// some data records.
		if (infoFILEMNG.getPrtRecSum() == 0
			&& infoFILEMNG.getCmLTxtSum() == 0
			&& infoFILEMNG.getDRecCnt() != 0) {
			header = true;
		}

		//ファイル編集情報より固定可変区分を取得
		String fxvrKubun = null;
		try {
			//ファイル編集情報
			support.load(
				infoFILEMNG.getTermId(),
				infoFILEMNG.getUnyoId(),
				null,
				FaAOBase.DB_FILE);
			//インタフェース用に変換
			fxvrKubun = FuRecordType.convToCFVal(support.infoFILE.getFxVrKbn());
		}
		catch (JFTAOMainException e) {
			writeMULog("JFTUG326W", fileKey, e);
			info.setResult(false);
			info.setError("ERR_JFTUG326W");
			return info;
		}

		//InfoからMsgへ値セット
		FmSFileEndReq sFileEndReq =
			new FmSFileEndReq(
				infoFILEMNG.getFileKeyInfo(),
				infoFILEMNG.getPhsFlNm(),
				dataInfo,
				sTyp,
				expand,
				header, fxvrKubun);
		// Besides user info, chain status and priority, the request gets its result and detail
		// codes from setShuHaishinRsltDetail before sending.
		sFileEndReq.setUsrInfo(infoFILEMNG.getUsrInfo());
		sFileEndReq.setChnSts("2"); //今回のジョブチェイン区分
		sFileEndReq.setRJobChnKbn(rJobChnKbn); //リトライジョブチェイン区分
		sFileEndReq.setPriority(priority); //優先度

		//RSLTL出力用
		setShuHaishinRsltDetail(infoFileKey, sFileEndReq);

		//MSGからAOMsgBodyへ
		FmRetransReq aoMsgBody = new FmRetransReq(sFileEndReq, null);

		//AO
		try {
			((FaAOBase)getAO()).sendMessage(AOMAIL_SHCONTROL,aoMsgBody);
		}
		catch (Exception e) {
			//error
			rollback();
			destroyAO(e);
		}
		return info;
	} //end procSRetrans()

	/***********************************************************************
	 * ここ以降 先行に対してのチェック           *
	 **********************************************************************/
	private boolean checkSRetrans(FdiFileMngInfo infoFILEMNG, String rJobChn) {
		//まず、ファイル管理のデータの状態と手を加えるチェックをするには、パラメータをチェック
		String flSts = FSystemUtil.convEmp(infoFILEMNG.getFlSts());
		// Needs status 250, 252 or 253 with hold 1. Retry kind -1 then needs chain status 5, and
		// retry kind 0 needs chain status 4, 5, 6 or 7; any other retry kind fails.
		String hdSts = FSystemUtil.convEmp(infoFILEMNG.getHdSts());

		if ((("250".equals(flSts)) || ("252".equals(flSts)) || ("253".equals(flSts)))
			&& ("1".equals(hdSts))) //ファイル状態
		{
			String chnSts = FSystemUtil.convEmp(infoFILEMNG.getJobChnSts());

			if ("-1".equals(rJobChn) && "5".equals(chnSts)) //回収のみ
			{
				return true;
			}
			if ("0".equals(rJobChn)
				&& ("4".equals(chnSts) || "5".equals(chnSts) || "6".equals(chnSts) || "7".equals(chnSts))) {
				return true;
			}
		}
		return false;

	}

	// 業務の先行処理種別に応じて、再回収要求が手を加えるできるかどうかをチェック
	private boolean checkSRetrans(String sTyp, String bSTyp, String smKbn,
		String flSts) {

		// Java's && binds tighter than ||, so each condition is a list of allowed (sTyp, SmKbn)
		// pairs. Business STyp 0 needs status 250 with (2,1), (8,2) or (1,3). STyp 1 needs status
		// 250 with sTyp 1 alone, (2 or 4, 1) or (8 or 9, 2). Any other STyp allows the STyp 1
		// pairs at 250, and at other statuses only sTyp 1 with SmKbn 0, 1 or 2. Example: STyp 1,
		// status 250, sTyp 4 and SmKbn 1 passes, while SmKbn 2 fails.
		if ("0".equals(bSTyp)) //先行処理存在しない業務の先行DTが手作業で配信
		{
			if ("250".equals(flSts)
				&& ("2".equals(sTyp) && "1".equals(smKbn)
					|| "8".equals(sTyp) && "2".equals(smKbn) || "1"
					.equals(sTyp)
					&& "3".equals(smKbn))) {
				return true;
			}
		}
		else if ("1".equals(bSTyp)) //再回収要する業務
		{
			if ("250".equals(flSts)
				&& ("1".equals(sTyp)
					|| ("2".equals(sTyp) || "4".equals(sTyp))
						&& "1".equals(smKbn) || ("8".equals(sTyp) || "9"
					.equals(sTyp))
					&& "2".equals(smKbn))) {
				return true;
			}
		}
		else //先行処理存在する業務の先行DTが配信未完了の状態に再回収することができない
		{
			if ("250".equals(flSts)) {
				if ("1".equals(sTyp)
					|| ("2".equals(sTyp) || "4".equals(sTyp))
						&& "1".equals(smKbn)
					|| ("8".equals(sTyp) || "9".equals(sTyp))
						&& "2".equals(smKbn)) {
					return true;
				}
			}
			else if ("1".equals(sTyp)
				&& ("0".equals(smKbn) || "1".equals(smKbn) || "2"
					.equals(smKbn))) {
				return true;
			}

		}
		return false;
	}

	private FMonitorReturnInfo procHRetrans(FdiFileKeyInfo infoFileKey,
		FdiFileMngInfo infoFILEMNG, String rJobChnKbn, String priority,
		String sTyp) throws JFTTableException {
		// Works like procSRetrans but for H files: business TrnSts and STyp must both be non-zero,
		// and with STyp 1 the file must be at 150. The request carries the business STyp rather
		// than the screen's.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey(infoFileKey.toString());
		//fileKey
		String fileKey = infoFileKey.toString();

		//まず、ファイル管理のデータの状態と手を加えるチェックをする
		if (!checkHRestrans(infoFILEMNG, rJobChnKbn)) {
			//error
			writeMULog("JFTUG319W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG319W");
			return info;
		}

		//businessテーブル参照
		FdiBusinessInfo infoBUSINESS = tableBUSINESS.selectByPk(infoFILEMNG
			.getGmId());
		if (infoBUSINESS == null) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return info;
		}
		//先行状況なしの業務だったらエラーとする
		if ("0".equals(infoBUSINESS.getTrnSts()))
		{
			infoBUSINESS.onCheck();
			FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
			writeMULog(
				"JFTUG317W",
				fileKey + ","
					+ infoBUSINESS.getGmId()
					+ ","
					+ frB.getValue(infoBUSINESS.getTrnStsByName()),
				(Exception) null);
			infoBUSINESS.offCheck();
			info.setResult(false);
			info.setError("ERR_JFTUG317W");
			return info;
		}
		if ("0".equals(infoBUSINESS.getSTyp()))
		{
			infoBUSINESS.onCheck();
			FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
			writeMULog(
				"JFTUG318W",
				fileKey + ","
					+ infoBUSINESS.getGmId()
					+ ","
					+ frB.getValue(infoBUSINESS.getSTypByName()),
				(Exception) null);
			infoBUSINESS.offCheck();
			info.setResult(false);
			info.setError("ERR_JFTUG318W");
			return info;
		}
		
		
		String flSts = infoFILEMNG.getFlSts();
		//先行処理が必要な業務の先行チェイン終了する場合、再回収要求を手作業でできないため
		if ("1".equals(infoBUSINESS.getSTyp()) && !"150".equals(flSts)) {
			//error
			writeMULog("JFTUG318W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG318W");
			return info;
		}

		//DB
		//今回のジョブチェイン区分をセット
		tableFILEMNG.updateJobChStsByPk(infoFileKey, "2");

		//一括処理を行う業務の場合の処理
		String flKbn = infoFILEMNG.getFlKbn();
		//明細情報の処理
		if ("H".equals(infoBUSINESS.getShGmKbn())
			&& "1".equals(infoBUSINESS.getHMrgObj())
			&& ("HM".equals(flKbn) || "HL".equals(flKbn))) {
			// For H businesses with HMrgObj 1 and an HM or HL file, every merge source also gets
			// job chain status 2. A null merge list fails the key, while an empty list passes.
			Vector v = tableHMRG.selectAllByFileKeyInfo(infoFileKey);
			//for HMRG
			if (v == null) {
				//error
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableHMRG);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
			Iterator itr = v.iterator();
			while (itr.hasNext()) {
				FdiHMrgInfo whinfo = (FdiHMrgInfo) itr.next();
				FdiFileMngInfo wkInfo = new FdiFileMngInfo();
				wkInfo.setTermId(whinfo.getMrgTermId());
				wkInfo.setUnyoId(whinfo.getMrgUnyoId());
				wkInfo.setLoadNo(whinfo.getMrgLoadNo());
				wkInfo.setRegYmd(whinfo.getMrgRegYmd());

				tableFILEMNG.updateJobChStsByPk(wkInfo, "2");
			}
		}

		//InfoからMsgへ値セット
		FmHFileEndReq hFileEndReq = new FmHFileEndReq(infoFILEMNG.getFileKeyInfo());
		hFileEndReq.setFileName(infoFILEMNG.getPhsFlNm());
		hFileEndReq.setFileDataInfo(new FmiDataInfo(
			infoFILEMNG.getPhsRecCnt(),
			infoFILEMNG.getDRecCnt(), infoFILEMNG.getPrtRecSum()));
		hFileEndReq.setChnSts("2"); //今回のジョブチェイン区分
		hFileEndReq.setRJobChnKbn(rJobChnKbn); //リトライジョブチェイン区分
		hFileEndReq.setPriority(priority); //優先度
		hFileEndReq.setSTyp(infoBUSINESS.getSTyp()); //再回収種別

		//RSLTL出力用
		setShuHaishinRsltDetail(infoFileKey, hFileEndReq);

		//MSGからAOMsgBodyへ
		FmHRetransReq aoMsgBody = new FmHRetransReq(hFileEndReq);

		//AO
		try {
			((FaAOBase)getAO()).sendMessage(AOMAIL_SHCONTROL,aoMsgBody);
		}
		catch (Exception e) {
			//error
			rollback();
			destroyAO(e);
		}

		return info;

	}

	/*******************************************
	 * ここ以降 冊子に対してのチェック             *
	 ******************************************/
	private boolean checkHRestrans(FdiFileMngInfo infoFILEMNG, String rJobChn) {
		//まず、ファイル管理のデータの状態と手を加えるチェックをするには、パラメータをチェック
		String flKbn = FSystemUtil.convEmp(infoFILEMNG.getFlKbn());
		// H kinds at 150, 152 or 153 with hold 1, with the same retry-kind and chain-status
		// pairing as checkSRetrans.
		String flSts = FSystemUtil.convEmp(infoFILEMNG.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFILEMNG.getHdSts());

		if ((("HK".equals(flKbn))
			|| ("HD".equals(flKbn))
			|| ("HM".equals(flKbn))
			|| ("HL".equals(flKbn)))
			&& (("150".equals(flSts))
				|| ("152".equals(flSts))
				|| ("153".equals(flSts)))
			&& ("1".equals(hdSts)))
		{
			String chnSts = FSystemUtil.convEmp(infoFILEMNG.getJobChnSts());

			if ("-1".equals(rJobChn) && "5".equals(chnSts)) //回収のみ
			{
				return true;
			}
			if ("0".equals(rJobChn)
				&& ("4".equals(chnSts) || "5".equals(chnSts) || "6".equals(chnSts) || "7".equals(chnSts))) {
				return true;
			}
		}
		return false;

	}

	//ここからファイルに対してのチェック処理

	/**
	 * 再配信要求を送信する。
	 */
	public void rerecv() {
		//messageBodyを取り出す
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		// Requests redelivery for each key in its own transaction; every DException ends in
		// destroyAO.
		Vector infoData = new Vector();

		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo =
			(FdiFileKeyInfo) fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				//fileKeyInfoのチェック
				fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(i);
				FMonitorReturnInfo info = procRerecv(fileKeyInfo);
				if(info.getResult())
				{
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception) null);
				}
				else
				{
					rollback();
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				//error
				writeMULog("JFTUX001E", KEY_MNGKEY +fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}
		//MsgにFMonitorReturnInfoを詰めて
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	} //end rerecv()

	private FMonitorReturnInfo procRerecv(FdiFileKeyInfo infoFileKey)
		throws JFTTableException {
		// Requires checkRerecv, sets status 255, and posts SKY_RECEIVE_RES with the file key to
		// AOMAIL_SKYJYUSIN.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		String fileKey = infoFileKey.toString();

		//info
		info.setKey(infoFileKey.toString());

		//ファイルMNGを検索する
		FdiFileMngInfo infoFileMng;
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}

		//チェック
		if (!checkRerecv(infoFileMng)) {
			writeMULog("JFTUG328W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG328W");
			return info;
		}

		infoFileMng.setFlSts("255");
		tableFILEMNG.updateByRowid(infoFileMng);

		//再配信依頼を送信

		try {
			((FaAOBase)getAO()).sendMessage(
				AOMAIL_SKYJYUSIN,
				new FmMngKeyMsg("SKY_RECEIVE_RES", infoFileMng.getFileKeyInfo()));
		}
		catch (Exception e) {
			//error
			rollback();
			destroyAO(e);
		}

		return info;

	}

	/**
	 * 再配信要求のチェックをする
	 * 再配信要求前に、必ずファイル状態が'254'になった
	 * @param infoFileMng FdiFileMngInfo
	 * @return チェック結果
	 */
	private boolean checkRerecv(FdiFileMngInfo infoFileMng) {
		// Only ST rows at status 254 with hold 1 qualify.
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());

		if (flKbn.equals("ST") && flSts.equals("254") && hdSts.equals("1")) {
			return true;
		}
		return false;
	}

	/**
	 * 出力されるファイル情報のチェック
	 * @param infoFileMng FdiFileMngInfo
	 * @return チェック結果
	 */
	private boolean checkFileMngSchedule(FdiFileMngInfo infoFileMng) {
		//		ファイル状態
		String flSts;
		//		配信種別
		String strDrcKbn;
		// Decides whether callers touch the schedule row: direction C at 130, 151, 152, 230, 251
		// or 252, or direction T at 130, 141, 151 or 152. A null status or direction gives false.
		if (((flSts = infoFileMng.getFlSts()) == null)
			|| ((strDrcKbn = infoFileMng.getStrDrcKbn()) == null)) {
			return false;
		}
		if (((flSts.equals("130")) //バラシ済
			|| (flSts.equals("151")) //タイムスロット配信抑止
			|| (flSts.equals("152")) //業務間順序制御
			|| flSts.equals("230") //抜け検知済
			|| (flSts.equals("251")) //配信要求受付済
			|| (flSts.equals("252"))) //配信中
			&& (strDrcKbn.equals("C"))) //配信区分＝セントラル
			{
			return true;
		}

		if (((flSts.equals("130")) //バラシ済
			|| (flSts.equals("141")) //固定長変換済
			|| (flSts.equals("151")) //タイムスロット配信抑止
			|| (flSts.equals("152"))) //業務間順序制御
			&& (strDrcKbn.equals("T"))) //配信区分＝時限
			{
			return true;
		}
		return false;
	}

	/**
	 * ファイル状態が対象の状態で、かつ起動方向区分が"T"であるかを判定します。
	 */
	private boolean checkFileMngTermAct(FdiFileMngInfo infoFileMng) {

		// Direction T at 110, 130, 141, 150, 151, 152, 153, 250 or 253 makes callers update the
		// terminal-activity row. A null status or direction gives false.
		String flSts, strDrcKbn;

		if ((flSts = infoFileMng.getFlSts()) == null ||
			(strDrcKbn = infoFileMng.getStrDrcKbn()) == null) {
			return false;
		}
		if (!(	flSts.equals("110") ||
				flSts.equals("130") ||
				flSts.equals("141") ||
				flSts.equals("151") ||
				flSts.equals("152") ||
				flSts.equals("153") ||
				flSts.equals("253") ||
				flSts.equals("150") ||
				flSts.equals("250")) || (!strDrcKbn.equals("T"))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * SH実ファイルランディング詳細情報取得処理
	 */
	public void referSHFileDetail() {

		// Collects everything the detail screen shows for one key: the monitor entry, job chain
		// headers with their details, AS2 sessions with details and MDN lists, and received or
		// sent AS2 data depending on the SH kind. Table errors go to destroyAO, and a missing file
		// row answers ERR_JFTUX003W.
		FmSHFileInfoMsg msg = (FmSHFileInfoMsg)getMoniMsg();

		Vector jobChnMngRowData = new Vector();
		Vector jobChnDtlData = new Vector();

		FMonitorFileMngInfo info = null;
		Vector as2SesMngInfo = new Vector();
		Vector as2DtlInfo = new Vector();
		Vector as2MdnSes = new Vector();
		FdiFileAs2Info as2File = null;
		boolean termId = false;

		Vector data = null;
		Vector sendData = null;

		boolean flag =false;

		//引渡しデータを取得
		FdiFileKeyInfo infoFileKey = msg.getFileKeyInfo();

		Vector tempAs2Mdn = new Vector();

		try {
			Vector temp = new Vector();
			FdiAs2SesMngInfo as2SesInfo = null;

			info = procReferSHFileDetail(infoFileKey);

			// procAS2Flag returning false means session rows exist; only then is the AS2 file row
			// looked up, first by the key, then with the wildcard terminal. termId records that
			// the wildcard lookup found a D or M row; other outcomes log JFTUX004E.
			flag = this.procAS2Flag(infoFileKey);

			if (flag == false) {
				as2File = procAs2Mdn(infoFileKey);
				if (as2File == null) {
					// 端末IDを"************"として再検索
					FdiFileKeyInfo tempFileKeyInfo = new FdiFileKeyInfo();
					tempFileKeyInfo.setTermId("************");
					tempFileKeyInfo.setUnyoId(infoFileKey.getUnyoId());
					tempFileKeyInfo.setRegYmd(infoFileKey.getRegYmd());
					tempFileKeyInfo.setLoadNo(infoFileKey.getLoadNo());
					as2File = procAs2Mdn(tempFileKeyInfo);

					if (as2File != null) {
						if ("D".equals(as2File.getFileType()) || "M".equals(as2File.getFileType())) {
							termId = true;
						} else {
							writeMULog("JFTUX004E", KEY_MNGKEY + infoFileKey, tableAS2File);
						}

					} else {
						writeMULog("JFTUX004E", KEY_MNGKEY + infoFileKey, tableAS2File);
					}

				} else {
					if (!("D".equals(as2File.getFileType()) || "M".equals(as2File.getFileType()))) {
						writeMULog("JFTUX004E", KEY_MNGKEY + infoFileKey, tableAS2File);
					}
				}
			}
			jobChnMngRowData = procJobChnMng(infoFileKey);
			if (jobChnMngRowData != null) {
				// jobChnDtlData runs parallel to jobChnMngRowData: element i holds the details of
				// header i, possibly null.
				for (int i = 0; i < jobChnMngRowData.size(); i++) {
					temp = procJobChnDtl((FdiJobChnMngInfo)jobChnMngRowData.elementAt(i));
					jobChnDtlData.add(temp);
				}
			}


			as2SesMngInfo = procAS2Message(infoFileKey);
			if (as2SesMngInfo != null) {
				// as2DtlInfo and tempAs2Mdn stay parallel to as2SesMngInfo, and a session without
				// a detail row adds null to both.
				for (int i = 0; i < as2SesMngInfo.size(); i++) {
					as2SesInfo = procAs2Dtl((FdiAs2SesMngInfo)as2SesMngInfo.elementAt(i));

					// For type M, the detail's MDN request, URL and sign request are replaced by
					// those of the session matched through the sender key and message-ID hash, or
					// set to null when none matches.
					if (as2File != null && as2SesInfo != null && "M".equals(as2File.getFileType())) {
						FdiAs2SesMngInfo tempInfo = procAs2DtlInfo(as2SesInfo);
						if (tempInfo != null) {
							as2SesInfo.setMdnReq(tempInfo.getMdnReq());
							as2SesInfo.setUrl(tempInfo.getUrl());
							as2SesInfo.setMdnSignReq(tempInfo.getMdnSignReq());
						} else {
							as2SesInfo.setMdnReq(null);
							as2SesInfo.setUrl(null);
							as2SesInfo.setMdnSignReq(null);
						}
					}
					as2DtlInfo.add(as2SesInfo);

					if (as2SesInfo != null) {
						as2MdnSes = procAs2MdnDtl(as2SesInfo);
						tempAs2Mdn.add(as2MdnSes);
					} else {
						tempAs2Mdn.add(null);
					}
				}
			}

		}
		catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}

		if (info == null) {
			// 管理情報なし
			writeMULog("JFTUX003W", KEY_MNGKEY + infoFileKey.toString(), tableFILEMNG);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
		} else {
			msg.setMonitorFileMngInfo(info);
			if (jobChnMngRowData == null) {
				msg.setJobChnMngInfo(null);
				msg.setJobChnDtlInfo(null);
			} else {
				msg.setJobChnMngInfo(jobChnMngRowData);

				if (jobChnDtlData == null) {
					msg.setJobChnDtlInfo(null);
				} else {
					msg.setJobChnDtlInfo(jobChnDtlData);
				}
			}


			if (as2SesMngInfo == null) {
				msg.setAs2SesMng(null);
				msg.setAs2SesMngDtl(null);
			} else {
				msg.setAs2SesMng(as2SesMngInfo);
				if (as2DtlInfo == null) {
					msg.setAs2SesMngDtl(null);
				} else {
					msg.setAs2SesMngDtl(as2DtlInfo);
				}

			}

			msg.setAs2MndInfo(tempAs2Mdn);



			// S files get the received AS2 data and H files get the sent AS2 data; other kinds get
			// neither.
			if ("S".equals(info.getShGmKbn())) {
				try {
					data = procAS2RecvData(infoFileKey);
					msg.setAs2RecvData(data);
				}
				catch (JFTTableException e) {
					writeMULog("JFTUX001E", null, e);
					destroyAO(e);
				}
			}

			if ("H".equals(info.getShGmKbn())) {
				Vector dataSend = new Vector();
				try {
					// The send data is read with the caller's key before that key's terminal is
					// overwritten with the wildcard. The wildcard AS2 file row then supplies the
					// media type copied into every send row. setTermId changes the key object held
					// by the request message.
					sendData = procAS2SendData(infoFileKey);
					if (termId == true) {
						infoFileKey.setTermId("************");
						FdiFileAs2Info as2Info = tableAS2File.selectByPk(infoFileKey);

						if (sendData != null) {
							FdiAs2FileMngInfo temp = new FdiAs2FileMngInfo();
							for (int i = 0; i < sendData.size(); i++) {
								temp = (FdiAs2FileMngInfo)sendData.get(i);
								temp.setMediaType(as2Info.getMediaType());
								dataSend.add(temp);
							}
						}
						msg.setAs2SendData(dataSend);
					} else {
						msg.setAs2SendData(sendData);
					}

				}
				catch (JFTTableException e) {
					writeMULog("JFTUX001E", null, e);
					destroyAO(e);
				}
			}
		}

		setMoniMsg(msg);
	}

	private Vector procAS2RecvData(FdiFileKeyInfo fileKey) throws JFTTableException {
		// Returns the AS2 file-management rows for the key as the table returns them, null
		// included.
		Vector value = this.tableAS2FileMng.selectAllByFdiFileKeyInfo(fileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	private Vector procAS2SendData(FdiFileKeyInfo infoFileKey) throws JFTTableException {
		// Returns the AS2 file rows for the key's send data as the table returns them, null
		// included.
		Vector value = this.tableAS2File.selectAllByFileData(infoFileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	private boolean procAS2Flag(FdiFileKeyInfo infoFileKey) throws JFTTableException {
		// Returns isEmptyByFileKeyInfo directly, so true means no session rows exist for the key.
		return this.tableAS2SESMNG.isEmptyByFileKeyInfo(infoFileKey);
	}

	/**
	 * ＡＳ２ファイル情報詳細ＭＤＮ情報を取得します。<br>
	 * <br>
	 * @param FdiFileKeyInfo infoFileKey ファイル管理のキー
	 * @return FdiFileAs2Info  ＡＳ２ファイル情報詳細情報
	 */
	private FdiFileAs2Info procAs2Mdn(FdiFileKeyInfo infoFileKey) throws JFTTableException {

		// The AS2 file row for exactly this key, or null; callers repeat the lookup with the
		// wildcard terminal when needed.
		FdiFileAs2Info value = tableAS2File.selectByPk(infoFileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＡＳ２メッセージ管理を取得します。<br>
	 * <br>
	 * @param FdiFileKeyInfo infoFileKey ファイル管理のキー
	 * @return Vector ＡＳ２メッセージ管理情報キー情報
	 */
	private Vector procAS2Message(FdiFileKeyInfo infoFileKey) throws JFTTableException {

		// All AS2 session rows for the key, or null.
		Vector value = tableAS2SESMNG.selectAllByFileKeyInfo(infoFileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＡＳ２メッセージ管理情報詳細情報を取得します。<br>
	 * <br>
	 * @param FdiAs2SesMngInfo infoAs2Mng ＡＳ２メッセージ管理情報キー
	 * @return FdiAs2SesMngInfo ＡＳ２メッセージ管理情報情報
	 */
	private FdiAs2SesMngInfo procAs2Dtl(FdiAs2SesMngInfo infoAs2Mng) throws JFTTableException {

		// Re-reads one session by its primary key to get its full details.
		FdiAs2SesMngInfo value = tableAS2SESMNG.selectByPk(infoAs2Mng);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＡＳ２メッセージ管理情報詳細情報をメッセージIDのハッシュで取得します。<br>
	 * <br>
	 * @param FdiAs2SesMngInfo infoAs2Mng ＡＳ２メッセージ管理情報キー
	 * @return FdiAs2SesMngInfo ＡＳ２メッセージ管理情報情報
	 */
	private FdiAs2SesMngInfo procAs2DtlInfo(FdiAs2SesMngInfo infoAs2Mng) throws JFTTableException {

		// Builds a key from the session's sender fields and finds the session by the sender
		// message ID and its String.hashCode.
		FdiFileKeyMsgId info = new FdiFileKeyMsgId();
		info.setTermId(infoAs2Mng.getSTermId());
		info.setUnyoId(infoAs2Mng.getSUnyoId());
		info.setRegYmd(infoAs2Mng.getSRegYmd());
		info.setLoadNo(infoAs2Mng.getSLoadNo());
		info.setMsgId(infoAs2Mng.getSMsgId());
		info.setMsgHash(infoAs2Mng.getSMsgId().hashCode());

		FdiAs2SesMngInfo value = tableAS2SESMNG.selectByFileKeyInfoMsgHash(info);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＡＳ２メッセージ管理情報_受信情報を取得します。<br>
	 * <br>
	 * @param FdiAs2SesMngInfo infoAs2Mng ＡＳ２メッセージ管理情報キー
	 * @return Vector ＡＳ２メッセージ管理情報_受信情報
	 */
	private Vector procAs2MdnDtl(FdiAs2SesMngInfo infoAs2Mng) throws JFTTableException {
		// The MDN sessions tied to this session's sender key, as one vector.
		Vector value = tableAS2SESMNG.selectBySFileKeyInfoPlus(infoAs2Mng);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * MDN管理情報を取得します。<br>
	 * <br>
	 * @param FdiAs2SesMngInfo infoMdn MDN管理情報キー情報
	 * @return FdiAs2SesMngInfo MDN管理情報
	 */
	private FdiAs2SesMngInfo procMdnDtl(FdiAs2SesMngInfo infoMdn) throws JFTTableException {

		// Re-reads one MDN session by primary key; getMdnInfo writes screen values into the
		// returned object.
		FdiAs2SesMngInfo value = tableAS2SESMNG.selectByPk(infoMdn);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＭＤＮメッセージ管理取得処理<br>
	 * <br>
	 * @param infoMdn ファイル管理情報
	 * @return Vector ＡＳ２メッセージ管理情報
	 */
	private Vector procMdnData(FMonitorFileMngInfo infoMdn) throws JFTTableException {
		// Uses the monitor entry itself as the file key for the session lookup.
		Vector value = tableAS2SESMNG.selectAllByFileKeyInfo(infoMdn);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ジョブチェーン明細情報を取得します。<br>
	 * <br>
	 * @param FdiJobChnMngInfo infoChnMng ジョブチェーン管理キー情報
	 * @return Vector ジョブチェーン明細情報
	 */
	private Vector procJobChnDtlMdn(FdiJobChnMngInfo infoChnMng) throws JFTTableException {
		// Detail rows for one chain header, queried with the same "1" argument as procJobChnDtl.
		Vector value = tableJOBDTL.selectByChnMngPk(infoChnMng, "1");
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ジョブチェーン管理情報を取得します。<br>
	 * <br>
	 * @param FMonitorFileMngInfo infoFileKey ファイル管理情報
	 * @return Vector of FdiJobChnMngInfo
	 */
	private Vector procJobChnMngMdn(FMonitorFileMngInfo infoFileKey) throws JFTTableException {

		// Copies the four key fields out of the monitor entry into a plain file key for
		// selectByFilePk.
		FdiFileKeyInfo fileKey = new FdiFileKeyInfo();
		fileKey.setTermId(infoFileKey.getTermId());
		fileKey.setUnyoId(infoFileKey.getUnyoId());
		fileKey.setRegYmd(infoFileKey.getRegYmd());
		fileKey.setLoadNo(infoFileKey.getLoadNo());

		Vector value = tableJOBCHNMNG.selectByFilePk(fileKey);
		if (value == null) {
			return null;
		}
		return value;
	}
	/**
	 * SH実ファイルランディング詳細情報取得処理サブプロシージャ
	 */
	private FMonitorFileMngInfo procReferSHFileDetail(FdiFileKeyInfo infoFileKey) throws JFTTableException {

		// The same enrichment as in procListSHFile: the monitor entry plus cycle kind, record type
		// and record length from the file definition. A load failure only logs, and the entry is
		// still returned.
		FMonitorFileMngInfo info = null;

		// ファイル管理取得
		if ((info = tableFILEMNG.selectMonitorFileMngInfoByPk(infoFileKey)) == null) {
			return null;
		}

		// ファイル情報取得
		info.getGmId();
		String termId = info.getTermId();
		String unyoId = info.getUnyoId();
		try {
			support.load(termId, unyoId, null, FaAOBase.DB_FILE);
			info.setCycMngKbn(support.infoFILE.getCycMngKbn());
			info.setFxVrKbn(support.infoFILE.getFxVrKbn());
			info.setRecLen(support.infoFILE.getRecLen());
		}
		catch (JFTAOMainException e) {
			writeMDLog("JFTUX003I", KEY_MNGKEY + info.toString(), e);
		}

		return info;
	}

	/**
	 * ジョブチェーン明細情報を取得します。<br>
	 * <br>
	 * @param FdiJobChnMngInfo infoChnMng ジョブチェーン管理キー情報
	 * @return Vector
	 */
	private Vector procJobChnDtl(FdiJobChnMngInfo infoChnMng) throws JFTTableException {

		// Detail rows of one chain header; referSHFileDetail stores the vector as is, null
		// included.
		Vector value = tableJOBDTL.selectByChnMngPk(infoChnMng, "1");
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ジョブチェーン管理情報を取得します。<br>
	 * <br>
	 * @param FdiFileKeyInfo infoFileKey ファイル情報キー
	 * @return Vector of FdiJobChnMngInfo
	 */
	private Vector procJobChnMng(FdiFileKeyInfo infoFileKey) throws JFTTableException {

		// All chain headers of the file key, or null, which referSHFileDetail passes on as "no job
		// chain".
		Vector value = tableJOBCHNMNG.selectByFilePk(infoFileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * S指示発行<BR>
	 * 
	 */
	public void publishSSiji() {

		// Issues an S instruction per terminal for one operation. For TermKbn 2 the targets are
		// the screen's terminals plus the members of its terminal groups; for TermKbn 1 they are
		// all terminals. Any other TermKbn leaves the list empty and answers with no results. Each
		// terminal runs in its own transaction.
		FmSSijiRequestMsg msg = (FmSSijiRequestMsg)getMoniMsg();

		Vector  infoData = new Vector();
		Vector  termIds = new Vector();
		FuPathName fuPathName = null;
		FMonitorSSijiRequestInfo reqInfo = msg.getMonitorSSijiRequestInfo();
		String  termId = null;
		// An operation without any FILE row is refused before any terminal list is built.
		try {
			// ファイル存在チェック
			if (tableFILE.isEmptyByUnyoId(reqInfo.getUnyoId())) {
				writeMULog("JFTUG502W", reqInfo.getUnyoId(), tableFILE);
				msg.setResult(false);
				msg.setError("ERR_JFTUG502W");
				setMoniMsg(msg);
				return;
			}

			if (reqInfo.getTermKbn().equals("2")) { // (1) 端末指定 (termKbn = 2) の場合
				// Terminal IDの生成
				termIds = getPublishSSijiTermIds(
					reqInfo.getTermIds(),
					reqInfo.getTermGrpIds(),
					reqInfo.getUnyoId());
				if (termIds.size() == 0) {
					writeMULog("JFTUG501W", reqInfo.getUnyoId(), (Exception) null);
					msg.setResult(false);
					msg.setError("ERR_JFTUG501W");
					setMoniMsg(msg);
					return;
				}
			}
			else if (reqInfo.getTermKbn().equals("1")) {  // (2) 端末指定無しの場合
				Vector termInfo = tableTERM.selectFdiTermStatusInfoAll();
				if (termInfo == null) {
					writeMULog("JFTUG501W", reqInfo.getUnyoId(), tableTERM);
					msg.setResult(false);
					msg.setError("ERR_JFTUG501W");
					setMoniMsg(msg);
					return;
				}
				for (int i = 0; i < termInfo.size(); i++) {
					termIds.addElement(((FdiTermStatusInfo)termInfo.elementAt(i)).getTermId());
				}
			}
		}
		catch (JFTTableException e) {
			writeMULog("JFTUX001E", KEY_UNYOID + reqInfo.getUnyoId(), e);
			destroyAO(e);
		}

		for (int i = 0; i < termIds.size(); i++) {
			try {
				begin();
				termId = (String)termIds.elementAt(i);
				FMonitorReturnInfo info = procPublishSSiji(
					reqInfo.getUnyoId(),
					termId,
					reqInfo.getStrYmdhm());
				if (info.getResult()) { // 結果判定
					commit();
					writeMULog("JFTUX004I", KEY_UNYOID + reqInfo.getUnyoId() + KEY_TERMID + termId, (Exception) null);
				} else {
					rollback();
				}
				infoData.addElement(info);
			}
			catch (JFTTableException e) {
				writeMULog("JFTUX001E", KEY_UNYOID + reqInfo.getUnyoId() + KEY_TERMID + termId, e);
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	private Vector getPublishSSijiTermIds(Vector termIds, Vector termGrpIds, String unyoId) throws JFTTableException {
		// Starts from the screen's terminal vector itself, not a copy, when one is given, and
		// appends each group member not already present. A group with no rows is logged and
		// skipped. Members are read with selectByGroupId followed by selectNext until null. This
		// uses tableTERMGRP, which aoMainInit assigns only when isDOHO is true.
		Vector termIdData;
		if (termIds != null) {
			termIdData = termIds;
		} else {
			termIdData = new Vector();
		}
		if (termGrpIds == null) {
			return termIdData;
		}
		int termGrpCnt = termGrpIds.size();
		FdiTermGrpInfo info;
		for (int i = 0; i < termGrpCnt; i++) {
			String groupId = (String) termGrpIds.elementAt(i);
			if ((info = tableTERMGRP.selectByGroupId(groupId)) == null) { // 端末グループからTerminal IDを生成
				writeMDLog("JFTUX003I", KEY_UNYOID + unyoId, tableTERMGRP);
				continue ;
			}
			do {
				String termId = info.getTermId();
				if (!termIdData.contains(termId)) {
					termIdData.addElement(termId);
				}
			}
			while ((info = tableTERMGRP.selectNext()) != null);
		}
		return termIdData;
	}

	/**
	 * 端末単位の対象を実行<BR>
	 * 
	 * @param unyoId String
	 * @param termId String
	 * @param sijiStrYmdhm String
	 * @return FMonitorReturnInfo
	 */
	private FMonitorReturnInfo procPublishSSiji(
		String unyoId,
		String termId,
		String sijiStrYmdhm) throws JFTTableException {

		// Loads TERM and FILE for the terminal. Only files with SH kind S and direction C get an
		// FmSFileStartReq with terminal, operation and start time sent to AOMAIL_REGISTER; nothing
		// is written to tables.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey(unyoId + "/" + termId);

		// ファイル情報の取得
		try {
			support.load(
				termId,
				unyoId,
				null,
				FaAOBase.DB_TERM | FaAOBase.DB_FILE);
		}
		catch (JFTAOMainException e) {
			writeMULog(
                "JFTUG504W",
                unyoId + "," + termId, e);

			info.setResult(false);
			info.setError("ERR_JFTUG504W");

			return info;
		}

		if (!support.infoFILE.getShFlKbn().equals("S") ||
			!support.infoFILE.getStrDrcKbn().equals("C")) { // 該当ファイルでない

			// 対象外
			support.infoFILE.onCheck();
			FrRes frF = FrRes.get("db.info.FdiFileInfo");
			writeMULog(
                "JFTUG503W",
                unyoId + "," + termId + "," +
					frF.getValue(support.infoFILE.getShFlKbnByName()) + "," +
					frF.getValue(support.infoFILE.getStrDrcKbnByName()), tableFILE);
			support.infoFILE.offCheck();

			info.setResult(false);
			info.setError("ERR_JFTUG503W");

			return info;
		}

		FmSFileStartReq aoMsgBody = new FmSFileStartReq(
			termId,
			unyoId,
			sijiStrYmdhm);
		try {
			FaAOBase ao = (FaAOBase)getAO();
			ao.sendMessage(
				AOMAIL_REGISTER,
				aoMsgBody);
		}
		catch(Exception e) {
			rollback();
			destroyAO(e);
		}

		return info;
	}

	/**
	 * Completes each requested file in its own transaction; a deadlock
	 * retries the same file.
	 */
	public void chgToHEnd() {
		// elementAt(0) throws if the message has no keys, before the loop starts.
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector();
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData
				.elementAt(0);

		int dataCnt = fileKeyInfoData.size();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(i);

				FMonitorReturnInfo info = procChgToHEnd(fileKeyInfo);

				if (info.getResult()) {
					TraceLog.println(TraceLog.DEBUG_1,
							"-*-*-*-*- info Result is normally. -*-*-*-*- ",
							this);
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY
							+ fileKeyInfo.toString(), (Exception) null);
				} else {
					TraceLog.println(TraceLog.DEBUG_1,
							"-*-*-*-*- info Result is false. -*-*-*-*- ", this);
					rollback();
				}

				infoData.addElement(info);
			} catch (DException e) {
				if (e.getDetail() instanceof DeadlockException) {
					writeMDLog("JFTXX004I", KEY_MNGKEY
							+ fileKeyInfo.toString(), e);
					TraceLog
							.println(
									TraceLog.WARNER,
									"-*-*-*- DeadlockException happened at chgToHEnd() "
											+ "fileKey="
											+ fileKeyInfo.toString(), this, e);
					rollback();
					i--;

				} else {
					writeMULog("JFTUX001E", KEY_MNGKEY
							+ fileKeyInfo.toString(), e);
					TraceLog.println(TraceLog.FATAL,
							"-*-*-*- DException happend ad chgToEnd() fileKey="
									+ fileKeyInfo.toString(), this);
					e.printStackTrace();

					rollback();
					destroyAO(e);

				}

			}
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * Complete monitoring process.
	 */
	private FMonitorReturnInfo procChgToHEnd(FdiFileKeyInfo infoFileKey)
			throws JFTTableException {
		// sessionCompleted must run first because it fills infoSESMNG, which sendComEndSes reads
		// for the key, start time and direction of the completion notice.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		infoFileKey.toString();
		info.setKey(infoFileKey.toString());

		sessionCompleted(info, infoFileKey);

		if (!info.getResult()) {
			return info;
		} else {
			sendComEndSes();
			return info;
		}
	}

	/**
	 * Send the complete notice to the SH control AO.
	 */
	private void sendComEndSes() {
		// On a send failure it rolls back and calls destroyAO, and then still logs the normal-end
		// trace line.
		TraceLog
				.println(
						TraceLog.INFORMATION,
						"-*-*-sendComEndRes. fileKey="
								+ infoSESMNG.getFileKeyInfo().toString(), this);
		try {
			FmComEndRes res = new FmComEndRes(infoSESMNG.getFileKeyInfo(),
					infoSESMNG.getSStrYmdhmsm(), infoSESMNG.getStrDrcKbn());

			((FaAOBase) getAO()).sendMessage(AOMAIL_SHCONTROL, res);
		} catch (Exception ex) {
			TraceLog
					.println(
							TraceLog.FATAL,
							"-*-*-*- JFTAOMainException happened at chgToHEnd() fileKey="
									+ infoSESMNG.getFileKeyInfo().toString(),
							this, ex);
			rollback();
			destroyAO(ex);
		}
		TraceLog.println(TraceLog.INFORMATION,
				"-*-*-sendComEndRes ends normally.-*-*-", this);

	}

	/**
	 * Session complete processing.
	 */
	private void sessionCompleted(FMonitorReturnInfo info,
			FdiFileKeyInfo infoFileKey) throws JFTTableException {
		// Marks a file as completed (status 150, end code 0) as if its session had ended normally.
		// It reads TERM and FILE, locks tables, applies checkChgToHEnd, computes the save time and
		// the cycle number, updates file management, terminal activity and the cycle row, records
		// a JCA day total, and inserts a session row. Each failure sets info and returns, and the
		// caller rolls back.
		TraceLog.println(TraceLog.INFORMATION, "-*-*-sessionCompleted start-*-*-",
				this);

		String fileKey = infoFileKey.toString();
		int cycNo = 0;
		String beforeCycNo = null;

		// Get system date and time
		DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmssSSS");
		// A 17-character timestamp. Its first 14 characters, to the second, go into the run times;
		// the full value goes into the session and day-total times.
		String sysTime = dto.getCurrentDateTime();
		// Select JFTTERM
		TraceLog.println(TraceLog.DEBUG_1,
				"------- sysTime =" + sysTime, this);
		TraceLog.println(TraceLog.DEBUG_1,
				"------- selelct JFTTERM", this);
		if ((infoTERM = tableTERM.selectByPk(infoFileKey.getTermId())) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableTERM);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			TraceLog.println(TraceLog.WARNER,
					"-*-*-*-*- No such data.(JFTTERM) fileKey=" + fileKey,
					this);

			return;
		}

		// SELECT JFTFILE
		TraceLog.println(TraceLog.DEBUG_1,
				"------- selelct JFTFILE", this);
		TraceLog.println(TraceLog.DEBUG_1,
				"------- getFlRtrKbn = " + infoTERM.getFlRtrKbn(), this);
		// FlRtrKbn 1 reads the terminal's own FILE row; any other value reads the wildcard row.
		if ("1".equals(infoTERM.getFlRtrKbn())) {
			infoFILE = tableFILE.selectByPk(infoFileKey.getUnyoId(), infoFileKey
					.getTermId());
		} else {
			infoFILE = tableFILE.selectByPk(infoFileKey.getUnyoId(),
					"************");
		}
		if (infoFILE == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILE);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			TraceLog.println(TraceLog.WARNER,
					"-*-*-*-*- No such data.(JFTFILE) fileKey=" + fileKey, this);

			return;
		}
		// Lock JFTSESMNG
		tableSESMNG.lockTable();

		// ZGN or HUL files with cycle management, and every JCA file, also lock file management,
		// and terminal activity for terminal-activity H files. They need the cycle row locked for
		// update.
		if (("ZGN".equals(infoFILE.getFlShPrt()) && infoFILE.isCycManage())
				|| "JCA".equals(infoFILE.getFlShPrt())
				|| ("HUL".equals(infoFILE.getFlShPrt()) && infoFILE
						.isCycManage())) {
			// Select JFTCYCNOMNG for update
			TraceLog.println(TraceLog.DEBUG_1,
					"------- select JFTCYCNOMNG", this);
			// Lock JFTFILEMNG
			tableFILEMNG.lockTable();
			// Lock JFTTERMACT
			if (infoFILE.isTermAct() && infoFILE.isHFile()) {
				tableTERMACT.lockTable();
			}
			
			if ((infoCYCNOMNG = tableCYCNOMNG
					.selectByPk4Update(infoFileKey.getTermId(), infoFileKey
							.getUnyoId())) == null) {
				writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableCYCNOMNG);
				info.setResult(false);
				info.setError("ERR_JFTUX003W");
				TraceLog
						.println(TraceLog.WARNER,
								"-*-*-*-*- No such data.(JFTCYCNOMNG) fileKey="
										+ fileKey, this);

				return;
			}
	
		}
		infoFILEMNG = tableFILEMNG.selectByPk4Update(infoFileKey);

		if (infoFILEMNG == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			TraceLog
					.println(TraceLog.WARNER,
							"-*-*-*-*- No such data.(JFTFILEMNG) fileKey="
									+ fileKey, this);

			return;
		}
		
		if(!checkChgToHEnd(infoFILEMNG)){
			writeMULog("JFTUG320W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG320W");
			String logMsg = "-*-*-*- "
				+"checkChgToHEnd --check error!!(JFTFILEMNG) fileKey=" + fileKey;
			TraceLog.println(TraceLog.WARNER, logMsg, this);
			
			return;
		}
		
		// The cycle number as a string before any change; null means the file had none.
		beforeCycNo = infoFILEMNG.getCycNoByString();// Before Cycle No.
		// Set the JFTFILEMNG data
		infoFILEMNG.setFlSts("150");
		infoFILEMNG.setEndCd("0");
		infoFILEMNG.setStrYmdhms(sysTime.substring(0, 14));
		infoFILEMNG.setEndYmdhms(sysTime.substring(0, 14));

		// Calculate save date
		try {
			infoFILEMNG.setSvYmdh(calcSaveDate.getAfterDay(infoTERM.getCalId(),
					infoFILE.getAftSvDCnt()));

		} catch (CalcSaveException ce) {
			writeMULog("JFTUX004W", KEY_MNGKEY + fileKey, ce);
			info.setResult(false);
			info.setError("ERR_JFTUX004W");
			String logMsg = "-*-*-*-*- "
					+ "CalcSaveDateException happend at sessionCompleted.";
			TraceLog.println(TraceLog.WARNER, logMsg + " fileKey=" + fileKey,
					this, ce);

			return;
		}

		// Cycle management file
		if (("ZGN".equals(infoFILE.getFlShPrt()) || "HUL".equals(infoFILE
				.getFlShPrt()))
				&& infoFILE.isCycManage()) {
			// A new number is drawn when the file has none or its number is beyond the last
			// executed one: AftCycNo + 1, refused with JFTUG321W when that exceeds CycNoMax. With
			// AftCycNo 9 and max 9 the file is rejected; with max 99 it gets 10.
			if ((infoFILEMNG.getCycNoByString() == null
					|| infoFILEMNG.getCycNo() > infoCYCNOMNG.getAftCycNo())) {

				// Cycle NO. MAX check
				if (infoFILE.getCycNoMax() < infoCYCNOMNG.getAftCycNo() + 1) {
					writeMULog("JFTUG321W", fileKey + ","
							+ infoFILE.getCycNoMin() + ","
							+ infoFILE.getCycNoMax(),
							(Exception) null);
					info.setResult(false);
					info.setError("ERR_JFTUG321W");
					String logMsg = "-*-*-*- "
							+ "Cycle NO exceeded the maximum!! ";
					TraceLog.println(TraceLog.WARNER, logMsg + " fileKey="
							+ fileKey, this);

					return;
				}
				cycNo = infoCYCNOMNG.getAftCycNo() + 1;
			}
		}

		// In case of the latest cycle No+1
		if (("ZGN".equals(infoFILE.getFlShPrt()) || "HUL".equals(infoFILE
				.getFlShPrt()))
				&& infoFILE.isCycManage()
				&& beforeCycNo == null) {
			TraceLog.println(TraceLog.DEBUG_1,
					"------- selelct JFTBUSINESS", this);
			// Only files without a previous number take the drawn number, plus the business MngYmd
			// as cycle date.
			if ((infoBUSINESS = tableBUSINESS.selectByPk(infoFILEMNG.getGmId())) == null) {
				writeMULog("JFTUX003W", KEY_MNGKEY + fileKey + " " + KEY_GMID
						+ infoFILEMNG.getGmId(), tableBUSINESS);
				info.setResult(false);
				info.setError("ERR_JFTUX003W");
				TraceLog.println(TraceLog.WARNER,
						"-*-*-*-*- No such data.(JFTBUSINESS)" + KEY_MNGKEY
								+ fileKey + " " + KEY_GMID
								+ infoFILEMNG.getGmId(), this);

				return;
			}
			infoFILEMNG.setCycNo(cycNo);
			infoFILEMNG.setCycMngYmd(infoBUSINESS.getMngYmd());
		}
		// Update JFTFILEMNG
		tableFILEMNG.updateByRowid(infoFILEMNG);
		
		// Terminal-activity H files get their activity row synced to the new status and run times,
		// with resend kind R. ZGN files that drew a number also copy it along with its date.
		if(infoFILEMNG.isTermActFile()
				&& "H".equals(infoFILEMNG.getShGmKbn())){
			
			TraceLog.println(TraceLog.DEBUG_1,
					"------- update JFTTERMACT", this);

			FdiTermActInfo termAct;
			if ((termAct = tableTERMACT
					.selectByPk4Update(infoFileKey)) == null) {
				writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableTERMACT);
				info.setResult(false);
				info.setError("ERR_JFTUX003W");
				TraceLog.println(TraceLog.WARNER,
						"-*-*-*-*- No such data.(JFTTERMACT) fileKey="
								+ fileKey, this);

				return;
			}
			infoTERMACT = termAct;
			infoTERMACT.setFlSts(infoFILEMNG.getFlSts());

			infoTERMACT.setRsndKbn("R");
			infoTERMACT.setStrYmdhms(infoFILEMNG.getStrYmdhms());
			infoTERMACT.setEndYmdhms(infoFILEMNG.getEndYmdhms());

			// Cycle management
			if ("ZGN".equals(infoFILE.getFlShPrt())
					&& infoFILE.isCycManage()
					&& beforeCycNo == null) {
				infoTERMACT.setCycNo(infoFILEMNG.getCycNo());
				infoTERMACT.setCycMngYmd(infoFILEMNG.getCycMngYmd());
			}

			tableTERMACT.updateByRowid(infoTERMACT);
		
		}

		// JCA file / Cycle management
		if (("ZGN".equals(infoFILE.getFlShPrt()) || "HUL".equals(infoFILE
				.getFlShPrt()))
				&& infoFILE.isCycManage()
				|| "JCA".equals(infoFILE.getFlShPrt())) {
			TraceLog.println(TraceLog.DEBUG_1,
					"------- update JFTCYCNOMNG", this);

			// The cycle row is left alone for a ZGN file whose previous number is not beyond
			// AftCycNo while nothing is in process. Otherwise ZGN moves AftCycNo to the file's
			// number when the file had none or a higher one, JCA adds the control text total to
			// TotalCnt, and an in-process value of 1 becomes 2.
			if ("ZGN".equals(infoFILE.getFlShPrt())
					&& beforeCycNo != null
					&& Integer.valueOf(beforeCycNo).intValue() <= infoCYCNOMNG
							.getAftCycNo()
					&& !"1".equals(infoCYCNOMNG.getInprsSts())) {
				TraceLog.println(TraceLog.DEBUG_1,
						"------- No update JFTCYCNOMNG with no updating item",
						this);
			} else {
				if ("ZGN".equals(infoFILE.getFlShPrt())
						&& (beforeCycNo == null || Integer
								.valueOf(beforeCycNo).intValue() > infoCYCNOMNG
								.getAftCycNo())) {
					infoCYCNOMNG.setAftCycNo(infoFILEMNG.getCycNo());
				}
				// JCA Cycle
				if ("JCA".equals(infoFILE.getFlShPrt())) {
					infoCYCNOMNG.setTotalCnt(infoCYCNOMNG.getTotalCnt()
							+ infoFILEMNG.getCmLTxtSum());
				}

				if ("1".equals(infoCYCNOMNG.getInprsSts())) {
					infoCYCNOMNG.setInprsSts("2");
				}

				tableCYCNOMNG.updateByRowid(infoCYCNOMNG);
			}

		}

		// JCA File
		if ("JCA".equals(infoFILE.getFlShPrt())) {
			TraceLog.println(TraceLog.DEBUG_1,
					"------- insert JFTDAYTOTAL", this);
			FdiDayTotalInfo infoDayTotal = new FdiDayTotalInfo();
			infoDayTotal.setFileKeyInfo(infoFILEMNG);
			infoDayTotal.setCStrYmdhmsm(sysTime);
			infoDayTotal.setGmId(infoFILEMNG.getGmId());
			infoDayTotal.setStrDc(infoFILEMNG.getStrTxtNo());
			infoDayTotal.setEndDc(infoFILEMNG.getEndTxtNoByString());
			// An insert returning 0 is reported as an already existing day-total row.
			if (tableDAYTOTAL.insert(infoDayTotal) == 0) {
				writeMULog("JFTUX004E", fileKey, tableDAYTOTAL);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				TraceLog.println(TraceLog.WARNER,
						"Same data already exists.(JFTDAYTOTAL) fileKey="
								+ fileKey, this);

				return;
			}
		}

		// Insert JFTSESMNG data
		int rtn = insertSESMNG(sysTime, info);
		TraceLog.println(TraceLog.DEBUG_1, "----- JFTSESMNG rtn=" + rtn,
				this);

		// The insert count decides the outcome: 0 fails the key, and -1 returns without touching
		// info, so the key keeps whatever result it had.
		if (rtn == 0) {
			writeMULog("JFTUX004E", fileKey, tableSESMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			TraceLog.println(TraceLog.WARNER,
					"Same data already exists.(JFTSESMNG) fileKey=" + fileKey,
					this);

			return;
		} else if (rtn == -1) {
			return;
		}

		TraceLog
				.println(TraceLog.INFORMATION,
						"-*-*-sessionCompleted ends normally.-*-*-", this);

	}

	/**
	 * Create JFTSESMNG data.
	 */
	private int insertSESMNG(String sysTime, FMonitorReturnInfo info)
			throws JFTTableException {
		// Fills infoSESMNG from infoFILEMNG, infoFILE and infoTERM as a completed session: all
		// send and receive start and end times are sysTime, resend kind R, processing status 2,
		// communication status 4, end code 00, and the current AO name. Direction C adds priority
		// and reschedule code 00, and HL files get the fixed name LOGICAL-MERGE. The buffer stays
		// filled for sendComEndSes.
		TraceLog.println(TraceLog.DEBUG_1,
				"-*-*-*-insertSESMNG fileKey="
						+ infoFILEMNG.getFileKeyInfo().toString(), this);
		// Set the JFTSESMNG data
		infoSESMNG.clear();
		infoSESMNG.setFileKeyInfo(infoFILEMNG);
		infoSESMNG.setRegHm(infoFILEMNG.getRegHm());
		infoSESMNG.setStrYmdhm(infoFILEMNG.getStrYmdhm());
		if ("C".equals(infoFILEMNG.getStrDrcKbn())) {
			infoSESMNG.setStrPrrt(infoFILEMNG.getStrPrrtByString());
			infoSESMNG.setReSchKbn("00");
		} else {
			infoSESMNG.setStrPrrt(null);
			infoSESMNG.setReSchKbn(null);
		}
		infoSESMNG.setStrDrcKbn(infoFILEMNG.getStrDrcKbn());
		infoSESMNG.setGmId(infoFILEMNG.getGmId());
		infoSESMNG.setGmYmd(null);
		infoSESMNG.setSmNo(null);
		infoSESMNG.setShGmKbn(infoFILEMNG.getShGmKbn());
		infoSESMNG.setFlKbn(infoFILEMNG.getFlKbn());
		infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
		FdiFileMngInfo infoFILEMNG = this.infoFILEMNG;
		if ("HL".equals(infoFILEMNG.getFlKbn())) {
			infoSESMNG.setPhsFlNm("LOGICAL-MERGE");
		} else {
			infoSESMNG.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		}
		infoSESMNG.setBCmFlSts("0");
		infoSESMNG.setPhsRecCnt(infoFILEMNG.getPhsRecCntByString());
		infoSESMNG.setDRecCnt(infoFILEMNG.getDRecCntByString());
		infoSESMNG.setPrtRecSum(infoFILEMNG.getPrtRecSumByString());
		infoSESMNG.setFlSize(infoFILEMNG.getFlSizeByString());
		infoSESMNG.setRsndKbn("R");
		infoSESMNG.setRetryLCnt((byte) 0);
		infoSESMNG.setRsndYmdhm(null);
		infoSESMNG.setEGrpId(infoTERM.getEGrpId());
		infoSESMNG.setComAoNm(Sys.getAOName().toString());
		infoSESMNG.setPrsSts("2");
		infoSESMNG.setComSts("4");
		infoSESMNG.setFlSts(infoFILEMNG.getFlSts());
		// ZGN cycle-managed files extend ZtPrtFlNm with getHexString of the two-digit cycle number
		// plus F0F0: cycle 7 passes "07", and cycle 12 passes "12".
		if ("ZGN".equals(infoFILE.getFlShPrt())) {
			infoSESMNG.setCmpKbn(infoFILE.getCmpKbn());
			if ("0".equals(infoFILE.getCycMngKbn())) {
				// ZGN Non-Cycle management file
				infoSESMNG.setZtPrtFlNm(infoFILE.getZtPrtFlNm());
			} else {
				// ZGN Cycle management file
				String cycNoByString = null;
				if (infoFILEMNG.getCycNo() < 10) {
					cycNoByString = "0" + String.valueOf(infoFILEMNG.getCycNo());
				} else {
					cycNoByString = String.valueOf(infoFILEMNG.getCycNo());
				}
				String ztPrtFlNm = infoFILE.getZtPrtFlNm()
						+ FSimpleConverter.getHexString(cycNoByString) + "F0F0";
				infoSESMNG.setZtPrtFlNm(ztPrtFlNm);
			}
		}
		// JCA sessions carry the JCA code and a blank result; all others carry result 00.
		if ("JCA".equals(infoFILE.getFlShPrt())) {
			infoSESMNG.setJcaCd(infoFILE.getJcaCd());
			infoSESMNG.setRslt("  ");// Result - 2Byte
		} else {
			infoSESMNG.setRslt("00");// Result - 2Byte
		}
		infoSESMNG.setComCnt("SR");// S/C control counter
		infoSESMNG.setRcdKbn(infoFILE.getFxVrKbn());// F/V record

		infoSESMNG.setTextLen(infoTERM.getBlockLenByString());
		infoSESMNG.setCmLTxtSum(infoFILEMNG.getCmLTxtSumByString());
		infoSESMNG.setSStrYmdhmsm(sysTime);
		infoSESMNG.setSEndYmdhmsm(sysTime);
		infoSESMNG.setCStrYmdhmsm(sysTime);
		infoSESMNG.setCEndYmdhmsm(sysTime);
		infoSESMNG.setEndCd("00");
		infoSESMNG.setEndCdDtl(null);
		infoSESMNG.setBCmRsndKbn(infoSESMNG.getRsndKbn());

		return tableSESMNG.insert(infoSESMNG);
	}

	/**
	 * ネットワーク解放レコード作成異常かどうか
	 */
	private boolean checkChgToHEnd(FdiFileMngInfo infoFileMng) {
		// Only files at 152 or 153 with hold 2 can be completed by chgToHEnd.
		boolean result = false;
		if ("152".equals(infoFileMng.getFlSts()) &&
				"2".equals(infoFileMng.getHdSts())){
			//ネットワーク解放レコード作成異常(送信END検知：FAINFO)
			result = true;
		}else if ("153".equals(infoFileMng.getFlSts()) &&
				"2".equals(infoFileMng.getHdSts())){
			//ネットワーク解放レコード作成異常(送信END検知：センター定期FAINFO)
			result = true;
		}

		return result;
	}

	/**
	 * ＦＡＮＷレコード作成異常
	 * <brief>ＦＡＮＷレコード作成異常</brief>
	 */
	private void createResultInfoChgToHEnd(FdiFileMngInfo infoFileMng){
		// Key and status 60 in infoRESULT.
		infoRESULT.clear();
		infoRESULT.setTermId(infoFileMng.getTermId());
		infoRESULT.setUnyoId(infoFileMng.getUnyoId());
		infoRESULT.setRegYmd(infoFileMng.getRegYmd());
		infoRESULT.setLoadNo(infoFileMng.getLoadNo());
		infoRESULT.setFlSts("60");				//60:ＦＡＮＷレコード作成異常
		return;
	}

	/**
	 * FAINFOステータス未通知に変更
	 * <brief>FAINFOステータス未通知に変更</brief>
	 */
	private void createTermActInfoChgToHEnd(FdiFileMngInfo infoFileMng){
		// Key, start time, status 150 and resend kind 0 in infoTERMACT, with run times cleared.
		infoTERMACT.clear();
		infoTERMACT.setTermId(infoFileMng.getTermId());
		infoTERMACT.setUnyoId(infoFileMng.getUnyoId());
		infoTERMACT.setRegYmd(infoFileMng.getRegYmd());
		infoTERMACT.setLoadNo(infoFileMng.getLoadNo());
		infoTERMACT.setStrYmdhm(infoFileMng.getStrYmdhm());
		infoTERMACT.setStrYmdhms(null);
		infoTERMACT.setEndYmdhms(null);
		infoTERMACT.setFlSts("150");				//150:FAINFOステータス未通知
		infoTERMACT.setRsndKbn("0");	//通常再送 再送区分
	}
 	/**
	 * データ完！削除
	 * データ完！作成に対する振り戻し
	 *	処理個所：調整AO
	 */
	public void deleteByForce(){
		// Checks each key without opening transactions and posts one FmDelByForceReq listing the
		// keys that passed to AOMAIL_CLEAN_UP. The message is sent even when no key passed.
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector infoData = new Vector();
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		Vector delData = new Vector();	// 削除成功データを格納
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		FmDelByForceReq req = new FmDelByForceReq();	// データ完AO削除要求
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		for (int i=0; i<dataCnt; i++) {

			try {
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);
				info = procDeleteByForce(fileKeyInfo);
				if (info.getResult()) {	// 正常なら削除成功データとして保持
					delData.add(fileKeyInfoData.elementAt(i));
				}
				infoData.add(info);

			} catch(DException e) {
				// JFTUX001E D＆Oでエラーが発生しました
				writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
				destroyAO(e);
			}
		}
		// 削除成功データを設定してAOメールを送信
		req.setFileKeyList(delData);
		try {
			((FaAOBase)getAO()).sendMessage(AOMAIL_CLEAN_UP, req);
		} catch(Exception e) {
			rollback();
			destroyAO(e);
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * データ完！削除。（１ファイル単位）
	 *
	 */
	private FMonitorReturnInfo procDeleteByForce(FdiFileKeyInfo fileKeyInfo)
	throws JFTTableException
	{
		// Reads without a lock and writes nothing: a key passes only when its file row exists and
		// its hold status is 3.
		FdiFileMngInfo infoFileMng = null;
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey(fileKeyInfo.toString());
		infoFileMng = tableFILEMNG.selectByPk(fileKeyInfo);
		// ファイル管理情報が取得できなかった場合
		if (infoFileMng == null) {
			// JFTUX003W ファイル管理テーブルが取得できません キー
			writeMULog("JFTUX003W", fileKeyInfo.toString(), tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}
		// ホストステータスが"3"でない場合
		if (!"3".equals(infoFileMng.getHdSts())) {
			//JFTUG305W ホスト送信されていない、またはネットワーク切断
			//中を検知しました。再度実行してください。キー
			writeMULog("JFTUG305W", fileKeyInfo.toString(), (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG305W");
			return info;
		}
		return info;
	}

	/**
	 * チェック処理 処理中ステータス.
	 * <p>
	 * 異常の場合はメッセージを出力し、infoにエラーを設定して
	 * falseを返す。呼び出し元でトランザクション終了処理を行う。
	 * </p>
	 * @param infoFileMng A-1で取得したFDIFILEMNGの情報
	 * @param info 既に作成されているFMonitorReturnInfo
	 * @return 異常なければtrue、異常有りの場合はfalse。
	 */
	private boolean checkInprsSts4DeleteSHFile(FdiFileMngInfo infoFileMng, FMonitorReturnInfo info)
	throws JFTTableException
	{
		// Also leaves the locked cycle row in infoCYCNOMNG, where procDeleteSHFile's force-cancel
		// test reads it. A missing cycle row passes. Hold 2 passes whatever the in-process value;
		// hold 1 passes unless in-process is 1; any other hold value fails with JFTUG305W.
		String hdSts	= FSystemUtil.convEmp(infoFileMng.getHdSts());
		String inprsSts	= null;
		String fileKey	= infoFileMng.toString();

		TraceLog.println(TraceLog.DEBUG_1, "-*-*- checkInprsSts4DeleteSHFile -*-*-", this);

		TraceLog.println(TraceLog.DEBUG_1, "------- select JFTCYCNOMNG", this);
		infoCYCNOMNG = tableCYCNOMNG.selectByPk4Update(infoFileMng.getTermId(), infoFileMng.getUnyoId());
		if (infoCYCNOMNG == null) return true;
		inprsSts = infoCYCNOMNG.getInprsSts();

		// ホストステータスが"2"の場合（処理中ステータスに関係なく処理可）
		if ("2".equals(hdSts)) {
			return true;
		
		// ホストステータスが"1"で処理中ステータスが"1"以外の場合
		} else if (hdSts.equals("1") &&
			!"1".equals(inprsSts)) {
			return true;

		// 上記以外の場合
		} else {
			// JFTUG305W ホスト送信されていない、またはネットワーク切断中を
			// 検知しました。再度実行してください。キー
			writeMULog("JFTUG305W", fileKey, (Exception)null);
			info.setError("ERR_JFTUG305W");
			info.setResult(false);
			
			TraceLog.println(TraceLog.WARNER, "-*-*-*- InprsSts ERROR happened at deleteSHFile() fileKey=" + fileKey, this);

			return false;
		}
	}
	/**
	 * チェック処理 処理中ステータス.
	 * <p>
	 * 異常の場合はメッセージを出力し、infoにエラーを設定して
	 * falseを返す。呼び出し元でトランザクション終了処理を行う。
	 * </p>
	 * @param infoFileMng A-1で取得したFDIFILEMNGの情報
	 * @param info 既に作成されているFMonitorReturnInfo
	 * @return 異常なければtrue、異常有りの場合はfalse。
	 */
	private boolean checkInprsSts4ChangeResendKbn(
		FdiFileMngInfo infoFileMng, FMonitorReturnInfo info)
	throws JFTTableException
	{
		// The same lookup: it passes with no cycle row, or with hold 1 and an in-process value
		// other than 1, and fails otherwise with JFTUG301W.
		String hdSts	= FSystemUtil.convEmp(infoFileMng.getHdSts());
		String inprsSts	= null;
		String fileKey	= infoFileMng.toString();

		TraceLog.println(TraceLog.DEBUG_1, "------- select JFTCYCNOMNG", this);

		infoCYCNOMNG = tableCYCNOMNG.selectByPk4Update(
			infoFileMng.getTermId(), infoFileMng.getUnyoId());
		if (infoCYCNOMNG == null) return true;
		inprsSts = infoCYCNOMNG.getInprsSts();

		// ホストステータスが"1"で処理中ステータスが"1"以外の場合
		if (hdSts.equals("1") &&
			!"1".equals(inprsSts)) {
			return true;

		// 上記以外の場合
		} else {
			writeMULog("JFTUG301W", fileKey, (Exception)null);
			info.setError("ERR_JFTUG301W");
			info.setResult(false);
			return false;
		}
	}
	

	/**
	 * エラーファイル表示対象ステータス内？
	 * <p>
	 * ファイル管理テーブルのファイルステータスが<br>
	 * ,151,152,153,251,252,253,<br>
	 * のいずれかであればtrueを返す。<br>
	 * </p>
	 * @param flSts ファイルステータス.
	 * @return 該当の場合true.
	 */
	private boolean isFlStsComErr(String flSts){
		// A null status matches none of the six values and gives false.
		if("151".equals(flSts)	||
			"152".equals(flSts)	||
			"153".equals(flSts)	||
			"251".equals(flSts)	||
			"252".equals(flSts)	||
			"253".equals(flSts)
		) {
			return true;
		}
		return false;
	}

	/**
	 * SKYを使用するかどうか
	 * @return Boolean Uses SKY or not.
	 */
	private boolean isUseSky()
	{
		// Reads support.infoTERM, so the answer is for the terminal of the most recent
		// support.load. WEB terminals defer to SkyFileOpr.isHookupSkyServer, JX_ gives false, and
		// all other protocols give true once the terminal's own flag is set.
		if (support.infoTERM.isUseSky() == false)
			return (false);

		String flprt = support.infoTERM.getFlShPrt();
		if (flprt.equals("WEB")) {
			return SkyFileOpr.isHookupSkyServer();
		} else if (flprt.equals("JX_")) {
			return (false);
		} else {
			return (true);
		}
	}

	public void cancelJobChn(){
		// Stops the job chain of each key in its own transaction; every DException ends in
		// destroyAO.
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector infoData = new Vector();
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();
		FMonitorReturnInfo info = null;

		for (int i=0; i<dataCnt; i++) {

			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				info = procCancelJobChn(fileKeyInfo);

				if (info.getResult()) {	// 正常の場合コミット
					commit();
					//JFTUX004I 要求を受付けました。キー(termId-loadKey-unyo…
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(),
						(Exception)null);
				} else {	// エラーの場合
					rollback();
				}

				infoData.addElement(info);

			} catch(DException e) {
				// JFTUX001E D＆Oでエラーが発生しました
				writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	private FMonitorReturnInfo procCancelJobChn(FdiFileKeyInfo infoFileKey)
	throws JFTTableException
	{
		// Requires checkCancelJobChn and a business row, then sets chain status 7 on the file. For
		// H businesses with HMrgObj 1 and an HM or HL file, every merge source is set to 7 as
		// well.
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		String fileKey = infoFileKey.toString();
		FdiFileMngInfo infoFileMng = null;
		FdiBusinessInfo infoBusiness = null;
		FdiHMrgInfo whinfo = null;
		Vector<FdiHMrgInfo> v = null;
		info.setKey(infoFileKey.toString());
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {	// A-1
			// JFTUX003W ファイル管理テーブルが取得できません キー
			writeMULog("JFTUX003W", (KEY_MNGKEY + fileKey), tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}

		// A-1-2
		if(checkCancelJobChn(infoFileMng) == false){
			//JFTUG308W ジョブ連携停止不可 キー
			writeMULog("JFTUG308W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG308W");
			return info;
		}

		// A-2
		// 事業情報取得
		String gmId = infoFileMng.getGmId();
		if ((infoBusiness = tableBUSINESS.selectByPk(gmId)) == null) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return info;
		}

		// A-3
		//　ジョブ連携状態を「連携停止」に更新
		infoFileMng.setJobChnSts("7");
		tableFILEMNG.updateByRowid(infoFileMng);

		// A-4
		// 分割マージ対象事業
		if ("H".equals(infoBusiness.getShGmKbn()) 			// 事業種別が分割事業か
			&& "1".equals(infoBusiness.getHMrgObj()))		// 分割マージ可能か

		{
			if ("HM".equals(infoFileMng.getFlKbn())
				|| "HL".equals(infoFileMng.getFlKbn()))

			{
				//　対応する（マージ）すべてのファイル管理テーブル連携状態が停止になるよう更新
				if ((v = tableHMRG.selectAllByFileKeyInfo(infoFileKey)) == null) {
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableHMRG);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
				Iterator<FdiHMrgInfo> itr = v.iterator();
				while (itr.hasNext()){
					whinfo = itr.next();
					FdiFileMngInfo wkInfo = new FdiFileMngInfo();
					wkInfo.setTermId(whinfo.getMrgTermId());
					wkInfo.setUnyoId(whinfo.getMrgUnyoId());
					wkInfo.setLoadNo(whinfo.getMrgLoadNo());
					wkInfo.setRegYmd(whinfo.getMrgRegYmd());
					tableFILEMNG.updateJobChStsByPk(wkInfo, "7");
				}
			}
		}

		return info;
	
	}

	/**
	 * A-1-1 ジョブ連携停止可否チェック
	 *
	 * @param infoFileMng ファイル管理情報
	 * @return 停止可能な場合true
	 */
	private boolean checkCancelJobChn(FdiFileMngInfo infoFileMng){
		// File status 150, 250, 152, 153, 252 or 253 together with chain status 2 or 3.
		String flSts	= FSystemUtil.convEmp(infoFileMng.getFlSts());
		String chnSts	= FSystemUtil.convEmp(infoFileMng.getJobChnSts());

		if((flSts.equals("150")		||
			flSts.equals("250")		||
			flSts.equals("152")		||
			flSts.equals("153")		||
			flSts.equals("252")		||
			flSts.equals("253"))
			&&
			(chnSts.equals("3")		||
			chnSts.equals("2")))
			return true;

		else
			return false;
	}

	private FMonitorFileMngInfo procMdnFileDetail(FMonitorFileMdnInfo infoFileKey)
	throws JFTTableException
	{
		// The MDN variant of procReferSHFileDetail: the entry comes from
		// selectMonitorMdnMngInfoByPk and is enriched from the file definition.
		FMonitorFileMngInfo info = null;
		if ((info = tableFILEMNG.selectMonitorMdnMngInfoByPk(infoFileKey)) == null) {
			return null;
		}

		info.getGmId();
		String termId = info.getTermId();
		String unyoId = info.getUnyoId();
		try {
			support.load(termId, unyoId, null, FaAOBase.DB_FILE);

			// FILEマスタのCycMngKbn FxVrKbn RecLenをセット
			info.setCycMngKbn(support.infoFILE.getCycMngKbn());
			info.setFxVrKbn(support.infoFILE.getFxVrKbn());
			info.setRecLen(support.infoFILE.getRecLen());

		} catch (JFTAOMainException e) {
			writeMDLog("JFTUX003I", KEY_MNGKEY + (info.toString()), e);
		}

		return info;
	}

	public void getMdnInfo(){
		// Answers the MDN detail screen: the monitor entry for the MDN key, its session rows with
		// details whose MDN request, URL and sign request are taken from the session info in the
		// message, and its job chains with details. A missing entry answers ERR_JFTUX003W with a
		// key rebuilt from the MDN info.
		FmMdnListMsg msg = (FmMdnListMsg)getMoniMsg();
		FMonitorFileMngInfo mdnMonitorInfo = null;
		Vector mdnData = new Vector();
		Vector mdnDtlVec = new Vector();
		Vector jobChnMngRowDataMdn = new Vector();
		Vector jobChnDtlDataMdn = new Vector();
		Vector temp = new Vector();
		FdiAs2SesMngInfo mdnDtl = null;
		FdiAs2SesMngInfo as2SesMngInfo = msg.getAs2SesMngInfo();

		try {
			// A-1(MDN情報取得フロー)
			mdnMonitorInfo = procMdnFileDetail(msg.getFileMdnInfo());
		} catch (JFTTableException e) {
			// JFTUX001E D＆Oでエラーが発生しました
			writeMULog("JFTUX001E", null, e);	// 引数キー不明のため
			destroyAO(e);
		}
		if(mdnMonitorInfo == null){
			// JFTUX003W　ファイル管理テーブルが取得できません。キー
			FdiFileKeyInfo infoFileKey = new FdiFileKeyInfo();
			infoFileKey.setTermId(msg.getFileMdnInfo().getTermId());
			infoFileKey.setUnyoId(msg.getFileMdnInfo().getUnyoId());
			infoFileKey.setRegYmd(msg.getFileMdnInfo().getRegYmd());
			infoFileKey.setLoadNo(msg.getFileMdnInfo().getLoadNo());
			writeMULog("JFTUX003W", (KEY_MNGKEY + infoFileKey.toString()), tableFILEMNG);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
			setMoniMsg(msg);
			return;
		}

		try {
			// A-1(データ情報取得フロー)
			mdnData = procMdnData(mdnMonitorInfo);

			// Job chains are read only when session rows were found; otherwise both job-chain
			// fields receive the empty vectors created above.
			if(mdnData != null){
				// A-1-1(MDN情報取得フロー)
				for (int i=0; i<mdnData.size(); i++){
					mdnDtl = procMdnDtl((FdiAs2SesMngInfo)mdnData.elementAt(i));
					mdnDtl.setMdnReq(as2SesMngInfo.getMdnReq());
					mdnDtl.setUrl(as2SesMngInfo.getUrl());
					mdnDtl.setMdnSignReq(as2SesMngInfo.getMdnSignReq());
					mdnDtlVec.add(mdnDtl);
				}

				// A-2(ジョブ連携取得フロー)
				jobChnMngRowDataMdn = procJobChnMngMdn(mdnMonitorInfo);
				if(jobChnMngRowDataMdn != null){
					// A-2-1(ジョブ連携詳細フロー)
					for (int i=0; i<jobChnMngRowDataMdn.size(); i++){
						temp = procJobChnDtlMdn((FdiJobChnMngInfo)jobChnMngRowDataMdn.elementAt(i));

						jobChnDtlDataMdn.add(temp);
					}
				}
			}
		} catch (JFTTableException e) {
			// JFTUX001E D＆Oでエラーが発生しました
			writeMULog("JFTUX001E", null, e);	// 引数キー不明のため
			destroyAO(e);
		}

		msg.setMonitorFileMngInfo(mdnMonitorInfo);

		if(mdnData == null){
			msg.setMdnInfo(null);
			msg.setMdnDtlInfo(null);
		} else{
			msg.setMdnInfo(mdnData);

			if(mdnDtlVec == null)
				msg.setMdnDtlInfo(null);
			else
				msg.setMdnDtlInfo(mdnDtlVec);
		}

		if(jobChnMngRowDataMdn == null){
			msg.setJobChnMngMdnInfo(null);
			msg.setJobChnDtlMdnInfo(null);
		} else{
			msg.setJobChnMngMdnInfo(jobChnMngRowDataMdn);

			if(jobChnDtlDataMdn == null)
				msg.setJobChnDtlMdnInfo(null);
			else
				msg.setJobChnDtlMdnInfo(jobChnDtlDataMdn);
		}
		setMoniMsg(msg);
	}

	/**
	 * MDN送信処理
	 */
	public void mdnSend(){
		// A single-key request run in one transaction; any exception is logged, rolled back and
		// passed to destroyAO.
		FmSHFileResRegMsg msg = (FmSHFileResRegMsg)getMoniMsg();
		FMonitorReturnInfo resultInfo = new FMonitorReturnInfo();
		FdiFileKeyInfo fileKeyInfo = msg.getFileKeyInfo();
		Vector infoData = new Vector();

		try {
			begin();	// 処理開始
			resultInfo = procSendMdn(msg);
			if(resultInfo.getResult()){
				commit();
				//JFTUX004I 要求を受付けました。キー(termId-loadKey-unyo…
				writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);
			}else
				rollback();
			infoData.addElement(resultInfo);

		} catch(Exception e) {
				writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}
    
    /**
     * 中継処理要求 MDN再送要求メッセージの登録 
     * 
     *  FmSHFileResRegMsg    再送要求メッセージ
     *  FMonitorReturnInfo   戻り情報
     * 
     *     JFTUG511W    無交信МDN再送要求はできません。原因：REG_FILEレコードが存在しないため
     *     JFTUG512W    無交信МDN再送要求はできません。原因：対象レコードの状態が再送要求可能な状態ではないため
     *     JFTUG513W    無交信МDN再送要求はできません。原因：対象MDN情報としてFILE_AS2レコードが存在しないため
     */
    public FMonitorReturnInfo procSendMdn(FmSHFileResRegMsg msg)
    {
	    // The destination is read from resources on every call. The checks: the file row must
	    // exist at 250 or 253 with hold 1; unless the send flag is set, a session must match
	    // selectByAs2StsPlus; the terminal and a type D AS2 file row with an MDN operation ID must
	    // exist. The message fields are then copied into an FmMDNRegReq.
	    String AOMAIL_FILEKANSI = FrRes.getValue("ao.System", "AOMAIL_FILEKANSI");		
        FMonitorReturnInfo resultInfo = new FMonitorReturnInfo();
        FdiFileAs2Info     as2FileInfo = new FdiFileAs2Info();

        FdiFileKeyInfo manage_key = msg.getFileKeyInfo();
        resultInfo.setKey(manage_key.toString());
        
        FmMDNRegReq sendMsg = new FmMDNRegReq();

        String key1 =
            manage_key.getUnyoId() + ","
            + manage_key.getTermId() + "," +
            manage_key.getRegYmd() + "," +
            manage_key.getLoadNo();

        String key2 =
                manage_key.getUnyoId() + ","
                + manage_key.getTermId();

        try {
            //リーグレコードの読みこみ (明細)
            infoFILEMNG = tableFILEMNG.selectByPk(manage_key);
        }catch(JFTTableException e){
        	//    無交信МDN再送要求はできません。原因：REG_REGレコードが状態が取得に失敗しました（ファイルマネジメント）
        	writeMULog("JFTUX001E", null, e);
        	destroyAO(e);
        }

        // The file row was read into the shared infoFILEMNG field, which other methods also
        // overwrite.
        if(infoFILEMNG == null)
        {
            //    無交信МDN再送要求はできません。原因：REG_REGレコードが存在しないため
            writeMULog("JFTUG511W", key1, tableFILEMNG);
            resultInfo.setResult(false);
            resultInfo.setError("ERR_JFTUG511W");
            return resultInfo;
        }

        //中継処理要求の可否確認
        if(!("250".equals(infoFILEMNG.getFlSts())
               || "253".equals(infoFILEMNG.getFlSts()))
            || !"1".equals(infoFILEMNG.getHdSts()) )
        {
            //    無交信МDN再送要求はできません。原因：対象レコードの状態が再送要求可能な状態ではないため
            writeMULog("JFTUG512W", key1, tableFILEMNG);
            resultInfo.setResult(false);
            resultInfo.setError("ERR_JFTUG512W");
            return resultInfo;
        }

        // 無交信再送の場合のみ処理する。
        if(!msg.getSendFlag()){
	        try{
	            FdiAs2SesMngInfo as2SesInfo = tableAS2SESMNG.selectByAs2StsPlus(manage_key, "2", "270", null);
	            if(as2SesInfo == null)
	            {
	                //    無交信МDN再送要求はできません。原因：対象レコードの状態が再送要求可能な状態ではないため
	                writeMULog("JFTUG512W", key1, tableAS2SESMNG);
	                resultInfo.setResult(false);
	                resultInfo.setError("ERR_JFTUG512W");
	                return resultInfo;
	            }
	        }catch(JFTTableException e){
	        	//    無交信МDN再送要求はできません。原因：対象レコードの状態が取得に失敗しました（AS2セッション管理）
	        	writeMULog("JFTUX001E", null, e);
	        	destroyAO(e);
	        }        	
        }
        
        //MDN送信先の取得
        try{
            //端末情報の読みこみ
            FdiTermInfo termInfo = tableTERM.selectByPk(manage_key.getTermId());
            if(termInfo == null)
            {
                //    無交信МDN再送要求はできません。原因：対象端末レコードが存在しないため
                writeMULog("JFTUG512W", key1, tableTERM);
                resultInfo.setResult(false);
                resultInfo.setError("ERR_JFTUG512W");
                return resultInfo;
            }

            as2FileInfo.setUnyoId(manage_key.getUnyoId());

            // FlRtrKbn 0 selects the wildcard terminal for the AS2 file lookup; any other value,
            // null included, selects the terminal itself.
            if("0".equals(termInfo.getFlRtrKbn()))
            {
                as2FileInfo.setTermId("************");
            }else{
                as2FileInfo.setTermId(manage_key.getTermId());
            }
            as2FileInfo.setFileType("D");

            //AS2ファイル情報の読みこみ
            FdiFileAs2Info as2FileInfoRst = tableAS2File.selectByPkPlus(as2FileInfo);
            if(as2FileInfoRst == null){
                //    無交信МDN再送要求はできません。原因：対象MDN情報としてFILE_AS2レコードが存在しないため
                writeMULog("JFTUG513W", key2, tableAS2File);
                resultInfo.setResult(false);
                resultInfo.setError("ERR_JFTUG513W");
                return resultInfo;
            }

            if(as2FileInfoRst.getMdnUnyoId()==null) {
                //    無交信МDN再送要求はできません。原因：対象MDN情報としてFILE_AS2レコードが存在しないため
                writeMULog("JFTUG513W", key2, tableAS2File);
                resultInfo.setResult(false);
                resultInfo.setError("ERR_JFTUG513W");
                return resultInfo;
            }
            	                    
        }catch(JFTTableException e) {
        	//    無交信МDN再送要求はできません。原因：対象レコードの状態が取得に失敗しました
        	writeMULog("JFTUX001E", null, e);
        	destroyAO(e);
        }

        //送信データ作成（MDN送信）
        sendMsg.setType(msg.getType());
        TraceLog.println(TraceLog.DEBUG_1,"Type = " + sendMsg.getType(), this);

        sendMsg.setUserInfo(msg.getUserInfo());
        TraceLog.println(TraceLog.DEBUG_1,"UserInfo = " +sendMsg.getUserInfo(), this);

        sendMsg.setDesId(msg.getDesId());
        TraceLog.println(TraceLog.DEBUG_1,"DestinationId0 = " +sendMsg.getDesId(), this);

        sendMsg.setUnyoId(msg.getUnyoId());
        TraceLog.println(TraceLog.DEBUG_1,"FileId = " +sendMsg.getUnyoId(), this);

        sendMsg.setAction(msg.getAction());
        TraceLog.println(TraceLog.DEBUG_1,"Action = " +sendMsg.getAction(), this);

        sendMsg.setTime(msg.getTime());
        TraceLog.println(TraceLog.DEBUG_1,"Time = " +sendMsg.getTime(), this);

        sendMsg.setPriority(msg.getPriority());
        TraceLog.println(TraceLog.DEBUG_1,"Priority = " +sendMsg.getPriority(), this);

        sendMsg.setSubject(msg.getSubject());
        TraceLog.println(TraceLog.DEBUG_1,"Subject = " +sendMsg.getSubject(), this);

        sendMsg.setMsgId(msg.getMsgId());
        TraceLog.println(TraceLog.DEBUG_1,"MessageId = " +sendMsg.getMsgId(), this);

        sendMsg.setSMsgId(msg.getSMsgId());
        TraceLog.println(TraceLog.DEBUG_1,"SMessageId = " +sendMsg.getSMsgId(), this);

        sendMsg.setRegYmd(msg.getRegYmd());
        TraceLog.println(TraceLog.DEBUG_1,"RegYmd = " +sendMsg.getRegYmd(), this);

        sendMsg.setLoadNo(msg.getLoadNo());
        TraceLog.println(TraceLog.DEBUG_1,"LoadNo = " +sendMsg.getLoadNo(), this);

        sendMsg.setDisposition(msg.getDisposition());
        TraceLog.println(TraceLog.DEBUG_1,"Disposition = " +sendMsg.getDisposition(), this);

        sendMsg.setSendFlag(msg.getSendFlag());
        TraceLog.println(TraceLog.DEBUG_1,"ForceSend = " +sendMsg.getSendFlag(), this);

        sendMsg.setSendMode(msg.getSendMode());
        TraceLog.println(TraceLog.DEBUG_1,"actionMode = " +sendMsg.getSendMode(), this);

        //中継処理要求の発行
        try{
		    ((FaAOBase)getAO()).sendMessage(AOMAIL_FILEKANSI, sendMsg);
        }catch(Exception e){
        	rollback();
        	destroyAO(e);
        }
        
        resultInfo.setResult(true);

        return resultInfo;
    }
    
    /**
     * ファイルキーに対応するAS2セッション管理の一覧を取得し、メッセージに設定する.
     */
    public void startResendList(){
        // Returns every AS2 session for the key on the resend list screen; null is passed through
        // as null.
        FmSHFileRetransListMsg msg = (FmSHFileRetransListMsg) getMoniMsg();
        FdiFileKeyInfo infoFileKey = msg.getFileKeyInfo();
        
        try{
            Vector dtl = tableAS2SESMNG.selectAllByFileKey(infoFileKey);
        
            if (dtl == null){
                msg.setAs2SesMngDtl(null);
            }
            else{
                msg.setAs2SesMngDtl(dtl);
            }
        }catch(JFTTableException e){
            //[JFT-OP-UX001E]  この操作はできません
            writeMULog("JFTUX001E",null,e);
            destroyAO(e);
        }
        
        setMoniMsg(msg);
    }
    
    /**
     * AS2SIJI(ファイル送信)テーブルのMsgidを更新する
     * 
     * @param fileKeyInfo ファイルキー情報
     * @param msgId 受信したMsgId
     * @param info 戻り情報
     * @throws JFTTableException 
     */
    private FMonitorReturnInfo updateAS2Siji(FdiFileKeyInfo fileKeyInfo, String msgId, FMonitorReturnInfo info) throws JFTTableException{
        // Locks the AS2 instruction table and stores the message ID against the file key. Anything
        // other than exactly one updated row fails the key with JFTUX004E. A null msgId is passed
        // through when the caller runs this because the resend kind is 0.
        FdiAs2SijiInfo  sijiInfo = new FdiAs2SijiInfo();
        FdiFileKeyMsgId fileKeyMsgId = new FdiFileKeyMsgId();
        fileKeyMsgId.setFileKeyInfo(fileKeyInfo);
        fileKeyMsgId.setMsgId(msgId);
        sijiInfo.setFileKeyMsgId(fileKeyMsgId);
        tableAS2Siji.lockTable();
        if(tableAS2Siji.updateMsgidByPk(sijiInfo) != 1){
            //この操作はできません。原因：対象データの状態が変更されました。
            writeMULog("JFTUX004E", KEY_MNGKEY + fileKeyInfo, tableAS2Siji);
            info.setResult(false);
            info.setError("ERR_JFTUX004E");
            return info;
        }
        return info;
    }    
    
    /**
     * 本配信のDetal/Result設定. <br>
     * 設定の優先順位：マジョブ->ファイルマネジメントレコード -> 初期値
     * @param infoFileKey ファイルキー情報
     * @param endReq 設定先の終了要求メッセージ
     */
    private void setShuHaishinRsltDetail(FdiFileKeyInfo infoFileKey, FmFileKeyBase endReq){
	// The defaults -4 and -1 stay when nothing better is found, or when any step throws.
	int rslt = -4;
	int detail = -1;

        // Only FmSFileEndReq and FmHFileEndReq carry result and detail; any other request type is
        // left untouched.
        if(!(endReq instanceof FmSFileEndReq) && !(endReq instanceof FmHFileEndReq)){
            //FileResultとDtailのセットは必要ないタイプ
            return;
        }
	
	try{

            if (tableFILEMNG != null && infoFileKey != null){
		//マジョブからまずDetal/Resultを取得
		FdiFileMngInfo fileMngInfo = tableFILEMNG.selectRsltDetailByPk(infoFileKey);
		
		if (fileMngInfo != null){
		    // The file row is read only when the job parameters lack a usable result (null or -2)
		    // or a detail.
		    FdiFileMngInfo recvfileMngInfo = null;
		    
		    //読み出したデータ、Detal/Resultはnull,"-2"の場合リーグテーブルを読み出さなければならない
		    if ((fileMngInfo.getRslt() == null) || fileMngInfo.getRslt().equals("-2")
			|| (fileMngInfo.getDetail() == null)){
			
			recvfileMngInfo = tableFILEMNG.selectByPk(infoFileKey);
		    }
		    
		    // Result: a parseable job value wins. Otherwise end code 0 gives 0, N gives -1, status
		    // 151 or 251 gives -2, 152 or 252 gives -3, and anything else -4. An unparseable job
		    // value keeps -4 and does not fall back to the file row.
		    if ((fileMngInfo.getRslt()!=null) && !fileMngInfo.getRslt().equals("-2")){
			//マジョブからResultが取得できた場合
			try{
			    rslt = Integer.parseInt(fileMngInfo.getRslt().trim());
			}catch(Exception e){
			    TraceLog.println(TraceLog.INFORMATION,"Failed to parse RESULT of the job parameters." , this);
			}
		    }else if(recvfileMngInfo != null){
			//リーグテーブルから値を取得
			if ("0".equals(recvfileMngInfo.getEndCd())){
			    rslt = 0;
			}else if ("N".equals(recvfileMngInfo.getEndCd())){
			    rslt = -1;
			}else if("151".equals(recvfileMngInfo.getFlSts()) ||
			    "251".equals(recvfileMngInfo.getFlSts())){
			    //ファイル送信が正常に完了しなかった
			    rslt = -2;
			}else if ("152".equals(recvfileMngInfo.getFlSts()) ||
			    "252".equals(recvfileMngInfo.getFlSts())){
			    rslt = -3;
			}else{
			    rslt = -4;
			}
		    }
		    
		    // Detail: a parseable job value wins. Otherwise end code 0 or N map to
		    // EndDCodeAnalyzer.NORMAL or NO_FILE, and other rows add a schedule reschedule code
		    // below 50 to JFT_OUT_OF_SERVICE: code 12 gives JFT_OUT_OF_SERVICE + 12, while 50 or
		    // more keeps -1.
		    if (fileMngInfo.getDetail() != null){
			//マジョブからDetailが取得できた場合
			try{
			    detail = Integer.parseInt(fileMngInfo.getDetail().trim());
			}catch(Exception e){
			    TraceLog.println(TraceLog.INFORMATION,"Failed to parse DETAIL of the job parameters." , this);
			}
		    }else if(recvfileMngInfo != null){
			//リーグテーブルから値を取得
			if ("0".equals(recvfileMngInfo.getEndCd())){
			    detail = EndDCodeAnalyzer.NORMAL;
			}else if ("N".equals(recvfileMngInfo.getEndCd())){
			    detail = EndDCodeAnalyzer.NO_FILE;
			}else{
			    //再スケジュールの理由詳細コードから取得する
			    if (tableSCHEDULE != null){
				FdiScheduleInfo scheInfo = tableSCHEDULE.selectByPk(infoFileKey);
				if (scheInfo != null && scheInfo.getReSchKbn() != null){
				    //再スケジュールが発行されていれば理由詳細コードを見る
				    int kbn = 0;
				    try{
					kbn = Integer.parseInt(scheInfo.getReSchKbn());
					if (kbn < 50){
					    //汎用コード＝JFT_OUT_OF_SERVICE＋再スケジュール理由コード
					    detail = EndDCodeAnalyzer.JFT_OUT_OF_SERVICE + kbn;
					}
				    }catch(Exception e){
					TraceLog.println(TraceLog.INFORMATION,"Failed parsing the reason of rescheduling, failed to get DETAIL of the job parameters." , this);
				    }
				}				
			    }
			}
		    }
		}
	    }
	}catch(Exception e){
	    TraceLog.println(TraceLog.INFORMATION,"Failed to get DETAIL or RESULT of the job parameters." , this, e);
	}
	
	if (endReq instanceof FmSFileEndReq){
	    ((FmSFileEndReq)endReq).setSResult(rslt);
	    ((FmSFileEndReq)endReq).setDetail  (detail);
	}else if (endReq instanceof FmHFileEndReq){
	    ((FmHFileEndReq)endReq).setResult  (rslt);
	    ((FmHFileEndReq)endReq).setDetail  (detail);
	}
    }
    
    /**
     *  スキーマ情報一覧表示 
     *
     **/
    public void getSchemaInfo() {
        // スキーマリストメッセージの取得	
        FmSchemaListMsg msg = (FmSchemaListMsg)getMoniMsg();        
     	// Returns the schema list message unchanged.
     	setMoniMsg(msg);
    }

    /**
     * 転送データの転送方向区分が"T"以外かを判定する.
     * 
     * @param infoFileKey ファイルキー情報
     * @return ビューが取得できないか、転送方向区分が"T"以外ならtrue
     */
	private boolean checkStartHEndFileJX(FdiFileKeyInfo infoFileKey) throws JFTTableException
	{
	    //転送データの転送方向区分を取得
	    String termid = "************";
	    // Only a relay flag of "1" in the file's own terminal record uses the consumer's term ID;
	    // every other value uses the wildcard.
	    FdiTermInfo termInfo = tableTERM.selectByPk(infoFileKey.getTermId());
	    if (termInfo != null && "1".equals(termInfo.getFlRtrKbn())) {			       
	        //コンシューマが中継する場合は、コンシューマを設定
	        termid = infoFileKey.getTermId();
	    }
	    
	    // The view is read with the JX_ protocol for the terminal chosen above.
	    FdiViewFileJxInfo viewFileInfo = (FdiViewFileJxInfo)tableFILEManager.selectPrtViewByPk(infoFileKey.getUnyoId(), termid, "JX_");
        
	    if (viewFileInfo == null){
	        //ビューが取得できない場合は、送信指示と判断する
	        return true;
	    }
	    
	    //送信指示の場合はOK
	    return  !"T".equals(viewFileInfo.getStrDrcKbn());
	}
}
