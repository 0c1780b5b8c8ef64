/*
 * Limits how many MS-APLs run at once, using a static counter and a static maximum that are both
 * guarded by one lock object. isExecute claims a slot only while count is below max. decrement
 * releases a slot, so each true result from isExecute needs exactly one matching decrement. The
 * constructor sets the shared max (10 by default) and the logger that both methods use, so it must
 * run before either of them.
 */
package vic.jft.servlet.as2;

import org.apache.log4j.Logger;

/**
 * MS-Servletの同時実行数を制御するクラスです。<br>
 */
public class ConcurrentControl {
	private static int max = 10;
	private static int count = 0;
	private static Object lockObj = new Object();
	private static Logger localLog = null;
	
	/**
	 * コンストラクタ<br>
	 * 
	 * @param  max 同時実行数
	 */
	
	public ConcurrentControl(int max) {
		localLog = LoggerManager.getTracer();
		
		// A max of 0 or less is ignored, and the current limit stays in place.
		if (max > 0){
			ConcurrentControl.max = max; 
		}
		
		if (localLog.isDebugEnabled()){
			localLog.debug("Concurrent Max=" + ConcurrentControl.max);
		}
	}
	
	/**
	 * 同時実行処理の可否を判定します。<br>
	 * 
	 * @return 可:true 不可:false
	 */
	public static boolean isExecute() {
		synchronized (lockObj) {
			if (count < max) {
				count++;
				if (localLog.isDebugEnabled()){
					localLog.debug("execute OK. count=" + count);
				}
				return true;
			}
			else {
				if (localLog.isDebugEnabled()){
					localLog.debug("execute NG. count=" + count);
				}
				return false;
			}
		}
	}
	
	/**
	 * 同時実行数を減算します。<br>
	 */
	public static void decrement() {
		synchronized (lockObj) {
			count--;
			if (localLog.isDebugEnabled()){
				localLog.debug("decrement count=" + count);
			}
		}
	}
}
