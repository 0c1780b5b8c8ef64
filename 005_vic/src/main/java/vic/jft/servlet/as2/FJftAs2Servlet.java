/*
 * Receives AS2 messages by HTTP POST and passes each one to an AS2 server engine. The engine
 * reports transfer events to an FJftAs2ServerApplication created for that request, and this
 * servlet writes the reply through its sendResponse callback. Before any request, init sets up
 * Log4j, the database pool, the SQL template paths, a servlet identifier, the MS-APL concurrency
 * limit, and a single recovery run. The init-parameter map, including the added ServeletId, is
 * given to every FJftAs2ServerApplication.
 */
package vic.jft.servlet.as2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import vic.jft.servlet.common.DBConnectionManager;
import vic.jft.servlet.common.LoggerConfig;
import vic.jft.servlet.common.XMLProperty;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBException;
import vic.jplan.net.as2.AS2Config;
import vic.jplan.net.as2.server.AS2ResponseService;
import vic.jplan.net.as2.server.AS2ServerEngine;
import vic.jplan.net.as2.server.AS2ServerSession;
import vic.jplan.sys.AOMInetAddress;
import vic.jplan.sys.AOMRMISocketFactory;
import vic.jplan.xml.NodeChooser;

/**
 * AS2サーブレットクラスです。<br>
 */
public class FJftAs2Servlet extends HttpServlet implements AS2ResponseService {
	private Logger localLog = null;
	private Logger jftLog = null;
	
	private HashMap<String, String> initParam = new HashMap<String, String>();
	
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		
		AOMRMISocketFactory.setFactory();
		
		FileInputStream fis = null;
		
		// Every servlet init parameter is copied into initParam, which is later passed to each
		// FJftAs2ServerApplication.
		Enumeration e = getInitParameterNames();
		
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			initParam.put(key, getInitParameter(key));
		}
		
		// AS2設定ファイルリポジトリ
		AS2Config.setConfigDirectory(initParam.get("as2.config"));
		
		// ログファイル設定ファイル
		String category = initParam.get("Log4j.category");
		String xmlfile = initParam.get("Log4j.config");
		
		// コネクションプール設定ファイル
		String propfile = initParam.get("properties");
		
		// Log4j must be configured before localLog and jftLog are fetched. That is why a
		// configuration failure is reported through the servlet's own log and stops startup.
		LoggerManager logger = new LoggerManager(category);
		
		try {
			logger.configure(xmlfile);
		}
		catch (Exception e1) {
			log("could not configure Log4j.", e1);
			throw new ServletException(e1);
		}
		
		localLog = LoggerManager.getTracer();
		jftLog = LoggerManager.getLogger();
		
		localLog.info("FJftAs2Servlet init.");
		localLog.info("Log4j.category = " + category);
		localLog.info("Log4j.config   = " + xmlfile);
		localLog.info("properties     = " + propfile);
		
		Properties prop = new Properties();
		try {
			fis = new FileInputStream(propfile);
			prop.load(fis);
		}
		catch (Exception ex) {
			localLog.fatal("could not open properties file.", ex);
			throw new ServletException(ex);
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				}
				catch (Exception e1) {
				}
			}
		}
		
		// Each of these values is null when its key is absent. The URL, user and password are
		// passed to the pool unchecked.
		String DBurl = prop.getProperty("DB.url");
		String DBuser = prop.getProperty("DB.user");
		String DBpasswd = prop.getProperty("DB.passwd");
		String DBpoolsize = prop.getProperty("DB.pool-size");
		String DBdeadmode = prop.getProperty("DB.dead-mode");
		
		// Template paths are read from DB.template.path.0, .1 and so on, stopping at the first
		// missing index. A missing or empty .0 is replaced by the built-in package. For example,
		// with only .1=x set the list becomes [vic.jft.resource.sql, x]. With .0 and .2 set but no
		// .1, .2 is never read.
		ArrayList<String> al = new ArrayList<String>();
		String DBTemplatePath = prop.getProperty("DB.template.path.0");
		if (DBTemplatePath == null || DBTemplatePath.length() == 0) {
			DBTemplatePath = "vic.jft.resource.sql";
		}
		
		int i = 1;
		while (DBTemplatePath != null) {
			al.add(DBTemplatePath);
			DBTemplatePath = prop.getProperty("DB.template.path." + i);
			i++;
		}
		
		localLog.info("DB.url             = " + DBurl);
		localLog.info("DB.user            = " + DBuser);
		localLog.info("DB.passwd          = ********");
		localLog.info("DB.pool-size       = " + DBpoolsize);
		localLog.info("DB.dead-mode       = " + DBdeadmode);
		for (i = 0; i < al.size(); i++) {
			localLog.info("DB.template.path." + i + "   = " + al.get(i));
		}
		
		// An unparsable pool size is only logged, leaving count at 0. In the same way, an
		// unparsable dead mode leaves mode at 1.
		int count = 0;
		try {
			count = Integer.parseInt(DBpoolsize);
		}
		catch (Exception ex) {
			localLog.fatal("invalid DB.pool-size.", ex);
		}
		
		int mode = 1;
		try {
			mode = Integer.parseInt(DBdeadmode);
		}
		catch (Exception ex) {
			localLog.fatal("invalid DB.dead-mode.", ex);
		}
		
		try {
			// The constructor sets up the shared pool that is later used through the static pop
			// and push. A failure here stops startup.
			new DBConnectionManager(DBurl,
					DBuser, DBpasswd, count);
			DBConnectionManager.setDBDeadMode(mode);
		}
		catch (Exception e1) {
			localLog.fatal("could not connect DB.", e1);
			throw new ServletException(e1);
		}
		
		try {
			for (i = 0; i < al.size(); i++) {
				DBConfig.addTemplatePath(al.get(i));
			}
		}
		catch (DBException ex) {
			localLog.fatal("could not load DB Template.", ex);
			throw new ServletException(ex);
		}
		
		InetAddress addr = null;
		try{
			addr = AOMInetAddress.getLocalHost();
		}catch (Exception e1){
			localLog.fatal("could not get local host address.", e1);
			throw new ServletException(e1);
		}
		// The identifier is built from the host address, the HTTP port and the last element of the
		// web application's real path. For example, a path ending in as2 with port 8080 gives
		// <address>:8080/as2. When getPort returns null, the text null is joined in instead.
		String ipAddr = addr.getHostAddress();
		String port = getPort();
		
		ServletContext sc = config.getServletContext();
		String path = sc.getRealPath("");
		
		String fsp = System.getProperties().getProperty("file.separator");
		String aplName = path.substring(path.lastIndexOf(fsp) + 1);
		
		String serveletId = ipAddr + ":" + port + "/" + aplName;
		localLog.info("ServeletId = " + serveletId);
		
		initParam.put("ServeletId", serveletId);
		
		//同時実行制御
		String str = prop.getProperty("MSAPL.concurrent.count");
		// A missing or unparsable MSAPL.concurrent.count falls back to 1. A parsed value of 0 or
		// less leaves ConcurrentControl at its existing limit.
		int cc = 1;
		
		try {
			cc = Integer.parseInt(str);
		}
		catch (Exception ex) {
			localLog.fatal("invalid MSAPL.concurrent.count.", ex);
		}
		
		// The new instance is thrown away. Only its effect of setting the static limit and logger
		// is needed.
		new ConcurrentControl(cc);
		
		//リカバリ処理
		FJftAs2ServerApplication serverAPL = null;
		// Recovery runs once, using an application object that is destroyed whether or not
		// recovery succeeds. A recovery failure stops startup.
		try{
			serverAPL = new FJftAs2ServerApplication(initParam);
			serverAPL.recovery();
		}catch(Exception ex){
			localLog.fatal("recovery error.", ex);
			throw new ServletException(ex);
		}finally{
			if ( serverAPL != null){
				try{
					serverAPL.destroy();
				}catch(Exception e1){
					
				}
			}
		}
		
		localLog.info("Started AS2 Servlet.");
		
	}
	
	/**
	 * Reads conf/server.xml under catalina.home and looks at the Connector elements of the first
	 * Service inside Server. It returns the port attribute of the first connector whose protocol
	 * is exactly HTTP/1.1. It returns null when catalina.home is unset, when parsing fails, or
	 * when no connector matches.
	 */
	private String getPort(){
		Properties p = System.getProperties();
		String fsp = p.getProperty("file.separator");
		String catalinaHome = p.getProperty("catalina.home");
		
		if (catalinaHome != null){
			XMLProperty conf = new XMLProperty(XMLProperty.XERCES_PARSER);
			
			Document doc = null;
			
			try {
				doc = conf.parse(catalinaHome + fsp + "conf" + fsp + "server.xml");
			}catch (Exception ex){
				return null;
			}
			
			if (doc == null){
				return null;
			}else {
				NodeChooser nc = new NodeChooser(doc);
				Node node = nc.getChildNode("Server");
				
				if (node == null){
					return null;
				}else {
					nc = new NodeChooser(node);
					node = nc.getChildNode("Service");
					nc = new NodeChooser(node);
					Vector nodes = nc.getChildNodes("Connector");
					
					for (int i=0; i<nodes.size(); i++) {
						node = (Node)nodes.get(i);
						
						if (node == null){
							return null;
						}else {
							nc = new NodeChooser(node);
							
							String protocol = nc.getNodeAttrValue("protocol");
							String port = nc.getNodeAttrValue("port");
							
							if ("HTTP/1.1".equals(protocol)){
								return port;
							}
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Each request gets its own engine and its own FJftAs2ServerApplication. The application is
	 * registered as the transfer listener and destroyed in finally, even when the request fails.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		localLog.info("Connected from " + request.getRemoteHost() + "(" + request.getRemoteAddr() + ")") ;
		
		// リクエストを解析し、AS2サーバセッションを作成する
		AS2ServerSession ses;
		FJftAs2ServerApplication serverAPL = null;
		HashMap<String, String> headers = new HashMap<String, String>();
		
		try {
			Enumeration enumeration = request.getHeaderNames();
			while(enumeration.hasMoreElements()){
				String key = (String)enumeration.nextElement();
				// Header names are upper-cased so that fixed lookups such as AS2-FROM and
				// MESSAGE-ID match whatever case the sender used. When two names differ only in
				// case, the one enumerated last wins.
				headers.put(key.toUpperCase(), request.getHeader(key));
				if (localLog.isDebugEnabled()){
					localLog.debug(key + ": " + request.getHeader(key));
				}
				request.removeAttribute(key);
			}
			
			localLog.info("AS2-From: " + headers.get("AS2-FROM") + " AS2-To: " + headers.get("AS2-TO"));
			localLog.info("Message-Id: " + headers.get("MESSAGE-ID"));
			localLog.info("Subject: " + headers.get("SUBJECT"));
			localLog.info("Content-Type: " + headers.get("CONTENT-TYPE"));
			localLog.info("Content-Length: " + headers.get("CONTENT-LENGTH"));
			
			InputStream req = request.getInputStream();
			ses = new AS2ServerSession(headers, req);
			
			// The engine is given this servlet as its AS2ResponseService. sendResponse casts its
			// callback to HttpServletResponse, which matches the response object passed to execute
			// below.
			AS2ServerEngine serverEngine = new AS2ServerEngine(this);
			
			serverAPL = new  FJftAs2ServerApplication(initParam);
			serverEngine.addAS2TransferListener(serverAPL);
			if (localLog.isDebugEnabled()){
				localLog.debug("serverEngine.execute!");
			}
			serverEngine.execute(response,ses);
			if (localLog.isDebugEnabled()){
				localLog.debug("serverEngine.execute End.");
			}
		} catch (Throwable ex) {
			jftLog.error(LoggerConfig.createLogObject("JFTAS006E",headers.get("AS2-FROM") + "," + 
					headers.get("AS2-TO")+ "," + headers.get("MESSAGE-ID")));
			
			localLog.error("INTERNAL SERVER ERROR.", ex);
			
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch(Exception e) {
				e.printStackTrace();
			}
		} finally {
			if ( serverAPL != null){
				try{
					serverAPL.destroy();
				}catch(Exception e1){
					
				}
			}
		}
		if (localLog.isDebugEnabled()){
			localLog.debug("End doPost.");
		}
	}
	
	/**
	 * Copies the session's status code and headers onto the HTTP response. It then buffers the
	 * whole reply body so that Content-Length can be set before the body is written. The body text
	 * is stored on the session with setAPLInfo. On any failure the exception is stored instead and
	 * then rethrown.
	 */
	public void sendResponse(Object callback,AS2ServerSession res) throws Exception {
		try {
			localLog.info("Send HTTP Status Code: " + res.getHTTPStatusCode());
			
			HttpServletResponse response = (HttpServletResponse)callback;
			response.setStatus(res.getHTTPStatusCode());
			
			HashMap resh = res.getHeaders();
			Iterator i = resh.keySet().iterator();
			while (i.hasNext()){
				String key = (String)i.next();
				String value = (String)resh.get(key);
				response.setHeader(key,value);
				if (localLog.isDebugEnabled()){
					localLog.debug(key + ": " + value);
				}
			}
			InputStream rep = res.getInputStream();
			ServletOutputStream responseStream = response.getOutputStream();
			// With no body stream, only the status and headers are sent.
			if (rep == null) {
				responseStream.flush();
			}else{
				byte[] b = new byte[0];
				byte[] wk = new byte[8192];
				int sz = -1;
				
				// Each read grows the buffer by copying it into a new, larger array. For example,
				// reads of 8192 and then 100 bytes give b.length 8292 and a Content-Length of
				// 8292. A read that returns 0 or -1 ends the loop.
				while((sz = rep.read(wk)) > 0){
					if (sz < 0){
						break;
					}else{
						byte[] bk = b;
						b = new byte[bk.length + sz];
						System.arraycopy(bk, 0, b, 0, bk.length);
						System.arraycopy(wk, 0, b, bk.length, sz);
					}
				}
				
				// An empty body sets no Content-Length header.
				if (b != null && b.length > 0){
					String bLen = String.valueOf(b.length);
					response.setHeader("Content-Length", bLen);
					if (localLog.isDebugEnabled()){
						localLog.debug("Content-Length: " + bLen);
					}
				}
				
				responseStream.flush();
				responseStream.write(b, 0, b.length);
				if (localLog.isDebugEnabled()){
					localLog.debug(new String(b));
				}
				responseStream.flush();
				
				// new String(b) decodes the body with the platform's default charset.
				res.setAPLInfo(new String(b));
			}
		}catch (Exception ex){
			localLog.error("sendResponse Error",ex);
			res.setAPLInfo(ex);
			throw ex;
		}
	}
	
	/**
	 * 終了処理
	 */
	public void destroy(){
		localLog.info("AS2 Servlet destroy.");
		
		// The shared connection pool is closed before the servlet's own destroy runs.
		DBConnectionManager.destroy();
		
		super.destroy();
	}
}
