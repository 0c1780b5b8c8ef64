package vic.jplan.net2.jca;

import vic.jplan.util.DecodeException;

/**
 * Data count 2 of a received END differs from the count of this side. The centre count is the
 * count of this side, the message count the one received.
 */
public class DataCount2ValueException extends DecodeException {
  private String centerDataCount = null;
  private String msgDataCount = null;

  public DataCount2ValueException(String s, String centerDataCount, String msgDataCount) {
    super(s);
    this.centerDataCount = centerDataCount;
    this.msgDataCount = msgDataCount;
  }

  public String getCenterDataCount2() { return centerDataCount; }
  public String getMsgDataCount2() { return msgDataCount; }
}
