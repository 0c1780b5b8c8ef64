/*
 * Creates EncodingMap instances by name. The encoding, or its alias, is appended to "EncMap" in a
 * package taken from the vic.encoding.pkg system property or a default. That class is loaded and
 * its no-argument constructor is called. A missing class or a failed construction is reported as
 * UnsupportedEncodingException.
 */
package vic.jplan.util.converter;

import java.io.UnsupportedEncodingException;

public class EncodingMapFactory {

  private static Object lock = EncodingMapFactory.class;
  private static String packageName = null;
  
  private EncodingMapFactory() { }

  private static String getPackageName() {
    String pn = packageName;
    if (pn != null) return pn;
    pn = System.getProperty("vic.encoding.pkg");
    // The property value is cached once found; without it the default is returned but not cached,
    // so the property is read again on the next call.
    if (pn != null)
      packageName = pn;
    else
      pn = "vic.jplan.util.converter";
    return pn;
  }
  
  private static Class getEncodingMapClass(String encoding) throws UnsupportedEncodingException {
    String enc = null;
    enc = EncodingAlias.aliasName(encoding);
    if (enc == null) enc = encoding;
    try {
      // Example: encoding "Foo" with no alias and no property loads
      // vic.jplan.util.converter.EncMapFoo.
      return Class.forName(getPackageName() + ".EncMap" + enc);
    } catch (ClassNotFoundException e) {
      throw new UnsupportedEncodingException(enc);
    }
  }
  
  private static Object createEncodingMap(String enc, Class c) throws UnsupportedEncodingException {
    try {
      return c.getDeclaredConstructor().newInstance();
  } catch (InstantiationException e) {
    throw new UnsupportedEncodingException(enc);
  } catch (IllegalAccessException e) {
    throw new UnsupportedEncodingException(enc);
  } catch (Exception e) {
    throw new UnsupportedEncodingException(enc);
  }
  }


  static Object createEncodingMap(String enc) throws UnsupportedEncodingException {
    Class c;
    // Only the class lookup runs under the lock; instantiation happens outside it.
    synchronized(lock) {
      c = getEncodingMapClass(enc);
    }
    return createEncodingMap(enc, c);
  }

}
