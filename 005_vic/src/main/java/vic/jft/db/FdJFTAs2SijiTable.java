/*
 * Maps rows of the JFTAS2SIJI table to and from FdiAs2SijiInfo objects. Each method fills a
 * HashMap keyed by column name and passes it, with a statement name, to the inherited getRec,
 * addRec, setRec or removeRec helpers. Rows are keyed by TERMID, UNYOID, REGYMD and LOADNO. LOADNO
 * and SLOADNO are left out of the map when the info object reports them unset. Update statements
 * use W-prefixed keys for the match values and plain column names for the new values.
 */
package vic.jft.db;

import java.util.HashMap;

import vic.jft.db.info.FdiAs2SijiInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;

/**
 * このクラスは、JFTAS2SIJIのテーブル情報処理を
 * 行います。<br>
 *
 */
public class FdJFTAs2SijiTable extends FdJFTBasicTable {

    /**
     * コンストラクタ
     * @param dbConn
     * @throws DBException
     */
    public FdJFTAs2SijiTable(DBConnection dbConn) throws DBException {
        // Passes the table name and the info class name, which the base class uses to build the
        // objects getRec returns.
        super(dbConn, "JFTAS2SIJI", "vic.jft.db.info.FdiAs2SijiInfo");
    }

    /**
     * 配信指示情報の取得
     * @param keyObj
     * @return
     * @throws JFTTableException
     */
    public FdiAs2SijiInfo selectByPk(FdiFileKeyInfo keyObj) throws JFTTableException {
        HashMap data = new HashMap();

        // All four key values are always put, even when null, unlike the object-based methods
        // below that may leave out LOADNO.
        data.put("TERMID",keyObj.getTermId());
        data.put("UNYOID",keyObj.getUnyoId());
        data.put("REGYMD",keyObj.getRegYmd());
        data.put("LOADNO",keyObj.getLoadNo());

        return (FdiAs2SijiInfo)getRec("selectByPk", data);
    }

    /**
     * 配信指示情報の取得.
     * Forupdate用
     * @param keyObj
     * @return FdiAs2SijiInfo
     * @throws JFTTableException
     */
    public FdiAs2SijiInfo selectByPk4Update(FdiFileKeyInfo keyObj) throws JFTTableException {
        HashMap data = new HashMap();

        data.put("TERMID",keyObj.getTermId());
        data.put("UNYOID",keyObj.getUnyoId());
        data.put("REGYMD",keyObj.getRegYmd());
        data.put("LOADNO",keyObj.getLoadNo());

        // Same key as selectByPk, but routed to the statement named "selectByPk4Update".
        return (FdiAs2SijiInfo) getRec("selectByPk4Update", data);
    }


    /**
     * 配信指示情報の取得<br>
     *
     * @return FdiAs2SijiInfo
     * @throws JFTTableException
     */
    public FdiAs2SijiInfo select() throws JFTTableException {
        // The empty map means the "select" statement is run with no key values.
        HashMap data = new HashMap();

        return (FdiAs2SijiInfo) getRec("select", data);
    }

    /**
     * 配信指示情報の取得<br>
     *
     * @return FdiAs2SijiInfo
     * @throws JFTTableException
     */
    public FdiAs2SijiInfo selectNext() throws JFTTableException {
        // Takes no map and returns getRecNext's result cast to FdiAs2SijiInfo.
        return (FdiAs2SijiInfo) getRecNext();
    }

    /**
     * 登録
     * @param obj
     * @return
     * @throws JFTTableException
     */
    public int insert(FdiAs2SijiInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID" ,obj.getTermId());
        data.put("UNYOID" ,obj.getUnyoId());
        data.put("REGYMD" ,obj.getRegYmd());
        // LOADNO and SLOADNO are put only when set. The other columns are always put, so unset
        // values pass as whatever the getters return.
        if (!obj.isNull("loadNo")) {
            data.put("LOADNO" ,obj.getLoadNo());
        }
        data.put("MSGID"  ,obj.getMsgId());
        data.put("STERMID",obj.getSTermId());
        data.put("SUNYOID",obj.getSUnyoId());
        data.put("SREGYMD",obj.getSRegYmd());
        if (!obj.isNull("sLoadNo")) {
            data.put("SLOADNO",obj.getSLoadNo());
        }
        data.put("SMSGID" ,obj.getSMsgId());
        data.put("AUTO"        ,obj.getAuto());
        data.put("DATAEXERSLT" ,obj.getDataExeRslt());
        data.put("SUBJECT"     ,obj.getSubject());

        return addRec("insert", data);
    }

    /**
     * SMSGIDを更新
     * @param obj
     * @return
     * @throws JFTTableException
     */
    public int updateMsgidByPk(FdiAs2SijiInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        // SMSGID takes the object's MSGID value, not its SMSGID value; the row is matched on the
        // W-prefixed key.
        data.put("SMSGID",obj.getMsgId());
        data.put("WTERMID",obj.getTermId());
        data.put("WUNYOID",obj.getUnyoId());
        data.put("WREGYMD",obj.getRegYmd());
        if (!obj.isNull("loadNo")) {
            data.put("WLOADNO",obj.getLoadNo());
        }
        return setRec("updateMsgidByPk", data);
    }

    /**
     * SMSGIDを更新&配信指示情報の完了 PKの完全一致
     * @param obj FdiAs2SijiInfo
     * @throws JFTTableException
     */
    public int updateByPk(FdiAs2SijiInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        // Rewrites MSGID, the S-prefixed source columns, AUTO, DATAEXERSLT and SUBJECT, but not
        // the key columns themselves.
        data.put("MSGID"       ,obj.getMsgId());
        data.put("STERMID"     ,obj.getSTermId());
        data.put("SUNYOID"     ,obj.getSUnyoId());
        data.put("SREGYMD"     ,obj.getSRegYmd());
        if (!obj.isNull("sLoadNo")) {
            data.put("SLOADNO",obj.getSLoadNo());
        }
        data.put("SMSGID",obj.getSMsgId());
        data.put("AUTO"        ,obj.getAuto());
        data.put("DATAEXERSLT" ,obj.getDataExeRslt());
        data.put("SUBJECT"     ,obj.getSubject());
        data.put("WTERMID",obj.getTermId());
        data.put("WUNYOID",obj.getUnyoId());
        data.put("WREGYMD",obj.getRegYmd());
        // When loadNo is unset, WLOADNO is left out, so the match relies on the other three key
        // values.
        if (!obj.isNull("loadNo")) {
            data.put("WLOADNO",obj.getLoadNo());
        }
        return setRec("updateByPk", data);
    }

    /**
     * 配信指示情報の削除 PKの完全一致
     * @param obj FdiAs2SijiInfo
     * @return 削除された件数
     * @throws JFTTableException
     */
    public int deleteByPk(FdiAs2SijiInfo obj) throws JFTTableException {
        HashMap data = new HashMap();
        data.put("TERMID",obj.getTermId());
        data.put("UNYOID",obj.getUnyoId());
        data.put("REGYMD",obj.getRegYmd());
        // LOADNO is left out when unset, as in the update methods; returns removeRec's result, the
        // deleted row count according to the method's contract.
        if (!obj.isNull("loadNo")) {
            data.put("LOADNO",obj.getLoadNo());
        }
        return removeRec("deleteByPk", data);
    }

}
