/*
 * Builds the connection-established log line from the port, the side (center or terminal) and the
 * peer address. It writes the line to the console, the trace log and the AO's D-log under code
 * JFTCM000I.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportTerm;
import vic.jft.resource.FrRes;
import vic.jplan.apbase.AOBase;
import vic.jplan.net.FileTransferAdapter;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * 正常にコネクションが成立した場合、その旨をログに出力する。
 */
public class JFTCOMConnectedMessage {

    /**
     * The message has the form "port(short name),side[,address]". The short name is omitted when
     * null, and the side label is read from the ao.ComCtrl resources: TERMINAL when the adapter is
     * a server, CENTER otherwise. ao must be an FaAOBase, because the final write casts to it.
     */
    public static void writeLog
        (FileTransferAdapter ftAdapter
        ,FamSupportTerm supportTM
        ,AOBase ao)
{
    String logCode = "JFTCM000I";
    StringBuffer sb = new StringBuffer(250);
    sb.append(supportTM.infoPORT.getPrtId());
    if (supportTM.infoPORT.getPrtSNm() != null)
    {
        sb.append("(");
        sb.append(supportTM.infoPORT.getPrtSNm());
        sb.append("),");
    }
    else sb.append(",");
    if (ftAdapter.isServer()) {
        sb.append(FrRes.getValue
                ("ao.ComCtrl", "TERMINAL"));
    }
    else {
        sb.append(FrRes.getValue
                ("ao.ComCtrl", "CENTER"));
    }
    // A machine address is preferred and is written with the port number. The network address is
    // used only when there is no machine address, and with neither no address part is added.
    if (ftAdapter.getMachineAddress() != null) {
        sb.append(",[MACHINE]");
        sb.append(ftAdapter.getMachineAddress());
        sb.append("/[PORT]");
        sb.append(ftAdapter.getPort());
    }
    else if (ftAdapter.getNetworkAddress() != null) {
        sb.append(",[ADDRESS]");
        sb.append(ftAdapter.getNetworkAddress());
    }
    String msg = new String(sb);

    Sys.println(" -*-* Connected !!!");
    TraceLog.println(TraceLog.INFORMATION
                     , "Connected !!! "+ msg +  " "
                           + Sys.getAOName().toString()
                           ,ao);
    ((FaAOBase) ao).writeDLog(logCode, msg, null);
}
}
