package vic.jft.installer.step;

/**
 * A line or attribute that a configurator looks for in a template is not there. addMessage
 * appends where it was looked for.
 */
public class NoSuchTargetException extends Exception {

	private StringBuffer detail = new StringBuffer();

	public NoSuchTargetException(String target) {
		super(target);
	}

	public void addMessage(String message) {
		detail.append(" ").append(message);
	}

	public String getMessage() {
		return super.getMessage() + detail.toString();
	}
}
