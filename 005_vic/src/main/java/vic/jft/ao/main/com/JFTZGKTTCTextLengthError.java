/*
 * Turns a TTC text-length exception into a message, keeping its error info for appendMessage;
 * getMessage shows only the code and a fixed heading.
 */
package vic.jft.ao.main.com;

import vic.jplan.net2.zgk.TTCTextLengthException;

/**
 * TTCテキスト長例外が発生した場合に通知される。
 * 
 */
public class JFTZGKTTCTextLengthError extends JFTCOMAOMainMessage {
	
	private String errInfo = null;
	
	public JFTZGKTTCTextLengthError(TTCTextLengthException ex) {
		// The exception's isCC picks JFTCM370W when true and JFTCM371W otherwise.
		super (ex.isCC()
			   ? "JFTCM370W"
			   : "JFTCM371W");
		this.errInfo = ex.getErrInfo();
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(errInfo);
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		sb.append("\nTEXT-LENGTH-ERROR.\n");
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		errInfo = null;
	}
	
} // end of JFTZGKTTCTextLengthError
