package vic.jplan.net;

import vic.jplan.net.zgk.ApplicationId;
import vic.jplan.net.zgk.Password;
import vic.jplan.net.zgk.SessionDateTime;
import vic.jplan.net.zgk.StationCode;
import vic.jplan.net.zgk.TransferMode;

/**
 * Facade of a ZGK procedure stack, whatever line is under it (TCP or UST). The subclass builds
 * the stack and gives the session settings to its ZGK layer.
 */
public abstract class ZgkAdapter extends FileTransferAdapter {
  /** Data texts carry a 2-byte sequence number, so a file has at most 65535 texts. */
  public static final int LIMIT_TEXT_COUNT = 65535;

  public int getLimitTextCount() { return LIMIT_TEXT_COUNT; }

  public abstract void setStationCode(StationCode sc);
  public abstract StationCode getStationCode();
  public abstract void setRemoteStationCode(StationCode sc);
  public abstract StationCode getRemoteStationCode();
  public abstract void setPassword(Password passwd);
  public abstract Password getPassword();
  public abstract SessionDateTime getSessionDateTime();
  public abstract void setApplicationId(ApplicationId aid);
  public abstract ApplicationId getApplicationId();
  public abstract void setProcedureType(int type);
  public abstract int getProcedureType();
  public abstract int getCurrentProcedureType();
  public abstract TransferMode getCurrentMode();
  public abstract void setModeChangeSupport(boolean enable);
  public abstract boolean isModeChangeSupport();
}
