/*
 * Ant container task that runs its nested elements once, in declaration order, if the if and
 * unless property checks pass. Before each child runs, ConfigureHelper applies its recorded
 * attributes again, with property references expanded against the current project properties. As a
 * result, properties set by earlier children are visible to later ones. With ignoreTaskException
 * set, each child's failure is logged and the rest still run; otherwise the first failure aborts
 * the set. The child list is discarded after execute.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.IntrospectionHelper;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.PropertyHelper;
import org.apache.tools.ant.RuntimeConfigurable;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.TaskContainer;
import org.apache.tools.ant.TypeAdapter;

/**
 * Sky Task Set処理Ant任務です。
 *
 */
public class SkyTaskSetTask extends Task implements TaskContainer {

	// attributes
		private boolean ignoreTaskException = false;	// Task例外を無視するかどうか

	// data
		private ArrayList tasks = new ArrayList();	// subtask
		/**
		 * The set runs only if the named property is defined, whatever its value, even "false".
		 */
		private String ifCond = null;// if条件
		/**
		 * The set is skipped if the named property is defined.
		 */
		private String unlessCond = null;// unless条件

	// constructor
	public SkyTaskSetTask() {
	}

	// setter

	// if属性
	public void setIf(String value)
	{
		this.ifCond = value;
	}

	// unless属性
	public void setUnless(String value)
	{
		this.unlessCond = value;
	}

	public void setIgnoreTaskException(final boolean b)
	{
		ignoreTaskException = b;
	}

	// Task配置する（Ant仕組み）
	public void addTask(final Task task)
	{
		tasks.add(task);
	}

	// 対象taskを追加する（Ant仕組み）
	public void addDataType(final RuntimeConfigurable r)
	{
		// Non-task elements are only configured and are never performed.
		tasks.add(r);
	}

 	/**
 	 * 初期化処理
 	 */
 	public void execute() throws BuildException
	{
 		try{
 			executeImpl();
 		} finally{
	 		// 廃棄する
	 			if (tasks != null) {
	 				tasks.clear();
	 				tasks = null;
	 			}
 		}
	}

	// helper
	private void ConfigureHelper(Object target) throws BuildException
	{
		if (target instanceof TypeAdapter) {
			// A TypeAdapter is replaced by its proxy, so attributes are looked up on the wrapped
			// object's class.
			target= ((TypeAdapter) target).getProxy();
		}
		IntrospectionHelper ih = IntrospectionHelper.getHelper(getProject(), target.getClass());

		RuntimeConfigurable rc=null;
		if (target instanceof Task) {
			rc=((Task)target).getRuntimeConfigurableWrapper();
		} else if (target instanceof RuntimeConfigurable) {
			rc=(RuntimeConfigurable)target;
		}
		if (rc != null) {
			Hashtable map=rc.getAttributeMap();
			if (map != null) {
				PropertyHelper ph = PropertyHelper.getPropertyHelper(getProject());
				Hashtable props=getProject().getProperties();

	            Enumeration keys = Collections.enumeration(map.keySet());
	            while (keys.hasMoreElements()) {
	                String key = (String) keys.nextElement();
	                try {
						String value = (String) map.get(key);
	                	value = ph.replaceProperties((String)null, value, props);
	                    // Failures on single attributes are ignored, so an attribute the target
	                    // does not support does not stop the child from running.
	                    ih.setAttribute(getProject(), target, key.toLowerCase(), value);
	                } catch (Exception ignore) {
					}
				}
	        }

	    }
	}

	/**
	 * 本体初期化処理
	 * @throws BuildException
	 */
	public void executeImpl() throws BuildException
	{
		Object o;

			// if条件判断
				if (this.ifCond != null) {
					// if is checked before unless, and both checks must pass for any child to run.
					if (getProject().getProperty(this.ifCond) == null) {
						return;
					}
				}

			// unless条件判断
				if (this.unlessCond != null) {
					if (getProject().getProperty(this.unlessCond) != null) {
						return;
					}
				}

			// task-element go
				if (!this.ignoreTaskException) {
					// just go
					Iterator i = tasks.iterator();
					while (i.hasNext()) {
						// Without ignoreTaskException, the first exception stops the remaining
						// children.
						o = i.next();
						if (o instanceof Task) {
							Task task=(Task)o;
							// 設定
								ConfigureHelper(task);

							// 処理
								task.perform();
						} else {
							// 設定
								ConfigureHelper(o);

						}
					}
				} else {
					// 例外をつかまえる
					Iterator i = tasks.iterator();
					while (i.hasNext()) {
						o = i.next();
						try {
							if (o instanceof Task) {
								Task task=(Task)o;
								// 設定
									ConfigureHelper(task);

								// 処理
									task.perform();
							} else {
								// 設定
									ConfigureHelper(o);

							}
						} catch(Throwable ex) {
							// Catching Throwable covers errors as well as exceptions, so only a
							// log line records the failure.
							this.log("Exception:"+ ex +".", Project.MSG_ERR);
						}
					}
				}
	}


}
