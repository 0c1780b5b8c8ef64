package vic.jplan.dbqueue;

import java.io.Serializable;

/**
 * A message of the DB queue: a serializable body with its ID (given when sent), priority (higher
 * is taken first, then oldest first) and sender name.
 */
public class DBQueueMessage implements Serializable {

	private String messageID = null;
	private int priority = 0;
	private String from = null;
	private Object body = null;

	public DBQueueMessage() {
	}

	public DBQueueMessage(Object body) {
		this.body = body;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return "DBQueueMessage[id=" + messageID + ",priority=" + priority + ",from=" + from + "]";
	}
}
