package vic.jplan.net.zgk.result;

/**
 * Result: record count error.
 */
public class RecordCountError extends ZResultCode {
  public RecordCountError() { super(0x27, "record count error"); }
}
