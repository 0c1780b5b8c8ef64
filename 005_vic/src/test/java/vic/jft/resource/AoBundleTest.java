package vic.jft.resource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AoBundleTest {

	/** The monitor AOs send their operation log to the log AO named by ao.System. */
	@Test
	public void aoBundlesResolve() {
		assertEquals("LogSrvc", FrRes.getValue(FrResSfx.SYSTEM, "LOGAO"));
		assertEquals(FrRes.getValue(FrResSfx.CONTROL, "SIME_AO"), FrRes.getValue(FrResSfx.HOOKUP, "SIME_AO"));
	}
}
