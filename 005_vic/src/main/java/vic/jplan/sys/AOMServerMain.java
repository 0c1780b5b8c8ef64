package vic.jplan.sys;

/**
 * Main class of an AOM server process, started by the normal agent (AOMServerMonitor) with
 * -Did=<domain>.<name>,<MasterAOM|DomainAOM|NormalAOM> and -DAOM.RootDir=<AOM directory>.
 * A plain server (NormalAOM) starts the containers of its AOM.def.
 */
public final class AOMServerMain {

	public static void main(String[] argv) {
		AOM.RootDir = System.getProperty("AOM.RootDir");
		// Both system properties are required; without them the process exits with ERROR_EXIT_CODE.
		if (AOM.RootDir == null || System.getProperty("id") == null) {
			AOM.trace(AOM.FATAL, null, "Usage -DAOM.RootDir=<RootDir> -Did=<domain>.<name>,<type>");
			System.exit(AOM.ERROR_EXIT_CODE);
		}
		AOMRMISocketFactory.setFactory();
		AOM.isAOMServer = true;
		new AOMContainer();
	}
}
