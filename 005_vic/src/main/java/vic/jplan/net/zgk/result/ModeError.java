package vic.jplan.net.zgk.result;

/**
 * Result: mode error.
 */
public class ModeError extends ZResultCode {
  public ModeError() { super(0x14, "mode error"); }
}
