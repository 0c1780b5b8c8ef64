/*
 * ScheduleRunner that does nothing: setup and setName ignore input, the name is fixed, and run
 * returns a freshly constructed result.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.util.Hashtable;

public class DefaultScheduleRunner implements ScheduleRunner {

	public DefaultScheduleRunner() {
		super();
	}

	public void setup(Hashtable context) throws Exception {
		//do nothing
	}

	public String getName() {
		return "default.runner";
	}
	
	public void setName(String name) {
		//do nothing
	}

	public ScheduleRunnerResult run(ScheduleObject schedule) throws Exception {		
		return new ScheduleRunnerResult();
	}

}
