package vic.jplan.net;

import java.io.IOException;

/**
 * A file being received, written text by text.
 */
public interface OutputContainer extends TextContainer {
  /**
   * Writes one received text and returns the number of records it held.
   */
  public int writeText(byte[] data, int offset, int len) throws IOException;

  /**
   * Drops what was written after the given text (1-based), so that a resumed transfer continues
   * from there.
   */
  public void setTextPosition(int textNo) throws IOException;
}
