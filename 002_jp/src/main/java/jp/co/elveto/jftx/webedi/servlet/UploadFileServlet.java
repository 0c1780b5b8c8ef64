/*
 * Handles three commands, chosen by the "cmd" request parameter, after confirming that the session
 * holds a WebEdiInfo and that the service flag is on. INIT builds a paged list of send-status
 * records. UPLOADINIT returns a map from operation ID to sender name and caches it in the session
 * under "fileNameList". UPLOAD streams the request body into a timestamped file under the
 * configured upload directory, asks the master service for protocol info, then passes the file to
 * either the ComEnd web service or a SkyFileOpr, depending on "upload.connect.jft". Every
 * web-service stub shares ConnectionHelper's connection manager, which drops connections idle for
 * 30 seconds after each call.
 */
package jp.co.elveto.jftx.webedi.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;

import javax.activation.DataHandler;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.co.elveto.jftx.common.ConnectionHelper;
import jp.co.elveto.jftx.webedi.action.info.FileMngExtInfo;
import jp.co.elveto.jftx.webedi.common.Constants;
import jp.co.elveto.jftx.webedi.common.LoggerManager;
import jp.co.elveto.jftx.webedi.common.MessageResources;
import jp.co.elveto.jftx.webedi.common.SendReceiveCommon;
import jp.co.elveto.jftx.webedi.common.ServiceManager;
import jp.co.elveto.jftx.webedi.common.SessionControler;
import jp.co.elveto.jftx.webedi.common.Utils;
import jp.co.elveto.jftx.webedi.common.WebEdiInfo;
import jp.co.elveto.jftx.webedi.form.SearchFileForm;
import jp.co.elveto.jftx.webedi.message.ReceiveFileListMsg;
import jp.co.elveto.jftx.webedi.message.UploadInitMsg;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.FileInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.FileListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfoPage;
import jp.co.elveto.jftx.xml.schema.jftweb.FileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfoRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ComEndServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.WebEDIServiceSkeleton;

import org.apache.axis2.client.Options;

import vic.jft.sky.SkyFileOpr;

public class UploadFileServlet extends ServletBase {

	/**
	 * Built once at class load by the static block below from the class's code location, cut off
	 * just after the first "webapps" path segment. It stays null if any step of that lookup
	 * throws.
	 */
	static String sUpdaloadBase = null;

	static {
		try {
			ProtectionDomain pd = UploadFileServlet.class.getProtectionDomain();
			CodeSource cs = pd.getCodeSource();
			URL location = cs.getLocation();
			URI uri = location.toURI();
			Path path = Paths.get(uri);

			String jarPath = path.toString();
			// Separators are turned into '/' so the split also works with Windows paths. For
			// example, "/opt/srv/webapps/app/WEB-INF/classes" splits into "", "opt", "srv",
			// "webapps", ... and the loop builds "/opt/srv/webapps/".
			String[] pathStrs = jarPath.replace(File.separatorChar, '/').split("/");

			// Reset to "" before appending, because concatenating onto the initial null would
			// start the string with "null". If no segment equals "webapps", the whole path is kept
			// with a trailing '/'.
			sUpdaloadBase = "";
			for (int i=0; i < pathStrs.length; i++) {
				sUpdaloadBase += pathStrs[i] + "/";
				if ("webapps".contentEquals(pathStrs[i])) {
					break;
				}
			}
		} catch(Exception e) {
			//There is nothong to do for Base path, ignore this exception.
		}
	}

	/**
	 * @see javax.servlet.GenericServlet#init(ServletConfig)
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		// The base class gets the config first, so its logging and resources are set up before
		// outputLog runs.
		super.init(config);
		outputLog(ServletBase.DEBUG | ServletBase.TRACE,
				"Upload Service Start.");
	}

	/**
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest,
	 *      HttpServletResponse)
	 */
	public void service(HttpServletRequest request, HttpServletResponse res)
			throws ServletException {

		HttpSession session = request.getSession();
		// All three handlers read WebEdiInfo through SessionControler without a null check, so a
		// session without that attribute is turned away here with "exception.session".
		if (!checkSession(request, session)
				|| session.getAttribute("WebEdiInfo") == null) {
			outputLog(ServletBase.WARNER | ServletBase.TRACE,
					"Session Error.");
			sendErrorResponse(res, "exception.session");
			return;
		}

		getUserName(session);
		boolean isNoData = false;
		int maxCnt = 0;
		TreeMap fileNameList = null;
		FileMngExtInfo[] mngExtInfoList = null;

		WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
		String logUserId = userInfo.getUserId();
		String prt = userInfo.getFlShPrt();

		// Service host and port come from the message resources and are passed to each handler,
		// which builds every service URL from them with Utils.getURL.
		String ip = mess.getMessage("service.ip");
		String port = mess.getMessage("service.port");

		// When the global ServiceManager.isService flag is off, only the "service_off.message"
		// error is sent and no command runs.
		if (!ServiceManager.isService) {

			// region サービスＯＦＦログの出力
			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId,
							"Actions Servlet",
							"outside service."));

			// endregion

			sendErrorResponse(res, "service_off.message");
			return;
		}

		// Matching is exact and case-sensitive. Any other value, including a missing cmd, falls
		// through and this method writes no response.
		String sCmd = request.getParameter("cmd");
		if ("INIT".equals(sCmd)) {
			sendInit(request, res, logUserId, ip, port);
		} else if ("UPLOADINIT".equals(sCmd)) {
			uploadInit(request, res, logUserId, ip, port);
		} else if ("UPLOAD".equals(sCmd)) {
			uploadFile(request, res, logUserId, ip, port);
		}
	}

	/**
	 * Answers INIT. It copies the search criteria from the request into a SendReceiveCommon
	 * helper, fetches the file-name list from the master service and the send-status page from the
	 * SHStatus service, converts that page for display, and writes a ReceiveFileListMsg.
	 */
	void sendInit(HttpServletRequest request, HttpServletResponse res, String logUserId, String ip, String port) throws ServletException {

		boolean isNoData = false;
		int maxCnt = 0;
		TreeMap fileNameList = null;
		FileMngExtInfo[] mngExtInfoList = null;

		WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
		String prt = userInfo.getFlShPrt();

		MessageResources commResource = this.getResources(request);
		String flShPrt = ediInfo.getLoginUserInfo().getFlShPrt();
		// Protocols starting with "Z" all share the "zgn" resource bundle. Any other protocol is
		// lowercased, so "ABC" selects "filemng_abc". A null protocol would throw here.
		flShPrt = (flShPrt.startsWith("Z")) ? "zgn" : flShPrt.toLowerCase();
		MessageResources messFileMng = getResources(request,
				"filemng_" + flShPrt);
		String processName = "Send Init Action";

		Locale locale = getLocale(request);
		String actionName = commResource.getMessage(locale,
				"action.sendinit");
		// region 操作ログの出力
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
				processName, Constants.TRACE_START));
		// endregion
		// 検索条件データをセッションに入れる
		SearchFileForm srcFileForm = new SearchFileForm();
		// Every search field is a raw request parameter and may be null. Note that the operation
		// ID parameter here is "unyoID", while UPLOAD reads "unyoId".
		srcFileForm.setFolderMode(request.getParameter("folderMode"));
		srcFileForm.setGmId(request.getParameter("gmId"));
		srcFileForm.setUnyoId(request.getParameter("unyoID"));
		srcFileForm.setRegFrom(request.getParameter("regFrom"));
		srcFileForm.setRegTo(request.getParameter("regTo"));
		srcFileForm.setStatus(request.getParameter("status"));
		srcFileForm.setPageNum(request.getParameter("pagenum"));
		srcFileForm.setSortItem(request.getParameter("sortItem"));
		srcFileForm.setSortMode(request.getParameter("sortMode"));
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
				processName, srcFileForm.toString()));

		SendReceiveCommon common = new SendReceiveCommon(ediInfo,
				commResource, messFileMng, locale);
		common.setSearchInfo(srcFileForm);

		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
				processName, "Search-SearchInfo-set OK"));

		String urlMasterService = Utils.getURL(ip, port, mess.getMessage("service.Master"));
		String urlSHStatusService = Utils.getURL(ip, port, mess.getMessage("service.SHStatus"));

		// A failure here is only printed. Processing continues, and the message then carries a
		// null file-name list.
		try {
			fileNameList = common.getFileNameList(urlMasterService);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
				processName, "Search：filenamelist OK"));

		// The status code sent in the request is read from the protocol-specific bundle under
		// "send_sts_1.code".
		FileRequest fileReq = common.getFileRequest(messFileMng
				.getMessage(locale, "send_sts_1.code"));

		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
				processName, "create send FileRequestOK"));

		FileMngInfoPage mngInfoPage = null;

		// Unlike the list lookup above, a failed status lookup ends the command. It sends
		// "exception.system" and returns without rethrowing.
		try {
			mngInfoPage = common.getFileMngInfoPage(urlSHStatusService, fileReq);
		} catch (Exception e1) {
			e1.printStackTrace();
			super.sendErrorResponse(res, "exception.system");
			return;
		}

			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
					processName, "get send file list."));

		// An empty lookup still answers with result true, just without count, paging or
		// list fields.
		if (mngInfoPage == null) {
			LoggerManager.getTracer().info(LoggerManager.createMessage(
					logUserId, processName, "Not mngInfoPage"));

			isNoData = true;
		} else {
			// The total record count drives the page numbers computed below.
			maxCnt = mngInfoPage.getMaxCount();

			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, processName,
							"SednFile Record Count=" + maxCnt));

			// The base class's isHookupSkyServer() result is passed through, so the conversion can
			// depend on whether a SKY server is attached.
			mngExtInfoList = common.editResultData(mngInfoPage, isHookupSkyServer());// 検索したリストをwwwで表示用のリスに変換

			LoggerManager.getTracer().info(LoggerManager.createMessage(
					logUserId, processName, "edit OK"));

		}

		if (request.getAttribute("errCnt") != null) {
			request.setAttribute("errCnt", request
					.getAttribute("errCnt"));
		}

		ReceiveFileListMsg message = new ReceiveFileListMsg();

		message.setFileNameList(fileNameList);
		message.setGmNm(common.getGmSNm());

		message.setSearchInfo(ediInfo.getSearchInfo());

		// Paging fields and the list are set only when a page came back. getMaxPage() is parsed as
		// an int, so a non-numeric value would throw NumberFormatException.
		if (!isNoData) {
			message.setMaxCnt(maxCnt);
			message.setStartPageNO(common.getStartPageCnt());
			message.setEndPageNO(common.getEndPageCnt(maxCnt));
			message.setPagelist(common.getPageList());
			message.setMaxpage(Integer.parseInt(common.getMaxPage()));
			message.setFileList(Arrays.asList(mngExtInfoList));
		}

		message.setResult(true);

		try {
			// If the write fails, the error is logged as fatal and the end-of-operation log entry
			// is skipped.
			writeClientData(res, message);

		} catch (ServletException ex) {
			// region ログの出力
			outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + ex,
					logUserId, null);
			// endregion
			return;
		}

		// region 操作ログの出力
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
				processName, Constants.TRACE_END));
		// endregion

	}

	/**
	 * Answers UPLOADINIT. When returnFlg is "1", it reuses the map cached in the session.
	 * Otherwise it asks the master service for the send-direction file list of the user's
	 * terminal, rebuilds the map and caches it before replying.
	 */
	void uploadInit(HttpServletRequest request, HttpServletResponse res, String logUserId, String ip, String port) throws ServletException {
		String procName = "New Trans Init Action";
		MessageResources messComm = getResources(request);
		Locale locale = getLocale(request);
		String actionName = messComm.getMessage(locale,
				"action.newtransinit");

		// region 操作ログの出力
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName,
				Constants.TRACE_START));
		// endregion

		String returnFlg = request.getParameter("returnFlg");
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug("returnFlg=" + returnFlg);
		}
		WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);

		TreeMap<String, String> map;
		if ("1".equals(returnFlg)) {
			// This is an unchecked cast of whatever is stored under "fileNameList". If nothing was
			// cached yet, map is null and a null map is sent.
			map = (TreeMap<String, String>) ediInfo.get("fileNameList");
		} else {
			LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
			String termId = userInfo.getTermId();

			// region ＷＥＢサービスの呼び出し
			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, procName,
							"Strt WEB Service"));

			String url = Utils.getURL(ip, port, mess.getMessage("service.Master"));

			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, procName,
								"URL=" + url));
			}

			MasterServiceStub stub;
			FileInfo[] fileList;
			try {
				// The stub is created per request. Sharing the manager through the configuration
				// context below lets calls reuse pooled HTTP connections.
				stub = new MasterServiceStub(url);

				
				// WEBサービス接続の共有
				stub._getServiceClient().getServiceContext()
						.getConfigurationContext().setProperty(
								"MULTITHREAD_HTTP_CONNECTION_MANAGER",
								ConnectionHelper.getConnectionManager());

				FileListRequest reqDoc = new FileListRequest();
				reqDoc.setKubun("S"); // Sendは 'S', Receiveは 'R'
				reqDoc.setHoukou("T");
				reqDoc.setTermId(termId); // ログインユーザのＴＥＲＭＩＤ
				reqDoc.setGmId(""); // 企業ID
				
				fileList = stub.getFileList(reqDoc).getFileList();

			} catch (Exception e) {
				LoggerManager.getTracer().error(
						LoggerManager.createMessage(logUserId, procName,
								Constants.TRACE_SERVICE_ERR + "URL=" + url));

				LoggerManager.getLogger().error(
						LoggerManager.createLogObject("WEBXX001E", logUserId,
								actionName, "URL=" + url), e);

				// The error response is written before rethrowing, so the client gets a message
				// and the container still sees the failure.
				super.sendErrorResponse(res, "exception.system");
				throw new ServletException(e);
			} finally {
				try {
					// This runs whether the call succeeded or not. It closes pooled connections
					// idle for at least 30000 ms. A failure here is only logged as a warning and
					// does not change the outcome.
					ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
				} catch (Exception e) {
					LoggerManager.getTracer().warn(
							LoggerManager.createMessage(logUserId,
									procName, "ConnectionManager close error. "), e);
				}
			}

			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, procName,
							"End WEB Service"));
			// endregion

			// 取得した運用ID＋送信者の名称をMapに格納
			map = new TreeMap<String, String>();
			// A null or empty list leaves the map empty. A blank sender name is replaced by the
			// operation ID, so {unyoId "A01", sNm ""} becomes "A01" -> "A01". Entries with a null
			// ID are skipped, and a repeated ID keeps the last name. TreeMap keeps the keys
			// sorted.
			if (fileList != null && fileList.length != 0) {
				for (int i = 0; i < fileList.length; i++) {
					// 送信者の名称が取得できない場合は、運用IDをセット
					if (fileList[i].getSNm() == null
							|| "".equals(fileList[i].getSNm())) {
						fileList[i].setSNm(fileList[i].getUnyoId());
					}
					if (fileList[i].getUnyoId() != null) {
						map.put(fileList[i].getUnyoId(), fileList[i].getSNm());
					}
				}
			}
			// This cached map is what a later request with returnFlg "1" returns without calling
			// the service.
			ediInfo.put("fileNameList", map);
		}

		UploadInitMsg msg = new UploadInitMsg();
		msg.setFileNames(map);

		try {
			writeClientData(res, msg);
		} catch (ServletException ex) {
			// region ログの出力
			outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + ex,
					logUserId, null);
			// endregion
			return;
		}

		// region 操作ログの出力
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName,
				Constants.TRACE_END));
		// endregion

	}

	/**
	 * Answers UPLOAD in a fixed order. It saves the body to disk, fetches protocol info from the
	 * master service, then hands the file to ComEnd or SKY. Each failure sends an error response,
	 * and service or I/O failures also throw ServletException.
	 */
	void uploadFile(HttpServletRequest request, HttpServletResponse res, String logUserId, String ip, String port) throws ServletException {
		MessageResources messComm = getResources(request);
		Locale locale = getLocale(request);
		MessageResources messEndOpr = getResources(request, "endopr");

		String procName = "New Trans Action";
		String actionName = messComm.getMessage(locale,
				"action.newtrans");

		// region 操作ログの出力
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName,
				Constants.TRACE_START));
		// endregion

		// request情報
		String unyoId = request.getParameter("unyoId");

		// session情報
		WebEdiInfo info = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = info.getLoginUserInfo();

		String userId = userInfo.getUserId();
		String termId = userInfo.getTermId();
		String prt = userInfo.getFlShPrt();
		// Attachment mode is on only when "sky.attachment.file" is exactly "true". Any other
		// value, including null, turns it off.
		Boolean b = "true".equals(mess.getMessage("sky.attachment.file"));
		boolean attachmentFlg = b.booleanValue();

		// Used only in log entries. For example, term "T1" and operation "U1" give "T1/U1/-/-".
		String fileMngKey = termId + "/" + unyoId + "/-/-";

		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName, "UserID="
							+ userId));
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName, "TermID="
							+ termId));
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName,
							"Protocol=" + prt));
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName,
							"attachment flag=" + attachmentFlg));
		}

		// アップロードファイルの保存
		SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// This start time, a 17-digit timestamp down to milliseconds, names the saved file, is
		// sent to ComEnd as the start time, and suffixes the SKY remote name.
		String time = date.format(Calendar.getInstance().getTime());

		String uploadDir = messEndOpr.getMessage("upload.path");
		// For example, directory "/up", user "u1", operation "X9" and timestamp ts give
		// "/up/u1.X9.ts".
		String uploadPath = uploadDir + "/"
					+ userId + "." + unyoId + "." + time;

		// unyoId comes straight from the request. A value containing '/' or ".." would put the
		// file's parent outside uploadDir, so such paths are rejected before anything is opened.
		if (!isInUploadDir(uploadDir, uploadPath)) {
			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, procName,
							messComm.getMessage(locale, "errors.sky.upload")
									+ " fileKey=" + fileMngKey + " upload path="
									+ uploadPath));

			LoggerManager.getLogger().error(
					LoggerManager.createLogObject("WEBNS001W", logUserId,
							actionName, fileMngKey));

			super.sendErrorResponse(res, "errors.sky.upload");
			return;
		}

		// ストリーム
		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, procName,
						"upload start .file=" + uploadPath));
		ServletInputStream stream = null;
		OutputStream ops = null;
		try {
			stream = request.getInputStream();
			ops = new FileOutputStream(uploadPath);
			int bytesRead = 0;
			// The buffer is 262144 = 256 * 1024 bytes. Each chunk is flushed as it is written.
			byte[] buffer = new byte[262144];

			// The body is copied until read returns -1. An empty body still produces an empty file
			// that later steps process.
			while ((bytesRead = stream.read(buffer, 0, buffer.length)) != -1) {
				ops.write(buffer, 0, bytesRead);
				ops.flush();
			}
		} catch (IOException ex) {

			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, procName,
							messComm.getMessage(locale, "errors.sky.upload")
									+ " fileKey=" + fileMngKey + " upload path="
									+ uploadPath));

			LoggerManager.getLogger().error(
					LoggerManager.createLogObject("WEBNS001W", logUserId,
							actionName, fileMngKey), ex);

			super.sendErrorResponse(res, "errors.sky.upload");
			throw new ServletException(ex);
		} finally {
			// Both streams are closed in the finally block with close errors ignored. The output
			// is closed before the file is reopened for the attachment or passed by path.
			if (ops != null) {
				try {
					ops.close();
				} catch (IOException ex) {
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ex) {
				}
			}
		}

		// アップロードファイルの転送終了時刻取得
		String endTime = date.format(Calendar.getInstance().getTime());
		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, procName,
						"end upload."));

		// region ＷＥＢサービスの呼び出し
		String url = Utils.getURL(ip, port, mess.getMessage("service.Master"));

		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, procName,
						"Start WEB Service."));

		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName,
							"URL=" + url));
		}

		MasterServiceStub stub;
		WebPrtInfo webPrtInfo = null;
		try {
			stub = new MasterServiceStub(url);

			// WEBサービス接続の共有
			stub._getServiceClient().getServiceContext()
					.getConfigurationContext().setProperty(
							"MULTITHREAD_HTTP_CONNECTION_MANAGER",
							ConnectionHelper.getConnectionManager());

			WebPrtInfoRequest recDoc = new WebPrtInfoRequest();
			// The request is keyed by terminal, operation ID and the user's protocol. The returned
			// file path is used only on the SKY branch.
			recDoc.setTermId(termId);
			recDoc.setUnyoId(unyoId);
			recDoc.setPrt(prt);

			webPrtInfo = stub.getWebPrt(recDoc).getWebPrtInfoResponse();
		} catch (Exception e) {
			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, procName,
							Constants.TRACE_SERVICE_ERR + "URL=" + url));

			LoggerManager.getLogger().error(
					LoggerManager.createLogObject("WEBXX001E", logUserId,
							actionName, "URL=" + url), e);

			super.sendErrorResponse(res, "exception.system");
			throw new ServletException(e);
		} finally {
			try {
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
			} catch (Exception e) {
				LoggerManager.getTracer().warn(
						LoggerManager.createMessage(logUserId, procName,
								"ConnectionManager close error. "), e);
			}
		}

		LoggerManager.getTracer().info(
				LoggerManager.createMessage(logUserId, procName,
						"End WEB Serivce."));

		// WEBからファイル名情報が取得できない場合
		if (webPrtInfo == null) {
			String errMsg = messComm.getMessage(locale, "errors.sky.upload");
			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, procName, errMsg
							+ " not web prt info."));

			LoggerManager.getLogger().error(
					LoggerManager.createLogObject("WEBNS001W", logUserId,
							actionName, fileMngKey));

			super.sendErrorResponse(res, "exception.system");
			return;
		}

		// endregion

		// 運用データのアップロード（SKYアップ関数呼び出し）
		boolean isConnectJFT = "true".equals(mess
				.getMessage("upload.connect.jft"));

		// 最終アップロード結果フラグを初期化
		boolean upFlg = false;


		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName,
							"start jft web comend service."));
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName,
							"TermID=" + termId));
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName,
							"UnyoID=" + unyoId));
			LoggerManager.getTracer().debug(
					LoggerManager.createMessage(logUserId, procName,
							"UploadPath=" + uploadPath));
		}
		if (isConnectJFT) {

			String comEndUrl = Utils.getURL(ip, port, mess.getMessage("service.ComEnd"));

			String timeout = mess.getMessage("service.web.timeout");

			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, procName,
							"Web service timeout (service.web.timeout)="
									+ timeout));

			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, procName,
							"start comend service ."));
			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, procName,
								"URL=" + comEndUrl));
			}

			// uploadPath is passed as both the file name and the path. The helper records it as
			// the physical file name along with the start and end times.
			ComEndfileMngInf comEndfileMngInf = makeComEndfileMngInf(termId,
					unyoId, uploadPath, time, endTime, attachmentFlg,
					uploadPath, userId);
			WebEDIServiceSkeleton.LapIStream lis = null;
			// In attachment mode the saved file travels with the request as a DataHandler.
			// Otherwise only its path goes in the request.
			if (attachmentFlg) {

				try {

					FileInputStream is = new FileInputStream(uploadPath);

					// 添付ファイルはストリームのクローズ時に削除する
					lis = new WebEDIServiceSkeleton.LapIStream(
							is, new WebEDIServiceSkeleton.FireCloseHandler(
									uploadPath) {
								// When the wrapped stream is closed, this deletes the file whose
								// path is held in _param.
								@Override
								public void onClose() {
									(new File((String) _param)).delete();
								}
							});

					WebEDIServiceSkeleton.LapDataSource ds = new WebEDIServiceSkeleton.LapDataSource(
							lis);
					comEndfileMngInf.setAttachFile(new DataHandler(ds));
				} catch (Exception e) {
					String errMsg = messComm.getMessage(locale,
							"errors.sky.upload");
					LoggerManager.getTracer().error(
							LoggerManager.createMessage(logUserId, procName,
									errMsg + " not web prt info."));

					LoggerManager.getLogger().error(
							LoggerManager.createLogObject("WEBNS001W",
									logUserId, actionName, fileMngKey));

					super.sendErrorResponse(res,
							"exception.system");
					return;
				}
			}

			try {
				ComEndServiceStub stub2 = new ComEndServiceStub(comEndUrl);

				// WEBサービス接続の共有
				stub2._getServiceClient().getServiceContext()
						.getConfigurationContext().setProperty(
								"MULTITHREAD_HTTP_CONNECTION_MANAGER",
								ConnectionHelper.getConnectionManager());

				// The configured timeout is in seconds. "60" becomes 60000 ms, and a non-numeric
				// value falls back to 300000 ms. That one value sets the call timeout, the socket
				// timeout and the connection timeout. A null or empty setting leaves the stub's
				// defaults.
				if (timeout != null && timeout.length() != 0) {
					Options clientOptions = stub2._getServiceClient()
							.getOptions();
					int ntimeout = 300000;
					try {
						ntimeout = Integer.parseInt(timeout) * 1000; // milliseconds

					} catch (Exception e) {
					}
					clientOptions.setTimeOutInMilliSeconds(ntimeout);
					clientOptions.setProperty("SO_TIMEOUT", ntimeout);
					clientOptions.setProperty("CONNECTION_TIMEOUT", ntimeout);
					stub2._getServiceClient().setOptions(clientOptions);
				}

				// Turning MTOM on and SwA off makes the DataHandler travel as an MTOM attachment.
				if (attachmentFlg) {
					stub2._getServiceClient().getOptions().setProperty(
							org.apache.axis2.Constants.Configuration.ENABLE_SWA,
							"false");
					stub2._getServiceClient().getOptions().setProperty(
							org.apache.axis2.Constants.Configuration.ENABLE_MTOM,
							"true");
				}

				ComEndRequest reqDoc = new ComEndRequest();
				reqDoc.setComEndfileMngInf(comEndfileMngInf);

				// A result code of 0 counts as success. Any other code leaves upFlg false.
				upFlg = stub2.termActFileReceived(reqDoc).getResult() == 0;
			} 
			catch (Exception e) {
				// Closing the stream after a failed call also triggers the delete handler above,
				// removing the saved file.
				if (lis != null) {
					try {
						lis.close();
					} catch (Exception ex) {
					}
				}
				LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SERVICE_ERR + "URL=" + comEndUrl));
				LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, "URL=" + comEndUrl), e);

				super.sendErrorResponse(res, "exception.system");
				throw new ServletException(e);
			} 
			finally {
				try {
					ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
				} 
				catch (Exception e) {
					LoggerManager.getTracer().warn(
							LoggerManager.createMessage(logUserId, procName,
									"ConnectionManager close error. "), e);
				}
			}
		}
		else {


			// アップロード(SKY接続)
			String skyip = mess.getMessage("sky.service.ip");
			String skyport = mess.getMessage("sky.service.port");
			String skyUrl = Utils.getURL(skyip, skyport, mess.getMessage("sky.service"));

			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, procName,
							"Start SKYWeb service"));

			if (LoggerManager.getTracer().isDebugEnabled()) {
				LoggerManager.getTracer().debug(
						LoggerManager.createMessage(logUserId, procName,
								"SKYURL=" + skyUrl));
			}

			// The remote name is the protocol file path plus "." and the start time. "p/f" becomes
			// "p/f.ts". The local copy is read from uploadPath.
			SkyFileOpr fileOpr = new SkyFileOpr(skyUrl, attachmentFlg);
			try {

				// アップロード
				upFlg = fileOpr.upload(
						webPrtInfo.getFilePath() + "." + time, termId, unyoId,
						uploadPath, userId);
			} catch (Exception e) {
				LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SKYSERVICE_ERR + "URL=" + skyUrl));
				LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX004E", logUserId, actionName, "URL=" + skyUrl), e);

				super.sendErrorResponse(res, "exception.system");
				throw new ServletException(e);
			}
		}

		// A service that answers but reports failure gets "errors.sky.upload" with no exception
		// thrown, unlike a call that throws.
		if (!upFlg) {
			String errMsg = messComm.getMessage(locale, "errors.sky.upload");
			LoggerManager.getTracer().error(
					LoggerManager.createMessage(logUserId, procName,
							"file upload error."));

			LoggerManager.getLogger().error(
					LoggerManager.createLogObject("WEBNS001W", logUserId,
							actionName, fileMngKey));

			super.sendErrorResponse(res, "errors.sky.upload");
			return;
		}

		if (isConnectJFT) {
			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, procName,
							"end comend service."));
		} else {
			LoggerManager.getTracer().info(
					LoggerManager.createMessage(logUserId, procName,
							"End SKYWeb"));
		}

		// region アプリケーションログの出力
		// 情報レベル
		LoggerManager
				.getLogger()
				.info(
						LoggerManager.createLogObject("WEBNS001I", logUserId,
								actionName, ""));
		// endregion

		// region 操作ログの出力
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName,
				Constants.TRACE_END));

		// Sent only after both branches report success and the info and end logs are written.
		super.sendSuccsessResponse(res, "");
	}

	/**
	 * Compares the normalized absolute parent of uploadPath with the normalized absolute
	 * uploadDir. "/up/a.b.c" has parent "/up" and passes. "/up/../etc/x" has parent "/etc" and
	 * fails. A path with no parent, or one the platform cannot parse, also fails.
	 */
	private static boolean isInUploadDir(String uploadDir, String uploadPath) {
		try {
			Path dir = Paths.get(uploadDir + "/").toAbsolutePath().normalize();
			Path parent = Paths.get(uploadPath).toAbsolutePath().normalize().getParent();
			return parent != null && parent.equals(dir);
		} catch (InvalidPathException e) {
			return false;
		}
	}

	/**
	 * 送信用インフォメーションファイルを作成します。
	 * 
	 * @param termId
	 *            端末ID
	 * @param unyoId
	 *            運用ID
	 * @param filename
	 *            ファイルパス
	 * @param strYmdhms
	 *            処理開始日時
	 * @param endYmdhms
	 *            処理終了日時
	 * @return 作成情報
	 */
	private ComEndfileMngInf makeComEndfileMngInf(String termId, String unyoId,
			String filename, String strYmdhms, String endYmdhms,
			boolean attachmentFlg, String uploadPath, String userId) {
		// WEBサービスパラメータ設定
		FileKey fileKey = new FileKey();
		fileKey.setTermId(termId);
		fileKey.setUnyoId(unyoId);

		// Only the file key, physical file name, start and end times, the fixed end code "00" and
		// the user are set. The caller adds the attachment afterwards when attachment mode is on.
		ComEndfileMngInf info = new ComEndfileMngInf();
		info.setFileKeyInfo(fileKey);
		info.setPhsFlnm(filename);
		info.setStrYmdhms(strYmdhms);
		info.setEndYmdhms(endYmdhms);

		info.setEndCd("00");
		info.setUsrInfo(userId);

		return info;
	}

}
