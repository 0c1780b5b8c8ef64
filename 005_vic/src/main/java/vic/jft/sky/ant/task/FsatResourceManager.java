/*
 * Process-wide registry of FuResource objects by key, held in a static Hashtable. A null key or
 * resource is not stored, and a null key looks up as null.
 */
package vic.jft.sky.ant.task;

import java.util.Hashtable;

import vic.jft.util.FuResource;

public class FsatResourceManager {
	// リソース
	private static Hashtable map = new Hashtable();

	public static void setResource(String key, FuResource resource) {
		if (key != null && resource != null) {
			map.put(key, resource);
		}
	}

	public static FuResource getResource(String key) {
		if (key != null) {
			return (FuResource)map.get(key);
		} else {
			return null;
		}
	}

}
