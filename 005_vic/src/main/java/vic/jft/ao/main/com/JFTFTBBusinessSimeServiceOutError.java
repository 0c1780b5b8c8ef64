/*
 * Warning for an interval-time expiry on the SIME run. It records the business id with its
 * optional name, the SmGmYmdhm value from the business info, and the communication start time
 * passed in. All three are captured at construction. appendMessage emits them as three
 * comma-prefixed fields, getMessage shows them as angle-bracketed values, and clear nulls them.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;

/**
 * SIME実行時間のインターバルタイム切れ検出時のエラー。
 */
public class JFTFTBBusinessSimeServiceOutError extends JFTCOMAOMainMessage {

    private String gmId = null;
    private String smGmYmdhm = null;
    private String commStartTime = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBBusinessSimeServiceOutError(boolean isTermAct, FamSupportFileMng supportFM, String commStartTime) {
        // Only isTermAct affects the code here: true gives JFTCM143W and false gives JFTCM142W.
        super(isTermAct ? "JFTCM143W" : "JFTCM142W");
        
        StringBuffer sb = new StringBuffer(50);
        sb.append(supportFM.infoBUSINESS.getGmId());
        if (supportFM.infoBUSINESS.getGmNm() != null) {
            sb.append("(");
            sb.append(supportFM.infoBUSINESS.getGmNm());
            sb.append(")");
        }
        this.gmId = new String(sb);
        this.smGmYmdhm = supportFM.infoBUSINESS.getSmGmYmdhm();
        // commStartTime is stored as given, so a null value is appended as the text null by both
        // message methods.
        this.commStartTime = commStartTime;
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(gmId);
        sb.append(",");
        sb.append(smGmYmdhm);
        sb.append(",");
        sb.append(commStartTime);
    }

    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(120);
        sb.append(getLogCode());
        sb.append(":AT INTERVAL TIME FOR SIME. GMID=");
        sb.append(gmId);
        sb.append(" SMGMYMDHM=<");
        sb.append(smGmYmdhm);
        sb.append("> COMM-START-TIME=<");
        sb.append(commStartTime);
        sb.append(">");
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        gmId = null;
        smGmYmdhm = null;
        commStartTime = null;
    }
}
