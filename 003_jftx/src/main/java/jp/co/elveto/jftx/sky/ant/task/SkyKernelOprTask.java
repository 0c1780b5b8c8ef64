/*
 * Ant task that starts or stops a kernel, identified by kernelId, on a remote service. execute
 * checks action and url, then picks one of two transports by the rmi flag: an RMI registry lookup
 * of url that yields the skeleton interface, or an Axis2 web stub built on url. Both paths build
 * the same request objects and pass force only when stopping. Every failure is turned into a
 * BuildException.
 */
package jp.co.elveto.jftx.sky.ant.task;

import java.rmi.Naming;
import java.rmi.RemoteException;

import jp.co.elveto.jftx.xml.schema.skyweb.ShutdownSkyKernelReqType;
import jp.co.elveto.jftx.xml.schema.skyweb.StartSkyKernelReqType;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceSkeletonInterface;
import jp.co.elveto.jftx.xml.wsdl.skyweb.SkyWebServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 *   sky kernel操作（opration）Ant任务。
 *
 */
public class SkyKernelOprTask extends Task {

	private String kernelId;
	private String action;
	private String url;
	private boolean rmi = false;
	/**
	 * Sent as the stop flag of the shutdown request; it has no effect when action is "start".
	 */
	private boolean force = false;	// カーネルを強制停止

	/**
	 * action属性設定メソッドです。
	 * @param value カーネルに対する操作種別。
	 */
	public void setAction(final String value)
	{
		action = value;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	/**
	 * url属性設定メソッドです。
	 * @param value カーネルのURL。
	 */
	public void setUrl(final String value)
	{
		url = value;
	}

	/**
	 * rmi属性設定メソッドです。
	 * @param value true：RMI呼出、false：WEB呼出。
	 */
	public void setRmi(final boolean value)
	{
		rmi = value;
	}

	/**
	 * kernel-id属性設定メソッドです。
	 * @param value カーネルＩＤ。
	 */
	public void setKernelId(final String value)
	{
		kernelId = value;
	}

	/**
	 * 実行メソッドです。
	 * @throws BuildException 例外発生時
	 */
	public void execute() throws BuildException {
		if (action == null) {
			throw new BuildException("the action attribute must be set.");
		}
		// Only the exact, case-sensitive strings "start" and "stop" pass, so "Start" is rejected
		// here.
		if ((action.equals("start") == false) && (action.equals("stop") == false)) {
			throw new BuildException("the action attribute must be set to \"start\" or \"stop\".");
		}
		// kernelId is not checked, so a request may carry a null kernel id.
		if (url == null) {
			throw new BuildException("the url attribute must be set.");
		}
		if (rmi) {
			executeRMI();
		} else {
			executeWEB();
		}
	}

	/**
	 * RMI呼び出しです。
	 * @throws BuildException 例外発生時
	 */
	private void executeRMI() throws BuildException {
		SkyWebServiceSkeletonInterface obj = null;

		// RMI object取得
		try {
			// In RMI mode url is a registry name for Naming.lookup. A lookup failure, or a
			// ClassCastException from an object of another type bound at that name, is reported as
			// an invalid url.
			obj = (SkyWebServiceSkeletonInterface)Naming.lookup(url);
		} catch(Exception ex) {
			throw new BuildException("invalid url.[" + ex + "]", ex);
		}

		// 操作する
		try {
			if (action.equals("start")) {
				// start

				// build request
					StartSkyKernelReqType reqDoc = new StartSkyKernelReqType();
					reqDoc.setKernelId(kernelId);

				// web service call
					obj.startSkyKernel(reqDoc);
			} else if (action.equals("stop")) {
				// stop

				// build request
					ShutdownSkyKernelReqType reqDoc = new ShutdownSkyKernelReqType();
					reqDoc.setKernelId(kernelId);
					reqDoc.setStopFlag(force);

				// web service call
					obj.shutdownSkyKernel(reqDoc);
			}

		} catch(AxisFault ex) {
			// AxisFault is a subclass of RemoteException, so this catch must stay ahead of the
			// RemoteException catch or it could never be reached.
			throw new BuildException("axis fault.[" + ex + "]", ex);
		} catch(RemoteException ex) {
			// checkerr
				Throwable err = ex.getCause();
				// A RemoteException that wraps an AxisFault is reported with the fault itself as
				// the cause, so service faults look the same over RMI and over the web.
				if (err != null && err instanceof AxisFault) {
					throw new BuildException("axis fault.[" + err + "]", err);
				} else {
					throw new BuildException("sky rmi error.[" + ex + "]", ex);
				}

		} catch(Exception ex) {
			throw new BuildException("exception.[" + ex + "]", ex);
		}

	}

	/**
	 * WEB呼び出しです。
	 * @throws BuildException 例外発生時
	 */
	private void executeWEB() throws BuildException {
		try {
			// The stub constructor takes url as the service endpoint; an AxisFault it throws lands
			// in the first catch below.
			SkyWebServiceStub stub = new SkyWebServiceStub(url);

			// 操作する
				if (action.equals("start")) {
					// start

					// build request
						StartSkyKernelReqType reqDoc = new StartSkyKernelReqType();
						reqDoc.setKernelId(kernelId);

					// web service call
						stub.startSkyKernel(reqDoc);
				} else if (action.equals("stop")) {
					// stop

					// build request
						ShutdownSkyKernelReqType reqDoc = new ShutdownSkyKernelReqType();
						reqDoc.setKernelId(kernelId);
						reqDoc.setStopFlag(force);

					// web service call
						stub.shutdownSkyKernel(reqDoc);
				}

		} catch(AxisFault ex) {
			throw new BuildException("axis fault.[" + ex + "]", ex);
		} catch(RemoteException ex) {
			throw new BuildException("sky web error.[" + ex + "]", ex);
		} catch(Exception ex) {
			// Only this generic path prints a stack trace before wrapping the exception.
			ex.printStackTrace();
			throw new BuildException("exception.[" + ex + "]", ex);
		}

	}

}
