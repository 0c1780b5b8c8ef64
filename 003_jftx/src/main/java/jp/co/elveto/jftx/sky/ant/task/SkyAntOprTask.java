/*
 * Ant task that manages Ant scripts stored on a SKY server. It sends an action and a script id
 * over RMI or through the Axis2 stub, and for "create" or "update" it also sends the content of a
 * local script file. execute checks the if/unless properties and the required attributes, then
 * calls executeRMI or executeWEB. Each of these times the callScriptOperation call and passes the
 * result to outputResult. outputResult either logs error details and stops, or logs each returned
 * script. When dir is a writable directory, it also writes each script's body to dir/<id>.xml.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.Naming;
import java.rmi.RemoteException;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.sky.ant.types.SkyAntActionsType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

/**
 * Antスクリプト操作タスク.
 * 
 */
public class SkyAntOprTask extends Task {

	/**
	 * Action name sent to the server; "create" and "update" also upload the script file.
	 */
	private String action = null;
	private String scriptId;
	private File script;
	/**
	 * Directory where returned script bodies are saved; if it is unset or not writable, nothing is
	 * saved.
	 */
	private File dir;
	private String url;
	private boolean rmi = false;
	private String ifCond = null;
	private String unlessCond = null;
	private boolean timestamp = false;


	public SkyAntOprTask() {
		super();
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public void setTimestamp(boolean timestamp) {
		this.timestamp = timestamp;
	}

	public void setIf(String ifCond) {
		this.ifCond = ifCond;
	}

	public void setUnless(String unlessCond) {
		this.unlessCond = unlessCond;
	}
	
	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}

	public void setScript(File script) {
		this.script = script;
	}

	public void setDir(File dir) {
		this.dir = dir;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRmi(boolean rmi) {
		this.rmi = rmi;
	}


	public void execute() throws BuildException {
		if (ifCond != null) {
			if (getProject().getProperty(ifCond) == null) {
				return;
			}
		}
		if (unlessCond != null) {
			if (getProject().getProperty(unlessCond) != null) {
				return;
			}
		}
		
		if (action == null) {
			throw new BuildException("the action attribute must be set.");
		}
		if (url == null) {
			throw new BuildException("the url attribute must be set.");
		}
		
		if (scriptId == null) {
			throw new BuildException("the scriptId attribute must be set.");
		}
		// Only "create" and "update" need a readable script file; other actions send no script
		// body.
		if (action.equals("create") || action.equals("update")) {
			if (script == null || script.canRead() == false) {
				throw new BuildException("the script attribute must be set.");
			}
		}
		
		long t = 0;
		if (rmi) {
			t = executeRMI();
		} else {
			t = executeWEB();
		}
		
		if (timestamp) {
			log("sky server time : " + t + " (ms)", Project.MSG_WARN);
		}
	}
	
	
	private long executeRMI() throws BuildException {
		SkyWebServiceSkeletonInterface obj = null;
		try {
			// Here url is an RMI name resolved by Naming.lookup; any lookup or cast failure is
			// reported as an invalid url.
			obj = (SkyWebServiceSkeletonInterface) Naming.lookup(url);
		
		} catch (Exception e) {
			throw new BuildException("invalid url.[" + e + "]", e);
		}
		try {
			AntOprReqType req = new AntOprReqType();
			// The action string is passed through SkyAntActionsType.checkValue; an exception from
			// it is wrapped like any other.
			req.setAction(SkyAntActionsType.checkValue(action));
			req.setScriptId(scriptId);
			AntScriptType scriptBody = null;
			if (action.equals("create") || action.equals("update")) {
				req.setScriptBody(getScriptBody());
			} else {
				req.setScriptBody(null);
			}
			
			long t0 = System.currentTimeMillis();
			AntOprResultType result = obj.callScriptOperation(req);
			long t1 = System.currentTimeMillis();
			
			outputResult(result);
			
			return t1 - t0;
			
		} catch (AxisFault e) {
			throw new BuildException("axis fault.[" + e + "]", e);

		} catch (RemoteException e) {
			// An AxisFault carried as the cause of a RemoteException is unwrapped, so it is
			// reported the same way as a direct AxisFault.
			Throwable th = e.getCause();
			if (th != null && th instanceof AxisFault) {
				throw new BuildException("axis fault.[" + th + "]", th);
			}
			throw new BuildException("sky rmi error.[" + e + "]", e);

		} catch (Exception e) {
			throw new BuildException("exception.[" + e + "]", e);
		}
	}

	/**
	 * Same request as executeRMI, sent through a new SkyWebServiceStub built from url.
	 */
	private long executeWEB() throws BuildException {
		try {
			SkyWebServiceStub stub = new SkyWebServiceStub(url);
			
			AntOprReqType req = new AntOprReqType();
			req.setAction(SkyAntActionsType.checkValue(action));
			req.setScriptId(scriptId);
			if (action.equals("create") || action.equals("update")) {
				req.setScriptBody(getScriptBody());
			} else {
				req.setScriptBody(null);
			}
			
			long t0 = System.currentTimeMillis();
			AntOprResultType result = stub.callScriptOperation(req);
			long t1 = System.currentTimeMillis();
			
			outputResult(result);
			
			return t1 - t0;

		} catch (AxisFault e) {
			throw new BuildException("axis fault.[" + e + "]", e);

		} catch (RemoteException e) {
			throw new BuildException("sky web error.[" + e + "]", e);

		} catch (Exception e) {
			// Unexpected exceptions are also printed to standard error before being wrapped.
			e.printStackTrace();
			throw new BuildException("exception.[" + e + "]", e);
		}
	}

	/**
	 * A null result throws an Exception that the calling method wraps in a BuildException.
	 */
	private void outputResult(AntOprResultType r) throws Exception {
		if (r == null) {
			throw new Exception("no result.");
		}
		
		AntErrorType antError = r.getError();
		// When the error flag is set, the details are logged and no returned scripts are logged or
		// saved; the build does not fail.
		if (antError != null && antError.getErrFlag()) {
			log("  targetName: " + antError.getTargetName(), Project.MSG_WARN);
			log("    taskName: " + antError.getTaskName(), Project.MSG_WARN);
			log("      ErrMsg: " + antError.getErrMsg(), Project.MSG_WARN);
			log("exceptionMsg: " + antError.getExceptionMsg(), Project.MSG_WARN);
			
			return;
		}
		
		AntScriptType[] scripts = r.getScript();
		if (scripts != null) {
			for (int i = 0; i < scripts.length; i++) {
				outputScript(scripts[i]);
			}
		}
		
	}
	
	
	/**
	 * Wraps the script file in a DataHandler so its content is sent with the request under the
	 * task's scriptId.
	 */
	private AntScriptType getScriptBody() {
		AntScriptType sc = new AntScriptType();
		sc.setScriptId(scriptId);
		DataHandler dh = new DataHandler(new FileDataSource(script));
		sc.setScriptBody(dh);
		return sc;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links. The added separator stops a base of
	 * /data/out from matching /data/outer/x.xml. If either path cannot be resolved, the answer is
	 * false, so nothing is written.
	 */
	private static boolean isInDirectory(File base, File f) {
		try {
			String basePath = base.getCanonicalPath();
			if (basePath.endsWith(File.separator) == false) {
				basePath = basePath + File.separator;
			}
			return f.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void outputScript(AntScriptType s) {
		String id = s.getScriptId();
		DataHandler dh = s.getScriptBody();
		
		log("ant script id [" + id + "] is ok.", Project.MSG_WARN);
		
		// Without a body or a writable directory, the script is only logged and nothing is
		// written.
		if (dh != null && dir != null && dir.isDirectory() && dir.canWrite()) {
			InputStream is = null;
			FileOutputStream fos = null;
			byte[] buffer = new byte[8192];
			int readSize = 0;
			try {
				// The id comes from the server and may contain path parts, so the resolved file is
				// checked against dir before writing.
				File f = new File(dir, id + ".xml");
				if (isInDirectory(dir, f) == false) {
					log("ant script id [" + id + "] can not be saved in directory " + dir + ".", Project.MSG_WARN);
					return;
				}
				is = dh.getInputStream();
				fos = new FileOutputStream(f);
		
				// The body is copied in 8 KB chunks until the stream reports end of data.
				while ( (readSize = is.read(buffer)) != -1) {
					fos.write(buffer, 0 , readSize);
				}
				fos.flush();
				
			} catch (Exception e) {
				// Any read or write failure fails the build, naming the script id.
				throw new BuildException("ant script id [" + id + "] can not be written.[" + e + "]", e);
				
			} finally {
				// Each stream is closed separately, and errors on close are ignored so that one
				// failed close does not stop the other.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						// DO NOTHING
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						// DO NOTHING
					}
				}
			}
		}
	}

}
