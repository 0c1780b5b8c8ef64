/*
 * Starts the configured batch program after a record deletion ends and logs its start and end.
 * startBatch builds the command line from five arguments of the deletion-end request and logs
 * JFTBX001I. It then passes the request, wrapped without echo, to the base-class launcher.
 * batchFinished logs the normal, timeout or abnormal outcome, and recoveryBatchInfo logs JFTBX002E
 * with an unknown exit value. Every log line identifies the request by
 * getProperties().toKeyString().
 */
package vic.jft.ao.main;

import vic.jft.ao.FaBatchProperty;
import vic.jft.ao.FaBatchRecDel;
import vic.jft.batch.FbBatchProcInfo;
import vic.jft.batch.FbTimeMngBatchProc;
import vic.jft.message.FmRecDelEndReq;
import vic.jplan.util.StringObject;

/**
 * レコード削除終了時のBatchを起動するクラス
 *
 */
public class FamBatchRecDel extends FamBatchControlBase {
	/**
	 * コンストラクタ
	 * @param ao 親AO
	 * @param bprop Batch設定
	 */
	public FamBatchRecDel(FaBatchRecDel ao, FaBatchProperty bprop) {
		super(ao, bprop);
	}

	/**
	 * リカバリー処理を行うメソッド。
	 * 実行中に終了できなかったBatchの情報をJFTBX002Eでログに出力する。
	 * @param obj Batchに渡した情報
	 */
	@Override
	public void recoveryBatchInfo(Object obj) {
		// Batch Threadが異常終了した際に、保持しておいたオブジェクトの情報をログに落とす。
		if(obj instanceof FmRecDelEndReq) {
			// Since the exit value cannot be known here, the command line is rebuilt from the held
			// request; objects of other types are ignored.
			writeULog("JFTBX002E",
				FaBatchRecDel.FUNCTION +
				"," + ((FmRecDelEndReq)obj).getProperties().toKeyString() +
				",[Unknown]," +
				bprop.getBatch() + " "+ createCommandPara(((FmRecDelEndReq)obj)));
		}
	}

	/**
	 * レコード削除終了要求からBatchを起動する。
	 * @param req レコード削除終了要求
	 */
	public void startBatch(FmRecDelEndReq req) throws Exception {

		// The program and its arguments are joined with one space, in the same layout as the other
		// batch controllers.
		String batchProg = bprop.getBatch() + " "+ createCommandPara(req);
		writeULog("JFTBX001I",FaBatchRecDel.FUNCTION +
			"," + req.getProperties().toKeyString()+
			"," + req.getResultCd()+
			"," + req.getDetail() +
			"," + batchProg);

		// 終了時のログ出力用に要求を保持する
		FbBatchProcInfo pbinfo = new FbBatchProcInfo(req, false);

		startBatch(batchProg, pbinfo);
	}

	/**
	 * コマンド引数を作成するユーティリティ
	 * 区切り文字は空白。
	 *
	 * @param req レコード削除終了要求
	 * @return String 　コマンド引数( 1 から5まで、空白区切り)
	 */
	private String createCommandPara(FmRecDelEndReq req) {
		return createCommandPara( req, " ");
	}

	/**
	 * Batch起動時のコマンド引数を作成するユーティリティ
	 *
	 * @param req レコード削除終了要求
	 * @param sp 区切り文字
	 * @return String 　コマンド引数( 1 から5まで、sp 区切り)
	 */
	 private String createCommandPara(FmRecDelEndReq req, String sp) {
	 	// Position 4 is the isDelAll boolean written as true or false; position 5 is the user
	 	// command after chkNull, with each comma turned into a slash, so a,b,c becomes a/b/c.
	 	String para =
	 		chkNull(req.getProperties().getServiceId()) +	//1
	 		sp + chkNull(req.getProperties().getDBKey()) +	//2
	 		sp + chkNull(req.getDetail()) + sp				//3
	 		+ req.getProperties().isDelAll() + sp	//4
	 		+ StringObject.replace(chkNull(req.getProperties().getUserCommand()),",","/"); //5 カンマを/に置換
 		return para;
	 }

	 /**
	  * Batch Thread終了時に呼ばれるメソッド。
	  * 正常終了、タイムアウト、異常終了のいずれの場合もこのメソッドに渡ってきます。
	  * @param bp 終了したBatch Thread
	  */
	 @Override
	 public void batchFinished(FbTimeMngBatchProc bp){
		 logWrite(bp);
	 }

	 /**
	  * 終了したBatch Threadの情報をログに書く。
	  */
	 private void logWrite(FbTimeMngBatchProc bp){
	 	// Expects the FmRecDelEndReq that startBatch wrapped; any other type throws
	 	// ClassCastException.
	 	FmRecDelEndReq req = (FmRecDelEndReq)bp.getBatchInfo();

	 	if(bp.isNormalExit()){
	 		// 正常終了
			writeULog("JFTBX002I", FaBatchRecDel.FUNCTION + "," +
				req.getProperties().toKeyString() + "," + bp.getCommandLine());
	 	}else if(bp.isTimeoutExit()){
	 		// タイムアウト
	 		writeULog("JFTBX001E", FaBatchRecDel.FUNCTION + "," +
				req.getProperties().toKeyString() + "," + bp.getCommandLine());
	 	}else{
	 		// 異常終了
	 		writeULog("JFTBX002E", FaBatchRecDel.FUNCTION + "," +
				req.getProperties().toKeyString() +
				", [" + bp.getExitValue() + "]," +
				bp.getCommandLine());
		}
	 }
}
