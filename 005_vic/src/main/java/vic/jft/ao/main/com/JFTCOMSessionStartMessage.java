package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 セッション開始メッセージ
 * <DD>
 * <DT>【 機 能 】 セッション開始メッセージログをだします。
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
public class JFTCOMSessionStartMessage {

	/**
	 * セッション開始メッセージログを出力します。<br>
	 * <DL>
	 * <BR>
	 * セッション開始メッセージログを出力します。<BR>
	 * </DL>
	 */
	static public void writeLog(FamSupportFileMng supportFM, FdiSesMngInfo infoSESMNG, AOBase ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = "JFTCM002I";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(100);
		// Only the ID part is logged, with no count or detail, in the same shape as the session
		// end message.
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		// The same text goes to the trace and the DLog under JFTCM002I. Standard output shows only
		// the banner.
		String msg = new String(sb);

		//============================================================= <標準出力>
            Sys.println(" -*-* SessionStart !!!");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,"SessionStart !!! " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般>
        ((FaAOBase)ao).writeDLog(logCode,msg,null);
	}
}
