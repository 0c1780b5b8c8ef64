/*
 * Completes a received file transfer. Under a schedule-table lock it reads the session and
 * file-management rows for a file key and loads terminal, file and business data through
 * supportFM. It then checks the protocol licence and the registered-terminal count, derives the
 * new file status and save date, writes the file-management, terminal-activity and session rows,
 * and sends a completion response through the output gate. transferEnd works from an existing
 * session row; transferEnd_ServiceOut builds and inserts a new session row from the
 * file-management row instead. The entry methods set infoSESMNG and infoFILEMNG, and the helpers
 * (sessionCompleted, resolveFlSts, setSimeInfo, checkService, writeSessionLog) read and change
 * them, so those helpers only work after an entry method has filled them. Results are 0 for
 * success, -1 for a failure and -2 for a record that is not found or is rejected.
 */
package vic.jft.ao.main;

import java.io.NotSerializableException;

import vic.jft.ao.FaAOBase;
import vic.jft.ao.FaKyoka;
import vic.jft.ao.FaSkyJyusin;
import vic.jft.ao.main.com.FamSupportComFileMng;
import vic.jft.ao.main.com.FamSupportComTerm;
import vic.jft.ao.main.com.JFTCOMAOMainMessage;
import vic.jft.ao.main.com.JFTCOMFTEndMessage;
import vic.jft.ao.main.com.JFTFTBSendComEndResError;
import vic.jft.ao.main.com.JFTFTBTermCountOverError;
import vic.jft.ao.main.com.LoadPluginException;
import vic.jft.ao.main.com.SkyErrorInfoPlugin;
import vic.jft.ao.main.com.SkyErrorNotifyPlugin;
import vic.jft.db.FdJFTFileAs2View;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTFlNmMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.FdJFTScheduleTable;
import vic.jft.db.FdJFTSesMngTable;
import vic.jft.db.FdJFTTermActTable;
import vic.jft.db.FdJFTXSkyMngTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.db.info.FdiScheduleInfo;
import vic.jft.db.info.FdiSesMngInfo;
import vic.jft.db.info.FdiTermActInfo;
import vic.jft.db.info.FdiViewFileAs2Info;
import vic.jft.message.FmLogSrvcReq;
import vic.jft.message.FmSkyComEndRes;
import vic.jft.message.info.FmiSesLogInfo;
import vic.jft.resource.FrRes;
import vic.jft.util.CalcSaveDate;
import vic.jplan.apbase.AOGateException;
import vic.jplan.apbase.AOMessage;
import vic.jplan.sys.Sys;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * スカイ受信のファイル転送完了処理を行うAOメイン。
 */
public class FamSkyJyusin extends FamAOMainBase{

	/** COM support TERM class */
	protected FamSupportComTerm supportTM = null;
	/** COM support FILEMNG class */
	protected FamSupportComFileMng supportFM = null;

	/** JFTFILEMNG table class	*/
	private FdJFTFileMngTable tableFILEMNG	= null;
	/** JFTSESMNG table class	*/
	private FdJFTSesMngTable tableSESMNG	= null;
	/** JFTTERMACT table class	*/
	private FdJFTTermActTable tableTERMACT	= null;
	/** JFTSKYMNG table class	*/
	private FdJFTXSkyMngTable tableSKYMNG	= null;
	/** JFTSCHEDULE table class	*/
	private FdJFTScheduleTable tableSCHEDULE = null;
	/** JFTRESULT table class */
	private FdJFTResultTable tableRESULT = null;
	/** JFTFLNMMNG table class */
	private FdJFTFlNmMngTable tableFLNMMNG = null;
	/** JFTHMRG table class */
	private FdJFTHMrgTable tableHMRG = null;

	/** JFTFILEMNG info class	*/
	private FdiFileMngInfo infoFILEMNG 		= null;
	/** JFTSESMNG info class	*/
	private FdiSesMngInfo infoSESMNG 		= null;

	/**
	 * DateTimeObject クラスを保持するメンバ変数。<br>
	 */
	private DateTimeObject dto = new DateTimeObject();

	/** File transfer extension factory	*/
	private FamSkyFileTransExtFactory factory;

	/** Flag of session logging */
	private boolean isSesLogOut;

	/** FaKyoka class */
	private FaKyoka fk						= null;
	/**
	 * Licensed line count taken from fk in initializeAO. A negative value turns off the
	 * registered-terminal check in chkRegistTermCnt, and zero always marks the count as over.
	 */
	private int maxTermCnt					= 0;
	/**
	 * Terminal count from the last getWebTermCount read. It is logged with maxTermCnt in JFTXR005W
	 * and passed to the error that chkTermOver throws.
	 */
	private int registCnt					= 0;
	/**
	 * Counts transfers since the terminal count was last read. chkRegistTermCnt resets it to 1 on
	 * each read.
	 */
	private int trnCnt						= 0;
	/**
	 * True while registCnt exceeded maxTermCnt at the last read, or while maxTermCnt is zero.
	 * chkTermOver then throws for protocols other than HUL and AS2.
	 */
	private boolean isTermOver				= false;

	/**
	 * Created on the DB connection the first time resolveFlSts needs a save date, then reused for
	 * later transfers.
	 */
	private CalcSaveDate cal = null;

	/** Sky Error Handling Plugin */
	private SkyErrorNotifyPlugin skyErrPlugin = null;

	/**
	 * Constructor.
	 */
	public FamSkyJyusin(FaSkyJyusin ao) {
		// The mask set below must be in place before createTable, and each getTable cast expects
		// the table class built for that constant.
		super(ao);
		//マスクの設定
		supportFM = new FamSupportComFileMng(ao, 2886L);
		supportTM = new FamSupportComTerm(ao);
		// The mask chooses which table classes createTable builds, so it must be set before the
		// createTable call.
		setTableMask(558346264576L);
		createTable();		//テーブルクラスの作成
		tableFILEMNG	= (FdJFTFileMngTable) getTable(FaAOBase.DB_FILEMNG);
		tableSESMNG		= (FdJFTSesMngTable)getTable(FaAOBase.DB_SESMNG);
		tableTERMACT	= (FdJFTTermActTable)getTable(FaAOBase.DB_TERMACT);
		tableSKYMNG		= (FdJFTXSkyMngTable)getTable(FaAOBase.DB_SKYMNG);
		tableSCHEDULE	= (FdJFTScheduleTable)getTable(FaAOBase.DB_SCHEDULE);
		tableRESULT = (FdJFTResultTable)getTable(FaAOBase.DB_RESULT);
		tableFLNMMNG = (FdJFTFlNmMngTable)getTable(FaAOBase.DB_FLNMMNG);
		tableHMRG = (FdJFTHMrgTable)getTable(FaAOBase.DB_HMRG);

		// sessionCompleted, sessionCompleted_ServiceOut and resolveFlSts each ask the factory for
		// an extension again. A null extension skips the business-specific step.
		factory = new FamSkyFileTransExtFactory();

		// Read once here. sessionCompleted sends a session log only when this flag is true.
		isSesLogOut = ao.isSesLogOut();

		//SkyError対応
		loadSkyErrorPlugin();
	}

	/**
	 * SkyErrorPluginローディングメソッド
	 */
	private void loadSkyErrorPlugin(){
		//プラグインクラス名
		String cn = null;

		try{
			//プロパティからプラグインクラスのクラス名を取得
			cn = getStringAOMProperty("AO", "SkyErrorPlugin");
			// A missing or empty SkyErrorPlugin property leaves skyErrPlugin null, which turns
			// updateErrorInfo and pluginCleanup into no-ops.
			if (cn == null || cn.length() < 1){
				//プラグインが設定されていないので、何もせずに終了
				return ;
			}

			//プラグインクラスのインスタンス生成
			skyErrPlugin = (SkyErrorNotifyPlugin)Class.forName(cn).getDeclaredConstructor().newInstance();

			//プラグイン初期化
			skyErrPlugin.initialize( (FaAOBase)ao );

		}catch(Exception e){
			// Any failure here is logged and rethrown as LoadPluginException, so the constructor
			// fails. This covers reading the property, an unknown class, a class that is not a
			// SkyErrorNotifyPlugin, no accessible no-arg constructor, and an error from
			// initialize.
			writeULog("JFTXR010W", e);
			TraceLog.println(TraceLog.WARNER,
				"SkyErrorPlugin load failure.", this);
			e.printStackTrace();
			throw new LoadPluginException(e.getMessage());

		}
	}

	/**
	 * 初期化処理.<br>
	 * 主に TERM 情報を読み込む。
	 */
	public void initializeAO() {
		TraceLog.println(TraceLog.DEBUG_1,
			"initializeAO.", this);

		try{
			// The licence object supplies the line limit used by chkRegistTermCnt and the protocol
			// flags checked in checkProtocol.
			fk = FaKyoka.getFaKyoka();
		} catch (SecurityException e) {
			// The exception message carries the licence error code, which is logged before the AO
			// is destroyed.
			String errCode = e.getMessage();
			writeULog("JFTXX007E", errCode);
			TraceLog.println(TraceLog.FATAL,
				"JFTXX007E Can't get license info. ErrCode="+errCode, this);
			((FaAOBase)getAO()).destroyAO(null);
		}
		// maxTermCnt comes from the licence: negative means no limit and zero means always over
		// (see chkRegistTermCnt).
		maxTermCnt = fk.getNewLines();

		((FaAOBase)getAO()).begin();
		// Loading terminal info and marking the port in use with "1" share one transaction. Either
		// failure rolls back and destroys the AO, and the commit below is then skipped.
		try {
			supportTM.load();
			updatePORT("1");
		} catch (Exception e) {
			writeULog("JFTXR100E", e);
			((FaAOBase)getAO()).rollback();
			((FaAOBase)getAO()).destroyAO(e);
			return ;
		}
		((FaAOBase)getAO()).commit();
	}

	/**
	 * 終了処理。プラグインを後処理し、ポート使用状況を戻します。
	 */
	public void finalizeAO() {
		TraceLog.println(TraceLog.DEBUG_1,
			"finalizeAO.", this);
		((FaAOBase)getAO()).begin();

		// Plugin後処理
		pluginCleanup();

		// The plugin is cleaned up first in any case. The port status then goes back to "0"; on
		// failure this only rolls back and logs, and unlike initializeAO the AO is not destroyed.
		try {
			updatePORT("0");
		} catch (Exception e) {
			writeULog("JFTXR100E", e);
			((FaAOBase)getAO()).rollback();
			return ;
		}
		((FaAOBase)getAO()).commit();
	}

	/** ポート使用状況を更新します。*/
	private void updatePORT(String prtUseSts) throws JFTTableException {
		// When supportTM loaded no port record, the status update is skipped without error.
		if ( supportTM.infoPORT == null ) return;

		supportTM.infoPORT.setPrtUseSts(prtUseSts);
		supportTM.tablePORT.updatePrtUseStsPlusByComAoNm(supportTM.infoPORT);
	}

	/**
	 * TERMINFO 情報をリフレッシュします。
	 */
	public int executePortChange() {
		// Reloads terminal and port info with no begin or commit of its own. Returns -1 on
		// failure, or 0 after logging the loaded state.
		try {
			supportTM.load();
		} catch (Exception e) {
			writeULog("JFTXR100E", e);
			return -1;
		}
		writeDLog("JFTXR100I", supportTM.toString());
		return 0;
	}

	/**
	 * ファイル転送完了処理.
	 * @param keyInfo
	 * @return -1:failure, -2:FLSTS error/RSND NG, 0:OK
	 */
	public int transferEnd(FdiFileKeyInfo keyInfo) {

		int rtn = 0;

		try{
			// The schedule table lock comes first. If it fails, the method returns -1 before any
			// row is read.
			tableSCHEDULE.lockTable();
		} catch (JFTTableException jftte) {
			writeULog("JFTXR022E", null, jftte);
			return -1;
		}

		//SESMNG読み込み更新
		try {
			// Read for update so that the later updateByRowid in sessionCompleted writes this row.
			// No matching session row gives -2.
			infoSESMNG = tableSESMNG.selectByFdiFileKeyInfo4Update(keyInfo);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR001E", keyInfo, jftte);
			return -1;
		}
		if (infoSESMNG == null) {
			writeULog("JFTXR001W", keyInfo);
			return -2;
		}

		// SkyErrorプラグイン対応
		updateErrorInfo();

		//FILEMNG読み込み更新
		try {
			// updateErrorInfo has already run above with only infoSESMNG loaded; its own FILEMNG
			// update builds the key from the session row.
			infoFILEMNG = tableFILEMNG.selectByPk4Update(keyInfo);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR002E", keyInfo, jftte);
			return -1;
		}
		if ( infoFILEMNG == null ) {
			writeULog("JFTXR002W", keyInfo);
			return -2;
		}

		//Support Manager Load TERM
		try {
			// The DB_* flags choose which related records supportFM loads. A JFTAOMainException
			// from load is treated as not found (-2), while a table error gives -1.
			supportFM.load(infoFILEMNG.getTermId(), infoFILEMNG.getUnyoId(),
					infoFILEMNG.getGmId(), FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR003E", keyInfo, jftte);
			return -1;
		} catch (JFTAOMainException aome) {
			writeULog("JFTXR003W", keyInfo, aome);
			return -2;
		}

		// For an unlicensed protocol, this deletes the file's rows and returns -2, so none of the
		// steps below run for that file.
		rtn = checkProtocol(keyInfo, false);
		if ( rtn != 0 ) return rtn;

		// Refreshes isTermOver for checkService. It returns nonzero only when reading the terminal
		// count fails.
		rtn = chkRegistTermCnt();
		if ( rtn != 0 ) return rtn;

		//セッション完了処理
		rtn = sessionCompleted();
		// sessionCompleted writes FILEMNG, TERMACT and SESMNG. A nonzero result returns before the
		// SKYMNG row is removed.
		if (rtn != 0) return rtn;

		try {
			tableSKYMNG.deleteByPk(keyInfo);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR010E", keyInfo, jftte);
			return -1;
		}

		// The end message is logged only for comSts "4" when the resolved end code is not "R".
		// resolveFlSts sets "R" in the out-of-service case.
		if ("4".equals(infoSESMNG.getComSts()) && !"R".equals(infoFILEMNG.getEndCd())) {
			JFTCOMFTEndMessage.writeLog(supportFM, infoSESMNG, getAO());
		}
		try {
			// The completion response is sent last, after all table changes above. A send failure
			// gives -1.
			sendComEndRes();
			return 0;
		} catch (JFTAOMainException aome) {
			writeULog("JFTXR011E", keyInfo, aome);
			return -1;
		}
	}

	/**
	 * SkyErrorPlugin 対応処理<br>
	 * PKにインフォ設定後にコールすること<br>
	 */
	private void updateErrorInfo(){
		//プラグイン判断
		if(skyErrPlugin == null){
			return;
		} else if( !(skyErrPlugin instanceof SkyErrorInfoPlugin) ){
			// Only plugins that also implement SkyErrorInfoPlugin provide error info; other notify
			// plugins are ignored here.
			return;
		}

		try {
			//SkyErrorInfoPluginのプロパティ設定
			skyErrPlugin.setEndCd( infoSESMNG.getEndCd() );
			skyErrPlugin.setEndCdDtl( infoSESMNG.getEndCdDtl() );

			//プラグイン処理の実行
			skyErrPlugin.process((FaAOBase)ao, supportFM);

			// FILEMNGテーブルに設定
			FdiFileKeyInfo info = new FdiFileKeyInfo();
			// The FILEMNG key is rebuilt from the four session key fields, because in transferEnd
			// infoFILEMNG has not been read yet when this runs.
			info.setTermId(infoSESMNG.getTermId());
			info.setUnyoId(infoSESMNG.getUnyoId());
			info.setRegYmd(infoSESMNG.getRegYmd());
			info.setLoadNo(infoSESMNG.getLoadNo());
			tableFILEMNG.updateErrInfoByPk( info, ((SkyErrorInfoPlugin)skyErrPlugin).getErrInfo() );

			TraceLog.println(TraceLog.INFORMATION, "set errInfo for filemng table", this);

		} catch (Exception e){
			// Any plugin or update failure is only logged as a warning, and transfer processing
			// continues.
			writeULog("JFTXR011W", e);
			TraceLog.println(TraceLog.WARNER, "SkyErrorPlugin process failure", this, e);
		}
	}

	/**
	 * プラグイン後処理
	 */
	private void pluginCleanup() {
		if(skyErrPlugin == null){
			return;
		}

		try {
			skyErrPlugin.cleanup();
		} catch (Exception e){
			writeULog("JFTXR013W", e);
			TraceLog.println(TraceLog.WARNER, "SkyErrorPlugin cleanup failure", this);
			e.printStackTrace();
		}

		// Cleared even when cleanup threw, so any later call sees no plugin.
		skyErrPlugin = null;
	}

	/**
	 * セッション完了処理サブルーチンです.
	 */
	private int sessionCompleted() {

		int rtn = 0;
		String ymdhmsm = null;

		FamSkyFileTransExt fileTransExt = null;
		try {
			// The factory may return null, which skips the extension call below. An exception
			// returns -1 without a log entry.
			fileTransExt = factory.getFileTransExt((FaAOBase) getAO(), supportFM);
		} catch (JFTAOMainException aome) {
			return -1;
		}

		// Session times use the millisecond format yyyyMMddHHmmssSSS. The first 14 characters keep
		// yyyyMMddHHmmss for FILEMNG and drop the milliseconds.
		if ((ymdhmsm = infoSESMNG.getCStrYmdhmsm()) != null) {
			infoFILEMNG.setStrYmdhms(ymdhmsm.substring(0, 14));
		}
		if ((ymdhmsm = infoSESMNG.getCEndYmdhmsm()) != null) {
			infoFILEMNG.setEndYmdhms(ymdhmsm.substring(0, 14));
		}

		// resolveFlSts sets FLSTS, end code, save date and retry fields from comSts. It must run
		// before TERMACT copies FLSTS and before SESMNG copies it.
		rtn = resolveFlSts();
		if (rtn != 0) return rtn;

		// For S-business sessions, the record counts and file size come from the session and
		// FlExpKbn becomes "1". Otherwise only PrtRecSum is copied.
		if (infoSESMNG.isSGyom()) {
			infoFILEMNG.setPhsRecCnt(infoSESMNG.getPhsRecCnt());
			infoFILEMNG.setDRecCnt(infoSESMNG.getDRecCnt());
			infoFILEMNG.setPrtRecSum(infoSESMNG.getPrtRecSum());
			infoFILEMNG.setFlSize(infoSESMNG.getFlSize());
			infoFILEMNG.setFlExpKbn("1");
		} else {
			infoFILEMNG.setPrtRecSum(infoSESMNG.getPrtRecSum());
		}
		infoFILEMNG.setCmLTxtSum(infoSESMNG.getCmLTxtSum());

		FdiTermActInfo infoTERMACT = null;

		// A TERMACT row is read only for terminal-action sessions. A missing row is logged, and
		// the TERMACT update below is then skipped.
		if (infoSESMNG.isTermAct()) {
			try {
				infoTERMACT = tableTERMACT.selectByPk4Update(infoFILEMNG);
			} catch (JFTTableException jftte) {
				writeULog("JFTXR006E", infoFILEMNG, jftte);
				return -1;
			}
			if (infoTERMACT != null) {
				infoTERMACT.setStrYmdhms(infoFILEMNG.getStrYmdhms());
				infoTERMACT.setEndYmdhms(infoFILEMNG.getEndYmdhms());
				infoTERMACT.setFlSts(infoFILEMNG.getFlSts());
				infoTERMACT.setRsndKbn(infoSESMNG.getRsndKbn());
			} else {
				writeULog("JFTXR006W", infoFILEMNG);
			}
		}

		// End code "54" marks the session RsndKbn "R", and any other end code sets "0". TERMACT
		// has already copied the earlier RsndKbn above.
		if ("54".equals(infoSESMNG.getEndCd())) {
			infoSESMNG.setRsndKbn("R");
		} else {
			infoSESMNG.setRsndKbn("0");
		}
		infoSESMNG.setFlSts(infoFILEMNG.getFlSts());
		infoSESMNG.setPrsSts("2");

		// SESMNG の終了時刻設定
		dto.setFormat("yyyyMMddHHmmssSSS");
		// Stamps the session end time at completion, at millisecond precision.
		infoSESMNG.setSEndYmdhmsm(dto.getCurrentDateTime());

		// The extension sees all three records before any is written, so its changes are saved by
		// the updates below. JFTCOMAOMainMessage returns -2 and any other exception -1, and in
		// both cases nothing below is written.
		if (fileTransExt != null) {
			try {
				if (infoSESMNG.isTermAct()) {
					fileTransExt.sessionCompleted(infoSESMNG, infoFILEMNG, infoTERMACT, supportFM);
				} else {
					fileTransExt.sessionCompleted(infoSESMNG, infoFILEMNG, null, supportFM);
				}
			} catch (JFTCOMAOMainMessage e) {
				StringBuffer sb = new StringBuffer(256);
				JFTCOMAOMainMessage.setID(sb, supportFM, infoFILEMNG);
				e.appendMessage(sb);
				TraceLog.println(TraceLog.WARNER, e.getMessage(), this, e);
				writeULog(e.getLogCode(), new String(sb), null);
				return -2;
			} catch (Exception e) {
				TraceLog.println(TraceLog.FATAL, e.getMessage(), this, e);
				return -1;
			}
		}

		try {
			// Writes FILEMNG, then TERMACT, then SESMNG by row id. The first failure returns -1
			// and skips the remaining writes.
			tableFILEMNG.updateByRowid(infoFILEMNG);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR005E", infoFILEMNG, jftte);
			return -1;
		}

		if (infoTERMACT != null) {
			try {
				tableTERMACT.updateByRowid(infoTERMACT);
			} catch (JFTTableException jftte) {
				writeULog("JFTXR007E", infoTERMACT, jftte);
				return -1;
			}
		}

		try {
			tableSESMNG.updateByRowid(infoSESMNG);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR008E", infoSESMNG, jftte);
			return -1;
		}

		// A session log is sent only when logging is on and comSts is "4", "3" or "5". getComSts
		// is dereferenced directly, so it must not be null here.
		if (	isSesLogOut
				&& (	infoSESMNG.getComSts().equals("4")
						|| infoSESMNG.getComSts().equals("3")
						|| infoSESMNG.getComSts().equals("5")) ) {
			try {
				writeSessionLog();
			} catch (JFTAOMainException aome) {
				writeULog("JFTXR009E", infoSESMNG, aome);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * ファイル転送完了処理(サービス受信対応版)
	 * @param keyInfo
	 * @return -1:failure, -2:FLSTS error/RSND NG, 0:OK
	 */
	public int transferEnd_ServiceOut(FdiFileKeyInfo keyInfo) {

		int rtn = 0;

		try{
			tableSCHEDULE.lockTable();
		} catch (JFTTableException jftte) {
			writeULog("JFTXR022E", null, jftte);
			return -1;
		}

		// Unlike transferEnd, the whole SESMNG table is locked, because a new session row is
		// inserted instead of an existing one being updated.
		try {
			tableSESMNG.lockTable();
		} catch (JFTTableException jftte) {
			writeULog("JFTXR015E", null, jftte);
			return -1;
		}

		//FILEMNG読み込み更新
		try {
			infoFILEMNG = tableFILEMNG.selectByPk4Update(keyInfo);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR002E", keyInfo, jftte);
			return -1;
		}

		if ( infoFILEMNG == null ) {
			writeULog("JFTXR002W", keyInfo);
			return -2;
		}

		//Support Manager Load TERM
		try {
			supportFM.load(infoFILEMNG.getTermId(), infoFILEMNG.getUnyoId(),
					infoFILEMNG.getGmId(), FaAOBase.DB_TERM | FaAOBase.DB_FILE | FaAOBase.DB_BUSINESS | FaAOBase.DB_NAME);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR003E", keyInfo, jftte);
			return -1;
		} catch (JFTAOMainException aome) {
			writeULog("JFTXR003W", keyInfo, aome);
			return -2;
		}

		// With serviceOut true, checkProtocol skips the SCHEDULE and SESMNG deletes, since
		// infoSESMNG has not been built for this key yet.
		rtn = checkProtocol(keyInfo, true);
		if ( rtn != 0 ) return rtn;

		// 登録端末数チェック
		rtn = chkRegistTermCnt();
		if ( rtn != 0 ) return rtn;


		// FLSTS = 255 ?
		if ( !"255".equals(infoFILEMNG.getFlSts()) ) {
			// onCheck and offCheck surround the status-name lookup for the log. Any FLSTS other
			// than "255" is treated as not found (-2).
			infoFILEMNG.onCheck();
			FrRes frF = FrRes.get("db.info.FdiFileMngInfo");
			writeULog("JFTXR012W", keyInfo +","+frF.getValue(infoFILEMNG.getFlStsByName()));
			infoFILEMNG.offCheck();
			return -2; // 未検出扱いする
		}


		//セッション完了処理(サービス受信)
		rtn = sessionCompleted_ServiceOut();
		// The session record must be built before updateErrorInfo, the end message and
		// sendComEndRes read infoSESMNG. No SKYMNG row is deleted on this path.
		if (rtn != 0) return rtn;

		// SkyError エラーコード更新
		updateErrorInfo();


		if ("4".equals(infoSESMNG.getComSts()) && !"R".equals(infoFILEMNG.getEndCd())) {
			JFTCOMFTEndMessage.writeLog(supportFM, infoSESMNG, getAO());
		}


		try {
			sendComEndRes();
			return 0;
		} catch (JFTAOMainException aome) {
			writeULog("JFTXR011E", keyInfo, aome);
			return -1;
		}
	}

	/**
	 * セッション完了処理サブルーチン(サービス受信対応版)
	 */
	private int sessionCompleted_ServiceOut() {

		int rtn = 0;

		FamSkyFileTransExt fileTransExt = null;
		try {
			fileTransExt = factory.getFileTransExt((FaAOBase) getAO(), supportFM);
		} catch (JFTAOMainException aome) {
			return -1;
		}

		// Builds a fresh session record from FILEMNG, with RsndKbn "R", retry count 0, and the
		// terminal's FlShPrt as the COMAO name.
		infoSESMNG = new FdiSesMngInfo();
		infoSESMNG.setFileKeyInfo(	infoFILEMNG );
		infoSESMNG.setRegHm(		infoFILEMNG.getRegHm());
		infoSESMNG.setStrYmdhm(		infoFILEMNG.getStrYmdhm());
		infoSESMNG.setStrDrcKbn(	infoFILEMNG.getStrDrcKbn() );
		infoSESMNG.setGmId(			infoFILEMNG.getGmId() );
		infoSESMNG.setShGmKbn(		infoFILEMNG.getShGmKbn() );
		infoSESMNG.setFlKbn(		infoFILEMNG.getFlKbn() );
		infoSESMNG.setSvYmdh(		infoFILEMNG.getSvYmdh() );
		infoSESMNG.setPhsFlNm(		infoFILEMNG.getPhsFlNm() );
		infoSESMNG.setPhsRecCnt(	infoFILEMNG.getPhsRecCnt() );
		infoSESMNG.setDRecCnt(		infoFILEMNG.getDRecCnt() );
		infoSESMNG.setPrtRecSum(	infoFILEMNG.getPrtRecSum() );
		infoSESMNG.setFlSize(		infoFILEMNG.getFlSize() );
		infoSESMNG.setRsndKbn(		"R" );
		infoSESMNG.setRetryLCnt( (byte)0 );
		infoSESMNG.setComAoNm(		supportFM.infoTERM.getFlShPrt() );
		infoSESMNG.setPrsSts(		"2" );

		// The fixed comSts "4" sends resolveFlSts down its comSts "4" branch.
		infoSESMNG.setComSts(	"4" );	// 正常。FIXED
		infoSESMNG.setComCnt(	"RR" );	// 受信。FIXED
		infoSESMNG.setRcdKbn(	supportFM.infoFILE.getFxVrKbn() );

		dto.setFormat("yyyyMMddHHmmssSSS");
		// Session start and end are set to the same instant. FILEMNG's second-precision times get
		// "000" appended to fit the millisecond format, the reverse of the trimming in
		// sessionCompleted.
		infoSESMNG.setSStrYmdhmsm(dto.getCurrentDateTime());
		infoSESMNG.setSEndYmdhmsm(infoSESMNG.getSStrYmdhmsm());
		String ymdhmsm = null;
		if ((ymdhmsm = infoFILEMNG.getStrYmdhms()) != null) {
			infoSESMNG.setCStrYmdhmsm(ymdhmsm+"000");
		}
		if ((ymdhmsm = infoFILEMNG.getEndYmdhms()) != null) {
			infoSESMNG.setCEndYmdhmsm(ymdhmsm+"000");
		}

		//--------------------------------------------------------------------
		//FLSTS値編集 , SVYMDH編集
		//--------------------------------------------------------------------
		rtn = resolveFlSts();
		if (rtn != 0) return rtn;

		//----------------------------------------
		//TERMACTテーブル更新
		//----------------------------------------
		FdiTermActInfo infoTERMACT = null;
		// TERMACT is always looked up here, unlike in sessionCompleted, which checks isTermAct
		// first. Only FLSTS is copied to the row.
		try {
			infoTERMACT = tableTERMACT.selectByPk4Update(infoFILEMNG);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR006E", infoFILEMNG, jftte);
			return -1;
		}
		if (infoTERMACT != null) {
			infoTERMACT.setFlSts(infoFILEMNG.getFlSts());
		} else {
			writeULog("JFTXR006W", infoFILEMNG);
		}

		//--------------------------------------------------------------------
		// 終了コード、処理状態
		//--------------------------------------------------------------------
		infoSESMNG.setFlSts(infoFILEMNG.getFlSts() );

		// FILEMNG end code "0" maps to session end code "00". Anything else, including "R" and
		// "N", maps to "04".
		infoSESMNG.setEndCd("0".equals(infoFILEMNG.getEndCd()) ? "00" : "04");


		// Extension errors map to -2 or -1 as in sessionCompleted, and nothing below is written in
		// either case.
		if (fileTransExt != null) {
			try {
				fileTransExt.sessionCompleted_ServiceOut(infoSESMNG, infoFILEMNG, infoTERMACT, supportFM);
			} catch (JFTCOMAOMainMessage e) {
				StringBuffer sb = new StringBuffer(256);
				JFTCOMAOMainMessage.setID(sb, supportFM, infoFILEMNG);
				e.appendMessage(sb);
				TraceLog.println(TraceLog.WARNER, e.getMessage(), this);
				writeULog(e.getLogCode(), new String(sb), null);
				return -2;
			} catch (Exception e) {
				TraceLog.println(TraceLog.FATAL, e.getMessage(), this);
				return -1;
			}
		}

		try {
			tableFILEMNG.updateByRowid(infoFILEMNG);
		} catch (JFTTableException jftte) {
			writeULog("JFTXR005E", infoFILEMNG, jftte);
			return -1;
		}

		if ( infoTERMACT != null ) {
			try {
				tableTERMACT.updateByRowid(infoTERMACT);
			} catch (JFTTableException jftte) {
				writeULog("JFTXR007E", infoTERMACT, jftte);
				return -1;
			}
		}

		try {
			// The session row is inserted last, after the FILEMNG and TERMACT updates. An insert
			// failure returns -1.
			tableSESMNG.insert(infoSESMNG);
			return 0;
		} catch(JFTTableException jftte) {
			writeULog("JFTXR013E", infoSESMNG, jftte);
			return -1;
		}
	}


	/**
	 * (COMAO)セッションログ出力処理.
	 */
	public void writeSessionLog()
			throws JFTAOMainException {

		// Gathers a SessionLog request from infoSESMNG, infoFILEMNG, supportFM terminal and file
		// info, and supportTM port and device info, so all of these must be loaded.
		FmLogSrvcReq logSrvcReq = new FmLogSrvcReq();
		FmiSesLogInfo msgSESLOG = new FmiSesLogInfo();

		//1.get sessionmanager key
		msgSESLOG.setTermId(infoSESMNG.getTermId());
		msgSESLOG.setUnyoId(infoSESMNG.getUnyoId());
		msgSESLOG.setLoadNo(Integer.toString(infoSESMNG.getLoadNo()));
		msgSESLOG.setRegYmd(infoSESMNG.getRegYmd());
		//2.get FlShPrt
		msgSESLOG.setFlSHPrt(supportFM.infoTERM.getFlShPrt());
		//3.get GmlId
		msgSESLOG.setGmId(infoSESMNG.getGmId());
		//4.get GMKbn
		msgSESLOG.setShFlKbn(infoSESMNG.getShGmKbn());
		//5.get ComCnt
		try{
			//use jftschedule table
			FdiScheduleInfo infoSCHEDULE = tableSCHEDULE.selectByPk(infoSESMNG.getFileKeyInfo());
			// ComCnt is "S" when the schedule's re-schedule code is "00", otherwise "SR". With no
			// schedule row or a read error it stays unset, and the error is only traced.
			if ( infoSCHEDULE != null ){
				if ( infoSCHEDULE.getReSchKbn() != null &&
					 infoSCHEDULE.getReSchKbn().equals("00")){
					msgSESLOG.setComCnt("S");
				} else {
					msgSESLOG.setComCnt("SR");
				}
			}
		} catch (Exception e){
			TraceLog.println(TraceLog.INFORMATION, "failed to access to JftSchedule ", this);
		}

		//6.get StrDrcKbn
		msgSESLOG.setStrDrcKbn(infoSESMNG.getStrDrcKbn());
		//7.get Hul's PrtId
		msgSESLOG.setPrtId(supportTM.infoPORT.getPrtId());
		//8.get Hul's EquipId
		msgSESLOG.setEquipId(supportTM.infoDEVICE.getEquipId());
		//9.get EGrpId
		msgSESLOG.setEGrpId(supportTM.infoDEVICE.getEGrpId());
		//12.get AoNM
		msgSESLOG.setComAoNm(infoSESMNG.getComAoNm());
		//13.get CmpKbn(for show session log)
		if( supportFM.infoTERM.getFlShPrt()!=null && supportFM.infoTERM.getFlShPrt().equals("AS2") ){
			// For AS2 terminals, the compression setting comes from the AS2 file view opened on
			// the DB connection and closed in finally. Other protocols use the session value.
			FdJFTFileAs2View tableFILEAS2VIEW = null;
			try {
				tableFILEAS2VIEW = new FdJFTFileAs2View(getDBConnection());
				FdiFileInfo infoFILEAS2VIEWINFO = tableFILEAS2VIEW.selectByPk(supportFM.infoFILE.getUnyoId(),
						supportFM.infoFILE.getTermId());
				// instanceof is also false for null, so a missing view row leaves CmpKbn unset.
				if ( infoFILEAS2VIEWINFO instanceof FdiViewFileAs2Info ) {
					msgSESLOG.setCmpKbn( ((FdiViewFileAs2Info)infoFILEAS2VIEWINFO).getAS2Cmp() );
				}
			} catch (Exception e) {
				TraceLog.println(TraceLog.INFORMATION, "failed to access to FdJFTFileAs2View ", this);
			} finally {
				if ( tableFILEAS2VIEW != null ) {
					TraceLog.println(TraceLog.INFORMATION, "FdJFTFileAs2View will close.", this);
					try {
						tableFILEAS2VIEW.close();
					} catch (Exception e) {}
				}
			}
		} else {
			msgSESLOG.setCmpKbn(infoSESMNG.getCmpKbn());
		}
		//14.get TrnspKbn
		msgSESLOG.setTrnspKbn(supportFM.infoTERM.getTrnspKbn());
		//15.get FxVrKbn
		msgSESLOG.setFxVrKbn(infoSESMNG.getRcdKbn());
		//16.get FlEstKbn
		msgSESLOG.setFlEstKbn(supportFM.infoTERM.getFlEstKbn());
		//17.get Ful's TxtSum
		msgSESLOG.setComTxtSum(Integer.toString(infoSESMNG.getCmLTxtSum()));
		//18,19,20,21.get StrYmdhms, EndYmdhms
		msgSESLOG.setSStrYmdhmsm(infoSESMNG.getSStrYmdhmsm());
		msgSESLOG.setSEndYmdhmsm(infoSESMNG.getSEndYmdhmsm());
		msgSESLOG.setCStrYmdhmsm(infoSESMNG.getCStrYmdhmsm());
		msgSESLOG.setCEndYmdhmsm(infoSESMNG.getCEndYmdhmsm());
		//22.get IpAdr
		msgSESLOG.setIpAdr(supportFM.infoTERM.getIpAdr());
		//23.get PrsRecSum
		msgSESLOG.setPrtRecSum(infoFILEMNG.getDRecCntByString());
		//24.get EndCD
		msgSESLOG.setEndCd(infoSESMNG.getEndCd());
		msgSESLOG.setEndCdDtl(infoSESMNG.getEndCdDtl());

		//25.get Flest state
		if ( infoSESMNG.isFinishedFile() ) {
			// FlEstSts is "1" when the session reports a finished file, otherwise "0".
			msgSESLOG.setFlEstSts("1");
		}
		else {
			msgSESLOG.setFlEstSts("0");
		}
		//26.get RetryCount
		msgSESLOG.setRetryCnt(Byte.toString(infoSESMNG.getRetryLCnt()));

		//send filetrans session inform
		try {
			Sys.println("-*-*-send session log. "
					+ msgSESLOG.getUnyoId() + "/" + msgSESLOG.getLoadNo());
			logSrvcReq.setServiceKbn("SessionLog");
			logSrvcReq.setLogSrvcInfo(msgSESLOG);
			// Gate and serialization failures both become JFTAOMainException carrying the session
			// key. sessionCompleted logs it as JFTXR009E and returns -1.
			getOutputGate().send(new AOMessage(logSrvcReq));
		} catch (AOGateException se) {
			throw new JFTAOMainException(
					se, "SESLOG SEND ERROR. MNGKEY: " + infoSESMNG);
		} catch (NotSerializableException nse) {
			throw new JFTAOMainException(
					nse, "SESLOG SEND ERROR. MNGKEY: " + infoSESMNG);
		}
	}


	private int resolveFlSts() {
		FamSkyFileTransExt fileTransExt = null;
		// Another factory lookup. Any exception returns -1 before any field is changed.
		try {
			fileTransExt = factory.getFileTransExt(
					(FaAOBase) getAO(), supportFM);
		} catch (Exception e) {
			return -1;
		}

		String svDay = null;

		// Only comSts "4" and "3" change FLSTS here. Any other comSts leaves the status as read,
		// and only the extension step below runs.
		if ("4".equals(infoSESMNG.getComSts())) {
			//正常
			if (infoSESMNG.isHGyom()) {
				//保留取込待ちに
				infoFILEMNG.setFlSts("150");
				// For H-business, FLSTS becomes "150", the hold count goes up by one, the end code
				// becomes "0", and a save date is computed below.
				infoFILEMNG.setHCnt((byte)(infoFILEMNG.getHCnt()+1));
				infoFILEMNG.setEndCd("0");
				try{
					if ( cal == null ) {
						// getAfterDay computes the save date from the terminal's calendar id and
						// the file's AftSvDCnt. That date is copied to both FILEMNG and the
						// session.
						cal = new CalcSaveDate(getDBConnection());
					}
					svDay = cal.getAfterDay(
							supportFM.infoTERM.getCalId(),
							supportFM.infoFILE.getAftSvDCnt() );
				} catch (Exception jftte) {
					writeULog("JFTXR014E", infoFILEMNG, jftte);
					return -1;
				}
				infoFILEMNG.setSvYmdh(svDay);
				infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
				infoSESMNG.setPrtRecSum(infoFILEMNG.getDRecCnt());
			} else if (infoSESMNG.isCenterAct()) {
				// BUSINESS をロックして読み直す
				try{
					// The business row is re-read with a lock only under the same condition
					// setSimeInfo uses to copy GmYmd and SmNo from it, so those values come from
					// the locked row.
					if ( supportFM.infoBUSINESS.isSGyom() &&
						 supportFM.infoBUSINESS.isSimeNeeded() &&
						 ( !supportFM.infoBUSINESS.isMaeSime() ||
							infoSESMNG.getGmYmd() == null ) ) {
						supportFM.infoBUSINESS =
							supportFM.tableBUSINESS.selectByPk4Update(
									infoSESMNG.getGmId() );
					}
				} catch (JFTTableException jftte) {
					writeULog("JFTXR003E", infoFILEMNG, jftte);
					return -1;
				}

				infoFILEMNG.setFlSts("250");
				setSimeInfo();
				// Session end code "05" gives FILEMNG end code "N", otherwise "0".
				boolean isNoFile = "05".equals(infoSESMNG.getEndCd());
				infoFILEMNG.setEndCd(isNoFile
						? "N"
						: "0");
				try{
					if ( cal == null ) {
						cal = new CalcSaveDate(getDBConnection());
					}
					svDay = cal.getAfterDay(
							supportFM.infoTERM.getCalId(),
							supportFM.infoFILE.getAftSvDCnt() );
				} catch (Exception jftte) {
					writeULog("JFTXR014E", infoFILEMNG, jftte);
					return -1;
				}
				infoFILEMNG.setSvYmdh(svDay);
				infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
			} else {
				//サービス受信時, 再予定理由コードチェック
				boolean isServiceIn = true;
				try {
					// checkService returns false after storing a reason code when a check raises
					// JFTCOMAOMainMessage. Table and other errors propagate and end here with -1.
					isServiceIn = checkService();
				} catch (Exception jftte) {
					writeULog("JFTXR004E", infoFILEMNG, jftte);
					return -1;
				}
				//サービス受信範囲内
				if ( isServiceIn ) {
					infoFILEMNG.setFlSts("250");
					setSimeInfo();
					infoFILEMNG.setEndCd("0");
					try{
						if ( cal == null ) {
							cal = new CalcSaveDate(getDBConnection());
						}
						svDay = cal.getAfterDay(
								supportFM.infoTERM.getCalId(),
								supportFM.infoFILE.getAftSvDCnt() );
					} catch (Exception jftte) {
						writeULog("JFTXR014E", infoFILEMNG, jftte);
						return -1;
					}
					infoFILEMNG.setSvYmdh(svDay);
					infoSESMNG.setSvYmdh(infoFILEMNG.getSvYmdh());
				} else {
				// サービス受信時間外
					infoFILEMNG.setFlSts("254");
					infoFILEMNG.setEndCd("R");
					infoSESMNG.setSmNo((byte)0);
				}
			}
		} else if ("3".equals(infoSESMNG.getComSts())) {
			//打ち切られた場合
			if (infoSESMNG.isCenterAct()) {
				// Retry count: 0 stays 0, -2 becomes -1, and any other value drops by one. For
				// example, 3 becomes 2 (status 251 or 151, resend time set) and 1 becomes 0
				// (status 252 or 152). -1 becomes -2, so negative counts alternate and never reach
				// 0.
				byte retry = infoFILEMNG.getRetryLCnt();
				if (retry != 0) {
					if (retry == -2) {
						retry = -1;
					} else {
						retry--;
					}
					infoFILEMNG.setRetryLCnt(retry);
					infoSESMNG.setRetryLCnt(retry);
				}
				if (retry == 0) {
					if (infoSESMNG.isHGyom()) {
						infoFILEMNG.setFlSts("152");
					} else {
						infoFILEMNG.setFlSts("252");
					}
				} else {
					if (infoSESMNG.isHGyom()) {
						infoFILEMNG.setFlSts("151");
					} else {
						infoFILEMNG.setFlSts("251");
					}
					// The resend time is formatted yyyyMMddHHmm after adding the terminal's
					// RsIntval minutes.
					dto.setFormat("yyyyMMddHHmm");
					dto.getCurrentDateTime();
					dto.addMinute(supportFM.infoTERM.getRsIntval());
					infoSESMNG.setRsndYmdhm(dto.getDateString());
				}
				// A missing re-schedule reason defaults to "50".
				if (infoSESMNG.getReSchKbn() == null) {
					infoSESMNG.setReSchKbn("50");
				}
			} else {
				// Without center action, an aborted session gets 253, or 153 for H-business, with
				// no retry handling.
				if (infoSESMNG.isHGyom()) {
					infoFILEMNG.setFlSts("153");
				} else {
					infoFILEMNG.setFlSts("253");
				}
			}
			if (infoSESMNG.isSGyom()) {
				infoSESMNG.setSmNo((byte)0);
			}
			// For every aborted session, the FILEMNG end code is derived from the session end
			// code.
			infoFILEMNG.setEndCdBySesMng(infoSESMNG.getEndCd());
		}

		//----------------------------------------
		//業務固有処理
		//----------------------------------------
		if (fileTransExt != null) {
			// A JFTCOMAOMainMessage from the extension is logged but still returns 0, unlike
			// sessionCompleted where it returns -2. Any other exception returns -1.
			try {
				fileTransExt.resolveFlSts(infoFILEMNG, infoSESMNG, supportFM);
			} catch (JFTCOMAOMainMessage e) {
				StringBuffer sb = new StringBuffer(256);
				JFTCOMAOMainMessage.setID(sb, supportFM, infoFILEMNG);
				e.appendMessage(sb);
				writeULog(e.getLogCode(), new String(sb), null);
				TraceLog.println(TraceLog.WARNER, e.getMessage(), this, e);
				return 0;
			} catch (Exception e) {
				TraceLog.println(TraceLog.FATAL, e.getMessage(), this, e);
				return -1;
			}
		}
		return 0;
	}

	/**
	 * Session GmYmd and SmNo are taken from the business only under the S-business, sime-needed,
	 * not-MaeSime-or-no-GmYmd condition. FILEMNG then always gets the session's values, whichever
	 * values those are.
	 */
	private void setSimeInfo() {
		if (	supportFM.infoBUSINESS.isSGyom()
						&& supportFM.infoBUSINESS.isSimeNeeded()
						&& (!supportFM.infoBUSINESS.isMaeSime()
							|| infoSESMNG.getGmYmd() == null) ) {
			infoSESMNG.setGmYmd(supportFM.infoBUSINESS.getGmYmd());
			infoSESMNG.setSmNo(supportFM.infoBUSINESS.getCSmNo());
		}
		infoFILEMNG.setGmYmd(infoSESMNG.getGmYmd());
		infoFILEMNG.setSmNo(infoSESMNG.getSmNo());
	}

	private boolean checkService()
			throws JFTTableException, JFTAOMainException {
		// Both reasons are cleared first, so a reason read after a failure comes from this call.
		// supportTM's reason takes precedence over supportFM's.
		supportTM.setReason(null);
		supportFM.setReason(null);
		try {
			supportTM.isEnablePortTerm();
			supportFM.isEnableTermTerm(infoSESMNG.getCStrYmdhmsm());
			supportFM.checkEnableTermGyom(infoSESMNG.getShGmKbn(), true);
			getBusiness(infoSESMNG.getGmId());
			// The terminal-count check runs last, only after the port, terminal, business and sime
			// checks pass.
			chkTermOver();
		} catch (JFTCOMAOMainMessage e) {
			StringBuffer sb = new StringBuffer(256);
			JFTCOMAOMainMessage.setID(sb, supportFM, infoSESMNG);
			e.appendMessage(sb);
			writeULog(e.getLogCode(), new String(sb), null);
			writeULog("JFTXR004W", infoFILEMNG, e);
			String reason = supportTM.getReason();
			if (reason == null) {reason = supportFM.getReason();}
			// The stored reason can be null when neither support object set one.
			infoSESMNG.setReSchKbn(reason);
			return false;
		}
		return true;
	}

	private void getBusiness(String gmId)
			throws JFTTableException, JFTAOMainException {
		// Same condition as in resolveFlSts and setSimeInfo: only then is the business row re-read
		// with a lock. Otherwise the row loaded by supportFM.load is checked as it is.
		if (	supportFM.infoBUSINESS.isSGyom()
						&& supportFM.infoBUSINESS.isSimeNeeded()
						&& (!supportFM.infoBUSINESS.isMaeSime()
							|| infoSESMNG.getGmYmd() == null) ) {
			supportFM.infoBUSINESS =
				supportFM.tableBUSINESS.selectByPk4Update(gmId);
		}
		// A missing business row throws JFTTableException, which resolveFlSts turns into -1.
		if (supportFM.infoBUSINESS == null) {
			throw new JFTTableException("NO SUCH BUSINESS RECORD.\nGMID="+gmId);
		}
		supportFM.checkEnableBusiness(true);
		supportFM.checkSGyom(true);
		// The sime out-of-service check compares against the current time as yyyyMMddHHmm.
		supportFM.checkSimeServiceOut(true, getSimeServiceOutCheckDate());
	}

	private String getSimeServiceOutCheckDate() {
		// Changes the format of the shared dto, so every other user of dto sets its own format
		// before reading it, as sessionCompleted does.
		dto.setFormat("yyyyMMddHHmm");
		return dto.getCurrentDateTime();
	}

	/**
	 * Supervisor に 完了メッセージを送信します.
	 */
	private void sendComEndRes()
			throws JFTAOMainException {

		Sys.println("-*-*-sendComEndRes.");
		try {
			// The response carries the session's file key, session start time, StrDrcKbn and
			// ShGmKbn. Any failure is logged with the session and rethrown, and both transfer
			// methods turn it into -1.
			FmSkyComEndRes res = new FmSkyComEndRes(
					infoSESMNG.getFileKeyInfo(),
					infoSESMNG.getSStrYmdhmsm(),
					infoSESMNG.getStrDrcKbn(),
					infoSESMNG.getShGmKbn());
			getOutputGate().send(new AOMessage(res));
		} catch(Exception se) {
			JFTFTBSendComEndResError.writeLog(se, supportFM, infoSESMNG, getAO());
			throw new JFTAOMainException(se, "COMENDRES SEND ERROR.");
		}

	}

	private int checkProtocol(FdiFileKeyInfo keyInfo, boolean serviceOut) {
		String flShPrt = supportFM.infoTERM.getFlShPrt();
		if ( (TraceLog.getMask()& TraceLog.DEBUG_1) != 0) {
			TraceLog.println(TraceLog.DEBUG_1,
				"checkProtocol() flShPrt="+flShPrt, this);
		}
		boolean check = true;
		// Only FTP, WEB, HUL and AS2 are checked against the licence. Any other protocol,
		// including null, passes.
		if ( "FTP".equals(flShPrt) ) {
			check = fk.isFtp();
		} else if ( "WEB".equals(flShPrt) ) {
			check = fk.isWeb();
		} else if ( "HUL".equals(flShPrt) ) {
			check = fk.isHulft();
		} else if ( "AS2".equals(flShPrt) ) {
			check = fk.isAs2();
		}
		if ( check ) {
			if ( (TraceLog.getMask()& TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, "pass checkProtocol()", this);
			}
			return 0;
		} else {
			// ライセンスのないプロトコルの場合は関連レコードを削除する
			FrRes frT = FrRes.get("db.info.FdiTermInfo");
			supportFM.infoTERM.addItems();
			String flShPrtN = frT.getValue(supportFM.infoTERM.getFlShPrtByName());
			writeULog("JFTXR016E", keyInfo +","+flShPrtN);
			TraceLog.println(TraceLog.WARNER,
				"JFTXR016E flShPrt "+flShPrt+" is invalid. "+keyInfo, this);
			// transferEnd also deletes the SCHEDULE and SESMNG rows. The service-out path has no
			// loaded session for this key.
			if ( ! serviceOut ) {
				try {
					// Deletes SCHEDULE, SESMNG, FILEMNG, RESULT, TERMACT (terminal-action files
					// only), SKYMNG, FLNMMNG, then any merged files, in that order. The first
					// failure returns -1 and leaves the later rows in place.
					tableSCHEDULE.deleteByPk(keyInfo);
				} catch (JFTTableException jftte) {
					writeULog("JFTXR020E", keyInfo, jftte);
					return -1;
				}
				try {
					tableSESMNG.deleteByPk(infoSESMNG);
				} catch (JFTTableException jftte) {
					writeULog("JFTXR019E", keyInfo, jftte);
					return -1;
				}
			}
			try {
				tableFILEMNG.deleteByPk(keyInfo);
			} catch (JFTTableException jftte) {
				writeULog("JFTXR017E", keyInfo, jftte);
				return -1;
			}
			try {
				tableRESULT.deleteByPk(keyInfo);
			} catch (JFTTableException jftte) {
				writeULog("JFTXR023E", keyInfo, jftte);
				return -1;
			}
			if ( infoFILEMNG.isTermActFile() ) {
				try {
					tableTERMACT.deleteByPk(keyInfo);
				} catch (JFTTableException jftte) {
					writeULog("JFTXR018E", keyInfo, jftte);
					return -1;
				}
			}
			try {
				tableSKYMNG.deleteByPk(keyInfo);
			} catch (JFTTableException jftte) {
				writeULog("JFTXR010E", keyInfo, jftte);
				return -1;
			}
			try {
				tableFLNMMNG.deleteByFileKey(keyInfo);
			} catch (JFTTableException jftte) {
				writeULog("JFTXR021E", keyInfo, jftte);
				return -1;
			}
			// For "HM" files, each merged file key listed in HMRG has its FILEMNG and RESULT rows
			// deleted, walking with selectNext until null. The HMRG rows for this file are then
			// removed with deleteByPkMinus.
			if ( "HM".equals(infoFILEMNG.getFlKbn()) ) {
				FdiHMrgInfo mrgInfo;
				try {
					mrgInfo = tableHMRG.selectByFileKeyInfo(infoFILEMNG);
				} catch (JFTTableException jftte) {
					writeULog("JFTXR025E", infoFILEMNG, jftte);
					return -1;
				}
				while ( mrgInfo != null ) {
					try {
						tableFILEMNG.deleteByPk(mrgInfo.getMrgFileKeyInfo());
					} catch (JFTTableException jftte) {
						writeULog("JFTXR017E", mrgInfo.getMrgFileKeyInfo(), jftte);
						return -1;
					}
					try {
						tableRESULT.deleteByPk(mrgInfo.getMrgFileKeyInfo());
					} catch (JFTTableException jftte) {
						writeULog("JFTXR023E", mrgInfo.getMrgFileKeyInfo(), jftte);
						return -1;
					}
					try {
						mrgInfo = tableHMRG.selectNext();
					} catch (JFTTableException jftte) {
						writeULog("JFTXR025E", infoFILEMNG, jftte);
						return -1;
					}
				}
				mrgInfo = new FdiHMrgInfo();
				mrgInfo.setFileKeyInfo(infoFILEMNG);
				try {
					tableHMRG.deleteByPkMinus(mrgInfo);
				} catch (JFTTableException jftte) {
					writeULog("JFTXR024E", mrgInfo.toString(), jftte);
					return -1;
				}
			}
			if ( (TraceLog.getMask()& TraceLog.DEBUG_1) != 0) {
				TraceLog.println(TraceLog.DEBUG_1, "pass checkProtocol() ", this);
			}
			// Returns -2 even after every deletion succeeds, so the callers stop processing this
			// file.
			return -2;
		}
	}

	private int chkRegistTermCnt() {
		if ( "HUL".equals(supportFM.infoTERM.getFlShPrt()) ) return 0;

		if ( "AS2".equals(supportFM.infoTERM.getFlShPrt()) ) return 0;

		if ( maxTermCnt < 0 ) return 0;		// 無制限
		if ( maxTermCnt == 0 ) {
			writeULog("JFTXR007W", null);
			isTermOver = true;
			return 0;
		}
		// 登録端末数は maxTermCnt 回ごと、または超過中に再取得する
		if ( ! isTermOver && trnCnt%maxTermCnt != 0 ) {
			++trnCnt;
			return 0;
		}
		trnCnt = 1;
		try {
			// Each read either sets the over state (logging both counts) or clears it.
			registCnt = supportFM.tableTERM.getWebTermCount();
		} catch (JFTTableException jftte) {
			writeULog("JFTXR026E", jftte);
			return -1;
		}
		if ( registCnt > maxTermCnt ) {
			String msg = maxTermCnt+","+registCnt;
			writeULog("JFTXR005W", msg);
			isTermOver = true;
		} else {
			isTermOver = false;
		}
		return 0;
	}

	private void chkTermOver()
			throws JFTAOMainException {
		if ( "HUL".equals(supportFM.infoTERM.getFlShPrt()) ) return;
		if ( "AS2".equals(supportFM.infoTERM.getFlShPrt()) ) return;

		// Throws only when the last chkRegistTermCnt, which runs earlier in both transfer methods,
		// left isTermOver set.
		if ( !isTermOver ) return ;
		// Marks the terminal registration as over in supportFM before throwing an error that
		// carries maxTermCnt and registCnt.
		supportFM.setTermRegistOver();
		throw new JFTFTBTermCountOverError(maxTermCnt, registCnt, true, false);
	}

}
