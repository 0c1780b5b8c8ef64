/*
 * Contract for runners: set up from a context table, named, then run one schedule to a result.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.util.Hashtable;

public interface ScheduleRunner {

	void setup(Hashtable context) throws Exception;

	String getName();

	void setName(String name);

	ScheduleRunnerResult run(ScheduleObject sc) throws Exception;

}
