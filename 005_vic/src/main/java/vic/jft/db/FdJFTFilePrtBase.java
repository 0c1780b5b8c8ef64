/*
 * Abstract base for file tables that are queried through named statements. Each method builds a
 * HashMap of column-keyed criteria and passes it to one of the inherited getRec, getCnt, addRec,
 * setRec or removeRec calls, casting any row to FdiFilePrtBaseInfo. Subclasses supply the table
 * name and mapping class through the constructor. The 4MM update and delete first re-read the row
 * with selectByPk4Update_prtBase and throw JFTTableException when it is absent, so they fail
 * instead of affecting no row.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiFilePrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public abstract class FdJFTFilePrtBase extends FdJFTBasicTable {

	public FdJFTFilePrtBase( DBConnection dbConn,String tblName,String mapClassName ) throws DBException {
		super( dbConn, tblName, mapClassName );
	}

	public FdiFilePrtBaseInfo selectByPk_prtBase( String unyoId, String termId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		data.put( "TERMID", termId );
		return (FdiFilePrtBaseInfo)getRec( "selectByPk_prtBase" , data );
	}

	/**
	 * Passes an empty map, so the statement runs with no criteria.
	 */
	public FdiFilePrtBaseInfo select_prtBase() throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiFilePrtBaseInfo)getRec( "select_prtBase", data );
	}

	public FdiFilePrtBaseInfo selectByUnyoId_prtBase( String unyoId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		return (FdiFilePrtBaseInfo)getRec( "selectByUnyoId_prtBase", data );
	}

	public FdiFilePrtBaseInfo selectByShFlKbn_prtBase( String shFlKbn ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "SHFLKBN", shFlKbn );
		return (FdiFilePrtBaseInfo)getRec( "selectByShFlKbn_prtBase", data );
	}

	public FdiFilePrtBaseInfo selectByTermId_prtBase( String termId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "TERMID", termId );
		return (FdiFilePrtBaseInfo)getRec( "selectByTermId_prtBase", data );
	}

	/**
	 * Takes no criteria and returns whatever getRecNext yields, cast to FdiFilePrtBaseInfo.
	 */
	public FdiFilePrtBaseInfo selectNext_prtBase() throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiFilePrtBaseInfo)getRecNext();
	}

	public FdiFilePrtBaseInfo selectByPk4Update_prtBase( String unyoId, String termId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		data.put( "TERMID", termId );
		return (FdiFilePrtBaseInfo)getRec( "selectByPk4Update_prtBase", data );
	}

	/**
	 * Returns true when the count is zero or less. Every isEmpty method in this class has this
	 * shape, each naming its own statement.
	 */
	public boolean isEmptyByPk( String unyoId, String termId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		data.put( "TERMID", termId );
		if ( getCnt( "isEmptyByPk", data ) <= 0 )
			return true;
		else
			return false;
	}

	/**
	 * Uses the same key as isEmptyByPk but counts through the isEmptyByPkAllAst statement, so the
	 * two can differ only in that statement's SQL.
	 */
	public boolean isEmptyByPkAllAst( String unyoId, String termId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		data.put( "TERMID", termId );
		if ( getCnt( "isEmptyByPkAllAst", data ) <= 0 )
			return true;
		else
			return false;
	}

	public boolean isEmptyByUnyoId( String unyoId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		if ( getCnt( "isEmptyByUnyoId", data ) <= 0 )
			return true;
		else
			return false;
	}

	public boolean isEmptyByUnyoIdPlus( String unyoId, String shFlKbn ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		data.put( "SHFLKBN", shFlKbn );
		if ( getCnt( "isEmptyByUnyoIdPlus", data ) <= 0 )
			return true;
		else
			return false;
	}

	/**
	 * This overload reads both values from the info object. It runs the
	 * isEmptyByUnyoIdPlus_InfoParam statement, not the one used by the String overload.
	 */
	public boolean isEmptyByUnyoIdPlus( FdiFilePrtBaseInfo obj ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", obj.getUnyoId() );
		data.put( "SHFLKBN", obj.getShFlKbn() );
		if ( getCnt( "isEmptyByUnyoIdPlus_InfoParam", data ) <= 0 )
			return true;
		else
			return false;
	}

	public boolean isEmptyByShFlKbn( String shFlKbn ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "SHFLKBN", shFlKbn );
		if ( getCnt( "isEmptyByShFlKbn", data ) <= 0 )
			return true;
		else
			return false;
	}

	/**
	 * Only UNYOID and TERMID are passed, so every other column depends on the insert statement
	 * itself. The method returns what addRec reports.
	 */
	public int insert( FdiFilePrtBaseInfo obj ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", obj.getUnyoId() );
		data.put( "TERMID", obj.getTermId() );
		return addRec( "insert", data );
	}

	/**
	 * The re-read row serves only as an existence check. Its contents are not compared with obj,
	 * and the update is keyed by UNYOID and TERMID alone.
	 */
	public void updateByPk4MM( FdiFilePrtBaseInfo obj ) throws JFTTableException {
		HashMap data = new HashMap();
		FdiFilePrtBaseInfo orgObj = selectByPk4Update_prtBase( obj.getUnyoId(), obj.getTermId() );
		if ( orgObj == null )
			throw new JFTTableException( "NO OBJECT IS RETURNED.",this );
		data.put( "UNYOID", obj.getUnyoId() );
		data.put( "TERMID", obj.getTermId() );
		setRec( "updateByPk4MM", data );
	}

	/**
	 * Deletes without first checking that the row exists and returns removeRec's result.
	 * deleteByPk4MM, by contrast, throws when the row is missing.
	 */
	public int deleteByPk( String unyoId, String termId ) throws JFTTableException {
		HashMap data = new HashMap();
		data.put( "UNYOID", unyoId );
		data.put( "TERMID", termId );
		return removeRec( "deleteByPk", data );
	}

	/**
	 * Re-reads the row for update and throws JFTTableException if none exists, then removes it by
	 * the same key.
	 */
	public void deleteByPk4MM( FdiFilePrtBaseInfo obj ) throws JFTTableException {
		HashMap data = new HashMap();
		FdiFilePrtBaseInfo orgObj = selectByPk4Update_prtBase( obj.getUnyoId(), obj.getTermId() );
		if ( orgObj == null )
			throw new JFTTableException( "NO OBJECT IS RETURNED.",this );
		data.put( "UNYOID", obj.getUnyoId() );
		data.put( "TERMID", obj.getTermId() );
		removeRec( "deleteByPk4MM", data );
	}

}
