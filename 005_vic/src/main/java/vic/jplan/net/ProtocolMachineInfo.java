package vic.jplan.net;

/**
 * What a state method gets from the protocol machine: the event's wait mode and extension info.
 * A state method sets continuous to have the machine run the "None" event of the new status next.
 */
public class ProtocolMachineInfo {
  private int waitMode = ProtocolEvent.WAIT;
  private Object extensionInfo = null;
  private boolean continuous = false;

  public ProtocolMachineInfo(ProtocolEvent pe) {
    this(pe.getWaitMode(), pe.getExtensionInfo());
  }

  public ProtocolMachineInfo(int waitMode, Object extensionInfo) {
    this.waitMode = waitMode;
    this.extensionInfo = extensionInfo;
  }

  public int getWaitMode() { return waitMode; }
  public Object getExtensionInfo() { return extensionInfo; }

  public void setContinuous(boolean b) { continuous = b; }
  public boolean isContinuous() { return continuous; }
}
