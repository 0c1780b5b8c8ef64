/*
 * Warning for a port without dispatch support, holding the port id with its short name in
 * parentheses when one is set. The single code JFTCM107W is passed to the superclass and also
 * written literally by getMessage. appendMessage contributes one comma-prefixed field, and clear
 * nulls it.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportTerm;

/**
 * このポートは電文を送信する権限が無い場合のエラー。
 */
public class JFTFTBPortDispatchSupportError extends JFTCOMAOMainMessage {

    private String port = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBPortDispatchSupportError(FamSupportTerm supportTM) {
        super("JFTCM107W");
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
        sb.append("JFTCM107W");
        sb.append("\nPORT DISPATCH UNSUPPORT.\nPRTID=");
        sb.append(port);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        port = null;
    }
}
