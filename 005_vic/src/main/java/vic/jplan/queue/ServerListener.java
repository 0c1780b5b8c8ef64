package vic.jplan.queue;

/**
 * Receives the messages sent to a ServerQueue. The returned message is the reply the requester
 * gets from sendMessage.
 */
public interface ServerListener {

    QueueMessage receiveMessage(QueueMessage cm) throws InvocationException;
}
