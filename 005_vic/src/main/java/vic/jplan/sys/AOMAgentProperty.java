package vic.jplan.sys;

import java.io.Serializable;

/**
 * A normal agent as the master agent keeps it: the address its N_AGENT service listens on, its
 * mode, and for a cluster the local and remote addresses of the mirror link (on the normal agent
 * mirror port). Two agent properties are equal when their agent addresses are.
 */
public class AOMAgentProperty implements Serializable {

  static final long serialVersionUID = 1L;

  public static final int PASSIVE      = 0;
  public static final int SERVICE_MODE = 1;
  public static final int STANDBY_MODE = 2;
  public static final int ERROR        = 3;

  private AOMInetAddress address = null;
  private AOMInetAddress mirrorLocal = null;
  private AOMInetAddress mirrorRemote = null;
  private int mode = PASSIVE;

  /** the agent of this host */
  public AOMAgentProperty(){
    try{
      address = new AOMInetAddress(AOMInetAddress.getLocalHost(), AOM.AOM_NORMAL_AGENT_PORT);
    }catch(Exception e){
      address = new AOMInetAddress(AOM.AOM_NORMAL_AGENT_PORT);
    }
  }

  /** the agent listening on host:port; a null host is this host */
  public AOMAgentProperty(String host, int port){
    if(host != null){
      address = new AOMInetAddress(host, port);
      return;
    }
    try{
      address = new AOMInetAddress(AOMInetAddress.getLocalHost(), port);
    }catch(Exception e){
      address = new AOMInetAddress(port);
    }
  }

  public AOMAgentProperty(AOMInetAddress address){
    this.address = address;
  }

  public AOMInetAddress getAOMAgentAddress(){
    return address;
  }

  public int getMode(){
    return mode;
  }

  public void setMode(int mode){
    this.mode = mode;
  }

  public AOMInetAddress getMirrorLocal(){
    return mirrorLocal;
  }

  public AOMInetAddress getMirrorRemote(){
    return mirrorRemote;
  }

  /**
   * Sets the mirror link: the local address this agent uses and the remote address of its mirror.
   * An empty or null address clears that side.
   */
  public void setMirrorAgent(String local, String remote){
    mirrorLocal = mirror(local);
    mirrorRemote = mirror(remote);
  }

  private static AOMInetAddress mirror(String host){
    if(host == null || host.trim().length() == 0){
      return null;
    }
    return new AOMInetAddress(host.trim() + ":" + AOM.AOM_NORMAL_AGENT_MIRROR_PORT);
  }

  public boolean equals(AOMAgentProperty ap){
    if(ap == null || address == null){
      return false;
    }
    return address.equals(ap.getAOMAgentAddress());
  }

  public String toString(){
    return (address == null) ? "" : address.toString();
  }
}
