package vic.jplan.net.sstm;

import vic.jplan.util.DException;

/**
 * Told by a ServerSocketThreadsManager about its messenger threads.
 */
public interface SSTMListener {
  public void threadStarted(ServerSocketThreadsManager sstm, Messenger m);
  public void threadStopped(ServerSocketThreadsManager sstm, Messenger m);
  public void dataArrived(ServerSocketThreadsManager sstm, Messenger m);
  public void threadError(DException de);
}
