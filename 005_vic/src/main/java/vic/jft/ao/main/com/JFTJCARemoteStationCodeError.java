/*
 * Builds the partner-code warning: JFTCM410W when no partner code is given, JFTCM411W when the
 * received partner code is. A null remoteStation is the only switch between the two texts, and it
 * also decides whether appendMessage adds a field.
 */
package vic.jft.ao.main.com;

/**
 *  JFTCM410W and JFTCM411W
 *
 */
public class JFTJCARemoteStationCodeError extends JFTCOMAOMainMessage {

    private String remoteStation	= null;
    /**
     *  パラメータなしコンスタラクタ(送信センター側)
     */
    public JFTJCARemoteStationCodeError() {
        super("JFTCM410W");
    }
    /**
     *  パラメータありコンスタラクタ(受信センター側)
     * @param remoteStation パートナーマシンのコード
     */
    public JFTJCARemoteStationCodeError(String remoteStation) {
        super("JFTCM411W");
        this.remoteStation = remoteStation;
    }

    @Override
    public void appendMessage(StringBuffer sb) {
        // With no code the buffer is left untouched, so JFTCM410W contributes no field; JFTCM411W
        // built with a null code behaves the same way.
        if (remoteStation != null){
            sb.append(",");
            sb.append(remoteStation);
        }
    }

    /**
     * JFTCM410WもしくはJFTCM411Wのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        if (remoteStation == null){
            sb.append(" PARTNER-CODE HAS NOT SET.");
        }
        else {
            sb.append(" PARTNER-CDOE CERTIFICATION ERROR. [RECEIVED]:PARTNER-CODE=<");
            sb.append(remoteStation);
            sb.append(">");
        }
        return new String(sb);
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        remoteStation = null;
    }

}
