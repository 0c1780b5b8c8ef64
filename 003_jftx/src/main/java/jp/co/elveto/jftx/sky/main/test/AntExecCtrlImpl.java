/*
 * Runs Ant scripts through an injected AntEngine so that an interrupted run can be resumed after a
 * restart. runAntScript saves a SimpleRuntimeContext as "<execId>.ser" under sky.antctrl.info and
 * creates a work directory named by the same id under sky.antctrl.work. It then runs the engine
 * and deletes both in a finally block. Any context file still present when init runs comes from a
 * run that never reached that cleanup, so init reloads each one and runs it again with the
 * "recovery" target. setAntEngine must be called before init or runAntScript, because the engine
 * is used without a check.
 */
package jp.co.elveto.jftx.sky.main.test;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Calendar;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.main.AppBase;
import jp.co.elveto.jftx.sky.util.SimpleRuntimeContext;
import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;

import org.apache.axis2.AxisFault;

public class AntExecCtrlImpl implements AntExecCtrl {
	private AntEngine antEngine;
	public void init() throws Exception {
		AppBase.debug("run ......");
		String root = AppBase.getProperty("sky.antctrl.info");
		File[] files = new File(root).listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Keeps only names whose last ".ser" ends the name: "a.ser" is kept, while
				// "a.ser.bak" gives the substring ".ser.bak" and is dropped.
				int pos = name.lastIndexOf(".ser");
				if(pos < 0) return false;
				if(name.substring(pos).equals(".ser")) {
					return true;
				}
				return false;
			}
		});
		
		// contexts still saved on disk are run again with the "recovery" target
		for(int i = 0; i < files.length; i++) {
			SimpleRuntimeContext c = loadRuntimeContext(files[i]);
			recovery(c);
		}
	}
	
	public void destroy(boolean force) throws Exception {
		AppBase.debug("run (" + force + ")......");
	}
	
	private void recovery(SimpleRuntimeContext c) {
		// A context file that failed to load arrives here as null and is skipped, so its file
		// stays on disk.
		if(c == null) return;
		
		String execId = c.getExecId();
		c.setTargetName("recovery");
		
		// Cleanup sits in finally so the work directory and context file are removed even when the
		// engine throws; otherwise the same context would be recovered again on every start.
		try {
			antEngine.run(c);
		} finally {
			removeWorkDir(execId);
			removeRuntimeContext(execId, c);
		}
	}

	public AntExecResultType runAntScript(AntExecReqType req) throws AxisFault {
		if(req == null) {
			throw new AxisFault("invalid parameter.");
		}
		
		String execId = SkyUtils.newExecId();
		String scriptId = req.getScriptId();
		if(scriptId == null) {
			throw new AxisFault("invalid parameter[scriptId].");
		}

		SimpleRuntimeContext context = new SimpleRuntimeContext();
		context.setExecId(execId);
		context.setScriptId(scriptId);
		context.setTargetName(req.getTargetName());
		context.setScriptInfo(req.getScriptInfo());
		context.setFileInfo(req.getFileInfo());
		
		ContextType nativeInfo = SkyUtils.newContext();
		if(req.getFilePath() != null) {
			SkyUtils.addProperty(SkyUtils.newProperty(
					"", 
					"sky.file.path", 
					req.getFilePath()), nativeInfo);
		}
		if(req.getFileAlias() != null) {
			SkyUtils.addProperty(SkyUtils.newProperty(
					"", 
					"sky.file.alias", 
					req.getFileAlias()), nativeInfo);
		}
		String wk_dir = createWorkDir(execId);
		SkyUtils.addProperty(SkyUtils.newProperty(
				"", 
				"sky.wkdir", 
				wk_dir), nativeInfo);
		context.setNativeInfo(nativeInfo);

		long t0 = 0;
		long t1 = 0;
		// The context is saved before the run so that a crash mid-run leaves the file for init to
		// find; a failed save is only logged and the run still goes ahead.
		saveRuntimeContext(execId, context);
		t0 = System.currentTimeMillis();
		try {
			antEngine.run(context);
		} finally {
			removeWorkDir(execId);
			removeRuntimeContext(execId, context);
		}
		// The end time is taken after the finally block, so the reported duration includes
		// deleting the work directory. If the engine throws, the exception leaves this method and
		// no result is built.
		t1 = System.currentTimeMillis();
		
		AntStatusType antStatus = new AntStatusType();
		Calendar c0 = Calendar.getInstance(); c0.setTimeInMillis(t0);
		antStatus.setStartTime(c0);
		Calendar c1 = Calendar.getInstance(); c1.setTimeInMillis(t1);
		antStatus.setEndTime(c1);
		
		// The engine reports failure by leaving an AntError on the context; any non-null value
		// marks the run "fail" and is returned with the status.
		AntErrorType antError = context.getAntError();
		if(antError == null) {
			antStatus.setStatus("success");
		} else {
			antStatus.setStatus("fail");
			antStatus.setError(antError);
		}
		
		AntExecResultType resp = new AntExecResultType();
		resp.setExecId(execId);
		resp.setStatus(antStatus);
		return resp;
	}
	
	private String createWorkDir(String id) {
		String root = AppBase.getProperty("sky.antctrl.work");
		File wk_file = new File(root, id);
		wk_file.mkdir();
		return wk_file.getAbsolutePath();
	}
	
	private void removeWorkDir(String id) {
		String root = AppBase.getProperty("sky.antctrl.work");
		File wk_file = new File(root, id);
		removeWorkDir(wk_file);
	}
	/**
	 * Deletes children first because File.delete does not remove a non-empty directory; a plain
	 * file goes straight to delete.
	 */
	private void removeWorkDir(File f) {
		if(f.isDirectory()) {
			File[] files = f.listFiles();
			for(int i = 0; i < files.length; i++) {
				removeWorkDir(files[i]);
			}
		}
		f.delete();
	}
	private void saveRuntimeContext(String eid, SimpleRuntimeContext c) {
		String root = AppBase.getProperty("sky.antctrl.info");
		File cFile = new File(root, eid + ".ser");
		
		try {
			SkyUtils.toXML("", c, cFile);
		} catch (IOException e) {
			AppBase.warn("save error.[" + cFile.getName() + "]", e);
		}
	}
	
	/**
	 * After logging, returns null when reading fails, and the caller has to allow for that.
	 */
	private SimpleRuntimeContext loadRuntimeContext(File f) {
		SimpleRuntimeContext c = null;
		try {
			c = (SimpleRuntimeContext) SkyUtils.fromXML(
					"", 
					SimpleRuntimeContext.class, 
					f);
		} catch (IOException e) {
			AppBase.warn("load error.[" + f.getName() + "]", e);
		}
		return c;
	}
	
	private void removeRuntimeContext(String eid, SimpleRuntimeContext c) {
		String root = AppBase.getProperty("sky.antctrl.info");
		new File(root, eid + ".ser").delete();
	}


	public AntScriptStatusType search(AntStatusReqType antStatusReqType) {
		return null;
	}
	public void setAntEngine(AntEngine e) {
		this.antEngine = e;
	}
	public int getAntScriptCount() {
		return 0;
	}
	

}
