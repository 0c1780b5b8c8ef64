/*
 * Routes monitor requests to back-end servers over RMI request queues, one queue per group of
 * message types. init builds four RequesterQueue objects from init parameters and keeps them in
 * queInfo, which every request thread shares until destroy closes them. For each request, service
 * checks the session, reads the client's message object, picks a queue by the message's runtime
 * type in analyzeMsg, wraps the message with the user name and hands it to connectJftServer. The
 * reply's inner message is written back as JSON or as an object; each failure instead yields an
 * FmJftServletMsg carrying a SERVLET_ERROR command and an error code.
 */
package vic.jft.servlet;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vic.jft.message.FmBusiDayChgMsg;
import vic.jft.message.FmBusiListMsg;
import vic.jft.message.FmBusiMainteMsg;
import vic.jft.message.FmBusiSchMainteMsg;
import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.message.FmCalListMsg;
import vic.jft.message.FmCalMainteMsg;
import vic.jft.message.FmCertListMsg;
import vic.jft.message.FmComInterruptMultiMsg;
import vic.jft.message.FmComStsListMsg;
import vic.jft.message.FmCycMngListMsg;
import vic.jft.message.FmCycMngRequestMsg;
import vic.jft.message.FmDaySchListMsg;
import vic.jft.message.FmDaySchMainteMsg;
import vic.jft.message.FmDeviceGrpListMsg;
import vic.jft.message.FmDeviceGrpMainteMsg;
import vic.jft.message.FmDeviceGrpStatusChangeMsg;
import vic.jft.message.FmDeviceListMsg;
import vic.jft.message.FmDeviceMainteMsg;
import vic.jft.message.FmDevicePortListMsg;
import vic.jft.message.FmDeviceStatusChangeMsg;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmFileMdnListMsg;
import vic.jft.message.FmFileMdnMainteMsg;
import vic.jft.message.FmFileMngListMsg;
import vic.jft.message.FmFileMngMainteMsg;
import vic.jft.message.FmForwardListMsg;
import vic.jft.message.FmForwardRequestMsg;
import vic.jft.message.FmHmrgListMsg;
import vic.jft.message.FmIdNameListMsg;
import vic.jft.message.FmJftMonitorQueMsg;
import vic.jft.message.FmJftServletMsg;
import vic.jft.message.FmJftxUserListMsg;
import vic.jft.message.FmJftxUserMainteMsg;
import vic.jft.message.FmJobChnMainteMsg;
import vic.jft.message.FmJobListMsg;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.message.FmLoadListMsg;
import vic.jft.message.FmLoadMainteMsg;
import vic.jft.message.FmMdnListMsg;
import vic.jft.message.FmNameListMsg;
import vic.jft.message.FmNameMainteMsg;
import vic.jft.message.FmPlanListMsg;
import vic.jft.message.FmPortListMsg;
import vic.jft.message.FmPortMainteMsg;
import vic.jft.message.FmPortStatusChangeMsg;
import vic.jft.message.FmPortStatusListMsg;
import vic.jft.message.FmResultListMsg;
import vic.jft.message.FmResultMainteMsg;
import vic.jft.message.FmSHFileInfoMsg;
import vic.jft.message.FmSHFileListMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.message.FmSHFileResRegMsg;
import vic.jft.message.FmSHFileRetransListMsg;
import vic.jft.message.FmSMrgListMsg;
import vic.jft.message.FmSSijiRequestMsg;
import vic.jft.message.FmScheduleListMsg;
import vic.jft.message.FmScheduleMainteMsg;
import vic.jft.message.FmSesMngListMsg;
import vic.jft.message.FmSesMngMainteMsg;
import vic.jft.message.FmSijiSchListMsg;
import vic.jft.message.FmSijiSchMainteMsg;
import vic.jft.message.FmSimeInfoMsg;
import vic.jft.message.FmSimeJobChnMsg;
import vic.jft.message.FmSimeListMsg;
import vic.jft.message.FmSimeRequestMsg;
import vic.jft.message.FmSkyExeListMsg;
import vic.jft.message.FmSkyExeMainteMsg;
import vic.jft.message.FmSystemMainteMsg;
import vic.jft.message.FmTermActListMsg;
import vic.jft.message.FmTermActMainteMsg;
import vic.jft.message.FmTermGrpMainteMsg;
import vic.jft.message.FmTermListMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.message.FmTermStatusChangeMsg;
import vic.jplan.queue.InvocationException;
import vic.jplan.queue.NotOpenException;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.SendException;
import vic.jplan.queue.ServerNotExistsException;
import vic.jplan.servlet.ServletBase;
import vic.jplan.servlet.ServletBaseException;

/**
 * JFTMONITOR用 Servlet.
 */
public class FJftMonitorServlet extends ServletBase {

    /**
     * analyzeMsg returns this for unknown messages; it has no entry in queInfo, so service must
     * test for it before the lookup, which would otherwise give null.
     */
    private static final String Q_ERROR	 = "ERROR";
    /**
     * Each of these four names is both a key of queInfo and the name of the init parameter that
     * holds that queue's RMI address.
     */
    private static final String Q_BUSI	 = "Q_BUSI";
    private static final String Q_SCH	 = "Q_SCH";
    private static final String Q_MAINTE = "Q_MAINTE";
    private static final String Q_TOOL	 = "Q_TOOL";
    
    /**
     * Maps a queue name to its RequesterQueue. It is filled once in init and then only read by
     * request threads, except for the close calls in destroy.
     */
    private Hashtable queInfo = new Hashtable();
    /**
     * When true, service skips the session check, creates a session and uses the client address as
     * user name. This class never sets it to true.
     */
    private boolean debugSW=false;
    
	/**
	 * Servletのイニシャライザ
	 * @param config Servlet設定情報
	 * @exception ServletException Servlet処理結果異常
	 */
    public void init(ServletConfig config) throws ServletException {
    	// The base class is set up first, since makeReqQue reads the init parameters and outputLog
    	// is used below.
    	super.init(config);
        // No queue is opened here; connectJftServer opens one when a send throws NotOpenException.
        // A missing parameter throws and makes init fail.
        queInfo.put(Q_BUSI, makeReqQue(Q_BUSI));
        queInfo.put(Q_SCH, makeReqQue(Q_SCH));
        queInfo.put(Q_MAINTE, makeReqQue(Q_MAINTE));
        queInfo.put(Q_TOOL, makeReqQue(Q_TOOL));
        outputLog(DEBUG,"Service Start.");
    }
    
    /**
     * Builds an unopened queue for one queue name, whose init parameter gives the address without
     * a scheme.
     */
    private RequesterQueue makeReqQue(String name) throws ServletException {
    	String url=null;
    	RmiURL rmiUrl=null;
    	
    	if ( (url=getInitParameter(name)) == null) {
		    throw new ServletException("Initialize parameter is null. Name="+name);
    	}
    	rmiUrl = new RmiURL("rmi://"+url);
    	return new RequesterQueue(rmiUrl);
    }
    
    /**
     * Servlet処理
     * @param req  HTTPリクエスト情報
     * @param res  HTTPレスポンス情報
     * @exception ServletException  Servlet処理結果異常
     */
    public void service(HttpServletRequest req , HttpServletResponse res )
    throws ServletException {

        HttpSession session=null;
        
        boolean isJSON=false;
        
        // Debug path: a session is created if none exists, so checkSession is not called.
        if (debugSW) {
            outputLog(DEBUG, "Debug Mode.");
            session = req.getSession(true);
            setUserName(session,req.getRemoteAddr());
        }
        else {
		    // getSession(false) creates no session and gives null when the client has none;
		    // checkSession decides on that value, and a failure ends the request before the body
		    // is read.
		    session = req.getSession(false);
		    if (!checkSession(req, session)) {
		        outputLog(WARNER, "Session Error.");
		        sendErrorResponse(res,"ERR_SESSION_TRACKING");
		        return;
		    }
		}
	    // The user name tags every later log line and travels to the server inside the queue
	    // message.
	    String userName = getUserName(session);
	    outputLog(DEBUG, "Service for "+userName+".");
        
        Object moniMsg=null;
        try {
            // The isJSON attribute is checked after readClientData, so an attribute set while
            // reading the body is seen; the reply uses the same format.
            moniMsg = readClientData(req);
            isJSON = (req.getAttribute("isJSON")!=null);
        }
        catch (ServletBaseException e) {
            // A body that cannot be read yields ERR_OUT_OF_SERVICE and nothing is sent to a
            // server.
            sendErrorResponse(res,"ERR_OUT_OF_SERVICE");
            outputLog(FATAL, "Client data read Error:"+e);
            return;
        }    
	    outputLog(DEBUG, "Cilent data recved.",userName);

        String queKbn = null;
        // The client's message is wrapped together with the user name; this wrapper is what
        // crosses the queue, and the reply comes back in the same type.
        FmJftMonitorQueMsg queMsg = new FmJftMonitorQueMsg();
        queMsg.setUserName(userName);
        queMsg.setMonitorMsg(moniMsg);
	    
        // A null message matches no instanceof test and so also yields Q_ERROR.
        queKbn = analyzeMsg(moniMsg);
        if (queKbn.equals(Q_ERROR)) {
            sendErrorResponse(res,"ERR_OUT_OF_SERVICE");
            outputLog(WARNER, "Invalid client data.", userName);
            return;
        }
        
        // null means connectJftServer has already written an error response, so nothing more is
        // written here.
        FmJftMonitorQueMsg ans=connectJftServer((RequesterQueue)queInfo.get(queKbn),queMsg, res, userName);
        if (ans ==null) return;

        // Only the inner monitor message of the reply goes back to the client.
        moniMsg = ans.getMonitorMsg();
        try {
            if (isJSON)
                writeClientJSONData(res,moniMsg);
            else
                writeClientData(res,moniMsg);
        }
        catch (ServletBaseException e) {
            // A failed write is only logged; the response may then be partly written, and the
            // debug line below is still logged.
            outputLog(FATAL, "Client data sent Error:"+e,userName);
        }
	    outputLog(DEBUG, "Client data sent.",userName);
        
    }

    /**
     * Picks the queue name from the runtime type of msg. The groups are tested in order and the
     * first match wins; a subclass of a listed type matches as its parent does. Any type in no
     * group gives Q_ERROR.
     */
    public String analyzeMsg(Object msg) {
    	if (
    	   (msg instanceof FmBusiListMsg) ||
    	   (msg instanceof FmBusiStatusChangeMsg) ||
    	   (msg instanceof FmBusiDayChgMsg) ||
    	   (msg instanceof FmSimeListMsg) ||
    	   (msg instanceof FmSimeInfoMsg) ||
    	   (msg instanceof FmSimeRequestMsg) ||
    	   (msg instanceof FmSMrgListMsg) ||
    	   (msg instanceof FmSimeJobChnMsg) ||
    	   (msg instanceof FmSHFileResRegMsg) ||
    	   (msg instanceof FmMdnListMsg) ||
    	   (msg instanceof FmSHFileRetransListMsg) ||
    	   (msg instanceof FmSHFileListMsg) ||
    	   (msg instanceof FmSHFileRequestMsg) ||
    	   (msg instanceof FmSHFileInfoMsg) ||
    	   (msg instanceof FmHmrgListMsg) ||
    	   (msg instanceof FmCycMngListMsg) ||
    	   (msg instanceof FmCycMngRequestMsg) ||
    	   (msg instanceof FmTermListMsg) ||
    	   (msg instanceof FmTermStatusChangeMsg) ||
    	   (msg instanceof FmDevicePortListMsg) ||
    	   (msg instanceof FmDeviceGrpListMsg) ||
    	   (msg instanceof FmDeviceGrpStatusChangeMsg) ||
    	   (msg instanceof FmDeviceListMsg) ||
    	   (msg instanceof FmDeviceStatusChangeMsg) ||
    	   (msg instanceof FmPortListMsg) ||
    	   (msg instanceof FmPortStatusChangeMsg) ||
    	   (msg instanceof FmComInterruptMultiMsg) ||
    	   (msg instanceof FmSSijiRequestMsg) ||
    	   (msg instanceof FmComStsListMsg) ||
    	   (msg instanceof FmPlanListMsg) ||
    	   (msg instanceof FmIdNameListMsg)
    	 ) {
    		return Q_BUSI;
    	}
    	if (
    	   (msg instanceof FmDaySchListMsg) ||
    	   (msg instanceof FmDaySchMainteMsg) ||
    	   (msg instanceof FmBusiSchMainteMsg) ||
    	   (msg instanceof FmSijiSchListMsg) ||
    	   (msg instanceof FmSijiSchMainteMsg) ||
    	   (msg instanceof FmCalListMsg) ||
    	   (msg instanceof FmCalMainteMsg)
    	 ) {
    		return Q_SCH;
    	}
    	if (
    	   (msg instanceof FmBusiMainteMsg) ||
    	   (msg instanceof FmJobListMsg) ||
    	   (msg instanceof FmJobMainteMsg) ||
    	   (msg instanceof FmJobChnMainteMsg) ||
    	   (msg instanceof FmFileListMsg) ||
    	   (msg instanceof FmFileMainteMsg) ||
    	   (msg instanceof FmFileMdnListMsg) ||
    	   (msg instanceof FmFileMdnMainteMsg) ||
    	   (msg instanceof FmNameListMsg) ||
    	   (msg instanceof FmNameMainteMsg) ||
    	   (msg instanceof FmTermMainteMsg) ||
    	   (msg instanceof FmTermGrpMainteMsg) ||
    	   (msg instanceof FmPortStatusListMsg) ||
    	   (msg instanceof FmPortMainteMsg) ||
    	   (msg instanceof FmDeviceMainteMsg) ||
    	   (msg instanceof FmDeviceGrpMainteMsg) ||
    	   (msg instanceof FmJftxUserListMsg) ||
    	   (msg instanceof FmJftxUserMainteMsg) ||
    	   (msg instanceof FmSkyExeListMsg) ||
    	   (msg instanceof FmSkyExeMainteMsg) ||
    	   (msg instanceof FmCertListMsg)
    	 ) {
    		return Q_MAINTE;
    	}
    	if (
    	   (msg instanceof FmSystemMainteMsg) ||
    	   (msg instanceof FmLoadListMsg) ||
    	   (msg instanceof FmLoadMainteMsg) ||
    	   (msg instanceof FmTermActMainteMsg) ||
    	   (msg instanceof FmScheduleMainteMsg) ||
    	   (msg instanceof FmFileMngMainteMsg) ||
    	   (msg instanceof FmResultMainteMsg) ||
    	   (msg instanceof FmForwardListMsg) ||
    	   (msg instanceof FmForwardRequestMsg) ||
    	   (msg instanceof FmTermActListMsg) ||
    	   (msg instanceof FmScheduleListMsg) ||
    	   (msg instanceof FmResultListMsg) ||
    	   (msg instanceof FmFileMngListMsg) ||
    	   (msg instanceof FmSesMngListMsg) ||
    	   (msg instanceof FmSesMngMainteMsg)
    	 ) {
    		return Q_TOOL;
    	}
    	// Reached for null and for every type not listed above.
    	return Q_ERROR;
    	
    }
    public FmJftMonitorQueMsg connectJftServer(RequesterQueue que, FmJftMonitorQueMsg queMsg, HttpServletResponse res, String userName) {
    	// The loop ends only with a reply, or with an error response already sent and null
    	// returned. ServerNotExistsException, and any SendException other than
    	// InvocationException, close the queue and go round again; a send that fails after the
    	// queue is opened again ends it.
    	while (true) {
    		try {
    			// The reply is cast to the wrapper type; a reply of another type throws
    			// ClassCastException, which the last catch turns into ERR_MONITOR_SERVER.
    			FmJftMonitorQueMsg ans = (FmJftMonitorQueMsg)que.sendMessage(queMsg);
    		    outputLog(DEBUG, "Server msg send/recv.",userName);
    		    return ans;
    		}
    		catch (NotOpenException noe) {
    			// The queue is opened and the send tried exactly once more. The inner catch
    			// returns on its own, so the outer catch sees only failures of open, which give
    			// ERR_OUT_OF_SERVICE instead of ERR_MONITOR_SERVER.
    			try {
					que.open();
				    outputLog(DEBUG, "Queue open.",userName);
					try {
						FmJftMonitorQueMsg ans = (FmJftMonitorQueMsg)que.sendMessage(queMsg);
						outputLog(DEBUG, "Server msg send/recv.",userName);
						return ans;
					}
					catch (Exception e){
						outputLog(WARNER, "Server msg send/recv (after open) Error."+e, userName);
						sendErrorResponse(res,"ERR_MONITOR_SERVER");
						return null;
					}
				}
				catch (Exception openError) {
					outputLog(WARNER, "Server que open Error. "+openError, userName);
					sendErrorResponse(res,"ERR_OUT_OF_SERVICE");
					return null;
				}
    		}
    		catch (ServerNotExistsException snee) {
				// There is no retry limit: as long as each pass ends in ServerNotExistsException,
				// the loop keeps closing the queue and sending again.
				try {que.close();} catch (Exception ee) {
					outputLog(WARNER, "Queue Close Error. "+ee,userName);
				}
    			outputLog(DEBUG,"Retry RMIQueue open. "+snee,userName);
    		}
    		catch (SendException se) {
				try {que.close();} catch (Exception ee) {
					outputLog(WARNER, "Queue Close Error. "+ee,userName);
				}
    			// InvocationException is handled inside the SendException catch, so the queue is
    			// closed first as for a retry, but the request then ends with ERR_MONITOR_SERVER.
    			if (se instanceof InvocationException) {
    				outputLog(WARNER, "Server msg send/recv Error. "+se,userName);
    				sendErrorResponse(res,"ERR_MONITOR_SERVER");
    				return null;
    			}
    			outputLog(DEBUG,"Retry RMIQueue open. "+se,userName);
    			continue;
    		}
    		catch (Exception sendError) {
    			// Any other failure, including a failed cast of the reply, closes the queue and
    			// ends the request; the next request on this queue reaches the NotOpenException
    			// branch only if sending on a closed queue throws it.
    			outputLog(WARNER, "Server msg send/recv Error. "+sendError,userName);
				try {que.close();} catch (Exception ee) {
					outputLog(WARNER, "Queue Close Error. "+ee,userName);
				}
				sendErrorResponse(res,"ERR_MONITOR_SERVER");
				return null;
			}
    	}
    }
    /**
     * リソース後処理
     */
    public void destroy() {
    	// All queues are closed. A close failure is logged and the other queues are still
    	// closed, so that super.destroy always runs.
    	try {
    		// Walks every queue in queInfo; the try around each close keeps one failure from
    		// skipping the rest.
    		Enumeration e = queInfo.elements();
    		while (e.hasMoreElements()) {
    			RequesterQueue que = (RequesterQueue)e.nextElement();
    			try {que.close();} catch (Exception ce) { outputLog(WARNER, "Queue Close Error. "+ce); }
    		}
    	} catch (Exception e) {}
        // Reached even when enumeration or logging throws, since the outer catch takes any
        // Exception.
        super.destroy();
    }
    
    public String getServletInfo() { 
    	return "A Jft Monitor Servlet."; 
    }
    
    /**
     * Error replies are written like the answers: JSON to a JSON request, else a serialized object
     * the applet reads. If writing fails, it is only logged, and no exception reaches the caller.
     */
    private void sendErrorResponse(HttpServletResponse res,String message) {
    	
    	// The error code travels in the error field, and result false marks the reply as failed.
    	FmJftServletMsg msg = new FmJftServletMsg();
    	msg.setCommand("SERVLET_ERROR");
    	msg.setResult(false);
    	msg.setError(message);
    	
    	try {
			// The error object is always written with writeClientData; this method receives no
			// request, so it cannot test the isJSON attribute.
			writeClientData(res, msg);
		}
		catch (Exception e) {
		    // A failure here is only logged, because the caller has no other channel left to
		    // report it on.
		    outputLog(FATAL, "Client data sent Error:"+e);
			return;
		}
    }
}
