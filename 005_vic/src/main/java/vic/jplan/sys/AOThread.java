package vic.jplan.sys;

/**
 * This class is the Main class for invoking the AO main thread.
 */
final class AOThread extends Thread{
			/**
			 * Create AOThread object.
			 * @param grp
			 */
			protected AOThread(AORuntime grp){
				super(grp,null,AOM.AO_MAIN_THREAD_NAME);
				setPriority(grp.getMaxPriority());
				// Not a daemon, so a running AO main thread keeps the JVM alive.
				setDaemon(false);
			}
			/**
			 * Main thread operation
			 */
			@Override
			public void run(){

 
				/*
				 * Get the runtime of this AO
				 */
				AORuntime aor = (AORuntime) Thread.currentThread().getThreadGroup();
				 
				aor.aomao.setState("ACTIVE");
 
				aor.aomao.ao.aoInit();
				aor.aomao.setStartTime();
	
				AOMContainer.mc.getFolder(aor.aomao.name.getLocalName()).setAORuntime(aor);
	
				// Cleared only after aoInit has returned; a failure before this point makes
				// shutdown report INITIALERROR.
				aor.offInStart();
	
				AOMContainer.aoc.notifyInitFinish(aor.aomao);
				aor.aomao.ao.aoRun();
			}
		}
