/*
 * Validation failure for a repeated document, reporting the code duplicate-document with the
 * sender AS2 id and the message id as message arguments.
 */
package vic.jplan.net.as2.server;

import vic.jplan.net.as2.util.AS2ValidationException;

public class AS2DuplicateDocumentException extends AS2ValidationException {
	private static String duplicateDocumentCode = "duplicate-document";
	/**
	 * Constructs an object
	 *
	 */
	public AS2DuplicateDocumentException(String as2From, String messageId) {
		super(duplicateDocumentCode, "ServerEngine.DocDupError", 
				new String[]{as2From, messageId});
	}

}
