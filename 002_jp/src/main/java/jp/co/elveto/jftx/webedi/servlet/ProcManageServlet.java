/*
 * Serves two commands of the process management screen for a logged-in user: one process's detail
 * status, and a paged, filtered list of processes. service checks the session and the
 * ServiceManager.isService flag, then dispatches on the cmd parameter to ProcDetail or ProcMng.
 * Both handlers build SOAP stubs against a host and port read from message resources, share
 * ConnectionHelper's connection manager, and answer the client through writeClientData. ProcMng
 * keeps the status names, the file list, the terminal list and the search criteria in the
 * session's ProcMngSessionInfo so later requests reuse them, while setSerchInfo, calcUnitKB and
 * editDate shape the criteria and the rows it returns.
 */
package jp.co.elveto.jftx.webedi.servlet;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.co.elveto.jftx.common.ConnectionHelper;
import jp.co.elveto.jftx.message.WebMonitorMsg;
import jp.co.elveto.jftx.webedi.action.info.ProcMngExtInfo;
import jp.co.elveto.jftx.webedi.common.Constants;
import jp.co.elveto.jftx.webedi.common.LoggerManager;
import jp.co.elveto.jftx.webedi.common.MessageResources;
import jp.co.elveto.jftx.webedi.common.ProcMngSearchInfo;
import jp.co.elveto.jftx.webedi.common.ProcMngSessionInfo;
import jp.co.elveto.jftx.webedi.common.ServiceManager;
import jp.co.elveto.jftx.webedi.common.SessionControler;
import jp.co.elveto.jftx.webedi.common.Utils;
import jp.co.elveto.jftx.webedi.common.WebEdiInfo;
import jp.co.elveto.jftx.webedi.form.ProcMngForm;
import jp.co.elveto.jftx.webedi.message.ProcManageMsg;
import jp.co.elveto.jftx.xml.schema.jftweb.FileInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.FileListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngCountRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngDetailRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcMngListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ProcRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.TermInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.TermListRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ProcMngServiceStub;

import jp.co.elveto.jftx.sky.util.DateTimeObject;

public class ProcManageServlet extends ServletBase {

	@Override
	public void init(ServletConfig servletConfig) throws ServletException {
		super.init(servletConfig);
		outputLog(ServletBase.DEBUG | ServletBase.TRACE, "Download Service Start.");
	}

	public void service(HttpServletRequest request,
						HttpServletResponse res)
			throws ServletException {
		// セッション情報の取得
		HttpSession session = request.getSession();
		// Both a valid session and a WebEdiInfo attribute are required; otherwise the session
		// error message is sent and neither handler runs.
		if (checkSession(request, session) &&
						session.getAttribute("WebEdiInfo") != null) {
			WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);
			LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
			String logUserId = userInfo.getUserId();

			// The service host and port come from this servlet's message resources and are passed
			// to both handlers, which build every web service URL from them.
			String ip = mess.getMessage("service.ip");
			String port = mess.getMessage("service.port");

			// サービス起動中か否か
			if (!ServiceManager.isService) {
				// サービス停止中の場合
				LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
																		   "Actions Servlet",
																		   "outside service."));
				sendErrorResponse(res, "service_off.message");
				return;
			}

			// サービス起動中の場合
			String sCmd = request.getParameter("cmd");

			// Only PROCDETAIL and PROCMNG are handled; a missing or different cmd value falls
			// through and this method writes no reply.
			if ("PROCDETAIL".equals(sCmd)) {
				ProcDetail(request, res, logUserId, ip, port);
			}
			else if ("PROCMNG".equals(sCmd)) {
				ProcMng(request, res, logUserId, ip, port);
			}

		} else {
			outputLog(ServletBase.WARNER | ServletBase.TRACE,
					  "Session Error.");
			sendErrorResponse(res, "exception.session");
			return;
		}
	}

	void ProcDetail(HttpServletRequest request,
					HttpServletResponse res,
					String logUserId,
					String ip,
					String port) throws ServletException {
		String procName = "Proc Manage Detail Action";
		MessageResources messComm = getResources(request);
		Locale locale = getLocale(request);
		String actionName = messComm.getMessage(locale, "action.procmngdetail");
		// The operation log gets this start line on every call, but its end line only after the
		// reply has been sent.
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
																	  procName,
																	  Constants.TRACE_START));

		// セッション情報の取得
		WebEdiInfo info = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = info.getLoginUserInfo();
		String termId = userInfo.getTermId();

		// パラメータの取得
		String procKey = request.getParameter("procKey");
		// procKey is expected as procId and subNo joined by a dot, split at the last dot, so
		// "A.B.3" gives procId "A.B" and subNo "3"; the key must contain a dot.
		int index = procKey.lastIndexOf(".");
		String procId = procKey.substring(0,index);
		String subNo = procKey.substring(index+1,procKey.length());

		// URL合成
		String procMngServiceURL = mess.getMessage("service.ProcMng");
		String procMngUrl = Utils.getURL(ip, port, procMngServiceURL);

		// サービス呼出
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
																   procName,
																   "Start web service."));
		String statusInfo = "";
		try{
			ProcMngServiceStub stub = new ProcMngServiceStub(procMngUrl);
			// Registering ConnectionHelper's manager under this configuration property makes the
			// stub send through the shared connection pool instead of creating its own.
			stub._getServiceClient().getServiceContext()
				.getConfigurationContext()
				.setProperty("MULTITHREAD_HTTP_CONNECTION_MANAGER",
							 ConnectionHelper.getConnectionManager());

			LoggerManager.getTracer().debug(Utils.getURL(ip, port, procMngServiceURL));

			ProcMngDetailRequest reqDoc = new ProcMngDetailRequest();
			reqDoc.setProcId(procId);
			reqDoc.setSubNo(subNo);
			reqDoc.setTermId(termId);

			// Only the detail status string of the reply is kept and sent back; statusInfo is used
			// only when this call succeeds.
			statusInfo = stub.getProcMngDetail(reqDoc).getDtlSts();
		}
		catch(Exception e) {
			// エラーログ出力
			LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId,
																		procName,
																		Constants.TRACE_SERVICE_ERR +
																		"URL=" + procMngUrl));
			// The user is shown the system error message first and the exception is then rethrown,
			// so the container also sees the failure and the reply-building code below is skipped.
			LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E",
																		  logUserId,
																		  actionName,
																		  "URL=" + procMngUrl),
											e
											);
			// エラー画面へ遷移
			super.sendErrorResponse(res, "exception.system");
			// エラーを呼び出し元に通知
			throw new ServletException(e);
		}
		finally{
			// アイドル接続の切断
			try{
				// Runs after success and failure alike, trimming idle connections in the shared
				// pool with a 30000 limit; a failure here is only logged as a warning so it cannot
				// replace the service result or its error.
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
			}
			catch(Exception e) {
				LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId,
																		   procName,
																		   "ConnectionManager close error. "),
											   e);
			}
		}

		WebMonitorMsg message = new WebMonitorMsg();
		message.setResult(true);
		message.setDetail(statusInfo);

		// If sending the reply fails, the failure is logged as fatal and the method returns early,
		// so the end-of-service trace and the closing operation log line are not written.
		try {
			writeClientData(res, message);
		}
		catch(ServletException e) {
			outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + e, logUserId, null);
			return;
		}

		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
																   procName,
																   "End web service."));
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
																	  procName,
																	  Constants.TRACE_END));
		return;
	}

	void ProcMng(HttpServletRequest request,
					HttpServletResponse res,
					String logUserId,
					String ip,
					String port) throws ServletException {
		String procName = "Proc Manage Init Action.";
		MessageResources messComm = getResources(request);
		// messProcMng is the procmng resource set holding the status lists, colours and default
		// sort settings; messComm only supplies the action name used in error logs.
		MessageResources messProcMng = getResources(request,"procmng");
		Locale locale = getLocale(request);
		String actionName = messComm.getMessage(locale, "action.procmng");
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
																	  procName,
																	  Constants.TRACE_START));

		// セッション情報の取得
		WebEdiInfo info = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = info.getLoginUserInfo();
		String termId = userInfo.getTermId();

		// ログインユーザ情報から最大表示行取得
		int viewCnt = userInfo.getViewCnt();
		// A user without a positive display count falls back to the text.viewcnt.default resource,
		// which must parse as an integer; the page arithmetic below divides by this value.
		if(viewCnt <= 0){
		// viewCntが取得できない場合の処理
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
																	   procName,
																	   "set max view count."));
			int i = Integer.parseInt(mess.getMessage("text.viewcnt.default"));
			viewCnt = i;
		}

        // propertyからサービス名を取得。取得できない場合はデフォルト値
		String masterServiceURL = mess.getMessage("service.Master");
		String procMngServiceURL = mess.getMessage("service.ProcMng");
		// Missing or empty service paths fall back to fixed defaults; ProcDetail reads the ProcMng
		// path without such a fallback.
		if(masterServiceURL == null || "".equals(masterServiceURL)){
			masterServiceURL = "wsjft/services/MasterService";
		}
		if(procMngServiceURL == null || "".equals(procMngServiceURL) == true){
			procMngServiceURL = "wsjft/services/ProcMngService";
		}

		// URL合成
		String masterUrl = Utils.getURL(ip, port, masterServiceURL);
		String procMngUrl = Utils.getURL(ip, port, procMngServiceURL);

		// 処理状態リストの取得（セッションに無い場合のみ）
		ProcMngSessionInfo sessionInfo = info.getProcMngSessionInfo();
		TreeMap statusList = sessionInfo.getProcMngStatusList();

		// The status code-to-name map is built once per session from the procmng resources and
		// then reused; an empty map is treated like a missing one and rebuilt.
		if (statusList == null || statusList.isEmpty()) {

			// proc_sts_list holds the entry count, so a value of 3 reads proc_sts_1 to proc_sts_3;
			// codes become TreeMap keys, so they are sorted and a repeated code keeps the last
			// name read.
			int statusCount = Integer.parseInt(messProcMng.getMessage(locale, "proc_sts_list"));
			statusList = new TreeMap();

			for(int i = 1; i <= statusCount; i++){
				String code = messProcMng.getMessage(locale, "proc_sts_" + i + ".code");
				String name = messProcMng.getMessage(locale, "proc_sts_" + i + ".name");
				statusList.put(code, name);
			}

			// 処理状態リストをセッションに格納
			sessionInfo.setProcMngStatusList(statusList);
		}

		// マスタサービス呼び出し(ファイルリスト取得)
		FileInfo[] fileList = sessionInfo.getProcMngFileList();

		// The file list is fetched from the master service only when the session has none; because
		// a null reply is stored as an empty array, a terminal with no files repeats this call on
		// every request.
		if (fileList == null || fileList.length == 0) {
			// セッションにファイルリストが無い場合のみ
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
																	   procName,
																	   "Start web service."));
			try{
				MasterServiceStub stub = new MasterServiceStub(masterUrl);
				stub._getServiceClient().getServiceContext()
					.getConfigurationContext()
					.setProperty("MULTITHREAD_HTTP_CONNECTION_MANAGER",
								 ConnectionHelper.getConnectionManager());

				LoggerManager.getTracer().debug(Utils.getURL(ip, port, masterServiceURL));

				FileListRequest reqDoc = new FileListRequest();
				// Only the terminal id restricts the file list; kubun, houkou and gmId are all
				// sent as null.
				reqDoc.setKubun(null);
				reqDoc.setHoukou(null);
				reqDoc.setTermId(termId);
				reqDoc.setGmId(null);

				fileList = stub.getFileList(reqDoc).getFileList();
				if (fileList == null) {
					fileList = new FileInfo[0];
				}
			}
			catch(Exception e) {
				// エラーログ出力
				LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId,
																			procName,
																			Constants.TRACE_SERVICE_ERR +
																			"URL=" + masterUrl));
				LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E",
																			  logUserId,
																			  actionName,
																			  "URL=" + masterUrl),
												e
												);
				// エラー画面へ遷移
				super.sendErrorResponse(res, "exception.system");
				// エラーを呼び出し元に通知
				throw new ServletException(e);
			}
			finally{
				// アイドル接続の切断
				try{
					ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
				}
				catch(Exception e) {
					LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId,
																			   procName,
																			   "ConnectionManager close error. "),
												   e);
				}
			}

			// ファイルリストをセッションに格納
			sessionInfo.setProcMngFileList(fileList);
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
																	   procName,
																	   "End web service."));
		}

		// リクエストの検索条件をフォームに格納
		ProcMngForm procMngForm = new ProcMngForm();
		// Raw request parameters, any of which may be null; setSerchInfo decides which of them
		// replace the criteria kept in the session.
		procMngForm.setPageNum(request.getParameter("pageNum"));
		procMngForm.setClientTerminalID(request.getParameter("clientTerminalID"));
		procMngForm.setProcStartTimeFrom(request.getParameter("procStartTimeFrom"));
		procMngForm.setProcStartTimeTo(request.getParameter("procStartTimeTo"));
		procMngForm.setProcStatus(request.getParameter("procStatus"));
		procMngForm.setUseFileID(request.getParameter("useFileID"));
		procMngForm.setSortItem(request.getParameter("sortItem"));
		procMngForm.setSortMode(request.getParameter("sortMode"));


		// 検索条件をサービス用オブジェクトにコピー
		ProcRequest procRequest = new ProcRequest();
		// The merged criteria are what the services receive, so a page or sort change reuses the
		// filters of the earlier search; when the session already held criteria, that object is
		// updated in place. The page number in them must parse as an integer.
		ProcMngSearchInfo searchInfo = sessionInfo.getProcMngSearchInfo();
		// 検索条件取得
		searchInfo = setSerchInfo(searchInfo, procMngForm, messProcMng, locale);
		// 検索条件セット
		procRequest.setTermId(termId);
		procRequest.setCustomTermId(searchInfo.getClientTerminalID());
		procRequest.setUnyoId(searchInfo.getUseFileID());
		procRequest.setStatus(searchInfo.getProcStatus());
		procRequest.setRegFrom(searchInfo.getProcStartTimeFrom());
		procRequest.setRegTo(searchInfo.getProcStartTimeTo());
		procRequest.setSortItem(searchInfo.getSortItem());
		procRequest.setSortMode(searchInfo.getSortMode());


		// formに最新のデータを格納
		procMngForm.setClientTerminalID(searchInfo.getClientTerminalID());
		procMngForm.setUseFileID(searchInfo.getUseFileID());
		procMngForm.setProcStatus(searchInfo.getProcStatus());
		procMngForm.setProcStartTimeFrom(searchInfo.getProcStartTimeFrom());
		procMngForm.setProcStartTimeTo(searchInfo.getProcStartTimeTo());
		procMngForm.setSortItem(searchInfo.getSortItem());
		procMngForm.setSortMode(searchInfo.getSortMode());

		// ページング処理
		int pageNo = Integer.parseInt(searchInfo.getPageNum());

		// 相手端末IDリスト
		TermInfo[] termList = null;
		// 取得件数
		int procMngCount = 0;
		// 処理リスト
		ProcMngInfo[] procMngList = null;
		// ページリスト
		TreeMap pageList = new TreeMap();
		// ページ数
		int pageCount = 0;
		// 表示開始番号
		int startNo = 0;
		// 表示終了番号
		int endNo = 0;

		// サービス呼出
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
																   procName,
																   "Start web service."));
		// All three ProcMng calls use one stub in this order: terminal list, total count, then one
		// page of rows, because the page range is derived from the count.
		try{

			ProcMngServiceStub stub = new ProcMngServiceStub(procMngUrl);
			stub._getServiceClient().getServiceContext()
				.getConfigurationContext()
				.setProperty("MULTITHREAD_HTTP_CONNECTION_MANAGER",
							 ConnectionHelper.getConnectionManager());

			LoggerManager.getTracer().debug(Utils.getURL(ip, port, procMngServiceURL));

			// 相手端末IDリスト取得
			TermListRequest termReqDoc = new TermListRequest();
			termReqDoc.setTermId(termId);
			termList = stub.getTermList(termReqDoc).getTermList();
			if (termList == null) {
				termList = new TermInfo[0];
			}

			// 処理件数取得
			ProcMngCountRequest countReqDoc = new ProcMngCountRequest();
			countReqDoc.setRequest(procRequest);
			procMngCount = stub.getProcMngCount(countReqDoc).getCount();

			// ページ数判定
			pageCount = procMngCount / viewCnt;
			// Rounds the page count up: 45 records at 20 per page give 45 / 20 = 2, and 2 * 20 =
			// 40 differs from 45, so pageCount becomes 3; zero records give zero pages and an
			// empty page list.
			if(pageCount * viewCnt != procMngCount){
				// 1ページあたり表示数 * ページ数が取得された件数と同じ場合は丁度割り切れるが
				// そうでない場合は、＋１ページ
				pageCount++;
			}

			// ページリスト生成
			for(int i = 1; i <= pageCount; i++){
				// Keys are Integer page numbers, so the TreeMap keeps numeric order; with 3 pages
				// the values read "1/3", "2/3" and "3/3".
				pageList.put(i, i + "/" + pageCount);
			}

			// 表示開始番号算出
			startNo = ((pageNo - 1) * viewCnt) + 1;
			// 表示終了番号算出
			endNo = pageNo * viewCnt;

			// Record numbers are 1-based: page 3 at 20 per page gives startNo 41 and endNo 60,
			// which this step clamps to 45 when only 45 records exist.
			if(endNo > procMngCount){
				// 表示終了番号が取得件数を超える場合は、
				// 取得件数を終了番号に
				endNo = procMngCount;
			}

			// 処理リスト取得
			ProcMngListRequest procMngReqDoc = new ProcMngListRequest();
			procMngReqDoc.setRequest(procRequest);
			procMngReqDoc.setFromNum(startNo);
			// The row request starts at startNo and asks for a full page of viewCnt rows, whatever
			// endNo was clamped to.
			procMngReqDoc.setCnt(viewCnt);
			procMngList = stub.getProcMngList(procMngReqDoc).getProcMngList();
			if (procMngList == null) {
				procMngList = new ProcMngInfo[0];
			}
		}
		catch(Exception e) {
			// エラーログ出力
			LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId,
																		procName,
																		Constants.TRACE_SERVICE_ERR +
																		"URL=" + procMngUrl));
			LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E",
																		  logUserId,
																		  actionName,
																		  "URL=" + procMngUrl),
											e
											);
			// エラー画面へ遷移
			super.sendErrorResponse(res, "exception.system");
			// エラーを呼び出し元に通知
			throw new ServletException(e);
		}
		finally{
			// アイドル接続の切断
			try{
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
			}
			catch(Exception e) {
				LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId,
																		   procName,
																		   "ConnectionManager close error. "),
											   e);
			}
		}

		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
																   procName,
																   "End web service."));

		// 相手端末リストをセッションに格納
		sessionInfo.setTermList(termList);

		// 表示用処理リスト作成
		ProcMngExtInfo[] procMngExtList =
			new ProcMngExtInfo[procMngList.length];
			// Each service row becomes a display row: timestamps go through editDate, sizes
			// through calcUnitKB, and the status code is turned into a name, colours and a detail
			// flag read from keys such as sts_10.name, sts_10.bgcolor, sts_10.color and
			// sts_10.detail for status 10.
			for (int i = 0; i < procMngList.length; i++) {

				// クライアントに渡すための表示用処理リストレコード作成
				procMngExtList[i] = new ProcMngExtInfo();
				// A null row ends the loop; that slot keeps the empty display row just created,
				// and any later slots stay null in the list sent to the client.
				if(procMngList[i] == null){
					break;
				}
				String statusFlag = null;
				String status = procMngList[i].getStatus();
				procMngExtList[i].setRecTerminalName(procMngList[i].getRecvTermSNm());
				procMngExtList[i].setRecFileName(procMngList[i].getRecvUnyoSNm());
				procMngExtList[i].setRecTime(editDate(procMngList[i].getRecvYmdhm()));
				procMngExtList[i].setRecRecordNum(procMngList[i].getRecvRecCnt());
				procMngExtList[i].setRecFileSize(calcUnitKB(procMngList[i].getRecvSize()));
				procMngExtList[i].setProcMngStatus(messProcMng.getMessage(locale, "sts_" + status + ".name"));
				procMngExtList[i].setBackgroundColor(messProcMng.getMessage(locale, "sts_" + status + "." + "bgcolor"));
				procMngExtList[i].setFontColor(messProcMng.getMessage(locale, "sts_" + status + "." + "color"));
				statusFlag = messProcMng.getMessage(locale, "sts_" + status + ".detail");
				procMngExtList[i].setStatusFlag(statusFlag);
				procMngExtList[i].setProcId(procMngList[i].getProcId());
				procMngExtList[i].setSubNo(procMngList[i].getSubNo());
				procMngExtList[i].setStartTime(editDate(procMngList[i].getStrYmdhm()));
				procMngExtList[i].setEndTime(editDate(procMngList[i].getEndYmdhm()));
				procMngExtList[i].setSendTerminalName(procMngList[i].getSendTermSNm());
				procMngExtList[i].setSendFileName(procMngList[i].getSendUnyoSNm());
				procMngExtList[i].setSendTime(editDate(procMngList[i].getSendYmdhm()));
				procMngExtList[i].setSendRecordNum(procMngList[i].getSendRecCnt());
				procMngExtList[i].setSendFileSize(calcUnitKB(procMngList[i].getSendSize()));
			}

		// クライアントに渡すmsgオブジェクト作成
		ProcManageMsg message = new ProcManageMsg();
		// 相手端末リスト設定
		TreeMap<String,String> tempTermList = new TreeMap();
		// Terminals here and files below are sent as id-to-short-name maps sorted by id; entries
		// without an id are skipped and a repeated id keeps the last name.
		for(int i = 0; i < termList.length; i++) {
			if(termList[i].getTermId() != null){
				tempTermList.put(termList[i].getTermId(), termList[i].getSNm());
			}
		}
		message.setTermList(tempTermList);
		TreeMap<String,String> tempFileList = new TreeMap();
		for(int i = 0; i < fileList.length; i++) {
			if(fileList[i].getUnyoId() != null){
				tempFileList.put(fileList[i].getUnyoId(), fileList[i].getSNm());
			}
		}
		//ファイルリスト設定
		message.setFileList(tempFileList);
		// 処理状態リスト設定
		message.setStatusList(statusList);
		// 処理リスト設定
		message.setProcMngList(Arrays.asList(procMngExtList));

		// 年リスト設定
		request.setAttribute("yearList", getYearList());
		// ページリスト設定
		message.setPagelist(pageList);
		// ページ数設定
		message.setPageCount(pageCount);
		// 処理件数設定
		message.setProcMngCount(procMngCount);
		// 表示データ開始番号設定
		message.setStartRecordNo(startNo);
		// 表示データ終了番号設定
		message.setEndRecordNo(endNo);
		// As in ProcDetail, a send failure is logged as fatal and the closing operation log line
		// is skipped.
		try {
			// クライアントに画面表示要求に必要な情報を転送
			writeClientData(res, message);
		}
		catch(ServletException e) {
			outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + e, logUserId, null);
			return;
		}

		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
																	  procName,
																	  Constants.TRACE_END));

		return;

	}

	/**
	 * 現在年から過去3年分の年リストを取得する。
	 * @return 年リスト
	 */
	public static TreeMap getYearList(){
		// Builds four entries, from three years before the current year up to the current year,
		// each year string mapped to itself; four-digit strings sort in numeric order in the
		// TreeMap.
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);

		TreeMap map = new TreeMap();

		for(int i = year-3; i <= year; i++){
			map.put(Integer.toString(i),Integer.toString(i));
		}
		return map;
	}

	/**
	 * KB単位へ変更する。
	 * @param val バイト数
	 * @return KB単位の文字列
	 */
	private String calcUnitKB(String val) {
		long v = 0;
		try {
			// A value that is not a plain long, null included, is returned unchanged and without
			// the KB suffix.
			v = Long.parseLong(val);
		} catch (NumberFormatException nfe){
			return val;
		}

		final long UNIT = 1024; // 無条件に１０２４
		long res = 0;
		long rem = 0;

		// Any remainder rounds up to the next KB: 1500 bytes give 1 with remainder 476, so 2KB;
		// 2048 bytes give exactly 2KB; 0 gives 0KB.
		res = v / UNIT;
		rem = v % UNIT;
		if (rem != 0) {
			res++;
		}

		return commaEdit(String.valueOf(res)) + "KB";
	}

	/**
	 * カンマ編集
	 * @param val 数値文字列
	 * @return カンマ編集後の文字列
	 */
	private String commaEdit(String val){
		// Grouping follows the JVM default locale, so 1234567 becomes 1,234,567 where the comma is
		// the grouping mark; val must hold a valid long.
		NumberFormat nf = NumberFormat.getInstance();
		String rtn = nf.format(Long.parseLong(val));
		return rtn;
	}

	/**
	 * クライアントからの条件でセッション上に保存した検索条件を更新して返却する。
	 * @return ProcMngSearchInfo
	 */
	private ProcMngSearchInfo setSerchInfo(ProcMngSearchInfo info, ProcMngForm form, MessageResources mess, Locale locale) {

		// Because && binds tighter than ||, the test is true when any one of sort item, sort mode
		// or page number is non-null on both sides and differs; then only those three are taken
		// from the form and the saved filters stay. Otherwise, including when nothing changed,
		// every criterion is rebuilt from the form.
		if (info != null) {
			// sessionに情報が存在する場合
			// ソート項目・ソートモード・ページが変更された場合はそれ以外の条件をsessionの情報のまま維持
			if (info.getSortItem() != null &&
				form.getSortItem() != null &&
				!info.getSortItem().equals(form.getSortItem()) ||
				info.getSortMode() != null &&
				form.getSortMode() != null &&
				!info.getSortMode().equals(form.getSortMode()) ||
				info.getPageNum() != null &&
				form.getPageNum() != null &&
				!info.getPageNum().equals(form.getPageNum())) {

				// ソート項目
				String sortItem = form.getSortItem();
				if (sortItem == null || "".equals(sortItem)) {
					sortItem = mess.getMessage(locale, "sortItem");
				}
				info.setSortItem(sortItem);

				// ソートモード
				String sortMode = form.getSortMode();
				if (sortMode == null || "".equals(sortMode)) {
					sortMode = mess.getMessage(locale, "sortMode");
					// An empty sort mode falls back to the sortMode resource: DESC, ignoring
					// surrounding spaces, becomes D and any other value becomes U; a sort mode
					// sent by the client is stored exactly as given.
					if ("DESC".equals(sortMode.trim())) {
						sortMode = "D";
					} else {
						sortMode = "U";
					}
				}
				info.setSortMode(sortMode);

				// ページ情報
				String pageNum = form.getPageNum();
				if (pageNum == null || "".equals(pageNum)) {
					pageNum = "1";
				}
				info.setPageNum(pageNum);

				return info;
			}
		} else {
			// sessionに保存されていない場合は新規にインスタンスを生成
			info = new ProcMngSearchInfo();
		}

		// Terminal and file filters are copied as sent, null or empty included, so clearing a
		// field on the screen clears that filter.
		info.setClientTerminalID(form.getClientTerminalID());
		info.setUseFileID(form.getUseFileID());

		// 処理状態
		String procStatus = form.getProcStatus();
		if (procStatus == null || "".equals(procStatus)) {
			// An empty status filter takes the code of the first configured status, proc_sts_1,
			// from the same list ProcMng offers.
			procStatus = mess.getMessage(locale, "proc_sts_1.code");
		}
		info.setProcStatus(procStatus);

		// 処理開始日時From,To
		String startTimeFrom = form.getProcStartTimeFrom();
		String startTimeTo = form.getProcStartTimeTo();

		// If either bound is missing both are replaced with today's yyyyMMdd followed by 0000 and
		// 2359, so a half-filled range becomes the whole current day.
		if (startTimeFrom == null || "".equals(startTimeFrom) || startTimeTo == null || "".equals(startTimeTo)) {
			// 処理開始日時の指定が無い場合は、当日を設定
			String tempYmd = DateTimeObject.getCurrentString("yyyyMMdd");
			startTimeFrom = tempYmd + "0000";
			startTimeTo = tempYmd + "2359";
		}
		info.setProcStartFrom(startTimeFrom);
		info.setProcStartTimeTo(startTimeTo);

		// ソート項目
		String sortItem = form.getSortItem();
		if (sortItem == null || "".equals(sortItem)) {
			sortItem = mess.getMessage(locale, "sortItem");
		}
		info.setSortItem(sortItem);

		// ソートモード
		String sortMode = form.getSortMode();
		if (sortMode == null || "".equals(sortMode)) {
			sortMode = mess.getMessage(locale, "sortMode");
			if ("DESC".equals(sortMode.trim())) {
				sortMode = "D";
			} else {
				sortMode = "U";
			}
		}
		info.setSortMode(sortMode);

		// ページ情報
		String pageNum = form.getPageNum();
		if (pageNum == null || "".equals(pageNum)) {
			pageNum = "1";
		}
		info.setPageNum(pageNum);

		return info;
	}

	/**
	 * 日付を編集する。
	 * @param date yyyyMMddHHmm形式の日時
	 * @return yyyy/MM/dd HH:mm形式の日時
	 */
	public static String editDate(String date){
		// Input needs at least twelve characters in yyyyMMddHHmm order; characters past the
		// twelfth are dropped, so yyyyMMddHHmmss input also yields yyyy/MM/dd HH:mm. Null or empty
		// input gives null.
		if(date != null && date.equals("") == false){
			StringBuffer buffer = new StringBuffer();
			buffer.append(date.substring(0,4));
			buffer.append("/");
			buffer.append(date.substring(4,6));
			buffer.append("/");
			buffer.append(date.substring(6,8));
			buffer.append(" ");
			buffer.append(date.substring(8,10));
			buffer.append(":");
			buffer.append(date.substring(10,12));
			return buffer.toString();
		}
		return null;
	}
}
