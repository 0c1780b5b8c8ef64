/*
 * Builds the ID-code warning: JFTCM502W when no code is given, JFTCM513W when the received ID code
 * is. getMessage prints the raw code, while appendMessage tries to translate it through two
 * FdiInfoItems lookups.
 */
package vic.jft.ao.main.com;

import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiInfoItems;

/**
 * JFTCM502W and JFTCM513W
 * 
 */
public class JFTNTLAIdCodeError extends JFTCOMAOMainMessage {

    private String idCode = null;
     /**
     *  パラメータなしコンスタラクタ(送信センター側)
     */
    public JFTNTLAIdCodeError() {
        super("JFTCM502W");
    }
    /**
     *  パラメータありコンスタラクタ(受信センター側)
     * @param idCode 受信した端末IDコード
     */
    public JFTNTLAIdCodeError(String idCode) {
        super("JFTCM513W");
        this.idCode = idCode;
    }

    @Override
    public void appendMessage(StringBuffer sb) {
        // Nothing is appended when no code is held, so JFTCM502W adds no field.
        if (idCode != null){
            sb.append(",");
            // The receive-side table is searched first and the send-side table only when that
            // yields null; the raw code is the last fallback. For a non-null code, the appended
            // field is therefore never null.
            FdiInfoItems ics = new FdiInfoItems(FdiFileStatusInfo.NTLADCDRECV);
            String msg = ics.getStringMessage(idCode);
            if (msg == null){
                // 受信用のIDコードで見つからない場合は、送信用のIDコードで探す
                ics = new FdiInfoItems(FdiFileStatusInfo.NTLADCDSEND);
                msg = ics.getStringMessage(idCode);
                if (msg == null){
                    // 送信IDコードであっても見つからないなら、エラーメッセージとして受信したIDをそのまま付加して終了
                    msg = idCode;                    
                }
            }
            sb.append(msg);
        }
    }

    /**
     * JFTCM502WもしくはJFTCM513Wのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        if (idCode == null){
            sb.append(" ID-CODE HAS NOT SET.");
        }
        else {
            sb.append(" ID-CODE CERTIFICATION ERROR. [RECEIVED]:ID-CODE=<");
            sb.append(idCode);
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
        idCode = null;
    }
}
