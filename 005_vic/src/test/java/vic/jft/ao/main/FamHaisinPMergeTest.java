package vic.jft.ao.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.ao.FaHaisinPMerge;
import vic.jft.ao.FaHaisinPMergeRequest;
import vic.jft.ao.FaHLMerge;
import vic.jft.ao.FaSime;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.file.FfControlFile;
import vic.jft.file.FfExternalFileOperator;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMergeReq;
import vic.jft.message.FmFileMergeReqList;
import vic.jft.message.FmHPMergeStartReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jft.message.FmSmReq;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B2 behind the licence check: the merge request AO and the parallel merge AO check the merge
 * licence at start (chkStartUp in faobInit) and then create FamHaisinPMergeRequest and
 * FamHaisinPMerge. Here two registered send files (HK rows) of a terminal's file are requested for
 * merging, and the steps of FaHaisinPMerge.execMain merge them into one distribution file (HM row,
 * status 110) with its history rows; the sources end merged (122). The start mark of the request
 * record (updateMrgReqMng4Start) stores the AO's runtime name and needs an AO runtime, so it is
 * left out. The test plays the container's transaction and output gate. The HL merge (FaHLMerge) and
 * the close of a receive merge (FaSime, behind its licence check) run from their main objects too.
 */
public class FamHaisinPMergeTest {

	private DBConnection con;
	/** the AOs' shared JFTLOAD connection is made once per JVM (FaAOBase.loadCon), so it stays open */
	private static DBConnection numberCon;
	private final List<Object[]> sent = new ArrayList<Object[]>();
	private File dir;

	private static final String[] CLEAN = {"JFTBUSINESS WHERE GMID='B2GM'", "JFTLOAD WHERE GMID='B2GM'",
		"JFTNAME WHERE ID='B2FILE'", "JFTFILE WHERE UNYOID='B2FILE'", "JFTTERM WHERE TERMID='B2TERM'",
		"JFTFILEMNG WHERE UNYOID='B2FILE'", "JFTRESULT WHERE UNYOID='B2FILE'", "JFTHMRG WHERE UNYOID='B2FILE'",
		"JFTPMRGREQ WHERE UNYOID='B2FILE'", "JFTPMRGREQMNG WHERE UNYOID='B2FILE'", "JFTPMRGREQWAIT WHERE UNYOID='B2FILE'",
		"JFTSCHEDULE WHERE UNYOID='B2FILE'", "JFTTERMACT WHERE UNYOID='B2FILE'", "JFTSMMNG WHERE GMID='B2GM'"};

	private void sql(String s) throws Exception {
		con.getConnection().createStatement().executeUpdate(s);
	}

	@Before
	public void setUp() throws Exception {
		DBConfig.addTemplatePath("vic.jft.resource.sql");
		con = DBTestSupport.connect();
		if (numberCon == null) numberCon = DBTestSupport.connect();
		for (String s : CLEAN) sql("DELETE FROM " + s);
		dir = Files.createTempDirectory("b2mrg").toFile();
		String now = "to_char(now(),'YYYYMMDDHH24MI')", today = "to_char(now(),'YYYYMMDD')";
		sql("INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN)"
			+ " VALUES (" + now + ",1,'B2GM','B2','H','2','1'," + today + ",'0'," + now + ",'B2 send','0','0')");
		sql("INSERT INTO JFTLOAD VALUES (" + now + "," + now + ",1,'B2GM',1,1," + today + "," + today + ")");
		sql("INSERT INTO JFTNAME VALUES (" + now + "," + now + ",1,'1','B2FILE','B2','B2FILE','B2GM',NULL)");
		sql("INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN,HMRGMD)"
			+ " VALUES (" + now + ",1,'B2FILE','B2TERM','H','HUL'," + now + ",5,'0',3,3,'C','4',256,256,'1','1')");
		sql("INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,TERMNM,PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN)"
			+ " VALUES (" + now + ",1,'B2TERM','B2','1','1','HUL','20000101','29991231'," + now + ",'B2 term',5,'SkyToroku',3,1,'1')");
		// two send files registered for the terminal, waiting for the merge (HK)
		for (int n = 1; n <= 2; n++) {
			String phs = origin("line " + n + "\n");
			String key = "'B2TERM','B2FILE'," + today + "," + (10 + n);
			sql("INSERT INTO JFTFILEMNG (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,SHGMKBN,FLSTS,JOBCHNSTS,HDSTS,SVYMDH,WRNYMD,STRYMDHM,STRPRRT,STRDRCKBN,SNDKBN,MAXRETRYCNT,FLPRTKBN,HMRGKBN,PHSFLNM,MRGFLCNT,PHSRECCNT,DRECCNT,PRTRECSUM,FLSIZE)"
				+ " VALUES (" + key + ",1,'HK','B2GM','H','110','1','1','2099010100','20990101'," + now + ",5,'C','R',3,'0','1','" + phs + "',0,1,1,0," + new File(phs).length() + ")");
			sql("INSERT INTO JFTRESULT (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,SHGMKBN,FLSTS,HDSTS,PHSFLNM) VALUES (" + key + ",1,'HK','B2GM','H','40','1','" + phs + "')");
		}
		con.commit();
	}

	@After
	public void tearDown() throws Exception {
		if (con != null) {
			con.rollback();
			for (String s : CLEAN) sql("DELETE FROM " + s);
			con.commit();
			con.close();
		}
		// the distribution file is numbered into the business's data folder
		for (File d : new File[] {dir, new File("data/B2GM")})
			if (d != null && d.exists()) Files.walk(d.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		new File("data").delete();
	}

	/** the registered send files of a terminal's file are merged into one distribution file */
	@Test
	public void mergesRegisteredSendFiles() throws Exception {
		FaHaisinPMergeRequest reqAo = new FaHaisinPMergeRequest() {
			{ loadProperties(); }
			public DBConnection getDBConnection() { return con; }
		};
		FamHaisinPMergeRequest request = new FamHaisinPMergeRequest(reqAo);
		ArrayList<FdiFileKeyInfo> keys = new ArrayList<FdiFileKeyInfo>();
		ResultSet rs = con.getConnection().createStatement().executeQuery(
			"SELECT REGYMD, LOADNO FROM JFTFILEMNG WHERE UNYOID='B2FILE' ORDER BY LOADNO");
		while (rs.next()) {
			FdiFileKeyInfo k = new FdiFileKeyInfo();
			k.setTermId("B2TERM");
			k.setUnyoId("B2FILE");
			k.setRegYmd(rs.getString(1));
			k.setLoadNo(rs.getInt(2));
			keys.add(k);
		}
		// what FaHaisinPMergeRequest.faobRecv does with the request of the registration AO
		assertEquals(0, request.readMessage(new FmFileMergeReqList(1, keys)));
		assertEquals(0, request.startMergedFile());
		assertEquals(true, request.isAbleToMerge());
		assertEquals(false, request.isRegistedPMrgReqMng());
		assertEquals(0, request.registePMrgReqMng());
		FmHPMergeStartReq start = request.getMergeKey();
		con.commit();

		FaHaisinPMerge ao = new FaHaisinPMerge() {
			{ if (loadUser == null) loadUser = new java.util.Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
			public DBConnection createDBConnection() { return numberCon; }
			public void sendMessage(String name, FmBaseMsg msg, int priority) { sent.add(new Object[] {name, msg}); }
		};
		// what faobInit does after the check
		FamHaisinPMerge m = new FamHaisinPMerge(ao);
		m.setAutoUpdate(true);
		// the steps of FaHaisinPMerge.execMain for one pass
		assertEquals(0, m.loadFileInfo(start));
		assertEquals(0, m.selectHKFiles());
		assertEquals(true, m.hasHKFiles());
		assertEquals(0, m.selectHMFile());
		assertEquals(0, m.updateHMFile4start());
		assertEquals(0, m.updateMrgReqMngHM());
		assertEquals(0, m.updateHKFiles4start());
		assertEquals(0, m.physicalMerge());
		assertEquals(0, m.updateHMFile4End());
		assertEquals(0, m.updateHKFiles4End());
		m.deleteBackUpFile();
		assertEquals(0, m.startMergeFile());
		assertEquals(0, m.updateMrgReqMng4End());
		assertEquals(0, m.selectHKFiles());
		assertEquals(false, m.hasHKFiles());
		assertEquals(0, m.kickSchedulerForLast());
		assertEquals(0, m.deleteMrgReqMng());
		con.commit();

		rs = con.getConnection().createStatement().executeQuery(
			"SELECT FLKBN, FLSTS, MRGFLCNT, DRECCNT, PHSFLNM FROM JFTFILEMNG WHERE UNYOID='B2FILE' ORDER BY FLKBN, LOADNO");
		StringBuilder rows = new StringBuilder();
		String hm = null;
		while (rs.next()) {
			rows.append(rs.getString(1)).append(rs.getString(2)).append('/').append(rs.getInt(3)).append('/').append(rs.getInt(4)).append(' ');
			if ("HM".equals(rs.getString(1))) hm = rs.getString(5);
		}
		assertEquals("HK122/0/1 HK122/0/1 HM110/2/2 ", rows.toString());
		String merged = new String(Files.readAllBytes(new File(hm).toPath()));
		assertEquals(true, merged.indexOf("line 1") < merged.indexOf("line 2") && merged.indexOf("line 1") >= 0);
		rs = con.getConnection().createStatement().executeQuery(
			"SELECT COUNT(*) FROM JFTHMRG WHERE UNYOID='B2FILE'");
		rs.next();
		assertEquals(2, rs.getInt(1));
		rs = con.getConnection().createStatement().executeQuery(
			"SELECT (SELECT COUNT(*) FROM JFTPMRGREQ WHERE UNYOID='B2FILE') + (SELECT COUNT(*) FROM JFTPMRGREQMNG WHERE UNYOID='B2FILE')");
		rs.next();
		assertEquals(0, rs.getInt(1));
		assertEquals(1, sent.size());
		assertEquals("HassinSchedule", sent.get(0)[0]);
	}

	/** a later request whose file row is gone is left out of the pass, and the destination is still looked up */
	@Test
	public void requestOfAGoneFileIsLeftOut() throws Exception {
		FaHaisinPMergeRequest reqAo = new FaHaisinPMergeRequest() {
			{ loadProperties(); }
			public DBConnection getDBConnection() { return con; }
		};
		FamHaisinPMergeRequest request = new FamHaisinPMergeRequest(reqAo);
		ArrayList<FdiFileKeyInfo> keys = new ArrayList<FdiFileKeyInfo>();
		ResultSet rs = con.getConnection().createStatement().executeQuery(
			"SELECT REGYMD, LOADNO FROM JFTFILEMNG WHERE UNYOID='B2FILE' ORDER BY LOADNO");
		while (rs.next()) {
			FdiFileKeyInfo k = new FdiFileKeyInfo();
			k.setTermId("B2TERM");
			k.setUnyoId("B2FILE");
			k.setRegYmd(rs.getString(1));
			k.setLoadNo(rs.getInt(2));
			keys.add(k);
		}
		assertEquals(0, request.readMessage(new FmFileMergeReqList(1, keys)));
		assertEquals(0, request.startMergedFile());
		assertEquals(true, request.isAbleToMerge());
		assertEquals(false, request.isRegistedPMrgReqMng());
		assertEquals(0, request.registePMrgReqMng());
		FmHPMergeStartReq start = request.getMergeKey();
		sql("DELETE FROM JFTFILEMNG WHERE UNYOID='B2FILE' AND LOADNO=12");
		con.commit();

		FaHaisinPMerge ao = new FaHaisinPMerge() {
			{ if (loadUser == null) loadUser = new java.util.Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
			public DBConnection createDBConnection() { return numberCon; }
		};
		FamHaisinPMerge m = new FamHaisinPMerge(ao);
		m.setAutoUpdate(true);
		assertEquals(0, m.loadFileInfo(start));
		assertEquals(0, m.selectHKFiles());
		assertEquals(true, m.hasHKFiles());
		assertEquals(0, m.selectHMFile());
	}

	/** a terminal-started send file is merged for the terminal: the HK ends merged, an HL row and its JFTTERMACT row */
	@Test
	public void hlMergesATerminalStartedFile() throws Exception {
		sql("UPDATE JFTFILEMNG SET STRDRCKBN='T' WHERE UNYOID='B2FILE' AND LOADNO=11");
		con.commit();
		FaHLMerge ao = new FaHLMerge() {
			{ if (loadUser == null) loadUser = new java.util.Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
			public DBConnection createDBConnection() { return numberCon; }
		};
		// what faobInit makes
		FamHLMerge m = new FamHLMerge(ao);
		m.setAutoUpdate(true);
		ao.setTableMask(32768L);
		ao.createTable();
		ResultSet rs = con.getConnection().createStatement().executeQuery(
			"SELECT REGYMD FROM JFTFILEMNG WHERE UNYOID='B2FILE' AND LOADNO=11");
		rs.next();
		FdiFileKeyInfo k = new FdiFileKeyInfo();
		k.setTermId("B2TERM");
		k.setUnyoId("B2FILE");
		k.setRegYmd(rs.getString(1));
		k.setLoadNo(11);
		assertEquals(0, m.execute(new FmFileMergeReq(k, "1", (short) 3, (short) 3, "4")));
		con.commit();
		assertEquals("HK122 HK110 HL110 ", rows("SELECT FLKBN || FLSTS FROM JFTFILEMNG WHERE UNYOID='B2FILE' ORDER BY FLKBN, LOADNO"));
		assertEquals("HL110 ", rows("SELECT FLKBN || FLSTS FROM JFTTERMACT WHERE UNYOID='B2FILE'"));
	}

	/** a close request marks the receive merge of the business closing, and the timer's pass ends it */
	@Test
	public void simeClosesTheReceiveMerge() throws Exception {
		sql("UPDATE JFTBUSINESS SET SHGMKBN='S',SMKBN='1',SMSTS='0',GMYMD='20260101',CSMNO=1,SMRGSNDKBN='1',BFRSVDCNT=3,AFTSVDCNT=3 WHERE GMID='B2GM'");
		// the receive merge's row as FamSyusinMergeKaisi makes it (one file merged), and an earlier closed one
		for (int n = 0; n <= 1; n++)
			sql("INSERT INTO JFTSMMNG (GMYMD,GMID,SMNO,UPDCNT,SFLCNT,SMRGPHSFLNM,PHSRECCNT,DRECCNT,PRTRECSUM,SMSIZE,SVYMDH,SMSTS)"
				+ " VALUES ('20260101','B2GM'," + n + ",1,1,'" + dir + "/m" + n + "',1,1,0,16,'2099010100','" + (3 - 2 * n) + "')");
		con.commit();
		FaSime ao = new FaSime() {
			{ if (loadUser == null) loadUser = new java.util.Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
			public DBConnection createDBConnection() { return numberCon; }
		};
		// what faobInit makes once its licence check has passed
		FamSime m = new FamSime(ao);
		FdiSmMngKeyInfo key = new FdiSmMngKeyInfo();
		key.setGmYmd("20260101");
		key.setGmId("B2GM");
		key.setSmNo(1);
		// faobRecv of the close request
		assertEquals(0, m.executeAcceptSmReq(new FmSmReq(key, "0", 0)));
		con.commit();
		assertEquals("03 12 ", rows("SELECT SMNO || SMSTS FROM JFTSMMNG WHERE GMID='B2GM' ORDER BY SMNO"));
		// the steps of timerExpired: the list holds the closing merges only
		assertEquals(0, m.listInSime());
		int i = -1;
		StringBuilder ours = new StringBuilder();
		for (int n = 0; n < m.getSimeList().size(); n++)
			if ("B2GM".equals(((FdiSmMngKeyInfo) m.getSimeList().get(n)).getGmId())) {
				ours.append(m.getSimeList().get(n)).append(' ');
				i = n;
			}
		assertEquals("20260101/B2GM/1 ", ours.toString());
		assertEquals(0, m.executeSime(i));
		con.commit();
		assertEquals("03 13 ", rows("SELECT SMNO || SMSTS FROM JFTSMMNG WHERE GMID='B2GM' ORDER BY SMNO"));
		assertEquals("0 ", rows("SELECT SMSTS FROM JFTBUSINESS WHERE GMID='B2GM'"));
		assertEquals(dir + "/m1", ((FmSMrgSendReq) m.getSendMsg()).getFileName());
	}

	private String rows(String select) throws Exception {
		ResultSet rs = con.getConnection().createStatement().executeQuery(select);
		StringBuilder b = new StringBuilder();
		while (rs.next()) b.append(rs.getString(1)).append(' ');
		return b.toString();
	}

	/** a converted send file, as the conversion AO leaves it */
	private String origin(String text) throws Exception {
		File data = File.createTempFile("b2d", ".jdf", dir);
		write(data, text);
		File jcf = new File(dir, "d.jcf");
		write(jcf, "Direction=H\nAction=R\nRecordType=TXT\nDestinationType=K\nFormat=normal\n"
			+ "DestinationId0=B2TERM\nFileId=B2FILE\nDataPath=" + data.getPath() + "\n");
		FfExternalFileOperator op = new FfControlFile(jcf.getPath()).getDataObject();
		String origin = File.createTempFile("b2o", "", dir).getPath();
		op.createNewFile(origin);
		op.writeInfoHeader("B2FILE", "B2GM");
		op.writeDataBlock(op.readHeaders(), 256);
		op.finalize();
		return origin;
	}

	private static void write(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}
}
