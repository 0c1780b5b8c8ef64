package vic.jplan.net;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import vic.jplan.util.DException;

/**
 * Event-driven state machine of the first-generation layers. Events are queued by setEvent and run
 * by runEngine, one thread at a time: runEngine(WAIT) waits for the engine, runEngine(NO_WAIT)
 * leaves its event to the thread already running it. A WAIT event without a state method throws a
 * DException whose detail is a NoSuchMethodException; a NO_WAIT one is reported to invalidEvent.
 */
public class ProtocolMachine {
  private ProtocolMachineRunner runner = null;
  private String status = null;
  private volatile String current = null;
  private Vector events = new Vector();
  private final ReentrantLock engine = new ReentrantLock();

  public ProtocolMachine(ProtocolMachineRunner runner) {
    this.runner = runner;
  }

  public void setStatus(String status) { this.status = status; }
  public String getStatus() { return status; }

  public void setEvent(ProtocolEvent pe) {
    synchronized (events) {
      events.addElement(pe);
    }
  }

  /**
   * The event being run, or else the next one queued; null when there is none.
   */
  public String lookEvent() {
    synchronized (events) {
      if (current != null) return current;
      if (events.isEmpty()) return null;
      return ((ProtocolEvent) events.elementAt(0)).getName();
    }
  }

  public void removeEvents(String name) {
    synchronized (events) {
      for (int i = events.size() - 1; i >= 0; i--) {
        if (((ProtocolEvent) events.elementAt(i)).getName().equals(name)) events.removeElementAt(i);
      }
    }
  }

  public void clear() {
    synchronized (events) {
      events.removeAllElements();
    }
  }

  private ProtocolEvent nextEvent() {
    synchronized (events) {
      if (events.isEmpty()) return null;
      ProtocolEvent pe = (ProtocolEvent) events.elementAt(0);
      current = pe.getName();
      events.removeElementAt(0);
      return pe;
    }
  }

  private boolean hasEvents() {
    synchronized (events) {
      return !events.isEmpty();
    }
  }

  public void runEngine(int waitMode) throws DException {
    do {
      if (waitMode == ProtocolEvent.NO_WAIT) {
        if (!engine.tryLock()) return;
      } else {
        engine.lock();
      }
      try {
        ProtocolEvent pe;
        while ((pe = nextEvent()) != null) {
          ProtocolMachineInfo pmi = new ProtocolMachineInfo(pe);
          String name = pe.getName();
          while (true) {
            current = name;
            try {
              dispatch(name, pmi);
            } finally {
              current = null;
            }
            if (!pmi.isContinuous()) break;
            pmi = new ProtocolMachineInfo(pe.getWaitMode(), null);
            name = "None";
          }
        }
      } finally {
        engine.unlock();
      }
      // an event queued while the engine was being released is run here
    } while (hasEvents() && !engine.isHeldByCurrentThread());
  }

  private void dispatch(String event, ProtocolMachineInfo pmi) throws DException {
    Method m = null;
    String name = status + "_" + event;
    try {
      m = runner.getClass().getDeclaredMethod(name, new Class[] { ProtocolMachineInfo.class });
      m.setAccessible(true);
    } catch (NoSuchMethodException e) {
      if (pmi.getWaitMode() == ProtocolEvent.WAIT) {
        throw new DException(e, "No method for status=" + status + " event=" + event);
      }
      runner.invalidEvent(pmi);
      return;
    }
    try {
      runner.needToCall(m, pmi);
    } catch (DException e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new DException(e, e.getMessage());
    }
  }

  public void finalize() {
    clear();
    runner = null;
  }

  public String toString() {
    return "ProtocolMachine[status=" + status + ",events=" + events.size() + "]";
  }
}
