package jp.co.elveto.jftx.xml.wsdl.jftweb.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the jftweb web services. JftwebInitConfigServlet loads the file named by its
 * init-param "properties"; until then the resource jftweb.properties on the class path is read.
 * Keys read by the services: RMI.url, RMI.user, UnReceiveFile.count.FLSTS, hulft.sd.file.delete,
 * and the DB.* keys of JftwebInitConfigServlet.
 */
public class JftwebProperties {

    private static Properties prop = null;

    /**
     * Loads the settings from a file; they replace the ones loaded before.
     */
    public static synchronized void load(String file) throws Exception {
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            p.load(in);
        } finally {
            in.close();
        }
        prop = p;
    }

    /**
     * Returns the value of a key, or null when it is not set.
     */
    public static synchronized String getProperty(String key) {
        if (prop == null) {
            prop = new Properties();
            InputStream in = JftwebProperties.class.getClassLoader().getResourceAsStream("jftweb.properties");
            if (in != null) {
                try {
                    prop.load(in);
                } catch (Exception e) {
                    // an unreadable resource leaves the settings empty
                } finally {
                    try { in.close(); } catch (Exception e) {}
                }
            }
        }
        return prop.getProperty(key);
    }
}
