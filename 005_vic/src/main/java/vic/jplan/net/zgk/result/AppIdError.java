package vic.jplan.net.zgk.result;

/**
 * Result: application id error.
 */
public class AppIdError extends ZResultCode {
  public AppIdError() { super(0x16, "application id error"); }
}
