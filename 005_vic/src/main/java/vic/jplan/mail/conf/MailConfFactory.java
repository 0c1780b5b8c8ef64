/*
 * Builds, caches and reloads the mail configuration objects, one for each kind: transport,
 * account, signature, template and address book. Each kind is a row in the fname table holding a
 * label for error messages, the class to create by reflection, a folder and a file name, and the
 * public int constants are the row indexes. getConfFile creates a kind on first request and keeps
 * it in a map keyed by the id as a string. It parses that object again whenever auto-reload is on
 * and the object reports a change.
 */
package vic.jplan.mail.conf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import vic.jplan.mail.Tracer;
import vic.jplan.util.TraceLog;

public class MailConfFactory {
	
	public static int TRANSPORT = 0;
	public static int ACCOUNT = 1;
	public static int SIGNATURE = 2;
	public static int TEMPLATE = 3;
	public static int ADDRESSBOOK = 4;
	public static String TRANSPORT_FNAME = "transport.conf.xml";
	public static String ACCOUNT_FNAME = "account.conf.xml";
	public static String SIGNATURE_FNAME = "signature.conf.xml";
	public static String TEMPLATE_FNAME = "mail.template";
	public static String ADDRESSBOOK_FNAME = "address.book";

	/**
	 * Columns are error label, ConfFile class name, folder (empty means none) and file name. The
	 * array belongs to this instance, so setFolder and setSource change only this factory.
	 */
	private String[][] fname = {
		{"Mail trannsport conf", "vic.jplan.mail.conf.MailTransConfFile", "", TRANSPORT_FNAME},
		{"Account conf", "vic.jplan.mail.conf.AccountConfFile", "", ACCOUNT_FNAME},
		{"Signature conf", "vic.jplan.mail.conf.SignatureFile", "", SIGNATURE_FNAME},
		{"Template file", "vic.jplan.mail.conf.TemplateFile", "", TEMPLATE_FNAME},
		{"Address book file", "vic.jplan.mail.conf.AddressBookFile", "", ADDRESSBOOK_FNAME},
	};
	
	private boolean autoReload = true;
	private Map hash = new HashMap();


	/************************************************************************************
	 * constructors
	 ************************************************************************************/
	public MailConfFactory() {
		super();
	}
	
	public MailConfFactory(String folder) {
		super();
		setFolder(folder);
	}
	
	/************************************************************************************
	 * public methods
	 ************************************************************************************/
	public void setFolder(String folder) {
		for (int i = 0; i < fname.length; i++)
			setFolder(i, folder);
	}

	public void setFolder(int id, String folder) {
		// id must be 0 to 4 or the array access throws. A folder or source changed after a kind is
		// cached does not reach the cached object, which keeps its old source.
		fname[id][2] = folder;
	}

	public void setSource(int id, String filename) {
		fname[id][3] = filename;
	}
	
	public String getSourcePath(int id) {
		// e.g. folder conf with id TRANSPORT gives conf/transport.conf.xml where the separator is
		// /.
		if ("".equals(fname[id][2])) return fname[id][3];
		return fname[id][2] + File.separator + fname[id][3];
	}
	
	// auto-reload
	public ConfFile getConfFile(int id) throws MailConfException {
		String key = "" + id;
		ConfFile conf = (ConfFile)hash.get(key);
		if (conf == null) {
			conf = createConfFile(id);
			hash.put(key, conf);
			
		}
		// Auto-Reload
		if (autoReload && conf.isModify()) {
			try {
				conf.parse();
				Tracer.out(TraceLog.INFORMATION, "Reload configure file. file:" + getSourcePath(id), this);
			} catch (Exception e) {
				throw new MailConfException(e, fname[id][0] + " load error.");
			}
		}
		return conf;
	}
	
	// New configure factory
	public ConfFile createConfFile(int id) throws MailConfException {
		String className = getClassName(id);
		if (className == null) return null;
		return createConfFile(id, className);
	}

	private String getClassName(int id) {
		return fname[id][1];
	}
	
	private ConfFile createConfFile(int id, String className) throws MailConfException {
		ConfFile conf = null;
		try {
			// The class needs an accessible no-argument constructor and must implement ConfFile,
			// otherwise the failure is reported as an open error.
			conf = (ConfFile)Class.forName(className).getDeclaredConstructor().newInstance();
			Tracer.out(TraceLog.INFORMATION, "Load configure file. file:" + getSourcePath(id), this);
		} catch (Exception e) {
			throw new MailConfException(e, fname[id][0] + " open error.");
		}
		try {
			conf.setSource(getSourcePath(id));
			conf.parse();
		} catch (Exception e) {
			throw new MailConfException(e, fname[id][0] + " load error.");
		}
		return conf;
	}
	
	public void setAutoReload(boolean auto) {
		autoReload = auto;
	}
}
