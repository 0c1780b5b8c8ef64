package vic.jplan.net;

/**
 * One event for a protocol machine: its name (e.g. "eUS1"), its wait mode and optional extension
 * info that the state method reads through ProtocolMachineInfo.
 */
public class ProtocolEvent {
  /** The caller waits for the engine; errors of the state method are thrown back to it. */
  public static final int WAIT = 0;
  /** The engine may be busy; the event is then run by the thread that holds it. */
  public static final int NO_WAIT = 1;

  private String name = null;
  private int waitMode = WAIT;
  private Object extensionInfo = null;

  public ProtocolEvent(String name, int waitMode) {
    this(name, waitMode, null);
  }

  public ProtocolEvent(String name, int waitMode, Object extensionInfo) {
    this.name = name;
    this.waitMode = waitMode;
    this.extensionInfo = extensionInfo;
  }

  public String getName() { return name; }
  public int getWaitMode() { return waitMode; }
  public Object getExtensionInfo() { return extensionInfo; }

  public String toString() {
    return "ProtocolEvent[" + name + "," + (waitMode == WAIT ? "WAIT" : "NO_WAIT") + "]";
  }
}
