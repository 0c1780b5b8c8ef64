package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.db.FdJFTAs2FileMngTable;
import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTFileAs2Table;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTJobChnDtlTable;
import vic.jft.db.FdJFTJobChnMngTable;
import vic.jft.db.FdJFTTermGrpTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2FileMngInfo;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiFileAs2Info;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileKeyMsgId;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiTermGrpInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmSFileStartReq;
import vic.jft.message.FmSHFileInfoMsg;
import vic.jft.message.FmSSijiRequestMsg;
import vic.jft.monitor.info.FMonitorFileMngInfo;
import vic.jft.monitor.info.FMonitorReturnInfo;
import vic.jft.monitor.info.FMonitorSSijiRequestInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.FuPathName;
import vic.jplan.util.DateTimeObject;

public class FamMoniSHFile extends FamMoniMainBase {

	/**
	 * ファイル管理処理用
	 */
	private FdJFTFileMngTable tableFILEMNG;

	/**
	 * 端末
	 */
	private FdJFTTermTable tableTERM;

	/**
	 * 端末グループ
	 */
	private FdJFTTermGrpTable tableTERMGRP;

	/**
	 * ファイル
	 */
	private FdJFTFileTable tableFILE;

	/**
	 * ジョブチェーン管理処理用
	 */
	private FdJFTJobChnMngTable tableJOBCHNMNG;

	/**
	 * ジョブチェーン明細処理用
	 */
	private FdJFTJobChnDtlTable tableJOBDTL;

	private FdJFTAs2SesMngTable tableAS2SESMNG;
	private FdJFTFileAs2Table tableAS2File;
	private FdJFTAs2FileMngTable tableAS2FileMng;

	/**
	 * FamSupportFileMng
	 */
	private FamSupportFileMng support;

	/**
	 * AOMAIL_REGISTER
	 */
	private static final String AOMAIL_REGISTER = FrRes.getValue("ao.System", "AOMAIL_REGISTER");

	/**
	 * ファイル状態が対象の状態で、かつ起動方向区分が"T"であるかを判定します。
	 */
	private boolean checkFileMngTermAct(FdiFileMngInfo infoFileMng) {

		String flSts, strDrcKbn;

		// Null status or null direction means false, and both values are read only once through
		// the assignments.
		if ((flSts = infoFileMng.getFlSts()) == null ||
			(strDrcKbn = infoFileMng.getStrDrcKbn()) == null) {
			return false;
		}
		// True only when the status is one of the listed codes and the direction is "T".
		if (!(	flSts.equals("110") ||
				flSts.equals("130") ||
				flSts.equals("141") ||
				flSts.equals("151") ||
				flSts.equals("152") ||
				flSts.equals("153") ||
				flSts.equals("253") ||
				flSts.equals("150") ||
				flSts.equals("250")) || (!strDrcKbn.equals("T"))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * SH実ファイルランディング詳細情報取得処理
	 */
	public void referSHFileDetail() {

		FmSHFileInfoMsg msg = (FmSHFileInfoMsg)getMoniMsg();

		Vector jobChnMngRowData = new Vector();
		Vector jobChnDtlData = new Vector();

		FMonitorFileMngInfo info = null;
		Vector as2SesMngInfo = new Vector();
		Vector as2DtlInfo = new Vector();
		Vector as2MdnSes = new Vector();
		FdiFileAs2Info as2File = null;
		boolean termId = false;

		Vector data = null;
		Vector sendData = null;

		boolean flag =false;

		//引渡しデータを取得
		FdiFileKeyInfo infoFileKey = msg.getFileKeyInfo();

		Vector tempAs2Mdn = new Vector();

		try {
			Vector temp = new Vector();
			FdiAs2SesMngInfo as2SesInfo = null;

			info = procReferSHFileDetail(infoFileKey);

			flag = this.procAS2Flag(infoFileKey);

			// procAS2Flag is true when no AS2 session rows exist for the key, so the AS2 file
			// lookup runs only when at least one session row is present.
			if (flag == false) {
				as2File = procAs2Mdn(infoFileKey);
				if (as2File == null) {
					// 端末IDを"************"として再検索
					FdiFileKeyInfo tempFileKeyInfo = new FdiFileKeyInfo();
					// Copies the other three key parts and replaces only the terminal id, so the
					// second lookup differs from the first only in the terminal id.
					tempFileKeyInfo.setTermId("************");
					tempFileKeyInfo.setUnyoId(infoFileKey.getUnyoId());
					tempFileKeyInfo.setRegYmd(infoFileKey.getRegYmd());
					tempFileKeyInfo.setLoadNo(infoFileKey.getLoadNo());
					as2File = procAs2Mdn(tempFileKeyInfo);

					if (as2File != null) {
						if ("D".equals(as2File.getFileType()) || "M".equals(as2File.getFileType())) {
							// termId is set only when the fallback row has file type D or M; the H
							// branch relies on it to re-read the fallback row for its media type.
							termId = true;
						} else {
							writeMULog("JFTUX004E", KEY_MNGKEY + infoFileKey, tableAS2File);
						}

					} else {
						writeMULog("JFTUX004E", KEY_MNGKEY + infoFileKey, tableAS2File);
					}

				} else {
					if (!("D".equals(as2File.getFileType()) || "M".equals(as2File.getFileType()))) {
						writeMULog("JFTUX004E", KEY_MNGKEY + infoFileKey, tableAS2File);
					}
				}
			}
			jobChnMngRowData = procJobChnMng(infoFileKey);
			if (jobChnMngRowData != null) {
				for (int i = 0; i < jobChnMngRowData.size(); i++) {
					// procJobChnDtl may return null, and that null is stored too, keeping
					// jobChnDtlData index-aligned with jobChnMngRowData.
					temp = procJobChnDtl((FdiJobChnMngInfo)jobChnMngRowData.elementAt(i));
					jobChnDtlData.add(temp);
				}
			}


			as2SesMngInfo = procAS2Message(infoFileKey);
			if (as2SesMngInfo != null) {
				for (int i = 0; i < as2SesMngInfo.size(); i++) {
					as2SesInfo = procAs2Dtl((FdiAs2SesMngInfo)as2SesMngInfo.elementAt(i));

					// For file type M, the MDN request, URL and MDN sign request come from the row
					// found by message id hash, and are cleared to null when no such row exists.
					if (as2File != null && as2SesInfo != null && "M".equals(as2File.getFileType())) {
						FdiAs2SesMngInfo tempInfo = procAs2DtlInfo(as2SesInfo);
						if (tempInfo != null) {
							as2SesInfo.setMdnReq(tempInfo.getMdnReq());
							as2SesInfo.setUrl(tempInfo.getUrl());
							as2SesInfo.setMdnSignReq(tempInfo.getMdnSignReq());
						} else {
							as2SesInfo.setMdnReq(null);
							as2SesInfo.setUrl(null);
							as2SesInfo.setMdnSignReq(null);
						}
					}
					as2DtlInfo.add(as2SesInfo);

					if (as2SesInfo != null) {
						as2MdnSes = procAs2MdnDtl(as2SesInfo);
						tempAs2Mdn.add(as2MdnSes);
					} else {
						// A null entry is added so that tempAs2Mdn stays index-aligned with
						// as2SesMngInfo and as2DtlInfo.
						tempAs2Mdn.add(null);
					}
				}
			}

		}
		catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}

		// No file management row, so the result is JFTUX003W and none of the related data is
		// attached.
		if (info == null) {
			// 管理情報なし
			writeMULog("JFTUX003W", KEY_MNGKEY + infoFileKey.toString(), tableFILEMNG);
			msg.setResult(false);
			msg.setError("ERR_JFTUX003W");
		} else {
			msg.setMonitorFileMngInfo(info);
			if (jobChnMngRowData == null) {
				msg.setJobChnMngInfo(null);
				msg.setJobChnDtlInfo(null);
			} else {
				msg.setJobChnMngInfo(jobChnMngRowData);

				if (jobChnDtlData == null) {
					msg.setJobChnDtlInfo(null);
				} else {
					msg.setJobChnDtlInfo(jobChnDtlData);
				}
			}


			if (as2SesMngInfo == null) {
				msg.setAs2SesMng(null);
				msg.setAs2SesMngDtl(null);
			} else {
				msg.setAs2SesMng(as2SesMngInfo);
				if (as2DtlInfo == null) {
					msg.setAs2SesMngDtl(null);
				} else {
					msg.setAs2SesMngDtl(as2DtlInfo);
				}

			}

			// The MDN list is always set, and it is empty when no session rows were found.
			msg.setAs2MndInfo(tempAs2Mdn);



			// Receive data comes from the AS2 file management table for "S", and send data comes
			// from the AS2 file table for "H".
			if ("S".equals(info.getShGmKbn())) {
				try {
					data = procAS2RecvData(infoFileKey);
					msg.setAs2RecvData(data);
				}
				catch (JFTTableException e) {
					writeMULog("JFTUX001E", null, e);
					destroyAO(e);
				}
			}

			if ("H".equals(info.getShGmKbn())) {
				Vector dataSend = new Vector();
				try {
					sendData = procAS2SendData(infoFileKey);
					if (termId == true) {
						// This changes the terminal id inside the key object taken from the
						// message, so any later use of that key sees "************" as the
						// terminal id.
						infoFileKey.setTermId("************");
						FdiFileAs2Info as2Info = tableAS2File.selectByPk(infoFileKey);

						if (sendData != null) {
							FdiAs2FileMngInfo temp = new FdiAs2FileMngInfo();
							for (int i = 0; i < sendData.size(); i++) {
								temp = (FdiAs2FileMngInfo)sendData.get(i);
								// Every send row gets the media type of the single fallback AS2
								// file row.
								temp.setMediaType(as2Info.getMediaType());
								dataSend.add(temp);
							}
						}
						msg.setAs2SendData(dataSend);
					} else {
						msg.setAs2SendData(sendData);
					}

				}
				catch (JFTTableException e) {
					writeMULog("JFTUX001E", null, e);
					destroyAO(e);
				}
			}
		}

		setMoniMsg(msg);
	}

	private Vector procAS2RecvData(FdiFileKeyInfo fileKey) throws JFTTableException {
		Vector value = this.tableAS2FileMng.selectAllByFdiFileKeyInfo(fileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	private Vector procAS2SendData(FdiFileKeyInfo infoFileKey) throws JFTTableException {
		Vector value = this.tableAS2File.selectAllByFileData(infoFileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * True when no AS2 session management row matches the file key.
	 */
	private boolean procAS2Flag(FdiFileKeyInfo infoFileKey) throws JFTTableException {
		return this.tableAS2SESMNG.isEmptyByFileKeyInfo(infoFileKey);
	}

	/**
	 * ＡＳ２ファイル情報詳細ＭＤＮ情報を取得します。<br>
	 * <br>
	 * @param FdiFileKeyInfo infoFileKey ファイル管理のキー
	 * @return FdiFileAs2Info  ＡＳ２ファイル情報詳細情報
	 */
	private FdiFileAs2Info procAs2Mdn(FdiFileKeyInfo infoFileKey) throws JFTTableException {

		FdiFileAs2Info value = tableAS2File.selectByPk(infoFileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＡＳ２メッセージ管理を取得します。<br>
	 * <br>
	 * @param FdiFileKeyInfo infoFileKey ファイル管理のキー
	 * @return Vector ＡＳ２メッセージ管理情報キー情報
	 */
	private Vector procAS2Message(FdiFileKeyInfo infoFileKey) throws JFTTableException {

		Vector value = tableAS2SESMNG.selectAllByFileKeyInfo(infoFileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＡＳ２メッセージ管理情報詳細情報を取得します。<br>
	 * <br>
	 * @param FdiAs2SesMngInfo infoAs2Mng ＡＳ２メッセージ管理情報キー
	 * @return FdiAs2SesMngInfo ＡＳ２メッセージ管理情報情報
	 */
	private FdiAs2SesMngInfo procAs2Dtl(FdiAs2SesMngInfo infoAs2Mng) throws JFTTableException {

		FdiAs2SesMngInfo value = tableAS2SESMNG.selectByPk(infoAs2Mng);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＡＳ２メッセージ管理情報詳細情報をメッセージIDのハッシュで取得します。<br>
	 * <br>
	 * @param FdiAs2SesMngInfo infoAs2Mng ＡＳ２メッセージ管理情報キー
	 * @return FdiAs2SesMngInfo ＡＳ２メッセージ管理情報情報
	 */
	private FdiAs2SesMngInfo procAs2DtlInfo(FdiAs2SesMngInfo infoAs2Mng) throws JFTTableException {

		FdiFileKeyMsgId info = new FdiFileKeyMsgId();
		info.setTermId(infoAs2Mng.getSTermId());
		info.setUnyoId(infoAs2Mng.getSUnyoId());
		info.setRegYmd(infoAs2Mng.getSRegYmd());
		info.setLoadNo(infoAs2Mng.getSLoadNo());
		info.setMsgId(infoAs2Mng.getSMsgId());
		// The key carries both the message id and its String.hashCode(), and getSMsgId() must not
		// be null here.
		info.setMsgHash(infoAs2Mng.getSMsgId().hashCode());

		FdiAs2SesMngInfo value = tableAS2SESMNG.selectByFileKeyInfoMsgHash(info);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＡＳ２メッセージ管理情報_受信情報を取得します。<br>
	 * <br>
	 * @param FdiAs2SesMngInfo infoAs2Mng ＡＳ２メッセージ管理情報キー
	 * @return Vector ＡＳ２メッセージ管理情報_受信情報
	 */
	private Vector procAs2MdnDtl(FdiAs2SesMngInfo infoAs2Mng) throws JFTTableException {
		Vector value = tableAS2SESMNG.selectBySFileKeyInfoPlus(infoAs2Mng);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * MDN管理情報を取得します。<br>
	 * <br>
	 * @param FdiAs2SesMngInfo infoMdn MDN管理情報キー情報
	 * @return FdiAs2SesMngInfo MDN管理情報
	 */
	private FdiAs2SesMngInfo procMdnDtl(FdiAs2SesMngInfo infoMdn) throws JFTTableException {

		FdiAs2SesMngInfo value = tableAS2SESMNG.selectByPk(infoMdn);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ＭＤＮメッセージ管理取得処理<br>
	 * <br>
	 * @param infoMdn ファイル管理情報
	 * @return Vector ＡＳ２メッセージ管理情報
	 */
	private Vector procMdnData(FMonitorFileMngInfo infoMdn) throws JFTTableException {
		Vector value = tableAS2SESMNG.selectAllByFileKeyInfo(infoMdn);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ジョブチェーン明細情報を取得します。<br>
	 * <br>
	 * @param FdiJobChnMngInfo infoChnMng ジョブチェーン管理キー情報
	 * @return Vector ジョブチェーン明細情報
	 */
	private Vector procJobChnDtlMdn(FdiJobChnMngInfo infoChnMng) throws JFTTableException {
		Vector value = tableJOBDTL.selectByChnMngPk(infoChnMng, "1");
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ジョブチェーン管理情報を取得します。<br>
	 * <br>
	 * @param FMonitorFileMngInfo infoFileKey ファイル管理情報
	 * @return Vector of FdiJobChnMngInfo
	 */
	private Vector procJobChnMngMdn(FMonitorFileMngInfo infoFileKey) throws JFTTableException {

		// Builds the file key from the four key fields of the monitor info.
		FdiFileKeyInfo fileKey = new FdiFileKeyInfo();
		fileKey.setTermId(infoFileKey.getTermId());
		fileKey.setUnyoId(infoFileKey.getUnyoId());
		fileKey.setRegYmd(infoFileKey.getRegYmd());
		fileKey.setLoadNo(infoFileKey.getLoadNo());

		Vector value = tableJOBCHNMNG.selectByFilePk(fileKey);
		if (value == null) {
			return null;
		}
		return value;
	}
	/**
	 * SH実ファイルランディング詳細情報取得処理サブプロシージャ
	 */
	private FMonitorFileMngInfo procReferSHFileDetail(FdiFileKeyInfo infoFileKey) throws JFTTableException {

		FMonitorFileMngInfo info = null;

		// ファイル管理取得
		if ((info = tableFILEMNG.selectMonitorFileMngInfoByPk(infoFileKey)) == null) {
			return null;
		}

		// ファイル情報取得
		info.getGmId();
		String termId = info.getTermId();
		String unyoId = info.getUnyoId();
		try {
			// If the file information cannot be loaded, the failure is only logged, and info is
			// returned without cycle, fixed/variable or record length values.
			support.load(termId, unyoId, null, 4L);
			info.setCycMngKbn(support.infoFILE.getCycMngKbn());
			info.setFxVrKbn(support.infoFILE.getFxVrKbn());
			info.setRecLen(support.infoFILE.getRecLen());
		}
		catch (JFTAOMainException e) {
			writeMDLog("JFTUX003I", KEY_MNGKEY + info.toString(), e);
		}

		return info;
	}

	/**
	 * ジョブチェーン明細情報を取得します。<br>
	 * <br>
	 * @param FdiJobChnMngInfo infoChnMng ジョブチェーン管理キー情報
	 * @return Vector
	 */
	private Vector procJobChnDtl(FdiJobChnMngInfo infoChnMng) throws JFTTableException {

		Vector value = tableJOBDTL.selectByChnMngPk(infoChnMng, "1");
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * ジョブチェーン管理情報を取得します。<br>
	 * <br>
	 * @param FdiFileKeyInfo infoFileKey ファイル情報キー
	 * @return Vector of FdiJobChnMngInfo
	 */
	private Vector procJobChnMng(FdiFileKeyInfo infoFileKey) throws JFTTableException {

		Vector value = tableJOBCHNMNG.selectByFilePk(infoFileKey);
		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * システム日付<BR>
	 */
	class _SysDateTime {

		/**
		 * DateTimeObject<BR>
		 */
		DateTimeObject dateTime = new DateTimeObject("yyyyMMddHHmm");

		/**
		 * システム日付<BR>
		 */
		String sysDateTime = dateTime.getDateString();

		/**
		 * 現在の日時文字列を返します。<BR>
		 * 
		 * @return String
		 */
		String getDateString() { return dateTime.getDateString(); }

		/**
		 * 日数を加算します。<BR>
		 * 
		 * @param dayCnt int
		 */
		void addDay(int dayCnt) { dateTime.addDay(dayCnt); }

		/**
		 * 日時をシステム日付に戻します。<BR>
		 * 
		 */
		void resetDateTime() {
			// sysDateTime is fixed when the object is built, in yyyyMMddHHmm form: characters 0-3
			// are the year, 4-5 the month, 6-7 the day, 8-9 the hour and 10-11 the minute.
			dateTime.setYear(Integer.parseInt(sysDateTime.substring(0, 4)));
			dateTime.setMonth(Integer.parseInt(sysDateTime.substring(4, 6)));
			dateTime.setDay(Integer.parseInt(sysDateTime.substring(6, 8)));
			dateTime.setHour(Integer.parseInt(sysDateTime.substring(8, 10)));
			dateTime.setMinute(Integer.parseInt(sysDateTime.substring(10, 12)));
		}
	}

	/**
	 * S指示発行<BR>
	 * 
	 */
	public void publishSSiji() {

		FmSSijiRequestMsg msg = (FmSSijiRequestMsg)getMoniMsg();

		Vector  infoData = new Vector();
		Vector  termIds = new Vector();
		FuPathName fuPathName = null;
		FMonitorSSijiRequestInfo reqInfo = msg.getMonitorSSijiRequestInfo();
		String  termId = null;
		try {
			// ファイル存在チェック
			if (tableFILE.isEmptyByUnyoId(reqInfo.getUnyoId())) {
				writeMULog("JFTUG502W", reqInfo.getUnyoId(), tableFILE);
				msg.setResult(false);
				msg.setError("ERR_JFTUG502W");
				setMoniMsg(msg);
				return;
			}

			// Kind "2" uses the listed terminals plus group members, and kind "1" uses every
			// terminal; for any other value termIds stays empty and an empty result list is
			// returned.
			if (reqInfo.getTermKbn().equals("2")) { // (1) 端末指定 (termKbn = 2) の場合
				// Terminal IDの生成
				termIds = getPublishSSijiTermIds(
					reqInfo.getTermIds(),
					reqInfo.getTermGrpIds(),
					reqInfo.getUnyoId());
				// Neither the listed terminals nor the groups produced any terminal, so the
				// request fails with JFTUG501W.
				if (termIds.size() == 0) {
					writeMULog("JFTUG501W", reqInfo.getUnyoId(), (Exception) null);
					msg.setResult(false);
					msg.setError("ERR_JFTUG501W");
					setMoniMsg(msg);
					return;
				}
			}
			else if (reqInfo.getTermKbn().equals("1")) {  // (2) 端末指定無しの場合
				Vector termInfo = tableTERM.selectFdiTermStatusInfoAll();
				// Only a null result is rejected here, and an empty vector falls through and gives
				// an empty result.
				if (termInfo == null) {
					writeMULog("JFTUG501W", reqInfo.getUnyoId(), tableTERM);
					msg.setResult(false);
					msg.setError("ERR_JFTUG501W");
					setMoniMsg(msg);
					return;
				}
				for (int i = 0; i < termInfo.size(); i++) {
					termIds.addElement(((FdiTermStatusInfo)termInfo.elementAt(i)).getTermId());
				}
			}
		}
		catch (JFTTableException e) {
			writeMULog("JFTUX001E", KEY_UNYOID + reqInfo.getUnyoId(), e);
			destroyAO(e);
		}

		// Each terminal runs in its own transaction, committed only when its result is true; a
		// failed result is still added to infoData.
		for (int i = 0; i < termIds.size(); i++) {
			try {
				begin();
				termId = (String)termIds.elementAt(i);
				FMonitorReturnInfo info = procPublishSSiji(
					reqInfo.getUnyoId(),
					termId,
					reqInfo.getStrYmdhm());
				if (info.getResult()) { // 結果判定
					commit();
					writeMULog("JFTUX004I", KEY_UNYOID + reqInfo.getUnyoId() + KEY_TERMID + termId, (Exception) null);
				} else {
					rollback();
				}
				infoData.addElement(info);
			}
			catch (JFTTableException e) {
				writeMULog("JFTUX001E", KEY_UNYOID + reqInfo.getUnyoId() + KEY_TERMID + termId, e);
				rollback();
				destroyAO(e);
			}
		}
		msg.setMonitorReturnInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * The request's terminal id vector is used as-is and extended in place; ids from groups are
	 * added only if absent, but duplicates already in termIds are kept.
	 */
	private Vector getPublishSSijiTermIds(Vector termIds, Vector termGrpIds, String unyoId) throws JFTTableException {
		Vector termIdData;
		if (termIds != null) {
			termIdData = termIds;
		} else {
			termIdData = new Vector();
		}
		if (termGrpIds == null) {
			return termIdData;
		}
		int termGrpCnt = termGrpIds.size();
		FdiTermGrpInfo info;
		for (int i = 0; i < termGrpCnt; i++) {
			String groupId = (String) termGrpIds.elementAt(i);
			// selectByGroupId gives the first member and selectNext the following ones until null,
			// so a group must be read to the end before the next group is selected.
			if ((info = tableTERMGRP.selectByGroupId(groupId)) == null) { // 端末グループからTerminal IDを生成
				writeMDLog("JFTUX003I", KEY_UNYOID + unyoId, tableTERMGRP);
				// A missing group is logged and skipped, and the remaining groups are still
				// processed.
				continue ;
			}
			do {
				String termId = info.getTermId();
				if (!termIdData.contains(termId)) {
					termIdData.addElement(termId);
				}
			}
			while ((info = tableTERMGRP.selectNext()) != null);
		}
		return termIdData;
	}

	/**
	 * 端末単位の対象を実行<BR>
	 * 
	 * @param unyoId String
	 * @param termId String
	 * @param sijiStrYmdhm String
	 * @return FMonitorReturnInfo
	 */
	private FMonitorReturnInfo procPublishSSiji(
		String unyoId,
		String termId,
		String sijiStrYmdhm) throws JFTTableException {

		FMonitorReturnInfo info = new FMonitorReturnInfo();
		info.setKey(unyoId + "/" + termId);

		// ファイル情報の取得
		try {
			support.load(
				termId,
				unyoId,
				null,
				6L);
		}
		catch (JFTAOMainException e) {
			writeMULog(
                "JFTUG504W",
                unyoId + "," + termId, e);

			info.setResult(false);
			info.setError("ERR_JFTUG504W");

			return info;
		}

		// Only files with SH kind "S" and start direction "C" get a start request; any other file
		// returns JFTUG503W without sending anything.
		if (!support.infoFILE.getShFlKbn().equals("S") ||
			!support.infoFILE.getStrDrcKbn().equals("C")) { // 該当ファイルでない

			// 対象外
			support.infoFILE.onCheck();
			FrRes frF = FrRes.get("db.info.FdiFileInfo");
			writeMULog(
                "JFTUG503W",
                unyoId + "," + termId + "," +
					frF.getValue(support.infoFILE.getShFlKbnByName()) + "," +
					frF.getValue(support.infoFILE.getStrDrcKbnByName()), tableFILE);
			support.infoFILE.offCheck();

			info.setResult(false);
			info.setError("ERR_JFTUG503W");

			return info;
		}

		FmSFileStartReq aoMsgBody = new FmSFileStartReq(
			termId,
			unyoId,
			sijiStrYmdhm);
		try {
			FaAOBase ao = (FaAOBase)getAO();
			ao.sendMessage(
				AOMAIL_REGISTER,
				aoMsgBody);
		}
		catch(Exception e) {
			// A failed send rolls back the current terminal's transaction.
			rollback();
			destroyAO(e);
		}

		return info;
	}
}
