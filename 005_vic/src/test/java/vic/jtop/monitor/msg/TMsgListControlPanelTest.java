package vic.jtop.monitor.msg;

import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jft.servlet.MonitorWebAppTestSupport;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerQueue;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jplan.swing.ChainFrame;
import vic.jtop.ao.TMessageAo;
import vic.jtop.ao.main.TMessageAoMain_File;
import vic.jtop.message.TLoginMsg;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.common.TControlFrame;
import vic.jtop.monitor.host.TAppletFrame;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;
import vic.jtop.servlet.msg.TMessageServlet;

/**
 * Message-code screen: the list control panel asks TMessageServlet, which asks the message AO over
 * its RMI queue, and the codes of the AO's file come back into the table. Needs a display.
 */
public class TMsgListControlPanelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Registry registry;
	private ServerQueue queue;
	private Server jetty;
	private ChainFrame parent;

	@Before
	public void start() throws Exception {
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		// session cookies of this test stay out of the store ServletConnection shares
		CookieHandler.setDefault(new CookieManager());
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		registry = LocateRegistry.createRegistry(port);

		// the message AO with its file-backed handler, as aobInit makes it when not DBEnabled
		File codes = tmp.newFile("MessageCode.txt");
		Files.write(codes.toPath(), ("JFTAB001E\t3\t1\t2\t1\t0\t0\t0\t0\t202401010000\t202401010000\t1\tdisk full\n")
				.getBytes(StandardCharsets.UTF_8));
		TMessageAo ao = new TMessageAo();
		java.lang.reflect.Field main = TMessageAo.class.getDeclaredField("main");
		main.setAccessible(true);
		main.set(ao, new TMessageAoMain_File(ao, codes.getPath()));
		String que = "127.0.0.1:" + port + "/JTopMsgQue";
		queue = new ServerQueue(new RmiURL("rmi://" + que), ao);
		queue.open();

		ServletContextHandler ctx = MonitorWebAppTestSupport.context(tmp.getRoot(), que);
		ctx.addServlet(TMessageServlet.class, "/servlet/local/TMessage").setInitParameter("Q_MESSAGE", que);
		jetty = MonitorWebAppTestSupport.server(ctx);
		Files.write(new File(tmp.getRoot(), "users.txt").toPath(), "op1\tpw\t11111111\t1\n".getBytes(StandardCharsets.UTF_8));
		jetty.start();

		URL base = new URL("http://127.0.0.1:" + MonitorWebAppTestSupport.port(jetty) + "/");
		Applet applet = new Applet();
		applet.setStub(new TAppletFrame(base, "JTOP", "Metal", applet));
		TSystemUtil.setApplet(applet);
		TSystemUtil.setDestination("/local");
		TSystemUtil.setServletURL();
	}

	@After
	public void stop() throws Exception {
		if (parent != null) parent.dispose();
		CookieHandler.setDefault(null);
		if (jetty != null) jetty.stop();
		if (queue != null) queue.close();
		if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
	}

	@Test
	public void listShowsTheCodesOfTheMessageAo() throws Exception {
		// the login makes the session and is refused without a licence
		TUserInfo u = new TUserInfo();
		u.setUserId("op1");
		u.setPassword("pw");
		TLoginMsg login = new TLoginMsg(u);
		login.setCommand("LOGIN");
		LinkedBlockingQueue<ServletConnectionEvent> answers = new LinkedBlockingQueue<ServletConnectionEvent>();
		ServletConnection conn = new ServletConnection();
		conn.addServletConnectionListener(answers::add);
		conn.connectServlet(TSystemUtil.getServletURL(TSystemUtil.USER_SERVLET), login);
		TLoginMsg ans = (TLoginMsg) answers.poll(20, TimeUnit.SECONDS).getResponse();
		assertEquals("COMMON_LICENSE_EM", ans.getError());

		// opened as the menu opens it, then "Show list"
		TMsgListControlPanel panel = new TMsgListControlPanel();
		SwingUtilities.invokeAndWait(() -> {
			parent = new ChainFrame();
			new TControlFrame(FrRes.getValue("monitor", "BTN_MESSAGE"), panel, parent, 700, 600);
		});
		AbstractButton show = find(panel, AbstractButton.class, FrRes.getValue("monitor", "BTN_LISTDSP"));
		SwingUtilities.invokeAndWait(show::doClick);
		JTable table = find(panel, JTable.class, null);
		for (int i = 0; i < 100 && table.getRowCount() == 0; i++) Thread.sleep(200);
		assertEquals(1, table.getRowCount());
		assertEquals("JFTAB001E", table.getValueAt(0, 0));
	}

	private static <T> T find(Component c, Class<T> k, String text) {
		if (k.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return k.cast(c);
		if (c instanceof Container) {
			for (Component x : ((Container) c).getComponents()) {
				T t = find(x, k, text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
