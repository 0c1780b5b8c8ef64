package vic.jplan.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * A properties file delivered with the program and read through a URL relative to a base, e.g.
 * an applet's code base and "resource/monitor.properties". A file that cannot be read leaves the
 * properties empty, so every key gives its default.
 */
public class BundledPropertiesFile {

  private Properties props = new Properties();

  public BundledPropertiesFile(URL base, String path) {
    try {
      InputStream in = new URL(base, path).openStream();
      try {
        props.load(in);
      } finally {
        in.close();
      }
    } catch (Exception e) {
      TraceLog.println(TraceLog.WARNER, "Properties not read: " + base + " " + path, null, e);
    }
  }

  /**
   * The value, or null when the key is missing.
   */
  public String getValue(String key) {
    return props.getProperty(key);
  }

  public String getValue(String key, String def) {
    return props.getProperty(key, def);
  }

  /**
   * The value as a number; def when the key is missing or not a number.
   */
  public int getIntValue(String key, int def) {
    String s = props.getProperty(key);
    if (s == null) return def;
    try {
      return Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return def;
    }
  }
}
