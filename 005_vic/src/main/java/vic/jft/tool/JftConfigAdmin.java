/*
 * Provides an interactive and a non-interactive command for editing the settings of an
 * installation. The settings live in a JftPropertiesFile kept as section/key pairs, and are also
 * copied into a set of AOM.def definition files and a logdb.def properties set. initialize must
 * run first: it loads the definition files from the install directories, or falls back to
 * templates under the config directory, and reads logdb.def. The configure methods then prompt for
 * values and write them into both the properties and the definition objects. save writes
 * everything back. The bits of the prop/opt number decide which optional AO groups are kept and
 * which are removed.
 */
package vic.jft.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import vic.jft.resource.FrRes;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.AOProperty;
import vic.jplan.util.command.CommandBase;

public class JftConfigAdmin extends CommandBase {
	/**
	 * Optional helpers, set only through initialize(JftEnvironmentAdmin, JftEspAdmin); while null,
	 * directory and file removal or creation is skipped.
	 */
	private JftEnvironmentAdmin jftev = null;
	private JftEspAdmin jftesp = null;

	/**
	 * Settings store, read and written by section and key, such as ("db", "uid"); every prompt
	 * answer is recorded here as well as in the definition files.
	 */
	private JftPropertiesFile jpf = null;

	/**
	 * Definition files loaded by makeInstance; defs is index-aligned with
	 * JftEnvironmentAdmin.aoms, which is what lets getDefFile and save walk both arrays with the
	 * same index.
	 */
	private JftDefFile master = null;
	private JftDefFile domain = null;
	private JftDefFile[] defs = null;
	/**
	 * Database connection values written to logdb.def in each AOM directory when saving.
	 */
	private Properties logdb = null;

	/**
	 * Template directory, built by initialize as the "dir"/"inst" setting plus "config".
	 */
	private String cfgdir = null;
	
	private String FS = null;

	/**
	 * Chooses the ".bat" or ".sh" suffix for first-time batch name defaults.
	 */
	private boolean windows = false;

	/**
	 * init makes initialize run only once until reset or runAutomatically clears it; change
	 * records unsaved edits and decides whether interactive mode saves; saveError is set by save
	 * and turned into exit code -1 by execute.
	 */
	private boolean init = false;
	private boolean change = false;
	private boolean saveError = false;

	/**
	 * On failure the localized ERR_GET_PROPERTY message is printed before the exception is
	 * rethrown, so the caller still sees the original cause.
	 */
	public JftConfigAdmin(JftConfigArguments arg) throws Exception {
		super(arg);
		try {
			_initialize();
			jpf = new JftPropertiesFile();
		} catch (Exception ex) {
			FrRes fr = FrRes.get("tool.LocalStrings");
			println(fr.getValue("ERR_GET_PROPERTY"));
			throw ex;
		}
	}

	public JftConfigAdmin() throws Exception {
		_initialize();
		jpf = new JftPropertiesFile();
	}

	/**
	 * Uses the caller's settings object instead of creating a new one, so edits made here are
	 * visible to whoever shares it.
	 */
	public JftConfigAdmin(JftPropertiesFile jpf) throws Exception {
		_initialize();
		this.jpf = jpf;
	}

	/**
	 * Only caches the platform file separator and whether the OS name starts with "Windows"; the
	 * heavier loading is left to initialize.
	 */
	private void _initialize() throws Exception {
		FS = System.getProperty("file.separator");
		windows = System.getProperty("os.name").startsWith("Windows");
	}

	/**
	 * Interactive mode loads the definitions, runs the menu and saves only when the menu reports a
	 * change (return value 1), passing that 1 back to the caller. Non-interactive mode rebuilds
	 * everything through runAutomatically and always saves, returning -1 if saving failed.
	 */
	public int execute() {
		int code = 0;
		if (((JftConfigArguments)argument).isInteractive()) {
			try {
				initialize();
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}

			if ((code = execInteractive()) == 1) save();
			return code;
		} else {
			if ((code = runAutomatically()) != 0) return code;
			save();
			return (saveError) ? -1 : 0;
		}
	}

	/**
	 * A second call returns at once while init is true; runAutomatically clears the flag first so
	 * that files deleted by clearFiles are reloaded from templates.
	 */
	public void initialize() throws Exception {
		if (init) return;

		cfgdir = jpf.get("dir", "inst") + FS + "config";

		FrRes fr = FrRes.get("tool.LocalStrings");
		
		println("");
		println(fr.getValue("INIT_AOM"));
		makeInstance();
		println(fr.getValue("FINISHED"));

		init = true;
	}

	/**
	 * The helpers must be set before initialize so that later configure calls can delete or create
	 * directories through them.
	 */
	public void initialize(JftEnvironmentAdmin jftev, JftEspAdmin jftesp) throws Exception {
		this.jftev = jftev;
		this.jftesp = jftesp;

		initialize();
	}

	/**
	 * Loops until option 99 is chosen; any number outside the menu simply redisplays it. Returns 1
	 * if any configure step set change since the last save, else 0.
	 */
	public int execInteractive() {
		int no = 0;

		while (true) {
			listCommand();
			no = getCmd_NO(FrRes.getValue("tool.LocalStrings", "SELECT"));
			switch (no) {
				case 1: execSystemInfo();	break;

				case 2: execBasicInfo();	break;

				case 3: execDOHO();		break;

				case 4: execHMRG();		break;

				case 5: execSIME();		break;

				case 6: execGMAT();		break;

				case 7: execTMA();		break;

				case 8: execDBH();		break;

				case 9: execELSE();		break;

				case 99: return (change) ? 1 : 0;

				default: ;
			}
		}
	}

	private void listCommand() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		println("");
		println(" [" + fr.getValue("CONFIGADMIN_TITME") + "]");
		println("  1: " + fr.getValue("SYSTEM_INFO"));
		println("  2: " + fr.getValue("BASIC_INFO"));
		println("  3: " + fr.getValue("TOHOHANSIN"));
		println("  4: " + fr.getValue("HANSIN_MARGE"));
		println("  5: " + fr.getValue("SYUSIN_SIME"));
		println("  6: " + fr.getValue("AUTOBUSI"));
		println("  7: " + fr.getValue("TENPOMNG"));
		println("  8: " + fr.getValue("DBHOOKUP"));
		println("  9: " + fr.getValue("OTHER"));
		println(" 99: " + fr.getValue("END"));
	}

	/**
	 * Sub-menu prompt shared by the exec* loops below; each loop treats 1 as print, 2 as
	 * reconfigure and 9 as back.
	 */
	private int getCmd_NO() {
		return getCmd_NO(FrRes.getValue("tool.LocalStrings", "CMD_NO"));
	}

	/**
	 * Option 2 calls configure with verbose true, which prompts for every value, offering the
	 * stored one, instead of only the missing ones.
	 */
	private int execSystemInfo() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "SYSTEM_INFO") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printSystemInfo(); break;
				case 2: configureSystemInfo(true);break;
				case 9: return 0;

				default: ;
			}
		}
	}

	private int execBasicInfo() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "BASIC_INFO") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printBasicInfo(); break;
				case 2: configureBasicInfo(true);break;
				case 9: return 0;

				default: ;
			}
		}
	}

	private int execDOHO() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "TOHOHANSIN") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printDOHO(); break;
				case 2: configureDOHO(true);break;
				case 9: return 0;

				default: ;
			}
		}
	}

	private int execHMRG() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "HANSIN_MARGE") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printHMRG(); break;

				case 2:	configureHMRG(true); break;

				case 9: return 0;

				default: ;
			}
		}
	}

	private int execSIME() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "SYUSIN_SIME") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printSIME(); break;
				case 2: configureSIME(true); break;
				case 9: return 0;

				default: ;
			}
		}
	}

	/**
	 * Unlike the other sub-menus, option 2 here calls configureGMAT without verbose, so only
	 * values missing from the settings are asked for.
	 */
	private int execGMAT() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "AUTOBUSI") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printGMAT(); break;

				case 2: configureGMAT(); break;

				case 9: return 0;

				default: ;
			}
		}
	}

	private int execTMA() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "TENPOMNG") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printTMA(); break;

				case 2: configureTMA(true);break;

				case 9: return 0;

				default: ;
			}
		}
	}

	private int execDBH() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "DBHOOKUP") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printDBH(); break;

				case 2: configureDBH(true); break;

				case 9: return 0;

				default: ;
			}
		}
	}

	private int execELSE() {
		int no = 0;

		println("");

		while (true) {
			println("  [" + FrRes.getValue("tool.LocalStrings", "OTHER") + "]");
			no = getCmd_NO();

			switch (no) {
				case 1: printELSE(); break;

				case 2: configureELSE(true); break;

				case 9: return 0;

				default: ;
			}
		}
	}

	/**
	 * Shows the stored values as they are, including the password, read straight from the settings
	 * store.
	 */
	private void printSystemInfo() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		println("---<" + fr.getValue("SYSTEM_INFO") + ">---------------------------------------------------");
		println("  " + fr.getValue("DB_HOST") + "       : " + jpf.get("db", "addr"));
		println("  " + fr.getValue("DB_SID") + "          : " + jpf.get("db", "sid"));
		println("  " + fr.getValue("DB_USER") + "     : " + jpf.get("db", "uid"));
		println("  " + fr.getValue("DB_PASSWORD") + "   : " + jpf.get("db", "pass"));
		println("  " + fr.getValue("DB_MNG") + " : " + jpf.get("dbq", "port"));
		println("----------------------------------------------------------------------");
	}

	private void printBasicInfo() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		println("---<" + fr.getValue("BASIC_INFO") + ">-------------------------------------------------------");
		println("  " + fr.getValue("CLEANUP"));
		println("      " + fr.getValue("START_TIME_SH") + "       : " + jpf.get("prop", "cleanup"));
		println("      " + fr.getValue("START_TIME_DIR") + "          : " + jpf.get("prop", "cleanup_dir"));
		println("      " + fr.getValue("DELETE_DAY") + "   : " + jpf.get("prop", "cleanup_keep"));
		println("  " + fr.getValue("SEND_BAT"));
		println("      " + fr.getValue("BAT_NAME") + "               : " + jpf.get("prop", "btname"));
		println("      " + fr.getValue("PHSIC_PATH") + jpf.get("prop", "btfpath"));
		println("      " + fr.getValue("READ_ENCODE") + "     : " + jpf.get("prop", "btenc"));
		println("      " + fr.getValue("WRITE_ENCODE") + "     : " + jpf.get("prop", "btcenc"));
		println("  " + fr.getValue("HEND_BAT"));
		println("      " + fr.getValue("BAT_NAME") + "               : " + jpf.get("prop", "hbtname"));
		println("      " + fr.getValue("PHSIC_PATH") + jpf.get("prop", "hbtfpath"));
		println("  " + fr.getValue("EXT_FILE_RECEIVE"));
		println("      " + fr.getValue("WATCH_TIME") + "         : " + jpf.get("prop", "exttimer"));
		println("      " + fr.getValue("WATCH_DIR") + "       : " + jpf.get("prop", "extdir"));
		println("----------------------------------------------------------------------");
	}

	/**
	 * Each print method for an optional group first tests its bit in prop/opt (here 1);
	 * Integer.parseInt throws NumberFormatException if that value is missing or not a number. With
	 * opt = 0x85 the bits 1, 4 and 0x80 are set, so this group, SIME and DBH count as enabled.
	 */
	private void printDOHO() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 1) == 0) {
			println(" *** " + fr.getValue("NOT_TOHO_OPTION"));
			return;
		}
		println(" *** " + fr.getValue("NOT_TOHO_INFO"));
	}

	/**
	 * Enabled when bit 2 of prop/opt is set; only the retry timer is stored for this group.
	 */
	private void printHMRG() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 2) == 0) {
			println(" *** " + fr.getValue("NOT_HMRG_OPTION"));
			return;
		}
		println("---<" + fr.getValue("HMRG_OPTION") + ">---------------------------------------");
		println("  " + fr.getValue("HMRG_RETRY_TIME") + " : " + jpf.get("hmrg", "timer"));
		println("----------------------------------------------------------------------");
	}

	private void printSIME() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 4) == 0) {
			println(" *** " + fr.getValue("NOT_SSIME_OPTION"));
			return;
		}
		println("---<" + fr.getValue("SSIME_OPTION_INFO") + ">-----------------------------------------");
		println("  " + fr.getValue("SIMEEND_BAT"));
		println("      " + fr.getValue("BAT_NAME") + "               : " + jpf.get("sime", "btname"));
		println("      " + fr.getValue("PHSIC_PATH") + "=" + jpf.get("sime", "btfpath"));
		println("  " + fr.getValue("SIME_END_TIME") + "     : " + jpf.get("sime", "timer"));
		println("----------------------------------------------------------------------");
	}

	/**
	 * Enabled when bit 8 of prop/opt is set.
	 */
	private void printGMAT() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 8) == 0) {
			println(" *** " + fr.getValue("NOT_AUTO_OPTION"));
			return;
		}
		println("---<" + fr.getValue("SET_AUTO_OPTION") + ">-----------------------------------");
		println("  " + fr.getValue("SCHE_WATCH_TIME") + ": " + jpf.get("gmat", "timer"));
		println("----------------------------------------------------------------------");
	}

	/**
	 * Enabled when bit 0x40 of prop/opt is set; like printDOHO it has no settings of its own to
	 * show.
	 */
	private void printTMA() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 0x40) == 0) {
			println(" *** " + fr.getValue("NOT_TEMPO_OPTION"));
			return;
		}
		println(" *** " + fr.getValue("NOT_TEMPO_INFO"));
	}

	/**
	 * Enabled when bit 0x80 of prop/opt is set.
	 */
	private void printDBH() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 0x80) == 0) {
			println(" *** " + fr.getValue("NOT_DBHOOKUP_OPTION"));
			return;
		}
		println("---<" + fr.getValue("DBHOOKUP") + ">-------------------------------------------");
		println("  " + fr.getValue("NO_FILE_RUN") + " : " + jpf.get("dbh", "nofile"));
		println("  " + fr.getValue("EXPORT_WATCH_TIME") + "     : " + jpf.get("dbh", "timer"));
		println("  " + fr.getValue("EXPORT_SHIJI_TIME") + "     : " + jpf.get("dbh", "sjtimer"));
		println("  " + fr.getValue("EXPORT_END_BAT") + "       : " + jpf.get("dbh", "exp_btname"));
		println("  " + fr.getValue("KAKUNO_END_BAT") + "       : " + jpf.get("dbh", "imp_btname"));
		println("  " + fr.getValue("DELETE_END_BAT") + "       : " + jpf.get("dbh", "del_btname"));
		println("----------------------------------------------------------------------");
	}

	private void printELSE() {
		FrRes fr = FrRes.get("tool.LocalStrings");
		println("---<" + fr.getValue("OTHER") + ">-----------------------------------------------------");
		println("  " + fr.getValue("CAPI_INTEFACE") + "   : " + jpf.get("else", "capi"));
		// The C program name and parameters are shown only when the stored capi flag is exactly
		// the string "true".
		if ((jpf.get("else", "capi") != null)
			&& (jpf.get("else", "capi").equals("true"))) {

			println("    " + fr.getValue("CPROGRAM_NAME") + "            : " + jpf.get("else", "cproc"));
			println("    " + fr.getValue("CPROGRAM_PARAM") + "    : " + jpf.get("else", "cpara"));
		}
		println("  " + fr.getValue("SYUSIN_REEXPAND_FUNC") + "   : " + jpf.get("else", "stenkai"));
	}

	/**
	 * Rebuilds the configuration from templates in a fixed order. Any exception aborts the rest,
	 * prints the stack trace and returns -1.
	 */
	public int runAutomatically() {
		try {
			// Deleting the existing AOM.def files makes makeInstance load every definition from
			// the templates under the config directory.
			clearFiles();
			init = false;
			initialize();

			// The domain name goes in before anything else so later steps, such as defineComAO
			// building qualified AO names, see it.
			setDomainName();
			configureSystemInfo();
			// Must follow configureSystemInfo, because it reads the DBURL that setDBSid wrote into
			// the ComCtrl definition and the uid and password stored in the settings.
			defineComCtrlAO();
			configureBasicInfo();
			configureDOHO();
			configureHMRG();
			configureSIME();
			configureGMAT();
			configureTMA();
			configureDBH();
			configureELSE();

			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Removes the master, domain and per-AOM AOM.def files; any exception, such as a missing "dir"
	 * entry, is swallowed so that loading can go on with templates.
	 */
	private void clearFiles() {
		String aomd = null;
		try {
			(new File(jpf.get("dir", "master_aom"), "AOM.def")).delete();
			(new File(jpf.get("dir", "domain_aom"), "AOM.def")).delete();

			File f = null;
			for (int i = 0; i < JftEnvironmentAdmin.aoms.length; i++) {
				f = new File(jpf.get("dir", JftEnvironmentAdmin.aoms[i] + "_aom"), "AOM.def");
				if (f.exists()) f.delete();
			}
		} catch (Exception e) {}
	}

	/**
	 * For each definition the installed AOM.def is preferred; when it is absent the template from
	 * cfgdir/<name> is loaded and marked with setReadOnly, which is what reset later checks
	 * through canWrite. Throws if cfgdir/logdb.def cannot be read.
	 */
	private void makeInstance() throws Exception {
		String aomd = null;
		aomd = jpf.get("dir", "master_aom");
		if ((new File(aomd, "AOM.def")).exists())
			master = new JftDefFile(aomd, "AOM.def");
		else {
			master = new JftDefFile(cfgdir + FS + "Master", "AOM.def");
			master.setReadOnly();
		}

		aomd = jpf.get("dir", "domain_aom");
		if ((new File(aomd, "AOM.def")).exists())
			domain = new JftDefFile(aomd, "AOM.def");
		else {
			domain = new JftDefFile(cfgdir + FS + "Domain", "AOM.def");
			domain.setReadOnly();
		}

		defs = new JftDefFile[JftEnvironmentAdmin.aoms.length];
		for (int i = 0; i < JftEnvironmentAdmin.aoms.length; i++) {
			aomd = jpf.get("dir", JftEnvironmentAdmin.aoms[i] + "_aom");
			if ((new File(aomd, "AOM.def")).exists())
				defs[i] = new JftDefFile(aomd, "AOM.def");
			else {
				defs[i] = new JftDefFile(cfgdir + FS + JftEnvironmentAdmin.aoms[i], "AOM.def");
				defs[i].setReadOnly();
			}
		}

		logdb = new Properties();
		// The stream is closed in finally so a load failure does not leave the file open.
		FileInputStream in = new FileInputStream(cfgdir + FS + "logdb.def");
		try {
			logdb.load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * The domain definition receives the name both as domain name and as AOM name; the other
	 * definitions get it only as domain name, and master is not touched.
	 */
	public void setDomainName() {
		String domainName = jpf.get("prop", "domain");

		domain.setDomainName(domainName);
		domain.setAOMName(domainName);

		for (int i = 0; i < defs.length; i++) {
			defs[i].setDomainName(domainName);
		}
	}

	public void configureSystemInfo() { configureSystemInfo(false); }

	/**
	 * Runs the three database prompts in order and always marks the configuration as changed, even
	 * if every value came from the settings.
	 */
	public void configureSystemInfo(boolean verbose) {
		FrRes fr = FrRes.get("tool.LocalStrings");
		println("");
		println(" <<" + fr.getValue("SET_SYSTEM_INFO") + ">>");

		setDBSid(verbose);
		setDBUserId(verbose);
		setDBQMPort(verbose);

		change = true;

		println(fr.getValue("FINISHED"));
	}

	public void setDBSid() { setDBSid(false); }

	/**
	 * A missing URL is always asked for, with a built-in localhost URL offered to getCmd; an
	 * existing one is asked again only when verbose. The result goes to the settings, every
	 * per-AOM definition and the DBURL key of logdb.
	 */
	public void setDBSid(boolean verbose) {
		String url = jpf.get("db", "url");
		String p1 = " " + FrRes.getValue("tool.LocalStrings", "JFT_DB_IP");
		
		if (url == null) {
			url = getCmd(p1, "jdbc:oracle:thin:@localhost:1521:JFT");
			jpf.put("db", "url", url);
		}
		else if (verbose) {
			url = getCmd(p1, url);
			jpf.put("db", "url", url);
		}

		for (int i = 0; i < defs.length; i++) {
			defs[i].setDBURL(url);
		}
		logdb.put("DBURL", url);
	}

	public void setDBUserId() { setDBUserId(false); }

	/**
	 * User id and password are handled separately with the same rule: prompt when missing, or when
	 * verbose, and store the answer. Both are then copied to every per-AOM definition and to logdb
	 * as DBID and DBPassword.
	 */
	public void setDBUserId(boolean verbose) {
		String uid = jpf.get("db", "uid");
		String pass= jpf.get("db", "pass");

		String pu = " " + FrRes.getValue("tool.LocalStrings", "JFT_DB_USER");
		String pp = " " + FrRes.getValue("tool.LocalStrings", "JFT_DB_PWD");
		if (uid == null) {
			uid = getCmd(pu);
			jpf.put("db", "uid", uid);
		}
		else if (verbose) {
			uid = getCmd(pu, uid);
			jpf.put("db", "uid", uid);
		}
		if (pass == null) {
			pass = getCmd(pp);
			jpf.put("db", "pass", pass);
		}
		else if (verbose) {
			pass = getCmd(pp, pass);
			jpf.put("db", "pass", pass);
		}
		for (int i = 0; i < defs.length; i++) {
			defs[i].setDBUid(uid);
			defs[i].setDBPasswd(pass);
		}
		logdb.put("DBID", uid);
		logdb.put("DBPassword", pass);
	}

	public void setDBQMPort() { setDBQMPort(false); }

	/**
	 * A missing port is asked for with "20000" passed to getCmd; the port is always paired with
	 * host "localhost" in every per-AOM definition.
	 */
	public void setDBQMPort(boolean verbose) {
		String port = jpf.get("dbq", "port");
		String p = " " + FrRes.getValue("tool.LocalStrings", "JFT_DBQMNG");
		if (port == null) {
			port = getCmd(p, "20000");
			jpf.put("dbq", "port", port);
		}
		else if (verbose) {
			port = getCmd(p, port);
			jpf.put("dbq", "port", port);
		}

		for (int i = 0; i < defs.length; i++) {
			defs[i].setDBQMPort("localhost", port);
		}
	}

	/**
	 * Creates the communication AOs in the ComCtrl definition and, when the database can be
	 * reached, records their names through JftPortConfig. Container numbers start at 2 and are
	 * passed from one define step to the next so that each group gets its own numbers.
	 */
	private void defineComCtrlAO() {
		FrRes fr = FrRes.get("tool.LocalStrings");

		int containerNo = 2;
		JftDefFile def = getDefFile("ComCtrl");
		String dbURL  = def.getSYSProperty("DBURL").getStringValue();
		String uid = jpf.get("db", "uid");
		String pass = jpf.get("db", "pass");
		JftPortConfig jpc = null;

		println("");
		println(" <<" + fr.getValue("SET_COMAO") + ">>");

		// retry the DB connection until it succeeds or the user gives up
		while (true) {
			// A connection failure asks whether to retry; a yes restarts the loop, anything else
			// falls through, prints that port information will not be updated, and goes on with
			// jpc null.
			try {
				jpc = new JftPortConfig(dbURL, uid, pass);
				jpc.setDomainName(jpf.get("prop", "domain"));
				break;
			} catch (Exception e) {
				if (isYes(" " + fr.getValue("ERR_DB_CONNECT"))) {
					continue;
				}
			}
			println(" " + fr.getValue("NOT_UPDATE_PORTINFO") );
			jpc = null;
			break;
		}

		// Each step returns the next free container number; groups whose option bit is off return
		// the number unchanged.
		containerNo = defineZgkTcp(containerNo, jpc);
		containerNo = defineJcaUst(containerNo, jpc);
		containerNo = defineZgkUst(containerNo, jpc);
		containerNo = defineNTLA(containerNo, jpc);

		// removeRemainder runs before decide; a failure in either is reported but does not stop
		// the configuration from being marked changed.
		if (jpc != null) {
			println(" " + fr.getValue("COMMIT_PORTINFO"));
			try {
				jpc.removeRemainder();
				jpc.decide();
			} catch (Exception e) {
				println(" " + fr.getValue("PORTINFO_COMMIT_FAILED"));
			}
			println("");
		
			println(" " + fr.getValue("INIT_PORTINFO"));
			println("         " + fr.getValue("CHANGE_PORT_INFO"));
		}

		change = true;
		println(" " + fr.getValue("FINISHED"));
	}

	/**
	 * This group has no option bit and is always offered; its process count is stored under
	 * prop/ztao.
	 */
	private int defineZgkTcp(int cno, JftPortConfig jpc) {
		return defineComAO(FrRes.getValue("tool.LocalStrings", "ZGN_TCP"), "ztao", cno, jpc);
	}

	/**
	 * Bit 0x10 of prop/opt keeps this group; without it the AO template is removed and no
	 * container number is used.
	 */
	private int defineJcaUst(int cno, JftPortConfig jpc) {
		JftDefFile def = getDefFile("ComCtrl");

		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 0x10) == 0) {
			def.removeAO(FrRes.getValue("tool.LocalStrings", "JCA"));
			return cno;
		}
		return defineComAO(FrRes.getValue("tool.LocalStrings", "JCA"), "jcaao", cno, jpc);
	}

	/**
	 * Bit 0x20 of prop/opt keeps this group; its count is stored under prop/zbao.
	 */
	private int defineZgkUst(int cno, JftPortConfig jpc) {
		JftDefFile def = getDefFile("ComCtrl");

		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 0x20) == 0) {
			def.removeAO(FrRes.getValue("tool.LocalStrings", "ZGN_BSC"));
			return cno;
		}
		return defineComAO(FrRes.getValue("tool.LocalStrings", "ZGN_BSC"), "zbao", cno, jpc);
	}

	/**
	 * Bit 0x100 of prop/opt keeps this group; its count is stored under the same prop/jcaao key
	 * that defineJcaUst uses.
	 */
	private int defineNTLA(int cno, JftPortConfig jpc) {
		JftDefFile def = getDefFile("ComCtrl");

		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		if ((opt & 0x100) == 0) {
			def.removeAO(FrRes.getValue("tool.LocalStrings", "NTLA"));
			return cno;
		}
		return defineComAO(FrRes.getValue("tool.LocalStrings", "NTLA"), "jcaao", cno, jpc);
	}

	/**
	 * Asks how many processes to create for the AO named cmdline; zero or less removes that AO and
	 * returns cno unchanged. Otherwise the template AO is replaced by one clone per process, each
	 * clone carrying its container number, and the total is stored under prop/pkey. Returns the
	 * next free container number.
	 */
	private int defineComAO(String cmdline, String pkey, int cno, JftPortConfig jpc) {
		int aonum = 0;
		int cnum = 0;
		int[] aonums = null;
		int aoPc = 0;
		int aoAmari = 0;
		JftDefFile def = getDefFile("ComCtrl");
		AOProperty aop = null;
		AOProperty naop = null;
		String domainName = jpf.get("prop", "domain");
		String aomName = def.getSYSProperty("AOMName").getStringValue();
		String aoName = null;
		FrRes fr = FrRes.get("tool.LocalStrings");

		aonum = getCmd_NO(fr.getValue("SET_COMAO1") + cmdline + fr.getValue("SET_COMAO2"));
		if (aonum <= 0) {
			def.removeAO(cmdline);
			return cno;
		}

		// Repeats until the container count is positive, which also keeps the division below from
		// dividing by zero.
		while (true) {
			cnum = getCmd_NO(" " + fr.getValue("SET_CONTENA1"));
			if (cnum > 0) break;
			println(" " + fr.getValue("SET_CONTENA2"));
		}
		// distribute the processes evenly over the containers, remainder to the first ones
		aonums = new int[cnum];
		// Example: 7 processes over 3 containers gives 2 each with remainder 1, so the counts
		// become {3, 2, 2}.
		aoPc = aonum / cnum;
		aoAmari = aonum % cnum;
		for (int i = 0; i < cnum; i++) {
			aonums[i] = aoPc;
		}
		for (int i = 0, j = aoAmari; j > 0; i++, j--) {
			aonums[i] = aonums[i] + 1;
		}

		// The template is fetched before it is removed, since every clone is built from it.
		aop = def.getAO(cmdline);
		def.removeAO(cmdline);
		for (int i = 0; i < cnum; i++) {
		  // When there are fewer processes than containers, for example 2 over 3 giving {1, 1, 0},
		  // the loop stops at the first empty container, so only the used containers take numbers.
		  if (aonums[i] == 0) {
			break;
		  }
		  for (int j = 0; j < aonums[i]; j++) {
			// The name is cmdline followed by the container index and then the process index, both
			// 1-based; with cno starting at 2 and counts {3, 2, 2}, the clones go to containers 2,
			// 3 and 4, and 5 is returned.
			aoName = cmdline + (i + 1) + (j + 1);
			naop = cloneAO(aop, aoName);
			setContainerNo(naop, cno);
			def.addAO(naop);
			// Port information is keyed by the qualified name domain.aomName.aoName; a failure for
			// one name is reported and the loop goes on.
			aoName = domainName + "." + aomName + "." + aoName;
			println(" " + fr.getValue("CREATE_COMAO") + aoName);
			if (jpc != null) {
				try {
					jpc.addOrUpdate(aoName);
				} catch (Exception e) {
					println(" " + fr.getValue("ERR_ADD_PORTINFO_FAILED") + aoName);
				}
			}
		  }
	  	  cno++;
		}

		jpf.put("prop", pkey, Integer.toString(aonum));

		return cno;
	}

	/**
	 * Returns master or domain for those two names, otherwise the entry of defs at the same index
	 * as the matching JftEnvironmentAdmin.aoms name, or null when nothing matches; callers use the
	 * result without a null check.
	 */
	private JftDefFile getDefFile(String name) {
	    if (name == null) return null;
	    if (name.equals("Master")) return master;
	    if (name.equals("Domain")) return domain;
	    for (int i = 0; i < JftEnvironmentAdmin.aoms.length; i++) {
	      	 if (name.equals(JftEnvironmentAdmin.aoms[i]))
			    return defs[i];
			
	    }
	    return null;
	}

	/**
	 * Builds a new AO with the template's property list: AOName is replaced by a new String
	 * property holding the new name, ContainerNo by a new Number property with no value yet
	 * (setContainerNo fills it), and every other entry is the same object as in the template,
	 * since arraycopy copies references. Returns null when the template has no properties.
	 */
	private AOProperty cloneAO(AOProperty aop, String aoname) {
		AOProperty naop = new AOProperty(aoname);
		AOMProperty[] aomps = null;
		AOMProperty[] naomps = null;

		aomps = aop.getAOMProperties();
		if (aomps == null) return null;

		naomps = new AOMProperty[aomps.length];
		System.arraycopy(aomps, 0, naomps, 0, aomps.length);

		for (int i = 0; i < naomps.length; i++) {
			if (naomps[i].getPropertyName().equals("AOName")) {
				naomps[i] = new AOMProperty("AOName", AOMProperty.String);
				naomps[i].setProperty(aoname);
			} else if (naomps[i].getPropertyName().equals("ContainerNo")) {
				naomps[i] = new AOMProperty("ContainerNo", AOMProperty.Number);
			}
			naop.addAOMProperty(naomps[i]);
		}

		return naop;
	}

	private void setContainerNo(AOProperty aop, int cno) {
		updateAOMProperty(aop, "ContainerNo", Integer.toString(cno));
	}

	/**
	 * Sets value on every entry named propkey and passes each entry, changed or not, to
	 * addAOMProperty; does nothing when the AO has no properties.
	 */
	private void updateAOMProperty(AOProperty aop, String propkey, String value) {
		AOMProperty[] aops = null;

		aops = aop.getAOMProperties();
		if (aops == null) return;

		for (int i = 0; i < aops.length; i++) {
			if (aops[i].getPropertyName().equals(propkey))
				aops[i].setProperty(value);
			aop.addAOMProperty(aops[i]);
		}
	}

	public void configureBasicInfo() { configureBasicInfo(false); }

	/**
	 * The five basic steps prompt and write into the Control, File, Hookup and Register
	 * definitions; change is set when they finish.
	 */
	public void configureBasicInfo(boolean verbose)  {
		FrRes fr = FrRes.get("tool.LocalStrings");
		println("");
		println(" <<" + fr.getValue("SET_BASIC_INFO") + ">>");

		configCleanup(verbose);
		configCleanupDir(verbose);
		configSBatch(verbose);
		configHBatch(verbose);
		configExternal(verbose);

		change = true;
		println(fr.getValue("FINISHED"));
	}

	private void configCleanup() { configCleanup(false); }

	private void configCleanup(boolean verbose) {
		FrRes fr = FrRes.get("tool.LocalStrings");
		JftDefFile control = getDefFile("Control");
		AOProperty aop = control.getAO(fr.getValue("CLEANUP_SH"));
		println(" *" + fr.getValue("CLEANUP"));
		inputStringProperty(aop.getAOMProperty("TimerTime"),
			"prop", "cleanup", verbose);
	}

	private void configCleanupDir() { configCleanupDir(false); }

	/**
	 * Asks for the timer time and the number of days to keep for the AO found under the
	 * CLEANUP_DIR key of the File definition.
	 */
	private void configCleanupDir(boolean verbose) {
		JftDefFile file = getDefFile("File");
		AOProperty aop = file.getAO(FrRes.getValue("tool.LocalStrings", "CLEANUP_DIR"));
		inputStringProperty(aop.getAOMProperty("TimerTime"),
			"prop", "cleanup_dir", verbose);
		inputStringProperty(aop.getAOMProperty("KeepDays"),
			"prop", "cleanup_keep", verbose);
	}

	private void configSBatch() { configSBatch(false); }

	/**
	 * Batch name, full-path flag and both encodings come from the SYUSIN_END AO of the Hookup
	 * definition.
	 */
	private void configSBatch(boolean verbose) {
		JftDefFile hookup = getDefFile("Hookup");
		FrRes fr = FrRes.get("tool.LocalStrings");
		AOProperty aop = hookup.getAO(fr.getValue("SYUSIN_END"));
		println(" *" + fr.getValue("SEND_BAT"));
		inputBatchProperty(aop, "prop", "btname", verbose);
		inputBooleanProperty(aop.getAOMProperty("FullPath"),
			"prop", "btfpath", verbose);
		inputStringProperty(aop.getAOMProperty("Encode"),
			"prop", "btenc", verbose);
		inputStringProperty(aop.getAOMProperty("ConvertingEncode"),
			"prop", "btcenc", verbose);
	}

	private void configHBatch() { configHBatch(false); }

	private void configHBatch(boolean verbose) {
		JftDefFile hookup = getDefFile("Hookup");
		FrRes fr = FrRes.get("tool.LocalStrings");
		AOProperty aop = hookup.getAO(fr.getValue("HAISIN_END"));
		println(" *" + fr.getValue("HEND_BAT"));
		inputBatchProperty(aop, "prop", "hbtname", verbose);
		inputBooleanProperty(aop.getAOMProperty("FullPath"),
			"prop", "hbtfpath", verbose);
	}

	private void configExternal() { configExternal(false); }

	/**
	 * The watch directory uses inputExtdirProperty, whose first-time default is built from the
	 * data directory rather than taken from the AO.
	 */
	private void configExternal(boolean verbose) {
		JftDefFile register = getDefFile("Register");
		FrRes fr = FrRes.get("tool.LocalStrings");
		AOProperty aop = register.getAO(fr.getValue("EXT_FILE"));
		println(" *" + fr.getValue("EXT_FILE_RECEIVE"));
		inputStringProperty(aop.getAOMProperty("T1Timer"),
			"prop", "exttimer", verbose);
		inputExtdirProperty(aop.getAOMProperty("FileDir"),
			"prop", "extdir", verbose);
	}

	public void configureDOHO() { configureDOHO(false); }

	/**
	 * With bit 1 of prop/opt off, the AOClassName of the BTN_REG AO is set to "FaToroku" and the
	 * user is asked to press return; neither branch sets change.
	 */
	public void configureDOHO(boolean verbose) {
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		AOProperty toroku = null;
		FrRes fr = FrRes.get("tool.LocalStrings");

		println("");
		println(" <<" + fr.getValue("SET_TOHO_HAISIN") + ">>");

		if ((opt & 1) == 0) {
			toroku = getDefFile("Register").getAO(fr.getValue("BTN_REG"));
			toroku.getAOMProperty("AOClassName").setProperty("FaToroku");
			print(" *** " + fr.getValue("NOT_TOHO_OPTION"));
			getCmd_CR("[RETURN]");
			return;
		}

		println(" *** " + fr.getValue("NOT_TOHO_INFO"));

		println(fr.getValue("FINISHED"));
	}

	public void configureHMRG() { configureHMRG(false); }

	/**
	 * With bit 2 off, both of this group's AOs are removed and the sleep timer is not asked; a
	 * missing start AO prints ERR_RESET_AO and returns without setting change.
	 */
	public void configureHMRG(boolean verbose) {
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		JftDefFile file = getDefFile("File");
		JftDefFile register = getDefFile("Register");
		AOProperty aop = null;
		FrRes fr = FrRes.get("tool.LocalStrings");

		println("");
		println(" <<" + fr.getValue("SET_HMRG_INFO") + ">>");
		if ((opt & 2) == 0) {
			file.removeAO(fr.getValue("HMERG"));
			register.removeAO(fr.getValue("HMERG_END"));
			print(" *** " + fr.getValue("NOT_HMRG_OPTION"));
			getCmd_CR("[RETURN]");
			return;
		}

		aop = register.getAO(fr.getValue("HMER_START"));
		if (aop == null) {
			println(fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputStringProperty(aop.getAOMProperty("SleepTimer"), "hmrg", "timer", verbose);

		change = true;
		println(fr.getValue("FINISHED"));
	}

	public void configureSIME() { configureSIME(false); }

	/**
	 * With bit 4 off, five AOs are removed from three definitions and, when jftev is present, the
	 * merge directory is deleted as well. With the bit on, the batch settings come from the
	 * SIME_END AO and the timer from the SIME AO; if either is missing, the method stops after
	 * printing ERR_RESET_AO.
	 */
	public void configureSIME(boolean verbose) {
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		JftDefFile control = getDefFile("Control");
		JftDefFile file = getDefFile("File");
		JftDefFile hookup = getDefFile("Hookup");
		AOProperty aop = null;
		FrRes fr = FrRes.get("tool.LocalStrings");
		
		println("");
		println(" <<" + fr.getValue("SET_SSIME_INFO") + ">>");
		if ((opt & 4) == 0) {
			control.removeAO(fr.getValue("SMERG_START"));
			control.removeAO(fr.getValue("SMERG_END"));
			control.removeAO(fr.getValue("SIME"));
			file.removeAO(fr.getValue("SMERGE"));
			hookup.removeAO(fr.getValue("SIME_END"));
			//ディレクトリ削除
			if (jftev != null) {
				jftev.deleteDir(jpf.get("dir", "merge"));
			}
			print(" *** " + fr.getValue("NOT_SSIME_OPTION"));
			getCmd_CR("[RETURN]");
			return;
		}

		aop = hookup.getAO(fr.getValue("SIME_END"));
		if (aop == null) {
			println(fr.getValue("ERR_RESET_AO"));
			return;
		}

		inputBatchProperty(aop, "sime", "btname", verbose);
		inputBooleanProperty(aop.getAOMProperty("FullPath"),
			"sime", "btfpath", verbose);

		aop = control.getAO(fr.getValue("SIME"));
		if (aop == null) {
			println(" " + fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputStringProperty(aop.getAOMProperty("SMTimer"), "sime", "timer", verbose);

		change = true;
		println(fr.getValue("FINISHED"));
	}

	public void configureGMAT() { configureGMAT(false); }

	/**
	 * With bit 8 off the SHIJI_SCHE AO is removed; otherwise only its T1Timer is asked.
	 */
	public void configureGMAT(boolean verbose) {
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		JftDefFile system = getDefFile("System");
		AOProperty aop = null;
		FrRes fr = FrRes.get("tool.LocalStrings");

		println("");
		println(" <<" + fr.getValue("SET_AUTO_OPTION") + ">>");
		if ((opt & 8) == 0) {
			system.removeAO(fr.getValue("SHIJI_SCHE"));
			print(" *** " + fr.getValue("NOT_AUTO_OPTION"));
			getCmd_CR("[RETURN]");
			return;
		}

		aop = system.getAO(fr.getValue("SHIJI_SCHE"));
		if (aop == null) {
			println(" " + fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputStringProperty(aop.getAOMProperty("T1Timer"), "gmat", "timer", verbose);

		change = true;
		println(" " + fr.getValue("FINISHED"));
	}

	public void configureTMA() { configureTMA (false); }

	/**
	 * With bit 0x40 off the TEMPOMNG AO is removed from Hookup; with it on there is nothing to
	 * ask, and change is not set on either path.
	 */
	public void configureTMA(boolean verbose) {
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		JftDefFile hookup = getDefFile("Hookup");
		FrRes fr = FrRes.get("tool.LocalStrings");

		println("");
		println(" <<" + fr.getValue("SET_TEMPO_INFO") + ">>");
		if ((opt & 0x40) == 0) {
			hookup.removeAO(fr.getValue("TEMPOMNG"));
			print(" *** " + fr.getValue("NOT_TEMPO_OPTION"));
			getCmd_CR("[RETURN]");
			return;
		}

		println(" *** " + fr.getValue("NOT_TEMPO_INFO"));
		println(" " + fr.getValue("FINISHED"));
	}

	public void configureDBH() { configureDBH(false); }

	/**
	 * With bit 0x80 off, the DBHandle AOM directory, its file and the dbconf directory are removed
	 * through the helpers that are present. With it on, six AOs are read in turn and the first
	 * missing one stops the method, so later values, the file creation and change are all skipped.
	 */
	public void configureDBH(boolean verbose) {
		int opt = Integer.parseInt(jpf.get("prop", "opt"));
		JftDefFile dbhandle = getDefFile("DBHandle");
		AOProperty aop = null;
		FrRes fr = FrRes.get("tool.LocalStrings");
		
		println("");
		println(" <<" + fr.getValue("SET_DBHOOKUP") + ">>");
		if ((opt & 0x80) == 0) {
			print(" *** " + fr.getValue("NOT_DBHOOKUP_OPTION"));

			if (jftev != null) {
				jftev.deleteDirAOM("DBHandle");
			}
			if (jftesp != null) {
				jftesp.deleteFile("DBHandle");
			}

			//ディレクトリ削除
			if (jftev != null) {
				jftev.deleteDir(jpf.get("dir", "dbconf"));
			}

			getCmd_CR("[RETURN]");
			return;
		}

		aop = dbhandle.getAO(fr.getValue("DBIMPORT"));
		if (aop == null) {
			println(" " + fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputBooleanProperty(aop.getAOMProperty("FileNotFound"),
			"dbh", "nofile", verbose);

		aop = dbhandle.getAO(fr.getValue("DBEXPORT"));
		if (aop == null) {
			println(" " + fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputStringProperty(aop.getAOMProperty("WatchTimer"), "dbh", "timer", verbose);

		aop = dbhandle.getAO(fr.getValue("WATCH_DBHOOKUP"));
		if (aop == null) {
			println(" " + fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputStringProperty(aop.getAOMProperty("WatchTimer"), "dbh", "sjtimer", verbose);

		aop = dbhandle.getAO(fr.getValue("DBEXPORT_END"));
		if (aop == null) {
			println(" " + fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputBatchProperty(aop, "dbh", "exp_btname", verbose);

		aop = dbhandle.getAO(fr.getValue("DBIMPORT_END"));
		if (aop == null) {
			println(" " + fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputBatchProperty(aop, "dbh", "imp_btname", verbose);

		aop = dbhandle.getAO(fr.getValue("DBDELETE_END"));
		if (aop == null) {
			println(" " + fr.getValue("ERR_RESET_AO"));
			return;
		}
		inputBatchProperty(aop, "dbh", "del_btname", verbose);

		//ディレクトリ作成
		if (jftesp != null) {
			jftesp.createFile("DBHandle");
		}

		change = true;
		println(fr.getValue("FINISHED"));
	}

	public void configureELSE() { configureELSE(false); }

	/**
	 * Three yes/no questions, asked in this order, each keep or remove a set of AOs and record the
	 * answer under the "else" section. Any missing AO prints ERR_RESET_AO and returns, so later
	 * questions and change are skipped.
	 */
	public void configureELSE(boolean verbose) {
		JftDefFile hookup = getDefFile("Hookup");
		JftDefFile register = getDefFile("Register");
		JftDefFile file = getDefFile("File");
		JftDefFile control = getDefFile("Control");
		AOProperty aop = null;
		FrRes fr = FrRes.get("tool.LocalStrings");

		println("");
		println(" <<" + fr.getValue("SET_OTHERINFO") + ">>");
		println(" " + fr.getValue("SELECT_JFTINFO"));
		println(" " + fr.getValue("JFT_MSG_1"));
		println(" " + fr.getValue("JFT_MSG_2"));
		println("");
		
		boolean b;

		// A no here removes the CAPI AO; capi is stored as the opposite of b, so it is "true" only
		// when the interface is kept.
		if (b = isNo(" " + fr.getValue("CAPI_INFO"))) {
			hookup.removeAO(fr.getValue("CAPI"));
		} else {
			aop = hookup.getAO(fr.getValue("CAPI"));
			if (aop == null) {
				println(" " + fr.getValue("ERR_RESET_AO"));
				return;
			}
			inputStringProperty(aop.getAOMProperty("CProcessName"),
				"else", "cproc", verbose);
			inputStringProperty(aop.getAOMProperty("CProcessParameter"),
				"else", "cpara", verbose);
		}
		jpf.put("else", "capi", Boolean.valueOf(!b).toString());

		// A yes only checks that the three AOs exist; a no removes them. stenkai records the
		// answer.
		if (b = isYes(fr.getValue("SYUSIN_REEXPAND"))) {
			if ((register.getAO(fr.getValue("REEXPAND")) == null)
				|| (register.getAO(fr.getValue("REREGISTER")) == null)
				|| (file.getAO(fr.getValue("MAKE_ORIGINALFILE")) == null)) {
				println(" " + fr.getValue("ERR_RESET_AO"));
				return;
			}
		} else {
			register.removeAO(fr.getValue("REEXPAND"));
			register.removeAO(fr.getValue("REREGISTER"));
			file.removeAO(fr.getValue("MAKE_ORIGINALFILE"));
		}
		jpf.put("else", "stenkai", new Boolean(b).toString());

		if (b = isYes(" " + fr.getValue("ZGN_CYCLE_INFO"))) {
			aop = control.getAO(fr.getValue("DAY_CHANGE"));
			if (aop == null) {
				println(" " + fr.getValue("ERR_RESET_AO"));
				return;
			}

			// The timer time is asked only when the timer is enabled; the cycle answer itself is
			// stored under else/cycle.
			boolean b2 = inputBooleanProperty(aop.getAOMProperty("TimerEnabled"),
				"prop", "cyc", verbose);

			if (b2) inputStringProperty(aop.getAOMProperty("TimerTime"),
				"prop", "cyctime", verbose);

		} else {
			control.removeAO(fr.getValue("DAY_CHANGE"));
		}
		jpf.put("else", "cycle", new Boolean(b).toString());

		change = true;
		println(" " + fr.getValue("FINISHED"));
	}

	public void save() { save(true); }

	/**
	 * b decides whether the settings file itself is written; master and domain are always written.
	 * Each per-AOM definition, with a copy of logdb.def, is written only when its "dir" entry
	 * exists. The first exception stops the remaining writes and sets saveError, while change is
	 * cleared either way.
	 */
	public void save(boolean b) {
		String aomdir = null;
		saveError = false;
		try {
			if (b) jpf.save();
			master.save(jpf.get("dir", "master_aom"), "AOM.def");
			domain.save(jpf.get("dir", "domain_aom"), "AOM.def");
			for (int i = 0; i < JftEnvironmentAdmin.aoms.length; i++) {
				aomdir = jpf.get("dir", JftEnvironmentAdmin.aoms[i] + "_aom");
				if (aomdir != null) {
					defs[i].save(aomdir, "AOM.def");
					FileOutputStream out = new FileOutputStream(aomdir + FS + "logdb.def");
					try {
						logdb.store(out, null);
					} finally {
						out.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			saveError = true;
		}
		change = false;
	}

	/**
	 * Deletes only the definition files whose canWrite reports true, so templates marked read-only
	 * by makeInstance are kept; clearing init makes the next initialize reload them.
	 */
	public void reset() {
		if (!init) return;

		if (master.canWrite()) master.delete();
		if (domain.canWrite()) domain.delete();
		for (int i = 0; i < JftEnvironmentAdmin.aoms.length; i++) {
			if (defs[i].canWrite()) defs[i].delete();
		}

		init = false;
	}

	public void finalize() {
		try {
			super.finalize();
		} catch (Throwable e) {}
	}

	/**
	 * Stored values are used as they are unless missing or verbose; the prompt shows the AO
	 * property's comment and passes its current value to getCmd. The chosen value is always
	 * written into the property.
	 */
	private void inputStringProperty(AOMProperty p, String key1, String key2, boolean verbose)  {
		String val = jpf.get(key1, key2);
		if (val == null || verbose)  {
			val = getCmd(" " + p.getComment(), p.getStringValue());
			jpf.put(key1, key2, val);
		}
		p.setProperty(val);
	}

	/**
	 * The first-time value passed to getCmd is the "dir"/"data" setting plus FS plus "external"; a
	 * verbose re-prompt passes the property's current value instead.
	 */
	private void inputExtdirProperty(AOMProperty p, String key1, String key2, boolean verbose)  {
		String val = jpf.get(key1, key2);
		if (val == null) {
			println(" " + p.getComment());
			val = getCmd(" ", jpf.get("dir", "data") + FS + "external");
			jpf.put(key1, key2, val);
		}
		else if (verbose) {
			println(" " + p.getComment());
			val = getCmd(" ", p.getStringValue());
			jpf.put(key1, key2, val);
		}
		p.setProperty(val);
	}

	/**
	 * For a first-time answer the platform suffix is added to the value passed to getCmd, for
	 * example "name" becomes "name.sh" off Windows; a verbose re-prompt passes the current value
	 * without a suffix.
	 */
	private void inputBatchProperty(AOProperty aop, String key1, String key2, boolean verbose)  {
		AOMProperty p = aop.getAOMProperty("BatchName");
		String val = jpf.get(key1, key2);
		if (val == null)  {
			if (windows) val = getCmd(" " + p.getComment(), p.getStringValue() + ".bat");
			else val = getCmd(" " + p.getComment(), p.getStringValue() + ".sh");
			jpf.put(key1, key2, val);
		}
		else if (verbose) {
			val = getCmd(" " + p.getComment(), p.getStringValue());
			jpf.put(key1, key2, val);
		}
		p.setProperty(val);
	}

	/**
	 * When the property is true, the result stays true only if isYes confirms; when it is false,
	 * the result is true unless isNo confirms. The result is stored as "true" or "false" and also
	 * returned, which configureELSE uses to decide whether to ask for the timer time.
	 */
	private boolean inputBooleanProperty(AOMProperty p, String key1, String key2, boolean verbose)  {
		String val = jpf.get(key1, key2);
		boolean b = p.getBooleanValue();
		if (val == null || verbose)  {
			if (b) b = isYes(" " + p.getComment());
			else b = (!(isNo(" " + p.getComment())));

			jpf.put(key1, key2, Boolean.valueOf(b).toString());
		}
		p.setProperty(b);
		return b;
	}

	/**
	 * Bad arguments print the message and usage and exit with -1; help prints usage and exits with
	 * 0. Otherwise the process exits with the code from execute, or -1 if construction or
	 * execution throws.
	 */
	public static void main(String[] args) {
		JftConfigArguments argument = new JftConfigArguments("jftcfg", args);
		try {
			argument.analyze();
		} catch (IllegalArgumentException e) {
			System.out.println(e.getMessage());
			argument.usage();
			System.exit(-1);
		}
		if (argument.isHelp()) {
			argument.usage();
			System.exit(0);
		}

		JftConfigAdmin self = null;
		try {
			self = new JftConfigAdmin(argument);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}

		int retCode = 0;
		try {
			retCode = self.execute();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		System.exit(retCode);
	}
}
