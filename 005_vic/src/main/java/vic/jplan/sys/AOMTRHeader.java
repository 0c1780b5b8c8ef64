package vic.jplan.sys;

import java.io.Serializable;

/**
 * Header of one mail in transfer. Its string form is the name of the file that holds the mail
 * in a TR store directory: a unique sequence, "_", and the recipient's full AO name (D.S.A).
 */
class AOMTRHeader implements Serializable {

  private static final long serialVersionUID = 1L;

  private static long last = 0;

  private String name;
  private AOName recipient = null;

  protected AOMTRHeader(String fileName) {
    name = fileName;
  }

  /** a header with a new sequence for mail to the given AO */
  protected AOMTRHeader(AOName to) {
    this(nextSequence() + "_" + to.toString());
    recipient = to;
  }

  private static synchronized String nextSequence() {
    long t = System.currentTimeMillis();
    last = (t > last) ? t : last + 1;
    return Long.toString(last);
  }

  /** reads the recipient from the file name */
  protected void parse() {
    try {
      recipient = new AOName(name.substring(name.indexOf('_') + 1));
    } catch (AONameException e) {
      recipient = null;
    }
  }

  /** a header with a new sequence for the recipient of the given file name */
  protected static AOMTRHeader getNewTRHeader(String fileName) {
    AOMTRHeader tr = new AOMTRHeader(fileName);
    tr.parse();
    return new AOMTRHeader(tr.getRecipient());
  }

  protected AOName getRecipient() {
    if (recipient == null) parse();
    return recipient;
  }

  public String toString() {
    return name;
  }
}
