package vic.jplan.net;

/**
 * Told when one file of a folder transfer has been read to its end.
 */
public interface FileCompletedListener {
  public void fileReadCompleted(FileCompletedEvent e) throws Exception;
}
