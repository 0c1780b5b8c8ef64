/*
 * Maintains one terminal group: a name-master row looked up with kind "2" and the group ID, plus
 * one combination-table row for each member terminal. Each public operation reads its request from
 * the monitor message and works on the tables inside a transaction. It then writes a result flag
 * and error code back into the message and stores the message with setMoniMsg. After a successful
 * database step, insert, update and delete also call the term-group plugin from the owning AO, and
 * the plugin and the database are committed or rolled back together. The constructor runs
 * aoMainInit, so the table handlers exist before any operation is called.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.ao.main.moni.MasterPlugin;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmTermGrpMainteMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.ao.FaAOBase;
import vic.jplan.apbase.OutputGate;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.TraceLog;

/***************************************************************************************************
 * 共通マスタ端末組合せメンテナンス AO 処理クラスです。<br>
 * <br>
 ***************************************************************************************************/
public class FamMoniMstTermGrp extends FamMoniMainBase {

    /**
     * 名前マスタ用テーブルハンドラです。
     */
    private FdJFTNameTable tableNAME = null;

    /**
     * 端末グループ用組合せテーブルです。
     */
    private FdJFTTermGrpTable tableTERMGRP = null;

    /**
     * 端末状態テーブルです。
     */
    private FdJFTTermTable tableTERM = null;

    /**
     * Reusable row buffer for the combination table. insertTermIdNameInfo clears and refills it
     * for each terminal, so after a call it holds only the last row written.
     */
    private FdiTermGrpInfo infoTERMGRP = null;

    private OutputGate    output = null;

    /***********************************************************************************************
     * FamMoniMstTermGrp を構築します。<br>
     * <br>
     * @param faMoniMstAo FaMoniMstAo
     **********************************************************************************************/
    public FamMoniMstTermGrp(FaMoniMstAo faMoniMstAo) {
        // The base class is built first, so that aoMainInit can use its table mask and handler
        // lookup.
        super(faMoniMstAo);
        aoMainInit();
    }

    /***********************************************************************************************
     * 主処理を初期化します。<br>
     * <br>
     **********************************************************************************************/
    private void aoMainInit() {
        // 端末、端末組合せ、名前マスタの各テーブルを使用します。
        setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_TERMGRP | FaAOBase.DB_NAME);
        // createTable runs after the mask is set and before any handler is fetched.
        createTable();

        // 業務プログラムが使用するテーブルハンドラを取得します。
        tableNAME     = (FdJFTNameTable) getTable(FaAOBase.DB_NAME);
        // These casts rely on getTable returning the handler type that belongs to each mask bit
        // set above.
        tableTERMGRP  = (FdJFTTermGrpTable) getTable(FaAOBase.DB_TERMGRP);
        tableTERM     = (FdJFTTermTable) getTable(FaAOBase.DB_TERM);
        // getInfo returns an info object owned by the base class; the field keeps it for reuse on
        // every insert.
        infoTERMGRP   = (FdiTermGrpInfo) getInfo(FaAOBase.DB_TERMGRP);

        output = getOutputGate();
    }


    /***********************************************************************************************
     * 指定されたグループ ID に該当する名前マスタレコードを 1 件検索します。<br>
     * <br>
     * 名前マスタ、端末グループマスタ、端末状態管理テーブルを参照し、名称情報レコード、端末情報レコー
     * ドおよび端末端末状態情報レコードを取得します。<br>
     * <br>
     * 端末情報レコードの内容は、その端末が端末グループマスタ（接続先）に未登録の場合、それに該当
     * する端末状態管理テーブルのレコードは無いこともありますので、この場合は業務を継続し、端末
     * 状態名称には何もセットしないで登録処理を行います。<br>
     **********************************************************************************************/
    public void selectRecord() {
        FdiNameInfo nameInfo = null;
        Vector termIdNameInfo = null;
        // The cast assumes the caller placed an FmTermGrpMainteMsg in the AO before calling this
        // method.
        FmTermGrpMainteMsg moniMsg = (FmTermGrpMainteMsg) getMoniMsg();
        String grpId = moniMsg.getGroupId();
        // Log key that prefixes the group ID. For example, the group "G01" gives KEY_TERMGRPID +
        // "G01".
        String key = KEY_TERMGRPID + grpId;

        // 名前マスタから、名称情報レコードを 1 件検索します。
        // 存在しなければリザルトコードをセットします。
        // 存在すれば、名前情報を設定します。
        while (true) {
            try {
                // Kind "2" is the same constant that updateRecord and deleteRecord pass to
                // selectByPk4Update, so all three operations address the same name rows.
                nameInfo = tableNAME.selectByPk("2", grpId);
                // With no name row, the result is set to false and the member terminals are not
                // read at all.
                if(nameInfo == null) {
                    // 該当するレコードが存在しない場合
                    // JFTUX003Wをログ出力する
                    writeMULog("JFTUX003W", key, tableNAME);
                    // 不正応答を設定
                    moniMsg.setResult(false);
                    // The message keeps this error code, and setMoniMsg below stores the message
                    // for the caller.
                    moniMsg.setError("ERR_JFTUX003W");
        
                }
                else {
                    // 該当するレコードが存在する場合
                    // 名前情報をセットする
                    moniMsg.setNameInfo(nameInfo);

                    // 組み合せ中端末の端末名称を取得する
                    termIdNameInfo = getTermIdNameInfo(grpId);
                    // 端末名称がnull時、リザルトセットなし
                    moniMsg.setTermIdNameInfo(termIdNameInfo);
                }
                // Both the found and not-found branches leave the loop; only a JFTTableException
                // repeats it.
                break;
            }
            catch (JFTTableException e) {
                // The table error is logged and destroyAO is called, and then continue runs the
                // whole lookup again from the start.
                writeMULog("JFTUX001E", key, e);
                destroyAO(e);
                continue;
            }
        }
        // Moniメッセージを更新します。
        setMoniMsg(moniMsg);
    }

    /**
     * 選択された端末グループに組合せている端末IDを基にして、端末名称を取得します。<br>
     * <br>
     * @param grpId 端末グループID
     *
     * @return 端末名称
     */
    private Vector getTermIdNameInfo(String grpId) {

        // Entries are added in the order the combination cursor returns them.
        Vector infoData = new Vector();
        String key = KEY_TERMGRPID + grpId;

        try {
            // 「端末グループ一覧」テーブルから対象データを処理します。
            FdiTermGrpInfo info = tableTERMGRP.selectByGroupId(grpId); 
            // The method returns null rather than an empty vector when the group has no rows.
            // insertTermIdNameInfo treats null as nothing to insert.
            if (info == null) {
                writeMDLog("JFTUX003I", key, tableTERMGRP); 
                return null;
            }
            // 端末グループに組み合せている端末の端末名称を取得します。
            while(   info != null) {
                // selectByGroupId opens the cursor on the first row, and selectNext below moves
                // forward until it returns null.
                String termId = info.getTermId();
                FMonitorIdNameInfo nameInfo = new FMonitorIdNameInfo();
                // 端末IDを設定します。
                nameInfo.setId(termId);

                // The terminal's short name comes from the status table, keyed by the terminal ID
                // alone.
                FdiTermStatusInfo termInfo =  tableTERM.selectFdiTermStatusInfoByPk(termId); 
                if (termInfo == null) {
                    // A missing status row is only logged at info level; the entry is still added,
                    // carrying the ID without a short name.
                    writeMDLog("JFTUX003I", key, tableTERM); 
                }
                else {
                    // The short name is set only when a status row exists.
                    nameInfo.setSNm(termInfo.getTermSNm());
                }

                // Vectorを構築します。
                infoData.addElement(nameInfo);
                // 次のレコードを取得します。
                info = tableTERMGRP.selectNext();
            }
        }
        catch (JFTTableException e) {
            // After the error is logged and destroyAO is called, the vector is returned with
            // whatever entries were collected before the failure, possibly none.
            writeMULog("JFTUX001E", key , e);
            destroyAO(e);
        }
        // Reached on success or after a caught error; the null return for an empty group happens
        // earlier.
        return infoData;
    }


    /***********************************************************************************************
     * 名前マスタレコードを 1 件登録します。<br>
     * <br>
     **********************************************************************************************/
    public void insertRecord() {
        FmTermGrpMainteMsg moniMsg = (FmTermGrpMainteMsg) getMoniMsg();
        FdiNameInfo infoNAME = moniMsg.getNameInfo();
        // The group ID is taken from the name info's ID, so the name row and its combination rows
        // share one key.
        String grpId = infoNAME.getId();
        String key = KEY_TERMGRPID + grpId;

        // The transaction is opened once, before the retry loop, and the commit or rollback below
        // ends it.
        begin();
        while(true) {
            // 名前マスタに登録します。
            try {
                // The insert count must be exactly 1. Otherwise the combination rows are not
                // attempted and the transaction is rolled back below.
                if (tableNAME.insert(infoNAME) != 1) {
                    // レコードをINSERTできない場合
                    // JFTUX011Wをログ出力する
                    writeMULog("JFTUX011W", key, tableNAME);
                    // 不正応答を設定
                    moniMsg.setResult(false);
                    // With the result false, the code after the try block rolls back instead of
                    // committing.
                    moniMsg.setError("ERR_JFTUX011W");
                }
                else {
                    // 端末組合せテーブルに登録する
                    if (!insertTermIdNameInfo(grpId, moniMsg.getTermIdNameInfo())) {
                        // レコードを登録できない場合
                        // JFTUX011Wをログ出力する
                        writeMULog("JFTUX011W", key, tableTERMGRP);
                        // 不正応答を設定
                        moniMsg.setResult(false);
                        // A failed combination insert leaves the name row inserted in this
                        // transaction, so the rollback below undoes both.
                        moniMsg.setError("ERR_JFTUX011W");
                    }
                }
            }
            catch (JFTTableException e) {
                // The transaction is rolled back before destroyAO, and continue retries the whole
                // insert.
                writeMULog("JFTUX001E", key, e);
                rollback();
                destroyAO(e);
                continue;
            }
            // 登録結果フラグ=trueのとき
            if (moniMsg.getResult()) {
                // 監視マスタメンテAOから端末組合せプラグインを取得する。
                MasterPlugin pluginContainer = ((FaMoniMstAo) getAO()).
                                                                    getTermGrpPlugin();
                // The plugin is optional; when it is absent, only the database transaction is
                // committed.
                if (pluginContainer != null) {
                    try {
                        // リソース登録処理を呼び出します。
                        pluginContainer.insert(moniMsg);
                    }
                    catch (Exception e) {
                        // 登録処理で例外が発生した場合
                        // Pluginのクラス名称を取得します。
                        String pName = pluginContainer.getPluginName();
                        // If the plugin fails, it is logged with its name, the message carries
                        // ERR_INSERT plus that name, and both the plugin and the database are
                        // rolled back.
                        TraceLog.println(TraceLog.WARNER,
                            pName + "insert failed." + key, this , e);
                        // JFTUX025Wをログ出力する
                        writeMULog("JFTUX025W", pName + "," + key , e);
                        // 不正応答を設定します。
                        moniMsg.setResult(false);
                        moniMsg.setError("ERR_INSERT",pName);
                        // ロールバックします。
                        pluginContainer.rollback();
                        rollback();
                        // Break leaves the loop straight away, skipping the setMoniMsg call below.
                        break;
                    }
                    // 両方を正常に登録できるならコミットする
                    pluginContainer.commit();
                    // The plugin commits first and the database second, and only when the plugin
                    // insert raised nothing.
                    commit();
                }
                else {
                    // コミットします
                    commit();
                }
            }
            else {
                // ロールバックします
                rollback();
            }

            // Moniメッセージを更新します。
            setMoniMsg(moniMsg);
            // Only exceptions from the table inserts reach the continue above; every other path
            // leaves the loop here.
            break;
        }
    }


    /**
     * 端末組合せ情報を追加します。<br>
     * <br>
     * @param grpId 端末グループID
     * @param termIdNameInfo 組み合せ中端末IDと端末名称
     */
    private boolean insertTermIdNameInfo(String grpId, Vector termIdNameInfo) 
    throws JFTTableException
    {
        // 組み合せない時に、端末名称がnull
        if (termIdNameInfo == null) {
            // A null vector means the group has no terminals, so the name row alone counts as
            // success.
            return true;
        }

        // 端末組み合せを登録
        int size = termIdNameInfo.size();
        // One insert runs per entry. For three entries, the loop inserts three rows; if the second
        // insert does not return 1, the method returns false at once and the first row waits for
        // the caller's rollback.
        for (int i = 0; i < size; i++) {
            // The clear is needed because the same info object is reused, so values from the
            // previous row must not carry over.
            infoTERMGRP.clear();
            infoTERMGRP.setGroupId(grpId);
            // Only the ID of each FMonitorIdNameInfo entry is stored; the short name in the entry
            // is ignored.
            infoTERMGRP.setTermId(((FMonitorIdNameInfo)(termIdNameInfo.elementAt(i))).getId());
            // 端末組合せテーブルに対象データを挿入する。
            if (tableTERMGRP.insert(infoTERMGRP) != 1) {
                // The failure is reported as false, and table exceptions pass up to the caller.
                return false;
            }
        }

        // Reached when every insert returned 1, or when the vector is empty.
        return true;
    }

    /***********************************************************************************************
     * 名前マスタレコードを 1 件更新します。<br>
     * <br>
     **********************************************************************************************/
    public void updateRecord() {
        FmTermGrpMainteMsg moniMsg = (FmTermGrpMainteMsg) getMoniMsg();
        // The request's name info is also the object that updateByPk4MM writes from.
        FdiNameInfo paraInfo = moniMsg.getNameInfo();
        String grpId = paraInfo.getId();
        String key = KEY_TERMGRPID + grpId;
        // The request's update counter is saved before the loop, so a deadlock retry can put it
        // back into paraInfo before trying again.
        int updCnt = paraInfo.getUpdCnt();
        // This holds the locked stored row, which is passed on to the plugin's update after the
        // loop.
        FdiNameInfo infoNAME = null;

        // １．名前マスタの名前情報を更新します。
        while(true) {
            // １．－１．名前マスタから、「排他制御付き」でカーソルを開きます。
            begin();
            // begin runs on every pass of the loop, because each retry path rolls back the
            // previous transaction first.
            try { 
                // This read locks the name row for the rest of the transaction, which keeps
                // concurrent updates to the group apart.
                infoNAME = tableNAME.selectByPk4Update("2", grpId);
                if(infoNAME == null) {
                    // 該当するレコードが存在しない場合
                    // JFTUX003Wをログ出力します。
                    writeMULog("JFTUX003W", key, tableNAME);
                    // 不正応答を設定します。
                    moniMsg.setResult(false);
                    // With the result false, the rollback after the loop ends the transaction that
                    // begin opened.
                    moniMsg.setError("ERR_JFTUX003W");
                }
                else {
                    // １－２．名前情報の新規登録日時を設定します。
                    paraInfo = makeUpdateInfo(paraInfo , infoNAME);
                    // １－３．名前マスタの名前情報を更新します。
                    tableNAME.updateByPk4MM(paraInfo, infoNAME);
                    // ２．端末組合せテーブルを更新します。
                    // 該当する端末グループのレコードを一括削除します。
                    tableTERMGRP.deleteByGroupId(grpId);
                    // 端末組合せを追加
                    if (!insertTermIdNameInfo(grpId, moniMsg.getTermIdNameInfo())) {
                        // 更新に失敗した場合
                        // JFTUX004Eをログ出力します。
                        writeMULog("JFTUX004E", key, tableTERMGRP);
                        // 不正応答を設定します。
                        moniMsg.setResult(false);
                        // The name row and the deleted combination rows are undone by the rollback
                        // that follows, because the result is now false.
                        moniMsg.setError("ERR_JFTUX004E");
                    }
                }
                // Break leaves the loop for the found path, the not-found path and the failed
                // re-insert.
                break;
            }
            catch (JFTTableException e) {
                // A CounterCheckException nested in the table error means the update counter did
                // not match the stored row. The request is rejected and the loop ends, and the
                // rollback after the loop follows because the result is false.
                if (e.getDetail() instanceof CounterCheckException) {
                    // UPDCNTチェックの制約違反の後処理
                    // JFTUX006Wをログ出力します。
                    writeMULog("JFTUX006W", key, e);
                    // 不正応答を設定します。
                    moniMsg.setResult(false);
                    moniMsg.setError("ERR_JFTUX006W");
                    // No retry happens here; the caller must read the row again to get the current
                    // counter.
                    break;
                }
                else if (e.getDetail() instanceof DeadlockException) {
                    //デッドロックが発生した場合の後処理
                    //JFTXX004Iをログ出力します
                    writeMDLog("JFTXX004I", key, e);
                    //ロールバックします。
                    rollback();
                    //更新カウンタをリストアします
                    paraInfo.setUpdCnt(updCnt);
                    //リトライします。
                    continue;
                }
                else {
                    // その他の場合
                    // JFTUX001Eをログ出力します。
                    writeMULog("JFTUX001E", key, e);
                    //ロールバックします。
                    rollback();
                    // For any other table error, the transaction is rolled back and destroyAO is
                    // called, and then the full update is retried.
                    destroyAO(e);
                    continue;
                }
            }
        }
        // ３．登録結果フラグがtrueであれば依存リソース更新用のプラグインを取得します。
        if (moniMsg.getResult()) {
            // 監視マスタメンテAOから端末組合せプラグインを取得する。
            MasterPlugin pluginContainer = ((FaMoniMstAo) getAO()).getTermGrpPlugin();
            // The plugin receives both the request message and the row as it was read under lock,
            // before the update.
            if (pluginContainer != null) {
                try {
                    // リソース更新処理を呼び出します。
                    pluginContainer.update(moniMsg, infoNAME);
                }
                catch (Exception e) {
                    // 更新処理で例外が発生した場合
                    // Pluginのクラス名称を取得します。
                    String pName = pluginContainer.getPluginName();
                    // The plugin's name is written into the trace, the log and the ERR_UPDATE
                    // error, so the failing plugin can be identified.
                    TraceLog.println(TraceLog.WARNER, pName + " update failed." +
                            key, this , e);
                    // JFTUX026W をログ出力する
                    writeMULog("JFTUX026W", pName + "," + key , e);
                    // 不正応答を設定します。
                    moniMsg.setResult(false);
                    moniMsg.setError("ERR_UPDATE",pName);
                    // ロールバックします。
                    pluginContainer.rollback();
                    // ロールバックします
                    rollback();
                    // The method returns after both rollbacks without reaching setMoniMsg below.
                    return;
                }
                // コミットします
                pluginContainer.commit();
                // The plugin is committed before the database, the same order that insertRecord
                // uses.
                commit();
            }
            else {
                // コミットします
                commit();
            }
        }
        else {
            // ロールバックします
            rollback();
        }
        // Moniメッセージを更新します。
        setMoniMsg(moniMsg);
        // Reached after a commit, or after a rollback following a rejected update.
        return;
    }


    /***********************************************************************************************
     * 更新用の名前情報を生成します。<br>
     * <br>
     * @param  paraInfo MMメッセージより取得した名前情報
     * @param  nameInfo テーブルから取得した名前情報
     * @return paraInfo 更新用に整形された名称情報
     **********************************************************************************************/
    private FdiNameInfo makeUpdateInfo(FdiNameInfo paraInfo, FdiNameInfo nameInfo) {
        // The stored creation timestamp replaces the request's, and everything else from the
        // request is kept. For example, a stored creation value X overwrites any creation value
        // the request carried.
        paraInfo.setNewYmdhm(nameInfo.getNewYmdhm());
        return paraInfo;
    }


    /***********************************************************************************************
     * 名前マスタレコードを 1 件削除します。<br>
     * <br>
     **********************************************************************************************/
    public void deleteRecord() {
        // Only this locked row is tested for null; the delete itself uses the request info.
        FdiNameInfo nameInfo = null;
        FmTermGrpMainteMsg moniMsg = (FmTermGrpMainteMsg) getMoniMsg();
        FdiNameInfo infoNAME = moniMsg.getNameInfo();
        // The group ID comes from the request's name info, as it does in insertRecord and
        // updateRecord.
        String grpId = infoNAME.getId();
        String key = KEY_TERMGRPID + grpId;
        // The counter is saved so a deadlock retry can restore it on infoNAME before the next
        // attempt.
        int updCnt = infoNAME.getUpdCnt();

        while(true) {
            // １．名前マスタからカーソルを開きます。
            begin();
            try {
                // 名前マスタから、「排他制御付き」でカーソルを開きます。
                nameInfo = tableNAME.selectByPk4Update("2", grpId);
                // Nothing is deleted when the locked lookup finds no row.
                if (nameInfo == null) {
                    // 該当するレコードが存在しない場合
                    // JFTUX003Wをログ出力します。
                    writeMULog("JFTUX003W", key, tableNAME);
                    // 不正応答をセットします。
                    moniMsg.setResult(false);
                    // The result false leads to the rollback after the loop.
                    moniMsg.setError("ERR_JFTUX003W");
                }
                else {
                    // ２．名前マスタの名前情報を削除します。
                    tableNAME.deleteByPk4MM(infoNAME);
                    // 端末グループテーブルから該当するレコードを 一括削除します。
                    tableTERMGRP.deleteByGroupId(grpId);
                }
                // The name row and all combination rows for the group are deleted in the same
                // transaction.
                break;
            }
            catch (JFTTableException e) {
                // An update-counter mismatch during deleteByPk4MM rejects the delete and ends the
                // loop without retrying.
                if(e.getDetail() instanceof CounterCheckException) {
                    // UPDCNTチェックの制約違反の後処理
                    // JFTUX007Wをログ出力します。
                    writeMULog("JFTUX007W", key, e);
                    // 不正応答を設定します
                    moniMsg.setResult(false);
                    moniMsg.setError("ERR_JFTUX007W");
                    // The rollback after the loop undoes anything done in this transaction.
                    break;
                }
                else if (e.getDetail() instanceof DeadlockException) {
                    //デッドロックが発生した場合の後処理
                    //JFTXX004Iをログ出力します
                    writeMDLog("JFTXX004I", key, e);
                    //ロールバックします。
                    rollback();
                    //更新カウンタをリストアします
                    infoNAME.setUpdCnt(updCnt);
                    //リトライします。
                    continue;
                }
                else {
                    // その他の場合
                    // JFTUX001Eをログ出力します。
                    writeMULog("JFTUX001E", key, e);
                    // ロールバックします。
                    rollback();
                    // For any other table error, the transaction is rolled back and destroyAO is
                    // called, and then the full delete is retried.
                    destroyAO(e);
                    continue;
                }
            }
        }
        // 依存リソース削除用のプラグインを取得します。
        if (moniMsg.getResult()) {
            // 監視マスタメンテAOから端末組合せプラグインを取得する。
            MasterPlugin pluginContainer = ((FaMoniMstAo) getAO()).
                                                        getTermGrpPlugin();
            // Without a plugin, only the database delete is committed.
            if (pluginContainer != null) {
                try {
                    // リソース削除処理を呼び出します。
                    pluginContainer.delete(moniMsg);
                }
                catch (Exception e) {
                    // 削除処理で例外が発生した場合
                    // Pluginのクラス名称を取得します。
                    String pName = pluginContainer.getPluginName();
                    TraceLog.println(TraceLog.WARNER, pName + " delete failed." +
                            key, this , e);
                    // JFTUX027W をログ出力する
                    writeMULog("JFTUX027W", pName + "," + key , e);
                    // 不正応答を設定します。
                    moniMsg.setResult(false);
                    // The error names the plugin, and then both the plugin and the database are
                    // rolled back.
                    moniMsg.setError("ERR_DELETE",pName);
                    // ロールバックします。
                    pluginContainer.rollback();
                    // ロールバックします
                    rollback();
                    // The method returns after both rollbacks without reaching setMoniMsg below.
                    return;
                }
                // コミットします
                pluginContainer.commit();
                // The plugin is committed first and the database second, matching insert and
                // update.
                commit();
            }
            else {
                // コミットします
                commit();
            }
        }
        else {
            // ロールバックします
            rollback();
        }
        // Moniメッセージを更新します。
        setMoniMsg(moniMsg);
        // Reached after a commit, or after a rollback when the lookup or the counter check
        // rejected the delete.
        return;
    }
}
