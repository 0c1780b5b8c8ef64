package vic.jplan.resource;

import java.nio.charset.Charset;

import vic.jplan.util.SystemManager;

/**
 * Holds the character encoding of the framework's text resources.
 * Until set is called, it comes from the property vic.aom.encoding
 * (see SystemManager), else the JVM default charset.
 */
public class ResourceEncoding {

    /** property naming the default encoding */
    private static final String ENCODING = "vic.aom.encoding";

    /** encoding in use, null until known */
    private static String encoding = null;

    private ResourceEncoding() {
    }

    /**
     * Gets the encoding in use.
     *
     * @return Encoding name.
     */
    public static synchronized String get() {
        if (encoding == null) {
            String enc = null;
            try {
                enc = SystemManager.getProperty(ENCODING);
            }
            catch (Exception e) {
                // e.g. no file access; the JVM default is used.
            }
            encoding = (enc != null && enc.length() > 0) ? enc : Charset.defaultCharset().name();
        }
        return encoding;
    }

    /**
     * Sets the encoding in use.
     *
     * @param enc  Encoding name; null returns to the default.
     */
    public static synchronized void set(String enc) {
        encoding = enc;
    }
}
