/*
 * Registers files by passing each received message type to a matching step of the FamToroku
 * worker, which makeAOMain creates and a subclass may replace. Each step runs between begin and
 * commit or rollback. The worker's result codes mean the same in every step: -1 rolls back and
 * destroys the AO, -2 commits and stops handling the message, and other values continue. After
 * registration steps, sendMsgToAO forwards the reply the worker prepared. The commit count comes
 * from AO properties in faobInit.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamToroku;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileCancelHDReqList;
import vic.jft.message.FmFileRegiReq;
import vic.jft.message.FmFileSplitRes;
import vic.jft.message.FmSFileStartReq;
import vic.jft.message.FmWFileStartReq;
import vic.jft.message.FmWFileStartReqList;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOMessage;
import vic.jplan.apbase.OutputGate;
import vic.jplan.sys.AOMProperty;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

public class FaToroku extends FaAOBase {
    protected FamToroku aoMain = null;

    /**
     * Defaults to 100 and keeps that value when the AO/CommitCount property is absent or its
     * string form is not a valid integer.
     */
    private int commitCnt = 100;

    public FaToroku() {
    }

    @Override
    public void faobInit() {
        aoMain = makeAOMain();
        aoMain.setAutoUpdate(true);
        // Selects the four tables that createTable prepares for this AO.
        setTableMask(DB_FILEMNG | DB_TERMACT | DB_AS2SESMNG | DB_AS2SIJI);
        createTable();
        AOMProperty p = getAOMProperty("AO", "CommitCount");
        if (p != null) {
            // A Number property is read directly; any other type is parsed from its string, so
            // "250" gives 250 while "abc" leaves 100.
            if (AOMProperty.Number == p.getType()) {
                commitCnt = p.getIntValue();
            } else {
                try {
                    commitCnt = Integer.parseInt(p.getStringValue());
                } catch (Exception e) {
                }
            }
        }
    }

    protected FamToroku makeAOMain() {
        return new FamToroku(this);
    }

    @Override
    public void faobRecv(AOMessage msg) {
        Object message = null;
        String sender = null;
        OutputGate output = null;
        int rtn = -1;

        Sys.println("=== START FaTorokuAO ===");

        TraceLog.println(TraceLog.USER_4, "START FaToroku", this);

        message = msg.getBody();
        // Six message types are accepted; anything else is logged as a warning in its own short
        // transaction and dropped.
        if (!(message instanceof FmFileRegiReq)
                && !(message instanceof FmFileSplitRes)
                && !(message instanceof FmSFileStartReq) && !(message instanceof FmWFileStartReq) && !(message instanceof FmWFileStartReqList)
                && !(message instanceof FmFileCancelHDReqList)) {
            begin();

            writeULog("JFTXX001W", null);
            TraceLog.println(TraceLog.DEBUG_1, "receive wrong message.", this);
            commit();
            return;
        }

        // The type tests below are separate if statements, so processing moves on to the next test
        // unless a branch returns.
        if (message instanceof FmFileSplitRes) {
            begin();

            rtn = aoMain.executeBunkatuKanryo((FmFileSplitRes) message);
            switch (rtn) {
            case -1:
                rollback();
                destroyAO(null);
                return;
            default:
                commit();
                break;
            }
        }

        if (message instanceof FmFileRegiReq || message instanceof FmSFileStartReq) {
            begin();

            rtn = aoMain.executeTourokuIrai((FmBaseMsg) message);
            switch (rtn) {
            case -1:
                rollback();
                destroyAO(null);
                return;
            case -2:
                commit();
                return;
            default:
                // The request step leaves destinations to walk. Each destination is registered and
                // its reply forwarded before the next one, and a -1 or -2 from any destination
                // ends the loop, with -2 committing the work done so far.
                while (aoMain.hasMoreDestinations()) {
                    rtn = aoMain.executeTouroku(aoMain.nextDestination());
                    switch (rtn) {
                    case -1:
                        rollback();
                        destroyAO(null);
                        return;
                    case -2:
                        commit();
                        return;
                    default:
                        sendMsgToAO();
                    }
                }
                commit();
            }
        }

        // The list type is tested before the single wait-start type and joined to it by else-if,
        // so a message runs at most one of these two branches. On success both branches log
        // unyoId, termId and the worker's select counter.
        if (message instanceof FmWFileStartReqList) {
            String unyoId = ((FmWFileStartReq) message).getUnyoId();
            String termId = ((FmWFileStartReq) message).getTermId();

            rtn = aoMain.executeWaitStartList((FmWFileStartReqList)message);
			switch (rtn) {
            case -1:
                rollback();
                destroyAO(null);
                return;
            case -2:
                commit();
                return;
            default:
				writeULog("JFTTR001I", unyoId + "," + termId + "," + Integer.toString(aoMain.getSelectCounter()));
				commit();
            }
        } else if (message instanceof FmWFileStartReq) {
        	String unyoId = ((FmWFileStartReq) message).getUnyoId();
        	String termId = ((FmWFileStartReq) message).getTermId();
        	
			rtn = aoMain.executeWaitStart((FmWFileStartReq) message);
			switch (rtn) {
			case -1:
				rollback();
				destroyAO(null);
				return;
			case -2:
				commit();
				return;
			default:
				writeULog("JFTTR001I", unyoId + "," + termId + "," + Integer.toString(aoMain.getSelectCounter()));
				commit();
			}
        }

        if (message instanceof FmFileCancelHDReqList) {
            begin();

            rtn = aoMain.executeCancelHDReqStart((FmFileCancelHDReqList) message);
            switch (rtn) {
            case -1:
                rollback();
                destroyAO(null);
                return;
            case -2:
                commit();
                return;
            case 0:
                commit();
                break;
            default:
                break;
            }
        }

        TraceLog.println(TraceLog.USER_4, "END FaToroku", this);
        Sys.println("END FaToroku");
    }

    /**
     * Sends the reply the worker built in its last step, if there is one, to the AO name the
     * worker returns, or through the default output when that name is null. A send failure rolls
     * back and destroys the AO.
     */
    public void sendMsgToAO() {
        FmBaseMsg sendMsg = null;

        if ((sendMsg = aoMain.getSendMsg()) != null) {
            TraceLog.println(TraceLog.DEBUG_1,
                    "Send Msg:"+ FrRes.getValue("message.LocalStrings", sendMsg.getCommand()), this);

            try {
                String sendAONm = aoMain.getSendAONm();
                if (sendAONm != null) {
                    sendMessage(sendAONm, sendMsg);
                } else {
                    sendMessage(sendMsg);
                }
            } catch (Exception e) {
                rollback();
                destroyAO(null);
                return;
            }
        }

    }

    public void faobPropertiesChanged(AOMProperty[] p) {
        writeULog("JFTXX003I", null);

        TraceLog.println(TraceLog.DEBUG_1, "faobPropertiesChanged.", this);
    }

    public void faobStop() {
        TraceLog.println(TraceLog.DEBUG_1, "faobStop.", this);
        super.destroyAO(null);
    }

    public void faobDestroy() {
        TraceLog.println(TraceLog.DEBUG_1, "faobDestroy.", this);
    }

    /**
     * Returns the commit count read in faobInit, which is 100 unless the property overrides it.
     */
    public int getCommitCnt() {
        return commitCnt;
    }

}
