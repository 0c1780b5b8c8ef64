package vic.jft.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A properties file read once from a file path.
 */
public class FuPropertiesResource {

  private final Properties properties = new Properties();

  /**
   * Reads the properties file.
   *
   * @param path
   *          path of the properties file
   * @throws IOException
   *           the file can not be read
   */
  public FuPropertiesResource(String path) throws IOException {
    InputStream in = new FileInputStream(path);
    try {
      properties.load(in);
    } finally {
      in.close();
    }
  }

  /**
   * @return the value of the key, or null when the key is not set
   */
  public String getValue(String key) {
    return properties.getProperty(key);
  }

  /**
   * @return the value of the key, or defaultValue when the key is not set
   */
  public String getValue(String key, String defaultValue) {
    return properties.getProperty(key, defaultValue);
  }
}
