/*
 * Warning for a device group that is not alive, carrying the group id and optional name from the
 * terminal support object. Unlike the alternate-group warning, the log code varies with isTermAct,
 * and getMessage takes it from getLogCode instead of a literal.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportTerm;

/**
 * DEVICE-GRPがALIVEではない場合のエラー。
 */
public class JFTFTBDeviceGrpNotAliveError extends JFTCOMAOMainMessage {

    private String deviceGrp = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBDeviceGrpNotAliveError(FamSupportTerm supportTM, boolean isTermAct) {
        super(isTermAct ? "JFTCM102W" : "JFTCM101W");
        StringBuffer sb = new StringBuffer(50);
        sb.append(supportTM.infoDEVICEGRP.getEGrpId());
        // The name is wrapped in parentheses only when it is non-null, so a group with no name is
        // logged by its id alone.
        if (supportTM.infoDEVICEGRP.getEGrpNm() != null) {
            sb.append("(");
            sb.append(supportTM.infoDEVICEGRP.getEGrpNm());
            sb.append(")");
        }
        deviceGrp = new String(sb);
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(deviceGrp);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append("\nDEVICE-GROUP DOES NOT ALIVE.\nEGRPID=");
        sb.append(deviceGrp);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        deviceGrp = null;
    }
}
