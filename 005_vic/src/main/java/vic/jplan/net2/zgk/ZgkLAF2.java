package vic.jplan.net2.zgk;

import vic.jplan.net2.lack.LogicalAckFormat2;
import vic.jplan.util.Code;
import vic.jplan.util.DecodeException;

/**
 * Logical Ack frame of ZGK over TCP (set by name on LogicalAckLayer2). An 8-byte header, then the
 * info: 2 bytes total length (header included, big-endian, what the layer's assembly reads at
 * offset 0), 1 byte version (high 4 bits, 0x1) with bit0 set for an ACK frame, 1 byte with bit4
 * set when no ACK is asked and the window size in the low 4 bits, 4 bytes reserved.
 */
public class ZgkLAF2 implements LogicalAckFormat2 {
  private static final int HEADER_SIZE = 8;
  private static final byte VERSION = 0x10;
  private static final int MAX_WINDOW_SIZE = 0x0f;

  private byte verId = (byte) (VERSION | 0x01);
  private byte afMn = 0x00;
  private byte[] info = null;

  public ZgkLAF2() {
  }

  public LogicalAckFormat2 createLAF() {
    return new ZgkLAF2();
  }

  public LogicalAckFormat2 decode(byte[] data) throws Exception {
    if (data == null || data.length < HEADER_SIZE) {
      throw new DecodeException("frame shorter than " + HEADER_SIZE + " bytes");
    }
    int len = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
    if (len != data.length) {
      throw new DecodeException("frame length " + data.length + " differs from its header (" + len + ")");
    }
    ZgkLAF2 laf = new ZgkLAF2();
    laf.verId = data[2];
    laf.afMn = data[3];
    if (data.length > HEADER_SIZE) {
      laf.info = new byte[data.length - HEADER_SIZE];
      System.arraycopy(data, HEADER_SIZE, laf.info, 0, laf.info.length);
    }
    return laf;
  }

  /**
   * Info makes this an info frame that asks for an ACK.
   */
  public void setInfo(byte[] buf) {
    info = buf;
    if (info == null) return;
    verId &= (byte) 0xF0;
    setAckRequestedFrame(true);
  }

  public byte[] getInfo() { return info; }

  public boolean isAckFrame() { return (verId & 0x01) != 0; }

  public int getAckSize() { return HEADER_SIZE; }

  public void setAckRequestedFrame(boolean b) {
    if (b) afMn &= 0x0F;
    else afMn |= 0x10;
  }

  public boolean isAckRequestedFrame() { return (afMn & 0x10) == 0; }

  /**
   * Clamped to 0..15.
   */
  public void setWindowSize(int size) {
    if (size > MAX_WINDOW_SIZE) size = MAX_WINDOW_SIZE;
    else if (size < 0) size = 0;
    afMn = (byte) ((afMn & 0xF0) | size);
  }

  public int getWindowSize() { return afMn & 0x0F; }

  public byte[] getAllBytes() {
    int len = HEADER_SIZE + (info == null ? 0 : info.length);
    byte[] b = new byte[len];
    b[0] = (byte) (len >> 8);
    b[1] = (byte) len;
    b[2] = verId;
    b[3] = afMn;
    if (info != null) System.arraycopy(info, 0, b, HEADER_SIZE, info.length);
    return b;
  }

  public String toString() {
    byte[] b = getAllBytes();
    return "ZgkLAF2[" + Code.parseHexString(b, 0, HEADER_SIZE) + ",info=" + (info == null ? 0 : info.length) + "]";
  }
}
