package vic.jplan.net;

/**
 * Told of the retransmission range the peer asked for.
 */
public interface RetransmitEventListener {
  public void retransmitReceived(RetransmitProperty rp) throws Exception;
}
