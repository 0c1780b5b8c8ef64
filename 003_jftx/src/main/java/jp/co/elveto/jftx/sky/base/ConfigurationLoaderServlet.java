/*
 * Loads application settings when the servlet starts and shows them as an HTML table on GET. init
 * reads an init parameter naming an Ant-format build file, loads its "web" properties through
 * PropertyControlByAnt, then starts a LoggerManager. Any failure in these steps throws
 * UnavailableException, so the container does not put the servlet into service. doGet lists every
 * key and value that AppBase reports, unless the display message is not "true"; destroy only
 * writes a log line.
 */
package jp.co.elveto.jftx.sky.base;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.co.elveto.jftx.sky.logging.LoggerManager;
import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.log4j.helpers.LogLog;

/**
 * 設定ファイルを読み込み、プロパティ一覧を表示するサーブレット
 */
public class ConfigurationLoaderServlet extends HttpServlet {
	/**
	 * Assigned only after the property file has loaded; if an earlier step in init fails, it stays
	 * null.
	 */
	private LoggerManager loggerMgr;
	/*
	 * (非 Javadoc)
	 *
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	public final void init(ServletConfig config) throws ServletException {
		LogLog.debug(MsgMsg.getMsg("sky.m.001"));

		// appconfigfileのロード
		String key = MsgMsg.getMsg("sky.d.001");
		// The parameter name is itself a message lookup, so by default the servlet reads the init
		// parameter "app-config-file".
		String fName = config.getInitParameter(key);
		if (fName == null || fName.equals("")) {
			LogLog.error(MsgMsg.getMsg("sky.m.002", key));
			throw new UnavailableException(MsgMsg.getMsg("sky.m.002", key));
		}

		// 設定ファイルのロード
		if (PropertyControlByAnt.loadPropertyFromAntBuildScript(new File("" + fName), "web") == false) {
			// The loader reports failure by returning false, since it catches and logs its own
			// IOException, so the failure is turned into UnavailableException here.
			LogLog.error(MsgMsg.getMsg("sky.m.003", fName));
			throw new UnavailableException(MsgMsg.getMsg("sky.m.003", fName));
		}

		// ロガー関連の初期化
		loggerMgr = new LoggerManager();
		try {
			// Until this succeeds, errors go through log4j's internal LogLog; AppBase logging is
			// used only after logger setup has worked.
			loggerMgr.init();
		} catch (Exception e) {
			LogLog.error(MsgMsg.getMsg("sky.m.004"), e);
			throw new UnavailableException(MsgMsg.getMsg("sky.m.004"));
		}

		// 初期化成功ログの出力(ここまでくれば、初期化はOK）
		AppBase.info(MsgMsg.getMsg("sky.m.005"));
	}

	/**
	 * Process the HTTP Get request.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		// JISには対応できないが、多国語対応に一応対応
		try {
			// Any exception here is swallowed, so a request whose encoding cannot be set still
			// gets the page.
			request.setCharacterEncoding("MS932");
		} catch (Exception e) {
		}

		// 一覧画面の表示
		response.setContentType("text/html;charset=Shift_JIS");
		PrintWriter out = response.getWriter();

		// 表示フラグの確認
		String dflg = MsgMsg.getMsg("ConfigurationLoaderServlet.display");
		// The comparison is exact and case-sensitive, so "TRUE" or an unknown value gives an empty
		// page; the default message is "true".
		if (dflg.equals("true") == false) {
			// html 内容の出力処理
			out.println("<html><head></head><body></body>");
			out.println("</html>");
			return;
		}

		// propertyListの取得
		String[] keys = AppBase.getPropertyKeyList();

		// html の出力処理
		out.println("<html>");
		out.println("<head>");
		String title = MsgMsg.getMsg("ConfigurationLoaderServlet.title");
		out.println("<title>" + title + "</title>");
		out.println("</head>");
		out.println("<body bgcolor=\"white\">");

		out.println("<h1>" + title + "</h1><p>");
		out.println("<table>");
		out.println("<tr><th><center>key</center></th><th><center>value</center></th></tr>");
		for (int i = 0; i < keys.length; i++) {
			out.println("<tr>");
			out.println("<td>" + escapeHtml(keys[i]) + "</td>");
			// Both key and value are escaped, so markup in a setting is shown as text; a null
			// value appears as "null".
			out.println("<td>" + escapeHtml(AppBase.getProperty(keys[i])) + "</td>");
			out.println("</tr>");
		}
		out.println("</table>");

		out.println("</body>");
		out.println("</html>");
	}

	/**
	 * HTML出力用に文字列をエスケープします。
	 */
	private static String escapeHtml(String s) {
		// String.valueOf turns null into "null"; for example "a<b" becomes "a&lt;b".
		String v = String.valueOf(s);
		StringBuilder sb = new StringBuilder(v.length());
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see javax.servlet.Servlet#destroy()
	 */
	public final void destroy() {
		AppBase.info(MsgMsg.getMsg("sky.m.006"));
	}
}
