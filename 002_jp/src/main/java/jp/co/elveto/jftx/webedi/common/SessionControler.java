/*
 * Static helpers that store, read and remove the logged-in user's WebEdiInfo in the HTTP session
 * under the key "WebEdiInfo". registSession puts it there at login, isLogin and getWebEdiInfo look
 * for it without creating a session, and logout removes it and invalidates the session. dump
 * renders the session's metadata and attributes as text.
 */
package jp.co.elveto.jftx.webedi.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionControler{

  public static void registSession(HttpServletRequest request, WebEdiInfo info) throws Exception{
		HttpSession session = request.getSession();
		// Registrations that share this session object run one at a time. If the session already
		// holds a WebEdiInfo, it is invalidated and a fresh session is obtained, so a repeated
		// login starts from a new session with none of the old attributes.
		synchronized (session){
			if (session.getAttribute("WebEdiInfo") == null){
				if (LoggerManager.getTracer().isDebugEnabled()){
					LoggerManager.getTracer().debug(LoggerManager.createMessage(null, "SessionControler", "no session." ));
				}
			}else{
				session.invalidate();
				session = request.getSession();
				if (LoggerManager.getTracer().isDebugEnabled()){
					LoggerManager.getTracer().debug(LoggerManager.createMessage(null, "SessionControler", "make new session." ));
				}
			}
			try{
					//セッション削除のOPE登録
					MessageResources messEndOpr = new MessageResources("endopr");
					// The binding listener is stored before WebEdiInfo and receives the login user
					// and the "endopr" resources directly rather than through the session. Any
					// failure is logged and rethrown to the caller.
					WebEdiSessionBindingListener wsb = new WebEdiSessionBindingListener(messEndOpr, info.getLoginUserInfo());
					session.setAttribute("WebEdiSessionBindingListener", wsb);
					LoggerManager.getTracer().info(LoggerManager.createMessage(info.getLoginUserInfo().getUserId(),
																																		 "SessionControler",
																																		 "WebEdiSessionBindingListener Session register"));
					//WebEdiInfoをセッションにセット
					session.setAttribute("WebEdiInfo", info);
					LoggerManager.getTracer().info(LoggerManager.createMessage(info.getLoginUserInfo().getUserId(),
																																		 "SessionControler",
																																		 "Register WebEdiInfo Session "));
				}catch(Exception e){
					LoggerManager.getTracer().error(LoggerManager.createMessage(null, "SessionControler",
																																			"Register session failed." ), e);
					throw e;
				}
		}
	}

	public static void logout(HttpServletRequest request){
		// getSession() creates a session if none exists; without a WebEdiInfo nothing is removed
		// or invalidated. If removal throws IllegalStateException, a warning is logged and the
		// method returns after calling invalidate.
		HttpSession session = request.getSession();
		WebEdiInfo info = (WebEdiInfo )session.getAttribute("WebEdiInfo") ;
		if (info != null){
			String userId = info.getLoginUserInfo().getUserId();
			try{
				session.removeAttribute("WebEdiInfo");
			} catch (IllegalStateException e){
				LoggerManager.getTracer().warn(LoggerManager.createMessage(userId, "SessionControler", "ログアウト処理失敗しました。"), e );
				session.invalidate();
				return;
			}
			try {
				session.invalidate();
			} catch (Exception e){
				e.printStackTrace();
			}
			LoggerManager.getTracer().info(LoggerManager.createMessage(userId, "SessionControler", "ログアウト完了") );
		}
	}
	public static WebEdiInfo getWebEdiInfo(HttpServletRequest request){
		HttpSession session = request.getSession(false);
		if (session == null) return null;
		return (WebEdiInfo) session.getAttribute("WebEdiInfo");
	}
	public static boolean isLogin( HttpServletRequest request ){
		HttpSession session = request.getSession( false );
		if (session == null){
			LoggerManager.getTracer().warn(LoggerManager.createMessage(null, "SessionControler", "セッションが存在しません。" ));
			return false;
		}
		WebEdiInfo info = (WebEdiInfo) session.getAttribute("WebEdiInfo");
		if (info == null){
			LoggerManager.getTracer().warn(LoggerManager.createMessage(null, "SessionControler", "WebEdiInfoが登録されていません。" ));
			return false;
		}
		return true;
	}
	public static String dump(HttpServletRequest request){
		String sp = System.getProperty("line.separator");
		String str = sp;
		HttpSession session = request.getSession(false);
		if (session != null){
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			str += "セッション作成時刻    [" + formatter.format(new Date(session.getCreationTime()))  + "]" + sp;
			str += "セッションID          [" + session.getId() + "]" + sp;
			str += "最終アクセス時刻      [" + formatter.format(new Date (session.getLastAccessedTime())) +"]" + sp;
			str += "セッション保持時間(秒)[" + session.getMaxInactiveInterval() + "]" + sp;
			str += "新規作成か？          [" + session.isNew() + "]"+ sp;
			// Attributes are joined as key=value with a comma and newline between them; with no
			// session, only the line separator is returned.
			Enumeration enu = session.getAttributeNames() ;
			String s = "[";
			boolean b = true;
			while (enu.hasMoreElements() ){
				String key = (String)enu.nextElement();
				Object value = session.getAttribute(key);
				if (b){
					b = false;
				}else{
					s+=",\n";
				}
				s += key + "=" + value;
			}
			str += s + "]";
		}
		return str;
	}
}
