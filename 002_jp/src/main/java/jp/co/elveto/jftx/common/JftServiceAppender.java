/*
 * Sends each log event to a remote logging service. It builds a request from the event's user, its
 * message code, and its comma-joined parameters plus any exception message. Before each call it
 * registers the ConnectionHelper manager on the stub, and afterwards it closes connections idle
 * for 30 seconds. The stub is built from serviceURL on first use and dropped by close.
 */
package jp.co.elveto.jftx.common;

import jp.co.elveto.jftx.xml.schema.jftweb.OutputLogRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.SystemServiceStub;

import org.apache.log4j.Layout;

/**
 * ログメッセージをサービス経由で出力するAppender.
 *
 */
public class JftServiceAppender extends JftMsgAppender {
	/** サービスのURL. */
	private String serviceURL = null;
	/** スタブ. */
	private SystemServiceStub stub = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public JftServiceAppender() {
	}

	/**
	 * コンストラクタ.
	 * @param layoutValue Layout
	 */
	public JftServiceAppender(Layout layoutValue) {
		super(layoutValue);
	}

	/**
	 * 各処理で実装する.
	 * @param msg LogObject.
	 * @param ex 例外.
	 * @throws Exception 例外.
	 */
	protected void execute(LogObject msg, Throwable ex) throws Exception {
		if (stub == null) {
			stub = new SystemServiceStub(serviceURL);
		}
		// A user name on the event wins; the configured userName is only the fallback.
		String user = msg.getUserName();
		if (user == null) {
			user = userName;
		}
		// 情報
		String info = convertMesssage(msg.getMessageParameter());
		// The exception message is appended, so parameters A and B with exception message X give
		// A,B,X.
		if (ex != null) {
			if (info == null || info.length() == 0) {
				info = ex.getMessage();
			} else {
				info += "," + ex.getMessage();
			}
		}

		OutputLogRequest reqDoc = new OutputLogRequest();
		reqDoc.setUserName(user);
		reqDoc.setMsgCode(msg.getMessageCode());
		reqDoc.setInfo(convertEncode(info));

		// コネクションマネージャを設定
        stub._getServiceClient().getServiceContext().getConfigurationContext()
                .setProperty( "MULTITHREAD_HTTP_CONNECTION_MANAGER",
                		ConnectionHelper.getConnectionManager());
		// A failed call throws out of execute and is logged by the base append.
		stub.outputLog(reqDoc);
		try {
			// 30秒以上アイドル状態の接続を閉じる
			ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
		} catch(Exception e) {
			// 握りつぶし
		}
	}

	/**
	 * Appenderの後処理を記述する.
	 */
	public void close() {
		stub = null;
	}
	/** getter、setter群 *************************/

	/**
	 * @param serviceURL 設定する サービスURL.
	 */
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	/**
	 * @return Returns サービスURL.
	 */
	public String getServiceURL() {
		return serviceURL;
	}
}
