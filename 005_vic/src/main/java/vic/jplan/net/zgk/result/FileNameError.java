package vic.jplan.net.zgk.result;

/**
 * Result: file name error.
 */
public class FileNameError extends ZResultCode {
  public FileNameError() { super(0x21, "file name error"); }
}
