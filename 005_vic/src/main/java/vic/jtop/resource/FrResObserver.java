/*
 * Forwards the locale observer's clear callback to FrRes, emptying its cached lookups.
 */
package vic.jtop.resource;

import vic.jplan.resource.LocaleObserver;

public class FrResObserver implements LocaleObserver {

	/**
	 * @see vic.jplan.resource.LocaleObserver#clear()
	 */
	@Override
	public void clear() {
		FrRes.clear();
	}

}
