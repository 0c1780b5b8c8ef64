/*
 * Manager contract for listing schedule statuses and reloading schedules.
 */
package jp.co.elveto.jftx.sky.schedule;

import jp.co.elveto.jftx.sky.base.Manager;

public interface ScheduleMng extends Manager{
	
    ScheduleStatusBean[] listSchedule();
	
    void reloadSchedule();
}
