/*
 * Warning for a business-day change, built from the business info in the file-management support
 * object. The constructor picks one of four log codes and formats the business id, with its
 * optional name, once. appendMessage and getMessage both emit that stored text, and clear nulls
 * it.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;

/**
 * 業務日切り替わりエラー。
 */
public class JFTFTBBusinessDayChangingError extends JFTCOMAOMainMessage {

    private String gmId = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBBusinessDayChangingError(boolean isTermAct, FamSupportFileMng supportFM) {
        // The code depends on isTermAct and isHGyom. For example, isTermAct false with isHGyom
        // true selects JFTCM134W, and both true selects JFTCM136W.
        super(isTermAct
                          ? (supportFM.infoBUSINESS.isHGyom() ? "JFTCM136W" : "JFTCM137W")
                          : (supportFM.infoBUSINESS.isHGyom() ? "JFTCM134W" : "JFTCM135W"));
        
        StringBuffer sb = new StringBuffer(50);
        sb.append(supportFM.infoBUSINESS.getGmId());
        if (supportFM.infoBUSINESS.getGmNm() != null) {
            sb.append("(");
            sb.append(supportFM.infoBUSINESS.getGmNm());
            sb.append(")");
        }
        gmId = new String(sb);
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(gmId);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(80);
        sb.append(getLogCode());
        sb.append("\nBUSINESS DAY-CHANGING ERROR.\nGMID=");
        sb.append(gmId);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        gmId = null;
    }
}
