package vic.jplan.net.zgk.result;

/**
 * Result: out of service.
 */
public class OutOfService extends ZResultCode {
  public OutOfService() { super(0x17, "out of service"); }
}
