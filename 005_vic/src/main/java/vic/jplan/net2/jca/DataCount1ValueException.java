package vic.jplan.net2.jca;

import vic.jplan.util.DecodeException;

/**
 * Data count 1 of a received END differs from the count of this side. The centre count is the
 * count of this side, the message count the one received.
 */
public class DataCount1ValueException extends DecodeException {
  private String centerDataCount = null;
  private String msgDataCount = null;

  public DataCount1ValueException(String s, String centerDataCount, String msgDataCount) {
    super(s);
    this.centerDataCount = centerDataCount;
    this.msgDataCount = msgDataCount;
  }

  public String getCenterDataCount1() { return centerDataCount; }
  public String getMsgDataCount1() { return msgDataCount; }
}
