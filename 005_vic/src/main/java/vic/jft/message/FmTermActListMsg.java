/*
 * Monitor message pairing an FMonitorToolComRequestInfo request with a raw Vector of terminal
 * activity entries, and declares TERMACT_LIST.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.monitor.info.FMonitorToolComRequestInfo;

public class FmTermActListMsg extends FmJftMonitorMsg {
  private static final long serialVersionUID = 8482830051446347023L;

  public static final String TERMACT_LIST = "TERMACT_LIST";

  private FMonitorToolComRequestInfo monitorToolComRequestInfo;

  /**
   * Raw type, so element types are unchecked and readers cast entries themselves.
   */
  private Vector   termActInfo;

  public void setMonitorToolComRequestInfo(
      FMonitorToolComRequestInfo monitorToolComRequestInfo) {
    this.monitorToolComRequestInfo = monitorToolComRequestInfo;
  }

  public FMonitorToolComRequestInfo getMonitorToolComRequestInfo() {
    return monitorToolComRequestInfo;
  }

  public void setTermActInfo(Vector termActInfo) {
    this.termActInfo = termActInfo;
  }

  public Vector  getTermActInfo() {
    return termActInfo;
  }

}
