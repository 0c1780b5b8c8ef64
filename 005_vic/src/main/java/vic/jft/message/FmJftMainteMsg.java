package vic.jft.message;

/**
 * Base of the master-maintenance monitor messages. getMainteName gives the key of the
 * maintenance name in the message.LocalStrings bundle, used in the operation log.
 */
public abstract class FmJftMainteMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = 1L;

	public static final String REFER = "REFER";
	public static final String ADD = "ADD";
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";

	public abstract String getMainteName();
}
