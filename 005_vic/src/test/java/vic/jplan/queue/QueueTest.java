/*
 * Tests ServerQueue and RequesterQueue against one RMI registry, created on a free loopback port
 * before any test runs and unexported after all of them. Each test binds a server queue under its
 * own name with the shared echo listener. It then opens a requester on the same URL and checks
 * either the reply or the exception the requester raises. The round-trip test runs this class's
 * main in a second JVM, so there the message crosses from one process to another.
 */
package vic.jplan.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Server and requester queues through an RMI registry on loopback.
 */
public class QueueTest {

    /** The message of the tests; the listener answers "echo:" + text. */
    public static class TextMsg extends QueueMessage {
	private static final long serialVersionUID = 1L;
	String text;
	TextMsg(String text) {
	    this.text = text;
	}
    }

    /**
     * The listener changes the received message in place and returns that same object. The text
     * "fail" makes it throw instead, which drives the failure test.
     */
    private static final ServerListener ECHO = new ServerListener() {
	public QueueMessage receiveMessage(QueueMessage cm) {
	    TextMsg m = (TextMsg) cm;
	    if ("fail".equals(m.text)) {
		throw new IllegalStateException("listener failed");
	    }
	    m.text = "echo:" + m.text;
	    return m;
	}
    };

    private static Registry registry;
    private static int port;

    @BeforeClass
    public static void startRegistry() throws Exception {
	// RMI writes this hostname into the stubs it exports, so it must be set before anything is
	// exported.
	System.setProperty("java.rmi.server.hostname", "127.0.0.1");
	// Binding port 0 lets the system pick a free port; the socket is closed at once so the
	// registry can bind that port.
	try (ServerSocket s = new ServerSocket(0)) {
	    port = s.getLocalPort();
	}
	registry = LocateRegistry.createRegistry(port);
    }

    @AfterClass
    public static void stopRegistry() throws Exception {
	// Passing true unexports the registry even if calls are still in progress.
	UnicastRemoteObject.unexportObject(registry, true);
    }

    private static RmiURL url(String name) {
	return new RmiURL("rmi://127.0.0.1:" + port + "/" + name);
    }

    /** Requester side run in the second JVM: args[0] is the URL, prints the reply. */
    public static void main(String[] args) throws Exception {
	// The child JVM opens a requester, sends "hello" and prints the reply text as its first output
	// line, which the parent test reads.
	RequesterQueue q = new RequesterQueue(new RmiURL(args[0]));
	q.open();
	System.out.println(((TextMsg) q.sendMessage(new TextMsg("hello"))).text);
	q.close();
	// Exits at once with status 0, the status the round-trip test asserts.
	System.exit(0);
    }

    @Test
    public void roundTripFromAnotherJvm() throws Exception {
	ServerQueue server = new ServerQueue(url("RoundTrip"), ECHO);
	server.open();
	try {
	    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
	    // Starts the child with the same java binary and classpath, this class as main class and
	    // the URL as args[0]. Merging stderr means an error in the child would show up as the
	    // first line instead of the reply.
	    Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
		    QueueTest.class.getName(), url("RoundTrip").getURL()).redirectErrorStream(true).start();
	    String out;
	    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
		out = r.readLine();
	    }
	    // waitFor returns false if the child is still running after 30 seconds.
	    assertTrue(p.waitFor(30, TimeUnit.SECONDS));
	    assertEquals("echo:hello", out);
	    assertEquals(0, p.exitValue());
	}
	finally {
	    server.close();
	}
    }

    @Test
    public void listenerFailureReachesRequesterAsInvocationException() throws Exception {
	ServerQueue server = new ServerQueue(url("Failing"), ECHO);
	server.open();
	RequesterQueue q = new RequesterQueue(url("Failing"));
	q.open();
	try {
	    // The listener throws for "fail", and the requester must report that as
	    // InvocationException.
	    q.sendMessage(new TextMsg("fail"));
	    fail();
	}
	catch (InvocationException e) {
	    // not retried by the callers
	}
	finally {
	    q.close();
	    server.close();
	}
    }

    @Test(expected = NotOpenException.class)
    public void sendBeforeOpen() throws Exception {
	new RequesterQueue(url("Any")).sendMessage(new TextMsg("x"));
    }

    @Test(expected = ServerNotExistsException.class)
    public void openWithoutServer() throws Exception {
	new RequesterQueue(url("Nobody")).open();
    }

    @Test
    public void sendAfterServerClosed() throws Exception {
	ServerQueue server = new ServerQueue(url("Closing"), ECHO);
	server.open();
	RequesterQueue q = new RequesterQueue(url("Closing"));
	q.open();
	// The requester was opened while the server existed, so the closed server only shows up when
	// it sends.
	server.close();
	try {
	    q.sendMessage(new TextMsg("x"));
	    fail();
	}
	catch (ServerNotExistsException e) {
	    // callers close the requester and open it again
	}
	finally {
	    q.close();
	}
    }

    @Test
    public void nameBoundByAnotherServerIsTakenOverAfterClose() throws Exception {
	// The name is bound to a plain exported Remote that is not a queue. The server's first open
	// must fail with AlreadyUsedException; after close, a second open is expected to take the name
	// over and answer.
	registry.rebind("Taken", UnicastRemoteObject.exportObject(new Remote() {}, 0));
	ServerQueue server = new ServerQueue(url("Taken"), ECHO);
	try {
	    server.open();
	    fail();
	}
	catch (AlreadyUsedException e) {
	    server.close();
	    server.open();
	}
	RequesterQueue q = new RequesterQueue(url("Taken"));
	q.open();
	assertEquals("echo:x", ((TextMsg) q.sendMessage(new TextMsg("x"))).text);
	q.close();
	server.close();
    }
}
