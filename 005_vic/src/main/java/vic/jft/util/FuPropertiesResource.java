package vic.jft.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A properties file read once from a file path.
 */
public class FuPropertiesResource extends FuResource {

  private final Properties properties = new Properties();

  private final String path;

  /**
   * Reads the properties file.
   *
   * @param path
   *          path of the properties file
   * @throws IOException
   *           the file can not be read
   */
  public FuPropertiesResource(String path) throws IOException {
    this.path = path;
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

  /**
   * Reads the file again.
   */
  public void reload() throws Exception {
    InputStream in = new FileInputStream(path);
    try {
      properties.clear();
      properties.load(in);
    } finally {
      in.close();
    }
  }

  /**
   * @return the path of the properties file
   */
  public String getBaseName() {
    return path;
  }
}
