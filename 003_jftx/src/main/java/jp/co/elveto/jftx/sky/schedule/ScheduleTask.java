/*
 * Ant task that gathers a schedule definition from its attributes and nested elements. It
 * publishes the definition as a ScheduleObject project reference named schedule.list. followed by
 * the task name. Nested context elements are resolved against the project and merged into one
 * table, and the nested schedule time is passed on unchanged. Nothing runs here: the object is
 * only registered for later readers of those references.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class ScheduleTask extends Task {

	private String name;
	private String pgmId;
	private boolean asynchronousFlag = false;
	private Vector context = new Vector();
	private ScheduleTimeType stime = null;
	private String runner;
	private String url = null;
	private boolean rmi = false;
	private String calendar;
	private boolean runHoliday = false;

	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public void setRmi(boolean rmi)
	{
		this.rmi = rmi;
	}
	public ScheduleTask()
	{
		super();
	}

	public void setName(String v) {
		this.name = v;
	}

	public void setPgmId(String v) {
		this.pgmId = v;
	}

	public void setAsynchronousFlag(boolean v) {
		this.asynchronousFlag = v;
	}

	public void setRunHoliday(boolean v) {
		this.runHoliday = v;
	}

	public void addContext(AntContextType c)
	{
		context.addElement(c);
	}

	/**
	 * Only the last nested schedule time is kept.
	 */
	public void addScheduleTime(ScheduleTimeType t)
	{
		stime = t;
	}

	public void setRunner(String runner) {
		this.runner = runner;
	}

	public void execute() throws BuildException {

		// A missing name, pgmId or schedule time ends the task quietly, with no exception and no
		// reference added.
		if(name == null) {
			//error
			return;
		}
		if (pgmId == null) {
			//error
			return ;
		}
		if (stime == null) {
			//error
			return;
		}

		AntContextType[] list = new AntContextType[context.size()];
		context.copyInto(list);
		Hashtable ctx_tbl = new Hashtable();
		// Contexts merge in declaration order, so a key in a later context overwrites the same key
		// from an earlier one.
		for(int i = 0; i < list.length; i++) {
			Hashtable tbl = list[i].getContext(getProject());
			copyHashtable(tbl, ctx_tbl);
		}

		ScheduleObject so = new ScheduleObject();
		so.setName(name);
		so.setPgmId(pgmId);
		so.setAsynchronousFlag(asynchronousFlag);
		so.setContext(ctx_tbl);
		so.setScheduleTime(stime);
		so.setUrl(this.url);
		so.setRmi(this.rmi);
		so.setCalendar(this.calendar);
		so.setRunHoliday(this.runHoliday);
		so.setRunner(this.runner);

		getProject().addReference("schedule.list."+name, so);
	}

	private void copyHashtable(Hashtable src, Hashtable dist)
	{
		if (src == null || src.size() == 0) {
			return;
		}
		// Keys are cast to String, so a non-String key throws ClassCastException.
		Enumeration en = src.keys();
		while(en.hasMoreElements()) {
			String key = (String)en.nextElement();
			Object value = src.get(key);
			dist.put(key, value);
		}
	}

}
