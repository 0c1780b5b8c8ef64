package vic.jft.message;

import jp.co.elveto.jftx.message.WebMonitorMsg;

/**
 * Base of the messages between the monitor screens and the monitor AOs. A new message reads as a
 * success stamped with its creation time; the AO sets the result, error and detail of its answer.
 */
public class FmJftMonitorMsg extends WebMonitorMsg {

	private static final long serialVersionUID = 1L;
}
