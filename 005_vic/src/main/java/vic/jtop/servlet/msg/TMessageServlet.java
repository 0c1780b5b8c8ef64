/*
 * Relays notice-maintenance requests from a client to a message server over an RMI requester
 * queue, then writes the server's reply back. init builds one RequesterQueue from the init
 * parameter named Q_MESSAGE and keeps it in queInfo. Each service call checks the session and
 * reads the client's message. It wraps the message with the user name in a TQueMsg and hands it to
 * connectMsgServer, which opens, closes and retries the queue as needed. Each failure path writes
 * a TServletMsg error code through sendErrorResponse instead of leaving the response empty.
 */
package vic.jtop.servlet.msg;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vic.jplan.queue.InvocationException;
import vic.jplan.queue.NotOpenException;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.SendException;
import vic.jplan.queue.ServerNotExistsException;
import vic.jplan.servlet.ServletBase;
import vic.jplan.servlet.ServletBaseException;
import vic.jtop.message.TMessageListMsg;
import vic.jtop.message.TMessageMsg;
import vic.jtop.message.TMonitorMsg;
import vic.jtop.message.TQueMsg;
import vic.jtop.message.TServletMsg;

/**
* お知らせ情報メンテナンスクラス <BR>
* <BR>
* <PRE>
************************************************************
* 「システムコントロール」機能のお知らせ情報のメンテナンス用
* クラス。
************************************************************</PRE>
*/

public class TMessageServlet extends ServletBase {
    /**
     * Name of the user from the most recent service call. sendErrorResponse and printLog log with
     * it because they take no user parameter. It is a single field on the servlet instance, shared
     * by every request the instance serves.
     */
    private String userName = null;

    // 各キューの情報を格納するハッシュテーブル
    private Hashtable queInfo = new Hashtable();

    // キュー名定数
    private final String Q_MESSAGE = "Q_MESSAGE";

    // メッセージ定数
    private final String MSG_READ_EM    = "Client data read Error:";
    private final String MSG_SESSION_EM = "Session Error. ";
    private final String MSG_SEND_EM    = "Client data send Error:";

    /**
     * These are log-text prefixes only; the client receives the separate error codes passed to
     * sendErrorResponse.
     */
    private final String MSG_SEND_RECV_EM = "Server msg send/recv Error. ";
    private final String MSG_OPEN_EM      = "Server que open Error. ";

    /** 初期処理
    * @param config サーブレット設定情報
    * @exception javax.servlet.ServletException サーブレット例外
    */
    public void init(ServletConfig config) throws javax.servlet.ServletException {
        super.init(config);
        // The queue is built once here, and a missing Q_MESSAGE init parameter makes makeReqQue
        // throw, so initialization fails. makeReqQue does not open the queue; connectMsgServer
        // opens it when a send reports NotOpenException.
        queInfo.put(Q_MESSAGE, makeReqQue(Q_MESSAGE));
    }

    /**
    * サービス処理メイン部 <BR>
    * <DL>
    *   <DT><処理概要>
    *   <DD>クライアントからのメッセージをサーバへ中継し、応答を返します。
    *   <DT><返り値>
    *   <DD>なし
    * </DL>
    * @param request HTTPリクエスト
    * @param response HTTPレスポンス
    * @exception ServletException, IOException サーブレット例外,入出力例外
    * @see TMonitorMsg
    */
    public void service(HttpServletRequest request, HttpServletResponse response)
     throws ServletException, IOException {

        // getSession(false) never creates a session; checkSession decides whether the existing
        // session, possibly null, is acceptable.
        HttpSession session = request.getSession(false);
        if(!checkSession(request, session)) {
             outputLog(WARNER, MSG_SESSION_EM);    //Log出力
             sendErrorResponse(response, "SERVLET_SESSION_EM");
             return;
        }

        //---------ユーザーネームをセット
        String userName = getUserName(session);
        // Stored so that sendErrorResponse, which has no user parameter, logs under this request's
        // user.
        this.userName = userName;

        TMonitorMsg messageMsg;

        try{
            //クライアントからデータを読み込む
            messageMsg = (TMonitorMsg)readClientData(request);
        }
        catch(ServletBaseException e){
           sendErrorResponse(response, "SERVLET_SERVICE_EM");
           outputLog(FATAL, MSG_READ_EM + e, userName);
           return;
        }

       // ---- ボディ不正
       if ( !(messageMsg instanceof  TMessageMsg)
            && !(messageMsg instanceof  TMessageListMsg)) {
            // A null body also lands here, because instanceof is false for null. Only the two
            // notice message types are forwarded; other TMonitorMsg subtypes are rejected.
            sendErrorResponse(response, "SERVLET_SERVICE_EM");
            outputLog(WARNER, "Invalid client data.", userName);
            return;
        }

        //サーバに送信するキューデータを作る
        TQueMsg queMsg = new TQueMsg();
        // The user name travels to the server together with the client's message.
        queMsg.setUserName(userName);
        queMsg.setMsg(messageMsg);

        TQueMsg ans = connectMsgServer((RequesterQueue)queInfo.get(Q_MESSAGE),
                                      queMsg, response, userName);

        // connectMsgServer has already written an error response whenever it returns null, so
        // nothing more is written here.
        if ( ans == null ) {
            return;
        }
        //サーバーから取得データを messageMsg にセット
        messageMsg = (TMonitorMsg)ans.getMsg();

        // The server's reply replaces the client's message and is written back unchanged; a
        // failure to write is only logged.
        try{
            //クライアントへデータ送信
            writeClientData(response, messageMsg);
        }
        catch(ServletBaseException e){
            outputLog(FATAL, MSG_SEND_EM + e, userName);
        }
     }

    // RequesterQueue 作成
    // @param    キュー名(String)
    // @return    RequesterQueue
    private RequesterQueue makeReqQue(String name) throws ServletException {
        String url = null;
        RmiURL rmiUrl = null;

        // サーブレットパラメータ取得
        if((url = getInitParameter(name)) == null) {
            throw new ServletException("Initialize parameter is null. Name=" + name);
        }

        // RmiURLを作成
        rmiUrl = new RmiURL("rmi://" + url);

        // リクエスタキューを作成
        return  new RequesterQueue(rmiUrl);
    }

    // データキューの送信処理、エラー処理
    // @param    RequesterQueue
    // @param    キューデータ(TQueMsg)
    // @param    HttpServletResponse
    // @param    ユーザ名( String )
    // @return   キューデータ (TQueMsg)
    private TQueMsg connectMsgServer(RequesterQueue que, TQueMsg queMsg,
                                  HttpServletResponse response, String user) {
        // Returns the server's reply, or null after writing an error response, so the caller must
        // write nothing when null comes back. Failing to open the queue answers MSG_SERVICE_EM,
        // while send failures answer MSG_SERVER_EM.
        TQueMsg ans = null;

        // Goes round at most twice, until a reply arrives or an error ends it.
        // ServerNotExistsException and a SendException that is not an InvocationException close
        // the queue and go round once more; a send that fails after the queue is opened again, or
        // on that second round, ends it with MSG_SERVER_EM. InvocationException and any other
        // exception send MSG_SERVER_EM and return null.
        for (int retry = 0; retry < 2; retry++) {
            try {

                // サーバーに送信処理&キューからの応答を取得 ココで例外が出た場合は再度送信トライ
                ans = (TQueMsg)que.sendMessage(queMsg);
                super.outputLog(DEBUG, "Server msg send/recv.", user);
                break;
            }
            ///////////////////////////////////////////////////////////////////////////////////
            // Que装置が接続されていない場合
            ///////////////////////////////////////////////////////////////////////////////////
            catch (NotOpenException noe) {
                // A closed queue is handled within the same round: open it, then send once more.
                // Success breaks out of the loop, and any failure here returns instead of going
                // round again.
                try {

                    // キューをOPENにする
                    que.open();
                    super.outputLog(DEBUG, "Queue open.", user);
                    try {

                        // サーバーに送信処理&キューからの応答を取得
                        ans = (TQueMsg)que.sendMessage(queMsg);
                        super.outputLog(DEBUG, "Server msg send/recv.", user);
                        break;
                    }
                    catch (Exception e) {
                        super.outputLog(WARNER, "Server msg send/recv (after open) Error." + e, user);
                        sendErrorResponse(response, "MSG_SERVER_EM");
                        return null;
                    }
                }
                catch (Exception e) {
                    super.outputLog(WARNER, MSG_OPEN_EM + e, user);
                    sendErrorResponse(response, "MSG_SERVICE_EM");
                    return null;
                }
            }
            catch (ServerNotExistsException snee) {
                try {
                    // Close errors are only logged, so the loop still goes round for its retry.
                    que.close();
                }
                catch (Exception ee) {
                    super.outputLog(WARNER, "Queue Close Error. " + ee, user);
                }
                super.outputLog(DEBUG, "Retry RMIQueue open. " + snee, user);
            }
            catch (SendException se) {
                try {
                    que.close();
                }
                catch (Exception ee) {
                    super.outputLog(WARNER, "Queue Close Error. " + ee, user);
                }
                // InvocationException ends the call at once without a retry, unlike the other send
                // failures caught here.
                if (se instanceof InvocationException) {
                    super.outputLog(WARNER, MSG_SEND_RECV_EM + se, user);
                    sendErrorResponse(response, "MSG_SERVER_EM");
                    return null;
                }
                super.outputLog(DEBUG, "Retry RMIQueue open. " + se, user);
            }
            catch (Exception e) {
                super.outputLog(WARNER, MSG_SEND_RECV_EM + e, user);
                try {
                    que.close();
                }
                catch (Exception ee) {
                    super.outputLog(WARNER, "Queue Close Error. " + ee, user);
                }
                sendErrorResponse(response, "MSG_SERVER_EM");
                return null;
            }
        }
        // Reached when both rounds failed without a reply, or when sendMessage itself returned
        // null before the break.
        if (ans == null) {
            sendErrorResponse(response, "MSG_SERVER_EM");
        }
        return ans;
    }

    // エラーレスポンスを送信する
    private void sendErrorResponse(HttpServletResponse res, String message) {
        // The error object carries command SERVLET_ERROR, result false and the given code; if
        // writing it fails, the failure is only logged.
        TServletMsg msg = new TServletMsg();
        msg.setCommand("SERVLET_ERROR");
        msg.setResult(false);
        msg.setError(message);
        try {
            writeClientData(res, msg);
        }
        catch (ServletBaseException e) {
            outputLog(FATAL, MSG_SEND_EM + e, userName);
        }
    }

    /*********************************
    * 返り値：サーブレット情報
    * 関数名：getServletInfo
    * 機　能：サーブレットの情報を返します。
    * 引　数：なし
    *********************************
    */
    public String getServletInfo() {
        return "This is a TMessageServlet program";
    }


    //ログメッセージ出力
    protected void printLog(int mask, String msg) {
        // Sends the mask and text to outputLog with the user name of the most recent request.
        outputLog(mask, msg, userName);
    }

}
