/*
 * Drives the monitor's Swing frames against live back ends. start() opens an RMI registry on a
 * free port, starts agent processes from the sample definition, and serves the web app from Jetty.
 * It then launches the applet through TAppletFrame and, once the login is refused, sets the user
 * and licence state itself and opens the menu. The static fields carry this setup through all the
 * tests. Each test inserts rows keyed R28TERM or R28GM, clicks buttons found by their resource
 * labels, polls with await, and checks tables, dialogs, rows or files; clean() deletes those rows
 * after each test.
 */
package vic.jtop.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vic.jft.ao.AOServerTestSupport.*;
import static vic.jft.servlet.MonitorWebAppTestSupport.*;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.ResultSet;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jft.user.api.FuaWriteLog;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.swing.ToolBarPanel;
import vic.jplan.swing.event.EventPanelEvent;
import vic.jtop.message.info.TLicenseInfo;
import vic.jtop.message.info.TUserInfo;
import vic.jtop.monitor.host.TAppletFrame;
import vic.jtop.monitor.util.TSystemUtil;
import vic.jtop.resource.FrRes;

/**
 * The frames behind the login (C2 to C4): TMainApplet hosted as TAppletFrame hosts it, the monitor web app in Jetty,
 * the agents of the sample AOM root and D1.S1 with its monitor AOs, rows of our own. The login is refused by the
 * licence check; each frame is opened from the menu that a successful login answer opens, with the state that answer
 * sets. The jtop frame test stops and starts the system, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TMonitorFramesTest {

	/**
	 * clean() appends each entry to "DELETE FROM". The WHERE clauses select only the keys that the
	 * tests insert.
	 */
	private static final String[] CLEAN = {"JFTTERM WHERE TERMID='R28TERM'", "JFTFILE WHERE TERMID='R28TERM'",
		"JFTFILEMNG WHERE TERMID='R28TERM'", "JFTRESULT WHERE TERMID='R28TERM'", "JFTDAYSCH WHERE TERMID='R28TERM'",
		"JFTTERMACT WHERE TERMID='R28TERM'", "JFTSYSTEM WHERE SYSTEMNM='Osaka hub'", "JFTLOAD WHERE GMID='R28GM'",
		"JFTBUSINESS WHERE GMID='R28GM'"};
	/**
	 * The business row whose short name, Payroll, shows in the file and load lists.
	 */
	private static final String BUSINESS = "INSERT INTO JFTBUSINESS (GMID,GMSNM,GMNM) VALUES ('R28GM','Payroll','Monthly payroll')";
	/**
	 * Taken once when the class loads, so every row of a run carries the same time. DAY keeps the
	 * yyyyMMdd digits and MIN the yyyyMMddHHmm digits.
	 */
	private static final String NOW = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	private static final String DAY = NOW.substring(0, 8), MIN = NOW.substring(0, 12);
	/**
	 * An INSERT cut off after SVYMDH (the first ten digits of NOW) and a comma. Callers add
	 * PHSFLNM, DRECCNT, STRYMDHMS, STRYMDHM and the closing parenthesis, as in
	 * NULL,3,'NOW','MIN').
	 */
	private static final String FILEMNG = "INSERT INTO JFTFILEMNG (TERMID,UNYOID,REGYMD,LOADNO,INDEX,UPDCNT,FLKBN,REGHM,GMID,"
		+ "SHGMKBN,FLSTS,JOBCHNSTS,HDSTS,STRPRRT,SVYMDH,PHSFLNM,DRECCNT,STRYMDHMS,STRYMDHM) VALUES ('R28TERM','R28OPE','"
		+ DAY + "',1,0,1,'SC','0900','R28GM','S','030','4','1',22,'" + NOW.substring(0, 10) + "',";

	private static File work;
	/**
	 * The agent processes started by start(); end() stops each of them.
	 */
	private static final List<Process> agents = new ArrayList<Process>();
	private static Registry registry;
	private static Server jetty;
	private static int rmi;
	private static DBConnection con;

	@BeforeClass
	public static void start() throws Exception {
		// Without a display the whole class is skipped; end() still runs and checks jetty,
		// registry and con for null.
		Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
		con = DBTestSupport.connect();
		// session cookies of this test stay out of the store ServletConnection shares
		CookieHandler.setDefault(new CookieManager());
		// Stubs exported by this JVM carry the loopback address, so their clients reach it at
		// 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// The sample definition names port 1099; the next lines point it at this registry's free
		// port instead.
		rmi = freePort();
		registry = LocateRegistry.createRegistry(rmi);
		work = Files.createTempDirectory("moniframes").toFile();
		String def = sampleDef().replace("127.0.0.1:1099/", "127.0.0.1:" + rmi + "/");
		StringBuilder aos = new StringBuilder(sys(def));
		// The system part of the definition plus the sections of these six AOs, closed by </SYS>
		// below. The domain frame later shows WriteLog as the second and TMessage as the sixth of
		// them.
		for (String ao : new String[] {"LogSrvc", "WriteLog", "MoniSys", "MoniSch", "MoniTool", "TMessage"}) aos.append(section(def, ao));
		int ma = startAgents(new File(work, "aom"), aos + "</SYS>\n", agents);
		write(new File(work, "jtopuser.txt"), "admin\tpw\t11111111\t1\n");
		jetty = webApp(work, rmi, ma);
		// Waits until all five queues are bound; a failing registry.list() counts as not ready
		// yet.
		await(() -> {
			try {
				return List.of(registry.list()).containsAll(List.of("JTopMsgQue", "WriteLogQue", "MoniBusiQue", "MoniSchQue", "MoniToolQue"));
			} catch (Exception e) {
				return false;
			}
		});
		// Starts the applet host on Jetty's port; the applet is then found among the open windows.
		TAppletFrame.main(new String[] {"http://127.0.0.1:" + port(jetty) + "/", "JFT"});
		TMainApplet applet = find(null, TMainApplet.class, null);
		// The first two text fields take the user id and the password.
		List<JTextField> login = all(applet, JTextField.class, null);
		set(login.get(0), "admin");
		set(login.get(1), "pw");
		click(applet, t("BTN_LOGIN"));
		// The licence check refuses the login, and dialog() gives the message it shows.
		assertEquals(t("COMMON_LICENSE_EM"), dialog());

		// what a successful login answer sets before it opens the menu (TLoginControlPanel.successResReceived)
		TUserInfo u = new TUserInfo();
		u.setUserId("admin");
		u.setAccess("11111111");
		u.setToolEnabled(true);
		TSystemUtil.setUserInfo(u);
		DateTimeObject.setDefaultTimeZone(TimeZone.getDefault().getID());
		TLicenseInfo options = new TLicenseInfo();
		options.setLicenseInfo(8);
		TSystemUtil.setLicenseInfo(options);
		TLoginPanel panel = find(applet, TLoginPanel.class, null);
		// Sent on the event thread, this event opens the menu as an accepted login would.
		SwingUtilities.invokeAndWait(() -> panel.panelChanged(new EventPanelEvent(panel, t("BTN_LOGIN"))));
	}

	@After
	public void clean() throws Exception {
		// Keeps each test's rows out of the next test, which the waits for exactly one row rely
		// on.
		for (String s : CLEAN) update(con, "DELETE FROM " + s);
	}

	@AfterClass
	public static void end() throws Exception {
		// Jetty stops first, then each agent, then the registry, which is unexported even if calls
		// are in progress; the temporary directory goes last.
		if (jetty != null) jetty.stop();
		for (Process p : agents) stop(p, null);
		if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
		CookieHandler.setDefault(null);
		if (con != null) con.close();
		stop(null, work);
	}

	/**
	 * Labels from the monitor resource bundle, so that clicks and frame lookups match the text
	 * shown.
	 */
	private static String t(String key) {
		return FrRes.getValue("monitor", key);
	}

	/**
	 * Labels of the JFT monitor screens, from the LocalStrings bundle.
	 */
	private static String f(String key) {
		return vic.jft.resource.FrRes.getValue("monitor.LocalStrings", key);
	}

	/**
	 * Text is set on the event dispatch thread, where Swing components are to be changed.
	 */
	private static void set(JTextComponent field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> field.setText(text));
	}

	/**
	 * Gives the first column of the first row, or null when there is no row, and commits the read
	 * before returning.
	 */
	private static String value(String sql) throws Exception {
		ResultSet rs = con.getConnection().createStatement().executeQuery(sql);
		String v = rs.next() ? rs.getString(1) : null;
		con.commit();
		return v;
	}

	/** Opens the screen of a menu button of frame, asks for its list and returns the list once it shows one row. */
	private static JTable list(JFrame frame, String menu, String title) throws Exception {
		// Waiting for exactly one row relies on clean() having removed earlier rows with these
		// keys.
		click(frame, f(menu));
		click(frame, f("BTN_LISTDSP"));
		JTable rows = find(frame(f(title)), JTable.class, null);
		await(() -> rows.getRowCount() == 1);
		return rows;
	}

	/** C3: the details of a file without a dump (DB access), closed: the screen leaves the tool bars that share their look. */
	@Test
	public void jftFileDetailClosed() throws Exception {
		// FXVRKBN '5' and a NULL file path give a file with no dump, where jftMainFrame inserts
		// '0' and a real file.
		update(con, BUSINESS, "INSERT INTO JFTTERM (TERMID,TERMNM,TERMSNM,FLSHPRT,FLRTRKBN) VALUES ('R28TERM','Osaka branch','Osaka','HUL','1')",
			"INSERT INTO JFTFILE (UNYOID,TERMID,SHFLKBN,FLSHPRT,FXVRKBN,RECLEN) VALUES ('R28OPE','R28TERM','S','HUL','5',4)",
			FILEMNG + "NULL,3,'" + NOW + "','" + MIN + "')",
			"INSERT INTO JFTRESULT (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,SHGMKBN,FLSTS,HDSTS,STRYMDHM,STRYMDHMS) VALUES "
				+ "('R28TERM','R28OPE','" + DAY + "',1,1,'SC','R28GM','S','30','1','" + MIN + "','" + NOW + "')");
		click(null, t("BTN_UNYO"));
		JTable rows = list(frame(f("LBL_SH_SYSUNYO")), "LBL_SHFL", "LBL_SHFLLST");
		select(rows, 0);
		click(rows.getTopLevelAncestor(), f("NIM_DTAILINF"));
		JFrame detail = frame(f("LBL_SHHFL_DTAILINF"));
		// Kept so that, after the frames close, the test can check that ToolBarPanel no longer
		// holds it.
		ToolBarPanel bar = find(detail, ToolBarPanel.class, null);
		click(detail, f("BTN_OK"));
		SwingUtilities.invokeAndWait(((Window) rows.getTopLevelAncestor())::dispose);
		// changeList is a private static list of ToolBarPanel, so reflection reads it with a null
		// receiver.
		Field shared = ToolBarPanel.class.getDeclaredField("changeList");
		shared.setAccessible(true);
		assertFalse(((List<?>) shared.get(null)).contains(bar));
	}

	/** C3: the send/receive file list and the dump of its file, today's schedule and the terminal list. */
	@Test
	public void jftMainFrame() throws Exception {
		File data = new File(work, "R28.dat");
		// Twelve bytes with RECLEN 4 make three records, AAAA, BBBB and CCCC; the dump below asks
		// for two records starting at number 2.
		write(data, "AAAABBBBCCCC");
		update(con, BUSINESS, "INSERT INTO JFTTERM (TERMID,TERMNM,TERMSNM,FLSHPRT,FLRTRKBN) VALUES ('R28TERM','Osaka branch','Osaka','HUL','1')",
			"INSERT INTO JFTFILE (UNYOID,TERMID,SHFLKBN,FLSHPRT,FXVRKBN,RECLEN) VALUES ('R28OPE','R28TERM','S','HUL','0',4)",
			FILEMNG + "'" + data + "',3,'" + NOW + "','" + MIN + "')",
			"INSERT INTO JFTRESULT (TERMID,UNYOID,REGYMD,LOADNO,UPDCNT,FLKBN,GMID,SHGMKBN,FLSTS,HDSTS,STRYMDHM,STRYMDHMS) VALUES "
				+ "('R28TERM','R28OPE','" + DAY + "',1,1,'SC','R28GM','S','30','1','" + MIN + "','" + NOW + "')",
			"INSERT INTO JFTDAYSCH (STRYMDHM,SCHKBN,GMID,TERMID,UNYOID,PRSSTS) VALUES ('" + MIN + "','1','R28GM','R28TERM','R28OPE','0')");
		click(null, t("BTN_UNYO"));
		JFrame main = frame(f("LBL_SH_SYSUNYO"));
		// Each entry names the menu button, the title of the list frame, and the expected first
		// row with its cells joined by |.
		String[][] lists = {{"LBL_SHFL", "LBL_SHFLLST", "Osaka|R28TERM||R28OPE|Payroll|R28GM"},
			{"LBL_DAY_SCHD", "LBL_DAY_SCHD", "Osaka(R28TERM)|(R28OPE)|(R28GM)"}, {"LBL_JFTTERM", "LBL_TERMINFOLST", "Osaka|R28TERM||HULFT"}};
		for (String[] l : lists) {
			JTable rows = list(main, l[0], l[1]);
			assertEquals(l[2], row(rows, 0));
			// Only the file list has a detail screen with a dump.
			if (!l[0].equals("LBL_SHFL")) continue;
			// the file's details, records 2 and 3 in the dump (FJftDataDumpServlet)
			select(rows, 0);
			click(rows.getTopLevelAncestor(), f("NIM_DTAILINF"));
			// The detail frame is not at hand, so every window is searched for the tabbed pane
			// that holds a dump tab.
			JTabbedPane tabs = await(() -> all(null, JTabbedPane.class, null).stream()
				.filter(x -> x.indexOfTab(f("LBL_DATADUMP")) >= 0).findFirst().orElse(null));
			SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(f("LBL_DATADUMP"))));
			JTextField recNo = field(tabs, f("LBL_RECNO"), JTextField.class);
			// Waits until the tab has filled in record number 1 before 2 is typed over it.
			await(() -> "1".equals(recNo.getText()));
			set(recNo, "2");
			set(field(tabs, f("LBL_RECCNTS"), JTextField.class), "2");
			click(tabs, f("BTN_DSP"));
			JTextArea dump = find(tabs, JTextArea.class, null);
			// Records 2 and 3, BBBB and CCCC, each followed by a blank line.
			await(() -> dump.getText().endsWith("002 000000  BBBB\n\n003 000000  CCCC\n\n"));
		}
	}

	/** C4: system information (its update asks for the licence password), terminal start-up and file management. */
	@Test
	public void jftToolFrame() throws Exception {
		// Inserts a system row named Osaka hub, a start-up row and a file management row with
		// status 030, and a load row with a count of 7.
		update(con, BUSINESS, "INSERT INTO JFTSYSTEM (NEWYMDHM,LSTYMDHM,UPDCNT,SYSTEMNM,MTBKKBN,MTBKSVDCNT,LOGFLDCNT,PLNJSKDCNT) VALUES ('"
				+ MIN + "','" + MIN + "',1,'Osaka hub','0',3,7,10)",
			"INSERT INTO JFTTERMACT (TERMID,UNYOID,REGYMD,LOADNO,INDEX,UPDCNT,STRYMDHM,FLKBN,GMID,SHGMKBN,HDSTS,FLSTS) VALUES "
				+ "('R28TERM','R28OPE','" + DAY + "',1,0,1,'" + MIN + "','SC','R28GM','S','1','030')",
			FILEMNG + "NULL,NULL,'" + NOW + "','" + MIN + "')",
			"INSERT INTO JFTLOAD (NEWYMDHM,LSTYMDHM,UPDCNT,GMID,LOADCNT,PHSFLNO) VALUES ('" + MIN + "','" + MIN + "',1,'R28GM',7,3)");
		click(null, t("BTN_TOOL"));
		JFrame tool = frame(f("LBL_TOOL"));
		click(tool, f("LBL_JFTSYS"));
		// The field is found by the SYSTEMNM column label from the system table bundle.
		JTextField name = field(tool, vic.jft.resource.FrRes.getValue("db.FdJFTSystemTable", "SYSTEMNM"), JTextField.class);
		await(() -> "Osaka hub".equals(name.getText()));
		set(name, "Kobe hub");
		click(tool, f("BTN_UPDATE"));
		// The update first asks for the licence password; with none given, the input error
		// follows.
		assertEquals(f("STS_LCS_PASS"), dialog());
		assertEquals(f("ERR_INPUT_PASS"), dialog());
		// The system row keeps its old name, so the update never reached the database.
		assertEquals("1", value("SELECT COUNT(*) FROM JFTSYSTEM WHERE SYSTEMNM='Osaka hub'"));

		click(tool, f("LBL_JFTLOAD"));
		// The load panel's tables are searched for the first one that has rows.
		JTable loads = await(() -> all(tool, JTable.class, null).stream().filter(x -> x.getRowCount() > 0).findFirst().orElse(null));
		assertEquals("R28GM|Payroll", row(loads, 0));

		// the terminal start-up row deleted, the file management row updated
		String[][] tools = {{"LBL_TERMSTRIF", "LBL_TERMACTLST", "DELETE"}, {"LBL_JFTFLMNG", "LBL_FILEMNGLST", "UPDATE"}};
		for (String[] s : tools) {
			JTable rows = list(tool, s[0], s[1]);
			// The row holds the terminal, the operation id and the insert day between |
			// separators.
			assertTrue(row(rows, 0).contains("|R28TERM|R28OPE|" + DAY + "|"));
			select(rows, 0);
			click(rows.getTopLevelAncestor(), f("BTN_REFUDDEL"));
			JFrame detail = frame(f(s[0]) + " -");
			// Both detail frames show their status under the FLSTS label of the file management
			// bundle, and both start from 030.
			JTextField status = field(detail, vic.jft.resource.FrRes.getValue("db.FdJFTFileMngTable", "FLSTS"), JTextField.class);
			await(() -> "030".equals(status.getText()));
			// Only the update changes the status, to 110; the delete goes ahead with the row as
			// loaded.
			if (s[2].equals("UPDATE")) set(status, "110");
			click(detail, f("BTN_" + s[2]));
			// Each action shows a confirmation dialog and then a result dialog.
			assertEquals(f("CON_" + s[2]), dialog());
			assertEquals(f("RST_" + s[2]), dialog());
			// the list is shown again, without the deleted row
			if (s[2].equals("DELETE")) assertEquals(f("RST_JFTUX003I"), dialog());
			// the list is shown again with the updated row, before the rows are cleaned
			else await(() -> rows.getRowCount() == 1 && row(rows, 0).contains("|110|"));
		}
		// Read from the database after both actions: no start-up row is left for R28TERM, and the
		// file status is 110.
		assertEquals("0", value("SELECT COUNT(*) FROM JFTTERMACT WHERE TERMID='R28TERM'"));
		assertEquals("110", value("SELECT FLSTS FROM JFTFILEMNG WHERE TERMID='R28TERM'"));
	}

	/** C4: a load row deleted in the first of two frames opened on it: the list is shown again, without the row. */
	@Test
	public void jftLoadDeleted() throws Exception {
		update(con, BUSINESS, "INSERT INTO JFTLOAD (NEWYMDHM,LSTYMDHM,UPDCNT,GMID,LOADCNT,PHSFLNO) VALUES ('" + MIN + "','" + MIN + "',1,'R28GM',7,3)");
		click(null, t("BTN_TOOL"));
		JFrame tool = frame(f("LBL_TOOL"));
		click(tool, f("LBL_JFTLOAD"));
		JTable loads = await(() -> all(tool, JTable.class, null).stream().filter(x -> x.getRowCount() > 0).findFirst().orElse(null));
		select(loads, 0);
		click(tool, f("BTN_REFUDDEL"));
		// The first detail frame on the selected load row; the next click opens a second frame on
		// the same row.
		JFrame first = frame(f("LBL_JFTLOAD") + " -");
		click(tool, f("BTN_REFUDDEL"));
		// The second frame is any other showing JFrame whose title starts the same way.
		Window second = await(() -> List.of(Window.getWindows()).stream().filter(w -> w != first && w.isShowing()
			&& w instanceof JFrame && ((JFrame) w).getTitle().startsWith(f("LBL_JFTLOAD") + " -")).findFirst().orElse(null));
		click(first, f("BTN_DELETE"));
		assertEquals(f("CON_DELETE"), dialog());
		assertEquals(f("RST_DELETE"), dialog());
		// After the delete, the first frame shows the list again without the row and reports this
		// in a third dialog.
		assertEquals(f("RST_JFTUX003I"), dialog());
		// Both remaining frames are closed so they do not stay open for the tests that follow.
		SwingUtilities.invokeAndWait(second::dispose);
		SwingUtilities.invokeAndWait(tool::dispose);
	}

	/** C2: domain tree, message codes, system stop and start, real-time and past logs, users. */
	@Test
	public void jtopFrame() throws Exception {
		click(null, t("BTN_DOMAIN"));
		JFrame domain = frame(t("BTN_DOMAIN"));
		JTabbedPane tab = find(domain, JTabbedPane.class, null);
		JTree tree = find(domain, JTree.class, null);
		JTable list = find(domain, JTable.class, null);
		// On the D1 tab the tree has three rows, and the list shows S1 as active in its second
		// row.
		SwingUtilities.invokeAndWait(() -> tab.setSelectedIndex(tab.indexOfTab("D1")));
		await(() -> tree.getRowCount() == 3);
		assertEquals("S1|" + t("STR_STATUS_ACTIVE"), row(list, 1));
		// Tree row 2 selects the server; its AO list has six rows, with TMessage last.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(2));
		click(domain, t("ITEM_AOLIST"));
		await(() -> list.getRowCount() == 6);
		assertEquals("TMessage|" + t("STR_STATUS_ACTIVE"), row(list, 5));

		click(null, t("BTN_MESSAGE"));
		JFrame codes = frame(t("BTN_MESSAGE"));
		click(codes, t("BTN_REG"));
		JFrame code = frame(t("LBL_MSGDTL"));
		set(field(code, t("COL_MSGCD"), JTextField.class), "JFTAB901W");
		set(find(code, JTextPane.class, null), "disk almost full");
		// Registering shows a confirmation and a result, and the code then appears in the server's
		// MessageCode.txt as a line starting with the code and 0.
		click(code, t("BTN_REG"));
		assertEquals(t("COMMON_INSERT_CM"), dialog());
		assertEquals(t("COMMON_INSERT_IM"), dialog());
		assertTrue(Files.readString(new File(work, "aom/srv/D1.S1/MessageCode.txt").toPath()).contains("\nJFTAB901W\t0\t"));
		click(codes, t("BTN_LISTDSP"));
		List<JTable> shownCodes = all(codes, JTable.class, null);
		await(() -> shownCodes.get(0).getRowCount() == 1);
		// The code and the text sit in two separate tables, each read at row 0.
		assertEquals("JFTAB901W disk almost full", shown(shownCodes.get(0), 0, 0) + " " + shown(shownCodes.get(1), 0, 0));

		// system stop and start (TSysconServlet through the agents), seen in the domain frame
		click(null, t("BTN_SYSCON"));
		JFrame system = frame(t("BTN_SYSCON"));
		// Stop and then start, each confirmed and reported by a dialog and then polled until the
		// domain frame shows S1 passive or active again.
		for (String s : new String[] {"STOP", "START"}) {
			click(system, t("LBL_SYSTEM_" + s));
			click(system, t("BTN_OK"));
			assertEquals(t("SYS_" + s + "_CM"), dialog());
			assertEquals(t("SYS_" + s + "_IM"), dialog());
			String status = "S1|" + t(s.equals("STOP") ? "STR_STATUS_PASSIVE" : "STR_STATUS_ACTIVE");
			await(() -> {
				try {
					// Each poll switches to tab 0 and back to tab 1, then pauses for a second
					// before the rows are read.
					SwingUtilities.invokeAndWait(() -> tab.setSelectedIndex(0));
					SwingUtilities.invokeAndWait(() -> tab.setSelectedIndex(1));
					Thread.sleep(1000);
					return list.getRowCount() == 2 && status.equals(row(list, 1));
				} catch (Exception e) {
					// The lambda cannot throw checked exceptions, so they are wrapped.
					throw new IllegalStateException(e);
				}
			});
		}

		// the restarted server's AOs (a container starts them one after the other), then a log of that code through
		// its write-log queue, in the real-time log of D1 and the past log of S1
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(2));
		await(() -> {
			try {
				click(domain, t("ITEM_AOLIST"));
				Thread.sleep(1000);
				return list.getRowCount() == 6 && row(list, 5).equals("TMessage|" + t("STR_STATUS_ACTIVE"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// WriteLog has come back as well, in the second row.
		assertEquals("WriteLog|" + t("STR_STATUS_ACTIVE"), row(list, 1));
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(0));
		click(domain, t("ITEM_REAL"));
		JFrame real = frame(t("TITLE_REAL"));
		// The stop button becomes enabled once the real-time view has started.
		await(() -> all(real, AbstractButton.class, t("LBL_REAL_STOP")).get(0).isEnabled());
		// A log writer that posts to the agents' write-log queue through this test's registry.
		FuaWriteLog log = new FuaWriteLog(new RequesterQueue(new RmiURL("rmi://127.0.0.1:" + rmi + "/WriteLogQue")));
		log.createMessage("JFTAB901W", "disk almost full");
		JTable realLogs = find(real, JTable.class, null);
		// the servlet connects to the log of D1 after it has answered START, and shows what comes after: one log every
		// few seconds until it shows one
		await(() -> {
			try {
				log.send();
				Thread.sleep(3000);
				return realLogs.getRowCount() > 0;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(2));
		click(domain, t("ITEM_PAST"));
		JFrame past = frame(t("TITLE_PAST"));
		set(field(past, t("LBL_SEL_CODE"), JTextField.class), "JFTAB901W");
		click(past, t("LBL_REFERE"));
		for (JFrame f : new JFrame[] {real, past}) {
			JTable logs = find(f, JTable.class, null);
			await(() -> logs.getRowCount() >= 2);
			// The second column of the first two rows, joined by ": ", gives "JFTAB901W WriteLog
			// (1)" and "disk almost full".
			assertEquals("JFTAB901W WriteLog (1): disk almost full", shown(logs, 0, 1) + ": " + shown(logs, 1, 1));
		}

		click(null, t("BTN_USER"));
		JFrame users = frame(t("BTN_USER"));
		JTable userList = find(users, JTable.class, null);
		set(field(users, t("LBL_USER_ID"), JTextField.class), "op2");
		set(field(users, t("LBL_PASSWD_NEW"), JTextField.class), "pw2");
		set(field(users, t("LBL_PASSWD_REENTER"), JTextField.class), "pw2");
		// Each entry gives the button, the key part of its two dialogs, and the expected third
		// line of jtopuser.txt plus the list's second row; the delete has none.
		String[][] changes = {{"BTN_REG", "INSERT", "op2\tpw2\t10000000\t0 op2|" + t("LBL_ACCESS_FULL")},
			{"BTN_UPDATE", "UPDATE", "op2\tpw2\t02000000\t0 op2|" + t("LBL_ACCESS_LMTED")}, {"BTN_DELETE", "DELETE", null}};
		for (String[] c : changes) {
			// After registering, the new user is the list's second row, which the update and the
			// delete select.
			if (!c[0].equals("BTN_REG")) select(userList, 1);
			if (c[0].equals("BTN_UPDATE")) {
				// Limited access plus the system-read choice turns the stored access from 10000000
				// into 02000000.
				click(users, t("LBL_ACCESS_LMTED"));
				click(users, t("LBL_ACCESS_SYSR"));
			}
			click(users, t(c[0]));
			assertEquals(t("COMMON_" + c[1] + "_CM"), dialog());
			assertEquals(t("COMMON_" + c[1] + "_IM"), dialog());
			// Two rows and three file lines while op2 exists; one row and two lines after the
			// delete.
			await(() -> userList.getRowCount() == (c[2] == null ? 1 : 2));
			List<String> file = Files.readAllLines(new File(work, "jtopuser.txt").toPath());
			assertEquals(c[2] == null ? 2 : 3, file.size());
			// Spaces padding a cell before | are removed, so the row compares as op2| followed by
			// the access label.
			if (c[2] != null) assertEquals(c[2], file.get(2) + " " + row(userList, 1).replaceAll(" +\\|", "|"));
		}
	}
}
