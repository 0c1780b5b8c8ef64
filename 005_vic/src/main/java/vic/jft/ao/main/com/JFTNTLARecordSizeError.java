/*
 * Builds the record-size warning from a FamSupportFileMng: server and send give JFTCM516W, server
 * and receive JFTCM517W, otherwise JFTCM505W or JFTCM506W. The block length from infoTERM and the
 * record length from infoFILE are copied as ints at construction. Both must therefore be non-null,
 * and later changes to them are not seen.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.main.FamSupportFileMng;

/**
 * JFTCM505W と JFTCM506Wと JFTCM516W と JFTCM517W
 * 
 */
public class JFTNTLARecordSizeError extends JFTCOMAOMainMessage {

    private int tLen = 0; // 制御ブロック長
    private int rLen = 0; // レコード長

    /**
     *  コンスタラクタ
     * @param isServer サーバーの種類
     * @param isSend 送信の種類
     * @param supportFM サポートファイル
     */
    public JFTNTLARecordSizeError(boolean isServer, boolean isSend, FamSupportFileMng supportFM){
        super(
            isServer ? (isSend ? "JFTCM516W" : "JFTCM517W") : (isSend ? "JFTCM505W" : "JFTCM506W")
        );
        tLen = supportFM.infoTERM.getBlockLen();
        rLen = supportFM.infoFILE.getRecLen();
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        // StringBuffer.append(int) writes decimal digits, so lengths 256 and 80 yield ",256,80".
        sb.append(tLen);
        sb.append(",");
        sb.append(rLen);
    }

    /**
     * JFTCM505Wと JFTCM506Wと JFTCM516Wと JFTCM517Wのいずれかのメッセージを生成する
     */
   @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
            sb.append(" RECORD-SIZE ERROR. TEXT-SIZE=<");
            sb.append(tLen);
            sb.append("> RECORD-SIZE=<");
            sb.append(rLen);
            sb.append(">");
        return new String(sb);
    }
}
