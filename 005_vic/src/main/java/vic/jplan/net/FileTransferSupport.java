/*
 * This class shares one listener list with the inherited session support. File-transfer listeners
 * are stored through addSessionListener. Each fire method narrows that list's snapshot to the
 * FileTransferListener entries before calling them.
 */
package vic.jplan.net;

/**
 * Keeps the file-transfer listeners and calls each of them, in the order added.
 */
public class FileTransferSupport extends SessionSupport {

  public void addFileTransferListener(FileTransferListener ftl) {
    addSessionListener(ftl);
  }

  public void removeFileTransferListener(FileTransferListener ftl) {
    removeSessionListener(ftl);
  }

  /**
   * Counts matches in a first pass so the array is exactly sized, then fills it in a second pass
   * over the same snapshot; e.g. three session listeners, two of them transfer listeners, give an
   * array of two.
   */
  private FileTransferListener[] transferListeners() {
    SessionListener[] l = sessionListeners();
    int n = 0;
    for (int i = 0; i < l.length; i++) if (l[i] instanceof FileTransferListener) n++;
    FileTransferListener[] f = new FileTransferListener[n];
    n = 0;
    for (int i = 0; i < l.length; i++) if (l[i] instanceof FileTransferListener) f[n++] = (FileTransferListener) l[i];
    return f;
  }

  public void fireFileInquire(FileTransferEvent fte) {
    FileTransferListener[] l = transferListeners();
    for (int i = 0; i < l.length; i++) l[i].fileInquire(fte);
  }

  public void fireFileReceivedInquire(FileTransferEvent fte) {
    FileTransferListener[] l = transferListeners();
    for (int i = 0; i < l.length; i++) l[i].fileReceivedInquire(fte);
  }

  public void fireFileSent(FileTransferEvent fte) {
    FileTransferListener[] l = transferListeners();
    for (int i = 0; i < l.length; i++) l[i].fileSent(fte);
  }

  public void fireTransferEnd(FileTransferEvent fte) {
    FileTransferListener[] l = transferListeners();
    for (int i = 0; i < l.length; i++) l[i].transferEnd(fte);
  }
}
