package vic.jplan.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read. With a specified count (e.g. an HTTP Content-Length) the stream ends
 * after that many bytes, and an end of the underlying stream before them is an IOException.
 */
public class DataCountInputStream extends FilterInputStream {

  private long count = 0;
  private long specCount = -1;

  public DataCountInputStream(InputStream in) {
    super(in);
  }

  /**
   * The number of bytes the stream must give; negative for no limit.
   */
  public void setSpecCount(long specCount) {
    this.specCount = specCount;
  }

  public long getCount() {
    return count;
  }

  public int read() throws IOException {
    if (specCount >= 0 && count >= specCount) return -1;
    int c = super.read();
    if (c < 0) checkEnd();
    else count++;
    return c;
  }

  public int read(byte[] b, int off, int len) throws IOException {
    if (specCount >= 0) {
      if (count >= specCount) return -1;
      len = (int) Math.min(len, specCount - count);
    }
    int n = super.read(b, off, len);
    if (n < 0) checkEnd();
    else count += n;
    return n;
  }

  public long skip(long n) throws IOException {
    if (specCount >= 0) n = Math.min(n, specCount - count);
    long s = super.skip(n);
    count += s;
    return s;
  }

  public int available() throws IOException {
    int a = super.available();
    if (specCount >= 0) a = (int) Math.min(a, specCount - count);
    return a;
  }

  public boolean markSupported() {
    return false;
  }

  private void checkEnd() throws IOException {
    if (specCount >= 0 && count < specCount) {
      throw new IOException("The data ended at " + count + " of " + specCount + " bytes.");
    }
  }
}
