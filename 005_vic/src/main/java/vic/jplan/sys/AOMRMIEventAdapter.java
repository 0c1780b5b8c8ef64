package vic.jplan.sys;

/**
 * The RMI event handler of a container, named domain.server.container. An event for a listener
 * that is an AO of this container (a DB queue's messageArrived) is put on that AO's callback
 * thread, in turn with its other calls, so the listener works inside its AO (Sys, transaction);
 * the RMI thread does not wait for it. Other listeners are called on the RMI thread.
 */
class AOMRMIEventAdapter extends vic.jplan.event.RmiEventHandler {

  private String name;

  protected AOMRMIEventAdapter(String name){
    this.name = name;
  }

  public String getName(){
    return name;
  }

  public void invoke(Object listener, Runnable call){
    AORuntime rt = AOMRMIQueueAdapter.runtimeOf(listener);
    if(rt == null){
      call.run();
      return;
    }
    try{
      Sys.callRequestion(rt, new CallRequest(this, "run", new Object[]{call}));
    }catch(NoSuchMethodException e){
    }
  }

  /** runs on the AO's callback thread */
  public void run(Runnable call){
    call.run();
  }
}
