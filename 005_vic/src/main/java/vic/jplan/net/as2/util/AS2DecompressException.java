/*
 * Validation exception for decompression failures whose modifier is always "decompression-failed".
 * DecompressorFactory throws it and also caches it for unusable encodings.
 */
package vic.jplan.net.as2.util;

public class AS2DecompressException extends AS2ValidationException {

	private static String dme = "decompression-failed";
	
    public AS2DecompressException(String detail, Throwable t){
        super(dme, detail, t);
    }

    public AS2DecompressException(String detail, String embedStr){
        super(dme, detail, embedStr);
    }

    public AS2DecompressException(String detail, Object[] embedStrList){
        super(dme, detail,embedStrList);
    }

    public AS2DecompressException(String detail, String embedStr, Throwable t){
        super(dme, detail, embedStr, t);
    }

}
