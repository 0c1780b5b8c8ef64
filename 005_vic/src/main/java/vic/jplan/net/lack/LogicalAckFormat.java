package vic.jplan.net.lack;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import vic.jplan.util.DecodeException;
import vic.jplan.util.InitializeException;
import vic.jplan.util.InvalidSizeException;

/**
 * Base of a Logical Ack frame header. The header is the public instance fields of the subclass in
 * the order they are declared: a byte[] field takes as many bytes as its array has, a short two
 * bytes and an int four (big-endian), a byte one. encode() gives these bytes, decode() fills the
 * fields from a frame and keeps what follows the header as the out-of-bounds part.
 * The subclass defines what the fields mean (ACK frame, ACK request, window size, info).
 */
public abstract class LogicalAckFormat {
  private byte[] outOfBounds = null;

  public void initialize() throws InitializeException {
    outOfBounds = null;
  }

  /**
   * Initializes and decodes the header from data, which must hold at least the header.
   */
  public void initialize(byte[] data) throws InitializeException, InvalidSizeException {
    initialize();
    if (data == null || data.length < length()) {
      throw new InvalidSizeException("data shorter than the header (" + length() + ")");
    }
    try {
      decode(data);
    } catch (DecodeException e) {
      throw new InitializeException(e, e.getMessage());
    }
  }

  public void clear() {
    outOfBounds = null;
  }

  private Field[] fields() {
    ArrayList list = new ArrayList();
    ArrayList classes = new ArrayList();
    for (Class c = getClass(); c != null && c != LogicalAckFormat.class; c = c.getSuperclass()) {
      classes.add(0, c);
    }
    for (int i = 0; i < classes.size(); i++) {
      Field[] f = ((Class) classes.get(i)).getDeclaredFields();
      for (int j = 0; j < f.length; j++) {
        int m = f[j].getModifiers();
        if (Modifier.isPublic(m) && !Modifier.isStatic(m)) list.add(f[j]);
      }
    }
    return (Field[]) list.toArray(new Field[list.size()]);
  }

  /**
   * Header length in bytes.
   */
  public int length() {
    int n = 0;
    Field[] f = fields();
    try {
      for (int i = 0; i < f.length; i++) {
        Class t = f[i].getType();
        if (t == byte[].class) {
          byte[] b = (byte[]) f[i].get(this);
          n += (b == null) ? 0 : b.length;
        } else if (t == short.class) n += 2;
        else if (t == int.class) n += 4;
        else if (t == byte.class) n += 1;
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return n;
  }

  /**
   * The header bytes.
   */
  public byte[] encode() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Field[] f = fields();
    try {
      for (int i = 0; i < f.length; i++) {
        Class t = f[i].getType();
        if (t == byte[].class) {
          byte[] b = (byte[]) f[i].get(this);
          if (b != null) out.write(b, 0, b.length);
        } else if (t == short.class) {
          short s = f[i].getShort(this);
          out.write((s >> 8) & 0xff);
          out.write(s & 0xff);
        } else if (t == int.class) {
          int v = f[i].getInt(this);
          out.write((v >> 24) & 0xff);
          out.write((v >> 16) & 0xff);
          out.write((v >> 8) & 0xff);
          out.write(v & 0xff);
        } else if (t == byte.class) {
          out.write(f[i].getByte(this));
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }

  /**
   * Fills the header fields from the front of data; the rest becomes the out-of-bounds part.
   */
  public void decode(byte[] data) throws DecodeException {
    if (data == null || data.length < length()) {
      throw new DecodeException("frame shorter than the header (" + length() + ")");
    }
    int p = 0;
    Field[] f = fields();
    try {
      for (int i = 0; i < f.length; i++) {
        Class t = f[i].getType();
        if (t == byte[].class) {
          byte[] b = (byte[]) f[i].get(this);
          if (b != null) {
            System.arraycopy(data, p, b, 0, b.length);
            p += b.length;
          }
        } else if (t == short.class) {
          f[i].setShort(this, (short) (((data[p] & 0xff) << 8) | (data[p + 1] & 0xff)));
          p += 2;
        } else if (t == int.class) {
          f[i].setInt(this, ((data[p] & 0xff) << 24) | ((data[p + 1] & 0xff) << 16)
              | ((data[p + 2] & 0xff) << 8) | (data[p + 3] & 0xff));
          p += 4;
        } else if (t == byte.class) {
          f[i].setByte(this, data[p]);
          p += 1;
        }
      }
    } catch (IllegalAccessException e) {
      throw new DecodeException(e, "decode failed.");
    }
    if (data.length > p) {
      outOfBounds = new byte[data.length - p];
      System.arraycopy(data, p, outOfBounds, 0, outOfBounds.length);
    } else {
      outOfBounds = null;
    }
  }

  /**
   * The bytes after the header of the last decoded frame, or null.
   */
  protected byte[] getOutOfBounds() {
    return outOfBounds;
  }

  //---- frame contents, defined by the protocol's format ----
  public abstract void setInfo(byte[] buf);
  public abstract byte[] getInfo();
  public abstract boolean isControlInfo();
  public abstract boolean isAckFrame();
  public abstract int getAckSize();
  public abstract void setAckRequestedFrame(boolean b);
  public abstract boolean isAckRequestedFrame();
  public abstract void setWindowSize(int size);
  public abstract int getWindowSize();
  public abstract byte[] getAllBytes();

  public String toString() {
    byte[] b = encode();
    return getClass().getName() + "[" + vic.jplan.util.Code.parseHexString(b) + (outOfBounds == null ? "" : "+" + outOfBounds.length) + "]";
  }
}
