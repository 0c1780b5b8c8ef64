package vic.jplan.sys;

/**
 * Receives the AOM log records an AOM log server handles.
 */
public interface AOMLogListener {

  public void receive(AOMLog log);
}
