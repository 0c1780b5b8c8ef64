package vic.jplan.net2.ntla.msgid;

/**
 * The side that sends a message; its mark is the third byte of every control message.
 */
public abstract class MessageId {
  public abstract byte getMark();
}
