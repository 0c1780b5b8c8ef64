package vic.jplan.net2.zgk;

import vic.jplan.net.MessageExchangeException;

/**
 * A message came that the state of the session does not allow. msgSeg is the segment of the
 * last message ("00".."05" control, "10".."14" file control, "DT" data).
 */
public class InvalidSequenceException extends MessageExchangeException {
  private String msgSeg = null;

  public InvalidSequenceException(String s, String msgSeg) {
    super(s);
    this.msgSeg = msgSeg;
  }

  public String getMsgSeg() { return msgSeg; }

  /** True when the message was one of the control (session) messages. */
  public boolean isCC() {
    return msgSeg != null && msgSeg.startsWith("0");
  }
}
