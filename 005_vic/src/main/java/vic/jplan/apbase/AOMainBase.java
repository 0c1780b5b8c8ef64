package vic.jplan.apbase;

/**
 * Base of the classes that do the work of an AO; they reach their AO through getAO().
 */
public class AOMainBase {

  private AOBase ao;

  public AOMainBase(AOBase ao){
    this.ao = ao;
  }

  public AOBase getAO(){
    return ao;
  }
}
