/*
 * Dispatches Web EDI requests for logged-on users to one of five actions, chosen by the cmd
 * parameter: top screen data, logout, send/receive mode setup, business list loading and SKY file
 * deletion. service first requires a session that passes checkSession and holds a WebEdiInfo
 * attribute. It then rejects every command but LOGOUT while ServiceManager.isService is false. The
 * actions share the per-session WebEdiInfo reached through SessionControler: SendRcvInitAction
 * stores a fresh SearchInfo in it, BusinessListInitAction reads that SearchInfo and puts the
 * business map back into it, and the whole WebEdiInfo is then sent to the client. Remote data
 * comes from web service stubs whose URLs are built from the service.ip and service.port settings;
 * each stub uses the pooled connection manager from ConnectionHelper, and connections idle for
 * more than 30 seconds are closed after each call.
 */
package jp.co.elveto.jftx.webedi.servlet;

import java.text.ParseException;
import java.util.Locale;
import java.util.TreeMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.co.elveto.jftx.common.ConnectionHelper;
import jp.co.elveto.jftx.message.WebMonitorMsg;
import jp.co.elveto.jftx.webedi.common.Constants;
import jp.co.elveto.jftx.webedi.common.LoggerManager;
import jp.co.elveto.jftx.webedi.common.MessageResources;
import jp.co.elveto.jftx.webedi.common.SearchInfo;
import jp.co.elveto.jftx.webedi.common.ServiceManager;
import jp.co.elveto.jftx.webedi.common.SessionControler;
import jp.co.elveto.jftx.webedi.common.Utils;
import jp.co.elveto.jftx.webedi.common.WebEdiInfo;
import jp.co.elveto.jftx.webedi.message.LogonMsg;
import jp.co.elveto.jftx.webedi.message.SendRecvInitMsg;
import jp.co.elveto.jftx.webedi.message.TopMsg;
import jp.co.elveto.jftx.xml.schema.jftweb.BusinessInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.BusinessListRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.FileKey;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.UnreceiveCountRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.WebPrtInfoRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.MasterServiceStub;
import jp.co.elveto.jftx.xml.wsdl.jftweb.SHStatusServiceStub;

import vic.jft.sky.SkyFileOpr;

/**
 * @see Actions の処理をするサーブレット
 * 
 */
public class ActionsServlet extends ServletBase {

    /**
     * @see
     * javax.servlet.Servlet#init(javax.servlet.ServletConfig)
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        // 開始のメッセージ
        outputLog(ServletBase.DEBUG | ServletBase.TRACE, "Actions Service Start.");
    }

    /**
     * @see javax.servlet.Servlet#service(javax.servlet.ServletRequest,
     * javax.servlet.ServletResponse)
     */
    public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException {

        // getSession() creates a session when none exists, so a request without one still reaches
        // the check below and fails it on the missing WebEdiInfo attribute instead of getting a
        // null session.
        HttpSession session = req.getSession();

        // セッションチェック
        if (checkSession(req, session) && (session.getAttribute("WebEdiInfo") != null)) {
            // O.K.

        }
        else {
            // セッションが切断！！
            outputLog(ServletBase.WARNER | ServletBase.TRACE, "Session Error.");

            // クライアントにエラー返り値を返す
            sendErrorResponse(res, "exception.session");

            // Stops here so that no action runs without a valid session and its WebEdiInfo.
            return;
        }

        // Read only after the session check, because the name comes from the session; every action
        // receives it as its log user id.
        String userName = getUserName(session);

        outputLog(ServletBase.INFORMATION | ServletBase.OPE, " Actions Servlet " + userName + Constants.TRACE_START);

        // オフラインメンテナンスチェック
        if ((ServiceManager.isService == false) && (!"LOGOUT".equals(req.getParameter("cmd")))) {
            // 実行停止中
            LoggerManager.getTracer().info(LoggerManager.createMessage(userName, "Actions Servlet", "outside service."));

            // クライアントにエラー返り値を返す
            sendErrorResponse(res, "service_off.message");

            // LOGOUT skips this maintenance check so users can still end their session while the
            // service is off; every other command ends here with the service_off.message error.
            return;
        }

        // 引数を取得
        String sCmd = req.getParameter("cmd");

        // トップ画面情報取得
        if ("TOP".equals(sCmd)) {
            // The constant is compared first, so a missing cmd parameter (null) does not throw and
            // falls through to the final else.
            TopAction(req, res, userName);
            return;
        }
        // ログアウト
        else if ("LOGOUT".equals(sCmd)) {
            LogoutAction(req, res, userName);
            return;
        }
        else if ("SENDRECVINIT".equals(sCmd)) {
            SendRcvInitAction(req, res, userName);
            return;
        }
        else if ("BUSINESSLISTINIT".equals(sCmd)) {
            // 送受信選択画面→業務一覧
            BusinessListInitAction(req, res, userName);
            return;
        }
        else if ("DELETEFILE".equals(sCmd)) {
            // SKYファイル削除
            DeleteFileAction(req, res, userName);
            return;
        }
        else {
            // An unknown or missing cmd is logged as a warning and answered with the generic
            // system error key.
            outputLog(ServletBase.WARNER | ServletBase.TRACE, "Cmd Error.");

            sendErrorResponse(res, "exception.system");
        }

    }

    /**
     * @param request
     * @param res
     * @param logUserId
     * @throws ServletException
     * @see 送受信選択画面起動時
     */
    void SendRcvInitAction(HttpServletRequest request, HttpServletResponse res, String logUserId)
            throws ServletException {

        String processName = "Send Receve Init Action";
        MessageResources messComm = getResources(request);
        // The request locale selects the language of actionName, which appears only in the error
        // log entry written when the mode is missing.
        Locale locale = getLocale(request);
        String actionName = messComm.getMessage(locale, "action.sendrcvinit");

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, processName, Constants.TRACE_START));

        // The expected values are H, mapped below to receive, and S, mapped to send.
        String sendRcvMode = request.getParameter("SendRcvMode");

        LoggerManager.getTracer().info(
                LoggerManager
                        .createMessage(logUserId, processName, new StringBuffer().append("SendReceveMode").append("=")
                                .append(sendRcvMode).toString()));

        // A null or empty mode sends the system error response and also throws, so the exception
        // reaches the servlet container through service.
        if (sendRcvMode == null || sendRcvMode.length() == 0) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(logUserId, processName, "Not send Receive mode."));

            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("WEBXX003E", logUserId, actionName, new StringBuffer().toString()));
            // クライアントにエラー返り値を返す
            super.sendErrorResponse(res, "exception.system");
            throw new ServletException();
        }

        // map only labels the mode for the trace log; any value other than H or S leaves it empty,
        // but that value is still stored in SearchInfo below.
        String map = "";
        if (sendRcvMode.equals("H")) {
            map = "receive";
            if (LoggerManager.getTracer().isDebugEnabled()) {
                LoggerManager.getTracer().debug(
                        LoggerManager.createMessage(logUserId, processName, "mode = receive"));
            }
        }
        else if (sendRcvMode.equals("S")) {
            map = "send";
            if (LoggerManager.getTracer().isDebugEnabled()) {
                LoggerManager.getTracer().debug(
                        LoggerManager.createMessage(logUserId, processName, "mode = send"));
            }
        }

        LoggerManager.getTracer().info(
                LoggerManager.createMessage(logUserId, processName, new StringBuffer().append("map =").append(map)
                        .toString()));

        // Replaces any earlier SearchInfo with a new one that holds only the mode;
        // BusinessListInitAction later reads this object from the same WebEdiInfo.
        WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);
        SearchInfo searchInfo = new SearchInfo();

        searchInfo.setSendRcvMode(sendRcvMode);
        ediInfo.setSearchInfo(searchInfo);

        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug(
                    LoggerManager.createMessage(logUserId, processName, new StringBuffer()
                            .append("SearchInfo =").append(searchInfo.toString()).toString()));
        }

        // Removes the fileNameList and setGmId entries from the session info, so values stored
        // under those keys earlier in the session are not reused after a new mode is chosen.
        ediInfo.remove("fileNameList");
        ediInfo.remove("setGmId");

        if (LoggerManager.getTracer().isDebugEnabled()) {
            String msg = "delete file list from session info.";
            LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, processName, msg));
        }

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, processName, Constants.TRACE_END));

        // Write to Client
        SendRecvInitMsg msg = new SendRecvInitMsg();
        msg.setResult(true);
        msg.setDetail("SendRcvInitAction success.");

        // SKY
        String skyDeleteFlg = messComm.getMessage("sky.delete.flg");
        // The sky.delete.flg value is read without a locale and sent to the client unchanged.
        msg.setSkyDeleteFlg(skyDeleteFlg);

        // Both stay null if an exception is thrown before they are assigned in the try block
        // below.
        String giveDateFormat = null;
        String flShPrt = null;
        try {
            flShPrt = ediInfo.getLoginUserInfo().getFlShPrt();

          // Protocol codes starting with Z share the filemng_zgn resource bundle; any other code
          // is lower-cased, so a code ABC would load filemng_abc.
          flShPrt = flShPrt.startsWith("Z") ? "zgn" : flShPrt.toLowerCase();

          MessageResources fres = getResources(null, "filemng_" + flShPrt);
            giveDateFormat = fres.getMessage("give.date.format");

            // メッセージリソースから区分マスタ情報を取得する
            int nSts = 0;
            // The bundle gives a count under <base>list and then <base>1 up to <base>count, each
            // with .code and .name; recv_sts_list=2 reads recv_sts_1 and recv_sts_2.
            String sKeyBase = (sendRcvMode.equals("H")) ? "recv_sts_" : "send_sts_";
            // A missing or non-numeric count is swallowed and leaves nSts at 0, so no status codes
            // are added.
            try {
                nSts = Integer.parseInt(fres.getMessage(sKeyBase+"list"));
            } catch (Exception e) {
            }
            for (int i = 0; i < nSts; i++) {
                String sKeyWithIdx = sKeyBase + String.valueOf(i+1);
                String sCodes = fres.getMessage(sKeyWithIdx+".code");
                String sName  = fres.getMessage(sKeyWithIdx+".name");
                // Entries without a code are skipped; each kept entry goes to the client as
                // code:name, and a null name is appended as the text null.
                if(sCodes != null){
                    msg.getStsCodes().add(sCodes+":"+sName);
                }
            }


        } catch (Exception e) {
        }
        // Any exception in the block above is swallowed, so the client gets whatever format and
        // status codes were set before it.
        msg.setGiveDateFormat(giveDateFormat);



        try {
            // A failed write is only logged, not rethrown, so service sees a normal return.
            writeClientData(res, msg);
        }
        catch (ServletException e) {
            outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + e, logUserId, null);
        }

        return;
    }

    /**
     * @param request
     * @param res
     * @param logUserId
     * @throws ServletException
     * @see 送受信選択後、業務一覧
     */
    void BusinessListInitAction(HttpServletRequest request, HttpServletResponse res, String logUserId)
            throws ServletException {

        // Session key under which the gmId-to-name map, or null, is stored for the client.
        String BUSILIST = "BusinessMap";
        boolean isNoList = false;

        // A TreeMap keeps the business entries ordered by gmId in its natural String order.
        TreeMap<String, String> map = null;

        MessageResources messComm = getResources(request);
        Locale locale = getLocale(request);
        String actionName = messComm.getMessage(locale, "action.businesslistinit");

        String processName = "Business List Init Action";

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, processName, Constants.TRACE_START));

        // Host and port are read from mess rather than from the request-localised messComm.
        String ip = mess.getMessage("service.ip");
        String port = mess.getMessage("service.port");

        WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);

        LoginUserInfo userInfo = ediInfo.getLoginUserInfo();
        SearchInfo searchInfo = ediInfo.getSearchInfo();
        // The mode sent with this request overwrites the one stored by SendRcvInitAction before
        // the service call uses it.
        String sendRcvMode = request.getParameter("SendRcvMode");

        searchInfo.setSendRcvMode(sendRcvMode);

        // wsdl通信
        // サービス起動
        String url = Utils.getURL(ip, port, mess.getMessage("service.Master"));
        BusinessInfo[] businessList = null;
        try {
            // A new stub is built for each call, but it uses the shared ConnectionHelper
            // connection manager through the client's configuration context.
            MasterServiceStub stub = new MasterServiceStub(url);
            stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
                    "MULTITHREAD_HTTP_CONNECTION_MANAGER",
                    ConnectionHelper.getConnectionManager());

            BusinessListRequest reqDoc = new BusinessListRequest();
            reqDoc.setKubun(searchInfo.getSendRcvMode());
            // The request is keyed by the mode from SearchInfo and the user's termId.
            reqDoc.setTermId(userInfo.getTermId());

            businessList = stub.getBusinessList(reqDoc).getBusinessList();
        }
        catch (Exception e) {
            // Any failure, including a null response object, becomes a system error response plus
            // a rethrown ServletException; the finally block still runs before the exception
            // leaves the method.
            String key = "URL=" + url;

            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(logUserId, processName, Constants.TRACE_SERVICE_ERR + key));

            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, key), e);
            // クライアントにエラー返り値を返す
            super.sendErrorResponse(res, "exception.system");
            throw new ServletException(e);
        } finally {
        	try {
        		// Runs on success and on failure alike, closing pooled connections idle for more
        		// than 30000 ms; an error here is only traced so it cannot hide the outcome of the
        		// call.
        		ConnectionHelper.getConnectionManager().closeIdleConnections(30000L);
        	} catch (Exception e) {
        		LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, processName, "ConnectionManager close error. "), e);
        	}
        }
        LoggerManager.getTracer().info(
                LoggerManager.createMessage(logUserId, processName, "get business list."));

        // A null list is not treated as an error: the BusinessMap entry is set to null and a
        // success response is still sent.
        if (businessList == null) {
            isNoList = true;
            ediInfo.put(BUSILIST, null);
        }
        else {
            if (LoggerManager.getTracer().isDebugEnabled()) {
                LoggerManager.getTracer().debug(
                        LoggerManager.createMessage(logUserId, processName, new StringBuffer().append("business list=")
                                .append(businessList.length).toString()));
            }

            map = new TreeMap<String, String>();
            // Entries without a gmId are dropped, a null or empty short name falls back to the
            // gmId, and a repeated gmId keeps the last name; A01 named Orders and A02 with an
            // empty name give A01=Orders, A02=A02.
            for (int i = 0; i < businessList.length; i++) {

                BusinessInfo busiInfo = businessList[i];
                if ((busiInfo.getGmId() != null)) {
                    if (busiInfo.getGmSNm() != null && !busiInfo.getGmSNm().equals(""))
                        map.put(busiInfo.getGmId(), busiInfo.getGmSNm());

                    else
                        map.put(busiInfo.getGmId(), busiInfo.getGmId());
                }

            }

            ediInfo.put(BUSILIST, map);
        }

        // LogonMsg carries the whole WebEdiInfo, so the client receives the new map together with
        // the rest of the session info.
        LogonMsg msg = new LogonMsg();

        msg.setResult(true);
        msg.setWebEdiInfo(ediInfo);

        try {
            writeClientData(res, msg);
        }
        catch (ServletException e) {
            // On a write failure the end-of-process log entry is skipped.
            outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + e, logUserId, null);

            return;
        }

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, processName, Constants.TRACE_END));

        return;

    }

    /**
     * @param request
     * @param res
     * @param logUserId
     * @throws ServletException
     * @see ログアウト
     */
    void LogoutAction(HttpServletRequest request, HttpServletResponse res, String logUserId) throws ServletException {

        String procName = "Log Out Action ";

        MessageResources messComm = getResources(request);
        Locale locale = getLocale(request);
        String actionName = messComm.getMessage(locale, "action.logout");

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_START));

        // Stays null when there is no session info, and is then logged as null in the WEBLC002I
        // entry.
        String termId = null;
        WebEdiInfo info = SessionControler.getWebEdiInfo(request);
        if (info != null) {
            LoginUserInfo userInfo = info.getLoginUserInfo();
            // termId is read before logout so the WEBLC002I entry below can still include it.
            termId = userInfo.getTermId();
            SessionControler.logout(request);

            LoggerManager.getTracer().info(
                    LoggerManager.createMessage(logUserId, procName, "Delete session info."));
        }
        else {
            LoggerManager.getTracer().info(
                    LoggerManager.createMessage(logUserId, procName, "Not session info."));
        }

        // Write message to client
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "logout sucess."));

        LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBLC002I", logUserId, actionName, termId));
        // クライアントに正常終了のメッセージを返す
        WebMonitorMsg msg = new WebMonitorMsg();
        // The response reports success whether or not session info was found.
        msg.setResult(true);

        try {
            msg.setResult(true);
            writeClientData(res, msg);
        }
        catch (ServletException e) {
            outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + e, logUserId, null);
            return;
        }

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_END));

    }

    /**
     * @param req
     * @param res
     * @param logUserId
     * @throws ServletException
     * @see トップ画面情報取得
     */
    void TopAction(HttpServletRequest req, HttpServletResponse res, String logUserId) throws ServletException {

        String procName = "TOP";

        MessageResources messComm = getResources(req);
        Locale locale = getLocale(req);
        String actionName = messComm.getMessage(locale, "action.topinit");

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_START));

        HttpSession session = req.getSession();

        // No null check here: service has already confirmed that the session holds a WebEdiInfo
        // attribute.
        WebEdiInfo info = SessionControler.getWebEdiInfo(req);
        LoginUserInfo userInfo = info.getLoginUserInfo();

        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start WEB Service"));

        String sip = mess.getMessage("service.ip");
        String sport = mess.getMessage("service.port");
        String service = mess.getMessage("service.SHStatus");
        // The SHStatus endpoint uses the same host and port settings as the master service, with
        // its own service path.
        String url = Utils.getURL(sip, sport, service);

        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, "URL=" + url));
        }

        // Any failure of the call below ends the request with an exception, so a count that
        // reaches the client always comes from the service.
        int unReceiveCnt = 0;

        try {
            SHStatusServiceStub stub = new SHStatusServiceStub(url);
            stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
                    "MULTITHREAD_HTTP_CONNECTION_MANAGER",
                    ConnectionHelper.getConnectionManager());

            UnreceiveCountRequest reqDoc = new UnreceiveCountRequest();
            reqDoc.setTermId(userInfo.getTermId());

            unReceiveCnt = stub.getUnreceiveCount(reqDoc).getCount();
        }
        catch (Exception e) {
            LoggerManager.getTracer().error(
                    LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SERVICE_ERR + "URL=" + url));
            LoggerManager.getLogger().error(
                    LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, "URL=" + url), e);
            // クライアントにエラー返り値を返す
            super.sendErrorResponse(res, "exception.system");
            throw new ServletException(e);
        } finally {
        	try {
        		// Closes pooled connections idle for more than 30000 ms after each call; an error
        		// while closing is only traced.
        		ConnectionHelper.getConnectionManager().closeIdleConnections(30000L);
        	} catch (Exception e) {
        		LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, "ConnectionManager close error. "), e);
        	}
        }

        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End WEB Service"));

        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug(
                    LoggerManager.createMessage(logUserId, procName, "unReceiveCount= "
                            + Integer.toString(unReceiveCnt)));
        }

        TopMsg msg = new TopMsg();
        msg.setUnReceiveCnt(unReceiveCnt);

        // Web画面のタイムアウト秒数（未設定・不正値なら180秒）
        int nTimeOutSec = 180;
        // Any parse failure, including a missing setting, is swallowed and keeps the default; a
        // setting of 300 would send 300.
        try {
            nTimeOutSec = Integer.parseInt(mess.getMessage("service.web.timeout"));
        } catch (Exception e) {
        }
        msg.setWebTimeout(nTimeOutSec);

        try {
            msg.setResult(true);
            writeClientData(res, msg);
        }
        catch (ServletException e) {
            // A failed write is only logged, and the end trace below still runs.
            outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + e, logUserId, null);
        }

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_END));
    }

    /**
     * @param req
     * @param res
     * @param logUserId
     * @throws ServletException
     * @see SKYファイル削除
     */
    void DeleteFileAction(HttpServletRequest req, HttpServletResponse res, String logUserId) throws ServletException {

        String procName = "Delete File Action";

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_START));

        MessageResources messComm = getResources(req);
        Locale locale = getLocale(req);
        String actionName = messComm.getMessage(locale, "action.deletefile");

        HttpSession session = req.getSession();

        WebEdiInfo info = SessionControler.getWebEdiInfo(req);
        LoginUserInfo userInfo = info.getLoginUserInfo();
        String termId = userInfo.getTermId();
        // The user's protocol code is sent with each master service request for a file's path.
        String prt = userInfo.getFlShPrt();

        String ip = mess.getMessage("service.ip");
        String port = mess.getMessage("service.port");
        // The SKY file service has its own host and port settings, separate from the master
        // service.
        String skyip = mess.getMessage("sky.service.ip");
        String skyport = mess.getMessage("sky.service.port");

        String sFileList = req.getParameter("fileList");
        // A missing fileList ends the request with a system error response but without an
        // exception, unlike the service failures below.
        if (sFileList == null) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, "Not file list."));
            // クライアントにエラー返り値を返す
            super.sendErrorResponse(res, "exception.system");
            return;
        }
        // fileList holds file keys separated by colons, so k1:k2 gives two keys, each parsed by
        // Utils.getFileKey.
        String[] key = sFileList.split(":");

        // SKYファイル削除
        boolean attachmentFlg = "true".equals(mess.getMessage("sky.attachment.file"));

        // サービス起動
        String url = Utils.getURL(ip, port, mess.getMessage("service.Master"));
        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, "URL=" + url));
        }
        String skyUrl = Utils.getURL(skyip, skyport, mess.getMessage("sky.service"));
        if (LoggerManager.getTracer().isDebugEnabled()) {
            LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, "SKYURL=" + skyUrl));
        }

        // errCnt counts files whose key cannot be parsed, that have no filemng record or whose SKY delete returned false;
        // these do not stop the loop. An exception from either service aborts the whole request
        // with an error response, and files deleted earlier in the loop stay deleted.
        int errCnt = 0;
        for (int i = 0; i < key.length; i++) {
            FileKey fileKey = null;
            try {
                fileKey = Utils.getFileKey(key[i]);
            }
            catch (ParseException e1) {
                e1.printStackTrace();
                LoggerManager.getTracer().error(
                        LoggerManager.createMessage(logUserId, procName, "Invalid file key=" + key[i]));
                errCnt++;
                continue;
            }
            // Used only in log entries, built as termId/unyoId/regYmd/loadNo; termId T1, unyoId
            // U2, regYmd R and loadNo 3 give T1/U2/R/3.
            String fileMngKey = termId + "/" + fileKey.getUnyoId() + "/" + fileKey.getRegYmd() + "/"
                    + Integer.toString(fileKey.getLoadNo());

            // Replaced by the service result; a null result is counted as an error below and the
            // SKY delete is skipped.
            WebPrtInfo webPrtInfo = new WebPrtInfo();
            // wsdl通信

            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start WEB Service."));
            if (LoggerManager.getTracer().isDebugEnabled()) {
                LoggerManager.getTracer().debug("fileKey=" + fileMngKey);
                LoggerManager.getTracer().debug("protocol=" + prt);
            }
            try {
                // A new stub is built for each file, using the shared connection manager like the
                // other actions.
                MasterServiceStub stub = new MasterServiceStub(url);

                WebPrtInfoRequest reqDoc = new WebPrtInfoRequest();
                reqDoc.setTermId(termId);
                reqDoc.setUnyoId(fileKey.getUnyoId());
                reqDoc.setPrt(prt);

                stub._getServiceClient().getServiceContext().getConfigurationContext().setProperty(
                        "MULTITHREAD_HTTP_CONNECTION_MANAGER",
                        ConnectionHelper.getConnectionManager());

                webPrtInfo = stub.getWebPrt(reqDoc).getWebPrtInfoResponse();
            }
            catch (Exception e) {
                LoggerManager.getTracer().error(
                        LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SERVICE_ERR + "URL=" + url));
                LoggerManager.getLogger().error(
                        LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, "URL=" + url), e);
                // クライアントにエラー返り値を返す
                super.sendErrorResponse(res, "exception.system");
                throw new ServletException(e);
            } finally {
            	try {
            		ConnectionHelper.getConnectionManager().closeIdleConnections(30000L);
            	} catch (Exception e) {
            		LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, "ConnectionManager close error. "), e);
            	}
            }

            LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End WEB Service."));

            // A null result means no filemng info was found for this key: it is counted, logged as
            // WEBRL003W and the SKY delete is skipped.
            if (webPrtInfo == null) {
                errCnt++;
                LoggerManager.getTracer().error(
                        LoggerManager.createMessage(logUserId, procName,
                                messComm.getMessage(locale, "errors.sky.delete") + "Not filemng info."));
                LoggerManager.getLogger().error(
                        LoggerManager.createLogObject("WEBRL003W", logUserId, actionName, fileMngKey));
            }
            else {
                LoggerManager.getTracer().info(
                        LoggerManager.createMessage(logUserId, procName, "Start SKY WEB Service."));
                boolean delFlg = false;

                if (LoggerManager.getTracer().isDebugEnabled()) {
                    LoggerManager.getTracer().debug("filePath=" + webPrtInfo.getFilePath());
                    LoggerManager.getTracer().debug("fileMngKey=" + fileMngKey);
                }

                // attachmentFlg is true only when sky.attachment.file is exactly the text true; it
                // is passed to the SkyFileOpr built for each file.
                SkyFileOpr fileOpr = new SkyFileOpr(skyUrl, attachmentFlg);

                try {
                    // SKY identifies the file by its stored path plus the same termId, unyoId,
                    // regYmd and loadNo that make up fileMngKey.
                    delFlg = fileOpr.fileDelete(webPrtInfo.getFilePath(), termId, fileKey.getUnyoId(),
                            fileKey.getRegYmd(), Integer.toString(fileKey.getLoadNo()));
                }
                catch (Exception e) {

                    LoggerManager.getTracer().error(
                            LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SKYSERVICE_ERR + "URL="
                                    + skyUrl));
                    LoggerManager.getLogger().error(
                            LoggerManager.createLogObject("WEBXX004E", logUserId, actionName, "URL=" + skyUrl), e);
                    // クライアントにエラー返り値を返す
                    super.sendErrorResponse(res, "exception.system");
                    throw new ServletException(e);
                }
                // A false return is a per-file error: it is logged and counted, and the loop moves
                // on to the next key.
                if (!delFlg) {
                    String errMsg = messComm.getMessage(locale, "errors.sky.delete");
                    LoggerManager.getTracer().error(
                            LoggerManager.createMessage(logUserId, procName,
                                    new StringBuffer().append(errMsg).append(" fileName=").append(
                                            webPrtInfo.getFilePath()).toString()));
                    LoggerManager.getLogger().error(
                            LoggerManager.createLogObject("WEBRL003W", logUserId, actionName, fileMngKey));
                    errCnt++;
                }
                LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End SKY WEB Service."));
            }
        }

        // Reached after every key has been tried, even if some failed; the outcome is carried in
        // message.
        LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "file delete success."));

        String message = "";
        // The success response body is empty when every file was deleted, otherwise the error
        // count as text; two failures out of five keys send 2.
        if (errCnt != 0) {
            LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, "find unreceive file."));
            message = String.valueOf(errCnt);
        }

        super.sendSuccsessResponse(res, message);

        LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_END));

    }

}
