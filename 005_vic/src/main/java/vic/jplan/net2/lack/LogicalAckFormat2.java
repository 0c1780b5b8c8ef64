package vic.jplan.net2.lack;

/**
 * Frame format of a LogicalAckLayer2. An instance set by name on the layer serves as the factory:
 * createLAF() gives a new empty frame, decode() reads a received one. A frame is either an ACK or
 * an info frame carrying user data, may ask for an ACK, and tells the sender's window size.
 */
public interface LogicalAckFormat2 {
  public LogicalAckFormat2 createLAF();
  public LogicalAckFormat2 decode(byte[] data) throws Exception;

  public void setInfo(byte[] info);
  public byte[] getInfo();
  public boolean isAckFrame();
  public int getAckSize();
  public void setAckRequestedFrame(boolean b);
  public boolean isAckRequestedFrame();
  public void setWindowSize(int size);
  public int getWindowSize();
  public byte[] getAllBytes();
}
