/*
 * Warning for a term whose interval time has run out, keeping only the message text of the given
 * exception. getMessage puts that text after a fixed heading, and an exception with no message
 * shows as null. clear drops the text.
 */
package vic.jft.ao.main.com;

/**
 * インターバルタイム切れになった場合のエラー。
 */
public class JFTFTBTermServiceOutError extends JFTCOMAOMainMessage {

    private String message = null;

    /**
     * コンストラクタ。
     */
    public JFTFTBTermServiceOutError(Exception ex, boolean isTermAct) {
        super(isTermAct ? "JFTCM121W" : "JFTCM120W");        
        this.message = ex.getMessage();
    }
    
    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append("\nTERM IS SERVICE OUT.\n");
        sb.append(message);
        return new String(sb);
    }
    
    @Override
    public void clear() {
        super.clear();
        message = null;
    }
}
