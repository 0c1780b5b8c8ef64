package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.result.ModeError;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * Operation (session) request of the caller. Received, it gives the layer the session
 * fields; a mode byte that is neither contact nor reference gives ModeError.
 */
public class _ZCCOpReq extends _ZCCMsg {
  public _ZCCOpReq() { super(OPREQ); }

  public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
    storeSession(layer);
    if (getTransferMode() == null) return new ModeError();
    return super.check(layer, fic);
  }
}
