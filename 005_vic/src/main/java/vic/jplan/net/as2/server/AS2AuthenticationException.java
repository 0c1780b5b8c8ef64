package vic.jplan.net.as2.server;

import vic.jplan.net.as2.util.AS2ValidationException;

public class AS2AuthenticationException extends AS2ValidationException {
	
    private static String authFailureCode = "authentication-failed";
	/**
	 * @param as2From sender AS2 id
	 * @param as2To receiver AS2 id
	 */
	public AS2AuthenticationException(String as2From, String as2To) {
		// The failure code is authentication-failed. The message arguments are the sender id, then
		// the receiver id.
		super(authFailureCode, "ServerEngine.AuthError", 
				new String[]{as2From, as2To});
	}

}
