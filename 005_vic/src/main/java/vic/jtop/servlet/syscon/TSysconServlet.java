/*
 * Starts or stops every AOMServer known to a MasterAgent in answer to one client command. init
 * reads two MasterAgent addresses and a port from init parameters. service checks the session,
 * reads a TSystemMsg and asks the MasterAgent for the server list through getAOMServers, using the
 * first address, or the second if the channel cannot be built. It gathers each server's agent
 * address, then calls startAOMServer or stopAOMServer on each agent's N_AGENT channel, passing
 * that server's property. The client's own TSystemMsg goes back with its result flag set, and any
 * failure ends the request with an error code.
 */
package vic.jtop.servlet.syscon;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import vic.jplan.servlet.ServletBase;
import vic.jplan.servlet.ServletBaseException;
import vic.jplan.sys.AOMChannel;
import vic.jplan.sys.AOMInetAddress;
import vic.jplan.sys.AOMRootProperty;
import vic.jplan.sys.AOMServerProperty;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jtop.message.TServletMsg;
import vic.jtop.message.TSystemMsg;

/**
 * システムコントロールのイベント処理クラス <BR>
 * <BR>
 * <PRE>
 * *****************************************************************
 * システムコントロールのイベント処理クラス
 * *****************************************************************</PRE>
 * 
 */
public class TSysconServlet extends ServletBase
{
    // AOMServerのIPAddress
    protected String[] ipAddress;

    // AOMServerのPORT
    protected int portNo;

    /**
    * 初期処理
    *
    * @param config  サーブレット設定情報
    * @exception javax.servlet.ServletException  サーブレット例外
    */
    public void init(ServletConfig config) throws javax.servlet.ServletException
    {
        super.init(config);

        //コンフィグクラスで設定サーバーのIPAddressを取得のため
        ipAddress = new String[2];

        //AOMServerのIPAddressを取得
        ipAddress[0] = config.getInitParameter("AOM_ADDR1");

        // Both addresses are required at startup, even though the second is used only when a
        // channel cannot be built on the first.
        if(ipAddress[0] == null)
        {
            outputLog(FATAL, "Invalid parameter. AOM_ADDR1");
            throw new javax.servlet.ServletException("Invalid parameter. [AOM_ADDR1]");
        }

        ipAddress[1] = config.getInitParameter("AOM_ADDR2");

        if(ipAddress[1] == null)
        {
            outputLog(FATAL, "Invalid parameter. AOM_ADDR2");
            throw new javax.servlet.ServletException("Invalid parameter. [AOM_ADDR2]");
        }

        //AOMServerのポートNOを取得
        String port = config.getInitParameter("AOM_PORT");

        if(port == null)
        {
            outputLog(FATAL, "Invalid parameter. AOM_PORT");
            throw new javax.servlet.ServletException("Invalid parameter. [AOM_PORT]");
        }

        //(String)->(int)
        try
        {
            // A non-numeric value such as "80a" makes parseInt throw NumberFormatException, which
            // becomes the same ServletException, so the servlet fails to initialize.
            portNo = (Integer.parseInt(port));
        }
        catch(Exception e) 
        {
            outputLog(FATAL, "Invalid parameter. AOM_PORT");
            throw new javax.servlet.ServletException("Invalid parameter. [AOM_PORT]");
        }
    }


    /**
    * サービス処理メイン部 <BR>
    * <DL>
    * <DT><処理概要>
    * <DD>全AOMServerの起動または停止を行います。
    * <DT><返り値>
    * <DD>なし
    * </DL>
    * @param req  HTTPリクエスト
    * @param res  HTTPレスポンス
    * @exception              ServletException サーブレット例外
    * @exception           IOException 入出力例外
    */
    public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
    {
        //---------既存セッションを取得
        HttpSession session = req.getSession(false);

        //セッションチェック(ServletBase#checkSession)
        if(!checkSession(req, session))
        {
            outputLog(WARNER, "Session Error.");
            // No user is known yet at this point, so the error is logged with a null user name.
            sendErrorResponse(res, "SERVLET_SESSION_EM", null);
            return;
        }

        //---------ユーザーネームをセット
        String userName = getUserName(session);
        outputLog(DEBUG, "Service for " + userName + ".");


        AOMChannel aomChannel = null;

        //AOMServer数
        int count = 0;

        //サーバーからの返信メッセージ
        Object objRtn = null;

        //フロントからの送信データを読む
        Object obj;

        try
        {
            //クライアントからデータを読み込む
            obj = readClientData(req);
        }
        catch(Exception e)
        { 
           // Any exception from reading is answered as a service error, not only
           // ServletBaseException.
           sendErrorResponse(res, "SERVLET_SERVICE_EM", userName);
           outputLog(FATAL, "Client data read Error:" + e);
           return;
        }

        //---ボディー不正
        if (!(obj instanceof TSystemMsg))
        {
            // A null body also fails instanceof and ends here.
            sendErrorResponse(res, "SERVLET_SERVICE_EM", userName);
            outputLog(WARNER, "Invalid client data.", userName);
            return;
        }

        // ---- フロントからの送信データを変換
        TSystemMsg scs = (TSystemMsg)obj;

        // The command is validated only after the server list has been fetched, so an unknown
        // command still makes a call to the MasterAgent.
        String request = scs.getCommand();

        //MasterAgentの変換後アドレス (2系統)
        String[] chgAddr = new String[2];

        //----------MasterAgentへのAOMChannelを作成 (1系統目)
        try
        {
            // Any exception while building the address or the channel on the first address
            // switches to the second. The fallback covers only creating the channel, not the later
            // getAOMServers call.
            AOMInetAddress magent =  new AOMInetAddress(ipAddress[0],portNo);//AOMInetAddress
            chgAddr[0] = magent.toString();
            outputLog(DEBUG,"TLogServlet#getAOMInetAddress()_1 " + ipAddress[0] + "->" + chgAddr[0] + ".");
            aomChannel = new AOMChannel(magent, "M_AGENT");
        }

        //失敗したときは2系統目のIPAddressで作成
        catch(Exception e)
        {
            try
            {
                AOMInetAddress magent =  new AOMInetAddress(ipAddress[1],portNo);//AOMInetAddress
                chgAddr[1] = magent.toString();
                outputLog(DEBUG,"TLogServlet#getAOMInetAddress()_2 " + ipAddress[1] + "->" + chgAddr[1] + ".");
                aomChannel = new AOMChannel(magent, "M_AGENT");
            }
            catch(Exception e2)
            {
                // An attempt that failed before toString leaves its chgAddr slot null, so that
                // address is logged as null.
                String msg = "MasterAOM AOMChannel create error. IPAddress[0]: " + chgAddr[0] +
                             " IPAddress[1]: " + chgAddr[1];
                outputLog(FATAL, msg + e2, userName);
                try
                {
                    writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
                }
                catch(Exception e3)
                {
                    outputLog(FATAL, "Client data send Error. " + e3, userName);
                    return;
                }
                return;
            }
        }

        try
        {
            //MasterAgentからAOMServer一覧を取得
            objRtn = aomChannel.call("getAOMServers",null);

            //AOMChannelのクローズ
            aomChannel.close();

            // A null reply is answered with COMMON_SERVICE_EM, while the other failures in this
            // method send COMMON_SYSTEM_EM.
            if(objRtn == null ) 
            {
                String msg = "MasterAgent AOMChannel call error. call: [getAOMServers]";
                outputLog(WARNER, msg, userName);

                try
                {
                    writeClientData(res, createReturnMsg(scs, false, "COMMON_SERVICE_EM"));
                }
                catch(Exception e2)
                {
                    outputLog(FATAL, "Client data send Error. " + e2, userName);
                    return;
                }
                return;
            }
        }
        catch(Exception e)
        {
            aomChannel.close();
            String msg = "MasterAgent AOMChannel call error. call: [getAOMServers] ";
            outputLog(FATAL, msg + e, userName);

            try
            {
                writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
            }
            catch(Exception e2)
            {
                outputLog(FATAL, "Client data send Error. " + e2, userName);
            }
            return;
        }

        AOMServerProperty[] property;

        try
        {
            // A reply that is not an AOMRootProperty makes the cast throw, and the catch below
            // handles it. An empty server list is treated as an error, so the later loops run at
            // least once.
            property = ((AOMRootProperty)objRtn).getAOMServerProperties();

            //サーバーの個数
            count = property.length ;

            if(count == 0)
            {
                outputLog(FATAL, "AOMServerProperty no data." , userName);
                try
                {
                    writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
                }
                catch(Exception e2)
                {
                    outputLog(FATAL, "Client data send Error. " + e2, userName);
                }
                return;
            }
        }
        catch(Exception e)
        {
            outputLog(FATAL, "AOMServerProperty cannot get error." + e, userName);

            try
            {
                writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
            }
            catch(Exception e2)
            {
                outputLog(FATAL, "Client data send Error. " + e2, userName);
            }
            return;
        }

        // Every server's agent address is collected before any command is sent. A missing address
        // therefore stops the request before any server is started or stopped.
        AOMInetAddress[] agent = new AOMInetAddress[count];

        try
        {
            for(int g = 0; count > g; g++)
            {
                agent[g] = property[g].getAOMAgentProperty().getAOMAgentAddress();

                // A server without an agent address is reported by name, and the whole request
                // fails.
                if( agent[g] == null )
                {
                    String msg = "AOMInetAddress cannot get error. AOMServerName:" + property[g].getName();
                    outputLog(FATAL, msg, userName);
                    try
                    {
                        writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
                    }
                    catch(Exception e)
                    {
                        outputLog(FATAL, "Client data send Error. " + e, userName);
                        return;
                    }
                    return;
                }
            }
        }
        catch(Exception e)
        {
            String msg = "AOMInetAddress cannot get error.";
            outputLog(FATAL, msg, userName);

            try
            {
                writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
            }
            catch(Exception e2)
            {
                outputLog(FATAL, "Client data send Error. " + e2, userName);
            }
            return;
        }


        //フロントからのコマンドで実行するサービスを決める
        String service = null;

        // Matching is exact and case-sensitive, so "stop" falls into the error branch.
        if(request.equals("STARTUP"))
        {
            //サーバーノードの起動
            service = "startAOMServer";
        }
        else if(request.equals("STOP"))
        {
            //サーバーノードの停止
            service = "stopAOMServer";
        }
        else
        {
            //上記以外だと、エラーを返信
            String msg = "Applet request unKnown error. request:" + request;
            outputLog(FATAL, msg, userName);
            try
            {
                writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
            }
            catch(Exception e)
            {
                outputLog(FATAL, "Client data send Error. " + e, userName);
            }
            return;
        }

        //サービスに渡すパラメータ (AOMServerProperty)
        Object[] para = new Object[1];

        //サーバー数だけ実行
        for(int i = 0; i < count; i++)
        {

            //AOMServer単位で該当するエージェントのアドレスでAOMChannelを作成
            try
            {
                // The same one-element para array is reused, with para[0] overwritten for each
                // server. With two servers, for example, stopAOMServer is called twice, each time
                // with that server's property on that server's agent.
                para[0] = property[i];
                // The agent address is rebuilt from its host address and port. Its string form
                // overwrites chgAddr[0] and is used only in this round's log messages.
                AOMInetAddress aia = new AOMInetAddress(agent[i].getHostAddress(), agent[i].getPort());
                chgAddr[0] = aia.toString();
                outputLog(DEBUG,"ServerThread#run:" + agent[i] + "->" + chgAddr[0] + ".");

                aomChannel = new AOMChannel(aia, "N_AGENT");
            }
            catch(Exception e)
            {
                String msg = "AOMChannel create error. call:[" + service + "]" +
                             " AOMServerName:" + property[i].getName() + " AOMInetAddress:" +
                             chgAddr[0] + "(" + agent[i] + ")";

                outputLog(FATAL, msg + e, userName);
                try
                {
                    writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
                }
                catch(Exception e2)
                {
                    outputLog(FATAL, "Client data send Error. " + e2, userName);
                    return;
                }
                return;
            }
            //serviceで指定のサービスを実行
            try
            {
                // Servers are handled one at a time, and the first failure stops the loop. Servers
                // before it have already received the command, later ones have not, and the client
                // gets result false.
                aomChannel.call(service, para);

                //チャネルのクローズ
                aomChannel.close();
            }
            catch(Exception e)
            {
                aomChannel.close();
                //ERR_INVALID_STATUS の場合はエラーとしない
                if(e.toString().indexOf("ERR_INVALID_STATUS") == -1)
                {
                    String msg = "AOMChannel call error. call:[" + service + "]" +   
                             " AOMServerName:" + property[i].getName() + " AOMInetAddress:" +
                             chgAddr[0] + "(" + agent[i] + ")";

                    outputLog(FATAL, msg + e, userName);

                    try
                    {
                        writeClientData(res, createReturnMsg(scs, false, "COMMON_SYSTEM_EM"));
                    }
                    catch(Exception e2)
                    {
                        outputLog(FATAL, "Client data send Error. " + e2, userName);
                        return;
                    }
                    return;
                }
            }
        }

        try
        {
            // Success is written only after every server's call either returned or failed with
            // ERR_INVALID_STATUS. The empty error string is ignored, because createReturnMsg sets
            // an error only on failure.
            writeClientData(res, createReturnMsg(scs, true, ""));
        }
        catch(ServletBaseException e)
        {
            outputLog(FATAL, "Client data send Error. " + e, userName);
        }
    }

    // エラーレスポンスを送信する
    private void sendErrorResponse(HttpServletResponse res, String message, String userName)
    {
        // The error object carries command SERVLET_ERROR, result false and the given code; if
        // writing it fails, the failure is only logged.
        TServletMsg msg = new TServletMsg();
        msg.setCommand("SERVLET_ERROR");
        msg.setResult(false);
        msg.setError(message);

        try
        {
            writeClientData(res, msg);
        }
        catch(ServletBaseException e)
        {
            outputLog(FATAL, "Client data sent Error:" + e, userName);
        }
    }

    // 戻り情報を作成する
    private TSystemMsg createReturnMsg(TSystemMsg sysMsg, boolean result, String errorMsg)
    {
        //実行結果セット
        sysMsg.setResult(result);

        sysMsg.getCommand();

        //失敗時はエラーメッセージをセット
        if(!result)
        {
            // Only failures set an error, so on success any error value already in the incoming
            // message stays as it was.
            sysMsg.setError(errorMsg);
        }

        // The client's own message object is returned, so the reply keeps the command the client
        // sent.
        return sysMsg;
    }
    
    /**
     * Formats the current time as yyyy/MM/dd HH:mm:ss in the time zone given by
     * DateTimeObject.getDefaultTimeZone.
     */
    private String getSysDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdf.setTimeZone(DateTimeObject.getDefaultTimeZone());
        return sdf.format(date);
    }
}
