/*
 * Each constructor mirrors an AS2Exception constructor and additionally stores the modifier string
 * passed first. The subclasses here fix it to a single static value such as "decryption-failed".
 * Reporting code reads it back through getDispositionModifierExtension.
 */
package vic.jplan.net.as2.util;

import vic.jplan.net.as2.AS2Exception;

/**
 * Base of exceptions that carry a Disposition-Modifier-Extension.
 * When none is given, "unexpected-processing-error" is reported.
 */
public class AS2ValidationException extends AS2Exception {

	/**
	 * A null or empty value here makes the getter return the default, so new
	 * AS2ValidationException("", "x") reports "unexpected-processing-error".
	 */
	private String dme = null;
	
    public AS2ValidationException(String dme, String detail){
        super(detail);
        this.dme = dme;
    }

    public AS2ValidationException(String dme, String detail, String embedStr){
        super(detail, embedStr);
        this.dme = dme;
    }

    public AS2ValidationException(String dme, String detail, Object[] embedStrList){
        super(detail, embedStrList);
        this.dme = dme;
    }

    public AS2ValidationException(String dme, String detail, Throwable t){
        super(detail, t);
        this.dme = dme;
    }

    public AS2ValidationException(String dme, String detail, String embedStr, Throwable t){
        super(detail, embedStr, t);
        this.dme = dme;
    }

    public AS2ValidationException(String dme, String detail, Object[] embedStrList, Throwable t){
        super(detail, embedStrList, t);
        this.dme = dme;
    }

    public String getDispositionModifierExtension(){
    	if(dme != null && dme.length() > 0){
    		return dme;
    	}
    	return "unexpected-processing-error";
    }
}
