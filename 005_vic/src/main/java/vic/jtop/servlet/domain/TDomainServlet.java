/*
 * Servlet entry point for domain monitoring requests. service checks the session, stores the user
 * name in a thread-local for log lines, reads the request message and reloads the AOM addresses
 * and port from init parameters. It then hands the message to a list, status or data handler
 * chosen by the message's class and writes that handler's message back. Handlers receive this
 * servlet, read ipAddress and portNo from it and log through printLog, so setParameters must run
 * before any handler is built.
 */
package vic.jtop.servlet.domain;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vic.jplan.servlet.ServletBase;
import vic.jplan.servlet.ServletBaseException;
import vic.jtop.message.TAoListMsg;
import vic.jtop.message.TAoPropertyMsg;
import vic.jtop.message.TAomListMsg;
import vic.jtop.message.TAomPropertyMsg;
import vic.jtop.message.TContainerListMsg;
import vic.jtop.message.TDomainListMsg;
import vic.jtop.message.TDomainPropertyMsg;
import vic.jtop.message.TGroupListMsg;
import vic.jtop.message.TMonitorMsg;
import vic.jtop.message.TServletMsg;
import vic.jtop.message.TStatusMsg;

public class TDomainServlet extends ServletBase {

  // User information
  private final ThreadLocal<String> currentUser = new ThreadLocal<String>();

  // Address
  private final int CNT_ADDRESS = 2;
  /**
   * Rebuilt by setParameters on every request and read by the handlers' master channel code, which
   * tries index 0 before index 1.
   */
  protected String[] ipAddress;
  protected int portNo;

  //Servlet plug in point
  @Override
  public void init(ServletConfig config) throws ServletException {

    super.init(config);
  }

  @Override
  public void destroy() {

    super.destroy();
  }

  public void service(HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException {
    TMonitorMsg objIn = null;
    TMonitorMsg objOut = null;

    // Service host class
    TDomainAomList sdl = null;
    TDomainAomStatus sds = null;
    TDomainAomData sdd = null;

    // JSON
    boolean isJSON = false;

    // Get Session
    HttpSession session = req.getSession(false);
    // session=null or not permit
    if (!checkSession(req, session)) {
      outputLog(WARNER, "Session Error.");
      sendErrorResponse(res, "SERVLET_SESSION_EM");
      return;
    }
    // Get user name registered
    String userName = getUserName(session);
    currentUser.set(userName);
    outputLog(DEBUG, "Service for " + userName + ".");

    // Read client request data
    try {
      objIn = (TMonitorMsg) readClientData(req);
      // Any non-null isJSON request attribute selects JSON output; error replies from
      // sendErrorResponse always use writeClientData.
      isJSON = (req.getAttribute("isJSON") != null) ? true : false;
    } catch (ServletBaseException e) {
      sendErrorResponse(res, "SERVLET_SERVICE_EM");
      outputLog(FATAL, "Client data read Error:" + e);
      return;
    }
    outputLog(DEBUG, "Cilent data recved.", userName);

    // Set parameter at initialize servlet
    try {
      // A failure here is rethrown as ServletException, so the client gets no SERVLET_ERROR
      // message for a missing or bad AOM setting.
      setParameters();
    } catch (ServletBaseException e) {
      throw new ServletException(e.toString());
    }

    // Domain LIST
    if (objIn instanceof TDomainListMsg ||
        objIn instanceof TAomListMsg ||
        objIn instanceof TContainerListMsg ||
        objIn instanceof TGroupListMsg ||
        objIn instanceof TAoListMsg) {
      sdl = new TDomainAomList(objIn, this);
      objOut = sdl.getMessageObject();
      // List and data replies get a timestamp with this pattern; status replies are returned
      // without one.
      objOut.setTimeStamp("yyyyMMddHHmmss");

    // Status change
    } else if (objIn instanceof TStatusMsg) {
      sds = new TDomainAomStatus(objIn, this);
      objOut = sds.getMessageObject();
    
    // Domain Data
    } else if (objIn instanceof TDomainPropertyMsg ||
               objIn instanceof TAomPropertyMsg ||
               objIn instanceof TAoPropertyMsg) {
      sdd = new TDomainAomData(objIn, this);
      objOut = sdd.getMessageObject();
      objOut.setTimeStamp("yyyyMMddHHmmss");

    // Other
    } else {
      sendErrorResponse(res, "SERVLET_SERVICE_EM");
      outputLog(WARNER, "Invalid client data.", userName);
      return;
    }

    // Send client data
    try {
      if(isJSON) {
      	writeClientJSONData(res, objOut);
      } else {
        writeClientData(res, objOut);
      }
    } catch (ServletBaseException e) {
      outputLog(FATAL, "Client data sent Error:" + e, userName);
    }
    // Logged even after a failed write, because the catch above does not return.
    outputLog(DEBUG, "Client data sent.", userName);

  }

  /**
   * Replies with a TServletMsg whose command is SERVLET_ERROR, with result false and the given
   * error key; a failed write is only logged.
   */
  private void sendErrorResponse(HttpServletResponse res, String key) {
    TServletMsg commonMsg = new TServletMsg();
    commonMsg.setCommand("SERVLET_ERROR");
    commonMsg.setResult(false);
    commonMsg.setError(key);
    try {
      writeClientData(res, commonMsg);
    } catch(ServletBaseException e) {
          outputLog(FATAL, "Client data sent Error:" + e, currentUser.get());
    }
  }

  /**
   * At least one of AOM_ADDR1 and AOM_ADDR2 must be set, and a missing one stays null in the
   * array. AOM_PORT must parse as an int: "8080" gives 8080, while a missing value or "80a" makes
   * parseInt throw, and the method then raises ServletBaseException.
   */
  protected void setParameters() throws ServletBaseException {
    String work = null;

    // Address array
    ipAddress = new String[CNT_ADDRESS];

    // Set IP addresses
    ipAddress[0] = getInitParameter("AOM_ADDR1");
    ipAddress[1] = getInitParameter("AOM_ADDR2");

    // Set port
    work = getInitParameter("AOM_PORT");
    if (ipAddress[0] == null && ipAddress[1] == null) {
      printLog(WARNER, "ERROR:Servlet property is null at " +
      "TDomainServlet(AOM_ADDR)");
      throw new ServletBaseException("Servlet property error:AOM_ADDR");
    }
    try {
      portNo = Integer.parseInt(work);
    } catch (Exception e) {
      printLog(WARNER, "ERROR:Servlet property is wrong at " +
      "TDomainServlet(AOM_PORT)");
      throw new ServletBaseException("Servlet property error:AOM_PORT");
    }
  }

  // User level log
  protected void printLog(int level, String out) {

    // Adds the user stored for the current thread, so handler classes can log without knowing the
    // user.
    outputLog(level, out, currentUser.get());
  }


}
