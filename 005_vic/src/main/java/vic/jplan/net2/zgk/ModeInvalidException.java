package vic.jplan.net2.zgk;

import vic.jplan.net.MessageExchangeException;

/**
 * The mode byte of an OPREQ or MDREQ is neither contact nor reference.
 */
public class ModeInvalidException extends MessageExchangeException {
  private String msgSeg = null;
  private String mode = null;

  public ModeInvalidException(String s, String msgSeg, String mode) {
    super(s);
    this.msgSeg = msgSeg;
    this.mode = mode;
  }

  public String getMsgSeg() { return msgSeg; }
  /** The mode byte received, in hex. */
  public String getMode() { return mode; }
}
