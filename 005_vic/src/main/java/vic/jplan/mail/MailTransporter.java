package vic.jplan.mail;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import vic.jplan.mail.conf.AccountConf;
import vic.jplan.mail.conf.AccountConfFile;
import vic.jplan.mail.conf.AddressBookFile;
import vic.jplan.mail.conf.MailConfException;
import vic.jplan.mail.conf.MailConfFactory;
import vic.jplan.mail.conf.MailTransConf;
import vic.jplan.mail.conf.MailTransConfFile;
import vic.jplan.mail.conf.Signature;
import vic.jplan.mail.conf.SignatureFile;
import vic.jplan.mail.conf.TemplateFile;
import vic.jplan.util.TraceLog;

/**
 * Sends the mails of the transports set in a configuration folder (transport.conf.xml,
 * account.conf.xml and, if present, signature.conf.xml, mail.template and address.book).
 * openService makes one MailTransController per transport, excuteService sends one, and
 * closeService drops them.
 */
public class MailTransporter {

	private MailConfFactory factory;
	private String folder;
	private Map transMap = new LinkedHashMap();
	private TemplateFile template = null;

	public MailTransporter(String folder) {
		this.folder = folder;
		factory = new MailConfFactory(folder);
	}

	public void setTraceMask(int mask) {
		Tracer.setMask(mask);
	}

	/**
	 * Writes the mail trace to the daily files "&lt;prefix&gt;.&lt;yyyy-MM-dd&gt;.log".
	 */
	public void setLogFile(String prefix) throws java.io.IOException {
		Tracer.setLogFile(prefix);
	}

	public void setLogKeepDays(int days) {
		Tracer.setLogKeepDays(days);
	}

	/**
	 * Reads the configuration and makes the controllers of all transports, with their messages
	 * filled in (recipients, sender, subject, headers). A transport whose account is missing
	 * stops it.
	 */
	public synchronized void openService() throws MailConfException {
		closeService();
		MailTransConfFile transFile = (MailTransConfFile)factory.getConfFile(MailConfFactory.TRANSPORT);
		AccountConfFile accountFile = (AccountConfFile)factory.getConfFile(MailConfFactory.ACCOUNT);
		SignatureFile signFile = null;
		if (exists(MailConfFactory.SIGNATURE)) {
			signFile = (SignatureFile)factory.getConfFile(MailConfFactory.SIGNATURE);
		}
		template = null;
		if (exists(MailConfFactory.TEMPLATE)) {
			template = (TemplateFile)factory.getConfFile(MailConfFactory.TEMPLATE);
		}
		AddressBookFile book = null;
		if (exists(MailConfFactory.ADDRESSBOOK)) {
			book = (AddressBookFile)factory.getConfFile(MailConfFactory.ADDRESSBOOK);
		}
		MailAddress.setAddressBook(book);

		Map map = new LinkedHashMap();
		Iterator it = transFile.getTransConfMap().values().iterator();
		while (it.hasNext()) {
			MailTransConf transcf = (MailTransConf)it.next();
			AccountConf actcf = accountFile.getAccountConf(transcf.getAccountId());
			if (actcf == null) {
				throw new MailConfException("Account not found. transname:" + transcf.getTransName()
											+ " account:" + transcf.getAccountId());
			}
			MailTransController controller = new MailTransController();
			SMTPTransporter trans;
			try {
				trans = new SMTPTransporter();
			} catch (Exception e) {
				throw new MailConfException(e, "SMTP transport not available.");
			}
			controller.setSmtpTranspoter(trans);
			controller.setMailMessage(trans.createMailMessage());
			controller.setTransConf(transcf);
			controller.setAccountConf(actcf);
			if (signFile != null && transcf.getSignatureId() != null) {
				Signature sign = signFile.getSignature(transcf.getSignatureId());
				if (sign == null) {
					throw new MailConfException("Signature not found. transname:" + transcf.getTransName()
												+ " signature:" + transcf.getSignatureId());
				}
				controller.setSignature(sign);
			}
			controller.setTemplate(template);
			controller.load();
			map.put(transcf.getTransName(), controller);
		}
		transMap = map;
		Tracer.out(TraceLog.INFORMATION, "Mail service opened. folder:" + folder + " transports:" + map.keySet(), this);
	}

	private boolean exists(int id) {
		return new File(factory.getSourcePath(id)).isFile();
	}

	public synchronized void closeService() {
		Iterator it = transMap.values().iterator();
		while (it.hasNext()) {
			((MailTransController)it.next()).destroy();
		}
		transMap = new LinkedHashMap();
	}

	/**
	 * @return true if openService made a transport of this name
	 */
	public synchronized boolean doSend(String transName) {
		return transMap.containsKey(transName);
	}

	/**
	 * @return the names of the transports made by openService
	 */
	public synchronized Set getTransNames() {
		return transMap.keySet();
	}

	/**
	 * @return transport name to MailTransController
	 */
	public synchronized Map getTransMap() {
		return transMap;
	}

	/**
	 * Values for the placeholders of mail.template.
	 */
	public synchronized void setTemplateMap(Map map) {
		if (template != null) template.setTemplateMap(map);
	}

	/**
	 * The body of all transports when there is no mail.template.
	 */
	public synchronized void setDefaultText(String text) {
		Iterator it = transMap.values().iterator();
		while (it.hasNext()) {
			((MailTransController)it.next()).setDefaultText(text);
		}
	}

	public synchronized void setAttachmentFile(String transName, String file) {
		MailTransController controller = (MailTransController)transMap.get(transName);
		if (controller != null) controller.setAttachmentFile(file);
	}

	/**
	 * Sends the mail of one transport.
	 */
	public synchronized void excuteService(String transName) throws MailSendException {
		MailTransController controller = (MailTransController)transMap.get(transName);
		if (controller == null) {
			throw new MailSendException("Transport not found. transname:" + transName);
		}
		controller.send();
	}

	public synchronized void destroy() {
		closeService();
		Tracer.closeLogFile();
	}
}
