/*
 * Reports a failed SendComEndRes control message as a fatal error. It prints a marker through
 * Sys.println, a FATAL trace line and the stack trace. It then writes a JFTCM199E user log
 * carrying the setID string followed by the throwable's message.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * 相手先に制御電文送信(SendComEndRes)失敗時致命的エラー発生
 */
public class JFTFTBSendComEndResError {

    public static void writeLog(Throwable th, FamSupportFileMng supportFM, FdiSesMngInfo infoSESMNG, AOBase ao) {
        String logCode = "JFTCM199E";
        
        Sys.println(" -*-* SendComEndRes Failed !!!");
        TraceLog.println(TraceLog.FATAL, ":SendComEndRes Failed !!!", ao);
        th.printStackTrace();

        StringBuffer sb = new StringBuffer(256);
        JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
        sb.append(",");
        // A throwable without a message makes this append the text null.
        sb.append(th.getMessage());
        ((FaAOBase)ao).writeULog(logCode, new String(sb), null);
    }
}
