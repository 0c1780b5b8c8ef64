package vic.jft.ao.main;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sun.reflect.ReflectionFactory;
import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaHassinSchedule;
import vic.jft.ao.FaTyakusinSchedule;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTComStsMngTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.info.FdiComStsMngInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B3 behind the licence check of the schedules: the licence is checked first in the constructor
 * of their main object (FamHTScheduleBase), so the test's AOs make it as the constructor does
 * after the check. The sample's HassinSchedule and TyakusinSchedule, with a timer of a second,
 * give a terminal's due schedule a session and put the start request on the DB queue of the
 * terminal's device group.
 */
public class ScheduleAOTest {

	/** FaHassinSchedule with its main object from just behind the licence check. */
	public static class Hassin extends FaHassinSchedule {
		@Override
		protected FamHTScheduleBase getAOMain() {
			FamHassinSchedule m = behindCheck(FamHassinSchedule.class, this);
			set(m, FamHassinSchedule.class, "sendOrder", true);
			return m;
		}
	}

	/** FaTyakusinSchedule with its main object from just behind the licence check. */
	public static class Tyakusin extends FaTyakusinSchedule {
		@Override
		protected FamHTScheduleBase getAOMain() {
			FamTyakusinSchedule m = behindCheck(FamTyakusinSchedule.class, this);
			set(m, FamTyakusinSchedule.class, "flTblMng", new JFTFileTableManager(getDBConnection()));
			return m;
		}
	}

	/**
	 * The main object as FamHTScheduleBase's constructor makes it after its licence check (made by
	 * FamSessionBase's constructor, then the fields the schedule classes set themselves).
	 */
	static <T extends FamHTScheduleBase> T behindCheck(Class<T> c, FaAOBase ao) {
		try {
			T m = c.cast(ReflectionFactory.getReflectionFactory().newConstructorForSerialization(c,
				FamSessionBase.class.getConstructor(FaAOBase.class)).newInstance(ao));
			set(m, FamHTScheduleBase.class, "workSESMNG", new FdiSesMngInfo());
			set(m, FamHTScheduleBase.class, "workCOMSTSMNG", new FdiComStsMngInfo());
			m.initialize(2118L);
			ao.setTableMask(277025652768L);
			ao.createTable();
			m.schTable = (FdJFTScheduleTable) ao.getTable(262144L);
			m.schInfo = (FdiScheduleInfo) ao.getInfo(262144L);
			m.tableCOMSTSMNG = (FdJFTComStsMngTable) ao.getTable(274877906944L);
			set(m, FamHTScheduleBase.class, "tableCYCNOMNG", ao.getTable(2147483648L));
			m.supportTERM = new FamSupportTerm(ao);
			set(m, FamHTScheduleBase.class, "supportProc", new FamSupportProcStatusChg(ao));
			return m;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static final String[] CLEAN = {"JFTBUSINESS WHERE GMID='B36SGM'", "JFTFILE WHERE TERMID='B36STERM'",
		"JFTTERM WHERE TERMID='B36STERM'", "JFTDEVICEGRP WHERE EGRPID='B36SGRP'", "JFTSCHEDULE WHERE TERMID='B36STERM'",
		"JFTSESMNG WHERE TERMID='B36STERM'", "JFTQUE WHERE QUEUENAME='B36SGRP'", "JFTQUELOCK WHERE QUEUENAME='B36SGRP'"};

	private DBConnection con;
	private QueueManager queues;
	private Process server;
	private File work;

	@Before
	public void setUp() throws Exception {
		con = DBTestSupport.connect();
		for (String s : CLEAN) update(con, "DELETE FROM " + s);
	}

	@After
	public void tearDown() throws Exception {
		stop(server, work, queues, con, CLEAN);
	}

	/**
	 * The masters of a terminal of the device group B36SGRP that takes several files a session, its
	 * due schedule rows (loads) of direction drc, and the server with the sample's section ao run by cls.
	 */
	private void start(String ao, Class<?> cls, String drc, int... loads) throws Exception {
		String now = "to_char(now(),'YYYYMMDDHH24MI')";
		update(con, "INSERT INTO JFTDEVICEGRP (LSTYMDHM,UPDCNT,EGRPID,EGRPSNM,EGRPSTS,NEWYMDHM,EGRPNM) VALUES (" + now + ",1,'B36SGRP','B36','1'," + now + ",'B36 group')",
			"INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN)"
				+ " VALUES (" + now + ",1,'B36SGM','B36','H','1','1','20260101','0'," + now + ",'B36 business','0','0')",
			"INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,TERMNM,"
				+ "PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN,MLTFLKBN,OFFKBN,CNCTKBN) VALUES (" + now + ",1,'B36STERM','B36','3','3','ZTH',"
				+ "'20000101','29991231'," + now + ",'B36 term',5,'B36SGRP',3,1,'1','1','1','1')",
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,"
				+ "STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN) VALUES (" + now + ",1,'B36SFILE','B36STERM','H','ZTH'," + now + ",5,'0',3,3,'"
				+ drc + "','4',128,2048,'0')");
		for (int load : loads) {
			update(con, "INSERT INTO JFTSCHEDULE (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,STRYMDHM,STRPRRT,STRDRCKBN,FLKBN,GMID,SHGMKBN,"
				+ "HDSTS,PHSFLNM,RETRYLCNT,RSNDKBN,PRSSTS,COMENDRSNDKBN) VALUES ('B36STERM','B36SFILE','20260101'," + load
				+ ",1,'202601010900',5,'" + drc + "','H','B36SGM','H','1','data/B36SGM/" + load + "',3,'0','1','0')");
		}
		work = Files.createTempDirectory("schedule").toFile();
		queues = new QueueManager();
		String def = sampleDef();
		server = startServer(work, queues.sys(def) + section(def, ao)
			.replaceFirst("AOClassName = .*", Matcher.quoteReplacement("AOClassName = " + cls.getName()))
			.replace("WatchTimer(Number,,,) = 30", "WatchTimer(Number,,,) = 1") + "</SYS>\n");
	}

	/** a due send gets its session and its start request on the device group's queue */
	@Test
	public void sendScheduleStartsTheTransfer() throws Exception {
		start("HassinSchedule", Hassin.class, "C", 1);
		assertEquals("1", waitFor(con, "SELECT COUNT(*) FROM JFTQUE WHERE QUEUENAME='B36SGRP'", "1"));
		assertEquals("1 0", waitFor(con, "SELECT LOADNO || ' ' || PRSSTS FROM JFTSESMNG WHERE TERMID='B36STERM'", "1 0"));
	}

	/** two due arrivals of one file: the first gets its session and start request, the second waits */
	@Test
	public void arrivalsOfOneFileStartOnce() throws Exception {
		start("TyakusinSchedule", Tyakusin.class, "T", 1, 2);
		assertEquals("1", waitFor(con, "SELECT COUNT(*) FROM JFTQUE WHERE QUEUENAME='B36SGRP'", "1"));
		assertEquals("2 1", waitFor(con, "SELECT PRSSTS || ' ' || (SELECT COUNT(*) FROM JFTSESMNG WHERE TERMID='B36STERM')"
			+ " FROM JFTSCHEDULE WHERE TERMID='B36STERM' AND LOADNO=1", "2 1"));
	}

	/** a due arrival beside a running send of the terminal gets its session; the send row is left alone */
	@Test
	public void arrivalBesideARunningSendStarts() throws Exception {
		update(con, "INSERT INTO JFTSCHEDULE (TERMID,UNYOID,REGYMD,LOADNO,STRYMDHM,STRDRCKBN,HDSTS,PRSSTS)"
			+ " VALUES ('B36STERM','B36SCFILE','20260101',1,'202601010900','C','1','2')");
		start("TyakusinSchedule", Tyakusin.class, "T", 2);
		assertEquals("1", waitFor(con, "SELECT COUNT(*) FROM JFTQUE WHERE QUEUENAME='B36SGRP'", "1"));
		assertEquals("B36SFILE 2", waitFor(con, "SELECT UNYOID || ' ' || LOADNO FROM JFTSESMNG WHERE TERMID='B36STERM'", "B36SFILE 2"));
	}
}
