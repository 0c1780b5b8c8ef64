package vic.jplan.net;

import java.io.IOException;

import vic.jplan.file.TextPosition;

/**
 * A file to be sent, read text by text.
 */
public interface InputContainer extends TextContainer {
  /**
   * The next text, or null at the end of the file.
   */
  public TextObject readText() throws IOException;

  /** Back to the first text. */
  public void setBOF() throws IOException;

  /**
   * Moves to the given text (1-based) and tells where it starts.
   */
  public TextPosition setTextPosition(int textNo) throws IOException;
}
