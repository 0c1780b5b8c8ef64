package vic.jplan.sys;

/**
 * Where the AO log records of this process go: on an AOM server to its log server, in a
 * container over a LOG channel to the log server of its AOM server. On a server it also listens
 * to the log server and passes the records that go higher (output type) on to the server above.
 * A record that can not be sent goes to the trace file.
 */
class AOMLogControl implements AOMLogListener {

  private AOMChannel up = null;

  protected AOMLogControl(){
    if(AOMContainer.ls != null){
      AOMContainer.ls.addLogListener(this);
    }
  }

  protected void write(AOMLog log){
    if(AOMContainer.ls != null){
      AOMContainer.ls.send(log);
    }else if(!sendUp(log)){
      AOM.trace(AOM.INFO, null, "LOG " + log);
    }
  }

  /** a record the log server has handled that goes on to the server above */
  public void receive(AOMLog log){
    sendUp(log);
  }

  private synchronized boolean sendUp(AOMLog log){
    try{
      if(up == null) up = new AOMChannel(AOMMAgentAccess.getUpAddress(), "LOG");
      up.writeObject(log);
      return true;
    }catch(Exception e){
      AOM.trace(AOM.WARNING, null, "AOMLogControl: can not send the log up. [" + e + "]");
      if(up != null) up.close();
      up = null;
      return false;
    }
  }
}
