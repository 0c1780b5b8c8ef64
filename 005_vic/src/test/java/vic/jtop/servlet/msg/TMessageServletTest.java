/*
 * Calls the private connectMsgServer by reflection with a RequesterQueue whose open and close do
 * nothing and whose sendMessage always throws ServerNotExistsException, so the server never comes
 * up. The response is a dynamic proxy that answers every method with null except getOutputStream,
 * which writes into a byte buffer. The test expects a null result, some bytes written and
 * completion within the ten-second timeout.
 */
package vic.jtop.servlet.msg;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import vic.jplan.queue.QueueMessage;
import vic.jplan.queue.RequesterQueue;
import vic.jplan.queue.RmiURL;
import vic.jplan.queue.ServerNotExistsException;
import vic.jplan.util.RemoteDException;
import vic.jtop.message.TQueMsg;

public class TMessageServletTest {

	/**
	 * The message server stays down while other requests keep opening the shared queue again:
	 * the request gets an error reply instead of sending for ever.
	 */
	@Test(timeout = 10000)
	public void serverThatStaysDownEndsTheRequest() throws Exception {
		final RmiURL url = new RmiURL("rmi://127.0.0.1:1/Q_MESSAGE");
		RequesterQueue que = new RequesterQueue(url) {
			public void open() {
			}
			public QueueMessage sendMessage(QueueMessage qm) throws RemoteDException {
				throw new ServerNotExistsException(url, "Server not Exist.");
			}
			public void close() {
			}
		};
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Answering null from the proxy handler only works for methods with object or void
		// results; a method returning a primitive, such as getStatus, would throw
		// NullPointerException if the servlet called it.
		HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletResponse.class}, (p, m, a) -> !m.getName().equals("getOutputStream") ? null
				: new ServletOutputStream() {
					public void write(int b) { out.write(b); }
					public boolean isReady() { return true; }
					public void setWriteListener(WriteListener l) {}
				});
		Method m = TMessageServlet.class.getDeclaredMethod("connectMsgServer", RequesterQueue.class, TQueMsg.class,
				HttpServletResponse.class, String.class);
		m.setAccessible(true);
		assertNull(m.invoke(new TMessageServlet(), que, new TQueMsg(), res, "u"));
		assertTrue(out.size() > 0);
	}
}
