package vic.jplan.net2.ntla.internal;

import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.ResultCodeException;
import vic.jplan.net2.ntla.NTLALayer;

/**
 * An end message: its ID code is the result of the file, its block count the texts and error
 * messages of the file.
 */
public class EndMessage extends Message {
  int blockCount = 0;

  EndMessage() {
  }

  public int getBlockCount() { return blockCount; }

  /**
   * A fatal end code (an interruption end, a system error) becomes the file's result and a
   * ResultCodeException; another keeps the result of a normal file.
   */
  public void check(NTLALayer layer, FileInfoContainer fic) throws Exception {
    if (idCode.isFatal()) {
      if (fic != null) fic.setResultCode(idCode);
      throw new ResultCodeException("ERROR:" + idCode.getMessage());
    }
  }
}
