/*
 * Exception for compression failures. Each constructor passes a detail key, an optional inserted
 * string or list, and an optional cause to AS2Exception. CompressorFactory uses keys such as
 * Compressor.Unknown with the encoding name as the insert.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

public class AS2CompressException extends AS2Exception {

    public AS2CompressException(String detail){
        super(detail);
    }

    public AS2CompressException(String detail, Throwable t){
        super(detail, t);
    }

    public AS2CompressException(String detail, String embedStr){
        super(detail, embedStr);
    }

    public AS2CompressException(String detail, Object[] embedStrList){
        super(detail, embedStrList);
    }

    public AS2CompressException(String detail, String embedStr, Throwable t){
        super(detail, embedStr, t);
    }

}
