/*
 * Builds the terminal-ID-code warning in three forms: no argument gives JFTCM500W, a local
 * StationCode gives JFTCM501W, and a received code string gives JFTCM510W. Each constructor sets
 * at most one of station and recvStation. getMessage tests station first, then recvStation, and
 * otherwise falls back to the "HAS NOT SET" text.
 */
package vic.jft.ao.main.com;

import vic.jplan.net2.ntla.StationCode;

/**
 * JFTCM500W and JFTCM501W と JFTCM510W
 * 
 */
public class JFTNTLAStationCodeError extends JFTCOMAOMainMessage {

    private String station		= null; // ローカルマシン
    private String recvStation	= null; // パートナーマシン
    /**
     *  パラメータなしコンスタラクタ
     */
    public JFTNTLAStationCodeError() {
        super("JFTCM500W");
    }
    /**
     *  パラメータありコンスタラクタ(送信センター側)
     * @param stationCode ローカルマシンの端末IDコード
     */
    public JFTNTLAStationCodeError(StationCode stationCode) {
        super("JFTCM501W");
        if (stationCode != null){
            this.station = stationCode.getString();
        }
        else {
            // A null StationCode stores the text "null" rather than leaving station null.
            // JFTCM501W therefore still takes the local-code branch and prints TERM-ID-CODE=<null>
            // instead of the unset text.
            station = "null";
        }

    }
    /**
     *  パラメータありコンスタラクタ(受信センター側)
     * @param recvStation 受信した端末IDコード
     */
    public JFTNTLAStationCodeError(String recvStation) {
        super("JFTCM510W");
        // A null argument leaves both fields null, so JFTCM510W then renders the "HAS NOT SET"
        // text and appends nothing.
        this.recvStation = recvStation;
    }

    @Override
    public void appendMessage(StringBuffer sb) {
        // The two fields are checked separately; because each constructor sets only one of them,
        // at most one field is appended.
        if (station != null){
            sb.append(",");
            sb.append(station);
        }
        if (recvStation != null){
            sb.append(",");
            sb.append(recvStation);
        }
    }

    /**
     * JFTCM500Wと JFTCM501W と JFTCM510Wのいずれかのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        if (station != null){
            sb.append(" TERM-ID-CODE CERTIFICATION ERROR. [JFT]:TERM-ID-CODE=<");
            sb.append(station);
            sb.append(">");
        }
        else if (recvStation != null){
            sb.append(" TERM-ID-CODE CERTIFICATION ERROR. [RECEIVED]:TERM-ID-CODE=<");
            sb.append(recvStation);
            sb.append(">");
        }
        else {
            sb.append(" TERM-ID-CODE HAS NOT SET.");
        }
        return new String(sb);
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        station = null;
        recvStation = null;
    }
}
