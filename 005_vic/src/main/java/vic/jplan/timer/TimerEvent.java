package vic.jplan.timer;

import java.util.EventObject;

/**
 * Event passed to TimerEventListener.timerExpired.
 */
public class TimerEvent extends EventObject {

    /**
     * @param source  the expired timer (or the object it was told to fire with).
     */
    public TimerEvent(Object source) {
        super(source);
    }
}
