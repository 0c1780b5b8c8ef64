/*
 * Handles maintenance and listing requests for five kinds of job records. Each public method takes
 * the request from the monitor message held by the base class, branches on a kind string, and runs
 * table calls on the table objects cached at construction. It writes results and error codes back
 * into the message and stores it again with setMoniMsg. Insert, update and delete wrap their work
 * in begin, then commit while the message result is still true and roll back otherwise. A
 * JFTTableException is logged and passed to destroyAO, and in the record methods and list builders
 * the surrounding while(true) loop then runs the work again. A CounterCheckException detail during
 * update or delete instead becomes a warning result.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniMstAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTJobBatCdTable;
import vic.jft.db.FdJFTJobBatTable;
import vic.jft.db.FdJFTJobChnTable;
import vic.jft.db.FdJFTJobClassTable;
import vic.jft.db.FdJFTJobFileTable;
import vic.jft.db.FdJFTJobRegistTable;
import vic.jft.db.FdJFTJobSndMsgTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiJobBatCdInfo;
import vic.jft.db.info.FdiJobBatInfo;
import vic.jft.db.info.FdiJobClassInfo;
import vic.jft.db.info.FdiJobFileInfo;
import vic.jft.db.info.FdiJobRegistInfo;
import vic.jft.db.info.FdiJobSndMsgInfo;
import vic.jft.message.FmJobListMsg;
import vic.jft.message.FmJobMainteMsg;
import vic.jft.monitor.info.FMonitorJobInfo;
import vic.jft.monitor.info.FMonitorJobRequestInfo;
import vic.jft.ao.FaAOBase;

//----------------------------------------------------------------------------------
/**
* ジョブメンテナンス用アクセスオブジェクトクラスです。
*	ジョブメンテからのメンテナンス要求のメッセージを
*	受け取り、ビジネスロジックを実行
*
*/
//----------------------------------------------------------------------------------
public class FamMoniMstJob extends FamMoniMainBase {

/**
 * Table handles are fetched once in aoMainInit from the base class by their FaAOBase identifiers
 * and then shared by every method; the kind code in a request picks which one is used.
 */
private FdJFTJobBatTable tableBATJOB;
private FdJFTJobBatCdTable tableBATCDJOB;
private FdJFTJobFileTable tableFILEJOB;
private FdJFTJobRegistTable tableREGISTJOB;
private FdJFTJobSndMsgTable tableSNDMSGJOB;
private FdJFTJobClassTable tableCLASSJOB;
/**
 * The job chain table is read only by deleteRecord, to refuse deleting a job that a chain still
 * refers to.
 */
private FdJFTJobChnTable tableJOBCHN;


/**
 * Calling aoMainInit right after super is what fills the table fields, so every record and list
 * method relies on construction having finished.
 */
public FamMoniMstJob(FaMoniMstAo faMoniMstAo) {
    super(faMoniMstAo);
    aoMainInit();
}

//----------------------------------------------------------------------------------
/**
*	サービス初期処理　
*/
//----------------------------------------------------------------------------------
private void aoMainInit(){

    //テーブルのマスクをセット（下記７テーブルのビットの和）
    setTableMask(279275953455104L);

    //テーブルを作成
    createTable();

    //テーブルを取得
    tableBATJOB = (FdJFTJobBatTable) getTable(FaAOBase.DB_BATJOB);
    // Each cast assumes the base class returns the matching table class for that identifier; a
    // mismatch would throw ClassCastException here, at construction.
    tableBATCDJOB = (FdJFTJobBatCdTable) getTable(FaAOBase.DB_BATJOBCD);
    tableFILEJOB = (FdJFTJobFileTable) getTable(FaAOBase.DB_FILEJOB);
    tableSNDMSGJOB = (FdJFTJobSndMsgTable) getTable(FaAOBase.DB_SNDMSGJOB);
    tableREGISTJOB = (FdJFTJobRegistTable) getTable(FaAOBase.DB_REGISTJOB);
    tableCLASSJOB = (FdJFTJobClassTable) getTable(FaAOBase.DB_CLASSJOB);
    tableJOBCHN = (FdJFTJobChnTable) getTable(FaAOBase.DB_JOBCHN);
}

//----------------------------------------------------------------------------------
/**
* レコードの選択処理をします。
*
*/
//----------------------------------------------------------------------------------
public void selectRecord(){

// メッセージを保持するフィールドを持ってくる

    FmJobMainteMsg 	msg = (FmJobMainteMsg)getMoniMsg();

// ロギング用のキー

    String	key = KEY_JOBID + msg.getJobId();

	// kbn selects the table: "1" batch, "2" file, "3" send message, "4" regist, "5" class. Any
	// other value leaves the message as it came in, and a null kbn would throw
	// NullPointerException at equals.
	String	kbn = msg.getJobKbn();
	String	id = msg.getJobId();

// 処理準備ループ

    Vector	cdInfo = new Vector();

	// Each path leaves through a break after one pass or on a not-found case. After a
	// JFTTableException the continue repeats the whole lookup once destroyAO has returned.
	while (true) {

// Table Accessbility Try
	try {
		if( kbn.equals("1")){
			FdiJobBatInfo  batInfo = tableBATJOB.selectByPk(id);
			// Code rows are read before the existence check, but the vector is stored in the
			// message only when the batch job itself exists.
			cdInfo = tableBATCDJOB.selectByJobId(id);

			if( batInfo == null){
				// A missing record is reported as warning JFTUX003W with result false; the caller
				// reads both the error and the result from the message.
				writeMULog("JFTUX003W",key,(Exception)null);
				msg.setError("ERR_JFTUX003W");
				msg.setResult(false);
				break;
			}
			msg.setJobBatInfo(batInfo);
			msg.setCdInfo(cdInfo);
		} else if( kbn.equals("2")){
			FdiJobFileInfo  fileInfo = tableFILEJOB.selectByPk(id);
			if( fileInfo == null){
				writeMULog("JFTUX003W",key,(Exception)null);
				msg.setError("ERR_JFTUX003W");
				msg.setResult(false);
				break;
            }
            msg.setJobFileInfo(fileInfo);
        } else if( kbn.equals("3")){
            FdiJobSndMsgInfo sndMsgInfo = tableSNDMSGJOB.selectByPk(id);
            if( sndMsgInfo == null){
                writeMULog("JFTUX003W",key,(Exception)null);
                msg.setError("ERR_JFTUX003W");
                msg.setResult(false);
                break;
            }
            msg.setJobSndMsgInfo(sndMsgInfo);
        } else if( kbn.equals("4")){
            FdiJobRegistInfo  registInfo = tableREGISTJOB.selectByPk(id);
            if( registInfo == null){
                writeMULog("JFTUX003W",key,(Exception)null);
                msg.setError("ERR_JFTUX003W");
                msg.setResult(false);
                break;
            }
            msg.setJobRegistInfo(registInfo);
        } else if( kbn.equals("5")){
            FdiJobClassInfo  classInfo = tableCLASSJOB.selectByPk(id);
            if( classInfo == null){
                writeMULog("JFTUX003W",key,(Exception)null);
                msg.setError("ERR_JFTUX003W");
                msg.setResult(false);
                break;
            }
            msg.setJobClassInfo(classInfo);
        }

    } catch( JFTTableException e){

		// The key here is always set, because it is built from the job id before the loop, unlike
		// in the write methods.
		writeMULog("JFTUX001E",key,e);
		destroyAO(e);
		continue;

	}

	// Reached after a successful branch, or when kbn matches no branch, so the message is stored
	// without any job info set.
	break;
	}

// 新しくセットされた内容をメッセージへ設定

	setMoniMsg(msg);

}

//--------------------------------------------------------------------------
	/**
	* レコードの追加処理をします。
	*
	*/
//--------------------------------------------------------------------------
	public void insertRecord(){

	// メッセージを保持するフィールドを持ってくる

		FmJobMainteMsg	msg = (FmJobMainteMsg)getMoniMsg();

	// レコードの分別(1 : バッチジョブ 2 : ファイル送信)
		String	kbn = msg.getJobKbn();
		// key stays null unless a not-found or failed-insert path fills it, so a JFTTableException
		// is logged with a null key.
		String	key = null;

	// ロールバックするための手続き
		begin();

	// After an exception the loop comes back here with the transaction already rolled back. Only
	// the batch branch runs its table calls directly under this try, because the helper methods
	// catch their own exceptions.
	while (true){

	// Table Accessbility Try
		try {

			if( kbn.equals("1")){
				FdiJobBatInfo  batInfo = msg.getJobBatInfo();

			// 未入力項目にデフォルト値を設定
				batInfo = makeInsertInfo(batInfo);

			 // テーブルに挿入
				if( tableBATJOB.insert(batInfo) == 0){
					// insert returning 0 is treated as no row added, which ends the request with
					// JFTUX011W and a rollback at the end.
					key = KEY_JOBID + batInfo.getJobId();
					writeMULog("JFTUX011W",key,tableBATJOB);

					msg.setResult(false);
					msg.setError("ERR_JFTUX011W");
					break;
				}

			// 複数のコード情報を保持するベクタ
				Vector cdInfo = msg.getCdInfo();
				// A null or empty code vector is allowed and simply inserts no code rows.
				if( cdInfo != null && cdInfo.size() != 0){
					for( int j=0; j< cdInfo.size(); j++){
						FdiJobBatCdInfo batCdInfo = (FdiJobBatCdInfo)
													cdInfo.elementAt(j);

					// キーの設定
					String cdKey = KEY_JOBID + batCdInfo.getJobId();
					// This break leaves only the for loop; the break after it then leaves the
					// while. The earlier code rows stay pending but are rolled back because result
					// is now false.
					if( tableBATCDJOB.insert(batCdInfo) == 0){
						writeMULog("JFTUX011W",cdKey,tableBATCDJOB);
						msg.setResult(false);
						msg.setError("ERR_JFTUX011W");
						break;
					}
				}

				}
				// Ends the while after the batch branch, skipping the shared break below that
				// serves the other kinds.
				break;

		// その他の種別
			} else if( kbn.equals("2")){
				// Each helper returns the same message with result and error set on failure, so
				// the commit decision below covers every kind.
				msg = fileSendMessageInsert( msg);

			} else if( kbn.equals("4")){
				msg = registJobInsert( msg);

			} else if( kbn.equals("3") ) {
				msg = messageJobInsert(msg);

            } else if( kbn.equals("5")){
                msg = classJobInsert(msg);

            }

			break;

		// 例外処理
		} catch( JFTTableException e){
			// Rolls back before destroyAO so the retry starts from a clean transaction; there is
			// no break, so the loop tries the insert again.
			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
	}
	// Commit happens only when result is still true. Every failure path above sets it false, which
	// turns this into a rollback of everything done since begin.
	if( msg.getResult() ){
			commit();
	}else{
			rollback();
	}

	// 処理した結果をメッセージへセット
		setMoniMsg(msg);
	}

//--------------------------------------------------------------------------
	/**
	* レコードの更新処理をします。
	*
	*/
//--------------------------------------------------------------------------
	public void updateRecord(){

	// メッセージを保持するフィールドを持ってくる
		FmJobMainteMsg	msg = (FmJobMainteMsg)getMoniMsg();

	// キー値
		String	key =null;

	// レコードの分別
		String	kbn = msg.getJobKbn();

	 // ロールバックするための手続き
		begin();

		while (true){

		// Table Accessbility Try
			try{

		// バッチジョブであるかの分別
			if( kbn.equals("1")){
				// Null timeout fields get the same defaults on update as on insert, so an update
				// can never store them empty.
				FdiJobBatInfo  batInfo = msg.getJobBatInfo();

		 // 未入力項目にデフォルト値を設定
				batInfo = makeInsertInfo(batInfo);

		 // マルチメンテナンス用に取り出す
				FdiJobBatInfo OldBatInfo = tableBATJOB.selectByPk4Update
													(batInfo.getJobId());
				// selectByPk4Update both checks that the job exists and supplies the current row
				// that updateByPk4MM receives alongside the new one.
				if( OldBatInfo == null){
					key = KEY_JOBID + batInfo.getJobId();
					writeMULog("JFTUX003W",key,tableBATJOB);
					msg.setResult(false);
					msg.setError("ERR_JFTUX003W");
					break;
				}
				// テーブルの更新
				tableBATJOB.updateByPk4MM(batInfo,OldBatInfo);

				// ジョブコードの削除と挿入
				tableBATCDJOB.deleteByPk(batInfo.getJobId());
				// Codes are replaced, not merged: all rows for the job id are deleted, then the
				// message's vector is inserted. A null or empty vector leaves the job with no
				// codes.
				Vector cdInfo = msg.getCdInfo();
				if( cdInfo != null && cdInfo.size() != 0){
					for( int i=0; i< cdInfo.size(); i++){
						FdiJobBatCdInfo batCdInfo =
									(FdiJobBatCdInfo)cdInfo.elementAt(i);

				// キーの設定
						String cdKey = KEY_JOBID + batCdInfo.getJobId();
						// A failed code insert only exits the for loop. Result false then makes
						// the final step roll back the main row update and the code deletion as
						// well.
						if( tableBATCDJOB.insert(batCdInfo) == 0){
							writeMULog("JFTUX011W",cdKey,tableBATCDJOB);
							msg.setResult(false);
							msg.setError("ERR_JFTUX011W");
							break;
						}
					}
				}
				break;

			} else if(kbn.equals("2")){
				msg = fileSendMessageUpdate(msg);

			} else if(kbn.equals("4")){
				msg = registJobUpdate(msg);

			} else if(kbn.equals("3")){
				msg = messageJobUpdate(msg);

            } else if(kbn.equals("5")){
                msg = classJobUpdate(msg);

            }

			break;
		} catch( JFTTableException e){
			// A CounterCheckException detail from updateByPk4MM is answered with warning JFTUX006W
			// and result false, without destroyAO or a retry. key is usually still null here.
			if( e.getDetail() instanceof CounterCheckException ){
				writeMULog("JFTUX006W",key,e);
				msg.setResult(false);
				msg.setError("ERR_JFTUX006W");
				break;
			}

			// Other table errors roll back, call destroyAO and loop again from the row lookup.
			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
		}

		// The same rule as in insert: every warning path above sets result false, so only a fully
		// successful update is committed.
		if( msg.getResult() ){
			commit();
		}else{
			rollback();
		}

	// 処理した後メッセージを戻す
		setMoniMsg( msg);
	}

//--------------------------------------------------------------------------
	/**
	* レコードの削除処理をします。
	*
	*/
//--------------------------------------------------------------------------
	public void deleteRecord(){

	// メッセージを保持するフィールドを持ってくる
		FmJobMainteMsg  msg = (FmJobMainteMsg)getMoniMsg();

	// キー値
		String key = null;

	// レコードの分別
		String kbn = msg.getJobKbn();
		String id = msg.getJobId();

	// ロールバックするための手続き
		begin();


	// 処理準備ループ
		while(true){

	// Table Accessbility Try
			try {

			// ジョブチェーンで使用されている場合は削除不可とする
				Vector jobUpdate = tableJOBCHN.selectByJobId(id);
				// The key is built before any branch, so every warning in this method carries the
				// job id.
				key = KEY_JOBID + id;
				// Deletion goes ahead only when selectByJobId returns null; any vector returned,
				// whatever its size, blocks it with JFTUX030W.
				if( jobUpdate != null){
					writeMULog("JFTUX030W",key,(Exception)null);
					msg.setResult(false);
					msg.setError("ERR_JFTUX030W");
					break;
				}

			// バッチか分別
				if( kbn.equals("1")) {
					// The job id used for the lock and the delete comes from the info object in
					// the message, not from msg.getJobId used for the chain check.
					FdiJobBatInfo  batInfo = msg.getJobBatInfo();
					FdiJobBatInfo  OldBatInfo = tableBATJOB.selectByPk4Update
															(batInfo.getJobId());
					if( OldBatInfo == null){
						writeMULog("JFTUX003W",key,tableBATJOB);
						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");
						break;
					}

				// テーブルから削除
					tableBATJOB.deleteByPk4MM(batInfo,OldBatInfo);

				// ジョブコードの削除
					tableBATCDJOB.deleteByPk(batInfo.getJobId());
					// Deleting the batch row also clears its code rows, mirroring the code
					// replacement in updateRecord.
					break;


				} else if( kbn.equals("2")) {
					FdiJobFileInfo  fileInfo = msg.getJobFileInfo();
					FdiJobFileInfo  OldFileInfo = tableFILEJOB.selectByPk4Update
																(fileInfo.getJobId());

				// 対象データが存在しない場合
					if( OldFileInfo == null){
						key = KEY_JOBID + fileInfo.getJobId();
						writeMULog("JFTUX003W",key,tableFILEJOB);
						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");
						break;
					}

					// deleteByPk4MM receives both the requested and the locked current row, the
					// same pairing used by updateByPk4MM.
					tableFILEJOB.deleteByPk4MM(fileInfo,OldFileInfo);

					break;

				} else if( kbn.equals("3")) {
					FdiJobSndMsgInfo  sndMsgInfo = msg.getJobSndMsgInfo();
					FdiJobSndMsgInfo  OldSndMsgInfo = tableSNDMSGJOB.selectByPk4Update
																(sndMsgInfo.getJobId());

				// 対象データが存在しない場合
					if( OldSndMsgInfo == null){
						key = KEY_JOBID + sndMsgInfo.getJobId();
						writeMULog("JFTUX003W",key,tableSNDMSGJOB);
						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");
						break;
					}
					tableSNDMSGJOB.deleteByPk4MM(sndMsgInfo,OldSndMsgInfo);
					break;

				} else if( kbn.equals("5")) {
					FdiJobClassInfo  ClassInfo = msg.getJobClassInfo();
					FdiJobClassInfo  OldClassInfo = tableCLASSJOB.selectByPk4Update
																(ClassInfo.getJobId());

				// 対象データが存在しない場合
					if( OldClassInfo == null){
						key = KEY_JOBID + ClassInfo.getJobId();
						writeMULog("JFTUX003W",key,tableCLASSJOB);
						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");
						break;
					}
					tableCLASSJOB.deleteByPk4MM(ClassInfo,OldClassInfo);
					break;
				}

				// Kind "4" is tested outside the else-if chain; kinds "1", "2", "3" and "5" break
				// before reaching it.
				if( kbn.equals("4") ) {
					FdiJobRegistInfo  registInfo = msg.getJobRegistInfo();
					FdiJobRegistInfo  OldRegistInfo = tableREGISTJOB.selectByPk4Update
													(registInfo.getJobId());
					if( OldRegistInfo == null){
						key = KEY_JOBID + registInfo.getJobId();
						writeMULog("JFTUX003W",key,tableREGISTJOB);
						msg.setResult(false);
						msg.setError("ERR_JFTUX003W");
						break;
					}

				// テーブルから削除
					tableREGISTJOB.deleteByPk4MM(registInfo,OldRegistInfo);

					break;
				}

			} catch( JFTTableException  e){
				// A CounterCheckException detail becomes warning JFTUX007W here, unlike JFTUX006W
				// in the update paths.
				if( e.getDetail() instanceof CounterCheckException ){
					writeMULog("JFTUX007W",key,e);
					msg.setResult(false);
					msg.setError("ERR_JFTUX007W");
					break;
				}

				writeMULog("JFTUX001E",key,e);
				rollback();
				destroyAO(e);
				// Retries from the chain check after the rollback and destroyAO.
				continue;
			}

			// Reached only when kbn matches none of the five kinds; nothing is deleted and result
			// is left as it came.
			break;
		}
		// The commit or rollback is decided by result alone. An unknown kind therefore commits an
		// empty transaction if result was true on entry.
		if( msg.getResult() ){
			commit();
		} else {
			rollback();
		}
	// 操作した後のメッセージをセット
	setMoniMsg(msg);
	}

//------------------------------------------------------------------------------
	/**
	* ジョブの一覧を取得
	*
	*
	*/
//------------------------------------------------------------------------------
	public void selectList(){

	// リクエスト情報
		FMonitorJobRequestInfo Info;

		// List requests use FmJobListMsg, a different message type from the one used by the record
		// methods.
		FmJobListMsg	msg = (FmJobListMsg)getMoniMsg();

		Info = msg.getMonitorJobRequestInfo();
		String jobId = Info.getJobId();
		String kbn = Info.getJobKbn();

	// 種別で処理を分ける
		if( kbn.equals("1")){
			// Kind "1" lists all five tables. Any other kind is one step above the stored kind, so
			// "2" lists batch jobs tagged "1" and "6" lists class jobs tagged "5".
			selectAllList( msg, Info);
		} else {
			selectEachList( msg, Info);
		}
		
	// 指定されたモニタメッセージを設定
		setMoniMsg(msg);
	}

//------------------------------------------------------------------------------
	/**
	* 全データの取得処理
	*
	* @param	msg 		メッセージ
	* @param	info		リクエスト
	*/
//------------------------------------------------------------------------------
	private void selectAllList ( FmJobListMsg	msg,
								 FMonitorJobRequestInfo info
								  ) {

	// 処理に必要なデータ
		String jobId = info.getJobId();
		String kbn = info.getJobKbn();
		int limit = info.getLimit();
		// The list builders log with KEY_UNYOID, while the record methods use KEY_JOBID.
		String key = KEY_UNYOID + jobId;
	// 結果を戻すベクタ
		Vector selCh = new Vector();

	// 処理準備ループ
		while (true) {

	// Table Accessbility Try
         	try {

		// The first row of each table comes from selectByPk with the requested id, and further
		// rows come from selectNext until it returns null.
		FdiJobBatInfo batInfo = tableBATJOB.selectByPk(jobId);
		FdiJobFileInfo fileInfo = tableFILEJOB.selectByPk(jobId);
		FdiJobSndMsgInfo sndMsgInfo = tableSNDMSGJOB.selectByPk(jobId);
		FdiJobRegistInfo registInfo = tableREGISTJOB.selectByPk(jobId);
		FdiJobClassInfo classInfo = tableCLASSJOB.selectByPk(jobId);

		// The not-found result is given only when all five tables miss. The method then returns
		// without setting any job list.
		if( batInfo == null && fileInfo == null
			&& registInfo == null && classInfo == null && sndMsgInfo == null){
                    writeMDLog("JFTUX003I",key,(Exception)null);
                    msg.setError("RST_JFTUX003I");
                    return;
		}

		int i=0;
		// Rows are gathered in table order: batch, file, send message, regist, class. Each is
		// tagged with its stored kind code for the caller.
		while( batInfo != null){
			FMonitorJobInfo nInfo = new FMonitorJobInfo();
			nInfo.setJobId(batInfo.getJobId());
			nInfo.setJobNm(batInfo.getJobNm());
			nInfo.setJobKbn("1");
			selCh.addElement(nInfo);
			batInfo = tableBATJOB.selectNext();
			i++;
		}

		int j=0;
		while( fileInfo != null){
			FMonitorJobInfo nInfo = new FMonitorJobInfo();
			nInfo.setJobId(fileInfo.getJobId());
			nInfo.setJobNm(fileInfo.getJobNm());
			nInfo.setJobKbn("2");
			selCh.addElement(nInfo);
			fileInfo = tableFILEJOB.selectNext();
			j++;
		}

		int m=0;
		while( sndMsgInfo != null){
			FMonitorJobInfo nInfo = new FMonitorJobInfo();
			nInfo.setJobId(sndMsgInfo.getJobId());
			nInfo.setJobNm(sndMsgInfo.getJobNm());
			nInfo.setJobKbn("3");
			selCh.addElement(nInfo);
			sndMsgInfo = tableSNDMSGJOB.selectNext();
			m++;
		}

		int k=0;
		while( registInfo != null){
			FMonitorJobInfo nInfo = new FMonitorJobInfo();
			nInfo.setJobId(registInfo.getJobId());
			nInfo.setJobNm(registInfo.getJobNm());
			nInfo.setJobKbn("4");
			selCh.addElement(nInfo);
			registInfo = tableREGISTJOB.selectNext();
			k++;
		}

		int l=0;
		while( classInfo != null){
			FMonitorJobInfo nInfo = new FMonitorJobInfo();
			nInfo.setJobId(classInfo.getJobId());
			nInfo.setJobNm(classInfo.getJobNm());
			nInfo.setJobKbn("5");
			selCh.addElement(nInfo);
			classInfo = tableCLASSJOB.selectNext();
			l++;
		}

//-------------------------------
		Vector ch = new Vector();

		// The limit is applied after all tables are read. For example, with limit 3 and two batch
		// and two file rows, c reaches 3 on the fourth element, so the list holds two batch rows
		// and one file row and the error is RST_DATA_OVER.
		for( int c = 0 ; c < selCh.size(); c++){
			if ( c >= limit){

					msg.setError("RST_DATA_OVER");
					break;
			}
			FMonitorJobInfo moni = (FMonitorJobInfo)selCh.elementAt(c);
			ch.addElement(moni);
		}

	// 全データ中から最大取得行の情報を詰め直して現状とする。
			msg.setMonitorJobInfo(ch);
		// RST_DATA_OVER is an error field only; the truncated list is still stored for the caller.
		return;

	} catch( JFTTableException e){
			// After destroyAO the outer loop reads all five tables again.
			writeMULog("JFTUX001E",key,e);
			destroyAO(e);
		}
	}

	}


//-----------------------------------------------------------------------
/**
* 各ジョブ種別毎のリストをとってくる
*			　
* @param	msg 		メッセージ
* @param	info		リクエスト
*/
//-----------------------------------------------------------------------
	private void selectEachList ( FmJobListMsg	msg,
								  FMonitorJobRequestInfo info
								  ) {
	// 処理に必要なデータ
		String jobId = info.getJobId();
		String kbn = info.getJobKbn();
		int limit = info.getLimit();
		// kbn holds the request's shifted code; the tags written into each entry use the stored
		// kinds "1" to "5".
		String key = KEY_UNYOID + jobId;
	// 結果を戻すベクタ
		Vector selCh = new Vector();

	// 処理準備ループ
		while (true) {

	// Table Accessbility Try
         	try {
	// バッチの場合
			if( kbn.equals("2")){
				// Request kind "2" reads the batch table.
				FdiJobBatInfo batInfo = tableBATJOB.selectByPk(jobId);
				if( batInfo == null){
					writeMDLog("JFTUX003I",key,(Exception)null);
					msg.setError("RST_JFTUX003I");
					// The break leaves the while(true), so a not-found request ends without a job
					// list being stored in the message.
					break;
				}

				int i=0;
				while( batInfo != null){
					// Here the limit is checked before each row is added, so the flag appears only
					// when a further row exists. For example, with limit 3 and exactly 3 rows, the
					// fourth selectNext returns null, the loop ends and no RST_DATA_OVER is set.
					if( i >= limit){
						msg.setError("RST_DATA_OVER");
						break;
					}
					FMonitorJobInfo nInfo = new FMonitorJobInfo();
					nInfo.setJobId(batInfo.getJobId());
					nInfo.setJobNm(batInfo.getJobNm());
					// Each branch tags entries with the kind one below the request code, matching
					// the codes used by the record methods.
					nInfo.setJobKbn("1");
					selCh.addElement(nInfo);
					batInfo = tableBATJOB.selectNext();
					i++;
				}

	// ファイルの場合
			} else if( kbn.equals("3")){
				FdiJobFileInfo fileInfo = tableFILEJOB.selectByPk(jobId);
				if( fileInfo == null){
					writeMDLog("JFTUX003I",key,(Exception)null);
					msg.setError("RST_JFTUX003I");
					break;
				}

				int j=0;
				while( fileInfo != null){
					if( j >= limit){
						msg.setError("RST_DATA_OVER");
						break;
					}
					FMonitorJobInfo nInfo = new FMonitorJobInfo();
					nInfo.setJobId(fileInfo.getJobId());
					nInfo.setJobNm(fileInfo.getJobNm());
					nInfo.setJobKbn("2");
					selCh.addElement(nInfo);
					fileInfo = tableFILEJOB.selectNext();
					j++;
				}

	// メッセージの送信の場合
			} else if( kbn.equals("4")){

				FdiJobSndMsgInfo sndMsgInfo = tableSNDMSGJOB.selectByPk(jobId);
				if( sndMsgInfo == null){
					writeMDLog("JFTUX003I",key,(Exception)null);
					msg.setError("RST_JFTUX003I");
					break;
				}

				int j=0;
				while( sndMsgInfo != null){
					if( j >= limit){
						msg.setError("RST_DATA_OVER");
						break;
					}
					FMonitorJobInfo nInfo = new FMonitorJobInfo();
					nInfo.setJobId(sndMsgInfo.getJobId());
					nInfo.setJobNm(sndMsgInfo.getJobNm());
					nInfo.setJobKbn("3");
					selCh.addElement(nInfo);
					sndMsgInfo = tableSNDMSGJOB.selectNext();
					j++;
				}

	// レジストの場合
			} else if( kbn.equals("5")){
				FdiJobRegistInfo registInfo = tableREGISTJOB.selectByPk(jobId);
				if( registInfo == null){
					writeMDLog("JFTUX003I",key,(Exception)null);
					msg.setError("RST_JFTUX003I");
					break;
				}

				int k=0;
				while( registInfo != null){
					if( k >= limit){
						msg.setError("RST_DATA_OVER");
						break;
					}
					FMonitorJobInfo nInfo = new FMonitorJobInfo();
					nInfo.setJobId(registInfo.getJobId());
					nInfo.setJobNm(registInfo.getJobNm());
					nInfo.setJobKbn("4");
					selCh.addElement(nInfo);
					registInfo = tableREGISTJOB.selectNext();
					k++;
				}

	// クラス依存ジョブの場合
			} else if( kbn.equals("6")){
				FdiJobClassInfo classInfo = tableCLASSJOB.selectByPk(jobId);
				if( classInfo == null){
					writeMDLog("JFTUX003I",key,(Exception)null);
					msg.setError("RST_JFTUX003I");
					break;
				}


				int l=0;
				while( classInfo != null){
					if( l >= limit){
						msg.setError("RST_DATA_OVER");
						break;
					}
					FMonitorJobInfo nInfo = new FMonitorJobInfo();
					nInfo.setJobId(classInfo.getJobId());
					nInfo.setJobNm(classInfo.getJobNm());
					nInfo.setJobKbn("5");
					selCh.addElement(nInfo);
					classInfo = tableCLASSJOB.selectNext();
					l++;
				}

			}

	// 取得結果をメッセージへ設定
		msg.setMonitorJobInfo(selCh);
	// An unmatched request kind, such as "7", falls through to here and stores an empty list.
	return;

	} catch( JFTTableException e){
			// destroyAO is followed by another run of the same branch from its first selectByPk.
			writeMULog("JFTUX001E",key,e);
			destroyAO(e);
		}
	}

}

//----------------------------------------------------------------------------------
/**
* バッチジョブに関する初期設定
*
* @param	newInfo		バッチジョブ情報
* @return				新しくセットされた情報
*/
//----------------------------------------------------------------------------------
protected FdiJobBatInfo makeInsertInfo( FdiJobBatInfo newInfo ){

	// タイムアウト値・タイムアウト回数
	// ユーザ未入力時はシステムデフォルト値を設定
	if( newInfo.isNull("timeoutVal") ) {
		// Applies to both insert and update of batch jobs. Only fields reported null by isNull are
		// filled, so values the user entered are kept.
		newInfo.setTimeOutVal(5);
	}

	// A timeout count left empty is given 12, chosen independently of the timeout value above.
	if( newInfo.isNull("timeoutCnt") ) {
		newInfo.setTimeOutCnt(12);
	}
	// The same object is changed in place and returned, so the caller's reassignment refers to the
	// same info.
	return newInfo;

}


//----------------------------------------------------------------------------------
/**
* ジョブ登録情報の設定
*
*
* @param msg	メッセージ情報
* @return		情報を保持したメッセージ
*/
//----------------------------------------------------------------------------------

private FmJobMainteMsg registJobInsert( FmJobMainteMsg msg){

	// キー値
	String key = null;

	// レジストでの処理
	while(true){
	// Table Accessbility Try
		try {
			// The message's info object is changed directly, so the destination type set below is
			// also visible to the caller.
			FdiJobRegistInfo registJobInfo = msg.getJobRegistInfo();

		// 端末かグループかの設定
			if( registJobInfo.isNull("destTyp")){
				// The terminal id takes precedence when both ids are present. When neither is
				// present, destTyp stays null and the insert is attempted anyway.
				if( registJobInfo.getTermId() != null){
					registJobInfo.setDestTyp("K");
				} else if( registJobInfo.getGroupId() != null){
					registJobInfo.setDestTyp("G");

				}
			}

			// A nonzero insert count means success and leaves result untouched.
			if( tableREGISTJOB.insert(registJobInfo) != 0){
				break;
			}
			key = KEY_JOBID + registJobInfo.getJobId();
			writeMULog("JFTUX011W",key,tableREGISTJOB);
			msg.setResult(false);
			msg.setError("ERR_JFTUX011W");
			break;

	// 例外処理
		} catch( JFTTableException e){
			// This helper rolls back and calls destroyAO itself but does not set result false or
			// retry. The break after the catch returns the message to insertRecord.
			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
		// Makes the loop run once whether or not the try succeeded.
		break;
	}
	return msg;
}

//----------------------------------------------------------------------------------
/**
* メッセージ送信ジョブ登録情報の設定
*
*
* @param msg	メッセージ情報
* @return		情報を保持したメッセージ
*/
//----------------------------------------------------------------------------------

private FmJobMainteMsg messageJobInsert( FmJobMainteMsg msg){

	// キー値
	String key = null;

	while(true){
		try {
			// Same flow as registJobInsert, without any field defaults: insert as given, and
			// report JFTUX011W when the count is 0.
			FdiJobSndMsgInfo sndMsgJobInfo = msg.getJobSndMsgInfo();

		// 追加されなかった場合
			if( tableSNDMSGJOB.insert(sndMsgJobInfo) != 0){
				break;
			}
			key = KEY_JOBID + sndMsgJobInfo.getJobId();
			writeMULog("JFTUX011W",key,tableSNDMSGJOB);
			msg.setResult(false);
			msg.setError("ERR_JFTUX011W");
			break;

	// 例外処理
		} catch( JFTTableException e){
			// As in the other insert helpers, an exception is followed by a rollback and
			// destroyAO, and the message is returned with result unchanged.
			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
		break;
	}
	return msg;
}

//----------------------------------------------------------------------------------
/**
* クラス依存ジョブ登録情報の設定
*
*
* @param msg	メッセージ情報
* @return		情報を保持したメッセージ
*/
//----------------------------------------------------------------------------------

private FmJobMainteMsg classJobInsert( FmJobMainteMsg msg){

	// キー値
	String key = null;

	while(true){
		try {
			// Class job info is inserted exactly as the message carries it.
			FdiJobClassInfo classJobInfo = msg.getJobClassInfo();

		// 追加されなかった場合
			if( tableCLASSJOB.insert(classJobInfo) != 0){
				break;
			}
			key = KEY_JOBID + classJobInfo.getJobId();
			writeMULog("JFTUX011W",key,tableCLASSJOB);
			msg.setResult(false);
			msg.setError("ERR_JFTUX011W");
			break;

	// 例外処理
		} catch( JFTTableException e){
			// The break after this catch ends the single pass, so insertRecord's final commit or
			// rollback still decides the outcome from result.
			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
		break;
	}
	return msg;
}

//----------------------------------------------------------------------------------
/**
* ファイル送信ジョブ登録情報の設定
*
*
* @param msg	メッセージ情報
* @return		情報を保持したメッセージ
*/
//----------------------------------------------------------------------------------

private FmJobMainteMsg fileSendMessageInsert( FmJobMainteMsg msg){

	// キー値
	String key = null;

	while(true){
		try {
			// File job info is inserted without defaults; a 0 count is reported as JFTUX011W with
			// result false.
			FdiJobFileInfo fileInfo = msg.getJobFileInfo();

		// 追加されなかった場合
			if( tableFILEJOB.insert(fileInfo) != 0){
				break;
			}
			key = KEY_JOBID + fileInfo.getJobId();
			writeMULog("JFTUX011W",key,tableFILEJOB);
			msg.setResult(false);
			msg.setError("ERR_JFTUX011W");
			break;

	// 例外処理
		} catch( JFTTableException e){
			// Ends with the same single-pass exception handling as the other insert helpers.
			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
		break;
	}
	return msg;
}

//----------------------------------------------------------------------------------
/**
* レジストジョブの更新
*
*
* @param msg             メッセージ情報
* @return               情報を保持したメッセージ
*
*/
//----------------------------------------------------------------------------------

private FmJobMainteMsg registJobUpdate( FmJobMainteMsg msg){

	// メッセージから更新情報を取り出す
	FdiJobRegistInfo reqinfo = msg.getJobRegistInfo();
	FdiJobRegistInfo resinfo;

	// キー値
	String key = null;

	while(true){
	// Table Accessbility Try
		try {
			// Locks and reads the current row first. Without it there is no old row to pass to
			// updateByPk4MM, and a missing job is reported as JFTUX003W.
			resinfo = tableREGISTJOB.selectByPk4Update(reqinfo.getJobId());
			if( resinfo == null){
				key = KEY_JOBID+reqinfo.getJobId();
				writeMULog("JFTUX003W",key,tableREGISTJOB);
				msg.setResult(false);
				msg.setError("ERR_JFTUX003W");
				break;
			}

		// 端末かグループかの分別
			if( reqinfo.isNull("destTyp")){
				// Applies the same destination-type rule as on insert: a terminal id gives "K",
				// else a group id gives "G", else the field stays null.
				if( reqinfo.getTermId() != null){
					 reqinfo.setDestTyp("K");
				} else if( reqinfo.getGroupId() != null){
					 reqinfo.setDestTyp("G");

				}
			}
			// A CounterCheckException from this call is reported in the catch below with key still
			// null, because key is set only on the not-found path.
			tableREGISTJOB.updateByPk4MM(reqinfo,resinfo);
		} catch( JFTTableException e){
			// A counter mismatch becomes warning JFTUX006W with result false, so updateRecord
			// rolls back; no destroyAO is called.
			if( e.getDetail() instanceof CounterCheckException ){
				writeMULog("JFTUX006W",key,e);
				msg.setResult(false);
				msg.setError("ERR_JFTUX006W");
				break;
			}

			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
	// Single pass: other exceptions, after their rollback and destroyAO, also leave the loop here.
	break;
	}
	return msg;
}

//----------------------------------------------------------------------------------
/**
* メッセージ送信ジョブの更新
*
* @param msg             メッセージ情報
* @return               情報を保持したメッセージ
*
*/
//----------------------------------------------------------------------------------

private FmJobMainteMsg messageJobUpdate( FmJobMainteMsg msg){

	// メッセージから更新情報を取り出す
	FdiJobSndMsgInfo reqinfo = msg.getJobSndMsgInfo();
	FdiJobSndMsgInfo resinfo;

	// キー値
	String key = null;

	while(true){
	// Table Accessbility Try
		try {
			// Same lock-then-update pattern as registJobUpdate, without any defaults for missing
			// fields.
			resinfo = tableSNDMSGJOB.selectByPk4Update(reqinfo.getJobId());
			if( resinfo == null){
				key = KEY_JOBID+reqinfo.getJobId();
				writeMULog("JFTUX003W",key,tableSNDMSGJOB);
				msg.setResult(false);
				msg.setError("ERR_JFTUX003W");
				break;
			}
			tableSNDMSGJOB.updateByPk4MM(reqinfo,resinfo);
		} catch( JFTTableException e){
			// A counter check failure is a warning; any other table error rolls back and calls
			// destroyAO without retrying.
			if( e.getDetail() instanceof CounterCheckException ){
				writeMULog("JFTUX006W",key,e);
				msg.setResult(false);
				msg.setError("ERR_JFTUX006W");
				break;
			}

			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
	break;
	}
	return msg;
}

//----------------------------------------------------------------------------------
/**
* クラス依存ジョブの更新
*
* @param msg             メッセージ情報
* @return               情報を保持したメッセージ
*
*/
//----------------------------------------------------------------------------------

private FmJobMainteMsg classJobUpdate( FmJobMainteMsg msg){

	// メッセージから更新情報を取り出す
	FdiJobClassInfo reqinfo = msg.getJobClassInfo();
	FdiJobClassInfo resinfo;

	// キー値
	String key = null;

	while(true){
	// Table Accessbility Try
		try {
			// Reads and locks the stored class job row by the requested job id before the update.
			resinfo = tableCLASSJOB.selectByPk4Update(reqinfo.getJobId());
			if( resinfo == null){
				key = KEY_JOBID+reqinfo.getJobId();
				writeMULog("JFTUX003W",key,tableCLASSJOB);
				msg.setResult(false);
				msg.setError("ERR_JFTUX003W");
				break;
			}
			tableCLASSJOB.updateByPk4MM(reqinfo,resinfo);
		} catch( JFTTableException e){
			// The conflict case sets JFTUX006W and result false, and updateRecord rolls back on
			// that result.
			if( e.getDetail() instanceof CounterCheckException ){
				writeMULog("JFTUX006W",key,e);
				msg.setResult(false);
				msg.setError("ERR_JFTUX006W");
				break;
			}

			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
	break;
	}
	return msg;
}

//----------------------------------------------------------------------------------
/**
* ファイル送信ジョブの更新
*
*
* @param msg             メッセージ情報
* @return               情報を保持したメッセージ
*
*/
//----------------------------------------------------------------------------------

private FmJobMainteMsg fileSendMessageUpdate( FmJobMainteMsg msg){

	// メッセージから更新情報を取り出す
	FdiJobFileInfo reqinfo = msg.getJobFileInfo();
	FdiJobFileInfo resinfo;

	// キー値
	String key = null;

	while(true){
	// Table Accessbility Try
		try {
			// Missing file jobs end with JFTUX003W; otherwise the requested row and the locked
			// current row both go to updateByPk4MM.
			resinfo = tableFILEJOB.selectByPk4Update(reqinfo.getJobId());
			if( resinfo == null){
				key = KEY_JOBID + reqinfo.getJobId();
				writeMULog("JFTUX003W",key,tableFILEJOB);
				msg.setResult(false);
				msg.setError("ERR_JFTUX003W");
				break;
			}

		// マルチメンテナンスの実行
			tableFILEJOB.updateByPk4MM(reqinfo,resinfo);
		} catch( JFTTableException e){
			// Handled like the other update helpers: a counter conflict becomes a warning result,
			// and any other error rolls back and calls destroyAO before the single pass ends.
			if( e.getDetail() instanceof CounterCheckException ){
				writeMULog("JFTUX006W",key,e);
				msg.setResult(false);
				msg.setError("ERR_JFTUX006W");
				break;
			}

			writeMULog("JFTUX001E",key,e);
			rollback();
			destroyAO(e);
		}
	break;
	}
	return msg;
}


}
