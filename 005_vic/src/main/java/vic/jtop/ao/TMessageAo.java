package vic.jtop.ao;

import vic.jplan.apbase.AOMessage;
import vic.jplan.queue.AlreadyUsedException;
import vic.jplan.queue.InvocationException;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Kyoka;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;
import vic.jtop.ao.main.TMessageAoMain;
import vic.jtop.ao.main.TMessageAoMain_File;
import vic.jtop.ao.main.TMessageAoMainHandler;
import vic.jtop.message.TLoginMsg;
import vic.jtop.message.TMessageListMsg;
import vic.jtop.message.TMessageMsg;
import vic.jtop.message.TQueMsg;
import vic.jtop.message.info.TLicenseInfo;

/**
 * Message server AO of the monitor. It serves the RMI queue named by the AO property RMIQueueUrl
 * ("host:port/name", e.g. ":1099/MessageQue") and answers the TQueMsg sent by the servlets:
 * <ul>
 * <li>TLoginMsg (TUserServlet): the licence information of the login. Without a valid licence
 * none is set, and the servlet refuses the login.</li>
 * <li>TMessageListMsg / TMessageMsg (TMessageServlet): the message-code master, kept in the DB
 * (TMessageAoMain) when the AO is DBEnabled, otherwise in the log property file named by the AO
 * property LogPropertyFile (TMessageAoMain_File).</li>
 * </ul>
 */
public class TMessageAo extends TAOBase implements ServerListener {

	private ServerQueue srvQue = null;
	private TMessageAoMainHandler main = null;

	public void aobInit() {
		if (isDBEnabled()) {
			main = new TMessageAoMain(this);
		}
		else {
			String file = getStringAOMProperty("AO", "LogPropertyFile");
			if (file == null) {
				writeULog("JFTXX990E", "LogPropertyFile", (Exception)null);
				destroyAO((Exception)null);
				return;
			}
			main = new TMessageAoMain_File(this, file);
		}

		String urlprop = getStringAOMProperty("AO", "RMIQueueUrl");
		if (urlprop == null) {
			writeULog("JFTXX990E", "RMIQueueUrl", (Exception)null);
			destroyAO((Exception)null);
			return;
		}
		RmiURL ru = new RmiURL("rmi://" + urlprop);
		System.setProperty("java.rmi.server.hostname", ru.getHost());
		srvQue = new ServerQueue(ru, this);
		try {
			try {
				srvQue.open();
			}
			catch (AlreadyUsedException aue) {
				// a name left bound by an earlier server: drop it and bind again
				srvQue.close();
				srvQue.open();
			}
		}
		catch (Exception e) {
			writeULog("JFTXX990E", "RMIQueueUrl=" + urlprop, e);
			destroyAO(e);
		}
	}

	public void aobRecv(AOMessage msg) {
	}

	public void aobPropertiesChanged(AOMProperty[] ps) {
	}

	public void aobStop() {
		destroyAO((Exception)null);
	}

	public void aobDestroy() {
		try {
			if (srvQue != null) srvQue.close();
		}
		catch (Exception e) {
			TraceLog.println(TraceLog.WARNER, "Que Close error " + e, this);
		}
	}

	/**
	 * Answers one TQueMsg: its message is replaced by the reply and the same TQueMsg returned.
	 */
	public QueueMessage receiveMessage(QueueMessage cm) throws InvocationException {
		TQueMsg queMsg = null;
		try {
			queMsg = (TQueMsg)cm;
			Object msg = queMsg.getMsg();

			if (msg instanceof TLoginMsg) {
				setLicenseInfo((TLoginMsg)msg);
			}
			else if (msg instanceof TMessageListMsg) {
				queMsg.setMsg(main.selectAllMessage((TMessageListMsg)msg));
			}
			else if (msg instanceof TMessageMsg) {
				TMessageMsg mm = (TMessageMsg)msg;
				String command = mm.getCommand();
				if (TMessageMsg.REFER.equals(command)) {
					queMsg.setMsg(main.selectMessage(mm));
				}
				else if (TMessageMsg.ADD.equals(command)) {
					queMsg.setMsg(main.insertMessage(mm));
				}
				else if (TMessageMsg.UPDATE.equals(command)) {
					queMsg.setMsg(main.updateMessage(mm));
				}
				else if (TMessageMsg.DELETE.equals(command)) {
					queMsg.setMsg(main.deleteMessage(mm));
				}
				else {
					writeULog("JFTUX001W", "USER:" + queMsg.getUserName() + "," + command, (Exception)null);
					mm.setResult(false);
					mm.setError("COMMON_SYSTEM_EM");
				}
			}
			else {
				throw new InvocationException(null, "Invalid message. " + msg);
			}
		}
		catch (RuntimeException re) {
			writeULog("JFTXX991E", "USER:" + (queMsg == null ? null : queMsg.getUserName()), re);
			throw re;
		}
		if (Sys.isOnStopping()) {
			destroyAO((Exception)null);
		}
		return cm;
	}

	/**
	 * Sets the licence of this installation on the login message. Kyoka throws when there is no
	 * valid licence; the message then carries none.
	 */
	private void setLicenseInfo(TLoginMsg msg) {
		Kyoka k = null;
		try {
			k = TKyoka.get();
		}
		catch (SecurityException se) {
			writeULog("JFTXX007E", se.getMessage());
			TraceLog.println(TraceLog.FATAL, "JFTXX007E Can't get license info. ErrCode=" + se.getMessage(), this);
			return;
		}
		TLicenseInfo info = new TLicenseInfo();
		info.setLicenseKey(k.getLicenseKey());
		info.setLicenseInfo(k.getOptionInfo());
		info.setLicenseKbn(k.isRegularLicense());
		msg.setLicenseInfo(info);
	}
}
