/*
 * Warning that the term cannot send or receive, keeping only isSend. With isTermAct it selects one
 * of four codes, so isSend true with isTermAct false gives JFTCM126W. getMessage reuses isSend to
 * choose between the send and receive wording.
 */
package vic.jft.ao.main.com;

/**
 * 送/受話コントロールが不可の場合のエラー。
 */
public class JFTFTBTermSHControlError extends JFTCOMAOMainMessage {

    private boolean isSend = false;

    /**
     * コンストラクタ。
     */
    public JFTFTBTermSHControlError(boolean isSend, boolean isTermAct) {
        super(isTermAct
                          ? (isSend ? "JFTCM128W" : "JFTCM129W")
                          : (isSend ? "JFTCM126W" : "JFTCM127W"));
        
        this.isSend = isSend;
    }
    
    @Override
    public String getMessage() {
        if (isSend) {
            return getLogCode() + "\nTERM IS UNABLE TO SEND.";
        } else {
            return getLogCode() + "\nTERM IS UNABLE TO RECEIVE.";
        }
    }
}
