/*
 * Uses a lookup thread and a reset thread against a port nobody listens on. The test passes only
 * if reset ends within five seconds.
 */
package jp.co.elveto.jftx.xml.wsdl.skyweb;

import static org.junit.Assert.assertFalse;

import java.net.ServerSocket;

import org.junit.Test;

public class CrtWebServiceCacheMngTest {

	/** While a lookup waits to retry an unreachable registry, reset goes on without waiting for it. */
	@Test
	public void resetDoesNotWaitForLookupRetry() throws Exception {
		// Port 0 yields a free port; closing the socket leaves it with no listener, so the RMI
		// lookup cannot connect.
		ServerSocket free = new ServerSocket(0);
		final String url = "rmi://127.0.0.1:" + free.getLocalPort() + "/CrtService";
		free.close();
		Thread lookup = new Thread() {
			public void run() {
				try {
					CrtWebServiceCacheMng.getRmtObj(url);
				} catch (Exception e) {
				}
			}
		};
		lookup.start();
		// Gives the lookup time to fail and start waiting before reset is called.
		Thread.sleep(1000);
		Thread reset = new Thread() {
			public void run() {
				CrtWebServiceCacheMng.reset();
			}
		};
		reset.start();
		reset.join(5000);
		try {
			assertFalse(reset.isAlive());
		} finally {
			// The lookup is interrupted before the unbounded joins so that its wait can end.
			lookup.interrupt();
			lookup.join();
			reset.join();
		}
	}
}
