package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiTermPrtBaseInfo;
import vic.jft.db.info.FdiTermWebInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * Web settings (HOMEDIR) for one terminal, one row per TERMID in JFTTERM_WEB. Each select result
 * is cast to FdiTermWebInfo.
 */
public class FdJFTTermWebTable extends FdJFTTermPrtBase {
    /**
     * コンストラクタ
     * @param dbConn データベースコネクション
     */
    public FdJFTTermWebTable(DBConnection dbConn) throws DBException {
        // The mapping class must stay FdiTermWebInfo, because every select here casts its result
        // to that type.
        super(dbConn, "JFTTERM_WEB", "vic.jft.db.info.FdiTermWebInfo");
    }

    /**
     * 読取（主キー）
     * @param termId [TERM_ID]
     * @return data ターミナル構成Web設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermWebInfo selectByPk(String termId) throws JFTTableException {
        return (FdiTermWebInfo) super.selectByPk_prtBase(termId);
    }

    /**
     * 読取
     * @return data ターミナル構成Web設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermWebInfo select() throws JFTTableException {
        return (FdiTermWebInfo) super.select_prtBase();
    }

    /**
     * 読取(Next)
     * @return data ターミナル構成Web設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermWebInfo selectNext() throws JFTTableException {
        return (FdiTermWebInfo) super.selectNext_prtBase();
    }

    /**
     * 更新時読取
     * @param termId [TERM_ID]
     * @return data ターミナル構成Web設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermWebInfo selectByPk4Update(String termId) throws JFTTableException {
        return (FdiTermWebInfo) super.selectByPk4Update_prtBase(termId);
    }

    /**
     * 主キー存在判定
     * @param termId [TERM_ID]
     * @return boolean true:主キー無い、false:既存主キー
     * @exception JFTTableException JFT Table 例外
     */
    @Override
    public boolean isEmptyByPk(String termId) throws JFTTableException {
        return super.isEmptyByPk(termId);
    }

    /**
     * ターミナル構成Web設定情報のデータを登録する。
     * @param obj ターミナル構成Web設定情報オブジェクト
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    public int insert(FdiTermWebInfo obj) throws JFTTableException {
        HashMap data = new HashMap<>();

        data.put("TERMID", obj.getTermId());
        data.put("HOMEDIR", obj.getHomeDir());

        return setRec("insert", data);
    }

    /**
     * ターミナル構成Web設定情報のデータをに更新する。
     * @param obj ターミナル構成Web設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void updateByPk4MM(FdiTermWebInfo obj) throws JFTTableException {
        // The existence check runs before writing, so an unknown TERMID throws. No update-count
        // comparison is made.
        FdiTermPrtBaseInfo orgObj = selectByPk4Update_prtBase(obj.getTermId());
        if (orgObj == null) {
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        HashMap data = new HashMap<>();

        // STERMID and WTERMID both take obj's TERMID, so the key never changes and only HOMEDIR is
        // effectively rewritten.
        data.put("STERMID", obj.getTermId());
        data.put("SHOMEDIR", obj.getHomeDir());

        data.put("WTERMID", obj.getTermId());

        setRec("updateByPk4MM", data);
    }

    /**
     * ターミナル構成Web設定情報のデータを削除する
     * @param termId [TERM_ID]
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    @Override
    public int deleteByPk(String termId) throws JFTTableException {
        return super.deleteByPk(termId);
    }

    /**
     * ターミナル構成Web設定情報のデータを削除する
     * 　＊＊更新可否の判定無し
     * @param obj ターミナル構成Web設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void deleteByPk4MM(FdiTermWebInfo obj) throws JFTTableException {
        super.deleteByPk4MM(obj);
    }

    /**
     * 読取（HomeDir＋）
     * @param obj ターミナル構成Web設定情報オブジェクト
     * @return boolean true:HomeDir＋無し、false:既存HomeDir＋有り
     * @exception JFTTableException JFT Table 例外
     */
    public boolean isEmptyByHomeDirPlus(FdiTermWebInfo obj) throws JFTTableException {
        HashMap data = new HashMap<>();

        // Only obj's HOMEDIR goes into the condition; TERMID and every other field of obj are not
        // passed.
        data.put("HOMEDIR", obj.getHomeDir());

        // A count of zero or below means no match; only a positive count returns false.
        if (getCnt("isEmptyByHomeDirPlus", data) <= 0) {
            return true;
        }
        return false;
    }
}
