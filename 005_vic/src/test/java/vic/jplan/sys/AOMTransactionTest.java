package vic.jplan.sys;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class AOMTransactionTest {

	/**
	 * A line AO's session thread commits its work while the AO's main thread ends its own
	 * transaction: each thread's commit ends only its own (else the session's fails, JFTXX002E).
	 */
	@Test
	public void commitOnOneThreadLeavesTheOtherThreadsTransaction() throws Exception {
		AOMTransaction t = new AOMTransaction("AO");
		t.tx_open();
		assertEquals(0, t.tx_begin());
		CountDownLatch begun = new CountDownLatch(1), committed = new CountDownLatch(1);
		int[] rc = {-2};
		Thread session = new Thread(() -> {
			t.tx_begin();
			begun.countDown();
			try {
				committed.await();
			} catch (InterruptedException e) {
			}
			rc[0] = t.tx_commit();
		});
		session.start();
		begun.await();
		assertEquals(0, t.tx_commit());
		committed.countDown();
		session.join();
		assertEquals(0, rc[0]);
	}
}
