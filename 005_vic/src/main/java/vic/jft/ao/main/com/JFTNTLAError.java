/*
 * Builds the NTLA communication warning from two flags and a ResultCode: server and send give
 * JFTCM523W, server and receive JFTCM522W, client and send JFTCM521W, client and receive
 * JFTCM520W. The exception is handed to the base class through setDetail. getMessage uses
 * rc.getMessage(1) and appendMessage uses rc.getMessage(), so rc must be non-null for both.
 */
package vic.jft.ao.main.com;

import vic.jplan.net.ResultCode;

/**
 * JFTCM520Wと
 * JFTCM521Wと
 * JFTCM522Wと
 * JFTCM523W
 * 
 */
public class JFTNTLAError extends JFTCOMAOMainMessage {

    private ResultCode rc = null;
    
    /**
     *  コンスタラクタ 
     * @param isServer サーバーの種類
     * @param isSend 送信の種類
     * @param ex この例外を捕捉している
     * @param rc リザルトコード
     */
    public JFTNTLAError(boolean isServer, boolean isSend, Exception ex, ResultCode rc){
        super(isServer ? (isSend ? "JFTCM523W" : "JFTCM522W") : (isSend ? "JFTCM521W" : "JFTCM520W"));
        setDetail(ex);
        this.rc = rc;
    }
    
    @Override
    public void appendMessage(StringBuffer sb) {
        sb.append(",");
        sb.append(rc.getMessage());
    }

    /**
     * JFTCM520Wと
     * JFTCM521Wと
     * JFTCM522Wと
     * JFTCM523Wのメッセージを生成する
     */
    @Override
    public String getMessage(){
        StringBuffer sb = new StringBuffer(100);
        sb.append(getLogCode());
        sb.append(" ");
        sb.append(rc.getMessage(1));
        sb.append(" ERROR.");
        return new String(sb);
    }

    /**
     * このクラスのメンバを初期化する
     */
    @Override
    public void clear(){
        super.clear();
        rc = null;
    }
}
