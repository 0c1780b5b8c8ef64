/*
 * Carries an MDN send request: a file key, company, operation and timestamp IDs, a load number,
 * and MDN values such as type, disposition, message IDs and send mode. The constructor fixes the
 * command to MDN_SEND. Most string fields have a has method that is true only when the value is
 * non-null and non-empty, so callers can tell a blank field from a set one before using it.
 * Setters store values without checks, and getUnique mixes the current time with toString to make
 * an ID value.
 */
package vic.jft.message;

import vic.jft.db.info.FdiFileKeyInfo;

/*************************************************************
		MDN送信依頼メッセージ
*************************************************************/
public class FmMDNRegReq extends FmBaseMsg {

	private static final long serialVersionUID = -5578716575988327512L;
	private FdiFileKeyInfo fileKeyInfo;					//  ファイルキー情報

	private String sTermId = null;						//  統一企業ＩＤ
	private String sUnyoId = null;						//  運用ＩＤ
	/**
	 * Held as a string; hasRegYmd treats an empty string the same as null.
	 */
	private String sRegYmd = null;						//  タイムスタンプ

	/**
	 * A primitive int, so it starts at 0 and has no separate unset state.
	 */
	private int loadNo;									//  ロードNo
	private String type         = null;					//  MDNタイプ
	private String userInfo     = null;					//  UserInfo
	private String desId        = null;					//  VANNO+業界コード+取引先コード
	private String action       = null;					//  処理
	private String time         = null;					//  リクエストを受信した日時
	private String priority     = null;
	private String subject      = null;
	private String msgId        = null;
	private String sMsgId       = null;
	private String disposition  = null;					//  処理結果
	/**
	 * Stays false until a send outcome is recorded through setSendFlag.
	 */
	private boolean sendFlag    = false;				//  Http送信ステータス true:送信成功 false:送信失敗
	private String sendMode     = null;					//  モード (同期 or 非同期) sync:同期 async:非同期


	/*************	定数定義  ******************************/
	public static final String	MDN_SEND	= "MDN_SEND";

	/**
	 * クラスの作成を行います。
	 */
	public FmMDNRegReq() {
		super();
		// Set at construction, so every instance is routed with the MDN_SEND command.
		setCommand( MDN_SEND );
	}

	/*
	 * システム間ファイルIDを設定します。
	 *
	 * @param	fileKeyInfo		ファイルＩＤ
	 */
	public void setFileKeyInfo(FdiFileKeyInfo fileKeyInfo) {
		this.fileKeyInfo = fileKeyInfo;
	}
	/*
	 * システム間ファイルIDを返します。
	 *
	 * @return	ファイルＩＤ
	 */
	public FdiFileKeyInfo getFileKeyInfo() {
		return this.fileKeyInfo;
	}

	/*
	 * MDN送信依頼に統一企業IDを設定します。
	 */
	public void setTermId(String sTermId) {
		this.sTermId = sTermId;
	}
	/*
	 * MDN送信依頼に統一企業IDを返します。
	 */
	public String getTermId() {
		return this.sTermId;
	}

	/*
	 * MDN送信依頼に運用IDを設定します。
	 */
	public void setUnyoId(String sUnyoId) {
		this.sUnyoId = sUnyoId;
	}
	/*
	 * MDN送信依頼に運用IDを返します。
	 */
	public String getUnyoId() {
		return this.sUnyoId;
	}
	/*
	 * MDN送信依頼に運用IDがあるか判断します。
	 */
	public boolean hasUnyoId() {
		String s = getUnyoId();

		// An empty string counts as absent: null gives false, "" gives false and "X" gives true.
		// Each has method below follows the same test.
		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}
	/*
	 * MDN送信依頼に取引開始ＹＭＤＨＭＳＭを設定します。
	 */
	public void setRegYmd(String sRegYmd) {
		this.sRegYmd = sRegYmd;
	}
	/*
	 * MDN送信依頼に取引開始ＹＭＤＨＭＳＭを返します。
	 */
	public String getRegYmd() {
		return this.sRegYmd;
	}

	/*
	 * MDN送信依頼にを取引開始ＹＭＤＨＭＳＭがあるか判断します。
	 */
	public boolean hasRegYmd() {
		String s = getRegYmd();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/*
	 * MDN送信依頼にユーザ情報の指定があるか判断します。
	 */
	public boolean hasUserInfo() {
		String s = getUserInfo();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/*
	 * MDN送信依頼にロードNoを設定しします。
	 */
	public void setLoadNo(int no) {
		this.loadNo = no;
	}
	/*
	 * MDN送信依頼にロードNoを返します。
	 */
	public int getLoadNo() {
		return this.loadNo;
	}

	/*
	 * MDN送信依頼にロードNoがあるか判断します。
	 */
	public boolean hasLoadNo() {
		String s = Integer.toString( getLoadNo() );

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/*
	 * MDN送信依頼にMDNタイプを設定しします。
	 */
	public void setType(String type) {
		this.type = type;
	}
	/*
	 * MDN送信依頼にMDNタイプを返します。
	 */
	public String getType() {
		return this.type;
	}

	/*
	 * MDN送信依頼にユーザ情報を設定しします。
	 */
	public void setUserInfo(String user) {
		this.userInfo = user;
	}
	/*
	 * MDN送信依頼にユーザ情報を返します。
	 */
	public String getUserInfo() {
		return this.userInfo;
	}

	/*
	 * MDN送信依頼にDES-IDを設定しします。
	 */
	public void setDesId(String desId) {
		this.desId = desId;
	}
	/*
	 * MDN送信依頼にDES-IDを返します。
	 */
	public String getDesId() {
		return this.desId;
	}

	/*
	 * MDN送信依頼に処理種別を設定しします。
	 */
	public void setAction(String action) {
		this.action = action;
	}
	/*
	 * MDN送信依頼に処理種別を返します。
	 */
	public String getAction() {
		return this.action;
	}

	/*
	 * MDN送信依頼に処理種別があるか判断します。
	 */
	public boolean hasAction() {
		String s = getAction();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/*
	 * MDN送信依頼に取引時間を設定しします。
	 */
	public void setTime(String time) {
		this.time = time;
	}
	/*
	 * MDN送信依頼に取引時間を返します。
	 */
	public String getTime() {
		return this.time;
	}

	/*
	 * MDN送信依頼に取引時間があるか判断します。
	 */
	public boolean hasTime() {
		String s = getTime();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/*
	 * MDN送信依頼にステップを設定しします。
	 */
	@Override
	public void setPriority(String priority) {
		this.priority = priority;
	}
	/*
	 * MDN送信依頼にステップを返します。
	 */
	@Override
	public String getPriority() {
		return this.priority;
	}

	/*
	 * MDN送信依頼にステップがあるか判断します。
	 */
	public boolean hasPriority() {
		// Reads through the overriding getPriority, so it reports this class's field.
		String s = getPriority();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/*
	 * MDN送信依頼にファイル名を設定しします。
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/*
	 * MDN送信依頼にファイル名を返します。
	 */
	public String getSubject() {
		return this.subject;
	}

	/*
	 * MDN送信依頼にファイル名があるか判断します。
	 */
	public boolean hasSubject() {
		String s = getSubject();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/*
	 * MDN送信依頼にメッセージＩＤを設定しします。
	 */
	public void setMsgId(String msg) {
		this.msgId = msg;
	}
	/*
	 * MDN送信依頼にメッセージＩＤを返します。
	 */
	public String getMsgId() {
		return this.msgId;
	}

	/*
	 * MDN送信依頼にメッセージＩＤがあるか判断します。
	 */
	public boolean hasMsgId() {
		// msgId and sMsgId are separate values, each with its own has check.
		String s = getMsgId();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/*
	 * MDN送信依頼にメッセージＩＤを設定しします。
	 */
	public void setSMsgId(String msg) {
		this.sMsgId = msg;
	}
	/*
	 * MDN送信依頼にメッセージＩＤを返します。
	 */
	public String getSMsgId() {
		return this.sMsgId;
	}

	/*
	 * MDN送信依頼にメッセージＩＤがあるか判断します。
	 */
	public boolean hasSMsgId() {
		String s = getSMsgId();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}
	/*
	 * MDN送信依頼に受信処理結果を設定しします。
	 */
	public void setDisposition(String disposition) {
		this.disposition = disposition;
	}
	/*
	 * MDN送信依頼に受信処理結果を返します。
	 */
	public String getDisposition() {
		return this.disposition;
	}

	/*
	 * MDN送信依頼にHttp送信ステータスを設定しします。
	 */
	public void setSendFlag(boolean sendFlag) {
		this.sendFlag = sendFlag;
	}
	/*
	 * MDN送信依頼にHttp送信ステータスを返します。
	 */
	public boolean getSendFlag() {
		return this.sendFlag;
	}

	/*
	 * MDN送信依頼にHttp送信モードを設定しします。
	 */
	public void setSendMode(String sendMode) {
		// The field comment names sync and async as the modes, but any string is stored.
		this.sendMode = sendMode;
	}
	/*
	 * MDN送信依頼にHttp送信モードを返します。
	 */
	public String getSendMode() {
		return this.sendMode;
	}

	/*
	 * MDN送信依頼にHttp送信モードがあるか判断します。
	 */
	public boolean hasSendMode() {
		String s = getSendMode();

		if ((s != null) && (s.length() > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * 現在時刻と文字列表現からユニークＩＤを生成して返します。
	 *
	 * @return Unique  ユニークＩＤ
	 */
	public long getUnique () {

		// Presized to 256 characters; it holds the epoch milliseconds followed by the message
		// text, for example "1700000000000" then the toString output.
		StringBuffer sb = new StringBuffer(256);
		sb.append(System.currentTimeMillis());
		// The text depends on toString, so two calls on an unchanged message within the same
		// millisecond give the same value.
		sb.append(toString());

		// String.hashCode returns an int that is widened to long, so the result stays within
		// -2147483648 to 2147483647.
		return (new String(sb)).hashCode();
	}
}
