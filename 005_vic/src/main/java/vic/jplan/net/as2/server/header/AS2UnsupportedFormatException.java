/*
 * Signals a header value the server does not support, passing a fixed message text, a message code
 * and one embedded string to its parent.
 */
package vic.jplan.net.as2.server.header;

import vic.jplan.net.as2.util.AS2ValidationException;

/**
 * Exception class when unsupported format error occurred.
 *
 */
public class AS2UnsupportedFormatException extends AS2ValidationException {
    
    private static String dme = "unsupported format";
    
    
    public AS2UnsupportedFormatException(String code, String embedStr) {
        super(dme, code, embedStr);
    }
    
}
