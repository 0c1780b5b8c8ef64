/*
 * Starts itself as a daemon thread on construction. It logs heap usage once, then every interval
 * seconds forces a garbage collection and logs total memory, used memory and the change in used
 * memory since the previous report, in bytes.
 */
package jp.co.elveto.jftx.sky.main;

class SkyGcThread extends Thread {

	private long interval = 3600;
	private byte[] LOCK = new byte[0];

	SkyGcThread() {

		super("SkyGcThread");
		setPriority(MAX_PRIORITY);
		setDaemon(true);
		start();
	}

	public void run() {

		long t = Runtime.getRuntime().totalMemory();
		long f = Runtime.getRuntime().freeMemory();

		long UsedMemory = t - f;

		AppBase.info("TotalMemory:" + Long.toString(t)
			+ " UsedMemory:" + Long.toString(UsedMemory));

		if (this.interval < 0) {
			AppBase.info("SkyGcThread#stop ......(interval=" + interval + "s)");
			return;
		}

		AppBase.info("SkyGcThread#start ......(interval=" + interval + "s)");

		try {
			while (true) {
				try {
					synchronized (LOCK) {
						// Nothing in this class notifies LOCK, so this acts as a sleep of interval
						// × 1000 ms. An interrupt is swallowed and leads straight to the next
						// collection.
						LOCK.wait(interval * 1000);
					}
				} catch (Exception e) {
				}
				Runtime.getRuntime().gc();
				t = Runtime.getRuntime().totalMemory();
				f = Runtime.getRuntime().freeMemory();

				long u = t - f;
				AppBase.info("TotalMemory:" + Long.toString(t)
					+ " UsedMemory:" + Long.toString(u)
					+ " Up:" + Long.toString(u - UsedMemory));
				UsedMemory = u;
			}
		} catch (Exception e) {
			return;
		}
	}
}
