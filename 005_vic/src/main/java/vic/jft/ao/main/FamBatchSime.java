/*
 * Starts the configured batch program for a closing-merge send request and logs its start and
 * outcome. The command line is the batch program followed by five space-separated values from the
 * request and its key info. The request itself is kept as batch info so that batchFinished and
 * recoveryBatchInfo can log its key.
 */
package vic.jft.ao.main;

import vic.jft.ao.FaBatchProperty;
import vic.jft.ao.FaBatchSime;
import vic.jft.batch.FbBatchProcInfo;
import vic.jft.batch.FbTimeMngBatchProc;
import vic.jft.db.info.FdiSmMngKeyInfo;
import vic.jft.message.FmSMrgSendReq;

/**
 * 締め結合送信時のBatchを起動するクラス
 *
 */
public class FamBatchSime extends FamBatchControlBase {
	/**
	 * コンストラクタ
	 * @param ao 親AO
	 * @param bprop Batch設定
	 */
	public FamBatchSime(FaBatchSime ao, FaBatchProperty bprop) {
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
		if(obj instanceof FmSMrgSendReq) {
			writeULog("JFTBX002E",
				FaBatchSime.FUNCTION +
				"," + ((FmSMrgSendReq)obj).getSmMngKeyInfo() +
				",[Unknown]," +
				bprop.getBatch() + " "+ createCommandPara(((FmSMrgSendReq)obj)));
		}
	}

	/**
	 * 締め結合送信要求からBatchを起動する。
	 * @param req 締め結合送信要求
	 * @param batchEcho Batchの標準出力・エラー出力を出力するか
	 */
	public void startBatch(FmSMrgSendReq req, boolean batchEcho ) throws Exception {

		String batchProg = bprop.getBatch() + " "+ createCommandPara(req);
		// The start log carries a fixed 0 and a blank field where the other controllers log a
		// result and a detail.
		writeULog("JFTBX001I",
			FaBatchSime.FUNCTION +
			"," + req.getSmMngKeyInfo() +
			",0, ," +
			batchProg);

		// batchEcho is passed through from the caller, whereas the import and deletion controllers
		// fix it to false.
		FbBatchProcInfo pbinfo = new FbBatchProcInfo(req, batchEcho);

		startBatch(batchProg, pbinfo);
	}

	/**
	 * コマンド引数を作成するユーティリティ
	 * @param req 締め結合送信要求
	 * @return String 　コマンド引数(5までスペース区切り)
	 */
	private String createCommandPara(FmSMrgSendReq req) {
		String filename = req.getFileName();
		FdiSmMngKeyInfo info = req.getSmMngKeyInfo();
		// Order is date, ID and number from the key info, then getSmJYmdhm and the file name;
		// values are concatenated as they are, so a null one appears as the text null.
		return info.getGmYmd() + " " + info.getGmId() + " " + info.getSmNo() + " " + req.getSmJYmdhm() + " " + filename;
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
		// Expects the FmSMrgSendReq that startBatch wrapped; any other type throws
		// ClassCastException.
		FmSMrgSendReq req = (FmSMrgSendReq)bp.getBatchInfo();

		if(bp.isNormalExit()){
			// 正常終了
			writeULog("JFTBX002I", FaBatchSime.FUNCTION + "," +
				req.getSmMngKeyInfo() + "," + bp.getCommandLine());
		}else if(bp.isTimeoutExit()){
			// タイムアウト
			writeULog("JFTBX001E", FaBatchSime.FUNCTION + "," +
				req.getSmMngKeyInfo() + "," + bp.getCommandLine());
		}else{
			// 異常終了
			writeULog("JFTBX002E", FaBatchSime.FUNCTION + "," +
				req.getSmMngKeyInfo() + ", [" + bp.getExitValue() + "]," +
				bp.getCommandLine());
		}
	}
}
