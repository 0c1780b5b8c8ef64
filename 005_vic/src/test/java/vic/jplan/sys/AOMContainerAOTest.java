package vic.jplan.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AOMContainerAOTest {

	/** With the default flags the saved state follows the AO, and destroy removes it. */
	@Test
	public void destroyRemovesTheSavedState() {
		AOProperty aop = new AOProperty("TESTAO");
		aop.addAOMProperty("AOName = TESTAO");
		AOMContainerAO a = new AOMContainerAO(aop);
		a.setState("ACTIVE");
		assertEquals("ACTIVE", AOMAOStatusManager.getStatus("TESTAO"));
		a.destroy();
		assertNull(AOMAOStatusManager.getStatus("TESTAO"));
	}
}
