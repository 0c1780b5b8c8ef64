package vic.jplan.util;

/**
 * A thread that is suspended and stopped orderly, that is by request: suspendOrderly and
 * stopOrderly only set a flag, and the running code looks at isSuspended / isStopped at points
 * where it may pause or end, and pauses itself with waitOrderly.
 */
public class J2Thread extends Thread {

  private boolean suspended = false;
  private boolean stopped = false;
  private boolean waiting = false;

  public J2Thread() {
    super();
  }

  public J2Thread(String name) {
    super(name);
  }

  public J2Thread(Runnable target) {
    super(target);
  }

  public J2Thread(Runnable target, String name) {
    super(target, name);
  }

  public J2Thread(ThreadGroup group, Runnable target, String name) {
    super(group, target, name);
  }

  /**
   * Asks the thread to pause. It pauses when its code next calls waitOrderly.
   */
  public synchronized void suspendOrderly() {
    suspended = true;
  }

  /**
   * Clears a pause request and wakes the thread if it waits in waitOrderly.
   */
  public synchronized void resumeOrderly() {
    suspended = false;
    notifyAll();
  }

  /**
   * Asks the thread to end. A thread waiting in waitOrderly is woken so that it can see the
   * request.
   */
  public synchronized void stopOrderly() {
    stopped = true;
    suspended = false;
    notifyAll();
  }

  /**
   * Blocks while a pause is requested, until resumeOrderly or stopOrderly.
   */
  public synchronized void waitOrderly() throws InterruptedException {
    waiting = true;
    try {
      while (suspended && !stopped) {
        wait();
      }
    } finally {
      waiting = false;
    }
  }

  public synchronized boolean isSuspended() {
    return suspended;
  }

  public synchronized boolean isStopped() {
    return stopped;
  }

  public synchronized boolean isWaiting() {
    return waiting;
  }
}
