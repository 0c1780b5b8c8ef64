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

/**
 * <p>Description:JCA通信レイヤクラス</p>
 */
public class JcaLayer2
    extends FileTransferLayer implements MessageExchangeListener,ProtocolMachineRunner2 {
  private int OPEN_WAIT_TIME = -1;
  private int CLOSE_WAIT_TIME = -1;
  private static int MAX_DATA_COUNT = 999999;

  public ProtocolMachine2 pm = null;//JCA通信プロトコルステートマシン

  private boolean closeExec = false;//CLOSEコールフラグ
  private boolean denyExec = false;//DENYコールフラグ
  private boolean edReq = true;//拡張データ時のED要求
  private boolean requireEnd = false;//カレントレイヤ所有のCLOSEコール発生(QX等)
  private TransferMode mode = null;//転送モード
  private String id = null;//ログイン情報
  private boolean dataCount2Check = false;
  private byte[] lastMsg = null;
  private int comTextSize = -1; //通信設定を反映したテキストサイズ

  public JcaLayer2() { this(null);}

  public JcaLayer2(String name) {
    super(name);
    // Status is set to sINIT before the handlers load, so the first open() dispatches eUS1 to
    // sINIT_eUS1.
    pm = new ProtocolMachine2(this, 50);
    pm.setStatus("sINIT");
    propertiesLoader = new _JcaPropertiesLoader(this);
    loadMatrix();
  }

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
    // A handler that fails to load is printed and skipped, so the remaining entries are still
    // registered with appendCash.
    for (int i = 0; i < pms.length; i++) {
      try {
        pm.appendCash(pms[i], needToCall(pms[i]));
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }

  }

  public int getRealTextSize() {
    // comTextSize is not used here; this returns the size from getMaxTextSize().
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
    this.comTextSize = size;
  }

  /**
   * @return int
   */
  public int getComTextSize() {
    return comTextSize;
  }

  /**
   * Resolves handler m to the inner class "JcaLayer2$" + m and builds it with this as the
   * enclosing instance. If the class has no public constructor, getConstructors() is empty, and
   * that case is reported as ClassNotFoundException too.
   */
  public Object needToCall(String m) throws Exception {
    String className = "vic.jplan.net2.jca.JcaLayer2$" + m;
    Class c = Class.forName(className);
    Object[] arg = new Object[1];
    arg[0] = this;
    try {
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
    TraceLog.println(268435456, "CALLED invalidEvent():" + getName(), this);
    // A numeric last segment raises CtrlSeqException carrying that segment. Any other segment,
    // including null, raises InvalidEventException.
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
    // A null file name, or any exception while loading, falls back to the defaults. Values set by
    // a partial load before the failure are overwritten only where the defaults set them.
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
    setRetransmissible(true);
    setCompressible(false);
    setEncodeType("EBCDIC");
    setEdReqEnabled(true);
  }

  public void setEncodeType(String type){
    // Cp930 is the charset used for "EBCDIC". An unrecognised type leaves the current encoding
    // unchanged, and a null type throws NullPointerException.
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
    // 0x800000 is 8388608 and 0x400000 is 4194304, so each mask test matches the level passed to
    // println.
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED open():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eUS1", ProtocolEvent.WAIT));
    try {
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      // ClassNotFoundException as the detail means no handler exists for this state and event.
      // invalidCall() runs first, and the original exception is still rethrown.
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN open():" + getName(), this);
    }
  }

  public void close() throws DException {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608,
                       "CALLED close()[" + closeExec + ":" + requireEnd + "]:" +
                       getName(), this);
    }
    //CLOSEコール済＆CLOSE処理中(IFレイヤは終了済)
    if (closeExec && requireEnd == false) {
      if ( (TraceLog.getMask() & 0x400000) != 0) {
        TraceLog.println(4194304, "RETURN close()[NOT TOP]:" + getName(), this);
      }
      return;
    }
    // The flag is set before the engine runs. A close() that reaches this layer again during that
    // run therefore stops at the guard above.
    closeExec = true;
    try {
      pm.setEvent(new ProtocolEvent("eUS3", ProtocolEvent.WAIT));
      pm.runEngine(ProtocolEvent.WAIT);
    }
    catch (DException e) {
      if (e.getDetail() instanceof ClassNotFoundException) {
        invalidCall();
      }
      throw e;
    }
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN close()[TOP]:" + getName(), this);
    }
  }

  public void interrupt() throws DException {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED interrupt():" + getName(), this);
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
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN interrupt():" + getName(), this);
    }
  }

  public void resume() throws DException {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED resume():" + getName(), this);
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
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN resume():" + getName(), this);
    }
  }

  public void reset() throws DException {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED reset():" + getName(), this);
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
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN reset():" + getName(), this);
    }
  }

  public void startTransfer() throws DException {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED startTransfer():" + getName(), this);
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
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN startTransfer():" + getName(), this);
    }
  }

  public void accept() throws DException {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED accept():" + getName(), this);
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
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN accept():" + getName(), this);
    }
  }

  public void deny() throws DException {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED deny():" + getName(), this);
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
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN deny():" + getName(), this);
    }
  }

  public void retransmit() throws DException {
    // Level 268435456 (0x10000000) is printed without a mask check. Retransmission is never
    // supported here, so this always throws.
    TraceLog.println(268435456, "CALLED retransmit():" + getName(), this);
    throw new InvalidCallingException(Log.get("J09"));
  }

  /**
   * セッションオープン時コール
   * @param se SessionEvent
   */
  public void sessionOpened(SessionEvent se) {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED sessionOpened():" + getName(), this);
    }
    // Listener callbacks use NO_WAIT and pass a DException to error() instead of throwing it.
    pm.setEvent(new ProtocolEvent("eLS1", ProtocolEvent.NO_WAIT, se));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    }
    catch (DException e) {
      error(e);
    }
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN sessionOpened():" + getName(), this);
    }
  }

  /**
   * セッションクローズ時コール
   * @param se SessionEvent
   */
  public void sessionClosed(SessionEvent se) {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED sessionClosed():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eLS2", ProtocolEvent.NO_WAIT, se));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    }
    catch (DException e) {
      error(e);
    }
    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN sessionClosed():" + getName(), this);
    }
  }

  /**
   * セッションエラー時コール
   * @param se SessionEvent
   */
  public void sessionError(SessionEvent se) {
    // 切断例外を最後のメッセージ種別に応じた例外に置き換える
    if(se != null) {
      Exception ex = se.getException();
      if(ex instanceof DisconnectException){
        // "DT" maps to DataDisconnectException, and "UK" keeps the original exception. Any other
        // segment, including null, becomes CtrlDisconnectException carrying that segment.
        String msgSeg = getLastMsgSeg();
        String exMsg  = ex.getMessage();
        if("DT".equals(msgSeg)){
          se.setException( new DataDisconnectException(exMsg));
        }else if(!"UK".equals(msgSeg)){
          se.setException( new CtrlDisconnectException(exMsg, msgSeg));
        }
      }
    }

    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED sessionError():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eLS3", ProtocolEvent.NO_WAIT, se));
    // The layer status becomes "error" before the eLS3 handler runs, so that handler already sees
    // the error status.
    setStatus("error");
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    }
    catch (DException e) {
      error(e);
    }

    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN sessionError():" + getName(), this);
    }
  }

  /**
   * メッセージ到着時コールバック
   * @param mee MessageExchangeEvent
   */
  public void messageArrived(MessageExchangeEvent mee) {
    if ( (TraceLog.getMask() & 0x800000) != 0) {
      TraceLog.println(8388608, "CALLED messageArrived():" + getName(), this);
    }
    pm.setEvent(new ProtocolEvent("eLM1", ProtocolEvent.NO_WAIT, mee));
    try {
      pm.runEngine(ProtocolEvent.NO_WAIT);
    }
    catch (DException e) {
      error(e);
    }

    if ( (TraceLog.getMask() & 0x400000) != 0) {
      TraceLog.println(4194304, "RETURN messageArrived():" + getName(), this);
    }
  }

  class sINIT_eUS1
      implements ProtocolMatrix {
    public sINIT_eUS1() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // Files left from an earlier run are removed before the lower layer is opened.
      removeFiles();//残存ファイルの削除
      MessageExchangeLayer next = (MessageExchangeLayer) getNext();
      if ( (next instanceof UstLayer2)) {
        // If turning assembly off fails, the pending assembly is cleared and the call is repeated.
        // Only UstLayer2 is handled this way.
        if (!next.setAssemblyEnabled(false, 0, 0)) {
          next.clearAssembly();
          next.setAssemblyEnabled(false, 0, 0);
        }
      }
      // The new status is set before opening the lower layer, so a session event raised during
      // open() is dispatched against sCWAIT or sCALLING rather than sINIT.
      if (isServer()) {
        pm.setStatus("sCWAIT");
      }
      else {
        pm.setStatus("sCALLING");
      }
      getNext().open();
    }
  }

  class sINIT_eUS3
      implements ProtocolMatrix {
    public sINIT_eUS3() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // In sINIT nothing is open at this layer, so close only passes down and the status stays
      // sINIT.
      getNext().close();
    }
  }

  class sINIT_eUS5
      implements ProtocolMatrix {
    public sINIT_eUS5() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // The flag is set before forwarding, so it holds even if the lower interrupt() throws.
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  class sINIT_eUS6
      implements ProtocolMatrix {
    public sINIT_eUS6() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      setInterrupted(false);
      getNext().resume();

    }
  }

  class sINIT_eUS7
      implements ProtocolMatrix {
    public sINIT_eUS7() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // プロトコルエラー時カレント処理に復帰
      setStatus("normal");
      getNext().reset();
    }
  }

  class sINIT_None
      implements ProtocolMatrix {
    public sINIT_None() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      // In sINIT this event is accepted and ignored; the only effect is the trace line.
      if ( (TraceLog.getMask() & 0x800000) == 0) {
        return;
      }
      TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class sINIT_eLS1
      implements ProtocolMatrix {
    public sINIT_eLS1() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) == 0) {
        return;
      }
      TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class sINIT_eLS2
      implements ProtocolMatrix {
    public sINIT_eLS2() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) == 0) {
        return;
      }
      TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class sINIT_eLS3
      implements ProtocolMatrix {
    public sINIT_eLS3() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) == 0) {
        return;
      }
      TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class sINIT_eLM1
      implements ProtocolMatrix {
    public sINIT_eLM1() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) == 0) {
        return;
      }
      TraceLog.println(8388608, "CALLED:" + getName(), this);
    }
  }

  class sCALLING_eUS1
      implements ProtocolMatrix {
    public sCALLING_eUS1() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      getNext().open();
    }
  }

  class sCALLING_eUS3
      implements ProtocolMatrix {
    public sCALLING_eUS3() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // Status moves to sDISCING before the lower close, so the eLS2 it produces is handled as
      // disconnect completion.
      pm.clear();
      pm.setStatus("sDISCING");
      getNext().close();
    }
  }

  class sCALLING_eUS5
      implements ProtocolMatrix {
    public sCALLING_eUS5() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      setInterrupted(true);
      getNext().interrupt();
    }
  }

  class sCALLING_eUS6
      implements ProtocolMatrix {
    public sCALLING_eUS6() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      setInterrupted(false);
      getNext().resume();
      // Only a server moves to sCWAIT on resume; a client stays in sCALLING.
      if (isServer()) {
        pm.setStatus("sCWAIT");
      }
    }
  }

  class sCALLING_eUS7
      implements ProtocolMatrix {
    public sCALLING_eUS7() {
    }

    public void call(ProtocolMachineInfo pmi) throws DException {
      if ( (TraceLog.getMask() & 0x800000) != 0) {
        TraceLog.println(8388608, "CALLED:" + getName(), this);
      }
      // The session is closed and the status returns to sINIT before the reset, so the next open()
      // starts again from sINIT_eUS1.
      closeSession(pmi);
      pm.setStatus("sINIT");//CLOSE処理済
      getNext().reset();
    }
  }

}
