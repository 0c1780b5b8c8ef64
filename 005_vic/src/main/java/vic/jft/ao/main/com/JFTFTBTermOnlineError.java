/*
 * Warning that the term is online, holding no extra data. The constructor picks the log code from
 * isTermAct, and getMessage appends one fixed line to it.
 */
package vic.jft.ao.main.com;

/**
 * オンライン中の場合のエラー。
 */
public class JFTFTBTermOnlineError extends JFTCOMAOMainMessage {

    /**
     * コンストラクタ。
     */
    public JFTFTBTermOnlineError(boolean isTermAct) {
        super(isTermAct ? "JFTCM113W" : "JFTCM112W");
    }
    
    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(30);
        sb.append(getLogCode());
        sb.append("\nTERM IS ONLINE.");
        return new String(sb);
    }
}
