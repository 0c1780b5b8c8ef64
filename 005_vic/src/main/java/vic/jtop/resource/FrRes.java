/*
 * Keeps one lazily created FrResProp per namespace, keyed by the namespace plus ".LocalStrings",
 * and answers key lookups through it. A locale observer registered in the static block can empty
 * the cache so entries are rebuilt.
 */
package vic.jtop.resource;

import java.util.Hashtable;

import vic.jplan.resource.LocaleManager;

public abstract class FrRes {
	private static Hashtable resources = new Hashtable();
	private final static String LOCAL_FILE_NAME = "LocalStrings";
	static {
		LocaleManager.addObserver(new FrResObserver());
	}

	abstract public String getValue(String key);

	public static String getValue(String ns, String key) {
		FrRes fr = get(ns);
		if (fr == null) {
			// Callers get an empty string rather than null when no object exists for the
			// namespace.
			return new String();
		} else {
			return fr.getValue(key);
		}
	}

	public static FrRes get(String ns) {
		String rsKey = ns + "." + LOCAL_FILE_NAME;
		if (resources.containsKey(rsKey)) {
			return (FrRes) resources.get(rsKey);
		} else {
			// Rechecks under the lock so that concurrent misses store only one object.
			synchronized (resources) {
				if (resources.containsKey(rsKey)) {
					return (FrRes) resources.get(rsKey);
				} else {
					FrRes fr = null;
					try {
						fr = new FrResProp(rsKey);
					} catch (Exception e) {
					}
					if (fr == null) {
						return null;
					} else {
						resources.put(rsKey, fr);
						return fr;
					}
				}
			}
		}
	}

	public static void clear() {
		synchronized (resources) {
			resources.clear();
		}
	}
}
