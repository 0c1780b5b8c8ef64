/*
 * Reads the JFTTERMHUL_VIEW view through FdJFTTermBase. selectForSkyRegister returns an open
 * ResultSet to its caller. selectDistinctEGrpId reads its own result set into a Vector of EGRPID
 * strings and closes it.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * HULターミナルビュークラス
 */
public class FdJFTTermHulView extends FdJFTTermBase{
	

	/**
	 * コンストラクタ
	 * 
	 * @param dbConn DBConnection
	 * @throws DBException 
	 */
	public FdJFTTermHulView(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTTERMHUL_VIEW", "vic.jft.db.info.FdiViewTermHulInfo");
	}
	
	/**
	 * Sky登録用の一覧を取得します
	 *
	 * @return 一覧のResultSet
	 * @throws JFTTableException
	 */
	public ResultSet selectForSkyRegister() throws JFTTableException {
		HashMap data = new HashMap();
		// The result set is returned open and is not closed here, so the caller must close it.
		return getRecResultSet("selectForSkyRegister", data);
	}
	
	/**
	 * 使用されているグループIDを取得します。
	 *
	 * @return 重複なしのグループIDのVector
	 * @throws JFTTableException
	 */
	public Vector selectDistinctEGrpId() throws JFTTableException {
		HashMap data = new HashMap();
		ResultSet resultSet = getRecResultSet("selectDistinctEGrpId", data);
		if(resultSet==null) return null;	
		Vector resultList = new Vector();
		try{
			while(resultSet.next()){
				// Each row adds its EGRPID string in the order the result set delivers it.
				resultList.add(resultSet.getString("EGRPID"));
			}
		}catch(SQLException e){
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			if(resultSet!=null){
				try{
					resultSet.close();
				}catch(SQLException ex){
				}
			}
		}
		// No rows gives null, as does a null result set, so callers check for null rather than
		// size.
		if(resultList.size()==0) return null;
		return resultList;
	}	
}
