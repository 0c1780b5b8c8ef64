/*
 * Reads and writes JFTIMPDATA rows, keyed by IMPKEY plus an optional DATANO, with the payload in
 * IMPDATA as either text or bytes depending on the info subclass. Most methods fill a HashMap with
 * column values and pass it to a named query of FdhAbstractDBTable through getRec, getRecNext,
 * addRec, setRec or removeRec. select and selectNext are documented as a pair: select gives the
 * first row and selectNext the rows after it. A private path inserts through a PreparedStatement
 * that is cached on the shared DBConnection.
 */
package vic.jft.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;

import vic.jft.db.info.FdiImpByteDataInfo;
import vic.jft.db.info.FdiImpCharDataInfo;
import vic.jft.db.info.FdiImpDataInfo;
import vic.jft.dbhandler.FdhAbstractDBTable;
import vic.jft.dbhandler.FdhDBInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTImpDataTable extends FdhAbstractDBTable{
	private DBConnection conn = null;
	/**
	 * Cached insert statement, prepared on first use and reused afterwards; it is reset to null
	 * after any SQL failure.
	 */
	private PreparedStatement statement;
	public FdJFTImpDataTable(DBConnection dbC) throws DBException{
		// The one-argument form defaults the info class to FdiImpByteDataInfo, so rows read
		// without a class name carry byte payloads.
		this(dbC, "vic.jft.db.info.FdiImpByteDataInfo");
		statement = null;
	}
	public FdJFTImpDataTable(DBConnection dbC, String dataClassName) throws DBException{
		super(dbC, "JFTIMPDATA", dataClassName);
		conn = dbC;
	    // Turns off trimming in the DB container, so values pass through unchanged.
	    getDBContainer().setTrimEnabled(false);
	}

	/**
	 * JFTIMPDATAから該当データを取得
	 * @param impKey 整理番号
	 * @return
	 * @throws JFTTableException
	 */
	public FdiImpDataInfo selectDataByImpKey(String impKey) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("IMPKEY", impKey);
		return (FdiImpDataInfo)getRec("selectDataByImpKey", data);
	}

	/**
	 * JFTIMPDATAから該当データを取得
	 * @param impKey 整理番号
	 * @return
	 * @throws JFTTableException
	 */
	public FdiImpDataInfo selectDataByImpKey4Update(String impKey) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("IMPKEY", impKey);
		return (FdiImpDataInfo)getRec("selectDataByImpKey4Update", data);
	}

	/**
	 * JFTIMPDATAにデータをINSERT
	 * @param imp 受信情報
	 * @return
	 * @throws JFTTableException
	 */
	@Override
	public int insert(FdhDBInfo imp) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("IMPKEY", ((FdiImpDataInfo)imp).getImpKey());
		// DATANO goes into the map only when it is set; when it is null the key is left out rather
		// than passed as null.
		if(!((FdiImpDataInfo)imp).isNull("dataNo"))
			data.put("DATANO", ((FdiImpDataInfo)imp).getDataNo());
		// A char info supplies a String. Any other info is cast to FdiImpByteDataInfo, so a
		// different subclass would throw ClassCastException.
		if(imp instanceof FdiImpCharDataInfo)
			data.put("IMPDATA", ((FdiImpCharDataInfo)imp).getImpData());
		else
			data.put("IMPDATA", ((FdiImpByteDataInfo)imp).getImpData());

		return(addRec("insert", data));
	}

	// PreparedStatementを使ってJFTIMPDATAにINSERT
	private int addRec2(FdhDBInfo imp) throws JFTTableException{
		int rc = 0;
		try{
		    // The statement is prepared once per table object, and later calls only clear the
		    // previous parameters. The three positional values rely on the table's column order
		    // being key, number, data.
		    if(statement == null){
				statement = conn.getConnection().
					prepareStatement("insert into jftimpdata values (?, ?, ?)");
			}else{
				statement.clearParameters();
			}
			statement.setString(1, ((FdiImpDataInfo)imp).getImpKey());
			statement.setInt(2, ((FdiImpDataInfo)imp).getDataNo());
			if(imp instanceof FdiImpCharDataInfo)
				statement.setString(3, ((FdiImpCharDataInfo)imp).getImpData());
			else
				statement.setBytes(3, ((FdiImpByteDataInfo)imp).getImpData());
			return(rc = statement.executeUpdate());
		}catch(SQLException se){
			// Dropping the cached statement makes the next call prepare a new one instead of
			// reusing the one that failed.
			statement = null;
			throw new JFTTableException(se, "INSERT FAILED.", this);
		}
	}

	/**
	 * JFTIMPDATAからデータをSELECT
	 * 最初の1件を取得
	 * @return
	 * @throws JFTTableException
	 */
	public FdiImpDataInfo select() throws JFTTableException{
		HashMap data = new HashMap();
		// An empty map, because the first-row query takes no conditions.
		return (FdiImpDataInfo)getRec("select", data);
	}

	/**
	 * JFTIMPDATAからデータをSELECT
	 * 次の1件を取得
	 * @return
	 * @throws JFTTableException
	 */
	public FdiImpDataInfo selectNext() throws JFTTableException{
		HashMap data = new HashMap();
		return (FdiImpDataInfo)getRecNext();
	}

	/**
	 * JFTIMPDATAのデータをUPDATE
	 * @param imp 受信情報 ByRowid
	 * @throws JFTTableException
	 */
	public void updateByRowid(FdiImpDataInfo imp) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("SIMPKEY", imp.getImpKey());
		if(!imp.isNull("dataNo"))
			data.put("SDATANO", imp.getDataNo());
		// The payload is always written through getImpByteData, whatever the subclass.
		data.put("SIMPDATA", imp.getImpByteData());
		// S-prefixed keys hold new values and W-prefixed keys select the row. Both come from the
		// same key fields, so IMPKEY and DATANO are rewritten to themselves and only IMPDATA
		// actually changes.
		data.put("WIMPKEY", imp.getImpKey());
		if(!imp.isNull("dataNo"))
			data.put("WDATANO", imp.getDataNo());
		setRec("updateByRowid", data);
	}

	/**
	 * JFTIMPDATAから整理番号指定でデータをDELETE
	 * @param impKey 整理番号 指定
	 * @throws JFTTableException
	 */
	public int deleteByImpKey(String impKey) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("IMPKEY", impKey);
		// Only IMPKEY is passed, with no DATANO, unlike deleteByRowid. The return value is
		// removeRec's result.
		return removeRec("deleteByImpKey", data);
	}

	/**
	 * JFTIMPDATAのデータをDELETE
	 * ByRowid
	 * @param imp 受信情報 指定
	 * @throws JFTTableException
	 */
	public void deleteByRowid(FdiImpDataInfo imp) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("IMPKEY", imp.getImpKey());
		// DATANO narrows the delete only when it is set; without it, just IMPKEY is matched.
		if(!imp.isNull("dataNo"))
			data.put("DATANO", imp.getDataNo());
		removeRec("deleteByRowid", data);
	}
}
