/*
 * Wraps one InputStream as a read-only DataSource with a fixed content type and a settable name,
 * empty by default.
 */
package vic.jplan.net.as2.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Read-only DataSource over one stream. The stream can be read once; every call returns it.
 */
public class InputStreamDataSource implements DataSource {
  private InputStream in = null;
  private String contentType = null;
  private String name = "";

  public InputStreamDataSource(InputStream in, String contentType) {
    this.in = in;
    this.contentType = contentType;
  }

  /**
   * Unlike InputContainerDataSource, no new stream is made per call, so a second pass reads only
   * what the first left unread.
   */
  public InputStream getInputStream() throws IOException {
    return in;
  }

  public OutputStream getOutputStream() throws IOException {
    throw new IOException("Writing is not supported");
  }

  public String getContentType() { return contentType; }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
}
