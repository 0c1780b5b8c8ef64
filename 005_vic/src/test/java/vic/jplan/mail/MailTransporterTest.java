/*
 * Tests run against a GreenMail SMTP server that setUp starts on a loopback port, found by binding
 * port 0 and closing that socket again. Each test works on a copy of the sample mail configuration
 * in a temporary folder, with its port="3025" attribute rewritten to that port, so edits made by
 * replace never reach the sample. A MailTransporter is built on the copy, openService loads it,
 * and excuteService sends under a transport name. tearDown stops the server after every test.
 */
package vic.jplan.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import vic.jplan.mail.conf.MailConfException;

/**
 * I1: a mail of the sample configuration (005_vic/sample/mail/JMail) goes through
 * MailTransporter, MailTransController and SMTPTransporter, with its template, signature and
 * address book, to an SMTP server (GreenMail) on a free loopback port.
 */
public class MailTransporterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail smtp;
	private int port;
	private File dir;

	@Before
	public void setUp() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		smtp.start();
		dir = tmp.newFolder("JMail");
		// The sample.mail system property overrides the sample directory; otherwise findSample
		// uses the repository-root path if that directory exists there, else the module-relative
		// one.
		File sample = new File(System.getProperty("sample.mail", findSample()));
		for (File f : sample.listFiles()) {
			String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			s = s.replace("port=\"3025\"", "port=\"" + port + "\"");
			Files.write(new File(dir, f.getName()).toPath(), s.getBytes("UTF-8"));
		}
	}

	private static String findSample() {
		File f = new File("005_vic/sample/mail/JMail");
		if (f.isDirectory()) return f.getPath();
		return "sample/mail/JMail";
	}

	@After
	public void tearDown() {
		smtp.stop();
	}

	private void replace(String file, String from, String to) throws Exception {
		File f = new File(dir, file);
		String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		long time = f.lastModified();
		Files.write(f.toPath(), s.replace(from, to).getBytes("UTF-8"));
		// After the write the file gets its old modification time plus two seconds, so its time is
		// strictly newer; the account test expects a second openService on an existing
		// MailTransporter to pick up the edit.
		f.setLastModified(time + 2000);
	}

	@Test
	public void sendsTheTemplateWithSignatureToTheSmtpServer() throws Exception {
		MailTransporter mailer = new MailTransporter(dir.getPath());
		mailer.openService();
		assertTrue(mailer.doSend("JFT_SUPPORT"));
		Map map = new HashMap();
		map.put("logcode", "TESTLOG");
		map.put("logdetail", "This is test mail");
		// The map fills the template's fields, which the body check expects as "Log:    TESTLOG"
		// and "Detail: This is test mail"; the default text is not used while the template file
		// exists.
		mailer.setTemplateMap(map);
		mailer.setDefaultText("not used while there is a template");
		mailer.excuteService("JFT_SUPPORT");
		mailer.closeService();

		// one copy for the To of the address book and one for the Cc
		assertTrue(smtp.waitForIncomingEmail(5000, 2));
		MimeMessage m = smtp.getReceivedMessages()[0];
		assertEquals("JFT log notice", m.getSubject());
		assertEquals("JFT Support <support@localhost>", m.getHeader("To", ","));
		assertEquals("JFT <jft@localhost>", m.getHeader("From", ","));
		assertEquals("1", m.getHeader("X-Priority", ","));
		assertEquals("JFT mail", m.getHeader("X-Mailer", ","));
		// CRLF is turned into LF so the contains checks do not depend on the line endings of the
		// transfer.
		String body = ((String)m.getContent()).replace("\r\n", "\n");
		assertTrue(body, body.contains("Log:    TESTLOG\nDetail: This is test mail"));
		assertTrue(body, body.contains("\n\n--\nJFT system (sample)"));
	}

	@Test
	public void withoutTemplateTheDefaultTextIsSent() throws Exception {
		// Without the template file the default text becomes the body, and the signature separator
		// follows it on the next line with no blank line between them.
		new File(dir, "mail.template").delete();
		MailTransporter mailer = new MailTransporter(dir.getPath());
		mailer.openService();
		mailer.setDefaultText("plain text");
		mailer.excuteService("JFT_SUPPORT");
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		String body = ((String)smtp.getReceivedMessages()[0].getContent()).replace("\r\n", "\n");
		assertTrue(body, body.startsWith("plain text\n--\n"));
	}

	@Test
	public void noUsableAddressIsASendError() throws Exception {
		// With To pointing at the ref "nobody" and an empty Cc, the send is expected to fail with
		// "No recipient" in the detail and with no mail reaching the server.
		replace("transport.conf.xml", "<to ref=\"support\"/>", "<to ref=\"nobody\"/>");
		replace("transport.conf.xml", "<cc>operator@localhost</cc>", "<cc></cc>");
		MailTransporter mailer = new MailTransporter(dir.getPath());
		mailer.openService();
		try {
			mailer.excuteService("JFT_SUPPORT");
			fail("sent without recipient");
		} catch (MailSendException e) {
			assertTrue(e.getDetail().getMessage(), e.getDetail().getMessage().contains("No recipient"));
		}
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void unknownAccountOrTransportIsRefused() throws Exception {
		MailTransporter mailer = new MailTransporter(dir.getPath());
		mailer.openService();
		try {
			mailer.excuteService("NO_SUCH");
			fail("unknown transport sent");
		} catch (MailSendException e) {
		}
		// After the transport is switched to account "other", a fresh openService is expected to
		// throw MailConfException, and doSend then answers false for the transport.
		replace("transport.conf.xml", "account=\"default\"", "account=\"other\"");
		try {
			mailer.openService();
			fail("unknown account accepted");
		} catch (MailConfException e) {
		}
		assertTrue(!mailer.doSend("JFT_SUPPORT"));
	}

	@Test
	public void closedSmtpPortIsASendError() throws Exception {
		// Stopping the server first leaves the port closed, so the send is expected to end in
		// MailSendException.
		smtp.stop();
		MailTransporter mailer = new MailTransporter(dir.getPath());
		mailer.openService();
		try {
			mailer.excuteService("JFT_SUPPORT");
			fail("sent without server");
		} catch (MailSendException e) {
		}
	}

	@Test
	public void envelopeSenderOfAnEarlierSendIsNotKept() throws Exception {
		SMTPTransporter trans = new SMTPTransporter();
		trans.setSmtpHost("127.0.0.1");
		trans.setSmtpPort(port);
		// One SMTPTransporter sends twice: first with envelope sender bounce@localhost, then with
		// an empty address array. The second message's Return-Path must be its From address, which
		// shows the first envelope sender is not carried over.
		for (String envelope : new String[] {"bounce@localhost", null}) {
			MimeMessage msg = trans.createMailMessage();
			msg.setFrom(new javax.mail.internet.InternetAddress("jft@localhost"));
			msg.setRecipients(MimeMessage.RecipientType.TO, "support@localhost");
			msg.setText("x");
			trans.setMailMessage(msg);
			trans.setEnvelopeFrom(envelope == null ? new javax.mail.Address[0]
					: javax.mail.internet.InternetAddress.parse(envelope));
			trans.connect();
			trans.send();
			trans.disconnect();
		}
		assertTrue(smtp.waitForIncomingEmail(5000, 2));
		assertEquals("<jft@localhost>", smtp.getReceivedMessages()[1].getHeader("Return-Path", ","));
	}
}
