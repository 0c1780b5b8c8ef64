/*
 * Reads and writes rows of the JFTFLNMMNG file-name table through FdJFTBasicTable helpers; each
 * call fills a map of column values and names a statement. A row is keyed by terminal ID,
 * operation ID, registration date, LOADNO and the sequence start time SSTRYMDHMSM. The first four
 * of these form a file key that can match several rows, which is why list, latest-row, count and
 * delete calls by file key sit beside the single-row calls. Each row holds a directory and name,
 * plus spare, related and spare-related variants, each with its own timestamp column.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * 機能概要：ファイル名管理テーブルのファンクションクラス
 * </p>
 *
 */
public class FdJFTFlNmMngTable extends FdJFTBasicTable
{
	// ////////////////////////////////////////////////////////////
	// コンストラクタ
	// ////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////

	public FdJFTFlNmMngTable(DBConnection dbConn)
		throws DBException
	{
		super(dbConn, "JFTFLNMMNG", "vic.jft.db.info.FdiFlNmMngInfo");
	}

	// ////////////////////////////////////////////////////////////
	// 主なSQLのインターフェース
	// ////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////
	/**
	 * キーから条件に見合うレコードを検索する。 データは抽出データの先頭のレコードが対象となる。
	 *
	 * @param info
	 *            端末ID・運用ID・登録日・連番・シーケンス日付が設定されたVO
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFlNmMngInfo selectByPk(FdiFlNmMngInfo info)
		throws JFTTableException
	{
		// All five key columns are always sent here, including LOADNO, without the isNull check
		// that insert and the rowid calls apply.
		HashMap data = new HashMap();

		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());
		data.put("SSTRYMDHMSM", info.getSStrYmdhmsm());

		return (FdiFlNmMngInfo)getRec("selectByPk", data);
	}

	/**
	 * キーから条件に見合うレコードを更新用に検索する。 データは抽出データの先頭のレコードが対象となる。
	 *
	 * @param info
	 *            端末ID・運用ID・登録日・連番・シーケンス日付が設定されたVO
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFlNmMngInfo selectByPk4Update(FdiFlNmMngInfo info)
		throws JFTTableException
	{
		HashMap data = new HashMap();

		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());
		data.put("SSTRYMDHMSM", info.getSStrYmdhmsm());

		// Builds the same key map as selectByPk; only the statement name differs.
		return (FdiFlNmMngInfo)getRec("selectByPk4Update", data);
	}

	/**
	 * ファイルキーから条件に見合うレコードを更新用に検索する。 データは抽出データの先頭のレコードが対象となる。
	 *
	 * @param info
	 *            ファイルキー情報
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFlNmMngInfo selectByFileKey4Update(FdiFileKeyInfo info)
		throws JFTTableException
	{
		HashMap data = new HashMap();

		// Only the four file-key columns are set, so several rows with different sequence start
		// times may match.
		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());

		return (FdiFlNmMngInfo)getRec("selectByFileKey4Update", data);
	}

	/**
	 * オペレータが指している次のレコードのデータを返す。ただし、 オペレータがレコード以外を示していた場合
	 * <code>null</code> を返す。
	 *
	 * @param info
	 * @return
	 * @throws JFTTableException
	 */
	public FdiFlNmMngInfo selectNext(FdiFlNmMngInfo info)
		throws JFTTableException
	{
		return (FdiFlNmMngInfo)getRecNext();
	}

	/**
	 * VOからレコードを追加する。
	 *
	 * @param obj
	 *            追加データのVO
	 * @return
	 * @throws JFTTableException
	 */
	public int insert(FdiFlNmMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		// When the value object marks loadNo null, the map gets no LOADNO entry at all rather than
		// a null value.
		if (!obj.isNull("loadNo"))
			data.put("LOADNO", obj.getLoadNo());
		data.put("SSTRYMDHMSM", obj.getSStrYmdhmsm());
		data.put("SENDYMDHMSM", obj.getSEndYmdhmsm());
		data.put("STRYMDHMS", obj.getStrYmdhms());
		data.put("FLDIR", obj.getFlDir());
		data.put("FLNM", obj.getFlNm());
		// FLNMYMDHMS takes its value from getFlDecYmdhms; selectAllByFileKeyInfo4Update reads the
		// same column back through setFlNmYmdhms.
		data.put("FLNMYMDHMS", obj.getFlDecYmdhms());
		data.put("STYFLDIR", obj.getStyFlDir());
		data.put("STYFLNM", obj.getStyFlNm());
		data.put("SFLNMYMDHMS", obj.getSFlNmYmdhms());
		data.put("RELFLDIR", obj.getRelFlDir());
		data.put("RELFLNM", obj.getRelFlNm());
		data.put("RFLNMYMDHMS", obj.getRFlNmYmdhms());
		data.put("STYRELFLDIR", obj.getStyRelFlDir());
		data.put("STYRELFLNM", obj.getStyRelFlNm());
		data.put("SRFLNMYMDHMS", obj.getSRFlNmYmdhms());
		return addRec("insert", data);
	}

	/** 主キーから条件に見合うレコードを更新する。 */
	public void updateByRowid(FdiFlNmMngInfo obj) throws JFTTableException {
		// S-prefixed keys hold the values to write and W-prefixed keys pick the row. Both sides
		// come from the same object here, so its full key, sequence start time included, must
		// already match a stored row.
		HashMap data = new HashMap();

		data.put("STERMID", obj.getTermId());
		data.put("SUNYOID", obj.getUnyoId());
		data.put("SREGYMD", obj.getRegYmd());
		// As in insert, LOADNO is dropped on both the set side and the where side when it is
		// marked null.
		if (!obj.isNull("loadNo")) {
			data.put("SLOADNO", obj.getLoadNo());
		}
		data.put("SSSTRYMDHMSM", obj.getSStrYmdhmsm());
		data.put("SSENDYMDHMSM", obj.getSEndYmdhmsm());
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SFLDIR", obj.getFlDir());
		data.put("SFLNM", obj.getFlNm());
		data.put("SFLNMYMDHMS", obj.getFlDecYmdhms());
		data.put("SSTYFLDIR", obj.getStyFlDir());
		data.put("SSTYFLNM", obj.getStyFlNm());
		data.put("SSFLNMYMDHMS", obj.getSFlNmYmdhms());
		data.put("SRELFLDIR", obj.getRelFlDir());
		data.put("SRELFLNM", obj.getRelFlNm());
		data.put("SRFLNMYMDHMS", obj.getRFlNmYmdhms());
		data.put("SSTYRELFLDIR", obj.getStyRelFlDir());
		data.put("SSTYRELFLNM", obj.getStyRelFlNm());
		data.put("SSRFLNMYMDHMS", obj.getSRFlNmYmdhms());

		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		if (!obj.isNull("loadNo")) {
			data.put("WLOADNO", obj.getLoadNo());
		}

		data.put("WSSTRYMDHMSM", obj.getSStrYmdhmsm());

		setRec("updateByRowid", data);
	}


	/** 変更前のシーケンス日付を条件にレコードを更新する。 */
	public void updateByPkPlusStrYmdhmsm(FdiFlNmMngInfo obj, String bfrSStrYmdhmsm ) throws JFTTableException {
		// Uses the same map layout as updateByRowid, except for the where-side sequence start
		// time, so a row can be given a new SSTRYMDHMSM.
		HashMap data = new HashMap();

		data.put("STERMID", obj.getTermId());
		data.put("SUNYOID", obj.getUnyoId());
		data.put("SREGYMD", obj.getRegYmd());
		if (!obj.isNull("loadNo")) {
			data.put("SLOADNO", obj.getLoadNo());
		}
		data.put("SSSTRYMDHMSM", obj.getSStrYmdhmsm());
		data.put("SSENDYMDHMSM", obj.getSEndYmdhmsm());
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SFLDIR", obj.getFlDir());
		data.put("SFLNM", obj.getFlNm());
		data.put("SFLNMYMDHMS", obj.getFlDecYmdhms());
		data.put("SSTYFLDIR", obj.getStyFlDir());
		data.put("SSTYFLNM", obj.getStyFlNm());
		data.put("SSFLNMYMDHMS", obj.getSFlNmYmdhms());
		data.put("SRELFLDIR", obj.getRelFlDir());
		data.put("SRELFLNM", obj.getRelFlNm());
		data.put("SRFLNMYMDHMS", obj.getRFlNmYmdhms());
		data.put("SSTYRELFLDIR", obj.getStyRelFlDir());
		data.put("SSTYRELFLNM", obj.getStyRelFlNm());
		data.put("SSRFLNMYMDHMS", obj.getSRFlNmYmdhms());

		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		if (!obj.isNull("loadNo")) {
			data.put("WLOADNO", obj.getLoadNo());
		}

		// Sends the old time on the where side with the updateByRowid statement. Example: the
		// stored row has time A, obj holds B, and bfrSStrYmdhmsm is A, so the row found by A is
		// rewritten with B.
		data.put("WSSTRYMDHMSM", bfrSStrYmdhmsm);

		setRec("updateByRowid", data);
	}

	/** キーから条件に見合うレコードを削除する。 */
	public void deleteByRowid(FdiFlNmMngInfo obj) throws JFTTableException {
		// Deletes by the full key but leaves LOADNO out when it is marked null, unlike deleteByPk,
		// which always sends it.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		if (!obj.isNull("loadNo")) {
			data.put("LOADNO", obj.getLoadNo());
		}
		data.put("SSTRYMDHMSM", obj.getSStrYmdhmsm());

		removeRec("deleteByRowid", data);
	}


	/**
	 * ファイル名管理テーブルから<br>
	 * キー情報から条件を抽出しその条件に合うデータを削除する。
	 *
	 * @param obj
	 *            削除条件が設定された
	 *            {@link vic.jft.db.info.FdiFileKeyInfo FdiFileKeyInfo}
	 * @exception JFTTableException
	 *                処理が失敗したとき
	 */
	public void deleteByFileKey(FdiFileKeyInfo obj)
		throws JFTTableException
	{
		HashMap data = new HashMap();

		// Matches on the file key only, so one call can remove several rows, one for each sequence
		// start time.
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());

		removeRec("deleteByFileKey", data);
	}

	/**
	 * ファイル名管理テーブルから<br>
	 * 主キーの条件に合うデータを削除する。
	 *
	 * @param obj
	 *            削除条件が設定された
	 *            {@link vic.jft.db.info.FdiFlNmMngInfo FdiFlNmMngInfo}
	 * @exception JFTTableException
	 *                処理が失敗したとき
	 */
	public void deleteByPk(FdiFlNmMngInfo obj)
		throws JFTTableException
	{
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		data.put("SSTRYMDHMSM", obj.getSStrYmdhmsm());

		removeRec("deleteByPk", data);
	}

	/**
	 * ファイル名管理テーブルから<br>
	 * キー情報から条件を抽出しその条件に合うデータがあるかを確認する
	 *
	 * @param keyInfo
	 *            キー情報
	 * @return 存在しない場合はtrue
	 * @throws JFTTableException
	 */
	public boolean isEmptyFileKeyInfo(FdiFileKeyInfo keyInfo)
		throws JFTTableException
	{
		HashMap data = new HashMap();

		data.put("TERMID", keyInfo.getTermId());
		data.put("UNYOID", keyInfo.getUnyoId());
		data.put("REGYMD", keyInfo.getRegYmd());
		data.put("LOADNO", keyInfo.getLoadNo());

		// Returns true for a count of zero or below, so only a positive count means that matching
		// rows exist.
		int cnt =  getCnt("isEmptyFileKeyInfo",  data );
		if ( cnt <= 0) {
			return true;
		}

		return false;
	}

	/**
	 * ファイル名管理テーブルから<br>
	 * キー情報から条件を抽出しその条件に合うデータを更新用に返す。
	 *
	 * @param keyInfo
	 *            キー情報
	 * @return 該当がない場合はnull
	 * @throws JFTTableException
	 */
	public Vector selectAllByFileKeyInfo4Update(FdiFileKeyInfo keyInfo)
		throws JFTTableException
	{
		HashMap data = new HashMap();

		data.put("TERMID", keyInfo.getTermId());
		data.put("UNYOID", keyInfo.getUnyoId());
		data.put("REGYMD", keyInfo.getRegYmd());
		data.put("LOADNO", keyInfo.getLoadNo());

		// Rows are copied out of the result set by hand rather than through the mapping class, so
		// a new column must be added here as well as in the statement.
		ResultSet rs = getRecResultSet("selectAllByFileKeyInfo4Update", data);
		Vector v = new Vector();
		try {
			while (rs.next()) {
				FdiFlNmMngInfo sInfo = new FdiFlNmMngInfo();
				sInfo.setTermId(rs.getString("TERMID"));
				sInfo.setUnyoId(rs.getString("UNYOID"));
				sInfo.setRegYmd(rs.getString("REGYMD"));
				sInfo.setLoadNo(rs.getString("LOADNO"));
				sInfo.setSStrYmdhmsm(rs.getString("SSTRYMDHMSM"));
				sInfo.setSEndYmdhmsm(rs.getString("SENDYMDHMSM"));
				// STRYMDHMS and every directory and name column pass through getConvertString. The
				// key columns, SENDYMDHMSM and the four file-name timestamp columns are stored as
				// returned.
				sInfo.setStrYmdhms(getConvertString(rs.getString("STRYMDHMS")));
				sInfo.setFlDir(getConvertString(rs.getString("FLDIR")));
				sInfo.setFlNm(getConvertString(rs.getString("FLNM")));
				sInfo.setFlNmYmdhms(rs.getString("FLNMYMDHMS"));
				sInfo.setStyFlDir(getConvertString(rs.getString("STYFLDIR")));
				sInfo.setStyFlNm(getConvertString(rs.getString("STYFLNM")));
				sInfo.setSFlNmYmdhms(rs.getString("SFLNMYMDHMS"));
				sInfo.setRelFlDir(getConvertString(rs.getString("RELFLDIR")));
				sInfo.setRelFlNm(getConvertString(rs.getString("RELFLNM")));
				sInfo.setRFlNmYmdhms(rs.getString("RFLNMYMDHMS"));
				sInfo.setStyRelFlDir(getConvertString(rs.getString("STYRELFLDIR")));
				sInfo.setStyRelFlNm(getConvertString(rs.getString("STYRELFLNM")));
				sInfo.setSRFlNmYmdhms(rs.getString("SRFLNMYMDHMS"));
				v.add(sInfo);
			}
		} catch (SQLException se) {
			throw new JFTTableException(se, "SELECT FAILED.", this);
		} finally {
			// The result set is closed whether or not reading failed. An error from close itself
			// is dropped, so it cannot replace a SELECT FAILED exception already on its way out.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}
		}

		// Callers must test for null here, since no rows gives null rather than an empty Vector.
		if (v.size() == 0) {
			return null;
		} else {
			return v;
		}
	}

	/**
	 * 指定されたファイル名（予備）を持つ他のレコードが存在しないことを確認する。
	 */
	public boolean isEmptyStyFlNmPlus(FdiFlNmMngInfo info)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		// The spare directory and spare file name are sent together with the full key. As with the
		// other count checks, a count of zero or below returns true.
		data.put("STYFLDIR", info.getStyFlDir());
		data.put("STYFLNM", info.getStyFlNm());
		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());
		data.put("SSTRYMDHMSM", info.getSStrYmdhmsm());

		int cnt = getCnt("isEmptyStyFlNmPlus",  data );
		if ( cnt <= 0) {
			return true;
		}

		return false;
	}
	/**
	 * 指定された関連ファイル名（予備）を持つ他のレコードが存在しないことを確認する。
	 */
	public boolean isEmptyStyRelFlNmPlus(FdiFlNmMngInfo info)
		throws JFTTableException
	{
		HashMap data = new HashMap();
		// Runs the same check as isEmptyStyFlNmPlus, but on the spare related directory and name,
		// under its own statement.
		data.put("STYRELFLDIR", info.getStyRelFlDir());
		data.put("STYRELFLNM", info.getStyRelFlNm());
		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());
		data.put("SSTRYMDHMSM", info.getSStrYmdhmsm());

		int cnt = getCnt("isEmptyStyRelFlNmPlus",  data );
		if ( cnt <= 0) {
			return true;
		}

		return false;
	}
	//======================================================================================================================

	/** ファイルキーに合う最終のシーケンス日付のレコードを取得する。 */
	public FdiFlNmMngInfo selectLastSStrByFileKey( FdiFileKeyInfo info ) throws JFTTableException	{
		HashMap data = new HashMap();

		// Only the file key is sent; the selectLastSStrByFileKey statement alone decides which
		// matching row counts as the last.
		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());

		return (FdiFlNmMngInfo)getRec("selectLastSStrByFileKey", data);
	}


}
