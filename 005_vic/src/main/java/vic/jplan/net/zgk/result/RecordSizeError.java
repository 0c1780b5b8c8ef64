package vic.jplan.net.zgk.result;

/**
 * Result: record size error.
 */
public class RecordSizeError extends ZResultCode {
  public RecordSizeError() { super(0x28, "record size error"); }
}
