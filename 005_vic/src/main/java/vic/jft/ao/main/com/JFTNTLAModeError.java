/*
 * Builds a fixed mode-mismatch warning: true selects JFTCM511W (local receive-only, received send)
 * and false selects JFTCM512W (local send-only, received receive).
 */
package vic.jft.ao.main.com;

/**
 * JFTCM511W and JFTCM512W
 * 
 */
public class JFTNTLAModeError extends JFTCOMAOMainMessage {

    private boolean isSend = false; // 送信/受信の種類

    /**
     *  コンスタラクタ 
     * @param isSend 送信の種類
     */
    public JFTNTLAModeError(boolean isSend){
        super(isSend ? "JFTCM511W" : "JFTCM512W");
        this.isSend = isSend;
    }
    
    @Override
    public String getMessage(){
        if (isSend){
            return "JFTCM511W MODE ERROR. [JFT]:MODE=<RECEIVE-ONLY> [RECEIVED]:MODE=<SEND>";
        }
        else {
            return "JFTCM512W MODE ERROR. [JFT]:MODE=<SEND-ONLY> [RECEIVED]:MODE=<RECEIVE>";
        }
    }

}
