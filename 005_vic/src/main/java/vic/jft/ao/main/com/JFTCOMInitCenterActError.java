package vic.jft.ao.main.com;

/**
 * <DL>
 * <DT>【 概 要 】 センター側セッションエラー通知
 * <DD>
 * <DT>【 機 能 】 センター側セッションエラー通知をロギングします。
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
public class JFTCOMInitCenterActError extends JFTCOMAOMainMessage {

	/**
	 * インスタンスを構築します。<br>
	 * <DL>
	 * <BR>
	 * インスタンスを構築します。<BR>
	 * ログコードでインスタンスを生成します。<BR>
	 * </DL>
	 */
	public JFTCOMInitCenterActError() {
		// Without a throwable, appendMessage adds nothing and getMessage returns an empty string.
		super("JFTCM190W");
	}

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
	public JFTCOMInitCenterActError(Throwable ex) {
		super("JFTCM190W");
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
		// The null check is what lets the no-argument constructor be used; the other error classes
		// here append the detail without one.
		if ( getDetail() != null ) {
			sb.append(",");
			sb.append( getDetail().getMessage() );
		}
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
		StringBuffer sb = new StringBuffer(100);
		if ( getDetail() != null ) {
			sb.append( getDetail().getMessage() );
		}
		// With no detail the result is empty, never null.
		return new String(sb);
	}
}
