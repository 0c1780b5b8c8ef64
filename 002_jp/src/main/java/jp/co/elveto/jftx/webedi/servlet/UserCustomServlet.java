/*
 * Handles a user's profile settings page over HTTP: after session and service-availability checks,
 * the "cmd" parameter sends the request to a read path (INIT) or an update path (UPDATE). Both
 * paths call the remote user web service through a UserServiceStub built from the configured ip,
 * port and "service.User" name, sharing ConnectionHelper's connection manager. The read path loads
 * the stored profile, fills in a default view count and copies name and count into the session's
 * LoginUserInfo before returning it. The update path decodes the submitted name and passwords,
 * re-encrypts the passwords with encryptPassword, and writes the session only after the service
 * reports success.
 */
package jp.co.elveto.jftx.webedi.servlet;

import java.net.URLDecoder;
import java.util.Base64;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.co.elveto.jftx.common.ConnectionHelper;
import jp.co.elveto.jftx.common.DataCrypter;
import jp.co.elveto.jftx.webedi.common.Constants;
import jp.co.elveto.jftx.webedi.common.LoggerManager;
import jp.co.elveto.jftx.webedi.common.MessageResources;
import jp.co.elveto.jftx.webedi.common.ServiceManager;
import jp.co.elveto.jftx.webedi.common.SessionControler;
import jp.co.elveto.jftx.webedi.common.Utils;
import jp.co.elveto.jftx.webedi.common.WebEdiInfo;
import jp.co.elveto.jftx.webedi.form.UserCustomForm;
import jp.co.elveto.jftx.webedi.message.UserInfoMsg;
import jp.co.elveto.jftx.xml.schema.jftweb.LoginUserInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.SetUserProfileRequest;
import jp.co.elveto.jftx.xml.schema.jftweb.UserProfileInfo;
import jp.co.elveto.jftx.xml.schema.jftweb.UserProfileRequest;
import jp.co.elveto.jftx.xml.wsdl.jftweb.UserServiceStub;

public class UserCustomServlet extends ServletBase {

	/**
	 * Result codes from setUserProfile: SUCCESS (0) means the update was applied, and FAILED*2
	 * (-2) is the code mapped to the weak-new-password message.
	 */
	private final int FAILED = -1;
	private final int SUCCESS = 0;
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		outputLog(ServletBase.DEBUG | ServletBase.TRACE, "Download Service Start.");
		
	}	
	
	public void service(HttpServletRequest request, HttpServletResponse res)
			throws ServletException {				
		HttpSession session = request.getSession();	
		// Two checks run in order: the base-class session check, then the presence of the
		// "WebEdiInfo" attribute, which must exist before the session's login data is read below.
		if (!checkSession(request, session)) {
			this.outputLog(ServletBase.WARNER | ServletBase.TRACE, "Session Error.");
			sendErrorResponse(res, "exception.session");
			return;
		}	
		if (session.getAttribute("WebEdiInfo") == null) {
			this.outputLog(ServletBase.WARNER | ServletBase.TRACE, "Session Error.");
			sendErrorResponse(res, "exception.session");
			return;
		}
		WebEdiInfo ediInfo = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = ediInfo.getLoginUserInfo();		
		String logUserId = userInfo.getUserId();

		String ip = mess.getMessage("service.ip");
		String port = mess.getMessage("service.port");
			
		// While the ServiceManager.isService flag is false, every command gets the service-off
		// message instead of reaching the web service.
		if (!ServiceManager.isService) {
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, "Actions Servlet", "outside service."));
			sendErrorResponse(res, "service_off.message");
			return;
		}	

		String sCmd = request.getParameter("cmd");		
				
		// Any other "cmd" value, or none, falls through and returns without writing a response.
		if ("INIT".equals(sCmd)) {
			UserInit(request, res, logUserId, ip, port);
			return;
			
		} else if ("UPDATE".equals(sCmd)) {
			UserUpdate(request, res, logUserId, ip, port);
			return;
		}
	}
	
	/**
	 * Loads the stored profile with one getUserProfile call keyed by the session's user ID; a
	 * service failure sends the system error response and rethrows as ServletException, so the
	 * code after the try block runs only with a fetched profile.
	 */
	void UserInit(HttpServletRequest request, HttpServletResponse res, String logUserId, String ip, String port) throws ServletException {
		String procName = "User init process.";	

		MessageResources messComm = getResources(request);
		Locale locale = getLocale(request);
		String actionName = messComm.getMessage(locale, "action.userinit");

		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_START));
		WebEdiInfo info = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = info.getLoginUserInfo();

		String userId = userInfo.getUserId();

		UserProfileInfo userProfileInfo = null;
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start web service."));
		String service = mess.getMessage("service.User");
		String url = Utils.getURL(ip, port, service);
		UserServiceStub stub;
		try{
			stub = new UserServiceStub(url);
			LoggerManager.getTracer().debug(Utils.getURL(ip, port, service));
			UserProfileRequest reqDoc = new UserProfileRequest();
			reqDoc.setUserid(userId);
			// Puts the shared connection manager into the stub's configuration context so this
			// call draws its HTTP connections from ConnectionHelper's pool.
			stub._getServiceClient().getServiceContext().getConfigurationContext()
	    		.setProperty("MULTITHREAD_HTTP_CONNECTION_MANAGER", ConnectionHelper.getConnectionManager());
			userProfileInfo = stub.getUserProfile(reqDoc).getUserProfileInfo();
		} catch (Exception e){
			LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SERVICE_ERR + "URL=" + url));	
			LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, "URL=" + url), e);
			super.sendErrorResponse(res, "exception.system");
			throw new ServletException(e);
		}finally{
			try{
				// Runs on success and failure alike, closing pooled connections idle for 30000 ms
				// (30 seconds); an error here is only logged so it cannot replace the call's own
				// outcome.
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000L);
			}catch(Exception e){
				LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, "ConnectionManager close error. "), e);
			}
		}
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End Web Service."));

		String userName = userProfileInfo.getUserNm();
		if (userName == null) {
			userName = "";
		}
		int maxViewCnt = userProfileInfo.getViewCnt();
		// A stored count of zero or less is replaced by the "text.viewcnt.default" message value;
		// e.g. a stored 0 becomes that default, while a stored 25 is kept.
		if (maxViewCnt <= 0) {
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "set max view count."));
			
			int defaultViewCnt = Integer.parseInt(mess.getMessage("text.viewcnt.default"));
			maxViewCnt = defaultViewCnt;
		}


	
		UserCustomForm userCustomForm = new UserCustomForm();
		userCustomForm.setUserName(userName);
		userCustomForm.setMaxViewCnt(Integer.toString(maxViewCnt));		
	
		
		// Copies the resolved name and count into the session's LoginUserInfo so later requests
		// see the loaded profile.
		userInfo.setUserNm(userName);
		userInfo.setViewCnt(maxViewCnt);	
		
		if (userInfo.getViewCnt() <= 0) {
			LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "set default view count."));

			int defaultViewCnt = Integer.parseInt(mess.getMessage("text.viewcnt.default"));
			userInfo.setViewCnt(defaultViewCnt);
		}
	
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getOpeLogger().debug(LoggerManager.createMessage(logUserId, procName, userCustomForm.toString()));
		}
		UserInfoMsg message = new UserInfoMsg();	
		// A failure to write the reply is logged as FATAL but not rethrown, so the end-of-process
		// trace is still written.
		try {
			message.setResult(true);
			message.setUserInfo(userInfo);		
			writeClientData(res, message);

		} catch (ServletException e) {
			this.outputLog(ServletBase.FATAL | ServletBase.TRACE, "Client data sent Error:" + e, logUserId, null);
		}
				
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_END));
	}
	
	/**
	 * Encrypts with AES in CBC mode with PKCS5 padding, using key and IV bytes taken from fixed
	 * literals, then returns the ciphertext as Base64 text. Because key and IV never change, equal
	 * inputs give equal outputs. Example: a 5-byte password pads to one 16-byte block, which
	 * encodes to 24 Base64 characters. Both getBytes calls use the platform default charset, and
	 * any failure prints the stack trace and returns "".
	 */
	public static String encryptPassword(String orgstring) {
		
		byte[] keycode = "AES_KEY_16_BYTES".getBytes();
		byte[] ivcode = "AES_IV__16_BYTES".getBytes();
		SecretKey key = new SecretKeySpec(keycode, "AES");
		IvParameterSpec iv = new IvParameterSpec(ivcode);
		
		try {
			Cipher encrypter = Cipher.getInstance("AES/CBC/PKCS5Padding");
			encrypter.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] bytes = encrypter.doFinal(orgstring.getBytes());
			return new String(Base64.getEncoder().encode(bytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Builds the update from request parameters, sends it with setUserProfile, and updates the
	 * session only when the result is SUCCESS; a bad view count, an undecodable password block or
	 * a service error each end in an error response.
	 */
	void UserUpdate(HttpServletRequest request, HttpServletResponse res, String logUserId, String ip, String port) throws ServletException {
		String procName = "User Customer";	

		MessageResources messComm = getResources(request);
		Locale locale = getLocale(request);
		String actionName = messComm.getMessage(locale, "action.usercustom");

		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_START));

		WebEdiInfo webEdiInfo = SessionControler.getWebEdiInfo(request);

		UserCustomForm userCustomForm = new UserCustomForm();
		
		// encrypted "oldPwd=...&newPwd=..." pairs
		String xParam = request.getParameter("passwords");
		if (xParam != null) {
			try {
				// The "passwords" value is URL-decoded, then decoded with DataCrypter into
				// "key=value" pairs joined by "&". The split limit of 2 keeps any "=" inside a
				// value, so "oldPwd=a=b" yields "a=b". Unknown keys are ignored, and an "oldPwd"
				// or "newPwd" entry with no "=" throws, which ends in the system error response.
				xParam = java.net.URLDecoder.decode(xParam, "UTF-8");
				String decoded = DataCrypter.decode(xParam);
				String []params = decoded.split("&");
				for (String entry : params) {
					String []keyval = entry.split("=", 2);
					if("oldPwd".equals(keyval[0])) {
						userCustomForm.setOldPwd(keyval[1].trim());
					} else if("newPwd".equals(keyval[0])) {
						userCustomForm.setNewPwd(keyval[1].trim());
					}
				}
			} catch (Exception e) {
				LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, "password data invalid."));
				super.sendErrorResponse(res, "exception.system");
				throw new ServletException(e);
			}
		}
		
		xParam = request.getParameter("userName");
		if (xParam != null) {
			try {
				
				// The name is URL-decoded, then Base64-decoded as UTF-8; a failure at either step
				// is swallowed, leaving the value from the last step that succeeded, for example
				// the URL-decoded text when the Base64 step fails.
				xParam = java.net.URLDecoder.decode(xParam, "UTF-8");
				
				byte[] b64= Base64.getDecoder().decode(xParam);
				xParam = new String(b64, "utf-8");
			} catch (Exception e) {
			}
		}
		userCustomForm.setUserName(xParam);
		userCustomForm.setMaxViewCnt(request.getParameter("maxViewCnt"));
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, userCustomForm.toString()));
		}
		LoginUserInfo loginUserInfo = webEdiInfo.getLoginUserInfo();
		String userId = loginUserInfo.getUserId();
				
		String userName = userCustomForm.getUserName();
		String oldPwd = userCustomForm.getOldPwd();
		// Only non-empty passwords are encrypted; null or "" is passed to the service unchanged.
		if( oldPwd != null && !"".equals(oldPwd)) oldPwd = encryptPassword(oldPwd);
		String newPwd = userCustomForm.getNewPwd();
		if( newPwd != null && !"".equals(newPwd)) newPwd = encryptPassword(newPwd);
		int maxViewCnt;
		try {
			// A missing or non-numeric "maxViewCnt" makes parseInt throw NumberFormatException
			// (null included), which sends the system error response and returns without throwing.
			maxViewCnt = Integer.parseInt(userCustomForm.getMaxViewCnt());
		} catch (NumberFormatException e) {
			LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, "view count invalid."));
			super.sendErrorResponse(res, "exception.system");
			return;
		}
		UserProfileInfo userProfileInfo = new UserProfileInfo();
		userProfileInfo.setUserId(userId);
		userProfileInfo.setUserNm(userName);
		// The encrypted old password travels inside the profile, while the encrypted new password
		// is set separately on the request below.
		userProfileInfo.setPasswd(oldPwd);
		userProfileInfo.setViewCnt(maxViewCnt);
		
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "Start WEB Service."));
		String service = mess.getMessage("service.User");
		String url = Utils.getURL(ip, port, service);		
		if (LoggerManager.getTracer().isDebugEnabled()) {
			LoggerManager.getTracer().debug(LoggerManager.createMessage(logUserId, procName, "URL=" + url));
		}	
		int iResult = 0;
		try{
			UserServiceStub stub = new UserServiceStub(url);
			SetUserProfileRequest reqDoc = new SetUserProfileRequest();
			reqDoc.setUserProfileInfo(userProfileInfo);
			reqDoc.setNewpassword(newPwd);
			stub._getServiceClient().getServiceContext().getConfigurationContext()
	    		.setProperty("MULTITHREAD_HTTP_CONNECTION_MANAGER", ConnectionHelper.getConnectionManager());
			// The stub shares the connection manager the same way as in UserInit, and the finally
			// block likewise closes connections idle for 30 seconds.
			iResult = stub.setUserProfile(reqDoc).getResult();
		} catch (Exception e) {
			LoggerManager.getTracer().error(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_SERVICE_ERR + "URL=" + url));
			LoggerManager.getLogger().error(LoggerManager.createLogObject("WEBXX001E", logUserId, actionName, "URL=" + url), e);
			super.sendErrorResponse(res, "exception.system");
			throw new ServletException(e);
		}finally {
			try{
				ConnectionHelper.getConnectionManager().closeIdleConnections(30000L);
			}catch(Exception e){
				LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, "ConnectionManager close error. "), e);
			}
		}
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "End  WEB Service"));

		if (iResult != SUCCESS) {
			LoggerManager.getTracer().warn(LoggerManager.createMessage(logUserId, procName, "update user info filed."));
			LoggerManager.getLogger().warn(LoggerManager.createLogObject("WEBUM001W", logUserId, actionName, ""));
			// Only -2 maps to the weak-new-password message; any other non-zero result, such as
			// -1, is reported as an old-password mismatch.
			if (iResult == FAILED*2){
				super.sendErrorResponse(res, "errors.newpwd.strength.weak");
			}else{ 
				super.sendErrorResponse(res, "errors.oldpwd.mismatch");
			}
			return;
		}
	
		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, "update session info"));
		// The session is changed only after a successful update, so a rejected update leaves the
		// previous name and view count in place.
		WebEdiInfo info = SessionControler.getWebEdiInfo(request);
		LoginUserInfo userInfo = info.getLoginUserInfo();
		userInfo.setUserNm(userName);
		userInfo.setViewCnt(maxViewCnt);
		
		LoggerManager.getTracer().info(LoggerManager.createMessage(logUserId, procName, "update user info success."));
		LoggerManager.getLogger().info(LoggerManager.createLogObject("WEBUM001I", logUserId, actionName, userInfo.getTermId()));

		LoggerManager.getOpeLogger().info(LoggerManager.createMessage(logUserId, procName, Constants.TRACE_END));
		super.sendSuccsessResponse(res, "");
	}
	
}
