/*
 * Warning for an undispatchable service state with one fixed code, which getMessage returns as a
 * literal.
 */
package vic.jft.ao.main.com;

/**
 * 送信不可サービス状態の場合のエラー。
 */
public class JFTFTBTermUndispatchableError extends JFTCOMAOMainMessage {

    /**
     * コンストラクタ。
     */
    public JFTFTBTermUndispatchableError() {
        super("JFTCM124W");
    }
    
    @Override
    public String getMessage() {
        return "JFTCM124W\nTERM IS UNDISPATCHABLE.";
    }
}
