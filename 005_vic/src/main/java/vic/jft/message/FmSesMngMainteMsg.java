/*
 * Maintenance message for the session management table. It carries either a key or a full session
 * row, and toString builds a log text from whichever one the command needs. The mainte name also
 * serves as the resource key for the label at the start of that text.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.resource.FrRes;

/**
 * セッション管理テーブルのメンテナンス用メッセージクラス<BR>
 */
public class FmSesMngMainteMsg extends FmJftMainteMsg {

	private static final long serialVersionUID = -3532862636461657738L;
	private FdiFileKeyInfo fileKeyInfo;
	private FdiSesMngInfo SesMngInfo;
	public FmSesMngMainteMsg() {
		super();
	}
	/**
	 * セッション管理キー情報 
	 */
    public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo){
        this.fileKeyInfo = fileKeyInfo;
    }
    /**
     * セッション管理キー情報のを返す。                       
     * @return fileKeyInfo セッション管理キー情報
     */
    public FdiFileKeyInfo getFileKeyInfo(){
        return this.fileKeyInfo;
    }
    /**
     * セッション管理情報 
     */
    public void setSesMngInfo(FdiSesMngInfo SesMngInfo){
        this.SesMngInfo = SesMngInfo;
    }
    /**
     * セッション管理情報のを返す。                       
     * @return SesMngInfo セッション管理情報
     */
    public FdiSesMngInfo getSesMngInfo(){
        return this.SesMngInfo;
    }
    public String getMainteName(){
        return "SESMNG_MAINTE";
    }
    public String toString() {
        String message;
        message =
                FrRes.getValue("message.LocalStrings", getMainteName()) + " KEY=" ;
        // getCommand must be non-null here. For ADD and UPDATE the SesMngInfo row must be set, and
        // the key is getTermId/getUnyoId/getRegYmd/getLoadNo joined by slashes. Other commands
        // prefer fileKeyInfo, fall back to the row, and leave the text ending in " KEY=" when both
        // are null.
        String command = getCommand();
        if (command.equals("ADD") || command.equals("UPDATE")) {
        	message = message + this.SesMngInfo.getTermId() + "/" + this.SesMngInfo.getUnyoId() + "/"
        	                 + this.SesMngInfo.getRegYmd() + "/" + this.SesMngInfo.getLoadNo();
        }
        else {
            if (this.fileKeyInfo != null) {
                message = message + this.fileKeyInfo.toString();
            } else if (this.SesMngInfo != null) {
            	message = message + this.SesMngInfo.toString();
            }
        }
        return message;
    }
}
