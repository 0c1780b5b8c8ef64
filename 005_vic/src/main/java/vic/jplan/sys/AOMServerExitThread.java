package vic.jplan.sys;

/**
 * Stops this AOM server from its own thread, so that the request that asked for it is answered
 * first: "normal" stops the containers and then the server, "force" kills the containers first.
 */
final class AOMServerExitThread extends Thread {

	private String type;

	AOMServerExitThread(String type) {
		super("AOMServerExitThread");
		this.type = type;
		start();
	}

	public void run() {
		AOM.trace(AOM.INFO, null, "stop AOM server (" + type + ").");
		try {
			Thread.sleep(500);
		} catch (Exception e) {
		}
		if ("force".equals(type)) {
			AOMContainerInfo[] c = AOMContainerControl.listAOMContainers();
			for (int i = 0; i < c.length; i++) {
				AOMContainerControl.killContainer(c[i].getContainerNo());
			}
		}
		AOMContainer.exit_1(0);
	}
}
