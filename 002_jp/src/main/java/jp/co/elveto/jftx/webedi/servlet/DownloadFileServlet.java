/*
 * Serves one servlet endpoint for a logged-in session's received files: listing them, downloading
 * one, re-requesting receipt and deleting them. service checks the session and the global service
 * flag, then dispatches on the cmd parameter to downloadFile, reReceive or deleteFile; with any
 * other cmd it builds a filtered, paged file list through SendReceiveCommon and writes it back as
 * a ReceiveFileListMsg. The actions take file keys from request parameters, parse them with
 * Utils.getFileKey and look up the protocol record through MasterServiceStub. Downloads and
 * deletions then go to the Sky file service or to the SH status service, depending on
 * isHookupSkyServer. Every web-service call shares ConnectionHelper's connection manager and
 * closes its idle connections afterwards.
 */
package jp.co.elveto.jftx.webedi.servlet;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import javax.activation.DataHandler;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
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
import jp.co.elveto.jftx.webedi.form.DownloadFileForm;
import jp.co.elveto.jftx.webedi.form.SearchFileForm;
import jp.co.elveto.jftx.webedi.message.ReceiveFileListMsg;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndResponse;
import jp.co.elveto.jftx.xml.schema.jftweb.ComEndfileMngInf;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.FileMngInfoPage;
import jp.co.elveto.jftx.xml.schema.jftweb.FileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.RetryHIndicationRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.SendPhsFileResponseEx;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfoRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.FileType;
import jp.co.elveto.jftx.xml.wsdl.jftweb.ComEndServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.SHCommandServiceStub;

import org.apache.axis2.client.Options;

import vic.jft.file.FfHaisinFileFactory;
import vic.jft.file.FfHaisinFileOperator;
import vic.jft.sky.SkyFileOpr;
import vic.jplan.net.as2.file.InputContainerInputStream;

/**
 * One servlet instance serves all requests concurrently, so the only mutable state shared between
 * requests is the sdf field below; everything else lives in locals or the session.
 */
public class DownloadFileServlet extends ServletBase {

    /**
     * Produces a 14-digit timestamp (year through seconds) for the completion report.
     * SimpleDateFormat is not thread-safe, which is why downloadFile formats with it only inside
     * synchronized(sdf).
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
    private long timeout = 60 * 60 * 1000;

    @Override
    public void init(ServletConfig config) throws ServletException {
        // The base class is initialised first; only after that is the start message written
        // through the base logging helper.
        super.init(config);
        outputLog(ServletBase.DEBUG | ServletBase.TRACE, "Download Service Start.");
    }

    public void service(HttpServletRequest request, HttpServletResponse res) throws ServletException {

        // セッションチェック処理
        HttpSession session = request.getSession();
        // Short-circuit order matters: checkSession runs first, and the WebEdiInfo attribute is
        // read only when it passes. Every later step reads WebEdiInfo from the session, so a
        // missing attribute is rejected here with the session error rather than failing further
        // down.
        if (!checkSession(request, session) || session.getAttribute("WebEdiInfo") == null) {
            outputLog(ServletBase.WARNER | ServletBase.TRACE, "Session Error.");
            sendErrorResponse(res, "exception.session");
            return;
        }
        // This name is used only for the out-of-service log just below; it is replaced by the
        // login user's id once WebEdiInfo is read.
        String logUserId = getUserName(session);

        // サービス状況チェック
        if (!ServiceManager.isService) {
            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                    "Actions Servlet", "outside service."));
            sendErrorResponse(res, "service_off.message");
            return;
        }

        boolean isNoData = false;
        int maxCnt = 0;
        TreeMap fileNameList = null;
        FileMngExtInfo[] mngExtInfoList = null;
        // Non-null here because of the attribute check above. The login user info it carries must
        // have a non-null protocol value, since that value is dereferenced two lines down.
        WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);
        LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
        logUserId = userInfo.getUserId();
        String flShPrt = userInfo.getFlShPrt();
        String ip  = mess.getMessage("service.ip");
        String port  = mess.getMessage("service.port");
        MessageResources commResource = getResources(request);
        flShPrt = ediInfo.getLoginUserInfo().getFlShPrt();
        // Normalises the protocol into a resource-bundle suffix: any value starting with "Z"
        // becomes "zgn", and anything else is lowercased, so "WEB" gives "web" and the bundle
        // "filemng_web" is loaded below.
        flShPrt = flShPrt.startsWith("Z") ? "zgn" : flShPrt.toLowerCase();

        // リクエスト解析
        MessageResources messFileMng = getResources(request, "filemng_" + flShPrt);
        // The literal comes first in each equals call, so a missing cmd parameter is not an error.
        // It simply falls through to the file-list path, and each recognised command returns as
        // soon as its handler finishes.
        String sCmd = request.getParameter("cmd");
        if ("DOWNLOAD".equals(sCmd)) {
        	// 業務ファイルダウンロード
            downloadFile(request, res, logUserId, ip, port);
            return;
        } else if ("RERECEIVE".equals(sCmd)) {
        	// 再受信
            reReceive(request, res, logUserId, ip, port);
            return;
        } else if ("DELETE".equals(sCmd)) {
        	// ファイル削除
            deleteFile(request, res, logUserId, ip, port);
            return;
        }

        // File-list path: search conditions come from request parameters, the matching page of
        // file management records is fetched, and one ReceiveFileListMsg is written back.
        String processName = "Receive Init Action";
        MessageResources messComm = getResources(request);
        Locale locale = getLocale(request);
        String actionName = messComm.getMessage(locale, "action.receiveinit");
        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
                processName, Constants.TRACE_START));

        // 画面ファイル明細の条件を保持するFormにセット
        SearchFileForm srcFileForm = new SearchFileForm();
        // The parameter names are part of the client contract and are case-sensitive ("unyoID",
        // "pagenum"). Renaming one silently leaves the matching form field null.
        srcFileForm.setFolderMode(request.getParameter("folderMode"));
        srcFileForm.setGmId(request.getParameter("gmId"));
        srcFileForm.setUnyoId(request.getParameter("unyoID"));
        srcFileForm.setRegFrom(request.getParameter("regFrom"));
        srcFileForm.setRegTo(request.getParameter("regTo"));
        srcFileForm.setStatus(request.getParameter("status"));
        srcFileForm.setPageNum(request.getParameter("pagenum"));
        srcFileForm.setSortItem(request.getParameter("sortItem"));
        srcFileForm.setSortMode(request.getParameter("sortMode"));

        // チェック
        String svalidateresult = srcFileForm.validate();
        // 入力値に不正な情報が含まれている場合
        if (svalidateresult != null) {
        	super.sendErrorResponse(res, "errors.illegal.operation");
            return;
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, srcFileForm.toString()));

        SendReceiveCommon common = new SendReceiveCommon(ediInfo,
                commResource, messFileMng, getLocale(request));
        // 検索条件を保持
        common.setSearchInfo(srcFileForm);
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, "Search-SearchInfo-set OK"));

        String urlMasterService = Utils.getURL(ip, port, mess.getMessage("service.Master"));
        String urlSHStatusService = Utils.getURL(ip, port, mess.getMessage("service.SHStatus"));

        // A failure here is wrapped and rethrown without writing an error response, so the
        // container decides what the client sees.
        try {
            fileNameList = common.getFileNameList(urlMasterService);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServletException(e);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, "Get file name list OK"));

        // The default status filter comes from the protocol-specific bundle. For the "web"
        // protocol with no Sky server hookup, every "141" in that code string is replaced by "110"
        // before the request is built.
        String defStatus = messFileMng.getMessage(getLocale(request), "recv_sts_1.code");
        if ("web".equals(flShPrt) && !ServletBase.isHookupSkyServer()) {
        	defStatus = defStatus.replace("141", "110");
        }
        FileRequest fileReq = common.getFileRequest(defStatus);
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, "create file request OK"));

        FileMngInfoPage mngInfoPage = null;
        try {
            mngInfoPage = common.getFileMngInfoPage(urlSHStatusService, fileReq);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ServletException(e);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, "Receive fileMngInfoPage "));

        // A null page means no records. The message then carries only the file name list, the
        // group name and the search info; count, paging and file list stay unset while the result
        // is still true.
        if (mngInfoPage == null) {
            // データなしフラグをON
            LoggerManager.getTracer().info("No info.");
            isNoData = true;
        } else {
            // maxCnt is the total record count reported by the service, not the size of the
            // current page. getEndPageCnt uses it to work out the last page number.
            maxCnt = mngInfoPage.getMaxCount();
            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                    processName, "record Count=" + maxCnt));
            // ファイル管理情報リスト取得
            mngExtInfoList = common.editResultData(mngInfoPage, isHookupSkyServer());
            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                    processName, "edit result OK"));
        }
        if (request.getAttribute("errCnt") != null) {
        	request.setAttribute("errCnt", request.getAttribute("errCnt"));
        }

        // メッセージを作成
        ReceiveFileListMsg message = new ReceiveFileListMsg();
        message.setFileNameList(fileNameList);
        message.setGmNm(common.getGmSNm());
        message.setSearchInfo(ediInfo.getSearchInfo());
        if (!isNoData) {
	        message.setMaxCnt(maxCnt);
	        message.setStartPageNO(common.getStartPageCnt());
	        message.setEndPageNO(common.getEndPageCnt(maxCnt));
	        message.setPagelist(common.getPageList());
	        // getMaxPage returns a string. A non-numeric value would throw NumberFormatException
	        // here, after the services have already been queried.
	        message.setMaxpage(Integer.parseInt(common.getMaxPage()));
	        message.setFileList(Arrays.asList(mngExtInfoList));
        }
        message.setResult(true);

        // 送信
        try {
            // If writing fails, it is logged as fatal and the method returns, so the end-of-action
            // operation log is written only after a successful send.
            writeClientData(res, message);
        } catch (ServletException e) {
            outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + e, logUserId, null);
            return;
        }

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
                processName, Constants.TRACE_END));
    }

    /*************************************************************
     * ファイル削除
     *************************************************************
     * @param req リクエスト情報
     * @param res レスポンス情報
     * @param logUserId ログ出力用ユーザID
     * @param ip サービスIP
     * @param port サービスポート
     * @throws ServletException
     *************************************************************/
    void deleteFile(HttpServletRequest req, HttpServletResponse res,
    		String logUserId, String ip, String port) throws ServletException {

    	// Deletes each listed file from the Sky file service, in two steps per key: look up the
    	// protocol record for its operation id, then ask SkyFileOpr to delete the file at that
    	// record's path.
    	String procName = "Delete File Action";
        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
                procName, Constants.TRACE_START));

        MessageResources messComm = getResources(req);
        Locale locale = getLocale(req);
        String actionName = messComm.getMessage(locale, "action.deletefile");

        String skyip  = mess.getMessage("sky.service.ip");
        String skyport  = mess.getMessage("sky.service.port");
        req.getSession();
        WebEdiInfo info = SessionControler.getWebEdiInfo(req);
        LoginUserInfo userInfo = info.getLoginUserInfo();
        String termId = userInfo.getTermId();
        String prt = userInfo.getFlShPrt();

        String sfilelist = req.getParameter("fileList");
        // matches() tests the whole string, so only letters, digits, ':' and '.' are accepted and
        // an empty value fails because of '+'. For example "A1.B2:C3" passes and yields two keys
        // when split on ':'.
        if (sfilelist == null || !sfilelist.matches("^[0-9a-zA-Z:.]+")) {
            super.sendErrorResponse(res, "errors.illegal.operation");
            return;
        }
        String[] key = sfilelist.split(":");

        // Only the exact configured text "true" enables attachment mode; any other value,
        // including "TRUE", leaves it off.
        boolean attachmentFlg = "true".equals(mess.getMessage("sky.attachment.file"));

		String url = Utils.getURL(ip, port, mess.getMessage("service.Master"));
        if (LoggerManager.getTracer().isDebugEnabled()) {
        	LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, "URL=" + url));
        }

        String skyUrl = Utils.getURL(skyip, skyport, mess.getMessage("sky.service"));
        if (LoggerManager.getTracer().isDebugEnabled()) {
        	LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, "SKYURL=" + skyUrl));
        }
        // errCnt counts keys that could not be deleted without an exception: no protocol record,
        // or fileDelete returning false. Exceptions instead end the whole request, and files
        // deleted by earlier iterations stay deleted.
        int errCnt = 0;
        for (int i = 0; i < key.length; i++) {
	        FileKey fileKey = null;
	        try {
		        // One malformed key aborts the loop after an error response is sent. Keys before
		        // it have already been processed.
		        fileKey = Utils.getFileKey(key[i]);
			} catch (ParseException e1) {
				e1.printStackTrace();
				super.sendErrorResponse(res, "exception.system");
				throw new ServletException(e1);
			}
			// This slash-joined key (terminal/operation id/registration date/load number) is used
			// only in log records. For a key with load number 5, the last segment is "5".
			String fileMngKey =  termId + "/" + fileKey.getUnyoId() + "/" + fileKey.getRegYmd() + "/" + Integer.toString(fileKey.getLoadNo());

			WebPrtInfo webPrtInfo = new WebPrtInfo();
	        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start WEB Service."));
	        if (LoggerManager.getTracer().isDebugEnabled()) {
		        LoggerManager.getTracer().debug("fileKey=" + fileMngKey);
		        LoggerManager.getTracer().debug("protocol=" + prt);
	        }
	        try {
	            // A new stub is built for each key, but every stub is pointed at the same shared
	            // multithreaded HTTP connection manager, so connections are pooled across keys and
	            // requests.
	            MasterServiceStub stub = new MasterServiceStub(url);
	            stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
	                    "MULTITHREAD_HTTP_CONNECTION_MANAGER", ConnectionHelper.getConnectionManager());
	            WebPrtInfoRequest reqDoc = new WebPrtInfoRequest();
	            reqDoc.setTermId(termId);
	            reqDoc.setUnyoId(fileKey.getUnyoId());
	            reqDoc.setPrt(prt);

	            webPrtInfo = stub.getWebPrt(reqDoc).getWebPrtInfoResponse();
	        } catch (Exception e) {
	        	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SERVICE_ERR + "URL=" + url));
	        	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, "URL=" + url), e);
	            super.sendErrorResponse(res, "procmng.norecord");
	            throw new ServletException(e);
	        }  finally{
	        	try {
					// Runs whether the lookup succeeded or failed, and closes pooled connections
					// idle for more than 30000 ms (30 s). A failure while closing is only logged,
					// so it never hides the lookup's own result or exception.
					ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
				} catch (Exception e) {
					LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, "ConnectionManager close error. "), e);
				}
	        }
	        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End WEB Service."));

	        // A missing protocol record is treated as a per-file failure: it is counted and
	        // logged, and the loop moves on to the next key without calling the Sky service.
	        if (webPrtInfo == null) {
	        	errCnt++;
	        	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, messComm.getMessage(locale, "errors.sky.delete") + "Not filemng info."));
	        	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBRL003W", logUserId, actionName, fileMngKey));
	            continue;
	        }

	        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start SKY WEB Service."));
			boolean delFlg = false;
            if (LoggerManager.getTracer().isDebugEnabled()) {
            	LoggerManager.getTracer().debug("filePath=" + webPrtInfo.getFilePath());
            	LoggerManager.getTracer().debug("fileMngKey=" + fileMngKey);
            }
            // A fresh SkyFileOpr is created per key, using the Sky URL and attachment flag
            // computed once before the loop.
            SkyFileOpr fileOpr = new SkyFileOpr(skyUrl, attachmentFlg);
            try {
                delFlg = fileOpr.fileDelete(webPrtInfo.getFilePath(), termId, fileKey.getUnyoId(), fileKey.getRegYmd(), Integer.toString(fileKey.getLoadNo()));
            } catch (Exception e) {
            	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SKYSERVICE_ERR + "URL=" + skyUrl));
            	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX004E", logUserId, actionName, "URL=" + skyUrl),e);
                super.sendErrorResponse(res, "exception.system");
                throw new ServletException(e);
            }
            // false from fileDelete means the service refused or could not delete the file. Like a
            // missing record, it is counted rather than thrown.
            if (!delFlg) {
            	String errMsg = messComm.getMessage(locale, "errors.sky.delete");
            	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, errMsg + " fileName=" + webPrtInfo.getFilePath()));
            	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBRL003W",  logUserId, actionName, fileMngKey));
            	errCnt++;
            }
            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End SKY WEB Service."));
        }

        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "file delete success."));
        String message = "";
        // The success response carries an empty message when every key was handled, and otherwise
        // the failure count as text; two failed keys give "2". The client tells partial failure
        // apart by this value, not by an error response.
        if (errCnt != 0) {
        	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, "find unreceive file."));
        	message = String.valueOf(errCnt);
        }
        super.sendSuccsessResponse(res, message);
        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_END));
    }

    /*************************************************************
     * 再受信
     *************************************************************
     * @param request リクエスト情報
     * @param res レスポンス情報
     * @param logUserId ログ出力用ユーザID
     * @param ip サービスIP
     * @param port サービスポート
     * @throws ServletException
     *************************************************************/
    void reReceive(HttpServletRequest request, HttpServletResponse res,
    		String logUserId, String ip, String port) throws ServletException {

        // Asks the SH command service to retry delivery for each listed file key, and reports how
        // many retries were refused.
        String processName = "Re Receive Action";
        MessageResources messComm = getResources(request);
        Locale locale = getLocale(request);
        String actionName = messComm.getMessage(locale, "action.rereceive");
        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
                processName, Constants.TRACE_START));

        String sFileList = request.getParameter("fileList");
        String updateMode = request.getParameter("updateMode");
        // Both parameters are required. updateMode is only checked for presence and then logged;
        // the fileList format rule is the same as in deleteFile.
        if (sFileList == null || updateMode == null || !sFileList.matches("^[0-9a-zA-Z:.]+")) {
        	super.sendErrorResponse(res, "errors.illegal.operation");
            return;
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, sFileList));
        WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);

        // ファイルキーのリストを取得
        String[] fileMngList = sFileList.split(":");
        // split never returns null, but it drops trailing empty strings. A value such as ":"
        // passes the format check and still yields an empty array, which is answered with the
        // no-record error.
        if (fileMngList == null || fileMngList.length == 0) {
            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                    processName, "Not delete file."));
            super.sendErrorResponse(res, "procmng.norecord");
            return;
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, "get fileKey array OK"));

        // ファイルキー明細を作成
        ArrayList fileKeyList = null;
        try {
            // getFileKeyList stamps the session terminal id onto every key, so the terminal id
            // cannot come from the request. It is all-or-nothing: one bad token aborts the request
            // before any retry is sent.
            fileKeyList = getFileKeyList(fileMngList,
                    ediInfo.getLoginUserInfo().getTermId(), logUserId, processName, actionName);
        } catch (ParseException e) {
            super.sendErrorResponse(res, "exception.system");
            throw new ServletException(e);
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, "Create FileKey OK"));
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, "updateMode=" + updateMode));

        //webEDI情報管理サービスの呼び出しURL取得
		String urlSHCommandService = Utils.getURL(ip, port, mess.getMessage("service.SHCommand"));

        SHCommandServiceStub stub;
        int errCnt = 0;
        try {
            // 再受信
            stub = new SHCommandServiceStub(urlSHCommandService);
            stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
                    "MULTITHREAD_HTTP_CONNECTION_MANAGER", ConnectionHelper.getConnectionManager());
            for (int i = 0; i < fileKeyList.size(); i++) {
                FileKey fileKey = (FileKey) fileKeyList.get(i);
				String key = fileKey.getTermId() + "/" + fileKey.getUnyoId() + "/" + fileKey.getRegYmd() + "/" + fileKey.getLoadNo();
                LoggerManager.getLogger().info(
                        LoggerManager.createLogObject("WEBRL001I", logUserId, actionName, key));

                RetryHIndicationRequest reqDoc = new RetryHIndicationRequest();
                reqDoc.setFileKey(fileKey);
                // A return value of 0 means the retry was accepted. Any other value is logged as
                // "code,key", for example "2,T/U/R/5", and counted, and the loop continues with
                // the next key.
                int rtn = stub.retryHIndication(reqDoc).getOut();

                // 再受信失敗
                if (0 != rtn) {
                    LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId,
                            processName, "rereceive file failed. return=" + rtn
                                            + " fileKey=" + key));

                    String msg = rtn + "," + key;
                    LoggerManager.getLogger().warn(
                            LoggerManager.createLogObject("WEBRL001W", logUserId, actionName, msg));
                    errCnt++;
                } else {
                    LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                            processName, "Success rereceive. " + key));
                }
            }
        } catch (Exception e) {
        	String key = "URL=" + urlSHCommandService;
        	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, processName, Constants.TRACE_SERVICE_ERR + key));
        	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, key), e);
            super.sendErrorResponse(res, "exception.system");
            throw new ServletException(e);
        } finally {
        	try {
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
			} catch (Exception e) {
				LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, processName, "ConnectionManager close error. "), e);
			}
		}
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId,
                processName, "end rerecive."));
        String message = "";
        if (errCnt != 0) {
	        if (LoggerManager.getTracer().isDebugEnabled()) {
	        	LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId,
	                    processName, "rereceive file、set request"));
	        }
	        // Marks the request attribute errCnt with "reRcv" for the rest of this request; the
	        // client itself receives the numeric count in the message below.
	        request.setAttribute("errCnt", "reRcv");

	        message = String.valueOf(errCnt);
        }
        super.sendSuccsessResponse(res, message);
        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
                processName, Constants.TRACE_END));
    }

    /**
     * Parses every colon-separated token into a FileKey and stamps it with the given terminal id,
     * keeping the input order. The first token that fails to parse is logged with its text and the
     * ParseException is rethrown, so callers never receive a partial list.
     */
    private ArrayList getFileKeyList(String[] fileMngList, String termid,
    		String logUserId, String processName, String actionName) throws ParseException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < fileMngList.length; i++) {
            try {
                FileKey fileKey = Utils.getFileKey(fileMngList[i]);
                fileKey.setTermId(termid);
                list.add(fileKey);
            } catch (ParseException e) {
                String msg = "file key format error. fileKey=" + fileMngList[i];
                LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId,
                        processName, msg));
                LoggerManager.getLogger().warn(
                        LoggerManager.createLogObject("WEBRL001E", logUserId, actionName, fileMngList[i]), e);
                throw e;
            }
        }
        return list;
    }

    /*************************************************************
     * ダウンロード
     *************************************************************
     * @param request リクエスト情報
     * @param res レスポンス情報
     * @param logUserId ログ出力用ユーザID
     * @param ip サービスIP
     * @param port サービスポート
     * @throws ServletException
     *************************************************************/
    void downloadFile(HttpServletRequest request, HttpServletResponse res,
    		String logUserId, String ip, String port) throws ServletException {

    	// Request start time. If a completion report is sent to the ComEnd service, this becomes
    	// its start timestamp.
    	Date st = Calendar.getInstance().getTime();
        String procName = "Download File Action";

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId,
                 procName, Constants.TRACE_START));
        MessageResources messComm = getResources(request);
        String skyip  = mess.getMessage("sky.service.ip");
        String skyport  = mess.getMessage("sky.service.port");
        Locale locale = getLocale(request);
        String actionName = messComm.getMessage(locale, "action.downloadfile");

        request.getSession();
        WebEdiInfo info = SessionControler.getWebEdiInfo(request);
        LoginUserInfo userInfo = info.getLoginUserInfo();

        String termId = userInfo.getTermId();
        String prt = userInfo.getFlShPrt();

        // formクラスに格納
        DownloadFileForm downloadFileForm = new DownloadFileForm();
        downloadFileForm.setFileKey(request.getParameter("fileKey"));
        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId,
                    procName, downloadFileForm.toString()));
        }
        // check
        request.getParameter("browsertype");
        String key = downloadFileForm.getFileKey();
        // Only one key is accepted here: unlike the list commands, ':' is not allowed, so letters,
        // digits and '.' only, with at least one character.
        if (!key.matches("^[0-9a-zA-Z\\.]+")) {
        	super.sendErrorResponse(res, "errors.illegal.operation");
            return;
        }

		FileKey fileKey = null;
        try {
	        // A key that passes the character check but not the parser ends the request with a
	        // wrapped exception and no error response.
	        fileKey = Utils.getFileKey(key);
		} catch (ParseException e1) {
			throw new ServletException(e1);
		}
        String unyoId = fileKey.getUnyoId();
        String regymd = fileKey.getRegYmd();
        String loadNo = Integer.toString(fileKey.getLoadNo());
        String fileMngKey = termId + "/" + unyoId + "/" + regymd + "/" + loadNo;
		// Read the same way as in deleteFile: only the exact text "true" enables attachment mode.
		// Here it decides whether the downloaded Sky file is read from an attachment or from a
		// folder path.
		boolean attachmentFlg = "true".equals(mess.getMessage("sky.attachment.file"));

		String url = Utils.getURL(ip, port, mess.getMessage("service.Master"));
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start WEB Service."));
        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, "URL=" + url));
        }
        WebPrtInfo webPrtInfo = null;
        // The protocol record supplies the file path used both by the Sky download and as the
        // source of the download file name.
        try {
            MasterServiceStub stub = new MasterServiceStub(url);
            stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
                    "MULTITHREAD_HTTP_CONNECTION_MANAGER", ConnectionHelper.getConnectionManager());
            WebPrtInfoRequest reqDoc = new WebPrtInfoRequest();
            reqDoc.setTermId(termId);
            reqDoc.setUnyoId(unyoId);
            reqDoc.setPrt(prt);
            webPrtInfo = stub.getWebPrt(reqDoc).getWebPrtInfoResponse();
        } catch (Exception e) {
        	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SERVICE_ERR + "URL=" + url));
        	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, "URL=" + url), e);
	        throw new ServletException(e);
        } finally{
        	try {
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
			} catch (Exception e) {
				LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, "ConnectionManager close error. "), e);
			}
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End WEB Service."));

        // Failures from here on usually do not write an error response. They set the request
        // attribute errorMsg and return, leaving the response body empty.
        if (webPrtInfo == null) {
        	String errMsg = messComm.getMessage(locale, "errors.sky.download");
        	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, errMsg + " Not protocol record info."));
        	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBRL002W", logUserId, actionName, fileMngKey));
        	request.setAttribute("errorMsg", errMsg);
        	return;
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start SKY WEB Service"));

        MessageResources messFileMng = null;
        FileType[] dlFileType = null;
        SkyFileOpr fileOpr = null;
        SendPhsFileResponseEx resp = null;
        String skyUrl = null;

        // Two sources. With Sky server hookup, SkyFileOpr downloads the file and the "filemng"
        // bundle is used. Otherwise the SH status service returns the file data and the
        // "filemng_web" bundle is used. messFileMng is set on both paths because the file-name
        // step below needs it.
        if (isHookupSkyServer()) {
        	skyUrl = Utils.getURL(skyip, skyport, mess.getMessage("sky.service"));
            if (LoggerManager.getTracer().isDebugEnabled()) {
	            LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, "SKYURL=" + skyUrl));
	            LoggerManager.getTracer().debug("attachment flag=" + (attachmentFlg ? "true":"false"));
	            LoggerManager.getTracer().debug("file path=" + webPrtInfo.getFilePath());
	            LoggerManager.getTracer().debug("file key=" + fileMngKey);
            }
            fileOpr = new SkyFileOpr(skyUrl, attachmentFlg);
            try {
                dlFileType = fileOpr.download(webPrtInfo.getFilePath(), termId, unyoId, regymd, loadNo);
            } catch (Exception e) {
            	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SKYSERVICE_ERR + "URL=" + skyUrl));
            	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX004E", logUserId, actionName, "URL=" + skyUrl),e);
	            throw new ServletException(e);
            }

            // A null result from the Sky download is treated like a missing file: the error
            // message goes to the request attribute and nothing is streamed.
            if (dlFileType == null) {
            	String errMsg = messComm.getMessage(locale, "errors.sky.download");
            	LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, errMsg));
            	LoggerManager.getLogger().warn(LoggerManager.createLogObject("WEBRL002W", logUserId, actionName, fileMngKey));
            	request.setAttribute("errorMsg", errMsg);
            	return;
            }
            messFileMng = getResources(request, "filemng");

        } else {
    		String urlSHStatusService = Utils.getURL(ip, port, mess.getMessage("service.SHStatus"));
    		MessageResources commResource = getResources(request);
            messFileMng = getResources(request, "filemng_web");
            WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);
            SendReceiveCommon common = new SendReceiveCommon(ediInfo,
                    commResource, messFileMng, getLocale(request));

            try {
                SendPhsFileRequest phsReq = new SendPhsFileRequest();
                phsReq.setTermId(termId);
                phsReq.setUnyoId(unyoId);
                phsReq.setLmerge("true");
                phsReq.setRegYmd(regymd);
                phsReq.setLoadNo(fileKey.getLoadNo());
                // Whether the service may hand out a file that was already downloaded comes from
                // ServletBase's global setting, not from the request.
                phsReq.setCanredwnl(ServletBase.isEnableRedownload());

                resp = common.getFileData(urlSHStatusService, phsReq);
            } catch (Exception e) {
            	e.printStackTrace();
            	throw new ServletException(e);
            }

            // A result of 1 or any negative value aborts with status 404 and the download error.
            // Result 3 skips the completion report below, and every other value (0, 2, or above 3)
            // sends it before the file is streamed.
            if (resp.getResult() == 1 || resp.getResult() < 0) {
            	res.setStatus(HttpServletResponse.SC_NOT_FOUND);
            	sendErrorResponse(res, "errors.sky.download");
            	return;
            }

            if (resp.getResult() != 3) {
            	// End time is taken after the file data was obtained but before streaming starts,
            	// so the reported period covers the lookup and fetch only.
            	Date et = Calendar.getInstance().getTime();
                FileKey fk = resp.getFileKeyInfo();
                FileKey[] fks = resp.getFileKeyInfos();

                // SkyServer ComEndクラス
			ComEndServiceStub cStub;

                ComEndResponse cRes = null;

                try {
		            String cURL = Utils.getURL(ip, port, mess.getMessage("service.ComEnd"));
                    cStub = new ComEndServiceStub(cURL);
                    cStub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
                            "MULTITHREAD_HTTP_CONNECTION_MANAGER", ConnectionHelper.getConnectionManager());
                    Options cOpts = cStub._getServiceClient().getOptions();
                    // One hour in milliseconds: 60 * 60 * 1000 = 3,600,000. It fits in an int, so
                    // the casts for the socket and connection timeouts lose nothing.
                    long timeout = 60*60*1000;
                    cOpts.setTimeOutInMilliSeconds(timeout);
                    cOpts.setProperty("SO_TIMEOUT", (int)timeout);
                    cOpts.setProperty("CONNECTION_TIMEOUT", (int)timeout);
                    cStub._getServiceClient().setOptions(cOpts);
                    ComEndfileMngInf cei = new ComEndfileMngInf();
                    cei.setFileKeyInfo(fk);
                    cei.setFileKeyInfos(fks);
                    cei.setPhsFlnm(null);
                    // Locks the shared formatter so concurrent downloads cannot corrupt each
                    // other's timestamps. Both values are formatted under a single lock.
                    synchronized (sdf) {
                        cei.setStrYmdhms(sdf.format(st));
                        cei.setEndYmdhms(sdf.format(et));
                    }
                    // The report always states end code "00" with a fixed user-info string; the
                    // detail, result, physical file name and attachment are sent as null.
                    cei.setEndCd("00");
                    cei.setEndCdDtl(null);
                    cei.setRslt(null);
                    cei.setUsrInfo("__refer@org__");
                    cei.setAttachFile(null);

                    ComEndRequest req = new ComEndRequest();
                    req.setComEndfileMngInf(cei);
                    cRes = cStub.termActFileSent(req);
                } catch (Exception ex) {
                    LoggerManager.getTracer().error(
                    		LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SKYSERVICE_ERR
                    				+ "Connect error to ComEndService.,"));
                    LoggerManager.getLogger().error(
                            LoggerManager.createLogObject("WEBXX001W", logUserId, actionName,
                            		"Connect error to ComEndService.,"),
                            ex);
                    throw new ServletException(ex);
                } finally {
                	try {
                		ConnectionHelper.getConnectionManager().closeIdleConnections(30000);
                	} catch (Exception e) {
                		LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, "ConnectionManager close error. "), e);
                	}
                }

                // A non-zero result from the completion report stops the download before any bytes
                // are sent. Only the request attribute records the error.
                if (cRes.getResult() != 0) {
                	String errMsg = messComm.getMessage(locale, "errors.sky.download");
                	LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, errMsg));
                	LoggerManager.getLogger().warn(LoggerManager.createLogObject("WEBRL002W", logUserId, actionName, fileMngKey));
                	request.setAttribute("errorMsg", errMsg);
                	return;
                }

                if (resp == null) {
                	String errMsg = messComm.getMessage(locale, "errors.sky.download");
                	LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, errMsg));
                	LoggerManager.getLogger().warn(LoggerManager.createLogObject("WEBRL002W", logUserId, actionName, fileMngKey));
                	request.setAttribute("errorMsg", errMsg);
                	return;
                }
            }
        }

        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End Sky WEB Service"));

        if (isNetscape(request)) {
            res.setContentType("application/*");
        } else {
            res.setContentType("*/*");
        }
        // Keeps only the part after the last '/', so "dir/sub/DATA.TXT" becomes "DATA.TXT". A null
        // or blank path gives an empty name.
        String filePath = webPrtInfo.getFilePath();
        int index = 0;
        if (filePath == null || filePath.trim().length() == 0) {
        	filePath = "";
        } else if ((index = filePath.lastIndexOf('/')) >= 0) {
            filePath = filePath.substring(index +1);
        }

        // When the bundle supplies a date pattern, the current time formatted with it is inserted
        // before the last '.', or appended if there is none: with formatted text D, "DATA.TXT"
        // becomes "DATAD.TXT" and "DATA" becomes "DATAD". An invalid pattern throws before
        // filePath is reassigned, so the name is left unchanged.
        String uniqueStr = messFileMng.getMessage(locale, "give.date.format");
        if (uniqueStr != null && !"".equals(uniqueStr)) {
        	try {
        		Date d = Calendar.getInstance().getTime();
				SimpleDateFormat sdfd = new SimpleDateFormat(uniqueStr);
				String date = sdfd.format(d);

            	index = filePath.lastIndexOf('.');
            	if (index < 0) {
    				filePath += date;
    			} else {
    				filePath = filePath.substring(0, index)
    						+ date + filePath.substring(index);
    			}
			} catch (Exception e) {
				// 指定形式が間違っていても例外は出さない
			}
        }

        res.setContentType("application/octet-stream");
        // The derived name is written into the header as it is, with no quoting or encoding.
        res.setHeader("Content-Disposition", "attachment;filename=" + filePath);
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start file download."));
        try {
        	if (isHookupSkyServer()) {
	        	if (attachmentFlg) {
		            // Attachment mode reads only the first FileType element; a null attachment on
		            // it ends with the download error before any bytes are written.
		            DataHandler data = dlFileType[0].getAttachmentFile();
	                if (data == null) {
	                	String errMsg = messComm.getMessage(locale, "errors.sky.download");
	                	LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, errMsg));
	                	LoggerManager.getLogger().warn(LoggerManager.createLogObject("WEBRL002W", logUserId, actionName, fileMngKey));
	                	request.setAttribute("errorMsg", errMsg);
	                	return;
	                }
		            bis = new BufferedInputStream(data.getInputStream());
	        	} else {
		            // Without attachment mode, the file is read from the local path folderPath +
		            // "/" + fileName given by the first FileType.
		            File file = new File(dlFileType[0].getFolderPath() + "/" + dlFileType[0].getFileName());
		            bis = new BufferedInputStream(new FileInputStream(file));
	        	}
        	} else {
                // When the response has no inline file but does have a name, the name holds
                // tab-separated fields. The first is passed to getObject and the second to setKey;
                // the third is parsed as the record size only when the second is "0", "1" or "3".
                // The response context is disposed before the stream is built.
                if (resp.getFile() == null && resp.getFileName() != null) {
                	try {
                	    resp.DisposeContext();
                	    String[] fNamePlusAlpha = resp.getFileName().split("\t");
					FfHaisinFileFactory hff = new FfHaisinFileFactory();
					hff.clear();
					hff.setKey(fNamePlusAlpha[1]);
					FfHaisinFileOperator hfo = hff.getObject(fNamePlusAlpha[0]);
					if ("0".equals(fNamePlusAlpha[1]) || "3".equals(fNamePlusAlpha[1]) || "1".equals(fNamePlusAlpha[1])) {
						hfo.setRecordSize(Integer.parseInt(fNamePlusAlpha[2]));
					}

					InputContainerInputStream  ics = new InputContainerInputStream(hfo);
					bis = new BufferedInputStream(ics);

				 } catch (Exception ex) {
					// Any failure while building the stream is turned into an IOException, so it
					// is handled by the catch below like a read error.
					throw new IOException(ex.getMessage());
				}
                } else if (resp.getFile() != null){
                    DataHandler data = resp.getFile();
                    bis = new BufferedInputStream(data.getInputStream());
                }
        	}

            bos = new BufferedOutputStream(res.getOutputStream());
            // Copies in 262,144-byte (256 * 1024) chunks and flushes after each chunk, so data
            // reaches the client while later chunks are still being read.
            byte[] buffer = new byte[256 * 1024];
            int bi;
            while ((bi = bis.read(buffer, 0, buffer.length)) != -1) {
                bos.write(buffer, 0, bi);
                bos.flush();
            }
        } catch (IOException ex) {
        	String errMsg = messComm.getMessage(locale, "errors.sky.download");
        	LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, errMsg));
        	LoggerManager.getLogger().warn(LoggerManager.createLogObject("WEBRL002W", logUserId, actionName, fileMngKey));
        	request.setAttribute("errorMsg", errMsg);
        	return;
        } finally {
            // Each stream is closed separately and a close failure is only printed, so one failing
            // close cannot stop the other.
            if (bis != null) {
            	try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
            if (bos != null) {
            	try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
            //全ての受信が終わったらファイルをクローズする
            try {
            	// Disposal happens only after both streams are closed, also when the download
            	// failed, and its failures are ignored so they cannot affect a finished download.
            	if (isHookupSkyServer()) {
                    fileOpr.DisposeContext();
            	} else {
                    resp.DisposeContext();
            	}
            } catch (Exception e) {
            	// 例外は無視
            }
        }
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End File download."));
        LoggerManager.getLogger().info(LoggerManager.createLogObject("WEBRL002I", logUserId, actionName, key));

        //ファイルを削除
        if (isHookupSkyServer()) {
	        //ダウンロード後Skyのファイルを削除するかをプロパティから取り出す
	        String skyDelFlg = messComm.getMessage(locale, "sky.delete.flg");
	        if (LoggerManager.getTracer().isDebugEnabled()) {
	        	LoggerManager.getTracer().debug("sky.delete.flg="+skyDelFlg);
	        }
	        if ("1".equals(skyDelFlg)) {
	            LoggerManager
	                    .getTracer()
	                    .info(LoggerManager.createMessage(logUserId, procName, "Start SKY WEB Service."));
	            boolean delFlg = false;
	            try {
	                // An exception here is rethrown as ServletException even though the file has
	                // already been sent. A false result only sets errorMsg, and the method then
	                // ends normally.
	                delFlg = fileOpr.fileDelete(webPrtInfo.getFilePath(), termId, unyoId, regymd, loadNo);
	            } catch (Exception e) {
					LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SKYSERVICE_ERR + "URL=" + skyUrl));
					LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX004E", logUserId, actionName, "URL=" + skyUrl),e);

	                throw new ServletException(e);
	            }
	            if (!delFlg) {

	            	String errMsg = messComm.getMessage(locale, "errors.sky.delete");
	            	LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, errMsg));
	            	LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBRL003W", logUserId, actionName, fileMngKey));
	            	request.setAttribute("errorMsg", errMsg);
	            }
	            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End SKY WEB Service."));

	            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "delete file."));
	        }
        }
        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_END));
    }

    /**
     * Netscapeかどうか
     *
     * @param request リクエスト情報
     * @return User-AgentにNetscapeを含む場合true
     */
    public boolean isNetscape(HttpServletRequest request) {
        // Case-insensitive substring test on the User-Agent header. A missing header is treated as
        // an empty string, so it gives false instead of failing.
        String userAgent = request.getHeader("user-agent");
        userAgent = userAgent == null ? "" : userAgent.toLowerCase();

        return userAgent.indexOf("netscape") >= 0;
    }
}
