package vic.jplan.event;

/**
 * Handler of the RMI events of this process. An AOM container sets its own adapter, named after the
 * container, when it starts.
 */
public class RmiEventHandler {

    private static RmiEventHandler adapter = null;

    /**
     * Sets the handler of this process.
     *
     * @param handler  Handler (adapter).
     */
    public static synchronized void setAdapter(RmiEventHandler handler) {
        adapter = handler;
    }
}
