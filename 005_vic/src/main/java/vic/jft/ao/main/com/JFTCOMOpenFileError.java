package vic.jft.ao.main.com;

import vic.jft.db.info.FdiFileMngInfo;

/**
 * <DL>
 * <DT>【 概 要 】 ファイルオープン失敗通知
 * <DD>
 * <DT>【 機 能 】 ファイルオープン失敗通知をロギングします。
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
public class JFTCOMOpenFileError extends JFTCOMAOMainMessage {

	private String pFileName = null;

	/**
	 * インスタンスを構築します。<br>
	 * <DL>
	 * <BR>
	 * インスタンスを構築します。<BR>
	 * ログコードでインスタンスを生成します。<BR>
	 * 物理ファイル名と、異常クラスを持ちます。<BR>
	 * </DL>
	 * @param    infoFILEMNG  ファイル管理情報
	 * @param    isSend       送信時はtrue
	 * @param    ex           異常クラス
	 */
	public JFTCOMOpenFileError(FdiFileMngInfo infoFILEMNG, boolean isSend, Exception ex) {
		// The code picks side and direction: for a center file, send gives 153W and receive 154W;
		// otherwise, send gives 155W and receive 156W.
		super( infoFILEMNG.isCenterActFile() ?
				(isSend ? "JFTCM153W" : "JFTCM154W") :
				(isSend ? "JFTCM155W" : "JFTCM156W") );
		// Only the physical file name is kept; infoFILEMNG itself is not held after construction.
		pFileName = infoFILEMNG.getPhsFlNm();
		setDetail(ex);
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
		sb.append(",");
		sb.append(pFileName);
		sb.append(",");
		// The detail message is read without a check, so ex must not be null. A null message
		// prints as "null".
		sb.append( getDetail().getMessage() );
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
        StringBuffer sb = new StringBuffer(80);
        sb.append( getLogCode() );
        sb.append(" FILE OPEN FAILED. PHS-FILE-NAME=");
        // getMessage shows only the name, not the exception text.
        sb.append( pFileName );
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
		pFileName = null;
	}
}
