package vic.jft.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vic.jft.message.FmBusiListMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmSHDumpInfoMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.resource.FrRes;
import vic.jplan.servlet.ServletConnection;
import vic.jplan.servlet.event.ServletConnectionEvent;
import vic.jtop.message.TLoginMsg;
import vic.jtop.message.TUserMsg;
import vic.jtop.message.info.TUserInfo;

/**
 * The JFT servlets as the monitor screens reach them (ServletConnection, serialized messages): the
 * data dump of a send/receive file, and error answers the screens can read.
 */
public class FJftMonitorServletTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Server jetty;
	private String base;

	@Before
	public void start() throws Exception {
		// session cookies of this test stay out of the store ServletConnection shares
		CookieHandler.setDefault(new CookieManager());
		int nobody;
		try (ServerSocket s = new ServerSocket(0)) {
			nobody = s.getLocalPort();
		}
		// no RMI registry listens there: the monitor AOs are not running
		String que = "127.0.0.1:" + nobody + "/";
		ServletContextHandler ctx = MonitorWebAppTestSupport.context(tmp.getRoot(), que + "JTopMsgQue");
		ServletHolder moni = ctx.addServlet(FJftMonitorServlet.class, "/servlet/local/JftMonitorServlet");
		for (String q : new String[] {"Q_BUSI", "Q_SCH", "Q_MAINTE", "Q_TOOL"}) moni.setInitParameter(q, que + q);
		ctx.addServlet(FJftDataDumpServlet.class, "/servlet/local/JftDataDumpServlet");
		jetty = MonitorWebAppTestSupport.server(ctx);
		jetty.start();
		base = "http://127.0.0.1:" + MonitorWebAppTestSupport.port(jetty) + "/servlet/local/";
	}

	@After
	public void stop() throws Exception {
		jetty.stop();
		CookieHandler.setDefault(null);
	}

	private Object post(String servlet, Object msg) throws Exception {
		LinkedBlockingQueue<ServletConnectionEvent> answers = new LinkedBlockingQueue<ServletConnectionEvent>();
		ServletConnection conn = new ServletConnection();
		conn.addServletConnectionListener(answers::add);
		conn.connectServlet(new URL(base + servlet), msg);
		ServletConnectionEvent e = answers.poll(30, TimeUnit.SECONDS);
		if (!e.isOk()) throw e.getException();
		return e.getResponse();
	}

	/** A login attempt makes the session the other servlets check (it fails: no message server). */
	private void login() throws Exception {
		TUserInfo u = new TUserInfo();
		u.setUserId("op1");
		u.setPassword("pw");
		TLoginMsg login = new TLoginMsg(u);
		login.setCommand("LOGIN");
		post("TUser", login);
	}

	/** A dump request for a new file of the given content, send/receive kind and format. */
	private FmSHDumpInfoMsg dump(String name, String content, String shGmKbn, String fxVrKbn) throws Exception {
		File data = tmp.newFile(name);
		Files.write(data.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
		FMonitorFileMngInfo file = new FMonitorFileMngInfo();
		file.setShGmKbn(shGmKbn);
		file.setFxVrKbn(fxVrKbn);
		file.setPhsFlNm(data.getPath());
		FmSHDumpInfoMsg msg = new FmSHDumpInfoMsg();
		msg.setCommand(FmSHDumpInfoMsg.DISP);
		msg.setMonitorFileMngInfo(file);
		msg.setDate(name);
		return msg;
	}

	@Test
	public void dumpShowsTheRecordsOfTheFile() throws Exception {
		FmSHDumpInfoMsg msg = dump("F01.dat", "AAAABBBBCCCC", "S", "0");
		msg.getMonitorFileMngInfo().setRecLen(4);
		msg.setRecNo(2);
		msg.setRecCnts(5);
		msg.setEncode("ASCII");
		login();

		FmSHDumpInfoMsg ans = (FmSHDumpInfoMsg) post("JftDataDumpServlet", msg);
		assertArrayEquals(new String[] {"BBBB", "CCCC"}, ans.getDumpData());
	}

	@Test
	public void errorsComeBackAsMessagesTheScreensRead() throws Exception {
		FmJftMonitorMsg ans = (FmJftMonitorMsg) post("JftMonitorServlet", new FmBusiListMsg());
		assertFalse(ans.getResult());
		assertEquals("ERR_SESSION_TRACKING", ans.getError());

		login();
		ans = (FmJftMonitorMsg) post("JftMonitorServlet", new FmBusiListMsg());
		assertEquals("ERR_OUT_OF_SERVICE", ans.getError());

		// a send file that is not in the delivery file format cannot be dumped
		FmSHDumpInfoMsg dump = dump("F02.dat", "plain text", "H", "4");
		dump.setRecNo(1);
		dump.setRecCnts(1);
		FmJftMonitorMsg refused = (FmJftMonitorMsg) post("JftDataDumpServlet", dump);
		assertEquals("ERR_FILE_INIT", refused.getError());
		// the screens show each error key's text from the monitor bundle
		for (String key : new String[] {"ERR_SESSION_TRACKING", ans.getError(), refused.getError()}) {
			assertNotEquals(key, "", FrRes.getValue("monitor.LocalStrings", key));
		}
	}

	/** A password change from the user screen (which has no tool setting) keeps the tool right. */
	@Test
	public void passwordChangeKeepsTheToolRight() throws Exception {
		File users = new File(tmp.getRoot(), "users.txt");
		Files.write(users.toPath(), "op1\tpw\t10000000\t1\n".getBytes(StandardCharsets.UTF_8));
		login();
		TUserInfo u = new TUserInfo();
		u.setUserId("op1");
		u.setPassword("pw");
		u.setNewPassword("pw2");
		u.setAccess("10000000");
		TUserMsg msg = new TUserMsg();
		msg.setCommand(TUserMsg.UPDATE);
		msg.setUserInfo(u);
		post("TUser", msg);
		assertEquals("op1\tpw2\t10000000\t1", Files.readAllLines(users.toPath()).get(1));
	}
}
