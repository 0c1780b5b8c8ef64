package vic.jtop.message;

import vic.jplan.queue.QueueMessage;

/**
 * Queue message of the user commands and jtop servlets: the user name and the message it carries.
 * The server answers with the same object, its message replaced by the reply.
 */
public class TQueMsg extends QueueMessage {

	private static final long serialVersionUID = 1L;

	private String userName;
	private Object msg;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setMsg(Object msg) {
		this.msg = msg;
	}

	public Object getMsg() {
		return msg;
	}
}
