package vic.jplan.net2;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import vic.jplan.net.ProtocolEvent;
import vic.jplan.net.ProtocolMachineInfo;
import vic.jplan.util.DException;

/**
 * Event-driven state machine of the second-generation layers. Events are queued by setEvent and
 * run by runEngine, one thread at a time: runEngine(WAIT) waits for the engine and runs the events
 * queued before it took it, runEngine(NO_WAIT) leaves its event to the engine thread already
 * running it, or starts one for it when the engine is free, so that a reader thread or a cell of
 * another layer never waits on what the event does. NO_WAIT events queued while a caller of
 * runEngine(WAIT) holds the engine get an engine thread once it returns, so that a caller's thread
 * (an AO's main thread in open) never runs a session event. A WAIT run made from inside a cell of
 * the same machine runs only the WAIT events; the NO_WAIT ones stay queued for the run around it.
 * Each event runs the ProtocolMatrix cell "&lt;status&gt;_&lt;event&gt;", taken from the cache
 * (appendCash) or from the runner. A cell that sets continuous makes the machine run the "None"
 * event of the new status next.
 * A WAIT event without a cell throws a DException whose detail is the ClassNotFoundException; a
 * NO_WAIT one is reported to the runner's invalidEvent. An exception from a cell run for a WAIT
 * event is thrown to the caller of runEngine; for a NO_WAIT event it goes to the runner's error.
 */
public class ProtocolMachine2 {
  private ProtocolMachineRunner2 runner = null;
  private String status = null;
  private String current = null;
  private Vector events = new Vector();
  /** WAIT events set outside a run: each is run by the caller of runEngine(WAIT) that set it. */
  private Vector owned = new Vector();
  private Hashtable cash = new Hashtable();
  private final ReentrantLock engine = new ReentrantLock();

  public ProtocolMachine2(ProtocolMachineRunner2 runner) {
    this.runner = runner;
  }

  /**
   * cells is the number of matrix cells expected, the initial size of the cache.
   */
  public ProtocolMachine2(ProtocolMachineRunner2 runner, int cells) {
    this.runner = runner;
    this.cash = new Hashtable(cells);
  }

  public void setStatus(String status) { this.status = status; }
  public String getStatus() { return status; }

  /**
   * Keeps the cell for the name, so it is not looked up again.
   */
  public void appendCash(String name, Object matrix) {
    if (name != null && matrix != null) cash.put(name, matrix);
  }

  public void setEvent(ProtocolEvent pe) {
    synchronized (events) {
      events.addElement(pe);
      if (pe.getWaitMode() == ProtocolEvent.WAIT && !engine.isHeldByCurrentThread()) owned.addElement(pe);
    }
  }

  /**
   * The event being run, or else the next one queued; null when there is none.
   */
  public String lookEvent() {
    String c = current;
    if (c != null) return c;
    synchronized (events) {
      if (events.isEmpty()) return null;
      return ((ProtocolEvent) events.elementAt(0)).getName();
    }
  }

  public void removeEvents(String name) {
    synchronized (events) {
      for (int i = events.size() - 1; i >= 0; i--) {
        if (((ProtocolEvent) events.elementAt(i)).getName().equals(name)) owned.removeElement(events.remove(i));
      }
    }
  }

  /** Drops every queued event. */
  public void clear() {
    synchronized (events) {
      events.removeAllElements();
      owned.removeAllElements();
    }
  }

  /** The first queued event, a WAIT one when waitOnly, one of only unless only is null, not a caller's own when neither. */
  private ProtocolEvent nextEvent(boolean waitOnly, Vector only) {
    synchronized (events) {
      for (int i = 0; i < events.size(); i++) {
        ProtocolEvent pe = (ProtocolEvent) events.elementAt(i);
        if (waitOnly && pe.getWaitMode() != ProtocolEvent.WAIT) continue;
        if (only != null && !only.contains(pe)) continue;
        if (only == null && !waitOnly && owned.contains(pe)) continue;
        events.removeElementAt(i);
        owned.removeElement(pe);
        return pe;
      }
      return null;
    }
  }

  /** Whether an event is queued that no caller of runEngine(WAIT) runs itself. */
  private boolean hasEvents() {
    synchronized (events) {
      return events.size() > owned.size();
    }
  }

  public void runEngine(int waitMode) throws DException {
    if (waitMode == ProtocolEvent.NO_WAIT) {
      if (engine.isLocked()) return;
      new Thread(() -> { try { run(false); } catch (DException e) { runner.error(e); } }).start();
      return;
    }
    try {
      run(true);
    } finally {
      if (hasEvents() && !engine.isHeldByCurrentThread()) runEngine(ProtocolEvent.NO_WAIT);
    }
  }

  /** Runs the queued events; a caller (not nested) only those queued before it took the engine. */
  private void run(boolean caller) throws DException {
    do {
      boolean nested = engine.isHeldByCurrentThread();
      engine.lock();
      Vector only = caller && !nested ? (Vector) events.clone() : null;
      try {
        ProtocolEvent pe;
        while ((pe = nextEvent(nested, only)) != null) {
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
    } while (!caller && hasEvents() && !engine.isHeldByCurrentThread());
  }

  private void dispatch(String event, ProtocolMachineInfo pmi) throws DException {
    String name = status + "_" + event;
    Object cell = cash.get(name);
    if (cell == null) {
      try {
        cell = runner.needToCall(name);
        appendCash(name, cell);
      } catch (ClassNotFoundException e) {
        if (pmi.getWaitMode() == ProtocolEvent.WAIT) {
          throw new DException(e, "No matrix for status=" + status + " event=" + event);
        }
        runner.invalidEvent(pmi);
        return;
      } catch (Exception e) {
        throw new DException(e, "Matrix creation failed: " + name);
      }
    }
    try {
      ((ProtocolMatrix) cell).call(pmi);
    } catch (DException e) {
      if (pmi.getWaitMode() == ProtocolEvent.WAIT) throw e;
      runner.error(e);
    } catch (RuntimeException e) {
      if (pmi.getWaitMode() == ProtocolEvent.WAIT) throw new DException(e, String.valueOf(e.getMessage()));
      runner.error(e);
    }
  }

  public void finalize() {
    clear();
    cash.clear();
    runner = null;
  }

  public String toString() {
    return "ProtocolMachine2[status=" + status + ",events=" + events.size() + "]";
  }
}
