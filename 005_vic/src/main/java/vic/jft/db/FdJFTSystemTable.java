/*
 * Reads and writes the JFTSYSTEM table through FdiSystemInfo objects, using the same column-keyed
 * HashMap and base-class helpers as the other table classes. No method here passes a key value, so
 * which row is selected, updated or deleted is left to the statements. Insert and update stamp
 * times with getSysDate and store termCnt in the form returned by getTermCntByBase64; an exception
 * from that call is wrapped and stops the write before the map reaches the base class.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiSystemInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * システム管理表トランザクションオブジェクト。
 */
public class FdJFTSystemTable extends FdJFTBasicTable {
    /**
     * constructor
     * @param dbConn DBConnection
     * @throws DBException
     */
    public FdJFTSystemTable(final DBConnection dbConn) throws DBException {
        // Binds this object to table JFTSYSTEM with FdiSystemInfo as its row class.
        super(dbConn, "JFTSYSTEM",  "vic.jft.db.info.FdiSystemInfo");
    }

    /**
     * レコード取得
     *
     * @return FdiSystemInfo
     * @throws JFTTableException
     */
    public FdiSystemInfo select() throws JFTTableException {
    	HashMap data = new HashMap();
		return (FdiSystemInfo)getRec("select", data);
    }

    /**
     * データ更新
     *
     * @param obj FdiSystemInfo
     * @throws JFTTableException
     *
     */
    public void updateByRowid(final FdiSystemInfo obj) throws JFTTableException{
        HashMap data = new HashMap();

        data.put("SNEWYMDHM", obj.getNewYmdhm());
        // The last-update time always comes from getSysDate, whatever obj holds, while NEWYMDHM is
        // taken from obj.
        data.put("SLSTYMDHM", getSysDate());
        if (!obj.isNull("updCnt")) {
            data.put("SUPDCNT", obj.getUpdCnt());
        }
        data.put("SSYSTEMNM", obj.getSystemNm());
        data.put("SMTBKKBN", obj.getMtBkKbn());
        if (!obj.isNull("mtBkSvDCnt")) {
            data.put("SMTBKSVDCNT", obj.getMtBkSvDCnt());
        }
        if (!obj.isNull("logFlDCnt")) {
            data.put("SLOGFLDCNT", obj.getLogFlDCnt());
        }
        if (!obj.isNull("plnJskDCnt")) {
            data.put("SPLNJSKDCNT", obj.getPlnJskDCnt());
        }

        // Any exception from the Base64 conversion, not only SQL ones, becomes a
        // JFTTableException, and setRec is then never reached.
        try {
            if (!obj.isNull("termCnt")) {
                data.put("STERMCNT", obj.getTermCntByBase64());
            }
        } catch (Exception e) {
            throw new JFTTableException(e, "UPDATE FAILD.");
        }

        setRec("updateByRowid", data);
    }

    /**
     * レコード取得(更新有り)
     *
     * @return FdiSystemInfo
     * @throws JFTTableException
     */
    public FdiSystemInfo select4Update() throws JFTTableException {
    	HashMap data = new HashMap();
		return (FdiSystemInfo)getRec("select4Update", data);
    }

    /**
     * データ追加
     * @param obj FdiSystemInfo
     * @throws JFTTableException
     * @return 処理件数
     *
     */
    public int insert(final FdiSystemInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        int ret = -1;

        // Both timestamps come from getSysDate, and no UPDCNT is put, unlike
        // FdJFTSmMngTable.insert, which fixes it at "1".
        data.put("NEWYMDHM", getSysDate());
        data.put("LSTYMDHM", getSysDate());
        data.put("SYSTEMNM", obj.getSystemNm());
        data.put("MTBKKBN", obj.getMtBkKbn());
        if (!obj.isNull("mtBkSvDCnt")) {
            data.put("MTBKSVDCNT", obj.getMtBkSvDCnt());
        }

        if (!obj.isNull("logFlDCnt")) {
            data.put("LOGFLDCNT", obj.getLogFlDCnt());
        }
        if (!obj.isNull("plnJskDCnt")) {
            data.put("PLNJSKDCNT", obj.getPlnJskDCnt());
        }
        try {
            if (!obj.isNull("termCnt")) {
                data.put("TERMCNT", obj.getTermCntByBase64());
            }
        } catch (Exception e) {
            throw new JFTTableException(e, "INSERT FAILD.");
        }

        ret = addRec("insert", data);

        return ret;
    }

    /**
     * ＲＯＷＩＤによる削除
     *
     * @param obj FdiSystemInfo
     * @throws JFTTableException
     */
    public void deleteByRowid(final FdiSystemInfo obj) throws JFTTableException{
        HashMap data = new HashMap();

        removeRec("deleteByRowid", data);
    }
}
