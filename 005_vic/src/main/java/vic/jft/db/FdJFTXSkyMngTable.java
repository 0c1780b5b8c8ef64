/*
 * Accesses JFTXSKYMNG rows, keyed by TERMID, UNYOID, REGYMD and LOADNO, through named statements
 * run by FdJFTBasicTable helpers. Key-based methods take the four key fields from an
 * FdiFileKeyInfo. insert, updateByRowid and deleteByRowid take them from a full FdiSkyMngInfo.
 * Writes stamp the row with getTimeStamp, and the PRSSTS methods let callers list keys by PRSSTS
 * value and change that value with updatePrsStsByPk.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiSkyMngInfo;
import vic.jplan.db.DBConnection;

public class FdJFTXSkyMngTable extends FdJFTBasicTable {
	
	public FdJFTXSkyMngTable(DBConnection dbConn) throws vic.jplan.db.DBException {
		super(dbConn, "JFTXSKYMNG", "vic.jft.db.info.FdiSkyMngInfo");
	}

	public FdiSkyMngInfo selectByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",keyObj.getTermId());
		data.put("UNYOID",keyObj.getUnyoId());
		data.put("REGYMD",keyObj.getRegYmd());
		data.put("LOADNO",keyObj.getLoadNo());
		return (FdiSkyMngInfo)getRec("selectByPk",data);
	}

	public FdiSkyMngInfo selectByPk4Update(FdiFileKeyInfo keyObj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",keyObj.getTermId());
		data.put("UNYOID",keyObj.getUnyoId());
		data.put("REGYMD",keyObj.getRegYmd());
		data.put("LOADNO",keyObj.getLoadNo());
		return (FdiSkyMngInfo)getRec("selectByPk4Update",data);
	}

	public FdiSkyMngInfo selectByPkAndPrsSts4Update(FdiFileKeyInfo keyObj,String prsSts) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",keyObj.getTermId());
		data.put("UNYOID",keyObj.getUnyoId());
		data.put("REGYMD",keyObj.getRegYmd());
		data.put("LOADNO",keyObj.getLoadNo());
		data.put("PRSSTS",prsSts);
		return (FdiSkyMngInfo)getRec("selectByPkAndPrsSts4Update",data);
	}

	public int insert(FdiSkyMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// One timestamp is taken per call and written as STAMP.
		long stamp = getTimeStamp();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		// A null loadNo leaves LOADNO out of the parameter map entirely instead of passing a null.
		if ( !obj.isNull("loadNo") ) {
			data.put("LOADNO", obj.getLoadNo());
		}
		data.put("REGHM", obj.getRegHm());
		data.put("GMID", obj.getGmId());
		data.put("PRSSTS", obj.getPrsSts());
		data.put("STAMP", stamp);
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHGMKBN", obj.getShGmKbn());
		data.put("CYCMNGINF", obj.getCycMngInf());
		return(addRec("insert", data));
	}

	public int deleteByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID",keyObj.getTermId());
		data.put("UNYOID",keyObj.getUnyoId());
		data.put("REGYMD",keyObj.getRegYmd());
		data.put("LOADNO",keyObj.getLoadNo());
		return(removeRec("deleteByPk",data));
	}

	public void updateByRowid(FdiSkyMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		long stamp = getTimeStamp();
		// S-prefixed entries are the new column values and W-prefixed entries are the match key.
		// Both come from the same object, so the key columns are rewritten with their own values.
		data.put("STERMID", obj.getTermId());
		data.put("SUNYOID", obj.getUnyoId());
		data.put("SREGYMD", obj.getRegYmd());
		data.put("SLOADNO", obj.getLoadNo());
		data.put("SREGHM", obj.getRegHm());
		data.put("SGMID", obj.getGmId());
		data.put("SPRSSTS", obj.getPrsSts());
		data.put("SSTAMP", stamp);
		data.put("SSTRDRCKBN", obj.getStrDrcKbn());
		data.put("SSHGMKBN", obj.getShGmKbn());
		data.put("SCYCMNGINF", obj.getCycMngInf());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		// SLOADNO is always set, but WLOADNO only when loadNo is non-null, so a null loadNo drops
		// it from the match parameters.
		if ( !obj.isNull("loadNo") ) {
			data.put("WLOADNO", obj.getLoadNo());
		}
		setRec("updateByRowid", data);
	}

	public void deleteByRowid(FdiSkyMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		// As in insert, a null loadNo omits LOADNO from the parameters.
		if ( !obj.isNull("loadNo") ) {
			data.put("LOADNO", obj.getLoadNo());
		}
		removeRec("deleteByRowid", data);
	}

	public FdiFileKeyInfo selectFdiFileKeyInfo() throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiFileKeyInfo)getRec("selectFdiFileKeyInfo",data);
	}

	public FdiFileKeyInfo selectFdiFileKeyInfoNext() throws JFTTableException {
		HashMap data = new HashMap();
		return (FdiFileKeyInfo)getRecNext();
	}

	public FdiSkyMngInfo selectNext() throws JFTTableException {
		return (FdiSkyMngInfo)getRecNext();
	}

	public FdiFileKeyInfo selectFdiFileKeyInfoByPrsSts(String prsSts) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("PRSSTS",prsSts);
		return (FdiFileKeyInfo)getRec("selectFdiFileKeyInfoByPrsSts",data);
	}

	/**
	 * Reads at most max rows from the result set. For example, max 3 with 5 matching rows gives 3
	 * keys, and max 0 or less reads none.
	 */
	public Vector selectPluralFdiFileKeyInfoByPrsSts(String prsSts,int max) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("PRSSTS",prsSts);
		ResultSet rs = getRecResultSet("selectPluralFdiFileKeyInfoByPrsSts",data);
		// A null result set from the helper is passed on as null.
		if ( rs == null ) {
			return null;
		}
		Vector v = new Vector();
		FdiFileKeyInfo info;
		try {
			for ( int i = 0 ; i < max ; i++ ) {
				if ( rs.next() == false ) {
					break;
				}
				info = new FdiFileKeyInfo();
				info.setTermId(rs.getString("TERMID"));
				info.setUnyoId(rs.getString("UNYOID"));
				info.setRegYmd(rs.getString("REGYMD"));
				info.setLoadNo(rs.getString("LOADNO"));
				v.add(info);
			}
		} catch(SQLException e) {
			throw new JFTTableException(e , "SELECT FAILED." , this);
		} finally {
			// The result set is closed whether the loop ends normally, stops at max, or fails.
			if ( rs != null ) {
				try { rs.close(); } catch(SQLException ignored) { }
			}
		}
		// Returns null instead of an empty Vector when nothing was read, including when max is 0
		// or less.
		if ( v.size() == 0 ) {
			return null;
		}
		return v;
	}

	/**
	 * Sets PRSSTS to value and refreshes STAMP for the row matching all four key fields, then
	 * returns the count from setRec.
	 */
	public int updatePrsStsByPk(FdiFileKeyInfo obj,String value) throws JFTTableException {
		HashMap data = new HashMap();
		long stamp = getTimeStamp();
		data.put("SPRSSTS",value);
		data.put("SSTAMP",stamp);
		data.put("WTERMID",obj.getTermId());
		data.put("WUNYOID",obj.getUnyoId());
		data.put("WREGYMD",obj.getRegYmd());
		data.put("WLOADNO",obj.getLoadNo());
		return(setRec("updatePrsStsByPk",data));
	}
}
