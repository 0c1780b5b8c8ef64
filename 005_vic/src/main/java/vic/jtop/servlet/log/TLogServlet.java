/*
 * Relays real-time log records from an AOM server to polling clients. A START control request
 * looks up the AOM server's address through a master agent, trying two configured addresses in
 * turn. It then starts one shared ServerThread, which reads AOMLog objects from a channel into the
 * aomLog Vector, and registers the client by session ID and timestamp with its own timer. Each
 * REALLOG_REQ poll returns the records past that client's lastIndex and then advances it. END or a
 * timer expiry unregisters the client, and when none remain the thread is stopped and the buffer
 * dropped. The buffer is trimmed when it reaches 3000 entries, and every client's index is shifted
 * down by the same amount.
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
import vic.jplan.sys.AOMRootProperty;
import vic.jplan.sys.AOMServerProperty;
import vic.jplan.timer.Timer;
import vic.jplan.timer.TimerEvent;
import vic.jplan.timer.TimerEventListener;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.J2Thread;
import vic.jtop.message.TLogResMsg;
import vic.jtop.message.TRealLogReqMsg;
import vic.jtop.message.TServletMsg;

public class TLogServlet extends ServletBase implements TimerEventListener
{
    /**
     * Set under the servlet lock by control requests so that helper methods and thread error paths
     * can log with the requesting user; service() declares a local variable of the same name.
     */
    private String  userName = null;

    /**
     * Two master agent addresses taken from init parameters; getAOMInetAddress tries index 0 first
     * and falls back to index 1 only if building a channel to the first throws.
     */
    protected  String ipAddress[];
    protected  int portNo;
	/**
	 * A lastIndex of -1 means the client has read nothing, so its next read starts at buffer index
	 * 0.
	 */
	private static int LASTINDEX_MIN   = -1;
	private static int AOMLOG_MAX      = 3000;
	/**
	 * Trimming removes 2000 of the 3000 buffered records, keeping the newest 1000.
	 */
	private static int AOMLOG_DELETE_CNT = AOMLOG_MAX - 1000;

    /**
     * Control and lookup methods return this value on success; any other returned string is an
     * error key that is sent back to the client.
     */
    private static String MSG_OK               = "";
    private static int RESULT_OK               = 0;
    private static int RESULT_EMPTY              = -1;
	/**
	 * Returned by addAppletID when the same session ID and timestamp pair is already registered.
	 */
	private static int RESULT_DUPLICATE        = -2;
	private static int RESULT_NOTFOUND         = -3;
	private static int RESULT_THREAD_ERROR     = -4;

    /**
     * A single reader thread shared by all registered clients; it is replaced by a new one when
     * found stopped.
     */
    ServerThread serverThread = null;

	// manage of applet's sessionID
	private Vector appletID = null;

    // log data for realLog-request
    private Vector     aomLog;
    /**
     * Written by getAOMInetAddress (reset to null at the start of each lookup) and read by START
     * to construct the ServerThread.
     */
    AOMInetAddress aomInetAddress;

	/**
	 * Fails initialisation with ServletException if AOM_ADDR1, AOM_ADDR2 or AOM_PORT is missing or
	 * the port is not an integer, so the servlet is not put into service.
	 */
	public void init( ServletConfig config ) throws ServletException
	{

		super.init(config);

		ipAddress = new String[2];

		// get parameters
		if( ( ipAddress[0] = config.getInitParameter( "AOM_ADDR1" ) ) == null ) {
			outputLog(FATAL,"Invalid parameter. AOM_ADDR1");
            throw new ServletException( "Invalid parameter. [AOM_ADDR1]" );
        }
		if ( ( ipAddress[1] = config.getInitParameter( "AOM_ADDR2" ) ) == null ) {
			outputLog(FATAL,"Invalid parameter. AOM_ADDR2");
			throw new ServletException( "Invalid parameter. [AOM_ADDR2]" );
        }

        String port;
        if ( ( port = config.getInitParameter( "AOM_PORT" ) ) == null ) {
            outputLog(FATAL, "Invalid parameter. AOM_PORT");
            throw new ServletException( "Invalid parameter. [AOM_PORT]" );
        }
        // A port value such as "80a" makes parseInt throw, and that is reported the same way as a
        // missing port.
        try { portNo = Integer.parseInt(port); }
        catch (Exception e) {
            outputLog(FATAL,"Invalid parameter. AOM_PORT");
            throw new ServletException( "Invalid parameter. [AOM_PORT]" );
        }
		// Vector object make
		appletID = new Vector();
    }

    /**
     * Every request must carry a valid session and a TRealLogReqMsg. REALLOG_REQ is a poll for new
     * records; every other command goes through _appletControl under the servlet lock.
     */
    public void service(HttpServletRequest req, HttpServletResponse res)
            throws ServletException, IOException {

        // Passing false means no session is created here; a request without one is judged by
        // checkSession.
        HttpSession session = req.getSession(false);
        if(!checkSession(req, session)){
            outputLog(WARNER, "Session Error.");
            sendErrorResponse(res, "SERVLET_SESSION_EM");
            return;
        }
        String userName = getUserName(session);
        outputLog(DEBUG,"Service for " + userName + ".");

        Object obj;
        boolean isJSON = false;
        try{
            obj = readClientData(req);
            // The reply format (JSON or not) follows whether the request carries an isJSON
            // attribute after the client data has been read.
            isJSON = req.getAttribute("isJSON") != null;
        } catch(Exception e){
            sendErrorResponse(res, "SERVLET_SERVICE_EM");
            outputLog(FATAL, "Client data read Error:" + e);
            return;
        }

        outputLog(DEBUG,"Cilent data recved.",userName);
        if(!(obj instanceof TRealLogReqMsg)){
            sendErrorResponse(res, "SERVLET_SERVICE_EM");
            outputLog(WARNER,"Invalid client data.",userName);
            return;
        }
        TRealLogReqMsg msg = (TRealLogReqMsg) obj;

        String method = msg.getCommand();
        String sessionID = req.getRequestedSessionId();

        TLogResMsg reMsg = null;
		// Poll path: the client's timer is cancelled while records are gathered and re-armed at
		// the end.
		if (method.equals("REALLOG_REQ")) {
			// log request
            AppletID id = _appletLogReqControl(msg, sessionID);
            // A null id means the client is not registered or its status was cleared by a thread
            // error, and the LOG_RESTART_WM reply tells it to start again.
            if ( id == null ){
                try {
                    if(isJSON) writeClientJSONData(res, _createResponse(method, false, "LOG_RESTART_WM"));
                    else writeClientData(res, _createResponse(method,false,"LOG_RESTART_WM"));
                } catch(Exception e2){
                    outputLog(FATAL,"Client data sent Error: " + e2,userName);
                }
                return;
            }
            AOMLog[] logs = _getAOMLogData(id);
            if (logs == null) { // no data
                try {
                    reMsg = _createResponse(method, true, "COMMON_NODATA_WM");
                    reMsg.setTimeStamp("yyyyMMddHHmmss");
                    if(isJSON) writeClientJSONData(res, reMsg);
                    else writeClientData(res,reMsg);
                } catch(Exception e){
                    outputLog(FATAL,"Client data sent Error: " + e,userName);
                }
            } else {
                reMsg = _createResponse(method, true, "" );
                reMsg.setTimeStamp("yyyyMMddHHmmss");
                reMsg.setAOMLog(logs);
                try {
                    if(isJSON) writeClientJSONData(res, reMsg);
                    else writeClientData(res,reMsg);
                    // lastIndex advances only after a successful write, so records whose send
                    // failed are offered again on the next poll. Example: lastIndex 4 with 3
                    // records sent gives 7.
                    id.addLastIndex(logs.length);
                } catch(Exception e){
                    outputLog(FATAL,"Client data sent Error: " + e,userName);
                }
            }
            // Re-armed after every poll, including a failed send, so a client that keeps polling
            // stays registered and one that stops is removed by timerExpired.
            id.setAppletTimer();
            return;

		} else {
			// control request
	 	    String result;
	 	    // userName is set and used by _appletControl while the same lock is held, so
	 	    // concurrent requests do not log under each other's names.
	 	    synchronized (this) {
	 	        this.userName = userName;
	 	        result = _appletControl(msg, sessionID);
	 	    }

			if( !result.equals(MSG_OK)) {
                // error message respond
                try {
                    if(isJSON) writeClientJSONData(res, _createResponse(method, false, result));
                    else writeClientData(res,_createResponse(method,false,result));
                } catch(Exception e){
                    outputLog(FATAL,"Client data sent Error: " + e,userName);
                }
                return;
            }
            try {
                // timestamp data respond
                reMsg = _createResponse(method,true,"");
                // Only a successful START reply carries a timestamp; END replies carry just the
                // result.
                if (method.equals("START")) reMsg.setTimeStamp("yyyyMMddHHmmss");
                if(isJSON) writeClientJSONData(res, reMsg);
                else writeClientData(res,reMsg);
            } catch(Exception e){
                outputLog(FATAL,"Client data sent Error: " + e,userName);
                return;
            }
        }
    }

    /**
     * Error replies are always written with writeClientData, whether or not the request was JSON.
     */
    private void sendErrorResponse(HttpServletResponse res, String message){
        TServletMsg msg = new TServletMsg();
        msg.setCommand("SERVLET_ERROR");
        msg.setResult(false);
        msg.setError(message);
        try{
            writeClientData(res, msg);
        } catch(ServletBaseException e){
            outputLog(FATAL, "Client data sent Error:" + e, userName);
        }
    }

	/**
	 * Runs when a client's timer fires. Removing the last registered client stops the reader
	 * thread, closes its channel and drops the buffer, as END does.
	 */
	public synchronized void timerExpired(TimerEvent e)
	{
        AppletID id = searchAppletTimer((Timer)e.getSource());
		if ( id == null ) return;
		int appletCnt = removeAppletID(id);
		if ( appletCnt == 0 )
		{
            outputLog(DEBUG,"Server Thread Stopping (by Timer expired).");
            serverThread.stopOrderly();
            serverThread.closeChannel();
            outputLog(DEBUG,"Server Thread Stoped (by Timer expired).");
            aomLog = null;
		}
    }

	/**
	 * START looks up the address and starts the thread if needed, then registers the client. END
	 * unregisters it and shuts down the thread when none remain. Any other command returns
	 * COMMON_SYSTEM_EM.
	 */
	private synchronized String _appletControl(TRealLogReqMsg reqMsg, String sessionID)
	{
	    String method = reqMsg.getCommand();
    	String timeStamp = reqMsg.getLogReqTime();
    	System.out.println("TLogServlet:method" + method);

		System.out.println("TLogServlet:STARTSTART");
        if (method.equals("START")) {
        	String domainName = reqMsg.getDomainName();
        	String aomName = reqMsg.getAOMName();
        	// For the first client the address is always looked up again; for later clients it is
        	// only looked up when the thread has stopped, for example after a channel error.
        	if ( getAppletIDCnt() == 0 ) {
        		String result = getAOMInetAddress(domainName,aomName);
        		if( !result.equals(MSG_OK) ) {
				   return result;
                }
				if ( serverThread == null || serverThread.isStopped() ) {
					serverThread = new ServerThread(aomInetAddress);
            		outputLog(DEBUG,"Thread Start");
					serverThread.start();
				}
        	} else {
                if ( serverThread.isStopped() ) {
                    outputLog(DEBUG,
                        "realLog request Thread is not alive.",userName);
                    String result = getAOMInetAddress(domainName,aomName);
                    if( !result.equals(MSG_OK) ) {
                        return result;
                    }
                    serverThread = new ServerThread(aomInetAddress);
                    outputLog(DEBUG,"Thread ReStart");
                    serverThread.start();
                }
            }
        	// Registration comes after the thread start, so a duplicate START gets
        	// COMMON_SYSTEM_EM while the thread keeps running for the existing clients.
        	if (addAppletID(sessionID,timeStamp,this) == RESULT_DUPLICATE) {
				outputLog(FATAL,
					"AppletInfo is duplicated.",userName);
        	  	return "COMMON_SYSTEM_EM";
          	}
    		return MSG_OK;

		} else if (method.equals("END")) {
			AppletID id;
 			// An END for a pair that is not registered, for example one already removed by its
 			// timer, answers LOG_RESTART_WM.
 			if( (id=searchAppletID(sessionID, timeStamp)) == null ) {
				return "LOG_RESTART_WM";
			}
			int appletCnt = removeAppletID(id);
			if ( appletCnt == 0 )
			{
            	outputLog(DEBUG,"Server Thread Stopping (by Stop Request).");
            	serverThread.stopOrderly();
            	serverThread.closeChannel();
            	outputLog(DEBUG,"Server Thread Stoped (by Stop Request).");
            	aomLog = null;
			}
			return MSG_OK;

		} else {
			outputLog(FATAL,
				"Message getCommand unKnown error. command:"+method,userName);
            return "COMMON_SYSTEM_EM";

		}

	}

	/**
	 * Returns the client's record with its timer cancelled, or null when it is unregistered or its
	 * status is false. The first call's result is discarded.
	 */
	private synchronized AppletID _appletLogReqControl(TRealLogReqMsg reqMsg, String sessionID)
	{
	    reqMsg.getCommand();
        String timeStamp = reqMsg.getLogReqTime();
		AppletID id;

 		if((id=searchAppletID(sessionID, timeStamp))==null) return null;
		if ( !id.isThreadError() ) return null;

        id.cancelAppletTimer();
		return id;
	}

	/**
	 * Asks the master agent for getAOMServers, selects the domain, then takes the address of the
	 * first server whose name equals aomName. Exceptions and a missing domain return
	 * COMMON_SYSTEM_EM; a null call result or no name match returns COMMON_SERVICE_EM.
	 */
	private synchronized String getAOMInetAddress( String domainName, String aomName )
	{
		// Cleared first so that a failed lookup leaves null rather than the previous address for
		// START to use.
		aomInetAddress = null;
        String[] chgAddr = new String[2];

        AOMInetAddress magent;
		AOMChannel channel;
		try {
			magent = new AOMInetAddress(ipAddress[0],portNo);
			chgAddr[0] = magent.toString();
            outputLog(DEBUG,
            	"TLogServlet#getAOMInetAddress()_1 "+
                ipAddress[0]+"->"+chgAddr[0]+".");
        	channel = new AOMChannel(magent,"M_AGENT");
		} catch ( Exception e ) {
        	try {
				magent = new AOMInetAddress(ipAddress[1],portNo);
        		chgAddr[1] = magent.toString();
                outputLog(DEBUG,
                	"TLogServlet#getAOMInetAddress()_2 "+
                    ipAddress[1]+"->"+chgAddr[1]+".");
				channel = new AOMChannel(magent,"M_AGENT");
			} catch ( Exception e2 ) {
				String msg ="MasterAgent AOMChannel create error. "+
					"IPAddress[0]: " + chgAddr[0] +
                	" IPAddress[1]: " + chgAddr[1];
					outputLog(FATAL,msg+e2,userName);
					return "COMMON_SYSTEM_EM";
			}
		}

	
		Object objRtn = null;
		try {
			objRtn = channel.call("getAOMServers",null);
			if( objRtn == null ) {
				String msg = 
					"MasterAgent AOMChannel call error. "+
					"call: [getAOMServers] "+
					"MasterAgentInetAddress: " + magent.toString();
				outputLog(WARNER,msg,userName);
				return "COMMON_SERVICE_EM";
			}
		} catch ( Exception e ) {
			String msg = 
				"AOMChannel call error. "+
				"call: [getAOMServers] "+
				"MasterAgentInetAddress: " + magent.toString() + " ";
			outputLog(FATAL,msg+e,userName);
			return "COMMON_SYSTEM_EM";
		} finally {
			// The channel is closed on every path once it has been created, including when the
			// call fails.
			channel.close();
		}
	
		AOMServerProperty[] dataAom;
		try {
			AOMDomainProperty dataDomain = 
				((AOMRootProperty)objRtn).getDomainProperty(domainName);
			if( dataDomain == null ) {
				String msg = "AOMDomainProperty cannot get error. "+
					"Domain: "+domainName;
				outputLog(FATAL,msg,userName);
				return "COMMON_SYSTEM_EM";
			}
			dataAom = dataDomain.getAOMServerProperties();
			if( dataAom == null ) {
				String msg = "AOMServerProperty cannot get error. "+
					"Domain: "+domainName+" AOMName: "+aomName;
				outputLog(FATAL,msg,userName);
				return "COMMON_SYSTEM_EM";
			}
		} catch ( Exception e ) {
			String msg = "AOMServerProperty cannot get error. "+
				"Domain: "+domainName+" AOMName: "+aomName+" ";
			outputLog(FATAL,msg+e,userName);
			return "COMMON_SYSTEM_EM";
		}

		try {
			int aomCount = dataAom.length;
			if( aomCount < 1 ) {
				String msg = "AOMServerProperty cannot get error. "+
					"Domain: "+domainName+" AOMName: "+aomName;
				outputLog(FATAL,msg,userName);
				return "COMMON_SYSTEM_EM";
			}

			// The first server with a matching name wins; later ones with the same name are
			// ignored.
			for ( int cnt = 0; cnt < aomCount; cnt++ ) {
				if ( dataAom[cnt].getName().equals(aomName) ) {
					aomInetAddress = dataAom[cnt].getAOMServerAddress();
					break;
				}
			}
		} catch ( Exception e ) {
			String msg = "AOMInetAddress cannot get error. "+
				"Domain:"+domainName+" AOMName:"+aomName+" ";
			outputLog(FATAL,msg+e,userName);
			return "COMMON_SYSTEM_EM";
		}

		if ( aomInetAddress == null ) {
			String msg = "AOMInetAddress cannot get error. "+
				"Domain:"+domainName+" AOMName:"+aomName;
			outputLog(WARNER,msg,userName);
			return "COMMON_SERVICE_EM";
		}

		return MSG_OK;

	}

	/**
	 * Returns a copy of the records after the client's lastIndex, or null when there is no buffer
	 * or nothing new. Example: lastIndex -1 and size 5 gives indices 0 to 4; lastIndex 4 and size
	 * 5 gives null. The caller advances lastIndex.
	 */
	private synchronized AOMLog[] _getAOMLogData(AppletID id)
	{
		AOMLog[] getData;
		int lastIndex = id.getLastIndex();
		if( aomLog == null ) {
        	outputLog(DEBUG,"Log Not Found. ID="+id.getSessionID());
            return null;
        }
        int startIndex = lastIndex + 1;
		int aomLogCnt = aomLog.size();
		if ( aomLogCnt <= startIndex ) return null;
		getData = new AOMLog[aomLogCnt-startIndex];
		for ( int i = 0; i < (aomLogCnt-startIndex); i++ )
          	getData[i] = (AOMLog)aomLog.elementAt(i+startIndex);
		return getData;
	}

	/**
	 * Creates the buffer on the first record and returns the new size, so the reader thread can
	 * trigger a trim at 3000.
	 */
	private synchronized int _addAOMLogData(AOMLog aomLog)
	{
		if ( this.aomLog == null ) this.aomLog = new Vector();
        this.aomLog.addElement(aomLog);
		return this.aomLog.size();
	}

	/**
	 * Removes the 2000 oldest entries one by one from the front, then shifts every client's index
	 * by 2000 so it still names the same record. Example: 2500 becomes 500, while 1500 clamps to
	 * -1 and that client resumes at the oldest kept record.
	 */
	private synchronized void _deleteAOMLogData()
	{
		for ( int i =0; i < AOMLOG_DELETE_CNT; i++ )
			aomLog.removeElementAt(0);
        subtractAllLastIndex(AOMLOG_DELETE_CNT);
	}

	private TLogResMsg _createResponse(String command, boolean result, String errorMsg)
	{
        TLogResMsg msg = new TLogResMsg();
        msg.setCommand(command);
        msg.setError(errorMsg);
        msg.setResult(result);
        msg.setAOMLog(null);
		return msg;
	}

	/**
	 * Called from the reader thread when its channel fails. Every client's status is cleared so
	 * its next poll answers LOG_RESTART_WM. Subtracting 3000 sets every lastIndex to -1, because
	 * an index is always below the buffer cap.
	 */
	private void errorServerThread()
	{
		synchronized (this) {
		setThreadError();
        subtractAllLastIndex(AOMLOG_MAX);
		aomLog = null;
		}
		// Stopping happens outside the lock, after the shared state has been reset.
		if ( !serverThread.isStopped() ) {
			outputLog(DEBUG,"Server Thread Stopping (by Thread error).");
			serverThread.stopOrderly();
			serverThread.closeChannel();
			outputLog(DEBUG,"Server Thread Stoped (by Thread error).");
		}
	}

	/**
	 * Formats the current time as yyyy/MM/dd HH:mm:ss in the time zone supplied by DateTimeObject.
	 */
	private String   _getSysDate()
	{
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
		return sdf.format(date);
	}

	/***************************************************
	  *  Applet ID management methods
	  ***************************************************/
	private int addAppletID(String sessionID,String timeStamp,TimerEventListener listener)
	{
		// Not synchronized itself; it runs only inside the synchronized _appletControl.
		AppletID id = searchAppletID(sessionID, timeStamp);
		if( id != null ) return RESULT_DUPLICATE;
		outputLog(DEBUG,"appletID adding. ID="+sessionID);
   		appletID.addElement(new AppletID(sessionID,timeStamp,listener));
		outputLog(DEBUG,"appletID added.  ID="+sessionID);
		return RESULT_OK;
	}

	/**
	 * Returns the number of clients still registered; callers stop the thread when it reaches
	 * zero.
	 */
	private synchronized int removeAppletID(AppletID id)
	{
		String session = id.getSessionID();
		outputLog(DEBUG,"appletID removing. ID="+session);
        appletID.removeElement(id);
		outputLog(DEBUG,"appletID removed.  ID="+session);
		outputLog(DEBUG,"appletID count ="+appletID.size());
        return appletID.size();
    }

	private void removeAllAppletID()
	{
        appletID.removeAllElements();
    }

	/**
	 * A match needs both the session ID and the timestamp, so one session can register several
	 * clients with different request timestamps.
	 */
	private AppletID searchAppletID(String sessionID, String timeStamp)
	{
		int appletCnt = appletID.size();
		for ( int i = 0; i < appletCnt; i++ ) {
			AppletID id = (AppletID)appletID.elementAt(i);
			if ( id.getSessionID().equals(sessionID) &&
					id.getTimeStamp().equals(timeStamp) ) return id;
		}
		return null;
	}

	private int getAppletIDCnt()
	{
		return appletID.size();
	}

	/**
	 * Applies the same shift, with its clamp to -1, to every registered client after the buffer
	 * shrinks or is discarded.
	 */
	private void subtractAllLastIndex( int minusValue )
	{
		int appletCnt = appletID.size();
		for ( int i = 0; i < appletCnt; i++ ) {
			((AppletID)appletID.elementAt(i)).subtractLastIndex(minusValue);
		}
	}

	/**
	 * Maps a fired timer back to its client; returns null if that client was already removed.
	 */
	private AppletID searchAppletTimer( Timer appletTimer )
	{
		int appletCnt = appletID.size();
		for ( int i = 0; i < appletCnt; i++ ) {
			AppletID id = (AppletID)appletID.elementAt(i);
			if ( id.getAppletTimer().equals(appletTimer)) return id;
		}
		return null;
	}

	/**
	 * Clears the status flag of every registered client; clients registered later start with
	 * status true.
	 */
	private void setThreadError()
	{
		int appletCnt = appletID.size();
		for ( int i = 0; i < appletCnt; i++ ) {
			((AppletID)appletID.elementAt(i)).setThreadError();
		}
	}

	/**
	 * Per-client state: the identifying session and timestamp pair, a read position into the
	 * shared buffer, a status flag that becomes false after a thread error, and a timer that
	 * expires if the client stops polling.
	 */
	class AppletID 
	{
		boolean status;
    	String sessionID;
    	String timeStamp;
    	int lastIndex;
		Timer appletTimer;
		final int APPLET_TIMER_VALUE = 180;

		public AppletID(String sessionID, String timeStamp, TimerEventListener listener)
		{
            status = true;
            this.sessionID = sessionID;
            this.timeStamp = timeStamp;
			// A new client skips what is already buffered. With 10 records present, lastIndex
			// becomes 9, so its first poll starts at index 10.
			if ( aomLog == null )
				lastIndex = LASTINDEX_MIN;
			else
            	lastIndex = aomLog.size() - 1;
            // The listener is the servlet, so expiry is handled by timerExpired.
            appletTimer = new Timer(listener);
            appletTimer.setTimer(APPLET_TIMER_VALUE);
        }

        public String getSessionID()
        {
            return sessionID;
		}

		public String getTimeStamp()
		{
            return timeStamp;
		}

		public int getLastIndex()
		{
            return lastIndex;
		}

		public void addLastIndex( int dataCount )
		{
            lastIndex += dataCount;
		}

		public void subtractLastIndex( int minusValue )
		{
            lastIndex = lastIndex - minusValue;
			// Clamping keeps the value at -1 or above, so _getAOMLogData never starts at a
			// negative index.
			if ( lastIndex < 0 ) lastIndex = LASTINDEX_MIN;
		}

		public Timer getAppletTimer()
		{
            return appletTimer;
		}

		public void setAppletTimer()
		{
			appletTimer.setTimer(APPLET_TIMER_VALUE);
		}

		public void cancelAppletTimer()
		{
			appletTimer.cancelTimer();
		}

		public void setThreadError()
		{
			status = false;
		}

		public boolean isThreadError()
		{
			return status;
		}

    }
	/**
	 * Background reader that opens a channel to the looked-up AOM address and appends every
	 * received record to the servlet's shared buffer until it is stopped or the channel fails.
	 */
	class ServerThread extends J2Thread
	{
		AOMInetAddress aomInetAddress;

		private final String AOMCHANNEL_REALLOG = "RL";

		AOMChannel aomChannel = null;

		public ServerThread( AOMInetAddress aomInetAddress )
		{
			super( "ServerThread" );
			setInetAddress(aomInetAddress);
		}

		public void closeChannel()
		{
			if( aomChannel != null ) {
			  	aomChannel.close();
            TLogServlet.this.outputLog(DEBUG,"AOMChannel closed.");
			}
		}

		/**
		 * Any channel failure, at creation or while reading, ends the thread through
		 * errorServerThread. When an append brings the buffer to 3000, it is trimmed to the newest
		 * 1000.
		 */
		public void run()
		{
			if ( isStopped() ) return;

			try {
            	AOMInetAddress aia = new AOMInetAddress(
                	aomInetAddress.getHostAddress(), aomInetAddress.getPort());
        		aomChannel = new AOMChannel(aia,AOMCHANNEL_REALLOG);
                TLogServlet.this.outputLog(DEBUG,
					"ServerThread#run:"+aomInetAddress+"->"+aia+".");
            	TLogServlet.this.outputLog(DEBUG,"AOMChannel created.");
			} catch ( Exception e ) {
				outputThreadLog("AOMChannel create error.",e);
				errorServerThread();
				return;
			}

			while( true ) {
				AOMLog aomLog;
				try {
					aomLog = (AOMLog)aomChannel.readObject();
				} catch( Exception e ) {
					outputThreadLog("AOMChannel readObject error.",e);
					errorServerThread();
					return;
				}

				// Checked after each read, so a record that arrives after a stop request is
				// discarded rather than buffered.
				if ( isStopped() ) return;

				if ( aomLog != null 
					&& _addAOMLogData(aomLog) >= AOMLOG_MAX ) _deleteAOMLogData();

			} // while true
		}

		public void setInetAddress( AOMInetAddress aomInetAddress )
		{
			this.aomInetAddress = aomInetAddress;
		}

		/**
		 * Thread errors are logged at FATAL level together with the AOM address the thread was
		 * given.
		 */
		private void outputThreadLog(String msg,Exception e)
		{
			TLogServlet.this.outputLog(FATAL,
				"Thread Error " + msg + " " + 
				"InetAddress: " + aomInetAddress.toString() + " " + e);
		}
	}
}
