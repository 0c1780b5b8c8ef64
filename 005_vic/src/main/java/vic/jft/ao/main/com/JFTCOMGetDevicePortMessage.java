package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportTerm;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 デバイスポート取得メッセージ
 * <DD>
 * <DT>【 機 能 】 デバイスポート取得時のログを出力します。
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
public class JFTCOMGetDevicePortMessage {

	/**
	 * デバイスポート取得ログを出力します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> デバイスポート取得ログを出力します。</LI>
	 * </DL>
	 *
	 * @param        supportTM    端末サポート情報
	 * @param        ao      本メソッドを実行する機能クエリがスタックするオブジェクト(Log出力など)
	 */
	static public void writeLog( FamSupportTerm supportTM,
						  AOBase         ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = "JFTCM101I";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		String msg = supportTM.toString();
		//============================================================= <標準出力>
        Sys.println(" -*-* GetDevicePort = " + msg);
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,"GetDevicePort = " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般＆重要>
        ((FaAOBase)ao).writeDLog(logCode,msg,null);
	}
}
