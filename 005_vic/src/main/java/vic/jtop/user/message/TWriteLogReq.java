package vic.jtop.user.message;

import java.io.Serializable;

/**
 * Request to write one log entry: the message code, its info text and an optional exception.
 */
public class TWriteLogReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private String msgCd;
	private String info;
	private Exception exception;

	public void setMsgCd(String msgCd) {
		this.msgCd = msgCd;
	}

	public String getMsgCd() {
		return msgCd;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}
