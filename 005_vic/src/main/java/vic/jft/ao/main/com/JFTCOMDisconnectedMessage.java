package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportTerm;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 切断通知
 * <DD>
 * <DT>【 機 能 】 切断通知 (1. FTセッション管理(FAM))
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
public class JFTCOMDisconnectedMessage {

	/**
	 * 切断通知ログを出力します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> 切断したポートの情報をログ出力します。</LI>
	 * </DL>
	 * @param        supportTM    端末サポート情報
	 * @param        ao      本メソッドを実行する機能クエリがスタックするオブジェクト(Log出力など)
	 */
	static public void writeLog(FamSupportTerm supportTM, AOBase ao) {

		//*********************************************************************
		//
		//                         メ ソ ッ ド 制 御 変 数
		//
		//*********************************************************************

		// Log Sequence
		String logCode = "JFTCM001I";

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(30);
		// The text is the port id, then the short name in parentheses when one is set; for
		// example, id P01 with name EAST gives "P01(EAST)".
		sb.append( supportTM.infoPORT.getPrtId() );
		// A null short name leaves the id alone, with no empty parentheses added.
		if ( supportTM.infoPORT.getPrtSNm() != null ) {
			sb.append("(");
			sb.append( supportTM.infoPORT.getPrtSNm() );
			sb.append(")");
		}
		// This text goes to the trace and to the DLog under JFTCM001I. Standard output shows only
		// the fixed banner, without the port.
		String msg = new String(sb);

		//============================================================= <標準出力>
            Sys.println(" -*-* Disconnected !!!");
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,"Disconnected !!! " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般>
        ((FaAOBase)ao).writeDLog(logCode,msg,null);
    }
}
