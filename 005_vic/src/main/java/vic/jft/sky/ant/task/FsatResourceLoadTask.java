/*
 * Ant task that loads a configuration resource from a file and registers it under a key for other
 * tasks to read through FsatResourceManager. All three attributes are required. Each failure sets
 * the user property jft.err.code to 51, logs a message keyed by the termid/unyoid/regymd/loadno
 * string, and throws BuildException. A key that is already registered has its existing resource
 * reloaded rather than replaced.
 */
package vic.jft.sky.ant.task;

import java.io.FileNotFoundException;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;

public class FsatResourceLoadTask extends Task {
	private String key = null;
	private String file = null;
	private String className = null;
	
	public void setKey(String key) {
	  this.key = key;
	}
	
	public void setFile(String file) {
		this.file = file;
	}
	
	public void setClass(String className) {
		this.className = className;
	}
	
	public void execute() throws BuildException {
		Project p = getProject();

		String termid = p.getProperty("termid");
		String unyoid = p.getProperty("unyoid");
		String regymd = p.getProperty("regymd");
		String loadno = p.getProperty("loadno");

		// Identifier put first in every log message; an unset property contributes "null".
		String mngKey = termid + "/" + unyoid + "/" + regymd + "/" + loadno;
		if (this.key == null || this.key.length() == 0) {
			p.setUserProperty("jft.err.code", "51");
			String[] str = { mngKey, this.getTaskName() };
			AppBase.log("JFTFT009W", str);
			throw new BuildException("key parameter not set.");
		}
		if (this.file == null || this.file.length() == 0) {
			p.setUserProperty("jft.err.code", "51");
			String[] str = { mngKey, this.getTaskName() };
			AppBase.log("JFTFT010W", str);
			throw new BuildException("file parameter not set.");
		}
		if (this.className == null || this.className.length() == 0) {
			p.setUserProperty("jft.err.code", "51");
			String[] str = { mngKey, this.getTaskName() };
			AppBase.log("JFTFT011W", str);
			throw new BuildException("class parameter not set.");
		}
		// The first run for a key creates and registers the resource, and later runs reload that
		// same object in place.
		FuResource res = FsatResourceManager.getResource(this.key);
		try {
			if (res == null) {
				res = FuResource.getInstance(this.file, null, this.className);
				FsatResourceManager.setResource(this.key, res);
			} else {
				res.reload();
			}
		} catch (FileNotFoundException fnfe) {
			p.setUserProperty("jft.err.code", "51");
			String[] str = { mngKey, this.getTaskName(), this.file, };
			AppBase.log("JFTFT003W", str, fnfe);
			throw new BuildException("file " + this.key + " not found.");
		} catch (Exception e) {
			p.setUserProperty("jft.err.code", "51");
			String[] str = { mngKey, this.getTaskName(), this.file, };
			AppBase.log("JFTFT004W", str, e);
			throw new BuildException("file " + this.key + " load error.");
		}
	}
}
