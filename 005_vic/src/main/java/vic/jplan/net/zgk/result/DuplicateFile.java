/*
 * Result byte 0x23; its high nibble 2 makes isFCResult true.
 */
package vic.jplan.net.zgk.result;

/**
 * Result: duplicate file.
 */
public class DuplicateFile extends ZResultCode {
  public DuplicateFile() { super(0x23, "duplicate file"); }
}
