/*
 * Two tests each put rows and files in place, start the AOM server with the SYS part of the sample
 * definition plus one AO section, wait for that AO's end message in the server log, and then check
 * which files and rows remain. The fields are shared between a test and tearDown, so each test has
 * to set con, work and server itself. tearDown stops the server, deletes the test rows by the
 * CLEAN conditions and closes the connection.
 */
package vic.jft.ao;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B8 in the AOM container: CleanUpDir of the sample AOM.def (KeepDays 7) runs once at start and
 * deletes what is older than the kept days: dated folders of the external folder, files of the
 * watched folders and the data files of a business that JFTRESULT no longer names (by the name the
 * intake gives them, data/business/date/number); newer folders, the error folder and files still in
 * JFTRESULT stay. CleanUp, run once at start too, deletes the results past their save hour.
 */
public class CleanUpDirAOTest {

	/**
	 * Each entry is a table and WHERE clause that tearDown prefixes with DELETE FROM, so cleanup
	 * touches only the rows of business B68CU.
	 */
	private static final String[] CLEAN = {"JFTBUSINESS WHERE GMID='B68CU'", "JFTRESULT WHERE UNYOID='B68CU'"};

	private DBConnection con;
	private Process server;
	private File work;

	private void sql(String... s) throws Exception {
		AOServerTestSupport.update(con, s);
	}

	@After
	public void tearDown() throws Exception {
		stop(server, work);
		// stop runs even without a connection; the DELETEs only happen once a test has connected.
		if (con != null) {
			for (String s : CLEAN) sql("DELETE FROM " + s);
			con.close();
		}
	}

	/**
	 * Creates the file under work with any missing parent folders and a one-line body, so every
	 * file here is non-empty and carries the current time as its modification time.
	 */
	private File file(String path) throws Exception {
		File f = new File(work, path);
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		w.write("x\n");
		w.close();
		return f;
	}

	@Test
	public void expiredFilesAreDeleted() throws Exception {
		con = DBTestSupport.connect();
		// The canonical path makes the files checked here name the same folders the server walks
		// under the work folder.
		work = Files.createTempDirectory("b68cu").toFile().getCanonicalFile();
		SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd");
		// 30 days back lies past KeepDays 7 and 2 days back lies inside it. One day is 86400000
		// ms, so 30 * 86400000L = 2592000000 ms; the long literal keeps this product from
		// overflowing an int.
		String old = ymd.format(new Date(System.currentTimeMillis() - 30 * 86400000L));
		String recent = ymd.format(new Date(System.currentTimeMillis() - 2 * 86400000L));
		File oldData = file("data/B68CU/" + old + "/00000001");
		// Same old dated folder as oldData, but JFTRESULT names this path below, so it must
		// survive.
		File named = file("data/B68CU/" + old + "/00000002");
		File recentData = file("data/B68CU/" + recent + "/00000003");
		File oldExt = file("data/external/" + old + "/x.jcf");
		File error = file("data/external/error/y.jcf");
		File oldWatch = file("data/watch/old.dat");
		// Files of the watched folder are aged by modification time rather than by a dated folder,
		// so only this one is set 30 days back.
		oldWatch.setLastModified(System.currentTimeMillis() - 30 * 86400000L);
		File newWatch = file("data/watch/new.dat");
		String now = "to_char(now(),'YYYYMMDDHH24MI')";
		sql("INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN)"
			+ " VALUES (" + now + ",1,'B68CU','B68','H','2','1','" + old + "','0'," + now + ",'B68 clean','0','0')");
		PreparedStatement ps = con.getConnection().prepareStatement(
			"INSERT INTO JFTRESULT (TERMID,UNYOID,REGYMD,LOADNO,PHSFLNM) VALUES ('B68TERM','B68CU',?,1,?)");
		ps.setString(1, old);
		// PHSFLNM holds the same relative path the file was created under; this match is what
		// keeps 00000002.
		ps.setString(2, "data/B68CU/" + old + "/00000002");
		ps.executeUpdate();
		ps.close();
		con.commit();

		new File(work, "CONF").mkdirs();
		Files.copy(sample("CONF/watch.xml").toPath(), new File(work, "CONF/watch.xml").toPath());
		String def = sampleDef();
		server = startServer(work, sys(def) + section(def, "CleanUpDir") + "</SYS>\n");

		// JFTCD002I ends the run
		assertTrue(waitForLog(work, "JFTCD002I").indexOf("JFTCD002I") >= 0);
		assertFalse(oldData.exists());
		assertTrue(named.exists());
		assertTrue(recentData.exists());
		// The whole dated external folder goes, not just its file, while the error folder beside
		// it stays.
		assertFalse(oldExt.getParentFile().exists());
		assertTrue(error.exists());
		assertFalse(oldWatch.exists());
		assertTrue(newWatch.exists());
		// Only 00000002 is left in the old dated folder, so the folder still exists while its
		// other file is gone.
		assertEquals(1, oldData.getParentFile().list().length);
	}

	@Test
	public void resultsPastTheirSaveHourAreDeleted() throws Exception {
		con = DBTestSupport.connect();
		work = Files.createTempDirectory("b8cu").toFile();
		File due = file("data/B68CU/20260101/00000001");
		SimpleDateFormat hour = new SimpleDateFormat("yyyyMMddHH");
		String insert = "INSERT INTO JFTRESULT (TERMID,UNYOID,REGYMD,LOADNO,FLKBN,SHGMKBN,FLSTS,SVYMDH,PHSFLNM)"
			+ " VALUES ('B68TERM','B68CU','20260101',%d,'XX','T','20','%s','data/B68CU/20260101/0000000%1$d')";
		// Row 1's save hour lies 12 days back and row 2's lies one day ahead, so only row 1 is
		// past it. The %1$d in PHSFLNM reuses the load number, naming data/B68CU/20260101/00000001
		// for row 1.
		sql(String.format(insert, 1, hour.format(new Date(System.currentTimeMillis() - 12 * 86400000L))),
			String.format(insert, 2, hour.format(new Date(System.currentTimeMillis() + 86400000L))));

		String def = sampleDef();
		server = startServer(work, sys(def) + section(def, "CleanUp") + "</SYS>\n");
		assertTrue(waitForLog(work, "JFTCN002I").indexOf("JFTCN002I") >= 0);
		ResultSet rs = con.getConnection().createStatement().executeQuery("SELECT LOADNO FROM JFTRESULT WHERE UNYOID='B68CU'");
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		assertFalse(rs.next());
		con.commit();
		// The data file named by the deleted row goes with it.
		assertFalse(due.exists());
	}
}
