package vic.jplan.net.zgk.result;

/**
 * Result: station code error.
 */
public class StationCodeError extends ZResultCode {
  public StationCodeError() { super(0x11, "station code error"); }
}
