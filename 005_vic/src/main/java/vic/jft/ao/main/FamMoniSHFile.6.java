package vic.jft.ao.main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniSysAo;
import vic.jft.ao.main.com.FamSupportHulCycleNo;
import vic.jft.ao.main.com.FamSupportProcStatusChg;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTFileTableManager;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiResultInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.message.FmFileCancelHDReqList;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jplan.db.DeadlockException;
import vic.jplan.util.DException;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FamMoniSHFile extends FamMoniMainBase {
	// field --------------------------------------------------
	// TBLオブジェクト
	private FdJFTFileMngTable tableFILEMNG;
	private FdJFTResultTable tableRESULT;
	private FdJFTBusinessTable tableBUSINESS;
	private FdJFTTermActTable tableTERMACT;
	private FdJFTScheduleTable tableSCHEDULE;
	private FdiResultInfo infoRESULT;
	private FdiTermActInfo infoTERMACT;
	private FdiCycNoMngInfo infoCYCNOMNG;

	// サービスクラスオブジェクト
	private FamSupportFileMng support;
	private JFTFileTableManager tableFILEManager;

	private FamMoniCycMng famMoniCycMng;

	private _SysDateTime sysDateTime;
	private static final String AOMAIL_REGISTER = FrRes.getValue("ao.System", "AOMAIL_REGISTER");
	private CalcSaveDate calcSaveDate;
	private FamSupportProcStatusChg supportProc;

	// -------------------------------------------------- field
	class _SysDateTime {
		// field --------------------------------------------------
		DateTimeObject dateTime;
		String sysDateTime;

		// -------------------------------------------------- field
		_SysDateTime() {
			dateTime = new DateTimeObject("yyyyMMddHHmm");
			sysDateTime = dateTime.getDateString();
		}

		// method --------------------------------------------------
		String getDateString() {
			return dateTime.getDateString();
		}

		void addDay(int dayCnt) {
			dateTime.addDay(dayCnt);
		}

		void resetDateTime() {
			dateTime.setYear(Integer.parseInt(sysDateTime.substring(0, 4)));
			dateTime.setMonth(Integer.parseInt(sysDateTime.substring(4, 6)));
			dateTime.setDay(Integer.parseInt(sysDateTime.substring(6, 8)));
			dateTime.setHour(Integer.parseInt(sysDateTime.substring(8, 10)));
			dateTime.setMinute(Integer.parseInt(sysDateTime.substring(10, 12)));
		}
		// -------------------------------------------------- method
	}

	/**
	 * Processes every key in the message. Each key runs in its own transaction, so one failed key
	 * does not undo keys already committed. The message must carry at least one key, because
	 * elementAt(0) throws on an empty vector.
	 */
	public void deleteSHFile() {
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector();
		FMonitorReturnInfo info = null;
		Vector fileKeyInfoData = msg.getFileKeyInfo(); // 1回実行の処理件数
		int dataCnt = fileKeyInfoData.size();
		FdiFileKeyInfo fileKeyInfo = null;
		sortFileKeyInfoList(fileKeyInfoData);
		fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(0);
		String sijiHdSts = msg.getHdSts();
		// Built once per call, so every record deleted in this run gets the same deletion
		// timestamp.
		sysDateTime = new _SysDateTime();
		String sijiRsndKbn = msg.getRsndKbn();
		FMonitorFileMngInfo monitorFileMngInfo = msg.getMonitorFileMngInfo();
		// These markers start as a value no real id is expected to match, so the first stacked key
		// always opens a new group.
		String prvTermId = "+++";
		String prvUnyoId = "+++";
		ArrayList arrFileKeyInfo = new ArrayList();
		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(i);
				StringBuilder sbFlSts = new StringBuilder();
				// The status is collected per key because procDeleteSHFile fills it with the
				// status the row had before the update. It stays empty when the row is not found.
				TraceLog.println(134217728, "** fileKeyInfo " + fileKeyInfo.toString(), this);
				info = procDeleteSHFile(fileKeyInfo, sijiHdSts, sijiRsndKbn, sbFlSts, monitorFileMngInfo);
				if (info.getResult()) {
					commit();
					// Only committed releases (hold status "1") of files in status "030" are
					// queued for cancel mail. The mail is sent after the row commit, so it never
					// refers to an update that was rolled back.
					if (sijiHdSts.equals("1") && sbFlSts.toString().equals("030")) {
						String curTermId = fileKeyInfo.getTermId();
						String curUnyoId = fileKeyInfo.getUnyoId();
						// A group is closed whenever the term or operation id differs from the
						// previous stacked key. Keys with equal ids must therefore be adjacent, or
						// they are split into several mails.
						if (curTermId.compareTo(prvTermId) != 0 || curUnyoId.compareTo(prvUnyoId) != 0) {
							if (arrFileKeyInfo.size() > 0) {
								sortFileMngInfoListByStrymd(arrFileKeyInfo); // 送信前にソート
								begin();
								FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
								aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
								aoMsgBody.setTermId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getTermId());
								aoMsgBody.setUnyoId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getUnyoId());
								try {
									((FaAOBase) getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
									commit();
									TraceLog.println(134217728,
											String.format("** send AOMail(pause1) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
								} catch (Exception e) {
									rollback();
									destroyAO(e);
								}
							}
							// The group is reset even when nothing was sent, so the next group
							// starts empty.
							arrFileKeyInfo = new ArrayList();
						}
						// The full management row is read again after commit, because the mail
						// body carries management info rather than the bare key.
						FdiFileMngInfo fmngInfo = tableFILEMNG.selectByPk(fileKeyInfo);
						arrFileKeyInfo.add(fmngInfo);
						TraceLog.println(134217728, "** stack fileKeyInfo " + fileKeyInfo.toString(), this);
						prvTermId = curTermId;
						prvUnyoId = curUnyoId;
					}
					else {
						TraceLog.println(134217728, "** no stack fileKeyInfo " + fileKeyInfo.toString(), this);
					}
					writeMULog("JFTUX004I", KEY_MNGKEY + fileKeyInfo.toString(), (Exception) null);
				}
				else {
					rollback();
				}
				infoData.addElement(info);
			} catch (Exception e) {
				TraceLog.println(134217728, String.format("** Exception %s", e.getMessage()), this);
				rollback();
				// On a deadlock the same key is retried by stepping the index back. There is no
				// retry limit in this loop.
				if (e instanceof DException && ((DException) e).getDetail() instanceof DeadlockException) {
					writeMDLog("JFTXX004I", KEY_MNGKEY + fileKeyInfo.toString(), e);
					i--;
				}
				else {
					writeMULog("JFTUX001E", KEY_MNGKEY + fileKeyInfo.toString(), e);
					// ゴミが残らないようにする
					if (arrFileKeyInfo.size() > 0) {
						sortFileMngInfoListByStrymd(arrFileKeyInfo); // 送信前にソート
						begin();
						FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
						aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
						aoMsgBody.setTermId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getTermId());
						aoMsgBody.setUnyoId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getUnyoId());
						try {
							((FaAOBase) getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
							commit();
							TraceLog.println(134217728,
									String.format("** send AOMail(pause2) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
						} catch (Exception ex) {
							rollback();
							destroyAO(ex);
						}
					}
					destroyAO(e);
				}
			}
		}
		// Flushes the last group, which no id change closed inside the loop.
		if (arrFileKeyInfo.size() > 0) {
			sortFileMngInfoListByStrymd(arrFileKeyInfo); // 送信前にソート
			begin();
			FmFileCancelHDReqList aoMsgBody = new FmFileCancelHDReqList();
			aoMsgBody.setFileKeyInfoList(arrFileKeyInfo);
			aoMsgBody.setTermId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getTermId());
			aoMsgBody.setUnyoId(((FdiFileKeyInfo) arrFileKeyInfo.get(0)).getUnyoId());
			try {
				((FaAOBase) getAO()).sendMessage(AOMAIL_REGISTER, aoMsgBody);
				commit();
				TraceLog.println(134217728,
						String.format("** send AOMail(pause3) count=%d", aoMsgBody.getFileKeyInfoList().size()), this);
			} catch (Exception e) {
				rollback();
				destroyAO(e);
			}
		}
		// The return vector holds one entry per successful or rejected key. A key that hit a
		// deadlock is only added once, when its retry finishes.
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	//
	// 実績削除sub
	// 返却値
	// info.getResult()
	//
	private FMonitorReturnInfo procDeleteSHFile(FdiFileKeyInfo infoFileKey, String sijiHdSts, String sijiRsndKbn,
			StringBuilder sbFlSts, FMonitorFileMngInfo monitorFileMngInfo) throws Exception {
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		FdiFileMngInfo infoFileMng = null;
		FdiScheduleInfo infoSchedule = null;
		String fileKey = infoFileKey.toString();
		info.setKey(infoFileKey.toString());
		// The schedule and business tables are locked before the management row is locked. Every
		// key takes the locks in the same order.
		tableSCHEDULE.lockTable();
		tableBUSINESS.lockTable();
		// A missing row leaves sbFlSts empty, so the caller never stacks this key.
		if ((infoFileMng = tableFILEMNG.selectByPk4Update(infoFileKey)) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			return info;
		}
		sbFlSts.append(infoFileMng.getFlSts());
		String hdSts = FSystemUtil.convEmp(infoFileMng.getHdSts());
		// Repeating a switch already made from the screen is rejected only for "3" and "1". Other
		// equal values fall through to the normal checks.
		if (hdSts.equals(sijiHdSts)) { // 画面から既に切替済み
			if (sijiHdSts.equals("3")) {
				writeMULog("JFTUG312W", fileKey, (Exception) null);
				info.setResult(false);
				info.setError("ERR_JFTUG312W");
				return info;
			}
			else if (sijiHdSts.equals("1")) {
				writeMULog("JFTUG313W", fileKey, (Exception) null);
				info.setResult(false);
				info.setError("ERR_JFTUG313W");
				return info;
			}
		}

		if (!checkDeleteSHFile(infoFileMng, sijiHdSts)) {
			if (sijiHdSts.equals("3")) {
				writeMULog("JFTUG305W", fileKey, (Exception) null);
				info.setError("ERR_JFTUG305W");
			}
			else if (sijiHdSts.equals("1")) {
				writeMULog("JFTUG306W", fileKey, (Exception) null);
				info.setError("ERR_JFTUG306W");
			}
			info.setResult(false);
			return info;
		}
		try {
			// The load must succeed before support.infoFILE and support.infoTERM are read below.
			support.load(infoFileKey.getTermId(), infoFileKey.getUnyoId(), null, 6L);
		} catch (JFTAOMainException e) {
			// 「JFTUG504W=万一テーブルの取得を失敗した場合のエラーメッセージ」
			writeMULog("JFTUG504W", infoFileKey.getUnyoId() + "," + infoFileKey.getTermId(), e);
			info.setResult(false);
			info.setError("ERR_JFTUG504W");
			TraceLog.println(268435456, "-*-*-*- JFTAOMainException happened at deleteSHFile() fileKey=" + fileKey, this, e);
			return info;
		}
		// Cleared per key, so a value left from an earlier key cannot trigger the forced
		// in-process reset below.
		infoCYCNOMNG = null;
		if (sijiHdSts.equals("3") && //
				(("ZGN".equals(support.infoFILE.getFlShPrt()) && support.infoFILE.isCycManage()) || ("JCA".equals(support.infoFILE.getFlShPrt()))) && //
				isFlStsComErr(infoFileMng.getFlSts())) {
			if (!checkInprsSts4DeleteSHFile(infoFileMng, info))
				return info;
		}

		if ("HUL".equals(support.infoFILE.getFlShPrt())) {
			if (support.infoFILE.isCycManage() && support.infoFILE.isTermAct() && support.infoFILE.isSFile()) {
				FdiViewFileHulInfo viewFileHul = (FdiViewFileHulInfo) tableFILEManager.selectPrtViewByPk(support.infoFILE.getUnyoId(),
						support.infoFILE.getTermId(), support.infoFILE.getFlShPrt()); // vFILEHULを参照
				if (sijiHdSts.equals("3")) {
					// When resend is used, holding a file in status 250, 253 or 254 removes its
					// cycle-numbered physical copy. A failed delete is only traced and does not
					// fail the key.
					if (viewFileHul.isUseRsnd()) {
						if ("250".equals(infoFileMng.getFlSts())
								|| "254".equals(infoFileMng.getFlSts()) || "253".equals(infoFileMng.getFlSts())) {
							String fileName = viewFileHul.getFileName() + FamSupportHulCycleNo.convertCycNo2String(infoFileMng.getCycNo());
							File phFile = new File(fileName);
							if (phFile.exists()) {
								if (!phFile.delete()) {
									TraceLog.println(268435456, "Delete file failed. fileName = " + fileName, this);
								}
							}
						}
					} else { // 物理ファイルは削除しない
						String fileName = viewFileHul.getFileName() + FamSupportHulCycleNo.convertCycNo2String(infoFileMng.getCycNo());
						writeDLog("JFTHL301I", fileName + "," + fileKey.toString());
						TraceLog.println(1073741824, "When 'HULRSNDKBN' is '0',Physical file is not deleted. fileName = " + fileName,
								this);
					}
				}
				else if (sijiHdSts.equals("1")) {
					if ("250".equals(infoFileMng.getFlSts()) || "254".equals(infoFileMng.getFlSts())
							|| "253".equals(infoFileMng.getFlSts())) {
						String FileName = viewFileHul.getFileName() + FamSupportHulCycleNo.convertCycNo2String(infoFileMng.getCycNo());
						File toFile = new File(FileName);
						// Releasing restores the cycle-numbered copy from the recorded physical
						// file, but only when no copy exists yet. createNewFile guards against a
						// concurrent creator. If the source is missing, an empty file is left
						// behind.
						if (!toFile.exists()) {
							FileOutputStream out = null;
							FileInputStream in = null;
							File fromFile = new File(infoFileMng.getPhsFlNm());
							boolean isNewFile = toFile.createNewFile();
							if (isNewFile) {
								if (fromFile.exists()) {
									try {
										int rlen = 0;
										byte[] buffer = new byte[1024 * 4];
										in = new FileInputStream(fromFile);
										out = new FileOutputStream(toFile);
										while ((rlen = in.read(buffer)) > 0) {
											out.write(buffer, 0, rlen);
										}
									} catch (Exception e) {
										throw e;
									} finally {
										if (out != null) {
											out.flush();
											try {
												out.close();
											} catch (Exception e) {
											}
										}
										if (in != null) {
											try {
												in.close();
											} catch (Exception e) {
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// A record already in hold status "2" with an in-process cycle is cancelled through the
		// cycle manager. The schedule, terminal activity, management and result updates below are
		// skipped.
		if (hdSts.equals("2") && infoCYCNOMNG != null
				&& infoCYCNOMNG.getInprsSts() != null && infoCYCNOMNG.getInprsSts().equals("1")) {
			TraceLog.println(134217728, "-*-*-Strat InprsStsReset.-*-*-", this);
			TraceLog.println(134217728, "infoFileMng.hdSts=" + infoFileMng.getHdSts(), this);
			famMoniCycMng = ((FaMoniSysAo) getAO()).getFamMoniCycMng();
			TraceLog.println(134217728, "-*-*-Run InprsStsReset.-*-*-", this);
			FMonitorReturnInfo returnInfo = famMoniCycMng.procChgInprsSts(infoCYCNOMNG, infoFileMng, "CANCEL_BY_FORCE");
			if (!returnInfo.getResult()) {
				info.setResult(false);
				info.setError(returnInfo.getError());
				String logMsg = "-*-*-*-*- procDeleteSHFile() failed. fileKey=";
				TraceLog.println(536870912, logMsg + fileKey, this);
				return info;
			}

			TraceLog.println(134217728, "-*-*-InprsStsReset ends normally.-*-*-", this);
		}
		else {
			if (checkFileMngSchedule(infoFileMng)) {
				if ((infoSchedule = tableSCHEDULE.selectByPk4Update(infoFileKey)) == null) { // スケジュール取得
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableSCHEDULE);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
				// 排他チェック
				String prsSts = FSystemUtil.convEmp(infoSchedule.getPrsSts());
				// Only process statuses 1, 3 and 4 may be switched. Any other status means the
				// schedule is busy.
				if (prsSts.equals("1") || prsSts.equals("3") || prsSts.equals("4")) {
					// 次へ
				}
				else {
					if (sijiHdSts.equals("3")) {
						writeMULog("JFTUG325W", fileKey, (Exception) null);
						info.setError("ERR_JFTUG325W");
					}
					else if (sijiHdSts.equals("1")) {
						writeMULog("JFTUG325W", fileKey, (Exception) null);
						info.setError("ERR_JFTUG325W");
					}
					info.setResult(false);
					return info;
				}
				// スケジュールを更新
				infoSchedule.setHdSts(sijiHdSts);
				tableSCHEDULE.updateByRowid(infoSchedule);
			}
			if (checkFileMngTermAct(infoFileMng)) {
				createTermActInfoDeleteSHFile(infoFileMng, sijiHdSts);
				if (tableTERMACT.updateHdStsByPk(infoTERMACT) != 1) {
					writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableTERMACT);
					info.setResult(false);
					info.setError("ERR_JFTUX004E");
					return info;
				}
			}
			infoFileMng.setHdSts(sijiHdSts);
			// If the save date cannot be calculated, the stored save date is kept, so the switch
			// still proceeds.
			if (sijiHdSts.equals("3")) {
				String svYmdh = null;
				try {
					svYmdh = calcSaveDate.getAfterDay(support.infoTERM.getCalId(), support.infoFILE.getAftSvDCnt());
				} catch (Exception ex) {
					TraceLog.println(268435456, "calcSaveDate error.", this, ex);
					svYmdh = infoFileMng.getSvYmdh();
				}
				infoFileMng.setSvYmdh(svYmdh);
				String dltYmdhm = sysDateTime.getDateString();
				infoFileMng.setDltYmdhm(dltYmdhm);
			}
			else if (sijiHdSts.equals("1")) {
				// When releasing from "3", the save date is recalculated. Finished files use the
				// after-save day count and all others use the before-save day count.
				if (hdSts.equals("3")) {
					String svYmdh = null;
					try {
						svYmdh = calcSaveDate.getAfterDay(support.infoTERM.getCalId(),
								isFinishSts(infoFileMng) ? (int) support.infoFILE.getAftSvDCnt() : (int) support.infoFILE.getBfrSvDCnt());
					} catch (Exception ex) {
						TraceLog.println(268435456, "calcSaveDate error.", this, ex);
						svYmdh = infoFileMng.getSvYmdh();
					}
					infoFileMng.setSvYmdh(svYmdh);
				}
				// Releasing clears the deletion timestamp that holding had set.
				infoFileMng.setDltYmdhm(null);
			}
			tableFILEMNG.updateByRowid(infoFileMng);

			supportProc.sendMsgfromMoniSHFile(infoFileMng, support);

			createResultInfoDeleteSHFile(infoFileMng, sijiHdSts);
			if (tableRESULT.updateHdStsByPk(infoRESULT) != 1) {
				writeMULog("JFTUX004E", KEY_MNGKEY + fileKey, tableRESULT);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				return info;
			}
		}
		// 再送区分の変更
		if (sijiRsndKbn != null && !"030".equals(infoFileMng.getFlSts())
				&& !"254".equals(infoFileMng.getFlSts())
				&& !"255".equals(infoFileMng.getFlSts())
				&& !"250".equals(infoFileMng.getFlSts())
				&& !"141".equals(infoFileMng.getFlSts())
				&& !"150".equals(infoFileMng.getFlSts())) {
			info = procChgResendKbn(infoFileMng, sijiRsndKbn, infoFileMng.getFlSts(), monitorFileMngInfo, info);
		}

		if (!info.getResult())
			return info;
		// The cycle-number reuse check and the SKYFILE deletion run for every switch except "2" to
		// "3".
		if (!(hdSts.equals("2")
				&& sijiHdSts.equals("3"))) {
			if ("HUL".equals(support.infoFILE.getFlShPrt())) {
				if (support.infoFILE.isCycManage() && support.infoFILE.isTermAct() && support.infoFILE.isHFile()) {
					if (!checkCycNoReUse(infoFileMng, "3".equals(sijiHdSts), info)) {
						return info;
					}
				}
			}
			deleteSKYFILE(infoFileMng, "3".equals(sijiHdSts), info);
		}
		return info;
	}

	/*
	 * ファイル状態が完了系かを判定する
	 */
	private boolean isFinishSts(FdiFileMngInfo infoFileMng) {
		// 250 and 150 count as finished, and this selects the after-save day count when releasing.
		String flSts = FSystemUtil.convEmp(infoFileMng.getFlSts());
		if (flSts.equals("250") //
				|| flSts.equals("150")) {
			return true;
		}
		else {
			return false;
		}
	}

}
