package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.TextCounter;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.jca.result.DataCount1Error;
import vic.jplan.net2.jca.result.DataCount2Error;

/**
 * END: the sender of the file has sent all texts (or the centre ends with an error result). Data
 * count 1 is the texts sent, data count 2 the records. Received, data count 1 must equal the
 * texts received, and data count 2 the records when the layer checks it.
 */
public class _JCEd extends _JCMsg {
  public _JCEd() { super(END); }

  public ResultCode check(JcaLayer2 layer, FileInfoContainer fic) {
    ResultCode rc = new NormalCode();
    TextCounter tc = (fic == null) ? null : fic.getTextCounter();
    if (tc == null || !fic.isReceiveFile()) return rc;
    if (getDataCount1() != tc.getTextCount()) {
      rc = new DataCount1Error(dataCount1, tc);
    } else if (layer.isDataCount2Check() && getDataCount2() != tc.getRecordCount()) {
      rc = new DataCount2Error(dataCount2, tc);
    }
    if (!rc.isNormal()) fic.setResultCode(rc);
    return rc;
  }
}
