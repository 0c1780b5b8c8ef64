package vic.jtop.message;

import jp.co.elveto.jftx.message.WebMonitorMsg;

/**
 * Base of the messages between the jtop screens, their servlets and the message AO. A new
 * message reads as a success stamped with its creation time; the answer sets the result, error
 * and detail.
 */
public class TMonitorMsg extends WebMonitorMsg {

	private static final long serialVersionUID = 1L;
}
