package vic.jplan.security.cert;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import vic.jplan.util.TraceLog;

/**
 * Settings of the certificate services, read from ssl.properties by load, and their log output.
 * <pre>
 * store.root             folder of the stores (required)
 * store.type             type of new stores (JKS)
 * store.extension        file extension of new stores (.jks)
 * store.password.length  longest store password allowed (64)
 * store.provider         provider class given to keytool (none)
 * jdk.store.password     password of the JDK stores, use "J" (changeit)
 * common.store.password.&lt;mode&gt;&lt;kbn&gt;  password of the common stores, use "C", e.g. .CK
 * key.algorithm, key.size, cert.validity  of keys made by keytool (RSA, 2048, 365 days)
 * rmi.url                URL the RMI service is bound to (rmi://localhost:1199/CrtWebService)
 * </pre>
 */
public class CertificateConfig {

	private static final String DEFAULT_RMI_URL = "rmi://localhost:1199/CrtWebService";

	private static Properties prop = new Properties();
	private static String rmiUrl = null;
	private static CertMngLogger logger = null;

	private CertificateConfig() {
	}

	/**
	 * Reads the settings file; it replaces the settings read before.
	 */
	public static synchronized void load(String path) throws Exception {
		Properties p = new Properties();
		InputStream in = new FileInputStream(path);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		prop = p;
		debug("[load] Certificate settings are loaded. Path is " + path, null);
	}

	private static String get(String key, String def) {
		String value = prop.getProperty(key);
		if (value == null || value.trim().length() == 0) return def;
		return value.trim();
	}

	public static String getStoreRoot() {
		return get("store.root", ".");
	}

	public static String getDefaultStoreType() {
		return get("store.type", "JKS");
	}

	public static String getDefaultStoreExtention() {
		return get("store.extension", ".jks");
	}

	public static int getStorePasswordLength() {
		try {
			return Integer.parseInt(get("store.password.length", "64"));
		} catch (NumberFormatException e) {
			return 64;
		}
	}

	public static String getStoreProviderClassName() {
		return get("store.provider", null);
	}

	public static String getJdkStorePassword() {
		return get("jdk.store.password", "changeit");
	}

	/**
	 * @param key store mode and store kbn, e.g. "CK"
	 * @return the password, or null if none is set
	 */
	public static String getCommonStorePassword(String key) {
		return get("common.store.password." + key, null);
	}

	public static String getPrivateKeyAlgorithm() {
		return get("key.algorithm", "RSA");
	}

	public static String getPrivateKeySize() {
		return get("key.size", "2048");
	}

	public static String getCertValidityDays() {
		return get("cert.validity", "365");
	}

	/**
	 * A URL set by setRmiUrl wins over the settings file.
	 */
	public static String getRmiUrl() {
		if (rmiUrl != null) return rmiUrl;
		return get("rmi.url", DEFAULT_RMI_URL);
	}

	public static void setRmiUrl(String url) {
		rmiUrl = url;
	}

	public static void setLogger(CertMngLogger log) {
		logger = log;
	}

	public static void error(String msg, Throwable t) {
		if (logger != null) {
			logger.error(msg, t);
		} else {
			TraceLog.println(TraceLog.FATAL, msg, CertificateConfig.class, t);
		}
	}

	public static void warn(String msg, Throwable t) {
		if (logger != null) {
			logger.warn(msg, t);
		} else {
			TraceLog.println(TraceLog.WARNER, msg, CertificateConfig.class, t);
		}
	}

	public static void debug(String msg, Throwable t) {
		if (logger != null) {
			logger.debug(msg, t);
		} else {
			TraceLog.println(TraceLog.DEBUG_1, msg, CertificateConfig.class, t);
		}
	}
}
