package vic.jft.ao;

import vic.jft.ao.main.FamBunkatuCheck;
import vic.jft.file.FfOriginFileOperator;
import vic.jft.file.JftFileException;
import vic.jft.message.FmFileSplitReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * 分割ファイル要求を受けてチェックを行うAOです。
 *
 */
public class FaBunkatuCheck extends FaAOBase {

    /** 本処理実行用クラス */
    private FamBunkatuCheck mainObj = null;

    /** 初期化処理 */
    public void faobInit() {
        mainObj = new FamBunkatuCheck(this);
    }

    /** 本処理 */
    public void faobRecv(AOMessage msg) {

        int rtn = 0;                   // 処理結果
        Object message = null;      // 受信メッセージ
        FmFileSplitReq req = null;  // FmFileSplitReq
        FfOriginFileOperator file = null;  // ファイル

        Sys.println("=== START " + "FaBunkatuCheckAO" + " ===");
        TraceLog.println(TraceLog.USER_3, "START FaBunkatuCheck", this);
        
        // トランザクション開始処理
        begin();

        // メッセージ取得
        message = msg.getBody();
        
        // メッセージが正常かチェック
        if  (!(message instanceof FmFileSplitReq)) {
            // メッセージが不正な場合
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);
            // Commit closes the transaction opened by begin(); the bad message is dropped and the
            // AO stays alive.
            commit();
            return;
        }
        req = (FmFileSplitReq) message;

        // ファイルオブジェクトを生成かつ、オープン
        try {
            file = mainObj.getFileObject(req);
        } catch (JftFileException e) {
            // ファイルのオープンが失敗した場合
            writeULog("JFTBC001E", req.getFileKeyInfo() + "," + req.getFileName(), e);
            // No file object exists yet, so there is nothing to close before committing.
            commit();
            return;
        }


        // トランザクションチェック&『登録』メッセージ送信処理
        if (!req.isExpanded()){//単一
        	rtn = mainObj.check(req, file);
            // 戻り値チェック
            switch (rtn) {
                case CD_OK: // OK
                    TraceLog.println(TraceLog.DEBUG_1, "CD_OK", this);
                    // A send failure closes the file before rolling back so it is not left open
                    // when the AO is destroyed.
                    try {
                    	sendMessage(mainObj.getSendTourokuMsg());
                    } catch (Exception e1) {
                        // トランザクションを戻す
                        file.finalize();
                        rollback();
                        // AOを落とす
                        destroyAO(e1);
                        return;
                    }
                    break;

                // CD_COMMIT skips the 登録 send but is not a failure: the file is still closed, the
                // completion message sent and the transaction committed.
                case CD_COMMIT: // COMMIT
                	 TraceLog.println(TraceLog.DEBUG_1, "CD_COMMIT", this);
                    break;

                // CD_ROLLBACK closes the file, rolls back and destroys the AO without sending any
                // completion message.
                case CD_ROLLBACK: // ROLLBACK
                    TraceLog.println(TraceLog.DEBUG_1, "CD_ROLLBACK", this);
                    file.finalize();
                    // トランザクションを戻す
                    rollback();

                    destroyAO(null);
                    return;
            }
        }else {
        	//複数
        	while(true){
        		// トランザクションチェック&『登録』メッセージ送信処理
        		if(rtn!=0){
        			// Any nonzero result from the previous round ends the loop. Only CD_COMMIT can reach
        			// here, since CD_ROLLBACK has already returned, and it goes on to close the file, send
        			// completion and commit.
        			break;
        		}
                // A file with no data left sends no 登録 message but still falls through to the
                // completion message and commit.
                if(!file.hasMoreData()){
                	break;
                }
                rtn = mainObj.checkAndWrite(req, file);
                // 戻り値チェック
                switch (rtn) {
                    case CD_OK: // OK
                        TraceLog.println(TraceLog.DEBUG_1, "CD_OK", this);
                        try {
                        	sendMessage(mainObj.getSendTourokuMsg());
                        } catch (Exception e1) {
                            // トランザクションを戻す
                            file.finalize();
                            rollback();
                            // AOを落とす
                            destroyAO(e1);
                            return;
                        }
                        break;

                    case CD_COMMIT: // COMMIT
                    	TraceLog.println(TraceLog.DEBUG_1, "CD_COMMIT", this);
                        break;

                    case CD_ROLLBACK: // ROLLBACK
                        TraceLog.println(TraceLog.DEBUG_1, "CD_ROLLBACK", this);
                        file.finalize();
                        // トランザクションを戻す
                        rollback();

                        destroyAO(null);
                        return;
                }
        	}
        }
        
        // ファイルクローズ処理
        file.finalize();
        
        // 終了通知メッセージ送信処理
        mainObj.editSendKanryoMsg(req); // 編集
        // The file is already closed at this point, so a send failure only rolls back.
        try {
            sendMessage(mainObj.getSendKanryoMsg());
        } catch (Exception e2) {
            // トランザクションを戻す
            rollback();
            // AOを落とす
            destroyAO(e2);
            return;
        }

        // コミット処理
        commit();
        
        //正常終了
        Sys.println("=== END " + "FaBunkatuCheckAO" + " ===");
        TraceLog.println(TraceLog.DEBUG_1, "End FaBunkatuCheck", this);
    }


    /** プロパティが変更されたときに呼び出される。 */
    public void faobPropertiesChanged(AOMProperty[] properties) {
        writeULog("JFTXX003I", null);

        TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
    }


    /** AOが停止された時に呼び出される。 */
    public void faobStop() {

        TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
        // AOを破棄する
        super.destroyAO(null);
    }


    /** AOが破棄される時に呼び出される。 */
    public void faobDestroy() {
        TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
    }
}
