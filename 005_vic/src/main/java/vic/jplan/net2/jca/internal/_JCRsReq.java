package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net2.jca.JcaLayer2;

/**
 * Restart (retransmit) request of the caller. It is a start request whose data count 1 is the
 * first text the caller wants when it receives (0 when it sends: the centre names the first text
 * in its STANS). Received, the file gets a JCA retransmit property, from that text when the file is sent.
 */
public class _JCRsReq extends _JCStReq {
  public _JCRsReq() { super(RSREQ); }

  public void edit(JcaLayer2 layer, FileInfoContainer fic) throws Exception {
    super.edit(layer, fic);
    RetransmitProperty rp = fic.getRetransmitProperty();
    dataCount1 = String.valueOf((rp == null || fic.isSendFile()) ? 0 : rp.getFrom());
  }

  public ResultCode check(JcaLayer2 layer, FileInfoContainer fic) {
    RetransmitProperty rp = fic.hasRetransmitProperty() ? fic.getRetransmitProperty() : new RetransmitProperty();
    rp.setJca();
    rp.setEnabled(true);
    if (fic.isSendFile()) rp.setFrom(getDataCount1());
    fic.setRetransmitProperty(rp);
    return super.check(layer, fic);
  }
}
