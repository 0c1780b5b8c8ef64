/*
 * Keeps a cumulative data count for each terminal and operation ID in one cycle-number row, and in
 * day-managed modes also keeps a history of day-total rows for the same key. The constructor
 * prepares both tables through the AO base. loadCycNoMng must run before any method that reads
 * infoCYCNOMNG, because getTotalCnt, isInprs, isEndInprs, getFinishedDataCount,
 * getFinishedTermAct, setInProgressMngInfo and checkCountUp all read it without a null check. The
 * terminal and file records come from supportFM. The data count code "01" to "05" chooses which
 * offsets and checks apply, and "01" and "02" count as day management.
 */
package vic.jft.ao.main.com;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.main.JFTAOMainException;
import vic.jft.db.FdJFTCycNoMngTable;
import vic.jft.db.FdJFTDayTotalTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiCycNoMngInfo;
import vic.jft.db.info.FdiDayTotalInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.resource.FrRes;
import vic.jplan.net.FileFolderContainer;
import vic.jplan.net.FileInfoContainer;
import vic.jplan.net.RetransmitProperty;
import vic.jplan.net2.jca.resources.Log;
import vic.jplan.util.TraceLog;

/**
 * <code>FamSupportJcaDataCountMng</code> は FULL or 情報連携 データカウント管理機能 に関するベースクラスです。
 */
public class FamSupportJcaDataCountMng {
	/**
	 * CycNoMng テーブル定義
	 */
	public FdJFTCycNoMngTable tableCYCNOMNG = null;

	/**
	 * DayTotal テーブル定義
	 */
	public FdJFTDayTotalTable tableDAYTOTAL = null;

	/**
	 * 依存オブジェクト <code>FamSupportComFileMng</code>
	 */
	protected FamSupportComFileMng supportFM = null;

	/**
	 * CycNoMng 情報
	 */
	public FdiCycNoMngInfo infoCYCNOMNG = null;

	/**
	 * DayTotal 情報
	 */
	public FdiDayTotalInfo infoDAYTOTAL = null;

	/**
	 * Reused as the delete key in loadCycNoMng and reset by clear; getFinishedDataCount,
	 * getFinishedTermAct and checkCountUp use their own local records of the same name instead.
	 */
	public FdiDayTotalInfo workDAYTOTAL = new FdiDayTotalInfo();

	/**
	 * コンストラクタ
	 */
	public FamSupportJcaDataCountMng(FaAOBase ao, FamSupportComFileMng supportFM) throws JFTTableException {
		// The mask must be set before createTable, and the same two bit values are used below to
		// fetch each table.
		ao.setTableMask((1L << 31) | (1L << 37));
		ao.createTable();

		this.tableCYCNOMNG = (FdJFTCycNoMngTable)ao.getTable(1L << 31);
		this.tableDAYTOTAL = (FdJFTDayTotalTable)ao.getTable(1L << 37);

		// infoTERM and infoFILE on this object are read by almost every method, so they must be
		// set before those calls.
		this.supportFM = supportFM;
	}

	/**
	 * オブジェクトをクリアする
	 */
	public void clear() {
		// After clear, infoCYCNOMNG is null, and any method that reads it throws a
		// NullPointerException until loadCycNoMng runs again.
		if (this.infoCYCNOMNG != null) {
			this.infoCYCNOMNG.clear();
			this.infoCYCNOMNG = null;
		}
		if (this.infoDAYTOTAL != null) {
			this.infoDAYTOTAL.clear();
			this.infoDAYTOTAL = null;
		}
		this.workDAYTOTAL.clear();
	}

	/**
	 * 通番管理を取得して処理状況を判別する
	 */
	public void loadCycNoMng(boolean isRetrans) throws JFTTableException {
		String termId = this.supportFM.infoTERM.getTermId();
		String unyoId = this.supportFM.infoFILE.getUnyoId();
		// The row key is the terminal ID plus the operation ID taken from the file record.
		this.infoCYCNOMNG = this.tableCYCNOMNG.selectByPk(termId, unyoId);
		// On first use a row is created with total 0 and status "0"; an insert count below 1 is
		// raised as a table error.
		if (this.infoCYCNOMNG == null) {
			this.infoCYCNOMNG = new FdiCycNoMngInfo();
			this.infoCYCNOMNG.setTermId(termId);
			this.infoCYCNOMNG.setUnyoId(unyoId);
			this.infoCYCNOMNG.setTotalCnt(0);
			this.infoCYCNOMNG.setInprsSts("0");
			if (this.tableCYCNOMNG.insert(this.infoCYCNOMNG) < 1) {
				throw new JFTTableException("INSERT CYCNOMNG FAILED.");
			}
		}
		// A finished cycle (status "2") on a normal transfer starts a new cycle: the row is reread
		// under lock, the counters and load fields are reset, and every day-total row for the key
		// is deleted. A retransmission keeps the finished counts, so the resent range can be
		// checked against them.
		if (this.isEndInprs() && !isRetrans) {
			this.infoCYCNOMNG = this.tableCYCNOMNG.selectByPk4Update(termId, unyoId);
			this.infoCYCNOMNG.setAftCycNo(null);
			this.infoCYCNOMNG.setTotalCnt(0);
			this.infoCYCNOMNG.setInprsSts("0");
			this.infoCYCNOMNG.setRegYmd(null);
			this.infoCYCNOMNG.setLoadNo(null);
			this.infoCYCNOMNG.setSvYmdh(null);
			this.tableCYCNOMNG.updateByRowid(this.infoCYCNOMNG);

			this.workDAYTOTAL.clear();
			this.workDAYTOTAL.setTermId(termId);
			this.workDAYTOTAL.setUnyoId(unyoId);
			this.tableDAYTOTAL.deleteByDTInfo(this.workDAYTOTAL);

		} else if (this.infoCYCNOMNG.getTotalCntByString() == null) {
			this.infoCYCNOMNG = this.tableCYCNOMNG.selectByPk4Update(termId, unyoId);
			this.infoCYCNOMNG.setAftCycNo(null);
			this.infoCYCNOMNG.setTotalCnt(0);
			this.tableCYCNOMNG.updateByRowid(this.infoCYCNOMNG);
		}
	}

	/**
	 * データ件数管理のタイプを取得する
	 */
	public int getDataCntMngType() {
		// Codes "01" to "05" map to 1 to 5; any other value, null included, returns 4, the same as
		// "04".
		String dc = this.supportFM.infoTERM.getDataCnt();
		if ("01".equals(dc)) {
			return 1;
		}
		if ("02".equals(dc)) {
			return 2;
		}
		if ("03".equals(dc)) {
			return 3;
		}
		if ("04".equals(dc)) {
			return 4;
		}
		if ("05".equals(dc)) {
			return 5;
		}
		return 4;
	}

	/**
	 * 累計件数を取得する
	 */
	public int getTotalCnt() {
		return this.infoCYCNOMNG.getTotalCnt();
	}

	/**
	 * データ件数が日カウント管理であるかどうかを取得する。
	 */
	public boolean isDayMng() {
		String dc = this.supportFM.infoTERM.getDataCnt();
		// Only codes "01" and "02" are day-managed; these codes add day-total rows and offsets
		// elsewhere in the class.
		return "01".equals(dc) || "02".equals(dc);
	}

	/**
	 * データ処理済み件数を取得する
	 */
	public int getFinishedDataCount(
		FileInfoContainer fic, String msgSeg, FdiSesMngInfo infoSESMNG, FdiFileMngInfo lastFILEMNG)
			throws JFTAOMainException, JFTTableException 
	{
		// The default result is the text sum of the last file record, and each block below can
		// replace it or throw.
		int finishedTextCount = lastFILEMNG.getCmLTxtSum();
		if (infoSESMNG.isTermAct() && infoSESMNG.isHGyom()) {
			RetransmitProperty rp = fic.getRetransmitProperty();

			// For a send, in day mode, the result becomes the total minus the retransmit start
			// when the file's minimum start lies beyond it, e.g. total 100 and start 30 give 70;
			// the check position is the total itself.
			int from = lastFILEMNG.getFromTxtNo();
			if (infoSESMNG.isComFileSend()) {
				if (this.isDayMng() && lastFILEMNG.getMinFrom() > rp.getFrom()) {
					finishedTextCount = this.infoCYCNOMNG.getTotalCnt() - rp.getFrom();
				}
				if (this.isDayMng()) {
					from = this.infoCYCNOMNG.getTotalCnt();
				}

			} else {
				// Otherwise the 1-based text number is made 0-based and, in day mode, moved past
				// the total, e.g. text 5 with total 100 gives 104.
				if (from > 0) {
					from--;
				}
				if (this.isDayMng()) {
					from += this.infoCYCNOMNG.getTotalCnt();
				}
			}

			// A send rejects a retransmit start at or beyond the position, while other transfers
			// reject only a start beyond it.
			if (rp != null && ((!infoSESMNG.isComFileSend() && rp.getFrom() > from) || (infoSESMNG.isComFileSend() && rp.getFrom() >= from))) {
				// onCheck and offCheck bracket the lookup of the data-count name used as the
				// message label.
				this.supportFM.infoTERM.onCheck();
				FrRes frT = FrRes.get("db.info.FdiTermInfo");
				String msg = frT.getValue(this.supportFM.infoTERM.getDataCntByName()) + "," + from + "," + rp.getNormalizedFrom() + "," + Log.get("D" + msgSeg);
				this.supportFM.infoTERM.offCheck();

				throw new JFTJCADataCount1ValueError(msg);
			}
		}

		if (infoSESMNG.isTermAct() && infoSESMNG.isSGyom() && infoSESMNG.isComFileReceive()) {
			int from = fic.getRetransmitProperty().getFrom();
			// Day mode rejects a start below strTxtNo-1, e.g. strTxtNo 51 gives bound 50, while
			// other modes reject a start at or past endTxtNo.
			if ((this.isDayMng() && from < lastFILEMNG.getStrTxtNo() - 1) || (!this.isDayMng() && from >= lastFILEMNG.getEndTxtNo())) {
				this.supportFM.infoTERM.onCheck();
				FrRes frT = FrRes.get("db.info.FdiTermInfo");
				String msg = frT.getValue(this.supportFM.infoTERM.getDataCntByName()) + "," + (lastFILEMNG.getStrTxtNo() - 1) + "," + from + "," + Log.get("D" + msgSeg);
				this.supportFM.infoTERM.offCheck();

				throw new JFTJCADataCount1ValueError(msg);
			}
		}

		if (infoSESMNG.isCenterAct() && infoSESMNG.isSGyom() && infoSESMNG.isComFileReceive() && this.isDayMng()) {
			// rest is the count still past the file's minimum start, e.g. total 120 and minimum 20
			// give 100.
			int rest = this.infoCYCNOMNG.getTotalCnt() - lastFILEMNG.getMinFrom(); 

			FdiDayTotalInfo workDAYTOTAL = new FdiDayTotalInfo();
			workDAYTOTAL.setTermId(this.supportFM.infoTERM.getTermId());
			workDAYTOTAL.setUnyoId(this.supportFM.infoFILE.getUnyoId());
			// The row found here is also kept in infoDAYTOTAL for later callers.
			this.infoDAYTOTAL = this.tableDAYTOTAL.selectBottomByCStrYmdhmsm(workDAYTOTAL, false);
			if (this.infoDAYTOTAL == null) {
				throw new JFTCenterActResendFileNotFoundError();
			}

			// With endDc 90, a rest of 100 exceeds 89, so 100 is returned instead of the text sum.
			if (rest > this.infoDAYTOTAL.getEndDc() - 1) {
				finishedTextCount = rest;
			}
		}

		return finishedTextCount;
	}

	/**
	 * 受信文字の Start 文字位置を取得
	 */
	public int getFrom(FileInfoContainer fic, FdiSesMngInfo infoSESMNG, FdiFileMngInfo infoFILEMNG) {
		// from is the returned start position, while adjust is handed to fic as its offset, even
		// when it is 0.
		int from = 0;
		int adjust = 0;

		String dc = this.supportFM.infoTERM.getDataCnt();
		if (infoSESMNG.isSGyom()) {
			TraceLog.println(TraceLog.INFORMATION, "infoFILEMNG.getMinFrom()=" + infoFILEMNG.getMinFrom(), this);
			// Code "01" always takes the file's minimum start as its offset, and "02" takes it
			// only when the center started the session.
			if ("01".equals(dc) || ("02".equals(dc) && infoSESMNG.isCenterAct())) { 
				adjust = infoFILEMNG.getMinFrom();
			}

			// File-unit resend (code "1") restarts at the offset alone.
			if ("1".equals(this.supportFM.infoTERM.getRsndUntKbn())) {
				from = adjust;
				TraceLog.println(TraceLog.INFORMATION, "FILE-UNIT from=" + from, this);

			} else if (infoSESMNG.isComFileReceive() && infoSESMNG.isTermAct()) {
				from = fic.getRetransmitProperty().getFrom();
				// For "02" the retransmit start is made relative to the file by subtracting its
				// minimum start.
				if ("02".equals(dc)) {
					from -= infoFILEMNG.getMinFrom();
				}
				TraceLog.println(TraceLog.INFORMATION, "TEXT-UNIT ComFileREcv from=" + from, this);

			} else {
				// A negative text number is clamped to 0 and a positive one made 0-based, e.g.
				// minimum 100 and text 1 give 100.
				int fromTxtNo = infoFILEMNG.getFromTxtNo();
				if (fromTxtNo < 0) {
					fromTxtNo = 0;
				}
				if (fromTxtNo > 0) {
					fromTxtNo--;
				}
				from = adjust + fromTxtNo;
				TraceLog.println(TraceLog.INFORMATION, "TEXT-UNIT Normal from=" + from, this);
			}

		} else {
			// In day mode a send is offset by strTxtNo-1 and a receive by the minimum start.
			if (this.isDayMng()) {
				if (infoSESMNG.isComFileSend()) {
					adjust = infoFILEMNG.getStrTxtNo() - 1;
				} else {
					adjust = infoFILEMNG.getMinFrom();
				}
			}

			// Only center-started sessions move from; terminal-started ones here keep 0.
			if (infoSESMNG.isCenterAct()) {
				if (!"04".equals(dc) && "2".equals(this.supportFM.infoTERM.getRsndUntKbn())) {
					int fromTxtNo = infoFILEMNG.getFromTxtNo();
					if (fromTxtNo < 0) {
						fromTxtNo = 0;
					}
					if (fromTxtNo > 0) {
						fromTxtNo--;
					}
					from = fromTxtNo;
				}
				if (this.isDayMng()) {
					from += adjust;
				}
			}
		}
		TraceLog.println(TraceLog.INFORMATION, "SET adjust=" + adjust, this);
		fic.setFromAdjustmentValue(adjust);
		return from;
	}

	/**
	 * 情報連携再送ファイル処理で、連携データ処理済み端末業務連携情報を取得する。
	 * 再送ファイルのデータカウントが連続していなければ例外。
	 * @return 処理すべきファイルを送る端末の業務連携情報リスト
	 * @exception JFTJCADataCount1ValueError, JFTJCAResendFileNotFoundError, JFTJCAResendFileProtectedError
	 */
	public FamMultiTermAct getFinishedTermAct(FdJFTTermActTable tableTERMACT, int dc1, FileInfoContainer fic, String msgSeg)
			throws JFTAOMainException, JFTTableException
	{
		FdiDayTotalInfo workDAYTOTAL = new FdiDayTotalInfo();
		workDAYTOTAL.setTermId(this.supportFM.infoTERM.getTermId());
		workDAYTOTAL.setUnyoId(this.supportFM.infoFILE.getUnyoId());
		// The key carries dc1 as endDc for the ordered lookup by selectBottomByCStrYmdhmsmPlus.
		workDAYTOTAL.setEndDc(dc1);
		boolean isSend = this.supportFM.infoFILE.isHFile();

		this.infoDAYTOTAL = this.tableDAYTOTAL.selectBottomByCStrYmdhmsmPlus(workDAYTOTAL, true);
		if (this.infoDAYTOTAL == null) {
			TraceLog.println(TraceLog.WARNER, "infoDAYTOTAL is null.", this);
			throw new JFTJCAResendFileNotFoundError(isSend);
		}

		FamMultiTermAct list = new FamMultiTermAct();

		int strDC = -1;
		int currDC = -1;
		// Walks the day-total rows through selectNext, locking each matching term act row; only
		// rows whose HdSts is "1" are counted.
		while (this.infoDAYTOTAL != null) {
			FdiTermActInfo infoTERMACT = tableTERMACT.selectByPk4Update(this.infoDAYTOTAL);
			if (infoTERMACT != null && "1".equals(infoTERMACT.getHdSts())) {
				TraceLog.println(TraceLog.WARNER, "[" + currDC + "] infoTERMACT=" + infoTERMACT, this);

				strDC = this.infoDAYTOTAL.getStrDc();
				int endDC = this.infoDAYTOTAL.getEndDc();

				if (isSend) {
					if (currDC == -1) {
						// The first counted row must contain dc1, e.g. strDC 101 and endDC 200
						// accept a dc1 from 100 to 199.
						if (strDC - 1 > dc1 || dc1 > endDC - 1) {
							this.supportFM.infoTERM.onCheck();
							FrRes frT = FrRes.get("db.info.FdiTermInfo");
							String msg = frT.getValue(this.supportFM.infoTERM.getDataCntByName()) + "," + (strDC - 1) + "," + dc1 + "," + Log.get("D" + msgSeg);
							this.supportFM.infoTERM.offCheck();
							throw new JFTJCADataCount1ValueError(msg);
						}
						FileFolderContainer ffc = (FileFolderContainer)fic;
						// fic must be a FileFolderContainer on this path, or the cast fails.
						ffc.setFromTextAdjustmentValue(strDC);
					} else if (currDC + 1 != strDC) {
						TraceLog.println(TraceLog.WARNER, "RESEND FILE IS NOT SEQUENCIAL currDC=" + currDC + " strDC=" + strDC, this);
						throw new JFTJCAResendFileNotFoundError(true);
					}

					// A FlPrtKbn of "1" marks the file as protected and stops the resend.
					if ("1".equals(infoTERMACT.getFlPrtKbn())) {
						throw new JFTJCAResendFileProtectedError(true);
					}
				}

				currDC = endDC;
				list.addTermAct(infoTERMACT);
			}
			this.infoDAYTOTAL = this.tableDAYTOTAL.selectNext();
		}

		// The chain must end at the stored total; if no row was counted, currDC stays -1 and
		// normally fails this check.
		if (currDC != this.infoCYCNOMNG.getTotalCnt()) {
			TraceLog.println(TraceLog.WARNER, "RESEND FILE IS NOT SEQUENCIAL currDC=" + currDC + " totalCnt=" + this.infoCYCNOMNG.getTotalCnt(), this);
			throw new JFTJCAResendFileNotFoundError(isSend);
		}

		// A receive may match only one row.
		if (!isSend && list.getCount() != 1) {
			this.supportFM.infoTERM.onCheck();
			FrRes frT = FrRes.get("db.info.FdiTermInfo");
			String msg = frT.getValue(this.supportFM.infoTERM.getDataCntByName()) + "," + (strDC - 1) + "," + dc1 + "," + Log.get("D" + msgSeg);
			this.supportFM.infoTERM.offCheck();
			throw new JFTJCADataCount1ValueError(msg);
		}
		return list;
	}

	/**
	 *  サブ処理で用いる処理中管理情報を設定する
	 */
	public void setInProgressMngInfo(FdiTermActInfo workTERMACT) {
		// Copies the current cycle's load keys into the caller's record.
		workTERMACT.setRegYmd(infoCYCNOMNG.getRegYmd());
		workTERMACT.setLoadNo(infoCYCNOMNG.getLoadNo());
	}

	/**
	 * 処理中かどうかを調べる
	 */
	public boolean isInprs() {
		// Status "1" is in progress, "2" is finished, and "0" is set on create or reset.
		return "1".equals(this.infoCYCNOMNG.getInprsSts());
	}

	/**
	 * 処理済みかどうかを調べる
	 */
	public boolean isEndInprs() {
		return "2".equals(this.infoCYCNOMNG.getInprsSts());
	}

	/**
	 * 処理中なら完了
	 * 累計件数を加算する
	 */
	public void checkCountUp(FdiSesMngInfo infoSESMNG) throws JFTTableException {
		// The new total is the loaded total plus the session's text sum, e.g. 100 + 25 gives 125;
		// infoCYCNOMNG itself is not changed here.
		FdiCycNoMngInfo workCYCNOMNG = new FdiCycNoMngInfo();
		// Status "2" is set only when the row is in progress, and otherwise the status field is
		// left unset in the update record.
		if (this.isInprs()) {
			workCYCNOMNG.setInprsSts("2");
		}
		workCYCNOMNG.setTotalCnt(this.infoCYCNOMNG.getTotalCnt() + infoSESMNG.getCmLTxtSum());

		workCYCNOMNG.setTermId(this.infoCYCNOMNG.getTermId());
		workCYCNOMNG.setUnyoId(this.infoCYCNOMNG.getUnyoId());
		if (this.tableCYCNOMNG.updateJcaCountUpByPk(workCYCNOMNG) < 1) {
			throw new JFTTableException("UPDATE CYCNOMNG FAILED. TERMID=" + workCYCNOMNG.getTermId()
					 + " UNYOID=" + workCYCNOMNG.getUnyoId()
					 + " TOTALCNT=" + workCYCNOMNG.getTotalCnt()
					 + " INPRSSTS=" + workCYCNOMNG.getInprsSts());
		}

		// Non-day modes stop after the counter update.
		if (!this.isDayMng()) {
			return;
		}

		// Day mode records the session's text range as a new day-total row, except for
		// center-started H-operation sessions.
		if (!infoSESMNG.isCenterAct() || !infoSESMNG.isHGyom()) {
			FdiDayTotalInfo workDAYTOTAL = new FdiDayTotalInfo();
			workDAYTOTAL.setTermId(infoSESMNG.getTermId());
			workDAYTOTAL.setUnyoId(infoSESMNG.getUnyoId());
			workDAYTOTAL.setRegYmd(infoSESMNG.getRegYmd());
			workDAYTOTAL.setLoadNo(infoSESMNG.getLoadNo());
			workDAYTOTAL.setGmId(infoSESMNG.getGmId());
			workDAYTOTAL.setCStrYmdhmsm(infoSESMNG.getCStrYmdhmsm());
			workDAYTOTAL.setStrDc(infoSESMNG.getStrTxtNo());
			workDAYTOTAL.setEndDc(infoSESMNG.getEndTxtNo());
	
			if (this.tableDAYTOTAL.insert(workDAYTOTAL) < 1) {
				throw new JFTTableException("INSERT DAYTOTAL FAILED. TERMID=" + workDAYTOTAL.getTermId()
					 + " UNYOID=" + workDAYTOTAL.getUnyoId()
					 + " REGYMD=" + workDAYTOTAL.getRegYmd()
					 + " LOADNO=" + workDAYTOTAL.getLoadNo()
					 + " GMID=" + workDAYTOTAL.getGmId()
					 + " CSTRYMDHMSM=" + workDAYTOTAL.getCStrYmdhmsm());
			}
		}
	}
}
