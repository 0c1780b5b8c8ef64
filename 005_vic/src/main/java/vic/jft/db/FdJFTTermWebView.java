/*
 * Maps term-to-home-directory rows from the JFTTERMWEB_VIEW table, or a table the caller names,
 * into DBFolderInfo objects using the query helpers inherited from FdJFTTermBase.
 * selectForSkyRegister instead returns the open result set.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.ao.main.moni.DBFolderInfo;
import vic.jft.db.info.FdiViewFileWebInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTTermWebView extends FdJFTTermBase {
	
	public FdJFTTermWebView(DBConnection dbConn) throws vic.jplan.db.DBException {
		super(dbConn, "JFTTERMWEB_VIEW", "vic.jft.db.info.FdiViewTermWebInfo");
	}

	public FdJFTTermWebView(DBConnection dbConn, String tblName, String mapClassName) throws DBException {
		super(dbConn, tblName, mapClassName);
	}

	public Vector selectByWebFileViewInfo(FdiViewFileWebInfo fileInfo) throws JFTTableException {
		HashMap data = new HashMap();
		// The status filter depends only on the file kind: S files query with "2", and all others
		// query with "1".
		if ( fileInfo.isSFile() ) {
			data.put("SHGMSTS", "2");
		} else {
			data.put("SHGMSTS", "1");
		}
		ResultSet rs = null;
		// A term id of twelve asterisks runs the all-terms statement with no TERMID key. Any other
		// id is passed as the TERMID filter.
		if ( "************".equals(fileInfo.getTermId()) ) {
			rs = getRecResultSet("selectByWebFileViewInfo_byAllTermId",data);
		} else {
			data.put("TERMID", fileInfo.getTermId());
			rs = getRecResultSet("selectByWebFileViewInfo_byTermId",data);
		}
		if ( rs == null ) {
			return null;
		}
		Vector v = new Vector();
		DBFolderInfo info;
		try {
			while(rs.next()) {
				info = new DBFolderInfo();
				info.setTermId(rs.getString("TERMID"));
				info.setHomeDir(getConvertString(rs.getString("HOMEDIR")));
				v.add(info);
			}
		} catch(SQLException e) {
			throw new JFTTableException(e , "SELECT FAILED." , this);
		} finally {
			if ( rs != null ) {
				try {
					rs.close();
				} catch(SQLException ignored) { }
			}
		}
		// No rows gives null rather than an empty Vector, so callers must check for null.
		if ( v.size() < 1 ) {
			return null;
		}
		return v;
	}

	/**
	 * The caller owns the returned ResultSet and must close it.
	 */
	public ResultSet selectForSkyRegister() throws JFTTableException {
		HashMap data = new HashMap();
		return getRecResultSet("selectForSkyRegister",data);
	}
}
