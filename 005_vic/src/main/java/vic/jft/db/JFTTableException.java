/*
 * Database exception for the JFT tables that can carry the table object it came from. getMessage
 * joins the base message, then that table's name and last query when a table was given, then the
 * message of the throwable returned by getDetail, with spaces between.
 */
package vic.jft.db;

import vic.jplan.db.DBException;

public class JFTTableException extends DBException{
    /**
     * Null when built by a constructor without a table, in which case getMessage adds no table
     * part.
     */
    private FdJFTBasicTable tbl = null;

    public JFTTableException(){
        super();
    }

    public JFTTableException(String s){
        super(s);
    }

    public JFTTableException(Throwable e, String s){
        super(e, s);
    }

    public JFTTableException(Throwable e, String s,
                                         FdJFTBasicTable tbl){
        super(e, s);
        this.tbl = tbl;
    }

    public JFTTableException(String s,
                                         FdJFTBasicTable tbl){
        super(s);
        this.tbl = tbl;
    }

    public String getMessage(){
        StringBuffer sb = new StringBuffer(256);

        String s = super.getMessage();
        if(null != s){
            sb.append(s);
        }
        if(null != tbl){
            sb.append(" TABLE:");
            sb.append(tbl.getTableName());
            sb.append(" ");
            sb.append(tbl.getLastQuery());

        }
        Throwable e = getDetail();
        if(null != e){
            sb.append(" ");
            sb.append(e.getMessage());
        }

        return new String(sb);
    }
}
