package vic.jplan.net2.ntla.msgid;

/**
 * Messages sent by the centre: mark 'C' (Cp037 0xC3).
 */
public class Center extends MessageId {
  public byte getMark() { return (byte) 0xC3; }
}
