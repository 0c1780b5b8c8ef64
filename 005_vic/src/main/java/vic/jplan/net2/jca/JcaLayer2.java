package vic.jplan.net2.jca;

import vic.jplan.net.DisconnectException;
import vic.jplan.net.FileTransferLayer;
import vic.jplan.net.InvalidCallingException;
import vic.jplan.net.InvalidEventException;
import vic.jplan.net.MessageExchangeEvent;
import vic.jplan.net.MessageExchangeLayer;
import vic.jplan.net.MessageExchangeListener;
import vic.jplan.net.MessageItem;
import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.net.SessionEvent;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net2.CtrlDisconnectException;
import vic.jplan.net2.DataDisconnectException;
import vic.jplan.net2.ProtocolMachine2;
import vic.jplan.net2.ProtocolMachineRunner2;
import vic.jplan.net2.ProtocolMatrix;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.net2.ust.UstLayer2;
import vic.jplan.util.DException;
import vic.jplan.util.StringObject;
import vic.jplan.util.TraceLog;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferEvent;
import vic.jplan.net.MessageExchangeException;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.util.DecodeException;
import java.io.InterruptedIOException;
import vic.jplan.net.FileTransferException;
import vic.jplan.net2.jca.internal._JMsg;
import vic.jplan.net.SessionException;
import java.io.UnsupportedEncodingException;
import vic.jplan.net.InsufficientPropertiesException;
import vic.jplan.net.InvalidMessageException;
import vic.jplan.net.MessageCheckException;
import vic.jplan.net.ResultCode;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net.jca.result.NoFile;
import vic.jplan.net.jca.result.OtherError;
import vic.jplan.net.ust.ReverseInterruptException;
import vic.jplan.net2.MessageExchangeLayer2;
import vic.jplan.net2.WaitDisconnectException;
import vic.jplan.net2.jca.internal._JCEd;
import vic.jplan.net2.jca.internal._JCEdAns;
import vic.jplan.net2.jca.internal._JCEdReq;
import vic.jplan.net2.jca.internal._JCMsg;
import vic.jplan.net2.jca.internal._JCRsReq;
import vic.jplan.net2.jca.internal._JCStAns;
import vic.jplan.net2.jca.internal._JCStReq;
import vic.jplan.util.Code;

/**
 * <p>Description:JCA通信レイヤクラス</p>
 */
public class JcaLayer2
    extends FileTransferLayer implements MessageExchangeListener,ProtocolMachineRunner2 {
  private int OPEN_WAIT_TIME = -1;
  private int CLOSE_WAIT_TIME = -1;
  /**
   * Upper bound on the file's text counter: send1DataText and receive1DataText report
   * DataCountMaxOverException once getTextCount() is greater than this, so a count of 999999 still
   * passes and 1000000 fails.
   */
  private static int MAX_DATA_COUNT = 999999;

  /**
   * The machine every handler reads and moves with setStatus and every public method posts events
   * to; it is built with this layer as its runner, so it can call back into needToCall and
   * invalidEvent.
   */
  public ProtocolMachine2 pm = null;//JCA通信プロトコルステートマシン

  /**
   * Set by close() before eUS3 is posted, and cleared again by a failed close, by sINIT_eUS3 and
   * by closeSession. While it is true, close() returns early unless requireEnd is also set,
   * sendMessage stops reporting most send failures, and the end-of-transfer handlers (s20RD_None,
   * s90RD_None, s90RD2_None, s90SD_e20, sDTSD_None) take the disconnect path instead of firing
   * transfer end.
   */
  private boolean closeExec = false;//CLOSEコールフラグ
  /**
   * Set by the s01RD2 and s02RD2 eUF3 handlers (deny), so that the None handler which follows
   * fires transfer end instead of a file inquiry; closeSession clears it.
   */
  private boolean denyExec = false;//DENYコールフラグ
  /**
   * When false, a close during a receive skips EDREQ and tears the session down at once, and an
   * EDREQ that arrives from the peer passes its check and then goes to invalidMessage.
   */
  private boolean edReq = true;//拡張データ時のED要求
  /**
   * Set after EDREQ has been sent for a close during a receive (s01SD/s02SD eUS3, and the client
   * path of sDTRING_eUS3). While it is set, a further close() is not swallowed by the closeExec
   * test, so a second close can force the teardown.
   */
  private boolean requireEnd = false;//カレントレイヤ所有のCLOSEコール発生(QX等)
  /**
   * Read by streqReceive and rsreqReceive to reject a requested direction this layer cannot serve;
   * closeSession sets it back to null.
   */
  private TransferMode mode = null;//転送モード
  private String id = null;//ログイン情報
  private boolean dataCount2Check = false;
  /**
   * The most recent bytes sent or received; getLastMsgSeg reads their first four bytes to name the
   * message kind, which error reports and sessionError use.
   */
  private byte[] lastMsg = null;
  /**
   * Text size for the session; -1 means not yet set. sCONNECT_eUF1 fills it from getMaxTextSize()
   * when still -1, sendMessage requires every encoded control message to be exactly this long, and
   * closeSession puts it back to -1.
   */
  private int comTextSize = -1; //通信設定を反映したテキストサイズ

  /**
   * Delegates to the named constructor with a null name.
   */
  public JcaLayer2() { this(null);}

  /**
   * The machine must exist before loadMatrix runs, because loadMatrix hands each handler instance
   * to it; the starting status is sINIT.
   */
  public JcaLayer2(String name) {
    super(name);
    pm = new ProtocolMachine2(this, 50);
    pm.setStatus("sINIT");
    propertiesLoader = new _JcaPropertiesLoader(this);
    loadMatrix();
  }

  /**
   * Pre-builds handlers for a fixed subset of status_event names and registers each with
   * pm.appendCash under that name. The other handler classes in this file are not in the list;
   * needToCall can still build them by name.
   */
  private void loadMatrix() {
    String[] pms = {
        "sINIT_eUS1", "sCALLING_eLS1", "sCWAIT_eLS1", "sCONNECT_eUF1",
        "sACCEPT_eLM1", "sACCEPT_e01", "s01SD_eLM1", "s01SD_e10",
        "s01SD_eDT", "s01RD_eUF1", "s01RD2_eUF2", "s01RD2_None", "s10SD_eLM1",
        "s10SD_eDT", "s10RD_None", "s20RD_eUS3", "s20RD_eUF2", "s20RD_None",
        "s90SD_None", "s90SD_eLM1", "s90SD_e20", "s90RD_eUF2", "s90RD2_None",
        "s90RD2_eUS3", "sDTSING_None", "sDTRING_eLM1", "sDTRING_e90",
        "sDTRING_eDT", "sDTSD_eUS3", "sDTSD_eUF2", "sDTSD_None",
        "sDISCING_eLS2", "sDWAIT_eLS2", "sCWAIT_eUS5", "sCWAIT_eUS6"
    };
    for (int i = 0; i < pms.length; i++) {
      try {
        // A name whose class cannot be built only prints a stack trace and the loop moves on, so
        // construction still succeeds with the remaining handlers.
        pm.appendCash(pms[i], needToCall(pms[i]));
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

  }

  /**
   * Returns the configured maximum, not the session value held in comTextSize.
   */
  public int getRealTextSize() {
    return getMaxTextSize();
  }

  public void setCurrentMode(TransferMode mode) {
    this.mode = mode;
  }

  public TransferMode getCurrentMode() {
    return mode;
  }

  public void setCurrentId(String id) {
    this.id = id;
  }

  public String getCurrentId() {
    return id;
  }

  public void setEdReqEnabled(boolean edReq) {
    this.edReq = edReq;
  }

  public boolean isEdReqEnabled() {
    return edReq;
  }

  public void setDataCount2Check(boolean check) {
    dataCount2Check = check;
  }

  public boolean isDataCount2Check() {
    return dataCount2Check;
  }

  /**
   * Stores the reference as given; sendMessage, send1DataText and receiveMessage call this with
   * every message, so getLastMsgSeg describes the newest traffic in either direction.
   */
  public void setLastMsg(byte[] lastMsg) {
    this.lastMsg = lastMsg;
  }

  public byte[] getLastMsg() {
    return lastMsg;
  }

  /**
   * @param size int
   */
  public void setComTextSize(int size) {
    // No range check: any value is stored, including -1, which the rest of the class reads as "not
    // set".
    this.comTextSize = size;
  }

  /**
   * @return int
   */
  public int getComTextSize() {
    return comTextSize;
  }

  /**
   * Runner callback that builds the handler for name m by reflection. The class is the inner class
   * JcaLayer2$m, and because handlers are non-static inner classes their constructor takes the
   * enclosing JcaLayer2 as its single hidden argument, which is why arg holds this. For example m
   * = "sCONNECT_eUF1" yields a new sCONNECT_eUF1 bound to this layer; a name with no such class
   * throws ClassNotFoundException from Class.forName.
   */
  public Object needToCall(String m) throws Exception {
    String className = "vic.jplan.net2.jca.JcaLayer2$" + m;
    Class c = Class.forName(className);
    Object[] arg = new Object[1];
    arg[0] = this;
    try {
      // getConstructors() lists only public constructors, and each handler declares exactly one,
      // so index 0 is it; a class without one fails the index and is reported as
      // ClassNotFoundException, the same as a missing class.
      return c.getConstructors()[0].newInstance(arg);
    }
    catch (ArrayIndexOutOfBoundsException ex) {
      throw new ClassNotFoundException(className);
    }
  }

  /**
   * 不正イベント時処理
   * @param pmi ProtocolMachineInfo
   */
  public void invalidEvent(ProtocolMachineInfo pmi) {
    // Reports through error() instead of throwing, so the caller returns normally while listeners
    // get a session error and the layer status becomes "error".
    TraceLog.println(TraceLog.WARNER, "CALLED invalidEvent():" + getName(), this);
    // getLastMsgSeg yields "UK", "DT" or a two-digit code such as "10"; StringObject.isNumber
    // decides between a CtrlSeqException that carries the segment and a plain
    // InvalidEventException. Both texts include the current status, the pending event and the pmi
    // flags.
    if (StringObject.isNumber(getLastMsgSeg())) {
      error(new CtrlSeqException(
          "Invalid event." +
          "status=" + pm.getStatus() +
          " event=" + pm.lookEvent() +
          " pmi.cont=" + pmi.isContinuous() +
          " pmi.wait=" + pmi.getWaitMode(),
          getLastMsgSeg()));
      return;
    }
    error(new InvalidEventException(
        "Invalid event." +
        "status=" + pm.getStatus() +
        " event=" + pm.lookEvent() +
        " pmi.cont=" + pmi.isContinuous() +
        " pmi.wait=" + pmi.getWaitMode()));
  }

  /**
   * 設定ファイルの読み込み
   * @param filename String 設定ファイルのフルパス名
   */
  public void loadProperties(String filename) {
    // A null filename, or any exception thrown by the loader, falls back to loadPropertiesDefault,
    // so no failure reaches the caller; values the loader set before it failed stay unless one of
    // the four defaults overwrites them.
    if (filename != null) {
      try {
        ( (_JcaPropertiesLoader) propertiesLoader).load(filename);
      }
      catch (Exception e) {
        loadPropertiesDefault();
      }
    }
    else {
      loadPropertiesDefault();
    }
  }

  /**
   * 設定ファイルの読み込み(本クラス用プロパティのデフォルト値設定)<br>
   * 設定ファイルを読み込めない時に呼ばれる．
   */
  private void loadPropertiesDefault() {
    // Defaults: retransmission allowed, no compression, EBCDIC text, and EDREQ sent when closing
    // during a receive.
    setRetransmissible(true);
    setCompressible(false);
    setEncodeType("EBCDIC");
    setEdReqEnabled(true);
  }

  /**
   * Maps the property value to a Java charset name through the static MessageItem.unifyEncodeType,
   * so the choice is not tied to this layer instance. EBCDIC maps to Cp930; an unrecognised name
   * leaves the current encoding as it was, and a null type throws NullPointerException.
   * getLastMsgSeg decodes with the same unified encoding.
   */
  public void setEncodeType(String type){
    if (type.equals("EBCDIC")) {
      MessageItem.unifyEncodeType("Cp930");
    }
    else if (type.equals("SJIS")) {
      MessageItem.unifyEncodeType("SJIS");
    }
    else if (type.equals("EUCJIS")) {
      MessageItem.unifyEncodeType("EUCJIS");
    }
  }

  public void open() throws DException {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED open():" + getName(), this);
    }
    // Every public control method has this shape: post one named event with WAIT and run the
    // engine at once. Here eUS1; in sINIT it opens the lower layer and picks sCWAIT or sCALLING,
    // and in the other statuses that define eUS1 it only reopens the lower layer.
    pm.setEvent(new ProtocolEvent("eUS1", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      // A DException whose detail is ClassNotFoundException means no handler class exists for this
      // event in the current status; invalidCall turns that into InvalidCallingException naming
      // the status, and it always throws, so throw e is reached only for other failures.
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN open():" + getName(), this);
    }
  }

  /**
   * Posts eUS3. The statuses that follow a started transfer may send EDREQ or END before
   * disconnecting, while earlier ones close or force-close the lower layer directly.
   */
  public void close() throws DException {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1,
                       "CALLED close()[" + closeExec + ":" + requireEnd + "]:" +
                       getName(), this);
    }
    //CLOSEコール済＆CLOSE処理中(IFレイヤは終了済)
    if (closeExec && requireEnd == false) {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
        TraceLog.println(TraceLog.SYSTEM_2, "RETURN close()[NOT TOP]:" + getName(), this);
      }
      return;
    }
    // Set before the engine runs so that handlers, and callbacks triggered while the close is
    // handled, see a close in progress; the catch clears it so a failed close can be retried.
    closeExec = true;
    try {
      pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.WAIT));
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      closeExec = false;
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN close()[TOP]:" + getName(), this);
    }
  }

  /**
   * Posts eUS5. sINIT, sCALLING, sCWAIT and sDTRING mark the layer interrupted and interrupt the
   * lower layer; the other statuses with an eUS5 handler only trace it.
   */
  public void interrupt() throws DException {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED interrupt():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eUS5", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN interrupt():" + getName(), this);
    }
  }

  /**
   * Posts eUS6. sINIT, sCALLING, sCWAIT and sDTRING clear the interrupted mark and resume the
   * lower layer, and in sCALLING or sCWAIT the status is then switched to match the server or
   * client role.
   */
  public void resume() throws DException {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED resume():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eUS6", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN resume():" + getName(), this);
    }
  }

  /**
   * Posts eUS7. Almost every status answers with closeSession, sINIT and a reset of the lower
   * layer; in sINIT the layer status only goes back to "normal" before the lower reset.
   */
  public void reset() throws DException {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED reset():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eUS7", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN reset():" + getName(), this);
    }
  }

  /**
   * Posts eUF1. sCONNECT sends STREQ or RSREQ for the current file (client), and s01RD or s02RD
   * move to their RD2 status and post None, which asks listeners about the file (server); any
   * other status has no handler and ends in InvalidCallingException.
   */
  public void startTransfer() throws DException {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED startTransfer():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eUF1", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN startTransfer():" + getName(), this);
    }
  }

  /**
   * Posts eUF2. In s01RD2 or s02RD2 this starts the data flow or sends STANS, and in s90RD it
   * moves to s90RD2 to finish the received END; s20RD and sDTSD only trace it.
   */
  public void accept() throws DException {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED accept():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eUF2", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN accept():" + getName(), this);
    }
  }

  /**
   * Posts eUF3; s01RD2 and s02RD2 set denyExec and post None, whose handler fires transfer end
   * instead of a file inquiry.
   */
  public void deny() throws DException {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED deny():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eUF3", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN deny():" + getName(), this);
    }
  }

  public void retransmit() throws DException {
    // WARNER is printed without a mask check. Retransmission is never
    // supported here, so this always throws.
    TraceLog.println(TraceLog.WARNER, "CALLED retransmit():" + getName(), this);
    throw new InvalidCallingException(Log.get("J09"));
  }

  /**
   * セッションオープン時コール
   * @param se SessionEvent
   */
  public void sessionOpened(SessionEvent se) {
    // Lower-layer callback: posts eLS1 carrying the SessionEvent and runs NO_WAIT. The callback
    // signature declares no checked exception, so an engine failure is reported through error()
    // instead of thrown.
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionOpened():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eLS1", ProtocolEvent.NO_WAIT, se));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    }
    catch (DException e) {
      error(e);
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionOpened():" + getName(), this);
    }
  }

  /**
   * セッションクローズ時コール
   * @param se SessionEvent
   */
  public void sessionClosed(SessionEvent se) {
    // Posts eLS2; sDISCING and sDWAIT finish with closeSession and fireSessionClosed, while the
    // data statuses turn it into a DataDisconnectException session error.
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionClosed():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT, se));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    }
    catch (DException e) {
      error(e);
    }
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionClosed():" + getName(), this);
    }
  }

  /**
   * セッションエラー時コール
   * @param se SessionEvent
   */
  public void sessionError(SessionEvent se) {
    // 切断例外を最後のメッセージ種別に応じた例外に置き換える
    if(se != null) {
      // A DisconnectException is replaced by DataDisconnectException when the last message was
      // data text ("DT"), by CtrlDisconnectException carrying the segment when it was a known
      // control message such as "90", and left as it is when the segment is "UK".
      Exception ex = se.getException();
      if(ex instanceof DisconnectException){
        String msgSeg = getLastMsgSeg();
        String exMsg  = ex.getMessage();
        if("DT".equals(msgSeg)){
          se.setException( new DataDisconnectException(exMsg));
        }else if(!"UK".equals(msgSeg)){
          se.setException( new CtrlDisconnectException(exMsg, msgSeg));
        }
      }
    }

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED sessionError():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eLS3", ProtocolEvent.NO_WAIT, se));
    // The layer status, not the machine status, becomes "error" before the engine runs, so
    // isNormalStatus() is already false in the eLS3 handler and in anything it triggers.
    setStatus("error");
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    }
    catch (DException e) {
      error(e);
    }

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN sessionError():" + getName(), this);
    }
  }

  /**
   * メッセージ到着時コールバック
   * @param mee MessageExchangeEvent
   */
  public void messageArrived(MessageExchangeEvent mee) {
    if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED messageArrived():" + getName(), this);
    }
    // Posts eLM1 with the event; the eLM1 handlers then pull the bytes themselves through
    // receiveMessage, which posts the decoded message's own event for the machine to handle next.
    pm.setEvent(new ProtocolEvent("eLM1", ProtocolEvent.NO_WAIT, mee));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    }
    catch (DException e) {
      error(e);
    }

    if ( (TraceLog.getMask() & TraceLog.SYSTEM_2) != 0) {
      TraceLog.println(TraceLog.SYSTEM_2, "RETURN messageArrived():" + getName(), this);
    }
  }

  /**
   * Session start from idle.
   */
  class sINIT_eUS1
      implements ProtocolMatrix {
    public sINIT_eUS1() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // Deletes files left over from an earlier session before anything is opened.
      removeFiles();//残存ファイルの削除
      MessageExchangeLayer next = (MessageExchangeLayer) getNext();
      // With a UstLayer2 below, assembly must be off before opening: when the first call returns
      // false, pending assembly is cleared and the call is made once more, and its result is not
      // checked.
      if ( (next instanceof UstLayer2)) {
        if (!next.setAssemblyEnabled(false, 0, 0)) {
          next.clearAssembly();
          next.setAssemblyEnabled(false, 0, 0);
        }
      }
      // A server waits for an incoming connection (sCWAIT) and a client calls out (sCALLING). The
      // status is set before getNext().open() so that an eLS1 produced for this open is matched
      // against the new status.
      if (isServer()) {
        pm.setStatus("sCWAIT");
      }
      else {
        pm.setStatus("sCALLING");
      }
      getNext().open();
    }
  }

  /**
   * Close while idle: only the lower layer is closed, and closeExec is cleared here because
   * sINIT_eLS2 only traces and no closeSession would run to clear it.
   */
  class sINIT_eUS3
      implements ProtocolMatrix {
    public sINIT_eUS3() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      getNext().close();
      closeExec = false;
    }
  }

  /**
   * Interrupt while idle marks the layer and passes the call down; sINIT_eUS6 below is its
   * counterpart.
   */
  class sINIT_eUS5
      implements ProtocolMatrix {
    public sINIT_eUS5() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  class sINIT_eUS6
      implements ProtocolMatrix {
    public sINIT_eUS6() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      setInterrupted(false);
      getNext().resume();

    }
  }

  /**
   * No closeSession runs here, unlike the eUS7 handlers of the later statuses.
   */
  class sINIT_eUS7
      implements ProtocolMatrix {
    public sINIT_eUS7() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // プロトコルエラー時カレント処理に復帰
      setStatus("normal");
      getNext().reset();
    }
  }

  /**
   * sINIT ignores None and the lower-layer events eLS1, eLS2, eLS3 and eLM1; each of these
   * handlers returns at once unless SYSTEM_1 tracing is on.
   */
  class sINIT_None
      implements ProtocolMatrix {
    public sINIT_None() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
        return;
      }
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  class sINIT_eLS1
      implements ProtocolMatrix {
    public sINIT_eLS1() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
        return;
      }
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  class sINIT_eLS2
      implements ProtocolMatrix {
    public sINIT_eLS2() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
        return;
      }
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  class sINIT_eLS3
      implements ProtocolMatrix {
    public sINIT_eLS3() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
        return;
      }
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  class sINIT_eLM1
      implements ProtocolMatrix {
    public sINIT_eLM1() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) {
        return;
      }
      TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  /**
   * A repeated open while calling is passed straight to the lower layer.
   */
  class sCALLING_eUS1
      implements ProtocolMatrix {
    public sCALLING_eUS1() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }

  /**
   * Close before the connection is made: pm is cleared and the status becomes sDISCING, whose eLS2
   * handler later runs closeSession and fires sessionClosed.
   */
  class sCALLING_eUS3
      implements ProtocolMatrix {
    public sCALLING_eUS3() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      pm.clear();
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  /**
   * Interrupt while calling: same handling as in sINIT.
   */
  class sCALLING_eUS5
      implements ProtocolMatrix {
    public sCALLING_eUS5() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  /**
   * After resuming, a server switches from sCALLING to sCWAIT and a client stays in sCALLING;
   * sCWAIT_eUS6 is the mirror.
   */
  class sCALLING_eUS6
      implements ProtocolMatrix {
    public sCALLING_eUS6() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      setInterrupted(false);
      getNext().resume();
      if (isServer()) {
        pm.setStatus("sCWAIT");
      }
    }
  }

  /**
   * Reset while calling.
   */
  class sCALLING_eUS7
      implements ProtocolMatrix {
    public sCALLING_eUS7() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      }
      // closeSession clears the per-session state first, then the status returns to sINIT and the
      // lower layer is reset; the later eUS7 handlers repeat these three steps.
      closeSession(pmi);
      pm.setStatus("sINIT");//CLOSE処理済
      getNext().reset();
    }
  }
		
	/**
	 * Client connected: the status becomes sCONNECT, where startTransfer (eUF1) sends the first
	 * request, and the lower-layer SessionEvent is passed up unchanged.
	 */
	class sCALLING_eLS1 implements ProtocolMatrix 
	{
		public sCALLING_eLS1() {} 
		public void call(final ProtocolMachineInfo pmi) throws DException {
			// The mask is tested before the message string is built, so nothing is concatenated
			// when this trace level is off.
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			pm.setStatus("sCONNECT");
			fireSessionOpened((SessionEvent) pmi.getExtensionInfo());
		}
	}
	/**
	 * A lower-layer error while calling is passed up and the status is left as it is.
	 */
	class sCALLING_eLS3 implements ProtocolMatrix {
		public sCALLING_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	
	/**
	 * A repeated open while waiting is passed to the lower layer.
	 */
	class sCWAIT_eUS1 implements ProtocolMatrix {
		public sCWAIT_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
	/**
	 * Close before any peer has connected: pm is cleared and the status becomes sDWAIT, whose eLS2
	 * handler finishes the session.
	 */
	class sCWAIT_eUS3 implements ProtocolMatrix {
		public sCWAIT_eUS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			pm.clear();
			pm.setStatus("sDWAIT");
			getNext().close();
		}
	}
	/**
	 * Interrupt while waiting: same handling as in sINIT.
	 */
	class sCWAIT_eUS5 implements ProtocolMatrix {
		public sCWAIT_eUS5() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			setInterrupted(true);
			getNext().interrupt();
		}
	}
	class sCWAIT_eUS6 implements ProtocolMatrix {
		public sCWAIT_eUS6() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			setInterrupted(false);
			getNext().resume();
			// A client goes back to calling once resumed.
			if (!isServer()){
				pm.setStatus("sCALLING");
			}
		}
	}
	/**
	 * Reset while waiting: the usual closeSession, sINIT and lower reset.
	 */
	class sCWAIT_eUS7 implements ProtocolMatrix {
		public sCWAIT_eUS7() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	/**
	 * Server side, peer connected. Listeners get only fireSessionOpening here; the status moves to
	 * sACCEPT, and sessionOpened is fired later by sACCEPT_e01 or sACCEPT_e02 once a valid STREQ
	 * or RSREQ has arrived.
	 */
	class sCWAIT_eLS1 implements ProtocolMatrix {
		public sCWAIT_eLS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			fireSessionOpening((SessionEvent) pmi.getExtensionInfo());
			pm.setStatus("sACCEPT");
		}
	}
	/**
	 * A lower-layer error while waiting is passed up.
	 */
	class sCWAIT_eLS3 implements ProtocolMatrix {
		public sCWAIT_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	/**
	 * Message bytes while waiting are decoded and turned into their own event.
	 */
	class sCWAIT_eLM1 implements ProtocolMatrix {
		public sCWAIT_eLM1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			// receiveMessage decodes the bytes and posts their event. A DecodeException is
			// reported as it is; any other failure is wrapped in MessageExchangeException with the
			// J01 text and the original message. Every eLM1 handler below that reads a message
			// does the same.
			try {
				receiveMessage();
			} catch (DecodeException de) {
				error(de);
			} catch (Exception e) {
				error(new MessageExchangeException(e, Log.get("J01")+" "+
				e.getMessage()));
			}
		}
	}
	/**
	 * A repeated open after connecting is passed to the lower layer.
	 */
	class sCONNECT_eUS1 implements ProtocolMatrix {
		public sCONNECT_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
	/**
	 * Close after connecting but before a transfer: no end message is exchanged.
	 */
	class sCONNECT_eUS3 implements ProtocolMatrix {	
		public sCONNECT_eUS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			pm.clear();
			// forceClose resets the lower layer and posts eLS2 itself, so the session ends without
			// waiting for the peer.
			forceClose();
		}
	}
	/**
	 * Interrupt and resume are ignored once connected; these handlers only trace.
	 */
	class sCONNECT_eUS5 implements ProtocolMatrix {
		public sCONNECT_eUS5() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
		}
	}
	class sCONNECT_eUS6 implements ProtocolMatrix {
		public sCONNECT_eUS6() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
		}
	}
	/**
	 * Reset after connecting.
	 */
	class sCONNECT_eUS7 implements ProtocolMatrix {
		public sCONNECT_eUS7() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	/**
	 * Client starts the transfer of the current file.
	 */
	class sCONNECT_eUF1 implements ProtocolMatrix {
		public sCONNECT_eUF1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			
			// checkInfo(3) needs certification info, a current file and its text container; when
			// one is missing it has already reported the error, so the handler returns and the
			// status stays sCONNECT.
			if(checkInfo(3))
			{
				return;
			}
			FileInfoContainer fic = getCurrentFile();
			
			// The result code starts as normal; later failures overwrite it, for example through
			// setErrorResultCode or a non-normal answer from the peer.
			fic.setResultCode(new NormalCode());
			if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, 
						"isReceiveFile="+(fic.isReceiveFile()?"true":"false")+
						" isRetransmit="+fic.isRetransmit()+
						" isRetransmissible=" + isRetransmissible() + 
						":"+getName(), this);
			}
			// No negotiated text size yet: use the maximum.
			if (getComTextSize() == -1) {
				setComTextSize(getMaxTextSize());
			}
			// A file flagged for retransmission is marked retransmitting and opens with RSREQ
			// (status s02SD on success); any other file opens with STREQ (status s01SD on
			// success). On a send failure the helper has already reported the error and the status
			// stays sCONNECT.
			if (fic.isRetransmit()){
				fic.setRetransmitting();
				rsreqSend(fic);
			}else{
				streqSend(fic);
			}

			if (fic.isReceiveFile()) {
				// Not gated by a mask check. The source is the layer, not the handler.
				TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV):"+getName(), JcaLayer2.this);
			}else{
				TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND):"+getName(), JcaLayer2.this);
			}
		}
	}
	/**
	 * A lower-layer error after connecting is passed up.
	 */
	class sCONNECT_eLS3 implements ProtocolMatrix {
		public sCONNECT_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	
	/**
	 * A repeated open while accepting is passed to the lower layer.
	 */
	class sACCEPT_eUS1 implements ProtocolMatrix {
		public sACCEPT_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
	/**
	 * Close before a request arrived: pm is cleared and the session is force-closed.
	 */
	class sACCEPT_eUS3 implements ProtocolMatrix {	
		public sACCEPT_eUS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			pm.clear();
			forceClose();
		}
	}
	/**
	 * Interrupt and resume are ignored while accepting.
	 */
	class sACCEPT_eUS5 implements ProtocolMatrix {
		public sACCEPT_eUS5() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
		}
	}
	class sACCEPT_eUS6 implements ProtocolMatrix {
		public sACCEPT_eUS6() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
		}
	}
	/**
	 * Reset while accepting.
	 */
	class sACCEPT_eUS7 implements ProtocolMatrix {
		public sACCEPT_eUS7() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	/**
	 * A lower-layer error while accepting is passed up.
	 */
	class sACCEPT_eLS3 implements ProtocolMatrix {
		public sACCEPT_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	
	/**
	 * Request bytes from the peer are decoded here; e01 or e02 follows when they are STREQ or
	 * RSREQ.
	 */
	class sACCEPT_eLM1 implements ProtocolMatrix {
		public sACCEPT_eLM1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			try {
				receiveMessage();
			} catch (DecodeException de) {
				error(de);
			} catch (Exception e) {
				error(new MessageExchangeException(e, Log.get("J01")+" "+e.getMessage()));
			}
		}
	}
	/**
	 * Server received STREQ.
	 */
	class sACCEPT_e01 implements ProtocolMatrix 
	{
		public sACCEPT_e01() {}
		
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			// The status moves to s01RD before checking, so a rejected request still leaves the
			// machine in s01RD, where a close sends the refusal to the peer.
			pm.setStatus("s01RD");
			FileInfoContainer fic = new FileFolderContainer();
			// streqReceive fills a fresh FileFolderContainer from the message, registers it
			// through addFile, and checks it and the transfer mode; on -1 it has already reported
			// the error.
			if(streqReceive(fic,pmi) < 0){
				return;
			}
			// Listeners get sessionOpened with a new event rather than the lower-layer one;
			// startTransfer (eUF1) in s01RD is then expected.
			SessionEvent se = new SessionEvent("session opened.");
			fireSessionOpened(se);			
		}
	}
	/**
	 * Server received RSREQ: same flow as sACCEPT_e01, into s02RD.
	 */
	class sACCEPT_e02 implements ProtocolMatrix 
	{
		public sACCEPT_e02() {}
		
		public void call(final ProtocolMachineInfo pmi) throws DException 
		{
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			pm.setStatus("s02RD");
			FileInfoContainer fic = new FileFolderContainer();
			// The new container is marked retransmitting before rsreqReceive checks it against the
			// message.
			fic.setRetransmitting();
			if(rsreqReceive(fic,pmi) < 0){
				return;
			}
			SessionEvent se = new SessionEvent("session opened.");
			fireSessionOpened(se);

		}
	}
	
	/**
	 * Client after STREQ: a repeated open is passed to the lower layer.
	 */
	class s01SD_eUS1 implements ProtocolMatrix {
		public s01SD_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}
	class s01SD_eUS3 implements ProtocolMatrix {
		public s01SD_eUS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			// While receiving a file, ask the peer to end first; otherwise close at once.
			FileInfoContainer fic = getCurrentFile();
			if ((edReq) && isConnected() && (fic != null) && fic.isReceiveFile()){
				if (edreqSend(fic) < 0){
					pm.clear();
					forceClose();
				}
				// requireEnd is set even when EDREQ failed and forceClose already ran;
				// closeSession clears it when the session ends.
				requireEnd = true;
			}else{
				pm.clear();
				forceClose();
			}
		}
	}
	/**
	 * Interrupt and resume are ignored while waiting for the STREQ answer.
	 */
	class s01SD_eUS5 implements ProtocolMatrix {
		public s01SD_eUS5() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
		}
	}
	class s01SD_eUS6 implements ProtocolMatrix {
		public s01SD_eUS6() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
		}
	}
	/**
	 * Reset after STREQ.
	 */
	class s01SD_eUS7 implements ProtocolMatrix {
		public s01SD_eUS7() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}
	
	/**
	 * A lower-layer error after STREQ is passed up.
	 */
	class s01SD_eLS3 implements ProtocolMatrix {
		public s01SD_eLS3() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			fireSessionError((SessionEvent) pmi.getExtensionInfo());
		}
	}
	
	/**
	 * The STREQ answer arrives as bytes; decoding posts e10 for STANS, e90 for END or eDT for data
	 * text.
	 */
	class s01SD_eLM1 implements ProtocolMatrix {
		public s01SD_eLM1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			try {
				receiveMessage();
			} catch (DecodeException de) {
				error(de);
			} catch (Exception e) {
				error(new MessageExchangeException(e, Log.get("J01")+" "+e.getMessage()));
			}
		}
	} 
	/**
	 * Client received STANS.
	 */
	class s01SD_e10 implements ProtocolMatrix {
		public s01SD_e10() {}
		public void call(final ProtocolMachineInfo pmi) throws DException{
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
		// The status moves to s10RD before the checks, so a failure still leaves the machine
		// there.
		pm.setStatus("s10RD");
		
		if(checkInfo(3))
		{
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		if(stansReceive(fic,pmi)<0){
			return;
		}
		// For a send file the client posts None, so s10RD_None starts sending data at once; for a
		// receive file nothing is posted and s10RD waits for the peer's next message.
		if(fic.isSendFile()){
			pm.setEvent(new ProtocolEvent(
					"None", ProtocolEvent.NO_WAIT));
		}
		}		
	}
	/**
	 * Client received END instead of data.
	 */
	class s01SD_e90 implements ProtocolMatrix {
		public s01SD_e90() {}
		public void call(final ProtocolMachineInfo pmi) throws DException{
		if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
			TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
		}
		pm.setStatus("s90RD");
		if(checkInfo(3))
		{
			return;
		}
		FileInfoContainer fic = getCurrentFile();
		
		// For a client, endReceive returns 1 when the peer's result is NoFile; only a negative
		// value stops here, so the received-file inquiry still fires with that result stored in
		// the file container.
		if(endReceive(fic,pmi) < 0){
			return;
		}
		FileTransferEvent fte = new FileTransferEvent(
				JcaLayer2.this, 
				fic.getFileName().toString());

		fireFileReceivedInquire(fte);
		}		
	}
	
	/**
	 * Client receive: first data text arrives while still in s01SD.
	 */
	class s01SD_eDT implements ProtocolMatrix {
		public s01SD_eDT() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}

			try {
				getCurrentFile().setTextPosition();
			} catch (DException e) {
				// When setTextPosition throws, the record is not written, but the text counter is
				// still advanced so the count includes the discarded record; the error is then
				// reported.
				getCurrentFile().getTextCounter().up();
				TraceLog.println(TraceLog.INFORMATION, 
						"Received TEXT-DATA canceled.:"+getName(), JcaLayer2.this);
				error(e);
				return;
			}

			// Writes the record and moves to sDTRING, where the next records arrive as eDT.
			receive1DataText(pmi);
	
		}
	}
	/**
	 * Server after STREQ, waiting for startTransfer: a repeated open is passed to the lower layer.
	 */
	class s01RD_eUS1 implements ProtocolMatrix {
		public s01RD_eUS1() {}
		public void call(final ProtocolMachineInfo pmi) throws DException {
			if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0) {
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:"+getName(), this);
			}
			getNext().open();
		}
	}

    // Matrix classes are named <status>_<event>.

    class s01RD_eUS3 implements ProtocolMatrix {
        public s01RD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            // Testing the mask first skips building the message string when SYSTEM_1 is off.
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            // Close before the upper layer has answered the request; without a live connection the
            // session is torn down directly.
            if(! isConnected()) {
                pm.clear();
                forceClose();
                return;
            }
            // Level 2 needs certification info and a current file only; no text container is
            // required, because no data text is moved here.
            if(checkInfo(2)) return;
            FileInfoContainer fic = getCurrentFile();
            // The layer status becomes "error" and a still-normal result turns into OtherError, so
            // the refusal tells the peer the request failed: END for a send file, STANS for a
            // receive file.
            setErrorResultCode(fic);
            if(fic.isSendFile()) {
                endSend(fic);
            } else {
                stansSend(fic);
            }
            // endSend and stansSend set s90SD or s10SD themselves; that status is replaced by
            // sDWAIT here, whose eLS2 handler finishes the session.
            pm.setStatus("sDWAIT");
            getNext().close();
        }
    }

    // Event is ignored in this status.
    class s01RD_eUS5 implements ProtocolMatrix {
        public s01RD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    // Event is ignored in this status.
    class s01RD_eUS6 implements ProtocolMatrix {
        public s01RD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    /**
     * Reset before the upper layer answered.
     */
    class s01RD_eUS7 implements ProtocolMatrix {
        public s01RD_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    /**
     * startTransfer on the server side.
     */
    class s01RD_eUF1 implements ProtocolMatrix {
        public s01RD_eUF1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            // Moves to s01RD2 and posts None, whose handler asks listeners through
            // fireFileInquire; accept or deny then answers in s01RD2.
            pm.setStatus("s01RD2");
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
        }
    }

    /**
     * A lower-layer error is passed up.
     */
    class s01RD_eLS3 implements ProtocolMatrix {
        public s01RD_eLS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            fireSessionError( ( SessionEvent ) pmi.getExtensionInfo() );
        }
    }

    /**
     * Further bytes from the client are decoded here; e03 follows for EDREQ and eDT for data.
     */
    class s01RD_eLM1 implements ProtocolMatrix {
        public s01RD_eLM1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            try {
                receiveMessage();
            } catch (DecodeException de) {
                error(de);
            } catch (Exception e) {
                error( new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()) );
            }
        }
    }

    /**
     * Client sent EDREQ before the transfer began.
     */
    class s01RD_e03 implements ProtocolMatrix {
        public s01RD_e03() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            pm.setStatus("s03RD");
            FileInfoContainer fic = getCurrentFile();
            // edreqReceive checks the message and, when edReq is off, reports it through
            // invalidMessage; a negative result stops here.
            if(edreqReceive(fic,pmi) < 0) {
                return;
            } else {
                // An accepted EDREQ is reported to listeners as a session error wrapping an
                // InterruptedIOException; the machine stays in s03RD, whose eUS3 handler decides
                // how to disconnect.
                InterruptedIOException iie = new InterruptedIOException();
                SessionEvent se = new SessionEvent("session erred.", new DException(iie, iie.getMessage()));
                fireSessionError(se);
            }
        }
    }

    /**
     * Data text is not expected before accept: the status becomes sDTSING and an error is
     * reported.
     */
    class s01RD_eDT implements ProtocolMatrix {
        public s01RD_eDT() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            pm.setStatus("sDTSING");
            error( new MessageExchangeException( Log.get("J01")
                                           + " Invalid message was received during data transmission.") );
        }
    }

    /**
     * Server waiting for accept or deny: a repeated open is passed down.
     */
    class s01RD2_eUS1 implements ProtocolMatrix {
        public s01RD2_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            getNext().open();
        }
    }

    class s01RD2_eUS3 implements ProtocolMatrix {
        public s01RD2_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            // Same refusal path as s01RD_eUS3: force-close without a connection, otherwise mark
            // the error and send END or STANS before moving to sDWAIT.
            if(! isConnected()) {
                pm.clear();
                forceClose();
                return;
            }
            if(checkInfo(2)) return;
            FileInfoContainer fic = getCurrentFile();
            setErrorResultCode(fic);
            if(fic.isSendFile()) {
                endSend(fic);
            } else {
                stansSend(fic);
            }
            pm.setStatus("sDWAIT");
            getNext().close();
        }
    }

    // Event is ignored in this status.
    class s01RD2_eUS5 implements ProtocolMatrix {
        public s01RD2_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    // Event is ignored in this status.
    class s01RD2_eUS6 implements ProtocolMatrix {
        public s01RD2_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    /**
     * Reset while waiting for accept or deny.
     */
    class s01RD2_eUS7 implements ProtocolMatrix {
        public s01RD2_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    /**
     * accept() for a STREQ.
     */
    class s01RD2_eUF2 implements ProtocolMatrix {
        public s01RD2_eUF2() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            // accept() after an error on the layer is refused with InvalidCallingException (J02),
            // which reaches the caller of accept().
            if(! isNormalStatus())
                throw new InvalidCallingException(Log.get("J02"));
            if(checkInfo(3))return;
            FileInfoContainer fic = getCurrentFile();
            // For a send file the server sends the first data text straight away, with no STANS;
            // send1DataText then loops through sDTSING. For a receive file it sends STANS and
            // waits in s10SD for data.
            if(fic.isSendFile()){
                try {
                    fic.setTextPosition();
                } catch(DException e) {
                    error(e);
                    return;
                }
                TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND):" + getName(), JcaLayer2.this);
                send1DataText(pmi);
            } else {
                stansSend(fic);
                TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV):" + getName(), JcaLayer2.this);
            }
        }
    }

    /**
     * deny() for a STREQ.
     */
    class s01RD2_eUF3 implements ProtocolMatrix {
        public s01RD2_eUF3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            // The flag makes the None handler end the transfer instead of asking about the file
            // again.
            denyExec = true;
            pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
        }
    }

    /**
     * Runs after startTransfer or deny. Both paths use the current file's name for the event.
     */
    class s01RD2_None implements ProtocolMatrix {
        public s01RD2_None() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this, getCurrentFile().getFileName().toString());
            // After deny listeners get transfer end; after startTransfer they are asked through
            // fireFileInquire and should answer with accept or deny.
            if(denyExec){
                fireTransferEnd(fte);
            } else {
                fireFileInquire(fte);
            }
        }
    }

    /**
     * A lower-layer error is passed up.
     */
    class s01RD2_eLS3 implements ProtocolMatrix {
        public s01RD2_eLS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            fireSessionError( ( SessionEvent ) pmi.getExtensionInfo() );
        }
    }

    /**
     * Bytes from the client are decoded while waiting for accept or deny.
     */
    class s01RD2_eLM1 implements ProtocolMatrix {
        public s01RD2_eLM1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            try {
                receiveMessage();
            } catch (DecodeException de) {
                error(de);
            } catch (Exception e) {
                error( new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()) );
            }
        }
    }

    /**
     * EDREQ while waiting for accept or deny: same handling as s01RD_e03.
     */
    class s01RD2_e03 implements ProtocolMatrix {
        public s01RD2_e03() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            pm.setStatus("s03RD");
            FileInfoContainer fic = getCurrentFile();
            if(edreqReceive(fic,pmi) < 0) {
                return;
            } else {
                InterruptedIOException iie = new InterruptedIOException();
                SessionEvent se = new SessionEvent("session erred.", new DException(iie, iie.getMessage()));
                fireSessionError(se);
            }
        }
    }

    /**
     * Data text before accept: the status becomes sDTSING and an error is reported.
     */
    class s01RD2_eDT implements ProtocolMatrix {
        public s01RD2_eDT() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            pm.setStatus("sDTSING");
            error( new MessageExchangeException( Log.get("J01")
                                           + " Invalid message was received during data transmission.") );
        }
    }

    /**
     * Client after RSREQ: the s02SD handlers mirror those of s01SD; a repeated open is passed
     * down.
     */
    class s02SD_eUS1 implements ProtocolMatrix {
        public s02SD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            getNext().open();
        }
    }

    /**
     * Close after RSREQ: EDREQ first when receiving and EDREQ is enabled, otherwise an immediate
     * force close, as in s01SD_eUS3.
     */
    class s02SD_eUS3 implements ProtocolMatrix {
        public s02SD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            FileInfoContainer fic = getCurrentFile();
            if(edReq && isConnected() && fic != null  && fic.isReceiveFile()) {
                if (edreqSend(fic) < 0){
                    pm.clear();
                    forceClose();
                }
                // requireEnd lets a second close() go through while the EDREQ answer is awaited.
                requireEnd = true;
            } else {
                pm.clear();
                forceClose();
            }
        }
    }

    // Event is ignored in this status.
    class s02SD_eUS5 implements ProtocolMatrix {
        public s02SD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    // Event is ignored in this status.
    class s02SD_eUS6 implements ProtocolMatrix {
        public s02SD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    /**
     * Reset after RSREQ.
     */
    class s02SD_eUS7 implements ProtocolMatrix {
        public s02SD_eUS7() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            closeSession(pmi);
            pm.setStatus("sINIT");
            getNext().reset();
        }
    }

    /**
     * A lower-layer error after RSREQ is passed up.
     */
    class s02SD_eLS3 implements ProtocolMatrix {
        public s02SD_eLS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            fireSessionError( ( SessionEvent ) pmi.getExtensionInfo() );
        }
    }

    /**
     * The RSREQ answer is decoded here.
     */
    class s02SD_eLM1 implements ProtocolMatrix {
        public s02SD_eLM1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            try {
                receiveMessage();
            } catch (DecodeException de) {
                error(de);
            } catch (Exception e) {
                error( new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()) );
            }
        }
    }

    /**
     * Client received STANS for its RSREQ.
     */
    class s02SD_e10 implements ProtocolMatrix {
        public s02SD_e10() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            pm.setStatus("s10RD");
            if(checkInfo(3))return;
            FileInfoContainer fic = getCurrentFile();
            // As in s01SD_e10, a send file posts None so s10RD_None starts sending; a receive file
            // waits in s10RD.
            if(stansReceive(fic,pmi) < 0 ) return;
            if(fic.isSendFile() == true){
                pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
            }
        }
    }

    /**
     * Client received END for its RSREQ.
     */
    class s02SD_e90 implements ProtocolMatrix {
        public s02SD_e90() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            pm.setStatus("s90RD");
            if(checkInfo(3))return;
            FileInfoContainer fic = getCurrentFile();
            // A NoFile answer returns 1 and still reaches the received-file inquiry, as in
            // s01SD_e90.
            if(endReceive(fic,pmi) < 0 ) return;
            FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this, fic.getFileName().toString());
            fireFileReceivedInquire(fte);
        }
    }

    /**
     * First data text after RSREQ; a failed setTextPosition advances the counter and reports the
     * error, as in s01SD_eDT.
     */
    class s02SD_eDT implements ProtocolMatrix {
        public s02SD_eDT() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            try {
                getCurrentFile().setTextPosition();
            } catch (DException e) {
                getCurrentFile().getTextCounter().up();
                TraceLog.println( TraceLog.INFORMATION,
                                          "Received TEXT-DATA canceled.:" + getName(), JcaLayer2.this );
                error(e);
                return;
            }
            receive1DataText(pmi);
        }
    }

    /**
     * Server after RSREQ: the s02RD and s02RD2 handlers mirror s01RD and s01RD2; a repeated open
     * is passed down.
     */
    class s02RD_eUS1 implements ProtocolMatrix {
        public s02RD_eUS1() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            getNext().open();
        }
    }

    /**
     * Refusal on close, as in s01RD_eUS3.
     */
    class s02RD_eUS3 implements ProtocolMatrix {
        public s02RD_eUS3() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
            if(! isConnected()) {
                pm.clear();
                forceClose();
                return;
            }
            // Only certification info and a current file are needed for the refusal.
            if(checkInfo(2)) return;
            FileInfoContainer fic = getCurrentFile();
            setErrorResultCode(fic);
            if(fic.isSendFile()) {
                endSend(fic);
            } else {
                stansSend(fic);
            }
            pm.setStatus("sDWAIT");
            getNext().close();
        }
    }

    // Event is ignored in this status.
    class s02RD_eUS5 implements ProtocolMatrix {
        public s02RD_eUS5() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }

    // Event is ignored in this status.
    class s02RD_eUS6 implements ProtocolMatrix {
        public s02RD_eUS6() {}

        public void call(ProtocolMachineInfo pmi) throws DException {
            if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
                TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
        }
    }
	
	//************************************************************
	// s02RD Matrix classes.
	//
	class s02RD_eUS7 implements ProtocolMatrix {
		public s02RD_eUS7() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			// The message string is built only when SYSTEM_1 is on.
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * startTransfer after RSREQ: moves to s02RD2 and posts None for the file inquiry.
	 */
	class s02RD_eUF1 implements ProtocolMatrix {
		public s02RD_eUF1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			pm.setStatus("s02RD2");
			pm.setEvent( new ProtocolEvent("None", ProtocolEvent.NO_WAIT) );
		}
	}

	/**
	 * A lower-layer error is passed up.
	 */
	class s02RD_eLS3 implements ProtocolMatrix {
		public s02RD_eLS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
		}
	}

	/**
	 * Bytes from the client are decoded while waiting for startTransfer.
	 */
	class s02RD_eLM1 implements ProtocolMatrix {
		public s02RD_eLM1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			try {
				receiveMessage();
			} catch (DecodeException de) {
				JcaLayer2.this.error(de);
			} catch (Exception e) {
				JcaLayer2.this.error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
			}
		}
	}

	/**
	 * EDREQ before startTransfer after RSREQ: same handling as s01RD_e03.
	 */
	class s02RD_e03 implements ProtocolMatrix {
		public s02RD_e03() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			pm.setStatus("s03RD");
			FileInfoContainer fic = getCurrentFile();
			if ( edreqReceive(fic, pmi) < 0 )
				return;
			InterruptedIOException iie = new InterruptedIOException();
			SessionEvent se = new SessionEvent("session erred.",
			                                   new DException(iie, iie.getMessage()));
			fireSessionError( se );
		}
	}

	/**
	 * Data text before accept after RSREQ is reported as an error.
	 */
	class s02RD_eDT implements ProtocolMatrix {
		public s02RD_eDT() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// Invalid message was received during text transmission.
			pm.setStatus("sDTSING");
			JcaLayer2.this.error( new MessageExchangeException(Log.get("J01") + " " +
			       "Invalid message was received during data transmission." ) );
		}
	}

	//************************************************************
	// s02RD2 Matrix classes.
	//
	class s02RD2_eUS1 implements ProtocolMatrix {
		public s02RD2_eUS1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// A repeated open while waiting for accept or deny after RSREQ is passed down.
			getNext().open();
		}
	}

	/**
	 * Close while waiting for accept or deny after RSREQ: the same refusal path as s01RD2_eUS3.
	 */
	class s02RD2_eUS3 implements ProtocolMatrix {
		public s02RD2_eUS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// Without a live connection nothing is sent to the peer.
			if ( ! isConnected() ) {
				pm.clear();
				forceClose();
				return;
			}
			if ( checkInfo(2) )
				return;
			FileInfoContainer fic = getCurrentFile();
			setErrorResultCode(fic);
			if ( fic.isSendFile() ) {
				endSend(fic);
			} else {
				stansSend(fic);
			}
			pm.setStatus("sDWAIT");
			getNext().close();
		}
	}

	class s02RD2_eUS5 implements ProtocolMatrix {
		public s02RD2_eUS5() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	class s02RD2_eUS6 implements ProtocolMatrix {
		public s02RD2_eUS6() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * Reset while waiting for accept or deny.
	 */
	class s02RD2_eUS7 implements ProtocolMatrix {
		public s02RD2_eUS7() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * accept() for an RSREQ.
	 */
	class s02RD2_eUF2 implements ProtocolMatrix {
		public s02RD2_eUF2() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// Refused with InvalidCallingException (J02) when the layer status is not "normal".
			if ( ! isNormalStatus() )
				throw new InvalidCallingException(Log.get("J02"));
			if ( checkInfo(3) )
				return;
			FileInfoContainer fic = getCurrentFile();
			// A send file goes straight to data text; a receive file gets STANS first and waits in
			// s10SD.
			if ( fic.isSendFile() ) {
				try {
					fic.setTextPosition();
				} catch (DException e) {
					JcaLayer2.this.error(e);
					return;
				}
				JcaLayer2.this.send1DataText(pmi);
				TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(SEND):" + getName(), JcaLayer2.this);
			} else {
				stansSend(fic);
				TraceLog.println(TraceLog.INFORMATION, "start FILE_TRANSFER(RECV):" + getName(), JcaLayer2.this);
			}
		}
	}

	/**
	 * deny() for an RSREQ, handled like s01RD2_eUF3.
	 */
	class s02RD2_eUF3 implements ProtocolMatrix {
		public s02RD2_eUF3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			denyExec = true;
			pm.setEvent( new ProtocolEvent("None", ProtocolEvent.NO_WAIT) );
		}
	}

	/**
	 * Runs after startTransfer or deny for an RSREQ.
	 */
	class s02RD2_None implements ProtocolMatrix {
		public s02RD2_None() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			FileInfoContainer fic = getCurrentFile();
			FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this, fic.getFileName().toString());
			// denyExec chooses between transfer end and the file inquiry, as in s01RD2_None.
			if ( denyExec )
				fireTransferEnd(fte);
			else
				fireFileInquire(fte);
		}
	}

	class s02RD2_eLS3 implements ProtocolMatrix {
		public s02RD2_eLS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
		}
	}

	/**
	 * Bytes from the client are decoded here.
	 */
	class s02RD2_eLM1 implements ProtocolMatrix {
		public s02RD2_eLM1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			try {
				receiveMessage();
			} catch (DecodeException de) {
				JcaLayer2.this.error(de);
			} catch (Exception e) {
				JcaLayer2.this.error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
			}
		}
	}

	/**
	 * EDREQ while waiting for accept or deny: same handling as s01RD_e03.
	 */
	class s02RD2_e03 implements ProtocolMatrix {
		public s02RD2_e03() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			pm.setStatus("s03RD");
			FileInfoContainer fic = getCurrentFile();
			if ( edreqReceive(fic, pmi) < 0 )
				return;
			InterruptedIOException iie = new InterruptedIOException();
			SessionEvent se = new SessionEvent("session erred.",
			                                   new DException(iie, iie.getMessage()));
			fireSessionError( se );
		}
	}

	/**
	 * Data text before accept is reported as an error.
	 */
	class s02RD2_eDT implements ProtocolMatrix {
		public s02RD2_eDT() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// Invalid message was received during text transmission.
			pm.setStatus("sDTSING");
			JcaLayer2.this.error( new MessageExchangeException(Log.get("J01") + " " +
			       "Invalid message was received during data transmission." ) );
		}
	}

	//************************************************************
	// s03SD Matrix classes.
	//
	class s03SD_eUS1 implements ProtocolMatrix {
		/**
		 * s03SD is set by edreqSend: EDREQ has gone out and the END is awaited.
		 */
		public s03SD_eUS1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().open();
		}
	}

	/**
	 * A further close() while waiting for the EDREQ answer (it gets past the closeExec test
	 * because requireEnd is set) gives up waiting and force-closes.
	 */
	class s03SD_eUS3 implements ProtocolMatrix {
		public s03SD_eUS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			pm.clear();
			forceClose();
		}
	}

	/**
	 * Interrupt and resume are ignored after EDREQ.
	 */
	class s03SD_eUS5 implements ProtocolMatrix {
		public s03SD_eUS5() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	class s03SD_eUS6 implements ProtocolMatrix {
		public s03SD_eUS6() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * Reset after EDREQ.
	 */
	class s03SD_eUS7 implements ProtocolMatrix {
		public s03SD_eUS7() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * Reached when a server posted None right after its EDREQ (s10SD_eUS3, sDTRING_eUS3): the
	 * server does not wait for an answer.
	 */
	class s03SD_None implements ProtocolMatrix {
		public s03SD_None() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// sDWAIT's eLS2 handler finishes the session once the lower layer reports the close.
			pm.setStatus("sDWAIT");
			getNext().close();
		}
	}

	/**
	 * A lower-layer error after EDREQ is passed up.
	 */
	class s03SD_eLS3 implements ProtocolMatrix {
		public s03SD_eLS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
		}
	}

	/**
	 * Bytes after EDREQ are decoded; e90 for END or eDT for late data follows.
	 */
	class s03SD_eLM1 implements ProtocolMatrix {
		public s03SD_eLM1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			try {
				receiveMessage();
			} catch (DecodeException de) {
				JcaLayer2.this.error(de);
			} catch (Exception e) {
				JcaLayer2.this.error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
			}
		}
	}

	/**
	 * Client: END arrived after its EDREQ.
	 */
	class s03SD_e90 implements ProtocolMatrix {
		public s03SD_e90() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			pm.setStatus("s90RD");
			// Unlike the other e90 handlers, no certification check or file inquiry happens here;
			// the current file is handed straight to endReceive.
			if ( endReceive(getCurrentFile(), pmi) < 0 )
				return;
			// None makes s90RD_None run next, which disconnects only when a close is in progress.
			pm.setEvent( new ProtocolEvent("None", ProtocolEvent.NO_WAIT) );
		}
	}

	/**
	 * Data still in flight after EDREQ.
	 */
	class s03SD_eDT implements ProtocolMatrix {
		public s03SD_eDT() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// The record is written if possible; a write failure is only logged at INFORMATION, it
			// is not reported as an error, and the status stays s03SD.
			if ( checkInfo(3) )
				return;
			FileInfoContainer fic = getCurrentFile();
			try {
				fic.writeText( ((_JMsg)pmi.getExtensionInfo()).getData() );
			} catch (FileTransferException e) {
				TraceLog.println(TraceLog.INFORMATION, getName() + ": Received TEXT-DATA could NOT be written.",
				                 JcaLayer2.this);
			}
		}
	}

	//************************************************************
	// s03RD Matrix classes.
	//
	class s03RD_eUS1 implements ProtocolMatrix {
		/**
		 * s03RD: an EDREQ from the peer was accepted; a repeated open is passed down.
		 */
		public s03RD_eUS1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().open();
		}
	}

	/**
	 * Close after receiving EDREQ.
	 */
	class s03RD_eUS3 implements ProtocolMatrix {
		public s03RD_eUS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// A server answers with END (status s90SD, then replaced by sDWAIT) before closing the
			// lower layer; a client sends nothing and moves to sDISCING.
			if ( isServer() ) {
				FileInfoContainer fic = getCurrentFile();
				endSend(fic);
				pm.setStatus("sDWAIT");
				getNext().close();
			} else {
				pm.clear();
				pm.setStatus("sDISCING");
				getNext().close();
			}
		}
	}

	/**
	 * Interrupt and resume are ignored after EDREQ was received.
	 */
	class s03RD_eUS5 implements ProtocolMatrix {
		public s03RD_eUS5() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	class s03RD_eUS6 implements ProtocolMatrix {
		public s03RD_eUS6() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
		}
	}

	/**
	 * Reset after EDREQ was received.
	 */
	class s03RD_eUS7 implements ProtocolMatrix {
		public s03RD_eUS7() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * A lower-layer error is passed up.
	 */
	class s03RD_eLS3 implements ProtocolMatrix {
		public s03RD_eLS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			fireSessionError( (SessionEvent)pmi.getExtensionInfo() );
		}
	}

	//************************************************************
	// s10SD Matrix classes.
	//
	class s10SD_eUS1 implements ProtocolMatrix {
		/**
		 * s10SD: the server sent STANS for a receive and is waiting for data text; a repeated open
		 * is passed down.
		 */
		public s10SD_eUS1() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			getNext().open();
		}
	}

	class s10SD_eUS3 implements ProtocolMatrix {
		public s10SD_eUS3() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if ( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
				TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
			// pm is cleared before any branch, so both the EDREQ path and forceClose start from a
			// cleared machine.
			pm.clear();
			FileInfoContainer fic = getCurrentFile();
			// With EDREQ enabled, a live connection and a receive file, the count so far is logged
			// and EDREQ is sent (status s03SD); otherwise the session is force-closed. requireEnd
			// is not set on this path.
			if ( edReq && isConnected() && fic != null && fic.isReceiveFile() ) {
				TraceLog.println(TraceLog.INFORMATION,
				                 "finish FILE_TRANSFER(RECV) cnt=" + fic.getTextCounter().getTextCount() + ":"
				                 + getName(), JcaLayer2.this);
				// A failed EDREQ force-closes at once.
				if ( edreqSend(fic) < 0 ) {
					forceClose();
					return;
				}
				// A server posts None so s03SD_None closes without waiting; a client stays in
				// s03SD and waits for END.
				if ( isServer() )
					pm.setEvent( new ProtocolEvent("None", ProtocolEvent.NO_WAIT) );
			} else {
				forceClose();
			}
		}
	}


  /**
   * Interrupt and resume are ignored while waiting for data.
   */
  class s10SD_eUS5 implements ProtocolMatrix
  {
    public s10SD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s10SD_eUS6 implements ProtocolMatrix
  {
    public s10SD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0)return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  /**
   * Reset while waiting for data.
   */
  class s10SD_eUS7 implements ProtocolMatrix
  {
    public s10SD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
        // Only the trace line is governed by the if above; closeSession, the status change and the
        // lower reset run whatever the trace mask is.
        closeSession(pmi);
        pm.setStatus("sINIT");
        getNext().reset();
    }
  }

  /**
   * None in s10SD closes without sending anything more; as in s10SD_eUS7, only the trace line
   * depends on the mask.
   */
  class s10SD_None implements ProtocolMatrix
  {
    public s10SD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
        pm.setStatus("sDWAIT");
        getNext().close();
    }
  }

  /**
   * A lower-layer error is passed up.
   */
  class s10SD_eLS3 implements ProtocolMatrix
  {
    public s10SD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      fireSessionError( (SessionEvent)pmi.getExtensionInfo());
    }
  }

  /**
   * Bytes from the client are decoded; eDT carries data and e90 ends the transfer.
   */
  class s10SD_eLM1 implements ProtocolMatrix
  {
    public s10SD_eLM1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        receiveMessage();
      } catch(DecodeException  de ) {
        error(de);
      } catch(Exception e) {
        error(new MessageExchangeException(e,vic.jplan.net2.jca.resources.Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  /**
   * END arrived before any data text: the receive finishes with whatever count the file holds.
   */
  class s10SD_e90 implements ProtocolMatrix
  {
    public s10SD_e90()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // 状態遷移
      pm.setStatus("s90RD");
      // The status is s90RD even if this check fails, so the machine no longer takes data text.
      if(checkInfo(3))return;
      FileInfoContainer fic       = getCurrentFile();
      // This uses INFORMATION, not the SYSTEM_1 bit tested above, so that test
      // does not gate this line.
      TraceLog.println(TraceLog.INFORMATION       ,
        "finish FILE_TRANSFER(RECV) cnt=" 
        + fic.getTextCounter().getTextCount() + ":"
        + getName(),JcaLayer2.this);

      // A client NoFile result returns 1 and still fires the inquiry; on a server endReceive
      // ignores the peer's result code.
      if(endReceive(fic, pmi) < 0) return;

      FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this  ,
                                   fic.getFileName().toString());
      fireFileReceivedInquire(fte);
    }
  }

  /**
   * First data text after STANS: a failed setTextPosition advances the counter and reports the
   * error; otherwise the record is written and the status becomes sDTRING.
   */
  class s10SD_eDT implements ProtocolMatrix
  {
    public s10SD_eDT()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        getCurrentFile().setTextPosition();
      } catch(DException e) {
        getCurrentFile().getTextCounter().up();
        TraceLog.println(TraceLog.INFORMATION   ,
          JcaLayer2.this.getName() +": Received TEXT-DATA has canceled."  ,JcaLayer2.this);
        error(e);
        return;
      }
      receive1DataText(pmi);
    }
  }

  /**
   * s10RD: STANS was received (client) and the send is about to start; a repeated open is passed
   * down.
   */
  class s10RD_eUS1 implements ProtocolMatrix
  {
    public s10RD_eUS1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      getNext().open();
    }
  }

  /**
   * Close before any data was sent: no EDREQ or END, the client moves to sDISCING after clearing
   * pm.
   */
  class s10RD_eUS3 implements ProtocolMatrix
  {
    public s10RD_eUS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      pm.clear();
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  /**
   * Interrupt and resume are ignored here.
   */
  class s10RD_eUS5 implements ProtocolMatrix
  {
    public s10RD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s10RD_eUS6 implements ProtocolMatrix
  {
    public s10RD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  /**
   * Reset before data was sent; only the trace line depends on the mask.
   */
  class s10RD_eUS7 implements ProtocolMatrix
  {
    public s10RD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
        closeSession(pmi);
        pm.setStatus("sINIT");
        getNext().reset();
    }
  }

  /**
   * Posted by s01SD_e10 or s02SD_e10 for a send file: starts the data loop.
   */
  class s10RD_None implements ProtocolMatrix
  {
    public s10RD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        // A failure to position the text is reported and nothing is sent.
        getCurrentFile().setTextPosition();
      } catch(DException e) {
        error(e);
        return;
      }
      // send1DataText sends one record, sets sDTSING and posts None; sDTSING_None calls it again
      // until the file has no more records.
      send1DataText(pmi);
    }
  }

  /**
   * A lower-layer error is passed up.
   */
  class s10RD_eLS3 implements ProtocolMatrix
  {
    public s10RD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      fireSessionError( (SessionEvent)pmi.getExtensionInfo());
    }
  }

  /**
   * Bytes from the server are decoded; e03 is the only message with a dedicated handler here
   * besides eDT.
   */
  class s10RD_eLM1 implements ProtocolMatrix
  {
    public s10RD_eLM1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        receiveMessage();
      } catch(DecodeException  de ) {
        error(de);
      } catch(Exception e) {
        error(new MessageExchangeException(e,vic.jplan.net2.jca.resources.Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  /**
   * The server sent EDREQ before the client sent any data.
   */
  class s10RD_e03 implements ProtocolMatrix
  {
    public s10RD_e03()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
       // 状態遷移
      pm.setStatus("s03RD");
      // The status moves to s03RD before the checks.
      if(checkInfo(3))return;
      FileInfoContainer fic       = getCurrentFile();
      TraceLog.println(TraceLog.INFORMATION       ,
        "finish FILE_TRANSFER(SEND) cnt=" 
        + fic.getTextCounter().getTextCount() + ":" 
        + getName(),JcaLayer2.this);

      // An accepted EDREQ is reported as a session error wrapping InterruptedIOException; the
      // count logged above is the one before any data was sent.
      if(edreqReceive(fic, pmi) < 0) return;

      InterruptedIOException iie = new InterruptedIOException();
      SessionEvent se = new SessionEvent("session erred.",
                                 new DException(iie,iie.getMessage()));
      fireSessionError(se);
    }
  }

  /**
   * Data text from the peer is not expected while this side is about to send.
   */
  class s10RD_eDT implements ProtocolMatrix
  {
    public s10RD_eDT()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      pm.setStatus("sDTSING");
      error(new MessageExchangeException(vic.jplan.net2.jca.resources.Log.get("J01") + " " +
                        "Invalid message was received during data transmission."
      ));
    }
  }

  /**
   * s20SD: set by edansSend when a server answers END with EDANS; s90RD2_eUS3 replaces it with
   * sDWAIT right after sending. A repeated open is passed down.
   */
  class s20SD_eUS1 implements ProtocolMatrix
  {
    public s20SD_eUS1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      getNext().open();
    }
  }

  /**
   * Close: straight to sDWAIT and a lower-layer close; only the trace line depends on the mask.
   */
  class s20SD_eUS3 implements ProtocolMatrix
  {
    public s20SD_eUS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
        pm.setStatus("sDWAIT");
        getNext().close();
    }
  }

  /**
   * Interrupt and resume are ignored after EDANS.
   */
  class s20SD_eUS5 implements ProtocolMatrix
  {
    public s20SD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s20SD_eUS6 implements ProtocolMatrix
  {
    public s20SD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  /**
   * Reset after EDANS.
   */
  class s20SD_eUS7 implements ProtocolMatrix
  {
    public s20SD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  /**
   * None: same as close, sDWAIT and a lower-layer close.
   */
  class s20SD_None implements ProtocolMatrix
  {
    public s20SD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      pm.setStatus("sDWAIT");
      getNext().close();
    }
  }

  /**
   * Unlike most statuses, a lower-layer error here is only traced and not passed up.
   */
  class s20SD_eLS3 implements ProtocolMatrix
  {
    public s20SD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  /**
   * s20RD: a client received EDANS for its END; a repeated open is passed down.
   */
  class s20RD_eUS1 implements ProtocolMatrix
  {
    public s20RD_eUS1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      getNext().open();
    }
  }

  /**
   * Close after EDANS: pm is cleared and the client moves to sDISCING.
   */
  class s20RD_eUS3 implements ProtocolMatrix
  {
    public s20RD_eUS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
      pm.clear();
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  /**
   * Interrupt and resume are ignored after EDANS.
   */
  class s20RD_eUS5 implements ProtocolMatrix
  {
    public s20RD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s20RD_eUS6 implements ProtocolMatrix
  {
    public s20RD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  /**
   * Reset after EDANS.
   */
  class s20RD_eUS7 implements ProtocolMatrix
  {
    public s20RD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  /**
   * accept() after EDANS is accepted but does nothing beyond tracing.
   */
  class s20RD_eUF2 implements ProtocolMatrix
  {
    public s20RD_eUF2()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  /**
   * Posted by s90SD_e20 when no close is in progress.
   */
  class s20RD_None implements ProtocolMatrix
  {
    public s20RD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      // Transfer end is fired only when no close is in progress, so a close already running is not
      // reported as a finished transfer.
      if(!closeExec)
        fireTransferEnd(
          new FileTransferEvent(JcaLayer2.this,
            getCurrentFile().getFileName().toString()));
    }
  }

  /**
   * A lower-layer error after EDANS is only traced, as in s20SD.
   */
  class s20RD_eLS3 implements ProtocolMatrix
  {
    public s20RD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  /**
   * s90SD: END was sent (endSend) and EDANS is awaited; a repeated open is passed down.
   */
  class s90SD_eUS1 implements ProtocolMatrix
  {
    public s90SD_eUS1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      getNext().open();
    }
  }

  /**
   * Close while waiting for EDANS.
   */
  class s90SD_eUS3 implements ProtocolMatrix
  {
    public s90SD_eUS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      pm.clear();
      // After pm is cleared, the disconnect status follows the role: a server waits for the lower
      // layer in sDWAIT, a client disconnects in sDISCING.
      if(isServer())
        pm.setStatus("sDWAIT");
      else
        pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  /**
   * Interrupt and resume are ignored after END was sent.
   */
  class s90SD_eUS5 implements ProtocolMatrix
  {
    public s90SD_eUS5()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  class s90SD_eUS6 implements ProtocolMatrix
  {
    public s90SD_eUS6()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) == 0) return;
      TraceLog.println(TraceLog.SYSTEM_1       ,
        "CALLED:" + JcaLayer2.this.getName(),this);
    }
  }

  /**
   * Reset after END was sent.
   */
  class s90SD_eUS7 implements ProtocolMatrix
  {
    public s90SD_eUS7()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  /**
   * None after END: straight to sDWAIT and a lower-layer close.
   */
  class s90SD_None implements ProtocolMatrix
  {
    public s90SD_None()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      pm.setStatus("sDWAIT");
      getNext().close();
    }
  }

  /**
   * A lower-layer error after END is passed up.
   */
  class s90SD_eLS3 implements ProtocolMatrix
  {
    public s90SD_eLS3()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      fireSessionError( (SessionEvent)pmi.getExtensionInfo());
    }
  }

  /**
   * The EDANS answer is decoded here and arrives as e20.
   */
  class s90SD_eLM1 implements ProtocolMatrix
  {
    public s90SD_eLM1()
    {
    }

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException
    {
      if((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1       ,
          "CALLED:" + JcaLayer2.this.getName(),this);
      try {
        receiveMessage();
      } catch(DecodeException  de ) {
        error(de);
      } catch(Exception e) {
        error(new MessageExchangeException(e,vic.jplan.net2.jca.resources.Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  /**
   * Client received EDANS for its END.
   */
  class s90SD_e20 implements ProtocolMatrix {
    public s90SD_e20() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      // This check skips building the trace text when SYSTEM_1 is not in the mask.
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      // The status moves to s20RD before the checks.
      pm.setStatus("s20RD");
      if (checkInfo(3)) return; // checkInfo Normal
      FileInfoContainer fic = getCurrentFile();
      // edansReceive validates the message and checks it against the file container; a negative
      // result has already been reported.
      if (edansReceive(fic, pmi) < 0) return; // edansReceive Normal
      FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this, fic.getFileName().toString());
      // Listeners learn the file was sent before any transfer-end event.
      fireFileSent(fte);
      // Without a close in progress, None lets s20RD_None fire transfer end; during a close the
      // machine stays in s20RD for the close to finish.
      if (!closeExec) pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
    }
  }

  /**
   * s90RD: END was received and listeners were asked through fireFileReceivedInquire; a repeated
   * open is passed down.
   */
  class s90RD_eUS1 implements ProtocolMatrix {
    public s90RD_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      getNext().open();
    }
  }

  /**
   * Close before the inquiry was answered: pm is cleared and the session is force-closed.
   */
  class s90RD_eUS3 implements ProtocolMatrix {
    public s90RD_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      pm.clear();
      forceClose();
    }
  }

  /**
   * Interrupt and resume are ignored after END.
   */
  class s90RD_eUS5 implements ProtocolMatrix {
    public s90RD_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  class s90RD_eUS6 implements ProtocolMatrix {
    public s90RD_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  /**
   * Reset after END.
   */
  class s90RD_eUS7 implements ProtocolMatrix {
    public s90RD_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  /**
   * accept() after the received-file inquiry.
   */
  class s90RD_eUF2 implements ProtocolMatrix {
    public s90RD_eUF2() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      // Moves to s90RD2 and posts None, whose handler ends the transfer or disconnects.
      pm.setStatus("s90RD2");
      pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
    }
  }

  /**
   * Reached from s03SD_e90 after a client's EDREQ was answered with END.
   */
  class s90RD_None implements ProtocolMatrix {
    public s90RD_None() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      // Without a close in progress nothing happens; during a close the client moves to sDISCING
      // and closes the lower layer.
      if (!closeExec) return;
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  /**
   * A lower-layer error after END is passed up.
   */
  class s90RD_eLS3 implements ProtocolMatrix {
    public s90RD_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      fireSessionError(se);
    }
  }

  /**
   * s90RD2: accept() was given for the received END; a repeated open is passed down.
   */
  class s90RD2_eUS1 implements ProtocolMatrix {
    public s90RD2_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      getNext().open();
    }
  }

  /**
   * Close after the END was accepted.
   */
  class s90RD2_eUS3 implements ProtocolMatrix {
    public s90RD2_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      // pm is cleared before any branch.
      pm.clear();
      // A server whose layer status is not "normal" force-closes without answering; a normal
      // server answers END with a normal EDANS and moves to sDWAIT; a client sends nothing and
      // moves to sDISCING. If checkInfo fails, the handler returns without closing the lower
      // layer.
      if (isServer()) {
        if (!isNormalStatus()) {
          forceClose();
          return;
        } else {
          if (checkInfo(3)) return;
          FileInfoContainer fic = getCurrentFile();
          // The result code is reset to normal just before EDANS is edited, so the answer reports
          // success.
          fic.setResultCode(new NormalCode());
          edansSend(fic);
          // edansSend set s20SD; it is replaced here so the eLS2 from the lower-layer close is
          // handled in sDWAIT.
          pm.setStatus("sDWAIT");
        }
      } else {
        pm.setStatus("sDISCING");
      }
      getNext().close();
    }
  }

  /**
   * Interrupt and resume are ignored here.
   */
  class s90RD2_eUS5 implements ProtocolMatrix {
    public s90RD2_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  class s90RD2_eUS6 implements ProtocolMatrix {
    public s90RD2_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  /**
   * Reset after the END was accepted.
   */
  class s90RD2_eUS7 implements ProtocolMatrix {
    public s90RD2_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  /**
   * Posted by s90RD_eUF2 after accept().
   */
  class s90RD2_None implements ProtocolMatrix {
    public s90RD2_None() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      // Without a close in progress listeners get transfer end; during a close the status becomes
      // sDISCING and the lower layer is closed.
      if (!closeExec) {
        fireTransferEnd(new FileTransferEvent(JcaLayer2.this, getCurrentFile().getFileName().toString()));
      } else {
        pm.setStatus("sDISCING");
        getNext().close();
      }
    }
  }

  /**
   * A lower-layer error is passed up.
   */
  class s90RD2_eLS3 implements ProtocolMatrix {
    public s90RD2_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      fireSessionError(se);
    }
  }

  /**
   * sDTSING: data text is being sent one record per None event; a repeated open is passed down.
   */
  class sDTSING_eUS1 implements ProtocolMatrix {
    public sDTSING_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      getNext().open();
    }
  }

  /**
   * Close while sending: pm is cleared and the session is force-closed, without EDREQ or END.
   */
  class sDTSING_eUS3 implements ProtocolMatrix {
    public sDTSING_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      pm.clear();
      forceClose();
    }
  }

  /**
   * Interrupt and resume are ignored while sending, unlike sDTRING.
   */
  class sDTSING_eUS5 implements ProtocolMatrix {
    public sDTSING_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  class sDTSING_eUS6 implements ProtocolMatrix {
    public sDTSING_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
    }
  }

  /**
   * Reset while sending.
   */
  class sDTSING_eUS7 implements ProtocolMatrix {
    public sDTSING_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  /**
   * Loop step: each None sends the next record; send1DataText posts None again, or moves to sDTSD
   * when no records remain.
   */
  class sDTSING_None implements ProtocolMatrix {
    public sDTSING_None() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      send1DataText(pmi);
    }
  }

  /**
   * The lower layer closed while sending.
   */
  class sDTSING_eLS2 implements ProtocolMatrix {
    public sDTSING_eLS2() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      // A close during data sending is reported as a session error with DataDisconnectException,
      // not as sessionClosed; with no event to reuse, the status name becomes the exception text.
      if (se != null) {
        se.setException(new DataDisconnectException(se.getMessage()));
      } else {
        se = new SessionEvent(new DataDisconnectException("sDTSING"));
      }
      fireSessionError(se);
    }
  }

  /**
   * A lower-layer error while sending is passed up.
   */
  class sDTSING_eLS3 implements ProtocolMatrix {
    public sDTSING_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      fireSessionError(se);
    }
  }

  /**
   * Bytes from the peer are decoded while sending; e03 is the expected interruption.
   */
  class sDTSING_eLM1 implements ProtocolMatrix {
    public sDTSING_eLM1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      try {
        receiveMessage();
      } catch (DecodeException de) {
        error(de);
      } catch (Exception e) {
        error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  /**
   * The receiver sent EDREQ while this side was sending.
   */
  class sDTSING_e03 implements ProtocolMatrix {
    public sDTSING_e03() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      pm.setStatus("s03RD");
      if (checkInfo(3)) return; // checkInfo Normal
      FileInfoContainer fic = getCurrentFile();
      TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(SEND) cnt="
                     + fic.getTextCounter().getTextCount() + ":" + getName(), JcaLayer2.this);
      if (edreqReceive(fic, pmi) < 0) return; // edreqReceive Normal
      SessionEvent se;
      // Unlike the other EDREQ handlers, the InterruptedIOException here carries the J10 text and
      // is wrapped in a SessionException rather than a plain DException.
      InterruptedIOException iie = new InterruptedIOException(Log.get("J10"));
      se = new SessionEvent("session erred."
                          , new SessionException(iie, iie.getMessage()));
      fireSessionError(se);
    }
  }

  /**
   * Data text from the peer while sending is reported as an error; the status stays sDTSING.
   */
  class sDTSING_eDT implements ProtocolMatrix {
    public sDTSING_eDT() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      error(new MessageExchangeException(Log.get("J01") +
        " Invalid message was received during data transmission."));
    }
  }

  /**
   * sDTRING: data text is being received; a repeated open is passed down.
   */
  class sDTRING_eUS1 implements ProtocolMatrix {
    public sDTRING_eUS1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      getNext().open();
    }
  }

  /**
   * Close while receiving data.
   */
  class sDTRING_eUS3 implements ProtocolMatrix {
    public sDTRING_eUS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      pm.clear();
      FileInfoContainer fic = getCurrentFile();
      // Without EDREQ enabled, a live connection, a current file and a receive direction, the
      // session is force-closed at once; pm has already been cleared.
      if (!edReq || !isConnected() || fic == null || !fic.isReceiveFile()) {
        forceClose();
        return;
      }
      TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                     + fic.getTextCounter().getTextCount() + ":" + getName(), JcaLayer2.this);
      // EDREQ is sent (status s03SD) and its result is kept until after the lower layer is
      // resumed.
      int endResult = edreqSend(fic);
      // The lower layer is resumed whether or not EDREQ went out, so a receive left interrupted by
      // interrupt() does not stay blocked.
      getNext().resume();
      if (endResult < 0) { //edreqSend
        forceClose();
        return;
      }
      // A server posts None so s03SD_None closes without waiting; a client sets requireEnd and
      // waits for END in s03SD, while a further close() can force the teardown.
      if (isServer()) pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
      else requireEnd = true;
    }
  }

  /**
   * Interrupt while receiving data is passed down, as in sINIT.
   */
  class sDTRING_eUS5 implements ProtocolMatrix {
    public sDTRING_eUS5() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  /**
   * Resume while receiving data is passed down.
   */
  class sDTRING_eUS6 implements ProtocolMatrix {
    public sDTRING_eUS6() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      setInterrupted(false);
      getNext().resume();
    }
  }

  /**
   * Reset while receiving data.
   */
  class sDTRING_eUS7 implements ProtocolMatrix {
    public sDTRING_eUS7() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      closeSession(pmi);
      pm.setStatus("sINIT");
      getNext().reset();
    }
  }

  /**
   * The lower layer closed while receiving data: reported as a DataDisconnectException session
   * error, as in sDTSING_eLS2.
   */
  class sDTRING_eLS2 implements ProtocolMatrix {
    public sDTRING_eLS2() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      if (se != null) {
        se.setException(new DataDisconnectException(se.getMessage()));
      } else {
        se = new SessionEvent(new DataDisconnectException("sDTRING"));
      }
      fireSessionError(se);
    }
  }

  /**
   * A lower-layer error while receiving is passed up.
   */
  class sDTRING_eLS3 implements ProtocolMatrix {
    public sDTRING_eLS3() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
      fireSessionError(se);
    }
  }

  /**
   * Bytes from the sender are decoded; eDT carries the next record and e90 ends the transfer.
   */
  class sDTRING_eLM1 implements ProtocolMatrix {
    public sDTRING_eLM1() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      try {
        receiveMessage();
      } catch (DecodeException de) {
        error(de);
      } catch (Exception e) {
        error(new MessageExchangeException(e, Log.get("J01") + " " + e.getMessage()));
      }
    }
  }

  /**
   * END after data text: the receive is complete.
   */
  class sDTRING_e90 implements ProtocolMatrix {
    public sDTRING_e90() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      pm.setStatus("s90RD");
      if (checkInfo(3)) return; // checkInfo Normal
      FileInfoContainer fic = getCurrentFile();
      // saveAllCount runs before the count is logged and before endReceive checks the END against
      // the file.
      fic.getTextCounter().saveAllCount();
      TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(RECV) cnt="
                     + fic.getTextCounter().getTextCount() + ":" + getName(), JcaLayer2.this);
      // A client NoFile result returns 1 and still reaches the inquiry.
      if (endReceive(fic, pmi) < 0) return; // endReceive Normal
      fireFileReceivedInquire(new FileTransferEvent(JcaLayer2.this, fic.getFileName().toString()));
    }
  }

  /**
   * Each further record is written by receive1DataText, which keeps the status at sDTRING.
   */
  class sDTRING_eDT implements ProtocolMatrix {
    public sDTRING_eDT() {}

    @Override
    public void call(ProtocolMachineInfo pmi) throws DException {
      if ((TraceLog.getMask() & TraceLog.SYSTEM_1) != 0)
        TraceLog.println(TraceLog.SYSTEM_1, "CALLED:" + getName(), this);
      receive1DataText(pmi);
    }
  }

	/**
	 * sDTSD: the last record was sent and send1DataText posted None; a repeated open is passed
	 * down.
	 */
	class sDTSD_eUS1 implements ProtocolMatrix
	{
		public sDTSD_eUS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			// As in every handler, change the mask test and the println level together.
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			getNext().open();
		}
	}


	/**
	 * Close after all data was sent.
	 */
	class sDTSD_eUS3 implements ProtocolMatrix
	{
		public sDTSD_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			pm.clear();

			// A server still has to send END, so it closes by sending it (status s90SD, replaced
			// by sDWAIT) with a normal result; a client force-closes.
			if(isServer()){
			    if(checkInfo(3)) return;

			    FileInfoContainer fic = getCurrentFile();
			    TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(SEND) cnt="
			        + fic.getTextCounter().getTextCount() + ":" + getName(), JcaLayer2.this);

			    // The result is set to normal just before END is edited, so the peer sees a
			    // successful transfer.
			    fic.setResultCode(new NormalCode());
			    endSend(fic);

				// The eLS2 from the lower-layer close is then handled in sDWAIT.
				pm.setStatus("sDWAIT");
				getNext().close();
			}else forceClose();
		}
	}

	/**
	 * Interrupt and resume are ignored after the last record.
	 */
	class sDTSD_eUS5 implements ProtocolMatrix
	{
		public sDTSD_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDTSD_eUS6 implements ProtocolMatrix
	{
		public sDTSD_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	/**
	 * Reset after the last record.
	 */
	class sDTSD_eUS7 implements ProtocolMatrix
	{
		public sDTSD_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	/**
	 * accept() after the last record is only traced.
	 */
	class sDTSD_eUF2 implements ProtocolMatrix
	{
		public sDTSD_eUF2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}


	/**
	 * Finishes the send once readText ran out of records.
	 */
	class sDTSD_None implements ProtocolMatrix
	{
		public sDTSD_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			FileInfoContainer fic = getCurrentFile();
			TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(SEND) cnt="
				+ fic.getTextCounter().getTextCount() + ":" + getName(),JcaLayer2.this);

			// A server reports the file as sent and, without a close in progress, fires transfer
			// end; it waits for close() to send END. A client sends END with a normal result
			// (status s90SD) and then waits for EDANS.
			if(isServer()){
			    FileTransferEvent fte = new FileTransferEvent(JcaLayer2.this,fic.getFileName().toString());
			    fireFileSent(fte);

				// The same event object is reused for both notifications.
				if(!closeExec)	fireTransferEnd(fte);
			}else{
			    // A failed check stops the client before END is edited.
			    if(checkInfo(3)) return;

			    fic.setResultCode(new NormalCode());
			    endSend(fic);
			}
		}
	}


	/**
	 * The lower layer closed after the last record: reported as DataDisconnectException, as in
	 * sDTSING_eLS2.
	 */
	class sDTSD_eLS2 implements ProtocolMatrix
	{
		public sDTSD_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se != null) se.setException( new DataDisconnectException(se.getMessage()) );
			else 	se = new SessionEvent(new DataDisconnectException("sDTSD"));

			fireSessionError(se);
		}
	}

	/**
	 * A lower-layer error is passed up.
	 */
	class sDTSD_eLS3 implements ProtocolMatrix
	{
		public sDTSD_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			fireSessionError((SessionEvent)pmi.getExtensionInfo());
		}
	}

	/**
	 * Bytes from the peer are decoded after the last record.
	 */
	class sDTSD_eLM1 implements ProtocolMatrix
	{
		public sDTSD_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			try{
				receiveMessage();
			}catch (DecodeException de) {
				error(de);
			}catch (Exception e) {
				error(new MessageExchangeException(e,Log.get("J01") + " " + e.getMessage()));
			}
		}
	}

	/**
	 * EDREQ after the last record: the count is logged, then an accepted EDREQ is reported as a
	 * session error, as in s10RD_e03.
	 */
	class sDTSD_e03 implements ProtocolMatrix
	{
		public sDTSD_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

		    pm.setStatus("s03RD");
		    if(checkInfo(3)) return;

		    FileInfoContainer fic = getCurrentFile();
		    TraceLog.println(TraceLog.INFORMATION, "finish FILE_TRANSFER(SEND) cnt="
				+ fic.getTextCounter().getTextCount() + ":" + getName(),JcaLayer2.this);

			if(edreqReceive(fic,pmi) <0) return;

			InterruptedIOException iie = new InterruptedIOException();
			SessionEvent se = new SessionEvent("session erred.",new DException(iie,iie.getMessage()));
			fireSessionError(se);

		}
	}

	/**
	 * Data text from the peer after sending is reported as an error and the status reverts to
	 * sDTSING.
	 */
	class sDTSD_eDT implements ProtocolMatrix
	{
//   状態:sDTSD(ファイル送信中：要求の送信)
//   (内容:異常なメッセージ受信)
//   --------------------------------------------------
//   処理:
//   setStatus("sDTSING")
		public sDTSD_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
			pm.setStatus("sDTSING");
			error(new MessageExchangeException(Log.get("J01") + " Invalid message was received during data transmission."));
		}
	}

	/**
	 * sDISCING: a client disconnect is in progress; close, interrupt, resume, None, eLS1, eLM1 and
	 * every message event are only traced here.
	 */
	class sDISCING_eUS3 implements ProtocolMatrix
	{
		public sDISCING_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eUS5 implements ProtocolMatrix
	{
		public sDISCING_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eUS6 implements ProtocolMatrix
	{
		public sDISCING_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	/**
	 * Reset while disconnecting skips waiting for the lower layer and ends the session at once.
	 */
	class sDISCING_eUS7 implements ProtocolMatrix
	{
		public sDISCING_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class sDISCING_None implements ProtocolMatrix
	{
		public sDISCING_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eLS1 implements ProtocolMatrix
	{
		public sDISCING_eLS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	/**
	 * The lower layer reported the close: the session ends.
	 */
	class sDISCING_eLS2 implements ProtocolMatrix
	{
		public sDISCING_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			// closeSession runs before the status returns to sINIT, so listeners notified below
			// see a cleared session.
			closeSession(pmi);
			pm.setStatus("sINIT");
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			// When the event carries no SessionEvent, as after forceClose, a new one is built with
			// this handler as source.
			if(se == null) se = new SessionEvent(this,"session closed.");
			fireSessionClosed(se);
		}
	}

	/**
	 * An error while disconnecting is treated as the close itself.
	 */
	class sDISCING_eLS3 implements ProtocolMatrix
	{
		public sDISCING_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se == null) se = new SessionEvent(this,"session closed.");

			// Re-posts the event as eLS2, so sDISCING_eLS2 runs next and the session still ends
			// with sessionClosed.
			pm.setEvent(new ProtocolEvent("eLS2",ProtocolEvent.NO_WAIT,se));
		}
	}

	class sDISCING_eLM1 implements ProtocolMatrix
	{
		public sDISCING_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e01 implements ProtocolMatrix
	{
		public sDISCING_e01() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e02 implements ProtocolMatrix
	{
		public sDISCING_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e03 implements ProtocolMatrix
	{
		public sDISCING_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e10 implements ProtocolMatrix
	{
		public sDISCING_e10() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e20 implements ProtocolMatrix
	{
		public sDISCING_e20() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_e90 implements ProtocolMatrix
	{
		public sDISCING_e90() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDISCING_eDT implements ProtocolMatrix
	{
		public sDISCING_eDT() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	/**
	 * sDWAIT: a server disconnect is in progress; close, interrupt, resume, None, eLS1, eLM1 and
	 * every message event are only traced here.
	 */
	class sDWAIT_eUS3 implements ProtocolMatrix
	{
		public sDWAIT_eUS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eUS5 implements ProtocolMatrix
	{
		public sDWAIT_eUS5() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eUS6 implements ProtocolMatrix
	{
		public sDWAIT_eUS6() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	/**
	 * Reset while waiting for the disconnect ends the session at once.
	 */
	class sDWAIT_eUS7 implements ProtocolMatrix
	{
		public sDWAIT_eUS7() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			closeSession(pmi);
			pm.setStatus("sINIT");
			getNext().reset();
		}
	}

	class sDWAIT_None implements ProtocolMatrix
	{
		public sDWAIT_None() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eLS1 implements ProtocolMatrix
	{
		public sDWAIT_eLS1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	/**
	 * The lower layer reported the close: same finish as sDISCING_eLS2.
	 */
	class sDWAIT_eLS2 implements ProtocolMatrix
	{
		public sDWAIT_eLS2() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			closeSession(pmi);
			pm.setStatus("sINIT");
			SessionEvent se = (SessionEvent)pmi.getExtensionInfo();
			if(se == null) se = new SessionEvent(this,"session closed.");
			fireSessionClosed(se);
		}
	}

	/**
	 * An error while waiting for the disconnect.
	 */
	class sDWAIT_eLS3 implements ProtocolMatrix
	{
		public sDWAIT_eLS3() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) != 0)
				TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);

			// Only a server handles it, and only when the error is a DisconnectException; it then
			// closes the lower layer again and sets the layer status back to "normal". Other
			// errors, and any error on a client, are ignored.
			if(isServer()){
				Exception ex = ((SessionEvent)pmi.getExtensionInfo()).getException();
				if(ex instanceof DisconnectException){
				    try{
						// A failure of this close is fired as a session error with this handler as
						// source, instead of thrown to the engine.
						getNext().close();
						setStatus("normal");
					}catch(DException de){
						fireSessionError(new SessionEvent(this,de));
					}

				}
			}
		}
	}

	class sDWAIT_eLM1 implements ProtocolMatrix
	{
		public sDWAIT_eLM1() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e01 implements ProtocolMatrix
	{
		public sDWAIT_e01() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e02 implements ProtocolMatrix
	{
		public sDWAIT_e02() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e03 implements ProtocolMatrix
	{
		public sDWAIT_e03() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e10 implements ProtocolMatrix
	{
		public sDWAIT_e10() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e20 implements ProtocolMatrix
	{
		public sDWAIT_e20() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_e90 implements ProtocolMatrix
	{
		public sDWAIT_e90() {}

		@Override
		public void call(ProtocolMachineInfo pmi) throws DException
		{
			if((TraceLog.getMask()&TraceLog.SYSTEM_1) == 0) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:" + getName(), this);
		}
	}

	class sDWAIT_eDT implements ProtocolMatrix {
		public sDWAIT_eDT() {}
		@Override
		public void call(ProtocolMachineInfo pmi) throws DException {
			if( (TraceLog.getMask() & TraceLog.SYSTEM_1) == 0 ) return;
			TraceLog.println(TraceLog.SYSTEM_1,"CALLED:"+JcaLayer2.this.getName(),this);
		}

	}

	/**
	 * Traces at most the first 46 bytes as hex, with the full length in the text: a 100-byte
	 * message prints DUMP(100) and 46 bytes. A null array prints nothing.
	 */
	public void dumpMessage(byte[] b,int mask,String type) {
		if( b==null ) return;
		int size = b.length;
		int dumpSize = (size < 46) ? size : 46;
		TraceLog.println(mask,getName()+":"+type+
			"-DUMP("+size+")="+Code.parseHexString(b,0,dumpSize),
			this);
	}

	/**
	 * Sends Message.
	 * @return <code>-1</code>:fail, <code>0</code>:success
	 */
	private int sendMessage(_JCMsg msg) {

		// Encodes and sends one control message; every failure is reported here, so callers only
		// test for -1.
		try{

			byte[] b = msg.encode(this);

			// The encoded message must be exactly the session size: with comTextSize 2048, a
			// 2040-byte result is reported as DataLengthException and not sent. The length goes
			// into the exception as its second argument.
			if( b.length != getComTextSize() ) {
				error(new DataLengthException(Log.get("S02")+b.length+" Layer="+getMaxTextSize()+")",String.valueOf(b.length)));
				return -1;
			}

			// lastMsg is set before sending, so a send failure reported below names the segment of
			// this very message.
			setLastMsg(b);

			// EDREQ goes down with second argument 5 and every other control message with 1; data
			// text in send1DataText uses 0.
			if( msg instanceof _JCEdReq ) {
				((MessageExchangeLayer2)getNext()).send(b,5);
			} else {
				((MessageExchangeLayer2)getNext()).send(b,1);
			}

			// Dumped under the SYSTEM_3 bit.
			if( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0 ) {
				dumpMessage(b,TraceLog.SYSTEM_3,"SEND");
			}

		}catch(WaitDisconnectException wde){
			return -1;
		}catch(DisconnectException dce){

			// For a TYPE=4 failure, wait briefly to see whether the lower layer has already disconnected.
			boolean isDisconnectHappened = false;
			// Only a failure whose text contains "TYPE=4" is probed: up to 10 checks, 50 ms apart
			// (about half a second), for the UstLayer2 below being unconnected with its own
			// machine in sINIT or s99. This probe casts getNext() to UstLayer2 and reads its pm
			// field.
			if( dce.getMessage()!=null && dce.getMessage().contains("TYPE=4")) {
				for( int n=0; n<10; n++ ) {
					if( !((UstLayer2)getNext()).isConnected() ) {
						ProtocolMachine2 _pm = ((UstLayer2)getNext()).pm;
						if( "sINIT".equals(_pm.getStatus())||"s99".equals(_pm.getStatus()) ) {
							isDisconnectHappened = true;
							break;
						} 
					}
					// An interrupt during the pause is swallowed and the next check follows.
					try{Thread.sleep(50L);}catch(InterruptedException ex){}
				}
			}

			// When the lower layer has already gone, a plain Exception with the original text is
			// reported even during a close; otherwise a CtrlDisconnectException with the last
			// segment is reported, and only when no close is in progress.
			if( isDisconnectHappened ) {
				error(new Exception(dce.getMessage()));

			}else if(!closeExec) {
				error(new CtrlDisconnectException(dce.getMessage(),getLastMsgSeg()));
			}
			return -1;

		}catch(Exception e){

			// Other failures are reported only when no close is in progress, so errors during a
			// close do not reach listeners.
			if(!closeExec) error(e);
			return -1;
		}

		return 0;
	}


	/**
	 * Sends Data Text.
	 */
	private void send1DataText(ProtocolMachineInfo pmi) {
		// Sends one data text record and decides the next step: more records go through sDTSING,
		// the end through sDTSD.
		if(checkInfo(3))return;

		FileInfoContainer fic = getCurrentFile();

		// Reads Text-records from file.
		byte[] buf = null;
		try{
			// A read failure is reported and the loop stops with the status unchanged.
			buf = fic.readText();
		}catch(FileTransferException fte) {
			error(fte);
			return;
		}

		// A null read means no records remain: sDTSD with None, so sDTSD_None finishes the
		// transfer.
		if( buf==null ) {
			pm.setStatus("sDTSD");
			pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
			return;
		}

		// check textCount
		if( fic.getTextCounter().getTextCount() > MAX_DATA_COUNT ) {
			error(new DataCountMaxOverException("TextCount is over.",""));
			return;
		}

		try{

			// Records longer than the maximum are rejected; shorter ones go through _JMsg.encode
			// with the maximum size for padding, so a 1000-byte record with a 2048 maximum is
			// padded while a 3000-byte one is reported.
			if( buf.length > getMaxTextSize() ) {
				error(new MessageExchangeException(Log.get("S02")+buf.length+" Layer="+getMaxTextSize()+")"));
				return;
			}

			if( buf.length < getMaxTextSize() ) {
				buf = _JMsg.encode(buf, getMaxTextSize()); // PADDING
			}

			// lastMsg holds the padded record, so getLastMsgSeg sees data text here unless its
			// first two characters happen to be "AA" or "BB".
			setLastMsg(buf);
			((MessageExchangeLayer2)getNext()).send(buf,0);

		} catch(ReverseInterruptException ex) {
			return;

		} catch(WaitDisconnectException e) {
			dumpMessage(buf,TraceLog.WARNER,"SEND");
			TraceLog.println(TraceLog.WARNER,"send data canceled by disconnecting.",this);

			pm.setStatus("sDTSING");
			return;

		} catch(DisconnectException e) {
			error(new DataDisconnectException(e.getMessage()));
			return;

		} catch(Exception e) {
			error(e);
			return;
		}

		if( (TraceLog.getMask() & TraceLog.SYSTEM_4) != 0  ) {
			dumpMessage(buf,TraceLog.SYSTEM_4,"SEND");
		}

		// Unlike the dump above, this trace line is not guarded by a mask test.
		TraceLog.println(TraceLog.SYSTEM_4,getName()+"**>> DataText COUNT="+
			fic.getTextCounter().getTextCount()+",REC="+fic.getCurrentTextObject().count(),this);
		// Posting None here is what drives the loop: sDTSING_None calls this method again for the
		// next record.
		pm.setStatus("sDTSING");
		pm.setEvent(new ProtocolEvent("None", ProtocolEvent.NO_WAIT));
	}


	/**
	 * Receives Data Text.
	 */
	private void receive1DataText(ProtocolMachineInfo pmi) {

		// Writes one received data text record. sDTRING is set first, even when a check below
		// fails, so the following eDT events reach sDTRING_eDT.
		pm.setStatus("sDTRING");

		if(checkInfo(3))return;

		// The decoded message travels as the event's extension info; only eDT handlers call this,
		// so the cast to _JMsg matches.
		_JMsg msg = (_JMsg)pmi.getExtensionInfo();

		FileInfoContainer fic = getCurrentFile();

		// check textCount
		if( fic.getTextCounter().getTextCount() > MAX_DATA_COUNT ) {
			// The count is checked before writing: a counter above 999999 rejects the record with
			// DataCountMaxOverException.
			error(new DataCountMaxOverException("TextCount is over.",""));
			return;
		}

		// Writes received data to buffer.
		try {
			// A write failure is reported and the status stays sDTRING.
			fic.writeText(msg.getData());
		}catch(FileTransferException fte) {
			error(fte);
			return;
		}

		if( (TraceLog.getMask() & TraceLog.SYSTEM_4) != 0 ) {
			TraceLog.println(TraceLog.SYSTEM_4,getName()+"<<** DataText COUNT="+
				fic.getTextCounter().getTextCount()+",REC="+fic.getCurrentTextObject().count(),this);
		}
	}


	/**
	 * Receives a message from the lower layer.
	 * @throws Exception The receiving or decoding fails.
	 */
	private void receiveMessage()
		throws Exception {

		// Pulls one message from the lower layer.
		byte[] wb = ((MessageExchangeLayer2)getNext()).receive();
		// No data only logs a warning; no event is posted, so the machine stays in its status.
		if( wb==null ) {
			TraceLog.println(TraceLog.WARNER,getName()+":excute receive() for under LAYER, but no data.",this);
			return;
		}

		// The raw bytes become lastMsg before decoding, so even when decode throws, getLastMsgSeg
		// points at the bytes that failed.
		setLastMsg(wb);

		// Receives message
		_JMsg msg = _JMsg.decode(wb,this);

		// Provides pm with ProtocolEvent
		pm.setEvent(new ProtocolEvent(msg.getEvent(this), ProtocolEvent.NO_WAIT , msg));
	}


	/**
	 * Checks transfer information.
	 * @return <code>false</code>: normal, <code>true</code>:Exception occurs
	 */
	private boolean checkInfo(int type) {

		// Checks are cumulative by level: 1 needs certification info, 2 adds a current file, 3
		// adds its text container. With type 2 and no current file, J06 is reported and true
		// returned, and the text container is never looked at. Every failure has been reported
		// before true is returned.
		if(!hasCertificationInfo()) {
			error(new InsufficientPropertiesException(Log.get("J05")));
			return true;
		}

		// Type 0 or 1 stops after the certification check.
		if(type<2)return false;

		FileInfoContainer fic = getCurrentFile();
		if(fic==null){
			error(new InsufficientPropertiesException(Log.get("J06")));
			return true;
		}

		// Type 2 stops once a current file exists.
		if(type<3)return false;

		if(!fic.hasTextContainer()){
			error(new InsufficientPropertiesException(Log.get("J07")));
			return true;
		}
		return false;
	}


	/**
	 * sets the forceClose() to <code>ProtocolMachine</code>.
	 * @throws DException
	 */
	private void forceClose()
		throws DException {

		// Picks the disconnect status by role: sDWAIT for a server, sDISCING for a client.
		if (isServer())pm.setStatus("sDWAIT");
		else pm.setStatus("sDISCING");

		// The lower layer is reset, not closed, so no answer from the peer is awaited.
		getNext().reset();

		// Posts eLS2 itself with no SessionEvent, so the matching eLS2 handler runs closeSession
		// and fires sessionClosed with a newly built event.
		pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT));
	}


	/**
	 * <code>JcaSession</code> is closed.
	 */
	private void closeSession(ProtocolMachineInfo pmi) {

		// Returns the layer to its pre-session state. pmi is not read, so finalize can pass null.
		setStatus("normal");

		// removeFiles
		removeFiles();

		// Assembly on a UstLayer2 below is turned off, as at session start.
		MessageExchangeLayer next = (MessageExchangeLayer)getNext();
		if( next instanceof UstLayer2 )
			next.setAssemblyEnabled(false,0,0);

		// Session date and time, station code, password and mode are cleared, so the next session
		// starts without the previous login data.
		setSessionDateTime(null);
		setStationCode(null);
		setPassword(null);
		setCurrentMode(null);


		// pm is cleared and every per-session flag reset; the status is left to the caller, which
		// sets sINIT.
		pm.clear();
		denyExec = false;

		closeExec = false;

		requireEnd = false;
		// -1 lets the next sCONNECT_eUF1 take getMaxTextSize() again.
		comTextSize = -1;
		dataCount2Check = false;
		setLastMsg(null);


	}


	/**
	 * <code><JcaSession/code> is aborted.
	 *	Throws <code>InvalidCallingException</code>.
	 */
	private void invalidCall() throws DException{

		// Always throws; the text records the machine's status and pending event at the time of
		// the rejected call.
		TraceLog.println(TraceLog.WARNER, "CALLED invalidCall():"+getName(), this);

		throw new InvalidCallingException("Invalid method calling."
			+ "status=" + pm.getStatus()
			+ " event=" + (pm.lookEvent()));
	}

	/**
	 *	Reports an invalid message.
	 */
	private void invalidMessage() {

		// Marks the current file, if there is one, with an OtherError result before reporting, so
		// the refusal carries a failure code.
		TraceLog.println(TraceLog.WARNER, "CALLED invalidMessage():"+getName(), this);

		FileInfoContainer fic = getCurrentFile();

		if (fic != null){
			fic.setResultCode(new OtherError("InvalidMessage"));
		}

		error(new InvalidMessageException("Invalid event."
			+ "status=" + pm.getStatus()
			+ " event=" + (pm.lookEvent())));
	}

	/**
	 * Central failure report used by nearly every handler and helper; callers mostly return right
	 * after it, leaving the machine status as it was.
	 */
	@Override
	public void error(Exception e) {

		// Logged twice: once with the exception text and once with its stack trace.
		TraceLog.println(TraceLog.WARNER,getName()+":***ERROR["+e+"]",this);
		TraceLog.println(TraceLog.WARNER,getName(),this,e);

		setStatus("error");
		// A DException goes to listeners as it is; anything else is set as the detail of a new
		// SessionException.
		SessionEvent se = null;
		if( e instanceof DException )
			se = new SessionEvent(this, (DException)e);
		else {
			SessionException sex = new SessionException();
			sex.setDetail(e);
			se = new SessionEvent(this, sex);
		}
		// Listeners are told synchronously; the layer status has already become "error", so later
		// isNormalStatus() calls return false until closeSession or a reset restores "normal".
		fireSessionError(se);

	}

	/**
	 * <code><JcaSession/code> is normal.
	 *
	 * @return <code>true</code>:normal, <code>false</code>:abnormal
	 */
	private boolean isNormalStatus() {
		// Exactly "normal": error(), sessionError, setErrorStatus and setErrorResultCode set
		// "error", and closeSession, sINIT_eUS7 and sDWAIT_eLS3 restore "normal".
		return "normal".equals(getStatus());
	}


	/**
	 * Public way to mark the layer failed without firing a session error.
	 */
	public void setErrorStatus() {
		setStatus("error");
	}

	/**
	 * Sets error-status, and an error result code on <code>fic</code> if it is still normal.
	 * @param fic FileInfoContainer
	 */
	private void setErrorResultCode(FileInfoContainer fic){
		// The layer goes to "error" in all cases, while the file's result changes only while it is
		// still normal, so an earlier, more specific code is kept.
		setStatus("error");
		if(fic.isNormal())fic.setResultCode(new OtherError());
	}



	/**
	 * Sends STREQ.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int streqSend(FileInfoContainer fic) {

		// STREQ opens a normal transfer; edit fills it from this layer and the current file.
		_JCStReq msg = new _JCStReq();

		// An edit failure is reported and the status stays sCONNECT.
		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		// Remove effect from another sub-layer
		MessageExchangeLayer next = (MessageExchangeLayer)getNext();
		// UstLayer2 assembly is turned off only when the session size differs from the maximum,
		// for example comTextSize 1024 against a 2048 maximum.
		if( next instanceof UstLayer2 && getMaxTextSize()!=getComTextSize() )
			next.setAssemblyEnabled(false,0,0);

		// Sets status as <code>s01SD</code>.
		pm.setStatus("s01SD");

		if( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0 ) {
			TraceLog.println(TraceLog.SYSTEM_3, ">>> STREQ sent >>>", this);
		}
		return 0;
	}


	/**
     *	Receives STREQ. End processing when received failure respose.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int streqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		// The decoded STREQ is taken from the event.
		_JCStReq msg = (_JCStReq)pmi.getExtensionInfo();

		try{
			// An addFile failure is ignored, so validation and checks still run and report their
			// own errors.
			addFile(fic);
		}catch(Exception e){}

		try {
			// When validate throws, check is still called on fic before the error is reported; its
			// result is not used.
			msg.validate(this);
		}catch(Exception ex){
			msg.check(this, fic);
			error(ex);
			return -1;
		}

		// check compares the message with fic; any non-normal result is reported as M01.
		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M01")));
			return -1;
		}

        //Checks transfer mode.
		if( !canReceive() && getCurrentMode().isReceive() ){
			// A receive request on a layer that cannot receive is refused with J03, and a send
			// request on a layer that cannot send with J04; both mark fic with OtherError.
			// getCurrentMode() must be set by this point.
			fic.setResultCode(new OtherError("Mode is invaild."));
			error(new FileTransferException(Log.get("J03")));
			return -1;
		}
		if( !canSend() && getCurrentMode().isSend() ){
			fic.setResultCode(new OtherError("Mode is invalid."));
			error(new FileTransferException(Log.get("J04")));
			return -1;
		}

		return 0;
	}


	/**
     * Sends STANS.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int stansSend(FileInfoContainer fic) {

        //Sets status as <code>s10SD</code>.
		pm.setStatus("s10SD");

		// The status is set to s10SD above, before editing, so it stays s10SD even when the edit
		// or the send fails.
		_JCStAns msg = new _JCStAns();

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		// Remove effect from another sub-layer
		MessageExchangeLayer next = (MessageExchangeLayer)getNext();
		if( next instanceof UstLayer2 && getMaxTextSize()!=getComTextSize() )
			next.setAssemblyEnabled(false,0,0);

		if( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0 ) {
			TraceLog.println(TraceLog.SYSTEM_3, ">>> STANS sent >>>", this);
		}
		return 0;
	}
	/**
	 * Receives STANS
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int stansReceive(FileInfoContainer fic, ProtocolMachineInfo pmi){

		// The decoded STANS is taken from the event.
		_JCStAns msg = (_JCStAns)pmi.getExtensionInfo();

		try {
			msg.validate(this);
		}catch(Exception ex){
			error(ex);
			return -1;
		}

		// A non-normal result in the answer is copied to fic and reported as R10, before the
		// message check runs.
		ResultCode result = msg.getResultCode();
		if (!result.isNormal()) {
			fic.setResultCode(result);
			error(new ResultCodeException(Log.get("R10")));
			return -1;
		}

		// A normal answer must also pass check against fic (M10).
		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M10")));
			return -1;
		}
		return 0;
	}



	/**
     * Sends EDREQ.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int edreqSend(FileInfoContainer fic)
		throws DException {
		// EDREQ asks the peer to end the transfer.
		_JCEdReq msg = new _JCEdReq();

        //Sets status as <code>s03SD</code>.
		pm.setStatus("s03SD");

		// s03SD is already set above, so an edit or send failure still leaves the machine in
		// s03SD; callers react to the -1 by force-closing.
		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		if( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0 ) {
			TraceLog.println(TraceLog.SYSTEM_3, ">>> EDREQ sent >>>", this);
		}
		return 0;
	}

	/**
	 * Receives EDREQ
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int edreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		// The EDREQ setting is traced first when DEBUG_1 is on.
		if( (TraceLog.getMask() & TraceLog.DEBUG_1) != 0  )
			TraceLog.println(TraceLog.DEBUG_1,"enabled = " + edReq, this);

		_JCEdReq msg = (_JCEdReq)pmi.getExtensionInfo();

		// check runs before the edReq test, so a malformed EDREQ is reported as M03 whether or not
		// EDREQ is enabled.
		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M03")));
			return -1;
		}
		// With edReq off, a well-formed EDREQ is refused through invalidMessage, which marks the
		// file OtherError.
		if(!edReq){
			invalidMessage();
			return -1;
		}
		return 0;
	}

	/**
     * Sends EDANS.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int edansSend(FileInfoContainer fic) {
		// EDANS answers a received END; s20SD is set before editing.
		_JCEdAns msg = new _JCEdAns();


        //Sets status as <code>s20SD</code>.
		pm.setStatus("s20SD");

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		if( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0 ) {
			TraceLog.println(TraceLog.SYSTEM_3, ">>> EDANS sent >>>", this);
		}
		return 0;
	}
	/**
	 * Receives EDANS
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int edansReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		// The decoded EDANS is validated first, then checked against fic (M20).
		_JCEdAns msg = (_JCEdAns)pmi.getExtensionInfo();

		try {
			msg.validate(this);
		}catch(Exception ex){
			error(ex);
			return -1;
		}

		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M20")));
			return -1;
		}
		return 0;
	}


	/**
	 * Sends RSREQ.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int rsreqSend(FileInfoContainer fic) {
		// RSREQ opens a retransmission; s02SD is set only after a successful send, so a failure
		// leaves sCONNECT.
		_JCRsReq msg = new _JCRsReq();

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

        //Sets status as <code>s02SD</code>.
		pm.setStatus("s02SD");

		if( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0 ) {
			TraceLog.println(TraceLog.SYSTEM_3, ">>> RSREQ sent >>>", this);
		}
		return 0;
	}


	/**
	 * Receives RSREQ. When received failure respose, the process is ended.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int rsreqReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		// The decoded RSREQ is taken from the event; the steps match streqReceive, with M02 for a
		// failed check.
		_JCRsReq msg = (_JCRsReq)pmi.getExtensionInfo();

		try{
			// An addFile failure is ignored, as in streqReceive.
			addFile(fic);
		}catch(Exception e){}

		try {
			msg.validate(this);
		}catch(Exception ex){
			msg.check(this, fic);
			error(ex);
			return -1;
		}

		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M02")));
			return -1;
		}

        //Confirms that transfer mode is correct.
		if( !canReceive() && getCurrentMode().isReceive() ){
			fic.setResultCode(new OtherError("Mode is invaild."));
			error(new FileTransferException(Log.get("J03")));
			return -1;
		}
		if( !canSend() && getCurrentMode().isSend() ){
			fic.setResultCode(new OtherError("Mode is invalid."));
			error(new FileTransferException(Log.get("J04")));
			return -1;
		}


        //Fires <code>RetransmitEventListner</code>.
		try {
			// After the mode checks, retransmit listeners get the file's retransmit property; a
			// listener failure is reported and the request refused.
			fireRetransmitEventListner(fic.getRetransmitProperty());
		}catch(Exception ex) {
			error(ex);
			return -1;
		}
		return 0;
	}


	/**
     * Sends END.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success
	 */
	private int endSend(FileInfoContainer fic) {
		// END closes a transfer from the side that sent data, or refuses a request.
		_JCEd msg = new _JCEd();

		try {
			msg.edit(this, fic);
		}catch(Exception e) {
			error(e);
			return -1;
		}

		// The counts are saved and the status set to s90SD before sending, so both happen even
		// when the send fails.
		fic.getTextCounter().saveAllCount();
        //Sets status as <code>s90SD</code>.
		pm.setStatus("s90SD");

		//Sends the message.
		if (sendMessage(msg)<0)return -1;

		if( (TraceLog.getMask() & TraceLog.SYSTEM_3) != 0 ) {
			TraceLog.println(TraceLog.SYSTEM_3, ">>> END   sent >>>", this);
		}
		return 0;
	}


	/**
	 * Receives END.
     * @param fic FileInfoContainer
     * @return <code>-1</code>: failed, <code>0</code>: success, <code>1</code>: no file
	 */
	private int endReceive(FileInfoContainer fic, ProtocolMachineInfo pmi) {

		// The decoded END is validated first.
		_JCEd msg = (_JCEd)pmi.getExtensionInfo();

		try {
			msg.validate(this);
		}catch(Exception ex){
			error(ex);
			return -1;
		}

		// Only a client honours a non-normal result: it is copied to fic, NoFile returns 1 and
		// anything else is reported as R90 with -1. A server skips this and goes straight to the
		// message check.
		ResultCode result = msg.getResultCode();
		if (!result.isNormal() && !isServer()){
			fic.setResultCode(result);
			if (result instanceof NoFile){
				return 1;
			}
			error(new ResultCodeException(Log.get("R90")));
			return -1;
		}

		// Callers test only for a negative value, so 1 continues like 0 after fic received the
		// NoFile code.
		if (!msg.check(this, fic).isNormal()) {
			error(new MessageCheckException(Log.get("M90")));
			return -1;
		}

		return 0;
	}


	/**
	 * get last-sending message seg
	 */
	public String getLastMsgSeg() {

		// Names the last message from its first four bytes: "UK" for none, a control code such as
		// "10", or "DT" for data text.
		if( lastMsg==null ) return "UK";
		if( lastMsg.length < 4 ) return "UK";

		// Fewer than four bytes, or a charset the platform lacks, give "UK".
		byte[] msgSeg = new byte[4];
		System.arraycopy(lastMsg,0,msgSeg,0,4);

		String seg = null;
		try {
			// Decoded with the same unified encoding that setEncodeType chose, so the comparisons
			// below work for EBCDIC as well as SJIS or EUCJIS traffic.
			seg = new String(msgSeg, MessageItem.getUnifiedEncodeType());
		}catch(UnsupportedEncodingException uee) {
			return "UK";
		}

		// The first two characters mark a control message only when they are "AA" or "BB";
		// anything else is taken as data text.
		String appId = seg.substring(0,2);
		String reqType = seg.substring(2,4);
		// For example, "AA10" gives "10", "XY10" gives "DT" and "AA55" gives "UK".
		if( !"AA".equals(appId) && !"BB".equals(appId) ) return "DT";

		if(
			!"01".equals(reqType)
			&& !"02".equals(reqType)
			&& !"03".equals(reqType)
			&& !"10".equals(reqType)
			&& !"20".equals(reqType)
			&& !"90".equals(reqType)
		) return "UK";

		// One of 01, 02, 03, 10, 20 or 90, the same codes the e01 to e90 events use.
		return reqType;
	}

	/**
	 *	Resets the lower layer, closes the session and releases the protocol machine.
	 */
	@Override
	public void finalize() {
		// Each step runs in its own try, so a failure in one still lets the rest run.
		TraceLog.println(TraceLog.INFORMATION,"START finalize.",this);

		// The lower layer is reset first, then the session state is cleared with
		// closeSession(null), which never reads its argument.
		try{
			getNext().reset();
		}catch(Exception e){}
		try{
			closeSession(null);
		}catch(Exception e){}

		try{
			// pm is released and set to null, so toString can no longer be called afterwards.
			if(pm!=null)pm.finalize();
			pm = null;
		}catch(Exception e){}
		try{
			super.finalize();
		}catch(Throwable e){}
		TraceLog.println(TraceLog.INFORMATION,"FINISHED finalize.",this);
	}

	/**
	 * <code>toString</code>
	 */
	@Override
	public String toString() {

		// Appends the machine status, pending event and current mode to the superclass text.
		StringBuffer sb = new StringBuffer(255);
		sb.append(super.toString());
		sb.append("\nJcaLayer2[status=");
		sb.append(pm.getStatus());
		sb.append(" event=");
		sb.append(pm.lookEvent());
		sb.append(" currentMode=");
		sb.append(mode);
		sb.append("]");

		return new String(sb);
	}

//=========SessionEv Methods====================

	@Override
	public void sessionOpening(SessionEvent se) {
	}

}
