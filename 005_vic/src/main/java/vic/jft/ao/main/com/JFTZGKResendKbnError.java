/*
 * Reports a resend-kubun error with the fixed code JFTCM607W and fixed English text.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM607W RESEND-KUBUN エラーが発生した場合に通知する。
 * 
 */
public class JFTZGKResendKbnError extends JFTCOMAOMainMessage {
	
	public JFTZGKResendKbnError() {
		super ("JFTCM607W");
	}
	
	public String getMessage() {
		return "JFTCM607W Resend Kubun Error";
	}

}
