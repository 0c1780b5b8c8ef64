/*
 * Serves the logon endpoint in one of two modes, chosen by the cmd parameter. With cmd=INIT,
 * logonInit returns the server address, the ports and a system name. It takes that name from a
 * cache, then from the message resources, and otherwise fetches it from the master web service and
 * caches it. Any other request runs the logon path in service: it checks the user id,
 * Base64-decodes and encodes the password, and checks the credentials through the user web
 * service. On success it replaces the login cookie, registers a fresh WebEdiInfo, the user name
 * and the locale in the session, and writes a LogonMsg; each failure ends with one error response
 * named by a message resource key.
 */
package jp.co.elveto.jftx.webedi.servlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.co.elveto.jftx.common.ConnectionHelper;
import jp.co.elveto.jftx.webedi.common.Constants;
import jp.co.elveto.jftx.webedi.common.LocaleManager;
import jp.co.elveto.jftx.webedi.common.LoggerManager;
import jp.co.elveto.jftx.webedi.common.MessageResources;
import jp.co.elveto.jftx.webedi.common.ServiceManager;
import jp.co.elveto.jftx.webedi.common.SessionControler;
import jp.co.elveto.jftx.webedi.common.Utils;
import jp.co.elveto.jftx.webedi.common.WebEdiInfo;
import jp.co.elveto.jftx.webedi.message.LogonInitMsg;
import jp.co.elveto.jftx.webedi.message.LogonMsg;
import jp.co.elveto.jftx.xml.schema.jftweb.CheckUserRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.CheckUserResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.SystemInfoRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.UserServiceStub;

/**
 * ログオンサービス
 * 
 */
public class LogonServlet extends ServletBase {

	/**
	 * 初期化処理を行います
	 * 
	 * @param config
	 *            ServletConfig
	 * @throws ServletException
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		outputLog(ServletBase.DEBUG | ServletBase.TRACE,
				"Logon Service Start.");
	}

	/**
	 * Each check below sends one error response and returns, so later steps can rely on a
	 * well-formed id, an active service and a decodable password.
	 */
	public void service(HttpServletRequest req, HttpServletResponse res)
			throws ServletException {

		HttpSession session = null;
		// The constant is compared first, so a request without cmd (null) falls through to the
		// logon path instead of throwing.
		if ("INIT".equals(req.getParameter("cmd"))) {
			logonInit(req, res);
			return;
		} 
		
		// ユーザＩＤとパスワードの取得
		String sUserID = req.getParameter("userid");
		String sPassword = req.getParameter("password");

		outputLog(ServletBase.DEBUG | ServletBase.TRACE, sUserID
				+ " try to logon.");
		
		// matches needs the whole string to fit, so the id must be one or more ASCII letters or
		// digits; "ab_1" and "" are both rejected.
		if (sUserID == null || !sUserID.matches("^[0-9a-zA-Z]+")) {
			super.sendErrorResponse(res, "errors.illegal.operation");
			return;
		}

		// サービスチェック
		if (!ServiceManager.isService) {
			// サービス外のログ情報を記録

			LoggerManager.getTracer().info(
					LoggerManager.createMessage(sUserID, "Actions Servlet",
							"outside service."));

			sendErrorResponse(res, "service_off.message");
			return;

		}

		// パスワードをBase64デコード
		byte[] binpass;
		try {
			// A missing password is thrown into the same catch as malformed Base64, so both cases
			// answer errors.illegal.operation.
			if (sPassword == null) {
				throw new IllegalArgumentException();
			}
			binpass = Base64.getDecoder().decode(sPassword);
		} catch (IllegalArgumentException e) {
			super.sendErrorResponse(res, "errors.illegal.operation");
			return;
		}
		// The bytes become text in the platform default charset, and trim then drops leading and
		// trailing characters up to U+0020.
		sPassword = new String(binpass);
		
		sPassword=sPassword.trim();
		
		//パスワードのエンコード
		try {
			
			// The encoded form, not the typed text, is what CheckUserRequest carries to the user
			// service below.
			sPassword = Utils.encode(sPassword);
			
			outputLog(ServletBase.DEBUG | ServletBase.TRACE, sUserID
					+" logon encode password.");
		} catch (NoSuchAlgorithmException e) {
		
			e.printStackTrace();
		}
		
		LoginUserInfo userInfo = null; // ログインユーザ情報

		String url = Utils.getURL(getSystemResource(req,
				"service.ip"), getSystemResource(req,
				"service.port"), getSystemResource(req,
				"service.User"));

		outputLog(ServletBase.DEBUG | ServletBase.TRACE, " URL= " + url);

		try {

			// Axis2が提供するスタブ

			UserServiceStub stub = new UserServiceStub(url);

			CheckUserRequest reqDoc = new CheckUserRequest();
			
			reqDoc.setUserid(sUserID);
			reqDoc.setPassword(sPassword);
			reqDoc.setPermMask(1);

			// 接続マネージャ設定
			stub._getServiceClient().getServiceContext()
					.getConfigurationContext().setProperty(
							"MULTITHREAD_HTTP_CONNECTION_MANAGER",
							ConnectionHelper.getConnectionManager());

			// インターフェースメソッド実行
			CheckUserResponse recDoc = stub.checkUser(reqDoc);

			userInfo = recDoc.getCheckUserResponse();

		} catch (Exception e) {

			// Any failure in creating the stub or in the call is logged with the URL and reported
			// as service_off.message, the same key used when the service is switched off.
			outputLog(ServletBase.FATAL | ServletBase.TRACE, sUserID
					+ Constants.TRACE_SERVICE_ERR + "URL=" + url);
			outputLog(ServletBase.ERROR | ServletBase.LOG,
					LoggerManager.createLogObject("WEBXX001E",
							sUserID, "logon","URL=" + url),
					null, e);

			sendErrorResponse(res, "service_off.message");
			return;
		}

		finally {

			try {

				// Runs in finally, so it also runs after the early return above; it closes pooled
				// connections that have been idle for more than 30000 ms.
				ConnectionHelper.getConnectionManager().closeIdleConnections(
						30000L);

			} catch (Exception e) {
				LoggerManager.getTracer().warn(
						LoggerManager.createMessage(sUserID, "Service",
								"ConnectionManager close error. "), e);
			}

		}

		outputLog(ServletBase.INFORMATION | ServletBase.TRACE, sUserID
				+ "End WEB Service.");

		// A reply without a user id means rejection, and its user name field then holds a result
		// code. A null reply defaults to "3", which matches no branch below and ends at
		// errors.logon.failed.
		if (userInfo == null || userInfo.getUserId() == null) {

			String errcd = "3";

			if (userInfo != null) {

				errcd = userInfo.getUserNm();
			}

			// Codes map to responses: "2" gives errors.password.mismatch, "7" errors.permission,
			// "8" errors.account.locked, and any other value, null included, errors.logon.failed;
			// every branch writes the same WEBLC001W log entry.
			if ("2".equals(errcd)) {

				// IDまたはパスワードが無効
				outputLog(ServletBase.WARNER | ServletBase.TRACE, sUserID
						+ "Invalid userid or password.");

				outputLog(ServletBase.WARNER | ServletBase.LOG, LoggerManager
						.createLogObject("WEBLC001W", sUserID,
								"logon",""));

				sendErrorResponse(res, "errors.password.mismatch");

			} else if ("7".equals(errcd)) {

				// 権限なし
				outputLog(ServletBase.WARNER | ServletBase.TRACE, sUserID
						+ " no permission.");

				outputLog(ServletBase.WARNER | ServletBase.LOG, LoggerManager
						.createLogObject("WEBLC001W", sUserID,
								"logon",""));

				sendErrorResponse(res, "errors.permission");

			} else if ("8".equals(errcd)) {
				// アカウントストップ
				outputLog(ServletBase.WARNER | ServletBase.TRACE, sUserID
						+ " account is locked.");

				outputLog(ServletBase.WARNER | ServletBase.LOG, LoggerManager
						.createLogObject("WEBLC001W", sUserID,
								"logon",""));

				sendErrorResponse(res, "errors.account.locked");

			} else {
				// その他
				outputLog(ServletBase.WARNER | ServletBase.TRACE, sUserID
						+ "logon failed for other reason.");

				outputLog(ServletBase.WARNER | ServletBase.LOG, LoggerManager
						.createLogObject("WEBLC001W", sUserID,
								"logon",""));

				sendErrorResponse(res, "errors.logon.failed");
			}

			return;
		}

		// A view count of zero or less is replaced by text.viewcnt.default; parseInt throws
		// NumberFormatException if that resource is not an integer.
		if (userInfo.getViewCnt() <= 0) {

			outputLog(ServletBase.INFORMATION | ServletBase.TRACE, sUserID
					+ " logon set view default count.");

			int i = Integer.parseInt(getSystemResource(req,
					"text.viewcnt.default"));

			userInfo.setViewCnt(i);

		}

		outputLog(ServletBase.DEBUG | ServletBase.TRACE, sUserID
				+ " logon view count=" + userInfo.getViewCnt());

		Cookie cookie = null;

		String cookieFile = getSystemResource(req, "text.cookie");

		// 一連のCookieを取得する。
		Cookie[] cookies = req.getCookies();

		// getCookies returns null when the request carries no cookies, so the loop is guarded.
		if (cookies != null) {
			for (Cookie c : cookies) {
				if (cookieFile.equals(c.getName())) {
					cookie = c;
					break;
				}
			}
		}

		// 既存のCookieを削除
		if (cookie != null) {

			outputLog(ServletBase.INFORMATION | ServletBase.TRACE, sUserID
					+ " logon delete Cookie ");

			// A cookie of the same name with max age 0 tells the browser to delete the stored one.
			cookie = new Cookie(cookieFile, "");
			cookie.setMaxAge(0);
			res.addCookie(cookie);
		}

		// ログオン成功すれば、Cookie情報をクライアントに保存
		outputLog(ServletBase.INFORMATION | ServletBase.TRACE, sUserID
				+ " logon save Cookie ");

		String value = null;
		try {
			// Because the id already passed the alphanumeric check, URL-encoding leaves it
			// unchanged; "abc123" is stored as "abc123".
			value = URLEncoder.encode(sUserID, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		cookie = new Cookie(cookieFile, value);

		int cookieTime = Integer.parseInt(getSystemResource(
				req, "text.cookie.time"));

		// text.cookie.time is counted in days; for example 30 gives 60*60*24*30 = 2,592,000
		// seconds.
		cookie.setMaxAge(60 * 60 * 24 * cookieTime);
		res.addCookie(cookie);

		// ログオン情報をセッションに登録する
		outputLog(ServletBase.INFORMATION | ServletBase.TRACE, sUserID
				+ " logon Register session . ");

		// Any login info already in the session is logged out first, so the new WebEdiInfo never
		// sits beside a previous user's state.
		WebEdiInfo info = SessionControler.getWebEdiInfo(req);

		// すでに情報が存在すれば、セッションをログアウトする
		if (info != null) {

			SessionControler.logout(req);
		}

		info = new WebEdiInfo();
		info.setLoginUserInfo(userInfo);

		try {

			SessionControler.registSession(req, info);

			// ユーザ名をセッションにセットする
			String sUserName = userInfo.getUserNm();

			// If the service returns no name, or an empty one, USERNAME shows the user id.
			if (sUserName == null || sUserName.isEmpty()) {

				sUserName = userInfo.getUserId();
			}

			req.getSession().setAttribute("USERNAME",
					sUserName);

		} catch (Exception e) {

			e.printStackTrace();
		}

		// ロケール設定
		String sLocale = req.getParameter("Locale");

		// A non-empty Locale parameter is resolved with LocaleManager.getSelect; without it the
		// session gets LocaleManager.getLocale.
		if (sLocale != null && !sLocale.isEmpty()) {

			LocaleManager.setLocale(req.getSession(), LocaleManager
					.getSelect(sLocale));

		} else {

			LocaleManager.setLocale(req.getSession(), LocaleManager
					.getLocale());
		}

		// ログオン成功の情報を出力
		outputLog(ServletBase.INFORMATION | ServletBase.TRACE, sUserID
				+ " logon Login sucess. ");

		outputLog(ServletBase.INFORMATION | ServletBase.LOG, 
				LoggerManager
				.createLogObject("WEBLC001I", userInfo.getUserId(),
						"logon",userInfo.getTermId()));

		outputLog(ServletBase.INFORMATION | ServletBase.OPE, sUserID
				+ " logon " + Constants.TRACE_END);

		// クライアントにデータ送信
		LogonMsg msg = new LogonMsg();

		try {

			msg.setWebEdiInfo(info);

			// Process management is on only when the resource is exactly "true"; any other value,
			// null included, gives false.
			msg.setIsProcManage("true".equals(getSystemResource(
					req, "process.manage")));

			msg.setResult(true);

			writeClientData(res, msg);

		} catch (ServletException e) {

			// A failed write is only logged, and the method still reaches the final debug log.
			outputLog(ServletBase.FATAL | ServletBase.TRACE,
					"Client data sent Error:" + e, sUserID, null);
		}

		outputLog(ServletBase.DEBUG | ServletBase.TRACE,
				"Client data sent.", sUserID, null);

	}

	/**
	 * ログオン初期化
	 * 
	 * @param request
	 *            リクエスト
	 * @param res
	 *            レスポンス
	 */
	void logonInit(HttpServletRequest request,
			HttpServletResponse res) {

		// Empty because no user is known before logon; every log entry in this method uses it.
		String logUserId = "";

		final String procName = "Login Init Action ";

		MessageResources messComm = super
				.getResources(request);
		Locale locale = this.getLocale(request);

		String actionName = messComm.getMessage(locale, "action.logoninit");

		LoggerManager.getOpeLogger().info(
				LoggerManager.createMessage(logUserId, procName,
						Constants.TRACE_START));

		// システム名をサービスから取得
		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, procName,
						"Get user id."));

		// 未取得の場合、サービスから取得する
		String systemName = Utils.getSystemName();

		// IPアドレスを取得する
		String ip = getSystemResource(request, "service.ip");

		String port = getSystemResource(request, "service.port");
		String portHttps = getSystemResource(request,
				"service.port.https");

		// The name is looked up in order: the Utils cache, the system.name message, then the
		// master service; only the last step makes a network call.
		if (systemName == null || systemName.length() == 0) {

			systemName = mess.getMessage("system.name");

			if (systemName == null || "".equals(systemName)) {

				// サービスからシステム名取得
				LoggerManager.getTracer().info(
						LoggerManager.createMessage(logUserId, procName,
								"Start WEB Service."));

				String url = Utils.getURL(ip, port,
						mess.getMessage("service.Master"));

				if (LoggerManager.getTracer().isDebugEnabled())
					LoggerManager.getTracer().debug(
							LoggerManager.createMessage(logUserId, procName, "URL="
									+ url));

				try {

					// Axis2が提供するスタブ
					MasterServiceStub stub = new MasterServiceStub(url);

					// 接続マネージャ設定
					stub._getServiceClient().getServiceContext()
							.getConfigurationContext().setProperty(
									"MULTITHREAD_HTTP_CONNECTION_MANAGER",
									ConnectionHelper.getConnectionManager());

					SystemInfoRequest reqDoc = new SystemInfoRequest();

					// The request document is sent empty; on any exception the name stays as the
					// empty message value and is logged as a warning only.
					systemName = stub.getSystemInfo(reqDoc).getSystemInfo();


				} catch (Exception e) {

					LoggerManager.getTracer().warn(
							LoggerManager.createMessage(logUserId, procName,
									Constants.TRACE_SERVICE_ERR + "URL="
											+ url), e);

					LoggerManager.getLogger().warn(
							LoggerManager.createLogObject("WEBXX001W",
									logUserId, actionName,
									"URL=" + url), e);

				}

				finally {

					try {

						// Runs in finally, so the idle pooled connections are closed whether or
						// not the master call succeeded.
						ConnectionHelper.getConnectionManager()
								.closeIdleConnections(
										30000L);

					} catch (Exception e) {
						LoggerManager.getTracer().warn(
								LoggerManager.createMessage(logUserId, procName,
										"ConnectionManager close error. "), e);
					}

				}
				
				LoggerManager.getTracer().info(
						LoggerManager.createMessage(logUserId, procName,
								"End WEB Service."));

				// Null becomes "" before caching. An empty cached name fails the length check
				// above, so the next INIT request tries the resources and the service again.
				if (systemName == null)
					systemName = "";

			}

			Utils.setSystemName(systemName);
		}

		if (LoggerManager.getTracer().isDebugEnabled())
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage("", procName,
							"SystemName=" + systemName));

		// クライアント送信用オブジェクトにデータ詰め直し
		LogonInitMsg msg = new LogonInitMsg();

		msg.setResult(true);
		msg.setIp(ip);
		
		try {
			// A missing or non-numeric port throws inside parseInt and is ignored, so setPort is
			// never called; the HTTPS port below is handled the same way.
			msg.setPort(Integer.parseInt(port));
		} catch (Exception e) {

		}
		
		try {
			msg.setPortHttps(Integer.parseInt(portHttps));
		} catch (Exception e) {

		}
		msg.setSystemName(systemName);

		try {

			writeClientData(res, msg);

		} catch (ServletException e) {

			outputLog(ServletBase.FATAL | ServletBase.TRACE,
					"Client data sent Error:" + e, logUserId, null);

			// Returning here skips the end-of-process operation log when the reply could not be
			// written.
			return;
		}

		LoggerManager.getOpeLogger().info(
				LoggerManager.createMessage("", procName,
						Constants.TRACE_END));

	}

}
