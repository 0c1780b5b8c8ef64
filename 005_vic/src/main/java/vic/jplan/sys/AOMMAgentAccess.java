package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * How a container or server finds the process above it. A server records its own listener
 * (setSelfAddress); a container takes its server's address from the AOMServer entry of the
 * AOM.def in the parent of its root directory.
 */
final class AOMMAgentAccess {

  private static AOMInetAddress self = null;

  protected static void setSelfAddress(AOMInetAddress a){
    self = a;
  }

  protected static AOMInetAddress getSelfAddress(){
    return self;
  }

  protected static AOMInetAddress getUpAddress() throws Exception{
    if(AOMContainer.sysp != null && AOMContainer.aomp != null){
      String s = AOMContainer.aomp.getProperty("AOMServer");
      if(s != null){
        return new AOMInetAddress(s);
      }
    }
    throw new Exception("AOMServer address not found.");
  }
}
