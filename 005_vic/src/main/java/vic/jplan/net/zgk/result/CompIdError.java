package vic.jplan.net.zgk.result;

/**
 * Result: compression id error.
 */
public class CompIdError extends ZResultCode {
  public CompIdError() { super(0x25, "compression id error"); }
}
