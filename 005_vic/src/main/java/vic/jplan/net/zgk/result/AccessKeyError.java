package vic.jplan.net.zgk.result;

/**
 * Result: access key error.
 */
public class AccessKeyError extends ZResultCode {
  public AccessKeyError() { super(0x24, "access key error"); }
}
