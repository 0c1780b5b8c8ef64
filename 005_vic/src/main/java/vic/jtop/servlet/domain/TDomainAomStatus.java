/*
 * Carries out status-change requests: the constructor picks a handler from the command string and
 * closes this object's channel after the handler returns. STS_AOM starts or stops one AOM through
 * its node agent. STS_DOMAIN lists the domain's AOMs through TDomainAomList and runs the AOM
 * handler on each of them. STS_GROUP and STS_AO start, stop or destroy an AO group or a single AO
 * through the AOM server. Each handler sets the target fields that createChannel reads and returns
 * the request message itself, marked failed with an error key on trouble.
 */
package vic.jtop.servlet.domain;

import vic.jplan.sys.AOMAOInfo;
import vic.jplan.sys.AOMPropertyException;
import vic.jplan.sys.AOMServerProperty;
import vic.jtop.message.TAomListMsg;
import vic.jtop.message.TMonitorMsg;
import vic.jtop.message.TStatusMsg;
import vic.jtop.message.info.TDomainInfo;

public class TDomainAomStatus extends TDomainAomService {

  /**
   * Each branch casts to TStatusMsg, the only class the servlet routes here. An unknown command
   * marks the request failed with "COMMON_SYSTEM_EM".
   */
  public TDomainAomStatus(TMonitorMsg obj, TDomainServlet servlet) {
    super(obj, servlet);

    if (obj.getCommand().equals("STS_DOMAIN")) {
      objMsg = editStatusChangeDomainMsg((TStatusMsg) obj);
    } else if (obj.getCommand().equals("STS_AOM")) {
      objMsg = editStatusChangeAomMsg((TStatusMsg) obj);
    } else if (obj.getCommand().equals("STS_GROUP")) {
      objMsg = editStatusChangeGroupMsg((TStatusMsg) obj);
    } else if (obj.getCommand().equals("STS_AO")) {
      objMsg = editStatusChangeAoMsg((TStatusMsg) obj);
    } else {
      servlet.printLog(TDomainServlet.FATAL, "I/F other object type at TDomainAomStatus");
      objMsg = setMsgError(obj, "COMMON_SYSTEM_EM");
    }
    if (channel != null) {
      channel.close();
    }
  }

  /**
   * Only the request's domain name is used to select AOMs, and only its status is copied to each
   * of them. The loop stops at the first AOM that fails and copies that AOM's error key to the
   * request; AOMs handled earlier stay changed. For example, with three AOMs where the second
   * fails, the first is switched, the third is not touched and the reply carries the second's
   * error.
   */
  private TMonitorMsg editStatusChangeDomainMsg(TStatusMsg objMsg) {
    TStatusMsg aomMsg = null;
    TAomListMsg objAom = null;
    TDomainInfo objInfo = null;
    TDomainAomList list = null;
    int size = 0;

    // Sub list
    objAom = new TAomListMsg();

    servlet.printLog(TDomainServlet.DEBUG, "***** Domain Status Change STart ******");
    servlet.printLog(TDomainServlet.DEBUG, "Domain INFO : " + objMsg.getInfo());
    
    // Contain domain name only
    domainName = objMsg.getInfo().getDomain();

    // Get AOM list using domain name
    objAom = (TAomListMsg) setMsgInit(objAom);
    // Builds a list request that carries only the domain; each element of the answer is read below
    // as a TDomainInfo for one AOM.
    objInfo = new TDomainInfo();
    objInfo.setName("NAME_DOMAIN");
    objInfo.setDomain(domainName);
    objAom.setDomainInfo(objInfo);
    // The list is produced by constructing TDomainAomList, the same way the servlet does it.
    list = new TDomainAomList(objAom, servlet);
    objAom = (TAomListMsg) list.getMessageObject();
    if (!objAom.getResult()) {
      return setMsgError(objMsg, objAom.getError());
    }

    // Create separated agent AOM channel
    channel = null;

    // Change all AOMs in domain
    size = objAom.getAomInfoList().size();
    for(int i = 0;i < size;i ++) {

      // Set TDomainInfo object
      objInfo = (TDomainInfo) objAom.getAomInfoList().elementAt(i);
      objInfo.setStatus(objMsg.getInfo().getStatus());

      // Call change AOM status service
      aomMsg = new TStatusMsg();
      aomMsg = (TStatusMsg) setMsgInit(aomMsg);
      aomMsg.setInfo(objInfo);
      // This call overwrites domainName, aomName and aomType on this object for each AOM.
      aomMsg = (TStatusMsg) editStatusChangeAomMsg(aomMsg);
      // Each AOM opens its own agent channel, so the channel is closed and cleared before the next
      // iteration creates another one.
      if (channel != null) {
        channel.close();
      }
      channel = null;

      if (!aomMsg.getResult()) {
        return setMsgError(objMsg, aomMsg.getError());
      }
    }
    servlet.printLog(TDomainServlet.DEBUG, "***** Domain Status Change End ******");
    return objMsg;
  }

  /**
   * createChannel needs both the domain and AOM names even for types 0 and 1, which build the
   * property without the AOM name. STATUS_RUN starts and STATUS_STOP stops; other values make no
   * call and still succeed.
   */
  private TMonitorMsg editStatusChangeAomMsg(TStatusMsg objMsg) {
    AOMServerProperty sProperty = null;
    Object[] objPara = new Object[1];

    servlet.printLog(TDomainServlet.DEBUG, "***** AOM Status Change STart ******");
    servlet.printLog(TDomainServlet.DEBUG, "AOM INFO : " + objMsg.getInfo());
    
    // Contain server name or domain
    domainName = objMsg.getInfo().getDomain();
    aomName = objMsg.getInfo().getAom();
    // aomType is read by getAgentAddress during createChannel and again by the switch below.
    aomType = objMsg.getInfo().getType();

    // Create Node agent channel
    if (!createChannel("N_AGENT")) {
      servlet.printLog(TDomainServlet.FATAL, "failed createChannel");
      return setMsgError(objMsg, "COMMON_SYSTEM_EM");
    }

    // Create property object
    try {
      switch (aomType) {
        case 0:
          sProperty = new AOMServerProperty(domainName);
          break;
        case 1:
          sProperty = new AOMServerProperty();
          break;
        case 2:
          sProperty = new AOMServerProperty(domainName, aomName);
          break;
        default:
          servlet.printLog(TDomainServlet.FATAL, "AOM-Type Exception at editStatusChangeAomMsg");
          return setMsgError(objMsg, "COMMON_SYSTEM_EM");
      }
    } catch (AOMPropertyException eAom) {
      servlet.printLog(TDomainServlet.FATAL, eAom.toString() + " at editStatusChangeAomMsg");
      return setMsgError(objMsg, "COMMON_SYSTEM_EM");
    } catch (Exception e) {
      servlet.printLog(TDomainServlet.FATAL, e.toString() + " at editStatusChangeAomMsg");
      return setMsgError(objMsg, "COMMON_SYSTEM_EM");
    }

    // Call bean method
    try {
      objPara[0] = sProperty;

      // Start
      if (objMsg.getInfo().getStatus() == TDomainInfo.STATUS_RUN) {
        channel.call("startAOMServer", objPara);

      // Stop
      } else if (objMsg.getInfo().getStatus() == TDomainInfo.STATUS_STOP) {
        channel.call("stopAOMServer", objPara);
      }
    } catch (Exception e) {
      servlet.printLog(TDomainServlet.WARNER, e.toString() + " at editStatusChangeAomMsg");
      // Invalid status errors are ignored
      if (e.toString().indexOf("ERR_INVALID_STATUS") == -1) {
        return setMsgError(objMsg, "COMMON_SERVICE_EM");
      }
    }
    servlet.printLog(TDomainServlet.DEBUG, "***** AOM Status Change End ******");
    return objMsg;
  }

  /**
   * Targets a whole AO group: the AOMAOInfo is built from the group name with an empty second
   * argument. aomType is left as it was, since the "UN" address lookup does not read it.
   */
  private TMonitorMsg editStatusChangeGroupMsg(TStatusMsg objMsg) {
    String errKey = null;
    
    servlet.printLog(TDomainServlet.DEBUG, "*****  Group Status Change Start ******");

    servlet.printLog(TDomainServlet.DEBUG, " Group INFO : " + objMsg.getInfo());
    // Contain server name or domain
    domainName = objMsg.getInfo().getDomain();
    aomName = objMsg.getInfo().getAom();

    // Change status
    errKey = changeAoStatus(objMsg.getInfo().getStatus(),
    new AOMAOInfo(objMsg.getInfo().getGroup(), ""));
    if (errKey != null) {
      return setMsgError(objMsg, errKey);
    }
    servlet.printLog(TDomainServlet.DEBUG, "*****  Group Status  Change End ******");
    return objMsg;
  }

  /**
   * Follows the same flow as the group handler, but the AOMAOInfo names a single AO.
   */
  private TMonitorMsg editStatusChangeAoMsg(TStatusMsg objMsg) {
    String errKey = null;
    
    servlet.printLog(TDomainServlet.DEBUG, "***** AO Status Change Start ******");

    servlet.printLog(TDomainServlet.DEBUG, "AO INFO : " + objMsg.getInfo());
    // Contain server name or domain
    domainName = objMsg.getInfo().getDomain();
    aomName = objMsg.getInfo().getAom();

    // Change status
    errKey = changeAoStatus(objMsg.getInfo().getStatus(),
    new AOMAOInfo(objMsg.getInfo().getAo()));
    if (errKey != null) {
      return setMsgError(objMsg, errKey);
    }
    servlet.printLog(TDomainServlet.DEBUG, "***** AO Status  Change End ******");
    return objMsg;
  }

  /**
   * Returns null on success or an error key. Status 0 starts, 1 stops and 2 destroys; any other
   * value makes no call and still returns null. Unlike the AOM handler, no exception text is
   * excused here: every call failure gives "COMMON_SERVICE_EM".
   */
  private String changeAoStatus(int status, AOMAOInfo aomai) {
    Object[] objPara = new Object[1];

    objPara[0] = aomai;

    // Get communication channel
    if (!createChannel("UN")) {
      servlet.printLog(TDomainServlet.WARNER, "failed createChannel");
      return "COMMON_SERVICE_EM";
    }

    // Call bean method
    try {
      // Start
      if (status == 0) {
        channel.call("startAO", objPara);

      // Stop
      } else if (status == 1) {
        channel.call("stopAO", objPara);

      // Destroy
      } else if (status == 2) {
        channel.call("destroyAO", objPara);
      }
    } catch (Exception e) {
      servlet.printLog(TDomainServlet.WARNER, e.toString() + " at changeAoStatus");
      return "COMMON_SERVICE_EM";
    }
    return null;
  }
}
