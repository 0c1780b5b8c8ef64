package vic.jft.ao.main;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTDayTotalTable;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiDayTotalInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.message.FmComEndRes;
import vic.jft.message.FmSHFileRequestMsg;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.util.FSimpleConverter;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jft.util.CalcSaveException;
import vic.jplan.db.DeadlockException;
import vic.jplan.sys.Sys;
import vic.jplan.util.DException;
import vic.jplan.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FamMoniSHFile extends FamMoniMainBase {

	private FdJFTFileMngTable tableFILEMNG;
	private FdJFTBusinessTable tableBUSINESS;
	private FdJFTTermTable tableTERM;
	private FdJFTFileTable tableFILE;
	private FdJFTTermActTable tableTERMACT;
	private FdJFTCycNoMngTable tableCYCNOMNG;
	private FdJFTDayTotalTable tableDAYTOTAL;
	private FdJFTSesMngTable tableSESMNG;

	private FdiFileMngInfo infoFILEMNG;
	private FdiTermActInfo infoTERMACT;
	private FdiSesMngInfo infoSESMNG;
	private FdiFileInfo infoFILE;
	private FdiTermInfo infoTERM;
	private FdiCycNoMngInfo infoCYCNOMNG;
	private FdiBusinessInfo infoBUSINESS;

	private static final String AOMAIL_SHCONTROL = FrRes.getValue("ao.System",
			"AOMAIL_SHCONTROL");

	private CalcSaveDate calcSaveDate;

	/**
	 * Completes each requested file in its own transaction; a deadlock
	 * retries the same file.
	 */
	public void chgToHEnd() {
		FmSHFileRequestMsg msg = (FmSHFileRequestMsg) getMoniMsg();
		Vector infoData = new Vector();
		Vector fileKeyInfoData = msg.getFileKeyInfo();
		// An empty key list makes elementAt(0) throw before any transaction begins. This first
		// element also gives the catch block a key to log if begin() throws on the first pass.
		FdiFileKeyInfo fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData
				.elementAt(0);

		int dataCnt = fileKeyInfoData.size();

		for (int i = 0; i < dataCnt; i++) {
			try {
				begin();
				fileKeyInfo = (FdiFileKeyInfo) fileKeyInfoData.elementAt(i);

				FMonitorReturnInfo info = procChgToHEnd(fileKeyInfo);

				// Only a successful file is committed. A failed one is rolled back, but its return
				// info is still added so the caller sees every key's result.
				if (info.getResult()) {
					TraceLog.println(134217728,
							"-*-*-*-*- info Result is normally. -*-*-*-*- ",
							this);
					commit();
					writeMULog("JFTUX004I", KEY_MNGKEY
							+ fileKeyInfo.toString(), (Exception) null);
				} else {
					TraceLog.println(134217728,
							"-*-*-*-*- info Result is false. -*-*-*-*- ", this);
					rollback();
				}

				infoData.addElement(info);
			} catch (DException e) {
				if (e.getDetail() instanceof DeadlockException) {
					writeMDLog("JFTXX004I", KEY_MNGKEY
							+ fileKeyInfo.toString(), e);
					TraceLog
							.println(
									268435456,
									"-*-*-*- DeadlockException happened at chgToHEnd() "
											+ "fileKey="
											+ fileKeyInfo.toString(), this, e);
					rollback();
					// Retries the same file after the rollback. There is no retry cap here, so a
					// file that keeps deadlocking is retried every time.
					i--;

				} else {
					writeMULog("JFTUX001E", KEY_MNGKEY
							+ fileKeyInfo.toString(), e);
					TraceLog.println(536870912,
							"-*-*-*- DException happend ad chgToEnd() fileKey="
									+ fileKeyInfo.toString(), this);
					e.printStackTrace();

					rollback();
					destroyAO(e);

				}

			}
		}

		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * Complete monitoring process.
	 */
	private FMonitorReturnInfo procChgToHEnd(FdiFileKeyInfo infoFileKey)
			throws JFTTableException {
		FMonitorReturnInfo info = new FMonitorReturnInfo();
		infoFileKey.toString();
		info.setKey(infoFileKey.toString());

		sessionCompleted(info, infoFileKey);

		if (!info.getResult()) {
			return info;
		} else {
			// The notice is sent inside the open transaction, before chgToHEnd commits. It reads
			// infoSESMNG, which insertSESMNG filled for this same file.
			sendComEndSes();
			return info;
		}
	}

	/**
	 * Send the complete notice to the SH control AO.
	 */
	private void sendComEndSes() {
		TraceLog
				.println(
						1073741824,
						"-*-*-sendComEndRes. fileKey="
								+ infoSESMNG.getFileKeyInfo().toString(), this);
		try {
			FmComEndRes res = new FmComEndRes(infoSESMNG.getFileKeyInfo(),
					infoSESMNG.getSStrYmdhmsm(), infoSESMNG.getStrDrcKbn());

			((FaAOBase) getAO()).sendMessage(AOMAIL_SHCONTROL, res);
		} catch (Exception ex) {
			TraceLog
					.println(
							536870912,
							"-*-*-*- JFTAOMainException happened at chgToHEnd() fileKey="
									+ infoSESMNG.getFileKeyInfo().toString(),
							this, ex);
			rollback();
			destroyAO(ex);
		}
		TraceLog.println(1073741824,
				"-*-*-sendComEndRes ends normally.-*-*-", this);

	}

	/**
	 * Session complete processing.
	 */
	private void sessionCompleted(FMonitorReturnInfo info,
			FdiFileKeyInfo infoFileKey) throws JFTTableException {
		TraceLog.println(1073741824, "-*-*-sessionCompleted start-*-*-",
				this);

		String fileKey = infoFileKey.toString();
		int cycNo = 0;
		String beforeCycNo = null;

		// Get system date and time
		DateTimeObject dto = new DateTimeObject("yyyyMMddHHmmssSSS");
		String sysTime = dto.getCurrentDateTime();
		// Select JFTTERM
		TraceLog.println(134217728,
				"------- sysTime =" + sysTime, this);
		TraceLog.println(134217728,
				"------- selelct JFTTERM", this);
		// infoTERM, infoFILE and infoFILEMNG are fields because insertSESMNG and sendComEndSes
		// read them after this method returns.
		if ((infoTERM = tableTERM.selectByPk(infoFileKey.getTermId())) == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableTERM);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			TraceLog.println(268435456,
					"-*-*-*-*- No such data.(JFTTERM) fileKey=" + fileKey,
					this);

			return;
		}

		// SELECT JFTFILE
		TraceLog.println(134217728,
				"------- selelct JFTFILE", this);
		TraceLog.println(134217728,
				"------- getFlRtrKbn = " + infoTERM.getFlRtrKbn(), this);
		// With flag "1" the file row is keyed by this term. Otherwise the row keyed by the fixed
		// all-asterisk term id is used.
		if ("1".equals(infoTERM.getFlRtrKbn())) {
			infoFILE = tableFILE.selectByPk(infoFileKey.getUnyoId(), infoFileKey
					.getTermId());
		} else {
			infoFILE = tableFILE.selectByPk(infoFileKey.getUnyoId(),
					"************");
		}
		if (infoFILE == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILE);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			TraceLog.println(268435456,
					"-*-*-*-*- No such data.(JFTFILE) fileKey=" + fileKey, this);

			return;
		}
		// Lock JFTSESMNG
		tableSESMNG.lockTable();

		// Locks are taken in a fixed order: JFTSESMNG, then JFTFILEMNG and JFTTERMACT, then the
		// JFTCYCNOMNG row. Deadlocks that still occur are caught in chgToHEnd and retried.
		if (("ZGN".equals(infoFILE.getFlShPrt()) && infoFILE.isCycManage())
				|| "JCA".equals(infoFILE.getFlShPrt())
				|| ("HUL".equals(infoFILE.getFlShPrt()) && infoFILE
						.isCycManage())) {
			// Select JFTCYCNOMNG for update
			TraceLog.println(134217728,
					"------- select JFTCYCNOMNG", this);
			// Lock JFTFILEMNG
			tableFILEMNG.lockTable();
			// Lock JFTTERMACT
			if (infoFILE.isTermAct() && infoFILE.isHFile()) {
				tableTERMACT.lockTable();
			}
			
			// infoCYCNOMNG is a field loaded only under this ZGN/HUL-cycle or JCA condition. Every
			// later read is guarded by the same kinds, so it never uses a row left from an earlier
			// file.
			if ((infoCYCNOMNG = tableCYCNOMNG
					.selectByPk4Update(infoFileKey.getTermId(), infoFileKey
							.getUnyoId())) == null) {
				writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableCYCNOMNG);
				info.setResult(false);
				info.setError("ERR_JFTUX003W");
				TraceLog
						.println(268435456,
								"-*-*-*-*- No such data.(JFTCYCNOMNG) fileKey="
										+ fileKey, this);

				return;
			}
	
		}
		infoFILEMNG = tableFILEMNG.selectByPk4Update(infoFileKey);

		if (infoFILEMNG == null) {
			writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableFILEMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX003W");
			TraceLog
					.println(268435456,
							"-*-*-*-*- No such data.(JFTFILEMNG) fileKey="
									+ fileKey, this);

			return;
		}
		
		if(!checkChgToHEnd(infoFILEMNG)){
			writeMULog("JFTUG320W", fileKey, (Exception) null);
			info.setResult(false);
			info.setError("ERR_JFTUG320W");
			String logMsg = "-*-*-*- "
				+"checkChgToHEnd --check error!!(JFTFILEMNG) fileKey=" + fileKey;
			TraceLog.println(268435456, logMsg, this);
			
			return;
		}
		
		// This is captured before any setCycNo. Null means this file had no cycle number yet, and
		// later branches key on that.
		beforeCycNo = infoFILEMNG.getCycNoByString();// Before Cycle No.
		// Set the JFTFILEMNG data
		infoFILEMNG.setFlSts("150");
		infoFILEMNG.setEndCd("0");
		// sysTime has 17 characters (yyyyMMddHHmmssSSS). The first 14 keep it to whole seconds for
		// these columns.
		infoFILEMNG.setStrYmdhms(sysTime.substring(0, 14));
		infoFILEMNG.setEndYmdhms(sysTime.substring(0, 14));

		// Calculate save date
		try {
			infoFILEMNG.setSvYmdh(calcSaveDate.getAfterDay(infoTERM.getCalId(),
					infoFILE.getAftSvDCnt()));

		} catch (CalcSaveException ce) {
			writeMULog("JFTUX004W", KEY_MNGKEY + fileKey, ce);
			info.setResult(false);
			info.setError("ERR_JFTUX004W");
			String logMsg = "-*-*-*-*- "
					+ "CalcSaveDateException happend at sessionCompleted.";
			TraceLog.println(268435456, logMsg + " fileKey=" + fileKey,
					this, ce);

			return;
		}

		// Cycle management file
		if (("ZGN".equals(infoFILE.getFlShPrt()) || "HUL".equals(infoFILE
				.getFlShPrt()))
				&& infoFILE.isCycManage()) {
			// A new number is taken only when none is set or the stored one is past the last used.
			// For example, AftCycNo 5 gives cycNo 6, which is rejected when CycNoMax is 5.
			// Otherwise cycNo stays 0.
			if ((infoFILEMNG.getCycNoByString() == null
					|| infoFILEMNG.getCycNo() > infoCYCNOMNG.getAftCycNo())) {

				// Cycle NO. MAX check
				if (infoFILE.getCycNoMax() < infoCYCNOMNG.getAftCycNo() + 1) {
					writeMULog("JFTUG321W", fileKey + ","
							+ infoFILE.getCycNoMin() + ","
							+ infoFILE.getCycNoMax(),
							(Exception) null);
					info.setResult(false);
					info.setError("ERR_JFTUG320W");
					String logMsg = "-*-*-*- "
							+ "Cycle NO exceeded the maximum!! ";
					TraceLog.println(268435456, logMsg + " fileKey="
							+ fileKey, this);

					return;
				}
				cycNo = infoCYCNOMNG.getAftCycNo() + 1;
			}
		}

		// In case of the latest cycle No+1
		if (("ZGN".equals(infoFILE.getFlShPrt()) || "HUL".equals(infoFILE
				.getFlShPrt()))
				&& infoFILE.isCycManage()
				&& beforeCycNo == null) {
			TraceLog.println(134217728,
					"------- selelct JFTBUSINESS", this);
			if ((infoBUSINESS = tableBUSINESS.selectByPk(infoFILEMNG.getGmId())) == null) {
				writeMULog("JFTUX003W", KEY_MNGKEY + fileKey + " " + KEY_GMID
						+ infoFILEMNG.getGmId(), tableBUSINESS);
				info.setResult(false);
				info.setError("ERR_JFTUX003W");
				TraceLog.println(268435456,
						"-*-*-*-*- No such data.(JFTBUSINESS)" + KEY_MNGKEY
								+ fileKey + " " + KEY_GMID
								+ infoFILEMNG.getGmId(), this);

				return;
			}
			infoFILEMNG.setCycNo(cycNo);
			infoFILEMNG.setCycMngYmd(infoBUSINESS.getGmYmd());
		}
		// Update JFTFILEMNG
		tableFILEMNG.updateByRowid(infoFILEMNG);
		
		if(infoFILEMNG.isTermActFile()
				&& "H".equals(infoFILEMNG.getShGmKbn())){
			
			TraceLog.println(134217728,
					"------- update JFTTERMACT", this);

			if ((infoTERMACT = tableTERMACT
					.selectByPk4Update(infoFileKey)) == null) {
				writeMULog("JFTUX003W", KEY_MNGKEY + fileKey, tableTERMACT);
				info.setResult(false);
				info.setError("ERR_JFTUX003W");
				TraceLog.println(268435456,
						"-*-*-*-*- No such data.(JFTTERMACT) fileKey="
								+ fileKey, this);

				return;
			}
			// JFTTERMACT mirrors the completion status and times just set on JFTFILEMNG.
			infoTERMACT.setFlSts(infoFILEMNG.getFlSts());

			infoTERMACT.setRsndKbn("R");
			infoTERMACT.setStrYmdhms(infoFILEMNG.getStrYmdhms());
			infoTERMACT.setEndYmdhms(infoFILEMNG.getEndYmdhms());

			// Cycle management
			if ("ZGN".equals(infoFILE.getFlShPrt())
					&& infoFILE.isCycManage()
					&& beforeCycNo == null) {
				// Only ZGN copies the cycle fields to JFTTERMACT. HUL files get them on JFTFILEMNG
				// alone.
				infoTERMACT.setCycNo(infoFILEMNG.getCycNo());
				infoTERMACT.setCycMngYmd(infoFILEMNG.getCycMngYmd());
			}

			tableTERMACT.updateByRowid(infoTERMACT);
		
		}

		// JCA file / Cycle management
		if (("ZGN".equals(infoFILE.getFlShPrt()) || "HUL".equals(infoFILE
				.getFlShPrt()))
				&& infoFILE.isCycManage()
				|| "JCA".equals(infoFILE.getFlShPrt())) {
			TraceLog.println(134217728,
					"------- update JFTCYCNOMNG", this);

			// This is a ZGN file re-completed with a number at or below the last used, and with no
			// in-progress flag to clear. Nothing in JFTCYCNOMNG changes, so the update is skipped.
			if ("ZGN".equals(infoFILE.getFlShPrt())
					&& beforeCycNo != null
					&& Integer.valueOf(beforeCycNo).intValue() <= infoCYCNOMNG
							.getAftCycNo()
					&& !"1".equals(infoCYCNOMNG.getInprsSts())) {
				TraceLog.println(134217728,
						"------- No update JFTCYCNOMNG with no updating item",
						this);
			} else {
				if ("ZGN".equals(infoFILE.getFlShPrt())
						&& (beforeCycNo == null || Integer
								.valueOf(beforeCycNo).intValue() > infoCYCNOMNG
								.getAftCycNo())) {
					// The last used number moves forward only for a new or higher ZGN cycle
					// number.
					infoCYCNOMNG.setAftCycNo(infoFILEMNG.getCycNo());
				}
				// JCA Cycle
				if ("JCA".equals(infoFILE.getFlShPrt())) {
					// JCA files accumulate their text count into the running total on every
					// completion.
					infoCYCNOMNG.setTotalCnt(infoCYCNOMNG.getTotalCnt()
							+ infoFILEMNG.getCmLTxtSum());
				}

				// In-progress status "1" is moved to "2" on completion. Other values are left as
				// they are.
				if ("1".equals(infoCYCNOMNG.getInprsSts())) {
					infoCYCNOMNG.setInprsSts("2");
				}

				tableCYCNOMNG.updateByRowid(infoCYCNOMNG);
			}

		}

		// JCA File
		if ("JCA".equals(infoFILE.getFlShPrt())) {
			TraceLog.println(134217728,
					"------- insert JFTDAYTOTAL", this);
			FdiDayTotalInfo infoDayTotal = new FdiDayTotalInfo();
			infoDayTotal.setFileKeyInfo(infoFILEMNG);
			infoDayTotal.setCStrYmdhmsm(sysTime);
			infoDayTotal.setGmId(infoFILEMNG.getGmId());
			infoDayTotal.setStrDc(infoFILEMNG.getStrTxtNo());
			infoDayTotal.setEndDc(infoFILEMNG.getEndTxtNoByString());
			// A zero insert count is treated as an existing row. Returning with a false result
			// makes chgToHEnd roll back the updates above.
			if (tableDAYTOTAL.insert(infoDayTotal) == 0) {
				writeMULog("JFTUX004E", fileKey, tableDAYTOTAL);
				info.setResult(false);
				info.setError("ERR_JFTUX004E");
				TraceLog.println(268435456,
						"Same data already exists.(JFTDAYTOTAL) fileKey="
								+ fileKey, this);

				return;
			}
		}

		// Insert JFTSESMNG data
		int rtn = insertSESMNG(sysTime, info);
		TraceLog.println(134217728, "----- JFTSESMNG rtn=" + rtn,
				this);

		if (rtn == 0) {
			writeMULog("JFTUX004E", fileKey, tableSESMNG);
			info.setResult(false);
			info.setError("ERR_JFTUX004E");
			TraceLog.println(268435456,
					"Same data already exists.(JFTSESMNG) fileKey=" + fileKey,
					this);

			return;
		} else if (rtn == -1) {
			return;
		}

		TraceLog
				.println(1073741824,
						"-*-*-sessionCompleted ends normally.-*-*-", this);

	}

	/**
	 * Create JFTSESMNG data.
	 */
	private int insertSESMNG(String sysTime, FMonitorReturnInfo info)
			throws JFTTableException {
		TraceLog.println(134217728,
				"-*-*-*-insertSESMNG fileKey="
						+ infoFILEMNG.getFileKeyInfo().toString(), this);
		// Set the JFTSESMNG data
		infoSESMNG.clear();
		infoSESMNG.setFileKeyInfo(infoFILEMNG);
		infoSESMNG.setRegHm(infoFILEMNG.getRegHm());
		infoSESMNG.setStrYmdhm(infoFILEMNG.getStrYmdhm());
		// Only direction "C" records a priority and reschedule code "00". Other directions store
		// null for both.
		if ("C".equals(infoFILEMNG.getStrDrcKbn())) {
			infoSESMNG.setStrPrrt(infoFILEMNG.getStrPrrtByString());
			infoSESMNG.setReSchKbn("00");
		} else {
			infoSESMNG.setStrPrrt(null);
			infoSESMNG.setReSchKbn(null);
		}
		infoSESMNG.setStrDrcKbn(infoFILEMNG.getStrDrcKbn());
		infoSESMNG.setGmId(infoFILEMNG.getGmId());
		infoSESMNG.setGmYmd(null);
		infoSESMNG.setSmNo(null);
		infoSESMNG.setShGmKbn(infoFILEMNG.getShGmKbn());
		infoSESMNG.setFlKbn(infoFILEMNG.getFlKbn());
		infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
		// This local refers to the same object as the field.
		FdiFileMngInfo infoFILEMNG = this.infoFILEMNG;
		if ("HL".equals(infoFILEMNG.getFlKbn())) {
			infoSESMNG.setPhsFlNm("LOGICAL-MERGE");
		} else {
			infoSESMNG.setPhsFlNm(infoFILEMNG.getPhsFlNm());
		}
		infoSESMNG.setBCmFlSts("0");
		infoSESMNG.setPhsRecCnt(infoFILEMNG.getPhsRecCntByString());
		infoSESMNG.setDRecCnt(infoFILEMNG.getDRecCntByString());
		infoSESMNG.setPrtRecSum(infoFILEMNG.getPrtRecSumByString());
		infoSESMNG.setFlSize(infoFILEMNG.getFlSizeByString());
		infoSESMNG.setRsndKbn("R");
		infoSESMNG.setRetryLCnt((byte) 0);
		infoSESMNG.setRsndYmdhm(null);
		infoSESMNG.setEGrpId(infoTERM.getEGrpId());
		infoSESMNG.setComAoNm(Sys.getAOName().toString());
		infoSESMNG.setPrsSts("2");
		infoSESMNG.setComSts("4");
		infoSESMNG.setFlSts(infoFILEMNG.getFlSts());
		if ("ZGN".equals(infoFILE.getFlShPrt())) {
			infoSESMNG.setCmpKbn(infoFILE.getCmpKbn());
			if ("0".equals(infoFILE.getCycMngKbn())) {
				// ZGN Non-Cycle management file
				infoSESMNG.setZtPrtFlNm(infoFILE.getZtPrtFlNm());
			} else {
				// ZGN Cycle management file
				String cycNoByString = null;
				// Pads to at least two digits, so 7 becomes "07" and 12 stays "12".
				if (infoFILEMNG.getCycNo() < 10) {
					cycNoByString = "0" + String.valueOf(infoFILEMNG.getCycNo());
				} else {
					cycNoByString = String.valueOf(infoFILEMNG.getCycNo());
				}
				String ztPrtFlNm = infoFILE.getZtPrtFlNm()
						+ FSimpleConverter.getHexString(cycNoByString) + "F0F0";
				infoSESMNG.setZtPrtFlNm(ztPrtFlNm);
			}
		}
		if ("JCA".equals(infoFILE.getFlShPrt())) {
			infoSESMNG.setJcaCd(infoFILE.getJcaCd());
			// Both values fill the two-byte result field. JCA uses two spaces, and the others use
			// "00".
			infoSESMNG.setRslt("  ");// Result - 2Byte
		} else {
			infoSESMNG.setRslt("00");// Result - 2Byte
		}
		infoSESMNG.setComCnt("SR");// S/C control counter
		infoSESMNG.setRcdKbn(infoFILE.getFxVrKbn());// F/V record

		infoSESMNG.setTextLen(infoTERM.getBlockLenByString());
		infoSESMNG.setCmLTxtSum(infoFILEMNG.getCmLTxtSumByString());
		infoSESMNG.setSStrYmdhmsm(sysTime);
		infoSESMNG.setSEndYmdhmsm(sysTime);
		infoSESMNG.setCStrYmdhmsm(sysTime);
		infoSESMNG.setCEndYmdhmsm(sysTime);
		infoSESMNG.setEndCd("00");
		infoSESMNG.setEndCdDtl(null);
		// This copies the "R" set above, so both resend fields match.
		infoSESMNG.setBCmRsndKbn(infoSESMNG.getRsndKbn());

		// A return of 0 is reported by sessionCompleted as a duplicate row.
		return tableSESMNG.insert(infoSESMNG);
	}
}
