/*
 * Monitor message pairing an FMonitorTermRequestInfo with a list of FdiTermStatusInfo entries, and
 * declares TERM_LIST.
 */
package vic.jft.message;

import java.util.Vector;

import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.monitor.info.FMonitorTermRequestInfo;

public class FmTermListMsg extends FmJftMonitorMsg {
  private static final long serialVersionUID = 426370474062173601L;

  public static final String TERM_LIST = "TERM_LIST";

  private FMonitorTermRequestInfo monitorTermRequestInfo;

  private Vector<FdiTermStatusInfo> termStatusInfo;

  public void setMonitorTermRequestInfo(
      FMonitorTermRequestInfo monitorTermRequestInfo) {
    this.monitorTermRequestInfo = monitorTermRequestInfo;
  }

  public FMonitorTermRequestInfo getMonitorTermRequestInfo() {
    return monitorTermRequestInfo;
  }

  /**
   * The accessors take and return a raw Vector, so the compiler does not check element types.
   * Callers put in only FdiTermStatusInfo entries and cast on reading.
   */
  public void setTermStatusInfo(Vector termStatusInfo) {
    this.termStatusInfo = termStatusInfo;
  }

  public Vector getTermStatusInfo() {
    return termStatusInfo;
  }
}
