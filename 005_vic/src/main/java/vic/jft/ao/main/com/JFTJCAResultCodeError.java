/*
 * Carries detail for the JFTCM442W result-code warning. getMessage always returns fixed text, so
 * errInfo appears only in the fields added by appendMessage, where null becomes "null".
 */
package vic.jft.ao.main.com;

/**
 * JFTCM442W
 * 
 */
public class JFTJCAResultCodeError extends JFTCOMAOMainMessage {

	private String errInfo	= null;
    
	/**
	 * Constructor.
	 * @param errInfo
	 */
	public JFTJCAResultCodeError(String errInfo) {
		super("JFTCM442W");
		this.errInfo	= errInfo;
	}

	@Override
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(errInfo);
	}

	/**
	 * JFTCM442Wのメッセージを生成する.
	 */
	@Override
	public String getMessage() {
		return "JFTCM442W Result Code Error.";
	}

	/**
	 * このクラスが所持しているデータを初期化する.
	 */
	@Override
	public void clear() {
		super.clear();
		errInfo	= null;
	}
}
