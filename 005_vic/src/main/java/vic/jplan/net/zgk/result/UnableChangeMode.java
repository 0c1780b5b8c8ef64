package vic.jplan.net.zgk.result;

/**
 * Result: mode cannot be changed.
 */
public class UnableChangeMode extends ZResultCode {
  public UnableChangeMode() { super(0x15, "mode cannot be changed"); }
}
