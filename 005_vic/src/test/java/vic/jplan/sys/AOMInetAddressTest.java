package vic.jplan.sys;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Addresses of AOM servers and agents.
 */
public class AOMInetAddressTest {

  @Test
  public void addressWithoutHostIsNotEqual() {
    // a missing AOM_ADDR2 gives an address without host
    assertFalse(new AOMInetAddress("127.0.0.1", 5000).equals(new AOMInetAddress((String)null, 5000)));
  }
}
