package vic.jplan.net.zgk.result;

/**
 * Result: record id error.
 */
public class RecordIdError extends ZResultCode {
  public RecordIdError() { super(0x29, "record id error"); }
}
