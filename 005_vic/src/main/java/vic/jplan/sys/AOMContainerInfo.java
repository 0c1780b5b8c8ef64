package vic.jplan.sys;

import java.io.Serializable;

/**
 * A container of an AOM server: its number, the address it listens on and its status
 * (0 stopped, 1 running).
 */
public class AOMContainerInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private int no;
  private AOMInetAddress address = null;
  private int status = 0;

  public AOMContainerInfo(int no){
    this.no = no;
  }

  public int getContainerNo(){ return no; }
  public AOMInetAddress getContainerAddress(){ return address; }
  public void setContainerAddress(AOMInetAddress a){ address = a; }
  public int getStatus(){ return status; }
  public void setStatus(int s){ status = s; }

  public String toString(){
    return "No." + no + " " + (address == null ? "" : address.toString()) + " status:" + status;
  }
}
