package vic.jft.ao.main;

import static vic.jft.ao.AOServerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.ao.AOServerTestSupport;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmMngKeyMsg;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;

/**
 * B9 behind the licence check of the registration AO, in the AOM container: for a registered
 * file that AO sends FmMngKeyMsg with the file's key to the MailSend AO of the sample AOM.def
 * (here through a DB queue of that AO), which mails the sample template (mail.properties, mail.txt)
 * filled from the file's rows to the terminal's and the file's addresses over SMTP (FamMailSend).
 */
public class FamMailSendTest {

	private static final String[] CLEAN = {"JFTNAME WHERE ID='B79FILE'", "JFTFILE WHERE UNYOID='B79FILE'",
		"JFTTERM WHERE TERMID='B79TERM'", "JFTFILEMNG WHERE UNYOID='B79FILE'", "JFTTERM_ETC WHERE TERMID='B79TERM'",
		"JFTFILE_ETC WHERE UNYOID='B79FILE'", "JFTQUE WHERE QUEUENAME='B79MAIL'", "JFTQUELOCK WHERE QUEUENAME='B79MAIL'"};

	private DBConnection con;
	private GreenMail smtp;
	private QueueManager queues;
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
		sql("INSERT INTO JFTNAME VALUES (" + now + "," + now + ",1,'1','B79FILE','MS','B79FILE','B79GM',NULL)",
			"INSERT INTO JFTFILE (LSTYMDHM,UPDCNT,UNYOID,TERMID,SHFLKBN,FLSHPRT,NEWYMDHM,PRIORITY,FLPRTKBN,BFRSVDCNT,AFTSVDCNT,STRDRCKBN,FXVRKBN,RECLEN,TEXTLEN,HMRGKBN)"
				+ " VALUES (" + now + ",1,'B79FILE','B79TERM','H','HUL'," + now + ",5,'0',3,3,'T','4',256,256,'0')",
			"INSERT INTO JFTTERM (LSTYMDHM,UPDCNT,TERMID,TERMSNM,SNDRCVKBN,SHGMSTS,FLSHPRT,APLSTRYMD,APLENDYMD,NEWYMDHM,TERMNM,PRIORITY,EGRPID,MAXRETRYCNT,RSINTVAL,FLRTRKBN)"
				+ " VALUES (" + now + ",1,'B79TERM','MS','1','1','HUL','20000101','29991231'," + now + ",'MS term',5,'G',3,1,'1')",
			"INSERT INTO JFTFILEMNG (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,FLSTS,STRDRCKBN,PHSFLNM)"
				+ " VALUES ('B79TERM','B79FILE','20260101',1,1,'H','B79GM','110','T','data/B79GM/f0001.jdf')",
			"INSERT INTO JFTTERM_ETC VALUES ('B79TERM','TO','to@localhost',NULL)",
			"INSERT INTO JFTFILE_ETC VALUES ('B79FILE','B79TERM','CC','cc@localhost',NULL)");
		smtp = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", "smtp"));
		smtp.start();
	}

	@After
	public void tearDown() throws Exception {
		if (smtp != null) smtp.stop();
		stop(server, work, queues, con, CLEAN);
	}

	@Test
	public void registeredFileIsMailedToTheTerminalAddresses() throws Exception {
		work = Files.createTempDirectory("mailsend").toFile();
		Files.copy(sample("mail.txt").toPath(), new File(work, "mail.txt").toPath());
		// the sample mail settings with the port of the test's SMTP server
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(sample("mail.properties"))) {
			p.load(in);
		}
		p.setProperty("smtp.port", String.valueOf(smtp.getSmtp().getPort()));
		try (FileOutputStream out = new FileOutputStream(new File(work, "mail.properties"))) {
			p.store(out, null);
		}
		// the SYS part and the MailSend AO of the sample, which also reads the test's DB queue
		queues = new QueueManager();
		String def = sampleDef();
		server = startServer(work, queues.sys(def) + queues.section(def, "MailSend", "B79MAIL") + "</SYS>\n");
		// the AO has started when its start record (JFTXX001I) is in the server's log
		waitForLog(work, "JFTXX001I");

		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("B79TERM");
		key.setUnyoId("B79FILE");
		key.setRegYmd("20260101");
		key.setLoadNo(1);
		queues.send(con, "B79MAIL", new FmMngKeyMsg(key));
		assertTrue(smtp.waitForIncomingEmail(60000, 1));
		// one copy for the TO address of the terminal and one for the CC address of the file
		assertEquals(2, smtp.getReceivedMessages().length);
		MimeMessage got = smtp.getReceivedMessages()[0];
		assertEquals("JFT file registered", got.getSubject());
		assertEquals("to@localhost", got.getHeader("To", null));
		assertEquals("cc@localhost", got.getHeader("Cc", null));
		assertEquals("File B79FILE for terminal B79TERM is registered as data/B79GM/f0001.jdf.",
			GreenMailUtil.getBody(got).trim());
	}

	@Test
	public void fileWithoutItsRowIsStillMailedToTheTerminalAddress() throws Exception {
		// no FILE row for the file's terminal, so only the terminal's TO address is left
		sql("DELETE FROM JFTFILE WHERE UNYOID='B79FILE'");
		work = Files.createTempDirectory("mailsend").toFile();
		Files.copy(sample("mail.txt").toPath(), new File(work, "mail.txt").toPath());
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(sample("mail.properties"))) {
			p.load(in);
		}
		p.setProperty("smtp.port", String.valueOf(smtp.getSmtp().getPort()));
		try (FileOutputStream out = new FileOutputStream(new File(work, "mail.properties"))) {
			p.store(out, null);
		}
		queues = new QueueManager();
		String def = sampleDef();
		server = startServer(work, queues.sys(def) + queues.section(def, "MailSend", "B79MAIL") + "</SYS>\n");
		waitForLog(work, "JFTXX001I");

		FdiFileKeyInfo key = new FdiFileKeyInfo();
		key.setTermId("B79TERM");
		key.setUnyoId("B79FILE");
		key.setRegYmd("20260101");
		key.setLoadNo(1);
		queues.send(con, "B79MAIL", new FmMngKeyMsg(key));
		assertTrue(smtp.waitForIncomingEmail(60000, 1));
		assertEquals("to@localhost", smtp.getReceivedMessages()[0].getHeader("To", null));
	}

}
