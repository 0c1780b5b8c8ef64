/*
 * Base for log4j appenders whose events carry a LogObject. append unpacks the message and any
 * throwable and hands them to a subclass's execute. convertMesssage and convertEncode help build
 * the text, and userName and encoding are set as appender properties.
 */
package vic.jft.servlet.common;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/*
 * JFTメッセージアペンダー抽象型クラス
 */
public abstract class JftMsgAppender extends AppenderSkeleton {
	
	
	protected String userName = null;
	protected String encoding = null;
	/*
	 * デフォルトコンストラクター
	 */
	public JftMsgAppender() {
	}
    
	/*
	 * コンストラクター
	 */
	public JftMsgAppender(Layout layoutValue) {
	   	super.layout = layoutValue;
	}
	
	protected void append(LoggingEvent event) {
		/*
		 * メッセージとthrowableを取り出し、処理は
		 * サブクラスのexecuteで実装させる。
		 */
		LogObject log = (LogObject)event.getMessage();
	    ThrowableInformation info = event.getThrowableInformation();
		Throwable ex = null;
		if (info != null) {
			ex = info.getThrowable();
		}
		// Exceptions from execute are reported through LogLog here and never reach log4j.
		try {
			/*
			 * ここで発生した例外はこのクラスで対応しlog4jに任せない
			 */
			execute(log, ex) ;
		} catch (Exception e) {
			LogLog.error("Error append. " + log, e);
		}
	 }

	 protected abstract void execute(LogObject msg, Throwable e) throws Exception;
	 
	 protected String convertMesssage(Object[] msg) {
	 	
	 	if (msg == null) {
	 		return "";
	 	}
		if (msg.length == 0) {
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		// For example, {"A", null, 3} gives "A,null,3". Removing the last comma is safe because
		// the array is non-empty here.
		for(int i = 0; i < msg.length; i++) {
			sb.append(String.valueOf(msg[i]));
			sb.append(",");
		}
		//最後のカンマを消す
		sb.deleteCharAt(sb.length() - 1);
		
		return sb.toString();
	} 

	protected String convertEncode(String str) throws Exception {
		
		if (str == null) {
			return "";
		}
		
		if (encoding==null) {
			return str;
		}
		
		if (encoding.equals("")) {
			return str;
		}
		
		// Re-decodes the platform-default bytes of str as the configured encoding; a null or empty
		// encoding returns str unchanged.
		return new String(str.getBytes(), encoding);
	}	
	
	 public boolean requiresLayout() {
		return true;
	 }

	public void setUserName(String userName){
		this.userName = userName;
	}

	public String getUserName(){
		return userName;
	}	
	
	public void setEncoding(String encode){
		this.encoding = encode;
	}
	
	public String getEncoding(){
		return encoding;
	}
    
}
