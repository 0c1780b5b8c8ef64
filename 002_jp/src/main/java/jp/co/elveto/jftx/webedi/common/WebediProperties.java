package jp.co.elveto.jftx.webedi.common;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * WebediProperties
 *  The WebEDI properties file named by InitConfigServlet's init-param "properties"
 *  (property.reload.time, service.startTime, service.endTime, language.default,
 *  language.supported). The values are static: the last file loaded serves every caller.
 */
public class WebediProperties {

    private static Properties prop = new Properties();

    /**
     * Loads the given file.
     * @param file properties file
     */
    public WebediProperties(String file) throws Exception {
        load(file);
    }

    /**
     * Loads (or reloads) the given file; its values replace the ones loaded before.
     * @param path properties file
     */
    public static void load(String path) throws Exception {
        Properties p = new Properties();
        InputStream in = new FileInputStream(path);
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
    public static String getProperty(String key) {
        return prop.getProperty(key);
    }
}
