package vic.jplan.net.as2.util;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataContentHandler;
import javax.activation.DataSource;
import javax.mail.internet.ContentType;

/**
 * Content handler for text/plain registered in the mailcap by the AS2 engines. The content is a
 * String in the charset of the content type (ISO-8859-1 when none is given); writing accepts a
 * String, a byte array or an InputStream, the last two copied unchanged.
 */
public class TextPlainContentHandler implements DataContentHandler {
  private static final ActivationDataFlavor FLAVOR =
      new ActivationDataFlavor(String.class, "text/plain", "Text String");

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { FLAVOR };
  }

  public Object getTransferData(DataFlavor df, DataSource ds) throws IOException {
    if (FLAVOR.equals(df)) return getContent(ds);
    return null;
  }

  public Object getContent(DataSource ds) throws IOException {
    InputStream in = ds.getInputStream();
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
      return new String(out.toByteArray(), charset(ds.getContentType()));
    } finally {
      in.close();
    }
  }

  public void writeTo(Object obj, String mimeType, OutputStream os) throws IOException {
    if (obj instanceof String) {
      os.write(((String) obj).getBytes(charset(mimeType)));
    } else if (obj instanceof byte[]) {
      os.write((byte[]) obj);
    } else if (obj instanceof InputStream) {
      InputStream in = (InputStream) obj;
      byte[] buf = new byte[8192];
      int n;
      while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
    } else {
      throw new IOException("unsupported object for text/plain: " + (obj == null ? "null" : obj.getClass().getName()));
    }
  }

  private static String charset(String type) {
    try {
      String cs = new ContentType(type).getParameter("charset");
      if (cs != null) return javax.mail.internet.MimeUtility.javaCharset(cs);
    } catch (Exception e) {
      // no or unreadable content type: default below
    }
    return "ISO-8859-1";
  }
}
