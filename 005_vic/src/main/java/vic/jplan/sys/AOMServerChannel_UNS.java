package vic.jplan.sys;

/**
 * The server side of the channel a container opens when it is up (UNS): the container tells
 * its number and the address it listens on.
 */
final class
AOMServerChannel_UNS extends AOMServerChannel {

	public
	AOMServerChannel_UNS() { }

	public Object
	service(AOMRequest req) throws Exception
	{
		String method = req.getMethod();
		Object[] para = req.getParameters();
		if (method.equals("setAOMContainerInfo")) {
			AOMContainerInfo info = (AOMContainerInfo)para[0];
			AOM.trace(AOM.INFO, null, "container " + info + " is up.");
			AOMContainerControl.setAOMContainerInfo(info);
			return null;
		}
		throw (new Exception("out of services.[" + method + "]"));
	}

	public void
	recv(Object msg) { }

	public void
	cleanup() { }
}
