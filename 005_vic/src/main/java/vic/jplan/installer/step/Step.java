package vic.jplan.installer.step;

/**
 * One screen of a step installer. The installer reads the entered values with getInformation
 * when the user moves on, and runs exec on every step at install time.
 */
public interface Step {

	public void initialize() throws StepException;

	public String getExplanation();

	public void setInformation(Object obj) throws StepException;

	public Object getInformation() throws StepException;

	public int exec() throws StepException;
}
