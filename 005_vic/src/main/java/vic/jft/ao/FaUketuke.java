/*
 * Accepts file-load requests, runs each one through the FamUketuke worker in one transaction, and
 * forwards the outcome. When checking is on or the request is expanded, one reply built by the
 * worker goes out on the default route. Otherwise the worker builds a registration request and a
 * split response, and both go straight to the registration AO. Result codes -1 and -2 end handling
 * early, and any send failure rolls back and destroys the AO.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamUketuke;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileLoadReq;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

public class FaUketuke extends FaAOBase {

    private FamUketuke mainObj = null;
    private boolean needCheck = true;
    /**
     * Destination name for the direct registration path, read from the ao.Register resource under
     * the key TOROKU.
     */
    private String toroku = FrRes.getValue("ao.Register", "TOROKU");

    public FaUketuke() {
    }

    public void faobInit() {
        mainObj = new FamUketuke(this);
        mainObj.setAutoUpdate(true);

        // A missing property keeps the default of true, so the checked path is used unless
        // NeedCheck is set to false.
        Boolean b = getBooleanAOMProperty("AO", "NeedCheck");
        if (b != null) {
            needCheck = b.booleanValue();
        }
    }

    public void faobRecv(AOMessage msg) {

        // The mask test skips building trace output when USER_2 is off.
        if ((TraceLog.getMask() & TraceLog.USER_2) != 0) {
            TraceLog.println(TraceLog.USER_2, "START FaUketuke", this);
        }

        begin();

        Object message = msg.getBody();
        if (!(message instanceof FmFileLoadReq)) {
            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.WARNER, "Invalid receive message. " + message, this);
            commit();
            return;
        }
        FmFileLoadReq req = (FmFileLoadReq) message;
        int rtn = mainObj.execute(req);
        // -2 commits with nothing sent; -1 rolls back and destroys the AO; other codes go on to
        // build outgoing messages.
        switch (rtn) {
        case -2:
            commit();
            return;
        case -1:
            rollback();
            destroyAO(null);
            return;
        default:
            if (needCheck || req.isExpanded()) {
                FmBaseMsg sendMsg = mainObj.getSendMsg(req);
                // A null reply is only traced as a warning; the transaction still commits below.
                if (sendMsg == null) {
                    TraceLog.println(TraceLog.WARNER, "message create error. sendMsg=[" + sendMsg + "]", this);
                } else {
                    try {
                        sendMessage(sendMsg);
                    } catch (Exception e) {
                        rollback();
                        destroyAO(e);
                        return;
                    }
                }
            } else {
                FmBaseMsg regiReq = mainObj.getFmFileRegiReq(req);
                FmBaseMsg splitRes = null;
                // The split response is requested only after a registration request exists, so a
                // null regiReq skips that call.
                if (regiReq != null) {
                    splitRes = mainObj.getFmFileSplitRes();
                }
                if (regiReq == null || splitRes == null) {
                    TraceLog.println(TraceLog.WARNER,
                        "message create error. regiReq=[" + regiReq + "] splitRes=[" + splitRes + "]", this);
                } else {
                    try {
                        // Sent in this order to the AO named by toroku; an exception from either
                        // send rolls back and destroys the AO.
                        sendMessage(toroku, regiReq);
                        sendMessage(toroku, splitRes);
                    } catch (Exception e) {
                        rollback();
                        destroyAO(e);
                        return;
                    }
                }
            }
        }
        commit();

        if ((TraceLog.getMask() & TraceLog.USER_2) != 0) {
            TraceLog.println(TraceLog.USER_2, "END FaUketuke", this);
        }
    }

    public void faobPropertiesChanged(AOMProperty[] p) {
        writeULog("JFTXX003I", null);
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
        }
    }

    public void faobStop() {
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
        }
        destroyAO(null);
    }

    public void faobDestroy() {
        if ((TraceLog.getMask() & TraceLog.DEBUG_1) != 0) {
            TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
        }
    }
}
