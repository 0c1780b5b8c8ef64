package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 セッション終了メッセージ
 * <DD>
 * <DT>【 機 能 】 セッション終了メッセージログをだします。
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
public class JFTCOMSessionEndMessage {

	/**
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> セッション終了のログメッセージを送出します。 </LI>
	 * </DL>
	 *
	 * @param        supportFM       ファイル管理サポート情報
	 * @param        infoSESMNG      セッション管理情報
	 * @param        ao              本クラスの機能クエリを処理するクラス
	 */
	static public void writeLog(FamSupportFileMng supportFM, FdiSesMngInfo infoSESMNG, AOBase ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = "JFTCM003I";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(100);
		// Only the ID part is logged; unlike the transfer end message, no record count or detail
		// is added.
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		// The same text goes to the trace and the DLog under JFTCM003I. This is a different code
		// from JFTCM003W, which the forced stop uses.
		String msg = new String(sb);

		//============================================================= <標準出力>
            Sys.println(" -*-* SessionEnd !!!");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,"SessionEnd !!! " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般>
        ((FaAOBase)ao).writeDLog(logCode,msg,null);
    }
}
