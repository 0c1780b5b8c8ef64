/*
 * Reports a session recovery from one static method with no state. An id string built by
 * JFTCOMAOMainMessage.setID goes to a WARNER trace line and to the user log under JFTCM002W.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * リカバリー処理実行メッセージ
 */
public class JFTFTBRecoveryMessage {

    public static void writeLog(FamSupportFileMng supportFM, FdiSesMngInfo infoSESMNG, AOBase ao) {
        StringBuffer sb = new StringBuffer(256);
        JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
        String msg = new String(sb);
        
        Sys.println(" -*-* SessionRecovery !!!");
        // ao must be an FaAOBase, since the cast before writeULog throws ClassCastException
        // otherwise.
        TraceLog.println(TraceLog.WARNER, "SessionRecovery !!! " + msg + " " + Sys.getAOName().toString(), ao);

        ((FaAOBase)ao).writeULog("JFTCM002W", msg, null);
    }
}
