package vic.jft.monitor.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URL;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.message.FmJftMonitorQueMsg;
import vic.jft.message.FmLoadListMsg;
import vic.jft.monitor.common.FJftSubFrame;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.servlet.FJftMonitorServlet;
import vic.jft.servlet.MonitorWebAppTestSupport;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerQueue;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.swing.ChainFrame;
import vic.jplan.swing.StatusPanel;
import vic.jtop.message.TLoginMsg;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.host.TAppletFrame;

/** The load screen of the tool frame. */
public class FLoadToolScreenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadFieldsNeedABusinessIdAndTakeOnlyDigits() throws Exception {
		FLoadMaintePanel p = new FLoadMaintePanel();
		List<JTextComponent> f = all(p, JTextComponent.class);
		f.get(0).setText("GM0123456789X");
		f.get(1).setText("12x");
		f.get(2).setText("123456789");
		assertEquals("", f.get(0).getText() + f.get(1).getText() + f.get(2).getText());
		try {
			p.getInformation();
			fail("no error without a business ID");
		} catch (OutOfRangeException e) {
			// the screen puts the focus on the field the exception names
		}
		f.get(0).setText("GM01");
		f.get(1).setText("7");
		f.get(2).setText("3");
		FdiLoadInfo info = (FdiLoadInfo) p.getInformation();
		assertEquals("GM01", info.getGmId());
		assertEquals(7, info.getLoadCnt());
		assertEquals(12, info.getNewYmdhm().length());
	}

	/** The list asks JftMonitorServlet; with no loads the AO's answer leads to "register". */
	@Test
	public void emptyLoadListAsksToRegister() throws Exception {
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port);
		String que = "127.0.0.1:" + port + "/";
		// answers as FamMoniToolLoad.selectList does when JFTLOAD has no row
		ServerQueue tool = new ServerQueue(new RmiURL("rmi://" + que + "MoniToolQue"), cm -> {
			FmLoadListMsg m = (FmLoadListMsg) ((FmJftMonitorQueMsg) cm).getMonitorMsg();
			m.setResult(true);
			m.setError("RST_JFTUX003I");
			return cm;
		});
		tool.open();
		ServletContextHandler ctx = MonitorWebAppTestSupport.context(tmp.getRoot(), que + "JTopMsgQue");
		ServletHolder moni = ctx.addServlet(FJftMonitorServlet.class, "/servlet/local/JftMonitorServlet");
		for (String q : new String[] {"Q_BUSI", "Q_SCH", "Q_MAINTE"}) moni.setInitParameter(q, que + q);
		moni.setInitParameter("Q_TOOL", que + "MoniToolQue");
		Server jetty = MonitorWebAppTestSupport.server(ctx);
		// session cookies of this test stay out of the store ServletConnection shares
		CookieHandler.setDefault(new CookieManager());
		ChainFrame parent = new ChainFrame();
		try {
			jetty.start();
			URL base = new URL("http://127.0.0.1:" + MonitorWebAppTestSupport.port(jetty) + "/");
			Applet applet = new Applet();
			applet.setStub(new TAppletFrame(base, "JFT", "Metal", applet));
			FSystemUtil.setApplet(applet);
			FSystemUtil.setDestination("/local");
			FSystemUtil.setServletURL();
			// a login attempt makes the session (refused: no message server here)
			TUserInfo u = new TUserInfo();
			u.setUserId("op1");
			u.setPassword("pw");
			TLoginMsg login = new TLoginMsg(u);
			login.setCommand("LOGIN");
			java.util.concurrent.SynchronousQueue<Object> done = new java.util.concurrent.SynchronousQueue<Object>();
			ServletConnection conn = new ServletConnection();
			conn.addServletConnectionListener(e -> done.offer(e));
			conn.connectServlet(new URL(base, "servlet/local/TUser"), login);
			done.poll(30, java.util.concurrent.TimeUnit.SECONDS);

			FLoadListControlPanel panel = new FLoadListControlPanel();
			SwingUtilities.invokeAndWait(() -> new FJftSubFrame(FrRes.getValue("monitor.LocalStrings", "LBL_JFTLOAD"), panel, parent));
			StatusPanel status = all(panel, StatusPanel.class).get(0);
			String register = FrRes.getValue("monitor.LocalStrings", "STS_SELECT_INSERT");
			for (int i = 0; i < 100 && !register.equals(status.getMessageText()); i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing()) SwingUtilities.invokeLater(w::dispose);
				}
				Thread.sleep(200);
			}
			assertEquals(register, status.getMessageText());
			AbstractButton reg = null;
			for (AbstractButton b : all(panel, AbstractButton.class)) {
				if (FrRes.getValue("monitor.LocalStrings", "BTN_REG").equals(b.getText())) reg = b;
			}
			assertTrue(reg.isEnabled());
		} finally {
			SwingUtilities.invokeAndWait(parent::dispose);
			CookieHandler.setDefault(null);
			jetty.stop();
			tool.close();
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	private static <T> List<T> all(Component c, Class<T> k) {
		List<T> l = new ArrayList<T>();
		if (k.isInstance(c)) l.add(k.cast(c));
		if (c instanceof Container) {
			for (Component x : ((Container) c).getComponents()) l.addAll(all(x, k));
		}
		return l;
	}
}
