/*
 * Tests drive ServletBase through request and response objects built as dynamic proxies over
 * in-memory byte streams. readClientData is given either Java-serialized bytes or a text body of
 * the form class name, "=", URL-encoded JSON. The tests check which types come back and that other
 * classes raise ServletBaseException. One servlet instance serves every call in a test, so a
 * failed read can be followed by a good one on the same instance.
 */
package vic.jplan.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** Client data read and written by ServletBase on one request thread. */
public class ServletBaseTest {

    /**
     * The empty anonymous body creates a ServletBase with none of its methods overridden.
     */
    private final ServletBase servlet = new ServletBase() {};

    /** a request whose body is the given bytes (also used by the webedi servlet test) */
    public static HttpServletRequest request(byte[] body) {
        final ByteArrayInputStream in = new ByteArrayInputStream(body);
        // Each proxy method returns null except getInputStream, which returns a stream over the
        // body. isFinished turns true once every byte has been read.
        return (HttpServletRequest) Proxy.newProxyInstance(ServletBaseTest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, (p, m, a) -> !m.getName().equals("getInputStream") ? null
                : new ServletInputStream() {
                    public int read() { return in.read(); }
                    public boolean isFinished() { return in.available() == 0; }
                    public boolean isReady() { return true; }
                    public void setReadListener(ReadListener l) {}
                });
    }

    private static HttpServletResponse response(final ByteArrayOutputStream out) {
        // getWriter gives an auto-flushing PrintWriter and getOutputStream a stream, both writing
        // into out, so either way of writing lands in the same buffer.
        return (HttpServletResponse) Proxy.newProxyInstance(ServletBaseTest.class.getClassLoader(),
                new Class[] {HttpServletResponse.class}, (p, m, a) -> m.getName().equals("getWriter") ? new PrintWriter(out, true)
                : !m.getName().equals("getOutputStream") ? null : new ServletOutputStream() {
                    public void write(int b) { out.write(b); }
                    public boolean isReady() { return true; }
                    public void setWriteListener(WriteListener l) {}
                });
    }

    @Test
    public void binaryRequestAfterAFailedJsonRequestGetsABinaryReply() throws Exception {
        try {
            // The class name is followed by "abc", which is not JSON, so this read must fail.
            servlet.readClientData(request("java.lang.Integer=abc".getBytes("UTF-8")));
            fail("bad JSON was read");
        } catch (ServletBaseException e) {
        }
        // After the failed text read, serialized bytes are read back as "ping". The reply to them
        // must come out in serialized form, as the ObjectInputStream check shows.
        assertEquals("ping", servlet.readClientData(request(serialized("ping"))));
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        servlet.writeClientData(response(reply), "pong");
        assertEquals("pong", new ObjectInputStream(new ByteArrayInputStream(reply.toByteArray())).readObject());
    }

    /**
     * Closing the ObjectOutputStream flushes its buffered block data before the bytes are taken.
     */
    private static byte[] serialized(Object o) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(b);
        out.writeObject(o);
        out.close();
        return b.toByteArray();
    }

    @Test
    public void binaryRequestReadsOnlyTheClassesTheMessagesCarry() throws Exception {
        // The message nests an AOMLogRequest holding a DateTimeObject, so reading it needs those
        // nested classes accepted too. A serialized File, which no message carries, must be
        // refused.
        vic.jtop.message.TPastLogReqMsg msg = new vic.jtop.message.TPastLogReqMsg();
        msg.setAOMLogRequest(new vic.jplan.sys.AOMLogRequest(
                new jp.co.elveto.jftx.sky.util.DateTimeObject("yyyy-MM-dd"), new String[] {"x"}));
        assertEquals(vic.jtop.message.TPastLogReqMsg.class, servlet.readClientData(request(serialized(msg))).getClass());
        try {
            servlet.readClientData(request(serialized(new java.io.File("x"))));
            fail("a class no message carries was read");
        } catch (ServletBaseException e) {
        }
    }

    @Test
    public void jsonRequestReadsOnlyAClientMessage() throws Exception {
        // "%7B%7D" is URL-encoded "{}", so an empty JSON object yields a FmBusiListMsg. The
        // ArrayList body below holds valid JSON "[]" and is still refused, because ArrayList is
        // not a message class.
        assertEquals(vic.jft.message.FmBusiListMsg.class,
                servlet.readClientData(request("vic.jft.message.FmBusiListMsg=%7B%7D".getBytes("UTF-8"))).getClass());
        try {
            servlet.readClientData(request("java.util.ArrayList=%5B%5D".getBytes("UTF-8")));
            fail("a class that is no message was read");
        } catch (ServletBaseException e) {
        }
    }
}
