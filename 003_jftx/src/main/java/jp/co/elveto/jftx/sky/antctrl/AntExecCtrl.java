package jp.co.elveto.jftx.sky.antctrl;

import jp.co.elveto.jftx.sky.ant.AntEngine;
import jp.co.elveto.jftx.sky.base.Manager;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntExecResultType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntScriptStatusType;
import jp.co.elveto.jftx.xml.schema.skyweb.AntStatusReqType;

import org.apache.axis2.AxisFault;

/**
 * Ant script execution control: runs the scripts that the folder monitor, the scheduler and the
 * service request through the AntEngine, and answers status searches over the runs.
 * The class is named in sky_conf.xml by the key "AntExecCtrlImpl".
 */
public interface AntExecCtrl extends Manager {

	/**
	 * Sets the engine that runs the scripts. Called once, before init().
	 */
	public void setAntEngine(AntEngine engine);

	/**
	 * Runs a script. With asynchronousFlag set the call returns at once with status "running",
	 * otherwise it returns when the script has ended with "success" or "fail".
	 */
	public AntExecResultType runAntScript(AntExecReqType req) throws AxisFault;

	/**
	 * Returns the runs that match the request, newest first.
	 */
	public AntScriptStatusType search(AntStatusReqType req);

	/**
	 * Returns the number of scripts still running.
	 */
	public int getAntScriptCount();
}
