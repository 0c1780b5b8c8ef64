/*
 * Loggable error with the fixed log code JFTCM099W that carries either a text message or a wrapped
 * cause. appendMessage and getMessage join the message and the cause's message; appendMessage adds
 * a leading comma. clear also drops the text message.
 */
package vic.jft.ao.main.com;

/**
 *	ログに出力すべきエラーが起きた場合の例外クラス
 */
public class JFTCOMAOMainError extends JFTCOMAOMainMessage {

	private String message = null;

	public JFTCOMAOMainError(String message) {
		super("JFTCM099W");
		this.message = message;
	}

	public JFTCOMAOMainError(Throwable ex) {
		super("JFTCM099W");
		this.setDetail(ex);
	}

	@Override
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		if (message != null)
			sb.append(this.message);
		if (getDetail() != null) {
			sb.append(getDetail().getMessage());
		}
	}

	@Override
	public String getMessage() {
		StringBuffer sb = new StringBuffer(100);
		if (message != null)
			sb.append(this.message);
		if (getDetail() != null) {
			sb.append(getDetail().getMessage());
		}
		return new String(sb);
	}

	@Override
	public void clear() {
		super.clear();
		this.message = null;
	}

}
