package vic.jplan.sys;

/**
 * An application object (AO) run by an AOM container. The container calls these methods on the
 * AO's own threads.
 */
public interface AppObject {

  public void aoInit();

  public void aoRun();

  public void aoRecv(AOMMailEvent me);

  public void aoPropertiesChanged(AOMProperty[] p);

  public void aoStop();

  public void aoDestroy();
}
