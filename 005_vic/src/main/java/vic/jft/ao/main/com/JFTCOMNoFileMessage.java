package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.net.MessageItem;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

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
public class JFTCOMNoFileMessage {

	/**
	 * 送信時のノーファイルメッセージを出力します。<br>
	 * <DL>
	 * <BR>
	 * 送信時のノーファイルメッセージを出力します。<BR>
	 * ログに直接メッセージを追記し、標準出力、メッセージログに
	 * 表示します。<BR>
	 * </DL>
	 */
	static public void writeTermSendLog( FamSupportFileMng supportFM,
										 AOBase ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = "JFTCM012I";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(100);
		// The terminal send case has no session record here, so setID gets null and builds from
		// supportFM alone.
		JFTCOMAOMainMessage.setID(sb, supportFM, null);
		// This is logged under JFTCM012I through writeULog. Standard output shows only the banner,
		// without the ID text.
		String msg = new String(sb);
		//============================================================= <標準出力>
            Sys.println(" -*-* TermAct-Send NoFile");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,"TermAct-Send NoFile " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般&重要>
        ((FaAOBase)ao).writeULog(logCode,msg,null);
    }

	/**
	 * 受信時のノーファイルメッセージを出力します。<br>
	 * <DL>
	 * <BR>
	 * 受信時のノーファイルメッセージを出力します。<BR>
	 * ログに直接メッセージを追記し、標準出力、メッセージログに
	 * 表示します。<BR>
	 * </DL>
	 * @param        fileName     ファイル名
	 */
	static public void writeCenterReceiveLog( MessageItem fileName, FamSupportFileMng supportFM, FdiSesMngInfo infoSESMNG, AOBase ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = "JFTCM013I";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(100);
		// The center receive case does have a session record, and the requested file name is added
		// after the ID part.
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		sb.append(",");
		// The entry reads ID part, ",<trimmed name>", ",<hex of the item>", in the same order
		// JFTCOMNoFileError uses. fileName must not be null.
		sb.append( fileName.getStringTrim() );
		sb.append(",");
		sb.append( fileName.getHexString() );
		// The same text goes to the trace and the ULog under JFTCM013I.
		String msg = new String(sb);
		//============================================================= <標準出力>
            Sys.println(" -*-* CenterAct-Receive NoFile");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,"CenterAct-Receive NoFile " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般&重要>
        ((FaAOBase)ao).writeULog(logCode,msg,null);
    }
}
