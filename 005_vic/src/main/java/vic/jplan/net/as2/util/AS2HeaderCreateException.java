/*
 * Exception thrown by HeaderCreator implementations, forwarding a detail key and an optional
 * insert.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

public class AS2HeaderCreateException extends AS2Exception {

    public AS2HeaderCreateException(String detail){
        super(detail);
    }

    public AS2HeaderCreateException(String detail, String embedStr){
        super(detail, embedStr);
    }

}
