/*
 * Builds and sends export start requests for records in the export instruction table, and applies
 * the end reply's status to those records. execute reads up to maxExecCount sorted keys and, for
 * each key, begins a transaction and reads the record with status "00". It then builds export
 * properties and a start request, checks that the named terminals, terminal groups and extraction
 * file exist, and writes the outcome status. Status "10" may lead to an external batch run, then
 * the request is sent and committed. Statuses "30" and "38" are committed without sending. The
 * fields info, prop and sendMsg carry the current record through createMessage, checkExistence,
 * the check methods and updateStatus, so for one key they are filled in that order; return codes
 * follow 0 = OK, -1 = rollback, -2 = commit.
 */
package vic.jft.ao.main;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaDBExportKansi;
import vic.jft.db.FdJFTExpSijiTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiExpSijiInfo;
import vic.jft.dbhandler.FdhExportProperties;
import vic.jft.dbhandler.FdhStatus;
import vic.jft.job.FjBatAccepter;
import vic.jft.message.FmExportEndReq;
import vic.jft.message.FmExportStartReq;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * 【出力業務状態管理AOのメイン処理】<br>
 * 業務DBキー情報DBのパーツに分割されている'出力業務状態管理(指示)イベントの
 * 送信要求電文作成処理'を行う。
 *
 */

public class FamDBExportKansi extends FamAOMainBase {

    /**
     * 送信要求電文インスタンス変数
     */
    private FmExportStartReq sendMsg = null;

    /**
     * 業務DB出力業務状態管理テーブル情報インスタン変数
     */
    private FdiExpSijiInfo info = null;

//以降でオブジェクトとして生成するテーブルのインスタンス変数
    /**
     * 業務DB出力端末テーブルインスタンス変数
     */
    private FdJFTTermTable tableTERM = null;

    /**
     * 業務DB出力端末群テーブルインスタンス変数
     */
    private FdJFTTermGrpTable tableTERMGRP = null;

    /**
     * 業務DB出力ファイルテーブルインスタンス変数
     */
    private FdJFTFileTable tableFILE = null;

    /**
     * 業務DB出力業務状態管理テーブルインスタンス変数
     */
    private FdJFTExpSijiTable tableEXPSIJI = null;

    /**
	 * 拡張用フラグ
	 */
	private boolean isDOHO;

    /**
     * プロパティーインスタンス変数
     */
    private FdhExportProperties prop = null;

    /**
     * ランタイムインスンタンス変数
     */
    private Runtime rt = Runtime.getRuntime();

    /**
     * バッチ名インスタンス変数<br>
     * 【注】<br>
     * 本処理では変数の値設定は行っていない。<br>
     * 初期化時の設定を利用する。
     */
    private String batchName = null;
    
    /**
     * 1回の処理で扱うレコードの最大件数
     */
    private int maxExecCount = 100;
    
    /**
     * コンストラクタ。<br>
     * @param ao		当MainIfを利用するAO
     */
    public FamDBExportKansi(FaDBExportKansi ao) {
    	
        // The order is required: the mask must be set before createTable, and getTable needs the
        // tables already created.
        super (ao);
        
        // When this is false, tableTERMGRP stays null. checkExistence returns CD_COMMIT for group
        // destinations before checkTermGrpId can use that table.
        isDOHO = FPurchaseBit.isPurchase(1);
        if (isDOHO) {                
	        // AOで使用するテーブルをマスク情報に設定する。
	        // 単端末 | 抽出ファイル | 出力業務 | 群取得
	        ao.setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_TERMGRP | FaAOBase.DB_EXPSIJI);
    	}else {
            // AOで使用するテーブルをマスク情報に設定する。
	        // 単端末 | 抽出ファイル | 出力業務
	        ao.setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_EXPSIJI);
    	}
        // テーブルをオブジェクトとして生成する。
        ao.createTable();

        //テーブルクラスオブジェクトの参照を仕入れる。
        tableTERM = (FdJFTTermTable)(ao.getTable(
                FaAOBase.DB_TERM));
        // Each cast expects getTable to return the matching table class for a bit set in the mask
        // above; a different object would fail here with ClassCastException.
        tableFILE = (FdJFTFileTable)(ao.getTable(
                FaAOBase.DB_FILE));
        tableEXPSIJI = (FdJFTExpSijiTable)(ao.getTable(
                FaAOBase.DB_EXPSIJI));
        if (isDOHO) tableTERMGRP = (FdJFTTermGrpTable)(ao.getTable(
                FaAOBase.DB_TERMGRP));
	    
	    // The limit from the AO replaces the default of 100 and caps how many keys one execute
	    // call fetches; keys beyond it are not touched in that call.
	    maxExecCount = ao.getMaxExecCount();
    }

    /**
     * ランタイムで利用するバッチ名を設定する。
     * @param name バッチ名
     */
    public void setBatchName(String name) {
        //以降この値は自由に利用できる。
        batchName = name;
    }

    /**
     * バッチファイル実行処理<br>
     * @param expkey 出力業務キー値
     * @return return code(0:CD_OK,-1:CD_ROLLBACK,-2:CD_COMMIT)
     */
    private int executeBatch(String expkey) {

        //バッチ起動するコマンド文字列の生成
        String command = batchName + " " + expkey;
        //ログへ記録
        writeDLog("JFTDW003I",expkey + "," + command);

        // This runs only from execute, when batchName is set and createMessage has already written
        // status "10". Runtime.exec(String) splits the command on whitespace, so a batch name
        // "exp.sh" and key "K01" run exp.sh with the single argument K01.
        try {
            //バッチ実行
            Process bp = rt.exec(command);
            // Both output streams are read to their end and dropped, so a full pipe cannot block
            // the batch.
            new FjBatAccepter(null, bp.getInputStream(), null, command, true, false).start();
            new FjBatAccepter(null, bp.getErrorStream(), null, command, false, false).start();
            //プロセス待合せ
            bp.waitFor();
            // Nothing is written to the batch's standard input; closing it after the wait releases
            // that pipe on this side.
            bp.getOutputStream().close();
            //リターンコード取得
            int rtn = bp.exitValue();
            //リターンコードチェック
            if (rtn != 0) {
                // A non-zero exit such as 3 is logged as JFTDW006E, with "[3]" placed after the
                // key and before the command text.
                FrRes frM = FrRes.get("message.LocalStrings");

                //エラーログへ記録
                writeULog("JFTDW006E", frM.getValue("EXPORT_REQ") + "," + expkey
                	+ ", [" + rtn + "]," + command);

                // A non-zero exit code returns CD_COMMIT, and the caller records it as status "38".
                return FaAOBase.CD_COMMIT;
            }
        } catch (Exception e) {
            // Any failure to start or wait for the process returns CD_ROLLBACK. The caller then
            // rolls back everything for this key, including the "10" status.
            FrRes frM = FrRes.get("message.LocalStrings");

            //エラーログへ記録
            writeULog("JFTDW007E", frM.getValue("EXPORT_REQ") + "," + expkey
            	+ "," + command, e);

            e.printStackTrace();

            // ランタイム系の例外はDB関連でないが
            // 他の処理に関連しないのでロールバックする。
            return FaAOBase.CD_ROLLBACK;
        }

        //ログへ記録
        writeDLog("JFTDW004I",expkey + "," + command);

        //復帰値設定
        return FaAOBase.CD_OK;
    }

    /**
     * 出力業務状態管理（指示）イベントの送信要求電文作成処理を行う。<br>
     * @return 復帰コード　0：成功 -1：DBエラー
     */
    public int execute() {
        // The AO is cast once so that begin, commit, rollback and sendMessage can be called on it
        // for every key in the loop.
        FaAOBase ao = (FaAOBase)this.ao;
        int rtn = 0;

        TraceLog.println (TraceLog.DEBUG_3,
            "===START execute()===",this);

        //DBから大大キーを出力業務状態管理テーブルから取得する。
        Vector v = null;
        // A failure of this first key query returns -1 before any transaction has begun, so there
        // is nothing to roll back.
        try {
            //ソート済の大大キー値を取得する。
            v = tableEXPSIJI.selectSortPluralExpKeyByExpYmdhmPlus(maxExecCount);
        } catch (JFTTableException e) {
            //DBアクセスを試みた時の例外は何処であろうと同じであり、
            //ロールバック処理を行うのも同じである。これは全ての処理に
            //共通するものである。

            TraceLog.println (TraceLog.DEBUG_3,
                "DB Exception at JFTEXPSIJI : " + e.getMessage(),this);

            FrRes frM = FrRes.get("message.LocalStrings");

            //エラーログへ記録
            writeULog("JFTDW001E",frM.getValue("EXPORT_REQ"),e);

            //DBエラー
            return -1;
        }
        // An empty or null key list is a normal outcome and returns 0 without opening a
        // transaction.
        if (v == null || v.size() == 0) {
            //該当行が無い場合は通常処理として終了する。
            if ((TraceLog.getMask() &
                TraceLog.DEBUG_3) != 0) {
                TraceLog.println (TraceLog.DEBUG_3,
                    "=== RECODE 0 AND RETURN.===",this);
            }
            return 0;
        }
        //Vectorを列挙し、キーを抽出する処理
        Iterator itr = v.iterator();
        while (itr.hasNext()) {
            // Keys are processed in the order of the sorted list returned above.
            String expKey = (String)itr.next();
            //出力業務状態管理テーブルから見つけた大大キーを使って情報を取得する。
            //また0で排他制御を行い、排他された場合は先にAOが動いているので
            //次へ行く。
            TraceLog.println (TraceLog.DEBUG_3,
                "TRANSACTION START(FROM PROP ERROR)",this);
            // Each key gets its own transaction, ended by the rollback or commit in the branches
            // below before the next key or the return.
            ao.begin();

            //今回処理対象とした大大キーのレコードを出力業務状態管理
            //テーブルから条件不付加 且つ 排他制御して取得する。
            try {
                // A null result means no record with this key and status "00" was found, for
                // example because its status has already moved on, so the key is skipped.
                info = tableEXPSIJI.selectByPkAndSts4Update(expKey,
                    "00");
            } catch (JFTTableException e) {
                TraceLog.println (TraceLog.DEBUG_3,
                    "DB Exception at JFTEXPSIJI : " + e.getMessage(),this);

                //エラーログへ記録
                writeULog("JFTDW001E","EXPORT_REQ",e);

                //DBエラー
                ao.rollback();
                return -1;
            }

            if (info == null) {
                if ((TraceLog.getMask() &
                    TraceLog.DEBUG_3) != 0) {
                    TraceLog.println (TraceLog.DEBUG_3,
                        "RECODE  " + expKey + " not found and continue.",this);
                }
                // This commit only closes the transaction begun for this key; nothing was written.
                ao.commit();
                continue;
            }
            //読み込んだ内容をログへ記録する。
            writeULog("JFTDW001I", "ServiceID:" + info.getSrvcId() +
                "/ExpKey:" + info.getExpKey());

            //送信要求電文の作成を行う。
            rtn = createMessage();

            //バッチの実行が設定されている場合は実行する。
            //但し、プロパティ不正でエスケープされた場合は除く。
            if (rtn == 0 && batchName != null) {
                // The batch receives the key of the record just read. A rollback result from it
                // also undoes the "10" written by createMessage in this same transaction.
                rtn = executeBatch(info.getExpKey());
                // On a non-zero exit the "10" just written is replaced by "38" before commit.
                // Because the status is no longer "10", the switch takes the -2 branch and sendMsg
                // is never sent.
                if (rtn == FaAOBase.CD_COMMIT) {
                    //失敗用ステータスを設定して取替え
                    info.setSts("38");
                    //ステータス情報取り替え
                    rtn = updateStatus();
                }
            }

            //createMessageより復帰値を評価
            switch (rtn) {
                // Rollback reverts every status write for this key and stops the whole run, so the
                // remaining keys are not processed in this call.
                case -1:
                    ao.rollback();
                    // ロールバックで終了の場合は
                    // 処理中止の為に復帰値を返す。
                    return rtn;
                // -2 covers status "30", status "38" and a row that vanished during the update.
                // The status written so far is committed and the loop moves on to the next key.
                case -2:
                    TraceLog.println (TraceLog.DEBUG_3,
                        "TRANSACTION COMMIT(PROP ERROR)",this);
                    ao.commit();
                    //そのまま次のレコードの処理を継続する。
                    break;
                // 0 means updateStatus has written "10" in this transaction and sendMsg holds the
                // request built by createMessage.
                case 0:
                    //送信要求電文の作成に成功しているので
                    //電文を送信し、ステータス情報を更新して
                    //CD_COMMIT　で　終了でOK
                    try {
                        //送信要求電文を送信する。
                        ao.sendMessage(sendMsg);
                    } catch (Exception e) {
                        //送信失敗
                        ao.rollback();
                        //次の大大キーの方が送信のエラーが無いかも？
                        //しれない.... 最悪の場合でも次回起動時に
                        //再度同じキーが選択されるのでここは
                        //ロールバックで終了する。
                        return -1;
                    }
                    //ステータス情報の更新処理は送信要求電文メッセージ
                    //作成処理内部で行われているのでここでは何もしない。
                    TraceLog.println (TraceLog.DEBUG_3,
                        "TRANSACTION COMMIT(SUCCESS)",this);
                    // The commit comes only after sendMessage returns without an exception, so
                    // "10" is kept only for records whose request was handed over.
                    ao.commit();
                    break;
            } //switch

            //次のレコードに進むためのデータ取得
            try {
                // This key's transaction is already closed at this point. An exception here only
                // logs JFTDW001E and ends the call with -1.
                info = tableEXPSIJI.selectNext();
            } catch (Exception e) {
                TraceLog.println (TraceLog.DEBUG_3,
                    "DB Exception at JFTEXPSIJI : " + e.getMessage(),this);

                FrRes frM = FrRes.get("message.LocalStrings");

                //エラーログへ記録
                writeULog("JFTDW001E",frM.getValue("EXPORT_REQ"),e);

                //ロールバックしつつ終了
                return -1;
            }
        } //while

        //正常終了
        return 0;
    }

    /**
     * 送信要求電文生成処理
     * @return 復帰コード　0：成功 -1：DBエラー -2：プロパティエラー（送信
     * とデータ更新要求の両方の意味あり）
     */
    private int createMessage() {
        // Returns CD_ROLLBACK straight from checkExistence, or the result of updateStatus after
        // the status has been set to "30" or "10". Every path that changes data therefore goes
        // through updateStatus.
        TraceLog.println (TraceLog.DEBUG_3,
            "START createMessage()",this);

        //プロパティの生成
        try {
            // Any exception while building prop, including one from analyze, is handled as a
            // property error, not as a DB error.
            createPropertiesFromInfo();
        } catch (Exception e) { //ﾌﾟﾛﾊﾟﾃｨｴﾗｰ
            TraceLog.println(TraceLog.DEBUG_3,
                "Property Error : " + e.getMessage(),this);

            //ここへの分岐原因が何処の処理へも系属しない処理の
            //ためロールバックではなくコミットとして処理を終了する。
            //同時にステータスを更新する。

            FrRes frM = FrRes.get("message.LocalStrings");

            //エラーログへ記録
            writeULog("JFTDW001W",frM.getValue("EXPORT_REQ") + "," + info.getExpKey(),e);

            // A property failure is recorded as status "30" and committed rather than rolled back.
            // updateStatus then normally returns CD_COMMIT.
            info.setSts("30");

            //ステータス情報取替え
            return updateStatus();
        }

        // sendMsg is built from the new prop before the checks, because checkExistence and the
        // check methods read destinations and the file id from sendMsg, not from info.
        TraceLog.println(TraceLog.DEBUG_3,
            "SET MESSAGE START",this);

        //送信要求電文オブジェクトの生成
        sendMsg = new FmExportStartReq(prop);
        sendMsg.setReturnable(true);

        TraceLog.println(TraceLog.DEBUG_3,
            "SET MESSAGE END",this);

        //VECTORのエレメントをチェック
        int rtn = checkExistence();

        // CD_ROLLBACK is passed up without a status change, so execute rolls back. CD_COMMIT marks
        // the record "30". CD_OK marks it "10", so updateStatus can return CD_OK and execute sends
        // the request.
        switch (rtn) {
            case FaAOBase.CD_ROLLBACK:
                //ロールバックして終了
                TraceLog.println(TraceLog.DEBUG_3,
                    "RESULT IS CD_ROLLBACK",this);
                return rtn;
            case FaAOBase.CD_COMMIT:
                TraceLog.println(TraceLog.DEBUG_3,
                    "RESULT IS CD_COMMIT",this);
                info.setSts("30");

                //ステータス情報取替え
                return updateStatus();
            default:
                info.setSts("10");

                TraceLog.println(TraceLog.DEBUG_3,
                    "========== info.toString() is : " + info.toString()
                    + " ==========",this);

                TraceLog.println (TraceLog.DEBUG_3,
                    "========== END createMessage() ==========",this);

                //ここで終了と見なしステータス取替え
                return updateStatus();
        } //switch
    }

    /**
     * プロパティの生成
     */
    private void createPropertiesFromInfo() throws Exception {
        // A fresh properties object is built for each record, so no value from the previous key
        // carries over.
        prop = new FdhExportProperties();

        TraceLog.println (TraceLog.DEBUG_3,
            "========== START createPropertiesFromInfo() ==========",this);

        prop.setDBKey(info.getExpKey());
        prop.setSExportAction();

        // 終了処理では利用しない
        if (info.getExpYmdhm() != null) {

            prop.setExportTime (info.getExpYmdhm());
        } else {

           // Without a stored export time, the current time is used, formatted as twelve digits in
           // yyyyMMddHHmm.
           prop.setExportTime (DateTimeObject.getCurrentString ("yyyyMMddHHmm"));
        }

        prop.setServiceId(info.getSrvcId());

        // A stored destination type takes priority. "K" is used only when the type is null and a
        // destination list exists. With both null, no type is set.
        if (info.getDestTyp() != null) {
            //出力先種別セット
            prop.setDestinationType(info.getDestTyp());
        } else if (info.getDestList() != null){
            //書き出し先が指定されている場合は[K]設定
            prop.setDestinationType("K");
        }
        // The destination list goes into the terminal id when prop reports a terminal type, and
        // into the group id when it reports a group type. For any other type the list is not
        // copied.
        if (prop.isTerm()) {
            //出力端末が指定されている場合は出力端末IDを設定する。
            if (info.getDestList() != null) {
                prop.setDestinationId(info.getDestList());
            }
        } else if (prop.isGroup()) {
            //出力グループが指定されている場合は出力端末群IDを設定する。
            if (info.getDestList() != null) {
                prop.setDestinationGId(info.getDestList());
            }
        }
        //抽出ファイルID
        if (info.getUnyoId() != null) {
            //キャレットで連結されたものを設置
            //設定された段階でバラシ済み
            prop.setFileId(info.getUnyoId());
        }

        if (info.getHStrKbn() != null) {
            // 終了ステータスの設定
            prop.setAction(info.getHStrKbn());
        }

        if (info.getHStrYmdhm() != null) {
            // 終了処理時間の設定
            prop.setActionTime(info.getHStrYmdhm());
        }

        if (info.getUsrInfo() != null) {
            // 終了のユーザ情報を設定
            prop.setUserInfo(info.getUsrInfo());
        }

        // レコード件数の設定を行う。
        if (info.getDRecCntByString() == null) {

            // A null count string sets -1 instead of reading the numeric count; a stored count of
            // 0 stays 0.
            prop.setDRecCnt(-1);
        } else {

            prop.setDRecCnt(info.getDRecCnt());
        }

        // ここまでが移送プロパティ生成で利用可能なアイテムである。
        prop.analyze();

        TraceLog.println (TraceLog.DEBUG_3,
            "========== prop.toString() is " + prop.toString() + "==========",
            this);
        TraceLog.println (TraceLog.DEBUG_3,
            "========== END createPropertiesFromInfo() ==========",this);
    }

    /**
     *  出力先端末・端末群および抽出ファイルの存在確認を行う。
     *  @return 復帰値 CD_OK=正常　CD_ROLLBACK=ロールバック　CD_COMMIT=コミット
     */
    private int checkExistence() {
        // Terminal or group destinations are checked before the file id, and the first non-zero
        // result is returned unchanged. A missing terminal therefore skips the file check. When
        // neither type applies, only the file is checked.
        Vector list = null;
        TraceLog.println (TraceLog.DEBUG_3,
            "========== START checkExistence() ==========",this);

        if (sendMsg.isTerm()) {

            //単端末テーブル存在確認処理
            int rtn = checkTermId();

            if (rtn != 0) {
                return rtn;
            }
        } else if(sendMsg.isGroup()) {
        	// DOHO添付オプションがないと、群指定は処理しない
			if (! isDOHO) {
				TraceLog.println (TraceLog.DEBUG_3,
			            "DOHO SUPPORT NOT FOUND",this);
				// JFTXX990W records the skipped group request with its key string. The CD_COMMIT
				// below makes createMessage mark the record "30".
				writeULog("JFTXX990W",FrRes.getValue("ao.Hookup", "DOHO") + 
						"," + sendMsg.getProperties().toKeyString());

				return FaAOBase.CD_COMMIT;
			}

        	// 端末群の存在確認
			int rtn = checkTermGrpId();

			if (rtn != 0) {
				return rtn;
			}
		}
        //ファイルテーブル存在確認処理
        int rtn = checkUnyoId();

        if (rtn != 0) {
            return rtn;
        }

        TraceLog.println (TraceLog.DEBUG_3,
            "========== END checkExistence() ==========",this);

        return FaAOBase.CD_OK;
    }

    /**
     * 単端末テーブル存在確認処理
     * @return 復帰値 CD_ROLLBACK=ロールバック　CD_COMMIT=コミット
     */
    private int checkTermId() {
        String id = null;
        // 存在しないものが一つでも在ったら例外アクションを行う。
        TraceLog.println (TraceLog.DEBUG_3,"START checkTermId()",this);

        // Terminal ids come from the request built from prop. A null list passes the check with
        // CD_OK.
        Vector v = sendMsg.getDestinationIdList();

        if (v == null) {
            TraceLog.println (TraceLog.DEBUG_3,
                "END checkTermId() (CD_OK NO VECTOR)",this);
            return FaAOBase.CD_OK;
        }

        Enumeration list = v.elements();

        if (list == null) {
            TraceLog.println (TraceLog.DEBUG_3,
                "END checkTermId() (CD_OK NO ELEMENTS)",this);
            return FaAOBase.CD_OK;
        }

        try {
            while(list.hasMoreElements()) {

                id = (String)list.nextElement();

                // The check stops at the first id not found, so ids after it are not examined. A
                // missing id returns CD_COMMIT and a table error returns CD_ROLLBACK.
                if (tableTERM.isEmptyByPk(id)) {
                    // 存在しない
                    writeULog("JFTDW002W",FrRes.getValue
                        ("message.LocalStrings",sendMsg.getCommand()) +
                        "," + prop.toKeyString() + "," + id);

                    TraceLog.println (TraceLog.DEBUG_3,
                        "END checkTermId() (CD_COMMIT)",this);

                    // 処理中断
                    return FaAOBase.CD_COMMIT;
                }
                // 次を検索
            }
        }catch (JFTTableException te) {
            // 該当ログ、エラーログを吐きながら処理を終える。

            writeULog("JFTDW003E",FrRes.getValue
                ("message.LocalStrings",sendMsg.getCommand()) + "," + prop.toKeyString(),te);

            TraceLog.println (TraceLog.DEBUG_3,
                "END checkTermId() (CD_ROLLBACK)",this);

            return FaAOBase.CD_ROLLBACK;
        }

        TraceLog.println (TraceLog.DEBUG_3,
            "END checkTermId() (CD_OK)",this);

        // すべてのエレメントをクリアしたので終了
        return FaAOBase.CD_OK;
    }

    /**
     * 端末グループテーブル存在確認処理
     * @return 復帰値 CD_ROLLBACK=ロールバック　CD_COMMIT=コミット
     */
    private int checkTermGrpId() {
        String id = null;
        // 存在しないものが一つでも在ったら例外アクションを行う。
        TraceLog.println (TraceLog.DEBUG_3,"START checkTermGrpId()",this);

        // Group ids come from the request, in the same way as terminal ids. A null list passes
        // with CD_OK.
        Vector v = sendMsg.getDestinationGIdList();

        if (v == null) {
            TraceLog.println (TraceLog.DEBUG_3,
                "END checkTermGrpId() (CD_OK NO VECTOR)",this);
            return FaAOBase.CD_OK;
        }

        Enumeration list = v.elements();

        if (list == null) {
            TraceLog.println (TraceLog.DEBUG_3,
                "END checkTermGrpId() (CD_OK NO ELEMENTS)",this);
            return FaAOBase.CD_OK;
        }

        try {
            while(list.hasMoreElements()) {

                id = (String)list.nextElement();

                // This follows the same rule as the terminal check: the first missing group
                // returns CD_COMMIT, and a table error returns CD_ROLLBACK.
                if (tableTERMGRP.isEmptyByGroupId(id)) {
                    // 存在しない
                    writeULog("JFTDW003W",FrRes.getValue
                        ("message.LocalStrings",sendMsg.getCommand()) +
                        "," + prop.toKeyString() + "," + id);

                    TraceLog.println (TraceLog.DEBUG_3,
                        "END checkTermGrpId() (CD_COMMIT)",this);

                    // 処理中断
                    return FaAOBase.CD_COMMIT;
                }
                // 次を検索
            }
        }catch (JFTTableException te) {
            // 該当ログ、エラーログを吐きながら処理を終える。

            writeULog("JFTDW004E",FrRes.getValue
                ("message.LocalStrings",sendMsg.getCommand()) + "," + prop.toKeyString(),te);

            TraceLog.println (TraceLog.DEBUG_3,
                "END checkTermGrpId() (CD_ROLLBACK)",this);

            return FaAOBase.CD_ROLLBACK;
        }

        TraceLog.println (TraceLog.DEBUG_3,
            "END checkTermGrpId() (CD_OK)",this);

        // すべてのエレメントをクリアしたので終了
        return FaAOBase.CD_OK;
    }

    /**
     * 抽出ファイルテーブル存在確認処理
     * @return 復帰値 CD_ROLLBACK=ロールバック　CD_COMMIT=コミット
     */
     private int checkUnyoId() {

        TraceLog.println(TraceLog.DEBUG_3,
            "START checkUnyoId()",this);

        // The id is taken from the request's properties, not from info, so the value checked is
        // the one the request carries.
        String str = sendMsg.getProperties().getFileId();

        // No file id means there is nothing to check, and CD_OK is returned.
        if (str == null) {
            //無いものとして処理する。
            TraceLog.println(TraceLog.DEBUG_3,
                "END checkUnyoId() (CD_COMMIT)",this);

            return FaAOBase.CD_OK;
        }

        // DBエラー無し
        try {
            // A missing file returns CD_COMMIT, so the record is set to "30" and committed. A table
            // error returns CD_ROLLBACK and forces a rollback.
            if (tableFILE.isEmptyByUnyoIdPlus(str, "H")) {

                // 存在しない場合エラーを返す。
                writeULog("JFTDW004W",FrRes.getValue
                    ("message.LocalStrings",sendMsg.getCommand())
                    + "," + prop.toKeyString() + "," + str);

                TraceLog.println(TraceLog.DEBUG_3,
                     "END checkUnyoId() (CD_COMMIT)",this);

                return FaAOBase.CD_COMMIT; // 異常系終了
            }
        } catch (JFTTableException te) {

            writeULog("JFTDW005E",FrRes.getValue
                ("message.LocalStrings",sendMsg.getCommand())
                + "," + prop.toKeyString(),te);

            TraceLog.println(TraceLog.DEBUG_3,
                "END checkUnyoId() (CD_ROLLBACK)",this);

            return FaAOBase.CD_ROLLBACK; // DBエラー
        }

        TraceLog.println(TraceLog.DEBUG_3,
            "END checkUnyoId() (CD_OK)",this);

        // 存在したらこの処理は終了
        return FaAOBase.CD_OK;
    }

    /**
     * 指定された出力業務状態管理情報を利用してステータス情報の
     * 更新処理を行う。
     * @return 復帰値 CD_OK=正常　CD_ROLLBACK=ロールバック　CD_COMMIT=コミット
     */
     private int updateStatus() {
        int rtn = 0;

        TraceLog.println (TraceLog.DEBUG_3,
            "START updateStatus()(for Timer)",this);

        // updateStsByPk writes the status currently held in info, which createMessage or execute
        // set to "10", "30" or "38" just before the call.
        try {

            // ステータスの更新を行う。
            rtn = tableEXPSIJI.updateStsByPk(info);
        } catch(JFTTableException e) {
            // DBエラー

            FrRes frM = FrRes.get("message.LocalStrings");

            //エラーログへ記録
            writeULog("JFTDW002E",frM.getValue("EXPORT_REQ") + "," + prop.toKeyString(),e);

            //ロールバックしつつ終了
            TraceLog.println (TraceLog.DEBUG_3,
                "END updateStatus()(for Timer) (CD_ROLLBACK)",this);

            // A DB error returns CD_ROLLBACK, so execute rolls back the whole key, including any
            // status written earlier in the same transaction.
            return FaAOBase.CD_ROLLBACK;
        }

        // This returns CD_OK only when a row was updated and the status is exactly "10". After setting
        // "30" or "38", a successful update still returns CD_COMMIT. The caller then commits the new
        // status and sends nothing.
        if (rtn == 0) {
            // 削除された場合

            FrRes frM = FrRes.get("message.LocalStrings");

            //エラーログへ記録
            writeULog("JFTDW005W",frM.getValue("EXPORT_REQ") + ","
                + prop.toKeyString());

            TraceLog.println (TraceLog.DEBUG_3,
                "END updateStatus()(for Timer) (CD_COMMIT)",this);

            return FaAOBase.CD_COMMIT;
        } else if (! "10".equals(info.getSts())) {
            // 変更された場合

            writeDLog("JFTDW002I",prop.toKeyString());

            TraceLog.println (TraceLog.DEBUG_3,
                "END updateStatus()(for Timer) (CD_COMMIT)",this);

            return FaAOBase.CD_COMMIT;
        }

        TraceLog.println (TraceLog.DEBUG_3,
            "END updateStatus()(for Timer) (CD_OK)",this);

        return FaAOBase.CD_OK;
    }

    /**
     * 業務DB更新完了電文による業務DB出力業務テーブルの出力ステータス
     * を更新する。
     * @return 復帰値 -1=DBエラー　0=取替え成功
     */
    public int updateStatus(FmExportEndReq message) {

        // Both -2 (row missing or no longer "10") and 0 fall through to the JFTDW002I log and
        // return 0. Only -1 is passed on, so the caller sees either 0 or -1.
        int rtn = 0;
        TraceLog.println (TraceLog.DEBUG_3,
            "========== START updateStatus() (faobRecv) ==========",this);

        //DB出力業務テーブル取替え
        rtn = updateStatusByExpKey(message);

        if (rtn == -1) {
            // エラーとして終了
            return rtn;
        }

        writeDLog("JFTDW002I",message.getProperties().toKeyString());

        TraceLog.println (TraceLog.DEBUG_3,
            "========== END updateStatus() (faobRecv) ==========",this);

        return 0;
    }

    /**
     * 【更新完了メッセージ受信処理】<br>
     * 大大キー値によるステータス取替え<br>
     */
    private int updateStatusByExpKey(FmExportEndReq message) {

        // A local record is used, so the info field that execute works on is left untouched by
        // end-reply processing.
        FdiExpSijiInfo info = null;

        TraceLog.println (TraceLog.DEBUG_3,
            "START updateStatusByExpKey()",this);

        // The record is read by the reply's DB key. Only a record still at "10", the status
        // written before its request was sent, gets the reply's detail code.
        try {
            //ステータス情報取得
            info = tableEXPSIJI.selectByPk4Update(message.getProperties().getDBKey());

            // 一応存在チェック取る
            if (info == null) {

                // なにもない場合は何もしないでＯＫとする。
                TraceLog.println (TraceLog.DEBUG_3,
                    "DBKey " + message.getProperties().getDBKey() + " is not found.",this);

                writeULog("JFTDW005W",FrRes.getValue
                    ("message.LocalStrings",message.getCommand()) + ","
                    + message.getProperties().toKeyString());

                TraceLog.println (TraceLog.DEBUG_3,
                    "END updateStatusByExpKey() (CD_COMMIT)",this);

                // -2 means there is nothing to change. updateStatus turns it into 0 after logging.
                return -2;
            } else if (! "10".equals(info.getSts())) {
                // 既に更新されているので必要ない

                String str = FdhStatus.changeCode(message.getDetail());

                TraceLog.println (TraceLog.DEBUG_3,
                    "STS of " + message.getProperties().getDBKey()
                    + " is " + info.getSts(),this);

                // The detail code converted by FdhStatus.changeCode is only used in this log; the
                // record is not written.
                writeULog("JFTDW006W",FrRes.getValue
                    ("message.LocalStrings",message.getCommand()) + ","
                    + message.getProperties().toKeyString() + "," + str);

                TraceLog.println (TraceLog.DEBUG_3,
                    "END updateStatusByExpKey() (CD_COMMIT)",this);

                return -2;
            }
        }catch (JFTTableException te) {

            TraceLog.println (TraceLog.DEBUG_3,
                "EXCEPTION AT JFTEXPSIJI : " + te.getMessage(),this);

            writeULog("JFTDW001E",FrRes.getValue
                ("message.LocalStrings",message.getCommand()) + ","
                + message.getProperties().toKeyString(),te);

            TraceLog.println (TraceLog.DEBUG_3,
                "END updateStatusByExpKey() (CD_ROLLBACK)",this);

            return -1;
        }

        // The reply's detail code is stored below exactly as received, unlike the changeCode form
        // used only in the log above.
        TraceLog.println (TraceLog.DEBUG_3,
            "RESULT CODE IS : " + message.getDetail(),this);

        // ステータス取替え！
        info.setSts(message.getDetail());

        try{
            // The record read above is written back by its row id, carrying the new status.
            tableEXPSIJI.updateByRowid(info);
        } catch (JFTTableException te) {

            writeULog("JFTDW002E",FrRes.getValue
                ("message.LocalStrings",message.getCommand()) + ","
                + message.getProperties().toKeyString(),te);

            TraceLog.println (TraceLog.DEBUG_3,
                "END updateStatusByExpKey() (CD_ROLLBACK)",this);

            return -1;
        }

        TraceLog.println (TraceLog.DEBUG_3,
            "END updateStatusByExpKey() (CD_OK)",this);

        // 0 is returned only after the new status was written. This method itself never commits or
        // rolls back.
        return 0;
    }
}
