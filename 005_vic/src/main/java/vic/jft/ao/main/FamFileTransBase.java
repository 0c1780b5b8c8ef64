/*
 * Runs the database side of file-transfer sessions for one AO. It claims SESMNG rows, marks
 * FILEMNG and TERMACT rows as transferring, records text and record counts when a file completes
 * or aborts, and closes sessions with a final status, a session log and a communication-end
 * response. A center access runs initCenterAct then startCenterAct, and a terminal access runs
 * initTermAct then startTermAct. Both then go through fileCompleted or fileAborted and
 * sessionCompleted. The current rows live in infoSESMNG, infoFILEMNG and infoTERMACT, and the
 * multi lists hold index-aligned rows when several files share one transfer.
 */
package vic.jft.ao.main;

import java.io.File;
import java.io.NotSerializableException;
import java.util.ArrayList;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.FamMultiFileMng;
import vic.jft.ao.main.com.FamMultiSesMng;
import vic.jft.ao.main.com.FamMultiTermAct;
import vic.jft.ao.main.com.FamSupportComFileMng;
import vic.jft.ao.main.com.FamSupportComTerm;
import vic.jft.ao.main.com.FamSupportLogicalMerge;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTCOMInitCenterActError;
import vic.jft.ao.main.com.JFTFTBAlterDeviceGrpMessage;
import vic.jft.ao.main.com.JFTFTBDeviceGrpNotAliveError;
import vic.jft.ao.main.com.JFTFTBRecoveryMessage;
import vic.jft.ao.main.com.JFTFTBSendComEndResError;
import vic.jft.ao.main.com.JFTFTBZeroRecordFileReceiveError;
import vic.jft.db.FdJFTComStsMngTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiComStsMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmComEndRes;
import vic.jft.message.FmLogSrvcReq;
import vic.jft.message.FmStartReq;
import vic.jft.message.info.FmiSesLogInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jft.util.FuPathName;
import vic.jplan.apbase.AOGateException;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.AlreadyExistException;
import vic.jplan.db.DBConnection;
import vic.jplan.file.StreamFile;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileInfoContainerStamper;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.Jca;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.SessionException;
import vic.jplan.net.TextContainer;
import vic.jplan.net.TextCounter;
import vic.jplan.net.TimeoutException;
import vic.jplan.sys.Sys;
import vic.jplan.util.DException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * JFTAOMain file transfer superclass.
 */
public abstract class FamFileTransBase extends FamTermBase {

    public static final String BUSINESS_EXISTS_RETRY_FILE = "2";
    public static final String COMM_UNABLE = "50";
    /**
     * Read once from the ao.File resource when the class is loaded; it is not final, so any code
     * may reassign it.
     */
    public static String TERM_UNARRIVAL = FrRes.getValue("ao.File", "TERM_UNARRIVAL");

    /**
     * Physical file name written into FILEMNG rows that insertFileMng creates for businesses whose
     * ShGmKbn is not "S". sessionCompleted and resolveFlSts compare against this value to
     * recognise those rows, so changing it stops rows already stored from being recognised.
     */
    public static String DBACCESS_FLNM = "DBAccess";

    // table ref.
    public FdJFTHMrgTable tableHMRG = null;
    /**
     * Table handles are taken from the AO in the constructor. They stay null if the AO does not
     * create them.
     */
    public FdJFTResultTable tableRESULT = null;
    public FdJFTFileMngTable tableFILEMNG = null;
    public FdJFTSesMngTable tableSESMNG = null;
    public FdJFTTermActTable tableTERMACT = null;
    protected FdJFTComStsMngTable tableCOMSTSMNG = null;

    // info ref.
    public FdiFileMngInfo infoFILEMNG = null;
    /**
     * Current session row; many methods reassign it while looping, so after a call it may point at
     * a different session than before.
     */
    public FdiSesMngInfo infoSESMNG = null;
    /**
     * Scratch key for searches and bulk updates, cleared before each use and shared by many
     * methods. Its values are only meaningful right after they are set.
     */
    private FdiSesMngInfo workSESMNG = new FdiSesMngInfo();
    /**
     * Current terminal-access row. startTermAct points it at index 0 of multiTERMACT when it
     * finishes.
     */
    public FdiTermActInfo infoTERMACT = null;
    /**
     * Scratch key for COMSTSMNG inserts and deletes.
     */
    protected FdiComStsMngInfo workCOMSTSMNG = new FdiComStsMngInfo();

    // support
    public FamSupportComFileMng supportFM = null;
    /**
     * Port, device group and device info. supportTM.load fills it, and both the session-start
     * checks and portChanged re-read it.
     */
    protected FamSupportComTerm supportTM = null;
    /**
     * Created only by startTermAct when the file is in logical-merge mode or the TERMACT kind is
     * HL.
     */
    protected FamSupportLogicalMerge supportLM = null;

    /**
     * Created in initialize. insertFileMng and resolveFlSts call it, so initialize must run before
     * any transfer.
     */
    private CalcSaveDate cal = null;
    /**
     * Shared formatter in yyyyMMddHHmm form. resolveFlSts resets it to the current time and then
     * adds the retry interval, so its state is only valid right after that.
     */
    private DateTimeObject dto = new DateTimeObject("yyyyMMddHHmm");

    private String endCode = "00";
    private String endCodeDetail = "";
    /**
     * Machine address and port, set by sessionCompleted just before writeSessionLog reads it.
     */
    private String ipadr = "";
    /**
     * Set to "C" by initCenterAct, "T" by initTermAct, or the stored value during recovery. It is
     * passed into every FmComEndRes.
     */
    private String strDrcKbn = "";  // "C": center ac., "T": term ac.
    /**
     * True at the start of each access. failedAddFile clears it, and both abort paths only mark a
     * resend or recount the stream file while it is true.
     */
    private boolean newFIC = true;

    // multi mng
    protected FamMultiFileMng multiFILEMNG = new FamMultiFileMng();
    /**
     * Index i of multiFILEMNG, multiSESMNG and multiTERMACT refer to the same file of one
     * transfer. startTermAct fills them in that order.
     */
    protected FamMultiSesMng multiSESMNG = new FamMultiSesMng();
    protected FamMultiTermAct multiTERMACT = new FamMultiTermAct();
    /**
     * True when one transfer carries several files in a FileFolderContainer. The completion and
     * abort paths then take per-file counters and times from folder entry i.
     */
    private boolean multiTransMode = false;

    /**
     * Set from the AO property StampFile. It selects stamp-file recovery and makes updateFromTo
     * stamp the current container with the AO name.
     */
    protected boolean isStampFile = false;
    /**
     * Gate for sendComEndRes. clearInfo resets it to false, and recovery and portChanged force it
     * on for one response and then restore the old value.
     */
    protected boolean sendableComEndRes = false;
    /**
     * Set from the AO property KeepAlive; it stays false when the property is absent.
     */
    protected boolean keepAlive = false;

    // エラー情報
    protected String errInfo = null;

    /**
     * constructor.
     *
     * @param ao parent AO.
     */
    public FamFileTransBase(FaAOBase ao) {
        // The table mask must be set before createTable, because it selects which tables the AO
        // builds; the six getTable casts below read exactly these tables.
        super(ao);
        ao.setTableMask(FaAOBase.DB_HMRG
                | FaAOBase.DB_RESULT | FaAOBase.DB_FILEMNG
                | FaAOBase.DB_SESMNG | FaAOBase.DB_TERMACT
                | FaAOBase.DB_COMSTSMNG);
        ao.createTable();

        tableHMRG = (FdJFTHMrgTable) ao.getTable(FaAOBase.DB_HMRG);
        tableRESULT = (FdJFTResultTable) ao.getTable(FaAOBase.DB_RESULT);
        tableFILEMNG = (FdJFTFileMngTable) ao.getTable(FaAOBase.DB_FILEMNG);
        tableSESMNG = (FdJFTSesMngTable) ao.getTable(FaAOBase.DB_SESMNG);
        tableTERMACT = (FdJFTTermActTable) ao.getTable(FaAOBase.DB_TERMACT);
        tableCOMSTSMNG = (FdJFTComStsMngTable) ao.getTable(FaAOBase.DB_COMSTSMNG);

        // read properties
        Boolean stamp = ao.getBooleanAOMProperty("AO", "StampFile");
        // A missing property returns null, which leaves the field at its default of false.
        if(stamp != null) {
            isStampFile = stamp.booleanValue();
        }
        Boolean keepAliveProp = ao.getBooleanAOMProperty("AO", "KeepAlive");        // keep alive
        if(keepAliveProp != null) {
            this.keepAlive = keepAliveProp.booleanValue();
        }
    } // end construtor.

    /**
     * initialize processing.
     *
     * @throws JFTTableException
     */
    public void initialize() throws JFTTableException, JFTAOMainException {
        Sys.println("-*-*-initialize.");

        // Both supports must exist before any other method runs, since almost all of them read
        // supportFM or supportTM.
        supportFM = new FamSupportComFileMng((FaAOBase) getAO(), 51539610438L);
        supportTM = new FamSupportComTerm((FaAOBase) getAO());

        // load port info
        supportTM.load();

        try {
            // CalcSaveDate reads from this AO's DB connection, so the connection must already be
            // open.
            cal = new CalcSaveDate(getDBConnection());
        } catch(Exception ex) {
            try {
                // An exception that is already a JFTTableException is rethrown unchanged. Any
                // other type fails the cast with ClassCastException and is wrapped in a
                // JFTAOMainException.
                throw (JFTTableException)ex;
            } catch(ClassCastException ccex) {
                throw new JFTAOMainException(ex, ex.toString());
            }
        }
    } // end initialize.


    /**
     * 回復処理
     * @param isAOStart boolean
     * @throws JFTTableException database error.
     * @throws JFTAOMainException java error
     */
    public void recovery(boolean isAOStart) throws JFTTableException, JFTAOMainException {
        Sys.println("-*-*-recovery.");

        // Finds, with a row lock, the first SESMNG row this AO still holds in process state 1,
        // meaning a session that was never closed.
        String aoName = Sys.getAOName().toString();

        workSESMNG.clear();
        workSESMNG.setComAoNm(aoName);
        workSESMNG.setPrsSts("1");
        infoSESMNG = tableSESMNG.selectByComAoNm4Update(workSESMNG);

        // clear the terminal of a previous session
        supportFM.infoTERM=null;

        boolean backupComEndRes = false;
        if(infoSESMNG != null) {
            // Each pass closes one leftover session and then queries again from the start.
            // sessionCompleted(false) moves every state-1 row of that terminal to state 2, so the
            // loop ends once none remain.
            while (infoSESMNG != null) {
                // The terminal row is locked and loaded first, because the recovery log,
                // sessionCompleted and sendComEndRes all read supportFM.infoTERM.
                supportFM.infoTERM = supportFM.tableTERM
                                        .selectByPk4Update(infoSESMNG.getTermId());

                // write recovery log
                JFTFTBRecoveryMessage.writeLog(supportFM, infoSESMNG, getAO());
                strDrcKbn = infoSESMNG.getStrDrcKbn();
                // Marks the session for resend with kind R before it is closed.
                infoSESMNG.setRsndKbn("R");
                // With stamp files, timings and an abort record are rebuilt from the stamp;
                // without them, only the inherited no-argument setCommStartTime is called.
                if(isStampFile == true) {

                    recoveryFromStamp(aoName);

                } else {

                    setCommStartTime();
                }
                // Passing false keeps the sessions from counting as complete, so resolveFlSts
                // takes its retry or interruption branch.
                sessionCompleted(false);

                // sendComEndRes does nothing unless sendableComEndRes is true, so the flag is
                // forced on for this one response and the old value is put back.
                backupComEndRes = sendableComEndRes;
                sendableComEndRes = true;
                sendComEndRes();
                sendableComEndRes = backupComEndRes;

                workSESMNG.clear();
                workSESMNG.setComAoNm(aoName);
                workSESMNG.setPrsSts("1");
                infoSESMNG = tableSESMNG.selectByComAoNm4Update(workSESMNG);
            }
            // Runs only after every leftover session is closed, because recoveryFromStamp parses
            // this AO's stamp again on each pass.
            FileInfoContainerStamper.deleteFile(aoName);
        }

        // delete the communication status records of this AO
        workCOMSTSMNG.clear();
        // Removes all communication-status rows this AO owns, including markers that single-access
        // terminals left behind.
        workCOMSTSMNG.setComAoNm(aoName);
        tableCOMSTSMNG.delete(workCOMSTSMNG);
        // On AO start the port row is reset to use status 1 with its business, terminal and
        // operation fields cleared and its text sum set to zero.
        if(isAOStart) { // AO起動時はポートレコードを初期化します
            supportTM.infoPORT.setPrtUseSts("1");
            supportTM.infoPORT.setGmId(null);
            supportTM.infoPORT.setTermId(null);
            supportTM.infoPORT.setUnyoId(null);
            supportTM.infoPORT.setShFlKbn(null);
            supportTM.infoPORT.setPrtTxtSum(0);
            supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
        }
    } // end recovery.

    /**
     * Rebuilds the interrupted transfer from the AO's stamp file and records it as aborted. It
     * reads on through the cursor the caller opened, starting with the current row, and collects
     * rows with communication status 2 for the same terminal and operation id. It also keeps the
     * earliest start time by string comparison. Any failure is only logged, and the finally block
     * always removes the adapter file and clears the multi-transfer state, so recovery can
     * continue.
     */
    private void recoveryFromStamp(String aoName) {
        FdiSesMngInfo curSESMNG = infoSESMNG;
        try {
            // The parsed container is added to the adapter so that fileAborted and textCompleted
            // see it as the current file.
            FileInfoContainer fic = FileInfoContainerStamper.parseFileInfo(aoName);
            Object e = fic.getEventInfo();
            getAdapter().addFile(fic);

            multiSESMNG.clear();

            // earliest communication start time
            String topTime = infoSESMNG.getCStrYmdhmsm();

            while (infoSESMNG != null) {
                if("2".equals(infoSESMNG.getComSts()) &&
                    curSESMNG.getTermId().equals(infoSESMNG.getTermId()) &&
                    curSESMNG.getUnyoId().equals(infoSESMNG.getUnyoId())) {
                    TraceLog.println(TraceLog.INFORMATION, "RECOVERY STAMP=" + e + " " + infoSESMNG, this);
                    multiSESMNG.addSesMng(infoSESMNG);
                }

                if(topTime == null) {
                    topTime = infoSESMNG.getCStrYmdhmsm();
                }
                else {
                    String thisTime = infoSESMNG.getCStrYmdhmsm();
                    // compareTo > 0 means thisTime sorts before topTime, so the earlier string
                    // wins. This only works because all times share one fixed digit format.
                    if(thisTime != null && topTime.compareTo(thisTime) > 0) {
                        topTime = thisTime;
                    }
                }

                infoSESMNG = tableSESMNG.selectNext();
            }

            // The stamp's own start time also competes; when no row had a start time, it is used
            // directly.
            if(topTime == null) {
                topTime = fic.getStartDateTime();
            }
            else {
                String thisTime = fic.getStartDateTime();
                if(thisTime != null && topTime.compareTo(thisTime) > 0) {
                    topTime = thisTime;
                }
            }

            // Restores the row the caller is closing, because the cursor walk moved infoSESMNG
            // past it.
            infoSESMNG = curSESMNG;

            // Two or more matching rows switch on multi mode. Session start and end times are then
            // left unset here and taken per file later.
            setMultiTransMode(multiSESMNG.getCount() > 1);
            setCommStartTime(topTime);
            setCommEndTime(fic.getEndDateTime());
            if(isMultiTransMode() == false) {
                setSessStartTime(fic.getStartDateTime());
                setSessEndTime(fic.getEndDateTime());
            }

            // With no exception, setAbortedResultCode uses the adapter's result code, or end code
            // 06 if there is none.
            fileAborted(null);

        } catch(Exception ex) {
            TraceLog.println(TraceLog.WARNER, "stamp file recovery failed.", this, ex);
        } finally {
            getAdapter().removeFiles();
            setMultiTransMode(false);
            multiSESMNG.clear();
        }
    }

    /**
     * 端末競合の回復処理
     *
     * @param updateDB boolean
     * @param termId    その端末のTermId
     * @throws JFTTableException database error.
     * @throws JFTAOMainException java error
     */
    public void contentionRecovery(boolean updateDB, String termId) throws JFTTableException, JFTAOMainException {

        // Reverses what initCenterAct did for this terminal's center sessions: the values mirror
        // those in initCenterAct with the two sides of each equals sign swapped. It also puts the
        // port back to use status 1.
        if(updateDB) {
            workSESMNG.setTermId(infoSESMNG.getTermId());
            workSESMNG.setComAoNm(Sys.getAOName().toString()+"=");
            workSESMNG.setStrDrcKbn("C");
            workSESMNG.setPrsSts("1=0");
            tableSESMNG.updatePrsStsPlusByTermIdPlus(workSESMNG);

            supportTM.infoPORT.setPrtUseSts("1");
            supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
        }

        try {

            // 再度 START_REQ を送ります。
            String eGrpId = supportTM.infoDEVICEGRP.getEGrpId();
            // Adds an output queue named after the device group only for this send; the finally
            // block removes it whether or not the send worked.
            getOutputGate().add(eGrpId, eGrpId);
            try {
                // The repeated start request carries only the terminal id in its file key.
                FmStartReq msg = new FmStartReq();
                FdiFileKeyInfo info = new FdiFileKeyInfo();
                info.setTermId(termId);
                msg.setFileKeyInfo(info);
                getOutputGate().send(eGrpId, new AOMessage(msg));
            } finally {
                getOutputGate().remove(eGrpId);
            }

        } catch (Exception ex) {
            // Any failure, including from add or remove, surfaces as a JFTAOMainException naming
            // the device group.
            throw new JFTAOMainException(ex,
                "START REQ SEND ERROR. EGrpId:"+supportTM.infoDEVICEGRP.getEGrpId());
        } // end try
    }

    /**
     * センターアクセス開始処理.<br>
     *
     * Selects the waiting SESMNG of the terminal, checks the device group,
     * port and terminal, and marks the sessions as started by this AO.
     *
     * @throws JFTTableException database error.
     * @throws JFTAOMainException java error
     */
    public void initCenterAct(FmStartReq msg) throws JFTTableException, JFTAOMainException {
        // initialiaze
        Sys.println("-*-*-initCenterAct.");
        strDrcKbn = "C";
        this.newFIC = true;

        // sesmng select.
        workSESMNG.clear();
        workSESMNG.setTermId(msg.getFileKeyInfo().getTermId());
        workSESMNG.setComAoNm(null);
        workSESMNG.setPrsSts("0");

        infoSESMNG = tableSESMNG.selectByTermComProssPlus4Update(workSESMNG);

        if(infoSESMNG == null) {
            throw new JFTCOMInitCenterActError();
        }
        Sys.println("   @@@ SesMng selected."+infoSESMNG);
        TraceLog.println(TraceLog.INFORMATION, Sys.getAOName().toString() + ":Assigned [" + this.infoSESMNG + "]", this);

        // load info.
        supportFM.load(infoSESMNG.getTermId(),
                null, null,
                FaAOBase.DB_TERM);

        // alter device grp.
        if(supportTM.infoDEVICEGRP.isAltered() && supportTM.alterDEVICEGRP.isAlived()) {
            infoSESMNG.setEGrpId(supportTM.alterDEVICEGRP.getEGrpId());
            tableSESMNG.updateEGrpIdByTermIdPlus(infoSESMNG);
            try {
                getOutputGate().send(infoSESMNG.getEGrpId(), new AOMessage(msg));
            } catch (AOGateException ex) {
                throw new JFTAOMainException(ex,
                    "START REQ SEND ERROR. MNGKEY: "+infoSESMNG);
            } catch (NotSerializableException ex) {
                throw new JFTAOMainException(ex,
                    "START REQ SEND ERROR. MNGKEY: "+infoSESMNG);
            } // end try

            throw new JFTFTBAlterDeviceGrpMessage(supportTM);
        }
        // A group that cannot be stopped marks the terminal's sessions with reschedule kind 11
        // before the error is thrown.
        if(!supportTM.infoDEVICEGRP.canStop()) {
            deviceAborted("11");
            throw new JFTFTBDeviceGrpNotAliveError(supportTM, false);
        }

        // check port operable?
        try {
            // The port check signals refusal by throwing; the reason it leaves in supportTM
            // becomes the reschedule kind.
            supportTM.isEnablePortCenter();
        } catch (JFTCOMAOMainMessage ex) {
            deviceAborted(supportTM.getReason());
            throw ex;
        } // end try

        // check term operable?
        try {
            // The terminal's operating window is checked against the current minute in
            // yyyyMMddHHmm form.
            supportFM.isEnableTermCenter(
                    DateTimeObject.getCurrentString("yyyyMMddHHmm"));

            // 単一アクセス端末かどうか
            if("0".equals(supportFM.infoTERM.getMultiSes())) {
                String termId = supportFM.infoTERM.getTermId();

                // 端末情報レコードを更新可能なロックで取得する
                supportFM.infoTERM = supportFM.tableTERM
                    .selectByPk4Update(termId);

                workCOMSTSMNG.clear();
                workCOMSTSMNG.setTermId(termId);

                // COMSTS-MNGを検索
                if(tableCOMSTSMNG.isEmptyByPk(workCOMSTSMNG)) // レコードが存在しない場合は
                {
                    // 作っておく
                    workCOMSTSMNG.setUnyoId("************");
                    workCOMSTSMNG.setComAoNm(Sys.getAOName().toString());
                    workCOMSTSMNG.setStrYmdhmsm(getCommStartTime());
                    tableCOMSTSMNG.insert(workCOMSTSMNG);
                }
                else // 存在するなら オフラインにする
                {
                    supportFM.setTermOnline(false);
                }
            }
        } catch (JFTCOMAOMainMessage ex) {
            deviceAborted(supportFM.getReason());
            throw ex;
        } // end try

        // Claims the terminal's waiting center sessions for this AO. The values mirror those in
        // contentionRecovery with each equals sign reversed. The port is then set to use status 2.
        workSESMNG.setTermId(infoSESMNG.getTermId());
        workSESMNG.setComAoNm("="+Sys.getAOName().toString());
        workSESMNG.setStrDrcKbn("C");
        workSESMNG.setPrsSts("0=1");
        tableSESMNG.updatePrsStsPlusByTermIdPlus(workSESMNG);
        supportTM.infoPORT.setPrtUseSts("2");
        supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);

        // Selects with a lock this AO's claimed rows with communication status 0, sorted by the
        // terminal's ModChg, and makes the first one the current and only entry of multiSESMNG.
        workSESMNG.setComAoNm(Sys.getAOName().toString());
        workSESMNG.setPrsSts("1");
        workSESMNG.setComSts("0");
        infoSESMNG = tableSESMNG.selectSortByComSts4Update(
                                    workSESMNG, supportFM.infoTERM.getModChg());

        Sys.println("   @@@ SesMng selected."+infoSESMNG);

        // multi sesmng処理
        multiSESMNG.clear();
        multiSESMNG.addSesMng(infoSESMNG);

    } // end initCenterAction.


    /**
     * 端末アクセス開始処理.<br>
     *
     * Marks a session opened by the terminal as a term access, the counterpart of initCenterAct.
     */
    public void initTermAct() {
        // No rows are claimed here; startTermAct does the database work once the requested file is
        // known.
        strDrcKbn = "T";
        this.newFIC = true;
    }

    /**
     * センターアクセス開始後処理.<br>
     *
     * Loads the file and business info and marks FILEMNG/SESMNG as
     * transferring.
     * @throws JFTTableException database error.
     * @throws JFTAOMainException java error
     */
    public void startCenterAct() throws JFTTableException, JFTAOMainException {
        Sys.println("-*-*-startCenterAct.");

        // get file info.
        multiFILEMNG.clear();
        supportFM.load(infoSESMNG.getTermId(), infoSESMNG.getUnyoId(), null, FaAOBase.DB_FILE | FaAOBase.DB_NAME);
        tableSESMNG.updateByRowid(infoSESMNG);
        infoFILEMNG = tableFILEMNG.selectByPk4Update(infoSESMNG);

        multiFILEMNG.addFileMng(infoFILEMNG);

        // getBusiness marks the business aborted and throws if the business row is missing or the
        // business is not usable now.
        getBusiness(infoSESMNG.getGmId());

        if (infoFILEMNG == null) {
            throw new JFTTableException("NO SUCH FILEMNG RECORD.");
        }

        // The port fields are set only in memory here; this method does not write the port row.
        supportTM.infoPORT.setGmId(infoFILEMNG.getGmId());
        supportTM.infoPORT.setTermId(infoFILEMNG.getTermId());
        supportTM.infoPORT.setUnyoId(infoFILEMNG.getUnyoId());
        supportTM.infoPORT.setShFlKbn(infoFILEMNG.getShGmKbn());

        // 受信文数のセット
        if (infoSESMNG.isSGyom()) {
            supportTM.infoPORT.setPrtTxtSum(0);
            infoFILEMNG.setFlSts("240");
        } else {
            supportTM.infoPORT.setPrtTxtSum(infoFILEMNG.getPrtRecSum());
            infoFILEMNG.setFlSts("140");
        }

        // getMinFrom returns 0 here, so the start text number is 1; a subclass returning 5 would
        // make it 6.
        infoFILEMNG.setMinFrom(getMinFrom());
        infoFILEMNG.setStrTxtNo(infoFILEMNG.getMinFrom()+1);

        tableFILEMNG.updateStartFileTransferByPk(infoFILEMNG);

        // The closing date and closing number are copied only when the business is SGyom, needs
        // closing and is MaeSime.
        infoSESMNG.setComSts("2");
        if(supportFM.infoBUSINESS.isSGyom()
                && supportFM.infoBUSINESS.isSimeNeeded()
                    && supportFM.infoBUSINESS.isMaeSime()) {
          infoSESMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
          infoSESMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());
        }
        // Copies file attributes and the resend counters into SESMNG. sessionCompleted later
        // copies the counters back to FILEMNG from here.
        infoSESMNG.setZtPrtFlNm(supportFM.infoFILE.getZtPrtFlNm());
        infoSESMNG.setJcaCd(supportFM.infoFILE.getJcaCd());
        infoSESMNG.setRcdKbn(supportFM.infoFILE.getFxVrKbn());
        infoSESMNG.setCmpKbn(supportFM.infoFILE.getCmpKbn());
        infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
        infoSESMNG.setBCmRsndKbn(infoSESMNG.getRsndKbn());
        infoSESMNG.setCmLTxtSum(infoFILEMNG.getCmLTxtSum());
        infoSESMNG.setPrtRecSum(infoFILEMNG.getPrtRecSum());
        // 開始／終了・再送情報
        infoSESMNG.setStrTxtNo(infoFILEMNG.getStrTxtNo());
        infoSESMNG.setEndTxtNo(infoFILEMNG.getEndTxtNo());
        infoSESMNG.setFromTxtNo(infoFILEMNG.getFromTxtNo());
        infoSESMNG.setToTxtNo(infoFILEMNG.getToTxtNo());
        tableSESMNG.updateByRowid(infoSESMNG);

    } // end startCenterAct.

    /**
     * Prepares a transfer started by the terminal. It loads the business for the file's NAME entry
     * and finds or creates TERMACT and FILEMNG rows. It marks them as transferring, updates the
     * port row and inserts one SESMNG row per TERMACT, leaving index 0 of each multi list current.
     * It returns selectTermAct's code, or 1 after writing a no-file session.
     */
    public int startTermAct() throws JFTTableException, JFTAOMainException {
        multiFILEMNG.clear();
        multiTERMACT.clear();
        multiSESMNG.clear();

        // "0" by default. It becomes "2" or "1" when the first TERMACT was already at status 250
        // or 150 before being reset, and each inserted SESMNG records it.
        String bCmFlSts = "0";

        // initialize.
        Sys.println("-*-*-startTermAct");

        // load file info.
        supportFM.load(null,
            supportFM.infoFILE.getUnyoId(),
            null,
            FaAOBase.DB_NAME);
        getBusiness(supportFM.infoNAME.getGmId());

        // Locks the matching FILEMNG rows and sets infoTERMACT, either through the subclass
        // getTermAct or through the DBA path.
        int rtnCd = selectTermAct();

        if(infoTERMACT != null) {
            // For logical merge, the start text is the retransmit's normalized from value, or
            // getMinFrom()+1 (1 in the base class). supportLM.start may return a different
            // TERMACT, which replaces the current one.
            if(supportFM.infoFILE.isLMergeMode() || "HL".equals(infoTERMACT.getFlKbn())) {
                supportLM = new FamSupportLogicalMerge(this);

                int strTxtNo = 0;
                FileInfoContainer fic = getAdapter().getCurrentFile();
                if(fic.isRetransmitting()) {
                    RetransmitProperty rp = fic.getRetransmitProperty();
                    strTxtNo = rp.getNormalizedFrom();
                } else {
                    strTxtNo = getMinFrom()+1;
                }
                infoTERMACT = supportLM.start(infoTERMACT, getSessStartTime(), strTxtNo, isLogicalMergeableFile());
            }
            // FILE-MNG
            infoFILEMNG = tableFILEMNG.selectByPk4Update(infoTERMACT);

            if (infoFILEMNG == null) {
                throw new JFTTableException("NO SUCH FILEMNG RECORD. MNGKEY="+infoTERMACT);
            }
            // Cycle-number setup runs for cycle-managed files and for every Jca adapter; the false
            // argument tells the hook the FILEMNG row was found, not inserted.
            if(supportFM.infoFILE.isCycManage() || this.getAdapter() instanceof Jca) {
                initializeTermActCycleManage(false);
            }

            // DBA files start each transfer with all counters zeroed and written through the
            // day-change update before the start text is set again.
            if(supportFM.infoFILE.isDBA()) {
                infoFILEMNG.setCmLTxtSum(0);
                infoFILEMNG.setPrtRecSum(0);
                infoFILEMNG.setStrTxtNo(0);
                infoFILEMNG.setEndTxtNo(0);
                infoFILEMNG.setFromTxtNo(0);
                infoFILEMNG.setToTxtNo(0);
                infoFILEMNG.setMinFrom(0);
                tableFILEMNG.updateForResetDayChgByPk(infoFILEMNG);
            }

            infoFILEMNG.setMinFrom(getMinFrom());
            infoFILEMNG.setStrTxtNo(infoFILEMNG.getMinFrom()+1);
            multiFILEMNG.addFileMng(infoFILEMNG);

            // In multi mode, index 0 of multiFILEMNG was added above, and the FILEMNG of each
            // further TERMACT from index 1 on is locked and appended; a missing row throws.
            // Otherwise the single TERMACT becomes the only list entry.
            if (this.isMultiTransMode()) {
                int termActCnt = multiTERMACT.getCount();
                for(int i = 1; i < termActCnt; ++i) {
                    FdiTermActInfo workTERMACT = multiTERMACT.getTermActAt(i);
                    FdiFileMngInfo workFILEMNG = tableFILEMNG.selectByPk4Update(workTERMACT);

                    if (workFILEMNG == null) {
                        throw new JFTTableException("NO SUCH FILEMNG RECORD. MNGKEY="+workTERMACT);
                    }
                    multiFILEMNG.addFileMng(workFILEMNG);
                }
            } else {
                multiTERMACT.addTermAct(infoTERMACT);
            }

            // The first TERMACT's status is read before the lists overwrite it with 240 or 140.
            String sts = multiTERMACT.getTermActAt(0).getFlSts();

            if (supportFM.infoBUSINESS.isSGyom()) {
                if("250".equals(sts)) {
                    bCmFlSts = "2";
                }
                multiFILEMNG.setFlSts("240");
                multiTERMACT.setFlSts("240");
            } else {
                if("150".equals(sts)) {
                    bCmFlSts = "1";
                }
                multiFILEMNG.setFlSts("140");
                multiTERMACT.setFlSts("140");
            }
            multiFILEMNG.updateStartFileTransferByPk(tableFILEMNG);
            multiTERMACT.updateStrYmdhmPlusByPk(tableTERMACT);
            infoTERMACT = multiTERMACT.getTermActAt(0);
            infoFILEMNG = multiFILEMNG.getFileMngAt(0);
        } else {
            // When no TERMACT exists and the code is 1 or the file is an H file, only a no-file
            // SESMNG (status 5, end code 05) is written, and the port row is left untouched.
            if(rtnCd == 1 || supportFM.infoFILE.isHFile()) {
                insertSesMng(bCmFlSts, true);

                multiSESMNG.addSesMng(infoSESMNG);

                return 1;
            }
            // Otherwise fresh FILEMNG and TERMACT rows are created, and the previous-status marker
            // stays "0".
            insertFileMng();
            insertTermAct();

            multiFILEMNG.addFileMng(infoFILEMNG);
            multiTERMACT.addTermAct(infoTERMACT);
            bCmFlSts = "0";
        }// end if.

        // The port row takes its business fields from the first FILEMNG and the total record sum
        // across all FILEMNG rows in the list.
        supportTM.infoPORT.setGmId(infoFILEMNG.getGmId());
        supportTM.infoPORT.setUnyoId(infoFILEMNG.getUnyoId());
        supportTM.infoPORT.setShFlKbn(infoFILEMNG.getShGmKbn());
        supportTM.infoPORT.setPrtTxtSum(multiFILEMNG.getPrtRecSum());
        supportTM.tablePORT.updateGmIdPlusByComAoNm(supportTM.infoPORT);

        // insert sesmng
        int i = 0;
        while(i < multiTERMACT.getCount()) {
            infoTERMACT = multiTERMACT.getTermActAt(i);
            infoFILEMNG = multiFILEMNG.getFileMngAt(i);
            ++i;

            try {
                insertSesMng(bCmFlSts, false);
                multiSESMNG.addSesMng(infoSESMNG);
            } catch(JFTAOMainException ex) {
                throw new JFTTableException(ex.getDetail(), ex.getMessage());
            }
        }

        // Leaves entry 0 current for the caller.
        infoTERMACT = multiTERMACT.getTermActAt(0);
        infoFILEMNG = multiFILEMNG.getFileMngAt(0);
        infoSESMNG = multiSESMNG.getSesMngAt(0);

        return rtnCd;
    } // end startTermAction.

    /**
     * Locks every FILEMNG row of the terminal and operation id that matches the status filter
     * "110,153" with HdSts 1 up to the current minute. It then finds the TERMACT through
     * getTermAct for ordinary files or directly for DBA files; the DBA path always returns 0.
     */
    private int selectTermAct() throws JFTTableException, JFTAOMainException {
        // select & lock filemng
        FdiFileMngInfo fmi = new FdiFileMngInfo();
        fmi.clear();
        fmi.setTermId(supportFM.infoTERM.getTermId());
        fmi.setUnyoId(supportFM.infoFILE.getUnyoId());
        fmi.setFlSts("110,153");
        fmi.setHdSts("1");
        fmi.setStrYmdhm(dto.getCurrentDateTime());
        infoFILEMNG = tableFILEMNG.selectByTermIdPlusPast(fmi);

        // The rows are gathered first so the selectNext walk finishes before the selectByPk4Update
        // calls run on the same table. infoFILEMNG is null when the walk ends.
        ArrayList<FdiFileMngInfo> list = new ArrayList<FdiFileMngInfo>();
        while(infoFILEMNG != null) {
            list.add(infoFILEMNG);

            infoFILEMNG = tableFILEMNG.selectNext();
        }

        for(int i= 0; i < list.size(); ++i) {
            tableFILEMNG.selectByPk4Update(list.get(i));
        }

        if(!supportFM.infoFILE.isDBA()) {
            return getTermAct();
        } else {
            FdiTermActInfo workTERMACT = new FdiTermActInfo();
            workTERMACT.setTermId(supportFM.infoTERM.getTermId());
            workTERMACT.setUnyoId(supportFM.infoFILE.getUnyoId());
            // The DBA path locks the whole FILEMNG table before looking for a TERMACT with HdSts
            // 1. If none is found, it creates general FILEMNG, TERMACT and RESULT rows and leaves
            // them current.
            tableFILEMNG.lockTable();
            workTERMACT.setHdSts("1");
            infoTERMACT = tableTERMACT.selectMultiTransfer4Update(workTERMACT, false);
            if(infoTERMACT==null){
                // 汎用 FILE-MNG/ TERM-ACT を作成
                insertFileMng();
                insertTermAct();
                insertResult();
            }
            return 0;
        }
    }

    /**
     * Loads the business row. An SGyom business that needs closing is reloaded with a row lock. If
     * the row is missing or any check fails, the business's sessions get reschedule kind 42 and
     * the error is rethrown.
     */
    private void getBusiness(String gmId) throws JFTTableException, JFTAOMainException {

        supportFM.load(null, null, gmId, FaAOBase.DB_BUSINESS);

        if(supportFM.infoBUSINESS.isSGyom() && supportFM.infoBUSINESS.isSimeNeeded()) {
            supportFM.infoBUSINESS = supportFM.tableBUSINESS.selectByPk4Update(gmId);
        }

        if (supportFM.infoBUSINESS == null) {
            businessAborted(gmId);
            throw new JFTTableException("NO SUCH BUSINESS RECORD.\nGMID="+gmId);
        }

        try {
            // A server-side adapter means the terminal started the access, and that is the flag
            // the checks receive.
            boolean isTermAct = getAdapter().isServer();

            supportFM.checkEnableBusiness(isTermAct);
            // S files also get the closing-service check against the communication start time;
            // other files get the H check.
            if(supportFM.infoFILE.isSFile()) {
                supportFM.checkSGyom(isTermAct);
                supportFM.checkSimeServiceOut(isTermAct, getCommStartTime());
            } else {
                supportFM.checkHGyom(isTermAct);
            }
        } catch (JFTCOMAOMainMessage ex) {
            businessAborted(gmId);
            throw ex;
        } // end try
        return;
    }

    /**
     * Creates the FILEMNG row for a terminal access and leaves it in infoFILEMNG, after getNumbers
     * has filled supportFM.infoLOAD. Its time fields come from the load info, and its save date
     * comes from the terminal's calendar.
     */
    private void insertFileMng()
        throws JFTTableException, JFTAOMainException {

        infoFILEMNG = new FdiFileMngInfo();
        infoFILEMNG.clear();

        FuPathName pn = supportFM.getNumbers(null, supportFM.infoBUSINESS.getGmId(), FamSupportFileMng.LD_LDNOFLNO, 1);
        String shGmKbn = supportFM.infoBUSINESS.getShGmKbn();

        infoFILEMNG.setTermId(supportFM.infoTERM.getTermId());
        infoFILEMNG.setUnyoId(supportFM.infoFILE.getUnyoId());
        infoFILEMNG.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());
        // LstYmdhm is in yyyyMMddHHmm form, so substring(8, 12) is the HHmm part.
        infoFILEMNG.setRegHm(supportFM.infoLOAD.getLstYmdhm().substring(8, 12));
        infoFILEMNG.setLoadNo(supportFM.infoLOAD.getLoadCnt());
        infoFILEMNG.setGmId(supportFM.infoBUSINESS.getGmId());
        infoFILEMNG.setShGmKbn(shGmKbn);

        infoFILEMNG.setHdSts("1");

        try {
            // The save date is BfrSvDCnt days ahead on the terminal's calendar; a calendar failure
            // is wrapped in JFTAOMainException.
            infoFILEMNG.setSvYmdh(cal.getAfterDay(
                supportFM.infoTERM.getCalId(), supportFM.infoFILE.getBfrSvDCnt()));
        } catch (Exception ex) {
            throw new JFTAOMainException(ex, ex.toString());
        } // end try

        // set wrn ymd.
        if("1".equals(supportFM.infoFILE.getClnWrnKbn())) {
            try {
                String wrnYmd = cal.getAfterDay(
                                        supportFM.infoTERM.getCalId(),
                                        supportFM.infoFILE.getBfrSvDCnt()-supportFM.infoFILE.getWrnDCnt());
                if(wrnYmd != null) {
                    infoFILEMNG.setWrnYmd(wrnYmd.substring(0, 8));
                }
            } catch(Exception ex) {
                throw new JFTAOMainException(ex, ex.toString());
            } // end try
        }

        infoFILEMNG.setStrYmdhm(supportFM.infoLOAD.getLstYmdhm());
        infoFILEMNG.setStrPrrt((byte) 11);
        infoFILEMNG.setStrDrcKbn("T");
        infoFILEMNG.setFlPrtKbn(supportFM.infoFILE.getFlPrtKbn());

        // The base getMinFrom gives 0, so the start text number is 1.
        infoFILEMNG.setMinFrom(getMinFrom());

        infoFILEMNG.setStrTxtNo(infoFILEMNG.getMinFrom()+1);

        // An "S" business gets kind ST, status 210 and the path from getNumbers, and it sets up
        // cycle numbers with inserted=true. Any other business gets kind HK, status 140, the
        // DBAccess name and an HCnt of 0.
        if("S".equals(shGmKbn)) {
            infoFILEMNG.setFlKbn("ST");
            infoFILEMNG.setFlSts("210");
            infoFILEMNG.setPhsFlNm(pn.getAbsolute());
            if(supportFM.infoFILE.isCycManage() || this.getAdapter() instanceof Jca) {
                initializeTermActCycleManage(true);
            }
        } else {
            infoFILEMNG.setFlKbn("HK");
            infoFILEMNG.setFlSts("140");
            infoFILEMNG.setHMrgKbn("0");
            infoFILEMNG.setPhsFlNm(DBACCESS_FLNM);
            infoFILEMNG.setHCnt((byte)0); // 0
            infoFILEMNG.setFlExpKbn("0");
        }
        infoFILEMNG.setJobChnSts("1");
        tableFILEMNG.insert(infoFILEMNG);

    } // end insertFileMng.


    /**
     * Text number before the first text of a transfer. It always returns 0 here, so every start
     * text number becomes 1. startCenterAct, startTermAct and insertFileMng all add 1 to it.
     */
    public int getMinFrom() throws JFTAOMainException, JFTTableException {
        return 0;
    }

    /**
     * Builds the TERMACT from the FILEMNG just inserted, so insertFileMng must run first.
     */
    private void insertTermAct() throws JFTTableException {
        infoTERMACT = new FdiTermActInfo();
        String shGmKbn = infoFILEMNG.getShGmKbn();

        infoTERMACT.setStrYmdhm(infoFILEMNG.getStrYmdhm());
        infoTERMACT.setFileKeyInfo(infoFILEMNG);

        infoTERMACT.setFlKbn(infoFILEMNG.getFlKbn());
        infoTERMACT.setGmId(infoFILEMNG.getGmId());
        infoTERMACT.setShGmKbn(shGmKbn);
        infoTERMACT.setHdSts(infoFILEMNG.getHdSts());
        infoTERMACT.setFlPrtKbn(infoFILEMNG.getFlPrtKbn());
        infoTERMACT.setPhsFlNm(infoFILEMNG.getPhsFlNm());

        infoTERMACT.setRsndKbn("0");

        // An "S" business gets status 240 and the cycle number and date when it is cycle-managed,
        // or only the cycle date under a Jca adapter. Other businesses get 140.
        if("S".equals(shGmKbn)) {
            infoTERMACT.setFlSts("240");
            if(supportFM.infoFILE.isCycManage()) {
                infoTERMACT.setCycNo(infoFILEMNG.getCycNo());
                infoTERMACT.setCycMngYmd(infoFILEMNG.getCycMngYmd());
            } else if(this.getAdapter() instanceof Jca) {
                infoTERMACT.setCycMngYmd(infoFILEMNG.getCycMngYmd());
            }
        } else {
            infoTERMACT.setFlSts("140");
        }
        tableTERMACT.insert(infoTERMACT);

    } // end insertTermAct.

    /**
     * Writes a RESULT row with status 40 that copies the keys, times and names of the current
     * FILEMNG; only the DBA path in selectTermAct creates one.
     */
    private void insertResult() throws JFTTableException {
        FdiResultInfo infoRESULT = new FdiResultInfo();

        infoRESULT.setFlKbn(infoFILEMNG.getFlKbn());
        infoRESULT.setFileKeyInfo(infoFILEMNG);
        infoRESULT.setRegHm(infoFILEMNG.getRegHm());
        infoRESULT.setGmId(infoFILEMNG.getGmId());
        infoRESULT.setShGmKbn(infoFILEMNG.getShGmKbn());
        infoRESULT.setFlSts("40");
        infoRESULT.setHdSts(infoFILEMNG.getHdSts());
        infoRESULT.setSvYmdh(infoFILEMNG.getSvYmdh());
        infoRESULT.setStrYmdhm(infoFILEMNG.getStrYmdhm());
        infoRESULT.setStrDrcKbn(infoFILEMNG.getStrDrcKbn());
        infoRESULT.setPhsFlNm(infoFILEMNG.getPhsFlNm());
        infoRESULT.setFlPrtKbn(infoFILEMNG.getFlPrtKbn());
        tableRESULT.insert(infoRESULT);
    } // end insertResult.

    /**
     * Inserts a SESMNG row owned by this AO in process state 1. With noFile it is a placeholder
     * with kind HK, physical name NO-FILE, status 5 and end code 05, built from fresh load
     * numbers. Otherwise it copies keys from infoTERMACT and times and resend counters from
     * infoFILEMNG.
     */
    private void insertSesMng(String bCmFlSts, boolean noFile)
        throws JFTTableException, JFTAOMainException {
        infoSESMNG = new FdiSesMngInfo();

        if(noFile) {
            supportFM.getNumbers(null, supportFM.infoBUSINESS.getGmId(), FamSupportFileMng.LD_LDNO, 0);
            infoSESMNG.setTermId(supportFM.infoTERM.getTermId());
            infoSESMNG.setUnyoId(supportFM.infoFILE.getUnyoId());
            infoSESMNG.setRegYmd(supportFM.infoLOAD.getLstLoadYmd());
            infoSESMNG.setLoadNo(supportFM.infoLOAD.getLoadCnt());
            infoSESMNG.setStrYmdhm(supportFM.infoLOAD.getLstYmdhm());
            infoSESMNG.setStrPrrt((byte) 11);
            infoSESMNG.setFlKbn("HK");
            infoSESMNG.setSvYmdh(FamFileManagerBase.calcSaveDate(0));
            infoSESMNG.setPhsFlNm("NO-FILE");
            infoSESMNG.setRsndKbn("0");
            infoSESMNG.setComSts("5");
            infoSESMNG.setEndCd("05");
        } else {
            infoSESMNG.setFileKeyInfo(infoTERMACT);
            infoSESMNG.setRegHm(infoFILEMNG.getRegHm());
            infoSESMNG.setStrYmdhm(infoFILEMNG.getStrYmdhm());
            infoSESMNG.setStrPrrt(infoFILEMNG.getStrPrrt());
            infoSESMNG.setFlKbn(infoTERMACT.getFlKbn());
            infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());

            // 論理マージ
            if("HL".equals(infoFILEMNG.getFlKbn())) {
                infoSESMNG.setPhsFlNm("LOGICAL-MERGE");
            }
            else {
                infoSESMNG.setPhsFlNm(infoFILEMNG.getPhsFlNm());
            }
            infoSESMNG.setRsndKbn(infoTERMACT.getRsndKbn());
            infoSESMNG.setComSts("2");

            // センター再送情報
            infoSESMNG.setCmLTxtSum(infoFILEMNG.getCmLTxtSum());
            infoSESMNG.setPrtRecSum(infoFILEMNG.getPrtRecSum());
            infoSESMNG.setStrTxtNo(infoFILEMNG.getStrTxtNo());
            infoSESMNG.setEndTxtNo(infoFILEMNG.getEndTxtNo());
            infoSESMNG.setFromTxtNo(infoFILEMNG.getFromTxtNo());
            infoSESMNG.setToTxtNo(infoFILEMNG.getToTxtNo());
        }

        infoSESMNG.setStrDrcKbn("T");

        infoSESMNG.setGmId(supportFM.infoBUSINESS.getGmId());
        // As in startCenterAct, the closing date and number are copied only for SGyom businesses
        // that need closing and are MaeSime.
        if(supportFM.infoBUSINESS.isSGyom()
                && supportFM.infoBUSINESS.isSimeNeeded()
                    && supportFM.infoBUSINESS.isMaeSime()) {
            infoSESMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
            infoSESMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());
        }

        infoSESMNG.setBCmFlSts(bCmFlSts);
        infoSESMNG.setBCmRsndKbn(infoSESMNG.getRsndKbn());
        infoSESMNG.setShGmKbn(supportFM.infoBUSINESS.getShGmKbn());
        infoSESMNG.setRetryLCnt((byte) 0);
        infoSESMNG.setComAoNm(Sys.getAOName().toString());
        infoSESMNG.setPrsSts("1");

        infoSESMNG.setCmpKbn(supportFM.infoFILE.getCmpKbn());
        infoSESMNG.setRcdKbn(supportFM.infoFILE.getFxVrKbn());

        // A fixed 17-digit starting value, the width of yyyyMMddHHmmssSSS. sessionCompleted later
        // passes the stored value as the before-image when it writes the real start time.
        infoSESMNG.setSStrYmdhmsm("00000000000000000");
        FileInfoContainer fic = getAdapter().getCurrentFile();
        // Jca adapters store the trimmed file name as JcaCd; other adapters store the name's hex
        // form in ZtPrtFlNm.
        if(getAdapter() instanceof Jca) {
            infoSESMNG.setJcaCd(fic.getFileName().getStringTrim());
        } else {
            infoSESMNG.setZtPrtFlNm(fic.getFileName().getHexString());
        }

        tableSESMNG.insert(infoSESMNG);
        Sys.println("   @@@ SesMng inerted."+infoSESMNG);
    } // end insertSesMng.

    /**
     * Sets the message text range for the session before transfer. A retransmit uses its from and
     * to, with to −1 meaning the adapter's text limit; otherwise it runs from the start text to
     * that limit. Center accesses without Jca also store the hex file name, and stamp files get
     * this AO's name so recoveryFromStamp can parse them.
     */
    public void updateFromTo(FileInfoContainer fic) throws Exception {
        if(fic.isRetransmitting() && fic.getRetransmitProperty() != null) {
            RetransmitProperty rp = fic.getRetransmitProperty();
            infoSESMNG.setMsgFrom(rp.getFrom());
            if(rp.getTo() == -1) {
                infoSESMNG.setMsgTo(getAdapter().getLimitTextCount());
            } else {
                infoSESMNG.setMsgTo(rp.getTo());
            }
        } else {
            infoSESMNG.setMsgFrom(infoSESMNG.getStrTxtNo());
            infoSESMNG.setMsgTo(getAdapter().getLimitTextCount());
        }

        String needZtPrtFlNm = null;
        if(this.infoSESMNG.isCenterAct() && !(getAdapter() instanceof Jca)) {
            needZtPrtFlNm = fic.getFileName().getHexString();
            infoSESMNG.setZtPrtFlNm(needZtPrtFlNm);
        }
        tableSESMNG.updateFromToByPk(infoSESMNG, needZtPrtFlNm);
        if(isStampFile) {
            fic.setStamper(Sys.getAOName().toString());
        }
    }

    /**
     * ファイル終了処理。
     *
     * @throws JFTTableException database error.
     * @throws JFTAOMainException java error
     */
    public void fileCompleted() throws JFTTableException, JFTAOMainException {
        // The direction follows the whole session list: SGyom sessions finish a received file, the
        // rest a sent one.
        Sys.println("-*-*-fileCompleted.");
        if(multiSESMNG.isSGyom()) {
            receiveFileCompleted();
        } else {
            sendFileCompleted();
        }

        // For terminals with single-file end, each session is closed at once with its own end
        // response. Otherwise all SESMNG rows are only written back, and if none is updated a
        // JFTTableException is thrown.
        if(supportFM.infoTERM.isSingleFileEnd()) {
            if(this.isMultiTransMode()) {
                for(int i = 0; i < multiSESMNG.getCount(); ++i) {
                    infoSESMNG = multiSESMNG.getSesMngAt(i);
                    sessionCompleted(true, true);
                }
            } else {
                sessionCompleted(true, true);
            }
        } else {

            int cnt = multiSESMNG.updateByPk(tableSESMNG);
            if(cnt < 1) throw new JFTTableException("UPDATE SESMNG TABLE FAILED.");
        }
    } // end fileCompleted.


    /**
     * 送信ファイル終了処理。
     *
     * @throws JFTTableException database error.
     * @throws JFTAOMainException java error
     */
    public void sendFileCompleted() throws JFTTableException, JFTAOMainException {
        // Marks every session with end code 00 and communication status 4. A session already
        // marked R counts as SR; any other session becomes R and counts as S. In multi mode,
        // folder entry i supplies session i's times and counts, so the folder order must match
        // multiSESMNG. Client-side adapters also set reschedule kind 00.
        FileInfoContainer fic = getAdapter().getCurrentFile();
        TextCounter tCnt = fic.getTextCounter();

        multiSESMNG.setEndCd("00");
        FileFolderContainer ffc = null;
        if(this.isMultiTransMode()) {
            ffc = (FileFolderContainer)fic;
        }
        for(int i = 0; i < multiSESMNG.getCount(); ++i) {

            infoSESMNG = multiSESMNG.getSesMngAt(i);
            if("R".equals(infoSESMNG.getRsndKbn())) {
                infoSESMNG.setComCnt("SR");
            } else {
                infoSESMNG.setRsndKbn("R");
                infoSESMNG.setComCnt("S");
            }

            if(this.isMultiTransMode()) {

                tCnt = ffc.getFileAt(i).getTextCounter();
                infoSESMNG.setCStrYmdhmsm(ffc.getFileAt(i).getStartDateTime());
                infoSESMNG.setCEndYmdhmsm(ffc.getFileAt(i).getEndDateTime());
            } else {
                infoSESMNG.setCStrYmdhmsm(getSessStartTime());
                infoSESMNG.setCEndYmdhmsm(getSessEndTime());
            }
            if(this.isMultiTransMode()) {
                // textCompleted returns at once for ComFileSend sessions, so only other sends get
                // their text numbers updated here.
                textCompleted(true, ffc.getFileAt(i));
            } else {
                textCompleted(true, fic);
            }

        }
        multiSESMNG.setComSts("4");

        if(!getAdapter().isServer()) {
            multiSESMNG.setReSchKbn("00");
        }
    }   // end sendFileCompleted

    /**
     * 受信ファイル終了処理。
     *
     * @throws JFTTableException database error.
     * @throws JFTAOMainException java error
     */
    public void receiveFileCompleted() throws JFTTableException, JFTAOMainException {
        // Completes the single receiving session at index 0. A no-file result keeps end code 05
        // with the result code and a detail of at most 20 characters. Otherwise it rejects
        // unsupported zero-record files and counts the stream file.
        FileTransferAdapter ftAdapter = getAdapter();
        FileInfoContainer fic = ftAdapter.getCurrentFile();

        infoSESMNG = multiSESMNG.getSesMngAt(0);

        textCompleted(true, fic);

        ResultCode rc = ftAdapter.getCurrentResultCode();

        if(isNoFile(rc)) {
            infoSESMNG.setEndCd("05");
            if(rc != null) {
                infoSESMNG.setRslt(rc.getStringCode());
                String rcdtl = rc.getMessage(1);
                if(rcdtl != null) {
                    // Details longer than 20 characters are cut, so a 25-character message keeps
                    // its first 20.
                    if(rcdtl.length() > 20) {
                        infoSESMNG.setEndCdDtl(rcdtl.substring(0, 20));
                    } else {
                        infoSESMNG.setEndCdDtl(rcdtl);
                    }
                }
            }
        } else {

            // レコード0件ファイルのエラー
            if(infoSESMNG.getPrtRecSum() == 0
                && !supportFM.infoFILE.isZeroSFileSupported()) {
                JFTFTBZeroRecordFileReceiveError ex =
                    new JFTFTBZeroRecordFileReceiveError(ftAdapter, supportFM);
                fileAborted(ex);
                throw ex;
            }

            infoSESMNG.setEndCd("00");

            // stream file カウント
            TextContainer tc = fic.getTextContainer();
            if(tc != null) {
                StreamFile sf = (StreamFile) tc;

                try {
                    // Flushed before counting so the record count and size cover everything
                    // written.
                    sf.flush();
                } catch(Exception ex) {
                    throw new JFTAOMainException(ex, "File sync error.");
                }

                int count = 0;
                try {
                    count = sf.countRecords();

                    // Counts above eight digits or lengths above ten digits are rejected and
                    // reported as a record count error.
                    if(count > 99999999) {
                        throw new Exception("JFTWST18E");
                    }

                    if(sf.length() > 9999999999L) {
                        throw new Exception("JFTWST19E");
                    }
                } catch(Exception ex) {
                    throw new JFTAOMainException(ex, "Record count error.");
                }
                infoSESMNG.setPhsRecCnt(count);
                infoSESMNG.setDRecCnt(count);

                long size = 0;
                try {
                    size = sf.getEOFPointer();
                } catch(Exception ex) {
                    throw new JFTAOMainException(ex, "File size error.");
                }
                infoSESMNG.setFlSize(size);
            }
        }

        // When closing is needed after the transfer rather than before it, the SESMNG table is
        // locked before the business row is reloaded with a lock, and its closing date and number
        // are copied.
        if(supportFM.infoBUSINESS.isSimeNeeded() && !supportFM.infoBUSINESS.isMaeSime()) {
            tableSESMNG.lockTable();
            supportFM.infoBUSINESS  = supportFM.tableBUSINESS.selectByPk4Update(
                                                    supportFM.infoBUSINESS.getGmId());
            infoSESMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
            infoSESMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());
        }

        // 開始／終了・再送情報
        if("R".equals(infoSESMNG.getRsndKbn())) {
            infoSESMNG.setComCnt("RR");
        } else {
            infoSESMNG.setRsndKbn("R");
            infoSESMNG.setComCnt("R");
        }

        infoSESMNG.setCStrYmdhmsm(getSessStartTime());
        infoSESMNG.setCEndYmdhmsm(getSessEndTime());

        infoSESMNG.setComSts("4");

        if(!getAdapter().isServer()) {
            multiSESMNG.setReSchKbn("00");
        }

    } // end receiveFileCompleted.

    /**
     * ファイル放棄処理。
     *
     * @throws JFTTableException
     * @throws JFTAOMainException java error
     */
    public void fileAborted(DException dex)
        throws JFTTableException, JFTAOMainException {
        // Chooses the direction from the current row, so infoSESMNG must be set. Then all rows in
        // the list are written, and if none is updated a JFTTableException is thrown.
        Sys.println("-*-*-fileAborted.");

        if(infoSESMNG.isSGyom()) {
            receiveFileAborted(dex);
        } else {
            sendFileAborted(dex);
        }

        int cnt = multiSESMNG.updateByPk(tableSESMNG);
        if(cnt < 1) throw new JFTTableException("UPDATE SESMNG TABLE FAILED.");
    } // end fileAborted.

    /**
     * Records the abort for all sending sessions: result code, count kind SR, times and text
     * numbers. A session is marked for resend only while newFIC is true and some text was counted.
     * In multi mode, communication status 3 is set only when there is no retransmit property,
     * records were sent, or the start text is not after the normalized from value. For example,
     * start 6, from 5 and no records leaves the status unchanged.
     */
    public void sendFileAborted(DException dex)
        throws JFTTableException, JFTAOMainException {

        infoSESMNG = multiSESMNG.getSesMngAt(0);

        setAbortedResultCode(dex);

        multiSESMNG.setComCnt("SR");

        FileInfoContainer fic = getAdapter().getCurrentFile();
        // The current file may be null when the abort comes before any file was added.
        TextCounter tCnt = fic == null ? null : fic.getTextCounter();

        FileFolderContainer ffc = null;
        if(this.isMultiTransMode()) {
            ffc = (FileFolderContainer)fic;
        }

        for(int i = 0; i < multiSESMNG.getCount(); ++i) {

            infoSESMNG = multiSESMNG.getSesMngAt(i);
            if(this.isMultiTransMode() && ffc != null && ffc.getFileAt(i)!= null) {

                tCnt = ffc.getFileAt(i).getTextCounter();
                if(newFIC && tCnt != null && tCnt.getTextCount() > 0) {     //for resend check
                    infoSESMNG.setRsndKbn("R");
                }
                infoSESMNG.setCStrYmdhmsm(ffc.getFileAt(i).getStartDateTime());
                infoSESMNG.setCEndYmdhmsm(ffc.getFileAt(i).getEndDateTime());
            } else {
                if(newFIC && tCnt != null && tCnt.getTextCount() > 0) {     //for resend check
                    infoSESMNG.setRsndKbn("R");
                }
                infoSESMNG.setCStrYmdhmsm(this.getSessStartTime());
                infoSESMNG.setCEndYmdhmsm(this.getSessEndTime());
            }

            if(this.isMultiTransMode() && ffc != null) {
                textCompleted(false, ffc.getFileAt(i));
                RetransmitProperty rp = ffc.getRetransmitProperty();
                if(rp == null || infoSESMNG.getThisRecSum() != 0 || infoSESMNG.getStrTxtNo() <= rp.getNormalizedFrom()) {
                    infoSESMNG.setComSts("3");
                }
            } else {
                textCompleted(false, fic);
                multiSESMNG.setComSts("3");
            }
        }

        // On client-side adapters, reschedule kind 50 is set only when none is set, and only on
        // the session the loop left current.
        if(!getAdapter().isServer() && infoSESMNG.getReSchKbn() == null) {
            infoSESMNG.setReSchKbn("50");
        }
    } // end sendFileAborted.

    /**
     * Records the abort for the receiving session at index 0. With a new container, the counts and
     * size come from the partly written stream file. Otherwise the stored record sum is reused and
     * the size is read from the physical file when it exists. Any earlier text marks it for
     * resend, and it gets count RR, status 3 and, on the client side, reschedule kind 50 if unset.
     */
    public void receiveFileAborted(DException dex)
    throws JFTTableException, JFTAOMainException {
        infoSESMNG = multiSESMNG.getSesMngAt(0);

        FileInfoContainer fic = getAdapter().getCurrentFile();
        textCompleted(false, fic);

        setAbortedResultCode(dex);

        TextContainer tc = fic == null ? null : fic.getTextContainer();
        if(newFIC && tc != null) {        //for resend
            StreamFile sf = (StreamFile) tc;
            int count = 0;
            try {
                count = sf.countRecords();
            } catch(Exception ex) {
                throw new JFTAOMainException(ex, "Record count error.");
            }
            infoSESMNG.setPhsRecCnt(count);
            infoSESMNG.setDRecCnt(count);

            long size = 0;
            try {
                size = sf.getEOFPointer();
            } catch(Exception ex) {
                throw new JFTAOMainException(ex, "File size error.");
            }
            infoSESMNG.setFlSize(size);
        } else {
            int count = infoSESMNG.getPrtRecSum();
            if(count != 0) {
                infoSESMNG.setPhsRecCnt(count);
                infoSESMNG.setDRecCnt(count);

                File f = new File(infoSESMNG.getPhsFlNm());
                if(f.exists()) {
                    infoSESMNG.setFlSize(f.length());
                }
            }
        }

        //for resend
        if(infoSESMNG.getCmLTxtSum()>0) {
            infoSESMNG.setRsndKbn("R");
        }

        infoSESMNG.setComCnt("RR");

        infoSESMNG.setCStrYmdhmsm(getSessStartTime());
        infoSESMNG.setCEndYmdhmsm(getSessEndTime());

        infoSESMNG.setComSts("3");

        if(!getAdapter().isServer() && infoSESMNG.getReSchKbn() == null) {
            infoSESMNG.setReSchKbn("50");
        }
    }// end receiveFileAborted.

    /**
     * Picks the end code for all sessions in the list. An abnormal adapter result wins: 05 for no
     * file, 08 for a file result error, 07 otherwise, plus the result code and a 20-character
     * detail. Without one, the exception decides: 03 for a timeout, 02 for a session error, 06
     * otherwise. 06 is also used when neither exists.
     */
    private void setAbortedResultCode(DException dex) {
        ResultCode rc = getAdapter().getCurrentResultCode();
        if(rc != null && !rc.isNormal()) {
            if(isNoFile(rc)) {
                multiSESMNG.setEndCd("05");
            } else {
                if(isFileResultCodeError(rc)) {
                    multiSESMNG.setEndCd("08");
                } else {
                    multiSESMNG.setEndCd("07");
                }
            }

            multiSESMNG.setRslt(rc.getStringCode());
            String rcdtl = rc.getMessage(1);
            if(rcdtl != null) {
                if(rcdtl.length() > 20) {
                    multiSESMNG.setEndCdDtl(rcdtl.substring(0, 20));
                } else {
                    multiSESMNG.setEndCdDtl(rcdtl);
                }
            }
        } else if(dex != null) {

            if(dex instanceof TimeoutException) {
                multiSESMNG.setEndCd("03");
            } else if(dex instanceof SessionException) {
                multiSESMNG.setEndCd("02");
            } else {
                multiSESMNG.setEndCd("06");
            }
            String dexDetail = null;
            try {
                // Only JFTCOMAOMainMessage has a log code; for any other type the cast fails, and
                // the catch falls back to the exception message.
                dexDetail = ((JFTCOMAOMainMessage)dex).getLogCode();
            } catch(Exception ex) {
                dexDetail = dex.getMessage();
            }

            if(dexDetail != null && dexDetail.length() > 20) {
                multiSESMNG.setEndCdDtl(dexDetail.substring(0, 20));
            } else {
                multiSESMNG.setEndCdDtl(dexDetail);
            }
        } else {
            multiSESMNG.setEndCd("06");
        }
    } // end setAbortedResultCode.

    /**
     * Closes this AO's sessions for the terminal as complete where allowed.
     */
    public void sessionCompleted() throws JFTTableException, JFTAOMainException {
        sessionCompleted(true);
    } // end sessionCompleted.

    /**
     * Session completeion処理.
     *
     * @throws JFTTableException
     * @throws JFTAOMainException java error
     */
    public void sessionCompleted(boolean complete) throws JFTTableException, JFTAOMainException{
        // For a terminal whose FlShPrt is JCA, or whose form is not session unit, complete is
        // always true. Otherwise a true request stays true only if no aborted row (status 3) of
        // this terminal and AO is still in process state 1. Then each such row is closed, without
        // a per-session end response.
        if(supportFM.infoTERM.getFlShPrt().equals("JCA")
            || !supportFM.infoTERM.isFormOfSessionUnit()) {
            complete = true;
        } else if(complete) {
            // complete only if no aborted session remains for this terminal
            workSESMNG.clear();
            workSESMNG.setTermId(supportFM.infoTERM.getTermId());
            workSESMNG.setComAoNm(Sys.getAOName().toString());
            workSESMNG.setPrsSts("1");
            workSESMNG.setComSts("3");
            complete = tableSESMNG.isEmptyByTermIdPlus(workSESMNG);
        }

        workSESMNG.clear();
        workSESMNG.setTermId(supportFM.infoTERM.getTermId());
        workSESMNG.setComAoNm(Sys.getAOName().toString());
        workSESMNG.setPrsSts("1");
        infoSESMNG = tableSESMNG.selectByComAoNm4Update(workSESMNG);
        Sys.println("   @@@ SesMng selected."+infoSESMNG);

        // Each closed row takes the communication start and end time, so a missing start is set to
        // now in 17-digit form, with the end equal to the start.
        if(getCommStartTime() == null) {
            setCommStartTime(DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
            setCommEndTime(getCommStartTime());
        }

        while(infoSESMNG != null) {
            sessionCompleted(complete, false);
            infoSESMNG = tableSESMNG.selectNextByComAoNm4Update();

            Sys.println("   @@@ SesMng selected."+infoSESMNG);
        }
    } // end sessionCompleted.

    /**
     * Session completeion処理.
     *
     * @throws JFTTableException
     * @throws JFTAOMainException java error
     */
    public void sessionCompleted(boolean complete, boolean isUnitOk) throws JFTTableException, JFTAOMainException {
        // Closes the current session: it resolves the FILEMNG status, copies times and counts,
        // updates the TERMACT for terminal accesses and sets process state 2. Sessions with status
        // 3, 4 or 5 get a session log. With isUnitOk, a per-session end response is sent and the
        // terminal's COMSTSMNG marker for that operation is removed. A null current row does
        // nothing.
        if(Sys.isTraceConsoleActive()) {
            Sys.println("-*-*-sessionCompleted. complete=" + complete + " isUnitOk=" + isUnitOk + " infoSESMNG=" + infoSESMNG);
        }
        if(this.infoSESMNG == null) {
            return;
        }

        // FILE-MNG Update. TERM-ACT Update.
        tableSESMNG.lockTable();

        // Status 5 marks a no-file session, which has no FILEMNG or TERMACT to update.
        if(!"5".equals(this.infoSESMNG.getComSts())) {
            this.infoFILEMNG = tableFILEMNG.selectByPk4Update(this.infoSESMNG);

            if(this.infoFILEMNG != null) {
                resolveFlSts(complete);

                String ymdhmsm = null;
                if((ymdhmsm = this.infoSESMNG.getCStrYmdhmsm()) != null){
                    // The session times are 17 digits (yyyyMMddHHmmssSSS), and the first 14 give
                    // the seconds-precision FILEMNG times.
                    this.infoFILEMNG.setStrYmdhms(ymdhmsm.substring(0, 14));
                }
                if((ymdhmsm = this.infoSESMNG.getCEndYmdhmsm()) != null) {
                    this.infoFILEMNG.setEndYmdhms(ymdhmsm.substring(0, 14));
                }

                if(this.infoSESMNG.isSGyom()) {
                    this.infoFILEMNG.setPhsRecCnt(infoSESMNG.getPhsRecCnt());
                    this.infoFILEMNG.setDRecCnt(infoSESMNG.getDRecCnt());
                    this.infoFILEMNG.setFlSize(infoSESMNG.getFlSize());
                    this.infoFILEMNG.setFlExpKbn("1");
                }
                // センター再送情報
                this.infoFILEMNG.setPrtRecSum(infoSESMNG.getPrtRecSum());
                this.infoFILEMNG.setCmLTxtSum(infoSESMNG.getCmLTxtSum());
                this.infoFILEMNG.setEndTxtNo(infoSESMNG.getEndTxtNo());
                this.infoFILEMNG.setFromTxtNo(infoSESMNG.getFromTxtNo());
                this.infoFILEMNG.setToTxtNo(infoSESMNG.getToTxtNo());
                tableFILEMNG.updateByRowid(this.infoFILEMNG);

                if(this.infoSESMNG.isTermAct()) {
                    this.infoTERMACT = tableTERMACT.selectByPk4Update(this.infoSESMNG);
                    this.infoTERMACT.setStrYmdhms(this.infoFILEMNG.getStrYmdhms());
                    this.infoTERMACT.setEndYmdhms(this.infoFILEMNG.getEndYmdhms());
                    this.infoTERMACT.setFlSts(this.infoFILEMNG.getFlSts());
                    String cycMngYmd = null;
                    if(getAdapter() instanceof Jca) {
                        cycMngYmd = this.infoFILEMNG.getCycMngYmd();
                    }
                    // Rows created for DBAccess never keep a resend kind; other TERMACT rows take
                    // the session's kind.
                    if(DBACCESS_FLNM.equals(this.infoFILEMNG.getPhsFlNm())) {
                        this.infoTERMACT.setRsndKbn("0");
                    }
                    else {
                        this.infoTERMACT.setRsndKbn(this.infoSESMNG.getRsndKbn());
                    }
                    tableTERMACT.updateStrYmdhmPlusByPk(this.infoTERMACT, cycMngYmd);
                }
                this.infoSESMNG.setFlSts(this.infoFILEMNG.getFlSts());
            }
        }
        // 開始/終了時刻をｾｯﾄ
        this.infoSESMNG.setPrsSts("2");

        // The old start value goes to the update as an extra argument together with the new times.
        String bfrSStrYmdhmsm = this.infoSESMNG.getSStrYmdhmsm();
        this.infoSESMNG.setSStrYmdhmsm(getCommStartTime());
        this.infoSESMNG.setSEndYmdhmsm(getCommEndTime());

        tableSESMNG.updateByPkPlusStrYmdhmsm(this.infoSESMNG, bfrSStrYmdhmsm);

        if(this.infoSESMNG.getComSts().equals("4")
            || this.infoSESMNG.getComSts().equals("3")
            || this.infoSESMNG.getComSts().equals("5")) {
            // The address is taken here because writeSessionLog reads ipadr.
            ipadr = getAdapter().getMachineAddress()+":"+getAdapter().getPort();
            writeSessionLog();
        }

        // send com. end res per session.
        if(isUnitOk) {
            sendComEndRes(true);
            this.workCOMSTSMNG.clear();
            this.workCOMSTSMNG.setTermId(
                this.infoSESMNG.getTermId());
            this.workCOMSTSMNG.setUnyoId(
                this.infoSESMNG.getUnyoId());
            tableCOMSTSMNG.delete(workCOMSTSMNG);
        }
    } // end sessionCompleted.

    /**
     * Chooses the FILEMNG status from how the session ended. A completed session with status 4
     * gets 250 (receive), 110 (DBA send) or 150 (other send) and a new save date. Any other
     * session clears its closing number and gets end code N or R with a retry, interruption or
     * local status.
     */
    public void resolveFlSts(boolean complete) throws JFTTableException, JFTAOMainException {
        this.infoFILEMNG.setErrInfo(null);
        if(complete
            && "4".equals(infoSESMNG.getComSts())) {
            supportFM.load(null, infoSESMNG.getUnyoId(), null, FaAOBase.DB_FILE);

            if(this.infoSESMNG.isSGyom()) {
                this.infoFILEMNG.setFlSts("250");
                this.infoFILEMNG.setGmYmd(infoSESMNG.getGmYmd());
                this.infoFILEMNG.setSmNo(infoSESMNG.getSmNo());
            }
            else {
                if(supportFM.infoFILE.isDBA()) {
                    this.infoFILEMNG.setFlSts("110");
                }
                else {
                    this.infoFILEMNG.setFlSts("150");
                    // The H count wraps past 99, so 99 + 1 = 100 becomes 0.
                    byte hcnt = (byte)(this.infoFILEMNG.getHCnt() + 1);
                    if(hcnt > 99) hcnt = 0;
                    this.infoFILEMNG.setHCnt(hcnt);
                }
            }
            // NOFILEと正常は区別。
            boolean isNoFile = "05".equals(infoSESMNG.getEndCd());
            // End code 05 marks no file, and FILEMNG keeps that apart from a normal end by using N
            // instead of 0.
            this.infoFILEMNG.setEndCd(isNoFile ? "N" : "0");

            // Cycle-managed files count up the cycle number; other files under a Jca adapter take
            // the business's management date and the resend hook.
            if(supportFM.infoFILE.isCycManage() || this.getAdapter() instanceof Jca) {
                supportFM.load(null, infoSESMNG.getUnyoId(), null, FaAOBase.DB_BUSINESS);
                if(supportFM.infoFILE.isCycManage()) {
                    countUpCycleNo(isNoFile);
                } else {
                    this.infoFILEMNG.setCycMngYmd(supportFM.infoBUSINESS.getMngYmd());
                    setResendValues();
                }
            }
            try {
                // DBA files keep the before-save day count and other files the after-save count;
                // either is added on the terminal's calendar.
                int svDCnt = 0;
                if(supportFM.infoFILE.isDBA()) {
                    svDCnt = supportFM.infoFILE.getBfrSvDCnt();
                } else {
                    svDCnt = supportFM.infoFILE.getAftSvDCnt();
                }
                this.infoFILEMNG.setSvYmdh(cal.getAfterDay(
                    supportFM.infoTERM.getCalId(),
                    svDCnt));
            } catch(Exception ex) {
                throw new JFTAOMainException(ex, ex.toString());
            }
            this.infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
        } else {
            this.infoFILEMNG.setErrInfo(errInfo);
            // ComFileSend sessions, and ComFileReceive sessions of a terminal access, return early
            // with status 150 or 250 and end code 0, skipping the end-code logic below.
            if(this.infoSESMNG.isComFileSend()) {
                this.infoFILEMNG.setFlSts("150");
                this.infoFILEMNG.setEndCd("0");
                return;
            }
            else if(this.infoSESMNG.isComFileReceive() && this.infoSESMNG.isTermAct()) {
                this.infoFILEMNG.setFlSts("250");
                this.infoFILEMNG.setEndCd("0");
                return;
            }
            else if(this.infoSESMNG.isCenterAct()) {

                // RECV・SEND Error.
                byte retry = this.infoFILEMNG.getRetryLCnt();
                // The retry count drops when the session did not complete, or its status is
                // neither 0 nor 1, and the count is not zero. So 3 goes to 2, 1 and then 0
                // (interrupted), while negative values swap between −1 and −2 and never reach
                // zero.
                if((!complete
                    || !this.infoSESMNG.getComSts().equals("0")
                        && !this.infoSESMNG.getComSts().equals("1"))
                    && retry != 0) {
                    if(retry == -2) {
                        retry = -1;
                    } else {
                        --retry;
                    }
                    this.infoFILEMNG.setRetryLCnt(retry);
                }
                // At zero the file is interrupted with 152 (H business) or 252. Otherwise it gets
                // 151 or 251 and a resend time of now plus the terminal's retry interval in
                // minutes.
                if(retry == 0) {
                    // 中断
                    if(this.infoSESMNG.isHGyom()) {
                        this.infoFILEMNG.setFlSts("152");
                    } else {
                        this.infoFILEMNG.setFlSts("252");
                    }
                } else {
                    if(this.infoSESMNG.isHGyom()) {
                        this.infoFILEMNG.setFlSts("151");
                    } else {
                        this.infoFILEMNG.setFlSts("251");

                    }
                    // 再送日時
                    dto.getCurrentDateTime();
                    dto.addMinute(supportFM.infoTERM.getRsIntval());
                    this.infoSESMNG.setRsndYmdhm(dto.getDateString());
                }
                this.infoSESMNG.setRetryLCnt(this.infoFILEMNG.getRetryLCnt());
                if(this.infoSESMNG.getReSchKbn()==null) {
                    this.infoSESMNG.setReSchKbn("50");
                }
            }
            // local
            else {
                // For local sessions, H rows get 110 for DBAccess files and 153 for others, and S
                // rows get 253.
                if(this.infoSESMNG.isHGyom()) {
                    if(DBACCESS_FLNM.equals(this.infoFILEMNG.getPhsFlNm())) {
                        this.infoFILEMNG.setFlSts("110");
                    } else {
                        this.infoFILEMNG.setFlSts("153");
                    }
                } else {
                    this.infoFILEMNG.setFlSts("253");
                }
            }
            if(this.infoSESMNG.isSGyom()) {
                this.infoSESMNG.setSmNo((byte)0);
            }
            if("05".equals(
                this.infoSESMNG.getEndCd())) {        // no file
                this.infoFILEMNG.setEndCd("N");
            }
            else {
                this.infoFILEMNG.setEndCd("R");
            }
        }// end if.
    } // end resolveFlSts.

    /**
     * Device abort.<br>
     * Marks the sessions of the terminal as aborted with the given
     * reschedule kind.
     * @param reSchKbn 再スケジュール区分
     * @throws JFTTableException database error.
     */
    public void deviceAborted(String reSchKbn) throws JFTTableException {
        // Gives the terminal's center sessions communication status 1 and the given reschedule
        // kind. The AO-name and process-state values match those in initCenterAct. It also sets
        // the kind on the current row, so infoSESMNG must be set.
        Sys.println("-*-*-deviceAborted.");
        workSESMNG.clear();
        workSESMNG.setTermId(infoSESMNG.getTermId());
        workSESMNG.setStrDrcKbn("C");
        workSESMNG.setComAoNm("="+Sys.getAOName().toString());
        workSESMNG.setPrsSts("0=1");
        workSESMNG.setComSts("1");
        workSESMNG.setReSchKbn(reSchKbn);
        tableSESMNG.updateComAoNmPlusByTermIdPlus(workSESMNG);
        infoSESMNG.setReSchKbn(reSchKbn);
    } // end deviceAborted.

    /**
     * Business abort.<br>
     * Sets the reschedule kind of the business' sessions of this AO.
     *
     * @throws JFTTableException database error.
     */
    public void businessAborted(String gmId) throws JFTTableException {
        // Marks this AO's state-1 sessions of the terminal for the given business with status 1
        // and reschedule kind 42.
        Sys.println("-*-*-businessAborted.");

        workSESMNG.clear();
        workSESMNG.setTermId(supportFM.infoTERM.getTermId());
        workSESMNG.setComAoNm(Sys.getAOName().toString());
        workSESMNG.setGmId(gmId);
        workSESMNG.setPrsSts("1");
        workSESMNG.setComSts("1");
        workSESMNG.setReSchKbn("42");
        tableSESMNG.updateReSchKbnPlusByGmIdPlus(workSESMNG);
    } // end businessAborted.

    @Override
    public int fTrmSessionOpened(SessionEvent se) throws Throwable {
        // Tries the DB connection lock up to 60 times, one second apart, while lock returns
        // nonzero, and ignores interrupted sleeps. The handler runs after the loop in either case.
        int cnt = 0;
        int value = 0;

        DBConnection dbcon = getDBConnection();

        // wait up to 60 times for the DB connection lock
        while(cnt < 60 && (value = dbcon.lock(1)) != 0) {
            TraceLog.println(TraceLog.INFORMATION,
                "fTrmSOpened:DBCON Wait-locking !! value=" + value + ",cnt=" + cnt + " at " +Sys.getAOName().toString(), this);
            ++cnt;

            try {
                Thread.sleep(1000);
            } catch(Exception ex) { }
        } // end while.

        return fFTSessionOpened(se);
    } // end fTrmSessionOpened

    /**
     * These callbacks pass each event unchanged to the matching subclass handler.
     */
    @Override
    public void fTrmSessionClosed(SessionEvent se) {
        fFTSessionClosed(se);
    }

    @Override
    public int fTrmSessionOpening(SessionEvent se) throws Throwable{
        return fFTSessionOpening(se);
    }

    @Override
    public void fTrmSessionError(SessionEvent se) {
        fFTSessionError(se);
    }

    @Override
    public int fTrmFileInquire(FileTransferEvent fte) throws Throwable {
        return fFTFileInquire(fte);
    }

    @Override
    public int fTrmFileReceivedInquire(FileTransferEvent fte) throws Throwable {
        return fFTFileReceivedInquire(fte);
    }

    @Override
    public int fTrmFileSent(FileTransferEvent fte) throws Throwable {
        return fFTFileSent(fte);
    }

    @Override
    public void fTrmTransferEnd(FileTransferEvent fte) {
        fFTTransferEnd(fte);
    }

    /**
     * Subclass hooks for session and file events; their int results go back to the transfer
     * callbacks above.
     */
    public abstract int fFTSessionOpened(SessionEvent se) throws Throwable;

    public abstract int fFTSessionOpening(SessionEvent se) throws Throwable;

    public abstract void fFTSessionClosed(SessionEvent se);

    public abstract void fFTSessionError(SessionEvent se);

    public abstract int fFTFileInquire(FileTransferEvent fte) throws Throwable;

    public abstract int fFTFileReceivedInquire(FileTransferEvent fte) throws Throwable;

    public abstract int fFTFileSent(FileTransferEvent fte) throws Throwable;

    public abstract void fFTTransferEnd(FileTransferEvent fte);

    /**
     * Must set infoTERMACT for selectTermAct. A return of 1 with no TERMACT makes startTermAct
     * write a no-file session.
     */
    public abstract int getTermAct() throws JFTTableException, JFTAOMainException;

    /**
     * Syncs the adapter and queues with the current port settings and always returns 0. The
     * adapter is opened or closed to match the terminal-side port check. The device group's input
     * queue and the alternate output queue are added when the center side is usable. Otherwise the
     * input queue is drained and then removed.
     */
    public int portChanged() throws JFTTableException, JFTAOMainException {
        Sys.println("-*-*-portChanged.");

        // remove old grp.
        if(supportTM.infoDEVICEGRP.isAltered()) {
            // The old alternate queue is removed before reloading, since the reload may change or
            // clear the alternate group.
            getOutputGate().remove(supportTM.infoDEVICEGRP.getAltEGrpId());
        }

        supportTM.load();

        // Open or close
        boolean enablePortTerm = true;
        try {
            try {
                supportTM.isEnablePortTerm();
            } catch(Exception ex) {
                enablePortTerm = false;
            }
            if (enablePortTerm) {
                if (!getAdapter().isCallWaiting()) {
                    Sys.println("-*-*-Adapter open.");
                    getAdapter().open();
                }
            } else {
                if (getAdapter().isCallWaiting()) {
                    Sys.println("-*-*-Adapter close.");
                    getAdapter().close();
                }
            }
        } catch (DException ex) {
            throw new JFTAOMainException(ex,
                "PORT UNABLE. PORTID="+supportTM.infoPORT.getPrtId());
        }

        // add or remove DBQ.
        boolean enablePortCenter = true;
        try {
            supportTM.isEnablePortCenter();
        } catch(Exception ex) {
            enablePortCenter = false;
        }

        if(enablePortCenter) {
            try {
                if(getInputGate().getQueue(supportTM.infoDEVICEGRP.getEGrpId())==null) {
                    getInputGate().add(
                        supportTM.infoDEVICEGRP.getEGrpId(),
                        supportTM.infoDEVICEGRP.getEGrpId());
                }

                if(supportTM.infoDEVICEGRP.isAltered()) {
                    getOutputGate().add(
                        supportTM.infoDEVICEGRP.getAltEGrpId(),
                        supportTM.infoDEVICEGRP.getAltEGrpId());
                }

            } catch(AlreadyExistException ex) {
                // do nothing.
            } catch(AOGateException ex) {
                throw new JFTAOMainException(ex,
                    "DBQ UNABLE. QUEUENAME="+supportTM.infoDEVICEGRP.getEGrpId());
            }
        } else {
            if(getInputGate().getQueue(supportTM.infoDEVICEGRP.getEGrpId()) != null) {
                // abort the requests left in the queue
                if(!supportTM.infoDEVICEGRP.canStop()) {
                    AOMessage aoMsg = null;
                    try {
                        while((aoMsg = getInputGate().receive(supportTM.infoDEVICEGRP.getEGrpId())) != null) {
                            workSESMNG.clear();
                            workSESMNG.setEGrpId(supportTM.infoDEVICEGRP.getEGrpId());
                            workSESMNG.setComAoNm(null);
                            workSESMNG.setPrsSts("0");
                            infoSESMNG = tableSESMNG.selectTopByEGrpIdPlus4Update(workSESMNG);
                            Sys.println("   @@@ SesMng selected."+infoSESMNG);

                            if(infoSESMNG != null) {
                                supportFM.load(infoSESMNG.getTermId(), null, null, FaAOBase.DB_TERM);
                                deviceAborted(supportTM.getReason());
                                sessionCompleted();
                                boolean backupComEndRes = sendableComEndRes;
                                sendableComEndRes = true;
                                sendComEndRes();
                                sendableComEndRes = backupComEndRes;

                            } // end if.

                        } // end while.
                    } catch (AOGateException ex) {
                        throw new JFTAOMainException(ex, "DBQ RECEIVE FAILED.");
                    }
                }
                getInputGate().remove(supportTM.infoDEVICEGRP.getEGrpId());
            }
        }

        return 0;
    }

    /**
     * session log.
     *
     * @throws JFTAOMainException java error
     */
    public void writeSessionLog() throws JFTAOMainException {
        // Fills missing session times before building the log. The start falls back to the session
        // start, the end falls back to the session end or the start, and a missing session end
        // takes the communication end. It then sends the terminal, port, device, count and range
        // data as a SessionLog service request.
        FmLogSrvcReq logSrvcReq = new FmLogSrvcReq();
        FmiSesLogInfo msgSESLOG = new FmiSesLogInfo();

        if(infoSESMNG.getCStrYmdhmsm() == null) {
            infoSESMNG.setCStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());
        }
        if(infoSESMNG.getCEndYmdhmsm() == null) {
            if(infoSESMNG.getSEndYmdhmsm() == null) {
                infoSESMNG.setCEndYmdhmsm(infoSESMNG.getCStrYmdhmsm());
            } else {
                infoSESMNG.setCEndYmdhmsm(infoSESMNG.getSEndYmdhmsm());
            }
        }
        if(infoSESMNG.getSEndYmdhmsm() == null) {
            infoSESMNG.setSEndYmdhmsm(infoSESMNG.getCEndYmdhmsm());
        }

        msgSESLOG.setTermId(infoSESMNG.getTermId());

        msgSESLOG.setCntpCntrCd(supportFM.infoTERM.getCntpCntrCd());
        msgSESLOG.setThisCntpCntrCd(supportFM.infoTERM.getThisCntrCd());
        msgSESLOG.setCntrCd(supportFM.infoTERM.getCntrCd());
        msgSESLOG.setCntpCd(supportFM.infoTERM.getCntpCd());
        msgSESLOG.setUnyoId(infoSESMNG.getUnyoId());
        msgSESLOG.setLoadNo(Integer.toString(infoSESMNG.getLoadNo()));
        msgSESLOG.setRegYmd(infoSESMNG.getRegYmd());
        msgSESLOG.setZtPrtFlNm(infoSESMNG.getZtPrtFlNm());
        msgSESLOG.setJcaCd(infoSESMNG.getJcaCd());
        msgSESLOG.setFlSHPrt(supportFM.infoTERM.getFlShPrt());
        msgSESLOG.setGmId(infoSESMNG.getGmId());
        msgSESLOG.setShFlKbn(infoSESMNG.getShGmKbn());
        msgSESLOG.setComCnt(infoSESMNG.getComCnt());
        msgSESLOG.setStrDrcKbn(infoSESMNG.getStrDrcKbn());
        msgSESLOG.setPrtId(supportTM.infoPORT.getPrtId());
        msgSESLOG.setEquipId(supportTM.infoDEVICE.getEquipId());
        msgSESLOG.setEGrpId(supportTM.infoDEVICE.getEGrpId());
        msgSESLOG.setComAoNm(infoSESMNG.getComAoNm());
        msgSESLOG.setCmpKbn(infoSESMNG.getCmpKbn());
        msgSESLOG.setTrnspKbn(supportFM.infoTERM.getTrnspKbn());
        msgSESLOG.setFxVrKbn(infoSESMNG.getRcdKbn());
        msgSESLOG.setFlEstKbn(supportFM.infoTERM.getFlEstKbn());
        msgSESLOG.setTextLen(Short.toString(infoSESMNG.getTextLen()));
        msgSESLOG.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());
        msgSESLOG.setSEndYmdhmsm(infoSESMNG.getSEndYmdhmsm());
        msgSESLOG.setCStrYmdhmsm(infoSESMNG.getCStrYmdhmsm());
        msgSESLOG.setCEndYmdhmsm(infoSESMNG.getCEndYmdhmsm());
        msgSESLOG.setTel(supportFM.infoTERM.getTel());
        msgSESLOG.setIpAdr(ipadr);
        msgSESLOG.setEndCd(infoSESMNG.getEndCd());
        msgSESLOG.setEndCdDtl(infoSESMNG.getEndCdDtl());
        msgSESLOG.setResult(infoSESMNG.getRslt());

        // 完了時1
        if(infoSESMNG.isFinishedFile()) {
            msgSESLOG.setFlEstSts("1");
        }
        // 未完了時0
        else {
            msgSESLOG.setFlEstSts("0");
        }

        msgSESLOG.setRetryCnt(Byte.toString(infoSESMNG.getRetryLCnt()));
        msgSESLOG.setComTxtSum(Integer.toString(infoSESMNG.getCmLTxtSum()));
        msgSESLOG.setTxtCnt(Integer.toString(infoSESMNG.getThisTxtSum()));
        msgSESLOG.setPrtRecSum(Integer.toString(infoSESMNG.getPrtRecSum()));
        msgSESLOG.setRecCnt(Integer.toString(infoSESMNG.getThisRecSum()));
        msgSESLOG.setFrom(Integer.toString(infoSESMNG.getMsgFrom()));
        msgSESLOG.setTo(Integer.toString(infoSESMNG.getMsgTo()));

        // send msg.
        try {
            Sys.println("-*-*-send session log. "
                + msgSESLOG.getUnyoId() +"/"+msgSESLOG.getLoadNo());

            logSrvcReq.setServiceKbn("SessionLog");
            logSrvcReq.setLogSrvcInfo(msgSESLOG);
            getOutputGate().send(new AOMessage(logSrvcReq));
        } catch (AOGateException ex) {
            throw new JFTAOMainException(ex,
                "SESLOG SEND ERROR. MNGKEY:"+infoSESMNG);
        } catch (NotSerializableException ex) {
            throw new JFTAOMainException(ex,
                "SESLOG SEND ERROR. MNGKEY:"+infoSESMNG);
        } // end try

        return;
    } // end writeSessionLog.

    /**
     * Sends the terminal-wide form of the end response.
     */
    public void sendComEndRes() throws JFTAOMainException {
        sendComEndRes(false);
    }

    /**
     * Com. end res.
     *
     * @throws JFTAOMainException java error
     */
    public void sendComEndRes(boolean isUnitOk) throws JFTAOMainException {
        // Sends the communication-end response unless sendableComEndRes is false, in which case it
        // only logs a warning. With isUnitOk, it is keyed by the session's file key and start
        // time; otherwise it covers the terminal with the port's AO name and the communication
        // start time. A failed send is logged and then rethrown wrapped.
        Sys.println("-*-*-sendComEndRes.");
        String AONAME = Sys.getAOName().toString();

        if(!sendableComEndRes) {
            TraceLog.println(TraceLog.WARNER, AONAME + ":CANCELED sendComEndRes", this);
            return;
        }

        try {
            FmComEndRes res = null;
            if(isUnitOk) {
                res = new FmComEndRes(infoSESMNG.getFileKeyInfo(), infoSESMNG.getSStrYmdhmsm(), strDrcKbn);
            } else {
                res = new FmComEndRes(supportFM.infoTERM.getTermId(), supportFM.infoTERM.getFlEstKbn(), supportTM.infoPORT.getComAoNm(), strDrcKbn, getCommStartTime());
            }

            getOutputGate().send(new AOMessage(res));
        } catch (Exception ex) {
            JFTFTBSendComEndResError.writeLog(ex, supportFM, infoSESMNG, getAO());
            throw new JFTAOMainException(ex,
                "COMENDRES SEND ERROR.");
        } // end try

    } // end send com end res.

    /**
     * After this, the abort paths neither recount the stream file nor mark resends from the
     * container's text counts.
     */
    protected void failedAddFile() {
        newFIC = false;
    }

    /**
     * Resets all per-access state. sendableComEndRes returns to false, so end responses stay
     * suppressed until it is turned on again.
     */
    protected void clearInfo() {
        supportFM.clear();
        this.infoFILEMNG = null;
        this.infoTERMACT = null;
        this.infoSESMNG = null;
        this.setMultiTransMode(false);
        this.multiFILEMNG.clear();
        this.multiSESMNG.clear();
        this.multiTERMACT.clear();
        supportTM.setReason(null);
        supportFM.setReason(null);
        this.sendableComEndRes = false;
        this.errInfo = null;
    }

    public void setMultiTransMode(boolean enable) {
        this.multiTransMode = enable;
    }

    protected boolean isMultiTransMode() {
        return this.multiTransMode;
    }

    /**
     * receiveFileCompleted may pass a null result code, so implementations must accept null;
     * setAbortedResultCode only passes non-null abnormal codes.
     */
    public abstract boolean isNoFile(ResultCode rc);

    public abstract boolean isFileResultCodeError(ResultCode rc);

    /**
     * Hook with no effect here; insertFileMng calls it with true after creating a row, and
     * startTermAct calls it with false for an existing one.
     */
    public void initializeTermActCycleManage(boolean inserted) throws JFTTableException {
    }

    /**
     * Hook called by resolveFlSts for cycle-managed files; isNoFile is true for end code 05.
     */
    public void countUpCycleNo(boolean isNoFile) throws JFTTableException {
    }

    /**
     * 文数情報の更新.<br>
     * Updates the text counts and from/to numbers of the current SESMNG.
     *
     * @param complete true: the transfer completed, false: aborted
     * @throws JFTTableException
     */
    public void textCompleted(boolean complete, FileInfoContainer fic) throws JFTTableException, JFTAOMainException {
        // Updates the session's text counts, message range and resend pointers from the
        // container's counter. The cumulative sum only grows: stored 10 against a counter of 7
        // stays 10. The end text is start − 1 + count, kept if larger, so start 1 with 50 texts
        // gives 50. Send sessions of kind ComFileSend are skipped.
        if(infoSESMNG.isComFileSend()) {
            return;
        }

        TextCounter tc = null;
        if(fic != null) {
            tc = fic.getTextCounter();
        }

        if(tc != null) {
            if(infoSESMNG.getCmLTxtSum() < tc.getTextCount()) {
                infoSESMNG.setCmLTxtSum(tc.getTextCount());
                infoSESMNG.setPrtRecSum(tc.getRecordCount());
            }

            infoSESMNG.setThisTxtSum(tc.getThisTextCount());
            infoSESMNG.setThisRecSum(tc.getThisRecordCount());
        } else {
            infoSESMNG.setThisTxtSum(0);
            infoSESMNG.setThisRecSum(0);
        }

        int endTxtNo = infoSESMNG.getEndTxtNo();
        if(tc != null) {
            int currentEndTxtNo = infoSESMNG.getStrTxtNo()-1 + tc.getTextCount();
            if(currentEndTxtNo > endTxtNo) {
                endTxtNo = currentEndTxtNo;
            }
        }
        infoSESMNG.setEndTxtNo(endTxtNo);

        FileInfoContainer thisFIC = getAdapter().getCurrentFile();
        // On retransmit, the message start is start − 1 + normalized from for a Jca counter in
        // mode 2. Otherwise it is the larger of the start text and the normalized from, so start 1
        // and from 20 give 20.
        if(thisFIC != null && thisFIC.isRetransmitting()) {
            RetransmitProperty rp = thisFIC.getRetransmitProperty();
            if(tc != null && tc.isJcaType()
                && tc.getJcaDataCountMode() == 2) {
                infoSESMNG.setMsgFrom(infoSESMNG.getStrTxtNo()-1+rp.getNormalizedFrom());
            } else if(infoSESMNG.getStrTxtNo() > rp.getNormalizedFrom()) {
                infoSESMNG.setMsgFrom(infoSESMNG.getStrTxtNo());
            } else {
                infoSESMNG.setMsgFrom(rp.getNormalizedFrom());
            }

            boolean isNTLA = "NTH".equals(supportFM.infoTERM.getFlShPrt());
            // The end uses the retransmit's to value (−1 means the adapter limit) unless the
            // protocol is NTH. Otherwise it is from − 1 + this session's texts, so 20 and 15 give
            // 34.
            if(rp.useTo() && !isNTLA) {
                if(rp.getTo() == -1) {
                    infoSESMNG.setMsgTo(getAdapter().getLimitTextCount());
                } else {
                    infoSESMNG.setMsgTo(rp.getTo());
                }
            } else {
                infoSESMNG.setMsgTo(infoSESMNG.getMsgFrom()-1+infoSESMNG.getThisTxtSum());
            }
        } else {
            infoSESMNG.setMsgFrom(infoSESMNG.getStrTxtNo());
            infoSESMNG.setMsgTo(infoSESMNG.getEndTxtNo());
        }

        boolean isFileResend = "1".equals(supportFM.infoTERM.getRsndUntKbn());

        // On completion the resend pointers move to the cumulative sum, except that received files
        // resent as whole files (RsndUntKbn "1") start again from 0.
        if(complete) {
            if(infoSESMNG.isSGyom() && isFileResend) {
                infoSESMNG.setFromTxtNo(0);
            } else {
                infoSESMNG.setFromTxtNo(infoSESMNG.getCmLTxtSum());
            }
            infoSESMNG.setToTxtNo(infoSESMNG.getCmLTxtSum());
        } else {
            if(infoSESMNG.isSGyom() && isFileResend) {
                infoSESMNG.setFromTxtNo(0);
            } else if(thisFIC != null && infoSESMNG.getThisTxtSum() != 0) {
                RetransmitProperty rp = thisFIC.getRetransmitProperty();

                int fm = 0;
                if(rp == null) {
                    fm = infoSESMNG.getFromTxtNo();
                    if(fm == 0) {
                        fm = 1;
                    }
                } else {
                    fm = rp.getNormalizedFrom()-thisFIC.getFromAdjustmentValue();
                }

                int fmtxtno = fm + infoSESMNG.getThisTxtSum();
                if(infoSESMNG.isSGyom()) {
                    infoSESMNG.setFromTxtNo(fmtxtno);
                } else if(infoSESMNG.getFromTxtNo()-1 < fmtxtno) {
                    infoSESMNG.setFromTxtNo(fmtxtno);
                }
            }
        }
    } // end textCompleted

    /**
     * Hook called by resolveFlSts under a Jca adapter for files without cycle management; it has
     * no effect here.
     */
    public void setResendValues() throws JFTTableException {

    }

    /**
     * Passed to FamSupportLogicalMerge.start in startTermAct; it always returns true here.
     */
    public boolean isLogicalMergeableFile() {
        return true;
    }
}
