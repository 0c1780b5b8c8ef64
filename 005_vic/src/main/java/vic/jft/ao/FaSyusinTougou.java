/*
 * Handles file-merge requests in one transaction per message. faobInit builds the FamSyusinTougou
 * worker with auto-update on. faobRecv passes each FmFileMergeReq to it, then turns the worker's
 * result code into a commit, a rollback or shutting down the AO, and sends the worker's reply on
 * success.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSyusinTougou;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMergeReq;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

public class FaSyusinTougou extends FaAOBase {

    private FamSyusinTougou mainObj;



    public FaSyusinTougou() {
    }

    public void faobInit() {
        mainObj = new FamSyusinTougou(this);
        mainObj.setAutoUpdate(true);
    }

    public void faobRecv(AOMessage msg) {
        TraceLog.println(TraceLog.USER_9, "START FaSyusinTougou", this);

        begin();
        Object imsg = msg.getBody();
        // Any other body is logged as a warning and committed, so the message is consumed and the
        // AO keeps running.
        if (!(imsg instanceof FmFileMergeReq)) {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1, "Invalid receive message.", this);
            commit();
            return;
        }
        int rtn = mainObj.execute((FmFileMergeReq) imsg);
        // -3 rolls back but keeps the AO alive; -2 commits with nothing sent; -1 rolls back and
        // destroys the AO; any other code sends the reply, if there is one, and then commits.
        switch (rtn) {
        case -3:
            rollback();
            return;
        case -2:
            commit();
            return;
        case -1:
            rollback();
            destroyAO(null);
            return;
        default:
            FmBaseMsg omsg = mainObj.getSendMsg();
            try {
                if (omsg != null) {
                    sendMessage(omsg);
                }
            } catch (Exception e) {
                rollback();
                destroyAO(e);
                return;
            }
            commit();
        }
        TraceLog.println(TraceLog.USER_9, "END FaSyusinTougou", this);
    }

    public void faobPropertiesChanged(AOMProperty[] p) {
        writeULog("JFTXX003I", null);
    }

    public void faobStop() {
        destroyAO(null);
    }

    public void faobDestroy() {
    }
}
