package vic.jplan.security.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A18: CertificateManager (its main, as users start it) makes a key store, exports the
 * certificate, imports it into a trust store and lists it, in the menus (CUI) and by CSV, on the
 * local stores and through the certificate web service of the SKY web application. All files lie in
 * a temporary folder.
 */
public class CertificateManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes vic.jplan.properties and lib/resource/ssl.properties; returns the ssl.properties */
	private File setUp(File dir) throws Exception {
		File res = new File(dir, "lib/resource");
		res.mkdirs();
		write(new File(dir, "vic.jplan.properties"), "vic.aom.dir.lib=" + new File(dir, "lib").getPath() + "\n");
		File ssl = new File(res, "ssl.properties");
		write(ssl, "store.root=" + new File(dir, "stores").getPath() + "\n"
				+ "common.store.password.CT=trustpass\n");
		return ssl;
	}

	private static void write(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}

	/** Runs CertificateManager in its own JVM in dir, answering each prompt with one line. */
	private String run(File dir, String[] answers, String... args) throws Exception {
		Vector cmd = new Vector();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("vic.jplan.security.tool.CertificateManager");
		for (String a : args) cmd.add(a);
		ProcessBuilder pb = new ProcessBuilder(cmd);
		pb.directory(dir);
		pb.redirectErrorStream(true);
		final Process p = pb.start();
		final StringBuffer out = new StringBuffer();
		Thread reader = new Thread() {
			public void run() {
				try {
					InputStream in = p.getInputStream();
					int c;
					while ((c = in.read()) >= 0) {
						synchronized (out) { out.append((char)c); }
					}
				} catch (Exception e) {
				}
			}
		};
		reader.start();
		OutputStream os = p.getOutputStream();
		int seen = 0;
		for (String a : answers) {
			// wait for the next prompt (every prompt ends with ">")
			long end = System.currentTimeMillis() + 60000;
			while (true) {
				String s;
				synchronized (out) { s = out.toString(); }
				if (s.length() > seen && s.trim().endsWith(">")) {
					Thread.sleep(100);
					synchronized (out) { if (out.length() == s.length()) { seen = s.length(); break; } }
				}
				if (System.currentTimeMillis() > end || !p.isAlive()) fail("no prompt for '" + a + "':\n" + s);
				Thread.sleep(20);
			}
			os.write((a + "\n").getBytes());
			os.flush();
		}
		if (!p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("CertificateManager did not end:\n" + out);
		}
		reader.join(5000);
		assertEquals(out.toString(), 0, p.exitValue());
		return out.toString();
	}

	@Test
	public void createImportAndListThroughMenusAndCsv() throws Exception {
		File dir = tmp.getRoot();
		setUp(dir);
		// menus: client key store, terminal X01, create key and certificate "srv" with the derived
		// password, write the certificate to ./CK_T_X01.cer
		String out = run(dir, new String[] {"0", "1", "3", "X01", "7",
				"localhost", "", "Example", "", "", "JP", "srv", "y", "", "E", "", "", "", "q"});
		assertTrue(out, out.contains("The store password is:"));
		File cer = new File(dir, "CK_T_X01.cer");
		assertTrue(out, cer.isFile());
		assertTrue(new File(dir, "stores/client/key/term/CK_T_X01.jks").isFile());

		// menus: client trust store, common use, import the certificate, list and show it
		out = run(dir, new String[] {"0", "0", "1", "4", cer.getPath(), "7", "", "",
				"2", "", "0", "3", "q"});
		assertTrue(out, out.contains("The certificate was imported."));
		assertTrue(out, out.contains("CN=localhost, O=Example, C=JP"));

		// CSV: store list, then certificate list of the listed stores
		run(dir, new String[0], "-csv", "1", "-storemode", "C", "-storekbn", "T");
		String stores = new String(Files.readAllBytes(new File(dir, "STORE_LIST_CT.csv").toPath()));
		assertTrue(stores, stores.contains("\"C\",\"\""));
		run(dir, new String[0], "-csv", "2", "-storemode", "C", "-storekbn", "T");
		String certs = new String(Files.readAllBytes(new File(dir, "CERT_LIST_CT.csv").toPath()));
		assertTrue(certs, certs.contains("CN=localhost, O=Example, C=JP"));
		assertTrue(certs, certs.contains("CT_C.jks"));
	}

	/** The SKY web application (web.xml) binds the RMI service and deploys CrtWebService, which the tool calls. */
	@Test
	public void csvCreatesAndListsThroughTheWebService() throws Exception {
		File dir = tmp.getRoot();
		File ssl = setUp(dir);
		// the web service client, as the installer sets it
		Files.write(new File(dir, "vic.jplan.properties").toPath(),
				"vic.aom.crtweb.class=vic.jft.security.cert.FscCertificateServiceProvider\n".getBytes(), StandardOpenOption.APPEND);
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Registry registry = LocateRegistry.createRegistry(port);
		String url = "rmi://127.0.0.1:" + port + "/CrtWebService";
		// the file init-params of the shipped web.xml name the README's folders
		File override = new File(dir, "override-web.xml");
		write(override, "<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"3.1\"><servlet><servlet-name>CrtWebInitConfigServlet"
				+ "</servlet-name><init-param><param-name>properties</param-name><param-value>" + ssl + "</param-value></init-param>"
				+ "<init-param><param-name>rmi.url</param-name><param-value>" + url + "</param-value></init-param></servlet></web-app>");
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext ctx = new WebAppContext("003_jftx/src/main/webapp", "/skyweb");
		ctx.setOverrideDescriptor(override.getPath());
		server.setHandler(ctx);
		try {
			server.start();
			String ws = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/skyweb/services/CrtWebService";
			write(new File(dir, "CREATE_CERT_SK.csv"), "header\n"
					+ "\"G\",\"HQ\",\"secret1\",\"server.example\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\"\n");
			String out = run(dir, new String[0], "-csv", "0", "-storemode", "S", "-storekbn", "K",
					"-usesky", "-url", ws);
			assertTrue(out, out.contains("The key and certificate were created."));
			write(new File(dir, "STORE_LIST_SK.csv"), "header\n\"G\",\"HQ\",\"secret1\"\n");
			run(dir, new String[0], "-csv", "2", "-storemode", "S", "-storekbn", "K", "-usesky", "-url", ws);
			String certs = new String(Files.readAllBytes(new File(dir, "CERT_LIST_SK.csv").toPath()));
			assertTrue(certs, certs.contains("\"G\",\"HQ\",\"cert1\",\"CN=server.example\""));
		} finally {
			server.stop();
			// the servlet's destroy binds an alive check and ends the JVM when the registry is gone
			for (int i = 0; i < 100 && registry.list().length < 2; i++) Thread.sleep(100);
			CertificateConfig.setRmiUrl(null);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	@Test
	public void wrongPasswordAndMissingStoreAreReported() throws Exception {
		File dir = tmp.getRoot();
		File ssl = setUp(dir);
		CertificateService cs = new CertificateServiceProvider().connect("file://" + ssl.getPath(), 0);
		StoreInfo info = new StoreInfo("CK_G_BR1");
		info.setPassword("rightpass");
		cs.createCertificate(info, "CN=branch");
		info.setPassword("wrongpass");
		try {
			cs.getCertificateList(info);
			fail("wrong password accepted");
		} catch (StorePasswordIncorrectException e) {
		}
		try {
			cs.outputCertificate(new StoreInfo("CK_G_NONE"), "E");
			fail("missing store accepted");
		} catch (StoreNotExistException e) {
		}
	}
}
