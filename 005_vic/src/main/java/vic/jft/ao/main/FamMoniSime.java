/*
 * Serves monitor requests about calculation jobs. Each public method casts the current monitor
 * message from getMoniMsg to its own type, reads the tables fetched once in the constructor, fills
 * the message and returns it with setMoniMsg. When a lookup finds nothing, the method puts an RST
 * error code on the message and returns early. A table exception is logged and passed to
 * destroyAO. Start and resend requests share one path: it wraps the management key in a request
 * message and mails it to the calculation server between begin and commit. Result listings resolve
 * terminal and unyoId short names through an in-memory helper that is loaded on each call.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaMoniSysAo;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTJobChnDtlTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTSMrgTable;
import vic.jft.db.FdJFTSmJobChnMngTable;
import vic.jft.db.FdJFTSmMngTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiStatusInfo;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.db.info.FdiTermStatusInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmSMrgListMsg;
import vic.jft.message.FmSMrgResendReq;
import vic.jft.message.FmSimeInfoMsg;
import vic.jft.message.FmSimeJobChnMsg;
import vic.jft.message.FmSimeListMsg;
import vic.jft.message.FmSimeRequestMsg;
import vic.jft.message.FmSmReq;
import vic.jft.monitor.info.FMonitorSMrgInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jft.resource.FrRes;

/**
 * 算出実積メイン
 * 
 */
public class FamMoniSime extends FamMoniMainBase {
	/** 業務情報テーブル */
	private FdJFTBusinessTable tableBUSINESS;
	/** 算出管理表 */
	private FdJFTSmMngTable tableSMMNG;
	/** 算出実積情報テーブル */
	private FdJFTSMrgTable tableSMRG;
	/** 端末情報テーブル */
	private FdJFTTermTable tableTERM;
	/** 名称情報テーブル */
	private FdJFTNameTable tableNAME;
	/** 帳票データ実積情報テーブル */
	private FdJFTSmJobChnMngTable tableSMJOBCHN;
	/** 帳票JOB計算方法詳細 */
	private FdJFTJobChnDtlTable tableJOBDTL;
	/** 端末データ */
	private _IdNameData dataTERM;
	/** 名称データ */
	private _IdNameData dataNAME;

	/** キーセパレータ */
	private static final String KEY_SEPARATOR = ",";
	/** 端末テーブル定数 */
	private static final String TABLE_TERM = "TERM";
	/** 名称テーブル定数 */
	private static final String TABLE_NAME = "NAME";

	/**
	 * コンストラクタ
	 * @param faMoniSysAo モニタServerAO
	 */
	public FamMoniSime(FaMoniSysAo faMoniSysAo) {
		// All table fields stay null until aoMainInit runs, and every request method depends on
		// them, so this call must follow the base constructor.
		super(faMoniSysAo);
		aoMainInit();
	}

	/**
	 * FamMoniSimeクラス　初期化メソッド
	 */
	private void aoMainInit() {
		/** 使用テーブルを選択する。 */
		setTableMask(3377699745694274L);
		
		/** 使用テーブルの一括生成を行う。 */
		createTable();
		
		/** 業務情報テーブルDaoオブジェクトの取得 */
		tableBUSINESS = (FdJFTBusinessTable)getTable(FaAOBase.DB_BUSINESS);
		/** 算出管理表Daoオブジェクトの取得 */
		tableSMMNG = (FdJFTSmMngTable)getTable(FaAOBase.DB_SMMNG);
		/** 算出実積情報テーブルDaoオブジェクトの取得 */
		tableSMRG = (FdJFTSMrgTable)getTable(FaAOBase.DB_SMRG);
		/** 端末情報テーブルDaoオブジェクトの取得 */
		tableTERM = (FdJFTTermTable)getTable(FaAOBase.DB_TERM);
		/** 名称情報テーブルDaoオブジェクトの取得 */
		tableNAME = (FdJFTNameTable)getTable(FaAOBase.DB_NAME);
		/** 帳票データ実積情報テーブルDaoオブジェクトの取得 */
		tableSMJOBCHN = (FdJFTSmJobChnMngTable)getTable(FaAOBase.DB_SMJOBCHN);
		/** 帳票JOB計算方法詳細テーブルDaoオブジェクトの取得 */
		tableJOBDTL = (FdJFTJobChnDtlTable)getTable(FaAOBase.DB_JOBCHNDTL);
	}

	/**
	 * 算出可能業務一覧を取得するメソッド<br>
	 */
	public void listSmGm() {
		/** 応答メッセージを受け取る。*/
		FmSimeListMsg msg = (FmSimeListMsg) getMoniMsg();

		Vector infoData = null;

		try {
			// A null result means no business is listed for calculation. The reply then carries
			// RST_JFTUX003I, and the early return skips setBusiStatusInfo.
			if ((infoData = tableBUSINESS.selectFdiBusiStatusInfoAllBySime()) == null) {
				writeMDLog("JFTUX003I",
							null,
							tableBUSINESS);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
		} catch (JFTTableException e) {
			// This log has no key because the query takes no parameters.
			writeMULog("JFTUX001E",
						null,
						e);
			destroyAO(e);
		}

		msg.setBusiStatusInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * 算出業務詳細を取得するメソッド<br>
	 */
	public void referSmGmDetail() {
		/** 応答メッセージを受け取る。*/
		FmSimeInfoMsg msg = (FmSimeInfoMsg) getMoniMsg();

		// The request side supplies only the business id, read from the status info on the
		// incoming message.
		FdiBusiStatusInfo statusInfo = msg.getBusiStatusInfo();
		FdiBusinessInfo info = null;
		Vector infoData = null;

		String gmId = statusInfo.getGmId();

		try {
			// There are three outcomes. An unknown id gives ERR_JFTUX003W. A business whose
			// processing kind is not exactly "S", or whose calculation flag after convEmp is not
			// "1", gives ERR_JFTUG601W; for example S/1 passes while S/0 and X/1 are refused.
			// Otherwise the business and its management rows are returned.
			if ((info = tableBUSINESS.selectByPk(gmId)) == null) {
				writeMULog("JFTUX003W",
						KEY_GMID + gmId,
						tableBUSINESS);
				msg.setResult(false);
				msg.setError("ERR_JFTUX003W");
				setMoniMsg(msg);
				return;
			/** 共通処理方式区分が"S"以外、または算出処理区分が１以外の場合 */
			} else if (!info.getShGmKbn().equals ("S")
				|| !FSystemUtil.convEmp(info.getSmKbn()).equals ("1")) {
				// The ByName getters are read between onCheck and offCheck. Their results are
				// resolved as keys of the db.info.FdiBusinessInfo resource, so the log reads
				// "gmId,kind label,flag label".
				info.onCheck();
				FrRes frB = FrRes.get("db.info.FdiBusinessInfo");
				writeMULog("JFTUG601W",
									gmId + ","
									+ FSystemUtil.convEmp (
											frB.getValue (
											info.getShGmKbnByName ()))
									+ "," + FSystemUtil.convEmp (
											frB.getValue (
											info.getSmKbnByName ())),
									(Exception) null);
				info.offCheck();
				msg.setResult(false);
				msg.setError("ERR_JFTUG601W");
				setMoniMsg(msg);
				return;
			}

			// An empty management list is logged but is not an error: the business info is still
			// returned, with a null management list.
			if ((infoData = tableSMMNG
					.selectAllSortByGmId(gmId)) == null) {
				writeMDLog("JFTUX003I",
						KEY_GMID + gmId,
						tableSMMNG);
			}

		} catch (JFTTableException e) {
			writeMULog("JFTUX001E",
					KEY_GMID + gmId,
					e);
			destroyAO(e);
		}

		msg.setBusinessInfo(info);
		msg.setSmMngInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * 算出処理を開始するメソッド<br>
	 */
	public void smSj() {
		// Start and resend share procSimeRequest. The command on the message decides which request
		// is built, not the entry point that was called.
		procSimeRequest();
	}

	/**
	 * 再送依頼を開始するメソッド<br>
	 */
	public void sMrgResend() {
		// Same path as smSj; any command other than SIME_REQ builds a resend request.
		procSimeRequest();
	}

	/**
	 * 算出依頼/再送の処理を行うメソッド<br>
	 */
	private void procSimeRequest() {
		/** 算出サーバーAOメールボックス名(properties) */
		final String AOMAIL_SIME = FrRes.getValue("ao.System","AOMAIL_SIME");

		/** コネクションのBEGIN */
		begin();

		/** 算出依頼/再送メッセージを受け取る。 */
		FmSimeRequestMsg msg = (FmSimeRequestMsg) getMoniMsg();

		// The key may hold only a business id or a full management key; the log key built at the
		// end chooses between the two.
		FdiSmMngKeyInfo smMngKeyInfo = msg.getSmMngKeyInfo();
		FmBaseMsg aoMsgBody = null;

		try {
			/** 算出依頼の場合 */
			if (msg.getCommand().equals (
					"SIME_REQ")) {
				// A start request carries the key, the fixed value "3" and the count taken from
				// the message.
				aoMsgBody =
					new FmSmReq(smMngKeyInfo,
								"3",
								msg.getSmGmHCnt());
			/** 再送の場合 */
			} else {
				// A resend request carries only the key.
				aoMsgBody =
					new FmSMrgResendReq(smMngKeyInfo);
			}

			((FaAOBase) getAO()).sendMessage(AOMAIL_SIME, aoMsgBody);

		}  catch (Exception e) {
			// A send failure rolls back the transaction opened by begin above and hands the error
			// to destroyAO.
			rollback();
			destroyAO(e);
		}

		// The incoming message is returned unchanged as the reply.
		setMoniMsg(msg);

		/** コネクションのCOMMIT */
		commit();

		/** ログ出力用キーの作成 */
		String key = smMngKeyInfo.getGmYmd () == null
					&& smMngKeyInfo.getSmNoByString () == null ?
								KEY_GMID + smMngKeyInfo.getGmId ()
					: KEY_MNGKEY + smMngKeyInfo.toString();

		// When neither the date nor the number is set, the log names only the business id;
		// otherwise it logs the whole management key string.
		writeMULog("JFTUX004I",
				key,
				(Exception) null);
	}

	/**
	 * 算出実積情報を取得するメソッド<br>
	 */
	public void listSMrg() {
		/** 応答メッセージを受け取る。*/
		FmSMrgListMsg msg = (FmSMrgListMsg) getMoniMsg();

		FdiSmMngKeyInfo smMngKeyInfo = msg.getSmMngKeyInfo();

		FMonitorSMrgInfo info;

		Vector infoData = new Vector();

		try {
			// The first select positions the read, and selectNextByFdiSmMngKeyInfo continues it. A
			// null first row ends the request with RST_JFTUX003I.
			if ((info =
					(FMonitorSMrgInfo) tableSMRG
							.selectByFdiSmMngKeyInfo(smMngKeyInfo)) == null) {
				writeMDLog("JFTUX003I",
						KEY_MNGKEY + smMngKeyInfo.toString(),
						tableSMRG);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}

			// Both name lists are loaded once per request, before the loop, so each row is
			// resolved in memory. Their constructors can throw JFTTableException, which the catch
			// below handles.
			dataTERM = new _IdNameData(TABLE_TERM);
			dataNAME = new _IdNameData(TABLE_NAME);

			// The loop runs at least once, for the row already found, and stops when the next
			// select returns null.
			do {
				String termId = info.getSTermId();
				String unyoId = info.getSUnyoId();
				
				String sNm;
				
				/** 所有端末略称名検索 */
				if ( (sNm = dataTERM.searchSNm(termId)) == null ) {
					// A missing terminal name is logged with the row and the terminal id. The row
					// is still kept, without a terminal name.
					writeMDLog ("JFTUX003I",
							KEY_MNGKEY + info.toString ()
							+ " " + KEY_TERMID + termId,
							(Exception) null);
				} else {
					info.setTermSNm (
							FSystemUtil.convNull (sNm));
				}
				
				/** 業者略称名検索 */
				if ( (sNm = dataNAME.searchSNm(unyoId)) == null ) {
					// The same applies to the unyoId: a miss is logged and the row keeps no short
					// name.
					writeMDLog (
							"JFTUX003I",
							KEY_MNGKEY + info.toString ()
							+ " " + KEY_UNYOID + unyoId,
									(Exception) null);
				} else {
					info.setUnyoSNm (
							FSystemUtil.convNull (sNm));
				}
				
				// Every row is added whether or not its names were found.
				infoData.addElement(info);
				
			} while ((info =
				(FMonitorSMrgInfo) tableSMRG.selectNextByFdiSmMngKeyInfo()) != null);

		} catch (JFTTableException e) {
			writeMULog("JFTUX001E",
					KEY_MNGKEY + smMngKeyInfo.toString(),
					e);
			destroyAO(e);
		}

		msg.setMonitorSMrgInfo(infoData);
		setMoniMsg(msg);
	}

	/**
	 * 端末と業者のデータを格納するクラス
	 * コンストラクタによりテーブル区分指定｀<b>TERM</b>｀<br>
	 * ｀<b>NAME</b>｀を
	 * 行う事 <br>
	 * 検索は<code>searchSNm</code>で当該キーよりinfoDataより該当する名称略称を返す<br>
	 */
	class _IdNameData {
		/** テーブルマッピング */
		String tableKbn;
		
		/** テーブルデータ */
		Vector infoData;

		/**
		 * コンストラクタ
		 * @param tableKbn
		 * @throws JFTTableException
		 */
		_IdNameData(String tableKbn) throws JFTTableException {
			// tableKbn must be set before loading, because selectStatusInfoAll and searchSNm both
			// choose their table by it.
			this.tableKbn = tableKbn;
			selectStatusInfoAll();
		}

		/**
		 * 全件取得
		 * @throws JFTTableException
		 */
		void selectStatusInfoAll() throws JFTTableException {
			// TERM loads every terminal status row. Any other value reads the name table filtered
			// by kind "1".
			if (tableKbn.equals(TABLE_TERM)) {
					infoData =
						tableTERM.selectFdiTermStatusInfoAll();
			} else {
				infoData =
					tableNAME.selectAllByNameKbn("1");
			}
		}

		/**
		 * テーブル略称名検索
		 * @param key キー
		 * @return String　略称
		 */
		String searchSNm(String key) {
			// Null data or a null key both give null, the same as no match, so the caller logs the
			// key as not found.
			if (infoData == null
					|| key == null) return null;

			// A linear scan in load order; the first matching id wins.
			int dataCnt = infoData.size();

			if (tableKbn.equals(TABLE_TERM)) {
				for (int i = 0; i < dataCnt; i++) {
					if (key
							.equals(
									((FdiTermStatusInfo) infoData
											.elementAt(i)).getTermId())) {
						String sNm = ((FdiTermStatusInfo) infoData
								.elementAt(i)).getTermSNm();

						// Returns the first match's short name after convEmp. The caller treats
						// only a null result as not found.
						return FSystemUtil.convEmp(sNm);
					}
				}
			} else {
				// The same scan over FdiNameInfo entries, matching on getId.
				for (int i = 0; i < dataCnt; i++) {
					if (key
							.equals(((FdiNameInfo) infoData
											.elementAt(i)).getId())) {
						String sNm = ((FdiNameInfo) infoData
								.elementAt(i)).getSNm();

						return FSystemUtil.convEmp(sNm);
					}
				}
			}
			return null;
		}
	}

	/**
	 * 算出データより該当する帳票データ実積と帳票ＪＯＢ計算詳細情報の画面表示<br>
	 */
	public void smJobChnMngInfo() {
		/** 通信バッファより入力情報を抽出する。 */
		FmSimeJobChnMsg msg = (FmSimeJobChnMsg) getMoniMsg();

		FdiSmMngKeyInfo smMngKeyInfo = msg.getSmMngKeyInfo();
		Vector smJobChn = new Vector();
		Vector jobChndtl = new Vector();
		Vector temp = new Vector();
		try {
			// A null from the report-data lookup means no rows for this key: the reply gets
			// RST_JFTUX003I and no detail is read.
			if ((smJobChn = procSmJobChnMng(smMngKeyInfo)) == null) {

				writeMDLog("JFTUX003I",
						KEY_MNGKEY + smMngKeyInfo.toString(),
						tableSMJOBCHN);
				msg.setError("RST_JFTUX003I");
				setMoniMsg(msg);
				return;
			}
			if (smJobChn != null) {
				// Details are fetched for each report row in turn, so jobChndtl matches smJobChn
				// index for index. A row without details adds null at its position.
				for (int i = 0; i < smJobChn.size(); i++) {
					temp =
						procJobChnDtl(((FdiSmJobChnMngInfo) smJobChn
								.elementAt(i)));
					jobChndtl.add(temp);
				}
			}

		} catch (JFTTableException e) {

			writeMULog("JFTUX001E",
					null,
					e);
			destroyAO(e);
		}
		msg.setSmJobChnInfo(smJobChn);
		msg.setJobChnDtlInfo(jobChndtl);
		setMoniMsg(msg);
	}

	/**
	 * 当該部品に該当する帳票ＪＯＢ計算詳細情報をテーブルより取得
	 * 
	 * @param infoChnMng　アクセスキー情報
	 * @return Vector　帳票ＪＯＢ計算詳細データ
	 * @throws JFTTableException
	 */
	private Vector procJobChnDtl(FdiSmJobChnMngInfo infoChnMng)
			throws JFTTableException {
		Vector value = new Vector();
		// The lookup key holds only the sequence number and job chain id copied from the report
		// row.
		FdiJobChnMngInfo info = new FdiJobChnMngInfo();
		info.setSeqNo(infoChnMng.getSeqNo());
		info.setJobChnId(infoChnMng.getJobChnId());

		// The value "0" is passed unchanged to the detail query together with the key.
		value =
			tableJOBDTL
					.selectByChnMngPk(info, "0");

		if (value == null) {
			return null;
		}
		return value;
	}

	/**
	 * 当該部品に該当する帳票データ実積情報をテーブルより取得
	 * 
	 * @param infoKey　アクセスキー情報
	 * @return Vector　帳票データ実積情報
	 * @throws JFTTableException
	 */
	private Vector procSmJobChnMng(FdiSmMngKeyInfo infoKey)
			throws JFTTableException {
		Vector value = new Vector();

		// Returns the table result as is, which is null when no rows match the key.
		value = tableSMJOBCHN.selectBySmMngKeyPk(infoKey);

		if (value == null) {
			return null;
		}
		return value;
	}
}
