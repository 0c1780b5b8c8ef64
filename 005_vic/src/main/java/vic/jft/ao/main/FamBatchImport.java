/*
 * Starts an external batch program after an import ends and logs what happens to it. startBatch
 * builds the command line from the configured batch program and nine space-separated arguments
 * taken from the import-end request. It logs JFTBX001I and hands the command to the base-class
 * launcher, with the request wrapped in an FbBatchProcInfo that has no echo. batchFinished logs
 * JFTBX002I, JFTBX001E or JFTBX002E for normal exit, timeout or any other exit. recoveryBatchInfo
 * logs JFTBX002E with an unknown exit value for a request whose batch did not finish.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaBatchImport;
import vic.jft.ao.FaBatchProperty;
import vic.jft.batch.FbBatchProcInfo;
import vic.jft.batch.FbTimeMngBatchProc;
import vic.jft.message.FmImportEndReq;

/**
 * インポート終了時のBatchを起動するクラス
 *
 */
public class FamBatchImport extends FamBatchControlBase {
	/**
	 * コンストラクタ
	 * @param ao 親AO
	 * @param bprop Batch設定
	 */
	public FamBatchImport(FaBatchImport ao, FaBatchProperty bprop) {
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
		if(obj instanceof FmImportEndReq) {
			// Only the request is held here, so the command line is rebuilt the same way
			// startBatch built it, and [Unknown] is logged in place of the exit value; objects of
			// any other type produce no log line.
			writeULog("JFTBX002E",
				FaBatchImport.FUNCTION +
				"," + ((FmImportEndReq)obj).getProperties().toSKey() +
				",[Unknown]," +
				bprop.getBatch() + " "+ createCommandPara(((FmImportEndReq)obj)));
		}
	}

	/**
	 * インポート終了要求からBatchを起動する。
	 * @param req インポート終了要求
	 */
	public void startBatch(FmImportEndReq req) throws Exception {

		String batchProg = bprop.getBatch() + " "+ createCommandPara(req);
		writeULog("JFTBX001I",
			FaBatchImport.FUNCTION +
			"," + req.getProperties().toSKey()+
			"," + req.getResultCd()+
			"," + req.getDetail() +
			"," + batchProg);

		// 終了時のログ出力用に要求を保持する
		FbBatchProcInfo pbinfo = new FbBatchProcInfo(req, false);

		// Delegates to the base-class overload that takes the full command string and the process
		// info.
		startBatch(batchProg, pbinfo);
	}

	/**
	 * コマンド引数を作成するユーティリティ
	 * 区切り文字は空白。
	 *
	 * @param req インポート終了要求
	 * @return String 　コマンド引数( 1 から9まで、空白区切り)
	 */
	private String createCommandPara(FmImportEndReq req ) {
		return createCommandPara( req, " ");
	}

	/**
	 * Batch起動時のコマンド引数を作成するユーティリティ
	 *
	 * @param req インポート終了要求
	 * @param sp 区切り文字
	 * @return String 　コマンド引数( 1 から9まで、sp 区切り)
	 */
	 private String createCommandPara(FmImportEndReq req, String sp) {
	 	// Arguments are positional, so the numbered order must stay stable for the launched
	 	// program; position 7, getExeNo, is concatenated as it is without chkNull.
	 	String para =
	 		chkNull(req.getProperties().getFlTyp()) +	//1
	 		sp + chkNull(req.getProperties().getFlId()) +		//2
	 		sp + chkNull(req.getProperties().getDBKey()) +	//3
	 		sp + chkNull(req.getDetail()) +	//4
	 		sp + chkNull(req.getProperties().getServiceId()) +	//5
	 		sp + chkNull(req.getProperties().getExeYmd()) +	//6
	 		sp + req.getProperties().getExeNo() +	//7
	 		sp + chkNull(req.getProperties().getTermId()) +	//8
	 		sp + chkNull(req.getProperties().getUsrInfo());	//9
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
	 	// Casts the held batch info back to the request that startBatch wrapped; any other object
	 	// type would throw ClassCastException here.
	 	FmImportEndReq req = (FmImportEndReq)bp.getBatchInfo();

	 	// Normal exit is tested before timeout, and anything that is neither falls to the abnormal
	 	// branch, which alone also logs the exit value.
	 	if(bp.isNormalExit()){
	 		// 正常終了
			writeULog("JFTBX002I", FaBatchImport.FUNCTION + "," +
				req.getProperties().toSKey() + "," + bp.getCommandLine());
	 	}else if(bp.isTimeoutExit()){
	 		// タイムアウト
	 		writeULog("JFTBX001E", FaBatchImport.FUNCTION + "," +
				req.getProperties().toSKey() + "," + bp.getCommandLine());
	 	}else{
	 		// 異常終了
	 		writeULog("JFTBX002E", FaBatchImport.FUNCTION + "," +
				req.getProperties().toSKey() +
				", [" + bp.getExitValue() + "]," +
				bp.getCommandLine());
		}
	 }
}
