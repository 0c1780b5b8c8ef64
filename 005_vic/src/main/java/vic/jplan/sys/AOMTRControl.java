package vic.jplan.sys;

import java.io.File;

/**
 * The transfer directory (TRDir) of a process: one store directory per recipient AO.
 */
class AOMTRControl {

  static String TRDir = null;

  protected AOMTRControl(){
    new File(TRDir).mkdirs();
  }

  protected String getStoreDir(AOName to){
    File d = new File(TRDir, to.toString());
    d.mkdirs();
    return d.getPath();
  }
}
