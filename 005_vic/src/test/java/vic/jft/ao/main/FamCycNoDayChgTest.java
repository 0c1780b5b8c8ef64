package vic.jft.ao.main;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.ao.AOServerTestSupport;
import vic.jft.ao.FaDayChg;
import vic.jplan.db.DBConfig;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.queue.NotOpenException;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerNotExistsException;

/**
 * B3 day change in the AOM container: the DayChg AO of the sample AOM.def, started with
 * StartProcess, takes the businesses in day change (DAYCHGSTS 1), carries their files over by the
 * file's carry-over method (2: the sent file of the old day is marked deleted, HDSTS 3) and ends
 * the business's day change (FamCycNoDayChg.executeDayChg).
 */
public class FamCycNoDayChgTest {

	private static final String[] CLEAN = {"JFTBUSINESS WHERE GMID='B3GM'", "JFTFILE WHERE UNYOID='B3FILE'",
		"JFTTERM WHERE TERMID='B3TERM'", "JFTFILEMNG WHERE UNYOID='B3FILE'"};

	private DBConnection con;
	private Process server;
	private File work;

	private void sql(String... s) throws Exception {
		AOServerTestSupport.update(con, s);
	}

	@Before
	public void setUp() throws Exception {
		con = DBTestSupport.connect();
		for (String s : CLEAN) sql("DELETE FROM " + s);
		String now = "to_char(now(),'YYYYMMDDHH24MI')";
		sql("INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN)"
				+ " VALUES (" + now + ",1,'B3GM','B3','H','2','1','20260101','1'," + now + ",'B3 send','0','0')",
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN,CNOCRYMTH)"
				+ " VALUES (" + now + ",1,'B3FILE','B3TERM','H','JCA'," + now + ",5,'0',3,3,'T','4',256,256,'0','2')",
			"INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,TERMNM,PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN)"
				+ " VALUES (" + now + ",1,'B3TERM','B3','1','1','JCA','20000101','29991231'," + now + ",'B3 term',5,'B3GRP',3,1,'1')",
			// a file of the old day sent to the terminal (153); JCA files are carried over by cycle
			"INSERT INTO JFTFILEMNG (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,SHGMKBN,FLSTS,HDSTS,STRDRCKBN,STRYMDHM,PHSFLNM)"
				+ " VALUES ('B3TERM','B3FILE','20260101',1,1,'H','B3GM','H','153','1','T','202601010900','data/B3GM/f1.jdf')");
	}

	@After
	public void tearDown() throws Exception {
		stop(server, work);
		if (con != null) {
			con.rollback();
			for (String s : CLEAN) sql("DELETE FROM " + s);
			con.close();
		}
	}

	@Test
	public void businessInDayChangeIsRolledOverAtStart() throws Exception {
		work = Files.createTempDirectory("daychg").toFile();
		// the SYS part and the DayChg AO of the sample, started at once without the daily timer
		String def = sampleDef();
		String ao = section(def, "DayChg").replace("1099", String.valueOf(freePort()))
			.replace("StartProcess(Boolean,,,) = false", "StartProcess(Boolean,,,) = true")
			.replace("TimerEnabled(Boolean,,,) = true", "TimerEnabled(Boolean,,,) = false");
		server = startServer(work, sys(def) + ao + "</SYS>\n");

		String sts = "1";
		long end = System.currentTimeMillis() + 60000;
		while ("1".equals(sts) && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			ResultSet rs = con.getConnection().createStatement().executeQuery(
				"SELECT DAYCHGSTS FROM JFTBUSINESS WHERE GMID='B3GM'");
			rs.next();
			sts = rs.getString(1);
			con.commit();
		}
		assertEquals("0", sts);
		ResultSet rs = con.getConnection().createStatement().executeQuery(
			"SELECT HDSTS, FLSTS FROM JFTFILEMNG WHERE UNYOID='B3FILE'");
		rs.next();
		assertEquals("3", rs.getString(1));
		assertEquals("153", rs.getString(2));
	}

	/** the monitor server is gone though still named: the retry-cancel request is tried again once, then given up */
	@Test(timeout = 30000)
	public void retryCancelToAnAbsentMonitorServerEnds() throws Exception {
		final RmiURL url = new RmiURL("rmi://127.0.0.1:36001/B3MONI");
		final int[] sends = {0};
		RequesterQueue queue = new RequesterQueue(url) {
			private boolean open = true;
			public void open() {
				open = true;
			}
			public QueueMessage sendMessage(QueueMessage qm) throws NotOpenException, ServerNotExistsException {
				if (!open) throw new NotOpenException(url, "not opened");
				sends[0]++;
				throw new ServerNotExistsException(url, "server gone");
			}
			public void close() {
				open = false;
			}
		};
		FaDayChg ao = new FaDayChg();
		Field f = FaDayChg.class.getDeclaredField("queue");
		f.setAccessible(true);
		f.set(ao, queue);
		FdiFileMngInfo file = new FdiFileMngInfo();
		file.setGmId("B3GM");
		Vector<FdiFileMngInfo> list = new Vector<FdiFileMngInfo>();
		list.add(file);
		Method m = FaDayChg.class.getDeclaredMethod("sendSHFileRequestMsg", Vector.class);
		m.setAccessible(true);
		m.invoke(ao, list);
		assertEquals(2, sends[0]);
	}

	/** a sent file whose file row is gone is skipped; the other files are carried over and the day change ends */
	@Test
	public void fileWithoutAttributesIsSkipped() throws Exception {
		sql("INSERT INTO JFTFILEMNG (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,SHGMKBN,FLSTS,HDSTS,STRDRCKBN,STRYMDHM,PHSFLNM)"
			+ " VALUES ('B3TERM','B3GONE','20260101',2,1,'H','B3GM','H','153','1','T','202601010900','data/B3GM/f2.jdf')");
		try {
			DBConfig.addTemplatePath("vic.jft.resource.sql");
			FaDayChg ao = new FaDayChg() {
				{ loadProperties(); }
				public DBConnection getDBConnection() { return con; }
			};
			// what FaDayChg does for a business in day change
			FamCycNoDayChg m = new FamCycNoDayChg(ao);
			assertEquals(0, m.listInDayChg());
			assertEquals(0, m.executeDayChg(m.getDayChgList().indexOf("B3GM")));
			con.commit();
			ResultSet rs = con.getConnection().createStatement().executeQuery(
				"SELECT DAYCHGSTS, (SELECT HDSTS FROM JFTFILEMNG WHERE UNYOID='B3FILE') FROM JFTBUSINESS WHERE GMID='B3GM'");
			rs.next();
			assertEquals("0", rs.getString(1));
			assertEquals("3", rs.getString(2));
		} finally {
			con.rollback();
			sql("DELETE FROM JFTFILEMNG WHERE UNYOID='B3GONE'");
		}
	}

}
