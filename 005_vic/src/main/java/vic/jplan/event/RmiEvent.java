package vic.jplan.event;

import java.util.EventObject;

/**
 * Event telling an application object that a message arrived for one of its queues.
 */
public class RmiEvent extends EventObject {

    /** object the event is about (e.g. the queue that received the message) */
    private transient Object appObject = null;

    /**
     * Constructor.
     *
     * @param source  Event source.
     * @param appObject  Object the event is about.
     */
    public RmiEvent(Object source, Object appObject) {
        super(source);
        this.appObject = appObject;
    }

    /**
     * Gets the object the event is about.
     *
     * @return Application object.
     */
    public Object getAppObject() {
        return appObject;
    }
}
