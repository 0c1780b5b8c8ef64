/*
 * Validation exception for decryption failures, always reporting the modifier "decryption-failed".
 */
package vic.jplan.net.as2.util;

public class AS2DecryptoException extends AS2ValidationException {

	private static String dme = "decryption-failed";
	
    public AS2DecryptoException(String detail){
        super(dme, detail);
    }

    public AS2DecryptoException(String detail, Throwable t){
        super(dme, detail, t);
    }
}
