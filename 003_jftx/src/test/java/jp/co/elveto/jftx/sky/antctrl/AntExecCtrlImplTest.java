/*
 * Runs Ant scripts through AntExecCtrlImpl backed by a fresh AntEngineImpl, using two scripts
 * written under the test root: ok, with main, slow and recovery targets, and bad, whose main
 * fails. Each request carries a file path and an out property naming the file the scripts write.
 * The tests check the status returned, what the script wrote, the removal of the per-run work and
 * info folders, asynchronous counting and search, and the replay of an unfinished run by init.
 */
package jp.co.elveto.jftx.sky.antctrl;

import static org.junit.Assert.*;

import java.io.File;

import jp.co.elveto.jftx.sky.SkyTestConf;
import jp.co.elveto.jftx.sky.ant.AntEngineImpl;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.sky.util.SimpleRuntimeContext;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusReqType;

import org.junit.Before;
import org.junit.Test;

public class AntExecCtrlImplTest {

	private File root;
	private AntExecCtrlImpl ctrl;

	@Before
	public void setUp() throws Exception {
		root = SkyTestConf.load();
		SkyTestConf.script(root, "ok",
				"<target name=\"main\"><echo file=\"${out}\" message=\"${sky.file.path}|${sky.wkdir}\"/></target>"
				+ "<target name=\"slow\"><sleep milliseconds=\"600\"/></target>"
				+ "<target name=\"recovery\"><echo file=\"${out}\" message=\"recovered\"/></target>");
		SkyTestConf.script(root, "bad", "<target name=\"main\"><fail message=\"broken\"/></target>");
		AntEngineImpl engine = new AntEngineImpl();
		engine.init();
		ctrl = new AntExecCtrlImpl();
		ctrl.setAntEngine(engine);
	}

	/**
	 * The script info holds one property, out, pointing at root/out.txt; the file path reaches the
	 * script as sky.file.path.
	 */
	private AntExecReqType req(String scriptId, String target, boolean async) {
		AntExecReqType r = new AntExecReqType();
		r.setScriptId(scriptId);
		r.setTargetName(target);
		r.setAsynchronousFlag(async);
		r.setFilePath("/data/in/a.txt");
		r.setScriptInfo(SkyUtils.newContext());
		SkyUtils.addProperty(SkyUtils.newProperty("", "out", root + "/out.txt"), r.getScriptInfo());
		return r;
	}

	@Test
	public void runsScriptWithFileAndWorkDirThenCleansUp() throws Exception {
		ctrl.init();
		AntExecResultType res = ctrl.runAntScript(req("ok", "main", false));
		assertEquals("success", res.getStatus().getStatus());
		String out = new String(java.nio.file.Files.readAllBytes(new File(root, "out.txt").toPath()));
		File wk = new File(root, "antctrl/work/" + res.getExecId());
		// The script echoes sky.file.path and sky.wkdir, so the expected text is the file path and
		// the absolute folder antctrl/work/<execId>.
		assertEquals("/data/in/a.txt|" + wk.getAbsolutePath(), out);
		// After a synchronous success, both the work folder and the saved run info are gone.
		assertFalse(wk.exists());
		assertEquals(0, new File(root, "antctrl/info").list().length);
	}

	@Test
	public void failedScriptReportsItsError() throws Exception {
		// The target is null, and the error is reported against main.
		AntExecResultType res = ctrl.runAntScript(req("bad", null, false));
		assertEquals("fail", res.getStatus().getStatus());
		assertEquals("main", res.getStatus().getError().getTargetName());
		assertTrue(res.getStatus().getError().getExceptionMsg().contains("broken"));
	}

	@Test
	public void asynchronousRunIsCountedAndFoundBySearch() throws Exception {
		ctrl.runAntScript(req("bad", null, false));
		AntExecResultType res = ctrl.runAntScript(req("ok", "slow", true));
		assertEquals("running", res.getStatus().getStatus());
		// Only the asynchronous run is counted; the synchronous bad run has already finished.
		assertEquals(1, ctrl.getAntScriptCount());

		AntStatusReqType q = new AntStatusReqType();
		q.setStatus("running");
		AntScriptStatusType st = ctrl.search(q);
		assertEquals(1, st.getScriptExecReq().length);
		assertEquals(res.getExecId(), st.getScriptExecReq()[0].getExecId());

		// Polls for up to 5 seconds while the 600 ms sleep target finishes.
		for (int i = 0; i < 50 && ctrl.getAntScriptCount() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, ctrl.getAntScriptCount());
		q.setStatus(null);
		q.setScriptId("ok");
		assertEquals("success", ctrl.search(q).getScriptExecReq()[0].getStatus().getStatus());
		// newest first, paged by startLine/lines
		q.setScriptId(null);
		q.setStartLine(1);
		q.setLines(1);
		// startLine 1 skips the newest entry, the slow ok run, so the single line returned is the
		// earlier bad run.
		assertEquals("bad", ctrl.search(q).getScriptExecReq()[0].getScriptId());
	}

	@Test
	public void initRecoversUnfinishedRunWithRecoveryTarget() throws Exception {
		AntExecReqType r = req("ok", "main", false);
		SimpleRuntimeContext c = new SimpleRuntimeContext();
		c.setExecId("R1");
		c.setScriptId("ok");
		c.setTargetName("main");
		c.setScriptInfo(r.getScriptInfo());
		// A serialized context left in antctrl/info marks R1 as unfinished; init must replay it
		// through the recovery target, which writes recovered, and then delete the file.
		File ser = new File(root, "antctrl/info/R1.ser");
		ser.getParentFile().mkdirs();
		SkyUtils.toXML("", c, ser);

		ctrl.init();
		for (int i = 0; i < 50 && ctrl.getAntScriptCount() > 0; i++) {
			Thread.sleep(100);
		}
		String out = new String(java.nio.file.Files.readAllBytes(new File(root, "out.txt").toPath()));
		assertEquals("recovered", out);
		assertFalse(ser.exists());
	}
}
