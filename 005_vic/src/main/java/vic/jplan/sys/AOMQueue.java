package vic.jplan.sys;

import java.util.Vector;

/**
 * A FIFO between threads of one process. getMessage waits for a message and returns null once
 * the queue has been shut down.
 */
public class AOMQueue {

  private Vector list = new Vector();
  private boolean stopped = false;

  public synchronized void putMessage(Object o){
    list.addElement(o);
    notifyAll();
  }

  public synchronized void putMessageAtFirst(Object o){
    list.insertElementAt(o, 0);
    notifyAll();
  }

  public synchronized void removeMessage(Object o){
    list.removeElement(o);
  }

  public synchronized Object getMessage(){
    while(list.isEmpty() && !stopped){
      try{
        wait();
      }catch(InterruptedException e){
        return null;
      }
    }
    if(stopped){
      return null;
    }
    Object o = list.firstElement();
    list.removeElementAt(0);
    return o;
  }

  /** takes every message now queued, without waiting */
  public synchronized Object[] getMessageNoWait(){
    Object[] o = new Object[list.size()];
    list.copyInto(o);
    list.removeAllElements();
    return o;
  }

  public synchronized int size(){
    return list.size();
  }

  public synchronized void shutdown(){
    stopped = true;
    notifyAll();
  }
}
