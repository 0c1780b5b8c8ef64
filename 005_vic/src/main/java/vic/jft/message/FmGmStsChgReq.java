package vic.jft.message;

/**
 * グループの状態を変更するメッセージです。<br>
 * The message for changing the group status.<br>
 */
public class FmGmStsChgReq extends FmGmBase {
	private static final long serialVersionUID = 2059316473449651786L;
	/** コマンド：グループのステータス変更 */
	public static final String GM_STS_CHG_REQ = "GM_STS_CHG_REQ";	// Command

	/**
	 * Status codes for gmSts, sent as strings; setGmSts does not restrict gmSts to these values.
	 */
	public static final String START = "1";	// Start
	public static final String STOP = "2";	// Stop

	/** グループステータス */
	private String gmSts;
	
	/**
	 * コンストラクタ
	 */
	public FmGmStsChgReq() {
		// Leaves gmId and gmSts null while still setting the command and the complete flag.
		this(null, null);
	}

	/**
	 * コンストラクタ
	 * @param gmId 管理ＩＤ
	 * @param gmSts ステータス
	 */
	public FmGmStsChgReq(String gmId, String gmSts) {
		setCommand(GM_STS_CHG_REQ);
		setComplete(true);

		setGmId(gmId);
		setGmSts(gmSts);
	}

	/**
	 * 状態を設定します。
	 * @param gmSts ステータス
	 */
	public void setGmSts(String gmSts) {
		this.gmSts = gmSts;
	}

	/**
	 * 状態を取り出します。
	 * @return ステータス
	 */	
	public String getGmSts() {
		return gmSts;
	}

}
