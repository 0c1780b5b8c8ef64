/*
 * Holds a single raw Vector, busiStatusInfo, in a monitor message and declares the SIME_LIST name.
 */
package vic.jft.message;

import java.util.Vector;

public class FmSimeListMsg extends FmJftMonitorMsg {
  private static final long serialVersionUID = -4735639028857499665L;
  public static final String SIME_LIST = "SIME_LIST";

  /**
   * Raw type, so element types are unchecked and readers cast each entry.
   */
  private Vector   busiStatusInfo;

  public void setBusiStatusInfo(Vector busiStatusInfo) {
    this.busiStatusInfo = busiStatusInfo;
  }

  public Vector  getBusiStatusInfo() {
    return this.busiStatusInfo;
  }
}
