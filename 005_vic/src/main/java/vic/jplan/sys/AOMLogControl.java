package vic.jplan.sys;

/**
 * Where the AO log records of this process go: on an AOM server to its log server, in a
 * container to the container's trace file.
 */
class AOMLogControl implements AOMLogListener {

  protected AOMLogControl(){
    if(AOMContainer.ls != null){
      AOMContainer.ls.addLogListener(this);
    }
  }

  protected void write(AOMLog log){
    if(AOMContainer.ls != null){
      AOMContainer.ls.send(log);
    }else{
      AOM.trace(AOM.INFO, null, "LOG " + log);
    }
  }

  /** a record the log server has handled */
  public void receive(AOMLog log){
  }
}
