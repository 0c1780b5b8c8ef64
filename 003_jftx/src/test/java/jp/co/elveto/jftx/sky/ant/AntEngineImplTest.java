/*
 * Drives AntEngineImpl.operate through each script action on the temp SKY root from SkyTestConf,
 * and calls AntScriptChecker directly on inline XML. The op helper builds one request per call.
 * The first test's steps depend on their order, since each acts on the script s1 as the previous
 * step left it.
 */
package jp.co.elveto.jftx.sky.ant;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;

import javax.activation.DataHandler;
import javax.mail.util.ByteArrayDataSource;

import jp.co.elveto.jftx.sky.SkyTestConf;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntOprResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptType;

import org.apache.axis2.AxisFault;
import org.junit.Test;
import org.xml.sax.SAXException;

public class AntEngineImplTest {

	/**
	 * Minimal valid script; its echo text "v1" is the marker that the get and update checks look
	 * for.
	 */
	private static final String GOOD = "<project default=\"main\"><target name=\"main\"><echo message=\"v1\"/></target></project>";

	/**
	 * A null body gives a request with no script; otherwise the body goes as a UTF-8 text/xml
	 * attachment under the same id.
	 */
	private AntOprResultType op(AntEngineImpl e, String action, String id, String body) throws Exception {
		AntOprReqType r = new AntOprReqType();
		r.setAction(action);
		r.setScriptId(id);
		if (body != null) {
			AntScriptType s = new AntScriptType();
			s.setScriptId(id);
			s.setScriptBody(new DataHandler(new ByteArrayDataSource(body.getBytes("UTF-8"), "text/xml")));
			r.setScriptBody(s);
		}
		return e.operate(r);
	}

	@Test
	public void scriptsAreCreatedListedReadUpdatedTestedAndDeleted() throws Exception {
		// Writes and loads the configuration, so it must come before init reads the script dir.
		File root = SkyTestConf.load();
		AntEngineImpl e = new AntEngineImpl();
		e.init();

		op(e, "create", "s1", GOOD);
		assertTrue(e.exists("s1"));
		// get_list takes an empty script id.
		AntScriptType[] list = op(e, "get_list", "", null).getScript();
		assertTrue(java.util.Arrays.stream(list).anyMatch(x -> "s1".equals(x.getScriptId())));
		AntScriptType got = op(e, "get", "s1", null).getScript()[0];
		assertTrue(new String(got.getScriptBody().getInputStream().readAllBytes(), "UTF-8").contains("v1"));
		op(e, "update", "s1", GOOD.replace("v1", "v2"));
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(root, "script/s1.xml").toPath())).contains("v2"));
		assertFalse(op(e, "test", "s1", null).getError().getErrFlag());
		// The sent body names a default target "none" that no target defines, so the error flag
		// must be set.
		assertTrue(op(e, "test", "s1", "<project default=\"none\"><target name=\"main\"/></project>").getError().getErrFlag());
		try {
			op(e, "create", "s1", GOOD);
			fail("created twice");
		} catch (AxisFault ex) {
			// A second create of an existing id must fail with an AxisFault whose message starts
			// with the code [SKYAE043W].
			assertTrue(ex.getMessage().startsWith("[SKYAE043W]"));
		}
		op(e, "delete", "s1", null);
		assertFalse(e.exists("s1"));
	}

	@Test
	public void checkerRejectsUnknownTaskAndAcceptsTaskdefsAndConditions() throws Exception {
		// Accepts a task declared by taskdef, nested conditions and a filterchain; this input must
		// pass without an exception.
		AntScriptChecker.check(new ByteArrayInputStream(("<project default=\"m\">"
				+ "<taskdef name=\"func\" classname=\"jp.co.elveto.jftx.sky.ant.task.FuncTask\"/>"
				+ "<target name=\"m\"><func name=\"datetime\"/>"
				+ "<condition property=\"x\"><and><isset property=\"y\"/><equals arg1=\"a\" arg2=\"a\"/></and></condition>"
				+ "<copy todir=\"b\"><fileset dir=\"a\"/><filterchain><headfilter lines=\"1\"/></filterchain></copy>"
				+ "</target></project>").getBytes()));
		// An element that is no known task must be rejected with a SAXException whose message
		// names it.
		try {
			AntScriptChecker.check(new ByteArrayInputStream(
					"<project default=\"m\"><target name=\"m\"><nosuchtask/></target></project>".getBytes()));
			fail("unknown task accepted");
		} catch (SAXException ex) {
			assertTrue(ex.getMessage().contains("nosuchtask"));
		}
	}
}
