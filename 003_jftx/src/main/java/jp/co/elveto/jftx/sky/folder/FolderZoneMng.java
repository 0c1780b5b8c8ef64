package jp.co.elveto.jftx.sky.folder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;

/**
 * Manages the folder zones.
 *
 */
public class FolderZoneMng {
	/** Default pool size. */
	private static int DEFAULT_POOL_SIZE = 20;
	/** Default Zone. */
	private static FolderZone defaultZone = null;
	/** Zone list. */
	private static ArrayList zoneList = new ArrayList();
	/** In use -folder path list. */
	private static ArrayList useList = new ArrayList();
	/** In use folder path to Zone map. */
	private static HashMap useMap = new HashMap();
	/** FolderObject to Zone map. */
	private static HashMap zoneMap = new HashMap();
	/** Last updated on property files time stamp. */
	private static long lastModified = 0;
	/** Lock. */
	private static byte[] LOCK = new byte[0];
	
	static {
		// Initial property file last updated time stamp.
		try {
			// The stamp is taken before load runs, so the first startMonitor does not reload
			// unless the properties change afterwards.
			lastModified = AppBase.getLastModified();
		} catch (Exception ex) {
			lastModified = 0;
		}
		// Default Zone Setting.
		int d = DEFAULT_POOL_SIZE;
		try {
			// A missing or invalid property keeps the default of 20.
			d = AppBase.getIntProperty("timer.max", DEFAULT_POOL_SIZE);
		} catch (Exception e) {
			// No action.
		}
		defaultZone = new FolderZone("defaultZone", d);
		load();
	}
	
	/**
	 * Loads the zone settings from the properties.
	 */
	public static void load() {
		AppBase.info("Loading Zones.");
		int d = DEFAULT_POOL_SIZE;
		try {
			d = AppBase.getIntProperty("timer.max", DEFAULT_POOL_SIZE);
		} catch (Exception ex) {
			AppBase.warn("[DefaultZone] Use default thread count(20) because the setting of thread count is invalid.");
		}
		// setPoolSize ignores values below 1, so a configured 0 leaves the size unchanged and is
		// logged again on every load.
		if (d != defaultZone.getPoolSize()) {
			AppBase.info("[DefaultZone] Thread count changed from " + defaultZone.getPoolSize() + " to " + d + ".");
			defaultZone.setPoolSize(d);
		}
		// Keep the old zone list.
		ArrayList oldZoneList = zoneList;
		zoneList = new ArrayList();
		// Keep the old path list.
		ArrayList oldUseList = useList;
		useList = new ArrayList();
		// Path to zone map.
		useMap = new HashMap();
		
		ArrayList deleteZones = new ArrayList();
		ArrayList createZones = new ArrayList();
		
		String[] zones = null;
		try {
			zones = AppBase.getSubList("timer.max");
		} catch (Exception ex) {
			AppBase.warn("failed in loading timer.max.", ex);
		}
		if (zones == null) {
			zones = new String[0];
		}
		for (int i=0; i<oldZoneList.size(); i++) {
			deleteZones.add(oldZoneList.get(i));
		}
		for (int i=0; i<zones.length; i++) {
			// substring(10) strips the 10-character prefix "timer.max.", so the key
			// "timer.max.zoneA" yields zone name "zoneA".
			String zoneName = zones[i].substring(10);
			if (zoneName != null) {
				boolean isNewZone = true;
				for (int j=0; j<deleteZones.size(); j++) {
					FolderZone zone = (FolderZone)deleteZones.get(j);
					if (zoneName.equals(zone.getName())) {
						// Removing the match and breaking at once keeps the shifted indexes from
						// mattering.
						deleteZones.remove(j);
						zoneList.add(zone);
						isNewZone = false;
						break;
					}
				}
				if (isNewZone == true) {
					// New Zone.
					createZones.add(zoneName);
				}
			}
		}
		ArrayList timerList = new ArrayList();
		ArrayList waitingList = new ArrayList();
		for (int i=0; i<deleteZones.size(); i++) {
			FolderZone zone = (FolderZone)deleteZones.get(i);
			// Each removed zone's destroy waits up to 5 seconds. Its timer and waiting entries are
			// collected only after that wait.
			zone.destroy();
			AppBase.info("[" + zone.getName() + "] Destroyed.");
			// Take over.
			timerList.addAll(zone.getTimerList());
			waitingList.addAll(zone.getWaitingList());
		}
		for (int i=0; i<zones.length; i++) {
			String zoneName = zones[i].substring(10);
			if (zoneName == null) {
				continue;
			}
			try {
				// Thread count.
				d = DEFAULT_POOL_SIZE;
				try {
					d = AppBase.getIntProperty("timer.max." + zoneName, DEFAULT_POOL_SIZE);
				} catch (Exception ex) {
					AppBase.warn("[" + zoneName + "] Use default thread count(20) because the setting of thread count is invalid.");
				}
				// Zones.
				FolderZone zone = null;
				if (!createZones.contains(zoneName)) {
					for (int j=0; j<zoneList.size(); j++) {
						FolderZone tmpZone = (FolderZone)zoneList.get(j);
						if (zoneName.equals(tmpZone.getName())) {
							zone = tmpZone;
							// Thread count.
							if (d != zone.getPoolSize()) {
								AppBase.info("[" + zoneName + "] Thread count changed from " + zone.getPoolSize() + " to " + d + ".");
								zone.setPoolSize(d);
							}
							break;
						}
					}
					if (zone == null) {
						continue;
					}
				} else {
					zone = new FolderZone(zoneName, d);
					AppBase.info("[" + zoneName + "] Created. Thread count is " + d + ".");
					zoneList.add(zone);
				}
				// Paths of the zone.
				String[] paths = AppBase.getSubList("timer.max." + zoneName);
				if (paths == null || paths.length == 0) {
					AppBase.warn("[" + zoneName + "] There is no path.");
					continue;
				}
				for (int j=0; j<paths.length; j++) {
					String path = AppBase.getProperty(paths[j]);
					path = SkyUtils.convertPath(path);
					if (path == null || path.length() == 0) {
						AppBase.warn("[" + zoneName + "] The setting of path does not found.");
						continue;
					} else {
						useList.add(path);
						useMap.put(path, zone);
					}
				}
			} catch (Exception ex) {
				AppBase.warn("Unable to load FolderZone [" + zoneName + "].", ex);
			}
		}
		
		// Reverse order puts longer paths before their prefixes, for example "/a/b" before "/a".
		// That way the first startsWith match in getZone is the most specific zone.
		Collections.sort(useList, Collections.reverseOrder());
		
		// Clearing the cache before the take-over makes getZone resolve again against the new
		// paths, so no object is handed back its destroyed zone.
		zoneMap.clear();
		// Take over for a timer.
		for (int i=0; i<timerList.size(); i++) {
			FolderMonitorSchedule fms = (FolderMonitorSchedule)timerList.get(i);
			FolderObject fo = fms.getFolderObject();
			if (fo != null) {
				FolderZone zone = getZone(fo);
				zone.addTimerList(fo, fms);
			}
		}
		// Take over for WaitList.
		for (int i=0; i<waitingList.size(); i++) {
			FolderObject fo = (FolderObject)waitingList.get(i);
			if (fo != null) {
				FolderZone zone = getZone(fo);
				zone.addWaitQueue(fo);
			}
		}
		oldZoneList.clear();
		oldUseList.clear();
		deleteZones.clear();
		createZones.clear();
		timerList.clear();
		waitingList.clear();
	}
	/**
	 * Returns the zone for the folder object.
	 * @param folderObject folderObject.
	 * @return Zone .
	 */
	public static FolderZone getZone(FolderObject folderObject) {
		// Cached objects keep their zone until the next load or removeFolderObject. Objects with
		// an empty or unmatched path are cached under defaultZone.
		FolderZone zone = (FolderZone)zoneMap.get(folderObject);
		if (zone != null) {
			return zone;
		}
		String folderPath = SkyUtils.convertPath(folderObject.getFolderPath());
		if (folderPath == null || folderPath.length() == 0) {
			return defaultZone;
		}
		String useFolder = null;
		Iterator itr = useList.iterator();
		while(itr.hasNext()) {
			String usePath = itr.next().toString();
			usePath = SkyUtils.convertPath(usePath);
			if (folderPath.startsWith(usePath)) {
				useFolder = usePath;
				break;
			}
		}
		if (useFolder != null) {
			zone = (FolderZone)useMap.get(useFolder);
			if (zone != null) {
				zoneMap.put(folderObject, zone);
				return zone;
			}
		}
		zoneMap.put(folderObject, defaultZone);
		return defaultZone;
	}
	/**
	 * Starts monitoring the folder object in its zone.
	 * Reloads the zones when the properties have changed.
	 * @param folderObject Folder Object.
	 */
	public static void startMonitor(FolderObject folderObject) {
		if (folderObject == null) {
			AppBase.warn("folderObject is null.");
			return;
		}
		long cur = AppBase.getLastModified();
		// The comparison outside the lock avoids locking on every call. The recheck under LOCK
		// ensures only one thread reloads, and the stamp is stored only after load finishes.
		if (cur != lastModified) {
			synchronized(LOCK) {
				// 二重チェックより.
				cur = AppBase.getLastModified();
				if (cur != lastModified) {
					load();
					lastModified = cur;
				}
			}
		}
		synchronized(LOCK) {
			FolderZone zone = getZone(folderObject);
			if (zone == null) {
				AppBase.warn("zone is null.");
				return;
			}
			zone.execute(folderObject);
		}
	}
	/**
	 * Stops monitoring.
	 */
	public static void stopMonitoring() {
		// defaultZone is never in zoneList, so it is destroyed on its own, with or without other zones.
		synchronized(LOCK) {
			defaultZone.destroy();
		}
		if (zoneList == null || zoneList.size() == 0) {
			AppBase.warn("zoneList is null or size is 0");
			return;
		}
		synchronized(LOCK) {
			if (zoneList == null || zoneList.size() == 0) {
				AppBase.warn("zoneList is null or size is 0");
				return;
			}
			FolderZone tmpZone = null;
			int zoneListSize = zoneList.size();
			// Each pass takes index 0 because the previous head was removed.
			for (int i=0; i<zoneListSize; i++) {
				tmpZone = (FolderZone)zoneList.get(0);
				if (tmpZone != null) {
					tmpZone.destroy();
				}
				zoneList.remove(tmpZone);
			}
		}
	}
	/**
	 * Cancels monitoring of the folder object in its zone.
	 * @param folderObject folderObject.
	 * @return true if monitoring of the folder object is stopped.
	 */
	public static boolean isStopMonitoring(FolderObject folderObject) {
		if (folderObject == null) {
			AppBase.warn("folderObject is null.return true");
			return true;
		} else if (zoneMap.get(folderObject) == null) {
			AppBase.warn("zoneMap.get(" + folderObject + ") is null.return true");
			return true;
		}
		synchronized(LOCK) {
			FolderZone tempZone = (FolderZone)zoneMap.get(folderObject);
			if (tempZone == null) {
				AppBase.info("zoneMap.get(" + folderObject + ") is null.return true");
				return true;
			}
			AppBase.info("return tempZone.isCancel(" + folderObject + ");");
			// isCancel returns true in every case.
			return tempZone.isCancel(folderObject);
		}
	}
	/**
	 * Removes the folder object from the zone map.
	 * @param folderObject folderObject.
	 */
	public static void removeFolderObject(FolderObject folderObject) {
		if (folderObject == null) {
			AppBase.warn("folderObject is null.");
			return;
		} else if (zoneMap.get(folderObject) == null) {
			AppBase.warn("zoneMap.get(" + folderObject + ") is null.");
			return;
		}
		synchronized(LOCK) {
			if (zoneMap.get(folderObject) == null) {
				AppBase.warn("zoneMap.get(" + folderObject + ") is null.");
				return;
			}
			zoneMap.remove(folderObject);
		}
		
	}
}
