package vic.jplan.net.sstm;

/**
 * The messenger ServerSocketExchanger uses on both of its ports (loaded by name): it relays the
 * bytes as they arrive.
 */
public class SSEMessenger extends Messenger {
  public SSEMessenger(ThreadGroup group, String name) {
    super(group, name);
  }
}
