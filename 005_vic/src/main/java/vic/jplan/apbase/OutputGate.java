package vic.jplan.apbase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.dbqueue.DBQueue;
import vic.jplan.dbqueue.DBQueueException;
import vic.jplan.dbqueue.DBQueueHandler;
import vic.jplan.dbqueue.DBQueueMessage;
import vic.jplan.sys.AOMMailControl;
import vic.jplan.sys.AOName;
import vic.jplan.sys.Sys;

/**
 * Where an AO sends messages: named connections, each leading to AOs (mail) or queues.
 * send(name, msg) sends on one connection; send(msg) on every connection whose dispenser
 * selects the message (a connection without a dispenser takes every message).
 * A message for a queue is stored in the AO's transaction with its priority; the AO's commit
 * tells the queue's receivers.
 */
public class OutputGate {

  private AOBase ao;
  private Hashtable recipients = new Hashtable();   // name -> Vector of _RecipientInfo
  private Hashtable dispensers = new Hashtable();   // name -> Dispenser
  private Hashtable queues = new Hashtable();       // queue name -> DBQueue

  public OutputGate(AOBase ao){
    this.ao = ao;
  }

  private Vector list(String name){
    Vector v = (Vector)recipients.get(name);
    if(v == null){
      v = new Vector();
      recipients.put(name, v);
    }
    return v;
  }

  /** type 1: the connection leads to this AO alone, in place of those added before; type 2: to one more */
  public synchronized void add(String name, AOName aoName, int type) throws AOGateException {
    if(type == 1) recipients.remove(name);
    list(name).addElement(new _RecipientInfo(name, aoName, type));
  }

  /** type 1: the connection leads to this queue alone, in place of those added before; type 2: to one more */
  public synchronized void add(String name, String qname, int type) throws AOGateException {
    if(type == 1) recipients.remove(name);
    list(name).addElement(new _RecipientInfo(name, qname, type));
  }

  public void add(String name, String qname) throws AOGateException {
    if(recipients.get(name) != null) throw new AlreadyExistException(name);
    add(name, qname, 2);
  }

  /** adds the AO to the connection, once */
  public synchronized void add(String name, AOName aoName) throws AOGateException {
    Vector v = list(name);
    for(int i = 0; i < v.size(); i++){
      AOName a = ((_RecipientInfo)v.elementAt(i)).getAOName();
      if(a != null && a.toString().equals(aoName.toString())) return;
    }
    add(name, aoName, 2);
  }

  /** how many AOs and queues the connection leads to (0 when there is no such connection) */
  public synchronized int countRecipients(String name){
    Vector v = (Vector)recipients.get(name);
    return (v == null) ? 0 : v.size();
  }

  public synchronized void remove(String name){
    recipients.remove(name);
    dispensers.remove(name);
  }

  public synchronized void removeRecipient(String name, Object to){
    Vector v = (Vector)recipients.get(name);
    if(v == null) return;
    for(int i = v.size() - 1; i >= 0; i--){
      Object r = ((_RecipientInfo)v.elementAt(i)).getRecipient();
      if(r.equals(to) || r.toString().equals(to.toString())) v.removeElementAt(i);
    }
  }

  public synchronized void removeAll(){
    recipients.clear();
    dispensers.clear();
    for(Enumeration e = queues.elements(); e.hasMoreElements(); ){
      ((DBQueue)e.nextElement()).close();
    }
    queues.clear();
  }

  public synchronized void setDispenser(String name, Dispenser d) throws AOGateException {
    if(recipients.get(name) == null) throw new RecipientNotFoundException(name);
    dispensers.put(name, d);
  }

  public void setDispenser(DispenserInfo di) throws AOGateException {
    setDispenser(di.getName(), di.getDispenser());
  }

  public synchronized void deleteDispenser(String name){
    dispensers.remove(name);
  }

  /** where the connection leads: AONames or queue names */
  public synchronized Enumeration getRecipients(String name){
    Vector r = new Vector();
    Vector v = (Vector)recipients.get(name);
    for(int i = 0; v != null && i < v.size(); i++){
      r.addElement(((_RecipientInfo)v.elementAt(i)).getRecipient());
    }
    return r.elements();
  }

  public synchronized Hashtable listNames(){
    return (Hashtable)recipients.clone();
  }

  public void send(String name, AOMessage msg) throws AOGateException {
    Vector v;
    synchronized(this){
      v = (Vector)recipients.get(name);
      if(v == null) throw new RecipientNotFoundException(name);
      v = (Vector)v.clone();
    }
    for(int i = 0; i < v.size(); i++){
      _RecipientInfo ri = (_RecipientInfo)v.elementAt(i);
      if(ri.getAOName() != null){
        if(AOMMailControl.sendMail(ri.getAOName(), msg) != 0){
          throw new AOGateException("can not send to " + ri.getAOName());
        }
      }else{
        sendQueue(ri.getQueueName(), msg);
      }
    }
  }

  private void sendQueue(String qname, AOMessage msg) throws AOGateException {
    DBQueue q;
    synchronized(this){
      q = (DBQueue)queues.get(qname);
      if(q == null){
        DBQueueHandler h = ao.getDBQueueHandler();
        if(h == null) throw new AOGateException("DB queue is not enabled: " + qname);
        try {
          q = h.open(qname);
        } catch(DBQueueException e) {
          throw new AOGateException(e, "can not open queue " + qname);
        }
        queues.put(qname, q);
      }
    }
    DBQueueMessage m = new DBQueueMessage(msg);
    m.setPriority(msg.getPriority());
    if(Sys.getAOName() != null) m.setFrom(Sys.getAOName().toString());
    try {
      q.sendMessage(m);
    } catch(DBQueueException e) {
      throw new AOGateException(e, "can not send to queue " + qname);
    }
    if(ao.saveSQ != null){
      synchronized(ao.saveSQ){
        if(!ao.saveSQ.contains(q)) ao.saveSQ.addElement(q);
      }
    }
  }

  public void send(AOMessage msg) throws AOGateException {
    Vector names = new Vector();
    synchronized(this){
      for(Enumeration e = recipients.keys(); e.hasMoreElements(); ){
        String n = (String)e.nextElement();
        Dispenser d = (Dispenser)dispensers.get(n);
        if(d == null || d.isSelected(n, ao, msg)) names.addElement(n);
      }
    }
    for(int i = 0; i < names.size(); i++){
      send((String)names.elementAt(i), msg);
    }
  }

  public String toString(){
    return "OutputGate" + recipients.keySet();
  }
}
