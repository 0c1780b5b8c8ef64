/*
 * Hands out request sequence numbers from the JFTPMRGREQNO table. selectCurrentVal only reads and
 * falls back to a value of 0 when no row exists. selectNextVal reads and then writes the value
 * back, creating the row on first use.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiPMrgReqNoInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTPMrgReqNoTable extends FdJFTBasicTable
{
    public FdJFTPMrgReqNoTable(DBConnection dbConn) throws DBException
    {
        super(dbConn, "JFTPMRGREQNO", "vic.jft.db.info.FdiPMrgReqNoInfo");
    }

    /**
     * Read-only: returns the stored row, or a new info with reqSeq 0 when getRec finds nothing, so
     * callers never receive null.
     */
    public FdiPMrgReqNoInfo selectCurrentVal() throws JFTTableException
    {
        HashMap data = new HashMap();
        FdiPMrgReqNoInfo obj = (FdiPMrgReqNoInfo)this.getRec("selectCurrentVal", data);
        if(obj == null)
        {
        	obj = new FdiPMrgReqNoInfo();
        	obj.setReqSeq(0);
        }
        return obj;
    }

    public FdiPMrgReqNoInfo selectNextVal() throws JFTTableException
    {
        HashMap data = new HashMap();
        FdiPMrgReqNoInfo obj = (FdiPMrgReqNoInfo)this.getRec("selectNexttVal", data);
        // First use: with no row yet the sequence starts at 1, that row is inserted, and 1 is
        // returned.
        if (obj == null)
        {
        	obj = new FdiPMrgReqNoInfo();
        	obj.setReqSeq(1);
        	data.put("REQSEQ", obj.getReqSeq());
            // A zero row count means nothing was stored, and it becomes an exception so the caller
            // never gets an unsaved number.
            if (this.addRec("insert", data) == 0)
            {
            	throw new JFTTableException("INSERT FAILD.", this);
            }
        }
        else
        {
        	// Writes back the reqSeq the select returned; if the update touches no row the method
        	// throws instead of returning.
        	data.put("REQSEQ", obj.getReqSeq());
            if (this.setRec("update", data) == 0)
            {
            	throw new JFTTableException("UPDATE FAILD.", this);
            }
        }
        return obj;
    }
}
