/*
 * Drives the WebEDI servlets over real HTTP against one web application that WebEDITestData starts
 * once for the class. Each test gets a new HttpClient with its own cookie store, so the session
 * that LogonServlet opens lasts only within that test, and a test that needs a session logs on
 * first. The servlets answer in JSON: send returns the raw body of a GET, or of a POST when a body
 * is given, and json parses that body with Jackson. The tests check the error keys returned
 * without a session or with a wrong password, one command of each servlet after logon, and the
 * database rows that an upload and a download leave, read through WebEDITestData.value. The last
 * test calls ServletBase directly on requests built by ServletBaseTest.request.
 */
package jp.co.elveto.jftx.webedi.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static vic.jplan.servlet.ServletBaseTest.request;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Base64;

import javax.servlet.ServletException;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import vic.jft.db.info.FdiFileMngInfo;

/**
 * The WebEDI servlets of 002_jp/src/main/webapp over HTTP, with the jftweb services of the same
 * container and the rows of WebEDITestData. The SHCommand service reaches the JFT core over RMI,
 * which does not run here.
 */
public class WebEDIServletsTest {

    private static WebEDITestData data;
    private static String base;
    private HttpClient client;

    @BeforeClass
    public static void start() throws Exception {
        data = new WebEDITestData();
        base = data.startWebApp();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (data != null) {
            data.close();
        }
    }

    @Before
    public void newSession() {
        // ACCEPT_ALL keeps the session cookie that the container sets on logon, so the later calls
        // of the same test share that session.
        client = HttpClient.newBuilder().cookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL)).build();
    }

    private byte[] send(String path, byte[] body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(base + path));
        // Without a body the builder keeps its default method, GET.
        if (body != null) {
            b.POST(HttpRequest.BodyPublishers.ofByteArray(body));
        }
        return client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    private JsonNode json(String path) throws Exception {
        return new ObjectMapper().readTree(send(path, null));
    }

    private JsonNode logon(String password) throws Exception {
        // The password is sent Base64-encoded in the query string, e.g. "wrong" is sent as
        // d3Jvbmc=.
        return json("LogonServlet?userid=" + WebEDITestData.USER + "&password="
                + Base64.getEncoder().encodeToString(password.getBytes()));
    }

    @Test
    public void servletsRefuseACallWithoutSessionAndLogonAWrongPassword() throws Exception {
        // Each of the six servlets must answer exception.session before logon; the path serves as
        // the assertion message, so a failure names the servlet.
        for (String s : new String[] {"ActionsServlet?cmd=TOP", "DownloadFileServlet", "UploadFileServlet?cmd=INIT",
                "ProcManageServlet?cmd=PROCMNG", "UpdateFileServlet", "UserCustomServlet?cmd=INIT"}) {
            assertEquals(s, "exception.session", json(s).get("error").asText());
        }
        JsonNode r = logon("wrong");
        assertFalse(r.get("result").asBoolean());
        assertEquals("errors.password.mismatch", r.get("error").asText());
        // A failed logon leaves no session, so the next call is still refused.
        assertEquals("exception.session", json("ActionsServlet?cmd=TOP").get("error").asText());
    }

    @Test
    public void oneCommandOfEachServletAfterLogon() throws Exception {
        // The logon answer carries the user's terminal, read with a JSON pointer, and the session
        // it opens serves the rest of this test.
        assertEquals(WebEDITestData.TERM, logon(WebEDITestData.PASSWORD).at("/webEdiInfo/LoginUserInfo/termId").asText());
        assertTrue(json("ActionsServlet?cmd=TOP").get("result").asBoolean());
        assertTrue(json("ActionsServlet?cmd=SENDRECVINIT&SendRcvMode=H").get("result").asBoolean());
        assertEquals(0, json("DownloadFileServlet").get("maxCnt").asInt());
        // The upload list maps each unyo id to its short name, here WEBU02 to webu02, which comes
        // from the JFTNAME row.
        assertEquals("webu02", json("UploadFileServlet?cmd=UPLOADINIT").at("/fileNames/WEBU02").asText());
        // The raw body is posted, and the answer is checked as text, with a space on each side of
        // the colon as the servlet writes it.
        assertTrue(new String(send("UploadFileServlet?cmd=UPLOAD&unyoId=" + WebEDITestData.UP, "rec\n".getBytes()))
                .contains("\"result\" : true"));
        // The test expects WEBU02's JFTFILEMNG row to hold status 240 after the upload.
        assertEquals("240", WebEDITestData.value("SELECT FLSTS FROM JFTFILEMNG WHERE TERMID = ? AND UNYOID = ?",
                WebEDITestData.TERM, WebEDITestData.UP));
        assertEquals("webu01", json("ProcManageServlet?cmd=PROCMNG").at("/fileList/WEBU01").asText());
        assertEquals(WebEDITestData.USER, json("UserCustomServlet?cmd=INIT").at("/userInfo/userId").asText());
        // one file whose delete the JFT core did not take
        assertEquals("1", json("UpdateFileServlet?updateMode=1&fileList=WEBU01.20000101.1").get("error").asText());
    }

    /** a key of the delete list that is no file key counts as one file not deleted */
    @Test
    public void deleteCountsAKeyThatIsNoFileKey() throws Exception {
        logon(WebEDITestData.PASSWORD);
        // A file key has three parts joined by dots, unyo id, registration day and load number, as
        // the download test builds it; here the bare unyo id is sent as the key.
        assertEquals("1", json("ActionsServlet?cmd=DELETEFILE&fileList=" + WebEDITestData.DOWN).get("error").asText());
    }

    /** MasterService answers no settings for an unknown file; the servlet refuses the upload itself. */
    @Test
    public void uploadOfAnUnknownFileIsRefused() throws Exception {
        logon(WebEDITestData.PASSWORD);
        HttpResponse<byte[]> r = client.send(HttpRequest.newBuilder(URI.create(base + "UploadFileServlet?cmd=UPLOAD&unyoId=NOSUCH"))
                .POST(HttpRequest.BodyPublishers.ofByteArray("rec\n".getBytes())).build(), HttpResponse.BodyHandlers.ofByteArray());
        // The refusal still comes with HTTP 200; it shows only as the error key exception.system
        // in the JSON body.
        assertEquals(200, r.statusCode());
        assertEquals("exception.system", new ObjectMapper().readTree(r.body()).get("error").asText());
    }

    @Test
    public void downloadSendsTheWaitingFileAndMarksItSending() throws Exception {
        byte[] bytes = "first\nsecond\n".getBytes();
        // The file is written straight to the database and the file system, waiting to be sent to
        // WEBT01, before the client logs on.
        FdiFileMngInfo fm = data.sendWaiting(WebEDITestData.TERM, WebEDITestData.DOWN, "WEBG01", bytes);
        logon(WebEDITestData.PASSWORD);
        json("ActionsServlet?cmd=SENDRECVINIT&SendRcvMode=H");
        // Opened in SENDRECVINIT mode H, the list counts the one waiting file.
        assertEquals(1, json("DownloadFileServlet").get("maxCnt").asInt());
        // The key joins the unyo id, the registration day and the load number of the row that
        // sendWaiting inserted; the body must equal the original bytes, without the headers that
        // the stored file carries.
        assertArrayEquals(bytes, send("DownloadFileServlet?cmd=DOWNLOAD&fileKey=" + WebEDITestData.DOWN + "."
                + fm.getRegYmd() + "." + fm.getLoadNo(), null));
        // After the download the row must read 140 in place of the 110 that sendWaiting wrote.
        assertEquals("140", WebEDITestData.value("SELECT FLSTS FROM JFTFILEMNG WHERE TERMID = ? AND UNYOID = ?",
                WebEDITestData.TERM, WebEDITestData.DOWN));
    }

    /** the class named before "=" in a client body is read only when it is a client message */
    @Test
    public void clientDataIsReadOnlyAsAClientMessage() throws Exception {
        // The body is a class name, "=", and URL-encoded JSON; %7B%7D is {} and %5B%5D is [], so a
        // TopMsg is read from an empty object.
        assertTrue(new ServletBase().readClientData(request("jp.co.elveto.jftx.webedi.message.TopMsg=%7B%7D".getBytes()))
                instanceof jp.co.elveto.jftx.webedi.message.TopMsg);
        try {
            // ArrayList is a real class that [] could fill, so the ServletException that is
            // expected here shows the refusal is on the kind of class; the empty catch ends the
            // test.
            new ServletBase().readClientData(request("java.util.ArrayList=%5B%5D".getBytes()));
            fail("a class that is no message was read");
        } catch (ServletException e) {
        }
    }
}
