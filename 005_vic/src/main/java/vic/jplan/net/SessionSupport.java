/*
 * Keeps session listeners in a Vector that subclasses share. Each fire method takes a snapshot
 * through sessionListeners and calls the listeners outside the lock. A listener that adds or
 * removes listeners during a call therefore only affects later fires.
 */
package vic.jplan.net;

import java.util.Vector;

/**
 * Keeps the session listeners of a layer and calls each of them, in the order added.
 */
public class SessionSupport {
  protected Vector listeners = new Vector();

  public void addSessionListener(SessionListener sl) {
    if (sl == null) return;
    synchronized (listeners) {
      // Adding a listener that is already present does nothing, so each listener is called once
      // per fire.
      if (!listeners.contains(sl)) listeners.addElement(sl);
    }
  }

  public void removeSessionListener(SessionListener sl) {
    synchronized (listeners) {
      listeners.removeElement(sl);
    }
  }

  /**
   * Copying under the lock gives a stable array even while other threads change the list;
   * FileTransferSupport filters this copy.
   */
  protected SessionListener[] sessionListeners() {
    synchronized (listeners) {
      SessionListener[] l = new SessionListener[listeners.size()];
      listeners.copyInto(l);
      return l;
    }
  }

  public void fireSessionOpening(SessionEvent se) {
    SessionListener[] l = sessionListeners();
    for (int i = 0; i < l.length; i++) l[i].sessionOpening(se);
  }

  public void fireSessionOpened(SessionEvent se) {
    SessionListener[] l = sessionListeners();
    for (int i = 0; i < l.length; i++) l[i].sessionOpened(se);
  }

  public void fireSessionClosed(SessionEvent se) {
    SessionListener[] l = sessionListeners();
    for (int i = 0; i < l.length; i++) l[i].sessionClosed(se);
  }

  public void fireSessionError(SessionEvent se) {
    SessionListener[] l = sessionListeners();
    for (int i = 0; i < l.length; i++) l[i].sessionError(se);
  }

  public void finalize() {
    synchronized (listeners) {
      listeners.removeAllElements();
    }
  }
}
