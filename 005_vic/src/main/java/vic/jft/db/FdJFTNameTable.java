/*
 * Reads and writes JFTNAME rows keyed by NAMEKBN and ID, turning caller objects into column maps
 * for the base-class query calls. Single-row reads return the info object directly, and the
 * selectAll methods walk a ResultSet into a Vector of new FdiNameInfo objects. The one-argument MM
 * update and delete fetch the row through selectByPk4Update and go ahead only when the caller's
 * update count matches it. No method here commits or rolls back, so ending the transaction is left
 * to whoever holds the connection.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiNameInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTNameTable extends FdJFTBasicTable {

	/**
	 * コンストラクタ。
	 * @param DBConnection
	 * @exception DBException
	 */
	public FdJFTNameTable(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTNAME", "vic.jft.db.info.FdiNameInfo");
	}


	/**
	 * 行を読み込む。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param String:nameKbn 名称区分
	 * @param String:id ID
	 * @return FdiNameInfo
	 * @exception JFTTableException
	 */
	public FdiNameInfo selectByPk(String nameKbn, String id) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("NAMEKBN", nameKbn);
		data.put("ID", id);
		//読み込み
		return (FdiNameInfo)getRec("selectByPk", data);
	}


	/**
	 * 行を読み込む。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］（排他あり）
	 * @param String:nameKbn 名称区分
	 * @param String:id ID
	 * @return FdiNameInfo
	 * @exception JFTTableException
	 */
	public FdiNameInfo selectByPk4Update(String nameKbn, String id) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("NAMEKBN", nameKbn);
		data.put("ID", id);
		//読み込み
		return (FdiNameInfo)getRec("selectByPk4Update", data);
	}


	/**
	 * 複数行を読み込む。
	 * @return FdiNameInfo
	 * @exception JFTTableException
	 */
	public FdiNameInfo select() throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		//読み込み
		return (FdiNameInfo)getRec("select", data);
	}


	/**
	 * 複数行を読み込む。
	 * @return FdiNameInfo
	 * @exception JFTTableException
	 */
	public FdiNameInfo selectNext() throws JFTTableException {
		// selectNext and selectNextByNameKbn make the same getRecNext call with no key.
		return (FdiNameInfo)getRecNext();
	}


	/**
	 * 行追加する。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param FdiNameInfo
	 * @return int:処理件数
	 * @exception JFTTableException
	 */
	public int insert(FdiNameInfo obj) throws JFTTableException {
		//データ更新用マップ
		HashMap data = new HashMap();
		data.put("NAMEKBN", obj.getNameKbn());
		data.put("ID", obj.getId());
		data.put("NEWYMDHM", getSysDate());
		data.put("LSTYMDHM", getSysDate());
		// The update count starts at 1, passed as the string "1". Both stamps come from separate
		// getSysDate calls.
		data.put("UPDCNT", "1");
		data.put("GROUPNM", obj.getGroupNm());
		data.put("SNM", obj.getSNm());
		data.put("GMID", obj.getGmId());
		data.put("APLYMD", obj.getAplYmd());

		//挿入
		return addRec("insert", data);
	}


	/**
	 * 行を読み込み、更新する。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param FdiNameInfo
	 * @exception JFTTableException
	 */
	public void updateByPk4MM(FdiNameInfo obj) throws JFTTableException {
		//情報読み込み
		FdiNameInfo orgObj = selectByPk4Update(obj.getNameKbn(), obj.getId());
		// The row must exist: a missing row throws NO OBJECT IS RETURNED before any counter check.
		if (orgObj == null) {
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		// The two-argument overload does the counter comparison and the write.
		updateByPk4MM(obj, orgObj);
	}


	/**
	 * 行を読み込み、削除する。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param FdiNameInfo
	 * @exception JFTTableException
	 */
	public void deleteByPk4MM(FdiNameInfo obj) throws JFTTableException {
		//情報読み込み
		FdiNameInfo orgObj = selectByPk4Update(obj.getNameKbn(), obj.getId());
		if (orgObj == null) {
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}
		deleteByPk4MM(obj, orgObj);
	}


	/**
	 * ＩＤ指定により行を削除する。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param String:nameKbn 名称区分
	 * @param String:id ID
	 * @return int:処理件数
	 * @exception JFTTableException
	 */
	public int deleteByPk(String nameKbn, String id) throws JFTTableException {
		//削除キー情報
		HashMap data = new HashMap();
		data.put("NAMEKBN", nameKbn);
		data.put("ID", id);
		// Deletes with no counter check and returns the count from removeRec.
		return removeRec("deleteByPk", data);
	}


	/**
	 * 名称区分の行を読み込む。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param String:nameKbn 名称区分
	 * @return Vector:FdiNameInfoのVector
	 * @exception JFTTableException
	 */
	public Vector selectAllByNameKbn(String nameKbn) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("NAMEKBN", nameKbn);
		// A null ResultSet is passed straight back to the caller as null.
		ResultSet rs = getRecResultSet("selectAllByNameKbn", data);
		if (rs == null) {
			return null;
		}
		Vector vec = new Vector();
		try {
			// Each row becomes a new FdiNameInfo. GROUPNM and SNM go through getConvertString,
			// while the other columns are copied as read.
			while (rs.next()) {
				FdiNameInfo nInfo = new FdiNameInfo();
				nInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
				nInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
				nInfo.setUpdCnt(rs.getString("UPDCNT"));
				nInfo.setNameKbn(rs.getString("NAMEKBN"));
				nInfo.setId(rs.getString("ID"));
				nInfo.setGroupNm(getConvertString(rs.getString("GROUPNM")));
				nInfo.setSNm(getConvertString(rs.getString("SNM")));
				nInfo.setGmId(rs.getString("GMID"));
				nInfo.setAplYmd(rs.getString("APLYMD"));
				vec.add(nInfo);
			}
		} catch (SQLException se) {
			throw new JFTTableException(se, "SELECT FAILED.", this);
		} finally {
			// The set is closed even when reading fails, and an error from close is swallowed so
			// the SELECT FAILED exception is what propagates.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}
		// No matching rows gives null, not an empty Vector, so callers must test for null.
		if (vec.size() == 0) {
			return null;
		}
		return vec;
	}


	/**
	 * 名称区分＋ユーザコードの行を読み込む。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param String:nameKbn 名称区分
	 * @param String:gmId ユーザＩＤ
	 * @return FdiNameInfo
	 * @exception JFTTableException
	 */
	public FdiNameInfo selectByNameKbnPlus(String nameKbn, String gmId) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("NAMEKBN", nameKbn);
		data.put("GMID", gmId);
		//読み込み
		return (FdiNameInfo)getRec("selectByNameKbnPlus", data);
	}


	/**
	 * 行を読み込み、更新する。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param FdiNameInfo
	 * @param FdiNameInfo
	 * @exception JFTTableException
	 */
	public void updateByPk4MM(FdiNameInfo obj, FdiNameInfo orgObj) throws JFTTableException {
		HashMap data = new HashMap();
		int updCnt = obj.getUpdCnt();
		// The count the caller read must still equal the stored one. Example: both 5 writes 6, but
		// if another update already stored 6, the counts differ and nothing is sent.
		if (updCnt == orgObj.getUpdCnt()) {
			//情報更新
			if (++updCnt == 100000000) {
				updCnt = 1;
			}
			data.put("SUPDCNT", updCnt);
			data.put("SLSTYMDHM", getSysDate());

			data.put("SNAMEKBN", obj.getNameKbn());
			data.put("SID", obj.getId());
			data.put("SNEWYMDHM", obj.getNewYmdhm());
			data.put("SGROUPNM", obj.getGroupNm());
			data.put("SSNM", obj.getSNm());
			data.put("SGMID", obj.getGmId());
			data.put("SAPLYMD", obj.getAplYmd());

			// Key columns go both as new values and as the W row key, so this update never moves a
			// row to another key.
			data.put("WNAMEKBN", obj.getNameKbn());
			data.put("WID", obj.getId());
			//更新
			setRec("updateByPk4MM", data);
		} else {
			// A mismatch throws with a CounterCheckException inside, separate from the other
			// failure messages.
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}


	/**
	 * 行を読み込み、削除する。［ﾏﾏ設定用・ｸﾞﾙｰﾌﾟ遍］
	 * @param FdiNameInfo
	 * @param FdiNameInfo
	 * @exception JFTTableException
	 */
	public void deleteByPk4MM(FdiNameInfo obj, FdiNameInfo orgObj) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("NAMEKBN", obj.getNameKbn());
		data.put("ID", obj.getId());

		// Same counter test as the update, but the count is only compared, never incremented. A
		// mismatch throws before removeRec runs.
		int updCnt = obj.getUpdCnt();
		if (updCnt == orgObj.getUpdCnt()) {
			removeRec("deleteByPk4MM", data);
		} else {
			throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."),"UPDATED BY ANOTHER OPERATOR.", this);
		}
	}


	/**
	 * 名称区分の行を読み込む。［ｸﾞﾙｰﾌﾟ遍］
	 * @param String:nameKbn 名称区分
	 * @return FdiNameInfo
	 * @exception JFTTableException
	 */
	public FdiNameInfo selectByNameKbn(String nameKbn) throws JFTTableException {
		return selectByNameKbn(nameKbn, false);
	}


	/**
	 * 名称区分の行を読み込む。［ｸﾞﾙｰﾌﾟ遍］
	 * @param String:nameKbn 名称区分
	 * @return FdiNameInfo
	 * @exception JFTTableException
	 */
	public FdiNameInfo selectByNameKbn(String nameKbn, boolean ascFlg) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("NAMEKBN", nameKbn);
		// The query name follows the flag: true gives selectByNameKbn_Asc and false keeps
		// selectByNameKbn. The one-argument overload passes false.
		String qName = "selectByNameKbn";
		//ＩＤ順にするかどうか
		if (ascFlg) {
			qName = qName + "_Asc";
		}
		//読み込み
		return (FdiNameInfo)getRec(qName, data);
	}


	/**
	 * 名称区分の行を読み込み、次キーの行を読み込む。［ｸﾞﾙｰﾌﾟ遍］
	 * @return FdiNameInfo
	 * @exception JFTTableException
	 */
	public FdiNameInfo selectNextByNameKbn() throws JFTTableException {
		return (FdiNameInfo)getRecNext();
	}


	/**
	 * 複数行を読み込む。
	 * @param String:gmId メンバーＩＤ
	 * @return Vector:FdiNameInfoのVectorを返す。
	 * @exception JFTTableException
	 */
	public Vector selectAllByGmId(String gmId) throws JFTTableException {
		//検索キー情報
		HashMap data = new HashMap();
		data.put("GMID", gmId);
		// Same row mapping, closing and null-on-empty rules as selectAllByNameKbn, filtered by
		// GMID instead.
		ResultSet rs = getRecResultSet("selectAllByGmId", data);
		if (rs == null) {
			return null;
		}
		Vector vec = new Vector();
		try {
			while (rs.next()) {
				FdiNameInfo nInfo = new FdiNameInfo();
				nInfo.setNewYmdhm(rs.getString("NEWYMDHM"));
				nInfo.setLstYmdhm(rs.getString("LSTYMDHM"));
				nInfo.setUpdCnt(rs.getString("UPDCNT"));
				nInfo.setNameKbn(rs.getString("NAMEKBN"));
				nInfo.setId(rs.getString("ID"));
				nInfo.setGroupNm(getConvertString(rs.getString("GROUPNM")));
				nInfo.setSNm(getConvertString(rs.getString("SNM")));
				nInfo.setGmId(rs.getString("GMID"));
				nInfo.setAplYmd(rs.getString("APLYMD"));
				vec.add(nInfo);
			}
		} catch (SQLException se) {
			throw new JFTTableException(se, "SELECT FAILED.", this);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
		}
		if (vec.size() == 0) {
			return null;
		}
		return vec;
	}
}
