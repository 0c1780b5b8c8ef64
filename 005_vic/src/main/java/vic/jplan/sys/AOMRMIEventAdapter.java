package vic.jplan.sys;

/**
 * The RMI event handler of a container, named domain.server.container.
 */
class AOMRMIEventAdapter extends vic.jplan.event.RmiEventHandler {

  private String name;

  protected AOMRMIEventAdapter(String name){
    this.name = name;
  }

  public String getName(){
    return name;
  }
}
