/*
 * Runs the JX Ant task against the JXMSTransfer service of a web application started in-process,
 * using master rows for terminal JXTT01 with a receive file JXTS01 and a send file JXTH01. start
 * writes vic.jplan.properties only if it is missing, clears and inserts the master rows, starts
 * the web app, and copies jxclient.properties into a temp config folder. Each test builds its
 * project with project() and runs the task with run. Test results come from project properties and
 * from SQL queries on the same tables. stop closes the web app, removes the rows again, and
 * deletes the settings file only if start created it.
 */
package vic.jft.sky.ant.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import jp.co.elveto.jftx.webedi.servlet.WebEDITestData;

import org.apache.tools.ant.Project;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JX task against the JXMSTransfer service of the web application (in-process Jetty on a free
 * loopback port, WebEDITestData.startWebApp), as the JX terminal JXTT01 of master rows with a
 * receive file JXTS01 and a send file JXTH01 (JX spec 07). The service reads the JX session
 * retention (vic.jft.prop.cleanup_keep) from vic.jplan.properties in the working directory, which
 * is written there for the test when missing.
 */
public class FsatJXTaskTest extends SkyTaskTestBase {

  /**
   * The terminal id, the receive file (kbn S) and the send file (kbn H).
   */
  private static final String TERM = "JXTT01", S = "JXTS01", H = "JXTH01";
  /**
   * Tables cleared by TERMID both before the inserts and after the class.
   */
  private static final String[] CLEAN = {"JFTTERM", "JFTTERM_JX", "JFTFILE", "JFTFILE_JX", "JFTFILEMNG",
      "JFTTERMACT", "JFTSESMNG", "JFTXSKYMNG", "JFTFLNMMNG", "JFTSCHEDULE", "JFTRESULT", "JFTJXSESMNG"};
  /**
   * A relative path, so it resolves in the working directory where the service reads it.
   */
  private static final File SETTINGS = new File("vic.jplan.properties");

  private static WebEDITestData web;
  private static String base;
  private static File conf;
  /**
   * Set only when start created the settings file, so an existing file is neither overwritten nor
   * deleted.
   */
  private static boolean settingsMade;

  @BeforeClass
  public static void start() throws Exception {
    settingsMade = !SETTINGS.exists();
    if (settingsMade) {
      Files.write(SETTINGS.toPath(), "vic.jft.prop.cleanup_keep=10\n".getBytes());
    }
    web = new WebEDITestData();
    // Clearing before the inserts removes rows left by a run that ended early, so the inserts do
    // not meet existing keys.
    clean();
    WebEDITestData.update("INSERT INTO JFTTERM (TERMID, TERMSNM, OFFKBN, CNCTKBN, SNDRCVKBN, SHGMSTS, FLSHPRT, FLRTRKBN,"
        + " MAXRETRYCNT) VALUES (?, 'jx term', '1', '1', '3', '3', 'JX_', '1', 3)", TERM);
    WebEDITestData.update("INSERT INTO JFTTERM_JX (TERMID, JXFROM, JXTO, SENDERID, RECEIVERID) VALUES (?, ?, ?, ?, ?)",
        TERM, "urn:jxt:center", "urn:jxt:partner", "JXTSND", "JXTRCV");
    // The same rows are made for both files. kbn is S or H, and gm becomes JXTGS or JXTGH; these
    // are the GMIDs that clean deletes from JFTBUSINESS and JFTLOAD.
    for (String f : new String[] {S, H}) {
      String kbn = f.equals(S) ? "S" : "H", gm = "JXTG" + kbn;
      WebEDITestData.update("INSERT INTO JFTNAME (NAMEKBN, ID, SNM, GMID) VALUES ('1', ?, ?, ?)", f, f, gm);
      WebEDITestData.update("INSERT INTO JFTBUSINESS (GMID, GMSNM, SHGMKBN, GMSTS, TRNSTS, DAYCHGSTS, ROOTDIR, BFRSVDCNT)"
          + " VALUES (?, ?, ?, '1', '1', '0', ?, 1)", gm, gm, kbn, web.root.getPath());
      WebEDITestData.update("INSERT INTO JFTLOAD (GMID, UPDCNT, LOADCNT, PHSFLNO, LSTMODYMD, LSTLOADYMD)"
          + " VALUES (?, 0, 0, 0, '20000101', '20000101')", gm);
      WebEDITestData.update("INSERT INTO JFTFILE (UNYOID, TERMID, SHFLKBN, FLSHPRT, FXVRKBN, RECLEN, STRDRCKBN, BFRSVDCNT,"
          + " ZEROSKBN, FLNOKBN, CLNWRNKBN, HMRGMTH, HMRGKBN, CYCMNGKBN) VALUES (?, ?, ?, 'JX_', '4', 0, 'T', 1, '1', '1',"
          + " '0', '1', '0', '0')", f, TERM, kbn);
      WebEDITestData.update("INSERT INTO JFTFILE_JX (UNYOID, TERMID, SHFLKBN, JXSPEC, FMTTYPE, DOCTYPE, COMP, CHKSCHEMA)"
          + " VALUES (?, ?, ?, '07', 'SecondGenEDI', 'Order', '0', '0')", f, TERM, kbn);
    }
    // The web app starts only after the rows exist. base must end in a slash, because service
    // paths are appended to it directly.
    base = web.startWebApp();
    conf = tempDir();
    // conf also receives doc.xml in putThenGetAndConfirm.
    Files.copy(new File(CONF, "jxclient.properties").toPath(), new File(conf, "jxclient.properties").toPath());
  }

  @AfterClass
  public static void stop() throws Exception {
    // web stays null if construction failed, so clean is skipped then.
    if (web != null) {
      web.close();
      clean();
    }
    if (settingsMade) {
      SETTINGS.delete();
    }
  }

  private static void clean() throws Exception {
    for (String t : CLEAN) {
      WebEDITestData.update("DELETE FROM " + t + " WHERE TERMID = ?", TERM);
    }
    WebEDITestData.update("DELETE FROM JFTNAME WHERE ID IN (?, ?)", S, H);
    WebEDITestData.update("DELETE FROM JFTBUSINESS WHERE GMID IN ('JXTGS', 'JXTGH')");
    WebEDITestData.update("DELETE FROM JFTLOAD WHERE GMID IN ('JXTGS', 'JXTGH')");
  }

  /**
   * The direction ids are swapped compared with the JFTTERM_JX row. There JXFROM is urn:jxt:center
   * and SENDERID is JXTSND; here jx.from is urn:jxt:partner and jx.senderid is JXTRCV, so the task
   * speaks as the partner.
   */
  private static Project project() throws Exception {
    Project p = newProject();
    p.setProperty("termid", TERM);
    p.setProperty("unyoid", H);
    p.setProperty("jx.server", base + "services/JXMSTransfer");
    p.setProperty("jft.web.MasterService", base + "services/MasterService");
    p.setProperty("jx.from", "urn:jxt:partner");
    p.setProperty("jx.to", "urn:jxt:center");
    p.setProperty("jx.senderid", "JXTRCV");
    p.setProperty("jx.receiverid", "JXTSND");
    p.setProperty("jx.formattype", "SecondGenEDI");
    p.setProperty("jx.documenttype", "Order");
    p.setProperty("jx.config.path", conf.getPath());
    return p;
  }

  /**
   * A null doc leaves filepath unset, as the received action needs. Type, start time and timeout
   * are the same on every run.
   */
  private static void run(Project p, String action, File doc) {
    FsatJXTask t = task(p, new FsatJXTask(), "fsatjx");
    t.setAction(action);
    t.setType(FsatJXTask.TYPE_CENTER);
    if (doc != null) {
      t.setFilepath(doc.getPath());
    }
    t.setSStrYmdhmsm("20240101000000000");
    t.setTimeout(60);
    t.execute();
  }

  /** put is kept as a received file; the waiting send file is got back and confirmed; then none is left */
  @Test
  public void putThenGetAndConfirm() throws Exception {
    Project p = project();
    File doc = new File(conf, "doc.xml");
    Files.write(doc.toPath(), "<Order><Id>1</Id></Order>\n".getBytes("UTF-8"));
    run(p, "sent", doc);
    assertEquals("00", p.getProperty("jft.err.code"));
    // Where the service kept the put document: the JFTFILEMNG row of the receive file S.
    String kept = WebEDITestData.value("SELECT PHSFLNM FROM JFTFILEMNG WHERE TERMID = ? AND UNYOID = ? AND FLSTS = '240'", TERM, S);
    assertArrayEquals(Files.readAllBytes(doc.toPath()), Files.readAllBytes(new File(kept).toPath()));
    // The message id left in jx.messageid.info ties the JX session row to the receive file S.
    assertEquals(S, WebEDITestData.value("SELECT UNYOID FROM JFTJXSESMNG WHERE MSGID = ?", p.getProperty("jx.messageid.info")));

    byte[] data = "waiting document\n".getBytes("UTF-8");
    // Makes a waiting send file for H on the service side, which the received action then picks
    // up.
    web.sendWaiting(TERM, H, "JXTGH", data);
    run(p, "received", null);
    assertEquals("00", p.getProperty("jft.err.code"));
    File got = new File(p.getProperty("jx.recv.file.path"));
    assertArrayEquals(data, Files.readAllBytes(got.toPath()));
    got.delete();
    // the confirmation hands the transfer to the core: schedule done (5), SKY management to collect (2)
    assertEquals("5", WebEDITestData.value("SELECT PRSSTS FROM JFTSCHEDULE WHERE TERMID = ? AND UNYOID = ?", TERM, H));
    assertEquals("2", WebEDITestData.value("SELECT PRSSTS FROM JFTXSKYMNG WHERE TERMID = ? AND UNYOID = ?", TERM, H));

    // After the confirmation nothing is waiting any more, so a second received run gives 05.
    run(p, "received", null);
    assertEquals("05", p.getProperty("jft.err.code"));
  }

  @Test
  public void putFromAnUnknownTerminalReports02() throws Exception {
    Project p = project();
    // No JFTTERM_JX row has this sender.
    p.setProperty("jx.from", "urn:jxt:nobody");
    // jxclient.properties only serves as the document; the check under test is the sender's
    // address.
    run(p, "sent", new File(CONF, "jxclient.properties"));
    assertEquals("02", p.getProperty("jft.err.code"));
    assertEquals("true", p.getProperty("err.occurrence"));
    // The full message is passed as the assertion text, so a failure shows it.
    assertTrue(p.getProperty("jft.err.msg"), p.getProperty("jft.err.msg").contains("not registerd"));
  }
}
