package vic.jplan.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings as key=value lines (the properties file format); as a Map it can be merged with
 * settings from the command line.
 */
public class IniFile extends Properties {

  public IniFile() {
    super();
  }

  public IniFile(String fileName) throws IOException {
    super();
    InputStream in = new FileInputStream(fileName);
    try {
      load(in);
    } finally {
      in.close();
    }
  }
}
