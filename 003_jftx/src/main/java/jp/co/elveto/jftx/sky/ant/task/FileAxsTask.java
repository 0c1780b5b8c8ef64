/*
 * Ant task that stores or loads a file through a format-specific accessor from FileAxsFactory,
 * driven by nested param elements. execute() delegates to executeImpl(), then nulls every
 * attribute and clears the parameter list and name map whether or not the run succeeded.
 * executeImpl checks the required attributes and params, builds FileAxsParameter objects while
 * indexing the nested elements by name, and calls store or load. On load, each returned value is
 * written to a user property named by the param's retVal, or by its name when retVal is empty.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jp.co.elveto.jftx.sky.ant.types.FileAxsType;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.util.AbstractFileAxs;
import jp.co.elveto.jftx.sky.util.FileAxsException;
import jp.co.elveto.jftx.sky.util.FileAxsFactory;
import jp.co.elveto.jftx.sky.util.FileAxsParameter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class FileAxsTask extends Task {
	private String action;
	private String format;
	private String fileName;
	private String mode;
	private String ruleFileName;
	private String delim;
	private String type;

	private boolean overwrite = false;
	private Vector params = new Vector();
	/**
	 * Maps each param name to its nested element; filled by makeFileAxsParameter and read when
	 * load results are turned back into property names.
	 */
	private HashMap map;

	public FileAxsTask() {
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setFile(String path) {
		this.fileName = path;
	}

	public void setRule(String path) {
		this.ruleFileName = path;
	}

	public void setDelim(String delim) {
		this.delim = delim;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void addParam(FileAxsType p) {
		params.addElement(p);
	}

	@Override
	public void execute() throws BuildException {
		try {
			executeImpl();

		} finally {
			// destroy everything
			action = null;
			format = null;
			fileName = null;
			mode = null;
			ruleFileName = null;
			delim = null;
			type = null;

			if (params != null) {
				// With params nulled, a second execute() on the same instance fails in executeImpl
				// with "Not set parameter.".
				params.removeAllElements();
				params = null;
			}

			if (map != null) {
				map.clear();
				map = null;
			}
		}
	}

	public void executeImpl() throws BuildException {
		String logMsg = "@@@@@@@@@@@@@@@@@@@@@@@@@ FILEAXS START @@@@@@@@@@@@@@@@@@@@@@@@@";
		AppBase.info(logMsg);

		// attribute check
		if (this.action == null) {
			logMsg = "set action attribute.";
			AppBase.warn(logMsg);
			throw new BuildException(logMsg);
		}

		if (this.format == null) {
			logMsg = "set format attribute.";
			AppBase.warn(logMsg);
			throw new BuildException(logMsg);
		}

		if (this.fileName == null) {
			logMsg = "set file attribute.";
			AppBase.warn(logMsg);
			throw new BuildException(logMsg);
		}

		logMsg = "attributes: action=" + this.action +
				" format=" + this.format +
				" fileName=" + this.fileName +
				" mode=" + this.mode +
				" ruleFileName=" + this.ruleFileName +
				" delim=[" + this.delim + "]" +
				" type=" + this.type +
				" overwrite=" + this.overwrite;
		AppBase.info(logMsg);

		// parameter check
		if (params == null || params.size() == 0) {
			logMsg = "Not set parameter.";
			AppBase.warn(logMsg);
			throw new BuildException(logMsg);
		}
		// Runs only after at least one param is known to exist.
		checkParams();

		Vector rtnList = null;
		try {
			// Create FileAxs for the format
			AbstractFileAxs fileAxs = FileAxsFactory.getFileAxs(this.format);

			// Set parameter
			fileAxs.setFileName(this.fileName);
			fileAxs.setRuleFileName(this.ruleFileName);
			fileAxs.setMode(this.mode);
			fileAxs.setDelim(this.delim);
			fileAxs.setOverwrite(this.overwrite);

			// getArguments also fills map, so it must run before the load branch reads map.
			fileAxs.setParamList(getArguments());

			// called toString()
			AppBase.info(fileAxs.toString());

			// execute
			if (this.action.equals("store")) {
				// The store branch sets no project properties.
				fileAxs.store();
				logMsg = "File created. path=" + this.fileName;
				AppBase.info(logMsg);
			} else if (this.action.equals("load")) {
				rtnList = fileAxs.load();
				Project p = getProject();

				if(rtnList != null){
					for(int i =0; i < rtnList.size(); i++){
						FileAxsParameter axsParam = (FileAxsParameter)rtnList.get(i);
						// The lookup uses the name returned by load; a name that was not among the
						// nested params yields null here, and the resulting exception is wrapped
						// by the catch below.
						FileAxsType axsType = (FileAxsType)map.get( axsParam.getName() );
						if(axsType.getRetVal() != null && axsType.getRetVal().length() !=0){
							// A user property cannot be overridden later in the build, so the
							// loaded value stays fixed.
							p.setUserProperty(axsType.getRetVal(), axsParam.getValue());
						}else{
							p.setUserProperty(axsType.getName(), axsParam.getValue());
						}
					}
				}
				logMsg = "Load file finished. loadFile="+this.fileName;
				AppBase.info(logMsg);
			} else {
				logMsg = "Invalid action value.";
				AppBase.warn(logMsg);
				// Caught by the catch below and wrapped again with the "FileAxs task failed."
				// prefix.
				throw new BuildException(logMsg);
			}

		} catch (Exception e) {
			logMsg = "FileAxs task failed. / " + e.getMessage();
			// For a FileAxsException, the wrapped cause is that exception's own cause, and no
			// warning is logged here.
			if (e instanceof FileAxsException) {
				Throwable cause = e.getCause();
				throw new BuildException(logMsg, cause);
			} else {
				AppBase.warn(logMsg);
				throw new BuildException(logMsg, e);
			}
		}

		logMsg = "@@@@@@@@@@@@@@@@@@@@@@@@@@ FILEAXS END @@@@@@@@@@@@@@@@@@@@@@@@@@";
		AppBase.info(logMsg);
	}

	// get parameters
	private Vector getArguments() {
		// Returns null only after execute() has cleared params; on the normal path, params is
		// non-empty.
		if(params == null){
			return null;
		}else{
			return makeFileAxsParameter(params);
		}
	}

	private Vector makeFileAxsParameter(Vector list){
		if (list == null){
			return null;
		}

		AppBase.info("***** Create FileAxsParameter");

		Vector axsList = null;

		for (int i = 0; i < list.size(); i++) {

			// The list and map are created lazily; with an empty input list, both stay null and
			// null is returned.
			if (axsList == null)
				axsList = new Vector();

			if(map == null){
				map = new HashMap();
				AppBase.debug("Create Map");
			}

			FileAxsType ap = (FileAxsType) list.get(i);
			FileAxsParameter fap = new FileAxsParameter((String)ap.getName(getProject()), ap.getValue(getProject()), ap.getRetVal());

			AppBase.debug("set FileAxsParams:name="+(String)ap.getName(getProject())+" value="+ap.getValue(getProject())+" retVal="+ap.getRetVal());

			axsList.add(fap);
			// A later param with the same name replaces the earlier one in map, although both
			// remain in the returned list.
			map.put((String)ap.getName(getProject()), ap);
		}

		AppBase.info("***** Create FileAxsParameter end. ");

		return axsList;
	}

	// check parameters.
	private void checkParams() throws BuildException{
		// For each param without a retVal, every project property is scanned; for example, a param
		// named "out" fails if any property has the value "out", and the error names that
		// property's key.
		for (int i = 0; i < params.size(); i++) {
			FileAxsType axsType = (FileAxsType) params.get(i);

			//retValが設定されていない場合のみ
			if( axsType.getRetVal() == null || axsType.getRetVal().length() ==0 ){

				Hashtable projProperties = getProject().getProperties();
				Enumeration e = projProperties.keys();
				while (e.hasMoreElements()) {
					// イテレーション
					String name = "" + e.nextElement();
					String value = (String) projProperties.get(name);
					if (value.equals(axsType.getName())) {
						String logMsg = "Not set retVal in project.error . name=" + name;
						AppBase.error(logMsg);
						throw new BuildException(logMsg);
					}
				}
			}
		}
	}

}
