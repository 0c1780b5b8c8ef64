package vic.jplan.net.zgk.result;

/**
 * Result: text count error.
 */
public class TextCountError extends ZResultCode {
  public TextCountError() { super(0x26, "text count error"); }
}
