package vic.jft.message;

/**
 * ＨＵＢ管理機能からファイル送信端末への再送要求をします。<br>
 * The class for communicating the re-transfer request between Hub-system and Send-site.<br><br>
 *
 */
public class FmHRetransReq extends FmBaseMsg {
	private static final long serialVersionUID = -6542186046216680714L;
	
	/** コマンド：再送指示 */
	public static final String RETRANS_REQ = "SEND_RETRANS_REQ";
	/** メッセージ */
	private FmHFileEndReq msg;
	
	/**
	 * コンストラクタ
	 * @param msg メッセージ
	 */
	public FmHRetransReq(FmHFileEndReq msg) {
		// This is the only constructor, so an end request, possibly null, is always wrapped.
		setCommand(RETRANS_REQ);
		setComplete(true);
		this.setHFileEndReq(msg);
	}

	/**
	 * メッセージ情報を設定します。
	 * @param msg メッセージ
	 */
	public void setHFileEndReq(FmHFileEndReq msg) {
		this.msg = msg;
	}
	
	/**
	 * メッセージを返却します。
	 * @return メッセージ
	 */
	public FmHFileEndReq getHFileEndReq() {
		return msg;
	}


}
