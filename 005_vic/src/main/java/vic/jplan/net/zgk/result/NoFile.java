package vic.jplan.net.zgk.result;

/**
 * Result: no file.
 */
public class NoFile extends ZResultCode {
  public NoFile() { super(0x22, "no file"); }
}
