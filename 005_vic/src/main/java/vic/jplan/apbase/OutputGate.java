package vic.jplan.apbase;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import vic.jplan.sys.AOMMailControl;
import vic.jplan.sys.AOName;

/**
 * Where an AO sends messages: named connections, each leading to AOs (mail) or queues.
 * send(name, msg) sends on one connection; send(msg) on every connection whose dispenser
 * selects the message (a connection without a dispenser takes every message).
 */
public class OutputGate {

  private AOBase ao;
  private Hashtable recipients = new Hashtable();   // name -> Vector of _RecipientInfo
  private Hashtable dispensers = new Hashtable();   // name -> Dispenser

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

  public synchronized void add(String name, AOName aoName, int type) throws AOGateException {
    list(name).addElement(new _RecipientInfo(name, aoName, type));
  }

  public synchronized void add(String name, String qname, int type) throws AOGateException {
    list(name).addElement(new _RecipientInfo(name, qname, type));
  }

  public void add(String name, String qname) throws AOGateException {
    if(recipients.get(name) != null) throw new AlreadyExistException(name);
    add(name, qname, 2);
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
        throw new AOGateException("no queue service for " + ri.getQueueName());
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
