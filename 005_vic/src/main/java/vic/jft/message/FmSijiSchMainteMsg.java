/*
 * Maintenance message for the send-instruction schedule table. Its toString builds a log key from
 * the schedule row and returns null for REFER.
 */
package vic.jft.message;

import vic.jft.db.info.FdiSjSchInfo;
import vic.jft.resource.FrRes;

/**
 * 送信指示スケジュールテーブルのメンテナンス用メッセージクラス<BR>
 */
public class FmSijiSchMainteMsg extends FmJftMainteMsg {
    private static final long serialVersionUID = 5517539716241662394L;

    private int seqNo;
    private FdiSjSchInfo sjSchInfo;
    public FmSijiSchMainteMsg() {
        super();
    }
    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
    public int getSeqNo() {
        return this.seqNo;
    }
    public void setSjSchInfo(FdiSjSchInfo sjSchInfo) {
        this.sjSchInfo = sjSchInfo;
    }
    public FdiSjSchInfo getSjSchInfo() {
        return this.sjSchInfo;
    }
    public String getMainteName(){
        return "SIJI_MAINTE";
    }
    public String toString() {
        String message;
        message =
                FrRes.getValue("message.LocalStrings", getMainteName()) + " KEY=" ;
        String command = getCommand();
        // For every command except REFER, sjSchInfo must be set, and addItems is called on it
        // before anything is read. The key uses the row's own sequence number, not this message's
        // seqNo field, followed by the resource text for the row's info-kind name.
        if (!command.equals("REFER")) {      	        	
            this.sjSchInfo.addItems();                
            message = message + this.sjSchInfo.getSeqNo() + "/" + FrRes.getValue("db.info.FdiSjSchInfo", this.sjSchInfo.getInfoKbnByName());
        }
        else {
        	// REFER yields null instead of text, so callers that log this message must handle a
        	// null result.
        	return null;
        }
        return message;
    }
}
