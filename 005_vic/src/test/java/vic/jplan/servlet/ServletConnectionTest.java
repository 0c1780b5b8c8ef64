/*
 * Tests run ServletConnection against a JDK HttpServer on a free loopback port that is started
 * before and stopped after each test. The single context at /app/echo records each request's
 * Cookie header. It reads one serialized object from the body and answers with a serialized
 * "echo:"-prefixed string and a session cookie. Listener events are collected in a blocking queue,
 * so a test can wait, with a timeout, for an answer delivered from the worker thread.
 */
package vic.jplan.servlet;

import static org.junit.Assert.*;

import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import vic.jplan.servlet.event.ServletConnectionEvent;

public class ServletConnectionTest {

    private HttpServer server;
    /**
     * Holds one entry per request, an empty string when there is no Cookie header, because
     * LinkedBlockingQueue refuses null.
     */
    private LinkedBlockingQueue<String> cookies = new LinkedBlockingQueue<String>();
    private LinkedBlockingQueue<ServletConnectionEvent> events = new LinkedBlockingQueue<ServletConnectionEvent>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echo servlet: answers "echo:" + the posted string and sets a session cookie.
        server.createContext("/app/echo", ex -> {
            String c = ex.getRequestHeaders().getFirst("Cookie");
            cookies.add(c == null ? "" : c);
            try {
                Object o = new ObjectInputStream(ex.getRequestBody()).readObject();
                // Headers must be added before sendResponseHeaders; a length of 0 sends a chunked
                // body of any size.
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=S1; Path=/app");
                ex.sendResponseHeaders(200, 0);
                ObjectOutputStream out = new ObjectOutputStream(ex.getResponseBody());
                out.writeObject("echo:" + o);
                out.close();
            }
            catch (ClassNotFoundException e) {
                // A length of -1 sends the status with no body.
                ex.sendResponseHeaders(500, -1);
            }
            // Closing the exchange ends it on both the success path and the error path.
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Stopping with 0 does not wait for open exchanges to finish.
        server.stop(0);
    }

    private URL url(String path) throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    /** The object is posted on a worker thread, the answer comes back as an event, and the session cookie is sent again. */
    @Test
    public void postAndAnswer() throws Exception {
        ServletConnection conn = new ServletConnection();
        conn.addServletConnectionListener(events::add);
        conn.connectServlet(url("/app/echo"), "hello");
        ServletConnectionEvent e = events.poll(5, TimeUnit.SECONDS);
        assertTrue(e.isOk());
        assertEquals("echo:hello", e.getResponse());
        assertSame(conn, e.getSource());
        // The first request carries no cookie. The second carries JSESSIONID=S1, so the connection
        // must keep the cookie from the first answer.
        assertEquals("", cookies.poll(1, TimeUnit.SECONDS));

        conn.connectServlet(url("/app/echo"), "again");
        assertEquals("echo:again", events.poll(5, TimeUnit.SECONDS).getResponse());
        assertEquals("JSESSIONID=S1", cookies.poll(1, TimeUnit.SECONDS));
        // After the second answer has arrived, the connection must no longer report itself
        // running.
        assertFalse(conn.isRunning());
    }

    /** A servlet that is not there gives a failed event with FileNotFoundException. */
    @Test
    public void missingServlet() throws Exception {
        ServletConnection conn = new ServletConnection();
        conn.addServletConnectionListener(events::add);
        // The server has no context for /none and answers 404; the test expects that to arrive as
        // a failed event holding FileNotFoundException.
        conn.connectServlet(url("/none"), "x");
        ServletConnectionEvent e = events.poll(5, TimeUnit.SECONDS);
        assertFalse(e.isOk());
        assertTrue(e.getException() instanceof FileNotFoundException);
    }
}
