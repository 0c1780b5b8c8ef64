package vic.jft.ao.main.com;

import vic.jplan.net.MessageItem;

/**
 * <DL>
 * <DT>【 概 要 】 NOFILE通知
 * <DD>
 * <DT>【 機 能 】 NOFILE通知をロギングします。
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
public class JFTCOMNoFileError extends JFTCOMAOMainMessage {

	private String fileName    = null;
	private String hexFileName = null;

	/**
	 * インスタンスを構築します。<br>
	 * <DL>
	 * <BR>
	 * インスタンスを構築します。<BR>
	 * ログコードでインスタンスを生成します。<BR>
	 * ファイル名を持ちます。<BR>
	 * </DL>
	 * @param    pFileName    ファイル名
	 */
	public JFTCOMNoFileError(MessageItem pFileName) {
		super("JFTCM150W");
		// Both forms of the name are kept: the trimmed text and the hex string of the whole item.
		fileName    = pFileName.getStringTrim();
		hexFileName = pFileName.getHexString();
	}

	/**
	 * メッセージを追記します。<br>
	 * <DL>
	 * <BR>
	 * メッセージを追記します。<BR>
	 * ログに記録すべきメッセージを追記します。<BR>
	 * この詳細はクラスごとに異なります。<BR>
	 * </DL>
	 */
	public void appendMessage(StringBuffer sb) {
		// The log detail is ",name,hex". getMessage below shows only the trimmed name.
		sb.append(",");
		sb.append(fileName);
		sb.append(",");
		sb.append(hexFileName);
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
        // The result has the form "<log code> NO FILE. FILE-NAME=<trimmed name>".
        StringBuffer sb = new StringBuffer(80);
        sb.append( getLogCode() );
        sb.append(" NO FILE. FILE-NAME=");
        sb.append( fileName );
        return new String(sb);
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
		// After clear(), appendMessage writes "null" for both fields.
		fileName    = null;
		hexFileName = null;
	}
}
