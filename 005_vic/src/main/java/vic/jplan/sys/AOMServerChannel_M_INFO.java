package vic.jplan.sys;

/**
 * The mirror port of a master agent for the console (M_INFO): what a standby master agent still
 * answers, its information and its stop.
 */
final class
AOMServerChannel_M_INFO extends AOMServerChannel {

	public
	AOMServerChannel_M_INFO() { }

	public Object
	service(AOMRequest req) throws Exception
	{
		String method = req.getMethod();
		AOMMasterAgent ma = ProtectAOMAgentMain.ma;
		if (method.equals("getInfo")) {
			String CR = System.getProperty("line.separator");
			String InfoStr = "";
			InfoStr += "[01]OS: name " + System.getProperty("os.name") +
				" arch "   + System.getProperty("os.arch") +
				" version " + System.getProperty("os.version") + CR;
			InfoStr += "[07]USER DIR:" + System.getProperty("user.dir") + CR;
			InfoStr += "[08]JDK:" + System.getProperty("java.version") + CR;
			InfoStr += "    AOM:" + AOM.Version + CR;
			InfoStr += "[10]Status:" + ma.getStatus() + CR;
			InfoStr += "[11]Mirror Info:" + ma.getMirrorInfo() + CR;
			return InfoStr;
		} else if (method.equals("gc")) {
			return ma.gc();
		} else if (method.equals("stop")) {
			ma.stop();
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
