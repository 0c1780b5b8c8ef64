package vic.jplan.apbase;

import java.util.Enumeration;
import java.util.Hashtable;

import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueException;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.DBQueueMessage;
import vic.jplan.sys.AOMMailControl;
import vic.jplan.util.TraceLog;

/**
 * Where an AO receives messages: its mail folder ("mail") and named DB queue connections.
 * A mail is taken out of the folder when received. A queue message is reserved when received
 * and kept with the AO's received messages; the AO's commit deletes it, its rollback gives it
 * back to the queue.
 */
public class InputGate {

  private AOBase ao;
  private Hashtable queues = new Hashtable();     // name -> DBQueue
  private Hashtable received = new Hashtable();   // AOMessage -> Object[]{DBQueue, DBQueueMessage}

  public InputGate(AOBase ao) throws AOGateException {
    this.ao = ao;
  }

  /**
   * Opens the queue named qname on the AO's DB queue handler and receives from it under the
   * connection name; messages already waiting are taken at the AO's next receive.
   */
  public synchronized void add(String name, String qname) throws AOGateException {
    if(queues.get(name) != null) throw new AlreadyExistException(name);
    DBQueueHandler h = ao.getDBQueueHandler();
    if(h == null) throw new AOGateException("DB queue is not enabled: " + name);
    try {
      DBQueue q = h.open(qname);
      q.addDBQueueListener(ao);
      queues.put(name, q);
    } catch(DBQueueException e) {
      throw new AOGateException(e, "can not open queue " + qname);
    }
    if(ao.igQTable != null && !ao.igQTable.contains(name)) ao.igQTable.addElement(name);
  }

  public Object getQueue(String name){
    return queues.get(name);
  }

  /** the queue connections (name -> DBQueue) */
  public synchronized Hashtable listNames(){
    return (Hashtable)queues.clone();
  }

  /** the connection name of a queue, or null */
  public synchronized String getName(Object queue){
    for(Enumeration e = queues.keys(); e.hasMoreElements(); ){
      String n = (String)e.nextElement();
      if(queues.get(n).equals(queue)) return n;
    }
    return null;
  }

  /**
   * The next message of the connection named ("mail" is the AO's mail folder), or null.
   */
  public AOMessage receive(String name) throws AOGateException {
    if("mail".equals(name)){
      Object o = AOMMailControl.receiveMail();
      if(o != null && !(o instanceof AOMessage)){
        throw new AOGateException("not an AOMessage: " + o.getClass().getName());
      }
      return (AOMessage)o;
    }
    DBQueue q = (DBQueue)queues.get(name);
    if(q == null) throw new RecipientNotFoundException(name);
    DBQueueMessage m;
    try {
      m = q.receiveMessage();
    } catch(DBQueueException e) {
      throw new AOGateException(e, "can not receive from queue " + q.getQueueName());
    }
    if(m == null) return null;
    if(!(m.getBody() instanceof AOMessage)){
      cancel(q, m);
      throw new AOGateException("not an AOMessage: " + m);
    }
    AOMessage msg = (AOMessage)m.getBody();
    received.put(msg, new Object[]{ q, m });
    if(ao.saveRMsg != null) ao.saveRMsg.addElement(msg);
    return msg;
  }

  public boolean isAutoDeleteEnabled(){
    return true;
  }

  /** deletes a received queue message from its queue (a mail is deleted when received) */
  public void delete(AOMessage msg){
    Object[] r = (Object[])received.remove(msg);
    if(r == null) return;
    try {
      ((DBQueue)r[0]).deleteMessage((DBQueueMessage)r[1]);
    } catch(DBQueueException e) {
      TraceLog.println(TraceLog.WARNER, "InputGate delete failed. " + r[1], this, e);
    }
  }

  /** gives a received queue message back to its queue */
  public void cancel(AOMessage msg){
    Object[] r = (Object[])received.remove(msg);
    if(r == null) return;
    cancel((DBQueue)r[0], (DBQueueMessage)r[1]);
  }

  private void cancel(DBQueue q, DBQueueMessage m){
    try {
      q.cancelMessage(m);
    } catch(DBQueueException e) {
      TraceLog.println(TraceLog.WARNER, "InputGate cancel failed. " + m, this, e);
    }
  }

  /** stops receiving from the connection named and closes its queue */
  public synchronized void remove(String name){
    DBQueue q = (DBQueue)queues.remove(name);
    if(q == null) return;
    q.removeDBQueueListener(ao);
    q.close();
  }

  public synchronized void removeAll(){
    Object[] names = queues.keySet().toArray();
    for(int i = 0; i < names.length; i++){
      remove((String)names[i]);
    }
  }

  public String toString(){
    return "InputGate" + queues.keySet();
  }
}
