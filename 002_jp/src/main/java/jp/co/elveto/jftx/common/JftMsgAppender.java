package jp.co.elveto.jftx.common;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * ログメッセージを出力するAppenderの基底クラス.
 *
 */
public abstract class JftMsgAppender extends AppenderSkeleton {
	/** ユーザー名. */
	protected String userName = null;
	/** エンコード. */
	protected String encoding = null;
	/**
	 * デフォルトコンストラクタ.
	 */
	public JftMsgAppender() {
	}

	/**
	 * コンストラクタ.
	 * @param layoutValue Layout
	 */
	public JftMsgAppender(Layout layoutValue) {
		super.layout = layoutValue;
	}

	/**
	 * 実際のログ出力処理を記述する.
	 * @param event ログオブジェクト.
	 */
	protected void append(LoggingEvent event) {
		// A message of any other type throws ClassCastException here, outside the try, so the
		// error reaches the logging call.
		LogObject log = (LogObject) event.getMessage();
		ThrowableInformation info = event.getThrowableInformation();
		Throwable ex = null;
		if (info != null) {
			ex = info.getThrowable();
		}
		try {
			// Errors from execute go to LogLog and are not rethrown, so a failed output never
			// reaches the caller.
			execute(log, ex);
		} catch (Exception e) {
			LogLog.error("Error append. " + log, e);
		}
	}

	/**
	 * 各処理で実装する.
	 * @param msg LogObject.
	 * @param ex 例外.
	 * @throws Exception 例外.
	 */
	abstract protected void execute(LogObject msg, Throwable ex) throws Exception;

	/**
	 * メッセージ変換処理.
	 * 複数のオブジェクトをカンマ区切りで全部つなげる.
	 * @param msg オブジェクト配列.
	 * @return データ.
	 */
	protected String convertMesssage(Object[] msg) {
		if (msg == null || msg.length == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < msg.length; i++) {
			// A null element throws NullPointerException.
			sb.append(msg[i].toString());
			sb.append(",");
		}
		// Drops the trailing comma. For example, {"A", 1} gives "A,1".
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * エンコード処理.
	 * @param str データ
	 * @return 変換後データ
	 * @throws Exception 例外.
	 */
	protected String convertEncode(String str) throws Exception {
		if (str == null) {
			return "";
		}
		if (encoding == null || encoding.equals("")) {
			return str;
		} else {
			// The string is turned into bytes in the platform default charset, and those bytes are
			// read back as the configured encoding. A null or empty encoding leaves the string
			// unchanged.
			return new String(str.getBytes(), encoding);
		}
	}

    /**
     * Appenderがレイアウトを必要とするかを返す.
     * @return True
     */
    public boolean requiresLayout() {
        return true;
    }

	/** getter、setter群 *************************/
	/**
	 * @param userName 設定する ユーザーname.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return Returns ユーザーname.
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param encode 設定する encoding.
	 */
	public void setEncoding(String encode) {
		this.encoding = encode;
	}

	/**
	 * @return Returns encoding.
	 */
	public String getEncoding() {
		return encoding;
	}

}
