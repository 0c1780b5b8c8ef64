package vic.jplan.dbqueue;

import java.util.EventListener;

import vic.jplan.event.RmiEvent;

/**
 * Told that messages arrived in a DBQueue; the event's application object is the DBQueue.
 */
public interface DBQueueListener extends EventListener {

	void messageArrived(RmiEvent re);
}
