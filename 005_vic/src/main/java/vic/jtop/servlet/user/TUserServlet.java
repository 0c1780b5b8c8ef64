/*
 * Serves user requests by reading a message object from the HTTP request, dispatching it by
 * message type and command to a TUserFile store, and writing the resulting message back as JSON or
 * in the default format. A login message opens a session, confirms the user, then is forwarded to
 * a message server over an RMI request queue built once in init, and extra parameters are added to
 * the reply. Every other message type needs a valid existing session first. Failures are answered
 * with a TServletMsg error carrying a message key, and no normal reply follows.
 */
package vic.jtop.servlet.user;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;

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
import vic.jplan.util.BundledPropertiesFile;
import vic.jplan.util.SystemManager;
import vic.jtop.message.TLoginMsg;
import vic.jtop.message.TQueMsg;
import vic.jtop.message.TServletMsg;
import vic.jtop.message.TUserListMsg;
import vic.jtop.message.TUserMsg;
import vic.jtop.message.info.TUserInfo;

/**
 * ユーザ情報サーブレット
 */


public class TUserServlet extends ServletBase {

	private String userName = null;		// ユーザー名称
	private TUserFile userFile = null;
	/**
	 * Maps a queue name to its RequesterQueue; it is filled once in init and shared by every
	 * request this servlet instance handles.
	 */
	private Hashtable queInfo = new Hashtable();
	private final String Q_MESSAGE = "Q_MESSAGE";

	public void init( ServletConfig con ) throws ServletException {
		super.init( con );

		// Both PATH and FILE must be present as init parameters, otherwise the servlet fails to
		// start.
		String path = getInitParameter( "PATH" );
		if( path == null ){
			outputLog( FATAL, "Invalid parameter. PATH" );
			throw new ServletException( "Invalid parameter. PATH" );
		}
		String file = getInitParameter( "FILE" );
		if( file == null ){
			outputLog( FATAL, "Invalid parameter. FILE" );
			throw new ServletException( "Invalid parameter. FILE" );
		}

		// The store receives the servlet itself as its third argument.
		userFile = new TUserFileText( path, file, this );

		// The init parameter named Q_MESSAGE supplies the RMI address; makeReqQue throws if it is
		// absent, so startup fails without it.
		queInfo.put( Q_MESSAGE, makeReqQue( Q_MESSAGE ));

	}

	//　サービス　ユーザ確認、参照、更新、削除、追加、全ユーザID取得
	public void service( HttpServletRequest req, HttpServletResponse res ) 
	throws ServletException, IOException {
		
		Object 		msg  		= null;
		HttpSession session  	= null;
		boolean		 isJSON	    = false;
		String		userName	= null;		// ユーザー名称

		try{
			msg = readClientData( req );
			// Any non-null request attribute named isJSON selects the JSON writer for the normal
			// reply at the end of service.
			isJSON = req.getAttribute("isJSON")==null?false:true;
		}
		catch( ServletBaseException e ){
			sendErrorResponse( res, "SERVLET_SERVICE_EM", userName );
			outputLog( FATAL, "Client data read Error. "+e );
			return;
		}

		if( msg instanceof TLoginMsg ){

			TLoginMsg   loginMsg = (TLoginMsg)msg;
			TUserInfo   info     = loginMsg.getUserInfo();

			// A session check uses getSession(false), so it never creates a session; on success
			// the request object itself is returned with result true.
			if( "SESSIONCHK".equals( loginMsg.getCommand() ) ) {
				if( checkSession( req, req.getSession(false) ) == false ){
					outputLog( WARNER, "Session Error." );
					sendErrorResponse( res, "SERVLET_SESSION_EM", userName );
					return;
				}
				((TLoginMsg)msg).setResult( true );
			}
			else {
				// Login creates the session if needed and stores the user ID in it before
				// confirmation, so later requests can read it back with getUserName.
				session	 		= req.getSession( true  );
				userName 		= info.getUserId();
				setUserName( session, userName );
	
				msg = userFile.confirmRecord( loginMsg );
				
				//	ログイン時、タイムゾーンIDの設定
				if( loginMsg.isEntry()) {
					// The reply carries the ID of the server's default time zone, set only when
					// isEntry is true.
					TimeZone	dtz = TimeZone.getDefault();
					if (dtz != null) loginMsg.setTimeZoneID(dtz.getID());
				}

				outputLog( INFORMATION, "User Confirm complete.", userName );

				//　メッセージサーバ接続
				TQueMsg 	queMsg = new TQueMsg();
				queMsg.setUserName(userName);
				queMsg.setMsg(loginMsg);
				// A null answer means connectMsgServer has already sent the error response, so
				// service just returns.
				TQueMsg			ans	= connectMsgServer((RequesterQueue) queInfo.get(Q_MESSAGE), queMsg, res, userName);
				if(ans == null)					// メッセージサーバ接続エラー
					return;

				msg = ans.getMsg();
				// The message server's reply replaces the outgoing message and must be a TLoginMsg
				// for this cast to succeed.
				loginMsg = (TLoginMsg) msg;
				// Missing license info marks the login as failed with COMMON_LICENSE_EM, but the
				// reply is still written normally below.
				if (loginMsg.getLicenseInfo() == null) {
					loginMsg.setResult(false);
					loginMsg.setError("COMMON_LICENSE_EM");
					outputLog( WARNER, "License info get Error." );
				}

				HashMap<String, Object> mapdata = loginMsg.getExParam();

				// The property key is built from the domain; with no domain set it becomes
				// vic.JFT.sky.server, and only the exact value "false" turns the flag off, so an
				// absent property yields true.
				String domain = SystemManager.getProperty( "vic.aom.default.domain" );
				if( domain == null ){
					domain = "JFT";
				}
				String sky = SystemManager.getProperty( "vic."+domain+".sky.server" );
				Boolean isHookupSkyServer = ("false".equals(sky)? false : true);

				// HULFT用の追加情報
				// monitor.propertiesから取得する
				String hulftVersion = "";
				try{
					String sURL = req.getRequestURL().toString();
					int idx1stSlush = sURL.indexOf('/',8);
					sURL = sURL.substring(0, idx1stSlush);

					// monitor.properties is fetched from the same host that received this request.
					BundledPropertiesFile monitorProp = new BundledPropertiesFile( new URL(sURL), "/JPLAN/lib/resource/monitor.properties" );
					hulftVersion = monitorProp.getValue("hulft.version");
					if( hulftVersion == null )
						hulftVersion = "";
				}
				catch( Exception e ){
					outputLog( WARNER, e.getMessage() );
				}

				mapdata.put("isHookupSkyServer", isHookupSkyServer);
				mapdata.put("hulft.version", hulftVersion);
			}
		}
		else{
			session = req.getSession( false );
			if( checkSession( req, session ) == false ){
				outputLog( WARNER, "Session Error." );
				sendErrorResponse( res, "SERVLET_SESSION_EM", userName );
				return;
			}
			userName = getUserName( session );

			if( msg instanceof TUserListMsg ){
				TUserListMsg  userListMsg = (TUserListMsg)msg;
				String command = userListMsg.getCommand();
				
				// A USER_LIST command fills the list; any other command sends the received message
				// back unchanged.
				if( command.equals( "USER_LIST" )){
					msg = userFile.getAllUserID( userListMsg );
					outputLog( INFORMATION, "Get All userId complete.", userName );
				}
			}

			else if( msg instanceof TUserMsg ){

				TUserMsg  userMsg = (TUserMsg)msg;
				String command = userMsg.getCommand(); 

				// An unrecognised command on a TUserMsg falls through and the request message is
				// echoed back as the reply.
				if( command.equals( "REFER" ) ){
	 				msg = userFile.inquiryRecord( userMsg );
	 				outputLog( INFORMATION, "User Inquiry complete.", userName );
				}
				else if( command.equals( "ADD" ) ){
	 				msg = userFile.insertRecord( userMsg );
	 				outputLog( INFORMATION, "User Insert complete.", userName );
				}
				else if( command.equals( "DELETE" ) ){
	 				msg = userFile.deleteRecord( userMsg );
	 				outputLog( INFORMATION, "User delete complete.", userName );
				}
				else if( command.equals( "UPDATE" ) ){
	 				msg = userFile.replaceRecord( userMsg );
	 				outputLog( INFORMATION, "User Replace complete.", userName );
				}
			}
			else {
				sendErrorResponse( res, "SERVLET_SERVICE_EM", userName );
				outputLog( WARNER, "Invalid client data.", userName );
				return;
			}
		}

		// A failure while writing the reply can only be logged, since the response may already be
		// partly sent.
		try{
			// 送信データをJSON文字列にする
			if(isJSON){
	  	        writeClientJSONData( res, msg );
			}
			else{
				writeClientData( res, msg );
			}
		}
		catch( ServletBaseException e ){
			outputLog( FATAL, "Client data send Error. "+e, userName );
		}
	}

	/**
	 * Builds a failed SERVLET_ERROR message carrying the given message key and writes it with
	 * writeClientData, without a JSON branch; a write failure is only logged.
	 */
	private void sendErrorResponse( HttpServletResponse res, String message, String userName ) {

		TServletMsg sendMsg = new TServletMsg();
		sendMsg.setCommand( "SERVLET_ERROR" );
		sendMsg.setResult( false );
		sendMsg.setError( message );

        try{
			writeClientData( res, sendMsg );
        }
        catch( Exception e ){
			outputLog( FATAL, "Client data sent Error:"+e, userName );
        }

	}

	/*
	  ログを出力する。
	  @param mask マスク
	  @param msg メッセージ
	 */
	public void printLog( int mask, String msg ) {
		outputLog( mask, msg, userName );
	}
	
	/***
	 * リクエストキューの作成
	 *
	 */
	private RequesterQueue makeReqQue(String nm) throws ServletException {
		String url = null;
		RmiURL rmiUrl = null;

		if((url = getInitParameter(nm)) == null)
			throw new ServletException("Initialize parameter is null. Name="+nm);

		rmiUrl = new RmiURL("rmi://"+url);
		return(new RequesterQueue(rmiUrl));
	}

	

	/**
	 * メッセージサーバとの接続
	 * @param que リクエストキュー
	 * @param queMsg 送信データ
	 * @param response レスポンス
	 * @param user ユーザー名称
	 * @return TQueMsg 受信データ。接続失敗＝null
	 */
	private TQueMsg connectMsgServer(RequesterQueue que, TQueMsg queMsg, HttpServletResponse response, String user){
		TQueMsg		ans = null;

		// The loop repeats until a send succeeds or an error path returns null;
		// ServerNotExistsException and SendException other than InvocationException close the
		// queue and go round again.
		while (true){
			try {
				ans = (TQueMsg) que.sendMessage(queMsg );
				outputLog( DEBUG, "Server msg send/recv." , user);
				break;
			}
			catch(NotOpenException noe){
				try{
					que.open();
					outputLog( DEBUG, "Queue open." , user);
					try {
						ans = (TQueMsg) que.sendMessage(queMsg );
						outputLog( DEBUG, "Server msg send/recv." , user);
						break;
					}
					catch(Exception e){
						outputLog( WARNER, "Server msg send/recv (after open) Error."+e , user);
						sendErrorResponse( response, "COMMON_SYSTEM_EM", user );
						return( null );
					}
				}catch(Exception e){
					outputLog( WARNER, "Server que open Error. "+e , user);
					sendErrorResponse( response, "COMMON_SERVICE_EM", user );
					return( null );
				}

			}
			catch(ServerNotExistsException snee){
				// サーバ接続エラー時は接続しなおす
				try{
					que.close();
				}catch(Exception e){
					outputLog( WARNER, "Queue Close Error. "+e , user);
				}
				outputLog( DEBUG, "Retry RMIQueue open. "+snee , user);
			}
			catch(SendException se){
				// その他の送信エラーの場合もいったん回線をクローズ後、さらに再接続する
				try{
					que.close();
				}catch(Exception e){
					outputLog( WARNER, "Queue Close Error. "+e , user);
				}
				// An InvocationException, a kind of SendException, is not retried and ends the
				// attempt with COMMON_SYSTEM_EM.
				if(se instanceof InvocationException){
					outputLog( WARNER, "Server msg send/recv Error. "+se , user);
					sendErrorResponse( response, "COMMON_SYSTEM_EM", user );
					return( null );
				}
				outputLog( DEBUG, "Retry RMIQueue open. "+se , user);
			}
			catch(Exception e){
				outputLog( WARNER, "Server msg send/recv Error. "+e , user);
				try{
					que.close();
				}catch(Exception ex){
					outputLog( WARNER, "Queue Close Error. "+ex , user);
				}
				sendErrorResponse( response, "COMMON_SYSTEM_EM", user );
				return( null );
			}
		}

		return(ans);
	}
}
