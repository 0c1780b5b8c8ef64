package vic.jft.ao;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B1 in the AOM container: the intake AOs of the sample AOM.def (EFileKansi, FileHenkan,
 * EFileJyusin, Uketuke, BunkatuCheck, Toroku) take a send file put into the external folder,
 * convert it into the business data folder and register it in JFTFILEMNG; the registration for
 * the destination stops at the protocol licence check (JFTTR042E). A control file with an unknown
 * file id goes to error.
 */
public class FileIntakeAOTest {

	private static final String[] AOS = {"EFileKansi", "FileHenkan", "EFileJyusin", "Uketuke", "BunkatuCheck", "Toroku"};
	private static final String[] CLEAN = {"JFTBUSINESS WHERE GMID='INGM'", "JFTLOAD WHERE GMID='INGM'",
		"JFTNAME WHERE ID IN ('INREG','INFILE')", "JFTFILE WHERE UNYOID IN ('INREG','INFILE')",
		"JFTTERM WHERE TERMID='INTERM'", "JFTPORT WHERE COMAONM='D1.S1.EFileJyusin'", "JFTDEVICE WHERE EQUIPID='INEQ'", "JFTDEVICEGRP WHERE EGRPID='INGRP'",
		"JFTFILEMNG WHERE UNYOID IN ('INREG','INFILE')", "JFTRESULT WHERE UNYOID IN ('INREG','INFILE')"};

	private DBConnection con;
	private Process server;

	private void sql(String... s) throws Exception {
		AOServerTestSupport.update(con, s);
	}

	private void clean() throws Exception {
		for (String s : CLEAN) sql("DELETE FROM " + s);
	}

	@Before
	public void setUp() throws Exception {
		con = DBTestSupport.connect();
		clean();
		String now = "to_char(now(),'YYYYMMDDHH24MI')", today = "to_char(now(),'YYYYMMDD')";
		sql("INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN)"
				+ " VALUES (" + now + ",1,'INGM','IN','H','2','1'," + today + ",'0'," + now + ",'IN send','0','0')",
			"INSERT INTO JFTLOAD VALUES (" + now + "," + now + ",1,'INGM',1,1," + today + "," + today + ")",
			"INSERT INTO JFTNAME VALUES (" + now + "," + now + ",1,'1','INREG','IN','INREG','INGM',NULL)",
			"INSERT INTO JFTNAME VALUES (" + now + "," + now + ",1,'1','INFILE','IN','INFILE','INGM',NULL)",
			// the registration file (all terminals) and the file of the destination
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN)"
				+ " VALUES (" + now + ",1,'INREG','************','T','HUL'," + now + ",5,'0',3,3,'4',256,256,'0')",
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN)"
				+ " VALUES (" + now + ",1,'INFILE','INTERM','H','HUL'," + now + ",5,'0',3,3,'C','4',256,256,'0')",
			"INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,TERMNM,PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN)"
				+ " VALUES (" + now + ",1,'INTERM','IN','1','1','HUL','20000101','29991231'," + now + ",'IN term',5,'INGRP',3,1,'1')",
			// the port of the external receive AO
			"INSERT INTO JFTDEVICEGRP VALUES (" + now + ",1,'INGRP','IN','1',NULL," + now + ",'IN group')",
			"INSERT INTO JFTDEVICE VALUES (" + now + ",1,'INEQ','IN','1','INGRP','1'," + now + ",'IN device')",
			"INSERT INTO JFTPORT (SNDRCVKBN,PRTSTS,PRTUSESTS,LSTYMDHM,UPDCNT,COMAONM,PRTID,PRTSNM,EQUIPID,NEWYMDHM,PRTNM,CNTRCVCNT,PRTTXTSUM)"
				+ " VALUES ('1','1','0'," + now + ",1,'D1.S1.EFileJyusin','INPRT','IN','INEQ'," + now + ",'IN port',0,0)");
	}

	private File work;

	@After
	public void tearDown() throws Exception {
		stop(server, work);
		if (con != null) {
			clean();
			con.close();
		}
	}

	@Test
	public void fileInExternalFolderIsRegistered() throws Exception {
		work = Files.createTempDirectory("intake").toFile();
		File ext = new File(work, "data/external");
		ext.mkdirs();
		// the business folder of the day, where the converted file goes
		File day = new File(work, "data/INGM/" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
		day.mkdirs();
		write(new File(ext, "in1.jdf"), "first line\nsecond line\n");
		write(new File(ext, "in1.jcf.pre"), "Direction=H\nAction=R\nRecordType=TXT\nDestinationType=K\n"
			+ "Format=normal\nDestinationId0=INTERM\nFileId=INFILE\nDataPath=in1.jdf\n");
		new File(ext, "in1.jcf.pre").renameTo(new File(ext, "in1.jcf"));
		// a file id without master is refused by the conversion: its control file goes to error
		write(new File(ext, "in2.jdf"), "x\n");
		write(new File(ext, "in2.jcf"), "Direction=H\nAction=R\nRecordType=TXT\nDestinationType=K\n"
			+ "Format=normal\nDestinationId0=INTERM\nFileId=NOFILE\nDataPath=in2.jdf\n");

		// the SYS part and the intake AOs of the sample
		String def = sampleDef();
		StringBuilder b = new StringBuilder(sys(def));
		for (String ao : AOS) b.append(section(def, ao));
		server = startServer(work, b.append("</SYS>\n").toString());

		// the server's log file holds the AO logs as serialized records
		assertTrue(waitForLog(work, "JFTTR042E").indexOf("JFTTR042E") >= 0);
		// Toroku commits the row after it has written that record
		ResultSet rs = null;
		for (int i = 0; i < 50 && (rs == null || !"020".equals(rs.getString(2))); i++, Thread.sleep(100)) {
			con.commit();
			rs = con.getConnection().createStatement().executeQuery(
				"SELECT TERMID, FLSTS, PHSFLNM FROM JFTFILEMNG WHERE UNYOID='INREG'");
			assertTrue(rs.next());
		}
		assertEquals("************", rs.getString(1));
		assertEquals("020", rs.getString(2));
		assertTrue(new File(work, rs.getString(3)).length() > 0);
		rs.close();
		con.commit();
		assertTrue(new File(ext, "in1.jcfE").exists());
		assertEquals(1, ext.list((d, n) -> n.startsWith("in2.jcf.err.")).length);
	}
}
