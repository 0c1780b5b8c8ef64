package vic.jft.ao.main;
import java.util.Vector;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.DException;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FamMoniSHFile extends FamMoniMainBase {

	private FdJFTFileMngTable		tableFILEMNG;				// ファイル管理テーブルアクセスクラス
	private FdJFTResultTable		tableRESULT;				// 部門サーバ実行情報テーブルアクセスクラス
	private FdJFTBusinessTable		tableBUSINESS;				// 業務定義テーブルアクセスクラス
	private FdJFTTermActTable		tableTERMACT;				// 端末起動定義テーブルアクセスクラス
	private FdJFTScheduleTable		tableSCHEDULE;				// 自律処理定義定義テーブルアクセスクラス
	private FdJFTCycNoMngTable		tableCYCNOMNG;				// 世代管理番号テーブルアクセスクラス

	private FdiResultInfo			infoRESULT;					// 部門サーバ実行情報定義情報
	private FdiTermActInfo			infoTERMACT;				// 端末起動定義定義情報
	private FdiScheduleInfo			infoSCHEDULE;				// 自律処理定義定義情報

	private FamSupportFileMng		support;					// AOサポートクラス
	private _SysDateTime			sysDateTime;				// システム日付
	private FamSupportProcStatusChg	supportProc;				// ステイタス変更サポートクラス

	/**
	 * Holds the time captured when the object is built, in yyyyMMddHHmm form. sysDateTime keeps
	 * that first value, so resetDateTime can move dateTime back to it after addDay has shifted it.
	 */
	class _SysDateTime {
		DateTimeObject	dateTime	= new DateTimeObject("yyyyMMddHHmm");
		String			sysDateTime	= dateTime.getDateString();	// システム日付

		String getDateString() {
			return dateTime.getDateString();
		}

		void addDay(int dayCnt) {
			dateTime.addDay(dayCnt);
		}

		void resetDateTime() {
			// The substring offsets follow the yyyyMMddHHmm pattern: 0-4 year, 4-6 month, 6-8 day,
			// 8-10 hour, 10-12 minute. Seconds are not restored.
			dateTime.setYear(Integer.parseInt(sysDateTime.substring(0, 4)));
			dateTime.setMonth(Integer.parseInt(sysDateTime.substring(4, 6)));
			dateTime.setDay(Integer.parseInt(sysDateTime.substring(6, 8)));
			dateTime.setHour(Integer.parseInt(sysDateTime.substring(8, 10)));
			dateTime.setMinute(Integer.parseInt(sysDateTime.substring(10, 12)));
		}
	}

	private boolean checkWaitStart(FdiFileMngInfo infoFileMng, FdiFileKeyInfo infoFileKey) throws JFTTableException {
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());

		// support.infoFILE is read below, so it must be loaded first. If loading fails, the file
		// is treated as not waiting to start.
		try {
			support.load(
				infoFileMng.getTermId(), infoFileMng.getUnyoId(), null,
				4L);

		} catch (JFTAOMainException e) {
			writeMULog("JFTUG326W", infoFileKey.toString(), e);
			return false;
		}
		String wStrSjKbn = support.infoFILE.getWStrSjKbn();

		if (!flKbn.equals("HK") && !flKbn.equals("HD") && !flKbn.equals("HM") && !flKbn.equals("HL"))
			return false;
		if (!hdSts.equals("1"))
			return false;
		if (flSts.equals("030"))
			return true;
		// Status 152 counts as waiting only when the loaded file definition's WStrSjKbn is "2".
		// Any other 152 returns false.
		if (flSts.equals("152") && "2".equals(wStrSjKbn))
			return true;	// 回収遅れHデータの場合
		return false;
	}

	/**
	 * 再送区分変更処理<br>
	 * 1.ファイル管理情報の再送区分を変更する。また下位のテーブル(端末起動・システムスケジュール)の再送区分も変更する<br>
	 *
	 */
	public void chgResendKbn() {

		FmSHFileRequestMsg 		msg					= (FmSHFileRequestMsg)getMoniMsg();		// 起動メッセージ
		Vector					infoData			= new Vector();
		Vector					fileKeyInfoData		= msg.getFileKeyInfo();						// フ?イルキ?情報(複数)
		// Element 0 is read before the loop, so an empty key list throws
		// ArrayIndexOutOfBoundsException here. The caller must send at least one key.
		FdiFileKeyInfo			fileKeyInfo			= (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);		// フ?イルキ?
		int						dataCnt				= fileKeyInfoData.size();					// フ?イルキ?の数
		String					sijiRsndKbn			= msg.getRsndKbn();
		FMonitorFileMngInfo		monitorFileMngInfo	= msg.getMonitorFileMngInfo();

		// Each key runs in its own transaction. A failed result rolls back only that key, and its
		// result is still added to the reply.
		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				FMonitorReturnInfo info = procChgResendKbn(fileKeyInfo, sijiRsndKbn, monitorFileMngInfo);

				if (info.getResult()) {
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);
				} else {
					rollback();
				}
				infoData.addElement(info);

			} catch (DException e) {
				if (e.getDetail() instanceof DeadlockException) {
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					// On a deadlock the same key is retried by stepping the index back. There is
					// no retry limit.
					i--;
				} else {
					writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					destroyAO(e);
				}
			}
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/*
	 * 再送区分変更処理<br>
	 * 1.ファイル管理情報の再送区分を変更する。また下位のテーブル(端末起動・システムスケジュール)の再送区分も変更する<br>
	 *
	 * @param infoFileKey	ファイルキー情報
	 * @param sijiRsndKbn	指示再送区分
	 * @param monitorFileMngInfo	FMonitorファイル管理情報
	 * @return 結果
	 * @exception JFTTableException	テーブルインターフェクラスでのエラー
	 */
	private FMonitorReturnInfo procChgResendKbn(FdiFileKeyInfo infoFileKey, String sijiRsndKbn, FMonitorFileMngInfo monitorFileMngInfo)
		throws JFTTableException {

		FMonitorReturnInfo	info		= new FMonitorReturnInfo();
		FdiFileMngInfo		infoFileMng	= null;			// ファイル管理定義情報

		String fileKey = infoFileKey.toString();
		info.setKey(infoFileKey.toString());

		// Locks are taken in this order: schedule, business, then the file management row.
		// procStartHEndFile uses the same order.
		tableSCHEDULE.lockTable();
		tableBUSINESS.lockTable();
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}

		if (!checkChgResendKbn(infoFileMng)) {
			writeMULog("JFTUG301W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG301W");
			return info;
		}

		// The terminal-start table is locked only for "T" files, before the in-process check that
		// may read it.
		if (isFlStsComErr(infoFileMng.getFlSts())) {
			String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

			if (strDrcKbn.equals("T"))
				tableTERMACT.lockTable();

			/* 処理中状態チェック */
			if (!checkInprsSts4ChangeResendKbn(infoFileMng, info))
				return info;
		}

		return procChgResendKbn(infoFileMng, sijiRsndKbn, infoFileMng.getFlSts(), monitorFileMngInfo, info);
	}

	/**
	 * 再送区分変更処理<br>
	 * 1.ファイル管理情報の再送区分を変更する。また下位のテーブル(端末起動・システムスケジュール)の再送区分も変更する<br>
	 *
	 * @param infoFileMng	ファイル管理情報
	 * @param sijiRsndKbn	指示再送区分
	 * @param flSts			変更前ファイル状態
	 * @param monitorFileMngInfo	FMonitorファイル管理情報
	 * @return 結果
	 * @exception JFTTableException	テーブルインターフェースでのエラー
	 */
	private FMonitorReturnInfo procChgResendKbn(FdiFileMngInfo infoFileMng, String sijiRsndKbn, String flSts, FMonitorFileMngInfo monitorFileMngInfo, FMonitorReturnInfo info)
		throws JFTTableException {

		FdiBusinessInfo	infoBusiness	= null;			// 業務定義情報
		FdiCycNoMngInfo	infoCycNoMng	= null; 		// 世代管理番号情報
		String 			cycMngYmd		= null; 		// 世代管理用運用日

		String fileKey = infoFileMng.toString();

		try {

			support.load(
				infoFileMng.getTermId(), infoFileMng.getUnyoId(), null,
				4L);

		} catch (JFTAOMainException e) {
			writeMULog("JFTUG326W", fileKey, e);
			info.setResult(false);
			info.setError("ERR_JFTUG326W");
			return info;
		}

		/**
		 *	指示再送区分=‘0（０）’ かつ ファイル名状態=250:再送信済
		 *		または
		 *	指示再送区分=“R”かつ受信種別==‘JCA:JCA回送ファイル
		 *							かつファイル状態＝150受信中
		 *	の場合エラー
		 */
		if (("0".equals(sijiRsndKbn) && infoFileMng.isTermActFile() && "250".equals(flSts)) ||
			(("R".equals(sijiRsndKbn)) && "JCA".equals(support.infoFILE.getFlShPrt()) && "150".equals(flSts))) {
			TraceLog.println(268435456,
				"-*-*-*-*- rsndKbn cannot change. fileKey=" + fileKey +
				" sijiRsndKbn=" + sijiRsndKbn, this);

			writeMULog("JFTUG320W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG320W");
			return info;
		}

		String fromTxtNo	= null; 	//	開始テキストNo
		String toTxtNo		= null; 	//	終了テキストNo
		String cmLTxtSum	= null; 	//	コントロールレコード数
		String strCycNo		= null; 	//	ファイル世代番号
		String minFrom		= null; 	//	開始時間
		// Without monitor data, fromTxtNo is "0" and the control record count is also "0". toTxtNo
		// is set only for ZGN; otherwise it stays null and the stored end text number is left
		// unchanged.
		if (monitorFileMngInfo != null) {
			fromTxtNo	= monitorFileMngInfo.getFromTxtNoByString();
			toTxtNo		= monitorFileMngInfo.getToTxtNoByString();
			cmLTxtSum	= monitorFileMngInfo.getCmLTxtSumByString();
			strCycNo	= monitorFileMngInfo.getCycNoByString();
			minFrom		= monitorFileMngInfo.getMinFromByString();
		} else {
			fromTxtNo = "0";
			cmLTxtSum = fromTxtNo;

			/* 全銀端末通信サービスの受信ファイルの場合終了テキストを１６ビット最大値にセット */
			if ("ZGN".equals(support.infoFILE.getFlShPrt()))
				toTxtNo = "65535";
		}

		//	特殊レコードのファイル情報の場合、ファイル管理からの世代番号は使わない。
		int cycNo = (strCycNo == null) ? -1 : Integer.parseInt(strCycNo);
									//	ファイルを認識した端末の場合世代番号は使わない。
		if ((cycNo != -1) || ("JCA".equals(support.infoFILE.getFlShPrt()))) {
			/* 世代番号の下限・上限をチェック */
			if ((cycNo != -1) && (! support.infoFILE.isLimitCycNo(cycNo))) {
				writeMULog("JFTUG321W", fileKey + "," + support.infoFILE.getCycNoMin() + "," + support.infoFILE.getCycNoMax(), (Exception)null);
				info.setResult(false);
				info.setError("ERR_JFTUG321W");
				return info;
			}

			// cycMngYmd stays null for finished H files, and also when there is no cycle number
			// and the protocol is not JCA. Later that null selects the update path and leaves the
			// stored date alone.
			if ( !infoFileMng.isFinishedHFile()) {
				infoBusiness = tableBUSINESS.selectByPk4Update(infoFileMng.getGmId());

				if (infoBusiness == null) {
					/* 業務定義が存在しない場合 */
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableBUSINESS);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}

				/* 日付変更中か確認 */
				if ("1".equals(infoBusiness.getDayChgSts())) {
					writeMULog("JFTUG322W", fileKey + "," + infoBusiness.getGmId(), (Exception)null);
					info.setResult(false);
					info.setError("ERR_JFTUG322W");
					return info;
				}
				cycMngYmd = infoBusiness.getMngYmd();			// 世代管理用運用日を取得
			}

		}

		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

		if (strDrcKbn.equals("T")) {
			infoTERMACT.clear();
			infoTERMACT.setFileKeyInfo(infoFileMng);
			infoTERMACT.setRsndKbn(sijiRsndKbn);

			if ((cycNo != -1) || ("JCA".equals(support.infoFILE.getFlShPrt()))) {
				infoTERMACT.setCycMngYmd(cycMngYmd);			//	世代管理用運用日セット
				if (cycNo != -1) {	//	ファイルを認識した端末の場合世代番号は使わない。
					infoTERMACT.setCycNo(cycNo);				//	世代番号セット

					/* 再送用のレコードが存在しないか検索 */
					if (!tableTERMACT.isEmptyByCycNoPlus(infoTERMACT)) {
						writeMULog("JFTUG323W", fileKey, tableTERMACT);
						info.setResult(false);
						info.setError("ERR_JFTUG323W");
						return info;
					}

					/* シーケンスチェックを行う場合最大世代番号+1の再送確認 */
					if (support.infoFILE.isSeqCheck()) {
						infoCycNoMng = tableCYCNOMNG.selectByPk(infoFileMng.getTermId(), infoFileMng.getUnyoId());
						// A missing cycle-number row is only logged, and the change goes ahead.
						// Otherwise cycNo may be at most one past the last number, e.g. with
						// AftCycNo 7, 8 is allowed and 9 is refused.
						if (infoCycNoMng == null) {
							writeMDLog("JFTUX003I", KEY_MNGKEY + fileKey, tableCYCNOMNG);
						} else if (cycNo > (infoCycNoMng.getAftCycNo() + 1)) {
							writeMULog("JFTUG324W", fileKey + "," + infoCycNoMng.getAftCycNo(), (Exception)null);
							info.setResult(false);
							info.setError("ERR_JFTUG324W");
							return info;
						}
					}
				}
				if (cycMngYmd != null) {
					// Each table update must touch exactly one row. Any other count fails this
					// key, and the caller rolls it back.
					if (tableTERMACT.updateRsndKbnPlusByPk(infoTERMACT) != 1) {
						writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
						info.setResult(false);
						info.setError("ERR_JFTUX004E");
						return info;
					}
				} else if (tableTERMACT.updateRsndKbnCycNoByPk(infoTERMACT) != 1) {
					/* 対象レコードが存在しない場合 */
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}

			} else {
				if (tableTERMACT.updateRsndKbnByPk(infoTERMACT) != 1) {
					/* 対象レコードが存在しない場合 */
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
			}

		}

		// The schedule row is updated for "C" files, and for "T" files only when ShGmKbn is "H"
		// and isUseSky() holds.
		if (strDrcKbn.equals("C") ||
				(strDrcKbn.equals("T") && "H".equals(infoFileMng.getShGmKbn()) && isUseSky())) {
			/* 自律処理定義定義情報 */
			infoSCHEDULE.clear();
			infoSCHEDULE.setFileKeyInfo(infoFileMng);
			infoSCHEDULE.setRsndKbn(sijiRsndKbn);

			if (tableSCHEDULE.updateRsndKbnByPk(infoSCHEDULE) != 1) {
				/* 対象レコードが存在しない場合 */
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
		}

		//	端末受信・登録外ファイルのファイル管理情報再送区分変更の場合
		if (cycNo != -1)  infoFileMng.setCycNo(cycNo);
		if (cycMngYmd != null)  infoFileMng.setCycMngYmd(cycMngYmd);

		if (cmLTxtSum != null)	infoFileMng.setCmLTxtSum(cmLTxtSum);
		// For SGyom files a restart from text 0 also clears the start and end text numbers.
		if ("0".equals(fromTxtNo) && infoFileMng.isSGyom()) {
			infoFileMng.setStrTxtNo(null);
			infoFileMng.setEndTxtNo(null);
		}
		infoFileMng.setFromTxtNo(fromTxtNo);

		if (toTxtNo != null)  infoFileMng.setToTxtNo(toTxtNo);
		if (minFrom != null)  infoFileMng.setMinFrom(minFrom);

		// The file management row is written last. This only happens after every dependent table
		// update has succeeded.
		tableFILEMNG.updateByRowid(infoFileMng);

		/* 端末受信ファイルのファイル管理の再送区分変更時、再取込の場合 */
		if ("0".equals(fromTxtNo))
			writeMULog("JFTUX010I", fileKey, (Exception)null);

		return info;
	}



	/*
	 * 再送区分変更チェック<br>
	 * 1.ファイル管理情報の再送区分を変更する<br>
	 *
	 * @param infoFileMng	ファイル管理情報
	 * @return 結果
	 */
	private boolean checkChgResendKbn(FdiFileMngInfo infoFileMng) {

		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

		/**送信完了（「成功」）または送信完了（「失敗」）の場合 **/
		if (flKbn.equals("SC") &&
			(flSts.equals("230") || flSts.equals("251") || flSts.equals("252"))) {
			if (hdSts.equals("1")) {
				return true;
			}

		/** 端末受信の場合 **/
		} else if (flKbn.equals("ST") &&
				(flSts.equals("253") || flSts.equals("250"))) {
			if (hdSts.equals("1")) {
				return true;
			}

		/** 自律処理範囲のHファイル受信処理完了以降全継続の場合 **/
		} else if ((flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL")) &&
				(flSts.equals("130") || flSts.equals("151") || flSts.equals("152"))) {
			if (hdSts.equals("1") && strDrcKbn.equals("C")) {
				return true;
			}
		}

		/** 端末自律処理範囲のHファイル受信処理完了以降全継続の場合 **/
		if ((flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL")) &&
				(flSts.equals("110") || flSts.equals("130") || flSts.equals("151") ||
				flSts.equals("152") || flSts.equals("153"))) {
			if (hdSts.equals("1") && strDrcKbn.equals("T")) {
				return true;
			}
		}

		return false;
	}



	/**
	 * 伝送開始・終了通知処理<br>
	 *
	 */
	public void startHEndFile() {
		FmSHFileRequestMsg 		msg								= (FmSHFileRequestMsg)getMoniMsg();		// 起動メッセージ
		Vector 					infoData						= new Vector();
		Vector					fileKeyInfoData		 			= msg.getFileKeyInfo();					// フ?イルキ?情報(複数)
		FdiFileKeyInfo			fileKeyInfo						= (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);	// フ?イルキ?
		int						dataCnt							= fileKeyInfoData.size();				// フ?イルキ?の数
		String					sijiStrYmdhm					= msg.getStrYmdhm();

		// The time is taken once, so every key in the request gets the same default start time
		// when the message gives none.
		sysDateTime = new _SysDateTime();
		if (sijiStrYmdhm == null) {
			sijiStrYmdhm = sysDateTime.getDateString();
		}
		String sijiRsndKbn = msg.getRsndKbn();
		FMonitorFileMngInfo		monitorFileMngInfo	= msg.getMonitorFileMngInfo();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				FMonitorReturnInfo info;

				info = procStartHEndFile(fileKeyInfo, sijiStrYmdhm, sijiRsndKbn, monitorFileMngInfo);

				//	ＡＳ２プロトコルのみＡＳ２手順を後処理する
				if ((info.getResult()) &&
					("AS2".equals(support.infoFILE.getFlShPrt()))) {
					String messageId = msg.getMessageId();
					if ((messageId != null) || ("0".equals(msg.getRsndKbn())))
						updateAS2Siji(fileKeyInfo, messageId, info);
				}
				if (info.getResult()) {
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception)null);
				 } else {
				 	rollback();
				 }
				infoData.addElement(info);

			} catch (DException e) {
				if (e.getDetail() instanceof DeadlockException) {
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					i--;
				} else {
					writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					destroyAO(e);
				}
			}
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}



	/*
	 * 伝送開始・終了通知処理<br>
	 * 1.ファイル管理情報の状態を変更する。<br>
	 *
	 * @param infoFileKey	ファイルキー情報
	 * @return 結果
	 * @exception JFTTableException	テーブルインターフェクラスでのエラー
	 */
	private FMonitorReturnInfo procStartHEndFile(FdiFileKeyInfo infoFileKey, String sijiStrYmdhm, String sijiRsndKbn, FMonitorFileMngInfo monitorFileMngInfo)
		throws JFTTableException {

		FMonitorReturnInfo	info			= new FMonitorReturnInfo();
		FdiFileMngInfo		infoFileMng		= null;			// ファイル管理定義情報

		String fileKey = infoFileKey.toString();
		info.setKey(infoFileKey.toString());
		tableSCHEDULE.lockTable();
		tableBUSINESS.lockTable();
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}
		// The status is saved before createFileMngInfoStartHEndFile rebuilds the record.
		// procChgResendKbn then checks against the status from before the change.
		String flSts = infoFileMng.getFlSts();

		try {

			support.load(
				infoFileMng.getTermId(), infoFileMng.getUnyoId(), null,
				4L);

		} catch (JFTAOMainException e) {
			writeMULog("JFTUG326W", fileKey, e);
			info.setResult(false);
			info.setError("ERR_JFTUG326W");
			return info;
		}

		/**
		 * Hデータ受信処理完了フラグチェック
		 **/
		if (checkStartHEndFile(infoFileMng)
							&& checkStartHEndFileJX(infoFileKey)
							&& checkStartHEndFileAS2(infoFileKey)) {
			/**
			 * HLファイルで指示再送区分が“0”の場合はファイル管理情報を展開する
			 **/
			if ("HL".equals(infoFileMng.getFlKbn()) && "0".equals(sijiRsndKbn)) {
				return expandFileMngInfoStartHEndFile(
										info, infoFileMng, support.infoFILE, sijiStrYmdhm);
			}

			infoFileMng = createFileMngInfoStartHEndFile(infoFileMng, support.infoFILE, sijiStrYmdhm);

			tableFILEMNG.updateByRowid(infoFileMng);

			/**メッセージ送信**/
			supportProc.sendMsgfromMoniSHFile(infoFileMng, support);

			/* 部門サーバ実行情報定義情報を生成 */
			createResultInfoStartHEndFile(infoFileMng);
			if (tableRESULT.updateFlStsPlusByPk(infoRESULT) != 1) {
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}

			String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());

			if (strDrcKbn.equals("T")) {
				createTermActInfoStartHEndFile(infoFileMng, sijiStrYmdhm);
				if (tableTERMACT.updateStrYmdhmPlusByPk(infoTERMACT) != 1) {
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
			}

			if (strDrcKbn.equals("C") || (strDrcKbn.equals("T") && isUseSky())) {
				createScheduleInfoStartHEndFile(infoFileMng);
				// An insert count of 0 means the schedule row was not created, and the key fails.
				if (tableSCHEDULE.insert(infoSCHEDULE) == 0) {
					writeMULog("JFTUG327W", fileKey, tableSCHEDULE);
					info.setResult(false);
					info.setError("ERR_JFTUG327W");
					return info;
				}
			}
			// After the start/end update, the same transaction goes on to apply the resend kind.
			return procChgResendKbn(infoFileMng, sijiRsndKbn, flSts, monitorFileMngInfo, info);

		} else {
			writeMULog("JFTUG302W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return info;
		}
	}

}
