package vic.jplan.sys;

/**
 * Something to release when its AO (or the container) ends.
 */
public interface DestroyHandle {

  public void cleanup();
}
