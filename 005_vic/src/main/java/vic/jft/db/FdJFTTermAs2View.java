/*
 * Reads rows from the JFTTERMAS2_VIEW view, mapped to FdiViewTermAs2Info, and looks one up by its
 * AS2FROM/AS2TO pair through the named query.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTTermAs2View extends FdJFTTermBase {

	public FdJFTTermAs2View(DBConnection conn)
	 throws DBException
	{
		super( conn,"JFTTERMAS2_VIEW", "vic.jft.db.info.FdiViewTermAs2Info");
	}

	public FdJFTTermAs2View(DBConnection conn,
		String tblName, String mapClassName)
	 throws DBException
	{
		// This constructor lets the caller choose another table or view and another mapped info
		// class.
		super( conn, tblName, mapClassName );
	}

    public FdiViewTermAs2Info selectByAs2FromAs2To(
	 String as2From, String as2To
	) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("AS2FROM", as2From);
		data.put("AS2TO",   as2To);
		return (FdiViewTermAs2Info) getRec("selectByAs2FromAs2To",data );
	}
}
