/*
 * Exception for signing failures, forwarding a detail key, an optional single insert and an
 * optional cause unchanged to AS2Exception.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

public class AS2SignException extends AS2Exception {

    public AS2SignException(String detail){
        super(detail);
    }

    public AS2SignException(String detail, Throwable t){
        super(detail, t);
    }

    public AS2SignException(String detail, String embedStr){
        super(detail, embedStr);
    }

    public AS2SignException(String detail, String embedStr, Throwable t){
        super(detail, embedStr, t);
    }

}
