package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * Mode change request; a mode byte that is neither contact nor reference gives ModeError.
 */
public class _ZCCMdReq extends _ZCCMsg {
  public _ZCCMdReq() { super(MDREQ); }

  public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
    if (getTransferMode() == null) return new ModeError();
    return super.check(layer, fic);
  }
}
