package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * Store (file transfer) request: the file to send or to fetch. Received, it gives the file
 * the fields and the direction it lacks; with no file it gives OtherError.
 */
public class _ZFCStReq extends _ZFCMsg {
  public _ZFCStReq() { super(STREQ); }

  public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
    if (fic == null) return new OtherError(1);
    storeFile(fic);
    // a file of no direction yet: the caller sends it in contact mode and fetches it in reference mode
    if (!fic.isSendFile() && !fic.isReceiveFile() && layer.getCurrentMode() != null) {
      if (layer.getCurrentMode().isContact()) fic.setReceiveFile(); else fic.setSendFile();
    }
    return super.check(layer, fic);
  }
}
