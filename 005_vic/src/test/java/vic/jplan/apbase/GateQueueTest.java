/*
 * Checks that messages sent through an AO's output gate arrive at another AO's input gate over a
 * database queue, highest priority first, and that a cancelled message can be received again.
 * setUp opens two database connections and binds a DBQueueManagerImpl on a fresh loopback registry
 * under JFTQUE. Each of two stub AOs gets its own DBQueueHandler on its own connection. Commits on
 * each connection separate the steps the test checks, and tearDown empties the gates before
 * closing connections and unexporting the manager and registry.
 */
package vic.jplan.apbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.event.DBQueueManagerImpl;
import vic.jplan.queue.RmiURL;
import vic.jplan.sys.AOMProperty;

/**
 * One AO sends on an output gate connection that leads to a DB queue, another receives on an
 * input gate connection of that queue, with the queue manager on loopback.
 */
public class GateQueueTest {

    private Registry registry;
    private DBQueueManagerImpl manager;
    private DBConnection sendCon;
    private DBConnection recvCon;
    private AOBase sender;
    private AOBase receiver;

    /**
     * An AO whose lifecycle callbacks do nothing; its only behaviour is returning the handler it
     * was built with.
     */
    private static AOBase ao(final DBQueueHandler h) {
        return new AOBase() {
            public void aobInit() {}
            public void aobRecv(AOMessage msg) {}
            public void aobPropertiesChanged(AOMProperty[] ps) {}
            public void aobStop() {}
            public void aobDestroy() {}
            public DBQueueHandler getDBQueueHandler() { return h; }
        };
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        sendCon = DBTestSupport.connect();
        recvCon = DBTestSupport.connect();
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        registry = LocateRegistry.createRegistry(port);
        manager = new DBQueueManagerImpl();
        RmiURL url = new RmiURL("rmi://127.0.0.1:" + port + "/JFTQUE");
        // Naming.bind throws if the name is already bound, which a new registry per test avoids.
        Naming.bind(url.getURL(), manager);
        sender = ao(new DBQueueHandler(sendCon, url, true));
        receiver = ao(new DBQueueHandler(recvCon, url, true));
    }

    @After
    public void tearDown() throws Exception {
        // Null checks are needed because DBTestSupport.connect skips the test through an
        // assumption when the database is unreachable, leaving later fields unset.
        if (sender != null && sender.output != null) sender.output.removeAll();
        if (receiver != null && receiver.input != null) receiver.input.removeAll();
        if (sendCon != null) sendCon.close();
        if (recvCon != null) recvCon.close();
        if (manager != null) UnicastRemoteObject.unexportObject(manager, true);
        if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
    }

    @Test
    public void queueMessagesGoByPriorityAndCancelGivesBack() throws Exception {
        // The nanoTime suffix gives each run a queue name earlier runs on the same database did
        // not use.
        String queue = "GATEQ" + System.nanoTime();
        receiver.input = new InputGate(receiver);
        receiver.input.add("in", queue);
        // the test takes the messages itself, not the AO's receive loop
        receiver.stopReceiving();

        sender.createOutputGate();
        sender.getOutputGate().add("out", queue, 2);
        sender.getOutputGate().send("out", new AOMessage("low"));
        AOMessage high = new AOMessage("high");
        high.setPriority(5);
        // Sent second and without a gate name, but with priority 5 against the default of "low".
        sender.getOutputGate().send(high);
        // The sends must be committed before callMessage, so the receiver is notified only of
        // messages it can see; saveSQ holds the one queue written to.
        sendCon.commit();
        // what the AO's commit calls
        assertEquals(1, sender.saveSQ.size());
        ((DBQueue) sender.saveSQ.elementAt(0)).callMessage();

        InputGate in = receiver.getInputGate();
        // "high" comes out first although it was sent after "low", because of its higher priority.
        AOMessage m = in.receive("in");
        assertEquals("high", m.getBody());
        assertEquals(5, m.getPriority());
        in.delete(m);
        recvCon.commit();

        m = in.receive("in");
        assertEquals("low", m.getBody());
        recvCon.commit();
        // After cancel and commit, the same "low" message is handed out again; once both are
        // deleted, receive returns null.
        in.cancel(m);
        recvCon.commit();
        m = in.receive("in");
        assertEquals("low", m.getBody());
        in.delete(m);
        recvCon.commit();
        assertNull(in.receive("in"));
    }
}
