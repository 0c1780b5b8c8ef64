package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 セッションエラーメッセージ
 * <DD>
 * <DT>【 機 能 】 セッションエラーメッセージログをだします。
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
public class JFTCOMSessionCompletedErrorMessage {

	/**
	 * セッションエラーメッセージログを出力します。<br>
	 * <DL>
	 * <BR>
	 * セッションエラーメッセージログを出力します。<BR>
	 * </DL>
	 */
	static public void writeLog(Throwable th, boolean isTermAct, FamSupportFileMng supportFM, FdiSesMngInfo infoSESMNG, AOBase ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = isTermAct ? "JFTCM197W" : "JFTCM196W";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(256);
		// The entry is the ID part and then ",<throwable message>". It is logged under JFTCM197W
		// when isTermAct is true, and JFTCM196W otherwise.
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		sb.append(",");
		// th must not be null. A null message is appended as "null".
		sb.append( th.getMessage() );

		//============================================================= <標準出力>
            Sys.println(" -*-* SessionCompleted Error !!!");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.WARNER, "SessionCompleted Error !!! " + Sys.getAOName().toString(), ao);
        // Here the entry is built before the stack trace goes to standard error, whereas the fatal
        // and abort writers print it first.
        th.printStackTrace();

        //============================================================= <メッセージログ一般＆重要>
        ((FaAOBase)ao).writeULog(logCode, new String(sb), null);
	}
}
