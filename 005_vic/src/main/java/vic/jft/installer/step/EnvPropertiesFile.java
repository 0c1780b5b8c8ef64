/*
 * Persists zone records in a single properties file, one group of keys per zone number:
 * "zone<no>.id", ".name", ".ip", ".port" and ".domain". The constructor creates the directory if
 * it is missing and loads the file if it exists. The per-field setters and getters build keys
 * through getKeyString, and store writes the whole table back to the same file. Zone numbers start
 * at 1; getMaxZoneNo derives the highest one from the id keys for exists and getZoneIdMap.
 */
package vic.jft.installer.step;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Zone settings stored as zone&lt;no&gt;.id/name/ip/port/domain properties.
 */
public class EnvPropertiesFile extends Properties {

	/**
	 * プロパティファイル
	 */
	private File file = null;


	public EnvPropertiesFile(String filePath, String filename) throws IOException {
		file = new File(filePath, filename);
		// Only the directory is created here; the file itself first appears when store is called.
		if (! new File(filePath).isDirectory() ) {
			new File(filePath).mkdirs();
		}
		// A missing file leaves the table empty.
		if(file.exists()) {
			FileInputStream in = new FileInputStream(file);
			try {
				load(in);
			} finally {
				in.close();
			}
		}
	}

	public void setZone(int zoneNo, String id, String name, String ip, String port, String domain) {
		setId(zoneNo, id);
		setName(zoneNo, name);
		setIp(zoneNo, ip);
		setPort(zoneNo, port);
		setDomain(zoneNo, domain);
	}

	public void removeZone(int zoneNo) {
		remove(getKeyString(zoneNo) + ".id");
		remove(getKeyString(zoneNo) + ".name");
		remove(getKeyString(zoneNo) + ".ip");
		remove(getKeyString(zoneNo) + ".port");
		remove(getKeyString(zoneNo) + ".domain");
	}

	public void setId(int zoneNo, String id) {
		setProperty(getKeyString(zoneNo) + ".id", id);
	}

	public String getId(int zoneNo) {
		return getProperty(getKeyString(zoneNo) + ".id");
	}

	public void setName(int zoneNo, String name) {
		setProperty(getKeyString(zoneNo) + ".name", name);
	}

	public String getName(int zoneNo) {
		return getProperty(getKeyString(zoneNo) + ".name");
	}

	public void setIp(int zoneNo, String ip) {
		setProperty(getKeyString(zoneNo) + ".ip", ip);
	}

	public String getIp(int zoneNo) {
		return getProperty(getKeyString(zoneNo) + ".ip");
	}

	public void setPort(int zoneNo, String port) {
		setProperty(getKeyString(zoneNo) + ".port", port);
	}

	public String getPort(int zoneNo) {
		return getProperty(getKeyString(zoneNo) + ".port");
	}

	public void setDomain(int zoneNo, String domain) {
		setProperty(getKeyString(zoneNo) + ".domain", domain);
	}

	public String getDomain(int zoneNo) {
		return getProperty(getKeyString(zoneNo) + ".domain");
	}

	public int getNewZoneNo() {
		// Returns the first number with no id. For example, ids at 1, 2 and 4 give 3.
		int i=1;
		while (getId(i) != null) i++;
		return i;
	}

	public boolean exists(String id) {
		int maxNo = getMaxZoneNo();
		if (maxNo == 0) return false;
		for (int i=1; i<=maxNo; i++) {
			if (id.equals(getId(i))) return true;
		}
		return false;
	}

	public TreeMap getZoneIdMap() {
		int maxNo = getMaxZoneNo();
		// With no zones this returns null rather than an empty map, so callers must check for it.
		if (maxNo == 0) return null;
		String id = null;
		TreeMap map = new TreeMap();
		// Keys are decimal strings, so the TreeMap sorts them as text: "10" comes before "2".
		for (int i=1; i<=maxNo; i++) {
			id = getId(i);
			if (id != null) {
				map.put(Integer.toString(i), id);
			}
		}
		return map;
	}

	/**
	 * Highest zone number found in the "zone&lt;no&gt;.id" keys.
	 */
	private int getMaxZoneNo() {
		int maxNo = 0;
		for (Enumeration e=keys(); e.hasMoreElements();) {
			String key = e.nextElement().toString();
			int to = key.indexOf(".id");
			if (to != -1) {
				// Expects every key containing ".id" to look like "zone<no>.id"; for example,
				// "zone12.id" yields 12. Any other such key makes parseInt throw
				// NumberFormatException.
				int zoneNo = Integer.parseInt(key.substring(4,to));
				if (maxNo < zoneNo) maxNo = zoneNo;
			}
		}
		return maxNo;
	}

	private String getKeyString(int no){
		return "zone" + no;
	}

	public void store() throws IOException {
		// Overwrites the file with the full table and no header comment.
		FileOutputStream out = new FileOutputStream(file);
		try {
			store(out, null);
		} finally {
			out.close();
		}
	}

}
