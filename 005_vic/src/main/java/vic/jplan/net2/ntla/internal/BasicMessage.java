package vic.jplan.net2.ntla.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.FileTransferException;
import vic.jplan.net2.ntla.NTLALayer;

/**
 * A data text; the text is what follows its header (the whole message when it has none).
 */
public class BasicMessage extends Message {
  private int offset = 0;

  BasicMessage(byte[] b, int offset) {
    bytes = b;
    this.offset = offset;
    kind = DATA;
  }

  public byte[] getText() {
    byte[] t = new byte[bytes.length - offset];
    System.arraycopy(bytes, offset, t, 0, t.length);
    return t;
  }

  /**
   * The file must be a receive file.
   */
  public void check(NTLALayer layer, FileInfoContainer fic) throws FileTransferException {
    if (fic == null || !fic.isReceiveFile()) throw new FileTransferException("Data received for a send file.");
  }
}
