/*
 * Handles administration of AOs and their containers by forwarding requests through
 * AOMContainerControl. Depending on the call, a request goes to every container or to one chosen
 * by container number. The number comes from the request or from the AO's ContainerNo property. It
 * also reads and replaces the AOM property set held in AOMContainer.aomp. Every exception is
 * traced at DEBUG_1 and rethrown unchanged.
 */
package vic.jplan.sys;

import vic.jplan.util.TraceLog;

public class
AOMServerChannel_UN extends AOMServerChannel {

	public 
	AOMServerChannel_UN() { }

	public Object
	service(AOMRequest req) throws Exception
	{
			String   serviceName = req.getMethod();
			Object[] param       = req.getParameters();
			Object   obj         = null;

		try {
			if (serviceName.equals("listAO")) {
				int no = ((AOMAOInfo)param[0]).getContainerNo();
				// A negative container number asks every container; otherwise only that container
				// is queried.
				if (no < 0) {
					obj = AOMContainerControl
						.notifyAllContainers(req);
				}else{
					obj = AOMContainerControl
						.notifyContainer(req, no);
				}
				// If the gathered result is not an AOMAOInfo[], this cast fails and the exception
				// is traced and rethrown like any other.
				return (AOMAOInfo[])obj;
			} else if (serviceName.equals("startAO")) {
				return(AOMContainerControl
					.notifyAllContainers(req));
			} else if (serviceName.equals("stopAO")) {
				return(AOMContainerControl
					.notifyAllContainers(req));
			} else if (serviceName.equals("destroyAO")) {
				return(AOMContainerControl
					.notifyAllContainers(req));
			} else if (serviceName.equals("getAOMProperty")) {
				return (Object)(AOMContainer.aomp);
			} else if (serviceName.equals("setAOMProperty")) {
				SYSProperty p = (SYSProperty)param[0];
				// The new properties are saved before the containers reload them.
				AOMContainer.save(p);
				AOMContainerControl.reload(p);
				return null;
			} else if (serviceName.equals("getAOProperty")) {
				AOMAOInfo info = (AOMAOInfo)param[0];
				int no   = this.getContainerNo(info);
				obj      = AOMContainerControl.notifyContainer(
					req, no);
				return (AOProperties)obj;
			} else if (serviceName.equals("setAOProperty")) {
				AOMAOInfo info = (AOMAOInfo)param[0];
				int no   = this.getContainerNo(info);
				return(AOMContainerControl.notifyContainer(
					req, no));
			} else if (serviceName.equals("listAOGroups")) {
				return(AOMContainer.aomp.getAOGroups());
			} else if (serviceName.equals("listAOMContainers")) {
				return (Object)
					(AOMContainerControl.listAOMContainers());
			} else if (serviceName.equals("start")) {
				int     no   = ((AOMContainerInfo)param[0]).getContainerNo();
				// Auto-unboxing means a null second parameter throws NullPointerException.
				boolean only = (Boolean)param[1];
				AOMContainerControl.startContainer(no, only);
				return null;
			} else if (serviceName.equals("stop")) {
				int no     = ((AOMContainerInfo)param[0]).getContainerNo();
				// The container is chosen by the first parameter, so only the second parameter is
				// forwarded to the container in a fresh "stop" request.
				Object[] p = new Object[1];
				p[0] = param[1];
				AOMRequest r = new AOMRequest(serviceName, p);
				AOMContainerControl.notifyContainer(
					r, no);
				return null;
			} else if (serviceName.equals("stopS")) {
				new AOMServerExitThread((String)param[0]);
				return null;
			} else {
				String msg = "Invalid service name."
							+ "(" + serviceName + ")";
				throw (new Exception(msg));
			}
		} catch (Exception e) {
			TraceLog.println(TraceLog.DEBUG_1, "method:service",
				this, e);
			throw (e);
		}
	}

	public void
	recv(Object msg) { }

	public void
	cleanup() { }

	/**
	 * Finds the AO by name in AOMContainer.aomp and returns its ContainerNo property as an int,
	 * which chooses the container that receives get/setAOProperty.
	 */
	private int
	getContainerNo(AOMAOInfo info)
	{
					String     aoName = info.getAOName();
					AOProperty aop    = AOMContainer.aomp.getAOProperty(aoName);
					AOMProperty aom   = aop.getAOMProperty(
						"ContainerNo");
		return (aom.getIntValue());
	}
}
