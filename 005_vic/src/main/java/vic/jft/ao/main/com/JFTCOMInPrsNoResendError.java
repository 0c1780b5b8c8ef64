package vic.jft.ao.main.com;

/**
 * <DL>
 * <DT>【 概 要 】 処理中NO再送指定通知
 * <DD>
 * <DT>【 機 能 】 処理中NO再送指定通知をロギングします。
 * <DD>
 * <DL>
 * <DT>【 参 考 】
 * <DD>なし
 * <DT>【 制 限 】
 * <DD>なし
 * <DT>【 特 記 】
 * <DD>なし
 * </DL>
 * </DL>
 */
public class JFTCOMInPrsNoResendError extends JFTCOMAOMainMessage {

	/**
	 * インスタンスを構築します。<br>
	 * <DL>
	 * <BR>
	 * インスタンスを構築します。<BR>
	 * ログコードでインスタンスを生成します。<BR>
	 * </DL>
	 */
	public JFTCOMInPrsNoResendError() {
		// This code must match the one written into the fixed text of getMessage.
		super("JFTCM013W");
	}

	/**
	 * メッセージを返します。<br>
	 * <DL>
	 * <BR>
	 * メッセージを返します。<BR>
	 * ログに記録すべきメッセージを返します。<BR>
	 * </DL>
	 */
	public String getMessage() {
		// The fixed text repeats the code JFTCM013W, so the two must be changed together.
		return "JFTCM013W in progress no resend error.";
	}
}
