/*
 * Round-trips master and schedule CSV files through the database by running the register and refer
 * tools in a child JVM through ToolDir. Each test writes files under tools/ made of the shipped
 * sample header plus one H6T row, registers them, deletes them, refers them back and compares only
 * the header and the H6T lines. setUp builds a fresh ToolDir for each test; tearDown deletes every
 * H6T row from the touched tables and then removes the folder.
 */
package vic.jft.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jft.resource.FrRes;
import vic.jplan.db.DBTestSupport;

/**
 * D1/D2: master and schedule CSV files registered into the database and referred back equal.
 * Rows are keyed "H6T..." and deleted afterwards.
 */
public class FtMasterRegisterTest {

    /**
     * Pairs of a file name under tools/ and the one data row written below that file's sample
     * header; every key starts with H6T, so the LIKE 'H6T%' deletes in tearDown find them.
     */
    private static final String[][] ROWS = {
        {"JFTBUSINESS.csv", "H6TGM1,Test business,TestBusi,H,,0,,,,,0,,,,,0,,0,0,,,,,0,"},
        {"JFTNAME.csv", "1,H6TGM1,Test group,Test,H6TGM1,"},
        {"JFTTERMGRP.csv", "H6TGRP,H6TTERM"},
        {"JFTTERM_ETC.csv", "\"H6TTERM\",\"NOTE\",\"test value\",\"test comment\""},
        {"JFTJOBCHN.csv", "H6TCHN,Test chain,Y,H6TJOB1,Test job,1,1,0,0,0"},
        {"JFTJOBPRM.csv", "H6TCHN,1,KEY1,value1,test parameter"},
        {"JFTJOB_BAT.csv", "H6TJOB1,Test job,/tmp,/tmp,echo,hello,0,,,,1,,,,"},
    };

    private ToolDir tool;

    @Before
    public void setUp() throws Exception {
        DBTestSupport.connect().close();
        tool = new ToolDir("");
    }

    @After
    public void tearDown() throws Exception {
        try (Connection c = DriverManager.getConnection(DBTestSupport.url(),
                DBTestSupport.get("jft.db.user", "JFT_DB_USER", "jft"),
                DBTestSupport.get("jft.db.password", "JFT_DB_PASSWORD", "jft"))) {
            // Each entry becomes DELETE FROM <table> WHERE <column> LIKE ?, bound to H6T%, so only
            // rows keyed by these tests are removed.
            String[] del = {"JFTBUSINESS WHERE GMID", "JFTLOAD WHERE GMID", "JFTNAME WHERE ID",
                "JFTTERMGRP WHERE GROUPID", "JFTTERM_ETC WHERE TERMID", "JFTJOBCHN WHERE JOBCHNID",
                "JFTJOBPRM WHERE JOBCHNID", "JFTJOB_BAT WHERE JOBID", "JFTCAL WHERE CALID"};
            for (String d : del) {
                try (PreparedStatement ps = c.prepareStatement("DELETE FROM " + d + " LIKE ?")) {
                    ps.setString(1, "H6T%");
                    ps.executeUpdate();
                }
            }
        }
        tool.delete();
    }

    /** The header of a shipped sample file. */
    private static String header(String name) throws Exception {
        File f = new File("sample/jft/tools", name);
        // Falls back to the path seen from the repository root when the relative sample folder is
        // not found from the working directory.
        if (!f.exists()) f = new File("005_vic/sample/jft/tools", name);
        return Files.readAllLines(f.toPath()).get(0);
    }

    /** The header and the H6T rows of a referred file. */
    private String referred(String name) throws Exception {
        List<String> keep = new ArrayList<>();
        // Keeps the first line as the header and then only lines holding H6T, so other rows
        // already in the database do not affect the comparison; the trailing newline matches the
        // files as written.
        for (String l : tool.read("tools/" + name).split("\n")) {
            if (keep.isEmpty() || l.contains("H6T")) keep.add(l);
        }
        return String.join("\n", keep) + "\n";
    }

    @Test
    public void masterCsvRegisteredAndReferredBackEqual() throws Exception {
        for (String[] r : ROWS) {
            tool.write("tools/" + r[0], header(r[0]) + "\n" + r[1] + "\n");
        }
        int rc = tool.run("", "vic.jft.tool.FtMasterRegister", "2", "4", "5", "7", "9", "10", "11");

        assertEquals(tool.out, 0, rc);
        for (String[] r : ROWS) {
            // With the written files gone, the refer run has to produce them anew, so the
            // comparison cannot pass on the input files.
            new File(tool.dir, "tools/" + r[0]).delete();
        }
        rc = tool.run("", "vic.jft.tool.FtMasterRefer", "2", "4", "5", "7", "9", "10", "11");

        assertEquals(tool.out, 0, rc);
        for (String[] r : ROWS) {
            assertEquals(r[0], header(r[0]) + "\n" + r[1] + "\n", referred(r[0]));
        }
    }

    @Test
    public void missingCsvFailsTheRun() throws Exception {
        // A register run whose input CSV is absent ends with 255 and prints the ERR_REG_FILE
        // message.
        assertEquals(255, tool.run("", "vic.jft.tool.FtMasterRegister", "3"));
        assertTrue(tool.out, tool.out.contains(FrRes.getValue("tool.LocalStrings", "ERR_REG_FILE")));
    }

    @Test
    public void referMenuEndsAtEndOfInput() throws Exception {
        // With empty standard input the refer menu reaches end of input and must still exit with
        // 0.
        assertEquals(tool.out, 0, tool.run("", "vic.jft.tool.FtMasterRefer"));
    }

    /** Registers the calendar the way the register menu does once purchase bit 8 is on. */
    public static void main(String[] args) throws Exception {
        new FtScheduleRegister(null).registerJFTCAL();
        System.exit(0);
    }

    @Test
    public void calendarRegisteredBehindTheOptionCheckAndReferredBackEqual() throws Exception {
        // Builds one calendar row for the current year: for each month a comma, then one flag per
        // day, 1 for Saturday and Sunday (ISO values 6 and 7) and 0 otherwise, and in the second
        // builder 09001800 per day.
        int y = LocalDate.now().getYear();
        StringBuilder hld = new StringBuilder();
        StringBuilder wrk = new StringBuilder();
        for (int m = 1; m <= 12; m++) {
            hld.append(',');
            wrk.append(',');
            for (int d = 1; d <= YearMonth.of(y, m).lengthOfMonth(); d++) {
                hld.append(LocalDate.of(y, m, d).getDayOfWeek().getValue() >= 6 ? '1' : '0');
                wrk.append("09001800");
            }
        }
        // Layout: H6TCAL, the year, twelve flag groups, then twelve time groups; a 31-day month
        // adds 31 flags and 31 times.
        String row = "H6TCAL," + y + hld + wrk;
        tool.write("tools/JFTCAL.csv", header("JFTCAL.csv") + "\n" + row + "\n");
        // the menu stops without the automatic-operation option
        assertEquals(0, tool.run("", "vic.jft.tool.FtScheduleRegister", "5"));
        assertTrue(tool.out, tool.out.contains(FrRes.getValue("tool.LocalStrings", "SCH_NOT_AUTO_OPTION")));
        // Registers the calendar through this class's main in the tool folder, past the option
        // check that stopped the menu run above.
        assertEquals(0, tool.run("", getClass().getName()));
        int rc = tool.run("", "vic.jft.tool.FtScheduleRefer", "5");

        assertEquals(tool.out, 0, rc);
        assertEquals(header("JFTCAL.csv") + "\n" + row + "\n", referred("JFTCAL.csv"));
    }
}
