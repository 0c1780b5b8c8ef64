/*
 * Session exception offering every AS2Exception constructor shape: none, a detail key alone, or
 * with a single insert or an insert list, each optionally with a cause. Every constructor only
 * delegates to the superclass and adds no state of its own.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

public class AS2SessionException extends AS2Exception {

    public AS2SessionException (){
        super();
    }

    public AS2SessionException (String detail){
        super(detail);
    }

    public AS2SessionException (String detail, String embedStr){
        super(detail, embedStr);
    }

    public AS2SessionException (String detail, Object[] embedStrList){
        super(detail, embedStrList);
    }

    public AS2SessionException (String detail, Throwable t){
        super(detail, t);
    }

    public AS2SessionException (String detail, String embedStr, Throwable t){
        super(detail, embedStr, t);
    }

    public AS2SessionException (String detail, Object[] embedStrList, Throwable t){
        super(detail, embedStrList, t);
    }
}
