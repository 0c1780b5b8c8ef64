/*
 * Validation failure raised with the code insufficient-message-security and the
 * ServerEngine.InsufficientMsgSecError message, taking the sender AS2 id and the message id as
 * arguments.
 */
package vic.jplan.net.as2.server;

import vic.jplan.net.as2.util.AS2ValidationException;

public class AS2InsufficientMessageSecurityException extends AS2ValidationException {
	private static String insufficientSecurityCode = "insufficient-message-security";
	
	/**
	 * @param as2From sender AS2 id
	 * @param messageId message id
	 */
	public AS2InsufficientMessageSecurityException(String as2From, String messageId) {
		super(insufficientSecurityCode, "ServerEngine.InsufficientMsgSecError", 
				new String[]{as2From, messageId});
	}

}
