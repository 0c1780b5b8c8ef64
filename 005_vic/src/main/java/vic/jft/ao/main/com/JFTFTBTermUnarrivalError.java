/*
 * Warning for an unarrival service state with one fixed code, which getMessage returns as a
 * literal string.
 */
package vic.jft.ao.main.com;

/**
 * 到着不能サービス状態の場合のエラー。
 */
public class JFTFTBTermUnarrivalError extends JFTCOMAOMainMessage {

    /**
     * コンストラクタ。
     */
    public JFTFTBTermUnarrivalError() {
        super("JFTCM125W");
    }
    
    @Override
    public String getMessage() {
        return "JFTCM125W\nTERM IS UNARRIVAL.";
    }
}
