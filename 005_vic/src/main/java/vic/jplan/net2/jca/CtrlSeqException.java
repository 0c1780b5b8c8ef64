package vic.jplan.net2.jca;

import vic.jplan.net.MessageExchangeException;

/**
 * A control message came that the state does not expect. errInfo is the segment (request type) of the last message.
 */
public class CtrlSeqException extends MessageExchangeException {
  private String errInfo = null;

  public CtrlSeqException(String s, String errInfo) {
    super(s);
    this.errInfo = errInfo;
  }

  public String getErrInfo() { return errInfo; }
}
