package vic.jplan.sys;

/**
 * Main class of AOM container.
 */
public final class ProtectAOMContainerMain {

	public static void main(String[] argv) {
		AOM.RootDir = System.getProperty("AOM.RootDir");
		// Both system properties are required; without them the process exits with ERROR_EXIT_CODE.
		if (AOM.RootDir == null || System.getProperty("AOM.Vm") == null) {
			 AOM.trace(AOM.FATAL, null, "Usage -DAOM.RootDir=<RootDir> -DAOM.Vm=<Number>");
			 System.exit(AOM.ERROR_EXIT_CODE);
		}
		AOMRMISocketFactory.setFactory();
		AOM.isAOMServer = false;
		new AOMContainer();
	}
}
