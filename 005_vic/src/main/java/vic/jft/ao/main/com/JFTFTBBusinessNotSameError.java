/*
 * Warning raised when the business kind differs, carrying the business id and optional name from
 * the file-management support object. The constructor chooses the log code from isTermAct and
 * isSend and stores the formatted id. appendMessage adds it after a comma, and getMessage places
 * it under a fixed heading.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;

/**
 * 業予とファイル交換の業務区分が異なる場合のエラー。
 */
public class JFTFTBBusinessNotSameError extends JFTCOMAOMainMessage {

    private String gmId = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBBusinessNotSameError(boolean isTermAct, FamSupportFileMng supportFM, boolean isSend) {
        // isTermAct selects the pair and isSend the member, so isTermAct true with isSend false
        // gives JFTCM141W.
        super(isTermAct
                          ? (isSend ? "JFTCM140W" : "JFTCM141W")
                          : (isSend ? "JFTCM138W" : "JFTCM139W"));
        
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
        sb.append("\nGMKBN NOT SAME ERROR.\nGMID=");
        sb.append(gmId);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        gmId = null;
    }
}
