/*
 * Builds one MimeMessage and sends it through an SMTPTransporter. The caller first injects the
 * transporter, message, account and transfer configs, and optionally a signature, template or
 * default text, and an attachment path. load then copies account settings onto the transporter and
 * message: host, port, auth, timeouts, From, Organization, CC, BCC, Reply-To, Sender and extra
 * headers. It then copies transfer settings: subject, TO, CC, BCC, priority and envelope
 * addresses. send sets the body, connects and transmits. Most header steps sit in their own try
 * block, so one failure is logged as a warning and the rest still run.
 */
package vic.jplan.mail;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import vic.jplan.mail.conf.AccountConf;
import vic.jplan.mail.conf.MailTransConf;
import vic.jplan.mail.conf.SenderInfo;
import vic.jplan.mail.conf.Signature;
import vic.jplan.mail.conf.TemplateFile;
import vic.jplan.util.TraceLog;

public class MailTransController  {
    
	private SMTPTransporter trans;
	private MimeMessage msg;
	
	private MailTransConf transcf;
	
	private AccountConf actcf;
	private Signature signature;
	
	private TemplateFile template;
	private String deftext;
	private String attfile = null;
	
	public void setSmtpTranspoter(SMTPTransporter trans) {
		this.trans = trans;
	}
	
	public SMTPTransporter getSmtpTranspoter() {
		return trans;
	}
	
	public void setMailMessage(MimeMessage msg) {
		this.msg = msg;
	}
	
	public MimeMessage getMailMessage() {
		return this.msg;
	}
	public void setTransConf(MailTransConf transcf) {
		this.transcf = transcf;
	}
	
	public MailTransConf getTransConf() {
		return this.transcf;
	}
	
	public void setAccountConf(AccountConf actcf) {
		this.actcf = actcf;
	}
	
	public AccountConf getAccountConf() {
		return this.actcf;
	}
	
	public void setSignature(Signature signature) {
		this.signature = signature;
	}
	
	public void setTemplate(TemplateFile template) {
		this.template = template;
	}
	
	public TemplateFile getTemplate() {
		return template;
	}
	
	public void setDefaultText(String deftext) {
		this.deftext = deftext;
	}
	
	public void setAttachmentFile(String attfile) {
		this.attfile = attfile;
	}
	
	/**
	 * loadAccount runs first; its checks include the transporter that loadTrans uses at the end.
	 */
	public void load() {
		
		loadAccount();
		loadTrans();
	}
	
	public void loadAccount() {
		
		if (trans == null) {
			// Missing collaborators are a precondition failure, raised before anything is changed.
			throw new IllegalStateException("Transporter not found.");
		}
		if (actcf == null) {
			throw new IllegalStateException("Account conf not found.");
		}
		if (msg == null) {
			throw new IllegalStateException("Mime message not found.");
		}
		
		
		trans.setSmtpHost(actcf.getSmtpHost());
		trans.setSmtpPort(actcf.getSmtpPort());
		
		// Auth settings are copied only when auth info exists and is enabled; otherwise the
		// transporter's auth fields are left as they were.
		if (actcf.getSmtpAuthInfo() != null &&
				actcf.getSmtpAuthInfo().isSmtpAuth()) {
			trans.setSmtpAuth(actcf.getSmtpAuthInfo().isSmtpAuth());
			trans.setUserId(actcf.getSmtpAuthInfo().getUserId());
			trans.setPassword(actcf.getSmtpAuthInfo().getPassword());
		}
		
		trans.setConnectTimeout(actcf.getConnectTimeout());
		trans.setSendTimeout(actcf.getSendTimeout());
		
		// addFrom takes an array, so the single sender address is wrapped in a one-element array.
		Address[] addr = new Address[1];
		SenderInfo senderinfo = actcf.getSenderInfo();
		if (senderinfo != null) {
			addr[0] = senderinfo.getAddress();
		    try {
		        if (addr[0] != null) {
		            msg.addFrom(addr);
		        }
		    } catch (Exception e) {
		        writeWLog("From  setting error occurred. but go on...", e);
		    }
		    
			try {
				// A MailMessage gets its own setter; a plain MimeMessage gets the raw Organization
				// header.
				if (msg instanceof MailMessage) {
					MailMessage mail = (MailMessage)msg;
					mail.setOrganization(actcf.getSenderInfo().getOrganization());
				} else {
					msg.setHeader("Organization", actcf.getSenderInfo().getOrganization());
				}
			} catch (Exception e) {
				writeWLog("Organization setting error occurred. but go on...", e);
			}
		}		
		
		try {
			actcf.getAppendantInfo().getCCArray();
			// addRecipients appends rather than replaces, so these account CC addresses end up
			// together with the transfer CC addresses added in loadTrans.
			msg.addRecipients(Message.RecipientType.CC,
								actcf.getAppendantInfo().getCCArray());
		} catch (Exception e) {
		    writeWLog("Recipient (CC)  setting error occurred. but go on...", e);
		}
		
		try {
			msg.addRecipients(Message.RecipientType.BCC,
								actcf.getAppendantInfo().getBccArray());
		} catch (Exception e)	{
		writeWLog("Recipient (BCC)  setting error occurred. but go on...", e);
	}
		
		try {
			msg.setReplyTo(actcf.getAppendantInfo().getReplyToArray());
		} catch (Exception e) {
		    writeWLog("Reply-To setting error occurred. but go on...", e);
		}
		
		try {
			if (msg instanceof MailMessage) {
				MailMessage mail = (MailMessage) msg;
				mail.setSender(actcf.getAppendantInfo().getSenderArray());
			} else {
				// InternetAddress.toString joins the addresses into one comma-separated header
				// value.
				String sender = InternetAddress.toString(actcf.getAppendantInfo().getSenderArray()); 
				msg.setHeader("Sender", sender);
			}
		} catch (Exception e) {
			writeWLog("Sender setting error occurred. but go on...", e);
		}
		
		// The extra headers are applied last and setHeader replaces existing values. For a plain
		// MimeMessage, a map entry named Organization overrides the value set above.
		Map headers = actcf.getMailHeaderInfo().getHeaders();
		Set hkey = headers.keySet();
		Iterator iter = hkey.iterator();
		while (iter.hasNext()) {
			String key = (String)iter.next();
			try {
				msg.setHeader(key, (String)headers.get(key));
			} catch(Exception e){
				writeWLog("Header setting error occurred. but go on... key:" + key, e);
			}
		}
	}
	
	public void loadTrans() {
		
		if (msg == null) {
			throw new IllegalStateException("Mime message not found.");
		}
		if (transcf == null) {
			throw new IllegalStateException("Transport conf not found.");
		}
		
		try {
		    msg.setSubject(transcf.getSubject());
		} catch (Exception e) {
		    writeWLog("Subject setting error occurred. subject:"
						+ transcf.getSubject() + " but go on...", e);
		}
		
		try {
			transcf.getAddress().getToArray();
			msg.addRecipients(Message.RecipientType.TO,
							transcf.getAddress().getToArray());
		} catch (Exception e) {
		    writeWLog("Recipient (TO)  setting error occurred. but go on...", e);
		}
		
		try {
			msg.addRecipients(Message.RecipientType.CC,
							transcf.getAddress().getCCArray());
		} catch (Exception e) {
		    writeWLog("Recipient (CC)  setting error occurred. but go on...", e);
		}
		
		try {
			msg.addRecipients(Message.RecipientType.BCC,
							transcf.getAddress().getBccArray());
		} catch (Exception e)	{
		    writeWLog("Recipient (BCC)  setting error occurred. but go on...", e);
		}
		
		try {
			if (msg instanceof MailMessage) {
				MailMessage mail = (MailMessage)msg;
				mail.setPriority(transcf.getPriority());
			} else {
				// String concatenation turns the priority into header text; a priority of 3
				// becomes "3".
				msg.setHeader("X-Priority", "" + transcf.getPriority());
			}
		} catch (Exception e) {
			writeWLog("Priority setting error occurred. but go on...", e);
		}
		
		// The envelope addresses go to the transporter, not the message. They are outside any try,
		// so errors here propagate to the caller.
		trans.setEnvelopeFrom(transcf.getEnvelopeAddress().getEnvelopeFromArray());
		trans.setEnvelopeTo(transcf.getEnvelopeAddress().getEnvelopeToArray());
	}
	
	public void send() throws MailSendException {
		
		if (transcf == null) {
			throw new IllegalStateException("Transport conf not found.");
		}
		if (msg == null) {
			throw new IllegalStateException("Mime message not found.");
		}
		if (trans == null) {
			throw new IllegalStateException("Transporter not found.");
		}
		
		String text = getTextContent();
		try {
			// With no attachment path the body is plain text; otherwise it is a two-part
			// multipart.
			if (attfile == null) {
				msg.setText(text);
			} else {
				msg.setContent(editAttachmentPart(attfile, text));
			}
		} catch (Exception e) {
			String log = "Mime message edit error. transname:"
								+ transcf.getTransName() + " account:"
	        					 + transcf.getAccountId();
	        Tracer.out(TraceLog.WARNER, log, e, this);
	        Tracer.out(TraceLog.WARNER, msg);
	        // A body-building failure is logged with the transfer name and account, then thrown
	        // before any connection is opened.
	        throw new MailSendException(e, log);
		}
		
		
		// The transporter receives the message only after its body is set.
		trans.setMailMessage(msg);
		try {
			trans.connect();
	        
	        trans.send();
	        Tracer.out(TraceLog.INFORMATION,
	        		"Mail sent. transname:" + transcf.getTransName()
	        		+ " account:" + transcf.getAccountId(), this);
	        Tracer.out(TraceLog.INFORMATION, msg);
	        
		} catch (Exception e) {
			String log = "Mail send error. transname:"
				+ transcf.getTransName() + " account:"
				+ transcf.getAccountId();
	        Tracer.out(TraceLog.WARNER, log, e, this);
	        Tracer.out(TraceLog.WARNER, msg);
	        
	        // After a failed send, the transporter is disconnected and reinitialized, and errors
	        // from either step are ignored, so the original failure is what gets thrown.
	        try{ trans.disconnect();} catch(Exception ex){}
	        try{
				trans.initTransport();
	        } catch(Exception ex) {
	        		TraceLog.println(TraceLog.WARNER, "mail transport initial failed.", this, ex);
			}
	        throw new MailSendException(e, log);
		}
		
		// A failed disconnect after a successful send is ignored.
		try { trans.disconnect(); } catch (Exception e) {}
	}
	
	public String getTextContent() {
		
		// The template takes precedence over the default text, and the body is empty when neither
		// is set. The signature is appended with no separator; for example, "Hello" and "-- sig"
		// give "Hello-- sig".
		String text = "";
		if (template != null) {
			text = template.format();
		} else if (deftext != null) {
			text = deftext;
		}
		
		if (signature != null) {
			text = text + signature.getContent();
		}
		return text;
	}
	
	private MimeMultipart editAttachmentPart(String filename, String text)
			throws MessagingException, IOException {
		File file = new File(filename);
		MimeBodyPart textpart = new MimeBodyPart();
		
		// The text part uses the iso-2022-jp charset. The file name is written as a B-encoded word
		// in the same charset.
		textpart.setText(text, "iso-2022-jp");
		MimeBodyPart filepart = new MimeBodyPart();
		filepart.setDataHandler(new DataHandler(new FileDataSource(filename)));
		filepart.setFileName(MimeUtility.encodeText(file.getName(),
								"ISO-2022-jp", "B")); 
		// The text part comes first and the file part second.
		MimeMultipart mp = new MimeMultipart();
		mp.addBodyPart(textpart);
		mp.addBodyPart(filepart);
		return mp;
	}
	
	/**
	 * After destroy, load and send throw IllegalStateException until the collaborators are set
	 * again.
	 */
	public void destroy() {
		trans = null;
		msg = null;
		
		transcf = null;
		
		actcf = null;
		signature = null;
		
		template = null;
		deftext = null;
		attfile = null;
	}
	
	
	private void writeWLog(String msg, Throwable t) {
	    Tracer.out(TraceLog.WARNER, msg, this);
	    // The entry with the stack trace is written only when the DEBUG_1 bit is set in the
	    // mask. The plain warning is always written.
	    if ( ( Tracer.getMask() & TraceLog.DEBUG_1 ) != 0) {
	        Tracer.out(TraceLog.DEBUG_1, msg, t, this);
	    }
	}
	

}
