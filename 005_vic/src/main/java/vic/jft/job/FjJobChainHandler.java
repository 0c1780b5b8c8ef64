/*
 * Runs one job chain, start to finish, on its own thread, for either a file-management event or a
 * merge-send event. The constructor borrows a pooled connection and builds the job parameter map.
 * It layers in TERM, FILE and FILEMNG rows and then values from the triggering message. run()
 * loads the chain definition and picks where to start: the root job, the job that failed last
 * time, or the job after an asynchronous reply. It then executes jobs in a loop and records each
 * job's state in JOBCHNDTL. At the end it writes the chain status to the management rows and
 * commits the connection and the transaction-file manager. Finally destroy() releases everything,
 * so each instance serves a single run.
 */
package vic.jft.job;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import vic.jft.db.FdJFTAs2SesMngTable;
import vic.jft.db.FdJFTFileJxView;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTJXSesMngTable;
import vic.jft.db.FdJFTJobBatCdTable;
import vic.jft.db.FdJFTJobBatTable;
import vic.jft.db.FdJFTJobChnDtlTable;
import vic.jft.db.FdJFTJobChnMngTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobClassTable;
import vic.jft.db.FdJFTJobFileTable;
import vic.jft.db.FdJFTJobMsgMngTable;
import vic.jft.db.FdJFTJobPrmTable;
import vic.jft.db.FdJFTJobRegistTable;
import vic.jft.db.FdJFTJobSndMsgTable;
import vic.jft.db.FdJFTSmJobChnMngTable;
import vic.jft.db.FdJFTTermTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiAs2SesMngInfo;
import vic.jft.db.info.FdiDBInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiFlNmMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiJXSesMngInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobChnDtlInfo;
import vic.jft.db.info.FdiJobChnInfo;
import vic.jft.db.info.FdiJobChnMngInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobMsgMngInfo;
import vic.jft.db.info.FdiJobPrmInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.db.info.FdiSmJobChnMngInfo;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.db.info.FdiTermInfo;
import vic.jft.db.info.FdiViewFileJxInfo;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmHFileEndReq;
import vic.jft.message.FmMotoHFileEndReq;
import vic.jft.message.FmSFileEndReq;
import vic.jft.message.FmSMrgSendReq;
import vic.jplan.db.DBConnection;
import vic.jplan.db.DBException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

public class FjJobChainHandler implements Runnable {

	// ファイルジョブで既に値があるパラメータを上書きしない項目
	private static ArrayList<String> fileJobX = new ArrayList<String>();

	/**
	 * Formats the yyyyMMddHHmmss timestamps used for SYSDATE and for the start and end times
	 * written to JOBCHNDTL and the management rows.
	 */
	private DateTimeObject dto =
		new DateTimeObject("yyyyMMddHHmmss");
	private FjDBConnectionPool pool = null;
	/**
	 * A single pooled connection shared by every table object below, so one commit or rollback
	 * covers all of them; destroy() hands it back to the pool.
	 */
	private DBConnection con = null;

	//
	// データベーステーブルオブジェクト
	//
	private FdJFTTermTable tableTERM = null; // 端末情報テーブル
	private FdJFTFileTable tableFILE = null; // ファイル情報テーブル
	private FdJFTJobChnTable tableJOBCHN = null; // JOBチェイン情報テーブル
	private FdJFTJobPrmTable tableJOBPRM = null; // ジョブチェイン別パラメータテーブル
	private FdJFTFileMngTable tableFILEMNG = null; // FILEMNG
	private FdJFTHMrgTable tableHMRG = null; // HMRG
	private FdJFTJobChnMngTable tableJOBCHNMNG = null; // JOBCHNMNG
	private FdJFTSmJobChnMngTable tableSMJOBCHNMNG = null; // SMJOBCHNMNG
	private FdJFTJobChnDtlTable tableJOBCHNDTL = null; // JOBCHNDTL
	private FdJFTJobMsgMngTable tableJOBMSGMNG = null; // JOBMSGMNG
	private FdJFTJobBatTable tableBATJOB = null; // JOBBAT
	private FdJFTJobBatCdTable tableBATCD = null; // JOBBATCD
	private FdJFTJobFileTable tableFILEJOB = null; // JOBFILE
	private FdJFTJobSndMsgTable tableSNDMSGJOB = null; // JOBSNDMSG
	private FdJFTJobRegistTable tableREGISTJOB = null; // JOBREGIST
	private FdJFTJobClassTable tableCLASSJOB = null; // JOBCLASS
	private FdJFTFlNmMngTable tableFLNMMNG = null; // FLNMMNG;
	private FdJFTAs2SesMngTable tableAS2SESMNG = null; // AS2SESMNG

	/**
	 * Stays null when createJobChain finds no chain rows; runImpl then finishes the chain as
	 * failed without running any job.
	 */
	private FjJobChain jobChain = null;
	/**
	 * The parameter map handed to each job. After every job it is replaced by the map the job
	 * returns, and a '-1' restart may replace it with the snapshot saved in JOBCHNDTL.
	 */
	private FjJobParam jobParams = new FjJobParam();
	/**
	 * When non-null, each way out of runImpl calls tm.prepare on this file followed by tm.commit.
	 * The exception is the final-completion failure path, which rolls back instead.
	 */
	private File transactionFile = null;
	private FdiFileMngInfo infoFILEMNG = null;
	private FdiJobChnMngInfo chnInfo = null;
	private FdiFileKeyInfo keyInfo = null;
	private FdiSmJobChnMngInfo smInfo = null;
	private FdiSmMngKeyInfo smKeyInfo = null;
	private FjJobChainManager mng = null;
	private FjTransactionManager tm = null;
	private FmBaseMsg msg = null;
	/**
	 * null or '0' starts at the root job and '-1' restarts from the failed job found in JOBCHNDTL.
	 * Any other value is the job number whose asynchronous reply resumed this chain.
	 */
	private String startJobNo = null;
	/**
	 * When true, JOBCHNDTL rows are neither inserted nor updated and the failed-job lookup does
	 * nothing. runImpl also returns after the loop without touching the management rows.
	 */
	private boolean isCleanUp = false;
	/**
	 * Cleared when a job is left waiting for a synchronous reply, so that chain's JOBCHNDTL rows
	 * are not deleted at the end of this run.
	 */
	private boolean deleteFlag = true;
	private String jobStrEvt = null;
	private String chnId = null;
	private String chnNm = null;
	private String seqNo = null;
	private String sStrYmdhmsm = null;
	private String jobId = null;
	private String jobNm = null;
	private String jobNo = null;
	private String jobKbn = null;
	/**
	 * '0' after a successful previous job and '1' after a failed one; stored in each JOBCHNDTL row
	 * that registJobChnDtl writes.
	 */
	private String jobType = "0";
	/**
	 * All JOBPRM rows for this chain, loaded once by createJobChain and filtered per job by
	 * addJobParam.
	 */
	private Vector param;
	FdiTermInfo infoTERM = null;
	/**
	 * Keeps SCHEMAINFO from being built more than once per handler, even if several schema-check
	 * class jobs run in the chain.
	 */
	private boolean wasAddSchemaInfos = false;

	static {
		// ORGFILE is the only key that setInfoParam keeps when applying a file job's row, provided
		// jobParams already holds a value for it.
		fileJobX.add("ORGFILE");
	}

	/**
	 * 指定されたパラメータを設定して、ジョブチェインハンドラのインスタンスを構築する。
	 * 
	 * @param bean
	 *            ジョブチェイン実行用Bean
	 * @exception Exception
	 *                処理時例外
	 */
	public FjJobChainHandler(FjChainExeBean bean) throws Exception {
		// chnInfo selects the file-chain path and smInfo the merge-send path; when both are set,
		// chnInfo wins.
		chnInfo = bean.getJobChnMngInfo();
		smInfo = bean.getSmJobChnMngInfo();
		infoFILEMNG = bean.getFileMngInfo();
		if (infoFILEMNG != null) {
			keyInfo = infoFILEMNG.getFileKeyInfo();
		}
		smKeyInfo = bean.getSmKeyInfo();
		startJobNo = bean.getStartNo();
		msg = bean.getFmBaseMsg();
		mng = bean.getJobChainManager();
		tm = FjTransactionManager.getInstance(mng.getMsgDirPath());
		transactionFile = bean.getTransactionFile();
		isCleanUp = bean.getCleanUp();
		deleteFlag = bean.getDelFlag();
		jobStrEvt = bean.getJobStrEvt();
		try {
			// Any failure from here on runs destroy() before rethrowing, so a handler that fails
			// to build does not keep the pooled connection.
			pool = FjDBConnectionPool.getInstance();
			con = pool.getConnection();
			tableTERM = new FdJFTTermTable(con);
			tableFILE = new FdJFTFileTable(con);
			if (chnInfo != null) {
				chnId = chnInfo.getJobChnId();
				chnNm = chnInfo.getJobChnNm();
				seqNo = chnInfo.getSeqNoByString();
				sStrYmdhmsm = chnInfo.getSStrYmdhmsm();
				// This path reads keyInfo, which comes from the bean's FILEMNG row, so a file
				// chain needs that row in the bean.
				loadJobParamValueF();
			} else if (smInfo != null) {
				chnId = smInfo.getJobChnId();
				chnNm = smInfo.getJobChnNm();
				seqNo = smInfo.getSeqNoByString();
				sStrYmdhmsm = smInfo.getSStrYmdhmsm();
				loadJobParamValueS();
			}
			// Runs after the F or S loader, so SEQNO and CHAINID always reflect this chain.
			// SSTRYMDHMSM is filled only when no earlier source set it.
			loadJobParamValueExt();

			// Every run uses these three tables, so they are created up front; the other tables
			// are created lazily where first needed.
			tableJOBCHN = new FdJFTJobChnTable(con);
			tableJOBPRM = new FdJFTJobPrmTable(con);
			tableJOBCHNDTL = new FdJFTJobChnDtlTable(con);
		} catch (Exception ex) {
			destroy();
			throw ex;
		}
	}

	/**
	 * ジョブパラメータの値を設定します
	 * 
	 */
	private void loadJobParamValueExt() {
		String v = null;
		// Null chain fields become empty strings, so SEQNO and CHAINID are always present for
		// jobs.
		v = (seqNo == null) ? "" : seqNo;
		jobParams.set("SEQNO", v);
		v = (chnId == null) ? "" : chnId;
		jobParams.set("CHAINID", v);
		if (jobParams.get("SSTRYMDHMSM") == null && sStrYmdhmsm != null) {
			jobParams.set("SSTRYMDHMSM", sStrYmdhmsm);
		}
		// 現在日時
		jobParams.set("SYSDATE", dto.getCurrentDateTime());
	}

	/**
	 * ジョブパラメータの値を設定します
	 * 
	 * @exception Exception
	 *                チェック時例外
	 */
	private void loadJobParamValueF() throws Exception {
		// Sources are applied in this order: TERM, then FILE, then FILEMNG, then
		// FLNMMNG/AS2SESMNG. A later source overwrites an earlier one for any shared column name,
		// and message values come last.
		String termId = keyInfo.getTermId();
		infoTERM = tableTERM.selectByPk(termId);
		if (infoTERM == null) {
			TraceLog.println(
				TraceLog.WARNER,
				"TERM does not found. termId=" + termId,
				this);
		} else {
			setInfoParam(infoTERM, null);
		}

		// Unless the terminal asks for term-specified search, the FILE row is looked up under the
		// fixed asterisk term id rather than the terminal's own id.
		String sTermId =
			(infoTERM != null && infoTERM.isTermSpecifiedSearch())
				? termId
				: "************";
		String unyoId = keyInfo.getUnyoId();
		FdiFileInfo infoFILE = tableFILE.selectByPk(unyoId, sTermId);
		if (infoFILE == null) {
			TraceLog.println(
				TraceLog.WARNER,
				"FILE does not found. unyoId="
					+ unyoId
					+ " termId="
					+ sTermId,
				this);
		} else {
			setInfoParam(infoFILE, null);
		}

		if (infoTERM != null) {
			// Overwrites any TERMID column copied from FILE or FILEMNG with the key's term id, but
			// only when the TERM row was found.
			jobParams.set("TERMID", termId);
		}

		if (infoFILEMNG == null) {
			TraceLog.println(
				TraceLog.WARNER,
				"FILEMNG does not found.",
				this);
		} else {
			setInfoParam(infoFILEMNG, null);

			// File-name and AS2 session rows are consulted only for AS2 or FTP terminals.
			// setInfoParam ignores a null result, so a missing row adds nothing.
			if (infoTERM != null
				&& ("AS2".equals(infoTERM.getFlShPrt())
					|| "FTP".equals(infoTERM.getFlShPrt()))) {

				if (tableFLNMMNG == null) {
					tableFLNMMNG = new FdJFTFlNmMngTable(con);
				}
				FdiFlNmMngInfo flNmMngInfo =
					tableFLNMMNG.selectLastSStrByFileKey(keyInfo);
				setInfoParam(flNmMngInfo, null);

				if ("AS2".equals(infoTERM.getFlShPrt())) {

					if (tableAS2SESMNG == null) {
						tableAS2SESMNG = new FdJFTAs2SesMngTable(con);
					}
					FdiAs2SesMngInfo as2SesMngInfo =
						tableAS2SESMNG.selectLastInsByFileKeyInfo(keyInfo);
					setInfoParam(as2SesMngInfo, null);

				}

			}

		}
		// 電文IDに基づいた追加処理
		if (msg instanceof FmSFileEndReq) {
			// The message is applied after every DB row, so its gap-filling checks see the keys
			// that the DB rows already supplied.
			loadFmSFileEndReqValue();
		} else if (msg instanceof FmHFileEndReq) {
			loadFmHFileEndReqValue();
		}

	}

	/**
	 * FmSFileEndReqからのデータ
	 * 
	 */
	private void loadFmSFileEndReqValue() {
		// The caller has already checked with instanceof, so this cast cannot fail.
		FmSFileEndReq req = (FmSFileEndReq) msg;
		String v = null;
		// UNYOID and TERMID come from the message key only when no DB row supplied them.
		if (jobParams.get("UNYOID") == null) {
			v = req.getFileKeyInfo().getUnyoId();
			if (v != null) {
				jobParams.set("UNYOID", v);
			}
		}
		if (jobParams.get("TERMID") == null) {
			v = req.getFileKeyInfo().getTermId();
			if (v != null) {
				jobParams.set("TERMID", v);
			}
		}
		//基盤などから通知されてきたJPに対しては上書きしない
		v = jobParams.get("PHSFLNM");
		// An existing PHSFLNM wins; the message's file name is used only when none is set yet.
		if (v == null) {
			v = req.getFileName();
			if (v != null) {
				jobParams.set("PHSFLNM", v);
			}
		}
		// Splits at the last '/', or at the last '\\' when there is none. "/data/in/a.txt" gives
		// ORGDIR "/data/in" and ORGFLNM "a.txt". "a.txt" sets only ORGFLNM and leaves any earlier
		// ORGDIR as it was.
		if (v != null) {
			jobParams.set("PHSFLNM", v);
			//JP_PHSFLNMをもとに、ORGFILに使われる情報を作成する
			int pos = v.lastIndexOf("/");
			//'/'がなければ'\'で区切る
			if (pos < 0) {
				pos = v.lastIndexOf("\\");
			}
			if (pos < 0 || pos == v.length()) {
				jobParams.set("ORGFLNM", v);
			} else {
				jobParams.set("ORGDIR", v.substring(0, pos));
				jobParams.set("ORGFLNM", v.substring(pos + 1));
			}
		}

		// RESULT and DETAIL always come from the message and overwrite any same-named DB column.
		v = Integer.toString(req.getSResult());
		jobParams.set("RESULT", v);
		v = Integer.toString(req.getDetail());
		jobParams.set("DETAIL", v);

		if (jobParams.get("REGYMD") == null) {
			v = req.getFileKeyInfo().getRegYmd();
			if (v != null) {  
					jobParams.set("REGYMD", v);
			}
		}
		if (jobParams.get("LOADNO") == null) {
			v = req.getFileKeyInfo().getLoadNoByString();
			if (v != null) {
				jobParams.set("LOADNO", v);
			}
		}
		// デフォルト値('NULL')はmsg.getUsrInfo()='NULL'として扱う
		if (jobParams.get("USRINFO") == null) {
			// Null or blank user info is stored as the literal "NULL".
			v = req.getUsrInfo();
			if (v == null || v.trim().length() == 0) {
				v = "NULL";		//スペースならデフォルト値
			}
			jobParams.set("USRINFO", v);
		}

		if (jobParams.get("SCHEMAINFO") == null) {}

	}

	/**
	 * FmHFileEndReqからのデータ
	 * 
	 */
	private void loadFmHFileEndReqValue() {
		// The caller has already checked with instanceof, so this cast cannot fail.
		FmHFileEndReq req = (FmHFileEndReq) msg;
		String v = null;
		if (jobParams.get("UNYOID") == null) {
			v = req.getFileKeyInfo().getUnyoId();
			if (v != null) {
				jobParams.set("UNYOID", v);
			}
		}
		if (jobParams.get("TERMID") == null) {
			v = req.getFileKeyInfo().getTermId();
			if (v != null) {
				jobParams.set("TERMID", v);
			}
		}
		// Unlike the S variant, a file name carried in the message always becomes PHSFLNM, because
		// the set below overwrites any existing value. The existing PHSFLNM is split only when the
		// message carries no name.
		v = req.getFileName();
		//コレのみ少々特殊対応とする、直接本クラス内でJPを保持するのは良くないか・・・
		if (v == null) {
			v = jobParams.get("PHSFLNM");
		} else {
			if (jobParams.get("PHSFLNM") == null) {
				jobParams.set("PHSFLNM", v);
			}
		}
		if (v != null) {
			jobParams.set("PHSFLNM", v);
			//JP_PHSFLNMをもとに、ORGFILに使われる情報を作成する
			int pos = v.lastIndexOf("/");
			//'/'がなければ'\'で区切る
			if (pos < 0) {
				pos = v.lastIndexOf("\\");
			}
			if (pos < 0 || pos == v.length()) {
				jobParams.set("ORGFLNM", v);
			} else {
				jobParams.set("ORGDIR", v.substring(0, pos));
				jobParams.set("ORGFLNM", v.substring(pos + 1));
			}
		}
		// Same split and status handling as the S variant, except that RESULT is read with
		// getResult.
		v = Integer.toString(req.getResult());
		jobParams.set("RESULT", v);
		v = Integer.toString(req.getDetail());
		jobParams.set("DETAIL", v);
		if (jobParams.get("REGYMD") == null) {
			v = req.getFileKeyInfo().getRegYmd();
			if (v != null) {
				jobParams.set("REGYMD", v);
			}
		}
		if (jobParams.get("LOADNO") == null) {
			v = req.getFileKeyInfo().getLoadNoByString();
			if (v != null) {
				jobParams.set("LOADNO", v);
			}
		}
	}

	/**
	 * ジョブパラメータの値を設定します
	 * 
	 */
	private void loadJobParamValueS() {
		if (smInfo == null) {
			TraceLog.println(
				TraceLog.WARNER,
				"SMJOBCHNMNG does not found.",
				this);
		} else {
			// Assumes the triggering message is an FmSMrgSendReq whenever smInfo is set. Any other
			// type throws here, and the constructor then runs destroy() and rethrows.
			FmSMrgSendReq req = (FmSMrgSendReq) msg;
			jobParams.set("GMYMD", smInfo.getGmYmd());

			jobParams.set("GMID", smInfo.getGmId());
			jobParams.set("SMNO", smInfo.getSmNoByString());
			jobParams.set("SMJYMDHM", req.getSmJYmdhm());
			String v = req.getFileName();
			if (v != null) {
				// The name is stored as SMRGPHSFLNM, not PHSFLNM, but it is still split into
				// ORGDIR and ORGFLNM the same way.
				jobParams.set("SMRGPHSFLNM", v);
				//JP_PHSFLNMをもとに、ORGFILに使われる情報を作成する
				int pos = v.lastIndexOf("/");
				//'/'がなければ'\'で区切る
				if (pos < 0) {
					pos = v.lastIndexOf("\\");
				}
				if (pos < 0 || pos == v.length()) {
					jobParams.set("ORGFLNM", v);
				} else {
					jobParams.set(
						"ORGDIR",
						v.substring(0, pos));
					jobParams.set(
						"ORGFLNM",
						v.substring(pos + 1));
				}

			}

		}
	}

	/**
	 * 指定された情報の各フィールドを順次パラメータに設定する。
	 * 
	 * 但し以下の条件は非対象とする。
	 * <ul>
	 *   <li>static</li>
	 *   <li>final</li>
	 *   <li>private</li>
	 *   <li>protected</li>
	 *   <li>exclusiveに含まれる項目で、パラメータに既に値が格納されていること。(ex.ORGFILEの場合)</li>
	 * </ul>
	 * また、serialVersionUIDも除外とする。
	 * 
	 * @param info
	 *            DB情報
	 * @param exclusive
	 *            既存の値を上書きしない項目
	 */
	private void setInfoParam(FdiDBInfo info, ArrayList<String> exclusive) {

		// A null row is ignored, so callers can pass lookup results straight in.
		if (info == null)
			return;
		Field[] field = FdiDBInfo.getClassFields(info.getClass());
		if (field == null)
			return;
		for (int i = 0; i < field.length; i++) {
			int modify = field[i].getModifiers();

			// Only public and package-private instance fields are copied.
			if (Modifier.isStatic(modify)
				|| Modifier.isFinal(modify)
				|| Modifier.isPrivate(modify)
				|| Modifier.isProtected(modify)) {
				continue;
			}

			try {
				// The upper-cased field name becomes the parameter key; a field named termId
				// becomes TERMID.
				String name = field[i].getName().toUpperCase();

				if (exclusive != null && exclusive.contains(name)) {
					String old = jobParams.get(name);
					if (old != null) {
						continue;
					}
				}

				// Null values are skipped, so a null column never erases a value set by an earlier
				// source. A reflection failure skips only that one field.
				Object v = field[i].get(info);
				if (v != null) {
					jobParams.set(name, v.toString());
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * スレッドとして実行されるメソッド
	 */
	@Override
	public void run() {
		// Either keyInfo (file chain) or smKeyInfo (merge-send chain) identifies the run in every
		// log line.
		FdiDBInfo info = (keyInfo != null) ? keyInfo : smKeyInfo;
		TraceLog.println(
			TraceLog.INFORMATION,
			"START " + chnId + " [" + info + "]",
			this);
		// リクエスト基盤へメッセージ通知
		mng.writeDLog("JFTJB000I", " JobChain Start , " + chnId + " / "
				+ (new Date()).toString());
		// Any Throwable from runImpl is logged, and the transaction file is still prepared and
		// committed.
		try {
			runImpl(info);
		} catch (Throwable th) {
			TraceLog
				.println(
					TraceLog.WARNER,
					"unexpected error occured.",
					this,
					th);
			writeLog("JFTJB005E", info + "," + th.toString());
			if (transactionFile != null) {
				try {
					tm.prepare(transactionFile);
					tm.commit();
				} catch (Exception ex) {
					TraceLog.println(
						TraceLog.WARNER,
						"commit failed.",
						this,
						ex);
				}
			}
		}

		// Runs whether runImpl succeeded or failed.
		mng.finished();
		TraceLog.println(
			TraceLog.INFORMATION,
			"END " + chnId + " [" + info + "]",
			this);
		// リクエスト基盤へメッセージ通知
		mng.writeDLog("JFTJB001I", " JobChain End , " + chnId + " , "
                + (new Date()).toString());

		// Clearing the parameters and calling destroy() leave the handler unusable, so each
		// instance runs only once.
		jobParams.clear();

		destroy();
	}

	/**
	 * For a merge-source completion, locks the destination FILEMNG row. It then marks the
	 * destination FAIL if this source failed, or END once every other source listed in HMRG has
	 * reached END.
	 */
	private void completeHMrg() throws Exception {
		FdiFileKeyInfo saki =
			((FmMotoHFileEndReq) msg).getSakiFileKeyInfo();
		if (saki == null) {
			return;
		}
		FdiFileMngInfo sakiFILEMNG = tableFILEMNG.selectByPk4Update(saki);
		if (sakiFILEMNG == null) {
			return;
		}
		// Only a destination still marked YES_INPRS is touched, so a destination that is already
		// FAIL or END keeps its state.
		if (!FdiFileMngInfo.YES_INPRS.equals(
				sakiFILEMNG.getJobChnSts())) {
			return;
		}
		// infoFILEMNG already holds this chain's final status, which runImpl sets just before
		// calling here.
		if (FdiFileMngInfo.FAIL.equals(infoFILEMNG.getJobChnSts())){
			sakiFILEMNG.setJobChnSts(FdiFileMngInfo.FAIL);
			tableFILEMNG.updateByRowid(sakiFILEMNG);
		} else {
			boolean isSuccess = true;
			if (tableHMRG == null) {
				tableHMRG = new FdJFTHMrgTable(con);
			}
			Vector v = tableHMRG.selectAllByFileKeyInfo(saki);
			if (v != null) {
				int myLoadNo = infoFILEMNG.getLoadNo();
				String myRegYmd = infoFILEMNG.getRegYmd();
				for (int i = 0; i < v.size(); i++) {
					FdiHMrgInfo infoHMRG = (FdiHMrgInfo) v.get(i);
					// Skips this source's own HMRG entry, matched by load number and registration
					// date.
					if (myLoadNo == infoHMRG.getMrgLoadNo()
						&& myRegYmd.equals(infoHMRG.getMrgRegYmd())) {
						continue;
					}
					FdiFileKeyInfo key = new FdiFileKeyInfo();
					key.setUnyoId(infoHMRG.getMrgUnyoId());
					key.setTermId(infoHMRG.getMrgTermId());
					key.setLoadNo(infoHMRG.getMrgLoadNo());
					key.setRegYmd(infoHMRG.getMrgRegYmd());
					FdiFileMngInfo info = tableFILEMNG.selectByPk(key);
					// A source with no FILEMNG row does not block the destination. The first
					// source with any status other than END leaves the destination unchanged.
					if (info == null) {
						// やりようがないので無視
					} else if (FdiFileMngInfo.END.equals(info.getJobChnSts())) {
						continue;
					} else {
						isSuccess = false;
						break;
					}
				}
			}
			// When HMRG returns null or no rows, isSuccess stays true and the destination becomes
			// END.
			if (isSuccess) {
				sakiFILEMNG.setJobChnSts(FdiFileMngInfo.END);
				tableFILEMNG.updateByRowid(sakiFILEMNG);
			}
		}
	}

	/**
	 * ジョブチェインを実行する。<BR>
	 */
	private void runImpl(FdiDBInfo info) throws Exception {

		// JOBチェインを作成する
		try {
			// A failure here is only logged. jobChain stays null and the chain is closed below as
			// failed, still updating the management rows.
			createJobChain(info);
		} catch (Exception ex) {
			TraceLog.println(
				TraceLog.WARNER,
				info + "/" + chnId + " create jobchain failed.",
				this,
				ex);
			writeLog("JFTJB006W", info + "," + chnId, ex);
		}

		boolean isChnSuccess = true;
		boolean isJobSuccess = true;

		FdiJobChnInfo currentChainInfo = null;
		if (jobChain == null) {
			isChnSuccess = false;
			isJobSuccess = false;
		} else {
			if (startJobNo == null || "0".equals(startJobNo)) {
				// 先頭JOBをJOBチェインリストから取得する
				currentChainInfo = jobChain.getRootJob();
			} else if ("-1".equals(startJobNo)) {
				try {
					// '3' is the status a failed job leaves in JOBCHNDTL. selectJobChnDtl replaces
					// startJobNo, which getFailedJob then reads, and may restore the saved
					// parameters.
					selectJobChnDtl("3");
					// 失敗の続きのJOBを取得する
					currentChainInfo = jobChain.getFailedJob(startJobNo);
				} catch (Exception ex) {
					TraceLog.println(
						TraceLog.WARNER,
						"Start From FailedJob failed.",
						this,
						ex);
					writeLog(
						"JFTJB007W",
						info + "," + chnId + "," + startJobNo,
						ex);
					if (transactionFile != null) {
						tm.prepare(transactionFile);
						tm.commit();
					}
					// Leaves without updating the management rows or the chain status.
					return;
				}
			} else {
				//	JOBDTLを更新
				try {
					// Reply path. The waiting job's JOBCHNDTL row (status '1') is closed as '2' or
					// '3' according to the reply's completion flag, and its JOBMSGMNG record is
					// deleted. Both tables are locked first, and everything is committed together.
					if (tableJOBMSGMNG == null) {
						tableJOBMSGMNG = new FdJFTJobMsgMngTable(con);
					}
					tableJOBCHNDTL.lockTable();
					tableJOBMSGMNG.lockTable();
					FdiJobChnDtlInfo wkDTL =
						tableJOBCHNDTL.selectByPk4Update(
							String.valueOf(msg.getJobChnSeqNo()),
							msg.getJobChnId(),
							startJobNo,
							"1");
					if (wkDTL != null) {
						String cmpSts =
							msg.isComplete()
								? "2"
								: "3";
						wkDTL.setJobSts(cmpSts);
						wkDTL.setEymdhms(dto.getCurrentDateTime());
						tableJOBCHNDTL.updateStsPlusByPk(
							wkDTL,
							!msg.isComplete());
					}

					//非同期応答から起動された場合
					FdiJobMsgMngInfo infoMSGMNG =
						tableJOBMSGMNG.selectByPk4Update(
							msg.getJobChnSeqNo(),
							msg.getJobChnId());
					// With no JOBMSGMNG record, the detail update is still committed, but no
					// further job runs and the management rows are left alone.
					if (infoMSGMNG == null) {
						TraceLog.println(
							TraceLog.WARNER,
							"delete jobmsgmng record not found.",
							this);
						writeLog(
							"JFTJB029W",
							info
								+ ","
								+ msg.getJobChnSeqNo()
								+ ","
								+ msg.getJobChnId());
						con.commit();
						if (transactionFile != null) {
							tm.prepare(transactionFile);
							tm.commit();
						}
						return;
					}
					tableJOBMSGMNG.deleteByPk(infoMSGMNG);
					con.commit();
				} catch (DBException ex) {
					try {
						con.rollback();
					} catch (Exception ex1) {}
					TraceLog.println(
						TraceLog.WARNER,
						"update jobchndtl failed.",
						this,
						ex);
					writeLog(
						"JFTJB013W",
						info + "," + chnId + "," + jobId,
						ex);
					if (transactionFile != null) {
						tm.prepare(transactionFile);
						tm.commit();
					}
					return;
				}
				// A failed reply marks the whole chain failed, even if later jobs succeed.
				if (!msg.isComplete()) {
					isChnSuccess = false;
				}
				// 次のJOBをJOBチェインリストから取得する
				currentChainInfo =
					jobChain.getNextJob(startJobNo, msg.isComplete());
				// 次のJOBがない場合
				if (currentChainInfo == null) {
					// With no next job there is nothing left to run. With one, jobType records
					// whether the reply succeeded.
					isJobSuccess = true;
				} else {
					isJobSuccess = false;
					jobType = msg.isComplete() ? "0" : "1";
				}
			}

			boolean start = true;
			// A warning is logged only when isJobSuccess is false: there was no chain, or the root
			// or failed-job lookup found nothing.
			if (currentChainInfo == null) {
				if (!isJobSuccess) {
					writeLog(
						"JFTJB012W",
						info + "," + chnId + "," + jobId);
				}
				start = false;
			}
			FjJob job = null;
			boolean isMsgSending = false;
			while (start) {
				jobId = currentChainInfo.getJobId();
				jobNm = currentChainInfo.getJobNm();
				jobNo = currentChainInfo.getJobNoByString();
				jobKbn = currentChainInfo.getJobKbn();

				// 対象JOBをジョブ情報テーブルから取得する
				try {
					// Besides building the job, selectJob copies the job's table row into
					// jobParams.
					job = selectJob();

				} catch (Exception ex) {
					isJobSuccess = false;
					isChnSuccess = false;
					TraceLog.println(
						TraceLog.FATAL,
						"select job failed.",
						this,
						ex);
					writeLog(
						"JFTJB008W",
						info + "," + chnId + "," + jobId,
						ex);
					break;
				}

				// JOBが存在しない場合
				if (job == null) {
					isJobSuccess = false;
					isChnSuccess = false;
					TraceLog.println(
						TraceLog.FATAL,
						"Not found job info in job table.",
						this);
					writeLog(
						"JFTJB009W",
						info + "," + chnId + "," + jobId);
					break;
				}

				// Marks the job as started ('1') and stores a serialized snapshot of jobParams,
				// which a later '-1' restart reads back. The snapshot is taken before this job's
				// JOBPRM entries are added.
				if (!isCleanUp) {
					tableJOBCHNDTL.lockTable();
					// JOBの状態を登録する
					try {
						registJobChnDtl();
					} catch (Exception ex) {
						isJobSuccess = false;
						isChnSuccess = false;
						TraceLog.println(
							TraceLog.WARNER,
							"insert jobchndtl failed.",
							this,
							ex);
						writeLog(
							"JFTJB010W",
							info + "," + chnId + "," + jobId,
							ex);
						// The connection is committed before leaving the loop even after the
						// failure.
						try {
							con.commit();
						} catch (Exception ex1) {}
						break;
					}
					con.commit();
				}

				// JOBパラメータ情報テーブルからデータを取得し設定する
				addJobParam(chnId, jobNo);

				// 対象JOBを実行する
				job.setParam(jobParams);
				// Each job runs through setParam, preProcess, start and endProcess in that order;
				// start's result decides success.
				job.preProcess();
				isJobSuccess = job.start();
				job.endProcess();
				// ジョブチェイン無条件「成功」（強制終了）を「成功扱い」にする
				if (!isJobSuccess && currentChainInfo.isForceEnd()) {
					isJobSuccess = true;
				}
				//メッセージ送信JOBの応答待ちかどうかの判定
				isMsgSending =
					isJobSuccess
						&& job instanceof FjSndMsgJob
						&& msg.isSync();

				// クリーンアップ時・応答待ち時以外はJOB詳細テーブルを更新する
				if (!(isCleanUp || isMsgSending)) {
					tableJOBCHNDTL.lockTable();
					// ジョブ状態を判定する
					String chnDtlSts =
						isJobSuccess
							? "2"
							: "3";
					// ジョブ詳細テーブルを更新する
					boolean isFirstFail = (isChnSuccess && !isJobSuccess);
					try {
						updateJobChnDtl(chnDtlSts, isFirstFail);
					} catch (Exception ex) {
						isJobSuccess = false;
						isChnSuccess = false;
						TraceLog.println(
							TraceLog.WARNER,
							"update jobchndtl failed.",
							this,
							ex);
						writeLog(
							"JFTJB013W",
							info + "," + chnId + "," + jobId,
							ex);
						try {
							con.commit();
						} catch (Exception ex1) {}
						break;
					}
					con.commit();
				}
				// JOBが正常終了しなかった場合、JOBチェインを失敗とする
				if (!isJobSuccess) {
					writeLog(
						"JFTJB005I",
						info + "," + chnId + "," + jobId,
						null);
					isChnSuccess = false;
				}

				// 次に起動するJOBを取得する
				jobParams = job.getParam();
				// The job's returned map feeds the next job, so values one job sets reach the
				// next.
				jobType = isJobSuccess ? "0" : "1";
				if (isMsgSending) {
					//非同期応答を待っているはずなので、ここでは後処理は行わない
					deleteFlag = false;
					break;
				}
				// hasNext picks the continuation by this job's success; when there is none, the
				// loop ends.
				if (!jobChain.hasNext(currentChainInfo, isJobSuccess)) {
					break;
				}
				currentChainInfo = jobChain.nextJob();
			}

			// Cleanup runs and suspended chains skip the final status update.
			if (isCleanUp || isMsgSending) {
				if (transactionFile != null) {
					tm.prepare(transactionFile);
					tm.commit();
				}
				return;
			}
		}

		// ステータスが整理する
		String sts =
			isChnSuccess
				? "4"
				: "5";
		// '4' for a successful chain and '5' otherwise, copied into every management row that is
		// present.
		if (infoFILEMNG != null) {
			infoFILEMNG.setJobChnSts(sts);
		}
		if (chnInfo != null) {
			chnInfo.setJobChnSts(sts);
		}
		if (smInfo != null) {
			smInfo.setJobChnSts(sts);
		}
		boolean isMngCommit = false;
		try {
			if (transactionFile != null) {
				tm.prepare(transactionFile);
			}

			// A successful FmSFileEndReq that is not the last AO send is forwarded to the manager
			// instead of updating FILEMNG. Its commit then goes through mng.ao_commit.
			if (infoFILEMNG != null) {
				isMngCommit =
					isChnSuccess
						&& msg instanceof FmSFileEndReq
						&& !((FmSFileEndReq) msg).isLastSendAO();
				if (isMngCommit) {
					mng.forwardMessage(msg);
				} else {
					if (tableFILEMNG == null) {
						tableFILEMNG = new FdJFTFileMngTable(con);
					}
					tableFILEMNG.lockTable();
					// Re-reads FILEMNG under lock, which replaces the object, so the status has to
					// be set again on the fresh row.
					infoFILEMNG =
						tableFILEMNG.selectByPk4Update(
							infoFILEMNG.getFileKeyInfo());
					if (infoFILEMNG != null) {
						infoFILEMNG.setJobChnSts(sts);
						if (msg instanceof FmMotoHFileEndReq) {
							completeHMrg();
						}
						tableFILEMNG.updateByRowid(infoFILEMNG);
					}
				}
				if (tableJOBCHNMNG == null) {
					tableJOBCHNMNG = new FdJFTJobChnMngTable(con);
				}
				// This branch expects chnInfo to be set whenever infoFILEMNG is.
				tableJOBCHNMNG.lockTable();
				chnInfo.setEndYmdhms(dto.getCurrentDateTime());
				tableJOBCHNMNG.updateByRowid(chnInfo);
			} else if (smInfo != null) {
				if (tableSMJOBCHNMNG == null) {
					tableSMJOBCHNMNG = new FdJFTSmJobChnMngTable(con);
				}
				tableSMJOBCHNMNG.lockTable();
				smInfo.setEndYmdhms(dto.getCurrentDateTime());
				tableSMJOBCHNMNG.updateByPk(smInfo);
			}
			// Failed chains keep their JOBCHNDTL rows, which a '-1' restart reads later.
			if (isChnSuccess && deleteFlag) {
				// ジョブチェイン詳細情報を削除する
				tableJOBCHNDTL.lockTable();
				try {
					deleteJobChnDtl();
				} catch (Exception ex) {
					TraceLog
						.println(
							TraceLog.WARNER,
							info
								+ " delete JOBCHNDTL failed. chnId="
								+ chnId,
							this,
							ex);
					writeLog(
						"JFTJB025W",
						info + "," + chnId,
						ex);
				}
			}

			// Commit order is AO first, then the connection, then the transaction file.
			if (isMngCommit) {
				mng.ao_commit();
			}

			con.commit();
			if (transactionFile != null) {
				tm.commit();
			}
		} catch (Exception ex) {
			TraceLog.println(
				TraceLog.WARNER,
				info
					+ " failed jobchain completion. chnId="
					+ chnId,
				this,
				ex);
			writeLog(
				"JFTJB026W",
				info + "," + chnId,
				ex);
			// On failure, the AO and the connection are rolled back and the transaction file is
			// not committed.
			if (isMngCommit) {
				try {
					mng.ao_rollback();
				} catch (Exception ex1) {}
			}
			try {
				con.rollback();
			} catch (Exception ex1) {}
			return;
		}
	}

	/**
	 * JOBチェインを生成
	 * 
	 * @exception DBException
	 *                DB処理時例外
	 */
	public void createJobChain(FdiDBInfo info) throws DBException {
		// The local chnId hides the field and prefers chnInfo's chain id over smInfo's.
		String chnId = (chnInfo == null)
			? smInfo.getJobChnId()
			: chnInfo.getJobChnId();
		Vector<FdiJobChnInfo> infos = tableJOBCHN.selectByJobChnId(chnId);
		// With no rows, jobChain and param both stay null.
		if (infos == null) {
			TraceLog.println(
				TraceLog.WARNER,
				"ceateJobChain: SELECT JOBCHAIN ID IS NULL.",
				this);
			writeLog("JFTJB027W", info + "," + chnId);
			return;
		}
		jobChain = new FjJobChain(infos);

		param = tableJOBPRM.selectByJobChnId(chnId);
	}

	/**
	 * ジョブチェイン別パラメータのうち、指定されたJOBのものをジョブパラメータに設定する
	 */
	private void addJobParam(String chnId, String jobNo) {

		if (param == null) {
			return;
		}

		for (int i = 0; i < param.size(); i++) {
			FdiJobPrmInfo jp = (FdiJobPrmInfo) param.get(i);
			String id = jp.getJobChnId();
			String no = jp.getJobNoByString();
			// Applies only rows whose chain id and job number both match. Two matching rows with
			// the same key leave the later row's value.
			if (id != null
				&& no != null
				&& id.equals(chnId)
				&& no.equals(jobNo)) {
				// 同じキーがあれば上書き
				jobParams.set(jp.getPrmKey(), jp.getPrmVal());
			}
		}
	}

	/**
	 * 対象JOBをJOB情報テーブルから取得し、JOBインスタンスを取得する。
	 * ジョブ機能区分をチェックし、それに応じたテーブルを参照する。
	 * @return 指定したJOB ID のJOBオブジェクト
	 *<br>
	 *<br>     *選択したJOB機能区分 *
	 *<br>* １　バッチジョブ * ２　ファイルジョブ * ３　通信ジョブ * ４　登録ジョブ * ５　クラスジョブ*
	 * @exception Exception
	 *                処理時例外
	 */
	private FjJob selectJob() throws Exception {
		// JOBテーブル検索
		if (jobKbn == null) {
			TraceLog.println(TraceLog.WARNER, "jobKbn is null.", this);
			return null;
		}
		if (jobId == null) {
			TraceLog.println(TraceLog.WARNER, "jobid is null.", this);
			return null;
		}
		// Each job kind reads its own table by job id. A missing row, or a kind other than 1 to 5,
		// yields null, which runImpl treats as a failed chain.
		FjJob job = null;
		// ジョブクラスを生成する
		if ("1".equals(jobKbn)) {
			if (tableBATJOB == null) {
				tableBATJOB = new FdJFTJobBatTable(con);
			}
			FdiJobBatInfo info = tableBATJOB.selectByPk(jobId);
			if (info == null) {
				return null;
			}
			// コマンド情報を取得する
			if (tableBATCD == null) {
				tableBATCD = new FdJFTJobBatCdTable(con);
			}
			Vector v = tableBATCD.selectByJobId(jobId);
			job = new FjBatJob(info, msg, v);

			// ジョブ情報をジョブパラメータに設定する
			setInfoParam(info, null);

		} else if ("2".equals(jobKbn)) {
			if (tableFILEJOB == null) {
				tableFILEJOB = new FdJFTJobFileTable(con);
			}
			FdiJobFileInfo info = tableFILEJOB.selectByPk(jobId);
			if (info == null) {
				return null;
			}
			// File jobs pass fileJobX, so an ORGFILE already in jobParams is kept.
			job = new FjFileJob(info, msg);

			// ジョブ情報をジョブパラメータに設定する
			setInfoParam(info, fileJobX);

		} else if ("4".equals(jobKbn)) {
			if (tableREGISTJOB == null) {
				tableREGISTJOB = new FdJFTJobRegistTable(con);
			}
			FdiJobRegistInfo info = tableREGISTJOB.selectByPk(jobId);
			if (info == null) {
				return null;
			}
			job = new FjRegistJob(info, msg);

			// ジョブ情報をジョブパラメータに設定する
			setInfoParam(info, null);

		} else if ("3".equals(jobKbn)) {
			if (tableSNDMSGJOB == null) {
				tableSNDMSGJOB = new FdJFTJobSndMsgTable(con);
			}
			FdiJobSndMsgInfo info = tableSNDMSGJOB.selectByPk(jobId);
			if (info == null) {
				return null;
			}
			// Stamps the shared message with the job number, sequence number and chain id that the
			// reply path uses as keys. parseInt throws when seqNo is null or not numeric, and
			// runImpl handles that as a select failure.
			msg.setRJobChnKbn(jobNo);
			msg.setJobChnSeqNo(Integer.parseInt(seqNo));
			msg.setJobChnId(chnId);
			// Receives this handler so it can call forwardMessage.
			job = new FjSndMsgJob(this, info, msg);

			// ジョブ情報をジョブパラメータに設定する
			setInfoParam(info, null);

		} else if ("5".equals(jobKbn)) {
			if (tableCLASSJOB == null) {
				tableCLASSJOB = new FdJFTJobClassTable(con);
			}
			FdiJobClassInfo info = tableCLASSJOB.selectByPk(jobId);
			if (info == null) {
				return null;
			}

			job = new FjClassJob(info, msg);

			// ジョブ情報をジョブパラメータに設定する
			setInfoParam(info, null);

			// Adds schema info once, only for ChkXMLSchema class jobs on a terminal whose FlShPrt
			// is "JX_".
			if(!wasAddSchemaInfos && "vic.jft.util.ChkXMLSchema".equals(info.getClassNm())){
				if(infoTERM != null){
					if("JX_".equals(infoTERM.getFlShPrt())){
						AddSchecmaCheckParameters(chnId);
						wasAddSchemaInfos = true;
					}
				}
			}

		}
		return job;

	}

	/**
	 * 失敗JOB情報から開始JOB番号とジョブパラメータを取得する
	 * 
	 * @param jobSts
	 *            ジョブ状態
	 * @exception Exception
	 *                処理時例外
	 */
	public void selectJobChnDtl(String jobSts) throws Exception {

		// In cleanup mode startJobNo is left as '-1' for getFailedJob.
		if (isCleanUp) {
			return;
		}

		FdiJobChnDtlInfo info = new FdiJobChnDtlInfo();
		if (chnInfo != null) {
			if (tableJOBCHNMNG == null) {
				tableJOBCHNMNG = new FdJFTJobChnMngTable(con);
			}
			FdiJobChnMngInfo wk =
				tableJOBCHNMNG.selectFailedJobChn(chnInfo);
			if (wk == null) {
				throw new Exception("JobChnMngInfo does not found.");
			}
			info.setSeqNo(wk.getSeqNo());
			info.setJobChnId(wk.getJobChnId());
		} else if (smInfo != null) {
			if (tableSMJOBCHNMNG == null) {
				tableSMJOBCHNMNG = new FdJFTSmJobChnMngTable(con);
			}
			FdiSmJobChnMngInfo wk =
				tableSMJOBCHNMNG.selectFailedJobChn(smInfo);
			if (wk == null) {
				throw new Exception("SmJobChnMngInfo does not found.");
			}
			info.setSeqNo(wk.getSeqNo());
			info.setJobChnId(wk.getJobChnId());
		} else {
			throw new Exception("Jobchain info is null.");
		}
		info.setJobStrEvt(jobStrEvt);
		info.setJobSts(jobSts);
		// Looks up the detail row by sequence number, chain id, start event and status.
		info = tableJOBCHNDTL.selectByPkSts(info);

		if (info == null) {
			// With no such row, startJobNo becomes "0".
			startJobNo = "0";
			return;
		}

		startJobNo = info.getJobNoByString();
		TraceLog.println(
			TraceLog.INFORMATION,
			"start from jobno=" + startJobNo,
			this);
		// A null or unreadable blob leaves the current parameters in place.
		FjJobParam params = (FjJobParam) getObject(info.getJobParam());
		if (params != null) {
			jobParams = params;
		}
	}

	/**
	 * ジョブチェイン詳細情報を登録する
	 * 
	 * @exception Exception
	 *                処理時例外
	 */
	public void registJobChnDtl() throws Exception {
		String sessionTime = msg.getSStrYmdhmsm();
		// Falls back to the chain's own start time when the message carries none.
		if (sessionTime == null) {
			sessionTime = sStrYmdhmsm;
		}
		FdiJobChnDtlInfo jobChnDtl = new FdiJobChnDtlInfo();
		jobChnDtl.setSeqNo(seqNo);
		jobChnDtl.setJobChnId(chnId);
		jobChnDtl.setSStrYmdhmsm(sessionTime);
		jobChnDtl.setJobId(jobId);
		jobChnDtl.setJobNo(jobNo);
		jobChnDtl.setJobType(jobType);
		jobChnDtl.setJobNm(jobNm);

		// An existing row for the same job and start event is updated; otherwise a new row is
		// inserted.
		FdiJobChnDtlInfo info =
			tableJOBCHNDTL.selectByPk4Update(
				seqNo,
				chnId,
				jobNo,
				jobStrEvt);
		jobChnDtl.setSymdhmsm(dto.getCurrentDateTime());
		jobChnDtl.setJobSts("1");
		jobChnDtl.setJobStrEvt(jobStrEvt);
		// Requires jobParams and everything it holds to be Serializable; otherwise writeObject
		// throws and registration fails.
		jobChnDtl.setJobParam(getParamByObj(jobParams));

		if (info != null) {
			tableJOBCHNDTL.updateStsPlusByPk(jobChnDtl, true);
		} else {
			tableJOBCHNDTL.insert(jobChnDtl);
		}

	}

	/**
	 * ジョブチェイン詳細情報の終了状態を更新する
	 * 
	 * @exception Exception
	 *                処理時例外
	 */
	public void updateJobChnDtl(String chnDtlSts, boolean isFirstFail)
		throws Exception {

		String sessionTime = msg.getSStrYmdhmsm();
		if (sessionTime == null) {
			sessionTime = sStrYmdhmsm;
		}
		// Builds a record with only the key, the end time and the status.
		FdiJobChnDtlInfo jobChnDtl = new FdiJobChnDtlInfo();
		jobChnDtl.setSeqNo(seqNo);
		jobChnDtl.setJobChnId(chnId);
		jobChnDtl.setJobNo(jobNo);
		jobChnDtl.setJobStrEvt(jobStrEvt);
		jobChnDtl.setEymdhms(dto.getCurrentDateTime());
		// ジョブの終了値を設定する
		jobChnDtl.setJobSts(chnDtlSts);
		tableJOBCHNDTL.updateStsPlusByPk(jobChnDtl, isFirstFail);

	}

	/**
	 * ジョブチェイン詳細情報を削除
	 * 
	 * @exception Exception
	 *                処理時例外
	 */
	public void deleteJobChnDtl() throws Exception {
		// Removes every detail row for this sequence number, chain and start event.
		tableJOBCHNDTL.deleteByChnMngPkPlus(seqNo, chnId, jobStrEvt);
	}

	/**
	 * 受け取ったオブジェクトをシリアライズ化して、シリアライズ化したオブジェクトのbyte配列を返す
	 * 
	 * @param obj
	 *            オブジェクト
	 * @return シリアライズしたオブジェクトのbyte配列
	 * @exception Exception
	 *                処理時例外
	 */
	private byte[] getParamByObj(Object obj) throws Exception {
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;

		try {
			bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Flushing before toByteArray makes sure data buffered in the object stream is
			// included in the bytes.
			oos.flush();

			return bos.toByteArray();

		} finally {
			// 入出力ストリームがクローズされていない場合はクローズする
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {}
			}
		}

	}

	/**
	 * シリアライズされたオブジェクトを返す
	 * 
	 * @param buf
	 *            シリアライズされたオブジェクト
	 * @return オブジェクト
	 */
	public Object getObject(byte[] buf) {
		if (buf == null) {
			return null;
		}
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		Object object = null;

		try {
			bis = new ByteArrayInputStream(buf);
			ois = new ObjectInputStream(bis);
			// Any failure, including an unknown class, is logged, and null is returned.
			object = ois.readObject();
		} catch (Exception ex) {
			TraceLog.println(
				TraceLog.WARNER,
				"failed deserialize jobparam object.",
				this,
				ex);
			writeLog("JFTJB028W", keyInfo + "," + chnNm + "," + jobId, ex);
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {}
			}
		}
		return object;

	}

	/**
	 * ユーザログの出力を行う
	 * 
	 * @param code
	 *            ログコード
	 * @param keyInfo
	 *            ユーザログ出力情報
	 */
	public void writeLog(String code, String keyInfo) {
		// Delegates to the chain manager's user log.
		mng.writeULog(code, keyInfo);
	}

	/**
	 * ユーザログの出力を行う
	 * 
	 * @param code
	 *            ログコード(ワーニング出力の場合)
	 * @param keyInfo
	 *            ユーザログ出力文字列
	 * @param ex
	 *            例外
	 */
	public void writeLog(String code, String keyInfo, Exception ex) {
		mng.writeULog(code, keyInfo, ex);
	}

	/**
	 * ログの出力を行う
	 * 
	 * @param code
	 *            ログコード
	 * @param msg
	 *            メッセージ
	 */
	public void writeDLog(String code, String msg) {
		mng.writeDLog(code, msg);
	}

	/**
	 * 当メッセージの送信情報をJFTJOBMSGMNGに登録し、送信メッセージを送信する
	 * 
	 * @param msg
	 *            送信メッセージ
	 * @param sendTo
	 *            送信先指定キー(JFTCOMTRAN)
	 * @param isDBQueue
	 *            DBQueueへの格納か直接送信か
	 * @exception Exception
	 */
	public void forwardMessage(
		FmBaseMsg msg,
		String sendTo,
		boolean isDBQueue)
		throws Exception {

		// Two phases: first save the resume record and a message backup, then send. A failure in
		// either phase rolls back tm and the connection before rethrowing.
		try {
			//同期である場合JFTJOBMSGMNGに再開に必要な情報をへ登録
			if (msg.isSync()) {

				//現在は元が移送依頼Reqである場合しか扱わない可とあえて限定
				FdiFileKeyInfo fi = ((FmSFileEndReq) msg).getFileKeyInfo();
				// Assumes a synchronous message is an FmSFileEndReq. tm.backup writes the message
				// to a file, and its canonical path goes into the JOBMSGMNG row with the file key.
				if (fi != null && infoFILEMNG != null) {
					File f = tm.backup(msg);

					FdiJobMsgMngInfo info = new FdiJobMsgMngInfo();
					info.setSeqNoByString(seqNo);
					info.setJobChnId(chnId);
					info.setJobNo(jobNo);
					info.setMsgPath(f.getCanonicalPath());
					info.setGmId(infoFILEMNG.getGmId());
					info.setTermId(fi.getTermId());
					info.setUnyoId(fi.getUnyoId());
					info.setRegYmd(fi.getRegYmd());
					info.setLoadNo(fi.getLoadNo());
					info.setSStrYmdhmsm(msg.getSStrYmdhmsm());
					if (tableJOBMSGMNG == null) {
						tableJOBMSGMNG = new FdJFTJobMsgMngTable(con);
					}
					tableJOBMSGMNG.lockTable();
					// An insert affecting fewer than one row is treated as a duplicate and aborts
					// the send.
					if (tableJOBMSGMNG.insert(info) < 1) {
						String errMsg = "The record is already registered in JFTJOBMSGMNG.";
						TraceLog.println(TraceLog.WARNER, errMsg, this);
						throw new Exception(errMsg);
					}
					((FmSFileEndReq) msg).setSeqNo(seqNo);
				}
			}
		} catch (Exception ex) {
			if (tm != null) {
				tm.rollback();
				con.rollback();
			}
			throw ex;
		}

		try {
			// 送信処理
			//キューに対してput投入
			mng.beginMessage();
			// The send and the commits sit between beginMessage and commitMessage. A send failure
			// therefore rolls back the queue put, tm and the connection; on success the connection
			// is committed before tm.
			mng.forwardMessage(msg, sendTo, isDBQueue);

			//送信が終了したらコミットする
			if (tm != null) {
				con.commit();
				tm.commit();
			}
			mng.commitMessage();
		} catch (Exception ex) {
			try {
				mng.rollbackMessage();
			} catch (Exception ex1) {
				TraceLog.println(
					TraceLog.WARNER,
					"forward message rollback faild.",
					this,
					ex1);
			}
			if (tm != null) {
				try {
					tm.rollback();
					con.rollback();
				} catch (Exception ex2) {
					TraceLog.println(
						TraceLog.WARNER,
						"forward message transaction rollback faild.",
						this,
						ex2);
				}
			}
			throw ex;
		}
	}

	/**
	 * 使用したテーブルと接続を解放する
	 * 
	 */
	public void destroy() {
		// Closes each table separately, ignoring close errors, and nulls it, so a second call does
		// nothing.
		if (tableBATJOB != null) {
			try {
				tableBATJOB.close();
			} catch (Exception e) {}
			tableBATJOB = null;
		}
		if (tableSNDMSGJOB != null) {
			try {
				tableSNDMSGJOB.close();
			} catch (Exception e) {}
			tableSNDMSGJOB = null;
		}
		if (tableREGISTJOB != null) {
			try {
				tableREGISTJOB.close();
			} catch (Exception e) {}
			tableREGISTJOB = null;
		}
		if (tableCLASSJOB != null) {
			try {
				tableCLASSJOB.close();
			} catch (Exception e) {}
			tableCLASSJOB = null;
		}
		if (tableFILEJOB != null) {
			try {
				tableFILEJOB.close();
			} catch (Exception e) {}
			tableFILEJOB = null;
		}
		if (tableFILEMNG != null) {
			try {
				tableFILEMNG.close();
			} catch (Exception e) {}
			tableFILEMNG = null;
		}
		if (tableHMRG != null) {
			try {
				tableHMRG.close();
			} catch (Exception e) {}
			tableHMRG = null;
		}
		if (tableJOBCHN != null) {
			try {
				tableJOBCHN.close();
			} catch (Exception e) {}
			tableJOBCHN = null;
		}
		if (tableJOBCHNMNG != null) {
			try {
				tableJOBCHNMNG.close();
			} catch (Exception e) {}
			tableJOBCHNMNG = null;
		}
		if (tableSMJOBCHNMNG != null) {
			try {
				tableSMJOBCHNMNG.close();
			} catch (Exception e) {}
			tableSMJOBCHNMNG = null;
		}
		if (tableJOBPRM != null) {
			try {
				tableJOBPRM.close();
			} catch (Exception e) {}
			tableJOBPRM = null;
		}
		if (tableJOBCHNDTL != null) {
			try {
				tableJOBCHNDTL.close();
			} catch (Exception e) {}
			tableJOBCHNDTL = null;
		}
		if (tableJOBMSGMNG != null) {
			try {
				tableJOBMSGMNG.close();
			} catch (Exception e) {}
			tableJOBMSGMNG = null;
		}
		if (tableTERM != null) {
			try {
				tableTERM.close();
			} catch (Exception e) {}
			tableTERM = null;
		}
		if (tableFILE != null) {
			try {
				tableFILE.close();
			} catch (Exception e) {}
			tableFILE = null;
		}
		if (tableBATCD != null) {
			try {
				tableBATCD.close();
			} catch (Exception e) {}
			tableBATCD = null;
		}
		if (tableFLNMMNG != null) {
			try {
				tableFLNMMNG.close();
			} catch (Exception e) {}
			tableFLNMMNG = null;
		}
		if (tableAS2SESMNG != null) {
			try {
				tableAS2SESMNG.close();
			} catch (Exception e) {}
			tableAS2SESMNG = null;
		}

		// 接続をコネクションプールに返す

		if (con != null && pool != null) {
			// The connection goes back to the pool once and is nulled, so later calls skip this.
			pool.freeConnection(con);
			con = null;
		}

		jobChain = null;
		infoFILEMNG = null;
		chnInfo = null;
		keyInfo = null;
		smInfo = null;
		smKeyInfo = null;
		mng = null;
		msg = null;
		startJobNo = null;
		jobStrEvt = null;
		chnId = null;
		chnNm = null;
		seqNo = null;
		sStrYmdhmsm = null;
		jobId = null;
		jobNm = null;
		jobNo = null;
		jobKbn = null;
		if (param != null) {
			param.clear();
		}
		param = null;
	}

    /**
     * XML受信時のスキーマチェック用情報を設定する。
     * @param sJobChainId
     */
    void AddSchecmaCheckParameters(String sJobChainId) {

        FdJFTFileJxView ffjxv = null;
        String sSchemaVer = null;
        String sDocType = null;
        String sFmtType = null;
        String sFilePath = null;

        try {
            ffjxv = new FdJFTFileJxView(con);
            // When FlRtrKbn is "1" the view is searched with the file's own term id; otherwise the
            // fixed asterisk key is used.
            String termId = ("1".equals(infoTERM.getFlRtrKbn()))? infoFILEMNG.getTermId(): "************";
            FdiViewFileJxInfo fileInfo = (FdiViewFileJxInfo) ffjxv.selectByPk(infoFILEMNG.getUnyoId(), termId);
            // With no view row, SCHEMAINFO is left unset.
            if(fileInfo == null){
                return;
            }
            else if(!"1".equals(fileInfo.getChkSchema())){
                // When the schema-check flag is not "1", SCHEMAINFO is set to DONOTHING.
                jobParams.set("SCHEMAINFO", "DONOTHING");
                return;
            }
            sDocType = fileInfo.getDocType();
            sFmtType = fileInfo.getFmtType();
            sSchemaVer = fileInfo.getSchemaver();
            // Unless the JX spec is "07", a JXSESMNG row for this file overrides the document and
            // format types. The schema version always comes from the view.
            if (!"07".equals(fileInfo.getJxSpec())) {
                try (FdJFTJXSesMngTable table = new FdJFTJXSesMngTable(con)){
                    FdiJXSesMngInfo jxKey = new FdiJXSesMngInfo();
                    jxKey.setTermId(infoFILEMNG.getTermId());
                    jxKey.setUnyoId(infoFILEMNG.getUnyoId());
                    jxKey.setRegYmd(infoFILEMNG.getRegYmd());
                    jxKey.setLoadNo(infoFILEMNG.getLoadNo());
                    FdiJXSesMngInfo resInfo = table.selectByFileKeyInfo(jxKey);
                    if(resInfo != null){
                        sDocType = resInfo.getDocType();
                        sFmtType = resInfo.getFmtType();
                    }
                } catch (Exception ex) {
                    // Caught by the outer catch, which returns without setting SCHEMAINFO.
                    throw new JFTTableException(ex,"FdJFTJXSesMngTable Connection FAILED.");
                }
            }

        }
        catch(Exception e){
            return;
        }
        finally{
            if(ffjxv != null){
                try {ffjxv.close();} catch (Exception e) {}
            }
        }


        //値がない項目はダミー値とし、空白は除去する
        if(sDocType == null || sDocType.trim().isEmpty()){
            // Null or blank values become "dummy"; otherwise only space characters are removed.
            sDocType="dummy";
        }
        else{
            sDocType = sDocType.replace(" ", "");
        }
        if(sFmtType == null || sFmtType.trim().isEmpty()){
            sFmtType="dummy";
        }
        else{
            sFmtType = sFmtType.replace(" ", "");
        }
        if(sSchemaVer == null || sSchemaVer.trim().isEmpty()){
            sSchemaVer="dummy";
        }
        else{
            sSchemaVer = sSchemaVer.replace(" ", "");
        }

        // Three space-separated tokens. Version "1.0", format "A B" and a null document type give
        // "1.0 AB dummy".
        jobParams.set("SCHEMAINFO", sSchemaVer + " " + sFmtType + " " + sDocType );

    }

}
