/*
 * Writes each log event through a write-log client over a request queue at rmiURL, retrying failed
 * sends. Problems are reported to a local tracer rather than thrown. A new queue and client are
 * made for every event and the client is finalized at the end, so nothing is kept between events
 * and close has no work.
 */
package jp.co.elveto.jftx.common;

import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;

import org.apache.log4j.Layout;
import org.apache.log4j.Logger;

import vic.jft.user.api.FuaWriteLog;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;

/**
 * ログメッセージをJftQueueを介して出力するAppender.
 *
 */
public class JftWriteLogAppender extends JftMsgAppender {
	/** RMIのURL. */
	private String rmiURL = null;
	/** リトライ回数. */
	private int maxRetryCnt = 3;
	/** リトライ待ち時間(ミリ秒). */
	private int waitTime = 1000;
	/** サービス名. */
	private String SERVICE_NAME = "JftWriteLogAppender";
	/** ロガー. */
	private Logger localLog = LoggerManager.getTracer();

	/**
	 * デフォルトコンストラクタ.
	 */
	public JftWriteLogAppender() {
	}

	/**
	 * コンストラクタ.
	 * @param layoutValue Layout
	 */
	public JftWriteLogAppender(Layout layoutValue) {
		super(layoutValue);
	}

	/**
	 * 各処理で実装する.
	 * @param msg LogObject.
	 * @param ex 例外.
	 * @throws Exception 例外.
	 */
	protected void execute(LogObject msg, Throwable ex) throws Exception {
		RequesterQueue queue = new RequesterQueue(new RmiURL(this.rmiURL));
		FuaWriteLog log = new FuaWriteLog(queue);
		try {
			String user = msg.getUserName();
			if (user == null) {
				user = userName;
			}
			log.setUserName(user);
			// 情報
			String info = convertMesssage(msg.getMessageParameter());
			if (ex != null) {
				if (info == null || info.length() == 0) {
					info = ex.getMessage();
				} else {
					info += "," + ex.getMessage();
				}
			}
			log.createMessage(msg.getMessageCode(), convertEncode(info));
			// count is the number of failures so far. With maxRetryCnt 3, the fourth failure makes
			// count 4 and ends the loop, so at most four send attempts are made.
			int count = 0;
			while(true) {
				try {
					log.send();
					break;
				} catch (Exception e) {
					count++;
					if (count > maxRetryCnt) {
						localLog.warn(LoggerManager.createMessage(
								SERVICE_NAME, "retry over. [info]:" + info), e);
						break;
					} else {
						// Waiting on a fresh local lock only pauses waitTime milliseconds before
						// the retry. An interrupt restores the thread's flag and stops retrying.
						byte[] LOCK = new byte[0];
						try {
							synchronized (LOCK) {
								LOCK.wait(waitTime);
							}
							localLog.warn(LoggerManager.createMessage(SERVICE_NAME,
									"send eror retry start."
									+ "[" + count + "]"
									+ " [info]:" + info), e);
						} catch (InterruptedException ie2) {
							Thread.currentThread().interrupt();
							break;
						} catch (Exception ignore2){
						}
					}
				}
			}
		} catch (Exception ee) {
			// Errors while building the message are logged, not thrown, so the base append never
			// sees them.
			localLog.warn(LoggerManager.createMessage(
					SERVICE_NAME, "message create error."), ee);
		} finally {
			try {
				log.finalize();
			} catch(Exception ie) {
			}
		}
	}

	/**
	 * Appenderの後処理を記述する.
	 */
	public void close() {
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
