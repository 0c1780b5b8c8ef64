/*
 * Tests each jftweb service end to end: WebEDITestData starts the web application on a real
 * database, and every call goes over HTTP through a generated stub. Results are checked in the
 * replies and in the tables. start also binds a ServerQueue as UserQue on an RMI registry at
 * loopback port 31001. Its listener records every request in received and fills in the replies,
 * and the static error field decides whether monitor messages report success. clear runs before
 * each test and resets received, error and the terminal's work rows, so tests do not depend on
 * order. stop removes the rows start added.
 */
package jp.co.elveto.jftx.xml.wsdl.jftweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;

import jp.co.elveto.jftx.webedi.servlet.UserCustomServlet;
import jp.co.elveto.jftx.webedi.servlet.WebEDITestData;
import jp.co.elveto.jftx.xml.schema.jftweb.*;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.DBConnectionManager;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.JftwebProperties;

import org.apache.axiom.attachments.ByteArrayDataSource;
import org.apache.axis2.AxisFault;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.postgresql.core.BaseConnection;
import org.postgresql.core.TransactionState;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.user.message.FumWriteLogReq;
import vic.jplan.db.DBConnection;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jtop.message.TQueMsg;

/**
 * F3: each jftweb service of the web application 002_jp/src/main/webapp, called through its
 * generated stub over HTTP, on the rows of WebEDITestData (terminal WEBT01, files WEBU01 sent to it
 * and WEBU02 received from it) and a few rows of its own (ids H5B...). The JFT core's user queue
 * (RMI.url) is bound here on a loopback registry; it answers the SHCommand and SystemService calls.
 */
public class JftwebServicesTest {

    /**
     * Short aliases used throughout: the test terminal, the unit id of files sent to it and the
     * unit id of files received from it.
     */
    private static final String T = WebEDITestData.TERM, DOWN = WebEDITestData.DOWN, UP = WebEDITestData.UP;
    /**
     * Seventeen zeros, the width of the yyyyMMddHHmmssSSS timestamps comEnd builds; session uses
     * it as the start time of a session not yet begun.
     */
    private static final String ZERO17 = "00000000000000000";

    private static WebEDITestData data;
    private static String base;
    private static Registry registry;
    private static ServerQueue queue;
    /** the requests the queue received */
    private static final List<Object> received = new ArrayList<>();
    /** the error of the next reply, null for success */
    private static String error;
    /**
     * True only when start found JFTSYSTEM empty and inserted its own row, so stop deletes that
     * row and never a system row that was already there.
     */
    private static boolean systemRow;

    @BeforeClass
    public static void start() throws Exception {
        data = new WebEDITestData();
        // startWebApp's URL is joined directly with services/, so it must end in a slash.
        base = data.startWebApp() + "services/";
        // Makes remote objects exported by this JVM advertise the loopback address, so the web
        // application's RMI calls to the queue go to 127.0.0.1.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        // A fixed port; if another process already holds 31001, createRegistry throws and the
        // whole class fails in setup.
        registry = LocateRegistry.createRegistry(31001);
        // bound under the name the core's UserSystem AO binds
        queue = new ServerQueue(new RmiURL("rmi://127.0.0.1:31001/UserQue"), new ServerListener() {
            // Called for each message a service sends. The payload is recorded, and for a monitor
            // message the result is set to success when error is null and the error is copied. The
            // same message is returned as the reply, so the services read the fields set here.
            public QueueMessage receiveMessage(QueueMessage qm) {
                Object m = ((TQueMsg) qm).getMsg();
                received.add(m);
                if (m instanceof FmJftMonitorMsg) {
                    ((FmJftMonitorMsg) m).setResult(error == null);
                    ((FmJftMonitorMsg) m).setError(error);
                }
                // File requests get back one return entry, with key KEY1 and result true.
                if (m instanceof FmSHFileRequestMsg) {
                    Vector<FMonitorReturnInfo> rv = new Vector<>();
                    FMonitorReturnInfo ri = new FMonitorReturnInfo();
                    ri.setKey("KEY1");
                    ri.setResult(true);
                    rv.add(ri);
                    ((FmSHFileRequestMsg) m).setMonitorReturnInfo(rv);
                }
                return qm;
            }
        });
        // Opens the queue, binding it in the registry before any service call can look it up.
        queue.open();
        // the services read RMI.url from the settings the web application loaded: the shipped one on this registry
        data.setRmiUrl(JftwebProperties.getProperty("RMI.url").replace(":1099/", ":31001/"));
        // COUNT comes back as text, so "0" means the table is empty and a row is added for
        // getSystemInfo to read.
        systemRow = WebEDITestData.value("SELECT COUNT(*) FROM JFTSYSTEM").equals("0");
        if (systemRow) {
            WebEDITestData.update("INSERT INTO JFTSYSTEM (SYSTEMNM, UPDCNT) VALUES ('H5B system', 1)");
        }
        // The TERM_ETC and FILE_ETC rows share the type H5BTYPE, which lets stop delete exactly
        // these rows.
        WebEDITestData.update("INSERT INTO JFTTERM_ETC (TERMID, TYPE, VALUE) VALUES (?, 'H5BTYPE', 'H5BVALUE')", T);
        WebEDITestData.update("INSERT INTO JFTFILE_ETC (UNYOID, TERMID, TYPE, VALUE) VALUES (?, ?, 'H5BTYPE', 'H5BFILEVALUE')", DOWN, T);
        // Process row H5BPROC: status 42 and its RECVYMDHM fall within the status list and period
        // that processListOfTheTerminal filters on. Its receive and send units are UP and DOWN.
        WebEDITestData.update("INSERT INTO JFTPROCESS (PROCID, SUBNO, RECVTERMID, RECVUNYOID, RECVYMDHM, RECVRECSUM, RECVSIZE,"
                + " STATUS, DTLSTS, SENDTERMID, SENDUNYOID) VALUES ('H5BPROC', '1', ?, ?, '202601011200', 2, 10, '42', 'sent', ?, ?)",
                T, UP, T, DOWN);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Each null guard covers a start that failed partway and left later fields unset.
        if (queue != null) {
            queue.close();
        }
        if (registry != null) {
            // force true unexports the registry even while calls are in progress, freeing port
            // 31001.
            UnicastRemoteObject.unexportObject(registry, true);
        }
        WebEDITestData.update("DELETE FROM JFTTERM_ETC WHERE TYPE = 'H5BTYPE'");
        WebEDITestData.update("DELETE FROM JFTFILE_ETC WHERE TYPE = 'H5BTYPE'");
        WebEDITestData.update("DELETE FROM JFTPROCESS WHERE PROCID = 'H5BPROC'");
        if (systemRow) {
            WebEDITestData.update("DELETE FROM JFTSYSTEM WHERE SYSTEMNM = 'H5B system'");
        }
        if (data != null) {
            data.close();
        }
    }

    @Before
    public void clear() throws Exception {
        // The listener list and the error setting are static, so both would carry over from the
        // previous test without this reset.
        received.clear();
        error = null;
        // Only rows of terminal T are deleted, so other data in the shared database stays. Files
        // and sessions made by one test do not reach the next.
        for (String t : new String[] {"JFTFILEMNG", "JFTTERMACT", "JFTSESMNG", "JFTXSKYMNG", "JFTFLNMMNG", "JFTSCHEDULE", "JFTRESULT"}) {
            WebEDITestData.update("DELETE FROM " + t + " WHERE TERMID = ?", T);
        }
    }

    /**
     * The four parts (terminal T, unit id, registration date, load number) are the same key the
     * column helper filters on.
     */
    private static FileKey key(String unyoId, String regYmd, int loadNo) {
        FileKey k = new FileKey();
        k.setTermId(T);
        k.setUnyoId(unyoId);
        k.setRegYmd(regYmd);
        k.setLoadNo(loadNo);
        return k;
    }

    private static FileKey key(FdiFileMngInfo fm) {
        return key(fm.getUnyoId(), fm.getRegYmd(), fm.getLoadNo());
    }

    /**
     * Start and end times are both the current time to the millisecond, 17 characters. A non-null
     * file is sent as an octet-stream attachment, and an empty array still creates one.
     */
    private static ComEndRequest comEnd(FileKey k, String endCd, byte[] file) {
        ComEndfileMngInf inf = new ComEndfileMngInf();
        inf.setFileKeyInfo(k);
        String now = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        inf.setStrYmdhms(now);
        inf.setEndYmdhms(now);
        inf.setEndCd(endCd);
        if (file != null) {
            inf.setAttachFile(new DataHandler(new ByteArrayDataSource(file, "application/octet-stream")));
        }
        ComEndRequest req = new ComEndRequest();
        req.setComEndfileMngInf(inf);
        return req;
    }

    /**
     * Table and column names are placed into the SQL text, while the key values are bound
     * parameters; the result is one value as text.
     */
    private static String column(String col, String table, String unyoId, String regYmd, int loadNo) throws Exception {
        return WebEDITestData.value("SELECT " + col + " FROM " + table + " WHERE TERMID = ? AND UNYOID = ? AND REGYMD = ? AND LOADNO = ?",
                T, unyoId, regYmd, loadNo);
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so stub calls fit in a lambda.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws AxisFault. A normal return fails with "no fault", and any
     * other exception is rethrown as an AssertionError, so it is not taken as the expected
     * refusal.
     */
    private static void assertFault(Call call) {
        try {
            call.run();
            fail("no fault");
        } catch (AxisFault e) {
            // the service answered with a fault
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void masterLookupsAnswerTheMasterRows() throws Exception {
        MasterServiceStub stub = new MasterServiceStub(base + "MasterService");
        // The expected name is read from the database, so the check holds for whatever system row
        // exists.
        assertEquals(WebEDITestData.value("SELECT SYSTEMNM FROM JFTSYSTEM"), stub.getSystemInfo(new SystemInfoRequest()).getSystemInfo());
        BusinessListRequest b = new BusinessListRequest();
        b.setKubun("S");
        b.setTermId(T);
        // with the businesses of the files every terminal shares ('************')
        boolean found = false;
        for (BusinessInfo bi : stub.getBusinessList(b).getBusinessList()) {
            // The OR collects a match at any position in the list.
            found |= bi.getGmId().equals("WEBG02") && bi.getGmSNm().equals("webg02");
        }
        assertTrue(found);
        FileListRequest f = new FileListRequest();
        // Kubun H and houkou T with group WEBG01 must give exactly one file from WebEDITestData's
        // rows: DOWN, short name webu01.
        f.setKubun("H");
        f.setHoukou("T");
        f.setTermId(T);
        f.setGmId("WEBG01");
        FileInfo[] fl = stub.getFileList(f).getFileList();
        assertEquals(1, fl.length);
        assertEquals(DOWN, fl[0].getUnyoId());
        assertEquals("webu01", fl[0].getSNm());
        WebPrtInfoRequest w = new WebPrtInfoRequest();
        w.setTermId(T);
        w.setUnyoId(DOWN);
        w.setPrt("WEB");
        // The expected path is built with File under data.root, so it uses the platform's
        // separator.
        assertEquals(new File(data.root, "out/down.txt").getPath(), stub.getWebPrt(w).getWebPrtInfoResponse().getFilePath());
        TermIdByTermEtcRequest te = new TermIdByTermEtcRequest();
        te.setType("H5BTYPE");
        te.setValue("H5BVALUE");
        assertEquals(T, stub.getTermIdByTERM_ETC(te).getTermId());
        EtcValueByTermRequest tv = new EtcValueByTermRequest();
        tv.setTermId(T);
        tv.setType("H5BTYPE");
        assertEquals("H5BVALUE", stub.getValueByTERM_ETC(tv).getValue());
        EtcValueByFileRequest fv = new EtcValueByFileRequest();
        fv.setTermId(T);
        fv.setUnyoId(DOWN);
        fv.setType("H5BTYPE");
        assertEquals("H5BFILEVALUE", stub.getValueByFILE_ETC(fv).getValue());
        ReschkbnRequest r = new ReschkbnRequest();
        r.setTermId(T);
        r.setUnyoId(DOWN);
        assertEquals("00", stub.checkRestriction(r).getReschkbn());
    }

    @Test
    public void readsGiveTheirConnectionBackWithoutAnOpenTransaction() throws Exception {
        // One read goes through the pool first, so at least one pooled connection has been used
        // before the check.
        new MasterServiceStub(base + "MasterService").getSystemInfo(new SystemInfoRequest());
        // a pooled connection left "idle in transaction" keeps its table locks (a schema reload waits)
        List<DBConnection> pool = new ArrayList<>();
        try {
            // Pops as many connections as DB.pool names, so for a pool of that size every
            // connection is inspected, not just the next one.
            for (int i = Integer.parseInt(JftwebProperties.getProperty("DB.pool")); i > 0; i--) {
                DBConnection c = DBConnectionManager.pop();
                pool.add(c);
                // unwrap reaches the PostgreSQL connection, whose transaction state is IDLE only
                // when no transaction is open.
                assertEquals(TransactionState.IDLE, c.getConnection().unwrap(BaseConnection.class).getTransactionState());
            }
        } finally {
            // The finally pushes back every popped connection, even after a failed assertion, so
            // later calls still find a full pool.
            pool.forEach(DBConnectionManager::push);
        }
    }

    @Test
    public void masterRefusesMissingParameters() throws Exception {
        MasterServiceStub stub = new MasterServiceStub(base + "MasterService");
        TermIdByTermEtcRequest te = new TermIdByTermEtcRequest();
        te.setValue("H5BVALUE");
        assertFault(() -> stub.getTermIdByTERM_ETC(te));
        ReschkbnRequest r = new ReschkbnRequest();
        r.setUnyoId(DOWN);
        assertFault(() -> stub.checkRestriction(r));
    }

    @Test
    public void statusListsAndCountsOfAWaitingFile() throws Exception {
        // A file waiting for terminal T with two records; its key and physical file name are
        // reused below.
        FdiFileMngInfo fm = data.sendWaiting(T, DOWN, "WEBG01", "one\ntwo\n".getBytes());
        SHStatusServiceStub stub = new SHStatusServiceStub(base + "SHStatusService");
        UnreceiveCountRequest u = new UnreceiveCountRequest();
        u.setTermId(T);
        assertEquals(1, stub.getUnreceiveCount(u).getCount());
        FileRequest fr = new FileRequest();
        fr.setTermId(T);
        // Here the start of the period is the date plus four digits; the list request below uses
        // six.
        fr.setRegFrom(fm.getRegYmd() + "0000");
        ReceiveFileCountsRequest c = new ReceiveFileCountsRequest();
        c.setFileRequest(fr);
        int waiting = -1;
        for (SendCount sc : stub.getReceiveFileCounts(c).getSendCount()) {
            if (sc.getUnyoId().equals(DOWN)) waiting = sc.getWaitCnt();
        }
        assertEquals(1, waiting);
        // the list as the WebEDI screen asks it: one day, status waiting, newest first
        fr.setRegFrom(fm.getRegYmd() + "000000");
        fr.setRegTo(fm.getRegYmd() + "235959");
        fr.setStatus("110");
        fr.setHdSts("1");
        fr.setSortMode("DESC");
        FileMngListRequest l = new FileMngListRequest();
        l.setFileRequest(fr);
        l.setFromNum(1);
        l.setCnt(10);
        FileMngInfoPage page = stub.getReceiveFileList(l).getRcvout();
        assertEquals(1, page.getMaxCount());
        assertEquals(fm.getLoadNo(), page.getFileMngInfo()[0].getFileKeyInfo().getLoadNo());
        // The reply's short name field carries the file's short name and its path, joined by a
        // tab.
        assertEquals("webu01\tout/down.txt", page.getFileMngInfo()[0].getSNm());
        SendWaitListRequest sw = new SendWaitListRequest();
        sw.setTermId(T);
        sw.setUnyoId(DOWN);
        SendFileList wait = stub.getSendWaitList(sw).getList();
        assertEquals("out/down.txt", wait.getFileName());
        assertEquals(fm.getPhsFlNm(), wait.getSendFiles()[0].getPhsFlnm());
        FileMngDtlInfoRequest d = new FileMngDtlInfoRequest();
        d.setFileKey(key(fm));
        assertEquals("110", stub.getFileMngDtlInfo(d).getFileMngDtlInfo().getFlSts());
        SendPhsFileRequest cu = new SendPhsFileRequest();
        cu.setTermId(T);
        cu.setUnyoId(DOWN);
        // 0 for a unit the terminal has; statusRefusesMissingParametersAndUnknownFiles expects -6
        // for an unknown one.
        assertEquals(0, stub.checkUnyoId(cu).getResult());
    }

    /** a listed file that has no error info shows no error text */
    @Test
    public void receiveListOfAFileWithoutErrorInfo() throws Exception {
        FdiFileMngInfo fm = data.sendWaiting(T, DOWN, "WEBG01", "one\n".getBytes());
        FileRequest fr = new FileRequest();
        fr.setTermId(T);
        fr.setRegFrom(fm.getRegYmd() + "000000");
        fr.setRegTo(fm.getRegYmd() + "235959");
        fr.setStatus("110");
        fr.setHdSts("1");
        FileMngListRequest l = new FileMngListRequest();
        l.setFileRequest(fr);
        l.setFromNum(1);
        l.setCnt(10);
        FileMngInfoPage page = new SHStatusServiceStub(base + "SHStatusService").getReceiveFileList(l).getRcvout();
        assertEquals("", page.getFileMngInfo()[0].getErrInfo());
    }

    @Test
    public void statusRefusesMissingParametersAndUnknownFiles() throws Exception {
        SHStatusServiceStub stub = new SHStatusServiceStub(base + "SHStatusService");
        ReceiveFileCountsRequest c = new ReceiveFileCountsRequest();
        // An empty FileRequest, with not even the terminal id set.
        c.setFileRequest(new FileRequest());
        assertFault(() -> stub.getReceiveFileCounts(c));
        SendWaitListRequest sw = new SendWaitListRequest();
        sw.setTermId(T);
        assertFault(() -> stub.getSendWaitList(sw));
        SendFinishedListRequest sf = new SendFinishedListRequest();
        // Load number 0 is refused with an AxisFault, while load number 99 below is accepted and
        // just finds no row, giving null.
        sf.setFileKeyInfo(key(DOWN, "20000101", 0));
        assertFault(() -> stub.getSendFinished(sf));
        FileMngDtlInfoRequest d = new FileMngDtlInfoRequest();
        d.setFileKey(key(DOWN, "20000101", 99));
        assertNull(stub.getFileMngDtlInfo(d).getFileMngDtlInfo());
        SendPhsFileRequest cu = new SendPhsFileRequest();
        cu.setTermId(T);
        cu.setUnyoId("H5BNONE");
        assertEquals(-6, stub.checkUnyoId(cu).getResult());
    }

    @Test
    public void terminalTakesAWaitingFileAndReportsItSent() throws Exception {
        FdiFileMngInfo fm = data.sendWaiting(T, DOWN, "WEBG01", "one\ntwo\n".getBytes());
        SendPhsFileRequest req = new SendPhsFileRequest();
        req.setTermId(T);
        req.setUnyoId(DOWN);
        req.setRegYmd(fm.getRegYmd());
        req.setLoadNo(fm.getLoadNo());
        // getSendFile hands out the waiting file and moves its FLSTS from 110 to 140. The key in
        // the reply is then passed to termActFileSent.
        SendPhsFileResponse res = new SHStatusServiceStub(base + "SHStatusService").getSendFile(req);
        assertEquals(0, res.getResult());
        assertEquals("140", column("FLSTS", "JFTFILEMNG", DOWN, fm.getRegYmd(), fm.getLoadNo()));
        // End code 00 with no attachment. The session, SKY and schedule rows then show the states
        // checked next.
        assertEquals(0, new ComEndServiceStub(base + "ComEndService").termActFileSent(comEnd(res.getFileKeyInfo(), "00", null)).getResult());
        assertEquals("4", column("COMSTS", "JFTSESMNG", DOWN, fm.getRegYmd(), fm.getLoadNo()));
        assertEquals("2", column("PRSSTS", "JFTXSKYMNG", DOWN, fm.getRegYmd(), fm.getLoadNo()));
        assertEquals("5", column("PRSSTS", "JFTSCHEDULE", DOWN, fm.getRegYmd(), fm.getLoadNo()));
    }

    @Test
    public void terminalSendsAFileThatIsRegistered() throws Exception {
        // Today's date, so the list query below, which covers the whole day, finds the file.
        String ymd = new SimpleDateFormat("yyyyMMdd").format(new Date());
        ComEndRequest req = comEnd(key(UP, ymd, 1), "00", "rec1\nrec2\nrec3\n".getBytes());
        assertEquals(0, new ComEndServiceStub(base + "ComEndService").termActFileReceived(req).getResult());
        // The load number and registration date are read back from JFTFILEMNG rather than taken
        // from the request key.
        String loadNo = WebEDITestData.value("SELECT MAX(LOADNO) FROM JFTFILEMNG WHERE TERMID = ? AND UNYOID = ?", T, UP);
        String regYmd = WebEDITestData.value("SELECT REGYMD FROM JFTFILEMNG WHERE TERMID = ? AND UNYOID = ? AND LOADNO = ?",
                T, UP, Integer.parseInt(loadNo));
        assertEquals("240", column("FLSTS", "JFTFILEMNG", UP, regYmd, Integer.parseInt(loadNo)));
        // Three lines sent give a record count of 3.
        assertEquals("3", column("DRECCNT", "JFTSESMNG", UP, regYmd, Integer.parseInt(loadNo)));
        String phs = column("PHSFLNM", "JFTFILEMNG", UP, regYmd, Integer.parseInt(loadNo));
        // The attachment is stored at the path in PHSFLNM, byte for byte.
        assertArrayEquals("rec1\nrec2\nrec3\n".getBytes(), Files.readAllBytes(new File(phs).toPath()));
        FileRequest fr = new FileRequest();
        fr.setTermId(T);
        fr.setRegFrom(ymd + "000000");
        fr.setRegTo(ymd + "235959");
        fr.setSortMode("ASC");
        FileMngListRequest l = new FileMngListRequest();
        l.setFileRequest(fr);
        l.setFromNum(1);
        l.setCnt(10);
        FileMngInfoPage page = new SHStatusServiceStub(base + "SHStatusService").getSendFileList(l).getRcvout();
        assertEquals(1, page.getMaxCount());
        assertEquals(UP, page.getFileMngInfo()[0].getFileKeyInfo().getUnyoId());
    }

    @Test
    public void centerSessionsEndSentAndReceived() throws Exception {
        String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        // The yyyyMMdd part of the minute timestamp.
        String ymd = now.substring(0, 8);
        // the rows the send scheduling and the SKY transfer AO make for a session the center starts
        FdiFileMngInfo fm = data.sendWaiting(T, DOWN, "WEBG01", "one\n".getBytes());
        // A send session (H, HK) for the waiting file, plus its schedule row, as the rows for a
        // session the center starts.
        session(DOWN, fm.getRegYmd(), fm.getLoadNo(), "WEBG01", "H", "HK", fm.getPhsFlNm(), now);
        WebEDITestData.update("INSERT INTO JFTSCHEDULE (TERMID, UNYOID, REGYMD, LOADNO, UPDCNT, STRYMDHM, STRPRRT, STRDRCKBN, FLKBN, GMID,"
                + " SHGMKBN, HDSTS, PHSFLNM, RETRYLCNT, RESCHKBN, RSNDKBN, PRSSTS) VALUES (?, ?, ?, ?, 1, ?, 11, 'C', 'HK', 'WEBG01', 'H', '1',"
                + " ?, 0, '00', '0', '1')", T, DOWN, fm.getRegYmd(), fm.getLoadNo(), now, fm.getPhsFlNm());
        // The center's received data is written to this path, which the last assertion reads back.
        File in = new File(data.root, "center.in");
        // A receive session (S, SK) with the fixed load number 9001, used again in the keys below.
        session(UP, ymd, 9001, "WEBG02", "S", "SK", in.getPath(), now);

        ComEndServiceStub stub = new ComEndServiceStub(base + "ComEndService");
        assertEquals(0, stub.centerActFileSent(comEnd(key(fm), "00", null)).getResult());
        assertEquals("4", column("COMSTS", "JFTSESMNG", DOWN, fm.getRegYmd(), fm.getLoadNo()));
        assertEquals("S", column("COMCNT", "JFTSESMNG", DOWN, fm.getRegYmd(), fm.getLoadNo()));
        assertEquals("2", column("PRSSTS", "JFTXSKYMNG", DOWN, fm.getRegYmd(), fm.getLoadNo()));

        assertEquals(0, stub.centerActFileReceived(comEnd(key(UP, ymd, 9001), "00", "a\nb\n".getBytes())).getResult());
        assertEquals("4", column("COMSTS", "JFTSESMNG", UP, ymd, 9001));
        // The two-line attachment gives a record count of 2.
        assertEquals("2", column("DRECCNT", "JFTSESMNG", UP, ymd, 9001));
        assertEquals("2", column("PRSSTS", "JFTXSKYMNG", UP, ymd, 9001));
        assertArrayEquals("a\nb\n".getBytes(), Files.readAllBytes(in.toPath()));
    }

    /** a session of WEBT01 not yet started, with its SKY and file name rows */
    private static void session(String unyoId, String regYmd, int loadNo, String gmId, String shGmKbn, String flKbn,
            String phs, String now) throws Exception {
        // Inserts a session row with PRSSTS 1 and COMSTS 2; the end calls later change COMSTS to
        // 4. FLSTS is 140 when shGmKbn is H and 240 otherwise, the states the terminal tests
        // reach.
        WebEDITestData.update("INSERT INTO JFTSESMNG (TERMID, UNYOID, REGYMD, LOADNO, SSTRYMDHMSM, UPDCNT, STRYMDHM, STRDRCKBN, GMID,"
                + " SHGMKBN, FLKBN, PHSFLNM, RSNDKBN, BCMRSNDKBN, RETRYLCNT, PRSSTS, COMSTS, FLSTS, COMAONM)"
                + " VALUES (?, ?, ?, ?, ?, 1, ?, 'C', ?, ?, ?, ?, '0', '0', 0, '1', '2', ?, 'WEB')",
                T, unyoId, regYmd, loadNo, ZERO17, now, gmId, shGmKbn, flKbn, phs, "H".equals(shGmKbn) ? "140" : "240");
        // REGHM takes the last four characters of the yyyyMMddHHmm value, its HHmm part.
        WebEDITestData.update("INSERT INTO JFTXSKYMNG (TERMID, UNYOID, REGYMD, LOADNO, REGHM, GMID, PRSSTS, STRDRCKBN, SHGMKBN)"
                + " VALUES (?, ?, ?, ?, ?, ?, '1', 'C', ?)", T, unyoId, regYmd, loadNo, now.substring(8), gmId, shGmKbn);
        WebEDITestData.update("INSERT INTO JFTFLNMMNG (TERMID, UNYOID, REGYMD, LOADNO, SSTRYMDHMSM) VALUES (?, ?, ?, ?, ?)",
                T, unyoId, regYmd, loadNo, ZERO17);
    }

    @Test
    public void comEndRefusesBadKeysAndAnswersFailedForUnknownFiles() throws Exception {
        ComEndServiceStub stub = new ComEndServiceStub(base + "ComEndService");
        // A request with no file info at all is refused with an AxisFault.
        assertFault(() -> stub.centerActFileSent(new ComEndRequest()));
        // Load number 0 is refused with an AxisFault here too, while the well-formed keys below
        // get -1.
        assertFault(() -> stub.termActFileSent(comEnd(key(DOWN, "20000101", 0), "00", null)));
        // no master rows for the file, no session for the key
        assertEquals(-1, stub.centerActFileSent(comEnd(key("H5BNONE", "20000101", 1), "00", null)).getResult());
        assertEquals(-1, stub.centerActFileReceived(comEnd(key(UP, "20000101", 1), "00", new byte[0])).getResult());
        assertEquals(-1, stub.termActFileSent(comEnd(key(DOWN, "20000101", 1), "00", null)).getResult());
    }

    @Test
    public void commandsGoToTheUserQueueOfTheCore() throws Exception {
        SHCommandServiceStub stub = new SHCommandServiceStub(base + "SHCommandService");
        ShDeleteFileRequest del = new ShDeleteFileRequest();
        del.setFileKey(key(DOWN, "20260101", 3));
        del.setKubun("D");
        assertEquals(0, stub.shDeleteFile(del).getOut());
        // Index 0 is this test's first message, since clear emptied the list.
        FmSHFileRequestMsg m = (FmSHFileRequestMsg) received.get(0);
        assertEquals("SHFILE_DELETE_REQ", m.getCommand());
        assertEquals("3", m.getHdSts());
        FdiFileKeyInfo k = (FdiFileKeyInfo) m.getFileKeyInfo().get(0);
        // Compares all four key parts at once by joining them with slashes.
        assertEquals(T + "/" + DOWN + "/20260101/3", k.getTermId() + "/" + k.getUnyoId() + "/" + k.getRegYmd() + "/" + k.getLoadNo());
        RetryHIndicationRequest retry = new RetryHIndicationRequest();
        retry.setFileKey(key(DOWN, "20260101", 3));
        assertEquals(0, stub.retryHIndication(retry).getOut());
        assertEquals("SHFILE_H_REACT_REQ", ((FmSHFileRequestMsg) received.get(1)).getCommand());
        ShCommandsRequest sc = new ShCommandsRequest();
        sc.setCommand("JftRegisterSIndication");
        // The arguments are parsed like a command line: the unit id, the terminal, then -url with
        // RMI.url. Since start rewrote that URL, it points at the test registry.
        sc.setArgs(UP + " " + T + " -url " + JftwebProperties.getProperty("RMI.url"));
        assertEquals(0, stub.shCommands(sc).getResult());
        assertEquals("SSIJI_REQ", ((FmJftMonitorMsg) received.get(2)).getCommand());
        // the core refuses
        error = "refused";
        assertEquals(-1, stub.retryHIndication(retry).getOut());
        del.setKubun("C");
        assertEquals(-1, stub.shDeleteFile(del).getOut());
    }

    @Test
    public void commandsRefuseBadParameters() throws Exception {
        SHCommandServiceStub stub = new SHCommandServiceStub(base + "SHCommandService");
        ShDeleteFileRequest del = new ShDeleteFileRequest();
        del.setFileKey(key(DOWN, "20260101", 3));
        // An unknown kubun is answered with -1, not an AxisFault.
        del.setKubun("X");
        assertEquals(-1, stub.shDeleteFile(del).getOut());
        // A missing registration date, by contrast, is refused with an AxisFault.
        del.setFileKey(key(DOWN, null, 3));
        del.setKubun("D");
        assertFault(() -> stub.shDeleteFile(del));
        assertFault(() -> stub.retryHIndication(new RetryHIndicationRequest()));
        ShCommandsRequest sc = new ShCommandsRequest();
        sc.setCommand("JftRegisterSIndication");
        sc.setArgs("-nosuchoption");
        assertEquals(-1, stub.shCommands(sc).getResult());
        // None of these refused calls reached the queue.
        assertEquals(0, received.size());
    }

    @Test
    public void processListOfTheTerminal() throws Exception {
        ProcMngServiceStub stub = new ProcMngServiceStub(base + "ProcMngService");
        TermListRequest tl = new TermListRequest();
        tl.setTermId(T);
        TermInfo[] terms = stub.getTermList(tl).getTermList();
        assertEquals(1, terms.length);
        assertEquals(T, terms[0].getTermId());
        // as ProcManageServlet asks: the partner, a status list, a period, the sort
        ProcRequest p = new ProcRequest();
        p.setTermId(T);
        p.setCustomTermId(T);
        // A comma-separated status list; the H5BPROC row, with status 42, matches it.
        p.setStatus("42,43");
        p.setRegFrom("202601010000");
        p.setRegTo("202601012359");
        p.setSortItem("STRYMDHM");
        p.setSortMode("D");
        ProcMngCountRequest c = new ProcMngCountRequest();
        c.setRequest(p);
        assertEquals(1, stub.getProcMngCount(c).getCount());
        ProcMngListRequest l = new ProcMngListRequest();
        l.setRequest(p);
        l.setFromNum(1);
        l.setCnt(10);
        ProcMngInfo[] list = stub.getProcMngList(l).getProcMngList();
        assertEquals(1, list.length);
        assertEquals("H5BPROC", list[0].getProcId());
        // The short names of UP and DOWN, taken from WebEDITestData's master rows.
        assertEquals("webu02", list[0].getRecvUnyoSNm());
        assertEquals("webu01", list[0].getSendUnyoSNm());
        ProcMngDetailRequest d = new ProcMngDetailRequest();
        d.setProcId("H5BPROC");
        d.setSubNo("1");
        d.setTermId(T);
        assertEquals("sent", stub.getProcMngDetail(d).getDtlSts());
    }

    @Test
    public void userProfileReadAndChanged() throws Exception {
        UserServiceStub stub = new UserServiceStub(base + "UserService");
        UserProfileRequest g = new UserProfileRequest();
        g.setUserid(WebEDITestData.USER);
        UserProfileInfo prof = stub.getUserProfile(g).getUserProfileInfo();
        assertEquals("web user", prof.getUserNm());
        // 20 is the view count of WebEDITestData's user row.
        assertEquals(20, prof.getViewCnt());
        prof.setUserNm("H5B user");
        prof.setViewCnt(50);
        // With the wrong current password, setUserProfile answers -1. The same request with the
        // right password then answers 0.
        prof.setPasswd(UserCustomServlet.encryptPassword("wrong"));
        SetUserProfileRequest s = new SetUserProfileRequest();
        s.setUserProfileInfo(prof);
        s.setNewpassword(UserCustomServlet.encryptPassword("H5Bsecret1"));
        assertEquals(-1, stub.setUserProfile(s).getResult());
        prof.setPasswd(UserCustomServlet.encryptPassword(WebEDITestData.PASSWORD));
        assertEquals(0, stub.setUserProfile(s).getResult());
        assertEquals("H5B user", stub.getUserProfile(g).getUserProfileInfo().getUserNm());
        CheckUserRequest cu = new CheckUserRequest();
        cu.setUserid(WebEDITestData.USER);
        // checkUser is given UserServiceSkeleton.md5 of the new plain password, not
        // UserCustomServlet.encryptPassword. A match returns the user's terminal, T.
        cu.setPassword(UserServiceSkeleton.md5("H5Bsecret1"));
        cu.setPermMask(1);
        assertEquals(T, stub.checkUser(cu).getCheckUserResponse().getTermId());
    }

    @Test
    public void systemLogGoesToTheCoreAndThePoolIsRebuilt() throws Exception {
        SystemServiceStub stub = new SystemServiceStub(base + "SystemService");
        OutputLogRequest log = new OutputLogRequest();
        log.setUserName("H5B");
        log.setMsgCode("JFTWSX01E");
        log.setInfo("H5B,info");
        assertEquals(0, stub.outputLog(log).getRtn());
        // outputLog puts an FumWriteLogReq carrying the message code on the queue.
        assertEquals("JFTWSX01E", ((FumWriteLogReq) received.get(0)).getMsgCd());
        log.setMsgCode(null);
        // A null message code is answered with -1.
        assertEquals(-1, stub.outputLog(log).getRtn());
        // With the database up, resetDBConnection answers 0, and the rebuilt pool must still serve
        // getSystemInfo.
        assertEquals(0, stub.resetDBConnection(new ResetDBConnectionRequest()).getRtn());
        assertEquals(WebEDITestData.value("SELECT SYSTEMNM FROM JFTSYSTEM"),
                new MasterServiceStub(base + "MasterService").getSystemInfo(new SystemInfoRequest()).getSystemInfo());
    }
}
