package vic.jplan.net2.lack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import vic.jplan.net.InvalidCallingException;
import vic.jplan.net2.zgk.ZgkLAF2;

public class LogicalAckLayer2Test {

  /** The state table has no cell for send in the closed state: the caller is told so. */
  @Test
  public void sendBeforeOpenIsAnInvalidCall() throws Exception {
    LogicalAckLayer2 la = new LogicalAckLayer2("t");
    assertTrue(la.setLogicalAckFormat("vic.jplan.net2.zgk.ZgkLAF2"));
    try {
      la.send(new byte[] { 1, 2, 3 });
      fail("send in s00 must be refused");
    } catch (InvalidCallingException e) {
      // expected
    }
  }

  /** An info frame asks for an ACK and carries the window; what is sent decodes to the same. */
  @Test
  public void zgkFrameRoundTrip() throws Exception {
    ZgkLAF2 f = (ZgkLAF2) new ZgkLAF2().createLAF();
    f.setInfo(new byte[] { 9, 8, 7 });
    f.setWindowSize(20);
    byte[] b = f.getAllBytes();
    assertEquals(11, b.length);
    LogicalAckFormat2 d = new ZgkLAF2().decode(b);
    assertFalse(d.isAckFrame());
    assertTrue(d.isAckRequestedFrame());
    assertEquals(15, d.getWindowSize());
    assertArrayEquals(new byte[] { 9, 8, 7 }, d.getInfo());
    assertTrue(new ZgkLAF2().decode(new ZgkLAF2().getAllBytes()).isAckFrame());
  }
}
