/*
 * Receives notice from a lower layer that a message waits to be read.
 */
package vic.jplan.net;

public interface MessageExchangeListener extends SessionListener {
  public void messageArrived(MessageExchangeEvent mee);
}
