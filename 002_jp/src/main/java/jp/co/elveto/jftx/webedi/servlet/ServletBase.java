/*
 * Shared base for the web EDI servlets. When the class loads, it decides whether the SkyServer
 * hookup is on, and it lazily caches two more feature switches from the system resource. It also
 * resolves the request locale for resource lookups, validates the session, exchanges WebMonitorMsg
 * objects with the client as JSON, and routes log output by bit mask. Subclasses such as
 * UpdateFileServlet call checkSession before doing work and answer through sendErrorResponse or
 * sendSuccsessResponse, which wrap a text in a WebMonitorMsg and pass it to writeClientData. The
 * static mess field, filled by getSystemResource, is shared by every subclass.
 */
package jp.co.elveto.jftx.webedi.servlet;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.co.elveto.jftx.message.WebMonitorMsg;
import jp.co.elveto.jftx.webedi.common.LoggerManager;
import jp.co.elveto.jftx.webedi.common.MessageResources;

import org.apache.log4j.Logger;

import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * ActionServletの共通処理を定義する。
 *
 */
public class ServletBase extends HttpServlet {

	/**
	 * Log-target bits tested by outputLog in the order LOG, OPE, TRACE; they are OR-ed with one of
	 * the level bits below, e.g. FATAL | TRACE.
	 */
	public static final int TRACE      = 2;
	public static final int OPE        = 4;
	public static final int LOG        = 1;
		
	// trace levels
	public static final int FATAL       = 536870912;
	/**
	 * Level bits share one mask with the target bits; outputLog tests DEBUG, INFORMATION, WARNER,
	 * FATAL, ERROR in that order, so a mask holding several levels uses the first that matches.
	 */
	public static final int WARNER      = 268435456;
	public static final int INFORMATION = 1073741824;
	public static final int ERROR       = 67108864;
	public static final int DEBUG       = 134217728;

	/**
	 * Decided once in the static block and not changed afterwards; when true it also disables
	 * redownload in isEnableRedownload.
	 */
	private static boolean isHookupSkyServer = true;
	static{
		isHookupSkyServer = true;
		
		// 動作環境ファイルの設定からSkyServer連携の有無を決定する
		String PROPERTY_FILE = "vic.jplan.properties";
		// System properties serve as defaults, so getProperty below falls back to them for keys
		// the file lacks, such as vic.aom.default.domain.
		Properties sysProp = new Properties(System.getProperties());
		if(sysProp == null){
			sysProp = new Properties();
		}

		FileInputStream in = null;
		try{
			// The file is looked up under the running JRE's lib directory; when it is absent
			// sysProp becomes null, which later selects the system message resource instead.
			File prop = new File(sysProp.getProperty("java.home") + File.separator + "lib" + File.separator + PROPERTY_FILE);
			if(prop.exists()){
				in = new FileInputStream(prop);
				sysProp.load(in);
			}else{
				sysProp = null;
			}
		}catch(Exception e){
			// A read failure leaves sysProp non-null, so the decision below then rests on the
			// system properties alone.
			TraceLog.println(WARNER, "load " + PROPERTY_FILE + " failed.", SystemManager.class, e);
		}finally{
			if(in != null){
				try{
					in.close();
				} catch(Exception e){
				}
			}
		}
		

		// With the file present, hookup is on only when vic.<domain>.sky.server is exactly "true",
		// the domain defaulting to JFT (key vic.JFT.sky.server); without the file the system
		// resource decides, and any value other than "false", including a missing one, turns it
		// on.
		if(sysProp != null){
			String domain = sysProp.getProperty("vic.aom.default.domain");
			if(domain == null){
				domain = "JFT";
			}
			String sky = sysProp.getProperty("vic." + domain + ".sky.server");
			isHookupSkyServer = "true".equals(sky);
		}else{
			MessageResources mess = new MessageResources("system");
			isHookupSkyServer = !"false".equals(mess.getMessage("sky.server"));
		}
	}
	public static boolean isHookupSkyServer(){
		return isHookupSkyServer;
	}
	
	/**
	 * Cached on first call; null means the resource has not been read yet.
	 */
	static Boolean _isEnableRedownload = null;
	/**
	 * True only when enable.redownload is exactly "true" and the SkyServer hookup is off.
	 */
	public static boolean isEnableRedownload(){
		if(_isEnableRedownload == null){
			MessageResources mess = new MessageResources("system");
			_isEnableRedownload = "true".equals(mess.getMessage("enable.redownload"));
		}
		// 再ダウンロード機能が有効でもSkyServer連携ON(Hookup)の場合は再ダウンロード機能は利用させない
		return _isEnableRedownload && !isHookupSkyServer();
	}
	
	static Boolean _isShowEndUnreciveBtn = null;
	/**
	 * Unlike redownload, the button is shown unless show.endunreceive is exactly "false", so a
	 * missing key shows it.
	 */
	public static boolean isShowEndUnreciveBtn(){
		if(_isShowEndUnreciveBtn == null){
			MessageResources mess = new MessageResources("system");
			_isShowEndUnreciveBtn = !"false".equals(mess.getMessage("show.endunreceive"));
		}
		return _isShowEndUnreciveBtn;
	}

	/**
	 * Shared by all subclasses and null until getSystemResource has run; UpdateFileServlet reads
	 * its service address from it.
	 */
	protected static MessageResources mess = null;
	private static boolean isLoadedSystemResource = false;
	
	public String getSystemResource(HttpServletRequest req, String sKey)
	{
		// The class lock makes the first load happen once across threads; the flag is set even
		// when construction fails, so a failed load is not retried and later calls return an empty
		// string.
		synchronized(ServletBase.class){
			if(!isLoadedSystemResource){
				try{
					mess = new MessageResources("system");
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
				isLoadedSystemResource = true;
			}
		}
		if(mess == null) return "";
		
		// E.g. a Locale parameter of ja-JP selects Japanese messages; without the parameter the
		// JVM default locale is used.
		Locale lc = getLocale(req);
			
		return mess.getMessage(lc, sKey);
	}
	
	/**
	 * メッセージリソースからデフォルトの共通メッセージリソースを取得する。<br>
	 *
	 * @param something 未使用
	 * @return 共通メッセージリソース
	 */
	public MessageResources getResources(Object something)
	{
		// Builds a new resource object on each call; the argument is ignored, so UpdateFileServlet
		// can pass its request.
		return new MessageResources("common");
	}

	/**
	 * メッセージリソースから指定された名前のメッセージリソースを取得する。<br>
	 *
	 * @param something 未使用
	 * @param fname リソース名
	 * @return メッセージリソース
	 */
	public MessageResources getResources(Object something, String fname)
	{
		return new MessageResources(fname);
	}
	
	/**
	 * HTTPリクエストより言語（Locale情報）を取得する。<br>
	 * 	リクエストパラメータ「Locale」が無い場合はデフォルトのLocaleを返す<br>
	 * 
	 * @param req HTTPリクエスト
	 * @return Locale
	 */
	Locale getLocale(HttpServletRequest req){
		String sLocale = null;
		if(req != null){
			sLocale = req.getParameter("Locale");
		}
		// An empty parameter is treated like a missing one.
		if(sLocale != null && !sLocale.isEmpty()){
			return Locale.forLanguageTag(sLocale);
		}else{
			return Locale.getDefault();
		}		
	}

	/**
	 * Rejects the request when there is no session, when the client's session id is no longer
	 * valid, or when it differs from the id of the session passed in.
	 */
	protected boolean checkSession ( HttpServletRequest req,HttpSession session)
	{
		if (session == null) {
			outputLog(ServletBase.DEBUG, "Session object is null. " + session);
			return false;
		}
		if (!req.isRequestedSessionIdValid()) {
			outputLog(ServletBase.DEBUG, "Session id from client is invalid. " + req.isRequestedSessionIdValid());
			return false;
		}
		if (!req.getRequestedSessionId().equals(session.getId())) {
			outputLog(ServletBase.DEBUG, "Session id from client is not match to Session object. " + req.getRequestedSessionId() + " != " + session.getId());
			return false;
		}
		return true;
	}

	protected String getUserName ( HttpSession session)
	{
		// Returns null when the attribute was never set; the cast fails if a non-String was stored
		// under USERNAME.
		return (String)session.getAttribute("USERNAME");
	}

	protected void setUserName ( HttpSession session,String userName)
	{
		session.setAttribute("USERNAME", userName);
	}

	/**
	 * クライアントから送信されたデータを読み込む。
	 * @param req
	 * @return
	 * @throws ServletException
	 */
	public Object readClientData(HttpServletRequest req) throws ServletException {
		Object objectData = null;
		ObjectInputStream in = null;
		try {
			// 直接の入力ストリームインターフェス経由でJSON取得
			ByteArrayOutputStream ost = new ByteArrayOutputStream();
			ServletInputStream inputStream = req.getInputStream();
			int nread;
			int isObject = -1;
			byte buffer[] = new byte[4096];
			// The whole body is buffered before parsing; read returns -1 at the end of the stream,
			// which ends the loop.
			while ((nread = inputStream.read(buffer)) > 0) {
				if(isObject < 0) isObject = (buffer[0] == (byte)0xac && buffer[1] == (byte)0xed) ? 1 : 0;
				ost.write(buffer, 0, nread);
			}	
			ost.close();
			
			// POSTデータは「クラス名=URLエンコードされたJSON文字列」の形式
			String sKeyVal = new String(ost.toByteArray());
			// The body is decoded with the platform default charset, and only the part after the
			// first '=' is URL-decoded as UTF-8; e.g. a body X=%7B%7D gives class name X and JSON
			// {}.
			int idxEqual = sKeyVal.indexOf("=");
			// A body without '=' returns null rather than failing.
			if(idxEqual >= 0){
				String sClassName = sKeyVal.substring(0,idxEqual);
				String sJSONdata = URLDecoder.decode(sKeyVal.substring(idxEqual+1), "UTF-8");
			//JSON文字列を指定クラスのオブジェクトに変換
				Class<?> theClass = Class.forName(sClassName, false, ServletBase.class.getClassLoader()).asSubclass(WebMonitorMsg.class);
				ObjectMapper mapper = new ObjectMapper(); 
				objectData = mapper.readValue(sJSONdata, theClass);
			}
			return objectData;
		} catch (Exception e) {
			try{
				in.close();
			}catch(Exception e1){
			}
			outputLog(DEBUG, "Client data read failed. " + e);
			// Any failure here, including bad JSON or an unknown class, is rethrown as
			// ServletException with the cause attached.
			throw new ServletException("Client data read Failed.", e);
		}
	}
	public boolean writeClientData(HttpServletResponse res, Object objectData) throws ServletException {
		try {	
			ObjectMapper mapper = new ObjectMapper();
			// null値の項目は送信しない
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			mapper.enable(SerializationFeature.INDENT_OUTPUT);
			String jsonstr = mapper.writeValueAsString(objectData);
			// Content type and encoding are set before getWriter is called, which is what makes
			// the writer encode in UTF-8.
			res.setContentType("application/json");
			res.setCharacterEncoding("UTF-8");
			res.getWriter().print(jsonstr);
			return true;
		} catch (Exception e) {
			outputLog(DEBUG, "Client data write failed. " + e);
			throw new ServletException("Client data write failed.", e);
		}
	}

	/**
	 * Synchronized on the servlet instance, so log calls on one servlet are serialised.
	 */
	public synchronized void outputLog ( int mask,Object message, String userName,Throwable t)
	{
		if (userName != null) {
			message = message + " [" + userName + "]";
		}
		// Target precedence is LOG, then OPE, then TRACE; a mask with none of these bits writes
		// nothing.
		Logger logger = (mask & LOG)    != 0 ? LoggerManager.getLogger()    :
			(mask & OPE)  != 0 ? LoggerManager.getOpeLogger() :
			(mask & TRACE)   != 0 ? LoggerManager.getTracer()    : null;
		if (logger == null) {
			return;
		}
		// DEBUG output depends on the tracer's debug setting even when another logger was chosen;
		// if that setting is off and no other level bit is set, nothing is written, e.g. DEBUG |
		// TRACE with tracer debug disabled.
		if ((mask & DEBUG) != 0 && LoggerManager.getTracer().isDebugEnabled()) {
			logger.debug(message);
		} else if ((mask & INFORMATION) != 0) {
			logger.info(message);
		} else if ((mask & WARNER) != 0) {
			logger.warn(message);
		} else if ((mask & FATAL) != 0) {
			logger.fatal(message);
		} else if ((mask & ERROR) != 0) {
			logger.error(message);
		}
	}
	
	/**
	 * Shortcut without a user name or throwable.
	 */
	public void outputLog(int mask, Object message){
		outputLog(mask, message, null, null);
	}


	protected void sendErrorResponse ( HttpServletResponse res,String message)
	{
		// The text is sent as the error field of a WebMonitorMsg with result false; a write
		// failure is only logged to the tracer at FATAL, so the caller never sees it.
		WebMonitorMsg msg = new WebMonitorMsg();
		msg.setCommand("SERVLET_ERROR");
		msg.setResult(false);
		msg.setError(message);
		try {
			writeClientData(res, msg);
		} catch (ServletException e) {
			outputLog(ServletBase.FATAL | ServletBase.TRACE, "Error Response sent Error:" + e);
		}
	}

	protected void sendSuccsessResponse ( HttpServletResponse res,String message)
	{
		// Uses the same SERVLET_ERROR command but with result true; a null message is sent as an
		// empty string, and UpdateFileServlet puts its failure count here.
		WebMonitorMsg msg = new WebMonitorMsg();
		msg.setCommand("SERVLET_ERROR");
		msg.setResult(true);
		msg.setError((message == null ? "" : message));
		try {
			writeClientData(res, msg);
		} catch (ServletException e) {
			outputLog(ServletBase.FATAL | ServletBase.TRACE, "Error Response sent Error:" + e);
		}
	}

}
