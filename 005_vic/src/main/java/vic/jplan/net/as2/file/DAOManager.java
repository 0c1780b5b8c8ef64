/*
 * Picks the DAOHandler for a data access object. It checks the object's class, then that class's
 * directly declared interfaces, then each superclass in turn. Each name is looked up in a map
 * built from the "DAO.<class name>" entries of the common properties. A map value starts as a
 * handler class name and is replaced by a created instance on first use. The map is never changed
 * in place: each change builds a copy and swaps it into the volatile field, so the unlocked lookup
 * always sees a complete map.
 */
package vic.jplan.net.as2.file;

import java.util.Enumeration;
import java.util.HashMap;

import vic.jplan.net.as2.resource.AS2Properties;
import vic.jplan.net.as2.resource.AS2PropertiesManager;

/**
 * 这是获取DAOHandler的类，根据数据访问对象的类型（其类、父类及接口），
 * 按照公共配置中"DAO.<类名>"的设置确定应该向用户返回的DAOHandler实现类，
 * 例如与InputStream相对的DAOHandler实现类为InputStreamDAOHandler。
 */
public class DAOManager {

	/**
	 * Keyed by class or interface name; each value is either a handler class name or a created
	 * DAOHandler. It stays null until the first locked call loads it.
	 */
	private static volatile HashMap<String, Object> handlers = null;

	private static byte LOCK[] = new byte[0];

	public static DAOHandler get(Object dao) throws AS2DAOException {
		if (dao == null)
			throw new AS2DAOException("File.NoDAO");
		Object obj = null;
		Class clazz = dao.getClass();
		String cn = null;
		// Lock-free path: it returns only when the matching entry is already an instance. A
		// class-name string falls through to the locked path to be instantiated.
		if (handlers != null) {
			for (; clazz != null; clazz = clazz.getSuperclass()) {
				cn = clazz.getName();
				obj = handlers.get(cn);
				if (obj != null)
					break;
				// Only interfaces declared directly by this class are checked, not the interfaces
				// those interfaces extend.
				Class is[] = clazz.getInterfaces();
				if (is == null)
					continue;
				for (int i = 0; i < is.length; i++) {
					cn = is[i].getName();
					obj = handlers.get(cn);
					if (obj != null)
						break;
				}
				if (obj != null)
					break;
			}
			if (obj == null)
				throw new AS2DAOException("File.NoHandler", dao.getClass()
						.getName());
			if (obj instanceof DAOHandler)
				return (DAOHandler) obj;
		}
		synchronized (LOCK) {
			if (handlers == null)
				loadHandlers();
			for (clazz = dao.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
				cn = clazz.getName();
				obj = handlers.get(cn);
				if (obj != null)
					break;
				Class is[] = clazz.getInterfaces();
				if (is == null)
					continue;
				for (int i = 0; i < is.length; i++) {
					cn = is[i].getName();
					obj = handlers.get(cn);
					if (obj != null)
						break;
				}
				if (obj != null)
					break;
			}
			if (obj == null)
				throw new AS2DAOException("File.NoHandler", dao.getClass()
						.getName());
			if (obj instanceof DAOHandler)
				return (DAOHandler) obj;
			DAOHandler c = null;
			try {
				c = (DAOHandler) Class.forName((String) obj)
						.getDeclaredConstructor().newInstance();
			} catch (Exception ex) {
				// If a handler class fails to load or construct, its entry is removed. Later
				// lookups for that name then continue to superclasses or interfaces, or report
				// that no handler exists.
				HashMap<String, Object> copy = new HashMap<String, Object>(handlers);
				copy.remove(cn);
				handlers = copy;
				throw new AS2DAOException("File.NoHandler", cn);
			}
			HashMap<String, Object> copy = new HashMap<String, Object>(handlers);
			copy.put(cn, c);
			handlers = copy;
			return c;
		}
	}

	private static void loadHandlers() {
		HashMap<String, Object> map = new HashMap<String,Object>();
		AS2Properties p = AS2PropertiesManager.getCommon();
		Enumeration e = p.propertyNames();
		String name = null;
		while (e.hasMoreElements()) {
			name = (String) e.nextElement();
			if ((name == null) || (name.length() == 0))
				continue;
			if (!name.startsWith("DAO."))
				continue;
			// For example, "DAO.java.io.File" yields the key "java.io.File". Entries with an empty
			// class name or an empty value are skipped.
			String className = name.substring(4);
			if ((className == null) || (className.length() == 0))
				continue;
			String value = p.getProperty(name);
			if ((value == null) || (value.length() <= 0))
				continue;
			map.put(className, value);
		}
		handlers = map;
	}
}
