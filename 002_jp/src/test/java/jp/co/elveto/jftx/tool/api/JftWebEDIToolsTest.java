/*
 * Runs the command-line download and upload tools against the WebEDIService of a web application
 * started by WebEDITestData; both tests share its rows and temporary root, which stop removes.
 * Each test builds the tool's arguments, calls analyze before it builds the tool, checks the code
 * that execute returns, and then checks the file or the database rows that the tool left.
 */
package jp.co.elveto.jftx.tool.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import jp.co.elveto.jftx.webedi.servlet.WebEDITestData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JftWebEDIDownload and JftWebEDIUpload against the WebEDIService of the web application, with
 * the rows of WebEDITestData.
 */
public class JftWebEDIToolsTest {

    private static WebEDITestData data;
    private static String url;

    @BeforeClass
    public static void start() throws Exception {
        data = new WebEDITestData();
        url = data.startWebApp() + "services/WebEDIService";
    }

    @AfterClass
    public static void stop() throws Exception {
        if (data != null) {
            data.close();
        }
    }

    /**
     * Puts the test's own arguments first and appends the URL and the logon options, e.g.
     * args(DOWN, root) gives DOWN, root, -url, url, -userid, USER, -password, PASSWORD.
     */
    private static String[] args(String... a) {
        String[] all = {"-url", url, "-userid", WebEDITestData.USER, "-password", WebEDITestData.PASSWORD};
        String[] r = new String[a.length + all.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(all, 0, r, a.length, all.length);
        return r;
    }

    @Test
    public void downloadSavesTheWaitingFileUnderItsWebName() throws Exception {
        byte[] bytes = "one\ntwo\n".getBytes();
        data.sendWaiting(WebEDITestData.TERM, WebEDITestData.DOWN, "WEBG01", bytes);
        JftWebEDIDownloadArgs a = new JftWebEDIDownloadArgs("JftWebEDIDownload", args(WebEDITestData.DOWN, data.root.getPath()));
        a.analyze();
        // The test expects 0 from a download that succeeds.
        assertEquals(0, new JftWebEDIDownload(a).execute());
        assertArrayEquals(bytes, Files.readAllBytes(new File(data.root, "down.txt").toPath()));
    }

    @Test
    public void uploadThatFailsTheRecordLengthIsRecordedAsAFailedSession() throws Exception {
        // Puts a record length of 80 on WEBU02's JFTFILE row, which a three-byte file cannot
        // match.
        WebEDITestData.update("UPDATE JFTFILE SET FXVRKBN = '0', RECLEN = 80 WHERE UNYOID = ?", WebEDITestData.UP);
        File f = new File(data.root, "short.dat");
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        JftWebEDIUploadArgs a = new JftWebEDIUploadArgs("JftWebEDIUpload", args(f.getPath(), WebEDITestData.UP));
        a.analyze();
        // The tool reports this refused upload with -2.
        assertEquals(-2, new JftWebEDIUpload(a).execute());
        // the session carries the failure, and FaSkyKansi takes the sky row (PRSSTS 2) from here
        assertEquals("52", WebEDITestData.value("SELECT ENDCD FROM JFTSESMNG WHERE TERMID = ? AND UNYOID = ?",
                WebEDITestData.TERM, WebEDITestData.UP));
        assertEquals("2", WebEDITestData.value("SELECT PRSSTS FROM JFTXSKYMNG WHERE TERMID = ? AND UNYOID = ?",
                WebEDITestData.TERM, WebEDITestData.UP));
    }
}
