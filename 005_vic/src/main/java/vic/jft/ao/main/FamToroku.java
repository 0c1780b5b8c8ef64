/*
 * Creates file-management rows for incoming requests and moves waiting rows on for a terminal and
 * unyoId. executeTourokuIrai checks the request held in msgHandler, loads master data, inserts an
 * SJ row when the business calls for it, and prepares the destination enumeration. The caller then
 * calls executeTouroku once for each nextDestination; that method validates protocol and file,
 * inserts an SC or HK row and builds the follow-up message. The wait paths re-read HK, HM and HL
 * rows in status 030, move them on in executeWaitMain and batch merge rows into one request. Each
 * step writes the shared infoFILEMNG record and leaves its outgoing message in sendMsg and
 * sendAONm for getSendMsg and getSendAONm.
 */
package vic.jft.ao.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaKyoka;
import vic.jft.ao.FaToroku;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTAs2SijiTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiFileFtpInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileCancelHDReqList;
import vic.jft.message.FmFileMergeReqList;
import vic.jft.message.FmFileRegiReq;
import vic.jft.message.FmFileSplitRes;
import vic.jft.message.FmMngKeyMsg;
import vic.jft.message.FmSFileMakeReq;
import vic.jft.message.FmScheAddReq;
import vic.jft.message.FmWFileStartReq;
import vic.jft.message.FmWFileStartReqList;
import vic.jft.message.info.FmiAs2SijiInfo;
import vic.jft.message.info.FmiDataInfo;
import vic.jft.resource.FrRes;
import vic.jft.sky.SkyFileOpr;
import vic.jft.util.CalcSaveDate;
import vic.jft.util.FuPathName;
import vic.jft.util.FuRecordType;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FamToroku extends FamFileMngSubBase {
  /**
   * AO names read once from the "ao.Register" resource. editScheAddReq chooses between the first
   * two, editMailSend sends to the third, and editFileMergeReq targets the fourth.
   */
  private static final String AONM_HASSINSCH =
    FrRes.getValue("ao.Register","AONM_HASSINSCH");
  private static final String AONM_TYAKUSINSCH =
    FrRes.getValue("ao.Register","AONM_TYAKUSINSCH");
  private static final String AONM_MAILSEND =
    FrRes.getValue("ao.Register","AONM_MAILSEND");
  private static final String AONM_PMERGEREQ =
    FrRes.getValue("ao.Register","AONM_PMERGEREQ");

  /**
   * Shared formatter. Each user sets its format right before use: insertSJ sets a 14-character
   * pattern and editFMStrYmdhm a 12-character one. Never rely on the format left behind by a
   * previous call.
   */
  protected DateTimeObject dto = new DateTimeObject();
  /**
   * Holds the request of the latest executeTourokuIrai call. executeTouroku reads it again for
   * every destination, so it is valid only after a successful executeTourokuIrai.
   */
  protected FamTorokuMsgHandler msgHandler = new FamTorokuMsgHandler();
  /**
   * Created lazily from the DB connection the first time a save or warning date is needed, then
   * reused for the life of the object.
   */
  private CalcSaveDate calc = null;
  /**
   * Target AO for sendMsg. editScheAddReq and editFileMergeReq set it; editSFileMakeReq sets it
   * back to null.
   */
  private String sendAONm = null;
  /**
   * Outgoing message built by the last step. Most entry points reset it to null first, so
   * getSendMsg returns null when a step produced nothing.
   */
  private FmBaseMsg sendMsg = null;
  /**
   * Count of candidates handed on to executeWaitMain. executeWaitProcess sets it to the list size
   * and decrements it for each skipped row; the cursor form of selectWaitFile increments it per
   * accepted row.
   */
  private int selectCounter = 0;
  /**
   * Count of all rows read by the cursor form of selectWaitFile. Zero makes that method open a new
   * query; any other value makes it fetch the next row.
   */
  private int selectCounterReal = 0;
  /**
   * Destination terminal ids taken from the handler by expandDestinations; consumed through
   * hasMoreDestinations and nextDestination.
   */
  protected Enumeration destinations = null;
  /**
   * Terminal currently being registered. editFMCommon copies it into the new row, and it is also
   * used in log messages. executeTouroku sets it; executeTourokuIrai clears it.
   */
  protected String currentTermid = null;

  /**
   * Notified by executeTouroku with the finished row, the file-master support and the handler.
   */
  private FamSupportProcStatusChg supportProc;

  /**
   * Used only by checkFtp, to read the FTP view for an unyoId and terminal.
   */
  private JFTFileTableManager tableManager = null;

  /**
   * Fetched from the AO on the first call to updateAs2SesMngTable and reused afterwards.
   */
  private FdJFTAs2SesMngTable as2SesMngTable = null;

  /**
   * True only when the AO property MailSend is present and true; a missing property leaves mail
   * sending off.
   */
  private boolean isMailSend = false;

  /**
   * Selects and restarts RO files inside executeWaitProcess.
   */
  private FamSupportStartWait supportStartWait = null;

  /**
   * Set when the current row goes into a merge request instead of getting its own message.
   * executeWaitProcess resets it for each row; executeWaitMain and executeCancelHDReqStart set it.
   */
  private boolean isMerge = false;
  /**
   * True for executeWaitStartList. In that mode the RO pre-selection is skipped and held rows that
   * cannot start are queued as RO files instead.
   */
  private boolean isListMsg = false;

  /**
   * Reads the MailSend property once at construction. The status helper, table manager and
   * start-wait helper are built from the same AO, and the table manager uses the AO's DB
   * connection.
   */
  public FamToroku(FaToroku ao) {
    super(ao);
    initialize(838L);
    // Only traces whether the sky server hookup is on; isUseSky checks this state again for each
    // WEB terminal.
    String mode = SkyFileOpr.isHookupSkyServer()? "ON":"OFF";
    TraceLog.println(
      TraceLog.INFORMATION,
      "HOOKUP SKY SERVER "+mode,
      this);
    Boolean mailSend = ((FaAOBase)getAO()).getBooleanAOMProperty("AO","MailSend");
    this.isMailSend = (mailSend != null && mailSend.booleanValue());
    supportProc = new FamSupportProcStatusChg(ao);
    tableManager = new JFTFileTableManager(ao.getDBConnection());
    this.supportStartWait = new FamSupportStartWait(ao);
  }

  /**
   * Copies the request's key into the shared record, gets a save day from calc.getAfterDay using
   * the terminal's calendar id and the request's day count, then updates the row to status 020
   * with that day. Returns 0 on success, -2 for JFTAOMainException, and -1 for table errors or any
   * other exception. Because the calendar id is read from supportFM.infoTERM, terminal master data
   * must already be loaded.
   */
  public int executeBunkatuKanryo(FmFileSplitRes request) {
    int result = 0;
    sendMsg = null;

    FdiFileKeyInfo keyInfo = request.getFileKeyInfo();
    // updateStatusAndDate takes no key argument, so the key goes into the shared record first.
    infoFILEMNG.setFileKeyInfo(keyInfo);
    String saveDay = null;
    try {
      if (calc == null)
        calc = new CalcSaveDate(getDBConnection());
      saveDay =
        calc.getAfterDay(supportFM.infoTERM.getCalId(),
                         request.getAftSvDCnt());
      updateStatusAndDate("020",saveDay);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR001E", keyInfo, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR001E executeBunkatuKanryo() failed. "+keyInfo,
        this,
        e);
      result = -1;
      return result;
    }
    catch (JFTAOMainException e) {
      writeULog("JFTTR002E", keyInfo, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR002E executeBunkatuKanryo() failed. "+keyInfo,
        this,
        e);
      result = -2;
      return result;
    }
    catch (Exception e) {
      writeULog("JFTTR041E", keyInfo, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR041E executeBunkatuKanryo() failed. "+keyInfo,
        this,
        e);
      result = -1;
      return result;
    }

    // The detail trace is built only when DEBUG_1 is enabled.
    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass executeBunkatuKanryo()", this);
    return result;
  }

  /**
   * Reads every row for the request's terminal and unyoId that has FlSts 030 and HdSts 1, using
   * selectByTermIdPlus rather than the 4Update variant. It keeps rows whose FlKbn is HK, HM or HL
   * and returns them sorted by sortFileMngInfoListByStrymd. Table errors are logged and rethrown.
   * The shared record serves as both query template and cursor, so it is null when the loop ends;
   * executeWaitProcess later casts the returned elements to FdiFileKeyInfo.
   */
  public Vector selectWaitFileUnLock(FmWFileStartReq request)
    throws JFTTableException
   {
    sendMsg = null;

    Vector v = new Vector();
    // A cursor loop in an earlier call can leave the shared record null, so a fresh AO record is
    // fetched before it is used as the query template.
    if (infoFILEMNG == null)
      infoFILEMNG =
        (FdiFileMngInfo)((FaAOBase)this.ao).getInfo(FaAOBase.DB_FILEMNG);
    infoFILEMNG.clear();
    infoFILEMNG.setTermId(request.getTermId());
    infoFILEMNG.setUnyoId(request.getUnyoId());
    infoFILEMNG.setFlSts("030");
    infoFILEMNG.setHdSts("1");
    try {
      infoFILEMNG = tableFILEMNG.selectByTermIdPlus(infoFILEMNG);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR034E", infoFILEMNG.getFileKeyInfo(), e);
      String msg = "JFTTR034E selectWaitFile() failed. "+infoFILEMNG;
      TraceLog.println(
        TraceLog.WARNER,
        msg,
        this,
        e);
      throw e;
    }
    // selectNext returning null ends the scan. isWaitFile is tested on each row because the query
    // filters only by status, not by FlKbn.
    while (infoFILEMNG != null) {
      if (isWaitFile())
        v.add(infoFILEMNG);
      try {
        infoFILEMNG = tableFILEMNG.selectNext();
      }
      catch (JFTTableException e) {
        writeULog("JFTTR034E", infoFILEMNG.getFileKeyInfo(), e);
        String msg = "JFTTR034E selectWaitFile() failed. "+infoFILEMNG;
        TraceLog.println(
          TraceLog.WARNER,
          msg,
          this,
          e);
        throw e;
      }
    }
    sortFileMngInfoListByStrymd(v);
    return v;
  }

  /**
   * Sorts in place by StrYmdhm ascending, then by RegYmd, then by LoadNo. A null or empty StrYmdhm
   * is replaced by "999912312400", so a row without a start value sorts after a dated one in
   * string order. For two rows with the same StrYmdhm and RegYmd, load numbers 7 and 4 order as 4
   * then 7.
   */
  private void sortFileMngInfoListByStrymd(final Vector fileKeyInfoList)
  {
    Collections.sort(fileKeyInfoList, new Comparator() {
      public int compare(Object o1,Object o2) {
        int ret = 0;
        FdiFileMngInfo f1 = (FdiFileMngInfo)o1;
        FdiFileMngInfo f2 = (FdiFileMngInfo)o2;
        String f1_StrYmdhm = f1.getStrYmdhm();
        // The substitute is used only for comparing; the row's own value is left as it is.
        if( f1_StrYmdhm == null || f1_StrYmdhm.equals("") ){
          f1_StrYmdhm = "999912312400";
        }
        String f2_StrYmdhm = f2.getStrYmdhm();
        if( f2_StrYmdhm == null || f2_StrYmdhm.equals("") ){
          f2_StrYmdhm = "999912312400";
        }
        ret = f1_StrYmdhm.compareTo(f2_StrYmdhm);
        if( ret != 0 )	return ret;

        ret = f1.getRegYmd().compareTo(f2.getRegYmd());
        if( ret != 0 )	return ret;

        // LoadNo is compared numerically rather than with subtraction, which keeps the sign
        // correct for any int values.
        if( f1.getLoadNo() > f2.getLoadNo() )	return 1;
        else if( f1.getLoadNo() < f2.getLoadNo() )	return -1;
        else	return 0;
      }
    });
  }

  /**
   * Reads one row by primary key through selectByPk4Update into the shared record. Returns 0 even
   * when no row comes back; callers must then check infoFILEMNG for null, as executeWaitProcess
   * does. A table error returns -1.
   */
  public int selectWaitFile(FdiFileKeyInfo param) {
    int result = 0;
    try {
      infoFILEMNG = tableFILEMNG.selectByPk4Update(param);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR034E", param, e);
      String msg = "JFTTR034E selectWaitFile() failed. "+param;
      TraceLog.println(
        TraceLog.WARNER,
        msg,
        this,
        e);
      result = -1;
      return result;
    }

    return result;
  }

  /**
   * Cursor form of the wait-row search. The first call after resetSelectCounter runs
   * selectByTermIdPlus4Update with status 030 and HdSts 1; later calls fetch the next row. Rows
   * that fail isWaitFile are skipped in the loop. Returns 0 with the candidate in infoFILEMNG, 1
   * when the rows run out, or -1 on a table error.
   */
  public int selectWaitFile(FmWFileStartReq request) {
    int result = 0;
    sendMsg = null;

    while (true) {
      try {
        // selectCounterReal doubles as the "query already open" flag. Without resetSelectCounter,
        // a new scan would carry on the old cursor.
        if (selectCounterReal == 0) {
          infoFILEMNG.clear();
          infoFILEMNG.setTermId(request.getTermId());
          infoFILEMNG.setUnyoId(request.getUnyoId());
          infoFILEMNG.setFlSts("030");
          infoFILEMNG.setHdSts("1");
          infoFILEMNG = tableFILEMNG.selectByTermIdPlus4Update(infoFILEMNG);
        }
        else {
          infoFILEMNG.clear();
          infoFILEMNG = tableFILEMNG.selectNextByTermIdPlus4Update();
        }
      }
      catch (JFTTableException e) {
        writeULog("JFTTR034E", infoFILEMNG.getFileKeyInfo(), e);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR034E selectWaitFile() failed. "+infoFILEMNG,
          this,
          e);
        result = -1;
        return result;
      }

      // Exhausted: the null result is replaced with a cleared AO record so that later code does
      // not see null, and 1 tells the caller to stop.
      if (infoFILEMNG == null) {
        infoFILEMNG =
          (FdiFileMngInfo)((FaAOBase)ao).getInfo(FaAOBase.DB_FILEMNG);
        infoFILEMNG.clear();
        result = 1;
        return result;
      }
      // Counted before the FlKbn test, so a skipped row still marks the cursor as started.
      ++selectCounterReal;
      if (isWaitFile()) {
        ++selectCounter;
        return result;
      }
    }
  }

  /**
   * Tests the current row's FlSts. The literal is on the left, so a null status gives false
   * instead of throwing.
   */
  private boolean isFlSts() {
    return "030".equals(infoFILEMNG.getFlSts());
  }

  /**
   * Tests the current row's HdSts against "1"; a null value gives false.
   */
  private boolean isHdSts() {
    return "1".equals(infoFILEMNG.getHdSts());
  }

  /**
   * True for FlKbn HK, HM or HL. This one test decides which rows both wait searches keep and
   * which rows executeWaitProcess sends to executeWaitMain.
   */
  protected boolean isWaitFile() {
    return "HK".equals(infoFILEMNG.getFlKbn()) ||
           "HM".equals(infoFILEMNG.getFlKbn()) ||
           "HL".equals(infoFILEMNG.getFlKbn());
  }

  /**
   * Must be called before each new scan with selectWaitFile(FmWFileStartReq); otherwise that
   * method continues the previous cursor and the counters keep growing.
   */
  public void resetSelectCounter() {
    selectCounterReal = 0;
    selectCounter = 0;
  }

  public int getSelectCounter() {
    return selectCounter;
  }

  /**
   * Begins a transaction, collects candidates and processes them. If that succeeds but nothing was
   * started, it commits and checks selectWaitFileCheck for HM rows still in 030 or 121. While such
   * rows exist it retries up to 30 times, 100 ms apart, recollecting and reprocessing each time.
   * It stops on an error, once a candidate starts, or when no HM rows remain. Returns the last
   * executeWaitProcess result, or -1 if a selection fails.
   */
  public int executeWaitStart(FmWFileStartReq request) {
    int rtn = 0;
    ((FaAOBase)getAO()).begin();

    Vector v = null;
    try {
      v = selectWaitFileUnLock(request);
    } catch(JFTTableException e) {
      return -1;
    }
    // List mode is off, so executeWaitProcess may pre-select RO files itself when WStrSjKbn is
    // "2".
    isListMsg = false;

    rtn = executeWaitProcess(request, v);

    // selectCounter is 0 here when every candidate was skipped or the list was empty, even though
    // rtn is 0.
    if( rtn == 0 && selectCounter == 0 ){
      // 待ちファイルの再起動をかける
      ((FaAOBase)getAO()).commit();
      ((FaAOBase)getAO()).begin();

      // Holds descriptive strings, not records; only its size and its log text are used.
      Vector waitCheckList = new Vector();
      try {
        waitCheckList = selectWaitFileCheck(request);
      } catch(JFTTableException e) {
        return -1;
      }

      if( 0 < waitCheckList.size() ){
        TraceLog.println(TraceLog.WARNER, "starting wait file retry."+waitCheckList, this);

        // 30 tries at 100 ms sleep each, about 3 seconds of waiting in the worst case, plus the
        // queries.
        int loopCount = 30;
        int interval = 100;
        for( int i=0; i<loopCount; i++ ){
          TraceLog.println(TraceLog.WARNER, "retry count:"+(i+1) +"."+waitCheckList, this);

          try{
            // An interruption during the sleep is ignored, and the retry goes on at once.
            Thread.sleep( interval );
          } catch( Exception e){}

          try {
            v = selectWaitFileUnLock(request);
          } catch(JFTTableException e) {
            return -1;
          }

          rtn = executeWaitProcess(request, v);

          // A nonzero rtn ends the retries with that error; a positive selectCounter means a
          // waiting row was picked up.
          if( rtn != 0 || 0 < selectCounter ){
            // 待ちファイルがあれば待ちファイル起動実行
            break;
          }
          else{
            ((FaAOBase)getAO()).commit();
            ((FaAOBase)getAO()).begin();

            try {
              waitCheckList = selectWaitFileCheck(request);
            } catch(JFTTableException e) {
              return -1;
            }

            // No HM row is left in 030 or 121, so further retries could not start anything.
            if( waitCheckList.size() == 0 ){
              break;
            }

            // On the 30th failed try (i == 29) the overrun is written to the user log and traced,
            // but rtn stays 0 and no error is returned.
            if( i == loopCount-1 ){
              writeULog("JFTXX999E", "配信スケジュールからの待合起動処理がリトライオーバーとなりました。\n" + waitCheckList );

              TraceLog.println(TraceLog.WARNER, "starting wait file is retry over."+waitCheckList, this);
            }
          }
        }

        // A nonzero selectCounter here means one of the retries started a row.
        if( selectCounter != 0 )
          TraceLog.println(TraceLog.INFORMATION, "starting wait file retry completed." + 
                     "termId=" + request.getTermId() + 
                     " unyoId=" + request.getUnyoId(), this);

      }
    }

    // The selection cursors can leave the shared record null, so a cleared one is put back for
    // later callers.
    if (infoFILEMNG == null) {
      infoFILEMNG =
        (FdiFileMngInfo)((FaAOBase)ao).getInfo(FaAOBase.DB_FILEMNG);
      infoFILEMNG.clear();
    }
    return rtn;
  }

  /**
   * Processes the file keys carried in the request directly instead of querying for them. It
   * begins a transaction, builds an FmWFileStartReq holding only the terminal and unyoId, and runs
   * executeWaitProcess in list mode. Unlike executeWaitStart, it has no retry loop.
   */
  public int executeWaitStartList(FmWFileStartReqList request) {
    int rtn = 0;
    ((FaAOBase)getAO()).begin();

    // executeWaitProcess reads only getTermId and getUnyoId from this request.
    FmWFileStartReq req = new FmWFileStartReq();
    Vector v = new Vector(0);
    // Copied into a Vector because executeWaitProcess takes one. getFileKeyInfoList() is called
    // again on every pass of the loop.
    for (int i = 0; i < request.getFileKeyInfoList().size(); i++) {
      v.add(request.getFileKeyInfoList().get(i));
    }
    req.setTermId(request.getTermId());
    req.setUnyoId(request.getUnyoId());

    // List mode lets held rows that cannot start be queued as RO files instead of being dropped.
    isListMsg = true;

    rtn = executeWaitProcess(req, v);

    if (infoFILEMNG == null) {
      infoFILEMNG =
        (FdiFileMngInfo)((FaAOBase)ao).getInfo(FaAOBase.DB_FILEMNG);
      infoFILEMNG.clear();
    }
    return rtn;
  }

  /**
   * Loads the file master for the terminal and unyoId, then walks the candidate keys, re-reading
   * each row and passing it to executeWaitMain if it still qualifies. Non-merge rows get their
   * message sent at once; merge rows are collected. Transactions are committed every cnt rows.
   * After the loop, RO files are restarted if there are no merge rows; otherwise the merge rows,
   * with any RO keys placed ahead of them, go out in one merge request with reqno 2. Returns 0,
   * -1, -2 or the first failing helper's code.
   */
  private int executeWaitProcess(FmWFileStartReq request, Vector v) {

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "start executeWaitProcess() ", this);

    int rtn = 0;
    int result = 0;
    // Commit batch size from the AO. With 3, commits happen after the 3rd, 6th and later rows; a
    // value of 0 or less never matches the counter, so nothing is committed inside the loop.
    int cnt = ((FaToroku)(FaAOBase)getAO()).getCommitCnt();

    String termId = request.getTermId();
    String unyoId = request.getUnyoId();

    // Only the file master is loaded. supportFM.infoFILE then supplies WStrSjKbn here and HMrgMth
    // in executeWaitMain.
    try {
      supportFM.load(
        termId,
        unyoId,
        null,
        FaAOBase.DB_FILE);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR008E", termId+","+unyoId, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR008E supportFM.load() failed. termId="+termId+" unyoId="+unyoId,
        this,
        e);
      rtn = -1;
      return rtn;
    }
    catch (JFTAOMainException e) {
      writeULog("JFTTR009E", termId+","+unyoId, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR009E supportFM.load() failed. termId="+termId+" unyoId="+unyoId,
        this,
        e);
      rtn = -2;
      return rtn;
    }

    // When WStrSjKbn is "2", RO files are handled: pre-selected outside list mode, or collected
    // from held rows in list mode.
    String wStrSjKbn = supportFM.infoFILE.getWStrSjKbn();

    ArrayList rolist = new ArrayList();
    boolean roflag = false;

    if( isListMsg == false ){
      if( wStrSjKbn != null && wStrSjKbn.equals("2") ){
        try {
          // A null result is tolerated; only a non-empty list sets roflag.
          rolist = supportStartWait.selectROFileUnLock(termId,unyoId);
          if( rolist != null && rolist.size() > 0 )	roflag = true;
        }
        catch (JFTTableException e) {
          writeULog("JFTTR051E", infoFILEMNG.getFileKeyInfo(), e);
          String msg = "JFTTR051E selectROFileUnLock() failed. "+infoFILEMNG;
          TraceLog.println(
            TraceLog.WARNER,
            msg,
            this,
            e);
          rtn = -1;
          return rtn;
        }
      }
    }

    // Starts as the candidate count and is decremented for every row not passed on, so afterwards
    // it equals the number of rows given to executeWaitMain. executeWaitStart uses it to decide on
    // retries.
    selectCounter = v.size();
    // The loop is skipped only when there are neither candidates nor RO files. With RO files but
    // no candidates, processing still goes on to restart them.
    if( (v == null || v.size() == 0) && (rolist==null || rolist.size() == 0) )
    {
      TraceLog.println(
          TraceLog.INFORMATION,
          "** no target files. termId=" + termId + " unyoId=" + unyoId,
          this);
    } else {
        Iterator itr = v.iterator();
        FdiFileKeyInfo keyInfo;
        int i = 1;
        ArrayList mergeList = new ArrayList();

        while (itr.hasNext())
        {
          // Reset for each row because executeWaitMain sets it only for rows that go to merge.
          isMerge = false;

          keyInfo = (FdiFileKeyInfo)itr.next();
          TraceLog.println(
             TraceLog.DEBUG_1,
            "** fileKeyInfo " + keyInfo.toString(),
            this);
          // Re-reads the row by key through selectByPk4Update, so the status tests below see its
          // current values instead of those in the list.
          result = selectWaitFile(keyInfo);

          // A read error aborts the whole batch with that code; rows already handled in this
          // transaction stay uncommitted.
          if (result != 0)
          {
            rtn = result;
            return rtn;
          }

          // The row may have changed or disappeared since the list was built, so status, hold
          // status and FlKbn are all checked again before it is started.
          if ((infoFILEMNG != null) && (isFlSts()) && (isHdSts()) && (isWaitFile()))
          {
            result = executeWaitMain(request);

            if (result != 0)
            {
              rtn = result;
              return rtn;
            }

            // The message built by executeWaitMain's editSendMsg is sent now, one per row, before
            // the next row replaces sendMsg.
            if (!isMerge) {
              if ((TraceLog.getMask() 
                  & TraceLog.DEBUG_1) != 0) {
                TraceLog.println(TraceLog.DEBUG_1,
                  "** no wait files and retryover flag is false."+keyInfo.toString(), this);
              }
              ((FaToroku)getAO()).sendMsgToAO();
            } else {
              // The key is kept, not the record; the merge request is built from these keys after
              // the loop.
              mergeList.add(keyInfo);
              if ((TraceLog.getMask() 
                    & TraceLog.DEBUG_1) != 0)
                TraceLog.println(TraceLog.DEBUG_1, "** add mergeList: "+keyInfo.toString(), this);
            }

          }
          else if( infoFILEMNG != null && isHdSts() && isListMsg && wStrSjKbn != null && wStrSjKbn.equals("2") )
          {
            // A held row that cannot start, in list mode under WStrSjKbn "2", is queued as an RO
            // file and not counted as started.
            rolist.add(keyInfo);
            roflag = true;
            selectCounter--;
          }
          else {
              // Any other row is skipped and not counted as started.
              selectCounter--;
          }

          // commit処理
          if (i == cnt) {
              // After cnt rows the counter wraps. For example, with cnt 2 the check runs after
              // rows 2, 4 and so on; i is set to 0 and then incremented to 1 below.
              if (infoFILEMNG == null) {
                infoFILEMNG =
                        (FdiFileMngInfo)((FaAOBase)ao).getInfo(FaAOBase.DB_FILEMNG);
                infoFILEMNG.clear();
              }
              // While merge rows are pending, the counter restarts without a commit, so the
              // transaction stays open over those rows until the merge request is sent.
              if (mergeList != null && mergeList.size() != 0) {
                  if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
                      TraceLog.println(TraceLog.DEBUG_1, "** mergeList exist. so not commit now."
                                    + keyInfo.toString(), this);
                  }
                  i = 0;
              } else {
                  if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
                      TraceLog.println(TraceLog.DEBUG_1, "** mergeList does not exist. so commit."
                                    + keyInfo.toString(), this);
                  }
                  ((FaAOBase)getAO()).commit();
                  i = 0;

                  ((FaAOBase)getAO()).begin();
              }
          }
          i++;
        }

        FdiFileKeyInfo rokey = null;
        // 保留ファイルの待合解除処理
        if( roflag && (mergeList==null || mergeList.size()==0) ){
          // Only the first RO key is checked. Result 1 means that file is gone, and the method
          // returns rtn without restarting any RO file.
          rokey = (FdiFileKeyInfo) rolist.get(0);

          result = supportStartWait.selectROFile(rokey);
          if (result == 1 ){
            if ((TraceLog.getMask() 
                  & TraceLog.DEBUG_1) != 0)
              TraceLog.println(TraceLog.DEBUG_1, "** target RO file does not exist."+rokey.toString(), this);
            return rtn;
          }
          if (result != 0)
          {
            rtn = result;
            return rtn;
          }

          // Every RO key is restarted in list order; the first nonzero result ends the method with
          // that code.
          for( int j=0; j<rolist.size(); j++ ){
            rokey = (FdiFileKeyInfo) rolist.get(j);

            if ((TraceLog.getMask() 
                  & TraceLog.DEBUG_1) != 0)
              TraceLog.println(TraceLog.DEBUG_1, "** start ROfile target: "+rokey.toString(), this);

            if ((TraceLog.getMask() 
                  & TraceLog.DEBUG_1) != 0)
              TraceLog.println(TraceLog.DEBUG_1, "** execute startRetryFile "+rokey.toString(), this);

            result = supportStartWait.startRetryFile(rokey);

            if (result != 0) {
              rtn = result;
              return rtn;
            }
          }
          // Returns here, past the merge block below; mergeList is known to be empty on this path.
          return result;
        }

        // RO keys are sorted with _SortFiles and each is inserted at index 0, which reverses them.
        // Example: sorted [B newer, A older] becomes [A, B, merge rows...], so RO keys end up
        // oldest first, ahead of the merge rows.
        if (mergeList != null && mergeList.size() > 0) {
            if( roflag ){
              if( rolist.size() > 1 ){
                Collections.sort(rolist, new _SortFiles());
              }

              for( int j=0; j<rolist.size(); j++ ){
                rokey = (FdiFileKeyInfo) rolist.get(j);

                mergeList.add(0, rokey);
              }
            }
            // reqno 2 marks this path; editSendMsg uses 1 and executeCancelHDReqStart uses 3.
            editFileMergeReq(2, mergeList);

            ((FaToroku)getAO()).sendMsgToAO();
        }

        if ((TraceLog.getMask() 
            & TraceLog.DEBUG_1) != 0)
          TraceLog.println(TraceLog.DEBUG_1, "pass executeWaitProcess() ", this);

        return rtn;
    }

    return rtn;
  }

  /**
   * Moves one wait row on. HM rows get no status update and go to merge. HL rows, and HK rows with
   * HMrgKbn "0", go to 110. Other HK rows go to 120 and to merge when the master's HMrgMth is "1",
   * and to 110 otherwise. For StrDrcKbn "T", rows that did not go to merge also get a term-act
   * row. Non-merge rows then get their message built by editSendMsg. Returns 0, -1, -2 or
   * insertTermKidoTable's code.
   */
  private int executeWaitMain(FmWFileStartReq request) {
    int rtn = 0;

    FdiFileKeyInfo keyInfo = this.infoFILEMNG.getFileKeyInfo();
    String termId = request.getTermId();
    String unyoId = request.getUnyoId();
    String flKbn = this.infoFILEMNG.getFlKbn();
    // HMrgKbn comes from the row, but HMrgMth below comes from the loaded file master, which must
    // match the row's terminal and unyoId.
    String hMrgKbn = this.infoFILEMNG.getHMrgKbn();

    try {
    	if( "HM".equals(flKbn) )
    	{
    		this.isMerge = true;
    	}
    	else if( "HL".equals(flKbn) )
        {
    		updateStatus("110");
        }
    	else
    	{
	      if ("0".equals(hMrgKbn))
	      {
	        updateStatus("110");
	      }
	      else {
	        String hMrgMth = supportFM.infoFILE.getHMrgMth();

	        if ("1".equals(hMrgMth))
	        {
	          updateStatus("120");
	          this.isMerge = true;
	        }
	        else {
	          updateStatus("110");
	        }

	      }

	    }
    }
    catch (JFTTableException e) {
      writeULog("JFTTR035E", keyInfo, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR035E updateStatus() failed. "+keyInfo,
        this,
        e);
      rtn = -1;
      return rtn;
    }
    catch (JFTAOMainException e) {
      writeULog("JFTTR036E", keyInfo, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR036E updateStatus() failed. "+keyInfo,
        this,
        e);
      rtn = -2;
      return rtn;
    }

    // Mirrors the merge decision above. A term-act row is inserted exactly when a "T" row went to
    // 110, for example an HK row with HMrgKbn "1" and master HMrgMth "2".
    if ((this.infoFILEMNG.getStrDrcKbn().equals("T")) &&
        (!"HM".equals(flKbn)))
    {
      if ("HL".equals(flKbn) || "0".equals(hMrgKbn)) {
        rtn = insertTermKidoTable();
        if (rtn != 0) {
          TraceLog.println(TraceLog.WARNER, "insertTermKidoTable() rtn="+rtn, this);
          return rtn;
        }
      } else {
        String hMrgMth = supportFM.infoFILE.getHMrgMth();

        if (!"1".equals(hMrgMth))
        {
          rtn = insertTermKidoTable();
          if (rtn != 0) {
            TraceLog.println(TraceLog.WARNER, "insertTermKidoTable() rtn="+rtn, this);
            return rtn;
          }
        }
      }
    }

    // Merge rows get no message of their own; executeWaitProcess sends them together. editSendMsg
    // is given no handler here.
    if (!this.isMerge) {
      editSendMsg(null);
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass executeWaitStart() ", this);

    return 0;
  }


  /**
   * Lock-reads each listed row after loading its file master. It moves to 120 and into the merge
   * list only those rows whose FlSts is 030, whose own HMrgMth is "1", whose master HPMrgMth is
   * "1" and whose FlKbn is HK or HD. Other rows are left untouched, and keys with no row are
   * skipped. One merge request with reqno 3 is sent for the collected rows. The first load, read
   * or update failure returns -1 or -2; rows updated before it stay in the open transaction.
   */
  public int executeCancelHDReqStart(FmFileCancelHDReqList request) {

    int rtn = 0;
    ArrayList hdlist = request.getFileKeyInfoList();
    ArrayList mergelist = new ArrayList();

    String unyoId = null;

    FdiFileKeyInfo keyinfo = null;
    FdiFileMngInfo mnginfo = null;
    String wstrsjkbn = null;
    ArrayList rolist = null;
    ArrayList rolist1 = new ArrayList();

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "***** hdlist.size():" + hdlist.size(), this);

    for (int i = 0; i < hdlist.size(); i++) {
      keyinfo = (FdiFileKeyInfo) hdlist.get(i);

      String termId = keyinfo.getTermId();
      unyoId = keyinfo.getUnyoId();

      try {
        // The file master is reloaded for each key, because keys in the list may belong to
        // different terminals and unyoIds.
        supportFM.load(
          termId,
          unyoId,
          null,
          FaAOBase.DB_FILE);
      }catch (JFTTableException e) {
        writeULog("JFTTR008E", termId+","+unyoId, e);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR008E supportFM.load() failed. termId="+termId+" unyoId="+unyoId,
          this,
          e);
        rtn = -1;
        return rtn;
      }catch (JFTAOMainException e) {
        writeULog("JFTTR009E", termId+","+unyoId, e);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR009E supportFM.load() failed. termId="+termId+" unyoId="+unyoId,
          this,
          e);
        rtn = -2;
        return rtn;
      }

      String hpmerge = supportFM.infoFILE.getHMrgMth();
      try {
        infoFILEMNG = tableFILEMNG.selectByPk4Update(keyinfo);
      }catch (JFTTableException e) {
        writeULog("JFTTR034E", infoFILEMNG.getFileKeyInfo(), e);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR034E selectWaitFile() failed. "+infoFILEMNG,
          this,
          e);
        rtn = -1;
        return rtn;
      }

      // No row for this key: a cleared record is restored so later code does not see null, and the
      // key is skipped.
      if (infoFILEMNG == null) {
        infoFILEMNG =
          (FdiFileMngInfo)((FaAOBase)ao).getInfo(FaAOBase.DB_FILEMNG);
        infoFILEMNG.clear();
        continue;
      }

      if( ("030".equals(infoFILEMNG.getFlSts()) && "1".equals(infoFILEMNG.getHMrgMth())) &&
           "1".equals(supportFM.infoFILE.getHPMrgMth()) &&
          ("HK".equals(infoFILEMNG.getFlKbn()) || "HD".equals(infoFILEMNG.getFlKbn())) ) {
        if( infoFILEMNG.getFlKbn().equals("HK") ||
            infoFILEMNG.getFlKbn().equals("HD") ){
          try {
            updateStatus("120");
          } catch(JFTTableException e) {
            writeULog("JFTTR035E", keyinfo, e);
              TraceLog.println(
              TraceLog.WARNER,
                "JFTTR035E updateStatus() failed. "+keyinfo,
              this,
              e);
            rtn = -1;
            return rtn;
          }
          catch (JFTAOMainException e) {
            writeULog("JFTTR036E", keyinfo, e);
            TraceLog.println(
              TraceLog.WARNER,
                "JFTTR036E updateStatus() failed. "+keyinfo,
              this,
              e);
            rtn = -2;
            return rtn;
          }
        }
        // The request's key object is added, not the re-read record.
        mergelist.add(keyinfo);

        TraceLog.println(TraceLog.DEBUG_1, "** add merge list. termId=" + termId + " unyoId=" + unyoId +
                               " regYmd=" + infoFILEMNG.getRegYmd() + " loadNo=" + infoFILEMNG.getLoadNo(), this);

        isMerge = true;
      }

    }

    if (mergelist != null && mergelist.size() > 0) {
      editFileMergeReq(3, mergelist);
      ((FaToroku)getAO()).sendMsgToAO();
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass executeCancelHDReqStart() ", this);

    return rtn;
  }

  /**
   * Starts one request. It resets the per-request state, loads the message into msgHandler and
   * checks it (-2 on failure), runs executeTourokuInit, then prepares the destinations. On 0 the
   * caller loops hasMoreDestinations and nextDestination, calling executeTouroku for each one.
   */
  public int executeTourokuIrai(FmBaseMsg request) {
    int rtn = 0;
    sendMsg = null;
    // Cleared first, so a request that fails early leaves no destinations from the previous
    // request.
    destinations = null;
    currentTermid = null;

    msgHandler.clear();
    msgHandler.setMessage(request);

    try {
      msgHandler.check();
    }
    catch (JFTAOMainException e) {
      TraceLog.println(
        TraceLog.WARNER,
        "MessageHandler:check() error.",
        this,
        e);
      rtn = -2;
      return rtn;
    }

    rtn = executeTourokuInit(msgHandler);
    if (rtn != 0) {
      TraceLog.println(TraceLog.WARNER, "excuteTourokuInit() rtn="+rtn, this);
      return rtn;
    }

    rtn = expandDestinations(msgHandler);
    if (rtn != 0) {
      TraceLog.println(TraceLog.WARNER, "getDestinations() rtn="+rtn, this);
      return rtn;
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass executeTourokuIrai()", this);
    return rtn;
  }

  /**
   * Turns the handler's term id collection into an enumeration. It returns 0 here; an override
   * that returns nonzero makes executeTourokuIrai stop with that code.
   */
  protected int expandDestinations(FamTorokuMsgHandler msgh) {
    destinations = msgh.getTermIds().elements();
    return 0;
  }

  /**
   * Valid only after a successful executeTourokuIrai; before that, destinations is null.
   */
  public boolean hasMoreDestinations() {
    return destinations.hasMoreElements();
  }

  /**
   * Each element is cast to String; calling past the end throws from the enumeration.
   */
  public String nextDestination() {
    return (String)destinations.nextElement();
  }

  /**
   * Loads the business and name masters for the unyoId without a terminal. It then inserts the SJ
   * row when the business is an S business, or calls insertHaisinInit otherwise. Returns -1 or -2
   * on a load failure, or the insert helper's code.
   */
  protected int executeTourokuInit(FamTorokuMsgHandler msgh) {
    int rtn = 0;

    String unyoId = msgh.getUnyoFileId();

    try {
      supportFM.load(
        null,
        unyoId,
        null,
        FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR015E", "null,"+msgh.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR015E supportFM.load() failed. "+msgh.getFileKeyInfo(),
        this,
        e);
      rtn = -1;
      return rtn;
    }
    catch (JFTAOMainException e) {
      writeULog("JFTTR016E", "null,"+msgh.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR016E supportFM.load() failed. "+msgh.getFileKeyInfo(),
        this,
        e);
      rtn = -2;
      return rtn;
    }

    if (supportFM.infoBUSINESS.isSGyom()) {
      rtn = insertSyusinInit(msgh);
      if (rtn != 0) {
        TraceLog.println(TraceLog.WARNER, "insertSyusinInit() rtn="+rtn, this);
        return rtn;
      }
    }
    else {
      // Passes the msgHandler field, which is the same object as msgh when called from
      // executeTourokuIrai.
      rtn = insertHaisinInit(msgHandler);
      if (rtn != 0) {
        TraceLog.println(TraceLog.WARNER, "insertHaisinInit() rtn="+rtn, this);
        return rtn;
      }
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass executeTourokuInit() ", this);
    return rtn;
  }

  /**
   * Hook with no action in this class; it returns 0 so registration continues.
   */
  protected int insertHaisinInit(FamTorokuMsgHandler msgh) {
    /* nothing to be done in basic class */
    return 0;
  }

  /**
   * Inserts an SJ row only for an FmFileRegiReq message; any other message returns 0 with nothing
   * inserted. getNumbers is called first, and its failure stops the insert with -1 or -2.
   */
  protected int insertSyusinInit(FamTorokuMsgHandler msgh) {
    int rtn = 0;

    if (!(msgh.getMessage() instanceof FmFileRegiReq)) {
        /* only a registration request needs an SJ record */
        return rtn;
    }

    /* SJ record should be inserted */
    String gmid = supportFM.infoNAME.getGmId();
    String fileName = msgh.getFileName();
    FuPathName fuPathName = null;

    try {
      fuPathName = supportFM.getNumbers(null, gmid, FamSupportFileMng.LD_LDNO, 1);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR019E", msgh.getFileKeyInfo()+","+fileName, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR019E getNumbers() failed. "+msgh.getFileKeyInfo(),
        this,
        e);
      rtn = -1;
      return rtn;
    }
    catch (JFTAOMainException e) {
      writeULog("JFTTR020E", msgh.getFileKeyInfo()+","+fileName, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR020E getNumbers() failed. "+msgh.getFileKeyInfo(),
        this,
        e);
      rtn = -2;
      return rtn;
    }

    rtn = insertSJ(msgh);
    return rtn;
  }

  /**
   * Registers the current request for one destination terminal. The terminal must exist (-2 if
   * not, -1 on a lookup error). Its terminal and file masters are loaded, protocol and file are
   * checked, and the SC or HK row is inserted. Depending on the master, a term-act row and AS2
   * rows follow. Then the message is built and supportProc is notified. The first failing step's
   * code is returned; otherwise 0, with the message available through getSendMsg.
   */
  public int executeTouroku(String destination) {
    int rtn = 0;
    FamTorokuMsgHandler msgh = msgHandler;
    String fileName = msgh.getFileName();
    String unyoId = msgh.getUnyoFileId();

    currentTermid = destination;
    sendMsg = null;

    try {
      // Existence is checked before the load, so a missing terminal is reported as -2 with its own
      // log code.
      if (supportFM.tableTERM.isEmptyByPk(currentTermid)) {
        writeULog("JFTTR004E", currentTermid+","+fileName);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR004E termId="+currentTermid+
          " does not found. "+fileName,
          this);
        rtn = -2;
        return rtn;
      }
    }
    catch (JFTTableException e) {
      writeULog("JFTTR003E", currentTermid+","+fileName, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR003E tableTERM.isEmptyByPk() failed. "+
        "termId="+currentTermid+" "+fileName,
        this,
        e);
      rtn = -1;
      return rtn;
    }

    try {
      supportFM.load(
        currentTermid,
        unyoId,
        null,
        FaAOBase.DB_TERM | FaAOBase.DB_FILE);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR015E", currentTermid+","+msgh.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR015E supportFM.load() failed. "+
        "currentTermid="+currentTermid+" "+fileName,
        this,
        e);
      rtn = -1;
      return rtn;
    }
    catch (JFTAOMainException e) {
      writeULog("JFTTR016E", currentTermid+","+msgh.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR016E supportFM.load() failed. "+
        "currentTermid="+currentTermid+" "+fileName,
        this,
        e);
      rtn = -2;
      return rtn;
    }

    rtn = checkProtocol(msgh);
    if (rtn != 0) {
      TraceLog.println(TraceLog.WARNER, "checkProtocol() rtn ="+rtn, this);
      return rtn;
    }

    rtn = checkFile(msgh);
    if (rtn != 0) {
      TraceLog.println(TraceLog.WARNER, "checkFile() rtn ="+rtn, this);
      return rtn;
    }

    rtn = insertTable(msgh);
    if (rtn != 0) {
      TraceLog.println(TraceLog.WARNER, "insertTable() rtn="+rtn, this);
      return rtn;
    }

    // Combines master values with the row just inserted. For example, an HK row put into 030 for a
    // W request gets no term-act row here, and an HK row in 120 is excluded because its HMrgKbn is
    // "1" and HMrgMth is "1".
    if (supportFM.infoFILE.getStrDrcKbn().equals("T") &&
        ((supportFM.infoFILE.getHMrgKbn().equals("0")) ||
         (supportFM.infoFILE.getHMrgMth().equals("2"))) &&
        !infoFILEMNG.getFlSts().equals("030")) {
      rtn = insertTermKidoTable();
      if (rtn != 0) {
        TraceLog.println(TraceLog.WARNER, "insertTermKidoTable() rtn="+rtn, this);
        return rtn;
      }
    }

    if ("AS2".equals(supportFM.infoFILE.getFlShPrt())) {
        FmiAs2SijiInfo asi = msgh.getAs2SijiInfo();
        // Without AS2 info, an empty FmiAs2SijiInfo is used, so the AS2 row is still inserted.
        if (asi == null) asi = new FmiAs2SijiInfo();
        rtn = insertAs2SijiTable(asi);
        if (rtn != 0) {
            TraceLog.println(TraceLog.WARNER, "insertAs2SijiTable() rtn="+rtn, this);
            return rtn;
        }
        // Only MDN instructions touch the session table; a failure there returns its code after
        // the AS2 row was already inserted.
        if (asi.isMDN()) {
            rtn = updateAs2SesMngTable(asi);
            if (rtn != 0) {
                TraceLog.println(TraceLog.WARNER, "updateAs2SesMngTable() rtn="+rtn, this);
                return rtn;
            }
        }
    }

    editSendMsg(msgh);

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass executeTouroku() "+ currentTermid, this);


    // Runs after editSendMsg, so it receives the finished row and the same handler.
    supportProc.sendMsgFromToroku( infoFILEMNG, supportFM, msgh );

    return 0;
  }

  /**
   * Validates the request against the loaded masters. sosinKbn must be S, R or W. kidoBi must be a
   * valid date-time when it is given, and is required for S under StrDrcKbn "C". Record counts
   * must fit the file's direction. The terminal and file protocols must form an allowed pair; FTP
   * pairs also run checkFtp. Returns 0, -2 on a rule or protocol failure, or -1 on a table error
   * from checkFtp.
   */
  private int checkFile(FamTorokuMsgHandler msgh) {
    int rtn = 0;
    String strDrcKbn = supportFM.infoFILE.getStrDrcKbn();
    String shFlKbn = supportFM.infoFILE.getShFlKbn();
    String sosinKbn = msgh.getSosinKubun();
    String kidoBi = msgh.getKidoBi();
    String fileName = msgh.getFileName();
    String flShPrt = supportFM.infoFILE.getFlShPrt();
    String tmShPrt = supportFM.infoTERM.getFlShPrt();
    FmiDataInfo dataInfo = null;
    int dRecCnt = 0;

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "checkFile() strDrcKbn="+
                 strDrcKbn+",sosinKbn="+sosinKbn+
                 ",kidoBi="+kidoBi+",shFlKbn="+shFlKbn, this);

    if (!"S".equals(sosinKbn) && !"R".equals(sosinKbn)
    	&& !"W".equals(sosinKbn) ) {
      writeULog("JFTTR005E", sosinKbn+","+fileName);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR005E sosinKbn "+sosinKbn+" is invalid. "+fileName,
        this);
      rtn = -2;
      return rtn;
    }

    if (strDrcKbn.equals("C")) {
      // Under "C", a W request is refused for a file whose ShFlKbn is S.
      if (shFlKbn.equals("S") && sosinKbn.equals("W")) {
        writeULog("JFTTR005E", sosinKbn+","+fileName);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR005E sosinKbn W is invalid for receive. "+fileName,
          this);
        rtn = -2;
        return rtn;
      }
      else if (sosinKbn.equals("S")) {
        if (kidoBi == null) {
          writeULog("JFTTR006E", "null,"+fileName);
          TraceLog.println(
            TraceLog.WARNER,
            "JFTTR005E kidobi does not specified. "+fileName,
            this);
          rtn = -2;
          return rtn;
        }
        else {
          // kidoBi is cut at fixed positions: characters 0-3 year, 4-5 month, 6-7 day, 8-9 hour,
          // 10-11 minute. It must therefore be at least 12 characters long; a shorter string
          // throws from substring rather than returning -2.
          String yyyy = kidoBi.substring(0,4);
          String mm = kidoBi.substring(4,6);
          String dd = kidoBi.substring(6,8);
          String hh = kidoBi.substring(8,10);
          String mi = kidoBi.substring(10,12);

          if (!DateTimeObject.checkDate(yyyy,mm,dd,hh,mi)) {
            writeULog("JFTTR006E", kidoBi+","+fileName);
            TraceLog.println(
              TraceLog.WARNER,
              "JFTTR006E kidobi "+kidoBi+" is invalid. "+fileName,
              this);
            rtn = -2;
            return rtn;
          }
        }
      }
    }
    else {
      // Outside "C", kidoBi is optional, but a value that is present is checked the same way.
      if (kidoBi != null) {
        String yyyy = kidoBi.substring(0,4);
        String mm = kidoBi.substring(4,6);
        String dd = kidoBi.substring(6,8);
        String hh = kidoBi.substring(8,10);
        String mi = kidoBi.substring(10,12);

        if (!DateTimeObject.checkDate(yyyy,mm,dd,hh,mi)) {
          writeULog("JFTTR006E", kidoBi+","+fileName);
          TraceLog.println(
            TraceLog.WARNER,
            "JFTTR006E kidobi "+kidoBi+" is invalid. "+fileName,
            this);
          rtn = -2;
          return rtn;
        }
      }
    }

    // Data info from the handler must be present here, because its record count is read without a
    // null check.
    dataInfo = msgh.getFileDataInfo();
    dRecCnt = dataInfo.getDRecCnt();

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "checkFile() dRecCnt="+dRecCnt, this);
    if (shFlKbn.equals("H")) {
        String zeroHKbn = supportFM.infoFILE.getZeroHKbn();

        // For H files, zero data records are refused only when the master's ZeroHKbn is "2"; any
        // other ZeroHKbn accepts an empty file.
        if ((dRecCnt == 0) && ("2".equals(zeroHKbn)))
        {
          writeULog("JFTTR017E", currentTermid+","+msgh.getFileKeyInfo()+","+fileName);
          TraceLog.println(
            TraceLog.WARNER,
            "JFTTR017E fileSize is zero. currentTermid="+currentTermid+
            " "+msgh.getFileKeyInfo()+" "+fileName,
            this);
          rtn = -2;
          return rtn;
        }
    }
    else {
      // Files marked term-act are refused for non-H registration before the count check.
      if (supportFM.infoFILE.isTermAct())
      {
        writeULog("JFTTR031E", currentTermid+","+msgh.getFileKeyInfo()+","+fileName);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR031E TermActReceive file is specified. currentTermid="+
          currentTermid+
          " "+msgh.getFileKeyInfo()+" "+fileName,
          this);
        rtn = -2;
        return rtn;
      }

      // A non-H file must arrive with zero data records unless it is a resend; for example, 5
      // records on a first send give -2.
      if ((dRecCnt != 0) && (!msgh.isResend())){
        writeULog("JFTTR018E", currentTermid+","+msgh.getFileKeyInfo()+","+fileName);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR031E DRecCnt is "+dRecCnt+" for receiveFile. currentTermid="+
          currentTermid+
          " "+msgh.getFileKeyInfo()+" "+fileName,
          this);
        rtn = -2;
        return rtn;
      }
    }

    try {
      // Pairs accepted with no further check: terminal ZBH, ZBP, ZTH or ZTP with file ZGN; JCA
      // with JCA; TWX with JCA; NTH with NTH.
      if( (("ZBH".equals(tmShPrt) ||
            "ZBP".equals(tmShPrt) ||
            "ZTH".equals(tmShPrt) ||
            "ZTP".equals(tmShPrt) ) 
             && "ZGN".equals(flShPrt)) ||
          ("JCA".equals(tmShPrt) &&
           "JCA".equals(flShPrt)) ||
          ("TWX".equals(tmShPrt) &&
           "JCA".equals(flShPrt)) ||
          ("NTH".equals(tmShPrt) &&
           "NTH".equals(flShPrt)) ) {
      } else if( "FTP".equals(tmShPrt) &&
                 "FTP".equals(flShPrt) ) {
        // FTP-to-FTP is the only pair with extra checks. checkFtp reports a rule breach as
        // JFTAOMainException, which ends up in the handler below.
        checkFtp(msgh);
      } else if ( ("WEB".equals(tmShPrt) &&
          "WEB".equals(flShPrt))
          || ("HUL".equals(tmShPrt) &&
          "HUL".equals(flShPrt))
          || ("AS2".equals(tmShPrt) &&
          "AS2".equals(flShPrt)) 
          || "JX_".equals(flShPrt)) {
      } else {
          // Any other pair, such as a terminal on FTP with a file on WEB, is refused by throwing
          // into the catch below.
          FrRes frT = FrRes.get("db.info.FdiTermInfo");
          supportFM.infoTERM.addItems();
          String flShPrtN = frT.getValue(supportFM.infoTERM.getFlShPrtByName());
          String msg = "INVALID FLSHPRT. flShPrt="+flShPrt;
          throw new JFTAOMainException(msg);
      }
    } catch (JFTAOMainException e) {
      // Both the protocol mismatch and the checkFtp rule failures log JFTTR049E with the
      // terminal's protocol display name and the message, and return -2.
      FrRes frF = FrRes.get("db.info.FdiFileFtpInfo");
      FrRes frT = FrRes.get("db.info.FdiTermInfo");
      supportFM.infoTERM.addItems();
      String flShPrtN = frT.getValue(supportFM.infoTERM.getFlShPrtByName());

      writeULog("JFTTR049E", currentTermid + "," + msgh.getUnyoFileId() + "," +
                                     flShPrtN + "," + e.getMessage());
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR049E "+e.getMessage(),
        this);
      rtn = -2;
      return rtn;
    }catch (JFTTableException e) {
      writeULog("JFTTR050E", currentTermid+","+msgh.getUnyoFileId()+","+e.getMessage());
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR050E "+e.getMessage(),
        this);
      rtn = -1;
      return rtn;
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass checkFile() ", this);
    return rtn;
  }

  /**
   * Takes a load number, then inserts an SC row for ShFlKbn "S" or an HK row for "H". Any other
   * ShFlKbn inserts nothing and returns 0.
   */
  private int insertTable(FamTorokuMsgHandler msgh) {
    int rtn = 0;
    String unyoId = msgh.getUnyoFileId();
    String fileName = msgh.getFileName();
    String shFlKbn = supportFM.infoFILE.getShFlKbn();
    String gmid = supportFM.infoNAME.getGmId();
    FuPathName fuPathName = null;

    try {
      fuPathName = supportFM.getNumbers(null, gmid, FamSupportFileMng.LD_LDNO, 1);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR019E", msgh.getFileKeyInfo()+","+fileName, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR019E getNumbers() failed. "+msgh.getFileKeyInfo()+" "+fileName,
        this,
        e);
      rtn = -1;
      return rtn;
    }
    catch (JFTAOMainException e) {
      writeULog("JFTTR020E", msgh.getFileKeyInfo()+","+fileName, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR020E getNumbers() failed. "+msgh.getFileKeyInfo()+" "+fileName,
        this,
        e);
      rtn = -2;
      return rtn;
    }

    if (shFlKbn.equals("S")) {
      rtn = insertSyusin(msgh);
      if (rtn != 0) {
        TraceLog.println(TraceLog.WARNER, "insertSyusin() rtn="+rtn, this);
        return rtn;
      }
    }
    else if (shFlKbn.equals("H")) {
      rtn = insertHaisin(msgh);
      if (rtn != 0) {
        TraceLog.println(TraceLog.WARNER, "insertHaisin() rtn="+rtn, this);
        return rtn;
      }
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass insertTable() ", this);

    return rtn;
  }

  /**
   * Hook for subclasses; here it inserts the HK row.
   */
  protected int insertHaisin(FamTorokuMsgHandler msgh) {
    return insertHK(msgh);
  }

  /**
   * Hook for subclasses; here it inserts the SC row.
   */
  protected int insertSyusin(FamTorokuMsgHandler msgh) {
    return insertSC(msgh);
  }

  /**
   * Inserts a term-act row copied from the current infoFILEMNG row, with FlSts 110, RsndKbn "0",
   * UpdCnt 1 and both time stamps null. An insert count of 0 returns -2, a table error returns -1,
   * and success returns 0.
   */
  protected int insertTermKidoTable() {
    int rtn = 0;

    FaAOBase ao = (FaAOBase)getAO();
    FdJFTTermActTable actTable =
      (FdJFTTermActTable)ao.getTable(FaAOBase.DB_TERMACT);
    FdiTermActInfo actInfo =
      (FdiTermActInfo)ao.getInfo(FaAOBase.DB_TERMACT);

    // The AO hands out a shared record, so it is cleared before the fields from the current row
    // are copied in.
    actInfo.clear();
    actInfo.setUpdCnt(1);
    actInfo.setStrYmdhm(infoFILEMNG.getStrYmdhm());
    actInfo.setTermId(infoFILEMNG.getTermId());
    actInfo.setUnyoId(infoFILEMNG.getUnyoId());
    actInfo.setRegYmd(infoFILEMNG.getRegYmd());
    actInfo.setLoadNo(infoFILEMNG.getLoadNo());
    actInfo.setFlKbn(infoFILEMNG.getFlKbn());
    actInfo.setGmId(infoFILEMNG.getGmId());
    actInfo.setShGmKbn(infoFILEMNG.getShGmKbn());
    actInfo.setHdSts(infoFILEMNG.getHdSts());
    actInfo.setFlPrtKbn(infoFILEMNG.getFlPrtKbn());
    actInfo.setPhsFlNm(infoFILEMNG.getPhsFlNm());
    actInfo.setStrYmdhms(null);
    actInfo.setEndYmdhms(null);
    actInfo.setFlSts("110");
    actInfo.setRsndKbn("0");

    try {
      if ((rtn = actTable.insert(actInfo)) == 0) {
        writeULog("JFTTR022E", infoFILEMNG.getFileKeyInfo());
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR022E insert failed. "+infoFILEMNG,
          this);
        rtn = -2;
        return rtn;
      }
    }
    catch (JFTTableException e) {
      writeULog("JFTTR021E", infoFILEMNG.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR021E insert failed. "+infoFILEMNG,
        this,
        e);
      rtn = -1;
      return rtn;
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass insertTermKidoInfo()", this);
    return 0;
  }

  /**
   * Inserts an AS2 instruction row keyed by the current infoFILEMNG row, carrying the message id,
   * the source key, the result, the subject and the auto value from asi. A null asi is treated as
   * empty. Returns 0, -2 when nothing was inserted, or -1 on a table error.
   */
  protected int insertAs2SijiTable(FmiAs2SijiInfo asi) {
    int rtn = 0;

    FaAOBase ao = (FaAOBase)getAO();
    FdJFTAs2SijiTable as2SijiTable =
      (FdJFTAs2SijiTable)ao.getTable(FaAOBase.DB_AS2SIJI);
    FdiAs2SijiInfo as2SijiInfo =
      (FdiAs2SijiInfo)ao.getInfo(FaAOBase.DB_AS2SIJI);

    if (asi == null) asi = new FmiAs2SijiInfo();

    as2SijiInfo.clear();
    as2SijiInfo.setTermId(infoFILEMNG.getTermId());
    as2SijiInfo.setUnyoId(infoFILEMNG.getUnyoId());
    as2SijiInfo.setRegYmd(infoFILEMNG.getRegYmd());
    as2SijiInfo.setLoadNo(infoFILEMNG.getLoadNo());
    as2SijiInfo.setMsgId(asi.getMsgId());
    as2SijiInfo.setSTermId(asi.getSTermId());
    as2SijiInfo.setSUnyoId(asi.getSUnyoId());
    as2SijiInfo.setSRegYmd(asi.getSRegYmd());
    // SLoadNo is copied only when a source terminal id was given, so no source load number is set
    // without a source terminal.
    if (as2SijiInfo.getSTermId() != null)
      as2SijiInfo.setSLoadNo(asi.getSLoadNo());
    as2SijiInfo.setSMsgId(asi.getSMsgId());

    as2SijiInfo.setDataExeRslt(asi.getDataExeRslt());
    as2SijiInfo.setSubject(asi.getSubject());
    as2SijiInfo.setAuto(asi.getAuto());

    try {
      if ((rtn = as2SijiTable.insert(as2SijiInfo)) == 0) {
        writeULog("JFTTR046E", infoFILEMNG.getFileKeyInfo());
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR046E insert failed. "+infoFILEMNG,
          this);
        rtn = -2;
        return rtn;
      }
    }
    catch (JFTTableException e) {
      writeULog("JFTTR045E", infoFILEMNG.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR045E insert failed. "+infoFILEMNG,
        this,
        e);
      rtn = -1;
      return rtn;
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass insertAs2SijiTable()", this);
    return 0;
  }

  /**
   * Finds the AS2 session row for the source key and source message id, then sets its As2Sts to
   * 271. The table is locked before the read. A missing row or an update that changes no rows
   * returns -2; a table error returns -1.
   */
  protected int updateAs2SesMngTable(FmiAs2SijiInfo asi) {
    int rtn = 0;

    FaAOBase ao = (FaAOBase)getAO();
    if (as2SesMngTable == null)
      as2SesMngTable =
        (FdJFTAs2SesMngTable)ao.getTable(FaAOBase.DB_AS2SESMNG);
    FdiAs2SesMngInfo as2SesMngInfo =
      (FdiAs2SesMngInfo)ao.getInfo(FaAOBase.DB_AS2SESMNG);

    if (asi == null) asi = new FmiAs2SijiInfo();

    as2SesMngInfo.clear();

    FdiFileKeyMsgId info = new FdiFileKeyMsgId();
    info.setTermId(asi.getSTermId());
    info.setUnyoId(asi.getSUnyoId());
    info.setRegYmd(asi.getSRegYmd());
    info.setLoadNo(asi.getSLoadNo());
    info.setMsgId(asi.getSMsgId());
    // The lookup uses the String hashCode of the source message id together with the id itself;
    // identical ids always give identical hashes.
    info.setMsgHash(asi.getSMsgId().hashCode());

    try {
      as2SesMngTable.lockTable();
      as2SesMngInfo = as2SesMngTable.selectByFileKeyInfoMsgHash(info);
      if (as2SesMngInfo == null) {
        writeULog("JFTTR048E", infoFILEMNG.getFileKeyInfo());
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR048E update failed. "+infoFILEMNG,
          this);
        rtn = -2;
        return rtn;
      }
      as2SesMngInfo.setAs2Sts("271");
      if ((rtn = as2SesMngTable.updateAs2StsByPk(as2SesMngInfo)) == 0) {
        writeULog("JFTTR048E", infoFILEMNG.getFileKeyInfo());
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR048E update failed. "+infoFILEMNG,
          this);
        rtn = -2;
        return rtn;
      }
    }
    catch (JFTTableException e) {
      writeULog("JFTTR047E", infoFILEMNG.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR047E update failed. "+infoFILEMNG,
        this,
        e);
      rtn = -1;
      return rtn;
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass updateAs2SesMngTable()", this);
    return 0;
  }

  /**
   * Builds and inserts the SJ row. It uses the common fields, a fixed terminal id of asterisks in
   * place of a destination, ShGmKbn "S", status 020, a save date from the handler's day count, and
   * start and end times both set to now. If the record counts exceed their column limits, nothing
   * is inserted and -2 is returned; the insert's own failures return -1 or -2.
   */
  protected int insertSJ(FamTorokuMsgHandler msgh) {
    int rtn = 0;

    editFMCommon(msgh);
    infoFILEMNG.setFlKbn("SJ");
    // Overwrites the currentTermid just set by editFMCommon; executeTourokuIrai has already
    // cleared currentTermid at this point.
    infoFILEMNG.setTermId("************");
    infoFILEMNG.setShGmKbn("S");
    infoFILEMNG.setFlSts("020");

    try {
      if (calc == null)
        calc = new CalcSaveDate(getDBConnection());

      infoFILEMNG.setSvYmdh(calc.getAfterDay(supportFM.infoTERM.getCalId(),msgh.getAfrSvDCnt()));
    }
    catch (Exception e) {
      writeULog("JFTTR041E", infoFILEMNG.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR041E calculate svYmdh failed. "+infoFILEMNG,
        this,
        e);
      rtn = -1;
      return rtn;
    }
    infoFILEMNG.setWrnYmd(null);
    // With no handler these helpers fall back to their defaults: StrYmdhm becomes the current time
    // and StrPrrt 11.
    editFMStrYmdhm(null);
    editFMStrPrrt(null);
    infoFILEMNG.setStrDrcKbn(null);
    infoFILEMNG.setSndKbn(msgh.getSosinKubun());
    infoFILEMNG.setMaxRetryCnt((byte)0);
    infoFILEMNG.setFlPrtKbn("0");
    infoFILEMNG.setHMrgKbn(null);
    infoFILEMNG.setPhsFlNm(msgh.getFileName());
    editFMDataInfo(null);
    infoFILEMNG.setRetryLCnt((byte)0);
    // The format is set here because dto is shared; start and end receive the same 14-character
    // current time.
    dto.setFormat("yyyyMMddHHmmss");
    infoFILEMNG.setStrYmdhms(dto.getCurrentDateTime());
    infoFILEMNG.setEndYmdhms(dto.getCurrentDateTime());
    editFMUserInfo(msgh);
    infoFILEMNG.setJobChnSts("1");
    infoFILEMNG.setFileName(msgh.getSendFileName());

    FdiFileKeyInfo keyInfo = infoFILEMNG.getFileKeyInfo();

	      // Each count is checked against the maximum of its column; one value over its limit
	      // rejects the row with no insert.
	      if ((infoFILEMNG.getPhsRecCnt() <= (int)infoFILEMNG.maxValueOf("phsRecCnt")) &&
	          (infoFILEMNG.getDRecCnt() <= (int)infoFILEMNG.maxValueOf("dRecCnt")) &&
	          (infoFILEMNG.getPrtRecSum() <= (int)infoFILEMNG.maxValueOf("prtRecSum"))) {
	        try {
	          insert();
	        }
	        catch (JFTTableException e) {
	          writeULog("JFTTR029E", msgh.getFileKeyInfo()+","+keyInfo, e);
	          TraceLog.println(
	            TraceLog.WARNER,
	            "JFTTR030E insertSJ() failed. "+keyInfo,
	            this,
	            e);
	          rtn = -1;
	          return rtn;
	        }
	        catch (JFTAOMainException e) {
	          writeULog("JFTTR030E", msgh.getFileKeyInfo()+","+keyInfo, e);
	          TraceLog.println(
	            TraceLog.WARNER,
	            "JFTTR030E insertSJ() failed. "+keyInfo,
	            this,
	            e);
	          rtn = -2;
	          return rtn;
	        }
	      }
	      else {
	        writeULog("JFTTR029E", msgh.getFileKeyInfo()+","+keyInfo, null);
	        TraceLog.println(
	          TraceLog.WARNER,
	          "JFTTR029E insertSJ() failed. Record count overflow",
	          this);
	        rtn = -2;
	        return rtn;
	      }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass insertSJ insert()", this);
    return rtn;
  }

  /**
   * Builds and inserts the SC row. Besides the common fields it sets status 015, StrDrcKbn "C", a
   * save date from the master's day count, a warning date, start time and priority, and a physical
   * file name from a new file number. On a resend it also copies data sizes and text numbers, and
   * cycle values when the request has them. Failures return -1 or -2, including a record-count
   * overflow.
   */
  protected int insertSC(FamTorokuMsgHandler msgh) {
    int rtn = 0;
    FuPathName fuPathName = null;
    String gmId = null;
    String fileName = null;

    editFMCommon(msgh);
    infoFILEMNG.setFlKbn("SC");
    infoFILEMNG.setShGmKbn("S");
    infoFILEMNG.setFlSts("015");

    try {
      if (calc == null)
        calc = new CalcSaveDate(getDBConnection());

      infoFILEMNG.setSvYmdh(calc.getAfterDay(supportFM.infoTERM.getCalId(),supportFM.infoFILE.getBfrSvDCnt()));
    }
    catch (Exception e) {
      writeULog("JFTTR041E", infoFILEMNG.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR041E calculate svYmdh failed. "+infoFILEMNG,
        this,
        e);
      rtn = -1;
      return rtn;
    }
    editFMWrnYmd();
    editFMStrYmdhm(msgh);
    editFMStrPrrt(msgh);
    infoFILEMNG.setStrDrcKbn("C");
    infoFILEMNG.setSndKbn(msgh.getSosinKubun());
    infoFILEMNG.setMaxRetryCnt(supportFM.infoTERM.getMaxRetryCnt());
    infoFILEMNG.setFlPrtKbn(null);
    // HMrgKbn is filled from the master's SSjKbn for SC rows.
    infoFILEMNG.setHMrgKbn(supportFM.infoFILE.getSSjKbn());

    gmId = supportFM.infoNAME.getGmId();
    try {
      fuPathName = supportFM.getNumbers(null, gmId, FamSupportFileMng.LD_FLNO, 1);
    }
    catch (JFTTableException e) {
      writeULog("JFTTR032E", gmId, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR032E getNumbers() failed. gmId="+gmId+" "+infoFILEMNG,
        this,
        e);
      rtn = -1;
      return rtn;
    }
    catch (JFTAOMainException e) {
      writeULog("JFTTR033E", gmId, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR033E getNumbers() failed. gmId="+gmId+" "+infoFILEMNG,
        this,
        e);
      rtn = -2;
      return rtn;
    }

    // The physical file name comes from the numbered path, unlike insertHK, which uses the
    // handler's file name.
    fileName = fuPathName.getAbsolute();
    infoFILEMNG.setPhsFlNm(fileName);
    if ( msgh != null && msgh.isResend() ) {
        // 9999999999 is the largest ten-digit value, so a resend of 10,000,000,000 bytes or more
        // is refused with -2 before anything is inserted.
        if ( msgh.getFileDataInfo() != null &&
            msgh.getFileDataInfo().getFlSize() > 9999999999L ) {
          writeULog("JFTTR049E", infoFILEMNG.getTermId() + "," + infoFILEMNG.getUnyoId()
                             + "," + supportFM.infoFILE.getFlShPrt() + ", File size overflow.", null);
          TraceLog.println(
            TraceLog.WARNER,
              "JFTTR049E insertSJ() failed. File size overflow.",
            this);
          rtn = -2;
          return rtn;
        }
    	editFMDataInfo(msgh);
    } else {
    	// On a first send the data counts start at zero; only a resend carries over the sizes from
    	// the request.
    	editFMDataInfo(null);
    }
    infoFILEMNG.setRetryLCnt(supportFM.infoTERM.getMaxRetryCnt());
    editFMUserInfo(msgh);

    infoFILEMNG.setCmLTxtSum(msgh.getCmLTxtSum());
    infoFILEMNG.setUsrSPhsFlNm(msgh.getMotoPhsFlNm());
    if (msgh.isResend()){
        // On a resend the start text number is taken from getMinFrom and the end text number is
        // cleared.
        infoFILEMNG.setStrTxtNo(msgh.getMinFrom());
        infoFILEMNG.setEndTxtNo(null);
        infoFILEMNG.setFromTxtNo(msgh.getFromTxtNo());
        infoFILEMNG.setToTxtNo(msgh.getToTxtNo());
        infoFILEMNG.setMinFrom(msgh.getMinFrom());
    }
    // -1 from getCycNo means the request has no cycle, and the cycle fields keep their cleared
    // values.
    if (msgh.getCycNo() != -1) {
      infoFILEMNG.setCycNo(msgh.getCycNo());
      infoFILEMNG.setCycMngYmd(msgh.getCycMngYmd());
    }

    infoFILEMNG.setJobChnSts("1");
    infoFILEMNG.setFileName(msgh.getSendFileName());

    FdiFileKeyInfo keyInfo = infoFILEMNG.getFileKeyInfo();

	      if ((infoFILEMNG.getPhsRecCnt() <= (int)infoFILEMNG.maxValueOf("phsRecCnt")) &&
	          (infoFILEMNG.getDRecCnt() <= (int)infoFILEMNG.maxValueOf("dRecCnt")) &&
	          (infoFILEMNG.getPrtRecSum() <= (int)infoFILEMNG.maxValueOf("prtRecSum"))) {
	        try {
	          insert();
	        }
	        catch (JFTTableException e) {
	          writeULog("JFTTR027E", msgh.getFileKeyInfo()+","+keyInfo, e);
	          TraceLog.println(
	            TraceLog.WARNER,
	            "JFTTR027E insertSC() failed. "+keyInfo,
	            this,
	            e);
	          rtn = -1;
	          return rtn;
	        }
	        catch (JFTAOMainException e) {
	          writeULog("JFTTR028E", msgh.getFileKeyInfo()+","+keyInfo, e);
	          TraceLog.println(
	            TraceLog.WARNER,
	            "JFTTR028E insertSC() failed. "+keyInfo,
	            this,
	            e);
	          rtn = -2;
	          return rtn;
	        }
	      }
	      else {
	        writeULog("JFTTR030E", msgh.getFileKeyInfo()+","+keyInfo, null);
	        TraceLog.println(
	          TraceLog.WARNER,
	          "JFTTR030E insertSJ() failed. Record count overflow",
	          this);
	        rtn = -2;
	        return rtn;
	      }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass insertSC insert()", this);
    return rtn;
  }

  /**
   * Builds and inserts the HK row. relatedCheck must pass first (-2 otherwise). The row goes to
   * 120 under master merge settings 1/1, unless HPMrgMth is "2" and the service header says W; in
   * the 120 case FxVrKbn must allow HP merge. Otherwise it goes to 030 for W and 110 for anything
   * else. It then fills dates, priority, sender type, retry count and data info, enforces the size
   * and count limits, and inserts. Returns 0, -1 or -2.
   */
  protected int insertHK(FamTorokuMsgHandler msgh) {
    int rtn = 0;

    editFMCommon(msgh);
    infoFILEMNG.setFlKbn("HK");
    infoFILEMNG.setShGmKbn("H");

    try {
      // relatedCheck runs first, so the equals calls on HMrgKbn and HMrgMth below do not meet null
      // or empty values; HPMrgMth is checked there only when HMrgMth is "1".
      relatedCheck();
    }
    catch (JFTAOMainException e) {
      FdiFileKeyInfo keyInfo = infoFILEMNG.getFileKeyInfo();
      writeULog("JFTTR024E", msgh.getFileKeyInfo()+","+keyInfo, e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR024E insertHK() failed. "+keyInfo,
        this,
        e);
      rtn = -2;
      return rtn;
    }

    // ファイルマスタのオンラインマージ区分＝1、オンラインマージ方法＝1
    if ( (supportFM.infoFILE.getHMrgKbn().equals("1")
        && supportFM.infoFILE.getHMrgMth().equals("1")
        && !(supportFM.infoFILE.getHPMrgMth().equals("2")
	             && msgh.getServiceHeader().getSosinKubun().equals("W")))
    ) {
      // A record format that canHPMerge rejects stops the registration with JFTTR007E. The log
      // shows the resource text for the FxVrKbn value.
      if( !FuRecordType.canHPMerge( supportFM.infoFILE.getFxVrKbn() ) ){

        supportFM.infoFILE.onCheck();
        FrRes frF = FrRes.get("db.info.FdiFileInfo");
        writeULog("JFTTR007E", msgh.getFileKeyInfo() + "," +
                               frF.getValue(supportFM.infoFILE.getFxVrKbnByName()));
        supportFM.infoFILE.offCheck();
        rtn = -2;
        return rtn;
      }

      infoFILEMNG.setFlSts("120");
    }
    else {
        // 単位(電文)＝W
        if (msgh.getServiceHeader().getSosinKubun().equals("W")) {
            // Example: a W request with no merge settings gets 030, the status that the wait-start
            // searches later pick up.
            infoFILEMNG.setFlSts("030");
        } else {
            infoFILEMNG.setFlSts("110");
        }
    }

    try {
      if (calc == null)
        calc = new CalcSaveDate(getDBConnection());

      infoFILEMNG.setSvYmdh(calc.getAfterDay(supportFM.infoTERM.getCalId(),supportFM.infoFILE.getBfrSvDCnt()));
    }
    catch (Exception e) {
      writeULog("JFTTR041E", infoFILEMNG.getFileKeyInfo(), e);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR041E calculate svYmdh failed. "+infoFILEMNG,
        this,
        e);
      rtn = -1;
      return rtn;
    }
    editFMWrnYmd();
    editFMStrYmdhm(msgh);
    editFMStrPrrt(msgh);
    infoFILEMNG.setStrDrcKbn(supportFM.infoFILE.getStrDrcKbn());
    if (supportFM.infoFILE.getStrDrcKbn().equals("C"))
        infoFILEMNG.setSndKbn(msgh.getSosinKubun());  // スルー中継の場合、送信区分にはサービスヘッダの送信区分を設定する。
    else{
        // Outside "C" the sender type is reduced to W or a single space, whatever else the request
        // carried.
        String sosinKubun = msgh.getSosinKubun();
        if( sosinKubun != null && sosinKubun.equals("W") )
            infoFILEMNG.setSndKbn("W");
        else
      infoFILEMNG.setSndKbn(" ");
    }
    infoFILEMNG.setMaxRetryCnt(supportFM.infoTERM.getMaxRetryCnt());
        infoFILEMNG.setFlPrtKbn(supportFM.infoFILE.getFlPrtKbn());
    infoFILEMNG.setHMrgKbn(supportFM.infoFILE.getHMrgKbn());
    infoFILEMNG.setHMrgMth(supportFM.infoFILE.getHMrgMth());
    infoFILEMNG.setPhsFlNm(msgh.getFileName());
    
    // The same ten-digit size limit as in insertSC, applied here to every HK registration, not
    // just resends.
    if( msgh != null && msgh.getFileDataInfo() != null && 
        msgh.getFileDataInfo().getFlSize() > 9999999999L ) {
      writeULog("JFTTR049E", infoFILEMNG.getTermId() + "," + infoFILEMNG.getUnyoId()
                           + "," + supportFM.infoFILE.getFlShPrt() + ", File size overflow.", null);
      TraceLog.println(
        TraceLog.WARNER,
          "JFTTR049E insertSJ() failed. File size overflow.",
        this);
      rtn = -2;
      return rtn;
    }
    editFMDataInfo(msgh);
    String strDrcKbn = supportFM.infoFILE.getStrDrcKbn();
    // 待合再送回数はスルー中継、またはスカイファイルを使う転送の場合のみ設定する。
    if( strDrcKbn.equals("C") || strDrcKbn.equals("T") && isUseSky() ){
      // Because && binds tighter than ||, the condition reads C or (T and isUseSky()). A "C" row
      // gets the terminal's retry count whether or not the sky file is used.
      infoFILEMNG.setRetryLCnt(supportFM.infoTERM.getMaxRetryCnt());
    }
    else{
      infoFILEMNG.setRetryLCnt((byte)0);
    }
    editFMUserInfo(msgh);
    infoFILEMNG.setJobChnSts("1");
    infoFILEMNG.setFileName(msgh.getSendFileName());

    FdiFileKeyInfo keyInfo = infoFILEMNG.getFileKeyInfo();

	      if ((infoFILEMNG.getPhsRecCnt() <= (int)infoFILEMNG.maxValueOf("phsRecCnt")) &&
	          (infoFILEMNG.getDRecCnt() <= (int)infoFILEMNG.maxValueOf("dRecCnt")) &&
	          (infoFILEMNG.getPrtRecSum() <= (int)infoFILEMNG.maxValueOf("prtRecSum"))) {
	        try {
	          insert();
	        }
	        catch (JFTTableException e) {
	          writeULog("JFTTR023E", msgh.getFileKeyInfo()+","+keyInfo, e);
	          TraceLog.println(
	            TraceLog.WARNER,
	            "JFTTR023E insertHK() failed. "+keyInfo,
	            this,
	            e);
	          rtn = -1;
	          return rtn;
	        }
	        catch (JFTAOMainException e) {
	          writeULog("JFTTR024E", msgh.getFileKeyInfo()+","+keyInfo, e);
	          TraceLog.println(
	            TraceLog.WARNER,
	            "JFTTR024E insertHK() failed. "+keyInfo,
	            this,
	            e);
	          rtn = -2;
	          return rtn;
	        }
	      }
	      else {
	        writeULog("JFTTR029E", msgh.getFileKeyInfo()+","+keyInfo, null);
	        TraceLog.println(
	          TraceLog.WARNER,
	          "JFTTR030E insertSJ() failed. Record count overflow",
	          this);
	        rtn = -2;
	        return rtn;
	      }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass insertHK insert()", this);
    return rtn;
  }

  /**
   * Starts every inserted row by clearing the shared record, so no value from the previous row
   * carries over. It then sets UpdCnt 1, the current destination as terminal, zeroed merge
   * counters and the request's key as the source key. The date-time fields come from editDateTime.
   */
  protected void editFMCommon(FamTorokuMsgHandler msgh) {
    infoFILEMNG.clear();
    editDateTime();
    infoFILEMNG.setUpdCnt(1);
    infoFILEMNG.setTermId(currentTermid);
    FmiAs2SijiInfo asi = msgh.getAs2SijiInfo();
    // For a non-data AS2 message, the row takes the unyoId from the AS2 info instead of the
    // request's unyoId.
    if (asi != null && !asi.isData())
      infoFILEMNG.setUnyoId(asi.getUnyoId());
    else
      infoFILEMNG.setUnyoId(msgh.getUnyoFileId());
    infoFILEMNG.setGmId(supportFM.infoNAME.getGmId());
    infoFILEMNG.setHdSts("1");
    infoFILEMNG.setDltYmdhm(null);
    infoFILEMNG.setFlExpKbn(msgh.isExpanded()?"1":"0");
    infoFILEMNG.setHMrgMth(null);
    infoFILEMNG.setMrgFlCnt((short)0);
    infoFILEMNG.setHCnt((byte)0);
    infoFILEMNG.setCmLTxtSum(0);
    infoFILEMNG.setStrYmdhms(null);
    infoFILEMNG.setEndYmdhms(null);
    infoFILEMNG.setGmYmd(null);
    infoFILEMNG.setSmNo((byte)0);
    infoFILEMNG.setEndCd(null);
    infoFILEMNG.setSTermId(msgh.getFileKeyInfo().getTermId());
    infoFILEMNG.setSUnyoId(msgh.getFileKeyInfo().getUnyoId());
    infoFILEMNG.setSRegYmd(msgh.getFileKeyInfo().getRegYmd());
    infoFILEMNG.setSLoadNo(msgh.getFileKeyInfo().getLoadNo());
  }

  /**
   * Sets WrnYmd only when the master's ClnWrnKbn is "1". The day count is BfrSvDCnt minus WrnDCnt
   * (for example 30 - 5 = 25), and the first 8 characters of the result are kept. A failure is
   * logged but not returned, so the insert goes on with WrnYmd as left by the clear.
   */
  protected void editFMWrnYmd() {
    if( "1".equals( supportFM.infoFILE.getClnWrnKbn() ) )
	{
      try {
        if (calc == null)
          calc = new CalcSaveDate(getDBConnection());

        infoFILEMNG.setWrnYmd(calc.getAfterDay(supportFM.infoTERM.getCalId(), supportFM.infoFILE.getBfrSvDCnt() - supportFM.infoFILE.getWrnDCnt()).substring(0,8));
      }
      catch (Exception e) {
        writeULog("JFTTR041E", infoFILEMNG.getFileKeyInfo(), e);
        TraceLog.println(
          TraceLog.WARNER,
          "JFTTR041E calculate wrnYmd failed. "+infoFILEMNG,
          this,
          e);
        }
  	}
    else
    {
      infoFILEMNG.setWrnYmd(null);
    }
  }

  /**
   * Sets StrYmdhm in 12-character form. With no handler or no kidoBi it is the current time. An R
   * request under StrDrcKbn "C" also gets the current time even when kidoBi is given; any other
   * request uses kidoBi as it is.
   */
  protected void editFMStrYmdhm(FamTorokuMsgHandler msgh) {
    dto.setFormat("yyyyMMddHHmm");
    if (msgh != null && msgh.getKidoBi() != null) {
      if (msgh.getSosinKubun().equals("R") &&
          supportFM.infoFILE.getStrDrcKbn().equals("C"))
        infoFILEMNG.setStrYmdhm(dto.getCurrentDateTime());
      else
        infoFILEMNG.setStrYmdhm(msgh.getKidoBi());
    }
    else {
      infoFILEMNG.setStrYmdhm(dto.getCurrentDateTime());
    }
  }

  /**
   * With no handler, priority 11 is set. A missing, blank or "0" request priority falls back to
   * calcPriority on the terminal and file priorities; any other value goes through
   * convertPriority.
   */
  protected void editFMStrPrrt(FamTorokuMsgHandler msgh) {
    if (msgh == null)
    {
      infoFILEMNG.setStrPrrt((byte)11);
    }
    else {
      if (msgh.getPriority() == null ||
          msgh.getPriority().equals(" ") ||
          msgh.getPriority().equals("0"))
      {
        infoFILEMNG.setStrPrrt(calcPriority(supportFM.infoTERM.getPriority(),
                                            supportFM.infoFILE.getPriority()));
      }
      else
        infoFILEMNG.setStrPrrt(convertPriority(msgh.getPriority()));
    }
  }

  /**
   * Maps "1" to "9" onto two-digit codes: for digit d the tens digit is (d-1)/3+1 and the units
   * digit is (d-1)%3+1, so "5" gives "22" and "7" gives "31". Any other string gives "11", and a
   * null priority throws; editFMStrPrrt never passes null.
   */
  protected String convertPriority(String priority) {
    if (priority.equals("1"))
      return "11";
    else if (priority.equals("2"))
      return "12";
    else if (priority.equals("3"))
      return "13";
    else if (priority.equals("4"))
      return "21";
    else if (priority.equals("5"))
      return "22";
    else if (priority.equals("6"))
      return "23";
    else if (priority.equals("7"))
      return "31";
    else if (priority.equals("8"))
      return "32";
    else if (priority.equals("9"))
      return "33";
    else
      return "11";
  }

  /**
   * Copies record count, data count and size from the handler's data info, or sets zeros when
   * there is none. PrtRecSum is copied only for a resend and is 0 otherwise.
   */
  protected void editFMDataInfo(FamTorokuMsgHandler msgh) {
    if (msgh != null && msgh.getFileDataInfo() != null) {
      infoFILEMNG.setPhsRecCnt(msgh.getFileDataInfo().getPhsRecCnt());
      infoFILEMNG.setDRecCnt(msgh.getFileDataInfo().getDRecCnt());
      infoFILEMNG.setFlSize(msgh.getFileDataInfo().getFlSize());
    }
    else {
      infoFILEMNG.setPhsRecCnt(0);
      infoFILEMNG.setDRecCnt(0);
      infoFILEMNG.setFlSize(0L);
    }

    // On a resend the data info is read again without a null check, so a resend handler must carry
    // data info.
    if (msgh != null && msgh.isResend())
      infoFILEMNG.setPrtRecSum(msgh.getFileDataInfo().getPrtRecSum());
    else
      infoFILEMNG.setPrtRecSum(0);
  }

  /**
   * Copies the user's terminal id, file name and info when the handler has user info, and sets all
   * three to null otherwise.
   */
  protected void editFMUserInfo(FamTorokuMsgHandler msgh) {
    if (msgh != null && msgh.getUserInfo() != null) {
      infoFILEMNG.setUsrTermId(msgh.getUserInfo().getTermId());
      infoFILEMNG.setUsrSPhsFlNm(msgh.getUserInfo().getFileName());
      infoFILEMNG.setUsrInfo(msgh.getUserInfo().getInfo());
    }
    else {
      infoFILEMNG.setUsrTermId(null);
      infoFILEMNG.setUsrSPhsFlNm(null);
      infoFILEMNG.setUsrInfo(null);
    }
  }

  /**
   * Chooses the follow-up for the current row. S files get an FmSFileMakeReq. For H files, an HM
   * or HL row, or an HK row with HMrgKbn "0", gets a schedule request, mail, or neither. An HK row
   * under master merge method 1 gets a single-row merge request with reqno 1, unless HPMrgMth is
   * "2" and the request is W. A file that is neither S nor H leaves sendMsg null.
   */
  protected void editSendMsg(FamTorokuMsgHandler msgh) {
    sendMsg = null;
    if (supportFM.infoFILE.isSFile()) {
      editSFileMakeReq(msgh);
    }
    else if (supportFM.infoFILE.isHFile()) {
        String sDrcKbn = supportFM.infoFILE.getStrDrcKbn();
	      String flKbn = this.infoFILEMNG.getFlKbn();

	      if( "HM".equals(flKbn) || "HL".equals(flKbn) ) {
	      	// The schedule request needs C, or T with sky, and status not 030; editMailSend needs
	      	// T without sky and status not 030. A given row therefore gets at most one of the two,
	      	// and a 030 row gets neither.
	      	if ((("C".equals(sDrcKbn)) || ("T".equals(sDrcKbn) && isUseSky()))
	      		&& !"030".equals(this.infoFILEMNG.getFlSts())) {
	      		editScheAddReq();
	      	}
	        editMailSend(sDrcKbn);
	      }
	      else{
		      String hMrgKbn = this.infoFILEMNG.getHMrgKbn();

		      if("0".equals(hMrgKbn)){
		      	if ((("C".equals(sDrcKbn)) || ("T".equals(sDrcKbn) && isUseSky()))
		      		&& !"030".equals(this.infoFILEMNG.getFlSts())) {
		      		editScheAddReq();
		      	}

		        editMailSend(sDrcKbn);
		      }
		      else {
		        String hMrgMth = supportFM.infoFILE.getHMrgMth();
				String hPMrgMth = supportFM.infoFILE.getHPMrgMth();
		        if ("1".equals(hMrgMth) &&
				    !( "2".equals(hPMrgMth) &&
					   msgh.getServiceHeader().getSosinKubun().equals("W") ) )
		        {
		          ArrayList mergelist = new ArrayList();
		          FdiFileKeyInfo newKeyInfo = new FdiFileKeyInfo();
		          // The new key is copied from the current row, so the merge request carries the
		          // key of the row just inserted.
		          newKeyInfo.setFileKeyInfo(this.infoFILEMNG);
		          mergelist.add(newKeyInfo);

		          TraceLog.println(TraceLog.DEBUG_1, "##### mergelist.add termid: "+newKeyInfo.getTermId()+
		                    " unyoid: "+newKeyInfo.getUnyoId()+" regymd: "+newKeyInfo.getRegYmd()+
		                    " loadno: "+newKeyInfo.getLoadNo(), this);

		          editFileMergeReq(1, mergelist);
		        }
		        else {
				  if ( (("C".equals(sDrcKbn)) || ("T".equals(sDrcKbn) && isUseSky()))
		             && !"030".equals(this.infoFILEMNG.getFlSts())) {
		            editScheAddReq();
		          }
		          editMailSend(sDrcKbn);
		        }
	      	}

		    }
    }
  }

/**
 * Sends an FmMngKeyMsg with the row's key straight to the mail AO. This happens only when mail
 * sending is on, the direction is "T", the sky file is not used and the status is not 030. Send
 * failures are traced but not returned, so registration still succeeds.
 */
private void editMailSend(String sDrcKbn)
{
	if( !this.isMailSend )
	{
		return;
	}
	else if( "T".equals(sDrcKbn) && !isUseSky() && !"030".equals(this.infoFILEMNG.getFlSts()) )
	{
		FmMngKeyMsg msg = new FmMngKeyMsg(this.infoFILEMNG.getFileKeyInfo());
		try {
			((FaAOBase)getAO()).sendMessage(AONM_MAILSEND, msg);
		} catch (Exception e) {
			TraceLog.println(
						TraceLog.WARNER,
						"MailSend failed.",
						this,
						e);
		}
	}
	return;
}
  /**
   * A handler carrying original file info produces the resend form of the request; the original
   * physical name is passed only for a resend by text. Both forms are marked complete and carry
   * the handler's RsndKbn. sendAONm is left null.
   */
  protected void editSFileMakeReq(FamTorokuMsgHandler msgh) {
    FmSFileMakeReq msg = null;
    if (msgh.getMotoFileMngIfo() != null){
	        msg =
	          new FmSFileMakeReq(infoFILEMNG.getFileKeyInfo(),
	                             infoFILEMNG.getPhsFlNm(),
								msgh.isResend(),
								msgh.isResendByTxt()?msgh.getMotoPhsFlNm():null
								);
    }else{
    	msg =
	          new FmSFileMakeReq(infoFILEMNG.getFileKeyInfo(),
	                             infoFILEMNG.getPhsFlNm());
    }
    msg.setComplete(true);
    msg.setRsndKbn(msgh.getRsndKbn());
    sendMsg = msg;
    sendAONm = null;
  }

  /**
   * The schedule target is the first AO name when the file master marks center-side activation,
   * and the second otherwise.
   */
  protected void editScheAddReq() {
    FmScheAddReq msg = new FmScheAddReq(infoFILEMNG.getFileKeyInfo());
    msg.setComplete(true);
    sendMsg = msg;
    sendAONm = (supportFM.infoFILE.isCenterAct() ? AONM_HASSINSCH :
                                                   AONM_TYAKUSINSCH);
  }

  /**
   * Wraps the keys in one merge request and targets the merge AO. reqno records the caller: 1 from
   * editSendMsg, 2 from executeWaitProcess, 3 from executeCancelHDReqStart.
   */
  protected void editFileMergeReq(int reqno, ArrayList orglist) {
    FmFileMergeReqList msg = new FmFileMergeReqList(reqno, orglist);
    msg.setComplete(true);
    sendMsg = msg;
    sendAONm = AONM_PMERGEREQ;

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass editFileMergeReq reqno:" + reqno, this);
  }

  /**
   * Checks that the merge settings in the file master are complete. HMrgKbn is required. When it
   * is "1", HMrgMth and HMrgMd are also required, plus HPMrgMth when HMrgMth is "1". Each gap
   * throws with its own resource text, which insertHK turns into -2.
   */
  protected void relatedCheck() throws JFTAOMainException {
    FrRes frR = FrRes.get("ao.Register");

    if (supportFM.infoFILE.getHMrgKbn() == null ||
        supportFM.infoFILE.getHMrgKbn().length() == 0) {
      throw new JFTAOMainException(frR.getValue("ERR_HMRGKBN"));
    }
    else if ("1".equals(supportFM.infoFILE.getHMrgKbn())) {
      if (supportFM.infoFILE.getHMrgMth() == null ||
          supportFM.infoFILE.getHMrgMth().length() == 0) {
        throw new JFTAOMainException(frR.getValue("ERR_HMRGMTH"));
      }
      else if (supportFM.infoFILE.getHMrgMd() == null ||
               supportFM.infoFILE.getHMrgMd().length() == 0) {
        throw new JFTAOMainException(frR.getValue("ERR_HMRGMD"));
      }
      else if ("1".equals(supportFM.infoFILE.getHMrgMth()) &&
               (supportFM.infoFILE.getHPMrgMth() == null ||
                supportFM.infoFILE.getHPMrgMth().length() == 0)) {
        throw new JFTAOMainException(frR.getValue("ERR_HPMRGMTH"));
      }
    }
  }

  /**
   * Null when the last step built no message; the caller sends whatever is here to getSendAONm.
   */
  public FmBaseMsg getSendMsg() {
    return sendMsg;
  }

  /**
   * Null for FmSFileMakeReq and when no message was built.
   */
  public String getSendAONm() {
    return sendAONm;
  }

  /**
   * 転送ファイル送信時のスカイファイル使用非使用判断
   */
  protected boolean isUseSky() {
      // False unless the terminal is set to use the sky file. Then WEB terminals follow the server
      // hookup state, JX_ terminals never use it, and every other protocol does.
      if( !supportFM.infoTERM.isUseSky() )	return false;

      String flprt = supportFM.infoTERM.getFlShPrt();
      if( flprt.equals("WEB") )	return SkyFileOpr.isHookupSkyServer();
      if( flprt.equals("JX_") )	return false;
      return true;
      }

  /**
   * Checks the license for the terminal's protocol. ZTH and ZTP use the TLS flag when ZgnSecMode
   * is "1" and the TCP flag otherwise; JX_ needs no license; an unknown protocol fails. Returns -1
   * when license info cannot be read, -2 when the protocol is not licensed, and 0 otherwise.
   */
  private int checkProtocol(FamTorokuMsgHandler msgh) {
    int rtn = 0;
    String flShPrt = supportFM.infoTERM.getFlShPrt();
    String fileName = msgh.getFileName();
    FaKyoka fk = null;
    String errCode = null;
    boolean check = false;

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "checkProtocol() flShPrt="+flShPrt, this);
    try {
      // getFaKyoka signals a license problem with SecurityException, and its message is logged as
      // the error code.
      fk = FaKyoka.getFaKyoka();
    }
    catch (SecurityException e) {
      errCode = e.getMessage();
      writeULog("JFTTR042E", currentTermid+","+fileName+","+errCode);
      TraceLog.println(
        TraceLog.FATAL,
        "JFTTR042E Can't get license info. termId="+currentTermid+
        " "+fileName+" errCode="+errCode,
        this);
      rtn = -1;
      return rtn;
    }

    if ("ZBH".equals(flShPrt) ||
        "ZBP".equals(flShPrt)) {
      check = fk.isZBsc();
    }
    else if ("ZTH".equals(flShPrt) ||
             "ZTP".equals(flShPrt)) {
      if ("1".equals(supportFM.infoTERM.getZgnSecMode()))
        check = fk.isZTls();
      else
        check = fk.isZTcp();
    }
    else if ("JCA".equals(flShPrt)) {
      check = fk.isJca();
    }
    else if ("TWX".equals(flShPrt)) {
      check = fk.isTwinx();
    }
    else if ("NTH".equals(flShPrt)) {
      check = fk.isNtla();
    }
    else if ("FTP".equals(flShPrt)) {
      check = fk.isFtp();
    }
    else if ("WEB".equals(flShPrt)) {
      check = fk.isWeb();
    }
    else if ("HUL".equals(flShPrt)) {
      check = fk.isHulft();
    }
    else if ("AS2".equals(flShPrt)) {
      check = fk.isAs2();
    }
    else if ("JX_".equals(flShPrt)) {
        check = true;
    }

    if (!check) {
      FrRes frT = FrRes.get("db.info.FdiTermInfo");
      supportFM.infoTERM.addItems();
      String flShPrtN = frT.getValue(supportFM.infoTERM.getFlShPrtByName());

      // In secure mode the log shows the names for ZSH and ZSP in place of the plain ZTH and ZTP
      // names.
      if ("1".equals(supportFM.infoTERM.getZgnSecMode())) {
        if ("ZTH".equals(flShPrt))
          flShPrtN = frT.getValue("ZSH");
        if ("ZTP".equals(flShPrt))
          flShPrtN = frT.getValue("ZSP");
      }

      writeULog("JFTTR043E", currentTermid+","+flShPrtN+","+fileName);
      TraceLog.println(
        TraceLog.WARNER,
        "JFTTR043E FlShPrt "+flShPrt+" is invalid. "+fileName,
        this);
      rtn = -2;
      return rtn;
    }

    if ((TraceLog.getMask()
         & TraceLog.DEBUG_1) != 0)
      TraceLog.println(TraceLog.DEBUG_1, "pass checkProtocol() ", this);
    return rtn;
  }

  /**
   * Checks an FTP registration against the FTP view for the unyoId. A file name given in the
   * request needs a name-type view entry, and a term-act send entry must match its prefix and
   * suffix. A missing file name is refused when the entry expects one. User info follows the same
   * rules for the NAM_INFO entry. Each breach throws JFTAOMainException.
   */
  private void checkFtp(FamTorokuMsgHandler msgh) throws JFTAOMainException,
                        JFTTableException {
    String termId = null;
    // FlRtrKbn "0" looks up the shared entry stored under the asterisk terminal id; any other
    // value looks up the current terminal's own entry.
    if( "0".equals( supportFM.infoTERM.getFlRtrKbn() ) )	termId = "************";
    else														termId = currentTermid;
    
    FrRes frF = FrRes.get("db.info.FdiFileFtpInfo");
    String msg = "";
    if (supportFM.tableFILE.isEmptyByPk(msgh.getUnyoFileId(),termId)) {
      msg = "INVALID UNYOID. UNYOID="+msgh.getUnyoFileId();
      throw new JFTAOMainException(msg);
    }

    FdiViewFileFtpInfo ftpFileInfo = (FdiViewFileFtpInfo)tableManager.
            selectPrtViewByPk(msgh.getUnyoFileId(),termId);
    if( ftpFileInfo == null ){
      msg = "INVALID UNYOID. UNYOID="+msgh.getUnyoFileId();
      throw new JFTAOMainException(msg);
    }

    // ファイル名チェック
    String fileName = msgh.getSendFileName();
    if( fileName != null && fileName.length() != 0 ){
        String name = ftpFileInfo.getName();
        if( !FdiFileFtpInfo.getConstantValue("NAM_FLNM_H").equals(name) &&
            !FdiFileFtpInfo.getConstantValue("NAM_FLNM_S").equals(name) ){
            msg = "FILENAME DOES NOT USE.";
            throw new JFTAOMainException(msg);
        }

			if( ftpFileInfo.isTermAct() && ftpFileInfo.isSend() ){
	        String pre = ftpFileInfo.getFlNmPfx();
	        String ext = ftpFileInfo.getFlNmExt();
	        // Example: with prefix "AB" and suffix ".txt", "ABdata.txt" passes and "data.txt" is
	        // refused. An empty or null prefix or suffix is not checked.
	        if( pre != null && pre.length() > 0 && !fileName.startsWith(pre) ){
	          msg = "PATTERN OF FILENAME DOES NOT ACCORD.";
	  	      throw new JFTAOMainException(msg);
	        }
	        if( ext != null && ext.length() > 0 && !fileName.endsWith(ext) ){
	          msg = "PATTERN OF FILENAME DOES NOT ACCORD.";
	  	      throw new JFTAOMainException(msg);
	        }
        }
    }
    else{
        String name = ftpFileInfo.getName();
        if( FdiFileFtpInfo.getConstantValue("NAM_FLNM_H").equals(name) ||
            FdiFileFtpInfo.getConstantValue("NAM_FLNM_S").equals(name) ){
            msg = "FILENAME IS NOT SET.";
            throw new JFTAOMainException(msg);
        }
    }

    // ユーザ情報チェック
    String userInfo = null;
    if (msgh.getUserInfo() != null)
      userInfo = msgh.getUserInfo().getInfo();

    if( userInfo != null && userInfo.length() != 0 ){
        String name = ftpFileInfo.getName();
        if( FdiFileFtpInfo.getConstantValue("NAM_INFO").equals(name) &&
			ftpFileInfo.isTermAct() && ftpFileInfo.isSend() ){
	        String pre = ftpFileInfo.getFlNmPfx();
	        String ext = ftpFileInfo.getFlNmExt();
	        // Same prefix and suffix rule as for file names, applied to the user info, but only
	        // for a NAM_INFO entry that is a term-act send.
	        if( pre != null && pre.length() > 0 && !userInfo.startsWith(pre) ){
    	      msg = "PATTERN OF USERINFO DOES NOT ACCORD.";
  	  	      throw new JFTAOMainException(msg);
	        }
    	    if( ext != null && ext.length() > 0 && !userInfo.endsWith(ext) ){
        	  msg = "PATTERN OF USERINFO DOES NOT ACCORD.";
  	      	  throw new JFTAOMainException(msg);
	        }
        }
    }
    else{
        String name = ftpFileInfo.getName();
        if( FdiFileFtpInfo.getConstantValue("NAM_INFO").equals(name) ){
            msg = "USERINFO IS NOT SET.";
            throw new JFTAOMainException(msg);
        }
    }
  }

  // 登録日・ロード番号の降順に並べる
  private class _SortFiles implements Comparator<FdiFileKeyInfo> {
    /**
     * Example: with equal RegYmd, load numbers 5 and 3 give -1, so 5 sorts first; with a larger
     * RegYmd first, the result is also -1. A null RegYmd throws.
     */
    public int compare(FdiFileKeyInfo key1,FdiFileKeyInfo key2) {
      String regymd1 = key1.getRegYmd();
      String regymd2 = key2.getRegYmd();
      int loadno1 = key1.getLoadNo();
      int loadno2 = key2.getLoadNo();

      if( regymd1.compareTo(regymd2) < 0 ){
        return 1;
      }
      else if( regymd1.compareTo(regymd2) == 0 ){
        if( loadno1 < loadno2 ) return 1;
        else if( loadno1 == loadno2 ) return 0;
        else return -1;
      }
      else return -1;
    }
  }

  /**
   * Finds HM rows for the terminal and unyoId with HdSts 1 whose FlSts is in the list "030,121"
   * passed to selectWaitingBootable. It returns a description string for each row rather than the
   * rows, for use in size checks and logs. The shared record is null afterwards, which is why both
   * wait selections reload it before use.
   */
  public Vector selectWaitFileCheck(FmWFileStartReq request)
        throws JFTTableException {
    Vector v = new Vector();
    if (infoFILEMNG == null)
      infoFILEMNG =
        (FdiFileMngInfo)((FaAOBase)this.ao).getInfo(FaAOBase.DB_FILEMNG);
    infoFILEMNG.clear();
    infoFILEMNG.setTermId(request.getTermId());
    infoFILEMNG.setUnyoId(request.getUnyoId());
    infoFILEMNG.setFlKbn("HM");
    infoFILEMNG.setFlSts("030,121");
    infoFILEMNG.setHdSts("1");
    try {

      infoFILEMNG = tableFILEMNG.selectWaitingBootable(infoFILEMNG);

      while (infoFILEMNG != null) {
          // Each entry combines the row's text form with its FlSts, so the retry log shows which
          // status is still pending.
          v.add(infoFILEMNG+".FLSTS="+infoFILEMNG.getFlSts());

        infoFILEMNG = tableFILEMNG.selectNext();
      }
    } catch (JFTTableException e) {
      writeULog("JFTTR034E", infoFILEMNG.getFileKeyInfo(), e);
      String msg = "JFTTR034E selectWaitingBootable() failed. "+infoFILEMNG;
      TraceLog.println(
        TraceLog.WARNER,
        msg,
        this,
        e);
      throw e;
    }

    return v;
  }
}
