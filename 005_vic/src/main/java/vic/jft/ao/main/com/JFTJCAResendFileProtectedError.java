/*
 * Builds the resend-file-protected warning: true gives JFTCM431W, false gives JFTCM435W, and the
 * no-argument constructor delegates with true.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM431W and JFTCM435W
 * 
 * 再送信ファイルのファイルプロテクトエラーを管理するクラス
 */
public class JFTJCAResendFileProtectedError extends JFTCOMAOMainMessage {
    
	private boolean isSend	= false;
	
	/**
	 * Constructor.
	 */
	public JFTJCAResendFileProtectedError() {
		this(true);
	}
	
	/**
	 * Constructor.
	 * @param isSend
	 */
	public JFTJCAResendFileProtectedError(boolean isSend) {
		super((isSend) ? "JFTCM431W" : "JFTCM435W");
		this.isSend = isSend;
	}
    
	@Override
	public String getMessage() {
		// The code is derived again from isSend instead of being read from the base class, so it
		// must stay in step with the constructor's choice.
		String code = ((isSend) ? "JFTCM431W" : "JFTCM435W");
		return code + " RESEND FILE IS PROTECTED.";
	}
}
