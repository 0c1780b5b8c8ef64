/*
 * Maps reads and writes of the JFTFILEMNG table to named queries run by the base table class. Most
 * methods fill a fresh HashMap keyed by column-style names and pass it, with a query name, to
 * getRec, getCnt, addRec, setRec, removeRec or getRecResultSet. Update maps put the new values
 * under S-prefixed keys and the four key columns TERMID, UNYOID, REGYMD and LOADNO under
 * W-prefixed keys. Comma-separated status or ID strings are split into a Vector so one parameter
 * can carry several values. The argument-less Next methods call getRecNext, so they continue a
 * read that an earlier select on the same object opened.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.monitor.info.FMonitorFileMdnInfo;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * Declares no fields of its own, so every method shares only what FdJFTBasicTable holds for this
 * object, including whatever getRecNext continues from.
 */
public class FdJFTFileMngTable extends FdJFTBasicTable {

    /**
     * @param dbConn DB接続オブジェクト。
     * @exception DBException データベース例外。
	 */
    public FdJFTFileMngTable(DBConnection dbConn) throws DBException {
        // The base class gets the table name and the fully qualified name of the info class as a
        // string, so renaming or moving FdiFileMngInfo means updating this literal as well.
        super(dbConn, "JFTFILEMNG", "vic.jft.db.info.FdiFileMngInfo");
	}

	/**
	 * ファイル制御ファイル（FILEMNG）内の全てのフィールドを検索する（全て検索結果）。
	 * @param keyObj キーとなるオブジェクト。
	 * @return 検索結果を格納するオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
    public FdiFileMngInfo selectByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
        // All four key columns go into the map even when a getter returns null; HashMap accepts
        // null values, so the named query decides how a missing key part is treated.
        HashMap data = new HashMap();
        data.put("TERMID", keyObj.getTermId());
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("REGYMD", keyObj.getRegYmd());
        data.put("LOADNO", keyObj.getLoadNo());
		// The cast assumes the base class built the result from the info class named in the
		// constructor, since no class name is passed here.
		return (FdiFileMngInfo)getRec("selectByPk", data);
    }


	/**
	 * ファイル制御ファイル（FILEMNG）内の全てのフィールドを検索する（全て検索結果）。
	 * (DBM専用。)
	 * @param keyObj キーとなるオブジェクト。
	 * @return 検索結果を格納するオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
    public FdiFileMngInfo selectByPkUseTableScan4DBM(FdiFileKeyInfo keyObj) throws JFTTableException {
        // Builds the same four-entry key map as selectByPk; only the query name sent to getRec
        // differs.
        HashMap data = new HashMap();
        data.put("TERMID", keyObj.getTermId());
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("REGYMD", keyObj.getRegYmd());
        data.put("LOADNO", keyObj.getLoadNo());
		return (FdiFileMngInfo)getRec("selectByPkUseTableScan4DBM", data);
    }


	/**
	 * ファイル制御ファイル（FILEMNG）内の全てのフィールドを更新用に検索する（全て検索結果）。
	 * @param keyObj キーとなるオブジェクト。
	 * @return 検索結果を格納するオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
    public FdiFileMngInfo selectByPk4Update(FdiFileKeyInfo keyObj) throws JFTTableException {
        // Same key map as selectByPk, sent under the query name selectByPk4Update.
        HashMap data = new HashMap();
        data.put("TERMID", keyObj.getTermId());
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("REGYMD", keyObj.getRegYmd());
        data.put("LOADNO", keyObj.getLoadNo());
		return (FdiFileMngInfo)getRec("selectByPk4Update", data);
    }


	/**
	 * ファイル制御ファイル（FILEMNG）に指定した情報を挿入する。
	 * @param obj 挿入するデータを格納したオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
    public int insert(FdiFileMngInfo obj) throws JFTTableException {
        // Columns whose value the info object reports as null through isNull are left out of the
        // map entirely rather than stored as null, while plain string columns are always put, even
        // when their getter returns null.
        HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("REGYMD", obj.getRegYmd());
        // LOADNO is optional on insert, unlike in every key-based select and update here, so a row
        // can be added without a caller-supplied load number.
        if (!obj.isNull("loadNo"))
            data.put("LOADNO", obj.getLoadNo());
        // The update count of a new row is always 1, whatever getUpdCnt on the object holds.
        data.put("UPDCNT", Integer.valueOf("1"));
        data.put("FLKBN", obj.getFlKbn());
        data.put("REGHM", obj.getRegHm());
        data.put("GMID", obj.getGmId());
        data.put("SHGMKBN", obj.getShGmKbn());
        data.put("FLSTS", obj.getFlSts());
        data.put("HDSTS", obj.getHdSts());
        data.put("DLTYMDHM", obj.getDltYmdhm());
        data.put("SVYMDH", obj.getSvYmdh());
        data.put("WRNYMD", obj.getWrnYmd());
        data.put("STRYMDHM", obj.getStrYmdhm());
        if (!obj.isNull("strPrrt"))
            data.put("STRPRRT", obj.getStrPrrt());
        data.put("STRDRCKBN", obj.getStrDrcKbn());
        data.put("SNDKBN", obj.getSndKbn());
        if (!obj.isNull("maxRetryCnt"))
            data.put("MAXRETRYCNT", (int)obj.getMaxRetryCnt());
        data.put("FLPRTKBN", obj.getFlPrtKbn());
        data.put("FLEXPKBN", obj.getFlExpKbn());
        data.put("HMRGKBN", obj.getHMrgKbn());
        data.put("HMRGMTH", obj.getHMrgMth());
        data.put("PHSFLNM", obj.getPhsFlNm());
        if (!obj.isNull("mrgFlCnt"))
            data.put("MRGFLCNT", obj.getMrgFlCnt());
        if (!obj.isNull("phsRecCnt"))
            data.put("PHSRECCNT", obj.getPhsRecCnt());
        if (!obj.isNull("dRecCnt"))
            data.put("DRECCNT", obj.getDRecCnt());
        if (!obj.isNull("prtRecSum"))
            data.put("PRTRECSUM", obj.getPrtRecSum());
        if (!obj.isNull("flSize"))
            data.put("FLSIZE", obj.getFlSize());
        if (!obj.isNull("hCnt"))
            data.put("HCNT", obj.getHCnt());
        if (!obj.isNull("retryLCnt"))
            data.put("RETRYLCNT", obj.getRetryLCnt());
        if (!obj.isNull("cmLTxtSum"))
            data.put("CMLTXTSUM", obj.getCmLTxtSum());
        data.put("STRYMDHMS", obj.getStrYmdhms());
        data.put("ENDYMDHMS", obj.getEndYmdhms());
        data.put("GMYMD", obj.getGmYmd());
        if (!obj.isNull("smNo"))
            data.put("SMNO", obj.getSmNo());
        data.put("ENDCD", obj.getEndCd());
        data.put("STERMID", obj.getSTermId());
        data.put("SUNYOID", obj.getSUnyoId());
        data.put("SREGYMD", obj.getSRegYmd());
        if (!obj.isNull("sLoadNo"))
            data.put("SLOADNO", obj.getSLoadNo());
        data.put("USRTERMID", obj.getUsrTermId());
        data.put("USRSPHSFLNM", obj.getUsrSPhsFlNm());
        data.put("USRINFO", obj.getUsrInfo());
        data.put("ERRINFO", obj.getErrInfo());
        data.put("SENDFLNM", obj.getSendFlNm());
        if (!obj.isNull("cycNo"))
            data.put("CYCNO", obj.getCycNo());
        data.put("CYCMNGYMD", obj.getCycMngYmd());
        if (!obj.isNull("strTxtNo"))
            data.put("STRTXTNO", obj.getStrTxtNo());
        if (!obj.isNull("endTxtNo"))
            data.put("ENDTXTNO", obj.getEndTxtNo());
        if (!obj.isNull("fromTxtNo"))
            data.put("FROMTXTNO", obj.getFromTxtNo());
        if (!obj.isNull("toTxtNo"))
            data.put("TOTXTNO", obj.getToTxtNo());
        if (!obj.isNull("MinFrom"))
            data.put("MINFROM", obj.getMinFrom());
        data.put("JOBCHNSTS", obj.getJobChnSts());
        data.put("FILENAME", obj.getFileName());
		// Hands back the int from addRec, which the caller can use as the insert count.
		return addRec("insert", data);
    }


	/**
	 * ファイル制御ファイル（FILEMNG）に指定したキーのフィールドを削除する。
	 * @param keyObj キーとなるオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
    public int deleteByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
        // Keys are taken from an FdiFileKeyInfo, so any object exposing the four key getters can
        // drive a delete.
        HashMap data = new HashMap();
        data.put("TERMID", keyObj.getTermId());
        data.put("UNYOID", keyObj.getUnyoId());
        data.put("REGYMD", keyObj.getRegYmd());
        data.put("LOADNO", keyObj.getLoadNo());
		// Returns the int from removeRec; deleteByRowid runs a different query and discards that
		// value.
		return removeRec("deleteByPk", data);
    }


	/**
	 * ファイル制御ファイル（FILEMNG）のフィールドを更新する。<br>
	 * キーで指定した条件（ユニーク条件）を使用して更新する。
	 * 更新行数をチェックしない。
	 * @param obj 更新に使用するオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
    public void updateByRowid(FdiFileMngInfo obj) throws JFTTableException {
        // Every S key carries a new value for a column and every W key carries the key that picks
        // the row. For example, column FLSTS becomes SFLSTS and the key column TERMID becomes
        // WTERMID.
        HashMap data = new HashMap();
        // STERMID here means the new TERMID value, while insert uses the same string STERMID for a
        // different column; the meaning of a key depends on which query reads the map.
        data.put("STERMID", obj.getTermId());
        data.put("SUNYOID", obj.getUnyoId());
        data.put("SREGYMD", obj.getRegYmd());
        data.put("SLOADNO", obj.getLoadNo());
        data.put("SUPDCNT", obj.getUpdCnt());
        data.put("SFLKBN", obj.getFlKbn());
        data.put("SREGHM", obj.getRegHm());
        data.put("SGMID", obj.getGmId());
        data.put("SSHGMKBN", obj.getShGmKbn());
        data.put("SFLSTS", obj.getFlSts());
        data.put("SHDSTS", obj.getHdSts());
        data.put("SDLTYMDHM", obj.getDltYmdhm());
        data.put("SSVYMDH", obj.getSvYmdh());
        data.put("SWRNYMD", obj.getWrnYmd());
        data.put("SSTRYMDHM", obj.getStrYmdhm());
        // Only a few numeric fields are gated by isNull here; others such as PHSRECCNT and FLSIZE
        // are put even when unset, so the named query receives whatever the getter returns.
        if (!obj.isNull("strPrrt"))
            data.put("SSTRPRRT", obj.getStrPrrt());
        data.put("SSTRDRCKBN", obj.getStrDrcKbn());
        data.put("SSNDKBN", obj.getSndKbn());
        if (!obj.isNull("maxRetryCnt"))
            data.put("SMAXRETRYCNT", obj.getMaxRetryCnt());
        data.put("SFLPRTKBN", obj.getFlPrtKbn());
        data.put("SFLEXPKBN", obj.getFlExpKbn());
        data.put("SHMRGKBN", obj.getHMrgKbn());
        data.put("SHMRGMTH", obj.getHMrgMth());
        data.put("SPHSFLNM", obj.getPhsFlNm());
        if (!obj.isNull("mrgFlCnt"))
            data.put("SMRGFLCNT", obj.getMrgFlCnt());
        data.put("SPHSRECCNT", obj.getPhsRecCnt());
        data.put("SDRECCNT", obj.getDRecCnt());
        data.put("SPRTRECSUM", obj.getPrtRecSum());
        data.put("SFLSIZE", obj.getFlSize());
        if (!obj.isNull("hCnt"))
            data.put("SHCNT", obj.getHCnt());
        if (!obj.isNull("retryLCnt"))
            data.put("SRETRYLCNT", obj.getRetryLCnt());
        data.put("SCMLTXTSUM", obj.getCmLTxtSum());
        data.put("SSTRYMDHMS", obj.getStrYmdhms());
        data.put("SENDYMDHMS", obj.getEndYmdhms());
        data.put("SGMYMD", obj.getGmYmd());
        if (!obj.isNull("smNo"))
            data.put("SSMNO", obj.getSmNo());
        data.put("SENDCD", obj.getEndCd());
        // Prefixing the STERMID column gives SSTERMID; likewise ENDYMDHMS becomes SENDYMDHMS and
        // ENDTXTNO becomes SENDTXTNO, which share their first letters with SENDCD and SENDFLNM.
        data.put("SSTERMID", obj.getSTermId());
        data.put("SSUNYOID", obj.getSUnyoId());
        data.put("SSREGYMD", obj.getSRegYmd());
        data.put("SSLOADNO", obj.getSLoadNo());
        data.put("SUSRTERMID", obj.getUsrTermId());
        data.put("SUSRSPHSFLNM", obj.getUsrSPhsFlNm());
        data.put("SUSRINFO", obj.getUsrInfo());
        data.put("SERRINFO", obj.getErrInfo());
        data.put("SSENDFLNM", obj.getSendFlNm());
        data.put("SCYCNO", obj.getCycNo());
        data.put("SCYCMNGYMD", obj.getCycMngYmd());
        data.put("SSTRTXTNO", obj.getStrTxtNo());
        data.put("SENDTXTNO", obj.getEndTxtNo());
        data.put("SFROMTXTNO", obj.getFromTxtNo());
        data.put("STOTXTNO", obj.getToTxtNo());
        data.put("SMINFROM", obj.getMinFrom());
        data.put("SJOBCHNSTS", obj.getJobChnSts());
        data.put("SFILENAME", obj.getFileName());
        // SRSLT and SDETAIL are written by this full update too, so calling it with an object read
        // without those fields can overwrite values set by updateRsltDetailByPk.
        data.put("SRSLT", obj.getRslt());
        data.put("SDETAIL", obj.getDetail());
        // The W keys come from the same getters as STERMID to SLOADNO, so this query writes the
        // key columns back with the values that also select the row.
        data.put("WTERMID", obj.getTermId());
        data.put("WUNYOID", obj.getUnyoId());
        data.put("WREGYMD", obj.getRegYmd());
        data.put("WLOADNO", obj.getLoadNo());
        // DWNLCNT and LSTDWNLYMDHMS carry no S prefix, unlike every other new value in this map.
        data.put("DWNLCNT", obj.getDwnlCnt());
        data.put("LSTDWNLYMDHMS", obj.getLstDwnlYmdHms());
		// The count from setRec is dropped, so a caller gets no sign whether any row matched the
		// key.
		setRec("updateByRowid", data);
    }

	/**
	 * ファイル制御ファイル（FILEMNG）内のファイルキーを検索する。
	 * selectFdiFileKeyInfoNextと対になつて使用する。
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileKeyInfo selectFdiFileKeyInfo() throws JFTTableException {
        // The map is empty, so the result set is fixed entirely by the named query; this call must
        // precede selectFdiFileKeyInfoNext.
        HashMap data = new HashMap();
		return (FdiFileKeyInfo)getRec("selectFdiFileKeyInfo", data);
    }


	/**
	 * ファイル制御ファイル（FILEMNG）内の次のファイルキーを取得する。
	 * この直前に、selectFdiFileKeyInfoを実行しなければならない。<br>
 	 * selectFdiFileKeyInfoと対になつて使用する。
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileKeyInfo selectFdiFileKeyInfoNext() throws JFTTableException {
		// Takes no query name or parameters, so the rows it walks are those opened by the last
		// getRec on this object.
		return (FdiFileKeyInfo)getRecNext();
    }


	/**
	 * ファイル制御ファイルを条件で更新する。<br>
	 * <li>ファイルステータス、保存日時、開始日時、終了日時を更新。
	 * @param obj : 取り込み条件
	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateSvYmdhPlusByPk(FdiFileMngInfo obj) throws JFTTableException {
		// Writes four columns by key; the W entries come from the same object whose status and
		// timestamps are written.
		HashMap data = new HashMap();
		data.put("SFLSTS", obj.getFlSts());
		data.put("SSVYMDH", obj.getSvYmdh());
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SENDYMDHMS", obj.getEndYmdhms());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		// Returns the setRec count, so zero means no row had this key.
		return setRec("updateSvYmdhPlusByPk", data);
	}

	/**
	 * ファイル制御ファイルを条件で更新する。<br>
	 * <li>ジョブチェーンステータスを更新。
	 * @param obj : 取り込み条件
	 * @param jobSts : ジョブチェーンステータス
	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateJobChStsByPk(FdiFileKeyInfo obj, String jobSts) throws JFTTableException {
		// jobSts is sent as one string, not split on commas as in
		// selectMonitorFileMngInfoGrIdPlus.
		HashMap data = new HashMap();
		data.put("SJOBCHNSTS", jobSts);
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateJobChStsByPk", data);
	}

	/**
	 * ファイルステータスを更新する。<br>
	 * @param obj 更新時に使用するオブジェクト。
 	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateFlStsByPk(FdiFileMngInfo obj) throws JFTTableException {
		// The narrowest status write: only SFLSTS plus the four W key entries.
		HashMap data = new HashMap();
		data.put("SFLSTS", obj.getFlSts());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateFlStsByPk", data);
	}

	/**
	 * ファイル転送開始時に、ファイルステータス、MINFROM、開始ＴＸＴ番号を更新する。
	 * @param info ファイル制御マスタへの更新時に使用するオブジェクト。
 	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateStartFileTransferByPk(FdiFileMngInfo info) throws JFTTableException {
		// Sets the status, MINFROM and the start text number in one statement, so those three
		// change together for the keyed row.
		HashMap data = new HashMap();
		data.put("SFLSTS", info.getFlSts());
		data.put("SMINFROM", info.getMinFrom());
		data.put("SSTRTXTNO", info.getStrTxtNo());
		data.put("WTERMID", info.getTermId());
		data.put("WUNYOID", info.getUnyoId());
		data.put("WREGYMD", info.getRegYmd());
		data.put("WLOADNO", info.getLoadNo());
		return setRec("updateStartFileTransferByPk", data);
	}

	/**
	 * ファイル制御ファイルからTopのレコードを取得し、そのキーで更新用に再検索する。<br>
 	 * @param obj : 検索条件
	 * @return FdiFileMngInfo 検索結果を格納したオブジェクト
	 * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectTopByTermIdPlus4Update(FdiFileMngInfo obj) throws JFTTableException{
		// Runs two queries: a sub-select finds the top matching row, then the full row is re-read
		// by its four key columns under a second query name.
		HashMap data =new HashMap();
		data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
		data.put("FLKBN", obj.getFlKbn());
		data.put("HDSTS", obj.getHdSts());
		data.put("HMRGKBN", obj.getHMrgKbn());
		// A null status list is stored as null under FLSTS, leaving the named query to decide how
		// a missing list is handled.
		if (obj.getFlSts() != null) {
			Vector v = new Vector();
			// A value such as "10,20" yields a Vector of "10" and "20"; an empty token between
			// commas is skipped, so "10,,20" yields the same two entries.
			StringTokenizer st = new StringTokenizer(obj.getFlSts(), ",");
			// The first token is read without a hasMoreTokens check, so an empty string, or one
			// made only of commas, makes nextToken throw NoSuchElementException.
			v.add(st.nextToken());
			while(st.hasMoreTokens()){
				v.add(st.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", obj.getFlSts());
		}

		// Only the key columns of this row are used afterwards; its other fields are discarded.
		FdiFileMngInfo info = (FdiFileMngInfo)getRec("selectTopByTermIdPlus4Update_subSelect", data);
		// A null from the sub-select ends the method with null, and the second query never runs.
		if (info == null) {
			return null;
		} else {
			// The map is cleared and reused, so none of the filter entries from the sub-select
			// reach the main query.
			data.clear();
			data.put("TERMID", info.getTermId());
			data.put("UNYOID", info.getUnyoId());
			data.put("REGYMD", info.getRegYmd());
			data.put("LOADNO", info.getLoadNo());
			// The second read uses the exact four-column key just found, so it targets one row.
			return (FdiFileMngInfo)getRec("selectTopByTermIdPlus4Update_Main", data);
		}
	}
	/**
	 * ファイル制御ファイルからTopのレコードを取得する。
 	 * @param obj : 検索条件
	 * @return FdiFileMngInfo 検索結果を格納したオブジェクト
	 * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectTopByTermIdPlus(FdiFileMngInfo obj) throws JFTTableException{
		// Same filter map as selectTopByTermIdPlus4Update, but a single getRec returns the row
		// with no re-read by key.
		HashMap data =new HashMap();
		data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
		data.put("FLKBN", obj.getFlKbn());
		data.put("HDSTS", obj.getHdSts());
		data.put("HMRGKBN", obj.getHMrgKbn());
		if (obj.getFlSts() != null) {
			Vector v = new Vector();
			StringTokenizer st = new StringTokenizer(obj.getFlSts(), ",");
			v.add(st.nextToken());
			while(st.hasMoreTokens()){
				v.add(st.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", obj.getFlSts());
		}
		// Returns whatever the one query yields, null included.
		return (FdiFileMngInfo)getRec("selectTopByTermIdPlus", data);
	}

	/**
	 * ファイル制御ファイルから、STRYMDHMを条件にTopのレコードを取得し、
	 * そのキーで再検索する。<br>
 	 * @param obj : 検索条件
	 * @return FdiFileMngInfo 検索結果を格納したオブジェクト
	 * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectTopByTermIdStrymd(FdiFileMngInfo obj) throws JFTTableException{
		// Like selectTopByTermIdPlus4Update with STRYMDHM added to the filter.
		HashMap data =new HashMap();
		data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
		data.put("FLKBN", obj.getFlKbn());
		data.put("HDSTS", obj.getHdSts());
		data.put("HMRGKBN", obj.getHMrgKbn());
		data.put("STRYMDHM", obj.getStrYmdhm());
		if (obj.getFlSts() != null) {
			Vector v = new Vector();
			StringTokenizer st = new StringTokenizer(obj.getFlSts(), ",");
			v.add(st.nextToken());
			while(st.hasMoreTokens()){
				v.add(st.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", obj.getFlSts());
		}
		// A null sub-select result returns early, so the main query only ever sees a key taken
		// from an existing row.
		FdiFileMngInfo info = (FdiFileMngInfo) getRec("selectTopByTermIdStrymd_subSelect", data);
		if (info == null) {
			return null;
		}
		data.clear();
		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());
		// Uses the query named selectTopByTermIdPlus_Main, the same one selectTopByTermIdPlusPast
		// uses, not the _Main query of the 4Update variant.
		return (FdiFileMngInfo)getRec("selectTopByTermIdPlus_Main", data);
	}

	/**
	 * ファイル制御ファイルから、STRYMDHMを条件に過去のレコードからTopのレコードを取得し、
	 * そのキーで再検索する。<br>
 	 * @param obj : 検索条件
	 * @return FdiFileMngInfo 検索結果を格納したオブジェクト
	 * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectTopByTermIdPlusPast(FdiFileMngInfo obj) throws JFTTableException{
		// The filter map matches selectTopByTermIdStrymd; only the sub-select query name differs.
		HashMap data =new HashMap();
		data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
		data.put("FLKBN", obj.getFlKbn());
		data.put("HDSTS", obj.getHdSts());
		data.put("HMRGKBN", obj.getHMrgKbn());
		data.put("STRYMDHM", obj.getStrYmdhm());
		if (obj.getFlSts() != null) {
			Vector v = new Vector();
			StringTokenizer st = new StringTokenizer(obj.getFlSts(), ",");
			v.add(st.nextToken());
			while(st.hasMoreTokens()){
				v.add(st.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", obj.getFlSts());
		}
		// selectByTermIdPlusPast runs this same sub-select but returns its row without the second
		// read.
		FdiFileMngInfo info = (FdiFileMngInfo) getRec("selectTopByTermIdPlusPast_subSelect", data);
		if (info == null){
			return null;
		}
		data.clear();
		data.put("TERMID", info.getTermId());
		data.put("UNYOID", info.getUnyoId());
		data.put("REGYMD", info.getRegYmd());
		data.put("LOADNO", info.getLoadNo());
		return (FdiFileMngInfo)getRec("selectTopByTermIdPlus_Main", data);
	}

    /**
	 * ファイル制御ファイルの特定の端末・ファイル区分(送／受)のデータが存在しない場合、<br>
	 * 対象データは無いので true を返す。<br>
     * @param obj 検索条件を含むオブジェクト。
     * @return boolean 対象データの存無。(存 : false/無 : true)
 	 * @exception JFTTableException データベース例外。
     */
	public boolean isEmptyByTermIdPlus(FdiFileMngInfo obj) throws JFTTableException {
		// Here FLSTS goes in as one string while FLKBN is split on commas, the reverse of the
		// top-record selects.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
		data.put("FLSTS", obj.getFlSts());
		// FLKBNはカンマ区切りで複数指定の場合がある
		if (obj.getFlKbn() != null) {
			Vector v = new Vector();
			StringTokenizer st = new StringTokenizer(obj.getFlKbn(), ",");
			// As in the other splits, an empty or commas-only FLKBN throws NoSuchElementException
			// before any query runs.
			v.add(st.nextToken());
			while(st.hasMoreTokens()){
				v.add(st.nextToken());
			}
			data.put("FLKBN", v);
		} else {
			data.put("FLKBN", obj.getFlKbn());
		}
		// Any positive count means at least one row matched, so the method returns false; a count
		// of zero returns true.
		if (getCnt("isEmptyByTermIdPlus", data) > 0) {
			return false;
		}
		return true;
	}

    /**
	 * 指定したファイルキーのデータが存在しない場合、<br>
	 * 対象データは無いので true を返す。<br>
     * @param obj ファイル制御マスタのキー情報
     * @return boolean 対象データの存無。(存 : false/無 : true)
 	 * @exception JFTTableException データベース例外。
     */
	public boolean isEmptyByFileKeyInfo(FdiFileKeyInfo obj) throws JFTTableException {
		// Counts rows matching all four key columns; the order of puts does not matter to a
		// HashMap.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("LOADNO", obj.getLoadNo());
		data.put("REGYMD", obj.getRegYmd());
		if (getCnt("isEmptyByFileKeyInfo", data) > 0) {
			return false;
		}
		return true;
	}

    /**
	 * ファイル制御ファイルの特定のファイル番号を使用するデータが存在するかの確認。<br>
	 * 送信ファイルのファイル番号の重複の確認を行う。
     * @param obj 検索対象ファイル番号を含むオブジェクト。
     * @return boolean 対象データの存無。(存 : false/無 : true)
 	 * @exception JFTTableException データベース例外。
     */
	public boolean isEmptyByCycNo(FdiFileMngInfo obj) throws JFTTableException {
		// Checks whether a cycle number is already used for this terminal, operation ID, load
		// number and cycle date.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
		data.put("LOADNO", obj.getLoadNo());
		// HDSTS is fixed to "1" here and cannot be changed by the caller.
		data.put("HDSTS", "1");
		// The null check uses getCycNoByString, but the stored value comes from getCycNo; when the
		// string form is null, CYCNO is left out of the map.
		if (obj.getCycNoByString() != null) {
			data.put("CYCNO", obj.getCycNo());
		}
		data.put("CYCMNGYMD", obj.getCycMngYmd());
		if (getCnt("isEmptyByCycNo", data) > 0) {
			return false;
		} else {
			return true;
		}
	}

    /**
	 * ファイル番号・ファイルステータスに一致するデータが存在しない場合、<br>
	 * 対象データは無いので true を返す。<br>
     * @param obj 検索対象ファイル番号を含むオブジェクト。
     * @param flSts ファイルステータス(カンマ区切りで複数指定可)。
     * @return boolean 対象データの存無。(存 : false/無 : true)
 	 * @exception JFTTableException データベース例外。
     */
	public boolean isEmptyByCycNoFileKeyInfo(FdiFileMngInfo obj, String flSts) throws JFTTableException {
		// Same cycle-number filter as isEmptyByCycNo, plus a status list taken from the flSts
		// argument rather than from obj.
		HashMap data = new HashMap();
		data.put("UNYOID", obj.getUnyoId());
		data.put("TERMID", obj.getTermId());
		data.put("LOADNO", obj.getLoadNo());
		if (obj.getCycNoByString() != null) {
			data.put("CYCNO", obj.getCycNo());
		}
		data.put("CYCMNGYMD", obj.getCycMngYmd());
		data.put("HDSTS", "1");
		// flSts such as "1,2" becomes a two-entry Vector; a null flSts is put as null, and an
		// empty string throws before the count.
		if (flSts != null) {
			Vector v = new Vector();
			StringTokenizer token = new StringTokenizer(flSts, ",");
			v.add(token.nextToken());
			while(token.hasMoreTokens()){
				v.add(token.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", flSts);
		}
		if (getCnt("isEmptyByCycNoFileKeyInfo", data) > 0) {
			return false;
		}
		return true;
	}

    /**
	 * 指定したファイルキーを元ファイルキーとして持つデータが存在しない場合、<br>
	 * 対象データは無いので true を返す。<br>
     * @param obj 元ファイルのキー情報
     * @return boolean 対象データの存無。(存 : false/無 : true)
 	 * @exception JFTTableException データベース例外。
     */
	public boolean isEmptyByMotoFileKeyInfo(FdiFileKeyInfo obj) throws JFTTableException {
		// The key values are sent under S-prefixed names, matching the STERMID to SLOADNO columns
		// written by insert, so rows that point back to this key are counted.
		HashMap data = new HashMap();
		data.put("STERMID", obj.getTermId());
		data.put("SUNYOID", obj.getUnyoId());
		data.put("SLOADNO", obj.getLoadNo());
		data.put("SREGYMD", obj.getRegYmd());
		if (getCnt("isEmptyByMotoFileKeyInfo", data) > 0) {
			return false;
		}
		return true;
	}

	/**
	 * ファイル制御ファイル（FILEMNG）のフィールドを削除する。<br>
	 * キーで指定した条件（ユニーク条件）を使用して削除する。
	 * @param obj 削除に使用するオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
	public void deleteByRowid(FdiFileMngInfo obj) throws JFTTableException {
		// Builds plain key entries without the W prefix used by updates, and drops the removeRec
		// result, unlike deleteByPk.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("REGYMD", obj.getRegYmd());
        data.put("LOADNO", obj.getLoadNo());
		removeRec("deleteByRowid", data);
	}

	/**
	 * フィールドを読み取る。読み取り条件は次のとおり。<br>
	 * ・端末番号TERMID = キーの端末番号TERMID<br>
	 * ・運用番号UNYOID = キーの運用番号UNYOID<br>
	 * ・登録年月日REGYMD = キーの登録年月日<br>
	 * ・ロード番号LOADNO = キーのロード番号LOADNO(指定がある場合)<br>
	 * ・開始日時の範囲：fr、to<br>
	 * @param keyObj キーとなるオブジェクト。
	 * @param fr 開始日時の範囲の開始。
	 * @param to 開始日時の範囲の終了。
	 * @return 検索結果を格納するオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectSortByFdiFileKeyInfoPlus(FdiFileKeyInfo keyObj, String fr, String to) throws JFTTableException {
		// The start-time range goes in as two strings, FSTRYMDHM and TSTRYMDHM, so they must use
		// the format the STRYMDHM column holds.
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		// When loadNo is null, LOADNO is left out of the map, so the query can match any load
		// number for the rest of the key.
		if (!keyObj.isNull("loadNo")) {
			data.put("LOADNO", keyObj.getLoadNo());
		}
		data.put("FSTRYMDHM", fr);
		data.put("TSTRYMDHM", to);
		// Opens the read that selectNextSortByFdiFileKeyInfoPlus continues.
		return (FdiFileMngInfo)getRec("selectSortByFdiFileKeyInfoPlus", data);
	}

	/**
	 * ファイル制御ファイルの次のフィールドを読み取る。<br>
	 * selectSortByFdiFileKeyInfoPlusと対になつて使用する。<br>
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectNextSortByFdiFileKeyInfoPlus() throws JFTTableException {
		// Must follow selectSortByFdiFileKeyInfoPlus on the same object, since getRecNext takes no
		// query of its own.
		return (FdiFileMngInfo)getRecNext();
	}

	/**
	 * ファイル制御ファイル（FILEMNG）内の全てのフィールドを検索する（ファイル区分指定あり）。
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectByTermIdPlus(FdiFileMngInfo obj) throws JFTTableException {
		// FLSTS is passed as one string without comma splitting, unlike the top-record selects.
		HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("FLKBN", obj.getFlKbn());
        data.put("FLSTS", obj.getFlSts());
        data.put("HDSTS", obj.getHdSts());
        return (FdiFileMngInfo)getRec("selectByTermIdPlus", data);
    }

	/**
	 * ファイル制御ファイル（FILEMNG）内の全てのフィールドを更新用に検索する（ファイル区分指定あり）。
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectByTermIdPlus4Update(FdiFileMngInfo obj) throws JFTTableException {
		// Same map as selectByTermIdPlus; selectNextByTermIdPlus4Update continues the rows this
		// call opens.
		HashMap data = new HashMap();
		data.put("TERMID", obj.getTermId());
		data.put("UNYOID", obj.getUnyoId());
		data.put("FLKBN", obj.getFlKbn());
		data.put("FLSTS", obj.getFlSts());
		data.put("HDSTS", obj.getHdSts());
		return (FdiFileMngInfo)getRec("selectByTermIdPlus4Update", data);
	}

	/**
	 * ファイル制御ファイル（FILEMNG）を端末番号・運用番号で検索する。<br>
	 * 検索結果が0件の場合は、trueを返却する。
     * @exception JFTTableException データベース例外。
	 */
	public boolean isExpandableHLInfo(FdiFileKeyInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
        data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());

		// Treats a null getRec result as no matching row and returns true; any row makes it false.
		// Only TERMID and UNYOID are sent, so REGYMD and LOADNO on obj are ignored.
		if (getRec("isExpandableHLInfo", data) == null) {
			return true;
		}
		return false;
	}

	/**
	 * selectByTermIdPlus4Updateの次のレコードを取得する。
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectNextByTermIdPlus4Update() throws JFTTableException {
		// Continues the read opened by selectByTermIdPlus4Update on the same object.
		return (FdiFileMngInfo)getRecNext();
	}

	/**
	 * ファイル制御ファイルを条件で更新する。<br>
	 * <li>ファイルステータス、保存日時、警告日、開始日時を更新。
	 * <li>件数系は指定がある項目のみ更新。
	 * @param obj : 取り込み条件
	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateStrYmdhmPlusByPk(FdiFileMngInfo obj) throws JFTTableException {
		// Status and dates are always written, while counts are written only when isNull reports
		// them set, so unset counts keep their stored values.
		HashMap data = new HashMap();
		data.put("SFLSTS", obj.getFlSts());
		data.put("SSVYMDH", obj.getSvYmdh());
		data.put("SWRNYMD", obj.getWrnYmd());
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		if ( !obj.isNull("strPrrt") ) {
			data.put("SSTRPRRT", obj.getStrPrrt());
		}
		if ( !obj.isNull("mrgFlCnt") ) {
			// The cast makes the map hold a long for SMRGFLCNT, whereas insert puts the getter's
			// value as is.
			data.put("SMRGFLCNT", (long)obj.getMrgFlCnt());
		}
		if ( !obj.isNull("phsRecCnt") ) {
			data.put("SPHSRECCNT", obj.getPhsRecCnt());
		}
		if ( !obj.isNull("dRecCnt") ) {
			data.put("SDRECCNT", obj.getDRecCnt());
		}
		if ( !obj.isNull("prtRecSum") ) {
			data.put("SPRTRECSUM", obj.getPrtRecSum());
		}
		if ( !obj.isNull("flSize") ) {
			data.put("SFLSIZE", obj.getFlSize());
		}
		if ( !obj.isNull("retryLCnt") ) {
			data.put("SRETRYLCNT", obj.getRetryLCnt());
		}
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateStrYmdhmPlusByPk", data);
	}

	/**
	 * ファイル制御ファイルを条件で更新する。<br>
	 * <li>ファイルステータス、ユーザ情報、ファイル番号などを更新。
	 * @param obj : 取り込み条件
	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateFlStsPlusByPk(FdiFileMngInfo obj) throws JFTTableException {
		// SCYCNO is added only when cycNo is set, while SCYCMNGYMD is always put, even as null.
		HashMap data = new HashMap();
		data.put("SFLSTS", obj.getFlSts());
		data.put("SSVYMDH", obj.getSvYmdh());
		data.put("SWRNYMD", obj.getWrnYmd());
		data.put("SSTRYMDHM", obj.getStrYmdhm());
		if ( !obj.isNull("strPrrt") ) {
			data.put("SSTRPRRT", obj.getStrPrrt());
		}
		if ( !obj.isNull("retryLCnt") ) {
			data.put("SRETRYLCNT", obj.getRetryLCnt());
		}
		data.put("SUSRTERMID", obj.getUsrTermId());
		data.put("SUSRSPHSFLNM", obj.getUsrSPhsFlNm());
		data.put("SUSRINFO", obj.getUsrInfo());
		if ( !obj.isNull("cycNo") ) {
			data.put("SCYCNO", obj.getCycNo());
		}
		data.put("SCYCMNGYMD", obj.getCycMngYmd());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateFlStsPlusByPk", data);
	}

	/**
	 * 本日0時から現在時刻までの結果を取得する。
	 * @param keyObj ファイルキー
 	 * @return 検索結果を格納したオブジェクト。
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectTodaysResult(FdiFileKeyInfo keyObj) throws JFTTableException {
		// Builds the day's range from the clock at call time; the two time strings are read
		// separately, so they can straddle a second or a midnight.
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
   		data.put("UNYOID", keyObj.getUnyoId());
		// Appending six zeros to an 8-character yyyyMMdd date gives a 14-character value in the
		// same layout as the yyyyMMddHHmmss CURRTIME, so both bounds compare the same way.
		data.put("TODAY000000", DateTimeObject.getCurrentString("yyyyMMdd") + "000000");
		data.put("CURRTIME", DateTimeObject.getCurrentString("yyyyMMddHHmmss"));
		return (FdiFileMngInfo)getRec("selectTodaysResult", data);
	}

	/**
	 * ゲートウェイID(配下)検索時に使用する。
	 */
	public FdiFileMngInfo selectByGmIdPlus4Update(FdiFileMngInfo obj, String flSts) throws JFTTableException {
		// Filters by GMID, STRDRCKBN and HDSTS from obj, and takes the status list from the
		// separate flSts argument instead of obj.getFlSts.
		HashMap data = new HashMap();
		data.put("GMID", obj.getGmId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("HDSTS", obj.getHdSts());
		// FLSTSはカンマ区切りで複数指定の場合がある
		if (flSts != null) {
			Vector v = new Vector();
			StringTokenizer token = new StringTokenizer(flSts, ",");
			v.add(token.nextToken());
			while(token.hasMoreTokens()){
				v.add(token.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", flSts);
		}
		// Returns one row; further rows of this read can be fetched with selectNext.
		return (FdiFileMngInfo)getRec("selectByGmIdPlus4Update", data);
	}

	/**
	 * ゲートウェイID(配下)検索時に使用する。
	 */
	public FdiFileMngInfo selectByGmIdCycNoPlus4Update(FdiFileMngInfo obj, String flSts) throws JFTTableException {
		// Unlike selectByGmIdPlus4Update, this filters by SHGMKBN rather than STRDRCKBN and HDSTS.
		HashMap data = new HashMap();
		data.put("GMID", obj.getGmId());
		data.put("SHGMKBN", obj.getShGmKbn());
		// FLSTSはカンマ区切りで複数指定の場合がある
		if (flSts != null) {
			Vector v = new Vector();
			StringTokenizer token = new StringTokenizer(flSts, ",");
			v.add(token.nextToken());
			while(token.hasMoreTokens()){
				v.add(token.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", flSts);
		}
		return (FdiFileMngInfo)getRec("selectByGmIdCycNoPlus4Update", data);
	}

	/**
	 * ファイル制御ファイルのデータステータスを更新する。
	 * @param obj : 取り込み対処のオブジェクト
	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateHdStsPlusByPk(FdiFileMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		data.put("SHDSTS", obj.getHdSts());
		// The query name is chosen from HDSTS, because the two cases need maps with different
		// entries.
		String qName = null;
		//削除(3)の場合は、削除日時と保存日時も更新する。
		if ("3".equals(obj.getHdSts())){
			// The deletion time is the current clock as a 12-character yyyyMMddHHmm string, not a
			// value from obj.
			data.put("SDLTYMDHM", DateTimeObject.getCurrentString("yyyyMMddHHmm"));
			data.put("SSVYMDH", obj.getSvYmdh());
			qName = "updateHdStsPlusByPk_Delete";
		}else{
			// For any other status only SHDSTS and the key go in, so the deletion and save
			// timestamps are left untouched.
			qName = "updateHdStsPlusByPk_NotDelete";
		}
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec(qName, data);
	}

    /**
	 * ファイル制御ファイルを更新する。<br>
	 * <li>日付変更のためのリセットを行う。
	 * @param obj : 取り込み条件
	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateForResetDayChgByPk(FdiFileMngInfo obj) throws JFTTableException {
		// The map holds only the four W key entries, so every value this update writes is fixed
		// inside the named query.
		HashMap data = new HashMap();
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateForResetDayChgByPk", data);
	}

	/**
   	 * ファイル制御ファイルを条件で更新する。<br>
	 * <li>CYCNO の指定があるファイルは、CYCNO、CYCMNGYMDの変更を行う。</li>
	 * <li>CYCNOの指定がない場合は CYCMNGYMDの変更のみを行う。</li>
 	 * @param obj : 取り込み条件
	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateCycleByPk(FdiFileMngInfo obj) throws JFTTableException {
		HashMap data = new HashMap();
		// Without cycNo the map lacks SCYCNO, and the query named updateCycleByPk changes only
		// CYCMNGYMD.
		if ( !obj.isNull("cycNo"))
            data.put("SCYCNO", obj.getCycNo());
		data.put("SCYCMNGYMD", obj.getCycMngYmd());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateCycleByPk", data);
	}

	/**
	 * 次のフィールドを読み取る。<br>
     * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectNext() throws JFTTableException {
		// Continues whichever read this object opened last, such as selectByGmIdPlus4Update or
		// selectByGmIdCycNoPlus4Update.
		return (FdiFileMngInfo)getRecNext();
    }

	/**
	 * ゲートウェイID、ファイルステータスで条件指定した情報を全て取得する。
	 * @param gmId ゲートウェイ配下ID。
	 * @param flSts ファイルステータス。
	 * @return データが取得できた場合は、テーブルクラスのオブジェクトを格納したVector。データが無い場合はnull。
	 * @exception JFTTableException データベース例外。
	 */
	public Vector selectAllByGmIdPlus(String gmId, String flSts) throws JFTTableException {
		// Unlike the getRec-based selects, this reads a raw ResultSet and builds each
		// FdiFileMngInfo here.
		HashMap data = new HashMap();
		// GMIDはカンマ区切りで複数指定の場合がある
		if (gmId != null) {
			Vector gmIdVec = new Vector();
			StringTokenizer token = new StringTokenizer(gmId, ",");
			gmIdVec.add(token.nextToken());
			while(token.hasMoreTokens()){
				gmIdVec.add(token.nextToken());
			}
			data.put("GMID", gmIdVec);
		} else {
			data.put("GMID", gmId);
		}
		// FLSTSはカンマ区切りで複数指定の場合がある
		if (flSts != null) {
			Vector flStsVec = new Vector();
			StringTokenizer token = new StringTokenizer(flSts, ",");
			flStsVec.add(token.nextToken());
			while(token.hasMoreTokens()){
				flStsVec.add(token.nextToken());
			}
			data.put("FLSTS", flStsVec);
		} else {
			data.put("FLSTS", flSts);
		}
		// The returned ResultSet is owned by this method from here on, and the finally block
		// closes it.
		ResultSet rs = getRecResultSet("selectAllByGmIdPlus", data);

		// A null ResultSet returns null at once, the same result as a query that matched no rows.
		if (rs == null) {
			return null;
		}

		Vector v = new Vector();
		try {
			// Each column is read as a String and passed to a setter; columns not read here, such
			// as JOBCHNSTS and FILENAME, stay unset on each object.
			while(rs.next()) {
				FdiFileMngInfo info = new FdiFileMngInfo();
				info.setTermId(rs.getString("TERMID"));
				info.setUnyoId(rs.getString("UNYOID"));
				info.setRegYmd(rs.getString("REGYMD"));
				info.setLoadNo(rs.getString("LOADNO"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setFlKbn(rs.getString("FLKBN"));
				info.setRegHm(rs.getString("REGHM"));
				info.setGmId(rs.getString("GMID"));
				info.setShGmKbn(rs.getString("SHGMKBN"));
				info.setFlSts(rs.getString("FLSTS"));
				info.setHdSts(rs.getString("HDSTS"));
				info.setDltYmdhm(rs.getString("DLTYMDHM"));
				info.setSvYmdh(rs.getString("SVYMDH"));
				info.setWrnYmd(rs.getString("WRNYMD"));
				info.setStrYmdhm(rs.getString("STRYMDHM"));
				info.setStrPrrt(rs.getString("STRPRRT"));
				info.setStrDrcKbn(rs.getString("STRDRCKBN"));
				info.setSndKbn(rs.getString("SNDKBN"));
				info.setMaxRetryCnt(rs.getString("MAXRETRYCNT"));
				info.setFlPrtKbn(rs.getString("FLPRTKBN"));
				info.setFlExpKbn(rs.getString("FLEXPKBN"));
				info.setHMrgKbn(rs.getString("HMRGKBN"));
				info.setHMrgMth(rs.getString("HMRGMTH"));
				// PHSFLNM, USRSPHSFLNM, USRINFO, ERRINFO and SENDFLNM pass through
				// getConvertString, while every other column is stored as read.
				info.setPhsFlNm(getConvertString(rs.getString("PHSFLNM")));
				info.setMrgFlCnt(rs.getString("MRGFLCNT"));
				info.setPhsRecCnt(rs.getString("PHSRECCNT"));
				info.setDRecCnt(rs.getString("DRECCNT"));
				info.setPrtRecSum(rs.getString("PRTRECSUM"));
				info.setFlSize(rs.getString("FLSIZE"));
				info.setHCnt(rs.getString("HCNT"));
				info.setRetryLCnt(rs.getString("RETRYLCNT"));
				info.setCmLTxtSum(rs.getString("CMLTXTSUM"));
				info.setStrYmdhms(rs.getString("STRYMDHMS"));
				info.setEndYmdhms(rs.getString("ENDYMDHMS"));
				info.setGmYmd(rs.getString("GMYMD"));
				info.setSmNo(rs.getString("SMNO"));
				info.setEndCd(rs.getString("ENDCD"));
				info.setSTermId(rs.getString("STERMID"));
				info.setSUnyoId(rs.getString("SUNYOID"));
				info.setSRegYmd(rs.getString("SREGYMD"));
				info.setSLoadNo(rs.getString("SLOADNO"));
				info.setUsrTermId(rs.getString("USRTERMID"));
				info.setUsrSPhsFlNm(getConvertString(rs.getString("USRSPHSFLNM")));
				info.setUsrInfo(getConvertString(rs.getString("USRINFO")));
				info.setErrInfo(getConvertString(rs.getString("ERRINFO")));
				info.setSendFlNm(getConvertString(rs.getString("SENDFLNM")));
				info.setCycNo(rs.getString("CYCNO"));
				info.setCycMngYmd(rs.getString("CYCMNGYMD"));
				info.setStrTxtNo(rs.getString("STRTXTNO"));
				info.setEndTxtNo(rs.getString("ENDTXTNO"));
				info.setFromTxtNo(rs.getString("FROMTXTNO"));
				info.setToTxtNo(rs.getString("TOTXTNO"));
				info.setMinFrom(rs.getString("MINFROM"));
				v.add(info);
			}
		} catch (SQLException e) {
			// A failure mid-loop discards the rows already built and throws JFTTableException
			// wrapping the SQLException.
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			// The close runs on success and failure alike; a failure while closing is swallowed so
			// it cannot hide the result or the first exception.
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ee) {
				;
			}
		}
		// An empty match returns null rather than an empty Vector, so callers test for null only.
		if (v.size() == 0) {
			return null;
		}
		return v;
	}

	/**
	 * モニタ用のファイル制御情報をキーで取得する。
     * @exception JFTTableException データベース例外。
	 */
	public FMonitorFileMngInfo selectMonitorFileMngInfoByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
		// The third getRec argument names the result class, so this row comes back as
		// FMonitorFileMngInfo instead of the table's default info class.
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());
		return (FMonitorFileMngInfo)getRec("selectMonitorFileMngInfoByPk", data, "vic.jft.monitor.info.FMonitorFileMngInfo");
    }

	/**
	 * モニタ用のファイル制御情報をキー、グループID、ジョブチェーンステータスで取得する。
     * @exception JFTTableException データベース例外。
	 */
	public FMonitorFileMngInfo selectMonitorFileMngInfoGrIdPlus(FdiFileKeyInfo keyObj, String groupId, FdiFileMngInfo mngInfo) throws JFTTableException {
		// mngInfo must not be null, because getJobChnSts is called on it; its job chain status may
		// list several values separated by commas.
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());
		data.put("GROUPID", groupId);

		// "1,2" becomes a Vector of two statuses; null is passed as null, and an empty string
		// throws NoSuchElementException.
		if (mngInfo.getJobChnSts() != null) {
			Vector stsVec = new Vector();
			StringTokenizer stsSt = new StringTokenizer(mngInfo.getJobChnSts(), ",");
			stsVec.add(stsSt.nextToken());
			while(stsSt.hasMoreTokens()){
				stsVec.add(stsSt.nextToken());
			}
			data.put("JOBCHNSTS", stsVec);
		} else {
			data.put("JOBCHNSTS", mngInfo.getJobChnSts());
		}
		return (FMonitorFileMngInfo)getRec("selectMonitorFileMngInfoGrIdPlus", data, "vic.jft.monitor.info.FMonitorFileMngInfo");
    }

	/**
	 * ファイルキーに対し、エラー情報を更新する。
	 * @param keyObj 対象のファイルキー。
	 * @param errInfo エラー情報。
	 * @exception JFTTableException データベース例外。
	 * @return 変更した件数。
	 */
	public int updateErrInfoByPk(FdiFileKeyInfo keyObj, String errInfo) throws JFTTableException {
		// Only SERRINFO and the key go in, so no other column of the row changes.
		HashMap data = new HashMap();
		data.put("SERRINFO", errInfo);
		data.put("WTERMID", keyObj.getTermId());
		data.put("WUNYOID", keyObj.getUnyoId());
		data.put("WREGYMD", keyObj.getRegYmd());
		data.put("WLOADNO", keyObj.getLoadNo());
		return setRec("updateErrInfoByPk", data);
	}

	/**
	 * ファイルキーに対し、ユーザ情報を更新する。
	 * @param keyObj 対象のファイルキー。
	 * @param usrInfo ユーザ情報。
	 * @exception JFTTableException データベース例外。
	 * @return 変更した件数。
	 */
	public int updateUsrInfoByPk(FdiFileKeyInfo keyObj, String usrInfo) throws JFTTableException {
		// Only SUSRINFO and the key go in; usrInfo is sent as given, even when null.
		HashMap data = new HashMap();
		data.put("SUSRINFO", usrInfo);
		data.put("WTERMID", keyObj.getTermId());
		data.put("WUNYOID", keyObj.getUnyoId());
		data.put("WREGYMD", keyObj.getRegYmd());
		data.put("WLOADNO", keyObj.getLoadNo());
		return setRec("updateUsrInfoByPk", data);
	}

	/**
	 * マージ先ファイル制御ファイルのマージファイル数、レコード数、ファイルサイズを更新<br>
	 * @param sakiFILEMNG マージ先ファイルの情報
 	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateSakiMergeStartByPk(FdiFileMngInfo sakiFILEMNG) throws JFTTableException {
		// The three merge counts are always written, even when their getters return null, with no
		// isNull check.
		HashMap data = new HashMap();
		data.put("SMRGFLCNT", sakiFILEMNG.getMrgFlCnt());
		data.put("SDRECCNT", sakiFILEMNG.getDRecCnt());
		data.put("SFLSIZE", sakiFILEMNG.getFlSize());
		data.put("WTERMID", sakiFILEMNG.getTermId());
		data.put("WUNYOID", sakiFILEMNG.getUnyoId());
		data.put("WREGYMD", sakiFILEMNG.getRegYmd());
		data.put("WLOADNO", sakiFILEMNG.getLoadNo());
		return setRec("updateSakiMergeStartByPk", data);
	}

	/**
	 * マージ元ファイル制御ファイルをマージ開始時の情報に更新<br>
	 * @param motoFILEMNG マージ元ファイルの情報
 	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateMotoMergeStartByPk(FdiFileMngInfo motoFILEMNG) throws JFTTableException {
		// Sets status, start text number, merge fields and start time of the source file in one
		// statement.
		HashMap data = new HashMap();
		data.put("SFLSTS", motoFILEMNG.getFlSts());
		data.put("SSTRTXTNO", motoFILEMNG.getStrTxtNo());
		data.put("SHMRGKBN", motoFILEMNG.getHMrgKbn());
		data.put("SHMRGMTH", motoFILEMNG.getHMrgMth());
		data.put("STRYMDHMS", motoFILEMNG.getStrYmdhms());
		data.put("WTERMID", motoFILEMNG.getTermId());
		data.put("WUNYOID", motoFILEMNG.getUnyoId());
		data.put("WREGYMD", motoFILEMNG.getRegYmd());
		data.put("WLOADNO", motoFILEMNG.getLoadNo());
		return setRec("updateMotoMergeStartByPk", data);
	}

	/**
	 * マージ先ファイル制御ファイルのマージ終了情報を更新<br>
	 * CM_L_TXT_SUM, PRT_REC_SUM
	 * @param sakiFILEMNG マージ先ファイルの情報
 	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateSakiMergeEndByPk(FdiFileMngInfo sakiFILEMNG) throws JFTTableException {
		// Writes only the two totals of the merge target, keyed by the target's own four key
		// columns.
		HashMap data = new HashMap();
		data.put("SCMLTXTSUM", sakiFILEMNG.getCmLTxtSum());
		data.put("SPRTRECSUM", sakiFILEMNG.getPrtRecSum());
		data.put("WTERMID", sakiFILEMNG.getTermId());
		data.put("WUNYOID", sakiFILEMNG.getUnyoId());
		data.put("WREGYMD", sakiFILEMNG.getRegYmd());
		data.put("WLOADNO", sakiFILEMNG.getLoadNo());
		return setRec("updateSakiMergeEndByPk", data);
	}

	/**
	 * マージ元ファイル制御ファイルのマージ終了情報を更新<br>
	 * END_TXT_NO, ENDYMDHMS, CM_L_TXT_SUM, PRT_REC_SUM
	 * @param motoFILEMNG マージ元ファイルの情報
 	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateMotoMergeEndByPk(FdiFileMngInfo motoFILEMNG) throws JFTTableException {
		// Writes the end text number, end time and the two totals for the source file in one
		// statement.
		HashMap data = new HashMap();
		data.put("SENDTXTNO", motoFILEMNG.getEndTxtNo());
		data.put("SENDYMDHMS", motoFILEMNG.getEndYmdhms());
		data.put("SCMLTXTSUM", motoFILEMNG.getCmLTxtSum());
		data.put("SPRTRECSUM", motoFILEMNG.getPrtRecSum());
		data.put("WTERMID", motoFILEMNG.getTermId());
		data.put("WUNYOID", motoFILEMNG.getUnyoId());
		data.put("WREGYMD", motoFILEMNG.getRegYmd());
		data.put("WLOADNO", motoFILEMNG.getLoadNo());
		return setRec("updateMotoMergeEndByPk", data);
	}

	/**
	 * キーとデータステータスでファイル制御ファイルを検索する。
 	 * @param fki ファイルキー
 	 * @param hdSts データステータス
	 * @exception JFTTableException データベース例外。
	 * @return FdiFileMngInfo 検索結果を格納したオブジェクト
	 */
	public FdiFileMngInfo selectByPkPlus(FdiFileKeyInfo fki, String hdSts) throws JFTTableException {
		// Adds HDSTS to the four-column key, so a row whose status differs from hdSts is not
		// returned.
		HashMap data = new HashMap();
		data.put("TERMID", fki.getTermId());
		data.put("UNYOID", fki.getUnyoId());
		data.put("REGYMD", fki.getRegYmd());
		data.put("LOADNO", fki.getLoadNo());
		data.put("HDSTS", hdSts);
		return (FdiFileMngInfo)getRec("selectByPkPlus", data);
	}

	/**
	 * ユーザ情報、データステータスで条件指定した情報を全て取得する。
     * @param usrInfo ユーザ情報。
     * @param hdSts データステータス。
     * @return Vector Usr情報に一致するレコードの情報。データが無い場合はnull。
 	 * @exception JFTTableException データベース例外。
     */
	public Vector selectAllByUsrInfoPlus(String usrInfo, String hdSts) throws JFTTableException {
		// Only usrInfo and hdSts come from the caller; the rows found are mapped here from a raw
		// ResultSet.
		HashMap data = new HashMap();
		data.put("USRINFO", usrInfo);
		data.put("HDSTS", hdSts);
		// FLKBN is always the fixed value "XX"; callers have no way to change it.
		data.put("FLKBN", "XX");
		// Closing and error handling match selectAllByGmIdPlus: a null ResultSet gives null, and a
		// failure throws JFTTableException after closing.
		ResultSet rs = getRecResultSet("selectAllByUsrInfoPlus", data);
		if (rs == null) {
			return null;
		}
		Vector v = new Vector();
		try {
			while (rs.next()) {
				FdiFileMngInfo info = new FdiFileMngInfo();
				info.setTermId(rs.getString("TERMID"));
				info.setUnyoId(rs.getString("UNYOID"));
				info.setRegYmd(rs.getString("REGYMD"));
				info.setLoadNo(rs.getString("LOADNO"));
				info.setUpdCnt(rs.getString("UPDCNT"));
				info.setFlKbn(rs.getString("FLKBN"));
				info.setRegHm(rs.getString("REGHM"));
				info.setGmId(rs.getString("GMID"));
				info.setShGmKbn(rs.getString("SHGMKBN"));
				info.setFlSts(rs.getString("FLSTS"));
				info.setHdSts(rs.getString("HDSTS"));
				info.setDltYmdhm(rs.getString("DLTYMDHM"));
				info.setSvYmdh(rs.getString("SVYMDH"));
				info.setWrnYmd(rs.getString("WRNYMD"));
				info.setStrYmdhm(rs.getString("STRYMDHM"));
				info.setStrPrrt(rs.getString("STRPRRT"));
				info.setStrDrcKbn(rs.getString("STRDRCKBN"));
				info.setSndKbn(rs.getString("SNDKBN"));
				info.setMaxRetryCnt(rs.getString("MAXRETRYCNT"));
				info.setFlPrtKbn(rs.getString("FLPRTKBN"));
				info.setFlExpKbn(rs.getString("FLEXPKBN"));
				info.setHMrgKbn(rs.getString("HMRGKBN"));
				info.setHMrgMth(rs.getString("HMRGMTH"));
				// The same five text columns as in selectAllByGmIdPlus pass through
				// getConvertString.
				info.setPhsFlNm(getConvertString(rs.getString("PHSFLNM")));
				info.setMrgFlCnt(rs.getString("MRGFLCNT"));
				info.setPhsRecCnt(rs.getString("PHSRECCNT"));
				info.setDRecCnt(rs.getString("DRECCNT"));
				info.setPrtRecSum(rs.getString("PRTRECSUM"));
				info.setFlSize(rs.getString("FLSIZE"));
				info.setHCnt(rs.getString("HCNT"));
				info.setRetryLCnt(rs.getString("RETRYLCNT"));
				info.setCmLTxtSum(rs.getString("CMLTXTSUM"));
				info.setStrYmdhms(rs.getString("STRYMDHMS"));
				info.setEndYmdhms(rs.getString("ENDYMDHMS"));
				info.setGmYmd(rs.getString("GMYMD"));
				info.setSmNo(rs.getString("SMNO"));
				info.setEndCd(rs.getString("ENDCD"));
				info.setSTermId(rs.getString("STERMID"));
				info.setSUnyoId(rs.getString("SUNYOID"));
				info.setSRegYmd(rs.getString("SREGYMD"));
				info.setSLoadNo(rs.getString("SLOADNO"));
				info.setUsrTermId(rs.getString("USRTERMID"));
				info.setUsrSPhsFlNm(getConvertString(rs.getString("USRSPHSFLNM")));
				info.setUsrInfo(getConvertString(rs.getString("USRINFO")));
				info.setErrInfo(getConvertString(rs.getString("ERRINFO")));
				info.setSendFlNm(getConvertString(rs.getString("SENDFLNM")));
				info.setCycNo(rs.getString("CYCNO"));
				info.setCycMngYmd(rs.getString("CYCMNGYMD"));
				info.setStrTxtNo(rs.getString("STRTXTNO"));
				info.setEndTxtNo(rs.getString("ENDTXTNO"));
				info.setFromTxtNo(rs.getString("FROMTXTNO"));
				info.setToTxtNo(rs.getString("TOTXTNO"));
				info.setMinFrom(rs.getString("MINFROM"));
				v.add(info);
			}
		} catch (SQLException e) {
			throw new JFTTableException(e, "SELECT FAILED.", this);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (SQLException ee) {
				;
			}
		}
		// No matching row returns null, not an empty Vector.
		if (v.size() == 0) {
			return null;
		}
		return v;
	}

	/**
	 * ファイル制御ファイルを条件で更新する。<br>
	 * <li>ファイルステータス、開始日時、終了日時、終了ＣＤを更新する。
	 * @param obj : 取り込み条件
	 * @exception JFTTableException データベース例外。
	 * @return int 実行後の更新カウント。
	 */
	public int updateEndCdPlusByPk(FdiFileMngInfo obj) throws JFTTableException {
		// Status, start time, end time and end code change together for the keyed row.
		HashMap data = new HashMap();
		data.put("SFLSTS", obj.getFlSts());
		data.put("SSTRYMDHMS", obj.getStrYmdhms());
		data.put("SENDYMDHMS", obj.getEndYmdhms());
		data.put("SENDCD", obj.getEndCd());
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateEndCdPlusByPk", data);
	}

	/**
	 * モニタ用のファイル制御情報をFMonitorFileMdnInfoのキーで取得する。
     * @exception JFTTableException データベース例外。
	 */
	public FMonitorFileMngInfo selectMonitorMdnMngInfoByPk(FMonitorFileMdnInfo keyObj) throws JFTTableException {
		// Reuses the query named selectMonitorFileMngInfoByPk, taking the four key values from an
		// FMonitorFileMdnInfo instead of an FdiFileKeyInfo.
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());
		return (FMonitorFileMngInfo)getRec("selectMonitorFileMngInfoByPk", data, "vic.jft.monitor.info.FMonitorFileMngInfo");
    }

	/**
	 * ファイルキーに対し、結果詳細を更新する。
	 * @param obj 対象のファイルキー。
	 * @param rslt 結果。
	 * @param detail 詳細。
	 * @exception JFTTableException データベース例外。
	 * @return 変更した件数。
	 */
	public int updateRsltDetailByPk(FdiFileKeyInfo obj, String rslt, String detail) throws JFTTableException {
		// rslt and detail are written as given, null included; updateByRowid writes these two
		// columns too.
		HashMap data = new HashMap();
		data.put("SRSLT", rslt);
		data.put("SDETAIL", detail);
		data.put("WTERMID", obj.getTermId());
		data.put("WUNYOID", obj.getUnyoId());
		data.put("WREGYMD", obj.getRegYmd());
		data.put("WLOADNO", obj.getLoadNo());
		return setRec("updateRsltDetailByPk", data);
	}

	/**
	 * Reads the keyed row under the query named selectRsltDetailByPk, the read that pairs with
	 * updateRsltDetailByPk.
	 */
	public FdiFileMngInfo selectRsltDetailByPk(FdiFileKeyInfo keyObj) throws JFTTableException{
		HashMap data = new HashMap();
		data.put("TERMID", keyObj.getTermId());
		data.put("UNYOID", keyObj.getUnyoId());
		data.put("REGYMD", keyObj.getRegYmd());
		data.put("LOADNO", keyObj.getLoadNo());
		return (FdiFileMngInfo)getRec("selectRsltDetailByPk", data);
    }

	/**
	 * 起動待ちのファイル制御情報を検索する。
	 * @param obj 検索条件。
	 * @exception JFTTableException データベース例外。
	 * @return FdiFileMngInfo 検索結果を格納したオブジェクト
	 */
	public FdiFileMngInfo selectWaitingBootable(FdiFileMngInfo obj) throws JFTTableException{
		// Filters by terminal, operation ID, file kind, data status and a comma-separated status
		// list, returning the first row getRec yields.
		HashMap data =new HashMap();
	    data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
        data.put("UNYOID", obj.getUnyoId());
		data.put("FLKBN", obj.getFlKbn());
		data.put("HDSTS", obj.getHdSts());

		// A list such as "1,2" becomes two entries; an empty string throws NoSuchElementException
		// before the query runs.
		if (obj.getFlSts() != null) {
			Vector v = new Vector();
			StringTokenizer st = new StringTokenizer(obj.getFlSts(), ",");
			v.add(st.nextToken());
			while(st.hasMoreTokens()){
				v.add(st.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", obj.getFlSts());
		}

		return (FdiFileMngInfo)getRec("selectWaitingBootable", data);
	}

	/**
	 * ファイル制御ファイルから、STRYMDHMを条件に過去のレコードからTopのレコードを取得する。
 	 * @param obj : 検索条件
	 * @return FdiFileMngInfo 検索結果を格納したオブジェクト
	 * @exception JFTTableException データベース例外。
	 */
	public FdiFileMngInfo selectByTermIdPlusPast(FdiFileMngInfo obj) throws JFTTableException{
		// Builds the same filter map as selectTopByTermIdPlusPast but returns the sub-select row
		// itself, with no re-read by key.
		HashMap data =new HashMap();
		data.put("TERMID", obj.getTermId());
        data.put("UNYOID", obj.getUnyoId());
		data.put("FLKBN", obj.getFlKbn());
		data.put("HDSTS", obj.getHdSts());
		data.put("HMRGKBN", obj.getHMrgKbn());
		data.put("STRYMDHM", obj.getStrYmdhm());
		if (obj.getFlSts() != null) {
			Vector v = new Vector();
			StringTokenizer st = new StringTokenizer(obj.getFlSts(), ",");
			v.add(st.nextToken());
			while(st.hasMoreTokens()){
				v.add(st.nextToken());
			}
			data.put("FLSTS", v);
		} else {
			data.put("FLSTS", obj.getFlSts());
		}
		// Both branches return info, so null passes through when nothing matched.
		FdiFileMngInfo info = (FdiFileMngInfo)getRec("selectTopByTermIdPlusPast_subSelect", data);
		if (info == null){
			return null;
		} else {
			return info;
		}
	}

	/**
	 * 端末番号・ファイルステータス等で検索する。運用番号は指定がある場合のみ条件にする。
	 * @param obj : 取り込み条件
	 * @exception JFTTableException データベース例外。
	 * @return FdiFileMngInfo 該当するデータのオブジェクト
	 */
	public FdiFileMngInfo selectByTermIdPlusFlSts(FdiFileMngInfo obj) throws JFTTableException{
		// FLSTS goes in as one string, not split, so a comma-separated list reaches the query
		// unchanged.
		HashMap data =new HashMap();
		data.put("TERMID", obj.getTermId());
		// A null or empty operation ID leaves UNYOID out of the map, so the query can match any
		// operation ID for this terminal.
		if (obj.getUnyoId() != null && ! obj.getUnyoId().isEmpty())
			data.put("UNYOID", obj.getUnyoId());
		data.put("STRDRCKBN", obj.getStrDrcKbn());
		data.put("FLSTS", obj.getFlSts());
		data.put("HDSTS", obj.getHdSts());
		// Returns the getRec result as is; null means no match.
		FdiFileMngInfo info = (FdiFileMngInfo)getRec("selectByTermIdPlusFlSts", data);
		if (info == null){
			return null;
		} else {
			return info;
		}
	}

}
