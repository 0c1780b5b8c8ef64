package vic.jft.servlet;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.DefaultSessionIdManager;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

import vic.jft.ao.AOServerTestSupport;
import vic.jtop.servlet.user.TUserServlet;

/** The monitor servlets in Jetty on loopback, as the monitor web app runs them, and the applet's screens. */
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

	/**
	 * Starts the monitor web app (005_vic/src/main/webapp at the root context) on a free loopback port, its
	 * web.xml with the RMI registry on rmiPort, the master agent on maPort and the user file in dir.
	 */
	public static Server webApp(File dir, int rmiPort, int maPort) throws Exception {
		File app = new File(new File("src/main/webapp").exists() ? "src/main/webapp" : "005_vic/src/main/webapp");
		String xml = new String(Files.readAllBytes(new File(app, "WEB-INF/web.xml").toPath()), "UTF-8");
		File webXml = new File(dir, "web.xml");
		AOServerTestSupport.write(webXml, xml.replace(":1099/", ":" + rmiPort + "/").replace(">7100<", ">" + maPort + "<")
				.replace("/tmp/jtop", dir.getPath()));
		WebAppContext ctx = new WebAppContext(app.getPath(), "/");
		ctx.setDescriptor(webXml.getPath());
		Server jetty = new Server(new InetSocketAddress("127.0.0.1", 0));
		jetty.setHandler(ctx);
		jetty.start();
		return jetty;
	}

	/** Waits up to 60 s for a value other than null or false. */
	public static <T> T await(Supplier<T> value) throws Exception {
		for (int i = 0; i < 300; i++) {
			T t = value.get();
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			Thread.sleep(200);
		}
		fail("not shown in time");
		return null;
	}

	/** The components of class k in c (in every showing window when c is null) showing text (any when null). */
	public static <T extends Component> List<T> all(Container c, Class<T> k, String text) {
		List<T> l = new ArrayList<T>();
		List<Component> todo = new ArrayList<Component>();
		if (c != null) todo.add(c);
		else for (Window w : Window.getWindows()) if (w.isShowing()) todo.add(w);
		while (!todo.isEmpty()) {
			Component x = todo.remove(0);
			if (k.isInstance(x) && (text == null || text.equals(text(x))
					|| x instanceof AbstractButton && text.equals(((AbstractButton) x).getActionCommand()))) l.add(k.cast(x));
			if (x instanceof Container) todo.addAll(List.of(((Container) x).getComponents()));
		}
		return l;
	}

	/** Waits for the first component of class k in c (null: every showing window) showing text (any when null). */
	public static <T extends Component> T find(Container c, Class<T> k, String text) throws Exception {
		return await(() -> {
			List<T> l = all(c, k, text);
			return l.isEmpty() ? null : l.get(0);
		});
	}

	/** Waits for the showing frame whose title starts with title. */
	public static JFrame frame(String title) throws Exception {
		return await(() -> List.of(Window.getWindows()).stream().filter(w -> w instanceof JFrame && w.isShowing()
				&& ((JFrame) w).getTitle().startsWith(title)).map(w -> (JFrame) w).findFirst().orElse(null));
	}

	/** The first component of class k after the label showing label in its container (in c or below). */
	public static <T extends Component> T field(Container c, String label, Class<T> k) throws Exception {
		JLabel l = find(c, JLabel.class, label);
		List<Component> after = List.of(l.getParent().getComponents());
		for (Component x : after.subList(after.indexOf(l) + 1, after.size())) {
			List<T> f = x instanceof Container ? all((Container) x, k, null) : List.of();
			if (!f.isEmpty()) return f.get(0);
		}
		throw new AssertionError("no field " + label);
	}

	/** Clicks the enabled button labelled text in c (null: every showing window). */
	public static void click(Container c, String text) throws Exception {
		AbstractButton b = await(() -> all(c, AbstractButton.class, text).stream().filter(Component::isEnabled)
				.findFirst().orElse(null));
		SwingUtilities.invokeLater(b::doClick);
		// returns once the click is done or a modal dialog it opened waits
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Waits for a message dialog, answers it with its first button and returns its text. */
	public static String dialog() throws Exception {
		JDialog d = await(() -> all(null, JDialog.class, null).stream()
				.filter(x -> !all(x, JOptionPane.class, null).isEmpty()).findFirst().orElse(null));
		StringBuilder s = new StringBuilder();
		for (JLabel l : all(d, JLabel.class, null)) if (l.getText() != null) s.append(s.length() > 0 ? "\n" : "").append(l.getText());
		SwingUtilities.invokeLater(all(d, AbstractButton.class, null).get(0)::doClick);
		await(() -> !d.isShowing());
		return s.toString();
	}

	/** Clicks a row of a table with the mouse (pressed, released and clicked on its first cell). */
	public static void select(JTable t, int row) throws Exception {
		Rectangle r = t.getCellRect(row, 0, true);
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
			SwingUtilities.invokeAndWait(() -> t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(),
					id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1)));
		}
	}

	/** The text the table shows in a cell (through its renderer). */
	public static String shown(JTable t, int row, int col) {
		Component c = t.prepareRenderer(t.getCellRenderer(row, col), row, col);
		return c instanceof JLabel ? ((JLabel) c).getText() : String.valueOf(t.getValueAt(row, col));
	}

	/** The cells of a table row as the table shows them, joined by "|". */
	public static String row(JTable t, int row) {
		StringBuilder s = new StringBuilder();
		for (int c = 0; c < t.getColumnCount(); c++) s.append(c > 0 ? "|" : "").append(shown(t, row, c));
		return s.toString();
	}

	private static String text(Component c) {
		return c instanceof AbstractButton ? ((AbstractButton) c).getText()
			: c instanceof JLabel ? ((JLabel) c).getText() : null;
	}
}
