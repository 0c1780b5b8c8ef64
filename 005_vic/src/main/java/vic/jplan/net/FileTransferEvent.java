package vic.jplan.net;

/**
 * Tells the listener about a file of the transfer (an inquiry, a file sent, the end of the
 * transfer). The message is the file name where one applies.
 */
public class FileTransferEvent extends SessionEvent {
  public FileTransferEvent(Object source) {
    super(source, (String) null);
  }

  public FileTransferEvent(Object source, String fileName) {
    super(source, fileName);
  }

  public String getFileName() { return getMessage(); }
}
