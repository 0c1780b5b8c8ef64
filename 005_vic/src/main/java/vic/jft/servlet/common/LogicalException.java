/*
 * Application exception that adds no behaviour and passes its message and cause straight to
 * DException.
 */
package vic.jft.servlet.common;

import vic.jplan.util.DException;

public class LogicalException extends DException {

    /** 空のCONSTRUCTOR */
    public LogicalException() { super(); }

    /** 引数ありのＣＯＮＳＴＲＵＣＴＯＲ */
    public LogicalException(String str) { super(str); }

    public LogicalException(Exception e,String msg) {
        super(e,msg);
    }

}
