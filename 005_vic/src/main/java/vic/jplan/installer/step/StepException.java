package vic.jplan.installer.step;

/**
 * Thrown by a step whose input or work failed. The installer shows the message and keeps the
 * user on that step; a null message is dropped silently.
 */
public class StepException extends Exception {

	private Step step = null;

	public StepException(Step step, String message, Throwable cause) {
		super(message, cause);
		this.step = step;
	}

	public Step getStep() {
		return step;
	}
}
