/*
 * Log4j appender that forwards each LogObject event as a FuaWriteLog message through a
 * RequesterQueue built from the configured RMI URL. The user name falls back to the appender's
 * userName, and the exception message is added to the comma-joined parameters. A failed send is
 * retried up to maxRetryCnt times, waiting waitTime milliseconds between tries.
 */
package vic.jft.servlet.common;

import jp.co.elveto.jftx.xml.wsdl.jftweb.common.LoggerManager;

import org.apache.log4j.Layout;
import org.apache.log4j.Logger;

import vic.jft.user.api.FuaWriteLog;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;

/*
 * JftWriteLogAppenderクラス
 */
public class JftWriteLogAppender extends JftMsgAppender {
	
	private String rmiURL = null; 	
	private int maxRetryCnt = 3; 
	private int waitTime = 1000; 
	private String SERVICE_NAME = "JftWriteLogAppender";
	private Logger localLog = LoggerManager.getTracer();
	 
	/*
	 * デフォルトコンストラクター
	 */
	public JftWriteLogAppender() {
	}
   
	/*
	 * コンストラクター
	 */
	public JftWriteLogAppender(Layout layoutValue) {
	   	super(layoutValue);
	}

	/* (非 Javadoc)
	 * @see vic.jft.servlet.common.JftMsgAppender#execute(vic.jft.servlet.common.LogObject, java.lang.Throwable)
	 */
	@Override
	protected void execute(LogObject msg, Throwable ex) throws Exception {
		
		// A new queue and writer are built for every event from rmiURL, which comes from
		// setRmiURL.
		RequesterQueue queue = new RequesterQueue(new RmiURL(rmiURL));
		FuaWriteLog log = new FuaWriteLog(queue);
		
		try {
			try {
				String user = msg.getUserName();
				if (user == null) {
					user = userName;
				}
				log.setUserName(user);
				String info = convertMesssage(msg.getMessageParameter());
				if (ex != null) {
					// For example, parameters {"X"} with an exception message "boom" give
					// "X,boom"; with no parameters the text is just "boom".
					if (info == null) {
						info = ex.getMessage();
					}
					else {
						if (info.length() == 0) {
							info = ex.getMessage();
						}
						else {
							info = info + "," + ex.getMessage();
						}
					}
				}
				log.createMessage(msg.getMessageCode(),
					  convertEncode(info));
				int count = 0;
				// With maxRetryCnt 3, send is tried at most four times; the fourth failure logs
				// "retry over" and the event is dropped.
				while (true) {
					try {
						log.send();
						break;
					}
					catch (Exception e) {
						count++;
						if (count > maxRetryCnt) {
							localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "retry over. [info]:" + info), e);
							break;
						}
						// A fresh object is used only to wait waitTime ms; an interrupt restores
						// the thread's flag and stops retrying.
						byte[] LOCK = new byte[0];
						try {
							synchronized(LOCK) {
								LOCK.wait(waitTime);	
							}
							localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "send eror retry start.[" + count + "] [info]:" + info), e);
						}
						catch (InterruptedException ie) {
							Thread.currentThread().interrupt();
							break;
						}
						catch (Exception ee) {
						}
					}
				}
			}
			catch(Exception ee) {
				localLog.warn(LoggerManager.createMessage(SERVICE_NAME, "message create error."), ee);
			}
		}
		finally {
			try {
				// The writer is finalized whether the send succeeded, gave up or failed while
				// building the message.
				log.finalize();
			}
			catch (Exception ee) {
			}
		}
	}
	 
	/* (非 Javadoc)
	 * @see org.apache.log4j.Appender#close()
	 */
	public void close() {
	}

	public void setRmiURL(String rmiURL){
		this.rmiURL = rmiURL;
	}

	public String getRmiURL(){
		return rmiURL;
	}

}
