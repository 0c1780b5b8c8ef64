package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaMoniSchAo;
import vic.jft.db.CounterCheckException;
import vic.jft.db.FdJFTCalTable;
import vic.jft.db.FdJFTNameTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiCalInfo;
import vic.jft.db.info.FdiCalKeyInfo;
import vic.jft.db.info.FdiNameInfo;
import vic.jft.message.FmCalListMsg;
import vic.jft.message.FmCalMainteMsg;
import vic.jft.monitor.info.FMonitorCalKeyInfo;
import vic.jft.ao.FaAOBase;

/**
 * カレンダマスタメンテ
 */
public class FamMoniSchCal extends FamMoniMainBase{
	
//==============================================================
// プログラム内変数
//==============================================================
	/** カレンダマスタテーブルオブジェクト(非公開) */
	private FdJFTCalTable tableCAL;
	/** 任意共通マスタテーブルオブジェクト(非公開) */
	private FdJFTNameTable tableNAME;


//==============================================================
// コンストラクタ
//==============================================================
	/**
	 * カレンダマスタメンテAO
	 * 
	 * @param beanAo AOオブジェクト
	 */
	public FamMoniSchCal(FaMoniSchAo beanAo){
		super(beanAo);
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
		// カレンダマスタ | 任意共通マスタ
		setTableMask(FaAOBase.DB_NAME | FaAOBase.DB_CAL);
		createTable();
		tableCAL = (FdJFTCalTable)getTable(FaAOBase.DB_CAL);
		tableNAME = (FdJFTNameTable)getTable(FaAOBase.DB_NAME);
	}
	
//--------------------------------------------------------------
// メッセージハンドラ送信時処理
//--------------------------------------------------------------
	
	/**
	 * 一覧取得処理（SelectList）
	 * 
	 * 画面上にリスト表示される情報を取得する。
	 * 
	 * @return なし
	 * @throws なし
	 */
	public void selectList() {
		FmCalListMsg msg = (FmCalListMsg)getMoniMsg();	// Msg取得

		// 引渡しクラス
		Vector calList = new Vector();			// カレンダーマスタ
		Vector nameList = null;                 // 任意共通マスタ

		// Select処理
		while(true){
			try{
				// 任意共通マスタ情報を取得する。
				nameList = tableNAME.selectAllByNameKbn("3");
				
				// Reads the rows cursor-style: the first call returns the first row, and the Next
				// call returns each following row until null. A null first row means there are no
				// calendars at all.
				FMonitorCalKeyInfo moniInfo = tableCAL.selectFMonitorCalKeyInfo();
				int i = 0;
				if(moniInfo == null){
					// データが取得が出来なかったとき
					writeMDLog("JFTUX003I", null, tableCAL);		// ログ保存(警告)
					msg.setError("RST_JFTUX003I");					// エラーコードの設定
				}else{
					for(;moniInfo != null; i++){
						// 取得情報より、任意共通マスタの略称を取得する
						String calSNm = getCalSNm(nameList, moniInfo.getCalId(), null);
						// モニタ情報に略称を格納する
						moniInfo.setCalSNm(calSNm);
						// 格納したモニタ情報をリストに格納する
						calList.addElement(moniInfo);
						moniInfo = tableCAL.selectFMonitorCalKeyInfoNext();
					}
					
					// カレンダー情報格納
					msg.setMonitorCalKeyInfo(calList);
				}
				
			//*****************************************************//
			//***  テーブル系例外(DB系例外) : 何らかのDBエラー  ***//
			//*****************************************************//
			}catch(JFTTableException e){
				// エラーログ保存＋エラー発行
				writeMULog("JFTUX001E", null, e);	// ログ保存
				destroyAO(e);
				continue;
			}
			break;
		}
		// Msg格納
		setMoniMsg(msg);				// Msgをセット
	}
	
	/**
	 * 任意共通名称取得
	 * 
	 * @param nameList 任意共通マスタリスト
	 * @param calId カレンダーマスタのID(任意共通マスタのKEY)
	 * @param prefix ログ出力用の情報
	 * @return String 任意共通マスタの略称
	 */
	private String getCalSNm(Vector nameList, String calId, String prefix){
		FdiNameInfo nameInfo = null;
		// A null list is treated like no match: the miss is logged and null is returned. calId
		// must not be null, because equals is called on it.
		if(nameList != null){
			for(int i=0;i<nameList.size();i++){
				nameInfo = (FdiNameInfo)nameList.elementAt(i);
				String id = nameInfo.getId();
				if(calId.equals(id)){
					return nameInfo.getSNm();
				}
			}
		}
		// A null prefix is concatenated as the text "null".
		writeMDLog("JFTUX003I", prefix + " JFTNAME ID=" + calId, (Exception)null);
		return null;
	}
	
	/**
	 * 選択処理（Select）
	 * 
	 * 画面上から指定された情報を取得する。
	 * 
	 * @return なし
	 * @throws なし
	 */
	public void selectRecord() {
		FmCalMainteMsg msg = (FmCalMainteMsg)getMoniMsg();	// Msg取得

		// 入力値取得
		FdiCalKeyInfo keyInfo = msg.getCalKeyInfo();	// カレンダーマスタキー情報

		// ログ用キー情報を生成
		String key = KEY_CALID + keyInfo.getCalId() + KEY_DATE + keyInfo.getYyyy();

		// Select処理
		while(true){
			try{
				// カレンダーマスタ　Select処理
				FdiCalInfo calInfo = tableCAL.selectByPk(keyInfo.getCalId(), keyInfo.getYyyy());
				if (calInfo == null){
					// データが取得出来なかった場合
					writeMULog("JFTUX003W", key, tableCAL);			// ログ保存
					msg.setResult(false);							// 結果をfalseにする
					msg.setError("ERR_JFTUX003W");					// エラーメッセージを設定
				}else{
					// データが取得出来た場合
					// 取得情報を返す情報に格納する。
					msg.setCalInfo(calInfo);
				}
				
			//******************************************************//
			//***  テーブル系例外(DB系例外) : 何らかのDBエラー   ***//
			//******************************************************//
			}catch(JFTTableException e){
				// エラーログ保存＋エラー発行
				writeMULog("JFTUX001E", key, e);		// ログ保存
				destroyAO(e);
				continue;
			}
			break;
		}
		// Msg格納
		setMoniMsg(msg);			// Msgをセット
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
		FmCalMainteMsg msg = (FmCalMainteMsg)getMoniMsg();	// Msg取得

		// 入力値取得
		FdiCalInfo newInfo = msg.getCalInfo();			// カレンダーマスタ

		// ログ用キー情報を生成
		String key = KEY_CALID + newInfo.getCalId() + KEY_DATE + newInfo.getYyyy();

		// Transactionを張る
		begin();

		// Insert処理
		while(true){
			try{
				// Insert情報生成
				newInfo = makeInsertInfo(newInfo);	// カレンダーマスタ

				// カレンダーマスタへ INSERT
				if (tableCAL.insert(newInfo) == 0) {
					// 登録エラーになった場合
					writeMULog("JFTUX011W", key, tableCAL);				// ログ保存
					msg.setResult(false);								// 結果をfalseに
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
				continue;
			}
		}
		
		// Msg格納
		setMoniMsg(msg);									// Msgをセット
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
		FmCalMainteMsg msg = (FmCalMainteMsg)getMoniMsg();	// Msg取得

		// 入力値取得
		FdiCalInfo newInfo = msg.getCalInfo();				// カレンダーマスタ

		// ログ用キー情報を生成
		String key = KEY_CALID + newInfo.getCalId() + KEY_DATE + newInfo.getYyyy();

		// Transactionを張る
		begin();

		// Update処理
		while(true){
			try{
				// 更新対象のデータを取得(排他処理)
				FdiCalInfo orgInfo = tableCAL.selectByPk4Update(newInfo.getCalId(), newInfo.getYyyy());
				if (orgInfo == null) {
					// データが取得出来なかった場合
					writeMULog("JFTUX003W", key, tableCAL);			// ログ保存
					msg.setResult(false);							// 結果をfalseにする
					msg.setError("ERR_JFTUX003W");					// エラーメッセージを設定
				}else{
					// データが取得出来た場合
					// 入力値より、更新用のデータ情報を生成
					newInfo = makeUpdateInfo(newInfo, orgInfo);
					// Update処理
					tableCAL.updateByPk4MM(newInfo, orgInfo);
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
				// A counter conflict is not retried. It rolls back and falls through to the break
				// with the result false.
				if(e.getDetail() instanceof CounterCheckException){
					//-------------------------------------------//
					// 楽観ロックエラーの場合
					//-------------------------------------------//
					// 警告ログ保存＋メッセージ＋rollback
					writeMULog("JFTUX006W", key, e);		// ログ保存
					msg.setResult(false);					// 結果をfalseにする
					msg.setError("ERR_JFTUX006W");		// エラーメッセージを設定
					rollback();
				}else{
					// エラーログ保存＋ロールバック＋エラー発行
					writeMULog("JFTUX001E", key, e);		// ログ保存
					rollback();
					destroyAO(e);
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
		FmCalMainteMsg msg = (FmCalMainteMsg)getMoniMsg();	// Msg取得

		// 入力値取得
		FdiCalInfo newInfo = msg.getCalInfo();			// カレンダーマスタ

		// ログ用キー情報を生成
		String key = KEY_CALID + newInfo.getCalId() + KEY_DATE + newInfo.getYyyy();

		// Transactionを張る
		begin();

		// Delete処理
		while(true){
			try{
				// 同一ユーザ内排他処理(悲観ロック):Type1
				FdiCalInfo orgInfo = tableCAL.selectByPk4Update(newInfo.getCalId(), newInfo.getYyyy());
				if (orgInfo == null){
					// データが取得出来なかった場合
					writeMULog("JFTUX003W", key, tableCAL);			// ログ保存
					msg.setResult(false);							// 結果をfalseにする
					msg.setError("ERR_JFTUX003W");					// エラーメッセージを設定
				}else{
					// データが取得出来た場合
					// 削除処理(楽観ロック):Type0
					tableCAL.deleteByPk4MM(newInfo, orgInfo);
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
				if(e.getDetail() instanceof CounterCheckException){
					//-------------------------------------------//
					// 楽観ロックエラーの場合
					//-------------------------------------------//
					// 警告ログ保存＋メッセージ＋rollback
					writeMULog("JFTUX007W", key, e);		// ログ保存
					msg.setResult(false);					// 結果をfalseにする
					msg.setError("ERR_JFTUX007W");		// エラーメッセージを設定
					rollback();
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
	 * @return FdiCalInfo カレンダマスタ情報
	 * @throws なし
	 */
	private FdiCalInfo makeInsertInfo(FdiCalInfo newInfo){
		return newInfo;
	}
	
	/**
	 * 更新時用の情報を生成
	 * 
	 * @return FdiCalInfo カレンダマスタ情報
	 * @throws なし
	 */
	private FdiCalInfo makeUpdateInfo(FdiCalInfo newInfo, FdiCalInfo orgInfo){
		// Keeps the stored NewYmdhm value. All other fields come from the input.
		newInfo.setNewYmdhm(orgInfo.getNewYmdhm());
		return newInfo;
	}
}
