/*
 * Maps rows of the JFTAS2FILEMNG table to and from FdiAs2FileMngInfo objects through named
 * statements in the inherited base class. Each method builds a HashMap keyed by column name and
 * passes it to one of the statement helpers. Lookups by file key use TERMID, UNYOID, REGYMD and
 * LOADNO. Insert and update add optional columns only when the info object reports the property as
 * set. Two list queries walk the ResultSet themselves and close it, and they return null rather
 * than an empty Vector when nothing matches.
 */
package vic.jft.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * このクラスは、JFTAS2FILEMNGのテーブル情報処理を
 * 行います。<br>
 *
 */
public class FdJFTAs2FileMngTable extends FdJFTBasicTable {

    /**
     * コンストラクタ
     *
     * @param dbConn DBコネクション
     * @throws DBException データベース例外
     */
    public FdJFTAs2FileMngTable(DBConnection dbConn) throws DBException {
        // Passes the table name and the info class name to the base class, which getRec uses to
        // build the objects it returns.
        super(dbConn, "JFTAS2FILEMNG", "vic.jft.db.info.FdiAs2FileMngInfo");
    }

    /**
     * 配信ファイルを検索
     * @param keyObj
     * @return
     * @throws JFTTableException
     */
    public Vector selectAllDistinctByFileKeyInfo(FdiFileKeyInfo keyObj) throws JFTTableException {
        HashMap data = new HashMap();
        FdiAs2FileMngInfo info = null;

        // The four file-key values together make the lookup key that the statement
        // "selectAllDistinctByFileKeyInfo" receives.
        data.put("TERMID",keyObj.getTermId());
        data.put("UNYOID",keyObj.getUnyoId());
        data.put("REGYMD",keyObj.getRegYmd());
        data.put("LOADNO",keyObj.getLoadNo());

        ResultSet rs = getRecResultSet("selectAllDistinctByFileKeyInfo", data);

        // A null ResultSet from the helper is passed on as null, just like an empty result.
        if (rs == null) {
            return null;
        }

        Vector v = new Vector();
        try {
            // Each row is copied into a new info object, with all eleven columns read as strings,
            // FLSIZE included.
            while (rs.next()) {
                info = new FdiAs2FileMngInfo();
                info.setTermId(rs.getString("TERMID"));
                info.setUnyoId(rs.getString("UNYOID"));
                info.setRegYmd(rs.getString("REGYMD"));
                info.setLoadNo(rs.getString("LOADNO"));
                info.setMsgHash(rs.getString("MSGHASH"));
                info.setInsYmdhmsm(rs.getString("INSYMDHMSM"));
                info.setTrdId(rs.getString("TRDID"));
                info.setMsgId(rs.getString("MSGID"));
                info.setMediaType      (rs.getString("MEDIATYPE"));
                info.setFileName       (rs.getString("FILENAME"));
                info.setFlSize(rs.getString("FLSIZE"));
                v.add(info);
            }
        } catch (SQLException e) {
            // DBエラー
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            // Closes the ResultSet on both normal and error paths; a close failure is ignored so
            // it cannot hide the SELECT error.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
        }
        // Callers must check for null; an empty Vector is never returned.
        if (v.size() == 0) {
            return null;
        } else {
            return v;
        }
    }

    /**
     * 配信ファイル検索
     * @param keyObj
     * @return
     * @throws JFTTableException
     */
    public FdiAs2FileMngInfo selectByFileKeyInfo(FdiFileKeyInfo keyObj) throws JFTTableException {
        HashMap data = new HashMap();

        data.put("TERMID",keyObj.getTermId());
        data.put("UNYOID",keyObj.getUnyoId());
        data.put("REGYMD",keyObj.getRegYmd());
        data.put("LOADNO",keyObj.getLoadNo());
        return (FdiAs2FileMngInfo)getRec("selectByFileKeyInfo", data);
    }

    /**
     * 配信ファイル検索(更新用)
     * @param keyObj  配信ファイルオブジェクト
     * @return FdiAs2FileMngInfoオブジェクト
     * @throws JFTTableException データベース例外
     */
    public FdiAs2FileMngInfo selectByPk4Update  (FdiAs2FileMngInfo keyObj) throws JFTTableException {
        HashMap data = new HashMap();

        data.put("TERMID",keyObj.getTermId());
        data.put("UNYOID",keyObj.getUnyoId());
        data.put("REGYMD",keyObj.getRegYmd());
        data.put("LOADNO",keyObj.getLoadNo());
        // MSGHASH and TRDID go into the key map only when set, so an unset value leaves the key
        // out rather than passing null. INSYMDHMSM and FILENAME are always included.
        if (!keyObj.isNull("msgHash")) {
            data.put("MSGHASH",keyObj.getMsgHash());
        }
        data.put("INSYMDHMSM",keyObj.getInsYmdhmsm());
        if (!keyObj.isNull("trdId")) {
            data.put("TRDID",keyObj.getTrdId());
        }
        data.put("FILENAME"  ,keyObj.getFileName());
        return (FdiAs2FileMngInfo)getRec("selectByPk4Update", data);

    }
    /**
     * 配信ファイル検索(更新用)
     * @param keyObj  配信ファイルオブジェクト
     * @return FdiAs2FileMngInfoオブジェクト
     * @throws JFTTableException データベース例外
     */
    public FdiAs2FileMngInfo selectByFileKeyInfo4Update(FdiFileKeyInfo keyObj) throws JFTTableException {
        HashMap data = new HashMap();

        data.put("TERMID",keyObj.getTermId());
        data.put("UNYOID",keyObj.getUnyoId());
        data.put("REGYMD",keyObj.getRegYmd());
        data.put("LOADNO",keyObj.getLoadNo());
        return (FdiAs2FileMngInfo) getRec("selectByFileKeyInfo4Update", data);
    }

    /**
     * 登録
     * @param obj FdiAs2FileMngInfoオブジェクト
     * @return 追加された件数
     * @throws JFTTableException データベース例外
     */
    public int insert(FdiAs2FileMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID",obj.getTermId());
        data.put("UNYOID",obj.getUnyoId());
        data.put("REGYMD",obj.getRegYmd());
        // LOADNO, MSGHASH, TRDID, FILENAME and FLSIZE are optional on insert. TERMID, UNYOID,
        // REGYMD, INSYMDHMSM, MSGID and MEDIATYPE are always put, even when null.
        if (!obj.isNull("loadNo")) {
            data.put("LOADNO",obj.getLoadNo());
        }
        if (!obj.isNull("msgHash")) {
            data.put("MSGHASH",obj.getMsgHash());
        }
        data.put("INSYMDHMSM",obj.getInsYmdhmsm());
        if (!obj.isNull("trdId")) {
            data.put("TRDID",obj.getTrdId());
        }
        data.put("MSGID"     ,obj.getMsgId());
        data.put("MEDIATYPE" ,obj.getMediaType());
        if (!obj.isNull("fileName")) {
            data.put("FILENAME"  ,obj.getFileName());
        }
        if (!obj.isNull("flSize")) {
            data.put("FLSIZE",obj.getFlSize());
        }
        // Returns addRec's result, the inserted row count according to the method's contract.
        return addRec("insert", data);
    }

    /**
     * 配信ファイルの削除 PKの完全一致
     * @param keyObj
     * @return
     * @throws JFTTableException
     */
    public int deleteByFileKeyInfo(FdiFileKeyInfo keyObj) throws JFTTableException {
        HashMap data = new HashMap();

        data.put("TERMID",keyObj.getTermId());
        data.put("UNYOID",keyObj.getUnyoId());
        data.put("REGYMD",keyObj.getRegYmd());
        data.put("LOADNO",keyObj.getLoadNo());

        return removeRec("deleteByFileKeyInfo", data);
    }

    /**
     * 配信ファイルの更新<br>
     * 指定のファイル一覧情報を更新<br>
     * 主に、メディアタイプ、ファイルサイズの更新</br>
     * @param obj FdiAs2FileMngInfoオブジェクト
     * @throws JFTTableException データベース例外
     */
    public int updateByRowid(FdiAs2FileMngInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        // Unprefixed keys hold the new values (MEDIATYPE always, FLSIZE only when set). W-prefixed
        // keys hold the values that pick out the row.
        data.put("MEDIATYPE"   ,obj.getMediaType());
        if (!obj.isNull("flSize")) {
            data.put("FLSIZE",obj.getFlSize());
        }
        // The match uses the full key set, the same fields as selectByPk4Update, with WMSGHASH and
        // WTRDID left out when unset.
        data.put("WTERMID",obj.getTermId());
        data.put("WUNYOID",obj.getUnyoId());
        data.put("WREGYMD",obj.getRegYmd());
        data.put("WLOADNO",obj.getLoadNo());
        if (!obj.isNull("msgHash")) {
            data.put("WMSGHASH",obj.getMsgHash());
        }
        data.put("WINSYMDHMSM",obj.getInsYmdhmsm());
        if (!obj.isNull("trdId")) {
            data.put("WTRDID",obj.getTrdId());
        }
        data.put("WFILENAME"  ,obj.getFileName());
        return setRec("updateByRowid", data);
    }

    public Vector selectAllByFdiFileKeyInfo(FdiFileKeyInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        FdiAs2FileMngInfo info = null;

        data.put("TERMID",obj.getTermId());
        data.put("UNYOID",obj.getUnyoId());
        data.put("REGYMD",obj.getRegYmd());
        data.put("LOADNO",obj.getLoadNo());

        // Uses the same four-part key as the distinct query but a different named statement.
        ResultSet rs = getRecResultSet("selectAllByFdiFileKeyInfo", data);

        if (rs == null) {
            return null;
        }

        Vector v = new Vector();
        try {
            while (rs.next()) {
                info = new FdiAs2FileMngInfo();
                // Only MEDIATYPE, FILENAME and FLSIZE are filled in; the key and message fields of
                // each returned object are left at the info class's defaults.
                info.setMediaType      (rs.getString("MEDIATYPE"));
                info.setFileName       (rs.getString("FILENAME"));
                info.setFlSize(rs.getString("FLSIZE"));
                v.add(info);
            }
        } catch (SQLException e) {
            // DBエラー
            throw new JFTTableException(e, "SELECT FAILED.", this);
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
        }
        // As in the distinct query, no rows give null, not an empty Vector.
        if (v.size() == 0) {
            return null;
        } else {
            return v;
        }
    }
}
