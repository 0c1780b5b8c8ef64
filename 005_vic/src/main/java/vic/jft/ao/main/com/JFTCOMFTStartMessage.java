package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 ファイル転送開始メッセージ
 * <DD>
 * <DT>【 機 能 】 ファイル転送開始メッセージログをだします。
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
public class JFTCOMFTStartMessage {

	/**
	 * ファイル転送開始メッセージログを出力します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> ファイル転送開始メッセージログを出力します。</LI>
	 * </DL>
	 * @param        supportFM     ファイル管理サポート情報
	 * @param        infoSESMNG    セッション管理情報
	 * @param        ao      本メソッドを実行する機能クエリがスタックするオブジェクト(Log出力など)
	 */
	static public void writeLog( FamSupportFileMng supportFM,
								 FdiSesMngInfo     infoSESMNG,
								 AOBase            ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = null;
		String sh = null;

		// The direction comes from the session record when one is given, otherwise from the file
		// record. supportFM.infoFILE is read in either case.
		boolean isCenterAct = (infoSESMNG == null ? supportFM.infoFILE.isCenterAct() : infoSESMNG.isCenterAct());

		// The four codes JFTCM004I to JFTCM007I cover center or terminal side, crossed with send
		// (isHFile true) or receive.
		if (isCenterAct) {
			if ( supportFM.infoFILE.isHFile() ) {

				logCode = "JFTCM004I";
				sh = "CenterAct-Send Start !!!";

			}
			else {

				logCode = "JFTCM005I";
				sh = "CenterAct-Receive Start !!!";

			}
		}
		else {
			if ( supportFM.infoFILE.isHFile() ) {

				logCode = "JFTCM006I";
				sh = "TermAct-Send Start !!!";

			}
			else {

				logCode = "JFTCM007I";
				sh = "TermAct-Receive Start !!!";

			}
		}

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(100);
		// Unlike the end message, no record count is appended; the message is only the ID part.
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		// The start message is logged through writeDLog, while the matching end message uses
		// writeULog.
		String msg = new String(sb);

		//============================================================= <標準出力>
            Sys.println(" -*-* " + sh);
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,sh + " " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般>
        ((FaAOBase)ao).writeDLog(logCode,msg,null);
    }
}
