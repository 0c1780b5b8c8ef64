package vic.jplan.queue;

/**
 * One listener registered on a server queue. The busy flag marks the entry as claimed by a call in
 * progress, so each listener handles one message at a time.
 */
class RegistData {

    private Object reference;
    private boolean busyFlag = false;

    RegistData(Object reference) {
	this.reference = reference;
    }

    Object getReference() {
	return reference;
    }

    boolean getBusyFlag() {
	return busyFlag;
    }

    void setBusyFlag(boolean busyFlag) {
	this.busyFlag = busyFlag;
    }
}
