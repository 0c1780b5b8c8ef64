package vic.jplan.net2.jca.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCode;
import vic.jplan.net.jca.FileName;
import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;
import vic.jplan.net.jca.result.NormalCode;
import vic.jplan.net2.jca.JcaLayer2;
import vic.jplan.net2.jca.result.CenterCodeError;
import vic.jplan.net2.jca.result.FileNameError;
import vic.jplan.net2.jca.result.IdentifierError;
import vic.jplan.net2.jca.result.StationCodeError;

/**
 * Start request of the caller: the file to send or to receive. The caller takes its mode from the
 * file. Received, the centre takes the codes, the password and its mode from the message (a code
 * the layer already has must be the same) and gives the file its name and direction.
 */
public class _JCStReq extends _JCMsg {
  public _JCStReq() { super(STREQ); }

  protected _JCStReq(String type) { super(type); }

  public void edit(JcaLayer2 layer, FileInfoContainer fic) throws Exception {
    if (!layer.isServer() && fic != null) {
      layer.setCurrentMode(new TransferMode(fic.isSendFile() ? TransferMode.SEND : TransferMode.RECEIVE));
    }
    super.edit(layer, fic);
  }

  public ResultCode check(JcaLayer2 layer, FileInfoContainer fic) {
    ResultCode rc = checkSession(layer);
    if (fileName.length() == 0) rc = new FileNameError(fileName);
    if (fic.getFileName() == null) fic.setFileName(new FileName(fileName));
    if (isCallerSend()) {
      fic.setReceiveFile();
      layer.setCurrentMode(new TransferMode(TransferMode.RECEIVE));
    } else {
      fic.setSendFile();
      layer.setCurrentMode(new TransferMode(TransferMode.SEND));
    }
    if (!rc.isNormal()) fic.setResultCode(rc);
    return rc;
  }

  /**
   * Takes the codes and the password into the layer, or checks them against those it has.
   */
  ResultCode checkSession(JcaLayer2 layer) {
    ResultCode rc = new NormalCode();
    if (center.length() == 0 || (layer.getStationCode() != null && !center.equals(valueOf(layer.getStationCode())))) {
      rc = new CenterCodeError(center);
    } else if (requester.length() == 0
        || (layer.getRemoteStationCode() != null && !requester.equals(valueOf(layer.getRemoteStationCode())))) {
      rc = new StationCodeError(requester);
    } else if (layer.getPassword() != null && !password.equals(valueOf(layer.getPassword()))) {
      rc = new IdentifierError(password);
    }
    if (layer.getStationCode() == null) layer.setStationCode(new StationCode(center));
    if (layer.getRemoteStationCode() == null) layer.setRemoteStationCode(new StationCode(requester));
    if (layer.getPassword() == null) layer.setPassword(new Password(password));
    return rc;
  }
}
