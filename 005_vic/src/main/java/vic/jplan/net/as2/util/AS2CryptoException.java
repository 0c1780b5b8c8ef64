/*
 * Exception for signing-related cryptographic failures, forwarding detail, an optional insert and
 * a cause to AS2Exception.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

public class AS2CryptoException extends AS2Exception {

    public AS2CryptoException(String detail){
        super(detail);
    }

    public AS2CryptoException(String detail, String embedStr){
        super(detail, embedStr);
    }

    public AS2CryptoException(String detail, Throwable t){
        super(detail, t);
    }

}
