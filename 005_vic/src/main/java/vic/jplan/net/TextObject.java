package vic.jplan.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One text: a buffer of whole records and their count, at most maxSize bytes.
 */
public class TextObject {
  private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  private int count = 0;
  private int maxSize = 0;
  private boolean last = false;

  public TextObject() {
  }

  public TextObject(int maxSize) {
    this.maxSize = maxSize;
  }

  public void setMaxSize(int maxSize) { this.maxSize = maxSize; }
  public int getMaxSize() { return maxSize; }

  public ByteArrayOutputStream getBuffer() { return buffer; }

  /**
   * The bytes of the text, or null when it is empty.
   */
  public byte[] getBufferBytes() {
    if (buffer == null || buffer.size() == 0) return null;
    return buffer.toByteArray();
  }

  public void setBuffer(ByteArrayOutputStream baos, int count) {
    this.buffer = baos;
    this.count = count;
  }

  /** Number of records in the text. */
  public int count() { return count; }
  /** Number of bytes in the text. */
  public int size() { return (buffer == null) ? 0 : buffer.size(); }

  /**
   * Adds one record; it must fit in maxSize when that is set.
   */
  public void setRecord(byte[] rec) throws IOException {
    setRecords(rec, 1);
  }

  /**
   * Adds n records given as one byte array.
   */
  public void setRecords(byte[] recs, int n) throws IOException {
    if (maxSize > 0 && size() + recs.length > maxSize) {
      throw new IOException("text overflow: " + (size() + recs.length) + ">" + maxSize);
    }
    buffer.write(recs);
    count += n;
  }

  public void clear() {
    buffer.reset();
    count = 0;
    last = false;
  }

  public void setLast(boolean b) { last = b; }
  /** True for the last text of the file. */
  public boolean isLast() { return last; }

  public String toString() {
    return "TextObject[size=" + size() + ",count=" + count + ",max=" + maxSize + ",last=" + last + "]";
  }
}
