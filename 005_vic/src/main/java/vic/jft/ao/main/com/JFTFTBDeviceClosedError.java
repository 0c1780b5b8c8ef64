/*
 * Warning for a closed device, taking the equipment id and optional name from the device info of
 * the terminal support object. The constructor picks the code from isTermAct and formats the
 * equipment text once. appendMessage emits it as one comma-prefixed field, getMessage puts it
 * under an EQUIPID heading, and clear nulls it.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportTerm;

/**
 * デバイスCLOSEエラー。
 */
public class JFTFTBDeviceClosedError extends JFTCOMAOMainMessage {

    private String device = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBDeviceClosedError(FamSupportTerm supportTM, boolean isTermAct) {
        super(isTermAct ? "JFTCM104W" : "JFTCM103W");
        StringBuffer sb = new StringBuffer(50);
        sb.append(supportTM.infoDEVICE.getEquipId());
        if (supportTM.infoDEVICE.getEquipNm() != null) {
            sb.append("(");
            sb.append(supportTM.infoDEVICE.getEquipNm());
            sb.append(")");
        }
        device = new String(sb);
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(device);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append("\nDEVICE CLOSED ERROR.\nEQUIPID=");
        sb.append(device);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        device = null;
    }
}
