package vic.jft.message;

import vic.jplan.queue.QueueMessage;

/**
 * Queue message between the monitor servlet (or a user command) and the monitor AOs: the user
 * name and the monitor message it carries. The AO answers with the same object.
 */
public class FmJftMonitorQueMsg extends QueueMessage {

	private static final long serialVersionUID = 1L;

	private String userName;
	private Object monitorMsg;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setMonitorMsg(Object monitorMsg) {
		this.monitorMsg = monitorMsg;
	}

	public Object getMonitorMsg() {
		return monitorMsg;
	}
}
