package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 強制停止メッセージ
 * <DD>
 * <DT>【 機 能 】 強制停止時のメッセージを送出します。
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
public class JFTCOMForceInterruptMessage extends JFTCOMAOMainMessage {

	//*********************************************************************
	//
	//                          コ ン ス ト ラ ク タ
	//
	//*********************************************************************

	/**
	 * 強制停止メッセージを生成します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> 強制停止メッセージを生成します。</LI>
	 * </DL>
	 */
	public JFTCOMForceInterruptMessage() {
		// The static writeLog below uses the same code, so the instance message and the direct log
		// share JFTCM003W.
		super("JFTCM003W");
	}


	//*********************************************************************
	//
	//                          メ ソ ッ ド 群（ｐｕｂｌｉｃ）
	//
	//*********************************************************************

	/**
	 * メッセージを返します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> メッセージを返します。</LI>
	 * </DL>
	 */
	public String getMessage() {

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(100);
		// The text is the log code, a newline, the fixed phrase, and a trailing newline.
		sb.append( getLogCode() );
		sb.append("\nComForceInterrupted !!!\n");

        // Nothing from a session or file is included, so every instance returns the same text.
        return new String(sb);
    }



	//*********************************************************************
	//
	//                          ス タ テ ィ ッ ク   メ ソ ッ ド
	//
	//*********************************************************************

	/**
	 * 強制停止ログを出力します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> 強制停止ログを出力します。</LI>
	 * </DL>
	 * @param        supportFM     ファイル管理サポート情報
	 * @param        infoSESMNG    セッション管理情報
	 * @param        ao      本メソッドを実行する機能クエリがスタックするオブジェクト(Log出力など)
	 */
	static public void writeLog(FamSupportFileMng supportFM, FdiSesMngInfo infoSESMNG, AOBase ao) {
		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = "JFTCM003W";

		//*********************************************************************
		//
		//                              処    理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(100);
		// The static path needs no instance. It logs only the ID part, with no detail, through
		// writeULog.
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		// The same text goes to the trace and the ULog. Standard output shows only the banner.
		String msg = new String(sb);
		//============================================================= <標準出力>
            Sys.println(" -*-* ComForceInterrupted !!!");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,"ComForceInterrupted !!! " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般>
        ((FaAOBase)ao).writeULog(logCode,msg,null);
    }
}
