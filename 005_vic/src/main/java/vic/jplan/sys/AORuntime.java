package vic.jplan.sys;

import java.util.Vector;

import vic.jplan.util.J2Thread;

/**
 * This class is AO Runtime (ThreadGroup).
 * In AOM, AO management uses ThreadGroup. 
 * AO runtime environment (AOM object, AOName object, 
 * DestroyHandle instance, transaction instance) is preserved. 
 * The thread group is used to manage all threads of an AO together,
 * so that they can be stopped when the AO shuts down.
 */
public final class AORuntime extends ThreadGroup {

	/**
	 * Total number of AORuntime
	 */
	protected static int AORuntimeCount = 0;

	/**
	 * Set maximum priority
	 */
	protected static int AORuntimeMaxPriority = Thread.NORM_PRIORITY + 1;

	/**
	 * AOCallBackThread
	 */
	protected AOCallBack CallControl = null;

	/**
	 * AOMainThread
	 */
	protected AOThread aot = null;

	/**
	 * Own AOMConainerAO
	 */
	protected AOMContainerAO aomao = null;

	/** 
	 * The AO Session Name.
	 */
	 protected AOName AoName = null;

	/**
	 * A local name of AO name.
	 */
	protected String LocalAoName = null;

	/**
	 * DestroyHandle
	 */
	protected Vector DestroyHandles = new Vector();

	/**
	 * The transaction instance.
	 */
	protected AOMTransaction tran = null;

	/**
	 * AOMTRResourceManager is a transaction resource manager.
	 */
	protected AOMTRResourceManager trm = null;

	/**
	 * AOMailFolder.
	 */
	protected AOMMailFolder mf = null;

	/**
	 * Guards inStop, so the body of shutdown runs only once, even when several threads reach it.
	 */
	private Object Lock = new Object();

	private boolean inStop = false;

	/**
	 * Three states: null before aoStart and after shutdown, true until offInStart, false once
	 * initialization has finished.
	 */
	private Boolean inStart = null;

	/**
	 * Initializes a new instance of an AORuntime class. 
	 * This is for preparation of AO execution.
	 * @param aomao
	 * @param Priority
	 */
	protected AORuntime(AOMContainerAO aomao, int Priority) {
		// The name uses the count before it is incremented, so the first runtime is numbered 1.
		super(
			AOMContainer.AOThreadGroup,
				"AORuntime," + aomao.name.toString() + "," + Integer.toString(AORuntimeCount + 1));
		super.setDaemon(true);
		AORuntimeCount++;
		// The group priority is capped at NORM_PRIORITY + 1.
		super.setMaxPriority(Priority > AORuntimeMaxPriority ? AORuntimeMaxPriority : Priority);

		this.aomao = aomao;

		try {
			AoName = new AOName(aomao.name.toString());
		} catch (Exception e) {
		}

		CallControl = new AOCallBack(this);
		aot = new AOThread(this);
		tran = new AOMTransaction(aomao.name.getLocalName());
		mf = AOMContainer.mc.getFolder(aomao.name.getLocalName());
		trm = (AOMTRResourceManager) tran.getResourceManager(AOMResourceManager.TR_TYPE);
	}

	/**
	 * Handles an uncaught exception of a thread in this group.
	 * A ThreadDeath of a thread other than the AO main thread is passed on;
	 * otherwise the AO is shut down.
	 *
	 * @param t
	 * @param e
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// A ThreadDeath from a thread other than the main thread only ends that thread. Any other
		// throwable, or a ThreadDeath in the main thread, shuts the whole AO down.
		if ((e instanceof ThreadDeath) && !t.getName().equals(AOM.AO_MAIN_THREAD_NAME)) {
			super.uncaughtException(t, e);
			return;
		}
		if (!(e instanceof ThreadDeath)) {
			AOM.trace(AOM.WARNING, e, "AORuntime:uncaughtException() thread:" + t);
		}
		// shutdown ends by throwing ThreadDeath, so the next line runs only when a shutdown was
		// already under way.
		shutdown(e, true);
		super.uncaughtException(t, e);
	}

	/**
	 * It is called at the end of the AO.
	 */
	protected void cleanup() {
		shutdown(null, false);
	}

	/**
	 * It is called when an exception of an error or thread occurs when AO is executed.
	 * @param e
	 */
	protected void cleanup(Exception e) {
		shutdown(e, false);
	}

	/**
	 * AOMainThread.start.
	 */
	protected void aoStart() {
		// Set before the thread starts, so a failure inside aoInit is reported as INITIALERROR
		// rather than ERROR.
		inStart = true;
		aot.start();
	}

	/**
	 * It adds the DestroyHandle class to the vector.
	 * @param dh
	 */
	protected void addDestroyHandle(DestroyHandle dh) {
		DestroyHandles.addElement(dh);
	}

	/**
	 * It removes the DestroyHandle class from the vector.
	 * @param dh
	 */
	protected void removeDestroyHandle(DestroyHandle dh) {
		DestroyHandles.removeElement(dh);
	}

	/**
	 * It is called when shutting down AO.
	 */
	protected void execDestroyHandles() {
		// A failing handle does not stop the others. The list is emptied afterwards, so each
		// handle runs once.
		int sz = DestroyHandles.size();
		for (int i = 0; i < sz; i++) {
			try {
				DestroyHandle obj = (DestroyHandle) DestroyHandles.elementAt(i);
				obj.cleanup();
			} catch (Throwable e) {
			}
		}
		DestroyHandles.removeAllElements();
		DestroyHandles.trimToSize();
	}

	/**
	 * @param e
	 * @param abort
	 */
	private void shutdown(Throwable e, boolean abort) {

		/*
		 * flag exclusion
		 */
		synchronized (Lock) {
			if (inStop)
				return;
			inStop = true;
		}

		/*
		 * get name
		 */
		String aoname = aomao.name.getLocalName();
		boolean restart = false;

		/* 
		Detach the mail folder
		 */
		if (mf != null) {
			// The folder is detached and the callbacks stopped before the pending transaction is
			// rolled back, and aoDestroy runs only after all of these.
			mf.setAORuntime(null);
			mf = null;
		}

		/* 
		Stop the RPC callback processing. 
		 */
		CallControl.shutdown();

		/* 
		Rollback the pending transaction here.
		 */
		if (tran != null)
			tran.tx_rollback_y();

		/* 
		execute destroy method
		 */
		try {
			aomao.ao.aoDestroy();
		} catch (Throwable e1) {
		}

		/*** DestroyHandle execution ***/
		try {
			execDestroyHandles();
		} catch (Throwable e1) {
		}

		try {
			CallControl.cleanup();
		} catch (Throwable e1) {
		}

		aot = null;
		CallControl = null;

		if (tran != null) {
			try {
				tran.tx_close();
			} catch (Exception eee) {
				AOM.trace(AOM.FATAL, eee, "TM:tx_close error.");
				// A transaction that cannot be closed ends the whole process with the error exit
				// code.
				AOMContainer.exit(AOM.ERROR_EXIT_CODE);
			}
			tran = null;
		}
		/* 
		stop all threads
		 */
		stopAll();

		aomao.setException(e);

		// StopFlag marks a requested stop, which ends PASSIVE. Otherwise an ACTIVE AO becomes
		// INITIALERROR if aoInit had not finished, or ERROR with one restart request. Any other
		// state is left as it is.
		if (aomao.StopFlag) {
			aomao.setState("PASSIVE");
		}
		else {
			AOM.trace(AOM.INFO, e, aoname + ": be aborted !");
			if (aomao.getState().equals("ACTIVE")) {
				if (inStart) { /* initialization has not finished yet */
					// Whoever waits for initialization is released even though it failed.
					AOMContainer.aoc.notifyInitFinish(aomao);
					aomao.setState("INITIALERROR");
				}
				else {
					aomao.setState("ERROR");
					restart = true;
				}
			}
		}

		aomao.cleanup();

		trm = null;
		aomao = null;
		inStart = null;

		/*
		 * Restart the AO.
		 */
		if (restart)
			AOMContainer.aoc.restartAO(aoname);

		// This is reached on every path, cleanup() included, so the calling thread always ends
		// here.
		throw new ThreadDeath();
	}

	/**
	 * Stop all threads of this group except the current thread and the callback threads.
	 */
	private void stopAll() {
		Thread self = Thread.currentThread();
		synchronized (this) {
			AOM.trace(AOM.INFO, null, this + ":enter stop All threads ......");

			// activeCount is an estimate: threads started after it are missing, and slots left
			// unfilled stay null.
			Thread[] t = new Thread[activeCount()];
			enumerate(t);

			for (int i = 0; i < t.length; i++) {
				// The calling thread is the one running the shutdown, so it is skipped; callback
				// threads are excluded here as well.
				if (t[i] != null && t[i] != self && !(t[i] instanceof AOCallBack)) {
					if (t[i] instanceof J2Thread) {
						AOM.trace(AOM.INFO, null, this + ":stop J2Thread:" + t[i]);
						((J2Thread) t[i]).stopOrderly();
					}
					else {
						AOM.trace(AOM.INFO, null, this + ":stop thread:" + t[i]);
						t[i].stop();
					}
				}
			}
			AOM.trace(AOM.INFO, null, this + ":escape stop All threads ......");
		}
	}

	/* 
	@see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return aomao.name.getLocalName();
	}
	protected void offInStart() {
		inStart = false;
	}

	/**
	 * Return AORuntime object status.
	 * @return this status
	 */
	public String getStatus() {
		String st = "AoName=" + AoName.getLocalName();

		st += ",DestroyHandles=" + DestroyHandles.size();
		st += ",tran=(" + tran.getStatus() + ")";
		st += ",inStop=" + inStop;

		return st;
	}
}
