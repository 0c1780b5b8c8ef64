package vic.jft.ao.main.com;

/**
 * <DL>
 * <DT>【 概 要 】 受信処理エラー通知
 * <DD>
 * <DT>【 機 能 】 受信処理エラー通知をロギングします。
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
public class JFTCOMReceiveFileCompletedError extends JFTCOMAOMainMessage {

	/**
	 * インスタンスを構築します。<br>
	 * <DL>
	 * <BR>
	 * インスタンスを構築します。<BR>
	 * ログコードでインスタンスを生成します。<BR>
	 * 詳細に異常クラスを持ちます。<BR>
	 * </DL>
	 * @param    ex        異常クラス
	 */
	public JFTCOMReceiveFileCompletedError(Throwable ex) {
		// JFTCM195W marks the receive side; the send counterpart uses JFTCM194W.
		super("JFTCM195W");
		setDetail(ex);
	}

	/**
	 * メッセージを追記します。<br>
	 * <DL>
	 * <BR>
	 * メッセージを追記します。<BR>
	 * ログに記録すべきメッセージを追記します。<BR>
	 * この詳細はクラスごとに異なりますが、１つはデータを自由に設定可能です。<BR>
	 * </DL>
	 * @param    sb        追記先バッファ
	 */
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		// Appends ",<detail message>". The detail must not be null, and a null message prints as
		// "null".
		sb.append( getDetail().getMessage() );
	}

	/**
	 * メッセージを返します。<br>
	 * <DL>
	 * <BR>
	 * メッセージを返します。<BR>
	 * ログに記録すべきメッセージを返します。<BR>
	 * この詳細はクラスごとに異なりますが、このメッセージを用いて
	 * いろいろな解析をするなど、たいへん重要な項目です。<BR>
	 * </DL>
	 */
	public String getMessage() {
		// The result may be null if the throwable carries no message.
		return getDetail().getMessage();
	}
}
