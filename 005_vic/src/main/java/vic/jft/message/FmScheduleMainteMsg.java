/*
 * Maintenance message for the schedule table. It carries either a key or a full schedule row, and
 * toString builds a log text from whichever one the command needs. The mainte name also serves as
 * the resource key for the label at the start of that text.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.resource.FrRes;

/**
 * スケジュール管理テーブルのメンテナンス用メッセージクラス<BR>
 */
public class FmScheduleMainteMsg extends FmJftMainteMsg {

	private static final long serialVersionUID = 2227507812344476969L;
	private FdiFileKeyInfo fileKeyInfo;
	private FdiScheduleInfo scheduleInfo;
	public FmScheduleMainteMsg() {
		super();
	}
	/**
	 * スケジュール管理キー情報 
	 */
    public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo){
        this.fileKeyInfo = fileKeyInfo;
    }
    /**
     * スケジュール管理キー情報のを返す。                       
     * @return fileKeyInfo スケジュール管理キー情報
     */
    public FdiFileKeyInfo getFileKeyInfo(){
        return this.fileKeyInfo;
    }
    /**
     * スケジュール管理情報 
     */
    public void setScheduleInfo(FdiScheduleInfo scheduleInfo){
        this.scheduleInfo = scheduleInfo;
    }
    /**
     * スケジュール管理情報のを返す。                       
     * @return scheduleInfo スケジュール管理情報
     */
    public FdiScheduleInfo getScheduleInfo(){
        return this.scheduleInfo;
    }
    public String getMainteName(){
        return "SCHEDULE_MAINTE";
    }
    public String toString() {
        String message;
        message =
                FrRes.getValue("message.LocalStrings", getMainteName()) + " Key=" ;
        // getCommand must be non-null here. For ADD and UPDATE the scheduleInfo row must be set,
        // and the key is getTermId/getUnyoId/getRegYmd/getLoadNo joined by slashes. Any other
        // command prefers fileKeyInfo and falls back to scheduleInfo; when both are null, the text
        // ends with " Key=".
        String command = getCommand();
        if (command.equals("ADD") || command.equals("UPDATE")) {
        	message = message + this.scheduleInfo.getTermId() + "/" + this.scheduleInfo.getUnyoId() + "/"
        	                 + this.scheduleInfo.getRegYmd() + "/" + this.scheduleInfo.getLoadNo();
        }
        else {
            if (this.fileKeyInfo != null) {
                message = message + this.fileKeyInfo.toString();
            } else if (this.scheduleInfo != null) {
            	message = message + this.scheduleInfo.toString();
            }
        }
        return message;
    }
}
