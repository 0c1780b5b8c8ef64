package jp.co.elveto.jftx.sky.folder;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * Thread pool control class.
 *
 */
public class FolderThreadPool {
	/** Default pool size. */
	private static int DEFAULT_POOL_SIZE = 0;
	/** Zone. */
	private FolderZone zone = null;
	/** The pool size set. */
	private int poolSize = DEFAULT_POOL_SIZE;
	/** THreads. */
	private HashMap threads = null;
	/** Whether the pool has been stopped. */
	private boolean isStopped = false;
	/** Lock. */
	private byte[] lock = new byte[0];
	/**
	 * Destructor. 
	 */
	public void destroy() {
		// isStopped is set before notifyAll, so threads woken from pause find the pool stopped.
		// Later pause calls return at once.
		synchronized (lock) {
			this.isStopped = true;
			if (threads != null) {
				this.threads.clear();
			}
			this.threads = null;
			this.fireAll();
		}
	}
	/**
	 * Constructor.
	 * @param zone zone.
	 * @param poolSize Thread count.
	 */
	public FolderThreadPool(FolderZone zone, int poolSize) {
		if (zone == null) {
			throw new NullPointerException("Zone must be set.");
		}
		this.zone = zone;
		// A non-positive size leaves the pool empty with poolSize 0. setPoolSize runs while
		// poolSize is still 0, so its "unchanged" check passes and the monitors get created.
		if (poolSize > 0) {
			this.threads = new HashMap(poolSize);
			this.setPoolSize(poolSize);
			this.poolSize = poolSize;
		} else {
			this.threads = new HashMap(this.poolSize);
		}
	}
	/**
	 * Returns the lock object.
	 * @return lock object.
	 */
	public Object getLock() {
		return lock;
	}
	/**
	 * Waits until woken up or the wait time elapses.
	 * @param waitTime wait time in milliseconds.
	 * @throws Exception if the wait is interrupted.
	 */
	public void pause(long waitTime) throws Exception {
		if (this.isStopped) {
			return;
		}
		synchronized (lock) {
			this.lock.wait(waitTime);
		}
	}
	/**
	 * Is living?
	 * @return In case alive True.
	 */
	public boolean isActive() {
		return !this.isStopped;
	}
	/**
	 * Wakeup.
	 */
	public void fire() {
		synchronized (lock) {
			this.lock.notify();
		}
	}
	/**
	 * Wake up all threads.
	 */
	public void fireAll() {
		synchronized (lock) {
			this.lock.notifyAll();
		}
	}
	/**
	 * Set the thread count.
	 * @param poolSize Thread count.
	 */
	public void setPoolSize(int poolSize) {
		if (this.isStopped) {
			return;
		}
		// This is a quick exit outside the lock. The same check is repeated under the lock because
		// another caller may have resized the pool meanwhile.
		if (poolSize == this.poolSize || poolSize < 1) {
			return;
		}
		synchronized (this.lock) {
			if (this.threads == null) {
				return;
			}
			if (this.poolSize == poolSize) {
				return;
			}
			if (poolSize > this.poolSize) {
				// Monitors are keyed 1..poolSize, and only missing keys get a new FolderMonitor.
				// For example, growing from 2 to 5 creates monitors 3, 4 and 5.
				for (int i=1; i<=poolSize; i++) {
					Integer portCount = Integer.valueOf(i);
					Object thread = this.threads.get(portCount);
					if (thread == null) {
						FolderMonitor folderMonitor = new FolderMonitor(this.zone, i, this);
						this.threads.put(portCount, folderMonitor);
					}
				}
			}
			if (poolSize < this.poolSize) {
				// TreeMap orders the keys, so lastKey is always the highest-numbered monitor.
				// Shrinking from 5 to 2 shuts down 5, then 4, then 3.
				TreeMap treeMap = new TreeMap(this.threads);
				for (int i=1+poolSize; i<=this.poolSize; i++) {
					Object key = treeMap.lastKey();
					FolderMonitor folderMonitor = (FolderMonitor)treeMap.get(key);
					folderMonitor.shutdown();
					treeMap.remove(key);
					this.threads.remove(key);
					// Every waiter is woken after each shutdown, so no thread stays blocked in
					// pause until its wait time ends.
					this.fireAll();
				}
			}
			this.poolSize = poolSize;
		}
	}
	/**
	 * Return the pool size.
	 * @return pool size.
	 */
	public int getPoolSize() {
		return this.poolSize;
	}
	
	
}
