/*
 * Handles maintenance requests for a terminal's AS2 connection settings, carried in the
 * FmTermMainteMsg held by the inherited fmJftMonitorMsg field. Reads go through the AS2 view and
 * return the view record in the message. Insert, update and delete go through the AS2 table, with
 * makeInfo turning the view record sent by the client into a table record. The check methods
 * reject an AS2 From/To pair that is already registered, and reject a delete of a missing row.
 * Each rejected case logs a message code, sets the result to false and stores an ERR_ code in the
 * same message, while table errors propagate as JFTTableException.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTTermAs2Table;
import vic.jft.db.FdJFTTermAs2View;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermAs2Info;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewTermAs2Info;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.message.FmTermMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jplan.util.TraceLog;

public class FamTermMainteAS2 extends FamTermMainte
{
    /**
     * Both accessors are opened on the inherited connection in createTableIdv; the table serves
     * writes and locked reads, and the view serves selectIndividual.
     */
    private FdJFTTermAs2Table tableTERMAS2;
    private FdJFTTermAs2View viewTERMAS2;

    public FamTermMainteAS2(FaMoniAoBase ao, FmJftMonitorMsg msg)
    {
        super(ao, msg);
        createTableIdv();
    }

    /**
     * If either accessor cannot be created, the exception is logged under JFTUX001E and passed to
     * destroyAO, and any field not yet assigned stays null.
     */
    public void createTableIdv()
    {
        try{
            tableTERMAS2 = new FdJFTTermAs2Table(getDBConnection());
            viewTERMAS2 = new FdJFTTermAs2View(getDBConnection());
            
        } catch(Exception es) {
            writeMULog("JFTUX001E", "", es);
            destroyAO(es);
        }
    }

    @Override
    public void selectIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        String key = KEY_TERMID + msg.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // The lookup uses the bare term id that the message carries, not a term info object.
        FdiViewTermAs2Info info = (FdiViewTermAs2Info)viewTERMAS2.selectByPk(msg.getTermId());
        // A missing row is reported through the message with JFTUX003W instead of by an exception.
        if (info == null) {
            writeMULog("JFTUX003W", key, viewTERMAS2);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return;
        }

        /* モニター送信データ作成 */
        msg.setTermInfo(info);

        /* 代行モードの場合は自局グループIDと自局グループID名称一覧を送信 */
        if(isDOHO){
            // The group list is attached only when isDOHO is set, and it is null when the terminal
            // has no group rows.
            msg.setGroupIdNameInfo(getGroupIdNameInfo(info.getTermId()));
        }
    }

    @Override
    public void insertIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;
        FdiViewTermAs2Info newInfo = (FdiViewTermAs2Info)msg.getTermInfo();

        String key = KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // Only the AS2 table columns that makeInfo copies from the client's view record are
        // written.
        FdiTermAs2Info as2Info = makeInfo(newInfo);

        // A zero row count is the only failure handled here; on success the message result is left
        // as it was.
        if(tableTERMAS2.insert(as2Info) == 0){
            writeMULog("JFTUX011W", key, tableTERMAS2);
            msg.setResult(false);
            msg.setError("ERR_JFTUX011W");
            return;
        }
    }

    @Override
    public void updateIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        FdiViewTermAs2Info newInfo = (FdiViewTermAs2Info)msg.getTermInfo();

        String key = KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        // The stored row is read with selectByPk4Update, the same locked read that
        // deleteIndividual uses, before it is overwritten.
        FdiTermAs2Info orgInfo = tableTERMAS2.selectByPk4Update(newInfo.getTermId());
        if (orgInfo == null) {
            TraceLog.println(TraceLog.DEBUG_1, "Not found record. ", this);
            // A missing row becomes an insert, but only after checkInsert confirms that the
            // From/To pair is free; when it is not free, checkInsert has already set the error in
            // the message and nothing is written.
            if(checkInsert(newInfo)){
                insertIndividual();
            }
            return;
        }

        FdiTermAs2Info as2Info = makeInfo(newInfo);
        // The full record built from the request replaces the stored one, and the returned count
        // is not checked.
        tableTERMAS2.updateByPk4MM(as2Info);
    }

    @Override
    public void deleteIndividual() throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        //削除対象データをキーとして設定
        FdiTermInfo newInfo = msg.getTermInfo();

        String key = KEY_TERMID + newInfo.getTermId();
        TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

        //削除対象データを排他ロック付きで取得
        FdiTermAs2Info orgInfo = tableTERMAS2.selectByPk4Update(newInfo.getTermId());
        if (orgInfo == null) {
            writeMULog("JFTUX003W", key, tableTERMAS2);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return;
        }

        // The stored row read under lock is passed to the delete, not the request record.
        tableTERMAS2.deleteByPk4MM(orgInfo);
    }

    @Override
    public boolean checkInsert(FdiTermInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkInsert: AS2", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        FdiViewTermAs2Info newAs2Info = (FdiViewTermAs2Info)newInfo;
        String key = KEY_TERMID + newInfo.getTermId();
        // The pair is checked against all AS2 rows, so any match, including one on another
        // terminal, rejects the insert with JFTUM921W.
        String as2From = newAs2Info.getAs2From();
        String as2To = newAs2Info.getAs2To();

        //AS2 From/To の組み合わせが既に登録されているかどうかチェックする。
        if(!tableTERMAS2.isEmptyByAs2FromAs2To(as2From, as2To)){
            writeMULog("JFTUM921W", key, tableTERMAS2);
            msg.setResult(false);
            msg.setError("ERR_JFTUM921W");
            return false;
        }

        return true;
    }

    @Override
    public boolean checkUpdate(FdiTermInfo newInfo, FdiTermInfo orgInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: AS2", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        String key = KEY_TERMID + newInfo.getTermId();
        FdiViewTermAs2Info newAs2Info = (FdiViewTermAs2Info)msg.getTermInfo();
        // The stored row is read again by the term id from the message, without a lock; when no
        // row is stored, the update becomes an insert and checkInsert runs on that path.
        FdiTermAs2Info orgAs2Info = tableTERMAS2.selectByPk(newAs2Info.getTermId());

        if(orgAs2Info == null){
            return true;
        }

        //AS2 From/To が変更され、その組み合わせが既に登録されているかどうかチェックする。
        String as2From = newAs2Info.getAs2From();
        String as2To = newAs2Info.getAs2To();
        if(!tableTERMAS2.isEmptyByAs2FromAs2To(as2From, as2To)){
            // A match is rejected only when the pair differs from the stored one, because an
            // unchanged pair always finds the terminal's own row. Example: with X/Y stored, a
            // request of X/Y passes; a request of X/Z passes if no row has X/Z and fails if
            // another terminal has it.
            if(!newAs2Info.getAs2From().equals(orgAs2Info.getAs2From()) || !newAs2Info.getAs2To().equals(orgAs2Info.getAs2To())){
                writeMULog("JFTUM921W", key, tableTERMAS2);
                msg.setResult(false);
                msg.setError("ERR_JFTUM921W");
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean checkDelete(FdiTermInfo newInfo) throws JFTTableException
    {
        TraceLog.println(TraceLog.DEBUG_1, "checkDelete: AS2", this);
        FmTermMainteMsg msg = (FmTermMainteMsg)fmJftMonitorMsg;

        String key = KEY_TERMID + newInfo.getTermId();
        // Deleting a term id that has no AS2 row is rejected with the same code that
        // deleteIndividual uses for a missing row.
        if(tableTERMAS2.isEmptyByPk(newInfo.getTermId())){
            writeMULog("JFTUX003W", key, tableTERMAS2);
            msg.setResult(false);
            msg.setError("ERR_JFTUX003W");
            return false;
        }

        return true;
    }

    /**
     * 自局グループID一覧の情報を作成する。<br>
     * グループID、グループID名称の必要な値をとるための取得メソッド呼び出しとデータを格納<br>
     *
     * @param termId        取得対象のグループIDが含まれる拠点ID
     * @return              作成したデータ
     * @exception JFTTableException ＤＢエラー時に発生する例外
     */
    private Vector getGroupIdNameInfo(String termId) throws JFTTableException
    {
        Vector infoData = new Vector();
        FdiNameInfo nameInfo;
        FdiTermGrpInfo termGrpInfo;
        // Walks the terminal's group rows with selectByTermId and then selectNext, which reads on
        // from the rows that selectByTermId matched, so the two calls must run in this order.
        String key = KEY_TERMID + termId;

        /* 自局グループ情報を取得 */
        if((termGrpInfo = tableTERMGRP.selectByTermId(termId)) == null){
            writeMDLog("JFTUX003I", key, tableTERMGRP);
            // When there are no group rows, the method returns null rather than an empty Vector
            // and writes only an informational MD log.
            return null;
        }
        do{
            String groupId = termGrpInfo.getGroupId();
            FMonitorIdNameInfo info = new FMonitorIdNameInfo();
            // Each group id becomes one entry, and its name is looked up in the name table with
            // the literal "2" as the first key; if the name is missing, the entry keeps only its
            // id.
            info.setId(groupId);

            /* 各自局グループIDに対する名称を取得 */
            if((nameInfo = tableNAME.selectByPk("2", groupId)) == null){
                writeMDLog("JFTUX003I", key, tableNAME);
            }else{
                info.setSNm(nameInfo.getSNm());
            }

            infoData.addElement(info);    //クライアントモジュールにおいてのインデックス順にベクターに格納

        }while((termGrpInfo = tableTERMGRP.selectNext()) != null);
        
        return infoData;
    }

    /**
     * Copies the AS2 settings field by field from the view record into a new table record, so a
     * column added to the AS2 table is written by insert and update only if it is copied here.
     */
    private FdiTermAs2Info makeInfo(FdiViewTermAs2Info info)
    {
        FdiTermAs2Info as2Info = new FdiTermAs2Info();
        as2Info.setTermId(info.getTermId());
        as2Info.setAs2From(info.getAs2From());
        as2Info.setAs2To(info.getAs2To());
        as2Info.setUrl(info.getUrl());
        as2Info.setCmp(info.getCmp());
        as2Info.setCrypt(info.getCrypt());
        as2Info.setCryptAlg(info.getCryptAlg());
        as2Info.setSign(info.getSign());
        as2Info.setSignAlg(info.getSignAlg());
        as2Info.setMicChkKbn(info.getMicChkKbn());
        as2Info.setSignChkKbn(info.getSignChkKbn());
        as2Info.setMdnReq(info.getMdnReq());
        as2Info.setMdnMthd(info.getMdnMthd());
        as2Info.setMdnSignReq(info.getMdnSignReq());
        as2Info.setMdnSignAlg(info.getMdnSignAlg());
        as2Info.setMd5Calc(info.getMd5Calc());
        as2Info.setAuthUserId(info.getAuthUserId());
        as2Info.setAuthPasswd(info.getAuthPasswd());
        as2Info.setTsCHttps(info.getTsCHttps());
        as2Info.setKsCHttps(info.getKsCHttps());
        as2Info.setKsCPwHttps(info.getKsCPwHttps());
        as2Info.setKsCSmime(info.getKsCSmime());
        as2Info.setKsCPwSmime(info.getKsCPwSmime());
        as2Info.setKsSSmime(info.getKsSSmime());
        as2Info.setKsSPwSmime(info.getKsSPwSmime());
        as2Info.setSecProt(info.getSecProt());
        as2Info.setSslChkVld(info.getSslChkVld());
        as2Info.setSslVldHst(info.getSslVldHst());
        
        return as2Info;
    }
}
