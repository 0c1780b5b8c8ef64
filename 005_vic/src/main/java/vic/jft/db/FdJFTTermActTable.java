/*
 * Reads and writes rows of the JFTTERMACT table by handing a statement name and a HashMap of
 * parameters to methods inherited from FdJFTBasicTable: getRec and getRecNext for reads, addRec
 * for inserts, setRec for updates, removeRec for deletes and getCnt for existence checks.
 * Parameter keys are upper-case column names. Updates prefix a key with S for a value to set and
 * with W for a value to match, and the range query uses F and T prefixes. Rows are matched mostly
 * on the four-part file key TERMID, UNYOID, REGYMD and LOADNO. The *Next methods take no search
 * values and call getRecNext, so they depend on state left in the base object by an earlier getRec
 * call.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * FdJFTTermActTable.java
 */
public class FdJFTTermActTable extends FdJFTBasicTable {
	/**
	 * コンストラクタ
	 * @param  dbConn DBConnection
	 * @throws DBException
	 * @see vic.jft.db.FdJFTBasicTable#FdJFTBasicTable(DBConnection, String, String)
	 */
	public FdJFTTermActTable(DBConnection dbConn) throws DBException {
		// The table name and the row class are passed as strings. The casts in this class assume
		// records come back as FdiTermActInfo, or as FdiFileKeyInfo for the two file-key selects.
		super(dbConn, "JFTTERMACT", "vic.jft.db.info.FdiTermActInfo");
	}

	/********************************************************************
	/ [機　能] データベース行データを取得します。(主キー)
	/ [引　数] FdiFileKeyInfo keyObj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
		// A new map is built on each call, so no parameters carry over between calls; the four
		// puts below form the full file key.
		HashMap data = new HashMap();

		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());

		// getRec may return null when no row matches, as selectTopByRsndKbnPlus4Update checks, and
		// the cast passes that null through to the caller.
		return (FdiTermActInfo)getRec("selectByPk", data);
	}

	/********************************************************************
	/ [機　能] データベース行データを取得します。(主キー・ロック)
	/ [引　数] FdiFileKeyInfo keyObj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectByPk4Update(FdiFileKeyInfo keyObj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());

		// Same parameters as selectByPk; only the statement name differs, and the header marks
		// this one as the locking read.
		return (FdiTermActInfo)getRec("selectByPk4Update", data);
	}

	/********************************************************************
	/ [機　能] データベース行データ(先頭行)を取得します。
	/ [引　数] なし
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo select() throws JFTTableException {
		// The empty map means the "select" statement gets no parameters; call selectNext
		// afterwards to read the following rows.
		return (FdiTermActInfo)getRec("select", new HashMap());
	}

	/********************************************************************
	/ [機　能] データベース行データ(次の行)を取得します。
	/ [引　数] なし
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectNext() throws JFTTableException {
		// Has the same body as the other *Next methods, so it simply continues whichever getRec
		// call ran last on this object.
		return (FdiTermActInfo)getRecNext();
	}

	/********************************************************************
	/ [機　能] データベース行データを追加します。
	/ [引　数] FdiTermActInfo obj 追加データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int insert(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		// When loadNo is null the LOADNO key is left out of the map entirely rather than mapped to
		// null; how the statement treats a missing key is up to its definition.
		if (!obj.isNull("loadNo")) {
			data.put("LOADNO", obj.getLoadNo());
		}
		// The update count of a new row is always 1, whatever obj.getUpdCnt holds;
		// Integer.valueOf("1") yields the Integer 1.
		data.put("UPDCNT", Integer.valueOf("1"));
		data.put("STRYMDHM", obj.getStrYmdhm());
		data.put("FLKBN", obj.getFlKbn());
		data.put("GMID", obj.getGmId());
		data.put("SHGMKBN", obj.getShGmKbn());
		data.put("HDSTS", obj.getHdSts());
		data.put("FLPRTKBN", obj.getFlPrtKbn());
		data.put("PHSFLNM", obj.getPhsFlNm());
		data.put("STRYMDHMS", obj.getStrYmdhms());
		data.put("ENDYMDHMS", obj.getEndYmdhms());
		data.put("FLSTS", obj.getFlSts());
		data.put("RSNDKBN", obj.getRsndKbn());
		// CYCNO is likewise left out of the map when cycNo is null.
		if (!obj.isNull("cycNo")) {
			data.put("CYCNO", obj.getCycNo());
		}
		data.put("CYCMNGYMD", obj.getCycMngYmd());

		// Returns the row count reported by addRec.
		return addRec("insert", data);
	}

	/********************************************************************
	/ [機　能] データベース行データを削除します。(主キー)
	/ [引　数] FdiFileKeyInfo keyObj ファイルキー
	/ [戻り値] 実行件数
	/********************************************************************/
	public int deleteByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());

		return removeRec("deleteByPk", data);
	}

	/********************************************************************
	/ [機　能] データベース行データを更新します。(ROWID)
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] void
	/********************************************************************/
	public void updateByRowid(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// Every column is set from obj, and the W keys come from the same obj, so the key columns
		// are written back with the values they are matched on. Despite the statement name, rows
		// are matched on the four file-key values rather than a ROWID. SUPDCNT is taken from obj
		// here, unlike insert, which fixes it at 1.
		data.put("STERMID", obj.getTermId());
		data.put("SUNYOID", obj.getUnyoId());
		data.put("SREGYMD", obj.getRegYmd());
		// Unlike insert, this method puts the load number without an isNull check.
		data.put("SLOADNO", obj.getLoadNo());
		data.put("SUPDCNT", obj.getUpdCnt());
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		data.put("SFLKBN", obj.getFlKbn());
		data.put("SGMID", obj.getGmId());
		data.put("SSHGMKBN", obj.getShGmKbn());
		data.put("SHDSTS", obj.getHdSts());
		data.put("SFLPRTKBN", obj.getFlPrtKbn());
		data.put("SPHSFLNM", obj.getPhsFlNm());
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SENDYMDHMS", obj.getEndYmdhms());
		data.put("SFLSTS", obj.getFlSts());
		data.put("SRSNDKBN", obj.getRsndKbn());
		// SCYCNO is the only optional SET value; when cycNo is null the key is absent. The setRec
		// result is discarded because the method is void.
		if (!obj.isNull("cycNo")) {
			data.put("SCYCNO", obj.getCycNo());
		}
		data.put("SCYCMNGYMD", obj.getCycMngYmd());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		setRec("updateByRowid", data);
	}

	/********************************************************************
	/ [機　能] ファイルキーデータ(先頭行)を取得します。
	/ [引　数] なし
	/ [戻り値] FdiFileKeyInfo ファイルキーデータ
	/********************************************************************/
	public FdiFileKeyInfo selectFdiFileKeyInfo() throws JFTTableException {
		// The cast is to FdiFileKeyInfo rather than the row class given to the constructor, so the
		// named statement must yield file-key objects. Read further rows with
		// selectFdiFileKeyInfoNext.
		return (FdiFileKeyInfo)getRec("selectFdiFileKeyInfo", new HashMap());
	}

	/********************************************************************
	/ [機　能] ファイルキーデータ(次の行)を取得します。
	/ [引　数] なし
	/ [戻り値] FdiFileKeyInfo ファイルキーデータ
	/********************************************************************/
	public FdiFileKeyInfo selectFdiFileKeyInfoNext() throws JFTTableException {
		// Continues the last getRec on this object; the cast expects it to have been
		// selectFdiFileKeyInfo.
		return (FdiFileKeyInfo)getRecNext();
	}

	/********************************************************************
	/ [機　能] ヘッダ情報抽出ステータスを更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateHdStsByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// Only the header status column is set. The four W keys restrict the update to the single
		// row with obj's file key.
		data.put("SHDSTS", obj.getHdSts());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateHdStsByPk", data);
	}

	/********************************************************************
	/ [機　能] 開始・送信日時、ファイル状態、開始日時(秒)、終了日時(秒)、再送区分を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateStrYmdhmPlusByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// Sets five columns: start-send time, file status, start and end seconds, and resend flag.
		// The cycle columns are left as they are, unlike updateCycleNoPlusByPk.
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		data.put("SFLSTS", obj.getFlSts());
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SENDYMDHMS", obj.getEndYmdhms());
		data.put("SRSNDKBN", obj.getRsndKbn());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateStrYmdhmPlusByPk", data);
	}

	/********************************************************************
	/ [機　能] 開始・送信日時、ファイル状態、開始日時(秒)、終了日時(秒)、再送区分、サイクル番号、サイクル管理日付を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateCycleNoPlusByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("SSTRYMDHM", obj.getStrYmdhm());
		data.put("SFLSTS", obj.getFlSts());
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SENDYMDHMS", obj.getEndYmdhms());
		data.put("SRSNDKBN", obj.getRsndKbn());
		// Uses getCycNoByString, where other methods use getCycNo, and puts it without an isNull
		// check, so SCYCNO is always present in the map.
		data.put("SCYCNO", obj.getCycNoByString());
		data.put("SCYCMNGYMD", obj.getCycMngYmd());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateCycleNoPlusByPk", data);
	}

	/********************************************************************
	/ [機　能] 開始・送信日時、ファイル状態、開始日時(秒)、終了日時(秒)、再送区分、サイクル管理日付を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [引　数] String cycMngYmd サイクル管理日付
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateStrYmdhmPlusByPk(FdiTermActInfo obj, String cycMngYmd) throws JFTTableException {
		HashMap data = new HashMap();

		// This overload is the same five-column update plus the cycle management date. It runs a
		// different statement name, "_cycMng".
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		data.put("SFLSTS", obj.getFlSts());
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SENDYMDHMS", obj.getEndYmdhms());
		data.put("SRSNDKBN", obj.getRsndKbn());
		// The cycle management date comes from the argument, not from obj.getCycMngYmd().
		data.put("SCYCMNGYMD", cycMngYmd);
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateStrYmdhmPlusByPk_cycMng", data);
	}

	/********************************************************************
	/ [機　能] 開始・送信日時を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateStrYmdhmByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// Only the start-send time is set.
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateStrYmdhmByPk", data);
	}

	/********************************************************************
	/ [機　能] 端末ＩＤ・運用ＩＤ単位で配信ファイルが存在するかをチェックします。
	/ [引　数] FdiTermActInfo obj 配信テーブル
	/ [戻り値] boolean true：存在無し false：存在有り
	/********************************************************************/
	public boolean isEmptyByTermIdPlus(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// Matches on terminal and operation IDs plus three status fields, not on the full file
		// key.
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("HDSTS", obj.getHdSts());
		data.put("FLSTS", obj.getFlSts());
		data.put("RSNDKBN", obj.getRsndKbn());

		// Inverts the count: 0 gives true (empty), and any positive count such as 3 gives false. A
		// negative count would also give true.
		if (getCnt("isEmptyByTermIdPlus", data) > 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/********************************************************************
	/ [機　能] サイクル番号でデータが存在するかをチェックします。
	/ [引　数] FdiTermActInfo obj 配信テーブル
	/ [戻り値] boolean true：存在無し false：存在有り
	/********************************************************************/
	public boolean isEmptyByCycNo(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("LOADNO", obj.getLoadNo());
		// Tests getCycNoByString for null but then puts getCycNo. This differs from the
		// isNull("cycNo") test used elsewhere in this class.
		if (obj.getCycNoByString() != null) {
			data.put("CYCNO", obj.getCycNo());
		}
		data.put("CYCMNGYMD", obj.getCycMngYmd());
		// HDSTS is fixed to the literal "1" here rather than taken from obj.getHdSts().
		data.put("HDSTS", "1");

		// Same count inversion as isEmptyByTermIdPlus: 0 rows gives true.
		if (getCnt("isEmptyByCycNo", data) > 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/********************************************************************
	/ [機　能] データベース行データを取得します。(ファイルキー＋再送区分・ロック)
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectByRsndKbnPlus4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("HDSTS", obj.getHdSts());
		data.put("FLSTS", obj.getFlSts());
		data.put("RSNDKBN", obj.getRsndKbn());

		// Same five filters as selectByRsndKbnPlus below; only the statement name differs, marking
		// this as the locking read.
		return (FdiTermActInfo)getRec("selectByRsndKbnPlus4Update", data);
	}

	/********************************************************************
	/ [機　能] データベース行データを取得します。(ファイルキー＋再送区分)
	/ [引　数] FdiTermActInfo obj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectByRsndKbnPlus(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("HDSTS", obj.getHdSts());
		data.put("FLSTS", obj.getFlSts());
		data.put("RSNDKBN", obj.getRsndKbn());

		// Non-locking twin of selectByRsndKbnPlus4Update.
		return (FdiTermActInfo)getRec("selectByRsndKbnPlus", data);
	}

	/********************************************************************
	/ [機　能] データベース行データ(次の行)を取得します。
	/ [引　数] FdiTermActInfo obj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectNextByRsndKbnPlus4Update(FdiTermActInfo obj) throws JFTTableException {
		// The obj argument is ignored. The next row comes from the cursor left by the preceding
		// getRec, usually selectByRsndKbnPlus4Update.
		return (FdiTermActInfo)getRecNext();
	}

	/********************************************************************
	/ [機　能] データベース行データを取得します。(ファイルキー＋サイクル番号・ロック)
	/ [引　数] FdiTermActInfo obj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectByCycNo4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("HDSTS", obj.getHdSts());
		data.put("FLSTS", obj.getFlSts());
		// CYCNO is optional; when cycNo is null only terminal, operation, header status and file
		// status are passed.
		if (!obj.isNull("cycNo")) {
			data.put("CYCNO", obj.getCycNo());
		}

		return (FdiTermActInfo)getRec("selectByCycNo4Update", data);
	}

	/********************************************************************
	/ [機　能] 最優先のデータベース行データを取得します。(ファイルキー＋再送区分・ロック)
	/ [引　数] FdiTermActInfo obj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectTopByRsndKbnPlus4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("HDSTS", obj.getHdSts());
		data.put("FLSTS", obj.getFlSts());
		data.put("RSNDKBN", obj.getRsndKbn());

		// The top row is found in two steps. The sub-select applies the status and resend filters
		// to find one row, then its file key drives a second, keyed read.
		FdiTermActInfo rec = (FdiTermActInfo)getRec("selectTopByRsndKbnPlus4Update_subSelect", data);

		// 選択された行が無かった場合
		if (rec == null) {
			// With no candidate row the second statement is never run, and the caller gets null.
			return null;
		}

		// The map is cleared and reused so that HDSTS, FLSTS and RSNDKBN from the first step don't
		// reach the keyed main statement, which receives exactly the four file-key values of rec.
		data.clear();
		data.put("TERMID", rec.getTermId());
		data.put("UNYOID", rec.getUnyoId());
		data.put("REGYMD", rec.getRegYmd());
		data.put("LOADNO", rec.getLoadNo());

		// The returned object comes from this second read, not the sub-select's rec.
		return (FdiTermActInfo)getRec("selectTopByRsndKbnPlus4Update_Main", data);
	}

	/********************************************************************
	/ [機　能] 最優先のデータベース行データを取得します。(ファイルキー＋ヘッダ情報抽出ステータス・ロック)
	/ [引　数] FdiTermActInfo obj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectTopByHdStsPlus4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("HDSTS", obj.getHdSts());
		data.put("FLSTS", obj.getFlSts());

		// Single statement, with no two-step lookup like selectTopByRsndKbnPlus4Update; it filters
		// on status only, not on the resend flag.
		return (FdiTermActInfo)getRec("selectTopByHdStsPlus4Update", data);
	}

	/********************************************************************
	/ [機　能] データベース行データを取得します。(ファイルキー＋ファイル区分・ロック)
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectByFlKbnPlus4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("HDSTS", obj.getHdSts());
		data.put("FLKBN", obj.getFlKbn());
		data.put("FLSTS", obj.getFlSts());

		// Adds the file category FLKBN to the terminal, operation and status filters. Read later
		// rows with selectNextByFlKbnPlus4Update.
		return (FdiTermActInfo)getRec("selectByFlKbnPlus4Update", data);
	}

	/********************************************************************
	/ [機　能] データベース行データ(次の行)を取得します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectNextByFlKbnPlus4Update(FdiTermActInfo obj) throws JFTTableException {
		// The obj argument is ignored; this continues the cursor of the last getRec.
		return (FdiTermActInfo)getRecNext();
	}

	/********************************************************************
	/ [機　能] データベース行データを削除します。(ROWID)
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] void
	/********************************************************************/
	public void deleteByRowid(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// Uses the same four file-key values as deleteByPk despite the ROWID in its name. The
		// removeRec count is discarded.
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());

		removeRec("deleteByRowid", data);
	}

	/********************************************************************
	/ [機　能] データベース行データ(先頭行)を取得します。
	/ [引　数] FdiFileKeyInfo keyObj ファイルキー
	/          String fr           開始日時FROM
	/          String to           開始日時TO
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectSortByFdiFileKeyInfoPlus(FdiFileKeyInfo keyObj, String fr, String to) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		// LOADNO is optional here, so a null load number leaves the filter to terminal, operation
		// and registration date.
		if (!keyObj.isNull("loadNo")) {
			data.put("LOADNO", keyObj.getLoadNo());
		}
		// fr and to are passed as lower (F) and upper (T) bounds on the start time, unchanged.
		// Continue with selectNextSortByFdiFileKeyInfoPlus.
		data.put("FSTRYMDHM", fr);
		data.put("TSTRYMDHM", to);

		return (FdiTermActInfo)getRec("selectSortByFdiFileKeyInfoPlus", data);
	}

	/********************************************************************
	/ [機　能] データベース行データ(次の行)を取得します。
	/ [引　数] なし
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectNextSortByFdiFileKeyInfoPlus() throws JFTTableException {
		// No parameters; this reads the next row of the last getRec on this object.
		return (FdiTermActInfo)getRecNext();
	}

	/***************************************************
	/ [機　能] マルチ転送のデータベース行データを取得します。
	/ [引　数] FdiFileKeyInfo keyObj ファイルキー
	/          boolean rsnd 再送の場合に'true'
	/ [戻り値] FdiTermActInfo データベース行データ
	/***************************************************/
	public FdiTermActInfo selectMultiTransfer4Update(FdiFileKeyInfo keyObj, boolean rsnd) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		// Only terminal and operation ID come from keyObj; REGYMD and LOADNO are not passed.
		// STRYMDHM is the base class's getSysDate() value, not a value from the key.
		data.put("STRYMDHM", getSysDate());

		FdiTermActInfo rec;
		// rsnd picks the statement: true runs the "_rsndKbn" variant, and false the plain one.
		// Both get the same map.
		if (rsnd) {
			rec = (FdiTermActInfo)getRec("selectMultiTransfer4Update_rsndKbn", data);
		}
		else {
			rec = (FdiTermActInfo)getRec("selectMultiTransfer4Update", data);
		}

		return rec;
	}

	/********************************************************************
	/ [機　能] データベース行データを取得します。(サイクル単位の配信履歴再送・ロック)
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectCycleRetrans4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		// CYCNO is put without an isNull check here, unlike selectByCycNo4Update.
		data.put("CYCNO", obj.getCycNo());
		data.put("CYCMNGYMD", obj.getCycMngYmd());
		// The time filter is getSysDate(), so the same inputs can match different rows at
		// different times.
		data.put("STRYMDHM", getSysDate());

		return (FdiTermActInfo)getRec("selectCycleRetrans4Update", data);
	}

	/********************************************************************
	/ [機　能] データベース行データを取得します。(論理ファイル単位マージ可能ファイル取得・ロック)
	/ [引　数] FdiTermActInfo keyObj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectLogicalMergeable4Update(FdiTermActInfo keyObj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("CYCMNGYMD", keyObj.getCycMngYmd());
		data.put("REGYMD", keyObj.getRegYmd());
		// Matches on the cycle management date and registration key together with the current time
		// from getSysDate().
		data.put("LOADNO", keyObj.getLoadNo());
		data.put("STRYMDHM", getSysDate());

		return (FdiTermActInfo)getRec("selectLogicalMergeable4Update", data);
	}

	/********************************************************************
	/ [機　能] サイクル単位の終了リクエストを取得します。(直近の配信履歴・ロック)
	/ [引　数] FdiTermActInfo obj ファイルキー
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectCycleRecentFinish4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		// Same cycle filters as selectCycleReceive4Update, with no time value; only the statement
		// name differs.
		data.put("CYCNO", obj.getCycNo());
		data.put("CYCMNGYMD", obj.getCycMngYmd());

		return (FdiTermActInfo)getRec("selectCycleRecentFinish4Update", data);
	}

	/********************************************************************
	/ [機　能] サイクル単位の送信履歴を取得します。(直近の配信履歴・ロック)
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectCycleSend4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		// Only terminal and operation IDs come from obj, so its cycle fields play no part in this
		// lookup.
		data.put("STRYMDHM", getSysDate());

		return (FdiTermActInfo)getRec("selectCycleSend4Update", data);
	}

	/********************************************************************
	/ [機　能] サイクル単位の受信履歴を取得します。(直近の配信履歴・ロック)
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] FdiTermActInfo データベース行データ
	/********************************************************************/
	public FdiTermActInfo selectCycleReceive4Update(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("CYCNO", obj.getCycNo());
		data.put("CYCMNGYMD", obj.getCycMngYmd());

		// Same parameters as selectCycleRecentFinish4Update; only the statement name differs.
		return (FdiTermActInfo)getRec("selectCycleReceive4Update", data);
	}

	/********************************************************************
	/ [機　能] 再送区分を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateRsndKbnByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// Only the resend flag is set, for the row with obj's four-part key.
		data.put("SRSNDKBN", obj.getRsndKbn());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateRsndKbnByPk", data);
	}

	/********************************************************************
	/ [機　能] 再送区分、サイクル番号を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateRsndKbnCycNoByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("SRSNDKBN", obj.getRsndKbn());
		// When cycNo is null SCYCNO is absent, so only the resend flag is sent as a SET value.
		if (!obj.isNull("cycNo")) {
			data.put("SCYCNO", obj.getCycNo());
		}
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateRsndKbnCycNoByPk", data);
	}

	/********************************************************************
	/ [機　能] 再送区分、サイクル番号、サイクル管理日付を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateRsndKbnPlusByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("SRSNDKBN", obj.getRsndKbn());
		// Like updateRsndKbnCycNoByPk, but always also sends the cycle management date.
		if (!obj.isNull("cycNo")) {
			data.put("SCYCNO", obj.getCycNo());
		}
		data.put("SCYCMNGYMD", obj.getCycMngYmd());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateRsndKbnPlusByPk", data);
	}

	/********************************************************************
	/ [機　能] サイクル番号が存在するかチェックします。
	/ [引　数] FdiTermActInfo obj 配信管理テーブル
	/ [戻り値] boolean true：存在しない false：存在する
	/********************************************************************/
	public boolean isEmptyByCycNoPlus(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		// Both CYCNO and LOADNO are optional here, so null values widen the match.
		if (!obj.isNull("cycNo")) {
			data.put("CYCNO", obj.getCycNo());
		}
		data.put("CYCMNGYMD", obj.getCycMngYmd());
		data.put("REGYMD", obj.getRegYmd());
		if(!obj.isNull("loadNo")) {
			data.put("LOADNO", obj.getLoadNo());
		}

		// Count inversion: any row found gives false, and none gives true.
		if (getCnt("isEmptyByCycNoPlus", data) > 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/********************************************************************
	/ [機　能] ファイル情報が存在するかチェックします。
	/ [引　数] FdiFileKeyInfo obj ファイルキー
	/          String rsndKbn 再送区分
	/ [戻り値] boolean true：存在しない false：存在する
	/********************************************************************/
	public boolean isEmptyByFileKeyInfoPlus(FdiFileKeyInfo obj, String rsndKbn) throws JFTTableException {
		HashMap data = new HashMap();

		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("REGYMD", obj.getRegYmd());
		data.put("LOADNO", obj.getLoadNo());
		// The resend flag comes from the argument, since FdiFileKeyInfo carries only key fields;
		// LOADNO is put unconditionally.
		data.put("RSNDKBN", rsndKbn);

		// Count 0 gives true (no such file), and a positive count gives false.
		if (getCnt("isEmptyByFileKeyInfoPlus", data) > 0) {
			return false;
		}
		else {
			return true;
		}
	}

	/********************************************************************
	/ [機　能] サイクル番号を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateCycNoByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// With cycNo null the map holds only the W keys, and no SET value is passed to
		// updateCycNoByPk.
		if (!obj.isNull("cycNo")) {
			data.put("SCYCNO", obj.getCycNo());
		}
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateCycNoByPk", data);
	}

	/********************************************************************
	/ [機　能] ファイル状態を更新します。
	/ [引　数] FdiFileKeyInfo obj ファイルキー
	/          String flSts ファイル状態
	/ [戻り値] 実行件数
	/********************************************************************/
	public int updateFlStsByPk(FdiFileKeyInfo obj, String flSts) throws JFTTableException {
		HashMap data = new HashMap();

		// The new file status comes from the flSts argument, and the row is located by the key in
		// obj.
		data.put("SFLSTS", flSts);
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateFlStsByPk", data);
	}

	/****************************************************
	/ [機　能] 開始送信日時、ファイル状態を更新します。
	/ [引　数] FdiTermActInfo obj 変更データ
	/ [戻り値] 実行件数
	/***************************************************/
	public int updateFlStsPlusByPk(FdiTermActInfo obj) throws JFTTableException {
		HashMap data = new HashMap();

		// Sets the start-send time and file status together on the row with obj's file key.
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		data.put("SFLSTS", obj.getFlSts());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());

		return setRec("updateFlStsPlusByPk", data);
	}
}
