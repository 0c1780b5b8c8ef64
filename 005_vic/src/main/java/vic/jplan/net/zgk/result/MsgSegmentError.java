package vic.jplan.net.zgk.result;

/**
 * Result: message segment error.
 */
public class MsgSegmentError extends ZResultCode {
  public MsgSegmentError() { super(0x18, "message segment error"); }
}
