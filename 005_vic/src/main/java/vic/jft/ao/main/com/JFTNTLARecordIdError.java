/*
 * Builds a record-id warning from four codes, chosen by the server flag and by whether the first
 * record argument equals "1". A server gets JFTCM514W or JFTCM515W and a client gets JFTCM503W or
 * JFTCM504W. Any value other than "1", null included, falls to the second code of each pair.
 * getMessage renders that argument through FuRecordType.convToCFVal, while appendMessage adds only
 * idCode.
 */
package vic.jft.ao.main.com;

import vic.jft.util.FuRecordType;

/**
 * JFTCM503W and JFTCM504W と JFTCM514W と JFTCM515W
 * 
 */
public class JFTNTLARecordIdError extends JFTCOMAOMainMessage {

    private String fxVrKbn = null;
    private String idCode = null;

    /**
     *  コンスタラクタ
     * @param isServer サーバーの種類
     * @param fxVrKbn レコード種別
     * @param idCode 異常なレコードの位置を示す情報
     */
    public JFTNTLARecordIdError(boolean isServer, String fxVrKbn, String idCode){
        super(
            isServer ? ("1".equals(fxVrKbn) ? "JFTCM514W" : "JFTCM515W") : ("1".equals(fxVrKbn) ? "JFTCM503W" : "JFTCM504W")
        );
        this.fxVrKbn = fxVrKbn;
        this.idCode = idCode;
    }
    
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        // A null idCode is appended as "null".
        sb.append(idCode);
    }

    /**
     * JFTCM503Wと JFTCM504Wと JFTCM514Wと JFTCM515Wのいずれかのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append(" RECORD-ID " + FuRecordType.convToCFVal(fxVrKbn) + " ERROR. [JFT]:ID-CODE=<");
        sb.append(idCode);
        sb.append(">");
        return new String(sb);
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        fxVrKbn = null;
        idCode = null;
    }
}
