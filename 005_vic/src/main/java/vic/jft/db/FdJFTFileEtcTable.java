/*
 * Reads, counts, inserts, updates and deletes JFTFILE_ETC records through the FdJFTBasicTable
 * helpers, with rows coming back as FdiFileEtcInfo objects. Most methods pack their arguments into
 * a HashMap keyed by upper-case column names. They hand it to getRec, getRecResultSet, addRec,
 * setRec, removeRec or getCnt under a query name equal to the method name. The update and the
 * keyed delete first read the row with a for-update query and throw when nothing comes back.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileEtcInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTFileEtcTable extends FdJFTBasicTable {


	
	/**
	 * Binds this table object to the given connection, naming JFTFILE_ETC and the info class whose
	 * type the lookup results below are cast to.
	 */
	public FdJFTFileEtcTable(DBConnection dbConn) throws DBException {
		super(dbConn, "JFTFILE_ETC", "vic.jft.db.info.FdiFileEtcInfo");
	}

	/**
	 * Looks up by the two-part key UNYOID and TERMID; the result is cast to FdiFileEtcInfo, so any
	 * other non-null object from getRec fails with ClassCastException, while null passes through.
	 */
	public FdiFileEtcInfo selectByPk(String unyoId, String termId)
		throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", unyoId);
		data.put("TERMID", termId);

		return (FdiFileEtcInfo) getRec(
			"selectByPk",
			data);

	}

	public FdiFileEtcInfo selectByUnyoId(String unyoId)
		throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", unyoId);

		return (FdiFileEtcInfo) getRec(
			"selectByUnyoId",
			data);

	}

	public FdiFileEtcInfo selectByPk4Update(String unyoId, String termId)
		throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", unyoId);
		data.put("TERMID", termId);

		return (FdiFileEtcInfo) getRec(
			"selectByPk4Update",
			data);

	}

	/**
	 * Passes an empty map, so the "select" query receives no key values.
	 */
	public FdiFileEtcInfo select() throws JFTTableException {

		HashMap data = new HashMap();

		return (FdiFileEtcInfo) getRec(
			"select",
			data);

	}

	/**
	 * Unlike the keyed lookups, reads through getRecNext with no query name or key map.
	 */
	public FdiFileEtcInfo selectNext() throws JFTTableException {

		HashMap data = new HashMap();

		return (FdiFileEtcInfo) getRecNext();

	}

	/**
	 * Narrows the two-column key lookup by adding TYPE from obj, so rows sharing UNYOID and TERMID
	 * but differing in TYPE are matched separately.
	 */
	public FdiFileEtcInfo selectByPkPlus(FdiFileEtcInfo obj)
		throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());
		data.put("TYPE", obj.getType());

		return (FdiFileEtcInfo) getRec(
			"selectByPkPlus",
			data);

	}

	/**
	 * Same three-column match as selectByPkPlus but under the for-update query; updateByPk4MM uses
	 * it as its existence check.
	 */
	public FdiFileEtcInfo selectByPkPlus4Update(FdiFileEtcInfo obj)
		throws JFTTableException {
	
		HashMap data = new HashMap();
		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());
		data.put("TYPE", obj.getType());
	
		return (FdiFileEtcInfo) getRec(
			"selectByPkPlus4Update",
			data);
	
	}

	public FdiFileEtcInfo selectNextByPkPlus()
		throws JFTTableException {

		HashMap data = new HashMap();

		return (FdiFileEtcInfo) getRecNext();

	}

	/**
	 * Unlike the single-row selects, walks the ResultSet itself and builds one FdiFileEtcInfo per
	 * row.
	 */
	public Vector selectAllByUnyoIdTermId(String unyoId, String termId)
		throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", unyoId);
		data.put("TERMID", termId);

		ResultSet rs = getRecResultSet("selectAllByUnyoIdTermId", data);

		// A null ResultSet from the helper is passed on as null rather than as an empty Vector.
		if (rs == null) {
			return null;
		}

		Vector v = new Vector();
		try {
			while (rs.next()) {
				FdiFileEtcInfo sInfo = new FdiFileEtcInfo();
				sInfo.setTermId(rs.getString("TERMID"));
				sInfo.setUnyoId(rs.getString("UNYOID"));
				sInfo.setType(rs.getString("TYPE"));
				// VALUE and COME go through getConvertString while the key columns are stored as
				// read; COME fills the comment property.
				sInfo.setValue(getConvertString(rs.getString("VALUE")));
				sInfo.setComment(getConvertString(rs.getString("COME")));

				v.add(sInfo);
			}

		} catch (SQLException se) {
			// Any SQLException while reading rows is wrapped with this table attached, so callers
			// only deal with JFTTableException.
			throw new JFTTableException(se, "SELECT FAILED.", this);
		}
		finally {
			if (rs != null) {
				try {
					// Closed in finally so the cursor is released on both success and failure; a
					// close error is swallowed so it cannot replace the result or the exception
					// already thrown.
					rs.close();
				} catch (SQLException e) {
				}
			}

		}

		// No rows also yields null, so callers get null for both an absent ResultSet and an empty
		// one and must test for null before iterating.
		if (v.size() == 0) {
			return (null);
		}

		return v;

	}

	public int insert(FdiFileEtcInfo obj) throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());
		data.put("TYPE", obj.getType());
		data.put("VALUE", obj.getValue());
		data.put("COME", obj.getComment());

		return addRec("insert", data);

	}

	/**
	 * Reads the row for update first and throws JFTTableException when none exists, so a missing
	 * row is an error rather than a silent zero-row update. That lookup matches on unyoId, termId
	 * and type.
	 */
	public void updateByPk4MM(FdiFileEtcInfo obj) throws JFTTableException {

		HashMap data = new HashMap();

		FdiFileEtcInfo orgObj =
			selectByPkPlus4Update(obj);

		if (orgObj == null) {
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}

		// S-prefixed entries carry the values to write and W-prefixed entries the match condition;
		// both come from obj, so the key columns are rewritten with the same values they are
		// matched on.
		data.put("SUNYOID", obj.getUnyoId());
		data.put("STERMID", obj.getTermId());
		data.put("STYPE", obj.getType());
		data.put("SVALUE", obj.getValue());
		data.put("SCOME", obj.getComment());

		data.put("WUNYOID", obj.getUnyoId());
		data.put("WTERMID", obj.getTermId());
		data.put("WTYPE", obj.getType());

		setRec("updateByPk4MM", data);

	}

	public void deleteByPk4MM(FdiFileEtcInfo obj) throws JFTTableException {

		HashMap data = new HashMap();

		// The existence check matches only UNYOID and TERMID, while the delete map below also
		// carries TYPE.
		FdiFileEtcInfo orgObj =
			selectByPk4Update(obj.getUnyoId(), obj.getTermId());

		if (orgObj == null) {
			throw new JFTTableException("NO OBJECT IS RETURNED.", this);
		}

		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());
		data.put("TYPE", obj.getType());

		removeRec("deleteByPk4MM", data);

	}

	public int deleteByPk(String unyoId, String termId)
		throws JFTTableException {
	
		HashMap data = new HashMap();
	
	
		data.put("UNYOID", unyoId);
		data.put("TERMID", termId);
	
		return removeRec("deleteByPk", data);
	
	}

	public boolean isEmptyByPk(String unyoId, String termId)
		throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", unyoId);
		data.put("TERMID", termId);

		// A count of zero or any negative count reads as empty; for example a count of 0 gives
		// true and a count of 1 gives false.
		if (getCnt("isEmptyByPk", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isEmptyByPkAllAst(String unyoId, String termId)
		throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", unyoId);
		data.put("TERMID", termId);

		if (getCnt("isEmptyByPkAllAst", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isEmptyByUnyoId(String unyoId)
		throws JFTTableException {

		HashMap data = new HashMap();
		data.put("UNYOID", unyoId);

		if (getCnt("isEmptyByUnyoId", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
