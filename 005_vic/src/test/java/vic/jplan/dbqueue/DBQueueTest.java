/*
 * Sends DBQueueMessages between two DBQueue handles opened on one queue name, each on its own
 * database connection, with a DBQueueManagerImpl bound on a fresh loopback RMI registry. The
 * sender commits and then calls callMessage, and listeners added with addDBQueueListener receive
 * the arrival event. Each receive, delete or cancel is followed by a commit on the receiving
 * connection. tearDown closes both handles and connections, then unexports the manager and
 * registry.
 */
package vic.jplan.dbqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBTestSupport;
import vic.jplan.dbqueue.event.DBQueueManagerDebug;
import vic.jplan.dbqueue.event.DBQueueManagerImpl;
import vic.jplan.event.RmiEvent;
import vic.jplan.queue.RmiURL;

/**
 * Sender and receiver on two connections, with the queue manager bound in an RMI registry on
 * loopback as QueueManageServer binds it.
 */
public class DBQueueTest {

    private Registry registry;
    private DBQueueManagerImpl manager;
    private RmiURL url;
    private DBConnection sendCon;
    private DBConnection recvCon;
    private DBQueue sender;
    private DBQueue receiver;
    /**
     * Kept as a field because the debug tool test passes it on its command line.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        sendCon = DBTestSupport.connect();
        recvCon = DBTestSupport.connect();
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        registry = LocateRegistry.createRegistry(port);
        manager = new DBQueueManagerImpl();
        url = new RmiURL("rmi://127.0.0.1:" + port + "/JFTQUE");
        Naming.bind(url.getURL(), manager);
        // A nanoTime suffix gives each test a queue name no earlier run used.
        String queue = "TESTQ" + System.nanoTime();
        sender = new DBQueueHandler(sendCon, url, true).open(queue);
        receiver = new DBQueueHandler(recvCon, url, true).open(queue);
    }

    @After
    public void tearDown() throws Exception {
        if (sender != null) sender.close();
        if (receiver != null) receiver.close();
        if (sendCon != null) sendCon.close();
        if (recvCon != null) recvCon.close();
        if (manager != null) UnicastRemoteObject.unexportObject(manager, true);
        if (registry != null) UnicastRemoteObject.unexportObject(registry, true);
    }

    /**
     * The sender name "test" is checked again on each received message.
     */
    private void send(String body, int priority) throws Exception {
        DBQueueMessage m = new DBQueueMessage(body);
        m.setPriority(priority);
        m.setFrom("test");
        sender.sendMessage(m);
    }

    @Test
    public void messagesGoFromSenderToReceiverInOrder() throws Exception {
        final Semaphore arrived = new Semaphore(0);
        receiver.addDBQueueListener(new DBQueueListener() {
            public void messageArrived(RmiEvent re) {
                // Only events for the receiver handle count, so other events cannot release the
                // semaphore.
                if (re.getAppObject() == receiver) arrived.release();
            }
        });
        send("m1", 0);
        send("m2", 0);
        send("urgent", 5);
        sendCon.commit();
        // Called after the commit; the arrival event is then awaited for up to 10 seconds.
        sender.callMessage();
        assertTrue(arrived.tryAcquire(10, TimeUnit.SECONDS));

        // "urgent" with priority 5 comes before the two sent earlier with priority 0, which keep
        // their send order.
        String[] expected = { "urgent", "m1", "m2" };
        for (int i = 0; i < expected.length; i++) {
            DBQueueMessage m = receiver.receiveMessage();
            assertEquals(expected[i], m.getBody());
            assertEquals("test", m.getFrom());
            receiver.deleteMessage(m);
            recvCon.commit();
        }
        // Once every message is deleted and committed, receive gives null.
        assertNull(receiver.receiveMessage());
    }

    @Test
    public void rolledBackSendIsNotSeenAndCancelGivesBack() throws Exception {
        send("lost", 0);
        sendCon.rollback();
        // resetMessage is called after the rollback and before the next send; only "kept" reaches
        // the receiver.
        sender.resetMessage();
        send("kept", 0);
        sendCon.commit();
        sender.callMessage();

        DBQueueMessage m = receiver.receiveMessage();
        assertEquals("kept", m.getBody());
        recvCon.commit();
        // taken messages are not handed out twice
        assertNull(receiver.receiveMessage());
        // After the cancel is committed the message can be received again and is then deleted.
        receiver.cancelMessage(m);
        recvCon.commit();
        m = receiver.receiveMessage();
        assertEquals("kept", m.getBody());
        receiver.deleteMessage(m);
        recvCon.commit();
    }

    /** job A17: the debug tool's batch "notify" reaches the receivers of the queue */
    @Test
    public void debugToolNotifiesReceivers() throws Throwable {
        final Semaphore arrived = new Semaphore(0);
        receiver.addDBQueueListener(new DBQueueListener() {
            public void messageArrived(RmiEvent re) {
                arrived.release();
            }
        });
        // Constructing the debug tool with the port, the JFTQUE name, "notify", the queue name and
        // "1" sends the notification; any event releases the semaphore.
        new DBQueueManagerDebug(new String[] { Integer.toString(port), "JFTQUE", "notify",
                receiver.getQueueName(), "1" });
        assertTrue(arrived.tryAcquire(10, TimeUnit.SECONDS));
    }
}
