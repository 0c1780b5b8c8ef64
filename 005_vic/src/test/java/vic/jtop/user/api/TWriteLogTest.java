package vic.jtop.user.api;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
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
 * in place of the server's.
 */
public class TWriteLogTest {

    @Test
    public void logRequestSentThroughTheQueue() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        String url = "rmi://127.0.0.1:" + port + "/UserQue";
        List<String> received = new ArrayList<>();
        ServerQueue queue = new ServerQueue(new RmiURL(url), new ServerListener() {
            public QueueMessage receiveMessage(QueueMessage qm) {
                TWriteLogReq m = (TWriteLogReq) ((TQueMsg) qm).getMsg();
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
            UnicastRemoteObject.unexportObject(registry, true);
        }
        // no queue to send to
        TWriteLogArguments a = new TWriteLogArguments("JtopWriteLog", new String[] {"MSG01", "-url", url});
        a.analyze();
        assertEquals(-1, new TWriteLog(a).execute());
    }
}
