/*
 * Runs the send registration tools on files made in a temp folder once for the class.
 * FtHaisinRegister is given arguments through FtHaisinRegArguments, and the FtPropFileHRegister
 * tests give it a properties file of ids. Each test checks the return code, and registerWritesJcf
 * also checks the .jcf written into the external directory set as a system property. The last test
 * loads a control file directly and checks its destination type.
 */
package vic.jft.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * D4: a send registration writes its .jcf into the external directory; a missing data file and
 * an id without terminal settings end with the codes the tools give.
 */
public class FtHaisinRegisterTest {

    private static File dir;
    private static File ext;

    @BeforeClass
    public static void setUp() throws Exception {
        dir = Files.createTempDirectory("jft15").toFile();
        ext = new File(dir, "external");
        ext.mkdirs();
        // SystemManager falls back to the system properties.
        System.setProperty("vic.jft.prop.extdir", ext.getPath());
        write(new File(dir, "haisin.jcf"), "Direction=S\nAction=R\nRecordType=TXT\nDestinationType=K\nFormat=normal\n");
        write(new File(dir, "data.dat"), "hello\n");
        // Only T1 has ids, TERM01 and FILE01; T2 has none.
        write(new File(dir, "ids.properties"), "termId.T1=TERM01\nunyoId.T1=FILE01\n");
    }

    private static void write(File f, String s) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(s);
        w.close();
    }

    /**
     * analyze is run before the arguments are handed to the tool.
     */
    private static FtHaisinRegArguments args(String... a) {
        FtHaisinRegArguments arg = new FtHaisinRegArguments("JftSendRegister", a);
        arg.analyze();
        return arg;
    }

    @Test
    public void registerWritesJcf() throws Exception {
        String tmpl = new File(dir, "haisin.jcf").getPath();
        int rc = new FtHaisinRegister(args(new File(dir, "data.dat").getPath(), "TERM01", "FILE01",
                "-CP", "-domain", "jft", "-template", tmpl)).execute();
        assertEquals(0, rc);
        // Only the .jcf files for TERM01_FILE01 are counted, so any other file in ext is ignored.
        File[] jcf = ext.listFiles((d, n) -> n.endsWith(".jcf") && n.contains("TERM01_FILE01"));
        assertEquals(1, jcf.length);
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(jcf[0]);
        p.load(in);
        in.close();
        // the direction is always H whatever the template holds
        assertEquals("H", p.getProperty("Direction"));
        assertEquals("TERM01", p.getProperty("DestinationId0"));
        assertEquals("FILE01", p.getProperty("FileId"));
        assertTrue(p.getProperty("DataPath").contains("external"));
        // Deleted so a later run of this test in the same folder finds only its own file.
        jcf[0].delete();
    }

    @Test
    public void missingDataFileFails() {
        int rc = new FtHaisinRegister(args(new File(dir, "none.dat").getPath(), "TERM01", "FILE01",
                "-template", new File(dir, "haisin.jcf").getPath())).execute();
        // A data file that does not exist gives -1.
        assertEquals(-1, rc);
    }

    @Test
    public void propFileIdWithoutTerminal() {
        FtPropFileHRegArguments a = new FtPropFileHRegArguments("JftPropFileHRegister", new String[] {
                new File(dir, "data.dat").getPath(), new File(dir, "ids.properties").getPath(), "T2" });
        a.analyze();
        assertEquals(FtPropFileSHRegisterBase.RTNCD_IDNOTF, new FtPropFileHRegister(a).execute());
    }

    @Test
    public void propFileBadAddMinute() {
        FtPropFileHRegArguments a = new FtPropFileHRegArguments("JftPropFileHRegister", new String[] {
                new File(dir, "data.dat").getPath(), new File(dir, "ids.properties").getPath(), "T1",
                "-addmin", "x" });
        a.analyze();
        assertEquals(FtPropFileSHRegisterBase.RTNCD_PARAMERR, new FtPropFileHRegister(a).execute());
    }

    @Test
    public void propFileMissing() {
        FtPropFileHRegArguments a = new FtPropFileHRegArguments("JftPropFileHRegister", new String[] {
                new File(dir, "data.dat").getPath(), new File(dir, "none.properties").getPath(), "T1" });
        a.analyze();
        assertEquals(FtPropCommandBase.RTNCD_PROPLOADERR, new FtPropFileHRegister(a).execute());
    }

    /** a control file naming both terminals and groups is of the group type */
    @Test
    public void ctrlFileWithTerminalsAndGroupsIsGroupType() throws Exception {
        File f = new File(dir, "ctrl.properties");
        write(f, "Direction=H\nFileId=FILE01\nDestinationId=TERM01\nDestinationGId=GRP01\n");
        FtCtrlFileSHRegProperties p = new FtCtrlFileSHRegProperties(f.getPath());
        p.load();
        assertEquals("TERM01", p.getDestinationId());
        assertEquals("GRP01", p.getDestinationGId());
        // With both DestinationId and DestinationGId set, the type is DESTINATIONTYPE_G.
        assertEquals(FtCtrlFileSHRegProperties.DESTINATIONTYPE_G, p.getDestinationType());
    }
}
