package vic.jplan.queue;

import java.io.Serializable;

/**
 * Base of the messages sent through a queue. While a server queue handles a message, source is the
 * listener it was given to and data the RegistData entry claimed for the call; neither travels
 * over RMI.
 */
public class QueueMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient Object source = null;
    private transient Object data = null;

    public QueueMessage() {
    }

    public Object getSource() {
	return source;
    }

    public void setSource(Object source) {
	this.source = source;
    }

    public Object getData() {
	return data;
    }

    public void setData(Object data) {
	this.data = data;
    }
}
