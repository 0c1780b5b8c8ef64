/*
 * Answers monitor-screen requests for ID/short-name lists by reading rows from master tables and
 * returning them in the request message. Every public select method follows the same flow: it
 * takes the current request with getMoniMsg, walks a table cursor from its first row to its last,
 * wraps each row in a monitor info object, and stores the filled Vector back with setMoniMsg. When
 * a table has no rows, the method logs JFTUX003I, puts the error RST_JFTUX003I on the message and
 * returns with no list. A JFTTableException logs JFTUX001E and calls destroyAO, after which the
 * rows read so far are still returned. The constructor caches typed table references that all
 * select methods share.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTDeviceGrpTable;
import vic.jft.db.FdJFTDeviceTable;
import vic.jft.db.FdJFTJobBatTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobClassTable;
import vic.jft.db.FdJFTJobFileTable;
import vic.jft.db.FdJFTJobRegistTable;
import vic.jft.db.FdJFTJobSndMsgTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.FdJFTXSkyExeTable;
import vic.jft.db.FdJFTXUserTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiDeviceGrpStatusInfo;
import vic.jft.db.info.FdiDeviceStatusInfo;
import vic.jft.db.info.FdiJftxUserStatusInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSkyExeInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmIdNameListMsg;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.ao.FaAOBase;

/**
 * 監視画面のＩＤ、名称取得するクラス。
 * 
 */
public class FamMoniIdName extends FamMoniMainBase {

	/** 業務候補IDマスタテーブル定義 */
	private FdJFTBusinessTable tableBUSINESS;
	/** 端末マスタテーブル定義 */
	private FdJFTTermTable tableTERM;
	/** 装置マスタテーブル定義 */
	private FdJFTDeviceTable tableDEVICE;
	/** 装置グループマスタテーブル定義 */
	private FdJFTDeviceGrpTable tableDEVICEGRP;
	/** JFTX利用ユーザテーブル定義 */
	private FdJFTXUserTable tableJFTXUSER;
	/** JFTX起動実行文字列テーブル定義 */
	private FdJFTXSkyExeTable tableSKYEXE;
	/** ジョブ系列マスタテーブル定義 */
	private FdJFTJobChnTable tableJOBCHN;
	/** 転送ジョブマスタテーブル定義 */
	private FdJFTJobBatTable tableBATJOB;
	/** ファイルジョブマスタテーブル定義 */
	private FdJFTJobFileTable tableFILEJOB;
	/** 送信ジョブマスタテーブル定義 */
	private FdJFTJobSndMsgTable tableSNDMSGJOB;
	/** 登録ジョブマスタテーブル定義 */
	private FdJFTJobRegistTable tableREGISTJOB;
	/** クラスジョブマスタテーブル定義 */
	private FdJFTJobClassTable tableCLASSJOB;
	/** 名前マスタテーブル定義 */
	private FdJFTNameTable tableNAME;

	/**
	 * コンストラクター
	 * 
	 * @param pAo
	 *            親オーソライザー
	 */
	public FamMoniIdName(FaMoniSysAo pAo) {
		// The table setup runs inside the constructor, right after the base class is built, so
		// every select method can rely on the typed table fields already being set.
		super(pAo);
		aoMainInit();
	}
	/**
	 * AOの初期化を行う。
	 * 
	 */
	private void aoMainInit() {
		// 親AOのメインテーブル設定（下記13テーブルのビットの合計）
		setTableMask(274950921388658L);
		// テーブル監視対象テーブル追加
		createTable();
		// The typed fields are read with getTable only after setTableMask and createTable have
		// run. Each cast assumes that DB_ constant returns that exact table class; a mismatch
		// throws ClassCastException while the object is being constructed.
		tableBUSINESS = (FdJFTBusinessTable) (getTable(FaAOBase.DB_BUSINESS));
		tableTERM = (FdJFTTermTable) (getTable(FaAOBase.DB_TERM));
		tableDEVICE = (FdJFTDeviceTable) (getTable(FaAOBase.DB_DEVICE));
		tableDEVICEGRP = (FdJFTDeviceGrpTable) (getTable(FaAOBase.DB_DEVICEGRP));
		tableNAME = (FdJFTNameTable) (getTable(FaAOBase.DB_NAME));
		tableJFTXUSER = (FdJFTXUserTable) (getTable(FaAOBase.DB_JFTXUSER));
		tableSKYEXE = (FdJFTXSkyExeTable) (getTable(FaAOBase.DB_SKYEXE));
		tableBATJOB = (FdJFTJobBatTable) (getTable(FaAOBase.DB_BATJOB));
		tableFILEJOB = (FdJFTJobFileTable) (getTable(FaAOBase.DB_FILEJOB));
		tableSNDMSGJOB = (FdJFTJobSndMsgTable) (getTable(FaAOBase.DB_SNDMSGJOB));
		tableREGISTJOB = (FdJFTJobRegistTable) (getTable(FaAOBase.DB_REGISTJOB));
		tableCLASSJOB = (FdJFTJobClassTable) (getTable(FaAOBase.DB_CLASSJOB));
		tableJOBCHN = (FdJFTJobChnTable) (getTable(FaAOBase.DB_JOBCHN));
	}
	/**
	 * GM-IDのリストを返す。
	 * 
	 */
	public void selectGmIdList() {
		// The same message object is both the request and the response: it is read here, filled
		// with the list or an error, and handed back with setMoniMsg.
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiBusiStatusInfo infoBusi;
		FMonitorIdNameInfo info = new FMonitorIdNameInfo();
		try {
			// The cursor protocol is that the first select returns the first row or null, and each
			// selectNext returns the following row or null at the end. A do-while is used because
			// the first row has already been fetched by this check.
			if ((infoBusi = tableBUSINESS.selectFdiBusiStatusInfo()) == null) {

				// With no rows, the message is stored with only the error set and the method
				// returns early, so setMonitorIdNameInfo is not called on this path.
				writeMDLog("JFTUX003I", null, tableBUSINESS);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			do {
				info = new FMonitorIdNameInfo();
				info.setId(infoBusi.getGmId());
				info.setSNm(infoBusi.getGmSNm());
				infoData.addElement(info);
			} while ((infoBusi = tableBUSINESS.selectFdiBusiStatusInfoNext()) != null);
		} catch (JFTTableException e) {
			// After destroyAO the method does not return: execution falls through, and the rows
			// collected before the exception are still set on the message and returned.
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}
	/**
	 * 端末IDのリストを返す。
	 * 
	 */
	public void selectTermIdList() {
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiTermStatusInfo infoTerm;
		FMonitorIdNameInfo info = new FMonitorIdNameInfo();
		try {
			// The request's getAscFlg value is passed through unchanged, so the caller decides the
			// ordering the terminal table applies.
			if ((infoTerm = tableTERM.selectFdiTermStatusInfo(msg.getAscFlg())) == null) {
				writeMDLog("JFTUX003I", null, tableTERM);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			do {
				info = new FMonitorIdNameInfo();
				info.setId(infoTerm.getTermId());
				info.setSNm(infoTerm.getTermSNm());
				infoData.addElement(info);
			} while ((infoTerm = tableTERM.selectFdiTermStatusInfoNext()) != null);

		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}
	/**
	 * コマンドに応じて、 ID/名称リストを返す。
	 * 
	 */
	public void selectIdList() {
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiNameInfo infoName;
		FMonitorIdNameInfo info = new FMonitorIdNameInfo();
		// コマンドから名前区分を決定する
		String nameKbn = null;
		// The request command picks which name category to read. For example, "CAL_LIST" gives
		// nameKbn "3" and "BUSISCH_LIST" gives "4". Any other command leaves nameKbn null, and
		// that null is passed to selectByNameKbn as it is.
		if (msg.getCommand().equals("UNYOF_LIST")) {
			nameKbn = "1";
		} else if (msg.getCommand().equals("TERMGRP_LIST")) {
			nameKbn = "2";
		} else if (msg.getCommand().equals("CAL_LIST")) {
			nameKbn = "3";
		} else if (msg.getCommand().equals("BUSISCH_LIST")) {
			nameKbn = "4";
		}
		// The key is used only in log output. Java string concatenation turns a null nameKbn into
		// the text "null" here rather than throwing.
		String key = KEY_NAMEKBN + nameKbn;
		try {
			// Unlike the other lists, the log key is passed to both the not-found log and the
			// error log, so each log entry shows which name category was requested.
			if ((infoName = tableNAME.selectByNameKbn(nameKbn, msg.getAscFlg())) == null) {
				writeMDLog("JFTUX003I", key, tableNAME);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			do {
				info = new FMonitorIdNameInfo();
				info.setId(infoName.getId());
				info.setSNm(infoName.getSNm());
				infoData.addElement(info);
			} while ((infoName = tableNAME.selectNextByNameKbn()) != null);
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", key, e);
			destroyAO(e);
		}
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}
	/**
	 * 装置IDのリストを返す。
	 * 
	 */
	public void selectEquipIdList() {
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiDeviceStatusInfo infoDev;
		FMonitorIdNameInfo info = new FMonitorIdNameInfo();
		try {
			// Devices fill the ID and short name from getEquipId and getEquipSNm. The empty-table
			// and error handling match the other lists.
			if ((infoDev = tableDEVICE.selectFdiDeviceStatusInfo()) == null) {
				writeMDLog("JFTUX003I", null, tableDEVICE);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			do {
				info = new FMonitorIdNameInfo();
				info.setId(infoDev.getEquipId());
				info.setSNm(infoDev.getEquipSNm());
				infoData.addElement(info);
			} while ((infoDev = tableDEVICE.selectFdiDeviceStatusInfoNext()) != null);
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}
	/**
	 * 装置グループIDのリストを返す。
	 * 
	 */
	public void selectEGrpIdList() {
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiDeviceGrpStatusInfo infoDevGrp;
		FMonitorIdNameInfo info = new FMonitorIdNameInfo();
		try {
			// Device groups follow the same cursor pattern, using the group ID and group short
			// name.
			if ((infoDevGrp = tableDEVICEGRP
					.selectFdiDeviceGrpStatusInfo()) == null) {
				writeMDLog("JFTUX003I", null, tableDEVICEGRP);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			do {
				info = new FMonitorIdNameInfo();
				info.setId(infoDevGrp.getEGrpId());
				info.setSNm(infoDevGrp.getEGrpSNm());
				infoData.addElement(info);
			} while ((infoDevGrp = tableDEVICEGRP
					.selectFdiDeviceGrpStatusInfoNext()) != null);
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}
	/**
	 * JFTXユーザIDのリストを返す。
	 * 
	 */
	public void selectJftxUserIdList() {
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiJftxUserStatusInfo infoJftxUser;
		FMonitorIdNameInfo info = new FMonitorIdNameInfo();
		try {
			if ((infoJftxUser = tableJFTXUSER
					.selectFdiJftxUserStatusInfo()) == null) {
				writeMDLog("JFTUX003I", null, tableJFTXUSER);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			do {
				info = new FMonitorIdNameInfo();
				// For JFTX users, the short-name slot is filled from getUserNm, the user name,
				// because that is the only name this table row gives here.
				info.setId(infoJftxUser.getUserId());
				info.setSNm(infoJftxUser.getUserNm());
				infoData.addElement(info);
			} while ((infoJftxUser = tableJFTXUSER
					.selectFdiJftxUserStatusInfoNext()) != null);
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * SkyExeIDリストを返す。
	 * 
	 */
	public void selectSkyExeIdList() {
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiSkyExeInfo infoSkyExe;
		FMonitorIdNameInfo info = new FMonitorIdNameInfo();
		try {
			// This table uses the plain select and selectNext pair, with no status-info method,
			// but the first/next protocol is the same.
			if ((infoSkyExe = tableSKYEXE.select()) == null) {
				writeMDLog("JFTUX003I", null, tableSKYEXE);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			do {
				info = new FMonitorIdNameInfo();
				info.setId(infoSkyExe.getExeId());
				info.setSNm(infoSkyExe.getExeSNm());
				infoData.addElement(info);
			} while ((infoSkyExe = tableSKYEXE.selectNext()) != null);
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * ジョブ系列IDのリストを返す。
	 * 
	 */
	public void selectJobChnIdList() {
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiJobChnInfo infoJobChn;
		FMonitorIdNameInfo info = new FMonitorIdNameInfo();
		try {
			// The first row comes from selectDistinctJobChnId and the following rows from
			// selectNext, so the chain IDs listed are the distinct ones that query returns.
			if ((infoJobChn = tableJOBCHN.selectDistinctJobChnId()) == null) {
				writeMDLog("JFTUX003I", null, tableJOBCHN);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			do {
				info = new FMonitorIdNameInfo();
				info.setId(infoJobChn.getJobChnId());
				info.setSNm(infoJobChn.getJobChnNm());
				infoData.addElement(info);
			} while ((infoJobChn = tableJOBCHN.selectNext()) != null);
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * ジョブIDのリストを返す。
	 * 
	 */
	public void selectJobIdList() {
		FmIdNameListMsg msg = (FmIdNameListMsg) getMoniMsg();
		Vector infoData = new Vector();
		FdiJobBatInfo infoJobBat;
		FdiJobFileInfo infoJobFile;
		FdiJobSndMsgInfo infoJobSndMsg;
		FdiJobRegistInfo infoJobRegist;
		FdiJobClassInfo infoJobClass;
		FMonitorJobInfo info;
		try {
			// All five job cursors are opened before any row is read, so each table's first row is
			// already held by the time the empty check runs.
			infoJobBat = tableBATJOB.select();
			infoJobFile = tableFILEJOB.select();
			infoJobSndMsg = tableSNDMSGJOB.select();
			infoJobRegist = tableREGISTJOB.select();
			infoJobClass = tableCLASSJOB.select();
			// The not-found error is raised only when all five job tables are empty. If even one
			// has rows, the list is built and the empty tables simply add nothing.
			if (infoJobBat == null && infoJobFile == null
					&& infoJobSndMsg == null && infoJobRegist == null
					&& infoJobClass == null) {
				writeMDLog("JFTUX003I", null, tableJOBCHN);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			int i = 0;
			// The job tables are drained one after another, in the fixed order transfer, file,
			// send, register, class, and each row is tagged with its job kind from "2" to "6". For
			// example, two transfer jobs and one class job give three entries: two with kind "2"
			// followed by one with kind "6".
			while (infoJobBat != null) {
				info = new FMonitorJobInfo();
				info.setJobId(infoJobBat.getJobId());
				info.setJobNm(infoJobBat.getJobNm());
				info.setJobKbn("2"); // 転送ジョブ
				infoData.addElement(info);
				infoJobBat = tableBATJOB.selectNext();
				i++;
			}
			i = 0;
			while (infoJobFile != null) {
				info = new FMonitorJobInfo();
				info.setJobId(infoJobFile.getJobId());
				info.setJobNm(infoJobFile.getJobNm());
				info.setJobKbn("3"); // ファイルジョブ
				infoData.addElement(info);
				infoJobFile = tableFILEJOB.selectNext();
				i++;
			}
			i = 0;
			while (infoJobSndMsg != null) {
				info = new FMonitorJobInfo();
				info.setJobId(infoJobSndMsg.getJobId());
				info.setJobNm(infoJobSndMsg.getJobNm());
				info.setJobKbn("4"); // 送信ジョブ
				infoData.addElement(info);
				infoJobSndMsg = tableSNDMSGJOB.selectNext();
				i++;
			}
			i = 0;
			while (infoJobRegist != null) {
				info = new FMonitorJobInfo();
				info.setJobId(infoJobRegist.getJobId());
				info.setJobNm(infoJobRegist.getJobNm());
				info.setJobKbn("5"); // 登録ジョブ
				infoData.addElement(info);
				infoJobRegist = tableREGISTJOB.selectNext();
				i++;
			}
			i = 0;
			while (infoJobClass != null) {
				info = new FMonitorJobInfo();
				info.setJobId(infoJobClass.getJobId());
				info.setJobNm(infoJobClass.getJobNm());
				info.setJobKbn("6"); // クラスジョブ
				infoData.addElement(info);
				infoJobClass = tableCLASSJOB.selectNext();
				i++;
			}
		} catch (JFTTableException e) {
			writeMULog("JFTUX001E", null, e);
			destroyAO(e);
		}
		// For job lists, the Vector holds FMonitorJobInfo objects instead of FMonitorIdNameInfo,
		// but it is still stored through setMonitorIdNameInfo. The reader therefore has to know
		// which request it sent to cast the entries correctly.
		msg.setMonitorIdNameInfo(infoData);
		setMoniMsg(msg);
	}
}
