/*
 * Ant task that builds a renamed file name from property values and stores it in a result
 * property. Its attributes hold property names, and checkParams swaps each name for the property's
 * value. getReplacePattern combines the values, substitutes the current date-time for the
 * ${datetime} token using the format held in the shared "sky" resource, and sets propName. execute
 * runs checkParams before executeImpl and wraps any failure that is not a BuildException.
 */
package vic.jft.sky.ant.task;

import jp.co.elveto.jftx.sky.main.AppBase;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import vic.jft.util.FuResource;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.StringObject;

public class FsatReplacePatternTask extends Task {
	/**
	 * Static and shared across task instances; loadResource refreshes it from FsatResourceManager
	 * on every checkParams call.
	 */
	private static FuResource skyResource = null;
	private static String SKY = "sky";
	private String fromStr = null;
	private String propName = null;
	private String targetPtn = null;
	private String renamePtn = null;

	// 置換元文字列を保持するプロパティ名
	public void setFromStr(String fromStr) {
		this.fromStr = fromStr;
	}

	// 結果を設定するプロパティ名
	public void setPropName(String propName) {
		this.propName = propName;
	}
	
	// 対象パターンを保持するプロパティ名
	public void setTargetPtn(String targetPtn) {
		// A null value leaves the previous setting in place.
		if (targetPtn != null) {
			this.targetPtn = targetPtn;
		}
	}

	// 変更後パターンを保持するプロパティ名
	public void setRenamePtn(String renamePtn) {
		if (renamePtn != null) {
			this.renamePtn = renamePtn;
		}
	}

	/**
	 * A BuildException passes through unchanged; any other Throwable is logged with the key string
	 * and wrapped.
	 */
	public final void execute() throws BuildException {
		try {
			checkParams();
			executeImpl();
		} catch (BuildException be) {
			throw be;
		} catch (Throwable th) {
			AppBase.log("JFTFT001E", this.getKeyString(), th);
			throw new BuildException(th);
		}
	}

	protected void executeImpl() throws Exception {
		// 置換後の名前を作成し、プロパティにセットする
		getReplacePattern();
	}

	protected void checkParams() throws BuildException {
		loadResource();
		Project p = getProject();
		if (this.propName == null || this.propName.length() == 0) {
			throwParamNullError("propName");
		}
		// The field first holds a property name and is then overwritten with that property's
		// value, so each field's meaning changes once this method has run.
		this.fromStr = p.getProperty(this.fromStr);
		if (this.fromStr == null || this.fromStr.length() == 0) {
			throwParamNullError("fromStr");
		}
		this.targetPtn = p.getProperty(this.targetPtn);
		if (this.targetPtn == null || this.targetPtn.length() == 0) {
			throwParamNullError("targetPtn");
		}
		this.renamePtn = p.getProperty(this.renamePtn);
		if (this.renamePtn == null || this.renamePtn.length() == 0) {
			// With no rename pattern, the source string itself is used as the pattern.
			this.renamePtn = this.fromStr;
		}
	}

	protected void getReplacePattern() throws Exception {
		Project p = getProject();

		String renameTo = FsatFileNameUtils.createRealFileName(this.targetPtn, this.fromStr, this.renamePtn, ".*");
		String dtFormat = getConstantValue(SKY, "format.datetime");
        String stDateTime = DateTimeObject.getCurrentString(dtFormat);
        // Replaces the literal ${datetime} token with the current time, formatted by the sky
        // resource's format.datetime value.
        renameTo = StringObject.replace(renameTo, "${datetime}", stDateTime);
		p.setProperty(this.propName, renameTo);
	}
	
	private void loadResource() throws BuildException {
		// skyリソースロード
		skyResource = FsatResourceManager.getResource(SKY);
		if (skyResource == null) {
			String[] str = { this.getKeyString(), this.getTaskName(), SKY, };
			AppBase.log("JFTFT005W", str);
			throw new BuildException(SKY + " resource not found.");
		}
	}
	
	/**
	 * Looks key up in the sky resource loaded by checkParams; a missing key is logged and raised
	 * as BuildException.
	 */
	protected String getConstantValue(String type, String key) throws BuildException {
		String value = skyResource.getValue(key);
		if (value == null) {
			String[] str = { this.getKeyString(), this.getTaskName(), key, };
			AppBase.log("JFTFT005W", str);
			throw new BuildException("resource " + key + " not found.");
		}
		return value;
	}

	protected void throwParamNullError(String key) throws BuildException {
		String[] params = { this.getKeyString(), this.getTaskName(), key };
		AppBase.log("JFTFT001W", params);
		throw new BuildException(key + " parameter didn't set.");
	}
	
	/**
	 * Joins four project properties with "/"; an unset property appears as "null".
	 */
	public String getKeyString() {
		Project p = getProject();
		StringBuffer sb = new StringBuffer();
		sb.append(p.getProperty("termid"));
		sb.append("/");
		sb.append(p.getProperty("unyoid"));
		sb.append("/");
		sb.append(p.getProperty("regymd"));
		sb.append("/");
		sb.append(p.getProperty("loadno"));
		return new String(sb);
	}
}
