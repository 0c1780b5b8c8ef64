package vic.jplan.net.as2.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * Read-only DataSource over the texts of an InputContainer. Each call to getInputStream creates a
 * new container through the factory, so the data can be read more than once (for signing and for
 * sending).
 */
public class InputContainerDataSource implements DataSource {
  private InputContainerFactory factory = null;
  private String contentType = null;
  private String name = "";

  public InputContainerDataSource(InputContainerFactory factory, String contentType) {
    this.factory = factory;
    this.contentType = contentType;
  }

  public InputStream getInputStream() throws IOException {
    return new InputContainerInputStream(factory.create());
  }

  public OutputStream getOutputStream() throws IOException {
    throw new IOException("Writing is not supported");
  }

  public String getContentType() { return contentType; }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
}
