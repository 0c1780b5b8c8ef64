package vic.jft.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

public class FuPathNameTest {

	/** A file in the default DB settings folder, which lies under the root folder, is a DB settings file. */
	@Test
	public void fileInTheDefaultDbConfFolder() throws Exception {
		String root = File.separator + "h2pn" + File.separator + "product";
		System.setProperty("vic.h2pn.dir.root", root);
		String file = root + File.separator + "dbconf" + File.separator + "export.jcf";
		assertEquals(FuPathName.PN_DBCONF, FuPathName.getType(file, "h2pn"));
		assertEquals("export.jcf", FuPathName.analyze(file, "h2pn"));
	}
}
