/*
 * Exception for key store failures, forwarding a detail key, an optional insert and an optional
 * cause to AS2Exception.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

public class AS2KeyStoreException extends AS2Exception {

    public AS2KeyStoreException(String detail){
        super(detail);
    }

    public AS2KeyStoreException(String detail, Throwable t){
        super(detail, t);
    }

    public AS2KeyStoreException(String detail, String embedStr){
        super(detail, embedStr);
    }

    public AS2KeyStoreException(String detail, String embedStr, Throwable t){
        super(detail, embedStr, t);
    }

}
