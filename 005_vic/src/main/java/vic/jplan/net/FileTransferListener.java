/*
 * Callbacks for file-transfer steps, added to the session callbacks a listener already receives.
 */
package vic.jplan.net;

public interface FileTransferListener extends SessionListener {
  public void fileInquire(FileTransferEvent fte);
  public void fileReceivedInquire(FileTransferEvent fte);
  public void fileSent(FileTransferEvent fte);
  public void transferEnd(FileTransferEvent fte);
}
