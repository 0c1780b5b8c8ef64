/*
 * Agent that handles FmHAppendReq merge requests. At init, a license check must pass, or the AO
 * destroys itself before its main object exists. Each accepted message runs mainObj.execute in a
 * single transaction. On a normal end, mainObj's reply, if any, is sent before the commit. Errors
 * roll back and destroy the AO with a null cause.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHaisinMerge;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmHAppendReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/**
 * 配信ファイルマージFAクラス.
 *  <BR>
 * マージ要求メッセージを受信した時に処理を行う
 */
public class FaHaisinMerge
        extends FaAOBase {

    /**
     * Stays null when the license check fails, because faobInit returns before creating it.
     */
    private FamHaisinMerge mainObj = null;

    public FaHaisinMerge() {
        super();
    }

    /**
     * Faob初期化.
     *  <BR>
     * mainObject の生成を行う.
     */
    public void faobInit() {

        // Without a license the AO is destroyed and never gets a main object.
        if (!chkStartUp()) {
            destroyAO(null);
            return;
        }
        mainObj = new FamHaisinMerge(this);
    }

    /**
     * Message RECEIVE.
     *  <BR>
     *  マージ要求メッセージを受信後、処理を行う
     */
    public void faobRecv(AOMessage aomessage) {
        int rtn = 0;
        Object message = null;
        FmHAppendReq fmhappendreq = null;
        FmBaseMsg sendMsg = null;

        TraceLog.println(TraceLog.USER_8,
                "START FaHaisinMerge", this);

        // Opened before the type check so that every return path can end it with commit or
        // rollback.
        begin();

        message = aomessage.getBody();
        if (!(message instanceof FmHAppendReq)) {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1,
                    "Invalid receive message.", this);
            commit();
            return;
        } else {
            fmhappendreq = (FmHAppendReq) message;
        }

        rtn = mainObj.execute(fmhappendreq);

        // -1 rolls back and destroys the AO, and -2 commits and stops. Any other value goes on to
        // the send step.
        switch (rtn) {
            case -1: // Error.
                rollback();
                destroyAO(null);
                return;
            case -2: // Warning.
                commit();
                return;
            default: // Normal End.
        }

        sendMsg = mainObj.getSendMsg();
        // When mainObj has nothing to send, the transaction is simply committed.
        if (sendMsg != null) {
            TraceLog.println(TraceLog.DEBUG_1,
                    "Send Msg:" + FrRes.getValue("message.LocalStrings",
                    sendMsg.getCommand()), this);
            try {
                // The send comes before the commit, so a send failure rolls back the work done by
                // execute.
                sendMessage(sendMsg);
            } catch (Exception e) {
                rollback();
                destroyAO(null);
                return;
            }
        }
        commit();

        TraceLog.println(TraceLog.USER_8,
                "END FaHaisinMerge", this);
    }

    /**
     * プロパティ再設定のメソッド.
     *  <BR>
     * 未実装
     */
    public void faobPropertiesChanged(AOMProperty[] prop) {
        // JFTXX003I.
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
     */
    private boolean chkStartUp() {
        // ライセンスチェック.
        FaKyoka fk;
        // A SecurityException's message is logged as the error code, and startup is refused.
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
        // License information was read, but the merge flag is off, so startup is refused.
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
