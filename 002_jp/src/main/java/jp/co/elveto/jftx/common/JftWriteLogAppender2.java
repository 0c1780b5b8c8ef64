/*
 * Writes log events through a write-log client over a request queue, reading user, message code
 * and parameters from the event by reflection. The queue is created on the first event and reused
 * until close. A failed send is not retried; it throws to the base append, which logs it.
 */
package jp.co.elveto.jftx.common;

import org.apache.log4j.Layout;

import vic.jft.user.api.FuaWriteLog;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;

/**
 * ログメッセージをJftQueueを介して出力するAppender.
 *
 */
public class JftWriteLogAppender2 extends JftMsgAppender2 {
	/** RMIのURL. */
	private String rmiURL = null;
	/** キュー. */
	private RequesterQueue queue = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public JftWriteLogAppender2() {
	}

	/**
	 * コンストラクタ.
	 * @param layoutValue Layout
	 */
	public JftWriteLogAppender2(Layout layoutValue) {
		super(layoutValue);
	}

	/**
	 * 各処理で実装する.
	 * @param msg LogObject.
	 * @param ex 例外.
	 * @throws Exception 例外.
	 */
	protected void execute(Object msg, Throwable ex) throws Exception {
		// Later events share this queue; close clears it, so the next event opens a new one.
		if (queue == null) {
			queue = new RequesterQueue(new RmiURL(this.rmiURL));
		}
		FuaWriteLog log = new FuaWriteLog(queue);
		String user = (String) getObjectProperty(msg, "getUserName", null);
		if (user == null) {
			user = userName;
		}
		log.setUserName(user);
		// 情報
		String info = convertMesssage((Object[]) getObjectProperty(
				msg, "getMessageParameter",null));
		if (ex != null) {
			if (info == null || info.length() == 0) {
				info = ex.getMessage();
			} else {
				info += "," + ex.getMessage();
			}
		}
		log.createMessage((String) getObjectProperty(msg, "getMessageCode", ""),
				convertEncode(info));
		log.send();
	}

	/**
	 * Appenderの後処理を記述する.
	 */
	public void close() {
		// If no event was ever sent, the queue is null and the resulting exception is swallowed
		// here.
		try {
			queue.close();
		} catch (Exception ignore) {
		}
		queue = null;
	}
	/** getter、setter群 *************************/

	/**
	 * @param rmiURL 設定する RMIのURL.
	 */
	public void setRmiURL(String rmiURL) {
		this.rmiURL = rmiURL;
	}
	/**
	 * @return Returns RMIのURL.
	 */
	public String getRmiURL() {
		return rmiURL;
	}
}
