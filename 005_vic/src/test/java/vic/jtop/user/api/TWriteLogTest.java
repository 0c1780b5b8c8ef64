package vic.jtop.user.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vic.jft.ao.AOServerTestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jtop.message.TQueMsg;
import vic.jtop.user.message.TWriteLogReq;

/**
 * D13: JtopWriteLog sends its log request over the user queue, bound here on a loopback registry
 * in place of the server's, and the UserSystem AO of the sample server writes it to the server's log.
 */
public class TWriteLogTest {

    @Test
    public void logRequestSentThroughTheQueue() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port = freePort();
        Registry registry = LocateRegistry.createRegistry(port);
        String url = "rmi://127.0.0.1:" + port + "/UserQue";
        List<String> received = new ArrayList<>();
        ServerQueue queue = new ServerQueue(new RmiURL(url), new ServerListener() {
            public QueueMessage receiveMessage(QueueMessage qm) {
                TWriteLogReq m = (TWriteLogReq) ((TQueMsg) qm).getMsg();
                // Each received message adds one string; the assertion expects exactly one, built
                // from the -user value h6b, the code MSG01 and the text.
                received.add(((TQueMsg) qm).getUserName() + " " + m.getMsgCd() + " " + m.getInfo());
                return qm;
            }
        });
        queue.open();
        try {
            TWriteLogArguments a = new TWriteLogArguments("JtopWriteLog",
                    new String[] {"MSG01", "disk full", "-url", url, "-user", "h6b"});
            a.analyze();
            assertEquals(0, new TWriteLog(a).execute());
            assertEquals("[h6b MSG01 disk full]", received.toString());
        } finally {
            queue.close();
            // Unexporting with force set shuts the registry down, so the send below finds nothing
            // at that URL and execute gives -1.
            UnicastRemoteObject.unexportObject(registry, true);
        }
        // no queue to send to
        TWriteLogArguments a = new TWriteLogArguments("JtopWriteLog", new String[] {"MSG01", "-url", url});
        a.analyze();
        assertEquals(-1, new TWriteLog(a).execute());
    }

    @Test
    public void recordReachesTheServerLog() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port = freePort();
        Registry registry = LocateRegistry.createRegistry(port);
        File work = Files.createTempDirectory("d13").toFile();
        Process server = null;
        try {
            // The sample definition names registry port 1099; the replacement points the server at
            // this test's registry instead.
            String def = sampleDef().replace("127.0.0.1:1099/", "127.0.0.1:" + port + "/");
            server = startServer(work, sys(def) + section(def, "UserSystem") + "</SYS>\n");
            TWriteLogArguments a = new TWriteLogArguments("JtopWriteLog",
                    new String[] {"MSG01", "disk full", "-url", "rmi://127.0.0.1:" + port + "/UserQue"});
            a.analyze();
            // the AO binds its queue once it has started
            long end = System.currentTimeMillis() + 60000;
            while (new TWriteLog(a).execute() != 0 && System.currentTimeMillis() < end) Thread.sleep(500);
            // The loop ends on a 0 return or at the 60-second deadline; either way the server log
            // under work must contain the text.
            assertTrue(waitForLog(work, "MSG01").contains("disk full"));
        } finally {
            stop(server, work);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
