/*
 * Base for AOM operations: it keeps one AOMChannel, the target domain and AOM names with their
 * type, and the reply message, and it builds channels to the servers those names point at.
 * createChannel("M_AGENT") connects to a configured master address. The other codes first open the
 * master channel, call "getAOMServers" through callService, and walk the returned root property
 * down to the domain and AOM entry. They then close the master channel and open one to the agent
 * or server address they found. Subclasses set domainName and aomName (and aomType for agents)
 * before asking for a non-master channel.
 */
package vic.jtop.servlet.domain;

import vic.jplan.sys.AOMChannel;
import vic.jplan.sys.AOMDomainProperty;
import vic.jplan.sys.AOMInetAddress;
import vic.jplan.sys.AOMRootProperty;
import vic.jplan.sys.AOMServerProperty;
import vic.jtop.message.TMonitorMsg;

public class TDomainAomService {

  // Communication channel for AOM services
  protected AOMChannel channel;

  // All message object
  protected TMonitorMsg objMsg;
  /**
   * Holds the last raw result from callService, which is cast to AOMRootProperty after a
   * "getAOMServers" call.
   */
  protected Object objRtn;

  // Monitiering target  for AOM services
  protected String domainName;  // For AOM-Type.Domain
  protected String aomName; // For AOM-Type.Server


  // AOM type of the target (-1 until set)
  protected int aomType = -1;

  // Host instance
  protected TDomainServlet servlet;


  /**
   * setMsgInit marks the incoming message successful with no error, but its return lands in the
   * parameter, so objMsg stays null until a subclass assigns it.
   */
  public TDomainAomService(TMonitorMsg obj, TDomainServlet servlet) {
    this.servlet = servlet;
    channel = null;
    objMsg = null;
    objRtn = null;
    domainName = null;
    aomName = null;
    obj = setMsgInit(obj);
  }

  protected TMonitorMsg getMessageObject() {
    return objMsg;
  }

  /**
   * Returns true only when a channel now exists for the code. "M_AGENT" goes straight to the
   * master. "N_AGENT" and "UN" need both names set and resolve the agent or server address. Any
   * other code leaves the address null, logs a warning and returns false.
   */
  protected boolean createChannel(String code) {
    AOMInetAddress addr = null;

    // Master AOM server
    if (code.equals("M_AGENT")) {
      if (!createMasterChannel()) {
        return false;
      }
      return true;
    }

    // Normal AOM server
    try {

      if (domainName != null && aomName != null) {
        // Set communication port
        if (code.equals("N_AGENT")) {
          addr = getAgentAddress();
        } else if (code.equals("UN")) {
          addr = getAomAddress();
        } 
      } else {
        servlet.printLog(TDomainServlet.DEBUG, "domainName & aomName null");
        addr = null;
      }
    
      // Get communication channel
      if (addr != null) {

        // By here channel holds the master channel from the address lookup; it is closed before
        // the new channel replaces it.
        AOMInetAddress work = new AOMInetAddress(addr.getHostAddress(), addr.getPort());
        if (channel != null) {
          channel.close();
        }
        channel = new AOMChannel(work, code);
        servlet.printLog(TDomainServlet.DEBUG, "createChannel():" + addr.getHostAddress() + "->" + work + ".");
        return true;
      } else {
        servlet.printLog(TDomainServlet.WARNER, "ERROR:Address is null at createChannel(" + code + ")");
      }
    } catch (Exception e) {
      servlet.printLog(TDomainServlet.FATAL, e.toString() + " at createChannel");
      return false;
    }
    
    return  false;
  }

  /**
   * Tries the configured addresses in order. An exception on the first entry is logged and the
   * loop moves to the second, while an exception on any later entry returns false. The first
   * address that opens becomes channel and returns true. With the servlet's two entries, the
   * second address is used only when the first fails.
   */
  protected boolean createMasterChannel() {
    AOMInetAddress addr = null;

    for(int i = 0;i < servlet.ipAddress.length;i ++) {
      try {
        addr = new AOMInetAddress(servlet.ipAddress[i], servlet.portNo);
        servlet.printLog(TDomainServlet.DEBUG, "createMasterChannel():" + servlet.ipAddress[i] + "->" + addr + ".");
        // Get communication channel
        if (addr != null) {
          channel = new AOMChannel(addr, "M_AGENT");
        } else {
          servlet.printLog(TDomainServlet.WARNER, "ERROR:Address is null at createMasterChannel");
          if(i > 0) return false;
          continue;
        }
        return true;

      } catch (Exception e) {
        servlet.printLog(TDomainServlet.WARNER, servlet.ipAddress[i] + ":" + e.toString() + " at createChannel");
        if(i > 0) {
          return false;
        } else {
          servlet.printLog(TDomainServlet.WARNER, "But try again at createChannel");
          continue;
        }
      }
    }
    return true;
  }

  /**
   * Opens the master channel, fetches the server tree and returns the agent address of the chosen
   * AOM entry. Types 0 and 1 look the entry up by domain name and type 2 by AOM name; any other
   * type returns null. A missing domain or entry raises a NullPointerException inside the try,
   * which is logged and turned into null.
   */
  protected AOMInetAddress getAgentAddress() {
    String objName = null;
    AOMDomainProperty d_Data = null;
    AOMServerProperty a_Data = null;
    AOMInetAddress addr = null;

    // Get Domain list
    if (!createMasterChannel()) {
      return null;
    }
    try {
      objRtn = callService("getAOMServers" , null);
      if (objRtn == null) {
        servlet.printLog(TDomainServlet.WARNER, "ERROR:callService at getAgentAddress");
        return null;
      }
      d_Data = ((AOMRootProperty) objRtn).getDomainProperty(domainName);
      switch (aomType) {
        case 0:
          objName = domainName;
          break;
        case 1:
          objName = domainName;
          break;
        case 2:
          objName = aomName;
          break;
        default:
          servlet.printLog(TDomainServlet.FATAL, "AOM-Type Exception at getAgentAddress");
          return null;
      }
      a_Data = d_Data.getAOMServerProperty(objName);
      
      addr = a_Data.getAOMAgentProperty().getAOMAgentAddress();
      return addr;
      
    } catch (Exception e) {
      servlet.printLog(TDomainServlet.FATAL, e.toString() + " at getAgentAddress");
      return null;
    }
  }

  /**
   * Does the same lookup as getAgentAddress, but it is always keyed by aomName whatever aomType
   * holds, and it returns the AOM server's own address instead of its agent's.
   */
  protected AOMInetAddress getAomAddress() {
    AOMDomainProperty d_Data = null;
    AOMServerProperty a_Data = null;
    AOMInetAddress addr = null;

    if (!createMasterChannel()) {
      return null;
    }
    try {
      objRtn = callService("getAOMServers" , null);
      if (objRtn == null) {
        servlet.printLog(TDomainServlet.WARNER, "ERROR:callService at getAomAddress");
        return null;
      }
      d_Data = ((AOMRootProperty) objRtn).getDomainProperty(domainName);
      a_Data = d_Data.getAOMServerProperty(aomName);
      if (a_Data == null) {
        servlet.printLog(TDomainServlet.WARNER, "AOMServerProperty is null at getAomAddress");
        return null;
      }
      addr = a_Data.getAOMServerAddress();
      return addr;
      
    } catch (Exception e) {
      servlet.printLog(TDomainServlet.FATAL, e.toString() + " at getAomAddress");
      return null;
    }
  }

  /**
   * Returns null both when the call throws and when the service answers null, so callers see a
   * single failure value. A null channel also ends in the catch.
   */
  protected Object callService(String key, Object[] para) {
    Object obj = null;

    try {
      obj = channel.call(key, para);
      if (obj == null) {
        servlet.printLog(TDomainServlet.WARNER, "ERROR:Get null object from AOM service");
      }
    } catch(Exception e) {
      servlet.printLog(TDomainServlet.WARNER, e.toString() + " at callService(" + key + ")");
      return null;
    }
    return obj;
  }

  /**
   * Resets the message to success and returns the same object, so callers can cast the result back
   * to its own message type.
   */
  protected TMonitorMsg setMsgInit(TMonitorMsg objMsg) {

    objMsg.setResult(true);
    objMsg.setError(null);

    return objMsg;
  }

  /**
   * Static so it applies to any message; it returns its argument after setting failure and the
   * error key.
   */
  protected static TMonitorMsg setMsgError(TMonitorMsg objMsg, String key) {

    objMsg.setResult(false);
    objMsg.setError(key);

    return objMsg;
  }

}
