package vic.jplan.sys;

import java.io.File;
import java.io.IOException;

import vic.jplan.tool.PropertiesFile;

/**
 * The framework's properties file (vic.jplan.properties) seen through the AOM entries
 * "vic.aom.<type>.<key>", e.g. get("dir","na") reads vic.aom.dir.na.
 */
public class AOMPropertiesFile extends PropertiesFile {

  /** true on a Windows system */
  protected boolean windows = File.separatorChar == '\\';

  public AOMPropertiesFile() throws SecurityException, IOException {
    super();
  }

  public String getFS(){
    return File.separator;
  }

  public String get(String type, String key){
    return getProperty("vic.aom." + type + "." + key);
  }

  public void put(String type, String key, String value){
    put("vic.aom." + type + "." + key, value);
  }

  /**
   * Sets the AOM directories below the installation directory dir and saves the file.
   */
  public void initialize(String dir) throws IOException {
    String FS = getFS();
    put("vic.aom.dir.inst", dir);
    if(windows){
      put("vic.aom.dir.lib", dir + FS + "JPLAN" + FS + "lib");
    }else{
      put("vic.aom.dir.lib", dir + FS + "lib");
    }
    put("vic.aom.dir.ma", dir + FS + "ma");
    put("vic.aom.dir.na", dir + FS + "na");
    save();
  }
}
