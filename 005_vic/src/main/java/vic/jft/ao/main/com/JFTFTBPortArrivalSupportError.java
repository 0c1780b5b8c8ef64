/*
 * Warning for a port without arrival support, built from the port id and optional short name in
 * the port info of the terminal support object. It has one fixed code, which getMessage writes as
 * a literal rather than through getLogCode. appendMessage adds the port text after a comma, and
 * clear nulls it.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportTerm;

/**
 * このポートは電文を受信する権限が無い場合のエラー。
 */
public class JFTFTBPortArrivalSupportError extends JFTCOMAOMainMessage {

    private String port = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBPortArrivalSupportError(FamSupportTerm supportTM) {
        super("JFTCM108W");
        StringBuffer sb = new StringBuffer(50);
        sb.append(supportTM.infoPORT.getPrtId());
        if (supportTM.infoPORT.getPrtSNm() != null) {
            sb.append("(");
            sb.append(supportTM.infoPORT.getPrtSNm());
            sb.append(")");
        }
        port = new String(sb);
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(port);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append("JFTCM108W");
        sb.append("\nPORT ARRIVAL UNSUPPORT.\nPRTID=");
        sb.append(port);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        port = null;
    }
}
