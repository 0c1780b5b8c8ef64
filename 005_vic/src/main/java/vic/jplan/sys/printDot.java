package vic.jplan.sys;

/**
 * Prints a dot every second on the console while a tool waits for an answer; destroypt ends it.
 */
class printDot extends Thread {

	private boolean stopped = false;

	printDot() {
		super("printDot");
		setDaemon(true);
		start();
	}

	public void run() {
		while (!stopped) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			if (!stopped) {
				System.out.print(".");
				System.out.flush();
			}
		}
	}

	void destroypt() {
		stopped = true;
		interrupt();
	}
}
