package jp.co.elveto.jftx.common;

import java.lang.reflect.Method;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * ログメッセージを出力するAppenderの基底クラス.
 *
 */
public abstract class JftMsgAppender2 extends AppenderSkeleton {
	/** ユーザー名. */
	protected String userName = null;
	/** エンコード. */
	protected String encoding = null;
	/** ログ対象判定用クラス名. */
	protected String logClassName = "jp.co.elveto.jftx.common.LogObject";
	/**
	 * デフォルトコンストラクタ.
	 */
	public JftMsgAppender2() {
	}

	/**
	 * コンストラクタ.
	 * @param layoutValue Layout
	 */
	public JftMsgAppender2(Layout layoutValue) {
		super.layout =  layoutValue;
	}

	/**
	 * 実際のログ出力処理を記述する.
	 * @param event ログオブジェクト.
	 */
	protected void append(LoggingEvent event) {
		// A null class name turns off all output from this appender.
		if (logClassName == null) {
			return;
		}
		Object log = event.getMessage();
		// Only an exact class name matches, so subclasses are skipped. A null message throws
		// NullPointerException here.
		if (log.getClass().getName().equals(logClassName) == false) {
			return;
		}
		ThrowableInformation info = event.getThrowableInformation();
		Throwable ex = null;
		if (info != null) {
			ex = info.getThrowable();
		}
		try {
			// Errors from execute go to LogLog and are not rethrown.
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
	abstract protected void execute(Object msg, Throwable ex) throws Exception;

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
		// A null element throws NullPointerException.
		for (int i = 0; i < msg.length; i++) {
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
			// The bytes come from the platform default charset and are read back as the configured
			// encoding. A null or empty encoding returns the string unchanged.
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

	/**
	 * @param logClassName setter logClassName.
	 */
	public void setLogClassName(String logClassName) {
		// Set this to null to turn off output.
		this.logClassName = logClassName;
	}

	/**
	 * @return logClassName logClassName.
	 */
	public String getLogClassName() {
		return logClassName;
	}

	/**
	 * 対象オブジェクトのgetterメソッドを取得する.
	 * @param o 対象オブジェクト.
	 * @param methodName Getterメソッド名.
	 * @param def 省略時デフォルト値.
	 * @return プロパティの情報.
	 */
	protected Object getObjectProperty(Object o, String methodName, Object def) {
		// The getter must be public and take no arguments. A missing method, an access error, or
		// an exception from the getter all give def. A null result also gives def, so a default
		// cannot be told apart from a real value.
		if (o == null || methodName == null) {
			return def;
		}
		Object r = null;
		try {
			Class cls = o.getClass();
			Method meth = cls.getMethod(methodName, (Class[])null);
			r = meth.invoke(o, (Object[])null);
		} catch (Exception e) {
		}
		if (r == null) {
			return def;
		} else {
			return r;
		}
	}
}
