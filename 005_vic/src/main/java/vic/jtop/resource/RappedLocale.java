/*
 * toString returns the display text found under the locale's name in the monitor namespace, while
 * getLocaleString keeps the raw name.
 */
package vic.jtop.resource;

import java.util.Locale;

public class RappedLocale {
	private Locale locale = null;

	protected RappedLocale(Locale locale) {
		this.locale = locale;
	}

	protected Locale getLocale() {
		return locale;
	}

	public String getLocaleString() {
		return locale.toString();
	}

	public String toString() {
		return FrRes.getValue("monitor", locale.toString());
	}
}
