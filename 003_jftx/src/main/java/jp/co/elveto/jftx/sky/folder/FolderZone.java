package jp.co.elveto.jftx.sky.folder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

/** 
 * Zone class to group the Folder Object.
 *
 */
public class FolderZone {
	/** Zone's name. */
	private String zoneName = null;
	/** Whether the zone has been destroyed. */
	private boolean isDestroy = false;
	/** Timer for scheduled monitoring. */
	private Timer timer = new Timer();
	/** Queue waiting. Thread processing to wait FIFO. */
	private ArrayList queueWaiting = new ArrayList();
	/** FolderMonitor list. */
	private ArrayList monitorList = new ArrayList();
	/** Timer Monitor list. */
	private ArrayList timerList = new ArrayList();
	/** Pool. */
	private FolderThreadPool pool = null;
	/** Lock. */
	private byte[] LOCK = new byte[0];

	/**
	 * コンストラクタ.
	 * @param zoneName zoneName.
	 */
	public FolderZone(String zoneName) {
		this(zoneName, 0);
	}

	/**
	 * コンストラクタ.
	 * @param zoneName zone name.
	 * @param poolSize thread count.
	 */
	public FolderZone(String zoneName, int poolSize) {
		if (zoneName == null || zoneName.length() == 0) {
			throw new IllegalArgumentException("ZoneName must be set.");
		}
		this.zoneName = zoneName;
		this.pool = new FolderThreadPool(this, poolSize);
	}

	/**
	 * zoneNameを返す
	 * @return zoneName is zone's name.
	 */
	public String getName() {
		return zoneName;
	}
	/**
	 * Setting the thread count.
	 * @param poolSize thread count.
	 */
	public void setPoolSize(int poolSize) {
		if (pool == null) {
			return;
		}
		this.pool.setPoolSize(poolSize);
	}
	/**
	 * Thread Count .
	 * @return poolSize Count.
	 */
	public int getPoolSize() {
		if (pool == null) {
			return 0;
		}
		return this.pool.getPoolSize();
	}
	/**
	 * Stops the timer and destroys the thread pool.
	 */
	public void destroy() {
		isDestroy = true;
		// Cancelling the timer stops future runs but leaves the entries in timerList. load then
		// collects them through getTimerList and hands them to another zone.
		timer.cancel();
		try {
			// Nothing notifies this fresh local object, so this is a plain wait of up to 5 seconds
			// before the pool is destroyed. An interrupt ends the wait early and is ignored.
			byte[] WAITLOCK = new byte[0];
			synchronized(WAITLOCK) {
				// ５秒だけ待つ. 
				WAITLOCK.wait(5000);
			}
		} catch (Exception e) {}
		pool.destroy();
	}
	/**
	 * Removes and returns all scheduled timer entries.
	 * @return list.
	 */
	public ArrayList getTimerList() {
		ArrayList list = null;
		synchronized(LOCK) {
			list = new ArrayList();
			// Removing from the end avoids shifting the list. The returned list is in reverse
			// order of insertion.
			for(int i = timerList.size()-1; 0 <= i; i--) {
				list.add(timerList.remove(i));
			}
		}
		return list;
	}
	/**
	 * Schedules a timer entry taken over from another zone.
	 * @param folderObject folderObject.
	 * @param fms schedule.
	 */
	public void addTimerList(FolderObject folderObject, FolderMonitorSchedule fms) {
		long currentTime = System.currentTimeMillis();
		// The remaining delay is the interval minus the time elapsed since the start. For example,
		// interval 60000 ms started 45000 ms ago gives 15000 ms. Overdue entries are floored to
		// 1000 ms.
		long delayTime = fms.getInterval() - (currentTime - fms.getStartTime());
		if (delayTime < 1000) {
			delayTime = 1000;
		}
		synchronized(LOCK) {
			FolderMonitorSchedule newFms = new FolderMonitorSchedule(this, folderObject);
			timerList.add(newFms);
			timer.schedule(newFms, delayTime);
		}
	}
	/**
	 * Add a waiting queue.
	 * @param folderObject folderObject.
	 */
	public void addWaitQueue(FolderObject folderObject) {
		// isDestroy is read before the lock is taken. Once the zone is destroyed, the object is
		// silently not queued.
		boolean isActive = !isDestroy;
		synchronized(pool.getLock()) {
			if (isActive) {
				queueWaiting.add(folderObject);
			}
		}
	}
	/**
	 * Removes and returns all waiting entries.
	 * @return list.
	 */
	public ArrayList getWaitingList() {
		ArrayList list = null;
		synchronized(pool.getLock()) {
			list = new ArrayList();
			for(int i = queueWaiting.size()-1; 0 <= i; i--) {
				list.add(queueWaiting.remove(i));
			}
		}
		return list;
	}
	/**
	 * Schedules monitoring of the folder object.
	 * @param folderObject folderObject.
	 * @return false if the zone is destroyed.
	 */
	public boolean execute(FolderObject folderObject) {
		synchronized(LOCK) {
			if (isDestroy) {
				return false;
			}
			FolderMonitorSchedule fms = new FolderMonitorSchedule(this, folderObject);
			timerList.add(fms);
			timer.schedule(fms, fms.getInterval());
			return true;
		}
	}
	
	/**
	 * Moves a scheduled entry to the waiting queue and wakes a thread.
	 * @param fms fms.
	 */
	public void startMonitoring(FolderMonitorSchedule fms) {
		boolean isActive = !isDestroy;
		synchronized(LOCK) {
			if (isActive) {
				// A schedule that is no longer in timerList was cancelled by isCancel, so its
				// timer firing is dropped here. After destroy, nothing is queued, but a thread is
				// still woken.
				if (timerList.contains(fms) == false) {
					return;
				}
				timerList.remove(fms);
			}
		}
		synchronized(pool.getLock()) {
			if (isActive) {
				queueWaiting.add(fms.getFolderObject());
			}
			pool.fire();
		}
	}
	/**
	 * Takes the next waiting folder object and marks it as running.
	 * @return folderObject.
	 */
	public FolderObject getWaiting() {
		// This is an unlocked quick check. It is repeated under the pool lock before the head is
		// taken.
		if (queueWaiting.size() == 0) {
			return null;
		}
		FolderObject folderObject = null;
		// The FolderExplorer lock is taken before the pool lock. Any other path that takes both
		// must use the same order.
		synchronized(FolderExplorer.getLock()) {
			synchronized(pool.getLock()) {
				if (queueWaiting.size() == 0) {
					return null;
				}
				// The head of the list is taken first, which keeps the waiting queue FIFO.
				folderObject = (FolderObject)queueWaiting.get(0);
				queueWaiting.remove(folderObject);
				if (folderObject == null) {
					return null;
				}
			}
			synchronized(monitorList) {
				monitorList.add(folderObject);
			}
			return folderObject;
		}
	}
	/**
	 * Removes the folder object from the running list.
	 * @param folderObject folderObject.
	 * @return true if it was running or has been deleted.
	 */
	public boolean removeRunning(FolderObject folderObject) {
		synchronized(monitorList) {
			if (monitorList.contains(folderObject)) {
				monitorList.remove(folderObject);
				return true;
			} else if(folderObject.isDeleted()) {
				return true;
			}
			return false;
		}
	}
	/**
	 * Cancels the folder object in the timer, waiting and running lists.
	 * @param folderObject  Folder Object.
	 * @return isstop.True
	 */
	public boolean isCancel(FolderObject folderObject) {
		FolderMonitorSchedule fms = null;
		FolderObject tmpFo = null;
		synchronized(LOCK) {
			Iterator itrTimerList = timerList.iterator();
			while(itrTimerList.hasNext()) {
				fms = (FolderMonitorSchedule)itrTimerList.next();
				tmpFo = fms.getFolderObject();
				// Only the list entry is removed; the task stays scheduled on the timer. When it
				// fires, startMonitoring finds it missing and drops it.
				if (folderObject.equals(tmpFo)) {
					// Returning right after the removal keeps the iterator from being advanced
					// over a modified list.
					timerList.remove(fms);
					return true;
				}
			}
		}
		synchronized(pool.getLock()) {
			if (queueWaiting.contains(folderObject)) {
				queueWaiting.remove(folderObject);
				return true;
			}
		}
		synchronized(monitorList) {
			if (monitorList.contains(folderObject)) {
				monitorList.remove(folderObject);
				return true;
			}
			// True is returned even when the object was found in no list.
			return true;
		}
	}

}
