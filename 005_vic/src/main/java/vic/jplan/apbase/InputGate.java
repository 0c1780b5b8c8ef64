package vic.jplan.apbase;

import java.util.Enumeration;
import java.util.Hashtable;

import vic.jplan.sys.AOMMailControl;

/**
 * Where an AO receives messages: its mail folder ("mail") and named queue connections.
 * A message received is taken out of the folder (automatic delete).
 */
public class InputGate {

  private AOBase ao;
  private Hashtable queues = new Hashtable();

  public InputGate(AOBase ao) throws AOGateException {
    this.ao = ao;
  }

  /** adds a queue connection name -> queue name */
  public void add(String name, String qname) throws AOGateException {
    if(queues.get(name) != null) throw new AlreadyExistException(name);
    queues.put(name, qname);
  }

  public Object getQueue(String name){
    return queues.get(name);
  }

  /** names of the queue connections (name -> queue) */
  public Hashtable listNames(){
    return (Hashtable)queues.clone();
  }

  /** the connection name of a queue, or null */
  public String getName(Object queue){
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
    if(queues.get(name) == null) throw new RecipientNotFoundException(name);
    return null;
  }

  public boolean isAutoDeleteEnabled(){
    return true;
  }

  /** a received message is already deleted */
  public void delete(AOMessage msg){
  }

  public void cancel(AOMessage msg){
  }

  public void removeAll(){
    queues.clear();
  }

  public String toString(){
    return "InputGate" + queues;
  }
}
