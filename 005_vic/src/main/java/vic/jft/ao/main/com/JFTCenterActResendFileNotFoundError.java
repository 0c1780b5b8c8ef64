package vic.jft.ao.main.com;

/**
 * <DL>
 * <DT>【 概 要 】 ノンオート&RESEND時、RESEND対象DAYTOATLファイル無しメッセージ
 * <DD>
 * <DT>【 機 能 】 ノンオート&RESEND時、RESEND対象DAYTOATLファイル無しログ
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
public class JFTCenterActResendFileNotFoundError extends JFTCOMAOMainMessage {

	/**
	 * インスタンスを構築します。<br>
	 * <DL>
	 * <BR>
	 * インスタンスを構築します。<BR>
	 * ログコードでインスタンスを生成します。<BR>
	 * </DL>
	 */
	public JFTCenterActResendFileNotFoundError() {
		// This code must match the one written into the fixed text of getMessage.
		super("JFTCM436W");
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
		// The fixed text repeats JFTCM436W, so the two must be changed together.
		return "JFTCM436W CENTER-ACT RESEND DAYTOATL FILE NOT FOUND.";
	}
}
