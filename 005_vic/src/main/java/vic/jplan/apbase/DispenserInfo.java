package vic.jplan.apbase;

import java.io.Serializable;

/**
 * A dispenser and the connection name it is set on.
 */
public class DispenserInfo implements Serializable {

  static final long serialVersionUID = 1L;

  private String name;
  private Dispenser dispenser;

  public DispenserInfo(String name, Dispenser dispenser){
    this.name = name;
    this.dispenser = dispenser;
  }

  public String getName(){ return name; }
  public Dispenser getDispenser(){ return dispenser; }
}
