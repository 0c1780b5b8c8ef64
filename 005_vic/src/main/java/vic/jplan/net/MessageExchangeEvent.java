package vic.jplan.net;

/**
 * Tells the layer above that a message arrived; the message is taken with receive().
 */
public class MessageExchangeEvent extends SessionEvent {
  public MessageExchangeEvent(Object source) {
    super(source, "message arrived.");
  }

  public MessageExchangeEvent(Object source, String message) {
    super(source, message);
  }
}
