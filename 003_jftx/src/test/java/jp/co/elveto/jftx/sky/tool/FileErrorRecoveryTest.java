package jp.co.elveto.jftx.sky.tool;

import static org.junit.Assert.*;

import java.io.File;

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
		assertTrue(new File(dir, "b.errx").exists());
		assertTrue(new File(root, "recovery.log").length() > 0);
	}
}
