package vic.jplan.sys;

import java.io.Serializable;

/**
 * Tells an AO that mail has arrived in its folder.
 */
public class AOMMailEvent implements Serializable {

  static final long serialVersionUID = 1L;

  private String folder;

  public AOMMailEvent(String folder){
    this.folder = folder;
  }

  public String getFolderName(){
    return folder;
  }
}
