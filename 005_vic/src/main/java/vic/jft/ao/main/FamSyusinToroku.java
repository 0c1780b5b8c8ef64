/*
 * Handles the completion of a received file's creation. execute reads the file management row into
 * the inherited infoFILEMNG with selectByPk4Update, then sets the file state from its merge kind.
 * It builds the next message returned by getSendMsg, which is either a file merge check request or
 * a schedule add request.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaSyusinToroku;
import vic.jft.db.JFTTableException;
import vic.jft.message.FmBaseMsg;
import vic.jft.message.FmFileMergeReq;
import vic.jft.message.FmSFileMakeRes;
import vic.jft.message.FmScheAddReq;

/**
 * Activity Object「集信登録」で使用されるクラス
 */
public class FamSyusinToroku extends FamFileManagerBase {

	// 送信メッセージ
	private FmBaseMsg sendMsg = null;

    /**
     * コンストラクタ  
     * @param ao FaSyusinTorokuオブジェクト
     */
    public FamSyusinToroku(FaSyusinToroku ao) {
		//コンストラクタの呼び出し
    	super(ao);
	}
	
    /**  
     * 集信ファイル作成完了により動作するメソッド。  
     * <ul>
     * <li>ファイル管理テーブルを読込みロックする
     * <li>マージ区分に応じてファイル状態を変更する
     * </ul>
     *
     * @param request 集信ファイル作成完了
     * @return 結果コード
     */
    public int execute(FmSFileMakeRes request) {

        //送信メッセージの初期化
        sendMsg = null;

		// A table error returns -1 and a missing row returns -2; both are logged under JFTST001E.
		try{
			//ファイル管理情報読込＆ロック	
			infoFILEMNG = tableFILEMNG.selectByPk4Update(request.getFileKeyInfo());
		}
		catch (JFTTableException e){
			//ファイルアクセスエラー集信ファイル管理テーブル更新エラー
			writeULog("JFTST001E",request.getFileKeyInfo(),e);
			return -1;	
		}
		
		if(infoFILEMNG == null){
			//ファイルアクセスエラー集信ファイル管理テーブル更新エラー
			writeULog("JFTST001E",request.getFileKeyInfo(),null);
			return -2;
		}
		
		int rtn = editTable(request);
		if(rtn != 0){
			return rtn;
		}

		// 送信メッセージの生成
		editSendMsg(request);

        return 0;		

    }

	public int editTable(FmSFileMakeRes request){

		// Merge kind "1" sets state "220" and "0" sets "210"; any other value leaves the state
		// unchanged and still returns 0.
		if(infoFILEMNG.getHMrgKbn().equals("1")){
			try{
				//ファイル状態を更新
				updateStatus("220");
			}
			catch (Exception e){
				//ファイルアクセスエラー集信ファイル管理テーブル更新エラー
				writeULog("JFTST003E",request.getFileKeyInfo(),e);
				return -1;	
			}
		}else if(infoFILEMNG.getHMrgKbn().equals("0")){
			try{
				//ファイル状態を更新
				updateStatus("210");
			}
			catch (Exception e){
				//ファイルアクセスエラー集信ファイル管理テーブル更新エラー
				writeULog("JFTST003E",request.getFileKeyInfo(),e);
				return -1;	
			}
		}
		return 0;
	}

	private void editSendMsg(FmSFileMakeRes request){

		// Only merge kind "1" without a restart goes to the merge check; a restart, or any other
		// kind, gets a schedule add request instead.
		if( (infoFILEMNG.getHMrgKbn().equals("1")) &&
			(! request.isRestart()) ){
			// 送信メッセージ生成(ファイルマージ判定要求)
			editFileMergeReq(request);
		}else{
			// 送信メッセージ生成(予約追加要求)
			editScheAddReq(request);
		}
	}

	/**
	 * ファイルマージ判定要求を生成します。
	 * 
	 * @param request ファイル作成完了メッセージ
	 */
	private void editFileMergeReq(FmSFileMakeRes request){
	
		FmFileMergeReq msg = null;

		msg = new FmFileMergeReq();
		msg.setFileKeyInfo(request.getFileKeyInfo());
		// Both message types are marked complete and carry the request's resend code.
		msg.setComplete(true);
    	msg.setRsndKbn(request.getRsndKbn());

		sendMsg = msg;
	
	}
	
	/**
	 * 予約追加要求を生成します。
	 * 
	 * @param request ファイル作成完了メッセージ
	 */
	private void editScheAddReq(FmSFileMakeRes request){
	
		FmScheAddReq msg = null;

		msg = new FmScheAddReq(request.getFileKeyInfo(),request.isRestart());
		msg.setComplete(true);
    	msg.setRsndKbn(request.getRsndKbn());

		sendMsg = msg;
	}
		


    /**  
     * 送信メッセージを返す
     *
     * @return 送信メッセージ
     */
    public FmBaseMsg getSendMsg() {
    	return sendMsg;
    }

}
