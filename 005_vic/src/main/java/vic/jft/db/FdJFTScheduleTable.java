/*
 * Reads and writes rows of the JFTSCHEDULE table by handing a statement id and a column-keyed
 * HashMap to the inherited FdJFTBasicTable helpers getRec, getRecNext, getRecResultSet, addRec,
 * setRec, removeRec and getCnt. Most methods copy fields from an FdiScheduleInfo or FdiFileKeyInfo
 * into a fresh map, and rows are located by the four columns TERMID, UNYOID, REGYMD and LOADNO.
 * Update maps carry the values to write under S-prefixed keys and repeat those four columns under
 * W-prefixed keys to pick the row. The no-argument ...Next methods take no map, so they depend on
 * state left in this object by an earlier select call. The list queries walk a ResultSet
 * themselves and close it before returning.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * The no-argument ...Next methods read from state kept by this instance, so what they return
 * depends on which select ran on it before them.
 */
public class FdJFTScheduleTable extends FdJFTBasicTable {

	public FdJFTScheduleTable(DBConnection dbConn) throws DBException {
		// Binds this wrapper to table JFTSCHEDULE and gives the base the FdiScheduleInfo class
		// name, which the casts of getRec results below rely on.
		super(dbConn, "JFTSCHEDULE", "vic.jft.db.info.FdiScheduleInfo");
	}

	/**
	 * スケジュールテーブルより主キーで１件取得
	 */
	public FdiScheduleInfo selectByPk(FdiFileKeyInfo obj) throws JFTTableException {
		// All four key columns are put even when a value is null, unlike insert, which leaves
		// LOADNO out when it is flagged null.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		// getRec returns a plain Object, so a row of another type would fail here with
		// ClassCastException.
		return ((FdiScheduleInfo) getRec("selectByPk", data));
	}

	/**
	 * スケジュールテーブルより主キーで１件取得(for update)
	 */
	public FdiScheduleInfo selectByPk4Update(FdiFileKeyInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		// Same key map as selectByPk, but it runs the statement named for a for-update read.
		return ((FdiScheduleInfo) getRec("selectByPk4Update", data));
	}

	/**
	 * スケジュールテーブルより全レコード取得
	 */
	public FdiScheduleInfo select() throws JFTTableException {
		// An empty map means no values are bound, so "select" runs unfiltered and returns only the
		// first row; selectNext reads the rest.
		HashMap data = new HashMap();
		return ((FdiScheduleInfo) getRec("select", data));
	}

	/** スケジュールテーブルより全レコード取得(next) */
	public FdiScheduleInfo selectNext() throws JFTTableException {
		// No map is built: the row comes from the scan that select left open on this object.
		return ((FdiScheduleInfo) getRecNext());
	}

	/**
	 * スケジュールテーブルに新規登録
	 */
	public int insert(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		// Optional columns are put only when not flagged null, so an absent LOADNO, STRPRRT or
		// RETRYLCNT key leaves that column to the statement's own handling.
		if (!obj.isNull("loadNo"))
			data.put("LOADNO", obj.getLoadNo());
		// A new row always starts with update count 1, whatever count obj holds.
		data.put("UPDCNT", Integer.valueOf("1"));
		data.put("STRYMDHM", obj.getStrYmdhm());
		data.put("RSNDYMDHM", obj.getRsndYmdhm());
		if (!obj.isNull("strPrrt"))
			data.put("STRPRRT", obj.getStrPrrt());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("FLKBN", obj.getFlKbn());
		data.put("GMID", obj.getGmId());
		data.put("SHGMKBN", obj.getShGmKbn());
		data.put("HDSTS", obj.getHdSts());
		data.put("PHSFLNM", obj.getPhsFlNm());
		if (!obj.isNull("retryLCnt"))
			data.put("RETRYLCNT", obj.getRetryLCnt());
		data.put("RESCHKBN", obj.getReSchKbn());
		data.put("RSNDKBN", obj.getRsndKbn());
		data.put("PRSSTS", obj.getPrsSts());
		data.put("COMENDRSNDKBN", obj.getComEndRsndKbn());
		// Returns addRec's result unchanged.
		return addRec("insert", data);
	}

	/**
	 * スケジュールテーブルを主キーで１件削除
	 */
	public int deleteByPk(FdiFileKeyInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		return removeRec("deleteByPk", data);
	}

	/**
	 * スケジュールテーブルを主キーで１件更新
	 */
	public void updateByRowid(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// The S-keys write every column, the key columns included, from obj's values.
		data.put("STERMID", obj.getTermId());
		data.put("SUNYOID", obj.getUnyoId());
		data.put("SREGYMD", obj.getRegYmd());
		data.put("SLOADNO", obj.getLoadNo());
		data.put("SUPDCNT", obj.getUpdCnt());
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		data.put("SRSNDYMDHM", obj.getRsndYmdhm());
		if (!obj.isNull("strPrrt"))
			data.put("SSTRPRRT", obj.getStrPrrt());
		data.put("SSTRDRCKBN", obj.getStrDrcKbn());
		data.put("SFLKBN", obj.getFlKbn());
		data.put("SGMID", obj.getGmId());
		data.put("SSHGMKBN", obj.getShGmKbn());
		data.put("SHDSTS", obj.getHdSts());
		// Takes phsFlNm straight from the field instead of through its getter.
		data.put("SPHSFLNM", obj.phsFlNm);
		if (!obj.isNull("retryLCnt"))
			data.put("SRETRYLCNT", obj.getRetryLCnt());
		data.put("SRESCHKBN", obj.getReSchKbn());
		data.put("SRSNDKBN", obj.getRsndKbn());
		data.put("SPRSSTS", obj.getPrsSts());
		data.put("SCOMENDRSNDKBN", obj.getComEndRsndKbn());
		// The W-keys hold the same key values as the S-keys, so the key columns are rewritten with
		// the values they already have.
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		// setRec's return value is dropped, so the caller cannot see how many rows changed.
		setRec("updateByRowid", data);
	}

	/**
	 * スケジュールファイルキー取得(全件)
	 */
	public FdiFileKeyInfo selectFdiFileKeyInfo() throws JFTTableException {
		HashMap data = new HashMap();
		return ((FdiFileKeyInfo) getRec("selectFdiFileKeyInfo", data));
	}

	/**
	 * スケジュールファイルキー取得(全件)(next)
	 */
	public FdiFileKeyInfo selectFdiFileKeyInfoNext() throws JFTTableException {
		return ((FdiFileKeyInfo) getRecNext());
	}

	/* 再送信日時更新（プラス） */
	public int updateRsndYmdhmPlusByPk(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// Only the resend time, retry count and process state are written; the retry count is
		// skipped when flagged null.
		data.put("SRSNDYMDHM", obj.getRsndYmdhm());
		if (!obj.isNull("retryLCnt"))
			data.put("SRETRYLCNT", obj.getRetryLCnt());
		data.put("SPRSSTS", obj.getPrsSts());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateRsndYmdhmPlusByPk", data);
	}

	/* 端末毎のスケジュール情報を取得(プラス)(for update) */
	public Vector selectAllSortByTermIdPlus4Update(FdiScheduleInfo obj) throws JFTTableException {
		Vector v = null;
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		// The start-time bound comes from getSysDate, not from obj, so obj supplies only TERMID
		// and STRDRCKBN.
		data.put("STRYMDHM", getSysDate());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		ResultSet rs = getRecResultSet("selectAllSortByTermIdPlus4Update", data);
		// A missing result set returns null before any Vector is made.
		if (rs == null) {
			return null;
		}
		v = new Vector();
		try {
			// Each row becomes a new FdiScheduleInfo with every column read as a String, numeric
			// columns included.
			while (rs.next()) {
				FdiScheduleInfo info = new FdiScheduleInfo();
				info.setTermId(rs.getString("TERMID"));
				info.setUnyoId(rs.getString("UNYOID"));
				info.setRegYmd(rs.getString("REGYMD"));
				info.setLoadNo(rs.getString("LOADNO"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setStrYmdhm(rs.getString("STRYMDHM"));
				info.setRsndYmdhm(rs.getString("RSNDYMDHM"));
				info.setStrPrrt(rs.getString("STRPRRT"));
				info.setStrDrcKbn(rs.getString("STRDRCKBN"));
				info.setFlKbn(rs.getString("FLKBN"));
				info.setGmId(rs.getString("GMID"));
				info.setShGmKbn(rs.getString("SHGMKBN"));
				info.setHdSts(rs.getString("HDSTS"));
				// PHSFLNM is the only column passed through getConvertString before it is stored.
				info.setPhsFlNm(getConvertString(rs.getString("PHSFLNM")));
				info.setRetryLCnt(rs.getString("RETRYLCNT"));
				info.setReSchKbn(rs.getString("RESCHKBN"));
				info.setRsndKbn(rs.getString("RSNDKBN"));
				info.setPrsSts(rs.getString("PRSSTS"));
				info.setComEndRsndKbn(rs.getString("COMENDRSNDKBN"));
				v.add(info);
			}
		} catch (SQLException e) {
			// SQLException is wrapped in JFTTableException; the finally block still closes the
			// result set.
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			if (rs != null) {
				try {
					// Errors from close are swallowed so they do not replace the result or the
					// exception already thrown.
					rs.close();
				} catch (Exception ee) {
				}
			}
		}
		// An empty result becomes null, so callers get null both for no result set and for no
		// rows, and never an empty Vector.
		if (v.size() == 0) {
			return null;
		}
		return v;
	}

	/* 端末IDによる運用ID抽出 */
	public Vector selectUnyoIdByTermId(FdiScheduleInfo obj) throws JFTTableException {
		Vector v = null;
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		// Unlike selectAllSortByTermIdPlus4Update, the caller supplies the start-time bound here.
		data.put("STRYMDHM", obj.getStrYmdhm());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		ResultSet rs = getRecResultSet("selectUnyoIdByTermId", data);
		if (rs == null) {
			return null;
		}
		v = new Vector();
		try {
			while (rs.next()) {
				// The Vector holds UNYOID Strings only, not whole schedule rows.
				v.add(rs.getString("UNYOID"));
			}
		} catch (SQLException ex) {
			throw new JFTTableException(ex, "SELECT FAILED.", this);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ee) {
				}
			}
		}
		if (v.size() == 0) {
			return null;
		}
		return v;
	}

	/* 端末ID・運用IDでスケジュール情報を取得(プラス) */
	public FdiScheduleInfo selectSortByTermIdPlus(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		// Same filter columns as selectWaitProcess4Update plus UNYOID, but read without the
		// for-update statement, and only the first row is returned.
		data.put("STRYMDHM", obj.getStrYmdhm());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		return ((FdiScheduleInfo) getRec("selectSortByTermIdPlus", data));
	}

	/** select スケジュール情報取得（待機・処理中）（for update） */
	public FdiScheduleInfo selectWaitProcess4Update(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRYMDHM", obj.getStrYmdhm());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		return ((FdiScheduleInfo) getRec("selectWaitProcess4Update", data));
	}

	/** update 送信開始日時プラス */
	public int updateStrYmdhmPlusByPk(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// Only the start time, the priority when not flagged null, and RSNDKBN are written.
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		if (!obj.isNull("strPrrt"))
			data.put("SSTRPRRT", obj.getStrPrrt());
		data.put("SRSNDKBN", obj.getRsndKbn());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateStrYmdhmPlusByPk", data);
	}

	// 端末IDのみ抽出（プラス）(全件)
	public Vector selectDistinctTermIdAllByPrsStsPlus4Update() throws JFTTableException {
		Vector v = null;
		HashMap data = new HashMap();
		// Both time bounds come from separate getSysDate calls; the map has no other filter
		// values.
		data.put("STRYMDHM", getSysDate());
		data.put("RSNDYMDHM", getSysDate());
		ResultSet rs = getRecResultSet("selectDistinctTermIdAllByPrsStsPlus4Update", data);
		if (rs == null) {
			return null;
		}
		v = new Vector();
		try {
			while (rs.next()) {
				// Collects TERMID Strings; whether duplicates appear depends on the statement.
				v.add(rs.getString("TERMID"));
			}
		} catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ee) {
				}
			}
		}
		if (v.size() == 0) {
			return null;
		}
		return v;
	}

	/** 端末IDのみ抽出（プラス）(全件)（STRDRCKBN指定） */
	public Vector selectDistinctTermIdAllByPrsStsPlus4Update(String strDrcKbn) throws JFTTableException {
		Vector v = null;
		HashMap data = new HashMap();
		// This overload adds STRDRCKBN to the same time bounds and runs the _byStrDrcKbn
		// statement, otherwise matching the no-argument version.
		data.put("STRDRCKBN", strDrcKbn);
		data.put("STRYMDHM", getSysDate());
		data.put("RSNDYMDHM", getSysDate());
		ResultSet rs = getRecResultSet("selectDistinctTermIdAllByPrsStsPlus4Update_byStrDrcKbn", data);
		if (rs == null) {
			return null;
		}
		v = new Vector();
		try {
			while (rs.next()) {
				v.add(rs.getString("TERMID"));
			}
		} catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception ee) {
				}
			}
		}
		if (v.size() == 0) {
			return null;
		}
		return v;
	}

	// 再スケジュール区分更新
	public int updateReSchKbnByPk(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// Writes the single RESCHKBN column for the row matched by the W-keys.
		data.put("SRESCHKBN", obj.getReSchKbn());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateReSchKbnByPk", data);
	}

	// 処理状態更新
	public int updatePrsStsByPk(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("SPRSSTS", obj.getPrsSts());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updatePrsStsByPk", data);
	}

	/** 再送信状態更新（プラス） */
	public int updateRsndKbnPlusByPk(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// Writes the resend time, retry count, reschedule flag, resend flag and process state
		// together in one statement.
		data.put("SRSNDYMDHM", obj.getRsndYmdhm());
		if (!obj.isNull("retryLCnt"))
			data.put("SRETRYLCNT", obj.getRetryLCnt());
		data.put("SRESCHKBN", obj.getReSchKbn());
		data.put("SRSNDKBN", obj.getRsndKbn());
		data.put("SPRSSTS", obj.getPrsSts());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateRsndKbnPlusByPk", data);
	}

	/**
	 * スケジュールテーブルから主キー指定で削除
	 */
	public void deleteByRowid(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		// Same key map as deleteByPk, but removeRec's count is dropped here.
		removeRec("deleteByRowid", data);
	}

	/** ファイルキー・送信開始日時範囲(fr,to)指定で検索 */
	public FdiScheduleInfo selectSortByFdiFileKeyInfoPlus(FdiFileKeyInfo keyObj, String fr, String to)
			throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		// LOADNO is optional here: when flagged null the key is left out of the map.
		if (!keyObj.isNull("loadNo"))
			data.put("LOADNO", keyObj.getLoadNo());
		// fr and to are bound under F- and T-prefixed keys as given; nothing here checks their
		// order or nulls.
		data.put("FSTRYMDHM", fr);
		data.put("TSTRYMDHM", to);
		return ((FdiScheduleInfo) getRec("selectSortByFdiFileKeyInfoPlus", data));
	}

	/** ファイルキー・送信開始日時範囲指定検索(next) */
	public FdiScheduleInfo selectNextSortByFdiFileKeyInfoPlus() throws JFTTableException {
		// Continues the scan opened by selectSortByFdiFileKeyInfoPlus, so it must follow that call
		// on the same object.
		return ((FdiScheduleInfo) getRecNext());
	}

	/** 処理状態更新（プラス） */
	public int updatePrsStsPlusByPk(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("SRSNDYMDHM", obj.getRsndYmdhm());
		if (!obj.isNull("strPrrt"))
			data.put("SSTRPRRT", obj.getStrPrrt());
		if (!obj.isNull("retryLCnt"))
			data.put("SRETRYLCNT", obj.getRetryLCnt());
		data.put("SPRSSTS", obj.getPrsSts());
		data.put("SRSNDKBN", obj.getRsndKbn());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updatePrsStsPlusByPk", data);
	}

	// 再送信状態更新
	public int updateRsndKbnByPk(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("SRSNDKBN", obj.getRsndKbn());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateRsndKbnByPk", data);
	}

	// 保留状態更新
	public int updateHdStsByPk(FdiScheduleInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("SHDSTS", obj.getHdSts());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateHdStsByPk", data);
	}

	/**
	 * 主キー・再送信区分に該当するレコードが無ければtrue、有ればfalseを戻す
	 */
	public boolean isEmptyByFileKeyInfoPlus(FdiFileKeyInfo obj, String rsndKbn) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		data.put("RSNDKBN", rsndKbn);

		// Any count above zero means a match: a count of 3 returns false, and 0 returns true.
		if (getCnt("isEmptyByFileKeyInfoPlus", data) > 0) {
			return false;
		}
		return true;
	}

}
