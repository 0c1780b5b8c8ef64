/*
 * Turns terminal settings objects into key/value maps and passes each map, with a statement name,
 * to the inherited helpers addRec, setRec, removeRec and getCnt. Insert keys are the plain column
 * names, while update maps mark new values with an "S" prefix and the row selector with a "W"
 * prefix. Full edits and deletes are guarded by an update counter. The caller's copy must carry
 * the same counter as orgObj, the row read through selectByPk4Update, or an exception is thrown
 * instead of writing. The one-argument updateByPk4MM and deleteByPk4MM do that read themselves and
 * then delegate.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

public class FdJFTTermTable extends FdJFTTermBase {
    /**
     * コンストラクタ
     * @param dbConn データベースコネクション
     */
    public FdJFTTermTable(DBConnection dbConn) throws DBException {
        // Unlike the sibling table classes, this passes no table name or mapping class name, so
        // those come from whatever the parent's single-argument constructor sets.
        super(dbConn);
    }

    /**
     * ターミナル固有設定情報のデータを登録する。
     * @param obj ターミナル固有設定情報オブジェクト
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    public int insert(FdiTermInfo obj) throws JFTTableException {
        HashMap data = new HashMap<>();

        // Both timestamps of a new row, this one and NEWYMDHM below, come from getSysDate rather
        // than from obj. Each is a separate call.
        data.put("LSTYMDHM", getSysDate());
        // The counter starts at "1" for a new row. updateByPk4MR then raises it by one per update
        // and wraps 99999999 back to 1, so a stored counter stays between 1 and 99999999.
        data.put("UPDCNT", "1");
        data.put("TERMID", obj.getTermId());
        data.put("TERMSNM", obj.getTermSNm());
        data.put("COMPANYCD", obj.getCompanyCd());
        data.put("OFFKBN", obj.getOffKbn());
        data.put("CNCTKBN", obj.getCnctKbn());
        data.put("SNDRCVKBN", obj.getSndRcvKbn());
        data.put("SHGMSTS", obj.getShGmSts());
        data.put("FLSHPRT", obj.getFlShPrt());
        data.put("APLSTRYMD", obj.getAplStrYmd());
        data.put("APLENDYMD", obj.getAplEndYmd());

        data.put("CNTPCNTRCD", obj.getCntpCntrCd());
        data.put("THISCNTRCD", obj.getThisCntrCd());
        data.put("CNTRCD", obj.getCntrCd());
        data.put("CNTPCD", obj.getCntpCd());
        data.put("NTLACD", obj.getNtlaCd());

        data.put("NEWYMDHM", getSysDate());
        data.put("TERMNM", obj.getTermNm());
        data.put("MODELCD", obj.getModelCd());
        // These four numeric fields (priority, blockLen, maxRetryCnt, rsIntval) are put only when
        // obj reports them as not null. When one is null the map has no key for it, and the insert
        // statement alone decides what that column receives.
        if (!obj.isNull("priority")) {
            data.put("PRIORITY", obj.getPriority());
        }
        data.put("EGRPID", obj.getEGrpId());
        if (!obj.isNull("blockLen")) {
            data.put("BLOCKLEN", obj.getBlockLen());
        }
        data.put("TEL", obj.getTel());
        data.put("TEL2", obj.getTel2());
        data.put("IPADR", obj.getIpAdr());
        data.put("IPADR2", obj.getIpAdr2());
        data.put("TELSUB", obj.getTelSub());
        if (!obj.isNull("maxRetryCnt")) {
            data.put("MAXRETRYCNT", obj.getMaxRetryCnt());
        }
        if (!obj.isNull("rsIntval")) {
            data.put("RSINTVAL", obj.getRsIntval());
        }
        data.put("RSNDUNTKBN", obj.getRsndUntKbn());
        data.put("SNDPSWD", obj.getSndPswd());
        data.put("RCVPSWD", obj.getRcvPswd());
        data.put("TRNSPKBN", obj.getTrnspKbn());
        data.put("MLTFLKBN", obj.getMltFlKbn());
        data.put("MODCHG", obj.getModChg());
        data.put("RSNDFLMKBN", obj.getRsndFlmKbn());
        data.put("FLESTKBN", obj.getFlEstKbn());
        data.put("FLRTRKBN", obj.getFlRtrKbn());
        data.put("CALID", obj.getCalId());
        data.put("LCMYMDHM", obj.getLCmYmdhm());
        data.put("DATACNT2", obj.getDataCnt2());
        data.put("DATACNT", obj.getDataCnt());
        data.put("MULTISES", obj.getMultiSes());
        data.put("MDCHGKBN", obj.getMdChgKbn());
        data.put("EDREQKBN", obj.getEdReqKbn());
        data.put("ZGNSECMODE", obj.getZgnSecMode());
        data.put("ZGNSECPROT", obj.getZgnSecProt());
        data.put("KSZGNSSL", obj.getKsZgnSsl());
        data.put("CLKSPW", obj.getClKsPw());
        data.put("ZGNSSLVLDHST", obj.getZgnSslVldHst());
        data.put("TSZGNSSL", obj.getTsZgnSsl());
        data.put("SRVKSPW", obj.getSrvKsPw());

        return addRec("insert", data);
    }

    /**
     * ターミナル固有設定用ステータス情報のデータをに更新する。
     * ＊＊SlstYmdhmは現在日時固定。
     * @param obj ターミナル固有設定用ステータス情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void updateFdiTermStatusInfoByRowid(FdiTermStatusInfo obj) throws JFTTableException {
        // No counter comparison is made here, unlike updateByPk4MR. SUPDCNT is written exactly as
        // obj holds it, without being incremented, and only this subset of status columns is
        // mapped.
        HashMap data = new HashMap<>();

        data.put("SLSTYMDHM", getSysDate());
        data.put("SUPDCNT", obj.getUpdCnt());
        data.put("STERMID", obj.getTermId());
        data.put("STERMSNM", obj.getTermSNm());
        data.put("SCOMPANYCD", obj.getCompanyCd());
        data.put("SOFFKBN", obj.getOffKbn());
        data.put("SCNCTKBN", obj.getCnctKbn());
        data.put("SSNDRCVKBN", obj.getSndRcvKbn());
        data.put("SSHGMSTS", obj.getShGmSts());
        data.put("SFLSHPRT", obj.getFlShPrt());
        data.put("SAPLSTRYMD", obj.getAplStrYmd());
        data.put("SAPLENDYMD", obj.getAplEndYmd());
        data.put("SCNTPCNTRCD", obj.getCntpCntrCd());
        data.put("STHISCNTRCD", obj.getThisCntrCd());
        data.put("SCNTRCD", obj.getCntrCd());
        data.put("SCNTPCD", obj.getCntpCd());
        data.put("SNTLACD", obj.getNtlaCd());
        // The selector and the new STERMID are the same value from obj, so the id column is
        // rewritten with itself and the row is found by obj's own id.
        data.put("WTERMID", obj.getTermId());

        setRec("updateFdiTermStatusInfoByRowid", data);
    }

    /**
     * ターミナル固有設定情報のデータをに更新する。
     * ＊＊専用機能
     * @param termSts ターミナル固有設定情報のターミナル利用区分
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    public int updateTermStsAll(String termSts) throws JFTTableException {
        // Only SOFFKBN is supplied and no "W" selector key, so this code gives the statement no
        // row filter. The result is the count that setRec returns.
        HashMap data = new HashMap<>();

        data.put("SOFFKBN", termSts);

        return setRec("updateTermStsAll", data);
    }

    /**
     * ターミナル固有設定情報のデータをに更新する。
     * @param obj ターミナル固有設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void updateByPk4MM(FdiTermInfo obj) throws JFTTableException {
        // Fetches the stored row first. If none exists it throws before anything is written, so
        // the two-argument overload always gets a non-null orgObj from here.
        FdiTermInfo orgObj = selectByPk4Update(obj.getTermId());
        if (orgObj == null) {
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        updateByPk4MM(obj, orgObj);
    }

    /**
     * ターミナル固有設定情報のデータをに更新する。
     * 　*必要に応じて どこまで 更新反映するかの振り分け処理を追加する。
     * 　*あらかじめ selectByPk4Update を呼んでおく事。
     * @param obj ターミナル固有設定情報オブジェクト
     * @param orgObj ターミナル固有設定情報オブジェクト(更新前)
     * @exception JFTTableException JFT Table 例外
     */
    public void updateByPk4MM(FdiTermInfo obj, FdiTermInfo orgObj) throws JFTTableException {
        // Delegates entirely to updateByPk4MR and discards the row count it returns.
        updateByPk4MR(obj, orgObj);
    }

    /**
     * ターミナル固有設定情報のデータをに更新する。
     * 　*あらかじめ selectByPk4Update を呼んでおく事。
     * @param obj ターミナル固有設定情報オブジェクト
     * @param orgObj ターミナル固有設定情報オブジェクト(更新前)
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    public int updateByPk4MR(FdiTermInfo obj, FdiTermInfo orgObj) throws JFTTableException {
        HashMap data = new HashMap<>();

        // 更新件数チェック
        int updCnt = obj.getUpdCnt();
        // Optimistic check: the counter the caller read must still equal the stored one in orgObj.
        // Example: obj was read with counter 5 and orgObj also shows 5, so the update proceeds and
        // writes 6. If someone else saved in between, orgObj shows 6, the values differ, and a
        // CounterCheckException wrapped in JFTTableException is thrown.
        if (updCnt == orgObj.getUpdCnt()) {
            // 更新件数 +1
            updCnt++;

            // 更新件数 > ８桁の場合は更新件数を初期化する
            if (updCnt == 100000000) {
                // Example: a stored counter of 99999999 becomes 100000000 after the increment and
                // is reset to 1 here, so it never exceeds eight digits.
                updCnt = 1;
            }

            // The last-update stamp is refreshed from getSysDate, but SNEWYMDHM below keeps obj's
            // creation stamp as the caller holds it.
            data.put("SLSTYMDHM", getSysDate());
            data.put("SUPDCNT", updCnt);
            data.put("STERMID", obj.getTermId());
            data.put("STERMSNM", obj.getTermSNm());
            data.put("SCOMPANYCD", obj.getCompanyCd());
            data.put("SOFFKBN", obj.getOffKbn());
            data.put("SCNCTKBN", obj.getCnctKbn());
            data.put("SSNDRCVKBN", obj.getSndRcvKbn());
            data.put("SSHGMSTS", obj.getShGmSts());
            data.put("SFLSHPRT", obj.getFlShPrt());
            data.put("SAPLSTRYMD", obj.getAplStrYmd());
            data.put("SAPLENDYMD", obj.getAplEndYmd());

            data.put("SCNTPCNTRCD", obj.getCntpCntrCd());
            data.put("STHISCNTRCD", obj.getThisCntrCd());
            data.put("SCNTRCD", obj.getCntrCd());
            data.put("SCNTPCD", obj.getCntpCd());
            data.put("SNTLACD", obj.getNtlaCd());

            data.put("SNEWYMDHM", obj.getNewYmdhm());
            data.put("STERMNM", obj.getTermNm());
            data.put("SMODELCD", obj.getModelCd());
            // The same null rule as in insert applies, using "S" keys. An omitted key means this
            // map carries no new value for that column.
            if (!obj.isNull("priority")) {
                data.put("SPRIORITY", obj.getPriority());
            }
            data.put("SEGRPID", obj.getEGrpId());
            if (!obj.isNull("blockLen")) {
                data.put("SBLOCKLEN", obj.getBlockLen());
            }
            data.put("STEL", obj.getTel());
            data.put("STEL2", obj.getTel2());
            data.put("SIPADR", obj.getIpAdr());
            data.put("SIPADR2", obj.getIpAdr2());
            data.put("STELSUB", obj.getTelSub());
            if (!obj.isNull("maxRetryCnt")) {
                data.put("SMAXRETRYCNT", obj.getMaxRetryCnt());
            }
            if (!obj.isNull("rsIntval")) {
                data.put("SRSINTVAL", obj.getRsIntval());
            }
            data.put("SRSNDUNTKBN", obj.getRsndUntKbn());
            data.put("SSNDPSWD", obj.getSndPswd());
            data.put("SRCVPSWD", obj.getRcvPswd());
            data.put("STRNSPKBN", obj.getTrnspKbn());
            data.put("SMLTFLKBN", obj.getMltFlKbn());
            data.put("SMODCHG", obj.getModChg());
            data.put("SRSNDFLMKBN", obj.getRsndFlmKbn());
            data.put("SFLESTKBN", obj.getFlEstKbn());
            data.put("SFLRTRKBN", obj.getFlRtrKbn());
            data.put("SCALID", obj.getCalId());
            data.put("SLCMYMDHM", obj.getLCmYmdhm());
            data.put("SDATACNT2", obj.getDataCnt2());
            data.put("SDATACNT", obj.getDataCnt());
            data.put("SMULTISES", obj.getMultiSes());
            data.put("SMDCHGKBN", obj.getMdChgKbn());
            data.put("SEDREQKBN", obj.getEdReqKbn());
            data.put("SZGNSECMODE", obj.getZgnSecMode());
            data.put("SZGNSECPROT", obj.getZgnSecProt());
            data.put("SKSZGNSSL", obj.getKsZgnSsl());
            data.put("SCLKSPW", obj.getClKsPw());
            data.put("SZGNSSLVLDHST", obj.getZgnSslVldHst());
            data.put("STSZGNSSL", obj.getTsZgnSsl());
            data.put("SSRVKSPW", obj.getSrvKsPw());

            // The row is selected by orgObj's id, not obj's. If the two ids differ, the row read
            // earlier is updated and its id is changed to obj's id through STERMID.
            data.put("WTERMID", orgObj.getTermId());

            // The statement name updateByPk4MM is used even when this method is called directly.
            // The returned row count is what setRec reports.
            return setRec("updateByPk4MM", data);
        }

        // 更新件数が違う場合は例外発行
        throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
    }

    /**
     * ターミナル固有設定情報のデータを削除する
     * @param termId [TERM_ID]
     * @return int 影響行数
     * @exception JFTTableException JFT Table 例外
     */
    public int deleteByPk(String termId) throws JFTTableException {
        // Removes by id alone, with no counter check and no prior read. A termId with no matching
        // row is not rejected here.
        HashMap data = new HashMap<>();

        data.put("TERMID", termId);

        return removeRec("deleteByPk", data);
    }

    /**
     * ターミナル固有設定情報のデータを削除する
     * @param obj ターミナル固有設定情報オブジェクト
     * @exception JFTTableException JFT Table 例外
     */
    public void deleteByPk4MM(FdiTermInfo obj) throws JFTTableException {
        // Same existence check as the update path. A missing row raises "NO OBJECT IS RETURNED."
        // instead of a delete that matches nothing.
        FdiTermInfo orgObj = selectByPk4Update(obj.getTermId());
        if (orgObj == null) {
            throw new JFTTableException("NO OBJECT IS RETURNED.", this);
        }

        deleteByPk4MM(obj, orgObj);
    }

    /**
     * ターミナル固有設定情報のデータを削除する
     *
     * @param obj ターミナル固有設定情報オブジェクト
     * @param orgObj ターミナル固有設定情報オブジェクト(更新前)
     * @exception JFTTableException JFT Table 例外
     */
    public void deleteByPk4MM(FdiTermInfo obj, FdiTermInfo orgObj) throws JFTTableException {
        HashMap data = new HashMap<>();

        // The delete key comes from orgObj, the row read before, not from the caller's obj.
        data.put("TERMID", orgObj.getTermId());

        // 更新件数チェック
        int updCnt = obj.getUpdCnt();
        // The counters must match exactly as in updateByPk4MR, but nothing is incremented because
        // the row is removed. A mismatch throws the same wrapped CounterCheckException.
        if (updCnt == orgObj.getUpdCnt()) {
            removeRec("deleteByPk4MM", data);
            return;
        }

        // 更新件数が違う場合は例外発行
        throw new JFTTableException(new CounterCheckException("COUNTER CHECK ERROR."), "UPDATED BY ANOTHER OPERATOR.", this);
    }

    /**
     * データレコード数の取得処理
     *
     * @return レコード数
     * @exception JFTTableException JFT Table 例外
     */
    public int getRecordCount() throws JFTTableException {
        HashMap data = new HashMap<>();

        // The empty map gives the getRecordCount statement no parameters, so any filtering is up
        // to that statement.
        return getCnt("getRecordCount", data);
    }

    /**
     * Webターミナルレコード数の取得処理
     *
     * @return レコード数
     * @exception JFTTableException JFT Table 例外
     */
    public int getWebTermCount() throws JFTTableException {
        HashMap data = new HashMap<>();

        // Also uses an empty map. Which rows count as Web terminals is decided entirely by the
        // getWebTermCount statement.
        return getCnt("getWebTermCount", data);
    }
}
