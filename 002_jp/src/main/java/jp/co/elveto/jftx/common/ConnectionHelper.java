/*
 * Holds one HTTP connection manager, created once when the class loads with stale-connection
 * checking turned off; the service appenders in this package register it on their stubs and prune
 * its idle connections after each send.
 */
package jp.co.elveto.jftx.common;

import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;

/**
 * http接続に関わるヘルパークラス.
 *
 */
public class ConnectionHelper {
	static MultiThreadedHttpConnectionManager connManager;
	static {
		connManager = new MultiThreadedHttpConnectionManager();
		HttpConnectionManagerParams param = new HttpConnectionManagerParams();
		// 接続の陳腐化チェックを無効にする.
		param.setStaleCheckingEnabled(false);
		connManager.setParams(param);
	}

    /**
     * MultiThreadedHttpConnectionManagerを返す.
     * @return connectionManager.
     */
    public static MultiThreadedHttpConnectionManager getConnectionManager() {
    	return connManager;
    }
}
