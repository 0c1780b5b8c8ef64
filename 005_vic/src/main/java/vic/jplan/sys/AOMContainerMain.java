package vic.jplan.sys;

/**
 * Main class a container process is started with (AOMContainerMonitor); it is the container
 * main ProtectAOMContainerMain.
 */
public final class AOMContainerMain {

	public static void main(String[] argv) {
		ProtectAOMContainerMain.main(argv);
	}
}
