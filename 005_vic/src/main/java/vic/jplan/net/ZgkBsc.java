package vic.jplan.net;

/**
 * A ZGK adapter over a BSC line (UST).
 */
public interface ZgkBsc {
  public String getName();
  public void setProcedureType(int type);
  public int getProcedureType();
  /** The terminal id of this side on the line bridge. */
  public void setTid(String tid);
  /** The process id registered with the line bridge. */
  public void setPid(String pid);
  /** True to accept incoming calls. */
  public void setCallIn(boolean b);
  public void setDeblockingSize(int size);
}
