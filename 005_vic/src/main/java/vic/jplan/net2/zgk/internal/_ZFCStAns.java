package vic.jplan.net2.zgk.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.zgk.result.OtherError;
import vic.jplan.net2.zgk.ZgkLayer2;

/**
 * Answer to STREQ; received, it gives the file the fields it lacks.
 */
public class _ZFCStAns extends _ZFCMsg {
  public _ZFCStAns() { super(STANS); }

  public ResultCode check(ZgkLayer2 layer, FileInfoContainer fic) {
    if (fic == null) return new OtherError(1);
    storeFile(fic);
    return super.check(layer, fic);
  }
}
