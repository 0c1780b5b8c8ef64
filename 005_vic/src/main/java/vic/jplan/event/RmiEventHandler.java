package vic.jplan.event;

/**
 * Handler of the RMI events of this process. An AOM container sets its own adapter, named after the
 * container, when it starts.
 */
public class RmiEventHandler {

    private static RmiEventHandler adapter = new RmiEventHandler();

    /**
     * Sets the handler of this process.
     *
     * @param handler  Handler (adapter).
     */
    public static synchronized void setAdapter(RmiEventHandler handler) {
        adapter = handler;
    }

    public static synchronized RmiEventHandler getAdapter() {
        return adapter;
    }

    /**
     * Tells a listener of an event: the plain handler makes the call on the calling (RMI)
     * thread; a container's handler runs it on the thread of the AO that listens.
     */
    public void invoke(Object listener, Runnable call) {
        call.run();
    }
}
