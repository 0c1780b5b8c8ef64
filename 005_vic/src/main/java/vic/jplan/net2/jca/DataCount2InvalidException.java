package vic.jplan.net2.jca;

import vic.jplan.util.DecodeException;

/**
 * Data count 2 of a received control message is not a number.
 */
public class DataCount2InvalidException extends DecodeException {
  private String dataCount1 = null;
  private String dataCount2 = null;

  public DataCount2InvalidException(String s, String dataCount1, String dataCount2) {
    super(s);
    this.dataCount1 = dataCount1;
    this.dataCount2 = dataCount2;
  }

  public String getDataCount1() { return dataCount1; }
  public String getDataCount2() { return dataCount2; }
}
