package vic.jft.ao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.ao.FaToroku;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.file.FfControlFile;
import vic.jft.file.FfExternalFileOperator;
import vic.jft.file.FfOriginFileFactory;
import vic.jft.message.FmFileCancelHDReqList;
import vic.jft.message.FmFileRegiReq;
import vic.jft.message.info.FmiDataInfo;
import vic.jplan.db.DBConfig;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B1 behind the licence check: the registration AO checks the terminal's protocol licence before
 * it registers a file for a destination (FamToroku.checkProtocol). The work after that check,
 * checkFile and insertTable, is run here for a file converted by the file layer, on the masters of
 * a send business; the rows are removed afterwards.
 */
public class FamTorokuRegistrationTest {

	private DBConnection con;
	private DBConnection numberCon;

	private static final String[] CLEAN = {"JFTBUSINESS WHERE GMID='TRGM'", "JFTLOAD WHERE GMID='TRGM'",
		"JFTNAME WHERE ID='TRFILE'", "JFTFILE WHERE UNYOID='TRFILE'", "JFTTERM WHERE TERMID='TRTERM'",
		"JFTFILEMNG WHERE UNYOID='TRFILE'", "JFTRESULT WHERE UNYOID='TRFILE'", "JFTTERMACT WHERE UNYOID='TRFILE'"};

	private void clean() throws Exception {
		for (String s : CLEAN) con.getConnection().createStatement().executeUpdate("DELETE FROM " + s);
		con.commit();
	}

	@Before
	public void setUp() throws Exception {
		DBConfig.addTemplatePath("vic.jft.resource.sql");
		con = DBTestSupport.connect();
		numberCon = DBTestSupport.connect();
		clean();
		String now = "to_char(now(),'YYYYMMDDHH24MI')", today = "to_char(now(),'YYYYMMDD')";
		String[] sql = {
			"INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN)"
				+ " VALUES (" + now + ",1,'TRGM','TR','H','2','1'," + today + ",'0'," + now + ",'TR send','0','0')",
			"INSERT INTO JFTLOAD VALUES (" + now + "," + now + ",1,'TRGM',1,1," + today + "," + today + ")",
			"INSERT INTO JFTNAME VALUES (" + now + "," + now + ",1,'1','TRFILE','TR','TRFILE','TRGM',NULL)",
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN)"
				+ " VALUES (" + now + ",1,'TRFILE','TRTERM','H','HUL'," + now + ",5,'0',3,3,'C','4',256,256,'0')",
			"INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,TERMNM,PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN)"
				+ " VALUES (" + now + ",1,'TRTERM','TR','1','1','HUL','20000101','29991231'," + now + ",'TR term',5,'SkyToroku',3,1,'1')" };
		for (String s : sql) con.getConnection().createStatement().executeUpdate(s);
		// the AO's load-number table has a connection of its own, which commits
		con.commit();
	}

	@After
	public void tearDown() throws Exception {
		if (con != null) {
			con.rollback();
			clean();
			con.close();
		}
		if (numberCon != null) numberCon.close();
	}

	/** a send registration of one destination adds its JFTFILEMNG row, waiting to be sent (110) */
	@Test
	public void registersFileForDestination() throws Exception {
		File dir = Files.createTempDirectory("torok").toFile();
		String origin = convert(dir, "TRTERM", "TRFILE", "TRREG", 256);
		// what the split check AO sends
		FfOriginFileFactory f = new FfOriginFileFactory();
		f.setKey("TXT");
		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("************");
		key.setUnyoId("TRREG");
		FmFileRegiReq req = new FmFileRegiReq(key, origin, (short) 3, f.getObject(origin).nextHeaders(),
			new FmiDataInfo(), null, true, "TXT");

		FaToroku ao = new FaToroku() {
			{ if (loadUser == null) loadUser = new java.util.Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
			public DBConnection createDBConnection() { return numberCon; }
		};
		FamToroku toroku = new FamToroku(ao);
		assertEquals(0, toroku.executeTourokuIrai(req));
		String dest = toroku.nextDestination();
		assertEquals("TRTERM", dest);
		// executeTouroku up to the licence check: the destination and its masters
		Field cur = FamToroku.class.getDeclaredField("currentTermid");
		cur.setAccessible(true);
		cur.set(toroku, dest);
		toroku.supportFM.load(dest, "TRFILE", null, 6L);
		assertEquals(0, call(toroku, "checkFile"));
		assertEquals(0, call(toroku, "insertTable"));

		java.sql.ResultSet rs = con.getConnection().createStatement().executeQuery(
			"SELECT FLSTS, PHSFLNM FROM JFTFILEMNG WHERE TERMID='TRTERM' AND UNYOID='TRFILE'");
		assertEquals(true, rs.next());
		assertNotNull(rs.getString(2));
		assertEquals("110", rs.getString(1));
		// a request whose service header names no send kind is refused (JFTTR005E)
		toroku.msgHandler.getServiceHeader().setSosinKubun(null);
		assertEquals(-2, call(toroku, "checkFile"));
		// a destination without terminal master is refused before the licence check
		assertEquals(-2, toroku.executeTouroku("NOTERM"));
		Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
	}

	/** a hold-cancel request naming a file whose row is gone passes over it */
	@Test
	public void holdCancelSkipsMissingFile() throws Exception {
		FaToroku ao = new FaToroku() {
			{ if (loadUser == null) loadUser = new java.util.Vector(); loadProperties(); }
			public DBConnection getDBConnection() { return con; }
			public DBConnection createDBConnection() { return numberCon; }
		};
		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("TRTERM");
		key.setUnyoId("TRFILE");
		key.setRegYmd("20260101");
		key.setLoadNo(1);
		FmFileCancelHDReqList req = new FmFileCancelHDReqList();
		req.setFileKeyInfoList(new java.util.ArrayList(java.util.Collections.singletonList(key)));
		assertEquals(0, new FamToroku(ao).executeCancelHDReqStart(req));
	}

	/**
	 * What the conversion AO makes of a control file for the destination term and file id with two
	 * text lines: the file dir/origin, as registered for unyoId.
	 */
	static String convert(File dir, String term, String fileId, String unyoId, int recLen) throws Exception {
		File data = new File(dir, "d.jdf");
		write(data, "line one\nline two\n");
		File jcf = new File(dir, "d.jcf");
		write(jcf, "Direction=H\nAction=R\nRecordType=TXT\nDestinationType=K\nFormat=normal\n"
			+ "DestinationId0=" + term + "\nFileId=" + fileId + "\nDataPath=" + data.getPath() + "\n");
		String origin = new File(dir, "origin").getPath();
		FfExternalFileOperator op = new FfControlFile(jcf.getPath()).getDataObject();
		op.createNewFile(origin);
		op.writeInfoHeader(unyoId, "GM");
		op.writeDataBlock(op.readHeaders(), recLen);
		op.finalize();
		return origin;
	}

	private int call(FamToroku t, String name) throws Exception {
		Method m = FamToroku.class.getDeclaredMethod(name, FamTorokuMsgHandler.class);
		m.setAccessible(true);
		return ((Integer) m.invoke(t, t.msgHandler)).intValue();
	}

	private static void write(File f, String s) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(s);
		w.close();
	}
}
