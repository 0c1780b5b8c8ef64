package vic.jplan.timer;

import java.util.EventListener;

/**
 * Receives the expiry of a Timer or SimpleTimer.
 */
public interface TimerEventListener extends EventListener {

    /**
     * Called on the timer's own thread when the set time has run out.
     *
     * @param te  event whose source is the timer, or the fire object given to SimpleTimer.
     */
    public void timerExpired(TimerEvent te);
}
