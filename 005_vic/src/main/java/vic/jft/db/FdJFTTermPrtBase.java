package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiTermPrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * Shared base for terminal settings tables keyed by TERMID. Each subclass passes its table name
 * and mapping class, then casts these base results to its own Info type.
 */
public abstract class FdJFTTermPrtBase extends FdJFTBasicTable {
    /**
     * コンストラクタ
     * @param dbConn データベースコネクション
     * @param tblName テーブル名
     * @param mapClassName マッピングオブジェクト名
     */
    public FdJFTTermPrtBase(DBConnection dbConn, String tblName, String mapClassName) throws DBException {
        super(dbConn, tblName, mapClassName);
    }

    /**
     * 読取（主キー）
     * @param termId [TERM_ID]
     * @return data ターミナル構成専用設定PrtBase情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermPrtBaseInfo selectByPk_prtBase(String termId) throws JFTTableException {
        HashMap data = new HashMap<>();

        data.put("TERMID", termId);

        return (FdiTermPrtBaseInfo) getRec("selectByPk_prtBase", data);
    }

    /**
     * 読取
     * @return data ターミナル構成専用設定PrtBase情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermPrtBaseInfo select_prtBase() throws JFTTableException {
        HashMap data = new HashMap<>();

        return (FdiTermPrtBaseInfo) getRec("select_prtBase", data);
    }

    /**
     * 読取(Next)
     * @return data ターミナル構成専用設定PrtBase情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermPrtBaseInfo selectNext_prtBase() throws JFTTableException {
        HashMap data = new HashMap<>();

        return (FdiTermPrtBaseInfo) getRecNext();
    }

    /**
     * 更新時読取
     * @param termId [TERM_ID]
     * @return data ターミナル構成専用設定PrtBase情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermPrtBaseInfo selectByPk4Update_prtBase(String termId) throws JFTTableException {
        HashMap data = new HashMap<>();

        data.put("TERMID", termId);

        return (FdiTermPrtBaseInfo) getRec("selectByPk4Update_prtBase", data);
    }

    /**
     * 主キー存在判定
     * @param termId [TERM_ID]
     * @return boolean true:主キー無い、false:既存主キー
     * @exception JFTTableException JFT Table 例外
     */
    public boolean isEmptyByPk(String termId) throws JFTTableException {
        HashMap data = new HashMap<>();

        data.put("TERMID", termId);

        // Only a count of exactly 0 returns true, while subclass checks such as
        // isEmptyByJxFromJxTo treat any count of zero or below as empty.
        if (getCnt("isEmptyByPk", data) == 0) {
            return true;
        }
        return false;
    }

    /**
     * ターミナル構成専用設定PrtBase情報のデータを登録する。
     * @param obj ターミナル構成専用設定PrtBase情報オブジェクト
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    public int insert(FdiTermPrtBaseInfo obj) throws JFTTableException {
        HashMap data = new HashMap<>();

        data.put("TERMID", obj.getTermId());

        return addRec("insert", data);
    }

    /**
     * ターミナル構成専用設定PrtBase情報のデータをに更新する。
     * @param obj ターミナル構成専用設定PrtBase情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void updateByPk4MM(FdiTermPrtBaseInfo obj) throws JFTTableException {
        // The row is read first so that a missing TERMID throws rather than updating nothing.
        FdiTermPrtBaseInfo orgObj = selectByPk4Update_prtBase(obj.getTermId());
        if (orgObj == null) {
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        HashMap data = new HashMap<>();

        data.put("TERMID", obj.getTermId());

        setRec("updateByPk4MM", data);
    }

    /**
     * ターミナル構成専用設定PrtBase情報のデータを削除する
     * @param termId [TERM_ID]
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    public int deleteByPk(String termId) throws JFTTableException {
        HashMap data = new HashMap<>();

        data.put("TERMID", termId);

        return removeRec("deleteByPk", data);
    }

    /**
     * ターミナル構成専用設定PrtBase情報のデータを削除する
     * 　＊＊更新可否の判定無し
     * @param obj ターミナル構成専用設定PrtBase情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void deleteByPk4MM(FdiTermPrtBaseInfo obj) throws JFTTableException {
        HashMap data = new HashMap<>();

        // The same existence check runs before the delete. No update-count comparison is made, so
        // any caller holding the TERMID can remove the row.
        FdiTermPrtBaseInfo orgObj = selectByPk4Update_prtBase(obj.getTermId());
        if (orgObj == null) {
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        data.put("TERMID", obj.getTermId());

        // The removed row count is dropped, so success shows only as the absence of an exception.
        removeRec("deleteByPk4MM", data);
    }
}
