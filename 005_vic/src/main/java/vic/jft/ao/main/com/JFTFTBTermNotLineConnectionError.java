/*
 * Warning for a term with no line connection and no fields of its own. isTermAct only chooses
 * between two log codes, and getMessage appends a fixed line to getLogCode.
 */
package vic.jft.ao.main.com;

/**
 * 回線接続していない場合のエラー。
 */
public class JFTFTBTermNotLineConnectionError extends JFTCOMAOMainMessage {

    /**
     * コンストラクタ。
     */
    public JFTFTBTermNotLineConnectionError(boolean isTermAct) {
        super(isTermAct ? "JFTCM115W" : "JFTCM114W");
    }
    
    @Override
    public String getMessage() {
        StringBuffer sb = new StringBuffer(40);
        sb.append(getLogCode());
        sb.append("\nTERM IS NOT LINE CONNECTION.");
        return new String(sb);
    }
}
