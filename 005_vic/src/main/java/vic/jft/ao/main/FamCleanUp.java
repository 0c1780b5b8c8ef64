/*
 * Removes expired file-transfer records, their physical files and the files held through
 * SkyFileOpr, either on a periodic run through execute or on demand through executeForce for a
 * list of file keys. execute fixes one yyyyMMddHH cutoff in dto, sends warnings for files inside
 * their warning window, then runs one pass per file category. Each pass locks the same tables,
 * walks result rows, checks file-management, schedule and terminal-activity statuses, deletes the
 * rows that qualify, and commits every commitCount records or as soon as a warning message has
 * gone out. executeForce locks once and hands each key, by file category, to the ByForce helpers,
 * which turn deadlocks into -3 and other failures into -1. Both entry points share the table
 * handles, the reusable info objects taken from the owning AO, the doSendMessage flag and the
 * request whose command text names the operation in every log line.
 */
package vic.jft.ao.main;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaCleanUp;
import vic.jft.db.FdJFTAs2FileMngTable;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTJXSesMngTable;
import vic.jft.db.FdJFTJobChnDtlTable;
import vic.jft.db.FdJFTJobChnMngTable;
import vic.jft.db.FdJFTJobMsgMngTable;
import vic.jft.db.FdJFTPlanTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTSMrgTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTSmJobChnMngTable;
import vic.jft.db.FdJFTSmMngTable;
import vic.jft.db.FdJFTSystemTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.JFTTermTableManager;
import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiJobMsgMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.db.info.FdiSmMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.db.info.FdiSystemInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jft.db.info.FdiViewTermWebInfo;
import vic.jft.message.FmCleanUpChnMsg;
import vic.jft.message.FmCleanUpWarningMsg;
import vic.jft.message.FmDelByForceReq;
import vic.jft.message.FmProcCleanup;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.apbase.OutputGate;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.AOName;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * An instance keeps its table handles and configuration between runs; only dto, doSendMessage,
 * message and the view fields change while it works.
 */
public class FamCleanUp extends FamAOMainBase {

    /** コンポーネント */
    private FdJFTResultTable resultTable;
    /**
     * The table handles below are fetched lazily by loadTables and then reused; lockTables and
     * every pass assume loadTables has already run, which both entry points do first.
     */
    private FdJFTFileMngTable mngTable;
    private FdJFTScheduleTable scheTable;
    private FdJFTTermActTable tactTable;
    private FdJFTHMrgTable hmrgTable;
    private FdJFTSmMngTable tableSMMNG;
    private FdJFTSMrgTable tableSMRG;
    private FdJFTXSkyMngTable tableSKYMNG;
    private FdJFTSesMngTable tableSESMNG;
    private FdJFTPlanTable tablePLAN;
    private FdJFTSystemTable tableSYSTEM;
    private FdJFTFlNmMngTable tableFLNMMNG;
    private FdJFTJobChnMngTable tableJOBCHNMNG;
	private FdJFTSmJobChnMngTable tableSMJOBCHNMNG;
	private FdJFTJobChnDtlTable tableJOBCHNDTL;
	private FdJFTJobMsgMngTable tableJOBMSGMNG;
		
    /**
     * Filled only by selectFILEVIEW and selectTERMVIEW, which throw rather than leave them null.
     */
    private FdiViewFileWebInfo infoVIEWFILE;
    private FdiViewTermWebInfo infoVIEWTERM;

    /**
     * Shared info object taken from the AO; deleteSESMNG clears it and refills it as the delete
     * key each time it is used.
     */
    protected FdiSesMngInfo workSESMNG;
    
    /**
     * AS2 tables are used only by deleteAs2Tbls and are the last ones locked by lockTables.
     */
    private FdJFTAs2SesMngTable tableAS2SESMNG;
    private FdJFTAs2FileMngTable tableAS2FILEMNG;
    private FdJFTAs2SijiTable tableAS2SIJI;
	private FdJFTJXSesMngTable tableJXSESMNG;

    /**
     * Set to the current time at the start of execute and not refreshed afterwards, so every pass
     * and announce compare against the same yyyyMMddHH string.
     */
    private DateTimeObject dto = new DateTimeObject("yyyyMMddHH");

    /**
     * Its command is the lookup key into message.LocalStrings for the prefix of every user log;
     * executeForce swaps in the incoming request and sets the command back to SHFILE_CLEANUP on
     * the null-list path and on every exit from its key loop.
     */
    private FmDelByForceReq message = null;

    /**
     * Loads terminal, file, business and name rows; writeWarningLog reads infoNAME and infoTERM
     * from it, the Sky helpers read the terminal's EGrpId, and otherJob uses its tableBUSINESS.
     */
    private FamSupportFileMng supportFM = null;

    /** コンポーネント */
    private JFTFileTableManager tableFILEManager;
    private JFTTermTableManager tableTERMManager;

    private String skyWebServiceAddr;
    /**
     * Master switch for warning messages; checkSendEnabled returns false at once while it is
     * false, whatever the message types say.
     */
    private boolean sendEnabled = false;

    /**
     * Number of deleted records between commits in each pass; the constructor replaces this
     * default with ao.getCommitCount.
     */
    private int commitCount = 100;
    /**
     * Raised after any message is handed to sendMessage; the passes and announce then commit,
     * begin and relock immediately and clear it, instead of waiting for the counter.
     */
    private boolean doSendMessage = false;
    /**
     * Per-direction message type: 3 sends both warning kinds, 1 only kind 1, 2 only kind 2, and
     * any other value sends nothing; H applies to ShGmKbn H and S to ShGmKbn S.
     */
    private int HSendMsgType = 3;
    private int SSendMsgType = 3;

    /**
     * When the flag for a direction is true, its warnings go out through sendGmAplAo instead of
     * the message's own destination.
     */
    private boolean HSendGmAplAo = false;	// not send to GM-APLAO
    private boolean SSendGmAplAo = false;	// not send to GM-APLAO

    // Hookup AO(GM-APLAO)
    private String APL_AO = FrRes.getValue("ao.Hookup","HOOKUP_APL_AO");

    /**
     * Days of plan rows to keep: this default, then the DefaultPlanSaveDay property, and finally
     * PlnJskDCnt from the system table when deletePlnMng finds one.
     */
    private static final int DEFAULT_PLNMNG_SAVE = 10;
    private int plnMngSave = DEFAULT_PLNMNG_SAVE;

    /**
     * Resource text placed before the key in every JFTXX004I deadlock log.
     */
    private static final String CLEANUP = FrRes.getValue("ao.Hookup","CLEANUP");

	/**
	 * Stays null until an execute run finds process management enabled; getProcCleanup exposes it.
	 */
	private FmProcCleanup procCleanup = null;
	/**
	 * JOB_CHN_AO and AOM_HOOKUP are joined by getAOName into the destination name used for
	 * GM-APLAO and chain notices.
	 */
	private String JOB_CHN_AO = vic.jft.resource.FrRes.getValue("ao.Control", "JOB_CHN_AO");
    private String AOM_HOOKUP = vic.jft.resource.FrRes.getValue("installer.LocalStrings", "AOM_HOOKUP");

    /**
     * Decided once in the constructor; announce uses it to make a failure of its first query fatal
     * to the whole AO.
     */
    private boolean isDownDBFailed = false;	// DownDBFailedFlag=true または shared_load=false

    /**
     * Reads configuration once; an absent property (null from the AO) leaves the field default, so
     * for example a missing SendEnabled keeps warnings off and missing message types stay at 3.
     */
    public FamCleanUp(FaCleanUp ao) {
        super(ao);

        // This request only supplies the command text for log prefixes during periodic runs;
        // executeForce replaces it with the request it is given.
        message = new FmDelByForceReq();
        message.setCommand("SHFILE_CLEANUP");
        // The loader is opened for the terminal, file, business and name tables because warnings
        // need names and forced deletion needs the business row.
        supportFM = new FamSupportFileMng(ao, FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME);
        Boolean doSend = ao.getBooleanAOMProperty("AO", "SendEnabled");
        if (doSend != null) {
            sendEnabled = (boolean)doSend;
        }
        Integer type = null;
        // The same local is reused for both message types; each is unboxed only when its property
        // is present.
        type = ao.getNumberAOMProperty("AO", "HaisinSendMsgType");
        if (type != null) {
            HSendMsgType = (int)type;
        }
        type = ao.getNumberAOMProperty("AO", "SyusinSendMsgType");
        if (type != null) {
            SSendMsgType = (int)type;
        }

        Boolean gmAplAo = null;
        gmAplAo = ao.getBooleanAOMProperty("AO", "HaisinSendGmAplAo");
        if (gmAplAo != null) {
        	HSendGmAplAo = (boolean)gmAplAo;
        }

        gmAplAo = ao.getBooleanAOMProperty("AO", "SyusinSendGmAplAo");
        if (gmAplAo != null) {
        	SSendGmAplAo = (boolean)gmAplAo;
        }

        TraceLog.println(TraceLog.INFORMATION, "HaisinSendMsgType = " + HSendMsgType + " SyusinSendMsgType = " + SSendMsgType
                                                                        + " HaisinSendGmAplAo = " + HSendGmAplAo + " SyusinSendGmAplAo = " + SSendGmAplAo, this);

        // Only the AO-level default; deletePlnMng prefers PlnJskDCnt from the system table when
        // that value is set.
        Integer day = ao.getNumberAOMProperty("AO", "DefaultPlanSaveDay");
        if (day != null) {
        	plnMngSave = (int)day;
        }

        // Kept as a field so deleteSESMNG can reuse the same object for every delete key.
        workSESMNG = (FdiSesMngInfo) ao.getInfo(FaAOBase.DB_SESMNG);
        skyWebServiceAddr = ao.getSkyWebServiceAddr();
        // Replaces the field default of 100 with the AO setting and traces the value used.
        commitCount = ao.getCommitCount();
        TraceLog.println(TraceLog.INFORMATION, "CommitCount = " + commitCount, this);

        boolean isDownAO = false;
        // A missing DownDBFailedFlag counts as false.
        Boolean downAO = ao.getBooleanAOMProperty("AO", "DownDBFailedFlag");
        if(downAO != null) {
        	isDownAO = downAO.booleanValue();
        }
        boolean isSL = true;
        // The domain name defaults to jft, so the property read below is vic.jft.prop.shared_load
        // when DomainName is unset.
        String dn = SystemManager.getProperty("DomainName");
        if (dn == null) {
        	dn = "jft";
        }
        String sl = SystemManager.getProperty("vic." + dn +".prop.shared_load");
        // Worked example: a value of exactly false makes isSL false; FALSE, or false with a
        // leading space, keeps it true, because the trim only checks for a blank value while
        // equals compares the raw text. Blank or missing values keep the default true.
        if(sl != null && sl.trim().length() > 0) {
        	isSL = sl != null ? !("false".equals(sl)) : true;
        }
        // Either source alone makes a failure of the first announce query roll back and destroy
        // the AO.
        isDownDBFailed = isDownAO || !isSL;
    }

    // 定周期起動
    public int execute() {
        // Passes run in a fixed order and each one ends with its own commit and begin, so an
        // exception in a later pass leaves the earlier passes committed; this method returns -1 at
        // the first exception without committing the failing pass, and 0 after the last pass.
        FaAOBase ao = (FaAOBase) this.ao;
        int rtn = -1;
        // Handles must be present before announce and lockTables touch them.
        loadTables();
        // The return value is not used; dto is only read afterwards through getDateString and
        // compareTo, so all passes share this one cutoff even if the run crosses an hour.
        dto.getCurrentDateTime();
        // The start code is always logged; the end code JFTCN002I is logged only when every pass
        // succeeded.
        writeULog("JFTCN001I", null);

        // 1.削除警告
        try {
            // announce runs before the first lockTables call; it commits and takes the locks
            // itself only after sending a warning.
            announce();
        } catch (JFTTableException e) {
        	TraceLog.println(TraceLog.WARNER, "announce() error.", this);
			e.printStackTrace();
			return -1;
		}

        // 2.XXファイル削除
		try {
			// Every pass takes the locks again after the previous commit and begin, so each pass
			// works under the full lock set.
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
        try {
			deleteXXFile();
		} catch (JFTTableException e) {
        	TraceLog.println(TraceLog.WARNER, "deleteXXFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        // Ends the XX pass; the following passes repeat the same lock, run, commit and begin
        // pattern.
        ao.commit();
        ao.begin();

        // 3.HLファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
		try {
			// deleteHLFile and several later passes declare Exception, so their callers catch
			// Exception instead of JFTTableException.
			deleteHLFile();
		} catch (Exception e) {
        	TraceLog.println(TraceLog.WARNER, "deleteHLFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();

        // 4.HKファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
		try {
			deleteHKFile();
		} catch (Exception e) {
        	TraceLog.println(TraceLog.WARNER, "deleteHKFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();

        // 5.HMファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
		try {
			deleteHMFile();
		} catch (Exception e) {
        	TraceLog.println(TraceLog.WARNER, "deleteHMFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();


        // 6.SJファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
		try {
			deleteSJFile();
		} catch (JFTTableException e) {
        	TraceLog.println(TraceLog.WARNER, "deleteSJFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();

        // 7.STファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
		try {
			deleteSTFile();
		} catch (Exception e) {
        	TraceLog.println(TraceLog.WARNER, "deleteSTFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();

        // 8.SCファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
		try {
			deleteSCFile();
		} catch (Exception e) {
        	TraceLog.println(TraceLog.WARNER, "deleteSCFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();

        // 9.送信ファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
        try {
			deleteSMFile();
		} catch (JFTTableException e) {
        	TraceLog.println(TraceLog.WARNER, "deleteSMFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();

        // 10.HDファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
        try {
			deleteHDFile();
		} catch (Exception e) {
        	TraceLog.println(TraceLog.WARNER, "deleteHDFile() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();

        // 11.HFファイル削除
		try {
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
        try {
			// No commit follows the HF pass on its own: the HF deletions and the JXSESMNG deletion
			// are committed together below, and a JXSESMNG failure returns before either is
			// committed.
			deleteHFFile();
		} catch (JFTTableException e) {
        	TraceLog.println(TraceLog.WARNER, "deleteHFFile() error.", this);
			e.printStackTrace();
			return -1;
		}

        // JXSESMNG 削除
        try {
			// JXSESMNG rows are deleted by the wall-clock hour, not by the dto cutoff.
			deleteJXSesMng();
		} catch (JFTTableException e) {
        	TraceLog.println(TraceLog.WARNER, "deleteJXSesMng() error.", this);
			e.printStackTrace();
			return -1;
		}
        ao.commit();
        ao.begin();


        // n.計画管理(PLNMNG) 削除
		try {
			// The plan table is among those lockTables takes, so plan deletion runs under the same
			// lock set as the file passes.
			lockTables();
		} catch (JFTTableException jte) {
			TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
			jte.printStackTrace();
			return -1;
		}
		try {
			deletePlnMng();
		} catch (JFTTableException e) {
        	TraceLog.println(TraceLog.WARNER, "deletePlnMng() error.", this);
			e.printStackTrace();
			return -1;
		}

		// Same domain fallback as in the constructor.
		String domainNm = SystemManager.getProperty("DomainName");
		if (domainNm == null){
			domainNm = "jft";
		}
		// Boolean.valueOf returns false for a missing property and accepts true in any letter
		// case, so process management is on only when vic.<domain>.process.manage reads true.
		Boolean b = Boolean.valueOf(SystemManager.getProperty("vic."+domainNm+".process.manage"));
		boolean doProcManage = b.booleanValue();
		if(doProcManage){
			// The notice names this AO as the cleanup source with no GM id; the caller fetches it
			// through getProcCleanup.
			procCleanup = new FmProcCleanup();
			procCleanup.setCleanupAO(true);
			procCleanup.setGmId(null);
		}
        writeULog("JFTCN002I", null);
        return 0;
    }

    /**
     * Returns null until an execute run with process management enabled has built the notice.
     */
    public FmProcCleanup getProcCleanup(){
    	return procCleanup;
    }

    private void loadTables() {
        // Each handle is fetched only while its field is still null, so repeated runs reuse the
        // same objects.
        FaAOBase ao = (FaAOBase) this.ao;
        if (resultTable == null) {
            resultTable = (FdJFTResultTable) ao.getTable(FaAOBase.DB_RESULT);
        }

        if (mngTable == null) {
            mngTable = (FdJFTFileMngTable) ao.getTable(FaAOBase.DB_FILEMNG);
        }

        if (scheTable == null) {
            scheTable = (FdJFTScheduleTable) ao.getTable(FaAOBase.DB_SCHEDULE);
        }

        if (tactTable == null) {
            tactTable = (FdJFTTermActTable) ao.getTable(FaAOBase.DB_TERMACT);
        }

        if (hmrgTable == null) {
            hmrgTable = (FdJFTHMrgTable) ao.getTable(FaAOBase.DB_HMRG);
        }

        if (tableSMMNG == null) {
        	tableSMMNG = (FdJFTSmMngTable) ao.getTable(FaAOBase.DB_SMMNG);
        }

        if (tableSMRG == null) {
        	tableSMRG = (FdJFTSMrgTable) ao.getTable(FaAOBase.DB_SMRG);
        }

		if (tableSKYMNG == null) {
			tableSKYMNG = (FdJFTXSkyMngTable)ao.getTable(FaAOBase.DB_SKYMNG);
		}

		if (tableSESMNG == null) {
			tableSESMNG = (FdJFTSesMngTable)ao.getTable(FaAOBase.DB_SESMNG);
		}

        // The two view managers are built on the AO's database connection rather than fetched from
        // the AO's table registry.
        if (tableFILEManager == null) {
            tableFILEManager = new JFTFileTableManager (((FaAOBase) getAO()).getDBConnection());
        }

        if (tableTERMManager == null) {
            tableTERMManager = new JFTTermTableManager (((FaAOBase) getAO()).getDBConnection());
        }

		if (tablePLAN == null) {
			tablePLAN = (FdJFTPlanTable)ao.getTable(FaAOBase.DB_PLAN);
		}

		if (tableSYSTEM == null) {
			tableSYSTEM = (FdJFTSystemTable)ao.getTable(FaAOBase.DB_SYSTEM);
		}

		if (tableFLNMMNG == null) {
			tableFLNMMNG = (FdJFTFlNmMngTable)ao.getTable(FaAOBase.DB_FLNMMNG);
		}

		if (tableJOBCHNMNG == null) {
			tableJOBCHNMNG = (FdJFTJobChnMngTable)ao.getTable(FaAOBase.DB_JOBCHNMNG);
		}

		if (tableSMJOBCHNMNG  == null){
			tableSMJOBCHNMNG = (FdJFTSmJobChnMngTable)ao.getTable(FaAOBase.DB_SMJOBCHN);
		}

		if (tableJOBCHNDTL == null){
			tableJOBCHNDTL = (FdJFTJobChnDtlTable)ao.getTable(FaAOBase.DB_JOBCHNDTL);
		}

		if (tableJOBMSGMNG == null){
			tableJOBMSGMNG = (FdJFTJobMsgMngTable)ao.getTable(FaAOBase.DB_JOBMSGMNG);
		}

		if (tableAS2SESMNG == null){
			tableAS2SESMNG = (FdJFTAs2SesMngTable)ao.getTable(FaAOBase.DB_AS2SESMNG);
		}

		if (tableAS2FILEMNG == null){
			tableAS2FILEMNG = (FdJFTAs2FileMngTable)ao.getTable(FaAOBase.DB_AS2FILEMNG);
		}

		if (tableAS2SIJI == null){
			tableAS2SIJI = (FdJFTAs2SijiTable)ao.getTable(FaAOBase.DB_AS2SIJI);
		}

		if (tableJXSESMNG == null) {
			tableJXSESMNG = (FdJFTJXSesMngTable)ao.getTable(FaAOBase.DB_JX_SESMNG);
		}
	}

    /**
     * The four getters return the AO's shared info object for their table, not a new one; callers
     * clear and refill it as query criteria, so anything held in it is overwritten by the next
     * user.
     */
    private FdiResultInfo getResultInfo() {
        FaAOBase ao = (FaAOBase) this.ao;
        return (FdiResultInfo) ao.getInfo(FaAOBase.DB_RESULT);
    }

    private FdiFileMngInfo getFileMngInfo() {
        FaAOBase ao = (FaAOBase) this.ao;
        return (FdiFileMngInfo) ao.getInfo(FaAOBase.DB_FILEMNG);
    }

    private FdiHMrgInfo getHMrgInfo() {
        FaAOBase ao = (FaAOBase) this.ao;
        return (FdiHMrgInfo) ao.getInfo(FaAOBase.DB_HMRG);
    }

    private FdiSmMngInfo getSmMngInfo() {
        FaAOBase ao = (FaAOBase) this.ao;
        return (FdiSmMngInfo) ao.getInfo(FaAOBase.DB_SMMNG);
    }

    /**
     * Starts a result set over rows matching the criteria in resultInfo and returns its first row
     * or null; selectNextRESULT continues it. Errors are logged with the command text and
     * rethrown.
     */
    private FdiResultInfo selectRESULT(FdiResultInfo resultInfo) throws JFTTableException {
        try {
            return (FdiResultInfo) resultTable.selectByShGmKbnPlus(resultInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN001E",
                FrRes.getValue("message.LocalStrings", message.getCommand()),e);
            throw e;
        }
    }

    /**
     * Like selectRESULT but uses the table's DOHO query bounded only by the cutoff string;
     * deleteHFFile is its only caller.
     */
    private FdiResultInfo selectRESULT_DOHO(String svYmdh) throws JFTTableException {
        try {
            return (FdiResultInfo) resultTable.selectDeleteEnabledDOHO(svYmdh);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog(	"JFTCN001E", FrRes.getValue("message.LocalStrings", message.getCommand()),e);
            throw e;
        }
    }


    /**
     * Continues whichever query was last started on resultTable and returns null at the end.
     */
    private FdiResultInfo selectNextRESULT() throws JFTTableException {
        try {
            return (FdiResultInfo) resultTable.selectNext();
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN001E",
                FrRes.getValue("message.LocalStrings", message.getCommand()),e);
            throw e;
        }
    }

    /**
     * A delete that finds no row is only logged as a warning and the pass continues; table errors
     * are logged and rethrown.
     */
    private void deleteByPkRESULT(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            if (resultTable.deleteByPk(keyInfo) == 0) {
            	writeULog("JFTCN004W", FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString());
            }
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN004E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    /**
     * Row-locking read, so the status checks that follow and the deletes that act on them see the
     * same row within the transaction.
     */
    private FdiFileMngInfo selectByPk4UpdateFILEMNG(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            return mngTable.selectByPk4Update(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN002E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

	/**
	 * Plain read without a row lock; deleteMrgMoto uses it for merge-source rows.
	 */
	private FdiFileMngInfo selectByPkFILEMNG(FdiFileKeyInfo keyInfo) throws JFTTableException {
		try {
			return mngTable.selectByPk(keyInfo);
		} catch (JFTTableException e) {
			e.printStackTrace();
			writeULog("JFTCN002E",
				FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
			throw e;
		}
	}

    /**
     * True when no file-management row exists for the key; the passes pair it with
     * getMotoFileKeyInfo to keep a physical file while its source row still exists.
     */
    private boolean isEmptyByFileKeyInfo(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            return mngTable.isEmptyByFileKeyInfo(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN015E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    private boolean isEmptyByMotoFileKeyInfo(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            return mngTable.isEmptyByMotoFileKeyInfo(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN016E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    /**
     * Deletes by row id, then removes the job-chain rows for the same key, both in the caller's
     * transaction; failures are logged with code JFTCN005E and rethrown.
     */
    private void deleteFILEMNG(FdiFileMngInfo mngInfo) throws JFTTableException {
        try {
            mngTable.deleteByRowid(mngInfo);
			deleteJobInfo(mngInfo.getFileKeyInfo());	// ジョブ関連情報も削除する
        } catch (Exception e) {
            e.printStackTrace();
            writeULog("JFTCN005E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mngInfo.toString(),e);
            throw (JFTTableException) e;
        }
    }

    /**
     * Key-based counterpart of deleteFILEMNG, used for merge-source rows whose row id is not at
     * hand.
     */
    private void deleteByPkFILEMNG(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            mngTable.deleteByPk(keyInfo);
            deleteJobInfo(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN005E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    /**
     * Row-locking read of the schedule row; null means the file has no schedule row.
     */
    private FdiScheduleInfo selectByPk4UpdateSCHEDULE(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            return scheTable.selectByPk4Update(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN010E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    private void deleteByPkSCHEDULE(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            scheTable.deleteByPk(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN007E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    /**
     * Row-locking read of the terminal-activity row; null means the file has no such row.
     */
    private FdiTermActInfo selectByPk4UpdateTERMACT(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            return tactTable.selectByPk4Update(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN011E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

	/**
	 * The AS2 wrappers below log one message code per table and operation and rethrow, so
	 * deleteAs2Tbls can inspect the cause for deadlocks.
	 */
	private void deleteByPkAS2SIJI(FdiAs2SijiInfo obj) throws JFTTableException {
		try {
			tableAS2SIJI.deleteByPk(obj);
		} catch (JFTTableException e) {
			e.printStackTrace();
			writeULog("JFTCN041E",
				FrRes.getValue("message.LocalStrings", message.getCommand()) 
				+ "," + obj.getFileKeyInfo().toString(), e);
			throw e;
		}
	}

	private FdiAs2SijiInfo selectByPkAs2SijiInfo(FdiFileKeyInfo keyInfo) throws JFTTableException {
		try {
			return tableAS2SIJI.selectByPk(keyInfo);
		} catch (JFTTableException e) {
			e.printStackTrace();
			writeULog("JFTCN040E",
				FrRes.getValue("message.LocalStrings", message.getCommand()) 
				+ "," + keyInfo.toString(), e);
			throw e;
		}
	}

	private void deleteByPkAS2SESMNG(FdiFileKeyInfo keyInfo) throws JFTTableException {
		try {
			tableAS2SESMNG.deleteByFileKeyInfo(keyInfo);
		} catch (JFTTableException e) {
			e.printStackTrace();
			writeULog("JFTCN044E",
				FrRes.getValue("message.LocalStrings", message.getCommand()) 
				+ "," + keyInfo.toString(), e);
			throw e;
		}
	}

	/**
	 * deleteAs2Tbls only tests the returned rows for emptiness before deleting by key.
	 */
	private Vector selectAllByFileKeyInfoAs2SesMngInfo(FdiFileKeyInfo keyInfo) throws JFTTableException {
		try {
			return tableAS2SESMNG.selectAllByFileKeyInfo(keyInfo);
		} catch (JFTTableException e) {
			e.printStackTrace();
			writeULog("JFTCN043E",
				FrRes.getValue("message.LocalStrings", message.getCommand()) 
				+ "," + keyInfo.toString(), e);
			throw e;
		}
	}

	private void deleteByFileKeyInfoAS2FILEMNG(FdiFileKeyInfo keyObj) throws JFTTableException {
		try {
			tableAS2FILEMNG.deleteByFileKeyInfo(keyObj);
		} catch (JFTTableException e) {
			e.printStackTrace();
			writeULog("JFTCN047E",
				FrRes.getValue("message.LocalStrings", message.getCommand()) 
				+ "," + keyObj.toString(), e);
			throw e;
		}
	}

	private Vector selectAllDistinctByFileKeyInfoAs2FileMngInfo(FdiFileKeyInfo keyObj) throws JFTTableException {
		try {
			return tableAS2FILEMNG.selectAllDistinctByFileKeyInfo(keyObj);
		} catch (JFTTableException e) {
			e.printStackTrace();
			writeULog("JFTCN046E",
				FrRes.getValue("message.LocalStrings", message.getCommand()) 
				+ "," + keyObj.toString(), e);
			throw e;
		}
	}

	// 強制削除時のデッドロックは -3 を返す
	private int deleteAs2Tbls(FdiFileMngInfo mngInfo, boolean byForce) throws JFTTableException {
		try {
			// 配信時のみ AS2 指示を削除する
			if ("H".equals(mngInfo.getShGmKbn())) {
				FdiAs2SijiInfo sijiInfo = new FdiAs2SijiInfo();
				sijiInfo = selectByPkAs2SijiInfo(mngInfo.getFileKeyInfo());
				if (sijiInfo != null) {
					deleteByPkAS2SIJI(sijiInfo);
				}
			}

			Vector vses = new Vector();
			vses = selectAllByFileKeyInfoAs2SesMngInfo(mngInfo.getFileKeyInfo());
			// The delete is issued only when the select found rows for this file key.
			if (!(vses == null || vses.isEmpty())) {
				deleteByPkAS2SESMNG(mngInfo.getFileKeyInfo());
			}

			Vector vfile = new Vector();
			vfile = selectAllDistinctByFileKeyInfoAs2FileMngInfo(mngInfo.getFileKeyInfo());
			if (!(vfile == null || vfile.isEmpty())) {
				deleteByFileKeyInfoAS2FILEMNG(mngInfo.getFileKeyInfo());
			}

			// Only ShGmKbn S continues to the physical-directory step; every other value returns 0
			// here.
			if (!"S".equals(mngInfo.getShGmKbn())) {
				return 0;
			}

			// Any exception from deleteSFile, including its own delete-failure exception, becomes
			// -1 without another log; deleteSFile has already traced the failing file.
			try {
				deleteSFile(mngInfo);
				return 0;
			} catch (Exception e) {
			}
			return -1;
		} catch (JFTTableException e) {
			// A deadlock maps to -3 only when byForce is true; in periodic passes every table
			// error is rethrown to the pass.
			Throwable dtlEx = e.getDetail();
			if (dtlEx != null && byForce && dtlEx instanceof DeadlockException) {
				writeULog("JFTXX004I", CLEANUP + "," + mngInfo.getFileKeyInfo().toString(), e);
				TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteAS2tbls()", this);
				return -3;
			}
			throw e;
		}
	}

	/**
	 * Treats the physical name as a directory and deletes each entry in it one level deep,
	 * stopping at the first entry that cannot be deleted; a path that is not a directory returns
	 * at once. A non-empty subdirectory fails File.delete and so raises the exception.
	 */
	private void deleteSFile(FdiFileMngInfo mngInfo) throws Exception {
		String path = mngInfo.getPhsFlNm();
		String[] list = null;
		try {
			File dir = new File(path);
			if (!dir.isDirectory()){
				return;
			}
			list = dir.list();
			for (int i = 0; i < list.length; i++) {
				File file = new File(path + "/" + list[i]);
				if (!file.delete()){
					TraceLog.println(TraceLog.WARNER, "** FILE DELETE FAILED " + file.getName()
					                                                    + "***********", this);
					throw new Exception("File Delete Error. File =" + file.getAbsolutePath());
				}
			}
		} catch (SecurityException e) {
			TraceLog.println(TraceLog.WARNER, "********" + e.getMessage()
			                                                + "***********", this);
			throw e;
		}
	}

    private void deleteByPkTERMACT(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
            tactTable.deleteByPk(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN008E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    private void deleteByPkHMRG(FdiFileKeyInfo keyInfo) throws JFTTableException {
        // Uses the AO's shared HMRG info, cleared first so no earlier values leak into the key,
        // with only the file key set before deleteByPkMinus is called.
        FdiHMrgInfo mrgInfo = null;
        mrgInfo = getHMrgInfo();
        mrgInfo.clear();
        mrgInfo.setFileKeyInfo(keyInfo);
        try {
            hmrgTable.deleteByPkMinus(mrgInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN009E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mrgInfo.toString(),e);
            throw e;
        }
    }

    /**
     * Called after a merged file's own row is deleted: walks the HMRG links of that file and
     * removes a merge source only when no other link remains and its status is 122, then deletes
     * this file's HMRG rows. Each branch advances the HMRG result set with selectNext.
     */
    private void deleteMrgMoto(FdiFileMngInfo mngInfo) throws JFTTableException {
    	boolean doWarning = false;

    	// A deletion warning per removed source is raised only when the merged file is not at
    	// status 150, its HdSts is not 3 and it has a warning date.
    	if(    !"150".equals(mngInfo.getFlSts())
    		&& !"3".equals(mngInfo.getHdSts())
    		&&  mngInfo.getWrnYmd() != null) {
    		doWarning = true;
    	}

        // マージ元ごとに、他に紐付けがなくマージ完了(122)のものだけ削除する
        FdiHMrgInfo m = hmrgTable.selectByFileKeyInfo(mngInfo);
        while (m != null) {
            // A source still linked from another HMRG row is left untouched and the walk moves on.
            if (hmrgTable.isEmptyByFdiHMrgInfo(m)){
            	FdiFileMngInfo mrgMngInfo = selectByPkFILEMNG(m.getMrgFileKeyInfo());
                if (mrgMngInfo != null && "122".equals(mrgMngInfo.getFlSts())){
                	// The merge-source row is passed directly where a file key is expected, as the
                	// callees accept FdiFileMngInfo there.
                	deleteByPkFILEMNG(mrgMngInfo);
                	if (mrgMngInfo.isTermActFile()){
                		deleteByPkTERMACT(mrgMngInfo);
                	}
                	deleteByPkRESULT(mrgMngInfo);
                	// HK は拡張子区分が1、または元ファイルが無いときだけ物理ファイルを削除する
                	if ("HK".equals(mrgMngInfo.getFlKbn())) {
                		// Example: an HK source with FlExpKbn 0 keeps its physical file while its
                		// own source row exists; with FlExpKbn 1, or with the source row gone, the
                		// file is removed.
                		if ("1".equals(mrgMngInfo.getFlExpKbn()) || isEmptyByFileKeyInfo(getMotoFileKeyInfo(mrgMngInfo))) {
                			deleteFile(mrgMngInfo.getPhsFlNm());
                		}
                	}

                	if(doWarning) {
                		writeWarningLog("2", mrgMngInfo, 0);
                	}

            		m = hmrgTable.selectNext();
                }
            	else{
            		m = hmrgTable.selectNext();
            	}
            }
            else {
            		m = hmrgTable.selectNext();
        	}
        }
        // The merged file's HMRG rows are removed only after all of its sources have been
        // examined.
        deleteByPkHMRG(mngInfo);
    }

    /**
     * 送信ファイル管理(ＳＭＭＮＧ）から保存期間を過ぎたレコードを得る
     */
    private FdiSmMngInfo selectSMMNG(String svYmdh) throws JFTTableException {
        // Starts a result set over SMMNG rows whose save time is past the given yyyyMMddHH;
        // selectNextSMMNG continues it.
        try {
        	return tableSMMNG.selectPastBySvYmdh(svYmdh);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN012E",
                FrRes.getValue("message.LocalStrings", message.getCommand()), e);
            throw e;
        }
    }

    private FdiSmMngInfo selectNextSMMNG() throws JFTTableException {
    	try {
    		return tableSMMNG.selectNext();
    	} catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN012E",
                FrRes.getValue("message.LocalStrings", message.getCommand()), e);
            throw e;
    	}
    }

    /**
     * 送信ファイル管理(ＳＭＭＮＧ）からレコードを削除
     */
    private void deleteSMMNG(FdiSmMngInfo info) throws JFTTableException {
        try {
        	tableSMMNG.deleteByPk(info);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN013E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
            throw e;
        }
    }

    /**
     * 送信ファイル紐付け管理(SMRG)からﾚｺｰﾄﾞを削除
     */
    private void deleteSMRG(FdiSmMngKeyInfo info) throws JFTTableException {
        // Deletes every SMRG link row for the SMMNG key; the SMMNG row itself serves as the key
        // object.
        try {
        	tableSMRG.deleteByFdiSmMngKeyInfo(info);
        } catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN014E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
            throw e;
        }
    }


    /**
     * Deletes a physical file and then its .code, .headless, .mdn and .header companions. A null
     * name or the literal DBAccess is skipped.
     */
    private void deleteFile(String filename) {
        String fullname = null;

        if (filename == null || "DBAccess".equals(filename)) {
            return;
        }
        fullname = filename;
        TraceLog.println(TraceLog.DEBUG_1, "******** fullname is " + fullname + "***********", this);

        File f = new File(fullname);
        // Companion files are only looked for when the main file still exists.
        if (!f.exists()) {
            return;
        }
        try {
            f.delete();
            // 付随ファイルも削除する
            f = new File(fullname + ".code");
            if (f.exists()) {
                f.delete();
            }
            f = new File(fullname + ".headless");
            if (f.exists()) {
                f.delete();
            }
            f = new File(fullname + ".mdn");
            if (f.exists()) {
                f.delete();
            }

            f = new File(fullname + ".header");
            if (f.exists()) {
                f.delete();
            }
        } catch (SecurityException e) {
            TraceLog.println(TraceLog.WARNER, "********" + e.getMessage()
                + "***********", this);
        }
    }

    // 未送信ファイルの削除
    private int deleteSKYData(FdiFileMngInfo mngInfo, boolean byForce) throws Exception {
    	// Acts only for terminal-activity files at status 141: removes the send-session row, the
    	// SKYMNG row and the held file, in that order. Any other file returns 0 untouched, and
    	// since deleteSKYFILE returns 0 or throws, the result here is 0 unless an exception
    	// escapes.
    	if (mngInfo.isTermActFile() && "141".equals(mngInfo.getFlSts())) {
			// 送信セッション管理削除
			deleteSESMNG(mngInfo.getFileKeyInfo());

			// 未送信ファイル管理削除
			deleteSKYMNG(mngInfo.getFileKeyInfo());

			// ファイルを削除
			int rtn = 0;
			if((rtn = deleteSKYFILE(mngInfo.getFileKeyInfo(), byForce)) != 0) {
				return rtn;
			}
    	}
		return 0;
    }

    private int deleteCenterActSkyData(FdiFileMngInfo info, boolean byForce) throws JFTTableException {
    	// Deletes the FLNMMNG rows for the file; on a deadlock during a forced delete it returns
    	// -3 for the caller to pass up, and any other table error is logged and rethrown.
    	try {
			// 連携ファイル管理削除
			deleteFLNMMNGByFileKeyInfo(info);
			return 0;
    	} catch (JFTTableException e) {
    		Throwable dtlEx = e.getDetail();
    		if(dtlEx != null && byForce && dtlEx instanceof DeadlockException) {
    	    	writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
    	    	TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteSKYData()", this);
    	    	return -3;
    		}
    		writeULog("JFTCN025E",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
                throw e;
    	}
    }

    /**
     * Removes the FLNMMNG rows of a file together with the StyFlDir/StyFlNm and
     * StyRelFlDir/StyRelFlNm files held through SkyFileOpr. Returns -3 for a deadlock on the
     * locking read during a forced delete, otherwise 0, or throws.
     */
    private int deleteTermActSkyFile(FdiFileMngInfo info, boolean byForce) throws Exception {
    	String eGrpId = null;
        // When the terminal cannot be loaded the error is dropped, eGrpId stays null and
        // getSkyWebServiceAddr is called with null.
        try {
        	supportFM.load(info.getTermId(), null, null, FaAOBase.DB_TERM);
            eGrpId = supportFM.infoTERM.getEGrpId();
        } catch (Exception e) {
        }
        String swsAddr = ((FaCleanUp) getAO()).getSkyWebServiceAddr(eGrpId);
		TraceLog.println(TraceLog.SYSTEM_1, "skyWebServiceAddr : " + swsAddr, this);
		SkyFileOpr skyFileOpr = new SkyFileOpr(swsAddr);

    	Vector v = null;
    	try {
    		v = tableFLNMMNG.selectAllByFileKeyInfo4Update(info);
    	} catch (JFTTableException jte) {
    		Throwable dtlEx = jte.getDetail();
    		if(dtlEx != null && byForce && dtlEx instanceof DeadlockException) {
    	    	writeULog("JFTXX004I", CLEANUP + "," + info.toString(), jte);
    	    	TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteSKYData()", this);
    	    	return -3;
    		}
    		writeULog("JFTCN026E",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),jte);
                throw jte;
    	}

    	// A null row list means there is nothing to delete.
    	if (v == null) {
    		return 0;
    	}

		for(int i = 0; i < v.size(); i++) {
			FdiFlNmMngInfo mngInfo = (FdiFlNmMngInfo)v.get(i);

	        if (mngInfo.getStyFlDir() != null && mngInfo.getStyFlNm() != null) {
				// Example: when StyFlDir and StyFlNm equal FlDir and FlNm the pair names the same
				// file, so no separate Sty file is deleted.
				if (!mngInfo.getStyFlDir().equals(mngInfo.getFlDir()) ||
					!mngInfo.getStyFlNm().equals(mngInfo.getFlNm())) {
						try {
				    		// The remote delete runs only when isEmptyStyFlNmPlus reports true for
				    		// this row; a table error here is logged and rethrown.
				    		if (tableFLNMMNG.isEmptyStyFlNmPlus(mngInfo)) {
								String folderPath = mngInfo.getStyFlDir();
								String fileName = mngInfo.getStyFlNm();
								skyFileOpr.deleteSingleFile(folderPath, fileName);
				    		}
						} catch (JFTTableException jte) {
				    		writeULog("JFTCN026E",
		                            FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),jte);
				    		throw jte;
						}
    			}
    		}

	        // The rel pair is handled the same way, independently of whether the Sty file above
	        // was deleted.
	        if (mngInfo.getStyRelFlDir() != null && mngInfo.getStyRelFlNm() != null) {
				if (!mngInfo.getStyRelFlDir().equals(mngInfo.getRelFlDir()) ||
					!mngInfo.getStyRelFlNm().equals(mngInfo.getRelFlNm())) {
						try {
				    		if (tableFLNMMNG.isEmptyStyRelFlNmPlus(mngInfo)) {
				    			String folderPath = mngInfo.getStyRelFlDir();
								String fileName   = mngInfo.getStyRelFlNm();
								skyFileOpr.deleteSingleFile(folderPath, fileName);
				    		}
						} catch (JFTTableException jte) {
				    		writeULog("JFTCN026E",
		                            FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),jte);
				    		throw jte;
						}
	        	}
	        }

	        // The row is deleted even when neither Sty file qualified for removal.
	        try {
	        	deleteFLNMMNGByPk(mngInfo);
	        } catch (JFTTableException e) {
	        	writeULog("JFTCN025E",
	                       FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mngInfo.toString(),e);
	               throw e;
	        }
	    }

        return 0;
    }

    /**
     * Deletes the Sty file unless both the name pattern and the post pattern are their nothing
     * constants, a null pattern counting as nothing. Example: FlNmPtn null with PstFlNmPtn set
     * deletes the file; both null keeps it.
     */
    private void deleteFtpComFile(FdiViewFileFtpInfo ftpInfo, FdiFlNmMngInfo mngInfo, SkyFileOpr skyFileOpr) throws Exception {
    	String nmPtn = ftpInfo.getFlNmPtn();
    	if(nmPtn == null)
    		nmPtn = FdiFileFtpInfo.getConstantValue("FLN_NOTHING");
    	String pstPtn = ftpInfo.getPstFlNmPtn();
    	if(pstPtn == null)
    		pstPtn = FdiFileFtpInfo.getConstantValue("PST_NOTHING");
    	if(!FdiFileFtpInfo.getConstantValue("FLN_NOTHING").equals(nmPtn) ||
    			!FdiFileFtpInfo.getConstantValue("PST_NOTHING").equals(pstPtn)) {
			String folderPath 	= mngInfo.getStyFlDir();
			String fileName 	= mngInfo.getStyFlNm();
			skyFileOpr.deleteSingleFile(folderPath, fileName);
		}
    }

    /**
     * Chooses whether to delete the rel Sty file, nulls counting as their nothing constants: rel
     * nothing deletes only when cmp is set; rel equal to REL_FLNMPTN deletes when the name pattern
     * or cmp is set; any other rel value always deletes.
     */
    private void deleteFtpCmpFile(FdiViewFileFtpInfo ftpInfo, FdiFlNmMngInfo mngInfo, SkyFileOpr skyFileOpr) throws Exception {
    	String relPtn = ftpInfo.getRelFlNmPtn();
    	if(relPtn == null)
    		relPtn = FdiFileFtpInfo.getConstantValue("REL_NOTHING");
    	String cmpPtn = ftpInfo.getCmpFlNmPtn();
    	if(cmpPtn == null)
    		cmpPtn = FdiFileFtpInfo.getConstantValue("CMP_NOTHING");
    	String nmPtn = ftpInfo.getFlNmPtn();
    	if(nmPtn == null)
    		nmPtn = FdiFileFtpInfo.getConstantValue("FLN_NOTHING");

    	if(FdiFileFtpInfo.getConstantValue("REL_NOTHING").equals(relPtn)) {
    		if(!FdiFileFtpInfo.getConstantValue("CMP_NOTHING").equals(cmpPtn)) {
    			deleteStyRelFile(skyFileOpr, mngInfo);
    		}
    	} else if (FdiFileFtpInfo.getConstantValue("REL_FLNMPTN").equals(relPtn)) {
			if(!FdiFileFtpInfo.getConstantValue("FLN_NOTHING").equals(nmPtn)) {
				deleteStyRelFile(skyFileOpr, mngInfo);
			} else if(!FdiFileFtpInfo.getConstantValue("CMP_NOTHING").equals(cmpPtn)) {
    			deleteStyRelFile(skyFileOpr, mngInfo);
			}
		} else {
			deleteStyRelFile(skyFileOpr, mngInfo);
    	}
    }

    /**
     * Deletes the file named by StyRelFlDir and StyRelFlNm through the given SkyFileOpr.
     */
    private void deleteStyRelFile(SkyFileOpr opr, FdiFlNmMngInfo info) throws Exception {
		String folderPath 	= info.getStyRelFlDir();
		String fileName 	= info.getStyRelFlNm();
        opr.deleteSingleFile(folderPath, fileName);
    }

    private void deleteSKYMNG(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
			// Failures are traced at FATAL, logged as JFTCN018E and rethrown.
			tableSKYMNG.deleteByPk(keyInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
			TraceLog.println(TraceLog.FATAL, "******** deleteSKYMNG DB Error!!! *********", this);
			TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
            writeULog("JFTCN018E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    private void deleteSESMNG(FdiFileKeyInfo keyInfo) throws JFTTableException {
        try {
        	// The shared object is cleared first, then given the file key and a start-time value
        	// built by StringObject.concatString before deleteByPk.
        	workSESMNG.clear();
        	workSESMNG.setFileKeyInfo(keyInfo);
        	workSESMNG.setSStrYmdhmsm(StringObject.concatString("0", 17, "0"));
        	tableSESMNG.deleteByPk(workSESMNG);
        } catch (JFTTableException e) {
            e.printStackTrace();
			TraceLog.println(TraceLog.FATAL, "******** deleteSESMNG DB Error!!! *********", this);
			TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
            writeULog("JFTCN019E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            throw e;
        }
    }

    /**
     * Looks up the FLNMMNG row whose start time is the concatString value and asks SkyFileOpr to
     * delete FlDir/FlNm for the file key. A missing row returns 0, and a false result from delete
     * also returns 0 after a warning; errors are logged and thrown, so no nonzero value is ever
     * returned.
     */
    private int deleteSKYFILE(FdiFileKeyInfo keyInfo, boolean byForce)	throws Exception {
		TraceLog.println(TraceLog.WARNER, "******** deleteSKYFILE Start... *********", this);
        TraceLog.println(TraceLog.DEBUG_1, "mngKey : " + keyInfo.toString(), this);

		String eGrpId = null;
		try {
			// Same terminal and address lookup as deleteTermActSkyFile; a load failure leaves
			// eGrpId null.
			supportFM.load(keyInfo.getTermId(), null, null, FaAOBase.DB_TERM);
			eGrpId = supportFM.infoTERM.getEGrpId();
		} catch (Exception e) {
		}
		String swsAddr = ((FaCleanUp) getAO()).getSkyWebServiceAddr(eGrpId);
		TraceLog.println(TraceLog.SYSTEM_1, "skyWebServiceAddr : " + swsAddr, this);
		SkyFileOpr skyFileOpr = new SkyFileOpr(swsAddr);

		FdiFlNmMngInfo mngInfo = null;
		try {
			String filePath = null;
			String sStrYmdhmsm = StringObject.concatString("0", 17, "0");
			try {
				mngInfo = selectFLNMMNGByPk(keyInfo, sStrYmdhmsm);
			} catch (JFTTableException jte) {
	    		writeULog("JFTCN026E",
	                      FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),jte);
	            throw jte;
	        }

			// Without an FLNMMNG row there is no held file to remove.
			if (mngInfo == null) {
				return 0;
			}
			filePath = mngInfo.getFlDir() + "/" + mngInfo.getFlNm();
			if (!skyFileOpr.delete(filePath, keyInfo.getTermId(), keyInfo.getUnyoId(),
			                keyInfo.getRegYmd(), keyInfo.getLoadNoByString())) {
				TraceLog.println(TraceLog.WARNER, "******** deleteSKYFILE SkyFileOpr#delete Error!!! *********", this);
		        writeULog("JFTCN011W", "delete," + keyInfo.toString());
		        return 0;
			}
		} catch(JFTTableException jte) {
			throw jte;
		} catch (Exception e) {
			TraceLog.println(TraceLog.FATAL, "******** deleteSKYFILE SkyFileOpr#delete Error!!! *********", this);
			TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
			writeULog("JFTCN020E",
		              FrRes.getValue("message.LocalStrings", message.getCommand())
		              + ",delete," + keyInfo.toString(),e);
			throw e;
        }

		TraceLog.println(TraceLog.WARNER, "******** deleteSKYFILE SkyFileOpr#delete OK!!! *********", this);
        return 0;
    }

    /**
     * The FLNMMNG wrappers trace failures at FATAL and rethrow; of them only selectFLNMMNGNext
     * also writes a user log.
     */
    private void deleteFLNMMNGByPk(FdiFlNmMngInfo mngInfo) throws JFTTableException {
        try {
			tableFLNMMNG.deleteByPk(mngInfo);
        } catch (JFTTableException e) {
            e.printStackTrace();
			TraceLog.println(TraceLog.FATAL, "******** deleteFLNMMNG DB Error!!! *********", this);
			TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
            throw e;
        }
    }

	private void deleteFLNMMNGByFileKeyInfo(FdiFileKeyInfo keyInfo) throws JFTTableException {
		FdiFlNmMngInfo info = new FdiFlNmMngInfo();
		try {
			info.setFileKeyInfo(keyInfo);
			tableFLNMMNG.deleteByFileKey(keyInfo);
		} catch (JFTTableException e) {
			e.printStackTrace();
			TraceLog.println(TraceLog.FATAL, "******** deleteFLNMMNG DB Error!!! *********", this);
			TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
            throw e;
        }
	}

    private FdiFlNmMngInfo selectFLNMMNGByFileKey(FdiFileKeyInfo keyInfo) throws JFTTableException {
    	FdiFlNmMngInfo info = null;
    	try {
			info = tableFLNMMNG.selectByFileKey4Update(keyInfo);
			return info;
		} catch (JFTTableException e) {
			e.printStackTrace();
			TraceLog.println(TraceLog.FATAL, "******** selectFLNMMNGByFileKey DB Error!!! *********", this);
			TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
            throw e;
        }
    }

	/**
	 * Builds a key from the file key plus the start-time value and returns the single matching row
	 * or null.
	 */
	private FdiFlNmMngInfo selectFLNMMNGByPk(FdiFileKeyInfo keyInfo, String sStrYmdHms) throws JFTTableException {
		FdiFlNmMngInfo info = new FdiFlNmMngInfo();
		info.setFileKeyInfo(keyInfo);
		info.setSStrYmdhmsm(sStrYmdHms);
		try {
			info = tableFLNMMNG.selectByPk(info);
			return info;
		} catch (JFTTableException e) {
			e.printStackTrace();
			TraceLog.println(TraceLog.FATAL, "******** selectFLNMMNGByPK DB Error!!! *********", this);
			TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
            throw e;
        }
	}

	private FdiFlNmMngInfo selectFLNMMNGNext(FdiFileKeyInfo keyInfo) throws JFTTableException {
		FdiFlNmMngInfo info = null;
		FdiFlNmMngInfo key = new FdiFlNmMngInfo();
		key.setFileKeyInfo(keyInfo);
		try {
			info = tableFLNMMNG.selectNext(key);
			return info;
		} catch (JFTTableException e) {
			e.printStackTrace();
			TraceLog.println(TraceLog.FATAL, "******** selectFLNMMNGByPK DB Error!!! *********", this);
			TraceLog.println(TraceLog.FATAL, "Exception : " + e.getMessage(), this);
			writeULog("JFTCN026E",
				FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
			throw e;
		}
	}

	/**
	 * Reads the file view by UnyoId, TermId and FlShPrt into infoVIEWFILE and throws
	 * JFTAOMainException when none is found, so the field is non-null after a normal return.
	 */
	private void selectFILEVIEW(FdiFileInfo fileInfo) throws JFTTableException, JFTAOMainException {
		infoVIEWFILE = (FdiViewFileWebInfo) tableFILEManager.selectPrtViewByPk(fileInfo.getUnyoId(), fileInfo.getTermId(), fileInfo.getFlShPrt());
		if (infoVIEWFILE == null) {
			String msg = "NO SUCH RECORD. TABLE=" + tableFILEManager.getTableName()
			               + " UNYOID=" + supportFM.infoFILE.getUnyoId()
			               + ", TERMID=" + supportFM.infoFILE.getTermId();
			throw new JFTAOMainException(msg);
		}
	}

    /**
     * Same contract as selectFILEVIEW for the terminal view keyed by terminal id.
     */
    private void selectTERMVIEW(String termId) throws JFTTableException, JFTAOMainException {
        infoVIEWTERM = (FdiViewTermWebInfo) tableTERMManager.selectPrtViewByPk(termId);
        if (infoVIEWTERM == null) {
            String msg = "NO SUCH RECORD. TABLE=" + tableTERMManager.getTableName()
                           + " TERMID=" + termId;
            throw new JFTAOMainException(msg);
        }
    }

    /**
     * 送信マージの物理ファイルを、同じ名前を含むファイルごと削除する
     * @param filename
     */
    private void deleteSMPhsFile(String filename) {
        // Deletes every entry in the file's directory whose name contains the file's own name, the
        // file included. Example: for abc, the entries abc, abc.1 and xabc all match. A null name
        // or a file that no longer exists does nothing, and each failed delete is only traced.
        String fullname = null;
        if (filename == null ) {
            return;
        }
        fullname = filename;
        File f = new File(fullname);
        if (!f.exists()) {
            return;
        }
        String dirPath = f.getParent();
        File dir = new File(dirPath);
        String[] list = dir.list(new SFileNameFilter(f.getName()));
        for (int i=0; i<list.length; i++) {
            File deleteFile = new File(dirPath + System.getProperty("file.separator") + list[i]);
               try {
                   if (!deleteFile.delete()) {
                    	 TraceLog.println(TraceLog.WARNER, "******** delete false!!! *********", this);
                     }
               } catch (java.lang.SecurityException e) {
                   TraceLog.println(TraceLog.WARNER, "********" + e.getMessage()
                                                    + "***********", this);
            }
        }
    }

    /**
     * Accepts any entry whose name contains the given text anywhere, not just as a prefix.
     */
    class SFileNameFilter implements FilenameFilter {
        private String fileName = null;

        public SFileNameFilter(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.indexOf(fileName) != -1;
        }

    }

    //-----------------------------------------------------------------------//
    //-----定周期起動のときは事前にロックしているが、強制削除では
    //-----一件毎にロックするので注意(deleteHFileByForce)
    //-----------------------------------------------------------------------//

    /**
     * XXファイル削除 XXファイルを削除する.<BR>
     * 1.処理日時の時間が現在日時の時間以前であるレコードを取得
     * 2.物理ファイルの拡張子区分=1ならば物理ファイルを削除する<BR>
     * 3.ファイル管理テーブルの削除
     * 4.処理結果ファイルの削除
     */
    private void deleteXXFile() throws JFTTableException {

        // Walks result rows with FlKbn XX and ShGmKbn T against the cutoff; rows whose result
        // status is not 20 are logged and left for a later run, and the result row is deleted
        // whether or not a file-management row was found.
        FdiFileMngInfo mngInfo = null;
        FdiResultInfo resultInfo = null;

        int counter = 0;                         //COMMIT間隔をあける

        resultInfo = getResultInfo();
        // 1.処理日時の時間が現在日時の時間以前であるレコードを取得
        resultInfo.clear();
        resultInfo.setSvYmdh(dto.getDateString());
        resultInfo.setFlKbn("XX");
        resultInfo.setShGmKbn("T");
        // After this call resultInfo holds the first matching row, or null, instead of the
        // criteria.
        resultInfo = selectRESULT(resultInfo);
        counter = 0;
        while (resultInfo != null) {
            if (!check_FINISH_EXPAND(resultInfo)) {
            	resultInfo = selectNextRESULT();
                continue;
            }
            // The result row itself serves as the file key for the locking read.
            mngInfo = selectByPk4UpdateFILEMNG(resultInfo);
            if (mngInfo != null) {
                // Only FlExpKbn 1 removes the physical file here; the file-management row goes
                // either way.
                if ("1".equals(mngInfo.getFlExpKbn())) {
                    deleteFile(mngInfo.getPhsFlNm());
                }

                // ファイル管理の削除
                deleteFILEMNG(mngInfo);
            } else {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());
                // Without a file-management row the physical name comes from the result row and is
                // deleted unconditionally.
                deleteFile(resultInfo.getPhsFlNm());
            }
            deleteByPkRESULT(resultInfo);

            counter++;
            // Example: with commitCount 100, the 100th deleted record triggers commit, begin and
            // relock, and counting restarts at zero; skipped rows never reach the counter.
            if (counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteXXFile()", this);
    }

    /**
     * HKファイル削除 HKファイルを削除する.<BR>
     * 処理日時の時間が現在日時の時間以前であって、ファイル状態が50のレコードを処理結果から取得し、順次削除する
     */
    private void deleteHKFile() throws JFTAOMainException ,Exception{
        // Walks HK result rows of ShGmKbn H with result status 50 against the cutoff. Files with
        // an active job chain, files that are a merge target in HMRG, and files that
        // deleteHKFileNotMergeOK declines are skipped and stay for a later run.
        FdiFileMngInfo mngInfo = null;
        FdiResultInfo resultInfo = null;
        int counter = 0;                         //COMMIT間隔をあける

        resultInfo = getResultInfo();
        resultInfo.clear();
        resultInfo.setSvYmdh(dto.getDateString());
        resultInfo.setFlKbn("HK");
        resultInfo.setShGmKbn("H");
        resultInfo.setFlSts("50");
        resultInfo = selectRESULT(resultInfo);
        counter = 0;
        while (resultInfo != null) {
            mngInfo = selectByPk4UpdateFILEMNG(resultInfo);

            if (mngInfo != null) {
                if (check_JOBCHNSTS_DOINT_WAIT(mngInfo)) {
                	resultInfo = selectNextRESULT();
                	continue;
                }
                if (check_hasHMRG(mngInfo)) {
                	resultInfo = selectNextRESULT();
                	continue;
                }

                if(deleteHKFileNotMergeOK(mngInfo, resultInfo) != 0) {
                	resultInfo = selectNextRESULT();
					continue;
                }
            } else {
                // Without a file-management row, the physical file and companion rows are removed
                // directly by the result key.
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());
                deleteFile(resultInfo.getPhsFlNm());

                // For StrDrcKbn C only the schedule row is deleted; any other value deletes the
                // terminal-activity row as well.
                if(resultInfo.getStrDrcKbn().equals("C")){
                    deleteByPkSCHEDULE(resultInfo);
                }
                else {
                    deleteByPkTERMACT(resultInfo);
                    deleteByPkSCHEDULE(resultInfo);
                }
            }

            deleteByPkRESULT(resultInfo);

            // The deletion warning needs mngInfo; when the file-management row was missing
            // announce returns without sending.
            announce(resultInfo, mngInfo);

            counter++;
            // A sent warning forces a commit right after this record, whatever the counter, and
            // the flag is cleared with it.
            if (doSendMessage || counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                doSendMessage = false;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteHKFile()", this);
    }

    /**
     * HMファイル削除 HMファイルを削除する.<BR>
     * 処理日時の時間が現在日時の時間以前であるレコードを処理結果から取得し、順次削除する
     */
    private void deleteHMFile() throws JFTAOMainException ,Exception {
        // Walks HM result rows of ShGmKbn H against the cutoff. A file is kept while its job chain
        // is active, while it is at 140 or 121, when status 150 lacks result 60, when a center
        // file waits at 110 with result 40, or when the center or terminal helper declines it;
        // otherwise its physical file, file-management row and merge sources are removed.
        FdiFileMngInfo mngInfo = null;
        FdiResultInfo resultInfo = null;
        int counter = 0;                         //COMMIT間隔をあける

        resultInfo = getResultInfo();
        resultInfo.clear();
        resultInfo.setSvYmdh(dto.getDateString());
        resultInfo.setFlKbn("HM");
        resultInfo.setShGmKbn("H");
        resultInfo = selectRESULT(resultInfo);
        counter = 0;
        while (resultInfo != null) {
            mngInfo = selectByPk4UpdateFILEMNG(resultInfo);

            if (mngInfo != null) {
                if (check_JOBCHNSTS_DOINT_WAIT(mngInfo)) {
                	 resultInfo = selectNextRESULT();
                	continue;
                }
                // 送信中・送信マージ中は削除しない
                if (check_SENDING_SENDMERGE(mngInfo)) {
                	resultInfo = selectNextRESULT();
                	continue;
                }

                if (!check_FINISH_SEND(mngInfo,resultInfo)) {
                	resultInfo = selectNextRESULT();
                	continue;
                }

                // Center files are checked against their schedule row, terminal files against
                // their terminal-activity row.
                if (mngInfo.isCenterActFile()) {
                    if (check_WAIT_START(mngInfo, resultInfo)) {
                    	resultInfo = selectNextRESULT();
                        continue;
                    }
                    if(deleteHFileCenter(mngInfo, resultInfo) != 0) {
                    	resultInfo = selectNextRESULT();
						continue;
                    }
                }
                else {
                    if(deleteHFileTerm(mngInfo, resultInfo) != 0) {
                    	resultInfo = selectNextRESULT();
						continue;
                    }
                }

                deleteFile(mngInfo.getPhsFlNm());
                deleteFILEMNG(mngInfo);
                // Merge sources are examined only after this file's own row has been deleted.
                deleteMrgMoto(mngInfo);

            } else {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());
                deleteFile(resultInfo.getPhsFlNm());

                // Without a file-management row, this file's HMRG rows are removed by the result
                // key along with its schedule and terminal-activity rows.
                deleteByPkHMRG(resultInfo);
                if(resultInfo.getStrDrcKbn().equals("C")){
                    deleteByPkSCHEDULE(resultInfo);
                }
                else {
                    deleteByPkTERMACT(resultInfo);
                    deleteByPkSCHEDULE(resultInfo);
                }
            }

            deleteByPkRESULT(resultInfo);
            announce(resultInfo, mngInfo);

            counter++;
            if (doSendMessage || counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                doSendMessage = false;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteHMFile()", this);
    }

    /**
     * SJファイル削除 SJファイルを削除する.<BR>
     * 1.処理日時の時間が現在日時の時間以前であるレコードを取得
     * 2.拡張子区分=0で元ファイルが残っている場合は物理ファイルを削除しない<BR>
     * 3.ファイル管理テーブルの削除
     * 4.処理結果ファイルの削除
     */
    private void deleteSJFile() throws JFTTableException {
        // Same flow as deleteXXFile for SJ rows of ShGmKbn S, except that the physical file is
        // kept when FlExpKbn is 0 and a file-management row still exists for the source key.
        FdiFileMngInfo mngInfo = null;
        FdiResultInfo resultInfo = null;
        FdiFileKeyInfo motoKeyInfo = null;
        int counter = 0;                         //COMMIT間隔をあける
        boolean isPhsFlDeleteEnabled = true;

        resultInfo = getResultInfo();
        // 1.処理日時の時間が現在日時の時間以前であるレコードを取得
        resultInfo.clear();
        resultInfo.setSvYmdh(dto.getDateString());
        resultInfo.setFlKbn("SJ");
        resultInfo.setShGmKbn("S");
        resultInfo = selectRESULT(resultInfo);
        counter = 0;
        while (resultInfo != null) {
            // Reset for each row so a kept file does not keep the next one.
            isPhsFlDeleteEnabled = true;
            if (!check_FINISH_EXPAND(resultInfo)) {
            	resultInfo = selectNextRESULT();
                continue;
            }
            mngInfo = selectByPk4UpdateFILEMNG(resultInfo);
            if (mngInfo != null) {
            	// Example: FlExpKbn 0 with the source row present keeps the physical file;
            	// FlExpKbn 1, or 0 with the source row gone, deletes it.
            	if ("0".equals(mngInfo.getFlExpKbn())) {
            		motoKeyInfo = getMotoFileKeyInfo(mngInfo);
                	if (!isEmptyByFileKeyInfo(motoKeyInfo)) {
            			isPhsFlDeleteEnabled = false;
            		}
            	}
                // ファイル管理の削除
                deleteFILEMNG(mngInfo);
            } else {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());
            }
            // When the file-management row was missing the flag stays true, so the physical file
            // named in the result row is deleted.
            if (isPhsFlDeleteEnabled) {
            	deleteFile(resultInfo.getPhsFlNm());
            }
            deleteByPkRESULT(resultInfo);

            counter++;
            if (counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteSJFile()", this);
    }

    /**
     * STファイル削除 STファイルを削除する.<BR>
     * 処理日時の時間が現在日時の時間以前であるレコードを処理結果から取得し、順次削除する
     */
    private void deleteSTFile() throws Exception {
        // Walks ST result rows of ShGmKbn S against the cutoff; files with an active job chain, or
        // that deleteSTFileExist declines, are skipped.
        FdiFileMngInfo mngInfo = null;
        FdiResultInfo resultInfo = null;
        int counter = 0;                         //COMMIT間隔をあける

        resultInfo = getResultInfo();
        resultInfo.clear();
        resultInfo.setSvYmdh(dto.getDateString());
        resultInfo.setFlKbn("ST");
        resultInfo.setShGmKbn("S");
        resultInfo = selectRESULT(resultInfo);
        counter = 0;
        while (resultInfo != null) {
            mngInfo = selectByPk4UpdateFILEMNG(resultInfo);
            if (mngInfo != null) {
                if (check_JOBCHNSTS_DOINT_WAIT(mngInfo)) {
                	resultInfo = selectNextRESULT();
                	continue;
                }

                if(deleteSTFileExist(mngInfo, resultInfo) != 0) {
                	resultInfo = selectNextRESULT();
					continue;
                }

                deleteFILEMNG(mngInfo);
            } else {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());
            }
            // The physical file and the result row are removed even when the file-management row
            // was missing.
            deleteFile(resultInfo.getPhsFlNm());
            deleteByPkRESULT(resultInfo);

			announce(resultInfo, mngInfo);

            counter++;
            if (doSendMessage || counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                doSendMessage = false;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteSTFile()", this);
    }

    /**
     * SCファイル削除 SCファイルを削除する.<BR>
     * 処理日時の時間が現在日時の時間以前であるレコードを処理結果から取得し、順次削除する
     */
    private void deleteSCFile() throws Exception {
        // Walks SC result rows of ShGmKbn S against the cutoff; files with an active job chain, or
        // that deleteSCFileExist declines, are skipped.
        FdiFileMngInfo mngInfo = null;
        FdiResultInfo resultInfo = null;
        int counter = 0;                         //COMMIT間隔をあける

        resultInfo = getResultInfo();
        resultInfo.clear();
        resultInfo.setSvYmdh(dto.getDateString());
        resultInfo.setFlKbn("SC");
        resultInfo.setShGmKbn("S");
        resultInfo = selectRESULT(resultInfo);
        counter = 0;
        while (resultInfo != null) {
            mngInfo = selectByPk4UpdateFILEMNG(resultInfo);
            if (mngInfo != null) {
                if (check_JOBCHNSTS_DOINT_WAIT(mngInfo)) {
                	resultInfo = selectNextRESULT();
                	continue;
                }

                if(deleteSCFileExist(mngInfo, resultInfo) != 0) {
                	resultInfo = selectNextRESULT();
					continue;
                }
                deleteFILEMNG(mngInfo);
            } else {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());
                // Without a file-management row only the schedule row is removed by key before the
                // common deletes below.
                deleteByPkSCHEDULE(resultInfo);
            }
            deleteFile(resultInfo.getPhsFlNm());
            deleteByPkRESULT(resultInfo);

        	announce(resultInfo, mngInfo);

            counter++;
            if (doSendMessage || counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                doSendMessage = false;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteSCFile()", this);
    }

    /**
     * 送信ファイル管理の削除.<BR>
     * 保存期間を過ぎたレコードのうち、状態が2以外のものを物理ファイル・紐付け・ジョブ情報ごと削除する
     */
    private void deleteSMFile() throws JFTTableException {
        // Walks SMMNG rows past the cutoff. No warning is sent in this pass, so only the counter
        // triggers commits.
        FdiSmMngInfo smMngInfo = null;
        int counter = 0;                         //COMMIT間隔をあける

        smMngInfo = selectSMMNG(dto.getDateString());
        counter = 0;
        while (smMngInfo != null) {
        	// Rows with SmSts 2 are logged with their status name and kept; the ByName lookup is
        	// bracketed by onCheck and offCheck like every other status log here.
        	if (smMngInfo.getSmSts().equals("2")){
        		smMngInfo.onCheck();
    			FrRes frF = FrRes.get("db.info.FdiSmMngInfo");
    			writeULog("JFTCN012I",
    		                FrRes.getValue("message.LocalStrings", message.getCommand())
    		                       + "," + smMngInfo.getSmMngKeyInfo().toString()
    		                       + "," + frF.getValue(smMngInfo.getSmStsByName()));
    		     smMngInfo.offCheck();
    		     smMngInfo = selectNextSMMNG();
        		continue;
        	}
            // Order per row: matching physical files, SMRG links, the SMMNG row, then its
            // job-chain rows.
            deleteSMPhsFile(smMngInfo.getSMrgPhsFlNm());
            deleteSMRG(smMngInfo);
            deleteSMMNG(smMngInfo);
            deleteJobSmInfo(smMngInfo);

            counter++;
            if (counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                lockTables();
            }
            smMngInfo = selectNextSMMNG();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteSMFile()", this);
    }

    /**
     * Same flow as deleteHKFile for HD rows, but neither branch removes a physical file.
     */
    private void deleteHDFile() throws Exception {
        FdiFileMngInfo mngInfo = null;
        FdiResultInfo resultInfo = null;
        int counter = 0;                         //COMMIT間隔をあける

        resultInfo = getResultInfo();
        resultInfo.clear();
        resultInfo.setSvYmdh(dto.getDateString());
        resultInfo.setFlKbn("HD");
        resultInfo.setShGmKbn("H");
        resultInfo.setFlSts("50");
        resultInfo = selectRESULT(resultInfo);
        counter = 0;
        while (resultInfo != null) {
            mngInfo = selectByPk4UpdateFILEMNG(resultInfo);
            if (mngInfo != null) {
                if (check_JOBCHNSTS_DOINT_WAIT(mngInfo)) {
                	 resultInfo = selectNextRESULT();
                	continue;
                }

                if (check_hasHMRG(mngInfo)) {
                	resultInfo = selectNextRESULT();
                	continue;
                }

                if(deleteHDFileNotMergeOK(mngInfo, resultInfo) != 0) {
                	resultInfo = selectNextRESULT();
					continue;
                }
            } else {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());

                if(resultInfo.getStrDrcKbn().equals("C")){
                    deleteByPkSCHEDULE(resultInfo);
                }
                else {
                    deleteByPkTERMACT(resultInfo);
                    deleteByPkSCHEDULE(resultInfo);
                }
            }

            deleteByPkRESULT(resultInfo);
            announce(resultInfo, mngInfo);

            counter++;
            if (doSendMessage||counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                doSendMessage = false;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteHDFile()", this);
    }

    /**
     * Walks rows from the DOHO query against the cutoff; only result status 20 rows are processed,
     * and since deleteHFInfo returns 0 unless it throws, every processed row ends with its result
     * row deleted.
     */
    private void deleteHFFile() throws JFTTableException {
        FdiFileMngInfo mngInfo = null;
        FdiResultInfo resultInfo = null;
        int counter = 0;

        resultInfo = selectRESULT_DOHO(dto.getDateString());
        counter = 0;
        while (resultInfo != null) {
            if (!check_FINISH_EXPAND(resultInfo)) {
            	resultInfo = selectNextRESULT();
                continue;
            }
            mngInfo = selectByPk4UpdateFILEMNG(resultInfo);
            if (mngInfo != null) {
                if(deleteHFInfo(mngInfo, resultInfo) != 0) {
                	resultInfo = selectNextRESULT();
					continue;
                }
            } else {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());
                deleteFile(resultInfo.getPhsFlNm());
            }

            deleteByPkRESULT(resultInfo);

            counter++;
            if (counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteHFFile()", this);
    }

    /**
     * Same checks as deleteHMFile for HL rows, but always through the terminal helper and without
     * deleting a physical file; the file-management row and merge sources are removed afterwards.
     */
    private void deleteHLFile() throws Exception {
        FdiResultInfo resultInfo = getResultInfo();
        resultInfo.clear();
        resultInfo.setSvYmdh(dto.getDateString());
        resultInfo.setFlKbn("HL");
        resultInfo.setShGmKbn("H");
        resultInfo = selectRESULT(resultInfo);
        int counter = 0;
        while (resultInfo != null) {
            FdiFileMngInfo mngInfo = selectByPk4UpdateFILEMNG(resultInfo);
            if (mngInfo != null) {
                if (check_JOBCHNSTS_DOINT_WAIT(mngInfo)) {
                	 resultInfo = selectNextRESULT();
                	continue;
                }

				if(check_SENDING_SENDMERGE(mngInfo)) {
                	resultInfo = selectNextRESULT();
					continue;
				}

                if (!check_FINISH_SEND(mngInfo,resultInfo)) {
                	resultInfo = selectNextRESULT();
                	continue;
                }

				if(deleteHFileTerm(mngInfo, resultInfo) != 0) {
                	resultInfo = selectNextRESULT();
					continue;
				}

                deleteFILEMNG(mngInfo);
                deleteMrgMoto(mngInfo);

            } else {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings",message.getCommand()) +
                        "," + resultInfo.toString());
                // Without a file-management row the terminal-activity and schedule rows are
                // removed by the result key, with no StrDrcKbn test here.
                deleteByPkTERMACT(resultInfo);
                deleteByPkSCHEDULE(resultInfo);
            }

            deleteByPkRESULT(resultInfo);
            announce(resultInfo, mngInfo);

            counter++;
            if (doSendMessage||counter >= commitCount) {
                ((FaAOBase) ao).commit();
                ((FaAOBase) ao).begin();
                counter = 0;
                doSendMessage = false;
                lockTables();
            }
            resultInfo = selectNextRESULT();
        }
        TraceLog.println(TraceLog.INFORMATION, "pass deleteHLFile()", this);
    }

	// ファイルに紐付くジョブチェイン情報を削除する
	private void deleteJobInfo(FdiFileKeyInfo keyInfo) throws JFTTableException{
		// For each job chain linked to the file, deletes its detail rows (flag 1) and its message
		// row, then the chain rows themselves; nothing happens when no chain is linked.
		Vector v = tableJOBCHNMNG.selectByFilePk(keyInfo);
		if (v != null && v.size() > 0){
			for(int i = 0; i < v.size(); i++) {
				FdiJobChnMngInfo info = (FdiJobChnMngInfo)v.get(i);
				tableJOBCHNDTL.deleteByChnMngPkPlus(info.getSeqNoByString(),info.getJobChnId(),"1");

			FdiJobMsgMngInfo msgMng = new FdiJobMsgMngInfo();
			msgMng.setSeqNo(info.getSeqNo());
			msgMng.setJobChnId(info.getJobChnId());
			tableJOBMSGMNG.deleteByPk(msgMng);
			}
			tableJOBCHNMNG.deleteByKeyInfo(keyInfo);
		}
	}

	// 送信ファイルに紐付くジョブチェイン情報を削除する
	private void deleteJobSmInfo(FdiSmMngInfo keyInfo) throws JFTTableException{
		// Same as deleteJobInfo for a send-file key, passing flag 0 to the detail delete and
		// removing chain rows by the SMMNG key.
		Vector v = tableSMJOBCHNMNG.selectBySmMngKeyPk(keyInfo.getSmMngKeyInfo());
		if (v != null && v.size() > 0){
			for(int i = 0; i < v.size(); i++) {
				FdiSmJobChnMngInfo info = (FdiSmJobChnMngInfo)v.get(i);

				tableJOBCHNDTL.deleteByChnMngPkPlus(info.getSeqNoByString(),info.getJobChnId(),"0");

				FdiJobMsgMngInfo msgMng = new FdiJobMsgMngInfo();
				msgMng.setSeqNo(info.getSeqNo());
				msgMng.setJobChnId(info.getJobChnId());
				tableJOBMSGMNG.deleteByPk(msgMng);
			}
			tableSMJOBCHNMNG.deleteByKeyInfo(keyInfo.getSmMngKeyInfo());
		}
	}

    /**
     * Returns -1 to keep the file when it is at 140, 120 or 121, when status 150 lacks result 60,
     * when a center file waits at 110 with result 40, or when the helper returns a negative value.
     * Otherwise deletes the physical file and the file-management row and returns the helper's
     * result.
     */
    private int deleteHKFileNotMergeOK(FdiFileMngInfo mngInfo, FdiResultInfo resultInfo) throws Exception {
    	FdiFileKeyInfo motoKeyInfo = null;
    	int rtn = 0;
		boolean isPhsFlDeleteEnabled = true;

        // 3-1.送信要求中・送信マージ中かを判定する
		if(check_SENDING_REQUEST_SEND_MERGE(mngInfo)){
			return -1;
		}

        // 3-2.送信完了状態かを判定する
        if (!check_FINISH_SEND(mngInfo,resultInfo)) {
        	return -1;
        }

        // Example: FlExpKbn 0 with a live source row keeps the physical file, but the
        // file-management row is still deleted below.
        if("0".equals(mngInfo.getFlExpKbn())) {
        	// 拡張子区分=0
        	motoKeyInfo = getMotoFileKeyInfo(mngInfo);
        	if (!isEmptyByFileKeyInfo(motoKeyInfo)) {
        		// 元ファイルが残っているので物理ファイルは削除しない
        		isPhsFlDeleteEnabled = false;
        	}
        }
        if (mngInfo.isCenterActFile()){
            if(check_WAIT_START(mngInfo, resultInfo)){
            	return -1;
            }
            rtn = deleteHFileCenter(mngInfo, resultInfo);
        }
        else {
           rtn = deleteHFileTerm(mngInfo, resultInfo);
        }
        if(rtn < 0) {
        	return -1;
        }

        if(isPhsFlDeleteEnabled){
    		deleteFile(mngInfo.getPhsFlNm());
    	}
        deleteFILEMNG(mngInfo);

		return rtn;
    }

    /**
     * Same checks and helper choice as deleteHKFileNotMergeOK, without any physical-file step.
     */
    private int deleteHDFileNotMergeOK(FdiFileMngInfo mngInfo, FdiResultInfo resultInfo) throws Exception {
    	FdiFileKeyInfo motoKeyInfo = null;
    	int rtn = 0;

        // 3-1.送信要求中・送信マージ中かを判定する
		if(check_SENDING_REQUEST_SEND_MERGE(mngInfo)){
			return -1;
		}

        // 3-2.送信完了状態かを判定する
        if (!check_FINISH_SEND(mngInfo,resultInfo)) {
        	return -1;
        }

        if (mngInfo.isCenterActFile()){
            if(check_WAIT_START(mngInfo, resultInfo)){
            	return -1;
            }
            rtn = deleteHFileCenter(mngInfo, resultInfo);
        }
        else {
           rtn = deleteHFileTerm(mngInfo, resultInfo);
        }
        if(rtn < 0) {
        	return -1;
        }

        deleteFILEMNG(mngInfo);

		return rtn;
    }

    /**
     * Deletes the physical file unless FlExpKbn is 0 and the source row still exists, then the
     * file-management row; returns 0 unless something throws.
     */
    private int deleteHFInfo(FdiFileMngInfo mngInfo, FdiResultInfo resultInfo) throws JFTTableException {
    	FdiFileKeyInfo motoKeyInfo = null;
    	int rtn = 0;
    	boolean isPhsFlDeleteEnabled = true;

    	motoKeyInfo = getMotoFileKeyInfo(mngInfo);

       	if("0".equals(mngInfo.getFlExpKbn())) {
        	if (!isEmptyByFileKeyInfo(motoKeyInfo)) {
        		isPhsFlDeleteEnabled = false;
        	}
        }

        if(isPhsFlDeleteEnabled){
    		deleteFile(mngInfo.getPhsFlNm());
    	}

        deleteFILEMNG(mngInfo);

		return rtn;
    }

    /**
     * Builds the source key from the S-prefixed columns of the file row: SLoadNo, SRegYmd, STermId
     * and SUnyoId.
     */
    private FdiFileKeyInfo getMotoFileKeyInfo(FdiFileMngInfo mngInfo) {
    	FdiFileKeyInfo motoKeyInfo = null;
    	motoKeyInfo = new FdiFileKeyInfo();
    	motoKeyInfo.setLoadNo(mngInfo.getSLoadNo());
    	motoKeyInfo.setRegYmd(mngInfo.getSRegYmd());
    	motoKeyInfo.setTermId(mngInfo.getSTermId());
    	motoKeyInfo.setUnyoId(mngInfo.getSUnyoId());
    	return motoKeyInfo;

    }
    /**
     * センター動的ファイルを削除する.<BR>
     * 処理結果・ファイル管理・スケジュールの状態が削除可能な組合せの場合のみ、
     * スケジュール・AS2関連・連携ファイル管理を削除して0を返す。それ以外は-1を返す。
     */
    private int deleteHFileCenter(FdiFileMngInfo mngInfo, FdiResultInfo resultInfo) throws Exception {
    	FdiScheduleInfo scheInfo = null;
    	String scheStsName = null;

    	// Status-141 terminal-activity files lose their SKY data first; any nonzero result keeps
    	// the file.
    	if (deleteSKYData(mngInfo,false) != 0) {
    		return -1;
    	}

		// For result 60 or 30 a missing schedule is allowed; for any other result a missing
		// schedule is logged and 0 is returned, which lets the caller delete the file anyway.
		if (resultInfo.getFlSts().equals("60")
				|| resultInfo.getFlSts().equals("30")) {
			scheInfo = selectByPk4UpdateSCHEDULE(mngInfo);
		} else {
			if ((scheInfo = selectByPk4UpdateSCHEDULE(mngInfo)) == null) {
				writeULog("JFTCN006W",
						FrRes.getValue("message.LocalStrings", message
								.getCommand())
								+ "," + mngInfo.toString());
				return 0;
			}
		}

    	String rsltSts = resultInfo.getFlSts();
    	String fmngSts = mngInfo.getFlSts();
    	String scheSts = null;
    	FrRes frS = FrRes.get("db.info.FdiScheduleInfo");
    	// A missing schedule becomes a blank status so the combination test below can still run.
    	if (scheInfo == null)
    	{
    		scheSts = " ";
    		scheStsName = " ";
    	}
		else
		{
			scheSts = scheInfo.getPrsSts();
			scheInfo.onCheck();
			scheStsName = frS.getValue(scheInfo.getPrsStsByName());
			scheInfo.offCheck();
		}

		// Accepted (result, file, schedule): 40/130/1, 40/151/1, 40/152/3, 60/150 with no schedule
		// row, or any file at status 030.
		if( (rsltSts.equals("40") && fmngSts.equals("130") && scheSts.equals("1")) ||
			(rsltSts.equals("40") && fmngSts.equals("151") && scheSts.equals("1")) ||
         	(rsltSts.equals("40") && fmngSts.equals("152") && scheSts.equals("3")) ||
         	(rsltSts.equals("60") && fmngSts.equals("150") && scheInfo == null	) ||
         	fmngSts.equals("030")																							  ) {
        	// OK =======
            if(!rsltSts.equals("60")){
                // Skipped for result 60: its own accepted case has no schedule row, and a 030 file
                // with result 60 keeps its schedule row.
                deleteByPkSCHEDULE(mngInfo);
            }
			// byForce is false here, so a deadlock is rethrown to the pass instead of becoming -3.
			int rtn = deleteAs2Tbls(mngInfo,false);
			if (0 != rtn) {
				return rtn;
			}

            if((rtn = deleteCenterActSkyData(mngInfo,false)) != 0) {
            	return rtn;
            }

            return 0;
    	}
    	else	// NG　*****
    	{
	   		// Declined combinations are logged with the status names of all three rows and return
	   		// -1.
	   		resultInfo.onCheck();
    		mngInfo.onCheck();
    		FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
    		FrRes frR = FrRes.get("db.info.FdiResultInfo");
    		writeULog("JFTCN006I",
    		                FrRes.getValue("message.LocalStrings", message.getCommand())
    		                       + "," + mngInfo.toString()
    		                       + "," + frF.getValue(mngInfo.getFlKbnByName())
    		                       + "," + frR.getValue(resultInfo.getFlStsByName())
    		                       + "," + frF.getValue(mngInfo.getFlStsByName())
    		                       + "," + scheStsName);
			resultInfo.offCheck();
			mngInfo.offCheck();
    	}
    	return -1;
    }

	/**
	 * 端末動的ファイルを削除する.<BR>
	 * 処理結果・ファイル管理・端末実績の状態が削除可能な組合せの場合のみ、
	 * 端末実績・スケジュール・連携ファイルを削除して0を返す。それ以外は-1を返す。
	 */
	private int deleteHFileTerm(FdiFileMngInfo mngInfo, FdiResultInfo resultInfo) throws Exception {
		FdiTermActInfo tactInfo = null;
		String tactStsName = null;

		// Status-141 terminal-activity files lose their SKY data first; any nonzero result keeps
		// the file.
		if (deleteSKYData(mngInfo,false) != 0) {
			return -1;
		}

    	// A missing terminal-activity row returns 0, letting the caller delete the file, except at
    	// status 030, which continues with a blank activity status.
    	if( (tactInfo = selectByPk4UpdateTERMACT(mngInfo)) == null && !"030".equals(mngInfo.getFlSts())
    		                                                      ) {
    		writeULog("JFTCN007W",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mngInfo.toString());
    		return 0;
    	}

	   	String rsltSts = resultInfo.getFlSts();
    	String fmngSts = mngInfo.getFlSts();
		String tactSts = null;

    	if (tactInfo == null)
    	{
    		tactSts = " ";
    		tactStsName = " ";
    	}
  		else
		{
  			tactSts = tactInfo.getFlSts();
  			tactInfo.onCheck();
  			FrRes frT = FrRes.get("db.info.FdiTermActInfo");
  			tactStsName = frT.getValue(tactInfo.getFlStsByName());
			tactInfo.offCheck();
		}

		// Accepted (result, file, activity): 40 with equal file and activity status 110, 141, 151,
		// 152 or 153; 40/130/110; 60/150/150; or any file at 030.
		if( ((rsltSts.equals("40") && fmngSts.equals("110") && tactSts.equals("110")  ) ||
         		(rsltSts.equals("40") && fmngSts.equals("141") && tactSts.equals("141")  ) ||
				(rsltSts.equals("40") && fmngSts.equals("130") && tactSts.equals("110")  ) ||
				(rsltSts.equals("40") && fmngSts.equals("151") && tactSts.equals("151")  ) ||
				(rsltSts.equals("40") && fmngSts.equals("152") && tactSts.equals("152")  ) ||
				(rsltSts.equals("40") && fmngSts.equals("153") && tactSts.equals("153")  ) ||
				(rsltSts.equals("60") && fmngSts.equals("150") && tactSts.equals("150")  ) ||
				( fmngSts.equals("030")										                                             )))			{
			// OK =======
			if(!fmngSts.equals("030")) {

			// 030 files keep their terminal-activity and schedule rows; other accepted files lose
			// the terminal-activity row, and the schedule row goes only for 40/141, 40/130, 40/151
			// and 40/152.
			deleteByPkTERMACT(mngInfo);
				if(   (rsltSts.equals("40") && fmngSts.equals("141") && tactSts.equals("141")  ) ||
					  (rsltSts.equals("40") && fmngSts.equals("130") && tactSts.equals("110")  ) ||
					  (rsltSts.equals("40") && fmngSts.equals("151") && tactSts.equals("151")  ) ||
					  (rsltSts.equals("40") && fmngSts.equals("152") && tactSts.equals("152")  )
					 ) {
					if(!rsltSts.equals("60")){
						deleteByPkSCHEDULE(mngInfo);
					}
				}
			}
			int rtn = 0;
            // byForce is false, so table errors propagate to the pass.
            if((rtn = deleteTermActSkyFile(mngInfo,false)) != 0) {
            	return rtn;
            }
			return 0;
		}
		else	//*****
		{
			resultInfo.onCheck();
    		mngInfo.onCheck();
    		tactInfo.onCheck();
    		FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
    		FrRes frR = FrRes.get("db.info.FdiResultInfo");
    		writeULog("JFTCN005I",
    		                FrRes.getValue("message.LocalStrings", message.getCommand())
    		                       + "," + mngInfo.toString()
    		                       + "," + frF.getValue(mngInfo.getFlKbnByName())
    		                       + "," + frR.getValue(resultInfo.getFlStsByName())
    		                       + "," + frF.getValue(mngInfo.getFlStsByName())
    		                       + "," + tactStsName);
			resultInfo.offCheck();
			mngInfo.offCheck();
			tactInfo.offCheck();
		}
		return -1;
	}


	/**
	 * Returns -1 after logging a file at 240. A missing terminal-activity row returns 0 so the
	 * caller deletes the file-management row anyway. Accepted files lose their terminal-activity
	 * row, AS2 rows and FLNMMNG rows and return 0; declined ones are logged and return -1.
	 */
	private int deleteSTFileExist(FdiFileMngInfo mngInfo, FdiResultInfo resultInfo) throws Exception{
    	FdiTermActInfo tactInfo = null;

    	if(mngInfo.getFlSts().equals("240")) {
    	   		mngInfo.onCheck();
        		FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
        		writeULog("JFTCN003I",
        		                FrRes.getValue("message.LocalStrings", message.getCommand())
        		                       + "," + mngInfo.toString()
        		                       + "," + frF.getValue(mngInfo.getFlKbnByName())
        		                       + "," + frF.getValue(mngInfo.getFlStsByName())
        		                       + "," + frF.getValue(mngInfo.getChnStsByName()));

    			mngInfo.offCheck();
    			return -1;
    	}

    	if( (tactInfo = selectByPk4UpdateTERMACT(mngInfo)) == null) {
    		writeULog("JFTCN007W",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mngInfo.toString());
    		return 0;
    	}

    	String rsltSts = resultInfo.getFlSts();
    	String fmngSts = mngInfo.getFlSts();
		String tactSts = tactInfo.getFlSts();

   		// Accepted (result, file, activity): 40/253/253, 40/254/254, or result 70 with activity
   		// 250 whatever the file status. Example: 70/252/250 passes through the last test alone.
   		if( (rsltSts.equals("40") && fmngSts.equals("253") && tactSts.equals("253")  ) ||
   			(rsltSts.equals("40") && fmngSts.equals("254") && tactSts.equals("254")  ) ||
         	(rsltSts.equals("70") && fmngSts.equals("250") && tactSts.equals("250")  ) ||
         	(rsltSts.equals("70") &&                          tactSts.equals("250")  )) {
			// OK =======
			deleteByPkTERMACT(resultInfo);
			// AS2 removal also empties the physical directory for ShGmKbn S; its -1 keeps the
			// file-management row.
			int rtn = deleteAs2Tbls(mngInfo,false);
			if (0 != rtn) {
				return rtn;
			}

            if((rtn = deleteTermActSkyFile(mngInfo,false)) != 0) {
            	return rtn;
            }

            return 0;
    	}
    	else	// *****
    	{
   		    resultInfo.onCheck();
    		mngInfo.onCheck();
    		tactInfo.onCheck();
    		FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
    		FrRes frR = FrRes.get("db.info.FdiResultInfo");
    		FrRes frT = FrRes.get("db.info.FdiTermActInfo");
    		writeULog("JFTCN005I",
    		                FrRes.getValue("message.LocalStrings", message.getCommand())
    		                       + "," + mngInfo.toString()
    		                       + "," + frF.getValue(mngInfo.getFlKbnByName())
    		                       + "," + frR.getValue(resultInfo.getFlStsByName())
    		                       + "," + frF.getValue(mngInfo.getFlStsByName())
    		                       + "," + frT.getValue(tactInfo.getFlStsByName()));

    		resultInfo.offCheck();
			mngInfo.offCheck();
			tactInfo.offCheck();
    	}
		return -1;
	}

	private int deleteSCFileExist(FdiFileMngInfo mngInfo, FdiResultInfo resultInfo) throws Exception{
    	FdiScheduleInfo scheInfo = null;

    	// Status 222 is accepted at once and no companion rows are touched.
    	if(mngInfo.getFlSts().equals("222")) {
			return 0;
    	}
    	if( mngInfo.getFlSts().equals("240") ||
    		mngInfo.getFlSts().equals("210") ||
    		mngInfo.getFlSts().equals("220")) {
   		    mngInfo.onCheck();
    		FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
    		writeULog("JFTCN003I",
    		                FrRes.getValue("message.LocalStrings", message.getCommand())
    		                       + "," + mngInfo.toString()
    		                       + "," + frF.getValue(mngInfo.getFlKbnByName())
    		                       + "," + frF.getValue(mngInfo.getFlStsByName())
    		                       + "," + frF.getValue(mngInfo.getChnStsByName()));
    		mngInfo.offCheck();
    		return -1;
    	}

		// 処理結果が70以外の場合はスケジュール管理が存在すること
        if(!resultInfo.getFlSts().equals("70")
        		&& (scheInfo = selectByPk4UpdateSCHEDULE(mngInfo)) == null) {
        	// A result other than 70 needs a schedule row; without one the warning is logged and 0
        	// lets the caller delete the file anyway.
        	writeULog("JFTCN006W",
                   	FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mngInfo.toString());
        	return 0;
        }

    	// For result 70 scheInfo stays null, so the schedule status is blank and only the 70/250
    	// combination can pass.
    	String rsltSts = resultInfo.getFlSts();
    	String fmngSts = mngInfo.getFlSts();
    	String scheSts = null;
    	String scheStsName = null;
    	FrRes frS = FrRes.get("db.info.FdiScheduleInfo");
    	if (scheInfo == null)
    	{
    		scheSts = " ";
    		scheStsName = " ";
    	}
		else
		{
			scheSts = scheInfo.getPrsSts();
			scheInfo.onCheck();
			scheStsName = frS.getValue(scheInfo.getPrsStsByName());
			scheInfo.offCheck();
		}

	   	// Accepted (result, file, schedule): 40/230/1, 40/251/1, 40/252/3, or 70 with file 250
	   	// whatever the schedule.
	   	if(( rsltSts.equals("40") && fmngSts.equals("230") && scheSts.equals("1")) ||
         	( rsltSts.equals("40") && fmngSts.equals("251") && scheSts.equals("1")) ||
         	( rsltSts.equals("40") && fmngSts.equals("252") && scheSts.equals("3")) ||
         	( rsltSts.equals("70") && fmngSts.equals("250")                       )) {
			// OK =======
			deleteByPkSCHEDULE(mngInfo);
			int rtn = 0;
            // byForce is false, so only 0 comes back; table errors are thrown to the pass.
            if((rtn = deleteCenterActSkyData(mngInfo,false)) != 0) {
            	return rtn;
            }
			return 0;
    	}
    	else	//*****
    	{
    		resultInfo.onCheck();
    		mngInfo.onCheck();
    		FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
    		FrRes frR = FrRes.get("db.info.FdiResultInfo");
    		writeULog("JFTCN006I",
    		                FrRes.getValue("message.LocalStrings", message.getCommand())
									   + "," + mngInfo.toString()
									   + "," + frF.getValue(mngInfo.getFlKbnByName())
									   + "," + frR.getValue(resultInfo.getFlStsByName())
									   + "," + frF.getValue(mngInfo.getFlStsByName())
									   + "," + scheStsName);
			resultInfo.offCheck();
			mngInfo.offCheck();
    	}
    	return -1;
   }
    /**
     * 処理結果が展開終了(20)かを判定する
     *
     * @param resultInfo
     * @return
     */
    private boolean check_FINISH_EXPAND(FdiResultInfo resultInfo) {
        // Any status other than 20 is logged with its name and returns false, so the caller skips
        // the row.
        if (!resultInfo.getFlSts().equals("20")) {
        	resultInfo.onCheck();
            FrRes frR = FrRes.get("db.info.FdiResultInfo");
            writeULog("JFTCN001W",
                FrRes.getValue("message.LocalStrings", message.getCommand()) +
                		"," + resultInfo +
                ","
                + frR.getValue(resultInfo.getFlStsByName()));
            resultInfo.offCheck();
            return false;
        }
        return true;
    }

    /**
     * ファイル管理が送信中(140)または再送信要求(121)かを判定する
     *
     * @param mngInfo
     * @return
     */
          private boolean check_SENDING_SENDMERGE(FdiFileMngInfo mngInfo) {
                // True for file status 140 or 121; the caller leaves such files for a later run.
                if ( mngInfo.getFlSts().equals("140") ||
                     mngInfo.getFlSts().equals("121")) {
                	  mngInfo.onCheck();
                	  FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
                      writeULog("JFTCN003I",
                          FrRes.getValue("message.LocalStrings", message.getCommand()) +
                          "," + mngInfo.toString()+
                          "," + frF.getValue(mngInfo.getFlKbnByName())+
                          "," + frF.getValue(mngInfo.getFlStsByName())+
                          "," + frF.getValue(mngInfo.getChnStsByName()));
                      mngInfo.offCheck();
                   return true;
                }
                return false;
          }

    /**
     * ファイル管理が送信完了(150)で処理結果が60でない場合は false を返す
     *
     * @param mngInfo
     * @return
     */
    private boolean check_FINISH_SEND(FdiFileMngInfo mngInfo,FdiResultInfo resultInfo) {
        // Returns false only for the pair file 150 with result other than 60; example: 150 with
        // result 40 is kept, 150 with 60 passes.
        if (mngInfo.getFlSts().equals("150")
        	&&!resultInfo.getFlSts().equals("60")) {
        	resultInfo.onCheck();
        	mngInfo.onCheck();
        	FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
       		FrRes frR = FrRes.get("db.info.FdiResultInfo");
            writeULog("JFTCN007I",
            		FrRes.getValue("message.LocalStrings", message.getCommand()) +
                		 "," + mngInfo.toString()+
                        "," + frF.getValue(mngInfo.getFlKbnByName())+
               		    "," + frR.getValue(resultInfo.getFlStsByName())+
                        "," + frF.getValue(mngInfo.getFlStsByName()));
            resultInfo.offCheck();
            mngInfo.offCheck();
            return false;
        }
        return true;
    }

    // ファイル管理が送信開始待機(110)かつ処理結果が40の場合は true を返す
    private boolean check_WAIT_START(FdiFileMngInfo mngInfo,FdiResultInfo resultInfo) {
        // True only for file 110 with result 40; center-file callers then keep the file.
        if ( mngInfo.getFlSts().equals("110") && resultInfo.getFlSts().equals("40")){
        	resultInfo.onCheck();
        	mngInfo.onCheck();
        	FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
       		FrRes frR = FrRes.get("db.info.FdiResultInfo");
            writeULog("JFTCN007I",
            		FrRes.getValue("message.LocalStrings", message.getCommand()) +
                		 "," + mngInfo.toString()+
                        "," + frF.getValue(mngInfo.getFlKbnByName())+
               		    "," + frR.getValue(resultInfo.getFlStsByName())+
                        "," + frF.getValue(mngInfo.getFlStsByName()));
            resultInfo.offCheck();
            mngInfo.offCheck();
            return true;
        }
        return false;
    }

    /**
     * ファイル管理が送信中(140)、送信要求(120)、再送信要求(121)かを判定する
     * @param mngInfo
     * @return
     */
    private boolean check_SENDING_REQUEST_SEND_MERGE(FdiFileMngInfo mngInfo) {
        // Adds status 120 to the two statuses tested by check_SENDING_SENDMERGE.
        if (mngInfo.getFlSts().equals("140")
                || mngInfo.getFlSts().equals("120")
                || mngInfo.getFlSts().equals("121")){

        	mngInfo.onCheck();
      	  FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
            writeULog("JFTCN003I",
                FrRes.getValue("message.LocalStrings", message.getCommand()) +
                "," + mngInfo.toString()+
                "," + frF.getValue(mngInfo.getFlKbnByName())+
                "," + frF.getValue(mngInfo.getFlStsByName())+
                "," + frF.getValue(mngInfo.getChnStsByName()));
            mngInfo.offCheck();
            return true;
        }
        return false;
    }

    /**
     * ファイル管理「ジョブ状態」が3または2かを判定する
     *
     * @param mngInfo
     * @return
     */
    private boolean check_JOBCHNSTS_DOINT_WAIT(FdiFileMngInfo mngInfo) {
          // Returns true, after logging, when JobChnSts is 3 or 2; every other value returns
          // false.
          if (!mngInfo.getJobChnSts().equals("3")&&
          	   !mngInfo.getJobChnSts().equals("2")){
      	  	return false;
          }
          else{
        	 // ジョブ実行中・待ちの間は削除してはいけない
        	 mngInfo.onCheck();
         	  FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
               writeULog("JFTCN003I",
                   FrRes.getValue("message.LocalStrings", message.getCommand()) +
                   "," + mngInfo.toString()+
                   "," + frF.getValue(mngInfo.getFlKbnByName())+
                   "," + frF.getValue(mngInfo.getFlStsByName())+
                   "," + frF.getValue(mngInfo.getChnStsByName()));
            	 mngInfo.offCheck();
       	          return true;
          }
    }


    /**
     * HMRG にマージ先として登録されているかを調べる
     *
     * @param mngInfo
     * @return
     */
           private boolean check_hasHMRG(FdiFileMngInfo mngInfo) throws JFTTableException {

        	   // Queries HMRG by merge-file key; any hit is logged and makes the caller keep the
        	   // file.
        	   if (hmrgTable.selectByMrgFileKeyInfo(mngInfo) != null ){
        		   mngInfo.onCheck();
        		   FrRes.get("db.info.FdiFileMngInfo");
        		   	writeULog("JFTCN013I",
        		            FrRes.getValue("message.LocalStrings", message.getCommand()) +
        		            "," + mngInfo.toString());
        		   mngInfo.offCheck();
                  return true;
        	   }
        	   return false;
          }

    /**
     * 強制ファイル削除
     * 戻り値 -3: デッドロック, -1: システムエラー
     */
    public int executeForce(FmDelByForceReq msg){
        // Deletes the listed files now rather than by age. A null list returns 0 without locking;
        // otherwise the tables are locked once and each key is read with a row lock. Returns 0
        // when every key was handled or skipped, and stops at the first -1 (system error) or -3
        // (deadlock), leaving later keys untouched.
        FaAOBase ao = (FaAOBase) this.ao;
        int rtn = -1;
        FdiFileMngInfo fInfo = null;

        // The incoming request replaces the field, so its command text prefixes the logs of this
        // call.
        message = msg;
        Vector list = msg.getFileKeyList();
        if (list == null) {
            message.setCommand("SHFILE_CLEANUP");
            return 0;
        }

        loadTables();

        // 1. テーブルロック
        try {
            lockTables();
        } catch (JFTTableException jte) {
        	TraceLog.println(TraceLog.WARNER, "lockTables() error.", this);
            jte.printStackTrace();
            return -1;
        }

        // 2. ファイル情報の取得と削除
        for(int i = 0; i < list.size(); i++) {
            try {
                // A failed locking read stops the whole request with -1.
                fInfo = selectByPk4UpdateFILEMNG((FdiFileKeyInfo)list.elementAt(i));
            } catch (JFTTableException e) {
                e.printStackTrace();
                message.setCommand("SHFILE_CLEANUP");
                return -1;
            }

            // A key with no file-management row is still cleaned through deleteHFileByForce, using
            // a new row that carries only the key.
            if(fInfo == null) {
				writeDLog("JFTCN005W",FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + ((FdiFileKeyInfo)list.elementAt(i)).toString());
				fInfo = new FdiFileMngInfo();
				fInfo.setFileKeyInfo((FdiFileKeyInfo)list.elementAt(i));
				rtn = deleteHFileByForce(fInfo);
				if(rtn != 0) {
                    TraceLog.println(TraceLog.DEBUG_1, "deleteHFileByForce() rtn = " + rtn, this);
                    message.setCommand("SHFILE_CLEANUP");
                    return rtn;
				}
			}
            else {
				rtn = deleteFileByForce(fInfo);
	            // -2 (file skipped) falls into default, so the loop continues with the next key.
	            switch (rtn) {
	                case -3 :  // Deadlock error
	                    TraceLog.println(TraceLog.DEBUG_1, "selectFileMngInfo() rtn = " + rtn, this);
	                    message.setCommand("SHFILE_CLEANUP");
	                    return rtn;
	                case -1 :  // System error
	                    TraceLog.println(TraceLog.DEBUG_1, "selectFileMngInfo() rtn = " + rtn, this);
	                    message.setCommand("SHFILE_CLEANUP");
	                    return rtn;
	                default :  // go to continue
	                    break;
				}
			}
        }

        message.setCommand("SHFILE_CLEANUP");
        return 0;
    }

    /**
     * Only files with HdSts 3 are deleted; any other value is logged and returns -2 so
     * executeForce moves on. The file category then picks the helper, and an unhandled category
     * also returns -2.
     */
    private int deleteFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;
    	if(!"3".equals(info.getHdSts())) {
            TraceLog.println(TraceLog.DEBUG_1, "HDSTS = " + info.getHdSts() +
                                                            " AND RETURN COMMIT", this);

			info.onCheck();
			FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
			writeULog("JFTCN002W",
			               FrRes.getValue("message.LocalStrings", message.getCommand())
			                   + "," + info.toString()
			                   + "," + frF.getValue(info.getHdStsByName()));
			info.offCheck();

   			return -2;		// 削除はパスして戻る
    	}

    	// 他のジョブチェインがある場合は通知する
    	try {
    		// A chain notice is sent when the business has another chain and the file is not at
    		// 250, 150 or 222; a failure is traced and deletion goes ahead.
    		if(info != null && otherJob(info.getGmId())) {
    			if(!("250".equals(info.getFlSts()) || "150".equals(info.getFlSts()) || "222".equals(info.getFlSts()))) {
	    			FmCleanUpChnMsg msg = new FmCleanUpChnMsg();
	    			msg.setFileMngInfo(info);
	    			sendChnAO(msg);
    			}
    		}
    	} catch(Exception ex) {
    		TraceLog.println(TraceLog.WARNER, "Send FmCleanUpChnMsg failed.", this, ex);
    	}

    	// ファイル区分によって削除を行う。
    	if ("HL".equals(info.getFlKbn())) {
    		rtn = deleteHLFileByForce(info);
    		if(rtn != 0) {
    			TraceLog.println(TraceLog.DEBUG_1, "deleteHLFileByForce() rtn = " + rtn, this);
    		}
    		return rtn;
    	}

    	else if ("HM".equals(info.getFlKbn())) {
    		rtn = deleteHMFileByForce(info);
    		if(rtn != 0) {
    			TraceLog.println(TraceLog.DEBUG_1, "deleteHMFileByForce() rtn = " + rtn, this);
    		}
    		return rtn;
    	}

		else if ("HD".equals(info.getFlKbn())) {
		    try {
				// A merge target counts as handled (0), not skipped (-2), and is left in place.
				if (check_hasHMRG(info)) {
		            TraceLog.println(TraceLog.DEBUG_1, "not delete because has hmrg record", this);
					return 0;
				}
		    } catch (JFTTableException e) {
				writeULog("JFTCN003E",
				                FrRes.getValue("message.LocalStrings", message.getCommand())
				                    + "," + info.toString(), e);
				e.printStackTrace();
				return -1;
		    }

			rtn = deleteHDFileByForce(info);
			if(rtn != 0) {
				TraceLog.println(TraceLog.DEBUG_1, "deleteHDFileByForce() rtn = " + rtn, this);
			}
			return rtn;
		}

    	else if ("HK".equals(info.getFlKbn())) {
			try {
				if (check_hasHMRG(info)) {
					TraceLog.println(TraceLog.DEBUG_1, "not delete because has hmrg record", this);
					return 0;
				}
			} catch (JFTTableException e) {
				writeULog("JFTCN003E",
				                FrRes.getValue("message.LocalStrings", message.getCommand())
				                    + "," + info.toString(), e);
				e.printStackTrace();
				return -1;
			}

    		rtn = deleteHKFileByForce(info);
    		if(rtn != 0) {
    			TraceLog.println(TraceLog.DEBUG_1, "deleteHKFileByForce() rtn = " + rtn, this);
    		}
    		return rtn;
    	}

    	else if ("ST".equals(info.getFlKbn())) {
    		rtn = deleteSTFileByForce(info);
    		if(rtn != 0) {
    			TraceLog.println(TraceLog.DEBUG_1, "deleteSTFileByForce() rtn = " + rtn, this);
    		}
    		return rtn;
    	}

    	else if ("SC".equals(info.getFlKbn())) {
    		rtn = deleteSCFileByForce(info);
    		if(rtn != 0) {
    			TraceLog.println(TraceLog.DEBUG_1, "deleteSCFileByForce() rtn = " + rtn, this);
    		}
    		return rtn;
    	}

    	//  その他
    	else {
            TraceLog.println(TraceLog.DEBUG_1, "FLKBN = " + info.getFlKbn() +
                                                            " AND RETURN COMMIT", this);
			info.onCheck();
			FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
			writeDLog("JFTCN003W",
			                FrRes.getValue("message.LocalStrings", message.getCommand())
			                    + "," + info.toString()
			                    + "," + frF.getValue(info.getFlKbnByName()));
			info.offCheck();

    		return -2;
    	}
    }

    /**
     * HL files lose their own rows first, then any merge sources that only they referenced.
     */
    private int deleteHLFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;

    	if ((rtn = deleteHFileByForce(info)) != 0) {
    		TraceLog.println(TraceLog.DEBUG_1, "deleteHFileByForce() rtn = " + rtn, this);
    		return rtn;
    	}

    	return deleteMrgMotoFileByForce(info);
    }

    /**
     * Same as the HL case, but the merged physical file is deleted between the two steps.
     */
    private int deleteHMFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;
		FdiHMrgInfo mInfo = null;
		FdiFileMngInfo sInfo = new FdiFileMngInfo();

        if((rtn = deleteHFileByForce(info)) != 0){
			TraceLog.println(TraceLog.DEBUG_1, "deleteHFileByForce() rtn = " + rtn, this);
        	return rtn;
        }
        deleteFile(info.getPhsFlNm());

        return deleteMrgMotoFileByForce(info);
    }

    /**
     * Walks the HMRG rows of the merged file and, for each, reads the source's file-management row
     * with a lock into info, replacing the parameter. The HMRG row is deleted whatever was decided
     * about the source; deadlocks return -3 and other errors -1.
     */
    private int deleteMrgMotoFileByForce(FdiFileMngInfo info){
    	int rtn = -1;

    	FdiHMrgInfo mInfo = null;
    	FdiFileMngInfo sInfo = new FdiFileMngInfo();

        // HMRG から削除対象ファイルに紐づくマージ元を検索する。
    	try {
    		mInfo = hmrgTable.selectByFileKeyInfo(info);
    	} catch (JFTTableException e) {
			writeULog("JFTCN003E",
			                FrRes.getValue("message.LocalStrings", message.getCommand())
			                    + "," + info.toString(), e);
			e.printStackTrace();

    		return -1;
    	}

    	while(mInfo!= null) {
        	sInfo.clear();

            sInfo.setTermId(mInfo.getMrgTermId());
            sInfo.setUnyoId(mInfo.getMrgUnyoId());
            sInfo.setRegYmd(mInfo.getMrgRegYmd());
            sInfo.setLoadNo(mInfo.getMrgLoadNo());

            // The true set after the read is replaced by the isEmptyByFdiHMrgInfo result below.
            boolean isEmptyHMFile;
            try {
				info = mngTable.selectByPk4Update(sInfo);
				isEmptyHMFile = true;
    		} catch (JFTTableException e) {
    			Throwable dtlEx = e.getDetail();
    			if(dtlEx != null && dtlEx instanceof DeadlockException) {
    		    	writeULog("JFTXX004I", CLEANUP + "," + sInfo.toString(), e);
					TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHMFileByForce()", this);
					return -3;
    			}
				writeULog("JFTCN002E",
					            FrRes.getValue("message.LocalStrings", message.getCommand())
					            + "," + sInfo.toString(), e);
				e.printStackTrace();
    			return -1;
    		}

    		// 他の紐付けの存在チェック
    		try {
    			isEmptyHMFile = hmrgTable.isEmptyByFdiHMrgInfo(mInfo);
    		} catch (JFTTableException e) {
				writeULog("JFTCN003E",
				                FrRes.getValue("message.LocalStrings", message.getCommand())
				                    + "," + info.toString(), e);
				e.printStackTrace();
    			return -1;
    		}

    		// 他の紐付けがなく、ファイル管理が無いかマージ完了(122)の場合のみ削除する
    		if(isEmptyHMFile && (info == null || "122".equals(info.getFlSts())) ) {
	    		if(info != null) {
	        		if("HD".equals(info.getFlKbn())) {

	        	    	rtn = deleteHDFileByForce(info);
	        			if(rtn != 0) {
	        				TraceLog.println(TraceLog.DEBUG_1,
	        						"deleteHDFileByForce() rtn = " + rtn, this);
	        				return rtn;
	        			}
	        		} else if("HK".equals(info.getFlKbn())) {

	        			rtn = deleteHKFileByForce(info);
	        			if(rtn != 0) {
	        				TraceLog.println(TraceLog.DEBUG_1,
	        						"deleteHKFileByForce() rtn = " + rtn, this);
	        				return rtn;
	        			}
	        		}

	        	} else {

	    			// ファイル管理が削除されている場合は、キーをもとに削除を行う。
		    		writeDLog("JFTCN005W",
		    					FrRes.getValue("message.LocalStrings", message.getCommand())
		    							+ "," + sInfo.toString());
		    		rtn = deleteHFileByForce(sInfo);
		    		if(rtn != 0) {
		        		TraceLog.println(TraceLog.DEBUG_1, "deleteHFileByForce() rtn = " + rtn, this);
		        		return rtn;
		    		}
	    		}
	    	} else {
    			TraceLog.println(TraceLog.DEBUG_1,
    					"skip deleteHDFileByForce() or deleteHKFileByForce()", this);
			}

            // The link row goes even when its source was kept.
            try {
            	hmrgTable.deleteByPk(mInfo);
            } catch (JFTTableException e) {
                Throwable dtlEx = e.getDetail();
                if(dtlEx != null) {
	    			if(dtlEx instanceof DeadlockException) {
	    				writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
						TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHLFileByForce()", this);
						return -3;
	    			} else {
	    				writeULog("JFTCN009E",
	    	                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mInfo.toString(),e);
	    				e.printStackTrace();
	    				return -1;
	    			}
                }
                writeULog("JFTCN009E",
                        FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mInfo.toString(),e);
                e.printStackTrace();
                return -1;
            }

            // 次の HMRG レコードを検索し、処理を繰り返す。
            try {
				// Continues the HMRG walk started by selectByFileKeyInfo above.
				mInfo = hmrgTable.selectNext();
			} catch (JFTTableException e) {
				writeULog("JFTCN003E",
                                FrRes.getValue("message.LocalStrings", message.getCommand())
                                    + "," + info.toString(), e);
				e.printStackTrace();
				return -1;
			}
        }

    	return 0;
    }

    /**
     * Only the common H deletion; no physical file is removed for HD.
     */
    private int deleteHDFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;

        if((rtn = deleteHFileByForce(info)) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "deleteHFileByForce() rtn = " + rtn, this);
			return rtn;
        }

        return 0;

    }

    /**
     * After the common H deletion, removes the physical file when FlExpKbn is 1 or the source row
     * is gone; any exception in that step returns -1.
     */
    private int deleteHKFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;

        if((rtn = deleteHFileByForce(info)) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "deleteHFileByForce() rtn = " + rtn, this);
			return rtn;
        }

    	// 拡張子区分=1、または元ファイルが無い場合は物理ファイルを削除する。
        try {
			if (("1".equals(info.getFlExpKbn())) ||
				(isEmptyByFileKeyInfo(getMotoFileKeyInfo(info)))) {
				deleteFile(info.getPhsFlNm());
			}
        } catch (Exception e) {
        	return -1;
        }
        return 0;
    }

    /**
     * Common forced deletion for H files: SKY data, file-management and job rows, result row,
     * schedule row, terminal-activity row, AS2 rows, then FLNMMNG rows and Sky files by center or
     * terminal type. Table steps return -3 on deadlock and -1 otherwise; an exception from the SKY
     * step returns -1.
     */
    private int deleteHFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;

    	// 1．紐づく送信セッション管理＆未送信ファイル管理のデータ削除
    	try {
	       	// byForce true lets later helpers turn deadlocks into -3 instead of throwing.
	       	if ((rtn = deleteSKYData(info,true)) != 0) {
        		TraceLog.println(TraceLog.DEBUG_1, "deleteHFileByForce() rtn = " + rtn, this);
        		return rtn;
	       	}

    	} catch (Exception e) {
    		e.printStackTrace();
    		return -1;
    	}

		// 2．ファイル管理の同一キーのレコードを削除する。
		try {
			mngTable.deleteByPk(info);
			deleteJobInfo(info.getFileKeyInfo());
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if(dtlEx != null && dtlEx instanceof DeadlockException) {
		    	writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
				TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHFileByForce()", this);
				return -3;
			}
			e.printStackTrace();

			writeULog("JFTCN005E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
			return -1;
		}

		// 3．処理結果の同一キーのレコードを削除する。
		try {
			resultTable.deleteByPk(info);
		} catch (JFTTableException e) {
			Throwable dtlEx = e.getDetail();
			if(dtlEx != null && dtlEx instanceof DeadlockException) {
		    	writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
            	TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHLFileByForce()", this);
            	return -3;
			} else {
				writeULog("JFTCN004E",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
				e.printStackTrace();
				return -1;
			}
		}

		// 4．スケジュール管理の同一キーのレコードを削除する。
		String strDrcKbn = info.getStrDrcKbn();
		String flSts	 = info.getFlSts();
		// Example: StrDrcKbn C always loses its schedule row; T does only at 141, 130, 151 or 152,
		// so T at 150 keeps it.
		if ("C".equals(strDrcKbn)						||
			("T".equals(strDrcKbn) 			&&
			 ("141".equals(flSts) ||
			  "130".equals(flSts) ||
			  "151".equals(flSts) ||
			  "152".equals(flSts)))) {
			try {
				scheTable.deleteByPk(info);
			} catch (JFTTableException e) {
				Throwable dtlEx = e.getDetail();
				if (dtlEx != null && dtlEx instanceof DeadlockException) {
		    		writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
					TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHLFileByForce()", this);
					return -3;
				} else {
	    			writeULog("JFTCN007E",
	                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
	    			e.printStackTrace();
        			return -1;
				}
			}

		}

		// 5．端末実績の同一キーのレコードを削除する。
		if (info.isTermActFile()) {
    		// Terminal-activity rows are deleted only for terminal-activity files.
    		try {
    			tactTable.deleteByPk(info);
			} catch (JFTTableException e) {
	            Throwable dtlEx = e.getDetail();
	            if (dtlEx != null && dtlEx instanceof DeadlockException) {
	            	writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
					TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHLFileByForce()", this);
					return -3;
			 	}
	    		writeULog("JFTCN008E",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
	    		e.printStackTrace();
    			return -1;
			}
		}
		try {
			rtn = deleteAs2Tbls(info,true);
			if (0 != rtn) {
				return rtn;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

    	try {
    		// センター動的データの削除
    		if (info.isCenterActFile()) {
    			if ((rtn = deleteCenterActSkyData(info,true)) != 0) {
    				return rtn;
    			}
    			return 0;
    		}
    		// 端末動的データの削除
    		else {
    			if ((rtn = deleteTermActSkyFile(info,true)) == 0) {
    				return 0;
    			} else {
    				return rtn;
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
			return -1;
    	}

    }

    /**
     * ST forced deletion: common S rows first, then the terminal-activity row, then FLNMMNG rows
     * and held files.
     */
    private int deleteSTFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;

		if ((rtn = deleteSFileByForce(info)) != 0) {
    		TraceLog.println(TraceLog.DEBUG_1, "deleteSFileByForce() rtn = " + rtn, this);
    		return rtn;
		}

		// 1．端末実績レコードの削除
		try {
			tactTable.deleteByPk(info);
		} catch (JFTTableException e) {
    		Throwable dtlEx = e.getDetail();
    		if(dtlEx != null && dtlEx instanceof DeadlockException) {
		    	writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
				TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHLFileByForce()", this);
				return -3;
    		}
    		writeULog("JFTCN008E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
    		e.printStackTrace();
    		return -1;
		}

		// 2．連携ファイルの削除
    	try {
	       	if ((rtn = deleteTermActSkyFile(info,true)) == 0) {
        		return 0;
 			} else {
 				return rtn;
 			}

    	} catch (Exception e) {
    		e.printStackTrace();
    		return -1;
    	}

    }

    /**
     * SC forced deletion: common S rows, the schedule row unless the file is at 222, then FLNMMNG
     * rows.
     */
    private int deleteSCFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;
    	FdiFileMngInfo scInfo = null;

        if((rtn = deleteSFileByForce(info)) != 0) {
			TraceLog.println(TraceLog.DEBUG_1, "deleteSFileByForce() rtn = " + rtn, this);
			return rtn;
        }

        // スケジュール管理の削除
        if(!"222".equals(info.getFlSts())) {
            try {
                scheTable.deleteByPk(info);
            } catch (JFTTableException e) {
                Throwable dtlEx = e.getDetail();
                if(dtlEx != null && dtlEx instanceof DeadlockException) {
                	writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
                    TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHLFileByForce()", this);
                    return -3;
                 }
                writeULog("JFTCN007E",
                        FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
                e.printStackTrace();
                return -1;

            }
        }

		try {
			if ((rtn = deleteCenterActSkyData(info,true)) == 0) {
    			return 0;
    		} else {
    			return rtn;
    		}

    	} catch (Exception e) {
    	    e.printStackTrace();
    		return -1;
    	}

    }

    /**
     * Deletes file-management and job rows, the result row, AS2 rows (which for ShGmKbn S also
     * empty the physical directory), then the physical file; returns -3 on deadlock, -1 on other
     * table errors, otherwise 0.
     */
    private int deleteSFileByForce(FdiFileMngInfo info) {
    	int rtn = -1;

		try {
			mngTable.deleteByPk(info);
			deleteJobInfo(info.getFileKeyInfo());
		} catch (JFTTableException e) {
    			Throwable dtlEx = e.getDetail();
    			if(dtlEx != null && dtlEx instanceof DeadlockException) {
			    	writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
					TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHLFileByForce()", this);
					return -3;
    			}
			writeULog("JFTCN005E",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
			e.printStackTrace();
			return -1;
		} catch(Exception e) {
			e.printStackTrace();
			writeULog("JFTCN005E",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
		}
		try {
			resultTable.deleteByPk(info);
    		} catch (JFTTableException e) {
    			Throwable dtlEx = e.getDetail();
    			if(dtlEx != null && dtlEx instanceof DeadlockException) {
					writeULog("JFTXX004I", CLEANUP + "," + info.toString(), e);
					TraceLog.println(TraceLog.DEBUG_1, "DeadlockException happened at deleteHLFileByForce()", this);
					return -3;
    			}
   				writeULog("JFTCN004E",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + info.toString(),e);
   				e.printStackTrace();
   				return -1;
       	}

		try {
			rtn = deleteAs2Tbls(info,true);
			if (0 != rtn) {
				return rtn;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		deleteFile(info.getPhsFlNm());
		return 0;
	}

	// 削除警告期間内のファイルについて警告を出す
	private void announce() throws JFTTableException {
        // Sends periodic warnings: walks keys from the result table's wait-start query, reads each
        // file-management row without a lock and warns with the days left. A failure of the first
        // query rolls back and destroys the AO when isDownDBFailed is set; otherwise it is logged
        // and the loop sees no keys.
        FdiFileKeyInfo keyInfo = null;
        FdiFileMngInfo mngInfo = null;
        String yyyyMMddHH =  dto.getDateString();
        long diff = 0;
		int days = 0;

        try {
            keyInfo = resultTable.selectByWaitStart();
        } catch (JFTTableException e) {

			if(isDownDBFailed) {
				TraceLog.println(TraceLog.WARNER,"[FIRST] announce() error(" + isDownDBFailed + ")", this, e);
			} else {
				TraceLog.println(TraceLog.WARNER, "[FIRST] announce() error(" + isDownDBFailed + ")", this, e);
			}
			writeULog("JFTCN001E",
					FrRes.getValue("message.LocalStrings", message.getCommand()), e);
			if(isDownDBFailed) {
				((FaAOBase)getAO()).rollback();
				((FaAOBase)getAO()).destroyAO(e);
				return;
			}

        }
        while (keyInfo != null) {

            try {
                mngInfo = mngTable.selectByPk(keyInfo);
            } catch (JFTTableException e) {
            	writeULog("JFTCN002E",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString(),e);
            	throw e;
            }

            // The window opens strictly after a yyyyMMddHH bound made of WrnYmd plus the hour
            // digits of SvYmdh, and stays open up to and including SvYmdh. Example: SvYmdh ending
            // in hour 09 opens the window after hour 09 of the warning day.
            if (mngInfo == null) {
                writeULog("JFTCN005W",
                    FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + keyInfo.toString());
            }
            // 警告開始日を過ぎ、保存期限前の場合
            else if (mngInfo.getWrnYmd() != null && mngInfo.getSvYmdh() != null &&
            		 yyyyMMddHH.compareTo(mngInfo.getWrnYmd() + mngInfo.getSvYmdh().substring(8,10)) > 0 &&
            		 yyyyMMddHH.compareTo(mngInfo.getSvYmdh()) <= 0 ) {

            	try {
            		// diff is treated as milliseconds; a ParseException leaves it at the value
            		// from the previous key, which is 0 for the first.
            		diff = (dto.compareTo(mngInfo.getSvYmdh())) * -1;
				} catch (ParseException e) {
				}
            	// Example: 36 hours left is 129600000 ms, integer division by 86400000 gives 1,
            	// plus 1 reports 2 days; under a day left reports 1.
            	days = (int)(diff/(1000*60*60*24)) +1;
                writeWarningLog("1", mngInfo, days);

				// A sent warning is committed before the next key, and the locks are then taken
				// for the rest of the walk.
				if (doSendMessage) {
					((FaAOBase)ao).commit();
					((FaAOBase)ao).begin();
					doSendMessage = false;
					lockTables();
				}
			}
            try {
				keyInfo = resultTable.selectNext();
			} catch (JFTTableException e) {

                writeULog("JFTCN001E",
                        FrRes.getValue("message.LocalStrings", message.getCommand()), e);
                throw e;

			}
        }
    }

	/**
	 * Deletion-time warning for a record just removed: sent only when the result status is 30 or
	 * 40, its HdSts is not 3 and the file has a warning date; a null for either row sends nothing.
	 */
	private void announce(FdiResultInfo resultInfo, FdiFileMngInfo mngInfo) throws JFTTableException {
        if (resultInfo == null || mngInfo == null) {
        	return;
        }

        if (("30".equals(resultInfo.getFlSts()) || "40".equals(resultInfo.getFlSts()))
        		&&
           (!"3".equals(resultInfo.getHdSts()))
           &&
           mngInfo.getWrnYmd() != null) {
            writeWarningLog("2", mngInfo, 0);
        }
        return;
    }

	// yyyyMMddHHmm を yyyy/MM/dd HH:mm に整形する
	private String getDateFormatString(String yyyyMMddHHmm) {
		// Values that are null or not exactly 12 characters come back unchanged. Example:
		// 123456789012 becomes 1234/56/78 90:12.
		if( yyyyMMddHHmm == null ||
			yyyyMMddHHmm.length() != 12) {
			return yyyyMMddHHmm;
		}

        StringBuffer buffer = new StringBuffer();
        buffer.append(yyyyMMddHHmm.substring(0, 4));
        buffer.append("/");
        buffer.append(yyyyMMddHHmm.substring(4, 6));
        buffer.append("/");
        buffer.append(yyyyMMddHHmm.substring(6, 8));
        buffer.append(" ");
        buffer.append(yyyyMMddHHmm.substring(8, 10));
        buffer.append(":");
        buffer.append(yyyyMMddHHmm.substring(10));

        return buffer.toString();
	}

    /**
     * Kind 1 is the periodic warning with days left, kind 2 the deletion-time warning; any other
     * kind writes no log but can still be sent when the message type is 3.
     */
    private void writeWarningLog(String kind, FdiFileMngInfo mngInfo, int days) throws JFTTableException {
		String fileNm = "UNKNOWN";
		String fileSNm = "UNKNOWN";
		String termNm = "UNKNOWN";
		String termSNm = "UNKNOWN";

		// Names fall back to UNKNOWN when the support load reports JFTAOMainException; table
		// errors are logged and rethrown to the caller.
		try {
			supportFM.load(mngInfo.getTermId(), mngInfo.getUnyoId(), mngInfo.getGmId(), FaAOBase.DB_TERM | FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME);
			fileNm = supportFM.infoNAME.getGroupNm();
			fileSNm = supportFM.infoNAME.getSNm();
			termNm = supportFM.infoTERM.getTermNm();
			termSNm = supportFM.infoTERM.getTermSNm();
		} catch (JFTAOMainException ae) {
			writeULog("JFTCN008W",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mngInfo.toString(),ae);
		} catch (JFTTableException te) {
			writeULog("JFTCN017E",
                FrRes.getValue("message.LocalStrings", message.getCommand()) + "," + mngInfo.toString(),te);
			throw te;
		}

    	if ("1".equals(kind)) {
    		writeULog("JFTCN010I",
    			days + "," + fileSNm + "," + termSNm +
    			"," + getDateFormatString(mngInfo.getStrYmdhm()) + "," + mngInfo.toString());
    	} else if ("2".equals(kind)) {
    		writeULog("JFTCN011I",
    			fileSNm + "," + termSNm +
    			"," + getDateFormatString(mngInfo.getStrYmdhm() ) + "," + mngInfo.toString());
    	}

        //-----送信警告------
        if (!checkSendEnabled(kind, mngInfo.getShGmKbn())) {
			return;
		}
        // A send failure rolls back and destroys the AO instead of returning an error.
        try {
            sendCleanUpWarningMsg(kind, mngInfo, fileNm, termNm, days);
        } catch (Exception e) {
            ((FaAOBase)getAO()).rollback();
            ((FaAOBase)getAO()).destroyAO(e);
        }
        return;
    }
	/**
	 * Example: ShGmKbn H with HSendMsgType 1 sends kind 1 but not kind 2; type 3 sends any kind;
	 * ShGmKbn other than H or S, or sendEnabled false, sends nothing.
	 */
	private boolean checkSendEnabled(String kind, String shGmKbn) {
		if(!sendEnabled) return false;

		if("H".equals(shGmKbn)) {				// 配信
			if(HSendMsgType == 3) return true;				// 両方
			if(HSendMsgType == 1 && "1".equals(kind)) return true;	// 定期警告のみ
			if(HSendMsgType == 2 && "2".equals(kind)) return true;	// 削除時警告のみ
		} else if("S".equals(shGmKbn)) {		// 集信
			if(SSendMsgType == 3) return true;				// 両方
			if(SSendMsgType == 1 && "1".equals(kind)) return true;	// 定期警告のみ
			if(SSendMsgType == 2 && "2".equals(kind)) return true;	// 削除時警告のみ
		}
		return false;
	}

    /**
     * Days are set only for kind 1. The route is GM-APLAO when the flag for the file's direction
     * is set; otherwise the message goes to its own destination.
     */
    private void sendCleanUpWarningMsg(String kind, FdiFileMngInfo mngInfo, String fileNm, String termNm, int days) throws Exception {
		FmCleanUpWarningMsg msg = new FmCleanUpWarningMsg();
        msg.setFileMngInfo(mngInfo);
        msg.setWarningKind(kind);
        msg.setFileName(fileNm);
        msg.setTermName(termNm);
        if("1".equals(kind)) {
        	msg.setDelDays(days);
        }

		// 送信先は GM-APLAO か、既定の送信先
		if (("H".equals(mngInfo.getShGmKbn()) && this.HSendGmAplAo) ||
		     "S".equals(mngInfo.getShGmKbn()) && this.SSendGmAplAo) {
			sendGmAplAo(msg);
		} else {
	    	TraceLog.println(TraceLog.FATAL, "AO = " + msg.getAoName(), this);
	        ((FaAOBase) getAO()).sendMessage(msg);
		    // Raising the flag makes the calling loop commit right after this send.
		    doSendMessage = true;
		}
    }

	/**
	 * Adds a route named by APL_AO to the output gate for the destination from getAOName, sends,
	 * then removes the route, so it exists only for this send.
	 */
	private void sendGmAplAo(FmCleanUpWarningMsg msg) throws Exception {
		String aplAoNm = getAOName();
		if(aplAoNm == null) return;
        TraceLog.println(TraceLog.FATAL, "AO = " + aplAoNm, this);
		AOName aoName = new AOName(aplAoNm);
		OutputGate output = getOutputGate();
		output.add(this.APL_AO, aoName);
		((FaAOBase) getAO()).sendMessage(msg);
	    doSendMessage = true;
	    output.remove(this.APL_AO);
    }

	/**
	 * Same temporary routing as sendGmAplAo, used for the chain notice in forced deletion; it also
	 * raises doSendMessage.
	 */
	private void sendChnAO(FmCleanUpChnMsg msg) throws Exception {
		String aplAoNm = getAOName();
		if(aplAoNm == null) return;
		AOName aoName = new AOName(aplAoNm);
		OutputGate output = getOutputGate();
		output.add(this.APL_AO, aoName);
		System.out.println(">>>> SEND TO:" + getAOName());
		((FaAOBase) getAO()).sendMessage(msg);
	    doSendMessage = true;
	    output.remove(this.APL_AO);
    }

	// 計画管理削除メソッド
	private void deletePlnMng() throws JFTTableException {
		// Save days come from PlnJskDCnt in the system table when present, else from plnMngSave.
		// Example: 10 save days move the yyyyMMdd date back by 11 days, and that string bounds the
		// plan deletion.
		int saveDay = plnMngSave;

		FdiSystemInfo info = null;
		try {
			info = tableSYSTEM.select();
		} catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN023E", null, e);
			throw e;
		}
		if(info != null && info.getPlnJskDCntByString() != null) {
			saveDay = info.getPlnJskDCnt();
		}

		// A separate day-precision object that only shadows the hour-precision field of the same
		// name.
		DateTimeObject dto = new DateTimeObject("yyyyMMdd");
		dto.addDay(saveDay * -1 - 1);

		try {
			tablePLAN.deleteByPastMngYmd(dto.getDateString());
		} catch (JFTTableException e) {
            e.printStackTrace();
            writeULog("JFTCN024E", dto.getDateString(), e);
			throw e;
		}
		TraceLog.println(TraceLog.INFORMATION, "pass deletePlnMng()", this);
	}

	/**
	 * Locks the tables in one fixed order for every caller, stopping at the first failure, which
	 * is logged with its own code and rethrown; callers treat it as fatal for the pass or request.
	 */
	private void lockTables() throws JFTTableException {
		try {
			scheTable.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN027E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			tableSESMNG.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN028E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			mngTable.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN029E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			resultTable.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN030E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			tablePLAN.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN031E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			tactTable.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN032E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			tableSKYMNG.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN033E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			tableFLNMMNG.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN034E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			hmrgTable.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN035E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}
		try {
			tableJOBCHNMNG.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN036E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}
		try {
			tableSMJOBCHNMNG.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN038E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}
		try {
			tableJOBCHNDTL.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN037E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			tableJOBMSGMNG.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN039E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}
		try {
			tableAS2SESMNG.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN048E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			tableAS2FILEMNG.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN049E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}

		try {
			tableAS2SIJI.lockTable();
		} catch (JFTTableException jte) {
			jte.printStackTrace();
			writeULog("JFTCN050E", FrRes.getValue("message.LocalStrings", message.getCommand()), jte);
			throw jte;
		}
	}

	// 業務に他のジョブチェインが設定されているかを判定する
	private boolean otherJob(String gmId) throws JFTTableException {
		// True only when the business row exists and its OChnId is non-null.
		FdiBusinessInfo info = supportFM.tableBUSINESS.selectByPk(gmId);
		if(info != null &&
			 info.getOChnId() != null) return true;
		return false;
	}

	/**
	 * Builds the destination name as a dot, the AOM_HOOKUP text, a dot and the JOB_CHN_AO text.
	 */
	private String getAOName() {
		return "." + AOM_HOOKUP + "." + JOB_CHN_AO;
	}

	/**
	 * Deletes JXSESMNG rows by the wall-clock hour at call time, formatted yyyyMMddHH, rather than
	 * by the cutoff held in dto.
	 */
	private void deleteJXSesMng() throws JFTTableException {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
		tableJXSESMNG.deleteByDate(sdf.format(new Date()));

	}

}
