/*
 * Reports a resend-kubun error under a caller-chosen code, with error detail that only
 * appendMessage writes.
 */
package vic.jft.ao.main.com;

/**
 * RESEND-KUBUN エラーが発生した場合に通知する。
 * 
 */
public class JFTZGKRsKbnError extends JFTCOMAOMainMessage {
	
	private String errInfo = null;
	
	public JFTZGKRsKbnError(String code, String errInfo) {
		super (code);
		this.errInfo = errInfo;
	}
	
	//
	// message append to
	//
	public void appendMessage(StringBuffer sb) {
		// A null errInfo, including after clear, is written as "null" by StringBuffer.
		sb.append(",");
		sb.append(errInfo);
	}
	
	//
	// get message
	//
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLogCode());
		sb.append("\nRESEND-KUBUN ERROR.\n");
		return new String(sb);
	}
	
	//
	// clear
	//
	public void clear() {
		super.clear();
		errInfo = null;
	}

} // JFTZGKRsKbnError
