package vic.jft.ao;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Test;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmComEndRes;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.dbqueue.DBQueueHandler;

/**
 * B3 job chain in the AOM container: the end of a file received from a terminal (FmComEndRes, as a
 * line AO sends it to SHControl) reaches SHControl, which sends the receive end to JobChainControl
 * for the success chain of the business (STYP 1); the chain runs a bat, a class, a file, a
 * message-send and a registration job. The message job sends the file's end to ProcMng and waits;
 * ProcMng's answer goes through ReceiveSendMsg back to the chain, which goes on with its last job.
 */
public class JobChainAOTest {

	private static final String[] CLEAN = {"JFTBUSINESS WHERE GMID='B3JGM'", "JFTFILE WHERE UNYOID='B3JFILE'",
		"JFTTERM WHERE TERMID='B3JTERM'", "JFTFILEMNG WHERE UNYOID='B3JFILE'", "JFTSESMNG WHERE UNYOID='B3JFILE'",
		"JFTRESULT WHERE UNYOID='B3JFILE'", "JFTJOBCHN WHERE JOBCHNID='B3JCHN'", "JFTJOBCHNMNG WHERE JOBCHNID='B3JCHN'",
		"JFTJOBMSGMNG WHERE JOBCHNID='B3JCHN'", "JFTJOB_BAT WHERE JOBID='B3JBAT'", "JFTJOB_CLASS WHERE JOBID='B3JCLS'",
		"JFTJOB_FILE WHERE JOBID='B3JFIL'", "JFTJOB_SNDMSG WHERE JOBID='B3JMSG'", "JFTJOB_REGIST WHERE JOBID='B3JREG'",
		"JFTPROCESS WHERE RECVUNYOID='B3JFILE'", "JFTQUE WHERE QUEUENAME LIKE 'B3JEND%'", "JFTQUELOCK WHERE QUEUENAME LIKE 'B3JEND%'"};

	private DBConnection con;
	private QueueManager queues;
	private Process server;
	private File work;

	@After
	public void tearDown() throws Exception {
		stop(server, work, queues, con, CLEAN);
	}

	@Test
	public void receiveEndRunsTheChainOfTheBusiness() throws Exception {
		con = DBTestSupport.connect();
		for (String s : CLEAN) update(con, "DELETE FROM " + s);
		work = Files.createTempDirectory("jobchain").toFile();
		new File(work, "data/external").mkdirs();
		File received = new File(work, "data/B3JGM/r0001.dat");
		received.getParentFile().mkdirs();
		write(received, "received line\n");
		String now = "to_char(now(),'YYYYMMDDHH24MI')", w = work.getCanonicalPath();
		String job = "INSERT INTO JFTJOBCHN (NEWYMDHM,LSTYMDHM,UPDCNT,JOBCHNID,JOBCHNNM,ROOTJOB,JOBID,JOBNM,JOBNO,JOBKBN,SJOBNO,FJOBNO,FENDKBN)"
			+ " VALUES (" + now + "," + now + ",1,'B3JCHN','B3 chain',";
		update(con, "INSERT INTO JFTBUSINESS (LSTYMDHM,UPDCNT,GMID,GMSNM,SHGMKBN,GMSTS,TRNSTS,MNGYMD,DAYCHGSTS,NEWYMDHM,GMNM,STYP,DELKBN,SJOBCHNID)"
				+ " VALUES (" + now + ",1,'B3JGM','B3','S','2','1','20260101','0'," + now + ",'B3 receive','1','1','B3JCHN')",
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN)"
				+ " VALUES (" + now + ",1,'B3JFILE','B3JTERM','S','ZTH'," + now + ",5,'0',3,3,'T','4',256,256,'0')",
			"INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,TERMNM,PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN)"
				+ " VALUES (" + now + ",1,'B3JTERM','B3','1','1','ZTH','20000101','29991231'," + now + ",'B3 term',5,'B3JGRP',3,1,'1')",
			// the file as the line AO leaves it when the terminal's send has ended (250)
			"INSERT INTO JFTFILEMNG (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,SHGMKBN,FLSTS,JOBCHNSTS,HDSTS,STRDRCKBN,PHSFLNM)"
				+ " VALUES ('B3JTERM','B3JFILE','20260101',1,1,'S','B3JGM','S','250','1','1','T','" + received.getCanonicalPath() + "')",
			"INSERT INTO JFTSESMNG (TERMID,UNYOID,REGYMD,LOADNO,SSTRYMDHMSM,UPDCNT,STRDRCKBN,GMID,SHGMKBN,FLKBN,PHSFLNM,PRSSTS,COMSTS,FLSTS,ENDCD,REGHM,CSTRYMDHMSM,CENDYMDHMSM)"
				+ " VALUES ('B3JTERM','B3JFILE','20260101',1,'20260101090000000',1,'T','B3JGM','S','S','" + received.getCanonicalPath()
				+ "','2','4','250','00','0900','20260101090000000','20260101090001000')",
			job + "'Y','B3JBAT','bat',1,'1',2,0,'0')",
			job + "'N','B3JCLS','class',2,'5',3,0,'0')",
			job + "'N','B3JFIL','file',3,'2',4,0,'0')",
			job + "'N','B3JMSG','sndmsg',4,'3',5,0,'0')",
			job + "'N','B3JREG','regist',5,'4',0,0,'0')",
			// cp <the received file> bat.out, in the work folder
			"INSERT INTO JFTJOB_BAT (JOBID,JOBNM,RUNDIR,BATDIR,BATNM,PARAM,LOGKBN,WAITKBN,TIMEOUTVAL,TIMEOUTKBN,TIMEOUTCNT,PRSKBN)"
				+ " VALUES ('B3JBAT','bat','" + w + "','/bin','cp','%PHSFLNM% bat.out','0','1',0,'0',0,'0')",
			// the class-job hook of the program that does nothing
			"INSERT INTO JFTJOB_CLASS (JOBID,JOBNM,CLASSNM,PARAM) VALUES ('B3JCLS','class','vic.jft.util.ChkXMLSchema','DONOTHING')",
			"INSERT INTO JFTJOB_FILE (JOBID,JOBNM,OPERATE,FLMODE,ORGFILE,DESDIR,FLTYPE,TARGETDELKBN,RCSVDELKBN)"
				+ " VALUES ('B3JFIL','file','1','1','%PHSFLNM%','" + w + "/copy','3','0','0')",
			// the file's end to ProcMng, waiting for its answer
			"INSERT INTO JFTJOB_SNDMSG (JOBID,JOBNM,SENDTO,SENDTP,SYNCKBN) VALUES ('B3JMSG','sndmsg','D1.S1.ProcMng','1','0')",
			// the received file registered for sending back to the terminal (the job's own columns are
			// parameters of the same names, so its file is named by the received file's folder and name)
			"INSERT INTO JFTJOB_REGIST (JOBID,JOBNM,SHKBN,TERMID,UNYOID,STRKBN,PHSFLNM)"
				+ " VALUES ('B3JREG','regist','H','B3JTERM','B3JFILE','1','%ORGDIR%/%ORGFLNM%')");

		// the control AOs of the sample; SHControl also reads a DB queue of the test
		queues = new QueueManager();
		String def = sampleDef();
		server = startServer(work, queues.sys(def) + queues.section(def, "SHControl", "B3JEND")
			+ section(def, "JobChainControl") + section(def, "ReceiveSendMsg") + section(def, "ProcMng") + "</SYS>\n");
		waitForLog(work, "JFTJB003I");   // JobChainControl has started

		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("B3JTERM");
		key.setUnyoId("B3JFILE");
		key.setRegYmd("20260101");
		key.setLoadNo(1);
		queues.send(con, "B3JEND", new FmComEndRes(key, "20260101090000000", "T"));

		String sts = "1";
		long end = System.currentTimeMillis() + 90000;
		while (!"4".equals(sts) && !"5".equals(sts) && System.currentTimeMillis() < end) {
			Thread.sleep(500);
			ResultSet rs = con.getConnection().createStatement().executeQuery(
				"SELECT JOBCHNSTS FROM JFTFILEMNG WHERE UNYOID='B3JFILE'");
			rs.next();
			sts = rs.getString(1);
			con.commit();
		}
		assertEquals("4", sts);
		// bat: cp, class: run (JFTJB505I), file: copy, message: ProcMng's process row, regist: a control file
		assertEquals("received line\n", new String(Files.readAllBytes(new File(work, "bat.out").toPath())));
		assertTrue(waitForLog(work, "JFTJB505I").contains("JFTJB505I"));
		assertEquals("received line\n", new String(Files.readAllBytes(new File(work, "copy/r0001.dat").toPath())));
		ResultSet rs = con.getConnection().createStatement().executeQuery(
			"SELECT PROCID FROM JFTPROCESS WHERE RECVTERMID='B3JTERM' AND RECVUNYOID='B3JFILE'");
		assertTrue(rs.next());
		assertEquals("P1", rs.getString(1));
		File[] jcf = new File(work, "data/external").listFiles((d, n) -> n.endsWith(".jcf"));
		assertEquals(1, jcf.length);
		assertTrue(new String(Files.readAllBytes(jcf[0].toPath())).contains("DataPath=" + received.getCanonicalPath()));
		// the chain's row has ended well; the job rows and the wait for the answer are gone
		rs = con.getConnection().createStatement().executeQuery("SELECT JOBCHNSTS FROM JFTJOBCHNMNG WHERE JOBCHNID='B3JCHN'");
		assertTrue(rs.next());
		assertEquals("4", rs.getString(1));
		assertFalse(rs.next());
		rs = con.getConnection().createStatement().executeQuery("SELECT * FROM JFTJOBMSGMNG WHERE JOBCHNID='B3JCHN'");
		assertFalse(rs.next());
		con.commit();
	}

	/** a message job's runs each send to their own SENDTO once (here DB queues), not to those of the runs before */
	@Test
	public void eachForwardGoesToItsSendToOnce() throws Exception {
		con = DBTestSupport.connect();
		for (String s : CLEAN) update(con, "DELETE FROM " + s);
		DBQueueHandler h = new DBQueueHandler(con, null, true);
		FaJobChainControl ao = new FaJobChainControl() {
			public DBQueueHandler getDBQueueHandler() { return h; }
		};
		for (String to : new String[] {"B3JEND1", "B3JEND2", "B3JEND2"}) {
			ao.forwardMessage(new FmComEndRes(new FdiFileKeyInfo(), null, "T"), to, true);
		}
		assertEquals("B3JEND1 1 B3JEND2 2", waitFor(con, "SELECT string_agg(QUEUENAME || ' ' || n, ' ' ORDER BY QUEUENAME)"
			+ " FROM (SELECT QUEUENAME, COUNT(*) n FROM JFTQUE WHERE QUEUENAME LIKE 'B3JEND_' GROUP BY QUEUENAME) q", "B3JEND1 1 B3JEND2 2"));
	}
}
