package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.jca.result.CenterCodeError;
import vic.jplan.net2.jca.result.FileNameError;
import vic.jplan.net2.jca.result.StationCodeError;

/**
 * Answer of the centre to STREQ or RSREQ. When the centre receives a retransmitted file, data
 * count 1 is the first text it wants. Received, the codes and the file name must be those the
 * caller sent.
 */
public class _JCStAns extends _JCMsg {
  public _JCStAns() { super(STANS); }

  public void edit(JcaLayer2 layer, FileInfoContainer fic) throws Exception {
    super.edit(layer, fic);
    RetransmitProperty rp = (fic == null) ? null : fic.getRetransmitProperty();
    if (fic != null && fic.isRetransmitting() && rp != null) dataCount1 = String.valueOf(rp.getFrom());
  }

  public ResultCode check(JcaLayer2 layer, FileInfoContainer fic) {
    ResultCode rc = new NormalCode();
    if (!center.equals(valueOf(layer.getStationCode()))) rc = new CenterCodeError(center);
    else if (!requester.equals(valueOf(layer.getRemoteStationCode()))) rc = new StationCodeError(requester);
    else if (fic != null && !fileName.equals(valueOf(fic.getFileName()))) rc = new FileNameError(fileName);
    if (rc.isNormal() && fic != null && fic.isRetransmitting() && fic.isSendFile()) {
      RetransmitProperty rp = fic.hasRetransmitProperty() ? fic.getRetransmitProperty() : new RetransmitProperty();
      rp.setJca();
      rp.setEnabled(true);
      rp.setFrom(getDataCount1());
      fic.setRetransmitProperty(rp);
    }
    if (!rc.isNormal() && fic != null) fic.setResultCode(rc);
    return rc;
  }
}
