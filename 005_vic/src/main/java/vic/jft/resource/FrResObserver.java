/*
 * Registered with LocaleManager by FrRes; its clear() empties the FrRes cache.
 */
package vic.jft.resource;

import vic.jplan.resource.LocaleObserver;

public class FrResObserver implements LocaleObserver {
	
	public void clear() {
		FrRes.clear();
	}
}
