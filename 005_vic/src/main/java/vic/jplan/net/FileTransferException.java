package vic.jplan.net;

import vic.jplan.util.DException;

/**
 * Raised by the protocol layers; the cause, if any, is kept as the detail.
 */
public class FileTransferException extends DException {

  public FileTransferException() {
    super();
  }

  public FileTransferException(String s) {
    super(s);
  }

  public FileTransferException(Throwable e, String s) {
    super(e, s);
  }
}
