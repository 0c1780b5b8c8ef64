/*
 * Loads four English resource bundles and fails when two keys of one bundle map to the same text;
 * it also reads two monitor keys through FrRes.
 */
package vic.jtop.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/** The menus dispatch by comparing label texts, so no two keys of a screen bundle may share a text. */
public class LocalStringsDistinctTest {

	private static void assertDistinct(String name) {
		ResourceBundle rb = ResourceBundle.getBundle(name, Locale.ENGLISH);
		HashMap<String, String> seen = new HashMap<String, String>();
		for (Enumeration<String> e = rb.getKeys(); e.hasMoreElements();) {
			String key = e.nextElement();
			// put returns the key that held this text before, or null the first time, so a
			// non-null value names the clashing key.
			String other = seen.put(rb.getString(key), key);
			assertNull(name + ": " + key + " and " + other + " share a text", other);
		}
	}

	@Test
	public void bundlesHaveDistinctTexts() {
		assertDistinct("vic.jtop.resource.monitor.LocalStrings");
		assertDistinct("vic.jft.resource.monitor.LocalStrings");
		assertDistinct("vic.jtop.resource.message.LocalStrings");
		assertDistinct("vic.jplan.resource.swing.LocalStrings");
	}

	@Test
	public void menuButtonsReadThroughFrRes() {
		assertEquals("Domain", FrRes.getValue("monitor", "BTN_DOMAIN"));
		// An unknown key reads as an empty string through FrRes, not as null or an exception.
		assertEquals("", FrRes.getValue("monitor", "NO_SUCH_KEY"));
	}
}
