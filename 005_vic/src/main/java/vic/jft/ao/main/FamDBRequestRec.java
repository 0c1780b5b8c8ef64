/*
 * Validates record requests before they are passed on, and builds the outgoing message that a
 * caller then fetches with getSendMsg. The constructor reads two purchase flags and opens only the
 * table accessors those flags need. The export check builds an FmExportStartReq, turns it into a
 * timed export, and checks that every destination terminal or group and the file id exist in those
 * tables; the delete check only wraps the request in an FmRecDelStartReq. Each check returns 0 on
 * success, -2 when a feature is not purchased or a record is missing, and -1 on a table error,
 * after writing the failure into the request message.
 */
package vic.jft.ao.main;

import java.util.Enumeration;
import java.util.Vector;

import vic.jft.ao.FaUserSystem;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmExportMsg;
import vic.jft.message.FmExportStartReq;
import vic.jft.message.FmRecDelMsg;
import vic.jft.message.FmRecDelStartReq;
import vic.jft.monitor.util.FPurchaseBit;
import vic.jft.resource.FrRes;
import vic.jft.ao.FaAOBase;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * Listmenber record request.
 */
public class FamDBRequestRec extends FamAOMainBase {

    /**
     * Table accessors stay null unless the DBH flag is set, and tableTERMGRP also needs the DOHO
     * flag, which is why group checks are reached only after isDOHO is tested.
     */
    private FdJFTTermTable tableTERM = null;
    private FdJFTTermGrpTable tableTERMGRP = null;
    private FdJFTFileTable tableFILE = null;
    /**
     * Holds the request built by the latest execute call; it keeps an earlier value when a later
     * call returns before building a new one.
     */
    private FmBaseMsg sendMsg = null;
    /**
     * The export request under check; the check helpers write their errors into it, so it must be
     * stored before any of them runs.
     */
    private FmExportMsg message = null;

    private boolean isDOHO = false;
    private boolean isDBH = false;
    
    /**
     * constructor
     * @param ao FaUserSystem
     */
    public FamDBRequestRec(FaUserSystem ao) {
    	super(ao);

        // Both flags are read once here and fixed for the object's life; every execute call tests
        // these fields rather than the purchase bits.
        isDOHO = FPurchaseBit.isPurchase(1);
        isDBH = FPurchaseBit.isPurchase(128);
        if (isDBH) {
            // 購入設定ＤＢＨＯＯＫＵＰあり
            // 端末テーブルをアクセスするためDB操作オブジェクト生成
            if (isDOHO) {
                // 購入設定DOHO有り（メール配送）
                // 端末テーブル、ファイルテーブルと端末グループテーブルアクセスオブジェクトが必要
            	setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_TERMGRP);
            } else {
                // 購入設定DOHO無し（ファイル転送）
                // 端末テーブルとファイルテーブルアクセスオブジェクトが必要
            	setTableMask(FaAOBase.DB_TERM | FaAOBase.DB_FILE);
            }
            // The mask must be set before createTable.
            createTable();
            // getTable is called only after createTable has built the accessors selected by the
            // mask above.
            tableTERM = (FdJFTTermTable) getTable(FaAOBase.DB_TERM);
            tableFILE = (FdJFTFileTable) getTable(FaAOBase.DB_FILE);
            if (isDOHO) {
                tableTERMGRP = (FdJFTTermGrpTable) getTable(FaAOBase.DB_TERMGRP);
            }
        }
    }

    /**
     * ＡＯ送信メッセージを生成する
     * @param message FmExportMsg
     * @return int
     */    
    public int executeCheckExportMsg(FmExportMsg message) {
        int rtn = 0;
        String id = null;
        Vector list = null;

        this.message = message;
        // Without DBH the tables were never created, so the method stops before any lookup could
        // reach a null accessor.
        if (!isDBH) {
            // 購入設定ＤＢＨＯＯＫＵＰなし
            writeULog("JFTXX990W", FrRes.getValue("ao.Hookup", "DBHOOKUP") + "," + message.getProperties().toKeyString());
            // ResultExceptionのエラーステータスにセット
            message.setResult(false);
            message.setError("ERR_NOT_SUPPORT_DBHOOKUP", message.getProperties().toKeyString());
            return -2;
        }

        // Built first because changeExpActionToTime and every check helper cast sendMsg to
        // FmExportStartReq.
        sendMsg = new FmExportStartReq(message.getProperties());
        if (!((FmExportStartReq)sendMsg).getProperties().isTimeExport()) {
        	// 即時送信か指定時刻かを調べ、即時の場合は時刻指定(現在時刻)に変更
            changeExpActionToTime();
        }

        // Only one destination kind is checked; if neither the terminal nor the group flag is set,
        // this step is skipped and only the file id is checked.
        if (message.getProperties().isTerm()) {
            // エクスポート対象は端末
            if ((rtn = checkTermId()) != 0) {
                // 処理終了
                return rtn;
            }
        } else if (message.getProperties().isGroup()) {
            // エクスポート対象はグループ
            if (!isDOHO) {
                // 購入設定にＤＯＨＯがなければエラー
                TraceLog.println(TraceLog.DEBUG_3, "DOHO SUPPORT NOT FOUND", this);
                writeULog("JFTXX990W", FrRes.getValue("ao.Hookup", "DOHO") + "," + message.getProperties().toKeyString());
                // ResultExceptionのエラーステータスにセット
                message.setResult(false);
                message.setError("ERR_NOT_SUPPORT_DOHO", message.getProperties().toKeyString());
                return -2;
            }

            // Reached only when isDOHO is true, so tableTERMGRP is non-null here.
            if ((rtn = checkTermGrpId()) != 0) {
                // 処理終了
                return rtn;
            }
        }

        // The file id is checked for every export, whatever the destination kind.
        if ((rtn = checkFileId()) != 0) {
            // 処理終了
            return rtn;
        }

        // 存在チェックＯＫの場合メッセージの内容をログ出力する
        // チェックＯＫ（存在チェックＯＫ・処理終了していない）
        TraceLog.println(TraceLog.DEBUG_3, message.getProperties().toString(), this);

        // Callers should test this code before using getSendMsg, since failures after the request
        // is built still leave the rejected request in sendMsg.
        return 0;
    }

    /**
     * ＡＯ削除要求メッセージを生成する
     * @param message FmRecDelMsg
     * @return int
     */
    public int executeCheckRecDelMsg(FmRecDelMsg message) {
        if (!isDBH) {
            // 購入設定ＤＢＨＯＯＫＵＰなし
            writeULog("JFTXX990W", FrRes.getValue("ao.Hookup", "DBHOOKUP") + "," + message.getProperties().toKeyString());
            // ResultExceptionのエラーステータスにセット
            message.setResult(false);
            message.setError("ERR_DBERROR", message.getProperties().toKeyString());
            return -2;
        }

        // No existence check is made for deletes; the command is copied so the new request carries
        // the same command as the incoming one.
        sendMsg = new FmRecDelStartReq(message.getProperties());
        sendMsg.setCommand(message.getCommand());

        return 0;
    }

    /**
     * 生成したＡＯへの送信メッセージ取得
     * @return FmBaseMsg
     */
    public FmBaseMsg getSendMsg() {
        // Null until an execute method gets past its DBH check.
        return sendMsg;
    }


    /**
     * エクスポート動作を時刻指定にし、現在時刻をエクスポート時刻に設定する
     */
    private void changeExpActionToTime() {
        ((FmExportStartReq)sendMsg).getProperties().setSExportAction();
        ((FmExportStartReq)sendMsg).getProperties().setExportTime(DateTimeObject.getCurrentString("yyyyMMddHHmm"));
    }

    /**
     * 端末ＩＤ存在チェック
     */
    private int checkTermId() {
        String id = null;
        // A null destination list counts as passing, so an export with no terminal ids goes on to
        // the file check.
        Vector v = ((FmExportStartReq)sendMsg).getDestinationIdList();
        if (v == null) {
        	return 0;
        }
        Enumeration list = v.elements();
        if (list == null) {
        	return 0;
        }

        try {
            while(list.hasMoreElements()) {
                // 端末テーブルの検索キーを設定
                id = (String)list.nextElement();
                // Checking stops at the first id with no terminal record: for ids A, B, C with B
                // missing, the method returns -2 naming B and C is never looked up.
                if (tableTERM.isEmptyByPk(id)) {
                    // エラー：指定ＩＤの端末レコードがない
    	            // データなし警告ログ
    		        writeULog("JFTGI002W", FrRes.getValue("message.LocalStrings", sendMsg.getCommand()) +
                        "," + message.getProperties().toKeyString() + "," + id);
                    // ResultExceptionのエラーステータスにセット
                    message.setResult(false);
                    message.setError("ERR_NOT_FOUND_TERM", id);
                    return -2;
                }
            }
        } catch (JFTTableException te) {
            // A table error ends the whole loop with -1, kept distinct from the -2 used for
            // missing records.
            TraceLog.println(TraceLog.DEBUG_3, "DE Exception at JFTTERM : " + te.getMessage(), this);
            // DEログ
            writeULog("JFTGI001E", FrRes.getValue("message.LocalStrings", sendMsg.getCommand()) +
                "," + message.getProperties().toKeyString(), te);
            // ResultExceptionのエラーステータスにセット
            message.setResult(false);
            message.setError("ERR_DBERROR", te.getMessage());
            return -1;
        }

        return 0;
    }

    /**
     * グループＩＤ存在チェック
     */
    private int checkTermGrpId() {
        String id = null;
        Vector v = ((FmExportStartReq)sendMsg).getDestinationGIdList();
        if (v == null) {
        	return 0;
        }
        Enumeration list = v.elements();
        if (list == null) {
        	return 0;
        }

        try {
            while(list.hasMoreElements()) {
                // 端末グループテーブルの検索キーを設定
                id = (String)list.nextElement();
                // Same first-missing-stops rule as checkTermId, applied to the terminal group
                // table by group id.
                if (tableTERMGRP.isEmptyByGroupId(id)) {
                    // エラー：指定ＩＤの端末グループレコードがない
    	            // データなし警告ログ
    		        writeULog("JFTGI003W", FrRes.getValue("message.LocalStrings", sendMsg.getCommand()) +
                        "," + message.getProperties().toKeyString() + "," + id);
                    // ResultExceptionのエラーステータスにセット
                    message.setResult(false);
                    message.setError("ERR_NOT_FOUND_TERMGROUP", id);
                    return -2;
                }
            }
        } catch (JFTTableException te) {
            TraceLog.println(TraceLog.DEBUG_3, "DE Exception at JFTTARMGRP : " + te.getMessage(), this);
            // DEログ
            writeULog("JFTGI002E", FrRes.getValue("message.LocalStrings", sendMsg.getCommand()) +
                "," + message.getProperties().toKeyString(), te);
            // ResultExceptionのエラーステータスにセット
            message.setResult(false);
            message.setError("ERR_DBERROR", te.getMessage());
            return -1;
        }
        return 0;
    }
    
    /**
     * ファイル管理ＩＤ存在チェック
     */
    private int checkFileId() {
    	
    	String id =  ((FmExportStartReq)sendMsg).getProperties().getFileId();
    	// No file id means nothing to check, so the request passes.
    	if (id == null || id.length() == 0) {
    		return 0;
    	}

        // ファイル管理テーブルの検索キーを設定
        try {
            // The lookup passes the fixed second argument "H" with the id; no match gives -2 with
            // ERR_NOT_FOUND_UNYOID.
            if (tableFILE.isEmptyByUnyoIdPlus(id, "H")) {
                // エラー：指定ＩＤのファイルレコードがない
    	        // データなし警告ログ
    	        writeULog("JFTGI004W", FrRes.getValue("message.LocalStrings", sendMsg.getCommand()) +
                    "," + message.getProperties().toKeyString() + "," + id);
                // ResultExceptionのエラーステータスにセット
                message.setResult(false);
                message.setError("ERR_NOT_FOUND_UNYOID", id);
                return -2;
            }
        } catch (JFTTableException te) {
            TraceLog.println(TraceLog.DEBUG_3, "DE Exception at JFTTARMGRP : " + te.getMessage(), this);
            // DEログ
            writeULog("JFTGI003E", FrRes.getValue("message.LocalStrings", sendMsg.getCommand()) +
                "," + message.getProperties().toKeyString(), te);
            // ResultExceptionのエラーステータスにセット
            message.setResult(false);
            message.setError("ERR_DBERROR", te.getMessage());
            return -1;
        }
        return 0;
    }
}
