/*
 * Holds message listeners in a synchronized list without duplicates. fireMessageArrived copies the
 * list under the lock and calls the listeners outside it, so a listener may add or remove
 * listeners during delivery without disturbing the loop.
 */
package vic.jplan.net;

import java.util.Vector;

/**
 * Keeps the message listeners of a layer. Session events go through the layer's SessionSupport.
 */
public class MessageExchangeSupport {
  private Vector listeners = new Vector();

  public void addMessageExchangeListener(MessageExchangeListener mel) {
    // A null listener is dropped, so the fire loop never meets one.
    if (mel == null) return;
    synchronized (listeners) {
      if (!listeners.contains(mel)) listeners.addElement(mel);
    }
  }

  public void removeMessageExchangeListener(MessageExchangeListener mel) {
    synchronized (listeners) {
      listeners.removeElement(mel);
    }
  }

  public void fireMessageArrived(MessageExchangeEvent mee) {
    MessageExchangeListener[] l;
    synchronized (listeners) {
      l = new MessageExchangeListener[listeners.size()];
      listeners.copyInto(l);
    }
    for (int i = 0; i < l.length; i++) l[i].messageArrived(mee);
  }

  public void finalize() {
    synchronized (listeners) {
      listeners.removeAllElements();
    }
  }
}
