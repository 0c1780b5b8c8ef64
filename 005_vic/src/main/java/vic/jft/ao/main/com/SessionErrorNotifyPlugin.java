package vic.jft.ao.main.com;

/**
 * Adds the log code that implementations such as SessionErrorInfo look up.
 */
public interface SessionErrorNotifyPlugin extends ComEventNotifyPlugin
{
	/**
	 * セッションログに出力するログコードを設定する。
	 * @param logCode セッションログに出力するログコード
	 */
	void setLogCode(String logCode);
}
