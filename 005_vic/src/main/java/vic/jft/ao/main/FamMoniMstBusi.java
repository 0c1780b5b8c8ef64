/*
 * Handles business master maintenance requests. It reads a FmBusiMainteMsg from the AO, then
 * selects, inserts, updates or deletes the business row for its GM id and returns the message
 * through setMoniMsg. The tables and one shared FdiFileInfo search condition are set up once in
 * the constructor and reused by every request. Insert, update and delete open a transaction with
 * begin(). They report failures by setting result false and an ERR_ code on the message, then
 * commit when getResult() is true and roll back otherwise. Insert also adds a load row and delete
 * removes it. Insert and update first make sure the root folder exists on disk.
 */
package vic.jft.ao.main;

import java.io.File;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTBusinessTable;
import vic.jft.db.FdJFTFileTable;
import vic.jft.db.FdJFTLoadTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.FdJFTResultTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusinessInfo;
import vic.jft.db.info.FdiFileInfo;
import vic.jft.db.info.FdiLoadInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.message.FmBusiMainteMsg;
import vic.jft.ao.FaAOBase;
import jp.co.elveto.jftx.sky.util.DateTimeObject;
import vic.jplan.util.TraceLog;

/**
 * 業務マスタ資源監視AO （メインクラス）
 *
 *
 */
public class FamMoniMstBusi extends FamMoniMainBase{

//	テーブルインスタンス
	private FdJFTBusinessTable tableBUSINESS;
	/**
	 * Fetched once in aoMainInit and shared by every request method for the life of this object.
	 */
	private FdJFTFileTable tableFILE;
	private FdJFTLoadTable tableLOAD;
	private FdJFTNameTable tableNAME;
	private FdJFTResultTable tableRESULT;
// 検索用インスタンス
	private FdiFileInfo fileInfo;

	public FamMoniMstBusi( FaMoniMstAo faMoniMstAo ) {
		super( faMoniMstAo );
		// Must run in the constructor, because every request method uses the table fields it sets.
		aoMainInit();
	}

	/**
	 * イニシャライザ
	 */
	private void aoMainInit(){
		/**
		 * テーブル初期化
		 */
		this.setTableMask( 17220L );
		// setTableMask, createTable and the getTable lookups run in this order. Each cast below
		// assumes getTable returns that table class for its DB_ key.
		createTable();

		tableBUSINESS = (FdJFTBusinessTable)getTable( FaAOBase.DB_BUSINESS );
		tableFILE = (FdJFTFileTable)getTable( FaAOBase.DB_FILE );
		tableLOAD = (FdJFTLoadTable)getTable( FaAOBase.DB_LOAD );
		// Called once at start-up, so every later load-table call in this class runs after
		// setToolValid.
		tableLOAD.setToolValid();
		tableNAME = (FdJFTNameTable)getTable( FaAOBase.DB_NAME );
		tableRESULT = (FdJFTResultTable)getTable( FaAOBase.DB_RESULT );

		// Search condition reused by all requests. insertRecord and updateRecord overwrite only
		// the fields they need before each tableFILE query. A field the current request does not
		// set, such as ShFlKbn in updateRecord, keeps the value from an earlier call.
		fileInfo = (FdiFileInfo)getInfo( FaAOBase.DB_FILE );
	}

	/**
	 * 選択処理を行う
	 */
	public void selectRecord(){

		FmBusiMainteMsg msg = (FmBusiMainteMsg)getMoniMsg();

// ログメッセージ
		String key = KEY_GMID + msg.getGmId();
		// The lookup leaves the loop with break either way. If a JFTTableException is caught and
		// destroyAO returns, the loop runs the lookup again.
		for( ;; ){
			try{
// 業務マスタ情報テーブルの検索処理
				FdiBusinessInfo info =
						tableBUSINESS.selectByPk( msg.getGmId() );

				// A missing row sets result false with ERR_JFTUX003W. The message is still handed
				// back after the loop.
				if (info == null) {
// 該当データなし（異常）
					writeMULog(	"JFTUX003W", key, tableBUSINESS );
					msg.setResult( false );
					msg.setError( "ERR_JFTUX003W" );
				}
				else{
// 業務マスタ情報メッセージに設定
					msg.setBusinessInfo( info );
				}
				break;
			}
			catch( JFTTableException jte ){
				writeMULog( "JFTUX001E", key, jte);
				destroyAO( jte );
			}
		}
// リスナーに戻す
		setMoniMsg( msg );
	}

	/**
	 * 追加処理を行う
	 */
	public void insertRecord(){

		FmBusiMainteMsg msg = (FmBusiMainteMsg)getMoniMsg();
		// The message must carry business info, because its GM id is read for the log key before
		// begin().
		FdiBusinessInfo newInfo = msg.getBusinessInfo();

		FdiLoadInfo loadInfo = null;

// ログメッセージ
		String key = KEY_GMID + newInfo.getGmId();

		// Asks for the same fixed-length check. It is true only when isSimeNeeded holds and the
		// info is not header, not var-access and not bin.
		boolean checkFlg = false;

// コミット処理開始
		begin();

		// These locals are reset on each pass, because a caught exception can send control round
		// the loop again.
		for( ;; ){
			String folderPath = null;
			String key_msg = null;
			int rtn = 0;
			try{
// フォルダパス出力
				folderPath = newInfo.getRootDir();
				// A null or empty root dir skips the folder step. Otherwise makeFolder returns 1
				// if the folder exists (no log), 0 if it was created (JFTUX018I), or -1, which
				// ends the request with ERR_JFTUX018W before any table write.
				if ((folderPath != null) && (folderPath.length() != 0)) {
					key_msg = key + "," + KEY_FOLDERPATH + folderPath;
					// フォルダを作成する
					rtn = makeFolder(folderPath);
					TraceLog.println(TraceLog.INFORMATION, 
								"make file result=" + rtn, this);
					if (rtn == -1) {
						writeMULog("JFTUX018W", key_msg, (Exception) null);
						TraceLog.println(TraceLog.WARNER, 
								"JFTUX018W mkdir could not create a new directory. gmId=" + 
								newInfo.getGmId(), this);
						msg.setResult(false);
						msg.setError("ERR_JFTUX018W");
						break;
					}
					else if (rtn == 0) {
						writeMULog("JFTUX018I", key_msg, (Exception) null);
					}
				}

// ファイル情報テーブルに条件をセット
				fileInfo.setShFlKbn(newInfo.getShGmKbn());
				if (newInfo.isSimeNeeded()){
// ＳＭがガード項目で、又は可変長・ﾍｯﾀﾞ有・可変長参照でない場合、同一固定長チェックを行う
					if(!newInfo.isHeader() &&
						!newInfo.isVarAccess() &&
						!newInfo.isBin()){
						checkFlg = true;
					}
				}

// 名前情報テーブルの検索処理
				FdiNameInfo nameInfo =
					tableNAME.selectByNameKbnPlus( "1", newInfo.getGmId());

				// Walks the name rows found by selectByNameKbnPlus with "1" and this GM id. For
				// each row's id, no file row may exist, and when checkFlg is set, no row with the
				// same FxVrKbn and record length. The insert runs only once the walk reaches a
				// null row. One failing name stops the request with nothing inserted.
				while (true) {
					if (nameInfo == null) {
// ロード情報テーブルに業務ＩＤ、ワーク領域名を設定する
						loadInfo = new FdiLoadInfo();
						// makeLoadInfo fills the new object in place and returns it, so the
						// reassignment keeps the same object.
						loadInfo = makeLoadInfo(loadInfo, newInfo);

// コミット前準備
						newInfo = makeInsertInfo( newInfo );

// 業務マスタ情報テーブルのＩＮＳＥＲＴ処理
						if (tableBUSINESS.insert(newInfo) == 0) {
// テーブルＢＵＳＩＮＥＳＳ登録エラー
							writeMULog( "JFTUX011W", key, tableBUSINESS );
							// A zero insert count fails the request with ERR_JFTUX011W, and the
							// load row is never inserted.
							msg.setResult(false);
							msg.setError("ERR_JFTUX011W");
							break;
						}

// ロード情報テーブルのＩＮＳＥＲＴ処理
						if (tableLOAD.insert(loadInfo) == 0) {
// テーブルＬＯＡＤ登録エラー(リトライ面)
							writeMDLog( "JFTUX011W", key, tableLOAD );
						}
						// A load insert that returns zero is only logged with writeMDLog. The
						// result stays true, so the business row is still committed.
						break;
					}

					// The name row's id becomes the unyo id condition on the shared fileInfo.
					fileInfo.setUnyoId(nameInfo.getId());
// ファイル情報テーブルの検索処理
					if (tableFILE.isEmptyByUnyoIdPlus(fileInfo)) {
					// 同一名称チェックOK
						if(checkFlg){
// 同一固定長チェック
							fileInfo.setFxVrKbn( newInfo.getFxVrKbn() );
							fileInfo.setRecLen( newInfo.getRecLenByString() );

							if (! tableFILE.isEmptyByFxVrKbnPlus(fileInfo)) {
								writeMULog( "JFTUX016W" ,key, tableFILE );
// 同一固定長チェックNG
								msg.setResult(false);
								msg.setError("ERR_JFTUX016W");
								break;
							}
						}
					}
					else{
// 同一名称チェックNG
						writeMULog( "JFTUX012W" ,key, tableFILE );
						msg.setResult(false);
						msg.setError("ERR_JFTUX012W");
						break;
					}
// 名前情報テーブルの検索処理
					nameInfo = tableNAME.selectNext();
				}
				// Leaves the retry loop once the name walk ends, whether by insert or by a failed
				// check.
				break;
			}
			catch( JFTTableException jte ) {
// ログメッセージ出力
				writeMULog( "JFTUX001E", key, jte );
				// The transaction opened by begin() is rolled back before destroyAO receives the
				// exception.
				rollback();
				destroyAO( jte );
			}
			catch( SecurityException se ) {
				// makeFolder's File calls can throw SecurityException. The key is rebuilt from the
				// root dir for the error log.
				key_msg = key + ", " + KEY_FOLDERPATH + newInfo.getRootDir();
				writeMULog("JFTUX018E", key_msg, se);
				rollback();
				destroyAO( se );
			}
		}
		// Picks commit or rollback from the result set in the loop. For example, a JFTUX012W name
		// clash leaves result false, so the transaction rolls back.
		if (msg.getResult()) {
// コミット
			commit();
		}
		else {
// ロールバック
			rollback();
		}
// リスナーに戻す
		setMoniMsg(msg);

	}
	/**
	 * 更新処理を行う
	 */
	public void updateRecord(){

		FmBusiMainteMsg msg = (FmBusiMainteMsg)getMoniMsg();
		FdiBusinessInfo newInfo = msg.getBusinessInfo();

// ログメッセージ
		String key =  KEY_GMID + newInfo.getGmId();

// コミット処理開始
		begin();

		// The label lets the fixed-length check inside the nested name loop leave the retry loop
		// with break retry, skipping the update.
		retry:
		for( ;; ){
			try{
// 業務マスタ情報テーブルの検索処理
				FdiBusinessInfo orgInfo =
						tableBUSINESS.selectByPk4Update( newInfo.getGmId() );

				// selectByPk4Update reads the stored row. A null result fails the request with
				// ERR_JFTUX003W.
				if (orgInfo == null) {
// 該当データなし（排他エラー）
					writeMULog( "JFTUX003W", key, tableBUSINESS );
					msg.setResult( false );
					msg.setError( "ERR_JFTUX003W" );
					break;
				}
				else{
					
					String folderPath = null;
					String key_msg = null;
					int rtn = 0;
					// フォルダを作成する
					folderPath = newInfo.getRootDir();
					if ((folderPath != null) && (folderPath.length() != 0)) {
						key_msg = key + "," + KEY_FOLDERPATH + folderPath;
						rtn = makeFolder(folderPath);
						TraceLog.println(TraceLog.INFORMATION, 
									"mkdir " + folderPath + " result=" + rtn, this);
						if (rtn == -1) {
							writeMULog("JFTUX018W", key_msg, (Exception) null);
							TraceLog.println(TraceLog.WARNER, 
									"JFTUX018W mkdir could not create a new directory. gmId=" + 
									newInfo.getGmId(), this);
							msg.setResult(false);
							msg.setError("ERR_JFTUX018W");
							break;
						}
						else if (rtn == 0) {
							writeMULog("JFTUX018I",	key_msg, (Exception) null);
						}
					}
				
					boolean checkFlg = false;
					if (newInfo.isSimeNeeded()){
// ＳＭがガード項目で、又は可変長・ﾍｯﾀﾞ有でない場合チェックする
						if(!newInfo.isHeader() &&
							!newInfo.isVarAccess() &&
							!newInfo.isBin()){
							checkFlg = true;
						}
					}
					// Unlike insertRecord, update makes no same-name check. It walks the name rows
					// only when checkFlg is set.
					if (checkFlg) {
// 名前情報テーブルの検索処理
						FdiNameInfo nameInfo =
							tableNAME.selectByNameKbnPlus("1", newInfo.getGmId());
						// The first name whose unyo id has a file row with the same FxVrKbn and
						// record length fails the request with ERR_JFTUX016W.
						while (nameInfo != null) {
// ファイル情報テーブルに運用ＩＤを設定
							fileInfo.setUnyoId(nameInfo.getId());
							fileInfo.setFxVrKbn( newInfo.getFxVrKbn() );
							fileInfo.setRecLen( newInfo.getRecLenByString() );

// ファイル情報テーブルの検索処理
							if (!(tableFILE.isEmptyByFxVrKbnPlus(fileInfo))) {
								writeMULog( "JFTUX016W", key, tableFILE );
// 同一固定長チェックNG
								msg.setResult( false );
								msg.setError("ERR_JFTUX016W");
								break retry;
							}
// 名前情報テーブルの検索処理
							nameInfo = tableNAME.selectNext();
						}
					}
								
// 既存情報の設定
					newInfo = makeUpdateInfo( newInfo, orgInfo );

// 業務マスタ情報テーブルのＵＰＤＡＴＥ処理
					tableBUSINESS.updateByPk4MM( newInfo, orgInfo );
				}
				// Reached after updateByPk4MM returns. Success is known only from the absence of
				// an exception.
				break;
			}
			catch( JFTTableException jte ){
				// A CounterCheckException inside the table exception is treated as a conflict. It
				// gives ERR_JFTUX006W, skips destroyAO and is rolled back after the loop.
				if( jte.getDetail() instanceof CounterCheckException ){
// 整合性エラー
					writeMULog( "JFTUX006W", key, jte );
					msg.setResult( false );
					msg.setError( "ERR_JFTUX006W" );
					break;
				}
// ログメッセージ出力
				writeMULog( "JFTUX001E", key, jte );
				rollback();
				destroyAO( jte );
			}
			catch( SecurityException se ) {
				String key_msg = key + ", " + KEY_FOLDERPATH + newInfo.getRootDir();
				writeMULog("JFTUX018E", key_msg, se);
				rollback();
				destroyAO( se );
			}
		}
		if (msg.getResult()) {
// コミット
			commit();
		}
		else {
// ロールバック
			rollback();
		}
// リスナーに戻す
		setMoniMsg( msg );
	}

	/**
	 * 削除処理を行う
	 */
	public void deleteRecord(){

		FmBusiMainteMsg msg = (FmBusiMainteMsg)getMoniMsg();
		FdiBusinessInfo newInfo = msg.getBusinessInfo();

// ログメッセージ
		String key =  KEY_GMID + newInfo.getGmId();

//コミット処理開始
		begin();

		for( ;; ){
			try{
// 業務マスタ情報テーブルの検索処理
				FdiBusinessInfo orgInfo =
						tableBUSINESS.selectByPk4Update( newInfo.getGmId() );

				if (orgInfo == null) {
// 該当データなし（排他エラー）
					writeMULog( "JFTUX003W", key, tableBUSINESS );
					msg.setResult( false );
					msg.setError( "ERR_JFTUX003W" );
					break;
				}
				else if (! tableRESULT.isEmptyByGmIdPlus(newInfo.getGmId())) {
// 実績存在チェック（実績テーブル参照）
					writeMULog( "JFTUX009W", key, tableRESULT );
					// Any result row for this GM id blocks the delete with ERR_JFTUX009W before
					// anything is removed.
					msg.setResult( false );
					msg.setError( "ERR_JFTUX009W" );
					break;
				}
				else{
// 業務マスタ情報テーブルのＤＥＬＥＴＥ処理
					tableBUSINESS.deleteByPk4MM( newInfo, orgInfo );

// ロード情報テーブル削除
					FdiLoadInfo loadInfo = tableLOAD.selectByPk4Update( newInfo.getGmId() );
					// The load row is deleted after the business row. A missing load row or a zero
					// delete count is only logged with writeMDLog, so the business delete still
					// commits.
					if (loadInfo == null) {
// 該当データなし
						writeMDLog( "JFTUX003W", key, tableLOAD );
					}
					else if (tableLOAD.deleteByPk(newInfo.getGmId()) == 0) {
// 削除件数なし
						writeMDLog( "JFTUX007W", key, tableLOAD );
					}
				}
				break;
			}
			catch( JFTTableException jte ){
				// Here a CounterCheckException maps to ERR_JFTUX007W, the same code logged when
				// the load delete removes nothing.
				if( jte.getDetail() instanceof CounterCheckException ){
// 整合性エラー
					writeMULog( "JFTUX007W", key, jte );
					msg.setResult( false );
					msg.setError( "ERR_JFTUX007W" );
					break;
				}
// ログメッセージ出力
				writeMULog( "JFTUX001E", key, jte );
				rollback();
				destroyAO( jte );
			}
		}

		if (msg.getResult()) {
// コミット
			commit();
		}
		else {
// ロールバック
			rollback();
		}
// リスナーに戻す
		setMoniMsg( msg );
	}
	/**
	 * 業務マスタ情報インサート時の情報を設定する
	 */
	private FdiBusinessInfo makeInsertInfo( FdiBusinessInfo newInfo ){
// 次回取引日
		if("1".equals(newInfo.getSmKbn()) ){
// 日単位
			DateTimeObject dto = new DateTimeObject( "yyyyMMdd" );
			// When SmKbn is "1", GmYmd gets the yyyyMMdd string, SmNo becomes "0", CSmNo "1" and
			// SmSts "0". For any other SmKbn, null included, GmYmd and SmSts are cleared and both
			// counters become "0".
			newInfo.setGmYmd( dto.getDateString() );
			newInfo.setSmNo( "0" );
			newInfo.setCSmNo( "1" );
			newInfo.setSmSts( "0" );
		}
		else{
// それ以外(日単位以外)
			newInfo.setGmYmd( null );
			newInfo.setSmNo( "0" );
			newInfo.setCSmNo( "0" );
			newInfo.setSmSts( null );
		}
// ＳＭ管理数
		if( newInfo.isNull( "hSmQnt" ) ){
			newInfo.setHSmQnt( 0 );
		}
// ＳＭ連番(帳票）
		if( newInfo.isNull( "cSmNo" ) ){
			newInfo.setCSmNo( "0" );
		}
// ＳＭ連番(ファイル）
		if( newInfo.isNull( "smNo" ) ){
			newInfo.setSmNo( "0" );
		}
// 次回ファイルＳＭ取引日
		newInfo.setSmGmYmd( null );

// ＳＭ実施日時
		newInfo.setSmYmdhm( null );

// 次回ＳＭ取引日時
		newInfo.setSmGmYmdhm( null );

// レコード長
		if( newInfo.isNull( "recLen" ) ){
			newInfo.setRecLen( 0 );
		}
// 業務取込先退避時退避世代数
		if( newInfo.isNull( "bfrSvDCnt" ) ){
			newInfo.setBfrSvDCnt( "0" );
		}
// 業務取込後退避時退避世代数
		if( newInfo.isNull( "aftSvDCnt" ) ){
			newInfo.setAftSvDCnt( "0" );
		}
		// MngYmd takes a yyyyMMdd DateTimeObject moved back one day by addDay(-1), not the GmYmd
		// value set above.
		DateTimeObject dto = new DateTimeObject( "yyyyMMdd" );
		dto.addDay( -1 );
		newInfo.setMngYmd( dto.getDateString() );

// 日跨ぎ状態
		newInfo.setDayChgSts( "0" );

		return newInfo;
	}
	/**
	 * ロード情報インサート時の情報を設定する
	 */
	private FdiLoadInfo makeLoadInfo( FdiLoadInfo loadInfo, FdiBusinessInfo busiInfo ){
// 次回ロード日
		DateTimeObject dto = new DateTimeObject( "yyyyMMdd" );
// 業務ＩＤ
		loadInfo.setGmId( busiInfo.getGmId() );
// ロード回数
		loadInfo.setLoadCnt( 1 );
// フェーズファイル回数(PF用)
		loadInfo.setPhsFlNo( 1 );
// 最終更新日(新規は業務取込日)(帳票用）
		loadInfo.setLstModYmd( dto.getDateString() );
// 最終ロード日
		loadInfo.setLstLoadYmd( dto.getDateString() );

		// Every new load row starts with LoadCnt and PhsFlNo set to 1. LstModYmd and LstLoadYmd
		// take the same string from one DateTimeObject.
		return loadInfo;
	}
	/**
	 * 業務マスタ情報アップデート時に設定する
	 */
	private FdiBusinessInfo makeUpdateInfo( FdiBusinessInfo newInfo, FdiBusinessInfo orgInfo ){
// 変更されてはいけない項目は既存情報を引き継ぐ
// 登録日時
		newInfo.setNewYmdhm( orgInfo.getNewYmdhm() );
// ＳＭ取引区分
		newInfo.setShGmKbn( orgInfo.getShGmKbn() );
// 次回取引日
		newInfo.setGmYmd( orgInfo.getGmYmd() );
// 業務状態
		newInfo.setGmSts( orgInfo.getGmSts() );
// 業務取込状態
		newInfo.setTrnSts( orgInfo.getTrnSts() );
// ＳＭ種類
		newInfo.setSmKbn( orgInfo.getSmKbn() );
// ＳＭ管理数
		if( newInfo.isNull( "hSmQnt" ) ){
			newInfo.setHSmQnt( 0 );
		}
// ＳＭ連番(帳票）
		newInfo.setCSmNo( orgInfo.getCSmNo() );
// ＳＭ指定
		newInfo.setSmSts( orgInfo.getSmSts() );
// ＳＭ連番
		newInfo.setSmNo( orgInfo.getSmNo() );
// 次回ファイルＳＭ取引日
		newInfo.setSmGmYmd( orgInfo.getSmGmYmd() );
// ＳＭ実施日時
		newInfo.setSmYmdhm( orgInfo.getSmYmdhm() );
// 次回ＳＭ取引日時
		newInfo.setSmGmYmdhm( orgInfo.getSmGmYmdhm() );
// レコード長
		if( newInfo.isNull( "recLen" ) ){
			newInfo.setRecLen( 0 );
		}
// 業務取込先退避時退避世代数
		if( newInfo.isNull( "bfrSvDCnt" ) ){
			newInfo.setBfrSvDCnt( "0" );
		}
// 業務取込後退避時退避世代数
		if( newInfo.isNull( "aftSvDCnt" ) ){
			newInfo.setAftSvDCnt( "0" );
		}

		// Returns newInfo itself, changed in place. The fields copied from orgInfo override the
		// request: registration time, ShGmKbn, GmYmd, the statuses, SmKbn, and the SM numbers and
		// dates. Only HSmQnt, RecLen, BfrSvDCnt and AftSvDCnt get defaults, and only when they are
		// null.
		return newInfo;
	}

	/**
	 * フォルダを作成する
	 * @return 1:作成済み 0:作成された -1:作成できなかった
	 */
	private int makeFolder( String folderPath) throws SecurityException {
		// フォルダを作成する
		File file = new File(folderPath);
		// An existing directory returns 1 without touching disk. A path that exists as a plain
		// file makes mkdirs return false, so the result is -1.
		if (file.exists() && file.isDirectory()) {
			return 1; // 作成済み
		}
		else if (file.mkdirs() == false) {
			return -1; // 作成できなかった。
		}
		else {
			// mkdirs also creates missing parent folders, so 0 can mean several levels were made.
			return 0; // 作成された。
		}
	}
}
