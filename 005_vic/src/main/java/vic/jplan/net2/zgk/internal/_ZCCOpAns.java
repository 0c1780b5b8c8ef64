package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;

import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * Answer to OPREQ; received, it must come from the station called to this station.
 */
public class _ZCCOpAns extends _ZCCMsg {
  public _ZCCOpAns() { super(OPANS); }

  public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
    return checkStations(layer);
  }
}
