/*
 * Validation exception that always reports "integrity-check-failed", carrying a detail key and
 * string inserts.
 */
package vic.jplan.net.as2.util;

public class AS2IntegrityCheckException extends AS2ValidationException {

	private static String dme = "integrity-check-failed";
	
    public AS2IntegrityCheckException(String detail, String[] embed){
        super(dme, detail, embed);
    }

}
