package vic.jft.ao.main.com;

import vic.jplan.net.ResultCode;

/**
 * <DL>
 * <DT>【 概 要 】 MessageItemチェックエラー
 * <DD>
 * <DT>【 機 能 】 MessageItemチェックエラーをロギングします。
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
public class JFTCOMMessageCheckError extends JFTCOMAOMainMessage {

	private String       msg        = null;

	/**
	 * インスタンスを構築します。<br>
	 * <DL>
	 * <BR>
	 * インスタンスを構築します。<BR>
	 * ログコード／異常クラスでインスタンスを生成します。<BR>
	 * </DL>
	 */
	public JFTCOMMessageCheckError(String logCode, Exception ex, ResultCode rc) {
		super(logCode);
		setDetail(ex);
		// ex and rc are both dereferenced here, so neither may be null.
		String exMsg = ex.getMessage();
		String enMsg = rc.getMessage(1);
		// With both texts present the result is "exMsg(enMsg)", for example "bad length(item 3)".
		// Either text alone is used as it is, and with neither the result is an empty string.
		if ( exMsg != null ) {
			if ( enMsg != null ) {
				StringBuffer sb = new StringBuffer(50);
				sb.append(exMsg);
				sb.append("(");
				sb.append(enMsg);
				sb.append(")");
				msg = new String(sb);
			}
			else {
				msg = exMsg;
			}
		}
		else if ( enMsg != null ) {
			msg = enMsg;
		}
		else {
			// msg is kept non-null, so appendMessage writes "null" only after clear() has run.
			msg = new String();
		}
	}

	/**
	 * メッセージを追記します。<br>
	 * <DL>
	 * <BR>
	 * メッセージを追記します。<BR>
	 * ログに記録すべきメッセージを追記します。<BR>
	 * この詳細はクラスごとに異なります。<BR>
	 * </DL>
	 * @param    sb        追記先バッファ
	 */
	public void appendMessage(StringBuffer sb) {
		sb.append(",");
		sb.append(msg);
	}

	/**
	 * クリアします。<br>
	 * <DL>
	 * <BR>
	 * クリアします。<BR>
	 * ログに記録すべきメッセージと、再利用するための
	 * データをクリアします。<BR>
	 * </DL>
	 */
	public void clear() {
		super.clear();
		msg = null;
	}
}
