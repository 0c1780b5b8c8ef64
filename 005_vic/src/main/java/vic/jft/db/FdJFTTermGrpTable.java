package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiTermGrpInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * ターミナルグループテーブルクラス
 */
public class FdJFTTermGrpTable extends FdJFTBasicTable{

	/**
	 * コンストラクタ
	 * 
	 * @param dbConn DBConnection
	 * @throws DBException 
	 */
	public FdJFTTermGrpTable(DBConnection dbConn) throws DBException {
		// Each row pairs one group id with one terminal id.
		super(dbConn, "JFTTERMGRP", "vic.jft.db.info.FdiTermGrpInfo");
	}

	/**
	 * obj情報で登録します
	 * 
	 * @param obj FdiTermGrpInfo
	 * @return 挿入行数
	 * @throws JFTTableException
	 */
	public int insert(FdiTermGrpInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		//必ずリクエストされる
		data.put("GROUPID",    obj.getGroupId());
		data.put("TERMID", obj.getTermId());
		return addRec("insert", data);
	}

	/**
	 * カーソル位置を先頭に戻し、最初のオブジェクトの情報を取得します。 (一覧取得処理用)
	 * 
	 * @return オブジェクト情報
	 * @throws JFTTableException
	 */
	public FdiTermGrpInfo select() throws JFTTableException {
		// An empty map means no filter. This starts the cursor that selectNext() advances, so call
		// it first.
		HashMap data = new HashMap();
		return (FdiTermGrpInfo)getRec("select", data);
	}
	
	/**
	 * カーソルを進め、次のオブジェクトの情報を取得します。 (一覧取得処理用)
	 * 
	 * @return オブジェクト情報
	 * @throws JFTTableException
	 */
	public FdiTermGrpInfo selectNext() throws JFTTableException {
		// Continues from the cursor set up by select().
		return (FdiTermGrpInfo)getRecNext();
	}
	
	/**
	 * 指定されたRowIdでのオブジェクトを更新します
	 * 
	 * @param obj オブジェクト情報
	 * @throws JFTTableException 
	 */
	public void updateByRowid(FdiTermGrpInfo obj) throws JFTTableException{
		// Set and where values come from the same getters, so a matched row keeps its group id and
		// terminal id.
		HashMap data = new HashMap();
		//更新値
		data.put("SGROUPID", obj.getGroupId());
		data.put("STERMID", obj.getTermId());
		//where update制御用
		data.put("WGROUPID", obj.getGroupId());
		data.put("WTERMID", obj.getTermId());
		setRec("updateByRowid", data);
	}
	
	/**
	 * 指定されたグループidに対応するグループ情報を取得します
	 * 
	 * @param groupId String
	 * @return FdiTermGrpInfo
	 * @throws JFTTableException
	 */
	public FdiTermGrpInfo selectByGroupId(String groupId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("GROUPID", groupId);
		// Returns one record even when the group holds several terminals; selectAllByGroupId reads
		// them all.
		return (FdiTermGrpInfo)getRec("selectByGroupId", data);
	}
	
	
	/**
	 * 指定されたグループidに対応するグループ情報を取得します
	 * 
	 * @param groupId String
	 * @return FdiTermGrpInfoのVector
	 * @throws JFTTableException
	 */
	public Vector selectAllByGroupId(String groupId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("GROUPID", groupId);
		ResultSet rs = getRecResultSet("selectAllByGroupId", data);
		// A null ResultSet and zero rows both return null, so callers must null-check rather than
		// test isEmpty().
		if(rs==null) return null;
		Vector vec = new Vector();
		try{
			while(rs.next()){
				FdiTermGrpInfo tInfo = new FdiTermGrpInfo();
				tInfo.setGroupId(rs.getString("GROUPID"));
				tInfo.setTermId(rs.getString("TERMID"));
				vec.add(tInfo);
			}
		}catch(SQLException e){
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			if(rs!=null){
				try{
					// Close failures are ignored so they cannot hide the select exception.
					rs.close();
				}catch(SQLException ex){
				}
			}
		}
		if(vec.size()==0) return null;
		return vec;
	}
	
	/**
	 * 指定されたターミナルidに対応するグループ情報を取得します
	 * 
	 * @param termId String
	 * @return FdiTermGrpInfo
	 * @throws JFTTableException
	 */
	public FdiTermGrpInfo selectByTermId(String termId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", termId);
		// Returns one record even when the terminal is in several groups; selectAllByTermId reads
		// them all.
		return (FdiTermGrpInfo)getRec("selectByTermId", data);
	}
	
	/**
	 * 指定されたターミナルidに対応するグループ情報を取得します
	 * 
	 * @param termId String
	 * @return FdiTermGrpInfoのVector
	 * @throws JFTTableException
	 */
	public Vector selectAllByTermId(String termId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", termId);
		ResultSet rs = getRecResultSet("selectAllByTermId", data);
		// Same null-on-empty rule as selectAllByGroupId.
		if(rs==null) return null;
		Vector vec = new Vector();
		try{
			while(rs.next()){
				FdiTermGrpInfo tInfo = new FdiTermGrpInfo();
				tInfo.setGroupId(rs.getString("GROUPID"));
				tInfo.setTermId(rs.getString("TERMID"));
				vec.add(tInfo);
			}
		}catch(SQLException e){
			throw new JFTTableException(e, "SELECT FAILED.", this);
		}finally{
			if(rs!=null){
				try{
					rs.close();
				}catch(SQLException ex){
				}
			}
		}
		if(vec.size()==0) return null;
		return vec;
	}
	
	/**
	 * 指定されたFdiTermGrpInfoを削除する
	 * 
	 * @param obj FdiTermGrpInfo
	 * @throws JFTTableException
	 */
	public void deleteByRowid(FdiTermGrpInfo obj) throws JFTTableException{
		HashMap data = new HashMap();
		// Rows are matched on group id and terminal id together, so only that one membership is
		// removed.
		data.put("GROUPID", obj.getGroupId());
		data.put("TERMID", obj.getTermId());
		removeRec("deleteByRowid", data);
	}
	
	/**
	 * 指定されたグループidに対応するグループ情報を削除します
	 * 
	 * @param groupId String
	 * @return 削除行数
	 * @throws JFTTableException
	 */
	public int deleteByGroupId(String groupId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("GROUPID", groupId);
		// Removes every membership of the group and returns the number of rows deleted.
		return removeRec("deleteByGroupId", data);
	}
	
	/**
	 * 指定されたターミナルidに対応するグループ情報を削除します
	 * 
	 * @param terminalId String
	 * @return 削除行数
	 * @throws JFTTableException
	 */
	public int deleteByTermId(String terminalId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", terminalId);
		// Removes the terminal from every group it belongs to.
		return removeRec("deleteByTermId", data);
	}
	
	/**
	 * 指定されたグループidでOKかどうか
	 * 
	 * @param gId String
	 * @return グループが登録されていない場合に true
	 * @throws JFTTableException
	 */
	public boolean isEmptyByGroupId(String gId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("GROUPID", gId);
		boolean b;
		int i = getCnt("isEmptyByGroupId", data);
		// Only a count of exactly zero gives true.
		if(i==0) b = true;
		else b = false;
		return b;
	}
	
	/**
	 * 指定されたターミナルidでOKかどうか
	 * 
	 * @param terId String
	 * @return ターミナルが登録されていない場合に true
	 * @throws JFTTableException
	 */
	public boolean isEmptyByTermId(String terId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", terId);
		boolean b;
		int i = getCnt("isEmptyByTermId", data);
		if(i==0) b = true;
		else b = false;
		return b;
	}
	
	/**
	 * 指定されたターミナルidで該当のグループに所属していないかどうか
	 * 
	 * @param terId String
	 * @param gId String
	 * @return 所属していない場合に true
	 * @throws JFTTableException
	 */
	public boolean isEmptyByTermIdInTermGrp(String terId, String gId) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", terId);
		data.put("GROUPID", gId);
		boolean b;
		// True when this terminal is not in this group, even if it belongs to other groups.
		int i = getCnt("isEmptyByTermIdInTermGrp", data);
		if(i==0) b = true;
		else b = false;
		return b;
	}
}
