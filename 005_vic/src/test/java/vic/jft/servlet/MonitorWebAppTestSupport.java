package vic.jft.servlet;

import java.io.File;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.DefaultSessionIdManager;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import vic.jtop.servlet.user.TUserServlet;

/** The monitor servlets in Jetty on loopback, as the monitor web app runs them. */
public class MonitorWebAppTestSupport {

	/** A context with TUserServlet (user file users.txt in dir, message queue msgQue). */
	public static ServletContextHandler context(File dir, String msgQue) {
		ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
		ServletHolder user = ctx.addServlet(TUserServlet.class, "/servlet/local/TUser");
		user.setInitParameter("PATH", dir.getPath());
		user.setInitParameter("FILE", "users.txt");
		user.setInitParameter("Q_MESSAGE", msgQue);
		return ctx;
	}

	/** A server (not started) for ctx on a free loopback port. */
	public static Server server(ServletContextHandler ctx) {
		Server jetty = new Server();
		// as WEB-INF/jetty-web.xml: session ids without the worker suffix (ServletBase.checkSession)
		DefaultSessionIdManager ids = new DefaultSessionIdManager(jetty);
		ids.setWorkerName(null);
		jetty.setSessionIdManager(ids);
		ServerConnector http = new ServerConnector(jetty);
		http.setHost("127.0.0.1");
		jetty.addConnector(http);
		jetty.setHandler(ctx);
		return jetty;
	}

	public static int port(Server jetty) {
		return ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}
}
