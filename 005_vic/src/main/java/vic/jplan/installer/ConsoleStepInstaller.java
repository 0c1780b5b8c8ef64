/*
 * Lets a console loop show the current step's text, pass each input line to it, move between steps
 * and finally run install.
 */
package vic.jplan.installer;

/**
 * What StepInstallConsole asks of an installer.
 */
public interface ConsoleStepInstaller {

	public void initialize();

	public String getExplanation();

	/**
	 * StepInstallerBase answers by casting the current step to ConsoleStep, so every step it holds
	 * must be one.
	 */
	public String getStepString();

	public void action(String command);

	public void next() throws Exception;

	public void previous();

	public boolean isFirst();

	public boolean isLast();

	public boolean isContinue();

	public int install();
}
