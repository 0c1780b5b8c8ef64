package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 セッション異常メッセージ
 * <DD>
 * <DT>【 機 能 】 セッション異常ログを出力します。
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
public class JFTCOMFatalSessionError {

	/**
	 * Logs a fatal session error under JFTCM099E to standard output, the trace, standard error and
	 * the ULog. th must not be null, and ao must be a FaAOBase.
	 */
	static public void writeLog(Throwable th, FamSupportFileMng supportFM, FdiSesMngInfo infoSESMNG, AOBase ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = "JFTCM099E";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		//============================================================= <標準出力>
            Sys.println(" -*-* FatalSessionError !!!");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.FATAL,"FatalSessionError !!! " + Sys.getAOName().toString(),ao);
        // The stack trace is printed before the log entry is built, so it still shows if building
        // the entry fails.
        th.printStackTrace();
        //============================================================= <メッセージログ一般>
		StringBuffer sb = new StringBuffer(256);
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		sb.append(",");
		// A null throwable message is appended as the text "null".
		sb.append( th.getMessage() );
        ((FaAOBase)ao).writeULog(logCode,new String(sb),null);
	}
}
