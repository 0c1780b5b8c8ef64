package vic.jft.servlet.as2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tools.ant.Project;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.StatisticsHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vic.jft.sky.ant.task.FsatAs2Task;
import vic.jft.sky.ant.task.FsatFtpTaskTest;
import vic.jplan.db.DBTestSupport;
import vic.jplan.net.as2.AS2CryptoInfo;
import vic.jplan.net.as2.AS2DataInfo;
import vic.jplan.net.as2.AS2MDN;
import vic.jplan.net.as2.AS2MDNInfo;
import vic.jplan.net.as2.AS2SignInfo;
import vic.jplan.net.as2.client.AS2ClientEngine;
import vic.jplan.net.as2.client.AS2ClientSession;
import vic.jplan.security.cert.CertificateServiceFile;
import vic.jplan.security.cert.StoreInfo;

/**
 * F1: a file sent signed and encrypted by the AS2 client engine (set up as the AS2 send task
 * sets it) to FJftAs2Servlet of the AS2 web application in Jetty comes back with a signed
 * synchronous MDN; the servlet stores the file and writes the JFTFILEMNG, JFTAS2SESMNG and JFTAS2FILEMNG rows. The partner H4BT01 and
 * its receive file H4BU01 are registered for the test, and the key stores are made by the
 * certificate service in a temporary folder. All rows are keyed H4B and deleted afterwards.
 */
public class FJftAs2ServletTest {

	private static final String TERM = "H4BT01", UNYO = "H4BU01", GM = "H4BG01", CLIENT = "H4BCLI", STRANGER = "H4BBAD";
	/** AS2 names: the JFT side (receiver) and the partner (sender) */
	private static final String JFT = "H4B-JFT", PARTNER = "H4B-PARTNER";
	private static final String PASS = "h4bpass01";
	private static final String WEBAPP = "005_vic/src/main/as2webapp";

	private static File tmp;
	private static File conf;
	private static Server server;
	private static String url;
	/** the last report the AS2 send task made to the COMEND service of this test */
	private static String comEnd;
	private static FsatAs2Task lastTask;

	@BeforeClass
	public static void setUp() throws Exception {
		DBTestSupport.connect().close();
		tmp = Files.createTempDirectory("h4bas2").toFile();
		File ssl = write("lib/ssl.properties", "store.root=" + new File(tmp, "stores") + "\nstore.type=JKS\n"
				+ "store.extension=.jks\nstore.password.length=64\nkey.algorithm=RSA\nkey.size=2048\ncert.validity=365\n");
		makeStores(ssl);

		// the AS2 settings of the web application with the certificate service of this test
		String common = new String(Files.readAllBytes(new File(WEBAPP, "WEB-INF/as2/as2_common.properties").toPath()), "ISO-8859-1");
		conf = write("as2/as2_common.properties", common + "CertManagerURL=file://" + ssl + "\n");

		int port = freePort();
		// FJftAs2Servlet takes its port from the HTTP/1.1 connector of <catalina.home>/conf/server.xml
		write("conf/server.xml", "<Server><Service><Connector port=\"" + port + "\" protocol=\"HTTP/1.1\"/></Service></Server>");
		System.setProperty("catalina.home", tmp.getPath());
		File log4j = write("log4j.xml", "<?xml version=\"1.0\"?><!DOCTYPE log4j:configuration SYSTEM \"log4j.dtd\"><log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">"
				+ "<appender name=\"c\" class=\"org.apache.log4j.ConsoleAppender\"><layout class=\"org.apache.log4j.PatternLayout\">"
				+ "<param name=\"ConversionPattern\" value=\"%d %-5p [%c] %m%n\"/></layout></appender>"
				+ "<root><level value=\"warn\"/><appender-ref ref=\"c\"/></root></log4j:configuration>");
		File props = write("as2.properties", "DomainName=JFT\nDB.url=" + DBTestSupport.url() + "\nDB.user=" + user()
				+ "\nDB.passwd=" + password() + "\nDB.pool-size=2\nDB.dead-mode=1\nDIR.data=" + new File(tmp, "data")
				+ "\nDBQUE.rmi.url=rmi://127.0.0.1:" + port + "/JFTQUE\nDBQUE.que.name=H4BQUE\nMSAPL.concurrent.count=1\n");

		clean();
		rows();

		server = new Server(new InetSocketAddress("127.0.0.1", port));
		// the web application's web.xml; its file init-params (relative to the container's folder) name the files of this test
		StringBuilder xml = new StringBuilder("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><servlet><servlet-name>FJftAs2Servlet</servlet-name>");
		for (String[] p : new String[][] {{"as2.config", conf.getParent()}, {"Log4j.config", log4j.getPath()}, {"properties", props.getPath()}}) {
			xml.append("<init-param><param-name>").append(p[0]).append("</param-name><param-value>").append(p[1]).append("</param-value></init-param>");
		}
		WebAppContext ctx = new WebAppContext(WEBAPP, "/as2h4b");
		ctx.setOverrideDescriptor(write("override-web.xml", xml.append("</servlet></web-app>").toString()).getPath());
		// the jftweb ComEndService, answering result 0 (the AS2 send task reports each transfer to it)
		ctx.addServlet(new ServletHolder(new HttpServlet() {
			protected void doPost(HttpServletRequest rq, HttpServletResponse rs) throws java.io.IOException {
				comEnd = new String(rq.getInputStream().readAllBytes(), "UTF-8");
				rs.setContentType("text/xml; charset=UTF-8");
				rs.getWriter().write("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><n:comEndResponse"
						+ " xmlns:n=\"http://ps.jftweb.example/ns/jft/schema/jftweb\"><n:result>0</n:result></n:comEndResponse></s:Body></s:Envelope>");
			}
		}), "/comend");
		// the servlet closes a session after its response: stop waits for running requests
		StatisticsHandler stats = new StatisticsHandler();
		stats.setHandler(ctx);
		server.setHandler(stats);
		server.setStopTimeout(30000);
		server.start();
		url = "http://127.0.0.1:" + port + "/as2h4b/as2";
	}

	@AfterClass
	public static void tearDown() throws Exception {
		if (server != null) server.stop();
		clean();
		if (tmp != null) {
			try (Stream<java.nio.file.Path> s = Files.walk(tmp.toPath())) {
				s.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
			}
		}
	}

	@Test
	public void signedEncryptedFileGetsSignedMdnAndIsRegistered() throws Exception {
		byte[] data = new byte[20000];
		for (int i = 0; i < data.length; i++) data[i] = (byte) (i % 64 == 63 ? '\n' : 'A' + i % 26);
		File f = new File(tmp, "order.txt");
		Files.write(f.toPath(), data);

		AS2ClientSession req = request(f);
		AS2ClientSession res = new AS2ClientEngine().execute(req, new AS2ClientSession());

		assertEquals(200, res.getHTTPStatusCode());
		assertTrue(res.isSign());
		AS2MDN mdn = res.getReport().getMDN();
		assertEquals("processed", mdn.getType());
		assertEquals(null, mdn.getModifier());
		assertEquals(req.getSign().getHash(), mdn.getHash());

		// the servlet closes the session (FILEMNG, AS2SESMNG) after the MDN has gone out
		String phs = null;
		for (int i = 0; i < 100 && phs == null; i++) {
			Thread.sleep(200);
			phs = value("SELECT f.PHSFLNM FROM JFTFILEMNG f JOIN JFTAS2SESMNG s USING (TERMID, UNYOID, REGYMD, LOADNO)"
					+ " WHERE s.MSGID = ? AND f.FLSTS = '250'", req.getMessageId());
		}
		assertNotNull(phs);
		assertArrayEquals(data, Files.readAllBytes(new File(phs).toPath()));
		assertEquals("272", value("SELECT AS2STS FROM JFTAS2SESMNG WHERE TERMID = ? AND MSGID = ?", TERM, req.getMessageId()));
		assertEquals("P", value("SELECT DATAEXERSLT FROM JFTAS2SESMNG WHERE TERMID = ? AND MSGID = ?", TERM, req.getMessageId()));
		assertEquals("20000", value("SELECT FLSIZE FROM JFTAS2FILEMNG WHERE TERMID = ? AND FILENAME = ?", TERM, phs));
	}

	/** A signature that verifies with its own certificate but not against the partner's trusted store is refused. */
	@Test
	public void signatureOfAnUntrustedKeyIsRefused() throws Exception {
		File f = new File(tmp, "order2.txt");
		Files.write(f.toPath(), "forged\n".getBytes("ISO-8859-1"));
		AS2ClientSession req = request(f);
		req.getSign().setStoreInfo(store("K", STRANGER, PASS));
		AS2ClientSession res = new AS2ClientEngine().execute(req, new AS2ClientSession());

		AS2MDN mdn = res.getReport().getMDN();
		assertEquals("processed", mdn.getType());
		assertTrue("modifier " + mdn.getModifier(), String.valueOf(mdn.getModifier()).startsWith("error"));
		// the file is registered (JFTAS2SESMNG) before the MDN goes out; a refused one never is
		assertEquals("0", value("SELECT COUNT(*) FROM JFTAS2SESMNG WHERE MSGID = ?", req.getMessageId()));
	}

	/** G9: the AS2 send task of a flow sends a file with a signed synchronous MDN and reports end code 00 to COMEND. */
	@Test
	public void as2TaskSendsFileAndTakesMdn() throws Exception {
		File f = FsatFtpTaskTest.jftFile(new File(tmp, "order3.txt"), "line 1\nline 2\n");
		Project p = as2Task(f, JFT);

		assertNull(p.getProperty("jft.err.msg"), p.getProperty("jft.err.code"));
		assertTrue(comEnd, comEnd.contains("endCd>00<") && comEnd.contains("dataResult</ns1:key><ns1:value>P<"));
		String phs = null;
		for (int i = 0; i < 100 && phs == null; i++) {
			Thread.sleep(200);
			phs = value("SELECT f.PHSFLNM FROM JFTFILEMNG f JOIN JFTAS2SESMNG s USING (TERMID, UNYOID, REGYMD, LOADNO)"
					+ " WHERE s.MSGID = ? AND f.FLSTS = '250'", p.getProperty("msgid"));
		}
		assertNotNull(phs);
		// the service header stays behind
		assertArrayEquals("line 1\nline 2\n".getBytes("ISO-8859-1"), Files.readAllBytes(new File(phs).toPath()));
	}

	/** A message to an AS2 name no partner has is refused by the receiver's MDN. */
	@Test
	public void as2TaskReportsUnknownPartner() throws Exception {
		Project p = as2Task(FsatFtpTaskTest.jftFile(new File(tmp, "order4.txt"), "line 1\nline 2\n"), "H4B-NOBODY");

		// an MDN that refuses the message ends the transfer with 02, reported to COMEND
		assertTrue(comEnd, comEnd.contains("endCd>02<") && comEnd.contains("dataResult</ns1:key><ns1:value>E<"));
	}

	/** With ssl.check.valid and ssl.valid.host unset (as in as2Task), the send task keeps both TLS checks of the server on. */
	@Test
	public void as2TaskKeepsTlsChecksWhenUnset() throws Exception {
		as2Task(FsatFtpTaskTest.jftFile(new File(tmp, "order5.txt"), "line 1\n"), JFT);
		java.lang.reflect.Field req = FsatAs2Task.class.getDeclaredField("req");
		req.setAccessible(true);
		AS2ClientSession s = (AS2ClientSession) req.get(lastTask);
		assertTrue(s.isSSLCheckValidity());
		assertTrue(s.isSSLValidateHost());
	}

	/** Runs the AS2 send task with the properties a flow gives it (those FamSkyReqMakerAS2 writes). */
	private static Project as2Task(File f, String as2to) throws Exception {
		Project p = new Project();
		p.init();
		String[] props = {"termid", TERM, "unyoid", UNYO, "regymd", "20240101", "loadno", "1", "msgid", f.getName() + System.nanoTime() + "@h4b",
				"send.bkup.temp", tmp.getPath(), "as2.config.path", conf.getParent(), "msgtype", "D", "as2from", PARTNER, "as2to", as2to,
				"subject", "order", "mic.check", "1", "sky.file.path", f.getPath(), "file.record.type", "3", "data.filename", f.getName(),
				"data.mediatype", "application/octet-stream", "mdn.method", "0", "mdn.path", f.getPath() + ".mdn", "mdn.alg", "sha-256",
				"sign.type", "1", "sign.alg", "sha-256", "cs.store.usekbn", "T", "cs.store.id", CLIENT, "cs.store.passwd", PASS,
				"sign.check", "1", "ss.store.usekbn", "T", "ss.store.id", CLIENT, "crypt.type", "1", "crypt.alg", "AES128", "connect.url", url};
		for (int i = 0; i < props.length; i += 2) p.setProperty(props[i], props[i + 1]);
		FsatAs2Task t = lastTask = new FsatAs2Task();
		t.setProject(p);
		t.setTaskName("as2");
		t.setUrl(url.substring(0, url.lastIndexOf('/')) + "/comend");
		t.setType("term");
		t.setAction("sent");
		t.setSStrYmdhmsm(new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date()));
		t.execute();
		return p;
	}

	/** A message as FsatAs2Task sets it up: signed (sha-256), encrypted (AES128), MIC check, signed synchronous MDN. */
	private static AS2ClientSession request(File f) {
		AS2ClientSession req = new AS2ClientSession();
		req.setMessage(true);
		req.setAS2From(PARTNER);
		req.setAS2To(JFT);
		req.setSubject("order");
		req.setMICCheck(true);
		AS2DataInfo data = new AS2DataInfo();
		data.setDataPath(f.getPath());
		data.setFileName(f.getName());
		data.setContentType("application/octet-stream");
		req.addData(data);
		AS2MDNInfo mdn = new AS2MDNInfo();
		mdn.setAsync(false);
		mdn.setMDNPath(new File(tmp, "order.mdn").getPath());
		mdn.setMDNAlg("sha-256");
		req.setReport(mdn);
		AS2SignInfo sign = new AS2SignInfo();
		sign.setSignAlg("sha-256");
		sign.setStoreInfo(store("K", CLIENT, PASS));
		req.setSign(sign);
		req.setTrustedSignStoreInfo(store("T", CLIENT, null));
		AS2CryptoInfo crypto = new AS2CryptoInfo();
		crypto.setCrypto(true);
		crypto.setEncAlg("AES128");
		crypto.setStoreInfo(store("T", CLIENT, null));
		req.setCrypto(crypto);
		req.setURL(url);
		return req;
	}

	private static StoreInfo store(String kbn, String id, String password) {
		StoreInfo si = new StoreInfo();
		si.setStoreMode("C");
		si.setStoreKbn(kbn);
		si.setUseKbn("T");
		si.setStoreId(id);
		si.setPassword(password);
		return si;
	}

	/** Key pairs of the partner (CLIENT) and of the JFT side (TERM), each trusting the other's certificate. */
	private static void makeStores(File ssl) throws Exception {
		CertificateServiceFile cs = new CertificateServiceFile("file://" + ssl);
		cs.createCertificate(store("K", CLIENT, PASS), "CN=" + PARTNER + ",ALIAS=" + CLIENT.toLowerCase());
		cs.createCertificate(store("K", TERM, PASS), "CN=" + JFT + ",ALIAS=" + TERM.toLowerCase());
		cs.importCertificate2TrustStore(store("T", TERM, PASS), cs.outputCertificate(store("K", CLIENT, PASS), "E"));
		cs.importCertificate2TrustStore(store("T", CLIENT, PASS), cs.outputCertificate(store("K", TERM, PASS), "E"));
		// a key pair the JFT side does not trust
		cs.createCertificate(store("K", STRANGER, PASS), "CN=" + PARTNER + ",ALIAS=" + STRANGER.toLowerCase());
	}

	/** The partner TERM (receives by AS2 as H4B-JFT from H4B-PARTNER) and its receive file UNYO named order*.txt. */
	private static void rows() throws Exception {
		update("INSERT INTO JFTTERM (TERMID, TERMSNM, OFFKBN, CNCTKBN, SNDRCVKBN, SHGMSTS, FLSHPRT, FLRTRKBN, MAXRETRYCNT)"
				+ " VALUES (?, 'as2 term', '1', '1', '3', '3', 'AS2', '1', 0)", TERM);
		update("INSERT INTO JFTTERM_AS2 (TERMID, AS2FROM, AS2TO, URL, CMP, CRYPT, CRYPTALG, SIGN, SIGNALG, MICCHKKBN, SIGNCHKKBN,"
				+ " MDNREQ, MDNMTHD, MDNSIGNREQ, MDNSIGNALG, MD5CALC, KSCSMIME, KSCPWSMIME, KSSSMIME)"
				+ " VALUES (?, ?, ?, 'http://127.0.0.1/', '0', '1', 'AES128', '1', 'sha-256', '1', '1', '1', '0', '1', 'sha-256', '0', 'T', ?, 'T')",
				TERM, JFT, PARTNER, PASS);
		update("INSERT INTO JFTNAME (NAMEKBN, ID, SNM, GMID) VALUES ('1', ?, 'as2 file', ?)", UNYO, GM);
		update("INSERT INTO JFTBUSINESS (GMID, GMSNM, SHGMKBN, GMSTS, TRNSTS, DAYCHGSTS, ROOTDIR, BFRSVDCNT)"
				+ " VALUES (?, 'as2 busi', 'S', '1', '1', '0', ?, 1)", GM, new File(tmp, "data").getPath());
		update("INSERT INTO JFTLOAD (GMID, UPDCNT, LOADCNT, PHSFLNO, LSTMODYMD, LSTLOADYMD) VALUES (?, 0, 0, 0, '20000101', '20000101')", GM);
		update("INSERT INTO JFTFILE (UNYOID, TERMID, SHFLKBN, FLSHPRT, FXVRKBN, RECLEN, STRDRCKBN, BFRSVDCNT, AFTSVDCNT, ZEROSKBN,"
				+ " FLNOKBN, CLNWRNKBN, HMRGMTH, HMRGKBN, CYCMNGKBN, FLPRTKBN) VALUES (?, ?, 'S', 'AS2', '4', 0, 'T', 1, 1, '1', '1', '0', '1', '0', '0', '0')",
				UNYO, TERM);
		update("INSERT INTO JFTFILE_AS2 (UNYOID, TERMID, SHFLKBN, FILETYPE, MEDIATYPE, AS2CMP, FLNMPFX, FLNMPTN, FLNMEXT, IDENTIFIER, MSAPLTYPE)"
				+ " VALUES (?, ?, 'S', 'D', 'application/octet-stream', '0', 'order', '1', '.txt', '0', '0')", UNYO, TERM);
	}

	private static void clean() throws Exception {
		for (String t : new String[] {"JFTTERM", "JFTTERM_AS2", "JFTFILE", "JFTFILE_AS2", "JFTFILEMNG", "JFTAS2SESMNG",
				"JFTAS2FILEMNG", "JFTFLNMMNG", "JFTTERMACT", "JFTSESMNG", "JFTSMTMMNG", "JFTRESULT"}) {
			update("DELETE FROM " + t + " WHERE TERMID = ?", TERM);
		}
		update("DELETE FROM JFTNAME WHERE ID = ?", UNYO);
		update("DELETE FROM JFTBUSINESS WHERE GMID = ?", GM);
		update("DELETE FROM JFTLOAD WHERE GMID = ?", GM);
		update("DELETE FROM JFTQUE WHERE QUEUENAME = ?", "H4BQUE");
	}

	private static File write(String name, String text) throws Exception {
		File f = new File(tmp, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("ISO-8859-1"));
		return f;
	}

	private static int freePort() {
		for (int p = 28000; p < 28100; p++) {
			try (ServerSocket s = new ServerSocket(p, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
				return p;
			} catch (Exception e) {
			}
		}
		throw new IllegalStateException("no free port in 28000-28099");
	}

	private static String user() {
		return DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft");
	}

	private static String password() {
		return DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft");
	}

	private static void update(String sql, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection(DBTestSupport.url(), user(), password());
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
			ps.executeUpdate();
		}
	}

	private static String value(String sql, Object... values) throws Exception {
		try (Connection c = DriverManager.getConnection(DBTestSupport.url(), user(), password());
				PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) ps.setObject(i + 1, values[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}
}
