/*
 * Validation exception that always reports the modifier "integrity-check-failed", passing detail
 * and inserts on.
 */
package vic.jplan.net.as2.util;

public class AS2ContentMD5MICException extends AS2ValidationException {

	private static String dme = "integrity-check-failed";
	
    public AS2ContentMD5MICException(String detail, String[] embed){
        super(dme, detail, embed);
    }

}
