package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.FamSupportFileMng;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jplan.apbase.AOBase;
import vic.jplan.sys.Sys;
import vic.jplan.util.TraceLog;

/**
 * <DL>
 * <DT>【 概 要 】 ファイル転送終了メッセージ
 * <DD>
 * <DT>【 機 能 】 ファイル転送終了メッセージログをだします。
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
public class JFTCOMFTEndMessage {

	/**
	 * ファイル転送終了メッセージログを出力します。<br>
	 * ＜ 機 能 ＞
	 * <DL>
	 * <LI> ファイル転送終了メッセージログを出力します。</LI>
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
		// record. A null infoSESMNG is therefore accepted, but supportFM.infoFILE is always read.
		boolean isCenterAct = ( infoSESMNG == null ? supportFM.infoFILE.isCenterAct() : infoSESMNG.isCenterAct() );

		// The four codes JFTCM008I to JFTCM011I cover center or terminal side, crossed with send
		// (isHFile true) or receive. sh holds the matching banner text.
		if (isCenterAct) {
			if ( supportFM.infoFILE.isHFile() ) {
				logCode = "JFTCM008I";
				sh = "CenterAct-Send End !!!";
			}
			else {
				logCode = "JFTCM009I";
				sh = "CenterAct-Receive End !!!";
			}
		}
		else {
			if ( supportFM.infoFILE.isHFile() ) {
				logCode = "JFTCM010I";
				sh = "TermAct-Send End !!!";
			}
			else {
				logCode = "JFTCM011I";
				sh = "TermAct-Receive End !!!";
			}
		}

		//*********************************************************************
		//
		//                              処     理
		//
		//*********************************************************************

		StringBuffer sb = new StringBuffer(100);
		JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
		// レコード件数はセッション管理情報がある場合のみ付加
		if ( infoSESMNG != null ) {
			// The count follows the ID part after a comma; for example, 1200 records add ",1200".
			sb.append(",");
			sb.append( infoSESMNG.getPrtRecSum() );
		}
		// The end message is logged through writeULog, while the matching start message uses
		// writeDLog.
		String msg = new String(sb);

		//============================================================= <標準出力>
            Sys.println(" -*-* " + sh);
        //============================================================= <Trace>
        TraceLog.println(TraceLog.INFORMATION,sh + " " + msg + " " + Sys.getAOName().toString(),ao);
        //============================================================= <メッセージログ一般>
        ((FaAOBase)ao).writeULog(logCode,msg,null);

	}
}
