/*
 * Tests three user commands against a loopback RMI registry where a ServerQueue stands in for the
 * server's user queue. Its listener records each request in `received` and marks it successful
 * unless the static `error` holds a message. It attaches a single "KEY1" return entry, or an empty
 * file list, and hands the same message back as the reply. Each test builds an arguments object,
 * calls analyze, runs execute, inspects the recorded request, then sets `error` to check the
 * failure return code.
 */
package vic.jft.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.message.FmBusiStatusChangeMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmRecDelMsg;
import vic.jft.message.FmSHFileListMsg;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jtop.message.TQueMsg;

/**
 * E1-E3: user commands send their request over the user queue and judge the reply. The queue is
 * bound here on a loopback registry in place of the server's; it answers with "reply".
 */
public class FuaUserCommandTest {

    /**
     * Static because the registry and queue are bound once for the whole class in bindQueue and
     * released in unbindQueue.
     */
    private static Registry registry;
    private static ServerQueue queue;
    private static String url;
    /** the requests received */
    private static final List<FmJftMonitorMsg> received = new ArrayList<>();
    /** the error of the next reply, null for success */
    private static String error;

    @BeforeClass
    public static void bindQueue() throws Exception {
        // Makes the exported queue's remote references name the loopback address, so the commands
        // connect to 127.0.0.1.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        // A free port is found by binding port 0 and reading the port the system gave; the socket
        // is closed before the registry claims that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        registry = LocateRegistry.createRegistry(port);
        url = "rmi://127.0.0.1:" + port + "/UserQue";
        // The casts expect every request to be a TQueMsg carrying an FmJftMonitorMsg; any other
        // message would end in a ClassCastException inside the listener.
        queue = new ServerQueue(new RmiURL(url), new ServerListener() {
            public QueueMessage receiveMessage(QueueMessage qm) {
                FmJftMonitorMsg m = (FmJftMonitorMsg) ((TQueMsg) qm).getMsg();
                received.add(m);
                // The result is true exactly when `error` is null, and the same text is copied in,
                // so a test switches to the failure path just by setting `error`.
                m.setResult(error == null);
                m.setError(error);
                Vector<FMonitorReturnInfo> rv = new Vector<>();
                FMonitorReturnInfo ri = new FMonitorReturnInfo();
                ri.setKey("KEY1");
                ri.setResult(true);
                rv.add(ri);
                // Status change and file request messages get the single "KEY1" entry; a file list
                // request gets an empty vector, which the hold command's list path depends on.
                if (m instanceof FmBusiStatusChangeMsg) ((FmBusiStatusChangeMsg) m).setMonitorReturnInfo(rv);
                if (m instanceof FmSHFileRequestMsg) ((FmSHFileRequestMsg) m).setMonitorReturnInfo(rv);
                if (m instanceof FmSHFileListMsg) ((FmSHFileListMsg) m).setMonitorFileMngInfo(new Vector());
                // The modified request object itself is the reply, so result, error and return
                // info come back on it.
                return qm;
            }
        });
        queue.open();
    }

    @AfterClass
    public static void unbindQueue() throws Exception {
        queue.close();
        // Unexporting with force true releases the registry even if calls are still in progress.
        UnicastRemoteObject.unexportObject(registry, true);
    }

    @Before
    public void clear() {
        // The fields are static and shared, so both are reset before each test; otherwise
        // received.get(0) could be an earlier test's request.
        received.clear();
        error = null;
    }

    @Test
    public void businessStartSentAndRefused() {
        FuaBusiStsChgArguments a = new FuaBusiStsChgArguments("JftBusiStsChg",
                new String[] {"GM01", "-START", "-url", url});
        a.analyze();
        // A successful reply gives 0; the request carries BUSI_START_REQ, a gm status of "1" for
        // -START and the GM01 status entry.
        assertEquals(0, new FuaBusiStsChg(a).execute());
        FmBusiStatusChangeMsg m = (FmBusiStatusChangeMsg) received.get(0);
        assertEquals("BUSI_START_REQ", m.getCommand());
        assertEquals("1", m.getGmSts());
        assertEquals("GM01", m.getBusiStatusInfo().get(0).getGmId());
        error = "not started";
        assertEquals(-1, new FuaBusiStsChg(a).execute());
    }

    @Test
    public void importedRecordsDeleted() {
        FuaDeleteRecArguments a = new FuaDeleteRecArguments("JftDeleteRecords",
                new String[] {"SV01", "-I", "-url", url});
        a.analyze();
        assertEquals(0, new FuaDeleteRecords(a).execute());
        FmRecDelMsg m = (FmRecDelMsg) received.get(0);
        assertEquals("IMPORT_MESSAGE", m.getCommand());
        assertEquals("SV01", m.getProperties().getServiceId());
        error = "failed";
        // A failed delete reply gives -2, while the status change command above gives -1.
        assertEquals(-2, new FuaDeleteRecords(a).execute());
    }

    @Test
    public void fileHeldByKeyOrByList() {
        FuaSHHoldFileArgs a = new FuaSHHoldFileArgs("JftHoldFile",
                new String[] {"FILE01", "TERM01", "-ymd", "20260101", "-loadno", "1", "-url", url});
        a.analyze();
        assertEquals(0, new FuaSHHoldFile(a).execute());
        FmSHFileRequestMsg m = (FmSHFileRequestMsg) received.get(0);
        assertEquals("SHFILE_PAUSE_REQ", m.getCommand());
        FdiFileKeyInfo k = (FdiFileKeyInfo) m.getFileKeyInfo().get(0);
        assertEquals("TERM01", k.getTermId());
        assertEquals("FILE01", k.getUnyoId());
        // without a file key the list is asked first; an empty list sends no request
        a = new FuaSHHoldFileArgs("JftHoldFile", new String[] {"-gmid", "GM01", "-url", url});
        a.analyze();
        assertEquals(-1, new FuaSHHoldFile(a).execute());
        assertEquals(2, received.size());
        assertTrue(received.get(1) instanceof FmSHFileListMsg);
    }
}
