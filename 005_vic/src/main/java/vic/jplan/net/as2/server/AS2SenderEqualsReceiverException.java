/*
 * Validation failure raised with the code sender-equals-receiver, taking the single AS2 id as the
 * message argument.
 */
package vic.jplan.net.as2.server;

import vic.jplan.net.as2.util.AS2ValidationException;

public class AS2SenderEqualsReceiverException extends AS2ValidationException {
	
    private static String senderEqualsReceiverCode = "sender-equals-receiver";
	/**
	 * Constructs a object
	 *
	 */
	public AS2SenderEqualsReceiverException(String as2From) {
		super(senderEqualsReceiverCode, "ServerEngine.SystemIdEqualsError", 
				as2From);
	}

}
