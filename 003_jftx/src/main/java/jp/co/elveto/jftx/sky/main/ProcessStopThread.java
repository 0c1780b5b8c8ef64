package jp.co.elveto.jftx.sky.main;

class ProcessStopThread extends Thread {

	private SkyKernelMain cm = null;
	private boolean force;

	/**
	 * Instantiates a new Process stop thread.
	 *
	 * @param kernel the kernel
	 * @param force  the force
	 */
	ProcessStopThread(SkyKernelMain kernel, boolean force) {
		// The thread starts itself at the end of the constructor; force mode also raises it to
		// maximum priority.
		super(
			"ProcessStopThread." 
				+ (force ? "force" : "normal"));
		cm = kernel;
		this.force = force;
		if (force) {
			setPriority(Thread.MAX_PRIORITY);
		}
		start();
	}

	public void run() {
		if (force) {
			cm.stopProcessInForceMode();
		} else {
			cm.stopProcessInNormalMode();
		}
	}

	/*
	 * Switches to forced termination mode (flag and thread name)
	 * when a forced destroy request arrives
	 * during the termination process of normal mode.
	 */
	public void changeToForceMode() {
		// Priority stays as set in the constructor. run reads force only once, when it chooses the
		// stop routine.
		force = true;
		setName(
			"ProcessStopThread."
				+ (force ? "force" : "normal"));
	}
}
