/*
 * Base class for application objects run under Sys. aoInit reads AO and SYS properties into
 * fields, opens the DB connection and DBQueue handler when they are enabled, and creates the
 * InputGate. It then calls aobInit and drains mail followed by every named queue. Each received
 * message goes to aobRecv, except mail whose header id is 1 to 6, which edits the OutputGate's
 * recipients and dispensers instead. The stopReceiving flag is shared by every entry point and
 * ends the receive loops between messages. commitTx and rollbackTx run the Sys transaction and
 * then delete, cancel, send or reset the saved received messages in saveRMsg and the saved send
 * queues in saveSQ, depending on the type.
 */
package vic.jplan.apbase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBConnectionMgr;
import vic.jplan.db.DBConnectionMgrImpl;
import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.DBQueueListener;
import vic.jplan.event.RmiEvent;
import vic.jplan.queue.RmiURL;
import vic.jplan.sys.AOMDBResourceManager;
import vic.jplan.sys.AOMMailEvent;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOProperties;
import vic.jplan.sys.AppObject;
import vic.jplan.sys.CallRequest;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * AOを初期化し、AOライフサイクルを管理する抽象クラスです。
 * このクラスを継承して実装クラスをコーディングすることで、JPlanのApplication Objectを実装することが出来ます。
 * <p>
 * メールとMessageQueueの受信、OutputGateによる送信、トランザクションの開始・コミット・ロールバックを扱います。
 *
 * @see Sys
 */
public abstract class AOBase implements AppObject, DBQueueListener {
  /**
   * ロールバック時に受信メッセージを取り消し、保存していた送受信オブジェクトをすべて破棄します。
   */
  public static final int RB_ALL  = 0x0000;
  /**
   * ロールバック時に受信メッセージを削除します。
   */
  public static final int RB_DB   = 0x0001;
  /**
   * ロールバック時に受信メッセージを取り消し、受信を停止します。
   */
  public static final int RB_STOP = 0x0002;
  /**
   * 受信メッセージを自動削除せず、送信用に保存していたオブジェクトのみ破棄します。
   */
  public static final int TX_NRM  = 0x0003;

  //----------------------------------------------------------------------------------------------
  /* AO管理フラグ */
  private boolean masterAOM = false;
  private boolean domainAOM = false;
  private String  AOMAddr   = null;
  /**
   * Taken from the AO property ContainerNo; stays 0 when that property is absent or is not a
   * Number.
   */
  private int     containerNo = 0;
  /**
   * Taken from the AO property AOGroup; stays null when that property is absent or is not a
   * String.
   */
  private String  groupName = null;

  /**
   * Loaded from the AO property DebugLog and written back into AOProperties by setDebugLogEnabled,
   * so the flag and the property hold the same value.
   */
  private boolean debugLog      = false;
  /**
   * Read from the AO property DBEnabled, then forced to false by loadDBProperties and set true
   * again only when DBURL, DBUserId and DBPassword are all present.
   */
  private boolean dbEnabled     = false;
  private boolean dbqEnabled    = false;
  /**
   * Connection returned by the DB resource manager during aoInit; receiveQueueMessages locks and
   * unlocks it around every queue receive.
   */
  private DBConnection dbcon = null;

  /**
   * Built by createDBQueueHandler only when both DB and DBQ are enabled and DBQMURL is set;
   * otherwise it stays null.
   */
  private DBQueueHandler dbqHandler = null;

  /* 入出力 */
  protected InputGate    input  = null;
  /**
   * Set only by createOutputGate; while it is null, system messages are ignored and aoDestroy
   * skips removing the output gate.
   */
  protected OutputGate   output = null;

  /* when DB up */
  private String dbUrl;
  private String dbUser;
  private String dbPass;
  /**
   * Number of retries allowed after the first failed connect in createDBConnection; defaults to 6
   * once the connection properties have been found.
   */
  private int    CRCount;
  /**
   * Wait between connect retries, in milliseconds, converted from the seconds value of
   * DBConnectRetryTimer.
   */
  private int    CRTimer;
  private int    dbqrPort;
  /**
   * Zero-length array used only as the monitor for the timed wait between DB connect retries.
   */
  private byte[] LOCK = new byte[0];

  /* for MessageQueue */
  protected Vector igQTable  = null;
  /**
   * Received messages settled at the end of a transaction: deleted on commit when auto-delete is
   * on or on RB_DB, and cancelled on any other rollback.
   */
  protected Vector saveRMsg  = null;
  /**
   * DBQueues whose messages are sent by callMessage on commit and reset by resetMessage when
   * discarded; null until createOutputGate has run.
   */
  protected Vector saveSQ    = null;
  /**
   * Checked after each handled message and before each receive phase, so setting it ends the
   * current loop once the message in progress is finished.
   */
  private boolean stopReceiving = false;

  //----------------------------------------------------------------------------------------------
  /**
   * AutonomousObjectの初期化時にコールバックされます。
   */
  public abstract void aobInit();

  /**
   * メッセージを受信しました。適切なイベント処理を記述してください。
   * @param msg 受信したメッセージ
   */
  public abstract void aobRecv(AOMessage msg);

  /**
   * DebugLog以外のプロパティが変更された場合に呼び出されます。
   * @param ps プロパティの配列
   */
  public abstract void aobPropertiesChanged(AOMProperty[] ps);

  /**
   * AutonomousObjectの停止時に、受信停止フラグを立てた後でコールバックされます。
   */
  public abstract void aobStop();

  /**
   * AutonomousObjectの破棄時に、ゲートを削除する前にコールバックされます。
   * このメソッドではAutonomousObjectが固有に使用していたリソースを解放してください。
   */
  public abstract void aobDestroy();

  //----------------------------------------------------------------------------------------------
  /**
   * OutputGateをこのAutonousObjectにセットします。
   */
  public void createOutputGate() throws AOGateException {
    // A second call throws before anything is replaced, so output and saveSQ are created together
    // and stay non-null together.
    if( output != null ) throw new AlreadyExistException("OutputGate");

    output = new OutputGate(this);
    saveSQ = new Vector();
  }
  /**
   * InputGateオブジェクトを返します。
   * @return InputGateオブジェクト
   */

  public InputGate getInputGate(){
    return input;
  }
  /**
   * OutputGateオブジェクトを返します。
   * @return OutputGateオブジェクト
   */
  public OutputGate getOutputGate(){
    return output;
  }
  //----------------------------------------------------------------------------------------------
  private void loadSYSAOMProperties(){
  }
  //----------------------------------------------------------------------------------------------
  private void loadAOAOMProperties(){
    // Properties that are absent or of another type leave the matching field at its current value;
    // cname is read only for the trace line.
    Boolean b = null;
    String s  = null;
    Number n  = null;

    /* AutonomousObjectに関連するプロパティの取り出し */
    String cname = getStringAOMProperty("AO","AOClassName");
    n = getNumberAOMProperty("AO","ContainerNo");
    if( n != null ) containerNo = n.intValue();
    s = getStringAOMProperty("AO","AOGroup");
    if( s != null ) groupName = s;
    b = getBooleanAOMProperty("AO","DBEnabled");
    if( b != null ) dbEnabled = b.booleanValue();
    b = getBooleanAOMProperty("AO","DebugLog");
    if( b != null ) debugLog = b.booleanValue();
    b = getBooleanAOMProperty("AO","DBQEnabled");
    if( b != null ) dbqEnabled = b.booleanValue();

    // Testing the SYSTEM_1 bit first avoids building the trace string when that trace is masked
    // off.
    if( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
      TraceLog.println(TraceLog.SYSTEM_1,"Loaded AOProp.[CLS="+cname+" CN="+containerNo+" GRP="+groupName+" DB="+dbEnabled+" DBQ="+dbqEnabled+" DLG="+debugLog+"]",this);
  }
  private DBConnection loadDBProperties(){
    Integer n = null;

    // Depends on loadAOAOMProperties having already read DBEnabled. Clearing the flag here means
    // any early return below leaves the DB disabled.
    if( dbEnabled == false ) return null;
    dbEnabled = false;
    /* DB接続 */
    dbUrl     = getStringAOMProperty("SYS","DBURL");
    if( dbUrl == null ) return null;
    dbUser    = getStringAOMProperty("SYS","DBUserId");
    if( dbUser == null ) return null;
    dbPass    = getStringAOMProperty("SYS","DBPassword");
    if( dbPass == null ) return null;
    /* DB接続リトライ回数 */
    CRCount = 6;
    // The defaults are 6 retries and 30 000 ms; for example, a DBConnectRetryTimer of 10 gives
    // CRTimer = 10 * 1000 = 10000 ms.
    CRTimer = 30 * 1000;
    n = getNumberAOMProperty("SYS","DBConnectRetryCount");
    if( n != null) CRCount = n.intValue();
    n = getNumberAOMProperty("SYS","DBConnectRetryTimer");
    if( n != null) CRTimer = n.intValue() * 1000;

    /* DB接続 */
    AOMDBResourceManager dbRM = new AOMDBResourceManager(dbUrl,dbUser,dbPass,CRCount,CRTimer);
    // The resource manager is registered with Sys and built from the same URL, user, password and
    // retry values that createDBConnection later reuses.
    Sys.addResourceManager(dbRM);
    dbEnabled = true;
    if( (TraceLog.getMask() & TraceLog.SYSTEM_1) != 0 )
      TraceLog.println(TraceLog.SYSTEM_1,"Loaded DBProp.[URL="+dbUrl+" USR="+dbUser+" PWD=****"+" CNT="+CRCount+" INT="+CRTimer+"]",this);
    return dbRM.getConn();
  }

  /* DBQmgrHandler */
  private void createDBQueueHandler(){
    Integer n = null;

    // DBQ stays enabled only when DB is enabled, DBQMURL is present and the handler has been
    // built; every earlier return leaves dbqEnabled false.
    if( isDBQEnabled() == false ) return;
    if( isDBEnabled() == false ){
      dbqEnabled = false;
      return;
    }

    dbqEnabled = false;
    String url = getStringAOMProperty("SYS","DBQMURL");
    if( url == null ) return;
    n = getNumberAOMProperty("SYS","DBQRPort");
    // When DBQRPort is absent or not a Number, the port is 1099; the trace below then prints
    // RPT=null because it shows n, not dbqrPort.
    dbqrPort = (n == null) ? 1099 : n.intValue();

    RmiURL rurl = new RmiURL(url);
    boolean usePreparedStatement = false;
    Boolean b = getBooleanAOMProperty("AO","DBQUsePreparedStatement");
    if( b != null ) usePreparedStatement = b.booleanValue();

    /* DBQハンドラ生成 */
    dbqHandler = new DBQueueHandler(dbcon,rurl,usePreparedStatement);
    dbqEnabled = true;
    if( Sys.isTraceConsoleActive() ) Sys.println("Loaded DBQProp.[URL="+rurl+" RPT="+n+"]");
  }

  //----------------------------------------------------------------------------------------------
  /**
   * AOプロパティを取り出します。
   * @param p AutonomousObjectに付随する取り出したいプロパティのインスタンス
   * @return String型プロパティの場合プロパティ値。文字型以外の場合はnull。
   */
  public String getStringAOMProperty(AOMProperty p){
    // Returns null both when the property is absent and when its type is not String, so a caller
    // cannot tell these two cases apart.
    if( p == null ) return null;
    if( p.getType() != AOMProperty.String ) return null;
    return p.getStringValue();
  }
  public String getStringAOMProperty(String type,String name){
    return getStringAOMProperty(getAOMProperty(type,name));
  }
  /**
   * Returns null unless the property exists and its type is Number.
   */
  public Integer getNumberAOMProperty(AOMProperty p){
    if( p == null ) return null;
    if( p.getType() != AOMProperty.Number ) return null;
    return p.getIntValue();
  }
  public Integer getNumberAOMProperty(String type,String name){
    return getNumberAOMProperty(getAOMProperty(type,name));
  }
  /**
   * Returns null unless the property exists and its type is Boolean.
   */
  public Boolean getBooleanAOMProperty(AOMProperty p){
    if( p == null ) return null;
    if( p.getType() != AOMProperty.Boolean ) return null;
    return p.getBooleanValue();
  }
  public Boolean getBooleanAOMProperty(String type,String name){
    return getBooleanAOMProperty(getAOMProperty(type,name));
  }
  public AOMProperty getAOMProperty(String type,String name){
    // Only the type "SYS" reads system properties; any other value, null included, reads the AO
    // properties.
    if( "SYS".equals(type) ) return Sys.getSYSAOMProperty(name);
    return Sys.getAOAOMProperty(name); //AO
  }
  /**
   * DBが使用可能な設定ならtrueを返します。
   */
  public boolean isDBEnabled(){
    return dbEnabled;
  }
  public boolean isDBQEnabled(){
    return dbqEnabled;
  }
  /**
   * 「debugLog」の値をセットします。このAutonomousObjectがdebugLogを出力するようになります。
   * 同時に、AOPropertiesのDebugLogプロパティにもこの値が設定されます。
   * @param b デバッグログ出力の有無
   */
  public void setDebugLogEnabled(boolean b){
    debugLog = b;
    /* AOプロパティ更新 */
    AOProperties aoPs = Sys.getAOProperties();
    // Adds a Boolean DebugLog property when none exists yet, so later lookups of DebugLog in
    // AOProperties find it.
    AOMProperty p = aoPs.getAOMProperty("DebugLog");
    if( p == null ){
      p = new AOMProperty("DebugLog",AOMProperty.Boolean);
      aoPs.addAOMProperty(p);
    }
    p.setProperty(b);
  }
  /**
   * DebugLogが出力される設定ならtrueを返します。
   */
  public boolean isDebugLogEnabled(){
    return debugLog;
  }

  public void addProperty(AOMProperty p){
    // A null property is ignored instead of being added.
    if( p == null ) return;
    AOProperties aoPs = Sys.getAOProperties();
    aoPs.addAOMProperty(p);
  }

  public AOMProperty getProperty(String name){
    AOProperties aoPs = Sys.getAOProperties();
    return aoPs.getAOMProperty(name);
  }

  public int getContainerNo(){
    return containerNo;
  }

  public String getGroupName(){
    return groupName;
  }

  /**
   * 初期化時に接続されたDBを取り出します。
   * @return DBを使用しない場合はnull
   */
  public DBConnection getDBConnection(){
    return dbcon;
  }

  /**
   * DBへ動的に接続するためのメソッドです。失敗した場合はリトライ回数までリトライ間隔を置いて再接続します。
   */
  public DBConnection createDBConnection() throws Exception {
    int i;
    DBConnection conn = null;

    // Returns null without trying to connect unless loadDBProperties found the full set of
    // connection properties.
    if( isDBEnabled() == false ) return null;

    DBConnectionMgr cm = new DBConnectionMgrImpl();
    // The attempt counter i starts at 1 and the method throws once i > CRCount. With CRCount 6 it
    // makes seven attempts with six waits between them before the last exception is rethrown.
    for(i=1;;i++) {
      try {
        conn = cm.getDBConnection(dbUrl,dbUser,dbPass);
        break;
      } catch (Exception ex) {
        if( conn != null ){ try{ conn.close(); }catch(Exception ce){} conn=null; }
        if( i > CRCount ){
          TraceLog.println(TraceLog.WARNER,"DB connect Retry over ERROR !",this,ex);
          throw ex;
        }
        // When dbUrl or dbUser is null, the retry happens at once with no wait and no log line.
        if( dbUrl != null && dbUser != null ){
          TraceLog.println(TraceLog.WARNER,"DB connect ERROR! "+ex,this);
          TraceLog.println(TraceLog.WARNER,"retry after "+CRTimer+"ms.",this);
          try {
            synchronized(LOCK){
              // Nothing in this class notifies LOCK, so in practice this waits the full CRTimer
              // milliseconds; an interrupt is swallowed and the retry simply happens sooner.
              LOCK.wait(CRTimer);
            }
          } catch(Exception we){}
          TraceLog.println(TraceLog.INFORMATION,"retry DB connect "+i+"/"+CRCount+" times",this);
        }
      }
    }
    return conn;
  }

  /**
   * @return DBQueueHandler
   */
  public DBQueueHandler getDBQueueHandler(){
    return dbqHandler;
  }
  public int getDBQRPort(){
    return dbqrPort;
  }

  //----------------------------------------------------------------------------------------------
  /**
   * トランザクションを開始します。
   */
  public void beginTx(){
    if( Sys.isTraceConsoleActive() ) Sys.println("***** Begin-Transaction *****");
    Sys.tx_begin();
  }
  /**
   * トランザクションをコミットします。自動削除が有効な場合は受信したメッセージを削除し、
   * 保存していたDBQueueのメッセージを呼び出します。
   * @return トランザクションマネージャーから返されるステータスコード
   * @see Sys
   */
  public int commitTx(){
    if( Sys.isTraceConsoleActive() ) Sys.println("***** Commit-Transaction *****");
    // A nonzero code from the transaction manager is returned at once, and the saved messages and
    // queues are kept.
    int code = Sys.tx_commit();
    if( code != 0 ) return code;

    // The received messages are deleted in a second transaction that starts after the first commit
    // has succeeded.
    if( input.isAutoDeleteEnabled() ){
      Sys.tx_begin();
      synchronized(saveRMsg){
        if( !saveRMsg.isEmpty() ){
          for(Enumeration e=saveRMsg.elements(); e.hasMoreElements();){
            input.delete((AOMessage)e.nextElement());
          }
        }
      }
      Sys.tx_commit();
    }

    // Each saved queue is sent even if an earlier one fails, because each failure is logged and
    // not rethrown.
    if( saveSQ != null ){
      synchronized(saveSQ){
        if( !saveSQ.isEmpty() ){
          for(Enumeration e=saveSQ.elements(); e.hasMoreElements();){
            DBQueue q = (DBQueue)e.nextElement();
            try{
              if( Sys.isTraceConsoleActive() ) Sys.println("q.callMessage()");
              q.callMessage();
            } catch (Exception ex) {
              TraceLog.println(TraceLog.WARNER,"No server. Q="+q.getQueueName()+"(callMessage)",this,ex);
            }
          }
        }
      }
    }

    // Both saved lists are cleared, so the next transaction starts empty.
    removeAllSaveObject();
    return 0;
  }
  /**
   * タイプを指定してトランザクションをコミットします。
   * TX_NRMの場合は受信したメッセージを自動削除せず、送信用に保存していたオブジェクトのみ破棄します。
   *
   *  @param type トランザクションタイプ(RB_ALL/RB_DB/RB_STOP/TX_NRMのいずれか)
   *  @return コミット要求の実行結果
   */
  public int commitTx(int type){
    if( Sys.isTraceConsoleActive() ) Sys.println("***** Commit-Transaction *****");
    int code = Sys.tx_commit();
    if( code != 0 ) return code;

    // TX_NRM skips deleting the received messages, and further down keeps saveRMsg while it clears
    // only the send queues.
    if( type != AOBase.TX_NRM ){
      if( input.isAutoDeleteEnabled() ){
        Sys.tx_begin();
        synchronized(saveRMsg){
          if( !saveRMsg.isEmpty() ){
            for(Enumeration e=saveRMsg.elements(); e.hasMoreElements();){
              input.delete((AOMessage)e.nextElement());
            }
          }
        }
        Sys.tx_commit();
      }
    }
    if( saveSQ != null ){
      synchronized(saveSQ){
        if( !saveSQ.isEmpty() ){
          for(Enumeration e=saveSQ.elements(); e.hasMoreElements();){
            DBQueue q = (DBQueue)e.nextElement();
            try{
              if( Sys.isTraceConsoleActive() ) Sys.println("q.callMessage()");
              q.callMessage();
            } catch (Exception ex) {
              TraceLog.println(TraceLog.WARNER,"No server. Q="+q.getQueueName()+"(callMessage)",this,ex);
            }
          }
        }
      }
    }
    // Any type other than TX_NRM clears both saved lists.
    if( type == AOBase.TX_NRM ){
      removeSendSaveObject();
    } else {
      removeAllSaveObject();
    }
    return 0;
  }

  /**
   * RB_ALLでトランザクションをロールバックします。
   */
  public void rollbackTx(){
     // The status code from the rollback is dropped.
     rollbackTx(AOBase.RB_ALL);
  }
  /**
   * タイプを指定してトランザクションをロールバックします。
   * @param type トランザクションタイプ(RB_ALL/RB_DB/RB_STOP/TX_NRMのいずれか)
   * @return ロールバック要求の実行結果
   */
  public int rollbackTx(int type){
    if( Sys.isTraceConsoleActive() ) Sys.println("***** Rollback-Transaction(type="+type+") *****");
    int code = Sys.tx_rollback();
    // If the rollback fails, its code is returned and nothing saved is touched.
    if( code != 0 ) return code;

    // RB_DB deletes the received messages in a transaction of their own that is committed.
    if( type == AOBase.RB_DB ){
      Sys.tx_begin();
      synchronized(saveRMsg){
        if( !saveRMsg.isEmpty() ){
          for(Enumeration e=saveRMsg.elements(); e.hasMoreElements();){
            input.delete((AOMessage)e.nextElement());
          }
        }
      }
      Sys.tx_commit();
    } else {
      // RB_ALL, RB_STOP, TX_NRM and any other value cancel the received messages. The cancel is
      // closed with tx_end, not committed, and only RB_STOP then stops receiving.
      Sys.tx_begin();
      synchronized(saveRMsg){
        if( !saveRMsg.isEmpty() ){
          for(Enumeration e=saveRMsg.elements(); e.hasMoreElements();){
            input.cancel((AOMessage)e.nextElement());
          }
        }
      }
      Sys.tx_end();
      if( type == AOBase.RB_STOP ) stopReceiving();
    }

    /* 保存していたオブジェクトのクリア */
    if( type == AOBase.TX_NRM ){
      removeSendSaveObject();
    } else {
      // TX_NRM keeps saveRMsg and resets only the send queues; every other type clears both lists.
      removeAllSaveObject();
    }
    return 0;
  }
  //----------------------------------------------------------------------------------------------
  private void setTraceMask(){
    // An absent TraceMask leaves the current mask unchanged.
    String masks = getStringAOMProperty("SYS","TraceMask");
    if( masks == null ) return;
    // The value is hexadecimal; "800000" gives 0x800000 and enables the property load traces. A
    // leading minus is cleared by TraceLog.ALL, e.g. "-1" gives 0x7fffffff. Values above 7fffffff make
    // parseInt throw NumberFormatException.
    int mask = Integer.parseInt(masks,16) & TraceLog.ALL;
    TraceLog.setMask(mask);
  } 

  //----------------------------------------------------------------------------------------------
  @Override
  public synchronized void aoInit(){
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Starting aoInit()");
    // The flag is cleared first, so a previous stop does not carry over into a new initialization.
    stopReceiving = false;

    // The trace mask is set first so that the property load traces that follow can appear. DB
    // settings are loaded after the AO flags because they read dbEnabled, and the DBQ handler
    // comes last because it needs dbcon.
    setTraceMask();
    loadAOAOMProperties();
    // Writes the loaded DebugLog value back into AOProperties, creating the property if it is
    // missing.
    setDebugLogEnabled(debugLog);
    dbcon = loadDBProperties();
    createDBQueueHandler();

    try {
      input = new InputGate(this);
      igQTable = new Vector();
      saveRMsg = new Vector();
    } catch(AOGateException e){
      Sys.println("*EXCEPTION InputGate create error.");
      Sys.println(e);
      // If the InputGate cannot be created, the object is destroyed and aobInit is never called.
      destroyAO(e);
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoInit().");
      return;
    }
    try {
      aobInit();
    } catch (RuntimeException re) {
      destroyAO(re);
      return;
    }
    // aobInit can stop receiving, in which case no mail or queue messages are drained during
    // initialization.
    if( stopReceiving == true ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoInit()");
      return;
    }

    try {
      receiveMailMessages();
    } catch( Exception e) {
      destroyAO(e);
      return;
    }
    if( stopReceiving == true ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoInit()");
      return;
    }

    // The keys of listNames are the queue names; all of them are drained in turn after the mail.
    Hashtable nt = input.listNames();
    try {
      receiveQueueMessages(nt.keys());
    } catch( Exception e) {
      destroyAO(e);
      return;
    }

    if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoInit()");
  }
  //----------------------------------------------------------------------------------------------
  @Override
  public void aoRun()  {
    // These trace lines are printed unconditionally, unlike the other entry points, which check
    // the trace console.
    Sys.println("----- Starting aoRun()");
    Sys.println("----- Finished aoRun()");
  }
  //----------------------------------------------------------------------------------------------
  @Override
  public synchronized void aoRecv(AOMMailEvent me){
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Starting aoRecv() ME="+me);
    if( stopReceiving == true ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoRecv()");
      return;
    }

    try {
      receiveMailMessages();
    } catch( Exception e) {
      destroyAO(e);
      return;
    }
    if( stopReceiving == true ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoRecv()");
      return;
    }

    try {
      // A null argument skips the named queues and drains only the names in igQTable.
      receiveQueueMessages(null);
    } catch( Exception e) {
      destroyAO(e);
      return;
    }

    if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoRecv()");
  }
  /**
   * This overload is the callback that restartReceiving schedules by the name aoRecv. It is not
   * synchronized, and it drains mail and then every named queue.
   */
  public void aoRecv(){
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Starting aoRecv().(CALLBACK)");
    if( stopReceiving == true ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoRecv()");
      return;
    }

    try {
      receiveMailMessages();
    } catch( Exception e) {
      destroyAO(e);
      return;
    }
    if( stopReceiving == true ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoRecv()");
      return;
    }

    Hashtable nt = input.listNames();
    try {
      receiveQueueMessages(nt.keys());
    } catch( Exception e) {
      destroyAO(e);
      return;
    }

    if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoRecv()");
  }
  //----------------------------------------------------------------------------------------------
  @Override
  public synchronized void messageArrived(RmiEvent re){
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Starting messageArrived() RE"+re.getAppObject());

    if( stopReceiving == true ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished messageArrived(1)");
      return;
    }
    // The queue that raised the event is mapped back to its input name; an unknown queue is
    // ignored.
    String name = input.getName((DBQueue)re.getAppObject());
    if( name == null ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished messageArrived(2)");
      return;
    }

    try {
      // Only the one queue that raised the event is drained, followed by any names in igQTable.
      receiveQueueMessages(name);
    } catch( Exception e) {
      destroyAO(e);
      return;
    }
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished messageArrived(3)");
  }
  //----------------------------------------------------------------------------------------------
  @Override
  public synchronized void aoPropertiesChanged(AOMProperty[] p){
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Starting aoPropertiesChanged()");
    // A null array returns here without the finish trace line.
    if( p == null ) return;

    //DebugLog以外のプロパティをaobPropertiesChanged()へ渡す
    int num = p.length;
    Vector v = new Vector();
    // DebugLog is applied here and the other properties are passed on in their original order. For
    // example, [DebugLog, X, Y] sets the flag and gives ps = [X, Y].
    for(int sx=0; sx < num; sx++){
      if( "DebugLog".equals(p[sx].getPropertyName()) ){
        setDebugLogEnabled(p[sx].getBooleanValue());
        if( Sys.isTraceConsoleActive() ) 
          Sys.println("Change DebugLog to "+isDebugLogEnabled());
      } else {
        if( Sys.isTraceConsoleActive() ) 
          Sys.println("Change Property:"+p[sx]);
        v.addElement(p[sx]);
      }
    }
    // When DebugLog is the only property that changed, aobPropertiesChanged is not called.
    if( v.size() == 0 ){
      if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoPropertiesChanged()");
      return;
    }
    AOMProperty[] ps = new AOMProperty[v.size()];
    // Each pass takes element 0 and removes it, so sx walks ps from 0 to its last index as v
    // empties.
    for(int sx=0; !v.isEmpty(); sx++){
      ps[sx] = (AOMProperty)v.elementAt(0);
      v.removeElementAt(0);
    }

    try {
      aobPropertiesChanged(ps);
    } catch (RuntimeException re) {
      destroyAO(re);
      return;
    }
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoPropertiesChanged()");
 }
  //----------------------------------------------------------------------------------------------
  @Override
  public synchronized void aoStop(){
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Starting aoStop()");
    // Only the flag is set here, before aobStop; unlike stopReceiving(), this does not stop the
    // DBQueues.
    stopReceiving = true;

    aobStop();

    if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoStop()");
  }
  //----------------------------------------------------------------------------------------------
  @Override
  public void aoDestroy(){  //not synchronized
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Starting aoDestroy()");

    stopReceiving = true;

    aobDestroy();
    Sys.tx_begin();

    try {
      // Gate removal runs between tx_begin and tx_end; a failure in either gate is logged and the
      // transaction is still ended.
      if( input != null ) input.removeAll();
      if( output != null ) output.removeAll();
    } catch(Exception e) {
      TraceLog.println(TraceLog.WARNER,"Gate removeAll.",this,e);
    }

    Sys.tx_end();
    if( Sys.isTraceConsoleActive() ) Sys.println("----- Finished aoDestroy()");
  }
  //----------------------------------------------------------------------------------------------
  public void stopReceiving(){
    if( Sys.isTraceConsoleActive() ) Sys.println("Stop receiving.");
    stopReceiving = true;

    if( input == null ) return;

    Hashtable names = input.listNames();
    int size = 0;
    try{
      size = names.size();
    } catch (Exception e) {
      size = 0;
    }
    // A missing or empty name table leaves only the flag set.
    if( size < 1 ) return;

    // Non-DBQueue entries are skipped, and a failure on one queue is logged so that the remaining
    // queues are still stopped.
    for(Enumeration e = names.elements();  e.hasMoreElements(); ){
      try{
        Object ig = e.nextElement();
        if( !(ig instanceof DBQueue) ) continue;
        ((DBQueue)ig).stopReceiving();
      } catch (Exception ex) {
        TraceLog.println(TraceLog.WARNER,"DBQueue stopReceiving failed ["+ex.toString()+"] "+Sys.getAOName().toString(),this);
      }
    }
  }
  //----------------------------------------------------------------------------------------------
  public void restartReceiving(){
    if( Sys.isTraceConsoleActive() ) Sys.println("Restart receiving.");
    stopReceiving = false;

    if( input != null ){
      Hashtable names = input.listNames();
      int size = 0;
      try{
        size = names.size();
      } catch (Exception e) {
        size = 0;
      }
      if( size > 0 ) {
        for(Enumeration e = names.elements();  e.hasMoreElements(); ){
          try{
            Object ig = e.nextElement();
            if( !(ig instanceof DBQueue) ) continue;
            ((DBQueue)ig).restartReceiving();
          } catch (Exception ex) {
            TraceLog.println(TraceLog.WARNER,"DBQueue startReceiving failed ["+ex+"] "+Sys.getAOName().toString(),this);
          }
        }
      }
    }

    try {
      // Schedules the aoRecv() callback on the AO runtime so that messages that arrived while
      // receiving was stopped get drained.
      Sys.callRequestion(Sys.getAORuntime(),new CallRequest(this,"aoRecv"));
    } catch (Exception e) {
      TraceLog.println(TraceLog.WARNER,"callRequestion failed.",this,e);
    }
  }
  //----------------------------------------------------------------------------------------------
  public void writeULog(String code,Object msg){
    // A null message is logged with null text instead of being skipped.
    if( msg != null ) Sys.writeLog(code,msg.toString());
    else Sys.writeLog(code,null);
  }
  /**
   * デバッグログが有効な時のみログに出力します。
   */
  public void writeDLog(String code,Object msg){
    if( !isDebugLogEnabled() ) return;
    if( msg != null ) Sys.writeLog(code,msg.toString());
    else Sys.writeLog(code,null);
  }
  //----------------------------------------------------------------------------------------------
  protected void destroyAO(Exception e){
    // The flag is set before Sys.destroyAO so that every receive loop returns instead of handling
    // another message.
    stopReceiving = true;
    Sys.destroyAO(e);
  }
  //----------------------------------------------------------------------------------------------
  private boolean isSystemMessage(AOMessage msg){
    int id = msg.getHeader().getID();
    // True only for header ids 1 through 6; for example, 3 is a system message, while 0 and 7 are
    // not.
    return ( id < 1 || 6 < id ) ? false : true;
  }
  private void systemMessage(AOMessage msg){
    // Without an OutputGate, a system message is dropped, but the caller still deletes and commits
    // it.
    if( output == null ) return;

    _RecipientInfo ri = null;
    DispenserInfo  di = null;
    switch( msg.getHeader().getID() ){
      case 1 : // ADD_MAIL
        Sys.println("AOBase:RECV ADD_MAIL");
        ri = (_RecipientInfo)msg.getBody();
        Sys.println("name="+ri.getName()+",AOName="+ri.getAOName());
        try{
          // Add failures are logged and the switch continues, so a bad recipient does not stop
          // receiving.
          output.add(ri.getName(),ri.getAOName(),ri.getType());
        } catch (AOGateException e) {
          TraceLog.println(TraceLog.WARNER,"systemMessage():add(MAIL)",this,e);
        }
        break;
      case 2 : // REMOVE_MAIL
        Sys.println("AOBase:RECV REMOVE_MAIL");
        ri = (_RecipientInfo)msg.getBody();
        Sys.println("name="+ri.getName()+",AOName="+ri.getAOName());
        output.removeRecipient(ri.getName(),ri.getAOName());
        break;
      case 3 : // ADD_QUEUE
        Sys.println("AOBase:RECV ADD_QUEUE");
        ri = (_RecipientInfo)msg.getBody();
        Sys.println("name="+ri.getName()+",queue="+ri.getQueueName());
        try{
          output.add(ri.getName(),ri.getQueueName(),ri.getType());
        } catch (AOGateException e) {
          TraceLog.println(TraceLog.WARNER,"systemMessage():add(DBQ)",this,e);
        }
        break;
      case 4 : // REMOVE_QUEUE
        Sys.println("AOBase:RECV REMOVE_QUEUE");
        ri = (_RecipientInfo)msg.getBody();
        Sys.println("name="+ri.getName()+",queue="+ri.getQueueName());
        output.removeRecipient(ri.getName(),ri.getQueueName());
        break;
      case 5 : // SET_DISPENSER
        Sys.println("AOBase:RECV SET_DISPENSER");
        di = (DispenserInfo)msg.getBody();
        try{
          output.setDispenser(di);
        } catch (Exception e) {
          TraceLog.println(TraceLog.WARNER,"systemMessage():setDispenser",this,e);
        }
        break;
      case 6 : // DELETE_DISPENSER
        Sys.println("AOBase:RECV DELETE_DISPENSER");
        di = (DispenserInfo)msg.getBody();
        // The last case needs no break; unlike the add cases, the remove and delete cases catch no
        // exception.
        output.deleteDispenser(di.getName());
    }
  }
  //----------------------------------------------------------------------------------------------
  private void receiveMailMessages() throws AOGateException {
    for( ; ; ){
      // Loops until the mail gate returns null, so one call drains all waiting mail.
      AOMessage msg =  getInputGate().receive("mail");
      if( msg == null ){
         if( Sys.isTraceConsoleActive() ) Sys.println("receiveMailMessages():---No messages---");
         return;
      }
      if( Sys.isTraceConsoleActive() ) Sys.println("receiveMailMessage():msg="+msg);

      if( isSystemMessage(msg) ){
        // Each system message is handled in its own transaction. The message is deleted explicitly
        // only when auto-delete is off; otherwise commitTx's auto-delete step settles the saved
        // received messages.
        beginTx();
        systemMessage(msg);
        if( !input.isAutoDeleteEnabled() ) input.delete(msg);
        commitTx();
        continue;
      }

      try {
        // A RuntimeException from the handler destroys the object; a checked exception from
        // receive propagates to the caller, which destroys it as well.
        aobRecv(msg);
      } catch (RuntimeException re) {
        destroyAO(re);
        return;
      }

      // The flag is checked after every message, so aoStop or destroyAO ends the loop without
      // taking the next mail.
      if( stopReceiving == true ) return;
    }
  }
  //----------------------------------------------------------------------------------------------
  private void receiveQueueMessages(Object o) throws AOGateException {
    String name = null;
    Enumeration e = null;
    // o may be an Enumeration of queue names, a single String name, or null; null skips directly
    // to the igQTable names.
    boolean enm = false;

    if( Sys.isTraceConsoleActive() ) Sys.println("receiveQueueMessage:o="+o);
    if( o != null ){
      if( o instanceof Enumeration ) {
        if( Sys.isTraceConsoleActive() ) Sys.println("rQM:Instanceof Enumeration");
        e = (Enumeration)o;
        enm = true;
      }

      for(int i = 0; ; ){
        if( enm == true ){
          if( e.hasMoreElements() == false ) {
            if( Sys.isTraceConsoleActive() ) Sys.println("rQM:NO ELEMENTS!");
            break;
          }
          name = (String)e.nextElement();
        }else{
          // For a single name, i becomes 1 once that queue is empty, so the outer loop makes
          // exactly one pass.
          if( i != 0 ) break;
          name = (String)o;
        }
        if( Sys.isTraceConsoleActive() ) Sys.println("receiveQueueMessage():name="+name);

        /* 排他制御 */
        for(;;){
          boolean locked = false;
          for(int cnt = 0; cnt < 60; cnt++){
            // Tries lock(99) in rounds of at most 60 tries, one second apart, and starts another
            // round while the lock is still held elsewhere.
            // The receive then runs in a short transaction that is closed, and the lock released,
            // before aobRecv, so the handler runs outside both. dbcon must be non-null here, which
            // needs DB enabled.
            if( dbcon.lock(99) == 0 ){ locked = true; break; }
            try{ Thread.sleep(1000); }catch(Exception ee){}
          }
          // Another full round of up to 60 one-second tries starts while the lock is still held
          // elsewhere.
          if( !locked ){
            // A stop ends the wait, as it ends the receiving below.
            if( stopReceiving == true ) return;
            continue;
          }

          beginTx();
          AOMessage msg =  getInputGate().receive(name);
          if( msg == null ){
             if( Sys.isTraceConsoleActive() ) Sys.println("receiveQueueMessages():---No messages---");
             Sys.tx_end();
             dbcon.unlockForce();
             // An empty queue ends the inner loop and moves on to the next name; with a single
             // name, i++ ends the outer loop as well.
             i++;
             break;
          }
          // Both paths end the transaction before releasing the lock, so the lock is held for the
          // whole receive.
          Sys.tx_end();
          dbcon.unlockForce();
          if( Sys.isTraceConsoleActive() ) Sys.println("receiveQueueMessage():msg="+msg);
  
          try {
            aobRecv(msg);
          } catch (RuntimeException re) {
            destroyAO(re);
            return;
          }
  
          if( stopReceiving == true ) return;
        }

      } //for

    }
    // Copying and then clearing igQTable before the recursive call means names added while those
    // queues are drained land in the emptied table and are handled by the recursion's own final
    // step.
    if( igQTable.isEmpty() == false ){
      e = ((Vector)igQTable.clone()).elements();
      if( Sys.isTraceConsoleActive() ) Sys.println("rQM:e.hME="+e.hasMoreElements());
      igQTable.removeAllElements();
      if( Sys.isTraceConsoleActive() ) Sys.println("rQM:e.hME="+e.hasMoreElements());

      receiveQueueMessages(e);
    }
  }
  //----------------------------------------------------------------------------------------------
  private void removeAllSaveObject(){
    synchronized(saveRMsg){
      // Clearing saveRMsg only drops the references; the messages are neither deleted nor
      // cancelled here.
      if( !saveRMsg.isEmpty() ) saveRMsg.removeAllElements();
    }
    removeSendSaveObject();
  }
  //----------------------------------------------------------------------------------------------
  private void removeSendSaveObject(){
    if( saveSQ != null ){
      synchronized(saveSQ){
        // Each queue is reset before the list is cleared, so unsent messages are discarded rather
        // than left pending in the queue.
        if( !saveSQ.isEmpty() ){
          for(Enumeration e=saveSQ.elements(); e.hasMoreElements();){
            DBQueue q = (DBQueue)e.nextElement();
            q.resetMessage();
          }
          saveSQ.removeAllElements();
        }
      }
    }
  }

  public int getCRCount(){
    // Stays 0 unless loadDBProperties got as far as its retry settings.
    return CRCount;
  }

  public int getCRTimer(){
    // In milliseconds; stays 0 unless loadDBProperties got as far as its retry settings.
    return CRTimer;
  }
}
