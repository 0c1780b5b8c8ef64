/*
 * Builds an FaBatchControl that uses the test's own connection and calls
 * FamBatchControl.converting directly on a zero-length file in a temporary folder. setUp registers
 * the SQL template path and inserts the JFTFILE row for BCTERM/BCFILE that the request's key
 * names. tearDown removes that row and the folder.
 */
package vic.jft.ao.main;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaBatchControl;
import vic.jft.ao.FaBatchProperty;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * The code page conversion of a received text file before its batch is started.
 */
public class FamBatchControlTest {

	private DBConnection con;
	private File dir;

	/**
	 * Commits after each statement, so setUp's row is in place before the AO uses the same
	 * connection.
	 */
	private void sql(String s) throws Exception {
		con.getConnection().createStatement().executeUpdate(s);
		con.commit();
	}

	@Before
	public void setUp() throws Exception {
		DBConfig.addTemplatePath("vic.jft.resource.sql");
		con = DBTestSupport.connect();
		sql("DELETE FROM JFTFILE WHERE UNYOID='BCFILE'");
		sql("INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,"
			+ "STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN) VALUES ('202601010000',1,'BCFILE','BCTERM','S','HUL','202601010000',5,'0',3,3,"
			+ "'C','4',128,2048,'0')");
		dir = Files.createTempDirectory("bconv").toFile();
	}

	@After
	public void tearDown() throws Exception {
		sql("DELETE FROM JFTFILE WHERE UNYOID='BCFILE'");
		con.close();
		// Only the folder's top-level files are deleted; dir.delete() succeeds only if nothing
		// else is left in it.
		for (File f : dir.listFiles()) f.delete();
		dir.delete();
	}

	/** an empty file received is handed on under a name that exists */
	@Test
	public void emptyFileKeepsAnExistingName() throws Exception {
		FaBatchControl ao = new FaBatchControl() {
			public DBConnection getDBConnection() {
				return con;
			}
		};
		// Limits the tables set up by createTable to those of the DB_FILE mask.
		ao.setTableMask(FaAOBase.DB_FILE);
		ao.createTable();
		FamBatchControl m = new FamBatchControl(ao, new FaBatchProperty(ao));
		File empty = new File(dir, "00000001");
		empty.createNewFile();
		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("BCTERM");
		key.setUnyoId("BCFILE");
		key.setRegYmd("20260101");
		key.setLoadNo(1);
		FmSFileEndReq req = new FmSFileEndReq(key, empty.getPath(), new FmiDataInfo(), "1", false, false, "4");

		// Converts from UTF-8 to MS932. The check reads the name back from req rather than using
		// empty, so it holds whatever name the request carries afterwards.
		m.converting(req, "UTF-8", "MS932");

		assertTrue(req.getFileName(), new File(req.getFileName()).isFile());
	}
}
