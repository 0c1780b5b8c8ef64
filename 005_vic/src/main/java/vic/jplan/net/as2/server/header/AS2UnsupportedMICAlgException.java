package vic.jplan.net.as2.server.header;

import vic.jplan.net.as2.util.AS2ValidationException;

/**
 * Exception class when unsupported MIC algorithm error occurred.
 *
 */
public class AS2UnsupportedMICAlgException extends AS2ValidationException {
    
    /**
     * The same text is used by AS2UnsupportedFormatException; the type and code tell them apart.
     */
    private static String dme = "unsupported format";
    
    
    public AS2UnsupportedMICAlgException(String code, String[] embed) {
        super(dme, code, embed);
    }
    
}
