/*
 * Handles file-end and merge-send requests passed on from an earlier agent, running each in one
 * transaction: begin opens it, and each exit path ends with commit, or with rollback plus
 * destroyAO on failure. faobInit must run first, since it creates the FamSaiTenkai object that
 * followingRecv hands registration checks, business execution and message building to, and it
 * fixes the forceExpand flag passed to executeMake. Return codes from the main object follow one
 * pattern: -1 is a fatal error that discards the agent, -2 is a handled refusal that commits, and
 * any other value continues.
 */
package vic.jft.ao;

import vic.jft.ao.main.FamSaiTenkai;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jplan.sys.AOMProperty;
import vic.jplan.util.TraceLog;

/**
 * そのほかのコマンド受信Agent Owpn.
 */
public class FaSaiTenkai extends FaFollowingAoBase {
    /** 送信時にデータファイルを常時展開するかどうか */
    private boolean forceExpand = false;
    /** 送信時にデータファイルを常時展開するかどうかのプロパティ */
    private AOMProperty forceExpandProperty = null;
    /** 主処理標準化Object */
    private FamSaiTenkai mainObj;
    
    /**
     * ｺﾝｽﾄﾗｸﾀ.
     */
    public FaSaiTenkai() {
    }
    
    /**
     * 初期化処理.
     */
    @Override
    public void faobInit(){
        mainObj = new FamSaiTenkai(this);
        // forceExpand stays false unless the AO section holds ForceExpand as a Boolean property; a
        // missing or differently typed entry is only traced.
        forceExpandProperty=getAOMProperty("AO", "ForceExpand");
        if(forceExpandProperty==null) {
            TraceLog.println(TraceLog.DEBUG_1,"ForceExpand not exist.",this);
        } else if(forceExpandProperty.getType()!=AOMProperty.Boolean) {
            TraceLog.println(TraceLog.DEBUG_1,"ForceExpand type different.",this);
        } else {
            forceExpand = forceExpandProperty.getBooleanValue();
        }
    }
    
    /**
     * 引き継がれMessageを受け取る関数.
     * @param msg 受信Message.
     */
    @Override
    public void followingRecv(FmBaseMsg msg) {
        begin();
        
        if(!(msg instanceof FmSFileEndReq || msg instanceof FmSMrgSendReq)) {
            writeULog("JFTXX001W",null);
            commit();
            return;
        }

        // For -2, only a file-end request gets a negative FmSFileEndRes; a merge-send request is
        // committed with no reply.
        int regUnyoldStatus = mainObj.getRegUnyold();
        switch(regUnyoldStatus) {
            case -1:
                rollback();
                destroyAO(null);
                return;
            case -2:
                if(msg instanceof FmSFileEndReq) {
                    sendFmSFileEndRes(false);
                }
                commit();
                return;
            default:
        }
        
        if(msg instanceof FmSFileEndReq) {
            FmSFileEndReq sFileEndReq=(FmSFileEndReq)msg;
            // Header requests skip executeBusi and go straight to executeMake.
            if(!sFileEndReq.isHeader()) {
                int rtn = mainObj.executeBusi(sFileEndReq);
                switch(rtn) {
                    case -1:
                        rollback();
                        destroyAO(null);
                        return;
                    case -2:
                        sendFmSFileEndRes(false);
                        commit();
                        return;
                }
            }
            int rtn = mainObj.executeMake(sFileEndReq, forceExpand);
            switch(rtn) {
                case -1:
                    rollback();
                    destroyAO(null);
                    return;
                case -2:
                    sendFmSFileEndRes(false);
                    commit();
                    return;
            }
        } else {
            FmSMrgSendReq sMrgSendReq = (FmSMrgSendReq) msg;
            int rtn = mainObj.executeSMrgSend(sMrgSendReq);
            switch(rtn) {
                case -1:
                    rollback();
                    destroyAO(null);
                    return;
                case -2:
                    commit();
                    return;
                default:
            }
            // The result of this executeMake call is not checked; whatever getSendMsg yields below
            // is sent.
            mainObj.executeMake(sMrgSendReq);
        }
        
        FmBaseMsg omsg = mainObj.getSendMsg();
        if(omsg != null) {
            try{
                // A send failure undoes the transaction's work and passes the exception to
                // destroyAO.
                sendMessage(omsg);
            }catch(Exception e){
                rollback();
                destroyAO(e);
                return;
            }
        }

        commit();
    }

}
