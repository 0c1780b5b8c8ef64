package vic.jplan.protect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A properties file of the launcher (license.properties).
 */
class AppProperties extends Properties {

    private static final long serialVersionUID = 1L;

    void load(File f) throws IOException {
	InputStream in = new FileInputStream(f);
	try {
	    load(in);
	} finally {
	    in.close();
	}
    }

    /**
     * "true" or "false" (any case, blanks trimmed); def when the key is missing or holds another value.
     */
    boolean getBooleanValue(String key, boolean def) {
	String v = getProperty(key);
	if (v == null) return def;
	v = v.trim();
	if (v.equalsIgnoreCase("true")) return true;
	if (v.equalsIgnoreCase("false")) return false;
	return def;
    }
}
