package jp.co.elveto.jftx.sky.antctrl;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jp.co.elveto.jftx.sky.ant.AntEngine;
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
import jp.co.elveto.jftx.xml.schema.skyweb.FileExecInfoType;

import org.apache.axis2.AxisFault;

/**
 * Runs Ant scripts through the AntEngine, in the caller's thread or, with asynchronousFlag, in a
 * thread of its own.
 * <p>
 * While a run lasts its context is kept as "&lt;execId&gt;.ser" under sky.antctrl.info and its work
 * dir "&lt;execId&gt;" under sky.antctrl.work (property "sky.wkdir" of the script). Both are removed
 * when the run ends, so a file found there at init marks a run that did not finish: it is run
 * again with the target "recovery", in the same work dir.
 * <p>
 * Every run is kept in memory as an AntExecReqType whose status is "running", "success" or
 * "fail"; search() answers from that list. The last HISTORY_MAX ended runs are kept.
 */
public class AntExecCtrlImpl implements AntExecCtrl {

	/** number of ended runs kept for search() */
	static final int HISTORY_MAX = 1000;

	private AntEngine antEngine;

	/** runs in start order */
	private final LinkedList<AntExecReqType> history = new LinkedList<AntExecReqType>();

	/** number of runs not yet ended */
	private int running = 0;

	@Override
	public void init() throws Exception {
		AppBase.debug("CALLED init()");
		File infoDir = new File(AppBase.getProperty("sky.antctrl.info"));
		File workDir = new File(AppBase.getProperty("sky.antctrl.work"));
		SkyUtils.makeDirRecursive(infoDir);
		SkyUtils.makeDirRecursive(workDir);

		File[] files = infoDir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".ser");
			}
		});
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			SimpleRuntimeContext c = null;
			try {
				c = (SimpleRuntimeContext) SkyUtils.fromXML("", SimpleRuntimeContext.class, files[i]);
			} catch (Exception e) {
				AppBase.warn("load error.[" + files[i].getName() + "]", e);
			}
			if (c == null || c.getExecId() == null) {
				continue;
			}
			AppBase.info("recover unfinished script run [" + c.getExecId() + "] scriptId=" + c.getScriptId());
			c.setTargetName("recovery");

			AntExecReqType entry = new AntExecReqType();
			entry.setExecId(c.getExecId());
			entry.setScriptId(c.getScriptId());
			entry.setTargetName("recovery");
			entry.setScriptInfo(c.getScriptInfo());
			entry.setAsynchronousFlag(true);
			start(c, entry, true);
		}
		AppBase.info("AntExecCtrl started.");
	}

	@Override
	public void destroy(boolean force) throws Exception {
		AppBase.debug("CALLED destroy(" + force + ")");
		AppBase.info("AntExecCtrl finished. running scripts: " + getAntScriptCount());
	}

	@Override
	public void setAntEngine(AntEngine engine) {
		this.antEngine = engine;
	}

	@Override
	public AntExecResultType runAntScript(AntExecReqType req) throws AxisFault {
		if (req == null) {
			throw new AxisFault("invalid parameter.");
		}
		String scriptId = req.getScriptId();
		if (scriptId == null || scriptId.length() == 0) {
			throw new AxisFault("invalid parameter[scriptId].");
		}
		String execId = SkyUtils.newExecId();

		SimpleRuntimeContext context = new SimpleRuntimeContext();
		context.setExecId(execId);
		context.setScriptId(scriptId);
		context.setTargetName(req.getTargetName());
		context.setScriptInfo(req.getScriptInfo());
		// the AntRunner passes the native info (sky.file.path, sky.wkdir) to the script only
		// along with a file info, so a run without one gets an empty one
		context.setFileInfo(req.getFileInfo() != null ? req.getFileInfo() : new FileExecInfoType());

		ContextType nativeInfo = SkyUtils.newContext();
		if (req.getFilePath() != null) {
			SkyUtils.addProperty(SkyUtils.newProperty("", "sky.file.path", req.getFilePath()), nativeInfo);
		}
		if (req.getFileAlias() != null) {
			SkyUtils.addProperty(SkyUtils.newProperty("", "sky.file.alias", req.getFileAlias()), nativeInfo);
		}
		File wk = new File(AppBase.getProperty("sky.antctrl.work"), execId);
		wk.mkdirs();
		SkyUtils.addProperty(SkyUtils.newProperty("", "sky.wkdir", wk.getAbsolutePath()), nativeInfo);
		context.setNativeInfo(nativeInfo);

		// what search() reports of this run
		AntExecReqType entry = new AntExecReqType();
		entry.setExecId(execId);
		entry.setScriptId(scriptId);
		entry.setTargetName(req.getTargetName());
		entry.setScriptInfo(req.getScriptInfo());
		entry.setFilePath(req.getFilePath());
		entry.setFileAlias(req.getFileAlias());
		entry.setAsynchronousFlag(req.getAsynchronousFlag());

		// saved before the run, so that a crash during the run leaves the file for init
		// (the folder monitor may start runs before init has made the dirs)
		File ser = new File(AppBase.getProperty("sky.antctrl.info"), execId + ".ser");
		ser.getParentFile().mkdirs();
		try {
			SkyUtils.toXML("", context, ser);
		} catch (IOException e) {
			AppBase.warn("save error.[" + execId + ".ser]", e);
		}

		AntStatusType st = start(context, entry, req.getAsynchronousFlag());

		AntExecResultType resp = new AntExecResultType();
		resp.setExecId(execId);
		resp.setStatus(st);
		return resp;
	}

	/**
	 * Registers the run and runs it, here or in a new thread. Returns a copy of its status: the
	 * final one for a run in this thread, "running" for one in another thread.
	 */
	private AntStatusType start(final SimpleRuntimeContext context, final AntExecReqType entry, boolean async) {
		AntStatusType st = new AntStatusType();
		st.setStatus("running");
		st.setStartTime(Calendar.getInstance());
		synchronized (this) {
			entry.setStatus(st);
			history.addLast(entry);
			running++;
			trimHistory();
		}
		if (!async) {
			execute(context, entry);
			synchronized (this) {
				return copyStatus(entry.getStatus());
			}
		}
		AntStatusType copy = copyStatus(st);
		Thread t = new Thread(new Runnable() {
			public void run() {
				execute(context, entry);
			}
		}, "SkyAnt-" + entry.getExecId());
		t.start();
		return copy;
	}

	private void execute(SimpleRuntimeContext context, AntExecReqType entry) {
		String execId = context.getExecId();
		AntErrorType error = null;
		try {
			antEngine.run(context);
			error = context.getAntError();
		} catch (RuntimeException e) {
			AppBase.warn("script run error.[" + execId + "]", e);
			error = new AntErrorType();
			error.setErrFlag(true);
			error.setTargetName(context.getTargetName());
			error.setErrMsg(e.toString());
			error.setExceptionMsg(e.toString());
		} finally {
			removeDir(new File(AppBase.getProperty("sky.antctrl.work"), execId));
			new File(AppBase.getProperty("sky.antctrl.info"), execId + ".ser").delete();
		}

		AntStatusType st = new AntStatusType();
		st.setStartTime(entry.getStatus().getStartTime());
		st.setEndTime(Calendar.getInstance());
		// success is judged by whether the engine left an AntError on the context
		if (error == null) {
			st.setStatus("success");
		} else {
			st.setStatus("fail");
			st.setError(error);
		}
		AppBase.info("script run [" + execId + "] scriptId=" + entry.getScriptId() + " ended: " + st.getStatus());
		synchronized (this) {
			entry.setStatus(st);
			running--;
		}
	}

	/** drops the oldest ended runs beyond HISTORY_MAX */
	private void trimHistory() {
		int ended = history.size() - running;
		Iterator<AntExecReqType> it = history.iterator();
		while (ended > HISTORY_MAX && it.hasNext()) {
			AntExecReqType e = it.next();
			if (!"running".equals(e.getStatus().getStatus())) {
				it.remove();
				ended--;
			}
		}
	}

	/** children first, since a directory is removed only once empty */
	private void removeDir(File f) {
		File[] files = f.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				removeDir(files[i]);
			}
		}
		f.delete();
	}

	private static AntStatusType copyStatus(AntStatusType s) {
		AntStatusType c = new AntStatusType();
		c.setStatus(s.getStatus());
		c.setStartTime(s.getStartTime());
		c.setEndTime(s.getEndTime());
		c.setError(s.getError());
		return c;
	}

	/**
	 * Matches the runs against every field set in the request: scriptId, status ("running",
	 * "success", "fail"), startTime (runs started at or after it) and scriptInfo (each of its
	 * properties present in the run's context). Of the matches, newest first, startLine are
	 * skipped and at most lines are returned (all when lines is 0 or less).
	 */
	@Override
	public synchronized AntScriptStatusType search(AntStatusReqType req) {
		List<AntExecReqType> hits = new ArrayList<AntExecReqType>();
		Iterator<AntExecReqType> it = history.descendingIterator();
		while (it.hasNext()) {
			AntExecReqType e = it.next();
			if (req != null) {
				if (req.getScriptId() != null && !req.getScriptId().equals(e.getScriptId())) {
					continue;
				}
				if (req.getStatus() != null && !req.getStatus().equals(e.getStatus().getStatus())) {
					continue;
				}
				if (req.getStartTime() != null && e.getStatus().getStartTime().before(req.getStartTime())) {
					continue;
				}
				if (req.getScriptInfo() != null
						&& !SkyUtils.equalsContext(req.getScriptInfo(), e.getScriptInfo(), false)) {
					continue;
				}
			}
			hits.add(e);
		}

		int from = (req == null) ? 0 : Math.max(0, req.getStartLine());
		int to = hits.size();
		if (req != null && req.getLines() > 0) {
			to = Math.min(to, from + req.getLines());
		}
		List<AntExecReqType> page = new ArrayList<AntExecReqType>();
		for (int i = from; i < to; i++) {
			AntExecReqType e = hits.get(i);
			AntExecReqType c = new AntExecReqType();
			c.setExecId(e.getExecId());
			c.setScriptId(e.getScriptId());
			c.setTargetName(e.getTargetName());
			c.setScriptInfo(e.getScriptInfo());
			c.setFilePath(e.getFilePath());
			c.setFileAlias(e.getFileAlias());
			c.setAsynchronousFlag(e.getAsynchronousFlag());
			c.setStatus(copyStatus(e.getStatus()));
			page.add(c);
		}
		AntScriptStatusType result = new AntScriptStatusType();
		result.setScriptExecReq(page.toArray(new AntExecReqType[page.size()]));
		return result;
	}

	@Override
	public synchronized int getAntScriptCount() {
		return running;
	}
}
