/*
 * Runs the FileErrorRecovery tool in process, and also as separate processes on a copy of the
 * sample home together with FileListChecker. The in-process runs point property.file.of.ant at the
 * test settings and clear it in finally, so later tests do not see it. The tests check which names
 * get their suffix removed, the exit codes, and the log files written.
 */
package jp.co.elveto.jftx.sky.tool;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import jp.co.elveto.jftx.sky.SkyTestConf;

import org.junit.Test;

public class FileErrorRecoveryTest {

	@Test
	public void errFilesGetTheirNamesBack() throws Exception {
		File root = SkyTestConf.load();
		File dir = new File(root, "in");
		SkyTestConf.write(new File(dir, "a.csv.err"), "x");
		SkyTestConf.write(new File(dir, "b.errx"), "x");
		System.setProperty("property.file.of.ant", new File(root, "sky_conf.xml").getPath());
		try {
			assertEquals(0, new FileErrorRecovery().execute(new String[] {"-c", dir.getPath()}));
		} finally {
			System.clearProperty("property.file.of.ant");
		}
		assertTrue(new File(dir, "a.csv").exists());
		// Only a name ending in .err gets its name back; b.errx keeps its name.
		assertTrue(new File(dir, "b.errx").exists());
		assertTrue(new File(root, "recovery.log").length() > 0);
	}

	@Test
	public void namesEndingInTheSuffixWithoutADotStay() throws Exception {
		File root = SkyTestConf.load();
		File dir = new File(root, "plain");
		SkyTestConf.write(new File(dir, "stderr"), "x");
		System.setProperty("property.file.of.ant", new File(root, "sky_conf.xml").getPath());
		try {
			assertEquals(0, new FileErrorRecovery().execute(new String[] {"-c", dir.getPath()}));
		} finally {
			System.clearProperty("property.file.of.ant");
		}
		// stderr ends in err but has no dot before it, so it is left alone.
		assertTrue(new File(dir, "stderr").exists());
	}

	@Test
	public void toolsOfTheSampleHomeWriteTheirLogsBeforeTheKernelRan() throws Exception {
		Path home = SkyTestConf.sampleHome(0);
		// Port 0 is passed because no kernel is started; each tool must exit with 0 on the sample
		// data folder.
		assertEquals(0, SkyTestConf.run(home, FileErrorRecovery.class, "-c", "skyroot/data").waitFor());
		assertEquals(0, SkyTestConf.run(home, FileListChecker.class, "-c", "skyroot/data").waitFor());
		assertTrue(Files.size(home.resolve("skyroot/log/file_list.log")) > 0);
		// a folder that does not exist: the log of the run is removed
		assertEquals(1, SkyTestConf.run(home, FileListChecker.class, "skyroot/none").waitFor());
		assertFalse(Files.exists(home.resolve("skyroot/log/file_list.log")));
	}
}
