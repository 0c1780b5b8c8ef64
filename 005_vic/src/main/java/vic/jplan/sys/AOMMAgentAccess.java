package vic.jplan.sys;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * How a container or server finds the process above it. A server records its own listener
 * (setSelfAddress) and asks the normal agent where the server above it listens; a container takes
 * its server's address from the AOMServer entry of the AOM.def in the parent of its root directory.
 */
final class AOMMAgentAccess {

  private static AOMInetAddress self = null;

  /**
   * Records the listener of this server and tells the normal agent of this host (N_AGENT) where
   * the server listens; a server started without an agent goes on alone.
   */
  protected static void setSelfAddress(AOMInetAddress a){
    self = a;
    AOMChannel ch = null;
    try{
      AOMServerProperty sp;
      if(AOM.isAOMRootServer){
        sp = new AOMServerProperty();
      }else if(AOM.isAOMDomainServer){
        sp = new AOMServerProperty(AOM.DomainName);
      }else{
        sp = new AOMServerProperty(AOM.DomainName, AOM.AOMName);
      }
      ch = new AOMChannel(new AOMInetAddress(AOMInetAddress.getLocalHost(), AOM.AOM_NORMAL_AGENT_PORT), "N_AGENT", 10000);
      ch.call("setAOMServerAddress", new Object[]{sp, a});
    }catch(Exception e){
      AOM.trace(AOM.WARNING, null, "can not tell the normal agent the server address. [" + e + "]");
    }finally{
      if(ch != null) ch.close();
    }
  }

  protected static AOMInetAddress getSelfAddress(){
    return self;
  }

  protected static AOMInetAddress getUpAddress() throws Exception{
    // above a plain server is its domain server, above a domain server the master AOM
    if(AOM.isAOMServer){
      return getAddress(AOM.isAOMDomainServer ? new AOMServerProperty() : new AOMServerProperty(AOM.DomainName));
    }
    if(AOMContainer.sysp != null && AOMContainer.aomp != null){
      String s = AOMContainer.aomp.getProperty("AOMServer");
      if(s != null){
        return new AOMInetAddress(s);
      }
    }
    throw new Exception("AOMServer address not found.");
  }

  /** where the given server listens, as the master agent knows it (through the normal agent) */
  protected static AOMInetAddress getAddress(AOMServerProperty sp) throws Exception{
    AOMChannel ch = new AOMChannel(new AOMInetAddress(AOMInetAddress.getLocalHost(), AOM.AOM_NORMAL_AGENT_PORT), "N_AGENT", 10000);
    try{
      return (AOMInetAddress)ch.call("getAOMServerAddress", new Object[]{sp});
    }finally{
      ch.close();
    }
  }
}
