/*
 * Builds file-access-key warnings across six codes. The two-argument constructor uses the
 * container's own key as a hex string: JFTCM324W or JFTCM325W for TERM-ACT send or receive,
 * otherwise JFTCM320W or JFTCM321W. The three-argument constructor compares a JFT-side key with a
 * received one, giving JFTCM322W for a send file and JFTCM323W for receive. A non-null tAccessKey
 * switches getMessage to the comparison text and adds a leading field in appendMessage.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.FileInfoContainer;

/**
 * JFTCM320W と JFTCM321W と JFTCM322W と JFTCM323W と JFTCM324W と JFTCM325W
 * 
 */
public class JFTZGKAccessKeyError extends JFTCOMAOMainMessage {

    private String accessKey  = null; // FILE-ACCESS-KEY(JFT側または受信側)
    private String tAccessKey = null; // JFT側の FILE-ACCESS-KEY
    
    /**
     * FileInfoContainer のファイルアクセスキーでメッセージを生成する
     * @param fic FileInfoContainerのインスタンス
     * @param isTermAct TERM-ACTか否か
     */
    public JFTZGKAccessKeyError(FileInfoContainer fic, boolean isTermAct){
        super( isTermAct
               ? (fic.isSendFile() ? "JFTCM324W" : "JFTCM325W")
               : (fic.isSendFile() ? "JFTCM320W" : "JFTCM321W")
             );
        this.accessKey = fic.getAccessKey().getHexString();
    }
    /**
     * JFT側と受信したファイルアクセスキーでメッセージを生成する
     * @param fic FileInfoContainerのインスタンス
     * @param tAccessKey JFT側のファイルアクセスキー
     * @param accessKey 受信したファイルアクセスキー
     */
    public JFTZGKAccessKeyError(FileInfoContainer fic, String tAccessKey, String accessKey){
        super(fic.isSendFile() ? "JFTCM322W" : "JFTCM323W");
        this.tAccessKey = tAccessKey;
        this.accessKey  = accessKey;
    }

    @Override
    public void appendMessage(StringBuffer sb) {
        // For keys "0A" and "0B" the fields are ",0A,0B"; without tAccessKey only ",0A" is added.
        if (tAccessKey != null){
            sb.append(",");
            sb.append(tAccessKey);
        }
        sb.append(",");
        sb.append(accessKey);
    }

    /**
     * JFTCM320W～JFTCM325Wのいずれかのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        if (tAccessKey != null){
            sb.append(" FILE-ACCESS-KEY CERTIFICATION ERROR. [JFT]:FILE-ACCESS-KEY=<");
            sb.append(tAccessKey);
            sb.append("> [RECEIVED]:FILE-ACCESS-KEY=<");
        }
        else {
            // If the three-argument constructor receives a null tAccessKey, its JFTCM322W or
            // JFTCM323W code is rendered with this single-key text. A null accessKey prints as
            // "null" inside the brackets.
            sb.append(" FILE-ACCESS-KEY ERROR. [JFT]:FILE-ACCESS-KEY=<");
        }
        sb.append(accessKey);
        sb.append(">");
        return new String(sb);
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        tAccessKey = null;
        accessKey = null;
    }
}
