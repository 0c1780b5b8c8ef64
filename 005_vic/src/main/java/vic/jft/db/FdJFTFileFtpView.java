/*
 * Reads FTP folder-monitoring settings and runs existence checks against the JFTFILEFTP_VIEW view,
 * using the query and count helpers inherited from FdJFTFileWebView. selectByFtpTermViewInfo turns
 * a terminal's flags into a TERMID and SHFLKBN filter, picks a named query, and maps each row to a
 * DBFolderInfo. Each isEmpty method fills a key map from an FdiViewFileFtpInfo and passes it to
 * getCnt under a query name equal to the method's own name, so that map and the named query's
 * parameters must stay in step.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.ao.main.moni.DBFolderInfo;
import vic.jft.db.info.FdiViewFileFtpInfo;
import vic.jft.db.info.FdiViewTermFtpInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * <p>Description: FTP用View</p>
 */
public class FdJFTFileFtpView extends FdJFTFileWebView {

	/**
	 * コンストラクタです。
	 * @param dbConn DBConnection
	 * @throws DBException DBManagerクラスからの例外をそのまま返します。
	 */
	public FdJFTFileFtpView(DBConnection dbConn) throws DBException {
		// The info class is given as a string, so the compiler does not check it when
		// FdiViewFileFtpInfo is renamed or moved.
		super(dbConn, "JFTFILEFTP_VIEW", "vic.jft.db.info.FdiViewFileFtpInfo");
	}
	/**
	 * TermViewInfoより検索を行います。
	 * @param termInfo TERMID,SHFLKBN
	 * @throws JFTTableException データ抽出に失敗した場合
	 * @return 該当するDBFolderInfoのVector。該当DBFolderInfoが無い場合null
	 */
	public Vector selectByFtpTermViewInfo(FdiViewTermFtpInfo termInfo) throws JFTTableException {
		// Keys here must match the parameter names that the chosen named query expects.
		HashMap data = new HashMap();
		// Writing "0".equals keeps this null-safe: a null flag, or any value but "0", takes the
		// else branch and filters on the terminal's own ID.
		if ("0".equals(termInfo.getFlRtrKbn())) {
			// With flag "0", rows are matched on this fixed literal, not on getTermId().
			data.put("TERMID", "************");
		} else {
			data.put("TERMID", termInfo.getTermId());
		}
		String qName = "selectByFtpTermViewInfo";
		// Order matters: when neither canHGyom nor canSGyom is true, this first branch wins and
		// SHFLKBN is "S". With canHGyom true and canSGyom false, it falls to "H".
		if (!termInfo.canHGyom()) {
			data.put("SHFLKBN", "S");
		} else if (!termInfo.canSGyom()) {
			data.put("SHFLKBN", "H");
		} else {
			// Only when both checks pass is "R" used, and the query changes to
			// "selectByFtpTermViewInfo_NotResult", so both named queries must exist.
			data.put("SHFLKBN", "R");
			qName += "_NotResult";
		}
		// A null result set is passed straight back as null, with no rows read.
		ResultSet rs = getRecResultSet(qName, data);
		if (rs == null) return null;
		Vector v = new Vector();
		try {
			while (rs.next()) {
				// Each row yields a new DBFolderInfo, so the column names below must exist in the
				// view.
				DBFolderInfo info = new DBFolderInfo();
				info.setUnyoId(rs.getString("UNYOID"));
				// Only the path and directory columns and the sync file-name columns pass through
				// getConvertString; every other column is stored as read.
				info.setFilePath(getConvertString(rs.getString("FILEPATH")));
				info.setShFlKbn(rs.getString("SHFLKBN"));
				info.setMonSync(rs.getString("MONSYNC"));
				info.setStrDrcKbn(rs.getString("STRDRCKBN"));
				info.setMonMode(rs.getString("MONMODE"));
				info.setFlNmPfx(rs.getString("FLNMPFX"));
				info.setFlNmPtn(rs.getString("FLNMPTN"));
				info.setFlNmExt(rs.getString("FLNMEXT"));
				info.setPreMode(rs.getString("PREMODE"));
				info.setPreMvDir(getConvertString(rs.getString("PREMVDIR")));
				info.setPreFlNmPtn(rs.getString("PREFLNMPTN"));
				info.setPreFlNmExt(rs.getString("PREFLNMEXT"));
				info.setTarget(rs.getString("TARGET"));
				info.setTreatFile(rs.getString("TREATFILE"));
				info.setPstMode(rs.getString("PSTMODE"));
				info.setPstMvDir(getConvertString(rs.getString("PSTMVDIR")));
				info.setPstFlNmApd(rs.getString("PSTFLNMAPD"));
				info.setPstFlNmPtn(rs.getString("PSTFLNMPTN"));
				info.setPstFlNmId(rs.getString("PSTFLNMID"));
				info.setCmpMode(rs.getString("CMPMODE"));
				info.setCmpMvDir(getConvertString(rs.getString("CMPMVDIR")));
				info.setCmpFlNmApd(rs.getString("CMPFLNMAPD"));
				info.setCmpFlNmPtn(rs.getString("CMPFLNMPTN"));
				info.setCmpFlNmId(rs.getString("CMPFLNMID"));
				info.setRelFlNmPfx(rs.getString("RELFLNMPFX"));
				info.setRelFlNmPtn(rs.getString("RELFLNMPTN"));
				info.setRelFlNmExt(rs.getString("RELFLNMEXT"));
				info.setSynMode(rs.getString("SYNMODE"));
				info.setSynType(rs.getString("SYNTYPE"));
				info.setSynDir(getConvertString(rs.getString("SYNDIR")));
				info.setSynFlNm(getConvertString(rs.getString("SYNFLNM")));
				info.setSynSFlNm(getConvertString(rs.getString("SYNSFLNM")));
				info.setSynRFlNm(getConvertString(rs.getString("SYNRFLNM")));
				info.setSynFlLmt(rs.getString("SYNFLLMT"));
				info.setScriptId(rs.getString("SCRIPTID"));
				info.setTargetId(rs.getString("TARGETID"));

				// Rows keep the order in which the query returns them.
				v.add(info);
			}
		} catch (SQLException e) {
			// Rows gathered before the failure are dropped, and the SQLException is wrapped with
			// this table as context.
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			// Closing is tried on every path, and a close error is swallowed so it cannot replace
			// the wrapped exception or the result.
			try {if (rs != null) rs.close();} catch (SQLException sqle_ignore) {}
		}
		// Zero rows gives null, just like a null result set, so callers must test for null and
		// never receive an empty Vector.
		if (v.size() < 1) return null;
		return v;
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,FILEPATH,FLNMPFX,FLNMEXT
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByFilePathNameExtNullPlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// getCnt runs the named query "isEmptyByFilePathNameExtNullPlus", so these seven keys must
		// match that query's parameters.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());
		data.put("FLNMPFX", obj.getFlNmPfx());
		data.put("FLNMEXT", obj.getFlNmExt());
		// A count of 0 returns true and 3 returns false; a negative count is also taken as empty.
		if (getCnt("isEmptyByFilePathNameExtNullPlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,FILEPATH,FLNMPFX,NAME
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByFilePathNamePlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// NAME takes the place of FLNMEXT here; the other six keys match
		// isEmptyByFilePathNameExtNullPlus.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());
		data.put("FLNMPFX", obj.getFlNmPfx());
		data.put("NAME", obj.getName());
		if (getCnt("isEmptyByFilePathNamePlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,FILEPATH,FLNMPFX,FLNMEXT,NAME
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByFilePathNameExtPlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// Both FLNMEXT and NAME are set, so this query gets the widest key set of the file-name
		// checks.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());
		data.put("FLNMPFX", obj.getFlNmPfx());
		data.put("FLNMEXT", obj.getFlNmExt());
		data.put("NAME", obj.getName());
		if (getCnt("isEmptyByFilePathNameExtPlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,FILEPATH,FLNMPFX
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByNamePlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// Only the file path and the prefix narrow the match; neither extension nor NAME is
		// passed.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());
		data.put("FLNMPFX", obj.getFlNmPfx());
		if (getCnt("isEmptyByNamePlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,FILEPATH,FLNMPFX,FLNMEXT
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByNameExtPlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// Same keys as isEmptyByFilePathNameExtNullPlus; only the query name differs, so the two
		// checks differ only in the query text behind each name.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());
		data.put("FLNMPFX", obj.getFlNmPfx());
		data.put("FLNMEXT", obj.getFlNmExt());
		if (getCnt("isEmptyByNameExtPlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,FILEPATH,RELFLNMPFX,RELFLNMEXT
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByRelFilePathNameExtNullPlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// RELFLNMPFX and RELFLNMEXT take the place of the normal prefix and extension keys.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());
		data.put("RELFLNMPFX", obj.getRelFlNmPfx());
		data.put("RELFLNMEXT", obj.getRelFlNmExt());
		if (getCnt("isEmptyByRelFilePathNameExtNullPlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,FILEPATH,RELFLNMPFX
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByRelFilePathNamePlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// Only the REL prefix is set, with no REL extension.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());
		data.put("RELFLNMPFX", obj.getRelFlNmPfx());
		if (getCnt("isEmptyByRelFilePathNamePlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,FILEPATH,RELFLNMPFX,RELFLNMEXT
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByRelFilePathNameExtPlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// Same keys as isEmptyByRelFilePathNameExtNullPlus, run under a different query name.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("FILEPATH", obj.getFilePath());
		data.put("RELFLNMPFX", obj.getRelFlNmPfx());
		data.put("RELFLNMEXT", obj.getRelFlNmExt());
		if (getCnt("isEmptyByRelFilePathNameExtPlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,RELFLNMPFX
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByRelNamePlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// No FILEPATH key is set, so the match is not tied to a folder path.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("RELFLNMPFX", obj.getRelFlNmPfx());
		if (getCnt("isEmptyByRelNamePlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 配信エージェント系取扱データの取得、データ存在チェックを行います。<br>
	 * 条件に一致するデータ数が0以下の場合、trueを返します。<br>
	 * 一致するデータが1以上の場合、falseを返します。<br>
	 *
	 * @param obj TERMID,UNYOID,STRDRCKBN,SHFLKBN,RELFLNMPFX,RELFLNMEXT
	 * @return true:一致するデータなし。false:一致するデータあり
	 * @throws JFTTableException データ参照に失敗した場合
	 */
	public boolean isEmptyByRelNameExtPlus(FdiViewFileFtpInfo obj) throws JFTTableException {
		// REL prefix and extension without FILEPATH; this is the REL counterpart of
		// isEmptyByRelFilePathNameExtPlus without its path key.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("SHFLKBN", obj.getShFlKbn());
		data.put("RELFLNMPFX", obj.getRelFlNmPfx());
		data.put("RELFLNMEXT", obj.getRelFlNmExt());
		if (getCnt("isEmptyByRelNameExtPlus", data) <= 0) {
			return true;
		} else {
			return false;
		}
	}
}
