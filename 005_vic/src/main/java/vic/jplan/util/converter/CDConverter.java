/*
 * Holds a string and converts it to and from bytes in a named encoding. When the JDK does not know
 * an encoding, it falls back to an EncodingMap that translates bytes one by one to or from the
 * map's parent encoding. If the parent is unknown too, it follows parent links until it reaches an
 * encoding the JDK supports.
 */
package vic.jplan.util.converter;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.Stack;

public class CDConverter implements Serializable {
  
  private String code = null;

  /**
   * Per-thread cache holding one map through a soft reference; a request for a different encoding
   * replaces it, and memory pressure may clear it.
   */
  private static ThreadLocal enccache = null;
  
  /**
   * Maps waiting to be applied while getBytes walks up the parent chain; they are popped in
   * reverse order once the chain resolves.
   */
  private Stack stack = new Stack();
  
  public CDConverter() {
    code = new String();
  }

  /**
   * Decodes with the platform's default charset.
   */
  public CDConverter(byte[] bytes) {
    code = new String(bytes);
  }

  public CDConverter(String code) {
    this.code = code;
  }
  
  public CDConverter(byte[] bytes, String enc) throws UnsupportedEncodingException {
    setBytes(bytes, enc);
  }

  public CDConverter(byte[] bytes, int offset, int length, String enc) throws UnsupportedEncodingException {
    setBytes(bytes, offset, length, enc);
  }
  
  public void setBytes(byte[] bytes, String enc) throws UnsupportedEncodingException {
    setBytes(bytes, 0, bytes.length, enc);
  }

  public void setBytes(byte[] bytes, int offset, int length, String enc) throws UnsupportedEncodingException {
    try {
      code = new String(bytes, offset, length, enc);
    } catch (UnsupportedEncodingException e) {
      setBytes(bytes, offset, length, getEncodingMap(enc));
    }
  }
  
  private void setBytes(byte[] bytes, int offset, int length, EncodingMap encmap) 
    throws UnsupportedEncodingException {
    byte[] in = bytes;
    byte[] out = new byte[length];
    encmap.encode(in, offset, out, 0, length);
    try {
      // the converted bytes start at index 0 of out
      code = new String(out, 0, length, encmap.getParentEncoding());
    } catch (UnsupportedEncodingException e) {
      // If the parent is also unknown, the translated bytes go through the parent's own map, and
      // so on up the chain.
      setBytes(out, 0, length, getEncodingMap(encmap.getParentEncoding()));
    }
  }
  
  private static EncodingMap getEncodingMap(String enc) throws UnsupportedEncodingException {
    EncodingMap encmap = null;
    if (enccache == null) enccache = new ThreadLocal();
    SoftReference ref = (SoftReference)enccache.get();
    if (ref == null 
        || (encmap = (EncodingMap)ref.get()) == null
        || !enc.equals(encmap.getCharacterEncoding())) {
      
      encmap = (EncodingMap)EncodingMapFactory.createEncodingMap(enc);
      
      enccache.set(new SoftReference(encmap));
    }
    return encmap;
  }
  
  public byte[] getBytes(String enc) throws UnsupportedEncodingException {
    try {
      return code.getBytes(enc);
    } catch (UnsupportedEncodingException e) {
      return getBytes(getEncodingMap(enc));
    }
  }
  
  /**
   * Encodes in the parent encoding, then translates through this map; if the parent is unknown,
   * this map is stacked and the parent's map runs first. Example: for A whose parent B has a known
   * parent C, the string becomes C bytes, B's map turns them into B bytes, then A's map, popped
   * from the stack, gives the result.
   */
  private byte[] getBytes(EncodingMap encmap) throws UnsupportedEncodingException {
    byte[] in = null;
      try {
      in = code.getBytes(encmap.getParentEncoding());
    } catch (UnsupportedEncodingException e) {
      stack.push(encmap);
      return getBytes(getEncodingMap(encmap.getParentEncoding()));
    }
    // Maps turn one byte into one byte, so in and out keep the same length through every pass.
    byte [] out = new byte[in.length];
    encmap.decode(in, 0, out, 0, in.length);
    while(!stack.isEmpty()) {
      encmap = (EncodingMap)stack.pop();
      System.arraycopy(out, 0, in, 0, out.length);
      encmap.decode(in, 0, out, 0, in.length);
    }
    stack.trimToSize();
    return out;
  }

  public byte[] getBytes() {
    return code.getBytes();
  }

  public String getString() {
    return code;
  }

  public void setString(String code) {
    this.code = code;
  }

}
