package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiTermJxInfo;
import vic.jft.db.info.FdiTermPrtBaseInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * Jx link settings for one terminal, one row per TERMID in JFTTERM_JX. Reads, the key check and
 * deletes come from FdJFTTermPrtBase, and each result is cast to FdiTermJxInfo.
 */
public class FdJFTTermJxTable extends FdJFTTermPrtBase {
    /**
     * コンストラクタ
     * @param dbConn データベースコネクション
     */
    public FdJFTTermJxTable(DBConnection dbConn) throws DBException {
        // The mapping class must stay FdiTermJxInfo, because every select in this class casts its
        // result to that type and any other class fails at the cast.
        super(dbConn, "JFTTERM_JX", "vic.jft.db.info.FdiTermJxInfo");
    }

    /**
     * 読取（主キー）
     * @param termId [TERM_ID]
     * @return data ターミナル構成Jx連携設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermJxInfo selectByPk(String termId) throws JFTTableException {
        return (FdiTermJxInfo) super.selectByPk_prtBase(termId);
    }

    /**
     * 読取
     * @return data ターミナル構成Jx連携設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermJxInfo select() throws JFTTableException {
        return (FdiTermJxInfo) super.select_prtBase();
    }

    /**
     * 読取(Next)
     * @return data ターミナル構成Jx連携設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermJxInfo selectNext() throws JFTTableException {
        return (FdiTermJxInfo) super.selectNext_prtBase();
    }

    /**
     * 更新時読取
     * @param termId [TERM_ID]
     * @return data ターミナル構成Jx連携設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public FdiTermJxInfo selectByPk4Update(String termId) throws JFTTableException {
        return (FdiTermJxInfo) super.selectByPk4Update_prtBase(termId);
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
     * ターミナル構成Jx連携設定情報のデータを登録する。
     * @param obj ターミナル構成Jx連携設定情報オブジェクト
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    public int insert(FdiTermJxInfo obj) throws JFTTableException {
        HashMap data = new HashMap<>();

        data.put("TERMID", obj.getTermId());
        data.put("JXFROM", obj.getJxFrom());
        data.put("JXTO", obj.getJxTo());
        data.put("SENDERID", obj.getSenderId());
        data.put("RECEIVERID", obj.getReceiverId());
        data.put("URL", obj.getUrl());
        data.put("CHUNKED", obj.getChunked());
        data.put("AUTHUSERID", obj.getAuthUserId());
        data.put("AUTHPASSWD", obj.getAuthPasswd());
        data.put("TSCHTTPS", obj.getTsCHttps());
        data.put("KSCHTTPS", obj.getKsCHttps());
        data.put("KSCPWHTTPS", obj.getKsCPwHttps());
        data.put("SECPROT", obj.getSecProt());
        data.put("SSLCHKVLD", obj.getSslChkVld());
        data.put("SSLVLDHST", obj.getSslVldHst());

        return addRec("insert", data);
    }

    /**
     * ターミナル構成Jx連携設定情報のデータをに更新する。
     * @param obj ターミナル構成Jx連携設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void updateByPk4MM(FdiTermJxInfo obj) throws JFTTableException {
        // The row is read before writing, so an unknown TERMID throws here instead of running an
        // update that matches nothing. No update-count comparison is made, unlike FdJFTTermTable.
        FdiTermPrtBaseInfo orgObj = selectByPk4Update_prtBase(obj.getTermId());
        if (orgObj == null) {
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        HashMap data = new HashMap<>();

        // S-prefixed keys carry the new values and the W-prefixed key picks the row. Both take
        // obj's TERMID, so this update never changes the key.
        data.put("STERMID", obj.getTermId());
        data.put("JXFROM", obj.getJxFrom());
        data.put("JXTO", obj.getJxTo());
        data.put("SENDERID", obj.getSenderId());
        data.put("RECEIVERID", obj.getReceiverId());
        data.put("URL", obj.getUrl());
        data.put("CHUNKED", obj.getChunked());
        data.put("AUTHUSERID", obj.getAuthUserId());
        data.put("AUTHPASSWD", obj.getAuthPasswd());
        data.put("TSCHTTPS", obj.getTsCHttps());
        data.put("KSCHTTPS", obj.getKsCHttps());
        data.put("KSCPWHTTPS", obj.getKsCPwHttps());
        data.put("SECPROT", obj.getSecProt());
        data.put("SSLCHKVLD", obj.getSslChkVld());
        data.put("SSLVLDHST", obj.getSslVldHst());

        data.put("WTERMID", obj.getTermId());

        setRec("updateByPk4MM", data);
    }

    /**
     * ターミナル構成Jx連携設定情報のデータを削除する
     * @param termId [TERM_ID]
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    @Override
    public int deleteByPk(String termId) throws JFTTableException {
        return super.deleteByPk(termId);
    }

    /**
     * ターミナル構成Jx連携設定情報のデータを削除する
     * 　＊＊更新可否の判定無し
     * @param obj ターミナル構成Jx連携設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void deleteByPk4MM(FdiTermJxInfo obj) throws JFTTableException {
        super.deleteByPk4MM(obj);
    }

    /**
     * 読取（JxFrom・JxTo）
     * @param jxFrom JxFrom
     * @param jxTo JxTo
     * @return boolean true:JxFrom・JxTO無し、false:既存JxFrom・JxTo有り
     * @exception JFTTableException JFT Table 例外
     */
    public boolean isEmptyByJxFromJxTo(String jxFrom, String jxTo) throws JFTTableException {
        HashMap data = new HashMap<>();

        data.put("JXFROM", jxFrom);
        data.put("JXTO", jxTo);

        // Any count of zero or below counts as empty, while the base isEmptyByPk accepts exactly 0
        // only.
        if (getCnt("isEmptyByJxFromJxTo", data) <= 0) {
            return true;
        }
        return false;
    }
}
