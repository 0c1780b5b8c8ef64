/*
 * Background thread that starts itself on construction at one priority below its creator. It runs
 * the manager's initial scheduling once, logs any Throwable, then drops the manager reference.
 */
package jp.co.elveto.jftx.sky.schedule;

import jp.co.elveto.jftx.sky.main.AppBase;

class ScheduleThread extends Thread
{
	private ScheduleMngImpl sm = null;

	ScheduleThread(ScheduleMngImpl sm)
	{
        this.sm = sm;
        int p = Thread.currentThread().getPriority();
        p = p - 1;
        // At creator priority 1 the result is 0, so the inherited priority is kept.
        if(p > 0) {
        	this.setPriority(p);
        }
        start();
	}

	public void run()
	{
		try {
			sm.doSchedule_init();
		} catch (Throwable th) {
			AppBase.warn("can not do schcedule.", th);
		}
		sm = null;
	}
}
