/*
 * Exception for invalid parameters. Its constructors forward a detail key with no insert, one
 * insert string or a string array, optionally with a cause, straight to AS2Exception.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

public class AS2ParameterException extends AS2Exception {

    public AS2ParameterException(String detail){
        super(detail);
    }

    public AS2ParameterException(String detail, String embedStr){
        super(detail, embedStr);
    }

    public AS2ParameterException(String detail, String[] embed){
        super(detail, embed);
    }

    public AS2ParameterException(String detail, Throwable t){
        super(detail, t);
    }

    public AS2ParameterException(String detail, String embedStr, Throwable t){
        super(detail, embedStr, t);
    }

}
