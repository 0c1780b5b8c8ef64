/*
 * Sends log events to the remote logging service the way JftServiceAppender does, but reads the
 * event through getObjectProperty by reflection. The base append therefore passes in any message
 * whose class name equals logClassName. The stub is built from serviceURL on first use and dropped
 * by close, so the next event builds a new one.
 */
package jp.co.elveto.jftx.common;

import jp.co.elveto.jftx.xml.schema.jftweb.OutputLogRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.SystemServiceStub;

import org.apache.log4j.Layout;

/**
 * ログメッセージをサービス経由で出力するAppender.
 *
 */
public class JftServiceAppender2 extends JftMsgAppender2 {
	/** サービスのURL. */
	private String serviceURL = null;
	/** スタブ. */
	private SystemServiceStub stub = null;

	/**
	 * デフォルトコンストラクタ.
	 */
	public JftServiceAppender2() {
	}

	/**
	 * コンストラクタ.
	 * @param layoutValue Layout
	 */
	public JftServiceAppender2(Layout layoutValue) {
		super(layoutValue);
	}

	/**
	 * 各処理で実装する.
	 * @param msg LogObject.
	 * @param ex 例外.
	 * @throws Exception 例外.
	 */
	protected void execute(Object msg, Throwable ex) throws Exception {
		if (stub == null) {
			stub = new SystemServiceStub(serviceURL);
		}
		// A missing getter, a failing call or a null result yields the default. A getter that
		// returns a non-String makes this cast throw, and the base append catches and logs that.
		String user = (String) getObjectProperty(msg, "getUserName", null);
		if (user == null) {
			user = userName;
		}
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

		OutputLogRequest reqDoc = new OutputLogRequest();
		reqDoc.setUserName(user);
		// The message code defaults to an empty string, whereas a missing user falls back to the
		// configured userName.
		reqDoc.setMsgCode((String) getObjectProperty(msg, "getMessageCode","") );
		reqDoc.setInfo(convertEncode(info));

		// コネクションマネージャを設定
        stub._getServiceClient().getServiceContext().getConfigurationContext()
                .setProperty( "MULTITHREAD_HTTP_CONNECTION_MANAGER",
                		ConnectionHelper.getConnectionManager());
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
