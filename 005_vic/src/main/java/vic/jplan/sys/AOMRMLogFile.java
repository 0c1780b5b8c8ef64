package vic.jplan.sys;

import java.io.File;

/**
 * The resource manager log directory (RMDir) of a container. Its records are cut off at a DT
 * check point.
 */
class AOMRMLogFile {

  static String RMDir = null;

  protected AOMRMLogFile(){
    new File(RMDir).mkdirs();
  }

  protected AOMRMLogFile(boolean recovery){
    this();
  }

  protected void truncate(){
  }
}
