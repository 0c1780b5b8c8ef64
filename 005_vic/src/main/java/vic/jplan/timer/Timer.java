package vic.jplan.timer;

/**
 * One-shot timer in seconds.
 * setTimer arms (or re-arms) the timer; when the time runs out, the listener's timerExpired
 * is called once on a daemon thread owned by this timer. The thread ends while the timer is idle,
 * so an unused Timer holds no thread.
 */
public class Timer {

    /** listener notified at expiry */
    private TimerEventListener listener = null;
    /** expiry time in milliseconds, 0 when not armed */
    private long expireTime = 0;
    /** running notifier thread, null when idle */
    private Thread worker = null;
    /** source of the next event */
    protected Object fireObject = null;

    /**
     * Constructor.
     *
     * @param listener  Listener notified at expiry.
     */
    public Timer(TimerEventListener listener) {
        this.listener = listener;
    }

    /**
     * Arms the timer. A timer already armed starts over with the new value.
     * 0 or less expires at once.
     *
     * @param sec  Time in seconds.
     */
    public synchronized void setTimer(int sec) {
        expireTime = System.currentTimeMillis() + Math.max(0, sec) * 1000L;
        if (expireTime == 0) expireTime = 1;
        if (worker == null) {
            worker = new Thread(this::runTimer, "Timer");
            worker.setDaemon(true);
            worker.start();
        }
        else {
            notifyAll();
        }
    }

    /**
     * Cancels the timer. Nothing happens if it is not armed.
     */
    public synchronized void cancelTimer() {
        expireTime = 0;
        notifyAll();
    }

    /**
     * Gets the time left until expiry.
     *
     * @return Seconds left (rounded up), 0 if not armed.
     */
    public synchronized int getRemainingTime() {
        if (expireTime == 0) return 0;
        long rest = expireTime - System.currentTimeMillis();
        if (rest <= 0) return 0;
        return (int) ((rest + 999) / 1000);
    }

    /**
     * Notifier thread: waits for expiry, fires, and ends when no time is set.
     */
    private void runTimer() {
        while (true) {
            Object source;
            synchronized (this) {
                while (true) {
                    if (expireTime == 0) {
                        worker = null;
                        return;
                    }
                    long rest = expireTime - System.currentTimeMillis();
                    if (rest <= 0) break;
                    try {
                        wait(rest);
                    }
                    catch (InterruptedException e) {
                        // the state is checked again.
                    }
                }
                expireTime = 0;
                source = (fireObject != null) ? fireObject : this;
            }
            // Called without the lock, so the listener may set or cancel the timer again.
            listener.timerExpired(new TimerEvent(source));
        }
    }
}
