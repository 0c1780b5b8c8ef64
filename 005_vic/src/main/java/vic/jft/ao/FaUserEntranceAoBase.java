/*
 * Base AO that takes user messages through an RMI server queue rather than its AO input. faobInit
 * opens the queue with this object as listener and then calls the subclass's userInit.
 * receiveMessage logs each call and replaces the message body with the result of userMsgRecved,
 * and faobDestroy closes the queue. Subclasses supply only userInit and userMsgRecved.
 */
package vic.jft.ao;

import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.queue.AlreadyUsedException;
import vic.jplan.queue.CloseQueueException;
import vic.jplan.queue.InvocationException;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.RemoteDException;
import vic.jplan.util.TraceLog;
import vic.jtop.message.TQueMsg;

public abstract class FaUserEntranceAoBase extends FaAOBase implements ServerListener{

    private ServerQueue queue;

	public void faobInit() {
        String urlprop = null;
        // A missing RMIQueueUrl is logged as a property error and the AO is asked to shut down.
        if ((urlprop = getStringAOMProperty("AO", "RMIQueueUrl")) == null) {
            writeULog("JFTXX990E", FrRes.getValue("ao.System", "PROPERTY_ERR"), (Exception) null);
            destroyAO(null);
        }
		RmiURL ru = new RmiURL("rmi://" + urlprop);
		// Sets the JVM-wide RMI hostname to the URL's host, so remote references exported after
		// this point advertise that host.
		System.setProperty("java.rmi.server.hostname", ru.getHost());
		queue = new ServerQueue(ru, this);
		try {
			try {
				queue.open();
			} catch (AlreadyUsedException e) {
				// a name left bound by the server that ran before: drop it and bind again, as FaMoniAoBase does
				queue.close();
				queue.open();
			}
		} catch (RemoteDException e) {
			writeULog("JFTXX990E", FrRes.getValue("ao.System", "SERVER_QUE_OPEN_ERR"), e);
			destroyAO(e);
		}
        userInit();
	}

    public abstract void userInit();

	public void faobRecv(AOMessage msg) {
		TraceLog.println(TraceLog.DEBUG_1, "faobRecv.", this);
	}

	public void faobPropertiesChanged(AOMProperty[] p) {
		TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
	}

	public void faobStop() {
		TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
        destroyAO(null);
	}

	public void faobDestroy() {
		TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
		try {
			if (queue != null)
				queue.close();
		} catch (CloseQueueException e) {
			System.out.println("Que Close error " + e);
		}
	}
	/**
	 * Builds the log key from the user name, adding the localized command after a comma when the
	 * body is a monitor or base message. The reply is the same queue message with its body
	 * replaced.
	 */
	public QueueMessage receiveMessage(QueueMessage cm) throws InvocationException {
		TQueMsg msg = (TQueMsg) cm;
        String key = msg.getUserName();
        String command = null;
        if(msg.getMsg() instanceof FmJftMonitorMsg) {
            command = ((FmJftMonitorMsg)msg.getMsg()).getCommand();
        } else if(msg.getMsg() instanceof FmBaseMsg) {
            command = ((FmBaseMsg)msg.getMsg()).getCommand();
        }
        if (command != null) {
            key += ","+ FrRes.getValue("ao.System", "COMMAND") + FrRes.getValue("message.LocalStrings", command);
        }
        try {
            writeDLog("JFTGI001I", key, (Exception) null);
			msg.setMsg(userMsgRecved(msg.getUserName(), msg.getMsg()));
			return cm;
		} catch (RuntimeException re) {
            writeULog("JFTXX991E", "USER:"+msg.getUserName(), re);
			throw re;
		}
	}

    public abstract Object userMsgRecved(String userName, Object message);
}
