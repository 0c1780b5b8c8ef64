package vic.jplan.sys;

import java.io.Serializable;

/**
 * State of one AO, or (in a request) which AOs are meant: an empty info means all, a group
 * name a group, an AO name one AO. A container number below 0 means every container.
 */
public class AOMAOInfo implements Serializable {

  static final long serialVersionUID = 1L;

  public static final int PASSIVE      = 0;
  public static final int ACTIVE       = 1;
  public static final int ERROR        = 2;
  public static final int INITIALERROR = 3;

  private String group = "";
  private int containerNo = -1;
  private String name = "";
  private int status = PASSIVE;
  private String exception = null;

  public AOMAOInfo(){
  }

  public AOMAOInfo(String name){
    this.name = name;
  }

  /** the AOs of one container */
  public AOMAOInfo(int containerNo){
    this.containerNo = containerNo;
  }

  public AOMAOInfo(String group, String name){
    this.group = group;
    this.name = name;
  }

  public AOMAOInfo(String group, int containerNo, String name, int status, Throwable e){
    this.group = group;
    this.containerNo = containerNo;
    this.name = name;
    this.status = status;
    this.exception = (e == null) ? null : e.toString();
  }

  public String getAOGroup(){ return group; }
  public int getContainerNo(){ return containerNo; }
  public void setContainerNo(int no){ containerNo = no; }
  public String getAOName(){ return name; }
  public int getAOStatus(){ return status; }
  /** the failure of the AO as text, or null */
  public String getException(){ return exception; }

  public String toString(){
    return group + "/" + name + "(" + containerNo + ") " + status;
  }
}
