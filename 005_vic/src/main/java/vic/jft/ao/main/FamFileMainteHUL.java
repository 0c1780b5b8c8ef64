/*
 * Maintains HULFT file-transfer definitions for a monitor request. It can list rows from the
 * FILE_HUL view, read one row by unyoId and termId, and insert, update or delete rows in the
 * FILE_HUL table. The constructor builds the table and view accessors on the inherited DB
 * connection. It also reads the terminal number and HULFT directory from domain-keyed system
 * properties. Insert and update use these to rewrite default job IDs and to build the stored file
 * path. The check methods test a new or changed definition against existing rows, and failures are
 * reported as error codes on the request message.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniAoBase;
import vic.jft.db.FdJFTFileHulTable;
import vic.jft.db.FdJFTFileHulView;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileHulInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiFileStatusInfo;
import vic.jft.db.info.FdiViewFileHulInfo;
import vic.jft.message.FmFileListMsg;
import vic.jft.message.FmFileMainteMsg;
import vic.jft.message.FmJftMonitorMsg;
import vic.jft.monitor.info.FMonitorFileHulInfo;
import vic.jft.monitor.info.FMonitorRequestInfo;
import vic.jft.monitor.util.FSystemUtil;
import vic.jplan.util.SystemManager;
import vic.jplan.util.TraceLog;

public class FamFileMainteHUL extends FamFileMainte {

	// fileSepa:separator of files
	private String fileSepa = "";

	// cycStr:Strings of Cycling file's number  
	private final String[] cycStr = {
		"0","1","2","3","4","5","6","7","8","9",
		"A","B","C","D","E","F","G","H","I","J",
		"K","L","M","N","O","P","Q","R","S","T",
		"U","V","W","X","Y","Z"};

	/** 登録するファイルの格納パス:HULFTファイルのディレクトリ */
	public static final String PATH_TH = "TH";
	/** 登録するファイルの格納パス:ワークファイルのディレクトリ */
	public static final String PATH_SD = "SD";

	/** HULFTのディレクトリ */
	private String hulftDir = null;

	/** FILE_HULテーブルアクセスクラス */
	private FdJFTFileHulTable tableFILEHUL;

	/** VIEW_FILE_HULビューアクセスクラス */
	private FdJFTFileHulView viewFILEHUL;
	
	/** 端末番号 */
	private String propNo;

	/**
	 * マネージャの初期化
	 * 
	 * @param aoBase AO共有クラス
	 * @param recvMsg フレームワークから渡された受信要求電文
	 */
	public FamFileMainteHUL(FaMoniAoBase aoBase, FmJftMonitorMsg recvMsg) {
		// The table and view accessors are created right after the superclass is set up, because
		// they use its DB connection.
		super(aoBase, recvMsg);

		// テーブルアクセスクラスのインスタンス化
		createTableIdv();
		// ファイルのセパレータの取得
		fileSepa = System.getProperty("file.separator");
		// ドメイン名の取得
		String domain = SystemManager.getProperty("DomainName");
		// When DomainName is unset, the default domain is used instead. The chosen domain forms
		// the keys vic.<domain>.prop.no and vic.<domain>.dir.hulft that are read next.
		if (domain == null) {
			domain = SystemManager.getProperty("vic.aom.default.domain");
		}
		// 端末番号の取得
		propNo = SystemManager.getProperty("vic." + domain + ".prop.no");
		// HULFTのディレクトリの取得
		hulftDir = SystemManager.getProperty("vic." + domain + ".dir.hulft");
		// hulftDir may be null or empty here without any error. The problem only surfaces later,
		// when makeFilePath returns null during insert or update.
		TraceLog.println(TraceLog.INFORMATION, "HULFT dir:["
			+ hulftDir + "]", this);
	}

	/**
	 * JftTableのアクセッサを生成します。
	 */
	public void createTableIdv() {
		// Both accessors share the connection from getDBConnection. If either constructor throws,
		// JFTUX001E is logged and destroyAO ends the AO.
		try {
			// テーブルアクセスクラス
			tableFILEHUL = new FdJFTFileHulTable(getDBConnection());
			// ビュークラスのインスタンス化
			viewFILEHUL = new FdJFTFileHulView(getDBConnection());
		} catch (Exception e) {
			TraceLog.println(TraceLog.FATAL,
				"Table create error. Detail:" + e.getMessage(), this);
			// エラーログを記録し、AOを強制終了する。
			writeMULog("JFTUX001E", "", e);
			destroyAO(e);
		}
	}

	/**
	 * 一覧取得を行います。 
	 */
	@Override
	public void selectList() {
		TraceLog.println(TraceLog.DEBUG_1, "selectList ", this);
		
		// メッセージのキャスト
		FmFileListMsg typedMsg = (FmFileListMsg)fmJftMonitorMsg;
		FMonitorRequestInfo reqInfo = typedMsg.getMonitorRequestInfo();

		String unyoId = reqInfo.getUnyoId();
		String termId = reqInfo.getTermId();
		String flShPrt = reqInfo.getFlShPrt();
		int limit = reqInfo.getLimit();
		// The key only labels trace and log output; the query itself is driven by statusInfo.
		String key = new StringBuffer()
			.append(KEY_UNYOID).append(unyoId)
			.append(KEY_TERMID).append(termId)
			.append(KEY_SHPRT).append(flShPrt)
			.append(DATAMAXCNT).append(limit)
			.toString();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
		
		Vector fileList = new Vector();

		int cnt = 0;
		// The loop is left by break after the rows are read, or by return when there is no first
		// row. A JFTTableException inside it is logged as JFTUX001E and passed to destroyAO.
		while (true) { // リトライ制御
			try {
				// 一意情報の構築
				FdiFileStatusInfo statusInfo = new FdiFileStatusInfo();
				statusInfo.setUnyoId(unyoId);
				statusInfo.setTermId(termId);
				statusInfo.setFlShPrt(flShPrt);

				// ファイル情報を取得:１行目
				FMonitorFileHulInfo fileInfo = 
					(FMonitorFileHulInfo)viewFILEHUL.
						selectMonitorFileInfoByUnyoIdPlus(statusInfo);

				// With no first row, RST_JFTUX003I is set and the method returns before
				// setMonitorFileInfo, so the message gets no list.
				if (fileInfo == null) {
					TraceLog.println(TraceLog.WARNER,
						"No View record selected.", this);
					writeMDLog("JFTUX003I", key, viewFILEHUL);
					typedMsg.setError("RST_JFTUX003I");
					return;
				}
				// ファイル情報を取得:２行目以降
				cnt = 0;
				while (fileInfo != null) {
					// Example with limit 2 and three matching rows: rows 1 and 2 are added and cnt
					// reaches 2. Row 3 is then read as non-null, so RST_DATA_OVER is set and the
					// list keeps two rows. With limit 0, the first row alone triggers the error
					// and the list stays empty.
					if (cnt >= limit){
						typedMsg.setError("RST_DATA_OVER");
						break;
					}

					// ファイルリストに追加する。
					fileList.addElement(fileInfo);
					// The next row is read after the current one is stored, so the limit test
					// really asks whether a further row exists. With limit 2 and exactly two rows,
					// the loop ends on null and no error is set.
					fileInfo = (FMonitorFileHulInfo)viewFILEHUL.
						selectMonitorFileInfoNext();

					cnt++;
				}
				break; // ループ終了

			} catch (JFTTableException e) {
				TraceLog.println(TraceLog.FATAL,
					"Table access error. Detail:" + e.getMessage(), this);
				// 強制終了
				writeMULog("JFTUX001E", key, e);
				destroyAO(e);
			}
		} // リトライ制御：終了

		// メッセージへのセットして編集
		typedMsg.setMonitorFileInfo(fileList);
	}

	/**
	 * 一意にレコードを取得します。 
	 * 
	 * @throws JFTTableException DB例外発生
	 */
	@Override
	public void selectIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "selectIndividual", this);

		// メッセージのキャスト
		FmFileMainteMsg typedMsg = (FmFileMainteMsg)fmJftMonitorMsg;
		String key = new StringBuffer()
			.append(KEY_UNYOID).append(typedMsg.getUnyoId())
			.append(KEY_TERMID).append(typedMsg.getTermId())
			.toString();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
		// ファイル情報を取得
		FdiViewFileHulInfo info = (FdiViewFileHulInfo)viewFILEHUL.
			selectByPk(typedMsg.getUnyoId(), typedMsg.getTermId());

		// When no view row matches, result false and ERR_JFTUX003W are set and the message's file
		// info is left unchanged.
		if (info == null) {
			TraceLog.println(TraceLog.WARNER,
				"Protocol record not found. Key:" + key, this);
			writeMULog("JFTUX003W", key, viewFILEHUL);
			typedMsg.setResult(false);
			typedMsg.setError("ERR_JFTUX003W");
			return;
		}
		// 取得したファイル情報のセット
		typedMsg.setFileInfo(info);
	}

	/**
	 * レコードの挿入処理を実行します。
	 * 
	 * @throws JFTTableException DB例外発生
	 */
	@Override
	public void insertIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "insertIndividual", this);
		// メッセージのキャスト
		FmFileMainteMsg typedMsg = (FmFileMainteMsg)fmJftMonitorMsg;
		// This info object may be changed in place below: its job IDs may be rewritten, and
		// makeInfo sets a file name on the message's file info.
		FdiViewFileHulInfo insInfo =
			(FdiViewFileHulInfo)typedMsg.getFileInfo();
		
		String key = new StringBuffer()
			.append(KEY_UNYOID).append(insInfo.getUnyoId())
			.append(KEY_TERMID).append(insInfo.getTermId())
			.toString();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);

		// 端末番号が「1」以外の場合、ジョブIDの末尾の「1」を端末番号に置き換える
		if (!"1".equals(propNo)) {
			// A job ID is replaced only when it equals the default value ending in 1 for the kind
			// picked by shFlKbn and strDrcKbn. For example, with propNo "3", shFlKbn "H" and
			// strDrcKbn "T", "SEND-T1" becomes "SEND-T3", while "SEND-T2" is left alone. The job
			// ID and the E job ID are tested separately.
			String sJobId = insInfo.getJobId();
			String sJobId2 = insInfo.getEJobId();
			String sShFlKbn = insInfo.getShFlKbn();
			String sDrcKbn = insInfo.getStrDrcKbn();
			
			if ("S".equals(sShFlKbn) && "C".equals(sDrcKbn)) {
				if ("RECV-C1".equals(sJobId)) insInfo.setJobId("RECV-C" + propNo);
				if ("RECV-C1".equals(sJobId2)) insInfo.setEJobId("RECV-C" + propNo);
			}
			else if ("S".equals(sShFlKbn) && "T".equals(sDrcKbn)) {
				if ("RECV-T1".equals(sJobId)) insInfo.setJobId("RECV-T" + propNo);
				if ("RECV-T1".equals(sJobId2)) insInfo.setEJobId("RECV-T" + propNo);
			}
			else if ("H".equals(sShFlKbn) && "C".equals(sDrcKbn)) {
				if ("SEND-C1".equals(sJobId)) insInfo.setJobId("SEND-C" + propNo);
				if ("SEND-C1".equals(sJobId2)) insInfo.setEJobId("SEND-C" + propNo);
			}
			else if ("H".equals(sShFlKbn) && "T".equals(sDrcKbn)) {
				if ("SEND-T1".equals(sJobId)) insInfo.setJobId("SEND-T" + propNo);
				if ("SEND-T1".equals(sJobId2)) insInfo.setEJobId("SEND-T" + propNo);
			}
		}

		// 一意のFILEデータの生成
		FdiFileHulInfo insertInfo = makeInfo(insInfo);
		// HULFTのディレクトリが未定義だった場合、エラーとする。
		if (insertInfo == null) {
			TraceLog.println(TraceLog.WARNER,
				"HULFT dir not defined!!", this);
			// The cast to Exception selects the writeMULog overload that takes an exception,
			// passing none.
			writeMULog("JFTUM811W", key, ((Exception)null));
			typedMsg.setResult(false);
			typedMsg.setError("ERR_JFTUM811W");
			return;
		}

		// insert returns the number of rows written, and 0 is treated as a row with the same key
		// already existing.
		int num = tableFILEHUL.insert(insertInfo);

		if (num == 0) { // 挿入結果：重複エラー
			TraceLog.println(TraceLog.WARNER,
				"Protocol record already exists. Key:" + key, this);
			writeMULog("JFTUX011W", key, tableFILEHUL);
			typedMsg.setResult(false);
			typedMsg.setError("ERR_JFTUX011W");
			return;
		}
	}

	/**
	 * レコードの更新処理を実行します。
	 * 
	 * @throws JFTTableException DB例外発生
	 */
	@Override
	public void updateIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "updateIndividual", this);
		// メッセージのキャスト
		FmFileMainteMsg typedMsg = (FmFileMainteMsg)fmJftMonitorMsg;
		FdiViewFileHulInfo updInfo =
			(FdiViewFileHulInfo)typedMsg.getFileInfo();

		String key = new StringBuffer()
			.append(KEY_UNYOID).append(updInfo.getUnyoId())
			.append(KEY_TERMID).append(updInfo.getTermId())
			.toString();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
		
		// DBから更新対象となる情報を取得する
		FdiFileHulInfo orgInfo = tableFILEHUL.
			selectByPk4Update(updInfo.getUnyoId(), updInfo.getTermId());

		// A missing row turns the update into insertIndividual, which also runs the job-ID rewrite
		// and the duplicate check. The fetched row serves only as this existence test.
		if (orgInfo == null) {
			TraceLog.println(TraceLog.WARNER,
				"Protocol record not found. Key:" + key, this);
			// データが見つからなかった場合は、追加処理とする。
			insertIndividual();
			return;
		}

		// makeInfo runs only once the row is known to exist. In the other case, a missing HULFT
		// directory is reported through insertIndividual instead.
		FdiFileHulInfo updateInfo = makeInfo(updInfo);
		// HULFTのディレクトリが未定義だった場合、エラーとする。
		if (updateInfo == null) {
			TraceLog.println(TraceLog.WARNER,
				"HULFT dir not defined!!", this);
			writeMULog("JFTUM811W", key, ((Exception)null));
			typedMsg.setResult(false);
			typedMsg.setError("ERR_JFTUM811W");
			return;
		}

		// データが見つかった場合は更新する。
		tableFILEHUL.updateByPk4MM(updateInfo);
	}

	/**
	 * レコードの削除処理を実行します。
	 * 
	 * @throws JFTTableException DB例外発生
	 */
	@Override
	public void deleteIndividual() throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "deleteIndividual", this);
		// メッセージのキャスト
		FmFileMainteMsg typedMsg = (FmFileMainteMsg)fmJftMonitorMsg;
		FdiFileInfo delInfo = typedMsg.getFileInfo();

		String key = new StringBuffer()
			.append(KEY_UNYOID).append(delInfo.getUnyoId())
			.append(KEY_TERMID).append(delInfo.getTermId())
			.toString();
		TraceLog.println(TraceLog.DEBUG_1, "Key=" + key, this);
		
		// DBから削除対象となる情報を取得する
		FdiFileHulInfo orgInfo = tableFILEHUL.
			selectByPk4Update(delInfo.getUnyoId(), delInfo.getTermId());

		// When no row matches, nothing is deleted and ERR_JFTUX003W is set. Otherwise the row read
		// from the table, not the message's info, is handed to deleteByPk4MM.
		if (orgInfo == null) {
			TraceLog.println(TraceLog.DEBUG_1,
				"Not found record. ", this);
			writeMULog("JFTUX003W", key, tableFILEHUL);
			typedMsg.setResult(false);
			typedMsg.setError("ERR_JFTUX003W");
			return;
		}

		// データが見つかった場合は、削除する
		tableFILEHUL.deleteByPk4MM(orgInfo);
	}

	/**
	 * DBに登録する一意の情報を生成します。 
	 * 
	 * @param info クライアントから送信されたファイル情報 
	 * @return 挿入する一意の情報
	 */
	private FdiFileHulInfo makeInfo(FdiViewFileHulInfo info) {

		// ファイルのパスを作成
		String filePath = makeFilePath(info);

		// ファイルのパスが存在しない場合は、セットせずにnullを返す。
		if(filePath == null){
			// A null result here makes both insert and update report ERR_JFTUM811W.
			return null;
		}

		// メッセージを取得し、作成したファイルのパスをセットする。
		FdiViewFileHulInfo viewInfo =
			(FdiViewFileHulInfo)((FmFileMainteMsg)fmJftMonitorMsg)
				.getFileInfo();
		// The built path is also stored in the file info held by the request message, alongside
		// the new record below.
		viewInfo.setFileName(filePath);

		// 一意のFILEデータの生成
		FdiFileHulInfo insertInfo = new FdiFileHulInfo();

		// Fields are copied one by one into a new table record. syncWait, compSize, transIntval,
		// blockLen, blockCnt and transPrty are read through their ByString getters.
		insertInfo.setUnyoId(info.getUnyoId());
		insertInfo.setTermId(info.getTermId());
		insertInfo.setShFlKbn(info.getShFlKbn());
		insertInfo.setExeId(info.getExeId());
		insertInfo.setPlcExeId(info.getPlcExeId());
		insertInfo.setPlcMode(info.getPlcMode());
		insertInfo.setSyncWait(info.getSyncWaitByString());
		insertInfo.setFileId(info.getFileId());
		insertInfo.setJobId(info.getJobId());
		insertInfo.setEJobId(info.getEJobId());
		// 作成したファイルパスの情報を設定する
		insertInfo.setFileName(filePath);
		insertInfo.setCommentStr(info.getCommentStr());
		insertInfo.setGrpId(info.getGrpId());
		insertInfo.setCodeSet(info.getCodeSet());
		insertInfo.setMailId(info.getMailId());
		insertInfo.setCryptPasswd(info.getCryptPasswd());
		insertInfo.setExchange(info.getExchange());
		insertInfo.setTransType(info.getTransType());
		insertInfo.setComp(info.getComp());
		insertInfo.setKjChange(info.getKjChange());
		insertInfo.setCompSize(info.getCompSizeByString());
		insertInfo.setPreJobId(info.getPreJobId());
		insertInfo.setDbId(info.getDbId());
		insertInfo.setFmtId(info.getFmtId());
		insertInfo.setTransIntval(info.getTransIntvalByString());
		insertInfo.setBlockLen(info.getBlockLenByString());
		insertInfo.setBlockCnt(info.getBlockCntByString());
		insertInfo.setTransPrty(info.getTransPrtyByString());
		insertInfo.setShiftTransact(info.getShiftTransact());
		insertInfo.setHulRsndKbn(info.getHulRsndKbn());
		insertInfo.setTransMode(info.getTransMode());
		insertInfo.setAbnormal(info.getAbnormal());
		insertInfo.setJobWait(info.getJobWait());
		insertInfo.setDeflateLevel(info.getDeflateLevel());
		insertInfo.setDataVerify(info.getDataVerify());

		return insertInfo;
	}

	/**
	 * ファイルのパスを組み立てます。 
	 * 
	 * @param info ファイル情報
	 * @return ファイルのパス 
	 */
	private String makeFilePath(FdiViewFileHulInfo info) {

		// HULFTのディレクトリが存在しない場合は、nullを返す。
		if (hulftDir == null || hulftDir.length() == 0) {
			return null;
		}

		// For example, with hulftDir "/hul", separator "/" and file ID "F01", an H file gives
		// "/hul/TH/F01" and an S file gives "/hul/SD/F01". If neither isHFile nor isSFile holds,
		// the bare directory is returned.
		String filePath = hulftDir;
		// ファイルのパス:HULFTファイル = [HULFTディレクトリ]/TH/[ファイルID]
		// ファイルのパス:ワークファイル = [HULFTディレクトリ]/SD/[ファイルID]
		if (info.isHFile()) {
			filePath += fileSepa + PATH_TH + fileSepa + info.getFileId();
		} else if (info.isSFile()){
			filePath += fileSepa + PATH_SD + fileSepa + info.getFileId();
		}

		return filePath;
	}

	/**
	 * checkInsert及びcheckUpdateから呼び出される
	 * 共通処理を実施します。
	 * 
	 * @param fddInfo 格納するレコード
	 * @param fduInfo 更新する場合の元になるレコード内容
	 * @return 正常ならtrue エラーならfalse
	 * @throws JFTTableException DB例外発生
	 */
	private boolean commonCheck(FdiFileInfo fddInfo, FdiFileInfo fduInfo) throws JFTTableException {
		// メッセージを取得
		FmFileMainteMsg typedMsg = (FmFileMainteMsg)fmJftMonitorMsg;
		// 新しくセットするファイル情報の取得
		FdiViewFileHulInfo newInfo = (FdiViewFileHulInfo)typedMsg.getFileInfo();
		// 更新するファイル情報の取得
		FdiFileHulInfo fduHulInfo = null;
		// A non-null fduInfo marks an update. The current HUL row is then reread by the unyoId and
		// termId of the message's info. If no such row exists, every check is skipped and true is
		// returned.
		if ( fduInfo != null ) {
			fduHulInfo = tableFILEHUL.
				selectByPk(newInfo.getUnyoId(), newInfo.getTermId());
			TraceLog.println(TraceLog.DEBUG_1,"checkUpdate: orgHulInfo is null? : " + (fduHulInfo == null),this);
			if ( fduHulInfo == null ) {
				TraceLog.println(TraceLog.DEBUG_1,"checkUpdate:Not record.",this);
				return true;
			}
		}
		String newFileId = newInfo.getFileId();
		// oldFileId stays null on insert, which is the case taken by the else branch below.
		String oldFileId = fduHulInfo == null? null : fduHulInfo.getFileId();
		// メッセージ書き込み用キー
		String key = null;
		// On update, the two file-ID checks run only when the file ID changed; on insert they
		// always run. Both view queries receive the whole new info.
		if ( fduHulInfo != null ) {			
			// 更新の場合は、ファイルIDが変更された時のみチェックする
			if ( !newFileId.equals( oldFileId ) ) {
				// HULFTファイル用
				key = new StringBuffer()
					.append(KEY_UNYOID).append(newInfo.getUnyoId())
					.append(KEY_TERMID).append(newInfo.getTermId())
					.append(KEY_HULFILEID).append(newFileId)
					.toString();
			
				if (!viewFILEHUL.isEmptyByFileIdInUnyoId(newInfo)) { // ファイルIDとしてあるかのチェック
					writeMULog("JFTUM812W", key, viewFILEHUL);
					typedMsg.setResult(false);
					typedMsg.setError("ERR_JFTUM812W");
					return false;
				}
				if (!viewFILEHUL.isEmptyByUnyoIdInFileIdPlus(newInfo)) { // ＨＵＬＦＴ管理ファイル存在のチェック
					writeMULog("JFTUM813W", key, viewFILEHUL);
					typedMsg.setResult(false);
					typedMsg.setError("ERR_JFTUM813W");
					return false;
				}
				
			}
		} else {	// 追加
		
			// HULFTファイル用
			key = new StringBuffer()
				.append(KEY_UNYOID).append(newInfo.getUnyoId())
				.append(KEY_TERMID).append(newInfo.getTermId())
				.append(KEY_HULFILEID).append(newFileId)
				.toString();
		
			if (!viewFILEHUL.isEmptyByFileIdInUnyoId(newInfo)) { // ファイルIDとしてあるかのチェック
				writeMULog("JFTUM812W", key, viewFILEHUL);
				typedMsg.setResult(false);
				typedMsg.setError("ERR_JFTUM812W");
				return false;
			}
			if (!viewFILEHUL.isEmptyByUnyoIdInFileIdPlus(newInfo)) { // ＨＵＬＦＴ管理ファイル存在のチェック
				writeMULog("JFTUM813W", key, viewFILEHUL);
				typedMsg.setResult(false);
				typedMsg.setError("ERR_JFTUM813W");
				return false;
			}
		}

		// A blank cycMngKbn from the record being stored is treated as "0", so only the exact
		// value "1" selects the managed case.
		String cycMng = FSystemUtil.convEmp(fddInfo.getCycMngKbn());
		cycMng = cycMng.length() == 0 ? "0" : cycMng;

		Vector v = null;
		FdiViewFileHulInfo hulInfo = null;
		
		if (cycMng.equals("1")) { // 管理する場合
			
			// cycStr holds the 36 characters 0-9 and A-Z. Any returned row whose file ID ends in a
			// digit or capital letter therefore fails with JFTUM209W.
			v = viewFILEHUL.selectAllByHulFileIdPlus4YesMng(newInfo);
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					hulInfo = (FdiViewFileHulInfo) v.get(i);
					for (int j = 0; j < cycStr.length; j++) {
						if (hulInfo.getFileId().endsWith(cycStr[j])) {
							writeMULog("JFTUM209W", newFileId, viewFILEHUL);
							typedMsg.setResult(false);
							typedMsg.setError("ERR_JFTUM209W");
							return false;
						}
					}
				}
			}
		} else {
		
			// ファイルIDの末尾がサイクル番号の文字の場合のチェック
			if (newFileId.length() >= 2) {
				// Without cycle management, only a new ID of at least two characters that ends in
				// a cycle character is checked against the view. The check fails on any non-null
				// vector from selectAllByHulFileIdPlus4NoMng, and its size is not looked at.
				boolean f = false;
				for (int j = 0; j < cycStr.length; j++) {
					if (newFileId.endsWith(cycStr[j])) {
						f = true;
						break;
					}
				}
				if (f) {
						v = viewFILEHUL.selectAllByHulFileIdPlus4NoMng(newInfo);
						if (v != null) {
							writeMULog("JFTUM209W", newFileId, viewFILEHUL);
							typedMsg.setResult(false);
							typedMsg.setError("ERR_JFTUM209W");
							return false;
						}
				}
			}
		
		}

		// HULFTファイル用
		key = new StringBuffer()
			.append(KEY_UNYOID).append(fddInfo.getUnyoId())
			.append(KEY_TERMID).append(fddInfo.getTermId())
			.append(KEY_HULFILEID).append(newFileId)
			.append(KEY_CYCMNGKBN).append(fddInfo.getCycMngKbn())
			.toString();
		
		// isUseRsnd chooses which resend query is run, and both report JFTUM815W. The log key now
		// also carries cycMngKbn from the record being stored.
		if(newInfo.isUseRsnd()){
			if (!viewFILEHUL.isEmptyByFileIdPlus(newInfo)) {
				writeMULog("JFTUM815W", key, viewFILEHUL);
				typedMsg.setResult(false);
				typedMsg.setError("ERR_JFTUM815W");
				return false;
			}
		}else{
			if (!viewFILEHUL.isEmptyByUseRsndInFileIdPlus(newInfo)) {
				writeMULog("JFTUM815W", key, viewFILEHUL);
				typedMsg.setResult(false);
				typedMsg.setError("ERR_JFTUM815W");
				return false;
			}
		}
		// The TH check applies only to an H file with isTermAct set.
		if (newInfo.isTermAct() && newInfo.isHFile()) {
			if (!viewFILEHUL.isEmptyByTHInFileIdPlus(newInfo)) {
				writeMULog("JFTUM814W", key, viewFILEHUL);
				typedMsg.setResult(false);
				typedMsg.setError("ERR_JFTUM814W");
				return false;
			}
		}

		
		// The group check runs last, with the group ID added to the log key.
		key = new StringBuffer()
			.append(KEY_UNYOID).append(fddInfo.getUnyoId())
			.append(KEY_TERMID).append(fddInfo.getTermId())
			.append(KEY_HULFILEID).append(newFileId)
			.append(KEY_HULGRPID).append(newInfo.getGrpId())
			.append(KEY_CYCMNGKBN).append(fddInfo.getCycMngKbn())
			.toString();
		
		if (!viewFILEHUL.isEmptyByGrpIdInFileIdPlus(newInfo)) {
			writeMULog("JFTUM816W", key, viewFILEHUL);
			typedMsg.setResult(false);
			typedMsg.setError("ERR_JFTUM816W");
			return false;
		}
		
		// true is reached only when no check failed. The first failing check sets result false and
		// its error code, and the remaining checks are skipped.
		return true;
	}
	
	/**
	 * レコードの挿入前の事前チェックを実施します。 
	 * 
	 * @param newInfo 新しくセットするファイル情報 
	 * @return 正常ならtrue エラーならfalse
 	 * @throws JFTTableException DB例外発生
	 */
	@Override
	public boolean checkInsert(FdiFileInfo newInfo) throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "checkInsert: HUL", this);
		// Passing null as the original record makes commonCheck take its insert path.
		return commonCheck(newInfo,null);
	}
	
	/**
	 * レコードの更新前の事前チェックを実施します。 
	 * 
	 * @param newInfo 新しくセットするファイル情報
	 * @param orgInfo 更新する場合の元になるレコード内容
	 * @return 正常ならtrue エラーならfalse
	 * @throws JFTTableException DB例外発生 
	 */
	@Override
	public boolean checkUpdate(FdiFileInfo newInfo, FdiFileInfo orgInfo) throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "checkUpdate: HUL", this);
		// orgInfo only marks this as an update; commonCheck rereads the current row itself.
		return commonCheck(newInfo,orgInfo);
	}
	
	/**
	 * レコードの削除前の事前チェックを実施します。 
	 * 
	 * @param newInfo 新しくセットするファイル情報
	 * @return 正常ならtrue エラーならfalse
	 * @throws JFTTableException DB例外発生 
	 */
	@Override
	public boolean checkDelete(FdiFileInfo newInfo) throws JFTTableException {
		TraceLog.println(TraceLog.DEBUG_1, "checkDelete: HUL", this);
		// No HUL-specific checks are made before a delete; deleteIndividual handles the case of a
		// missing row.
		return true;
	}

}
//end of class
