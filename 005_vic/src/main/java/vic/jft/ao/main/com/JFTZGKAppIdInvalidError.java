/*
 * Carries detail for the JFTCM251W application-ID-invalid warning. getMessage returns fixed
 * two-line text, so errInfo is output only through appendMessage, where null is appended as
 * "null".
 */
package vic.jft.ao.main.com;

/**
 * JFTCM251W
 * 
 */
public class JFTZGKAppIdInvalidError extends JFTCOMAOMainMessage {

    private String errInfo = null;
    
    public JFTZGKAppIdInvalidError(String errInfo){
        super("JFTCM251W");
        this.errInfo = errInfo;
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(errInfo);
    }

    /**
     * JFTCM251Wのメッセージを生成する
     */
    @Override
    public String getMessage(){
        return "JFTCM251W\nAPPLICATION-ID INVALID.";
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        errInfo = null;
    }
}
