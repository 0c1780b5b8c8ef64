/*
 * Builds the warning for an alternate device group that is not alive, capturing the device group
 * and its alternate from the terminal support object at construction. getGrpInfo formats both
 * groups once. appendMessage reuses them as two comma-prefixed fields, and getMessage places them
 * under a fixed heading. clear drops them after clearing the superclass.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportTerm;
import vic.jft.db.info.FdiDeviceGrpInfo;

/**
 * ALTER-DEVICE-GRPがALIVEではない場合のエラー。
 */
public class JFTFTBAlterDeviceGrpNotAliveError extends JFTCOMAOMainMessage {

    private String deviceGrp = null;
    private String alterDeviceGrp = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBAlterDeviceGrpNotAliveError(FamSupportTerm supportTM) {
        super("JFTCM100W");
        deviceGrp = getGrpInfo(supportTM.infoDEVICEGRP);
        alterDeviceGrp = getGrpInfo(supportTM.alterDEVICEGRP);
    }

    /**
     * Formats a group as its id, followed by the name in parentheses only when the name is
     * non-null. For example, id G1 with name Main gives G1(Main), and with no name it gives just
     * G1.
     */
    private String getGrpInfo(FdiDeviceGrpInfo infoDEVICE) {
        StringBuffer sb = new StringBuffer(50);
        sb.append(infoDEVICE.getEGrpId());
        if (infoDEVICE.getEGrpNm() != null) {
            sb.append("(");
            sb.append(infoDEVICE.getEGrpNm());
            sb.append(")");
        }
        return new String(sb);
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(deviceGrp);
        sb.append(",");
        sb.append(alterDeviceGrp);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append("JFTCM100W");
        sb.append("\nALTER-DEVICE-GROUP DOES NOT ALIVE.\nEGRPID=");
        sb.append(deviceGrp);
        sb.append("\nALTER-EGRPID=");
        sb.append(alterDeviceGrp);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        deviceGrp = null;
        alterDeviceGrp = null;
    }
}
