/*
 * Servlet that serves data-dump pages to logged-in clients and keeps the open dump files across
 * requests. service checks the session, reads an FmSHDumpInfoMsg, and sends "disp" to readFile and
 * "close" to closeFile. Open containers are kept in a table per session, keyed by the message
 * date. readFile also binds this servlet into the session under that date. Removing the attribute
 * on close, or ending the session, calls valueUnbound, which clears the container and prunes the
 * tables. destroy releases whatever is still open.
 */
package vic.jft.servlet;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import vic.jft.message.FmJftServletMsg;
import vic.jft.message.FmSHDumpInfoMsg;
import vic.jplan.servlet.ServletBase;
import vic.jplan.servlet.ServletBaseException;

/**
 * 出力イメージデータファイルをサーバーから読み込むためのサーブレット<br>
 */
public class FJftDataDumpServlet extends ServletBase implements HttpSessionBindingListener {

	/**
	 * When true, session checks are skipped: a session is created and its user is named after the
	 * remote address.
	 */
	private boolean debugSW = false; //デバッグ中用
	/**
	 * Maps a session id to a Hashtable from dump date to its FDataDumpContainer. It is shared
	 * across all requests, and sessions are added here in readFile and removed in valueUnbound.
	 */
	private Hashtable sessionList = new Hashtable();

	/* (非 Javadoc)
	 * @see vic.jplan.servlet.ServletBase#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		outputLog(DEBUG, "Service Start.");
	}

	/* (非 Javadoc)
	 * @see javax.servlet.Servlet#service(javax.servlet.ServletRequest, javax.servlet.ServletResponse)
	 */
	public void service(HttpServletRequest req, HttpServletResponse res)
		throws ServletException {

		HttpSession session = null;
		if (debugSW) {
			outputLog(DEBUG, "Debug Mode.");
			session = req.getSession(true);
			setUserName(session, req.getRemoteAddr());
		} else {
			session = req.getSession(false);
			if (!checkSession(req, session)) {
				outputLog(WARNER, "Session Error.");
				sendErrorResponse(res, "ERR_SESSION_TRACKING");
				return;
			}
		}
		String userName = getUserName(session);
		outputLog(DEBUG, "Service for " + userName + ".");

		// クライアントからの要求を受け取る。
		Object moniMsg = null;
		try {
			moniMsg = readClientData(req);
		} catch (ServletBaseException e) {
			sendErrorResponse(res, "ERR_OUT_OF_SERVICE");
			outputLog(FATAL, "Client data read Error:" + e);
			return;
		}
		// Any object that is not an FmSHDumpInfoMsg is rejected here, so the cast below cannot
		// fail.
		if (null == analyzeMsg(moniMsg)) {
			sendErrorResponse(res, "ERR_OUT_OF_SERVICE");
			outputLog(WARNER, "Invalid client data.", userName);
			return;
		}
		FmSHDumpInfoMsg msg = (FmSHDumpInfoMsg) moniMsg;
		outputLog(
			DEBUG,
			"Cilent data recved. CMD=" + msg.getCommand() + "," + msg.getRecNo() + "," + msg.getEncode() + "," + msg.getDate(),
			userName);

		// A command other than "disp" or "close" gets the request message echoed back unchanged.
		if (msg.getCommand().equals("disp")) {
			// ダンプを読み込むコマンド。
			msg = readFile(session, msg);
		} else if (msg.getCommand().equals("close")) {
			msg = closeFile(session, msg);
		}

		// クライアントに応答を返す。
		try {
			writeClientData(res, msg);
		} catch (ServletBaseException e) {
			outputLog(FATAL, "Client data sent Error:" + e, userName);
		}

		outputLog(DEBUG, "Client data sent.", userName);
	}

	/**
	 * データダンプファイルの読み込み<br>
	 * 一度も読み込まれていなければ、ファイルを開いてからデータを読み込む
	 * 
	 * @param session 要求元のセッション
	 * @param msg 要求メッセージ
	 * @return FmSHDumpInfoMsg
	 */
	public FmSHDumpInfoMsg readFile(HttpSession session, FmSHDumpInfoMsg msg) {
		// SESSION IDの取得
		String id = session.getId();
		Hashtable dumpList = (Hashtable) sessionList.get(id);
		if (dumpList == null) {
			dumpList = new Hashtable();
			outputLog(INFORMATION, "DUMPLIST ADD " + id);

			sessionList.put(id, dumpList);
		}

		// DUMPオブジェクトの取得
		FDataDumpContainer container = (FDataDumpContainer) dumpList.get(msg.getDate());
		// A container is only stored when it opens without error, so a failed open is tried again
		// on the next request.
		if (container == null) {
			// 新たにダンプファイルオブジェクトを準備
			try {
				container = new FDataDumpContainer(msg.getMonitorFileMngInfo(), this, msg.getDomain());
			} catch (Exception e) {
				msg.setResult(false);
				msg.setError("ERR_FILE_INIT");
				return msg;
			}
			dumpList.put(msg.getDate(), container);
			// セッションにバインド
			outputLog(INFORMATION, "ATTRIBUTE ADD " + msg.getDate());
			// Binding the servlet itself, which listens for binding events, ties the container's
			// life to the session. Both closeFile and session expiry then reach valueUnbound using
			// this same date as the attribute name.
			session.setAttribute(msg.getDate(),this);
		}

		// ファイルから読み込む
		String[] data = null;
		try {
			// A read failure leaves the container cached, so the client can retry or close it.
			data = container.read(msg.getRecNo(), msg.getRecCnts(), msg.getEncode());
			outputLog(DEBUG, "data[0]=" + (data.length > 0 ? data[0] : null));
		} catch (Exception e) {
			msg.setResult(false);
			msg.setError("ERR_READ_FILE");
			return msg;
		}

		// メッセージの組み立て
		msg.setResult(true);
		msg.setDumpData(data);
		return msg;
	}

	/**
	 * データダンプファイルのクローズ<br>
	 * SESSION に refObject を置いておき、SESSIONOFFのタイミングでクローズする
	 * 
	 * @param session 要求元のセッション
	 * @param msg 要求メッセージ
	 * @return FmSHDumpInfoMsg
	 */
	public FmSHDumpInfoMsg closeFile(HttpSession session, FmSHDumpInfoMsg msg) {
		outputLog(INFORMATION, "CALLED closeFile " + session.getId() + " " + msg.getDate());
		// No container is touched here; the release happens in the valueUnbound callback that this
		// removal triggers, and only if the attribute was bound.
		session.removeAttribute(msg.getDate()); //セッションからバインドを外すよ。
		msg.setResult(true);
		outputLog(INFORMATION, "RETURN closeFile");
		return msg;
	}

	/* (非 Javadoc)
	 * @see javax.servlet.http.HttpSessionBindingListener#valueBound(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void valueBound(HttpSessionBindingEvent event) {
	}

	/* (非 Javadoc)
	 * @see javax.servlet.http.HttpSessionBindingListener#valueUnbound(javax.servlet.http.HttpSessionBindingEvent)
	 */
	public void valueUnbound(HttpSessionBindingEvent event) {
		HttpSession session = event.getSession();
		if (session == null) {
		    outputLog(INFORMATION, "RETURN valueUnbound by session=null");
			return;
		}

		String id = session.getId();
		outputLog(INFORMATION, "CALLED valueUnbound " + id + " " + event.getName());

		if (id == null) {
			outputLog(INFORMATION, "RETURN valueUnbound by id=null");
			return;
		}

		Hashtable dumpList = (Hashtable) sessionList.get(id);
		if (dumpList == null) {
			outputLog(INFORMATION, "RETURN valueUnbound by dumpList=null");
			return;
		}

		// DUMPオブジェクトの取得
		String date = event.getName();
		if(date == null) {
			outputLog(INFORMATION, "RETURN valueUnbound by name=null");
			return;
		}

		// DUMPオブジェクトの取得
		FDataDumpContainer container = (FDataDumpContainer) dumpList.get(date);
		// A name with no container can still leave an empty table behind, so an empty table is
		// dropped here.
		if (container == null) {
			if (dumpList.size() == 0) {
				sessionList.remove(id);
			}
			outputLog(INFORMATION, "RETURN valueUnbound by container=null");
			return;
		}

		// クローズしていなかったので強制クローズ
		try {
			// Errors while releasing are ignored so that the table cleanup below still runs.
			container.clear();
		} catch (Exception iOE) {
		}

		// For example, with {d1, d2}, unbinding d1 leaves {d2}; unbinding d2 then empties the
		// table and removes the session entry.
		if (dumpList.size() > 1) {
			dumpList.remove(date);
		} else {
			dumpList.clear();
			sessionList.remove(id);
		}
		outputLog(INFORMATION, "RETURN valueUnbound");
	}

	/**
	 * @param msg
	 * @return Object
	 */
	public Object analyzeMsg(Object msg) {
		// Returns the message itself when it has the dump type and null otherwise; service treats
		// null as invalid client data.
		if (msg instanceof FmSHDumpInfoMsg) {
			return msg;
		}
		return null;
	}

	/* (非 Javadoc)
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	public void destroy() {
		outputLog(INFORMATION, "CALLED destroy");
		// セッションリストのハッシュテーブルを取得
		Enumeration e = sessionList.keys();
		String id = null;
		FDataDumpContainer c = null;
		// Every container of every session is released. Errors from one container are ignored so
		// the rest are still freed before the tables are emptied.
		while (e.hasMoreElements()) {
			id = e.nextElement().toString();
			outputLog(INFORMATION, "CLOSE " + id);
			Hashtable dumpList = (Hashtable) sessionList.get(id);

			// 含まれるContainerを全部解放
			Enumeration d = dumpList.keys();
			while (d.hasMoreElements()) {
				String date = d.nextElement().toString();
				outputLog(INFORMATION, " " + date);
				c = (FDataDumpContainer) dumpList.get(date);
				try {
					c.clear();
				} catch (Exception ioE) {
				}
			}

			// ハッシュ開放
			dumpList.clear();
		}
		sessionList.clear();
		outputLog(INFORMATION, "FINISH destroy");
		super.destroy();
	}

	// クライアント側に表示するためのサーブレット情報を返す
	public String getServletInfo() {
		return "A Jft DumpFile Servlet.";
	}

	/**
	 * send error response to client.
	 */
	private void sendErrorResponse(HttpServletResponse res, String message) {
		// Errors go back as a general servlet message with command SERVLET_ERROR and the given
		// error key. If writing fails, it is only logged, since no other channel to the client is
		// left.
		FmJftServletMsg msg = new FmJftServletMsg();
		msg.setCommand("SERVLET_ERROR");
		msg.setResult(false);
		msg.setError(message);
		// クライアントに応答を返す。
		try {
			writeClientData(res, msg);
		} catch (ServletBaseException e) {
			outputLog(FATAL, "Client data sent Error:" + e);
			return;
		}
	}

}
