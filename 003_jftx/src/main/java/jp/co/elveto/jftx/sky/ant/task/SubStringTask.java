/*
 * Ant task that stores beforeStr.substring(beginIdx, endIdx) in the user property named by retVal
 * and logs the attributes and the result through AppBase.
 */
package jp.co.elveto.jftx.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * 文字列サブ処理Ant任務です。
 *
 */
public class SubStringTask extends Task {

	// attributes
	private String beforeStr;
	/**
	 * Defaults to 0 when the attribute is absent; for example, beginIdx 2 and endIdx 5 on
	 * "abcdefg" give "cde".
	 */
	private int beginIdx;
	/**
	 * Also defaults to 0, so if neither index is set the result is the empty string.
	 */
	private int endIdx;
	private String retVal;

	public void setBeforeStr(String value) {
		this.beforeStr = value;
	}

	public void setBeginIdx(int value) {
		this.beginIdx = value;
	}

	public void setEndIdx(int value) {
		this.endIdx = value;
	}

	public void setRetVal(String value) {
		this.retVal = value;
	}

	public void execute() throws BuildException {

		String logMsg = "";

		if (beforeStr == null) {
			logMsg = "the beforeStr attribute must be set.";
			AppBase.warn(logMsg);
			throw new BuildException(logMsg);
		}

		if (retVal == null) {
			logMsg = "the retVal attribute must be set.";
			AppBase.warn(logMsg);
			throw new BuildException(logMsg);
		}

		logMsg = "attributes: beforeStr=" + beforeStr + " beginIdx=" + beginIdx + " endIdx=" + endIdx + " retVal="
				+ retVal;
		// An index out of range makes substring throw StringIndexOutOfBoundsException after this
		// log line, and that exception is not wrapped in a BuildException.
		AppBase.info(logMsg);

		// substring処理
		String sub = beforeStr.substring(beginIdx, endIdx);
		Project p = this.getProject();
		// Stored as a user property, so later tasks can read it and it takes precedence over
		// ordinary properties of the same name.
		p.setUserProperty(retVal, sub);

		logMsg = "@@@@@ substring end @@@@@ retVal=" + retVal + ": substring=" + sub;
		AppBase.info(logMsg);
	}
}
