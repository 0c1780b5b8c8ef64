package vic.jplan.installer.step;

import vic.jplan.util.command.CommandBase;

/**
 * Base of the console steps: the prompt helpers of CommandBase (getCmd, getCmd_NO ...) on a
 * step. Running a step as a command runs its exec.
 */
public abstract class ConsoleStepBase extends CommandBase implements ConsoleStep {

	public ConsoleStepBase() {
		super();
	}

	public int execute() {
		try {
			return exec();
		} catch (StepException e) {
			println(e.getMessage());
			return 1;
		}
	}
}
