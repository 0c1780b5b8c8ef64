package vic.jplan.net.zgk.result;

/**
 * Result: any other error. The type tells which exchange failed (0 control, 1 file control).
 */
public class OtherError extends ZResultCode {
  private int type = 0;

  public OtherError() { super(0x19, "other error"); }
  public OtherError(String message) { super(0x19, message); }
  public OtherError(int type) { this(); this.type = type; }
  public OtherError(String message, int type) { this(message); this.type = type; }

  public int getType() { return type; }
  public boolean isFCResult() { return type == 1; }
}
