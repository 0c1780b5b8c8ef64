/*
 * Warning for a stop between businesses, holding the business id formatted once at construction
 * from the business info of the file-management support object. appendMessage and getMessage both
 * reuse that single string. clear nulls it after clearing the superclass state.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;

/**
 * 業予業務間停止起動エラー。
 */
public class JFTFTBBusinessStopError extends JFTCOMAOMainMessage {

    private String gmId = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBBusinessStopError(boolean isTermAct, FamSupportFileMng supportFM) {
        // Four codes are possible: isTermAct picks the outer branch and isHGyom the inner one, so
        // false and false yields JFTCM131W.
        super(isTermAct
                          ? (supportFM.infoBUSINESS.isHGyom() ? "JFTCM132W" : "JFTCM133W")
                          : (supportFM.infoBUSINESS.isHGyom() ? "JFTCM130W" : "JFTCM131W"));
        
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
        sb.append("\nBUSINESS STOP ERROR.\nGMID=");
        sb.append(gmId);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        gmId = null;
    }
}
