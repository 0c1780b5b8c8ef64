/*
 * Runs AllSkyHookup and CheckSkyHookup against a running SKY kernel and the test database, using
 * the shipped sky_hookup.properties rewritten for this run. The test commits an FTP terminal with
 * one file and registers it. It checks the folder definition file that appears under the copied
 * home, then deletes that file so that the check reports the terminal. Finally it points the
 * settings at a missing folder-info path so that registration fails. tearDown stops the kernel,
 * deletes the rows and removes the copied home.
 */
package vic.jft.ao.main.moni;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import jp.co.elveto.jftx.sky.SkyTestConf;

import org.junit.After;
import org.junit.Test;

import vic.jft.ao.AOServerTestSupport;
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

	/**
	 * Commits after the statements so the rows are visible to connections other than con, such as
	 * those the hookup tools open from the settings file.
	 */
	private void sql(String... s) throws Exception {
		for (String q : s) con.getConnection().createStatement().executeUpdate(q);
		con.commit();
	}

	@After
	public void tearDown() throws Exception {
		// destroyForcibly then waitFor, so the kernel has exited before its home tree is deleted
		// below.
		if (kernel != null) kernel.destroyForcibly().waitFor();
		for (String s : CLEAN) sql("DELETE FROM " + s);
		con.close();
		try (Stream<Path> s = Files.walk(home)) {
			// Reverse order puts each path after its children, so files and subfolders are deleted
			// before the folders that hold them.
			s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	@Test
	public void registersFolderMonitorsAndChecksThem() throws Throwable {
		int port = AOServerTestSupport.freePort();
		home = SkyTestConf.sampleHome(port);
		kernel = SkyTestConf.kernel(home, port);
		String ftpHome = home.resolve("ftphome/B511HT").toString();
		// Rows left by an earlier interrupted run would clash with the inserts, so they are
		// deleted first.
		for (String s : CLEAN) sql("DELETE FROM " + s);
		sql("INSERT INTO JFTTERM (TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,FLRTRKBN) VALUES ('B511HT','B511','2','3','FTP','1')",
			"INSERT INTO JFTTERM_FTP (TERMID,HOMEDIR) VALUES ('B511HT','" + ftpHome + "')",
			"INSERT INTO JFTFILE (UNYOID,TERMID,SHFLKBN,FLSHPRT,STRDRCKBN) VALUES ('B511HF','B511HT','H','FTP','T')",
			"INSERT INTO JFTFILE_FTP (UNYOID,TERMID,FILEPATH) VALUES ('B511HF','B511HT','recv/B511HF.txt')");
		// the shipped settings, on the test's database and kernel
		File settings = home.resolve("sky_hookup.properties").toFile();
		// Finds the sample whether the tests run from the repository root or from inside 005_vic.
		File sample = new File(new File("005_vic").isDirectory() ? "005_vic" : "../005_vic", "sample/jft/sky_hookup.properties");
		String s = new String(Files.readAllBytes(sample.toPath()), "UTF-8")
			.replace("jdbc:postgresql://127.0.0.1:5432/jft", DBTestSupport.url())
			.replace("UserId=jft", "UserId=" + DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft"))
			.replace("Password=jft", "Password=" + DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft"))
			.replace("11099", "" + port).replace("/tmp/skyhome", home.toString());
		Files.write(settings.toPath(), s.getBytes("UTF-8"));

		AllSkyHookup.main(new String[] {settings.getPath()});
		// The expected definition name is the folder path with each of / : \ . , ; * ? < > | "
		// turned into _ and then lower-cased. For example, /tmp/h/ftphome/B511HT/recv gives
		// _tmp_h_ftphome_b511ht_recv.
		String folderId = (ftpHome + "/recv").replaceAll("[/:\\\\.,;*?<>|\"]", "_").toLowerCase();
		String def = new String(Files.readAllBytes(home.resolve("skyroot/folder/info/" + folderId + ".xml")), "UTF-8");
		assertTrue(def, def.contains("patternId=\"B511HF\"") && def.contains("fileNamePattern=\"^B511HF.txt.*\""));
		// the kernel's folder monitor skips a pattern that is not usable
		assertFalse(def, def.contains("usable=\"false\""));
		assertTrue(new File(ftpHome, "recv").isDirectory());

		// With the definition in place, the check output must not name the terminal.
		String ok = check(settings);
		assertFalse(ok, ok.contains("[B511HT]"));
		Files.delete(home.resolve("skyroot/folder/info/" + folderId + ".xml"));
		assertTrue(check(settings).contains("[B511HT] " + folderId + ".xml does not exist."));

		// AllSkyHookup reads the kernel's folder definitions from the same SkyFolderInfo
		Files.write(settings.toPath(), s.replace("skyroot/folder/info", "none").getBytes("UTF-8"));
		try {
			AllSkyHookup.main(new String[] {settings.getPath()});
			fail("ran without the folder definitions of SkyFolderInfo");
		} catch (Exception expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("SkyFolderInfo"));
		}
	}

	/**
	 * Captures what CheckSkyHookup prints; System.out is restored in finally even when main
	 * throws.
	 */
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
