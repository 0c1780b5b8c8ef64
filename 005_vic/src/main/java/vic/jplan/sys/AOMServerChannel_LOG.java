package vic.jplan.sys;

import java.net.InetAddress;

/**
 * Log channel (LOG) of an AOM server: the AOMLog records a container or a server below sends
 * (AOMLogControl) go to this server's log server.
 */
final class AOMServerChannel_LOG extends AOMServerChannel {

	public AOMServerChannel_LOG() {
		super(RECV_MODE);
	}

	public void incoming(InetAddress remote) throws Exception {
		if (AOMContainer.ls == null) {
			throw new Exception("no AOM log server in this process.");
		}
	}

	public void recv(Object o) {
		AOMContainer.ls.send((AOMLog)o);
	}

	public Object service(AOMRequest req) {
		return null;
	}

	public void cleanup() {
	}
}
