package vic.jplan.net.zgk.result;

/**
 * Result: remote station code error.
 */
public class RemoteStationCodeError extends ZResultCode {
  public RemoteStationCodeError() { super(0x12, "remote station code error"); }
}
