package vic.jplan.sys;

/**
 * The mirror port of a normal agent for the console (N_INFO): what a standby agent still
 * answers, its information and its stop.
 */
final class
AOMServerChannel_N_INFO extends AOMServerChannel {

	public
	AOMServerChannel_N_INFO() { }

	public Object
	service(AOMRequest req) throws Exception
	{
		String method = req.getMethod();
		AOMNormalAgent na = ProtectAOMAgentMain.na;
		if (method.equals("getInfo")) {
			return AOMServerChannel_N_AGENT.getInfo();
		} else if (method.equals("gc")) {
			return na.gc();
		} else if (method.equals("getMAInfo")) {
			return na.getMAInfo();
		} else if (method.equals("stop")) {
			na.exit(0);
		} else if (method.equals("stopL")) {
			na.stopL();
		} else if (method.equals("shutdown")) {
			na.shutdown();
		} else {
			// out of service.
			throw (new Exception("out of services.[" + method + "]"));
		}
		return null;
	}

	public void
	recv(Object msg) { }

	public void
	cleanup() { }
}
