package vic.jplan.net2.zgk;

import vic.jplan.net.MessageExchangeException;

/**
 * The sequence number of a data text left the range 1..65535.
 */
public class SequenceOverException extends MessageExchangeException {
  public SequenceOverException(String s) { super(s); }
}
