/*
 * Drives the tools that talk to the web services and to a SKY kernel, with one kernel process
 * shared by every test of the class. startKernel picks a free loopback port, prepares a sample
 * home for it and starts the kernel; stopKernel kills the process and deletes that home. The
 * com-end test runs FtSkyComEnd in this JVM against the web application that WebEDITestData
 * starts, and the reload test points the reload tools at the kernel's RMI URL. The hookup test
 * runs FtMasterHookupController in a child JVM through ToolDir and checks the folder-monitor file
 * it writes into the kernel home.
 */
package vic.jft.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import jp.co.elveto.jftx.sky.SkyTestConf;
import jp.co.elveto.jftx.webedi.servlet.WebEDITestData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vic.jft.ao.AOServerTestSupport;
import vic.jft.db.info.FdiFileMngInfo;

/**
 * D7-D9: the tools that reach the web services and the SKY kernel. The kernel runs from a copy
 * of the sample SKY home (003_jftx/sample) on a free loopback port; the web application as
 * WebEDITestData starts it. Rows of D9 are keyed "H6B...".
 */
public class FtSkyToolsTest {

    /**
     * Class-wide state set once in startKernel: the kernel process, its home folder and the port
     * it listens on.
     */
    private static Process kernel;
    private static Path home;
    private static int port;

    @BeforeClass
    public static void startKernel() throws Exception {
        port = AOServerTestSupport.freePort();
        home = SkyTestConf.sampleHome(port);
        kernel = SkyTestConf.kernel(home, port);
    }

    @AfterClass
    public static void stopKernel() throws Exception {
        // Waits for the forced stop before deleting, then removes the home deepest path first, so
        // each folder is already empty when its own delete runs.
        kernel.destroyForcibly().waitFor();
        try (Stream<Path> s = Files.walk(home)) {
            s.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    private static String url() {
        return "rmi://127.0.0.1:" + port + "/SkyKernelService";
    }

    @Test
    public void comEndReportsTheFileTheTerminalReceived() throws Exception {
        WebEDITestData data = new WebEDITestData();
        try {
            String base = data.startWebApp() + "services/";
            // the terminal takes the file, then reports its end
            FdiFileMngInfo fm = data.sendTaken(base, WebEDITestData.TERM, WebEDITestData.DOWN, "WEBG01", "one\ntwo\n".getBytes());
            // The session key joins terminal, direction, registration date and load number with
            // dots, taken from the file record the send created.
            String key = WebEDITestData.TERM + "." + WebEDITestData.DOWN + "." + fm.getRegYmd() + "." + fm.getLoadNo();
            FtSkyComEndArguments a = new FtSkyComEndArguments("JftSkyComEnd",
                    new String[] {key, "00", "-TH", "-url", base + "ComEndService"});
            a.analyze();
            // The first end with code 00 succeeds; the session row must then hold ENDCD 00 and the
            // schedule row PRSSTS 5.
            assertEquals(0, new FtSkyComEnd(a).execute());
            assertEquals("00", WebEDITestData.value("SELECT ENDCD FROM JFTSESMNG WHERE TERMID = ?", WebEDITestData.TERM));
            assertEquals("5", WebEDITestData.value("SELECT PRSSTS FROM JFTSCHEDULE WHERE TERMID = ?", WebEDITestData.TERM));
            // a second end of the same file is refused by the service
            assertEquals(-1, new FtSkyComEnd(a).execute());
        } finally {
            data.close();
        }
    }

    @Test
    public void kernelReloadsItsScheduleAndSettings() throws Exception {
        File schedule = home.resolve("skyroot/conf/schedule.xml").toFile();
        // Moves the schedule file's modification time forward, so the file looks changed to the
        // kernel; after the reload the trace must hold two Load schedule entries.
        schedule.setLastModified(schedule.lastModified() + 2000);
        FtReloadSkyPropertyArgs a = new FtReloadSkyPropertyArgs("FtReloadSchedule", new String[] {"-url", url()});
        a.analyze();
        assertEquals(0, new FtReloadSchedule(a).execute());
        String trace = new String(Files.readAllBytes(home.resolve("skyroot/log/sky_trace.log")), "UTF-8");
        // Splitting with limit -1 keeps trailing empty parts, so n occurrences give n+1 parts: two
        // entries split into three.
        assertEquals(2, trace.split("Load schedule", -1).length - 1);
        assertEquals(0, new FtReloadSkyProperty(a).execute());
        // The same tool aimed at an RMI name the kernel does not serve must fail with -1.
        a = new FtReloadSkyPropertyArgs("FtReloadSkyProperty", new String[] {"-url", "rmi://127.0.0.1:" + port + "/None"});
        a.analyze();
        assertEquals(-1, new FtReloadSkyProperty(a).execute());
    }

    @Test
    public void masterHookupCreatesTheFolderMonitorOfAnFtpTerminal() throws Exception {
        ToolDir tool = new ToolDir("");
        try {
            String xml = new String(Files.readAllBytes(new File("005_vic/sample/jft/product/work/ftp_termplugin.xml").toPath()), "UTF-8");
            // Every 11099 in the sample plugin definition is replaced by the test kernel's port
            // before the tool reads it.
            tool.write("product/work/ftp_termplugin.xml", xml.replace("11099", "" + port));
            String homeDir = new File(tool.dir, "ftphome").getPath();
            // One FTP terminal H6BT01 whose home folder lies inside the tool folder, and one file
            // H6BF01 on it; the tool derives the folder monitor from these rows.
            WebEDITestData.update("INSERT INTO JFTTERM (TERMID, TERMSNM, OFFKBN, CNCTKBN, SNDRCVKBN, SHGMSTS, FLSHPRT, FLRTRKBN,"
                    + " MAXRETRYCNT) VALUES ('H6BT01', 'h6b ftp', '1', '1', '3', '3', 'FTP', '1', 0)");
            WebEDITestData.update("INSERT INTO JFTTERM_FTP (TERMID, HOMEDIR) VALUES ('H6BT01', ?)", homeDir);
            WebEDITestData.update("INSERT INTO JFTFILE (UNYOID, TERMID, SHFLKBN, FLSHPRT, FXVRKBN, RECLEN, STRDRCKBN, BFRSVDCNT,"
                    + " ZEROSKBN, FLNOKBN, CLNWRNKBN, HMRGMTH, HMRGKBN, CYCMNGKBN)"
                    + " VALUES ('H6BF01', 'H6BT01', 'S', 'FTP', '4', 0, 'T', 1, '1', '1', '0', '1', '0', '0')");
            // monitored (MONSYNC 1) for a new file (MONMODE 0) by the sample script
            WebEDITestData.update("INSERT INTO JFTXSKYEXE (EXEID, EXENM, SCRIPTID) VALUES ('H6BX01', 'h6b run', 'sample')");
            WebEDITestData.update("INSERT INTO JFTFILE_FTP (UNYOID, TERMID, SHFLKBN, FILEPATH, MONSYNC, MONMODE, TARGET, FLNMPTN, EXEID)"
                    + " VALUES ('H6BF01', 'H6BT01', 'S', 'in', '1', '0', '0', '3', 'H6BX01')");
            int rc = tool.run("", "vic.jft.tool.FtMasterHookupController", "-flshprt", "FTP", "-termid", "H6BT01");
            assertEquals(tool.out, 0, rc);
            // The monitor id is ftp_ plus the watched path with slashes and dots turned into
            // underscores, lower-cased: /tmp/jfttool1/ftphome/in becomes
            // ftp__tmp_jfttool1_ftphome_in.
            String id = "ftp_" + (homeDir + "/in").replace('/', '_').replace('.', '_').toLowerCase();
            File folder = home.resolve("skyroot/folder/info/" + id + ".xml").toFile();
            assertTrue(id, folder.exists());
            assertTrue(new String(Files.readAllBytes(folder.toPath()), "UTF-8").contains("H6BF01"));
            assertTrue(new File(homeDir, "in").isDirectory());
        } finally {
            // Runs even when an assertion fails, so a later run can insert the same keys again.
            for (String t : new String[] {"JFTTERM", "JFTTERM_FTP", "JFTFILE", "JFTFILE_FTP"}) {
                WebEDITestData.update("DELETE FROM " + t + " WHERE TERMID = 'H6BT01'");
            }
            WebEDITestData.update("DELETE FROM JFTXSKYEXE WHERE EXEID = 'H6BX01'");
            tool.delete();
        }
    }
}
