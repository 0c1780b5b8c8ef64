/*
 * Holds a command name, a success flag that starts as true, an error code with optional detail
 * text, and a timestamp string. The constructor stamps the current time in the default pattern.
 * Jackson maps the JSON property error to the one-argument setError.
 */
package jp.co.elveto.jftx.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebMonitorMsg implements Serializable{

	private String command = null;
	private boolean result = true;
	private String error = null;
	private String timeStamp = null;
	private String detail;

	public WebMonitorMsg(){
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

	@JsonSetter("error")
	public void setError(String error) {
		this.error = error;
	}

	public void setError(String code, String detail) {
		this.error = code;
		setDetail(detail);
	}

	public void setDetail(String detail){
		this.detail = detail;
	}
	
	public String getDetail(){
		return detail;
	}
	
	public String getError() {
		return error;
	}

	/**
	 * The current time is formatted right away, so the value records the moment of this call, not
	 * when the message is sent or serialized. A null or empty pattern falls back to the
	 * millisecond pattern.
	 */
	public void setTimeStamp(String timeStampPattarn) {
		if(timeStampPattarn == null || timeStampPattarn.isEmpty()){
			timeStampPattarn = "yyyy-MM-dd HH:mm:ss SSS";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(timeStampPattarn);
		this.timeStamp = sdf.format(new Date());
	}

	public String getTimeStamp() {
		return this.timeStamp;
	}
	
}
