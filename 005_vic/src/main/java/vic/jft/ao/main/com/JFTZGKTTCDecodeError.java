/*
 * Turns a TTC decode exception into a message under JFTCM206W, keeping its error info for
 * appendMessage while getMessage shows only the code and a fixed heading.
 */
package vic.jft.ao.main.com;

import vic.jplan.net2.zgk.TTCDecodeException;

/**
 * TTCデコード例外が発生した場合に通知される。
 * 
 */
public class JFTZGKTTCDecodeError extends JFTCOMAOMainMessage {
	
	private String errInfo = null;

	public JFTZGKTTCDecodeError(TTCDecodeException ex) {
		super ("JFTCM206W");
		// ex must not be null, since its error info is read here at once.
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
		sb.append("\nTTC-DECODE ERROR.\n");
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		errInfo = null;
	}

} // end of JFTZGKTTCDecodeError
