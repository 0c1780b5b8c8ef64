package vic.jplan.sys;

import java.net.InetAddress;

/**
 * Real-time log channel (RL) of an AOM server, read by AOMLogConsole: every AOMLog the server's
 * log server handles while the channel is open is sent to the client.
 */
final class AOMServerChannel_RL extends AOMServerChannel implements AOMLogListener {

	public AOMServerChannel_RL() {
		super(SEND_MODE);
	}

	public void incoming(InetAddress remote) throws Exception {
		if (AOMContainer.ls == null) {
			throw new Exception("no AOM log server in this process.");
		}
		AOMContainer.ls.addLogListener(this);
	}

	public void receive(AOMLog log) {
		try {
			writeObject(log);
		} catch (Exception e) {
			shutdown();
		}
	}

	public Object service(AOMRequest req) {
		return null;
	}

	public void recv(Object o) {
	}

	public void cleanup() {
		if (AOMContainer.ls != null) AOMContainer.ls.removeLogListener(this);
	}
}
