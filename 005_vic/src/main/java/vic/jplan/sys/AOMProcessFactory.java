package vic.jplan.sys;

import java.io.File;

/**
 * Starts programs on behalf of the AOs of a container, in the container's directory.
 */
public class AOMProcessFactory {

  protected AOMProcessFactory(){
  }

  public Process exec(String[] cmd) throws java.io.IOException{
    return Runtime.getRuntime().exec(cmd, null, new File(AOM.RootDir));
  }
}
