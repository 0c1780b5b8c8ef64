/*
 * Default schedule runner: turns a ScheduleObject's pgmId and context into an Ant execution
 * request and sends it to a local AntExecCtrl, an RMI object or a web service stub. It then
 * reduces the reply to a ScheduleRunnerResult. setup must supply the local controller under
 * sky.ant.exec before schedules without a URL can run; otherwise the runner stays in remote-only
 * mode and those runs throw.
 */
package jp.co.elveto.jftx.sky.schedule;

import java.rmi.Naming;
import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.elveto.jftx.sky.antctrl.AntExecCtrl;
import jp.co.elveto.jftx.sky.base.SkyUtils;
import jp.co.elveto.jftx.xml.schema.skyweb.AntErrorType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqTypeRequest;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.ContextType;
import jp.co.elveto.jftx.xml.schema.skyweb.PropertyType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

public class SkyScheduleRunner implements ScheduleRunner {

	private AntExecCtrl antExecCtrl;
	/**
	 * This stays true unless setup receives an AntExecCtrl, which is what makes local runs
	 * possible.
	 */
	private boolean onlyRemote = true;

	public SkyScheduleRunner() {
		super();
	}

	public void setup(Hashtable p) throws Exception {
		if(p == null){
			return;
		}

		Object antctrl = p.get("sky.ant.exec");

		if (antctrl != null && antctrl instanceof AntExecCtrl) {
			this.antExecCtrl = (AntExecCtrl) antctrl;
			this.onlyRemote = false;
		}
	}

	/**
	 * The name is fixed, and setName ignores its argument.
	 */
	public String getName() {
		return "sky.default.runner";
	}

	public void setName(String name) {
	}

	/**
	 * Returns the text before the first colon: a:b gives a, a pgmId with no colon is returned
	 * whole, and null or empty gives an empty string.
	 */
	private String getScriptId(String pgmId)
	{
		if (pgmId == null || pgmId.equals(""))
		{
			return "";
		}
		String scriptId = null;

		int pos = pgmId.indexOf(":");
		if (pos < 0)
		{
			return pgmId;
		}

		return pgmId.substring(0, pos);
	}
	/**
	 * Returns the text after the first colon, or null when there is none: a:b:c gives b:c, and a
	 * gives null, so the request then carries no target name.
	 */
	private String getTargetName(String pgmId)
	{
		if (pgmId == null || pgmId.equals(""))
		{
			return null;
		}

		String targetName = null;

		int pos = pgmId.indexOf(":");
		if (pos < 0)
		{
			return null;
		}

		return pgmId.substring(pos+1);
	}

	/**
	 * スケジュール実行の時に呼び出すメソッドです。
	 * @param so ScheduleObject
	 * @return ScheduleRunnerResult
	 * @throws Exception
	 */
	public ScheduleRunnerResult run(ScheduleObject so) throws Exception {

		String scriptId = this.getScriptId(so.getPgmId());
		String targetName =  this.getTargetName(so.getPgmId());

		AntExecReqType req = new AntExecReqType();

		req.setExecId(null);
		req.setStatus(null);
		req.setAsynchronousFlag(so.getAsynchronousFlag());
		req.setScriptId(scriptId);
		req.setTargetName(targetName);
		req.setScriptInfo(this.createContextType(so.getContext()));
		req.setFilePath(null);
		req.setFileAlias(null);
		req.setFileBody(null);

		AntExecResultType resp = null;

		// A null URL means run locally; otherwise the rmi flag chooses between an RMI lookup of
		// the URL and a web service call to it.
		String url = so.getUrl();
		if (url == null) {
			if (this.onlyRemote) {
				throw new Exception("can not run it, because we run in only-remote mode.");
			}
			resp = this.antExecCtrl.runAntScript(req);
		} else {

			if (so.getRmi()) {
				resp = this.runAntScript_RMI(url, req);
			} else {
				resp = this.runAntScript_WEB(url, req);
			}
		}

		return this.getResult(resp);
	}

	private AntExecResultType runAntScript_RMI(String url, AntExecReqType req) throws Exception
	{
		SkyWebServiceSkeletonInterface obj = null;
			obj = (SkyWebServiceSkeletonInterface) Naming.lookup(url);

			AntExecReqTypeRequest reqDoc = new AntExecReqTypeRequest();
			reqDoc.setAntExecReqTypeRequest(req);

			return obj.runScript(reqDoc);
	}
	private AntExecResultType runAntScript_WEB(String url, AntExecReqType req) throws Exception
	{
		SkyWebServiceStub stub = new SkyWebServiceStub(url);

		AntExecReqTypeRequest reqDoc = new AntExecReqTypeRequest();
		reqDoc.setAntExecReqTypeRequest(req);

		return stub.runScript(reqDoc);
	}

	/**
	 * A null reply gives code -1. A status of fail gives code -2 with a message such as
	 * status=fail,targetName=...,exceptionMsg=... ending in a period, and the error details are
	 * added only when the error flag is set. Any other status counts as success and returns the
	 * no-argument result.
	 */
	private ScheduleRunnerResult getResult(AntExecResultType r)
	{
		if (r == null) {
			return new ScheduleRunnerResult(-1, "no result.");
		}

		boolean isFailed = false;

		AntStatusType antStatus = r.getStatus();

		String status = antStatus.getStatus();
		StringBuffer sb = new StringBuffer();
		sb.append("status="+status);
		if (status.equals("fail")) {
			isFailed = true;
			AntErrorType antError = antStatus.getError();
			if (antError.getErrFlag()) {
				sb.append(",targetName="+antError.getTargetName());
				sb.append(",taskName="+antError.getTaskName());
				sb.append(",errMsg="+antError.getErrMsg());
				sb.append(",exceptionMsg="+antError.getExceptionMsg());
			}
		}
		sb.append(".");

		if (isFailed) {
			return new ScheduleRunnerResult(-2, sb.toString());
		} else {
			return new ScheduleRunnerResult();
		}
	}

	/**
	 * Builds an empty context even for a null or empty table; each entry becomes a property with
	 * an empty description and the value's toString.
	 */
	private ContextType createContextType(Hashtable tbl)
	{
		ContextType c = SkyUtils.newContext();

		if (tbl == null || tbl.size() == 0)
		{
			return c;
		}

		Enumeration en = tbl.keys();
		while(en.hasMoreElements()) {
			String key = (String)en.nextElement();
			Object value = tbl.get(key);
			PropertyType p = new PropertyType();
			p.setDescription("");
			p.setKey(key);
			p.setValue(value.toString());
			SkyUtils.addProperty(p, c);
		}

		return c;
	}

}
