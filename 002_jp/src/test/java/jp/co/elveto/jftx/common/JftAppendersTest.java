/*
 * Checks that the loggers set up by the sample log4j file forward a logged LogObject to a
 * write-log queue. start builds one fixture for the class: it starts the web application through
 * WebEDITestData, opens a ServerQueue on a fresh RMI registry, and points the web services'
 * RMI.url at that queue. It then loads a copy of the sample file whose queue and web addresses are
 * rewritten to the local ones. The queue's listener records each request in the static received
 * list, which the test clears before each log call and then compares. stop resets the loggers and
 * closes the queue, the registry and the web application.
 */
package jp.co.elveto.jftx.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jp.co.elveto.jftx.webedi.servlet.WebEDITestData;
import jp.co.elveto.jftx.xml.wsdl.jftweb.common.JftwebProperties;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vic.jft.user.message.FumWriteLogReq;
import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerListener;
import vic.jplan.queue.ServerQueue;
import vic.jtop.message.TQueMsg;

/**
 * F5: the appenders of the sample log4j file (005_vic/sample/jft/config/log4j.xml) send a logged
 * LogObject to the write-log queue of the JFT core, directly or through SystemService.outputLog of
 * the web application. The queue is bound here on a loopback registry.
 */
public class JftAppendersTest {

    /** the loggers of the sample file, set back afterwards */
    private static final String[] LOGGERS = {"jftweb.logger", "jftweb2.logger", "webedi.logger", "webedi2.logger",
        "as2servlet.logger"};

    private static WebEDITestData data;
    private static Registry registry;
    /**
     * Opened in start and closed in stop; its listener is the only code that adds to received.
     */
    private static ServerQueue queue;
    /** user name, code and info of each request received */
    private static final List<String> received = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        data = new WebEDITestData();
        String base = data.startWebApp();
        // Makes the exported RMI stubs carry the loopback address, which is the host the rewritten
        // configuration names.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port;
        // Port 0 lets the system choose a free port; the socket is closed at once so that
        // createRegistry can bind the same port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        registry = LocateRegistry.createRegistry(port);
        String url = "rmi://127.0.0.1:" + port + "/WriteLogQue";
        queue = new ServerQueue(new RmiURL(url), new ServerListener() {
            public QueueMessage receiveMessage(QueueMessage qm) {
                // Each message is taken as a TQueMsg that carries a FumWriteLogReq; user name,
                // message code and info are joined with single spaces, e.g. "jftweb JFTWSX01E
                // jftweb.logger,H6B" for the first case.
                FumWriteLogReq m = (FumWriteLogReq) ((TQueMsg) qm).getMsg();
                received.add(((TQueMsg) qm).getUserName() + " " + m.getMsgCd() + " " + m.getInfo());
                return qm;
            }
        });
        queue.open();
        // SystemService sends to the queue of RMI.url
        data.setRmiUrl(url);
        // The sample file is read as UTF-8, and its fixed queue address and web base are replaced
        // by the chosen port and the URL startWebApp returned, so appenders that go straight to
        // the queue and those that go through the web application both reach this queue.
        String xml = new String(Files.readAllBytes(new File("005_vic/sample/jft/config/log4j.xml").toPath()), "UTF-8")
                .replace("rmi://127.0.0.1:1099/", "rmi://127.0.0.1:" + port + "/")
                .replace("http://127.0.0.1:8080/wsjft/", base);
        // The rewritten copy goes under the fixture's temporary root, so data.close deletes it
        // together with the rest.
        File conf = new File(data.root, "log4j.xml");
        Files.write(conf.toPath(), xml.getBytes("UTF-8"));
        DOMConfigurator.configure(conf.getPath());
    }

    @AfterClass
    public static void stop() throws Exception {
        // log4j's configuration outlives this class, so each logger of the sample file is set back
        // to no appenders, additivity on and an inherited level; later tests in the JVM then no
        // longer log through this queue.
        for (String name : LOGGERS) {
            Logger l = LogManager.getLogger(name);
            l.removeAllAppenders();
            l.setAdditivity(true);
            l.setLevel(null);
        }
        // The null checks cover a start that failed part-way.
        if (queue != null) queue.close();
        if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
        if (data != null) data.close();
    }

    @Test
    public void eachAppenderWritesTheLogObjectToTheJftLog() {
        // Each pair is a logger name and the user name that its request must carry: both jftweb
        // loggers send as jftweb and both webedi loggers as webedi.
        String[][] cases = {{"jftweb.logger", "jftweb"}, {"jftweb2.logger", "jftweb"},
                {"webedi.logger", "webedi"}, {"webedi2.logger", "webedi"}};
        for (String[] c : cases) {
            received.clear();
            // The LogObject's two arguments come back comma-joined as the info, e.g.
            // "webedi.logger,H6B" for the third case.
            LogManager.getLogger(c[0]).warn(new LogObject("JFTWSX01E", new Object[] {c[0], "H6B"}));
            // received.toString lists the entries in brackets, so the match also proves that
            // exactly one request had arrived when warn returned.
            assertEquals("[" + c[1] + " JFTWSX01E " + c[0] + ",H6B]", received.toString());
        }
        // the *2 appenders take only messages of their LogClassName
        received.clear();
        LogManager.getLogger("webedi2.logger").warn("plain text");
        LogManager.getLogger("jftweb2.logger").warn("plain text");
        // A size of 0 shows that neither plain string reached the queue.
        assertEquals(0, received.size());
    }
}
