package vic.jplan.db;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

/**
 * Settings of the DB layer.
 * <ul>
 * <li>Template paths: packages (dotted) under which QueryParser looks for
 * <code>&lt;path&gt;/&lt;dbName&gt;/&lt;DBTable class&gt;.query</code> on the class path. The
 * built-in path vic.jplan.resource.sql comes first, then the comma-separated paths of the key
 * vic.aom.dir.sql (vic.jplan.properties or a system property), then those added by
 * addTemplatePath.</li>
 * <li>Error handles and character maps from the resource vic/jplan/db/DBConfig.properties:
 * <code>&lt;dbName&gt;.ERR.&lt;code&gt;=Exception[,class]</code> or
 * <code>return[,value]</code>; <code>&lt;dbName&gt;.&lt;map&gt;.&lt;n&gt;=&lt;char&gt;,&lt;text&gt;</code>
 * with map SANITIZE, AP_TO_DB or DB_TO_AP.</li>
 * </ul>
 */
public class DBConfig {

	/** resource holding error handles and character maps */
	private static final String CONFIG = "vic/jplan/db/DBConfig.properties";
	/** template path of the framework's own tables */
	private static final String DEFAULT_PATH = "vic.jplan.resource.sql";

	private static final List templatePath = new ArrayList();
	private static final Properties config = new Properties();

	static {
		templatePath.add(DEFAULT_PATH);
		String dirs = SystemManager.getProperty("vic.aom.dir.sql");
		if (dirs != null) {
			String[] s = dirs.split(",");
			for (int i = 0; i < s.length; i++) {
				String p = s[i].trim();
				if (p.length() != 0 && !templatePath.contains(p)) templatePath.add(p);
			}
		}
		InputStream in = DBConfig.class.getClassLoader().getResourceAsStream(CONFIG);
		if (in != null) {
			try {
				config.load(in);
			} catch (Exception e) {
				TraceLog.println(TraceLog.WARNER, "load " + CONFIG + " failed.", DBConfig.class, e);
			} finally {
				try { in.close(); } catch (Exception e) {}
			}
		}
	}

	/**
	 * Returns a copy of the template paths in search order.
	 */
	public static List getTemplatePath() {
		synchronized (templatePath) {
			return new ArrayList(templatePath);
		}
	}

	/**
	 * Adds a template path (dotted package name); a path already known is not added again.
	 */
	public static void addTemplatePath(String path) throws DBException {
		if (path == null || path.trim().length() == 0) {
			throw new DBException("Template path is empty.");
		}
		synchronized (templatePath) {
			if (!templatePath.contains(path.trim())) templatePath.add(path.trim());
		}
	}

	/**
	 * Returns the action for an error code of a database ("Exception,class", "return,value"), or
	 * null when none is set.
	 */
	public static String getErrHandle(String dbName, String code) {
		return config.getProperty(dbName + ".ERR." + code);
	}

	/**
	 * Returns the character map made of the entries of a database whose names match regex: the
	 * key is the one character to replace, the value its replacement.
	 */
	public static Hashtable getCharMapList(String dbName, String regex) {
		Hashtable map = new Hashtable();
		String pfx = dbName + ".";
		for (Enumeration e = config.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			if (!name.startsWith(pfx) || !name.substring(pfx.length()).matches(regex)) continue;
			String v = config.getProperty(name);
			if (v.length() < 2) continue;
			map.put(v.substring(0, 1), v.substring(2));
		}
		return map;
	}
}
