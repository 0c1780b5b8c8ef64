package vic.jft.ao.main;

import java.util.Vector;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.DException;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * Handles monitor requests on file keys: restart retry, cancel retry and reopen. Each key runs in
 * its own transaction, and one result per key is collected and returned on the request message.
 */
public class FamMoniSHFile extends FamMoniMainBase {

	/** ファイル管理テーブル */
	private FdJFTFileMngTable		tableFILEMNG;
	/** 結果テーブル */
	private FdJFTResultTable		tableRESULT;
	/** 端末連絡テーブル */
	private FdJFTTermActTable		tableTERMACT;
	/** スケジュールテーブル */
	private FdJFTScheduleTable		tableSCHEDULE;
	/** HMRGテーブル */
	private FdJFTHMrgTable			tableHMRG;

	/** 結果情報 */
	private FdiResultInfo			infoRESULT;
	/** 端末連絡情報 */
	private FdiTermActInfo			infoTERMACT;
	/** スケジュール情報 */
	private FdiScheduleInfo			infoSCHEDULE;

	/** サポートクラス FamSupportFileMng */
	private FamSupportFileMng		support;
	/** 現在日時クラス */
	private _SysDateTime			sysDateTime;

	/** ステータス変更サポートクラス */
	private FamSupportProcStatusChg	supportProc;

	//***************************************************
	//	現在日時クラス
	//***************************************************
	class _SysDateTime {
		/**
		 * The pattern is 12 characters: year at positions 0-3, month 4-5, day 6-7, hour 8-9 and
		 * minute 10-11.
		 */
		DateTimeObject	dateTime = new DateTimeObject("yyyyMMddHHmm");
		/**
		 * This is captured once at construction. resetDateTime restores dateTime to it after
		 * addDay has moved it.
		 */
		String			sysDateTime = dateTime.getDateString();

		String getDateString() {
			return dateTime.getDateString();
		}

		void addDay(int dayCnt) {
			dateTime.addDay(dayCnt);
		}

		void resetDateTime() {
			dateTime.setYear(Integer.parseInt(sysDateTime.substring(0,4)));
			dateTime.setMonth(Integer.parseInt(sysDateTime.substring(4,6)));
			dateTime.setDay(Integer.parseInt(sysDateTime.substring(6,8)));
			dateTime.setHour(Integer.parseInt(sysDateTime.substring(8,10)));
			dateTime.setMinute(Integer.parseInt(sysDateTime.substring(10,12)));
		}
	}

	//***************************************************
	// 端末連絡情報
	//***************************************************
	private void createTermActInfoChgActDate(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {

		// The shared terminal info object is reused, so it is cleared first to keep fields from an
		// earlier key out of this update.
		infoTERMACT.clear();

		//	ファイルキー情報セット処理
		infoTERMACT.setTermId(infoFileMng.getTermId());
		infoTERMACT.setUnyoId(infoFileMng.getUnyoId());
		infoTERMACT.setRegYmd(infoFileMng.getRegYmd());
		infoTERMACT.setLoadNo(infoFileMng.getLoadNo());

		infoTERMACT.setStrYmdhm(sijiStrYmdhm);
	}

	//***************************************************
	// 結果情報
	//***************************************************
	private void createResultInfoChgActDate(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {
		// The shared result info object is cleared and refilled with only the key and the given
		// start time.
		infoRESULT.clear();

		//	ファイルキー情報セット処理
		infoRESULT.setTermId(infoFileMng.getTermId());
		infoRESULT.setUnyoId(infoFileMng.getUnyoId());
		infoRESULT.setRegYmd(infoFileMng.getRegYmd());
		infoRESULT.setLoadNo(infoFileMng.getLoadNo());

		infoRESULT.setStrYmdhm(sijiStrYmdhm);
	}

	/**
	 * ファイル再起動起動　要求主処理
	 */
	public void startRetryFile() {

		FmSHFileRequestMsg	msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector 				infoData = new Vector();			// 出力用

		//	ファイルキー情報テーブル取出し
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		// The key list must hold at least one entry, since elementAt(0) throws on an empty Vector.
		// This first value is what the catch block logs if begin() fails before the key is
		// reassigned.
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		//	システム日付編集
		String sijiStrYmdhm = msg.getStrYmdhm();
		// Built per request, so a missing start time in the request falls back to the time this
		// request was handled, in yyyyMMddHHmm form.
		sysDateTime = new _SysDateTime();

		if ( sijiStrYmdhm == null ) {
			sijiStrYmdhm = sysDateTime.getDateString();
		}

		//	モニター情報　出力用
		msg.getMonitorFileMngInfo();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();

				//	ファイルキー情報セット処理
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);
				FMonitorReturnInfo info = procStartRetryFile(fileKeyInfo,sijiStrYmdhm);

				// SUPFILE取得
				try{
					// Loaded after the status update so that support.infoFILE is filled for the
					// AS2 check below. A load failure replaces any earlier error with
					// ERR_JFTUG326W.
					support.load(fileKeyInfo.getTermId(), fileKeyInfo.getUnyoId(), null, 4L);
				}catch(JFTAOMainException e ){
					writeMULog("JFTUG326W", fileKeyInfo.toString(), e);
					info.setResult(false);
					info.setError("ERR_JFTUG326W");
				}
				// AS2の場合は指示を更新
				if( info.getResult() ){
					if( "AS2".equals(support.infoFILE.getFlShPrt())) {
						String messageId = msg.getMessageId();
						// The AS2 order is updated only when a message id is given or the resend
						// kind is "0".
						if ( messageId != null || "0".equals(msg.getRsndKbn()) ) {
							updateAS2Siji(fileKeyInfo,messageId,info);
						}
					}
				}

				if ( info.getResult() == true) {
					commit();

					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString()
												, (Exception)null);
				}
				else {
					// Both of these errors return before anything is written, so the commit only
					// ends the transaction and its locks. Every other failure, including a SUPFILE
					// load failure, rolls back.
					if ( info.getError().equals("ERR_JFTUG302W") ||
							info.getError().equals("ERR_JFTUX003W") ){
						commit();
					}
					else {
						rollback();
					}
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				if ( e.getDetail() instanceof DeadlockException ) {
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					// After a deadlock the transaction is rolled back and i is stepped back, so
					// the same key is tried again; there is no retry limit.
					i--;
				}
				else {
					writeMULog("JFTUX001E",KEY_MNGKEY + fileKeyInfo.toString(), e);
					rollback();
					destroyAO(e);
				}
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * ファイル再起動起動　要求サブ処理
	 * @param infoFileKey ファイルキー情報
	 * @param sijiStrYmdhm 指示起動日時
	 * @return 処理結果
	 * @throws JFTTableException
	 */
	private FMonitorReturnInfo procStartRetryFile(FdiFileKeyInfo infoFileKey,String sijiStrYmdhm)
															throws JFTTableException {
		FMonitorReturnInfo	info = new FMonitorReturnInfo();
		FdiFileMngInfo		infoFileMng;
		String				fileKey = infoFileKey.toString();

		info.setKey(infoFileKey.toString());

		//	排他
		tableSCHEDULE.lockTable();

		infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey);
		if ( infoFileMng == null ) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return (info);
		}

		// ファイル再起動起動チェック
		if ( checkStartRetryFile(infoFileMng) == false ) {
			writeMULog("JFTUG302W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return (info);
		}

		infoSCHEDULE.clear();

		// This replaces the cleared object with the selected row. The schedule update below then
		// clears it again and sends only the key, resend time, retry count and status.
		infoSCHEDULE = tableSCHEDULE.selectByPk(infoFileKey);
		if ( infoSCHEDULE == null ) {
			writeMULog("JFTUG302W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return (info);
		}

		String prsSts = FSystemUtil.convEmp(infoSCHEDULE.getPrsSts());

		// Start and cancel form a pair. Start needs process status "3" and sets "1", and cancel
		// needs "1" and sets "3". In the same way, file status 152/252 becomes 151/251 on start
		// and goes back on cancel.
		if ( prsSts.equals("3") == false ) {
			writeMULog("JFTUG302W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG302W");
			return (info);
		}
		String shGmKbn = (infoFileMng.getShGmKbn() == null) ?
									"" : infoFileMng.getShGmKbn();

		// Any other value leaves the file status unchanged. Start reads this kind from the file
		// row, while cancel reads it from the schedule row.
		if ( shGmKbn.equals("H") ) {
			infoFileMng.setFlSts("151");
		}
		else if ( shGmKbn.equals("S") ) {
			infoFileMng.setFlSts("251");
		}
		infoFileMng.setStrYmdhm(sijiStrYmdhm);
		// Start resets the remaining retries to the maximum, and cancel sets them to 0.
		infoFileMng.setRetryLCnt(infoFileMng.getMaxRetryCnt());
		tableFILEMNG.updateByRowid(infoFileMng);

		supportProc.sendMsgfromMoniSHFile(infoFileMng,support,2);

		createResultInfoStartRetryFile(infoFileMng,sijiStrYmdhm);
		// Exactly one row must change. Zero or several rows counts as a failure, and the caller
		// rolls back the file update made above.
		if ( tableRESULT.updateStrYmdhmByPk(infoRESULT) != 1 ) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return (info);
		}

		createScheduleInfoStartRetryFile(infoFileMng,sijiStrYmdhm);
		if ( tableSCHEDULE.updateRsndYmdhmPlusByPk(infoSCHEDULE) != 1 ) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return (info);
		}

		// 起動方向区分がTの場合のみ端末連絡を更新
		if ( "T".equals(infoFileMng.getStrDrcKbn()) ) {
			createTermActInfoStartRetryFile(infoFileMng,sijiStrYmdhm);
			if ( tableTERMACT.updateFlStsPlusByPk(infoTERMACT) != 1 ) {
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return (info);
			}
		}

		return (info);
	}

	/**
	 * ファイル再起動起動　可否チェック
	 * @param infoFileMng ファイル管理情報
	 * @return 起動可能ならtrue
	 */
	private boolean checkStartRetryFile(FdiFileMngInfo infoFileMng) {
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());
		boolean chkOk = false;

		// SCの場合はファイルステータス = 252 でないと送信起動不可
		if ( flKbn.equals("SC") &&
				flSts.equals("252") &&
				hdSts.equals("1") ) {
			chkOk = true;
		}
		else if ( (flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL")) &&
						flSts.equals("152") &&
						hdSts.equals("1") ) {
			chkOk = true;
		}

		return chkOk;
	}

	/**
	 * 結果情報作成処理
	 * @param infoFileMng ファイル管理情報
	 * @param sijiStrYmdhm 指示起動日時
	 */
	private void createResultInfoStartRetryFile(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {
		infoRESULT.clear();

		//	ファイルキー情報セット処理
		infoRESULT.setTermId(infoFileMng.getTermId());
		infoRESULT.setUnyoId(infoFileMng.getUnyoId());
		infoRESULT.setRegYmd(infoFileMng.getRegYmd());
		infoRESULT.setLoadNo(infoFileMng.getLoadNo());

		infoRESULT.setStrYmdhm(sijiStrYmdhm);
	}

	/**
	 * スケジュール情報作成処理
	 * @param infoFileMng ファイル管理情報
	 * @param sijiStrYmdhm 指示起動日時
	 */
	private void createScheduleInfoStartRetryFile(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {
		//	出力変数変換処理
		infoSCHEDULE.clear();

		//	ファイルキー情報セット処理
		infoSCHEDULE.setTermId(infoFileMng.getTermId());
		infoSCHEDULE.setUnyoId(infoFileMng.getUnyoId());
		infoSCHEDULE.setRegYmd(infoFileMng.getRegYmd());
		infoSCHEDULE.setLoadNo(infoFileMng.getLoadNo());

		infoSCHEDULE.setRsndYmdhm(sijiStrYmdhm);
		infoSCHEDULE.setRetryLCnt(infoFileMng.getMaxRetryCnt());
		infoSCHEDULE.setPrsSts("1");
	}

	/**
	 * 端末連絡情報作成処理
	 * 再送起動のみ
	 * @param infoFileMng ファイル管理情報
	 * @param sijiStrYmdhm 指示起動日時
	 */
	private void createTermActInfoStartRetryFile(FdiFileMngInfo infoFileMng,String sijiStrYmdhm) {
		//	出力変数変換処理
		infoTERMACT.clear();

		//	ファイルキー情報セット処理
		infoTERMACT.setTermId(infoFileMng.getTermId());
		infoTERMACT.setUnyoId(infoFileMng.getUnyoId());
		infoTERMACT.setRegYmd(infoFileMng.getRegYmd());
		infoTERMACT.setLoadNo(infoFileMng.getLoadNo());

		infoTERMACT.setStrYmdhm(sijiStrYmdhm);
		infoTERMACT.setFlSts("151");
	}

	/**
	 * ファイル再起動解除　要求主処理
	 */
	public void cancelRetryFile() {

		FmSHFileRequestMsg	msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector 				infoData = new Vector();			// 出力用

		//	ファイルキー情報テーブル取出し
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();

				//	ファイルキー情報セット処理
				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);

				FMonitorReturnInfo info = procCancelRetryFile(fileKeyInfo);
				if ( info.getResult() == true ) {
					commit();

					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString()
							, (Exception)null);
				}
				else {
					rollback();
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				writeMULog("JFTUX001E",KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * ファイル再起動解除　要求サブ処理
	 * @param infoFileKey ファイルキー情報
	 * @return 処理結果
	 * @throws JFTTableException
	 */
	private FMonitorReturnInfo procCancelRetryFile(FdiFileKeyInfo infoFileKey)
																throws JFTTableException {
		FMonitorReturnInfo	info = new FMonitorReturnInfo();

		FdiFileMngInfo		infoFileMng;
		FdiScheduleInfo infoSchedule;
		String				fileKey = infoFileKey.toString();

		info.setKey(infoFileKey.toString());

		tableSCHEDULE.lockTable();

		infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey);
		if ( infoFileMng == null ) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return (info);
		}

		if ( checkCancelRetryFile(infoFileMng) == false ) {
			writeMULog("JFTUG308W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG308W");
			return (info);
		}

		// Unlike start, cancel locks the schedule row for update, because it writes the row back
		// by rowid.
		infoSchedule = tableSCHEDULE.selectByPk4Update(infoFileKey);
		if ( infoSchedule == null ) {
			writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			return (info);
		}

		String prsSts = (infoSchedule.getPrsSts() == null) ?
									"" : infoSchedule.getPrsSts();

		if ( prsSts.equals("1") == false ) {
			writeMULog("JFTUG325W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUG325W");
			return (info);
		}

		String shGmKbn = (infoSchedule.getShGmKbn() == null) ?
									"" : infoSchedule.getShGmKbn();
		if ( shGmKbn.equals("H") ) {
			infoFileMng.setFlSts("152");
		}
		else if ( shGmKbn.equals("S") ) {
			infoFileMng.setFlSts("252");
		}
		infoFileMng.setRetryLCnt((byte)0);
		tableFILEMNG.updateByRowid(infoFileMng);

		supportProc.sendMsgfromMoniSHFile(infoFileMng,support);
		infoSchedule.setRetryLCnt((byte)0);
		infoSchedule.setPrsSts("3");
		tableSCHEDULE.updateByRowid(infoSchedule);

		// 起動方向区分がTの場合のみ端末連絡を更新
		if ( "T".equals(infoFileMng.getStrDrcKbn()) ) {
			if ( tableTERMACT.updateFlStsByPk(infoFileMng,"152") != 1 ) {
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return (info);
			}
		}

		return (info);
	}

	/**
	 * ファイル再起動解除　可否チェック
	 * @param infoFileMng ファイル管理情報
	 * @return 解除可能ならtrue
	 */
	private boolean checkCancelRetryFile(FdiFileMngInfo infoFileMng) {
		String flKbn = FSystemUtil.convEmp(infoFileMng.getFlKbn());
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		String strDrcKbn = FSystemUtil.convEmp(infoFileMng.getStrDrcKbn());
		boolean chkOk = false;

		// SCの場合はファイルステータス = 251 でないと解除不可
		if ( flKbn.equals("SC") &&
				flSts.equals("251") &&
				hdSts.equals("1") ) {
			chkOk = true;
		}
		else if ( (flKbn.equals("HK") || flKbn.equals("HD") || flKbn.equals("HM") || flKbn.equals("HL")) &&
						flSts.equals("151") &&
						hdSts.equals("1") ) {
			chkOk = true;
		}

		return chkOk;
	}

	/**
	 * 再取込み要求主処理
	 */
	public void reopen() {

		FmSHFileRequestMsg	msg = (FmSHFileRequestMsg)getMoniMsg();
		Vector 				infoData = new Vector();			// 出力用

		//	ファイルキー情報テーブル取出し
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(0);
		int dataCnt = fileKeyInfoData.size();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();

				fileKeyInfo = (FdiFileKeyInfo)fileKeyInfoData.elementAt(i);
				TraceLog.println(134217728, String.format("** Reopen HM infoFileKey %s", fileKeyInfo.toString()), this);
				FMonitorReturnInfo info = procReopen(fileKeyInfo);
				if ( info.getResult() == true ) {
					commit();

					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString()
							, (Exception)null);
				}
				else {
					rollback();
				}
				infoData.addElement(info);
			}
			catch (DException e) {
				writeMULog("JFTUX001E",KEY_MNGKEY + fileKeyInfo.toString(), e);
				rollback();
				destroyAO(e);
			}
		}	//	for:i
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	private FMonitorReturnInfo procReopen(FdiFileKeyInfo infoFileKey)
																throws JFTTableException {
		FMonitorReturnInfo	info = new FMonitorReturnInfo();
		FdiFileMngInfo		infoFileMng;
		String				fileKey = infoFileKey.toString();

		info.setKey(infoFileKey.toString());

		// Reopen does not take the schedule table lock, only the row locks on the file records.
		infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey);
		if ( infoFileMng == null ) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return (info);
		}

		// ファイル再取込みチェック
		if ( checkReopen(infoFileMng) > 0) {
			writeMULog("JFTUX032W", fileKey, (Exception)null);
			info.setResult(false);
			info.setError("ERR_JFTUX032W");
			return (info);
		}

		// HMRGからHKを取得
		Vector motoList = tableHMRG.selectAllByFileKeyInfo(infoFileKey);
		// HK有り
		if (motoList != null && motoList.size() != 0) {
			//HKループ
			for (int i = 0; i < motoList.size(); i++) {
				// HMRG
				FdiHMrgInfo infoHMRG = (FdiHMrgInfo) motoList.elementAt(i);
				// HKのファイルキー
				FdiFileKeyInfo motoFileKey = infoHMRG.getMrgFileKeyInfo();
				TraceLog.println(134217728, String.format("** Reopen HK infoFileKey %s", motoFileKey.toString()), this);
				// HKファイルを取得
				FdiFileMngInfo	motoFileMng = tableFILEMNG.selectByPk4Update(motoFileKey);
				// A missing source file aborts the whole key. The caller then rolls back any
				// source files already updated in this loop.
				if ( motoFileMng == null ) {
					writeMULog("JFTUX003W", KEY_MNGKEY + motoFileKey, tableFILEMNG);
					info.setResult(false);
					info.setError("ERR_JFTUX003W");
					return (info);
				}
				// 旧ファイル再取込みチェックOKの場合のみ更新
				if (checkReopenMoto(motoFileMng)) {
					// The source file is reset to status "030" with the requesting file's HD
					// status, and its start and end times are cleared.
					motoFileMng.setFlSts("030");
					// 要求ファイルのHDステータスを設定
					motoFileMng.setHdSts(infoFileMng.getHdSts());
					motoFileMng.setStrYmdhms(null);
					motoFileMng.setEndYmdhms(null);
					tableFILEMNG.updateByRowid(motoFileMng);

					createResultInfoStartHEndFile(motoFileMng);
					// This overrides the HD status on the result record after it is built. Each of
					// the two result updates below must hit exactly one row.
					infoRESULT.setHdSts(infoFileMng.getHdSts());
					if ( tableRESULT.updateFlStsPlusByPk(infoRESULT) != 1 ) {
						writeMULog("JFTUX004E", KEY_MNGKEY + motoFileKey, tableRESULT);
						info.setResult(false);
						info.setError("ERR_JFTUX004E");
						return (info);
					}
					if ( tableRESULT.updateHdStsByPk(infoRESULT) != 1 ) {
						writeMULog("JFTUX004E", KEY_MNGKEY + motoFileKey, tableRESULT);
						info.setResult(false);
						info.setError("ERR_JFTUX004E");
						return (info);
					}
				} else {
					TraceLog.println(134217728, String.format("** KH file check NG. motoFileKey %s", motoFileKey.toString()), this);
					writeMULog("JFTUX031W", KEY_MNGKEY + motoFileKey, tableRESULT);
				}
			}
		} else {
			writeMULog("JFTUX003W", KEY_MNGKEY + infoFileKey, tableHMRG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return (info);
		}
		return (info);
	}
}
