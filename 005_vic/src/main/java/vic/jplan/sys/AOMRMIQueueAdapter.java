package vic.jplan.sys;

import vic.jplan.queue.QueueHandler;

/**
 * The RMI queue handler of a container.
 */
class AOMRMIQueueAdapter extends QueueHandler {
}
