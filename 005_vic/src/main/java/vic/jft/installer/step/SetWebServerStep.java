/*
 * Collects the Tomcat home directory, HTTP port and servlet port for one installer step, through
 * either a Swing panel or a numbered console menu, then writes them into the install properties
 * and prepares Tomcat's files. The values live as text in dir, httpPort and servletPort.
 * setInformation seeds them from saved properties or defaults, getPanel and action let the user
 * change them, and getInformation reads the panel back and validates. exec then stores them in
 * jpf, fills in index.html, copies resource files, updates server.xml through TomcatConfig and
 * edits the start/stop scripts through a TomcatBatch subclass chosen by platform.
 */
package vic.jft.installer.step;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vic.jft.installer.InstallProperties;
import vic.jft.resource.FrRes;
import vic.jft.tool.JftPropertiesFile;
import vic.jplan.file.BufferedTextFile;
import vic.jplan.installer.step.StepException;
import vic.jplan.swing.LimitedTextField;
import vic.jplan.swing.ObjectMarginBorderPanel;
import vic.jplan.swing.SpinTextField;
import vic.jplan.util.LogFileOut;

/**
 * Tomcatの情報をセットします。<br>
 * 
 */
public class SetWebServerStep extends InstallStep {
	/**
	 * Used only when no Tomcat directory has been saved in jpf yet.
	 */
	private static final String DEFAULT_HTTP_PORT = "8080";
	private static final String DEFAULT_SERVLET_PORT = "8009";

	/**
	 * Built by getPanel and null before it runs, so the other methods touch these widgets only
	 * after checking webDir.
	 */
	private LimitedTextField webDir = null;
	private SpinTextField portNo = null;
	private SpinTextField svtPortNo = null;
	/**
	 * Working values shared by the console path, the panel and exec; they stay as typed text until
	 * checkValue checks them.
	 */
	private String dir = null;
	private String httpPort = null;
	private String servletPort = null;
	/**
	 * Parent of the directory chooser dialog opened by the browse button.
	 */
	JPanel panel = null;
	private JFileChooser fc = null;

	/**
	 * Tomcatの情報をセットします。
	 * @param ipro InstallProperties
	 * @param jpf JftPropertiesFile
	 */
	public SetWebServerStep(final InstallProperties ipro, final JftPropertiesFile jpf) {
		super(ipro, jpf);
	}

	@Override
	public void initialize() {
		// Clearing dir makes the next setInformation reload the values from jpf, since it loads
		// only while dir is null.
		dir = null;
		httpPort = null;
		servletPort = null;
	}

	@Override
	public String getExplanation() {
		return FrRes.getValue("installer.LocalStrings", "RTN_WEBSERVER");
	}

	@Override
	public JPanel getPanel() {
		// A null port shows as 0 in its spinner; stored text that is not an integer makes parseInt
		// throw here.
		int http = (httpPort == null) ? 0 : Integer.parseInt(httpPort);
		int servlet = (servletPort == null) ? 0 : Integer.parseInt(servletPort);
		
		// A fresh chooser each time the panel is built; only the browse button's listener uses it.
		fc = new JFileChooser();
		

		JLabel title = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_WEBSERVER_TITLE"));
		JLabel webDirLabel = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_WEBSERVER_TOMCAT_HOME"));
		JLabel portNoLabel = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_WEBSERVER_PORT"));
		JLabel svtPortNoLabel = new JLabel(FrRes.getValue("installer.LocalStrings", "LBL_WEBSERVER_SERVLETPORT"));

		webDir = new LimitedTextField((dir == null) ? "" : dir, 10);
		// Spinners are bounded to 0..65535, the same range checkValue enforces.
		portNo = new SpinTextField(http, 0, 65535);
		svtPortNo = new SpinTextField(servlet, 0, 65535);
		JButton btn = new JButton(FrRes.getValue("installer.LocalStrings", "LBL_REF"));
		btn.setSize(10, 10);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel comp = new JPanel(gridbag);

		// One constraints object is reused for every arrangeComp call, so each setting carries
		// over until changed: labels go right-aligned in column 0, fields in column 1, the browse
		// button in column 2 of row 0.
		c.ipadx = 20;
		c.insets = new Insets(0, 0, 10, 10);
		c.weightx = 1.0;

		c.anchor = GridBagConstraints.EAST;
		arrangeComp(webDirLabel, 0, 0, 1, 1, comp, gridbag, c);
		arrangeComp(portNoLabel, 0, 1, 1, 1, comp, gridbag, c);
		arrangeComp(svtPortNoLabel, 0, 2, 1, 1, comp, gridbag, c);

		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		arrangeComp(webDir, 1, 0, 1, 1, comp, gridbag, c);
		// Only the directory field stretches; the port spinners keep their own width.
		c.fill = GridBagConstraints.NONE;
		arrangeComp(portNo, 1, 1, 1, 1, comp, gridbag, c);
		arrangeComp(svtPortNo, 1, 2, 1, 1, comp, gridbag, c);

		// With weight 0 the button column takes no extra width when the panel grows.
		c.weightx = 0;
		arrangeComp(btn, 2, 0, 1, 1, comp, gridbag, c);

		panel = new JPanel(new BorderLayout(0, 20));
		panel.add(title, BorderLayout.NORTH);
		panel.add(comp, BorderLayout.CENTER);

		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only directories can be picked; on approval the chosen path replaces the field
				// text, and cancelling leaves it unchanged.
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(panel);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					webDir.setText(file.getPath());
				}
			}
		});

		// Wraps the panel with a 10-pixel margin on every side.
		return new ObjectMarginBorderPanel(null, panel, 10, 10, 10, 10);
	}

	@Override
	public String getString() {
		return createOutStr();
	}

	/**
	 * Menu for the console path; entries 1 to 3 match the commands handled in action, and a value
	 * not yet set prints as "null".
	 */
	private String createOutStr() {
		StringBuffer str = new StringBuffer("************************************************************\n");
		str.append(" 1 : " + FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_1") + dir + "\n");
		str.append(" 2 : " + FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_2") + httpPort + "\n");
		str.append(" 3 : " + FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_3") + servletPort + "\n");
		str.append("************************************************************");
		return str.toString();
	}

	@Override
	public void action(final String command) {
		// The prompt shows the current value in parentheses; the reply is stored as is and only
		// checked later by checkValue, and any command other than 1, 2 or 3 prints a caution.
		if ("1".equals(command)) {
			dir = getCmd(FrRes.getValue("installer.LocalStrings", "CMD_WEBSERVER_SET_DIR") + "(" + dir + ")>");
		} else if ("2".equals(command)) {
			httpPort = getCmd(FrRes.getValue("installer.LocalStrings", "CMD_WEBSERVER_SET_PORT") + "(" + httpPort + ")>");
		} else if ("3".equals(command)) {
			servletPort = getCmd(FrRes.getValue("installer.LocalStrings", "CMD_WEBSERVER_SET_SERVLETPORT") + "(" + servletPort
					+ ")>");
		} else {
			printCaution();
		}
	}

	@Override
	public void setInformation(final Object obj) {
		// Loads only once. With no saved Tomcat directory, it defaults to the install dir plus
		// "tomcat" and ports 8080/8009; for example, an install dir of /opt/x becomes
		// /opt/x/tomcat when getFS gives "/".
		if (dir == null) {
			String org_dir = jpf.getProperty("vic.aom.tomcat.dir");
			if (org_dir == null) {
				dir = jpf.getProperty("vic.aom.dir.inst") + jpf.getFS() + "tomcat";
				httpPort = DEFAULT_HTTP_PORT;
				servletPort = DEFAULT_SERVLET_PORT;
			} else {
				dir = org_dir;
				httpPort = jpf.getProperty("vic.aom.tomcat.port");
				servletPort = jpf.getProperty("vic.aom.tomcat.ajp");
			}
		}
		// Pushes the values into the widgets only if the panel exists; getPanel builds all three
		// together, so checking webDir covers the spinners.
		if (webDir != null) {
			webDir.setText(dir);
			portNo.setText(httpPort);
			svtPortNo.setText(servletPort);
		}
	}

	@Override
	public Object getInformation() throws StepException {
		// On the panel path the widget text overrides the fields before validation; on the console
		// path the typed values are checked as they are.
		if (webDir != null) {
			dir = webDir.getText();
			httpPort = portNo.getText();
			servletPort = svtPortNo.getText();
		}
		checkValue();
		// The result is kept only in the fields; callers get null.
		return null;
	}

	/**
	 * Checks run in order: directory text (MSG_4), existing directory (MSG_5), HTTP port (MSG_6),
	 * servlet port (MSG_7). The first failure focuses its widget when a panel exists and throws,
	 * so later checks are skipped.
	 */
	private void checkValue() throws StepException {
		if (checkNull(dir) && checkFormatDir(dir)) {
			File file = new File(dir);
			// The directory must already exist; this step does not create it.
			if (file.exists() && file.isDirectory()) {
				if (!checkNumberFormat(httpPort, 0, 65535)) {
					if (portNo != null) {
						portNo.requestFocus();
					}
					throw new StepException(this, FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_6"), null);
				}
				if (!checkNumberFormat(servletPort, 0, 65535)) {
					if (svtPortNo != null) {
						svtPortNo.requestFocus();
					}
					throw new StepException(this, FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_7"), null);
				}
			} else {
				if (webDir != null) {
					webDir.requestFocus();
				}
				throw new StepException(this, FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_5"), null);
			}
		} else {
			if (webDir != null) {
				webDir.requestFocus();
			}
			throw new StepException(this, FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_4"), null);
		}
	}

	@Override
	public int exec() throws StepException {
		LogFileOut.println("exec() start", this);
		outputLog();
		// These must be set before the batch stage, because TomcatBatch.setCatalinaHome reads
		// vic.aom.tomcat.dir back from jpf. Each later stage turns a failure into a StepException
		// with its own message and cause, and stops the stages after it.
		jpf.setProperty("vic.aom.tomcat.dir", dir);
		jpf.setProperty("vic.aom.tomcat.port", httpPort);
		jpf.setProperty("vic.aom.tomcat.ajp", servletPort);
		try {
			copyIndexHtml();
		} catch (Exception e) {
			throw new StepException(this, "copy index.html failed.", e);
		}
		try {
			copyResourceFiles();
		} catch (Exception e) {
			throw new StepException(this, "copy resource file failed.", e);
		}
		try {
			TomcatConfig config = new TomcatConfig(jpf.getProperty("vic.aom.dir.inst"), dir);
			// server.xml gets forward-slash paths; for example, C:\app\doc becomes C:/app/doc.
			String docroot = jpf.getProperty("vic.aom.dir.docroot").replace(File.separatorChar, '/');

			String jplancpath = jpf.getProperty("vic.aom.dir.lib");
			// Parent of the lib directory, e.g. /opt/app/JPLAN/lib gives /opt/app/JPLAN; a value
			// with no separator makes substring throw, which is reported as the configuration
			// failure.
			String jplanpath = jplancpath.substring(0, jplancpath.lastIndexOf(File.separatorChar));
			String schemaroot = jpf.getProperty("vic.aom.dir.inst").replace(File.separatorChar, '/') + "/schema";
			config.setServerXml(httpPort, servletPort, docroot, jplanpath, schemaroot);
			config.finalize();
		} catch (Exception e) {
			throw new StepException(this, "set Tomcat configuration failed.", e);
		}
		try {
			TomcatBatch batch = null;
			// The Windows subclass also edits a service-install script.
			if (ipro.isWindows()) {
				batch = new TomcatBatchForWin(jpf);
			} else {
				batch = new TomcatBatchForUnix(jpf);
			}
			// Placeholders are replaced before save writes the scripts, and finalize releases them
			// last.
			batch.setJavaHome();
			batch.setCatalinaHome();
			batch.save();
			batch.finalize();
		} catch (Exception e) {
			throw new StepException(this, "copy Tomcat start batchfile failed.", e);
		}
		LogFileOut.println("exec end", this);
		return 0;
	}

	/**
	 * VERSION and PKG come from the pkginfo properties file in the install dir; the stream is
	 * closed in finally and a failed close is ignored.
	 */
	private void copyIndexHtml() throws Exception {
		Properties pkginfo = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(jpf.get("vic.aom.dir.inst") + jpf.getFS() + "pkginfo");
			pkginfo.load(fis);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
		String version = (String) pkginfo.get("VERSION");
		String pkg = (String) pkginfo.get("PKG");
		// The library path written into the page differs between Windows and other platforms.
		String doclib = (ipro.isWindows()) ? "JPLAN/lib" : "classes";

		copyIndexHtml("index.html", pkg, version, doclib);
	}

	/**
	 * Fills the config/index.html template and saves it under docroot; for example, PKG "X" with
	 * VERSION "2.0" gives "X/Server 2.0" for JFT_VERSION.
	 */
	private void copyIndexHtml(String file, String pkg, String version, String doclib) throws Exception {
		String cfgdir = jpf.getProperty("vic.aom.dir.inst") + jpf.getFS() + "config";
		BufferedTextFile html = new BufferedTextFile(cfgdir, file);
		html.replace("JFT_VERSION", pkg + "/Server " + version);
		html.replace("JFT_DOCLIB", doclib);
		html.replace("PKGTYPE", "JFT");
		html.save(jpf.getProperty("vic.aom.dir.docroot"));
		html.finalize();
	}

	/**
	 * Resources go to the lib dir on Windows and to docroot/classes elsewhere.
	 */
	private void copyResourceFiles() throws Exception {
		String FS = jpf.getFS();
		String cfgdir = jpf.getProperty("vic.aom.dir.inst") + FS + "config";
		String libdir = null;
		if (ipro.isWindows()) {
			libdir = jpf.getProperty("vic.aom.dir.lib");
		} else {
			libdir = jpf.get("vic.aom.dir.docroot") + FS + "classes";
		}

		copyFiles(cfgdir + FS + "resource", libdir + FS + "resource");
	}

	/**
	 * Copies only plain files from srcdir, skipping subdirectories. A missing srcdir makes list
	 * return null and the loop throw. Existing destination files are kept, except
	 * monitor.properties, which is merged.
	 */
	private void copyFiles(String srcdir, String destdir) throws Exception {
		BufferedTextFile srcF = null;
		String[] files = new File(srcdir).list();
		for (int i = 0; i < files.length; i++) {
			File srcFile = new File(srcdir, files[i]);
			if (!srcFile.isDirectory()) {
				File destFile = new File(destdir, files[i]);
				// Starts from the existing destination copy so its contents are kept; otherwise it
				// starts from the template plus a marker comment.
				if ("monitor.properties".equals(files[i])) { // for sky-server
					// monitor.propertiesの場合のみ内容をマージする
					if (destFile.exists()) {
						srcF = new BufferedTextFile(destdir, files[i]);
					} else {
						srcF = new BufferedTextFile(srcdir, files[i]);
						srcF.appendLine("");
						srcF.appendLine("# SKY-SERVER USE FLAG");
					}
					String pk = "vic." + jpf.getDomainName() + ".sky.server";
					// A result of 0 is treated as absent and a positive one as the line found.
					int lno = srcF.searchLine(pk);
					// In delete mode this domain's flag line is removed; otherwise it is added
					// once if absent. Other domains are handled the same way in both modes.
					if (ipro.isDelete()) {
						if (lno > 0) {
							srcF.removeLine(lno);
						}
					} else {
						if (lno == 0) {
							srcF.appendLine(pk + "=true");
						}
					}
					// Every key containing "prop.domain" whose value is non-blank and not this
					// domain adds one flag line if absent; for example, a value "b" adds
					// vic.b.sky.server=true.
					Iterator itr = jpf.keySet().iterator();
					while (itr.hasNext()) {
						String key = (String) itr.next();
						if (key.indexOf("prop.domain") != -1) {
							Object v = jpf.get(key); // valueを取得
							if (v == null) {
								continue;
							}
							String dn = v.toString();
							if (dn.trim().length() < 1) {
								continue;
							}
							if (dn.equals(jpf.getDomainName())) {
								continue;
							}
							// 存在チェックを行う
							pk = "vic." + dn + ".sky.server";
							lno = srcF.searchLine(pk);
							if (lno == 0) {
								srcF.appendLine(pk + "=true");
							}
						}
					}
				} else {
					if (destFile.exists()) {
						continue; // コピー先にすでに存在する場合はコピーしない
					}
					srcF = new BufferedTextFile(srcdir, files[i]);
				}
				// Writes into destdir, replacing any file of the same name there.
				srcF.save(destdir);
				srcF.finalize();
			}
		}
	}

	private void outputLog() {
		LogFileOut.println(FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_1") + dir, this);
		LogFileOut.println(FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_2") + httpPort, this);
		LogFileOut.println(FrRes.getValue("installer.LocalStrings", "STR_WEBSERVER_MSG_3") + servletPort, this);
	}
}
