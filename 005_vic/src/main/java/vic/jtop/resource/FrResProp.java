/*
 * Wraps a ResourceBundle named with the vic.jtop.resource. prefix, loaded for the LocaleManager
 * locale with an English fallback, and answers missing keys with an empty string.
 */
package vic.jtop.resource;

import java.util.Locale;
import java.util.ResourceBundle;

import vic.jplan.resource.LocaleManager;

public class FrResProp extends FrRes {
	private static String PREFIX = "vic.jtop.resource.";
	private ResourceBundle rb = null;

	protected FrResProp(String fullName) {
		try {
			rb = ResourceBundle.getBundle(PREFIX + fullName, LocaleManager.get());
		} catch (Exception ex) {
			try {
				rb = ResourceBundle.getBundle(PREFIX + fullName, Locale.ENGLISH);
			} catch (Exception e) {
				// If both loads fail, the first error is printed and rb stays null, so getValue
				// always answers empty.
				System.out.println(ex);
			}
		}
	}

	public String getValue(String key) {
		if (rb == null) {
			return new String();
		} else {
			try {
				return rb.getString(key);
			} catch (Exception e) {
				return new String();
			}
		}
	}

}
