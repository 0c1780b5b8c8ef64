/*
 * Agent for parallel merges. execMain runs on each FmHPMergeStartReq, and once at init with the
 * stored key when mainObj reports that recovery is needed. It loads file info and selects HK
 * files. While HK files remain, it picks an HM target, records the start, and commits. It then
 * runs physicalMerge with no transaction open, opens a new one to record the end and start the
 * merge file, and selects again. After the loop it kicks the scheduler for the last target and
 * deletes the request management record. Across these calls, -1, and for some calls any nonzero
 * value, rolls back and destroys the AO with mainObj's exception, while -2 commits and ends the
 * call.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHaisinPMerge;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmHPMergeStartReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/**
 * パラレル配信ファイルマージFAクラス.
 *  <BR>
 * パラレルマージ開始要求メッセージを受信した時に処理を行う
 */
public class FaHaisinPMerge
        extends FaAOBase {

    private FamHaisinPMerge mainObj = null;

    /**
     * FaHaisinPMerge コンストラクタ
     */
    public FaHaisinPMerge() {
        super();
    }

    /**
     * Faob初期化.
     *  <BR>
     * mainObject の生成を行う.
     */
    public void faobInit() {

        if (!chkStartUp()) {
            destroyAO(null);
            return;
        }
        // Created only after the license check passes. Recovery then runs during init, before any
        // message is received.
        mainObj = new FamHaisinPMerge(this);
        mainObj.setAutoUpdate(true);
        mergeRecovery();
    }

    /**
     * リカバリ処理.
     * リカバリが必要な場合、マージ処理を再実行する
     */
    private void mergeRecovery() {
        try {
            // execMain expects a transaction that is already open, so begin() is called here, just
            // as faobRecv calls it before its own call.
            if (mainObj.isNeedToRecovery()) {
                begin();
                execMain(mainObj.getMergeKey());
            }
        } catch (JFTTableException je) {
            destroyAO(je);
        }
    }

    /**
     * メッセージ受信処理.
     * パラレルマージ開始要求メッセージを受信後、処理を呼び出す
     *
     * @param msg メッセージ
     */
    public void faobRecv(AOMessage msg) {
        Object message = null;
        FmHPMergeStartReq fmhpmergestartreq = null;
        FmBaseMsg sendMsg = null;

        TraceLog.println(TraceLog.INFORMATION,
                "START FaHaisinPMerge.", this);

        begin();

        // Clears the previous request's state inside the new transaction, before the message type
        // is checked.
        mainObj.clear();

        message = msg.getBody();
        if (!(message instanceof FmHPMergeStartReq)) {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.WARNER,
                    "Invalid receive message.", this);
            commit();
            return;
        } else {
            fmhpmergestartreq = (FmHPMergeStartReq) message;
        }
        execMain(fmhpmergestartreq);
    }

    /**
     * メインループ.
     * パラレルマージ開始要求を処理し、物理マージを行う
     *
     * @param request マージ開始要求メッセージ
     */
    public void execMain(FmHPMergeStartReq request) {
        int rtn = 0;

        String termId = request.getTermId();
        String unyoId = request.getUnyoId();
        writeDLog("JFTPM001I", termId + "/" + unyoId);

        rtn = mainObj.loadFileInfo(request);
        if (rtn == -1) {
            rollback();
            destroyAO(mainObj.getException());
            return;
        }
        // On -2 the transaction is committed and the method returns without entering the loop or
        // running the post-loop scheduler and delete steps.
        rtn = mainObj.selectHKFiles();
        if (rtn == -1) {
            rollback();
            destroyAO(mainObj.getException());
            return;
        }
        if (rtn == -2) {
            commit();
            return;
        }

        // Stays 0 only on the first pass, so updateMrgReqMng4Start runs at most once per execMain
        // call.
        int mrgcnt = 0;
        while (mainObj.hasHKFiles()) {

            // Unlike the selection steps, any nonzero result here counts as an error.
            rtn = mainObj.selectHMFile();
            if (rtn != 0) {
                rollback();
                destroyAO(mainObj.getException());
                return;
            }

            // When the merge target differs from the previous one, the scheduler is kicked before
            // the new target's start is recorded.
            if (mainObj.isMergeToChanged()) {
                rtn = mainObj.kickSchedulerForKeyBreak();
                if (rtn == -1) {
                    rollback();
                    destroyAO(mainObj.getException());
                    return;
                }
            }

            mainObj.clearSakiInfoIfMergeRecCountOverflow();

            rtn = mainObj.updateHMFile4start();
            if (rtn != 0) {
                rollback();
                destroyAO(mainObj.getException());
                return;
            }

            // While communication is in progress, a wait is registered and the loop ends. The
            // uncommitted updates are then committed after the post-loop steps.
            if (mainObj.isOnCommunication()) {
                writeDLog("JFTPM002I", termId + "/" + unyoId);
                rtn = mainObj.registPMrgReqWait();
                if (rtn == -1) {
                    rollback();
                    destroyAO(mainObj.getException());
                    return;
                }
                break;
            }

            if (mrgcnt == 0) {
                rtn = mainObj.updateMrgReqMng4Start(request);
                if (rtn == -1) {
                    rollback();
                    destroyAO(mainObj.getException());
                    return;
                }
                // A -2 here commits and ends the call before the HM and HK management updates.
                if (rtn == -2) {
                    commit();
                    return;
                }
            }

            rtn = mainObj.updateMrgReqMngHM();
            if (rtn != 0) {
                rollback();
                destroyAO(mainObj.getException());
                return;
            }

            rtn = mainObj.updateHKFiles4start();
            if (rtn != 0) {
                rollback();
                destroyAO(mainObj.getException());
                return;
            }

            // The start records are committed before the file work. A physicalMerge failure
            // therefore destroys the AO without a rollback, because no transaction is open.
            commit();

            // マージ処理 START.
            rtn = mainObj.physicalMerge();
            // マージ処理 END.
            if (rtn != 0) {
                destroyAO(mainObj.getException());
                return;
            }

            // A new transaction holds the end-of-merge updates for this pass.
            begin();

            rtn = mainObj.updateHMFile4End();
            if (rtn != 0) {
                rollback();
                // The database rollback is paired with rollbackFile, so the file work is undone
                // together with the records.
                mainObj.rollbackFile();
                destroyAO(mainObj.getException());
                return;
            }

            rtn = mainObj.updateHKFiles4End();
            if (rtn == -1) {
                mainObj.rollbackFile();
                rollback();
                destroyAO(mainObj.getException());
                return;
            }
            // -2 removes the backup, commits, and returns without the remaining loop or post-loop
            // steps.
            if (rtn == -2) {
                mainObj.deleteBackUpFile();
                commit();
                return;
            }

            // The backup is removed only after both end updates have succeeded.
            mainObj.deleteBackUpFile();

            rtn = mainObj.startMergeFile();
            if (rtn != 0) {
                rollback();
                destroyAO(mainObj.getException());
                return;
            }

            rtn = mainObj.updateMrgReqMng4End();
            if (rtn != 0) {
                rollback();
                destroyAO(mainObj.getException());
                return;
            }

            // Selects again for the next pass. -2 commits and returns without the post-loop steps.
            rtn = mainObj.selectHKFiles();
            if (rtn == -1) {
                rollback();
                destroyAO(mainObj.getException());
                return;
            }
            if (rtn == -2) {
                commit();
                return;
            }
            mrgcnt++;
        }

        // Runs after the loop either empties the HK files or breaks for communication.
        rtn = mainObj.kickSchedulerForLast();
        if (rtn == -1) {
            rollback();
            destroyAO(mainObj.getException());
            return;
        }

        rtn = mainObj.deleteMrgReqMng();
        if (rtn == -1) {
            rollback();
            destroyAO(mainObj.getException());
            return;
        }
        // -2 commits and returns without writing the completion log.
        if (rtn == -2) {
            commit();
            return;
        }

        commit();

        writeDLog("JFTPM003I", termId + "/" + unyoId);

        TraceLog.println(TraceLog.INFORMATION, "END FaHaisinPMerge. TERMID/UNYOID:"
                + termId + "/" + unyoId, this);
    }

    /**
     * プロパティ再設定のメソッド.
     *  <BR>
     * 未実装
     */
    public void faobPropertiesChanged(AOMProperty[] prop) {
        writeULog("JFTXX003I", null);
        TraceLog.println(TraceLog.DEBUG_1,
                "faobPropertiesChanged.", this);
    }

    /**
     * faob停止のメソッド
     */
    public void faobStop() {
        TraceLog.println(TraceLog.DEBUG_1,
                "faobStop.", this);
        destroyAO(null);
    }

    /**
     * faob停止のメソッド.
     */
    public void faobDestroy() {
        TraceLog.println(TraceLog.DEBUG_1,
                "faobDestroy.", this);
    }

    /**
     * StartUp時のライセンスチェック.
     *
     * @return true:ライセンスあり
     */
    private boolean chkStartUp() {
        // ライセンスチェック.
        FaKyoka fk;
        try {
            fk = FaKyoka.getFaKyoka();
        } catch (SecurityException e) {
            String errCode = e.getMessage();
            // JFTXX007E Can't get license info. ErrCode=xxx.
            writeULog("JFTXX007E", errCode);
            TraceLog.println(TraceLog.FATAL,
                    "JFTXX007E Can't get license info. ErrCode=" + errCode, this);
            return false;
        }
        if (!fk.isHMrg()) {
            // JFTXX008E No license!!!
            writeULog("JFTXX008E", "");
            TraceLog.println(TraceLog.FATAL,
                    "JFTXX008E No license!!!", this);
            return false;
        }
        return true;
    }

}
