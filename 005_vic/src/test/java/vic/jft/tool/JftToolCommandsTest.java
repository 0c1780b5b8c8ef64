/*
 * Runs the maintenance tools end to end, mostly as child JVMs through a fresh ToolDir per test,
 * and checks their exit codes, database rows and written files. Database tests insert rows keyed
 * H6T or H6SF over a connection from db() and delete them in finally blocks. sampleTree copies the
 * sample install tree into the tool folder and makes the folders in vic.jplan.properties absolute;
 * the trace-log, installer and port tests rely on it. The pull-data test calls FtHaisinPullData in
 * this JVM on a file built from an FfiServiceHeader. Expected codes are 0 on success, 255 on bad
 * arguments, and -1 or 254 on specific failures.
 */
package vic.jft.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.file.info.FfiServiceHeader;
import vic.jplan.db.DBTestSupport;

/**
 * D3, D5, D6, D10: database updates, pulling the data out of a send file, collecting the trace
 * logs, editing the AOM definitions, filling the na_batch templates; and the exits of the argument
 * checks.
 */
public class JftToolCommandsTest {

    private ToolDir tool;

    @Before
    public void setUp() throws Exception {
        tool = new ToolDir("");
    }

    @After
    public void tearDown() throws Exception {
        tool.delete();
    }

    /**
     * Connects with the same URL, user and password lookups that ToolDir writes into the
     * properties, so the test reads the rows the tools wrote.
     */
    private static Connection db() throws Exception {
        DBTestSupport.connect().close();
        return DriverManager.getConnection(DBTestSupport.url(),
                DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft"),
                DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft"));
    }

    @Test
    public void fileMngErrorInfoUpdated() throws Exception {
        try (Connection c = db()) {
            // The row the error update must find: terminal H6TT, file H6TF, load number 1.
            try (PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO JFTFILEMNG (TERMID, UNYOID, REGYMD, LOADNO, UPDCNT) VALUES (?, ?, ?, ?, ?)")) {
                ps.setString(1, "H6TT");
                ps.setString(2, "H6TF");
                ps.setString(3, "20260101");
                ps.setInt(4, 1);
                ps.setInt(5, 1);
                ps.executeUpdate();
            }
            try {
                // Arguments are file id, terminal id, registration date, load number and the
                // message to store.
                int rc = tool.run("", "vic.jft.tool.FtFileMngErrUpdate",
                        "H6TF", "H6TT", "20260101", "1", "disk full");

                assertEquals(tool.out, 0, rc);
                // an unknown load number
                assertEquals(254, tool.run("", "vic.jft.tool.FtFileMngErrUpdate",
                        "H6TF", "H6TT", "20260101", "2", "disk full"));
                // The message from the successful run must be on the row, read back by terminal.
                try (PreparedStatement ps = c.prepareStatement("SELECT ERRINFO FROM JFTFILEMNG WHERE TERMID = ?")) {
                    ps.setString(1, "H6TT");
                    ResultSet rs = ps.executeQuery();
                    assertTrue(rs.next());
                    assertEquals("disk full", rs.getString(1));
                }
            }
            finally {
                // Runs even when an assertion fails, so the H6TT row does not outlive the test.
                try (PreparedStatement ps = c.prepareStatement("DELETE FROM JFTFILEMNG WHERE TERMID = ?")) {
                    ps.setString(1, "H6TT");
                    ps.executeUpdate();
                }
            }
        }
    }

    @Test
    public void saveCountsOfTheKindsGivenUpdated() throws Exception {
        try (Connection c = db()) {
            // Two rows share file id H6SF: kind S under terminal H6TS and kind H under H6TH, both
            // starting with BFRSVDCNT 3.
            try (PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO JFTFILE (UNYOID, TERMID, SHFLKBN, STRDRCKBN, BFRSVDCNT) VALUES ('H6SF', ?, ?, 'T', 3)")) {
                for (String kind : new String[] {"S", "H"}) {
                    ps.setString(1, "H6T" + kind);
                    ps.setString(2, kind);
                    ps.executeUpdate();
                }
            }
            try {
                // -S -T: the receive file that the terminal starts
                assertEquals(tool.out, 0, tool.run("", "vic.jft.tool.FtFileSvdCntUpdate",
                        "-S", "-T", "-bfr", "7", "-unyoid", "H6SF"));
                ResultSet rs = c.createStatement().executeQuery(
                        "SELECT TERMID, BFRSVDCNT FROM JFTFILE WHERE UNYOID = 'H6SF' ORDER BY TERMID");
                StringBuilder rows = new StringBuilder();
                while (rs.next()) rows.append(rs.getString(1)).append('=').append(rs.getInt(2)).append(' ');
                // Only the kind S row takes the new value 7; ordered by terminal, H6TH=3 comes
                // before H6TS=7.
                assertEquals("H6TH=3 H6TS=7 ", rows.toString());
            }
            finally {
                c.createStatement().executeUpdate("DELETE FROM JFTFILE WHERE UNYOID = 'H6SF'");
            }
        }
    }

    @Test
    public void pullDataDropsTheHeaders() throws Exception {
        // A header for two records of 6 bytes each, matching the 12 bytes of line1 and line2, each
        // with its newline, written after it.
        FfiServiceHeader h = new FfiServiceHeader();
        h.setAtesakiName("TERM01");
        h.setUnyoFileId("FILE01");
        h.setRecordCount(2);
        h.setRecordSize(6);
        File src = new File(tool.dir, "send.dat");
        try (FileOutputStream o = new FileOutputStream(src)) {
            o.write(h.getBytes());
            o.write("line1\nline2\n".getBytes());
        }
        File dst = new File(tool.dir, "data.txt");
        FtHaisinPullDataArguments a = new FtHaisinPullDataArguments("JftSendPullData",
                new String[] {src.getPath(), dst.getPath(), "-type", "TXT"});
        a.analyze();
        assertEquals(0, new FtHaisinPullData(a).execute());
        assertEquals("line1\nline2\n", tool.read("data.txt"));
        // a file without the service header
        a = new FtHaisinPullDataArguments("JftSendPullData", new String[] {dst.getPath(), src.getPath()});
        a.analyze();
        // The output of the first run is the input here, and pulling from it fails with -1.
        assertEquals(-1, new FtHaisinPullData(a).execute());
    }

    /** The sample install tree in the tool folder, its folders made absolute as the README does. */
    private void sampleTree() throws Exception {
        // Files.walk lists each folder before its contents, so copying a folder creates it empty
        // before its files arrive; folders that already exist, such as the tool root and tools/,
        // are skipped, because copying onto a non-empty folder would fail.
        Path sample = Paths.get("005_vic/sample/jft");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = tool.dir.toPath().resolve(sample.relativize(f).toString());
                if (!Files.isDirectory(to)) Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        String p = tool.dir.getPath();
        // First rule: a key containing dir whose value is a lone dot gets the tool folder, so
        // vic.jft.dir.inst=. becomes vic.jft.dir.inst=/tmp/jfttool1. Second rule: a relative value
        // not starting with / or . gets the folder as prefix, so vic.aom.dir.ma=ma becomes
        // /tmp/jfttool1/ma; keys with dir.sql are left out because their value is a dotted
        // resource name, not a folder.
        tool.write("vic.jplan.properties", tool.read("vic.jplan.properties").replaceAll("(?m)^([^#=]*dir[^=]*)=\\.$", "$1=" + p)
                .replaceAll("(?m)^([^#=]*dir(?!\\.sql)[^=]*)=([^/.])", "$1=" + p + "/$2"));
    }

    @Test
    public void traceLogsOfTheDaysCollected() throws Exception {
        sampleTree();
        // File names carry the date with hyphens while the tool takes yyyyMMdd from and to dates;
        // both are today, so only the two logs named with today's date must be collected and the
        // older AOM log left out.
        String today = LocalDate.now().toString();
        tool.write("ma/AOM." + today + ".log", "ma\n");
        tool.write("ma/AOM.2000-01-01.log", "old\n");
        tool.write("product/LOG/jft.log." + today, "jft\n");
        String ymd = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        int rc = tool.run("", "vic.jft.tool.FtCollectTraceLog", ymd, ymd);

        assertEquals(tool.out, 0, rc);
        List<String> names = new ArrayList<>();
        // The archive lands at tmp/logs.zip with each collected file under tracelog/, keeping its
        // path below the install folder.
        try (ZipFile z = new ZipFile(new File(tool.dir, "tmp/logs.zip"))) {
            z.stream().filter(e -> !e.isDirectory()).forEach(e -> names.add(e.getName()));
        }
        // Sorted so the comparison does not depend on the archive's entry order.
        Collections.sort(names);
        assertEquals("[tracelog/ma/AOM." + today + ".log, tracelog/product/LOG/jft.log." + today + "]",
                names.toString());
        // the work folder is removed
        assertFalse(new File(tool.dir, "tmp/tracelog").exists());
    }

    @Test
    public void installerRunsUpToTheOptionStep() throws Exception {
        sampleTree();
        // a Tomcat server.xml with the connectors and the contexts the README adds
        tool.write("tomcat/conf/server.xml", "<!-- Define a non-SSL/TLS HTTP/1.1 Connector on port 8080 -->\n"
                + "<Connector port=\"8080\" protocol=\"HTTP/1.1\"/>\n<!-- Define an AJP 1.3 Connector on port 8009 -->\n"
                + "<Connector protocol=\"AJP/1.3\" port=\"8009\"/>\n<!-- JFT Context -->\n<Context path=\"/jftold\" docBase=\"\"/>\n"
                + "<!-- JPLAN Context -->\n<Context path=\"/JPLAN\" docBase=\"\"/>\n<!-- Schema Context -->\n"
                + "<Context path=\"/schema\" docBase=\"\"/>\n<!-- JFT Servlet Context -->\n");
        // basic install of a new domain d1 with the defaults; back from the error and cancel
        tool.run("N\nN\n1\nd1\nN\nN\nN\nN\nN\nN\nN\nN\nP\nC\n", "vic.jft.installer.JftInstaller", "-locale=en", "-encoding=UTF-8", "-c");
        // The run must stop at the option check for lack of config/FPurchaseBit.org.java; the
        // asserts below check what the earlier steps wrote: the d1 AOM definition, the agent
        // setting, the Tomcat start script path and the rewritten docBase.
        String log = tool.read("tmp/install.log");
        assertTrue(log, log.contains("CheckOptionStep.exec") && log.contains("config/FPurchaseBit.org.java (No such file"));
        assertTrue(new File(tool.dir, "na/AOMDEF/d1.ComCtrl").exists());
        assertTrue(tool.read("ma/AGENT.def").contains("FileHoldDays=10"));
        assertTrue(tool.read("na/na_batch/S01Tomcat").contains(tool.dir + "/tomcat/bin/startup.sh"));
        assertTrue(tool.read("tomcat/conf/server.xml").contains("docBase=\"" + tool.dir + "/public_html\""));
    }

    @Test
    public void configAdminEditsTheAOMDefinitions() throws Exception {
        File sample = new File("sample/jft/config");
        if (!sample.exists()) sample = new File("005_vic/sample/jft/config");
        // Each AOM kind gets a key such as vic.jft.dir.Control_aom=<tool folder>/aom/Control, an
        // empty output folder, and the sample AOM.def as input under config/.
        StringBuilder keys = new StringBuilder("vic.jft.prop.opt=0\n");
        for (String d : new String[] {"ComCtrl", "Control", "File", "Hookup", "Register", "System", "DBHandle"}) {
            keys.append("vic.jft.dir.").append(d).append("_aom=").append(tool.dir).append("/aom/").append(d).append('\n');
            new File(tool.dir, "aom/" + d).mkdirs();
            new File(tool.dir, "config/" + d).mkdirs();
            Files.copy(new File(sample, d + "/AOM.def").toPath(), new File(tool.dir, "config/" + d + "/AOM.def").toPath());
        }
        // Master and Domain get no key here; their output folders are the product/Master and
        // product/Domain paths ToolDir already wrote into the properties.
        for (String d : new String[] {"Master", "Domain"}) {
            new File(tool.dir, "product/" + d).mkdirs();
            new File(tool.dir, "config/" + d).mkdirs();
            Files.copy(new File(sample, d + "/AOM.def").toPath(), new File(tool.dir, "config/" + d + "/AOM.def").toPath());
        }
        Files.copy(new File(sample, "logdb.def").toPath(), new File(tool.dir, "config/logdb.def").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        tool.write("vic.jplan.properties", tool.read("vic.jplan.properties") + keys);
        // menu 2 (basic information), 2 (enter every value), the values, 9 back, 99 save and end
        int rc = tool.run("2\n2\n03:30\n04:00\n30\nrcv.sh\ny\nMS932\nUTF-8\nsnd.sh\nn\n45\n/tmp/ext\n9\n99\n",
                "vic.jft.tool.JftConfigAdmin", "-i");
        // Save and end is expected to exit with 1, not 0.
        assertEquals(tool.out, 1, rc);
        String control = tool.read("aom/Control/AOM.def");
        assertTrue(control, control.contains("TimerTime(String,,,cleanup start time HH:mm) = 03:30"));
        String hookup = tool.read("aom/Hookup/AOM.def");
        assertTrue(hookup, hookup.contains("BatchName(String,,,receive end batch file) = rcv.sh"));
        assertTrue(hookup, hookup.contains("Encode(String,,,encoding read) = MS932"));
        assertTrue(tool.read("aom/File/AOM.def").contains("KeepDays(Number,,,days to keep files) = 30"));
        // logdb.def is written next to the Register definition and must carry DBID=jft.
        assertTrue(tool.read("aom/Register/logdb.def").contains("DBID=jft"));
        assertTrue(tool.read("vic.jplan.properties").contains("vic.jft.prop.exttimer=45"));
    }

    @Test
    public void configAdminKeepsThePortsOfTheLineAOsItDefines() throws Exception {
        sampleTree();
        tool.write("vic.jplan.properties", tool.read("vic.jplan.properties")
                .replace("jdbc:postgresql://127.0.0.1:5432/jft", DBTestSupport.url()));
        try (Connection c = db()) {
            // A ComCtrl port row that neither run defines; after the first run it must be gone.
            c.createStatement().executeUpdate("INSERT INTO JFTPORT (COMAONM) VALUES ('jft.ComCtrl.ZgnTcp19')");
            try {
                String ports = "SELECT STRING_AGG(COMAONM, ' ' ORDER BY COMAONM) FROM JFTPORT WHERE COMAONM LIKE 'jft.ComCtrl.%'";
                // 2 ZgnTcp AOs in 1 container, then 1 in 1
                assertEquals(tool.out, 0, tool.run("2\n1\n", "vic.jft.tool.JftConfigAdmin"));
                ResultSet rs = c.createStatement().executeQuery(ports);
                assertTrue(rs.next());
                // Ports are numbered from ZgnTcp11 upward; the second run, with one AO, leaves
                // only ZgnTcp11, so the rows follow the latest definition.
                assertEquals("jft.ComCtrl.ZgnTcp11 jft.ComCtrl.ZgnTcp12", rs.getString(1));
                assertEquals(tool.out, 0, tool.run("1\n1\n", "vic.jft.tool.JftConfigAdmin"));
                rs = c.createStatement().executeQuery(ports);
                assertTrue(rs.next());
                assertEquals("jft.ComCtrl.ZgnTcp11", rs.getString(1));
            }
            finally {
                // Removes every ComCtrl port row, both those the tool added and the seeded one.
                c.createStatement().executeUpdate("DELETE FROM JFTPORT WHERE COMAONM LIKE 'jft.ComCtrl.%'");
            }
        }
    }

    @Test
    public void naBatchTemplatesFilledIntoTheAgentDirectory() throws Exception {
        File sample = new File("005_vic/sample/jft/config/unix/na_batch/S01JFT");
        tool.write("config/unix/na_batch/S01JFT", new String(Files.readAllBytes(sample.toPath()), "UTF-8"));
        new File(tool.dir, "na/na_batch").mkdirs();
        // The queue port comes from vic.jft.dbq.port; the filled template must carry it on the
        // QueueManageServer line.
        tool.write("vic.jplan.properties", tool.read("vic.jplan.properties") + "vic.jft.dbq.port=20123\n");
        int rc = tool.run("", "vic.jft.tool.JftNABatchAdmin");
        assertEquals(tool.out, 0, rc);
        assertTrue(tool.read("na/na_batch/S01JFT").contains("QueueManageServer 20123 JFTQUE"));
    }

    @Test
    public void argumentChecksExit() throws Exception {
        // Too few arguments, no arguments, an unknown option and a seven-digit from date each end
        // with 255, while -help ends with 0.
        assertEquals(255, tool.run("", "vic.jft.tool.FtFileMngErrUpdate", "H6TF", "H6TT"));
        assertTrue(tool.out, tool.out.contains("Usage: JftFileMngErrUpdate"));
        assertEquals(0, tool.run("", "vic.jft.tool.FtFileMngErrUpdate", "-help"));
        assertEquals(255, tool.run("", "vic.jft.tool.FtHaisinPullData"));
        assertEquals(255, tool.run("", "vic.jft.tool.FtxUnlockUser"));
        assertTrue(tool.out, tool.out.contains("No userid is specified."));
        assertEquals(255, tool.run("", "vic.jft.tool.JftConfigAdmin", "-x"));
        assertEquals(255, tool.run("", "vic.jft.tool.FtCollectTraceLog", "2026011", "20260131"));
        assertTrue(tool.out, tool.out.contains("From date error."));
    }
}
