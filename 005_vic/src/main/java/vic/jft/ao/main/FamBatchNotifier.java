/*
 * Works out which file-management records an H-file end notification should start batches for, and
 * starts those batches as well as cleanup-warning batches. analyze fills the shared bList and
 * returns -2 on success or -1 on error. getBatchList then returns that list, and it is null until
 * analyze has run once. HK and HD files contribute themselves. HM and HL merge files contribute
 * the source records found through the merge table, unless MergeSakiOnly is set. Start, finish and
 * recovery are logged with the same message IDs as the other batch controllers, keyed by the file
 * key.
 */
package vic.jft.ao.main;

import java.util.Vector;

import vic.jft.ao.FaBatchNotifier;
import vic.jft.ao.FaBatchProperty;
import vic.jft.batch.FbBatchProcInfo;
import vic.jft.batch.FbTimeMngBatchProc;
import vic.jft.db.FdJFTFileMngTable;
import vic.jft.db.FdJFTHMrgTable;
import vic.jft.db.JFTTableException;
import vic.jft.db.info.FdiFileKeyInfo;
import vic.jft.db.info.FdiFileMngInfo;
import vic.jft.db.info.FdiHMrgInfo;
import vic.jft.message.FmCleanUpWarningMsg;
import vic.jft.message.FmHFileEndReq;
import vic.jft.ao.FaAOBase;

/**
 * Hファイル終了通知およびクリーンアップ警告のBatchを起動するクラス
 */
public class FamBatchNotifier extends FamBatchControlBase {

	/** Batch対象のFILE管理情報リスト */
	private Vector bList;

	/**
	 * Used by analyze and selectPhysMerge for primary-key lookups of file-management records.
	 */
	protected FdJFTFileMngTable tableFILEMNG;
	/**
	 * Holds the record found by the latest analyze call and is overwritten on each call.
	 */
	protected FdiFileMngInfo infoFILEMNG;
	/**
	 * Merge table read by selectPhysMerge as a cursor, selectByFileKeyInfo first and then
	 * selectNext.
	 */
	private FdJFTHMrgTable tableHMRG;
	private FdiHMrgInfo infoHMRG;

	/** 結合FILE自体のみを通知対象とするフラグ */
	private boolean mergeSakiOnly = false;

	/**
	 * コンストラクタ
	 * @param ao 親AO
	 * @param bprop Batch設定
	 */
	public FamBatchNotifier(FaBatchNotifier ao, FaBatchProperty bprop) {
		super(ao, bprop);

		 tableFILEMNG = (FdJFTFileMngTable)getTable(FaAOBase.DB_FILEMNG);
		 tableHMRG = (FdJFTHMrgTable)ao.getTable(FaAOBase.DB_HMRG);
		 infoHMRG = (FdiHMrgInfo)ao.getInfo(FaAOBase.DB_HMRG);

		// Read from section AO; a null result leaves the default false, so merge files are
		// expanded to their source files.
		Boolean b = ao.getBooleanAOMProperty("AO","MergeSakiOnly");
		if (b != null) {
			mergeSakiOnly = b.booleanValue();
		}
	}

	/**
	 * Hファイル終了通知からBatch対象のFILE管理情報リストを作成する。
	 * @param req Hファイル終了通知
	 * @return int -2:正常, -1:エラー
	 */
	public int analyze(FmHFileEndReq req) {
		// A fresh list on each call keeps entries of an earlier notification out; after a -1
		// return the list is empty, or partly filled when a merge lookup failed midway.
		bList = new Vector();

		try {
			// Both a missing record and a table exception count as errors (JFTBN003E and
			// JFTBN004E) and leave bList empty.
			if ((infoFILEMNG = tableFILEMNG.selectByPk(req.getFileKeyInfo())) != null){
				// FILE管理情報取得成功
			}else{
				writeULog("JFTBN003E",req.getFileKeyInfo());
				return -1;
			}
		} catch(JFTTableException e) {
			writeULog("JFTBN004E",req.getFileKeyInfo(),e);
			return -1;
		}

		// Dispatch on the file kind: HK and HD add the record itself, HM and HL go to the merge
		// handling, and any other kind adds nothing yet still returns -2, so the caller gets an
		// empty list.
		if ("HK".equals(infoFILEMNG.getFlKbn()) || "HD".equals(infoFILEMNG.getFlKbn())){
			// HK,HDはそのFILE自体が対象
			bList.addElement(infoFILEMNG);

		}else if ("HM".equals(infoFILEMNG.getFlKbn())){ // 結合FILE

			// フラグ指定時は結合FILE自体のみを対象とする
			if (mergeSakiOnly) {
				bList.addElement(infoFILEMNG);
				return -2;
			}

			// For example, an HM file merged from two sources that both have file-management
			// records yields a list of those two records and not the HM record itself.
			return selectPhysMerge(infoFILEMNG);
		}
		else if ("HL".equals(infoFILEMNG.getFlKbn())){ // 結合FILE
			// フラグ指定時は結合FILE自体のみを対象とする
			if (mergeSakiOnly) {
				bList.addElement(infoFILEMNG);
				return -2;
			}
			return selectPhysMerge(infoFILEMNG);
		}

		return -2;
	}

	@Override
	public void recoveryBatchInfo(Object obj) {
		// Batch Threadが異常終了した際に、保持しておいたオブジェクトの情報をログに落とす。
		if(obj instanceof _HEndBatchInfo) {
			// The recovery object is the request and record pair built in startBatch, so the
			// command line can be rebuilt; a cleanup-warning message passed here produces no log
			// line.
			writeULog("JFTBX002E",
				FaBatchNotifier.FUNCTION +
				"," + ((_HEndBatchInfo)obj).getInfo().getFileKeyInfo() +
				",[UNKNOWN]," +
				bprop.getBatch() + " "+
				this.createCommandPara(((_HEndBatchInfo)obj).getMsg(),((_HEndBatchInfo)obj).getInfo()));
		}
	}

	/**
	 * 結合元FILEのFILE管理情報をリストに追加する。
	 * @param info 結合FILE(HM or HL)の情報
	 * @return int -2:正常, -1:エラー
	 */
	private int selectPhysMerge(FdiFileMngInfo info) {

		FdiHMrgInfo minfo = null;
		FdiFileMngInfo finfo = null;
		FdiFileKeyInfo key = null;

		// Each merge row's source key is looked up in the file-management table, until selectNext
		// returns null.
		try {
			// 指定されたFILE管理TABLE自体
			key = info.getFileKeyInfo();
			// 結合元FILEKEYの取得
			for(minfo = tableHMRG.selectByFileKeyInfo(key); minfo != null; minfo = tableHMRG.selectNext() ) {

				// 結合元FILEKEYを使用しFILE管理TABLE情報を取得
				key = minfo.getMrgFileKeyInfo();
				// A source key with no file-management record is skipped, and the remaining
				// sources are still collected.
				if ((finfo = tableFILEMNG.selectByPk(key)) != null){
					bList.addElement(finfo);
				}
			}
			return -2;

		} catch(JFTTableException e) {
			// key holds the key last assigned: the merge file's own key until the first merge row
			// is read, and after that the latest source key.
			writeULog("JFTBN005E",key,e);
			return -1;
		}
	}

	/**
	 * Batch対象のリストを返す。
	 * @return Batch対象のFILE管理情報 Vector
	 */
	public Vector getBatchList() {
		return bList;
	}

	/**
	 * FILEごとにBatchを起動する。
	 * @param req Hファイル終了通知
	 * @param info 対象FILE管理情報
	 * @param batchEcho Batchの標準出力・エラー出力を出力するか
	 */
	public void startBatch(FmHFileEndReq req, FdiFileMngInfo info, boolean batchEcho) throws Exception {
		// 終了時のログ出力用に要求とFILE管理情報を保持する
		_HEndBatchInfo binfo = new _HEndBatchInfo(req,info);

		String batchProg = bprop.getBatch() + " "+ createCommandPara(req, info);
		writeULog("JFTBX001I",
			FaBatchNotifier.FUNCTION +
			"," + info.getFileKeyInfo() +
			"," + req.getResult() +
			"," + req.getDetail() +
			"," + batchProg);

		// Wraps the request and record pair rather than the bare request so that logWrite and
		// recoveryBatchInfo can recover the file key; batchEcho is passed through from the caller.
		FbBatchProcInfo pbinfo = new FbBatchProcInfo(binfo, batchEcho);

		startBatch(batchProg, pbinfo);
	}

	/**
	 * クリーンアップ警告のBatchを起動させるメソッドである。
	 */
	public void startBatch(FmCleanUpWarningMsg req) throws Exception {
		String batchProg = bprop.getBatch() + " "+ createCommandPara(req);
		// The fixed -5 and 0 in the log match arguments 4 and 5 that the cleanup-warning command
		// line carries.
		writeULog("JFTBX001I",
			FaBatchNotifier.FUNCTION +
			"," + req.getFileMngInfo() +
			",-5,0," +
			batchProg);

		FbBatchProcInfo pbinfo = new FbBatchProcInfo(req, false);

		startBatch(batchProg, pbinfo);
	}

	/**
	 * コマンド引数を生成するユーティリティ
	 *
	 * @param req Hファイル終了通知
	 * @param info 対象FILE管理情報
	 * @return String 　コマンド引数（ 1 から8まで、空白区切り）
	 */
	private String createCommandPara(FmHFileEndReq req, FdiFileMngInfo info) {

		String para = null;
		String filename = null;

		// Without a file name, filename stays null and concatenation writes the text null as
		// argument 3.
		if (req.getFileName()!=null){
			filename = req.getFileName();
		}

		// Positions 1 to 8 line up with positions 1 to 8 of the cleanup-warning command line; an
		// empty or null user info becomes the literal NULL, so the value still fills position 8.
		para =
			info.getUnyoId() +
			" "+ info.getTermId() +
			" "+ filename +
			" "+ req.getResult() +
			" "+ req.getDetail() +
			" "+ info.getRegYmd() +
			" "+ info.getLoadNoByString() +
			" "+ ((info.getUsrInfo() == null || info.getUsrInfo().length() == 0 )? "NULL" : info.getUsrInfo());
		return para;
	}

	/**
	 * コマンド引数を生成するユーティリティ(クリーンアップ警告用)
	 *
	 * @param req クリーンアップ警告
	 * @return String 　コマンド引数（ 1 から12まで、空白区切り）
	 */
	private String createCommandPara(FmCleanUpWarningMsg req) {

		String para = null;
		String filename = null;

		FdiFileMngInfo info = req.getFileMngInfo();

		// 物理FILE名はNULLの可能性あり
		if(info.getPhsFlNm() != null){
			filename = info.getPhsFlNm();
		}

		// The same first eight positions as the H-file end command line, with -5 and 0 fixed in
		// positions 4 and 5, followed by four warning-specific values.
		para = info.getUnyoId() +			// 1 運用ID
			" " + info.getTermId() +		// 2 端末ID
			" " + filename +				// 3 物理FILE名
			" -5" +						// 4 終了状態
			" 0" +						// 5 終了コード
			" " + info.getRegYmd() +		// 6 登録日
			" " + info.getLoadNoByString() +// 7 ロード番号
			" " + ((info.getUsrInfo() == null || info.getUsrInfo().length() == 0 )? "NULL" : info.getUsrInfo())+// 8 利用者情報
			" " + req.getWarningKind() +	// 9 削除警告種別
			" " + req.getDelDays() +		//10 何日後に削除か
			" " + req.getFileName() + 		//11 論理FILE名
			" " + req.getTermName();		//12 利用者名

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
		FdiFileKeyInfo info = null;

		// The batch info is an _HEndBatchInfo or an FmCleanUpWarningMsg; the first cast is tried,
		// and its ClassCastException selects the cleanup-warning branch, whose own cast throws if
		// the object is neither.
		try{// Hファイル終了通知用Batch
			_HEndBatchInfo binfo = (_HEndBatchInfo)bp.getBatchInfo();
			info = binfo.getInfo().getFileKeyInfo();
		}catch(ClassCastException e){
			// クリーンアップ警告用Batch
			FmCleanUpWarningMsg msg = (FmCleanUpWarningMsg)bp.getBatchInfo();
			info = msg.getFileMngInfo();
		}

		// Same three-way outcome as the other controllers, logging the file key in place of
		// request properties.
		if(bp.isNormalExit()){
			// 正常終了
			writeULog("JFTBX002I", FaBatchNotifier.FUNCTION + "," +
				info + "," + bp.getCommandLine());
		}else if(bp.isTimeoutExit()){
			// タイムアウト
			writeULog("JFTBX001E", FaBatchNotifier.FUNCTION + "," +
				info + "," + bp.getCommandLine());
		}else{
			// 異常終了
			writeULog("JFTBX002E", FaBatchNotifier.FUNCTION + "," +
				info + ", [" + bp.getExitValue() + "]," +
				bp.getCommandLine());
		}
	}
}
