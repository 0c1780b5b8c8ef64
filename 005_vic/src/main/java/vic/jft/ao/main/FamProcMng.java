/*
 * Keeps the process-management table in step with file-transfer events. processBegin inserts a row
 * in status "12" when a send-finished request arrives. processEnd moves rows to "42" or "43" from
 * the transfer result, and statusUpdate turns a change kind into a status and writes it. cleanUp
 * deletes rows past their save stamp and sets "90" on rows whose files are gone. For file kinds
 * "HM" and "HL" the work fans out over the file's merge-table rows; other kinds use the file
 * record's own user info, split at its last dot into procId and subNo. Handlers return -1 when a
 * table call throws or processBegin's insert does not add exactly one row, and -2 on every other
 * path, including skips and success.
 */
package vic.jft.ao.main;

import java.util.ArrayList;
import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaProcMng;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTProcMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiJFTProcMngInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmProcCleanup;
import vic.jft.message.FmProcStatusChg;
import vic.jft.message.FmSFileEndReq;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * Handlers share one AO, whose commit and begin calls bound the transactions, and reach the
 * database only through the four table fields below.
 */
public class FamProcMng extends FamAOMainBase {

	/** FileManageTable object */
	private FdJFTFileMngTable fileMngTable = null;

	/** ProcessManageTable object */
	private FdJFTProcMngTable procMngTable = null;

	/** copy file management table object */
	private FdJFTHMrgTable hMrgTable = null;

	/** file name table object */
	private FdJFTNameTable nameTable = null;

	/**
	 * The mask naming the four tables is set before createTable runs. Each table is then cached
	 * from the AO in a field, once, for every handler to use.
	 */
	public FamProcMng(FaAOBase ao) {
		super(ao);
		this.setTableMask(FaAOBase.DB_NAME | FaAOBase.DB_FILEMNG | FaAOBase.DB_HMRG | FaAOBase.DB_PROCMNG);
		this.createTable();

		this.fileMngTable = (FdJFTFileMngTable) ao.getTable( FaAOBase.DB_FILEMNG );
		this.procMngTable  = (FdJFTProcMngTable) ao.getTable( FaAOBase.DB_PROCMNG );
		this.hMrgTable = (FdJFTHMrgTable) ao.getTable( FaAOBase.DB_HMRG );
		this.nameTable = (FdJFTNameTable) ao.getTable( FaAOBase.DB_NAME );

	}

	/**
	 * processBegin.<br>
	 * 【概要】<br>
	 * 送信完了通知（内部）を受信して起動される。<br>
	 * 【処理内容】<br>
	 * FileManageTableより情報を取得し、処理管理テーブルに登録する。<br>
	 * @param req FmSFileEndReq object
	 * @return 処理結果コード
	 */
	public int processBegin(FmSFileEndReq req) {

		// fao supplies the process id template and the before-save day count used for the new row.
		FaProcMng fao = (FaProcMng) this.getAO();
		FdiFileKeyInfo fki = req.getFileKeyInfo();

		TraceLog.println(TraceLog.DEBUG_1, "start processBegin. fileKey="+fki.toString(),this);
		
		String strTermId = fki.getTermId();
		String strUnyoId = fki.getUnyoId();
		String strRegYmd = fki.getRegYmd();
		int intLoadNo = fki.getLoadNo();
		int intSResult = req.getSResult();

		// Only send results 0 and -1 go on; any other result is logged and returns -2 with no row
		// written.
		if (intSResult != 0 && intSResult != -1) {
			TraceLog.println(TraceLog.DEBUG_1, "result is not sucess. fileKey=" + fki.toString(), this);
			return -2;
		}

        // The configured process id may hold placeholders such as ${termid} or ${seqno}.
        // replaceCopyFileName fills them from the request, so the key of the inserted row depends
        // on the file that finished.
        String procId = fao.getProcId();
		procId = this.replaceCopyFileName(procId, req);

		// The save stamp has hour precision, the same yyyyMMddHH form that cleanUp compares
		// against, shifted by getBfrSaveDays days.
		DateTimeObject saveDto = new DateTimeObject("yyyyMMddHH");
		saveDto.addDay(fao.getBfrSaveDays());

		int insCnt = 0;
		FdiFileMngInfo info = null;
		try {
			info = fileMngTable.selectByPk(fki);
		} catch ( JFTTableException e ) {
			StringBuffer msg = new StringBuffer();
			msg.append(fki.toString()).append(",");
			msg.append(procId);
			this.writeULog("JFTPR001E", msg.toString(), e);
			TraceLog.println(TraceLog.FATAL, "fileMngInfo selectByPk error. fileKey="+fki.toString(),this,e);
			return -1;
		}

		// A missing file record is only a warning, so the method returns -2 rather than -1.
		if (info == null) {
			StringBuffer msg = new StringBuffer();
			msg.append(fki.toString()).append(",");
			msg.append(procId);
			msg.append(",fileMngInfo is null.");
			this.writeULog("JFTPR001W", msg.toString());
			TraceLog.println(TraceLog.WARNER, "fileMngInfo is null. fileKey=" + fki.toString(), this);
			return -2;
		}

		FdiJFTProcMngInfo pinfo = new FdiJFTProcMngInfo();
		pinfo.setProcId(procId);
		// Every row inserted here gets sub number "1".
		pinfo.setSubNo("1");
		pinfo.setRecvtermId(strTermId);
		pinfo.setRecvunyoId(strUnyoId);
		String tmpEndYmdhms = info.getEndYmdhms();
		// The end time is cut to its first 12 characters for the Ymdhm field, so a 14-character
		// value ending in seconds loses its last two characters; null or shorter values pass
		// unchanged.
		if (tmpEndYmdhms != null && tmpEndYmdhms.length() > 12) {
			tmpEndYmdhms = tmpEndYmdhms.substring(0,12);
		}
		pinfo.setRecvYmdhm(tmpEndYmdhms);
		// Counts above 99999999, the largest eight-digit value, are refused with -2 before any
		// insert: 100000000 is rejected, 99999999 is kept.
		if (info.getDRecCnt() > 99999999) {
			TraceLog.println(TraceLog.WARNER, "Record count overflow error. fileKey=" + fki.toString(), this);
			return -2;
		}
		pinfo.setRecvrecSum(info.getDRecCnt());
		pinfo.setRecvSize(info.getFlSize());
		// "12" is the status this insert gives every new row; no other path in this class writes
		// it.
		pinfo.setStatus("12");
		pinfo.setSvYmdh(saveDto.getDateString());
		pinfo.setUpdDate(req.getCreateDateTime());
		pinfo.setUpdUser("JFT");

		try {
			insCnt = procMngTable.insert(pinfo);
		} catch (JFTTableException e) {
			StringBuffer msg = new StringBuffer();
			msg.append(procId).append(",1");
			this.writeULog("JFTPR020E", msg.toString(), e);
			TraceLog.println(TraceLog.FATAL, "procMngInfo insert error. fileKey=" + fki.toString(), this, e);
			return -1;
		}

		// Success means an insert count of exactly one and still returns -2, the same code as the
		// skip paths; any other count returns -1, as an exception does.
		if (insCnt == 1) {
			StringBuffer msg = new StringBuffer();
			msg.append(fki.toString()).append(",");
			msg.append(procId);
			this.writeULog("JFTPR001I", msg.toString());
			TraceLog.println(TraceLog.DEBUG_1, "finish processBegin. fileKey=" + fki.toString(), this);
			return -2;
		} else {
			StringBuffer msg = new StringBuffer();
			msg.append(procId).append(",1");
			msg.append(",procMngInfo insert error.");
			this.writeULog("JFTPR020E", msg.toString());
			TraceLog.println(TraceLog.WARNER, "procMngInfo insert error. fileKey=" + fki.toString(), this);
			return -1;
		}
	}

	/**
	 * processEnd.<br>
	 * 【概要】<br>
	 * 外部ファイル送信完了の結果をもとに、ProcessManageTableの情報を更新する。<br>
	 * 【処理内容】<br>
	 * FileManageTableに登録されている情報をもとに、ProcessManageTableの情報を更新する。(外部で1つも処理発生しない場合)<br>
	 * FileManageTable、及びHeaderMergeTableに登録されている情報をもとに、ProcessManageTableの情報を更新する。(外部処理発生する場合)<br>
	 * @param req FmHFileEndReq
	 * @return 処理結果コード
	 */
	public int processEnd(FmHFileEndReq req) {

		FaProcMng fao = (FaProcMng) this.getAO();
		FdiFileKeyInfo fki = req.getFileKeyInfo();

		TraceLog.println(TraceLog.DEBUG_1, "start processEnd. fileKey="+fki.toString(),this);

		int intHResult = req.getResult();

		// Result -2 is logged as a retry and ends here before any table is read or written.
		if (intHResult == -2) {
			this.writeDLog("JFTPR004I", fki.toString());
			TraceLog.println(TraceLog.DEBUG_1, "result is retry... fileKey=" + fki.toString(), this);
			return -2;
		}

		// Two save stamps are prepared: the after-save day count for result 0 (status "42") and
		// the before-save count for any other result (status "43").
		DateTimeObject saveDto = new DateTimeObject("yyyyMMddHH");
		saveDto.addDay(fao.getAftSaveDays());
		DateTimeObject saveDtoBf = new DateTimeObject("yyyyMMddHH");
		saveDtoBf.addDay(fao.getBfrSaveDays());

		FdiFileMngInfo info = null;
		try {
			info = fileMngTable.selectByPk(fki);

			// The read is repeated up to getDBMRetry more times while the record is null, sleeping
			// getDBMRetryInterval between tries; with a retry count of 3 there are at most four
			// reads. An interrupted sleep is ignored and the loop goes on.
			for (int i=0; i<fao.getDBMRetry(); i++) {
				if (info != null) {
					break;
				}
				try {
					Thread.sleep(fao.getDBMRetryInterval());
				} catch (InterruptedException e) {
				}
				info = fileMngTable.selectByPk(fki);
			}

		} catch ( JFTTableException e ) {
			this.writeULog("JFTPR002E", fki.toString(), e);
			TraceLog.println(TraceLog.FATAL, "fileMngInfo selectByPk error. fileKey="+fki.toString(),this,e);
			return -1;
		}

		if (info == null) {
			StringBuffer msg = new StringBuffer();
			msg.append(fki.toString());
			msg.append(",fileMngInfo is null.");
			this.writeULog("JFTPR002W", msg.toString());
			TraceLog.println(TraceLog.WARNER, "fileMngInfo is null. fileKey=" + fki.toString(), this);
			return -2;
		}

		String flKbn = info.getFlKbn();

		// Kinds "HM" and "HL" update one process row per merge-table row of this file; any other
		// kind updates the single row named by the file record's user info.
		if ("HM".equals(flKbn) || "HL".equals(flKbn)) {

			Vector vHMInfo = null;
			try {
				vHMInfo = hMrgTable.selectAllByFileKeyInfo(fki);
			} catch ( JFTTableException e ) {
				StringBuffer msg = new StringBuffer();
				msg.append(fki.toString());
				this.writeULog("JFTPR002E", msg.toString(), e);
				TraceLog.println(TraceLog.FATAL, "hMrgInfo selectAllBkFileKeyInfo error. fileKey="+fki.toString(),this,e);
				return -1;
			}

			// A null merge list ends with -2 here; an empty list runs the loop zero times and
			// reaches the final -2.
			if (vHMInfo == null) {
				TraceLog.println(TraceLog.DEBUG_1, "hMrgInfo is null. fileKey=" + fki.toString(), this);
				return -2;
			}

			for (int i=0; i<vHMInfo.size(); i++) {
				FdiHMrgInfo hmInfo = (FdiHMrgInfo) vHMInfo.get(i);
				FdiFileKeyInfo mrgFki = hmInfo.getMrgFileKeyInfo();

				FdiJFTProcMngInfo pinfo = new FdiJFTProcMngInfo();

				// A merge row without user info is skipped so the remaining rows are still
				// updated.
				String userInfo = hmInfo.getUsrInfo();
                if (userInfo == null || userInfo.length() == 0) {
                    TraceLog.println(TraceLog.DEBUG_1, "userInfo is null. fileKey=" + mrgFki.toString(), this);
                    this.writeDLog("JFTPR003I", mrgFki.toString());
                    continue;
                }

				// User info is split at its last dot, so "P01.2" gives procId "P01" and subNo "2".
				// With no dot, or a dot only at index 0, pos becomes 0: procId is then empty and
				// subNo starts at the second character.
				int pos = userInfo.lastIndexOf(".");
				pos = (pos>0 ? pos : 0);
				String strProcId = userInfo.substring(0, pos);
				String strSubNo = userInfo.substring(pos + 1);

				pinfo.setProcId(strProcId);
				pinfo.setSubNo(strSubNo);
				// Result 0 gives status "42" with the after-save stamp; every other result except
				// -2, which returned earlier, gives "43" with the before-save stamp.
				if (intHResult == 0) {
					pinfo.setStatus("42");
					pinfo.setSvYmdh(saveDto.getDateString());
				} else {
					pinfo.setStatus("43");
					pinfo.setSvYmdh(saveDtoBf.getDateString());
				}
				// The merge row's own end time is used first, and the file record's end time when
				// it is null or empty. For any non-zero result the send time is then cleared, so
				// only "42" rows carry a send time.
				String tmpEndYmdhms = hmInfo.getEndYmdhms();
				if (tmpEndYmdhms == null || tmpEndYmdhms.length() == 0) {
					tmpEndYmdhms = info.getEndYmdhms();
				}
				if (intHResult != 0 && tmpEndYmdhms != null) {
					tmpEndYmdhms = null;
				}
				if (tmpEndYmdhms != null && tmpEndYmdhms.length() > 12) {
					tmpEndYmdhms = tmpEndYmdhms.substring(0, 12);
				}
				pinfo.setSendYmdhm(tmpEndYmdhms);
				pinfo.setUpdDate(req.getCreateDateTime());
				pinfo.setUpdUser("JFT");

				int cnt = 0;
				try {
					// updateEndReq targets the row by procId and subNo. An exception ends the
					// whole method with -1, while a count other than one is only logged and the
					// loop moves on.
					cnt = procMngTable.updateEndReq(pinfo);
				} catch (JFTTableException e) {
					StringBuffer msg = new StringBuffer();
					msg.append(strProcId).append(",").append(strSubNo);
					this.writeULog("JFTPR021E", msg.toString(), e);
					TraceLog.println(TraceLog.FATAL, "procMngInfo updateEndReq error. fileKey=" + mrgFki.toString(), this, e);
					return -1;
				}
				if (cnt != 1) {
					StringBuffer msg = new StringBuffer();
					msg.append(fki.toString());
					msg.append(",procMngInfo is not found.");
					this.writeULog("JFTPR002W", msg.toString());
					TraceLog.println(TraceLog.DEBUG_1, "procMngInfo is not found. procid=" + strProcId + " subno=" + strSubNo, this);
				} else {
					StringBuffer msg = new StringBuffer();
					msg.append(fki.toString()).append(",");
					msg.append(strProcId);
					msg.append("," + strSubNo);
					this.writeULog("JFTPR002I", msg.toString());
				}
			}
		} else {

			// Same steps as the loop for a single row, but missing user info ends the method with
			// -2 instead of skipping, and the end time comes only from the file record.
			String userInfo = info.getUsrInfo();

			if (userInfo == null || userInfo.length() == 0) {
				this.writeDLog("JFTPR003I", fki.toString());
				TraceLog.println(TraceLog.DEBUG_1, "userInfo is null. fileKey=" + fki.toString(), this);
				return -2;
			}

			int pos = userInfo.lastIndexOf(".");
			pos = (pos>0 ? pos : 0);
			String strProcId = userInfo.substring(0, pos);
			String strSubNo = userInfo.substring(pos + 1);

			FdiJFTProcMngInfo pinfo = new FdiJFTProcMngInfo();
			pinfo.setProcId(strProcId);
			pinfo.setSubNo(strSubNo);
			if (intHResult == 0) {
				pinfo.setStatus("42");
				pinfo.setSvYmdh(saveDto.getDateString());
			} else {
				pinfo.setStatus("43");
				pinfo.setSvYmdh(saveDtoBf.getDateString());
			}
			String tmpEndYmdhms = info.getEndYmdhms();
			if (intHResult != 0 && tmpEndYmdhms != null) {
				tmpEndYmdhms = null;
			}
			if (tmpEndYmdhms != null && tmpEndYmdhms.length() > 12) {
				tmpEndYmdhms = tmpEndYmdhms.substring(0,12);
			}
			pinfo.setSendYmdhm(tmpEndYmdhms);
			pinfo.setUpdDate(req.getCreateDateTime());
			pinfo.setUpdUser("JFT");

			int cnt = 0;
			try {
				cnt = procMngTable.updateEndReq(pinfo);
			} catch (JFTTableException e) {
				StringBuffer msg = new StringBuffer();
				msg.append(strProcId).append(",").append(strSubNo);
				this.writeULog("JFTPR021E", msg.toString(), e);
				TraceLog.println(TraceLog.FATAL, "procMngTable updateEndReq error. fileKey=" + fki.toString(), this, e);
				return -1;
			}

			if (cnt != 1) {
				StringBuffer msg = new StringBuffer();
				msg.append(fki.toString());
				msg.append(",procMngInfo is not found.");
				this.writeULog("JFTPR002W", msg.toString());
				TraceLog.println(TraceLog.WARNER, "procMngInfo is not found. procid=" + strProcId + " subno=" + strSubNo, this);
			} else {
				StringBuffer msg = new StringBuffer();
				msg.append(fki.toString()).append(",");
				msg.append(strProcId);
				msg.append("," + strSubNo);
				this.writeULog("JFTPR002I", msg.toString());
			}
		}

		TraceLog.println(TraceLog.DEBUG_1, "finish processEnd. fileKey="+fki.toString(), this );

		return -2;
	}

	/**
	 * statusUpdate.<br>
	 * 【概要】<br>
	 * ステータス変更通知を受信し、処理管理テーブルの更新を行う。<br>
	 * 【処理内容】<br>
	 * FileManageTable、及びHeaderMergeTableに登録されている情報をもとに、ProcessManageTableの情報を更新する。<br>
	 * @param req FmProcStatusChg object
	 * @return 処理結果コード
	 */
	public int statusUpdate(FmProcStatusChg req) {

		// Reads the file record for the message's key and dispatches on its kind. Each helper
		// works the status out again through getStatus.
		FdiFileKeyInfo fki = req.getFileKeyInfo();

		TraceLog.println(TraceLog.DEBUG_1, "start statusUpdate. fileKey=" + fki.toString(), this);

		int chgKbn = req.getChgKbn();
		String strStatus = this.getStatus(chgKbn);

		FdiFileMngInfo info = null;
		try {
			info = fileMngTable.selectByPk(fki);
		} catch ( JFTTableException e ) {
			this.writeULog("JFTPR003E", fki.toString(), e);
			TraceLog.println(TraceLog.FATAL, "fileMngInfo selectByPk error. fileKey="+fki.toString(),this,e);
			return -1;
		}

		if (info == null) {
			StringBuffer msg = new StringBuffer();
			msg.append(fki.toString());
			msg.append(",fileMngInfo is null.");
			this.writeULog("JFTPR003W", msg.toString());
			TraceLog.println(TraceLog.WARNER, "fileMngInfo is null. fileKey=" + fki.toString(), this);
			return -2;
		}

		String flKbn = info.getFlKbn();

		if ("HM".equals(flKbn) || "HL".equals(flKbn)) {
			// The helper's return code passes straight through to the caller.
			return this.statusChgForPossible(req, info);
		} else {
			return this.statusChgForNotPossible(req, info);
		}
	}

	/**
	 * cleanup.<br>
	 * 【概要】<br>
	 * パージ業務時に発行する。<br>
	 * 【処理内容】<br>
	 * (1)AO(プロセス管理処理)のパージの場合、保存年月日がシステム日付を過ぎたレコードを削除する。<br>
	 * (2)コミット数分進むごとにコミットを行う。 <br>
	 * (3)対象ステータスの処理管理レコードを取得する。<br>
	 * ・GMIDが指定されている場合、そのGMIDに属するものをすべて処理し、<br>
	 * 　指定されていない場合、すべてに対して処理する。<br>
	 * (4)ProcId.SubNoに対応するファイル管理レコードが一件も無ければ、ステータスをクリアに更新する。<br>
	 * @param req FmProcCleanup object
	 * @return 処理結果コード
	 */
	public int cleanUp(FmProcCleanup req) {

		FaProcMng fao = (FaProcMng) this.getAO();

		String strGmId = req.getGmId();

		int recCnt = 0;
		boolean isCleanAO = req.isCleanupAO();
		// intCommitCnt sets how many changed rows share one transaction in both phases below.
		int intCommitCnt = fao.getCommitCount();

		TraceLog.println(TraceLog.DEBUG_1, "start cleanup. gmid=" + strGmId, this);

		this.writeULog("JFTPR031I", strGmId);

		// Phase one runs only when the request asks for AO cleanup. Rows are selected against the
		// current yyyyMMddHH time and deleted one at a time.
		if (isCleanAO) {

			Vector vPmi = null;
			try {
				vPmi = procMngTable.selectBySvymdhm(DateTimeObject.getCurrentString("yyyyMMddHH"));
			} catch ( JFTTableException e ) {
				this.writeULog("JFTPR031E", strGmId, e);
				TraceLog.println(TraceLog.FATAL, "procMngInfo selectBySvymdhm error. gmid=" + strGmId, this, e);
				return -1;
			}

			if (vPmi != null) {
				for (int i=0; i<vPmi.size(); i++) {
					FdiJFTProcMngInfo pmi = (FdiJFTProcMngInfo) vPmi.get(i);

					int cnt = 0;
					try {
						cnt = procMngTable.deleteBySvymdhm(pmi);
					} catch ( JFTTableException e ) {
						this.writeULog("JFTPR031E", strGmId, e);
						TraceLog.println(TraceLog.FATAL, "procMngInfo deleteBySvymdhm error.", this, e);
						return -1;
					}
					// Only rows actually deleted count toward the batch. With a commit count of
					// 100 and 250 deletions, commits follow the 100th and 200th, and the check
					// after the loop commits the last 50. Each commit is followed by begin so
					// later work runs in a new transaction.
					if (cnt == 1) {
						recCnt++;
						if (recCnt % intCommitCnt == 0) {
							fao.commit();
							fao.begin();
							recCnt = 0;
						}
					}
				}
				if (recCnt != 0) {
					fao.commit();
					fao.begin();
				}
			}
		}

		// These are the statuses getStatus yields for change kinds CHGKBN_WAIT to CHGKBN_SENDWAIT
		// and CHGKBN_SENDFAIL. Rows in "12", "42" or "90" are never cleared here.
		ArrayList stsList = new ArrayList();
		stsList.add("31");
		stsList.add("33");
		stsList.add("40");
		stsList.add("41");
		stsList.add("43");

		Vector vPmi = null;
		// With a GM id, candidate rows are gathered for every name-table id in that group and
		// merged into one list; without one, all rows in the listed statuses are taken at once by
		// passing null as the id. vPmi stays null only when every lookup returned null.
		if (strGmId != null) {
			Vector vNi = null;
			try {
				vNi = nameTable.selectAllByGmId(strGmId);
			} catch ( JFTTableException e ) {
				this.writeULog("JFTPR031E", strGmId, e);
				TraceLog.println(TraceLog.FATAL, "nameInfo selectAllByGmId error. gmid="+strGmId,this,e);
				return -1;
			}

			if (vNi != null) {
				for (int i=0; i<vNi.size(); i++) {
					FdiNameInfo tmpNi = (FdiNameInfo) vNi.get(i);

					Vector tmpPmi = null;
					try {
						tmpPmi = procMngTable.selectAllByStatusPlus(stsList, tmpNi.getId());
					} catch ( JFTTableException e ) {
						this.writeULog("JFTPR031E", strGmId, e);
						TraceLog.println(TraceLog.FATAL, "procMngInfo selectAllByStatusPlus error.", this, e);
						return -1;
					}

					if (tmpPmi != null) {
						if (vPmi == null) {
							vPmi = new Vector();
						}
						vPmi.addAll(tmpPmi);
					}
				}
			}
		} else {
			Vector vFni = null;
			try {
				vFni = procMngTable.selectAllByStatusPlus(stsList, null);
			} catch ( JFTTableException e ) {
				this.writeULog("JFTPR031E", strGmId, e);
				TraceLog.println(TraceLog.FATAL, "procMngInfo selectAllByStatusPlus error.", this, e);
				return -1;
			}

			if (vFni != null) {
				if (vPmi == null) {
					vPmi = new Vector();
				}
				vPmi.addAll(vFni);
			}
		}

		// No candidate rows means nothing to clear; the finish message is still logged and -2
		// returned.
		if (vPmi == null) {
			this.writeULog("JFTPR032I", strGmId);
			TraceLog.println(TraceLog.DEBUG_1, "finish cleanup. gmid=" + strGmId, this);
			return -2;
		}

		recCnt = 0;
		for (int i=0; i<vPmi.size(); i++) {
			FdiJFTProcMngInfo fni = (FdiJFTProcMngInfo)vPmi.get(i);

			String strProcId = fni.getProcId();
			String strSubNo = fni.getSubNo();

			// Rows are tied to files by user info of the form procId.subNo, the same form the
			// other handlers split at the last dot.
			StringBuffer tmpUsrInfo = new StringBuffer();
			tmpUsrInfo.append(strProcId).append(".").append(strSubNo);

			Vector vHmi =  null;
			try {
				vHmi = hMrgTable.selectAllByUsrInfo(tmpUsrInfo.toString());
			} catch ( JFTTableException e ) {
				this.writeULog("JFTPR031E", strGmId, e);
				TraceLog.println(TraceLog.FATAL, "hMrgInfo selectAllByUsrInfo error. userInfo="+tmpUsrInfo.toString(),this,e);
				return -1;
			}

			// When merge rows point at this process, the row is kept as soon as any of their
			// source files still has a file record found by selectByPkPlus with "1". Only when the
			// last merge row also finds none is the row set to "90".
			if (vHmi != null) {
				for (int j=0; j<vHmi.size(); j++) {
    				FdiHMrgInfo tmpHmi = (FdiHMrgInfo) vHmi.get(j);

					FdiFileKeyInfo tmpFki = tmpHmi.getFileKeyInfo();

					FdiFileMngInfo info = null;
					try {
						info = fileMngTable.selectByPkPlus(tmpFki, "1");
					} catch ( JFTTableException e ) {
						this.writeULog("JFTPR031E", strGmId, e);
						TraceLog.println(TraceLog.FATAL, "fileMngInfo selectByPkPlus error. fileKey="+tmpFki.toString(),this,e);
						return -1;
					}

					if (info != null) {
						break;
					}

					// Reaching the last index means every earlier merge row also found no record,
					// since a hit breaks out of the loop.
					if (j >= vHmi.size()-1) {
                        FdiJFTProcMngInfo pinfo = new FdiJFTProcMngInfo();
						pinfo.setProcId(strProcId);
						pinfo.setSubNo(strSubNo);
                        pinfo.setStatus("90");
                        pinfo.setUpdDate(DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
                        pinfo.setUpdUser("JFT");

						int cntin = 0;
                        try {
                            cntin = procMngTable.updateClear(pinfo);
                        } catch ( JFTTableException e ) {
    						this.writeULog("JFTPR031E", strGmId, e);
    						TraceLog.println(TraceLog.FATAL, "procMngInfo updateClear error. procid="+strProcId+" subno="+strSubNo,this,e);
    						return -1;
                        }

                        // A clear count other than one is logged and skipped and does not count
                        // toward the commit batch.
                        if (cntin != 1) {
        					StringBuffer msg = new StringBuffer();
        					msg.append(strGmId);
        					msg.append(",procMngInfo is not found.");
        					this.writeULog("JFTPR031E", msg.toString());
        					TraceLog.println(TraceLog.WARNER, "procMngInfo is not found. procid=" + strProcId + " subno=" + strSubNo, this);
        					continue;
                        } else {
						    recCnt++;
						    // recCnt was just incremented, so each intCommitCnt successful clears
						    // commit the transaction and open a new one.
						    if (recCnt != 0 && recCnt % intCommitCnt == 0) {
						    	fao.commit();
						    	fao.begin();
						    	recCnt = 0;
						    }
                        }
					}
				}
			} else {

				// Without merge rows the file table is searched directly by the same user info
				// with "1".
				Vector vFmi = null;
				try {
					vFmi = fileMngTable.selectAllByUsrInfoPlus(tmpUsrInfo.toString(), "1");
				} catch ( JFTTableException e ) {
					this.writeULog("JFTPR031E", strGmId, e);
					TraceLog.println(TraceLog.FATAL, "fileMngInfo selectAllByUserInfoPlus error. userInfo="+tmpUsrInfo.toString(),this,e);
					return -1;
				}

				if (vFmi != null) {	// <- 一件でも保存先にヒットするレコードが存在すればランナーに戻す。
					continue;
				}

				FdiJFTProcMngInfo pinfo = new FdiJFTProcMngInfo();
				pinfo.setProcId(strProcId);
				pinfo.setSubNo(strSubNo);
                pinfo.setStatus("90");
                pinfo.setUpdDate(DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS"));
                pinfo.setUpdUser("JFT");

                int cntin = 0;
                try {
                	// 更新実行
                    cntin = procMngTable.updateClear(pinfo);
                } catch ( JFTTableException e ) {
					this.writeULog("JFTPR031E", strGmId, e);
					TraceLog.println(TraceLog.FATAL, "procMngInfo updateClear error. procid="+strProcId+" subno="+strSubNo,this,e);
					return -1;
                }

                if (cntin != 1) {
					TraceLog.println(TraceLog.DEBUG_1, "procMngInfo is not found. procid="+ strProcId + " subno=" + strSubNo, this);
					continue;
                } else {
					recCnt++;
					if (recCnt != 0 && recCnt % intCommitCnt == 0) {
						fao.commit();
						fao.begin();
						recCnt = 0;
					}
                }
			}
			// This check sits inside the outer loop, so a pending clear is committed before the
			// next process row is examined. Each row clears at most once, so recCnt is at most one
			// at this point.
			if (recCnt != 0) {
				fao.commit();
				fao.begin();
			}
		}

		this.writeULog("JFTPR032I", strGmId);
		TraceLog.println(TraceLog.DEBUG_1, "finish cleanup. gmid=" + strGmId, this);

		return -2;
	}

	/**
	 * statusChangeForNotPossible.<br>
	 * 【概要】<br>
	 * 当該ファイルが通常ファイルの場合の処理<br>
	 * @param req FmProcStatusChg object
	 * @param info FdiFileMngInfo object
	 */
	private int statusChgForNotPossible(FmProcStatusChg req, FdiFileMngInfo info) {

		// Handles file kinds other than "HM" and "HL"; the file record's user info names the one
		// process row to change.
		String userInfo = info.getUsrInfo();
		FdiFileKeyInfo fki = info.getFileKeyInfo();

        if (userInfo == null || userInfo.length() == 0) {
			this.writeDLog("JFTPR003I", fki.toString());
        	TraceLog.println(TraceLog.DEBUG_1, "userInfo is null. fileKey=" + fki.toString(), this);
            return -2;
        }

		int pos = userInfo.lastIndexOf(".");
		pos = (pos>0 ? pos : 0);
		String strProcId = userInfo.substring(0, pos);
		String strSubNo = userInfo.substring(pos + 1);

        FdiJFTProcMngInfo pinfo = null;
        // Unless the force flag is set, the row is read with selectByPk4Update and the message is
        // dropped when the row is missing or its update stamp is not older than the message's.
        // Both stamps are compared as long numbers, so a row stamped 1500 rejects messages stamped
        // 1500 or 1400 and accepts 1600.
        if (! req.getForceFlg()) {

        	try {
        		pinfo = procMngTable.selectByPk4Update(strProcId, strSubNo);
            } catch ( JFTTableException e ) {
            	TraceLog.println(TraceLog.FATAL, "procMngInfo selectBk4Update error. fileKey="+fki.toString(),this,e);
    			StringBuffer msg = new StringBuffer();
    			msg.append(strProcId).append(",").append(strSubNo);
    			this.writeULog("JFTPR021E", msg.toString(), e);
            	return -1;
            }

            if (pinfo == null || (Long.parseLong(pinfo.getUpdDate()) >= Long.parseLong(req.getUpdateDateTime()))) {
            	TraceLog.println(TraceLog.WARNER, "msgdate is faster than upddate."+fki.toString(), this);
				StringBuffer msg = new StringBuffer();
				msg.append(fki.toString());
				msg.append(",msgdate is faster than upddate.");
				this.writeDLog("JFTPR003W", msg.toString());
				return -2;
            }
        }

		// Every change kind gets the before-save stamp here, unlike processEnd, which uses the
		// after-save count for result 0.
		FaProcMng fao = (FaProcMng) this.getAO();
		DateTimeObject saveDto = new DateTimeObject("yyyyMMddHH");
		saveDto.addDay(fao.getBfrSaveDays());

		pinfo = new FdiJFTProcMngInfo();
		pinfo.setProcId(strProcId);
		pinfo.setSubNo(strSubNo);
		pinfo.setStatus(this.getStatus(req.getChgKbn()));
		// Send count, size, terminal id and operation id all come from this file's own record.
		pinfo.setSendrecSum(info.getDRecCnt());
		pinfo.setSendSize(info.getFlSize());
		pinfo.setSendtermId(info.getTermId());
		pinfo.setSendunyoId(info.getUnyoId());
		pinfo.setSvYmdh(saveDto.getDateString());
        pinfo.setUpdDate(req.getUpdateDateTime());
        pinfo.setUpdUser("JFT");

        int updCnt = 0;
        try {
            // The four kinds below go through updateSendYmdhmPlus with the send time cleared. Other
            // kinds use the plain update, though both carry counts and size.
            if (req.getChgKbn() == FmProcStatusChg.CHGKBN_WAIT || 
            		req.getChgKbn() == FmProcStatusChg.CHGKBN_SENDREADY ||
            		req.getChgKbn() == FmProcStatusChg.CHGKBN_SENDREDAYFAIL ||
            		req.getChgKbn() == FmProcStatusChg.CHGKBN_SENDWAIT) {
        		pinfo.setSendYmdhm(null);
        		// getStrYmdhm can throw, so it is called inside the try, and its exception takes
        		// the same -1 path as the update.
        		pinfo.setSendstrYmdhm(this.getStrYmdhm(fki));
    			updCnt = procMngTable.updateSendYmdhmPlus(pinfo);
            } else {
        		pinfo.setSendstrYmdhm(this.getStrYmdhm(fki));
            	updCnt = procMngTable.update(pinfo);
            }
        } catch ( JFTTableException e ) {
        	TraceLog.println(TraceLog.FATAL, "procMngInfo update error. fileKey="+fki.toString(),this,e);
			StringBuffer msg = new StringBuffer();
			msg.append(strProcId).append(",").append(strSubNo);
			this.writeULog("JFTPR021E", msg.toString(), e);
        	return -1;
        }

		// A count other than one only logs a warning; the method still returns -2.
		if (updCnt != 1) {
			StringBuffer msg = new StringBuffer();
			msg.append(fki.toString());
			msg.append(",procMngInfo is not found.");
			this.writeULog("JFTPR003W", msg.toString());
			TraceLog.println(TraceLog.WARNER, "procMngInfo is not found. fileKey="+fki.toString(), this);
		}
		TraceLog.println(TraceLog.DEBUG_1, "finish statusUpdate. fileKey=" + fki.toString(), this);
        return -2;
    }

	/**
	 * statusChgForPossible.<br>
	 * 【概要】<br>
	 * 当該ファイルが回収ファイルの場合の処理<br>
	 * @param req FmProcStatusChg object
	 * @param info FdiFileMngInfo object
	 */
	private int statusChgForPossible(FmProcStatusChg req, FdiFileMngInfo info) {

		Vector vHMInfo = null;

		FdiFileKeyInfo fki = info.getFileKeyInfo();

		try {
			vHMInfo = hMrgTable.selectAllByFileKeyInfo(fki);
		} catch ( JFTTableException e ) {
			TraceLog.println(TraceLog.FATAL, "hMrgInfo selectAllBkFileKeyInfo error. fileKey=" + fki.toString(), this, e);
			this.writeULog("JFTPR003E", fki.toString(), e);
			return -1;
		}

		// A null merge list is a warning and ends with -2 before any row is changed.
		if (vHMInfo == null) {
			TraceLog.println(TraceLog.WARNER, "hMrgInfo is null. fileKey=" + fki.toString(), this);
			return -2;
		}

        int rtnCode = 0;
        // The four kinds below take counts and size from each merged file's own file record. Other
        // kinds use only the merge rows' user info and keys.
        if (req.getChgKbn() == FmProcStatusChg.CHGKBN_WAIT || 
        		req.getChgKbn() == FmProcStatusChg.CHGKBN_SENDREADY ||
        		req.getChgKbn() == FmProcStatusChg.CHGKBN_SENDREDAYFAIL ||
        		req.getChgKbn() == FmProcStatusChg.CHGKBN_SENDWAIT) {
        	// Both helpers loop over the same merge rows and return -1 on the first table
        	// exception or -2 after the last row.
        	rtnCode = this.updateProcessFromFileMngInfo(req, vHMInfo);
        } else {
        	rtnCode = this.updateProcessFromHMrgInfo(req, vHMInfo);
        }

		TraceLog.println(TraceLog.DEBUG_1, "finish statusUpdate. fileKey=" + fki.toString(), this);

        return rtnCode;
	}

	/**
	 * statusChgForPossible：utility(update process from FileMngInfo)<br>
	 * 【概要】<br>
	 * 変更区分が1～4の場合の更新<br>
	 * @param req FmProcStatusChg object
	 * @param vHMInfo Vector object
	 */
	private int updateProcessFromFileMngInfo(FmProcStatusChg req, Vector vHMInfo ) {

		// For each merge row, the merged file's own key is used to read its file record and as the
		// send terminal and operation ids.
		FaProcMng fao = (FaProcMng) this.getAO();
		DateTimeObject saveDto = new DateTimeObject("yyyyMMddHH");
		saveDto.addDay(fao.getBfrSaveDays());

		for (int i=0; i<vHMInfo.size(); i++) {
    		FdiHMrgInfo tmpHmi = (FdiHMrgInfo) vHMInfo.get(i);

    		FdiFileKeyInfo fki = tmpHmi.getMrgFileKeyInfo();

    		FdiFileMngInfo tmpInfo = null;
    		try {
    			tmpInfo = fileMngTable.selectByPk(fki);
    		} catch ( JFTTableException e ) {
    			TraceLog.println(TraceLog.FATAL, "fileMngInfo selectByPk error. fileKey="+fki.toString(), this, e);
    			this.writeULog("JFTPR003E", fki.toString(), e);
    			return -1;
    		}

    		// Unlike updateProcessFromHMrgInfo, which uses the merge row's user info, this reads
    		// it from the merged file's record. Rows lacking it are skipped.
    		String userInfo = tmpInfo.getUsrInfo();
            if (userInfo == null || userInfo.length() == 0) {
            	this.writeDLog("JFTPR003I", fki.toString());
            	TraceLog.println(TraceLog.DEBUG_1, "userInfo is null. fileKey=" + fki.toString(), this);
                continue;
            }

    		int pos = userInfo.lastIndexOf(".");
    		pos = (pos>0 ? pos : 0);
    		String strProcId = userInfo.substring(0, pos);
    		String strSubNo = userInfo.substring(pos + 1);

            FdiJFTProcMngInfo pinfo = null;
            if (! req.getForceFlg()) {

            	try {
            		pinfo = procMngTable.selectByPk4Update(strProcId, strSubNo);
                } catch ( JFTTableException e ) {
        			this.writeULog("JFTPR003E", fki.toString(), e);
                	TraceLog.println(TraceLog.FATAL, "procMngInfo selectBk4Update error. fileKey="+fki.toString(),this,e);
                	return -1;
                }

                // A stale or missing row skips only this merge row, logged at information level,
                // instead of ending the method as the single-file path does.
                if (pinfo == null || (Long.parseLong(pinfo.getUpdDate()) >= Long.parseLong(req.getUpdateDateTime()))) {
                	TraceLog.println(TraceLog.INFORMATION, "msgdate is faster than upddate."+fki.toString(), this);
                    continue;
                }
            }

    		pinfo = new FdiJFTProcMngInfo();
    		pinfo.setProcId(strProcId);
    		pinfo.setSubNo(strSubNo);
            pinfo.setStatus(this.getStatus(req.getChgKbn()));
            pinfo.setSendtermId(fki.getTermId());
            pinfo.setSendunyoId(fki.getUnyoId());
    		pinfo.setSendrecSum(tmpInfo.getDRecCnt());
    		pinfo.setSendSize(tmpInfo.getFlSize());
    		// The send time is cleared for these change kinds and the row goes through
    		// updateSendYmdhmPlus, matching the single-file path.
    		pinfo.setSendYmdhm(null);
    		pinfo.setSvYmdh(saveDto.getDateString());
            pinfo.setUpdDate(req.getUpdateDateTime());
            pinfo.setUpdUser("JFT");

            int updCnt = 0;
            try {
        		pinfo.setSendstrYmdhm(this.getStrYmdhm(fki));
    			updCnt = procMngTable.updateSendYmdhmPlus(pinfo);
            } catch ( JFTTableException e ) {
            	TraceLog.println(TraceLog.FATAL, "procMngInfo update error. fileKey="+fki.toString(), this, e);
				StringBuffer msg = new StringBuffer();
				msg.append(strProcId).append(",").append(strSubNo);
				this.writeULog("JFTPR021E", msg.toString(), e);
            	return -1;
            }

    		// A count other than one is logged and the loop continues with the next merge row.
    		if (updCnt != 1) {
    			StringBuffer msg = new StringBuffer();
    			msg.append(fki.toString());
    			msg.append(",procMngInfo is not found.");
    			this.writeULog("JFTPR002W", msg.toString());
    			TraceLog.println(TraceLog.WARNER, "procMngInfo is not found. procid="+ strProcId + " subno=" + strSubNo, this);
    		}
		}
        return -2;
    }

	/**
	 * statusChgForPossible：utility(update process from HMrgInfo)<br>
	 * 【概要】<br>
	 * 変更区分が1～4以外の場合の更新<br>
	 * @param req FmProcStatusChg object
	 * @param vHMInfo Vector object
	 */
	private int updateProcessFromHMrgInfo(FmProcStatusChg req, Vector vHMInfo) {

		// Only status, send ids, the start time and the update fields are set for update; counts,
		// size, send time and save stamp are left unset on the row passed in.
		for (int i=0; i<vHMInfo.size(); i++) {
    		FdiHMrgInfo tmpHmi = (FdiHMrgInfo) vHMInfo.get(i);

    		FdiFileKeyInfo fki = tmpHmi.getMrgFileKeyInfo();

    		String userInfo = tmpHmi.getUsrInfo();
            if (userInfo == null || userInfo.length() == 0) {
				this.writeDLog("JFTPR003I", fki.toString());
            	TraceLog.println(TraceLog.DEBUG_1, "userInfo is null. fileKey=" + fki.toString(), this);
                continue;
            }

    		int pos = userInfo.lastIndexOf(".");
    		pos = (pos>0 ? pos : 0);
    		String strProcId = userInfo.substring(0, pos);
    		String strSubNo = userInfo.substring(pos + 1);

            FdiJFTProcMngInfo pinfo = null;
            if (! req.getForceFlg()) {

            	try {
            		pinfo = procMngTable.selectByPk4Update(strProcId, strSubNo);
                } catch ( JFTTableException e ) {
                	TraceLog.println(TraceLog.FATAL, "procMngInfo selectBk4Update error. fileKey="+fki.toString(),this,e);
        			StringBuffer msg = new StringBuffer();
        			msg.append(strProcId).append(",").append(strSubNo);
        			this.writeULog("JFTPR021E", msg.toString(), e);
                	return -1;
                }

                if (pinfo == null || (Long.parseLong(pinfo.getUpdDate()) >= Long.parseLong(req.getUpdateDateTime()))) {
                	TraceLog.println(TraceLog.INFORMATION, "msgdate is faster than upddate."+fki.toString(), this);
                    continue;
                }
            }

    		pinfo = new FdiJFTProcMngInfo();
    		pinfo.setProcId(strProcId);
    		pinfo.setSubNo(strSubNo);
            pinfo.setStatus(this.getStatus(req.getChgKbn()));
            pinfo.setSendtermId(fki.getTermId());
            pinfo.setSendunyoId(fki.getUnyoId());
            pinfo.setUpdDate(req.getUpdateDateTime());
            pinfo.setUpdUser("JFT");

            int updCnt = 0;
            try {
        		pinfo.setSendstrYmdhm(this.getStrYmdhm(fki));
            	updCnt = procMngTable.update(pinfo);
            } catch ( JFTTableException e ) {
            	TraceLog.println(TraceLog.FATAL, "procMngInfo update error. fileKey="+fki.toString(), this, e);
				StringBuffer msg = new StringBuffer();
				msg.append(strProcId).append(",").append(strSubNo);
				this.writeULog("JFTPR021E", msg.toString(), e);
            	return -1;
            }

    		if (updCnt != 1) {
    			StringBuffer msg = new StringBuffer();
    			msg.append(fki.toString());
    			msg.append(",procMngInfo is not found.");
    			this.writeULog("JFTPR002W", msg.toString());
    			TraceLog.println(TraceLog.WARNER, "procMngInfo is not found. fileKey="+fki.toString(), this);
    		}
		}
        return -2;
	}

	/**
	 * getStatus.<br>
	 * 【概要】<br>
	 * 変更区分をステータスに変換する<br>
	 * @param chgKbn int
	 * @return strStatus String
	 */
	private String getStatus(int chgKbn) {

		// Change kinds become two-character status codes. The first four kinds here are the ones
		// both update paths treat specially, clearing the send time and using updateSendYmdhmPlus.
		String strStatus = null;
		switch (chgKbn) {
			case FmProcStatusChg.CHGKBN_WAIT:
				strStatus = "40";
				break;
			case FmProcStatusChg.CHGKBN_SENDREADY:
				strStatus = "31";
				break;
			case FmProcStatusChg.CHGKBN_SENDREDAYFAIL:
				strStatus = "33";
				break;
			case FmProcStatusChg.CHGKBN_SENDWAIT:
				strStatus = "41";
				break;
			case FmProcStatusChg.CHGKBN_SENDEND:
				strStatus = "42";
				break;
			case FmProcStatusChg.CHGKBN_SENDFAIL:
				strStatus = "43";
				break;
			case FmProcStatusChg.CHGKBN_DELETE:
				// Status "90" is the same value cleanup writes when it clears a row. Other kinds
				// give null.
				strStatus = "90";
			default:
		}
		return strStatus;
	}

	/**
	 * replaceCopyFileName.<br>
	 * 【概要】<br>
	 * 取得ファイル名の予約文字を規定の値に置き換える。<br>
	 * 注意： ファイル管理情報の構成と一緒に参考しながら修正しないと.<br>
	 * 予約文字が見つかるがFdiFileKeyInfoに情報なし等のエラーが発生<br>
	 * <pre>・ファイル名予約文字例<br>
	 * 　　　取得ファイル名予約文字が"${termid}YYYY${unyoid}MM${regymd}DD.data.bk.${loadno}.${seqno}"の場合<br>
	 * 　　　置換処理後、FF010013YYYYGC11MMHHB713DD.data.bk.1.replace_fileを取得ファイル名とする<br>
	 * @param fileName String
	 * @param req FmSFileEndReq object
	 * @return fileName String
	 */
	private String replaceCopyFileName(String fileName, FmSFileEndReq req) {
		// Each placeholder is replaced at every occurrence. ${termid}, ${unyoid} and ${regymd}
		// come from the file key, ${loadno} and ${seqno} become decimal numbers, and ${time}
		// becomes the current yyyyMMddHHmmssSSS stamp. A name with no placeholders comes back
		// unchanged.
		FdiFileKeyInfo fki = req.getFileKeyInfo();
		fileName = fileName.replaceAll("\\$\\{termid\\}", fki.getTermId());
		fileName = fileName.replaceAll("\\$\\{unyoid\\}", fki.getUnyoId());
		fileName = fileName.replaceAll("\\$\\{regymd\\}", fki.getRegYmd());
		String loadNo = Integer.toString(fki.getLoadNo());
		fileName = fileName.replaceAll("\\$\\{loadno\\}", loadNo);
		// The time is read once, so every ${time} in one name gets the same stamp.
		String time = DateTimeObject.getCurrentString("yyyyMMddHHmmssSSS");
		fileName = fileName.replaceAll("\\$\\{time\\}", time);
		String seqNo = Integer.toString(req.getJobChnSeqNo());
		fileName = fileName.replaceAll("\\$\\{seqno\\}", seqNo);
		return fileName;
    }

	/**
	 * (getStrYmdhm)<br>
	 * 【概要】<br>
	 * 	StrYmdhmをファイル送受信管理に設定する。<br>
	 * @param fileKey FdiFileKeyInfo object
     * @exception JFTTableException
	 */
	private String getStrYmdhm(FdiFileKeyInfo fileKey) throws JFTTableException {

		// If the key appears as a merged file in the merge table, the start time comes from its
		// source file's record; otherwise it comes from the key's own record.
		FdiFileKeyInfo key = null;
		FdiHMrgInfo info = hMrgTable.selectByMrgFileKeyInfo(fileKey);
		if (info != null) {
			key = info.getFileKeyInfo();
		} else {
			key = fileKey;
		}
		FdiFileMngInfo fileMngInfo = fileMngTable.selectByPk(key);

		// With no file record for the chosen key, null is returned and passed on to the row's
		// start time.
		if (fileMngInfo == null) {
			return null;
		}
		return fileMngInfo.getStrYmdhm();
	}
}
