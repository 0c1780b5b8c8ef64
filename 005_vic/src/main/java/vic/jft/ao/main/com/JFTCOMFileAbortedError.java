package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 転送失敗メッセージ
 * <DD>
 * <DT>【 機 能 】 転送失敗時のログを出力します。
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
public class JFTCOMFileAbortedError {

	/**
	 * 転送失敗ログを書き込みます。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> 転送失敗ログを書き込みます。</LI>
	 * </DL>
	 *
	 * @param        th            異常クラス
	 * @param        supportFM     ファイル管理サポート情報
	 * @param        infoSESMNG    セッション管理情報
	 * @param        ao      本メソッドを実行する機能クエリがスタックするオブジェクト(Log出力など)
	 */
	static public void writeLog( Throwable th,
								 FamSupportFileMng supportFM,
								 FdiSesMngInfo     infoSESMNG,
								 AOBase            ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = infoSESMNG.isHGyom() ? "JFTCM198W" : "JFTCM199W";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		//============================================================= <標準出力>
            Sys.println(" -*-* FileAborted Error !!!");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.WARNER, "FaileAborted Error !!! " + Sys.getAOName().toString(), ao);
        // The stack trace goes to standard error before the ULog entry is built.
        th.printStackTrace();

        //============================================================= <メッセージログ一般＆重要>
		StringBuffer sb = new StringBuffer(256);
		// infoSESMNG must not be null here, because the code above reads isHGyom from it:
		// JFTCM198W when that is true, JFTCM199W otherwise.
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		sb.append(",");
		// The throwable message follows a comma, and a null message appears as "null".
		sb.append( th.getMessage() );
        ((FaAOBase)ao).writeULog(logCode, new String(sb), null);
    }
}
