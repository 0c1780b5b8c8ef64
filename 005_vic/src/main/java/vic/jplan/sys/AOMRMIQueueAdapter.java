package vic.jplan.sys;

import vic.jplan.queue.InvocationException;
import vic.jplan.queue.QueueHandler;
import vic.jplan.queue.QueueMessage;

/**
 * The RMI queue handler of a container. A message for a listener that is an AO of this container
 * runs on that AO's callback thread, in turn with its other calls, so the listener works inside
 * its AO (Sys, transaction); other listeners are called on the RMI thread.
 */
class AOMRMIQueueAdapter extends QueueHandler {

  @Override
  public QueueMessage invoke(QueueMessage qm) throws InvocationException {
    AORuntime rt = runtimeOf(qm.getSource());
    if(rt == null) return super.invoke(qm);

    Object r = null;
    try{
      syncCallRequest req = new syncCallRequest(this, "receive", new Object[]{qm});
      if(Sys.callRequestion(rt, req) == 0) r = req.getResult();
    }catch(Exception e){
      // the AO stops: its callback thread is gone
    }
    if(r instanceof InvocationException) throw (InvocationException)r;
    if(r == null) throw new InvocationException(null, "AO " + rt.getName() + " did not answer.");
    return (QueueMessage)r;
  }

  /** the runtime of the AO of this container that is the given object, or null */
  static AORuntime runtimeOf(Object ao){
    AORuntime rt = null;
    ThreadGroup[] tgl = new ThreadGroup[AOMContainer.AOThreadGroup.activeGroupCount()];
    AOMContainer.AOThreadGroup.enumerate(tgl);
    for(int i = 0; i < tgl.length; i++){
      AOMContainerAO a = (tgl[i] == null) ? null : ((AORuntime)tgl[i]).aomao;
      if(a != null && a.ao == ao) rt = (AORuntime)tgl[i];
    }
    return rt;
  }

  /**
   * Runs on the AO's callback thread: the listener's answer, or its failure, which goes back to
   * the requester without ending the AO.
   */
  public Object receive(QueueMessage qm){
    try{
      return super.invoke(qm);
    }catch(InvocationException e){
      return e;
    }
  }
}
