/*
 * Servlet that deletes or restores a batch of files through a remote command service. service
 * validates the session and the service-on flag. It then parses the colon-separated fileList
 * parameter into FileKey objects stamped with the login user's term id. One delete request is sent
 * per key with updateMode as its kind, and non-zero return codes are counted. The client gets a
 * success message carrying that count, or an error message key on a session, parse or
 * communication failure; idle pooled connections are closed after each batch whatever the outcome.
 */
package jp.co.elveto.jftx.webedi.servlet;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.co.elveto.jftx.common.ConnectionHelper;
import jp.co.elveto.jftx.webedi.common.Constants;
import jp.co.elveto.jftx.webedi.common.LoggerManager;
import jp.co.elveto.jftx.webedi.common.MessageResources;
import jp.co.elveto.jftx.webedi.common.ServiceManager;
import jp.co.elveto.jftx.webedi.common.SessionControler;
import jp.co.elveto.jftx.webedi.common.Utils;
import jp.co.elveto.jftx.webedi.common.WebEdiInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.ShDeleteFileRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.SHCommandServiceStub;

public class UpdateFileServlet extends ServletBase {
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// Logged at DEBUG, so it appears only when tracer debug is enabled.
		outputLog(ServletBase.DEBUG | ServletBase.TRACE, "Download Service Start.");
	}

	public void service(HttpServletRequest request, HttpServletResponse res)
			throws ServletException {

		HttpSession session = request.getSession();
		// Both a valid session and the WebEdiInfo attribute are required, since the login user
		// info below is read from it.
		if (!checkSession(request, session) || session.getAttribute("WebEdiInfo") == null) {
			outputLog(ServletBase.WARNER | ServletBase.TRACE, "Session Error.");
			sendErrorResponse(res, "exception.session");
			return;
		}
		WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
		String logUserId = userInfo.getUserId();
		// With the service switched off, the client gets the service_off.message key and no file
		// is touched.
		if (!ServiceManager.isService) {
			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, "Actions Servlet",
							"outside service."));
			sendErrorResponse(res, "service_off.message");
			return;
		}
		request.getParameter("cmd");
		String sFileList = request.getParameter("fileList");
		String updateMode = request.getParameter("updateMode");
		String processName = "Update File Action";

		int errCnt = 0;
		// Returns the common resource; the request argument is ignored.
		MessageResources messComm = getResources(request);
		Locale locale = getLocale(request);
		String actionName = messComm.getMessage(locale,
				"action.updatefile");

		LoggerManager.getOpeLogger().info(
				LoggerManager.createMessage(logUserId, processName,
						Constants.TRACE_START));
		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, processName,
						sFileList));
		String sendRcvMode = ediInfo.getSearchInfo().getSendRcvMode();
		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, processName,
						"SendRcvMode=" + sendRcvMode));
		String map = "";
		// H selects success_rcv and S selects success_send; any other mode leaves map empty.
		if (sendRcvMode.equals("H")) {
			map = "success_rcv";
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, processName,
								"mode = receive"));
			}
		} else if (sendRcvMode.equals("S")) {
			map = "success_send";
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, processName,
								"mode = send"));
			}
		}
		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, processName,
						"map =" + map));
		// split drops trailing empty strings, so an empty fileList yields one empty element, and
		// only a string made solely of colons, such as "::", gives zero elements and the norecord
		// answer.
		String[] fileMngList = sFileList.split(":");

		if (fileMngList == null || fileMngList.length == 0) {
			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, processName,
							"no delete record."));
			super.sendErrorResponse(res, "procmng.norecord");
			return;
		}
		LoggerManager.getTracer()
				.info(LoggerManager.createMessage(logUserId, processName,
						"get file key OK"));

		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, processName,
						"updateMode=" + updateMode));
		String updateModeByString = "";
		String errUpdaMode = "";
		// Only R restores; any other value deletes, and the raw value is what is sent as the
		// request kind.
		if (updateMode.equals("R")) {
			updateModeByString = "Restore";
			errUpdaMode = "restore";
		} else {
			updateModeByString = "Delete";
			errUpdaMode = "upd";
		}

		ArrayList fileKeyList = null;

		// One malformed key aborts the whole batch before any service call, with exception.system
		// sent to the client.
		try {
			fileKeyList = getFileKeyList(fileMngList, ediInfo
					.getLoginUserInfo().getTermId(), logUserId, processName,
					actionName);
		} catch (ParseException e) {
			super.sendErrorResponse(res, "exception.system");
			throw new ServletException(e);
		}

		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, processName,
						"FileKeyList OK"));

		// Host, port and service path come from the shared system resource held in
		// ServletBase.mess.
		String urlSHCommandService = Utils.getURL(super.mess
				.getMessage("service.ip"), super.mess
				.getMessage("service.port"), super.mess
				.getMessage("service.SHCommand"));
		String method = "";
		try {
			SHCommandServiceStub stub = new SHCommandServiceStub(urlSHCommandService);
			// The stub is given the pooled connection manager from ConnectionHelper, which the
			// finally block later trims.
			stub._getServiceClient().getServiceContext().getConfigurationContext().
				setProperty("MULTITHREAD_HTTP_CONNECTION_MANAGER", ConnectionHelper.getConnectionManager());

			ShDeleteFileRequest reqDoc = null;
			FileKey fileKey = null;
			String fileKeyStr = "";
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId,
								processName, "delete file count="
										+ fileKeyList.size()));
			}
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId,
								processName, "start logUserId＝"
										+ logUserId));
			}
			// Keys are processed in fileList order; a non-zero return marks only that file as
			// failed and the loop continues.
			for (int i = 0; i < fileKeyList.size(); i++) {
				if (LoggerManager.getTracer().isDebugEnabled()) {
					LoggerManager.getTracer().debug(
							LoggerManager.createMessage(logUserId,
									processName, "logUserId＝"
											+ logUserId));
				}
				fileKey = (FileKey) fileKeyList.get(i);
				// The key text term/unyo/date/load number identifies the file in the logs.
				fileKeyStr = fileKey.getTermId() + "/" + fileKey.getUnyoId()
						+ "/" + fileKey.getRegYmd() + "/"
						+ fileKey.getLoadNo();
				// 処理対象ファイルのログ出力
				LoggerManager.getLogger().info(
						LoggerManager.createLogObject("WEBXX002I",
								logUserId, actionName, fileKeyStr));

				reqDoc = new ShDeleteFileRequest();
				reqDoc.setFileKey(fileKey);
				reqDoc.setKubun(updateMode);
				// 0 means success; any other value is logged with the key and counted in errCnt.
				int rtn = stub.shDeleteFile(reqDoc).getOut();
				

				if (rtn != 0) {
					LoggerManager.getTracer().warn(
							LoggerManager.createMessage(logUserId,
									processName, "file "
											+ updateModeByString
											+ " failed  returen=" + rtn
											+ " fileKey=" + fileKeyStr));
					String msg = rtn + "," + fileKeyStr;
					LoggerManager.getLogger().warn(
							LoggerManager.createLogObject("WEBXX002W",
									logUserId, actionName, msg));
					errCnt++;
				} else {
					LoggerManager.getTracer().info(
							LoggerManager.createMessage(logUserId,
									processName, updateModeByString
											+ "success fileKey="
											+ fileKeyStr));
				}
			}
			// 例外ハンドリング
		} catch (Exception e) {
			// An exception from the stub stops the remaining keys; files already processed stay
			// changed, the client gets exception.system, and the error is rethrown.
			method = urlSHCommandService;
			String msg = "URL=" + method;
			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, processName,
							Constants.TRACE_SERVICE_ERR + msg));
			LoggerManager.getLogger().error(
					LoggerManager.createLogObject("WEBXX001E",
							logUserId, actionName, msg), e);
			super.sendErrorResponse(res, "exception.system");

			throw new ServletException(e);
		} finally {
			// アイドルコネクションのクローズ
			try {
				// Runs on success and failure alike and closes pooled connections idle for more
				// than 30 * 1000 ms, i.e. 30 seconds; a failure here is only traced.
				ConnectionHelper.getConnectionManager().closeIdleConnections(30 * 1000);
			} catch (Exception connex) {
				LoggerManager.getTracer()
						.warn(LoggerManager.createMessage(logUserId,
								processName, "ConnectionManager close error. "), connex);
			}
		}

		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, processName,
						"file " + updateModeByString + " end. "));
		String message = "";
		// E.g. three keys with one non-zero return give the message "1"; with no failures an empty
		// message is sent, and the result is true either way.
		if (errCnt != 0) {
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId,
								processName, "Not " + updateModeByString
										+ "request message."));
			}
			message = String.valueOf(errCnt);
		}
		super.sendSuccsessResponse(res, message);
		LoggerManager.getOpeLogger().info(
				LoggerManager.createMessage(logUserId, processName,
						Constants.TRACE_END));

	}

	/**
	 * FileKeyリスト編集
	 *
	 * @param fileMngList
	 *            更新対象ファイルキー文字列の配列
	 * @param termid
	 *            媒体コード
	 * @param logUserId
	 *            ログインユーザID
	 * @param processName
	 *            プロセス名
	 * @param actionName
	 *            アクション名
	 * @return ArrayList
	 *             FileKeyリスト
	 */
	private ArrayList getFileKeyList(String[] fileMngList, String termid,
			String logUserId, String processName, String actionName)
			throws ParseException {

		// Keys keep the order of fileMngList, and the term id from the session replaces whatever
		// the parsed key held.
		ArrayList list = new ArrayList();

		for (int i = 0; i < fileMngList.length; i++) {
			try {
				FileKey fileKey = Utils.getFileKey(fileMngList[i]);
				fileKey.setTermId(termid);
				list.add(fileKey);
			} catch (ParseException e) {
				String msg = "file key format error. fileKey="
						+ fileMngList[i];
				LoggerManager.getTracer().warn(
						LoggerManager.createMessage(logUserId, processName,
								msg));
				LoggerManager.getLogger().warn(
						LoggerManager.createLogObject("WEBRL001E",
								logUserId, actionName, fileMngList[i]), e);
				throw e;
			}
		}
		return list;
	}

}
