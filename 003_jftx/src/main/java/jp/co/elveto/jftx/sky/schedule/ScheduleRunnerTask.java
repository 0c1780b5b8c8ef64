/*
 * Ant task that creates a ScheduleRunner by class name and registers it in ScheduleRunnerMng.
 * execute checks name and classname, instantiates the class through its no-argument constructor,
 * merges every nested context into one table and passes it to setup before registering. Any failed
 * step logs a warning and returns without registering, so the build continues.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class ScheduleRunnerTask extends Task {

	private boolean def = false;
	private String name;
	private String className;
	private Vector context = new Vector();

	public void setName(String n) {
		name = n;
	}
	public void setClassname(String cn) {
		className = cn;
	}
	public void setDefault(boolean b) {
		def = b;
	}
	public void addContext(AntContextType c) {
		context.addElement(c);
	}
	public void execute() throws BuildException { 
		if (name == null) {
			log("the name attribute must be set.", Project.MSG_WARN);
			return;
		}
		if (className == null) {
			log("the classname attribute must be set.", Project.MSG_WARN);
			return;
		}

		ScheduleRunner runner = null;
		try {
			Class cls = Class.forName(className);
			runner = (ScheduleRunner)cls.newInstance();
		} catch (Exception ex) {
			log("the classname is invalid.", Project.MSG_WARN);
			return;
		}
		AntContextType[] list = new AntContextType[context.size()];
		context.copyInto(list);
		Hashtable ctx_tbl = new Hashtable();
		// Contexts merge in the order added; a key in a later context overwrites the same key from
		// an earlier one.
		for (int i=0;i<list.length;i++) {
			Hashtable tbl = list[i].getContext(getProject());
			copyHashtable(tbl, ctx_tbl);
		}
		try {
			runner.setup(ctx_tbl);
		} catch (Exception e) {
			log("schedule-runner [" + name + "] setup error.", Project.MSG_WARN);
			return;
		}
		runner.setName(name);
		ScheduleRunnerMng.addRunner(name, runner);
		// With default set, the same runner is also used for schedules whose runner name is null
		// or not registered.
		if (def) {
			ScheduleRunnerMng.setDefaultRunner(runner);
		}
		log("schedule-runner [" + name + "] is loaded.", Project.MSG_WARN);
	}

	private void copyHashtable(Hashtable src, Hashtable dist) {
		if (src == null || src.size() == 0) return;

		Enumeration en = src.keys();
		while (en.hasMoreElements()) {
			String key = (String)en.nextElement();
			Object value = src.get(key);
			dist.put(key, value);
		}
	}
}
