package vic.jplan.installer.step;

/**
 * A step shown on the console: getString prints the menu, action takes one input line.
 */
public interface ConsoleStep extends Step {

	public String getString();

	public void action(String command);
}
