package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.result.TextCountError;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * End of data: it carries the text count the sender sent. Received, the count must equal
 * the texts received, or the file gets TextCountError.
 */
public class _ZFCEdReq extends _ZFCMsg {
  public _ZFCEdReq() { super(EDREQ); }

  public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
    if (fic != null && fic.getTextCounter() != null && fic.getTextCounter().getTextCount() != textCount) {
      ResultCode rc = new TextCountError();
      fic.setResultCode(rc);
      return rc;
    }
    return super.check(layer, fic);
  }
}
