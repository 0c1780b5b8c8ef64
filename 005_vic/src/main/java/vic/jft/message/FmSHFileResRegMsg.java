/*
 * Carries a request to register an MDN response for one file, together with the values of that
 * response. These include the ids, registration date and load number, type, destination, action,
 * time, priority, subject, message ids, disposition, a send flag and a send mode. Jackson
 * annotations bind the JSON names sTermId, sUnyoId, sRegYmd and sMsgId to setters named without
 * the leading s. A Vector of return information comes back filled by the processing side. toString
 * reads the separate file key object and not the s-prefixed fields.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;

/**
 * ＭＤＮレスポンス登録要求クラス
 */

public class FmSHFileResRegMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = 2256508632414479339L;

	/**
	 * Command name for this MDN send detail request.
	 */
	public static final String   MDNSEND_INFO                  = "MDNSEND_INFO";   //詳細データ


	/******** フィールド定義 ********/
	private FdiFileKeyInfo fileKeyInfo;
	/**
	 * Terminal, operation and date values kept as fields of this message, separate from the same
	 * items inside fileKeyInfo.
	 */
	private String           sTermId = null;
	private String           sUnyoId = null;
	private String           sRegYmd = null;
	/**
	 * Load number, 0 until set.
	 */
	private int              loadNo;
	private String           type = null;
	private String           userInfo = null;
	private String           desId = null;
	private String           action = null;
	private String           time = null;
	private String           priority = null;
	private String           subject = null;
	private String           msgId = null;
	private String           sMsgId = null;
	private String           disposition = null;
	/**
	 * Starts false, so the message says "do not send" unless setSendFlag(true) is called.
	 */
	private boolean          sendFlag = false;
	private String           sendMode = null;
	private Vector monitorReturnInfo;


	//制御データへのアクセスメソッド
	public void setFileKeyInfo( FdiFileKeyInfo fileKeyInfo ) {
		this.fileKeyInfo = fileKeyInfo;
	}
	public FdiFileKeyInfo getFileKeyInfo() {
		return this.fileKeyInfo;
	}

	/**
	 * Binds the JSON property sTermId to setTermId, so JSON fills sTermId rather than a property
	 * named termId.
	 */
	@JsonSetter( "sTermId" )
	public void setTermId( String id ) {
		this.sTermId = id;
	}
	public String getTermId() {
		return this.sTermId;
	}

	@JsonSetter( "sUnyoId" )
	public void setUnyoId( String id ) {
		this.sUnyoId = id;
	}
	public String getUnyoId() {
		return this.sUnyoId;
	}

	@JsonSetter( "sRegYmd" )
	public void setRegYmd( String str ) {
		this.sRegYmd = str;
	}
	public String getRegYmd() {
		return this.sRegYmd;
	}

	public void setLoadNo( int number ) {
		this.loadNo = number;
	}
	public int getLoadNo() {
		return this.loadNo;
	}

	public void setType( String str ) {
		this.type = str;
	}
	public String getType() {
		return this.type;
	}

	public void setUserInfo( String str ) {
		this.userInfo = str;
	}
	public String getUserInfo() {
		return this.userInfo;
	}

	public void setDesId( String str ) {
		this.desId = str;
	}
	public String getDesId() {
		return this.desId;
	}

	public void setAction( String str ) {
		this.action = str;
	}
	public String getAction() {
		return this.action;
	}

	public void setTime( String str ) {
		this.time = str;
	}
	public String getTime() {
		return this.time;
	}

	public void setPriority( String str ) {
		this.priority = str;
	}
	public String getPriority() {
		return this.priority;
	}

	public void setSubject( String str ) {
		this.subject = str;
	}
	public String getSubject() {
		return this.subject;
	}

	public void setMsgId( String str ) {
		this.msgId = str;
	}
	public String getMsgId() {
		return this.msgId;
	}

	/**
	 * sMsgId and msgId are separate fields; only sMsgId needs the annotation, because msgId's
	 * setter name already matches it.
	 */
	@JsonSetter( "sMsgId" )
	public void setSMsgId( String str ) {
		this.sMsgId = str;
	}
	public String getSMsgId() {
		return this.sMsgId;
	}

	public void setDisposition( String str ) {
		this.disposition = str;
	}
	public String getDisposition() {
		return this.disposition;
	}

	public void setSendFlag( boolean str ) {
		this.sendFlag = str;
	}
	public boolean getSendFlag() {
		return this.sendFlag;
	}

	public void setSendMode( String str ) {
		this.sendMode = str;
	}

	public String getSendMode() {
		return this.sendMode;
	}

	//返却データへのアクセスメソッド
	public void setMonitorReturnInfo( Vector monitorReturnInfo ) {
		this.monitorReturnInfo = monitorReturnInfo;
	}
	public Vector getMonitorReturnInfo() {
		return this.monitorReturnInfo;
	}

	@Override
	public String toString(){
		// Needs fileKeyInfo to be non-null; with terminal T, operation U, date D and load number 3
		// it returns " KEY=T/U/D/3", leading space included.
		String message = " KEY=";
		return message + this.fileKeyInfo.getTermId() + "/" +
				this.fileKeyInfo.getUnyoId() + "/" + this.fileKeyInfo.getRegYmd() + "/" + this.fileKeyInfo.getLoadNo() ;
	}

}
