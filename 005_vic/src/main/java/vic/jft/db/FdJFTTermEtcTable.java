/*
 * Maps rows of the JFTTERM_ETC table to FdiTermEtcInfo objects, keyed by term id and TYPE, through
 * named queries built from column-keyed HashMaps. Rows are read one at a time with getRec and
 * getRecNext, or all at once for a term from a ResultSet. Update and delete by object first check
 * with a for-update lookup and throw when nothing is found.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiTermEtcInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTTermEtcTable extends FdJFTBasicTable {

	public FdJFTTermEtcTable(DBConnection conn)
	 throws DBException
	{
		super( conn,"JFTTERM_ETC","vic.jft.db.info.FdiTermEtcInfo");
	}

	public FdiTermEtcInfo selectByPk( String termId )
	 throws JFTTableException {
		HashMap	data = new HashMap();
		data.put( "TERMID",termId);
		return ( FdiTermEtcInfo)getRec( "selectByPk", data);
	}
	public FdiTermEtcInfo selectByPk4Update( String termId )
	 throws JFTTableException {
		HashMap	data = new HashMap();
		data.put( "TERMID",termId);
		return ( FdiTermEtcInfo)getRec( "selectByPk4Update", data);
	}

	/**
	 * An empty parameter map starts an unfiltered read. Later rows come from selectNext.
	 */
	public FdiTermEtcInfo select()  throws JFTTableException {
		HashMap	data = new HashMap();
		return ( FdiTermEtcInfo)getRec( "select",data );
	}

	public FdiTermEtcInfo selectNext()  throws JFTTableException {
	 	HashMap	data = new HashMap();
	 	return ( FdiTermEtcInfo)getRecNext();
	}
	/**
	 * Binds TERMID and TYPE from obj, as selectByPkPlus4Update does.
	 */
	public FdiTermEtcInfo selectByPkPlus( FdiTermEtcInfo obj )
	 throws JFTTableException {
		HashMap	data = new HashMap();
		data.put( "TERMID",obj.getTermId());
		data.put( "TYPE",obj.getType());
		return ( FdiTermEtcInfo)getRec( "selectByPkPlus", data);
	}
	/**
	 * The row key is TERMID plus TYPE, and the "selectByPkPlus4Update" query is used.
	 */
	public FdiTermEtcInfo selectByPkPlus4Update( FdiTermEtcInfo obj )
	 throws JFTTableException {
		HashMap	data = new HashMap();
		data.put( "TERMID",obj.getTermId());
		data.put( "TYPE",obj.getType());
		return ( FdiTermEtcInfo)getRec( "selectByPkPlus4Update" ,data);
	}

	public FdiTermEtcInfo selectNextByPkPlus()
	  throws JFTTableException {
	 	HashMap	data = new HashMap();
		return ( FdiTermEtcInfo)getRecNext();
	}

	public java.util.Vector selectAllByTermId(String termId)
	throws JFTTableException {
		HashMap	data = new HashMap();
		data.put("TERMID",	termId);
		// The rows are built here from the ResultSet, so the column names below must match what
		// the selectAllByTermId query returns.
		java.sql.ResultSet rs = getRecResultSet( "selectAllByTermId", data );
		if( rs == null ) {
			return null;
		}
		java.util.Vector v = new java.util.Vector();
		try {
			while( rs.next() ) {
				FdiTermEtcInfo sInfo = new FdiTermEtcInfo();
				sInfo.setTermId(rs.getString("TERMID"));
				sInfo.setType(rs.getString("TYPE"));
				// VALUE and COME go through getConvertString. The COME column fills the comment
				// property.
				sInfo.setValue(	getConvertString(rs.getString("VALUE")) );
				sInfo.setComment(getConvertString(rs.getString("COME")));
				v.add(	sInfo );
			}
		} catch (java.sql.SQLException se) {
			throw new JFTTableException(se,"SELECT FAILED.",this);
		} finally {
			if( rs != null ) { try{rs.close();}catch(java.sql.SQLException e){}}
		}
		// A term with no rows gives null, not an empty Vector, the same as a null ResultSet.
		if( v.size() == 0 ) {
			v = null;
		}
		return v;
	}

	public int insert( FdiTermEtcInfo obj  )  throws JFTTableException {
		HashMap	data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("TYPE",   obj.getType());
		data.put("VALUE",  obj.getValue());
		data.put("COME", obj.getComment());
		return addRec("insert", data);
	}

	public void updateByPk4MM(FdiTermEtcInfo obj )  throws JFTTableException {
		// Existence is checked by term id alone. Any row for the term passes the check, even when
		// no row has this TYPE.
		FdiTermEtcInfo orgObj = selectByPk4Update( obj.getTermId() );
		if( orgObj == null )	{
            throw new JFTTableException("NO OBJECT IS RETURNED.",this);
		}
		HashMap	data = new HashMap();
		// TERMID and TYPE are bound twice: among the S keys and again as WTERMID and WTYPE. The
		// updateByPk4MM query is given both sets.
		data.put("STERMID", obj.getTermId()	);
		data.put("STYPE",	obj.getType());
		data.put("SVALUE",	obj.getValue());
		data.put("SCOME", obj.getComment());
		data.put("WTERMID", obj.getTermId()	);
		data.put("WTYPE",	obj.getType());
		setRec("updateByPk4MM", data);

	}

	public void deleteByPk4MM(FdiTermEtcInfo obj )  throws JFTTableException {
		// The same term-id-only existence check as in updateByPk4MM runs before the delete.
		FdiTermEtcInfo orgObj = selectByPk4Update( obj.getTermId() );
		if( orgObj == null )	{
            throw new JFTTableException("NO OBJECT IS RETURNED.",this);
		}
		HashMap	data = new HashMap();
		data.put( "TERMID", obj.getTermId() );
		data.put( "TYPE",	obj.getType() );
		removeRec( "deleteByPk4MM", data );
	}

	public int deleteByPk( String termId )
	 throws JFTTableException {
		HashMap	data = new HashMap();
		data.put( "TERMID",termId );
		// No TYPE is bound, and the int from removeRec is returned.
		return removeRec("deleteByPk",data );
	}

	public boolean isEmptyByPk( String termId )
	 throws JFTTableException {
    	HashMap data = new HashMap();
		data.put( "TERMID",	termId );
		// A count of zero or less counts as empty, so true means getCnt found no row for this term
		// id.
		if( getCnt("isEmptyByPk", data ) <= 0 ) {
			return true;
		}
		return false;
	}

}
