package vic.jplan.queue;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * An RMI URL of the form rmi://host:port/name. The text is kept as given and handed to
 * java.rmi.Naming; an empty host means this machine, as it does for Naming.
 */
public class RmiURL implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private String host = "";
    private String queueName = "";

    public RmiURL(String url) {
	this.url = url;

	String s = url;
	if (s.regionMatches(true, 0, "rmi:", 0, 4)) {
	    s = s.substring(4);
	}
	if (s.startsWith("//")) {
	    s = s.substring(2);
	    int slash = s.indexOf('/');
	    String authority = (slash < 0) ? s : s.substring(0, slash);
	    s = (slash < 0) ? "" : s.substring(slash + 1);
	    int colon = authority.indexOf(':');
	    host = (colon < 0) ? authority : authority.substring(0, colon);
	}
	queueName = s;
    }

    public String getURL() {
	return url;
    }

    /**
     * The host part of the URL; the name of this machine when the URL leaves it empty.
     */
    public String getHost() {
	if (host.length() == 0) {
	    try {
		return InetAddress.getLocalHost().getHostName();
	    }
	    catch (Exception e) {
		return "localhost";
	    }
	}
	return host;
    }

    /**
     * The name the queue is bound under in the registry (the path after host:port).
     */
    public String getQueueName() {
	return queueName;
    }

    @Override
    public String toString() {
	return url;
    }
}
