/*
 * Builds the JFTCM326W warning for an invalid file-access-key setting and carries the configured
 * key into both getMessage and appendMessage.
 */
package vic.jft.ao.main.com;

/**
 * JFTCM326W (FILE-ACCESS-KEY が正しくセットされていない)
 * 
 */
public class JFTZGKAccessKeySettingError extends JFTCOMAOMainMessage {

    private String accessKey = null; // 設定された FILE-ACCESS-KEY
    
    public JFTZGKAccessKeySettingError(String accessKey){
        super("JFTCM326W");
        // A null key is stored as an empty String, so nothing appears between the brackets and
        // appendMessage adds only a comma instead of ",null".
        if (accessKey == null){
            this.accessKey = new String();
        }
        else {
            this.accessKey = accessKey;
        }
    }

    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(accessKey);
    }

    /**
     * JFTCM326W のメッセージを生成する
     */
    @Override
    public String getMessage(){
        return "JFTCM326W INVALID FILE-ACCESS-KEY SETTING. [JFT]:FILE-ACCESS-KEY=<"+accessKey+">";
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        accessKey = null;
    }
}
