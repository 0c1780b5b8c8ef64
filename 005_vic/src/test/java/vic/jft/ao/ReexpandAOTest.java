package vic.jft.ao;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmFileMakeRes;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B1 re-expansion in the server: the sample's SaiTenkai, SaiToroku and SHControl, the first two
 * reading a DB queue of the test, their gates to MotoSakusei and Uketuke DB queues of the test.
 * Their answers to a file's end reach SHControl, which marks the file's job chain; a received
 * file's end without a header is expanded for the file master of its terminal and id.
 */
public class ReexpandAOTest {

	private static final String[] CLEAN = {"JFTTERM WHERE TERMID='B36TERM'", "JFTFILE WHERE TERMID='B36TERM'",
		"JFTNAME WHERE ID='B36FILE'", "JFTBUSINESS WHERE GMID='B36GM'", "JFTFILEMNG WHERE TERMID='B36TERM'",
		"JFTQUE WHERE QUEUENAME LIKE 'B36%'", "JFTQUELOCK WHERE QUEUENAME LIKE 'B36%'"};

	private DBConnection con;
	private QueueManager queues;
	private Process server;
	private File work;

	@Before
	public void setUp() throws Exception {
		con = DBTestSupport.connect();
		for (String s : CLEAN) update(con, "DELETE FROM " + s);
		String now = "to_char(now(),'YYYYMMDDHH24MI')";
		String file = "INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,"
			+ "AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN) VALUES (" + now + ",1,";
		String fileMng = "INSERT INTO JFTFILEMNG (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,SHGMKBN,FLSTS,JOBCHNSTS,HDSTS,"
			+ "STRDRCKBN,PHSFLNM) VALUES ('B36TERM',";
		update(con, "INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,"
				+ "TERMNM,PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN) VALUES (" + now + ",1,'B36TERM','B36','3','3','ZTH',"
				+ "'20000101','29991231'," + now + ",'B36 term',5,'B36GRP',3,1,'1')",
			"INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN)"
				+ " VALUES (" + now + ",1,'B36GM','B36','H','2','1','20260101','0'," + now + ",'B36 send','0','0')",
			"INSERT INTO JFTNAME VALUES (" + now + "," + now + ",1,'1','B36FILE','B36','B36FILE','B36GM',NULL)",
			// the file id sent out again (H) and the one re-expanded files are registered under (T)
			file + "'B36FILE','B36TERM','H','ZTH'," + now + ",5,'0',3,3,'C','0',80,2048,'0')",
			file + "'B36REG','B36TERM','T','ZTH'," + now + ",5,'0',3,3,'C','0',80,2048,'0')",
			fileMng + "'B36A','20260101',1,1,'S','B36GM','S','250','1','1','T','data/B36GM/a')",
			fileMng + "'B36B','20260101',1,1,'S','B36GM','S','250','1','1','T','data/B36GM/b')");
		work = Files.createTempDirectory("reexpand").toFile();
		queues = new QueueManager();
		String def = sampleDef();
		server = startServer(work, queues.sys(def)
			+ queues.section(def, "SaiTenkai", "B36T").replace("OutputMail1(String,,,MotoSakusei) = ..MotoSakusei",
				"OutputQueue1(String,,,MotoSakusei) = B36MAKE").replace("OutputMail2", "OutputMail1")
			+ queues.section(def, "SaiToroku", "B36R").replace("OutputMail1(String,,,Uketuke) = ..Uketuke",
				"OutputQueue1(String,,,Uketuke) = B36LOAD").replace("OutputMail2", "OutputMail1")
			+ section(def, "SHControl") + "</SYS>\n");
		waitForLog(work, "JFTXX001I");
	}

	@After
	public void tearDown() throws Exception {
		stop(server, work, queues, con, CLEAN);
	}

	private static FdiFileKeyInfo key(String unyoId) {
		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("B36TERM");
		key.setUnyoId(unyoId);
		key.setRegYmd("20260101");
		key.setLoadNo(1);
		return key;
	}

	/** SaiTenkai's answer for a file it cannot expand (5) and SaiToroku's for a registered one (4) */
	@Test
	public void answersReachSHControl() throws Exception {
		queues.send(con, "B36T", new FmSFileEndReq(key("B36A"), "data/B36GM/a", new FmiDataInfo(), "1", false, false, "SNF"));
		queues.send(con, "B36R", new FmFileMakeRes(key("B36B"), "data/B36GM/b", "1", false, "B36REG", "SNF", 1, null));
		assertEquals("5", waitFor(con, "SELECT JOBCHNSTS FROM JFTFILEMNG WHERE UNYOID='B36A'", "5"));
		assertEquals("4", waitFor(con, "SELECT JOBCHNSTS FROM JFTFILEMNG WHERE UNYOID='B36B'", "4"));
	}

	/** a headerless end of B36FILE goes to MotoSakusei as a file make request */
	@Test
	public void headerlessEndIsExpanded() throws Exception {
		queues.send(con, "B36T", new FmSFileEndReq(key("B36FILE"), "data/B36GM/f", new FmiDataInfo(), "1", false, false, "SNF"));
		assertEquals("1", waitFor(con, "SELECT COUNT(*) FROM JFTQUE WHERE QUEUENAME='B36MAKE'", "1"));
	}
}
