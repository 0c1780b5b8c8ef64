/*
 * Ant task that asks a SKY server to run a target of a stored Ant script, over RMI or through the
 * Axis2 web service stub. execute delegates to executeImpl and then releases the nested context
 * list. executeImpl checks the if/unless properties and the required attributes, merges all nested
 * skycontext elements into one ContextType, and calls executeRMI or executeWEB. Both build an
 * AntExecReqType, time the remote runScript call and pass the result to outputResult. outputResult
 * logs the status and sets the result properties. The elapsed time in milliseconds comes back for
 * optional logging, and every failure is wrapped in a BuildException.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.io.File;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;

import jp.co.elveto.jftx.sky.ant.types.SkyContext;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqTypeRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class SkyAntExecTask extends Task {

	/**
	 * Name of a property set to "success" when the returned status is anything other than "fail".
	 */
	private String property;
	private String scriptId;
	private String targetName;
	private String filePath;
	private File fileBody;
	private boolean asynchronousFlag = false;
	private String url;
	private boolean rmi = false;
	/**
	 * Nested skycontext elements, kept in the order Ant adds them.
	 */
	private Vector context = new Vector();
	private String ifCond = null;
	private String unlessCond = null;
	private boolean timestamp = false;
	/**
	 * Name of the user property that receives the execution id returned by the server.
	 */
	private String saveTo = null;


	public SkyAntExecTask() {
		super();
	}

	public void setTimestamp(boolean timestamp) {
		this.timestamp = timestamp;
	}

	public void setSaveTo(String saveTo) {
		this.saveTo = saveTo;
	}

	public void setIf(String ifCond) {
		this.ifCond = ifCond;
	}

	public void setUnless(String unlessCond) {
		this.unlessCond = unlessCond;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setScriptId(String scriptId) {
		this.scriptId = scriptId;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileBody(File fileBody) {
		this.fileBody = fileBody;
	}

	public void setAsynchronousFlag(boolean asynchronousFlag) {
		this.asynchronousFlag = asynchronousFlag;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRmi(boolean rmi) {
		this.rmi = rmi;
	}

	public void addSkyContext(SkyContext c) {
		context.addElement(c);
	}


	public void execute() throws BuildException {
		// The finally block clears and drops the context list even when executeImpl throws.
		try {
			executeImpl();

		} finally {
			if (context != null) {
				context.removeAllElements();
				context = null;
			}
		}
	}

	public void executeImpl() throws BuildException {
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
		
		if (scriptId == null) {
			throw new BuildException("the scriptId attribute must be set.");
		}
		if (targetName == null) {
			throw new BuildException("the targetName attribute must be set.");
		}
		if (url == null) {
			throw new BuildException("the url attribute must be set.");
		}
		
		// Each nested context is copied into one fresh context, in the order the elements appear.
		ContextType info = SkyUtils.newContext();
		SkyContext[] list = new SkyContext[context.size()];
		context.copyInto(list);
		for (int i = 0; i < list.length; i++) {
			ContextType ctx = list[i].getContext(getProject());
			SkyUtils.copyContext(ctx, info);
		}
		
		long elapsed = 0;
		if (rmi) {
			elapsed = executeRMI(info);
		} else {
			elapsed = executeWEB(info);
		}
		// The time is measured on the client around the remote call only. It is logged at warning
		// level so it shows without verbose output.
		if (timestamp) {
			log("sky server time : " + elapsed + " (ms)", Project.MSG_WARN);
		}
		
	}

	/**
	 * RMI mode sends only filePath, so a fileBody attribute is refused before any lookup.
	 */
	private long executeRMI(ContextType info) throws BuildException {
		if (fileBody != null) {
			throw new BuildException("the fileBody attribute must not be set in RMI mode.");
		}
		
		SkyWebServiceSkeletonInterface obj = null;
		try {
			// Here url is an RMI name resolved by Naming.lookup; any failure, including a wrong
			// remote type, is reported as an invalid url.
			obj = (SkyWebServiceSkeletonInterface) Naming.lookup(url);
		
		} catch (Exception e) {
			throw new BuildException("invalid url.[" + e + "]", e);
		}
		try {
			AntExecReqType req = new AntExecReqType();
			req.setAsynchronousFlag(asynchronousFlag);
			req.setScriptId(scriptId);
			req.setTargetName(targetName);
			req.setScriptInfo(info);
			req.setFilePath(filePath);
			// The file alias is set to the same value as filePath.
			req.setFileAlias(filePath);

			AntExecReqTypeRequest reqDoc = new AntExecReqTypeRequest();
			reqDoc.setAntExecReqTypeRequest(req);
			
			long t0 = System.currentTimeMillis();
			AntExecResultType result = obj.runScript(reqDoc);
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

	private long executeWEB(ContextType info) throws BuildException {
		// Readability is only checked when fileBody is given; without it the request carries only
		// filePath.
		if (fileBody != null) {
			if (fileBody.canRead() == false) {
				throw new BuildException("the fileBody attribute must be set path to file that we can read.");
			}
		}
		
		try {
			SkyWebServiceStub stub = new SkyWebServiceStub(url);
			
			AntExecReqType req = new AntExecReqType();
			req.setAsynchronousFlag(asynchronousFlag);
			req.setScriptId(scriptId);
			req.setTargetName(targetName);
			req.setScriptInfo(info);
			req.setFilePath(filePath);
			if (fileBody != null) {
				// The file content goes with the request through a DataHandler over a
				// FileDataSource.
				req.setFileBody(new DataHandler(new FileDataSource(fileBody)));
			} else {
				req.setFileBody(null);
			}

			long t0 = System.currentTimeMillis();
			AntExecReqTypeRequest reqDoc = new AntExecReqTypeRequest();
			reqDoc.setAntExecReqTypeRequest(req);
			AntExecResultType result = stub.runScript(reqDoc);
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
	 * A null result throws an Exception that the calling method wraps in a BuildException. For
	 * "fail", error details are logged only when the error flag is set. For any other status the
	 * success property is set; setNewProperty leaves an already defined property unchanged.
	 */
	private void outputResult(AntExecResultType r) throws Exception {
		if (r == null) {
			throw new Exception("no result.");
		}
		
		AntStatusType antStatus = r.getStatus();
		String status = antStatus.getStatus();
		log("status: " + status, Project.MSG_WARN);
		
		if (status.equals("fail")) {
			AntErrorType antError = antStatus.getError();
			if (antError.getErrFlag()) {
				log("  targetName: " + antError.getTargetName(), Project.MSG_WARN);
				log("    taskName: " + antError.getTaskName(), Project.MSG_WARN);
				log("      ErrMsg: " + antError.getErrMsg(), Project.MSG_WARN);
				log("exceptionMsg: " + antError.getExceptionMsg(), Project.MSG_WARN);
			}
		} else {
			if (property != null) {
				getProject().setNewProperty(property, "success");
			}
		}

		// An empty saveTo is ignored; otherwise the execution id is stored as a user property,
		// replacing any earlier value.
		if (saveTo != null && saveTo.equals("") == false && r.getExecId() != null) {
			getProject().setUserProperty(saveTo, r.getExecId());
		}
	}

}
