/*
 * Runs the file-transfer sessions of one communication AO over a FileTransferAdapter. The AO acts
 * as server when a terminal calls in, and as client when executeCenterAct places a call for a
 * start request. The adapter's events (session opening and opened, file inquire, file received or
 * sent, transfer end, session error and session closed) arrive at the f* overrides. Each override
 * wraps its database work in ao.begin/commit/rollback and updates the port, session-management and
 * communication-status rows held through supportTM, supportFM and the inherited tables. openFile
 * and closeFile share currTC and currFILEMNG. In multi-transfer or logical-merge mode,
 * fileReadCompleted chains further files through multiPos and supportLM. After each session the
 * adapter is reset and reopened, unless stopComm is set or the user DB connection is dead, in
 * which case the AO is destroyed.
 */
package vic.jft.ao.main;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.com.DBAccess;
import vic.jft.ao.main.com.FamSupportLogicalMerge;
import vic.jft.ao.main.com.JFTCOMAOMainError;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTCOMConnectedMessage;
import vic.jft.ao.main.com.JFTCOMContaintionMessage;
import vic.jft.ao.main.com.JFTCOMDisconnectedMessage;
import vic.jft.ao.main.com.JFTCOMFTEndMessage;
import vic.jft.ao.main.com.JFTCOMFTStartMessage;
import vic.jft.ao.main.com.JFTCOMFatalSessionError;
import vic.jft.ao.main.com.JFTCOMFileAbortedError;
import vic.jft.ao.main.com.JFTCOMForceInterruptMessage;
import vic.jft.ao.main.com.JFTCOMGetDevicePortMessage;
import vic.jft.ao.main.com.JFTCOMInitCenterActError;
import vic.jft.ao.main.com.JFTCOMInitTermActError;
import vic.jft.ao.main.com.JFTCOMNoFileError;
import vic.jft.ao.main.com.JFTCOMNoFileMessage;
import vic.jft.ao.main.com.JFTCOMOpenFileError;
import vic.jft.ao.main.com.JFTCOMReceiveFileCompletedError;
import vic.jft.ao.main.com.JFTCOMSendFileCompletedError;
import vic.jft.ao.main.com.JFTCOMSessionCompletedErrorMessage;
import vic.jft.ao.main.com.JFTCOMSessionEndMessage;
import vic.jft.ao.main.com.JFTCOMSessionStartMessage;
import vic.jft.ao.main.com.JFTCOMStartCenterActError;
import vic.jft.ao.main.com.JFTCOMStartTermActError;
import vic.jft.ao.main.com.JFTFTBAlterDeviceGrpMessage;
import vic.jft.ao.main.com.JFTFTBTermWorkOutError;
import vic.jft.ao.main.com.LoadPluginException;
import vic.jft.ao.main.com.RetransmitNotifyPlugin;
import vic.jft.ao.main.com.SessionErrorInfoPlugin;
import vic.jft.ao.main.com.SessionErrorNotifyPlugin;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.file.FfHaisinFileOperator;
import vic.jft.file.FfSyusinFileOperator;
import vic.jft.message.FmComInterruptQueMsg;
import vic.jft.message.FmStartReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOBase;
import vic.jplan.apbase.AOMessage;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DeadlockException;
import vic.jplan.file.TextPosition;
import vic.jplan.net.CompressMode;
import vic.jplan.net.ConnectingException;
import vic.jplan.net.FatalSessionException;
import vic.jplan.net.FileCompletedEvent;
import vic.jplan.net.FileCompletedListener;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.InputContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.TextContainer;
import vic.jplan.net2.JcaTcpTwinxAdapter;
import vic.jplan.net2.JcaUstAdapter2;
import vic.jplan.sys.Sys;
import vic.jplan.util.DException;
import vic.jplan.util.TraceLog;

/**
 * Abstract base: subclasses supply adapter configuration, text-container creation and the reason
 * hooks. It is its own FileCompletedListener, so file containers built in openFile and
 * fileTransferCompleted call back into fileReadCompleted.
 */
public abstract class FamCommunication
    extends FamFileTransBase implements FileCompletedListener {


//====================================================
// Instance Variables
//====================================================
  private FileTransferAdapter ftAdapter = null;
  /**
   * Set by stopAdapter while a session is active, by a failed end response, or by a
   * FatalSessionException; fFTSessionClosed then destroys the AO instead of reopening the adapter.
   */
  private boolean stopComm = false;
  /**
   * Filled only by isSstmUse; getListenAddress returns null until isSstmUse has found the
   * property.
   */
  private String listenAddress = null;
  /**
   * Kept as the FaAOBase type so the AO-specific calls (begin, commit, destroyAO, stopReceiving
   * and so on) can be made on it directly.
   */
  private FaAOBase ao = null;
  /**
   * Pause in milliseconds before reopening the adapter after a session; -1 disables the pause, and
   * any value not above 0 also skips it.
   */
  private long openIntervalTime = -1;

  /**
   * Loaded by class name in the constructor; it stays null when no class is configured, and
   * resetAdapter cleans it up and nulls it.
   */
  protected SessionErrorNotifyPlugin sesErrPlugin = null;
  /**
   * Same lifecycle as sesErrPlugin; it is used only in fFTFileInquire for files being
   * retransmitted.
   */
  protected RetransmitNotifyPlugin retransmitPlugin = null;
  /**
   * Index into multiFILEMNG and multiTERMACT for the file now in transfer in multi-transfer mode;
   * fFTFileInquire resets it to 0 and fileTransferCompleted advances it.
   */
  private int multiPos = 0;

  /**
   * File-management row of the file being opened; openFile takes it from supportLM, multiFILEMNG
   * or infoFILEMNG, and fileTransferCompleted moves it to the next merge file.
   */
  protected FdiFileMngInfo currFILEMNG = null;
  /**
   * Text container of the open file; null means nothing is open, which makes closeFile a no-op.
   */
  private TextContainer currTC = null;

//====================================================
// Constructors
//====================================================
/**
 * Constructs the FamCommunication instance.
 */
  public FamCommunication(FaAOBase ao) {
    super(ao);

    this.ao = ao;

    // Any failure while reading the property is swallowed, leaving -1 and no reopen pause.
    try {
      Integer oiTime = ao.getNumberAOMProperty("AO", "OpenIntervalTime");
      if(oiTime != null){
        long oiTimeLong = oiTime.longValue();
        TraceLog.println(TraceLog.INFORMATION,Sys.getAOName().toString() + ": Set open interval time to " + oiTimeLong, this);
        // The property is in seconds; for example 5 becomes 5000 ms for the Thread.sleep in
        // fFTSessionClosed.
        openIntervalTime = (oiTime.longValue() * 1000);
      }
    }
    catch (Throwable th) {
    }

    // Either loader throws LoadPluginException out of the constructor when a configured class
    // cannot be loaded, so the instance is never built.
    loadSessionErrorPlugin();
    loadRetransmitPlugin();
  }


//================================================================

  private void loadSessionErrorPlugin() {
    String cn = null;

    // An absent or empty property leaves the plugin null. Otherwise the class is built through its
    // no-arg constructor and initialized with the AO. A class-loading, constructor, cast or
    // initialize failure is logged as JFTCM010W and rethrown with its message.
    try {
      cn = getStringAOMProperty("AO", "SessionErrorPlugin");
      if(cn == null || cn.length() == 0){
        return;
      }

      // A class that does not implement SessionErrorNotifyPlugin fails here with a
      // ClassCastException and goes the same failure route.
      sesErrPlugin = (SessionErrorNotifyPlugin)Class.forName(cn).getDeclaredConstructor().newInstance();
      sesErrPlugin.initialize(ao);
    }
    catch (Exception e) {
      writeULog("JFTCM010W", e.toString());

      TraceLog.println(TraceLog.WARNER, "SessionErrorPlugin load failure", this);
      e.printStackTrace();
      throw new LoadPluginException(e.getMessage());
    }
  }


//================================================================

  private void loadRetransmitPlugin() {
    String  cn = null;

    // Same steps as loadSessionErrorPlugin, driven by the RetransmitPlugin property.
    try {
      cn = getStringAOMProperty("AO", "RetransmitPlugin");
      if(cn == null || cn.length() == 0){
        return;
      }

      retransmitPlugin = (RetransmitNotifyPlugin)Class.forName(cn).getDeclaredConstructor().newInstance();
      retransmitPlugin.initialize(ao);
    }
    catch (Exception e) {
      writeULog("JFTCM010W", e.toString());

      TraceLog.println(TraceLog.WARNER, "RetransmitPlugin load failure", this);
      e.printStackTrace();
      throw new LoadPluginException(e.getMessage());
    }
  }


//====================================================
// Implements FamFileTransBase methods
//====================================================

  @Override
  public void setAdapter(FileTransferAdapter ftAdapter) {
    // Keeps its own reference as well as the base class's. The methods below use this.ftAdapter,
    // so setAdapter has to run before initAdapter and the event handlers.
    super.setAdapter(ftAdapter);
    this.ftAdapter = ftAdapter;
  }

//====================================================
// Access Methods overriding FamFileTransBase methods
//====================================================

  public boolean isSstmUse() {
    // Returns true whenever the ListenAddress property is non-null, even when it is empty, and
    // caches it for getListenAddress.
    Sys.println(" -*-* isSstmUse");

    String prop = ao.getStringAOMProperty("AO", "ListenAddress");
    if(prop == null){
      return(false);
    }

    listenAddress = prop;

    Sys.println(" -*-* Listen Address = " + listenAddress);
    return(true);
  }


//====================================================

  public String getListenAddress() {
    // Null until isSstmUse has returned true.
    return(listenAddress);
  }


//====================================================
// Action Message Execution Methods
//====================================================

  public void initAdapter() {
    // Resets timers and cleared info first, then lets the subclass hook run before the server
    // defaults below. Any of these settings that the hook also makes are overwritten here.
    Sys.println(" -*-* initAdapter");

    this.resetTime();
    this.clearInfo();

    fComInitAdapter();

    ftAdapter.setServer();

    // Close and message wait times come from the port row's session-release and no-communication
    // timers.
    ftAdapter.setCloseWaitTime(supportTM.infoPORT.getSesRelTmr());
    ftAdapter.setMessageWaitTime(supportTM.infoPORT.getNonComTmr());

    // Server mode uses -1 here; configureAdapterTerm replaces it with the port's session-connect
    // timer before a client call.
    ftAdapter.setOpenWaitTime(-1);
    ftAdapter.setSendEnabled(true);
    ftAdapter.setReceiveEnabled(true);
    // Send and receive start enabled; configureAdapterTerm and confirmAdapterTerm later narrow
    // them to the terminal's capabilities.
    ftAdapter.setRetransmissible(true);

    ftAdapter.removeRetransmitEventListener();

    ftAdapter.setSSLEnabled(false);
    // keepAlive is an inherited field and is applied as is.
    ftAdapter.setKeepAlive(keepAlive);

  }


//====================================================

  public void startCom()
      throws JFTTableException, JFTAOMainException {

    // Uses two separate transactions: recovery(true) is committed first, then the port is re-read
    // and marked in use. A failure in the second rolls back only the port work and leaves the
    // recovery committed; both failures are rethrown.
    Sys.println(" -*-* startCom");

    ao.begin();
    try {
      this.recovery(true);
    }
    catch (JFTTableException tex) {
      ao.rollback();
      throw tex;
    }
    catch (JFTAOMainException aomex) {
      ao.rollback();
      throw aomex;
    }
    ao.commit();


    ao.begin();
    try {
      this.portChanged();
      JFTCOMGetDevicePortMessage.writeLog(supportTM, ao);
      // "1" is written at start-up and also after each session close while the port is online;
      // resetAdapter writes "0" when the AO stops.
      supportTM.infoPORT.setPrtUseSts("1");
      supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
    }
    catch (JFTTableException tex) {
      ao.rollback();
      throw tex;
    }
    catch (JFTAOMainException aomex) {
      ao.rollback();
      throw aomex;
    }
    ao.commit();
  }


//====================================================

  public int executeCenterAct(FmStartReq msg) {
    // Handles a start request from the center. Every path returns 0 except a failed contention
    // recovery, which returns -1 after destroying the AO. Errors are turned into log entries,
    // session completion or AO destruction rather than thrown.
    TraceLog.println(TraceLog.INFORMATION, "ExecuteCenterAct !!!", this);

    clearInfo();
    // Enables the end response for this request; sendComEndRes callers clear the flag once the
    // response has been sent.
    sendableComEndRes = true;
    setCommStartTime();

    try {
      // A server adapter waiting for an incoming call is interrupted first; later checks of
      // isInterrupted resume it whenever no call ends up being placed.
      if(ftAdapter.isCallWaiting()){
        ftAdapter.interrupt();
      }

      // Already connected means a terminal session is in progress: a contention warning is logged,
      // the adapter resumed, and recovery runs for the request's terminal.
      if(ftAdapter.isConnected()){
        JFTCOMContaintionMessage.writeCenterActWarning(this.ao);
        ftAdapter.resume();

        try {
          // The current work is committed and a new transaction begun; the recovery's transaction
          // is not committed here, and the caller continues with it.
          ao.commit();

          this.ao.begin();
          contentionRecovery(false, msg.getFileKeyInfo().getTermId());

        }
        catch (Exception ex) {
          JFTCOMContaintionMessage.writeCenterActError(this.ao, ex);

          ao.rollback();
          ao.destroyAO(ex);
          return(-1);
        }
        return(0);
      }
      else{
        try {
          // Table exceptions go straight to the outer handler. Any other failure while infoSESMNG
          // is still null is treated as no session to start: the adapter is resumed if
          // interrupted, and 0 is returned.
          initCenterAct(msg);
        }
        catch (JFTTableException dbEx) {
          throw dbEx;
        }
        catch (Exception initEx) {
          if(infoSESMNG == null){
            TraceLog.println(TraceLog.WARNER, "CAN NOT SELECT JFTSESMNG INFO.", this);

            if(ftAdapter.isInterrupted()){
              ftAdapter.resume();
            }

            return(0);
          }
          throw(initEx);
        }
        // From here the adapter acts as caller; initAdapter switches it back to server after the
        // session closes.
        ftAdapter.setClient();

        try {
          configureAdapterTerm();
        }
        catch (Exception initEx) {
          // A configuration failure marks the session row with ComSts "3" before the exception
          // reaches the outer handler.
          infoSESMNG.setComSts("3");
          tableSESMNG.updateByPk(infoSESMNG);

          throw(initEx);
        }

        // Message receiving stays stopped for the whole call; fFTSessionClosed restarts it.
        this.ao.stopReceiving();
        // If the adapter is still marked interrupted at this point it is resumed and no call is
        // opened.
        if(ftAdapter.isInterrupted()){
          ftAdapter.resume();
          return(0);
        }

        ftAdapter.open();

        return(0);
      }

    }
    catch (Exception ex) {
      // A connection failure is reported through sessionError with the exception wrapped in a
      // SessionEvent, between a commit and a fresh begin, and is not treated as fatal.
      if(ex instanceof ConnectingException){
        this.ao.commit();

        sessionError(new SessionEvent(ftAdapter, (DException)ex));

        this.ao.begin();
        return(0);
      }

      // The failure is used as is when it is already a JFTCOMAOMainMessage, otherwise wrapped in
      // JFTCOMInitCenterActError, and logged under its own log code with the session IDs prefixed.
      JFTCOMAOMainMessage am = null;

      try {
        am = (JFTCOMAOMainMessage)ex;
      }
      catch (ClassCastException ccex) {
        am = new JFTCOMInitCenterActError(ex);
      }

      StringBuffer sb = new StringBuffer(256);

      JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
      am.appendMessage(sb);
      this.ao.writeULog(am.getLogCode(), new String(sb), null);

      // Device-group alteration messages are logged without a stack trace and, below, skip session
      // completion.
      if (!(am instanceof JFTFTBAlterDeviceGrpMessage)) {
        am.printStackTrace();
      }
      am.clear();

      // For a failure that is not a message, the DB work is rolled back and the original start
      // request is re-sent through the output gate under the device group's eGrpId. A fatal log is
      // committed and the gate entry removed, then the AO is destroyed.
      if(!(ex instanceof JFTCOMAOMainMessage)){
        this.ao.rollback(AOBase.RB_DB);
        this.ao.begin();

        String aoName = Sys.getAOName().toString();
        String eGrpId = null;
        try {
          if(supportTM != null && supportTM.infoDEVICEGRP != null){
            eGrpId = supportTM.infoDEVICEGRP.getEGrpId();

            if(getOutputGate() != null){
              getOutputGate().add(eGrpId, eGrpId);
              getOutputGate().send(eGrpId, new AOMessage(msg));
            }
            else{
              TraceLog.println(TraceLog.FATAL, "getOutputGate is NULL. " + aoName, this);
            }
          }
          else{
            TraceLog.println(TraceLog.FATAL, "supportTM is NULL. " + aoName, this);
          }
        }
        catch (Exception e) {
          TraceLog.println(TraceLog.FATAL, "Session Recovery Failed. " + aoName, this, e);
        }

        JFTCOMFatalSessionError.writeLog(ex, supportFM, infoSESMNG, this.ao);
        this.ao.commit();
        try {
          // eGrpId is still null when supportTM or its device group was unavailable; a failure to
          // remove is ignored.
          getOutputGate().remove(eGrpId);
        }
        catch (Exception e1) {
        }

        TraceLog.println(TraceLog.FATAL, "[***** Try to down ComAO for safety *****]:" + aoName, this);
        this.ao.destroyAO(ex);
        return(0);
      }
      else{
        // For a message failure the session is completed as failed and the end response sent,
        // except for device-group alteration. The commit comes before fFTSessionClosed is called
        // directly, so the adapter is reset and reopened as after a real disconnect. Any failure
        // on the way rolls back and destroys the AO.
        try {
          if (!(am instanceof JFTFTBAlterDeviceGrpMessage)) {
            sessionCompleted(false);

            sendComEndRes();
            sendableComEndRes = false;
          }

          this.ao.commit();

          fFTSessionClosed(new SessionEvent(ftAdapter, am));

          this.ao.begin();
        }
        catch (Exception resetex) {
          this.ao.rollback();
          this.ao.destroyAO(resetex);
          return(0);
        }
      }
      return(0);
    }
  }


//====================================================

  public int executePortChange() {
    // Re-initializes the adapter and re-reads the port after a port change notice; it always
    // returns 0, even after destroying the AO.
    Sys.println(" -*-* execute [Port Change Notify]");

    try {
      initAdapter();

      portChanged();
      JFTCOMGetDevicePortMessage.writeLog(supportTM, ao);
    }
    catch (DException ex) {
      // A deadlock wrapped in JFTTableException is logged as informational JFTXX004I with the port
      // ID, and any other DException as a fatal session error; both end in rollback and AO
      // destruction.
      if(ex instanceof JFTTableException &&
         ((JFTTableException)ex).getDetail() instanceof DeadlockException){
        ao.writeULog("JFTXX004I",
                     FrRes.getValue("ao.ComCtrl", "CHANGE_PORT") + "," +
                     supportTM.infoPORT.getPrtId(),
                     (DeadlockException)((JFTTableException)ex).getDetail());
      }
      else{
        JFTCOMFatalSessionError.writeLog(ex, supportFM, infoSESMNG, ao);
      }

      ao.rollback();
      ao.destroyAO(ex);
    }

    return(0);
  }


//====================================================

  public boolean stopAdapter() {
    // Returns true when the AO can stop now. While the port is online or connected it sets
    // stopComm and returns false, and fFTSessionClosed then destroys the AO once the session ends.
    Sys.println(" -*-* stopAdapter");

    if(supportTM.infoPORT.isOnline() || ftAdapter.isConnected()){
      stopComm = true;
      return(false);
    }

    return(true);
  }


//====================================================

  @Override
  public void resetAdapter() {
    // Everything runs in one transaction, and each step's failure is only logged, so later steps
    // still run: file close, base reset, subclass clear, plugin cleanup, then port status "0".
    Sys.println(" -*-* resetAdapter");

    ao.begin();

    try {
      removeFileTransferListener();

      // The adapter is interrupted before closeFile so the container is not finalized while a
      // transfer is still using it.
      ftAdapter.interrupt();

      closeFile();
    }
    catch (Exception ex) {
      Sys.println("CLOSE FILE FAILED.");
      TraceLog.println(TraceLog.WARNER, "CLOSE FILE FAILED.", this);
      ex.printStackTrace();
    }

    super.resetAdapter();
    clearAdapter();

    if(sesErrPlugin != null){
      try {
        sesErrPlugin.cleanup();
      }
      catch (Exception ex) {
        writeULog("JFTCM012W", ex.toString());

        TraceLog.println(TraceLog.WARNER, "SessionErrorPlugin cleanup failure", this);
        ex.printStackTrace();
      }

      sesErrPlugin = null;
    }

    if(retransmitPlugin != null){
      try {
        retransmitPlugin.cleanup();
      }
      catch (Exception ex) {
        writeULog("JFTCM012W", ex.toString());

        TraceLog.println(TraceLog.WARNER, "RetransmitPlugin cleanup filure", this);
        ex.printStackTrace();
      }

      retransmitPlugin = null;
    }

    // Marks the port not in use with "0", the counterpart of the "1" written by startCom.
    if(supportTM.infoPORT != null){
      try {
        supportTM.infoPORT.setPrtUseSts("0");
        supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
      }
      catch (Exception ex) {
        Sys.println("PORT TABLE UPDATE FAILED.");
        TraceLog.println(TraceLog.WARNER, "PORT TABLE UPDATE FAILED.", this);
        ex.printStackTrace();
      }
    }

    ao.commit();
  }


//====================================================
// Event Handling Methods
//====================================================

  @Override
  public int fFTSessionOpened(SessionEvent se) throws Throwable {
    // Runs in two stages. On the server side, contention is handled first in its own transaction.
    // The second transaction then starts the session as server (terminal confirmation and term-act
    // init) or as client (center act and first file open).
    Sys.println(" -*-* fFTSessionOpened");

    if (ftAdapter.isServer()) {
      // A non-null session row when a terminal calls in is treated as contention: a warning is
      // logged and contentionRecovery runs for that row's terminal. With no row, message receiving
      // is simply stopped.
      FdiSesMngInfo checkSESMNG = infoSESMNG;
      if(checkSESMNG == null){
        ao.stopReceiving();
      }
      else{
        JFTCOMContaintionMessage.writeTermActWarning(this.ao);

        ao.begin();
        try {
          contentionRecovery(true, checkSESMNG.getTermId());
        }
        catch (Exception ex) {
          // On deadlock, recovery is abandoned after committing and logging. Only the port use
          // status is rewritten in a fresh transaction. Any other failure destroys the AO and
          // returns RTN_CLOSE.
          if(ex instanceof JFTTableException &&
             ((DException)ex).getDetail() instanceof DeadlockException){
            ao.commit();
            ao.writeULog(
                "JFTXX004I",
                FrRes.getValue("ao.ComCtrl", "CONTENTION_RECOVERY") + ",",
                (DeadlockException)((DException)ex).getDetail());

            ao.begin();

            supportTM.infoPORT.setPrtUseSts("1");
            try {
              supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
            }
            catch (Exception tex) {
              JFTCOMContaintionMessage.writeTermActError(this.ao, tex);

              ao.rollback();
              ao.destroyAO(tex);
              return(RTN_CLOSE);
            }

          }
          else {
            JFTCOMContaintionMessage.writeTermActError(this.ao, ex);

            ao.rollback();
            ao.destroyAO(ex);
            return(RTN_CLOSE);
          }

        }
        ao.commit();
      }
    }

    // The connection is logged only after contention handling, whatever its outcome except AO
    // destruction.
    JFTCOMConnectedMessage.writeLog(ftAdapter, supportTM, ao);

    ao.begin();

    if (ftAdapter.isServer()) {
      try {
        // Server path: info is cleared and recovered without the flag used at start-up, then the
        // subclass confirms the terminal and the adapter's block size and send/receive capability
        // are taken from it.
        clearInfo();
        recovery(false);

        confirmAdapterTerm();

        // For a terminal with MultiSes "0", its row is locked with selectByPk4Update and a
        // COMSTSMNG row keyed by term ID is inserted. If one already exists, the terminal is
        // flagged online instead.
        if("0".equals(supportFM.infoTERM.getMultiSes())){
          String termId = supportFM.infoTERM.getTermId();
          supportFM.infoTERM = supportFM.tableTERM.selectByPk4Update(termId);

          workCOMSTSMNG.clear();
          workCOMSTSMNG.setTermId(termId);

          if(tableCOMSTSMNG.isEmptyByPk(workCOMSTSMNG)){
            // The server-side row carries a fixed UnyoId value, while the client-side path below
            // keys its row by the file's UnyoId.
            workCOMSTSMNG.setUnyoId("************");
            workCOMSTSMNG.setComAoNm(Sys.getAOName().toString());
            workCOMSTSMNG.setStrYmdhmsm(this.getCommStartTime());
            tableCOMSTSMNG.insert(workCOMSTSMNG);
          }
          else{
            supportFM.setTermOnline(true);
          }
        }

        JFTCOMSessionStartMessage.writeLog(supportFM, infoSESMNG, ao);

        initTermAct();
      }
      catch(Throwable th){
        // The work done so far is committed, then the failure is rethrown as a
        // JFTCOMAOMainMessage, with a non-message throwable wrapped in JFTCOMInitTermActError.
        ao.commit();

        JFTCOMAOMainMessage am = null;

        try {
          am = (JFTCOMAOMainMessage)th;
        }
        catch (Exception ccex) {
          am = new JFTCOMInitTermActError(th);
        }

        throw(am);
      }
    }
    else {
      try {
        JFTCOMSessionStartMessage.writeLog(supportFM, infoSESMNG, ao);

        // Client path: the center act is started first, then multi-session terminals (MultiSes
        // "1") get a COMSTSMNG row keyed by term and file UnyoId. The port row records the file,
        // and the first file is opened.
        startCenterAct();

        if("1".equals(supportFM.infoTERM.getMultiSes())){
          String termId = supportFM.infoTERM.getTermId();
          supportFM.infoTERM = supportFM.tableTERM.selectByPk4Update(termId);

          workCOMSTSMNG.clear();
          workCOMSTSMNG.setTermId(termId);
          workCOMSTSMNG.setUnyoId(supportFM.infoFILE.getUnyoId());

          if(tableCOMSTSMNG.isEmptyByPk(workCOMSTSMNG)){
            workCOMSTSMNG.setComAoNm(Sys.getAOName().toString());
            workCOMSTSMNG.setStrYmdhmsm(this.getCommStartTime());
            tableCOMSTSMNG.insert(workCOMSTSMNG);
          }
          else{
            supportFM.setTermOnline(true);
          }
        }

        supportTM.tablePORT.updateGmIdPlusByComAoNm(supportTM.infoPORT);
        JFTCOMFTStartMessage.writeLog(supportFM, infoSESMNG, ao);

        FileInfoContainer targetFIC = openFile();

        setTextCount(targetFIC);
        updateFromTo(targetFIC);
      }
      catch (Throwable th) {

        // Any failure other than a wrapped deadlock records the reschedule reason, commits, and
        // rethrows as a message, wrapping a non-message throwable in JFTCOMStartCenterActError.
        if (!(th instanceof JFTTableException) ||
            !(((DException)th).getDetail() instanceof DeadlockException)) {
          resolveReSchKbn();
          ao.commit();

          JFTCOMAOMainMessage am = null;

          try {
            am = (JFTCOMAOMainMessage)th;
          }
          catch (Exception ccex) {
            am = new JFTCOMStartCenterActError(th);
          }

          throw(am);
        }

        // On deadlock the work is committed and logged, then in a new transaction the port row is
        // filled from infoFILEMNG and its text sum zeroed. The port update and file open are
        // retried once; a second failure also ends in JFTCOMStartCenterActError.
        ao.commit();
        ao.writeULog(
           "JFTXX004I",
           FrRes.getValue("ao.ComCtrl", "START_SESSION") + ","
           + infoFILEMNG.toString(),
           (DeadlockException)((DException)th).getDetail());

        ao.begin();

        supportTM.infoPORT.setGmId(infoFILEMNG.getGmId());
        supportTM.infoPORT.setTermId(infoFILEMNG.getTermId());
        supportTM.infoPORT.setUnyoId(infoFILEMNG.getUnyoId());
        supportTM.infoPORT.setShFlKbn(infoFILEMNG.getShGmKbn());
        supportTM.infoPORT.setPrtTxtSum(0);

        try {
          supportTM.tablePORT.updateGmIdPlusByComAoNm(supportTM.infoPORT);

          JFTCOMFTStartMessage.writeLog(supportFM, infoSESMNG, ao);

          FileInfoContainer targetFIC = openFile();

          setTextCount(targetFIC);
          updateFromTo(targetFIC);
        }
        catch (Exception tex) {
          resolveReSchKbn();
          ao.commit();
          throw(new JFTCOMStartCenterActError(tex));
        }
      }
    }

    ao.commit();

    // RTN_DEFAULT tells the adapter to continue the session.
    return(RTN_DEFAULT);    //正常
  }

//================================================================

  @Override
  public int fFTSessionOpening(SessionEvent se) throws Throwable {
    // Stops AO message intake as soon as a call is announced; it stays stopped until
    // fFTSessionClosed reaches ao.restartReceiving.
    TraceLog.println(TraceLog.INFORMATION,
                     "Stop message receiving because incoming call came.",
                     this);
    ao.stopReceiving();

    return(RTN_DEFAULT);
  }


//====================================================

  @Override
  public void fFTSessionClosed(SessionEvent se) {
    // Has four stages, each committed or checked in turn. First this AO's COMSTSMNG rows are
    // deleted and the port row reset. Second, the disconnect is logged and the stamp file removed.
    // Third, the AO is destroyed or the adapter reset and reopened. Fourth, receiving restarts. A
    // failure in any stage destroys the AO and returns, so the later stages never run.
    try {
      Sys.println(" -*-* fFTSessionClosed");

      ao.begin();

      // The work row is cleared and given only this AO's name before the delete, so the rows
      // inserted under that name at session open or file inquire are targeted.
      workCOMSTSMNG.clear();
      workCOMSTSMNG.setComAoNm(Sys.getAOName().toString());
      tableCOMSTSMNG.delete(workCOMSTSMNG);

      // For an online port, PrtUseSts stays "1" while the session fields (GmId, TermId, UnyoId,
      // ShFlKbn) are nulled and the text sum zeroed.
      if(supportTM.infoPORT.isOnline()){
        try {
          supportTM.infoPORT.setPrtUseSts("1");
          supportTM.infoPORT.setGmId(null);
          supportTM.infoPORT.setTermId(null);
          supportTM.infoPORT.setUnyoId(null);
          supportTM.infoPORT.setShFlKbn(null);
          supportTM.infoPORT.setPrtTxtSum(0);

          supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
        }
        catch (Exception e) {
          // A non-deadlock failure is logged as fatal, rolled back, and the AO is destroyed. A
          // deadlock commits, logs JFTXX004I with the port ID, and retries the same update once in
          // a new transaction.
          if (!(e instanceof JFTTableException) ||
              !(((DException)e).getDetail() instanceof DeadlockException)) {
            JFTCOMFatalSessionError.writeLog(e, supportFM, infoSESMNG, ao);
            ao.rollback();
            ao.destroyAO(e);
            return;
          }

          ao.commit();
          ao.writeULog(
               "JFTXX004I",
               FrRes.getValue("ao.ComCtrl", "SESSION_CLOSE") + ","
               + supportTM.infoPORT.getPrtId(),
               (DeadlockException)((DException)e).getDetail());

          e.printStackTrace();

          ao.begin();

          supportTM.infoPORT.setPrtUseSts("1");
          supportTM.infoPORT.setGmId(null);
          supportTM.infoPORT.setTermId(null);
          supportTM.infoPORT.setUnyoId(null);
          supportTM.infoPORT.setShFlKbn(null);
          supportTM.infoPORT.setPrtTxtSum(0);

          try {
            supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
          }
          catch (Exception tex) {
            JFTCOMFatalSessionError.writeLog(tex, supportFM, infoSESMNG, ao);
            ao.rollback();
            ao.destroyAO(tex);
            return;
          }

        }
      }
    }
    catch (Throwable th) {
      // An unexpected failure is logged and committed, then the AO is destroyed. If the logging or
      // commit also fails, the AO is destroyed without it. An Error leaves cause null, because the
      // failing cast to Exception is caught.
      try {
        JFTCOMFatalSessionError.writeLog(th, supportFM, infoSESMNG, ao);

        ao.commit();
      }
      catch (Throwable cTh) {
        Exception cause = null;
        try {
          cause = (Exception)th;
        }
        catch (Exception cEx) {          }

        try {
          ao.destroyAO(cause);
        }
        catch (Throwable cTh2) {
          TraceLog.println(TraceLog.FATAL, "destroyAO failed at port closing.", this, cTh2);
        }
        return;
      }

      Exception cause = null;
      try {
        cause = (Exception)th;
      }
      catch (Exception cEx) {          }
      try {
        ao.destroyAO(cause);
      }
      catch (Throwable cTh2) {
        TraceLog.println(TraceLog.FATAL, "destroyAO failed at port closing.", this, cTh2);
      }
      return;
    }

    try {
      JFTCOMDisconnectedMessage.writeLog(supportTM, ao);
      // With stamp files enabled, the current file's stamp is deleted even though the transfer
      // ended by disconnect.
      if(isStampFile && ftAdapter != null) {
        FileInfoContainer fic = ftAdapter.getCurrentFile();
        if(fic != null && fic.getStamper() != null) {
            fic.getStamper().deleteFile();
        }
      }

      ao.commit();
    }
    catch (Throwable th) {
      Exception cause = null;
      try {
        cause = (Exception)th;
      }
      catch (Exception cEx) {
          th.printStackTrace();
      }

      try {
        ao.destroyAO(cause);
      }
      catch (Throwable cTh) {
        TraceLog.println(TraceLog.FATAL, "destroyAO failed at commiting.", this, cTh);
      }
      return;
    }

    try {
      Sys.println("before stopComm:" + stopComm);

      DBConnection conn = ao.getUserDBConnection();
      // A stop request or a dead user DB connection destroys the AO here; receiving is not
      // restarted, and the adapter is not reopened.
      if(stopComm || (conn != null && !conn.isAlive())){
        if(conn != null && !conn.isAlive()){
          TraceLog.println(TraceLog.FATAL, "ao stop by user DB connection error.", this);
        }

        Sys.println("before destroyAO");
        try {
          ao.destroyAO(null);
        }
        catch (Throwable ex) {
          TraceLog.println(TraceLog.FATAL, "destroyAO failed at stoping ao.", this, ex);
        }
        return;
      }

      // A null adapter is treated as the AO having been stopped meanwhile, and nothing is
      // reopened.
      if( ftAdapter == null ) {
        TraceLog.println(TraceLog.INFORMATION, "adapter is reseted by ao stopped.", this);
        return;
      }

      // reset followed by initAdapter puts the adapter back into server mode with the port's
      // timers, undoing any client settings of the last call.
      ftAdapter.reset();
      this.initAdapter();

      boolean enablePortCenter = false;
      try {
        enablePortCenter = supportTM.isEnablePortCenter();
      }
      catch(Exception ex){
      }
      // Pauses only when the port is center-enabled and the interval is positive; for example, an
      // OpenIntervalTime of 5 sleeps 5000 ms. Exceptions from the enable checks count as false.
      if(enablePortCenter && openIntervalTime > 0){
        try {
          Thread.sleep(openIntervalTime);
        }
        catch (Throwable ex) {
        }
      }

      boolean enablePortTerm = false;
      try {
        enablePortTerm = supportTM.isEnablePortTerm();
      }
      catch(Exception ex){
      }

      // The adapter is reopened for incoming calls only when the port is terminal-enabled;
      // otherwise it stays reset while receiving still restarts below.
      if(enablePortTerm) {
        if( ftAdapter == null ) {
          TraceLog.println(TraceLog.INFORMATION, "adapter is reseted by ao stopped.", this);
          return;
        }

        Sys.println(" -*-* Adapter open");
        ftAdapter.open();
      }
    }
    catch (Exception ex) {
      // A reopen failure is logged as fatal and the AO is destroyed with it as cause, even when
      // the logging itself fails.
      try {
        JFTCOMFatalSessionError.writeLog(ex, supportFM, infoSESMNG, ao);
      }
      catch (Throwable th) {
        Exception cause = null;
        try {
          cause = ex;
        }
        catch (Exception cEx) {
        }

        try {
          ao.destroyAO(cause);
        }
        catch (Throwable cTh) {
          TraceLog.println(TraceLog.FATAL, "destroyAO failed at commiting.", this, cTh);
        }
        return;
      }
      Exception cause = ex;
      try {
        ao.destroyAO(cause);
      }
      catch (Throwable cTh) {
        TraceLog.println(TraceLog.FATAL, "destroyAO failed at commiting.", this, cTh);
      }

      return;
    }


    try {
      Sys.println(" -*-*-* Restart Receiving");
      // Pairs with the stopReceiving calls in executeCenterAct and fFTSessionOpening; it runs only
      // when every earlier stage succeeded.
      ao.restartReceiving();
    }
    catch (Throwable th) {
      try {
        JFTCOMFatalSessionError.writeLog(th, supportFM, infoSESMNG, ao);
      }
      catch (Throwable cTh) {
        Exception cause = null;
        try {
          cause = (Exception)th;
        }
        catch (Exception cEx) {
        }

        try {
          ao.destroyAO(cause);
        }
        catch (Throwable cTh2) {
          TraceLog.println(TraceLog.FATAL, "destroyAO failed at mail receiving.", this, cTh2);
        }
        return;
      }
      Exception cause = null;
      try {
        cause = (Exception)th;
      }
      catch (Exception cEx) {
      }
      try {
        ao.destroyAO(cause);
      }
      catch (Throwable cTh) {
        TraceLog.println(TraceLog.FATAL, "destroyAO failed at mail receiving.", this, cTh);
      }
      return;
    }

    return;
  }


//====================================================

  @Override
  public void fFTSessionError(SessionEvent se) {
    // Handles a failed session in one transaction. The failure is mapped to a message and logged,
    // the error plugin is run, and the open file is aborted and closed where needed. Where needed
    // the session is also completed and the end response sent, with stopComm set for
    // fFTSessionClosed.
    Sys.println(" -*-* fFTSessionError");

    ao.begin();

    // checkException always returns a message, falling back to a generic JFTCOMAOMainError, so cm
    // is never null below.
    JFTCOMAOMainMessage cm = checkException(se.getException());

    StringBuffer sb = new StringBuffer(256);

    JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
    cm.appendMessage(sb);
    String comMsg = (new String(sb));

    ao.writeULog(cm.getLogCode(), comMsg, null);
    cm.printStackTrace();

    // Only a terminal work-out error calls this hook; the other setResultByReason hooks are
    // reached through resolveReSchKbn.
    if(cm instanceof JFTFTBTermWorkOutError){
      setResultByReasonTermWorkOut();
    }

    // The plugin gets the mapped log code before it runs; updateErrInfo then copies any error
    // details it holds. Plugin failures are logged as JFTCM011W and never stop the handler.
    if(sesErrPlugin != null){
      try {
        sesErrPlugin.setLogCode(cm.getLogCode());
        sesErrPlugin.process(ao, ftAdapter, supportFM);

        updateErrInfo();
      }
      catch (Exception ex) {
        writeULog("JFTCM011W", ex.toString());

        TraceLog.println(TraceLog.WARNER, "SessionErrorPlugin process failure", this, ex);
      }
    }

    // The file is aborted and closed when the session row has ComSts "2", or on any client session
    // with a row; abort and close failures are logged only.
    if(infoSESMNG != null &&
       ("2".equals(infoSESMNG.getComSts()) || !ftAdapter.isServer())){

      try {
        fileAborted(cm);
      }
      catch (Exception e) {
        JFTCOMFileAbortedError.writeLog(e, supportFM, infoSESMNG, ao);
      }

      try {
        closeFile();
      }
      catch (Exception ex) {
        Sys.println("Close File Failed.");
      }
    }

    // Session completion and the end response need an online port, plus either a session row or
    // client mode.
    if((infoSESMNG != null || !ftAdapter.isServer()) &&
       supportTM.infoPORT.isOnline()){

      try {
        sessionCompleted(false);
      }
      catch (Exception ex) {
        // A deadlock is logged as JFTXX004I, and the completion error is logged as well in every
        // case.
        if(ex instanceof JFTTableException &&
           ((DException)ex).getDetail() instanceof DeadlockException){
          ao.writeULog("JFTXX004I",
                       FrRes.getValue("ao.ComCtrl", "SESSION_ERR") + "," +
                       supportTM.infoPORT.getPrtId(),
                       (DeadlockException)((DException)ex).getDetail());
        }

        JFTCOMSessionCompletedErrorMessage.writeLog(ex,
                                                     ftAdapter.isServer(),
                                                     supportFM, infoSESMNG, ao);
      }

      try {
        sendComEndRes();
        sendableComEndRes = false;
      }
      catch (Exception ex) {
          // A failed end response sets stopComm, so fFTSessionClosed destroys the AO instead of
          // reopening.
          stopComm = true;
      }
    }

    if(se.getException() != null) {
      // A fatal session exception also ends the AO after the close.
      if(se.getException() instanceof FatalSessionException) {
          stopComm = true;
      }
    }

    cm.clear();

    ao.commit();
  }

  /**
   * Works only for plugins that also implement SessionErrorInfoPlugin and while a file-management
   * row is loaded; the details land in the inherited errInfo field.
   */
  private void updateErrInfo() throws JFTTableException {
    if(!(sesErrPlugin instanceof SessionErrorInfoPlugin)){
      return;
    }

    if(infoFILEMNG == null){
      return;
    }

    errInfo = ((SessionErrorInfoPlugin)sesErrPlugin).getErrInfo();
  }


//====================================================

  @Override
  public int fFTFileInquire(FileTransferEvent fte) throws Throwable {
    // Server-side start of a transfer requested by the terminal. It locks the tables and lets
    // startTermAct decide the outcome. Codes 0 and 2 open the file, 1 logs no-file and completes
    // the session, and other codes just commit. The code is returned to the adapter.
    Sys.println(" -*-* fFTFileInquire");

    // Multi-transfer mode and multiPos are reset for each inquiry; startTermAct may set the mode
    // again before openFile reads it.
    setMultiTransMode(false);
    multiPos = 0;

    int returnCode = 0;

    ao.begin();
    try {
      // Locks are taken in a fixed order: SESMNG, the terminal row, FILEMNG, RESULT (DBA files
      // only), then TERMACT. lockTableForDayMng takes the terminal row, FILEMNG, RESULT and
      // TERMACT in the same sequence.
      tableSESMNG.lockTable();

      confirmAdapterFile();

      if("1".equals(supportFM.infoTERM.getMultiSes())){
        String termId = supportFM.infoTERM.getTermId();
        supportFM.infoTERM = supportFM.tableTERM.selectByPk4Update(termId);

        tableFILEMNG.lockTable();
        if(supportFM.infoFILE.isDBA()){
          tableRESULT.lockTable();
        }
        tableTERMACT.lockTable();

        workCOMSTSMNG.clear();
        workCOMSTSMNG.setTermId(termId);
        workCOMSTSMNG.setUnyoId(supportFM.infoFILE.getUnyoId());

        if(tableCOMSTSMNG.isEmptyByPk(workCOMSTSMNG)){
          workCOMSTSMNG.setComAoNm(Sys.getAOName().toString());
          workCOMSTSMNG.setStrYmdhmsm(this.getCommStartTime());
          tableCOMSTSMNG.insert(workCOMSTSMNG);
        }
        else{
          supportFM.setTermOnline(true);
        }
      }
      else {
        tableFILEMNG.lockTable();
        if(supportFM.infoFILE.isDBA()){
          tableRESULT.lockTable();
        }
      }

      returnCode = startTermAct();
      logTermActStart(returnCode);

      // Codes 0 and 2 both open a file; any other code leaves the file unopened after
      // logTermActStart has run.
      if (returnCode == 0 || returnCode == 2) {

        FileInfoContainer fic = ftAdapter.getCurrentFile();

        // The retransmit plugin runs only for a file the adapter marks as retransmitting on a
        // session row that sends a file; its failures are logged and ignored.
        if(retransmitPlugin != null &&
           fic.isRetransmitting() &&
           infoSESMNG != null && infoSESMNG.isComFileSend()){

          try {
            retransmitPlugin.setRetransmitProperty(fic.getRetransmitProperty());
            retransmitPlugin.process(ao, ftAdapter, supportFM);
          }
          catch (Exception ex) {
            writeULog("JFTCM011W", ex.toString());

            TraceLog.println(TraceLog.WARNER, "RetransmitPlugin process failure.", this);
            ex.printStackTrace();
          }
        }

        // The container's multi and merge modes are set before openFile builds child containers
        // into it.
        fic.setMultiTransferMode(isMultiTransMode());
        fic.setLogicalMergeMode(supportFM.infoFILE.isLMergeMode());

        FileInfoContainer targetFIC = openFile();

        setTextCount(targetFIC);
        updateFromTo(targetFIC);

        if(supportFM.infoFILE.isLMergeMode()){
          // In logical-merge mode the adapter's container is handled as a folder, and its position
          // is handed to supportLM.
          supportLM.setFilePosition((FileFolderContainer)fic);
        }
      }
    }
    catch (Throwable th) {
      // Table failures, with deadlocks also logged as JFTXX004I, roll back and destroy the AO.
      // Other failures commit, unless their detail's message is exactly "rollback", in which case
      // they roll back. All are then rethrown as messages, with non-messages wrapped in
      // JFTCOMStartTermActError.
      resolveReSchKbn();

      if (th instanceof JFTTableException) {
        Throwable tex = ((DException)th).getDetail();
        if(tex instanceof DeadlockException){
          ao.writeULog(
              "JFTXX004I",
              FrRes.getValue("ao.ComCtrl", "START_REQ") +
              ",",
              (DeadlockException)tex);
        }

        ao.rollback();
        ao.destroyAO((JFTTableException)th);
      }
      else{
        if(infoSESMNG != null){
          sendableComEndRes = true;
        }

        boolean isNeedCommit = true;
        if(th instanceof JFTAOMainException){
          Throwable detail = ((JFTAOMainException)th).getDetail();
          if(detail instanceof Exception &&
             "rollback".equals(((Exception)detail).getMessage())){
            isNeedCommit = false;
            ao.rollback();
          }
        }
        if(isNeedCommit){
          ao.commit();
        }
      }

      JFTCOMAOMainMessage am = null;

      try {
              am = (JFTCOMAOMainMessage)th;
      }
      catch (Exception ccex) {
        am = new JFTCOMStartTermActError(th);
      }

      throw(am);
    }

    // The end response becomes sendable only once a session row is known.
    if(infoSESMNG != null){
      sendableComEndRes = true;
    }
    ao.commit();

    return returnCode;
  }


//====================================================

  @Override
  public int fFTFileReceivedInquire(FileTransferEvent fte) throws Throwable {
    // Completes a received file, including the no-file result. On the client side it then selects
    // the next session row and, if there is one, starts it on the same connection in a new
    // transaction.
    Sys.println(" -*-* fFTFileReceivedInquire");

    ao.begin();

    FileInfoContainer fic = ftAdapter.getCurrentFile();

    try {
      ResultCode rc = ftAdapter.getCurrentResultCode();
      boolean isNoFile = this.isNoFile(rc);

      if(isNoFile){
        // A no-file result is accepted only when the file definition supports it; otherwise
        // JFTCOMNoFileError names the file.
        if(!supportFM.infoFILE.isNonFileSupported()){
          throw new JFTCOMNoFileError(fic.getFileName());
        }
        JFTCOMNoFileMessage.writeCenterReceiveLog(fic.getFileName(),
                                                  supportFM,
                                                  infoSESMNG, ao);

        this.fileCompleted();
      }
      else{
        this.fileCompleted();
        JFTCOMFTEndMessage.writeLog(supportFM, infoSESMNG, ao);
      }

      closeFile();

      // For terminals that end after a single file, the current session row is dropped at this
      // point.
      if(supportFM.infoTERM.isSingleFileEnd() == true) {
        infoSESMNG = null;
      }

      if(isStampFile && fic.getStamper() != null){
        fic.getStamper().deleteFile();
      }

      if(!ftAdapter.isServer()){
        // FlShPrt "NTH" and MdChgKbn "0" decide below which next session rows are accepted.
        boolean isNTLA =
            "NTH".equals(supportFM.infoTERM.getFlShPrt());
        String mck = supportFM.infoTERM.getMdChgKbn();
        boolean isModeChangeable = "0".equals(mck);

        // After a real file on a terminal without "NTH", a mode-changeable terminal takes the next
        // row as it is. Otherwise rows are skipped until one with isSGyom true, and on
        // single-file-end terminals each skipped row is completed.
        if(!isNTLA && !isNoFile){
          if(isModeChangeable){
            infoSESMNG = tableSESMNG.selectNext();
          }
          else{
            while ((infoSESMNG = tableSESMNG.selectNext()) != null &&
                   !infoSESMNG.isSGyom()) {
              if(supportFM.infoTERM.isSingleFileEnd() == true) {
                sessionCompleted(true, true);
              }
            }
          }
        }
        else{
          // For "NTH" or a no-file result, a row is taken only when isHGyom is true and the
          // terminal is "NTH" or mode-changeable. For example, a no-file result with MdChgKbn "1"
          // and no "NTH" skips every row until none is left.
          while ((infoSESMNG = tableSESMNG.selectNext()) != null &&
                 (!infoSESMNG.isHGyom() || (!isNTLA && !isModeChangeable))) {
            if(supportFM.infoTERM.isSingleFileEnd() == true) {
              sessionCompleted(true, true);    //接続通信終了
            }
          }
        }

        // No next row: single-file-end terminals suppress the end response at this point.
        if(infoSESMNG == null){
          if(supportFM.infoTERM.isSingleFileEnd() == true) {   //ファイル終了後設定
            sendableComEndRes = false;
          }
        }
        else {
          // The next row is started in a fresh transaction as the only entry of multiSESMNG,
          // followed by the same start steps as fFTSessionOpened's client path.
          ao.commit();

          ao.begin();

          multiSESMNG.clear();
          multiSESMNG.addSesMng(infoSESMNG);

          startCenterAct();

          supportTM.tablePORT.updateGmIdPlusByComAoNm(supportTM.infoPORT);   //ファイル転送開始時設定
          JFTCOMFTStartMessage.writeLog(supportFM, infoSESMNG, ao);

          FileInfoContainer targetFIC = openFile();
          setTextCount(targetFIC);
          updateFromTo(targetFIC);
        }
      }
            else {
          if(supportFM.infoTERM.isSingleFileEnd() == true) {
            sendableComEndRes = false;
          }
        }
    }
    catch (Throwable th) {
      // The reschedule reason is recorded and the work committed, and the stamp file deleted,
      // before the failure is rethrown as a message.
      resolveReSchKbn();

      ao.commit();

      if(isStampFile && fic.getStamper() != null){
        fic.getStamper().deleteFile();
      }

      JFTCOMAOMainMessage am = null;

      try {
        am = (JFTCOMAOMainMessage)th;
      }
      catch (Exception ccex) {        //受け取れなかったらこっち
        if(th instanceof JFTAOMainException){
          JFTAOMainException ame = (JFTAOMainException)th;
          if(ame.getDetail() != null && ame.getDetail() instanceof Exception){
            String detailMsg = ((Exception)ame.getDetail()).getMessage();
            // A JFTAOMainException whose detail message has 9 characters and starts with "JFT",
            // for example "JFTXX004I", is rethrown as an anonymous message carrying that code.
            // Everything else becomes JFTCOMReceiveFileCompletedError.
            if(detailMsg != null && detailMsg.length() == 9 &&
               detailMsg.substring(0, 3).contentEquals("JFT")){
              am = new JFTCOMAOMainMessage(detailMsg){};
              am.setDetail(ame);
            }
          }
        }

        if(am == null){
          am = new JFTCOMReceiveFileCompletedError(th);
        }
      }

      throw(am);
    }

    ao.commit();

    return RTN_DEFAULT;        //RTN_DEFAULT：正常　RTN_CLOSE：異常
  }


//====================================================

  @Override
  public int fFTFileSent(FileTransferEvent fte) throws Throwable {
    // Sent-file counterpart of fFTFileReceivedInquire: it completes and closes the file, then on a
    // client with FlShPrt "ZTH" or "ZBH" chains the next session row. Otherwise it finishes the
    // remaining rows of single-file-end terminals.
    Sys.println(" -*-* fFTFileSent");

    ao.begin();

    FileInfoContainer fic = ftAdapter.getCurrentFile();
    // The retransmit listener is dropped as soon as the file is sent.
    ftAdapter.removeRetransmitEventListener();

    try {
      this.fileCompleted();

      if(isMultiTransMode()){
        // In multi-transfer mode an end log is written for each session of the transfer, which
        // leaves infoSESMNG pointing at the last of them.
        for(int i=0;i<multiSESMNG.getCount();i++){
          infoSESMNG = multiSESMNG.getSesMngAt(i);
          JFTCOMFTEndMessage.writeLog(supportFM, infoSESMNG, ao);   //ファイル転送正常終了時設定
        }
      }
      else{
      JFTCOMFTEndMessage.writeLog(supportFM, infoSESMNG, ao);
      }

      closeFile();

      if(supportFM.infoTERM.isSingleFileEnd() == true) {
        infoSESMNG = null;
      }

      if(isStampFile && fic.getStamper() != null){
        fic.getStamper().deleteFile();
      }

      if(!ftAdapter.isServer() &&
         ("ZTH".equals(supportFM.infoTERM.getFlShPrt()) ||
          "ZBH".equals(supportFM.infoTERM.getFlShPrt()))){

        String mck = supportFM.infoTERM.getMdChgKbn();

        // MdChgKbn "0" takes the next row as it is; other values skip rows until isHGyom is true,
        // completing each skipped row on single-file-end terminals.
        if("0".equals(mck)){
          infoSESMNG = tableSESMNG.selectNext();
        }
        else{
          while ((infoSESMNG = tableSESMNG.selectNext()) != null &&
                 !infoSESMNG.isHGyom()) {
            if(supportFM.infoTERM.isSingleFileEnd() == true) {
              sessionCompleted(true, true);
            }
          }
        }

        if(infoSESMNG == null){
          if(supportFM.infoTERM.isSingleFileEnd() == true) {
            sendableComEndRes = false;
          }
        }
        else {
          Sys.println("   @@@ SesMng selected." + infoSESMNG);

          ao.commit();

          ao.begin();

          multiSESMNG.clear();
          multiSESMNG.addSesMng(infoSESMNG);

          startCenterAct();

          supportTM.tablePORT.updateGmIdPlusByComAoNm(supportTM.infoPORT);   //ファイル転送開始時設定
          JFTCOMFTStartMessage.writeLog(supportFM, infoSESMNG, ao);

          FileInfoContainer targetFIC = openFile();
          setTextCount(targetFIC);
          updateFromTo(targetFIC);
        }
      }
            else {
          // Covers the server side and the other FlShPrt values: single-file-end terminals
          // complete every remaining row, and the end response is suppressed.
          if(supportFM.infoTERM.isSingleFileEnd() == true) {
            while ((infoSESMNG = tableSESMNG.selectNext()) != null) {
              sessionCompleted(true, true);
            }

            sendableComEndRes = false;
          }
        }
    }
    catch(Throwable th){
      // The work is committed and the stamp file deleted, then the failure is rethrown as a
      // message, with a non-message wrapped in JFTCOMSendFileCompletedError.
      ao.commit();

      if(isStampFile && fic.getStamper() != null){
        fic.getStamper().deleteFile();
      }

      JFTCOMAOMainMessage am = null;

      try {
        am = (JFTCOMAOMainMessage)th;
      }
      catch (Exception ccex) {
        am = new JFTCOMSendFileCompletedError(th);
      }

      throw(am);
    }

    ao.commit();

    return RTN_DEFAULT;           //RTN_DEFAULT：正常　RTN_CLOSE：異常
  }


//====================================================

  @Override
  public void fFTTransferEnd(FileTransferEvent fte) {
    // Single-file-end terminals only clear the file definition and log the session end, with no
    // transaction, because their sessions were completed per file. All other terminals complete
    // the session here and send the end response.
    Sys.println(" -*-* fFTTransferEnd");

    if(supportFM.infoTERM.isSingleFileEnd() == true) {
      supportFM.infoFILE = null;
      JFTCOMSessionEndMessage.writeLog(supportFM, infoSESMNG, ao);
      return;
    }

    ao.begin();

    try {
      sessionCompleted();
    }
    catch (Throwable th) {
      // A failed completion puts the two known adapter types into error status; other adapter
      // types only get the logs below.
      if(ftAdapter instanceof JcaUstAdapter2){
        ((JcaUstAdapter2)ftAdapter).setErrorStatus();
      }
      if(ftAdapter instanceof JcaTcpTwinxAdapter){
        ((JcaTcpTwinxAdapter)ftAdapter).setErrorStatus();
      }

      if (th instanceof JFTTableException) {
        Throwable tex = ((DException)th).getDetail();
        if(tex instanceof DeadlockException){
          ao.writeULog(
              "JFTXX004I",
              FrRes.getValue("ao.ComCtrl", "FILE_TRANSEND") +
              ",",
              (DeadlockException)tex);
        }
      }

      JFTCOMSessionCompletedErrorMessage.writeLog(th,
                                                  ftAdapter.isServer(),
                                                  supportFM, infoSESMNG, ao);
    }
    // Runs whether or not completion succeeded, so the end log and end response are always
    // attempted.
    supportFM.infoFILE = null;

    JFTCOMSessionEndMessage.writeLog(supportFM, infoSESMNG, ao);  //正常時はここから

    try {
      sendComEndRes();
      sendableComEndRes = false;
    }
    catch (Exception ex) {
        // As in fFTSessionError, a failed end response makes fFTSessionClosed destroy the AO.
        stopComm = true;
    }

    ao.commit();
  }


//====================================================
// FileCompletedListener Methods
//====================================================

  @Override
  public void fileReadCompleted(FileCompletedEvent e) throws Exception {
    // Called by containers registered through setFileCompletedListener when a file has been read.
    // It closes that file and chains the next one in one transaction; a failure is rolled back and
    // rethrown.
    try {
      ao.begin();
      closeFile();
      fileTransferCompleted(e);
      ao.commit();
    }
    catch (Exception ex) {
      TraceLog.println(TraceLog.WARNER, "fileTransferCompleted failed.", this, ex);
      ao.rollback();
      throw ex;
    }
  }


//====================================================

  private void fileTransferCompleted(FileCompletedEvent e) throws Exception {
    // Event info of type FdiTermActInfo marks the end of one multi-transfer file. Any other event
    // info is a file-management row inside a logical merge, whose next file is added to the parent
    // folder.
    TraceLog.println(TraceLog.INFORMATION,
        "CALLED fileTransferCompleted. " + e.getEventInfo(), this);

    if(e.getEventInfo() instanceof FdiTermActInfo){
      multiPos++;

      // For example, with three files in multiFILEMNG, the third completion raises multiPos to 3
      // and returns without opening anything.
      if(multiPos >= multiFILEMNG.getCount()){
        return;
      }

      openFile();
      return;
    }

    supportLM.endMerge(e.getEndDateTime(),
                       e.getEndTextPosition(),
                       e.getEndBlockPosition());

    // endMerge records where the finished file stopped before supportLM moves on to the next file.
    currFILEMNG = supportLM.getNext();

    // The merge set is exhausted. Single-transfer mode drops supportLM. Multi mode advances to the
    // next term act and starts a fresh merge from the finished file's end time, then opens its
    // first file.
    if(currFILEMNG == null){
      supportLM.clear();

      if(!isMultiTransMode()){
        supportLM = null;

        TraceLog.println(TraceLog.INFORMATION,
            "LOGICAL-MERGE END BY ALL SENT.", this);
        return;
      }

      multiPos++;
      if(multiPos >= multiFILEMNG.getCount()){
        return;
      }

      FdiTermActInfo currTERMACT = multiTERMACT.getTermActAt(multiPos);
      if(currTERMACT == null){
        return;
      }

      supportLM = new FamSupportLogicalMerge(this);
      supportLM.start(currTERMACT, e.getEndDateTime(), 0, false);

      openFile();
      return;
    }

    FileFolderContainer parentFFC = e.getParentFolder();

    // The next merge file gets a new container, with name and access key copied from the parent
    // folder, and a new text container that replaces currTC.
    FileInfoContainer fic = new FileInfoContainer();
    fic.setFileName(parentFFC.getFileName());
    fic.setFileNameInfo(parentFFC.getFileNameInfo());
    fic.setAccessKey(parentFFC.getAccessKey());

    currTC = createTextContainer(fic);
    // The parent computes where the next file starts from the new container and the row's record
    // count.
    TextPosition tp =
        parentFFC.getNextPosition((InputContainer)currTC, currFILEMNG.getDRecCnt());

    int endTextPosition = tp.getEndTextPosition();
    int limit = ftAdapter.getLimitTextCount();

    // A merge that would end past the adapter's text limit stops here without adding the file; for
    // example, an end position of 1200 against a limit of 1000 ends the merge.
    if(endTextPosition > limit){
      TraceLog.println(TraceLog.INFORMATION,
          "LOGICAL-MERGE END BY LIMIT-OVER(" +
          endTextPosition + ">" + limit + ").",
          this);
      return;
    }

    TraceLog.println(TraceLog.INFORMATION,
        "START NEXT " + currFILEMNG, this);

    // The new container reports back here with currFILEMNG, so its completion takes the merge
    // branch again.
    fic.setFileCompletedListener(this, currFILEMNG);
    fic.setTextContainer(currTC);
    parentFFC.addFile(fic);

    supportLM.startMerge(currFILEMNG,
                         e.getEndDateTime(),
                         tp.getTextPosition(),
                         tp.getRecordPosition(),
                         tp.getRecordAdjustmentValue());
  }


//====================================================
// Logic Methods
//====================================================

  public void configureAdapterTerm() throws JFTAOMainException {
    // Client-side setup before each call: it sets the timers and block size, picks the address
    // pair by retry count, lets the subclass configure, then limits send and receive to the
    // terminal's capabilities.
    Sys.println(" -*-* configureAdapterTerm");

    ftAdapter.setOpenWaitTime(supportTM.infoPORT.getSesConTmr());
    ftAdapter.setMaxTextSize(supportFM.infoTERM.getBlockLen());

    String telno = null;
    String ipadr = null;

    // Even retry counts use the primary address, odd ones the secondary.
    int myRetryCount = supportFM.infoTERM.getMaxRetryCnt() - infoSESMNG.getRetryLCnt();
    // For example, MaxRetryCnt 3 with 3 retries left gives 0, so the primary address is used; 2
    // left gives 1, the secondary. An unset secondary falls back to the primary.
    if(myRetryCount % 2 == 0){
      telno = supportFM.infoTERM.getTel();
      ipadr = supportFM.infoTERM.getIpAdr();
    }
    else{
      telno = supportFM.infoTERM.getTel2();
      if(telno == null){
        telno = supportFM.infoTERM.getTel();
      }

      ipadr = supportFM.infoTERM.getIpAdr2();
      if(ipadr == null){
        ipadr = supportFM.infoTERM.getIpAdr();
      }
    }

    try {
      ftAdapter.setNetworkAddress(telno);

      if(ipadr != null){
        // The address is split at ':' or newline: the first token is the machine address and an
        // optional second token the port, so "name:2001" gives port 2001. An empty address or one
        // made only of delimiters ends in JFTCOMAOMainError.
        StringTokenizer st = new StringTokenizer(ipadr, ":\n");
        ftAdapter.setMachineAddress(st.nextToken());
        if(st.hasMoreTokens()){
          ftAdapter.setPort(Integer.parseInt(st.nextToken()));
        }
      }

      Sys.println("   Call Request to [MachineAddress " + ftAdapter.getMachineAddress() + ":"
                  + ftAdapter.getPort() + "] [NetworkAddress " + ftAdapter.getNetworkAddress() + "]");
    }
    catch (NoSuchElementException ex) {
      throw new JFTCOMAOMainError("IP ADDRESS IS NOT CORRECT.");
    }

    // The subclass hook runs after the address is set and before send/receive capability, which
    // overrides initAdapter's send/receive defaults.
    fComConfigureAdapterTerm();

    ftAdapter.setSendEnabled(supportFM.infoTERM.canHGyom());
    ftAdapter.setReceiveEnabled(supportFM.infoTERM.canSGyom());
  }


//====================================================

  public void configureAdapterFile(FileInfoContainer fic)
      throws JFTAOMainException, JFTTableException {

    // Compression is switched on or off from the file definition before the subclass configures
    // the container.
    CompressMode compressMode = fic.getCompressMode();
    compressMode.setEnabled(supportFM.infoFILE.isCompressible());

    fComConfigureAdapterFile(fic);
  }


//====================================================

  public void confirmAdapterTerm()
      throws JFTTableException, JFTAOMainException {

    Sys.println(" -*-* confirmAdapterTerm");

    // Server counterpart of configureAdapterTerm: no address is set, only the block size and
    // send/receive capability after the subclass confirmation.
    fComConfirmAdapterTerm();

    ftAdapter.setMaxTextSize(supportFM.infoTERM.getBlockLen());
    ftAdapter.setSendEnabled(supportFM.infoTERM.canHGyom());
    ftAdapter.setReceiveEnabled(supportFM.infoTERM.canSGyom());
  }


//====================================================

  public void confirmAdapterFile()
      throws JFTTableException, JFTAOMainException {

    Sys.println(" -*-* confirmAdapterFile");

    fComConfirmAdapterFile();
  }


//====================================================

  public FileInfoContainer openFile() throws Exception {
    // Builds the container for the next file, gives it a text container from createTextContainer,
    // and registers it with the adapter or parent folder. It returns the folder in server multi or
    // merge mode, else the file itself, for setTextCount and updateFromTo.
    Sys.println(" -*-* openFile");
    TraceLog.println(TraceLog.DEBUG_1, "CALLED openFile()", this);

    FileInfoContainer fic = null;
    FileFolderContainer ffc = null;

    FileInfoContainer targetFIC = null;
    boolean useFFC = false;

    if(ftAdapter.isServer()){
      // The server uses the adapter's current container as a folder whenever multi-transfer or
      // logical-merge mode is active.
      useFFC = isMultiTransMode() || supportFM.infoFILE.isLMergeMode();

      if(useFFC){
        ffc = (FileFolderContainer)ftAdapter.getCurrentFile();

        if(supportFM.infoFILE.isLMergeMode()){
          // The file row comes from the merge helper in merge mode, else from multiFILEMNG at
          // multiPos.
          currFILEMNG = supportLM.getCurrentMotoFile();
        }
        else{
          currFILEMNG = multiFILEMNG.getFileMngAt(multiPos);
        }

        fic = new FileInfoContainer();

        fic.setFileName(ffc.getFileName());
        fic.setFileNameInfo(ffc.getFileNameInfo());
        fic.setAccessKey(ffc.getAccessKey());

        targetFIC = ffc;
      }
      else{
        // A single server transfer uses the adapter's own current container.
        currFILEMNG = infoFILEMNG;
        fic = ftAdapter.getCurrentFile();

        targetFIC = fic;
      }
    }
    else{
      // The client always builds a new container and applies compression and subclass settings to
      // it.
      currFILEMNG = infoFILEMNG;
      fic = new FileInfoContainer();
      targetFIC = fic;

      this.configureAdapterFile(fic);
    }

    try{
      currTC = createTextContainer(fic);
      fic.setTextContainer(currTC);

      try {
        // Client files are added to the adapter with their file row as event info.
        if(!ftAdapter.isServer()){
          Sys.println("addFile");
          fic.setEventInfo(currFILEMNG);
          ftAdapter.addFile(fic);
        }
        else if(useFFC){
          if(isMultiTransMode() && supportFM.infoFILE.isLMergeMode()){
            //多重 + 論理マージ
            fic.setFileCompletedListener(this, currFILEMNG);
            // The child folder carries the term-act info and the file inside it carries the file
            // row. A finished merge file therefore reaches fileTransferCompleted's merge branch,
            // and the folder its multi branch.
            FileFolderContainer lmFFC = ffc.createChildFolder();

            lmFFC.setLogicalMergeMode(true);
            // 直接openFile()すると最初の一件目からオープン
            // するため、ここで先頭のTERMACTINFOをセット
            FdiTermActInfo currTERMACT = multiTERMACT.getTermActAt(multiPos);
            lmFFC.setFileCompletedListener(this, currTERMACT);

            lmFFC.addFile(fic);
            ffc.addFile(lmFFC);
          }
          else if(isMultiTransMode()){
            //多重のみ
            FdiTermActInfo currTERMACT = multiTERMACT.getTermActAt(multiPos);
            // In multi-only mode the file carries the term-act info, so its completion advances
            // multiPos.
            fic.setFileCompletedListener(this, currTERMACT);
            ffc.addFile(fic);
          }
          else{
            // Merge-only mode: the file carries its file row, and the folder carries infoTERMACT
            // as event info.
            fic.setFileCompletedListener(this, currFILEMNG);
            ffc.setEventInfo(infoTERMACT);
            ffc.addFile(fic);
          }
        }
        else{
          fic.setEventInfo(currFILEMNG);
        }
      }
      catch (Exception ftEx){
        Sys.println("addFile failed.");
        // failedAddFile runs before the outer handler closes the file.
        this.failedAddFile();
        throw ftEx;
      }
    }
    catch (Exception ex) {
        Sys.println("Exception thrown in openFile");
        // The half-built text container is closed first, also when createTextContainer itself
        // failed.
        closeFile();

        // A receive file on an adapter that cannot receive, or a send file on one that cannot
        // send, is reported as an improper job rather than an open error.
        if (!ftAdapter.canReceive() && fic.isReceiveFile()) {
          ex.printStackTrace();
          throw new JFTCOMAOMainError("term receive GM improper.");
        }

        if (!ftAdapter.canSend() && fic.isSendFile()) {
          ex.printStackTrace();
          throw new JFTCOMAOMainError("term send GM improper.");
        }

        // Any other failure becomes JFTCOMOpenFileError, carrying the file row and the session's
        // send direction.
        throw new JFTCOMOpenFileError(infoFILEMNG, infoSESMNG.isHGyom(), ex);
    }

    TraceLog.println(TraceLog.DEBUG_1, "RETURN openFile()", this);
    return(targetFIC);
  }


//====================================================

  public void closeFile() {
    Sys.println(" -*-* closeFile");

    // Nothing open means nothing to do, so repeated calls are harmless.
    if(currTC == null){
      return;
    }

    // Outgoing and incoming file operators are finalized and DBAccess containers post-processed;
    // other container types are just dropped. Failures are only logged.
    try {
      if(currTC instanceof FfHaisinFileOperator){
        ((FfHaisinFileOperator)currTC).finalize();
        Sys.println(" -*-*-* finalize FfHaisinFileOperator.");
      }
      else if(currTC instanceof FfSyusinFileOperator){
        ((FfSyusinFileOperator)currTC).finalize();
        Sys.println(" -*-*-* finalize FfSyusinFileOperator.");
      }
      else if(currTC instanceof DBAccess){
        ((DBAccess)currTC).postProcess();
      }
    }
    catch (Exception ex) {
      TraceLog.println(TraceLog.WARNER, "close file failed.", this, ex);
    }
    finally{
      // Cleared in every case, so a container whose close failed is never closed again.
      currTC = null;
    }
  }

/**
 * The reason from supportTM takes precedence over supportFM's. It is stored in the session row
 * when there is one, then dispatched to the matching hook; for example, "21" calls
 * setResultByReasonTermStopped. Codes not listed are only stored.
 */
public void resolveReSchKbn()
{
    String reSchKbn = supportTM.getReason();

    if(reSchKbn == null) {
        reSchKbn = supportFM.getReason();
    }

    if(reSchKbn == null) {
        return;
    }

    if(infoSESMNG != null) {
        infoSESMNG.setReSchKbn(reSchKbn);
    }

    if(reSchKbn.equals("11")) {
        setResultByReasonEGrpUnable();
    }
    else
    if(reSchKbn.equals("12")) {
        setResultByReasonEGrpAlt();
    }
    else
    if(reSchKbn.equals("14")) {
        setResultByReasonPortUnable();
    }
    else
    if(reSchKbn.equals("13")) {
        setResultByReasonEquipUnable();
    }
    else
    if(reSchKbn.equals("21")) {
        setResultByReasonTermStopped();
    }
    else
    if(reSchKbn.equals("22")) {
        setResultByReasonTermUndispachable();
    }
    else
    if(reSchKbn.equals("23")) {
        setResultByReasonTermNoLine();
    }
    else
    if(reSchKbn.equals("24")) {
        setResultByReasonTermOnline();
    }
    else
    if(reSchKbn.equals("25")) {
        setResultByReasonTermOutEffectivePeriod();
    }
    else
    if(reSchKbn.equals("41")) {
        setResultByReasonBusinessServiceOut();
    }
    else
    if(reSchKbn.equals("42")) {
        setResultByReasonBusinessExistsRetryFile();
    }
    else
    if(reSchKbn.equals("50")) {
        setResultByReasonCommUnable();
    }

}

// Hooks for subclasses to record results by reschedule reason.
public void setResultByReasonEGrpUnable()
{
}

/**
 * Called for reason "12".
 */
public void setResultByReasonEGrpAlt()
{
}

/**
 * Called for reason "14".
 */
public void setResultByReasonPortUnable()
{
}

/**
 * Called for reason "13".
 */
public void setResultByReasonEquipUnable()
{
}

/**
 * Called for reason "21".
 */
public void setResultByReasonTermStopped()
{
}

/**
 * Called for reason "22".
 */
public void setResultByReasonTermUndispachable()
{
}

/**
 * Called for reason "23".
 */
public void setResultByReasonTermNoLine()
{
}

/**
 * Called for reason "24".
 */
public void setResultByReasonTermOnline()
{
}

/**
 * Called for reason "25".
 */
public void setResultByReasonTermOutEffectivePeriod()
{
}

/**
 * Called for reason "41".
 */
public void setResultByReasonBusinessServiceOut()
{
}

/**
 * Called for reason "42".
 */
public void setResultByReasonBusinessExistsRetryFile()
{
}

/**
 * Called for reason "50".
 */
public void setResultByReasonCommUnable()
{
}

/**
 * Called from fFTSessionError for a terminal work-out error, not by resolveReSchKbn.
 */
public void setResultByReasonTermWorkOut()
{
}


////////////////////////////////////////////////////////////////

  public abstract void fComConfigureAdapterTerm() throws JFTAOMainException;

  /**
   * Called by configureAdapterFile for client files after compression has been set.
   */
  public abstract void fComConfigureAdapterFile(FileInfoContainer fic)
      throws JFTAOMainException, JFTTableException;

  /**
   * Called at server session open, before the terminal's block size and capabilities are applied.
   */
  public abstract void fComConfirmAdapterTerm()
      throws JFTTableException, JFTAOMainException;

  /**
   * Called from fFTFileInquire while the session table lock is held.
   */
  public abstract void fComConfirmAdapterFile()
      throws JFTTableException, JFTAOMainException;

  /**
   * Its result becomes currTC; closeFile finalizes it when it is a file operator or DBAccess.
   */
  public abstract TextContainer createTextContainer(FileInfoContainer fic)
      throws Exception;


  /**
   * Creates the named DBAccess with its no-arg constructor, attaches the AO's user DB connection
   * and runs preProcess with the terminal, file and file-management rows. If preProcess fails,
   * postProcess runs before the exception is rethrown, and a postProcess failure is only logged.
   */
  protected DBAccess loadDBAccess(String className) throws Exception {
    if(className == null || className.length() == 0){
      throw new IllegalArgumentException("Invalid DBAccess class specified. ");
    }

    DBConnection conn = ao.getUserDBConnection();
    if(conn == null){
      throw new IllegalArgumentException("User DBConnection can not use.");
    }

    DBAccess dbAccess =
        (DBAccess)Class.forName(className).getDeclaredConstructor().newInstance();
    dbAccess.setDBConnection(conn);

    try{
      dbAccess.preProcess(supportFM.infoTERM,
                          supportFM.infoFILE,
                          infoFILEMNG);
    }
    catch (Exception ex) {
      if(dbAccess != null){
        try{
          dbAccess.postProcess();
        }
        catch (Throwable th) {
          TraceLog.println(TraceLog.WARNER,
                           "DBAccess post-process failed at pre-process.", this);
          th.printStackTrace();
        }
      }

      throw ex;
    }

    return(dbAccess);
  }

  /**
   * Called by resetAdapter after the base reset.
   */
  public abstract void clearAdapter();


//====================================================
// Supported Methods
//====================================================

  public abstract void fComInitAdapter();

  /**
   * Default does nothing; subclasses may record the text count of the container openFile returned.
   */
  public void setTextCount(FileInfoContainer fic)
      throws JFTAOMainException, JFTTableException {
  }

//===================================================

  private JFTCOMAOMainMessage checkException(DException ex) {
    // Tries in order: null gives a generic error; a message is returned as is; then the
    // mappingException hook; then, for an abnormal result code, getResultCodeDetails. Anything
    // left is wrapped in JFTCOMAOMainError.
    if(ex == null){
      return(new JFTCOMAOMainError("UNKNOWN ERROR."));
    }

    try {
      return((JFTCOMAOMainMessage)ex);
    }
    catch (Throwable th) {
    }

    try {
      this.mappingException(ex);
    }
    catch (JFTCOMAOMainMessage comex) {
      return(comex);
    }
    catch (Throwable th) {
    }

    ResultCode rc = ftAdapter.getCurrentResultCode();
    if(rc != null && !rc.isNormal()){
      try {
        this.getResultCodeDetails(ex, rc);
      }
      catch (JFTCOMAOMainMessage comex) {
        return(comex);
      }
      catch (Throwable th) {
      }
    }

    return(new JFTCOMAOMainError(ex));
  }


//====================================================

  protected void getResultCodeDetails(Exception ex, ResultCode rc)
     throws JFTCOMAOMainMessage {

    // Default turns any abnormal result code into an error carrying the code's message.
    throw new JFTCOMAOMainError(rc.getMessage());
  }


//===================================================

  public void logTermActStart(int returnCode) throws Exception {
    // Codes 0 and 2 log the transfer start. Code 1 logs no file to send, aborts the file, enables
    // the end response on single-file-end terminals and completes the session. Other codes log
    // nothing.
    if(returnCode == 0 || returnCode == 2) {
      JFTCOMFTStartMessage.writeLog(supportFM, infoSESMNG, ao);
    }
    else if(returnCode == 1) {
      JFTCOMNoFileMessage.writeTermSendLog(supportFM, ao);
      this.fileAborted(null);
      if(supportFM.infoTERM.isSingleFileEnd() == true) {
        sendableComEndRes = true;
      }
      this.sessionCompleted(true, true);
    }
  }

//===================================================

  protected void mappingException(Exception ex)
      throws JFTCOMAOMainMessage {
  }

//===================================================
// CLI Methods
//===================================================

  public void interrupt(FmComInterruptQueMsg msg) {
    // A local copy keeps the null check and the disconnect on the same adapter reference.
    FileTransferAdapter ftAdapter = this.ftAdapter;

    if(ftAdapter == null){
      return;
    }

    // A term ID or UnyoId in the request must match the port row's; a null field matches any
    // session.
    if(msg.getTermId() != null){
          if(supportTM.infoPORT == null){
        return;
      }

      if(!msg.getTermId().equals(supportTM.infoPORT.getTermId())){
        return;
      }
    }
    if(msg.getUnyoId() != null){
          if(supportTM.infoPORT == null){
        return;
      }

      if(!msg.getUnyoId().equals(supportTM.infoPORT.getUnyoId())){
        return;
      }
    }

    JFTCOMForceInterruptMessage.writeLog(supportFM, infoSESMNG, ao);
    try {
      // Disconnect failures are only printed, and the session then ends through the normal close
      // handling.
      ftAdapter.forceDisconnect();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

//===================================================

  public void lockTableForDayMng() throws JFTTableException {
    // Acts only for cycle-managed file definitions. Multi-session terminals lock the terminal row
    // and the FILEMNG, RESULT, TERMACT and COMSTSMNG tables; others lock only FILEMNG and RESULT.
    if(supportFM.infoFILE.isCycManage()){
      if("1".equals(supportFM.infoTERM.getMultiSes())){
        String termId = supportFM.infoTERM.getTermId();
        supportFM.tableTERM.selectByPk4Update(termId);

        tableFILEMNG.lockTable();
        if(supportFM.infoFILE.isDBA()){
          tableRESULT.lockTable();
        }
        tableTERMACT.lockTable();

        tableCOMSTSMNG.lockTable();
      }
      else{
        tableFILEMNG.lockTable();
        if(supportFM.infoFILE.isDBA()){
          tableRESULT.lockTable();
        }
      }
    }
  }


}
