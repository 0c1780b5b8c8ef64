package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * Retransmit request: the texts to send again. Received, it gives the file its retransmit
 * property.
 */
public class _ZFCRsReq extends _ZFCMsg {
  public _ZFCRsReq() { super(RSREQ); }

  public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
    if (fic == null) return new OtherError(1);
    RetransmitProperty rp = fic.hasRetransmitProperty() ? fic.getRetransmitProperty() : new RetransmitProperty();
    rp.setEnabled(true);
    rp.setFrom(from);
    rp.setTo(to);
    fic.setRetransmitProperty(rp);
    return super.check(layer, fic);
  }
}
