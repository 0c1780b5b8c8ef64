/*
 * Read-only lookups on the JFTHULGRP_VIEW view. Each method puts its arguments into a HashMap
 * keyed by upper-case column name, runs the named query through getRecResultSet and copies the
 * rows into a Vector. Two methods return group IDs as plain strings, and the third returns
 * FdiHulGrpInfo objects that hold group ID and host name. All three return null both when no
 * result set comes back and when the query yields no rows, so callers never get an empty Vector.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiHulGrpInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

// -----------------------------------( 参照専用 )-----------------------------------

public class FdJFTHulGrpView extends FdJFTBasicTable{

	public FdJFTHulGrpView(DBConnection dbC) throws DBException{
		super(dbC, "JFTHULGRP_VIEW", "vic.jft.db.info.FdiHulGrpInfo");
	}

	/**
	 * JFTHULGRPから該当データを取得
	 * @param eGrpID 通信鍵グループID
	 * @return
	 * @throws JFTTableException
	 */
	public Vector selectDistinctGrpId(String eGrpID) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("EGRPID", eGrpID);
		// The query is chosen by name, so the "EGRPID" key must match the parameter the named
		// query expects.
		ResultSet resultSet =  getRecResultSet("selectDistinctGrpId", data);
		if(resultSet == null){
			return null;
		}

		Vector resultList = new Vector();
		try{
			while(resultSet.next()){
				resultList.add(resultSet.getString("GRPID"));
			}
		}catch(SQLException se){
			throw new JFTTableException(se, "SELECT FAILED.", this);
		}finally{
			if(resultSet != null){
				try{
					// Closing in finally releases the cursor on success and on failure; a close
					// error is swallowed so it cannot hide the SELECT exception or the result.
					resultSet.close();
				}catch(SQLException ie){}
			}
		}

		// An empty result is reported as null, the same as a missing result set, so callers only
		// need a null check.
		if(resultList.size() ==0) return null;
		return resultList;
	}

	/**
	 * JFTHULGRPから該当データを取得
	 * @param termId 端末ID
	 * @return
	 * @throws JFTTableException
	 */
	public Vector selectDistinctGrpIdByTermId(String termId) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", termId);
		ResultSet resultSet =  getRecResultSet("selectDistinctGrpIdByTermId", data);
		if(resultSet == null){
			return null;
		}

		Vector resultList = new Vector();
		try{
			while(resultSet.next()){
				resultList.add(resultSet.getString("GRPID"));
			}
		}catch(SQLException se){
			throw new JFTTableException(se, "SELECT FAILED.", this);
		}finally{
			if(resultSet != null){
				try{
					resultSet.close();
				}catch(SQLException ie){}
			}
		}

		if(resultList.size() ==0) return null;
		return resultList;
	}

	/**
	 * JFTHULGRPから該当データを取得
	 * @param grpIdList
	 * @param eGrpID 通信鍵グループID
	 * @return
	 * @throws JFTTableException
	 */
	public Vector selectDistinctFdiHulGrpInfoByGrpId(Vector grpIdList, String eGrpID) throws JFTTableException{
		HashMap data = new HashMap();
		// GRPID carries the whole Vector of group IDs rather than one string, so the named query
		// has to accept a list value.
		data.put("GRPID", grpIdList);
		data.put("EGRPID", eGrpID);
		ResultSet resultSet =  getRecResultSet("selectDistinctFdiHulGrpInfoByGrpId", data);
		if(resultSet == null){
			return null;
		}

		Vector resultList = new Vector();
		try{
			while(resultSet.next()){
				// One new info object per row; only GRPID and HOSTNAME are copied, and other
				// fields keep their defaults.
				FdiHulGrpInfo fdiInfo= new FdiHulGrpInfo();
				fdiInfo.setGrpId(resultSet.getString("GRPID"));
				fdiInfo.setHostName(resultSet.getString("HOSTNAME"));
				resultList.add(fdiInfo);
			}
		}catch(SQLException se){
			throw new JFTTableException(se, "SELECT FAILED.", this);
		}finally{
			if(resultSet != null){
				try{
					resultSet.close();
				}catch(SQLException ie){}
			}
		}

		if(resultList.size() ==0) return null;
		return resultList;
	}

}
