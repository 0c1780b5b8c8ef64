/*
 * Serves paged past-log searches for applet clients over HTTP. service checks the session, reads a
 * TPastLogReqMsg and, holding the servlet lock, runs appletControl. For PASTLOG_REQ, appletControl
 * asks a master agent for the server tree, finds the named server in the domain, registers an
 * entry and fetches the first batch. For NEXT, it fetches the next batch on an existing entry.
 * Entries live in AppletInfo, keyed by session ID plus the client's request time stamp, and each
 * one has a timer. timerExpired drops an entry and closes its channel once that entry's timer
 * fires.
 */
package vic.jtop.servlet.log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vic.jplan.servlet.ServletBase;
import vic.jplan.servlet.ServletBaseException;
import vic.jplan.sys.AOMChannel;
import vic.jplan.sys.AOMDomainProperty;
import vic.jplan.sys.AOMInetAddress;
import vic.jplan.sys.AOMLog;
import vic.jplan.sys.AOMLogRequest;
import vic.jplan.sys.AOMRootProperty;
import vic.jplan.sys.AOMServerProperty;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.message.TLogResMsg;
import vic.jtop.message.TPastLogReqMsg;
import vic.jtop.message.TServletMsg;

public class TPastLogServlet extends ServletBase implements TimerEventListener {

  /**
   * Set from service while the servlet lock is held, just before appletControl, so log lines
   * written by appletControl and AppletInfo carry the user of the request being handled.
   */
  private String userName = null;
  /**
   * Two master agent addresses, from AOM_ADDR1 and AOM_ADDR2. Index 0 is tried first, and index 1
   * is used only when opening a channel to index 0 throws.
   */
  protected String[] ipAddress;
  protected int       portNo;
	/**
	 * Idle timeout in seconds, which each entry's Timer is armed with through getTimeValue.
	 */
	protected int       timevalue;

  /**
   * One registry shared by every request and session this servlet instance handles.
   */
  private AppletInfo  appletInfo;

  private static final int    DEFAULT_APPLET_TIMER = 10;   // minutes
  /**
   * Success marker returned by appletControl and addAppletID. Any other returned string is a
   * message key sent to the client as the error.
   */
  private static final String RESULT_OK            = "";

  public TPastLogServlet() {
    super();
  }

  /**
   * Missing AOM_ADDR1, AOM_ADDR2 or AOM_PORT, or a non-numeric port, fails servlet start with
   * ServletException. TIMER is optional and falls back to the default when absent or not an
   * integer.
   */
  public void init(ServletConfig config) throws ServletException {
    super.init(config);
    ipAddress = new String[2];

    if ((ipAddress[0] = config.getInitParameter("AOM_ADDR1")) == null) {
      outputLog(FATAL, "Invalid parameter. AOM_ADDR1");
      throw new ServletException("Invalid parameter. [AOM_ADDR1]");
    }
    if ((ipAddress[1] = config.getInitParameter("AOM_ADDR2")) == null) {
      outputLog(FATAL, "Invalid parameter. AOM_ADDR2");
      throw new ServletException("Invalid parameter. [AOM_ADDR2]");
    }
    String port;
    if ((port = config.getInitParameter("AOM_PORT")) == null) {
      outputLog(FATAL, "Invalid parameter. AOM_PORT");
      throw new ServletException("Invalid parameter. [AOM_PORT]");
    }
    try {
      portNo = Integer.parseInt(port);
    }
    catch(Exception e){
      outputLog(FATAL, "Invalid parameter. AOM_PORT");
      throw new ServletException("Invalid parameter. [AOM_PORT]");
    }
    String para = config.getInitParameter("TIMER");
    int    min  = DEFAULT_APPLET_TIMER;
    if (para != null) {
      try {
        min = Integer.parseInt(para);
      }
      catch(Exception e) {
        min = DEFAULT_APPLET_TIMER;
      }
    }
    // Example: TIMER=5 gives 300 seconds, while a missing TIMER or the value "abc" gives 10
    // minutes, which is 600 seconds.
    timevalue = min * 60;   // seconds

    appletInfo = new AppletInfo();
  }

  public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException{
    // false means no new session is created here; checkSession decides whether the request may go
    // on.
    HttpSession session = req.getSession(false);

    if(!checkSession(req, session)){
      outputLog(WARNER, "Session Error.");
      sendErrorResponse(res, "SERVLET_SESSION_EM");
      return;
    }

    String userName = getUserName(session);
    outputLog(DEBUG, "Service for " + userName + ".");

    Object obj;
    try{
      obj = readClientData(req);
    }
    catch(Exception e) {
      sendErrorResponse(res, "SERVLET_SERVICE_EM");
      outputLog(FATAL, "Client data read Error:" + e);

      return;
    }

    outputLog(DEBUG, "Cilent data recved.", userName);

    TPastLogReqMsg msg = null;

    if(obj instanceof TPastLogReqMsg)
      msg = (TPastLogReqMsg)obj;
    else{
      sendErrorResponse(res, "SERVLET_SERVICE_EM");

      outputLog(WARNER, "Invalid client data.", userName);

      return;
    }

    String method = msg.getCommand();
    String sessionID = req.getRequestedSessionId();

    String result;
    // Storing the userName field and running appletControl happen as one unit, so two requests
    // never interleave while touching entries or the shared userName.
    synchronized (this) {
      this.userName = userName;
      result = appletControl(msg, sessionID);
    }
    // On failure the reply carries the message key and no logs, and the entry's timer is not
    // restarted here. COMMON_NODATA_WM is still sent with result true.
    if (!(result.equals(RESULT_OK))) {
      boolean bool;
      if (result.equals("COMMON_NODATA_WM")) {
        bool = true;  // no data is still a successful result
      }
      else {
        bool = false;
      }
      try {
        writeClientData(res, createResponse(method, bool, result));
      }
      catch(Exception e) {
        outputLog(FATAL, "Client data sent Error: " + e, userName);
      }
      return;
    }

    String timeStamp = msg.getLogReqTime();
    // The session ID and the time stamp the client sent together pick the entry. A null here means
    // either no matching entry or an empty batch.
    AOMLog[] retData = appletInfo.getAOMLogs(sessionID, timeStamp);

    TLogResMsg resMsg = null;
    resMsg = createResponse(method, true, RESULT_OK);
    resMsg.setTimeStamp("yyyyMMddHHmmss");
    // When no logs came back, the log array keeps the null that createResponse put in.
    if (retData != null) {
      resMsg.setAOMLog(retData);
    }

    try{
      writeClientData(res, resMsg);
    }
    catch(Exception e){
      outputLog(FATAL, "Client data sent Error: " + e, userName);
    }

    // appletControl cancelled the entry's timer on success. Re-arming it only after the reply is
    // written means the idle time is counted from the moment the client got its data.
    appletInfo.startAllAppletID(sessionID, timeStamp);
  }

  // Sends a servlet error message to the client
  private void sendErrorResponse(HttpServletResponse res, String message){
    // Writes a TServletMsg with command SERVLET_ERROR and result false. A write failure is only
    // logged, not rethrown.
    TServletMsg msg = new TServletMsg();

    msg.setCommand("SERVLET_ERROR");
    msg.setResult(false);
    msg.setError(message);

    try{
      writeClientData(res, msg);
    }
    catch(ServletBaseException e){
      outputLog(FATAL, "Client data sent Error:" + e, userName);
    }
  }

  /**
   * Discards the applet entry whose timer has expired.
   */
  public synchronized void timerExpired(TimerEvent e) {
    // Locks the servlet, then appletInfo, so it cannot run while appletControl is between finding
    // an index and using it. If no entry owns the timer, it returns without doing anything.
    int appletIndx;

    synchronized (appletInfo) {
      if ((appletIndx = appletInfo.searchAppletTimer((Timer)e.getSource())) < 0) {
        return;
      }
      appletInfo.removeAppletID(appletIndx);
    }
  }

  /**
   * Returns RESULT_OK when a batch is stored in the entry, otherwise a message key. Each failure
   * is logged with the current userName before it returns.
   */
  private synchronized String appletControl(TPastLogReqMsg msg, String sessionID) {
    String method = msg.getCommand();
    String timeStamp = msg.getLogReqTime();
    int    appIndx;

    if (method.equals("PASTLOG_REQ")) {
      AOMInetAddress     aomInetAddress = null;
      String             domainName     = msg.getDomainName();
      String             aomName        = msg.getAOMName();
  
      AOMInetAddress magent;
      AOMChannel channel;
      // Holds the text form of each master address for the error message. An element stays null if
      // its AOMInetAddress constructor threw.
      String[] chgAddr = new String[2];
      try {
        magent = new AOMInetAddress(ipAddress[0], portNo );
        chgAddr[0] = magent.toString();
        outputLog(DEBUG, "TPastLogServlet#appletControl()_1 " + ipAddress[0] + "->" + chgAddr[0] + ".");
        
        channel = new AOMChannel(magent, "M_AGENT");
      }
      catch(Exception e) {
        // fall back to the second master agent address
        try {
          magent = new AOMInetAddress(ipAddress[1], portNo);
          chgAddr[1] = magent.toString();
          outputLog(DEBUG, "TPastLogServlet#appletControl()_2 :" + ipAddress[1] + "->" + chgAddr[1] + ".");
          channel = new AOMChannel(magent, "M_AGENT");
        } catch(Exception ex) {
          String errmsg = "MasterAOM AOMChannel create error. IPAddress[0]: " + chgAddr[0] + " IPAddress[1]: " + chgAddr[1];
          outputLog(FATAL, errmsg + ex, userName);

          return "COMMON_SYSTEM_EM";
        }
      }
  
      // This channel is needed only to read the server tree, so the finally block closes it
      // whether the call returns, returns null or throws.
      Object objRtn = null;
      try {
        objRtn = channel.call("getAOMServers", null);
        if (objRtn == null) {
          String errmsg = "MasterAgent AOMChannel call error. call: [getAOMServers] MasterAgentInetAddress: " + magent.toString();
          outputLog(WARNER, errmsg, userName);
          return "COMMON_SERVICE_EM";
        }
      }
      catch(Exception e) {
        String errmsg = "AOMChannel call error. call: [getAOMServers] MasterAgentInetAddress: " + magent.toString() + " ";
        outputLog(FATAL, errmsg + e, userName);
        return "COMMON_SYSTEM_EM";
      }
      finally {
        channel.close();
      }
  
      AOMServerProperty[] dataAom;
      try {
        // If getDomainProperty returns null for an unknown domain, the next line throws
        // NullPointerException, which the catch below reports as COMMON_SYSTEM_EM.
        AOMDomainProperty dataDomain = ((AOMRootProperty)objRtn).getDomainProperty(domainName);
        dataAom = dataDomain.getAOMServerProperties();
        if (dataAom == null) {
          String errmsg = "AOMServerProperty cannot get error. Domain: " + domainName;
          outputLog(FATAL, errmsg, userName);
          return "COMMON_SYSTEM_EM";
        }
      }
      catch(Exception e) {
        String errmsg = "AOMServerProperty cannot get error. Domain: " + domainName + " ";
        outputLog(FATAL, errmsg + e, userName);
        return "COMMON_SYSTEM_EM";
      }
  
      AOMLogRequest aomLogRequest = msg.getAOMLogRequest();
      try {
        int aomCount = dataAom.length;
        // The first server whose name equals aomName wins. If none matches, aomInetAddress stays
        // null and the request ends with COMMON_SERVICE_EM.
        for (int i=0; i< aomCount; i++) {
          if (dataAom[i].getName().equals(aomName)) {
            aomInetAddress = dataAom[i].getAOMServerAddress();
            break;
          }
        }
      }
      catch(Exception e) {
        String errmsg = "AOMInetAddress cannot get error. Domain:" + domainName + " AOMName:" + aomName + " ";
        outputLog(FATAL, errmsg + e, userName);
        return "COMMON_SYSTEM_EM";
      }
      if (aomInetAddress == null) {
        String errmsg = "AOMInetAddress cannot get error. Domain:" + domainName + " AOMName:" + aomName;
        outputLog(WARNER, errmsg, userName);
        return "COMMON_SERVICE_EM";
      }
  
      // Registration fails if the same session ID and time stamp are already registered, so each
      // new search needs a time stamp not yet in use for that session.
      String result = appletInfo.addAppletID(sessionID, timeStamp, aomInetAddress, aomLogRequest, this);
      if (!(result.equals(RESULT_OK))) {
        return result;
      }

      // addAppletID returns only a status, so the new entry's index is found again by key. Removal
      // cannot run between these steps because this method holds the servlet lock.
      appIndx = appletInfo.searchAppletID(sessionID, timeStamp);
      if (appIndx < 0) {
        return "LOG_REREFER_WM";
      }
  
      // IOException and ClassNotFoundException map to COMMON_SERVICE_EM, and any other exception
      // to COMMON_NODATA_WM. On every failure the entry stays registered and the timer armed by
      // its constructor keeps running.
      try {
        appletInfo.requestAOMLog(appIndx);
      }
      catch(IOException e) {
        String errmsg = "AOMChannel call error.  call:[listAOMLog]  InetAddress:" + aomInetAddress.toString() + " ";
        outputLog(WARNER, errmsg + e, userName);
        return "COMMON_SERVICE_EM";
  
      }
      catch (ClassNotFoundException e) {
        String errmsg = "AOMChannel call error.  call:[listAOMLog]  InetAddress:" + aomInetAddress.toString();
        outputLog(WARNER, errmsg + e, userName);
        return "COMMON_SERVICE_EM";
  
      }
      catch(Exception e) {
        String errmsg = "AOMChannel call error.  call:[listAOMLog]  InetAddress:" + aomInetAddress.toString();
        outputLog(DEBUG, errmsg + e, userName);
  
          return "COMMON_NODATA_WM";
      }
    }
    else if (method.equals("NEXT")) {
      // NEXT works only on an entry made by an earlier PASTLOG_REQ with the same session ID and
      // time stamp. If that entry has been removed by its timer, the result is LOG_REREFER_WM.
      appIndx = appletInfo.searchAppletID(sessionID, timeStamp);
      if (appIndx < 0) {
        return "LOG_REREFER_WM";
      }
  
      try {
        appletInfo.requestNextAOMLog(appIndx);
      }
      catch(IOException e) {
        String errmsg = "AOMChannel call error.  call:[next]";
        outputLog(WARNER, errmsg + e, userName);
        return "COMMON_SERVICE_EM";
  
      }
      catch(ClassNotFoundException e) {
        String errmsg = "AOMChannel call error.  call:[next]";
        outputLog(WARNER, errmsg + e, userName);
        return "COMMON_SERVICE_EM";
  
      }
      catch(Exception e) {
        return "COMMON_NODATA_WM";
      }
    }
    else {
      outputLog(FATAL, "unknown request error. request:" + method, userName);
      return "COMMON_SYSTEM_EM";
    }

    // Reached only on success from either branch. The timer stays off while service writes the
    // reply.
    appletInfo.cancelAppletTimer(appIndx);
    
  
    return RESULT_OK;
  
  }

  /**
   * Formats the current time with the pattern yyyy/MM/dd HH:mm:ss in the zone returned by
   * DateTimeObject.getDefaultTimeZone().
   */
  private String getSysDate() {
    Date date = new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
    return sdf.format(date);
  }

  /**
   * Builds a reply with no logs; service adds the log array afterwards when there is one.
   */
  private TLogResMsg createResponse(String command, boolean result, String errorMsg) {
    TLogResMsg msg = new TLogResMsg();

    msg.setCommand(command);
    msg.setError(errorMsg);
    msg.setResult(result);
    msg.setAOMLog(null);

    return msg;
  }

  private int getTimeValue() {
		
		return timevalue;
  }

  /**
   * Positional list of entries. An index is valid only until the next removal shifts later
   * elements, which is why callers search and use an index under the servlet lock.
   */
  class AppletInfo {

    Vector appletID;

    public AppletInfo() {
      appletID = new Vector();
    }

    /**
     * Nothing is added if the key is already present or the AppletID constructor throws. Every
     * failure returns COMMON_SYSTEM_EM.
     */
    public String addAppletID(String sessionID, String timeStamp, AOMInetAddress aomInetAddress, AOMLogRequest aomLogRequest, TimerEventListener listener) {
      int index;

      if ((index = searchAppletID(sessionID, timeStamp)) >= 0) {
        outputLog(FATAL, "AppletInfo is duplicated.", userName);
        return "COMMON_SYSTEM_EM";
      }


      try {
        AppletID id = new AppletID(sessionID, timeStamp, aomInetAddress, aomLogRequest, listener);
        appletID.addElement(id);
      }
      catch(IOException e) {
          String msg = "AOMChannel create error. InetAddress:" + aomInetAddress.toString() + " ";
          outputLog(FATAL, msg + e, userName);
          return "COMMON_SYSTEM_EM";
      }
      catch (ClassNotFoundException e) {
          String msg = "AOMChannel create error. InetAddress:" + aomInetAddress.toString() + " ";
          outputLog(FATAL, msg + e, userName);
          return "COMMON_SYSTEM_EM";
      }
      catch(Exception e) {
          String msg = "AOMChannel create error. InetAddress:" + aomInetAddress.toString() + " ";
          outputLog(FATAL, msg + e, userName);
          return "COMMON_SYSTEM_EM";
      }

      return RESULT_OK;
    }

    /**
     * Closes the entry's channel before dropping it, then returns how many entries are left.
     */
    public int removeAppletID(int index) {
      ((AppletID)appletID.elementAt(index)).closeAOMChannel();
      appletID.removeElementAt(index);
      return appletID.size();
    }

    /**
     * Closes every entry's channel and then clears the list.
     */
    public void removeAllAppletID() {
      int appletCnt = appletID.size();

      for (int i=0; i<appletCnt; i++) {
        ((AppletID)appletID.elementAt(i)).closeAOMChannel();
      }
      appletID.removeAllElements();
    }


    // Returns the index of the entry matching session ID and time stamp, or -1
    public int searchAppletID(String sessionID, String timeStamp) {
      // Linear scan that returns the first match. Entries with a null time stamp never match.
      int appletCnt = appletID.size();

      for (int i=0; i<appletCnt; i++) {
        AppletID id = (AppletID)appletID.elementAt(i);
        if ((id.getSessionID().equals(sessionID)) && (id.getTimeStamp() != null) && (id.getTimeStamp().equals(timeStamp))) {
          return i;
        }
      }
      return -1;
    }

    // Restarts the timer of the first entry matching session ID and time stamp
    public synchronized void startAllAppletID(String sessionID, String timeStamp) {
      // Does nothing when no entry matches, for example after the timer has already removed it.
      int appletCnt = appletID.size();

      for (int i=0; i<appletCnt; i++) {
        AppletID id = (AppletID)appletID.elementAt(i);
        if (id.getSessionID().equals(sessionID) && id.getTimeStamp().equals(timeStamp)){
          setAppletTimer(i) ;
          return;
        }
      }
    }


    public int getAppletIDCnt() {
      return appletID.size();
    }


    public String getSessionID(int index) {
      return ((AppletID)appletID.elementAt(index)).getSessionID();
    }

    public String getTimeStamp(int index) {
      return ((AppletID)appletID.elementAt(index)).getTimeStamp();
    }


    public AOMInetAddress getAOMInetAddress(int index) {
      return ((AppletID)appletID.elementAt(index)).getAOMInetAddress();
    }


    /**
     * Passes any exception from the entry up unchanged. An index out of range shows up as an
     * ArrayIndexOutOfBoundsException, which appletControl treats as COMMON_NODATA_WM.
     */
    public void requestAOMLog(int index) throws IOException, ClassNotFoundException, Exception{
      AOMLog[] log = null;
      try {
        ((AppletID)appletID.elementAt(index)).requestAOMLog();
      }
      catch(IOException e){
        throw e;
      }
      catch(ClassNotFoundException e){
        throw e;
      }
      catch(Exception e){
        throw e;
      }
    }

    /**
     * Same pass-through as requestAOMLog, but for the following batch.
     */
    public void requestNextAOMLog(int index) throws IOException, ClassNotFoundException, Exception{
      try {
        ((AppletID)appletID.elementAt(index)).requestNextAOMLog();
      }
      catch(IOException e){
        throw e;
      }
      catch (ClassNotFoundException e){
        throw e;
      }
      catch(Exception e){
        throw e;
      }
   }

    // Returns the fetched logs of the matching entry, or null when there are none
   public synchronized AOMLog[] getAOMLogs(String sessionID, String timeStamp) {
      // Returns the entry's own array, not a copy. Both a null array and a zero-length array come
      // back as null.
      int appletCnt = appletID.size();
      AOMLog[] retLog = null;

      for (int i=0; i<appletCnt; i++) {
        AppletID id = (AppletID)appletID.elementAt(i);
        if (id.getSessionID().equals(sessionID) && id.getTimeStamp().equals(timeStamp)){
          retLog = id.getAOMLogs();
          break;
        }
      }
      if (retLog == null) return null;

      int aomLogCnt = retLog.length;
      if (aomLogCnt <= 0) {
		return null;
      }
      else { 
        return retLog;
      }

    }

    // Returns the index of the entry owning the given timer, or -1
    public int searchAppletTimer(Timer appletTimer) {
      // Matches entries by Timer.equals against each entry's timer.
      int appletCnt = appletID.size();
  
      for (int i=0; i<appletCnt; i++) {
        if (((AppletID)appletID.elementAt(i)).getAppletTimer().equals(appletTimer)){
          return i;
        }
      }
  
      return -1;
    }

    public Timer getAppletTimer(int index) {
      return ((AppletID)appletID.elementAt(index)).getAppletTimer();
    }


    /**
     * Re-arms the timer with the current timevalue.
     */
    public void setAppletTimer(int index) {
      ((AppletID)appletID.elementAt(index)).setAppletTimer();
    }


    public void cancelAppletTimer(int index) {
      ((AppletID)appletID.elementAt(index)).cancelAppletTimer();
    }

    /**
     * One search: the channel to the chosen log server, the original request, the last batch
     * fetched, and its idle timer.
     */
    class AppletID {

      String sessionID;
      String timeStamp;
      AOMChannel aomChannel;
      AOMInetAddress aomInetAddress;
      AOMLogRequest aomLogRequest;
      AOMLog[] aomLog;
      Timer appletTimer;

      /**
       * Channel name passed to AOMChannel when the entry opens its connection.
       */
      private final String AOMCHANNEL_PASTLOG = "LD";
      /**
       * Method names invoked on that channel: one for the first batch, one for each following
       * batch.
       */
      private final String AOMCHANNEL_SERVICE = "listAOMLog";
      private final String AOMCHANNEL_NEXT    = "next";

      /**
       * The channel is opened before any field is set, so if it throws, no timer exists. The timer
       * is armed last, which makes a new entry expire after timevalue seconds unless it is
       * cancelled.
       */
      public AppletID(String sessionID, String timeStamp, AOMInetAddress aomInetAddress, AOMLogRequest aomLogRequest, TimerEventListener listener) throws IOException, ClassNotFoundException, Exception{
      	AOMInetAddress aia;
        try {
          // Connects through a new AOMInetAddress built from the host address and port of the
          // given one, while the field keeps the given object.
          aia = new AOMInetAddress(aomInetAddress.getHostAddress(), aomInetAddress.getPort());
          aomChannel = new AOMChannel(aia, AOMCHANNEL_PASTLOG);
          outputLog(DEBUG, "AppletID:" + aomInetAddress + "->" + aia + ".");
        }catch(IOException e){
        	throw e;
        }catch (ClassNotFoundException e){
        	throw e;
        }catch(Exception e){
        	throw e;
        }
        this.sessionID = sessionID;
        this.timeStamp = timeStamp;
        this.aomInetAddress = aomInetAddress;
        this.aomLogRequest = aomLogRequest;
        aomLog      = null;

        appletTimer = new Timer(listener);
        setAppletTimer();
      }

      public String getSessionID() {
        return sessionID;
      }

      public String getTimeStamp() {
        return timeStamp;
      }

      public AOMInetAddress getAOMInetAddress() {
        return aomInetAddress;
      }

      /**
       * Clears aomLog first, so a failed call leaves null rather than the previous batch. It sends
       * the stored request as the only parameter and casts the result to AOMLog[].
       */
      public void requestAOMLog() throws IOException, ClassNotFoundException, Exception{
        aomLog = null;
        Object[] param = new Object[1];
        param[0] = aomLogRequest;

        try {
          aomLog = (AOMLog[])aomChannel.call(AOMCHANNEL_SERVICE, param);
        }
        catch(IOException e) {
          throw e;
        }
        catch(ClassNotFoundException e){
          throw e;
        }
        catch(Exception e) {
          throw e;
        }
      }

      /**
       * Calls next with no parameters on this entry's channel, clearing aomLog first, as
       * requestAOMLog does.
       */
      public void requestNextAOMLog() throws IOException, ClassNotFoundException, Exception{
        aomLog = null;

        try {
          aomLog = (AOMLog[])aomChannel.call(AOMCHANNEL_NEXT, null);
        }
        catch(IOException e){
          throw e;
        }

        catch (ClassNotFoundException e){
          throw e;
        }
        catch(Exception e) {
          throw e;
        }
      }

      public AOMLog[] getAOMLogs() {
        return aomLog;
      }

      public Timer getAppletTimer() {
        return appletTimer;
      }

      /**
       * Uses the outer servlet's timevalue, in seconds, for every entry.
       */
      public void setAppletTimer() {
        appletTimer.setTimer(TPastLogServlet.this.getTimeValue());
	  }

      public void cancelAppletTimer() {
        appletTimer.cancelTimer();
      }

      /**
       * Called by the removal methods so that no channel outlives its entry.
       */
      public void closeAOMChannel() {
        aomChannel.close();
      }

    }

  }

}
