/*
 * A log retrieval request holding a service kind and a log information record. Every constructor
 * path fixes the command to LOG_SRVC_REQ and marks the message complete.
 */
package vic.jft.message;

import vic.jft.message.info.FmiLogSrvcInfo;

/*************************************************************
		ログ取得依頼メッセージ(INからMANへ渡す)
*************************************************************/
public class FmLogSrvcReq extends FmBaseMsg {
	private static final long serialVersionUID = 4628488544364642150L;

	private String			 serviceKbn;						/* サービス区分						*/
	private FmiLogSrvcInfo logSrvcInfo;							/* ログ取得情報						*/

	public static final String LOG_SRVC_REQ = "LOG_SRVC_REQ";	/* 種類								*/
	/**
	 * These are the values meant for serviceKbn, but the setter does not check them, so any string
	 * is accepted.
	 */
	public static final String OPE_LOG     = "OperationLog";	/* サービス区分			操作ログ	*/
	public static final String SES_LOG     = "SessionLog";		/*							セッションログ 	*/

	public FmLogSrvcReq() {
		// Delegates with both values null, so the command and the complete flag are still set and
		// the fields can be filled in later through the setters.
		this(null, null);
	}

	/**
	 * ログ取得依頼メッセージを作成し返す。
	 *
	 * @param	serviceKbn	サービス区分
	 * @param	logSrvcInfo	ログ取得情報
	 */
	public FmLogSrvcReq(
		String			 serviceKbn,
		FmiLogSrvcInfo logSrvcInfo ) {

		super();

		// Set inside the constructor, so every instance carries LOG_SRVC_REQ whatever arguments
		// are passed.
		setCommand(LOG_SRVC_REQ);

		setComplete( true );
		setServiceKbn   ( serviceKbn    );
		setLogSrvcInfo  ( logSrvcInfo );
	}

	/*
	 * サービス区分を設定します。
	 */
	public void setServiceKbn( String serviceKbn ) {
		this.serviceKbn = serviceKbn;
	}
	/*
	 * サービス区分を返します。
	 */
	public String getServiceKbn() {
		return this.serviceKbn;
	}

	/*
	 * ログ取得情報を設定します。
	 */
	public void setLogSrvcInfo(FmiLogSrvcInfo logSrvcInfo) {
		this.logSrvcInfo = logSrvcInfo;
	}
	/*
	 * ログ取得情報を返します。
	 */
	public FmiLogSrvcInfo getLogSrvcInfo (){
		return this.logSrvcInfo;
	}

}
