/*
 * Carries a per-file operation request from the monitor, such as hold, resend, delete or a change
 * of occurrence time. The command string picks the operation and one or more file keys pick its
 * targets. Each request field is a plain string except the cycle number, which lives in a monitor
 * file management record created on first write. The occurrence time setter checks its length and
 * throws OutOfRangeException on a bad value. toString builds a log line made of the keys followed
 * by the one field that matters for the current command.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.Vector;

import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.resource.FrRes;

/**
 * ファイル単位依頼系メッセージクラス
 */

public class FmSHFileRequestMsg extends FmJftMonitorMsg {

	private static final long serialVersionUID = 2105668820958068213L;

	/**
	 * Command names for the operations; toString compares getCommand() with these to pick the
	 * field it prints.
	 */
	public static final String   SHFILE_CENTER_ACT_S_REQ         = "SHFILE_CENTER_ACT_S_REQ";        // センター時系列送信依頼
	public static final String   SHFILE_WAIT_ACT_REQ             = "SHFILE_WAIT_ACT_REQ";            // ファイル送受信待ち合わせ停止依頼
	public static final String   SHFILE_RESENDKBN_REQ            = "SHFILE_RESENDKBN_REQ";           // 周期管理区分再設定依頼
	public static final String   SHFILE_H_REACT_REQ              = "SHFILE_H_REACT_REQ";             // ホールド解除(再発生日時付)依頼
	public static final String   SHFILE_PAUSE_REQ                = "SHFILE_PAUSE_REQ";               // ファイルホールド依頼
	public static final String   SHFILE_DELETE_REQ               = "SHFILE_DELETE_REQ";              // リスト削除要求
	public static final String   SHFILE_CHANGE_DATE_REQ          = "SHFILE_CHANGE_DATE_REQ";         // FL/MG再発生日時変更要求
	public static final String   SHFILE_RETRY_ACT_REQ            = "SHFILE_RETRY_ACT_REQ";           // 送信ファイル再送信(再送カウンタクリア)依頼
	public static final String   SHFILE_RETRY_CANCEL_REQ         = "SHFILE_RETRY_CANCEL_REQ";        // 再送カウンタクリア抑止依頼
	public static final String   SHFILE_RETRANS_REQ              = "SHFILE_RETRANS_REQ";             // MDN-再送依頼
	public static final String   SHFILE_RERECV_REQ               = "SHFILE_RERECV_REQ";              // 受信データ強制保持期間延長依頼
	public static final String   SHFILE_HRETRANS_REQ             = "SHFILE_HRETRANS_REQ";            // ファイルホールド後送信依頼
	public static final String   SHFILE_H_CHANGE_REQ             = "SHFILE_H_CHANGE_REQ";            // ファイルホールド(再発生日時付)依頼
	public static final String   SHFILE_DELETE_BY_FORCE_REQ      = "SHFILE_DELETE_BY_FORCE_REQ";     // 強制リスト削除要求
	public static final String   SHFILE_JOBCHN_CANCEL_REQ        = "SHFILE_JOBCHN_CANCEL_REQ";       // ジョブ連結時送信ファイル個別登録停止依頼
	public static final String   SHFILE_REOPEN_REQ               = "SHFILE_REOPEN_REQ";              // 依頼起動要求

	/**
	 * Single-character codes for how a start is announced; the STR_ constants below hold the
	 * matching names, so each code has a readable name beside it.
	 */
	public static final String   INFORM_APL        = "1";  // 起動通知一意
	public static final String   INFORM_MERGE      = "2";  // 起動通知マージ
	public static final String   INFORM_MERGE_APL  = "4";  // マージ起動通知一意
	public static final String   INFORM_DB         = "8";  // 起動通知ＤＢポーリング
	public static final String   INFORM_DB_APL     = "9";  // 起動通知ＤＢポーリング+一意

	public static final String STR_INFORM_APL     = "INFORM_APL";
	public static final String STR_INFORM_MERGE   = "INFORM_MERGE";
	public static final String STR_INFORM_MERGE_APL  = "INFORM_MERGE_APL";
	public static final String STR_INFORM_DB      = "INFORM_DB";
	public static final String STR_INFORM_DB_APL  = "INFORM_DB_APL";

	/******** フィールド定義 ********/
	private Vector<FdiFileKeyInfo> fileKeyInfo;
	private Vector monitorReturnInfo;

	private String strYmdhm                 = null;  // ファイル発生日時
	private String rsndKbn                  = null;  // 再送区分
	private String flSts                    = null;  // FL 状態
	private String hdSts                    = null;  // HD 状態
	private String sTyp                     = null;  // ファイル種別
	private String priority                 = null;  // 優先度
	private String rJobChnKbn               = null;  // ジョブ連結チェック有無区分
	private String messageId                = null;  // メッセージＩＤ


	/**
	 * Created on demand by createMonitorFileMngInfo; until then, getCycNo reports -1.
	 */
	private FMonitorFileMngInfo monitorFileMngInfo = null;

	//制御データへのアクセスメソッド
	public void setFileKeyInfo( Vector<FdiFileKeyInfo> fileKeyInfo ) {
		this.fileKeyInfo = fileKeyInfo;
	}
	public Vector<FdiFileKeyInfo> getFileKeyInfo() {
		return this.fileKeyInfo;
	}

	public void setMonitorReturnInfo( Vector monitorReturnInfo ) {
		this.monitorReturnInfo = monitorReturnInfo;
	}
	public Vector getMonitorReturnInfo() {
		return this.monitorReturnInfo;
	}

	public void setMonitorFileMngInfo( FMonitorFileMngInfo monitorFileMngInfo ) {
		this.monitorFileMngInfo = monitorFileMngInfo;
	}
	public FMonitorFileMngInfo getMonitorFileMngInfo() {
		return this.monitorFileMngInfo;
	}

	public boolean islMonitorFileMngInfoNull() {
		// Returns true until setMonitorFileMngInfo is given a non-null value or setCycNo creates
		// the record.
		return this.monitorFileMngInfo == null ? true:false;
	}

	/**
	 * Reuses the existing record or creates an empty one, so setCycNo always has a record to write
	 * to.
	 */
	private FMonitorFileMngInfo createMonitorFileMngInfo() {
		if( this.islMonitorFileMngInfoNull() )
			this.monitorFileMngInfo = new FMonitorFileMngInfo();
		return this.monitorFileMngInfo;
	}

	// ファイル発生日時の設定
	public void setStrYmdhm( String str ) throws OutOfRangeException {
		// Accepts only a non-null value exactly 12 characters long; a 10-character string or null
		// throws OutOfRangeException and leaves the old value in place.
		if( str == null || str.length() != 12 ) {
			// The exception message is the column label looked up from the resource bundle, so the
			// error names the field that failed.
			throw new OutOfRangeException( FrRes.getValue( "db.FdJFTFileMngTable", "STRYMDHMS" ) );
		} else {
			this.strYmdhm = str;
		}
	}
	public String getStrYmdhm() {
		return this.strYmdhm;
	}

	//再送区分
	public void setRsndKbn( String kbn ) {
		this.rsndKbn = kbn;
	}
	public String getRsndKbn() {
		return this.rsndKbn;
	}


	// FL 状態
	public void setFlSts( String status ) {
		this.flSts = status;
	}
	public String getFlSts() {
		return this.flSts;
	}

	// HD 状態
	public void setHdSts( String status ) {
		this.hdSts = status;
	}
	public String getHdSts() {
		return this.hdSts;
	}

	// ファイル種別
	@JsonSetter( "sTyp" )
	public void setSTyp( String sTyp ) {
		this.sTyp = sTyp;
	}
	public String getSTyp() {
		return this.sTyp;
	}

	// 周期番号
	public void setCycNo( int cycNo ) {
		// Writes through to the monitor file management record, creating it first if absent, so
		// this call also makes islMonitorFileMngInfoNull return false.
		this.createMonitorFileMngInfo().setCycNo( cycNo );
	}
	public int getCycNo() {
		// Gives -1 when there is no record, the same as the default cycle number elsewhere.
		return this.islMonitorFileMngInfoNull() ? -1:this.getMonitorFileMngInfo().getCycNo();
	}

	// 優先度
	public void setPriority( String priority ){
		this.priority = priority;
	}
	public String getPriority() {
		return this.priority;
	}

	// ジョブ連結チェック有無区分
	@JsonSetter( "rJobChnKbn" )
	public void setRJobChnKbn( String rJobChnKbn ) {
		this.rJobChnKbn = rJobChnKbn;
	}
	public String getRJobChnKbn() {
		return this.rJobChnKbn;
	}

	// メッセージＩＤ
	public void setMessageId( String msgId ){
		this.messageId = msgId;
	}
	public String getMessageId() {
		return this.messageId;
	}

	@Override
	public String toString(){
		// Needs fileKeyInfo to be non-null with at least one element, and a non-null command, or
		// the element access or the equals calls throw.
		StringBuffer keyInfo = new StringBuffer( "KEY=" );

		keyInfo.append( this.fileKeyInfo.elementAt( 0 ).toString() );

		int dataCnt = this.fileKeyInfo.size();
		// Starts at 1 because element 0 is appended before the loop without a comma; two keys give
		// "KEY=<k0>,<k1>".
		for( int i=1; i< dataCnt; i++ ) {
			keyInfo.append( "," + this.fileKeyInfo.elementAt( i ).toString() );
		}

		String command = this.getCommand();
		String valueInfo;

		// Commands that change or set a time print strYmdhm, the resend-class command prints
		// rsndKbn, and hold or delete commands print hdSts. For example, SHFILE_RESENDKBN_REQ with
		// rsndKbn "1" and two keys yields "KEY=<k0>,<k1> rsndKbn=1".
		if( command.equals( FmSHFileRequestMsg.SHFILE_CENTER_ACT_S_REQ )
		||	command.equals( FmSHFileRequestMsg.SHFILE_H_REACT_REQ )
		||	command.equals( FmSHFileRequestMsg.SHFILE_CHANGE_DATE_REQ )
		||	command.equals( FmSHFileRequestMsg.SHFILE_RETRY_ACT_REQ ) ) {
			valueInfo = " strYmdhm=" + this.strYmdhm ;
		} else if( command.equals( FmSHFileRequestMsg.SHFILE_RESENDKBN_REQ ) ) {
			valueInfo = " rsndKbn=" + this.rsndKbn ;
		} else if( command.equals( FmSHFileRequestMsg.SHFILE_PAUSE_REQ )
		||	command.equals( FmSHFileRequestMsg.SHFILE_DELETE_REQ )
		||	command.equals( FmSHFileRequestMsg.SHFILE_DELETE_BY_FORCE_REQ ) ) {
			valueInfo = " hdSts=" + this.hdSts ;
		} else if( command.equals( FmSHFileRequestMsg.SHFILE_RETRANS_REQ ) ) {
			valueInfo = " sTyp=" + this.sTyp + " rJobChnKbn=" + this.rJobChnKbn;
		} else {
			// Any other command adds nothing after the keys.
			valueInfo = "" ;
		}

		return keyInfo.toString() + valueInfo ;
	}
}
