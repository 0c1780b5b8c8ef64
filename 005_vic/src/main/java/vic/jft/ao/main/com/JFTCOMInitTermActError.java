package vic.jft.ao.main.com;

/**
 * <DL>
 * <DT>【 概 要 】 クライアント側セッション処理エラー通知
 * <DD>
 * <DT>【 機 能 】 クライアント側セッション処理エラー通知をロギングします。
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
public class JFTCOMInitTermActError extends JFTCOMAOMainMessage {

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
	public JFTCOMInitTermActError(Throwable ex) {
		// appendMessage and getMessage read getDetail() without a null check, so ex must give a
		// non-null detail.
		super("JFTCM191W");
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
		// A throwable with a null message is appended as ",null".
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
