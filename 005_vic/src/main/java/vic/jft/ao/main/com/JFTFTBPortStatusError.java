/*
 * Warning for a port in a failed or closed state. It formats the port id with its optional short
 * name and records whether the port status reads as closed. That flag switches the last field of
 * appendMessage between CLOSE and ERROR, and the heading of getMessage between closed and failed.
 * The log code itself depends only on isTermAct.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportTerm;

/**
 * ポートERRORまたはCLOSEエラー。
 */
public class JFTFTBPortStatusError extends JFTCOMAOMainMessage {

    /**
     * True only when the port status equals the string 0. Any other value, including null, is
     * reported as ERROR.
     */
    private boolean isClosed = false;
    private String port = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBPortStatusError(FamSupportTerm supportTM, boolean isTermAct) {
        super(isTermAct ? "JFTCM106W" : "JFTCM105W");
        
        StringBuffer sb = new StringBuffer(50);
        
        sb.append(supportTM.infoPORT.getPrtId());
        if (supportTM.infoPORT.getPrtSNm() != null) {
            sb.append("(");
            sb.append(supportTM.infoPORT.getPrtSNm());
            sb.append(")");
        }
        port = new String(sb);
        // ポート状態 "0" は CLOSE
        isClosed = "0".equals(supportTM.infoPORT.getPrtSts());
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(port);
        sb.append(",");
        if (isClosed) {
            sb.append("CLOSE");
        } else {
            sb.append("ERROR");
        }
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        if (isClosed) {
            sb.append("\nPORT CLOSED ERROR.\nPRTID=");
        } else {
            sb.append("\nPORT FAILED ERROR.\nPRTID=");
        }
        sb.append(port);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        port = null;
    }
}
