package vic.jplan.net;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a layer's settings file (java.util.Properties format) and hands the values to the layer.
 * Each layer has its own subclass that knows the keys.
 */
public abstract class PropertiesLoader {
  protected SessionLayer layer = null;
  protected Properties properties = null;

  public PropertiesLoader(SessionLayer layer) {
    this.layer = layer;
  }

  /**
   * Reads the file and applies it to the layer.
   */
  public abstract void load(String filename) throws Exception;

  protected Properties read(String filename) throws IOException {
    Properties p = new Properties();
    InputStream in = new FileInputStream(filename);
    try {
      p.load(in);
    } finally {
      in.close();
    }
    properties = p;
    return p;
  }

  /**
   * The value of the key, trimmed; InsufficientPropertiesException when it is missing.
   */
  protected String getString(String key) throws InsufficientPropertiesException {
    String v = (properties == null) ? null : properties.getProperty(key);
    if (v == null) throw new InsufficientPropertiesException("property not found: " + key);
    return v.trim();
  }

  protected String getString(String key, String def) {
    String v = (properties == null) ? null : properties.getProperty(key);
    return (v == null) ? def : v.trim();
  }

  protected int getInt(String key, int def) {
    String v = getString(key, null);
    if (v == null || v.length() == 0) return def;
    return Integer.parseInt(v);
  }

  protected boolean getBoolean(String key, boolean def) {
    String v = getString(key, null);
    if (v == null || v.length() == 0) return def;
    return "true".equalsIgnoreCase(v) || "on".equalsIgnoreCase(v) || "yes".equalsIgnoreCase(v);
  }

  public Properties getProperties() { return properties; }
}
