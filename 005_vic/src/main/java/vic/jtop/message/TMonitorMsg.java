package vic.jtop.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the messages between the jtop screens, their servlets and the message AO. A new
 * message reads as a success stamped with its creation time; the answer sets the result, error
 * and detail.
 */
public class TMonitorMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String command = null;
	private boolean result = true;
	private String error = null;
	private String timeStamp = null;
	private String detail;

	public TMonitorMsg() {
		setTimeStamp(null);
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public boolean getResult() {
		return result;
	}

	/** The one-argument form is the setter of the JSON "error" property. */
	@JsonSetter("error")
	public void setError(String error) {
		this.error = error;
	}

	public void setError(String code, String detail) {
		this.error = code;
		setDetail(detail);
	}

	public String getError() {
		return error;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

	/**
	 * Stamps the current time in the given pattern; a null or empty pattern takes the default
	 * millisecond format.
	 */
	public void setTimeStamp(String timeStampPattern) {
		if (timeStampPattern == null || timeStampPattern.isEmpty()) {
			timeStampPattern = "yyyy-MM-dd HH:mm:ss SSS";
		}
		this.timeStamp = new SimpleDateFormat(timeStampPattern).format(new Date());
	}

	public String getTimeStamp() {
		return timeStamp;
	}
}
