/*
 * Exception raised by the header parsers with detail keys such as Parser.ReqNotFound, and the
 * header name or value as inserts. A status passed to setErrorCode is not stored.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

public class AS2HeaderParseException extends AS2Exception {

    public AS2HeaderParseException(String detail){
        super(detail);
    }

    public AS2HeaderParseException(String detail, String embedStr){
        super(detail, embedStr);
    }

    public AS2HeaderParseException(String detail, Object[] embedStrList){
        super(detail, embedStrList);
    }

    public void setErrorCode(int status) {
    	// intentionally does nothing
    }
}
