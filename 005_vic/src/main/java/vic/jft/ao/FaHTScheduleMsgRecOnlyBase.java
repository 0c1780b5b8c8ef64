/*
 * Abstract agent base that only handles messages: it passes each of the three accepted message
 * types to mainObj and commits or rolls back according to the return code. Unlike the timer-driven
 * schedule base, it has no timer, no output gate setup, and no schedule check or outgoing message
 * after processing. faobInit only takes the main object from the subclass, and faobStop destroys
 * the AO immediately.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamHTScheduleBase;
import vic.jft.message.FmScheAddReq;
import vic.jft.message.FmScheUpdReq;
import vic.jft.message.FmSendEndRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * メッセージ受信処理のみ行う FAのベースクラス
 */
public abstract class FaHTScheduleMsgRecOnlyBase
        extends FaAOBase {
    /**
     * Set in faobInit. faobRecv calls it with no null check, so init must run first.
     */
    protected FamHTScheduleBase mainObj = null;

    public FaHTScheduleMsgRecOnlyBase() {
        super();
    }

    public void faobInit() {
        mainObj = getAOMain();
    }

    /**
     * Message RECEIVE.
     *  (1) ユニット終了メッセージ
     *  (2) スケジュール登録依頼メッセージ
     *  (3) スケジュール更新依頼メッセージ
     * 　の場合ＭＡＩＮクラスの処理を呼び出す
     */
    public void faobRecv(AOMessage aomessage) {
        int rtn = -1;
        Object message = null;

        FmScheAddReq fmscheaddreq = null;
        FmScheUpdReq fmscheupdreq = null;
        FmSendEndRes fmsendendres = null;

        // TERMIDを退避する.
        String termId = null;

        Sys.println("===== START " + getClassName() + " =====");
        TraceLog.println(TraceLog.USER_10,
                "START " + getClassName(), this);

        // The transaction starts before the type check so that an unexpected message is
        // acknowledged with a commit.
        begin();

        message = aomessage.getBody();

        if (!(message instanceof FmSendEndRes)
                && !(message instanceof FmScheAddReq)
                && !(message instanceof FmScheUpdReq)) {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1,
                    "Invalid receive message.", this);
            commit();
            return;
        }

        // 受信メッセージに対応するＭＡＩＮクラスのメソッドを呼ぶ.
        if (message instanceof FmSendEndRes) {
            Sys.println("Recv-message is FmSendEndRes.");
            fmsendendres = (FmSendEndRes) message;
            termId = fmsendendres.getTermId();

            rtn = mainObj.executeTusinKanryo(fmsendendres);
        } else if (message instanceof FmScheAddReq) {
            Sys.println("Recv-message is FmScheAddReq.");
            fmscheaddreq = (FmScheAddReq) message;
            termId = fmscheaddreq.getFileKeyInfo().getTermId();

            rtn = mainObj.executeScheduleTorokuIrai(fmscheaddreq);
        } else {
            Sys.println("Recv-message is FmScheUpdReq.");
            fmscheupdreq = (FmScheUpdReq) message;
            termId = fmscheupdreq.getFileKeyInfo().getTermId();

            rtn = mainObj.executeScheduleKosinIrai(fmscheupdreq);
        }

        // -1 rolls back and destroys the AO with mainObj's exception. -2 commits, -3 only rolls
        // back, and any other value commits.
        switch (rtn) {
            case -1: // Error.
                rollback();
                destroyAO(mainObj.getException());
                return;
            case -2: // Warning.
                commit();
                return;
            case -3: // Rollback only.
                rollback();
                return;
            default: // Normal End.
                commit();
        }

        TraceLog.println(TraceLog.USER_10,
                "END " + getClassName(), this);
        Sys.println("===== END " + getClassName() + " =====");
    }

    /**
     * プロパティ再設定のメソッド（未実装) .
     */
    public void faobPropertiesChanged(AOMProperty[] prop) {
        // JFTXX003I.
        writeULog("JFTXX003I", null);
    }

    /**
     * faob停止のメソッド.
     */
    public void faobStop() {
        TraceLog.println(TraceLog.DEBUG_1,
                "faobStop.", this);

        // No work is deferred here, so stopping destroys the AO at once.
        this.destroyAO(null);

    }

    /**
     * faob停止のメソッド.
     */
    public void faobDestroy() {
        TraceLog.println(TraceLog.DEBUG_1,
                "faobDestroy.", this);
    }


    protected abstract FamHTScheduleBase getAOMain();

    protected abstract String getClassName();

}
