package vic.jplan.net.zgk;

/**
 * Direction of a session: "contact" (the caller sends files) or "reference" (the caller
 * receives them). On the line it is one byte, 'C' or 'R'.
 */
public class TransferMode {
  public static final String CONTACT = "contact";
  public static final String REFERENCE = "reference";

  private String mode = null;

  public TransferMode(String mode) {
    this.mode = mode;
  }

  public boolean isContact() { return CONTACT.equals(mode); }
  public boolean isReference() { return REFERENCE.equals(mode); }

  /** The line byte of the mode. */
  public byte toByte() { return isReference() ? (byte) 'R' : (byte) 'C'; }

  /** The mode of a line byte, or null when the byte is neither 'C' nor 'R'. */
  public static TransferMode fromByte(byte b) {
    if (b == 'C') return new TransferMode(CONTACT);
    if (b == 'R') return new TransferMode(REFERENCE);
    return null;
  }

  public String toString() { return mode; }
}
