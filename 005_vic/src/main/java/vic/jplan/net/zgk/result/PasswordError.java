/*
 * Result byte 0x13; its high nibble 1 marks a control result.
 */
package vic.jplan.net.zgk.result;

/**
 * Result: password error.
 */
public class PasswordError extends ZResultCode {
  public PasswordError() { super(0x13, "password error"); }
}
