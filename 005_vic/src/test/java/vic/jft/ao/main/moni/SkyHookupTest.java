package vic.jft.ao.main.moni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Naming;
import java.util.Comparator;
import java.util.stream.Stream;

import jp.co.elveto.jftx.sky.main.SkyKernelMain;

import org.junit.After;
import org.junit.Test;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B11: AllSkyHookup registers a folder monitor on the SKY kernel (a kernel started from a copy of
 * the sample SKY home, 003_jftx/sample, on a free loopback port) for each send file of an FTP
 * terminal, and CheckSkyHookup reports a terminal whose definition or folder is missing.
 */
public class SkyHookupTest {

	private static final String[] CLEAN = {"JFTTERM WHERE TERMID='B511HT'", "JFTTERM_FTP WHERE TERMID='B511HT'",
		"JFTFILE WHERE TERMID='B511HT'", "JFTFILE_FTP WHERE TERMID='B511HT'"};

	private DBConnection con = DBTestSupport.connect();
	private Process kernel;
	private Path home;

	private void sql(String... s) throws Exception {
		for (String q : s) con.getConnection().createStatement().executeUpdate(q);
		con.commit();
	}

	@After
	public void tearDown() throws Exception {
		if (kernel != null) kernel.destroyForcibly().waitFor();
		for (String s : CLEAN) sql("DELETE FROM " + s);
		con.close();
		try (Stream<Path> s = Files.walk(home)) {
			s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	@Test
	public void registersFolderMonitorsAndChecksThem() throws Throwable {
		home = Files.createTempDirectory("skyhookup");
		File sample = new File("003_jftx/sample").exists() ? new File("003_jftx/sample") : new File("../003_jftx/sample");
		try (Stream<Path> s = Files.walk(sample.toPath())) {
			for (Path f : (Iterable<Path>) s::iterator) {
				Path d = home.resolve(sample.toPath().relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(d); else Files.copy(f, d);
			}
		}
		int port;
		try (ServerSocket ss = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = ss.getLocalPort();
		}
		Path conf = home.resolve("skyroot/conf/sky_conf.xml");
		Files.write(conf, new String(Files.readAllBytes(conf), "UTF-8").replace("11099", "" + port).getBytes("UTF-8"));
		kernel = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Dproperty.file.of.ant=skyroot/conf/sky_conf.xml", SkyKernelMain.class.getName())
			.directory(home.toFile()).redirectErrorStream(true).redirectOutput(home.resolve("kernel.out").toFile()).start();
		String url = "rmi://127.0.0.1:" + port + "/SkyKernelService";
		for (int i = 0; ; i++) {
			try {
				Naming.lookup(url);
				break;
			} catch (Exception notYet) {
				if (i == 300) throw notYet;
				Thread.sleep(100);
			}
		}
		String ftpHome = home.resolve("ftphome/B511HT").toString();
		for (String s : CLEAN) sql("DELETE FROM " + s);
		sql("INSERT INTO JFTTERM (TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,FLRTRKBN) VALUES ('B511HT','B511','2','3','FTP','1')",
			"INSERT INTO JFTTERM_FTP (TERMID,HOMEDIR) VALUES ('B511HT','" + ftpHome + "')",
			"INSERT INTO JFTFILE (UNYOID,TERMID,SHFLKBN,FLSHPRT,STRDRCKBN) VALUES ('B511HF','B511HT','H','FTP','T')",
			"INSERT INTO JFTFILE_FTP (UNYOID,TERMID,FILEPATH) VALUES ('B511HF','B511HT','recv/B511HF.txt')");
		File settings = home.resolve("sky_hookup.properties").toFile();
		String db = "DBUrl=" + DBTestSupport.url() + "\nDBUserId=" + DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft")
			+ "\nDBPassword=" + DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft") + "\n";
		Files.write(settings.toPath(), (db + db.replace("DB", "AnotherDB") + "SKY.URL=" + url + "\nANT.script.TH=sample\n"
			+ "SkyFolderInfo=" + home.resolve("skyroot/folder/info") + "\n").getBytes("UTF-8"));

		AllSkyHookup.main(new String[] {settings.getPath()});
		String folderId = (ftpHome + "/recv").replaceAll("[/:\\\\.,;*?<>|\"]", "_").toLowerCase();
		String def = new String(Files.readAllBytes(home.resolve("skyroot/folder/info/" + folderId + ".xml")), "UTF-8");
		assertTrue(def, def.contains("patternId=\"B511HF\"") && def.contains("fileNamePattern=\"^B511HF.txt.*\""));
		// the kernel's folder monitor skips a pattern that is not usable
		assertFalse(def, def.contains("usable=\"false\""));
		assertTrue(new File(ftpHome, "recv").isDirectory());

		String ok = check(settings);
		assertFalse(ok, ok.contains("[B511HT]"));
		Files.delete(home.resolve("skyroot/folder/info/" + folderId + ".xml"));
		assertTrue(check(settings).contains("[B511HT] " + folderId + ".xml does not exist."));
	}

	private static String check(File settings) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true, "UTF-8"));
		try {
			CheckSkyHookup.main(new String[] {settings.getPath()});
		} finally {
			System.setOut(out);
		}
		return b.toString("UTF-8");
	}
}
