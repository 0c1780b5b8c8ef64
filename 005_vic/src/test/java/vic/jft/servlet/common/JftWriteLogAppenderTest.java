/*
 * Checks that an error logged on the AS2 servlet's logger, configured from the sample log4j file,
 * arrives as a queue message at a write-log queue served by the test over RMI. The test starts a
 * registry on a free loopback port and opens a ServerQueue there whose listener records each
 * message's user name, code and info. It then points the sample configuration at that port, logs
 * once and compares the record.
 */
package vic.jft.servlet.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.junit.Test;

import vic.jft.user.message.FumWriteLogReq;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jtop.message.TQueMsg;

/**
 * F5: the AS2 servlet's logger of the sample log4j file (sample/jft/config/log4j.xml) writes a
 * LogObject into the write-log queue of the JFT core, bound here on a loopback registry.
 */
public class JftWriteLogAppenderTest {

    @Test
    public void logObjectReachesTheWriteLogQueue() throws Exception {
        // Remote stubs exported in this JVM then carry the loopback address, so the queue is
        // reached without resolving the host name.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        // Port 0 lets the system pick a free port; the socket is closed before the registry binds
        // that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port);
        List<String> received = new ArrayList<>();
        ServerQueue queue = new ServerQueue(new RmiURL("rmi://127.0.0.1:" + port + "/WriteLogQue"), new ServerListener() {
            public QueueMessage receiveMessage(QueueMessage qm) {
                FumWriteLogReq m = (FumWriteLogReq) ((TQueMsg) qm).getMsg();
                received.add(((TQueMsg) qm).getUserName() + " " + m.getMsgCd() + " " + m.getInfo());
                return qm;
            }
        });
        queue.open();
        File conf = File.createTempFile("log4j", ".xml");
        try {
            File sample = new File("005_vic/sample/jft/config/log4j.xml");
            String xml = new String(Files.readAllBytes(sample.toPath()), "UTF-8")
                    .replace("rmi://127.0.0.1:1099/", "rmi://127.0.0.1:" + port + "/");
            Files.write(conf.toPath(), xml.getBytes("UTF-8"));
            DOMConfigurator.configure(conf.getPath());
            LogManager.getLogger("as2servlet.logger").error(new LogObject("JFTAS001E", new Object[] {"recv", "H6B"}),
                    new Exception("broken"));
            // Expected record: user name as2servlet, code JFTAS001E, and the two arguments
            // followed by the exception's message, comma-joined.
            assertEquals("[as2servlet JFTAS001E recv,H6B,broken]", received.toString());
        } finally {
            // The configuration is global to the JVM, so these loggers are reset to keep later
            // tests from writing to a closed queue.
            for (String name : new String[] {"jftweb.logger", "jftweb2.logger", "webedi.logger", "webedi2.logger",
                    "as2servlet.logger"}) {
                Logger l = LogManager.getLogger(name);
                l.removeAllAppenders();
                l.setAdditivity(true);
                l.setLevel(null);
            }
            conf.delete();
            queue.close();
            // The registry stays exported until unexported here, which also frees the port.
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
