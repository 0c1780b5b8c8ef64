package vic.jplan.util;

import java.util.Vector;

/**
 * A first-in first-out queue on a Vector: push adds at the end, pop and peek take from the head.
 * The Vector's own methods (size, elementAt, removeElementAt ...) stay usable.
 */
public class Queueing extends Vector {

  public Queueing() {
    super();
  }

  public synchronized Object push(Object o) {
    addElement(o);
    return o;
  }

  /**
   * Removes and returns the head, or null when the queue is empty.
   */
  public synchronized Object pop() {
    if (isEmpty()) return null;
    Object o = firstElement();
    removeElementAt(0);
    return o;
  }

  /**
   * Returns the head without removing it, or null when the queue is empty.
   */
  public synchronized Object peek() {
    if (isEmpty()) return null;
    return firstElement();
  }

  public boolean empty() {
    return isEmpty();
  }

  /**
   * The index of o counted from the head (0 for the head), or -1 if it is not queued.
   */
  public synchronized int search(Object o) {
    return indexOf(o);
  }
}
