package vic.jplan.net;

import vic.jplan.net.jca.Password;
import vic.jplan.net.jca.StationCode;
import vic.jplan.net.jca.TransferMode;

/**
 * Facade of a JCA procedure stack, whatever line is under it (UST or TCP). The subclass builds
 * the stack and gives the session settings to its JCA layer.
 */
public abstract class Jca extends FileTransferAdapter {
  /** Data counts have six digits. */
  public static final int LIMIT_TEXT_COUNT = 999999;

  public int getLimitTextCount() { return LIMIT_TEXT_COUNT; }

  public abstract void setStationCode(StationCode sc);
  public abstract StationCode getStationCode();
  public abstract void setRemoteStationCode(StationCode sc);
  public abstract StationCode getRemoteStationCode();
  public abstract void setPassword(Password passwd);
  public abstract Password getPassword();
  public abstract TransferMode getCurrentMode();
  public abstract void setEdReqEnabled(boolean b);
  public abstract void setDataCount2Check(boolean b);
  /** Size of the control messages. */
  public abstract void setComTextSize(int size);
  /** Size of the data texts. */
  public abstract void setDataTextSize(int size);
  public abstract void setErrorStatus();
}
