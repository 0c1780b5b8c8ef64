/*
 * Warning that the term is stopped, with no fields. isTermAct selects JFTCM111W or JFTCM110W, and
 * getMessage appends a fixed line to getLogCode.
 */
package vic.jft.ao.main.com;

/**
 * 停止中の場合のエラー。
 */
public class JFTFTBTermStoppedError extends JFTCOMAOMainMessage {

    /**
     * コンストラクタ。
     */
    public JFTFTBTermStoppedError(boolean isTermAct) {
        super(isTermAct ? "JFTCM111W" : "JFTCM110W");
    }
    
    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(30);
        sb.append(getLogCode());
        sb.append("\nTERM IS STOPPED.");
        return new String(sb);
    }
}
