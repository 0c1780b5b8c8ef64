/*
 * Maintains a weekly business schedule stored as one record in the common name master plus, for
 * each of seven weekday divisions, a list of schedule rows. Each public handler takes the request
 * message from the base class, runs table calls inside a retry loop, and stores the message back.
 * Insert, update and delete commit only while the message result is still true and roll back
 * otherwise. Insert and update give each row a next execution date. That date is found by taking
 * the later of the system date plus one day and the apply-start date, then stepping forward to the
 * weekday of the row's list.
 */
package vic.jft.ao.main;

import java.util.Calendar;
import java.util.Vector;

import vic.jft.ao.FaMoniSchAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTBusiSchTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiBusiSchInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.message.FmBusiSchMainteMsg;
import vic.jft.ao.FaAOBase;
import vic.jplan.db.DeadlockException;
import jp.co.elveto.jftx.sky.util.DateTimeObject;

/**
 * 定期業務スケジュールメンテナンス
 */
public class FamMoniSchBusi extends FamMoniMainBase{
	
//==============================================================
// プログラム内変数
//==============================================================
	/** 業務スケジュールテーブルオブジェクト(非公開) */
	private FdJFTBusiSchTable tableBUSISCH;
	/** 任意共通マスタテーブルオブジェクト(非公開) */
	private FdJFTNameTable tableNAME;


//==============================================================
// コンストラクタ
//==============================================================
	/**
	 * 定期業務スケジュールメンテナンス機能AO
	 * 
	 * @param beanAo AOオブジェクト
	 */
	public FamMoniSchBusi(FaMoniSchAo beanAo){
		super(beanAo);
		// Runs after super so the base object exists before tables are registered and fetched.
		aoMainInit();
	}
	/**
	 * 初期化を行う。
	 * 
	 * @param なし
	 * @return なし
	 * @throws なし
	 */
	private void aoMainInit(){
		// 業務スケジュールマスタ | 任意共通マスタ
		setTableMask(FaAOBase.DB_NAME | FaAOBase.DB_BUSISCH);
		// Must come after setTableMask and before getTable, because the two casts below expect
		// tables created for exactly these mask bits.
		createTable();
		tableBUSISCH = (FdJFTBusiSchTable)getTable(FaAOBase.DB_BUSISCH);
		tableNAME = (FdJFTNameTable)getTable(FaAOBase.DB_NAME);
	}


//--------------------------------------------------------------
// メッセージハンドラ送信時処理
//--------------------------------------------------------------
	
	/**
	 * 選択処理（Select）
	 * 
	 * 画面上から指定された情報を取得する。
	 * 
	 * @return なし
	 * @throws なし
	 */
	public void selectRecord() {
		FmBusiSchMainteMsg msg = (FmBusiSchMainteMsg)getMoniMsg();	// Msg取得

		// 入力値取得
		FdiNameInfo nameInfo = msg.getNameInfo();		// 任意共通マスタ

		// ログ用キー情報を生成
		String key = KEY_GMSCHEID + nameInfo.getId();

		// 引渡しクラス（曜日区分ごと）
		Vector[] busiSchList = new Vector[7];	// 業務スケジュールリスト

		// Select処理
		while(true){
			// The loop ends only through break; a table exception logs, calls destroyAO and
			// re-runs the whole select from the start.
			try{
				// 任意共通マスタから数値が取得できるか
				nameInfo = tableNAME.selectByPk(nameInfo.getNameKbn(), nameInfo.getId());
				if (nameInfo != null) {
					// 取得できた場合
					for(int i=0;i<7;i++){
						// Slot i holds the rows for weekday division i+1, where 1 is Sunday and 7
						// is Saturday, as produced by convWeekKbn.
						busiSchList[i] = tableBUSISCH.selectAllByGmSchIdPlus(nameInfo.getId(), Integer.toString(i + 1));
					}
					msg.setBusiSchInfo(busiSchList);
				} else {
					// 取得できなかった場合のログ保存処理＋メッセージ
					writeMULog("JFTUX003W", key, tableNAME);			// ログ保存
					msg.setResult(false);								// 結果をfalseにする
					msg.setError("ERR_JFTUX003W");						// エラーメッセージを設定
				}
				
			//******************************************************//
			//***  テーブル系例外(DB系例外) : 何らかのDBエラー   ***//
			//******************************************************//
			}catch(JFTTableException e){
				// エラーログ保存＋エラー発行
				writeMULog("JFTUX001E", key, e);					// ログ保存
				destroyAO(e);
				continue;
			}
			break;
		}

		// Msg格納
		setMoniMsg(msg);						// Msgをセット
		return;
	}
	
	/**
	 * 追加処理（Insert）
	 * 
	 * 画面から入力された情報から追加を行う。
	 * 
	 * @return なし
	 * @throws なし
	 */
	public void insertRecord() {
		FmBusiSchMainteMsg msg = (FmBusiSchMainteMsg)getMoniMsg();	// Msg取得

		// 入力値取得
		FdiNameInfo newInfo = msg.getNameInfo();		// 任意共通マスタ
		// The message is expected to carry the same shape selectRecord returns: one Vector of
		// FdiBusiSchInfo per weekday slot.
		Vector[] busiSchList = msg.getBusiSchInfo();	// 業務スケジュールリスト

		// ログ用キー情報を生成
		String key = KEY_GMSCHEID + newInfo.getId();

		// Transactionを張る
		begin();

		// Insert処理
		while(true){
			try{
				// Insert情報生成
				newInfo = makeInsertInfo(newInfo);				// 任意共通マスタ
				
				// 任意共通マスタへ INSERT
				if (tableNAME.insert(newInfo) != 0) {
					
					// 業務スケジュールマスタへ INSERT
					// INSERT を行う場合には、システム日付の翌日以降を指定できる。
					DateTimeObject sysYmd = getSysYmdObject();
					// addDay changes sysYmd itself, so the earliest date any row can get is the
					// day after the system date.
					sysYmd.addDay(1);												// システム運用日＋１日
					DateTimeObject aplYmd = getAplYmdObject(newInfo.getAplYmd());	// 適用開始年月日(DateTimeObject)取得
					
					// システム運用日が適用開始年月日より未来の場合
					// システム運用日を基にする
					DateTimeObject date = null;
					// Both values are yyyyMMdd strings, so string order matches date order. On a
					// tie the system date plus one is chosen.
					if(sysYmd.getDateString().compareTo(newInfo.getAplYmd()) >= 0){
						date = sysYmd;
					} else {
						date = aplYmd;
					}

					int week = getWeek(date.getDateString());					// 日付から曜日区分を算出
					// The label lets the first failed row insert leave both loops, so no later
					// weekday is attempted and the transaction is rolled back below.
					weekLoop:
					for(int i=0;i<busiSchList.length;i++){
						// calcNxtExeYmd moves date forward and back again, so every weekday slot
						// starts from the same base date.
						String nxtExeYmd = calcNxtExeYmd(date, week, Integer.toString(i + 1));	// 次回実行年月日を取得
						for(int j=0;j<busiSchList[i].size();j++){
							FdiBusiSchInfo busiSchInfo = (FdiBusiSchInfo)busiSchList[i].elementAt(j);
							// Writes the schedule ID and date into the element of the message's
							// own Vector, which is then inserted.
							busiSchInfo = this.makeInsertInfo(busiSchInfo, newInfo.getId(), nxtExeYmd);

							// A zero return from insert is the only failure signal checked here
							// and is reported as ERR_SEQNO_OVER.
							if(tableBUSISCH.insert(busiSchInfo) == 0){
								// 登録エラーになった場合
								writeMULog("JFTUX011W", key, tableBUSISCH);				// ログ保存
								msg.setResult(false);									// 結果をfalseに
								msg.setError("ERR_SEQNO_OVER");						// エラーメッセージを設定
								break weekLoop;
							}
						}
					}
				} else {
					// 登録エラーになった場合
					writeMULog("JFTUX011W", key, tableNAME);				// ログ保存
					msg.setResult(false);									// 結果をfalseに
					msg.setError("ERR_JFTUX011W");						// エラーメッセージを設定
				}

				//Commit、Rollbackをつかさどる。
				if(msg.getResult() == true){
					// --- トランザクションの終了(正常) --- //
					commit();
				}else{
					// --- トランザクションの終了(Insert失敗) --- //
					rollback();
				}
				break;
				
			//******************************************************//
			//***  テーブル系例外(DB系例外) : 何らかのDBエラー   ***//
			//******************************************************//
			}catch(JFTTableException e){
				// エラーログ保存＋ロールバック＋エラー発行
				writeMULog("JFTUX001E", key, e);		// ログ保存
				rollback();
				destroyAO(e);
				// Retries from the top of the try block; begin() is outside this loop and is not
				// called again.
				continue;
			}
		}

		// Msg格納
		setMoniMsg(msg);
	}
	
	/**
	 * 変更処理（Update）
	 * 
	 * 画面から入力された情報から変更を行う。
	 * 
	 * @return なし
	 * @throws なし
	 */
	public void updateRecord() {
		// Unlike insert, each attempt opens its own transaction, so deadlock retries begin fresh.
		FmBusiSchMainteMsg msg = (FmBusiSchMainteMsg)getMoniMsg();	// Msg取得

		// 入力値取得
		FdiNameInfo newInfo = msg.getNameInfo();		// 任意共通マスタ
		Vector[] busiSchList = msg.getBusiSchInfo();	// 業務スケジュールリスト

		// ログ用キー情報を生成
		String key = KEY_GMSCHEID + newInfo.getId();

		// デッドロック発生時に再処理を行う為、Updカウンタを保存しておく
		int updCnt = newInfo.getUpdCnt();

		// Update処理
		while(true){
			// Transactionを張る
			begin();
			try{
				// 更新対象のデータを取得(排他処理)
				FdiNameInfo orgInfo = tableNAME.selectByPk4Update(newInfo.getNameKbn(), newInfo.getId());
				if (orgInfo != null) {
					// データが取得出来た場合

					// 入力値より、更新用のデータ情報を生成
					newInfo = makeUpdateInfo(newInfo, orgInfo);
					
					// Update処理
					tableNAME.updateByPk4MM(newInfo, orgInfo);
					
					// 業務スケジュールマスタ　DELETE処理
					tableBUSISCH.deleteByGmSchId(newInfo.getId());
					
					// 業務スケジュールマスタへ INSERT
					// INSERT を行う場合には、システム日付の翌日以降を指定できる。
					DateTimeObject sysYmd = getSysYmdObject();
					// Uses the same date rule as insert. Schedule rows are replaced wholesale: all
					// existing rows for the ID are deleted above, then every row in the message is
					// reinserted.
					sysYmd.addDay(1);												// システム運用日＋１日
					DateTimeObject aplYmd = getAplYmdObject(newInfo.getAplYmd());	// 適用開始年月日(DateTimeObject)取得

					// システム運用日が適用開始年月日より未来の場合
					// システム運用日を基にする
					DateTimeObject date = null;
					if(sysYmd.getDateString().compareTo(newInfo.getAplYmd()) >= 0){
						date = sysYmd;
					} else {
						date = aplYmd;
					}

					int week = getWeek(date.getDateString());					// 日付から曜日区分を算出
					weekLoop:
					for(int i=0;i<busiSchList.length;i++){
						// Example: base date is Thursday, so week is 5; for slot i=1 (Monday, 2)
						// dif is 2-5 = -3, wrapped to 4, giving the following Monday.
						String nxtExeYmd = calcNxtExeYmd(date, week, Integer.toString(i + 1));	// 次回実行年月日を取得
						for(int j=0;j<busiSchList[i].size();j++){						
							FdiBusiSchInfo busiSchInfo = (FdiBusiSchInfo)busiSchList[i].elementAt(j);
							busiSchInfo = this.makeInsertInfo(busiSchInfo, newInfo.getId(), nxtExeYmd);

							if(tableBUSISCH.insert(busiSchInfo) == 0){
								// 登録エラーになった場合
								writeMULog("JFTUX011W", key, tableBUSISCH);				// ログ保存
								msg.setResult(false);									// 結果をfalseに
								msg.setError("ERR_SEQNO_OVER");						// エラーメッセージを設定
								break weekLoop;
							}
						}
					}
				} else {
					// データが取得出来なかった場合のログ保存処理＋メッセージ
					writeMULog("JFTUX003W", key, tableNAME);			// ログ保存
					msg.setResult(false);								// 結果をfalseにする
					msg.setError("ERR_JFTUX003W");						// エラーメッセージを設定
				}

				//Commit、Rollbackをつかさどる。
				if(msg.getResult() == true){
					// --- トランザクションの終了(正常) --- //
					commit();
				}else{
					// --- トランザクションの終了(Update失敗) --- //
					rollback();
				}
				break;
				
			//*****************************************************//
			//***  テーブル系例外(DB系例外) : 何らかのDBエラー  ***//
			//*****************************************************//
			}catch(JFTTableException e){
				// An optimistic-lock conflict means the counter sent by the screen no longer
				// matches. The user gets ERR_JFTUX006W and the loop exits with no retry.
				if(e.getDetail() instanceof CounterCheckException){
					//-------------------------------------------//
					// 楽観ロックエラーの場合
					//-------------------------------------------//
					// 警告ログ保存＋メッセージ＋rollback
					writeMULog("JFTUX006W", key, e);		// ログ保存
					msg.setResult(false);					// 結果をfalseにする
					msg.setError("ERR_JFTUX006W");		// エラーメッセージを設定
					rollback();
				}else if(e.getDetail() instanceof DeadlockException){
					//-------------------------------------------//
					// デッドロックが発生した場合
					//-------------------------------------------//
					// 警告ログ保存＋rollback
					writeMDLog("JFTXX004I", key, e);
					rollback();
					// 再処理を行う為、更新用レコードのUpdカウンタに初期値を設定
					newInfo.setUpdCnt(updCnt);
					// The failed attempt may have changed the counter on newInfo, so it is
					// restored to the value first received before retrying.
					continue;
				}else{
					// エラーログ保存＋ロールバック＋エラー発行
					writeMULog("JFTUX001E", key, e);		// ログ保存
					rollback();
					destroyAO(e);
					// Any other table error is logged as an error, rolled back and passed to
					// destroyAO before the loop runs again.
					continue;
				}
			}
			break;
		}

		// Msg格納
		setMoniMsg(msg);					// Msgをセット
	}

	/**
	 * 削除処理（Delete）
	 * 
	 * 画面から入力された情報から削除を行う。
	 * 
	 * @return なし
	 * @throws なし
	 */
	public void deleteRecord() {
		FmBusiSchMainteMsg msg = (FmBusiSchMainteMsg)getMoniMsg();	// Msg取得

		// 入力値取得
		FdiNameInfo newInfo = msg.getNameInfo();		// 任意共通マスタ

		// ログ用キー情報を生成
		String key = KEY_GMSCHEID + newInfo.getId();

		// デッドロック発生時に再処理を行う為、Updカウンタを保存しておく
		int updCnt = newInfo.getUpdCnt();

		// Delete処理
		while(true){
			// Transactionを張る
			begin();
			try{
				// 同一ユーザ内排他処理(悲観ロック):Type1
				FdiNameInfo orgInfo = tableNAME.selectByPk4Update(newInfo.getNameKbn(), newInfo.getId());
				// A missing row is reported as not found, and the rollback below ends the
				// transaction.
				if (orgInfo == null){
					// データが取得出来なかった場合
					writeMULog("JFTUX003W", key, tableNAME);			// ログ保存
					msg.setResult(false);								// 結果をfalseにする
					msg.setError("ERR_JFTUX003W");						// エラーメッセージを設定
				}else{
					// データが取得出来た場合
					// 削除処理(楽観ロック):Type0
					tableNAME.deleteByPk4MM(newInfo, orgInfo);
					
					// 業務スケジュールマスタ　DELETE処理
					tableBUSISCH.deleteByGmSchId(newInfo.getId());
				}
					
				//Commit、Rollbackをつかさどる。
				if(msg.getResult() == true){
					// --- トランザクションの終了(正常) --- //
					commit();
				}else{
					// --- トランザクションの終了(Delete失敗) --- //
					rollback();
				}
				break;
			
			//*****************************************************//
			//***  テーブル系例外(DB系例外) : 何らかのDBエラー  ***//
			//*****************************************************//
			}catch(JFTTableException e){
				// Same handling as update, but with the delete-specific warning code
				// ERR_JFTUX007W.
				if(e.getDetail() instanceof CounterCheckException){
					//-------------------------------------------//
					// 楽観ロックエラーの場合
					//-------------------------------------------//
					// 警告ログ保存＋メッセージ＋rollback
					writeMULog("JFTUX007W", key, e);		// ログ保存
					msg.setResult(false);					// 結果をfalseにする
					msg.setError("ERR_JFTUX007W");		// エラーメッセージを設定
					rollback();
				}else if(e.getDetail() instanceof DeadlockException){
					//-------------------------------------------//
					// デッドロックが発生した場合
					//-------------------------------------------//
					// 警告ログ保存＋rollback
					writeMDLog("JFTXX004I", key, e);
					rollback();
					// 再処理を行う為、更新用レコードのUpdカウンタに初期値を設定
					newInfo.setUpdCnt(updCnt);
					// Retries with a new transaction and the counter as first received.
					continue;
				}else{
					// エラーログ保存＋ロールバック＋エラー発行
					writeMULog("JFTUX001E", key, e);
					rollback();
					destroyAO(e);
					continue;
				}
			}
			break;
		}
		// Msg格納
		setMoniMsg(msg);			// Msgをセット
	}
	
	/**
	 * 追加時用の情報を生成
	 * 
	 * @return FdiNameInfo 任意共通マスタ情報
	 * @throws なし
	 */
	private FdiNameInfo makeInsertInfo(FdiNameInfo newInfo){
		// Returns its argument unchanged; kept for symmetry with the update builder.
		return newInfo;
	}
	
	/**
	 * 更新時用の情報を生成
	 * 
	 * @return FdiNameInfo 任意共通マスタ情報
	 * @throws なし
	 */
	private FdiNameInfo makeUpdateInfo(FdiNameInfo newInfo, FdiNameInfo orgInfo){
		// Mutates and returns the caller's object rather than a copy.
		newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
		return newInfo;
	}
	
	/**
	 * 追加時用の情報を生成
	 * 
	 * @return FdiBusiSchInfo 定期業務スケジュールマスタ情報
	 * @throws なし
	 */
	private FdiBusiSchInfo makeInsertInfo(FdiBusiSchInfo newInfo, String gmSchId, String nxtExeYmd){
		// Binds a schedule row to its parent ID and computed date by setting fields on the passed
		// object.
		newInfo.setGmSchId(gmSchId);
		newInfo.setNxtExeYmd(nxtExeYmd);
		return newInfo;
	}
	
	/**
	システム運用日(DateTimeObject)取得
	
	システム運用日を取得する。
	
	@return DateTimeObject システム運用日
	@throws なし
	*/
	private DateTimeObject getSysYmdObject(){
		final String FORMAT = "yyyyMMdd";										// 基準年月日(文字列)

		// Builds a new object on every call, which callers rely on because they shift it with
		// addDay.
		return new DateTimeObject(FORMAT);
	}
	/**
	適用開始年月日(DateTimeObject)取得
	
	適用開始年月日(DateTimeObject)を取得する。
	
	@param aplYmd 適用開始年月日
	@return DateTimeObject 適用開始年月日
	@throws なし
	*/
	private DateTimeObject getAplYmdObject(String aplYmd){
		final String FORMAT = "yyyyMMdd";										// 基準年月日(文字列)
		// 基準年月日の生成
		int year = Integer.parseInt(aplYmd.substring(0, 4));
		int month= Integer.parseInt(aplYmd.substring(4, 6));
		int day =  Integer.parseInt(aplYmd.substring(6, 8));
		// Time fields are zeroed, so only the calendar day counts.
		return new DateTimeObject(FORMAT, year, month, day, 0, 0, 0);			// 適用開始年月日取得
	}
	
	/**
	 * 曜日区分を取得
	 * 
	 * @param ymd 年月日(yyyyMMdd)
	 * @return int 曜日区分
	 * @throws なし
	 */
	private int getWeek(String ymd){
		// setFirstDayOfWeek does not change the DAY_OF_WEEK value read below; only year, month and
		// day are set, so the time of day does not matter.
		Calendar calendar = java.util.Calendar.getInstance();
		calendar.setFirstDayOfWeek(java.util.Calendar.SUNDAY);
		int year = Integer.parseInt(ymd.substring(0, 4));
		int month = Integer.parseInt(ymd.substring(4, 6));
		int day = Integer.parseInt(ymd.substring(6, 8));
		// Calendar months are zero-based, so yyyyMMdd month 01 becomes 0.
		calendar.set(year, month - 1, day);
		return convWeekKbn(calendar.get(java.util.Calendar.DAY_OF_WEEK));
	}
	
	/**
	 * 次回実行年月日を取得する。
	 * 
	 * @return String 次回実行年月日
	 * @throws なし
	 */
	private String calcNxtExeYmd(DateTimeObject date, int week, String strKbn){
		// strKbn is the weekday slot number, 1 to 7, as a string.
		int num = Integer.parseInt(strKbn);
		int dif;		// 日付の相違（実行日の曜日区分 - 日付の曜日区分）
		dif = num - week;
		// A negative difference means the target weekday is earlier in the week, so seven is
		// added. A difference of 0 keeps the base date itself.
		dif = (dif >= 0) ? dif : 7 + dif;		// 日付のマイナス回避
		date.addDay(dif);			// 日付加算
		// 業務実施年月の作成
		String nxtExeYmd = date.getDateString();
		// Undoes the shift on the shared date object so the caller's base date is unchanged.
		date.addDay(dif * -1);		// 日付減算
		return nxtExeYmd;
	}
	
	/**
	 * 曜日区分を変換する。
	 * 
	 * @return int 曜日区分
	 * @throws なし
	 */
	private int convWeekKbn(int week){
		// Calendar's constants already run from SUNDAY=1 to SATURDAY=7, so each case returns the
		// same number. The default case returns Sunday's value.
		switch(week){
		case java.util.Calendar.SUNDAY:
			return 1;
		case java.util.Calendar.MONDAY:
			return 2;
		case java.util.Calendar.TUESDAY:
			return 3;
		case java.util.Calendar.WEDNESDAY:
			return 4;
		case java.util.Calendar.THURSDAY:
			return 5;
		case java.util.Calendar.FRIDAY:
			return 6;
		case java.util.Calendar.SATURDAY:
			return 7;
		default:
			return 1;
		}
	}
}
