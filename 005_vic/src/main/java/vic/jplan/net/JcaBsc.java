package vic.jplan.net;

/**
 * A JCA adapter over a BSC line (UST).
 */
public abstract class JcaBsc extends Jca {
  /** The terminal id of this side on the line bridge. */
  public abstract void setTid(String tid);
  /** The process id registered with the line bridge. */
  public abstract void setPid(String pid);
  /** True to accept incoming calls. */
  public abstract void setCallIn(boolean b);
}
