package vic.jplan.sys;

import static org.junit.Assert.fail;

import org.junit.Test;

public class SysDestroyAOTest {

	/** Off an AO (an RMI thread) destroyAO must not return, or "destroyAO(e); continue;" spins. */
	@Test(expected = ThreadDeath.class)
	public void destroyAOOutsideAnAONeverReturns() {
		Sys.destroyAO(new Exception("table error"));
		fail("returned");
	}
}
