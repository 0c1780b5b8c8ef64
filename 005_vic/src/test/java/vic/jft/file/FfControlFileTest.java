/*
 * Exercises FfControlFile on files in a JUnit temporary folder. One test registers a data file
 * dropped into an external directory, then walks its control file through the start, rollback and
 * error renames. Another writes jft-format properties with indexed keys to a .jcf.wait file and
 * reads them back, then opens a missing file. The last checks that a base name resolves to its
 * .jcf and not to a data file of that name.
 */
package vic.jft.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FfControlFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A data file dropped into the external directory gets a control file and moves through its stages. */
	@Test
	public void dataFileIsRegisteredAndStaged() throws Exception {
		File dir = tmp.getRoot();
		// From X_U1_T01_F01_info the test expects destination T01, file id F01 and user info
		// "info".
		new File(dir, "X_U1_T01_F01_info.jdt").createNewFile();
		FfExternalDir ext = new FfExternalDir(dir.getPath(), FfExternalDir.FILE_NAME);
		ext.load();

		FfControlFile cf = ext.nextInternalFile();
		assertEquals("X_U1_T01_F01_info", cf.getControlFileName());
		assertArrayEquals(new String[] {"T01"}, cf.getDestinationIds());
		assertEquals("F01", cf.getFileId());
		assertEquals("info", cf.getUserInfo());
		assertFalse(cf.isExternal());
		assertEquals(1, cf.countDataBlocks());
		// The data file is expected under the .jdt name with S appended.
		assertEquals(new File(dir, "X_U1_T01_F01_info.jdtS").getCanonicalPath(), cf.getAbsoluteDataPath());

		// A return of 0 means success; the control file is then found as .jcfS.
		assertEquals(0, cf.renameToStart());
		File start = new File(dir, "X_U1_T01_F01_info.jcfS");
		assertTrue(start.exists());
		// the converter opens it by the path it was read from
		assertEquals("F01", new FfControlFile(cf.getAbsolutePath()).getFileId());

		assertEquals(0, cf.renameRollback());
		assertTrue(new File(dir, "X_U1_T01_F01_info.jcf").exists());
		// A second rollback returns -1, since the file is already back at .jcf.
		assertEquals(-1, cf.renameRollback());

		assertEquals(0, FfControlFile.renameToError(cf.getAbsolutePath()));
		// The error name carries a suffix after .err., so only the prefix is matched, and the
		// control-file filter no longer lists it.
		assertEquals(1, dir.list((d, n) -> n.startsWith("X_U1_T01_F01_info.jcf.err.")).length);
		assertEquals(0, dir.list(new FfControlFileFilter()).length);
	}

	@Test
	public void jftFormatKeysAndMissingFile() throws Exception {
		Properties p = new Properties();
		p.setProperty("Format", "jft");
		p.setProperty("Type", "external");
		p.setProperty("DestinationType", "G");
		p.setProperty("DestinationId0", "A,B");
		p.setProperty("DestinationGId0", "G1");
		p.setProperty("RecordCount0", "10");
		// The leading space is expected to be trimmed, giving 20.
		p.setProperty("RecordCount1", " 20");
		p.setProperty("DataType", "MDN");
		// Written under .jcf.wait, yet opened below by the m.jcf path.
		File f = new File(tmp.getRoot(), "m.jcf.wait");
		FileOutputStream out = new FileOutputStream(f);
		p.store(out, null);
		out.close();

		FfControlFile cf = new FfControlFile(new File(tmp.getRoot(), "m.jcf").getPath());
		assertTrue(cf.isJftFormat() && cf.isExternal() && cf.isMDN());
		assertArrayEquals(new String[] {"A", "B"}, cf.getDestinationIds());
		assertArrayEquals(new int[] {10, 20}, cf.getRecordCounts());
		assertEquals(1, cf.countDataBlocks());
		// With no DataPath key, the data path is null.
		assertNull(cf.getAbsoluteDataPath());
		// No direction key was set, so "H" is the value read without one.
		assertEquals("H", cf.getDirection());

		try {
			new FfControlFile(new File(tmp.getRoot(), "none.jcf").getPath());
			throw new AssertionError("no exception");
		} catch (JftFileException e) {
			// The cause is wrapped as the exception's detail.
			assertTrue(e.getDetail() instanceof java.io.FileNotFoundException);
		}
	}

	/** A control file without DataPath, named by its base name, where its data file has that name. */
	@Test
	public void baseNameReadsControlFileNotDataFile() throws Exception {
		// "d" holds data. Only d.jcf holds the FileId, so F02 proves the control file was read.
		File base = new File(tmp.getRoot(), "d");
		FileOutputStream out = new FileOutputStream(base);
		out.write("record 1\n".getBytes());
		out.close();
		Properties p = new Properties();
		p.setProperty("FileId", "F02");
		out = new FileOutputStream(new File(tmp.getRoot(), "d.jcf"));
		p.store(out, null);
		out.close();

		assertEquals("F02", new FfControlFile(base.getPath()).getFileId());
	}
}
