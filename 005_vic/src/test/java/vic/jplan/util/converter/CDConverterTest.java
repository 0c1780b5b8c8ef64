package vic.jplan.util.converter;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Encodings the JVM lacks, converted through their EncodingMap tables up to a JVM encoding.
 */
public class CDConverterTest {

  @Test
  public void bytesTwoTablesAboveTheJvmEncodingGoThroughEachTableOnce() throws Exception {
    assertArrayEquals("b".getBytes("US-ASCII"), new CDConverter("a").getBytes("TestUp"));
  }
}

/** "TestUp": each byte one above its "TestSame" byte */
class EncMapTestUp extends EncodingMap {
  EncMapTestUp() {
    decode_map = new int[16][16];
    for (int i = 0; i < 256; i++) decode_map[i >> 4][i & 15] = (i + 1) & 0xff;
  }
  public String getParentEncoding() { return "TestSame"; }
  public String getCharacterEncoding() { return "TestUp"; }
}

/** "TestSame": the bytes of US-ASCII */
class EncMapTestSame extends EncodingMap {
  EncMapTestSame() {
    decode_map = new int[16][16];
    for (int i = 0; i < 256; i++) decode_map[i >> 4][i & 15] = i;
  }
  public String getParentEncoding() { return "US-ASCII"; }
  public String getCharacterEncoding() { return "TestSame"; }
}
