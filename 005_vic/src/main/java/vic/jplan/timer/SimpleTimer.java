package vic.jplan.timer;

/**
 * Timer that remembers its set value and can fire with another object as the event source.
 * After cleanup it is no longer armed.
 */
public class SimpleTimer extends Timer {

    /** last value set, in seconds */
    private int timerValue = 0;
    /** true after cleanup */
    private boolean cleaned = false;

    /**
     * Constructor.
     *
     * @param listener  Listener notified at expiry.
     */
    public SimpleTimer(TimerEventListener listener) {
        super(listener);
    }

    /**
     * Arms the timer; the event source is this timer.
     *
     * @param sec  Time in seconds.
     */
    public synchronized void setTimer(int sec) {
        setTimer(sec, null);
    }

    /**
     * Arms the timer; the event source is the given object (this timer if null).
     *
     * @param sec  Time in seconds.
     * @param fireObject  Source of the expiry event.
     */
    public synchronized void setTimer(int sec, Object fireObject) {
        if (cleaned) return;
        timerValue = sec;
        this.fireObject = fireObject;
        super.setTimer(sec);
    }

    /**
     * Gets the last value set.
     *
     * @return Seconds.
     */
    public synchronized int getTimerValue() {
        return timerValue;
    }

    /**
     * Cancels the timer for good; later setTimer calls do nothing.
     */
    public synchronized void cleanup() {
        cleaned = true;
        cancelTimer();
    }
}
